package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK (sign-in and billing, not rebuilt). WeChat answers each request as
 * WeChat does, by starting the app's wxapi.WXEntryActivity (sign-in) or wxapi.WXPayEntryActivity
 * (payment) with the answer, which handleIntent hands to the activity's handler. Sign-in answers
 * cancelled and payment answers unpaid (cancelled), unless a test's own call to setAccount or
 * setPaid says otherwise.
 */
public class WXAPIFactory {
    private static String accountCode;
    private static boolean paid;

    /** For tests: the WeChat account signed in, by the one-time code it answers; null for none. */
    public static void setAccount(String code) {
        accountCode = code;
    }

    /** For tests: whether WeChat answers payments as paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0x22000001;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Context context = this.context.getApplicationContext();
            Intent answer = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("wx_type", req.getType());
            String activity;
            if (req.getType() == 5) {
                activity = ".wxapi.WXPayEntryActivity";
                answer.putExtra("wx_err_code", paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            } else {
                activity = ".wxapi.WXEntryActivity";
                answer.putExtra("wx_err_code", accountCode != null ? BaseResp.ErrCode.ERR_OK
                        : BaseResp.ErrCode.ERR_USER_CANCEL);
                answer.putExtra("wx_code", accountCode);
            }
            answer.setClassName(context.getPackageName(), context.getPackageName() + activity);
            if (answer.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("wx_type")) {
                return false;
            }
            final int type = intent.getIntExtra("wx_type", 0);
            BaseResp resp;
            if (type == 1) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("wx_code");
                resp = auth;
            } else {
                resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            }
            resp.errCode = intent.getIntExtra("wx_err_code", BaseResp.ErrCode.ERR_USER_CANCEL);
            handler.onResp(resp);
            return true;
        }
    }
}
