/*
 * Shows a cup schedule as one flat list that mixes group header rows and match rows, each
 * ScheduleRow carrying a viewType that selects its layout. getItemViewType reads that stored type
 * so the list view recycles a view only into a row of the same layout. getView binds type 0 to the
 * group name, and type 1 to the match time, team names and logos and a state cell. The state cell
 * shows a score for started matches and "VS" otherwise.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataCupMatchEntity;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.List;

public class DataScheduleAdapter2 extends BaseDataAdapter<DataScheduleAdapter2.ScheduleRow> {

    public DataScheduleAdapter2(List<ScheduleRow> list) {
        super(list);
    }

    /**
     * With viewType 0 only groupName is read; with viewType 1 only scheduleItem is read.
     */
    public static class ScheduleRow {
        public int viewType;
        public String groupName;
        public DataCupMatchEntity.DataCupScheduleItem scheduleItem;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position falls back to 0, the group header type.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position).viewType;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value returned by getItemViewType to lie from 0 to
        // getViewTypeCount() - 1, so stored viewType values must stay below 4.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getItemViewType this lookup has no guard, so items must contain position whenever
        // a row is drawn.
        final ScheduleRow row = items.get(position);
        View v = convertView;
        switch (getItemViewType(position)) {
            case 0: //group view
                // Reusing convertView without checking its layout relies on the list view passing
                // back only a view of the same type.
                if (v == null) {
                    v = inflater.inflate(R.layout.item_data_schedule_list_group, null);
                }
                if (row != null) {
                    ViewHelper.setTextOrInvisible(v, R.id.tv_group_name, row.groupName);
                }
                break;
            case 1: //child view, etc. data
                if (v == null) {
                    v = inflater.inflate(R.layout.item_data_score_board_schedule_list, null);
                }
                if (row != null) {
                    DataCupMatchEntity.DataCupScheduleItem scheduleItem = row.scheduleItem;
                    if (scheduleItem != null) {
                        //match time
                        ViewHelper.setText(v, R.id.tv_match_time, DateUtil.formatShortDateTime(scheduleItem.getMatch_time()));

                        //home team name
                        ViewHelper.setText(v, R.id.tv_home_team_name, scheduleItem.getHome_name());
                        ViewHelper.loadImageScaled(v, R.id.iv_home_team_logo, scheduleItem.getHome_icon(), R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);

                        //match state
                        int state = TextFormatUtils.parseIntOrZero(scheduleItem.getMatch_state());
                        boolean ret = MatchUtils.isMatchStarted(state);
                        if (ret) {
                            // Started matches prefer the text MatchUtils extracts from the explain
                            // field; when that text is empty the raw scores are joined, so 2 and 1
                            // show as "2:1".
                            String content = MatchUtils.parseScoreField(scheduleItem.getExplain());
                            if (!TextUtils.isEmpty(content)) {
                                ViewHelper.setText(v, R.id.tv_match_state, content);
                            } else {
                                ViewHelper.setText(v, R.id.tv_match_state, scheduleItem.getHome_score() + ":" + scheduleItem.getAway_score());
                            }
                        } else {
                            // A match that has not started shows the placeholder "VS" instead of a
                            // score.
                            ViewHelper.setText(v, R.id.tv_match_state, "VS");
                        }

                        //away team logo
                        ViewHelper.loadImageScaled(v, R.id.iv_away_team_logo, scheduleItem.getAway_icon(), R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);

                        //away team name
                        ViewHelper.setText(v, R.id.tv_away_team_name, scheduleItem.getAway_name());
                    }
                }
                break;
        }
        return v;
    }
}
