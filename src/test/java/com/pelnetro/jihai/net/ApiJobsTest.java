package com.pelnetro.jihai.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.mine.AboutActivity;
import com.pelnetro.jihai.utils.TextFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The version check of the about screen: a request with the public parameters, its answer parsed
 * and shown, and the error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {

    private AboutActivity checkUpdate() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // the app shows toasts only while one of its activities is on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, AboutActivity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        activity.findViewById(R.id.check_update).performClick();
        return activity;
    }

    @Test
    public void versionCheckSendsPublicParamsAndShowsTheAnswer() {
        TestApi.start("net");
        checkUpdate();
        assertTrue(TestApi.await(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修复若干问题\n新增电竞")));
        assertEquals("POST /api/version/check", TestApi.server().lastMethod + " " + TestApi.server().lastPath);
        String body = TestApi.server().lastBody;
        assertTrue(body, body.contains("device=android") && body.contains("version=") && body.contains("client_time="));
        String time = body.replaceAll(".*client_time=(\\d+).*", "$1");
        String sign = body.replaceAll(".*client_sign=(\\w+).*", "$1");
        assertEquals(TextFormatUtils.md5Encode(ApiUrls.timeSignParams(time)).substring(0, 10), sign);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void errnoAndFailedConnectionShowTheErrorText() {
        TestApi.start("net_errno");
        checkUpdate();
        assertTrue(TestApi.await(() -> "服务维护中".equals(ShadowToast.getTextOfLatestToast())));

        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        checkUpdate();
        assertTrue(TestApi.await(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
