/*
 * Adapts football match data to an ExpandableListView with a sticky group header. Each group row
 * shows a title, a subtitle and an expand icon, and each child row is either a date row or a match
 * row built from a FootballEntity, with colours and extra lines chosen by match state and user
 * settings. Live data is merged in place through an id-to-position index that covers only the
 * group last passed to setExpandedGroup, so that call must come before updateLiveData can change
 * anything. Child ordering comes from a MatchComparator whose mode is set by setSortType.
 * Highlighting, the list view link and the live timer go to a MixedMatchBinder.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.ColorTable;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.article.MixedMatchBinder;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.entity.match.FootballLiveEntity;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.listener.PositionClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FootballMatchAdapter extends BaseExpandableAdapter implements StickyTopExpandableListView.GroupHeaderAdapter {

    /**
     * One comparator instance is handed out by getChildComparator, so changing its sortType in
     * setSortType changes every later sort.
     */
    private final MatchComparator comparator = new MatchComparator();
    /**
     * Created in the constructor with this adapter and afterwards fed the highlight ids, the
     * expanded group position, the list view and timer start/stop calls.
     */
    private final MixedMatchBinder matchListHelper;

    /**
     * Match id to position index, kept only for the expanded group and cleared and refilled by
     * rebuildIndex.
     */
    private HashMap<String, MatchPosition> matchPositionMap;
    /**
     * Index of the group whose children are indexed and live-updated; -1 means none, and then the
     * index stays empty and startLiveRefresh does nothing.
     */
    private int expandedGroup = -1;
    private ExpandableListView expandListView;
    /**
     * Ids from the last non-empty setMatchHints call; the same list object is cleared and refilled
     * each time and then passed to the binder.
     */
    private List<String> matchIds;
    /**
     * Starts at 5 like MatchComparator.sortType, and setSortType keeps the two equal; only 6 and 7
     * change the number column in match rows.
     */
    private int lotteryType = 5;
    /**
     * Decides whether notifyDataSetChanged clears highlights: false right after setMatchHints, so
     * the first later notify only sets it true and keeps highlights, and the next one clears them.
     */
    private boolean pendingNotify = false;

    /**
     * Passed as the comparison text to setTextHideIfSame for card counts and the disclose label.
     */
    private final String zeroText = "0";
    private final int colorHint = CommonUtils.getColor(R.color.text_hint_color);
    private final int colorRed = CommonUtils.getColor(R.color.text_red_color);
    private final int colorGreen = CommonUtils.getColor(R.color.text_green_color);
    private final int colorBlue = CommonUtils.getColor(R.color.text_blue_color);
    private final int colorBlack = CommonUtils.getColor(R.color.text_black_color);
    private final int colorWhite = CommonUtils.getColor(R.color.text_white_color);

    @Override
    public void configureHeader(StickyTopExpandableListView listView, View header, int groupPosition, int childPosition, int alpha,
            boolean isExpand) {
        // The sticky header view may not exist yet; with no view there is nothing to bind.
        if (header == null) {
            return;
        }
        // Unlike getGroupView, an empty title hides the title view here instead of setting empty
        // text.
        NormalExpandGroup data = (NormalExpandGroup) getGroup(groupPosition);
        if (data != null) {
            ViewHelper.setTextOrGone(header, R.id.title, data.title);
            ViewHelper.setTextOrInvisible(header, R.id.subtitle, data.subTitle);
        }
        // The icon follows the isExpand argument from the list view, not the group's own isExpand
        // flag that getGroupView reads.
        IconTextView icon = (IconTextView) ViewHelper.findView(header, R.id.expand);
        if (icon != null) {
            if (isExpand) {
                icon.setIconText(R.string.ic_group_expand);
                icon.setTextSize(expandedTextSize);
            } else {
                icon.setIconText(R.string.ic_group_close);
                icon.setTextSize(collapsedTextSize);
            }
        }
    }

    public FootballMatchAdapter() {
        // The base adapter starts with no groups and no children; rebuildIndex runs here so
        // matchPositionMap is never null, and with expandedGroup at -1 it stays empty.
        super(null, null);
        rebuildIndex();
        // Built last; every use of matchListHelper elsewhere still checks for null.
        matchListHelper = new MixedMatchBinder(this);
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        NormalExpandGroup data = (NormalExpandGroup) getGroup(groupPosition);
        View view;
        if (convertView == null) {
            // Inflated without a parent, so layout parameters from the root of the group layout
            // are not applied here.
            view = inflater.inflate(R.layout.match_result_list_group, null);
        } else {
            view = convertView;
        }
        if (data != null) {
            ViewHelper.setText(view, R.id.title, data.title);
            ViewHelper.setTextOrInvisible(view, R.id.subtitle, data.subTitle);
            IconTextView icon = (IconTextView) ViewHelper.findView(view, R.id.expand);
            if (icon != null) {
                if (data.isExpand) {
                    icon.setIconText(R.string.ic_group_expand);
                    icon.setTextSize(expandedTextSize);
                } else {
                    icon.setIconText(R.string.ic_group_close);
                    icon.setTextSize(collapsedTextSize);
                }
            }
        }
        return view;
    }

    @Override
    public int getChildTypeCount() {
        // Must cover both child types returned by getChildType: 0 for match rows and 1 for date
        // rows.
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getChildType(groupPosition, childPosition);
        // Any type other than 0 or 1 returns convertView unchanged, which may be null.
        switch (type) {
            case 0:
                view = getFootballItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case 1:
                view = getDateItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
        }
        return view;
    }

    public View getDateItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
        } else {
            view = convertView;
        }
        // Assumes a child of type 1 is a TypedListAdapter.DateItem; another item class would make
        // this cast throw.
        TypedListAdapter.DateItem item = (TypedListAdapter.DateItem) getChild(groupPosition, childPosition);
        if (item != null) {
            ViewHelper.setText(view, R.id.date, item.text);
        }
        return view;
    }

    public View getFootballItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.bifen_football_list_item, parent, false);
        } else {
            view = convertView;
        }
        BaseTypeItem item = getChild(groupPosition, childPosition);
        if (item != null) {
            // Children of type 0 must be TypedListAdapter.FootballItem; the cast has no type
            // check.
            FootballEntity entity = ((TypedListAdapter.FootballItem) item).entity;
            if (entity != null) {
                // Set to true by a non-empty half score, a nonzero card count or shown corner
                // scores, and read near the end to show or hide third_line_layout.
                boolean showThirdLine = false;
                int matchState = entity.getMatchState();
                int selector = R.drawable.btn_item_white;
                // The selected row keeps the pressed background whatever its state; for other
                // rows, a state that MatchUtils does not count as in progress and is not 0 gets
                // the grey background.
                if (groupPosition == selectedGroup && childPosition == selectedChild) {
                    selector = R.drawable.btn_item_pressed;
                } else {
                    boolean isInProgress = MatchUtils.isInProgress(matchState);
                    // 既未开赛又不是滚球状态
                    if (!isInProgress && matchState != 0) {
                        selector = R.drawable.btn_item_gray;
                    }
                }
                ViewHelper.setBackgroundRes(view, R.id.item, selector);
                ViewHelper.setTextWithColor(view, R.id.league_match_name, entity.getLeagueMatchName(),
                    ColorTable.getInstance().getColor(entity.getLeagueMatchIntId()));
                ViewHelper.setText(view, R.id.match_time, DateUtil.extractHourMinute(entity.getMatchTime()));
                ViewHelper.setTextAndToggle(view, R.id.yapan, entity.getYaPanStr(), R.id.yapan_line);
                ViewHelper.setTextAndToggle(view, R.id.da_xiao_ball, entity.getDaXiaoBallStr(), R.id.da_xiao_ball_line);
                // The status text takes the state, the start time parsed by parseCompactDateMillis
                // and the zhenRong flag; getStateColor uses the same state and flag for its
                // colour.
                String matchStateText = MatchUtils.getStatusText(matchState,
                    DateUtil.parseCompactDateMillis(entity.getMatchStartTime()), entity.getZhenRong());
                ViewHelper.setTextWithColor(view, R.id.match_state, matchStateText,
                    getStateColor(matchState, entity.getZhenRong()));
                TextView matchStateFlagTextView = (TextView) ViewHelper.findView(view, R.id.match_state_flag);
                // The state flag view is visible only for states 1 and 3, the same two states
                // hasLiveMatch looks for.
                if (matchState == 1 || matchState == 3) {
                    matchStateFlagTextView.setVisibility(View.VISIBLE);
                } else {
                    matchStateFlagTextView.setVisibility(View.GONE);
                }
                String halfScore = null;
                // Half score is read only for states 2, 3, -1 and 4; for any other state the view
                // is hidden and showThirdLine is left unchanged.
                if (matchState == 2 || matchState == 3 || matchState == -1
                        || matchState == 4) {
                    halfScore = entity.getHalfScore();
                    ViewHelper.setTextOrGone(view, R.id.half_score, halfScore);
                    if (!TextUtils.isEmpty(halfScore)) {
                        showThirdLine = true;
                    }
                } else {
                    ViewHelper.setViewVisibility(view, R.id.half_score, View.GONE);
                }
                // The bet tag needs both an entity bet flag of 1 and AppState.firstLaunch; either
                // one false hides it.
                if (entity.getIsBet() == 1 && AppState.firstLaunch) {
                    ViewHelper.setViewVisibility(view, R.id.bet_tag, View.VISIBLE);
                } else {
                    ViewHelper.setViewVisibility(view, R.id.bet_tag, View.GONE);
                }
                // The live icon appears only while AppState.running is true and the entity's live
                // flag is 1.
                if (AppState.running) {
                    int liveFlag = entity.getLiveBroadcastFlag();
                    if (liveFlag == 1) {
                        ViewHelper.setViewVisibility(view, R.id.live_play, View.VISIBLE);
                    } else {
                        ViewHelper.setViewVisibility(view, R.id.live_play, View.GONE);
                    }
                } else {
                    ViewHelper.setViewVisibility(view, R.id.live_play, View.GONE);
                }
                // Sort mode 6 shows the lottery session and mode 7 the single-match issue, each
                // hidden when empty; every other mode hides the number view.
                switch (lotteryType) {
                case 6:
                    ViewHelper.setTextOrGone(view, R.id.number, entity.getMatchLotterySession());
                    break;

                case 7:
                    ViewHelper.setTextOrGone(view, R.id.number, entity.getDanChangIssue());
                    break;

                default:
                    ViewHelper.setViewVisibility(view, R.id.number, View.GONE);
                    break;
                }
                // The disclose label is built only for a positive count; zero or negative hides
                // the view.
                int disclose = entity.getDisclose();
                if (disclose > 0) {
                    ViewHelper.setTextHideIfSame(view, R.id.disclose, "爆料" + disclose + "单", zeroText);
                } else {
                    ViewHelper.setViewVisibility(view, R.id.disclose, View.GONE);
                }
                // Card counts are read only once isMatchStart() is true; otherwise both home card
                // views are hidden. A count above zero, after parsing with 0 as fallback, sets
                // showThirdLine.
                if (entity.isMatchStart()) {
                    String redCard = entity.getHomeRedCount();
                    String yellowCard = entity.getHomeYellowCount();
                    if (!showThirdLine) {
                        int homeRed = TextFormatUtils.parseIntOrDefault(redCard, 0);
                        int homeYellow = TextFormatUtils.parseIntOrDefault(yellowCard, 0);
                        if (homeRed > 0 || homeYellow > 0) {
                            showThirdLine = true;
                        }
                    }
                    ViewHelper.setTextHideIfSame(view, R.id.home_red_card, redCard, zeroText);
                    ViewHelper.setTextHideIfSame(view, R.id.home_yellow_card, yellowCard, zeroText);
                } else {
                    ViewHelper.setViewVisibility(view, R.id.home_red_card, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.home_yellow_card, View.GONE);
                }
                final boolean showJiaoQiu = AppSettings.getShowJiaoQiu();
                // Corner scores need the corner setting on and a state MatchUtils treats as
                // started; when shown, each score toggles its icon and forces the third line on.
                boolean isStart = showJiaoQiu && MatchUtils.isMatchStarted(matchState);
                if (!showJiaoQiu || !isStart) {
                    ViewHelper.setViewVisibility(view, R.id.home_corner_score, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.home_corner_score_icon, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.away_corner_score, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.away_corner_score_icon, View.GONE);
                } else {
                    ViewHelper.setTextAndToggle(view, R.id.home_corner_score, entity.getHomeCornerBall(), R.id.home_corner_score_icon);
                    ViewHelper.setTextAndToggle(view, R.id.away_corner_score, entity.getAwayCornerBall(), R.id.away_corner_score_icon);
                    showThirdLine = true;
                }
                final boolean showPaiMing = AppSettings.getShowPaiMing();
                // The same local variable is reused for the away ranking view further down.
                TextView rankingView = (TextView) ViewHelper.findView(view, R.id.home_ranking);
                if (showPaiMing) {
                    // The home ranking text is cached on the entity after wrapTrailingDigits; once
                    // the cache holds non-empty text, later binds reuse it and do not read
                    // getHomeRanking again.
                    String homeRanking = entity.getHomeRanking();
                    // 加入排名数字，homeRankingNumber为空说明还没有计算
                    if (TextUtils.isEmpty(entity.homeRankingNumber)) {
                        if (!TextUtils.isEmpty(homeRanking)) {
                            entity.homeRankingNumber = MatchUtils.wrapTrailingDigits(homeRanking);
                            rankingView.setText(entity.homeRankingNumber);
                            rankingView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty ranking stores an empty cache, so the next bind checks
                            // getHomeRanking again.
                            entity.homeRankingNumber = "";
                            rankingView.setVisibility(View.GONE);
                        }
                    } else {
                        rankingView.setVisibility(View.VISIBLE);
                        rankingView.setText(entity.homeRankingNumber);
                    }
                } else {
                    rankingView.setVisibility(View.GONE);
                }
                ViewHelper.setText(view, R.id.home_team_name, entity.getHomeTeamName());
                // Score colour depends only on matchState, via getScoreColor.
                ViewHelper.setTextWithColor(view, R.id.score, entity.getScore(), getScoreColor(matchState));
                ViewHelper.setText(view, R.id.away_team_name, entity.getAwayTeamName());
                // The away ranking uses the same caching rule as the home ranking, in
                // awayRankingNumber.
                rankingView = (TextView) ViewHelper.findView(view, R.id.away_ranking);
                if (showPaiMing) {
                    String awayRanking = entity.getAwayRanking();
                    // 加入排名数字，awayRankingNumber为空说明还没有计算
                    if (TextUtils.isEmpty(entity.awayRankingNumber)) {
                        if (!TextUtils.isEmpty(awayRanking)) {
                            entity.awayRankingNumber = MatchUtils.wrapTrailingDigits(awayRanking);
                            rankingView.setText(entity.awayRankingNumber);
                            rankingView.setVisibility(View.VISIBLE);
                        } else {
                            entity.awayRankingNumber = "";
                            rankingView.setVisibility(View.GONE);
                        }
                    } else {
                        rankingView.setVisibility(View.VISIBLE);
                        rankingView.setText(entity.awayRankingNumber);
                    }
                } else {
                    rankingView.setVisibility(View.GONE);
                }
                // Away cards follow the home-card rule, but are skipped in the parse if an earlier
                // step already set showThirdLine.
                if (entity.isMatchStart()) {
                    String redCard = entity.getAwayRedCount();
                    String yellowCard = entity.getAwayYellowCount();
                    if (!showThirdLine) {
                        int homeRed = TextFormatUtils.parseIntOrDefault(redCard, 0);
                        int homeYellow = TextFormatUtils.parseIntOrDefault(yellowCard, 0);
                        if (homeRed > 0 || homeYellow > 0) {
                            showThirdLine = true;
                        }
                    }
                    ViewHelper.setTextHideIfSame(view, R.id.away_yellow_card, yellowCard, zeroText);
                    ViewHelper.setTextHideIfSame(view, R.id.away_red_card, redCard, zeroText);
                } else {
                    ViewHelper.setViewVisibility(view, R.id.away_yellow_card, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.away_red_card, View.GONE);
                }
                // A recycled row may have had the collect icon hidden, so it is made visible
                // before its icon is chosen from isFollow.
                IconTextView collectIcon = (IconTextView) ViewHelper.findView(view, R.id.collect);
                if (collectIcon.getVisibility() == View.GONE) {
                    collectIcon.setVisibility(View.VISIBLE);
                }
                if (entity.isFollow) {
                    collectIcon.setIconText(R.string.ic_have_collect);
                } else {
                    collectIcon.setIconText(R.string.ic_not_collect);
                }

                // One PositionClickListener carrying group, child and entity is set on both the
                // whole row and the collect area, so the shared listener gets the same position
                // for either tap.
                if (listener != null) {
                    PositionClickListener l = new PositionClickListener<>(groupPosition, childPosition, entity, listener);
                    view.setOnClickListener(l);
                    View collectLayout = ViewHelper.findView(view, R.id.collect_ly);
                    collectLayout.setOnClickListener(l);
                }

                // Applied only after every step that can set showThirdLine: half score, cards and
                // corner scores.
                if (showThirdLine) {
                    ViewHelper.setViewVisibility(view, R.id.third_line_layout, View.VISIBLE);
                } else {
                    ViewHelper.setViewVisibility(view, R.id.third_line_layout, View.GONE);
                }
                // 显示加时赛比分或者点球大战比分
                if (matchState == 4) {
                    // State 4 builds the bottom hint from the score at 90 and, when present, the
                    // extra time and penalty scores; with no expand data the bottom layout is
                    // hidden.
                    FootballEntity.MatchListExpand expandData = entity.getMatchExpand();
                    if (expandData == null) {
                        ViewHelper.setViewVisibility(view, R.id.bottom_layout, View.GONE);
                    } else {
                        StringBuilder timeHints = new StringBuilder();
                        timeHints.append("90分钟[").append(expandData.getScoreAt90()).append("]");
                        String jiaShiScore = expandData.getJiaShiScore();
                        if (!TextUtils.isEmpty(jiaShiScore)) {
                            int seriesState = expandData.getJiaShiState();
                            // Extra time is added only for jiaShiState 1, 2 or 3. Example:
                            // scoreAt90 "1-1", state 1 and jiaShiScore "2-1" give
                            // "90分钟[1-1],120分钟[2-1]"; any other state leaves only the 90 part.
                            switch (seriesState) {
                                case 1:
                                    timeHints.append(",120分钟").append("[").append(expandData.getJiaShiScore()).append("]");
                                    break;

                                case 2:
                                case 3:
                                    timeHints.append(",加时中").append("[").append(expandData.getJiaShiScore()).append("]");
                                    break;
                            }
                        }
                        String penaltyKickScore = expandData.getPenaltyKickScore();
                        if (!TextUtils.isEmpty(penaltyKickScore)) {
                            timeHints.append(",点球大战中").append("[").append(penaltyKickScore).append("]");
                        }
                        ViewHelper.setViewVisibility(view, R.id.bottom_layout, View.VISIBLE);
                        ViewHelper.setText(view, R.id.add_time_hint, timeHints.toString());
                    }
                } else if (matchState == -1) {
                    // State -1 always writes the 90 score, then the extra time score if present,
                    // then penalties if present, and ends with the winner's name.
                    FootballEntity.MatchListExpand expandData = entity.getMatchExpand();
                    if (expandData != null) {
                        StringBuilder timeHints = new StringBuilder();
                        String jiaShiScore = expandData.getJiaShiScore();
                        if (TextUtils.isEmpty(jiaShiScore)) {
                            timeHints.append("90分钟").append("[").append(expandData.getScoreAt90()).append("],");
                        } else {
                            timeHints.append("90分钟").append("[").append(expandData.getScoreAt90())
                                    .append("],").append("120分钟").append("[").append(expandData.getJiaShiScore())
                                    .append("],");
                        }
                        String penaltyKickScore = expandData.getPenaltyKickScore();
                        if (!TextUtils.isEmpty(penaltyKickScore)) {
                            timeHints.append("点球").append("[").append(penaltyKickScore).append("],");
                        }
                        // Only a matchResult of 1 names the home team; any other value, 0
                        // included, names the away team.
                        int matchResult = expandData.getMatchResult();
                        if (matchResult == 1) {
                            timeHints.append(entity.getHomeTeamName()).append("赢");
                        } else {
                            timeHints.append(entity.getAwayTeamName()).append("赢");
                        }
                        ViewHelper.setViewVisibility(view, R.id.bottom_layout, View.VISIBLE);
                        ViewHelper.setText(view, R.id.add_time_hint, timeHints.toString());
                    } else {
                        ViewHelper.setViewVisibility(view, R.id.bottom_layout, View.GONE);
                    }
                } else {
                    ViewHelper.setViewVisibility(view, R.id.bottom_layout, View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Example: state 0 with zhenRong 1 gives blue, state 0 with any other value gives the hint
     * colour, and states -1 to 4 give red.
     */
    private int getStateColor(int matchState, int zhenRong) {
        int color;
        switch (matchState) {
        case 0:
            boolean isHighZhenRong = zhenRong == 1;
            color = isHighZhenRong ? colorBlue : colorHint;
            break;

        case -1:
        case 1:
        case 2:
        case 3:
        case 4:
            color = colorRed;
            break;

        // States -10 to -14 and any unlisted state, negative or not, all fall to the hint colour.
        case -14:
        case -13:
        case -12:
        case -11:
        case -10:
            color = colorHint;
            break;

        default:
            color = colorHint;
            break;
        }
        return color;
    }

    /**
     * Score colour by state: -1 red; 1, 3 and 4 green; 2 blue; 0, -10 to -14 and any unlisted
     * state black.
     */
    private int getScoreColor(int matchState) {
        int color;
        switch (matchState) {
        case -1:
            color = colorRed;
            break;

        case 1:
        case 3:
        case 4:
            color = colorGreen;
            break;

        case 2:
            color = colorBlue;
            break;

        case -14:
        case -13:
        case -12:
        case -11:
        case -10:
        case 0:
        default:
            color = colorBlack;
            break;
        }
        return color;
    }

    /**
     * Value type for matchPositionMap, holding the group and child index at the time rebuildIndex
     * ran.
     */
    public static class MatchPosition {
        public int groupIndex;
        public int childIndex;

        public MatchPosition(int groupIndex, int childIndex) {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }
    }

    /**
     * Finds each live entry's entity through matchPositionMap, so only matches in the expanded
     * group are updated, and each one is changed in place by updateLiveProperty.
     */
    public void updateLiveData(List<FootballLiveEntity> liveEntities) {
        int size = liveEntities.size();
        for (int i = 0; i < size; i++) {
            FootballLiveEntity live = liveEntities.get(i);
            String matchId = live.getMatchId();
            // An empty match id ends the loop, so entries after it in the list are not applied.
            if (TextUtils.isEmpty(matchId)) {
                break;
            }
            // 寻找对应的Entity并更新实时属性
            if (matchPositionMap.containsKey(matchId)) {
                // The stored position is read back through getChild, so it must still match the
                // child list from the last rebuildIndex.
                MatchPosition position = matchPositionMap.get(matchId);
                if (position != null) {
                    TypedListAdapter.FootballItem get = (TypedListAdapter.FootballItem) getChild(position.groupIndex, position.childIndex);
                    if (get != null) {
                        FootballEntity entity = get.entity;
                        if (entity != null) {
                            entity.updateLiveProperty(live);
                        }
                    }
                }
            }
        }
        // A non-empty list re-sorts the expanded group and refreshes even if no entry matched; an
        // empty list changes nothing.
        if (size > 0) {
            sortChildren(expandedGroup);
            refreshIfNotEmpty();
        }
    }

    public void setMatchHints(List<MatchHint> matchHints) {
        // 有数据才更新列表
        if (matchHints != null && matchHints.size() > 0) {
            // A null or empty hint list returns early, leaving the previous ids, the binder
            // highlights and pendingNotify as they were.
            if (matchIds == null) {
                matchIds = new ArrayList<String>();
            }
            matchIds.clear();
            // refreshIfNotEmpty goes straight to the base notify, so this refresh does not pass
            // through the pendingNotify logic below.
            refreshIfNotEmpty();
            int size = matchHints.size();
            for (int i = 0; i < size; i++) {
                matchIds.add(matchHints.get(i).matchId);
            }
            if (matchListHelper != null) {
                matchListHelper.setHighlightIds(matchIds);
            }
            // Cleared after the binder has the new ids, so the next notifyDataSetChanged keeps the
            // highlights.
            this.pendingNotify = false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // On the second and later notify after setMatchHints the binder's highlights are cleared
        // before the base refresh.
        if (this.pendingNotify) {
            if (matchListHelper != null) {
                matchListHelper.clearHighlights();
            }
        } else {
            this.pendingNotify = true;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<BaseExpandGroup> data, List<List<BaseTypeItem>> children) {
        // New groups may shift what is at the expanded group's positions, so the index is rebuilt
        // after the base adapter takes the data.
        super.appendData(data, children);
        rebuildIndex();
    }

    @Override
    public void setChildren(int position, List<BaseTypeItem> children) {
        super.setChildren(position, children);
        // Only a change to the expanded group's children affects the index; other groups are
        // skipped.
        if (position == expandedGroup) {
            rebuildIndex();
        }
    }

    @Override
    public void setData(List<BaseExpandGroup> data, List<List<BaseTypeItem>> children) {
        // Replacing all data rebuilds the index for the current expandedGroup, which setData does
        // not change.
        super.setData(data, children);
        rebuildIndex();
    }

    /**
     * Pass -1 to stop indexing; any other value must be a valid group whose children are all
     * FootballItem.
     */
    public void setExpandedGroup(int expandedIndex) {
        this.expandedGroup = expandedIndex;
        rebuildIndex();
        if (matchListHelper != null) {
            // The binder gets the same group index so its work targets the group this adapter
            // indexes.
            matchListHelper.setGroupPosition(expandedIndex);
        }
    }

    /**
     * Maps match id to position, but only for the expanded group. With expandedGroup at -1 the map
     * stays empty, and updateLiveData then updates nothing. Every child of that group must be a
     * FootballItem, and a repeated match id keeps the last position. The map is rebuilt from
     * setData, appendData, setExpandedGroup and from setChildren on the expanded group.
     */
    private void rebuildIndex() {
        if (matchPositionMap == null) {
            matchPositionMap = new HashMap<String, MatchPosition>();
        }
        matchPositionMap.clear();
        if (expandedGroup != -1) {
            int childCount = getChildrenCount(expandedGroup);
            for (int i = 0; i < childCount; i++) {
                TypedListAdapter.FootballItem get = (TypedListAdapter.FootballItem) getChild(expandedGroup, i);
                if (get != null) {
                    FootballEntity entity = get.entity;
                    if (entity != null) {
                        matchPositionMap.put(entity.getMatchId(), new MatchPosition(expandedGroup, i));
                    }
                }
            }
        }
    }

    /**
     * Returns the shared comparator, so its order follows the sortType last set through
     * setSortType.
     */
    @Override
    public Comparator<BaseTypeItem> getChildComparator() {
        return comparator;
    }

    /**
     * Sets both the comparator mode and lotteryType so row ordering and the number column follow
     * the same mode.
     */
    public void setSortType(int sortType) {
        if (comparator != null) {
            comparator.sortType = sortType;
        }
        lotteryType = sortType;
    }

    /**
     * Scans the expanded group's children and stops at the first in state 1 or 3; null or empty
     * child lists give false. Each child must be a FootballItem with a non-null entity.
     */
    private boolean hasLiveMatch() {
        List<BaseTypeItem> children = getChildList(expandedGroup);
        boolean hasLiveMatch = false;
        if (children != null && children.size() > 0) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                TypedListAdapter.FootballItem item = (TypedListAdapter.FootballItem) children.get(i);
                if (item != null) {
                    int matchState = item.entity.getMatchState();
                    if (matchState == 1 || matchState == 3) {
                        hasLiveMatch = true;
                        break;
                    }
                }
            }
        }
        return hasLiveMatch;
    }

    /**
     * The binder gets the list view at once; a later call replaces it in both places.
     */
    public void setExpandListView(ExpandableListView expandListView) {
        this.expandListView = expandListView;
        if (matchListHelper != null) {
            matchListHelper.setListView(expandListView);
        }
    }

    /**
     * Skips the refresh when the adapter reports empty, and goes to the base notify, so
     * pendingNotify and highlights are left as they are.
     */
    public void refreshIfNotEmpty() {
        if (!isEmpty()) {
            super.notifyDataSetChanged();
        }
    }

    public void startLiveRefresh() {
        // 有正在滚球的比赛
        if (expandedGroup >= 0 && hasLiveMatch()) {
            // The timer starts only when a group is expanded and hasLiveMatch finds a match in
            // state 1 or 3; otherwise this call does nothing.
            if (matchListHelper != null) {
                matchListHelper.startTimer();
            }
        }
    }

    /**
     * Stops the binder's timer with no checks on group or match state.
     */
    public void stopLiveRefresh() {
        if (matchListHelper != null) {
            matchListHelper.stopTimer();
        }
    }

    /**
     * Raw Comparator over BaseTypeItem; every item compared must be a
     * TypedListAdapter.FootballItem, or the casts in compareItems throw.
     */
    public static class MatchComparator implements Comparator {
        public int sortType = 5;

        @Override
        public int compare(Object o1, Object o2) {
            // Casts both arguments and passes them to compareItems.
            return compareItems((BaseTypeItem) o1, (BaseTypeItem) o2);
        }

        /**
         * Sort flag difference decides first; only a tie goes on to the mode-specific key.
         */
        public int compareItems(BaseTypeItem lhs, BaseTypeItem rhs) {
            FootballEntity lhsEntity = ((TypedListAdapter.FootballItem) lhs).entity;
            FootballEntity rhsEntity = ((TypedListAdapter.FootballItem) rhs).entity;
            // 首先按照排序标志比较
            int compareResult = compareSortFlag(lhsEntity, rhsEntity);
            switch (sortType) {
            case 6:
                // Mode 6 ties go by week through compareWeek, and matches in the same week by
                // lottery number ascending, e.g. numbers 3 and 7 give -4 so 3 comes first.
                if (compareResult == 0) {
                    // 按星期排序，同一天按场次编号升序排列
                    int lhsWeek = lhsEntity.getSortByMatchLotteryWeek();
                    int rhsWeek = rhsEntity.getSortByMatchLotteryWeek();
                    if (lhsWeek == rhsWeek) {
                        compareResult = lhsEntity.getSortByMatchLotteryNumber()
                                    - rhsEntity.getSortByMatchLotteryNumber();
                    } else {
                        compareResult = compareWeek(lhsWeek, rhsWeek);
                    }
                }
                return compareResult;

            case 7:
                // 单场按照期次ID升序排列
                if (compareResult == 0) {
                    // Mode 7 ties go by session number ascending as a plain int difference.
                    compareResult = lhsEntity.getSortByDanChangSession() - rhsEntity.getSortByDanChangSession();
                }
                return compareResult;

            default:
                // Any other mode breaks ties with compareTo on the getMatchTime values, ascending.
                if (compareResult == 0) {
                    compareResult = lhsEntity.getMatchTime().compareTo(rhsEntity.getMatchTime());
                }
                return compareResult;
            }
        }

        /**
         * When one week is 6 or more, the other week, if 1 or 2, becomes 8 or 9 before
         * subtracting. Example: lhs 6 and rhs 1 give 6 - 8 = -2, so 6 sorts
         * first; lhs 3 and rhs 1 stay as 3 - 1 = 2.
         */
        public int compareWeek(int lhsWeek, int rhsWeek) {
            if (lhsWeek >= 6) {
                if (rhsWeek <= 2) {
                    if (rhsWeek == 1) {
                        rhsWeek = 8;
                    } else if (rhsWeek == 2) {
                        rhsWeek = 9;
                    }
                }
            } else if (lhsWeek <= 2) {
                if (rhsWeek >= 6) {
                    if (lhsWeek == 1) {
                        lhsWeek = 8;
                    } else if (lhsWeek == 2) {
                        lhsWeek = 9;
                    }
                }
            }
            return lhsWeek - rhsWeek;
        }

        /**
         * Reads each entity's sort flag, but an entity with a recorded finish time counts as flag
         * 0 for the comparison. Example: sort flags 4 and 1 give 3, yet if the first finished at
         * most 30 before nowMillis() it counts as 0 and the result is -1.
         */
        public int compareSortFlag(FootballEntity lhsEntity, FootballEntity rhsEntity) {
            int lhsSortFlag = lhsEntity.getSortFlag();
            // -100 marks no recorded finish time; after more than 30 have passed the entity is
            // reset to -100 here, so this comparison changes the entity and later sorts use its
            // real flag again.
            if (lhsEntity.getFinishTime() != -100L) {
                if (DateUtil.nowMillis() - lhsEntity.getFinishTime() > 30L) {
                    lhsEntity.setFinishTime(-100L);
                } else {
                    lhsSortFlag = 0;
                }
            }
            int rhsSortFlag = rhsEntity.getSortFlag();
            if (rhsEntity.getFinishTime() != -100L) {
                if (DateUtil.nowMillis() - rhsEntity.getFinishTime() > 30L) {
                    rhsEntity.setFinishTime(-100L);
                } else {
                    rhsSortFlag = 0;
                }
            }
            // Plain int difference of the two flags, so a lower flag sorts first.
            return lhsSortFlag - rhsSortFlag;
        }
    }

}
