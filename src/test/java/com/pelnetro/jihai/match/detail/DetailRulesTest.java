/*
 * Checks the rules of the football MatchDetailActivity, opened through FootballDetailTest.open
 * with a tab argument and fed from the response folder chosen by TestApi.start. The tests cover
 * the tab it opens on, live score broadcasts for its own match id only, the result it hands back,
 * the follow request with its success and error toasts, how the live tab shows a server error and
 * a refused connection, back over an in-page video, and the order of saved odds companies.
 * AppState.running and the saved odds companies are global state, reset in finally blocks so later
 * tests start from their defaults.
 */
package com.pelnetro.jihai.match.detail;

import static com.pelnetro.jihai.match.detail.FootballDetailTest.open;
import static com.pelnetro.jihai.match.detail.FootballDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.ChoiceListActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.entity.match.FootballLiveEntity;
import com.pelnetro.jihai.fragment.WebFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.Dispatcher;

/**
 * The rules the football detail rests on: the tab it opens on, live updates of its own match only, the
 * follow request and its errors, what the live tab shows when its request fails, and back over a video live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DetailRulesTest {

    /**
     * -100 hands no tab from the list, so the screen chooses one itself; waiting for the league
     * name makes sure the data that decides the tab has arrived before the pager is read.
     */
    private static int tabOnceLoaded(String folder) {
        TestApi.start(folder);
        MatchDetailActivity activity = open(-100);
        assertTrue(TestApi.await(() -> "英超".equals(((TextView) activity.findViewById(R.id.match_name)).getText().toString())));
        return ((ViewPager) activity.findViewById(R.id.tab_pager)).getCurrentItem();
    }

    @Test
    public void theTabFollowsTheMatchStateUnlessTheListGivesOne() {
        // started: live; not started: analysis; not started with a recommendation: recommend
        assertEquals(2, tabOnceLoaded("detail"));
        assertEquals(1, tabOnceLoaded("detail_extras"));
        assertEquals(0, tabOnceLoaded("detail_recommend"));
        // The detail_recommend folder is still active here, yet the tab 3 handed in wins over the
        // one the data would choose.
        MatchDetailActivity activity = open(3);
        assertTrue(TestApi.await(() -> "英超".equals(((TextView) activity.findViewById(R.id.match_name)).getText().toString())));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.tab_pager)).getCurrentItem());
    }

    @Test
    public void liveUpdatesOfThisMatchOnlyAndBackHandsTheFollowStateToTheList() {
        TestApi.start("detail");
        MatchDetailActivity activity = open(-100);
        View header = activity.findViewById(R.id.fragment_content);
        assertTrue(TestApi.await(() -> texts(header).contains("2:1|")));
        // The broadcast for match 999 must leave the header alone, while the one for 101 (the id
        // open uses) changes it from 2:1 to 3:1.
        activity.sendBroadcast(update("999", "5", "0"));
        // Idling runs the pending broadcast delivery before the header is read.
        ShadowLooper.idleMainLooper();
        assertFalse(texts(header).contains("5:0|"));
        activity.sendBroadcast(update("101", "3", "1"));
        ShadowLooper.idleMainLooper();
        assertTrue(texts(header), texts(header).contains("3:1|"));

        activity.findViewById(R.id.match_back).performClick();
        assertTrue(activity.isFinishing());
        // getBooleanExtra defaults to true here, so reading false shows the follow extra is
        // present and false, as this test never followed.
        assertEquals(509, shadowOf(activity).getResultCode());
        assertEquals("101", shadowOf(activity).getResultIntent().getStringExtra("match_id"));
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("follow", true));
    }

    /**
     * Builds the broadcast the detail screen listens for, carrying a FootballLiveEntity under
     * "match_detail_header"; only the id and the scores vary between calls.
     */
    private static Intent update(String matchId, String home, String away) {
        FootballLiveEntity live = new FootballLiveEntity();
        live.setMatchId(matchId);
        live.setMatchState(3);
        live.setHomeScore(home);
        live.setAwayScore(away);
        return new Intent("com.pelnetro.jihai.update.match.detail").putExtra("match_detail_header", live);
    }

    @Test
    public void followAsksTheServerAndTellsItsAnswer() {
        TestApi.start("detail");
        MatchDetailActivity activity = open(-100);
        // The follow button stays hidden until the match data has loaded.
        assertTrue(TestApi.await(() -> activity.findViewById(R.id.follow).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.follow).performClick();
        assertTrue(TestApi.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(activity.getString(R.string.ic_have_collect),
                ((TextView) activity.findViewById(R.id.follow)).getText().toString());

        // Switching the folder makes the second click get the error answer, whose message is shown
        // as a toast.
        TestApi.start("detail_errno");
        activity.findViewById(R.id.follow).performClick();
        assertTrue(TestApi.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theLiveTabTellsAServerErrorAndAFailedConnection() {
        TestApi.start("detail_errno");
        MatchDetailActivity activity = open(-100);
        assertTrue(TestApi.await(() -> "服务维护中".equals(ShadowToast.getTextOfLatestToast())));
        // the live tab asks twice as the screen opens: both answers are in before the retry
        Dispatcher requests = HttpRequestManager.getInstance().getClient().dispatcher();
        // Once the OkHttp dispatcher has no running or queued calls, both answers are in, and
        // idling the main looper then delivers their callbacks before the list is checked.
        assertTrue(TestApi.await(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0));
        ShadowLooper.idleMainLooper();
        // Fragment 2 is the live tab; an error answer leaves it with no groups.
        ExpandableListView live = activity.getFragment(2).getView().findViewById(R.id.listview);
        assertEquals(0, live.getExpandableListAdapter().getGroupCount());

        // Nothing listens on port 1 of the loopback address, so the retry fails at the connection
        // itself and the empty view shows the reload text instead of a server message.
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        activity.getFragment(2).getView().findViewById(R.id.empty_view).performClick();
        TextView empty = activity.getFragment(2).getView().findViewById(R.id.tv_empty);
        assertTrue(TestApi.await(() -> activity.getString(R.string.empty_failed_reload).equals(empty.getText().toString())));
    }

    @Test
    public void backClosesTheVideoLiveBeforeLeaving() {
        TestApi.start("detail_extras");
        // The flag is set only for this test, and the finally block puts it back to false.
        AppState.running = true;
        try {
            MatchDetailActivity activity = open(-100);
            assertTrue(TestApi.await(() -> activity.findViewById(R.id.video_live).getVisibility() == View.VISIBLE));
            activity.findViewById(R.id.video_live).performClick();
            // The chooser intent is peeked before Screens.next takes it, because receiveResult
            // matches the result to that same intent.
            Intent choose = shadowOf(activity).peekNextStartedActivity();
            Activity chooser = Screens.next(activity, ChoiceListActivity.class);
            ListView addresses = chooser.findViewById(R.id.listview);
            // the first address plays in the page, over the header
            addresses.performItemClick(addresses.getChildAt(0), 0, 0);
            // Robolectric does not carry results between activities on its own, so the chooser's
            // result intent is handed back to the detail screen by hand.
            shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof WebFragment);

            // The first back only swaps the WebFragment back to the header fragment, and a second
            // back then finishes the screen.
            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof MatchDetailHeadFragment);
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        } finally {
            AppState.running = false;
        }
    }

    @Test
    public void customOddsFollowTheSavedCompaniesInTheirOrder() {
        TestApi.start("detail_two_odds");
        // The companies are saved in this order, and the same second argument 1 is used when they
        // are cleared.
        NewsPrefs.saveOddsCompany(Arrays.asList("立博", "皇冠", "威廉希尔"), 1);
        try {
            MatchDetailActivity activity = open(3);
            View odds = activity.getFragment(3).getView();
            assertTrue(TestApi.await(() -> texts(odds).contains("定制公司|")));
            ListView list = odds.findViewById(R.id.listview);
            // The list is scrolled to its last row so that every row has a child view before its
            // texts are read.
            list.setSelection(list.getAdapter().getCount() - 1);
            ShadowLooper.idleMainLooper();
            // The average row counts only the companies this match has odds for, giving two here.
            String rows = texts(list);
            // a company this match has no odds of is left out
            assertTrue(rows, rows.contains("2家平均值|") && rows.indexOf("立博||") < rows.indexOf("威廉希尔||"));
        } finally {
            // Saving null clears the companies again, so other tests see no custom odds.
            NewsPrefs.saveOddsCompany(null, 1);
        }
    }
}
