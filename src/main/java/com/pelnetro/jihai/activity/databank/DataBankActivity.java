/*
 * Hosts DataBankFragment below a title bar and passes back presses to it first. The static start
 * method opens the screen from any context.
 */
package com.pelnetro.jihai.activity.databank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.fragment.DataBankFragment;

/**
 * 资料库Activity
 *
 */
public class DataBankActivity extends BaseFragmentActivity {

    private DataBankFragment dataBankFragment;

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.activity_data_bank, "资料库", null);
        dataBankFragment = DataBankFragment.newInstance();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost that the transaction may not survive a restore.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.fragment_content, dataBankFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                // The title-bar back calls super directly, so it skips the fragment's
                // shouldInterceptBack check in onBackPressed.
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * 启动资料库界面
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DataBankActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting an activity from a non-Activity context needs NEW_TASK; an Activity caller
        // stays in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first say; when shouldInterceptBack returns true the activity
        // stays open.
        if (dataBankFragment == null || !dataBankFragment.shouldInterceptBack()) {
            super.onBackPressed();
        }
    }
}
