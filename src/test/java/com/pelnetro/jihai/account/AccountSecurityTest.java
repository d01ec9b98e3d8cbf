package com.pelnetro.jihai.account;

import static com.pelnetro.jihai.Screens.next;
import static com.pelnetro.jihai.Screens.text;
import static com.pelnetro.jihai.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.login.LoginActivity;
import com.pelnetro.jihai.activity.mine.SetActivity;
import com.pelnetro.jihai.activity.mine.security.AccountSeurityActvity;
import com.pelnetro.jihai.activity.mine.security.BindMobilePhoneActivity;
import com.pelnetro.jihai.activity.mine.security.ChangePasswordActivity;
import com.pelnetro.jihai.activity.mine.security.ChangePhoneNumActivity;
import com.pelnetro.jihai.activity.mine.security.PhoneNumberActivity;
import com.pelnetro.jihai.activity.mine.security.VerifyCodeSetPasswordActivity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    @Before
    public void setUp() {
        TestApi.start("account");
        // This user has a mobile, so the security screen reports it as bound; the later half of
        // the first test logs in again as a user without one.
        Screens.login("{\"uid\":\"7\",\"nickname\":\"老球迷\",\"JH\":\"c7\",\"mobile\":\"13800138000\"}");
    }

    /**
     * Reaches the security screen the way a user does, through the settings screen's
     * account-safety row, and returns the screen that click started.
     */
    private static AccountSeurityActvity openFromSettings() {
        SetActivity set = Screens.open(SetActivity.class);
        set.findViewById(R.id.account_safety).performClick();
        return next(set, AccountSeurityActvity.class);
    }

    @Test
    public void changePhoneAndPasswordThenBindAPhone() {
        AccountSeurityActvity security = openFromSettings();
        assertTrue(TestApi.await(() -> "13800138000".equals(text(security, R.id.tv_bind_phone_status))));
        Screens.tap(security, "手机号");
        PhoneNumberActivity phone = next(security, PhoneNumberActivity.class);
        // The phone screen masks 13800138000 by keeping the first three digits 138 and the last
        // five 38000 and replacing the three between them (001) with ***.
        assertEquals("已绑定手机138***38000", text(phone, R.id.tv_phonenum));
        phone.findViewById(R.id.btn_change_phonenum).performClick();
        ChangePhoneNumActivity change = next(phone, ChangePhoneNumActivity.class);
        type(change, R.id.edt_old_phonenum, "13800138000");
        type(change, R.id.edt_new_phonenum, "13700137000");
        Screens.tap(change, "获取验证码");
        // Waiting for the send-code button to turn disabled shows the tap was handled before the
        // code is typed.
        assertTrue(TestApi.await(() -> !change.findViewById(R.id.btn_send_code).isEnabled()));
        type(change, R.id.edt_verity_code, "123456");
        change.findViewById(R.id.btn_complete).performClick();
        assertTrue(TestApi.await(change::isFinishing));
        assertEquals("更换手机号成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApi.server().lastBody.contains("newmobile=13700137000"));
        // On success the change screen finishes and starts the security screen again.
        assertEquals(AccountSeurityActvity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        Screens.onTop(security).findViewById(R.id.change_password_layout).performClick();
        ChangePasswordActivity password = next(security, ChangePasswordActivity.class);
        // the captcha's answer leaves its cryptcode cookie
        assertTrue(TestApi.await(() -> HttpRequestManager.getCookieValue(
                ApiUrls.join(ApiUrls.passportHost, "/captcha?scene=modpwd"), "cryptcode") != null));
        type(password, R.id.edt_old_password, "abc123");
        type(password, R.id.edt_new_password, "xyz789");
        type(password, R.id.edt_authcode, "x7k2");
        password.findViewById(R.id.confirm).performClick();
        assertTrue(TestApi.await(password::isFinishing));
        // The password change sends the cryptcode cookie's value k1, which the captcha answer
        // left.
        assertTrue(TestApi.server().lastBody.contains("cryptcode=k1"));
        // A changed password ends the session and starts the login screen.
        assertFalse(UserSession.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        // Once the password screen's result reaches it, the security screen finishes too.
        Screens.result(security, password);
        assertTrue(security.isFinishing());

        // a WeChat account with no phone binds one
        TestApi.start("account_bind");
        Screens.login("{\"uid\":\"9\",\"JH\":\"w9\"}");
        AccountSeurityActvity wx = openFromSettings();
        assertTrue(TestApi.await(() -> "未设置".equals(text(wx, R.id.tv_bind_phone_status))));
        assertEquals("微信球迷", text(wx, R.id.tv_wechat_nickname));
        Screens.tap(wx, "手机号");
        BindMobilePhoneActivity bind = next(wx, BindMobilePhoneActivity.class);
        type(bind, R.id.edt_set_phonenum, "13600136000");
        bind.findViewById(R.id.btn_next).performClick();
        assertTrue(TestApi.await(() -> shadowOf(bind).peekNextStartedActivity() != null));
        VerifyCodeSetPasswordActivity verify = next(bind, VerifyCodeSetPasswordActivity.class);
        type(verify, R.id.verity_code, "123456");
        type(verify, R.id.password, "abc123");
        verify.findViewById(R.id.complete).performClick();
        assertTrue(TestApi.await(verify::isFinishing));
        assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApi.server().lastBody.contains("mobile=13600136000"));
        Screens.result(bind, verify);
        assertTrue(bind.isFinishing());
        Screens.result(wx, bind);
        assertTrue(TestApi.await(() -> "/passport/user/info".equals(TestApi.server().lastPath)));
    }

    @Test
    public void changePasswordChecksItsFieldsAndThePictureCodeCookie() {
        // No captcha answer is awaited in this test before the last click.
        TestApi.start("account_bind");
        ChangePasswordActivity password = Screens.open(ChangePasswordActivity.class);
        // Each click shows the first check that fails: old password, new password, picture code,
        // then new equal to old. The fields are filled one at a time in that order.
        password.findViewById(R.id.confirm).performClick();
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        type(password, R.id.edt_old_password, "abc123");
        password.findViewById(R.id.confirm).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(password, R.id.edt_new_password, "abc123");
        password.findViewById(R.id.confirm).performClick();
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        type(password, R.id.edt_authcode, "x7k2");
        password.findViewById(R.id.confirm).performClick();
        assertEquals("新密码不能与旧密码相同", ShadowToast.getTextOfLatestToast());
        type(password, R.id.edt_new_password, "xyz789");
        password.findViewById(R.id.confirm).performClick();
        // With every field valid, the screen still stops at the missing cookie, stays open and
        // keeps the user logged in.
        assertEquals("cookies is null", ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
        assertTrue(UserSession.isLoggedIn());
    }
}
