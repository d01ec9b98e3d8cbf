/*
 * Builds and renders the live match detail screen as an expandable list with sticky group headers.
 * loadData runs the build methods in a fixed order, and each one appends a group and its child
 * list together, so the two lists stay index-aligned before both are handed to setData.
 * getChildView later dispatches each child by its type number to a bind method that inflates or
 * reuses a layout and fills it. matchInfo and context come from outside and are read by both
 * builders and binders, so setMatchInfo and setContext should run before loadData and before any
 * tap. The previous odds are kept between loads so each reload can flag changed live odds, which
 * bindOddsValues highlights briefly through the shared Handler.
 */
package com.pelnetro.jihai.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.activity.match.MatchLiveOddsCornerDetailActivity;
import com.pelnetro.jihai.activity.match.MatchLiveOddsDetailActivity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.entity.json.MatchDetailLiveEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.ClashBarView;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.RingProgressBar;
import com.pelnetro.jihai.view.RingRadioView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 比赛直播
 */

public class MatchDetailLiveAdapter extends NormalExpandGroupAdapter {
    /**
     * All colours are read from resources once in the constructor. The odds binders use red when a
     * live value is above its initial value, green when below and black when equal; the event rows
     * use the others for card and own-goal icons.
     */
    private final int greenColor;//降水
    private final int blackColor;//平盘
    private final int hintColor;
    /**
     * Milliseconds a changed live-odds cell keeps the highlight background before the runnable
     * posted in bindOddsValues clears it again.
     */
    private final int delayMillis = 5000;
    private final int brownColor;//乌龙
    private final int redColor;
    private final int yellowColor;
    private final int oddsRedColor;
    private final int oddsBlueColor;
    private final int oddsGreenColor;
    private final int matchHintBgColor;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter. Only bindOddsValues uses it, to clear highlights after delayMillis.
     */
    private final Handler handler;
    /**
     * The parsers and formatters below share these sign strings. percentSign is stripped in
     * parsePercent and bindSkillTech, starSign counts as 1 in bindSkillTech, and dashSign and
     * quoteSign shape the band labels in formatMinuteRange.
     */
    protected final String percentSign = "%";
    protected final String starSign = "*";
    protected final String dashSign = "-";
    protected final String quoteSign = "'";
    /**
     * One animation instance is shared by every goal row. bindEvent starts it on a goal icon and
     * first clears any animation left on a recycled row.
     */
    private final RotateAnimation rotateAnimation;
    /**
     * Set through setMatchInfo. It supplies team names, icons, scores, match state and the match
     * id. Several builders skip or change rows when it is null, and buildStatisticsGroups produces
     * nothing without it.
     */
    private MatchDetailActivity.MatchPageState matchInfo;
    /**
     * Odds from the previous loadData call, kept so the next call can compare each new row with
     * the row at the same index. buildOddsGroups replaces all three at its end, with null when the
     * new response lacks that market.
     */
    private List<MatchDetailLiveEntity.MatchDetailLive.Odds> asiaOdds;
    private List<MatchDetailLiveEntity.MatchDetailLive.Odds> daXiaoOdds;
    private MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds cornerOdds;
    /**
     * Used only to launch the odds detail screens. While it is null, a tap on the detail link does
     * nothing.
     */
    private Context context;
    /**
     * Score parsed from matchInfo in buildSkillGroups and reset to zero in
     * buildSkillFallbackGroups. The values outlive a single load, so when matchInfo is null the
     * score from an earlier load is reused.
     */
    private int homeGoals;
    private int awayGoals;

    public MatchDetailLiveAdapter() {
        super();
        greenColor = CommonUtils.getColor(R.color.text_green_color);
        blackColor = CommonUtils.getColor(R.color.text_black_color);
        hintColor = CommonUtils.getColor(R.color.text_hint_color);
        brownColor = CommonUtils.getColor(R.color.text_brown_color);
        redColor = CommonUtils.getColor(R.color.text_red_color);
        yellowColor = CommonUtils.getColor(R.color.text_yellow_color);
        matchHintBgColor = CommonUtils.getColor(R.color.match_hint_item_bg);
        oddsRedColor = CommonUtils.getColor(R.color.odds_red_color);
        oddsBlueColor = CommonUtils.getColor(R.color.odds_blue_color);
        oddsGreenColor = CommonUtils.getColor(R.color.odds_green_color);
        handler = new Handler();

        // Rotates a full turn about the view's centre (pivot 0.5 of its own width and height) at
        // constant speed, one turn every 1500 ms. It repeats without end and keeps its last frame
        // when stopped.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1500);
    }

    /**
     * Stores the context used to start detail activities. It is read at tap time, so setting it
     * after the rows are bound still takes effect for them.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The builders pass group type values 0 to 4: 0 for plain sections, 1 for the handicap live
     * odds group, 2 for the over/under live odds group, 4 for corner over/under and 3 for corner
     * handicap. The count must stay above the largest type in use.
     */
    @Override
    public int getGroupTypeCount() {
        return 5;
    }

    /**
     * Every group type shares one layout. Type 0 hides the middle area but keeps its space, while
     * types 1 to 4 show it and attach the odds-detail tap for their own type. The expand icon
     * follows the group's stored isExpand flag, not the isExpanded argument.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_list_live_group, null);
        }
        NormalExpandGroup group = null;
        int itemViewType = getGroupType(groupPosition);
        switch (itemViewType) {
            case 0:
                // INVISIBLE rather than GONE, so titles line up the same way in plain and odds
                // groups.
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.INVISIBLE);
                break;
            case 1:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindOddsDetailClick(groupPosition, isExpanded, view, parent, itemViewType);
                break;
            case 2:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindOddsDetailClick(groupPosition, isExpanded, view, parent, itemViewType);
                break;
            case 3:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindOddsDetailClick(groupPosition, isExpanded, view, parent, itemViewType);
                break;
            case 4:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindOddsDetailClick(groupPosition, isExpanded, view, parent, itemViewType);
                break;
        }
        // Read after the switch so the title, subtitle and icon are refreshed on every bind of a
        // recycled row, whatever its type.
        group = (NormalExpandGroup) getGroup(groupPosition);
        if (group != null) {
            IconTextView expandView = (IconTextView) ViewHelper.findView(view, R.id.expand);
            if (expandView != null) {
                if (group.isExpand) {
                    expandView.setIconText(R.string.ic_group_expand);
                    expandView.setTextSize(expandedTextSize);
                } else {
                    expandView.setIconText(R.string.ic_group_close);
                    expandView.setTextSize(collapsedTextSize);
                }
            }
            ViewHelper.setText(view, R.id.title, group.title);
            ViewHelper.setTextOrInvisible(view, R.id.subtitle, group.subTitle);
        }
        return view;
    }

    /**
     * Refreshes the pinned header that copies the group at the top of the list. For types 1 to 4
     * the odds-detail text is registered with setClickViews so taps on the pinned header reach it,
     * and type 0 clears any registration left from an earlier group. Here the isBottom flag drives
     * the expand icon and is also passed on as the expanded state.
     */
    @Override
    public void configureHeader(StickyTopExpandableListView view, View header, int groupPosition, int childPosition, int alpha, boolean isBottom) {
        if (header != null) {
            int groutpType = getGroupType(groupPosition);
            switch (groutpType) {
                case 0:
                    // Plain sections have no link, so nothing on the header should take taps.
                    view.setClickViews(null, null, null);
                    ViewHelper.setViewVisibility(header, R.id.group_middle, View.INVISIBLE);
                    break;
                case 1:
                    view.setClickViews(ViewHelper.findView(header, R.id.tv_odds_detail), null, null);
                    ViewHelper.setViewVisibility(header, R.id.group_middle, View.VISIBLE);
                    bindOddsDetailClick(groupPosition, isBottom, header, null, groutpType);
                    break;
                case 2:
                    view.setClickViews(ViewHelper.findView(header, R.id.tv_odds_detail), null, null);
                    ViewHelper.setViewVisibility(header, R.id.group_middle, View.VISIBLE);
                    bindOddsDetailClick(groupPosition, isBottom, header, null, groutpType);
                    break;
                case 3:
                    view.setClickViews(ViewHelper.findView(header, R.id.tv_odds_detail), null, null);
                    ViewHelper.setViewVisibility(header, R.id.group_middle, View.VISIBLE);
                    bindOddsDetailClick(groupPosition, isBottom, header, null, groutpType);
                    break;
                case 4:
                    view.setClickViews(ViewHelper.findView(header, R.id.tv_odds_detail), null, null);
                    ViewHelper.setViewVisibility(header, R.id.group_middle, View.VISIBLE);
                    bindOddsDetailClick(groupPosition, isBottom, header, null, groutpType);
                    break;
            }
            NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
            if (group != null) {
                // The header hides an empty title with setTextOrGone, while the group row uses
                // setText.
                ViewHelper.setTextOrGone(header, R.id.title, group.title);
                ViewHelper.setTextOrInvisible(header, R.id.subtitle, group.subTitle);
            }
            IconTextView expandView = (IconTextView) ViewHelper.findView(header, R.id.expand);
            if (expandView != null) {
                if (isBottom) {
                    expandView.setIconText(R.string.ic_group_expand);
                    expandView.setTextSize(expandedTextSize);
                } else {
                    expandView.setIconText(R.string.ic_group_close);
                    expandView.setTextSize(collapsedTextSize);
                }
            }
        }
    }


