/*
 * Turns one e-sport match summary into an expandable list with up to three groups: per-map live
 * scores, a head-to-head win tally, and recent records for each team. bindData builds typed child
 * items and hands groups and children to the base adapter. getChildView and getGroupView then pick
 * a layout from each item's type id and fill it from the precomputed fields. Team names, logos and
 * the game type come from params, so setParams should be called before bindData. The same-side
 * toggle in the recent-records header re-filters the saved home and away histories and replaces
 * that group's children.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.entity.json.ESportDetailSummaryEntity;
import com.pelnetro.jihai.entity.match.ESportParams;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.EsportUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.ClashBarView;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 电竞详情专用的列表Adapter，只需要{@link #bindData}方法即可展示全部数据。
 * {@link #setParams}设置赛事参数，{@link #getGameType()}这个最核心的参数，以便
 * 确定是什么比赛，从而展示什么数据。
 *
 * @see #getGameType()
 * @see #setParams(ESportParams)
 */
public class EsportDetailAdapter extends BaseExpandableAdapter {
    /**
     * Source of team names, logos and game type; when it is null the getters fall back to empty
     * strings and game type 0.
     */
    private ESportParams params;

    /**
     * 近期战绩是否只显示同主客场的比赛
     */
    private boolean checkedSameSide;

    /**
     * 近期战绩主客队交锋记录，用以计算同方战绩
     *
     * @see #checkedSameSide 默认为false
     */
    private List<ESportDetailSummaryEntity.VsHistoryEntity> homeVsHistory, awayVsHistory;

    /**
     * Resolved once per adapter. Red marks a win and green a loss, in both the map rows and the
     * recent-record rows. Blue marks a drawn recent record, and white marks the neutral side or a
     * drawn map.
     */
    private final int redColor = CommonUtils.getColor(R.color.text_dark_red_color);
    private final int blueColor = CommonUtils.getColor(R.color.text_dark_blue_color);
    private final int greenColor = CommonUtils.getColor(R.color.text_dark_green_color);
    private final int whiteColor = CommonUtils.getColor(R.color.text_dark_white_color);

    /**
     * Both base constructor arguments are null, so the adapter starts empty until bindData
     * supplies groups and children.
     */
    public EsportDetailAdapter() {
        super(null, null);
    }

