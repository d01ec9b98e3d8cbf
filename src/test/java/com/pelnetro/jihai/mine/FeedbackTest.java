/*
 * Exercises the feedback screens with a logged-in user, feeding picture choices back as activity
 * results with a select_result path list. The first test checks the feedback list and detail and a
 * send with a picture. It reads the request the server saw through TestApi.server().lastBody and
 * lastPath. The second test uses native graphics, adds a non-image file and a real PNG, then
 * breaks the base URL to make the upload and then the plain submit fail. The third walks a table
 * of form inputs with no active network, checking which toast each rule gives in order and that
 * nothing is sent.
 */
package com.pelnetro.jihai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.mine.FeedBackActivity;
import com.pelnetro.jihai.activity.mine.FeedbackDetailActivity;
import com.pelnetro.jihai.activity.mine.FeedbackListActivity;
import com.pelnetro.jihai.net.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Feedback: sent with a picture, my feedback list and a feedback's detail with its reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsSentWithAPictureAndItsReplyIsRead() throws Exception {
        // The login has to exist before the screens open, because they load the user's data right
        // away.
        Screens.login("{\"uid\":\"42\",\"JH\":\"abc\"}");
        TestApi.start("mine");
        // The stored count starts at 3 so the drop to 2 after a detail is read can be seen.
        AppSettings.setMyFeedbackNum(3);
        FeedBackActivity feedback = Screens.open(FeedBackActivity.class);
        assertTrue(TestApi.await(() -> Screens.shows(feedback, "星云客服热线：4001234567")));

        Screens.find(feedback.getWindow().getDecorView(), "我的反馈").performClick();
        FeedbackListActivity list = Screens.next(feedback, FeedbackListActivity.class);
        ListView listView = (ListView) list.findViewById(R.id.listview);
        assertTrue(TestApi.await(() -> Screens.shows(list, "希望加篮球") && Screens.shows(list, "网络问题")));
        listView.performItemClick(null, 0, 0);
        FeedbackDetailActivity detail = Screens.next(list, FeedbackDetailActivity.class);
        assertTrue(TestApi.await(() -> Screens.shows(detail, "已修复，请更新")));
        // The regex keeps only the id=N pair from the last body, which shows the detail asked for
        // feedback 7.
        assertEquals("id=7", TestApi.server().lastBody.replaceAll(".*(id=\\d+).*", "$1"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Half a second after the detail opens, the stored feedback count has dropped by one, from
        // 3 to 2.
        assertEquals(2, AppSettings.getMyFeedbackNum());

        // on the default (mobile) network, a picture from the selector, uploaded before the feedback is sent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // This type button is what puts type=2 into the request body checked below.
        feedback.findViewById(R.id.rbt_bug).performClick();
        RecyclerView pictures = (RecyclerView) feedback.findViewById(R.id.recycler_view);
        // The first picture cell opens the selector, and the selector is started for a result.
        pictures.getChildAt(0).findViewById(R.id.iv_content).performClick();
        Intent selector = shadowOf(feedback).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("shot", ".png");
        // A real PNG is copied to a temp file so the chosen path points to a decodable image.
        Files.copy(Paths.get("src/main/res/drawable/add.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(picture.getPath());
        shadowOf(feedback).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // the same picture picked again
        pictures.getChildAt(0).findViewById(R.id.iv_content).performClick();
        selector = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // The same path is returned a second time; the body check below needs only one uploaded
        // URL.
        shadowOf(feedback).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Screens.type(feedback, R.id.edt_content, "闪退");
        Screens.type(feedback, R.id.edt_contact, "13800000000");
        feedback.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestApi.await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast())));
        String body = TestApi.server().lastBody;
        assertEquals("/info/feedback/add", TestApi.server().lastPath);
        // On Robolectric's default mobile network the app reports CMWAP. The picture is uploaded
        // first, and its URL-encoded /api/oss/ address goes into pictures.
        assertTrue(body, body.contains("type=2") && body.contains("contact=13800000000") && body.contains("network_type=CMWAP")
                && body.matches(".*pictures=http[^&]*%2Fapi%2Foss%2F[^&]*\\.png.*"));
        // A successful send closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unusablePictureFailedUploadAndFailedSubmitAreTold() throws Exception {
        Screens.login("{\"uid\":\"42\",\"JH\":\"abc\"}");
        TestApi.start("mine");
        FeedBackActivity feedback = Screens.open(FeedBackActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView pictures = (RecyclerView) feedback.findViewById(R.id.recycler_view);
        for (String source : new String[]{"src/main/res/values/common.xml", "src/main/res/drawable/add.png"}) {
            pictures.getChildAt(0).findViewById(R.id.iv_content).performClick();
            Intent selector = shadowOf(feedback).getNextStartedActivityForResult().intent;
            File picture = File.createTempFile("shot", ".png");
            Files.copy(Paths.get(source), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            ArrayList<String> chosen = new ArrayList<String>();
            chosen.add(picture.getPath());
            shadowOf(feedback).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        }
        // After one unusable and one usable choice, the adapter holds two items.
        assertEquals(2, pictures.getAdapter().getItemCount());
        Screens.type(feedback, R.id.edt_content, "闪退");
        Screens.type(feedback, R.id.edt_contact, "13800000000");
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        feedback.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestApi.await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast())));
        // A failed upload must still dismiss the progress dialog, not leave it showing.
        assertTrue(ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        // With the picture removed there is nothing to upload, so the submit goes straight to the
        // broken server and fails.
        pictures.getChildAt(0).findViewById(R.id.ib_delete).performClick();
        feedback.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestApi.await(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void formChecksStopTheSubmitInTheirOrder() {
        Screens.login("{\"uid\":\"42\",\"JH\":\"abc\"}");
        TestApi.start("mine");
        FeedBackActivity feedback = Screens.open(FeedBackActivity.class);
        EditText content = (EditText) feedback.findViewById(R.id.edt_content);
        EditText contact = (EditText) feedback.findViewById(R.id.edt_contact);
        // Each row holds content, contact and the expected toast. Blank-only content counts as
        // empty, and a 10-digit number fails the phone check. Only a form that passes every check
        // reaches the network check.
        String[][] steps = {{" ", "", "反馈内容不能为空"}, {"闪退", " ", "联系方式不能为空"},
                {"闪退", "1380000000", "请填写正确的手机号"}, {"闪退", "13800000000", "网络连接不可用，请检查网络"}};
        ConnectivityManager connectivity = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the last row stops at the connectivity check instead of sending.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (String[] step : steps) {
            content.setText(step[0]);
            contact.setText(step[1]);
            feedback.findViewById(R.id.btn_commit).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the rows may close the screen or reach the add endpoint.
        assertTrue(!feedback.isFinishing() && !"/info/feedback/add".equals(TestApi.server().lastPath));
    }
}
