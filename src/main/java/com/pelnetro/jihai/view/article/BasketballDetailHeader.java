/*
 * Shows the header of one basketball match: league, kick-off time, team logos, names and rankings,
 * the score or "VS", the status text and a live-video button. bindData fills the views from one
 * detail record. While the match is in progress it starts a one-second CountdownTimer that blinks
 * the state flag and, on every fifth tick, requests the header endpoint again, whose parsed data
 * goes to setData. When the record is flagged as live, a second request loads live addresses, and
 * the live button appears only for a non-empty list. setEventId must come before onPostBind or
 * refreshIfNeeded, because every detail request sends the stored eventId, and results and clicks
 * go out through a HeaderListener.
 */
package com.pelnetro.jihai.view.article;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BasketballDetailEntity;
import com.pelnetro.jihai.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.utils.DateUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 篮球赛事详情页头部。
 */
public class BasketballDetailHeader extends BaseHeaderView<BasketballDetailEntity.BasketballDetailData> {
    /** 轮询刷新间隔（计时次数） */
    private static final int TICKER_INTERVAL = 5;
    /** 内容区域 */
    private LinearLayout linearHeader;
    /** 联赛名 */
    private TextView leagueNameView;
    /** 比赛时间 */
    private TextView matchTimeView;
    /** 主队logo */
    private ImageView homeLogo;
    /** 客队logo */
    private ImageView awayLogo;
    /** 主队logo边框 */
    private View homeBorder;
    /** 客队logo边框 */
    private View awayBorder;
    /** 主队名称 */
    private TextView homeNameView;
    /** 客队名称 */
    private TextView awayNameView;
    /** 主队排名 */
    private TextView homeRankView;
    /** 客队排名 */
    private TextView awayRankView;
    /** 当前比分 */
    private TextView scoreView;
    /** 比赛状态 */
    private TextView stateView;
    /** 比赛状态标识 */
    private TextView stateFlagView;
    /** 视频直播 */
    private TextView liveView;
    /** 倒计时刷新器（计时器） */
    private CountdownTimer countDownTimer;
    /** 顶部view事件侦听器 */
    private HeaderListener listener;
    /** 比赛详情数据 */
    private BasketballDetailEntity.BasketballDetailData detailData;
    /** 比赛事件id */
    private String eventId;
    /** 直播地址：有直播源，就显示播放按钮 */
    private ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses;
    /** 计时器刷新时，轮询个数 */
    private int tickCount;

    public BasketballDetailHeader(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_basketball_detail_header;
    }

