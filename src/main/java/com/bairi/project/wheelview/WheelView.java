/*
 * Draws a vertical picker: a tinted band across the middle, the current adapter item dark inside
 * it and neighbouring items grey above and below, all shifted by scrollOffset while a finger
 * drags. onTouchEvent turns drag distance into scrollOffset and steps currentItem whenever the
 * offset passes half an item; onDraw reads both values to place the rows. Release resets the
 * offset so the wheel rests on currentItem. In cyclic mode indices wrap at both ends instead of
 * stopping.
 */
package com.bairi.project.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical picker wheel: the visible items are drawn centred, the current one in the middle
 * band and highlighted. A vertical drag scrolls by whole items; on release the wheel rests on an
 * item.
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	// Pixels the wheel is dragged past the current item (positive = downwards).
	private float scrollOffset;
	private float lastY;
	private int itemHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bandPaint = new Paint();

	public WheelView(Context context) {
		super(context);
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(18 * scaled);
		paint.setTextAlign(Paint.Align.CENTER);
		// Row height and text size scale with the user's font scale; at scaledDensity 2 a row is
		// 80 px and the text is 36 px.
		itemHeight = (int) (40 * scaled);
		bandPaint.setColor(Color.parseColor("#1A3399FF"));
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// The width estimate treats every character as one text size wide: 36 px text and a
		// longest item of 4 characters give 144 px plus padding.
		int width = (int) (paint.getTextSize() * maxLength) + getPaddingLeft() + getPaddingRight();
		// With 80 px rows and 5 visible items the wanted height is 400 px plus padding;
		// resolveSize then lets the parent's measure spec limit or override it.
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// The band is drawn before the count check, so it shows even when there are no items.
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
		// the row's y.
		float textShift = -(paint.descent() + paint.ascent()) / 2;
		// One extra row is drawn on each side so rows sliding in during a drag are visible: 5
		// visible items give half 3, and i runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// Wraps any offset into range: with count 10, index -1 becomes ((-1 % 10) + 10) %
				// 10 = 9.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.parseColor("#222222") : Color.parseColor("#999999"));
			canvas.drawText(text.trim(), centerX, centerY + i * itemHeight + scrollOffset + textShift, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = getCount();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Every half item dragged moves the current item by one.
			while (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0) && count > 0) {
				// Dragging down moves to the previous item. Taking a full row off the offset keeps
				// the text in place: with 80 px rows an offset of 50 becomes -30 on the new item.
				// The count > 0 test keeps the modulo from dividing by zero.
				currentItem = cyclic ? (currentItem - 1 + count) % count : currentItem - 1;
				scrollOffset -= itemHeight;
			}
			while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < count - 1) && count > 0) {
				// Dragging up advances one item and adds a row height back, mirroring the downward
				// case.
				currentItem = cyclic ? (currentItem + 1) % count : currentItem + 1;
				scrollOffset += itemHeight;
			}
			// At the ends of a non-cyclic wheel the drag stops at half an item.
			scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps straight back to the current item, without animation.
			scrollOffset = 0;
			invalidate();
			return true;
		default:
			return true;
		}
	}
}
