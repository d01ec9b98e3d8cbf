/*
 * Binds each filter plate item to a row that shows its mp_name in a CheckedTextView and mirrors
 * its isChecked flag, so selection state lives in the items.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.ArticleFilterEntity;

import java.util.List;

public class ArticleFilterPlateAdapter extends BaseDataAdapter<ArticleFilterEntity.ArticleFilterPlateItem> {
    
    public ArticleFilterPlateAdapter(List<ArticleFilterEntity.ArticleFilterPlateItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers none to recycle; otherwise the old row is
        // rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_article_filter_plate_list, null);
        }
        ArticleFilterEntity.ArticleFilterPlateItem item = items.get(position);
        if (item != null) {
            CheckedTextView checkedTextView = (CheckedTextView) ViewHelper.findView(convertView, R.id.checked_text);
            checkedTextView.setText(item.getMp_name());
            // The checked state is set on every bind, true or false, so a recycled row from a
            // checked item does not stay checked.
            checkedTextView.setChecked(item.isChecked);
        }
        return convertView;
    }

}
