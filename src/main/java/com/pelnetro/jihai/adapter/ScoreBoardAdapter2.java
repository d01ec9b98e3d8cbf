/*
 * Renders a flat list of ScoreBoardRow objects as four kinds of list rows: group captions, table
 * headers, standings rows and fixture rows. getItemViewType reads each row's type, and
 * getViewTypeCount declares four types. Because of that, the list only hands back a recycled view
 * inflated from the same layout, and getView then refills it in place. setHighlightTeams stores up
 * to two team ids that getView compares against each standings row to tint those teams' rows.
 * Callers must refresh the list themselves for new ids to show, since setHighlightTeams does not
 * notify it.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataCupMatchEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 积分榜
 */
public class ScoreBoardAdapter2 extends BaseListAdapter<ScoreBoardAdapter2.ScoreBoardRow> {
    /**
     * These colours are resolved once, when the adapter is built, and reused for every standings
     * row.
     */
    private int textColor = CommonUtils.getColor(R.color.text_black_color);//积分榜中名次文字颜色
    private int bgColor = CommonUtils.getColor(R.color.transparent);//积分榜中名次背景颜色
    private int highlightBgColor = CommonUtils.getColor(R.color.match_hint_item_bg);//需高亮显示的行背景色

    /**
     * This is a drawable resource, not a colour, and it is restored on standings rows that are not
     * highlighted.
     */
    private int defaultItemBg = R.drawable.btn_item_white;

    public ScoreBoardAdapter2(List<ScoreBoardRow> entities) {
        super(entities);
    }

    private String highlightTeamIdFirst;
    private String highlightTeamIdSecond;

