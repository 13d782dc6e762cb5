package com.ixnezo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * System actions started through Intents.
 */
public class SystemAction {

	/**
	 * Opens the dialer with the number (direct: calls at once). A non-empty prompt is asked first.
	 */
	public static void callTel(final Context context, final String phone, final boolean direct, String prompt) {
		if (TextUtils.isEmpty(prompt)) {
			startCall(context, phone, direct);
			return;
		}
		new AlertDialog.Builder(context).setMessage(prompt)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startCall(context, phone, direct);
					}
				}).setNegativeButton("取消", null).show();
	}

	private static void startCall(Context context, String phone, boolean direct) {
		Intent intent = new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
				Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
