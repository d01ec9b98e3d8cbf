/*
 * Clicks the about screen's update check against three TestApi answer sets: "net", "net_notext"
 * and "net_errno". A closed port covers the connection failure. The first test also checks the
 * request itself: its method and path, its public parameters, and a client_sign recomputed from
 * client_time.
 */
package com.pelnetro.jihai.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.mine.AboutActivity;
import com.pelnetro.jihai.utils.TextFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The version check of the about screen: a request with the public parameters, its answer parsed
 * and shown, and the error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {

    /**
     * Opens a new about screen each time and starts the check, so the second call in the error
     * test makes a new request.
     */
    private AboutActivity checkUpdate() {
        AboutActivity activity = Screens.open(AboutActivity.class);
        activity.findViewById(R.id.check_update).performClick();
        return activity;
    }

    @Test
    public void versionCheckSendsPublicParamsAndShowsTheAnswer() {
        TestApi.start("net");
        checkUpdate();
        // The update text, with its line break kept, must appear in the latest dialog's window.
        assertTrue(TestApi.await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修复若干问题\n新增电竞")));
        assertEquals("POST /api/version/check", TestApi.server().lastMethod + " " + TestApi.server().lastPath);
        String body = TestApi.server().lastBody;
        assertTrue(body, body.contains("device=android") && body.contains("version=") && body.contains("client_time="));
        // replaceAll keeps only the digits after client_time=. If the parameter is missing, the
        // whole body comes back and the sign comparison fails.
        String time = body.replaceAll(".*client_time=(\\d+).*", "$1");
        String sign = body.replaceAll(".*client_sign=(\\w+).*", "$1");
        // The expected sign is the first 10 characters of md5Encode applied to
        // ApiUrls.timeSignParams of the same time.
        assertEquals(TextFormatUtils.md5Encode(ApiUrls.timeSignParams(time)).substring(0, 10), sign);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newerVersionWithoutUpdateTextStillOffersTheUpdate() {
        // This answer set has a newer version but no update text; the dialog must still offer
        // "确定".
        TestApi.start("net_notext");
        AboutActivity about = checkUpdate();
        assertTrue(TestApi.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")));
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Confirming starts a service whose "url" extra is the download address from the answer.
        assertEquals("http://127.0.0.1/jihai.apk", shadowOf(about).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void errnoAndFailedConnectionShowTheErrorText() {
        TestApi.start("net_errno");
        checkUpdate();
        // A non-zero errno in the answer shows the server's own error text as a toast.
        assertTrue(TestApi.await(() -> "服务维护中".equals(ShadowToast.getTextOfLatestToast())));

        // Port 1 on localhost refuses the connection, so the request fails and the fixed failure
        // text is shown instead.
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        checkUpdate();
        assertTrue(TestApi.await(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
