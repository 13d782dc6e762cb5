/*
 * Shows a caller's view in a Dialog pinned to the top or bottom of the screen. Each constructor
 * picks the top or bottom style from the type, then runs initDialog. initDialog first builds the
 * view tree, a full-size outer RelativeLayout holding a strip aligned top or bottom that holds the
 * content, and then sets the window size and gravity. A touch that reaches the outer layout, or a
 * back press, closes the dialog. show and dismiss only act when the dialog's showing state calls
 * for it.
 */
package com.ixnezo.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ixnezo.R;

public class PopuDialogUtil {

	private Context context;
	private TYPE_SHOW typeShow;

	private Dialog dialog;
	private View contentView;

	public enum TYPE_SHOW {
		TOP, BOTTOM
	}

	/**
	 * -1 means no size was given; written into the window attributes, it has the same value as
	 * MATCH_PARENT.
	 */
	private int windowHeight = -1, windowWidth = -1;

	public PopuDialogUtil(Context mContext, TYPE_SHOW type, View view) {
		context = mContext;
		this.typeShow = type;
		this.contentView = view;
		if (typeShow == TYPE_SHOW.TOP) {
			dialog = new Dialog(mContext, R.style.PopuDialog_top);
		} else {
			dialog = new Dialog(mContext, R.style.PopuDialog_bottom);
		}
		initDialog();
	}

	/**
	 * dialogHeight and dialogWidth go straight into the window attributes. Any value other than -1
	 * for the height also makes the outer background fully transparent.
	 */
	public PopuDialogUtil(Context mContext, TYPE_SHOW type, View view,
			int dialogHeight, int dialogWidth) {
		context = mContext;
		this.typeShow = type;
		this.contentView = view;
		this.windowHeight = dialogHeight;
		this.windowWidth = dialogWidth;
		if (typeShow == TYPE_SHOW.TOP) {
			dialog = new Dialog(mContext, R.style.PopuDialog_top);
		} else {
			dialog = new Dialog(mContext, R.style.PopuDialog_bottom);
		}
		initDialog();
	}

	private void initDialog() {
		initParentView();
		dialog.setCancelable(false);// 设置不能通过返回键来取消对话框
		dialog.setCanceledOnTouchOutside(true);
		// These fields are set after setContentView, which initParentView has already called.
		dialog.getWindow().getAttributes().height = windowHeight;
		dialog.getWindow().getAttributes().width = windowWidth;
		if (typeShow == TYPE_SHOW.TOP) {
			dialog.getWindow().setGravity(Gravity.TOP);// 让Dialog显示在屏幕顶部
		} else {
			dialog.getWindow().setGravity(Gravity.BOTTOM);// 让Dialog显示在屏幕底部
		}
		// This replaces the setCancelable(false) at the start of the method, so the dialog ends up
		// cancelable.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * Both methods check isShowing first, so calling them again has no effect.
	 */
	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void initParentView() {
		RelativeLayout parentView = new RelativeLayout(context);
		// 指定了窗口高度时背景透明，否则为半透明遮罩
		if (windowHeight != -1) {
			parentView.setBackgroundColor(Color.parseColor("#00000000"));
		} else {
			parentView.setBackgroundColor(Color.parseColor("#50000000"));
		}

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		parentView.setLayoutParams(layoutParams);
		// Returns false, so the touch is not consumed after the dismiss.
		parentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				return false;
			}
		});

		dialog.setContentView(parentView);
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// A back press closes the dialog; other keys return false and go on to the
				// content views.
				boolean result = true;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (PopuDialogUtil.this.dialog.isShowing()) {
						PopuDialogUtil.this.dialog.dismiss();
						// After closing a showing dialog, the back key returns false, so the
						// dialog's own back handling still receives it. When the dialog is not
						// showing, back returns true and is consumed.
						result = false;
					}
					break;

				default:
					result = false;
					break;
				}
				return result;
			}
		});

		// The strip always gets the half-transparent colour, whatever the outer background is. The
		// rule below aligns it to the same edge as the window gravity.
		RelativeLayout childView = new RelativeLayout(context);
		childView.setBackgroundColor(Color.parseColor("#50000000"));

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		if (typeShow == TYPE_SHOW.TOP) {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		parentView.addView(childView, params);

		LayoutParams contentViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		contentViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// contentView must not already have a parent, because addView throws IllegalStateException
		// for a view that is attached elsewhere.
		childView.addView(contentView, contentViewParams);

	}

}
