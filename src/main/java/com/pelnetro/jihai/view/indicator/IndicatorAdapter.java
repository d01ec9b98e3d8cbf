/*
 * Navigator adapter that takes its count and titles from a TitledPagerAdapter. Each title view
 * gets a minimum scale of 1 and the two configured colours, and a click jumps the pager straight
 * to that page. The indicator is a line as wide as the title's slot, in the selected colour.
 * Colours are copied into each view when it is created, so setTitleColors must be called before
 * the navigator builds its views.
 */
package com.pelnetro.jihai.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.view.indicator.title.IPagerTitleView;
import com.pelnetro.jihai.view.indicator.title.IndicatorTitleView;

/**
 * 文字标题加横线指示器的导航栏适配器，点击标题切到对应页
 */
public class IndicatorAdapter extends IPagerAdapter {
    private ViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;
    /**
     * Opaque ARGB greys: a lighter one for normal titles and a darker one for the selected title.
     */
    private int normalColor = 0xFF999999;
    private int selectedColor = 0xFF333333;

    public IndicatorAdapter(ViewPager viewPager, TitledPagerAdapter pagerAdapter) {
        this.viewPager = viewPager;
        this.pagerAdapter = pagerAdapter;
    }

    public void setTitleColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public int getCount() {
        // With no pager adapter the navigator has zero pages.
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        IndicatorTitleView titleView = new IndicatorTitleView(context);
        titleView.setText(pagerAdapter.getTitle2(index));
        titleView.setMinScale(1);
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false turns off the smooth scroll, so the pager jumps straight to the page.
                viewPager.setCurrentItem(index, false);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        // A single colour is passed, so the line has the same colour on every page.
        indicator.setColors(selectedColor);
        return indicator;
    }
}
