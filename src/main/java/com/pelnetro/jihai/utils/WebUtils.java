/*
 * Classifies URLs as belonging to the app's own site, routes URLs into a SwitchWebView or out to
 * the payment app, and applies a fixed set of settings to a platform WebView. loadUrl keeps the
 * static lastAlipayUrl between calls, so a repeated payment-app link steps back in the page
 * history instead of launching the app again. loadUrl returns whether it took the URL, leaving
 * other URLs to the caller. configureWebView calls removeJsInterface on API 11 to 16 and hides
 * zoom controls through reflection, so it runs on levels where those methods are absent.
 */
package com.pelnetro.jihai.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.view.SwitchWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class WebUtils {
    
    public static boolean isOwnSiteUrl(String url){
        boolean isOwnSiteUrl = false;
        if(!TextUtils.isEmpty(url)){
            // Lower-casing makes the scheme and host comparisons below case-insensitive.
            url = url.toLowerCase();
            if(url.startsWith("file://")){
                isOwnSiteUrl = true;
            }else if(url.startsWith("intent:")){
                
            }else{
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if(host != null){
                    host = host.toLowerCase();
                    LogUtil.debugByClass(WebUtils.class, "host:"+host);
                    // The host must equal appsite.example or end with .appsite.example, so
                    // m.appsite.example matches while notappsite.example does not, because the
                    // suffix includes the dot. Failing that, the lower-cased URL must start with
                    // ApiUrls.h5Host or ApiUrls.h6Host.
                    if(host.equals("appsite.example") || host.endsWith(".appsite.example") || url.startsWith(ApiUrls.h5Host) || url.startsWith(ApiUrls.h6Host)){
                        isOwnSiteUrl = true;
                    }
                }
            }
        }
        return isOwnSiteUrl;
    }

    public static String lastAlipayUrl = "";

    public static boolean loadUrl(Context context, SwitchWebView view, String url) {
        boolean handled = false;
        // Returns false without loading when the URL is empty, the view is null, or the parsed URL
        // has no host.
        if (TextUtils.isEmpty(url) || view == null) {
            return handled;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            // Un regular URLs
            return handled;
        }
        host = host.toLowerCase(Locale.getDefault());
        if (host.endsWith("alipay.com")
                || url.startsWith("file://")) {
            // 如果是支付宝站点或加载本地资源
            view.loadUrl(url);
            if (host.endsWith("alipay.com")) {
                WebUtils.lastAlipayUrl = url;
            }
            handled = true;
        } else if (url.startsWith("alipays://")) {
            // 支付宝客户端地址
            if (WebUtils.lastAlipayUrl.equals(url) && view.canGoBack()) {
                // 已打开过该支付链接且页面可后退
                view.goBack();
            } else if (DeviceUtils.isPackageInstalled("com.eg.android.AlipayGphone")) {
                // 启动支付宝
                WebUtils.lastAlipayUrl = url;
                // If starting the activity throws, the method returns false, but lastAlipayUrl
                // already holds this URL.
                try {
                    uri = Uri.parse(url);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                    return handled;
                }
            } else {
                // 提示安装支付宝
                CommonUtils.showToast("未检测到支付宝，请安装后再充值");
            }
            handled = true;
        } else if (url.startsWith("http")) {
            // The "http" prefix also covers https. Any other scheme returns false for the caller
            // to handle.
            view.loadUrl(url);
            handled = true;
        }
        return handled;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(Context context, WebView webView) {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        // A null user agent makes the WebView use its default user agent string.
        settings.setUserAgentString(null);
        // Multiple windows are supported, but setJavaScriptCanOpenWindowsAutomatically(false)
        // below stops scripts from opening them without a user gesture.
        settings.setSupportMultipleWindows(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(false);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setNeedInitialFocus(false);
        settings.setSaveFormData(true);
        settings.setSavePassword(false);
        // Database storage goes in the app's private "databases" directory; mode 0 is
        // Context.MODE_PRIVATE.
        settings.setDatabasePath(context.getDir("databases", 0).getPath());

        // Only API levels 11 to 16 take this branch, which removes the named interface through
        // removeJsInterface.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            removeJsInterface(webView, "searchBoxJavaBridge_");
        }

        // 隐藏缩放控件
        try {
            // setDisplayZoomControls exists from API 11 and is called through reflection. Older
            // levels instead shrink the zoom controller's view to a 0×0 layout, while built-in
            // zoom stays enabled as set above.
            if (Build.VERSION.SDK_INT >= 11) {
                Method method = WebSettings.class.getMethod("setDisplayZoomControls",
                        Boolean.TYPE);
                method.invoke(settings, false);
            } else {
                final Method getZoomControlsMethod = WebView.class
                        .getMethod("getZoomButtonsController");
                // Any failure in the lookup, cast or call is swallowed by the Throwable catch
                // below, so the settings above stay applied and only the zoom controls remain
                // visible.
                final ZoomButtonsController mZoomController = (ZoomButtonsController) getZoomControlsMethod.invoke(webView);
                mZoomController.getZoomControls().setLayoutParams(new FrameLayout.LayoutParams(0, 0));
            }
        } catch (Throwable t) {
        }
        if (Build.VERSION.SDK_INT > 7) {
        }
    }

    /**
     * Looks up removeJavascriptInterface by reflection, so the code can run on levels that lack
     * the method. Each reflection failure is printed and otherwise ignored, and the WebView is
     * left unchanged.
     */
    public static void removeJsInterface(WebView webView, String interfaceName) {
        try {
            Method method = WebView.class.getMethod("removeJavascriptInterface",
                    new Class[]{String.class});
            if (method != null) {
                method.invoke(webView, new Object[]{interfaceName});
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
