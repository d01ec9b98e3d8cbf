/*
 * Exercises the push path by broadcasting an intent with action com.igexin.sdk.action.jihai, an
 * action extra of 10001 and the JSON payload as bytes, then reading what NotificationManager holds
 * under Robolectric. Payload fields decide the outcome: type picks the notifier, src and
 * max_version filter by channel and version, and settings and login can drop a push. Match pushes
 * build a custom content view, or, with the build brand set as shown, text with a sound rule;
 * other types set a tap intent to news detail, the push dialog or a match. The dialog's confirm
 * queries /info/version/info and starts UpdateApkService with the returned URL. The splash test
 * checks the client id and signed form sent to /odds/api/andDeviceToken.
 */
package com.pelnetro.jihai.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.SplashActivity;
import com.pelnetro.jihai.activity.push.PushDialogActivity;
import com.pelnetro.jihai.service.UpdateApkService;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Getui push: the client id given at the splash goes to the API stand-in, and a push message
 * becomes the notification its notifier builds.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The broadcast is limited to the app's package, and the main looper is idled so the receiver
     * has posted any notification before push returns.
     */
    static void push(String payload) {
        Intent intent = new Intent("com.igexin.sdk.action.jihai");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.getBytes());
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void splashInitializesPushAndTheClientIdReachesTheServer() {
        TestApi.start("push");
        // Clearing the request log lets lastBody see only what the splash sends.
        TestApi.server().requests.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The id the splash left in the getui preferences is what the server must have received as
        // token.
        String cid = RuntimeEnvironment.getApplication().getSharedPreferences("getui", Context.MODE_PRIVATE)
                .getString("clientid", null);
        assertTrue(TestApi.await(() -> TestApi.lastBody("/odds/api/andDeviceToken") != null));
        java.util.Map<String, String> form = new java.util.HashMap<>();
        // The body is form-encoded: each pair is split at its first =, and the value is
        // URL-decoded.
        for (String pair : TestApi.lastBody("/odds/api/andDeviceToken").split("&")) {
            form.put(pair.substring(0, pair.indexOf('=')), java.net.URLDecoder.decode(pair.substring(pair.indexOf('=') + 1)));
        }
        assertEquals(cid, form.get("token"));
        // The sign is rebuilt from the sent values as the MD5 of device, t and token joined as
        // form pairs in that order, followed by the key.
        assertEquals(TextFormatUtils.md5Encode("device=" + form.get("device") + "&t=" + form.get("t") + "&token=" + cid
                + "&key=YOUR_SIGN_KEY"), form.get("sign"));
        // The analytics resume call is seen through its log line under the MobclickAgent tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(l -> l.msg.equals("resume " + SplashActivity.class.getName())));
    }

    @Test
    public void matchPushBecomesTheMatchNotification() {
        push("{\"type\":1,\"title\":\"比赛\",\"src\":\"all\",\"max_version\":9999,\"jump_type\":1,\"jump_code\":1,"
                + "\"params\":{\"name\":\"西甲\",\"home_name\":\"皇马\",\"away_name\":\"巴萨\",\"event\":1,\"is_home\":1,"
                + "\"status\":1,\"happen_time\":\"23\",\"home_goal\":\"1\",\"away_goal\":\"0\"}}");
        Notification[] posted = shadowOf(notifications()).getAllNotifications().toArray(new Notification[0]);
        assertEquals(1, posted.length);
        // contentView holds RemoteViews, so it is applied into a throwaway FrameLayout to read its
        // texts.
        View view = posted[0].contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("西甲", text(view, R.id.match_name).getText().toString());
        assertEquals("皇马", text(view, R.id.home_name).getText().toString());
        assertEquals("1", text(view, R.id.home_score).getText().toString());
        // The home score's text colour is compared as an exact ARGB int.
        assertEquals(0xFFE53935, text(view, R.id.home_score).getCurrentTextColor());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("event match_live_push")));
    }

    static TextView text(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    @Test
    public void tapOnAPushWithNoTargetOpensThePushDialogWhoseConfirmStartsTheUpdate() throws Exception {
        TestApi.start("push");
        TestApi.server().requests.clear();
        // A type 5 push with no jump target posts a text notification whose tap opens
        // PushDialogActivity.
        push("{\"type\":5,\"title\":\"即嗨\",\"content\":\"有新版本\",\"src\":\"all\",\"max_version\":9999}");
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("有新版本", shadowOf(posted).getContentText().toString());
        // Sending the PendingIntent makes Robolectric record the activity start, which is then
        // built by hand.
        posted.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PushDialogActivity dialog = Robolectric.buildActivity(PushDialogActivity.class, tapped).setup().get();
        assertEquals("发现新版本，是否立即更新？", text(dialog.getWindow().getDecorView(), R.id.content).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(TestApi.await(dialog::isFinishing));
        // Confirm first queries the version endpoint, and the APK URL from that answer is passed
        // to UpdateApkService as the url extra.
        assertNotNull(TestApi.lastBody("/info/version/info"));
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), update.getComponent().getClassName());
        assertEquals("http://dl.app.example/jihai.apk", update.getStringExtra("url"));
    }

    /**
     * Builds a type 1 match payload for the given event and status, with a full-time score of 2:1
     * and a half-time score of 1:0, so texts built from either score can be checked.
     */
    static String match(int event, int status) {
        return "{\"type\":1,\"src\":\"all\",\"max_version\":9999,\"jump_type\":1,\"jump_code\":1,\"params\":{\"name\":\"西甲\","
                + "\"home_name\":\"皇马\",\"away_name\":\"巴萨\",\"event\":" + event + ",\"is_home\":1,\"status\":" + status
                + ",\"happen_time\":\"23\",\"home_goal\":\"2\",\"away_goal\":\"1\",\"home_half\":\"1\",\"away_half\":\"0\"}}";
    }

    static Notification last() {
        // Taking index 0 only means the last push because callers cancel all notifications before
        // each push.
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    @Test
    public void eachMatchNotificationOpensItsOwnMatch() {
        push(match(1, 1).replace("\"jump_code\":1,", "\"jump_code\":5,\"jump_params\":\"matchId=m1\","));
        push(match(1, 1).replace("\"jump_code\":1,", "\"jump_code\":5,\"jump_params\":\"matchId=m2\","));
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (Notification posted : shadowOf(notifications()).getAllNotifications()) {
            opened.add(shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("match_id"));
        }
        // The set must hold both ids, so the two pushes leave two notifications, each carrying its
        // own match_id extra.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("m1", "m2")), opened);
    }

    @Test
    public void oppoDevicesGetTheMatchAsTextWithItsSoundRule() {
        // The build brand set here switches match pushes from the custom view to plain text
        // notifications.
        ShadowBuild.setBrand("oppo");
        AppState.selectedTab = R.id.tab_match;
        AppSettings.setMatch(2);
        notifications().cancelAll();
        push(match(1, 3));
        // With event 1 and status 3, the text carries the minute and a goal mark on the home side,
        // and the sound is the home ring's resource URI.
        assertEquals("西甲 下23 皇马(进球) 2:1 巴萨", shadowOf(last()).getContentText().toString());
        assertEquals(CommonUtils.getResourceUri(AppSettings.getHomeRing()), String.valueOf(last().sound));
        notifications().cancelAll();
        push(match(-14, 0));
        // Event -14 with status 0 gives the 推迟 text, with vs in place of a score, and the default
        // notification sound.
        assertEquals("西甲 推迟 皇马 vs 巴萨", shadowOf(last()).getContentText().toString());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), last().sound);
        // on the football list in the foreground a match push is silent
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The process list is faked so the app sees itself in the foreground; along with
        // SplashActivity on top and setMatch(1), this drops the sound.
        shadowOf(am).setProcesses(Collections.singletonList(process));
        Screens.onTop(SplashActivity.class);
        AppSettings.setMatch(1);
        notifications().cancelAll();
        push(match(4, 4));
        // Event 4 with status 4 gives the full-time text, with the half-time score added at the
        // end.
        assertEquals("西甲 完场 皇马 2:1 巴萨(半场：1:0)", shadowOf(last()).getContentText().toString());
        assertNull(last().sound);
        // a goal outside the halves has no text, and nothing is posted
        notifications().cancelAll();
        push(match(1, 2));
        // size counts the posted notifications, so 0 means the push was dropped.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void pushesTurnedOffOrForAnotherVersionOrChannelPostNothing() {
        AppSettings.setPushMyFollowed(false);
        // With followed-match pushes turned off, this match push is dropped.
        push(match(1, 1));
        AppSettings.setPushMyFollowed(true);
        String normal = "{\"type\":5,\"title\":\"即嗨\",\"content\":\"回复\",\"max_version\":9999,\"src\":";
        // An empty src, a src for another channel, and a max_version of 0 each drop the push; only
        // src all with max_version 9999 posts.
        push(normal + "\"\"}");
        push(normal + "\"xiaomi\"}");
        push("{\"type\":5,\"title\":\"即嗨\",\"content\":\"回复\",\"max_version\":0,\"src\":\"all\"}");
        assertEquals(0, shadowOf(notifications()).size());
        push(normal + "\"all\"}");
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void newsBasketballEsportAndPrizePushesReachTheirNotifiers() {
        String follow = "\"src\":\"all\",\"max_version\":9999,\"jump_type\":1,\"jump_code\":8,\"title\":\"关注\",\"content\":\"比赛动态\"";
        UserSession.logout();
        push("{\"type\":7," + follow + ",\"params\":{\"event_type\":1,\"league_name\":\"NBA\",\"home_name\":\"湖人\",\"away_name\":\"勇士\"}}");
        // While logged out, the type 7 push posts nothing; after login the same push builds the
        // basketball view.
        assertEquals(0, shadowOf(notifications()).size());

        Screens.login("{\"uid\":\"u1\",\"nickname\":\"球迷\",\"JH\":\"abc\"}");
        push("{\"type\":7," + follow + ",\"params\":{\"event_type\":1,\"league_name\":\"NBA\",\"home_name\":\"湖人\",\"away_name\":\"勇士\"}}");
        View basketball = last().contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("NBA", text(basketball, R.id.tv_league_name).getText().toString());
        // An event_type of 1 is shown as 开赛.
        assertEquals("开赛", text(basketball, R.id.tv_match_event).getText().toString());
        notifications().cancelAll();
        push("{\"type\":8," + follow + ",\"params\":{\"game_id\":1,\"game_name\":\"DOTA2\",\"tournaments_name\":\"TI\",\"home_name\":\"LGD\",\"away_name\":\"OG\"}}");
        assertEquals("比赛动态", shadowOf(last()).getContentText().toString());
        UserSession.logout();

        notifications().cancelAll();
        push("{\"type\":3,\"title\":\"头条\",\"content\":\"赛前分析\",\"url\":\"http://h5.appsite.example/info/1\",\"src\":\"all\",\"max_version\":9999}");
        Intent news = shadowOf(last().contentIntent).getSavedIntent();
        // A type 3 push taps through to NewsDetailActivity, with its url passed unchanged as the
        // url extra.
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://h5.appsite.example/info/1", news.getStringExtra("url"));

        notifications().cancelAll();
        push("{\"type\":2,\"title\":\"1250\",\"content\":\"竞彩足球\",\"jump_params\":\"betNo=9\",\"src\":\"all\",\"max_version\":9999}");
        // The type 2 title 1250 shows as 12.50 in the content title, that is the amount divided by
        // 100 with two decimals.
        assertEquals("恭喜您，已中奖12.50嗨币", shadowOf(last()).getContentTitle().toString());
    }

    @Test
    public void pushDialogTellsAVersionErrorOrAFailedConnectionAndStaysOpen() {
        TestApi.start("push_errno");
        PushDialogActivity dialog = Screens.open(PushDialogActivity.class);
        dialog.findViewById(R.id.btn_positive).performClick();
        // The push_errno scenario makes the version request return an error whose message becomes
        // the toast; after that, the dead base URL gives the connection-failure toast.
        assertTrue(TestApi.await(() -> "版本服务维护中".equals(ShadowToast.getTextOfLatestToast())));
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(TestApi.await(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast())));
        // Neither failure finishes the dialog or starts the update service; only the negative
        // button closes it.
        assertTrue(!dialog.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() == null);
        dialog.findViewById(R.id.btn_negative).performClick();
        assertTrue(dialog.isFinishing());
    }
}