    /**
     * 设置需要高亮显示的两条行数据
     *
     * @param teamIdFirst  第一支球队id
     * @param teamIdSecond 第二支球队id
     */
    public void setHighlightTeams(String teamIdFirst, String teamIdSecond) {
        this.highlightTeamIdFirst = teamIdFirst;
        this.highlightTeamIdSecond = teamIdSecond;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, or a position outside it, falls back to type 0, the group caption.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position).type;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the four type values 0 to 3 so each type gets its own recycling pool. A
        // type outside that range matches no case in getView, which then returns convertView
        // unchanged.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ScoreBoardRow item = items.get(position);
        switch (getItemViewType(position)) {
            case 0://group
                // A view is inflated only when there is nothing to recycle. A recycled view
                // already has this type's layout because the type count keeps the pools apart.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_data_score_board_list_group, null);
                }
                if (item != null) {
                    ViewHelper.setTextOrInvisible(view, R.id.tv_group_name, item.groupName);
                }
                break;
            case 1://header
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_data_score_board_list_header, null);
                }
                if (item != null) {
                    ViewHelper.setTextOrInvisible(view, R.id.tv_team_group_title, item.headerTitle);
                }
                break;
            case 2:
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_data_score_board_list, null);
                }
                if (item != null) {
                    DataCupMatchEntity.DataCupScoreBoardItem scoreBoardItem = item.scoreBoardItem;
                    if (scoreBoardItem != null) {
                        // Every cell of a standings row is rewritten on each bind, so nothing from
                        // the team previously shown in a recycled view survives.
                        ViewHelper.setTextWithColor(view, R.id.shape_tv_ranking, scoreBoardItem.getRank(), textColor);
                        ViewHelper.setBackgroundRes(view, R.id.shape_tv_ranking, bgColor);
                        ViewHelper.loadImageScaled(view, R.id.iv_team_logo, scoreBoardItem.getTeam_icon(), R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
                        ViewHelper.setText(view, R.id.tv_team_name, scoreBoardItem.getTeam_name());
                        ViewHelper.setText(view, R.id.tv_session, scoreBoardItem.getTotal());
                        ViewHelper.setText(view, R.id.tv_session_win, scoreBoardItem.getS());
                        ViewHelper.setText(view, R.id.tv_session_flat, scoreBoardItem.getP());
                        ViewHelper.setText(view, R.id.tv_session_lose, scoreBoardItem.getF());
                        //进失球
                        ViewHelper.setText(view, R.id.tv_jin_shi_ball, scoreBoardItem.getDq() + "/" + scoreBoardItem.getSq());
                        ViewHelper.setText(view, R.id.tv_score, scoreBoardItem.getJh());
                        //按球队id高亮指定球队的行
                        if (!TextUtils.isEmpty(highlightTeamIdFirst) && highlightTeamIdFirst.equals(scoreBoardItem.getTeam_id())) {
                            // The first id is checked before the second, and a team matching
                            // either one gets the same highlight colour. An empty or null id never
                            // matches.
                            ViewHelper.setBackgroundColor(view, R.id.linear_item_data, highlightBgColor);
                        } else if (!TextUtils.isEmpty(highlightTeamIdSecond) && highlightTeamIdSecond.equals(scoreBoardItem.getTeam_id())) {
                            ViewHelper.setBackgroundColor(view, R.id.linear_item_data, highlightBgColor);
                        } else {
                            // The default background must be restored here. Otherwise a recycled
                            // view that once showed a highlighted team would keep the tint.
                            ViewHelper.setBackgroundRes(view, R.id.linear_item_data, defaultItemBg);
                        }
                    }
                }
                break;
            case 3:
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_data_score_board_schedule_list, null);
                }
                if (item != null) {
                    DataCupMatchEntity.DataCupScheduleItem scheduleItem = item.scheduleItem;
                    if (scheduleItem != null) {
                        // A fixture row shows the kick-off time, both team names and logos, and a
                        // centre cell whose text depends on the match state.
                        ViewHelper.setText(view, R.id.tv_match_time, DateUtil.formatShortDateTime(scheduleItem.getMatch_time()));
                        ViewHelper.setText(view, R.id.tv_home_team_name, scheduleItem.getHome_name());
                        ViewHelper.loadImageScaled(view, R.id.iv_home_team_logo, scheduleItem.getHome_icon(), R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);
                        String matchState = scheduleItem.getMatch_state();
                        // The state arrives as a string and is turned into an int before
                        // MatchUtils decides whether the match has started.
                        int state = TextFormatUtils.parseIntOrZero(matchState);
                        if (MatchUtils.isMatchStarted(state)) {//比赛开赛了,就显示比分
                            // Once the match has started, a non-empty explain text from
                            // parseScoreField fills the centre cell. Otherwise the cell shows the
                            // score; for example, home 2 and away 1 give "2:1".
                            String explain = MatchUtils.parseScoreField(scheduleItem.getExplain());//显示其他状态,如果有的话
                            if (!TextUtils.isEmpty(explain)) {
                                ViewHelper.setText(view, R.id.tv_match_state, explain);
                            } else {
                                ViewHelper.setText(view, R.id.tv_match_state, scheduleItem.getHome_score() + ":" + scheduleItem.getAway_score());
                            }
                        } else {//未开赛
                            // Matches that have not started show "VS" instead of a score.
                            ViewHelper.setText(view, R.id.tv_match_state, "VS");
                        }
                        ViewHelper.loadImageScaled(view, R.id.iv_away_team_logo, scheduleItem.getAway_icon(), R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
                        ViewHelper.setText(view, R.id.tv_away_team_name, scheduleItem.getAway_name());
                    }
                }
                break;
        }
        return view;
    }

    /**
     * 排名行数据类:每一行可能是一组的标题,也可能是表格头,还可能是正常的数据行或比赛日程行
     */
    public static class ScoreBoardRow implements Serializable {
        /**
         * The type picks the layout in getView and the field that is read: 0 uses groupName, 1
         * headerTitle, 2 scoreBoardItem and 3 scheduleItem.
         */
        public int type;//0-group,1-header,2-正常数据 3:比赛日程数据
        public String groupName;//分组名
        public String headerTitle;//表格头
        public DataCupMatchEntity.DataCupScoreBoardItem scoreBoardItem;//本行排名数据,可能没有
        /**
         * Not read anywhere in this adapter.
         */
        public String extra;//额外信息
        public DataCupMatchEntity.DataCupScheduleItem scheduleItem;//比赛日程项
    }
}
