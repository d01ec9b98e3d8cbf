/*
 * Opens PersonalActivity through JumpRouter code 201 with a person_id bundle and checks the author
 * page. One test shows the summary choosing pager item 1, and a cancelled account showing one page
 * with the tab strip gone. The other checks the profile texts and the choice of pager item 2, and
 * that a follow raises the fan count to 13 and sends the follow request for a1.
 */
package com.pelnetro.jihai.news;

import static com.pelnetro.jihai.news.NewsTabTest.USER;
import static com.pelnetro.jihai.news.NewsTabTest.await;
import static com.pelnetro.jihai.news.NewsTabTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An author's page: profile, the tabs of an author with the tab the summary picks, and a follow. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    /**
     * Opens the tab activity, routes to the author page with the uid as person_id, and returns the
     * started page through Screens.next; the route's return value is not checked here.
     */
    private static PersonalActivity open(String uid) {
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        Bundle params = new Bundle();
        params.putString("person_id", uid);
        JumpRouter.openByCode(201, tab, params);
        return (PersonalActivity) Screens.next(tab);
    }

    @Test
    public void summaryOfTypeTwoFallsBackToRecommendationsAndACancelledAccountHasNoTabs() {
        Screens.serve("personal_recommend");
        PersonalActivity page = open("a1");
        View root = page.getWindow().getDecorView();
        assertNotNull(await(root, "周末竞彩推荐"));
        assertNotNull(await(root, "最高3连红"));
        ViewPager pager = (ViewPager) page.findViewById(R.id.tab_pager);
        // The pager only moves to item 1 after the summary loads, so the test waits for it.
        assertTrue(TestApi.await(() -> pager.getCurrentItem() == 1));

        // Serving personal_cancelled before the second open gives account a9 the cancelled answer.
        TestApi.start("personal_cancelled");
        page = open("a9");
        root = page.getWindow().getDecorView();
        assertNotNull(await(root, "该用户被取消即嗨号权限"));
        assertEquals(View.GONE, page.findViewById(R.id.tab_strip).getVisibility());
        // With the account cancelled, the pager adapter holds a single page.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.tab_pager)).getAdapter().getCount());
    }

    @Test
    public void authorPageShowsTabsOpensReadTabAndFollows() {
        Screens.serve("personal");
        Screens.login(USER);
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        Bundle params = new Bundle();
        params.putString("person_id", "a1");
        assertTrue(JumpRouter.openByCode(201, tab, params));
        // Here the route is asserted true, and the recorded intent is opened by hand.
        PersonalActivity page = Screens.open(PersonalActivity.class, shadowOf(tab).getNextStartedActivity());
        View root = page.getWindow().getDecorView();
        assertNotNull(await(root, "球评老王"));
        assertNotNull(Screens.find(root, "只说真话"));
        assertNotNull(Screens.find(root, "推荐"));
        // type 1 with no recommendations and five reads opens the read tab
        assertNotNull(await(root, "欧冠前瞻"));
        ViewPager pager = (ViewPager) page.findViewById(R.id.tab_pager);
        assertTrue(TestApi.await(() -> pager.getCurrentItem() == 2));

        page.findViewById(R.id.follow).performClick();
        // The count is waited for first and then asserted, so a timeout fails on the text actually
        // shown.
        TestApi.await(() -> "13".equals(Screens.text(page, R.id.fans_count)));
        assertEquals("13", Screens.text(page, R.id.fans_count));
        assertTrue(sent("POST /passport/user/follow\\?.*fuid=a1(&.*)?"));
    }
}
