/*
 * Opens the databank through the router from a bare host activity. The tests check its league tabs
 * against a canned server, the league ids kept in NewsPrefs, and the retry view shown when the
 * server cannot be reached.
 */
package com.pelnetro.jihai.databank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The databank (router code 6): the leagues the server marks as default, or those the user saved, as
 * tabs in that order, each with its league's data.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBankTest {

    static Activity openDataBank() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpRouter.openByCode(6, host, null);
        return Screens.next(host);
    }

    @Test
    public void databankShowsTheDefaultLeaguesAsTabsWithTheirStandings() {
        Screens.serve("databank");
        Activity bank = openDataBank();
        assertTrue(TestApi.await(() -> Screens.texts(bank.findViewById(R.id.tab_pager)).contains("阿森纳")));
        assertEquals(Arrays.asList("英超", "中超"), Screens.texts(bank.findViewById(R.id.tab_indicator)));
        assertEquals("资料库", Screens.texts(bank.findViewById(R.id.tv_title_name)).get(0));
        // The first tab's standings are requested with the first default league id, 36.
        assertEquals("36", Screens.param("/odds/match/jifen", "sclass_id"));
        // the server's defaults are kept as the user's choice
        assertEquals(Arrays.asList(36, 60), NewsPrefs.getLeagueIds());

        ViewGroup titles = (ViewGroup) bank.findViewById(R.id.title_container);
        ((ViewGroup) titles.getChildAt(1)).getChildAt(0).performClick();
        // the second league's standings load when its tab is chosen
        assertTrue(TestApi.await(() -> Collections.frequency(Screens.texts(bank.findViewById(R.id.tab_pager)), "阿森纳") == 2));
    }

    @Test
    public void savedLeaguesOrderTheTabsAndAFailedLoadOffersARetry() {
        Screens.serve("databank");
        // Of the saved ids 99, 7 and 60, the server knows 7 and 60, and these keep the saved
        // order.
        NewsPrefs.saveLeagueIds(Arrays.asList(99, 7, 60));
        Activity bank = openDataBank();
        assertTrue(TestApi.await(() -> Screens.texts(bank.findViewById(R.id.tab_indicator)).size() == 2));
        // an id the server does not know is left out
        assertEquals(Arrays.asList("足协杯", "中超"), Screens.texts(bank.findViewById(R.id.tab_indicator)));

        // Nothing listens on this port, so the load fails.
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        Activity failed = openDataBank();
        View empty = failed.findViewById(R.id.empty_view);
        assertTrue(TestApi.await(() -> Screens.texts(empty).contains("加载失败，点击重新加载")));
        assertEquals(View.GONE, failed.findViewById(R.id.tab_pager).getVisibility());
        // With responses served again, a tap on the empty view retries and shows the pager.
        Screens.serve("databank");
        empty.performClick();
        assertTrue(TestApi.await(() -> failed.findViewById(R.id.tab_pager).getVisibility() == View.VISIBLE));
    }
}
