/*
 * Tests the tab screen, JiHaiTabActivity, under Robolectric using TestApi scenarios "spine",
 * "spine_force" and "spine_old". shownTab clicks a tab, lets the fragment change run and returns
 * the visible fragment. dialogWith and find search shown dialogs depth-first for a TextView whose
 * text starts with given words. Where a test must show that no dialog appears, it first waits for
 * OkHttp's dispatcher to have no running or queued calls, then idles the main looper so callbacks
 * from the responses run before it checks.
 */
package com.pelnetro.jihai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.fragment.DiscoveryFragment;
import com.pelnetro.jihai.fragment.MatchMainFragment;
import com.pelnetro.jihai.fragment.MineFragment;
import com.pelnetro.jihai.fragment.MineRegisterFragment;
import com.pelnetro.jihai.fragment.NewsFragment;
import com.pelnetro.jihai.fragment.WebFragment;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.service.UpdateApkService;
import com.pelnetro.jihai.view.SwitchWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import okhttp3.Dispatcher;

/**
 * The tab screen: its five tabs, the exit dialog on back, and the version check that offers an update.
 */
@RunWith(RobolectricTestRunner.class)
public class JiHaiTabActivityTest {

    /**
     * Clicks the tab, runs pending main-looper work, then returns the first fragment in the
     * manager's list that is added and not hidden. This assumes the tabs are switched by hiding
     * and showing, so at most one is visible; it returns null when all are hidden.
     */
    private static Fragment shownTab(JiHaiTabActivity activity, int tabId) {
        activity.findViewById(tabId).performClick();
        // The click posts the fragment transaction, and without idling it would not have run, so
        // the old tab would still be the one shown.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** The dialog on screen whose texts include text, or null. */
    static Dialog dialogWith(String text) {
        // getShownDialogs can still list dialogs that have been dismissed, hence the isShowing
        // check before the text search.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Depth-first search from view for a TextView whose text starts with text. Children are
     * visited in index order and the first match wins, or null when none does. The prefix match
     * lets callers pass just the start of a message: "修复若干问题" matches a dialog reading
     * "修复若干问题\n新增电竞".
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups, so leaves are checked only against their own text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tabBarSwitchesTabsAndBackAsksBeforeClosingTheApp() {
        TestApi.start("spine");
        JiHaiTabActivity activity = Screens.open(JiHaiTabActivity.class);
        // the client config (s=1) shows the bet tab
        assertTrue(TestApi.await(() -> activity.findViewById(R.id.tab_bet).getVisibility() == View.VISIBLE));
        Fragment bet = shownTab(activity, R.id.tab_bet);
        assertTrue(bet instanceof WebFragment && !(bet instanceof DiscoveryFragment));
        // The bet tab's web page must lie under the server's base URL at /h6/page/match; the URL
        // itself is passed as the failure message.
        String betPage = ((SwitchWebView) bet.getView().findViewById(R.id.web_view)).getUrl();
        assertTrue(betPage, betPage.startsWith(TestApi.server().baseUrl() + "/h6/page/match"));
        assertTrue(shownTab(activity, R.id.tab_news) instanceof NewsFragment);
        assertTrue(shownTab(activity, R.id.tab_find) instanceof DiscoveryFragment);
        assertTrue(shownTab(activity, R.id.tab_mine) instanceof MineRegisterFragment);
        assertTrue(shownTab(activity, R.id.tab_match) instanceof MatchMainFragment);
        // Logging in must swap the mine tab from the register fragment to MineFragment.
        Screens.login("{\"uid\":\"42\",\"nickname\":\"球迷\",\"JH\":\"abc\"}");
        assertTrue(shownTab(activity, R.id.tab_mine) instanceof MineFragment);

        activity.onBackPressed();
        Dialog exit = dialogWith("确定退出即嗨？");
        assertNotNull(exit);
        // The negative button must close the dialog and leave the activity running.
        exit.findViewById(R.id.btn_negative).performClick();
        assertFalse(exit.isShowing() || activity.isFinishing());
        activity.onBackPressed();
        // The exit reference from the first back press is reused, so the second press must show
        // that same dialog again.
        exit.findViewById(R.id.btn_positive).performClick();
        assertTrue(activity.isFinishing());
        // Confirming exit must also kill the process; ShadowProcess records the kill and the test
        // keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void versionCheckOffersTheNewerVersionAndConfirmDownloadsIt() {
        TestApi.start("spine");
        Robolectric.buildActivity(JiHaiTabActivity.class).setup();
        // Setting up the activity starts the version check; the offer must show both lines of the
        // release notes.
        assertTrue(TestApi.await(() -> dialogWith("修复若干问题\n新增电竞") != null));
        dialogWith("修复若干问题").findViewById(R.id.btn_positive).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1/jihai.apk", download.getStringExtra("url"));
        // 0 is the fallback for a missing extra, so a value of 9999 shows that the version was
        // passed on.
        assertEquals(9999, download.getIntExtra("ver", 0));
    }

    @Test
    public void aVersionDeclinedWithRemindIsNotOfferedAgainUnlessForced() {
        TestApi.start("spine");
        Robolectric.buildActivity(JiHaiTabActivity.class).setup();
        assertTrue(TestApi.await(() -> dialogWith("修复若干问题") != null));
        Dialog offer = dialogWith("修复若干问题");
        // Ticking check before declining is what the test relies on to keep the version from being
        // offered again.
        offer.findViewById(R.id.check).performClick();
        offer.findViewById(R.id.btn_negative).performClick();
        assertFalse(offer.isShowing());

        // not offered again once every answer is in
        Robolectric.buildActivity(JiHaiTabActivity.class).setup();
        Dispatcher requests = HttpRequestManager.getInstance().getClient().dispatcher();
        // The absence of a dialog cannot be awaited directly, so the test waits until OkHttp has
        // no running or queued calls.
        assertTrue(TestApi.await(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0));
        // Runs the callbacks posted from those responses, so a late dialog would already be
        // showing before the null check.
        ShadowLooper.idleMainLooper();
        assertNull(dialogWith("修复若干问题"));

        // a forced update is offered all the same, with exit as its only way out
        TestApi.start("spine_force");
        Robolectric.buildActivity(JiHaiTabActivity.class).setup();
        assertTrue(TestApi.await(() -> dialogWith("必须更新") != null));
        TextView exit = dialogWith("必须更新").findViewById(R.id.btn_negative);
        // A forced offer's negative button reads "退出" and must kill the process instead of just
        // dismissing the dialog.
        assertEquals("退出", exit.getText().toString());
        exit.performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void sameVersionIsNotOfferedAndTheBetTabStaysHiddenWhenItsSwitchIsOff() {
        // "spine_old" answers with the same version and with the bet switch off.
        TestApi.start("spine_old");
        JiHaiTabActivity activity = Robolectric.buildActivity(JiHaiTabActivity.class).setup().get();
        Dispatcher requests = HttpRequestManager.getInstance().getClient().dispatcher();
        assertTrue(TestApi.await(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0));
        ShadowLooper.idleMainLooper();
        assertNull(dialogWith("旧版本"));
        // The bet tab must stay GONE, not merely invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.tab_bet).getVisibility());
    }
}
