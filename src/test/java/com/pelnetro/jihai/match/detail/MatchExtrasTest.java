/*
 * Checks the football detail's extras and the data-picks screen that leads into it. One test turns
 * on two static AppState switches, resets the stored help flag and opens match 101. It then
 * follows the flow through the delayed help screen, the bet page intent and the live-address
 * chooser, whose result it hands back by hand. The other test opens the picks list and checks its
 * order and the extras its rows put on the detail intent. An @After method resets the static
 * switches, because static state lives on into the next test in the same process.
 */
package com.pelnetro.jihai.match.detail;

import static com.pelnetro.jihai.match.detail.BasketballDetailTest.listOf;
import static com.pelnetro.jihai.match.detail.FootballDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.ChoiceListActivity;
import com.pelnetro.jihai.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihai.activity.match.MatchDataHandpickActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.activity.match.MatchDetailHelpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Live addresses, the bet page and the help of the football detail, and the data picks that open it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MatchExtrasTest {

    @After
    public void switchesOff() {
        // These flags are static, so a value left set here would leak into later tests.
        AppState.running = false;
        AppState.firstLaunch = false;
    }

    @Test
    public void liveAddressesBetPageAndHelp() {
        TestApi.start("detail_extras");
        // the video and bet switches the app takes from its config
        AppState.running = true;
        AppState.firstLaunch = true;
        // the settings outlive a test: the help not shown yet
        AppSettings.setShowMatchDetailHelp2(false);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The third LaunchParams argument is true here but false in FootballDetailTest.open; the
        // two paths are not interchangeable.
        MatchDetailActivity.startFromActivity(list, new MatchDetailActivity.LaunchParams("101", true, true));
        MatchDetailActivity activity = Screens.next(list, MatchDetailActivity.class);
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> texts(root).contains("1234人参与竞猜|")));

        // the help shows once, 300 ms after the first header, and closes with its button
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The help screen is only started once the looper clock has moved 300 ms past the first
        // header.
        Activity help = Screens.next(activity, MatchDetailHelpActivity.class);
        help.findViewById(R.id.button).performClick();
        assertTrue(help.isFinishing());
        // Closing the help stores the flag as true, so the help does not come back.
        assertTrue(AppSettings.getShowMatchDetailHelp2());

        // the bet page of this match
        activity.findViewById(R.id.frame_bet_layout).performClick();
        // getNextStartedActivity consumes the intent, so the later chooser lookup sees only what
        // the live button starts.
        Intent bet = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchBetBrowserActivity.class.getName(), bet.getComponent().getClassName());
        // The bet URL is built from the API base URL plus the match id.
        assertEquals(TestApi.server().baseUrl() + "/h6/page/ball?matchId=101", bet.getStringExtra("url"));
        Screens.open(MatchBetBrowserActivity.class, bet);

        // two live addresses: the chooser lists them, the web one opens in a browser
        Screens.find(root, "视频直播").performClick();
        // The intent is only peeked so Screens.next can still take it, and it is kept as the
        // request to pair with the chooser's result.
        Intent choose = shadowOf(activity).peekNextStartedActivity();
        Activity chooser = Screens.next(activity, ChoiceListActivity.class);
        assertTrue(texts(chooser.getWindow().getDecorView()).contains("高清直播|网页直播|"));
        ListView addresses = listOf(chooser.getWindow().getDecorView(), "网页直播");
        // Position 1 is the second address; the chooser finishes as soon as a row is picked.
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        assertTrue(chooser.isFinishing());
        // Robolectric does not route results between activities, so the chooser's result intent is
        // delivered to the detail by hand.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // Choosing the web address hands its URL to an ACTION_VIEW intent rather than to an in-app
        // screen.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/live/b.html", browser.getDataString());
    }

    @Test
    public void dataPicksOpenTheMatchOnTheirTab() {
        TestApi.start("detail_extras");
        MatchDataHandpickActivity picks = Screens.open(MatchDataHandpickActivity.class);
        View root = picks.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> texts(root).contains("曼城")));
        // sorted by sort_num, each run of a kind under its title
        String shown = texts(root);
        // The order must be: first title, its match, second title, its match. Titles only appear
        // where the kind changes.
        assertTrue(shown, shown.indexOf("同赔|") < shown.indexOf("曼城") && shown.indexOf("曼城") < shown.indexOf("悬殊|")
                && shown.indexOf("悬殊|") < shown.indexOf("阿森纳"));
        ListView list = picks.findViewById(R.id.listview);
        // Row 1 is the first match under the first title, so its click starts the detail for match
        // 102.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(picks).getNextStartedActivity();
        assertEquals("102", detail.getStringExtra("match_id"));
        assertEquals(1, detail.getIntExtra("tab", 0));
        // The pick also selects the analysis sub-tab by view id, with 0 as the default when the
        // extra is missing.
        assertEquals(R.id.probability, detail.getIntExtra("analyze_tab", 0));
        // a title row opens nothing
        list.performItemClick(list.getChildAt(0), 0, 0);
        // This returns null only because the detail intent was already consumed above; clicking a
        // title row started nothing new.
        assertEquals(null, shadowOf(picks).getNextStartedActivity());
    }
}
