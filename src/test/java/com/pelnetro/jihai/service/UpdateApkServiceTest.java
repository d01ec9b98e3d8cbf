/*
 * Checks UpdateApkService end to end on a Robolectric device. On success, the download from the
 * TestApi server shows a notification (id 1234) whose text and progress bar agree. The install is
 * then offered as a VIEW intent for a file holding the same bytes as the served APK, the
 * notification is removed, and the version passed at start is saved. On failure (server
 * unreachable, or no storage card), a toast is shown, nothing is installed and the version is not
 * saved.
 */
package com.pelnetro.jihai.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.JiHaiTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The update: the new APK is downloaded from the API stand-in with its progress in a notification, then
 * the install is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateApkServiceTest {

    @Test
    public void apkIsDownloadedWithProgressAndTheInstallIsOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The second test shows that without mounted storage the service refuses to download, so
        // this must be set before the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String base = TestApi.start("push");
        // Under Robolectric, starting a service only records its intent. The next two lines take
        // that intent and build and run the service by hand.
        UpdateApkService.start(app, base + "/h5/jihai.apk", 9999);
        Intent start = shadowOf(app).getNextStartedService();
        UpdateApkService service = Robolectric.buildService(UpdateApkService.class, start).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onStartCommand(start, 0, 1);
        ShadowLooper.idleMainLooper();
        // contentView is a RemoteViews; applying it to a throwaway parent inflates real views
        // whose text and progress can be read.
        View view = shadowOf(manager).getNotification(1234).contentView.apply(app, new FrameLayout(app));
        String text = ((TextView) view.findViewById(R.id.tvProcess)).getText().toString();
        assertTrue(text, text.matches("即嗨比分更新，已下载\\d+%"));
        // Stripping non-digits turns, for example, "即嗨比分更新，已下载42%" into "42", which must equal the
        // bar's progress of 42.
        assertEquals(text.replaceAll("\\D", ""), "" + ((ProgressBar) view.findViewById(R.id.pbDownload)).getProgress());
        // The download finishes off the test thread, so the test polls until the install activity
        // has been started.
        assertTrue(TestApi.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW", install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The path is relative to the module's working directory; the whole saved file must match
        // the served APK byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("src/test/resources/api/push/h5/jihai.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(null, shadowOf(manager).getNotification(1234));
        // The 9999 passed to start is stored under "local_check_ver" only after success; the
        // failure test expects the default 0.
        assertEquals(9999, AppSettings.getPrefs().getInt("local_check_ver", 0));
    }

    @Test
    public void failedDownloadOrNoStorageIsToldAndNothingIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        Screens.onTop(JiHaiTabActivity.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent start = new Intent(app, UpdateApkService.class).putExtra("url", "http://127.0.0.1:1/jihai.apk").putExtra("ver", 9999);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(UpdateApkService.class, start).create().get().onStartCommand(start, 0, 1);
        // The failure is reported asynchronously, so the test waits for the toast text rather than
        // checking it at once.
        assertTrue(TestApi.await(() -> "下载更新文件失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(manager).getNotification(1234));

        // The same start intent is used with storage removed, so this run differs from the first
        // only in the storage state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildService(UpdateApkService.class, start).create().get().onStartCommand(start, 0, 1);
        assertTrue(TestApi.await(() -> "存储卡不存在，无法下载安装包！".equals(ShadowToast.getTextOfLatestToast())));
        // The started-activity queue collects every start in this test, so null here covers both
        // failed runs.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(0, AppSettings.getPrefs().getInt("local_check_ver", 0));
    }
}
