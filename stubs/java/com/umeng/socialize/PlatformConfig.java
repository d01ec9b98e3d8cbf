package com.umeng.socialize;

import com.umeng.socialize.c.a_2;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK (the platforms' apps can't be had): the app keys of each
 * platform. A share to a platform with no keys fails.
 */
public class PlatformConfig {
    static final Map<a_2, String> keys = new EnumMap<a_2, String>(a_2.class);

    public static void setWeixin(String appId, String appSecret) {
        keys.put(a_2.WEIXIN, appId);
        keys.put(a_2.WEIXIN_CIRCLE, appId);
        keys.put(a_2.WEIXIN_FAVORITE, appId);
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put(a_2.QQ, appId);
        keys.put(a_2.QZONE, appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        keys.put(a_2.SINA, appKey);
    }
}
