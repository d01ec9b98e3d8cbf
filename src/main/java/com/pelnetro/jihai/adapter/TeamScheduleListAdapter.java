/*
 * Shows a team's schedule as league groups, each a title row above match rows. A match row shows
 * kickoff time, round or grouping, both teams, and either the score with a status or a follow
 * icon, depending on match state. getChildView builds each row in full from its item.
 * startLiveRefresh then drives a one-second timer whose ticks run refreshLiveScores, which walks
 * only the rows on screen in the ListView given to setListView and rewrites their scores and
 * status in place. The score separator blinks for matches in the first or second half, and
 * stopLiveRefresh cancels the timer.
 */
package com.pelnetro.jihai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.TeamScheduleListEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamScheduleListAdapter extends GroupedAdapter<String, TeamScheduleListEntity.TeamScheduleListItem> {

    //  状态及比分颜色
    private final int hintColor = CommonUtils.getColor(R.color.text_hint_color);
    private final int redColor = CommonUtils.getColor(R.color.text_red_color);
    private final int blueColor = CommonUtils.getColor(R.color.text_blue_color);
    private final int blackColor = CommonUtils.getColor(R.color.text_black_color);

    /**
     * Created lazily by startLiveRefresh and set back to null when it runs to the end, so the next
     * start builds a new one.
     */
    private CountdownTimer countDownHelper;
    /**
     * Needed by refreshLiveScores to find the rows on screen; while it is null, each tick does
     * nothing.
     */
    private ListView listView;

    public TeamScheduleListAdapter(Context context, List<String> leagueNames, List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> scheduleLists) {
        super(context, leagueNames, scheduleLists);
    }

    @Override
    public View getGroupView(int groupPosition, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.item_team_data_list_type_title, null);
        }
        ViewHelper.setText(view, R.id.tv_title_name, (String) getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_team_schedule_list, null);
        }
        TeamScheduleListEntity.TeamScheduleListItem item = (TeamScheduleListEntity.TeamScheduleListItem) getChild(groupPosition, childPosition);
        if(item != null) {
            String matchTime = DateUtil.formatShortDateTime(item.getMatch_time());
            ViewHelper.setText(view, R.id.tv_match_time, matchTime);
            String matchInfo = item.getSclass_name();
            // A positive round takes priority over grouping, so round "5" appends 第5轮 to the
            // competition name. With round 0, the grouping text is appended instead if there is
            // any.
            if(TextFormatUtils.parseIntOrZero(item.getRound()) > 0) {
                matchInfo += "第" + item.getRound() + "轮";
            } else if(!TextUtils.isEmpty(item.getGrouping())) {
                matchInfo += item.getGrouping();
            }
            ViewHelper.setText(view, R.id.tv_match_info, matchInfo);
            ViewHelper.setText(view, R.id.tv_home_team_name, item.getHome_team_name());
            ViewHelper.loadImageScaled(view, R.id.iv_home_team_logo, item.getHome_team_icon(), R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);

            // Every optional part is reset first so a recycled row does not keep the
            // state-specific parts of the match it showed before. The branches below then turn on
            // only what their state needs.
            ViewHelper.setViewVisibility(view, R.id.tv_match_special_state, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_match_state, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_match_state_flag, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.linear_match_score, View.VISIBLE);
            ViewHelper.setViewVisibility(view, R.id.icon_follow_state, View.GONE);

            int matchState = TextFormatUtils.parseIntOrZero(item.getMatch_state());
            if (MatchUtils.isMatchStarted(matchState)) {
                // Among started matches, only in-progress ones get a status line, while every
                // started match shows its score.
                if (MatchUtils.isInProgress(matchState)) {
                    // 显示正在进行的比赛状态
                    ViewHelper.setViewVisibility(view, R.id.tv_match_state, View.VISIBLE);
                    if (MatchUtils.isFirstOrSecondHalf(matchState)) {
                        ViewHelper.setViewVisibility(view, R.id.tv_match_state_flag, View.VISIBLE);
                    }
                    ViewHelper.setTextWithColor(view, R.id.tv_match_state, MatchUtils.getStatusText(matchState, item.matchActualStartTime,0), getStateColor(matchState, 0));
                }

                // 显示比分
                ViewHelper.setText(view, R.id.tv_home_score, item.getHome_score());
                ViewHelper.setText(view, R.id.tv_away_score, item.getGuest_score());
                ViewHelper.setTextWithColor(view, R.id.tv_score_divider, ":", blackColor);
            } else if(MatchUtils.isPending(matchState)) {
                // 比赛未开始，显示是否订阅
                ViewHelper.setViewVisibility(view, R.id.linear_match_score, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.icon_follow_state, View.VISIBLE);
                // An is_sub value of "1" shows the collected icon; any other value, including
                // null, shows the uncollected one.
                if ("1".equals(item.getIs_sub())) {
                    ViewHelper.setIconTextRes(view, R.id.icon_follow_state, R.string.ic_have_collect);
                } else {
                    ViewHelper.setIconTextRes(view, R.id.icon_follow_state, R.string.ic_not_collect);
                }
            } else {
                // 其他状态
                if(!MatchUtils.isUnknownStatus(matchState)) {
                    ViewHelper.setViewVisibility(view, R.id.tv_match_special_state, View.VISIBLE);
                    ViewHelper.setTextWithColor(view, R.id.tv_match_special_state, MatchUtils.getStatusText(matchState, item.matchActualStartTime,0), getStateColor(matchState, 0));
                }
                // Interrupted matches keep their score; every other state here falls back to the
                // follow icon, as pending matches do.
                if (MatchUtils.isInterrupted(matchState)) {
                    // 显示比分
                    ViewHelper.setText(view, R.id.tv_home_score, item.getHome_score());
                    ViewHelper.setText(view, R.id.tv_away_score, item.getGuest_score());
                    ViewHelper.setTextWithColor(view, R.id.tv_score_divider, ":", blackColor);
                } else {
                    // 不显示比分，显示是否订阅
                    ViewHelper.setViewVisibility(view, R.id.linear_match_score, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.icon_follow_state, View.VISIBLE);
                    if ("1".equals(item.getIs_sub())) {
                        ViewHelper.setIconTextRes(view, R.id.icon_follow_state, R.string.ic_have_collect);
                    } else {
                        ViewHelper.setIconTextRes(view, R.id.icon_follow_state, R.string.ic_not_collect);
                    }
                }
            }

            ViewHelper.loadImageScaled(view, R.id.iv_away_team_logo, item.getGuest_team_icon(), R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setText(view, R.id.tv_away_team_name, item.getGuest_team_name());

            // The click listener is attached to the follow icon only and is built from the child
            // position and that league's list.
            if(this.itemClickListener != null) {
                View vv = ViewHelper.findView(view, R.id.icon_follow_state);
                vv.setOnClickListener(new ItemClickListener<>(childPosition, getChildList(groupPosition), itemClickListener));
            }
        }
        return view;
    }

    /**
     * 获取状态文字颜色
     */
    private int getStateColor(int state, int cardState) {
        // Maps state to a color: -14 to -10 give hint, -1, 1, 3 and 4 give red, 2 gives blue, 0
        // gives blue only when cardState is 1, and anything else gives hint. Callers here always
        // pass cardState 0, so state 0 shows in the hint color.
        int color;
        switch (state) {
            case -14:
            case -13:
            case -12:
            case -11:
            case -10:
                color = hintColor;
                break;
            case -1:
            case 1:
            case 3:
            case 4:
                color = redColor;
                break;
            case 0:
                if (cardState == 1) {
                    color = blueColor;
                } else {
                    color = hintColor;
                }
                break;
            case 2:
                color = blueColor;
                break;
            default:
                color = hintColor;
                break;
        }
        return color;
    }

    /**
     * 开始Live数据刷新
     */
    public void startLiveRefresh() {
        // When no match is in the first or second half, the timer is stopped instead of started.
        if (!hasLiveMatch()) {
            stopLiveRefresh();
        } else {
            if(countDownHelper == null) {
                //  每秒刷新一次，最长 24 小时
                countDownHelper = new CountdownTimer(24 * 60 * 60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        refreshLiveScores();
                    }
                    @Override
                    public void onFinish() {
                        countDownHelper = null;
                    }
                };
            }
            //  重新开始计时
            countDownHelper.cancel();
            countDownHelper.start();
        }
    }

    /**
     * 停止数据刷新
     */
    public void stopLiveRefresh() {
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
    }

    /**
     * 各联赛的赛程列表（即适配器的数据）
     */
    public List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> getChildGroups() {
        // Unchecked cast of the inherited items field to the per-league list shape.
        return (List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>>) items;
    }

    /**
     * 设置对应的listView (刷新使用)
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * 判断是否正在进行比赛 : 上半场/下半场 状态
     */
    private boolean hasLiveMatch() {
        // Returns true at the first item whose parsed state is first or second half; null or empty
        // league lists are skipped.
        if (isEmpty()) {
            return false;
        }
        List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> scheduleLists = this.getChildGroups();
        if (scheduleLists == null || scheduleLists.isEmpty()) {
            return false;
        }
        for (ArrayList<TeamScheduleListEntity.TeamScheduleListItem> scheduleList : scheduleLists) {
            if ((scheduleList != null) && (scheduleList.size() > 0)) {
                for (TeamScheduleListEntity.TeamScheduleListItem item : scheduleList) {
                    int state = TextFormatUtils.parseIntOrZero(item.getMatch_state());
                    if (MatchUtils.isFirstOrSecondHalf(state)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 刷新可见项的比分及状态
     */
    private void refreshLiveScores() {
        // The do/while(false) lets each guard break straight to the end without nested ifs; the
        // body runs once per tick.
        do {
            if (this.isEmpty() || this.listView == null) {
                break;
            }
            int headerViewsCount = this.listView.getHeaderViewsCount();
            int visibleItemCount = this.listView.getChildCount();
            int firstVisibleItemPosition = this.listView.getFirstVisiblePosition();
            int dataIndex;
            // While header views are still on screen, data starts at index 0 and those headers are
            // taken out of the child count. For example, 2 headers, first visible position 0 and
            // 10 children give 8 data rows starting at child 2. With first visible position 5, no
            // header shows and dataIndex is 3.
            if (firstVisibleItemPosition < headerViewsCount) {
                dataIndex = 0;
                visibleItemCount -= (headerViewsCount - firstVisibleItemPosition);
            } else {
                dataIndex = firstVisibleItemPosition - headerViewsCount;
            }

            for (int i = 0; i < visibleItemCount; i++) {
                View itemView;
                View listChild;
                if (firstVisibleItemPosition < headerViewsCount) {
                    listChild = this.listView.getChildAt((headerViewsCount - firstVisibleItemPosition) + i);//list中的封装view,可视范围
                } else {
                    listChild = this.listView.getChildAt(i);
                }

                if (listChild != null) {
                    itemView = listChild;
                } else {
                    // A missing child or an index past getCount ends the walk, since every later
                    // row would fail the same check.
                    break;
                }

                int itemIndex = dataIndex + i;
                if (itemIndex >= this.getCount()) {
                    break;
                }
                // The flat visible index is turned into a group and child position before the item
                // is looked up.
                int groupPosition = this.getGroupPosition(itemIndex);
                int childPosition = this.getChildPosition(itemIndex);
                TeamScheduleListEntity.TeamScheduleListItem item = (TeamScheduleListEntity.TeamScheduleListItem) getChild(groupPosition, childPosition);
                if (item == null) {
                    break;
                }

                TextView scoreDivider = (TextView) ViewHelper.findView(itemView, R.id.tv_score_divider);
                // Rows whose view has no score divider are skipped, but the walk goes on.
                if (scoreDivider == null) {
                    continue;
                }

                ViewHelper.setText(itemView, R.id.tv_home_score, item.getHome_score());
                ViewHelper.setText(itemView, R.id.tv_away_score, item.getGuest_score());
                // The live flag is hidden first and turned back on only for matches in the first
                // or second half.
                ViewHelper.setViewVisibility(itemView, R.id.tv_match_state_flag, View.GONE);

                int state = TextFormatUtils.parseIntOrZero(item.getMatch_state());
                if (MatchUtils.isInProgress(state)) {
                    ViewHelper.setViewVisibility(itemView, R.id.tv_match_state, View.VISIBLE);
                    ViewHelper.setTextWithColor(itemView, R.id.tv_match_state, MatchUtils.getStatusText(state, item.matchActualStartTime, 0), getStateColor(state, 0));
                    if (MatchUtils.isFirstOrSecondHalf(state)) {//正在进行的比赛
                        ViewHelper.setViewVisibility(itemView, R.id.tv_match_state_flag, View.VISIBLE);
                        // Flipping the separator between red and black on each one-second tick
                        // makes it blink; other in-progress states reset it to black.
                        if (scoreDivider.getCurrentTextColor() == redColor) {
                            scoreDivider.setTextColor(blackColor);
                        } else {
                            scoreDivider.setTextColor(redColor);
                        }
                    } else {
                        scoreDivider.setTextColor(blackColor);
                    }
                } else {
                    // Rows that are no longer in progress lose their status line, and their score
                    // divider goes back to black.
                    ViewHelper.setViewVisibility(itemView, R.id.tv_match_state, View.GONE);
                    scoreDivider.setTextColor(blackColor);
                }
            }
        } while (false);
    }

}
