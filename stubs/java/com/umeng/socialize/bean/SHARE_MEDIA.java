package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (the platforms' apps can't be had): the share and sign-in
 * platforms.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, EMAIL
}
