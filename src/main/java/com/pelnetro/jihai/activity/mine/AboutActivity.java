/*
 * Runs the About screen. It shows the installed version name, opens the version history and team
 * introduction pages, sends a rating request to an app market, and runs a manual update check.
 * checkUpdate posts the public parameters plus a trimmed channel name. On success it stores the
 * returned version fields in the activity's fields and calls showUpdateDialog. That method
 * compares the returned version with the installed one and, if it is newer, offers a confirm
 * dialog that starts UpdateApkService with the stored download URL and version code. A loading
 * indicator wraps the request from onBefore to onAfter.
 */
package com.pelnetro.jihai.activity.mine;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.VersionEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.service.UpdateApkService;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AboutActivity extends BaseFragmentActivity {

    TextView versionView;
    /**
     * These are written by the update-check response and read later by showUpdateDialog and its
     * confirm button. versionCode stays 0 until a response carrying data arrives.
     */
    int versionCode = 0;
    String vid;
    String updateText;
    String downloadUrl;
    /**
     * Kept so that a dialog already on screen is reused rather than stacked by a second check.
     */
    private CustomDialog updateDialog;

    @Override
    protected void initParams() {}

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.mine_about_layout,CommonUtils.getString(R.string.about), null);
        versionView = (TextView) findViewById(R.id.version);
        versionView.setText("V" + AppInfo.getVersionName());
        findViewById(R.id.check_update).setOnClickListener(this);
        findViewById(R.id.assess).setOnClickListener(this);
        findViewById(R.id.version_history).setOnClickListener(this);
        findViewById(R.id.team_introduction).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lly_left:
                finish();
                break;
            case R.id.check_update:
                checkUpdate();
                break;
            case R.id.version_history:
                BrowserActivity.startWithTitle(this, ApiUrls.appInfoUrl,"版本记录");
                break;
            case R.id.team_introduction:
                BrowserActivity.startWithTitle(this, ApiUrls.abstractUrl,"团队介绍");
                break;
            case R.id.assess:
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market scheme lets whichever store app is installed open this package's
                // page.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                // Without this check, startActivity would throw ActivityNotFoundException on
                // devices with no app that handles the market URI.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    CommonUtils.showToast((CharSequence) "您的系统中没有安装应用市场");
                }
                break;
            default:break;
        }
    }

    @Override
    protected void loadData() {

    }

    private void checkUpdate() {
        VersionEntity versionEntity = new VersionEntity();
        HashMap<String, String> map = BaseEntity.createPublicParams();
        final String url = ApiUrls.join(ApiUrls.apiHost, ApiUrls.checkVersionPath);
        String channel = AppInfo.getChannel().toLowerCase();
        // drop the three-character prefix of the channel name
        if (!TextUtils.isEmpty(channel) && channel.length() > 3) {
            // For example "abcdef" becomes "def". A channel of three characters or fewer is sent
            // unchanged.
            channel = channel.substring(3);
        }
        map.put("channel", channel);
        // onBefore shows the loading indicator and onAfter dismisses it, so it is cleared on both
        // success and error.
        new HttpRequest(url, tag, map, versionEntity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int id) {
                showLoading();
            }

            @Override
            public void onResponse(IEntity response, int id) {
                VersionEntity versionEntity = (VersionEntity) response;
                String errMsg = versionEntity.getErrmsg();
                // Errno 0 means success. A successful response whose data is null shows nothing at
                // all, neither dialog nor toast.
                if (versionEntity.getErrno() == 0) {
                    if (versionEntity.getData() != null) {
                        vid = versionEntity.getData().getVid();
                        downloadUrl = versionEntity.getData().getDownloadurl();
                        versionCode = versionEntity.getData().getVcode();
                        updateText = versionEntity.getData().getText();
                        showUpdateDialog();
                    }
                } else {
                    // The server's own message is preferred, and the generic failure text is used
                    // only when it is empty.
                    if (!TextUtils.isEmpty(errMsg)) {
                        CommonUtils.showToast((CharSequence) errMsg);
                    } else {
                        CommonUtils.showToast((CharSequence) "获取版本信息失败");
                    }
                }
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToast((CharSequence) "获取版本信息失败");
            }

            @Override
            public void onAfter(int id) {
                dismissLoading();
            }
        });
    }

    private void showUpdateDialog() {
        // Example: installed code 12 and server code 13 shows the dialog, while 13 against 13 only
        // shows the up-to-date toast.
        if (AppInfo.getVersionCode() >= versionCode) {
            CommonUtils.showToast((CharSequence) "当前已经是最新版本了");
            return;
        }
        // When a dialog is already showing, nothing new is built, so rapid repeated checks produce
        // only one dialog.
        if (this.updateDialog == null || !this.updateDialog.isShowing()) {
            this.updateDialog = CustomDialog.newInstance(this);
            this.updateDialog.setTitle("是否更新？");
            if (!TextUtils.isEmpty(updateText)) {
                // each space-separated part of the update text goes on its own line
                final String[] split = updateText.split(" ");
                StringBuilder text = new StringBuilder();
                // The newline goes between parts, never after the last one. For example "fix
                // update" becomes "fix\nupdate", and two spaces in a row yield an empty line.
                for (int i = 0; i < split.length; i++) {
                    text.append(split[i]);
                    if (i != (split.length - 1)) {
                        text.append("\n");
                    }
                }
                this.updateDialog.setMessage(text.toString());
            }
            this.updateDialog.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The dialog closes first. With an empty download URL, confirming
                                // just closes it and no download starts.
                                dialog.dismiss();
                                if (!TextUtils.isEmpty(downloadUrl)) {
                                    UpdateApkService.start(AboutActivity.this, downloadUrl, versionCode);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
            this.updateDialog.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateDialog.dismiss();
                        }
                    });
            this.updateDialog.show();
        }
    }

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, AboutActivity.class);
            // Together these flags make an AboutActivity already in the task come back to the
            // front, with the activities above it removed, instead of being stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            // The event is logged only when an activity was given and the screen was actually
            // launched.
            MobclickAgent.onEvent(activity,"usr_about_jihai_current");
        }
    }
}
