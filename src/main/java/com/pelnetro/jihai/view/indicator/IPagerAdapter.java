package com.pelnetro.jihai.view.indicator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.pelnetro.jihai.view.indicator.title.IPagerTitleView;

/**
<<<<<<< HEAD
 * 为CommonNavigator提供标题和指示器
 */
public abstract class IPagerAdapter {
=======
 * CommonNavigator 的适配器：提供标题和指示器
 */
public abstract class IPagerAdapter {

>>>>>>> main
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

<<<<<<< HEAD
    /** 均分模式下标题所占的权重 */
=======
    /**
     * 平分模式下标题所占的权重
     */
>>>>>>> main
    public float getTitleWeight(Context context, int index) {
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
