// Stand-in for Umeng's UpdateResponse, written for this app: details of an update; never filled, as this build has none.
package com.umeng.update;

public class UpdateResponse {
}
