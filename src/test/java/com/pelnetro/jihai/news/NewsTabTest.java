/*
 * Tests the news tab of JiHaiTabActivity and holds the helpers the other news test classes import.
 * USER is the login JSON, await waits for a TextView by its text, sent waits for a logged request,
 * and page finds the view of a plate fragment. Plates are child fragments of the tab's own
 * fragments, so page walks both fragment managers. The tests cover plate loading and the retry
 * after a failed load, the headline footer's paging, joke votes with their login gate and one-vote
 * rule, the star row a star plate inserts, and the follow plate's badge with its count kept in
 * NewsMessageSettings.
 */
package com.pelnetro.jihai.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.NewsMessageSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.net.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The news tab: its plates, the headline list with its banner and paging, and votes on the joke list. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    /**
     * Login JSON passed to Screens.login here and in the other news tests: uid u1, a nickname and
     * a JH value.
     */
    static final String USER = "{\"uid\":\"u1\",\"nickname\":\"球迷\",\"JH\":\"abc\"}";

    /** Waits for a shown TextView under root whose text is text; it, or null. */
    static TextView await(View root, String text) {
        // The view is looked up a second time because the wait keeps no result; if the wait runs
        // out, that second lookup gives the null the callers assert on.
        TestApi.await(() -> Screens.find(root, text) != null);
        return Screens.find(root, text);
    }

    /** Whether the stand-in got a request, "METHOD path?query body", that matches regex (waits for it). */
    static boolean sent(String regex) {
        // anyMatch uses String.matches, so regex must fit the whole logged line, that is method,
        // path with query, and body; this is why callers end their patterns with .* or (&.*)?.
        return TestApi.await(() -> TestApi.server().requests.stream().anyMatch(r -> r.matches(regex)));
    }

    @Test
    public void newsTabShowsPlatesPagesAndTakesAVote() {
        Screens.serve("news");
        Screens.login(USER);
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        tab.findViewById(R.id.tab_news).performClick();
        View content = tab.findViewById(R.id.fragment_content);
        assertNotNull(await(content, "国足晋级"));
        assertNotNull(Screens.find(content, "段子"));
        assertNotNull(Screens.find(content, "美女"));
        assertNull(Screens.find(content, "未知"));
        // the headline plate shows its banner first
        assertNotNull(Screens.find(content, "欧冠直播"));

        // the footer loads the next page and appends it
        TestApi.start("news_page2");
        // The scenario was switched to news_page2 before the click so the page-2 request gets that
        // answer; the list is taken from the NewsListFragment view, not from the whole tab.
        ListView headlines = (ListView) page(tab, NewsListFragment.class).findViewById(R.id.listview);
        headlines.findViewById(R.id.load_more_layout).performClick();
        assertNotNull(await(headlines, "英超综述"));
        // The leading .* stands in for the method, so a request of any method to /news/common/news
        // with page=2 counts.
        assertTrue(sent(".* /news/common/news\\?.*page=2.*"));
        // Finding the page-one headline after page two has loaded shows the list kept its earlier
        // rows.
        assertNotNull(Screens.find(headlines, "国足晋级"));

        // The news scenario is served again for the joke plate and its like request.
        TestApi.start("news");
        Screens.find(content, "段子").performClick();
        View jokes = page(tab, JokeListFragment.class);
        // The row is the parent of the joke's text, and it also holds the praise icon.
        View row = (View) await(jokes, "笑一笑十年少").getParent();
        row.findViewById(R.id.icon_tv_praise).performClick();
        // The count reads 4 right after the click, with no wait, so it is raised locally before
        // the like request is seen below.
        assertEquals("4", Screens.find(row, "4").getText().toString());
        assertTrue(sent("POST /comment/comments/like.*msgid=j1.*"));

        Screens.find(content, "美女").performClick();
        assertNotNull(await(page(tab, NewsBelleFragment.class), "美图一"));
    }

    @Test
    public void failedPlatesOfferARetryAndAPlateIdPicksItsTab() {
        // With the base URL at port 1 on loopback every request fails, so the plate load ends in
        // the retry text.
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        Screens.onTop(JiHaiTabActivity.class);
        // A controller is kept, unlike with Screens.open, so that a new intent can later be
        // delivered to this same activity.
        ActivityController<JiHaiTabActivity> controller = Robolectric.buildActivity(JiHaiTabActivity.class).setup();
        JiHaiTabActivity tab = controller.get();
        tab.findViewById(R.id.tab_news).performClick();
        View content = tab.findViewById(R.id.fragment_content);
        TextView retry = await(content, "加载失败，点击重新加载");
        assertNotNull(retry);

        TestApi.start("news");
        ((View) retry.getParent()).performClick();
        // The retry text's parent is the clickable area; after a reload against the news scenario,
        // that area is hidden.
        assertNotNull(await(content, "国足晋级"));
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());

        // a push or link to a plate opens the tab on it
        JiHaiTabActivity.start(tab, R.id.tab_news, "13");
        // start only records an intent, which newIntent hands back to the same activity the way a
        // push would; with plate id "13" the pager is expected to end on item 2.
        controller.newIntent(shadowOf(tab).getNextStartedActivity());
        // The plate pager lives in the view of the tab's second top-level fragment, at index 1.
        ViewPager pager = (ViewPager) tab.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.tab_pager);
        assertTrue(TestApi.await(() -> pager.getCurrentItem() == 2));
    }

    @Test
    public void aJokeTakesOneVoteAndOnlyFromALoggedInUser() {
        Screens.serve("news");
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        tab.findViewById(R.id.tab_news).performClick();
        await(tab.findViewById(R.id.fragment_content), "段子").performClick();
        View row = Screens.row(await(page(tab, JokeListFragment.class), "笑一笑十年少"));
        TextView praise = (TextView) row.findViewById(R.id.tv_praise_count);
        TextView down = (TextView) row.findViewById(R.id.tv_down_count);
        row.findViewById(R.id.icon_tv_praise).performClick();
        // With nobody logged in, a praise opens MainRegisterActivity and the count stays at 3.
        assertEquals(MainRegisterActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", praise.getText().toString());

        Screens.login(USER);
        row.findViewById(R.id.icon_tv_down).performClick();
        // After login the first vote, a down, takes effect; the praise and down clicks after it
        // change nothing, so praise stays 3 and down stays 2.
        assertEquals("2", down.getText().toString());
        row.findViewById(R.id.icon_tv_praise).performClick();
        row.findViewById(R.id.icon_tv_down).performClick();
        assertEquals("3", praise.getText().toString());
        assertEquals("2", down.getText().toString());
        // The down vote goes out as an unlike request for msgid j1.
        assertTrue(sent("POST /comment/comments/unlike.*msgid=j1.*"));
    }

    @Test
    public void aStarPlatePutsItsStarsAmongTheNewsToFollow() {
        Screens.serve("news_stars");
        Screens.login(USER);
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        tab.findViewById(R.id.tab_news).performClick();
        // The star plate's fragment only appears after the plates load, so it is waited for before
        // its list is read.
        TestApi.await(() -> page(tab, UserStarFragment.class) != null);
        ListView stars = (ListView) page(tab, UserStarFragment.class).findViewById(R.id.listview);
        // the star row goes after the 4th to 7th news item
        assertTrue(TestApi.await(() -> stars.getAdapter().getCount() == stars.getHeaderViewsCount() + 8 + 1));
        for (int i = 0; i < stars.getAdapter().getCount(); i++) {
            Object item = stars.getAdapter().getItem(i);
            // Rows whose itemType is 4 are scrolled to with setSelection, so their views exist
            // before the star's name is searched for.
            if (item instanceof NewsListEntity.NewsItem && ((NewsListEntity.NewsItem) item).itemType == 4) {
                stars.setSelection(i);
            }
        }
        TextView star = await(stars, "球星甲");
        View card = star;
        // The loop climbs from the star's name through its parents until a view holding
        // icon_tv_follow is found, which is the star's card.
        while (card.findViewById(R.id.icon_tv_follow) == null) {
            card = (View) card.getParent();
        }
        TextView follow = (TextView) card.findViewById(R.id.icon_tv_follow);
        follow.performClick();
        assertTrue(sent("POST /passport/user/follow\\?.*fuid=u7(&.*)?"));
        // Once the follow is done, the button's text becomes the ic_has_follow_new string.
        assertTrue(TestApi.await(() -> tab.getString(R.string.ic_has_follow_new).equals(follow.getText().toString())));
    }

    @Test
    public void moreNewsOfFollowedAuthorsMarkTheFollowPlateUntilItIsOpened() {
        Screens.serve("news_badge");
        Screens.login(USER);
        // The stored count for u1 starts at 2; the tab raises it to 5 from the news_badge answer
        // and adds a second child, the badge, to the follow title.
        NewsMessageSettings.saveLocale("u1", 2);
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        tab.findViewById(R.id.tab_news).performClick();
        TextView follow = await(tab.findViewById(R.id.fragment_content), "关注");
        ViewGroup title = (ViewGroup) follow.getParent();
        assertTrue(TestApi.await(() -> title.getChildCount() == 2));
        assertEquals(5, NewsMessageSettings.getLocale("u1"));

        follow.performClick();
        // Opening the follow plate removes the badge, leaving the title with its single child.
        assertTrue(TestApi.await(() -> title.getChildCount() == 1));
    }

    /**
     * Searches each top-level fragment that is added and has a view, then its child fragments, and
     * returns the view of the first one of the given type; it gives null until that plate exists,
     * which is why callers wait on it.
     */
    static View page(JiHaiTabActivity tab, Class<? extends Fragment> type) {
        for (Fragment news : tab.getSupportFragmentManager().getFragments()) {
            if (news.isAdded() && news.getView() != null) {
                for (Fragment page : news.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return page.getView();
                    }
                }
            }
        }
        return null;
    }
}
