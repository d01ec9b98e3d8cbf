/*
 * Drives the account screens under Robolectric with TestApi started on its "account" scenario. The
 * first half registers a phone number, going from MainRegisterActivity through
 * MobileRegisterActivity to SetPasswordActivity. The second half resets a password, going from
 * LoginActivity through FindPasswordActivity to FindPasswordActivityNext. Each step clicks a view,
 * waits with TestApi.await for the asynchronous request to take effect, and picks up the next
 * screen with Screens.next from the intent the previous one started. Finished screens are then
 * handed back child first with Screens.result, so each parent sees its child's result and finishes
 * in turn.
 */
package com.pelnetro.jihai.account;

import static com.pelnetro.jihai.Screens.next;
import static com.pelnetro.jihai.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.login.FindPasswordActivity;
import com.pelnetro.jihai.activity.login.FindPasswordActivityNext;
import com.pelnetro.jihai.activity.login.LoginActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.login.MobileRegisterActivity;
import com.pelnetro.jihai.activity.login.SetPasswordActivity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Runs before each test so every request the screens make reaches TestApi, which the await and
     * server() checks below read from.
     */
    @Before
    public void setUp() {
        TestApi.start("account");
    }

    @Test
    public void registerWithSmsCodeThenFindThePassword() {
        MainRegisterActivity main = Screens.open(MainRegisterActivity.class);
        main.findViewById(R.id.mobile_register).performClick();
        MobileRegisterActivity mobile = next(main, MobileRegisterActivity.class);
        mobile.findViewById(R.id.check).performClick();
        type(mobile, R.id.phone_number, "13900139000");
        mobile.findViewById(R.id.next).performClick();
        // The request after next is asynchronous, so the test polls until the screen has started
        // its follow-on activity, and only then reads the recorded body.
        assertTrue(TestApi.await(() -> shadowOf(mobile).peekNextStartedActivity() != null));
        // lastBody is the body of the most recent request the server received, here the one
        // carrying the typed number.
        assertTrue(TestApi.server().lastBody.contains("mobile=13900139000"));
        SetPasswordActivity setPassword = next(mobile, SetPasswordActivity.class);
        type(setPassword, R.id.verity_code, "123456");
        type(setPassword, R.id.password, "abc123");
        setPassword.findViewById(R.id.complete).performClick();
        // The screen finishes only after the server has answered the completion request, so this
        // is awaited rather than checked at once.
        assertTrue(TestApi.await(setPassword::isFinishing));
        assertEquals("8", UserSession.getUid());
        // Results go back in order: setPassword to mobile, which finishes at once, then mobile to
        // main, which finishes asynchronously and so is awaited.
        Screens.result(mobile, setPassword);
        assertTrue(mobile.isFinishing());
        Screens.result(main, mobile);
        assertTrue(TestApi.await(main::isFinishing));
        assertEquals(501, shadowOf(main).getResultCode());

        LoginActivity login = Screens.open(LoginActivity.class);
        login.findViewById(R.id.find_pwd).performClick();
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        type(find, R.id.mobile_no, "13800138000");
        // the picture code goes with the cryptcode cookie that the captcha's answer left
        assertTrue(TestApi.await(() -> HttpRequestManager.getCookieValue(
                ApiUrls.join(ApiUrls.passportHost, "/captcha?scene=modpwd"), "cryptcode") != null));
        type(find, R.id.edt_authcode, "x7k2");
        find.findViewById(R.id.send_code).performClick();
        // The send button turning disabled marks that the code request has been answered; the
        // toast is read only after that.
        assertTrue(TestApi.await(() -> !find.findViewById(R.id.send_code).isEnabled()));
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // Screens.param reads the cryptcode parameter of the recorded /passport/int/send request,
        // so this checks that the send carried the cookie value "k1".
        assertEquals("k1", Screens.param("/passport/int/send", "cryptcode"));
        type(find, R.id.verity_code, "654321");
        find.findViewById(R.id.next).performClick();
        FindPasswordActivityNext findNext = next(find, FindPasswordActivityNext.class);
        type(findNext, R.id.password1, "xyz789");
        findNext.findViewById(R.id.confirm).performClick();
        assertTrue(TestApi.await(findNext::isFinishing));
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        // After the reset, LoginManager must hold the cookie "c9" taken from the server's answer.
        assertEquals("c9", LoginManager.getInstance().getCookie());
        Screens.result(find, findNext);
        assertTrue(find.isFinishing());
    }
}
