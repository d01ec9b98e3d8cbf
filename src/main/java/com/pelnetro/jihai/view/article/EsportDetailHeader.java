/*
 * Fills the header of an esport match detail screen: requestDetail fetches the header data from
 * ApiUrls.oddsHost, passes it to the inherited setData and reports each stage to the registered
 * EsportDetailCallback, while bindData paints the time, team names, logos, score, state and
 * league. bindData stores the record in data2, and startCountDown and the video button read it
 * from there, so bindData must run before either of them. When EsportUtils.isCsgo reports true for
 * the event state, a repeating CountdownTimer makes stateFlagText blink; in every other case that
 * timer is cancelled. A second request fetches live addresses only for events flagged live, and
 * the video button appears only once that request returns a non-empty list.
 */
package com.pelnetro.jihai.view.article;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.ESportDetailEntity;
import com.pelnetro.jihai.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihai.image.AspectRatioImageTarget;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.EsportUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 电竞详情-头部
 */
public class EsportDetailHeader extends BaseHeaderView<ESportDetailEntity.ESportDetailData> {
    private ImageView backgroundImage;
    private TextView timeText;

    private ImageView homeLogo;
    private ImageView awayLogo;
    private TextView homeName;
    private TextView awayName;
    private TextView scoreText;
    private TextView stateText;
    private TextView stateFlagText;

    private ImageView leagueLogo;
    private TextView leagueName;
    private TextView eventTypeText;
    private TextView videoLiveText;
    /**
     * Created lazily by startCountDown and reused after that; onFinish sets it back to null so
     * that a fresh timer gets built next time.
     */
    private CountdownTimer countDownTimer;

    /**
     * Stays null until requestLiveAddress receives a non-empty list, and is passed unchanged to
     * onVideoLiveClick.
     */
    private ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses; //视频直播地址
    private EsportDetailCallback callback;
    /**
     * The last record given to bindData; startCountDown and the video click handler read it.
     */
    private ESportDetailEntity.ESportDetailData data2;

    public EsportDetailHeader(Activity activity, ViewGroup viewGroup){
        super(activity, viewGroup);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.view_esport_detail_header;
    }

