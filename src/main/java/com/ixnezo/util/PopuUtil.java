/*
 * Puts a caller's view inside the layout_popuwindow container and wraps it in a focusable
 * PopupWindow with a Gray_30 background. Callers get the window from getPopuWindow and show it
 * themselves.
 */
package com.ixnezo.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixnezo.R;

public class PopuUtil {

	private PopupWindow popupWindow;

	public PopuUtil(Context mContext, View mView) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup parentView = (ViewGroup) inflater.inflate(
				R.layout.layout_popuwindow, null);
		// mView must not already have a parent, or addView throws.
		parentView.addView(mView);
		popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.color.Gray_30));
		// 设置这两个状态才能让外部点击起作用
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * width and height are passed to PopupWindow as they are, so they can be pixel sizes or
	 * LayoutParams constants.
	 */
	public PopuUtil(Context mContext, int width, int height, View mView) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewGroup parentView = (ViewGroup) inflater.inflate(
				R.layout.layout_popuwindow, null);
		parentView.addView(mView);
		popupWindow = new PopupWindow(parentView, width, height, true);
		popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.color.Gray_30));
		// 设置这两个状态才能让外部点击起作用
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

	}

	public PopupWindow getPopuWindow() {

		return popupWindow;
	}

}
