/*
 * Shows a settings screen whose rows open other screens, share an invite page, or ask to log out.
 * restoreState installs the layout with its title and sends the clicks of all six rows to this
 * activity, and onClick tells them apart by view id. The logout row records a Umeng analytics
 * event and then opens a confirmation dialog held in exitDialog. Confirming logs out through
 * LoginManager and closes this screen.
 */
package com.pelnetro.jihai.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.mine.security.AccountSeurityActvity;
import com.pelnetro.jihai.activity.share.UmengShareActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class SetActivity extends BaseFragmentActivity{
    /**
     * Holds the most recent logout dialog so showExitDialog can tell whether one is already on
     * screen; it is null until the first logout tap.
     */
    private CustomDialog exitDialog;

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle bundle) {
        // The layout passed here contains the rows that the findViewById calls below look up.
        setupTitleBarDefault(R.layout.mine_setting_layout, CommonUtils.getString(R.string.setting), null);
        // Each row uses this activity as its listener, so every tap lands in onClick and is
        // dispatched on the view id.
        findViewById(R.id.account_safety).setOnClickListener(this);//账号安全
        findViewById(R.id.general).setOnClickListener(this);//通用
        findViewById(R.id.push_set).setOnClickListener(this);//推送设置
        findViewById(R.id.invite_friends).setOnClickListener(this);//邀请好友
        findViewById(R.id.about_jihai).setOnClickListener(this);//关于极嗨
        findViewById(R.id.exit_login).setOnClickListener(this);//退出登录

    }

    @Override
    protected void loadData() {

    }

    /**
     * A null caller is ignored. With CLEAR_TOP plus SINGLE_TOP, if a SetActivity is already in the
     * task, the activities above it are closed and that instance receives the intent instead of a
     * new one being created.
     */
    public static void start(Activity activity){
        if(activity != null){
            Intent intent = new Intent(activity,SetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        switch (viewid){
            // lly_left is the title bar's back control, and tapping it closes this screen.
            case R.id.lly_left://返回按钮
                finish();
                break;
            case R.id.general://通用
                GeneralActivity.start(this);
                break;
            case R.id.invite_friends://邀请好友
                // Opens the share screen with a page link, a title, a description and the app icon
                // as the image.
                UmengShareActivity.startWithImageResId(this, "http://h5.share-page.example/page/share?down=1",
                        "87%的体育迷都在用的比分直播",
                        "无广告比分直播、独家赛事爆料、全面赔率数据，更有大咖深度解盘，快快下载！",
                        R.drawable.jihai_icon);
                break;
            case R.id.about_jihai://关于极嗨
                AboutActivity.start(SetActivity.this);
                break;
            case R.id.account_safety://账号安全
                AccountSeurityActvity.start(this);
                break;
            case R.id.push_set://推送设置
                PushSetActivity.start(this);
                break;
            case R.id.exit_login://退出登录
                // The event is recorded on the tap itself, before and whether or not the user
                // confirms.
                MobclickAgent.onEvent(SetActivity.this, "usr_login_out_current");
                showExitDialog();
                break;


        }
    }
    /**
     * A new dialog is built only when there is none or the last one is no longer showing, so
     * repeated taps while it is open do not stack dialogs.
     */
    private void showExitDialog() {
        if (exitDialog == null || !exitDialog.isShowing()) {
            exitDialog = CustomDialog.newInstance(SetActivity.this);
            exitDialog.setTitle(getResources().getString(R.string.exit_hint));
            exitDialog.setMessage("确定退出登录？");
            exitDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Logout runs before dismiss and finish; if it throws, the exception is only
                    // printed, the dialog stays up and this screen stays open.
                    try {
                        LoginManager.logout();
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
                    // Cancel only closes the dialog and leaves the login state untouched.
                    exitDialog.dismiss();
                }
            });
            exitDialog.show();
        }
    }
}
