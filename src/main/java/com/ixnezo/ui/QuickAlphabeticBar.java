package com.ixnezo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A–Z side index. Touching it reports the letter under the finger; lifting the finger
 * reports touchOver.
 */
public class QuickAlphabeticBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnLetterTouchListener onLetterTouchListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Index of the letter last reported, -1 when not touched.
	private int choose = -1;

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnLetterTouchListener(OnLetterTouchListener listener) {
		this.onLetterTouchListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			// Each letter sits centred in its slot.
			float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			if (index < 0) {
				index = 0;
			} else if (index >= LETTERS.length) {
				index = LETTERS.length - 1;
			}
			// A letter is reported once per entry, not on every move inside it.
			if (index != choose) {
				choose = index;
				invalidate();
				if (onLetterTouchListener != null) {
					onLetterTouchListener.touchLetter(LETTERS[index]);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			if (onLetterTouchListener != null) {
				onLetterTouchListener.touchOver();
			}
			return true;
		default:
			return true;
		}
	}

	public interface OnLetterTouchListener {
		void touchLetter(String letter);

		void touchOver();
	}
}
