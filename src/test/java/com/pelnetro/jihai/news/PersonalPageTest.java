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
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An author's page: profile, the tabs of an author with the tab the summary picks, and a follow. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    /** The login stays in LoginManager's statics: it goes with the test. */
    @After
    public void logout() {
        UserSession.logout();
    }

    @Test
    public void authorPageShowsTabsOpensReadTabAndFollows() {
        TestApi.start("personal");
        NewsViews.login();
        JiHaiTabActivity tab = Robolectric.buildActivity(JiHaiTabActivity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("person_id", "a1");
        assertTrue(JumpRouter.openByCode(201, tab, params));
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        NewsViews.onTop(page);
        View root = page.getWindow().getDecorView();
        assertNotNull(NewsViews.await(root, "球评老王"));
        assertNotNull(NewsViews.find(root, "只说真话"));
        assertNotNull(NewsViews.find(root, "推荐"));
        // type 1 with no recommendations and five reads opens the read tab
        assertNotNull(NewsViews.await(root, "欧冠前瞻"));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.tab_pager)).getCurrentItem());

        page.findViewById(R.id.follow).performClick();
        TestApi.await(() -> "13".equals(((TextView) page.findViewById(R.id.fans_count)).getText().toString()));
        assertEquals("13", ((TextView) page.findViewById(R.id.fans_count)).getText().toString());
        assertTrue(NewsViews.lastRequest(), NewsViews.lastRequest().matches("POST /passport/user/follow\\?.*fuid=a1(&.*)?"));
    }
}
