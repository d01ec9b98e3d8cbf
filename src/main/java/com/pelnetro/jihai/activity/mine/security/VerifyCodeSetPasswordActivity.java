/*
 * Lets a user bind the phone number passed in the launching intent by entering an SMS code and a
 * new password. The static start method puts the number in an extra, initParams reads it,
 * restoreState builds the screen, and loadData fetches a picture captcha and starts a 120-second
 * resend countdown. The send button asks the server for a new SMS code. A failed send reveals the
 * captcha row, and later sends must include the typed captcha. The complete button checks the code
 * and hands off to bindMobile, which returns RESULT_OK to the caller on success.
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
import android.widget.TextView;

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
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.utils.ValidationUtils;
import com.pelnetro.jihai.view.ClearableEditText;

import java.util.HashMap;

/**
 * 验证码、设置密码Activity
 */

public class VerifyCodeSetPasswordActivity extends BaseFragmentActivity {
    private LinearLayout photoCodeLayout;
    private ClearableEditText photoCodeInput;
    private ImageView photoCodeImage;
    private Button sendCodeButton;
    ClearableEditText verifyCodeInput, passwordInput;
    String mobile;
    private CountdownTimer countDownTimer;
    /**
     * Intent extra key, shared by start, which writes it, and initParams, which reads it.
     */
    private static String EXTRA_MOBILE_NO = "mobile_no";

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        mobile = intent.getStringExtra(EXTRA_MOBILE_NO);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.mine_bind_mobile_set_password, CommonUtils.getString(R.string.title_bind_phonenum), null);
        TextView hintText = (TextView) findViewById(R.id.hint);
        // The prefix 已向手机 is four characters long, so the colour span from 4 to 4 +
        // mobile.length() covers exactly the number. For an 11-digit number that is characters 4
        // to 15.
        hintText.setText(TextFormatUtils.setColorSpan("已向手机"+mobile+"发送验证码", 4, 4 + mobile.length(), CommonUtils.getColor(R.color.text_brown_color)));

        verifyCodeInput = (ClearableEditText) findViewById(R.id.verity_code);
        sendCodeButton = (Button) findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);
        passwordInput = (ClearableEditText) findViewById(R.id.password);
        findViewById(R.id.complete).setOnClickListener(this);
        photoCodeLayout = (LinearLayout) findViewById(R.id.linear_photo_code);
        photoCodeInput = (ClearableEditText) findViewById(R.id.edit_photo_code);
        photoCodeImage = (ImageView) findViewById(R.id.iv_photo_code);
        photoCodeImage.setOnClickListener(this);
        // The captcha row starts hidden and is shown only after the server rejects a send; onClick
        // uses its visibility to decide whether a captcha is required.
        photoCodeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        String text;
        switch (v.getId()) {
            // The left title bar item closes the screen without setting a result.
            case R.id.lly_left:
                finish();
                break;
            case R.id.complete:
                text = verifyCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    CommonUtils.showToast("验证码不能为空");
                    return;
                }
                // The trimmed code must be exactly six characters; any other length stops here
                // with a toast.
                if (text.length() != 6) {
                    CommonUtils.showToast("请输入长度为6的验证码");
                    return;
                }
                bindMobile(text);
                break;

            case R.id.send_code:
                // Nothing happens when no number was passed in the intent.
                if (!TextUtils.isEmpty(mobile)) {
                    String photoCode = "";
                    // isShown is true only when the row and its ancestors are visible, which means
                    // a captcha is required.
                    if (photoCodeLayout.isShown()) {
                        photoCode = photoCodeInput.getText().toString().trim();
                        if (TextUtils.isEmpty(photoCode)) {
                            CommonUtils.showToastFromRes(R.string.hint_photo_code);
                            return;
                        }
                    }
                    sendSmsCode(mobile, photoCode);
                }
                break;
            case R.id.iv_photo_code:
                loadPhotoCode();
                break;
        }
    }

    @Override
    protected void loadData() {
        // The countdown starts at once, matching the hint text that says a code has already been
        // sent, so the send button stays disabled for the first 120 seconds.
        loadPhotoCode();
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button after the screen is destroyed.
        cancelCountdown();
    }

    /**
     * Disables the send button and runs a 120000 ms countdown that ticks every 1000 ms. One
     * instance is kept while it runs and is reused by later calls.
     */
    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        if (null == countDownTimer) {
            countDownTimer = new CountdownTimer(120000L, 1000L) {
                @Override
                public void onFinish() {
                    if (null != sendCodeButton) {
                        sendCodeButton.setText(getString(R.string.msg_again));
                        sendCodeButton.setEnabled(true);
                    }
                    // Clearing the field makes the next startCountdown build a fresh timer.
                    countDownTimer = null;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (null != sendCodeButton) {
                        // Integer division truncates, so 119500 ms remaining is shown as 119.
                        String timeStr = (millisUntilFinished / 1000) + "";
                        String sendMsg = getString(R.string.current_seconds, timeStr);
                        sendCodeButton.setText(sendMsg);
                    }
                }
            };
        }
        // Cancel is called before start so that a reused instance starts over instead of running
        // on from where it was.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * 获取图形验证码的url
     */
    private String getPhotoCodeUrl() {
        // The same URL is used in sendSmsCode to look up the cryptcode cookie, so both places must
        // build it identically.
        return ApiUrls.join(new String[]{ApiUrls.passportHost, "/captcha?scene=default"});
    }

    private void loadPhotoCode() {
        String getPhotoCodeUrl = getPhotoCodeUrl();
        PhotoCodeEntity photoCodeEntity = new PhotoCodeEntity();
        // The captcha request sends no parameters; a tap on the image also calls this method to
        // fetch a new picture.
        HttpRequest request = new HttpRequest(getPhotoCodeUrl, tag, null, photoCodeEntity, 0);
        request.build().execute(new BitmapCallback() {
            @Override
            public void onBefore(Request httpResponse, int id) {
                showLoading();
            }

            @Override
            public void onError(Call httpCall, Exception e, int id) {
                CommonUtils.showToast("获取图片验证码失败");
            }

            @Override
            public void onAfter(int id) {
                dismissLoading();
            }

            @Override
            public void onResponse(Bitmap bitmap, int id) {
                if (null != photoCodeImage) {
                    photoCodeImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    private void sendSmsCode(String phone_num, String photo_code) {
        if (!TextUtils.isEmpty(phone_num)) {
            GetSmsVerifyCodeEntity smsVerifyCodeEntity = new GetSmsVerifyCodeEntity();
            // Builds the base parameters for the given number; the captcha fields are added only
            // when a captcha was typed.
            HashMap<String, String> params = smsVerifyCodeEntity.getParamMap(smsVerifyCodeEntity.createRequestParams(phone_num, "b"));
            if (!TextUtils.isEmpty(photo_code)) {
                params.put("code", photo_code);
                String getPhotoCodeUrl = getPhotoCodeUrl();
                // The cryptcode cookie is read from the captcha URL's cookies and sent with the
                // typed captcha. It is added only when present.
                String cryptcode = HttpRequestManager.getCookieValue(getPhotoCodeUrl, "cryptcode");
                if (!TextUtils.isEmpty(cryptcode)) {
                    params.put("cryptcode", cryptcode);
                }
            }

            String send_sms_url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/int/send"});
            HttpRequest httpRequest = new HttpRequest(send_sms_url, tag, params, smsVerifyCodeEntity, 0);
            httpRequest.build().execute(new ResponseCallback2() {
                @Override
                public void onBefore(Request httpResponse, int id) {
                    showLoading();
                }

                @Override
                public void onError(Call httpCall, Exception e, int id) {
                    CommonUtils.showToast("验证码发送失败");
                }

                @Override
                public void onResponse(IEntity entity, int id) {
                    GetSmsVerifyCodeEntity smsVerifyCodeEntity = (GetSmsVerifyCodeEntity) entity;
                    // The response entity is checked for null before its error number is read.
                    if (null != smsVerifyCodeEntity) {
                        int error_no = smsVerifyCodeEntity.getErrno();
                        // An error number of 0 means the SMS was sent, and the button is locked
                        // again for 120 seconds. Any other value re-enables the button, shows the
                        // captcha row and loads a fresh captcha, so the next send includes one.
                        if (0 == error_no) {
                            CommonUtils.showToast("验证码发送成功");
                            startCountdown();
                        } else {
                            CommonUtils.showToast("验证码发送失败");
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

                @Override
                public void onAfter(int id) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * 绑定手机
     */
    private void bindMobile(String code) {
        if (!TextUtils.isEmpty(mobile)) {
            String pwdText = passwordInput.getText().toString().trim();
            // If the password fails ValidationUtils.isValidPassword, the method returns without a
            // request or a message.
            if (ValidationUtils.isValidPassword(pwdText)) {
                BaseEntity bindMobileEntity = new BaseEntity();
                HashMap<String, String> params = BaseEntity.createPublicParams();
                params.put("mobile", mobile);
                params.put("smscode", code);
                // The password is trimmed and sent only as its MD5 hash under newpwd, alongside
                // the number and the SMS code.
                params.put("newpwd", CommonUtils.md5Encode(pwdText));
                String bind_mobile_url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/user/bindmobile"});
                HttpRequest httpRequest = new HttpRequest(bind_mobile_url, tag, params, bindMobileEntity, 0);
                httpRequest.build().execute(new ResponseCallback2() {
                    @Override
                    public void onBefore(Request httpResponse, int id) {
                        showLoading();
                    }

                    @Override
                    public void onResponse(IEntity entity, int id) {
                        BaseEntity bindMobileEntity = (BaseEntity) entity;
                        String errmsg = bindMobileEntity.getErrmsg();
                        int error_no = bindMobileEntity.getErrno();
                        if (0 == error_no) {
                            // The server's error message is passed along with a default text for
                            // the toast.
                            showToast(errmsg, "绑定手机号成功");
                            // RESULT_OK reaches the activity that called start, through its
                            // request code, before this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(errmsg, "绑定手机号失败");
                        }
                    }

                    @Override
                    public void onError(Call httpCall, Exception e, int id) {
                        CommonUtils.showToast("绑定手机号失败");
                    }

                    @Override
                    public void onAfter(int id) {
                        dismissLoading();
                    }
                });
            }
        }
    }


    public static void start(Activity activity, int request_code, String mobile_no) {
        Intent intent = new Intent(activity, VerifyCodeSetPasswordActivity.class);
        intent.putExtra(EXTRA_MOBILE_NO, mobile_no);
        // With CLEAR_TOP and SINGLE_TOP, an instance of this screen already in the task is brought
        // forward, and the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, request_code);
    }
}
