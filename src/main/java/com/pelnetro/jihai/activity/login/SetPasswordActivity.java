/*
 * Lets a user who has been sent an SMS code finish signing up by entering that code and a
 * password, which are posted to the passport server's signup endpoint. The phone number comes from
 * an intent extra set by start and feeds the hint text, the resend request and the signup request.
 * A 120-second countdown keeps the resend button disabled; it starts when data loads and again
 * after each accepted resend. When the server refuses a resend, an image captcha appears, and its
 * typed value and cookie go with the next resend.
 */
package com.pelnetro.jihai.activity.login;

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
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.GetSmsVerifyCodeEntity;
import com.pelnetro.jihai.entity.json.PhotoCodeEntity;
import com.pelnetro.jihai.entity.json.RegisterEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.net.callback.BitmapCallback;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.utils.ValidationUtils;
import com.pelnetro.jihai.view.ClearableEditText;

import java.util.HashMap;

/**
 * 设置密码
 */
public class SetPasswordActivity extends BaseFragmentActivity {
    ClearableEditText verityCodeEdit;

    ClearableEditText passwordEdit;

    /**
     * The one countdown instance, shared by startCountDown, its own onFinish (which sets it back
     * to null) and cancelCountDown.
     */
    private CountdownTimer countDownHelper;

    private Button sendCodeButton;

    String mobile;

    /**
     * Extra key written by start and read by initParams; both must use the same key.
     */
    private static String MOBILE_NO_KEY = "mobile_no";

    /**
     * Captcha row, hidden in restoreState and shown only after the server refuses a resend; its
     * visibility decides whether onClick requires a typed photo code.
     */
    private LinearLayout photoCodeLayout;
    private ClearableEditText photoCodeEdit;
    private ImageView photoCodeImage;

    @Override
    protected void initParams() {
        // May be null when the extra is missing; restoreState reads its length, so start is
        // expected to pass a non-null number, while the send and signup paths return early on an
        // empty one.
        mobile = getIntent().getStringExtra(MOBILE_NO_KEY);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.register_set_password, CommonUtils.getString(R.string.set_password), null);
        TextView hintText = (TextView) findViewById(R.id.hint);
        String hintMsg = "已向手机" + mobile + "发送验证码";
        // The colored span starts at 4 because the text before the number is four characters long;
        // for an 11-digit number it covers indices 4 to 15, exactly the digits.
        CharSequence msg = TextFormatUtils.setColorSpan(hintMsg, 4, 4 + mobile.length(),
                CommonUtils.getColor(R.color.text_brown_color));
        hintText.setText(msg);

