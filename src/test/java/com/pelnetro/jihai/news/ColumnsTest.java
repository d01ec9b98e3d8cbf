/*
 * Serves the "column" answers to the main tab screen. The follow plate is first seen by a visitor,
 * then the user logs in. From there the test goes to all columns with an author follow, author
 * search, and the own-author screens: fans' support, articles and account, and paid readers. Each
 * new screen is taken with Screens.next from the activity that opened it. Texts are awaited with
 * NewsTabTest.await, and requests are matched with its sent patterns.
 */
package com.pelnetro.jihai.news;

import static com.pelnetro.jihai.news.NewsTabTest.USER;
import static com.pelnetro.jihai.news.NewsTabTest.await;
import static com.pelnetro.jihai.news.NewsTabTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.news.JiHaiHaoActivity;
import com.pelnetro.jihai.entity.json.NewsColumnUserListEntity;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** From the follow plate: columns with their authors and author search; and an author's own screens: articles and account, fans' support, paid users. */
@RunWith(RobolectricTestRunner.class)
public class ColumnsTest {

    @Test
    public void columnsAuthorsSearchAndAuthorScreens() {
        // Screens.serve is called first, so every screen opened below gets the column answers.
        Screens.serve("column");
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        // the follow plate offers hot columns to a visitor, and leads to all columns and to the search
        tab.findViewById(R.id.tab_news).performClick();
        View follow = tab.findViewById(R.id.fragment_content);
        // Before any login, the follow plate still lists hot columns, with "意甲老张" among them.
        assertNotNull(await(follow, "意甲老张"));
        // Logging in here makes the later clicks act for user u1, an author with mp set.
        Screens.login("{\"uid\":\"u1\",\"nickname\":\"球评老王\",\"JH\":\"abc\",\"mp\":\"1\",\"mp_points\":\"5\"}");

        follow.findViewById(R.id.linear_follow_news_column).performClick();
        View columns = Screens.next(tab).getWindow().getDecorView();
        assertNotNull(await(columns, "曼城五连胜"));
        assertNotNull(Screens.find(columns, "英超"));
        // Loading the column list must also fetch the authors of column c1.
        assertTrue(sent(".* /news/common/column/author.*column_id=c1.*"));
        View author = Screens.row(Screens.find(columns, "球评老王"));
        // The follow button in the row of the author "球评老王" is clicked.
        author.findViewById(R.id.icon_tv_follow).performClick();
        ListView authors = (ListView) columns.findViewById(R.id.listview);
        // Row 0 is then awaited until its isFollowed becomes 1.
        assertTrue(TestApi.await(() -> ((NewsColumnUserListEntity.NewsColumnUserItem) authors.getItemAtPosition(0)).getIsFollowed() == 1));

        follow.findViewById(R.id.linear_search).performClick();
        Activity search = Screens.next(tab);
        // The typed text "老王" must appear in the search request as its UTF-8 percent-encoding in
        // the name parameter.
        Screens.type(search, R.id.edit_search, "老王");
        search.findViewById(R.id.tv_search).performClick();
        assertNotNull(await(search.getWindow().getDecorView(), "球评老王"));
        assertTrue(sent(".* /news/common/api/search.*name=%E8%80%81%E7%8E%8B.*"));

        // The user's own author screen; the later screens are opened from its rows.
        JiHaiHaoActivity.start(tab);
        Activity mine = Screens.next(tab);
        mine.findViewById(R.id.fans_support).performClick();
        View fans = Screens.next(mine).getWindow().getDecorView();
        assertNotNull(await(fans, "铁杆一号"));
        // The support list shows the amount "123.45" together with the supporter.
        assertNotNull(Screens.find(fans, "123.45"));
        mine.findViewById(R.id.my_article).performClick();
        View articles = Screens.next(mine).getWindow().getDecorView();
        assertNotNull(await(articles, "我的欧冠前瞻"));
        // The "账户" tab loads the account, which has a "+10.00" entry and a shown amount of
        // "50.00".
        Screens.find(articles, "账户").performClick();
        assertNotNull(await(articles, "+10.00"));
        assertNotNull(Screens.find(articles, "50.00"));

        Bundle news = new Bundle();
        news.putString("news_id", "m1");
        // Code 502 with a news_id must be handled by JumpRouter and open the paid-readers screen
        // for article m1.
        assertTrue(JumpRouter.openByCode(502, mine, news));
        View paid = Screens.next(mine).getWindow().getDecorView();
        assertNotNull(await(paid, "付费读者"));
    }

    @Test
    public void fansSupportAsksAVisitorToLogInAndLoadsAfterwards() {
        Screens.serve("column");
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        JiHaiHaoActivity.start(tab);
        Activity mine = Screens.next(tab);
        mine.findViewById(R.id.fans_support).performClick();
        Activity fans = Screens.next(mine);
        // The login request from the fans screen must target MainRegisterActivity with request
        // code 102.
        ShadowActivity.IntentForResult login = shadowOf(fans).getNextStartedActivityForResult();
        assertEquals(MainRegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(102, login.requestCode);

        Screens.login(USER);
        // The user logs in first, and then result code 501 is delivered for request 102; the list
        // must then load "铁杆二号".
        shadowOf(fans).receiveResult(login.intent, 501, null);
        assertNotNull(await(fans.getWindow().getDecorView(), "铁杆二号"));
    }
}
