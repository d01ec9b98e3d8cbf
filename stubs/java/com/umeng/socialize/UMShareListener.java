package com.umeng.socialize;

import com.umeng.socialize.c.a_2;

/**
 * Stand-in for the Umeng share SDK (the platforms' apps can't be had): told how a share ended.
 */
public interface UMShareListener {
    void onResult(a_2 platform);

    void onError(a_2 platform, Throwable t);

    void onCancel(a_2 platform);
}