        verityCodeEdit = (ClearableEditText) findViewById(R.id.verity_code);
        sendCodeButton = (Button) findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);

        passwordEdit = (ClearableEditText) findViewById(R.id.password);

        findViewById(R.id.complete).setOnClickListener(this);

        photoCodeLayout = (LinearLayout) findViewById(R.id.linear_photo_code);
        photoCodeEdit = (ClearableEditText) findViewById(R.id.edit_photo_code);
        photoCodeImage = (ImageView) findViewById(R.id.iv_photo_code);
        photoCodeImage.setOnClickListener(this);
        // Hidden at first so the first resend goes without a captcha.
        photoCodeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.complete:
                // The code is trimmed and must be exactly 6 characters; an empty field and a wrong
                // length get separate toasts and return before the password is read.
                String verifyCode = verityCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    CommonUtils.showToast("验证码不能为空");
                    return;
                } else if (verifyCode.length() != 6) {
                    CommonUtils.showToast("请输入长度为6的验证码");
                    return;
                }
                String password = passwordEdit.getText().toString().trim();
                // Signup runs only when ValidationUtils accepts the password; otherwise this
                // branch does nothing further.
                boolean isPassword = ValidationUtils.isValidPassword(password);
                if (isPassword) {
                    register(password, verifyCode);
                }
                break;
            case R.id.send_code:
                // 重新发送验证码
                if (!TextUtils.isEmpty(mobile)) {
                    String photoCode = "";
                    // isShown becomes true only after sendVerifyCode reveals the captcha row, so a
                    // photo code is required only after a refused send.
                    if (photoCodeLayout.isShown()) {
                        photoCode = photoCodeEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(photoCode)) {
                            CommonUtils.showToastFromRes(R.string.hint_photo_code);
                            return;
                        }
                    }
                    sendVerifyCode(mobile, photoCode);
                }
                break;
            case R.id.iv_photo_code:
                loadPhotoCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // The countdown starts at once, matching the hint that a code was already sent, so the
        // resend button stays disabled for the first 120 seconds.
        startCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its tick callbacks from updating the button of a destroyed
        // screen.
        cancelCountDown();
    }

    public static void start(Activity activity, int requestCode, String mobileNo) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra(MOBILE_NO_KEY, mobileNo);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on top instead of stacking another;
        // the caller gets the result back through requestCode.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }


    private String buildCaptchaUrl() {
        // Shared by loadPhotoCode and sendVerifyCode, so the cookie lookup uses the same URL the
        // image was fetched from.
        return ApiUrls.join(new String[]{ApiUrls.passportHost, "/captcha?scene=default"});
    }

    private void loadPhotoCode() {
        String captchaUrl = buildCaptchaUrl();
        PhotoCodeEntity entity = new PhotoCodeEntity();
        // A null parameter map makes this a plain fetch; BitmapCallback hands the decoded image to
        // onSuccess.
        HttpRequest httpRequest = new HttpRequest(captchaUrl, tag, null, entity, 0);

        httpRequest.execute().enqueue(new BitmapCallback() {
            @Override
            public void onResponse(Request response, int id) {
                // The loading indicator is shown from onResponse and hidden from onAfter; the
                // other two requests here use the same pattern.
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                CommonUtils.showToast("获取图片验证码失败");
            }

            @Override
            public void onAfter(int id) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Bitmap response, int id) {
                if (null != photoCodeImage) {
                    photoCodeImage.setImageBitmap(response);
                }
            }
        });
    }

    /**
     * 重新发送验证码
     */
    private void sendVerifyCode(String mobile, String photoCode) {
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        final GetSmsVerifyCodeEntity entity = new GetSmsVerifyCodeEntity();
        // Parameters are built by the entity from the number and the fixed value "m"; the map is
        // then extended in place.
        GetSmsVerifyCodeEntity.RequestParams smsVerificationCodeParams = entity.createRequestParams(mobile, "m");
        HashMap<String, String> params = entity.getParamMap(smsVerificationCodeParams);
        // Captcha fields are added only when a photo code was typed; cryptcode is read from the
        // cookie stored for the captcha URL and is left out when that cookie is absent.
        if (!TextUtils.isEmpty(photoCode)) {
            params.put("code", photoCode);

            String captchaUrl = buildCaptchaUrl();
            String cryptcode = HttpRequestManager.getCookieValue(captchaUrl, "cryptcode");
            if (!TextUtils.isEmpty(cryptcode)) {
                params.put("cryptcode", cryptcode);
            }
        }
        String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/int/send"});
        HttpRequest httpRequest = new HttpRequest(url, tag, params, entity, 0);

        httpRequest.execute().enqueue(new ResponseCallback2() {

            @Override
            public void onResponse(Request response, int id) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                CommonUtils.showToast("验证码发送失败");
            }

            @Override
            public void onAfter(int id) {
                dismissLoading();
            }

            @Override
            public void onSuccess(IEntity iEntity, int id) {
                GetSmsVerifyCodeEntity response = (GetSmsVerifyCodeEntity) iEntity;
                if (response != null) {
                    // errno 0 restarts the countdown, so the button stays disabled. Any other
                    // errno shows the server message or a default text, re-enables the button and
                    // shows the captcha with a fresh image, so the next tap of send needs a photo
                    // code.
                    if (response.getErrno() == 0) {
                        CommonUtils.showToast("验证码发送成功");
                        startCountDown();
                    } else {
                        showToast(response.getErrmsg(), "验证码发送失败");
                        if (null != sendCodeButton) {
                            sendCodeButton.setEnabled(true);
                        }
                        if (null != photoCodeLayout) {
                            photoCodeLayout.setVisibility(View.VISIBLE);
                            loadPhotoCode();
                        }
                    }
                }
            }
        });
    }

    /**
     * 注册
     */
    private void register(final String password, String verifyCode) {
        // Returns silently on an empty number, the same guard sendVerifyCode uses.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        final RegisterEntity entity = new RegisterEntity();
        RegisterEntity.RequestParams registerParams = entity.createRequestParams(mobile, password, verifyCode);
        HashMap<String, String> params = entity.getParamMap(registerParams);
        String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/signup"});
        HttpRequest httpRequest = new HttpRequest(url, tag, params, entity, 0);

        httpRequest.execute().enqueue(new ResponseCallback2() {

            @Override
            public void onResponse(Request response, int id) {
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                CommonUtils.showToast("注册失败");
            }

            @Override
            public void onAfter(int id) {
                dismissLoading();
            }

            @Override
            public void onSuccess(IEntity iEntity, int id) {
                RegisterEntity response = (RegisterEntity) iEntity;
                String msg = response.getErrmsg();
                // On errno 0 the user data is stored through LoginManager, and result code 502 is
                // set before finish, so the caller of start receives it. Failures show the
                // server's errmsg if there is one and fall back to a default text.
                if (response.getErrno() == 0) {
                    // 保存相关用户信息
                    LoginManager.saveUser(response.getData());
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showToast(msg);
                    } else {
                        CommonUtils.showToast("注册成功");
                    }
                    setResult(502);
                    finish();
                } else if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showToast(msg);
                } else {
                    CommonUtils.showToast("注册失败");
                }
            }
        });
    }

    private void startCountDown() {
        sendCodeButton.setEnabled(false);
        // 120000 ms in total, with a tick every 1000 ms.
        final long timeRange = 1000 * 120;
        // The timer object is built once and reused; cancel followed by start restarts it from the
        // full 120 seconds even while it is running, so each accepted resend resets the wait.
        if (countDownHelper == null) {
            countDownHelper = new CountdownTimer(timeRange, 1000l) {

                @Override
                public void onTick(long milliUnFinished) {
                    if (sendCodeButton != null) {
                        // Remaining time is rounded down to whole seconds, e.g. 45300 ms left
                        // shows 45.
                        String currentSeconds = milliUnFinished / 1000 + "";
                        String secondsInfo = getString(R.string.current_seconds,
                                currentSeconds);
                        sendCodeButton.setText(secondsInfo);
                    }
                }

                @Override
                public void onFinish() {
                    if (sendCodeButton != null) {
                        sendCodeButton.setText(getString(R.string.msg_again));
                        sendCodeButton.setEnabled(true);
                    }
                    // Clearing the field makes the next startCountDown build a new timer.
                    countDownHelper = null;
                }
            };
        }
        countDownHelper.cancel();
        countDownHelper.start();
    }

    private void cancelCountDown() {
        // Null check, since no timer exists after onFinish.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
    }
}
