package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 web engine (a renderer, not rebuilt): its ValueCallback is an
 * android.webkit.ValueCallback.
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
