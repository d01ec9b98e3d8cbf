/*
 * Binds system message rows, each showing an optional image, the message content and its time.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.SystemMsgEntity;

import java.util.List;

public class SystemMsgAdapter extends BaseDataAdapter<SystemMsgEntity.SystemMsgItem> {

    public SystemMsgAdapter(List<SystemMsgEntity.SystemMsgItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_system_msg, parent, false);
        }
        SystemMsgEntity.SystemMsgItem item = getItem(position);
        if (item != null) {
            // Only the first row shows the top divider; GONE is set explicitly because a recycled
            // view may have been row 0.
            ViewHelper.setViewVisibility(convertView, R.id.view_top_divider, position == 0 ? View.VISIBLE : View.GONE);
            ViewHelper.loadImageOrGone(convertView, R.id.image, item.getImg(), false);
            ViewHelper.setText(convertView, R.id.content, item.getContent());
            ViewHelper.setText(convertView, R.id.time, item.getCtime());
        }
        return convertView;
    }
}
