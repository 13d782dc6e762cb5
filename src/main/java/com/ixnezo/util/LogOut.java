/*
 * Logs at debug level when DEBUG is true. Both d and e call Log.d under MY_TAG, with TAG joined to
 * the Unicode-decoded message.
 */
package com.ixnezo.util;

import android.util.Log;

public class LogOut {
	public static boolean DEBUG=true;
	public static String MY_TAG="ixnezo";
	
	public static void d(String TAG,String msg) {
		if (DEBUG)
			Log.d(MY_TAG, TAG + StringUtil.decodeUnicode(msg));
	}
	
	public static void e(String TAG,String msg) {
		if (DEBUG)
			Log.d(MY_TAG, TAG + StringUtil.decodeUnicode(msg));
	}
}
