/*
 * Receives WeChat Pay's result intent, passes it to the WechatPayer singleton and finishes at once
 * without showing content.
 */
package com.pelnetro.jihai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.jihai.pay.wechat.WechatPayer;

/**
 * 微信支付回调：微信以此页面返回支付结果，交给 WechatPayer 处理
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatPayer.getInstance().handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this new intent rather than the one the activity was created
        // with.
        setIntent(intent);
        WechatPayer.getInstance().handleIntent(intent);
        finish();
    }
}
