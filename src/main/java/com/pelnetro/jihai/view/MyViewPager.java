/*
 * A ViewPager whose swiping can be switched off, and which keeps a flag that callers set while a
 * page change comes from a click, read back through isTransformDisabled.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager；点击切换时不做页面缩放
 */
public class MyViewPager extends ViewPager {

    private boolean scanScroll = true;// 是否可以滑动
    private boolean click;// 点击切换中

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    /**
     * ScalePageTransformer不缩放点击切换的页面
     */
    public boolean isTransformDisabled() {
        return click;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling disabled it neither intercepts nor consumes touches, so swipes never
        // change the page while children still receive their events.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
