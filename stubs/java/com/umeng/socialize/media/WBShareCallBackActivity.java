package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.ShareAction;

/**
 * Stand-in for the Umeng share SDK (the platforms' apps can't be had): the activity that Weibo
 * answers a share to. It hands the answer to the share's listener and closes.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareAction.answerWeibo(getIntent().getIntExtra("_weibo_resp_errcode", 2));
        finish();
    }
}
