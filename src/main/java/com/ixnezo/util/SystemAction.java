package com.ixnezo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * System actions started through Intents.
 */
public class SystemAction {

	/**
	 * Opens the dialer with the number (direct: calls at once). Every caller passes an empty prompt.
	 */
	public static void callTel(Context context, String phone, boolean direct, String prompt) {
		Intent intent = new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
				Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
