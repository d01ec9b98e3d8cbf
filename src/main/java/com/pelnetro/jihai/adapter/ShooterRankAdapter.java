/*
 * Draws a top-scorer ranking. Each row shows the rank, player, team logo and name, total goals,
 * and home and away goals. The top three ranks get a red badge, and a click listener, when set,
 * goes on the team area with the row's position and item.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataShooterEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

/**
 * 射手榜
 */
public class ShooterRankAdapter extends BaseListAdapter<DataShooterEntity.DataShooterItem> {

    /** 白色字体 */
    private int whiteTextColor = CommonUtils.getColor(R.color.text_white_color);

    /** 黑色字体 */
    private int blackTextColor = CommonUtils.getColor(R.color.text_black_color);

    /** 红色背景 */
    private int redColor = CommonUtils.getColor(R.color.red);

    /** 透明背景 */
    private int transparentColor = CommonUtils.getColor(R.color.transparent);

    public ShooterRankAdapter(List<DataShooterEntity.DataShooterItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_ranking_list_shooter, null);
        }

        // Reads the list directly, so the position must be in range.
        DataShooterEntity.DataShooterItem item = items.get(position);
        if (item != null) {
            String rank = item.getRank();
            // Ranks are compared as strings, so only exactly "1", "2" or "3" get the red badge;
            // "01" or "10" do not.
            if ("1".equals(rank) || "2".equals(rank) || "3".equals(rank)) {
                ViewHelper.setTextWithColor(convertView, R.id.shape_tv_ranking, item.getRank(), whiteTextColor);
                ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_ranking, redColor);
            } else {
                // Resetting the color and background here keeps a recycled row that once showed a
                // top-three rank from keeping the red badge.
                ViewHelper.setTextWithColor(convertView, R.id.shape_tv_ranking, item.getRank(), blackTextColor);
                ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_ranking, transparentColor);
            }
            ViewHelper.setText(convertView, R.id.tv_player_name, item.getPlayer_name());
            ViewHelper.loadImageScaled(convertView, R.id.iv_team_logo, item.getTeam_icon(), R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, item.getTeam_name());
            ViewHelper.setText(convertView, R.id.tv_total_goal, item.getScore());

            ViewHelper.setText(convertView, R.id.tv_home_goal, item.getHome_score());
            ViewHelper.setText(convertView, R.id.tv_away_goal, item.getAway_score());

            // A new listener is made on each bind with this row's position and item, so a recycled
            // view reports the row it now shows.
            if (itemClickListener != null) {
                View btn = ViewHelper.findView(convertView, R.id.linear_team);
                btn.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
            }
        }

        return convertView;
    }
}
