/*
 * Feeds a sticky-header expandable list on a basketball match live page. setExtra hands a
 * live-data entity to buildGroups, whose add...Group helpers turn odds, text commentary, quarter
 * scores, high/low scoring periods, team statistics and player statistics into parallel lists of
 * group headers and typed child items, then pass both lists to setData. getChildView later
 * switches on each child's type constant and binds the matching layout from the precomputed item
 * fields. Match id, status, names and logos are read from the BasketballParams given to setParams,
 * so params should be set before data arrives. The lastOdds field keeps the previous odds snapshot
 * between rebuilds, so colours and change highlights come from the difference between two
 * payloads.
 */
package com.pelnetro.jihai.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BasketballLiveOddsDetailActivity;
import com.pelnetro.jihai.activity.match.BasketballTextLiveDetailActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity.OddsTrend;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.entity.json.BasketballDetailLiveEntity;
import com.pelnetro.jihai.entity.json.BasketballDetailLiveEntity.BasketballDetailLiveData;
import com.pelnetro.jihai.entity.json.BasketballDetailLiveEntity.LiveLetBallOdds;
import com.pelnetro.jihai.entity.json.BasketballDetailLiveEntity.LiveScoreSummary;
import com.pelnetro.jihai.entity.json.BasketballDetailLiveEntity.LiveSizeOdds;
import com.pelnetro.jihai.entity.json.BasketballDetailLiveEntity.PlayerTechnicalItem;
import com.pelnetro.jihai.entity.json.BasketballDetailLiveEntity.ScoreGainLossItem;
import com.pelnetro.jihai.entity.json.BasketballDetailLiveEntity.ScoreMaxMinItem;
import com.pelnetro.jihai.entity.json.BasketballDetailLiveEntity.TeamTechnicalItem;
import com.pelnetro.jihai.entity.json.BasketballTextLiveItem;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.StickyTopExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 篮球直播列表适配器
 *
 */

public class BasketballLiveListAdapter extends BasketballGroupAdapter {

    /**
     * Context handed to the activity launches and analytics events fired from the click listeners.
     */
    private Context context;
    /**
     * Colours are resolved once here so binding does not look up resources for every row; red,
     * green and black are the rise, fall and unchanged colours for odds, and red and green also
     * tag home and away commentary rows.
     */
    private final int redColor;
    private final int greenColor;
    private final int blueColor;
    private final int blackColor;
    private final int transparentColor;
    private final int oddsChangeBgColor;
    private final int divideLineColor;
    private final int whiteColor;
    private final int playerItemBgColor;
    /**
     * Created in the constructor and bound to the Looper of the constructing thread, so the
     * delayed reset in resetOddsColors runs on that thread, which must be the one that owns the
     * list's views.
     */
    private Handler handler;
    /**
     * Null until setParams is called; every getter below falls back to an empty string or 0 while
     * it is null.
     */
    private BasketballParams params;

    // 表示数据类型的常量
    private static final int ODDS = 0;
    /**
     * Child view types 0 to 8, one per layout in getChildView; ODDS and TEXT_LIVE double as the
     * two group types, and every other group header is created with type 0.
     */
    private static final int TEXT_LIVE = 1;
    private static final int SCORE_SUMMARY = 2;
    private static final int MAX_MIN_SCORE = 3;
    private static final int TEAM_TECHNICAL = 4;
    private static final int PLAYER_SUMMARY = 5;
    private static final int TEAM_LOGO = 6;
    private static final int PLAYER_TITLE = 7;
    private static final int PLAYER_ITEM = 8;

    /**
     * Only resolves colours and creates the handler; match data and params arrive later through
     * setExtra and setParams.
     */
    public BasketballLiveListAdapter(Context context) {
        this.context = context;

        // 预加载颜色值
        redColor = CommonUtils.getColor(R.color.text_red_color);
        greenColor = CommonUtils.getColor(R.color.text_green_color);
        blueColor = CommonUtils.getColor(R.color.text_blue_color);
        blackColor = CommonUtils.getColor(R.color.text_black_color);
        transparentColor = CommonUtils.getColor(R.color.transparent);
        oddsChangeBgColor = CommonUtils.getColor(R.color.basketball_odds_change_bg_color);
        divideLineColor = CommonUtils.getColor(R.color.divide_line);
        whiteColor = CommonUtils.getColor(R.color.white);
        playerItemBgColor = CommonUtils.getColor(R.color.basketball_player_item_bg_color);

        handler = new Handler();
    }

