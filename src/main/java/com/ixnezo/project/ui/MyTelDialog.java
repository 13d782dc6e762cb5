/*
 * A dialog without a title that reuses the three-button call layout. The first button shows the
 * hotline constant and dials it, the other two are hidden, and cancel dismisses the dialog.
 */
package com.ixnezo.project.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixnezo.util.SystemAction;
import com.yjlc.qinghong.R;

/**
 * 联系方式: the call sheet (item_dialog_call) with the service hotline as its only number.
 */
public class MyTelDialog extends Dialog {
	/** 客服热线 */
	public static final String SERVICE_TEL = "400-000-0000";

	public MyTelDialog(final Context context) {
		super(context);
		// This has to come before setContentView, since a window feature can't be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_dialog_call);
		TextView btnPhone1 = (TextView) findViewById(R.id.btnPhone1);
		btnPhone1.setText("客服热线 " + SERVICE_TEL);
		btnPhone1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The dialog closes before the call starts.
				SystemAction.callTel(context, SERVICE_TEL, false, "");
			}
		});
		findViewById(R.id.btnPhone2).setVisibility(View.GONE);
		findViewById(R.id.btnPhone3).setVisibility(View.GONE);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
