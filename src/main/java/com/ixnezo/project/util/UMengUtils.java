package com.ixnezo.project.util;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Manual update check through the Umeng update agent.
 */
public class UMengUtils {

	public interface OnCheckUpdateListener {
		void hasUpdate(boolean hasUpdate);
	}

	public static void checkUpdate(Context context, final OnCheckUpdateListener listener) {
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int status, UpdateResponse response) {
				// One answer per check: the agent's listener is static, so let it go.
				UmengUpdateAgent.setUpdateListener(null);
				listener.hasUpdate(status != UpdateStatus.No);
			}
		});
		UmengUpdateAgent.update(context);
	}
}
