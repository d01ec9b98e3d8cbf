/*
 * Fills one ranking row per team from a DataDaxiaoItem. The logo is loaded scaled, with the
 * default team icon as placeholder, and then the total, three count fields and three rate fields
 * are written as text. A click handler is attached to the team area only when a listener has been
 * set on the adapter.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataDaxiaoEntity;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.List;

public class DataDaxiaoAdapter extends BaseDataAdapter<DataDaxiaoEntity.DataDaxiaoItem> {
    public DataDaxiaoAdapter(List<DataDaxiaoEntity.DataDaxiaoItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, and only when no recycled row is offered.
            convertView = inflater.inflate(R.layout.item_data_ranking_list_daxiao, null);
        }
        DataDaxiaoEntity.DataDaxiaoItem item = items.get(position);
        if (item != null) {
            ViewHelper.loadImageScaled(convertView, R.id.iv_team_logo, item.getTeam_icon(), R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, item.getTeam_name());
            ViewHelper.setText(convertView, R.id.tv_match_count, item.getTotal());
            ViewHelper.setText(convertView, R.id.tv_match_big_count, item.getD());
            ViewHelper.setText(convertView, R.id.tv_match_go_count, item.getZ());
            ViewHelper.setText(convertView, R.id.tv_match_small_count, item.getX());

            ViewHelper.setText(convertView, R.id.tv_match_big_rate, item.getDl());
            ViewHelper.setText(convertView, R.id.tv_match_go_rate, item.getZl());
            ViewHelper.setText(convertView, R.id.tv_match_small_rate, item.getXl());

            // Only the linear_team area gets the handler, which wraps position and item so the
            // callback learns which row was tapped; with no listener set, no handler is attached.
            if (itemClickListener != null) {
                View view = ViewHelper.findView(convertView, R.id.linear_team);
                view.setOnClickListener(new ItemClickListener<DataDaxiaoEntity.DataDaxiaoItem>(position, item, itemClickListener));
            }
        }
        return convertView;
    }
}
