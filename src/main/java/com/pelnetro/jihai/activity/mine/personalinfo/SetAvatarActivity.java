/*
 * Lets the user choose one of four bundled preset avatars (choices 1 to 4), or an image from the
 * gallery (5) or camera (6), and uploads it through the shared OssUploader. A preset is uploaded
 * as PNG bytes when the title button is tapped. A picked image is uploaded as a file as soon as
 * the picker returns. Both paths set an upload listener that posts the resulting URL to
 * resultHandler. When the screen was opened for JiHaiHao, the handler returns the URL and
 * avatarChoice with result 505 and finishes. Otherwise uploadAvatar sends the URL to
 * /user/modavatar and returns only after the server accepts it. avatarChoice is the shared state:
 * selectAvatar sets it, and the result intent and the saved default position read it.
 */
package com.pelnetro.jihai.activity.mine.personalinfo;

import okhttp3.Call;
import okhttp3.Request;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.net.upload.OssUploader;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.muli_image_selector.MultiImageSelector;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置头像页面.
 */
public class SetAvatarActivity extends BaseFragmentActivity {

    /**
     * The four preset views. selectAvatar dims all of them to half alpha and restores full alpha
     * on the chosen one.
     */
    private ImageView andreaImage, ronaldoImage, messiImage, mesutImage;
    private LinearLayout localUploadLayout, photographUploadLayout;
    /**
     * Current choice: 1 to 4 for a preset, 5 for the gallery, 6 for the camera. It is returned as
     * avatar_mode.
     */
    private int avatarChoice = 1;
    /**
     * Choice (5 or 6) of the picker last opened. It becomes the current choice once the picker
     * returns an image.
     */
    private int pickerChoice = 5;
    /**
     * Color passed to loadResourceSized when the selected preset is redrawn.
     */
    private int themeColor = CommonUtils.getColor(R.color.text_brown_color);
    /**
     * Paths returned by the picker. They are handed back as the default list when the picker
     * reopens, and only the first is uploaded.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Bundle key that carries the uploaded URL from the upload listener to resultHandler.
     */
    private final String imageUrlKey = "imageUrl";
    private boolean isJihaiHao;

    @Override
    protected void initParams() {
        // Defaults to false, which selects the path where uploadAvatar saves the avatar on the
        // server.
        isJihaiHao = getIntent().getBooleanExtra("is_jihai_hao", false);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.mine_set_avatar_layout, CommonUtils.getString(R.string.title_set_avatar),
                CommonUtils.getString(R.string.complete));
        andreaImage = (ImageView) findViewById(R.id.iv_avatar_andrea_pirlo);
        ronaldoImage = (ImageView) findViewById(R.id.iv_avatar_ronaldo);
        messiImage = (ImageView) findViewById(R.id.iv_avatar_messi);
        mesutImage = (ImageView) findViewById(R.id.iv_avatar_mesut);
        localUploadLayout = (LinearLayout) findViewById(R.id.ic_local_upload_layout);
        photographUploadLayout = (LinearLayout) findViewById(R.id.ic_photograph_upload_layout);

        // The stored position selects the highlighted preset. 0, 5 and 6 fall back to 1 because
        // only 1 to 4 correspond to a preset view.
        avatarChoice = AppSettings.getUserDefaultAvatarPosition();
        if (avatarChoice == 0 || avatarChoice == 5 || avatarChoice == 6) {
            avatarChoice = 1;
        }
        selectAvatar(avatarChoice);
        andreaImage.setOnClickListener(this);
        ronaldoImage.setOnClickListener(this);
        messiImage.setOnClickListener(this);
        mesutImage.setOnClickListener(this);
        localUploadLayout.setOnClickListener(this);
        photographUploadLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.fly_right:
                //提交修改并完成页面
                OssUploader.getShared().setListener(new OssUploader.UploadListener() {
                    @Override
                    public void onUploadResult(boolean success, String urlString, String message) {
                        if (success) {
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString(imageUrlKey, urlString);
                            msg.setData(data);
                            resultHandler.sendMessage(msg);
                        }
                    }
                });
                // Only choices 1 to 4 upload here. For 5 or 6 the picked file was already uploaded
                // when the picker returned, so this tap only resets the listener.
                switch (avatarChoice) {
                    case 1:
                        // loadAvatarBytes re-encodes the drawable as PNG before upload.
                        OssUploader.getShared().uploadBytes(this, loadAvatarBytes(R.drawable.avatar_andrea_pirlo));
                        break;
                    case 2:
                        OssUploader.getShared().uploadBytes(this, loadAvatarBytes(R.drawable.avatar_ronaldo));
                        break;
                    case 3:
                        OssUploader.getShared().uploadBytes(this, loadAvatarBytes(R.drawable.avatar_messi));
                        break;
                    case 4:
                        OssUploader.getShared().uploadBytes(this, loadAvatarBytes(R.drawable.avatar_mesut));
                        break;
                }

