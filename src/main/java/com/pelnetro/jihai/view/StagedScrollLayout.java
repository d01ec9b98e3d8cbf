/*
 * Scrolls this vertical layout's own content between two resting points: unscrolled (scrollY 0)
 * and scrolled until the anchor view's top reaches the layout's top. onInterceptTouchEvent tracks
 * each gesture and uses shouldIntercept and a touch slop to decide whether a vertical drag belongs
 * here. Once a drag is claimed, onTouchEvent moves the content with moveContent. On release,
 * flingIfFast may start a Scroller animation to either end, which computeScroll drives frame by
 * frame. Every step reads and writes the shared dragState, and a ScrollDetector lets the inner
 * content veto drags while the layout is at the anchor.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pelnetro.jihai.listener.ViewScrollListener;

import java.util.ArrayList;

public class StagedScrollLayout extends LinearLayout {
	private static final int ANIMATION_MAX_DURATION = 500;
	/**
	 * 0 idle or resting at the top, 1 dragging, 2 resting at the anchor, 3 settling after a fling.
	 * Interception, touch handling and shouldIntercept all branch on this value.
	 */
	private int dragState = 0;
	private Scroller scroller;
	private int lastX;
	private int lastY;
	private int downX;
	private int downY;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private View anchorView;
	private View scrollableView;

	/**
	 * While dragState is 0, a touch landing inside any view listed here is left to the children
	 * and is never intercepted.
	 */
	private ArrayList<View> childViews = new ArrayList<View>();
	private Rect hitRect = new Rect();

	public StagedScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StagedScrollLayout(Context context) {
		this(context, null);
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	public void setScrollableView(View scrollableView) {
		this.scrollableView = scrollableView;
	}

	private ScrollDetector scrollDetector;

	public void setScrollDetector(ScrollDetector scrollDetector) {
		this.scrollDetector = scrollDetector;
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	private void init() {
		ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
		// Half the paging slop, so this layout claims a vertical drag after less travel than the
		// platform's paging threshold.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfig) / 2;
		minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
		maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();

		scroller = new Scroller(getContext());
		setOrientation(LinearLayout.VERTICAL);
	}

	private void resetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}

	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		if (dragState == 3) { // settling after a fling, use the default handling
			intercepted = super.onInterceptTouchEvent(ev);
		} else {
			if (dragState == 0) {
				for (View view : childViews) {
					view.getHitRect(hitRect);
					if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
						return intercepted;
					}
				}
			}
			final int action = ev.getAction();
			final int y = (int) ev.getY();
			final int x = (int) ev.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				lastY = y;
				downY = y;

				lastX = x;
				downX = x;

				resetVelocityTracker();
				velocityTracker.addMovement(ev);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				ensureVelocityTracker();
				velocityTracker.addMovement(ev);

				// Slop is measured as total travel from the down point up to the previous event,
				// so a slow drag still crosses it. shouldIntercept then rejects mostly horizontal
				// drags and drags in the wrong direction for the current state.
				if (Math.abs(lastY - downY) > touchSlop && shouldIntercept(ev)) {
					intercepted = true;
					dragState = 1;
				}
				lastY = y;
				lastX = x;
				break;
			}
			case MotionEvent.ACTION_UP: {
				ensureVelocityTracker();
				velocityTracker.addMovement(ev);
				// A fast vertical swipe released before any drag was claimed still snaps the
				// layout to one end.
				flingIfFast(ev);
				recycleVelocityTracker();
				resetDragState();
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				recycleVelocityTracker();
				resetDragState();
				break;
			}
			default:
				break;
			}
		}
		return intercepted;
	}

	/**
	 * Velocity is in pixels per second, capped at the platform maximum. dragState becomes 3 before
	 * scrolling starts, so touches are swallowed until computeScroll sees the content reach an
	 * end.
	 */
	private void flingIfFast(MotionEvent event) {
		if (shouldIntercept(event)) {
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			float velocityY = velocityTracker.getYVelocity();
			if (Math.abs(velocityY) >= minFlingVelocity) {
				dragState = 3;
				boolean top = (velocityY > 0);
				startAutoScroll(top);
			}
		}
	}

	private void startAutoScroll(boolean top) {
		int distance = 0;
		if (top) {
			// A positive velocity (finger moving down) returns to scrollY 0; otherwise the target
			// is the anchor's top. Example: scrollY 120 and anchor top 400 give -120 upward to the
			// top, or 280 down to the anchor.
			distance = 0 - getScrollY();
		} else {
			distance = anchorView != null ? (anchorView.getTop() - getScrollY())
					: 0;
		}
		int duration = computeScrollDuration(Math.abs(distance));
		scroller.startScroll(getScrollX(), getScrollY(), getScrollX(),
				distance, duration);
		invalidate();
	}

	/**
	 * Duration grows linearly with distance, and the full anchor-top range maps to
	 * ANIMATION_MAX_DURATION. Example: 280 / 400 * 500 = 350 ms.
	 */
	private int computeScrollDuration(int position) {
		double dur = (double) position
				/ (double) (anchorView != null ? anchorView.getTop() : 0)
				* ANIMATION_MAX_DURATION;
		return (int) dur;
	}

	@Override
	public void computeScroll() {
		// Runs during drawing; invalidate keeps frames coming until the scroller finishes, and
		// from then on each call re-derives the resting state.
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				int oldX = getScrollX();
				int oldY = getScrollY();
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();

				if (oldX != x || oldY != y) {
					scrollTo(x, y);
				}
				invalidate();
			} else {
				updateScrollState();
			}
		} else {
			updateScrollState();
		}
	}

	/**
	 * Only the two ends change the state; anywhere between them, dragState is left as it was.
	 */
	private void updateScrollState() {
		if (getScrollY() <= 0) {
			dragState = 0;
		} else if (getScrollY() >= anchorView.getTop()) {
			dragState = 2;
		}
	}

	/**
	 * Checks whether the gesture is vertical and should be handled by this layout.
	 */
	private boolean shouldIntercept(MotionEvent event) {
		float disY = event.getY() - downY;
		float disX = event.getX() - downX;
		if (Math.abs(disY) < Math.abs(disX)) {
			return false;
		}
		// At rest at the top (0), upward drags are claimed, and downward drags only if the content
		// is already partly scrolled. While dragging (1), every drag is claimed. At the anchor
		// (2), only downward drags are claimed, and only when canScrollInner reports true. During
		// a settle (3), no drags are claimed.
		boolean goingUp = (disY < 0);
		switch (dragState) {
		case 0:
			return goingUp || getScrollY() > 0;
		case 1:
			return true;
		case 2:
			return !goingUp && canScrollInner();
		default:
			break;
		}
		return false;
	}

	/**
	 * With no detector set, every downward drag at the anchor is claimed.
	 */
	private boolean canScrollInner() {
		if (scrollDetector != null) {
			return scrollDetector.canScroll();
		} else {
			return true;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a fling settles, every event is consumed and ignored.
		if (dragState == 3) {
			return true;
		}
		// Dragging needs both views; without them, events go straight to the default handling.
		if (scrollableView != null && anchorView != null) {
			final int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_MOVE: {
				ensureVelocityTracker();
				velocityTracker.addMovement(event);
				moveContent(event);
				break;
			}
			case MotionEvent.ACTION_UP: {
				// No break: a release falls through to the cancel case, so the tracker is recycled
				// and the state reset on both paths.
				flingIfFast(event);
			}
			case MotionEvent.ACTION_CANCEL: {
				recycleVelocityTracker();
				resetDragState();
				break;
			}
			default:
				break;
			}
			// Updated after each event so that moveContent works on per-event deltas.
			lastY = (int) event.getY();
			lastX = (int) event.getX();
		}

		return super.onTouchEvent(event);
	}

	/**
	 * States 2 and 3 survive the reset, so a release at the anchor or during a fling keeps that
	 * state.
	 */
	private void resetDragState() {
		if (dragState != 2 && dragState != 3) {
			dragState = 0;
		}
		downY = lastY = 0;
	}

	/**
	 * Example: anchor top 300 and scrollY 280 give overLength 20. An upward move of 50 scrolls
	 * only 20 and enters state 2; an upward move of 10 scrolls the full 10.
	 */
	private void moveContent(MotionEvent event) {
		float offset = event.getY() - lastY;
		int overLength = anchorView != null ? (anchorView.getTop() - getScrollY())
				: 0;
		int offsetAbs = (int) Math.abs(offset);
		boolean goingUp = (offset < 0);
		if (goingUp && overLength > 0) {
			if (overLength <= offsetAbs) {
				scrollBy(getScrollX(), overLength);
				dragState = 2;
			} else {
				scrollBy(getScrollX(), offsetAbs);
			}
		} else if (!goingUp && getScrollY() >= 0) {
			// Pulling down from the anchor drops back to state 1, so shouldIntercept keeps
			// claiming the rest of the gesture. The scroll is clamped at 0: with scrollY 30, a
			// 50-pixel pull scrolls only -30.
			if (dragState == 2) {
				dragState = 1;
			}
			if (getScrollY() <= offsetAbs) {
				scrollBy(getScrollX(), -getScrollY());
			} else {
				scrollBy(getScrollX(), -offsetAbs);
			}
		}
	}

	/**
	 * The scrollable view is sized to the layout height minus the anchor height. The comparison
	 * matters because setLayoutParams requests another layout, and onLayout calls this method
	 * again.
	 */
	private void updateScrollableHeight() {
		if (scrollableView != null) {
			LayoutParams scrollableParams = (LayoutParams) scrollableView
					.getLayoutParams();
			if (scrollableParams.height != getScrollableHeight()) {
				scrollableParams.height = getScrollableHeight();
				scrollableView.setLayoutParams(scrollableParams);
			}
		}
	}

	private int getScrollableHeight() {
		if (anchorView != null) {
			return getHeight() - anchorView.getHeight();
		} else {
			return getHeight();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateScrollableHeight();
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Forwarded only while horizontal travel exceeds vertical travel, so a child cannot stop
		// this layout from claiming a mostly vertical drag.
		if (Math.abs(lastY - downY) < Math.abs(lastX - downX)) {
			super.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangeListener != null) {
			scrollChangeListener.onViewScrolled(this, l, t, oldl, oldt);
		}
	}

	private ViewScrollListener scrollChangeListener;

	public void setMyOnScrollChangeListener(
			ViewScrollListener onScrollChangeListener) {
		this.scrollChangeListener = onScrollChangeListener;
	}

	public interface ScrollDetector {
		public boolean canScroll();
	}
}
