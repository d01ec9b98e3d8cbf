package com.umeng.socialize;

import com.umeng.socialize.c.a_2;

import java.util.Map;

/**
 * Stand-in for the Umeng share SDK (the platforms' apps can't be had): told how a sign-in ended.
 */
public interface UMAuthListener {
    void onComplete(a_2 platform, int action, Map<String, String> data);

    void onError(a_2 platform, int action, Throwable t);

    void onCancel(a_2 platform, int action);
}
