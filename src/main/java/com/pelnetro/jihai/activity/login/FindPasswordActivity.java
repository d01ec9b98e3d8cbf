/*
 * First step of password recovery. The user enters a phone number and an image captcha, requests
 * an SMS code, then passes the phone and code to FindPasswordActivityNext. The captcha image loads
 * when the page starts and again whenever it is tapped. sendSmsCode sends the typed captcha
 * together with a "cryptcode" cookie to /int/send. A successful send locks the send button behind
 * a 120-second countdown, and a failed send fetches a new captcha. The next screen is started for
 * result with request code 107, and a RESULT_OK from it closes this screen as well.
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

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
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

public class FindPasswordActivity extends BaseFragmentActivity {
    
    ClearableEditText mobileInput;
    
    ClearableEditText verifyCodeInput;
    
    ClearableEditText photoCodeInput;
    
    ImageView photoCodeImage;
    
    Button sendCodeButton;
    
    /**
     * Set in onClick just before sendSmsCode. sendSmsCode reads it to decide whether to add the
     * code and cryptcode parameters.
     */
    String photoCode;
    
    /**
     * Null until the first successful send, and null again after onFinish.
     */
    CountdownTimer countDownTimer;

    @Override
    protected void initParams() {
        
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
    	setupTitleBarDefault(R.layout.find_pwd, CommonUtils.getString(R.string.find_pwd), null);
        mobileInput = (ClearableEditText) findViewById(R.id.mobile_no);
        verifyCodeInput = (ClearableEditText) findViewById(R.id.verity_code);
        photoCodeInput = (ClearableEditText) findViewById(R.id.edt_authcode);
        photoCodeImage = (ImageView) findViewById(R.id.iv_photocode);
        photoCodeImage.setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);    
        sendCodeButton = (Button) findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);    
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
	        case R.id.lly_left:
	            finish();
	            break;	        
	        case R.id.send_code:
	            String mobilePhone = mobileInput.getText().toString().trim();
	            // Only a valid phone number with a non-empty captcha leads to an SMS request.
	            if (ValidationUtils.isValidPhone(mobilePhone)) {
	                photoCode = photoCodeInput.getText().toString().trim();
	                if (TextUtils.isEmpty(photoCode)) {
	                    CommonUtils.showToastFromRes(R.string.hint_photo_code);
	                } else {
	                    sendSmsCode(mobilePhone);
	                }
	            }
	            break;
	        case R.id.iv_photocode:
	            loadPhotoCode();
	            break;            
	        case R.id.next:
	            String mobilePhone2 = mobileInput.getText().toString().trim();
	            if (ValidationUtils.isValidPhone(mobilePhone2)) {
	                String verityCode = verifyCodeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(verityCode)) {
                        CommonUtils.showToast("验证码不能为空");
                    } else if (verityCode.length() != 6) {
                        CommonUtils.showToast("请输入长度为6的验证码");
                    } else {
                        // Request code 107 is the value onActivityResult checks to close this page
                        // on success.
                        FindPasswordActivityNext.start(this, 107, mobilePhone2, verityCode);
                    }
	            }
	            break;	            
        }
    }
    
    @Override
    protected void loadData() {
        loadPhotoCode();
    }
    
    /**
     * 获取图形验证码
     */
    public void loadPhotoCode() {
        // Uses the findpwdwap scene and sends no parameters. The response arrives as a Bitmap
        // through BitmapCallback.
        String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/captcha?scene=findpwdwap"});
        PhotoCodeEntity entity = new PhotoCodeEntity();
        new HttpRequest(url, tag, null, entity, 0).build().execute(new BitmapCallback() {

            @Override
            public void onBefore(Request request, int flow) {
                showLoading();
            }

            @Override
            public void onError(Call call, Exception e, int flow) {
                CommonUtils.showToast("获取图片验证码失败");
            }

            @Override
            public void onAfter(int flow) {
                dismissLoading();
            }

            @Override
            public void onResponse(Bitmap bitmap, int flow) {
            	// The new image replaces the old one. Text already typed in the captcha input is
            	// left as it is.
            	photoCodeImage.setImageBitmap(bitmap);
            }
            
        });
    }
    
    /**
     * 发送手机验证码，以获取新密码
     */
    private void sendSmsCode(String mobilePhone) {
        if(!TextUtils.isEmpty(mobilePhone)) {
            GetSmsVerifyCodeEntity entity = new GetSmsVerifyCodeEntity();
            // The phone and the literal "f" are passed to the entity, which builds the base
            // parameter map.
            HashMap<String, String> paramMap = entity.getParamMap(entity.createRequestParams(mobilePhone, "f"));
            if(!TextUtils.isEmpty(photoCode)) {
                paramMap.put("code", photoCode);
                String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/captcha?scene=modpwd"});
                // Reads the cryptcode cookie stored for the captcha URL with the modpwd scene. If
                // it is missing, a toast is shown and no SMS request is sent.
                String cryptCode = HttpRequestManager.getCookieValue(url, "cryptcode");
                if(TextUtils.isEmpty(cryptCode)) {
                    CommonUtils.showToast("cookies is null");
                    return;
                }
                paramMap.put("cryptcode", cryptCode);
            }
            String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/int/send"});
            new HttpRequest(url, tag, paramMap, entity, 0).build().execute(new ResponseCallback2() {

                @Override
                public void onBefore(Request request, int flow) {
                    showLoading();
                }

                @Override
                public void onError(Call call, Exception e, int flow) {
                    String msg = "验证码发送失败";
                    CommonUtils.showToast(msg);
                }

                @Override
                public void onResponse(IEntity result, int flow) {
                    GetSmsVerifyCodeEntity entity = (GetSmsVerifyCodeEntity) result;
                    // On failure msg is overwritten with fixed text, so the server's errmsg is
                    // never shown from this callback.
                    String msg = entity.getErrmsg();
                    if(entity.getErrno() == 0) {// 验证码下发成功
                        CommonUtils.showToast("验证码发送成功");
                        startCountdown();
                    }else {
                        msg = "验证码发送失败";
                        CommonUtils.showToast(msg);
                        // A failed send fetches a fresh captcha image, so the user can type a new
                        // captcha before retrying.
                        loadPhotoCode();
                    }
                }

                @Override
                public void onAfter(int flow) {
                    dismissLoading();
                }
            });
        }
    }
    
    /**
     * 开启倒计时
     */
    private void startCountdown() {
        // Disabled before the timer starts, so the send button cannot fire again during the
        // countdown.
        sendCodeButton.setEnabled(false);
        if(countDownTimer == null) {
            // Runs for 120 * 1000 = 120000 ms and ticks every 1000 ms. Integer division shows
            // whole seconds left: 119500 ms is shown as 119.
            countDownTimer = new CountdownTimer(120 * 1000, 1000) {
                
                @Override
                public void onTick(long millisUntilFinished) {
                    if(sendCodeButton != null) {
                        String text = getString(R.string.current_seconds, millisUntilFinished / 1000);
                        sendCodeButton.setText(text);
                    }
                }
                
                @Override
                public void onFinish() {
                    if(sendCodeButton != null) {
                        sendCodeButton.setText(getString(R.string.msg_again));
                        sendCodeButton.setEnabled(true);
                    }
                    // Clearing the field makes the next startCountdown build a new timer instead
                    // of reusing a finished one.
                    countDownTimer = null;
                }
            };
        }
        // Cancelling before start restarts an existing timer from the full 120 seconds.
        countDownTimer.cancel();
        countDownTimer.start();
    }
    
    /**
     * 取消倒计时
     */
    private void cancelCountdown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update the button of a destroyed screen.
        cancelCountdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
		    case 107:
		        // Only RESULT_OK from the new-password step closes this page. Any other result
		        // leaves the user here to retry.
		        if (resultCode == RESULT_OK) {
		        	finish();
		        }
		        break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	public static void start(Activity activity) {
		if (activity != null) {
			Intent intent = new Intent(activity, FindPasswordActivity.class);
			// CLEAR_TOP plus SINGLE_TOP reuse an instance already in the task instead of stacking
			// a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		}
	}
    
}
