/*
 * Builds a horizontally scrolling row with one text tab per ViewPager page. It colours the
 * selected tab, draws a sliding underline beneath it and scrolls the row to keep the current tab
 * centred. setViewPager installs the inner listener as the pager's single OnPageChangeListener, so
 * other code gets page events through setOnPageChangeListener, which receives them after the strip
 * has updated. The listener writes currentPosition and currentPositionOffset, and onDraw reads
 * them to place the line. setViewPager must run before notifyDataSetChanged or updateTabHint,
 * because both dereference pager without a check.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihai.R;

/**
 * ViewPager的选项卡条：每页一个标题，选中页的标题变色，下方画一条指示线，点击标题翻到该页。
 * 适配器实现TitleProvider时，非空的getTitle作为提示（如关注数）跟在该页标题后面。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private float currentPositionOffset;
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the tab container to at least the strip's width, so the weighted
        // tabs share the visible width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The line is 2dp in pixels; at density 3 that is 6 px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(getResources().getColor(R.color.text_brown_color));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager keeps only one listener in this setter, so anything set there earlier is
        // replaced; the delegate field restores a way to observe pages.
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, and tab i's click handler captures i, so child index and
        // page index always match.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter no tabs are built, and onDraw then draws nothing because getChildAt
        // returns null.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(15);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            // The text is set after addView because updateTabHint finds the tab by its child
            // index.
            updateTabHint(i);
        }
        // The current page is taken from the pager so the line sits under the right tab before any
        // scroll event arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    /** 重新读取某一页的标题 */
    public void updateTabHint(int position) {
        // A position with no tab yields null and the method returns without change.
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        PagerAdapter adapter = pager.getAdapter();
        if (tab == null || adapter == null) {
            return;
        }
        String hint = null;
        if (adapter instanceof TitleProvider) {
            hint = ((TitleProvider) adapter).getTitle(position);
        }
        // The hint is appended with no separator: a page title "Follow" with hint "12" shows
        // "Follow12", and a null hint shows the page title alone.
        tab.setText(hint != null ? adapter.getPageTitle(position) + hint : adapter.getPageTitle(position));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The colour is chosen from pager.getCurrentItem() rather than currentPosition, which
            // is still the left page of a drag in progress.
            tab.setTextColor(getResources().getColor(i == pager.getCurrentItem() ? R.color.text_black_color : R.color.text_hint_color));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        // The canvas of a scroll view's own onDraw is in content coordinates, so tab positions
        // from the container can be used unchanged.
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        // While dragging, both edges move toward the next tab. For example, a current tab at
        // 0..100, a next tab at 100..220 and an offset of 0.5 give a line at 50..160.
        if (currentPositionOffset > 0f && nextTab != null) {
            left += (nextTab.getLeft() - left) * currentPositionOffset;
            right += (nextTab.getRight() - right) * currentPositionOffset;
        }
        // The line fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    /**
     * Updates the strip's own state first and then forwards each event unchanged to the delegate,
     * if there is one.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls so the tab is centred. A tab at x=300 and 100 wide in a 400-wide strip
                // gives 300-(400-100)/2 = 150; HorizontalScrollView clamps targets beyond either
                // end.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // The offset is reset so the line snaps fully under the selected tab.
            currentPositionOffset = 0f;
            // Tab colours change only on selection, not during a drag.
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** 提供标题提示的适配器，返回null时只显示getPageTitle */
    public interface TitleProvider {
        /**
         * Read for every page on each rebuild and again by updateTabHint; null means no hint.
         */
        String getTitle(int position);
    }
}
