/*
 * Supplies a ViewPager with a fixed list of prebuilt ImageView pages and optional titles. Each
 * page's view is itself the page key, so instantiateItem adds the view at that position and
 * returns it, and destroyItem removes that same view again.
 */
package com.pelnetro.jihai.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter2 extends PagerAdapter {
    /**
     * Page views indexed by position; the page count is its size, so this list must not be null.
     */
    private List<ImageView> views;
    private List<String> titles;

    public BannerPagerAdapter2(List<ImageView> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null to show no titles; when given, the list needs an entry for every page
        // position or get throws.
        return titles != null ? titles.get(position) : null;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }
}
