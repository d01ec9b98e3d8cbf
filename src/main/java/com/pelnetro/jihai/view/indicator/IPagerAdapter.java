/*
 * Abstract data source for a navigator: the page count, one title view per index, an optional
 * indicator and a weight per title. Subclasses call notifyDataSetChanged when their data changes.
 * The DataSetObservable then calls onChanged on every registered observer, so several navigators
 * can follow one adapter.
 */
package com.pelnetro.jihai.view.indicator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.pelnetro.jihai.view.indicator.title.IPagerTitleView;

/**
 * CommonNavigator 的适配器：提供标题和指示器
 */
public abstract class IPagerAdapter {

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * 平分模式下标题所占的权重
     */
    public float getTitleWeight(Context context, int index) {
        // A weight of 1 for every title gives equal shares; override this to widen single titles.
        return 1;
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }
}
