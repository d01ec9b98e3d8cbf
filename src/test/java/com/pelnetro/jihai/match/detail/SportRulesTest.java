/*
 * Covers rules of the basketball and e-sport detail screens that the happy-path tests leave out.
 * The e-sport cases reuse ESportDetailTest.open and the shared view-text helpers. They switch the
 * recent-records filter, break the base URL to force a failed reload, and inspect the OkHttp
 * dispatcher to prove that a request was never sent. The basketball case follows and unfollows
 * first as a guest and then after Screens.login, reading toasts through ShadowToast. Each test
 * starts its own TestApi data set first, because every screen loads from it as soon as it opens.
 */
package com.pelnetro.jihai.match.detail;

import static com.pelnetro.jihai.match.detail.BasketballDetailTest.listOf;
import static com.pelnetro.jihai.match.detail.FootballDetailTest.find;
import static com.pelnetro.jihai.match.detail.FootballDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.match.BasketballDetailActivity;
import com.pelnetro.jihai.activity.match.ESportDetailActivity;
import com.pelnetro.jihai.entity.match.ESportParams;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;


/**
 * Rules of the basketball and e-sport details: following needs an account, the recent records keep
 * only the games on the same side when asked, and the e-sport summary tells a failed connection and
 * waits for both team names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SportRulesTest {

    @Test
    public void esportRecentRecordsKeepTheSameSideWhenChecked() {
        TestApi.start("detail");
        ESportDetailActivity activity = ESportDetailTest.open();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> texts(root).contains("历史交锋|")));
        ExpandableListView groups = listOf(root, "历史交锋");
        groups.setSelection(groups.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        // The recent-record summary reads over two games, with LGD once first and once second in
        // the pair.
        assertTrue(texts(groups), texts(groups).contains("|LGD|近2场，|2|0|0|100.0%|")
                && texts(groups).contains("|亚洲邀请赛|BO3|LGD|EG|2 : 0|赢|") && texts(groups).contains("|天梯联赛|BO1|EG|LGD|0 : 1|赢|"));
        // only the games LGD played at home
        ((View) find(groups, "近期战绩").getParent()).findViewById(R.id.checked_home_away_same).performClick();
        // The filter box sits beside the group title, so it is found through that title's parent.
        // The list needs a looper pass to redraw.
        ShadowLooper.idleMainLooper();
        // With the filter on, only the game listing LGD first is left, so the summary drops from 2
        // games to 1.
        assertTrue(texts(groups), texts(groups).contains("|LGD|近1场，|1|0|0|100.0%|")
                && texts(groups).contains("|亚洲邀请赛|") && !texts(groups).contains("天梯联赛"));
    }

    @Test
    public void esportSummaryTellsAFailedConnectionAndWaitsForBothTeams() {
        TestApi.start("detail_esport");
        ESportDetailActivity activity = ESportDetailTest.open();
        TextView empty = activity.findViewById(R.id.tv_empty);
        // An answer with no summary shows the plain empty text, not the failure text.
        assertTrue(TestApi.await(() -> activity.getString(R.string.empty).equals(empty.getText().toString())));
        // Port 1 on localhost refuses connections, so the reload started by clicking the empty
        // view must fail.
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        activity.findViewById(R.id.empty_view).performClick();
        assertTrue(TestApi.await(() -> activity.getString(R.string.empty_failed_reload).equals(empty.getText().toString())));

        // a match whose away team has no name yet asks for no summary
        Screens.serve("detail_esport");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ESportDetailActivity.startFromActivity(list, "302", new ESportParams());
        ESportDetailActivity noAway = Screens.next(list, ESportDetailActivity.class);
        assertTrue(TestApi.await(() -> texts(noAway.getWindow().getDecorView()).contains("LGD|")));
        // The test waits until no call is running or queued. Without this, a null body could mean
        // "not sent yet" rather than "never sent".
        Dispatcher requests = HttpRequestManager.getInstance().getClient().dispatcher();
        assertTrue(TestApi.await(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0));
        // With no away-team name, the summary path must never have been requested.
        assertNull(TestApi.lastBody("/odds/esport/getEventDetails"));
    }

    @Test
    public void basketballFollowNeedsAnAccountAndTurnsBothWays() {
        TestApi.start("detail");
        BasketballDetailActivity activity = BasketballDetailTest.open(2);
        View follow = activity.findViewById(R.id.icon_text_follow);
        // The follow button only becomes visible once the match has loaded.
        assertTrue(TestApi.await(() -> follow.getVisibility() == View.VISIBLE));
        follow.performClick();
        // A guest's click opens registration instead of following.
        assertEquals(MainRegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Screens.login("{\"uid\":\"42\",\"nickname\":\"球迷\",\"JH\":\"abc\"}");
        follow.performClick();
        // Once logged in, each click flips the state, and the button's icon text switches between
        // the two collect strings.
        assertTrue(TestApi.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(activity.getString(R.string.ic_have_collect), ((TextView) follow).getText().toString());
        follow.performClick();
        assertTrue(TestApi.await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(activity.getString(R.string.ic_not_collect), ((TextView) follow).getText().toString());
    }
}
