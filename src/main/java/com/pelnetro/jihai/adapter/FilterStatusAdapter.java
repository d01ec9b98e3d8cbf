/*
 * Lists article filter status items as checkable text rows, reusing a recycled row when one is
 * given and copying each item's name and checked flag onto its CheckedTextView.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.ArticleFilterEntity;

import java.util.List;

public class FilterStatusAdapter extends BaseDataAdapter<ArticleFilterEntity.ArticleFilterStatusItem> {
    public FilterStatusAdapter(List<ArticleFilterEntity.ArticleFilterStatusItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.item_article_filter_status_list, null);
        }

        ArticleFilterEntity.ArticleFilterStatusItem item = items.get(position);
        // A null item leaves the row as inflated or recycled, so it can still show the previous
        // item's text and check state.
        if (item != null) {
            CheckedTextView textView = (CheckedTextView) ViewHelper.findView(convertView, R.id.checked_text);
            textView.setText(item.getName());
            textView.setChecked(item.isChecked);
        }

        return convertView;
    }
}
