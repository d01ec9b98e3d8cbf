/*
 * Builds and renders the expandable analysis list for one match. setData turns a parsed analysis
 * entity into a list of groups, each with a list of typed child rows, and hands both to the base
 * adapter; getGroupView and getChildView then pick a layout and a binder from each group's or
 * row's integer type. Team ids and names copied by setMatchInfo, and the history lists cached by
 * loadLatelyHistory, are shared state that the builders compare every record against. Filter
 * toggles on group headers, including the sticky header bound by configureHeader, flip adapter
 * fields and rebuild that group's rows from cached data through setChildren. setMatchInfo must run
 * before setData.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.databank.DataBankLeagueMatchActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.entity.json.LatelyZhanJiEntity;
import com.pelnetro.jihai.entity.json.MatchDetailAnalyzeBasicEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.ClashBarView;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.RingProgressBar;
import com.pelnetro.jihai.view.RingRadioView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分析TAB的ListView适配器.
 *
 */

public class MatchDetailAnalyzeAdapter extends NormalExpandGroupAdapter {

    /**
     * Appended to the ratio text of each market row and to the three share figures of the market
     * graph.
     */
    protected final String percentSign = "%";
    protected final String starSign = "*";

    /**
     * Kept so the same-league filter in buildRecentItems can read the current sub-league name at
     * rebuild time; while it is null that filter drops every row.
     */
    private MatchDetailActivity.MatchPageState matchInfo;
    /**
     * Only the data-contrast header tap reads this, to expand or collapse its own group; until
     * setListView is called the tap does nothing.
     */
    private ExpandableListView listView;

    // 对赛往绩
    private List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> vsHistoryList;

    // 近期战绩
    private int homeTeamId;
    /**
     * The team ids, names, icons, league and detail ids are copied here by setMatchInfo. Every
     * builder compares record ids or names against them to decide whose result a row shows, so
     * they have to be set before setData runs.
     */
    private int awayTeamId;
    private String homeTeamName, awayTeamName;
    private String homeTeamIcon, awayTeamIcon;
    private String homeTeamDetailId, awayTeamDetailId;
    private String homeLeagueId, leagueName;
    /**
     * Recent-match lists per side, filled by loadLatelyHistory or addRecentGroup and reused later
     * by the recent-form toggles and by the strength group. clearAll empties them in place but
     * keeps the references.
     */
    private List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> homeHistoryList;
    private List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> awayHistoryList;
    /**
     * Filter flags live in the adapter rather than in the views because group and sticky header
     * views are recycled and rebound; each bind restores the checkmark from these fields.
     * sameHomeAwayFilter is reset to false each time addVsHistoryGroup loads new data.
     */
    private boolean sameHomeAwayFilter = false;
    private boolean sameHomeAwayRecent = false;
    /**
     * Keeps only recent rows whose league name equals the match's sub-league.
     */
    private boolean sameMatchFilter = false;
    /**
     * Raises the cap on kept recent rows per side from 10 to 20.
     */
    private boolean lately20Filter = false;

    // 数据对比
    private int sessionId = R.id.session5;
    /**
     * Together with sessionId (default session5) this flag selects one of six slots in the
     * contrast arrays; see buildContrastItems.
     */
    private boolean dataSameHomeAwayFilter = false;
    /**
     * Cached contrast arrays, set by addDataContrastGroup and read again whenever the session or
     * the same-venue flag changes; buildContrastItems needs at least six entries in each.
     */
    private MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.DataContrast.DataContrastItem[] homeContrastItems;
    private MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.DataContrast.DataContrastItem[] awayContrastItems;

    /**
     * Label texts matched exactly by setWinLoseLabel and setBigSmallLabel; a label equal to none
     * of them is not written to its view.
     */
    private final String winLabel = "赢";
    private final String drawLabel = "走";
    private final String loseLabel = "输";
    private final String bigLabel = "大";
    private final String smallLabel = "小";
    /**
     * Colors are resolved once per adapter instance. Across this adapter red marks a win or a
     * rise, blue a draw, green a loss or a fall, and black no result or no change.
     */
    private final int greenColor = CommonUtils.getColor(R.color.text_green_color);
    private final int blackColor = CommonUtils.getColor(R.color.text_black_color);
    private final int hintColor = CommonUtils.getColor(R.color.text_hint_color);
    private final int brownColor = CommonUtils.getColor(R.color.text_brown_color);
    private final int redColor = CommonUtils.getColor(R.color.text_red_color);
    private final int yellowColor = CommonUtils.getColor(R.color.text_yellow_color);
    private final int blueColor = CommonUtils.getColor(R.color.text_blue_color);
    private final int purpleColor = CommonUtils.getColor(R.color.text_purple_color);

    /**
     * Ring colors shared by the market graph and the strength panels.
     */
    private final int oddsRedColor = CommonUtils.getColor(R.color.odds_red_color);
    private final int oddsBlueColor = CommonUtils.getColor(R.color.odds_blue_color);
    private final int oddsGreenColor = CommonUtils.getColor(R.color.odds_green_color);

    /**
     * Copies ids, names, icons, league and detail ids of both teams out of the match state. A null
     * state keeps whatever was copied before. Rows already built are not rebuilt here, so this
     * must come before setData for the colors, filters and counts to refer to the right teams.
     */
    public void setMatchInfo(MatchDetailActivity.MatchPageState matchInfo) {
        this.matchInfo = matchInfo;
        if (matchInfo != null) {
            homeTeamId = matchInfo.getHomeId();
            awayTeamId = matchInfo.getAwayId();
            homeTeamName = matchInfo.getHomeName();
            awayTeamName = matchInfo.getAwayName();
            homeTeamIcon = this.matchInfo.getHomeIcon();
            awayTeamIcon = this.matchInfo.getAwayIcon();
            homeLeagueId = matchInfo.getSubLeagueId();
            leagueName = matchInfo.getSubLeague();
            homeTeamDetailId = matchInfo.getHomeSclassId();
            awayTeamDetailId = matchInfo.getAwaySclassId();
        }
    }

    /**
     * Only the data-contrast header uses this, to expand or collapse its own group on tap.
     */
    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void clearAll() {
        if (homeHistoryList != null) {
            homeHistoryList.clear();
        }
        if (awayHistoryList != null) {
            awayHistoryList.clear();
        }
        super.clearAll();
    }

    /**
     * getGroupView handles group types 0 and 2 to 5: type 2 is head-to-head, 3 recent form, 4 data
     * contrast and 5 cup ranking, each with its own header controls, while type 0 hides the middle
     * area.
     */
    @Override
    public int getGroupTypeCount() {
        return 6;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // One layout serves every group type. A recycled view may come from a group of another
        // type, so each bind method sets all four optional header sections to visible or gone
        // rather than only its own.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_list_analyze_basic_group, null);
        }
        switch (getGroupType(groupPosition)) {
            case 0:
                ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.INVISIBLE);
                break;

