/*
 * Reuses all of NewsListAdapter's row binding, but every bindNewsFlags call is forced to pass
 * false for showBottomRatio; the pay-info and read-count flags pass through unchanged.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;

import com.pelnetro.jihai.entity.json.NewsListEntity;

import java.util.List;

public class PersonalNewsCompactAdapter extends NewsListAdapter {

    public PersonalNewsCompactAdapter(List<NewsListEntity.NewsItem> items) {
        super(items);
    }

    @Override
    protected void bindNewsFlags(View view, int position, NewsListEntity.NewsItem item, boolean showBottomRatio, boolean showPayInfo, boolean showReadCount) {

        super.bindNewsFlags(view, position, item, false, showPayInfo, showReadCount);

    }
}
