/*
 * Tests WeChat sign-in and binding under Robolectric, with WXAPIFactory.setAccount choosing the
 * account WeChat answers with. That choice is static, so it is set before each test and cleared
 * after. A click on a WeChat button leaves a started WXEntryActivity intent; weChatAnswers
 * launches it by hand to play WeChat's reply, and the test then waits for the app to react. One
 * test logs in and then binds from the security screen; the other covers a null account and an
 * "expired" one, neither of which logs anybody in.
 */
package com.pelnetro.jihai.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.mine.security.AccountSeurityActvity;
import com.pelnetro.jihai.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    @Before
    public void setUp() {
        TestApi.start("account");
        WXAPIFactory.setAccount("wxcode1");
    }

    /**
     * Clears the static account so it cannot leak into tests that run later.
     */
    @After
    public void tearDown() {
        WXAPIFactory.setAccount(null);
    }

    /** WeChat answers by starting the app's WXEntryActivity, which hands the code to the helper. */
    private static void weChatAnswers() {
        // getNextStartedActivity removes the intent from the application's queue, so each call
        // consumes exactly one WeChat reply.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // setup runs the entry activity's whole start-up with that intent; it must have finished
        // itself by the time setup returns.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void loginThenBindThroughWeChat() {
        // Kept as a controller so the register screen can be destroyed after the login, before the
        // security screen opens.
        ActivityController<MainRegisterActivity> controller = Robolectric.buildActivity(MainRegisterActivity.class).setup();
        MainRegisterActivity main = Screens.onTop(controller.get());
        main.findViewById(R.id.weixin_register).performClick();
        weChatAnswers();
        assertTrue(TestApi.await(main::isFinishing));
        assertEquals(501, shadowOf(main).getResultCode());
        assertTrue(UserSession.isLoggedIn());
        assertEquals("微信球迷", UserSession.getInstance().getUser().getNickname());
        // Destroying the finished screen lets the security screen run without it.
        controller.destroy();

        AccountSeurityActvity security = Screens.open(AccountSeurityActvity.class);
        // The row is taken as the parent of the view whose text matches "微信", and "绑定" is searched
        // only inside that row, so a bind button in another row is never clicked.
        View weChatRow = (View) Screens.find(security.getWindow().getDecorView(), "微信").getParent();
        Screens.find(weChatRow, "绑定").performClick();
        weChatAnswers();
        assertTrue(TestApi.await(() -> "绑定 成功".equals(ShadowToast.getTextOfLatestToast())));
        // Binding ends with a request to /passport/user/info; the test waits until that is the
        // last path the server saw.
        assertTrue(TestApi.await(() -> "/passport/user/info".equals(TestApi.server().lastPath)));
    }

    @Test
    public void cancelledOrRefusedSignInLogsNobodyIn() {
        // Undoes the account set in setUp, so this sign-in gets a reply from which main must not
        // finish.
        WXAPIFactory.setAccount(null);
        MainRegisterActivity main = Screens.open(MainRegisterActivity.class);
        main.findViewById(R.id.weixin_register).performClick();
        weChatAnswers();
        assertFalse(main.isFinishing());

        // The same main screen is reused: the "account_errors" scenario with the "expired" account
        // must show the expiry toast, keep main open and leave nobody logged in.
        TestApi.start("account_errors");
        WXAPIFactory.setAccount("expired");
        main.findViewById(R.id.weixin_register).performClick();
        weChatAnswers();
        assertTrue(TestApi.await(() -> "微信授权已过期".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(main.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }
}
