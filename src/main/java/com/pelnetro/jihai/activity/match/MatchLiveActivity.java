/*
 * Shows a match's live video in a full-screen web page whose title reads "home VS away" or "home
 * score away", and keeps the score in that title current from broadcasts. launch packs the url,
 * team names, score and match id into the intent, and initParams reads them back. restoreState
 * then builds the layout, starts accelerometer updates that switch between the two landscape
 * orientations, and registers the score receiver; onDestroy releases both. The receiver passes
 * only broadcasts for this match id on to updateScore, and the web view is paused in onStop and
 * resumed in onResume only after such a pause.
 */
package com.pelnetro.jihai.activity.match;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.entity.match.FootballLiveEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.pelnetro.jihai.view.SwitchWebView;
import com.umeng.analytics.MobclickAgent;

public class MatchLiveActivity extends BrowserActivity {

    /**
     * Receives the "com.pelnetro.jihai.update.match.detail" broadcasts registered in restoreState.
     * A FootballLiveEntity under "match_detail_header" is applied only when its match id equals
     * this screen's non-empty matchId, so updates for other matches, and any update when this
     * screen has no id, are ignored.
     */
    class MatchDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FootballLiveEntity footballLive = intent.getParcelableExtra("match_detail_header");
            if (footballLive != null) {
                String articalMatchId = footballLive.getMatchId();
                if (!TextUtils.isEmpty(matchId) && matchId.equals(articalMatchId)) {
                    updateScore(footballLive);
                }
            }
        }
    }

    /**
     * Turns accelerometer readings into a device rotation in degrees and requests the matching
     * landscape orientation; readings outside the two side bands leave the orientation unchanged.
     */
    public class OrientationListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {}

        @Override
        public void onSensorChanged(SensorEvent e) {
            float x = -e.values[0];
            float y = -e.values[1];
            float z = -e.values[2];
            int orientation = -1;
            float magnitude = x*x + y*y;
            // A reading counts only when the x/y part is at least half the z part (4·(x²+y²) ≥
            // z²). A phone lying flat, e.g. values (0, 0, 9.8), gives 0 ≥ 96.04, which is false,
            // so orientation stays -1 and nothing switches.
            if (magnitude * 4 >= z*z) {
                float oneEightyOverPi = 57.29577957855f;
                // The constant is 180/π, so angle is in degrees, within (-180, 180].
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                // Rotation is 90 minus angle, brought into 0..359 by the loops below. Values (9.8,
                // 0, 0) give x = -9.8, y = 0 and angle 180, so orientation -90 becomes 270, which
                // lies in (225, 315) and requests LANDSCAPE. Values (-9.8, 0, 0) give angle 0 and
                // orientation 90, which requests REVERSE_LANDSCAPE. Upright values (0, 9.8, 0)
                // give 0 and change nothing.
                orientation = 90 - Math.round(angle);
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            // 根据设备倾斜方向切换横屏方向
            if (orientation > 45 && orientation < 135) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (orientation > 225 && orientation < 315) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }
    /**
     * Kept so that onDestroy can unregister the same receiver instance.
     */
    private MatchDetailReceiver matchDetailReceiver;
    private TextView titleView;
    /**
     * homeName carries a trailing space and awayName a leading one, so titles read "home VS away"
     * or "home 1:0 away".
     */
    private String homeName, awayName;
    private String matchId;
    /**
     * Score passed in at launch; updateScore compares against it and never overwrites it, so every
     * later update is checked against this first value.
     */
    private String score;
    /**
     * True only between onStop and the next onResume.
     */
    private boolean webPaused;
    private SensorManager sensorManager;
    private OrientationListener sensorListener;

    @Override
    protected void initParams() {
        super.initParams();
        // Share data is switched on here and filled in loadData, while showShare false hides the
        // share button that restoreState sets up.
        useWebTitle = false;
        hasShareData = true;
        homeName = getIntent().getExtras().getString("home_name") + " ";
        awayName = " " + getIntent().getExtras().getString("away_name");
        score = getIntent().getExtras().getString("score");
        matchId = getIntent().getExtras().getString("match_id");
        // Checks the raw extras, because homeName and awayName already have a space added and are
        // never empty. finish() ends the screen, but the rest of this method still runs.
        if (TextUtils.isEmpty(getIntent().getExtras().getString("home_name"))
                || TextUtils.isEmpty(getIntent().getExtras().getString("away_name"))) {
            finish();
        }
        showShare = false;
    }

    @Override
    protected void restoreState(Bundle savedState) {
        // The window feature and full-screen flags are set before setContentView, since Android
        // requires requestWindowFeature to be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_browser_video);
        findViewById(R.id.lly_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        // An empty or absent score puts "VS" between the names.
        if (TextUtils.isEmpty(score)) {
            titleView.setText(homeName + "VS" + awayName);
        } else {
            titleView.setText(homeName + score + awayName);
        }
        rightExpendView = findViewById(R.id.lly_right_expend);
        rightExpendView.setOnClickListener(this);
        if (showShare) {
            rightExpendView.setVisibility(View.VISIBLE);
        } else {
            rightExpendView.setVisibility(View.GONE);
        }

        webView = (SwitchWebView) findViewById(R.id.web_view);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh_layout);
        if (pullRefresh) {
            // Pulling down starts a refresh only when the web page is scrolled to its top;
            // otherwise the gesture scrolls the page.
            refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {

                @Override
                public boolean canChildScrollUp() {
                    return !isWebViewAtTop();
                }
            });
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    webView.reload();
                }
            });
        } else {
            // 未设置onRefreshListener，关闭滑动刷新功能
            refreshLayout.setEnabled(false);
        }
        // Accelerometer updates at UI rate drive OrientationListener for the whole life of the
        // screen.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new OrientationListener();
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        matchDetailReceiver = new MatchDetailReceiver();
        IntentFilter filter = new IntentFilter("com.pelnetro.jihai.update.match.detail");
        registerReceiver(matchDetailReceiver, filter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The share text is built from the padded names, so the message contains "home VS away".
        setShareData("我在即嗨看 " + homeName + "VS" + awayName + " 的视频直播",
                "即嗨无广告比分直播，独家赛事爆料，全面赔率数据，更有大咖深度解盘，快快下载！",
                "http://h5.sports-app.example/page/share?down=1", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after creation finds webPaused false and skips resume; only a return
        // after onStop resumes the page.
        if (webView != null && webPaused) {
            webView.resume();
        }
        webPaused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing happens in onStop rather than onPause, so the page keeps running while the
        // activity is paused but still visible.
        if (webView != null) {
            webView.pause();
            webPaused = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        unregisterReceiver(matchDetailReceiver);
    }

    /**
     * Builds "home:away" for a started match and puts it into the title only when a launch score
     * exists and differs from it. With launch score "0:0", an update of 1:0 shows "home 1:0 away",
     * while an update of 0:0, or a match not yet started, leaves the title as it is.
     */
    private void updateScore(FootballLiveEntity footballLive) {
        if (footballLive != null) {
            int matchState = footballLive.getMatchState();
            StringBuilder stringBuilder = new StringBuilder();
            if (MatchUtils.isMatchStarted(matchState)) {
                stringBuilder.append(footballLive.getHomeScore()).append(":").append(footballLive.getAwayScore());
                String txScore = stringBuilder.toString();
                if (!TextUtils.isEmpty(score) && !score.equals(txScore)) {
                    titleView.setText(homeName + txScore + awayName);
                }
            }
        }
    }

    /**
     * Starts the screen only with a non-blank URL, stored under "url"; a null or whitespace-only
     * URL shows a toast instead, and a null activity does nothing. The "match_live_play" analytics
     * event is sent after each start.
     */
    public static void launch(Activity fromActivity, String toUrl, String homeName, String awayName,
                              String score, String matchId) {
        if (fromActivity != null) {
            if (toUrl != null && toUrl.trim().length() > 0) {
                Intent intent = new Intent(fromActivity, MatchLiveActivity.class);
                intent.putExtra("url", toUrl);
                intent.putExtra("home_name", homeName);
                intent.putExtra("away_name", awayName);
                intent.putExtra("score", score);
                intent.putExtra("match_id", matchId);
                fromActivity.startActivity(intent);
                MobclickAgent.onEvent(fromActivity, "match_live_play");
            } else {
                CommonUtils.showToast((CharSequence) "URL链接无效");
            }
        }
    }
}
