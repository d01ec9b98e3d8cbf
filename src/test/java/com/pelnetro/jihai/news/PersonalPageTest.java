package com.pelnetro.jihai.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An author's page: profile, the tabs of an author with the tab the summary picks, and a follow. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    @After
    public void close() {
        NewsViews.close();
    }

    private static PersonalActivity open(String uid) {
        JiHaiTabActivity tab = NewsViews.tab();
        Bundle params = new Bundle();
        params.putString("person_id", uid);
        JumpRouter.openByCode(201, tab, params);
        return (PersonalActivity) NewsViews.next(tab);
    }

    @Test
    public void summaryOfTypeTwoFallsBackToRecommendationsAndACancelledAccountHasNoTabs() {
        TestApi.start("personal_recommend");
        PersonalActivity page = open("a1");
        View root = page.getWindow().getDecorView();
        assertNotNull(NewsViews.await(root, "周末竞彩推荐"));
        assertNotNull(NewsViews.await(root, "最高3连红"));
        ViewPager pager = (ViewPager) page.findViewById(R.id.tab_pager);
        assertTrue(TestApi.await(() -> pager.getCurrentItem() == 1));

        TestApi.start("personal_cancelled");
        page = open("a9");
        root = page.getWindow().getDecorView();
        assertNotNull(NewsViews.await(root, "该用户被取消即嗨号权限"));
        assertEquals(View.GONE, page.findViewById(R.id.tab_strip).getVisibility());
        assertEquals(1, ((ViewPager) page.findViewById(R.id.tab_pager)).getAdapter().getCount());
    }

    @Test
    public void authorPageShowsTabsOpensReadTabAndFollows() {
        TestApi.start("personal");
        NewsViews.login();
        JiHaiTabActivity tab = NewsViews.tab();
        Bundle params = new Bundle();
        params.putString("person_id", "a1");
        assertTrue(JumpRouter.openByCode(201, tab, params));
        PersonalActivity page = NewsViews.open(PersonalActivity.class, shadowOf(tab).getNextStartedActivity()).get();
        View root = page.getWindow().getDecorView();
        assertNotNull(NewsViews.await(root, "球评老王"));
        assertNotNull(NewsViews.find(root, "只说真话"));
        assertNotNull(NewsViews.find(root, "推荐"));
        // type 1 with no recommendations and five reads opens the read tab
        assertNotNull(NewsViews.await(root, "欧冠前瞻"));
        ViewPager pager = (ViewPager) page.findViewById(R.id.tab_pager);
        assertTrue(TestApi.await(() -> pager.getCurrentItem() == 2));

        page.findViewById(R.id.follow).performClick();
        TestApi.await(() -> "13".equals(((TextView) page.findViewById(R.id.fans_count)).getText().toString()));
        assertEquals("13", ((TextView) page.findViewById(R.id.fans_count)).getText().toString());
        assertTrue(NewsViews.sent("POST /passport/user/follow\\?.*fuid=a1(&.*)?"));
    }
}
