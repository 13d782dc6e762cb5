/*
 * Holds a Dialog and the views of the inflated sheet layout. builder() must run first, since
 * setTitle, addSheetItem and show all use the views and the dialog it creates. The dialog uses the
 * bottom style, sits at the bottom at full width, and closes on back, an outside touch or the
 * cancel row. Each added item becomes a TextView row appended to the content layout.
 */
package com.ixnezo.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yjlc.qinghong.R;

/**
 * A bottom action sheet: an optional title, the added items (numbered from 1) and a cancel row.
 * Built with builder(), then setTitle/addSheetItem, then show().
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_cancel;
	private LinearLayout lLayout_content;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		// The cancel row only closes the sheet; no listener is told.
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.PopuDialog_bottom);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full width, with no offset, so the rows span the screen at its bottom edge.
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		// Calling setTitle is what makes the title visible.
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Adds a row; a click dismisses the sheet and reports the row's number, the first row being 1.
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// The number is taken before the row is added, so with two rows present the new one gets
		// 3.
		final int which = lLayout_content.getChildCount() + 1;
		float density = context.getResources().getDisplayMetrics().density;
		TextView textView = new TextView(context);
		textView.setText(strItem);
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.WHITE);
		// Red gives #FD4A2E; any other value, null included, gives blue #037BFF.
		textView.setTextColor(Color.parseColor(color == SheetItemColor.Red ? "#FD4A2E" : "#037BFF"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (45 * density));
		// Rows after the first get a 1-pixel gap above them.
		params.topMargin = which == 1 ? 0 : 1;
		textView.setLayoutParams(params);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A null listener is allowed, and then the row only closes the sheet.
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		lLayout_content.addView(textView);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public enum SheetItemColor {
		Blue, Red
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