    @Override
    protected void initViews(View view) {
        // The background image is set once here and is not kept in a field, because nothing
        // changes it later.
        ImageView backgroundView = (ImageView) view.findViewById(R.id.iv_event_background);
        this.linearHeader = (LinearLayout) view.findViewById(R.id.linear_header);
        this.leagueNameView = (TextView) view.findViewById(R.id.tv_league_name);
        this.matchTimeView = (TextView) view.findViewById(R.id.tv_event_time);
        this.homeLogo = (ImageView) view.findViewById(R.id.iv_home_logo);
        this.awayLogo = (ImageView) view.findViewById(R.id.iv_away_logo);
        this.homeBorder = view.findViewById(R.id.view_home_border);
        this.awayBorder = view.findViewById(R.id.view_away_border);
        this.homeNameView = (TextView) view.findViewById(R.id.tv_home_name);
        this.awayNameView = (TextView) view.findViewById(R.id.tv_away_name);
        this.homeRankView = (TextView) view.findViewById(R.id.tv_home_rank);
        this.awayRankView = (TextView) view.findViewById(R.id.tv_away_rank);
        this.scoreView = (TextView) view.findViewById(R.id.tv_event_score);
        this.stateView = (TextView) view.findViewById(R.id.tv_event_state);
        this.stateFlagView = (TextView) view.findViewById(R.id.tv_event_state_flag);
        this.liveView = (TextView) view.findViewById(R.id.tv_video_live);
        backgroundView.setImageResource(R.drawable.basketball_header_bg);
        // Both borders stay hidden until a remote logo actually loads; the image callbacks in
        // bindData switch them on or off.
        this.homeBorder.setVisibility(View.INVISIBLE);
        this.awayBorder.setVisibility(View.INVISIBLE);
        // The live button stays hidden until updateLiveAddresses receives a non-empty address
        // list.
        this.liveView.setVisibility(View.GONE);
        this.liveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the listener the detail record and the address list stored by the most
                // recent successful address request.
                if (null != listener) {
                    listener.onLiveAddressLoaded(detailData, liveAddresses);
                }
            }
        });
    }

    @Override
    protected void bindData(BasketballDetailEntity.BasketballDetailData data) {
        this.detailData = data;
        this.leagueNameView.setText(data.getLeague_name_j());
        // Reformats the server time, which includes seconds, into month-day and hour:minute for
        // display.
        this.matchTimeView.setText(DateUtil.convertDateFormat(data.getMatch_time(),
                "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
        // This padding is applied only after a remote icon loads, so the icon sits inside its
        // visible border.
        final int padding = CommonUtils.getDimensionPixelOffset(R.dimen.ui_2px);
        // 加载主客队图标
        ImageLoadHelper.loadSizedWithListener(this.homeLogo, data.getHome_icon(), R.drawable.basketball_home_default,
                1, new ImageLoadHelper.ImageLoadListener() {
                    @Override
                    public void onResourceReady() {
                        homeLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                        homeLogo.setPadding(padding, padding, padding, padding);
                        homeBorder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed() {
                        // On failure the padding is removed and the border hidden, so the default
                        // drawable fills the view without a frame.
                        homeLogo.setPadding(0, 0, 0, 0);
                        homeBorder.setVisibility(View.INVISIBLE);
                    }
                }, false);

        ImageLoadHelper.loadSizedWithListener(this.awayLogo, data.getAway_icon(), R.drawable.basketball_away_default,
                1, new ImageLoadHelper.ImageLoadListener() {
                    @Override
                    public void onResourceReady() {
                        awayLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                        awayLogo.setPadding(padding, padding, padding, padding);
                        awayBorder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed() {
                        awayLogo.setPadding(0, 0, 0, 0);
                        awayBorder.setVisibility(View.INVISIBLE);
                    }
                }, false);
        this.homeNameView.setText(data.getHome_name_j());
        this.awayNameView.setText(data.getAway_name_j());
        // An empty ranking becomes an empty string rather than skipping setText, so text from an
        // earlier bind is cleared.
        String homeRanking = "";
        if (!TextUtils.isEmpty(data.getHome_order())) {
            homeRanking = "排名：" + data.getHome_order();
        }
        this.homeRankView.setText(homeRanking);
        String awayRanking = "";
        if (!TextUtils.isEmpty(data.getAway_order())) {
            awayRanking = "排名：" + data.getAway_order();
        }
        this.awayRankView.setText(awayRanking);
        // 判断比赛状态，进行中则启动倒计时，进行比赛状态等轮询更新，否则关闭倒计时
        int matchState = data.getMatch_state();
        // The status text is worked out once here; while play is running (not at half-time) the
        // remaining clock is appended before it is shown.
        String state = BasketballUtils.getStatusText(matchState, data.getOt_times());
        if (BasketballUtils.isInProgress(matchState)) {
            String scoreText = data.getHome_score() + "-" + data.getAway_score();
            this.scoreView.setText(scoreText);
            // At half-time the flag is hidden and no clock is added; otherwise the state becomes,
            // for example, the status text, a space, then last_time.
            if (BasketballUtils.isHalfTime(matchState)) {
                this.stateFlagView.setVisibility(View.INVISIBLE);
            } else {
                state += " " + data.getLast_time();
            }
            // 启动闪动刷新任务
            startCountDown();
        } else {
            // 比分都不大于0时显示VS，否则显示比分
            if (data.getHome_score() > 0 || data.getAway_score() > 0) {
                String scoreText = data.getHome_score() + "-" + data.getAway_score();
                this.scoreView.setText(scoreText);
            } else {
                this.scoreView.setText("VS");
            }
            // GONE rather than INVISIBLE lets the layout close the gap the flag would leave.
            this.stateFlagView.setVisibility(View.GONE);
            // 关闭倒计时
            stopCountDown();
        }
        this.stateView.setText(state);
        // 可以直播，就加载直播地址
        if (AppState.running && data.getIs_live() == 1) {
            //1.比赛如果已经完成，重新请求一次
            //2.如果已有直播地址，不重新获取
            if (hasNoLiveAddress() || BasketballUtils.isFinished(matchState)) {
                // Addresses are fetched when none are stored yet, and fetched again on every bind
                // once the match has finished.
                requestLiveAddress(data.getEvent_id());
            }
        }
    }

    @Override
    public void onPostBind() {
        // The user-triggered load forces a refresh and lets the listener hear onLoadStart, unlike
        // the timer's silent polls.
        requestData(true, true);
    }

    /** 请求详情接口数据 */
    private void requestData(boolean forceRefresh, boolean triggerLoadStart) {
        requestDetail(eventId, UserSession.getUid(), forceRefresh, triggerLoadStart);
    }

    /** 根据比赛状态判断是否需要刷新 */
    public void refreshIfNeeded() {
        // A missing record counts as stopped; matches with an active status are left to the
        // timer's own polling instead.
        boolean hasStop = this.detailData == null ? true : !BasketballUtils.isActiveStatus(detailData.getMatch_state());
        if (hasStop) {
            onPostBind();
        }
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /** 解绑侦听器 */
    public void clearListener() {
        if (null != this.listener) {
            // Detaching the listener stops pending detail requests and live-button clicks from
            // calling back into it.
            this.setListener(null);
            this.listener = null;
        }
    }

    /** 处理地址请求结果 */
    private void updateLiveAddresses(ArrayList<MatchLiveAddressEntity.MatchLiveAddress> list) {
        // Guards against a call that arrives before initViews has found the views.
        if (liveView == null) {
            return;
        }
        // A null or empty result only hides the button; a non-empty one is stored for the click
        // handler.
        if (list == null || list.size() == 0) {
            liveView.setVisibility(View.GONE);
        } else {
            liveView.setVisibility(View.VISIBLE);
            this.liveAddresses = list;
        }
    }

    /**
     * 判断是否没有直播地址
     */
    private boolean hasNoLiveAddress() {
        return this.liveAddresses == null || this.liveAddresses.isEmpty();
    }

    /**
     * 调整顶部边距
     * @param topMargin 顶部边距增量
     */
    public void adjustTopMargin(int topMargin) {
        if (this.linearHeader == null) {
            return;
        }
        // Only RelativeLayout parameters are changed, and the value is added to the current
        // margin, so two calls with 10 move the content down by 20.
        if (this.linearHeader.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.linearHeader.getLayoutParams();
            layoutParams.topMargin += topMargin;
            this.linearHeader.setLayoutParams(layoutParams);
        }
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    /** 开始倒计时闪烁刷新 */
    public void startCountDown() {
        // Does nothing unless the views exist, a record is bound and its state counts as in
        // progress.
        if (this.stateFlagView != null && detailData != null && BasketballUtils.isInProgress(detailData.getMatch_state())) {
            if (this.countDownTimer == null) {
                // 60*60*24*1000，默认计时器为1天
                long millis = 86400000;
                this.countDownTimer = new CountdownTimer(millis, 1000) {
                    @Override
                    public void onFinish() {
                        // Dropping the finished timer lets the next startCountDown build a new
                        // one.
                        countDownTimer = null;
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (detailData != null) {
                            // In the background the timer is stopped and tickCount reset; nothing
                            // in this callback restarts it.
                            if (!CommonUtils.isAppForeground()) {
                                // 后台，则关闭刷新
                                stopCountDown();
                            } else {
                                int matchState = detailData.getMatch_state();
                                // 比赛进行中，分时闪烁
                                if (BasketballUtils.isInProgress(matchState)) {
                                    // At half-time the flag stays hidden; otherwise it toggles
                                    // each tick, so it blinks with a two-second period, while
                                    // polling continues in both cases.
                                    if (BasketballUtils.isHalfTime(matchState)) {
                                        // 半场休息，不闪烁
                                        stateFlagView.setVisibility(View.INVISIBLE);
                                    } else if (stateFlagView.getVisibility() == View.VISIBLE) {
                                        stateFlagView.setVisibility(View.INVISIBLE);
                                    } else {
                                        stateFlagView.setVisibility(View.VISIBLE);
                                    }
                                    // 轮询刷新
                                    maybeRefresh(TICKER_INTERVAL);
                                } else {
                                    // 切换状态，不闪烁，重新请求数据
                                    stateFlagView.setVisibility(View.INVISIBLE);
                                    // 停止刷新
                                    stopCountDown();
                                    // The state has left play, so polling stops and one last
                                    // request fetches the new state without forcing or signalling
                                    // a load start.
                                    requestData(false, false);
                                }
                            }
                        }
                    }
                };
            }
            // Cancelling before restarting keeps repeated bindData calls on a single schedule with
            // the one reused timer.
            this.countDownTimer.cancel();
            this.countDownTimer.startWithDelay(1000);
        }
    }

    /** 停止倒计时 */
    public void stopCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        // Resetting the count makes the next run wait a full interval before its first poll.
        this.tickCount = 0;
    }

    private void maybeRefresh(int nSecond) {
        // With an interval of 5, ticks 1 to 4 do nothing, and tick 5 requests data and resets the
        // count to 0, so polls come about every five seconds.
        this.tickCount++;
        if (this.tickCount % nSecond == 0) {
            // 达到间隔则刷新，并重置计数
            requestData(false, false);
            this.tickCount = 0;
        }
    }

    /**
     * 请求篮球比赛详情数据来刷新封面数据
     */
    private void requestDetail(String eventId, String uid, final boolean forceRefresh, final boolean triggerLoadStart) {
        // The shared public parameters are extended with the match id and the current user id.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", eventId);
        params.put("uid", uid);
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/basketball/header"});
        BasketballDetailEntity entity = new BasketballDetailEntity();
        HttpRequest request = new HttpRequest(url, className, params, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onResponse(okhttp3.Request response, int id) {
                // onLoadStart is sent only when the caller asked for it, which in this code is
                // only the onPostBind path.
                if (triggerLoadStart && null != listener) {
                    listener.onLoadStart();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                if (null != listener) {
                    // A transport error still ends the load for the listener, with null data and
                    // the original forceRefresh flag.
                    listener.onDetailLoaded(null, forceRefresh);
                }
            }

            @Override
            public void onParsed(IEntity entity, int id) {
                BasketballDetailEntity response = (BasketballDetailEntity) entity;
                BasketballDetailEntity.BasketballDetailData data = null;
                if (response != null) {
                    // Only errno 0 passes data to setData; any other errno shows the server
                    // message with a fallback string resource, and the listener then receives
                    // null.
                    if (response.getErrno() == 0) {
                        data = response.getData();
                        setData(data);
                    } else {
                        CommonUtils.showToast(response.getErrmsg(), R.string.request_error);
                    }
                }
                if (null != listener) {
                    listener.onDetailLoaded(data, forceRefresh);
                }
            }

            @Override
            public void onFailed(int id) {
                if (null != listener) {
                    // onFailed is reported separately as onError, without any data or flag.
                    listener.onError();
                }
            }
        });
    }

    /**
     * 请求比赛直播地址
     */
    private void requestLiveAddress(String eventId) {
        MatchLiveAddressEntity liveEntity = new MatchLiveAddressEntity();
        Map<String, String> params = liveEntity.getParamMap(eventId);
        // The address request adds a fixed type parameter on top of the entity's own parameters
        // for this event.
        params.put("type", "2");
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/match/getLiveAddress"});
        HttpRequest request = new HttpRequest(url, className, params, liveEntity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
            }

            @Override
            public void onParsed(IEntity entity, int id) {
                MatchLiveAddressEntity response = (MatchLiveAddressEntity) entity;
                if (response != null) {
                    // A non-zero errno is ignored, leaving the stored addresses and the button
                    // unchanged.
                    if (response.getErrno() == 0) {
                        ArrayList<MatchLiveAddressEntity.MatchLiveAddress> list = response.getData();
                        updateLiveAddresses(list);
                    }
                }
            }
        });
    }

    /**
     * Callbacks the header raises, all from request results except onLiveAddressLoaded, which is
     * raised by a tap on the live button.
     */
    public interface HeaderListener {
        /** 载入数据开始 */
        void onLoadStart();

        /** 点击视频直播时触发 */
        void onLiveAddressLoaded(BasketballDetailEntity.BasketballDetailData data,
                                 List<MatchLiveAddressEntity.MatchLiveAddress> liveAddress);

        /** 详情数据请求结束 */
        void onDetailLoaded(BasketballDetailEntity.BasketballDetailData data, boolean forceRefresh);

        /** 网络请求错误 */
        void onError();
    }
}
