/*
 * Shows share targets as a list of icons, inflating item_article_share_list for each new row and
 * setting its image from the item's icon resource id.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.UmengShareItem;

import java.util.List;

public class ShareListAdapter extends BaseListAdapter<UmengShareItem>{

    public ShareListAdapter(List<UmengShareItem> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_article_share_list, parent, false);
        }
        UmengShareItem item = items.get(position);
        if (item != null) {
            ImageView ivIcon = (ImageView) ViewHelper.findView(convertView, R.id.iv_share_icon);
            // The icon is the only thing bound; this adapter attaches no text or click handling to
            // the row.
            ivIcon.setImageResource(item.getShareIconResId());
        }
        return convertView;
    }
}