            break;
            case R.id.iv_avatar_andrea_pirlo:
                // Tapping the preset that is already selected does nothing.
                if (avatarChoice != 1){
                    selectAvatar(1);
                }
                break;
            case R.id.iv_avatar_ronaldo:
                if (avatarChoice != 2){
                    selectAvatar(2);
                }
                break;
            case R.id.iv_avatar_messi:
                if (avatarChoice != 3){
                    selectAvatar(3);
                }
                break;
            case R.id.iv_avatar_mesut:
                if (avatarChoice != 4){
                    selectAvatar(4);
                }
                break;
            // The choice becomes 5 or 6 only when the picker returns an image, in onActivityResult.
            case R.id.ic_local_upload_layout:
                openImagePicker(false);
                // Recorded even when openImagePicker only requested permission; it takes effect
                // only when a picker result arrives.
                pickerChoice = 5;
                break;
            case R.id.ic_photograph_upload_layout:
                openImagePicker(true);
                pickerChoice = 6;
                break;
        }
    }

    /**
     * 选择头像（通过position）1：安德烈·皮尔洛，2：c罗，3：梅西，4：厄齐尔，5:本地上传，6:拍照上传
     */
    private void selectAvatar(int position){
        // Every preset is reset to its plain image at half alpha first, so at most one stands out.
        // For 5 or 6 all four stay dimmed.
        andreaImage.setImageResource(R.drawable.avatar_andrea_pirlo);
        ronaldoImage.setImageResource(R.drawable.avatar_ronaldo);
        messiImage.setImageResource(R.drawable.avatar_messi);
        mesutImage.setImageResource(R.drawable.avatar_mesut);

        andreaImage.setImageAlpha(128);
        ronaldoImage.setImageAlpha(128);
        messiImage.setImageAlpha(128);
        mesutImage.setImageAlpha(128);

        if (position == 1) {
            ImageLoadHelper.loadResourceSized(andreaImage, R.drawable.avatar_andrea_pirlo,
                    R.drawable.avatar_andrea_pirlo, themeColor, 1f);
            andreaImage.setImageAlpha(255);
        } else if (position == 2){
            ImageLoadHelper.loadResourceSized(ronaldoImage, R.drawable.avatar_ronaldo,
                    R.drawable.avatar_ronaldo, themeColor, 1f);
            ronaldoImage.setImageAlpha(255);
        } else if (position == 3){
            ImageLoadHelper.loadResourceSized(messiImage, R.drawable.avatar_messi,
                    R.drawable.avatar_messi, themeColor, 1f);
            messiImage.setImageAlpha(255);
        } else if (position == 4){
            ImageLoadHelper.loadResourceSized(mesutImage, R.drawable.avatar_mesut,
                    R.drawable.avatar_mesut, themeColor, 1f);
            mesutImage.setImageAlpha(255);
        }
        // Stored for any position, including 5 and 6, so upload results report the picker source.
        this.avatarChoice = position;
    }

    @Override
    protected void loadData() {

    }

    private void openImagePicker(boolean camera) {
        // From API 16 on, reading storage requires READ_EXTERNAL_STORAGE. Without the grant, this
        // call only requests it with code 101 and does not open the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), 101);
        } else{
            MultiImageSelector selector = MultiImageSelector.getInstance();
            // The camera flag both shows and opens the camera. Selection is limited to a single
            // image, clipped at width 480.
            selector.setShowCamera(camera);
            selector.setOpenCamera(camera);
            selector.setSingleSelectMode();
            selector.setDefaultList(selectedPaths);
            selector.setCameraClip(true);
            selector.setSingleClip(true);
            selector.setClipWith(480);//大小可根据实际情况扩大
            // 116 is the request code handled in onActivityResult.
            selector.start(this, 116);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the platform advises a rationale, typically after an earlier denial, a dialog
        // explains it first. Confirming requests the permission; cancel does nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SetAvatarActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * The no-argument Handler is bound to the thread that creates it, the main thread here, so
     * upload results are handled there. avatarChoice is read when the message is handled, not when
     * the upload started.
     */
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String url = data.getString(imageUrlKey);
            if (isJihaiHao) {
                Intent intent = new Intent();
                intent.putExtra("avatar_url", url);
                intent.putExtra("avatar_mode", avatarChoice);
                // 505 is the result code PersonalInformationJiHaiHaoActivity checks for request
                // 113.
                SetAvatarActivity.this.setResult(505, intent);
                SetAvatarActivity.this.finish();
            } else {
                uploadAvatar(url);
            }
        }
    };

    /**
     * Nothing is sent for a null or empty URL. The request goes to /user/modavatar, and the screen
     * finishes only on errno 0 or 8107.
     */
    public void uploadAvatar(final String avatar){
        // 向服务器发送头像修改请求
        if (!TextUtils.isEmpty(avatar)) {
            BaseEntity entity = new BaseEntity();
            HashMap<String, String> params = BaseEntity.createPublicParams();
            params.put("avatar", avatar);
            String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/user/modavatar"});
            HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
            request.build().execute(new ResponseCallback2() {
                @Override
                public void onError(Call call, Exception e, int errorType) {
                    CommonUtils.showToast("上传失败");
                }

                @Override
                public void onStart(Request request, int responseType) {
                    showLoading();
                }

                @Override
                public void onResponse(IEntity iEntity, int resultType) {
                    BaseEntity data = (BaseEntity) iEntity;
                    String msg = data.getErrmsg();
                    int errno = data.getErrno();
                    // On errno 0: show the server message or a default toast, update the cached
                    // user's avatar, and store the default position with 5 and 6 saved as 1. Then
                    // return 505 with the URL and mode.
                    if (errno == 0) {
                        if (!TextUtils.isEmpty(msg)) {
                            CommonUtils.showToast(msg);
                        } else {
                            CommonUtils.showToast("设置头像成功");
                        }
                        // 更新用户本地判断变量
                        User user = LoginManager.getInstance().getUser();
                        if (user != null) {
                            user.setAvatar(avatar);
                        }
                        if (avatarChoice == 5 || avatarChoice == 6){
                            AppSettings.setUserDefaultAvatarPosition(1);
                        } else {
                            AppSettings.setUserDefaultAvatarPosition(avatarChoice);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("avatar_url", avatar);
                        intent.putExtra("avatar_mode", avatarChoice);
                        SetAvatarActivity.this.setResult(505, intent);
                        SetAvatarActivity.this.finish();
                    } else if (errno == 8107) {
                        // Errno 8107 finishes with result 510 and no data, after showing the
                        // server message.
                        SetAvatarActivity.this.setResult(510);
                        CommonUtils.showToast(msg);
                        SetAvatarActivity.this.finish();
                    } else {
                        // Any other errno keeps the screen open, so the user can choose again.
                        if (!TextUtils.isEmpty(msg)){
                            CommonUtils.showToast(msg);
                        }else {
                            CommonUtils.showToast("设置头像失败");
                        }
                    }
                }

                @Override
                public void onFinish(int responseType) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * 启动SetAvatarActivity
     *
     * @param activity context
     */
    public static void start(Activity activity, boolean isJihaiHao, int requestCode) {
        // A null activity starts nothing. The screen is started for a result with the caller's
        // request code, and the analytics event is logged after the launch.
        if(activity != null){
            Intent intent = new Intent(activity, SetAvatarActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("is_jihai_hao", isJihaiHao);
            activity.startActivityForResult(intent, requestCode);
            MobclickAgent.onEvent(activity, "usr_head_current");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the picker's request code 116 is handled here.
        switch (requestCode) {
            case 116:
                if (resultCode == Activity.RESULT_OK) {
                    // 获取选择结果
                    selectedPaths = data.getStringArrayListExtra("select_result");

                    // Only the first path is used. selectAvatar(pickerChoice) makes 5 or 6 the
                    // current choice before the upload finishes.
                    if (selectedPaths.size() > 0){
                        selectAvatar(pickerChoice);
                        OssUploader.getShared().setListener(new OssUploader.UploadListener() {
                            @Override
                            public void onUploadResult(boolean success, String urlString, String message) {
                                if (success) {
                                    Message msg = new Message();
                                    Bundle data = new Bundle();
                                    data.putString(imageUrlKey, urlString);
                                    msg.setData(data);
                                    resultHandler.sendMessage(msg);
                                }
                            }
                        });
                        // The upload starts right away, and success goes through resultHandler
                        // without the title button being tapped.
                        OssUploader.getShared().uploadFile(this, selectedPaths.get(0));
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the drawable resource into a Bitmap and compresses it as PNG. PNG is lossless, so
     * the quality argument of 100 has no effect.
     */
    public byte[] loadAvatarBytes(int id){
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

}
