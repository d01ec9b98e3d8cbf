/*
 * Contract for a navigator that follows pager events and rebuilds on data change.
 * TabPagerIndicator calls onPageSetup before notifyDataSetChanged when it installs one.
 */
package com.pelnetro.jihai.view.indicator;

/**
 * 跟随ViewPager翻页的导航器
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();

    void onPageSetup();
}
