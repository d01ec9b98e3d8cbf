/*
 * Turns a basketball match analysis payload into an expandable list of up to five groups:
 * head-to-head record, recent form, league handicap trend, same-handicap history and upcoming
 * league fixtures. setExtra passes the payload to bindAnalyzeData. Its add*Group helpers parse
 * each JSON section, build typed child items with precomputed counts, rates and colours, and hand
 * the lists to setData; getChildView then dispatches on the child type number, 0 to 14, to a
 * layout-specific binder. Team ids, names, logos and the league id come from the BasketballParams
 * given to setParams, so setParams must run before the payload arrives, or they resolve to empty
 * strings. The head-to-head and recent-form headers carry filter checks whose state lives in
 * adapter fields, and a click rebuilds that group's children from the stored unfiltered lists.
 */
package com.pelnetro.jihai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BasketballVsRecordActivity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.entity.json.BasketballAnalyzeEntity.BasketballAnalyzeData;
import com.pelnetro.jihai.entity.json.BasketballAnalyzeEntity.HomeAwayItem;
import com.pelnetro.jihai.entity.json.BasketballAnalyzeEntity.LeagueFutureItem;
import com.pelnetro.jihai.entity.json.BasketballAnalyzeEntity.LeagueOddsChartData;
import com.pelnetro.jihai.entity.json.BasketballAnalyzeEntity.LeagueOddsChartItem;
import com.pelnetro.jihai.entity.json.BasketballAnalyzeEntity.LeagueOddsChartResultItem;
import com.pelnetro.jihai.entity.json.BasketballAnalyzeEntity.VsHistoryRecordItem;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.ClashBarView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛分析列表的Adapter
 */
public class BasketballAnalyzeListAdapter extends BasketballGroupAdapter {

    /**
     * Used to start the full head-to-head screen and to log the analytics event from the header's
     * details link.
     */
    private Context context;
    /**
     * Colours are resolved once here, and the build methods copy these ints into items so binders
     * only apply them. Red, green and blue mark a win, loss and draw or push from the chosen
     * team's side; black marks the other side.
     */
    private final int redColor;
    private final int greenColor;
    private final int blueColor;
    private final int blackColor;
    /**
     * Border colour for the team logos loaded in summary and header rows.
     */
    private final int divideLineColor;

    /**
     * Head-to-head filter: when set, only meetings with the same home and away ids as this match
     * are kept. As a field it outlives rebuilds, so a later setExtra applies the last choice.
     */
    private boolean vsHomeAwaySame;
    /**
     * Recent-form filters, applied the same way to both teams' lists: same side as in this match,
     * same league, and a cap of 20 games instead of 10.
     */
    private boolean recentHomeAwaySame;
    private boolean recentSameMatch;
    private boolean recentLately20;

    /**
     * Source of the match's team ids, names, logos and league id; the get* accessors below fall
     * back to empty strings while it is null.
     */
    private BasketballParams params;

    /**
     * Last parsed head-to-head list, kept unfiltered so the filter check and the details screen
     * can reuse it.
     */
    private List<VsHistoryRecordItem> vsHistoryList;
    /**
     * Unfiltered recent histories from the last bind; either may be null, which the add helpers
     * treat as empty.
     */
    private List<VsHistoryRecordItem> recentHomeHistory;
    private List<VsHistoryRecordItem> recentAwayHistory;

    public BasketballAnalyzeListAdapter(Context context) {
        // Keeps the context for the header click handlers and resolves the five colours up front.
        this.context = context;
        this.redColor = CommonUtils.getColor(R.color.text_red_color);
        this.greenColor = CommonUtils.getColor(R.color.text_green_color);
        this.blueColor = CommonUtils.getColor(R.color.text_blue_color);
        this.blackColor = CommonUtils.getColor(R.color.text_black_color);
        this.divideLineColor = CommonUtils.getColor(R.color.divide_line);
    }

    /**
     * Three header variants: 0 with the middle filter strip hidden, 1 for head-to-head and 2 for
     * recent form. These are the same numbers passed as the second argument of each
     * NormalExpandGroup in the add*Group methods.
     */
    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    @Override
    protected int getGroupLayoutId() {
        return R.layout.basketball_detail_list_group_analyze;
    }

