package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.c.a_2;

/**
 * Stand-in for the Umeng share SDK (the platforms' apps can't be had): sign-in. WeChat sign-in is
 * handed on to the WeChat SDK, which answers the app's WXEntryActivity; the other platforms have
 * no account here and answer cancelled.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, a_2 platform, UMAuthListener listener) {
        if (platform == a_2.WEIXIN) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            WXAPIFactory.createWXAPI(activity, PlatformConfig.keys.get(a_2.WEIXIN), false).sendReq(req);
            return;
        }
        cancel(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, a_2 platform, UMAuthListener listener) {
        cancel(platform, 2, listener);
    }

    /** The platforms here answer through their own activities, never through a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void cancel(final a_2 platform, final int action, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform, action);
            }
        });
    }
}
