/*
 * A Dialog that shows the qrdialogshow layout with the theme passed by the caller.
 */
package com.ixnezo.project.ui;

import android.app.Dialog;
import android.content.Context;

import com.yjlc.qinghong.R;

public class QrDialogShow extends Dialog {
	

	public QrDialogShow(Context context,int theme) {
		super(context, theme);
		this.setContentView(R.layout.qrdialogshow);
	}
	
	
}
