package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 web engine (a renderer, not rebuilt): the answer to a page's
 * prompt(), handed on to android.webkit.JsPromptResult by com.tencent.smtt.sdk.WebView.
 */
public interface JsPromptResult {
    void confirm(String result);

    void cancel();
}
