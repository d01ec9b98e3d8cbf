package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK (the platforms' apps can't be had): a share, reported to its
 * listener as the platform would. A platform with no keys fails; Weibo answers through the app's
 * Weibo callback activity (see media.WBShareCallBackActivity); the others take the share at once.
 */
public class ShareAction {
    /** Weibo's action for the activity that takes its answer. */
    public static final String WEIBO_ANSWER_ACTION = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    /** The Weibo share waiting for its answer. */
    private static ShareAction waitingForWeibo;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        Log.i("UMShareAPI", "share " + platform + " " + title + " " + text + " " + targetUrl + " " + media);
        if (!PlatformConfig.keys.containsKey(platform)) {
            answer(2);
        } else if (platform == SHARE_MEDIA.SINA) {
            waitingForWeibo = this;
            activity.startActivity(new Intent(WEIBO_ANSWER_ACTION).setPackage(activity.getPackageName())
                    .putExtra("_weibo_resp_errcode", 0));
        } else {
            answer(0);
        }
    }

    /** Weibo's answer to the share waiting for it: 0 shared, 1 cancelled, else failed. */
    public static void answerWeibo(int errCode) {
        ShareAction action = waitingForWeibo;
        waitingForWeibo = null;
        if (action != null) {
            action.answer(errCode);
        }
    }

    private void answer(final int errCode) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errCode == 0) {
                    listener.onResult(platform);
                } else if (errCode == 1) {
                    listener.onCancel(platform);
                } else {
                    listener.onError(platform, new IllegalStateException(platform + " has no app keys"));
                }
            }
        });
    }
}
