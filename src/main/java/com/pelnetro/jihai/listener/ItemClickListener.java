/*
 * Click listener that captures a position and an item when created and passes both, with the
 * clicked view, to a callback. The values are fixed at construction, so a listener kept after the
 * list changes reports the old position and item.
 */
package com.pelnetro.jihai.listener;

import android.view.View;

public class ItemClickListener<T> implements View.OnClickListener {

    private int position;
    private T item;
    private ItemClickCallback callback;

    public ItemClickListener(int position, T t, ItemClickCallback callback) {
        this.position = position;
        this.item = t;
        this.callback = callback;
    }

    public interface ItemClickCallback<T> {
        void onItemClick(View view, T t, int position);
    }

    @Override
    public void onClick(View v) {
        // A null callback makes the click a no-op.
        if (callback != null) {
            callback.onItemClick(v, item, position);
        }
    }
}
