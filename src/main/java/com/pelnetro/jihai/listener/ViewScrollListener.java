/*
 * Single-method callback that receives a View and four int values.
 */
package com.pelnetro.jihai.listener;

import android.view.View;

public interface ViewScrollListener {
    void onViewScrolled(View view, int l, int t, int oldl, int oldt);
}
