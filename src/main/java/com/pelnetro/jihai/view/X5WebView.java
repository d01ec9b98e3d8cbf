/*
 * A WebView on the Tencent X5 SDK that adds the hooks its callers use on the system-engine view.
 * Only the scroll callback does real work. initWebView sets just the scrollbar style, the client
 * hook is empty, and the prompt hook reports nothing as handled.
 */
package com.pelnetro.jihai.view;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

/**
 * X5内核的WebView，与MyWebview接口一致。
 */
public class X5WebView extends WebView {
    private SwitchWebView.OnScrollChangedCallback onScrollChangedCallback;

    public X5WebView(Context context) {
        super(context);
    }

    /** 页面设置由SwitchWebView写入，这里只设滚动条样式，与系统内核一致 */
    public void initWebView() {
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /** 客户端回调时调用 */
    public void onClientCallback() {
    }

    public boolean handleJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Always returns false, so no JavaScript prompt is reported as handled here.
        return false;
    }

    public void setOnScrollChangedCallback(SwitchWebView.OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, then the callback gets the same values: new x, new y, old x, old y.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
