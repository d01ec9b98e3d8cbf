/*
 * Checks rules of the "mine" lists with a logged-in user or, at the end, a guest. Collection
 * deletion goes through a long-press dialog into batch mode. Follow and fan rows change the server
 * state and the rows themselves, and the last request is read through TestApi.server(). Error
 * answers and an unreachable base URL must surface as toasts or page text. inRow finds a control
 * inside the list row that shows a given text. Each test logs in and starts a TestApi data set
 * before opening screens, because they load on creation.
 */
package com.pelnetro.jihai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.mine.MyCollectionActivity;
import com.pelnetro.jihai.activity.mine.MyFansPagingActivity;
import com.pelnetro.jihai.activity.mine.MyFollowActivity;
import com.pelnetro.jihai.activity.mine.PraiseMeActivity;
import com.pelnetro.jihai.activity.mine.ReplyMeActivity;
import com.pelnetro.jihai.activity.mine.SystemMsgActivity;
import com.pelnetro.jihai.net.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules of the mine lists: batch delete of collections, follow changes on the rows, errors and guests. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    /**
     * The same login data is used for every test.
     */
    private static final String USER = "{\"uid\":\"42\",\"nickname\":\"球迷\",\"JH\":\"abc\"}";

    /** The view of the given id in the list row that shows the text. */
    private static View inRow(ListView list, String text, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void collectionsAreDeletedOnlyWhenChosen() {
        Screens.login(USER);
        TestApi.start("mine");
        MyCollectionActivity collection = Screens.open(MyCollectionActivity.class);
        ListView list = (ListView) collection.findViewById(R.id.listview);
        assertTrue(TestApi.await(() -> Screens.shows(collection, "欧冠前瞻")));
        // The long-click listener is called directly to open the item menu, which offers batch
        // delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_batch_delete).performClick();
        View delete = collection.findViewById(R.id.icon_delete);
        // In batch mode the delete icon shows but stays disabled until a row is picked; a click
        // still tells the user to choose.
        assertTrue(delete.getVisibility() == View.VISIBLE && !delete.isEnabled());
        delete.performClick();
        assertEquals("请选择要删除的收藏", ShadowToast.getTextOfLatestToast());

        // In batch mode, a row click selects the row instead of opening it.
        list.performItemClick(null, 0, 0);
        assertTrue(delete.isEnabled());
        delete.performClick();
        assertTrue(TestApi.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // After the delete, batch mode ends: the icon hides, and a row click opens the row again.
        assertEquals(View.GONE, delete.getVisibility());
        list.performItemClick(null, 0, 0);
        assertTrue(shadowOf(collection).getNextStartedActivity() != null);
    }

    @Test
    public void followChangesUpdateTheRows() {
        Screens.login(USER);
        TestApi.start("mine");
        MyFollowActivity follows = Screens.open(MyFollowActivity.class,
                new Intent().setClassName("com.pelnetro.jihai", MyFollowActivity.class.getName()).putExtra("user_id", "42"));
        assertTrue(TestApi.await(() -> Screens.shows(follows, "老张")));
        inRow((ListView) follows.findViewById(R.id.listview), "老张", R.id.follow).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_positive).performClick();
        // Confirming the unfollow removes the row once the server answers.
        assertTrue(TestApi.await(() -> !Screens.shows(follows, "老张")));
        assertEquals("/passport/user/unfollow", TestApi.server().lastPath);
        ((ViewPager) follows.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(TestApi.await(() -> Screens.shows(follows, "皇家马德里")));
        ListView teams = (ListView) ((ViewGroup) ((ViewPager) follows.findViewById(R.id.view_pager)).getChildAt(1)).findViewById(R.id.listview);
        inRow(teams, "皇家马德里", R.id.follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Unfollowing a team takes the row away and opens a second, new dialog.
        assertTrue(TestApi.await(() -> !Screens.shows(follows, "皇家马德里") && ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(TestApi.server().lastBody.contains("flag=0"));
        // the team's schedules are unfollowed with one key
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(TestApi.await(() -> "/odds/team/unFollowTeamSchedule".equals(TestApi.server().lastPath)));

        MyFansPagingActivity fans = Screens.open(MyFansPagingActivity.class,
                new Intent().setClassName("com.pelnetro.jihai", MyFansPagingActivity.class.getName()).putExtra("params_id", "42"));
        // The fan count starts at 3 and rises to 4 after following a fan back.
        assertTrue(TestApi.await(() -> Screens.shows(fans, "3人关注了ta")));
        inRow((ListView) fans.findViewById(R.id.listview), "小李", R.id.ic_follow_status).performClick();
        assertTrue(TestApi.await(() -> Screens.shows(fans, "4人关注了ta")));
        assertEquals("/passport/user/follow", TestApi.server().lastPath);
    }

    @Test
    public void errorsAreShownAndGuestsAreSentToRegister() {
        Screens.login(USER);
        // This data set answers with error codes, and each screen must turn its code into a toast.
        TestApi.start("mine_errno");
        SystemMsgActivity system = Screens.open(SystemMsgActivity.class);
        assertTrue(TestApi.await(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast())));
        PraiseMeActivity praises = Screens.open(PraiseMeActivity.class);
        assertTrue(TestApi.await(() -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));

        // With an unreachable server, the fans screen shows the failure text in the page rather
        // than only as a toast.
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        MyFansPagingActivity fans = Screens.open(MyFansPagingActivity.class,
                new Intent().setClassName("com.pelnetro.jihai", MyFansPagingActivity.class.getName()).putExtra("params_id", "42"));
        assertTrue(TestApi.await(() -> Screens.shows(fans, "网络请求失败，请稍后重试")));

        // Once logged out, opening the replies screen starts registration for a result.
        UserSession.logout();
        ReplyMeActivity replies = Screens.open(ReplyMeActivity.class);
        Intent register = shadowOf(replies).getNextStartedActivityForResult().intent;
        assertEquals(MainRegisterActivity.class.getName(), register.getComponent().getClassName());
    }
}
