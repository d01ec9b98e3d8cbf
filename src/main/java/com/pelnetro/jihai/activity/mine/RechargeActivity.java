/*
 * Recharge screen where the user picks one of two pay types by tapping its row. The choice is kept
 * in selectedPayType and shown by two mutually exclusive check views. A user agreement link is
 * also handled, and all clicks go through this activity's onClick.
 */
package com.pelnetro.jihai.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.net.ApiUrls;

/**
 *  充值
 *
 */
public class RechargeActivity extends BaseFragmentActivity {
    // 1: Alipay, 2: WeChat Pay
    private int selectedPayType = 1;
    /**
     * The check views are toggled only by selectPayType.
     */
    private CheckedTextView alipayCheck;
    private CheckedTextView wechatPayCheck;

    @Override
    protected void initParams() {
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.activity_recharge, "充值", null);
        alipayCheck = (CheckedTextView) findViewById(R.id.check_tv_alipay);
        wechatPayCheck = (CheckedTextView) findViewById(R.id.check_tv_wechat_pay);
        // Every listener is this activity, so onClick dispatches by view id.
        findViewById(R.id.linear_alipay).setOnClickListener(this);
        findViewById(R.id.linear_wechat_pay).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        selectPayType(1);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.linear_alipay:
                selectPayType(1);
                break;
            case R.id.linear_wechat_pay:
                selectPayType(2);
                break;
            // The agreement link opens BrowserActivity with ApiUrls.loginUrl.
            case R.id.tv_user_agreement:
                BrowserActivity.start(this, ApiUrls.loginUrl);
                break;
            case R.id.btn_pay:
                if (selectedPayType == 1) {

                } else if (selectedPayType == 2) {

                }
                break;
        }
    }

    /**
     * Does nothing when payType equals the current value. Value 1 checks Alipay and value 2 checks
     * WeChat Pay, each clearing the other. Any other value changes neither check but is still
     * stored.
     */
    private void selectPayType(int payType) {
        if (selectedPayType != payType) {
            if (payType == 1) {
                alipayCheck.setChecked(true);
                wechatPayCheck.setChecked(false);
            } else if (payType == 2) {
                alipayCheck.setChecked(false);
                wechatPayCheck.setChecked(true);
            }
            selectedPayType = payType;
        }
    }
}
