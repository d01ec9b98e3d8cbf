package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the Tencent X5 web engine (a renderer, not rebuilt): its views hand on to
 * android.webkit, which is always there, so the engine reports itself ready at once.
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean success);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(true);
        }
    }
}
