/*
 * Binds one team per row for the let-ball ranking. The logo is loaded scaled, with the default
 * team icon as placeholder, and then the team name, the total and seven single-value fields are
 * written as text into their columns. A click handler goes on the team area only when the adapter
 * has a listener.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataLetBallEntity;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.List;

public class DataLetBallAdapter extends BaseDataAdapter<DataLetBallEntity.DataLetBallItem> {
    public DataLetBallAdapter(List<DataLetBallEntity.DataLetBallItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated without a parent only when no recycled one is offered.
            convertView = inflater.inflate(R.layout.item_data_ranking_list_let_ball, null);
        }
        DataLetBallEntity.DataLetBallItem item = items.get(position);
        if (item != null) {
            ViewHelper.loadImageScaled(convertView, R.id.iv_team_logo, item.getTeam_icon(), R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, item.getTeam_name());
            ViewHelper.setText(convertView, R.id.tv_match_total, item.getTotal());
            ViewHelper.setText(convertView, R.id.tv_up, item.getS());
            ViewHelper.setText(convertView, R.id.tv_flat, item.getP());
            ViewHelper.setText(convertView, R.id.tv_down, item.getX());

            ViewHelper.setText(convertView, R.id.tv_win, item.getYp());
            ViewHelper.setText(convertView, R.id.tv_go, item.getZp());
            ViewHelper.setText(convertView, R.id.tv_lose, item.getSp());
            ViewHelper.setText(convertView, R.id.tv_only_win, item.getZs());
            // The handler is limited to linear_team and carries position and item, so the callback
            // knows which team was tapped; without a listener, none is attached.
            if (itemClickListener != null) {
                View view = ViewHelper.findView(convertView, R.id.linear_team);
                view.setOnClickListener(new ItemClickListener<DataLetBallEntity.DataLetBallItem>(position, item, itemClickListener));
            }
        }
        return convertView;
    }
}
