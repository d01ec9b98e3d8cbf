/*
 * Settings screen for esports with one switch, push alerts for followed events, which is saved as
 * soon as it is tapped. The left title-bar button closes the screen with result 508.
 */
package com.pelnetro.jihai.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 电竞赛事设置
 */

public class ESportSetActivity extends BaseFragmentActivity{

    @Override
    protected void initParams() {

    }
    @Override
    protected void restoreState(Bundle savedInstanceState) {
            setupTitleBarDefault(R.layout.match_set_esport, "电竞赛事设置", null);
        // Starts from the stored setting. Each tap flips the check and saves it at once, with no
        // confirm step.
        final CheckedTextView push = (CheckedTextView) findViewById(R.id.esport_push_my_follow);
        push.setChecked(AppSettings.getPushEsportFollowed());
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean set = !push.isChecked();
                push.setChecked(set);
                AppSettings.setPushEsportFollowed(set);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                setResult(508);
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Opens for a result with request code 126, using CLEAR_TOP plus SINGLE_TOP, and logs the
     * "esport_setting" event through the Umeng analytics agent.
     */
    public static void start(Fragment fragment) {
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), ESportSetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, 126);
            MobclickAgent.onEvent(fragment.getContext(), "esport_setting");
        }
    }
}
