package com.pelnetro.jihai.account;

import static com.pelnetro.jihai.Screens.next;
import static com.pelnetro.jihai.Screens.type;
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
import com.pelnetro.jihai.activity.login.LoginActivity;
import com.pelnetro.jihai.activity.login.MobileRegisterActivity;
import com.pelnetro.jihai.activity.login.SetPasswordActivity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The field checks of login and register, and the answers that ask for a picture code or a login. */
@RunWith(RobolectricTestRunner.class)
public class FieldChecksTest {

    @Before
    public void setUp() {
        TestApi.start("account_errors");
    }

    /** Clicks button and returns the toast it shows, checking that nothing was sent. */
    private static String toastOf(Activity activity, int button) {
        // Clearing earlier toasts makes the await below wait for this click's toast instead of
        // returning at once on an old one.
        ShadowToast.reset();
        String lastPath = TestApi.server().lastPath;
        activity.findViewById(button).performClick();
        // The await's result is ignored: if no toast comes within 10 s the helper returns null,
        // and the caller's equality check fails.
        TestApi.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(lastPath, TestApi.server().lastPath);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginChecksPhoneAndPasswordBeforeSending() {
        LoginActivity login = Screens.open(LoginActivity.class);
        // The checks run in order: empty phone, phone length (1380013800 has 10 digits, not 11),
        // empty password, then the password rules.
        assertEquals("请输入手机号", toastOf(login, R.id.login));
        type(login, R.id.mobile_no, "1380013800");
        assertEquals("请输入11位正确手机号", toastOf(login, R.id.login));
        type(login, R.id.mobile_no, "13800138000");
        assertEquals("密码不能为空", toastOf(login, R.id.login));
        // Each pair is a password and its toast: 4 characters is too short, 21 is too long, then
        // seven repeats of one letter, and the run 123456.
        String[][] passwords = {{"ab12", "密码长度不够"}, {"abcdefghij0123456789x", "您输入的密码太长，请重新输入"},
                {"aaaaaaa", "所有字符全部重复,请重新输入"}, {"123456", "字符为连续字符,请重新输入"}};
        for (String[] password : passwords) {
            type(login, R.id.password, password[0]);
            // The password is the failure message, so a failing case names itself.
            assertEquals(password[0], password[1], toastOf(login, R.id.login));
        }
    }

    @Test
    public void loginAskedForAPictureCodeLogsInWithIt() {
        LoginActivity login = Screens.open(LoginActivity.class);
        type(login, R.id.mobile_no, "13800138000");
        type(login, R.id.password, "abc124");
        assertFalse(login.findViewById(R.id.code_layout).isShown());
        login.findViewById(R.id.login).performClick();
        assertTrue(TestApi.await(() -> "/passport/captcha".equals(TestApi.server().lastPath)));
        // The code field shows only after the captcha request has gone out.
        assertTrue(login.findViewById(R.id.code_layout).isShown());
        // With the field shown but still empty, the click stops locally.
        assertEquals("请输入图形验证码", toastOf(login, R.id.login));
        assertFalse(UserSession.isLoggedIn());
        // the code goes with the cryptcode cookie that the captcha's answer left
        assertTrue(TestApi.await(() -> HttpRequestManager.getCookieValue(
                ApiUrls.join(ApiUrls.passportHost, "/captcha?scene=modpwd"), "cryptcode") != null));
        type(login, R.id.edt_authcode, "x7k2");
        login.findViewById(R.id.login).performClick();
        assertTrue(TestApi.await(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The login request carries the cookie value k1 as its cryptcode parameter.
        assertEquals("k1", Screens.param("/passport/login", "cryptcode"));
        assertTrue(UserSession.isLoggedIn());
    }

    @Test
    public void registerNeedsTheProtocolAndOffersLoginForAKnownPhone() {
        MobileRegisterActivity register = Screens.open(MobileRegisterActivity.class);
        type(register, R.id.phone_number, "13900139000");
        // Until the agreement checkbox is ticked, the next button only shows a toast.
        assertEquals("请先阅读并同意用户协议", toastOf(register, R.id.next));
        register.findViewById(R.id.check).performClick();
        register.findViewById(R.id.next).performClick();
        assertTrue(TestApi.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        next(register, LoginActivity.class);
    }

    @Test
    public void setPasswordChecksTheSmsCode() {
        // The screen is given the mobile number as an extra.
        SetPasswordActivity setPassword = Screens.open(SetPasswordActivity.class,
                new Intent().putExtra("mobile_no", "13900139000"));
        // The send-code button starts disabled.
        assertFalse(setPassword.findViewById(R.id.send_code).isEnabled());
        assertEquals("验证码不能为空", toastOf(setPassword, R.id.complete));
        // Five digits fail the six-digit rule; six digits pass it, and the check moves on to the
        // password.
        type(setPassword, R.id.verity_code, "12345");
        assertEquals("请输入长度为6的验证码", toastOf(setPassword, R.id.complete));
        type(setPassword, R.id.verity_code, "123456");
        assertEquals("密码不能为空", toastOf(setPassword, R.id.complete));
        // No check passed, so no next screen was started.
        assertNull(shadowOf(setPassword).getNextStartedActivity());
    }
}
