/*
 * A TextView that draws a bottom underline which starts after its left compound drawable, not at
 * the left edge. The line's height and colour come from the TvUnderline styleable attributes, with
 * one pixel and light grey as defaults. Setters can change both later.
 */
package com.ixnezo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnezo.R;

public class TextViewUnderlineStartText extends TextView
{
	private Paint mPaint = new Paint();
	private int mUnderlineHeight = 1;
	private int underLineColor = Color.LTGRAY;

	public TextViewUnderlineStartText(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public TextViewUnderlineStartText(Context context)
	{
		this(context, null);
	}

	public TextViewUnderlineStartText(Context context, AttributeSet attrs)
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
		mUnderlineHeight = h;
	}

	private void init(Context context, AttributeSet attrs)
	{
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TvUnderline);
		if (a != null)
		{
			try
			{
				// getDimensionPixelSize converts the attribute to whole pixels, so a height given
				// in dp scales with screen density.
				mUnderlineHeight = a
						.getDimensionPixelSize(
								R.styleable.TvUnderline_underline_height, 1);
				underLineColor = a.getColor(
						R.styleable.TvUnderline_underline_color, Color.LTGRAY);
				mPaint.setColor(underLineColor);
				mPaint.setTextSize(getTextSize());
			}
			finally
			{
				a.recycle();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// getCompoundDrawables returns the left, top, right and bottom drawables in that order, so
		// index 0 is the left one.
		Drawable[] drawables = getCompoundDrawables();
        // Without a left drawable, the start is the view's own left edge.
        int from=0;
		if (drawables != null)
		{
			Drawable left = drawables[0];
			if (left != null)
			{
				// For example, a drawable whose bounds end at 32, with a padding of 8, starts the
				// line at x = 40.
				from = left.getBounds().right
						+ getCompoundDrawablePadding();
			}
		}
		canvas.drawRect(from, getHeight() - mUnderlineHeight, getWidth(),
				getHeight(), mPaint);
	}
}