    @Override
    protected void initViews(View rootView) {
       backgroundImage = (ImageView) rootView.findViewById(R.id.iv_event_background);
        timeText = (TextView) rootView.findViewById(R.id.tv_event_time);
        homeLogo = (ImageView) rootView.findViewById(R.id.iv_home_logo);
        awayLogo = (ImageView) rootView.findViewById(R.id.iv_away_logo);
        homeName = (TextView) rootView.findViewById(R.id.tv_home_name);
        awayName = (TextView) rootView.findViewById(R.id.tv_away_name);
        scoreText = (TextView) rootView.findViewById(R.id.tv_event_score);
        stateText = (TextView) rootView.findViewById(R.id.tv_event_state);
        stateFlagText = (TextView) rootView.findViewById(R.id.tv_event_state_flag);

        leagueLogo = (ImageView) rootView.findViewById(R.id.iv_league_logo);
        leagueName = (TextView) rootView.findViewById(R.id.tv_league_name);
        eventTypeText = (TextView) rootView.findViewById(R.id.tv_event_type);
        videoLiveText = (TextView) rootView.findViewById(R.id.tv_video_live);

        // Default background, shown until bindData picks one for the game id.
        backgroundImage.setImageResource(R.drawable.esport_bg_default);
        videoLiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback registered the click does nothing; the button is only visible
                // after addresses have arrived.
                if(callback != null) {
                    callback.onVideoLiveClick(data2, liveAddresses);
                }
            }
        });
    }


    @Override
    protected void bindData(ESportDetailEntity.ESportDetailData data) {
        // Stored first because startCountDown below reads the state from data2, not from the
        // parameter.
        this.data2 = data;
        int eventTypeId  = data.getGame_id();
        backgroundImage.setImageResource(EsportUtils.getEsportBgRes(eventTypeId));
        // event_time is a string of seconds and an unparsable value becomes 0; for example
        // "1500000000" becomes 1500000000000 ms before being formatted as MM-dd HH:mm.
        long matchTime = TextFormatUtils.parseLongOrDefault(data.getEvent_time(), 0L);
        timeText.setText(DateUtil.formatMillisWithPattern(matchTime * 1000, "MM-dd HH:mm"));
        // The game-specific logo resource is the placeholder for both team icons while their URLs
        // load.
        int eventTypeLogoRes = EsportUtils.getEsportLogoRes(eventTypeId);
        ImageLoadHelper.loadFittedToView(homeLogo, data.getHome_icon(), eventTypeLogoRes,
            R.drawable.mask_polygon, 1, null, false);
        ImageLoadHelper.loadFittedToView(awayLogo, data.getAway_icon(), eventTypeLogoRes,
            R.drawable.mask_polygon, 1, null, false);
        homeName.setText(data.getHome_name());
        awayName.setText(data.getAway_name());
        // Reset on every bind: the flag stays hidden until the blink timer shows it, and the video
        // button stays hidden until live addresses arrive.
        stateFlagText.setVisibility(View.INVISIBLE);
       videoLiveText.setVisibility(View.GONE);
         int eventState = data.getEvent_state();
        // Three cases: isCsgo shows the score and starts blinking, isUnknown shows the score
        // without blinking, and any other state shows VS and stops the timer.
        if(EsportUtils.isCsgo(eventState)) {
            scoreText.setText(data.getHome_score() + " : " + data.getAway_score());
            startCountDown();
        } else if(EsportUtils.isUnknown(eventState)){
            scoreText.setText(data.getHome_score() + " : " + data.getAway_score());
            stopCountDown();
        } else {
            scoreText.setText("VS");
            stopCountDown();
        }
        stateText.setText(EsportUtils.getStatusText(eventState));

        AspectRatioImageTarget target = new AspectRatioImageTarget(leagueLogo, ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.CENTER_INSIDE, false, true);
        // Falls back to esport_league_logo_default when the league icon cannot be shown.
        ImageLoadHelper.loadWithTarget(leagueLogo, data.getTournaments_icon(),
            R.drawable.esport_league_logo_default, target, false);
        leagueName.setText(data.getTournaments_name());
        eventTypeText.setText(data.getEvent_type());
        // Live addresses are requested only while AppState.running is set and the event has
        // getLive() == 1.
        if(AppState.running && data.getLive() == 1) {
            requestLiveAddress(data.getEvent_id());
        }
    }

    /**释放内存**/
    public void releaseCallback() {
        if(callback != null) {
            setCallback(null);
            callback = null;
        }
    }

    /**根据电竞类型切换图片**/
    public void refreshLogos(int eventType) {
        // -1 stands for no type, so the call is ignored.
        if(eventType == -1) {
            return;
        }
        // The null checks let this run before initViews has set the views.
        if(backgroundImage != null) {
            backgroundImage.setImageResource(EsportUtils.getEsportBgRes(eventType));
        }
        if(homeLogo != null && awayLogo != null) {
            int logoRes = EsportUtils.getEsportLogoRes(eventType);
            // A logo resource of -1 leaves the current team images as they are.
            if(logoRes != -1) {
                homeLogo.setImageResource(logoRes);
                awayLogo.setImageResource(logoRes);
            }
        }
    }

    private void setLiveAddresses(ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses) {
        if(videoLiveText != null) {
            // A null or empty list hides the button; the stored list is only replaced by a
            // non-empty one.
            if(liveAddresses == null || liveAddresses.size() == 0) {
                videoLiveText.setVisibility(View.GONE);
            } else {
                videoLiveText.setVisibility(View.VISIBLE);
                this.liveAddresses = liveAddresses;
            }
        }
    }

    /***偏移 topMargin**/
    public void shiftTimeMargin(int offset) {
        if(timeText != null && timeText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
            // Adds to the current margin, so calls accumulate: two calls with 10 shift the time
            // text down by 20. Only RelativeLayout parameters are changed.
            params.topMargin = params.topMargin + offset;
            timeText.setLayoutParams(params);
        }
    }

    public void setCallback(EsportDetailCallback callback) {
        this.callback = callback;
    }

    /**开始状态闪烁**/
    public void startCountDown() {
        // Needs both initViews and bindData to have run; otherwise it returns without starting
        // anything.
        if(stateFlagText == null || data2 == null){
            return;
        }
        final int eventState = data2.getEvent_state();
        if(EsportUtils.isCsgo(eventState)) {
            if (countDownTimer == null) {
                // Ticks every 1000 ms over 86400000 ms, so the flag flips between VISIBLE and
                // INVISIBLE once per second.
                countDownTimer = new CountdownTimer(86400000L, 1000) {

                    @Override
                    public void onFinish() {
                        countDownTimer = null;
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Blinks only while the state passes isCsgo and the app is in the
                        // foreground; otherwise it hides the flag and cancels the timer until
                        // startCountDown is called again.
                        if (EsportUtils.isCsgo(eventState) && CommonUtils.isAppForeground()) {
                            if (stateFlagText.getVisibility() == View.VISIBLE) {
                                stateFlagText.setVisibility(View.INVISIBLE);
                            } else {
                                stateFlagText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            stateFlagText.setVisibility(View.INVISIBLE);
                            stopCountDown();
                        }
                    }
                };
            }
            // Cancel before start, so a repeated call restarts the same timer from the beginning.
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    public void stopCountDown(){
        // Only cancels the timer; the instance is kept for startCountDown to reuse.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //===============================Http Request===================================//
    /**
     * 请求头部
     * @param eventId 比赛ID
     * @param uid 用户ID
     */
   public void requestDetail(String eventId, String uid) {

        // The shared public parameters, plus the event id and the user id.
        Map<String, String> paramsMap = BaseEntity.createPublicParams();
        paramsMap.put("event_id", eventId);
        paramsMap.put("uid", uid);
        String url = ApiUrls.join(ApiUrls.oddsHost ,"/esport/header");
        ESportDetailEntity entity = new ESportDetailEntity();
        new HttpRequest(url, className, paramsMap, entity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int id) {
               // The callback's onResponse is called from onBefore, ahead of any result.
               if(callback != null){
                    callback.onResponse();
               }
            }

            @Override
            public void onError(Call call, Exception exception,int id) {
                if(callback != null){
                    // A failed request reports null, the same value that a non-zero errno produces
                    // below.
                    callback.onDetailLoaded(null);
                }
            }

            @Override
            public void onResponse(IEntity entity, int id) {
                ESportDetailEntity entity2 = (ESportDetailEntity) entity;
                ESportDetailEntity.ESportDetailData data = null;
                if (entity2 != null) {
                    // errno 0 means success, and the data is bound through setData; otherwise a
                    // toast is built from errmsg and R.string.request_error, and data stays null.
                    if (entity2.getErrno() == 0) {
                        data = entity2.getData();
                        setData(data);
                    } else {
                        CommonUtils.showToast(entity2.getErrmsg(), R.string.request_error);
                    }
                }
                if(callback != null){
                    callback.onDetailLoaded(data);
                }
            }

            @Override
            public void onAfter(int id) {
                // Called from onAfter, separately from the success and error branches above.
                if(callback != null){
                    callback.onRequestFinished();
                }
            }
        });
    }

    private void requestLiveAddress(String eventId){
        MatchLiveAddressEntity matchLiveAddressEntity  = new MatchLiveAddressEntity();
        Map<String, String> paramsMap = matchLiveAddressEntity.getParamMap(eventId);
        // The parameters come from the entity for this event, and type is then fixed to 3.
        paramsMap.put("type","3");
        String url = ApiUrls.join(ApiUrls.oddsHost  ,"/match/getLiveAddress");
        new HttpRequest(url, className, paramsMap, matchLiveAddressEntity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onError(Call call, Exception exception, int id) {

            }

            @Override
            public void onResponse(IEntity entity, int id) {
                MatchLiveAddressEntity entity2 = (MatchLiveAddressEntity) entity;
                if (entity2 != null) {
                    // Only a reply with errno 0 touches the button, and setLiveAddresses still
                    // hides it when the list is empty.
                    if (entity2.getErrno() == 0) {
                        ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddressList = entity2.getData();
                        setLiveAddresses(liveAddressList);
                    }
                }
            }
        });
    }

    /**
     * Registered with setCallback; every call site checks for a null callback before using it.
     */
    public interface EsportDetailCallback {

        void onResponse();

        /**头部加载完成**/
        void onDetailLoaded(ESportDetailEntity.ESportDetailData data);

        /**点击视频直播**/
        void onVideoLiveClick(ESportDetailEntity.ESportDetailData data, List<MatchLiveAddressEntity.MatchLiveAddress> list);

        /**请求结束**/
        void onRequestFinished();
    }
}
