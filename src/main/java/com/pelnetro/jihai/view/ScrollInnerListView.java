/*
 * Shares touch handling between this list and the ScrollView given through setScrollView. While
 * the whole list is on screen, the list takes the gesture and blocks the parent, and hands it back
 * when the list is over-scrolled at its top or the gesture ends. While the list is partly hidden,
 * it swallows events without scrolling and leaves the parent free to intercept.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.pelnetro.jihai.utils.LogUtil;

public class ScrollInnerListView extends LoadMoreListView {

    private boolean overscrolledTop;
    private boolean intercepting;
    private ScrollView parentScrollView;
    private SwipeRefreshLayout swipeRefresh;
    private Rect visibleRect2 = new Rect();

    public ScrollInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the list is partly off screen, returning true routes events to this view's own
        // onTouchEvent, which swallows them.
        boolean intercept = true;
        if (isListTallerThanView(ev)) {
            intercepting = true;
            setParentScrollAble(false);
            // call super version to do
            intercept = super.onInterceptTouchEvent(ev);
        } else {
            setParentScrollAble(true);
            intercepting = false;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (intercepting) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setParentScrollAble(false);

                    break;

                case MotionEvent.ACTION_MOVE:
                    // Once the list is clamped at its top, further dragging is released to the
                    // parent.
                    if (overscrolledTop) {
                        setParentScrollAble(true);
                    } else {
                        setParentScrollAble(false);
                    }
                    if(swipeRefresh != null){
                        if(getFirstVisiblePosition() == getHeaderViewsCount()){
                            swipeRefresh.setEnabled(true);
                        }else{
                            swipeRefresh.setEnabled(false);
                        }
                    }
                    break;

                // UP falls through to CANCEL, so either way the parent is released and the top
                // flag reset.
                case MotionEvent.ACTION_UP:

                case MotionEvent.ACTION_CANCEL:
                    setParentScrollAble(true);
                    overscrolledTop = false;

                    break;
            }
            handled = super.onTouchEvent(ev);
        } else {
            handled = true;
        }
        return handled;
    }

    /**
     * True when the on-screen part is at least as tall as the view, meaning the parent does not
     * clip the list.
     */
    private boolean isListTallerThanView(MotionEvent event) {
        getGlobalVisibleRect(visibleRect2);
        return (visibleRect2.bottom - visibleRect2.top >= getHeight());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any scroll-position change clears the flag, so it holds only right after a clamped
        // over-scroll at the top.
        overscrolledTop = false;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        LogUtil.debugWithTag("ScrollInnerListView", "scrollY:"
                + scrollY + " clampedY:" + clampedY);
        if (scrollY == 0 && clampedY) {
            overscrolledTop = true;
        }
    }

    /**
     * true allows the parent to intercept, hence the negation; this does nothing until
     * setScrollView is called.
     */
    private void setParentScrollAble(boolean flag) {
        if(parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
    }

}
