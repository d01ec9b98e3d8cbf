/*
 * Logs in as a user with mp set, then opens each personal list screen and waits for a known row.
 * Follows and fans are opened with an explicit user extra built by forUser. A second test draws
 * the follow screen's tab indicator natively and checks the colour of one pixel under the first
 * title.
 */
package com.pelnetro.jihai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.mine.MyCollectionActivity;
import com.pelnetro.jihai.activity.mine.MyFansPagingActivity;
import com.pelnetro.jihai.activity.mine.MyFollowActivity;
import com.pelnetro.jihai.activity.mine.MyFollowAuthorActivity;
import com.pelnetro.jihai.activity.mine.MyMpPointsDetailActivity;
import com.pelnetro.jihai.activity.mine.MySpeakActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** My collection, follows, fans, speech and points, each list shown from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * Builds an explicit intent by package and class name, carrying the uid under the given key.
     * The follow screen takes "user_id" and the fans screen "params_id", as the two calls below
     * pass them.
     */
    private static Intent forUser(Class<?> type, String key, String uid) {
        return new Intent().setClassName("com.pelnetro.jihai", type.getName()).putExtra(key, uid);
    }

    @Test
    public void myListsAreShown() {
        // mp and mp_points are in the login because the points screen shows the user's 30 points,
        // checked at the end.
        Screens.login("{\"uid\":\"42\",\"nickname\":\"球迷\",\"JH\":\"abc\",\"mp\":\"1\",\"mp_points\":\"30\"}");
        TestApi.start("mine");

        // Each screen is opened only after TestApi.start, so its first request already has
        // something to answer.
        MyCollectionActivity collection = Screens.open(MyCollectionActivity.class);
        assertTrue(TestApi.await(() -> Screens.shows(collection, "欧冠前瞻")));
        ((ListView) collection.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Screens.next asserts that the first collected item opened a NewsDetailActivity.
        Screens.next(collection, NewsDetailActivity.class);

        // The first pager page lists followed users, with nickname and description.
        MyFollowActivity follows = Screens.open(MyFollowActivity.class, forUser(MyFollowActivity.class, "user_id", "42"));
        assertTrue(TestApi.await(() -> Screens.shows(follows, "老张") && Screens.shows(follows, "资深球迷")));
        ((ViewPager) follows.findViewById(R.id.view_pager)).setCurrentItem(1);
        // After the pager moves to index 1, the second page must show a team and its fan count
        // formatted as "粉丝：1200".
        assertTrue(TestApi.await(() -> Screens.shows(follows, "皇家马德里") && Screens.shows(follows, "粉丝：1200")));

        MyFollowAuthorActivity authors = Screens.open(MyFollowAuthorActivity.class);
        assertTrue(TestApi.await(() -> Screens.shows(authors, "足球老王")));

        MyFansPagingActivity fans = Screens.open(MyFansPagingActivity.class, forUser(MyFansPagingActivity.class, "params_id", "42"));
        // "3人关注了ta" checks that the fan's follow count is put into its text template.
        assertTrue(TestApi.await(() -> Screens.shows(fans, "小李") && Screens.shows(fans, "3人关注了ta")));
        ((ListView) fans.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Clicking a fan opens that user's personal screen, which then loads their own articles.
        PersonalActivity fan = Screens.next(fans, PersonalActivity.class);
        assertTrue(TestApi.await(() -> Screens.shows(fan, "周末焦点战")));

        MySpeakActivity speech = Screens.open(MySpeakActivity.class);
        assertTrue(TestApi.await(() -> Screens.shows(speech, "主队必胜") && Screens.shows(speech, "球迷")));
        // Checked after the await, so the loaded rows are present; a speech without a topic must
        // not show the "无主题" placeholder.
        assertFalse(Screens.shows(speech, "无主题"));

        MyMpPointsDetailActivity points = Screens.open(MyMpPointsDetailActivity.class);
        assertTrue(TestApi.await(() -> Screens.shows(points, "粉丝积分") && Screens.shows(points, "+5")
                && Screens.shows(points, "-2")));
        // "30" comes from the logged-in user's mp_points, not from the loaded detail rows, so no
        // await is needed.
        assertTrue(Screens.shows(points, "30"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSelectedFollowTabIsUnderlined() {
        TestApi.start("mine");
        MyFollowActivity follows = Screens.open(MyFollowActivity.class, forUser(MyFollowActivity.class, "user_id", "42"));
        // Child 0 of the indicator container is taken as the line drawn under the titles.
        View line = ((ViewGroup) follows.findViewById(R.id.indicator_container)).getChildAt(0);
        // Bitmap.createBitmap throws on a zero width or height, so this also needs the line to
        // have been laid out.
        Bitmap shot = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(shot));
        // the bottom row under the first title (用户) has the selected title's colour
        assertEquals(follows.getColor(R.color.text_black_color), shot.getPixel(line.getWidth() / 4, line.getHeight() - 1));
    }
}
