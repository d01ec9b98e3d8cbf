/*
 * Tests the match tab's football, basketball and esport lists through JiHaiTabActivity as built by
 * Robolectric against the matchlist responses. It covers their filters, settings, follows, help
 * screens, adverts and the goal hint of the live refresh. setUp moves the app's clock to the
 * data's day, starts the server and clears the static preferences. tearDown clears them again,
 * resets the clock and empties the faked task list. openMatchTab and foreground fake the running
 * task so the app counts itself in front, which its toasts and live refresh depend on. hasText,
 * find, clickRow and clickVisible walk the view tree. Screens started from the tab are built from
 * captured intents, and their results are handed back with receiveResult.
 */
package com.pelnetro.jihai.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.google.gson.Gson;
import com.pelnetro.jihai.activity.match.AdsPopupActivity;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.match.BasketballDetailActivity;
import com.pelnetro.jihai.activity.match.BasketballFollowHistoryActivity;
import com.pelnetro.jihai.activity.match.EsportFollowHistoryActivity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.activity.match.BasketballSetActivity;
import com.pelnetro.jihai.activity.match.ESportDetailActivity;
import com.pelnetro.jihai.activity.match.ESportSetActivity;
import com.pelnetro.jihai.activity.match.FootballFilterActivity;
import com.pelnetro.jihai.activity.match.FootballFollowHistoryActivity;
import com.pelnetro.jihai.activity.match.FootballHelpActivity;
import com.pelnetro.jihai.activity.match.FootballSetActivity;
import com.pelnetro.jihai.activity.match.MatchDateMenuActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.activity.match.MatchFollowHelpActivity;
import com.pelnetro.jihai.activity.match.MatchHistoryDateMenuActivity;
import com.pelnetro.jihai.activity.match.MatchHelpActivity;
import com.pelnetro.jihai.activity.match.WinPrizeHintActivity;
import com.pelnetro.jihai.entity.json.JumpListEntity;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.entity.match.ESportParams;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.utils.MatchUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The match tab's lists, opened as the app opens them: the first tab of JiHaiTabActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchListTest {

    @Before
    public void setUp() {
        // the app's clock: 2026-12-16 14:00, the day the test data is for
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.DECEMBER, 16, 14, 0, 0);
        // The value is set as a difference from System.currentTimeMillis, and tearDown puts it
        // back to 0, so it acts as an offset on the device clock.
        AppState.lastTimestamp = now.getTimeInMillis() - System.currentTimeMillis();
        // Each test begins with the plain matchlist responses; tests that need others start them
        // later.
        TestApi.start("matchlist");
        // AppSettings keeps its preferences in a static field, which outlives a test
        AppSettings.getPrefs().edit().clear().commit();
    }

    @After
    public void tearDown() {
        // leaves the static settings, the clock and the running app as the next test class expects them
        AppSettings.getPrefs().edit().clear().commit();
        AppState.lastTimestamp = 0;
        // The emptied task list stops the app from counting itself in front during later tests.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.emptyList());
    }

    static JiHaiTabActivity openMatchTab() {
        // setup takes the activity through create, start, resume and visible, which starts the
        // first list's load.
        JiHaiTabActivity activity = Robolectric.buildActivity(JiHaiTabActivity.class).setup().get();
        // the app shows toasts only while one of its activities is on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, JiHaiTabActivity.class);
        // Only topActivity is filled in; the single task is what the app sees as running.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return activity;
    }

    /** The tab screen on top of the app's task, before the screen starts its lists. */
    static void foreground() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // This is the same faked task as in openMatchTab, but set before the activity exists, so
        // the first lists already see the app in front.
        task.topActivity = new ComponentName(app, JiHaiTabActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    static boolean hasText(View view, String text) {
        // A view that is not VISIBLE ends the search for its whole subtree, so hidden pages never
        // match; only this view's own flag is checked, not its parents'.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Only a match of the whole text counts, so 关注2 is not found inside a longer label.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void footballCurrentListShowsTheDaysMatches() {
        JiHaiTabActivity activity = openMatchTab();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> hasText(root, "阿森纳") && hasText(root, "皇马")));
        // the closed banner leaves no band above the matches
        ListView list = (ListView) Screens.row(find(root, "阿森纳")).getParent();
        find(root, "关闭").performClick();
        ShadowLooper.idleMainLooper();
        // The first child of the list, the band the banner took, now measures 0 high.
        assertEquals(0, list.getChildAt(0).getHeight());

        // the results tab loads its first day; its date bar opens the date menu, whose pick goes back as 511
        ((ViewPager) activity.findViewById(R.id.tab_pager)).setCurrentItem(1);
        assertTrue(TestApi.await(() -> hasText(root, "米兰")));
        // Each pager page has its own date_layout, so clickVisible clicks only the one shown.
        clickVisible(root, R.id.date_layout);
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDateMenuActivity.class.getName(), menu.getComponent().getClassName());
        MatchDateMenuActivity dates = Robolectric.buildActivity(MatchDateMenuActivity.class, menu).setup().get();
        GridView grid = dates.findViewById(R.id.grid);
        assertTrue(hasText(grid, "2026-12-14"));
        // Child 1 of the date grid is the day that comes back in cur_date with result code 511.
        grid.getChildAt(1).performClick();
        assertEquals(511, shadowOf(dates).getResultCode());
        assertEquals("2026-12-14", shadowOf(dates).getResultIntent().getStringExtra("cur_date"));
    }

    /** Switches the match tab to another sport through its title menu (R.id.basketball, R.id.electronic). */
    static void switchSport(JiHaiTabActivity activity, int item) {
        activity.findViewById(R.id.ly_match_select).performClick();
        // The sport menu is the application's latest popup window, and the item is clicked inside
        // its content view.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
    }

    @Test
    public void basketballListShowsTheMatches() {
        JiHaiTabActivity activity = openMatchTab();
        switchSport(activity, R.id.basketball);
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> hasText(root, "湖人") && hasText(root, "勇士")));
        // AppSettings.getMatch records the chosen sport: 2 after switching to basketball, 3 for
        // esport in the next test.
        assertEquals(2, AppSettings.getMatch());
    }

    @Test
    public void esportListShowsTheMatches() {
        JiHaiTabActivity activity = openMatchTab();
        switchSport(activity, R.id.electronic);
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> hasText(root, "RNG") && hasText(root, "EDG")));
        assertEquals(3, AppSettings.getMatch());
        // the results tab: its first day's matches
        ((ViewPager) activity.findViewById(R.id.tab_pager)).setCurrentItem(1);
        assertTrue(TestApi.await(() -> hasText(root, "OG") && hasText(root, "LGD")));
    }

    /** Clicks the list row that shows the text, as a tap on it would. */
    static void clickRow(View view, String text) {
        View row = find(view, text);
        // The loop climbs from the text view to the direct child of an AdapterView, which is the
        // row.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // performClick returns false when the row has no click listener of its own; then the
        // list's item click gets the row's position and id 0, as a tap would.
        if (!row.performClick()) {
            list.performItemClick(row, list.getPositionForView(row), 0);
        }
    }

    static View find(View view, String text) {
        // isShown is false if this view or any ancestor is hidden or detached, so unlike hasText
        // it also skips views under hidden parents; null means not found.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listClickOpensTheMatchDetail() {
        JiHaiTabActivity activity = openMatchTab();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> hasText(root, "阿森纳")));
        clickRow(root, "阿森纳");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The defaults passed are false, so a missing extra fails the check as well as a false
        // one.
        assertEquals("1001", detail.getStringExtra("match_id"));
        assertTrue(detail.getBooleanExtra("show_bet", false) && detail.getBooleanExtra("follow_status_from_list", false));

        switchSport(activity, R.id.basketball);
        assertTrue(TestApi.await(() -> hasText(root, "湖人")));
        clickRow(root, "湖人");
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasketballDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("match_id"));
        // Basketball details get a parcelable params object whose isForcedShowFollow is set for a
        // tap from the list.
        assertTrue(((BasketballParams) detail.getParcelableExtra("basketball_params")).isForcedShowFollow);

        switchSport(activity, R.id.electronic);
        assertTrue(TestApi.await(() -> hasText(root, "RNG")));
        clickRow(root, "RNG");
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ESportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4001", detail.getStringExtra("match_id"));
        // The esport params carry gameType 1 for RNG's match.
        assertEquals(1, ((ESportParams) detail.getParcelableExtra("esport_params")).gameType);
    }

    @Test
    public void leagueFilterNarrowsTheFootballList() {
        JiHaiTabActivity activity = openMatchTab();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> hasText(root, "皇马")));
        activity.findViewById(R.id.match_filter).performClick();
        // The filter menu's item_match entry starts the football filter, which is built from the
        // captured intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_match).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        FootballFilterActivity filter = Robolectric.buildActivity(FootballFilterActivity.class, request).setup().get();
        GridView grid = filter.findViewById(R.id.grid);
        assertTrue(hasText(grid, "英超") && hasText(grid, "西甲"));
        // Tapping 西甲 deselects it, leaving 英超 as the whole filter; this is why 皇马 disappears and
        // the saved filter reads 英超.
        clickRow(grid, "西甲");
        filter.findViewById(R.id.confirm).performClick();
        assertEquals(506, shadowOf(filter).getResultCode());
        // Result code 506 and the filter's result intent go back to the tab as if the filter had
        // returned.
        shadowOf(activity).receiveResult(request, 506, shadowOf(filter).getResultIntent());
        assertTrue(TestApi.await(() -> !hasText(root, "皇马")));
        assertTrue(hasText(root, "阿森纳"));
        assertEquals("英超", AppSettings.getFilterList());
    }

    @Test
    public void footballSettingsAreSavedAndShownInTheList() {
        JiHaiTabActivity activity = openMatchTab();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> hasText(root, "阿森纳")));
        assertFalse(hasText(root, "[3]"));
        activity.findViewById(R.id.match_setting).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        FootballSetActivity set = Robolectric.buildActivity(FootballSetActivity.class, request).setup().get();
        // rankings on; the home goal sound from its ring menu
        set.findViewById(R.id.show_pai_ming).performClick();
        // The setting is saved as soon as it is tapped, before the screen is left.
        assertTrue(AppSettings.getShowPaiMing());
        set.findViewById(R.id.home_ring).performClick();
        View rings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The ring list is awaited before a row is clicked.
        assertTrue(TestApi.await(() -> find(rings, "人声版") != null));
        clickRow(rings, "人声版");
        assertEquals("人声版", AppSettings.getHomeRingName());
        // Picking the name also stores the matching raw sound resource, R.raw.yes.
        assertEquals(R.raw.yes, AppSettings.getHomeRing());
        assertEquals("人声版", ((TextView) set.findViewById(R.id.home_ring)).getText().toString());
        set.findViewById(R.id.lly_left).performClick();
        // Leaving through lly_left sets result 508 with no intent; once handed back, the list
        // redraws with rankings, which show as [3].
        assertEquals(508, shadowOf(set).getResultCode());
        shadowOf(activity).receiveResult(request, 508, null);
        assertTrue(TestApi.await(() -> hasText(root, "[3]")));
    }

    @Test
    public void followAMatchThenTheFollowListAndItsHistory() {
        JiHaiTabActivity activity = openMatchTab();
        View root = activity.getWindow().getDecorView();
        // the user's followed matches (米兰, 尤文) count in the follow tab's title; following 皇马 adds one
        assertTrue(TestApi.await(() -> hasText(root, "皇马") && hasText(root, "关注2")));
        View row = find(root, "皇马");
        // The loop climbs from the team name to the ancestor that holds collect_ly, the row's
        // follow control.
        while (row.findViewById(R.id.collect_ly) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.collect_ly).performClick();
        assertTrue(TestApi.await(() -> hasText(root, "关注3")));

        ViewPager pager = activity.findViewById(R.id.tab_pager);
        // Page 3 of the pager is the follow list, which shows 国米 and the follow history button.
        pager.setCurrentItem(3);
        assertTrue(TestApi.await(() -> hasText(root, "国米")));
        assertTrue(activity.findViewById(R.id.match_follow_history).isShown());
        activity.findViewById(R.id.match_follow_history).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        FootballFollowHistoryActivity screen = Robolectric.buildActivity(FootballFollowHistoryActivity.class, history).setup().get();
        View historyRoot = screen.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> hasText(historyRoot, "米兰")));
        // its two matches of one day at different hours make one group
        assertTrue(hasText(historyRoot, "2026-12-15 星期二 (共2场)\t\t\t"));
        // its title opens the menu of followed days; a pick goes back as 512
        screen.findViewById(R.id.title_layout).performClick();
        Intent days = shadowOf(screen).getNextStartedActivity();
        MatchHistoryDateMenuActivity menu = Robolectric.buildActivity(MatchHistoryDateMenuActivity.class, days).setup().get();
        // The menu row text carries the day's count; picking it returns code 512 with the day in
        // the date extra.
        clickRow(menu.findViewById(R.id.grid), "2026-12-15 (2场)");
        assertEquals(512, shadowOf(menu).getResultCode());
        assertEquals("2026-12-15", shadowOf(menu).getResultIntent().getStringExtra("date"));
    }

    @Test
    public void aGoalInTheLiveRefreshShowsTheHintWithVibration() {
        // the live refresh runs only while the app is in the foreground
        foreground();
        // hints for every match, not only the followed ones
        AppSettings.setHintMyFollowed(false);
        JiHaiTabActivity activity = openMatchTab();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> hasText(root, "阿森纳")));
        goalInTheNextRefresh();
        assertTrue(TestApi.await(() -> {
            PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return hint != null && hint.isShowing() && hasText(hint.getContentView(), "阿森纳");
        }));
        // A hint vibrates for 1000 ms.
        assertEquals(1000L, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // the next tick of the live timer marks the row of the goal with the hint background
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View item = Screens.row(find(root, "阿森纳")).findViewById(R.id.item);
        // getCurrent picks the drawable for the view's present state, which must be a
        // ColorDrawable of match_hint_item_bg.
        assertEquals(activity.getColor(R.color.match_hint_item_bg), ((ColorDrawable) item.getBackground().getCurrent()).getColor());
    }

    /**
     * The first live refresh after the list loads hints nothing; the next one (5 s on) finds a home goal (2:0).
     * Returns the time of the last refresh before that one (its answer may come while the clock is moved).
     */
    static long goalInTheNextRefresh() {
        // MatchUtils.lastTime changes when a refresh answer arrives; the first 5 s advance
        // triggers the first live refresh, and that change is awaited.
        long listTime = MatchUtils.lastTime;
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(TestApi.await(() -> MatchUtils.lastTime != listTime));
        // The goal responses are served only after the first refresh has answered, so the goal
        // turns up in the second one.
        TestApi.start("matchlist_goal");
        // The time is read before the second advance, and the caller waits for it to change to
        // know the goal refresh came back.
        long refreshTime = MatchUtils.lastTime;
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return refreshTime;
    }

    @Test
    public void byDefaultOnlyFollowedMatchesHint() {
        foreground();
        JiHaiTabActivity activity = openMatchTab();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> hasText(root, "阿森纳")));
        long before = goalInTheNextRefresh();
        // the refresh with the goal of the unfollowed match comes back, with no hint and no vibration
        assertTrue(TestApi.await(() -> MatchUtils.lastTime != before));
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // No popup at all, or one that is not showing, both mean no hint.
        assertTrue(hint == null || !hint.isShowing());
        assertFalse(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void helpPrizeAndAdvertScreensOpenAndClose() throws Exception {
        foreground();
        JiHaiTabActivity activity = openMatchTab();
        View root = activity.getWindow().getDecorView();
        // the follow tab's first load opens its help once
        assertTrue(TestApi.await(() -> hasText(root, "皇马")));
        ((ViewPager) activity.findViewById(R.id.tab_pager)).setCurrentItem(3);
        Intent[] followHelp = new Intent[1];
        // The help is awaited because it follows the follow tab's first load; the one-element
        // array lets the polling lambda keep the intent it found.
        assertTrue(TestApi.await(() -> (followHelp[0] = shadowOf(activity).getNextStartedActivity()) != null));
        closes(followHelp[0], MatchFollowHelpActivity.class);
        // the basketball list's first load opens the basketball help once
        switchSport(activity, R.id.basketball);
        assertTrue(TestApi.await(() -> hasText(root, "湖人")));
        // The basketball help is looked for only after 500 ms of looper time.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent help = shadowOf(activity).getNextStartedActivity();
        // The default of true makes a missing is_esport extra fail; the basketball help sends
        // false.
        assertFalse(help.getBooleanExtra("is_esport", true));
        closes(help, MatchHelpActivity.class);
        assertTrue(AppSettings.getShowBsktbHelp());

        // the football help pages through its four pages, the last button closes it
        Intent footballHelp = new Intent(activity, FootballHelpActivity.class);
        FootballHelpActivity pages = Robolectric.buildActivity(FootballHelpActivity.class, footballHelp).setup().get();
        for (int page = 1; page <= 4; page++) {
            // The chained conditional maps page numbers 1 to 4 to help1 to help4; each page must
            // be shown before the button advances, and the fourth click finishes the screen.
            assertTrue(pages.findViewById(page == 4 ? R.id.help4 : page == 1 ? R.id.help1 : page == 2 ? R.id.help2 : R.id.help3).isShown());
            pages.findViewById(R.id.button).performClick();
        }
        assertTrue(pages.isFinishing());

        // a prize push while the app is in front opens the prize hint, in yuan
        Intent push = new Intent("com.igexin.sdk.action.jihai").setPackage(activity.getPackageName());
        push.putExtra("action", 10001);
        // The payload is the push body as bytes; type 2 with title 1250 becomes a prize hint
        // showing 12.50, so the title counts hundredths of a yuan.
        push.putExtra("payload", "{\"type\":2,\"title\":\"1250\",\"jump_params\":\"betNo=9\",\"src\":\"all\",\"max_version\":9999}".getBytes());
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        // The hint is started from the application context, so it is taken from the application's
        // shadow rather than the activity's.
        Intent prize = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WinPrizeHintActivity hint = Robolectric.buildActivity(WinPrizeHintActivity.class, prize).setup().get();
        assertEquals("12.50", ((TextView) hint.findViewById(R.id.prize)).getText().toString());
        hint.findViewById(R.id.close).performClick();
        assertTrue(hint.isFinishing());

        // the advert shows its saved image; closing it counts one showing of that advert
        File image = File.createTempFile("advert", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The 40 by 60 PNG gives the advert screen a decodable file at the path passed to
            // start.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The jump item carries only id 7, which is what closing stores as the advert's text.
        AdsPopupActivity.start(activity, new Gson().fromJson("{\"id\":\"7\"}", JumpListEntity.JumpItem.class), image.getPath());
        AdsPopupActivity ad = Robolectric.buildActivity(AdsPopupActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertFalse(ad.isFinishing());
        ad.findViewById(R.id.icon_tv_close).performClick();
        assertTrue(ad.isFinishing());
        assertEquals("7", AppSettings.getHomeAdsText());
        assertEquals(1, AppSettings.getHomeAdsCount());
    }

    @Test
    public void basketballAndEsportFiltersAndSettingsOpenFromTheirTabs() {
        JiHaiTabActivity activity = openMatchTab();
        View root = activity.getWindow().getDecorView();
        switchSport(activity, R.id.basketball);
        assertTrue(TestApi.await(() -> hasText(root, "湖人")));
        // fromMenu builds whatever screen the menu item started, so one helper serves every filter
        // here.
        Activity filter = fromMenu(activity, R.id.item_match);
        assertTrue(hasText(filter.findViewById(R.id.grid), "NBA"));
        activity.findViewById(R.id.match_setting).performClick();
        Activity set = Robolectric.buildActivity(BasketballSetActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.lly_left).performClick();
        assertTrue(set.isFinishing());

        switchSport(activity, R.id.electronic);
        assertTrue(TestApi.await(() -> hasText(root, "RNG")));
        // The esport menu has two filters, one by league and one by game.
        filter = fromMenu(activity, R.id.item_league_match_filter);
        assertTrue(hasText(filter.findViewById(R.id.grid), "LPL"));
        filter = fromMenu(activity, R.id.item_esport_filter);
        assertTrue(hasText(filter.findViewById(R.id.grid), "英雄联盟"));
        activity.findViewById(R.id.match_setting).performClick();
        set = Robolectric.buildActivity(ESportSetActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.lly_left).performClick();
        assertTrue(set.isFinishing());
    }

    @Test
    public void failedLoadRefusedFollowAndEmptyFilterAreTold() {
        // no server: the list says that loading failed
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        JiHaiTabActivity offline = openMatchTab();
        assertTrue(TestApi.await(() -> hasText(offline.getWindow().getDecorView(), "加载失败，点击重新加载")));

        TestApi.start("matchlist");
        JiHaiTabActivity activity = openMatchTab();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApi.await(() -> hasText(root, "皇马") && hasText(root, "关注2")));
        // the server refuses the follow: a toast, and the follow count stays
        TestApi.start("matchlist_refused");
        View row = find(root, "皇马");
        while (row.findViewById(R.id.collect_ly) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.collect_ly).performClick();
        assertTrue(TestApi.await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(hasText(root, "关注2"));

        // a filter with no league chosen is refused and stays open
        Activity filter = fromMenu(activity, R.id.item_match);
        // Here select_all leaves no league chosen, as the toast shows.
        filter.findViewById(R.id.select_all).performClick();
        filter.findViewById(R.id.confirm).performClick();
        assertEquals("选择的赛事不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
        // No result is set, so the code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
    }

    @Test
    public void basketballFollowTabListsTheFollowedAndBothOpenTheirFollowHistory() {
        // The saved session outlives this test, so the finally block logs it out even when an
        // assertion fails.
        UserSession.saveUser(GsonProvider.getGson().fromJson("{\"uid\":\"42\",\"JH\":\"abc\"}", User.class));
        try {
            JiHaiTabActivity activity = openMatchTab();
            View root = activity.getWindow().getDecorView();
            switchSport(activity, R.id.basketball);
            // the followed ids (type=id) count in the follow tab's title; the tab lists the two followed matches
            assertTrue(TestApi.await(() -> hasText(root, "湖人") && hasText(root, "关注2")));
            // Tapping the 关注2 title opens the follow tab.
            find(root, "关注2").performClick();
            assertTrue(TestApi.await(() -> hasText(root, "掘金")));
            // 湖人 must be in the same list as 掘金's row, so both followed matches are listed
            // together.
            assertTrue(hasText((View) Screens.row(find(root, "掘金")).getParent(), "湖人"));
            activity.findViewById(R.id.match_follow_history).performClick();
            Intent history = shadowOf(activity).getNextStartedActivity();
            assertEquals(BasketballFollowHistoryActivity.class.getName(), history.getComponent().getClassName());
            View historyRoot = Robolectric.buildActivity(BasketballFollowHistoryActivity.class, history).setup().get()
                    .getWindow().getDecorView();
            assertTrue(TestApi.await(() -> hasText(historyRoot, "掘金") && hasText(historyRoot, "湖人")));

            switchSport(activity, R.id.electronic);
            assertTrue(TestApi.await(() -> hasText(root, "RNG")));
            ((ViewPager) activity.findViewById(R.id.tab_pager)).setCurrentItem(3);
            activity.findViewById(R.id.match_follow_history).performClick();
            history = shadowOf(activity).getNextStartedActivity();
            assertEquals(EsportFollowHistoryActivity.class.getName(), history.getComponent().getClassName());
            // The esport history is only built, which checks that it starts without failing.
            Robolectric.buildActivity(EsportFollowHistoryActivity.class, history).setup();
        } finally {
            UserSession.logout();
        }
    }

    @Test
    public void pullingTheResultsListDownAtItsTopStartsARefresh() {
        JiHaiTabActivity activity = openMatchTab();
        View root = activity.getWindow().getDecorView();
        ((ViewPager) activity.findViewById(R.id.tab_pager)).setCurrentItem(1);
        assertTrue(TestApi.await(() -> hasText(root, "米兰")));
        // The row's parent is the list, and the list's parent is the SwipeRefreshLayout.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) Screens.row(find(root, "米兰")).getParent().getParent();
        // The wait lets the first load's refresh end, so the pull has to start a new one.
        assertTrue(TestApi.await(() -> !refresh.isRefreshing()));
        pullDown(refresh);
        assertTrue(refresh.isRefreshing());
    }

    /** Opens the screen that an item of the current list's filter menu starts. */
    @SuppressWarnings("unchecked")
    static Activity fromMenu(JiHaiTabActivity activity, int item) {
        activity.findViewById(R.id.match_filter).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        try {
            // The class named in the intent is loaded by name and built from that same intent; the
            // unchecked cast is why warnings are suppressed, and a missing class fails the test as
            // an AssertionError.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the started screen, checks its class and closes it by its button. */
    static void closes(Intent started, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity help = Robolectric.buildActivity(screen, started).setup().get();
        help.findViewById(R.id.button).performClick();
        assertTrue(help.isFinishing());
    }

    /** Clicks the shown view of that id (pages of a pager share ids). */
    static boolean clickVisible(View view, int id) {
        if (!view.isShown()) {
            return false;
        }
        if (view.getId() == id) {
            // performClick's result is returned; false lets the search go on to other views with
            // the same id.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickVisible(((ViewGroup) view).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pullingTheFollowHistoryAtItsTopStartsARefresh() {
        // Built with no intent, the history screen loads from the served responses on its own.
        FootballFollowHistoryActivity screen = Robolectric.buildActivity(FootballFollowHistoryActivity.class).setup().get();
        assertTrue(TestApi.await(() -> hasText(screen.getWindow().getDecorView(), "米兰")));
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh);
        assertTrue(TestApi.await(() -> !refresh.isRefreshing()));
        pullDown(refresh);
        assertTrue(refresh.isRefreshing());
    }

    /** A finger drags down from the top of the list and lets go. */
    static void pullDown(SwipeRefreshLayout refresh) {
        // The finger starts at y 20 and moves 60 px every 10 ms, ten times, to 620, then lifts
        // there at 120 ms; this 600 px pull is expected to pass the layout's trigger distance.
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 20 + i * 60, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 620, 0));
    }
}