            case 2:
                ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.VISIBLE);
                bindVsHistoryGroup(groupPosition, isExpanded, convertView, parent);
                break;

            case 3:
                ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.VISIBLE);
                bindRecentGroup(groupPosition, isExpanded, convertView, parent);
                break;

            case 4:
                ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.VISIBLE);
                bindDataContrastGroup(groupPosition, isExpanded, convertView, parent);
                break;

            case 5:
                ViewHelper.setViewVisibility(convertView, R.id.group_middle, View.VISIBLE);
                bindScoreDetailGroup(groupPosition, isExpanded, convertView, parent);
                break;
        }

        // The expand icon follows the group's own isExpand flag, which the data-contrast tap keeps
        // in step through setGroupExpanded, rather than the isExpanded argument.
        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (group != null) {
            IconTextView icon = (IconTextView) ViewHelper.findView(convertView, R.id.expand);
            if (icon != null) {
                if (group.isExpand) {
                    icon.setIconText(R.string.ic_group_expand);
                    icon.setTextSize(expandedTextSize);
                } else {
                    icon.setIconText(R.string.ic_group_close);
                    icon.setTextSize(collapsedTextSize);
                }
            }

            ViewHelper.setText(convertView, R.id.title, group.title);
            ViewHelper.setTextOrInvisible(convertView, R.id.subtitle, group.subTitle);
        }
        return convertView;
    }

    /**
     * Shows the head-to-head section and its same-home-and-away toggle. The checkmark is restored
     * from sameHomeAwayFilter; a tap inverts it, stores it and rebuilds this group's rows from the
     * cached vsHistoryList, keeping only meetings with the current home team at home and the
     * current away team away. The listener is attached again on each bind because the header view
     * is shared between groups.
     */
    private void bindVsHistoryGroup(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView != null) {
            ViewHelper.setViewVisibility(convertView, R.id.duisai_layout, View.VISIBLE);
            ViewHelper.setViewVisibility(convertView, R.id.jinqi_layout, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.data_comparison, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.score_detail_layout, View.GONE);

            final CheckedTextView sameHomeAwayView = (CheckedTextView) ViewHelper.findView(convertView, R.id.home_away_same);
            sameHomeAwayView.setChecked(sameHomeAwayFilter);
            sameHomeAwayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checked state is flipped here by hand and then stored in the field, so
                    // the next bind of any header view shows the same state.
                    boolean checked = sameHomeAwayView.isChecked() ? false : true;
                    sameHomeAwayView.setChecked(checked);
                    sameHomeAwayFilter = checked;
                    // 获取对赛往绩
                    List<BaseTypeItem> childItems = buildVsHistoryItems(null, vsHistoryList, ColorMode.COLOR_BY_HOME_ID, homeTeamId);
                    // Replaces this group's rows; the filter never empties the list outright,
                    // since buildVsHistoryItems adds a no-data row when nothing is kept.
                    setChildren(groupPosition, childItems);
                }
            });
        }
    }

    /**
     * Shows the recent-form section with three toggles: same venue, same league and last 20. Each
     * tap flips one adapter flag and rebuilds the whole group, home block first and away block
     * second, since buildRecentItems reads all three flags at once. Example: same venue on and
     * last 20 off keep up to 10 matches where the home team played at home, then up to 10 where
     * the away team played away.
     */
    private void bindRecentGroup(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView != null) {
            ViewHelper.setViewVisibility(convertView, R.id.duisai_layout, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.jinqi_layout, View.VISIBLE);
            ViewHelper.setViewVisibility(convertView, R.id.data_comparison, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.score_detail_layout, View.GONE);

            final CheckedTextView homeAwayView = (CheckedTextView) ViewHelper.findView(convertView, R.id.same_home_away);
            homeAwayView.setChecked(sameHomeAwayRecent);
            homeAwayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = homeAwayView.isChecked() ? false : true;
                    homeAwayView.setChecked(checked);
                    sameHomeAwayRecent = checked;
                    // 获取近期战绩
                    List<BaseTypeItem> childItems = new ArrayList<>();
                    buildRecentItems(childItems, homeHistoryList, ColorMode.COLOR_BY_HOME_ID, homeTeamId, true);
                    buildRecentItems(childItems, awayHistoryList, ColorMode.COLOR_BY_AWAY_ID, awayTeamId, false);
                    setChildren(groupPosition, childItems);
                }
            });

            final CheckedTextView sameMatchView = (CheckedTextView) ViewHelper.findView(convertView, R.id.same_match);
            sameMatchView.setChecked(sameMatchFilter);
            sameMatchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = sameMatchView.isChecked() ? false : true;
                    sameMatchView.setChecked(checked);
                    sameMatchFilter = checked;
                    // 获取近期战绩
                    List<BaseTypeItem> childItems = new ArrayList<>();
                    buildRecentItems(childItems, homeHistoryList, ColorMode.COLOR_BY_HOME_ID, homeTeamId, true);
                    buildRecentItems(childItems, awayHistoryList, ColorMode.COLOR_BY_AWAY_ID, awayTeamId, false);
                    setChildren(groupPosition, childItems);
                }
            });

            final CheckedTextView lately20View = (CheckedTextView) ViewHelper.findView(convertView, R.id.lately20);
            lately20View.setChecked(lately20Filter);
            lately20View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = lately20View.isChecked() ? false : true;
                    lately20View.setChecked(checked);
                    lately20Filter = checked;
                    // Same rebuild as the other two toggles, skipped here while no home list is
                    // cached.
                    if (homeHistoryList != null) {
                        List<BaseTypeItem> childItems = new ArrayList<>();
                        buildRecentItems(childItems, homeHistoryList, ColorMode.COLOR_BY_HOME_ID, homeTeamId, true);
                        buildRecentItems(childItems, awayHistoryList, ColorMode.COLOR_BY_AWAY_ID, awayTeamId, false);
                        setChildren(groupPosition, childItems);
                    }
                }
            });
        }
    }

    /**
     * Shows the data-contrast section: a selector for the last 5, 10 or 15 matches and a
     * same-home-and-away toggle. Both rebuild the rows through buildContrastItems and keep the old
     * rows when the rebuild yields null or nothing. A tap on the normal group area expands or
     * collapses the group here and mirrors the state into the group's isExpand flag, which the
     * expand icon follows.
     */
    private void bindDataContrastGroup(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView != null) {
            View normalView = ViewHelper.findView(convertView, R.id.normal_group);
            normalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no list view set the tap is ignored.
                    if (listView != null) {
                        if (listView.isGroupExpanded(groupPosition)) {
                            listView.collapseGroup(groupPosition);
                            setGroupExpanded(groupPosition, false);
                        } else {
                            listView.expandGroup(groupPosition);
                            setGroupExpanded(groupPosition, true);
                        }
                    }
                }
            });

            ViewHelper.setViewVisibility(convertView, R.id.duisai_layout, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.jinqi_layout, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.data_comparison, View.VISIBLE);
            ViewHelper.setViewVisibility(convertView, R.id.score_detail_layout, View.GONE);

            RadioGroup sessionView = (RadioGroup) ViewHelper.findView(convertView, R.id.rg_session);
            if (sessionView != null) {
                // The stored selection is restored before this bind's listener is attached.
                sessionView.check(sessionId);
                sessionView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Stored in the adapter so later binds and buildContrastItems read the
                        // same choice.
                        sessionId = checkedId;
                        // 获取数据对比
                        List<BaseTypeItem> childItems = buildContrastItems();
                        if (childItems != null && childItems.size() > 0) {
                            setChildren(groupPosition, childItems);
                        }
                    }
                });
            }

            final CheckedTextView dataSameHomeAwayView = (CheckedTextView) ViewHelper.findView(convertView, R.id.data_same_home_away);
            dataSameHomeAwayView.setChecked(dataSameHomeAwayFilter);
            dataSameHomeAwayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = dataSameHomeAwayView.isChecked() ? false : true;
                    dataSameHomeAwayView.setChecked(checked);
                    dataSameHomeAwayFilter = checked;
                    // 获取数据对比
                    List<BaseTypeItem> childItems = buildContrastItems();
                    if (childItems != null && childItems.size() > 0) {
                        setChildren(groupPosition, childItems);
                    }
                }
            });
        }
    }

    /**
     * Used for the cup-ranking group: tapping its header area opens the data-bank league page with
     * the sub-league id and name and both team ids as strings.
     */
    private void bindScoreDetailGroup(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView != null) {
            ViewHelper.setViewVisibility(convertView, R.id.duisai_layout, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.jinqi_layout, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.data_comparison, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.score_detail_layout, View.VISIBLE);

            View normalView = ViewHelper.findView(convertView, R.id.score_detail_layout);
            normalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataBankLeagueMatchActivity.start(v.getContext(), homeLeagueId, leagueName, String.valueOf(homeTeamId), String.valueOf(awayTeamId));
                }
            });
        }
    }

    @Override
    public void configureHeader(final StickyTopExpandableListView view, View header, final int groupPosition, int childPosition, int alpha, boolean isExpanded) {
        if (header != null) {
            View v;
            switch (getGroupType(groupPosition)) {
                case 0:
                    view.setClickViews(null, null, null);
                    ViewHelper.setViewVisibility(header, R.id.group_middle, View.INVISIBLE);
                    break;

                case 2:
                    v = ViewHelper.findView(header, R.id.home_away_same);
                    view.setClickViews(v, null, null);
                    ViewHelper.setViewVisibility(header, R.id.group_middle, View.VISIBLE);
                    bindVsHistoryGroup(groupPosition, isExpanded, header, null);
                    break;

                case 3:
                    View homeAwayView = ViewHelper.findView(header, R.id.same_home_away);
                    View sameMatchView = ViewHelper.findView(header, R.id.same_match);
                    View lately20View = ViewHelper.findView(header, R.id.lately20);
                    view.setClickViews(homeAwayView, sameMatchView, lately20View);
                    view.setClickViews(homeAwayView, sameMatchView, lately20View);

                    ViewHelper.setViewVisibility(header, R.id.group_middle, View.VISIBLE);
                    bindRecentGroup(groupPosition, isExpanded, header, null);
                    break;

                case 4:
                    v = ViewHelper.findView(header, R.id.data_same_home_away);
                    view.setClickViews(v, null, null);
                    ViewHelper.setViewVisibility(header, R.id.group_middle, View.VISIBLE);
                    bindDataContrastGroup(groupPosition, isExpanded, header, null);
                    break;

                case 5:
                    v = ViewHelper.findView(header, R.id.score_detail_layout);
                    view.setClickViews(v, null, null);
                    ViewHelper.setViewVisibility(header, R.id.group_middle, View.VISIBLE);
                    bindScoreDetailGroup(groupPosition, isExpanded, header, null);
                    break;
            }
            NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
            if (group != null) {
                ViewHelper.setTextOrGone(header, R.id.title, group.title);
                ViewHelper.setTextOrInvisible(header, R.id.subtitle, group.subTitle);
            }
            // Measures the header again at its current width, since texts and visible sections may
            // have changed.
            header.measure(View.MeasureSpec.makeMeasureSpec(header.getWidth(), View.MeasureSpec.EXACTLY), header.getHeight());

            IconTextView icon = (IconTextView) ViewHelper.findView(header, R.id.expand);
            if (icon != null) {
                if (isExpanded) {
                    icon.setIconText(R.string.ic_group_expand);
                    icon.setTextSize(expandedTextSize);
                } else {
                    icon.setIconText(R.string.ic_group_close);
                    icon.setTextSize(collapsedTextSize);
                }
            }
        }
    }

    /**
     * Child row types are the ids 0 to 34 used by the builders below; getChildView maps each one
     * to a binder.
     */
    @Override
    public int getChildTypeCount() {
        return 35;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (getChildType(groupPosition, childPosition)) {
            case 0:
                view = bindTeamView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 1:
                view = bindZhanJiCountView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 2:
                view = getZhanJiTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 3:
            case 34:
                view = bindZhanJiItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 4:
                view = getContrastTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 5:
                view = bindContrastView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 6:
                view = getOddsHistoryTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 7:
                view = bindOddsHistoryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 8:
                view = bindIntegralRankView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 9:
                view = getIntegralRankTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 10:
                view = bindPanluTeamView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 11:
                view = bindPanluView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 12:
                view = getPanluTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 13:
                view = getFutureTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 14:
                view = bindFutureView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 18:
                view = getOddsTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 19:
                view = bindOddsView(groupPosition, childPosition, isLastChild, convertView, parent, false);
                break;

            case 20:
                view = bindOddsView(groupPosition, childPosition, isLastChild, convertView, parent, true);
                break;

            case 21:
                view = getFeatureTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 22:
                view = bindFeatureView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 23:
                view = getInjuryTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 24:
                view = bindInjuryTypeView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 25:
                view = bindInjuryMemberView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 26:
                view = getBiFaTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 27:
                view = bindBiFaView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 28:
                view = bindBiFaGraphView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 29:
                view = getCupRankTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 30:
                view = bindCupRankView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 31:
                view = bindStrengthView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 32:
                view = bindZhanJiGraphView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 33:
                view = getNoDataView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            default:
                break;
        }
        return view;
    }

    /**
     * Shown when the head-to-head filter keeps no rows. Title views like this carry no data and
     * are only inflated when no recycled view is given.
     */
    private View getNoDataView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View noDataView = convertView;
        if (noDataView == null) {
            noDataView = inflater.inflate(R.layout.match_detail_nodata, null);
        }
        return noDataView;
    }

    private View getZhanJiTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View zhanJiTitleView = convertView;
        if (zhanJiTitleView == null) {
            zhanJiTitleView = inflater.inflate(R.layout.match_detail_analyze_zhanji_title, null);
        }
        return zhanJiTitleView;
    }

    /**
     * Binds the recent-form summary row (type 1) built by buildRecentItems: team name, number of
     * listed matches, win, draw and loss counts, win ratio, and the handicap ratio passed with its
     * yin_pan label id.
     */
    private View bindZhanJiCountView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View zhanJiCountView = convertView;
        if (zhanJiCountView == null) {
            zhanJiCountView = inflater.inflate(R.layout.match_detail_analyze_zhanji_count, null);
        }
        ZhanJiCountItem count = (ZhanJiCountItem) getChild(groupPosition, childPosition);
        if (count != null) {
            ViewHelper.setTextOrGone(zhanJiCountView, R.id.team_name, count.teamName);
            // The match count is wrapped as 近N场, so 10 kept rows read 近10场.
            ViewHelper.setText(zhanJiCountView, R.id.scene_count, "近" + count.sceneCount + "场，");
            ViewHelper.setText(zhanJiCountView, R.id.win_count, count.winCount + "");
            ViewHelper.setText(zhanJiCountView, R.id.draw_count, count.drawCount + "");
            ViewHelper.setText(zhanJiCountView, R.id.fail_count, count.loseCount + "");
            ViewHelper.setText(zhanJiCountView, R.id.win_radio, count.winRadio);
            ViewHelper.setTextAndToggle(zhanJiCountView, R.id.yin_pan_radio, count.yinPan, R.id.yin_pan);
        }
        return zhanJiCountView;
    }

    /**
     * Binds the head-to-head summary (type 32) as three rings. Each ring shows its count over the
     * sum of all three; example: 3 wins, 1 draw and 1 loss give a total of 5, so the win ring
     * shows 3 of 5. With a zero total nothing is set, and the view keeps whatever it showed
     * before.
     */
    private View bindZhanJiGraphView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View zhanJiCountView = convertView;
        if (zhanJiCountView == null) {
            zhanJiCountView = inflater.inflate(R.layout.match_detail_analyze_zhanji_graph, null);
        }
        ZhanJiCountItem count = (ZhanJiCountItem) getChild(groupPosition, childPosition);
        if (count != null) {
            float total = count.winCount + count.drawCount + count.loseCount;
            if (total > 0) {

                RingProgressBar winRing = (RingProgressBar) ViewHelper.findView(zhanJiCountView, R.id.win_ring);
                winRing.setProgressAnimated(count.winCount, total);
                winRing.setUpdateAnim(true);
                ViewHelper.setText(zhanJiCountView, R.id.win_value, count.winCount + "");

                RingProgressBar drawRing = (RingProgressBar) ViewHelper.findView(zhanJiCountView, R.id.draw_ring);
                drawRing.setProgressAnimated(count.drawCount, total);
                drawRing.setUpdateAnim(true);
                ViewHelper.setText(zhanJiCountView, R.id.draw_value, count.drawCount + "");

                RingProgressBar failRing = (RingProgressBar) ViewHelper.findView(zhanJiCountView, R.id.fail_ring);
                failRing.setProgressAnimated(count.loseCount, total);
                failRing.setUpdateAnim(true);
                ViewHelper.setText(zhanJiCountView, R.id.fail_value, count.loseCount + "");
                ViewHelper.setText(zhanJiCountView, R.id.scene_count, "近" + count.sceneCount + "场，");

                ViewHelper.setTextOrGone(zhanJiCountView, R.id.team_name, count.teamName);
                ViewHelper.setText(zhanJiCountView, R.id.win_radio, count.winRadio);
            }
        }
        return zhanJiCountView;
    }

    /**
     * Binds one past-match row for both the head-to-head and the recent lists: date, league,
     * names, full-time and half-time scores, then the handicap line with its result.
     */
    private View bindZhanJiItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View zhanJiItemView = convertView;
        if (zhanJiItemView == null) {
            zhanJiItemView = inflater.inflate(R.layout.match_detail_analyze_zhanji, null);
        }
        ZhanJiMatchItem item = (ZhanJiMatchItem) getChild(groupPosition, childPosition);
        if (item != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi zhanJi = item.getZhanJi();
            if (zhanJi != null) {
                ViewHelper.setText(zhanJiItemView, R.id.year, zhanJi.getMatchYear());
                ViewHelper.setText(zhanJiItemView, R.id.day, zhanJi.getMatchMounthDay());
                ViewHelper.setText(zhanJiItemView, R.id.match, zhanJi.getLeagueName());

                // Only the focus team's name is colored; the other stays black. The focus team is
                // the current home team for COLOR_BY_HOME_ID and the current away team for
                // COLOR_BY_AWAY_ID, located by comparing its id with the row's home id.
                int homeColor = blackColor;
                int awayColor = blackColor;
                MatchDetailActivity.MatchResult result = zhanJi.getMatchResultType();
                switch (item.colorMode) {
                    case COLOR_BY_HOME_ID:
                        // The result type is read from the row's home side, so a home name uses
                        // homeResultColor and an away name the inverted awayResultColor; either
                        // way the focus team turns red when it won. Example: WIN with the focus
                        // team away means it lost, and awayResultColor gives green.
                        if (homeTeamId == zhanJi.getHomeId()) {
                            //主队
                            homeColor = homeResultColor(result);
                        } else {
                            //客队
                            awayColor = awayResultColor(result);
                        }
                        break;

                    case COLOR_BY_AWAY_ID:
                        if (awayTeamId == zhanJi.getHomeId()) {
                            //主队
                            homeColor = homeResultColor(result);
                        } else {
                            //客队
                            awayColor = awayResultColor(result);
                        }
                        break;

                    default:
                        break;
                }

                ViewHelper.setTextWithColor(zhanJiItemView, R.id.home, zhanJi.getHomeName(), homeColor);

                ViewHelper.setText(zhanJiItemView, R.id.score_whole, "(" + zhanJi.getHomeOverallScore() + "-" + zhanJi.getAwayOverallScore() + ")");
                ViewHelper.setText(zhanJiItemView, R.id.score_half, "(" + zhanJi.getHalfScore() + ")");

                ViewHelper.setTextWithColor(zhanJiItemView, R.id.away, zhanJi.getAwayName(), awayColor);

                MatchDetailActivity.MatchResult panluResultType = zhanJi.getPanLuType();
                // A row without a handicap result sets both texts empty, which also clears values
                // left by a recycled row.
                if (panluResultType != null) {
                    //盘路
                    int panluColor = homeResultColor(panluResultType);
                    String panLu = MatchUtils.formatHandicap(zhanJi.getPanLu());
                    ViewHelper.setTextWithColor(zhanJiItemView, R.id.panlu, panLu, panluColor);
                    String panluResult = zhanJi.getPanLuResult();
                    ViewHelper.setTextWithColor(zhanJiItemView, R.id.panlu_result, panluResult, panluColor);
                } else {
                    ViewHelper.setText(zhanJiItemView, R.id.panlu, "");
                    ViewHelper.setText(zhanJiItemView, R.id.panlu_result, "");
                }
            }
        }
        return zhanJiItemView;
    }

    /**
     * Color for the home side of a row: WIN red, DRAW blue, FAIL green, null black.
     */
    private int homeResultColor(MatchDetailActivity.MatchResult result) {
        int color = blackColor;
        if (result == null) {
            return color;
        }
        switch (result) {
            case WIN:
                color = redColor;
                break;

            case DRAW:
                color = blueColor;
                break;

            case FAIL:
                color = greenColor;
                break;
        }
        return color;
    }

    /**
     * Mirror of homeResultColor for the away side: WIN, meaning the home side won, is green, FAIL
     * is red, DRAW blue, null black.
     */
    private int awayResultColor(MatchDetailActivity.MatchResult result) {
        int color = blackColor;
        if (result == null) {
            return color;
        }
        switch (result) {
            case WIN:
                color = greenColor;
                break;

            case DRAW:
                color = blueColor;
                break;

            case FAIL:
                color = redColor;
                break;
        }
        return color;
    }

    /**
     * Chooses which of the current match's two teams a history row is judged for, by id in the
     * match rows and by name in the same-handicap rows.
     */
    public enum ColorMode {
        COLOR_BY_HOME_ID,
        COLOR_BY_AWAY_ID,
    }

    /**
     * Summary row above a block of past matches. sceneCount is the number of rows actually listed
     * after filters, the three counts are from the focus team's side, and winRadio and yinPan hold
     * ready-formatted text.
     */
    public static class ZhanJiCountItem extends BaseTypeItem {
        public String teamName;
        public int sceneCount;
        public int winCount;
        public int drawCount;
        public int loseCount;
        public String winRadio;
        public String yinPan;

        public ZhanJiCountItem(int type) {
            super(type);
        }
    }

    /**
     * Row wrapping one past match; the builders set colorMode right after construction and the row
     * binder switches on it.
     */
    public static class ZhanJiMatchItem extends BaseTypeItem {
        public ColorMode colorMode;
        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi zhanJi;

        public ZhanJiMatchItem(int type, MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi zhanJi) {
            super(type);
            this.zhanJi = zhanJi;
        }

        public MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi getZhanJi() {
            return zhanJi;
        }
    }

    /**
     * Caches the head-to-head list for the filter toggle, resets the toggle and adds the group
     * (type 2) only when the list has entries. Counts and colors are taken from the current home
     * team's side.
     */
    public void addVsHistoryGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        // 获取对赛往绩
        if (matchDetailAnalyze != null) {
            vsHistoryList = matchDetailAnalyze.vsHistoryList;
            if (vsHistoryList != null) {
                // 重置同宾客筛选条件
                sameHomeAwayFilter = false;
                List<BaseTypeItem> childItems = buildVsHistoryItems(null, vsHistoryList, ColorMode.COLOR_BY_HOME_ID, homeTeamId);
                if (childItems != null && childItems.size() > 0) {
                    groups.add(new NormalExpandGroup("对赛往绩", 2));
                    children.add(childItems);
                }
            }
        }
    }

    /**
     * Adds the recent-form group (type 3): the home block, then the away block. The entity's lists
     * are taken only while one cached list is still null; setData runs loadLatelyHistory first, so
     * history20 data wins whenever it is non-empty. The group is left out when both sides yield
     * nothing.
     */
    public void addRecentGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        // 获取近期战绩
        if (matchDetailAnalyze != null) {
            List<BaseTypeItem> childItems = new ArrayList<>();
            if (homeHistoryList == null || awayHistoryList == null) {
                homeHistoryList = matchDetailAnalyze.homeHistoryList;
                awayHistoryList = matchDetailAnalyze.awayHistoryList;
            }
            buildRecentItems(childItems, homeHistoryList, ColorMode.COLOR_BY_HOME_ID, homeTeamId, true);
            buildRecentItems(childItems, awayHistoryList, ColorMode.COLOR_BY_AWAY_ID, awayTeamId, false);
            if (childItems != null && childItems.size() > 0) {
                groups.add(new NormalExpandGroup("近期战绩", 3));
                children.add(childItems);
            }
        }
    }

    /**
     * Builds the head-to-head rows: a summary (type 32), a title (type 2), then one type-3 row per
     * match passing the same-home-and-away filter. Counts are from teamType's side: WIN counts as
     * a win when teamType was the home side and as a loss otherwise, FAIL the other way round. A
     * null or empty source returns null, which keeps the group out.
     */
    private List<BaseTypeItem> buildVsHistoryItems(List<BaseTypeItem> items, List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> matchList, ColorMode mode, int teamType) {
        if (matchList != null && matchList.size() > 0) {
            if (items == null) {
                items = new ArrayList<>();
            }
            // The summary is added first and filled after the loop, so it sits above the rows
            // while carrying the final counts.
            ZhanJiCountItem zhanJiCount = new ZhanJiCountItem(32);
            items.add(zhanJiCount);
            items.add(new BaseTypeItem(2));

            int size = matchList.size();
            List<BaseTypeItem> historyItems = new ArrayList<>();
            int recentCount = 0;
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi zhanJi;
            for (int i = 0; i < size; i++) {
                zhanJi = matchList.get(i);
                if (zhanJi != null) {
                    // With the filter on, only meetings with the same home and away teams as this
                    // match are kept.
                    if (sameHomeAwayFilter) {
                        if (zhanJi.getHomeId() != homeTeamId || zhanJi.getAwayId() != awayTeamId) {
                            continue;
                        }
                    }

                    ZhanJiMatchItem match = new ZhanJiMatchItem(3, zhanJi);
                    match.colorMode = mode;
                    historyItems.add(match);
                    recentCount++;
                    if (zhanJi.getMatchResultType() != null) {
                        switch (zhanJi.getMatchResultType()) {
                            case WIN:
                                if (teamType == zhanJi.getHomeId()) {
                                    //主队
                                    zhanJiCount.winCount++;
                                } else {
                                    zhanJiCount.loseCount++;
                                }
                                break;

                            case DRAW:
                                zhanJiCount.drawCount++;
                                break;

                            case FAIL:
                                if (teamType == zhanJi.getHomeId()) {
                                    //主队
                                    zhanJiCount.loseCount++;
                                } else {
                                    zhanJiCount.winCount++;
                                }
                                break;
                        }
                    }
                }
            }
            // When the filter removes every row, a no-data row (type 33) takes their place and the
            // summary shows zero matches.
            if (historyItems.size() > 0) {
                items.addAll(historyItems);
            } else {
                if (sameHomeAwayFilter) {
                    items.add(new BaseTypeItem(33));
                }
            }
            zhanJiCount.sceneCount = recentCount;

            zhanJiCount.teamName = homeTeamName;
            // Example: 5 kept matches with 2 wins pass 0.4 to formatPercent at one decimal; with
            // none kept the text is set directly to 0.0%.
            if (recentCount == 0) {
                zhanJiCount.winRadio = "0.0%";
            } else {
                zhanJiCount.winRadio = TextFormatUtils.formatPercent(zhanJiCount.winCount / (recentCount + 0.0f), 1);
            }
            zhanJiCount.yinPan = null;
        } else {
            items = null;// 不显示对赛往绩面板
        }
        return items;
    }

    /**
     * Appends one team's block to items: a summary (type 1), a title (type 2), then up to 10 rows,
     * or 20 with lately20Filter, of type 34. The cap counts kept rows only, so rows dropped by the
     * venue or league filter do not use it up. A null or empty source adds nothing and returns
     * null.
     */
    private List<BaseTypeItem> buildRecentItems(List<BaseTypeItem> items, List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> matchList, ColorMode mode, int teamType, boolean isHome) {
        if (matchList != null && matchList.size() > 0) {
            if (items == null) {
                items = new ArrayList<>();
            }

            ZhanJiCountItem zhanJiCount = new ZhanJiCountItem(1);
            items.add(zhanJiCount);
            items.add(new BaseTypeItem(2));

            int size = matchList.size();

            if (mode == ColorMode.COLOR_BY_HOME_ID) {
                zhanJiCount.teamName = homeTeamName;
            } else if (mode == ColorMode.COLOR_BY_AWAY_ID) {
                zhanJiCount.teamName = awayTeamName;
            }

            int recentCount = 0, winCount = 0, writeCount = 0, loseCount = 0;
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi zhanJi;
            for (int i = 0; i < size; i++) {
                // Checked before each row is read; recentCount grows only when a row is kept.
                if (lately20Filter) {
                    if (recentCount >= 20) {
                        break;
                    }
                } else {
                    if (recentCount >= 10) {
                        break;
                    }
                }
                zhanJi = matchList.get(i);
                if (zhanJi != null) {
                    // Same-venue filter: the home block keeps matches where the current home team
                    // was the home side, the away block those where the current away team was the
                    // away side.
                    if (isHome) {
                        if (sameHomeAwayRecent && homeTeamId != zhanJi.getHomeId()) {
                            continue;
                        }
                    } else {
                        if (sameHomeAwayRecent && awayTeamId != zhanJi.getAwayId()) {
                            continue;
                        }
                    }
                    // Same-league filter compares the row's league name with the match's
                    // sub-league; with no match state or an empty sub-league every row is dropped,
                    // leaving only the summary and title.
                    if (sameMatchFilter) {
                        if (matchInfo == null || TextUtils.isEmpty(matchInfo.getSubLeague())) {
                            continue;
                        } else if (!matchInfo.getSubLeague().equals(zhanJi.getLeagueName())) {
                            continue;
                        }
                    }
                    ZhanJiMatchItem match = new ZhanJiMatchItem(34, zhanJi);
                    match.colorMode = mode;
                    items.add(match);

                    recentCount++;
                    // Handicap tallies for yinPan: WIN adds to winCount, DRAW to loseCount, and
                    // each typed result to writeCount.
                    if (zhanJi.getPanLuType() != null) {
                        switch (zhanJi.getPanLuType()) {
                            case WIN:
                                winCount++;
                                writeCount++;
                                break;

                            case DRAW:
                                loseCount++;
                                writeCount++;
                                break;

                            case FAIL:
                                writeCount++;
                                break;
                        }
                    }
                    // Win, draw and loss from teamType's side, as in buildVsHistoryItems.
                    if (zhanJi.getMatchResultType() != null) {
                        switch (zhanJi.getMatchResultType()) {
                            case WIN:
                                if (teamType == zhanJi.getHomeId()) {
                                    //主队
                                    zhanJiCount.winCount++;
                                } else {
                                    zhanJiCount.loseCount++;
                                }
                                break;

                            case DRAW:
                                zhanJiCount.drawCount++;
                                break;

                            case FAIL:
                                if (teamType == zhanJi.getHomeId()) {
                                    //主队
                                    zhanJiCount.loseCount++;
                                } else {
                                    zhanJiCount.winCount++;
                                }
                                break;
                        }
                    }
                }
            }
            zhanJiCount.sceneCount = recentCount;

            // With no kept rows the win ratio text is set to 0.
            if (recentCount == 0) {
                zhanJiCount.winRadio = "0";
            } else {
                zhanJiCount.winRadio = TextFormatUtils.formatPercent(zhanJiCount.winCount / (recentCount + 0.0f), 1);
            }
            // yinPan is 0 when writeCount equals loseCount, as when no row has a handicap result;
            // otherwise winCount over writeCount at one decimal. Example: 6 typed results with 3
            // WIN and 1 DRAW pass 0.5.
            if (writeCount - loseCount == 0) {
                zhanJiCount.yinPan = "0";
            } else {
                zhanJiCount.yinPan = TextFormatUtils.formatPercent(winCount / (writeCount + 0.0f), 1);
            }
        } else {
            items = null;// 不显示近期战绩面板
        }
        return items;
    }

    /**
     * One team's contrast row: contrastItem supplies raw totals and ratios, lose holds the
     * goals-against-per-match text already formatted by buildContrastItems, and teamName labels
     * the row.
     */
    public static class DataContrastRowItem extends BaseTypeItem {
        public String teamName;
        public String lose;
        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.DataContrast.DataContrastItem contrastItem;

        public DataContrastRowItem(int type, MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.DataContrast.DataContrastItem contrastItem) {
            super(type);
            this.contrastItem = contrastItem;
        }
    }

    private View getContrastTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View contrastTitleView = convertView;
        if (contrastTitleView == null) {
            contrastTitleView = inflater.inflate(R.layout.match_detail_analyze_contrast_title, null);
        }
        return contrastTitleView;
    }

    /**
     * Shows matches, goals for with its per-match average at one decimal, goals against with the
     * precomputed average, and win, draw and loss ratios as percentages at one decimal.
     */
    private View bindContrastView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View contrastView = convertView;
        if (contrastView == null) {
            contrastView = inflater.inflate(R.layout.match_detail_analyze_contrast, null);
        }
        DataContrastRowItem rowItem = (DataContrastRowItem) getChild(groupPosition, childPosition);
        if (rowItem != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.DataContrast.DataContrastItem item = rowItem.contrastItem;
            if (item != null) {
                ViewHelper.setTextOrGone(contrastView, R.id.team, rowItem.teamName);
                ViewHelper.setText(contrastView, R.id.match, item.getTotalMatch());

                ViewHelper.setText(contrastView, R.id.total_in, item.getObtain());
                ViewHelper.setText(contrastView, R.id.average_in, TextFormatUtils.formatFloatString(item.getAvgObtain(), 1));

                ViewHelper.setText(contrastView, R.id.total_lose, item.getLose());
                ViewHelper.setText(contrastView, R.id.average_lose, rowItem.lose);

                ViewHelper.setText(contrastView, R.id.win_radio, TextFormatUtils.formatPercentString(item.getWinScale(), 1));
                ViewHelper.setText(contrastView, R.id.draw_radio, TextFormatUtils.formatPercentString(item.getDrawScale(), 1));
                ViewHelper.setText(contrastView, R.id.fail_radio, TextFormatUtils.formatPercentString(item.getLoseScale(), 1));
            }
        }
        return contrastView;
    }

    /**
     * Caches both teams' contrast arrays so later session and filter changes can rebuild without
     * the entity, and adds the group (type 4) when buildContrastItems returns rows.
     */
    public void addDataContrastGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (matchDetailAnalyze != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.DataContrast dataContrast = matchDetailAnalyze.getContrast();
            if (dataContrast != null) {
                homeContrastItems = dataContrast.getListHome();
                awayContrastItems = dataContrast.getListAway();
                List<BaseTypeItem> childItems = buildContrastItems();
                if (childItems != null && childItems.size() > 0) {
                    groups.add(new NormalExpandGroup("数据对比", 4));
                    children.add(childItems);
                }
            }
        }
    }

    /**
     * Picks one slot from each team's array and builds a title row (type 4) and up to two team
     * rows (type 5). Returns null when either array is missing or shorter than six, or when
     * sessionId is none of the three session buttons.
     */
    private List<BaseTypeItem> buildContrastItems() {
        List<BaseTypeItem> items = null;
        if (homeContrastItems == null || awayContrastItems == null
                || homeContrastItems.length < 6
                || awayContrastItems.length < 6) {
            return null;
        }

        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.DataContrast.DataContrastItem item;
        int index = -1;
        // Slots 0 to 2 hold the last 5, 10 and 15 matches; with the same-home-and-away flag on,
        // slots 3 to 5 are used instead. Example: flag on and session10 checked give index 4.
        if (dataSameHomeAwayFilter) {
            switch (sessionId) {
                case R.id.session5:
                    index = 3;
                    break;

                case R.id.session10:
                    index = 4;
                    break;

                case R.id.session15:
                    index = 5;
                    break;
            }
        } else {
            switch (sessionId) {
                case R.id.session5:
                    index = 0;
                    break;

                case R.id.session10:
                    index = 1;
                    break;

                case R.id.session15:
                    index = 2;
                    break;
            }
        }
        if (index != -1) {
            items = new ArrayList<>();
            items.add(new BaseTypeItem(4));
            String name = homeTeamName;
            item = homeContrastItems[index];
            if (item != null) {
                DataContrastRowItem rowItem = new DataContrastRowItem(5, item);
                // Goals against per match from the string fields: lose 12 over total 10 gives 1.2
                // at one decimal, and a zero total gives 0. Float.parseFloat throws on text that
                // is not a number.
                float lose = Float.parseFloat(item.getLose());
                float total = Float.parseFloat(item.getTotalMatch());
                if (total == 0) {
                    rowItem.lose = "0";
                } else {
                    rowItem.lose = TextFormatUtils.formatDouble(lose / total, 1, false);
                }
                rowItem.teamName = name;
                items.add(rowItem);
            }

            // Same calculation for the away team; a null slot on either side only leaves that row
            // out.
            name = awayTeamName;
            item = awayContrastItems[index];
            if (item != null) {
                DataContrastRowItem rowItem = new DataContrastRowItem(5, item);
                float lose = Float.parseFloat(item.getLose());
                float total = Float.parseFloat(item.getTotalMatch());
                if (total == 0) {
                    rowItem.lose = "0";
                } else {
                    rowItem.lose = TextFormatUtils.formatDouble(lose / total, 1, false);
                }
                rowItem.teamName = name;
                items.add(rowItem);
            }
        }
        return items;
    }

    /**
     * Row for one past match played at the same opening handicap, carrying the colorMode of the
     * side's block it belongs to.
     */
    public static class OddsHistoryRowItem extends BaseTypeItem {
        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.SameOddsHistoryData.SameOddsHistory oddsHistory;
        ColorMode colorMode;

        public OddsHistoryRowItem(int type, MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.SameOddsHistoryData.SameOddsHistory oddsHistory, ColorMode colorMode) {
            super(type);
            this.oddsHistory = oddsHistory;
            this.colorMode = colorMode;
        }
    }

    private View getOddsHistoryTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View oddsHistoryTitle = convertView;
        if (oddsHistoryTitle == null) {
            oddsHistoryTitle = inflater.inflate(R.layout.match_detail_analyze_odds_history_title, null);
        }
        return oddsHistoryTitle;
    }

    /**
     * Binds league, date, upper team, opening line, lower team, score and handicap result. The
     * focus team is found by name: if it equals the upper-team text the upper name gets
     * homeResultColor of the result, otherwise the lower name gets awayResultColor; an empty focus
     * name leaves both black.
     */
    private View bindOddsHistoryView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View oddsHistoryView = convertView;
        if (oddsHistoryView == null) {
            oddsHistoryView = inflater.inflate(R.layout.match_detail_analyze_odds_history, null);
        }
        OddsHistoryRowItem rowItem = (OddsHistoryRowItem) getChild(groupPosition, childPosition);
        if (rowItem != null && rowItem.oddsHistory != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.SameOddsHistoryData.SameOddsHistory oddsHistory = rowItem.oddsHistory;
            int homeColor = blackColor;
            int awayColor = blackColor;
            MatchDetailActivity.MatchResult result = oddsHistory.getMatchResultType();
            switch (rowItem.colorMode) {
                case COLOR_BY_HOME_ID:
                    if (TextUtils.isEmpty(homeTeamName)) {
                        break;
                    }
                    if (homeTeamName.equals(oddsHistory.getUpOdds())) {
                        homeColor = homeResultColor(result);
                    } else {
                        awayColor = awayResultColor(result);
                    }
                    break;

                case COLOR_BY_AWAY_ID:
                    if (TextUtils.isEmpty(awayTeamName)) {
                        break;
                    }
                    if (awayTeamName.equals(oddsHistory.getUpOdds())) {
                        homeColor = homeResultColor(result);
                    } else {
                        awayColor = awayResultColor(result);
                    }
                    break;

                default:
                    break;
            }

            ViewHelper.setText(oddsHistoryView, R.id.match, oddsHistory.getLeagueName());
            ViewHelper.setText(oddsHistoryView, R.id.date, oddsHistory.getMatchTime());
            ViewHelper.setTextWithColor(oddsHistoryView, R.id.shang_pan, oddsHistory.getUpOdds(), homeColor);
            ViewHelper.setText(oddsHistoryView, R.id.chu_pan, oddsHistory.getChuPan());
            ViewHelper.setTextWithColor(oddsHistoryView, R.id.xia_pan, oddsHistory.getDownOdds(), awayColor);
            ViewHelper.setText(oddsHistoryView, R.id.score, oddsHistory.getHomeScore() + "-" + oddsHistory.getAwayScore());

            // The handicap result uses the home-side colors for both blocks.
            int panluColor = homeResultColor(oddsHistory.getPanLuType());
            ViewHelper.setTextWithColor(oddsHistoryView, R.id.panlu, oddsHistory.getPanLu(), panluColor);
        }
        return oddsHistoryView;
    }

    /**
     * Adds a block per side: a team header (type 0, no details link), a title (type 6) and rows
     * (type 7) colored for that side. Null entries are skipped; the group (type 0) is added only
     * when at least one side has entries.
     */
    public void addSameOddsHistoryGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (matchDetailAnalyze != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.SameOddsHistoryData same_odds_history = matchDetailAnalyze.getOdds_history();
            if (same_odds_history != null) {
                List<BaseTypeItem> childItems = new ArrayList<>();

                List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.SameOddsHistoryData.SameOddsHistory> home = same_odds_history.homeOddsHistoryList;
                if (home != null && home.size() > 0) {
                    // The icon URL goes into the header's subTitle field, which bindTeamView loads
                    // as the image.
                    childItems.add(new TeamHeaderItem(0, homeTeamName, homeTeamIcon, true, false));
                    childItems.add(new BaseTypeItem(6));
                    int size = home.size();
                    for (int i = 0; i < size; i++) {
                        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.SameOddsHistoryData.SameOddsHistory oddsHistory = home.get(i);
                        if (oddsHistory != null) {
                            childItems.add(new OddsHistoryRowItem(7, oddsHistory, ColorMode.COLOR_BY_HOME_ID));
                        }
                    }
                }
                List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.SameOddsHistoryData.SameOddsHistory> away = same_odds_history.awayOddsHistoryList;
                if (away != null && away.size() > 0) {
                    childItems.add(new TeamHeaderItem(0, awayTeamName, awayTeamIcon, false, false));
                    childItems.add(new BaseTypeItem(6));
                    int size = away.size();
                    for (int i = 0; i < size; i++) {
                        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.SameOddsHistoryData.SameOddsHistory oddsHistory = away.get(i);
                        if (oddsHistory != null) {
                            childItems.add(new OddsHistoryRowItem(7, oddsHistory, ColorMode.COLOR_BY_AWAY_ID));
                        }
                    }
                }

                if (childItems.size() > 0) {
                    groups.add(new NormalExpandGroup("相同历史盘口", 0));
                    children.add(childItems);
                }
            }
        }
    }

    /**
     * Row wrapping one league standing line; its fields are shown as given.
     */
    public static class IntegralRankRowItem extends BaseTypeItem {
        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem integralRank;

        public IntegralRankRowItem(int type, MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem integralRank) {
            super(type);
            this.integralRank = integralRank;
        }
    }

    private View getIntegralRankTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View integralRankTitle = convertView;
        if (integralRankTitle == null) {
            integralRankTitle = inflater.inflate(R.layout.match_detail_analyze_integral_rank_title, null);
        }
        return integralRankTitle;
    }

    private View bindIntegralRankView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View integralRankView = convertView;
        if (integralRankView == null) {
            integralRankView = inflater.inflate(R.layout.match_detail_analyze_integral_rank, null);
        }
        IntegralRankRowItem rowItem = (IntegralRankRowItem) getChild(groupPosition, childPosition);
        if (rowItem != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem integralRank = rowItem.integralRank;
            if (integralRank != null) {
                ViewHelper.setText(integralRankView, R.id.scene, integralRank.scene);
                ViewHelper.setText(integralRankView, R.id.match, integralRank.match);
                ViewHelper.setText(integralRankView, R.id.win, integralRank.win);
                ViewHelper.setText(integralRankView, R.id.draw, integralRank.draw);
                ViewHelper.setText(integralRankView, R.id.fail, integralRank.fail);
                ViewHelper.setText(integralRankView, R.id.get, integralRank.get);
                ViewHelper.setText(integralRankView, R.id.lose, integralRank.lose);
                ViewHelper.setText(integralRankView, R.id.retained, integralRank.retained);
                ViewHelper.setText(integralRankView, R.id.score, integralRank.score);
                ViewHelper.setText(integralRankView, R.id.rank, integralRank.rank);
                ViewHelper.setText(integralRankView, R.id.winRadio, integralRank.winRadio);
            }
        }
        return integralRankView;
    }

    /**
     * Built like the same-handicap group, but with standing rows (type 8) under title rows (type
     * 9), and team headers that show a details link to that team's data-bank page. The group uses
     * the title-only NormalExpandGroup constructor.
     */
    public void addIntegralRankGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (matchDetailAnalyze != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeagueIntegralRank sclass_rank = matchDetailAnalyze.getSclass_rank();
            if (sclass_rank != null) {
                List<BaseTypeItem> childItems = new ArrayList<>();

                List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem> home = sclass_rank.homeIntegralRank;
                if (home != null && home.size() > 0) {
                    childItems.add(new TeamHeaderItem(0, homeTeamName, homeTeamIcon, true, true));
                    childItems.add(new BaseTypeItem(9));
                    int size = home.size();
                    for (int i = 0; i < size; i++) {
                        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem rank = home.get(i);
                        if (rank != null) {
                            childItems.add(new IntegralRankRowItem(8, rank));
                        }
                    }
                }
                List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem> away = sclass_rank.awayIntegralRank;
                if (away != null && away.size() > 0) {
                    childItems.add(new TeamHeaderItem(0, awayTeamName, awayTeamIcon, false, true));
                    childItems.add(new BaseTypeItem(9));
                    int size = away.size();
                    for (int i = 0; i < size; i++) {
                        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem rank = away.get(i);
                        if (rank != null) {
                            childItems.add(new IntegralRankRowItem(8, rank));
                        }
                    }
                }

                if (childItems.size() > 0) {
                    groups.add(new NormalExpandGroup("联赛积分排行"));
                    children.add(childItems);
                }
            }
        }
    }

    public static class CupRankRowItem extends BaseTypeItem {
        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.CupRank cupRank;

        public CupRankRowItem(int type, MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.CupRank cupRank) {
            super(type);
            this.cupRank = cupRank;
        }
    }

    private View getCupRankTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View cupRankTitleView = convertView;
        if (cupRankTitleView == null) {
            cupRankTitleView = inflater.inflate(R.layout.match_detail_analyze_cup_integral_rank_title, null);
        }
        return cupRankTitleView;
    }

    private View bindCupRankView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View cupRankView = convertView;
        if (cupRankView == null) {
            cupRankView = inflater.inflate(R.layout.match_detail_analyze_cup_integral_rank, null);
        }
        CupRankRowItem rowItem = (CupRankRowItem) getChild(groupPosition, childPosition);
        if (rowItem != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.CupRank cupRank = rowItem.cupRank;
            if (cupRank != null) {
                ViewHelper.setText(cupRankView, R.id.rank, cupRank.rank);
                ViewHelper.setText(cupRankView, R.id.team, cupRank.team_name);
                ViewHelper.setText(cupRankView, R.id.sum, cupRank.total);
                ViewHelper.setText(cupRankView, R.id.win, cupRank.win);
                ViewHelper.setText(cupRankView, R.id.draw, cupRank.draw);
                ViewHelper.setText(cupRankView, R.id.fail, cupRank.fail);
                ViewHelper.setText(cupRankView, R.id.get, cupRank.get);
                ViewHelper.setText(cupRankView, R.id.lose, cupRank.lose);
                ViewHelper.setText(cupRankView, R.id.retained, cupRank.retained);
                ViewHelper.setText(cupRankView, R.id.score, cupRank.score);
            }
        }
        return cupRankView;
    }

    /**
     * Adds the cup-standings group with type 5, whose header tap opens the league data bank. A
     * title row (type 29) is added first, so any non-empty source list produces the group even if
     * every entry is null.
     */
    public void addCupRankGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (matchDetailAnalyze != null) {
            List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.CupRank> rank_cup = matchDetailAnalyze.getCupRankList();
            if (rank_cup != null && rank_cup.size() > 0) {
                List<BaseTypeItem> childItems = new ArrayList<>();
                childItems.add(new BaseTypeItem(29));
                int size = rank_cup.size();
                for (int i = 0; i < size; i++) {
                    MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.CupRank cupRank = rank_cup.get(i);
                    if (cupRank != null) {
                        childItems.add(new CupRankRowItem(30, cupRank));
                    }
                }
                if (childItems.size() > 0) {
                    groups.add(new NormalExpandGroup("杯赛积分排行", 5));
                    children.add(childItems);
                }
            }
        }
    }

    /**
     * isHome records which current team's upcoming list the row came from, so teamNameColor knows
     * which name to highlight.
     */
    public static class FutureMatchRowItem extends BaseTypeItem {
        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch.FutureMatchItem matchItem;
        private boolean isHome;

        public FutureMatchRowItem(int type, MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch.FutureMatchItem matchItem, boolean isHome) {
            super(type);
            this.matchItem = matchItem;
            this.isHome = isHome;
        }

        public MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch.FutureMatchItem getMatchItem() {
            return matchItem;
        }
    }

    private View getFutureTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View futureTitle = convertView;
        if (futureTitle == null) {
            futureTitle = inflater.inflate(R.layout.match_detail_analyze_futrue3_title, null);
        }
        return futureTitle;
    }

    /**
     * Splits matchTime into a year text and a month-day text with DateUtil, then shows league,
     * both names and the interval text.
     */
    private View bindFutureView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View futureView = convertView;
        if (futureView == null) {
            futureView = inflater.inflate(R.layout.match_detail_analyze_futrue3, null);
        }
        FutureMatchRowItem rowItem = (FutureMatchRowItem) getChild(groupPosition, childPosition);
        if (rowItem != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch.FutureMatchItem futureMatch = rowItem.matchItem;
            if (futureMatch != null) {
                ViewHelper.setText(futureView, R.id.year, DateUtil.extractYear(futureMatch.matchTime));
                ViewHelper.setText(futureView, R.id.day, DateUtil.extractMonth(futureMatch.matchTime) + "-" + DateUtil.extractDay(futureMatch.matchTime));
                ViewHelper.setText(futureView, R.id.match, futureMatch.leagueName);
                // Each name is tested on its own, so the focus team turns red whether it plays at
                // home or away in that upcoming match.
                ViewHelper.setTextWithColor(futureView, R.id.home, futureMatch.homeName, teamNameColor(rowItem.isHome, futureMatch.homeName));
                ViewHelper.setTextWithColor(futureView, R.id.away, futureMatch.awayName, teamNameColor(rowItem.isHome, futureMatch.awayName));
                ViewHelper.setText(futureView, R.id.interval, futureMatch.interval);
            }
        }
        return futureView;
    }

    /**
     * Red when the name equals the current home team's name in a home-side row, or the current
     * away team's name in an away-side row; black otherwise, including for empty names.
     */
    private int teamNameColor(boolean isHome, String name) {
        int color = blackColor;
        if (isHome) {
            if (!TextUtils.isEmpty(name) && name.equals(homeTeamName)) {
                color = redColor;
            }
        } else {
            if (!TextUtils.isEmpty(name) && name.equals(awayTeamName)) {
                color = redColor;
            }
        }
        return color;
    }

    /**
     * Home block then away block, each a team header without details link (type 0), a title (type
     * 13) and rows (type 14); the group has type 0.
     */
    public void addFutureGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (matchDetailAnalyze != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch sclass_future3 = matchDetailAnalyze.getSclass_future_3();
            if (sclass_future3 != null) {
                List<BaseTypeItem> childItems = new ArrayList<>();

                List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch.FutureMatchItem> home = sclass_future3.homeMatchItem;
                if (home != null && home.size() > 0) {
                    childItems.add(new TeamHeaderItem(0, homeTeamName, homeTeamIcon, true));
                    childItems.add(new BaseTypeItem(13));
                    int size = home.size();
                    for (int i = 0; i < size; i++) {
                        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch.FutureMatchItem futureItem = home.get(i);
                        if (futureItem != null) {
                            FutureMatchRowItem rowItem = new FutureMatchRowItem(14, futureItem, true);
                            childItems.add(rowItem);
                        }
                    }
                }
                List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch.FutureMatchItem> away = sclass_future3.awayMatchItem;
                if (away != null && away.size() > 0) {
                    childItems.add(new TeamHeaderItem(0, awayTeamName, awayTeamIcon, false));
                    childItems.add(new BaseTypeItem(13));
                    int size = away.size();
                    for (int i = 0; i < size; i++) {
                        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch.FutureMatchItem futureItem = away.get(i);
                        if (futureItem != null) {
                            FutureMatchRowItem rowItem = new FutureMatchRowItem(14, futureItem, false);
                            childItems.add(rowItem);
                        }
                    }
                }

                if (childItems.size() > 0) {
                    groups.add(new NormalExpandGroup("未来三场", 0));
                    children.add(childItems);
                }
            }
        }
    }

    /**
     * Per-team row holding six handicap result labels and six over/under labels, plus the name and
     * icon shown beside them.
     */
    public static class PanluCountItem extends BaseTypeItem {
        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup.PanluTrendCount panluCount;
        String teamName;
        String teamIcon;
        boolean isHome;

        public PanluCountItem(int type, MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup.PanluTrendCount panluCount, String teamName, String teamIcon, boolean isHome) {
            super(type);
            this.panluCount = panluCount;
            this.teamName = teamName;
            this.teamIcon = teamIcon;
            this.isHome = isHome;
        }
    }

    /**
     * One trend line, with the scene label chosen by addPanluTrendGroup.
     */
    public static class PanluTrendItem extends BaseTypeItem {
        MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup.PanluTrend panluTrend;
        String sceneName;

        public PanluTrendItem(int type, MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup.PanluTrend panluTrend, String sceneName) {
            super(type);
            this.panluTrend = panluTrend;
            this.sceneName = sceneName;
        }
    }

    private View getPanluTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View panluTitleView = convertView;
        if (panluTitleView == null) {
            panluTitleView = inflater.inflate(R.layout.match_detail_analyze_panlu_trend_title, null);
        }
        return panluTitleView;
    }

    /**
     * Loads the team icon with the home or away placeholder, then writes and colors each of the
     * six result labels and six over/under labels according to its text.
     */
    private View bindPanluTeamView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View panluTeamView = convertView;
        if (panluTeamView == null) {
            panluTeamView = inflater.inflate(R.layout.match_detail_analyze_panlu_trend_team, null);
        }
        PanluCountItem panluCountItem = (PanluCountItem) getChild(groupPosition, childPosition);
        if (panluCountItem != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup.PanluTrendCount panluCount = panluCountItem.panluCount;
            if (panluCount != null) {
                if (panluCountItem.isHome) {
                    ViewHelper.loadImageScaled(panluTeamView, R.id.iv_team_icon, panluCountItem.teamIcon, R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);
                } else {
                    ViewHelper.loadImageScaled(panluTeamView, R.id.iv_team_icon, panluCountItem.teamIcon, R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
                }

                ViewHelper.setText(panluTeamView, R.id.team, panluCountItem.teamName);
                setWinLoseLabel(panluTeamView, R.id.result1, panluCount.result1);
                setWinLoseLabel(panluTeamView, R.id.result2, panluCount.result2);
                setWinLoseLabel(panluTeamView, R.id.result3, panluCount.result3);
                setWinLoseLabel(panluTeamView, R.id.result4, panluCount.result4);
                setWinLoseLabel(panluTeamView, R.id.result5, panluCount.result5);
                setWinLoseLabel(panluTeamView, R.id.result6, panluCount.result6);

                setBigSmallLabel(panluTeamView, R.id.daxiao1, panluCount.daXiao1);
                setBigSmallLabel(panluTeamView, R.id.daxiao2, panluCount.daXiao2);
                setBigSmallLabel(panluTeamView, R.id.daxiao3, panluCount.daXiao3);
                setBigSmallLabel(panluTeamView, R.id.daxiao4, panluCount.daXiao4);
                setBigSmallLabel(panluTeamView, R.id.daxiao5, panluCount.daXiao5);
                setBigSmallLabel(panluTeamView, R.id.daxiao6, panluCount.daXiao6);
            }
        }
        return panluTeamView;
    }

    /**
     * 赢 is red, 走 blue, 输 green; any other value, null included, leaves the view's existing text
     * untouched.
     */
    private void setWinLoseLabel(View panluTeamView, int resId, String label) {
        if (winLabel.equals(label)) {
            ViewHelper.setTextWithColor(panluTeamView, resId, label, redColor);
        } else if (drawLabel.equals(label)) {
            ViewHelper.setTextWithColor(panluTeamView, resId, label, blueColor);
        } else if (loseLabel.equals(label)) {
            ViewHelper.setTextWithColor(panluTeamView, resId, label, greenColor);
        }
    }

    /**
     * 大 is red and 小 green; other values leave the view as it was.
     */
    private void setBigSmallLabel(View panluTeamView, int resId, String label) {
        if (bigLabel.equals(label)) {
            ViewHelper.setTextWithColor(panluTeamView, resId, label, redColor);
        } else if (smallLabel.equals(label)) {
            ViewHelper.setTextWithColor(panluTeamView, resId, label, greenColor);
        }
    }

    /**
     * Copies win, push and loss counts, the win ratio, and the over and under counts and ratios
     * into the row as strings.
     */
    private View bindPanluView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View panluTrendView = convertView;
        if (panluTrendView == null) {
            panluTrendView = inflater.inflate(R.layout.match_detail_analyze_panlu_trend, null);
        }
        PanluTrendItem panluTrendItem = (PanluTrendItem) getChild(groupPosition, childPosition);
        if (panluTrendItem != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup.PanluTrend panluTrend = panluTrendItem.panluTrend;
            if (panluTrend != null) {
                ViewHelper.setText(panluTrendView, R.id.scene, panluTrendItem.sceneName);

                ViewHelper.setText(panluTrendView, R.id.win, panluTrend.winPan);
                ViewHelper.setText(panluTrendView, R.id.zhou_shui, panluTrend.zhouShui);
                ViewHelper.setText(panluTrendView, R.id.fail, panluTrend.failPan);
                ViewHelper.setText(panluTrendView, R.id.win_radio, panluTrend.winPanRadio);

                ViewHelper.setText(panluTrendView, R.id.da_qiu, panluTrend.daQiu);
                ViewHelper.setText(panluTrendView, R.id.da_qiu_raido, panluTrend.daQiuRadio);

                ViewHelper.setText(panluTrendView, R.id.xiao_qiu, panluTrend.xiaoQiu);
                ViewHelper.setText(panluTrendView, R.id.xiao_qiu_radio, panluTrend.xiaoQiuRadio);
            }
        }
        return panluTrendView;
    }

    /**
     * For each side present adds a count row when available, a title (type 12), then trend rows
     * for all, home and away matches in that order. The title is added even without a count row,
     * so any present side makes the group non-empty.
     */
    public void addPanluTrendGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (matchDetailAnalyze != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeaguePanluTrend sclass_chart = matchDetailAnalyze.getSclass_chart();
            if (sclass_chart != null) {
                List<BaseTypeItem> childItems = new ArrayList<>();

                MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup home = sclass_chart.homePanluTrend;
                if (home != null) {
                    if (home.panLuTrentCount != null) {
                        childItems.add(new PanluCountItem(10, home.panLuTrentCount, homeTeamName, homeTeamIcon, true));
                    }

                    childItems.add(new BaseTypeItem(12));

                    if (home.allTrend != null) {
                        childItems.add(new PanluTrendItem(11, home.allTrend, "全场"));
                    }
                    if (home.homeTrend != null) {
                        childItems.add(new PanluTrendItem(11, home.homeTrend, "主"));
                    }
                    if (home.awayTrend != null) {
                        childItems.add(new PanluTrendItem(11, home.awayTrend, "客"));
                    }

                }

                MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup away = sclass_chart.awayPanluTrend;
                if (away != null) {
                    if (away.panLuTrentCount != null) {
                        childItems.add(new PanluCountItem(10, away.panLuTrentCount, awayTeamName, awayTeamIcon, false));
                    }

                    childItems.add(new BaseTypeItem(12));

                    if (away.allTrend != null) {
                        childItems.add(new PanluTrendItem(11, away.allTrend, "全场"));
                    }
                    if (away.homeTrend != null) {
                        childItems.add(new PanluTrendItem(11, away.homeTrend, "主"));
                    }
                    if (away.awayTrend != null) {
                        childItems.add(new PanluTrendItem(11, away.awayTrend, "客"));
                    }
                }

                if (childItems.size() > 0) {
                    groups.add(new NormalExpandGroup("联赛盘路走势", 0));
                    children.add(childItems);
                }
            }
        }
    }

    /**
     * Opening (first prefix) and current values of one odds line; the middle pair is the draw
     * price, the handicap or the goal line depending on the row.
     */
    public static class OddsValues {
        public float firstHomeValue;
        public float firstMiddleValue;
        public float firstAwayValue;
        public float homeValue;
        public float middleValue;
        public float awayValue;
    }

    /**
     * isEmptyOdds is set when the row's opening value text is empty; the row then shows
     * placeholders instead of the parsed values.
     */
    public static class OddsRowItem extends BaseTypeItem {
        public OddsValues values;
        public String oddsTitle;
        public boolean isEmptyOdds;

        public OddsRowItem(int type, OddsValues values, String title, boolean isEmptyOdds) {
            super(type);
            this.values = values;
            this.oddsTitle = title;
            this.isEmptyOdds = isEmptyOdds;
        }
    }

    private View getOddsTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View oddsTitleView = convertView;
        if (oddsTitleView == null) {
            oddsTitleView = inflater.inflate(R.layout.match_detail_analyze_sb_odds_title, null);
        }
        return oddsTitleView;
    }

    /**
     * Shows opening values in the cp columns and current values in the js columns, colored red
     * when the current value is higher than the opening one, green when lower, black when equal.
     * isSum (row type 20) formats the middle column with setFloatText, type 19 with
     * setDecimalText. Example: opening home 2.10 and current 1.95 give a green home value.
     */
    private View bindOddsView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent, boolean isSum) {
        View oddsView = convertView;
        if (oddsView == null) {
            oddsView = inflater.inflate(R.layout.match_detail_analyze_sb_odds, null);
        }
        OddsRowItem oddsRowItem = (OddsRowItem) getChild(groupPosition, childPosition);
        if (oddsRowItem != null) {
            OddsValues values = oddsRowItem.values;
            // Placeholder path: every column, the row title included, reads 0.
            if (oddsRowItem.isEmptyOdds) {
                // 显示空赔率占位
                ViewHelper.setText(oddsView, R.id.odds_type, "0");
                ViewHelper.setText(oddsView, R.id.cp_up, "0");
                ViewHelper.setText(oddsView, R.id.cp_goal, "0");
                ViewHelper.setText(oddsView, R.id.cp_down, "0");
                ViewHelper.setText(oddsView, R.id.js_up, "0");
                ViewHelper.setText(oddsView, R.id.js_goal, "0");
                ViewHelper.setText(oddsView, R.id.js_down, "0");

            } else if (values != null) {
                float firstHome = values.firstHomeValue;    // 首发赔率主胜
                float firstMid = values.firstMiddleValue;   // 首发赔率平、盘口、大球
                float firstAway = values.firstAwayValue;    // 首发赔率客胜

                ViewHelper.setText(oddsView, R.id.odds_type, oddsRowItem.oddsTitle);
                ViewHelper.setDecimalText(oddsView, R.id.cp_up, firstHome);
                if (isSum) {
                    ViewHelper.setFloatText(oddsView, R.id.cp_goal, firstMid);
                } else {
                    ViewHelper.setDecimalText(oddsView, R.id.cp_goal, firstMid);
                }
                ViewHelper.setDecimalText(oddsView, R.id.cp_down, firstAway);

                float home = values.homeValue; // 主胜赔率
                float mid = values.middleValue; // 平、盘口、大球
                float away = values.awayValue; // 客胜赔率

                int color;
                // 主胜
                if (home > firstHome) {
                    color = redColor;
                } else if (home < firstHome) {
                    color = greenColor;
                } else {
                    color = blackColor;
                }
                ViewHelper.setDecimalTextWithColor(oddsView, R.id.js_up, home, color);

                // 平，盘口
                MatchDetailActivity.OddsTrend trend = CommonUtils.getTrend(firstMid, mid);
                // The middle column's direction comes from CommonUtils.getTrend instead of a plain
                // comparison; RISE maps to red and LOWER to green.
                if (trend == MatchDetailActivity.OddsTrend.RISE) {
                    color = redColor;
                } else if (trend == MatchDetailActivity.OddsTrend.LOWER) {
                    color = greenColor;
                } else {
                    color = blackColor;
                }

                if (isSum) {
                    ViewHelper.setFloatTextWithColor(oddsView, R.id.js_goal, mid, color);
                } else {
                    ViewHelper.setDecimalTextWithColor(oddsView, R.id.js_goal, mid, color);
                }

                // 客胜
                if (away > firstAway) {
                    color = redColor;
                } else if (away < firstAway) {
                    color = greenColor;
                } else {
                    color = blackColor;
                }
                ViewHelper.setDecimalTextWithColor(oddsView, R.id.js_down, away, color);
            }
        }
        return oddsView;
    }

    /**
     * Builds a title (type 18) and three odds rows: 1X2 as type 19, handicap and over/under as
     * type 20. Each value is parsed with parseFloatSafe, and each row is marked empty when its
     * opening home or over value text is empty. Once odds exist, the three rows make the group
     * (type 0) non-empty.
     */
    public void addOddsGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (matchDetailAnalyze != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchOdds odds_pre = matchDetailAnalyze.getOdds();
            if (odds_pre != null) {
                List<BaseTypeItem> childItems = new ArrayList<>();
                childItems.add(new BaseTypeItem(18));
                OddsValues oddsValues;

                // 欧赔
                oddsValues = new OddsValues();
                oddsValues.firstHomeValue = CommonUtils.parseFloatSafe(odds_pre.getFirstHomeWin());
                oddsValues.firstMiddleValue = CommonUtils.parseFloatSafe(odds_pre.getFirstStandoff());
                oddsValues.firstAwayValue = CommonUtils.parseFloatSafe(odds_pre.getFirstAwayWin());
                oddsValues.homeValue = CommonUtils.parseFloatSafe(odds_pre.getHomeWin());
                oddsValues.middleValue = CommonUtils.parseFloatSafe(odds_pre.getStandoff());
                oddsValues.awayValue = CommonUtils.parseFloatSafe(odds_pre.getAwayWin());
                if (TextUtils.isEmpty(odds_pre.getFirstHomeWin())) {
                    childItems.add(new OddsRowItem(19, oddsValues, "欧", true));
                } else {
                    childItems.add(new OddsRowItem(19, oddsValues, "欧", false));
                }

                // 亚盘
                oddsValues = new OddsValues();
                oddsValues.firstHomeValue = CommonUtils.parseFloatSafe(odds_pre.getFirstHomeOdds());
                oddsValues.firstMiddleValue = CommonUtils.parseFloatSafe(odds_pre.getFirstLetGoal());
                oddsValues.firstAwayValue = CommonUtils.parseFloatSafe(odds_pre.getFirstAwayOdds());
                oddsValues.homeValue = CommonUtils.parseFloatSafe(odds_pre.getHomeOdds());
                oddsValues.middleValue = CommonUtils.parseFloatSafe(odds_pre.getLetGoal());
                oddsValues.awayValue = CommonUtils.parseFloatSafe(odds_pre.getAwayOdds());
                if (TextUtils.isEmpty(odds_pre.getFirstHomeOdds())) {
                    childItems.add(new OddsRowItem(20, oddsValues, "亚", true));
                } else {
                    childItems.add(new OddsRowItem(20, oddsValues, "亚", false));
                }

                // 大小球
                oddsValues = new OddsValues();
                oddsValues.firstHomeValue = CommonUtils.parseFloatSafe(odds_pre.getFirstOverOdds());
                oddsValues.firstMiddleValue = CommonUtils.parseFloatSafe(odds_pre.getFirstOU());
                oddsValues.firstAwayValue = CommonUtils.parseFloatSafe(odds_pre.getFirstUnderOdds());
                oddsValues.homeValue = CommonUtils.parseFloatSafe(odds_pre.getOverOdds());
                oddsValues.middleValue = CommonUtils.parseFloatSafe(odds_pre.getOU());
                oddsValues.awayValue = CommonUtils.parseFloatSafe(odds_pre.getUnderOdds());
                if (TextUtils.isEmpty(odds_pre.getFirstOverOdds())) {
                    childItems.add(new OddsRowItem(20, oddsValues, "大小", true));
                } else {
                    childItems.add(new OddsRowItem(20, oddsValues, "大小", false));
                }

                if (childItems.size() > 0) {
                    groups.add(new NormalExpandGroup("SB赛前赔率", 0));
                    children.add(childItems);
                }
            }
        }
    }

    public static class FeatureRowItem extends BaseTypeItem {
        public MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Feature.FeatureItem featureItem;

        public FeatureRowItem(int type, MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Feature.FeatureItem featureItem) {
            super(type);
            this.featureItem = featureItem;
        }
    }

    private View getFeatureTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View featureTitleView = convertView;
        if (featureTitleView == null) {
            featureTitleView = inflater.inflate(R.layout.match_detail_analyze_feature_title, null);
        }
        return featureTitleView;
    }

    private View bindFeatureView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View featureView = convertView;
        if (featureView == null) {
            featureView = inflater.inflate(R.layout.match_detail_analyze_feature, null);
        }
        FeatureRowItem rowItem = (FeatureRowItem) getChild(groupPosition, childPosition);
        if (rowItem != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Feature.FeatureItem feature = rowItem.featureItem;
            if (feature != null) {
                ViewHelper.setText(featureView, R.id.match, feature.title);
                ViewHelper.setText(featureView, R.id.win, feature.win);
                ViewHelper.setText(featureView, R.id.draw, feature.draw);
                ViewHelper.setText(featureView, R.id.fail, feature.fail);
            }
        }
        return featureView;
    }

    /**
     * Adds the title (type 21) and four rows in fixed order: home before and after, then away
     * before and after. A null feature item leaves its row unbound.
     */
    public void addFeatureGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (matchDetailAnalyze != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Feature battleFeature = matchDetailAnalyze.featureObj;
            if (battleFeature != null) {
                List<BaseTypeItem> childItems = new ArrayList<>();
                childItems.add(new BaseTypeItem(21));
                childItems.add(new FeatureRowItem(22, battleFeature.homeBeforeDuiZhen));
                childItems.add(new FeatureRowItem(22, battleFeature.homeAfterDuiZhen));
                childItems.add(new FeatureRowItem(22, battleFeature.awayBeforeDuiZhen));
                childItems.add(new FeatureRowItem(22, battleFeature.awayAfterDuiZhen));
                if (childItems.size() > 0) {
                    groups.add(new NormalExpandGroup("战绩特征", 0));
                    children.add(childItems);
                }
            }
        }
    }

    /**
     * One line of the injury table, pairing the home and away player at the same index; either
     * side may be null.
     */
    public static class InjuryPairItem extends BaseTypeItem {
        public MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Injury.TeamMember homeMember;
        public MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Injury.TeamMember awayMember;

        public InjuryPairItem(int type) {
            super(type);
        }
    }

    private View getInjuryTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View injuryTitleView = convertView;
        if (injuryTitleView == null) {
            injuryTitleView = inflater.inflate(R.layout.match_detail_analyze_injury_title, null);
        }
        return injuryTitleView;
    }

    private View bindInjuryTypeView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View injuryTypeView = convertView;
        if (injuryTypeView == null) {
            injuryTypeView = inflater.inflate(R.layout.match_detail_analyze_injury_type, null);
        }
        TeamHeaderItem header = (TeamHeaderItem) getChild(groupPosition, childPosition);
        if (header != null) {
            ViewHelper.setText(injuryTypeView, R.id.type, header.title);
        }
        return injuryTypeView;
    }

    /**
     * Writes number and name for each side that has a member; a null side is not written, so a
     * recycled view keeps its earlier text there.
     */
    private View bindInjuryMemberView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View injuryMemberView = convertView;
        if (injuryMemberView == null) {
            injuryMemberView = inflater.inflate(R.layout.match_detail_analyze_injury, null);
        }
        InjuryPairItem item = (InjuryPairItem) getChild(groupPosition, childPosition);
        if (item != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Injury.TeamMember homeMember = item.homeMember;
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Injury.TeamMember awayMember = item.awayMember;
            if (homeMember != null) {
                ViewHelper.setText(injuryMemberView, R.id.home_number, homeMember.getNum());
                ViewHelper.setText(injuryMemberView, R.id.home_name, homeMember.getNameJ());
            }
            if (awayMember != null) {
                ViewHelper.setText(injuryMemberView, R.id.away_number, awayMember.getNum());
                ViewHelper.setText(injuryMemberView, R.id.away_name, awayMember.getNameJ());
            }

        }
        return injuryMemberView;
    }

    /**
     * Builds an injured section and a suspended section, each with a label row (type 24), a title
     * (type 23) and paired rows (type 25). Each section has as many rows as the longer of its two
     * arrays; example: 3 injured home players and 1 away give 3 rows, the away side filled only in
     * the first. A section with no players on either side is left out.
     */
    public void addInjuryGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (matchDetailAnalyze != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Injury injury = matchDetailAnalyze.getInjury();
            if (injury != null) {
                MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Injury.TeamMember[] home_S = injury.getHome_S();
                MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Injury.TeamMember[] home_T = injury.getHome_T();
                MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Injury.TeamMember[] guest_S = injury.getGuest_S();
                MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.Injury.TeamMember[] guest_T = injury.getGuest_T();

                int home_s_size = 0;
                int home_t_size = 0;
                int guest_s_size = 0;
                int guest_t_size = 0;
                int size = 0;

                if (home_S != null) {
                    home_s_size = home_S.length;
                }
                if (guest_S != null) {
                    guest_s_size = guest_S.length;
                }

                List<BaseTypeItem> childItems = new ArrayList<>();
                size = home_s_size > guest_s_size ? home_s_size : guest_s_size;
                if (size > 0) {
                    // The label goes into a TeamHeaderItem so bindInjuryTypeView can read its
                    // title.
                    childItems.add(new TeamHeaderItem(24, "伤  病"));
                    childItems.add(new BaseTypeItem(23));
                    for (int i = 0; i < size; i++) {
                        InjuryPairItem item = new InjuryPairItem(25);
                        if (i < home_s_size) {
                            item.homeMember = home_S[i];
                        }
                        if (i < guest_s_size) {
                            item.awayMember = guest_S[i];
                        }
                        childItems.add(item);
                    }
                }

                if (home_T != null) {
                    home_t_size = home_T.length;
                }
                if (guest_T != null) {
                    guest_t_size = guest_T.length;
                }

                size = home_t_size > guest_t_size ? home_t_size : guest_t_size;
                if (size > 0) {
                    childItems.add(new TeamHeaderItem(24, "停  赛"));
                    childItems.add(new BaseTypeItem(23));
                    for (int i = 0; i < size; i++) {
                        InjuryPairItem item = new InjuryPairItem(25);
                        if (i < home_t_size) {
                            item.homeMember = home_T[i];
                        }
                        if (i < guest_t_size) {
                            item.awayMember = guest_T[i];
                        }
                        childItems.add(item);
                    }
                }

                if (childItems.size() > 0) {
                    groups.add(new NormalExpandGroup("伤停情况", 0));
                    children.add(childItems);
                }
            }
        }
    }

    /**
     * Display values for one market outcome; profitAmount is derived in addInternationalOddsGroup
     * and the rest are copied as text.
     */
    public static class BiFaRow {
        public String typeName; // 类型
        public String price; // 价位
        public String volume; // 成交量
        public String ratio; // 比例
        public int profitAmount = 0; // 盈亏量
        public String profit; // 盈亏
        public String hotCold; // 冷热
    }

    public static class BiFaItem extends BaseTypeItem {
        public BiFaRow biFaRow;

        public BiFaItem(int type, BiFaRow biFaRow) {
            super(type);
            this.biFaRow = biFaRow;
        }
    }

    /**
     * Totals for the market graph: volume per outcome, their sum, and the profit amount per
     * outcome copied from the rows.
     */
    public static class BiFaGraphItem extends BaseTypeItem {

        private long totalAmount; // 总成交量
        private long homeAmount; // 胜交易量
        private long drawAmount; // 平交易量
        private long awayAmount; // 负交易量

        private float homeProfit;
        private float drawProfit;
        private float awayProfit;

        private String homeLabel = "-";
        private String drawLabel = "-";

        public BiFaGraphItem(int type) {
            super(type);
        }
    }

    private View getBiFaTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View biFaTitle = convertView;
        if (biFaTitle == null) {
            biFaTitle = inflater.inflate(R.layout.match_detail_analyze_bifa_title, null);
        }
        return biFaTitle;
    }

    /**
     * Adds a percent sign to the ratio only when one is present; the profit amount is shown as an
     * integer.
     */
    private View bindBiFaView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View biFaView = convertView;
        if (biFaView == null) {
            biFaView = inflater.inflate(R.layout.match_detail_analyze_bifa, null);
        }
        BiFaItem item = (BiFaItem) getChild(groupPosition, childPosition);
        if (item != null) {
            BiFaRow biFaRow = item.biFaRow;
            if (biFaRow != null) {
                ViewHelper.setText(biFaView, R.id.type, biFaRow.typeName);
                ViewHelper.setText(biFaView, R.id.jia_wei, biFaRow.price);
                ViewHelper.setText(biFaView, R.id.chen_jiao_liang, biFaRow.volume);
                if (!TextUtils.isEmpty(biFaRow.ratio)) {
                    ViewHelper.setText(biFaView, R.id.bi_li, biFaRow.ratio + percentSign);
                } else {
                    ViewHelper.setText(biFaView, R.id.bi_li, biFaRow.ratio);
                }
                ViewHelper.setText(biFaView, R.id.ying_kui_liang, biFaRow.profitAmount + "");
                ViewHelper.setText(biFaView, R.id.ying_kui, biFaRow.profit);
                ViewHelper.setText(biFaView, R.id.leng_re, biFaRow.hotCold);
            }
        }
        return biFaView;
    }

    /**
     * With a positive total, shows each outcome's share and volume. Home and draw shares are
     * volume times 100 over total; the away share is 100 minus those two formatted figures parsed
     * back, so the three shown shares add to 100. Example: 600, 300 and 100 of 1000 give 60, 30
     * and 10. The ring always gets the raw volumes.
     */
    private View bindBiFaGraphView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View biFaGraph = convertView;
        if (biFaGraph == null) {
            biFaGraph = inflater.inflate(R.layout.match_detail_analyze_bifa_graph, null);
        }
        BiFaGraphItem item = (BiFaGraphItem) getChild(groupPosition, childPosition);
        if (item != null) {
            // Groups digits in threes with no decimals, so 1234567 prints as 1,234,567.
            DecimalFormat df = new DecimalFormat("###,###,###,###,###");
            if (item.totalAmount > 0) {
                float homeScale = (item.homeAmount + 0.0f) * 100 / item.totalAmount;
                String homeS = TextFormatUtils.formatFloat(homeScale);
                ViewHelper.setText(biFaGraph, R.id.win_radio, homeS + percentSign);
                ViewHelper.setText(biFaGraph, R.id.win_jyl, df.format(item.homeAmount));

                float drawScale = (item.drawAmount + 0.0f) * 100 / item.totalAmount;
                String drawS = TextFormatUtils.formatFloat(drawScale);
                ViewHelper.setText(biFaGraph, R.id.draw_radio, drawS + percentSign);
                ViewHelper.setText(biFaGraph, R.id.draw_jyl, df.format(item.drawAmount));

                float awayScale = (100 - Float.parseFloat(homeS) - Float.parseFloat(drawS));
                String awayS = TextFormatUtils.formatFloat(awayScale);
                ViewHelper.setText(biFaGraph, R.id.fail_radio, awayS + percentSign);
                ViewHelper.setText(biFaGraph, R.id.fail_jyl, df.format(item.awayAmount));
            }
            RingRadioView spfRR = (RingRadioView) ViewHelper.findView(biFaGraph, R.id.spf_radio);
            int[] colors = {oddsRedColor, oddsBlueColor, oddsGreenColor};
            float[] data = {item.homeAmount, item.drawAmount, item.awayAmount};
            spfRR.setRadios(data);
            spfRR.setRadioColors(colors);

            // Totals of 100000000 and above are shown in units of 亿; example: 250000000 gives
            // formatFloat(2.5) followed by 亿.
            ViewHelper.setText(biFaGraph, R.id.chen_jiao_liang, item.totalAmount >= 100000000 ? (TextFormatUtils.formatFloat(item.totalAmount / 100000000f) + "亿") : df.format(item.totalAmount));
            if (item.homeProfit > 0) {
                ViewHelper.setViewVisibility(biFaGraph, R.id.win_win, View.VISIBLE);
            } else if (item.homeProfit == 0) {
                ViewHelper.setViewVisibility(biFaGraph, R.id.win_win, View.GONE);
            }
            // Each outcome shows its win marker for a positive profit, its fail marker for a
            // negative one, and neither for zero.
            setWinLoseVisibility(biFaGraph, item.homeProfit, R.id.win_win, R.id.fail_win);
            setWinLoseVisibility(biFaGraph, item.drawProfit, R.id.win_draw, R.id.fail_draw);
            setWinLoseVisibility(biFaGraph, item.awayProfit, R.id.win_fail, R.id.fail_fail);
        }
        return biFaGraph;
    }

    /**
     * At most one of the two markers is visible; zero hides both.
     */
    private void setWinLoseVisibility(View biFaGraph, float profit, int winResId, int failResId) {
        if (profit > 0) {
            ViewHelper.setViewVisibility(biFaGraph, winResId, View.VISIBLE);
            ViewHelper.setViewVisibility(biFaGraph, failResId, View.GONE);
        } else if (profit == 0) {
            ViewHelper.setViewVisibility(biFaGraph, winResId, View.GONE);
            ViewHelper.setViewVisibility(biFaGraph, failResId, View.GONE);
        } else {
            ViewHelper.setViewVisibility(biFaGraph, winResId, View.GONE);
            ViewHelper.setViewVisibility(biFaGraph, failResId, View.VISIBLE);
        }
    }

    /**
     * Builds the market group: graph (type 28), title (type 26) and a row (type 27) for each
     * outcome whose price is present. Volumes are parsed with Long.parseLong, which throws on
     * non-numeric text; an empty volume stays 0. Graph and title make the group (type 0) non-empty
     * whenever market odds exist.
     */
    public void addInternationalOddsGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (matchDetailAnalyze != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchOdds odds = matchDetailAnalyze.getOdds();
            if (odds != null) {
                MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchOdds.BiFaOdds bfOdds = odds.getBFOdds();
                if (bfOdds != null) {
                    List<BaseTypeItem> childItems = new ArrayList<>();

                    // The graph item is added first and filled as the volumes and profits below
                    // are worked out.
                    BiFaGraphItem graphItem = new BiFaGraphItem(28);
                    childItems.add(graphItem);
                    childItems.add(new BaseTypeItem(26));

                    String cjlHome = bfOdds.getCjl_home(); // 主胜成交量
                    String cjlDraw = bfOdds.getCjl_draw(); // 平局成交量
                    String cjlGuest = bfOdds.getCjl_guest(); // 客胜成交量
                    long homeAmount = 0, drawAmount = 0, guestAmount = 0;
                    if (!TextUtils.isEmpty(cjlHome)) {
                        homeAmount = Long.parseLong(cjlHome);
                        graphItem.homeAmount = homeAmount;
                    }
                    if (!TextUtils.isEmpty(cjlDraw)) {
                        drawAmount = Long.parseLong(cjlDraw);
                        graphItem.drawAmount = drawAmount;
                    }
                    if (!TextUtils.isEmpty(cjlGuest)) {
                        guestAmount = Long.parseLong(cjlGuest);
                        graphItem.awayAmount = guestAmount;
                    }
                    // The total is needed before any row, because each profit amount is computed
                    // against it.
                    long totalAmount = homeAmount + drawAmount + guestAmount;
                    graphItem.totalAmount = totalAmount;
                    // 主胜
                    if (!TextUtils.isEmpty(bfOdds.getJw_home())) {
                        BiFaRow row = new BiFaRow();
                        row.typeName = "主胜";
                        row.ratio = bfOdds.getBl_home();
                        row.volume = cjlHome;
                        row.price = bfOdds.getJw_home();
                        row.hotCold = bfOdds.getLr_home();
                        row.profit = bfOdds.getYk_home();

                        // 盈亏量
                        if (!TextUtils.isEmpty(row.price)) {
                            // Profit amount is the total volume minus this outcome's volume times
                            // its price, cut to int. Example: volumes 600, 300 and 100 with home
                            // price 1.5 give 1000 - 900 = 100.
                            float ykl = totalAmount - homeAmount * Float.parseFloat(row.price);
                            row.profitAmount = (int) ykl;
                            // 主胜盈亏
                            graphItem.homeProfit = row.profitAmount;
                        }

                        childItems.add(new BiFaItem(27, row));
                    }
                    // 平局
                    if (!TextUtils.isEmpty(bfOdds.getJw_draw())) {
                        BiFaRow row = new BiFaRow();
                        row.typeName = "平局";
                        row.ratio = bfOdds.getBl_draw();
                        row.volume = cjlDraw;
                        row.price = bfOdds.getJw_draw();
                        row.hotCold = bfOdds.getLr_draw();
                        row.profit = bfOdds.getYk_draw();

                        // 盈亏量
                        if (!TextUtils.isEmpty(row.price)) {
                            // Same formula for the draw outcome.
                            float ykl = totalAmount - Float.parseFloat(row.price) * drawAmount;
                            row.profitAmount = (int) ykl;
                            // 平局盈亏
                            graphItem.drawProfit = row.profitAmount;
                        }

                        childItems.add(new BiFaItem(27, row));
                    }
                    // 客胜
                    if (!TextUtils.isEmpty(bfOdds.getJw_guest())) {
                        BiFaRow row = new BiFaRow();
                        row.typeName = "客胜";
                        row.ratio = bfOdds.getBl_guest();
                        row.volume = cjlGuest;
                        row.price = bfOdds.getJw_guest();
                        row.hotCold = bfOdds.getLr_guest();
                        row.profit = bfOdds.getYk_guest();

                        if (!TextUtils.isEmpty(row.price)) {
                            // Same formula for the away outcome.
                            float ykl = totalAmount - Float.parseFloat(row.price) * guestAmount;
                            row.profitAmount = (int) ykl;
                            // 客胜盈亏
                            graphItem.awayProfit = row.profitAmount;
                        }
                        childItems.add(new BiFaItem(27, row));
                    }
                    if (childItems.size() > 0) {
                        groups.add(new NormalExpandGroup("国际市场", 0));
                        children.add(childItems);
                    }
                }
            }
        }
    }

    /**
     * Header row shared by team blocks (type 0) and injury sections (type 24). For team headers
     * subTitle holds the icon URL that bindTeamView loads; for injury labels only title is read.
     * showDetails turns on the details link.
     */
    public static class TeamHeaderItem extends BaseTypeItem {
        String title;
        String subTitle;
        boolean isHome;
        boolean showDetails;

        /**
         * Label-only header: empty icon, home side, no details link.
         */
        public TeamHeaderItem(int type, String title) {
            this(type, title, "", true);
        }

        public TeamHeaderItem(int type, String title, String icon, boolean isHome) {
            this(type, title, icon, isHome, false);
        }

        public TeamHeaderItem(int type, String title, String subTitle, boolean isHome, boolean showDetails) {
            super(type);
            this.title = title;
            this.subTitle = subTitle;
            this.isHome = isHome;
            this.showDetails = showDetails;
        }
    }

    /**
     * Loads the icon with a home or away placeholder and sets the name. When showDetails is on,
     * the details link opens the data-bank page with that side's detail id and its team id in the
     * home or away slot, the other slot empty; otherwise the link is gone.
     */
    private View bindTeamView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View teamView = convertView;
        if (teamView == null) {
            teamView = inflater.inflate(R.layout.match_detail_analyze_team, null);
        }
        final TeamHeaderItem item = (TeamHeaderItem) getChild(groupPosition, childPosition);
        if (item != null) {
            if (item.isHome) {
                ViewHelper.loadImageScaled(teamView, R.id.iv_team_icon, item.subTitle, R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);
            } else {
                ViewHelper.loadImageScaled(teamView, R.id.iv_team_icon, item.subTitle, R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
            }
            ViewHelper.setText(teamView, R.id.team, item.title);

            TextView tv = (TextView) ViewHelper.findView(teamView, R.id.tv_view_details);
            if (item.showDetails) {
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isHome) {
                            String detailId = homeTeamDetailId;
                            DataBankLeagueMatchActivity.start(v.getContext(), detailId, "", String.valueOf(homeTeamId), "");
                        } else {
                            String detailId = awayTeamDetailId;
                            DataBankLeagueMatchActivity.start(v.getContext(), detailId, "", "", String.valueOf(awayTeamId));
                        }
                    }
                });
            } else {
                tv.setVisibility(View.GONE);
            }
        }
        return teamView;
    }

    /**
     * Single row of the strength group. hasAttackData and hasGuardData are set from the contrast
     * arrays in addStrengthGroup, while hasSpfData and hasSameSpfData are set by
     * computeStrengthScores from the points.
     */
    public static class StrengthContrastItem extends BaseTypeItem {
        boolean hasSpfData = false, hasSameSpfData = false, hasAttackData = false, hasGuardData = false;
        StrengthStats homeStats = new StrengthStats();
        StrengthStats awayStats = new StrengthStats();

        public StrengthContrastItem(int type) {
            super(type);
        }
    }

    /**
     * Per-team figures for the strength row: results and points over up to 10 recent matches, the
     * same over up to 10 same-venue matches, goals for and against per match from the 10-match
     * contrast slot, and the combined scoreRate.
     */
    public static class StrengthStats {
        private float winCount;
        private float drawCount;
        private float loseCount;
        private float points;

        private float recentWinCount;
        private float recentDrawCount;
        private float recentLoseCount;
        private float recentPoints;

        private float avgObtain = 0.0f;     // 场均得分
        private float avgLose = 0.0f;       // 场均失分

        private float scoreRate;

        /**
         * Called at the start of each count so repeated builds do not add onto earlier totals.
         */
        public void resetFirstCounts() {
            winCount = 0;
            drawCount = 0;
            loseCount = 0;
            points = 0;
        }

        public void resetRecentCounts() {
            recentWinCount = 0;
            recentDrawCount = 0;
            recentLoseCount = 0;
            recentPoints = 0;
        }
    }

    /**
     * Shows both score rates with a clash bar, then four optional panels, each hidden unless its
     * flag is set: points, same-venue points, attack and defence. Each ring gets two values with
     * the colors blue then red.
     */
    private View bindStrengthView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View strengthView = convertView;
        if (strengthView == null) {
            strengthView = inflater.inflate(R.layout.match_detail_analyze_strength_contrast, null);
        }

        StrengthContrastItem item = (StrengthContrastItem) getChild(groupPosition, childPosition);
        if (item != null) {
            StrengthStats home = item.homeStats;
            StrengthStats away = item.awayStats;

            if (home != null && away != null) {
                // 实力对比
                ViewHelper.setText(strengthView, R.id.home_score, TextFormatUtils.formatFloat(home.scoreRate));
                // The away figure is shown as 100 minus the home rate, or 0.00 when the away rate
                // is not positive.
                ViewHelper.setText(strengthView, R.id.away_score, away.scoreRate > 0 ? TextFormatUtils.formatFloat(100 - home.scoreRate) : "0.00");
                // 绘制实力对比进度条
                ClashBarView cbv = (ClashBarView) ViewHelper.findView(strengthView, R.id.clash);
                cbv.setValues(item.homeStats.scoreRate, item.awayStats.scoreRate);

                int[] colors = {oddsBlueColor, oddsRedColor};
                // 战力积分
                int spfVisibility = View.GONE;
                if (item.hasSpfData) {
                    ViewHelper.setText(strengthView, R.id.home_spf, formatSpfScore(home.winCount, home.drawCount, home.loseCount));
                    ViewHelper.setText(strengthView, R.id.home_spf_score, (int) home.points + "");
                    RingRadioView zhanLiRR = (RingRadioView) ViewHelper.findView(strengthView, R.id.zhan_li_radio);
                    // Away comes first in the data, so with blue then red the away share is blue
                    // and the home share red.
                    float[] data = {away.points, home.points};
                    zhanLiRR.setRadios(data);
                    zhanLiRR.setRadioColors(colors);
                    ViewHelper.setText(strengthView, R.id.away_spf, formatSpfScore(away.winCount, away.drawCount, away.loseCount));
                    ViewHelper.setText(strengthView, R.id.away_spf_score, (int) away.points + "");
                    spfVisibility = View.VISIBLE;
                }
                ViewHelper.setViewVisibility(strengthView, R.id.ly_zhan_li, spfVisibility);

                int visibility = View.GONE;
                if (item.hasSameSpfData) {
                    // 近期同主客对比
                    ViewHelper.setText(strengthView, R.id.same_home_spf, formatSpfScore(home.recentWinCount, home.recentDrawCount, home.recentLoseCount));
                    ViewHelper.setText(strengthView, R.id.same_home_spf_score, (int) home.recentPoints + "");
                    RingRadioView homeAwayRR = (RingRadioView) ViewHelper.findView(strengthView, R.id.home_away_radio);
                    float[] data = {away.recentPoints, home.recentPoints};
                    homeAwayRR.setRadios(data);
                    homeAwayRR.setRadioColors(colors);
                    ViewHelper.setText(strengthView, R.id.same_away_spf, formatSpfScore(away.recentWinCount, away.recentDrawCount, away.recentLoseCount));
                    ViewHelper.setText(strengthView, R.id.same_away_spf_score, (int) away.recentPoints + "");
                    visibility = View.VISIBLE;
                }
                ViewHelper.setViewVisibility(strengthView, R.id.ly_same_home_away, visibility);

                visibility = View.GONE;
                if (item.hasAttackData) {
                    // 近期平均得分能力
                    ViewHelper.setText(strengthView, R.id.home_avg_obtain, TextFormatUtils.formatDouble(home.avgObtain, 1, false));
                    RingRadioView attackRadio = (RingRadioView) ViewHelper.findView(strengthView, R.id.attack_radio);
                    float homeRate = home.avgObtain;
                    float awayRate = away.avgObtain;
                    // When both averages are zero the ring gets 50 and 50, so it still draws two
                    // equal halves.
                    if (away.avgObtain == 0 && home.avgObtain == 0) {
                        homeRate = 50.0f;
                        awayRate = 50.0f;
                    }
                    float[] data = {awayRate, homeRate};
                    attackRadio.setRadios(data);
                    attackRadio.setRadioColors(colors);
                    ViewHelper.setText(strengthView, R.id.away_avg_obtain, TextFormatUtils.formatDouble(away.avgObtain, 1, false));
                    visibility = View.VISIBLE;
                }
                ViewHelper.setViewVisibility(strengthView, R.id.ly_attack, visibility);

                visibility = View.GONE;
                if (item.hasGuardData) {

                    // 近期平均失分防线
                    ViewHelper.setText(strengthView, R.id.home_avg_lose, TextFormatUtils.formatDouble(home.avgLose, 1, false));
                    RingRadioView guardRR = (RingRadioView) ViewHelper.findView(strengthView, R.id.guard_radio);
                    float homeRate = home.avgLose;
                    float awayRate = away.avgLose;
                    if (away.avgLose == 0 && home.avgLose == 0) {
                        homeRate = 50.0f;
                        awayRate = 50.0f;
                    }
                    // Here home comes first, so in the defence ring the home share takes the
                    // first, blue, color.
                    float[] data = {homeRate, awayRate};
                    guardRR.setRadios(data);
                    guardRR.setRadioColors(colors);

                    ViewHelper.setText(strengthView, R.id.away_avg_lose, TextFormatUtils.formatDouble(away.avgLose, 1, false));

                    visibility = View.VISIBLE;
                }
                ViewHelper.setViewVisibility(strengthView, R.id.ly_guard, visibility);
            }
        }
        return strengthView;
    }

    /**
     * Example: 6, 2 and 2 give 6胜2平2负 积, with the points shown in a separate view.
     */
    private String formatSpfScore(float win, float draw, float lose) {
        return (int) win + "胜" + (int) draw + "平" + (int) lose + "负 积";
    }

    /**
     * Fills the averages from the contrast arrays first, since computeStrengthScores reads them,
     * then counts results from the cached recent lists, or from the entity's lists when either
     * cached list is null. The group is added when any of the four flags is set;
     * buildStrengthItems tests the same flags, so the child list added here is not null.
     */
    private void addStrengthGroup(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (matchDetailAnalyze != null) {
            StrengthContrastItem strength = new StrengthContrastItem(31);
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.DataContrast dataContrast = matchDetailAnalyze.getContrast();
            if (dataContrast != null) {
                // 获取进攻防线数据
                boolean homeFound = fillAverageStats(dataContrast.getListHome(), strength.homeStats);
                boolean awayFound = fillAverageStats(dataContrast.getListAway(), strength.awayStats);
                if (homeFound || awayFound) {
                    strength.hasAttackData = true;
                    strength.hasGuardData = true;
                }
            }
            List<BaseTypeItem> items;
            // setData has run loadLatelyHistory before this, so the cached lists hold history20
            // data when it was non-empty.
            if (homeHistoryList != null && awayHistoryList != null) {
                items = buildStrengthItems(homeHistoryList, awayHistoryList, strength);
            } else {
                items = buildStrengthItems(matchDetailAnalyze.homeHistoryList, matchDetailAnalyze.awayHistoryList, strength);
            }
            if (strength.hasAttackData || strength.hasGuardData || strength.hasSameSpfData || strength.hasSpfData) {
                groups.add(new NormalExpandGroup("实力对比", 0));
                children.add(items);
            }
        }
    }

    /**
     * Counts results, computes the score rates and returns a one-row list holding the strength
     * item, or null when no panel has data.
     */
    private List<BaseTypeItem> buildStrengthItems(List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> homeList, List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> awayList, StrengthContrastItem strength) {
        if (strength == null) {
            strength = new StrengthContrastItem(31);
        }
        fillStrengthStats(homeList, awayList, strength);
        // 计算得分率
        computeStrengthScores(strength);
        List<BaseTypeItem> items;
        if (strength.hasAttackData || strength.hasGuardData || strength.hasSameSpfData || strength.hasSpfData) {
            items = new ArrayList<>();
            items.add(strength);
        } else {
            items = null;
        }
        return items;
    }

    /**
     * Fills both teams' 10-match results, then their same-venue results.
     */
    private void fillStrengthStats(List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> homeList, List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> awayList, StrengthContrastItem strength) {
        if (strength == null) {
            strength = new StrengthContrastItem(31);
        }
        // 近10场
        countHomeResults(homeList, strength.homeStats, homeTeamId, true);
        countHomeResults(awayList, strength.awayStats, awayTeamId, false);
        // 近期同主客
        countRecentResults(homeList, strength.homeStats, homeTeamId, true);
        countRecentResults(awayList, strength.awayStats, awayTeamId, false);
    }

    /**
     * Each available measure gives a team its share of the two teams' sum, and scoreRate is the
     * mean share times 100. Goals against count for the opponent, so the home rate takes the away
     * team's share of conceded goals. Example: points 18 and 12, same-venue points 9 and 3, goals
     * for 1.5 and 1.0, against 0.8 and 1.2 give home (0.6+0.75+0.6+0.6)*100/4 = 63.75 and away
     * 36.25.
     */
    private void computeStrengthScores(StrengthContrastItem strength) {
        if (strength != null) {
            StrengthStats home = strength.homeStats;
            StrengthStats away = strength.awayStats;
            if (home != null && away != null) {
                float spf = home.points + away.points;
                float sameSpf = home.recentPoints + away.recentPoints;
                float avgObtain = home.avgObtain + away.avgObtain;
                float avgLose = home.avgLose + away.avgLose;

                float homeSpfScore = 0;
                float awaySpfScore = 0;
                float homeSameSpfScore = 0;
                float awaySameSpfScore = 0;
                float homeAvgObtainScore = 0;
                float awayAvgObtainScore = 0;
                float homeAvgLoseScore = 0;
                float awayAvgLoseScore = 0;

                float divisor = 0;

                // A zero sum means no points for either team, so that panel is off and the measure
                // adds nothing to the divisor.
                if (spf == 0) {
                    strength.hasSpfData = false;
                } else {
                    strength.hasSpfData = true;
                    homeSpfScore = home.points / spf;
                    awaySpfScore = away.points / spf;
                    divisor++;
                }

                if (sameSpf == 0) {
                    strength.hasSameSpfData = false;
                } else {
                    strength.hasSameSpfData = true;
                    homeSameSpfScore = home.recentPoints / sameSpf;
                    awaySameSpfScore = away.recentPoints / sameSpf;
                    divisor++;
                }

                // The goal measures count only when their sums are non-zero; they do not touch the
                // panel flags.
                if (avgObtain != 0) {
                    divisor++;
                    homeAvgObtainScore = home.avgObtain / avgObtain;
                    awayAvgObtainScore = away.avgObtain / avgObtain;
                }

                if (avgLose != 0) {
                    divisor++;
                    homeAvgLoseScore = home.avgLose / avgLose;
                    awayAvgLoseScore = away.avgLose / avgLose;
                }

                home.scoreRate = ((homeSpfScore + homeSameSpfScore + homeAvgObtainScore + awayAvgLoseScore) * 100) / divisor;
                away.scoreRate = ((awaySpfScore + awaySameSpfScore + awayAvgObtainScore + homeAvgLoseScore) * 100) / divisor;
            }
        }
    }

    /**
     * Reads slot 1 of the contrast array, used here as the last 10 matches, when the array has at
     * least six slots and a positive match count. avgLose is goals against over matches; example:
     * 12 over 10 gives 1.2. Otherwise returns false and leaves stats as they were.
     */
    private boolean fillAverageStats(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.DataContrast.DataContrastItem[] items, StrengthStats stats) {
        boolean found = true;
        // 取近10场数据
        if (items != null && items.length >= 6 && items[1] != null && Float.parseFloat(items[1].getTotalMatch()) > 0) {
            stats.avgObtain = Float.parseFloat(items[1].getAvgObtain());
            float lose = Float.parseFloat(items[1].getLose());
            float totalMatch = Float.parseFloat(items[1].getTotalMatch());
            if (totalMatch > 0) {
                stats.avgLose = lose / totalMatch;
            }
        } else {
            found = false;
        }
        return found;
    }

    /**
     * Counts wins, draws and losses over the first 10 matches of the list, from teamId's side as
     * in the list builders. A null or empty list leaves earlier values untouched.
     */
    private void countHomeResults(List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> zhanJiList, StrengthStats stats, int teamId, boolean isHome) {
        if (zhanJiList != null && zhanJiList.size() > 0 && stats != null) {
            int size = zhanJiList.size();
            if (size > 10) {
                size = 10;
            }
            stats.resetFirstCounts();
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi zhanJi;
            for (int i = 0; i < size; i++) {
                zhanJi = zhanJiList.get(i);
                if (zhanJi != null) {
                    if (zhanJi.getMatchResultType() != null) {
                        switch (zhanJi.getMatchResultType()) {
                            case WIN:
                                if (teamId == zhanJi.getHomeId()) {
                                    //主队
                                    stats.winCount++;
                                } else {
                                    stats.loseCount++;
                                }
                                break;

                            case DRAW:
                                stats.drawCount++;
                                break;

                            case FAIL:
                                if (teamId == zhanJi.getHomeId()) {
                                    //主队
                                    stats.loseCount++;
                                } else {
                                    stats.winCount++;
                                }
                                break;
                        }
                    }
                }
            }
            // Three points per win and one per draw; example: 6 wins, 2 draws and 2 losses give
            // 20.
            stats.points = stats.winCount * 3 + stats.drawCount;
        }
    }

    /**
     * Counts only matches where the team played at the same venue as in this match, stopping when
     * an eleventh such match is reached, so at most 10 are counted. Returns true whenever the list
     * was non-empty.
     */
    private boolean countRecentResults(List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> matchList, StrengthStats stats, int teamId, boolean isHome) {
        boolean counted = false;
        if (matchList != null && matchList.size() > 0 && stats != null) {
            int size = matchList.size();
            stats.resetRecentCounts();
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi zhanJi;
            int recentCount = 0;
            for (int i = 0; i < size; i++) {
                zhanJi = matchList.get(i);
                if (zhanJi != null) {
                    if (matchesTeamFilter(isHome, zhanJi, stats)) {
                        recentCount++;
                        if (recentCount > 10) {
                            break;
                        }
                        if (zhanJi.getMatchResultType() != null) {
                            switch (zhanJi.getMatchResultType()) {
                                case WIN:
                                    if (teamId == zhanJi.getHomeId()) {
                                        //主队
                                        stats.recentWinCount++;
                                    } else {
                                        stats.recentLoseCount++;
                                    }
                                    break;

                                case DRAW:
                                    stats.recentDrawCount++;
                                    break;

                                case FAIL:
                                    if (teamId == zhanJi.getHomeId()) {
                                        //主队
                                        stats.recentLoseCount++;
                                    } else {
                                        stats.recentWinCount++;
                                    }
                                    break;
                            }
                        }
                    }
                }
            }

            // Same three-one-zero rule as the 10-match points.
            stats.recentPoints = stats.recentWinCount * 3 + stats.recentDrawCount;
            counted = true;
        }
        return counted;
    }

    /**
     * Same-venue test: the home team must be the row's home side, the away team the row's away
     * side.
     */
    private boolean matchesTeamFilter(boolean isHome, MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi match, StrengthStats stats) {
        return isHome ? homeTeamId == match.getHomeId() : awayTeamId == match.getAwayId();
    }

    /**
     * Converts both sides' history20 entries into the history row type, skipping null items and
     * failed conversions. A non-empty converted list replaces the cached list for that side; an
     * empty one leaves the cache as it was, so addRecentGroup and addStrengthGroup may then fall
     * back to the entity's own lists.
     */
    public void loadLatelyHistory(MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze) {
        if (matchDetailAnalyze != null) {
            final LatelyZhanJiEntity.LatelyZhanJi lately20 = matchDetailAnalyze.getHistory20();
            List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> homeHistory = new ArrayList<>();
            List<MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi> awayHistory = new ArrayList<>();
            if (lately20 != null) {
                // 获取近期战绩
                MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi zhanJi;

                List<LatelyZhanJiEntity.LatelyZhanJi.LatelyZhanJiItem> homeMatches = lately20.getListHomeMatches();
                if (homeMatches != null && homeMatches.size() > 0) {
                    int size = homeMatches.size();
                    LatelyZhanJiEntity.LatelyZhanJi.LatelyZhanJiItem item;
                    for (int i = 0; i < size; i++) {
                        item = homeMatches.get(i);
                        if (item != null) {
                            zhanJi = MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi.LatelyZhanJi2MatchHistoryZhanJi(item);
                            if (zhanJi != null) {
                                homeHistory.add(zhanJi);
                            }
                        }
                    }
                }
                List<LatelyZhanJiEntity.LatelyZhanJi.LatelyZhanJiItem> awayMatches = lately20.getListAwayMatches();
                if (awayMatches != null && awayMatches.size() > 0) {
                    int size = awayMatches.size();
                    LatelyZhanJiEntity.LatelyZhanJi.LatelyZhanJiItem item;
                    for (int i = 0; i < size; i++) {
                        item = awayMatches.get(i);
                        if (item != null) {
                            zhanJi = MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi.LatelyZhanJi2MatchHistoryZhanJi(item);
                            if (zhanJi != null) {
                                awayHistory.add(zhanJi);
                            }
                        }
                    }
                }
            }

            if (homeHistory != null && homeHistory.size() > 0) {
                homeHistoryList = homeHistory;
                if (homeHistoryList != null) {
                    if (homeHistory.size() > homeHistoryList.size()) {
                        homeHistoryList = homeHistory;
                    }
                } else {
                    homeHistoryList = homeHistory;
                }
            }

            if (awayHistory != null && awayHistory.size() > 0) {
                awayHistoryList = awayHistory;
                if (awayHistoryList != null) {
                    if (awayHistory.size() > awayHistoryList.size()) {
                        awayHistoryList = awayHistory;
                    }
                } else {
                    awayHistoryList = awayHistory;
                }
            }
        }
    }

    /**
     * 设置数据
     */
    public void setData(MatchDetailAnalyzeBasicEntity entity) {
        // Loads history20 first, because the strength and recent groups read the lists it caches.
        // Groups are added in display order and each add method leaves out its group when its data
        // is missing, so group positions depend on the data. Both lists then go to the base
        // adapter in one setData call.
        if (entity != null) {
            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze matchDetailAnalyze = entity.getData();
            if (matchDetailAnalyze != null) {
                List<BaseExpandGroup> groups = new ArrayList<>();
                List<List<BaseTypeItem>> children = new ArrayList<>();
                loadLatelyHistory(matchDetailAnalyze);
                addOddsGroup(matchDetailAnalyze, groups, children);                 // SB赛前赔率
                addStrengthGroup(matchDetailAnalyze, groups, children);             // 实力对比
                addVsHistoryGroup(matchDetailAnalyze, groups, children);            // 对赛往绩
                addInternationalOddsGroup(matchDetailAnalyze, groups, children);    // 国际市场
                addRecentGroup(matchDetailAnalyze, groups, children);               // 近期战绩
                addIntegralRankGroup(matchDetailAnalyze, groups, children);         // 联赛积分排行
                addInjuryGroup(matchDetailAnalyze, groups, children);               // 伤停情况
                addDataContrastGroup(matchDetailAnalyze, groups, children);         // 数据对比
                addCupRankGroup(matchDetailAnalyze, groups, children);              // 杯赛积分排行
                addPanluTrendGroup(matchDetailAnalyze, groups, children);           // 联赛盘路走势
                addFeatureGroup(matchDetailAnalyze, groups, children);              // 战绩特征
                addSameOddsHistoryGroup(matchDetailAnalyze, groups, children);      // 相同历史盘口
                addFutureGroup(matchDetailAnalyze, groups, children);               // 未来三场
                setData(groups, children);
            }
        }
    }
}
