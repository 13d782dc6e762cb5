// Stand-in for Umeng's update listener, written for this app: told the outcome of UmengUpdateAgent.update (an UpdateStatus value).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
