/*
 * Runs a whole login from the mine tab and the logout after it, as a user would. The path goes
 * from the tab through the register entry, the main register screen and the login screen, then
 * back through each result to the tab. The logout goes through settings and its confirm dialog.
 * After each step the tab screen starts itself again on the mine tab. The helper hands that intent
 * to the running activity, so the same tabs object refreshes.
 */
package com.pelnetro.jihai.account;

import static com.pelnetro.jihai.Screens.next;
import static com.pelnetro.jihai.Screens.text;
import static com.pelnetro.jihai.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.login.LoginActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.mine.SetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestApi.start("account");
    }

    /** The mine tab asked to start the tab screen again: Android hands the intent to the running one. */
    private static void reopenedOnTheMineTab(ActivityController<JiHaiTabActivity> controller) {
        // getNextStartedActivity consumes the intent, so a later call sees only what was started
        // after it.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(JiHaiTabActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.id.tab_mine, intent.getIntExtra("tab_id", 0));
        // newIntent delivers the intent to the activity the controller already holds, so tabs
        // stays the same object.
        controller.newIntent(intent);
    }

    @Test
    public void loginFromTheMineTabThenLogout() {
        ActivityController<JiHaiTabActivity> controller = Robolectric.buildActivity(JiHaiTabActivity.class).setup();
        JiHaiTabActivity tabs = Screens.onTop(controller.get());
        tabs.findViewById(R.id.tab_mine).performClick();
        // The mine tab's content is added after the click, so the register view is looked up only
        // once it exists.
        assertTrue(TestApi.await(() -> tabs.findViewById(R.id.register) != null));
        tabs.findViewById(R.id.register).performClick();
        MainRegisterActivity main = next(tabs, MainRegisterActivity.class);
        main.findViewById(R.id.login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.mobile_no, "13800138000");
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.login).performClick();
        assertTrue(TestApi.await(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.isLoggedIn());
        Screens.result(main, login);
        assertTrue(TestApi.await(main::isFinishing));
        Screens.result(tabs, main);
        reopenedOnTheMineTab(controller);
        // The nickname of the logged-in user shows once the tab has refreshed.
        assertTrue(TestApi.await(() -> "老球迷".equals(text(tabs, R.id.nickname))));

        tabs.findViewById(R.id.set_layout).performClick();
        SetActivity set = next(tabs, SetActivity.class);
        set.findViewById(R.id.exit_login).performClick();
        // Confirming the dialog logs out and finishes settings at once, with no await.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(set.isFinishing());
        assertFalse(UserSession.isLoggedIn());
        Screens.onTop(tabs);
        // Pausing and resuming the tab makes it start itself again on the mine tab, which then
        // shows the register entry.
        controller.pause().resume();
        reopenedOnTheMineTab(controller);
        assertTrue(TestApi.await(() -> tabs.findViewById(R.id.register) != null));
    }
}
