/*
 * An EditText that draws a fixed label before the typed text and another label after it, both read
 * from the TvUnderline styleable attributes. init widens the left and right padding so the typed
 * text does not overlap the labels. onDraw then paints both labels with their own paint, on one
 * vertically centred baseline.
 */
package com.ixnezo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixnezo.R;

public class LabelEditText extends EditText
{

	public LabelEditText(Context context)
	{
		super(context);
		init(context, null);
	}

	public LabelEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public LabelEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TvUnderline);
		if (a != null)
		{
			try
			{
				label = a.getString(R.styleable.TvUnderline_edit_label);
				labelEnd = a.getString(R.styleable.TvUnderline_edit_label_end);
				int labelColor = a.getColor(
						R.styleable.TvUnderline_edit_label_color, Color.LTGRAY);
				int labelLenth = 0;
				int labelEndLenth = 0;
				if (labelEnd != null)
				{
					// Label width is estimated as character count times text size, not measured;
					// for example, 3 characters at a 40px text size reserve 120px.
					labelEndLenth = (int) (labelEnd.length() * getTextSize());
				}
				if (label != null)
				{
					labelLenth = (int) (label.length() * getTextSize());
				}
				// The original left padding, and the right padding plus the end label's width, are
				// kept so that onDraw can place the start label at the old left edge and the end
				// label inside the reserved space on the right.
				basePaddingLeft = getPaddingLeft();
				basePaddingRight = getPaddingRight() + labelEndLenth;
				setPadding(basePaddingLeft + labelLenth, getPaddingTop(),
						getPaddingRight() + labelEndLenth, getPaddingBottom());

				// paint
				labelPaint = new Paint();
				labelPaint.setTextSize(getTextSize());
				labelPaint.setColor(labelColor);
			}
			finally
			{
				a.recycle();
			}
		}
	}

	private Paint labelPaint;
	private float labelBaseLine = 0;
	public String label = "";
	public String labelEnd = "";
	private int basePaddingLeft;
	private int basePaddingRight;
	private int baseWidth;

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// labelPaint is null only when no TypedArray was obtained, and then no labels are drawn.
		if (labelPaint != null)
		{
			if (labelBaseLine == 0)
			{
				// 文字在垂直方向居中的基线
				Paint.FontMetrics fm = labelPaint.getFontMetrics();
				// The baseline is computed once and cached. For example, a height of 100 with
				// fm.top -30 and fm.bottom 8 gives 50 + 19 - 8 = 61.
				labelBaseLine = (getMeasuredHeight() / 2) + (fm.bottom - fm.top)
						/ 2.0f - fm.bottom;
			}
			if (label != null)
			{
				// Adding getScrollX keeps the start label at the same screen position while the
				// text scrolls horizontally.
				canvas.drawText(label, getScrollX() + basePaddingLeft,
						labelBaseLine, labelPaint);
			}
			if (labelEnd != null)
			{
				if (baseWidth == 0)
				{
					// The width is taken once, on the first draw that has an end label, and is
					// reused after that.
					baseWidth = getWidth();
				}
				canvas.drawText(labelEnd, baseWidth - basePaddingRight,
						labelBaseLine, labelPaint);
			}
		}
	}
}
