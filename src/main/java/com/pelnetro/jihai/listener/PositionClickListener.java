/*
 * Like ItemClickListener but for nested positions: it stores an index, a sub-index and the item at
 * construction and forwards them, with the clicked view, to its callback. Create a new listener
 * when a row is rebound, because the stored values never update.
 */
package com.pelnetro.jihai.listener;

import android.view.View;

public class PositionClickListener<T> implements View.OnClickListener {

    private int index;
    private int subIndex;
    private T item;
    private PositionClickCallback<T> callback;

    public PositionClickListener(int index, int subIndex, T t, PositionClickCallback callback) {
        this.index = index;
        this.subIndex = subIndex;
        this.item = t;
        this.callback = callback;
    }

    public interface PositionClickCallback<T> {
        void onItemClick(View view, T t, int index, int subIndex);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing when no callback was given.
        if (callback != null) {
            callback.onItemClick(v, item, index, subIndex);
        }
    }
}
