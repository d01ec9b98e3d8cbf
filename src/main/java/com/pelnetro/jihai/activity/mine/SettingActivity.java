/*
 * Shows a settings screen that adapts to the login state. restoreState looks up each row, sends
 * its clicks to onClick, and shows or hides the account, push and logout rows with their divider
 * lines depending on LoginManager.isLoggedIn. onResume rewrites the security label each time the
 * screen comes forward, using the current user's mobile number. onClick dispatches by view id to
 * other screens, the share screen, Umeng analytics events, or the logout confirmation kept in
 * exitDialog, whose confirm button logs out and closes the screen.
 */
package com.pelnetro.jihai.activity.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.mine.security.AccountSeurityActvity;
import com.pelnetro.jihai.activity.share.UmengShareActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置
 */
public class SettingActivity extends BaseFragmentActivity {

    /**
     * The rows and divider lines are kept as fields so that restoreState can switch their
     * visibility after it looks them up.
     */
    LinearLayout accountSafetyLayout;   //账号与安全
    LinearLayout pushSetLayout;         //推送设置
    LinearLayout feedbackLayout;        //意见反馈
    Button exitLoginButton;             //退出登录
    View lineAccountSafety;             //账号与安全分割线
    View linePushSet;                   //推送设置分割线
    View lineAboutJihai;                //关于极嗨分割线
    View lineExitLogin;                 //退出登录分割线

    /**
     * onResume fills this with a protected or unprotected label. It is also clickable and opens
     * the same account security screen as its row.
     */
    private TextView safetyStateText; //安全状态

    /**
     * Holds the most recent logout dialog so showExitDialog can check whether one is still on
     * screen; it is null before the first logout tap.
     */
    private CustomDialog exitDialog;

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle bundle) {

        setupTitleBarDefault(R.layout.setting, CommonUtils.getString(R.string.setting), null);

        // onResume writes to this field, so it depends on this lookup having already run.
        safetyStateText = (TextView) findViewById(R.id.safety_state);
        safetyStateText.setOnClickListener(this);

        //账号安全
        accountSafetyLayout = (LinearLayout) findViewById(R.id.account_safety);
        accountSafetyLayout.setOnClickListener(this);

        //推送设置
        pushSetLayout = (LinearLayout) findViewById(R.id.push_set);
        pushSetLayout.setOnClickListener(this);

        //通用
        findViewById(R.id.general).setOnClickListener(this);

        //邀请好友
        findViewById(R.id.invite_friends).setOnClickListener(this);

        //关于极嗨
        findViewById(R.id.about_jihai).setOnClickListener(this);

        //意见反馈
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback);
        feedbackLayout.setOnClickListener(this);

        //退出登录
        exitLoginButton = (Button) findViewById(R.id.exit_login);
        exitLoginButton.setOnClickListener(this);

        lineAccountSafety = findViewById(R.id.line_account_safety);
        linePushSet = findViewById(R.id.line_push_set);
        lineAboutJihai = findViewById(R.id.line_about_jihai);
        lineExitLogin = findViewById(R.id.line_exit_login);

        // Login state is read only here, at view setup. onResume does not repeat this check and
        // only updates the security label.
        if (LoginManager.isLoggedIn()) {
            accountSafetyLayout.setVisibility(View.VISIBLE);
            pushSetLayout.setVisibility(View.VISIBLE);
            exitLoginButton.setVisibility(View.VISIBLE);

            lineAccountSafety.setVisibility(View.VISIBLE);
            linePushSet.setVisibility(View.VISIBLE);
            lineExitLogin.setVisibility(View.VISIBLE);
        } else {
            // In the logged-out branch the feedback row is hidden as well, while the logged-in
            // branch leaves the feedback row with the visibility the layout gives it. The
            // about-row divider is not touched in either branch.
            accountSafetyLayout.setVisibility(View.GONE);
            pushSetLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
            exitLoginButton.setVisibility(View.GONE);

            lineAccountSafety.setVisibility(View.GONE);
            linePushSet.setVisibility(View.GONE);
            lineExitLogin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is recomputed on every resume. A user with a non-empty mobile number is shown
        // as protected in the protected color. An empty or null number, or no user at all, shows
        // the unprotected label in red.
        User user = LoginManager.getInstance().getUser();
        if (user != null){
            if (TextUtils.isEmpty(user.getMobile())){
                safetyStateText.setTextColor(getResources().getColor(R.color.red));
                safetyStateText.setText("未保护");
            }else {
                safetyStateText.setTextColor(getResources().getColor(R.color.mine_set_protected));
                safetyStateText.setText("已保护");
            }
        }else {
            safetyStateText.setTextColor(getResources().getColor(R.color.red));
            safetyStateText.setText("未保护");
        }
    }

    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        switch (viewid) {
            case R.id.lly_left://返回按钮
                finish();
                break;
            case R.id.feedback://意见反馈
                FeedBackActivity.start(this);
                break;
            case R.id.general://通用
                GeneralActivity.start(this);
                break;
            case R.id.invite_friends://邀请好友
                // The invite event is recorded before the share screen is launched with the link,
                // title, description and app icon.
                MobclickAgent.onEvent(this, "usr_invite_friend_current");
                UmengShareActivity.startWithImageResId(this, "http://user.qzone.qq.com/123456789/2",
                        "邀请您加入即嗨",
                        "纯净比分直播、深度资讯推荐、还有大咖助阵。畅享足球乐趣，尽在即嗨！",
                        R.drawable.jihai_icon);
                break;
            case R.id.about_jihai://关于极嗨
                AboutActivity.start(SettingActivity.this);
                break;
            case R.id.account_safety://账号安全
                AccountSeurityActvity.start(this);
                break;
            case R.id.push_set://推送设置
                MobclickAgent.onEvent(this, "usr_push_warn_current");
                break;
            case R.id.exit_login://退出登录
                // Here the dialog is shown first and the logout event is recorded afterwards. Both
                // happen on the tap, before any confirmation.
                showExitDialog();
                MobclickAgent.onEvent(this, "usr_login_out_current");
                break;
            // The security label leads to the same screen as the account safety row.
            case R.id.safety_state://安全状态
                AccountSeurityActvity.start(this);
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    private void showExitDialog() {
        // The dialog is rebuilt only when there is none or the previous one is no longer showing,
        // so repeated taps do not open a second dialog.
        if (exitDialog == null || !exitDialog.isShowing()) {
            exitDialog = CustomDialog.newInstance(SettingActivity.this);
            exitDialog.setTitle(getResources().getString(R.string.exit_hint));
            exitDialog.setMessage("确定退出登录？");
            exitDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This calls logout on the LoginManager instance. If it throws, the exception
                    // is printed, the dialog is not dismissed and the screen stays open.
                    try {
                        LoginManager.getInstance().logout();
                        dialog.dismiss();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            exitDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only closes the dialog, and the user stays logged in.
                    exitDialog.dismiss();
                }
            });
            exitDialog.show();
        }
    }
}
