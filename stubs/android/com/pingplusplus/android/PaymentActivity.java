// Stand-in for Ping++'s PaymentActivity, written for this app: answers at once with RESULT_OK and extras pay_result / extra_msg.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = Pingpp.nextResult;
		Pingpp.nextResult = "fail";
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		data.putExtra("extra_msg", "success".equals(result) ? "" : "no payment service in this build");
		setResult(RESULT_OK, data);
		finish();
	}
}
