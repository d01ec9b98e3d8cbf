/*
 * Runs the entry screen for WeChat login, phone registration and phone login. Registration and
 * login are started for result with request codes 103 and 104. When either returns 501, this
 * screen passes 501 on, binds the device to the user, refreshes the user info and posts
 * CodeMessage 4097. The WeChat path goes through ThirdPlatformLoginHelper: its onLoginSuccess sets
 * 501 and binds the device, and result codes other than 103 and 104 are forwarded to the helper.
 * bindDevice finishes the screen on every path. The is_can_exit extra decides whether back simply
 * closes the screen or asks to quit the app.
 */
package com.pelnetro.jihai.activity.login;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.GetUserInfoEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DeviceUtils;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.wxapi.ThirdPlatformLoginHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class MainRegisterActivity extends BaseFragmentActivity {
	private ThirdPlatformLoginHelper thirdPlatformLoginHelper;
	private CustomDialog exitDialog; //退出对话框
	/**
	 * Read from the is_can_exit extra and defaults to true. When false, back opens a quit-app
	 * dialog instead of closing this screen.
	 */
	private boolean canExit = true;
	@Override
	protected void initParams() {
		canExit = getIntent().getBooleanExtra("is_can_exit", true);
		// 微信登录授权
		thirdPlatformLoginHelper = new ThirdPlatformLoginHelper(MainRegisterActivity.this) {

			@Override
			public void onLoginSuccess() {
				MainRegisterActivity.this.setResult(501);
				CommonUtils.showToast("微信登录成功" );
				bindDevice();//绑定设备
			}
		};
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		setContentView(R.layout.register_main);
		findViewById(R.id.weixin_register).setOnClickListener(this);
		findViewById(R.id.mobile_register).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login:
			// Request codes 103 and 104 are handled in onActivityResult; any other code is
			// forwarded to the WeChat helper.
			LoginActivity.startLoginForResult(this, 104);
			MobclickAgent.onEvent(this, "user_login_main_mobile_register");
			break;
		case R.id.weixin_register:
			//微信登录授权
			thirdPlatformLoginHelper.authorize(SHARE_MEDIA.WEIXIN);
			MobclickAgent.onEvent(this, "user_login_main_wei_xin");
			break;
		case R.id.mobile_register:
			MobileRegisterActivity.startMobileRegisterForResult(this, 103);
			MobclickAgent.onEvent(this, "user_login_main_mobile_login");
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onDestroy() {
		// The helper is created in initParams, and its code receiver is released here before the
		// base class tears the activity down.
		if (thirdPlatformLoginHelper != null) {
			thirdPlatformLoginHelper.unregisterCodeReceiver();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if(canExit){
			super.onBackPressed();
		}else {
			// 显示退出对话框
			if (exitDialog == null || !exitDialog.isShowing()) {
				exitDialog = CustomDialog.newInstance(this);
				exitDialog.setTitle(getResources().getString(R.string.exit_hint));
				exitDialog.setMessage("确定退出即嗨？");
				exitDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
							// Confirm quits the whole application. Any exception from dismiss or
							// exit is caught and ignored.
							JiHaiApplication.exitApp();
						} catch (Exception e) {
						}
					}
				});
				exitDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitDialog.dismiss();
					}
				});
				exitDialog.show();
			}
		}
	}

	/**
	 * 设备与用户id绑定
	 */
	private void bindDevice() {
		// Every branch ends in finish(). It happens at once when there is no logged-in user or
		// uid, and otherwise from the request callbacks, so calling this always closes the screen.
		BaseEntity baseEntity = new BaseEntity();
		HashMap<String, String> publicParams = BaseEntity.createPublicParams();
		if(!UserSession.isLoggedIn()){
			finish();
		}else {
			User user = UserSession.getInstance().getUser();
			if(user == null){
				finish();
			}else {
				String uid = user.getUid();
				if(TextUtils.isEmpty(uid)){
					finish();
					return;
				}
				String device = DeviceUtils.getDeviceId();
				publicParams.put("device", device);
				publicParams.put("uid",  uid);
				String t = "" + System.currentTimeMillis();
				publicParams.put("t", t);
				// The sign is the md5 of ApiUrls.signParams over device, t and uid; t is the
				// current time in milliseconds as a decimal string.
				publicParams.put("sign", TextFormatUtils.md5Encode(ApiUrls.signParams(device, t, uid)) );
				String url = ApiUrls.join(ApiUrls.oddsHost,"/api/andDeviceUser");
				new HttpRequest(url, tag, publicParams, baseEntity, 0).build().execute(new ResponseCallback2() {

					@Override
					public void onBefore(Request response, int stateCode) {
					}

					@Override
					public void onError(Call call, Exception exception, int stateCode) {
						finish();
					}

					@Override
					public void onAfter(int stateCode) {
						// onAfter also finishes, so the screen closes whatever the response was.
						finish();
					}

					@Override
					public void onResponse(IEntity loginEntity, int stateCode) {
						BaseEntity entity = (BaseEntity) loginEntity;
						if(entity == null){
							finish();
						}else {
							int errno = entity.getErrno();
							// Success is only logged, and result 501 was already set by the caller
							// of this method.
							if(errno == 0){
								LogUtil.error("用户id与设备绑定成功");
							}
							finish();
						}

					}
				});
			}
		}

	}

	/**
	 * 刷新用户信息
	 */
	private void refreshUserInfo() {
		// Replaces the session user only when errno is 0 and data is present. Failures and error
		// responses are ignored.
		if(UserSession.isLoggedIn()){
			HashMap<String, String> publicParams =BaseEntity.createPublicParams();
			String url = ApiUrls.join(ApiUrls.passportHost,"/user/info");
			final GetUserInfoEntity entity = new GetUserInfoEntity();
			new HttpRequest(url, tag, publicParams, entity, 0).build().execute(new ResponseCallback2() {
				@Override
				public void onResponse(IEntity loginEntity, int stateCode) {
					GetUserInfoEntity entity = (GetUserInfoEntity) loginEntity;
					if(entity != null && entity.getErrno() == 0 && entity.getData() != null){
						UserSession.getInstance().setUser(entity.getData());
					}
				}
				@Override
				public void onError(Call call, Exception exception, int stateCode) {}
			});
		}
	}

	/**
	 * 主登录界面跳转
	 */
	public static void startMainRegister(Activity activity) {
		// Each launcher ignores a null caller, reuses an existing instance through CLEAR_TOP and
		// SINGLE_TOP, and logs the user_login_main event.
		if (activity != null) {
			Intent it = new Intent(activity, MainRegisterActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(it);
			MobclickAgent.onEvent(activity, "user_login_main");
		}
	}
	/**
	 * 主登录界面跳转并返回结果
	 */
	public static void startMainRegisterForResult(Activity activity, int requestCode) {
		if (activity != null) {
			Intent it = new Intent(activity, MainRegisterActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivityForResult(it, requestCode);
			MobclickAgent.onEvent(activity, "user_login_main");
		}
	}

	/**
	 * 主登录界面跳转并返回结果
	 */
	public static void startMainRegisterFromFragment(Fragment fragment, int requestCode) {
		if (fragment != null) {
			// The result goes to the fragment's onActivityResult. getActivity() supplies the
			// context, so the fragment must be attached.
			Intent it = new Intent(fragment.getActivity(), MainRegisterActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.startActivityForResult(it, requestCode);
			MobclickAgent.onEvent(fragment.getActivity(), "user_login_main");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 103://手机号注册结果回调
			case 104://登录结果回调
				// Registration and login both return 501 on success. This screen forwards 501 and
				// binds the device, which finishes it. It also refreshes user info and posts
				// CodeMessage 4097 on the event bus.
				if(resultCode == 501){
					setResult(501);
					bindDevice();
					refreshUserInfo();
					EventBusUtil.post(new CodeMessage(4097));
				}
				break;

			default:
				// Other request codes go to the helper so it can handle results from its own
				// authorization flow.
				thirdPlatformLoginHelper.onActivityResult(requestCode, resultCode, data);
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
