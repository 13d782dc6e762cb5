/*
 * Keeps the API 16 View.postOnAnimation call inside this one class.
 */
package com.ixnezo.photoview;

import android.annotation.TargetApi;
import android.view.View;

/** API 16 以上才有的API */
@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable action) {
		view.postOnAnimation(action);
	}
}
