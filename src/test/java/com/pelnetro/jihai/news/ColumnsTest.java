package com.pelnetro.jihai.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.news.JiHaiHaoActivity;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.json.NewsColumnUserListEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** From the follow plate: columns with their authors and author search; and an author's own screens: articles and account, fans' support, paid users. */
@RunWith(RobolectricTestRunner.class)
public class ColumnsTest {

    @After
    public void close() {
        NewsViews.close();
    }

    @Test
    public void columnsAuthorsSearchAndAuthorScreens() {
        TestApi.start("column");
        JiHaiTabActivity tab = NewsViews.tab();
        // the follow plate offers hot columns to a visitor, and leads to all columns and to the search
        tab.findViewById(R.id.tab_news).performClick();
        View follow = tab.findViewById(R.id.fragment_content);
        assertNotNull(NewsViews.await(follow, "意甲老张"));
        UserSession.saveUser(GsonProvider.getGson().fromJson("{\"uid\":\"u1\",\"nickname\":\"球评老王\",\"JH\":\"abc\",\"mp\":\"1\",\"mp_points\":\"5\"}", User.class));

        follow.findViewById(R.id.linear_follow_news_column).performClick();
        View columns = NewsViews.next(tab).getWindow().getDecorView();
        assertNotNull(NewsViews.await(columns, "曼城五连胜"));
        assertNotNull(NewsViews.find(columns, "英超"));
        assertTrue(NewsViews.sent(".* /news/common/column/author.*column_id=c1.*"));
        View author = NewsViews.row(NewsViews.find(columns, "球评老王"));
        author.findViewById(R.id.icon_tv_follow).performClick();
        ListView authors = (ListView) columns.findViewById(R.id.listview);
        assertTrue(TestApi.await(() -> ((NewsColumnUserListEntity.NewsColumnUserItem) authors.getItemAtPosition(0)).getIsFollowed() == 1));

        follow.findViewById(R.id.linear_search).performClick();
        Activity search = NewsViews.next(tab);
        ((EditText) search.findViewById(R.id.edit_search)).setText("老王");
        search.findViewById(R.id.tv_search).performClick();
        assertNotNull(NewsViews.await(search.getWindow().getDecorView(), "球评老王"));
        assertTrue(NewsViews.sent(".* /news/common/api/search.*name=%E8%80%81%E7%8E%8B.*"));

        JiHaiHaoActivity.start(tab);
        Activity mine = NewsViews.next(tab);
        mine.findViewById(R.id.fans_support).performClick();
        View fans = NewsViews.next(mine).getWindow().getDecorView();
        assertNotNull(NewsViews.await(fans, "铁杆一号"));
        assertNotNull(NewsViews.find(fans, "123.45"));
        mine.findViewById(R.id.my_article).performClick();
        View articles = NewsViews.next(mine).getWindow().getDecorView();
        assertNotNull(NewsViews.await(articles, "我的欧冠前瞻"));
        NewsViews.find(articles, "账户").performClick();
        assertNotNull(NewsViews.await(articles, "+10.00"));
        assertNotNull(NewsViews.find(articles, "50.00"));

        Bundle news = new Bundle();
        news.putString("news_id", "m1");
        assertTrue(JumpRouter.openByCode(502, mine, news));
        View paid = NewsViews.next(mine).getWindow().getDecorView();
        assertNotNull(NewsViews.await(paid, "付费读者"));
    }

    @Test
    public void fansSupportAsksAVisitorToLogInAndLoadsAfterwards() {
        TestApi.start("column");
        JiHaiTabActivity tab = NewsViews.tab();
        JiHaiHaoActivity.start(tab);
        Activity mine = NewsViews.next(tab);
        mine.findViewById(R.id.fans_support).performClick();
        Activity fans = NewsViews.next(mine);
        ShadowActivity.IntentForResult login = shadowOf(fans).getNextStartedActivityForResult();
        assertEquals(MainRegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(102, login.requestCode);

        NewsViews.login();
        shadowOf(fans).receiveResult(login.intent, 501, null);
        assertNotNull(NewsViews.await(fans.getWindow().getDecorView(), "铁杆二号"));
    }
}
