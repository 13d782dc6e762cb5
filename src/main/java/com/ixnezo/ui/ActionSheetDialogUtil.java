package com.ixnezo.ui;

import android.content.Context;
import android.view.View;

import com.ixnezo.util.PopuDialogUtil;

/**
 * A bottom sheet holding the given content view: PopuDialogUtil pinned to the bottom.
 */
public class ActionSheetDialogUtil extends PopuDialogUtil {

	public ActionSheetDialogUtil(Context context, View contentView) {
		super(context, TYPE_SHOW.BOTTOM, contentView);
	}
}
