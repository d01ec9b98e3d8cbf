/*
 * Binds one FootballEntity to a reused football score row. It sets the row background, the league
 * and kick-off line, the status text and colour, the card, corner and ranking badges, the lottery
 * number, the favourite icon and an extra-time summary line. listType and playType must be set
 * through the constructor or the setters before binding, because they decide which parts appear.
 * Within one bindItemView call, the local hasBottomInfo flag collects whether the half score,
 * cards or corners are shown, and the third line's visibility is set from it only after all of
 * those checks. getStateColor and getScoreColor map status codes to colour ints resolved once per
 * adapter.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.ColorTable;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;

import java.util.List;

/**
 * 足彩比分列表(多种Type的)适配器<br/>
 */
public abstract class FootballListAdapter<T> extends BaseListAdapter<T> {

    protected final String defaultValue = "0";
    /**
     * Picks the lottery number shown in bindItemView: 7 shows the single-match issue, 6 shows the
     * match session, and any other value, including the default 5, hides the number view.
     */
    protected int playType = 5;
    /**
     * Read by bindItemView: 1 and 4 gray out rows that are neither in progress nor status 0, and 2
     * and 6 hide the favourite button; the constructor always overwrites the initial -100.
     */
    protected int listType = -100;

    // 颜色资源
    protected final int textHintColor = CommonUtils.getColor(R.color.text_hint_color);
    /**
     * Each colour is resolved through CommonUtils once, when the adapter is constructed, so the
     * colour getters and bindItemView only read plain ints.
     */
    protected final int redColor = CommonUtils.getColor(R.color.text_red_color);
    protected final int greenColor = CommonUtils.getColor(R.color.text_green_color);
    protected final int blueColor = CommonUtils.getColor(R.color.text_blue_color);
    protected final int blackColor = CommonUtils.getColor(R.color.text_black_color);
    protected final int whiteColor = CommonUtils.getColor(R.color.text_white_color);
    /**
     * The list type is stored before any row is bound, so the first bindItemView call already uses
     * it.
     */
    public FootballListAdapter(List<T> items, int listType) {
        super(items);
        this.listType = listType;
    }