    /**
     * Attaches a new listener on each bind, replacing the previous one, so a recycled header or
     * row opens the screen for its current type. Type 1 opens the live odds detail with mode 0 and
     * type 2 with mode 2. Type 3 opens the corner detail with mode 0 and type 4 with mode 1. Any
     * other type does nothing.
     */
    private void bindOddsDetailClick(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent, final int itemViewType) {
        if (convertView != null) {
            ViewHelper.setViewVisibility(convertView, R.id.odds_detail_layout, View.VISIBLE);
            TextView oddsDetailView = (TextView) ViewHelper.findView(convertView, R.id.tv_odds_detail);
            oddsDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // matchInfo, context and a non-empty match id are checked when tapped, not
                    // when bound, so a tap before they are set is ignored.
                    if (matchInfo != null) {
                        String matchId = matchInfo.getMatchId();
                        if (context != null && !TextUtils.isEmpty(matchId)) {
                            if (itemViewType == 1) {
                                MatchLiveOddsDetailActivity.launch(context, matchId, matchInfo.getMatchTimeText(), 0);
                            } else if (itemViewType == 2) {
                                MatchLiveOddsDetailActivity.launch(context, matchId, matchInfo.getMatchTimeText(), 2);
                            } else if (itemViewType == 3) {
                                MatchLiveOddsCornerDetailActivity.launch(context, matchId, 0);
                            } else if (itemViewType == 4 ) {
                                MatchLiveOddsCornerDetailActivity.launch(context, matchId, 1);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * getChildView handles type values 0 to 33. With 34 view types, the list reuses each layout
     * only for rows of the same type, and a child type at or above this count would break that
     * reuse.
     */
    @Override
    public int getChildTypeCount() {
        return 34;
    }

    /**
     * Dispatches on the child's type to the binder for that layout. Some types share a binder: 0
     * and 29, 1 and 30, 2 and 31 bind the same odds layouts for the over/under and handicap
     * groups, and 5, 6 and 12 all use the home event row. A type with no case returns convertView
     * unchanged, which is null for a new row.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case 0:
            case 29:
                view = bindDaXiaoTitle(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 1:
            case 30:
                view = bindDaXiaoStartEnd(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 2:
            case 31:
                view = bindDaXiaoOdds(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 3:
                view = bindCornerRf(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 4:
                view = bindCornerDaXiao(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 5:
            case 6:
                view = bindEventHome(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 7:
                view = bindEventAway(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 8:
                view = bindEventHomeImg(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 9:
                view = bindEventAwayImg(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 10:
                view = bindChangeHome(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 11:
                view = bindChangeAway(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 12:
                view = bindEventHome(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 13:
                view = bindEventHint(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 14:
                view = bindEmptyItem(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 15:
                view = bindLineupTitle(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 16:
                view = bindLineup(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 17:
                view = bindSkillMain(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 18:
                view = bindSkillTech(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 19:
                view = bindSkillControl(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 20:
                view = bindSkillNormalTitle(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 21:
                view = bindSkillNormal(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 22:
                view = bindShiqiuTitle(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 23:
                view = bindGraph(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 24:
                view = bindShiqiuStat(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 25:
                view = bindSkillAnalysisTitle(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 26:
                view = bindSkillAnalysis(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 27:
                view = bindNormalItem(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 28:
                view = bindTeamTitle(groupPosition, childPosition, isLastChild, view, parent);
                break;
            case 32:
                view = bindStatisticsTotal(groupPosition,childPosition,view,parent);
                break;
            case 33:
                view = bindStatisticsPair(groupPosition,childPosition,view,parent);
                break;
        }
        return view;
    }
    /**
     * Type 32 row: team names on top, then three ring ratios for the possession, attack and
     * dangerous attack statistics picked in buildStatisticsGroups. Any of the three may be null.
     */
    private View bindStatisticsTotal(int groupPosition, int childPosition, View convertView, ViewGroup parent){
        View view = convertView;
        if(view == null){
            view = inflater.inflate(R.layout.match_detail_live_statistics_total,null);
        }
        StatisticsTotalItem entitiy = (StatisticsTotalItem) getChild(groupPosition, childPosition);
        if(entitiy != null) {
            //设置球队名称
            if(matchInfo != null){
                // Names come from matchInfo on every bind, so a recycled row never keeps another
                // match's names.
                ViewHelper.setText(view,R.id.home_team_name,matchInfo.getHomeName());
                ViewHelper.setText(view,R.id.away_team_name,matchInfo.getAwayName());
            }else{
                // Without matchInfo, fixed home and away labels are shown.
                ViewHelper.setText(view,R.id.home_team_name,"主队");
                ViewHelper.setText(view,R.id.away_team_name,"客队");
            }
            /**
             * 控球率
             */
            bindClashRadio(view,entitiy.controlStat,R.id.control_radio,R.id.control_home,R.id.control_away);
            /**
             * 进攻
             */
            bindClashRadio(view,entitiy.attackStat,R.id.attack_radio,R.id.attack_home,R.id.attack_away);
            /**
             * 危险进攻
             */
            bindClashRadio(view,entitiy.dangerousStat,R.id.dangerous_attack_radio,R.id.dangerous_attack_home,R.id.dangerous_attack_away);
        }
        return view;
    }
    /**
     * Type 33 row pairing two statistics. clashStat feeds the central bar, its value labels and
     * its name, and dataStat feeds the outer numbers and their card or corner icon.
     * buildStatisticsGroups passes non-null values for both, but a null on either side is still
     * handled.
     */
    private View bindStatisticsPair(int groupPosition, int childPosition, View convertView, ViewGroup parent){
        View view = convertView;
        if(view == null){
            view = inflater.inflate(R.layout.match_detail_live_statistics,null);
        }
        StatisticsPairItem entitiy = (StatisticsPairItem) getChild(groupPosition, childPosition);
        if(entitiy != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics couple = entitiy.dataStat;
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics clash = entitiy.clashStat;
            // The clash branches cover a missing stat, a placeholder with type id -1 built when
            // the response lacked the stat, both sides zero, and real values. In the zero case the
            // bar gets 1 and 1 so it splits evenly, while the labels still read zero.
            ClashBarView statisticsView = (ClashBarView)ViewHelper.findView(view,R.id.clash);
            //设置数据
            if(clash == null){
                //双方数据同时为默认值
                statisticsView.setValues(0,0);
                ViewHelper.setTextRes(view,R.id.home_data2,R.string.default_text2);
                ViewHelper.setTextRes(view,R.id.away_data2,R.string.default_text2);
                ViewHelper.setTextRes(view,R.id.name,R.string.default_text);
            }else if(clash.getType_id() == -1){
                //两个数据都为默认值
                statisticsView.setValues(0,0);
                // A placeholder keeps the name the builder gave it, such as the shots label, while
                // the bar stays empty.
                ViewHelper.setTextRes(view,R.id.home_data2,R.string.default_text2);
                ViewHelper.setTextRes(view,R.id.away_data2,R.string.default_text2);
                ViewHelper.setText(view, R.id.name, clash.getType_name());
            }else if(clash.getHome_value() == 0 && clash.getAway_value() == 0){
                //双方数据都为0
                statisticsView.setValues(1, 1);
                ViewHelper.setTextRes(view,R.id.home_data2,R.string.zero_text);
                ViewHelper.setTextRes(view,R.id.away_data2,R.string.zero_text);
                ViewHelper.setText(view, R.id.name, clash.getType_name());
            }else{
                //正常设置
                statisticsView.setValues(clash.getHome_value(),
                        clash.getAway_value());
                // Real values feed the bar as they are; for example 12 shots against 7 gives bar
                // values 12 and 7 with labels 12 and 7.
                ViewHelper.setTextFromInt(view, R.id.home_data2,clash.getHome_value());
                ViewHelper.setTextFromInt(view, R.id.away_data2, clash.getAway_value());
                ViewHelper.setText(view, R.id.name, clash.getType_name());
            }
            //设置数据
            if(couple == null){
                // With no data stat, both outer numbers show the placeholder text and the icons
                // are not set on this path.
                ViewHelper.setTextRes(view,R.id.home_data1,R.string.default_text2);
                ViewHelper.setTextRes(view,R.id.away_data1,R.string.default_text2);
            }else {
                //不绑定默认值
                if(couple.isEmptyData){
                    // isEmptyData marks card or corner stats that buildStatisticsGroups created
                    // because the response lacked them. They keep their type id so the icon below
                    // is still chosen.
                    ViewHelper.setTextRes(view,R.id.home_data1,R.string.default_text2);
                    ViewHelper.setTextRes(view,R.id.away_data1,R.string.default_text2);
                }else{
                    ViewHelper.setTextFromInt(view, R.id.home_data1, couple.getHome_value());
                    ViewHelper.setTextFromInt(view, R.id.away_data1, couple.getAway_value());
                }
                // The icon follows the data stat's type id: 11 gets the yellow card image, 13 the
                // red card image, and any other id, including 6 used for corners, gets the corner
                // image.
                int itemViewType = couple.getType_id();
                if(itemViewType == 11){
                    //黄牌
                    ViewHelper.setImageRes(view, R.id.home_icon, R.drawable.card_yellow);
                    ViewHelper.setImageRes(view,R.id.away_icon,R.drawable.card_yellow);
                }else if(itemViewType == 13){
                    //红牌
                    ViewHelper.setImageRes(view,R.id.home_icon,R.drawable.card_red);
                    ViewHelper.setImageRes(view,R.id.away_icon,R.drawable.card_red);
                }else {
                    ViewHelper.setImageRes(view,R.id.home_icon,R.drawable.card_corner);
                    ViewHelper.setImageRes(view,R.id.away_icon,R.drawable.card_corner);
                }
            }
        }
        return view;
    }
    /**
     * Fills one RingRadioView and its two labels. Colours are set blue then red and the ratios are
     * passed away then home, so the away share is drawn blue and the home share red. For example
     * home 60 and away 40 gives radios {40, 60}. A null model or two zeros empties the ring and
     * shows placeholders instead of 0.
     */
    private void bindClashRadio(View view,MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics model,int viewId,int homeId,int awayId){
        RingRadioView radioView = (RingRadioView) ViewHelper.findView(view, viewId);
        radioView.setRadioColors(new int[]{oddsBlueColor,oddsRedColor});
        if(model == null || (model.getHome_value() == 0 && model.getAway_value() == 0)){
            radioView.setRadios(new float[]{0, 0});
            ViewHelper.setTextRes(view,homeId,R.string.default_text2);
            ViewHelper.setTextRes(view,awayId, R.string.default_text2);
        }else {
            int home_value = model.getHome_value();
            int away_value = model.getAway_value();
            radioView.setRadios(new float[]{away_value,home_value});
            ViewHelper.setTextFromInt(view, homeId, home_value);
            ViewHelper.setTextFromInt(view, awayId, away_value);
        }
    }
    /**
     * Type 27 row showing the title of a SectionTitleItem.
     */
    private View bindNormalItem(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_normal_item, null);
        }
        SectionTitleItem entitiy = (SectionTitleItem) getChild(groupPosition, childPosition);
        if (entitiy != null) {
            ViewHelper.setText(view, R.id.title, entitiy.title);
        }
        return view;
    }

    /**
     * Static column header used by both odds groups (types 0 and 29). It reads no item data.
     */
    private View bindDaXiaoTitle(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_daxiao_title, null);
        }
        return view;
    }

    /**
     * Row for odds whose time is a pre-match marker (types 1 and 30). The divider below is hidden
     * when the builder flagged the row as last in its run, which it does for such a row at source
     * index 2.
     */
    private View bindDaXiaoStartEnd(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_daxiao_start_end, null);
        }
        OddsItem entiity = (OddsItem) getChild(groupPosition, childPosition);
        if (entiity != null) {
            // Both branches set visibility, because a recycled row may arrive with either state.
            if (entiity.isLastInType) {
                ViewHelper.setViewVisibility(view, R.id.item_line, View.GONE);
            } else {
                ViewHelper.setViewVisibility(view, R.id.item_line, View.VISIBLE);
            }
            MatchDetailLiveEntity.MatchDetailLive.Odds model = entiity.odds;
            if (model != null) {
                ViewHelper.setText(view, R.id.time, model.getTime());
                bindOddsValues(view, model);
            }
        }
        return view;
    }

    /**
     * Row for in-play odds (types 2 and 31): time, the score at that moment, and the initial and
     * live values.
     */
    private View bindDaXiaoOdds(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_daxiao_odds, null);
        }
        OddsItem entiity = (OddsItem) getChild(groupPosition, childPosition);
        if (entiity != null) {
            MatchDetailLiveEntity.MatchDetailLive.Odds model = entiity.odds;
            if (model != null) {
                ViewHelper.setText(view, R.id.time, model.getTime());
                ViewHelper.setText(view, R.id.score, model.getScore());
                bindOddsValues(view, model);
            }
        }
        return view;
    }


    /**
     * Fills the initial and live odds cells from one Odds record. When the odds state is the 封
     * marker, the up cell shows that text in black and the down cell is emptied. Otherwise each
     * live value is coloured against its initial value. Any cell whose changed flag was set by
     * compareJiShiOdds during buildOddsGroups gets the highlight background, which is cleared
     * after delayMillis.
     */
    private void bindOddsValues(View view, MatchDetailLiveEntity.MatchDetailLive.Odds model) {
        if (model != null) {
            float cpHome = model.getChupanUp();
            float cpHandicap = model.getChupanGoal();
            float cpAway = model.getChupanDown();
            // Initial values go through the decimal formatter and the handicap through the float
            // formatter, without colour.
            ViewHelper.setDecimalText(view, R.id.chupan_up, cpHome);
            ViewHelper.setFloatText(view, R.id.chupan_goal, cpHandicap);
            ViewHelper.setDecimalText(view, R.id.chupan_down, cpAway);
            model.getOddsState();
            //封盘
            String seal = "封";
            // The literal marker is compared with equals, so a null state falls through to the
            // normal branch.
            if (seal.equals(model.getOddsState())) {
                ViewHelper.setText(view, R.id.jishi_up, "");
                ViewHelper.setTextWithColor(view, R.id.jishi_up, seal, blackColor);
                ViewHelper.setText(view, R.id.jishi_down, "");
            } else {
                boolean isChanged = false;
                float jsHome = model.getJishiUp();
                float jsHandicap = model.getJishiGoal();
                float jsAway = model.getJishiDown();
                //首先比较主队赔率,判断颜色
                int jsHomeColor = jsHome > cpHome ? redColor : (jsHome < cpHome ? greenColor : blackColor);
                // The colour is red if the live value rose above the initial value, green if it
                // fell and black if equal. For example, initial 0.90 and live 0.95 gives red.
                String jsHomeResult = TextFormatUtils.formatDouble(jsHome, 2, false);
                ViewHelper.setTextWithColor(view, R.id.jishi_up, jsHomeResult, jsHomeColor);
                View homeView = ViewHelper.findView(view, R.id.jishi_up);
                if (homeView != null && model.isJiShiUpChanged) {
                    isChanged = true;
                    homeView.setBackgroundColor(matchHintBgColor);
                }
                //让管数值
                MatchDetailActivity.OddsTrend handicapTrend = CommonUtils.getTrend(cpHandicap, jsHandicap);
                int jsHandicapColor = handicapTrend == MatchDetailActivity.OddsTrend.RISE ? redColor : (handicapTrend == MatchDetailActivity.OddsTrend.LOWER ? greenColor : blackColor);
                ViewHelper.setTextWithColor(view, R.id.jishi_goal, MatchUtils.formatHandicapValue(jsHandicap), jsHandicapColor);
                View handicapView = ViewHelper.findView(view, R.id.jishi_goal);
                if (handicapView != null && model.isJishiGoalChanged) {
                    isChanged = true;
                    handicapView.setBackgroundColor(matchHintBgColor);
                }
                //客队赔率，判断颜色
                int jsAwayColor = jsAway > cpAway ? redColor : (jsAway < cpAway ? greenColor : blackColor);
                String jsAwayResult = TextFormatUtils.formatDouble(jsAway, 2, false);
                ViewHelper.setTextWithColor(view, R.id.jishi_down, jsAwayResult, jsAwayColor);
                View awayView = ViewHelper.findView(view, R.id.jishi_down);
                if (awayView != null && model.isJishiDownChanged) {
                    isChanged = true;
                    awayView.setBackgroundColor(matchHintBgColor);
                }
                // One delayed runnable clears all three cells together, even if only one changed.
                // It keeps references to the view objects rather than the row, so if a view has
                // been reused for another row in the meantime, the cells of that row are cleared.
                if (isChanged) {
                    final View finalHomeView = homeView;
                    final View finalHandicap = handicapView;
                    final View finalAwayView = awayView;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalHomeView.setBackgroundDrawable(null);
                            finalHandicap.setBackgroundDrawable(null);
                            finalAwayView.setBackgroundDrawable(null);
                        }
                    }, delayMillis);
                }
            }
        }
    }

    /**
     * Type 3 row for the corner handicap group. Colouring matches bindOddsValues, but there is no
     * sealed state and no change highlight.
     */
    private View bindCornerRf(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_corner_odds, null);
        }
        CornerRfItem entitiy = (CornerRfItem) getChild(groupPosition, childPosition);
        if (entitiy != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsRf model = entitiy.cornerRf;
            if (model != null) {
                float cpHome = model.getCp_Home();
                float cpHandicap = model.getCp_Goal();
                float cpAway = model.getCp_Guest();
                // The initial home and away values are shown by concatenating the float, so 0.9
                // prints as 0.9 rather than with two decimals.
                ViewHelper.setText(view, R.id.chupan_up, cpHome + "");
                ViewHelper.setFloatText(view, R.id.chupan_goal, cpHandicap);
                ViewHelper.setText(view, R.id.chupan_down, cpAway + "");
                float jsHome = model.getJs_Home();
                float jsHandicap = model.getJs_Goal();
                float jsAway = model.getJs_Guest();
                //首先比较主队赔率,判断颜色
                int jsHomeColor = jsHome > cpHome ? redColor : (jsHome < cpHome ? greenColor : blackColor);
                // Live values, by contrast, go through formatDouble, as in bindOddsValues.
                String jsHomeResult = TextFormatUtils.formatDouble(jsHome, 2, false);
                ViewHelper.setTextWithColor(view, R.id.jishi_up, jsHomeResult, jsHomeColor);
                //让管数值
                MatchDetailActivity.OddsTrend handicapTrend = CommonUtils.getTrend(cpHandicap, jsHandicap);
                int jsHandicapColor = handicapTrend == MatchDetailActivity.OddsTrend.RISE ? redColor : (handicapTrend == MatchDetailActivity.OddsTrend.LOWER ? greenColor : blackColor);
                ViewHelper.setTextWithColor(view, R.id.jishi_goal, MatchUtils.formatHandicapValue(jsHandicap), jsHandicapColor);
                //客队赔率，判断颜色
                int jsAwayColor = jsAway > cpAway ? redColor : (jsAway < cpAway ? greenColor : blackColor);
                String jsAwayResult = TextFormatUtils.formatDouble(jsAway, 2, false);
                ViewHelper.setTextWithColor(view, R.id.jishi_down, jsAwayResult, jsAwayColor);

            }
        }
        return view;
    }

    /**
     * Type 4 row for corner over/under. It shares the corner layout with bindCornerRf: the over
     * value goes in the up cells, the line in the goal cells and the under value in the down
     * cells. The same colouring is applied.
     */
    private View bindCornerDaXiao(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_corner_odds, null);
        }
        CornerDaXiaoItem entitiy = (CornerDaXiaoItem) getChild(groupPosition, childPosition);
        if (entitiy != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsDaXiao model = entitiy.cornerDaXiao;
            if (model != null) {
                float cpUp = model.getCp_Up();
                float cpHandicap = model.getCp_Goal();
                float cpDown = model.getCp_Down();
                // As in the corner handicap row, the initial values are plain float concatenation.
                ViewHelper.setText(view, R.id.chupan_up, cpUp + "");
                ViewHelper.setFloatText(view, R.id.chupan_goal, cpHandicap);
                ViewHelper.setText(view, R.id.chupan_down, cpDown + "");
                float jsUp = model.getJs_Up();
                float jsHandicap = model.getJs_Goal();
                float jsDown = model.getJs_Down();
                //首先比较大球赔率,判断颜色
                int jsUpColor = jsUp > cpUp ? redColor : (jsUp < cpUp ? greenColor : blackColor);
                String jsUpResult = TextFormatUtils.formatDouble(jsUp, 2, false);
                ViewHelper.setTextWithColor(view, R.id.jishi_up, jsUpResult, jsUpColor);
                //让管数值
                MatchDetailActivity.OddsTrend handicapTrend = CommonUtils.getTrend(cpHandicap, jsHandicap);
                int jsHandicapColor = handicapTrend == MatchDetailActivity.OddsTrend.RISE ? redColor : (handicapTrend == MatchDetailActivity.OddsTrend.LOWER ? greenColor : blackColor);
                ViewHelper.setTextWithColor(view, R.id.jishi_goal, MatchUtils.formatHandicapValue(jsHandicap), jsHandicapColor);
                //小球赔率，判断颜色
                int jsDownColor = jsDown > cpDown ? redColor : (jsDown < cpDown ? greenColor : blackColor);
                String jsDownResult = TextFormatUtils.formatDouble(jsDown, 2, false);
                ViewHelper.setTextWithColor(view, R.id.jishi_down, jsDownResult, jsDownColor);
            }
        }
        return view;
    }

    /**
     * Adds up to four odds groups in this order: handicap live odds, over/under live odds, corner
     * over/under, corner handicap. Each of the first two starts with a header row and turns every
     * source entry after index 0 into a pre-match or in-play row. Each new row is compared by
     * index with the previous load's list to set its changed flags, and at the end the new data
     * replaces the stored snapshot.
     */
    public void buildOddsGroups(MatchDetailLiveEntity.MatchDetailLive model, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        if (model != null) {
            //亚盘
            List<MatchDetailLiveEntity.MatchDetailLive.Odds> asiaList = model.asiaOdds;
            if (asiaList != null && asiaList.size() > 0) {
                List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
                // Header row with no odds; bindDaXiaoTitle reads nothing from it.
                items.add(new OddsItem(29, null));
                /**
                 * 对比即时数据
                 */
                int compareSize = this.asiaOdds != null ? this.asiaOdds.size() : 0;
                // Only indexes present in both the new and previous lists are compared. With 8 new
                // rows and 5 old ones, indexes 1 to 4 are compared and 5 to 7 are not.
                int totleSize = asiaList.size();
                // The loop starts at 1, so the first entry of the source list is not shown in this
                // group.
                for (int index = 1; index < totleSize; index++) {
                    MatchDetailLiveEntity.MatchDetailLive.Odds odds = asiaList.get(index);
                    String time = odds.getTime();
                    /**
                     * 与之前赔率比较
                     */
                    if (index < compareSize) {
                        MatchDetailLiveEntity.MatchDetailLive.Odds compareEntity = this.asiaOdds.get(index);
                        odds.compareJiShiOdds(compareEntity);
                    }
                    OddsItem item = null;
                    // Rows whose time is the 早 or 未 marker become pre-match rows; any other time
                    // makes an in-play row that also shows the score.
                    if ("早".endsWith(time) || "未".equals(time)) {
                        // Only a pre-match row at index 2 is flagged last in its run, which hides
                        // its divider in bindDaXiaoStartEnd.
                        if (index == 2) {
                            items.add(new OddsItem(30, true, odds));
                        } else {
                            items.add(new OddsItem(30, odds));
                        }
                    } else {
                        item = new OddsItem(31, odds);
                        items.add(item);
                    }
                    if (item != null) {
                        item.isLastInType = true;
                    }
                }
                // Group type 1, so its detail link opens the live odds detail with mode 0.
                groups.add(new NormalExpandGroup("让球即时赔率", 1));
                childItems.add(items);
            }
            //大小
            List<MatchDetailLiveEntity.MatchDetailLive.Odds> daXiaoList = model.daXiaoOdds;
            if (daXiaoList != null && daXiaoList.size() > 0) {
                List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
                // Over/under uses type numbers 0, 1 and 2 for the same three layouts that the
                // handicap group reaches through 29, 30 and 31.
                items.add(new OddsItem(0, null));
                /**
                 * 对比即时数据
                 */
                int compareSize = this.daXiaoOdds != null ? this.daXiaoOdds.size() : 0;
                // The over/under list is handled exactly like the handicap list above, against its
                // own stored snapshot.
                int totleSize = daXiaoList.size();
                for (int index = 1; index < totleSize; index++) {
                    MatchDetailLiveEntity.MatchDetailLive.Odds odds = daXiaoList.get(index);
                    String time = odds.getTime();
                    /**
                     * 与之前赔率比较
                     */
                    if (index < compareSize) {
                        MatchDetailLiveEntity.MatchDetailLive.Odds compareEntity = this.daXiaoOdds.get(index);
                        odds.compareJiShiOdds(compareEntity);
                    }
                    OddsItem item = null;
                    if ("早".endsWith(time) || "未".equals(time)) {
                        if (index == 2) {
                            items.add(new OddsItem(1, true, odds));
                        } else {
                            items.add(new OddsItem(1, odds));
                        }
                    } else {
                        item = new OddsItem(2, odds);
                        items.add(item);
                    }
                    if (item != null) {
                        item.isLastInType = true;
                    }
                }
                // Group type 2, so its detail link opens the live odds detail with mode 2.
                groups.add(new NormalExpandGroup("大小即时赔率", 2));
                childItems.add(items);
            }
            //角球
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds cornerModel = model.getCorner_odds();
            // compareCornerOdds runs even when no previous corner odds are stored, which is the
            // case on the first load, when the stored value is null.
            if (cornerModel != null) {
                /**
                 * 对比角球赔率
                 */
                cornerModel.compareCornerOdds(this.cornerOdds);
                //大小
                List<BaseTypeItem> daXiaoItems = new ArrayList<BaseTypeItem>();
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsDaXiao daXiaoModel = cornerModel.getDx_Odds();
                if (daXiaoModel != null) {
                    // Corner over/under is added before corner handicap, each as a one-row group
                    // flagged last in its run. Each group is skipped on its own when its data is
                    // missing.
                    groups.add(new NormalExpandGroup("角球大小赔率", 4));
                    daXiaoItems.add(new CornerDaXiaoItem(4, true, daXiaoModel));
                    childItems.add(daXiaoItems);
                }
                //让分
                List<BaseTypeItem> rfItems = new ArrayList<BaseTypeItem>();
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsRf rfModel = cornerModel.getRf_Odds();
                if (rfModel != null) {
                    // Group type 3, so its link opens the corner detail with mode 0; type 4 above
                    // uses mode 1.
                    groups.add(new NormalExpandGroup("角球让分赔率", 3));
                    rfItems.add(new CornerRfItem(3, true, rfModel));
                    childItems.add(rfItems);
                }
            }
            // The snapshot is replaced even when a market was missing, so the next load has
            // nothing to compare for it.
            this.asiaOdds = asiaList;
            this.daXiaoOdds = daXiaoList;
            this.cornerOdds = cornerModel;
        }
    }


    /**
     * Type 14 spacer row with no data.
     */
    private View bindEmptyItem(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_empty_item, null);
        }
        return view;
    }

    /**
     * Home-side event row used for types 5, 6 and 12. The start and end markers built in
     * buildEventGroups have kind 0; for them the home layout is made invisible, hiding its content
     * while keeping its space.
     */
    private View bindEventHome(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_event_home, null);
        }
        EventItem entitiy = (EventItem) getChild(groupPosition, childPosition);
        if (entitiy != null) {
            //设置开始与结束线
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent eventModel = entitiy.event;
            // Both branches set visibility, because a recycled marker row may be rebound as a real
            // event.
            if (eventModel.getKind() == 0) {
                ViewHelper.setViewVisibility(view, R.id.home_layout, View.INVISIBLE);
            } else {
                ViewHelper.setViewVisibility(view, R.id.home_layout, View.VISIBLE);
            }
            bindEvent(groupPosition, childPosition, isLastChild, view, parent, true);
        }
        return view;
    }

    /**
     * Away-side event row (type 7). Unlike the home row, it hides no layout for kind 0.
     */
    private View bindEventAway(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_event_away, null);
        }
        bindEvent(groupPosition, childPosition, isLastChild, view, parent, false);
        return view;
    }

    /**
     * Fills icon, time and text for one event row. Goals (kind 1) and scored penalties (kind 7)
     * add the running score carried by the EventItem: after the name on the home side, before it
     * on the away side. For example, a home scorer at 2-1 reads name(2-1). Cards use the card icon
     * in red or yellow, own goals (kind 8) use the goal icon in brown, and markers use it in the
     * hint colour.
     */
    private void bindEvent(int groupPosition, int childPosition, boolean isLastChild, final View view, ViewGroup parent, boolean isHome) {
        EventItem entiity = (EventItem) getChild(groupPosition, childPosition);
        TextView eventView = (TextView) ViewHelper.findView(view, R.id.event_icon);
        if (eventView != null) {
            // A recycled row may still run the rotation from an earlier goal row, so the animation
            // is cleared before binding.
            eventView.setAnimation(null);
        }
        if (entiity != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent model = entiity.event;
            if (model != null) {
                String playerName = model.getPlayerNameJ();
                int eventType = model.getKind();
                switch (eventType) {
                    //比赛开始，比赛结束
                    case 0:
                        ViewHelper.setIconTextResWithColor(view, R.id.event_icon, R.string.ic_jin_qiu, hintColor);
                        break;
                    //进球
                    case 1:
                        ViewHelper.setIconTextResWithColor(view, R.id.event_icon, R.string.ic_jin_qiu, hintColor);
                        if(isHome){
                            // The score is the one after this goal, because buildEventGroups
                            // counts the goal before creating the item.
                            playerName = playerName + "(" + entiity.homeCount + "-" + entiity.awayCount + ")";
                        }else{
                            playerName = "(" + entiity.homeCount + "-" + entiity.awayCount + ")" + playerName;
                        }
                        if(eventView != null){
                            // Only goal rows spin their icon.
                            eventView.startAnimation(rotateAnimation);
                        }
                        break;
                    //红牌
                    case 2:
                        // Red and yellow cards share one icon glyph and differ only in colour.
                        ViewHelper.setIconTextResWithColor(view, R.id.event_icon, R.string.ic_card, redColor);
                        break;
                    //黄牌
                    case 3:
                        ViewHelper.setIconTextResWithColor(view, R.id.event_icon, R.string.ic_card, yellowColor);
                        break;
                    //点球进
                    case 7:
                        ViewHelper.setIconTextResWithColor(view, R.id.event_icon, R.string.ic_dian_qiu, hintColor);
                        if(isHome){
                            playerName = playerName + "(" + entiity.homeCount + "-" + entiity.awayCount + ")";
                        }else{
                            playerName = "(" + entiity.homeCount + "-" + entiity.awayCount + ")" + playerName;
                        }
                        break;
                    //乌龙
                    case 8:
                        ViewHelper.setIconTextResWithColor(view, R.id.event_icon, R.string.ic_jin_qiu, brownColor);
                        break;
                }
                ViewHelper.setText(view, R.id.time, model.getHappenTime());
                ViewHelper.setText(view, R.id.event_content, playerName);
            }
            updateItemLine(view, entiity);
        }
    }

    /**
     * Home-side row for events drawn with an image rather than an icon glyph (type 8).
     */
    private View bindEventHomeImg(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_event_home_img, null);
        }
        bindEventImg(groupPosition, childPosition, isLastChild, view, parent, true);
        return view;
    }

    /**
     * Away-side image event row (type 9).
     */
    private View bindEventAwayImg(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_event_away_img, null);
        }
        bindEventImg(groupPosition, childPosition, isLastChild, view, parent, false);
        return view;
    }
    /**
     * Image variant of bindEvent. Kind 13 gets the missed-penalty image plus the running score,
     * placed by side as in bindEvent, and kind 9 gets the combined yellow-red card image. Other
     * kinds leave the icon background as it was.
     */
    private void bindEventImg(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent, boolean isHome) {
        EventItem entiity = (EventItem) getChild(groupPosition, childPosition);
        if (entiity != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent model = entiity.event;
            String playerName = model.getPlayerNameJ();
            if (model != null) {
                int eventType = model.getKind();
                switch (eventType) {
                    //点球未进
                    case 13:
                        // The score shown is the running total, which a missed penalty does not
                        // change.
                        ViewHelper.setBackgroundRes(view, R.id.event_icon, R.drawable.match_dian_qiu_fail);
                        if(isHome){
                            playerName = playerName + "(" + entiity.homeCount + "-" + entiity.awayCount + ")";
                        }else{
                            playerName = "(" + entiity.homeCount + "-" + entiity.awayCount + ")" + playerName;
                        }
                        break;
                    //黄红牌
                    case 9:
                        ViewHelper.setBackgroundRes(view, R.id.event_icon, R.drawable.match_hong_huang_card);
                        break;
                }
                ViewHelper.setText(view, R.id.time, model.getHappenTime());
                ViewHelper.setText(view, R.id.event_content, playerName);
            }
            updateItemLine(view, entiity);
        }
    }


    /**
     * Home substitution row (type 10).
     */
    private View bindChangeHome(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_change_home_player, null);
        }
        bindChange(groupPosition, childPosition, isLastChild, view, parent);
        return view;
    }

    /**
     * Away substitution row (type 11).
     */
    private View bindChangeAway(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_change_away_player, null);
        }
        bindChange(groupPosition, childPosition, isLastChild, view, parent);
        return view;
    }

    /**
     * Type 13 row closing the event group. It is a static layout with no data.
     */
    private View bindEventHint(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_list_event_hint, null);
        }
        return view;
    }

    /**
     * Substitution rows show the time, the first player name in the old_player view and the second
     * name in the new_player view.
     */
    private void bindChange(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        EventItem entiity = (EventItem) getChild(groupPosition, childPosition);
        if (entiity != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent model = entiity.event;
            if (model != null) {
                ViewHelper.setText(view, R.id.time, model.getHappenTime());
                ViewHelper.setText(view, R.id.old_player, model.getPlayerNameJ());
                ViewHelper.setText(view, R.id.new_player, model.getPlayerName2J());
            }
            updateItemLine(view, entiity);
        }
    }

    /**
     * Builds the event timeline group: a spacer, a start marker of kind 0 at time 0, one row per
     * recognised event, an end marker when the match state is -1, and a closing hint row. Events
     * map by kind and side: kinds 1, 2, 3, 7 and 8 to type 6 or 7, kind 11 to 10 or 11, kinds 9
     * and 13 to 8 or 9. Any other kind is not shown.
     */
    public void buildEventGroups(MatchDetailLiveEntity.MatchDetailLive model, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        if (model != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent[] events = model.getList_items();
            if (events != null && events.length > 0) {
                int size = events.length;
                List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
                //空线
                items.add(new BaseTypeItem(14));
                //比赛开始线
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent startModel = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent();
                // The start marker is built here rather than taken from the response, so the
                // timeline begins at 0 even if the first real event is later.
                startModel.setKind(0);
                startModel.setHappenTime("0");
                // lastItem starts at the start marker, so even with no recognised events there is
                // a row to flag as last.
                EventItem lastItem = new EventItem(5, startModel);
                items.add(lastItem);
                // Running score, updated in event order, so the array is expected in match order.
                int homeCount = 0,awayCount = 0;
                for (int index = 0; index < size; index++) {
                    MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent eventModel = events[index];
                    if (eventModel != null) {
                        int eventType = -1;
                        int kindType = eventModel.getKind();
                        switch (kindType) {
                            //进球, 红牌,黄牌,点球进,乌龙
                            case 1:
                            case 2:
                            case 3:
                            case 7:
                            case 8:
                                // isHome equal to 1 means home; any other value is treated as
                                // away.
                                eventType = eventModel.getIsHome() == 1 ? 6 : 7;
                                break;
                            //换人
                            case 11:
                                eventType = eventModel.getIsHome() == 1 ? 10 : 11;
                                break;
                            //点球未进,黄红牌
                            case 9:
                            case 13:
                                eventType = eventModel.getIsHome() == 1 ? 8 : 9;
                                break;
                            default:
                                eventType = -1;
                                break;
                        }
                        //统计进球,计算比分
                        if (kindType == 1 || kindType == 7 || kindType == 8) {
                            // Goals, scored penalties and own goals each add one to the side given
                            // by isHome, before the row is created, so each row carries the score
                            // including its own event. For example, a home goal then an away-side
                            // own goal gives rows with 1-0 and 1-1.
                            if (eventModel.getIsHome() == 1) {
                                homeCount++;
                            } else {
                                awayCount++;
                            }
                        }
                        if (eventType != -1) {
                            // Events with an unmapped kind still count toward the score above when
                            // their kind is 1, 7 or 8; every other unmapped kind is simply
                            // dropped.
                            lastItem = new EventItem(eventType, eventModel, homeCount, awayCount);
                            items.add(lastItem);
                        }
                    }
                }
                // The end marker uses type 12, which binds through the home event row, as the
                // start marker does.
                if(matchInfo != null && matchInfo.getMatchState() == -1){
                    //比赛结束
                    MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent endModel = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent();
                    endModel.setKind(0);
                    endModel.setHappenTime("完");
                    lastItem = new EventItem(12, endModel);
                    items.add(lastItem);
                }
                //最后一条标记为末尾
                if (lastItem != null) {
                    // Only the final event or marker row is flagged, not the hint row added after
                    // it.
                    lastItem.isLastInType = true;
                }
                //事件提示
                items.add(new BaseTypeItem(13));
                // Group type 0, so the header shows no odds-detail link.
                groups.add(new NormalExpandGroup("比赛事件", 0));
                childItems.add(items);
            }
        }
    }


    /*************************************开始技术统计分析********************************************************/
    private View bindSkillControl(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Type 19 possession row. The two rings animate homeValue and awayValue out of 100, and
        // the ratio ring uses homePercent and awayPercent. When both percents are 0, the ratio
        // block is hidden and a no-data view shown instead, which happens for items built without
        // a response row.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_statistics_skill_control, null);
        }
        SkillStatItem entity = (SkillStatItem) getChild(groupPosition, childPosition);
        if (entity != null) {
            //控球率
            RingProgressBar ringProgress = (RingProgressBar) ViewHelper.findView(view, R.id.h10_control);
            // The second argument is the ring's maximum, so a value of 55 fills 55 percent of it.
            ringProgress.setProgressAnimated(entity.homeValue, 100f);
            ringProgress = (RingProgressBar) ViewHelper.findView(view, R.id.g10_control);
            ringProgress.setProgressAnimated(entity.awayValue, 100f);
            //控球率radio设置
            RingRadioView radioView = (RingRadioView) ViewHelper.findView(view, R.id.control_radio);
            // Both branches set both visibilities, because a recycled row may arrive in either
            // state.
            if(entity.homePercent == 0 && entity.awayPercent == 0){
                ViewHelper.setViewVisibility(view, R.id.ly_control, View.GONE);
                ViewHelper.setViewVisibility(view,R.id.no_data,View.VISIBLE);
            }else{
                ViewHelper.setViewVisibility(view, R.id.ly_control, View.VISIBLE);
                ViewHelper.setViewVisibility(view,R.id.no_data,View.GONE);
                int[] colors = new int[]{oddsBlueColor, oddsRedColor};
                // Away then home, matching the colour order, so away is blue and home red, as in
                // bindClashRadio.
                radioView.setRadios(new float[]{entity.awayPercent, entity.homePercent});
                radioView.setRadioColors(colors);

                final TextView homeText = (TextView) ViewHelper.findView(view, R.id.home_control);
                final TextView awayText = (TextView) ViewHelper.findView(view, R.id.away_control);
                // The listener rewrites both labels as whole percents while the ring moves: home
                // from index 1 and away from index 0, matching the order passed to setRadios.
                radioView.setOnRadioAnimChangeListener(new RingRadioView.RadioAnimListener() {
                    @Override
                    public void onRadiosChanged(float[] radios) {
                        if (radios != null && radios.length >= 2) {
                            if(homeText != null){
                                homeText.setText(TextFormatUtils.formatDouble(radios[1], 0) + "%");
                            }
                            if(awayText != null){
                                awayText.setText(TextFormatUtils.formatDouble(radios[0], 0) + "%");
                            }
                        }
                    }
                });
            }

        }
        return view;
    }

    /**
     * Type 17 row comparing two pairs: the response's numbers in homePercent and awayPercent, and
     * the jt numbers in homeValue and awayValue. Both pairs are scaled by one shared base, the
     * largest of the four numbers, so the largest bar gets weight 1 and the others their fraction
     * of it. For example, percents 3 and 1 with values 2.5 and 1.2 give base 3 and weights 1.0,
     * 0.33, 0.83 and 0.4.
     */
    private View bindSkillMain(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_statistics_skill_main, null);
        }
        SkillStatItem entitiy = (SkillStatItem) getChild(groupPosition, childPosition);
        if (entitiy != null) {
            // The larger percent is found first, then replaced by the larger value if that is
            // bigger.
            float base = entitiy.homePercent > entitiy.awayPercent ? entitiy.homePercent : entitiy.awayPercent;
            float base2 = entitiy.homeValue > entitiy.awayValue ? entitiy.homeValue : entitiy.awayValue;
            base = base < base2 ? base2 : base;
            ViewHelper.setText(view, R.id.name, entitiy.label);
            ViewHelper.setText(view, R.id.home_data, entitiy.homeDataText);
            ViewHelper.setText(view, R.id.away_data, entitiy.awayDataText);
            //设置百分比radio；防止分母出现0的情况。
            if (base != 0) {
                // The weight goes on the LinearLayout params, so the bar's share depends on how
                // the layout splits the remaining space.
                float homePercent = (float) entitiy.homePercent / base;
                View homeRadioView = ViewHelper.findView(view, R.id.home_radio);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) homeRadioView.getLayoutParams();
                param.weight = homePercent;
                homeRadioView.setLayoutParams(param);
                float awayPercent = (float) entitiy.awayPercent / base;
                View awayRadioView = ViewHelper.findView(view, R.id.away_radio);
                LinearLayout.LayoutParams awayParam = (LinearLayout.LayoutParams) awayRadioView.getLayoutParams();
                awayParam.weight = awayPercent;
                awayRadioView.setLayoutParams(awayParam);
            }
            //数值统计
            ViewHelper.setText(view, R.id.home_data10, entitiy.homeValueText);
            ViewHelper.setText(view, R.id.away_data10, entitiy.awayValueText);
            //防止分母出现0的情况。
            if (base != 0) {
                // Using the same base for both pairs keeps the two bar rows comparable; with all
                // four numbers zero, no weight is touched.
                float homeValuePercent = (float) entitiy.homeValue / base;
                View homeValueView = ViewHelper.findView(view, R.id.home_radio10);
                LinearLayout.LayoutParams homeValueParam = (LinearLayout.LayoutParams) homeValueView.getLayoutParams();
                homeValueParam.weight = homeValuePercent;
                homeValueView.setLayoutParams(homeValueParam);

                float awayValuePercent = (float) entitiy.awayValue / base;
                View awayValueView = ViewHelper.findView(view, R.id.away_radio10);
                LinearLayout.LayoutParams awayValueParam = (LinearLayout.LayoutParams) awayValueView.getLayoutParams();
                awayValueParam.weight = awayValuePercent;
                awayValueView.setLayoutParams(awayValueParam);
            }
        }
        return view;
    }

    /**
     * Type 18 row that turns its two display strings into numbers for the bars. An empty string
     * counts as 0 and a lone star as 1. A trailing % is stripped and marks the pair as
     * percentages, and anything else goes through parseIntOrZero. Percentage pairs are scaled by
     * their sum and others by the larger value. For example, 55% and 45% give base 100 and weights
     * 0.55 and 0.45; 6 and 3 give base 6 and weights 1.0 and 0.5.
     */
    private View bindSkillTech(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_statistics_skill, null);
        }
        TechAnalyzeItem entiity = (TechAnalyzeItem) getChild(groupPosition, childPosition);
        if (entiity != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze model = entiity.analyze;
            if (model != null) {
                String left = model.getHomeData();
                String right = model.getAwayData();
                ViewHelper.setText(view, R.id.home_data, left);
                ViewHelper.setText(view, R.id.name, model.getName());
                ViewHelper.setText(view, R.id.away_data, right);
                //防止分母出现0的情况。
                int base = 0;
                int homeValue = 0,awayValue = 0;
                boolean isHasPercent = false;
                // The strings are shown before parsing, so the labels read as sent even when they
                // cannot be parsed.
                if (TextUtils.isEmpty(left)) {
                    homeValue = 0;
                } else if (starSign.equals(left)) {
                    homeValue = 1;
                } else if (left.endsWith(percentSign)) {
                    isHasPercent = true;
                    String leftNoPercent = left.substring(0, left.length() - 1);
                    // A bare % leaves an empty string, which counts as 0.
                    if (TextUtils.isEmpty(leftNoPercent)) {
                        homeValue = 0;
                    } else {
                        homeValue = TextFormatUtils.parseIntOrZero(leftNoPercent);
                    }
                } else {
                    homeValue = TextFormatUtils.parseIntOrZero(left);
                }
                if (TextUtils.isEmpty(right)) {
                    awayValue = 0;
                } else if (starSign.equals(right)) {
                    awayValue = 1;
                } else if (right.endsWith(percentSign)) {
                    isHasPercent = true;
                    String rightNoPercent = right.substring(0, right.length() - 1);
                    if (TextUtils.isEmpty(rightNoPercent)) {
                        awayValue = 0;
                    } else {
                        awayValue = TextFormatUtils.parseIntOrZero(rightNoPercent);
                    }
                } else {
                    awayValue = TextFormatUtils.parseIntOrZero(right);
                }
                //比较大小，和是否为百分比值
                base = homeValue > awayValue ? homeValue : awayValue;
                // A percent on either side is enough to switch both sides to sum scaling.
                if (isHasPercent) {
                    base = homeValue + awayValue;
                }
                // If both sides parse to 0, the weights keep whatever a recycled row had.
                if (base != 0) {
                    float homePercent = (float) homeValue / base;
                    View homeRadioView = ViewHelper.findView(view, R.id.home_radio);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) homeRadioView.getLayoutParams();
                    param.weight = homePercent;
                    homeRadioView.setLayoutParams(param);
                    float awayPercent = (float) awayValue / base;
                    View awayRadioView = ViewHelper.findView(view, R.id.away_radio);
                    LinearLayout.LayoutParams awayParam = (LinearLayout.LayoutParams) awayRadioView.getLayoutParams();
                    awayParam.weight = awayPercent;
                    awayRadioView.setLayoutParams(awayParam);
                }
            }
        }
        return view;
    }

    //普通标题
    private View bindSkillNormalTitle(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Type 20 static title placed above the plain technical rows.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_statistics_skill_normal_title, null);
        }
        return view;
    }
    //主队，比赛和客队
    private View bindSkillNormal(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Type 21 row showing the two data strings and the name as they are, with no bars.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_statistics_skill_normal, null);
        }
        TechAnalyzeItem entiity = (TechAnalyzeItem) getChild(groupPosition, childPosition);
        if (entiity != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze model = entiity.analyze;
            if (model != null) {
                ViewHelper.setText(view, R.id.home_data, model.getHomeData());
                ViewHelper.setText(view, R.id.name, model.getName());
                ViewHelper.setText(view, R.id.away_data, model.getAwayData());
            }
        }
        return view;
    }

    /**
     * Builds the technical analysis group from the response rows and the jt statistics. Without
     * response rows only jt is used (buildSkillFallbackGroups), and without jt the rows are shown
     * plainly (buildTechGroups). Otherwise possession, yellow cards and corners are lifted out of
     * the list when jt has a non-zero value for them, and a goals row is made from the score. The
     * order becomes possession, goals, yellow, corner, then a title row and every remaining row.
     */
    public void buildSkillGroups(MatchDetailLiveEntity.MatchDetailLive model, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        if (model != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze[] list_items_tech = model.getList_items_tech();
            if (list_items_tech != null && list_items_tech.length > 0) {
                MatchDetailLiveEntity.MatchDetailLive.SkillStatistics skillModel = model.getJt();
                // Without jt none of the comparison rows can be built, so the whole group is shown
                // as plain rows.
                if (skillModel == null) {
                    buildTechGroups(model, groups, childItems);
                    return;
                }
                //技术统计item，主要包括控球率等
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze controlModel = null,goalModel = null, yellowModel = null, cornerModel = null;
                int size = list_items_tech.length;
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze itemModel;
                List<BaseTypeItem> mainItems = new ArrayList<BaseTypeItem>();
                //剩余item
                List<BaseTypeItem> remainItems = new ArrayList<BaseTypeItem>();
                //比分处理
                if (matchInfo != null) {
                    // Scores are strings on matchInfo and are parsed into the adapter fields,
                    // replacing the values from an earlier load.
                    String homeScore = this.matchInfo.getHomeScore();
                    String awayScore = this.matchInfo.getAwayScore();
                    // Integer.parseInt throws NumberFormatException if a score is not a whole
                    // number. An empty score leaves the stored value as it was.
                    if (!TextUtils.isEmpty(homeScore)) {
                        this.homeGoals = Integer.parseInt(homeScore);
                    }
                    if (!TextUtils.isEmpty(awayScore)) {
                        this.awayGoals = Integer.parseInt(awayScore);
                    }
                }
                // A 0-0 score adds no goals row. With a score but zero jt goals, the score becomes
                // a plain row in the remaining list.
                if (this.homeGoals != 0 || this.awayGoals != 0) {
                    MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze scoreModel = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze();
                    scoreModel.setHomeData(this.homeGoals + "");
                    scoreModel.setAwayData(this.awayGoals + "");
                    scoreModel.setName("进球");
                    // For example, a 2-1 score with jt goals 1.5 and 0.8 makes the synthetic row
                    // the goal model for a type 17 comparison.
                    if (skillModel.getGoals_h10() != 0 || skillModel.getGoals_g10() != 0) {
                        goalModel = scoreModel;
                    } else {
                        remainItems.add(new TechAnalyzeItem(18, scoreModel));
                    }
                }
                //取出控球率、黄牌、角球，其余放入剩余item
                for (int key = 0; key < size; key++) {
                    // Matching is by exact name text; if a name appears twice, the later row
                    // becomes the lifted model and the earlier one is dropped.
                    itemModel = list_items_tech[key];
                    if (itemModel != null) {
                        boolean addFlag = false;
                        String name = itemModel.getName();
                        if ("控球率".equals(name)) {
                            if (skillModel.getControlPrecent_h10() != 0 || skillModel.getControlPrecent_g10() != 0) {
                                controlModel = itemModel;
                            } else {
                                addFlag = true;
                            }
                        } else if ("黄牌".equals(name)) {
                            if (skillModel.getYellow_h10() != 0 || skillModel.getYellow_g10() != 0) {
                                yellowModel = itemModel;
                            } else {
                                addFlag = true;
                            }
                        } else if ("角球".equals(name)) {
                            if (skillModel.getCorner_h10() != 0 || skillModel.getCorner_g10() != 0) {
                                cornerModel = itemModel;
                            } else {
                                addFlag = true;
                            }
                        } else {
                            addFlag = true;
                        }
                        // Rows not lifted out stay in response order, after the synthetic goals
                        // row if there is one.
                        if (addFlag) {
                            remainItems.add(new TechAnalyzeItem(18, itemModel));
                        }
                    }
                }
                // The title row goes in front of the remaining rows only when there is at least
                // one.
                if(remainItems != null && remainItems.size() > 0){
                    remainItems.add(0,new BaseTypeItem( 20));
                }
                //控球率
                SkillStatItem entitiy;
                // The possession item takes its percents from the response row and its ring values
                // from jt.
                if (controlModel != null) {
                    entitiy = new SkillStatItem(19);
                    String homeData = controlModel.getHomeData();
                    // The response percents are parsed only when the home text ends with %, and
                    // the away side only after the home side was parsed. For 58% and 42% the item
                    // gets 58 and 42 and keeps the original texts.
                    if (!TextUtils.isEmpty(homeData) && homeData.endsWith("%")) {
                        homeData = homeData.substring(0, homeData.length() - 1);
                        // Integer.parseInt throws NumberFormatException on a value such as 55.5
                        // before the percent sign.
                        entitiy.homePercent = Integer.parseInt(homeData);
                        entitiy.homeDataText = controlModel.getHomeData();
                        String awayData = controlModel.getAwayData();
                        if (!TextUtils.isEmpty(awayData) && awayData.endsWith("%")) {
                            awayData = awayData.substring(0, awayData.length() - 1);
                            entitiy.awayPercent = Integer.parseInt(awayData);
                            entitiy.awayDataText = controlModel.getAwayData();
                        }
                    }
                    if (skillModel != null) {
                        entitiy.homeValue = skillModel.getControlPrecent_h10();
                        // Float concatenation prints a trailing .0, so a jt value of 55 becomes
                        // 55.0% and 55.5 becomes 55.5%.
                        entitiy.homeValueText = entitiy.homeValue + percentSign;
                        entitiy.awayValue = skillModel.getControlPrecent_g10();
                        entitiy.awayValueText = entitiy.awayValue + percentSign;
                    }
                    mainItems.add(entitiy);
                } else if (skillModel.getControlPrecent_h10() != 0 || skillModel.getControlPrecent_g10() != 0) {
                    //如果单独的控球率item不存在, 而两边的数值不为0
                    entitiy = new SkillStatItem(19);
                    // Possession present only in jt: the item carries ring values but zero
                    // percents, so bindSkillControl shows its no-data view in place of the ratio
                    // ring.
                    if (skillModel != null) {
                        entitiy.homeValue = skillModel.getControlPrecent_h10();
                        entitiy.homeValueText = entitiy.homeValue + percentSign;
                        entitiy.awayValue = skillModel.getControlPrecent_g10();
                        entitiy.awayValueText = entitiy.awayValue + percentSign;
                    }
                    mainItems.add(entitiy);
                }
                if(skillModel != null){
                    //进球
                    if(skillModel.getGoals_h10() != 0 || skillModel.getGoals_g10() != 0){
                        // goalModel is null when the score was 0-0, which leaves the percent pair
                        // at zero so only the jt pair is drawn.
                        entitiy = buildSkillItem(goalModel, "进球", skillModel.getGoals_h10(), skillModel.getGoals_g10());
                        if(entitiy != null){
                            mainItems.add(entitiy);
                        }
                    }
                    //黄牌
                    if(skillModel.getYellow_h10() != 0 || skillModel.getYellow_g10() != 0){
                        entitiy = buildSkillItem(yellowModel, "黄牌", skillModel.getYellow_h10(), skillModel.getYellow_g10());
                        if(entitiy != null){
                            mainItems.add(entitiy);
                        }
                    }
                    //角球
                    if(skillModel.getCorner_h10() != 0 || skillModel.getCorner_g10() != 0){
                        entitiy = buildSkillItem(cornerModel, "角球", skillModel.getCorner_h10(), skillModel.getCorner_g10());
                        if(entitiy != null){
                            mainItems.add(entitiy);
                        }
                    }
                }
                // Remaining rows, with their title, always follow the comparison rows.
                if(remainItems != null && remainItems.size() > 0){
                    mainItems.addAll(remainItems);
                }
                if(mainItems != null && mainItems.size() > 0){
                    // Group type 0, so its header shows no odds-detail link.
                    groups.add(new NormalExpandGroup("技术分析", 0));
                    childItems.add(mainItems);
                }

            } else {
                //没有技术分析条目时，只用球队统计构建
                buildSkillFallbackGroups(model, groups, childItems);
            }
        }
    }

    //技术分析差值模块
    private SkillStatItem buildSkillItem(MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze originModel, String name,float leftValue,float rightValue){
        // Builds a type 17 comparison row. The origin model's strings are parsed with
        // Integer.parseInt without removing any sign, so they must be plain whole numbers or a
        // NumberFormatException is thrown. The away string is read only when the home string is
        // non-empty. The jt numbers become the value pair, and their text uses float
        // concatenation, so 2 prints as 2.0. It returns a new item on every call.
        SkillStatItem entitiy = new SkillStatItem(17);
        entitiy.label = name;
        if(originModel != null){
            String leftPercent = originModel.getHomeData();
            if (!TextUtils.isEmpty(leftPercent)) {
                // The parsed number feeds the bar and the original text is kept for the label.
                entitiy.homePercent = Integer.parseInt(leftPercent);
                entitiy.homeDataText = originModel.getHomeData();
                String rightPercent = originModel.getAwayData();
                if (!TextUtils.isEmpty(rightPercent)) {
                    entitiy.awayPercent = Integer.parseInt(rightPercent);
                    entitiy.awayDataText = originModel.getAwayData();
                }
            }
        }
        // The value pair is set whether or not an origin model was given.
        entitiy.homeValue = leftValue;
        entitiy.homeValueText = entitiy.homeValue + "";
        entitiy.awayValue = rightValue;
        entitiy.awayValueText = entitiy.awayValue + "";
        return entitiy;
    }

    //无球队统计时，技术分析构建
    public void buildTechGroups(MatchDetailLiveEntity.MatchDetailLive model,List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems){
        // Used when jt is missing. Every non-null response row becomes a plain type 18 row,
        // followed by a spacer, in one group. Nothing is added when every row is null.
        if(model != null){
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze[] list_items_tech = model.getList_items_tech();
            if(list_items_tech != null && list_items_tech.length > 0){
                int size = list_items_tech.length;
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze itemModel;
                List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
                for(int key = 0; key < size; key++){
                    itemModel = list_items_tech[key];
                    if(itemModel != null){
                        // Rows keep response order; null entries are skipped without a gap.
                        items.add(new TechAnalyzeItem( 18,itemModel));
                    }
                }
                if(items.size() > 0){
                    items.add(new BaseTypeItem(14));
                    groups.add(new NormalExpandGroup("技术分析", 0));
                    childItems.add(items);
                }
            }
        }
    }



    //技术分析; 没有技术分析条目时，只使用球队统计
    public void buildSkillFallbackGroups(MatchDetailLiveEntity.MatchDetailLive model, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        // Used when there are no response rows. Builds rows from jt alone, each only when at least
        // one side is non-zero. Possession gets no percents, so it shows the rings with the
        // no-data notice. The goals row takes its percent pair from matchInfo's score strings, and
        // the yellow and corner rows have no percent pair.
        if (model != null) {
            MatchDetailLiveEntity.MatchDetailLive.SkillStatistics tech = model.getJt();
            if (tech != null) {
                List<BaseTypeItem> mainItems = new ArrayList<BaseTypeItem>();
                SkillStatItem entity = new SkillStatItem(19);
                // The possession item is created before this check but added only when one side is
                // non-zero.
                if (tech.getControlPrecent_h10() != 0 || tech.getControlPrecent_g10() != 0) {
                    entity.homeValue = tech.getControlPrecent_h10();
                    entity.homeValueText = entity.homeValue + percentSign;
                    entity.awayValue= tech.getControlPrecent_g10();
                    entity.awayValueText = entity.awayValue + percentSign;
                    mainItems.add(entity);
                }
                // The stored score fields are reset here, while the row below reads the score
                // straight from matchInfo.
                if (tech.getGoals_h10() != 0 || tech.getGoals_g10() != 0) {
                    //比分默认为0
                    homeGoals = 0;
                    awayGoals = 0;
                    MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze scoreModel = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze();
                    if (matchInfo != null) {
                        scoreModel.setHomeData(matchInfo.getHomeScore());
                        scoreModel.setAwayData(matchInfo.getAwayScore());
                    }
                    // Without matchInfo, the score model's data is not set here, and
                    // buildSkillItem parses whatever it holds. With matchInfo, a non-numeric score
                    // makes Integer.parseInt throw.
                    entity = buildSkillItem(scoreModel, "进球", tech.getGoals_h10(), tech.getGoals_g10());
                    if(entity != null){
                        mainItems.add(entity);
                    }
                }
                // A null origin model leaves the percent pair at zero, so only the jt pair gets
                // bars.
                if (tech.getYellow_h10() != 0 || tech.getYellow_g10() != 0) {
                    entity = buildSkillItem(null, "黄牌", tech.getYellow_h10(), tech.getYellow_g10());
                    if(entity != null){
                        mainItems.add(entity);
                    }
                }
                if (tech.getCorner_h10() != 0 || tech.getCorner_g10() != 0) {
                    entity = buildSkillItem(null, "角球", tech.getCorner_h10(), tech.getCorner_g10());
                    if(entity != null){
                        mainItems.add(entity);
                    }
                }
                if (mainItems != null && mainItems.size() > 0) {
                    groups.add(new NormalExpandGroup("技术分析", 0));
                    childItems.add(mainItems);
                }
            }
        }
    }

    /*************************************开始技术统计分析end********************************************************/

    private View bindLineup(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Type 16 row pairing one home and one away player by position. A null side is not filled,
        // so that half keeps what a recycled row showed.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_lineup_item, null);
        }
        LineupItem entitiy = (LineupItem) getChild(groupPosition, childPosition);
        if (entitiy != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup homeLineup = entitiy.homeLineup;
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup guestLineup = entitiy.awayLineup;
            if (homeLineup != null) {
                ViewHelper.setText(view, R.id.home_palyer_no, homeLineup.getNum());
                ViewHelper.setText(view, R.id.home_palyer, homeLineup.getNameJ());
            }
            if (guestLineup != null) {
                ViewHelper.setText(view, R.id.away_palyer_no, guestLineup.getNum());
                ViewHelper.setText(view, R.id.away_palyer, guestLineup.getNameJ());
            }
        }
        return view;
    }

    /**
     * Type 15 row with the two team names above a lineup list.
     */
    private View bindLineupTitle(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_lineup_title, null);
        }
        LineupTitleItem entitiy = (LineupTitleItem) getChild(groupPosition, childPosition);
        if (entitiy != null) {
            ViewHelper.setText(view, R.id.home, entitiy.homeTeam);
            ViewHelper.setText(view, R.id.away, entitiy.awayTeam);
        }
        return view;
    }

    /**
     * Adds starting and bench lineup groups. Each is built only when both sides are non-empty and
     * the same length, pairing players by index. For example, 11 and 11 give 11 rows plus a title
     * row, while 11 and 10 drop the whole group. The title row appears only when matchInfo is set.
     */
    public void buildLineupGroups(MatchDetailLiveEntity.MatchDetailLive model, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        if (model != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup lineup = model.getLineup();
            if (lineup != null) {
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup[] homeList = lineup.getHome();
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup[] guestList = lineup.getGuest();
                // Equal length is required because players are paired by index in the loop below.
                if (homeList != null && homeList.length > 0 && guestList != null && guestList.length > 0 && homeList.length == guestList.length) {
                    List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
                    if (matchInfo != null) {
                        items.add(new LineupTitleItem(matchInfo.getHomeName(), matchInfo.getAwayName()));
                    }
                    int size = homeList.length;
                    for (int index = 0; index < size; index++) {
                        // Element i of each side shares one row; null elements are passed through
                        // and left unfilled by bindLineup.
                        items.add(new LineupItem(homeList[index], guestList[index]));
                    }
                    groups.add(new NormalExpandGroup("首发阵容", 0));
                    childItems.add(items);
                }
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup[] home_bakList = lineup.getHome_bak();
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup[] guest_bakList = lineup.getGuest_bak();
                // The bench follows the same rules on its own, so either group may appear without
                // the other.
                if (home_bakList != null && home_bakList.length > 0 && guest_bakList != null && guest_bakList.length > 0 && home_bakList.length == guest_bakList.length) {
                    List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
                    if (matchInfo != null) {
                        items.add(new LineupTitleItem(matchInfo.getHomeName(), matchInfo.getAwayName()));
                    }
                    int size = home_bakList.length;
                    for (int index = 0; index < size; index++) {
                        items.add(new LineupItem(home_bakList[index], guest_bakList[index]));
                    }
                    groups.add(new NormalExpandGroup("替补阵容", 0));
                    childItems.add(items);
                }
            }
        }
    }


    /**
     * Type 28 row with team icons and names from matchInfo. The home and away drawables are passed
     * to loadImageScaled as fallback images.
     */
    private View bindTeamTitle(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_statistics_shiqiu_team, null);
        }
        BaseTypeItem entitiy = (BaseTypeItem) getChild(groupPosition, childPosition);
        if (entitiy != null) {
            if(this.matchInfo != null){
                ViewHelper.loadImageScaled(view, R.id.home_icon, this.matchInfo.getHomeIcon(), R.drawable.home, ImageView.ScaleType.FIT_CENTER,false);
                ViewHelper.loadImageScaled(view, R.id.away_icon, this.matchInfo.getAwayIcon(), R.drawable.away, ImageView.ScaleType.FIT_CENTER,false);
                ViewHelper.setText(view,R.id.home_name,matchInfo.getHomeName());
                ViewHelper.setText(view,R.id.away_name,matchInfo.getAwayName());
            }
        }
        return view;
    }

    /**
     * Only stores the reference. Groups already built are not rebuilt, so call it before loadData.
     */
    public void setMatchInfo(MatchDetailActivity.MatchPageState matchInfo) {
        this.matchInfo = matchInfo;
    }

    /**
     * Type 23 row with two six-slot time-band charts. The first item of the group (isHomeSide
     * true) pairs home goals scored on the left with away goals conceded on the right; the second
     * pairs home conceded with away scored. Each caption shows the chart's peak percentage with a
     * scoring or conceding phrase for its side, or a no-data text when the peak is 0.
     */
    private View bindGraph(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_statistics_shiqiu_graph, null);
        }
        ShiqiuGraphItem entitiy = (ShiqiuGraphItem) getChild(groupPosition, childPosition);
        if (entitiy != null) {
            //标题
            if (entitiy.isHomeSide) {
                // Both branches set both titles, because a recycled chart may come from the other
                // side.
                ViewHelper.setText(view, R.id.title_left, "主队进球");
                ViewHelper.setText(view, R.id.title_right, "客队失球");
            } else {
                ViewHelper.setText(view, R.id.title_left, "主队失球");
                ViewHelper.setText(view, R.id.title_right, "客队进球");
            }
            //左图
            TextView[] textViews = new TextView[6];
            // One array of six views is reused for the left chart and then the right one.
            textViews[0] = (TextView) ViewHelper.findView(view, R.id.left_top1);
            textViews[1] = (TextView) ViewHelper.findView(view, R.id.left_top2);
            textViews[2] = (TextView) ViewHelper.findView(view, R.id.left_top3);
            textViews[3] = (TextView) ViewHelper.findView(view, R.id.left_top4);
            textViews[4] = (TextView) ViewHelper.findView(view, R.id.left_top5);
            textViews[5] = (TextView) ViewHelper.findView(view, R.id.left_top6);
            fillGraphViews(entitiy.leftEvents, textViews);
            // Conceding phrase. The scoring phrase is written inline where needed.
            String hint = "时间段内失球概率高达";
            if (entitiy.maxLeft == 0) {
                ViewHelper.setText(view, R.id.left_jsq_radio, "暂无数据");
            } else {
                // For example, a home-side left chart with peak 30 shows the scoring phrase
                // followed by 30%.
                ViewHelper.setText(view, R.id.left_jsq_radio, (entitiy.isHomeSide ? "时间段内进球概率高达" : hint) + entitiy.maxLeft + percentSign);
            }
            //右图
            textViews[0] = (TextView) ViewHelper.findView(view, R.id.right_top1);
            textViews[1] = (TextView) ViewHelper.findView(view, R.id.right_top2);
            textViews[2] = (TextView) ViewHelper.findView(view, R.id.right_top3);
            textViews[3] = (TextView) ViewHelper.findView(view, R.id.right_top4);
            textViews[4] = (TextView) ViewHelper.findView(view, R.id.right_top5);
            textViews[5] = (TextView) ViewHelper.findView(view, R.id.right_top6);
            fillGraphViews(entitiy.rightEvents, textViews);
            //如果最大数值为0，则样式需要做特殊处理
            if (entitiy.maxRight == 0) {
                ViewHelper.setText(view, R.id.right_jsq_radio, "暂无数据");
            } else {
                // The right chart uses the opposite phrase: conceding for the first item, scoring
                // for the second.
                ViewHelper.setText(view, R.id.right_jsq_radio, (entitiy.isHomeSide ? hint : "时间段内进球概率高达") + entitiy.maxRight + percentSign);
            }
        }
        return view;
    }

    //时间段展示; 双方同时为最大值时高亮
    private void fillGraphViews(List<ShiqiuGoalEntry> datas, TextView[] textViews) {
        // Shows at most six entries, right-aligned. The first six list entries are used, the last
        // of them in slot 5 and earlier ones moving left, and unused slots on the left are hidden.
        // For example, three entries fill slots 3, 4 and 5 in list order and hide 0 to 2. A null
        // list leaves the views as they were.
        if (datas != null) {
            int size = datas.size();
            if (size >= 0) {
                //最大展示6个数据
                size = size > 6 ? 6 : size;
                //如果时间数据过少，需要调整文字的大小
                boolean isBigText = size > 0 && size <= 2;
                //从最后一个位置开始填充
                int textIndex = 5;
                // The count is capped at six first, so with eight entries, entries 6 and 7 are not
                // shown.
                for (int index = size - 1; index >= 0; index--) {
                    ShiqiuGoalEntry entiity = datas.get(index);
                    TextView view = textViews[textIndex];
                    // An entry is red when both its own series and the other team's paired series
                    // peak in that band; otherwise it is black.
                    if (entiity.isCurrent && entiity.isOpposite) {
                        view.setTextColor(redColor);
                    } else {
                        view.setTextColor(blackColor);
                    }
                    view.setText(entiity.text);
                    view.setVisibility(View.VISIBLE);
                    // One or two entries use the larger 52 px size and more entries use 45 px,
                    // both converted to sp.
                    if (isBigText) {
                        view.setTextSize(ScreenUtils.pxToSpValue(52f));
                    } else {
                        view.setTextSize(ScreenUtils.pxToSpValue(45f));
                    }
                    textIndex--;
                }
                // textIndex now points at the last unfilled slot, so every slot up to it is
                // hidden. An empty list hides all six.
                for (int index = 0; index <= textIndex; index++) {
                    textViews[index].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Type 22 row with the four total-count titles and the centre title.
     */
    private View bindShiqiuTitle(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_statistics_shiqiu_title, null);
        }
        ShiqiuTitleItem entity = (ShiqiuTitleItem) getChild(groupPosition, childPosition);
        if (entity != null) {
            ViewHelper.setText(view, R.id.title_left1, entity.titleLeft1);
            ViewHelper.setText(view, R.id.title_left2, entity.titleLeft2);
            ViewHelper.setText(view, R.id.title, entity.title);
            ViewHelper.setText(view, R.id.title_right1, entity.titleRight1);
            ViewHelper.setText(view, R.id.title_right2, entity.titleRight2);
        }
        return view;
    }

    /**
     * Builds the time-band group only when both team arrays are non-empty and equal in length. A
     * first pass finds the highest percentage across bands for each of four series: home scored,
     * home conceded, away scored, away conceded. A second pass adds a band to a chart only when
     * its value equals that peak, and records whether the other team's paired series peaks in the
     * same band. Entries are sorted by band index before the team title and both charts are added.
     */
    public void buildGraphGroups(MatchDetailLiveEntity.MatchDetailLive model, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        if (model != null) {
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveJinShiQiu shiqiu = model.getGl();
            if (shiqiu != null) {
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveJinShiQiu.JinShiQiuUnit[] shiqiuHome = shiqiu.getJSQ_Home();
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveJinShiQiu.JinShiQiuUnit[] shiqiuGuest = shiqiu.getJSQ_Guest();
                // Equal length is required because band i of the home array is paired with band i
                // of the away array.
                if (shiqiuHome != null && shiqiuGuest != null && shiqiuHome.length > 0 && shiqiuGuest.length > 0 && shiqiuHome.length == shiqiuGuest.length) {
                    //最大的数值确定， 球队数据
                    int size = shiqiuHome.length;
                    List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
                    int homeJQMax = 0, homeSQMax = 0, guestJQMax = 0, guestSQMax = 0;
                    MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveJinShiQiu.JinShiQiuUnit homeModel, guestModel;
                    for (int index = 0; index < size; index++) {
                        homeModel = shiqiuHome[index];
                        guestModel = shiqiuGuest[index];
                        //主队
                        int homeJQ = parsePercent(homeModel.getJQ());
                        // For example, home scored values 10%, 30% and 30% give a peak of 30, and
                        // both 30% bands are later added to the left side of the first chart.
                        homeJQMax = homeJQMax >= homeJQ ? homeJQMax : homeJQ;
                        int homeSQ = parsePercent(homeModel.getSQ());
                        homeSQMax = homeSQMax >= homeSQ ? homeSQMax : homeSQ;
                        //客队
                        int guestJQ = parsePercent(guestModel.getJQ());
                        guestJQMax = guestJQMax >= guestJQ ? guestJQMax : guestJQ;
                        int guestSQ = parsePercent(guestModel.getSQ());
                        guestSQMax = guestSQMax >= guestSQ ? guestSQMax : guestSQ;
                    }
                    //球队标题
                    items.add(new BaseTypeItem(28));
                    //第一个图标：主队进球-客队失球
                    ShiqiuGraphItem shiqiuItem = new ShiqiuGraphItem(23, true);
                    // The first chart's captions use the home scored peak on the left and the away
                    // conceded peak on the right.
                    shiqiuItem.maxLeft = homeJQMax;
                    shiqiuItem.maxRight = guestSQMax;
                    //第二张图：主队失球-客队进球
                    ShiqiuGraphItem shiqiuItem2 = new ShiqiuGraphItem(23, false);
                    shiqiuItem2.maxLeft = homeSQMax;
                    shiqiuItem2.maxRight = guestJQMax;
                    //图标数据
                    ShiqiuGoalEntry entiity;
                    boolean isSuccess = false;
                    // Bands where either side is null are skipped here, and no entry is made for
                    // them.
                    for (int index = 0; index < size; index++) {
                        homeModel = shiqiuHome[index];
                        guestModel = shiqiuGuest[index];
                        if (homeModel != null && guestModel != null) {
                            isSuccess = true;
                            //主队
                            boolean homeJQSelf = isGoalAt(homeModel.getJQ(), homeJQMax);
                            // isGoalAt re-parses the text and compares it with the peak, so ties
                            // give several highlighted bands.
                            boolean homeSQSelf = isGoalAt(homeModel.getSQ(), homeSQMax);
                            //客队
                            boolean guestJQOpposite = isGoalAt(guestModel.getJQ(), guestJQMax);
                            boolean guestSQOpposite = isGoalAt(guestModel.getSQ(), guestSQMax);
                            //时间段文字
                            String text = formatMinuteRange(homeModel.getTime());
                            // The band index is stored as the sort key.
                            int minute = index;
                            if (homeJQSelf) {
                                entiity = new ShiqiuGoalEntry();
                                entiity.minute = minute;
                                entiity.text = text;
                                entiity.isCurrent = homeJQSelf;
                                // The left of the first chart pairs home scored with away
                                // conceded, so isOpposite tells whether away conceded also peaks
                                // in this band.
                                entiity.isOpposite = guestSQOpposite;
                                shiqiuItem.leftEvents.add(entiity);
                            }
                            if (homeSQSelf) {
                                entiity = new ShiqiuGoalEntry();
                                entiity.minute = minute;
                                entiity.text = text;
                                entiity.isCurrent = homeSQSelf;
                                entiity.isOpposite = guestJQOpposite;
                                shiqiuItem2.leftEvents.add(entiity);
                            }
                            if (guestJQOpposite) {
                                entiity = new ShiqiuGoalEntry();
                                entiity.minute = minute;
                                entiity.text = text;
                                // For right-side entries the roles swap: isOpposite is the entry's
                                // own flag and isCurrent the paired home flag, so the red rule in
                                // fillGraphViews works the same on both sides.
                                entiity.isOpposite = guestJQOpposite;
                                entiity.isCurrent = homeSQSelf;
                                shiqiuItem2.rightEvents.add(entiity);
                            }
                            if (guestSQOpposite) {
                                entiity = new ShiqiuGoalEntry();
                                entiity.minute = minute;
                                entiity.text = text;
                                entiity.isOpposite = guestSQOpposite;
                                entiity.isCurrent = homeJQSelf;
                                shiqiuItem.rightEvents.add(entiity);
                            }
                        }
                    }
                    // isSuccess stays false when every band has a null side, and then neither the
                    // group nor its children are added.
                    if (isSuccess) {
                        // This group uses the title-only constructor, so its type is whatever that
                        // constructor sets.
                        groups.add(new NormalExpandGroup("四维象限模型"));
                        //组装
                        GraphTimeComparator comparator = new GraphTimeComparator();
                        // Entries are added in band order already; sorting keeps each list ordered
                        // by band index.
                        Collections.sort(shiqiuItem.leftEvents, comparator);
                        Collections.sort(shiqiuItem.rightEvents, comparator);
                        Collections.sort(shiqiuItem2.leftEvents, comparator);
                        Collections.sort(shiqiuItem2.rightEvents, comparator);
                        items.add(shiqiuItem);
                        items.add(shiqiuItem2);
                        childItems.add(items);
                    }
                }
            }
        }
    }


    /**
     * Turns a band such as 76-90 into 76'-90'. An empty input, or one that does not split on the
     * dash into exactly two parts, returns null. String.split drops trailing empty parts, so 90-
     * also returns null.
     */
    public String formatMinuteRange(String model) {
        if (!TextUtils.isEmpty(model)) {
            String[] split = model.split(dashSign);
            if (split != null && split.length == 2) {
                return split[0] + quoteSign + dashSign + split[1] + quoteSign;
            }
        }
        return null;
    }

    /**
     * A zero peak means no data, so no band counts as a peak. Otherwise every band equal to the
     * peak counts, including ties.
     */
    private boolean isGoalAt(String text, int max) {
        if (max == 0) {
            return false;
        }
        int value = parsePercent(text);
        return max == value;
    }

    /**
     * Only text ending in % is parsed; anything else counts as 0. The rest goes through
     * Integer.parseInt, which throws NumberFormatException for text such as 12.5% or a bare %.
     */
    private int parsePercent(String text) {
        if (!TextUtils.isEmpty(text) && text.endsWith(percentSign)) {
            text = text.substring(0, text.length() - 1);
            return Integer.parseInt(text);
        } else {
            return 0;
        }
    }

    /**
     * Type 24 row for one result pattern: its label in the centre, the home team's home and away
     * counts on the left, and the away team's home and away counts on the right.
     */
    private View bindShiqiuStat(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_statistics_shiqiu, null);
        }
        HalfResultItem entitiy = (HalfResultItem) getChild(groupPosition, childPosition);
        if (entitiy != null) {
            MatchDetailLiveEntity.MatchDetailLive.AllHalfResultCount.AllHalfResultCountItem model = entitiy.countItem;
            // Counts are concatenated with an empty string to turn the numbers into text.
            ViewHelper.setText(view, R.id.data_left1, model.homeTeamHomeScene + "");
            ViewHelper.setText(view, R.id.data_left2, model.homeTeamAwayScene + "");

            ViewHelper.setText(view, R.id.data, model.countType);

            ViewHelper.setText(view, R.id.data_right1, model.awayTeamHomeScene + "");
            ViewHelper.setText(view, R.id.data_right2, model.awayTeamAwayScene + "");
        }
        return view;
    }

    /**
     * Adds the half-time/full-time group when the count map is non-empty. It holds a title row
     * whose four labels carry the column totals, rows for the nine patterns in a fixed key order,
     * and a spacer. Totals cover every map entry, including keys outside the nine, and a missing
     * key gets no row.
     */
    public void buildHalfResultGroups(MatchDetailLiveEntity.MatchDetailLive model, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        if (model != null) {
            MatchDetailLiveEntity.MatchDetailLive.AllHalfResultCount resultCount = model.allHalfResultCount;
            if (resultCount != null) {
                HashMap<String, MatchDetailLiveEntity.MatchDetailLive.AllHalfResultCount.AllHalfResultCountItem> maps = resultCount.mCountItems;
                if (maps != null && maps.size() > 0) {
                    // The group is added before the children are built; both lists still grow by
                    // one item each.
                    groups.add(new NormalExpandGroup("半/全场胜负统计", "（近两赛季）"));
                    List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
                    ShiqiuTitleItem titleItem = new ShiqiuTitleItem(22);
                    items.add(titleItem);
                    int homeHomeSum = 0;
                    int homeAwaySum = 0;
                    int awayHomeSum = 0;
                    int awayAwaySum = 0;
                    MatchDetailLiveEntity.MatchDetailLive.AllHalfResultCount.AllHalfResultCountItem entity = null;
                    // Summing does not depend on order, so plain HashMap iteration is fine here.
                    for (String key : maps.keySet()) {
                        entity = maps.get(key);
                        if (entity != null) {
                            //主，主；
                            homeHomeSum += entity.homeTeamHomeScene;
                            //主，客；
                            homeAwaySum += entity.homeTeamAwayScene;
                            //客，主；
                            awayHomeSum += entity.awayTeamHomeScene;
                            //客，客；
                            awayAwaySum += entity.awayTeamAwayScene;
                        }
                    }
                    // Totals are filled in after the loop because the title row was already added
                    // first. For example, home-at-home counts 3 and 2 give the label 主场(5).
                    titleItem.titleLeft1 = "主场(" + homeHomeSum + ")";
                    titleItem.titleLeft2 = "客场(" + homeAwaySum + ")";
                    titleItem.titleRight1 = "主场(" + awayHomeSum + ")";
                    titleItem.titleRight2 = "客场(" + awayAwaySum + ")";
                    //添加数据，固定优先顺序添加
                    addHalfResultItem(items, maps.get("半胜/全胜"));
                    addHalfResultItem(items, maps.get("半胜/全平"));
                    addHalfResultItem(items, maps.get("半胜/全负"));
                    addHalfResultItem(items, maps.get("半平/全胜"));
                    addHalfResultItem(items, maps.get("半平/全平"));
                    addHalfResultItem(items, maps.get("半平/全负"));
                    addHalfResultItem(items, maps.get("半负/全胜"));
                    addHalfResultItem(items, maps.get("半负/全平"));
                    addHalfResultItem(items, maps.get("半负/全负"));
                    //空线
                    items.add(new BaseTypeItem(14));
                    childItems.add(items);
                }
            }
        }
    }

    /**
     * Keys absent from the map give null here and are skipped.
     */
    private void addHalfResultItem(List<BaseTypeItem> items, MatchDetailLiveEntity.MatchDetailLive.AllHalfResultCount.AllHalfResultCountItem model) {
        if (model != null) {
            items.add(new HalfResultItem(24, model));
        }
    }

    /**
     * Static title layout for the skill analysis rows (type 25).
     */
    private View bindSkillAnalysisTitle(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_skill_analysis_title, null);
        }
        return view;
    }

    /**
     * Type 26 row with left, centre and right texts from a SkillAnalysisItem.
     */
    private View bindSkillAnalysis(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.match_detail_live_skill_analysis, null);
        }
        SkillAnalysisItem entiity = (SkillAnalysisItem) getChild(groupPosition, childPosition);
        if (entiity != null) {
            ViewHelper.setText(view, R.id.home_skill, entiity.leftText);
            ViewHelper.setText(view, R.id.skill, entiity.centerText);
            ViewHelper.setText(view, R.id.away_skill, entiity.rightText);
        }
        return view;
    }

    /**
     * Builds the statistics overview group only when matchInfo is set, MatchUtils reports the
     * match as started and statistics exist. Stats are picked by type id, and a later duplicate id
     * replaces an earlier one. The group holds the summary row, three pair rows (shots with yellow
     * cards, shots on target with red cards, shots off target with corners) and a spacer. Missing
     * stats get placeholders so each row still renders.
     */
    public void buildStatisticsGroups(MatchDetailLiveEntity.MatchDetailLive model, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childItems) {
        if (model != null && matchInfo != null) {
            //添加技术统计
            MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics[] statistics = model.getStatistics();
            // The match state comes from matchInfo, so a stale matchInfo can hide or show the
            // group.
            boolean isMatchStart = MatchUtils.isMatchStarted(matchInfo.getMatchState());
            if (isMatchStart && statistics != null && statistics.length > 0) {
                groups.add(new NormalExpandGroup("数据总概",0));
                List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics data;
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics bas1 = null;
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics bas2 = null;
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics bas3 = null;
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics bas4 = null;
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics bas5 = null;
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics bas6 = null;
                //控球率
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics data10 = null;
                //进攻
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics data11 = null;
                //取值(进攻，黄牌，角球，射正)
                for (int index = 0; index < statistics.length; index++) {
                    data = statistics[index];
                    if (data != null) {
                        int typeId = data.getType_id();
                        // Ids not listed are ignored.
                        switch (typeId) {
                            //射门
                            case 3:
                                bas2 = data;
                                break;
                            //射正
                            case 4:
                                bas3 = data;
                                break;
                            //角球
                            case 6:
                                bas6 = data;
                                break;
                            //黄牌
                            case 11:
                                bas4 = data;
                                break;
                            //红牌
                            case 13:
                                bas5 = data;
                                break;
                            case 14:
                                data10 = data;
                                break;
                            //进攻
                            case 43:
                                data11 = data;
                                break;
                            //危险进攻
                            case 44:
                                bas1 = data;
                                break;
                        }
                    }
                }
                // Ids 14, 43 and 44 feed the summary rings. Any of the three may be null, and
                // bindClashRadio then shows placeholders for that ring.
                StatisticsTotalItem entiity = new StatisticsTotalItem(32,data10,data11,bas1);
                items.add(entiity);
                //射门
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics shootStat = bas2;
                // A missing shots stat becomes a placeholder with type id -1, which
                // bindStatisticsPair draws as an empty bar that keeps its name.
                if (shootStat == null) {
                    shootStat = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
                    shootStat.setType_id(-1);
                }
                // The display name is set here even on a real stat, overwriting the one from the
                // response.
                shootStat.setType_name("射门");
                //黄牌
                if (bas4 == null) {
                    // Missing card or corner stats keep their type id so the right icon is chosen,
                    // and isEmptyData makes the numbers show placeholders.
                    bas4 = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
                    bas4.setType_id(11);
                    bas4.isEmptyData = true;
                }
                // Shots drive the central bar and yellow cards the outer numbers.
                items.add(new StatisticsPairItem(33,shootStat, bas4));
                //射正
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics shotOnTargetStat = bas3;
                if (shotOnTargetStat == null) {
                    shotOnTargetStat = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
                    shotOnTargetStat.setType_id(-1);
                }
                shotOnTargetStat.setType_name("射正");
                //红牌
                if (bas5 == null) {
                    bas5 = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
                    bas5.setType_id(13);
                    bas5.isEmptyData = true;
                }
                // Shots on target drive the bar and red cards the outer numbers.
                items.add(new StatisticsPairItem(33,shotOnTargetStat, bas5));
                //射偏 = 射门 - 射正，仅在两者都有数据时计算
                MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics bas7 = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
                bas7.setType_name("射偏");
                // Off target is shots minus shots on target for each side, computed only when both
                // exist. For example, shots 12 and 7 with 5 and 3 on target give 7 and 4.
                // Otherwise the row is a -1 placeholder.
                if (bas2 != null && bas3 != null) {
                    bas7.setType_id(2);
                    bas7.setHome_value(bas2.getHome_value() - bas3.getHome_value());
                    bas7.setAway_value(bas2.getAway_value() - bas3.getAway_value());
                } else {
                    bas7.setType_id(-1);
                }
                //角球
                if (bas6 == null) {
                    bas6 = new MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics();
                    bas6.setType_id(6);
                    bas6.isEmptyData = true;
                }
                // Off target drives the bar and corners the outer numbers.
                items.add(new StatisticsPairItem(33,bas7, bas6));
                //空线
                items.add(new BaseTypeItem(14));
                childItems.add(items);
            }
        }
    }
    /**
     * Rebuilds every group from one response. The call order below sets the order of the groups on
     * screen. Nothing changes when the model or its data is null.
     */
    public void loadData(MatchDetailLiveEntity model){
        if(model != null){
            MatchDetailLiveEntity.MatchDetailLive data = model.getData();
            if(data != null){
                //批量添加
                ArrayList<BaseExpandGroup> groups = new ArrayList<BaseExpandGroup>();
                // Fresh lists on every call, so groups from an earlier load are never mixed in;
                // only the odds snapshot and score fields carry over.
                ArrayList<List<BaseTypeItem>> childItems = new ArrayList<List<BaseTypeItem>>();
                /*******************************数据添加*********************************************************/
                //技术统计
                buildStatisticsGroups(data,groups,childItems);
                //赔率构建
                buildOddsGroups(data, groups, childItems);
                //射球图
                buildGraphGroups(data, groups, childItems);
                //技术分析
                buildSkillGroups(data, groups, childItems);
                //比赛事件
                buildEventGroups(data, groups, childItems);
                //阵容
                buildLineupGroups(data, groups, childItems);
                //比赛胜负统计
                buildHalfResultGroups(data,groups,childItems);
                // Both lists are handed to setData together, after every builder has run.
                setData(groups, childItems);
            }
        }
    }

    //赔率
    public static class OddsItem extends BaseTypeItem {
        /**
         * Null for the header row. The pre-match and in-play binders read it and skip filling when
         * it is null.
         */
        public MatchDetailLiveEntity.MatchDetailLive.Odds odds;

        public OddsItem(int type, MatchDetailLiveEntity.MatchDetailLive.Odds odds) {
            super(type);
            this.odds = odds;
        }

        public OddsItem(int type, boolean isLastInType, MatchDetailLiveEntity.MatchDetailLive.Odds odds) {
            super(type, isLastInType);
            this.odds = odds;
        }
    }

    //角球大小赔率
    public static class CornerDaXiaoItem extends BaseTypeItem {
        /**
         * Data for the single corner over/under row.
         */
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsDaXiao cornerDaXiao;

        public CornerDaXiaoItem(int type, boolean isLastInType, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsDaXiao cornerDaXiao) {
            super(type, isLastInType);
            this.cornerDaXiao = cornerDaXiao;
        }
    }

    //角球让分赔率
    public static class CornerRfItem extends BaseTypeItem {
        /**
         * Data for the single corner handicap row.
         */
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsRf cornerRf;

        public CornerRfItem(int type, boolean isLastInType, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveCornerOdds.MatchDetailLiveCornerOddsRf cornerRf) {
            super(type, isLastInType);
            this.cornerRf = cornerRf;
        }
    }
    //比赛事件
    public static class EventItem extends BaseTypeItem {
        /**
         * homeCount and awayCount hold the running score including this event. The two-argument
         * constructor below leaves them at zero, for the start and end markers.
         */
        public EventItem(int type, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent event, int homeCount, int awayCount) {
            super(type);
            this.event = event;
            this.homeCount = homeCount;
            this.awayCount = awayCount;
        }

        public EventItem(int type, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent event) {
            super(type);
            this.event = event;
        }

        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveEvent event;
        private int homeCount;
        private int awayCount;
    }

    //技术统计
    public static class SkillStatItem extends BaseTypeItem {
        /**
         * The percent pair comes from a response row and is drawn as the first bar pair or the
         * ratio ring. The value pair comes from jt and is drawn as the second bar pair or the
         * rings. Texts default to 0, so a side that is never filled still reads 0.
         */
        private String label;
        private String homeDataText = "0";
        private String awayDataText = "0";
        private int homePercent = 0;
        private int awayPercent = 0;

        private String homeValueText = "0";
        private String awayValueText = "0";
        private float homeValue = 0;
        private float awayValue = 0;

        public SkillStatItem(int type) {
            super(type);
        }
    }

    //技术 分析
    public static class TechAnalyzeItem extends BaseTypeItem {
        /**
         * Wraps a response row for types 18 and 21. bindSkillTech parses its strings, while
         * bindSkillNormal shows them as they are.
         */
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze analyze;

        public TechAnalyzeItem(int type, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveTechnologyAnalyze analyze) {
            super(type);
            this.analyze = analyze;
        }
    }
    //阵容
    public static class LineupItem extends BaseTypeItem {
        /**
         * Fixed type 16. Either side may be null.
         */
        public LineupItem(MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup homeLineup, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup awayLineup) {
            super(16);
            this.homeLineup = homeLineup;
            this.awayLineup = awayLineup;
        }

        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup homeLineup;
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveLineup.MatchLineup awayLineup;
    }

    //阵容标题
    public static class LineupTitleItem extends BaseTypeItem {
        /**
         * Fixed type 15, with team names taken from matchInfo when built.
         */
        public LineupTitleItem(String homeTeam, String awayTeam) {
            super(15);
            this.homeTeam = homeTeam;
            this.awayTeam = awayTeam;
        }

        public String homeTeam;
        public String awayTeam;
    }
    //进失球时间段图
    public static class ShiqiuGraphItem extends BaseTypeItem
    {
        /**
         * True for the first chart (home scored against away conceded) and false for the second.
         * leftEvents and rightEvents hold the peak bands for each side, and maxLeft and maxRight
         * hold their peak percentages.
         */
        boolean isHomeSide;
        private List<ShiqiuGoalEntry> leftEvents = new ArrayList<ShiqiuGoalEntry>();
        private List<ShiqiuGoalEntry> rightEvents = new ArrayList<ShiqiuGoalEntry>();
        private int maxLeft;
        private int maxRight;
        public ShiqiuGraphItem(int type,boolean isHomeSide){
            super(type);
            this.isHomeSide = isHomeSide;
        }
    }
    /**
     * Raw Comparator that orders entries by ascending band index. Subtraction cannot overflow here
     * because the index is a small array position.
     */
    public static class GraphTimeComparator implements Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            return compareByMinute((ShiqiuGoalEntry)o1,(ShiqiuGoalEntry)o2);
        }
        public int compareByMinute(ShiqiuGoalEntry lhs, ShiqiuGoalEntry rhs) {
            // Negative when lhs has the lower band index, so sorting is ascending.
            return lhs.minute - rhs.minute;
        }
    }
    //时间段数据
    public static class ShiqiuGoalEntry {
        /**
         * minute holds the band index used for sorting and text the label from formatMinuteRange.
         * isCurrent and isOpposite tell whether this side and the paired side peak in the band.
         */
        int minute;
        String text;
        boolean isCurrent = false;
        boolean isOpposite = false;
    }
    //射球标题
    public static class ShiqiuTitleItem extends BaseTypeItem{
        /**
         * Labels are assigned after construction by buildHalfResultGroups.
         */
        public ShiqiuTitleItem(int type) {
            super(type);
        }
        public String title;
        public String titleLeft1;
        public String titleLeft2;
        public String titleRight1;
        public String titleRight2;
    }
    public static class HalfResultItem extends BaseTypeItem{
        /**
         * Wraps one half/full-time count entry for a type 24 row.
         */
        public HalfResultItem(int type, MatchDetailLiveEntity.MatchDetailLive.AllHalfResultCount.AllHalfResultCountItem countItem) {
            super(type);
            this.countItem = countItem;
        }

        public MatchDetailLiveEntity.MatchDetailLive.AllHalfResultCount.AllHalfResultCountItem countItem;
    }
    //分析
    public static class SkillAnalysisItem extends BaseTypeItem{
        /**
         * The type is fixed at 0 by this constructor.
         */
        protected SkillAnalysisItem(){
            super(0);
        }
        String leftText;
        String centerText;
        String rightText;
    }
    //标题数据
    public static class SectionTitleItem extends BaseTypeItem{
        /**
         * The type is fixed at 0 by this constructor.
         */
        protected SectionTitleItem(){
            super(0);
        }
        String title;
    }

    /**
     * Holds the three stats shown as rings in the type 32 summary row. Any of them may be null.
     */
    public static class StatisticsTotalItem extends BaseTypeItem{
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics controlStat;
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics attackStat;
        public MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics dangerousStat;
        public StatisticsTotalItem(int type,MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics controlStat, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics attackStat, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics dangerousStat) {
            super(type);
            this.controlStat = controlStat;
            this.attackStat = attackStat;
            this.dangerousStat = dangerousStat;
        }
    }
    public static class StatisticsPairItem extends BaseTypeItem{
        /**
         * clashStat drives the central bar and its labels, while dataStat drives the outer numbers
         * and the icon.
         */
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics clashStat;
        MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics dataStat;

        public StatisticsPairItem(int type,MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics clashStat, MatchDetailLiveEntity.MatchDetailLive.MatchDetailLiveStatistics dataStat) {
            super(type);
            this.clashStat = clashStat;
            this.dataStat = dataStat;
        }
    }

}
