/*
 * Live tab of a basketball match. It fetches live data for the match's source id and hands it to
 * an expandable group list. While the match is in progress, it polls again every five seconds.
 * Polling starts on resume, when the tab becomes active, and after data arrives if no timer
 * exists. It stops on pause, when the tab goes inactive, when the app is not in the foreground, or
 * once the match is no longer in progress.
 */
package com.pelnetro.jihai.match.detail;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BasketballGroupAdapter;
import com.pelnetro.jihai.adapter.BasketballLiveListAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BasketballDetailLiveEntity;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;

import java.util.HashMap;

/**
 * 篮球比赛 - 直播
 */
public class LiveDetailFragment extends BasketballExpandListFragment {
    private CountdownTimer timer;
    /**
     * Copy of the params given to setParams. The timer reads eventStatus from it.
     */
    private BasketballParams params2;

    @Override
    protected BasketballGroupAdapter createAdapter() {
        return new BasketballLiveListAdapter(getActivity());
    }

    @Override
    public void setParams(BasketballParams params) {
        super.setParams(params);
        params2=params;
    }

    @Override
    public void reload() {
        // Without team ids, no request is sent.
        if (hasTeamIds()) {
            requestLive(getSourceId());
        }
    }

    @Override
    public void setActive(boolean active) {
        if (active) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    private void startTimer() {
        // Starts only when no timer is running, the params are set, the list already has rows and
        // the status is in progress. As a result, polling begins only after a load has filled the
        // list.
        if (isTimerIdle() && null!=params2 && adapter!=null && !adapter.isEmpty() && BasketballUtils.isInProgress(params2.eventStatus)) {
            if(null==timer){
                // Counts down 24 hours (1000*60*60*24 ms) and ticks every 5000 ms, so one run
                // allows at most 17280 reloads.
                timer=new CountdownTimer(1000*60*60*24,5000){

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Polling stops while the app is in the background, and onResume restarts
                        // it.
                        if(!CommonUtils.isAppForeground()){
                            stopTimer();
                            return;
                        }
                        if(BasketballUtils.isInProgress(params2.eventStatus)){
                            reload();
                        }else{
                            stopTimer();
                            reload();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the reference lets setData create a fresh timer after a full
                        // 24-hour run.
                        timer=null;
                    }
                };
            }
            // Cancelling before starting makes a reused timer count from the full 24 hours again.
            timer.cancel();
            timer.start();
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private boolean isTimerIdle() {
        // No timer counts as idle. An existing timer is idle only after it has been cancelled.
        return timer != null ? timer.isCancelled() : true;
    }

    @Override
    protected <T> void setData(T data) {
        super.setData(data);
        // Only a null timer (never created, or finished) triggers a start here. A cancelled one is
        // restarted by onResume or setActive.
        if (timer==null){//已经在停止状态重新开启
            startTimer();
        }
    }

    private void requestLive(String eventId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", eventId);
        String url = ApiUrls.join(ApiUrls.oddsHost, "/basketball/live");
        BasketballDetailLiveEntity entity = new BasketballDetailLiveEntity();
        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onStart(okhttp3.Request httpResponse, int taskId) {
                showLoadingText();
            }

            @Override
            public void onFailure(okhttp3.Call httpCall, Exception exception, int taskId) {
                showErrorToast();
            }

            @Override
            public void onSuccess(IEntity result, int taskId) {
                BasketballDetailLiveEntity entity = (BasketballDetailLiveEntity) result;
                if (entity != null) {
                    // Errno 0 means success. Otherwise the server message, or a default error
                    // string, is shown as a toast. The empty text is shown in both cases.
                    if (entity.getErrno() == 0) {
                        setData(entity.getData());
                    } else {
                        CommonUtils.showToast(entity.getErrmsg(), R.string.request_error);
                    }
                }
                showEmptyText();
            }
        });
    }
}
