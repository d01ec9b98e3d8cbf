package com.pelnetro.jihai.account;

import static com.pelnetro.jihai.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.mine.FeedBackActivity;
import com.pelnetro.jihai.activity.mine.MsgCentreActivity;
import com.pelnetro.jihai.activity.mine.MyCollectionActivity;
import com.pelnetro.jihai.activity.mine.MyFansPagingActivity;
import com.pelnetro.jihai.activity.mine.MyFollowActivity;
import com.pelnetro.jihai.activity.mine.MySpeakActivity;
import com.pelnetro.jihai.activity.mine.PraiseMeActivity;
import com.pelnetro.jihai.activity.mine.ReplyMeActivity;
import com.pelnetro.jihai.activity.mine.SetActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.mine.personalinfo.PersonalInformationJiHaiHaoActivity;
import com.pelnetro.jihai.activity.mine.security.BindMobilePhoneActivity;
import com.pelnetro.jihai.activity.news.JiHaiHaoActivity;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.net.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        TestApi.start("account");
        Screens.login("{\"uid\":\"7\",\"nickname\":\"老球迷\",\"JH\":\"c7\",\"mobile\":\"13800138000\"}");
    }

    @Test
    public void showsUserCountsAndOpensEachEntry() {
        // The tab_id extra opens the tab screen on the mine tab.
        Intent intent = new Intent().putExtra("tab_id", R.id.tab_mine);
        JiHaiTabActivity tabs = Screens.open(JiHaiTabActivity.class, intent);
        assertTrue(TestApi.await(() -> tabs.findViewById(R.id.fans_count) != null && "3".equals(text(tabs, R.id.fans_count))));
        assertEquals("5", text(tabs, R.id.speak_count));
        assertEquals("12", text(tabs, R.id.follow_count));
        assertTrue(TestApi.await(() -> "只看英超".equals(text(tabs, R.id.intro))));
        assertEquals("老球迷", text(tabs, R.id.nickname));
        assertEquals("余额 12.5嗨币", text(tabs, R.id.tv_balance));
        // The praise badge fills in separately, so it is awaited on its own.
        assertTrue(TestApi.await(() -> "2".equals(text(tabs, R.id.praise_me_red_point))));
        assertTrue(tabs.findViewById(R.id.praise_me_red_point).isShown());

        // entries and screens are parallel arrays of nine: tapping label i must start screens[i].
        String[] entries = {"发言", "关注", "粉丝", "赞我的", "回复我的", "我的收藏", "意见反馈", "系统消息", "设置"};
        Class<?>[] screens = {MySpeakActivity.class, MyFollowActivity.class, MyFansPagingActivity.class,
                PraiseMeActivity.class, ReplyMeActivity.class, MyCollectionActivity.class, FeedBackActivity.class,
                MsgCentreActivity.class, SetActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Screens.tap(tabs, entries[i]);
            // getNextStartedActivity consumes each started intent, so each pass checks only its
            // own tap.
            assertEquals(screens[i].getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        }
        // Once the praise entry has been opened, the badge is hidden.
        assertFalse(tabs.findViewById(R.id.praise_me_red_point).isShown());

        tabs.findViewById(R.id.my_info_layout).performClick();
        // This entry starts its screen only after an asynchronous step, so the test peeks until it
        // appears and then consumes it.
        assertTrue(TestApi.await(() -> shadowOf(tabs).peekNextStartedActivity() != null));
        assertEquals(PersonalInformationJiHaiHaoActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a User from JSON with the app's shared Gson, so a test sets only the fields a branch
     * reads.
     */
    private static User user(String json) {
        return GsonProvider.getGson().fromJson(json, User.class);
    }

    private static Intent column(JiHaiTabActivity tabs, User user) {
        UserSession.getInstance().setUser(user);
        tabs.findViewById(R.id.my_news_column_layout).performClick();
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void jiHaiHaoColumnFollowsTheAccountState() {
        Intent intent = new Intent().putExtra("tab_id", R.id.tab_mine);
        JiHaiTabActivity tabs = Screens.open(JiHaiTabActivity.class, intent);
        assertTrue(TestApi.await(() -> tabs.findViewById(R.id.intro) != null && "只看英超".equals(text(tabs, R.id.intro))));
        // An mp of 0 starts an intent whose url extra is h5Host plus /page/jhhao; an mp of 1
        // starts the column screen itself.
        assertEquals(ApiUrls.h5Host + "/page/jhhao", column(tabs, user("{\"mp\":\"0\"}")).getStringExtra("url"));
        assertEquals(JiHaiHaoActivity.class.getName(), column(tabs, user("{\"mp\":\"1\"}")).getComponent().getClassName());

        // a WeChat account with no phone is asked to bind one or to log in otherwise
        assertNull(column(tabs, user("{\"uid\":\"9\"}")));
        // The negative button logs out and opens the main register screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(MainRegisterActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // The negative button ended the session, so the user logs in again before the positive
        // branch is tried.
        Screens.login("{\"uid\":\"9\",\"JH\":\"w9\"}");
        assertNull(column(tabs, user("{\"uid\":\"9\"}")));
        // The positive button opens the bind-phone screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        BindMobilePhoneActivity bind = Screens.next(tabs, BindMobilePhoneActivity.class);
        // When the bind screen finishes with RESULT_OK, the tab goes on to the column page URL.
        bind.setResult(Activity.RESULT_OK);
        bind.finish();
        Screens.result(tabs, bind);
        assertEquals(ApiUrls.h5Host + "/page/jhhao", shadowOf(tabs).getNextStartedActivity().getStringExtra("url"));
    }
}
