/*
 * Feeds a ViewPager from a list of fragments that is stored as given. Changes made to that list,
 * through getFragments or by the caller, are what getCount and getItem see next.
 */
package com.pelnetro.jihai.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以列表为数据源的FragmentPagerAdapter
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;

    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list gives null; otherwise the position is passed straight to the list.
        return fragments == null || fragments.size() <= 0 ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the pager shows no pages.
        return fragments != null ? fragments.size() : 0;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }
}
