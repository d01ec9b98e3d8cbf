/*
 * Covers the settings screens as a logged-in user: general switches, cache clearing, push switches
 * and logout. A second test checks how SettingActivity's rows depend on the login. Switch clicks
 * are checked both on the views and in AppSettings, and the push screen is reopened to prove the
 * values are read back.
 */
package com.pelnetro.jihai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckedTextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.mine.AboutActivity;
import com.pelnetro.jihai.activity.mine.GeneralActivity;
import com.pelnetro.jihai.activity.mine.PushSetActivity;
import com.pelnetro.jihai.activity.mine.SetActivity;
import com.pelnetro.jihai.activity.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: the rows open their screens, the switches are saved in AppSettings, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsAreSavedInAppSettingsAndExitLogsOut() {
        // Logged in, so that the exit row is there and logout has a session to end.
        Screens.login("{\"uid\":\"42\",\"nickname\":\"球迷\",\"JH\":\"abc\"}");
        SetActivity set = Screens.open(SetActivity.class);

        set.findViewById(R.id.general).performClick();
        GeneralActivity general = Screens.next(set, GeneralActivity.class);
        CheckedTextView noPhoto = (CheckedTextView) general.findViewById(R.id.sbtn_nophoto);
        // The no-photo switch starts off; after one click it must be on while
        // AppSettings.getLoadImgIn3g reads false, so the switch is the inverse of that setting.
        assertFalse(noPhoto.isChecked());
        noPhoto.performClick();
        general.findViewById(R.id.checked_x5_web).performClick();
        assertTrue(noPhoto.isChecked());
        assertFalse(AppSettings.getLoadImgIn3g());
        // One click on the X5 switch must leave getUseX5WebCore false.
        assertFalse(AppSettings.getUseX5WebCore());
        general.findViewById(R.id.clear_cache).performClick();
        // Clearing the cache asks first; the dialog's positive button confirms it, and the success
        // toast follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.push_set).performClick();
        PushSetActivity push = Screens.next(set, PushSetActivity.class);
        push.findViewById(R.id.news_push).performClick();
        push.findViewById(R.id.no_bother_mode).performClick();
        // Push news is turned off, while no-bother mode and the prize hint both read true.
        assertFalse(AppSettings.getPushNewsMsg());
        assertTrue(AppSettings.getNoBotherMode() && AppSettings.getWinPrizeHint());
        // A fresh PushSetActivity must show the saved states, so they come from AppSettings and
        // not from the previous screen's views.
        push = Screens.open(PushSetActivity.class);
        assertFalse(((CheckedTextView) push.findViewById(R.id.news_push)).isChecked());
        assertTrue(((CheckedTextView) push.findViewById(R.id.no_bother_mode)).isChecked());

        set.findViewById(R.id.about_jihai).performClick();
        Screens.next(set, AboutActivity.class);

        set.findViewById(R.id.exit_login).performClick();
        // Exit asks for confirmation; the dialog must be showing before its positive button is
        // clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(UserSession.isLoggedIn());
        // Confirming logout ends the session and finishes the settings screen.
        assertTrue(set.isFinishing());
    }

    @Test
    public void safetyStateAndRowsFollowTheLogin() {
        Screens.login("{\"uid\":\"42\",\"JH\":\"abc\"}");
        SettingActivity setting = Screens.open(SettingActivity.class);
        // Without a mobile number in the login, the safety state reads "未保护".
        assertEquals("未保护", Screens.text(setting, R.id.safety_state));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.exit_login).getVisibility());

        // Logging in again with a mobile number changes the state to "已保护" on a newly opened
        // screen.
        Screens.login("{\"uid\":\"42\",\"JH\":\"abc\",\"mobile\":\"13800000000\"}");
        setting = Screens.open(SettingActivity.class);
        assertEquals("已保护", Screens.text(setting, R.id.safety_state));

        UserSession.logout();
        setting = Screens.open(SettingActivity.class);
        // Once logged out, the account safety, feedback and exit rows are all GONE.
        assertEquals(View.GONE, setting.findViewById(R.id.account_safety).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.feedback).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.exit_login).getVisibility());
    }
}
