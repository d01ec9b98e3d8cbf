/*
 * General settings screen: a clear-cache entry behind a confirmation dialog and two switches that
 * are saved to AppSettings on each tap. The image switch shows the inverse of its stored flag,
 * while the web-core switch mirrors its flag directly. start opens the screen with flags that
 * reuse an existing instance and logs an analytics event.
 */
package com.pelnetro.jihai.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.utils.CommonUtils;

/**
 * 通用设置
 */
public class GeneralActivity extends BaseFragmentActivity {

    /**
     * The confirmation dialog last built; kept so that taps while it is showing don't open a
     * second one.
     */
    private CustomDialog dialog;

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

        setupTitleBarDefault(R.layout.mine_general_layout, CommonUtils.getString(R.string.title_general), null);

        findViewById(R.id.clear_cache).setOnClickListener(this);

        // 2g/3g下是否下载图片
        final CheckedTextView sbtn_nophoto = (CheckedTextView) findViewById(R.id.sbtn_nophoto);
        // Checked state is the inverse of the stored flag: a stored true shows unchecked.
        sbtn_nophoto.setChecked(!AppSettings.getLoadImgIn3g());
        sbtn_nophoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state by hand, then saves the inverse, so turning the switch on stores
                // false.
                boolean checked = !sbtn_nophoto.isChecked();
                sbtn_nophoto.setChecked(checked);
                AppSettings.setLoadImgIn3g(!checked);
            }
        });

        // 使用X5内核
        final CheckedTextView checked_x5_web = (CheckedTextView) findViewById(R.id.checked_x5_web);
        checked_x5_web.setChecked(AppSettings.getUseX5WebCore());
        checked_x5_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle runs first so isChecked already reports the new state when it is saved.
                checked_x5_web.toggle();
                AppSettings.setUseX5WebCore(checked_x5_web.isChecked());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left: // 标题栏返回
                finish();
                break;
            case R.id.clear_cache: // 清除缓存
                showClearCacheDialog();
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * 清除缓存
     **/
    private void showClearCacheDialog() {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // rapid taps don't stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = CustomDialog.newInstance(this);
            dialog.setTitle(getResources().getString(R.string.title_clear_cache));
            dialog.setMessage("确定清除缓存的数据和图片？");
            dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears all image caches with the application context; if this throws, no
                    // toast is shown and the dialog stays open.
                    try {
                        ImageLoadHelper.clearAllCaches(getApplicationContext());
                        CommonUtils.showToast("清除缓存成功");
                        // GeneralActivity.this.dialog refers to the field, because the listener
                        // parameter named dialog shadows it.
                        GeneralActivity.this.dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GeneralActivity.this.dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, GeneralActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing instance to the front instead of
            // stacking a new one; a null activity does nothing.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            com.umeng.analytics.MobclickAgent.onEvent(activity, "usr_common_current");
        }
    }

}
