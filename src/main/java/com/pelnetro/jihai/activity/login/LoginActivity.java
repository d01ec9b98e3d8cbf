/*
 * Runs the phone-and-password login screen. A click on the login button validates the number and
 * password and, if the captcha row is showing, the captcha text. It then posts them to the
 * passport /login endpoint. On errno 0 the returned user is saved in UserSession, result 501 is
 * set and the screen closes. On errno 100100 the captcha row is shown and a captcha image is
 * loaded. On other errors a message is shown and the image is reloaded. The photoCode field links
 * onClick and login(): onClick fills it and login() sends it along with a cryptcode cookie.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.LoginEntity;
import com.pelnetro.jihai.entity.json.PhotoCodeEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.net.callback.BitmapCallback;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ValidationUtils;
import com.pelnetro.jihai.view.ClearableEditText;

import java.util.HashMap;

public class LoginActivity extends BaseFragmentActivity{
	ClearableEditText mobileNumberInput, passwordInput;// 输入框
	LinearLayout codeLayout;
	ClearableEditText authCodeInput;
	ImageView photoCodeView;
	/**
	 * Captcha text read in onClick while the captcha row is visible; login() only sends a captcha
	 * when this is non-empty.
	 */
	String photoCode; // 图形码

	@Override
	protected void initParams() {
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		// Must run before the findViewById calls below, since they look up views of R.layout.login
		// placed by this call.
		setupTitleBarDefault(R.layout.login, CommonUtils.getString(R.string.login), null);
		mobileNumberInput = (ClearableEditText) findViewById(R.id.mobile_no);
		passwordInput = (ClearableEditText) findViewById(R.id.password);
		codeLayout = (LinearLayout) findViewById(R.id.code_layout);
		authCodeInput = (ClearableEditText) findViewById(R.id.edt_authcode);
		photoCodeView = (ImageView) findViewById(R.id.iv_photocode);
		// The activity is the click listener for these views, and onClick dispatches on the view
		// id.
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.find_pwd).setOnClickListener(this);
		photoCodeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_left:
			finish();
			break;
		case R.id.iv_photocode:
			refreshPhotoCode();
			break;
		case R.id.login:
			String mobile = mobileNumberInput.getText().toString().trim();
			if(ValidationUtils.isValidPhone(mobile)){
				String password = passwordInput.getText().toString().trim();
				if(ValidationUtils.isValidPassword(password)){
					// A captcha is required only after a 100100 reply has made the row visible;
					// before that, photoCode is never read here.
					if(codeLayout.isShown()){
						photoCode = authCodeInput.getText().toString().trim();
						if(TextUtils.isEmpty(photoCode)){
							CommonUtils.showToastFromRes(R.string.hint_photo_code);
							return;
						}
					}
					login(mobile, password); // 登录
				}
			}
			break;
		case R.id.find_pwd:
			FindPasswordActivity.start(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadData() {

	}

	/**
	 * 登录
	 * @param mobile
	 * @param password
	 */
	private void login(String mobile, String password) {
		if(!TextUtils.isEmpty(mobile)){
			LoginEntity entity = new LoginEntity();
			LoginEntity.RequestParams params;
			params = entity.createRequestParams(mobile, password);
			HashMap<String, String> paramMap = entity.getParamMap(params);
			// With a captcha, the request also needs the cryptcode cookie stored for the captcha
			// URL. If that cookie is absent, the method returns with no request and no toast.
			if(!TextUtils.isEmpty(photoCode)){
				paramMap.put("code", photoCode);
				String cryptCode = HttpRequestManager.getCookieValue(ApiUrls.join(ApiUrls.passportHost,"/captcha?scene=modpwd"),"cryptcode");
				if(TextUtils.isEmpty(cryptCode)){
					return;
				}
				paramMap.put("cryptcode", cryptCode);
			}
			String url = ApiUrls.join(ApiUrls.passportHost,"/login");
			// onBefore and onAfter wrap the request in the loading indicator; onError does
			// nothing, so a network failure shows no message.
			new HttpRequest(url, tag, paramMap, entity, 0).build().execute(new ResponseCallback2() {
				@Override
				public void onBefore(Request response, int stateCode) {
					showLoading();
				}
				
				@Override
				public void onError(Call call, Exception exception, int stateCode) {
				}
				@Override
				public void onAfter(int stateCode) {
					dismissLoading();
				}
				@Override
				public void onResponse(IEntity loginEntity, int stateCode) {
					LoginEntity entity = (LoginEntity) loginEntity;
					String msg = entity.getErrmsg();
					int errno = entity.getErrno();
					// errno 0 stores the user in the session and returns 501, which
					// MainRegisterActivity checks for on request 104.
					if(errno == 0){
						User user = entity.getData();
						UserSession.getInstance().saveUser(user);// 保存用户信息
						CommonUtils.showToast("登录成功" );
						setResult(501);
						finish();
					}else if(errno == 100100){
						if(!TextUtils.isEmpty(msg)){
							CommonUtils.showToast(msg);
						}
						codeLayout.setVisibility(View.VISIBLE);
						refreshPhotoCode();
					}else {
						if(!TextUtils.isEmpty(msg)){
							CommonUtils.showToast(msg);
						}else {
							CommonUtils.showToast("登录失败");
						}
						// Any other failure also reloads the image, even while the captcha row is
						// still hidden.
						refreshPhotoCode();
					}
				}
			});
		}
	}

	/**
	 * Downloads the login-scene captcha as a Bitmap into photoCodeView; it runs on an image tap
	 * and after failed logins.
	 */
	public void refreshPhotoCode() {
		String url = ApiUrls.join(ApiUrls.passportHost,"/captcha?scene=login");
		final PhotoCodeEntity entity = new PhotoCodeEntity();
		new HttpRequest(url, tag, null, entity, 0).build().execute(new BitmapCallback() {

			@Override
			public void onBefore(Request response, int stateCode) {
				showLoading();
			}

			@Override
			public void onResponse(Bitmap bm, int stateCode) {
				photoCodeView.setImageBitmap(bm);
			}

			@Override
			public void onError(Call call, Exception exception, int stateCode) {
				CommonUtils.showToast("获取图片验证码失败");
			}
			@Override
			public void onAfter(int stateCode) {
				dismissLoading();
			}
		});
	}


	/**
	 * 登录跳转
	 */
	public static void startLogin(Activity activity) {
		// CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and closes the
		// activities above it, instead of stacking a new one. A null caller is ignored.
		if (activity != null) {
			Intent it = new Intent(activity, LoginActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(it);
		}
	}
	/**
	 * 登录并返回结果跳转
	 */
	public static void startLoginForResult(Activity activity, int requestCode) {
		// Same flags, but the caller's onActivityResult receives requestCode, with 501 after a
		// successful login.
		if (activity != null) {
			Intent it = new Intent(activity, LoginActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivityForResult(it, requestCode);
		}
	}
}
