/*
 * Changes the bound mobile number in two steps. First an SMS code is sent to the new number, then
 * the old number, the new number and that code are submitted together. A captcha image is loaded
 * on start and on each tap. When its input row is shown, the typed captcha and the cryptcode
 * cookie for the captcha URL are added to the SMS request. A successful send starts a two-minute
 * countdown that keeps the send button disabled, and a rejected send reloads the captcha. After a
 * successful change the account security screen is opened and this one closes.
 */
package com.pelnetro.jihai.activity.mine.security;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.GetSmsVerifyCodeEntity;
import com.pelnetro.jihai.entity.json.PhotoCodeEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.net.callback.BitmapCallback;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.utils.ValidationUtils;
import com.pelnetro.jihai.view.ClearableEditText;

import java.util.HashMap;

/**
 * 更换手机号码
 */

public class ChangePhoneNumActivity extends BaseFragmentActivity {

    ClearableEditText oldPhoneEdit;
    ClearableEditText newPhoneEdit;
    ClearableEditText verifyCodeEdit;
    /**
     * Created on the first successful send and reset to null when the countdown finishes, so the
     * next send builds a new timer.
     */
    private CountdownTimer countDownHelper;
    private Button sendCodeButton;
    /**
     * When this row is shown on screen, the captcha code becomes mandatory for the SMS request and
     * is sent with it.
     */
    private LinearLayout photoCodeLayout;
    private ClearableEditText photoCodeEdit;
    private ImageView photoCodeImage;