    /**
     * Two group types suffice because the headers created in the add...Group helpers use only ODDS
     * (0) and TEXT_LIVE (1); the score summary, max/min, team and player groups all reuse 0.
     */
    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    /**
     * 设置'文字直播'分组的'查看更多'按钮的事件。
     */
    @Override
    protected void onBindGroup(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // The superclass binds first, then the switch adjusts the middle area: only the text-live
        // header shows it with a more button, while type-0 groups, which include every group other
        // than text live, hide it. Setting visibility explicitly in both branches makes the result
        // independent of what the view showed before.
        super.onBindGroup(groupPosition, isExpanded, view, parent);
        switch (getGroupType(groupPosition)) {
            case TEXT_LIVE:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.VISIBLE);
                bindMoreButton(groupPosition, isExpanded, view, parent);
                break;

            case ODDS:
                ViewHelper.setViewVisibility(view, R.id.group_middle, View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * 生成粘顶的Group
     */
    @Override
    protected void onBindStickyHeader(StickyTopExpandableListView parent, View header,
                                      int groupPosition, int groupViewType, int header_state, boolean expanded) {
        // Mirrors onBindGroup for the pinned copy of the header; for type-0 groups it also clears
        // the list's click views with three nulls, and for text live it rebinds the more button on
        // the header view with no parent.
        super.onBindStickyHeader(parent, header, groupPosition, groupViewType, header_state, expanded);
        switch (getGroupType(groupPosition)) {
            case TEXT_LIVE:
                ViewHelper.setViewVisibility(header, R.id.group_middle, View.VISIBLE);
                bindMoreButton(groupPosition, expanded, header, null);
                break;

            case ODDS:
                ViewHelper.setViewVisibility(header, R.id.group_middle, View.GONE);
                parent.setClickViews(null, null, null);
                break;

            default:
                break;
        }
    }

    /**
     * Sets the label and attaches a new listener on every bind, replacing any earlier one; parent
     * is not read. Event id, status and short names are fetched from params when the button is
     * clicked, not when it is bound, so a later setParams call is reflected.
     */
    private void bindMoreButton(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ViewHelper.setTextOrGone(view, R.id.tv_group_details, "查看更多");
        View moreButton = ViewHelper.findView(view, R.id.tv_group_details);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasketballTextLiveDetailActivity.start(context, getEventId(), getEventStatus(),
                        getHomeShortName(), getAwayShortName());
                MobclickAgent.onEvent(context, "basketball_detail_text_live_more");
            }
        });
    }

    /**
     * Nine child types matching constants 0 to 8; getChildView needs a case for each value in that
     * range.
     */
    @Override
    public int getChildTypeCount() {
        return 9;
    }

    /**
     * 根据getChildType返回的类型值，对适应类型的View填充数据。
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Each branch casts getChild to the item class that the matching add...Group helper stored
        // with that constant, so a type constant and its item class must change together. An
        // unknown type falls through and returns convertView unchanged, which may be null.
        switch (getChildType(groupPosition, childPosition)) {
            case ODDS:
                convertView = getOddsView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case TEXT_LIVE:
                convertView = getTextLiveView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case SCORE_SUMMARY:
                convertView = getScoreSummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case MAX_MIN_SCORE:
                convertView = getMaxMinView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case TEAM_TECHNICAL:
                convertView = getTeamDataView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            case PLAYER_SUMMARY:
                convertView = getPlayerSummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case TEAM_LOGO:
                convertView = getTeamLogoView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case PLAYER_TITLE:
                convertView = getTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case PLAYER_ITEM:
                convertView = getPlayerItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;

            default:
                break;
        }
        return convertView;
    }

    private View getOddsView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Layouts are inflated without a parent and only when no recycled view is given; every
        // bind below overwrites the fields it uses so recycled rows show the current data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_immediate_odds, null);
        }

        // Colours and change flags were precomputed in addOddsGroup; this method only copies them
        // onto views.
        OddsItem item = (OddsItem) getChild(groupPosition, childPosition);
        if (item != null) {
            BasketballDetailLiveEntity.LiveLetBallOdds letOdds = item.letOdds;
            BasketballDetailLiveEntity.LiveSizeOdds sizeOdds = item.sizeOdds;
            // Opening values use fixed styling (plain text, line in black), while the three
            // current values take the trend colours stored on the item, one colour field per
            // value.
            if (letOdds != null) {
                // 设置即时让球初盘 初盘主队水位
                ViewHelper.setDecimalText(convertView, R.id.tv_let_first_home_odds, letOdds.getFirst_home_odds());
                // 初盘盘口
                ViewHelper.setFloatTextWithColor(convertView, R.id.tv_let_first_odds, letOdds.getFirst_odds(), blackColor);
                // 设置即时让球初盘客队水位
                ViewHelper.setDecimalText(convertView, R.id.tv_let_first_away_odds, letOdds.getFirst_away_odds());
                // 设置即时让球即时主队水位
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_let_immediate_home_odds, letOdds.getHome_odds(), item.letHomeColor);
                // 即时盘口
                ViewHelper.setFloatTextWithColor(convertView, R.id.tv_let_immediate_odds, letOdds.getOdds(), item.letColor);
                // 设置即时让球即时客队水位
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_let_immediate_away_odds, letOdds.getAway_odds(), item.letAwayColor);
            }

            // Same rule for the totals block: opening line in black, current big, line and small
            // coloured by bigColor, totalColor and smallColor.
            if (sizeOdds != null) {
                // 设置大小球即时初盘大球水位
                ViewHelper.setDecimalText(convertView, R.id.tv_total_first_big_odds, sizeOdds.getFirst_big_odds());
                // 初盘盘口
                ViewHelper.setFloatTextWithColor(convertView, R.id.tv_total_first_odds, sizeOdds.getFirst_odds(), blackColor);
                // 设置大小球即时初盘小球水位
                ViewHelper.setDecimalText(convertView, R.id.tv_total_first_small_odds, sizeOdds.getFirst_small_odds());
                // 设置大小球即时即时大球水位
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_total_immediate_big_odds, sizeOdds.getBig_odds(), item.bigColor);
                // 即时盘口
                ViewHelper.setFloatTextWithColor(convertView, R.id.tv_total_immediate_odds, sizeOdds.getOdds(), item.totalColor);
                // 设置大小球即时即时小球水位
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_total_immediate_small_odds, sizeOdds.getSmall_odds(), item.smallColor);
            }

            // Each of the six current cells gets either the highlight or transparent on every
            // bind, so a recycled view's background reflects this item's flags at bind time.
            if (item.letHomeChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_home_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_home_odds, transparentColor);
            }

            if (item.letChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_odds, transparentColor);
            }

            if (item.letAwayChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_away_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_away_odds, transparentColor);
            }

            if (item.bigChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_big_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_big_odds, transparentColor);
            }

            if (item.totalChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_odds, transparentColor);
            }

            if (item.smallChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_small_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_small_odds, transparentColor);
            }

            // When at least one value moved, one delayed reset is scheduled for this view; the
            // highlight therefore lasts about four seconds after binding, and a rebind with
            // changes before then schedules another reset.
            if (item.letHomeChanged || item.letChanged || item.letAwayChanged ||
                    item.bigChanged || item.totalChanged || item.smallChanged) {
                resetOddsColors(convertView);
            }

            // Tapping either block opens the odds detail screen for the current event id; the
            // handicap block passes 0 and the totals block passes 2 as the last argument, and each
            // fires its own analytics event.
            LinearLayout letView = (LinearLayout) ViewHelper.findView(convertView, R.id.linear_let_odds);
            LinearLayout totalView = (LinearLayout) ViewHelper.findView(convertView, R.id.linear_total_odds);
            letView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasketballLiveOddsDetailActivity.start(context, getEventId(), 0);
                    MobclickAgent.onEvent(context, "basketball_detail_immediate_odds_let");
                }
            });
            totalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasketballLiveOddsDetailActivity.start(context, getEventId(), 2);
                    MobclickAgent.onEvent(context, "basketball_detail_immediate_odds_total");
                }
            });
        }
        return convertView;
    }

    /**
     * Posts one Runnable that, 4000 ms later on the handler's thread, sets all six current-odds
     * cells of itemView back to transparent, whichever of them had changed.
     */
    private void resetOddsColors(final View itemView) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewHelper.setBackgroundColor(itemView, R.id.tv_let_immediate_home_odds, transparentColor);
                ViewHelper.setBackgroundColor(itemView, R.id.tv_let_immediate_odds, transparentColor);
                ViewHelper.setBackgroundColor(itemView, R.id.tv_let_immediate_away_odds, transparentColor);
                ViewHelper.setBackgroundColor(itemView, R.id.tv_total_immediate_big_odds, transparentColor);
                ViewHelper.setBackgroundColor(itemView, R.id.tv_total_immediate_odds, transparentColor);
                ViewHelper.setBackgroundColor(itemView, R.id.tv_total_immediate_small_odds, transparentColor);
            }
        }, 4000);
    }

    /**
     * Shows at most the first five entries of the single TextLiveItemGroup child; entries beyond
     * the fifth are not displayed in this row.
     */
    private View getTextLiveView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_text_live_item, null);
        }
        TextLiveItemGroup group = (TextLiveItemGroup) getChild(groupPosition, childPosition);
        if (group != null) {
            // 默认都不显示
            ViewHelper.setViewVisibility(convertView, R.id.linear_live_first, View.GONE);
            // All five rows are hidden first so a recycled view that showed more entries shrinks
            // to the current count.
            ViewHelper.setViewVisibility(convertView, R.id.linear_live_second, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.linear_live_third, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.linear_live_four, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.linear_live_five, View.GONE);

            List<BasketballTextLiveItem> dataList = group.textItems;
            // With a missing or empty list the row stays blank, all five slots hidden.
            if (dataList == null || dataList.size() <= 0) {
                return convertView;
            }

            // 有多少个item的话就显示多少个（最多显示5个）
            int size = dataList.size();

            // 第一个文字直播显示
            ViewHelper.setViewVisibility(convertView, R.id.linear_live_first, View.VISIBLE);
            // Divider rule: the lowest visible row gets the text_live_line_more drawable, and each
            // time a further row is shown the divider above it switches to the plain divider
            // colour. Example with 3 entries: dividers one and two end as the colour, divider
            // three as the drawable, rows four and five stay hidden.
            ViewHelper.setBackgroundRes(convertView, R.id.view_live_first_divider, R.drawable.text_live_line_more);
            bindTextLiveItem(convertView, R.id.tv_live_first_knob, R.id.tv_live_first_time,
                    R.id.tv_live_first_flag, R.id.tv_live_first_content, dataList.get(0));

            // 比赛被完成后，第一个小圆点改变状态
            if (BasketballUtils.isFinished(getEventStatus())) {
                // Only the first entry's dot depends on status: the end image once
                // BasketballUtils.isFinished accepts the status, otherwise the normal point image;
                // the other rows' dots keep whatever the layout defines.
                ViewHelper.setImageRes(convertView, R.id.iv_live_first_point, R.drawable.text_live_point_end);
            } else {
                ViewHelper.setImageRes(convertView, R.id.iv_live_first_point, R.drawable.text_live_point);
            }

            // Nested checks reveal rows in order, so row n is bound only when size exceeds n minus
            // 1; a list of 7 still fills exactly five rows.
            if (size > 1) {
                // 第二个文字直播显示
                ViewHelper.setViewVisibility(convertView, R.id.linear_live_second, View.VISIBLE);
                ViewHelper.setBackgroundRes(convertView, R.id.view_live_first_divider, R.color.basketball_text_live_divider_color);
                ViewHelper.setBackgroundRes(convertView, R.id.view_live_second_divider, R.drawable.text_live_line_more);
                bindTextLiveItem(convertView, R.id.tv_live_second_knob, R.id.tv_live_second_time,
                        R.id.tv_live_second_flag, R.id.tv_live_second_content, dataList.get(1));

                if (size > 2) {
                    // 第三个文字直播显示
                    ViewHelper.setViewVisibility(convertView, R.id.linear_live_third, View.VISIBLE);
                    ViewHelper.setBackgroundRes(convertView, R.id.view_live_second_divider, R.color.basketball_text_live_divider_color);
                    ViewHelper.setBackgroundRes(convertView, R.id.view_live_third_divider, R.drawable.text_live_line_more);
                    bindTextLiveItem(convertView, R.id.tv_live_third_knob, R.id.tv_live_third_time,
                            R.id.tv_live_third_flag, R.id.tv_live_third_content, dataList.get(2));

                    if (size > 3) {
                        // 第四个文字直播显示
                        ViewHelper.setViewVisibility(convertView, R.id.linear_live_four, View.VISIBLE);
                        ViewHelper.setBackgroundRes(convertView, R.id.view_live_third_divider, R.color.basketball_text_live_divider_color);
                        ViewHelper.setBackgroundRes(convertView, R.id.view_live_four_divider, R.drawable.text_live_line_more);
                        bindTextLiveItem(convertView, R.id.tv_live_four_knob, R.id.tv_live_four_time,
                                R.id.tv_live_four_flag, R.id.tv_live_four_content, dataList.get(3));

                        if (size > 4) {
                            // 第五个文字直播显示
                            ViewHelper.setViewVisibility(convertView, R.id.linear_live_five, View.VISIBLE);
                            ViewHelper.setBackgroundRes(convertView, R.id.view_live_four_divider, R.color.basketball_text_live_divider_color);
                            ViewHelper.setBackgroundRes(convertView, R.id.view_live_five_divider, R.drawable.text_live_line_more);
                            bindTextLiveItem(convertView, R.id.tv_live_five_knob, R.id.tv_live_five_time,
                                    R.id.tv_live_five_flag, R.id.tv_live_five_content, dataList.get(4));
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Binds one commentary entry into the four views whose ids are passed in, letting the five row
     * slots share this code.
     */
    private void bindTextLiveItem(View view, int knobResId, int timeResId, int flagResId, int contentResId, BasketballTextLiveItem item) {
        // The period label comes from BasketballUtils.getPeriodName applied to the entry's
        // match_state, and the time goes through setTextOrInvisible rather than setText.
        ViewHelper.setText(view, knobResId, BasketballUtils.getPeriodName(item.getMatch_state()));
        ViewHelper.setTextOrInvisible(view, timeResId, item.getLast_time());
        // The flag is made visible first and hidden again only for types other than 1 and 2, so a
        // slot left invisible by a previous bind reappears when needed. Type 1 shows the home
        // short name in red, type 2 the away short name in green.
        ViewHelper.setViewVisibility(view, flagResId, View.VISIBLE);
        if (item.getType() == 1) {
            ViewHelper.setTextWithColor(view, flagResId, getHomeShortName(), redColor);
        } else if (item.getType() == 2) {
            ViewHelper.setTextWithColor(view, flagResId, getAwayShortName(), greenColor);
        } else {
            ViewHelper.setViewVisibility(view, flagResId, View.INVISIBLE);
        }
        // The content prefixes the running score; for example home 52 and away 48 give "[52-48] "
        // followed by the commentary text.
        ViewHelper.setText(view, contentResId, "[" + item.getHome_score() + "-" +
                item.getAway_score() + "] " + item.getText_live());
    }

    /**
     * Fills the quarter score table: team names, four quarter cells per side, totals and up to two
     * overtime columns, with how much is revealed depending on the event status.
     */
    private View getScoreSummaryView(int groupPosition, int childPosition, boolean isLastChild,
                                     View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_score_summary, null);
        }

        // scoreColor was chosen in addScoreSummaryGroup from the status at build time.
        ScoreSummaryItem summaryItem = (ScoreSummaryItem) getChild(groupPosition, childPosition);
        if (summaryItem != null) {
            LiveScoreSummary summary = summaryItem.summary;
            // Every quarter cell is reset to a dash before the status switch, so quarters not yet
            // reached show "-" even on a recycled view.
            if (summary != null) {
                // 主队名
                ViewHelper.setText(convertView, R.id.tv_home_name, summary.getHome_name_j());
                // 客队名
                ViewHelper.setText(convertView, R.id.tv_away_name, summary.getAway_name_j());
                // 第一节主队得分
                ViewHelper.setText(convertView, R.id.tv_home_score_first, "-");
                // 第一节客队得分
                ViewHelper.setText(convertView, R.id.tv_away_score_first, "-");
                // 第二节主队得分
                ViewHelper.setText(convertView, R.id.tv_home_score_second, "-");
                // 第二节客队得分
                ViewHelper.setText(convertView, R.id.tv_away_score_second, "-");
                // 第三节主队得分
                ViewHelper.setText(convertView, R.id.tv_home_score_three, "-");
                // 第三节客队得分
                ViewHelper.setText(convertView, R.id.tv_away_score_three, "-");
                // 第四节主队得分
                ViewHelper.setText(convertView, R.id.tv_home_score_four, "-");
                // 第四节客队得分
                ViewHelper.setText(convertView, R.id.tv_away_score_four, "-");

                // Status, read from params at bind time, decides how many quarters reveal real
                // scores: -1 and 4 to 7 fill all four, 1 only the first, 2 and 50 the first two, 3
                // the first three, and any other value leaves every quarter as a dash.
                switch (getEventStatus()) {
                    case -1:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        ViewHelper.setText(convertView, R.id.tv_home_score_first, summary.getHome_1st_score());
                        ViewHelper.setText(convertView, R.id.tv_away_score_first, summary.getAway_1st_score());
                        ViewHelper.setText(convertView, R.id.tv_home_score_second, summary.getHome_2nd_score());
                        ViewHelper.setText(convertView, R.id.tv_away_score_second, summary.getAway_2nd_score());
                        ViewHelper.setText(convertView, R.id.tv_home_score_three, summary.getHome_3rd_score());
                        ViewHelper.setText(convertView, R.id.tv_away_score_three, summary.getAway_3rd_score());
                        ViewHelper.setText(convertView, R.id.tv_home_score_four, summary.getHome_4th_score());
                        ViewHelper.setText(convertView, R.id.tv_away_score_four, summary.getAway_4th_score());
                        break;

                    case 1: // 第一节
                        ViewHelper.setText(convertView, R.id.tv_home_score_first, summary.getHome_1st_score());
                        ViewHelper.setText(convertView, R.id.tv_away_score_first, summary.getAway_1st_score());
                        break;

                    // 50 shares the second-quarter branch, so both first-half quarters are filled
                    // for it.
                    case 50:
                    case 2: // 第二节
                        ViewHelper.setText(convertView, R.id.tv_home_score_first, summary.getHome_1st_score());
                        ViewHelper.setText(convertView, R.id.tv_away_score_first, summary.getAway_1st_score());
                        ViewHelper.setText(convertView, R.id.tv_home_score_second, summary.getHome_2nd_score());
                        ViewHelper.setText(convertView, R.id.tv_away_score_second, summary.getAway_2nd_score());
                        break;

                    case 3: // 第三节
                        ViewHelper.setText(convertView, R.id.tv_home_score_first, summary.getHome_1st_score());
                        ViewHelper.setText(convertView, R.id.tv_away_score_first, summary.getAway_1st_score());
                        ViewHelper.setText(convertView, R.id.tv_home_score_second, summary.getHome_2nd_score());
                        ViewHelper.setText(convertView, R.id.tv_away_score_second, summary.getAway_2nd_score());
                        ViewHelper.setText(convertView, R.id.tv_home_score_three, summary.getHome_3rd_score());
                        ViewHelper.setText(convertView, R.id.tv_away_score_three, summary.getAway_3rd_score());
                        break;

                    default:
                        // 其他状态不显示具体节次的比分值
                        break;
                }

                // 全场总得分
                ViewHelper.setTextWithColor(convertView, R.id.tv_home_score_total, summary.getHome_score(), summaryItem.scoreColor);
                // Totals are set for any present summary, whatever the status, in the colour
                // chosen at build time.
                ViewHelper.setTextWithColor(convertView, R.id.tv_away_score_total, summary.getAway_score(), summaryItem.scoreColor);

                // 默认不显示加时赛分数
                ViewHelper.setViewVisibility(convertView, R.id.tv_overtime_first, View.GONE);
                // All overtime headers and cells are hidden first; only an ot_times of 1, 2 or 3
                // reveals any, so 0 or any other count leaves the table without overtime columns.
                ViewHelper.setViewVisibility(convertView, R.id.tv_overtime_second, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.tv_home_score_overtime_first, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.tv_home_score_overtime_second, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.tv_away_score_overtime_first, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.tv_away_score_overtime_second, View.GONE);

                // 根据加时次数显示加时比分
                if (summary.getOt_times() == 1) {
                    // 1个加时分数，显示第一个加时
                    ViewHelper.setViewVisibility(convertView, R.id.tv_overtime_first, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_home_score_overtime_first, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_away_score_overtime_first, View.VISIBLE);
                    ViewHelper.setText(convertView, R.id.tv_overtime_first, "加时");
                    // Overtime scores are numbers turned into text by concatenation with an empty
                    // string.
                    ViewHelper.setText(convertView, R.id.tv_home_score_overtime_first, "" + summary.getHome_1ot_score());
                    ViewHelper.setText(convertView, R.id.tv_away_score_overtime_first, "" + summary.getAway_1ot_score());
                } else if (summary.getOt_times() == 2) {
                    // 2个加时分数，显示第一个和第二加时
                    ViewHelper.setViewVisibility(convertView, R.id.tv_overtime_first, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_overtime_second, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_home_score_overtime_first, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_home_score_overtime_second, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_away_score_overtime_first, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_away_score_overtime_second, View.VISIBLE);

                    ViewHelper.setText(convertView, R.id.tv_overtime_first, "加时1");
                    ViewHelper.setText(convertView, R.id.tv_home_score_overtime_first, "" + summary.getHome_1ot_score());
                    ViewHelper.setText(convertView, R.id.tv_home_score_overtime_second, "" + summary.getHome_2ot_score());
                    ViewHelper.setText(convertView, R.id.tv_away_score_overtime_first, "" + summary.getAway_1ot_score());
                    ViewHelper.setText(convertView, R.id.tv_away_score_overtime_second, "" + summary.getAway_2ot_score());
                } else if (summary.getOt_times() == 3) {
                    // 3个加时分数，把所有加时分数加起来显示在第一个加时上面
                    ViewHelper.setViewVisibility(convertView, R.id.tv_overtime_first, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_home_score_overtime_first, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_away_score_overtime_first, View.VISIBLE);

                    // Three overtimes are summed into the single first column; for example home
                    // periods of 6, 4 and 9 show 19 under the 加时 header, and the second column
                    // stays hidden.
                    int home = summary.getHome_1ot_score() + summary.getHome_2ot_score() + summary.getHome_3ot_score();
                    int away = summary.getAway_1ot_score() + summary.getAway_2ot_score() + summary.getAway_3ot_score();

                    ViewHelper.setText(convertView, R.id.tv_overtime_first, "加时");
                    ViewHelper.setText(convertView, R.id.tv_home_score_overtime_first, "" + home);
                    ViewHelper.setText(convertView, R.id.tv_away_score_overtime_first, "" + away);
                }
            }
        }

        return convertView;
    }

    /**
     * Shows the scoring-period comparison prepared in addMaxMinGroup; both cells of the top row
     * share topColor and both cells of the bottom row share bottomColor.
     */
    private View getMaxMinView(int groupPosition, int childPosition, boolean isLastChild,
                               View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_max_min_score_item, null);
        }

        MaxMinItem item = (MaxMinItem) getChild(groupPosition, childPosition);
        if (item != null) {
            // 分析结果
            ViewHelper.setText(convertView, R.id.tv_analyze, item.analysis);
            ViewHelper.setTextWithColor(convertView, R.id.tv_top_left, item.homeTopPart, item.topColor);
            ViewHelper.setTextWithColor(convertView, R.id.tv_top_right, item.awayTopPart, item.topColor);
            ViewHelper.setTextWithColor(convertView, R.id.tv_bottom_left, item.homeBottomPart, item.bottomColor);
            ViewHelper.setTextWithColor(convertView, R.id.tv_bottom_right, item.awayBottomPart, item.bottomColor);

            // The caption texts already contain the score, built as a fixed prefix plus value in
            // addMaxMinGroup.
            ViewHelper.setText(convertView, R.id.tv_top_home, item.homeTopText);
            ViewHelper.setText(convertView, R.id.tv_top_away, item.awayTopText);
            ViewHelper.setText(convertView, R.id.tv_bottom_home, item.homeBottomText);
            ViewHelper.setText(convertView, R.id.tv_bottom_away, item.awayBottomText);
        }

        return convertView;
    }

    /**
     * One stat row per TeamCompareItem: home value, label, away value, in the order
     * addTeamDataGroup added them.
     */
    private View getTeamDataView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_team_data_item, null);
        }

        TeamCompareItem item = (TeamCompareItem) getChild(groupPosition, childPosition);
        if (item != null) {
            // Both divider visibilities are set on every bind, so a recycled row that was first or
            // last does not keep its extra divider.
            ViewHelper.setText(convertView, R.id.tv_home_skill, item.leftValue);
            ViewHelper.setText(convertView, R.id.tv_skill_title, item.title);
            ViewHelper.setText(convertView, R.id.tv_away_skill, item.rightValue);
            // 只有最前面的一项显示上方的分割线
            ViewHelper.setViewVisibility(convertView, R.id.view_skill_top, childPosition == 0 ? View.VISIBLE : View.GONE);
            // 如果是最后面一项，那么就要显示下方的分割线
            ViewHelper.setViewVisibility(convertView, R.id.view_skill_bottom, isLastChild ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    /**
     * Renders the top scorer, rebounder and assist leader chosen in addPlayerDataGroup; each panel
     * is shown only if its player was found.
     */
    private View getPlayerSummaryView(int groupPosition, int childPosition, boolean isLastChild,
                                      View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_player_data_summary, null);
        }
        BestPlayersItem item = (BestPlayersItem) getChild(groupPosition, childPosition);
        if (item != null) {
            // 隐藏所有画面
            ViewHelper.setViewVisibility(convertView, R.id.relative_score_player, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.relative_bank_player, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.relative_assist_player, View.GONE);

            // 填充数据
            if (item.bestScorer != null) {
                ViewHelper.setViewVisibility(convertView, R.id.relative_score_player, View.VISIBLE);
                final View scoreView = convertView;
                // Avatar loading is posted to the view's message queue so it runs after the
                // current binding returns; the runnable reads item.bestScorer when it runs and
                // passes the default_basketball_player_avatar and mask_sexangle drawables.
                convertView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.loadImageWithCallback(scoreView, R.id.iv_item_score_player_icon,
                                item.bestScorer.getPlayer_icon(), R.drawable.default_basketball_player_avatar, R.drawable.mask_sexangle, 0, null, false);
                    }
                });
                ViewHelper.setText(convertView, R.id.tv_item_score_player_name, item.bestScorer.getPlayer_name());
                // The team line uses the full home name when is_home is 1 and the full away name
                // for any other value.
                ViewHelper.setText(convertView, R.id.tv_item_score_player_team,
                        item.bestScorer.getIs_home() == 1 ? getHomeName() : getAwayName());
                ViewHelper.setText(convertView, R.id.tv_item_score, item.bestScorer.getScore() + "");
            }
            if (item.bestRebounder != null) {
                ViewHelper.setViewVisibility(convertView, R.id.relative_bank_player, View.VISIBLE);
                final View bankView = convertView;
                convertView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.loadImageWithCallback(bankView, R.id.iv_item_bank_player_icon,
                                item.bestRebounder.getPlayer_icon(), R.drawable.default_basketball_player_avatar, R.drawable.mask_sexangle, 0, null, false);
                    }
                });
                ViewHelper.setText(convertView, R.id.tv_item_bank_player_name, item.bestRebounder.getPlayer_name());
                ViewHelper.setText(convertView, R.id.tv_item_bank_player_team,
                        item.bestRebounder.getIs_home() == 1 ? getHomeName() : getAwayName());
                // Rebounds shown are getAttack() plus getDefend(), for example 3 + 7 shows 10; the
                // same sum picks the leader in addPlayerDataGroup.
                int bank = item.bestRebounder.getAttack() + item.bestRebounder.getDefend();
                ViewHelper.setText(convertView, R.id.tv_item_bank_count, bank + "");
            }
            if (item.bestAssister != null) {
                ViewHelper.setViewVisibility(convertView, R.id.relative_assist_player, View.VISIBLE);
                final View assistView = convertView;
                convertView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.loadImageWithCallback(assistView, R.id.iv_item_assist_player_icon,
                                item.bestAssister.getPlayer_icon(), R.drawable.default_basketball_player_avatar, R.drawable.mask_sexangle, 0, null, false);
                    }
                });
                ViewHelper.setText(convertView, R.id.tv_item_assist_player_name, item.bestAssister.getPlayer_name());
                ViewHelper.setText(convertView, R.id.tv_item_assist_player_team,
                        item.bestAssister.getIs_home() == 1 ? getHomeName() : getAwayName());
                ViewHelper.setText(convertView, R.id.tv_item_assist_count, item.bestAssister.getHelpattack() + "");
            }

        }


        return convertView;
    }

    /**
     * Header row before each side's player list; the logo URL and fallback drawable were chosen
     * per side in addPlayerDataGroup, and divideLineColor and 1 are passed on to
     * ViewHelper.loadImageSized.
     */
    private View getTeamLogoView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_player_data_team, null);
        }

        TeamHeaderItem item = (TeamHeaderItem) getChild(groupPosition, childPosition);
        if (item != null) {
            // 球队logo
            ViewHelper.loadImageSized(convertView, R.id.iv_team_logo, item.logoUrl, item.logoResId, divideLineColor,
                    1, false);
            // 球队名称
            ViewHelper.setText(convertView, R.id.tv_team_name, item.teamName);
        }
        return convertView;
    }

    /**
     * The column title row has a fixed layout and its item carries no data, so nothing is bound.
     */
    private View getTitleView(int groupPosition, int childPosition, boolean isLastChild,
                              View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_player_data_title, null);
        }

        return convertView;
    }

    /**
     * One player's box-score row: a player with is_first 1 gets the white background and others
     * playerItemBgColor, and a player with on_floor 1 gets a red name, any other value black.
     */
    private View getPlayerItemView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_player_data_item, null);
        }

        PlayerItem item = (PlayerItem) getChild(groupPosition, childPosition);
        if (item != null) {
            PlayerTechnicalItem player = item.player;
            // Shooting columns are written made-first as hit-attempt, for example 7 made of 15
            // shows "7-15"; play time, score, assists and fouls are plain numbers.
            if (player != null) {
                // 首发球员和替补球员的背景颜色不一样
                ViewHelper.setBackgroundColor(convertView, R.id.linear_item_player, player.getIs_first() == 1 ? whiteColor : playerItemBgColor);

                // 判断是否在场上
                int textColor = player.getOn_floor() == 1 ? redColor : blackColor;
                // 球员名称
                ViewHelper.setTextWithColor(convertView, R.id.tv_player_name, player.getPlayer_name(), textColor);
                // 入场时间
                ViewHelper.setText(convertView, R.id.tv_on_time, "" + player.getPlay_time());
                // 得分
                ViewHelper.setText(convertView, R.id.tv_score, "" + player.getScore());
                // 篮板
                int bank = player.getAttack() + player.getDefend();
                ViewHelper.setText(convertView, R.id.tv_bank, "" + bank);
                // 助攻
                ViewHelper.setText(convertView, R.id.tv_assist, "" + player.getHelpattack());
                // 投篮
                ViewHelper.setText(convertView, R.id.tv_shoot, player.getShoot_hit() + "-" + player.getShoot());
                // 三分
                ViewHelper.setText(convertView, R.id.tv_three_shoot, player.getThreemin_hit() + "-" + player.getThreemin());
                // 罚球
                ViewHelper.setText(convertView, R.id.tv_punish_ball, player.getPunishball_hit() + "-" + player.getPunishball());
                // 犯规
                ViewHelper.setText(convertView, R.id.tv_foul, "" + player.getFoul());
            }
        }

        return convertView;
    }

    /**
     * 传入直播数据时重建列表分组
     */
    @Override
    public <T> void setExtra(T extra) {
        // Any extra that is not BasketballDetailLiveData is ignored and leaves the current groups
        // in place; a matching one rebuilds every group from scratch, which also advances
        // lastOdds.
        if (extra instanceof BasketballDetailLiveEntity.BasketballDetailLiveData) {
            buildGroups((BasketballDetailLiveEntity.BasketballDetailLiveData) extra);
        }
    }

    @Override
    public void setParams(BasketballParams params) {
        // Only stores the reference and rebuilds nothing, so status-dependent group choices and
        // names captured in items change only on the next setExtra.
        this.params = params;
    }

    /**
     * Each getter reads the stored params on every call and substitutes "" while params is null,
     * so binding and click handlers do not dereference a null params.
     */
    private String getEventId() {
        return this.params != null ? this.params.eventId : "";
    }

    /**
     * Status defaults to 0 without params, and the status switches and BasketballUtils checks then
     * see 0.
     */
    private int getEventStatus() {
        return this.params != null ? this.params.eventStatus : 0;
    }

    private String getHomeName() {
        return this.params != null ? this.params.homeName : "";
    }

    private String getAwayName() {
        return this.params != null ? this.params.awayName : "";
    }

    private String getHomeShortName() {
        return this.params != null ? this.params.homeNameShort : "";
    }

    private String getAwayShortName() {
        return this.params != null ? this.params.awayNameShort : "";
    }

    private String getHomeLogo() {
        return this.params != null ? this.params.homeLogo : "";
    }

    private String getAwayLogo() {
        return this.params != null ? this.params.awayLogo : "";
    }

    /**
     * 把BasketballDetailLiveData的数据转换成列表层级数据
     */
    private void buildGroups(BasketballDetailLiveData data) {
        // groups and children are parallel lists: each helper adds a header and its child list
        // together or neither, so index i of one always matches index i of the other.
        ArrayList<BaseExpandGroup> groups = new ArrayList<BaseExpandGroup>();
        ArrayList<List<BaseTypeItem>> children = new ArrayList<List<BaseTypeItem>>();

        // The order of these calls fixes the order of groups on screen: odds, text live, score
        // summary, max/min, team data, player data.
        addOddsGroup(data.getRq(), data.getDx(), groups, children);
        addTextLiveGroup(data.getTxt_live(), groups, children);
        // The score summary group is added only when BasketballUtils.isActiveStatus accepts the
        // current status; the other helpers decide from their own data.
        if (BasketballUtils.isActiveStatus(getEventStatus())) {
            addScoreSummaryGroup(data.getBf(), groups, children);
        }
        addMaxMinGroup(data.getScore_max_and_min(), groups, children);
        addTeamDataGroup(data.getTeam_technical(), groups, children);
        addPlayerDataGroup(data.getPlayer_technical(), groups, children);

        // Both lists go to the superclass in one call after every group is built.
        setData(groups, children);
    }

    /**
     * Previous odds snapshot kept across rebuilds; it is replaced only when a payload has both
     * handicap and totals odds, so a payload lacking either leaves it for the next comparison.
     */
    private OddsItem lastOdds;

    /**
     * Builds one odds child, or no odds group when either odds object is null. It first promotes
     * zd values to current values, then colours each current figure against its opening figure,
     * then, if a previous snapshot exists, recolours and flags each figure against that snapshot.
     */
    private void addOddsGroup(LiveLetBallOdds letOdds, LiveSizeOdds sizeOdds,
                              List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        List<BaseTypeItem> childGroup = new ArrayList<BaseTypeItem>();
        if (letOdds != null && sizeOdds != null) {
            // When both zd home and zd away values are non-zero, the zd triple overwrites home,
            // line and away through the setters on the passed object, so everything below and the
            // stored snapshot see the zd figures; a zero on either side keeps the original values.
            if (letOdds.getZd_home_odds() != 0 && letOdds.getZd_away_odds() != 0) {
                letOdds.setHome_odds(letOdds.getZd_home_odds());
                letOdds.setOdds(letOdds.getZd_odds());
                letOdds.setAway_odds(letOdds.getZd_away_odds());
            }
            // Same promotion for totals, requiring non-zero zd big and zd small values.
            if (sizeOdds.getZd_big_odds() != 0 && sizeOdds.getZd_small_odds() != 0) {
                sizeOdds.setBig_odds(sizeOdds.getZd_big_odds());
                sizeOdds.setOdds(sizeOdds.getZd_odds());
                sizeOdds.setSmall_odds(sizeOdds.getZd_small_odds());
            }

            // Opening comparison rule for each value: higher than the opening figure gives red,
            // lower gives green, equal gives black. Example: first_home_odds 0.90 and home_odds
            // 0.95 give a red home colour.
            OddsItem item = new OddsItem(ODDS);
            item.letOdds = letOdds;
            item.sizeOdds = sizeOdds;

            // 根据初盘信息设置能确定的值
            if (letOdds.getHome_odds() > letOdds.getFirst_home_odds()) {
                item.letHomeColor = redColor;
            } else if (letOdds.getHome_odds() < letOdds.getFirst_home_odds()) {
                item.letHomeColor = greenColor;
            } else {
                item.letHomeColor = blackColor;
            }

            // 获取盘口变化趋势
            OddsTrend odds = CommonUtils.getTrend(letOdds.getFirst_odds(), letOdds.getOdds());
            // The handicap line uses CommonUtils.getTrend(first, current) instead of a plain
            // numeric comparison; RISE maps to red, LOWER to green, any other result to black.
            if (odds == OddsTrend.RISE) {
                item.letColor = redColor;
            } else if (odds == OddsTrend.LOWER) {
                item.letColor = greenColor;
            } else {
                item.letColor = blackColor;
            }

            if (letOdds.getAway_odds() > letOdds.getFirst_away_odds()) {
                item.letAwayColor = redColor;
            } else if (letOdds.getAway_odds() < letOdds.getFirst_away_odds()) {
                item.letAwayColor = greenColor;
            } else {
                item.letAwayColor = blackColor;
            }

            // Unlike the handicap line, every totals value, the line included, is compared
            // directly with > and <.
            if (sizeOdds.getBig_odds() > sizeOdds.getFirst_big_odds()) {
                item.bigColor = redColor;
            } else if (sizeOdds.getBig_odds() < sizeOdds.getFirst_big_odds()) {
                item.bigColor = greenColor;
            } else {
                item.bigColor = blackColor;
            }

            if (sizeOdds.getOdds() > sizeOdds.getFirst_odds()) {
                item.totalColor = redColor;
            } else if (sizeOdds.getOdds() < sizeOdds.getFirst_odds()) {
                item.totalColor = greenColor;
            } else {
                item.totalColor = blackColor;
            }

            if (sizeOdds.getSmall_odds() > sizeOdds.getFirst_small_odds()) {
                item.smallColor = redColor;
            } else if (sizeOdds.getSmall_odds() < sizeOdds.getFirst_small_odds()) {
                item.smallColor = greenColor;
            } else {
                item.smallColor = blackColor;
            }

            // 默认每个盘都没有变化
            item.letHomeChanged = false;
            // Change flags start false, so the first snapshot after the adapter is created
            // highlights nothing.
            item.letChanged = false;
            item.letAwayChanged = false;
            item.bigChanged = false;
            item.totalChanged = false;
            item.smallChanged = false;

            // 根据最后一次的盘口信息设置哪个有变化了
            if (lastOdds != null) {
                // With a previous snapshot each value is recoloured against that snapshot: higher
                // is red, lower green, and equal keeps the previous snapshot's colour, so a colour
                // persists across unchanged updates. Example: last home 0.95 shown red, new 0.95
                // stays red, new 0.92 turns green and is flagged as changed.
                LiveLetBallOdds lastLetOdds = lastOdds.letOdds;
                if (lastLetOdds != null) {
                    // Changed flags use plain inequality against the previous values and drive the
                    // highlight background in getOddsView.
                    item.letHomeChanged = lastLetOdds.getHome_odds() != letOdds.getHome_odds();
                    item.letChanged = lastLetOdds.getOdds() != letOdds.getOdds();
                    item.letAwayChanged = lastLetOdds.getAway_odds() != letOdds.getAway_odds();
                    if (letOdds.getHome_odds() > lastLetOdds.getHome_odds()) {
                        item.letHomeColor = redColor;
                    } else if (letOdds.getHome_odds() < lastLetOdds.getHome_odds()) {
                        item.letHomeColor = greenColor;
                    } else {
                        // 水位没有变化就沿用上一次的颜色
                        item.letHomeColor = lastOdds.letHomeColor;
                    }

                    // 获取盘口变化趋势
                    OddsTrend trend = CommonUtils.getTrend(lastLetOdds.getOdds(), letOdds.getOdds());
                    // The handicap line again goes through getTrend, here from the previous line
                    // to the new one.
                    if (trend == OddsTrend.RISE) {
                        item.letColor = redColor;
                    } else if (trend == OddsTrend.LOWER) {
                        item.letColor = greenColor;
                    } else {
                        // 盘口没有变化就沿用上一次的颜色
                        item.letColor = lastOdds.letColor;
                    }

                    if (letOdds.getAway_odds() > lastLetOdds.getAway_odds()) {
                        item.letAwayColor = redColor;
                    } else if (letOdds.getAway_odds() < lastLetOdds.getAway_odds()) {
                        item.letAwayColor = greenColor;
                    } else {
                        // 水位没有变化就沿用上一次的颜色
                        item.letAwayColor = lastOdds.letAwayColor;
                    }
                }

                // The totals side is handled the same way, independently of whether the previous
                // handicap odds existed.
                LiveSizeOdds lastSizeOdds = lastOdds.sizeOdds;
                if (lastSizeOdds != null) {
                    item.bigChanged = lastSizeOdds.getBig_odds() != sizeOdds.getBig_odds();
                    item.totalChanged = lastSizeOdds.getOdds() != sizeOdds.getOdds();
                    item.smallChanged = lastSizeOdds.getSmall_odds() != sizeOdds.getSmall_odds();

                    if (sizeOdds.getBig_odds() > lastSizeOdds.getBig_odds()) {
                        item.bigColor = redColor;
                    } else if (sizeOdds.getBig_odds() < lastSizeOdds.getBig_odds()) {
                        item.bigColor = greenColor;
                    } else {
                        // 水位没有变化就沿用上一次的颜色
                        item.bigColor = lastOdds.bigColor;
                    }

                    if (sizeOdds.getOdds() > lastSizeOdds.getOdds()) {
                        item.totalColor = redColor;
                    } else if (sizeOdds.getOdds() < lastSizeOdds.getOdds()) {
                        item.totalColor = greenColor;
                    } else {
                        // 盘口没有变化就沿用上一次的颜色
                        item.totalColor = lastOdds.totalColor;
                    }

                    if (sizeOdds.getSmall_odds() > lastSizeOdds.getSmall_odds()) {
                        item.smallColor = redColor;
                    } else if (sizeOdds.getSmall_odds() < lastSizeOdds.getSmall_odds()) {
                        item.smallColor = greenColor;
                    } else {
                        // 水位没有变化就沿用上一次的颜色
                        item.smallColor = lastOdds.smallColor;
                    }
                }
            }

            // Exactly one odds item is added per rebuild when both odds objects exist.
            childGroup.add(item);

            // The stored snapshot holds references to this payload's odds objects, including any
            // values overwritten by zd figures above.
            lastOdds = item;
        }

        // The header is added only when the item was created, keeping groups and children aligned.
        if (childGroup.size() > 0) {
            groups.add(new NormalExpandGroup("即时赔率", ODDS));
            children.add(childGroup);
        }
    }

    /**
     * Wraps the whole commentary list in one TextLiveItemGroup child; getTextLiveView decides how
     * many entries to show.
     */
    private void addTextLiveGroup(List<BasketballTextLiveItem> dataList,
                                  List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        List<BaseTypeItem> childGroup = new ArrayList<BaseTypeItem>();
        childGroup.add(new TextLiveItemGroup(TEXT_LIVE, dataList));

        if (childGroup.size() > 0) {
            groups.add(new NormalExpandGroup("文字直播", TEXT_LIVE));
            children.add(childGroup);
        }
    }

    /**
     * Adds one summary child whose total-score colour depends on the status: finished red, half
     * time blue, other in-progress statuses green, anything else black.
     */
    private void addScoreSummaryGroup(LiveScoreSummary summary,
                                      List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (summary == null) {
            return;
        }

        List<BaseTypeItem> childGroup = new ArrayList<BaseTypeItem>();
        ScoreSummaryItem dataItem = new ScoreSummaryItem(SCORE_SUMMARY, summary);

        // Status is read at build time, so scoreColor reflects the status when setExtra ran, while
        // getScoreSummaryView reads the status again at bind time for the quarter cells.
        int status = getEventStatus();
        if (BasketballUtils.isFinished(status)) {
            // 已完赛，比分显示红色
            dataItem.scoreColor = redColor;
        } else if (BasketballUtils.isInProgress(status)) {
            if (BasketballUtils.isHalfTime(status)) {
                // 中场休息，比分显示蓝色
                dataItem.scoreColor = blueColor;
            } else {
                // 进行中，比分显示绿色
                dataItem.scoreColor = greenColor;
            }
        } else {
            // 其他状态，比分显示默认黑色
            dataItem.scoreColor = blackColor;
        }

        childGroup.add(dataItem);

        if (childGroup.size() > 0) {
            // Created with group type 0, so onBindGroup handles this header like the odds header
            // and hides its middle area; the max/min, team and player headers below do the same.
            groups.add(new NormalExpandGroup("比分概况", 0));
            children.add(childGroup);
        }
    }

    /**
     * Needs both sides and all four period records; any missing piece drops the whole group.
     */
    private void addMaxMinGroup(ScoreMaxMinItem data,
                                List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (data == null || data.getHome() == null || data.getAway() == null) {
            return;
        }

        // 主队得分
        ScoreGainLossItem home_d = data.getHome().getHome_d();
        // 主队失分
        ScoreGainLossItem home_s = data.getHome().getHome_s();
        // 客队得分
        ScoreGainLossItem away_d = data.getAway().getAway_d();
        // 客队失分
        ScoreGainLossItem away_s = data.getAway().getAway_s();

        if (home_d == null || home_s == null || away_d == null || away_s == null) {
            return;
        }

        List<BaseTypeItem> childGroup = new ArrayList<BaseTypeItem>();
        MaxMinItem item = new MaxMinItem(MAX_MIN_SCORE);

        // 设置每个时段及说明
        item.homeTopPart = home_d.getPart();
        // Each caption joins a fixed prefix with the raw score; for example a home_d score of 35
        // gives 近10场最高得分35.
        item.homeTopText = "近10场最高得分" + home_d.getScore();
        item.awayTopPart = away_s.getPart();
        item.awayTopText = "近10场最高失分" + away_s.getScore();
        item.homeBottomPart = home_s.getPart();
        item.homeBottomText = "近10场最高失分" + home_s.getScore();
        item.awayBottomPart = away_d.getPart();
        item.awayBottomText = "近10场最高得分" + away_d.getScore();

        // 分析语句
        String analysis = "";

        // 上方比较主队最高得分时段与客队最高失分时段，下方比较主队最高失分时段与客队最高得分时段。
        // 时段相同则标红，否则用黑色
        if (TextUtils.equals(item.homeTopPart, item.awayTopPart)) {
            // 顶部时段相同，标红
            item.topColor = redColor;
            // Analysis decision table, with periods compared by the null-safe TextUtils.equals:
            // both rows match on the same period gives that one period; both match on different
            // periods gives top and bottom joined by 和; only top matches gives the top period;
            // only bottom matches gives the bottom period; neither leaves it empty. Example: top
            // A/A and bottom B/B produce A和B.
            if (TextUtils.equals(item.homeBottomPart, item.awayBottomPart)) {
                // 底部时段也相同，标红
                item.bottomColor = redColor;

                // 上下两部分指向同一时段
                if (TextUtils.equals(item.homeTopPart, item.homeBottomPart)) {
                    analysis = "分析：" + item.homeTopPart + "打出大球的可能性非常大";

                } else {
                    //两个时间段，则都应加上
                    analysis = "分析：" + item.homeTopPart + "和" + item.homeBottomPart + "打出大球的可能性非常大";

                }


            } else {
                // 底部时段不同，设为黑色
                item.bottomColor = blackColor;

                analysis = "分析：" + item.homeTopPart + "打出大球的可能性非常大";
            }
        } else {
            // 顶部时段不同，设为黑色
            item.topColor = blackColor;

            // 底部再分一步是否相等
            if (TextUtils.equals(item.homeBottomPart, item.awayBottomPart)) {
                // 底部时段相同，标红
                item.bottomColor = redColor;
                analysis = "分析：" + item.homeBottomPart + "打出大球的可能性非常大";
            } else {
                // 底部也不相等，设为黑色
                item.bottomColor = blackColor;

            }
        }

        // An empty analysis means no row matched, so the placeholder text is stored instead.
        item.analysis = TextUtils.isEmpty(analysis) ? "暂无分析结果" : analysis;

        childGroup.add(item);

        if (childGroup.size() > 0) {
            groups.add(new NormalExpandGroup("最高得失分模型", 0));
            children.add(childGroup);
        }
    }

    /**
     * Needs at least two team records and uses only the first two; with a single record nothing is
     * added and no group appears.
     */
    private void addTeamDataGroup(List<TeamTechnicalItem> dataList,
                                  List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        List<BaseTypeItem> childGroup = new ArrayList<BaseTypeItem>();
        if (dataList.size() >= 2) {
            TeamTechnicalItem homeData = dataList.get(0);
            TeamTechnicalItem awayData = dataList.get(1);
            // 交换顺序使第一个为主队，第二个为客队
            if (homeData.getIs_home() != 1) {
                // The swap looks only at the first record's is_home and exchanges the two
                // references.
                TeamTechnicalItem temp = homeData;
                homeData = awayData;
                awayData = temp;
            }

            // 投篮命中率，单独处理
            String homeShootValue = homeData.getShoot_hit() + "/"
                    + homeData.getShoot() + "("
                    + TextFormatUtils.formatPercent(homeData.getShoot_hit() * 1f / homeData.getShoot(), 0) + ")";
            // The hit count is multiplied by 1f so the ratio is computed in floating point, not
            // integer division; for example 30 made of 60 passes 0.5 to
            // TextFormatUtils.formatPercent with 0 decimals, and the cell reads 30/60 followed by
            // that result in parentheses.
            String awayShootValue = awayData.getShoot_hit() + "/"
                    + awayData.getShoot() + "("
                    + TextFormatUtils.formatPercent(awayData.getShoot_hit() * 1f / awayData.getShoot(), 0) + ")";
            // Each TeamCompareItem becomes one row in getTeamDataView, in the order added; nine
            // rows are produced for two records.
            childGroup.add(new TeamCompareItem(TEAM_TECHNICAL, homeShootValue, "命中/投篮", awayShootValue));

            // 三分命中率，单独处理
            String home3MinValue = homeData.getThreemin_hit() + "/"
                    + homeData.getThreemin() + "("
                    + TextFormatUtils.formatPercent(homeData.getThreemin_hit() * 1f / homeData.getThreemin(), 0) + ")";
            String away3MinValue = awayData.getThreemin_hit() + "/"
                    + awayData.getThreemin() + "("
                    + TextFormatUtils.formatPercent(awayData.getThreemin_hit() * 1f / awayData.getThreemin(), 0) + ")";
            childGroup.add(new TeamCompareItem(TEAM_TECHNICAL, home3MinValue, "命中/3分球", away3MinValue));

            // 罚球命中率，单独处理
            String homePunishBallValue = homeData.getPunishball_hit() + "/"
                    + homeData.getPunishball() + "("
                    + TextFormatUtils.formatPercent(homeData.getPunishball_hit() * 1f / homeData.getPunishball(), 0) + ")";
            String awayPunishBallValue = awayData.getPunishball_hit() + "/"
                    + awayData.getPunishball() + "("
                    + TextFormatUtils.formatPercent(awayData.getPunishball_hit() * 1f / awayData.getPunishball(), 0) + ")";
            childGroup.add(new TeamCompareItem(TEAM_TECHNICAL, homePunishBallValue, "罚球", awayPunishBallValue));

            // 篮板，单独处理，要累加
            String homeDBValue = (homeData.getAttack() + homeData.getDefend()) + "";
            // Team rebounds sum attack and defend, for example 10 + 30 gives 40.
            String awayDBValue = (awayData.getAttack() + awayData.getDefend()) + "";
            childGroup.add(new TeamCompareItem(TEAM_TECHNICAL, homeDBValue, "篮板", awayDBValue));

            // The remaining stats are plain counts turned into text by string concatenation.
            childGroup.add(new TeamCompareItem(TEAM_TECHNICAL, homeData.getHelpattack() + "", "助攻", awayData.getHelpattack() + ""));
            childGroup.add(new TeamCompareItem(TEAM_TECHNICAL, homeData.getRob() + "", "抢断", awayData.getRob() + ""));
            childGroup.add(new TeamCompareItem(TEAM_TECHNICAL, homeData.getCover() + "", "盖帽", awayData.getCover() + ""));
            childGroup.add(new TeamCompareItem(TEAM_TECHNICAL, homeData.getFoul() + "", "犯规", awayData.getFoul() + ""));
            childGroup.add(new TeamCompareItem(TEAM_TECHNICAL, homeData.getMisplay() + "", "总失误", awayData.getMisplay() + ""));
        }

        if (childGroup.size() > 0) {
            groups.add(new NormalExpandGroup("球队数据", 0));
            children.add(childGroup);
        }
    }

    /**
     * Builds the player section: an optional leader summary for finished matches, then a header, a
     * title row and player rows for each side that has players.
     */
    private void addPlayerDataGroup(List<PlayerTechnicalItem> dataList,
                                    List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // 按PlayerTechnicalItem自带的比较规则排序
        Collections.sort(dataList, new PlayerTechnicalItem());

        // The sort above reorders the entity's list in place, using a PlayerTechnicalItem instance
        // as the Comparator; the split below keeps that order within each side.
        List<BaseTypeItem> childGroup = new ArrayList<BaseTypeItem>();
        List<PlayerTechnicalItem> homePlayers = new ArrayList<PlayerTechnicalItem>();
        List<PlayerTechnicalItem> awayPlayers = new ArrayList<PlayerTechnicalItem>();

        // 按主客队拆分
        for (PlayerTechnicalItem item : dataList) {
            // An is_home of 1 marks home; any other value, including 0, goes to the away list.
            if (item.getIs_home() == 1) {
                homePlayers.add(item);
            } else {
                awayPlayers.add(item);
            }
        }

        // 球员概况，只有完场的时候才设置
        if (BasketballUtils.isFinished(getEventStatus())) {
            // Leaders are searched with strict greater-than, so on a tie the earlier player wins:
            // home before away, and within a side the sorted order. Counters start at -1 so a
            // player with zero still qualifies, and an empty side simply contributes nothing.
            BestPlayersItem bestPlayersItem = new BestPlayersItem(PLAYER_SUMMARY);

            int tempScore = -1;
            int tempBank = -1;
            int tempAssist = -1;

            for (PlayerTechnicalItem item : homePlayers) {
                if (item.getScore() > tempScore) {
                    bestPlayersItem.bestScorer = item;
                    tempScore = item.getScore();
                }

                if ((item.getAttack() + item.getDefend()) > tempBank) {
                    bestPlayersItem.bestRebounder = item;
                    tempBank = item.getAttack() + item.getDefend();
                }

                if (item.getHelpattack() > tempAssist) {
                    bestPlayersItem.bestAssister = item;
                    tempAssist = item.getHelpattack();
                }
            }

            // The away loop continues from the home maxima rather than resetting them, which makes
            // each leader match-wide.
            for (PlayerTechnicalItem item : awayPlayers) {
                if (item.getScore() > tempScore) {
                    bestPlayersItem.bestScorer = item;
                    tempScore = item.getScore();
                }

                if ((item.getAttack() + item.getDefend()) > tempBank) {
                    bestPlayersItem.bestRebounder = item;
                    tempBank = item.getAttack() + item.getDefend();
                }

                if (item.getHelpattack() > tempAssist) {
                    bestPlayersItem.bestAssister = item;
                    tempAssist = item.getHelpattack();
                }
            }

            // 球员概况永远只有一个
            childGroup.add(bestPlayersItem);
        }

        // 主队球员
        if (!homePlayers.isEmpty()) {
            // 主队logo
            TeamHeaderItem headerItem = new TeamHeaderItem(TEAM_LOGO);
            // Home block: header with the home logo URL, the basketball_home_default fallback and
            // the full home name, then one plain BaseTypeItem for the column titles, then one
            // PlayerItem per home player; the away block below follows the same layout.
            headerItem.logoUrl = getHomeLogo();
            headerItem.logoResId = R.drawable.basketball_home_default;
            headerItem.teamName = getHomeName();
            childGroup.add(headerItem);

            // 标题行
            childGroup.add(new BaseTypeItem(PLAYER_TITLE));

            // 主队球员信息
            for (PlayerTechnicalItem item : homePlayers) {
                childGroup.add(new PlayerItem(PLAYER_ITEM, item));
            }
        }

        // 客队球员
        if (!awayPlayers.isEmpty()) {
            // 客队logo
            TeamHeaderItem headerItem = new TeamHeaderItem(TEAM_LOGO);
            headerItem.logoUrl = getAwayLogo();
            headerItem.logoResId = R.drawable.basketball_away_default;
            headerItem.teamName = getAwayName();
            childGroup.add(headerItem);

            // 标题行
            childGroup.add(new BaseTypeItem(PLAYER_TITLE));

            // 客队球员信息
            for (PlayerTechnicalItem item : awayPlayers) {
                childGroup.add(new PlayerItem(PLAYER_ITEM, item));
            }
        }

        // The group appears if any child was added; for an unfinished match with players that
        // means the team blocks alone.
        if (childGroup.size() > 0) {
            // 添加球员数据分组
            groups.add(new NormalExpandGroup("球员数据", 0));
            children.add(childGroup);
        }
    }

    /**
     * Precomputed odds row: the two odds objects plus a colour and a changed flag for each of the
     * six current values, filled in addOddsGroup and read by getOddsView; lastOdds keeps the
     * previous instance for comparison.
     */
    private static class OddsItem extends BaseTypeItem {
        LiveLetBallOdds letOdds;
        LiveSizeOdds sizeOdds;

        /**
         * Each colour holds redColor, greenColor or blackColor, either chosen fresh or carried
         * over from the previous snapshot.
         */
        int letHomeColor;
        int letColor;
        int letAwayColor;

        int bigColor;
        int smallColor;
        int totalColor;

        /**
         * True when the matching current value differs from the previous snapshot; it triggers the
         * highlight background and the delayed reset.
         */
        boolean letHomeChanged;
        boolean letChanged;
        boolean letAwayChanged;

        boolean bigChanged;
        boolean smallChanged;
        boolean totalChanged;

        OddsItem(int type) {
            super(type);
        }
    }

    /**
     * Single child holding the whole commentary list by reference.
     */
    private static class TextLiveItemGroup extends BaseTypeItem {
        List<BasketballTextLiveItem> textItems;

        TextLiveItemGroup(int type, List<BasketballTextLiveItem> dataList) {
            super(type);
            textItems = dataList;
        }
    }

    private static class ScoreSummaryItem extends BaseTypeItem {
        LiveScoreSummary summary;
        /**
         * Colour for both total-score cells, fixed at build time.
         */
        int scoreColor;

        ScoreSummaryItem(int type, LiveScoreSummary data) {
            super(type);
            summary = data;
        }
    }

    /**
     * Period names and captions for the top and bottom rows, plus a colour per row and the
     * analysis sentence.
     */
    private static class MaxMinItem extends BaseTypeItem {
        String homeTopPart;
        String homeTopText;
        String awayTopPart;
        String awayTopText;
        String homeBottomPart;
        String homeBottomText;
        String awayBottomPart;
        String awayBottomText;

        /**
         * Red when the two periods in the row are equal, black otherwise.
         */
        int topColor;
        int bottomColor;
        String analysis;

        MaxMinItem(int type) {
            super(type);
        }
    }

    /**
     * Strings for one stat row: home value, label, away value.
     */
    private static class TeamCompareItem extends BaseTypeItem {
        String leftValue;
        String title;
        String rightValue;

        TeamCompareItem(int type, String left, String title, String right) {
            super(type);
            leftValue = left;
            this.title = title;
            rightValue = right;
        }
    }

    /**
     * Leaders across both teams, filled only for finished matches; a null field leaves its panel
     * hidden.
     */
    private static class BestPlayersItem extends BaseTypeItem {
        PlayerTechnicalItem bestScorer;
        PlayerTechnicalItem bestRebounder;
        PlayerTechnicalItem bestAssister;

        BestPlayersItem(int type) {
            super(type);
        }
    }

    /**
     * Per-side header data: logo URL, fallback drawable resource and full team name.
     */
    private static class TeamHeaderItem extends BaseTypeItem {
        String logoUrl;
        int logoResId;
        String teamName;

        TeamHeaderItem(int type) {
            super(type);
        }
    }

    /**
     * Wraps one player for a box-score row.
     */
    private static class PlayerItem extends BaseTypeItem {
        PlayerTechnicalItem player;

        PlayerItem(int type, PlayerTechnicalItem data) {
            super(type);
            player = data;
        }
    }
}
