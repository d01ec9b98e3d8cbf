package com.umeng.socialize.c;

/**
 * Stand-in for the Umeng share SDK (the platforms' apps can't be had): the share and sign-in
 * platforms.
 */
public enum a_2 {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, EMAIL
}
