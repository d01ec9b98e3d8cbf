/*
 * Navigator adapter that takes its page count from a TitledPagerAdapter and leaves each title view
 * to the subclass, which is given that adapter. getIndicator returns null, so navigators built
 * from it get no indicator. A null pager adapter gives a count of zero.
 */
package com.pelnetro.jihai.view.indicator;

import android.content.Context;

import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.view.indicator.title.IPagerTitleView;

/**
 * 以 TitledPagerAdapter 的页数与标题做导航栏，标题view由子类创建，没有指示器
 */
public abstract class TitleAdapter extends IPagerAdapter {
    private TitledPagerAdapter pagerAdapter;

    public TitleAdapter(TitledPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public int getCount() {
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        return createTitleView(context, index, pagerAdapter);
    }

    public abstract IPagerTitleView createTitleView(Context context, int position, TitledPagerAdapter adapter);

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // null means no indicator view.
        return null;
    }
}
