/*
 * Shows which sign-in methods are linked to the account: phone, WeChat, QQ and microblog. It reads
 * them from LoginManager's User, refreshed by fetching /user/info. loadData, a successful
 * third-party authorization and a RESULT_OK from the phone-binding flow (request 124) all call
 * loadUserInfo, which stores the returned User and redraws through refreshBindStatus. The
 * hasMobile and mobile fields are set during that redraw. They decide whether the phone row and
 * the password row open phone changing, password changing or phone binding.
 */
package com.pelnetro.jihai.activity.mine.security;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.GetUserInfoEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.wxapi.ThirdPlatformLoginHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * 账户安全
 * 
 */
public class AccountSeurityActvity extends BaseFragmentActivity {
	
	LinearLayout bindPhoneStatusLayout;//手机绑定状态栏
	LinearLayout changePasswordLayout;//修改密码栏
    TextView wechatNicknameView;// 微信昵称
    TextView qqNicknameView;// qq昵称
    TextView microBlogNicknameView;// 微博昵称
    TextView bindPhoneStatusView;// 绑定手机
    Button bindWechatButton;// 绑定微信
    Button bindQqButton;// 绑定qq
    Button bindMicroBlogButton;// 绑定微博
    /**
     * Stays false until refreshBindStatus has run, so clicks before the first successful load lead
     * to phone binding.
     */
    boolean hasMobile;
    /**
     * Cached for the phone row click, which passes it to PhoneNumberActivity when changing the
     * number.
     */
    String mobile;

    /**
     * Drives third-party authorization; created in initParams, fed results from onActivityResult
     * and released in onDestroy.
     */
    private ThirdPlatformLoginHelper loginHelper;

    @Override
    protected void initParams() {
        // The anonymous subclass overrides onLoginSuccess to reload the profile, so the newly
        // bound account replaces its bind button.
        loginHelper = new ThirdPlatformLoginHelper(this) {
            @Override
            public void onLoginSuccess() {
                CommonUtils.showToast("绑定 成功");
                // loadUserInfo does nothing if the stored cookie is empty.
                loadUserInfo(LoginManager.getInstance().getCookie());
            }
        };
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.mine_account_seurity_layout, CommonUtils.getString(R.string.title_account_seurity), null);
        bindPhoneStatusLayout = (LinearLayout) findViewById(R.id.bind_phone_status_layout);
        changePasswordLayout = (LinearLayout) findViewById(R.id.change_password_layout);
        wechatNicknameView = (TextView) findViewById(R.id.tv_wechat_nickname);
        qqNicknameView = (TextView) findViewById(R.id.tv_qq_nickname);
        microBlogNicknameView = (TextView) findViewById(R.id.tv_micro_blog_nickname);
        bindPhoneStatusView = (TextView) findViewById(R.id.tv_bind_phone_status);
        bindWechatButton = (Button) findViewById(R.id.bt_bind_wechat);
        bindQqButton = (Button) findViewById(R.id.bt_bind_qq);
        bindMicroBlogButton = (Button) findViewById(R.id.bt_bind_micro_blog);
        
