package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK (sign-in and billing, not rebuilt): sign-in, type 1.
 */
public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        /** The one-time code that the app's server trades for the account. */
        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