    @Override
    protected void initParams() {
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.mine_change_phonenum_layout, CommonUtils.getString(R.string.title_change_phonenum), null);
        oldPhoneEdit = (ClearableEditText) findViewById(R.id.edt_old_phonenum);
        newPhoneEdit = (ClearableEditText) findViewById(R.id.edt_new_phonenum);
        verifyCodeEdit = (ClearableEditText) findViewById(R.id.edt_verity_code);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        photoCodeLayout = (LinearLayout) findViewById(R.id.linear_photo_code);
        photoCodeEdit = (ClearableEditText) findViewById(R.id.edit_photo_code);
        photoCodeImage = (ImageView) findViewById(R.id.iv_photo_code);
        photoCodeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.iv_photo_code:
                refreshPhotoCode();
                break;
            case R.id.btn_send_code:// 发送验证码
                String newPhone = newPhoneEdit.getText().toString().trim();
                // isValidPhone picks the branch. Invalid input falls through to the branches
                // below, which choose the toast by whether the field is empty.
                if (ValidationUtils.isValidPhone(newPhone)) {
                    if (TextUtils.isEmpty(newPhone)) {
                        CommonUtils.showToast("请输入新手机号");
                        return;
                    } else if (newPhone.length() != 11) {
                        CommonUtils.showToast("请输入11位正确的新手机号");
                        return;
                    }
                    String photoCode = "";
                    // isShown is true only if the row and all its ancestors are visible; otherwise
                    // the captcha step is skipped and an empty code is passed on.
                    if (photoCodeLayout.isShown()) {
                        photoCode = photoCodeEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(photoCode)) {
                            CommonUtils.showToastFromRes(R.string.hint_photo_code);
                            return;
                        }
                    }
                    sendSmsCode(newPhone, photoCode);
                } else if (TextUtils.isEmpty(newPhone)) {
                    CommonUtils.showToast("请输入新手机号");
                } else {
                    CommonUtils.showToast("请输入11位正确的新手机号");
                }

                break;
            case R.id.btn_complete: // 点击完成
                // The complete step checks only length, not isValidPhone. Both numbers must be
                // exactly 11 characters and the SMS code exactly 6; e.g. a 5-digit code is
                // rejected before any request is made.
                String oldPhone = oldPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(oldPhone)) {
                    CommonUtils.showToast("请输入旧手机号");
                    return;
                } else if (oldPhone.length() != 11) {
                    CommonUtils.showToast("请输入11位正确的旧手机号");
                    return;
                }
                newPhone = newPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newPhone)) {
                    CommonUtils.showToast("请输入新手机号");
                    return;
                } else if (newPhone.length() != 11) {
                    CommonUtils.showToast("请输入11位正确的新手机号");
                    return;
                }
                String code = verifyCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    CommonUtils.showToast("验证码不能为空");
                    return;
                } else if (code.length() != 6) {
                    CommonUtils.showToast("请输入长度为6的验证码");
                    return;
                }
                submitChangePhone(oldPhone, newPhone, code);

                break;

        }

    }

    @Override
    protected void loadData() {
        refreshPhotoCode();

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from touching the button once the screen is
        // destroyed.
        super.onDestroy();
        cancelCountDown();
    }

    /**
     * Disables the send button before the timer runs; only the timer's onFinish enables it again.
     */
    private void startCountDown() {
        sendCodeButton.setEnabled(false);
        if (countDownHelper == null) {
            // 2 * 60 * 1000 = 120000 ms in total, ticking every 1000 ms. onTick shows whole
            // seconds left by integer division; e.g. 119500 ms displays 119.
            countDownHelper = new CountdownTimer(2 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (sendCodeButton != null) {
                        String time = millisUntilFinished / 1000 + "";
                        String current_seconds = getString(R.string.current_seconds, time);
                        sendCodeButton.setText(current_seconds);
                    }
                }

                @Override
                public void onFinish() {
                    if (sendCodeButton != null) {
                        sendCodeButton.setText(getString(R.string.msg_again));
                        sendCodeButton.setEnabled(true);
                    }
                    countDownHelper = null;
                }
            };
        }
        // Calling cancel before start makes a reused timer restart from the full two minutes.
        countDownHelper.cancel();
        countDownHelper.start();
    }

    private void cancelCountDown() {
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
    }

    /**
     * Single source of the captcha URL, so the image request in refreshPhotoCode and the cookie
     * lookup in sendSmsCode use the same address.
     */
    private String getCaptchaUrl() {
        return ApiUrls.join(ApiUrls.passportHost, "/captcha?scene=default");
    }

    /**
     * Posts the old number, new number and SMS code along with the shared public params. No
     * captcha or cookie is part of this request.
     */
    private void submitChangePhone(String oldPhone, String newPhone, String code) {
        BaseEntity responseEntity = new BaseEntity();
        HashMap<String, String> param = BaseEntity.createPublicParams();
        param.put("oldmobile", oldPhone);
        param.put("newmobile", newPhone);
        param.put("smscode", code);
        String mediacommentUrl = ApiUrls.join(ApiUrls.passportHost, "/user/modmobile");
        new HttpRequest(mediacommentUrl, tag, param, responseEntity, 0).build().enqueue(new ResponseCallback2() {
            @Override
            public void onStart(Request response, int id) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                BaseEntity baseEntity = (BaseEntity) response;
                String errmsg = baseEntity.getErrmsg();
                // errno 0 means success. In either branch a non-empty errmsg from the server
                // replaces the local text.
                if (baseEntity.getErrno() == 0) {
                    if (!TextUtils.isEmpty(errmsg)) {
                        CommonUtils.showToast(errmsg);
                    } else {
                        CommonUtils.showToast("更换手机号成功");
                    }
                    // On success the account security screen is started before this one finishes;
                    // on failure the form stays open so the user can correct it.
                    AccountSeurityActvity.start(ChangePhoneNumActivity.this);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(errmsg)) {
                        CommonUtils.showToast(errmsg);
                    } else {
                        CommonUtils.showToast("更换手机号失败");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception err, int id) {
                CommonUtils.showToast("请求网络失败，请重试");
            }

            @Override
            public void onFinish(int id) {
                dismissLoading();
            }
        });
    }

    /**
     * Builds the base parameters through GetSmsVerifyCodeEntity's own builder for the given phone
     * with type "m". A captcha code is added only when photoCode is non-empty, and the cryptcode
     * cookie is added only when the lookup finds one.
     */
    private void sendSmsCode(String phone, String photoCode) {
        GetSmsVerifyCodeEntity responseEntity = new GetSmsVerifyCodeEntity();
        HashMap<String, String> params = responseEntity.getParamMap(responseEntity.createRequestParams(phone, "m"));
        if (!TextUtils.isEmpty(photoCode)) {
            params.put("code", photoCode);
            String captchaUrl = getCaptchaUrl();
            String cookieValue = HttpRequestManager.getCookieValue(captchaUrl, "cryptcode");
            if (!TextUtils.isEmpty(cookieValue)) {
                params.put("cryptcode", cookieValue);
            }
        }
        String sendUrl = ApiUrls.join(ApiUrls.passportHost, "/int/send");
        new HttpRequest(sendUrl, tag, params, responseEntity, 0).build().enqueue(new ResponseCallback2() {
            @Override
            public void onStart(Request response, int id) {
                showLoading();
            }

            // A network failure shows a toast but neither starts the countdown nor refreshes the
            // captcha, so the send button stays enabled.
            @Override
            public void onFailure(Call call, Exception err, int id) {
                CommonUtils.showToast("验证码发送失败");
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                GetSmsVerifyCodeEntity result = (GetSmsVerifyCodeEntity) response;
                // Only a non-null result is handled. errno 0 starts the countdown; any other value
                // passes the server message and a fallback text to showToast and loads a new
                // captcha.
                if (result != null) {
                    if (result.getErrno() == 0) {
                        startCountDown();
                    } else {
                        showToast(result.getErrmsg(), "验证码发送失败");
                        refreshPhotoCode();
                    }
                }
            }

            @Override
            public void onFinish(int id) {
                dismissLoading();
            }
        });
    }

    private void refreshPhotoCode() {
        String uri = getCaptchaUrl();
        PhotoCodeEntity photoCodeEntity = new PhotoCodeEntity();
        new HttpRequest(uri, tag, null, photoCodeEntity, 0).build().enqueue(new BitmapCallback() {
            @Override
            public void onStart(Request response, int id) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception err, int id) {
                CommonUtils.showToast("获取图片验证码失败");
            }

            @Override
            public void onFinish(int id) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Bitmap response, int id) {
                if (photoCodeImage != null) {
                    photoCodeImage.setImageBitmap(response);
                }
            }
        });
    }

    /**
     * Starts without expecting a result, using the same CLEAR_TOP and SINGLE_TOP flags so an
     * instance already in the task is reused. A null activity does nothing.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, ChangePhoneNumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }

    }

}
