package com.ixnezo.project.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Dialog helpers usable from any Context (the form of BaseActivity.showMDialog).
 */
public class UIUtil {

	/** Title and message are shown when not empty; the listener gets the "确定" button. */
	public static void showAlertDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		builder.setPositiveButton("确定", listener);
		builder.show();
	}
}
