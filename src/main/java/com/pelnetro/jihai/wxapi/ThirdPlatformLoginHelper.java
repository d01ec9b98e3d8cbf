/*
 * Runs third-party login through the share library and WeChat. authorize configures a platform and
 * starts OAuth, whose result goes from platformInfoListener to authListener. For WeChat,
 * WXEntryActivity broadcasts the code within the app, WxCodeReceiver passes it to
 * requestWeixinLogin, and loginMode decides whether the passport server logs in or binds. On
 * success the user is saved in UserSession and the subclass's onLoginSuccess runs. The constructor
 * registers the code receiver, and unregisterCodeReceiver undoes that; onActivityResult depends on
 * authorize having set shareApi first.
 */
package com.pelnetro.jihai.wxapi;

import okhttp3.Call;
import okhttp3.Request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.dialog.CustomProgressDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.LoginWeiXinEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.entity.json.WeiXinUserInfoEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.LogUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录辅助类
 */
public abstract class ThirdPlatformLoginHelper {
    private BaseFragmentActivity activity;
    private UMShareAPI shareApi;
    private WxCodeReceiver codeReceiver;
    /** 登陆模式：0：登陆模式；1：绑定模式 */
    private int loginMode = 0;
    /** 微信登录的提示语 */
    private String loginSuccessMessage = "登录成功";

