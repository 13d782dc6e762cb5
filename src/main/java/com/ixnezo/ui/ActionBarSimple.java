/*
 * A RelativeLayout that registers itself as a click listener, but whose constructor and click
 * handler add nothing beyond the base class.
 */
package com.ixnezo.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 简单的ActionBar
 */
public class ActionBarSimple extends RelativeLayout implements View.OnClickListener
{
	public ActionBarSimple(Context context)
	{
		super(context);
	}

	@Override
	public void onClick(View v)
	{
	}
}
