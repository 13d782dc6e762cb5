// Stand-in for the Ping++ payment SDK, written for this app: no payment service; PaymentActivity answers "fail" unless a test set another result.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
	public static final int REQUEST_CODE_PAYMENT = 0x5050;

	static String nextResult = "fail";

	/** Starts PaymentActivity; its answer arrives in the activity's onActivityResult. */
	public static void createPayment(Activity activity, String charge) {
		Intent intent = new Intent(activity, PaymentActivity.class);
		activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	/** For tests only: the pay_result of the next payment ("success", "cancel", ...); later ones are "fail" again. */
	public static void setResultForTest(String payResult) {
		nextResult = payResult;
	}
}