        // The QQ and microblog buttons get this listener too; onClick has no case for their ids,
        // so the switch takes no action for them.
        bindPhoneStatusLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        bindWechatButton.setOnClickListener(this);
        bindQqButton.setOnClickListener(this);
        bindMicroBlogButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.bind_phone_status_layout:
            	// Chooses between changing an existing number and binding a first one, using the
            	// state from the last refreshBindStatus.
            	if (hasMobile) {//更换手机号
					PhoneNumberActivity.start(this, mobile);
				} else {//绑定手机号
					// Request 124 matches the onActivityResult case that reloads user info after a
					// successful bind.
					BindMobilePhoneActivity.start(this, 124);
				}
            	break;
            case R.id.bt_bind_wechat:// 绑定微信
            	// The authorization result returns through onActivityResult's default branch to
            	// loginHelper; on success onLoginSuccess reloads the profile.
            	loginHelper.authorizeWithMode(SHARE_MEDIA.WEIXIN, 1);
            	break;
            case R.id.change_password_layout://设置密码
            	if (hasMobile) {
            		// Records the analytics event before opening the password screen.
            		MobclickAgent.onEvent(this, "usr_password_manager_current");//统计
            		// Request 125: if that screen returns 507, onActivityResult closes this screen
            		// as well.
            		ChangePasswordActivity.start(this, 125);
				} else {
					// Without a phone number, setting a password first goes through phone binding
					// with the same request 124.
					BindMobilePhoneActivity.start(this, 124);
				}
            	break;
        }
    }

    @Override
    protected void loadData() {
    	loadUserInfo(LoginManager.getInstance().getCookie());
    }

    private void refreshBindStatus() {
        User user = LoginManager.getInstance().getUser();
        // With no cached user the views keep whatever they last showed.
        if (user == null) return;
        
        /**绑定手机**/
        mobile = user.getMobile();
        // Both null and "" count as unbound; in that case hasMobile is false and mobile keeps that
        // null or empty value.
        if(mobile == null || mobile.equals("")){//未绑定手机
        	bindPhoneStatusView.setText("未设置");
    		hasMobile = false;
        }else{//已绑定手机
        	bindPhoneStatusView.setText(user.getMobile());
        	hasMobile = true;
        }
        
        /**微信**/
        if(user.getWx() != null){
        	//昵称为空或为null，显示绑定按钮，否则显示昵称
            if(user.getWx().getNickname() == null || user.getWx().getNickname().equals("")) {
                // A null or empty nickname shows the bind button, otherwise the nickname replaces
                // it; when getWx() is null neither view is touched and the layout's defaults
                // remain.
                wechatNicknameView.setVisibility(View.GONE);
                bindWechatButton.setVisibility(View.VISIBLE);
            }else{
                wechatNicknameView.setVisibility(View.VISIBLE);
                bindWechatButton.setVisibility(View.GONE);
                wechatNicknameView.setText(user.getWx().getNickname());
            }
        }
        
        /**微博**/
        if(user.getWb() != null){
        	//昵称为空或为null，显示绑定按钮，否则显示昵称
        	if(user.getWb().getNickname() == null || user.getWb().getNickname().equals("")) {
        		// Same rule as WeChat: the button shows for a missing nickname, the nickname shows
        		// otherwise, and a null getWb() leaves both views as they are.
        		microBlogNicknameView.setVisibility(View.GONE);
        		bindMicroBlogButton.setVisibility(View.VISIBLE);
            }else{
            	microBlogNicknameView.setVisibility(View.VISIBLE);
            	bindMicroBlogButton.setVisibility(View.GONE);
            	microBlogNicknameView.setText(user.getWb().getNickname());
            }
        }
        
        /**QQ**/
        if(user.getQq() != null){
        	if (user.getQq().getNickname() == null || user.getQq().getNickname().equals(""))  {
        		// Same rule for QQ; a null getQq() leaves the layout's defaults in place.
        		qqNicknameView.setVisibility(View.GONE);
        		bindQqButton.setVisibility(View.VISIBLE);
			} else {
				qqNicknameView.setVisibility(View.VISIBLE);
				bindQqButton.setVisibility(View.GONE);
				qqNicknameView.setText(user.getQq().getNickname());
			}
        }
    }
    
	@Override
	protected void onDestroy() {
		// Releases the helper's receiver before the base class tears the activity down; the null
		// check covers a destroy that happens before initParams ran.
		if (loginHelper != null) loginHelper.unregisterCodeReceiver();
		super.onDestroy();
	}
	
	/** 获取个人信息
	 * @param cookie 用户标识
	 * @return void
	 */
	private void loadUserInfo(final String cookie) {
		// Skips the request when the cookie is empty; the cookie is not added to the parameters
		// here.
		if (TextUtils.isEmpty(cookie)) return;
		GetUserInfoEntity bean = new GetUserInfoEntity();
		HashMap<String, String> params = BaseEntity.createPublicParams();
		String url = ApiUrls.join(ApiUrls.passportHost, "/user/info");
		new HttpRequest(url, tag, params, bean, 0)
		.build().execute(new ResponseCallback2() {
			@Override
			public void onBefore(Request request, int id) {
				showLoading();
			}
			@Override
			public void onAfter(int id) {
				dismissLoading();
			}
			@Override
			public void onResponse(IEntity obj, int id) {
				GetUserInfoEntity commitEntity = (GetUserInfoEntity) obj;
				String errmsg = commitEntity.getErrmsg();
				int errno = commitEntity.getErrno();
				if (errno == 0) {// 成功
					User user = commitEntity.getData();
					if (user != null) {
						// Replaces the shared user first, because refreshBindStatus reads from
						// LoginManager and not from this response object.
						LoginManager.getInstance().setUser(user);
						refreshBindStatus();
					}
				} else {// 失败
					// On errno other than 0 the views are not redrawn; the server message or a
					// default is shown.
					if (!TextUtils.isEmpty(errmsg)) {
						CommonUtils.showToast(errmsg);
					} else {
						CommonUtils.showToast("获取个人信息失败");
					}
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {}
		});
	}
	
	public static void start(Activity context) {
		if (context != null) {
			Intent intent = new Intent(context, AccountSeurityActvity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
			
			// The analytics event is sent only when the screen was actually started, because it
			// sits inside the null-context check.
			MobclickAgent.onEvent(context, "usr_account_safe_current");//统计
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
			case 124:// 绑定／更换手机号
				// Only RESULT_OK triggers a reload; a cancelled bind leaves the old state in
				// place.
				if (resultCode == Activity.RESULT_OK) { 
					//重新加载
					loadUserInfo(LoginManager.getInstance().getCookie());
				}
				break;
			case 125:// 设置登录密码
				// Result 507 from the password screen closes this screen too.
				if(resultCode == 507){
					finish();
				}
				break;
			default:
				// Any other request code is treated as a third-party authorization result and
				// passed to loginHelper.
				loginHelper.onActivityResult(requestCode, resultCode, intent);
				break;
			}
        // The base class receives every result after the switch, whichever branch ran.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
