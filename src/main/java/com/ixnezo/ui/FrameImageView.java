/*
 * An ImageView that can draw a stroked rectangle around its drawing area, on top of the image.
 * Each constructor builds a red Paint with a 5-pixel stroke. setStrokeColor recolours that paint,
 * and setFrame turns the frame on or off and requests a redraw.
 */
package com.ixnezo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FrameImageView extends ImageView
{
	private int color = Color.RED;

	public FrameImageView(Context context)
	{
		super(context);
		initPaint();
	}

	public FrameImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}

	public void setStrokeColor(int color)
	{
		this.color = color;
		// The paint is changed directly, but there is no invalidate here, so the new colour
		// appears on the next draw.
		paint.setColor(color);
	}

	private Paint paint;

	private void initPaint()
	{
		paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
	}

	public boolean showFrame;

	public void setFrame(boolean show)
	{
		showFrame = show;
		invalidate();
	}

	Rect rec;

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (showFrame)
		{
			// The frame rectangle is the view's drawing rect, taken again on every framed draw.
			if (rec == null)
			{
				rec = new Rect();
			}
			getDrawingRect(rec);
			canvas.drawRect(rec, paint);
		}
	}
}