    public ThirdPlatformLoginHelper(BaseFragmentActivity activity) {
        this.activity = activity;
        // With a null activity no receiver is registered and codeReceiver stays null.
        if (this.activity != null) {
            this.codeReceiver = new WxCodeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.pelnetro.jihai.weixin.code.action");
            // From Android 13 a receiver must declare whether it is exported.
            // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app, which fits
            // WXEntryActivity setting its own package on the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.activity.registerReceiver(codeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.activity.registerReceiver(codeReceiver, filter);
            }
        }
    }

    /**
     * The activity must be non-null and the receiver still registered, or Android throws
     * IllegalArgumentException. The success path of fetchWeixinUserInfo also unregisters the same
     * receiver.
     */
    public void unregisterCodeReceiver() {
        this.activity.unregisterReceiver(codeReceiver);
    }
    /**
     * 用户发送登陆操作的广播
     */
    public class WxReceiver extends BroadcastReceiver {
        /**
         * Must be set before a broadcast arrives, because onReceive calls fetchWeixinUserInfo on
         * it with the access_token and open_id extras.
         */
        ThirdPlatformLoginHelper helper;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.pelnetro.jihai.weixin.auth.action".equals(action)) {
                String access_token = intent.getStringExtra("access_token");
                String openId = intent.getStringExtra("open_id");
                helper.fetchWeixinUserInfo(access_token, openId);
            }
        }
    }

    /**
     * 用户发送登陆操作的广播
     */
    public class WxCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.pelnetro.jihai.weixin.code.action".equals(action)) {
                LogUtil.error("微信注册、绑定 onReceive");
                String code = intent.getStringExtra("wx_code");
                // The code is sent with type "wx". The loginMode in force when the broadcast
                // arrives, not when authorize ran, picks between bind and login.
                requestWeixinLogin(code, "wx");
            }
        }
    }

    /**
     * Receives the profile requested by platformInfoListener. An error toasts the throwable's
     * text, and a cancel toasts a cancel message.
     */
    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            CommonUtils.showToast(t.toString());
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                LogUtil.debug(data.toString());
                if (platform == SHARE_MEDIA.QQ) {
                    String openid = data.get("openid");
                    String province = data.get("province");
                    String city = data.get("city");
                    String gender = data.get("gender");
                    String screenName = data.get("screen_name");
                    String imageUrl = data.get("profile_image_url");
                    if ("男".equals(data.get("gender"))) {
                    }
                } else if (platform == SHARE_MEDIA.SINA) {

                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            CommonUtils.showToast("登录取消");
        }
    };

    /**
     * Second step of authorize: once OAuth verification completes, it asks the same shareApi for
     * the platform profile and routes the result to authListener. Errors and cancels here do
     * nothing.
     */
    private UMAuthListener platformInfoListener = new UMAuthListener() {
        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            shareApi.getPlatformInfo(activity, platform, authListener);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {

        }
    };

    /**
     * Platforms other than WEIXIN, QQ and SINA skip key setup but still go through OAuth
     * verification.
     */
    public void authorize(SHARE_MEDIA platform) {

        Config.dialog = new CustomProgressDialog(activity);// 设置加载dialog

        switch (platform) {
            case WEIXIN:
                PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
                break;
            case QQ:
                PlatformConfig.setQQZone(" ", " ");
                break;
            case SINA:
                PlatformConfig.setSinaWeibo(" ", " ");
                break;
        }

        // shareApi is assigned only here, so onActivityResult must not be called before authorize.
        shareApi = UMShareAPI.get(activity);
        shareApi.doOauthVerify(activity, platform, platformInfoListener);

    }

    /**
     * 认证授权（带有模式）
     *
     * @param platform 登录平台
     * @param mode     0：登录模式；1：绑定模式
     */
    public void authorizeWithMode(SHARE_MEDIA platform, int mode) {
        // The mode is stored before authorizing because requestWeixinLogin reads it later, when
        // the code broadcast comes in.
        this.loginMode = mode;
        authorize(platform);
    }


    /**
     * Adds the code, type and request source to the shared public parameters and posts them to the
     * passport host. It also sets loginSuccessMessage, which the success toast reads.
     */
    private void requestWeixinLogin(String code, String type) {
        final LoginWeiXinEntity entity = new LoginWeiXinEntity();
        HashMap<String, String> map = BaseEntity.createPublicParams();
        map.put("code", code);
        map.put("type", type);
        map.put("src", LoginWeiXinEntity.getRequestSrc());

        // 判断是否是绑定,若是则将登录成功 文字  替换成 绑定成功
        String requestUrl;
        if (loginMode == 1) {
            loginSuccessMessage = "绑定成功";
            requestUrl = ApiUrls.join(new String[]{ApiUrls.passportHost, "/oauth/bind"});
        } else {
            loginSuccessMessage = "登录成功";
            requestUrl = ApiUrls.join(new String[]{ApiUrls.passportHost, "/oauth/login"});
        }

        // onStart shows the activity's loading view and onFinish hides it. The result goes to
        // onResponse, and a network failure goes to onError.
        new HttpRequest(requestUrl, activity.getTag(), map, entity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onStart(Request response, int requestId) {
                activity.showLoading();
            }

            @Override
            public void onResponse(IEntity entity, int requestId) {
                LoginWeiXinEntity result = (LoginWeiXinEntity) entity;
                String errorMsg = result.getErrmsg();
                // Only errno 0 counts as success. The user is saved only when data is non-null,
                // but onLoginSuccess runs either way.
                if (result.getErrno() == 0) {
                    // 登录成功，显示提示语，并更新用户数据
                    CommonUtils.showToast(loginSuccessMessage);
                    LoginWeiXinEntity.UserInfo data = result.getData();
                    if (data != null) {
                        User user = convertToUser(data);
                        UserSession.getInstance().saveUser(user);
                    }
                    onLoginSuccess();
                } else {
                    // The server's errmsg is shown when present; otherwise a generic failure text
                    // is shown.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        CommonUtils.showToast(errorMsg);
                    } else {
                        CommonUtils.showToast("登录失败");
                    }
                }
            }

            @Override
            public void onFinish(int requestId) {
                activity.dismissLoading();
            }

            // Network failures show a generic failure text.
            @Override
            public void onError(Call call, Exception e, int requestId) {
                CommonUtils.showToast("登录失败");
            }
        });
    }

    // 将微信登录接口返回的数据 UserInfo 转换到 User对象
    public User convertToUser(LoginWeiXinEntity.UserInfo result1) {
        // Copies the server fields one by one. logintime becomes lastlogintime, and the level is
        // turned into text, so a level of 3 is stored as "3".
        User user = new User();
        user.setUid(result1.getUid());
        user.setNickname(result1.getNickname());
        user.setAvatar(result1.getAvatar());
        user.setRegtime(result1.getRegtime());
        user.setUsertype(result1.getUsertype());
        user.setSex(result1.getSex());
        user.setLastlogintime(result1.getLogintime());
        user.setSrc(result1.getSrc());
        user.setIntro(result1.getIntro());
        user.setLevel(result1.getLevel() + "");
        user.setJH(result1.getJH());
        return user;
    }

    /**
     * Calls the WeChat userinfo endpoint with the access token and open id. Only avatar, nickname
     * and sex are filled into the saved User, with sex turned into text, so 1 becomes "1".
     */
    private void fetchWeixinUserInfo(String token, String openId) {
        final WeiXinUserInfoEntity entity = new WeiXinUserInfoEntity();
        HashMap<String, String> httpParams = entity.getParamMap(entity.createRequestParams(token, openId));
        String requestUrl = "https://api.weixin.qq.com/sns/userinfo";
        new HttpRequest(requestUrl, activity.getTag(), httpParams, entity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onStart(Request response, int requestId) {
                activity.showLoading();
            }

            @Override
            public void onResponse(IEntity entity, int requestId) {
                WeiXinUserInfoEntity result = (WeiXinUserInfoEntity) entity;
                User user = new User();
                user.setAvatar(result.headimgurl);
                user.setNickname(result.nickname);
                user.setSex(result.sex + "");
                UserSession.saveUser(user);
                onLoginSuccess();
                CommonUtils.showToast("微信登录成功");
                // The code receiver is unregistered after this success, so a later call to
                // unregisterCodeReceiver would throw.
                if (activity != null) {
                    activity.unregisterReceiver(codeReceiver);
                }
            }

            @Override
            public void onFinish(int requestId) {
                activity.dismissLoading();
            }

            // Failures of this request show nothing to the user.
            @Override
            public void onError(Call call, Exception e, int requestId) {
            }
        });
    }

    public abstract void onLoginSuccess();

    /**
     * Passes the result to shareApi, so it needs authorize to have run in this helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}
