/*
 * Second step of password recovery. It takes the phone number and SMS code from the intent extras,
 * lets the user type a new password and toggle its visibility, and posts all three to
 * /login/findpwd. When errno is 0, it replaces the stored login with the returned user, sets
 * RESULT_OK and finishes, which also closes FindPasswordActivity. Otherwise it shows the server's
 * message, or a fixed fallback when that message is empty.
 */
package com.pelnetro.jihai.activity.login;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.FindPwdEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ValidationUtils;
import com.pelnetro.jihai.view.ClearableEditText;
import com.pelnetro.jihai.view.IconTextView;

import java.util.HashMap;

public class FindPasswordActivityNext extends BaseFragmentActivity {
    
    /**
     * Extra keys written by start and read in initParams. Both are static but not final.
     */
    public static String EXTRA_MOBILE = "mobile_no";
    
    public static String EXTRA_VERIFY_CODE = "verify_code";

    private ClearableEditText passwordInput;
    
    private IconTextView showPasswordIcon;
    
    /**
     * Flipped on each tap of the eye icon and starts as false. Each tap changes both the icon and
     * the input's transformation method.
     */
    private boolean passwordVisible = false;
    
    private String mobile, verifyCode;
    
    @Override
    protected void initParams() {
        // Missing extras leave mobile or verifyCode null, and submitNewPassword then sends
        // nothing.
        Intent intent = getIntent();
        mobile = intent.getStringExtra(EXTRA_MOBILE);
        verifyCode = intent.getStringExtra(EXTRA_VERIFY_CODE);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
    	setupTitleBarDefault(R.layout.find_pwd_next, CommonUtils.getString(R.string.modify_password), null);
        passwordInput = (ClearableEditText) findViewById(R.id.password1);
        showPasswordIcon = (IconTextView) findViewById(R.id.pwd_show_state1);
        showPasswordIcon.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
	        case R.id.lly_left:
	            finish();
	            break;	        
	        case R.id.pwd_show_state1:
                // When the password is visible, the tap masks it with
                // PasswordTransformationMethod. When it is hidden, HideReturnsTransformationMethod
                // shows the plain text.
                if(passwordVisible) {
                    showPasswordIcon.setIconText(CommonUtils.getString(R.string.ic_pwd_hide));
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisible = false;
                }else {
                    showPasswordIcon.setIconText(CommonUtils.getString(R.string.ic_pwd_show));
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisible = true;
                }
                break;
	        case R.id.confirm:
	            String password = passwordInput.getText().toString().trim();
                // The password is trimmed before validation, so leading and trailing spaces are
                // never submitted.
                if (ValidationUtils.isValidPassword(password)) {                    
                    submitNewPassword(password);
                }
	            break;	            
        }
    }
    
    @Override
    protected void loadData() {
        
    }

    /**
     * Started for result, so the caller's onActivityResult gets this page's RESULT_OK.
     * FindPasswordActivity passes 107.
     */
    public static void start(Activity activity, int requestCode, String mobile, String verifyCode) {
            Intent intent = new Intent(activity, FindPasswordActivityNext.class);
            intent.putExtra(EXTRA_MOBILE, mobile);
            intent.putExtra(EXTRA_VERIFY_CODE, verifyCode);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword(String password) {
        // If any of the three values is empty, the method returns without a request or a message.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(password)) {
            FindPwdEntity entity = new FindPwdEntity();
            HashMap<String, String> paramMap = entity.getParamMap(entity.createRequestParams(mobile, verifyCode, password));
            String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/login/findpwd"});
            new HttpRequest(url, tag, paramMap, entity, 0).build().execute(new ResponseCallback2() {

                @Override
                public void onBefore(Request request, int flow) {
                    showLoading();
                }

                @Override
                public void onError(Call call, Exception e, int flow) {
                    CommonUtils.showToast("找回失败");
                }

                @Override
                public void onResponse(IEntity result, int flow) {
                    FindPwdEntity entity = (FindPwdEntity) result;
                    String msg = entity.getErrmsg();
                    if (entity.getErrno() == 0) {// 找回成功
                        User user = entity.getData();
                        // Logging out first clears any previous session before the user returned
                        // by the server is saved as the current login.
                        LoginManager.logout();
                        LoginManager.saveUser(user);

                        // The server's message is preferred, and the fixed text is used only when
                        // that message is empty.
                        if (!TextUtils.isEmpty(msg)) {
                            CommonUtils.showToast(msg);
                        } else {
                            CommonUtils.showToast("找回成功");
                        }
                        // FindPasswordActivity checks this RESULT_OK under request code 107 and
                        // finishes itself too.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            CommonUtils.showToast(msg);
                        } else {
                            CommonUtils.showToast("找回失败");
                        }
                    }
                }

                @Override
                public void onAfter(int flow) {
                    dismissLoading();
                }
            });
        }
    }
}
