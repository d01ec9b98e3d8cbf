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
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.net.ApiUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The news tab: its plates, the headline list with its banner and paging, and votes on the joke list. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @After
    public void close() {
        NewsViews.close();
    }

    @Test
    public void newsTabShowsPlatesPagesAndTakesAVote() {
        TestApi.start("news");
        NewsViews.login();
        JiHaiTabActivity tab = NewsViews.tab();
        tab.findViewById(R.id.tab_news).performClick();
        View content = tab.findViewById(R.id.fragment_content);
        assertNotNull(NewsViews.await(content, "国足晋级"));
        assertNotNull(NewsViews.find(content, "段子"));
        assertNotNull(NewsViews.find(content, "美女"));
        assertNull(NewsViews.find(content, "未知"));
        // the headline plate shows its banner first
        assertNotNull(NewsViews.find(content, "欧冠直播"));

        // the footer loads the next page and appends it
        TestApi.start("news_page2");
        ListView headlines = (ListView) page(tab, NewsListFragment.class).findViewById(R.id.listview);
        headlines.findViewById(R.id.load_more_layout).performClick();
        assertNotNull(NewsViews.await(headlines, "英超综述"));
        assertTrue(NewsViews.sent(".* /news/common/news\\?.*page=2.*"));
        assertNotNull(NewsViews.find(headlines, "国足晋级"));

        TestApi.start("news");
        NewsViews.find(content, "段子").performClick();
        View jokes = page(tab, JokeListFragment.class);
        View row = (View) NewsViews.await(jokes, "笑一笑十年少").getParent();
        row.findViewById(R.id.icon_tv_praise).performClick();
        assertEquals("4", NewsViews.find(row, "4").getText().toString());
        assertTrue(NewsViews.sent("POST /comment/comments/like.*msgid=j1.*"));

        NewsViews.find(content, "美女").performClick();
        assertNotNull(NewsViews.await(page(tab, NewsBelleFragment.class), "美图一"));
    }

    @Test
    public void failedPlatesOfferARetryAndAPlateIdPicksItsTab() {
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        ActivityController<JiHaiTabActivity> controller = NewsViews.open(JiHaiTabActivity.class, null);
        JiHaiTabActivity tab = controller.get();
        tab.findViewById(R.id.tab_news).performClick();
        View content = tab.findViewById(R.id.fragment_content);
        TextView retry = NewsViews.await(content, "加载失败，点击重新加载");
        assertNotNull(retry);

        TestApi.start("news");
        ((View) retry.getParent()).performClick();
        assertNotNull(NewsViews.await(content, "国足晋级"));
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());

        // a push or link to a plate opens the tab on it
        JiHaiTabActivity.start(tab, R.id.tab_news, "13");
        controller.newIntent(shadowOf(tab).getNextStartedActivity());
        ViewPager pager = (ViewPager) tab.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.tab_pager);
        assertTrue(TestApi.await(() -> pager.getCurrentItem() == 2));
    }

    @Test
    public void aJokeTakesOneVoteAndOnlyFromALoggedInUser() {
        TestApi.start("news");
        UserSession.logout();
        JiHaiTabActivity tab = NewsViews.tab();
        tab.findViewById(R.id.tab_news).performClick();
        NewsViews.await(tab.findViewById(R.id.fragment_content), "段子").performClick();
        View row = NewsViews.row(NewsViews.await(page(tab, JokeListFragment.class), "笑一笑十年少"));
        TextView praise = (TextView) row.findViewById(R.id.tv_praise_count);
        TextView down = (TextView) row.findViewById(R.id.tv_down_count);
        row.findViewById(R.id.icon_tv_praise).performClick();
        assertEquals(MainRegisterActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", praise.getText().toString());

        NewsViews.login();
        row.findViewById(R.id.icon_tv_down).performClick();
        assertEquals("2", down.getText().toString());
        row.findViewById(R.id.icon_tv_praise).performClick();
        row.findViewById(R.id.icon_tv_down).performClick();
        assertEquals("3", praise.getText().toString());
        assertEquals("2", down.getText().toString());
        assertTrue(NewsViews.sent("POST /comment/comments/unlike.*msgid=j1.*"));
    }

    @Test
    public void aStarPlatePutsItsStarsAmongTheNewsToFollow() {
        TestApi.start("news_stars");
        NewsViews.login();
        JiHaiTabActivity tab = NewsViews.tab();
        tab.findViewById(R.id.tab_news).performClick();
        TestApi.await(() -> page(tab, UserStarFragment.class) != null);
        ListView stars = (ListView) page(tab, UserStarFragment.class).findViewById(R.id.listview);
        // the star row goes after the 4th to 7th news item
        assertTrue(TestApi.await(() -> stars.getAdapter().getCount() == stars.getHeaderViewsCount() + 8 + 1));
        for (int i = 0; i < stars.getAdapter().getCount(); i++) {
            Object item = stars.getAdapter().getItem(i);
            if (item instanceof NewsListEntity.NewsItem && ((NewsListEntity.NewsItem) item).itemType == 4) {
                stars.setSelection(i);
            }
        }
        TextView star = NewsViews.await(stars, "球星甲");
        View card = star;
        while (card.findViewById(R.id.icon_tv_follow) == null) {
            card = (View) card.getParent();
        }
        TextView follow = (TextView) card.findViewById(R.id.icon_tv_follow);
        follow.performClick();
        assertTrue(NewsViews.sent("POST /passport/user/follow\\?.*fuid=u7(&.*)?"));
        assertTrue(TestApi.await(() -> tab.getString(R.string.ic_has_follow_new).equals(follow.getText().toString())));
    }

    @Test
    public void moreNewsOfFollowedAuthorsMarkTheFollowPlateUntilItIsOpened() {
        TestApi.start("news_badge");
        NewsViews.login();
        NewsMessageSettings.saveLocale("u1", 2);
        JiHaiTabActivity tab = NewsViews.tab();
        tab.findViewById(R.id.tab_news).performClick();
        TextView follow = NewsViews.await(tab.findViewById(R.id.fragment_content), "关注");
        ViewGroup title = (ViewGroup) follow.getParent();
        assertTrue(TestApi.await(() -> title.getChildCount() == 2));
        assertEquals(5, NewsMessageSettings.getLocale("u1"));

        follow.performClick();
        assertTrue(TestApi.await(() -> title.getChildCount() == 1));
    }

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
