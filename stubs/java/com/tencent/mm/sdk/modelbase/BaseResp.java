package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (sign-in and billing, not rebuilt): WeChat's answer to a request.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public abstract int getType();
}
