/*
 * Two scroll callbacks with the same signatures as AbsListView.OnScrollListener. This interface
 * does not extend that one, so an instance must be adapted before it can be passed to a list view.
 */
package com.pelnetro.jihai.listener;

import android.widget.AbsListView;

public interface AbsListScrollListener {
    public void onScrollStateChanged(AbsListView view, int scrollState);

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount);
}
