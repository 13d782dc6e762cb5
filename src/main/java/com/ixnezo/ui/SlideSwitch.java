package com.ixnezo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap toggles it; a drag moves the
 * knob and the side it is released on decides the state. Each change is reported to the
 * SlideListener.
 */
public class SlideSwitch extends View {

	private static final int COLOR_ON = Color.parseColor("#3399ff");
	private static final int COLOR_OFF = Color.parseColor("#cccccc");

	private boolean isOpen;
	private SlideListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	// Knob travel from the left end, 0 (off) to getMaxLeft() (on); -1 while not dragged.
	private float dragLeft = -1;
	private float downX, downLeft;
	private boolean dragging;
	private int touchSlop;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the state and reports it to the listener, so the listener's value follows the switch.
	 */
	public void setState(boolean isOpen) {
		changeState(isOpen);
	}

	private void changeState(boolean open) {
		isOpen = open;
		dragLeft = -1;
		invalidate();
		if (listener != null) {
			if (open) {
				listener.open();
			} else {
				listener.close();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (28 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private float getMaxLeft() {
		return Math.max(0, getWidth() - getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight();
		float left = dragLeft >= 0 ? dragLeft : (isOpen ? getMaxLeft() : 0);
		paint.setColor(left > getMaxLeft() / 2 ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, getWidth(), h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float margin = h / 12;
		canvas.drawCircle(left + h / 2, h / 2, h / 2 - margin, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downLeft = isOpen ? getMaxLeft() : 0;
			dragging = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (dragging || Math.abs(dx) > touchSlop) {
				dragging = true;
				dragLeft = Math.max(0, Math.min(getMaxLeft(), downLeft + dx));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				boolean open = dragLeft > getMaxLeft() / 2;
				if (open != isOpen) {
					changeState(open);
				} else {
					dragLeft = -1;
					invalidate();
				}
			} else {
				changeState(!isOpen);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragLeft = -1;
			invalidate();
			return true;
		default:
			return true;
		}
	}

	public interface SlideListener {
		void open();

		void close();
	}
}
