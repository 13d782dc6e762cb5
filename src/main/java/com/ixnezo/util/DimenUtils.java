/*
 * Returns the context's display metrics as a two-element pixel array, with the width at index 0
 * and the height at index 1.
 */
package com.ixnezo.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen dimensions.
 */
public class DimenUtils {

	/** {width, height} in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
