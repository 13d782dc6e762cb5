/*
 * A FrameLayout that lets the user long-press one of its children and drag a translucent bitmap
 * image of it under the finger. onTouch records the press point and the child under it on
 * ACTION_DOWN. The long click then snapshots that child into a DrawView overlay, which onTouch
 * moves on ACTION_MOVE and removes on ACTION_UP or ACTION_CANCEL. An OnDragListener hears the
 * start, each move and the finish, and receives whichever child lies under the finger at that
 * moment, or null. hasDraw, drawView and touchView carry this state between the callbacks.
 */
package com.ixnezo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TouchDragFrameLayout extends FrameLayout implements
		View.OnLongClickListener, View.OnTouchListener
{
	public TouchDragFrameLayout(Context context)
	{
		super(context);
		// The layout listens to its own touches and long clicks. Because onTouch returns false,
		// the view's normal handling, including long-press detection, still runs.
		setOnLongClickListener(this);
		setOnTouchListener(this);
	}

	public TouchDragFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnLongClickListener(this);
		setOnTouchListener(this);

	}

	public TouchDragFrameLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		setOnLongClickListener(this);
		setOnTouchListener(this);
	}

	private DrawView drawView;
	/** 防止重复处理长按事件 **/
	private boolean hasDraw;

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params)
	{
		super.addView(child, params);
		// Every added child except the overlay becomes a drag candidate. drawPicture assigns
		// drawView before calling addView, so this check recognises the new overlay.
		if (child != drawView)
		{ // 跟随手指的drawView不加入可拖动集合
			dragViews.add(child);
		}
	}

	/** 图片拖动的接口 **/
	public interface OnDragListener
	{
		/** 开始拖动 **/
		public void onDragStart(View dragView);

		/** 拖动移动 **/
		public void onDragMove(View moveView);

		/** 拖动结束 **/
		public void onDragFinish(View dragView);
	}

	/** 需要拖动的图片集合 **/
	private Set<View> dragViews = new HashSet<View>();
	private OnDragListener onDragListener;

	/** 绘制需要移动的图片 **/
	private void drawPicture(View v)
	{
		if (!hasDraw)
		{
			hasDraw = true;
			// The drawing cache is enabled only long enough for DrawView to build its bitmap from
			// it.
			v.setDrawingCacheEnabled(true);
			Bitmap bitmap = v.getDrawingCache(); // 获得v的图片
			// The overlay starts at the ACTION_DOWN point stored in touchX and touchY.
			drawView = new DrawView(getContext(), bitmap, touchX, touchY);
			addView(drawView);
			v.setDrawingCacheEnabled(false);
			if (onDragListener != null)
			{
				onDragListener.onDragStart(v);
			}
		}
	}

	/** 長按事件 ：绘制图片跟随手指移动 **/
	@Override
	public boolean onLongClick(View v)
	{
		// touchView is null when the press did not land inside any drag candidate, and then the
		// long click is not consumed.
		if (touchView != null && !hasDraw)
		{
			drawPicture(touchView);
			return true;
		}
		return false;
	}

	private View touchView;
	private int touchX;
	private int touchY;

	/** 判断当前触屏点所在的View **/
	private View getCurrentPositionView(float x, float y)
	{
		for (Iterator<View> iterator = dragViews.iterator(); iterator.hasNext();)
		{
			View view = iterator.next();
			int left = view.getLeft();
			int right = view.getRight();
			int top = view.getTop();
			int bottom = view.getBottom();
			// The bounds are strict, so a touch exactly on an edge matches nothing. When children
			// overlap, the set's iteration order decides which one is returned.
			if (left < x && x < right && y > top && y < bottom)
			{
				return view;
			}
		}
		return null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			touchX = (int) x;
			touchY = (int) y;
			// While a drag is in progress, a new press keeps the current touchView.
			if (!hasDraw)
			{
				touchView = getCurrentPositionView(x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (drawView != null)
			{
				// Only the overlay's centre moves and is redrawn; the dragged child itself stays
				// in place.
				drawView.currentX = x;
				drawView.currentY = y;
				drawView.invalidate();
				if (onDragListener != null)
				{
					View tView = getCurrentPositionView(x, y);
					onDragListener.onDragMove(tView);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (drawView != null)
			{
				// Removing the overlay and clearing hasDraw lets the next long press start a new
				// drag.
				removeView(drawView);
				drawView = null;
				hasDraw = false;
				if (onDragListener != null)
				{
					View tView = getCurrentPositionView(x, y);
					onDragListener.onDragFinish(tView);
				}
			}
		default:
			break;
		}
		return false;
	}

	/** 设置拖动监听 **/
	public void setOnDraListener(OnDragListener listener)
	{
		onDragListener = listener;
	}

	/** 绘制Bitmap **/
	public class DrawView extends View
	{
		public float currentX, currentY; // 当前位置
		private Bitmap bmp;
		private int width = 300;
		private int height = 300;
		private Paint paint;
		private Rect dst;

		public DrawView(Context context, Bitmap bitmap, int x, int y)
		{
			super(context);
			bmp = Bitmap.createBitmap(bitmap);
			if (bmp != null && bmp.getWidth() > 0)
			{
				// The height keeps the snapshot's aspect ratio at a fixed width of 300; for
				// example, a 200×100 snapshot gives 100 * 300 / 200 = 150.
				height = bmp.getHeight() * width / bmp.getWidth(); // 根据原图的比例设置高
			}
			currentX = x;
			currentY = y;
			paint = new Paint();
			paint.setAlpha(220); // 透明度设为220/255
			dst = new Rect();
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			if (bmp != null)
			{
				// The bitmap is scaled into a rectangle centred on the finger. At 300×150 with the
				// finger at (400, 500), that is left 250, top 425, right 550, bottom 575.
				dst.left = (int) currentX - width / 2;
				dst.top = (int) currentY - height / 2;
				dst.right = (int) currentX + width / 2;
				dst.bottom = (int) currentY + height / 2;
				canvas.drawBitmap(bmp, null, dst, paint);
			}
		}
	}
}
