/*
 * A TextView that paints a filled strip across its full width along the bottom edge, after the
 * normal text is drawn. The strip is light grey and one pixel high by default, and both can be
 * changed with setters. Every constructor passes through the three-argument one.
 */
package com.ixnezo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewUnderline extends TextView
{
	private Paint mPaint = new Paint();
	private int mUnderlineHeight = 1;
	private int underLineColor = Color.LTGRAY;

	public TextViewUnderline(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public TextViewUnderline(Context context)
	{
		this(context, null);
	}

	public TextViewUnderline(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public void setUnderLineColor(int color)
	{
		this.underLineColor = color;
		mPaint.setColor(underLineColor);
		invalidate();
	}

	public void setUnderlineHeight(int h)
	{
		// There is no invalidate here, so a new height takes effect on the next redraw.
		mUnderlineHeight = h;
	}

	private void init(Context context, AttributeSet attrs)
	{
		mPaint.setColor(underLineColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// For example, a view 48 pixels high with a 1-pixel line fills the band from y = 47 to y =
		// 48.
		canvas.drawRect(0, getHeight() - mUnderlineHeight, getWidth(),
				getHeight(), mPaint);
	}
}
