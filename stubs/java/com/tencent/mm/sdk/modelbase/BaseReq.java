package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (sign-in and billing, not rebuilt): a request sent to WeChat.
 */
public abstract class BaseReq {
    public abstract int getType();
}
