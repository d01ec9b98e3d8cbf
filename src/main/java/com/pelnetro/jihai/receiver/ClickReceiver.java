/*
 * When a notification is tapped, starts the Intent carried in the realIntent extra, using the
 * receiver's context.
 */
package com.pelnetro.jihai.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知点击的接收器，启动附带的真实 Intent
 */
public class ClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra("msg_id");

        Intent real = intent.getParcelableExtra("realIntent");
        context.startActivity(real);
    }
}