    /**
     * Binds a group header in place after the base binding. Type 0 headers (league odds, same
     * history, future fixtures) just hide the middle strip, while types 1 and 2 show it and wire
     * their filter checks.
     */
    @Override
    protected void onBindGroup(int groupPosition, boolean expand, View convertView, ViewGroup parentView) {
        super.onBindGroup(groupPosition, expand, convertView, parentView);
        switch (getGroupType(groupPosition)) {
            case 0:
                ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.GONE);
                break;
            case 1:
                ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.VISIBLE);
                bindVsHistoryGroup(groupPosition, expand, convertView, parentView);
                break;
            case 2:
                ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.VISIBLE);
                bindRecentRecordGroup(groupPosition, expand, convertView, parentView);
                break;
            default:
                break;
        }
    }

    /**
     * Does the same for the pinned header copy and also hands the list view that header's
     * clickable views. Type 1 gets the head-to-head check and the details link, type 2 gets the
     * three recent-form checks, and type 0 gets none. The binders are called with a null parent
     * here.
     */
    @Override
    protected void onBindStickyHeader(StickyTopExpandableListView listView, View headerView,
                                      int groupPosition, final int nextGroupPosition,
                                      int childPosition, boolean expand) {
        super.onBindStickyHeader(listView, headerView, groupPosition, nextGroupPosition, childPosition, expand);
        switch (getGroupType(groupPosition)) {
            case 0:
                ViewHelper.setViewVisibility(headerView, R.id.group_middle, View.GONE);
                listView.setClickViews(null, null, null);
                break;
            case 1:
                ViewHelper.setViewVisibility(headerView, R.id.group_middle, View.VISIBLE);
                // The third slot is null because the head-to-head strip has only one check plus
                // the details link.
                listView.setClickViews(ViewHelper.findView(headerView, R.id.checked_vs_record_home_away_same), ViewHelper.findView(headerView, R.id.tv_group_details), null);
                bindVsHistoryGroup(groupPosition, expand, headerView, null);
                break;
            case 2:
                ViewHelper.setViewVisibility(headerView, R.id.group_middle, View.VISIBLE);
                listView.setClickViews(ViewHelper.findView(headerView, R.id.checked_recent_record_home_away_same),
                        ViewHelper.findView(headerView, R.id.checked_recent_record_same_match), ViewHelper.findView(headerView, R.id.checked_recent_record_lately20));
                bindRecentRecordGroup(groupPosition, expand, headerView, null);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the head-to-head strip, hides the recent one and labels the details link, then wires
     * the check. A click flips the check, stores the new state in vsHomeAwaySame and rebuilds this
     * group's children from the saved vsHistoryList via addVsHistoryItems. The listener captures
     * groupPosition, so it rebuilds the group this header was bound for.
     */
    private void bindVsHistoryGroup(final int groupPosition, boolean expand, View convertView, ViewGroup parentView) {
        if (convertView != null) {
            ViewHelper.setViewVisibility(convertView, R.id.group_linear_vs_record, View.VISIBLE);
            ViewHelper.setViewVisibility(convertView, R.id.group_linear_recent_record, View.GONE);
            ViewHelper.setTextOrGone(convertView, R.id.tv_group_details, "查看更多");

            final CheckedTextView homeAwaySameCheck = (CheckedTextView) ViewHelper.findView(convertView, R.id.checked_vs_record_home_away_same);
            // The check is reset from the field on every bind because the same header views are
            // rebound, including the sticky copy.
            homeAwaySameCheck.setChecked(vsHomeAwaySame);
            homeAwaySameCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is read from the clicked view and then copied into the field,
                    // so the view and the field agree afterwards.
                    boolean checked = !homeAwaySameCheck.isChecked();
                    homeAwaySameCheck.setChecked(checked);

                    vsHomeAwaySame = checked;

                    List<BaseTypeItem> typeItemList = new ArrayList<>();
                    addVsHistoryItems(typeItemList, vsHistoryList, vsHomeAwaySame);
                    setChildren(groupPosition, typeItemList);
                }
            });

            ViewHelper.findView(convertView, R.id.tv_group_details).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole stored list, not the filtered subset or the five rows
                    // shown, together with the home team id.
                    BasketballVsRecordActivity.start(context, getHomeId(), vsHistoryList);

                    MobclickAgent.onEvent(context, "basketball_detail_analyze_vs_history_all");
                }
            });
        }
    }

    /**
     * Recent-form counterpart: it hides the details link and wires three checks. Each click
     * updates only its own field, then rebuilds the group by running the home and then the away
     * builders with all three current flags, so the filters combine instead of replacing each
     * other.
     */
    private void bindRecentRecordGroup(final int groupPosition, boolean expand, View convertView, ViewGroup parentView) {
        if (convertView != null) {
            ViewHelper.setViewVisibility(convertView, R.id.group_linear_vs_record, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.group_linear_recent_record, View.VISIBLE);
            ViewHelper.setViewVisibility(convertView, R.id.tv_group_details, View.GONE);

            final CheckedTextView homeAwaySameCheck = (CheckedTextView) ViewHelper.findView(convertView, R.id.checked_recent_record_home_away_same);
            final CheckedTextView sameMatchCheck = (CheckedTextView) ViewHelper.findView(convertView, R.id.checked_recent_record_same_match);
            final CheckedTextView lately20Check = (CheckedTextView) ViewHelper.findView(convertView, R.id.checked_recent_record_lately20);
            // The 20-game toggle is hidden, but it is still bound from recentLately20 and wired
            // below.
            lately20Check.setVisibility(View.GONE);

            homeAwaySameCheck.setChecked(recentHomeAwaySame);
            homeAwaySameCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !homeAwaySameCheck.isChecked();
                    homeAwaySameCheck.setChecked(checked);

                    recentHomeAwaySame = checked;

                    List<BaseTypeItem> typeItemList = new ArrayList<>();
                    // Home blocks come first and away blocks after, the same order addRecentGroup
                    // uses at build time, so the child list keeps its shape after a toggle.
                    addRecentHomeItems(typeItemList, recentHomeHistory, recentHomeAwaySame, recentSameMatch, recentLately20);
                    addRecentAwayItems(typeItemList, recentAwayHistory, recentHomeAwaySame, recentSameMatch, recentLately20);
                    setChildren(groupPosition, typeItemList);
                }
            });

            sameMatchCheck.setChecked(recentSameMatch);
            sameMatchCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !sameMatchCheck.isChecked();
                    sameMatchCheck.setChecked(checked);

                    recentSameMatch = checked;

                    List<BaseTypeItem> typeItemList = new ArrayList<>();
                    addRecentHomeItems(typeItemList, recentHomeHistory, recentHomeAwaySame, recentSameMatch, recentLately20);
                    addRecentAwayItems(typeItemList, recentAwayHistory, recentHomeAwaySame, recentSameMatch, recentLately20);
                    setChildren(groupPosition, typeItemList);
                }
            });

            lately20Check.setChecked(recentLately20);
            lately20Check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !lately20Check.isChecked();
                    lately20Check.setChecked(checked);

                    recentLately20 = checked;

                    List<BaseTypeItem> typeItemList = new ArrayList<>();
                    addRecentHomeItems(typeItemList, recentHomeHistory, recentHomeAwaySame, recentSameMatch, recentLately20);
                    addRecentAwayItems(typeItemList, recentAwayHistory, recentHomeAwaySame, recentSameMatch, recentLately20);
                    setChildren(groupPosition, typeItemList);
                }
            });
        }
    }


    /**
     * Fifteen child types, 0 to 14. Each group uses three consecutive numbers for its summary,
     * column title and data rows: 0–2 head-to-head, 3–5 recent form, 6–8 league odds, 9–11 same
     * history, 12–14 future fixtures.
     */
    @Override
    public int getChildTypeCount() {
        return 15;
    }

    /**
     * Each binder inflates its layout only when convertView is null and otherwise rebinds the
     * reused view. A type outside 0 to 14 matches no case, and convertView is returned unchanged,
     * possibly null.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        switch (getChildType(groupPosition, childPosition)) {
            case 0:
                convertView = getVsHistorySummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 1:
                convertView = getVsHistoryTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 2:
                convertView = getVsHistoryItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 3:
                convertView = getRecentRecordSummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 4:
                convertView = getRecentRecordTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 5:
                convertView = getRecentRecordItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 6:
                convertView = getLeagueOddsSummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 7:
                convertView = getLeagueOddsTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 8:
                convertView = getLeagueOddsItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 9:
                convertView = getSameHistorySummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 10:
                convertView = getSameHistoryTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 11:
                convertView = getSameHistoryItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 12:
                convertView = getLeagueFutureSummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 13:
                convertView = getLeagueFutureTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case 14:
                convertView = getLeagueFutureItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
        }
        return convertView;
    }


    /**
     * Renders the head-to-head summary: both win counts, the clash bar, both averages and the game
     * total.
     */
    private View getVsHistorySummaryView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_vs_history_total, null);
        }

        VsHistorySummaryItem vsHistorySummaryItem = (VsHistorySummaryItem) getChild(groupPosition, childPosition);
        if (vsHistorySummaryItem != null) {
            String homeWinStr = vsHistorySummaryItem.homeWinCount + "胜";
            String awayWinStr = vsHistorySummaryItem.awayWinCount + "胜";
            // The span covers only the trailing character at half size: for 3 wins the text 3胜 has
            // length 2, so the range is 1 to 2.
            ViewHelper.setSpannableText(convertView, R.id.tv_home_win_count, TextFormatUtils.setRelativeSizeSpan(homeWinStr, homeWinStr.length() - 1, homeWinStr.length(), 0.5f));
            ViewHelper.setSpannableText(convertView, R.id.tv_away_win_count, TextFormatUtils.setRelativeSizeSpan(awayWinStr, awayWinStr.length() - 1, awayWinStr.length(), 0.5f));

            ClashBarView clashBar = (ClashBarView) ViewHelper.findView(convertView, R.id.clash_bar);
            // The bar gets the raw win counts, so it shows their ratio.
            clashBar.setValues(vsHistorySummaryItem.homeWinCount, vsHistorySummaryItem.awayWinCount);

            String homeAvgScore = "场均 " + vsHistorySummaryItem.homeAvgScore + "分";
            // The total is homeWinCount plus awayWinCount, which equals the number of filtered
            // meetings because addVsHistoryItems credits each meeting to exactly one side.
            String totalCount = "共 " + (vsHistorySummaryItem.homeWinCount + vsHistorySummaryItem.awayWinCount) + "场";
            String awayAvgScore = "场均 " + vsHistorySummaryItem.awayAvgScore + "分";
            // Each span starts after the fixed prefix and stops before the final unit character.
            // In 场均 94.0分 the range 2 to length-1 colours the space and 94.0; in 共 8场 the range 1
            // to length-1 colours the space and 8.
            ViewHelper.setSpannableText(convertView, R.id.tv_home_average_score, TextFormatUtils.setColorSpan(homeAvgScore, 2, homeAvgScore.length() - 1, redColor));
            ViewHelper.setSpannableText(convertView, R.id.tv_total_count, TextFormatUtils.setColorSpan(totalCount, 1, totalCount.length() - 1, redColor));
            ViewHelper.setSpannableText(convertView, R.id.tv_away_average_score, TextFormatUtils.setColorSpan(awayAvgScore, 2, awayAvgScore.length() - 1, redColor));
        }

        return convertView;
    }

    /**
     * Static column headings; nothing to bind.
     */
    private View getVsHistoryTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_vs_history_title, null);
        }

        return convertView;
    }

    /**
     * Binds one meeting row. Names and the handicap use the colours chosen in addVsHistoryItems,
     * and the score is shown home-away as stored.
     */
    private View getVsHistoryItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_vs_history_item, null);
        }

        VsHistoryItem vsHistoryItem = (VsHistoryItem) getChild(groupPosition, childPosition);
        if (vsHistoryItem != null) {
            VsHistoryRecordItem recordItem = vsHistoryItem.historyRecord;
            if (recordItem != null) {
                // Event times arrive as yyyyMMddHHmmss and are shown as yy-MM-dd.
                ViewHelper.setText(convertView, R.id.tv_event_time, DateUtil.convertDateFormat(recordItem.getEventTime(), "yyyyMMddHHmmss", "yy-MM-dd"));
                ViewHelper.setText(convertView, R.id.tv_league_name, recordItem.getLeagueName());
                ViewHelper.setTextWithColor(convertView, R.id.tv_home_name, recordItem.getHomeName(), vsHistoryItem.homeNameColor);
                ViewHelper.setTextWithColor(convertView, R.id.tv_away_name, recordItem.getAwayName(), vsHistoryItem.awayNameColor);
                ViewHelper.setText(convertView, R.id.tv_score, recordItem.getHomeScore() + "-" + recordItem.getAwayScore());
                ViewHelper.setTextWithColor(convertView, R.id.tv_score_odds, recordItem.getScoreOdds(), vsHistoryItem.oddsColor);
            }
        }

        return convertView;
    }


    /**
     * Binds one team's recent-form summary from the precomputed item: logo with its fallback
     * drawable, name, game count as 近N場-style text, win and loss counts, and both rates as
     * preformatted strings.
     */
    private View getRecentRecordSummaryView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_recent_record_summary, null);
        }

        RecentRecordSummaryItem summaryItem = (RecentRecordSummaryItem) getChild(groupPosition, childPosition);
        if (summaryItem != null) {
            ViewHelper.loadImageWithSize(convertView, R.id.iv_team_logo, summaryItem.logoUrl, summaryItem.defaultLogoRes, divideLineColor, 1, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, summaryItem.teamName);
            // For a team with 10 kept games this reads 近10场，.
            ViewHelper.setText(convertView, R.id.tv_total_count, "近" + summaryItem.totalCount + "场，");
            ViewHelper.setText(convertView, R.id.tv_win_count, summaryItem.winCount + "");
            ViewHelper.setText(convertView, R.id.tv_fail_count, summaryItem.failCount + "");
            ViewHelper.setText(convertView, R.id.tv_win_radio, summaryItem.winRate);
            ViewHelper.setText(convertView, R.id.tv_win_odds_radio, summaryItem.winOddsRate);
        }

        return convertView;
    }

    private View getRecentRecordTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_recent_record_title, null);
        }

        return convertView;
    }

    /**
     * Same as the head-to-head row, except the date was already formatted by addRecentRecordItems
     * and the handicap goes to tv_odds.
     */
    private View getRecentRecordItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_recent_record_item, null);
        }

        RecentRecordItem recentRecordItem = (RecentRecordItem) getChild(groupPosition, childPosition);
        if (recentRecordItem != null) {
            VsHistoryRecordItem recordItem = recentRecordItem.historyRecord;
            if (recordItem != null) {
                ViewHelper.setText(convertView, R.id.tv_event_time, recentRecordItem.eventTime);
                ViewHelper.setText(convertView, R.id.tv_league_name, recordItem.getLeagueName());
                ViewHelper.setTextWithColor(convertView, R.id.tv_home_name, recordItem.getHomeName(), recentRecordItem.homeNameColor);
                ViewHelper.setTextWithColor(convertView, R.id.tv_away_name, recordItem.getAwayName(), recentRecordItem.awayNameColor);
                ViewHelper.setText(convertView, R.id.tv_score, recordItem.getHomeScore() + "-" + recordItem.getAwayScore());
                ViewHelper.setTextWithColor(convertView, R.id.tv_odds, recordItem.getScoreOdds(), recentRecordItem.oddsColor);
            }
        }

        return convertView;
    }


    /**
     * Binds one team's league handicap summary. The label 近6场 is fixed, followed by twelve result
     * slots. Nothing is set when the parsed result is null.
     */
    private View getLeagueOddsSummaryView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_odds_chart_summary, null);
        }

        LeagueOddsSummaryItem summaryItem = (LeagueOddsSummaryItem) getChild(groupPosition, childPosition);
        if (summaryItem != null) {
            LeagueOddsChartResultItem resultItem = summaryItem.result;
            if (resultItem != null) {
                ViewHelper.loadImageWithSize(convertView, R.id.iv_team_logo, summaryItem.logoUrl, summaryItem.defaultLogoRes, divideLineColor, 1, false);
                ViewHelper.setText(convertView, R.id.tv_team_name, summaryItem.teamName);
                ViewHelper.setText(convertView, R.id.tv_total_count, "近6场");

                // The first six slots are match results and go through setResultColor; the last
                // six are over/under outcomes and go through setOddsColor.
                setResultColor(convertView, R.id.tv_result_0, resultItem.getResult0());
                setResultColor(convertView, R.id.tv_result_1, resultItem.getResult1());
                setResultColor(convertView, R.id.tv_result_2, resultItem.getResult2());
                setResultColor(convertView, R.id.tv_result_3, resultItem.getResult3());
                setResultColor(convertView, R.id.tv_result_4, resultItem.getResult4());
                setResultColor(convertView, R.id.tv_result_5, resultItem.getResult5());
                setOddsColor(convertView, R.id.tv_result_6, resultItem.getResult6());
                setOddsColor(convertView, R.id.tv_result_7, resultItem.getResult7());
                setOddsColor(convertView, R.id.tv_result_8, resultItem.getResult8());
                setOddsColor(convertView, R.id.tv_result_9, resultItem.getResult9());
                setOddsColor(convertView, R.id.tv_result_10, resultItem.getResult10());
                setOddsColor(convertView, R.id.tv_result_11, resultItem.getResult11());
            }
        }

        return convertView;
    }

    /**
     * Only the three listed values are shown. Any other value, null included, clears the view.
     */
    private void setResultColor(View convertView, int viewId, String result) {
        if (TextUtils.equals("赢", result)) {
            ViewHelper.setTextWithColor(convertView, viewId, result, redColor);
        } else if (TextUtils.equals("走", result)) {
            ViewHelper.setTextWithColor(convertView, viewId, result, blueColor);
        } else if (TextUtils.equals("输", result)) {
            ViewHelper.setTextWithColor(convertView, viewId, result, greenColor);
        } else {
            ViewHelper.setTextWithColor(convertView, viewId, "", blackColor);
        }
    }

    /**
     * Over/under counterpart of setResultColor for slots 6 to 11: 大 is red, 走 blue and 小 green.
     * Anything else, null included, becomes empty black text.
     */
    private void setOddsColor(View convertView, int viewId, String result) {
        if (TextUtils.equals("大", result)) {
            ViewHelper.setTextWithColor(convertView, viewId, result, redColor);
        } else if (TextUtils.equals("走", result)) {
            ViewHelper.setTextWithColor(convertView, viewId, result, blueColor);
        } else if (TextUtils.equals("小", result)) {
            ViewHelper.setTextWithColor(convertView, viewId, result, greenColor);
        } else {
            ViewHelper.setTextWithColor(convertView, viewId, "", blackColor);
        }
    }

    /**
     * Static column headings; nothing to bind.
     */
    private View getLeagueOddsTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_odds_chart_title, null);
        }

        return convertView;
    }

    /**
     * Binds one of the three rows added by addLeagueOddsItems, titled 全场, 主 or 客. Counts are
     * turned into text by appending an empty string, and the two ratios are shown as the strings
     * the parsed chart item holds.
     */
    private View getLeagueOddsItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_odds_chart_item, null);
        }

        LeagueOddsRowItem rowItem = (LeagueOddsRowItem) getChild(groupPosition, childPosition);
        if (rowItem != null) {
            LeagueOddsChartItem chartItem = rowItem.chartItem;
            if (chartItem != null) {
                ViewHelper.setText(convertView, R.id.tv_type, rowItem.title);

                ViewHelper.setText(convertView, R.id.tv_win_count, chartItem.getWinOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_go_count, chartItem.getGoOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_fail_count, chartItem.getFailOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_win_odds_radio, chartItem.getWinOddsRadio());

                ViewHelper.setText(convertView, R.id.tv_big_count, chartItem.getBigOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_size_go_count, chartItem.getSizeGoOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_small_count, chartItem.getSmallOddsCount() + "");
                ViewHelper.setText(convertView, R.id.tv_big_odds_radio, chartItem.getBigOddsRadio());
            }
        }

        return convertView;
    }


    /**
     * Header for one team's same-handicap block: logo and name only.
     */
    private View getSameHistorySummaryView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_same_history_odds_summary, null);
        }

        SameHistoryOddsHeaderItem headerItem = (SameHistoryOddsHeaderItem) getChild(groupPosition, childPosition);
        if (headerItem != null) {
            ViewHelper.loadImageWithSize(convertView, R.id.iv_team_logo, headerItem.logoUrl, headerItem.defaultLogoRes, divideLineColor, 1, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, headerItem.teamName);
        }

        return convertView;
    }

    /**
     * Static column headings; nothing to bind.
     */
    private View getSameHistoryTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_same_history_odds_title, null);
        }

        return convertView;
    }

    /**
     * Binds one same-handicap game. Names and the handicap use colours chosen in
     * addSameHistoryOddsItems.
     */
    private View getSameHistoryItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_same_history_odds_item, null);
        }

        SameHistoryOddsItem oddsItem = (SameHistoryOddsItem) getChild(groupPosition, childPosition);
        if (oddsItem != null) {
            VsHistoryRecordItem historyRecord = oddsItem.historyRecord;
            if (historyRecord != null) {
                ViewHelper.setText(convertView, R.id.tv_event_time, DateUtil.convertDateFormat(historyRecord.getEventTime(), "yyyyMMddHHmmss", "yy-MM-dd"));
                ViewHelper.setText(convertView, R.id.tv_league_name, historyRecord.getLeagueName());
                ViewHelper.setTextWithColor(convertView, R.id.tv_home_name, historyRecord.getHomeName(), oddsItem.homeNameColor);
                ViewHelper.setTextWithColor(convertView, R.id.tv_away_name, historyRecord.getAwayName(), oddsItem.awayNameColor);
                ViewHelper.setText(convertView, R.id.tv_score, historyRecord.getHomeScore() + "-" + historyRecord.getAwayScore());
                // Besides the score it shows the absolute margin, so 98-105 and 105-98 both
                // display 7.
                ViewHelper.setText(convertView, R.id.tv_score_delta, Math.abs(historyRecord.getHomeScore() - historyRecord.getAwayScore()) + "");
                ViewHelper.setTextWithColor(convertView, R.id.tv_score_odds, historyRecord.getScoreOdds(), oddsItem.oddsColor);
            }
        }

        return convertView;
    }


    /**
     * Header for one team's future-fixtures block: logo and name only.
     */
    private View getLeagueFutureSummaryView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_future_summary, null);
        }

        LeagueFutureHeaderItem headerItem = (LeagueFutureHeaderItem) getChild(groupPosition, childPosition);
        if (headerItem != null) {
            ViewHelper.loadImageWithSize(convertView, R.id.iv_team_logo, headerItem.logoUrl, headerItem.defaultLogoRes, divideLineColor, 1, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, headerItem.teamName);
        }

        return convertView;
    }

    /**
     * Static column headings; nothing to bind.
     */
    private View getLeagueFutureTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_future_title, null);
        }

        return convertView;
    }

    /**
     * Binds one upcoming fixture: the date reformatted to yy-MM-dd, names in the colours chosen in
     * addLeagueFutureItems, and the interval-days string as given.
     */
    private View getLeagueFutureItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_analyze_league_future_item, null);
        }

        LeagueFutureRowItem rowItem = (LeagueFutureRowItem) getChild(groupPosition, childPosition);
        if (rowItem != null) {
            LeagueFutureItem futureItem = rowItem.futureItem;
            if (futureItem != null) {
                ViewHelper.setText(convertView, R.id.tv_event_time, DateUtil.convertDateFormat(futureItem.getEventTime(), "yyyyMMddHHmmss", "yy-MM-dd"));
                ViewHelper.setText(convertView, R.id.tv_league_name, futureItem.getLeagueName());
                ViewHelper.setTextWithColor(convertView, R.id.tv_home_name, futureItem.getHomeName(), rowItem.homeNameColor);
                ViewHelper.setTextWithColor(convertView, R.id.tv_away_name, futureItem.getAwayName(), rowItem.awayNameColor);
                ViewHelper.setText(convertView, R.id.tv_interval_days, futureItem.getIntervalDays());
            }
        }

        return convertView;
    }

    /**
     * Only a BasketballAnalyzeData payload is accepted. Any other type, or null, is ignored, and
     * the current data stays as it is.
     */
    @Override
    public <T> void setExtra(T extra) {
        if (extra instanceof BasketballAnalyzeData) {
            BasketballAnalyzeData analyzeData = (BasketballAnalyzeData) extra;
            bindAnalyzeData(analyzeData);
        }
    }

    /**
     * Stores the params every builder reads. Nothing is rebuilt here, so a change after setExtra
     * only shows up in later rebuilds, such as a filter click.
     */
    @Override
    public void setParams(BasketballParams params) {
        this.params = params;
    }

    /**
     * Each accessor here returns an empty string while params is null, so the builders never
     * dereference null params.
     */
    private String getHomeId() {
        return params != null ? params.homeId : "";
    }

    private String getAwayId() {
        return params != null ? params.awayId : "";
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

    private String getLeagueId() {
        return params != null ? params.leagueId : "";
    }

    /**
     * Builds all groups into fresh lists in a fixed order and replaces the adapter data in one
     * setData call. Each helper appends a group and its child list together, which keeps data and
     * child index-aligned. A helper with nothing to show appends neither, so later groups move up
     * in position.
     */
    private void bindAnalyzeData(BasketballAnalyzeData analyzeData) {
        List<BaseExpandGroup> data = new ArrayList<>();
        List<List<BaseTypeItem>> child = new ArrayList<>();

        /** 对赛历史 */
        addVsHistoryGroup(analyzeData.getVs_history(), data, child);

        /** 近期战绩 */
        addRecentHistoryGroup(analyzeData.getHome_history(), analyzeData.getAway_history(), data, child);

        /** 联赛盘路走势 */
        addLeagueOddsGroup(analyzeData.getSclass_chart(), data, child);

        /** 相同历史盘口 */
        addSameHistoryOddsGroup(analyzeData.getOdds_history(), data, child);

        /** 未来三场 */
        addLeagueFutureGroup(analyzeData.getSclass_future_3(), data, child);

        setData(data, child);
    }

    /** 对赛历史 */
    private void addVsHistoryGroup(String vsHistoryListJson, List<BaseExpandGroup> data, List<List<BaseTypeItem>> child) {
        // Parses the head-to-head JSON. A null or empty result adds no group and leaves the
        // previously stored vsHistoryList untouched.
        List<VsHistoryRecordItem> historyList = BasketballUtils.parseVsHistory(vsHistoryListJson);
        if (historyList == null || historyList.isEmpty()) {
            return;
        }

        this.vsHistoryList = historyList;

        List<BaseTypeItem> vsHistoryItem = new ArrayList<>();

        addVsHistoryItems(vsHistoryItem, historyList, vsHomeAwaySame);

        // The group is kept when the same-side filter leaves no rows, so the header and its check
        // are still there to turn the filter off. The value 1 is the one handled by the case 1
        // header branches.
        if (vsHistoryItem.size() > 0 || vsHomeAwaySame) {
            data.add(new NormalExpandGroup("对赛往绩", 1));
            child.add(vsHistoryItem);
        }
    }

    /**
     * Appends the summary (type 0), the column title (type 1) and up to five meeting rows (type
     * 2). The vsHomeAwaySame parameter shadows the field, and the filter is applied to a new list.
     * Ties fall into the else branches, so a tied meeting is credited to whichever team was the
     * visitor in it.
     */
    private void addVsHistoryItems(List<BaseTypeItem> items, List<VsHistoryRecordItem> vsHistoryList, boolean vsHomeAwaySame) {
        if (vsHomeAwaySame) {
            List<VsHistoryRecordItem> temp = new ArrayList<>();
            for (VsHistoryRecordItem recordItem : vsHistoryList) {
                if (TextUtils.equals(recordItem.getHomeId(), getHomeId()) && TextUtils.equals(recordItem.getAwayId(), getAwayId())) {
                    temp.add(recordItem);
                }
            }

            // Reassigning the parameter leaves the caller's list untouched, including the stored
            // full list.
            vsHistoryList = temp;
        }

        // Returning here adds nothing for this group. It also means every meeting that reaches the
        // averages below has incremented exactly one win count, so their sum equals the list size.
        if (vsHistoryList.isEmpty()) {
            return;
        }

        String homeId = getHomeId();
        List<VsHistoryItem> vsHistoryItem = new ArrayList<>();

        int homeWinCount = 0;
        int awayWinCount = 0;
        float homeAverageScore = 0;
        float awayAverageScore = 0;

        for (VsHistoryRecordItem recordItem : vsHistoryList) {
            VsHistoryItem item = new VsHistoryItem(2, recordItem);
            // When this meeting's home id is the match's home team, scores are used as stored.
            // Otherwise the away score is credited to homeAverageScore and the home score to
            // awayAverageScore.
            if (TextUtils.equals(recordItem.getHomeId(), homeId)) {
                homeAverageScore += recordItem.getHomeScore();
                awayAverageScore += recordItem.getAwayScore();
                if (recordItem.getHomeScore() > recordItem.getAwayScore()) {
                    homeWinCount += 1;
                    item.homeNameColor = redColor;
                } else {
                    awayWinCount += 1;
                    item.homeNameColor = greenColor;
                }
                item.awayNameColor = blackColor;

                //主队净胜分高于盘口为红色，等于为蓝色，低于为绿色
                float oddsScore = TextFormatUtils.parseFloatOrDefault(recordItem.getScoreOdds(), 0.0f);
                if (recordItem.getHomeScore() - recordItem.getAwayScore() > oddsScore) {
                    item.oddsColor = redColor;
                } else if (recordItem.getHomeScore() - recordItem.getAwayScore() < oddsScore) {
                    item.oddsColor = greenColor;
                } else {
                    item.oddsColor = blueColor;
                }
            } else {
                homeAverageScore += recordItem.getAwayScore();
                awayAverageScore += recordItem.getHomeScore();

                item.homeNameColor = blackColor;
                if (recordItem.getHomeScore() > recordItem.getAwayScore()) {
                    awayWinCount += 1;
                    item.awayNameColor = greenColor;
                } else {
                    homeWinCount += 1;
                    item.awayNameColor = redColor;
                }

                // Colours are mirrored because the match's home team was not the host here. With
                // 95-88 and handicap -3 the margin 7 beats -3, which is green for the match's home
                // team.
                float oddsScore = TextFormatUtils.parseFloatOrDefault(recordItem.getScoreOdds(), 0.0f);
                if (recordItem.getHomeScore() - recordItem.getAwayScore() > oddsScore) {
                    item.oddsColor = greenColor;
                } else if (recordItem.getHomeScore() - recordItem.getAwayScore() < oddsScore) {
                    item.oddsColor = redColor;
                } else {
                    item.oddsColor = blueColor;
                }
            }

            vsHistoryItem.add(item);
        }

        VsHistorySummaryItem summaryItem = new VsHistorySummaryItem(0);
        summaryItem.homeWinCount = homeWinCount;
        summaryItem.awayWinCount = awayWinCount;
        // Averages divide by the meeting count: scores 100 and 88 give 188 / 2 = 94, passed to
        // formatDouble with 1 as its digit argument.
        summaryItem.homeAvgScore = TextFormatUtils.formatDouble((double) (homeAverageScore / (homeWinCount + awayWinCount)), 1);
        summaryItem.awayAvgScore = TextFormatUtils.formatDouble((double) (awayAverageScore / (homeWinCount + awayWinCount)), 1);
        items.add(summaryItem);
        items.add(new BaseTypeItem(1));

        // The summary covers every filtered meeting, but only the first five rows are listed; with
        // eight meetings it reads 共 8场 above five rows.
        items.addAll(vsHistoryItem.size() > 5 ? vsHistoryItem.subList(0, 5) : vsHistoryItem);
    }

    /** 近期战绩 */
    private void addRecentHistoryGroup(String homeHistoryJson, String awayHistoryJson, List<BaseExpandGroup> data, List<List<BaseTypeItem>> child) {
        // Parses both teams' recent histories. Either may come back null or empty, and the group
        // is built from whatever is present.
        List<VsHistoryRecordItem> homeHistoryList = BasketballUtils.parseVsHistory(homeHistoryJson);
        List<VsHistoryRecordItem> awayHistoryList = BasketballUtils.parseVsHistory(awayHistoryJson);

        addRecentGroup(homeHistoryList, awayHistoryList, data, child);
    }

    /**
     * Builds the recent-form children with the current filter flags, then stores the unfiltered
     * lists for the header checks even when no group is added. Unlike head-to-head, the group is
     * dropped when the filters leave nothing. Its type 2 is the value the recent-form header
     * branches handle.
     */
    private void addRecentGroup(List<VsHistoryRecordItem> homeHistoryList, List<VsHistoryRecordItem> awayHistoryList, List<BaseExpandGroup> data, List<List<BaseTypeItem>> child) {
        List<BaseTypeItem> recentHistoryItem = new ArrayList<>();

        addRecentHomeItems(recentHistoryItem, homeHistoryList, recentHomeAwaySame, recentSameMatch, recentLately20);
        addRecentAwayItems(recentHistoryItem, awayHistoryList, recentHomeAwaySame, recentSameMatch, recentLately20);

        recentHomeHistory = homeHistoryList;
        recentAwayHistory = awayHistoryList;

        if (recentHistoryItem.size() > 0) {
            data.add(new NormalExpandGroup("近期战绩", 2));
            child.add(recentHistoryItem);
        }
    }

    /**
     * Home-team half of the group. A null or empty list adds nothing, and the away half then
     * starts the group.
     */
    private void addRecentHomeItems(List<BaseTypeItem> items, List<VsHistoryRecordItem> historyList, boolean recentHomeAwaySame, boolean recentSameMatch, boolean isLately20) {
        if (historyList != null && !historyList.isEmpty()) {
            addRecentSummaryItem(items, historyList, true, recentHomeAwaySame, recentSameMatch, isLately20);
            addRecentRecordItems(items, historyList, true, recentHomeAwaySame, recentSameMatch, isLately20);
        }
    }

    /**
     * Away-team half, appended after the home half, with the same null and empty rule.
     */
    private void addRecentAwayItems(List<BaseTypeItem> items, List<VsHistoryRecordItem> historyList, boolean recentHomeAwaySame, boolean recentSameMatch, boolean isLately20) {
        if (historyList == null || historyList.isEmpty()) {
            return;
        }

        addRecentSummaryItem(items, historyList, false, recentHomeAwaySame, recentSameMatch, isLately20);
        addRecentRecordItems(items, historyList, false, recentHomeAwaySame, recentSameMatch, isLately20);
    }

    /**
     * Appends one team's summary (type 3) followed by the column title (type 4). With the side
     * flag it keeps only games where the team held its side in this match (home team at home, away
     * team away). With the league flag it keeps only games in this match's league, and both flags
     * combine with AND. The filter and cap here must stay identical to addRecentRecordItems, so
     * the summary's game count equals the number of rows listed under it.
     */
    private void addRecentSummaryItem(List<BaseTypeItem> items, List<VsHistoryRecordItem> vsHistoryList, boolean isHome, boolean recentHomeAwaySame, boolean recentSameMatch, boolean isLately20) {
                List<VsHistoryRecordItem> filterList;
                if (recentHomeAwaySame) {
                    filterList = new ArrayList<>();
                    if (recentSameMatch) {
                        for (VsHistoryRecordItem recordItem : vsHistoryList) {
                            if (TextUtils.equals(recordItem.getLeagueId(), getLeagueId()) && ((isHome && TextUtils.equals(recordItem.getHomeId(), getHomeId())) || (!isHome && TextUtils.equals(recordItem.getAwayId(), getAwayId())))) {
                                filterList.add(recordItem);
                            }
                        }
                    } else {
                        for (VsHistoryRecordItem recordItem : vsHistoryList) {
                            if ((isHome && TextUtils.equals(recordItem.getHomeId(), getHomeId())) || (!isHome && TextUtils.equals(recordItem.getAwayId(), getAwayId()))) {
                                filterList.add(recordItem);
                            }
                        }
                    }
                } else if (recentSameMatch) {
                    filterList = new ArrayList<>();
                    for (VsHistoryRecordItem recordItem : vsHistoryList) {
                        if (TextUtils.equals(recordItem.getLeagueId(), getLeagueId())) {
                            filterList.add(recordItem);
                        }
                    }
                } else {
                    filterList = vsHistoryList;
                }

                // If filtering empties the list, this team gets no summary and no title, and
                // addRecentRecordItems adds no rows for it either.
                if (filterList == null || filterList.size() == 0) {
                    return;
                }

                // Cap: more than 10 games are cut to the first 10, or to the first 20 when the
                // 20-game flag is set. 15 games give 10, or 15 with the flag; 25 with the flag
                // give 20. Lists of 10 or fewer are kept whole.
                if (filterList.size() > 10) {
                    if (isLately20) {
                        if (filterList.size() > 20) {
                            filterList = filterList.subList(0, 20);
                        }
                    } else {
                        filterList = filterList.subList(0, 10);
                    }
                }

                RecentRecordSummaryItem summaryItem = new RecentRecordSummaryItem(3);

                String teamId;
                if (isHome) {
                    teamId = getHomeId();
                    summaryItem.logoUrl = getHomeLogo();
                    summaryItem.defaultLogoRes = R.drawable.basketball_home_default;
                    summaryItem.teamName = getHomeName();
                } else {
                    teamId = getAwayId();
                    summaryItem.logoUrl = getAwayLogo();
                    summaryItem.defaultLogoRes = R.drawable.basketball_away_default;
                    summaryItem.teamName = getAwayName();
                }

                int winCount = 0;
                int drawCount = 0;
                int failCount = 0;

                int totalCount = filterList.size();

                int oddsWinCount = 0;
                int oddsDrawCount = 0;
                int oddsFailCount = 0;

                for (VsHistoryRecordItem recordItem : filterList) {
                    // Wins, losses and draws are counted from the chosen team's side. When its id
                    // is not the home id, it is treated as the visitor.
                    if (TextUtils.equals(recordItem.getHomeId(), teamId)) {
                        if (recordItem.getHomeScore() > recordItem.getAwayScore()) {
                            winCount += 1;
                        } else if (recordItem.getHomeScore() < recordItem.getAwayScore()) {
                            failCount += 1;
                        } else {
                            drawCount += 1;
                        }

                        //0.11为盘口解析失败时的默认值，此时不计入盘路统计
                        float oddsScore = TextFormatUtils.parseFloatOrDefault(recordItem.getScoreOdds(), 0.11f);
                        if (oddsScore != 0.11f) {
                            // At home, a margin above the handicap is a handicap win: 102-95 with
                            // handicap 5 gives margin 7 > 5.
                            if (recordItem.getHomeScore() - recordItem.getAwayScore() > oddsScore) {
                                oddsWinCount += 1;
                            } else if (recordItem.getHomeScore() - recordItem.getAwayScore() < oddsScore) {
                                oddsFailCount += 1;
                            } else {
                                oddsDrawCount += 1;
                            }
                        }
                    } else {
                        if (recordItem.getAwayScore() > recordItem.getHomeScore()) {
                            winCount += 1;
                        } else if (recordItem.getAwayScore() < recordItem.getHomeScore()) {
                            failCount += 1;
                        } else {
                            drawCount += 1;
                        }

                        float oddsScore = TextFormatUtils.parseFloatOrDefault(recordItem.getScoreOdds(), 0.11f);
                        if (oddsScore != 0.11f) {
                            // As the visitor the test flips: 90-100 with handicap -5 gives margin
                            // -10 < -5, a handicap win for the visiting team.
                            if (recordItem.getHomeScore() - recordItem.getAwayScore() > oddsScore) {
                                oddsFailCount += 1;
                            } else if (recordItem.getHomeScore() - recordItem.getAwayScore() < oddsScore) {
                                oddsWinCount += 1;
                            } else {
                                oddsDrawCount += 1;
                            }
                        }
                    }
                }

                summaryItem.totalCount = totalCount;
                summaryItem.winCount = winCount;
                summaryItem.drawCount = drawCount;
                summaryItem.failCount = failCount;
                if (totalCount > 0) {
                    // The win rate is over all kept games: 7 wins of 10 give 0.7, passed to
                    // formatPercent with 1 as its digit argument.
                    summaryItem.winRate = TextFormatUtils.formatPercent(winCount / (totalCount + 0f), 1);
                } else {
                    summaryItem.winRate = "-%";
                }

                // The handicap rate uses only games whose handicap parsed, so its denominator can
                // be smaller than totalCount, and it shows -% when none parsed. Pushes count in
                // the denominator but not as wins: 4 wins, 1 push and 3 losses give 4 / 8 = 0.5.
                int oddsWinTotalCount = oddsWinCount + oddsDrawCount + oddsFailCount;
                if (oddsWinTotalCount > 0) {
                    summaryItem.winOddsRate = TextFormatUtils.formatPercent(oddsWinCount / (oddsWinTotalCount + 0f), 1);
                } else {
                    summaryItem.winOddsRate = "-%";
                }

                items.add(summaryItem);
            // The title follows the summary, and the rows from addRecentRecordItems follow the
            // title.
            items.add(new BaseTypeItem(4));
    }

    /**
     * Appends one type 5 row per kept game after applying the same filter and cap as
     * addRecentSummaryItem.
     */
    private void addRecentRecordItems(List<BaseTypeItem> items, List<VsHistoryRecordItem> vsHistoryList, boolean isHome, boolean recentHomeAwaySame, boolean recentSameMatch, boolean isLately20) {
                List<VsHistoryRecordItem> filterList;
                if (recentHomeAwaySame) {
                    filterList = new ArrayList<>();
                    if (recentSameMatch) {
                        for (VsHistoryRecordItem recordItem : vsHistoryList) {
                            if (TextUtils.equals(recordItem.getLeagueId(), getLeagueId()) && ((isHome && TextUtils.equals(recordItem.getHomeId(), getHomeId())) || (!isHome && TextUtils.equals(recordItem.getAwayId(), getAwayId())))) {
                                filterList.add(recordItem);
                            }
                        }
                    } else {
                        for (VsHistoryRecordItem recordItem : vsHistoryList) {
                            if ((isHome && TextUtils.equals(recordItem.getHomeId(), getHomeId())) || (!isHome && TextUtils.equals(recordItem.getAwayId(), getAwayId()))) {
                                filterList.add(recordItem);
                            }
                        }
                    }
                } else if (recentSameMatch) {
                    filterList = new ArrayList<>();
                    for (VsHistoryRecordItem recordItem : vsHistoryList) {
                        if (TextUtils.equals(recordItem.getLeagueId(), getLeagueId())) {
                            filterList.add(recordItem);
                        }
                    }
                } else {
                    filterList = vsHistoryList;
                }

                if (filterList == null || filterList.size() == 0) {
                    return;
                }

                if (filterList.size() > 10) {
                    if (isLately20) {
                        if (filterList.size() > 20) {
                            filterList = filterList.subList(0, 20);
                        }
                    } else {
                        filterList = filterList.subList(0, 10);
                    }
                }

                String teamId;
                if (isHome) {
                    teamId = getHomeId();
                } else {
                    teamId = getAwayId();
                }

                for (VsHistoryRecordItem recordItem : filterList) {
                    RecentRecordItem recordRecordItem = new RecentRecordItem(5, recordItem);
                    // The date is converted here once, and the row binder shows it as is.
                    recordRecordItem.eventTime = DateUtil.convertDateFormat(recordItem.getEventTime(), "yyyyMMddHHmmss", "yy-MM-dd");

                    // The team's own name is red for a win, green for a loss and blue for a draw,
                    // and the opponent's name is black. The handicap colour treats a handicap that
                    // fails to parse as 0. The summary skips such games instead, so a row can be
                    // coloured while its game is left out of the handicap rate.
                    if (TextUtils.equals(recordItem.getHomeId(), teamId)) {
                        if (recordItem.getHomeScore() > recordItem.getAwayScore()) {
                            recordRecordItem.homeNameColor = redColor;
                        } else if (recordItem.getHomeScore() < recordItem.getAwayScore()) {
                            recordRecordItem.homeNameColor = greenColor;
                        } else {
                            recordRecordItem.homeNameColor = blueColor;
                        }
                        recordRecordItem.awayNameColor = blackColor;

                        //主队净胜分高于盘口为红色，等于为蓝色，低于为绿色
                        float oddsScore = TextFormatUtils.parseFloatOrDefault(recordItem.getScoreOdds(), 0.0f);
                        if (recordItem.getHomeScore() - recordItem.getAwayScore() > oddsScore) {
                            recordRecordItem.oddsColor = redColor;
                        } else if (recordItem.getHomeScore() - recordItem.getAwayScore() < oddsScore) {
                            recordRecordItem.oddsColor = greenColor;
                        } else {
                            recordRecordItem.oddsColor = blueColor;
                        }
                    } else {
                        recordRecordItem.homeNameColor = blackColor;
                        if (recordItem.getHomeScore() > recordItem.getAwayScore()) {
                            recordRecordItem.awayNameColor = greenColor;
                        } else if (recordItem.getHomeScore() < recordItem.getAwayScore()) {
                            recordRecordItem.awayNameColor = redColor;
                        } else {
                            recordRecordItem.awayNameColor = blueColor;
                        }

                        // Visitor case: a margin above the handicap is green, below it red, and
                        // equal blue.
                        float oddsScore = TextFormatUtils.parseFloatOrDefault(recordItem.getScoreOdds(), 0.0f);
                        if (recordItem.getHomeScore() - recordItem.getAwayScore() > oddsScore) {
                            recordRecordItem.oddsColor = greenColor;
                        } else if (recordItem.getHomeScore() - recordItem.getAwayScore() < oddsScore) {
                            recordRecordItem.oddsColor = redColor;
                        } else {
                            recordRecordItem.oddsColor = blueColor;
                        }
                    }
                    items.add(recordRecordItem);
                }
    }


    /** 联赛盘路走势 */
    private void addLeagueOddsGroup(HomeAwayItem homeAwayItem, List<BaseExpandGroup> data, List<List<BaseTypeItem>> child) {
        // League trend group: parses each team's chart and appends a block for each that parsed.
        // The group is added with type 0 when at least one block exists.
        if (homeAwayItem == null) {
            return;
        }

        List<BaseTypeItem> leagueOddsItem = new ArrayList<>();

        LeagueOddsChartData homeResult = BasketballUtils.parseLeagueOddsChart(homeAwayItem.getHome());
        LeagueOddsChartData awayResult = BasketballUtils.parseLeagueOddsChart(homeAwayItem.getAway());

        addLeagueOddsItems(homeResult, true, leagueOddsItem);
        addLeagueOddsItems(awayResult, false, leagueOddsItem);

        if (leagueOddsItem.size() > 0) {
            data.add(new NormalExpandGroup("联赛盘路走势", 0));
            child.add(leagueOddsItem);
        }
    }

    /**
     * Appends one team block: the summary (type 6) carrying the twelve-slot result, the title
     * (type 7), and three type 8 rows for all games, home games and away games.
     */
    private void addLeagueOddsItems(LeagueOddsChartData result, boolean isHome, List<BaseTypeItem> leagueOddsItem) {
        if (result == null) {
            return;
        }

        LeagueOddsSummaryItem summaryItem = new LeagueOddsSummaryItem(6);
        summaryItem.result = result.getResult();

        if (isHome) {
            summaryItem.logoUrl = getHomeLogo();
            summaryItem.defaultLogoRes = R.drawable.basketball_home_default;
            summaryItem.teamName = getHomeName();
        } else {
            summaryItem.logoUrl = getAwayLogo();
            summaryItem.defaultLogoRes = R.drawable.basketball_away_default;
            summaryItem.teamName = getAwayName();
        }

        leagueOddsItem.add(summaryItem);
        leagueOddsItem.add(new BaseTypeItem(7));

        LeagueOddsRowItem allRowItem = new LeagueOddsRowItem(8);
        allRowItem.title = "全场";
        // Rows are added even when their chart item is null; the row binder then sets nothing on
        // them.
        allRowItem.chartItem = result.getAll();
        leagueOddsItem.add(allRowItem);

        LeagueOddsRowItem homeRowItem = new LeagueOddsRowItem(8);
        homeRowItem.title = "主";
        homeRowItem.chartItem = result.getHome();
        leagueOddsItem.add(homeRowItem);

        LeagueOddsRowItem awayRowItem = new LeagueOddsRowItem(8);
        awayRowItem.title = "客";
        awayRowItem.chartItem = result.getAway();
        leagueOddsItem.add(awayRowItem);
    }

    /** 相同历史盘口 */
    private void addSameHistoryOddsGroup(HomeAwayItem homeAwayItem, List<BaseExpandGroup> data, List<List<BaseTypeItem>> child) {
        // Same-handicap group: each team's parsed list becomes a block, lists that are null or
        // empty are skipped, and the group is added with type 0 only when a block exists.
        if (homeAwayItem == null) {
            return;
        }

        List<BaseTypeItem> sameHistoryItem = new ArrayList<>();

        List<VsHistoryRecordItem> homeHistoryList = BasketballUtils.parseLeagueVsHistory(homeAwayItem.getHome());
        List<VsHistoryRecordItem> awayHistoryList = BasketballUtils.parseLeagueVsHistory(homeAwayItem.getAway());

        addSameHistoryOddsItems(homeHistoryList, true, sameHistoryItem);
        addSameHistoryOddsItems(awayHistoryList, false, sameHistoryItem);

        if (sameHistoryItem.size() > 0) {
            data.add(new NormalExpandGroup("相同历史盘口", 0));
            child.add(sameHistoryItem);
        }
    }

    /**
     * Appends a header (type 9), a title (type 10) and one type 11 row for every record, with no
     * cap. Name colours follow the recent-form rows, and the handicap colour is mirrored when the
     * team was the visitor.
     */
    private void addSameHistoryOddsItems(List<VsHistoryRecordItem> historyList, boolean isHome, List<BaseTypeItem> items) {
        if (historyList == null || historyList.isEmpty()) {
            return;
        }

        SameHistoryOddsHeaderItem headerItem = new SameHistoryOddsHeaderItem(9);
        if (isHome) {
            headerItem.logoUrl = getHomeLogo();
            headerItem.defaultLogoRes = R.drawable.basketball_home_default;
            headerItem.teamName = getHomeName();
        } else {
            headerItem.logoUrl = getAwayLogo();
            headerItem.defaultLogoRes = R.drawable.basketball_away_default;
            headerItem.teamName = getAwayName();
        }

        items.add(headerItem);
        items.add(new BaseTypeItem(10));

        // The team's id decides which side is its own, so the same match can be coloured
        // differently in the home and away blocks.
        String teamId = isHome ? getHomeId() : getAwayId();
        for (VsHistoryRecordItem recordItem : historyList) {
            SameHistoryOddsItem oddsItem = new SameHistoryOddsItem(11);
            oddsItem.historyRecord = recordItem;

            if (TextUtils.equals(recordItem.getHomeId(), teamId)) {
                if (recordItem.getHomeScore() > recordItem.getAwayScore()) {
                    oddsItem.homeNameColor = redColor;
                } else if (recordItem.getHomeScore() < recordItem.getAwayScore()) {
                    oddsItem.homeNameColor = greenColor;
                } else {
                    oddsItem.homeNameColor = blueColor;
                }
                oddsItem.awayNameColor = blackColor;

                //主队净胜分高于盘口为红色，等于为蓝色，低于为绿色
                float oddsScore = TextFormatUtils.parseFloatOrDefault(recordItem.getScoreOdds(), 0.0f);
                if (recordItem.getHomeScore() - recordItem.getAwayScore() > oddsScore) {
                    oddsItem.oddsColor = redColor;
                } else if (recordItem.getHomeScore() - recordItem.getAwayScore() < oddsScore) {
                    oddsItem.oddsColor = greenColor;
                } else {
                    oddsItem.oddsColor = blueColor;
                }
            } else {
                if (recordItem.getHomeScore() > recordItem.getAwayScore()) {
                    oddsItem.awayNameColor = greenColor;
                } else if (recordItem.getHomeScore() < recordItem.getAwayScore()) {
                    oddsItem.awayNameColor = redColor;
                } else {
                    oddsItem.awayNameColor = blueColor;
                }
                oddsItem.homeNameColor = blackColor;

                // Visitor example: 110-100 with handicap 8 gives margin 10 > 8, which is green for
                // the visiting team.
                float oddsScore = TextFormatUtils.parseFloatOrDefault(recordItem.getScoreOdds(), 0.0f);
                if (recordItem.getHomeScore() - recordItem.getAwayScore() > oddsScore) {
                    oddsItem.oddsColor = greenColor;
                } else if (recordItem.getHomeScore() - recordItem.getAwayScore() < oddsScore) {
                    oddsItem.oddsColor = redColor;
                } else {
                    oddsItem.oddsColor = blueColor;
                }
            }

            items.add(oddsItem);
        }
    }


    /** 未来三场 */
    private void addLeagueFutureGroup(HomeAwayItem homeAwayItem, List<BaseExpandGroup> data, List<List<BaseTypeItem>> child) {
        // Future-fixtures group, built the same way: each team gets a block when it has fixtures,
        // and the group is added with type 0 when either does.
        if (homeAwayItem == null) {
            return;
        }

        List<BaseTypeItem> futureItem = new ArrayList<>();

        List<LeagueFutureItem> homeFutureList = BasketballUtils.parseLeagueFuture(homeAwayItem.getHome());
        List<LeagueFutureItem> awayFutureList = BasketballUtils.parseLeagueFuture(homeAwayItem.getAway());

        addLeagueFutureItems(homeFutureList, true, futureItem);
        addLeagueFutureItems(awayFutureList, false, futureItem);

        if (futureItem.size() > 0) {
            data.add(new NormalExpandGroup("未来三场", 0));
            child.add(futureItem);
        }
    }

    /**
     * Appends a header (type 12), a title (type 13) and one type 14 row per fixture, with no cap.
     */
    private void addLeagueFutureItems(List<LeagueFutureItem> futureItems, boolean isHome, List<BaseTypeItem> items) {
        if (futureItems == null || futureItems.isEmpty()) {
            return;
        }

        LeagueFutureHeaderItem headerItem = new LeagueFutureHeaderItem(12);
        if (isHome) {
            headerItem.logoUrl = getHomeLogo();
            headerItem.defaultLogoRes = R.drawable.basketball_home_default;
            headerItem.teamName = getHomeName();
        } else {
            headerItem.logoUrl = getAwayLogo();
            headerItem.defaultLogoRes = R.drawable.basketball_away_default;
            headerItem.teamName = getAwayName();
        }

        items.add(headerItem);
        items.add(new BaseTypeItem(13));

        for (LeagueFutureItem futureItem : futureItems) {
            LeagueFutureRowItem rowItem = new LeagueFutureRowItem(14);
            rowItem.futureItem = futureItem;

            // A name belonging to either team of this match is red, any other black. A fixture
            // between the home team and a third club shows only the home team's name in red; a
            // rematch of this match shows both in red.
            if (TextUtils.equals(futureItem.getHomeId(), getHomeId()) || TextUtils.equals(futureItem.getHomeId(), getAwayId())) {
                rowItem.homeNameColor = redColor;
            } else {
                rowItem.homeNameColor = blackColor;
            }

            if (TextUtils.equals(futureItem.getAwayId(), getHomeId()) || TextUtils.equals(futureItem.getAwayId(), getAwayId())) {
                rowItem.awayNameColor = redColor;
            } else {
                rowItem.awayNameColor = blackColor;
            }

            items.add(rowItem);
        }
    }

    /** 对赛历史 */
    private static class VsHistorySummaryItem extends BaseTypeItem {
        /**
         * Totals over every filtered meeting, not just the five listed. The averages are stored as
         * preformatted strings.
         */
        int homeWinCount;
        int awayWinCount;
        String homeAvgScore;
        String awayAvgScore;

        VsHistorySummaryItem(int type) {
            super(type);
        }
    }

    /** 对赛历史 */
    private static class VsHistoryItem extends BaseTypeItem {
        /**
         * Row for one meeting. addVsHistoryItems sets the three colours, and the binder only
         * applies them.
         */
        VsHistoryRecordItem historyRecord;

        int homeNameColor;
        int awayNameColor;
        int oddsColor;

        VsHistoryItem(int type, VsHistoryRecordItem historyRecord) {
            super(type);
            this.historyRecord = historyRecord;
        }
    }


    /** 近期战绩 */
    private static class RecentRecordSummaryItem extends BaseTypeItem {
        /**
         * Filled by addRecentSummaryItem. winRate and winOddsRate hold formatted percent text or
         * -%.
         */
        String logoUrl;
        int defaultLogoRes;
        String teamName;
        int totalCount;
        int winCount;
        int drawCount;
        int failCount;
        String winRate;
        String winOddsRate;

        RecentRecordSummaryItem(int type) {
            super(type);
        }
    }

    /** 近期战绩 */
    private static class RecentRecordItem extends BaseTypeItem {
        /**
         * eventTime is stored already converted to yy-MM-dd.
         */
        VsHistoryRecordItem historyRecord;

        String eventTime;
        int homeNameColor;
        int awayNameColor;
        int oddsColor;


        RecentRecordItem(int type, VsHistoryRecordItem historyRecord) {
            super(type);
            this.historyRecord = historyRecord;
        }
    }


    /** 联赛盘路走势 */
    private static class LeagueOddsSummaryItem extends BaseTypeItem {
        /**
         * result holds the twelve slots shown in the summary. The logo and name come from the
         * match params.
         */
        String logoUrl;
        int defaultLogoRes;
        String teamName;
        LeagueOddsChartResultItem result;

        LeagueOddsSummaryItem(int type) {
            super(type);
        }
    }

    private static class LeagueOddsRowItem extends BaseTypeItem {
        /**
         * title is 全场, 主 or 客, and chartItem may be null.
         */
        String title;
        LeagueOddsChartItem chartItem;

        LeagueOddsRowItem(int type) {
            super(type);
        }
    }

    /** 相同历史盘口 */
    private static class SameHistoryOddsHeaderItem extends BaseTypeItem {
        /**
         * Team header for a same-handicap block.
         */
        String logoUrl;
        int defaultLogoRes;
        String teamName;

        SameHistoryOddsHeaderItem(int type) {
            super(type);
        }
    }

    private static class SameHistoryOddsItem extends BaseTypeItem {
        /**
         * historyRecord is assigned after construction in addSameHistoryOddsItems.
         */
        VsHistoryRecordItem historyRecord;

        int homeNameColor;
        int awayNameColor;
        int oddsColor;

        SameHistoryOddsItem(int type) {
            super(type);
        }
    }

    /** 未来三场 */
    private static class LeagueFutureHeaderItem extends BaseTypeItem {
        /**
         * Team header for a future-fixtures block.
         */
        String logoUrl;
        int defaultLogoRes;
        String teamName;

        LeagueFutureHeaderItem(int type) {
            super(type);
        }
    }

    private static class LeagueFutureRowItem extends BaseTypeItem {
        /**
         * futureItem is assigned after construction, and each name colour is either red or black.
         */
        LeagueFutureItem futureItem;

        int homeNameColor;
        int awayNameColor;

        LeagueFutureRowItem(int type) {
            super(type);
        }
    }
}
