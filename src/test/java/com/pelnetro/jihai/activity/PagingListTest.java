package com.pelnetro.jihai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.mine.FeedbackListActivity;
import com.pelnetro.jihai.entity.json.FeedbackEntity;
import com.pelnetro.jihai.net.HttpRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.Dispatcher;

/**
 * A paging list (the feedback list, a BasePagingFragmentActivity with a LoadMoreListView): scrolled to its
 * end it loads the next page, and at the last page it asks for no more.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingListTest {

    /** Scrolls the list to its last row and lets the fling settle there. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        list.layout(0, 0, list.getWidth(), list.getHeight());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static boolean answered() {
        Dispatcher requests = HttpRequestManager.getInstance().getClient().dispatcher();
        return TestApi.await(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndStopsAtTheLast() {
        TestApi.start("spine_page1");
        TestApi.server().requests.clear();
        FeedbackListActivity activity = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        TextView footer = activity.findViewById(R.id.load_more);
        // the footer counts as a row and reads 加载更多 before the first page too: wait for its rows
        assertTrue(TestApi.await(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && "加载更多".equals(footer.getText().toString())));
        assertTrue(TestApi.lastBody("/news/common/api/feed-back-list").contains("page=1"));

        TestApi.start("spine_page2");
        scrollToEnd(list);
        assertTrue(answered());
        ShadowLooper.idleMainLooper();
        assertTrue(TestApi.lastBody("/news/common/api/feed-back-list").contains("page=2"));
        assertEquals("闪退", ((FeedbackEntity.FeedbackItem) list.getItemAtPosition(2)).getContent());
        assertEquals("没有更多了", footer.getText().toString());

        // at the last page no further page is asked for
        TestApi.start("spine_page1");
        int rows = list.getCount();
        scrollToEnd(list);
        assertTrue(answered());
        ShadowLooper.idleMainLooper();
        assertEquals(rows, list.getCount());
        assertEquals("没有更多了", footer.getText().toString());
    }
}
