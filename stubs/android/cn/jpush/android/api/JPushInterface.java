// Stand-in for the JPush push SDK, written for this app: no push service; setAlias reports success (0) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	/** Keys of the extras a push notification's intent carries. */
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
