/*
 * Shows one fixture per row: the formatted match time, both team names and logos with separate
 * home and away placeholders, and a middle cell holding either the score or "VS". The state string
 * is turned into an int with TextFormatUtils.parseIntOrZero, and MatchUtils.isMatchStarted decides
 * which middle text applies.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataScheduleEntity;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.List;

public class DataScheduleAdapter extends BaseDataAdapter<DataScheduleEntity.DataScheduleItem> {
    public DataScheduleAdapter(List<DataScheduleEntity.DataScheduleItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_score_board_schedule_list, null);
        }
        DataScheduleEntity.DataScheduleItem item = items.get(position);
        if (item != null) {
            // match_time is passed through DateUtil.formatShortDateTime before it is displayed.
            ViewHelper.setText(convertView, R.id.tv_match_time, DateUtil.formatShortDateTime(item.getMatch_time()));
            ViewHelper.setText(convertView, R.id.tv_home_team_name, item.getHome_name());
            ViewHelper.loadImageScaled(convertView, R.id.iv_home_team_logo, item.getHome_icon(), R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);
            // A started match shows the home and away scores joined by a colon, so 2 and 1 give
            // "2:1"; otherwise the cell reads "VS".
            if (MatchUtils.isMatchStarted(TextFormatUtils.parseIntOrZero(item.getMatch_state()))) {
                ViewHelper.setText(convertView, R.id.tv_match_state, item.getHome_score() + ":" + item.getAway_score());
            } else {
                ViewHelper.setText(convertView, R.id.tv_match_state, "VS");
            }
            ViewHelper.loadImageScaled(convertView, R.id.iv_away_team_logo, item.getAway_icon(), R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setText(convertView, R.id.tv_away_team_name, item.getAway_name());
        }
        return convertView;
    }
}
