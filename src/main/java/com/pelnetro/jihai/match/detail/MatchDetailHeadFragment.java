/*
 * Shows the header of a match detail screen: team names, logos, rankings, score or "VS", kickoff
 * time, a status line, weather, temperature and venue, plus the video and animation live buttons.
 * The host passes data in through setMatchDetail, bindMatchDetail, refreshLiveState and
 * setLiveAddresses, and loadData binds any detail that arrived before the view existed. While
 * isMatchInProgress holds, a one-second CountdownTimer refreshes the status text and blinks the
 * state flag, and it stops itself once the match is no longer in progress. A tap on a live button
 * either switches the host MatchDetailActivity to a tab or opens a browser, depending on the
 * chosen address's jump type.
 */
package com.pelnetro.jihai.match.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.ChoiceListActivity;
import com.pelnetro.jihai.activity.databank.TeamActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.entity.BaseShareEntity;
import com.pelnetro.jihai.entity.json.MatchDetailInfoEntity;
import com.pelnetro.jihai.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihai.entity.match.FootballLiveEntity;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 赛事详情head头部的fragment
 */
public class MatchDetailHeadFragment extends BaseFragment {
    private View headView;
    private ImageView homeLogo;
    private ImageView awayLogo;
    private View homeShield;
    private View awayShield;
    private TextView timeText;
    private TextView scoreText;
    private TextView matchStateText;
    private TextView matchStateFlag;
    private TextView homeNameText;
    private TextView awayNameText;
    private TextView homeRankingText;
    private TextView awayRankingText;
    private View liveLayout;
    private View liveLine;
    private View videoLiveView;
    private View animLiveView;
    private View topViewBottom;
    private ImageView weatherLogo;
    private TextView weatherText;
    private TextView temperatureText;
    private TextView locationText;
    private View locationIcon;
    /**
     * Ticks once a second for up to 24 hours while the match is in progress; onFinish sets it to
     * null so the next startTimer builds a fresh one.
     */
    private CountdownTimer countDownTimer;
    /**
     * Scheduled match time shown in timeText; matchStartTime holds the actual start and feeds the
     * status text, and a value of zero or less means no start time is known.
     */
    private long matchTime;
    private long matchStartTime;
    /**
     * Static, so it is shared by every instance and holds whatever the last bindMatchDetail call
     * wrote.
     */
    public static long currentMatchTime;
    public static String matchTimeText = "";
    /**
     *  天气名称到天气类型的映射
     */
    private HashMap<String, Integer> weatherCodes;
    private MatchDetailInfoEntity.MatchDetailInfo matchDetail;
    private ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses;
    private String liveTitle;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle saveInstanceState) {
        headView = inflater.inflate(R.layout.match_detail_head, parent, false);
        homeLogo = (ImageView) headView.findViewById(R.id.home_logo);
        homeShield = headView.findViewById(R.id.home_shield);
        timeText = (TextView) headView.findViewById(R.id.time);
        scoreText = (TextView) headView.findViewById(R.id.score);
        matchStateText = (TextView) headView.findViewById(R.id.match_state);
        matchStateFlag = (TextView) headView.findViewById(R.id.match_state_flag);
        // The flag stays hidden until bindMatchDetail sees state 1 or 3.
        matchStateFlag.setVisibility(View.INVISIBLE);

        awayLogo = (ImageView) headView.findViewById(R.id.away_logo);
        awayShield = headView.findViewById(R.id.away_shield);
        homeNameText = (TextView) headView.findViewById(R.id.home_name);
        homeRankingText = (TextView) headView.findViewById(R.id.home_ranking);
        awayNameText = (TextView) headView.findViewById(R.id.away_name);
        awayRankingText= (TextView) headView.findViewById(R.id.away_ranking);

        topViewBottom = headView.findViewById(R.id.top_view_bottom);
        weatherLogo = (ImageView) headView.findViewById(R.id.weather_logo);
        weatherText = (TextView) headView.findViewById(R.id.weather);
        temperatureText = (TextView) headView.findViewById(R.id.temperature);
        locationText = (TextView) headView.findViewById(R.id.location);
        locationIcon = headView.findViewById(R.id.location_icon);

        liveLayout = headView.findViewById(R.id.ll_live);
        liveLine = headView.findViewById(R.id.live_line);
        videoLiveView = headView.findViewById(R.id.video_live);
        animLiveView = headView.findViewById(R.id.anim_live);

        // Each team's logo block and its name label lead to the same team page, so both ids share
        // a case in onClick.
        videoLiveView.setOnClickListener(this);
        animLiveView.setOnClickListener(this);
        headView.findViewById(R.id.relative_home).setOnClickListener(this);
        headView.findViewById(R.id.relative_away).setOnClickListener(this);
        homeNameText.setOnClickListener(this);
        awayNameText.setOnClickListener(this);
        return headView;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.anim_live:
                //动画直播
                openLiveTab(1, null, false);
                break;
            case R.id.video_live:
                //视频直播
                if (liveAddresses != null && liveAddresses.size() > 0) {
                    if (liveAddresses.size() > 1) {
                        ChoiceListActivity.startFromFragment(this, liveAddresses);
                    } else {
                        handleLiveAddress(liveAddresses.get(0));
                    }
                    MobclickAgent.onEvent(getActivity(), "match_live_play");
                }
                break;
            case R.id.relative_home:
            case R.id.home_name:
                // Team taps do nothing until a match detail is set; the numeric team id is passed
                // to TeamActivity as a string.
                if (matchDetail != null) {
                    TeamActivity.start(getActivity(), String.valueOf(matchDetail.getHome_id()),  matchDetail.getHome_name_j());
                }
                break;
            case R.id.relative_away:
            case R.id.away_name:
                if (matchDetail != null) {
                    TeamActivity.start(getActivity(), String.valueOf(matchDetail.getAway_id()),  matchDetail.getAway_name_j());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // The weather map must exist before binding, because bindMatchDetail reaches
        // setWeatherIcon, which looks weather names up in it; binding here covers a detail stored
        // by setMatchDetail before the view was created.
        initWeatherCodes();
        if(matchDetail != null){
            bindMatchDetail(matchDetail);
        }
    }

    public void setLiveTitle(String title) {
        liveTitle = title;
    }

    /**
     * Updates the score from a live entity instead of the detail, using the same state rule as
     * bindMatchDetail; nothing happens until both the views and matchDetail exist.
     */
    public void refreshLiveState(FootballLiveEntity entity) {
        if(scoreText != null && matchDetail != null){
            // State -1 also shows a numeric score, but startTimer still runs the clock only when
            // isMatchInProgress is true.
            if(isMatchInProgress() || matchDetail.getMatch_state() == -1){
                startTimer();
                scoreText.setText(entity.getHomeScore() + ":" + entity.getAwayScore());
            }else{
                stopTimer();
                scoreText.setText("VS");
            }
            timeText.setText(DateUtil.formatMonthDayTime(matchTime));
            matchStateText.setText(MatchUtils.getStatusText(matchDetail.getMatch_state(), matchStartTime, 0));
        }
    }

    /**
     * Stores the detail without touching any view, so it can be called before the view exists;
     * loadData binds it later.
     */
    public void setMatchDetail(MatchDetailInfoEntity.MatchDetailInfo detailInfo) {
        matchDetail = detailInfo;
    }

    public void bindMatchDetail(MatchDetailInfoEntity.MatchDetailInfo detailInfo) {
        matchDetail = detailInfo;
        // A null matchStateFlag means the view is not inflated yet; the detail is still kept, so
        // loadData can bind it later.
        if(detailInfo != null && matchStateFlag != null){
            int state = detailInfo.getMatch_state();
            if (state == 1 || state == 3) {
                matchStateFlag.setVisibility(View.VISIBLE);
            } else {
                matchStateFlag.setVisibility(View.INVISIBLE);
            }

            homeNameText.setText(detailInfo.getHome_name_j());
            awayNameText.setText(detailInfo.getAway_name_j());
            //主客队排名
            String homeOrder = detailInfo.getHome_order();
            String awayOrder = detailInfo.getAway_order();
            // A ranking that starts with a digit gets a label, so "5" becomes "排名：5"; any other
            // text, such as a non-numeric note, is shown unchanged.
            if(!TextUtils.isEmpty(homeOrder)) {
                char c = homeOrder.charAt(0);
                if(c >= '0' && c <= '9') {
                    homeOrder = "排名：" + homeOrder;
                }
            }

            if (!TextUtils.isEmpty(awayOrder)) {
                char c = awayOrder.charAt(0);
                if (c >= '0' && c <= '9') {
                    awayOrder = "排名：" + awayOrder;
                }
            }
            homeRankingText.setText(homeOrder);
            awayRankingText.setText(awayOrder);

            //比分
            if(isMatchInProgress() || state == -1){
                startTimer();
                scoreText.setText(detailInfo.getHome_whole_goals() + ":" + detailInfo.getAway_whole_goals());
            }else{
                stopTimer();
                scoreText.setText("VS");
            }

            matchTimeText = detailInfo.getMatch_time();
            matchTime = detailInfo.matchTime;
            matchStartTime = detailInfo.matchStartTime;
            timeText.setText(DateUtil.formatMonthDayTime(matchTime));
            matchStateText.setText(MatchUtils.getStatusText(detailInfo.getMatch_state(), matchStartTime, 0));
            //有开赛时间时优先使用开赛时间
            currentMatchTime = matchStartTime > 0 ? matchStartTime : matchTime;

            //天气、温度、地点
            String weather = detailInfo.getWeather();
            String temperature = detailInfo.getTemperature();
            String location = detailInfo.getLocation();
            boolean isWeatherEmpty = TextUtils.isEmpty(weather);
            boolean isTemperatureEmpty = TextUtils.isEmpty(temperature);
            boolean isLocationEmpty = TextUtils.isEmpty(location);
            // The strip is hidden only when all three values are empty; otherwise each missing
            // value is removed on its own with GONE, so the remaining ones close up.
            if (isWeatherEmpty && isTemperatureEmpty && isLocationEmpty) {
                topViewBottom.setVisibility(View.INVISIBLE);
            } else {
                topViewBottom.setVisibility(View.VISIBLE);
                // The weather text can still be empty here, when only temperature or location is
                // set; setWeatherIcon then puts back the default background and hides the icon.
                setWeatherIcon(weather);
                if (isWeatherEmpty) {
                    weatherText.setVisibility(View.GONE);
                } else {
                    weatherText.setVisibility(View.VISIBLE);
                    weatherText.setText(weather);
                }

                if (isTemperatureEmpty) {
                    temperatureText.setVisibility(View.GONE);
                } else {
                    temperatureText.setVisibility(View.VISIBLE);
                    temperatureText.setText(temperature);
                }

                if (isLocationEmpty) {
                    locationText.setVisibility(View.GONE);
                    locationIcon.setVisibility(View.GONE);
                } else {
                    locationText.setVisibility(View.VISIBLE);
                    locationIcon.setVisibility(View.VISIBLE);
                    locationText.setText(location);
                }
            }
            //图标
            String homeIcon = detailInfo.getHome_icon();
            // The shield is shown only after the logo loads and is hidden if loading fails; an
            // empty icon URL skips loading, so the logo and shield keep whatever state they had.
            if(!TextUtils.isEmpty(homeIcon)){
                ImageLoadHelper.loadWithTransformCode(homeLogo, homeIcon, R.drawable.home, new ImageLoadHelper.ImageLoadListener() {
                    @Override
                    public void onResourceReady() {
                        homeShield.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed() {
                        homeShield.setVisibility(View.GONE);
                    }
                }, false);
            }

            String awayIcon = detailInfo.getAway_icon();
            if(!TextUtils.isEmpty(awayIcon)){
                ImageLoadHelper.loadWithTransformCode(awayLogo, awayIcon, R.drawable.away, new ImageLoadHelper.ImageLoadListener() {
                    @Override
                    public void onResourceReady() {
                        awayShield.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed() {
                        awayShield.setVisibility(View.GONE);
                    }
                }, false);
            }

            // The animation button depends on matchDetail, so the buttons are refreshed after
            // every bind as well as whenever addresses change.
            updateLiveButtons();
        }
    }

    public void setLiveAddresses(ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddressList) {
        liveAddresses = liveAddressList;
        updateLiveButtons();
    }

    /**直播按钮的更新*/
    private void updateLiveButtons() {
        // Layout follows the data: video and animation shows both buttons with the divider; video
        // only shows just the video button; animation only shows just the animation button without
        // the divider; neither hides the whole row.
        boolean hasLiveAddress = liveAddresses != null && liveAddresses.size() > 0;
        boolean hasAnimLiveAddress = matchDetail != null && !TextUtils.isEmpty(matchDetail.getAnimation());
        if (hasLiveAddress) {
            liveLayout.setVisibility(View.VISIBLE);
            videoLiveView.setVisibility(View.VISIBLE);
            if (hasAnimLiveAddress) {
                liveLine.setVisibility(View.VISIBLE);
                animLiveView.setVisibility(View.VISIBLE);
            } else {
                liveLine.setVisibility(View.GONE);
                animLiveView.setVisibility(View.GONE);
            }
        } else {
            videoLiveView.setVisibility(View.GONE);
            if (hasAnimLiveAddress) {
                liveLayout.setVisibility(View.VISIBLE);
                animLiveView.setVisibility(View.VISIBLE);
                liveLine.setVisibility(View.GONE);
            } else {
                liveLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否比赛正在进行中。
     *
     * @return true 比赛进行中，false 比赛未进行或已结束。
     */
    private boolean isMatchInProgress() {
        // A missing detail counts as not in progress.
        return matchDetail == null ? false : MatchUtils.isInProgress(matchDetail.getMatch_state());
    }

    /**初始化weather codes*/
    private void initWeatherCodes() {
        // Built once and kept for later binds; several spellings of the same weather share a code,
        // so either wording from the feed gets the same picture.
        if (weatherCodes == null) {
            weatherCodes = new HashMap<>();
            weatherCodes.put("下雪", 1);
            weatherCodes.put("中雨", 2);
            weatherCodes.put("地區性雷暴", 3);
            weatherCodes.put("地区性雷暴", 3);
            weatherCodes.put("多云", 4);
            weatherCodes.put("\u591a\u8553", 4);
            weatherCodes.put("大致天晴", 5);
            weatherCodes.put("大雨", 6);
            weatherCodes.put("天晴", 7);
            weatherCodes.put("微雨", 8);
            weatherCodes.put("有雨", 9);
            weatherCodes.put("有云", 10);
            weatherCodes.put("\u6709\u8553", 10);
            weatherCodes.put("有雾", 11);
            weatherCodes.put("有霧", 11);
            weatherCodes.put("间中有云", 12);
            weatherCodes.put("間中有云", 12);
            weatherCodes.put("阴天", 13);
            weatherCodes.put("雪", 14);
            weatherCodes.put("雷暴", 15);
            weatherCodes.put("雷阵雨", 16);
            weatherCodes.put("雷陣雨", 17);
        }
    }

    /**设置天气*/
    private void setWeatherIcon(String weather) {
        // A weather name that is not in the map falls back to the default background and hides the
        // icon. A known name goes through its code to one of five looks; for example "大雨" maps to
        // 6, which gives rainy_bg and rainy.
        if (!TextUtils.isEmpty(weather)) {
            if (!weatherCodes.containsKey(weather)) {
                headView.setBackgroundResource(R.drawable.match_football_default_bg);
                weatherLogo.setVisibility(View.GONE);
                return;
            }
            weatherLogo.setVisibility(View.VISIBLE);
            /**显示背景,图片信息*/
            int iconId = R.drawable.no_weather;
            int bgId = R.drawable.match_football_default_bg;
            switch (weatherCodes.get(weather)) {
                case 1:
                case 14:
                    bgId = R.drawable.snowy_bg;
                    iconId = R.drawable.snowy;
                    break;
                case 2:
                case 3:
                case 6:
                case 8:
                case 9:
                case 15:
                case 16:
                case 17:
                    bgId = R.drawable.rainy_bg;
                    iconId = R.drawable.rainy;
                    break;
                case 4:
                case 10:
                case 12:
                    bgId = R.drawable.cloudy_bg;
                    iconId = R.drawable.cloudy;
                    break;
                case 5:
                case 7:
                    bgId = R.drawable.sunny_bg;
                    iconId = R.drawable.sunny;
                    break;
                case 11:
                case 13:
                    bgId = R.drawable.hazy_bg;
                    iconId = R.drawable.hazy;
                    break;
            }
            headView.setBackgroundResource(bgId);
            weatherLogo.setImageResource(iconId);
        } else {
            headView.setBackgroundResource(R.drawable.match_football_default_bg);
            weatherLogo.setVisibility(View.GONE);
        }
    }

    public void startTimer() {
        // Does nothing while the match is not in progress or before the view exists.
        if (!isMatchInProgress() || matchStateText == null) {
            return;
        }
        if(countDownTimer == null){
            countDownTimer = new CountdownTimer(24L * 60L * 60L * 1000L, 1000) {
                @Override
                public void onTick(long arg0) {
                    if (isMatchInProgress()) {
                        String statusText = MatchUtils.getStatusText(matchDetail.getMatch_state(), matchDetail.matchStartTime, 0);
                        matchStateText.setText(statusText);
                        int matchState = 0;
                        if(matchDetail != null){
                            matchState = matchDetail.getMatch_state();
                        }

                        // For states 1 and 3 the flag switches visibility on each tick, so it
                        // blinks: shown for one second, hidden for the next.
                        if (matchState == 1 || matchState == 3) {
                            if (matchStateFlag.getVisibility() == View.VISIBLE) {
                                matchStateFlag.setVisibility(View.INVISIBLE);
                            } else {
                                matchStateFlag.setVisibility(View.VISIBLE);
                            }
                        } else {
                            matchStateFlag.setVisibility(View.GONE);
                        }
                    }  else {
                        matchStateFlag.setVisibility(View.GONE);
                        if (matchDetail != null) {
                            timeText.setText(DateUtil.formatMonthDayTime(matchTime));
                        } else {
                            timeText.setText("");
                        }
                        stopTimer();
                    }
                }

                @Override
                public void onFinish() {
                    // A timer that runs its full 24 hours is dropped, so the next startTimer
                    // creates a new one.
                    countDownTimer = null;
                }
            };
        }
        // Cancelling before starting restarts the countdown from the full duration, so repeated
        // calls never run two countdowns at once.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the view goes away, so later ticks cannot write to detached
        // views.
        stopTimer();
        super.onDestroyView();
    }

    private void openLiveTab(int tabType, String url, boolean isOver) {
        FragmentActivity activity = getActivity();
        // When the host is not a MatchDetailActivity, the call does nothing.
        if (activity instanceof MatchDetailActivity) {
            ((MatchDetailActivity) activity).switchContent(tabType, url, isOver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Request code 131 is read as a chosen live address in the "live_address" extra; a
            // cancelled result or missing data is ignored.
            case 131:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        MatchLiveAddressEntity.MatchLiveAddress liveAddress = data.getParcelableExtra("live_address");
                        handleLiveAddress(liveAddress);
                    }
                }
                break;
        }
    }

    /**处理直播地址*/
    private void handleLiveAddress(MatchLiveAddressEntity.MatchLiveAddress liveAddress){
        if(liveAddress != null) {
            String liveUrl = liveAddress.getUrl();
            // Jump type 1 switches the host to tab 2 with the URL, but only if the URL is
            // non-empty, with isOver true when over is "1". Type 2 opens the URL in a browser,
            // type 3 opens it in a browser with a share entity, and any other type does nothing.
            switch (liveAddress.getJumptype()) {
                case 1:
                    boolean isOver = "1".equals(liveAddress.getOver());
                    if (!TextUtils.isEmpty(liveUrl)) {
                        openLiveTab(2, liveUrl, isOver);
                    }
                    break;
                case 2:
                    JumpRouter.openBrowser(getActivity(), liveUrl);
                    break;
                case 3:
                    JumpRouter.openBrowserWithShare(getActivity(), liveUrl, buildShareEntity());
                    break;
            }
        }
    }

    private BaseShareEntity buildShareEntity() {
        // Gives null when no match detail has been set.
        return matchDetail != null ? ShareUtils.createShareEntity(matchDetail.getHome_name_j(),
            matchDetail.getAway_name_j(), 1) : null;
    }
}