    @Override
    public int getGroupTypeCount() {
        // Type 0 is a plain header. Type 1 adds the middle area with the same-side toggle, and
        // only the recent-records group is created with type 1.
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is inflated without a parent, and a recycled header is reused as is.
            convertView = inflater.inflate(R.layout.esport_detail_list_group, null);
        }
        // Visibility is set on every call because a recycled header may come from a group of the
        // other type.
        switch (getGroupType(groupPosition)) {
            case 0:
                ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.GONE);
                break;
            case 1:
                ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.VISIBLE);
                bindSameSideToggle(groupPosition, isExpanded, convertView, parent);
                break;
        }
        // Every group built in this class is a NormalExpandGroup, so the cast holds for data from
        // bindData.
        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (group != null) {
            IconTextView iconView = (IconTextView) ViewHelper.findView(convertView, R.id.expand);
            if (iconView != null) {
                // The arrow follows the group's stored isExpand flag, not the isExpanded argument.
                if (group.isExpand) {
                    iconView.setIconText(R.string.ic_group_expand);
                    iconView.setTextSize(expandedTextSize);
                } else {
                    iconView.setIconText(R.string.ic_group_close);
                    iconView.setTextSize(collapsedTextSize);
                }
            }
            ViewHelper.setText(convertView, R.id.title, group.title);
        }
        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        // Child type ids match the ids given to the item constructors: 0 map score row, 1
        // head-to-head summary, 2 team record summary, 3 record list title, 4 record row.
        return 5;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each builder reuses convertView when it is non-null, so a recycled view must have come
        // from the same child type.
        switch (getChildType(groupPosition, childPosition)) {
            // 即时数据
            case 0:
                convertView = getImmediateDataView(groupPosition, childPosition, isLastChild, convertView,
                        parent);
                break;
            // 历史交战子布局
            case 1:
                convertView = getVsHistoryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            // 近期战绩综合信息子布局
            case 2:
                convertView = getRecentSummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            // 近期战绩列表标题布局
            case 3:
                convertView = getRecentTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            // 近期战绩列表子布局
            case 4:
                convertView = getRecentItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * Redraws the sticky header for the group currently at the top so it matches that group's own
     * header, including the toggle for the recent-records group.
     */
    @Override
    public void configureHeader(StickyTopExpandableListView view, View headerView, int groupPosition, int
            childPosition, int positionInList, boolean isExpanded) {
        if (headerView != null) {
            switch (getGroupType(groupPosition)) {
                case 0:
                    ViewHelper.setViewVisibility(headerView, R.id.group_middle, View.GONE);
                    // Type 0 headers have nothing to click, so the list's click views are cleared.
                    // Otherwise a toggle registered earlier would stay active.
                    view.setClickViews(null, null, null);
                    break;
                case 1:
                    ViewHelper.setViewVisibility(headerView, R.id.group_middle, View.VISIBLE);
                    // Registers the toggle as the header's clickable view so taps on the pinned
                    // header reach it.
                    view.setClickViews(ViewHelper.findView(headerView, R.id.checked_home_away_same), null,
                            null);
                    bindSameSideToggle(groupPosition, isExpanded, headerView, null);
                    break;
            }
            NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
            if (group != null) {
                // Unlike getGroupView, the header hides an empty title and keeps the subtitle's
                // space when it is empty.
                ViewHelper.setTextOrGone(headerView, R.id.title, group.title);
                ViewHelper.setTextOrInvisible(headerView, R.id.subtitle, group.subTitle);
            }
            // Re-measures at the current exact width so the changed texts are laid out before the
            // header is drawn.
            headerView.measure(View.MeasureSpec.makeMeasureSpec(headerView.getWidth(), View.MeasureSpec
                    .EXACTLY), headerView.getHeight());
            IconTextView iconView = (IconTextView) ViewHelper.findView(headerView, R.id.expand);
            if (iconView != null) {
                if (isExpanded) {
                    iconView.setIconText(R.string.ic_group_expand);
                    iconView.setTextSize(expandedTextSize);
                } else {
                    iconView.setIconText(R.string.ic_group_close);
                    iconView.setTextSize(collapsedTextSize);
                }
            }
        }
    }

    /**
     * Shared by the group row and the sticky header, so both show the same checkedSameSide state
     * and rebuild the same group when tapped.
     */
    private void bindSameSideToggle(final int groupPosition, boolean isExpanded, View view,
                                    ViewGroup parent) {
        if (view != null) {
            ViewHelper.setViewVisibility(view, R.id.checked_home_away_same, View.VISIBLE);
            final CheckedTextView toggle = (CheckedTextView) ViewHelper.findView(view, R.id
                    .checked_home_away_same);
            // The state is set from the field on each bind, so a recycled or pinned header never
            // shows a stale check mark.
            toggle.setChecked(checkedSameSide);
            toggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // CheckedTextView does not toggle itself on click, so the new state is
                    // computed and applied here, then stored in the field.
                    boolean checked = !toggle.isChecked();
                    toggle.setChecked(checked);
                    checkedSameSide = checked;
                    // Rebuilds the children from the histories saved by addRecentRecordGroup, in
                    // the same home-then-away order used at first bind. If both histories are null
                    // or empty, the group is given an empty list.
                    List<BaseTypeItem> itemList = new ArrayList<BaseTypeItem>();
                    addHomeRecords(itemList, homeVsHistory, checkedSameSide);
                    addAwayRecords(itemList, awayVsHistory, checkedSameSide);
                    // Replaces only the children of the group that was tapped, which is the type 1
                    // recent-records group.
                    EsportDetailAdapter.this.setChildren(groupPosition, itemList);
                }
            });
        }
    }

    /**
     * 即时数据布局类型
     */
    private View getImmediateDataView(int groupPosition, int childPosition, boolean isLastChild, View view,
                                      ViewGroup parent) {
        // Game types 1, 2, 4 and 6 have their own layouts. Any other value, including 0 when
        // params is unset, gets the first layout but no data is bound into it.
        final int gameType = getGameType();
        switch (gameType) {
            case 1:
                // A recycled view is kept as is, so its layout matches only while the game type
                // stays the same between binds.
                if (view == null) {
                    view = inflater.inflate(R.layout.esport_detail_immediate_data_item_csgo, null);
                }
                break;
            case 2:
                if (view == null) {
                    view = inflater.inflate(R.layout.esport_detail_immediate_data_item_lol, null);
                }
                break;
            case 4:
                if (view == null) {
                    view = inflater.inflate(R.layout.esport_detail_immediate_data_item_dota, null);
                }
                break;
            case 6:
                if (view == null) {
                    view = inflater.inflate(R.layout.esport_detail_immediate_data_item_storm_heroes, null);
                }
                break;
            default:
                if (view == null) {
                    view = inflater.inflate(R.layout.esport_detail_immediate_data_item_csgo, null);
                }
                break;
        }
        ScoreRoundItem item = (ScoreRoundItem) getChild(groupPosition, childPosition);
        if (item != null) {
            // There is no default branch, so rows for other game types keep whatever the inflated
            // or recycled view already shows.
            switch (gameType) {
                case 1:
                    bindCsgoRow(view, item);
                    break;
                case 2:
                    bindLolRow(view, item);
                    break;
                case 4:
                    bindDotaRow(view, item);
                    break;
                case 6:
                    bindHotsRow(view, item);
                    break;
            }
        }
        return view;
    }

    /**
     * Binds a map row for game type 1. The first-half and second-half values go into the kill and
     * die views. The home side shows the T icon and then the CT icon, and the away side shows them
     * in reverse order.
     */
    private void bindCsgoRow(View view, ScoreRoundItem item) {
        final ESportDetailSummaryEntity.EventScoreRoundsEntity entity = item.entity;
        if (entity != null) {
            ViewHelper.setText(view, R.id.tv_round, item.roundLabel);
            ViewHelper.setText(view, R.id.tv_home_name, getHomeName());
            ViewHelper.setText(view, R.id.tv_home_kill_count, entity.getHome_first_half());
            ViewHelper.setText(view, R.id.tv_home_die_count, entity.getHome_second_half());
            ViewHelper.setImageRes(view, R.id.iv_home_kill, R.drawable.esport_ic_csgo_t_dark);
            ViewHelper.setImageRes(view, R.id.iv_home_die, R.drawable.esport_ic_csgo_ct_dark);
            // The score is numeric and is concatenated to a string. Its color comes from
            // addScoreRoundGroup: red for the map winner and green for the loser.
            ViewHelper.setTextWithColor(view, R.id.tv_home_score, entity.getHome_score() + "", item.homeColor);

            ViewHelper.setText(view, R.id.tv_away_name, getAwayName());
            ViewHelper.setText(view, R.id.tv_away_kill_count, entity.getAway_first_half());
            ViewHelper.setText(view, R.id.tv_away_die_count, entity.getAway_second_half());
            ViewHelper.setImageRes(view, R.id.iv_away_kill, R.drawable.esport_ic_csgo_ct_dark);
            ViewHelper.setImageRes(view, R.id.iv_away_die, R.drawable.esport_ic_csgo_t_dark);
            ViewHelper.setTextWithColor(view, R.id.tv_away_score, entity.getAway_score() + "", item.awayColor);
        }
    }

    /**
     * Binds a map row for game type 4. Gold goes into the experience view, followed by towers,
     * barracks and aegis counts, and the score goes into the kill count view.
     */
    private void bindDotaRow(View view, ScoreRoundItem item) {
        final ESportDetailSummaryEntity.EventScoreRoundsEntity entity = item.entity;
        if (entity != null) {
            ViewHelper.setText(view, R.id.tv_round, item.roundLabel);
            ViewHelper.setText(view, R.id.tv_home_name, getHomeName());
            ViewHelper.setText(view, R.id.tv_home_experience, entity.getHome_gold());
            ViewHelper.setText(view, R.id.tv_home_towers_count, entity.getHome_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_home_barracks_count, entity.getHome_barracks_destroyed());
            ViewHelper.setText(view, R.id.tv_home_shield_count, entity.getHome_aegis_obtained());
            ViewHelper.setText(view, R.id.tv_home_kill_count, entity.getHome_score() + "");

            ViewHelper.setText(view, R.id.tv_away_name, getAwayName());
            ViewHelper.setText(view, R.id.tv_away_experience, entity.getAway_gold());
            ViewHelper.setText(view, R.id.tv_away_towers_count, entity.getAway_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_away_barracks_count, entity.getAway_barracks_destroyed());
            ViewHelper.setText(view, R.id.tv_away_shield_count, entity.getAway_aegis_obtained());
            ViewHelper.setText(view, R.id.tv_away_kill_count, entity.getAway_score() + "");
        }
    }

    /**
     * Binds a map row for game type 2, the same as type 4 but with dragon kills in place of
     * barracks and aegis.
     */
    private void bindLolRow(View view, ScoreRoundItem item) {
        final ESportDetailSummaryEntity.EventScoreRoundsEntity entity = item.entity;
        if (entity != null) {
            ViewHelper.setText(view, R.id.tv_round, item.roundLabel);
            ViewHelper.setText(view, R.id.tv_home_name, getHomeName());
            ViewHelper.setText(view, R.id.tv_home_experience, entity.getHome_gold());
            ViewHelper.setText(view, R.id.tv_home_towers_count, entity.getHome_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_home_dragon_kill_count, entity.getHome_dragon_kills());
            ViewHelper.setText(view, R.id.tv_home_kill_count, entity.getHome_score() + "");

            ViewHelper.setText(view, R.id.tv_away_name, getAwayName());
            ViewHelper.setText(view, R.id.tv_away_experience, entity.getAway_gold());
            ViewHelper.setText(view, R.id.tv_away_towers_count, entity.getAway_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_away_dragon_kill_count, entity.getAway_dragon_kills());
            ViewHelper.setText(view, R.id.tv_away_kill_count, entity.getAway_score() + "");
        }
    }

    /**
     * Binds a map row for game type 6, showing only gold, towers and score for each side.
     */
    private void bindHotsRow(View view, ScoreRoundItem item) {
        final ESportDetailSummaryEntity.EventScoreRoundsEntity entity = item.entity;
        if (entity != null) {
            ViewHelper.setText(view, R.id.tv_round, item.roundLabel);
            ViewHelper.setText(view, R.id.tv_home_name, getHomeName());
            ViewHelper.setText(view, R.id.tv_home_experience, entity.getHome_gold());
            ViewHelper.setText(view, R.id.tv_home_towers_count, entity.getHome_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_home_kill_count, entity.getHome_score() + "");

            ViewHelper.setText(view, R.id.tv_away_name, getAwayName());
            ViewHelper.setText(view, R.id.tv_away_experience, entity.getAway_gold());
            ViewHelper.setText(view, R.id.tv_away_towers_count, entity.getAway_towers_destroyed());
            ViewHelper.setText(view, R.id.tv_away_kill_count, entity.getAway_score() + "");
        }
    }

    /**
     * 历史交战布局类型
     */
    private View getVsHistoryView(int groupPosition, int childPosition, boolean isLastChild, View view,
                                  ViewGroup parent) {
        // Shows the head-to-head tally as two win counts and a proportion bar.
        if (view == null) {
            view = inflater.inflate(R.layout.esport_detail_vs_history_item, null);
        }
        VsHistorySummary item = (VsHistorySummary) getChild(groupPosition, childPosition);
        if (item != null) {
            // With homeWinCount 3 the text is "3胜". The span runs from length minus 1 to length,
            // so only the trailing character is shrunk to 0.6 size.
            final String homeText = item.homeWinCount + "胜";
            final String awayText = item.awayWinCount + "胜";
            ViewHelper.setSpannableText(view, R.id.tv_home_win_count, TextFormatUtils.setRelativeSizeSpan
                    (homeText, homeText.length() - 1, homeText.length(),
                            0.6f));
            ViewHelper.setSpannableText(view, R.id.tv_away_win_count, TextFormatUtils.setRelativeSizeSpan
                    (awayText, awayText.length() - 1, awayText.length(),
                            0.6f));
            ((ClashBarView) ViewHelper.findView(view, R.id.clash_bar)).setValues(item.homeWinCount, item.awayWinCount);
        }
        return view;
    }

    /**
     * 近期战绩综合信息布局类型
     */
    private View getRecentSummaryView(int groupPosition, int childPosition, boolean isLastChild, View view,
                                      ViewGroup parent) {
        // Shows one team's record block: logo, name, match count, win, draw and loss counts, and
        // win ratio.
        if (view == null) {
            view = inflater.inflate(R.layout.esport_detail_recent_record_summary, null);
        }
        final RecordSummary item = (RecordSummary) getChild(groupPosition, childPosition);
        if (item != null) {
            final View logoView = view;
            // The logo load is posted to the view's queue, so it runs after the current bind
            // returns. It captures the item and view final at this point.
            view.post(new Runnable() {

                @Override
                public void run() {
                    ViewHelper.loadImageWithCallback(logoView, R.id.iv_team_logo, item.logoUrl,
                            item.defaultLogoRes, R.drawable.mask_polygon,
                            1, null, false);
                }
            });
            ViewHelper.setText(view, R.id.tv_team_name, item.teamName);
            // Produces text such as "近5场，" for a totalCount of 5.
            ViewHelper.setText(view, R.id.tv_total_count, "近" + item.totalCount + "场，");
            ViewHelper.setText(view, R.id.tv_win_count, item.winCount + "");
            ViewHelper.setText(view, R.id.tv_flat_count, item.flatCount + "");
            ViewHelper.setText(view, R.id.tv_fail_count, item.failCount + "");
            ViewHelper.setText(view, R.id.tv_win_radio, item.winRatio);
        }
        return view;
    }

    /**
     * 近期战绩列表标题布局类型
     */
    private View getRecentTitleView(int groupPosition, int childPosition, boolean isLastChild, View view,
                                    ViewGroup parent) {
        // Static column title row with no data to bind.
        if (view == null) {
            view = inflater.inflate(R.layout.esport_detail_recent_record_title, null);
        }
        return view;
    }

    /**
     * 近期战绩列表子布局类型
     */
    private View getRecentItemView(int groupPosition, int childPosition, boolean isLastChild, View view,
                                   ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.esport_detail_recent_record_item, null);
        }
        // One past match, with colors and result text already chosen by addRecordItems.
        RecentRecordItem item1 = (RecentRecordItem) getChild(groupPosition, childPosition);
        if (item1 != null) {
            ESportDetailSummaryEntity.VsHistoryEntity entity = item1.entity;
            if (entity != null) {
                // The event time is a string of Unix seconds. It is parsed with 0 as the fallback
                // and multiplied by 1000 for milliseconds, so "60" becomes 60000 ms and
                // unparseable text gives the epoch.
                ViewHelper.setText(
                        view,
                        R.id.tv_event_time,
                        DateUtil.formatMillisWithPattern(
                                TextFormatUtils.parseLongOrDefault(entity.getEvent_unixtime(),
                                        0L) * 1000L,
                                "yy-MM-dd HH:mm"));
                ViewHelper.setText(view, R.id.tv_league_name, entity.getTournaments_name());
                ViewHelper.setText(view, R.id.tv_event_type, entity.getEvent_type());
                ViewHelper.setTextWithColor(view, R.id.tv_home_name, entity.getHome_name_e(),
                        item1.homeColor);
                ViewHelper.setTextWithColor(view, R.id.tv_away_name, entity.getAway_name_e(),
                        item1.awayColor);
                // Always shown as home score then away score, whichever side the viewed team
                // played.
                ViewHelper.setText(view, R.id.tv_score, entity.getHome_score() + " : " + entity
                        .getAway_score());
                ViewHelper.setTextWithColor(view, R.id.tv_event_result, item1.resultText,
                        item1.resultColor);
            }
        }
        return view;
    }

    /**
     * 给页面绑定数据
     */
    public void bindData(ESportDetailSummaryEntity.ESportDetailSummaryData data) {
        // A null argument leaves the current list untouched. Otherwise the whole group set is
        // rebuilt in a fixed order, and a group with no items is skipped, so later groups move up
        // a position.
        if (data != null) {
            List<BaseExpandGroup> groupList = new ArrayList<BaseExpandGroup>();
            List<List<BaseTypeItem>> childLists = new ArrayList<List<BaseTypeItem>>();
            // 1. 是否有 即时数据
            addScoreRoundGroup(data.getEvent_score_rounds(), groupList, childLists);
            // 2. 是否有 历史交战
            addVsHistoryGroup(data.getVs_history(), groupList, childLists);
            // 3. 是否有 近期战绩面板
            addRecentRecordGroup(data.getHome_history(), data.getAway_history(), groupList, childLists);
            // Hands the new groups and children to the base adapter together; each child list must
            // sit at the index of its group.
            this.setData(groupList, childLists);
        }
    }

    //-------------------------- 以下全部是处理Adapter所需要的数据格式化的辅助方法 ----------------------------

    public void setParams(ESportParams params) {
        // Only stores the params. Items already built keep the names and logos they copied, until
        // bindData runs again.
        this.params = params;
    }

    private String getHomeName() {
        return params != null ? params.homeName : "";
    }

    private String getAwayName() {
        return params != null ? params.awayName : "";
    }

    private String getHomeLogo() {
        return params != null ? params.homeLogo : "";
    }

    private String getAwayLogo() {
        return params != null ? params.awayLogo : "";
    }

    /**
     * 电竞类型，必须确保能正确的获取到类型
     */
    private int getGameType() {
        // Falls back to 0 when params is unset, which reaches no binding branch in
        // getImmediateDataView.
        return params != null ? params.gameType : 0;
    }

    private void addScoreRoundGroup(List<ESportDetailSummaryEntity.EventScoreRoundsEntity> rounds,
                                    List<BaseExpandGroup> groups, List<List<BaseTypeItem>> itemLists) {
        // Builds one type 0 item per map. For a map scored 16 to 14, the home side is red and the
        // away side green, and an equal score makes both white.
        if (rounds != null && !rounds.isEmpty()) {
            List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
            final int size = rounds.size();
            for (int i = 0; i < size; i++) {
                ESportDetailSummaryEntity.EventScoreRoundsEntity entity = rounds.get(i);
                ScoreRoundItem item = new ScoreRoundItem(0, entity);
                // 主客队颜色比较，主队赢时，主队红色客队绿色；客队赢时，客队红色，主队绿色；平时都是白色
                if (entity.getHome_score() > entity.getAway_score()) {
                    item.homeColor = redColor;
                    item.awayColor = greenColor;
                } else if (entity.getHome_score() < entity.getAway_score()) {
                    item.homeColor = greenColor;
                    item.awayColor = redColor;
                } else {
                    item.homeColor = whiteColor;
                    item.awayColor = whiteColor;
                }
                // The map name is used as the row label.
                item.roundLabel = entity.getMap_name();
                items.add(item);
            }
            if (items.size() > 0) {
                groups.add(new NormalExpandGroup("即时数据", 0));
                itemLists.add(items);
            }
        }
    }

    private void addVsHistoryGroup(List<ESportDetailSummaryEntity.VsHistoryEntity> vs_history,
                                   List<BaseExpandGroup> groups, List<List<BaseTypeItem>> itemLists) {
        if (vs_history != null && !vs_history.isEmpty()) {
            List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
            // Counts wins for each side across past meetings. Equal scores add to neither count.
            // For example, scores 2-1, 0-2 and 1-1 give one win each.
            int homeWinCount = 0;
            int awayWinCount = 0;
            for (ESportDetailSummaryEntity.VsHistoryEntity entity : vs_history) {
                if (entity.getHome_score() > entity.getAway_score()) {
                    homeWinCount++;
                } else if (entity.getHome_score() < entity.getAway_score()) {
                    awayWinCount++;
                }
            }
            // If every meeting was a draw, no summary is added, and the head-to-head group is left
            // out.
            if (homeWinCount > 0 || awayWinCount > 0) {
                items.add(new VsHistorySummary(1, homeWinCount, awayWinCount));
            }
            if (items.size() > 0) {
                groups.add(new NormalExpandGroup("历史交锋", 0));
                itemLists.add(items);
            }
        }
    }

    private void addRecentRecordGroup(List<ESportDetailSummaryEntity.VsHistoryEntity> home_history,
                                      List<ESportDetailSummaryEntity.VsHistoryEntity> away_history,
                                      List<BaseExpandGroup> groups, List<List<BaseTypeItem>> itemLists) {
        // Uses the current checkedSameSide, so a later bindData keeps the toggle's filter.
        List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
        addHomeRecords(items, home_history, checkedSameSide);
        addAwayRecords(items, away_history, checkedSameSide);
        // 保存一份原始数据
        homeVsHistory = home_history;
        awayVsHistory = away_history;
        if (items.size() > 0) {
            // Type 1 makes this group's header show the same-side toggle.
            groups.add(new NormalExpandGroup("近期战绩", 1));
            itemLists.add(items);
        }
    }

    /**
     * For a non-empty history, adds the home team's summary, a title row and then one row per
     * match; this block comes before the away block.
     */
    private void addHomeRecords(List<BaseTypeItem> items, List<ESportDetailSummaryEntity
            .VsHistoryEntity> vsHistory, boolean sameSide) {
        if (vsHistory != null && !vsHistory.isEmpty()) {
            // 添加主队近期战绩综合信息，比如总场数，胜平负，胜率等
            addRecordSummary(items, vsHistory, true, sameSide);
            // 添加主队近期战绩列表
            addRecordItems(items, vsHistory, true, sameSide);
        }
    }

    /**
     * The same as addHomeRecords but from the away team's side, so it filters and colors by the
     * away name.
     */
    private void addAwayRecords(List<BaseTypeItem> items, List<ESportDetailSummaryEntity
            .VsHistoryEntity> vsHistory, boolean sameSide) {
        if (vsHistory != null && !vsHistory.isEmpty()) {
            // 添加客队近期战绩综合信息，比如总场数，胜平负，胜率等
            addRecordSummary(items, vsHistory, false, sameSide);
            // 添加客队近期战绩列表
            addRecordItems(items, vsHistory, false, sameSide);
        }
    }

    private void addRecordSummary(List<BaseTypeItem> items, List<ESportDetailSummaryEntity
            .VsHistoryEntity> vsHistory, boolean isHome, boolean sameSide) {

        // When the toggle is on, the home team keeps only matches where it appears as home under
        // the current home name. The away team keeps only those where it appears as away.
        if (sameSide) {
            // 只计算同方交锋的数据
            List<ESportDetailSummaryEntity.VsHistoryEntity> newVsHistory = new ArrayList<ESportDetailSummaryEntity
                    .VsHistoryEntity>();
            for (ESportDetailSummaryEntity.VsHistoryEntity entity : vsHistory) {
                if (isHome && TextUtils.equals(entity.getHome_name_e(), getHomeName()) || (!isHome &&
                        TextUtils.equals(entity.getAway_name_e(), getAwayName()))) {
                    newVsHistory.add(entity);
                }
            }
            vsHistory = newVsHistory;
        }

        // If filtering leaves nothing, the method adds neither a summary nor a title row for this
        // team.
        if (vsHistory == null || vsHistory.size() == 0) {
            return;
        }

        // 总的交战次数
        final int total = vsHistory.size();
        int winCount = 0;
        int flatCount = 0;
        int failCount = 0;

        // Type 2 is rendered by getRecentSummaryView. Both teams use the same fallback logo chosen
        // by game type.
        RecordSummary summary = new RecordSummary(2);
        if (isHome) {
            summary.logoUrl = getHomeLogo();
            summary.defaultLogoRes = EsportUtils.getEsportLogoRes(getGameType());
            summary.teamName = getHomeName();
        } else {
            summary.logoUrl = getAwayLogo();
            summary.teamName = getAwayName();
            summary.defaultLogoRes = EsportUtils.getEsportLogoRes(getGameType());
        }

        for (ESportDetailSummaryEntity.VsHistoryEntity entity : vsHistory) {
            // Results are scored from the team's own side. If the home name matches, the home
            // score is the team's. Otherwise the team is taken to be away, so a match recorded as
            // B 1 to A 2 counts as a win for A.
            if (TextUtils.equals(entity.getHome_name_e(), summary.teamName)) {
                if (entity.getHome_score() > entity.getAway_score()) {
                    winCount++;
                } else if (entity.getHome_score() < entity.getAway_score()) {
                    failCount++;
                } else {
                    flatCount++;
                }
            } else {
                if (entity.getAway_score() > entity.getHome_score()) {
                    winCount++;
                } else if (entity.getAway_score() < entity.getHome_score()) {
                    failCount++;
                } else {
                    flatCount++;
                }
            }
        }

        // Win, draw and loss counts always add up to total, since every match goes to exactly one
        // branch.
        summary.totalCount = total;
        summary.winCount = winCount;
        summary.flatCount = flatCount;
        summary.failCount = failCount;
        if (total > 0) {
            // The ratio is a float passed with one decimal place; for example, 3 wins in 5 matches
            // passes 0.6.
            summary.winRatio = TextFormatUtils.formatPercent(winCount / (total + 0.0f), 1);
        } else {
            summary.winRatio = "0.0%";
        }

        // The summary is followed by a type 3 title row, and addRecordItems then adds the rows
        // under it.
        items.add(summary);
        // 添加一个标题栏
        items.add(new BaseTypeItem(3));
    }

    private void addRecordItems(List<BaseTypeItem> items, List<ESportDetailSummaryEntity.VsHistoryEntity>
            vsHistory, boolean isHome, boolean sameSide) {

        // This filter must stay identical to the one in addRecordSummary, or the summary counts
        // and the listed rows would cover different matches.
        if (sameSide) {
            // 只计算同方交锋的数据
            List<ESportDetailSummaryEntity.VsHistoryEntity> newVsHistory = new ArrayList<ESportDetailSummaryEntity
                    .VsHistoryEntity>();
            for (ESportDetailSummaryEntity.VsHistoryEntity entity : vsHistory) {
                if (isHome && TextUtils.equals(entity.getHome_name_e(), getHomeName()) || (!isHome &&
                        TextUtils.equals(entity.getAway_name_e(), getAwayName()))) {
                    newVsHistory.add(entity);
                }

            }
            vsHistory = newVsHistory;
        }
        if (vsHistory == null || vsHistory.size() == 0) {
            return;
        }

        // The viewed team's name decides which side of each row gets the result color.
        String teamName = isHome ? getHomeName() : getAwayName();
        for (ESportDetailSummaryEntity.VsHistoryEntity entity : vsHistory) {
            RecentRecordItem item = new RecentRecordItem(4, entity);
            // The viewed team's side gets red, green or blue for a win, loss or draw, and the
            // opponent stays white. For example, a home team losing 0 to 2 gets green and "输".
            if (TextUtils.equals(entity.getHome_name_e(), teamName)) {
                if (entity.getHome_score() > entity.getAway_score()) {
                    item.homeColor = redColor;
                    item.resultText = "赢";
                } else if (entity.getHome_score() < entity.getAway_score()) {
                    item.homeColor = greenColor;
                    item.resultText = "输";
                } else {
                    item.homeColor = blueColor;
                    item.resultText = "平";
                }
                item.awayColor = whiteColor;
                item.resultColor = item.homeColor;
            } else {
                item.homeColor = whiteColor;
                if (entity.getAway_score() > entity.getHome_score()) {
                    item.awayColor = redColor;
                    item.resultText = "赢";
                } else if (entity.getAway_score() < entity.getHome_score()) {
                    item.awayColor = greenColor;
                    item.resultText = "输";
                } else {
                    item.awayColor = blueColor;
                    item.resultText = "平";
                }
                item.resultColor = item.awayColor;
            }
            items.add(item);
        }
    }


    //-------------------------- List Adapter 通用的数据格式化Item ----------------------------
    private static class RecordSummary extends BaseTypeItem {
        /**
         * 队伍logo地址
         */
        String logoUrl;

        /**
         * 默认logo资源id
         *
         * @see EsportUtils#getEsportLogoRes(int)
         */
        int defaultLogoRes;

        /**
         * teamName is copied when the summary is built. winRatio is stored already formatted, so
         * binding only sets text.
         */
        String teamName, winRatio;

        /**
         * totalCount is the number of matches after any same-side filter, and the other three
         * counts add up to it.
         */
        int totalCount, winCount, flatCount, failCount;

        RecordSummary(int type) {
            super(type);
        }
    }

    /**
     * Type 4 row for one past match. Colors and result text are computed when the data is built,
     * so getRecentItemView only copies them.
     */
    private static class RecentRecordItem extends BaseTypeItem {

        /**
         * In each row, only the viewed team's side carries a result color; the other side is
         * white.
         */
        int homeColor, awayColor;

        ESportDetailSummaryEntity.VsHistoryEntity entity;

        String resultText;

        /**
         * Always equal to the viewed team's side color.
         */
        int resultColor;

        RecentRecordItem(int type, ESportDetailSummaryEntity.VsHistoryEntity entity) {
            super(type);
            this.entity = entity;
        }
    }

    /**
     * Type 1 item holding the head-to-head win counts, with draws excluded.
     */
    private static class VsHistorySummary extends BaseTypeItem {
        /**
         * 主客队历史交锋获胜次数
         */
        int homeWinCount, awayWinCount;

        VsHistorySummary(int type, int homeWinCount, int awayWinCount) {
            super(type);
            this.homeWinCount = homeWinCount;
            this.awayWinCount = awayWinCount;
        }
    }

    /**
     * 每局即时比分信息
     */
    private static class ScoreRoundItem extends BaseTypeItem {
        /**
         * Raw score data for one map. homeColor and awayColor are the win, loss or draw colors
         * from addScoreRoundGroup.
         */
        ESportDetailSummaryEntity.EventScoreRoundsEntity entity;

        int homeColor, awayColor;

        /**
         * Taken from the map name and shown in the round column.
         */
        String roundLabel;

        ScoreRoundItem(int type, ESportDetailSummaryEntity.EventScoreRoundsEntity entity) {
            super(type);
            this.entity = entity;
        }
    }

}
