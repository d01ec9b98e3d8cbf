/*
 * Entry point that the WeChat SDK opens after a WeChat request. initParams and onNewIntent pass
 * the intent to wxApi, which calls onReq or onResp. A successful auth response sends its code as a
 * broadcast limited to this package, which ThirdPlatformLoginHelper's receiver handles. Every
 * other outcome closes the page without telling the user.
 */
package com.pelnetro.jihai.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录--回调--抓取 code
 * <p/>
 * 当返回错误码为-2或-4时，直接关闭页面，不提示用户
 */
public class WXEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

    /**
     * The app id passed here must match the one set in ThirdPlatformLoginHelper.authorize, or the
     * SDK will not route responses to this activity.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

    @Override
    protected void initParams() {
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests from WeChat are not handled; the page just closes.
        finish();
    }

    /**
     * 微信登录回调
     */
    @Override
    public void onResp(BaseResp resp) {
        // Error codes other than 0, -2 and -4 also close the activity.
        switch (resp.errCode) {
            case 0:
                switch (resp.getType()) {
                    // Type 1 is an auth response, which makes the cast to SendAuth.Resp hold. With
                    // errCode 0, a type other than 1 or 2 leaves the page open.
                    case 1:
                        // 获取 code 并广播给登录辅助类
                        String wx_code = ((SendAuth.Resp) resp).code;
                        Intent intent = new Intent("com.pelnetro.jihai.weixin.code.action");
                        intent.putExtra("wx_code", wx_code);
                        // Limiting the broadcast to this package lets the non-exported receiver in
                        // ThirdPlatformLoginHelper get it.
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                        finish();
                        break;
                    case 2:
                        finish();
                        break;
                }
                break;
            case -2:
                finish();
                break;
            case -4:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A re-delivered intent is handled the same way as the first one, then the page closes.
        wxApi.handleIntent(intent, this);
        finish();
    }
}
