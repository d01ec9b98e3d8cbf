/*
 * Runs the first registration step. The user must tick the protocol box and enter a valid phone
 * number; a click on Next then requests an SMS code from the passport /int/send endpoint. Reply
 * 100100 or 100104 reveals a captcha row and loads its image. Reply 0 opens SetPasswordActivity
 * with request 105. Reply 210 offers to log in with the number, and any other reply shows a
 * message. The photoCode field links onClick with sendSmsCode, and the captcha URL ties
 * refreshPhotoCode to the cryptcode cookie read while sending. When SetPasswordActivity returns
 * 502 or the login screen returns 501, this screen returns 501 and finishes.
 */
package com.pelnetro.jihai.activity.login;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.GetSmsVerifyCodeEntity;
import com.pelnetro.jihai.entity.json.PhotoCodeEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.net.callback.BitmapCallback;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.utils.ValidationUtils;
import com.pelnetro.jihai.view.ClearableEditText;

import java.util.HashMap;

public class MobileRegisterActivity extends BaseFragmentActivity {
	EditText phoneNumberInput;// 输入框
	/**
	 * Toggled by its own listener; Next shows the protocol hint and stops until it is checked.
	 */
	CheckedTextView protocolCheck; // 协议选择框
	LinearLayout codeLayout;
	ClearableEditText authCodeInput;
	ImageView photoCodeView;
	String photoCode; // 图形码
	/**
	 * Kept so a second 210 reply while the dialog is up does not open another one.
	 */
	private CustomDialog registeredDialog;
	@Override
	protected void initParams() {
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		setupTitleBarDefault(R.layout.register_mobile, CommonUtils.getString(R.string.mobile_register), null);
		phoneNumberInput = (EditText) findViewById(R.id.phone_number);
		TextView tipView = (TextView)findViewById(R.id.protocol_msg);
		// The protocol text comes from a string resource rendered as HTML, and clicks on it are
		// routed to onClick.
		TextFormatUtils.setHtmlTextFromRes(tipView, true, R.string.user_protocol);
		tipView.setOnClickListener(this);
		protocolCheck = (CheckedTextView) findViewById(R.id.check);
		protocolCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				protocolCheck.setChecked(!protocolCheck.isChecked());
			}
		});
		findViewById(R.id.next).setOnClickListener(this);
		codeLayout = (LinearLayout) findViewById(R.id.code_layout);
		authCodeInput = (ClearableEditText) findViewById(R.id.edt_authcode);
		photoCodeView = (ImageView) findViewById(R.id.iv_photocode);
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
		case R.id.next:
			if(protocolCheck.isChecked()){
				String number = phoneNumberInput.getText().toString();
				if (ValidationUtils.isValidPhone(number)) {
					// The captcha is required only after a 100100 or 100104 reply has made the row
					// visible.
					if(codeLayout.isShown()){
						photoCode = authCodeInput.getText().toString().trim();
						if(TextUtils.isEmpty(photoCode)){
							CommonUtils.showToastFromRes(R.string.hint_photo_code);
							return;
						}
					}
					sendSmsCode(number); // 发送短信验证码
				}
			}else {
				CommonUtils.showToastFromRes(R.string.protocol_hint);
			}
			break;
		default:
			 break;
		}
	}

	@Override
	protected void loadData() {

	}

	/**
	 * 发送短信验证码
	 */
	private void sendSmsCode(final String number) {
		GetSmsVerifyCodeEntity smsVerifyCodeEntity = new GetSmsVerifyCodeEntity();
		GetSmsVerifyCodeEntity.RequestParams createRequestParams = smsVerifyCodeEntity.createRequestParams(number, "r");
		HashMap<String, String> paramMap = smsVerifyCodeEntity.getParamMap(createRequestParams);
		// A captcha must go with the cryptcode cookie stored for the reg-scene captcha URL.
		// Without that cookie nothing is sent and nothing is shown.
		if(!TextUtils.isEmpty(photoCode)){
			paramMap.put("code", photoCode);
			String cryptCode = HttpRequestManager.getCookieValue(ApiUrls.join(ApiUrls.passportHost,"/captcha?scene=reg"),"cryptcode");
			if(TextUtils.isEmpty(cryptCode)){
				return;
			}
			paramMap.put("cryptcode", cryptCode);
		}
		String url = ApiUrls.join(ApiUrls.passportHost,"/int/send");
		new HttpRequest(url, tag, paramMap, smsVerifyCodeEntity, 0).build().execute(new ResponseCallback2() {
			@Override
			public void onBefore(Request response, int stateCode) {
				showLoading();
			}

			@Override
			public void onError(Call call, Exception exception, int stateCode) {
				CommonUtils.showToast("验证码发送失败");
			}

			@Override
			public void onAfter(int stateCode) {
				dismissLoading();
			}

			@Override
			public void onResponse(IEntity loginEntity, int stateCode) {
				// The instanceof test also rejects a null entity, in which case the response is
				// ignored.
				if (loginEntity instanceof GetSmsVerifyCodeEntity) {
					GetSmsVerifyCodeEntity entity = (GetSmsVerifyCodeEntity) loginEntity;
					int errno = entity.getErrno();
					String errmsg = entity.getErrmsg();
					switch (entity.getErrno()) {
					case 100100:
					case 100104:
						// 需要图形验证码
						if(!TextUtils.isEmpty(errmsg)){
							CommonUtils.showToast(errmsg);
						}
						codeLayout.setVisibility(View.VISIBLE);
						refreshPhotoCode();
						break;
					case 0: // 发送成功
						// SetPasswordActivity is started for request 105; its 502 result is what
						// completes registration in onActivityResult.
						SetPasswordActivity.start(MobileRegisterActivity.this, 105, number);
						break;
					default:
						// Any other errno lands here: 210 opens the login dialog, and the rest
						// show the server message or a generic failure toast.
						if(errno == 210){
							// 手机号已经被注册，弹出框
							showRegisteredDialog();
						}else {
							if(!TextUtils.isEmpty(errmsg)){
								CommonUtils.showToast(errmsg);
							}else {
								CommonUtils.showToast("验证码发送失败");
							}
						}
						break;
					}
				}
			}
		});
	}

	private void showRegisteredDialog() {
		if (registeredDialog == null || !registeredDialog.isShowing()) {
			registeredDialog = CustomDialog.newInstance(this);
			registeredDialog.setTitle(getResources().getString(R.string.app_name));
			registeredDialog.setMessage("该手机号已被注册，是否直接登录？");
			registeredDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Clears the current session first, then opens login for request 104. A
						// 501 from login closes this screen with 501.
						UserSession.getInstance().logout();
						dialog.dismiss();
						LoginActivity.startLoginForResult(MobileRegisterActivity.this, 104); // 登录界面
					} catch (Exception e) {
					}
				}
			});
			registeredDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					registeredDialog.dismiss();
				}
			});
			registeredDialog.show();
		}
	}

	public void refreshPhotoCode() {
		// This reg-scene URL is the one whose cryptcode cookie sendSmsCode reads, so the image
		// shown and the code sent belong to the same captcha.
		String url = ApiUrls.join(ApiUrls.passportHost,"/captcha?scene=reg");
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both completion paths become 501, so MainRegisterActivity treats registration and login
		// on request 103 alike.
		switch (requestCode) {
			case 105://设置密码结果回调
				if (resultCode == 502) {
					setResult(501);
					finish();
				}
				break;
			case 104://登录返回码
				if(resultCode == 501){
					setResult(501);
					finish();
				}
				break;

			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 手机号注册界面跳转并返回结果
	 */
	public static void startMobileRegisterForResult(Activity activity, int requestCode) {
		// A null caller is ignored. CLEAR_TOP with SINGLE_TOP reuses an instance already in the
		// task, and the result returns under requestCode.
		if (activity != null) {
			Intent it = new Intent(activity, MobileRegisterActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivityForResult(it, requestCode);
		}
	}


}