    /**
     * Only stores the value; rows already on screen keep their old look until they are bound
     * again.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Reuses the given view or inflates bifen_football_list_item, fills it from item and returns
     * it; when item is null the view is returned untouched, so a recycled view keeps its previous
     * row's content.
     */
    public View bindItemView(int position, View view, ViewGroup parent, FootballEntity item) {
        if (view == null) {
            view = inflater.inflate(R.layout.bifen_football_list_item, parent, false);
        }
        if (item != null) {
            // 一、设置item背景色
            int status = item.getMatchState();
            int backgroundRes = R.drawable.btn_item_white;
            // The selected row's pressed background wins over the gray finished-row background.
            if (position == selectedPosition) {
                backgroundRes = R.drawable.btn_item_pressed;
            } else {
                if (listType == 1 || listType == 4) {
                    // A status-0 match stays white even though it is not in progress; only other
                    // statuses that are not in progress turn gray.
                    if (!MatchUtils.isInProgress(status) && status != 0) {
                        backgroundRes = R.drawable.btn_item_gray;
                    }
                }
            }
            ViewHelper.setBackgroundRes(view, R.id.item, backgroundRes);

            // 二、第一行
            // 1.联赛名
            ViewHelper.setTextWithColor(view, R.id.league_match_name, item.getLeagueMatchName(), ColorTable.getInstance().getColor(item.getLeagueMatchIntId()));
            // 2.比赛时间
            ViewHelper.setText(view, R.id.match_time, DateUtil.extractHourMinute(item.getMatchTime()));
            // 3.让球(加line)
            ViewHelper.setTextAndToggle(view, R.id.yapan, item.getYaPanStr(), R.id.yapan_line);
            // 4.大小球(加line)
            ViewHelper.setTextAndToggle(view, R.id.da_xiao_ball, item.getDaXiaoBallStr(), R.id.da_xiao_ball_line);

            // 四、比赛状态
            // 1、文本状态
            ViewHelper.setTextWithColor(view, R.id.match_state, MatchUtils.getStatusText(status, DateUtil.parseCompactDateMillis(item.getMatchStartTime()), item.getZhenRong()), getStateColor(status, item.getZhenRong()));
            // 2、文本状态前面的标记，只在状态1和3时显示
            TextView matchStateFlag = (TextView) ViewHelper.findView(view, R.id.match_state_flag);
            // The flag in front of the status text appears for statuses 1 and 3 only, and is
            // explicitly hidden otherwise because the view may be recycled.
            if (status == 1 || status == 3) {
                matchStateFlag.setVisibility(View.VISIBLE);
            } else {
                matchStateFlag.setVisibility(View.GONE);
            }
            // 3、半场比分
            boolean hasBottomInfo = false;
            // The half score belongs to statuses 2, 3, -1 and 4; it counts as third-line content
            // only when the text is non-empty.
            if (status == 2 || status == 3 || status == -1 || status == 4) {
                ViewHelper.setTextOrGone(view, R.id.half_score, item.getHalfScore());// 半场比分
                if (!TextUtils.isEmpty(item.getHalfScore())) {
                    hasBottomInfo = true;
                }
            } else {
                ViewHelper.setViewVisibility(view, R.id.half_score, View.GONE);
            }

            // 竞彩红点
            TextView tvBetFlag = (TextView) ViewHelper.findView(view, R.id.bet_tag);
            if (tvBetFlag != null) {
                // The bet tag needs both AppState.firstLaunch and getIsBet() == 1; it reads as
                // rolling only when the match is also in progress and flagged rolling, otherwise
                // it shows the plain bet label.
                if (AppState.firstLaunch && item.getIsBet() == 1) {
                    tvBetFlag.setVisibility(View.VISIBLE);
                    // 是否滚球 滚球标识
                    if (item.getIsRollingBall() == 1 && MatchUtils.isInProgress(status)) {
                        tvBetFlag.setText(R.string.bet_tag_rolling_ball);
                    } else {
                        tvBetFlag.setText(R.string.bet_tag_bet);
                    }
                } else {
                    tvBetFlag.setVisibility(View.GONE);
                }
            }

            // 设置直播标记
            if (AppState.running) {
                // The live icon needs both AppState.running and a broadcast flag of exactly 1;
                // every other case sets it GONE so a recycled row cannot keep it.
                if (item.getLiveBroadcastFlag() == 1) {// 能直播
                    ViewHelper.setViewVisibility(view, R.id.live_play, View.VISIBLE);
                } else {// 不能直播
                    ViewHelper.setViewVisibility(view, R.id.live_play, View.GONE);
                }
            } else {
                ViewHelper.setViewVisibility(view, R.id.live_play, View.GONE);
            }
            // 爆料
            int disclose = item.getDisclose();
            if (disclose > 0) {
                // The label is built from the count, e.g. disclose 3 gives "爆料3单"; counts of zero
                // or below hide the view instead.
                ViewHelper.setTextHideIfSame(view, R.id.disclose, "爆料" +disclose+"单", "0");// 设置爆料单数
            } else {// 0单爆料
                ViewHelper.setViewVisibility(view, R.id.disclose, View.GONE);
            }

            // 主队红黄牌
            if (item.isMatchStart()) {// 比赛开场
                String homeRedCard = item.getHomeRedCount();// 主队红牌数
                String homeYellowCard = item.getHomeYellowCount();// 主队黄牌数
                // Card counts are parsed only while no earlier bottom info was found; unparsable
                // text counts as 0, so e.g. "2" red cards makes the third line visible.
                if (!hasBottomInfo) {
                    int redNum = TextFormatUtils.parseIntOrDefault(homeRedCard, 0);
                    int yellowNum = TextFormatUtils.parseIntOrDefault(homeYellowCard, 0);
                    if (redNum > 0 || yellowNum > 0) {
                        hasBottomInfo = true;
                    }
                }
                // The raw count text is set, with "0" passed as the value that hides the badge.
                ViewHelper.setTextHideIfSame(view, R.id.home_red_card, homeRedCard, "0");
                ViewHelper.setTextHideIfSame(view, R.id.home_yellow_card, homeYellowCard, "0");
            } else {// 比赛暂未开场
                ViewHelper.setViewVisibility(view, R.id.home_red_card, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.home_yellow_card, View.GONE);
            }
            // 角球数
            if (AppSettings.getShowJiaoQiu() && MatchUtils.isMatchStarted(status)) {
                // Turning on corners marks the third line as used even if both corner values are
                // empty; each corner icon is toggled together with its text.
                hasBottomInfo = true;
                ViewHelper.setTextAndToggle(view, R.id.home_corner_score, item.getHomeCornerBall(), R.id.home_corner_score_icon);
                ViewHelper.setTextAndToggle(view, R.id.away_corner_score, item.getAwayCornerBall(), R.id.away_corner_score_icon);
            } else {
                ViewHelper.setViewVisibility(view, R.id.home_corner_score, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.home_corner_score_icon, View.GONE);

                ViewHelper.setViewVisibility(view, R.id.away_corner_score, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.away_corner_score_icon, View.GONE);
            }

            // 主队排名
            boolean showHomeRank = AppSettings.getShowPaiMing();
            TextView tvHomeRank = (TextView) ViewHelper.findView(view, R.id.home_ranking);
            // The wrapped ranking text is cached on the entity field homeRankingNumber, so
            // wrapTrailingDigits runs once per item. An empty rank stores "", which is still
            // empty, so that branch repeats on every bind. Once cached, the text is reused even if
            // getHomeRanking later returns another value.
            if (showHomeRank) {
                String homeRank = item.getHomeRanking();
                if (TextUtils.isEmpty(item.homeRankingNumber)) {
                    if (!TextUtils.isEmpty(homeRank)) {
                        item.homeRankingNumber = MatchUtils.wrapTrailingDigits(homeRank);
                        tvHomeRank.setText(item.homeRankingNumber);
                        tvHomeRank.setVisibility(View.VISIBLE);
                    } else {
                        item.homeRankingNumber = "";
                        tvHomeRank.setVisibility(View.GONE);
                    }
                } else {
                    tvHomeRank.setVisibility(View.VISIBLE);
                    tvHomeRank.setText(item.homeRankingNumber);
                }
            } else {
                tvHomeRank.setVisibility(View.GONE);
            }

            // 主队名
            ViewHelper.setText(view, R.id.home_team_name, item.getHomeTeamName());
            //比分
            ViewHelper.setTextWithColor(view, R.id.score, item.getScore(), getScoreColor(status));

            // 客队名
            ViewHelper.setText(view, R.id.away_team_name, item.getAwayTeamName());
            // 客队排名
            TextView tvAwayRank = (TextView) ViewHelper.findView(view, R.id.away_ranking);
            // The away ranking uses the same show-ranking setting read for the home side and
            // caches into awayRankingNumber in the same way.
            if (showHomeRank) {
                String awayRank = item.getAwayRanking();
                if (TextUtils.isEmpty(item.awayRankingNumber)) {
                    if (!TextUtils.isEmpty(awayRank)) {
                        item.awayRankingNumber = MatchUtils.wrapTrailingDigits(awayRank);
                        tvAwayRank.setText(item.awayRankingNumber);
                        tvAwayRank.setVisibility(View.VISIBLE);
                    } else {
                        item.awayRankingNumber = "";
                        tvAwayRank.setVisibility(View.GONE);
                    }
                } else {
                    tvAwayRank.setVisibility(View.VISIBLE);
                    tvAwayRank.setText(item.awayRankingNumber);
                }
            } else {
                tvAwayRank.setVisibility(View.GONE);
            }

            // 客队红黄牌
            if (item.isMatchStart()) {// 比赛开场
                String awayRedCard = item.getAwayRedCount();// 客队红牌数
                String awayYellowCard = item.getAwayYellowCount();// 客队黄牌数
                // This is skipped when the home cards, half score or corners already made the
                // third line visible.
                if (!hasBottomInfo) {
                    int redNum = TextFormatUtils.parseIntOrDefault(awayRedCard, 0);
                    int yellowNum = TextFormatUtils.parseIntOrDefault(awayYellowCard, 0);
                    if (redNum > 0 || yellowNum > 0) {
                        hasBottomInfo = true;
                    }
                }
                ViewHelper.setTextHideIfSame(view, R.id.away_yellow_card, awayYellowCard, "0");// 设置黄牌数
                ViewHelper.setTextHideIfSame(view, R.id.away_red_card, awayRedCard, "0");// 设置红牌数
            } else {// 比赛暂未开场
                ViewHelper.setViewVisibility(view, R.id.away_yellow_card, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.away_red_card, View.GONE);
            }

            // 设置Margin：彩号和收藏都显示时占位
            boolean flag1 = false;
            // flag1 marks a shown lottery number and flag2 a shown favourite button; both together
            // make the spacer take up room.
            boolean flag2 = false;

            // The number view is shown or hidden on every bind, because a recycled row may still
            // carry another row's number.
            TextView number = (TextView) ViewHelper.findView(view, R.id.number);
            // 排彩号
            switch (playType) {
                case 7:// 单场
                    String danChangIssue = item.getDanChangIssue();// 单场期号
                    if (TextUtils.isEmpty(danChangIssue)) {
                        number.setVisibility(View.GONE);
                    } else {
                        number.setVisibility(View.VISIBLE);
                        number.setText(danChangIssue);
                        flag1 = true;
                    }
                    break;
                case 6:
                    String matchLotterySession = item.getMatchLotterySession();
                    if (TextUtils.isEmpty(matchLotterySession)) {
                        number.setVisibility(View.GONE);
                    } else {
                        number.setVisibility(View.VISIBLE);
                        number.setText(matchLotterySession);
                        flag1 = true;
                    }
                    break;
                default:
                    number.setVisibility(View.GONE);
                    break;
            }

            // 添加到我的收藏
            IconTextView collect = (IconTextView) ViewHelper.findView(view, R.id.collect);
            // List types 2 and 6 never show the favourite button or attach its click handler.
            if (listType == 2 || listType == 6) {
                collect.setVisibility(View.GONE);
            } else {
                flag2 = true;
                // The button is made visible only when it is GONE, so an INVISIBLE state set
                // elsewhere is left unchanged.
                if (collect.getVisibility() == View.GONE) {
                    collect.setVisibility(View.VISIBLE);
                }
                // 是否收藏
                if (item.isFollow) {
                    collect.setIconText(R.string.ic_have_collect);
                } else {
                    collect.setIconText(R.string.ic_not_collect);
                }
                if (itemClickListener != null) {
                    // The click goes on the collect_ly container and wraps this position and item;
                    // each bind sets a new listener, replacing the recycled view's old one.
                    View product2 = ViewHelper.findView(view, R.id.collect_ly);
                    ItemClickListener<?> otherListener = new ItemClickListener<>(
                            position, item, itemClickListener);
                    product2.setOnClickListener(otherListener);
                    flag2 = true;
                }
            }
            // The spacer is set INVISIBLE rather than GONE, so it still takes up room between the
            // number and the favourite icon.
            if (flag2 && flag1) {
                ViewHelper.setViewVisibility(view, R.id.margin, View.INVISIBLE);

            } else {
                ViewHelper.setViewVisibility(view, R.id.margin, View.GONE);
            }
            // The third line's visibility is decided only here, after the half score, cards and
            // corners have all had a chance to set hasBottomInfo.
            if (hasBottomInfo) {
                ViewHelper.setViewVisibility(view, R.id.third_line_layout, View.VISIBLE);
            } else {
                ViewHelper.setViewVisibility(view, R.id.third_line_layout, View.GONE);
            }
            // For status 4 the bottom line lists the scores so far. With a 90-minute score of 1-1,
            // extra time of 2-2 with jiaShiState 1, and penalties of 4-3, it reads
            // "90分钟[1-1],120分钟[2-2],点球大战中[4-3]". Without an expand object the line is hidden.
            if (status == 4) {
                FootballEntity.MatchListExpand matchListExpand = item.getMatchExpand();
                if (matchListExpand == null) {
                    ViewHelper.setViewVisibility(view, R.id.bottom_layout, View.GONE);
                } else {
                    StringBuilder buffer = new StringBuilder();
                    // 01 全场比分
                    buffer.append("90分钟[").append(matchListExpand.getScoreAt90()).append("]");
                    // 02 加时赛比分
                    if (!TextUtils.isEmpty(matchListExpand.getJiaShiScore())) {
                        // Extra-time states other than 1, 2 and 3 add nothing, even when an
                        // extra-time score is present.
                        switch (matchListExpand.getJiaShiState()) {
                            case 1:// 120分钟[xxx]
                                buffer.append(",120分钟[").append(matchListExpand.getJiaShiScore()).append("]");
                                break;
                            case 2:
                            case 3:// 加时中[xxx]
                                buffer.append(",加时中[").append(matchListExpand.getJiaShiScore()).append("]");
                                break;
                            default:
                                break;
                        }
                    }
                    // 03 点球大战比分
                    String dianQiuScore = matchListExpand.getPenaltyKickScore();
                    if (!TextUtils.isEmpty(dianQiuScore)) {
                        buffer.append(",点球大战中[").append(dianQiuScore).append("]");
                    }

                    ViewHelper.setViewVisibility(view, R.id.bottom_layout, View.VISIBLE);
                    ViewHelper.setText(view, R.id.add_time_hint, buffer.toString());
                }
            } else if (status == -1) {// 整场比赛的比分都显示出来
                // For status -1 the line sums up the whole match. For example, a 90-minute score
                // of 1-1, no extra time, penalties of 4-3 and result 1 give
                // "90分钟[1-1],点球[4-3],<home>赢". Any result other than 1 names the away team.
                FootballEntity.MatchListExpand matchListExpand = item.getMatchExpand();
                if (matchListExpand != null) {
                    StringBuilder buffer = new StringBuilder();
                    // 01 全场比分
                    if (TextUtils.isEmpty(matchListExpand.getJiaShiScore())) {
                        buffer.append("90分钟[").append(matchListExpand.getScoreAt90()).append("],");
                    } else {// 需要判断是否有加时
                        buffer.append("90分钟[").append(matchListExpand.getScoreAt90()).append("],")
                                .append("120分钟[").append(matchListExpand.getJiaShiScore()).append("],");
                    }
                    // 02 点球大战比分
                    String dianQiuScore = matchListExpand.getPenaltyKickScore();
                    if (!TextUtils.isEmpty(dianQiuScore)) {
                        buffer.append("点球[").append(dianQiuScore).append("],");
                    }
                    // 03 那只队赢
                    if (matchListExpand.getMatchResult() == 1) {
                        buffer.append(item.getHomeTeamName()).append("赢");
                    } else {
                        buffer.append(item.getAwayTeamName()).append("赢");
                    }
                    ViewHelper.setViewVisibility(view, R.id.bottom_layout, View.VISIBLE);
                    ViewHelper.setText(view, R.id.add_time_hint, buffer.toString());
                } else {// matchListExpand为null
                    ViewHelper.setViewVisibility(view, R.id.bottom_layout, View.GONE);
                }
            } else {
                // All other statuses hide the bottom line, clearing any text left on a recycled
                // view.
                ViewHelper.setViewVisibility(view, R.id.bottom_layout, View.GONE);
            }
        }
        return view;
    }

