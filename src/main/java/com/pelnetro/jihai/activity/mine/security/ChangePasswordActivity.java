/*
 * Lets a signed-in user change their password behind an image captcha. loadData requests the
 * captcha image, and onClick checks the three fields before handing them to submitChangePassword.
 * That method reads the cryptcode cookie stored for the captcha URL and posts MD5 digests of both
 * passwords together with the typed code. On success the session is logged out, the login screen
 * is opened and this screen closes; on a server error a new captcha image is requested. The two
 * visibility flags track which password fields currently show plain text.
 */
package com.pelnetro.jihai.activity.mine.security;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.login.LoginActivity;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.PhotoCodeEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.net.callback.BitmapCallback;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.ClearableEditText;
import com.pelnetro.jihai.view.IconTextView;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseFragmentActivity {
    ClearableEditText    oldPasswordEdit;
    ClearableEditText    newPasswordEdit;
    ClearableEditText    authCodeEdit;
    ImageView            photoCodeImage;
    IconTextView        oldPasswordToggle;
    IconTextView        newPasswordToggle;
    /**
     * True while the matching field shows plain text. Both start false in initParams, and onClick
     * flips each flag together with its field's input type and icon, so the three must stay in
     * step.
     */
    boolean                oldPasswordVisible;
    boolean                newPasswordVisible;
    @Override
    protected void initParams() {
        oldPasswordVisible = false;
        newPasswordVisible = false;
    }
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Sets the content layout through the title bar helper; the findViewById calls below look
        // up views inside that layout, so this must run first.
        setupTitleBarDefault(R.layout.mine_change_password_layout, CommonUtils.getString(R.string.modify_password), null);
        oldPasswordToggle = (IconTextView) findViewById(R.id.ic_old_password_visibility);
        newPasswordToggle = (IconTextView) findViewById(R.id.ic_new_password_visibility);
        oldPasswordEdit  = (ClearableEditText) findViewById(R.id.edt_old_password);
        newPasswordEdit  = (ClearableEditText) findViewById(R.id.edt_new_password);
        authCodeEdit  = (ClearableEditText) findViewById(R.id.edt_authcode);
        photoCodeImage  = (ImageView) findViewById(R.id.iv_photocode);
        // The activity itself is the listener for these views, so each tap is routed through
        // onClick and told apart by view id.
        oldPasswordToggle.setOnClickListener(this);
        newPasswordToggle.setOnClickListener(this);
        photoCodeImage.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            // Tapping the image requests a new captcha.
            case R.id.iv_photocode://图形验证码
                loadCaptcha();
                break;
            case R.id.confirm://提交修改密码
                // Values are trimmed, so a field holding only spaces counts as empty, and leading
                // or trailing spaces are dropped before hashing.
                String oldPWD = oldPasswordEdit.getText().toString().trim();
                String newPWD = newPasswordEdit.getText().toString().trim();
                String authCode = authCodeEdit.getText().toString().trim();
                // Checks run in order and stop at the first failure, so only one toast shows; e.g.
                // old "abc", new "abc", code "12" passes every empty check and is stopped by the
                // equality check.
                if (TextUtils.isEmpty(oldPWD))
                    CommonUtils.showToastFromRes(R.string.hint_old_password);
                else if (TextUtils.isEmpty(newPWD))
                    CommonUtils.showToastFromRes(R.string.hint_new_password);
                else if (TextUtils.isEmpty(authCode))
                    CommonUtils.showToastFromRes(R.string.hint_photo_code);
                else if(TextUtils.equals(oldPWD, newPWD)){
                    CommonUtils.showToast("新密码不能与旧密码相同");
                } else
                    submitChangePassword(oldPWD, newPWD, authCode);
                break;
            case R.id.ic_old_password_visibility:
                // Hiding restores TYPE_CLASS_TEXT with the password variation, while showing sets
                // only the visible-password variation; the icon text is switched to match.
                if(oldPasswordVisible) {
                    oldPasswordVisible = false;
                    oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                    oldPasswordToggle.setIconText(R.string.ic_pwd_hide);
                } else {
                    oldPasswordVisible = true;
                    oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    oldPasswordToggle.setIconText(R.string.ic_pwd_show);
                }
                break;
            case R.id.ic_new_password_visibility:
                if(newPasswordVisible) {
                    newPasswordVisible = false;
                    newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                    newPasswordToggle.setIconText(R.string.ic_pwd_hide);
                } else {
                    newPasswordVisible = true;
                    newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPasswordToggle.setIconText(R.string.ic_pwd_show);
                }
                break;
        }
    }
    /**
     * Sends the modify-password request. The cryptcode cookie is looked up under the same captcha
     * URL that loadCaptcha requests, so the two strings must stay identical or the lookup comes
     * back empty.
     */
    private void submitChangePassword(String oldPWD, String newPWD, String authCode) {
        BaseEntity responseEntity = new BaseEntity();
        String uri = ApiUrls.join(ApiUrls.passportHost, "/user/modpwd");
        String captchaUrl = ApiUrls.join(ApiUrls.passportHost, "/captcha?scene=modpwd");
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String cookieValue = HttpRequestManager.getCookieValue(captchaUrl, "cryptcode");
        // Without the cookie the request is never sent; the user only sees a toast.
        if (TextUtils.isEmpty(cookieValue)) {
            CommonUtils.showToast("cookies is null");
            return;
        } else
            params.put("cryptcode", cookieValue);
        // Passwords go out as digests from CommonUtils.md5Encode rather than as typed text; the
        // captcha code is sent unchanged.
        params.put("oldpwd", CommonUtils.md5Encode(oldPWD));
        params.put("newpwd", CommonUtils.md5Encode(newPWD));
        params.put("code", authCode);
        new HttpRequest(uri, tag, params, responseEntity, 0).build().enqueue(new ResponseCallback2() {
            @Override
            public void onStart(Request response, int id) {
                showLoading();
            }
            @Override
            public void onSuccess(IEntity response, int id) {
                BaseEntity baseEntity = (BaseEntity) response;
                String errmsg = baseEntity.getErrmsg();
                // errno 0 means success. In both branches a non-empty errmsg from the server takes
                // precedence over the local message.
                if (baseEntity.getErrno() == 0){
                    if(!TextUtils.isEmpty(errmsg)) {
                        CommonUtils.showToast(errmsg);
                    } else {
                        CommonUtils.showToast("修改密码成功");
                    }
                    // After the change the local session is cleared and the login screen is
                    // started with request code 104; result 507 is set for the caller before this
                    // screen finishes.
                    LoginManager.logout();
                    LoginActivity.startLoginForResult(ChangePasswordActivity.this, 104);
                    setResult(507);
                    finish();
                } else {
                    if(!TextUtils.isEmpty(errmsg)) {
                        CommonUtils.showToast(errmsg);
                    } else {
                        CommonUtils.showToast("修改密码失败");
                    }
                    // A rejected attempt loads a new captcha image, so the next try shows a fresh
                    // code.
                    loadCaptcha();
                }
            }
            @Override
            public void onFailure(Call call, Exception e, int id) {
                // Transport failures only show a toast; no new captcha is loaded here.
                CommonUtils.showToast("请求网络失败，请重试");
            }
            @Override
            public void onFinish(int id) {
                // Closes the loading indicator opened in onStart, whether the request succeeded or
                // failed.
                dismissLoading();
            }
        });

    }

    @Override
    protected void loadData() {
        // The first captcha is requested as soon as the screen loads its data, before the user can
        // submit.
        loadCaptcha();

    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }
    public void loadCaptcha() {
        String uri = ApiUrls.join(ApiUrls.passportHost, "/captcha?scene=modpwd");
        PhotoCodeEntity photoCodeEntity = new PhotoCodeEntity();
        // No parameters are sent; BitmapCallback delivers the response as an image, which is shown
        // in photoCodeImage.
        new HttpRequest(uri, tag, null, photoCodeEntity, 0).build().enqueue(new BitmapCallback() {
            @Override
            public void onStart(Request response, int id) {
                showLoading();
            }
            @Override
            public void onFailure(Call call, Exception e, int id) {
                CommonUtils.showToast("获取图片验证码失败");
            }
            @Override
            public void onFinish(int id) {
                dismissLoading();
            }
            @Override
            public void onSuccess(Bitmap bitmap, int id) {
                photoCodeImage.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Both start overloads launch for a result with CLEAR_TOP and SINGLE_TOP. If an instance
     * already exists in the task, the screens above it are cleared and that instance is reused. A
     * null caller is ignored.
     */
    public static void start(Activity activity, int requestCode) {
        if(activity != null) {
            Intent intent = new Intent(activity, ChangePasswordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, requestCode);
        }
    }
    /**
     * Fragment variant: the result is delivered to the fragment's onActivityResult rather than to
     * its activity.
     */
    public static void start(Fragment fragment, int requestCode) {
        if(fragment != null) {
            Intent intent = new Intent(fragment.getContext(), ChangePasswordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
