/*
 * A WebView that reports every scroll change to an optional callback and provides no-op hooks for
 * client callbacks and JavaScript prompts.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

/**
 * 系统内核的WebView。JS对象通过addJavascriptInterface注入，不走prompt通道，
 * 所以客户端回调时无需补注入，prompt也不拦截；滚动时通知页面。
 */
public class MyWebview extends WebView {
    private SwitchWebView.OnScrollChangedCallback onScrollChangedCallback;

    public MyWebview(Context context) {
        super(context);
    }

    /** 客户端回调时调用 */
    public void onClientCallback() {
    }

    public boolean handleJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Always returns false, reporting the prompt as not handled here.
        return false;
    }

    public int getContentScrollY() {
        // The content offset is the view's own vertical scroll.
        return getScrollY();
    }

    public void setOnScrollChangedCallback(SwitchWebView.OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The callback is told after the base handling, with the same new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
