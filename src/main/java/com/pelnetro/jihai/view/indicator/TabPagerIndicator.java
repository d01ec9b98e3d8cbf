/*
 * A FrameLayout that hosts one navigator view and relays a ViewPager's events, first to the
 * navigator and then to an optional listener. setNavigator swaps the hosted view and calls
 * onPageSetup, then notifyDataSetChanged. setViewPager adds a relay listener and pushes the
 * pager's current page to the navigator. Only a navigator already set at that point gets this
 * initial sync; one set later hears only from later page events.
 */
package com.pelnetro.jihai.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 标签页指示器：放置导航栏，并把 ViewPager 的滑动与选中转给导航栏和监听者
 */
public class TabPagerIndicator extends FrameLayout {
    private IPagerNavigator navigator;
    private OnIndicatorChangeListener onIndicatorChangeListener;

    public TabPagerIndicator(Context context) {
        super(context);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Passing the same instance again does nothing, so it is not re-added or set up twice.
        if (this.navigator == navigator) {
            return;
        }
        // The old view is removed even if the new navigator is not a View. Such a navigator is
        // stored and receives page events, but is neither added nor set up.
        removeAllViews();
        this.navigator = navigator;
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            navigator.onPageSetup();
            navigator.notifyDataSetChanged();
        }
    }

    public void setOnIndicatorChangeListener(OnIndicatorChangeListener listener) {
        this.onIndicatorChangeListener = listener;
    }

    /**
     * 绑定 ViewPager，并选中它当前的页
     */
    public void setViewPager(ViewPager viewPager) {
        // This adds a listener rather than replacing one, so each call relays every event once
        // more.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The field is read when each event arrives, so a navigator set after this call
                // still gets later events.
                if (navigator != null) {
                    navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                if (onIndicatorChangeListener != null) {
                    onIndicatorChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (navigator != null) {
                    navigator.onPageSelected(position);
                }
                if (onIndicatorChangeListener != null) {
                    onIndicatorChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (navigator != null) {
                    navigator.onPageScrollStateChanged(state);
                }
                if (onIndicatorChangeListener != null) {
                    onIndicatorChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        if (navigator != null) {
            // The page is selected before the scroll event with offset 0, so the navigator knows
            // the current index when it positions its titles.
            navigator.onPageSelected(viewPager.getCurrentItem());
            navigator.onPageScrolled(viewPager.getCurrentItem(), 0, 0);
        }
    }

    /**
     * 页面切换的监听。选中一页时 onPageSelected 调用 onIndicatorChanged，两种写法都可覆盖
     */
    public static abstract class OnIndicatorChangeListener {
        /**
         * By default this forwards to onIndicatorChanged; an override that skips super stops that
         * call.
         */
        public void onPageSelected(int position) {
            onIndicatorChanged(position);
        }

        public void onIndicatorChanged(int position) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }
}