    /**
     * 不同的比赛状态返回不同的状态颜色
     */
    public int getStateColor(int matchStatus, int zhenRong) {
        // Status 0 is blue when zhenRong is 1 and hint gray otherwise. Status 2 is blue, statuses
        // 1, 3, 4 and -1 are red, and any unlisted code keeps the hint colour.
        int color = textHintColor;
        switch (matchStatus) {
            case 0:
                if (zhenRong == 1) { // 阵容颜色
                    color = blueColor;
                } else {
                    color = textHintColor;
                }
                break;
            case 2:
                color = blueColor;
                break;
            case 1:
            case 3:
            case 4:
                color = redColor;
                break;
            case -1:
                color = redColor;
                break;
        }
        return color;
    }

    /**
     * Statuses 0 and -10 to -14 are black, as is any unlisted code. Statuses 1, 3 and 4 are green,
     * 2 is blue and -1 is red.
     */
    protected int getScoreColor(int matchStatus) {
        int color = blackColor;
        switch (matchStatus) {
            case 0:
            case -10:
            case -11:
            case -12:
            case -13:
            case -14:
                color = blackColor;
                break;
            case 1:
            case 3:
            case 4:
                color = greenColor;
                break;
            case 2:
                color = blueColor;
                break;
            case -1:
                color = redColor;
                break;
        }
        return color;
    }

    /**
     * Only stores the value, with no data-set notification; the number column changes when rows
     * are bound next.
     */
    public void setPlayType(int playType) {
        this.playType = playType;
    }
}
