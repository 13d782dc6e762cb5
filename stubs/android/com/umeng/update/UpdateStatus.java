// Stand-in for Umeng's update status codes, written for this app: the only answer this build gives.
package com.umeng.update;

public class UpdateStatus {
	public static final int No = 1;
}
