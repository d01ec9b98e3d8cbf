/*
 * First step of binding a phone number: the user enters the number, plus a picture captcha when
 * its row is visible. sendSmsCode then asks /int/send to text a code. On errno 0 it opens
 * VerifyCodeSetPasswordActivity with request 124. When that screen returns RESULT_OK, this screen
 * returns RESULT_OK to its own caller. If it was opened with bind source 1, it also posts
 * CodeMessage(4149) on the event bus. A failed send reloads the captcha image, which loadData also
 * fetches.
 */
package com.pelnetro.jihai.activity.mine.security;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.GetSmsVerifyCodeEntity;
import com.pelnetro.jihai.entity.json.PhotoCodeEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.net.callback.BitmapCallback;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ValidationUtils;
import com.pelnetro.jihai.view.ClearableEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/** 绑定手机
 */
public class BindMobilePhoneActivity extends BaseFragmentActivity {
	
	ClearableEditText phoneInput;//手机号码
	private LinearLayout photoCodeLayout;//图片验证码输入布局 
	private ClearableEditText photoCodeInput;//图片验证码输入
	private ImageView photoCodeImage;//图片验证码
	Button nextButton;//下一步按钮
	/**
	 * Taken from the "bind_src" extra; 0 when started through start() or without extras, and only
	 * 1 triggers the event in onActivityResult.
	 */
	private int bindSource;//绑定手机的来源入口
	
