package com.pelnetro.jihai.account;

import static com.pelnetro.jihai.Screens.next;
import static com.pelnetro.jihai.Screens.text;
import static com.pelnetro.jihai.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.mine.personalinfo.ClipImageActivity;
import com.pelnetro.jihai.activity.mine.personalinfo.PersonalInformationActivity;
import com.pelnetro.jihai.activity.mine.personalinfo.PersonalInformationJiHaiHaoActivity;
import com.pelnetro.jihai.activity.mine.personalinfo.SetAvatarActivity;
import com.pelnetro.jihai.activity.mine.personalinfo.SetNicknameActivity;
import com.pelnetro.jihai.activity.mine.personalinfo.SetSynopsisActivity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.view.muli_image_selector.ImagePreviewActivity;
import com.pelnetro.jihai.view.muli_image_selector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @Before
    public void setUp() {
        TestApi.start("account");
        // The sex value 1 is what the gender row shows as 男 below.
        Screens.login("{\"uid\":\"7\",\"nickname\":\"老球迷\",\"JH\":\"c7\",\"sex\":\"1\"}");
    }

    @Test
    public void nicknameSynopsisAndGender() {
        PersonalInformationActivity info = Screens.open(PersonalInformationActivity.class);
        assertTrue(TestApi.await(() -> "只看英超".equals(text(info, R.id.tv_synopsis))));
        assertEquals("老球迷", text(info, R.id.tv_nickname));
        assertEquals("男", text(info, R.id.tv_gender));

        Screens.tap(info, "昵称");
        SetNicknameActivity nickname = next(info, SetNicknameActivity.class);
        type(nickname, R.id.edt_set_nickname, "新昵称");
        nickname.findViewById(R.id.btn_complete).performClick();
        assertTrue(TestApi.await(nickname::isFinishing));
        // Only the parameter name is checked here, not its value.
        assertTrue(TestApi.server().lastBody.contains("nickname="));
        Screens.result(info, nickname);
        assertEquals("新昵称", text(info, R.id.tv_nickname));
        // The new nickname reaches both the label and LoginManager.
        assertEquals("新昵称", LoginManager.getNickname());

        Screens.tap(Screens.onTop(info), "简介");
        SetSynopsisActivity synopsis = next(info, SetSynopsisActivity.class);
        assertEquals("只看英超", text(synopsis, R.id.edt_set_synopsis));
        type(synopsis, R.id.edt_set_synopsis, "英超西甲都看");
        synopsis.findViewById(R.id.fly_right).performClick();
        assertTrue(TestApi.await(synopsis::isFinishing));
        Screens.result(info, synopsis);
        assertEquals("英超西甲都看", text(info, R.id.tv_synopsis));

        Screens.tap(Screens.onTop(info), "性别");
        // The gender row opens a popup window whose first number picker holds the choice.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) picker.getContentView().findViewById(R.id.options1)).setValue(2);
        picker.getContentView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("女", text(info, R.id.tv_gender));
        assertTrue(TestApi.await(() -> "设置性别成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestApi.server().lastBody.contains("gender=2"));
        assertEquals("2", UserSession.getInstance().getUser().getSex());
    }

    @Test
    public void avatarFromTheGalleryIsClippedUploadedAndShown() throws Exception {
        // A media-store row makes the gallery find exactly one image; its DATA column gives the
        // path where the file must be written.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG 1.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor cursor = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File photo = new File(cursor.getString(0));
        photo.getParentFile().mkdirs();
        // A real 300 by 200 PNG is written at that path, so the selector and the clip screen have
        // an image to decode.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The selector reads external storage, so the permission is granted before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        PersonalInformationActivity info = Screens.open(PersonalInformationActivity.class);
        assertTrue(TestApi.await(() -> "老球迷".equals(text(info, R.id.tv_nickname))));
        info.findViewById(R.id.layout_avatar).performClick();
        SetAvatarActivity avatar = next(info, SetAvatarActivity.class);
        avatar.findViewById(R.id.ic_local_upload_layout).performClick();
        MultiImageSelectorActivity selector = next(avatar, MultiImageSelectorActivity.class);
        // Idling the main looper lets the selector fill its grid before the count is read.
        ShadowLooper.idleMainLooper();
        // The grid is the first child of the image_grid container.
        GridView grid = (GridView) ((ViewGroup) selector.findViewById(R.id.image_grid)).getChildAt(0);
        assertEquals(1, grid.getCount());
        // performItemClick needs a view for the item, so the adapter builds a fresh one for
        // position 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ClipImageActivity clip = next(selector, ClipImageActivity.class);
        clip.findViewById(R.id.commit).performClick();
        assertTrue(TestApi.await(clip::isFinishing));
        // The clip screen returns the path of the clipped file, which must not be empty.
        String clipPath = shadowOf(clip).getResultIntent().getStringExtra("clip_path");
        assertTrue(new File(clipPath).length() > 0);
        Screens.result(selector, clip);
        assertTrue(selector.isFinishing());
        Screens.result(avatar, selector);
        assertTrue(TestApi.await(avatar::isFinishing));
        // After the upload, the avatar screen finishes with result code 505 and an avatar URL
        // under apiHost /oss/ ending in .png. That URL also becomes the session user's avatar.
        assertEquals(505, shadowOf(avatar).getResultCode());
        String url = shadowOf(avatar).getResultIntent().getStringExtra("avatar_url");
        assertTrue(url, url.startsWith(ApiUrls.apiHost + "/oss/") && url.endsWith(".png"));
        assertEquals(url, UserSession.getInstance().getUser().getAvatar());

        // The clipped file is then previewed, and a tap on the image closes the preview.
        ImagePreviewActivity.launch(info, clipPath);
        ImagePreviewActivity preview = next(info, ImagePreviewActivity.class);
        preview.findViewById(R.id.iv_image).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aRefusedAvatarIsNotReportedAsSet() {
        TestApi.start("account_errors");
        SetAvatarActivity avatar = Screens.open(SetAvatarActivity.class);
        avatar.findViewById(R.id.fly_right).performClick();
        assertTrue(TestApi.await(avatar::isFinishing));
        assertEquals("账号已被禁言", ShadowToast.getTextOfLatestToast());
        assertEquals(510, shadowOf(avatar).getResultCode());
    }

    @Test
    public void jiHaiHaoInfoIsEditedThenSentForReview() {
        PersonalInformationJiHaiHaoActivity info = Screens.open(PersonalInformationJiHaiHaoActivity.class);
        // This screen loads its own nickname and synopsis, which differ from the login user's.
        assertTrue(TestApi.await(() -> "专注英超".equals(text(info, R.id.tv_synopsis))));
        assertEquals("嗨号作者", text(info, R.id.tv_nickname));
        // The submit button stays hidden until something has been changed.
        assertFalse(info.findViewById(R.id.fly_right).isShown());

        info.findViewById(R.id.layout_synopsis).performClick();
        SetSynopsisActivity synopsis = next(info, SetSynopsisActivity.class);
        type(synopsis, R.id.edt_set_synopsis, "英超西甲");
        synopsis.findViewById(R.id.fly_right).performClick();
        // Here the synopsis screen finishes at once, with no await; the change shows locally and
        // brings up the submit button.
        assertTrue(synopsis.isFinishing());
        Screens.result(info, synopsis);
        assertEquals("英超西甲", text(info, R.id.tv_synopsis));
        assertTrue(info.findViewById(R.id.fly_right).isShown());

        Screens.onTop(info).findViewById(R.id.fly_right).performClick();
        // Submitting asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(TestApi.await(info::isFinishing));
        assertEquals("已提交审核", ShadowToast.getTextOfLatestToast());
        // The intro is sent URL-encoded in the form body.
        assertTrue(TestApi.server().lastBody.contains("intro=" + Uri.encode("英超西甲")));
    }

    @Test
    public void nicknameAndSynopsisRulesAndABannedAccount() {
        // The account_errors folder gives a user with no intro or gender and refuses the gender
        // and nickname changes below.
        TestApi.start("account_errors");
        PersonalInformationActivity info = Screens.open(PersonalInformationActivity.class);
        // a user without an intro finds its row by the label
        assertEquals("", text(info, R.id.tv_synopsis));
        Screens.tap(info, "简介");
        SetSynopsisActivity synopsis = next(info, SetSynopsisActivity.class);
        // An empty synopsis and one of 21 characters (the limit is 20) are both rejected, and the
        // screen stays open.
        type(synopsis, R.id.edt_set_synopsis, "");
        synopsis.findViewById(R.id.fly_right).performClick();
        assertEquals("个人简介不能为空", ShadowToast.getTextOfLatestToast());
        type(synopsis, R.id.edt_set_synopsis, "一二三四五六七八九十一二三四五六七八九十一");
        synopsis.findViewById(R.id.fly_right).performClick();
        assertEquals("最多只能设置20个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(synopsis.isFinishing());

        // a refused gender puts the old label back
        Screens.tap(Screens.onTop(info), "性别");
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) picker.getContentView().findViewById(R.id.options1)).setValue(2);
        picker.getContentView().findViewById(R.id.btnSubmit).performClick();
        // The refusal comes as a toast, and the gender label returns to its old empty text.
        assertTrue(TestApi.await(() -> "账号已被禁言".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", text(info, R.id.tv_gender));

        Screens.onTop(info).findViewById(R.id.layout_nickname).performClick();
        SetNicknameActivity nickname = next(info, SetNicknameActivity.class);
        // One character and eleven characters both fall outside the 2 to 10 rule.
        for (String name : new String[]{"球", "一二三四五六七八九十一"}) {
            type(nickname, R.id.edt_set_nickname, name);
            nickname.findViewById(R.id.btn_complete).performClick();
            assertEquals("用户名长度为2-10个字符", ShadowToast.getTextOfLatestToast());
        }
        // A valid three-character name is sent and refused, and the screen still closes.
        type(nickname, R.id.edt_set_nickname, "新昵称");
        nickname.findViewById(R.id.btn_complete).performClick();
        assertTrue(TestApi.await(nickname::isFinishing));
        assertEquals("账号已被禁言", ShadowToast.getTextOfLatestToast());
        // LoginManager keeps the nickname that setUp logged in with.
        assertEquals("老球迷", LoginManager.getNickname());
        Screens.result(info, nickname);
        // Once the refusal is handed back, info finishes with result code 510.
        assertTrue(info.isFinishing());
        assertEquals(510, shadowOf(info).getResultCode());
    }
}
