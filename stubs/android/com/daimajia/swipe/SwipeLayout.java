// Stand-in for daimajia's SwipeLayout, written for this app: dragging the surface view (last child) left reveals the bottom view (first child) at the right edge.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Only one kind of swipe exists here, a left drag that reveals a bottom view fixed at the right
 * edge. The library's other drag edges, show modes and swipe listeners are absent.
 */
public class SwipeLayout extends FrameLayout {
	private ViewDragHelper dragHelper;
	private boolean open;

	/**
	 * Only the two-argument constructor exists, where the library also has one taking just a
	 * Context and one taking a style attribute too.
	 */
	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == getSurfaceView();
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return getBottomView().getWidth();
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				return Math.max(closedLeft() - getBottomView().getWidth(), Math.min(closedLeft(), left));
			}

			@Override
			public int clampViewPositionVertical(View child, int top, int dy) {
				return child.getTop();
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				if (dx != 0 && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
					// The list must not scroll while a row is dragged sideways.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// Hidden when closed, so taps on the surface never reach the buttons below it.
				getBottomView().setVisibility(left == closedLeft() ? INVISIBLE : VISIBLE);
				invalidate();
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				int shown = closedLeft() - releasedChild.getLeft();
				if (xvel < 0 || (xvel == 0 && shown > getBottomView().getWidth() / 2)) {
					open();
				} else {
					close();
				}
			}
		});
	}

	public View getSurfaceView() {
		return getChildAt(getChildCount() - 1);
	}

	public View getBottomView() {
		return getChildAt(0);
	}

	public void open() {
		open = true;
		getBottomView().setVisibility(VISIBLE);
		slideTo(closedLeft() - getBottomView().getWidth());
	}

	public void close() {
		close(true);
	}

	/** Without smooth the surface jumps back at once (used when a list row is bound again). */
	public void close(boolean smooth) {
		open = false;
		View surface = getSurfaceView();
		if (smooth) {
			slideTo(closedLeft());
		} else {
			dragHelper.abort();
			ViewCompat.offsetLeftAndRight(surface, closedLeft() - surface.getLeft());
			getBottomView().setVisibility(INVISIBLE);
			invalidate();
		}
	}

	private void slideTo(int left) {
		View surface = getSurfaceView();
		if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private int closedLeft() {
		return getPaddingLeft();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getBottomView().setVisibility(INVISIBLE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View bottomView = getBottomView();
		int end = getWidth() - getPaddingRight();
		bottomView.layout(end - bottomView.getMeasuredWidth(), bottomView.getTop(), end, bottomView.getBottom());
		View surface = getSurfaceView();
		int surfaceLeft = closedLeft() - (open ? bottomView.getMeasuredWidth() : 0);
		surface.layout(surfaceLeft, surface.getTop(), surfaceLeft + surface.getMeasuredWidth(), surface.getBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
}