	@Override
	protected void initParams() {
		// getExtras can return null; bindSource then keeps its default of 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bindSource = bundle.getInt("bind_src");
		}
	}
	
	@Override
	protected void restoreState(Bundle savedInstanceState) {
		setupTitleBarDefault(R.layout.mine_bind_mobile_phone_layout, CommonUtils.getString(R.string.title_bind_phonenum), null);
		phoneInput = (ClearableEditText) findViewById(R.id.edt_set_phonenum);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		photoCodeLayout = (LinearLayout) findViewById(R.id.linear_photo_code);
		photoCodeInput = (ClearableEditText) findViewById(R.id.edit_photo_code);
		photoCodeImage = (ImageView) findViewById(R.id.iv_photo_code);
		// Tapping the image fetches a fresh captcha.
		photoCodeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_left:
			finish();
			break;
		case R.id.iv_photo_code:
			loadPhotoCode();
			break;
		case R.id.btn_next://下一步
			String phone = phoneInput.getText().toString().trim();
			// The number is trimmed first; ValidationUtils decides validity and the click simply
			// returns when it fails.
			if (!ValidationUtils.isValidPhone(phone)) return;
			
			String photoCode = "";
            // isShown is true only when the row and all its ancestors are visible, so a hidden
            // captcha row sends an empty code.
            if (photoCodeLayout.isShown()) {
                photoCode = photoCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(photoCode)) {
                    CommonUtils.showToastFromRes(R.string.hint_photo_code);
                    return;
                }
            }
            sendSmsCode(phone, photoCode);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void loadData() {
		loadPhotoCode();
	}
	
	  /** 图形验证地址
     * @return String
     */
    private String captchaUrl() {
        // The same URL is used for the cookie lookup in sendSmsCode, so both refer to the cookies
        // stored for this address.
        return ApiUrls.join(ApiUrls.passportHost, "/captcha?scene=default");
    }
    
	/** 加载图片验证码 <br>
	 * @return void
	 */
    private void loadPhotoCode() {
    	String url = captchaUrl();
    	PhotoCodeEntity bean = new PhotoCodeEntity();
        // Passes null params, so no public parameters go with this request; the BitmapCallback
        // hands back a decoded image.
        new HttpRequest(url, tag, null, bean, 0)
        .build().execute(new BitmapCallback() {
        	@Override
			public void onBefore(Request request, int id) {
				showLoading();
			}
        	@Override
			public void onError(Call call, Exception e, int id) {
				CommonUtils.showToast("获取图片验证码失败");
			}
        	@Override
			public void onAfter(int id) {
				dismissLoading();
			}
			@Override
			public void onResponse(Bitmap obj, int id) {
				 // Guards against a view that is not yet bound.
				 if (photoCodeImage != null) photoCodeImage.setImageBitmap(obj);
			}
        });
    }
    
    /** 发送短信验证码<br>
    * @param phone 手机号码
    * @param photoCode 图片验证码
    * @return void
    */
   private void sendSmsCode(final String phone, final String photoCode) {
	   if (TextUtils.isEmpty(phone)) return;
	   GetSmsVerifyCodeEntity bean = new GetSmsVerifyCodeEntity();
	   // The entity builds the request parameters from the phone number and the "b" argument.
	   HashMap<String, String> params = bean.getParamMap(bean.createRequestParams(phone, "b"));
	   // Captcha data is added only when a code was typed; without one the request carries the
	   // phone parameters alone.
	   if (!TextUtils.isEmpty(photoCode)) {
		   params.put("code", photoCode);
		   // Reads the "cryptcode" cookie stored for the captcha URL and sends it with the typed
		   // code; skipped when no such cookie exists.
		   String cookies = HttpRequestManager.getCookieValue(captchaUrl(), "cryptcode");
		   if (!TextUtils.isEmpty(cookies)) {
			   params.put("cryptcode", cookies);
		   }
	   }
	   String url = ApiUrls.join(ApiUrls.passportHost, "/int/send");
		new HttpRequest(url, tag, params, bean, 0)
		.build().execute(new ResponseCallback2() {
			@Override
			public void onBefore(Request request, int id) {
				showLoading();
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				CommonUtils.showToast("验证码发送失败");
			}

			@Override
			public void onAfter(int id) {
				dismissLoading();
			}

			@Override
			public void onResponse(IEntity obj, int id) {
				GetSmsVerifyCodeEntity commitEntity = (GetSmsVerifyCodeEntity) obj;
				if (commitEntity != null) {
					int errno = commitEntity.getErrno();
					if (errno == 0) {// 成功
						// Request 124 brings the verification result back to this screen's
						// onActivityResult.
						VerifyCodeSetPasswordActivity.start(BindMobilePhoneActivity.this, 124, phone);
					} else {// 失败
						showToast(commitEntity.getErrmsg(),"验证码发送失败");
						// The shown captcha is replaced after any failed send, so a retry uses a
						// new image.
						loadPhotoCode();// 重新获取图形验证码
					}
				}
			}
		});
   }

	public static void start(Activity context, int reqCodeForResult) {
		// Source 0, so a successful bind never posts the event.
		startWithSource(context, reqCodeForResult, 0);
	}
   
	/**
	 * @param context
	 * @param reqCodeForResult
	 * @param bindSource 绑定来源
	 */
	public static void startWithSource(Activity context, int reqCodeForResult, int bindSource) {
		if (context != null) {
			Intent intent = new Intent(context, BindMobilePhoneActivity.class);
			intent.putExtra("bind_src", bindSource);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Started for a result so the caller, for example AccountSeurityActvity with 124, can
			// reload on RESULT_OK.
			context.startActivityForResult(intent, reqCodeForResult);
			
			//统计
			MobclickAgent.onEvent(context, "usr_bound_cellphoneno_current");
		}
	}
	
	public static void startFromFragment(Fragment context, int reqCodeForResult, int bindSource) {
		if (context != null) {
			Intent intent = new Intent(context.getContext(), BindMobilePhoneActivity.class);
			intent.putExtra("bind_src", bindSource);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The fragment's own startActivityForResult is used, so the result is delivered to
            // that fragment.
            context.startActivityForResult(intent, reqCodeForResult);
			
			//统计
			MobclickAgent.onEvent(context.getContext(), "usr_bound_cellphoneno_current");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		switch (requestCode) {
		case 124:// 绑定手机
			//来源为1时上报绑定成功
			if (resultCode == Activity.RESULT_OK) { 
				// Only bind source 1 posts CodeMessage(4149); other sources just return the
				// result.
				if(bindSource == 1) EventBusUtil.post( new CodeMessage(4149));
				// Passes success on to this screen's caller and closes it, ending the bind flow.
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
		// The base class sees every result, including cancelled ones that this switch ignores.
		super.onActivityResult(requestCode, resultCode, result);
	}
}
