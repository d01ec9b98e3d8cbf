/*
 * A HorizontalScrollView that forwards every scroll position change, with the new and old offsets,
 * to one optional listener.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动的HorizontalScrollView
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    private OnCustomScrollListener onCustomScrollListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomScrollListener(OnCustomScrollListener listener) {
        this.onCustomScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first and then the listener is told; with no listener set,
        // scrolling behaves as in HorizontalScrollView.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onCustomScrollListener != null) {
            onCustomScrollListener.onCustomScroll(l, t, oldl, oldt);
        }
    }

    public interface OnCustomScrollListener {
        void onCustomScroll(int l, int t, int oldl, int oldt);
    }
}
