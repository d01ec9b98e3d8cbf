package com.pelnetro.jihai.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.JiHaiTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news tab: its plates, the headline list with paging, and votes on the joke list. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @Test
    public void newsTabShowsPlatesPagesAndTakesAVote() {
        TestApi.start("news");
        NewsViews.login();
        JiHaiTabActivity tab = Robolectric.buildActivity(JiHaiTabActivity.class).setup().get();
        NewsViews.onTop(tab);
        tab.findViewById(R.id.tab_news).performClick();
        View content = tab.findViewById(R.id.fragment_content);
        assertNotNull(NewsViews.await(content, "国足晋级"));
        assertNotNull(NewsViews.find(content, "段子"));
        assertNotNull(NewsViews.find(content, "美女"));
        assertNull(NewsViews.find(content, "未知"));

        // the footer loads the next page and appends it
        TestApi.start("news_page2");
        ListView headlines = (ListView) page(tab, NewsListFragment.class).findViewById(R.id.listview);
        headlines.findViewById(R.id.load_more_layout).performClick();
        assertNotNull(NewsViews.await(headlines, "英超综述"));
        assertTrue(NewsViews.lastRequest(), NewsViews.lastRequest().contains("page=2"));
        assertNotNull(NewsViews.find(headlines, "国足晋级"));

        TestApi.start("news");
        NewsViews.find(content, "段子").performClick();
        View jokes = page(tab, JokeListFragment.class);
        View row = (View) NewsViews.await(jokes, "笑一笑十年少").getParent();
        row.findViewById(R.id.icon_tv_praise).performClick();
        assertEquals("4", NewsViews.find(row, "4").getText().toString());
        assertTrue(TestApi.await(() -> "/comment/comments/like".equals(TestApi.server().lastPath)));
        assertTrue(NewsViews.lastRequest(), NewsViews.lastRequest().contains("msgid=j1"));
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
