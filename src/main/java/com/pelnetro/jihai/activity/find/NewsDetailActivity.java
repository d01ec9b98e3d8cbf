/*
 * Adapts the shared browser screen for news items. It uses the page's own title and hides sharing
 * except on pages outside the "/info/" path. It can also ask the server to drop images when not on
 * Wi-Fi. The web view is paused on stop and resumed on resume, and it reloads if the app had gone
 * to the background. Static helpers build the detail URL from an id or a given URL and launch the
 * screen for a result.
 */
package com.pelnetro.jihai.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;

/**
 * 推荐详情
 */
public class NewsDetailActivity extends BrowserActivity{

    /**
     * Set in onStop when the app has left the foreground, and cleared after the next resume
     * handles it.
     */
    private boolean needsReload = false;

    @Override
    protected void initParams() {
        super.initParams();
        useWebTitle = true;
        showShare = false;

        // When image loading on mobile data is off and Wi-Fi is not connected, noimg=1 is added
        // with '?' or '&' depending on whether the URL already has a query. For example, ".../a"
        // becomes ".../a?noimg=1" and ".../a?x=2" becomes ".../a?x=2&noimg=1".
        if (!AppSettings.getLoadImgIn3g() && !NetworkUtils.isWifiConnectedNow() && !TextUtils.isEmpty(url)) {
            if(url.contains("?")){
                url = url + "&noimg=1";
            }else{
                url = url + "?noimg=1";
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resume();
        }

        if (needsReload) {
            if (webView != null) {
                webView.reload();
            }
            needsReload = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.pause();
        }

        // Only a stop that sends the whole app to the background triggers a reload. Moving to
        // another screen of the app does not.
        if (!CommonUtils.isAppForeground()) {
            needsReload = true;
        }
    }

    @Override
    protected boolean shouldInterceptUrl(String url) {

        // Re-evaluated for each URL before the base class decides on interception. Empty URLs and
        // URLs containing "/info/" hide sharing; all others show it.
        if (!TextUtils.isEmpty(url) && !url.contains("/info/")) {
            showShare = true;
        } else {
            showShare = false;
        }

        return super.shouldInterceptUrl(url);
    }

    /**
     * 按id开启详情，附加 tocommit=1 参数
     */
    public static void openByIdToCommit(Activity context, String id, String title) {
        String url = ApiUrls.infoUrl(id);
        if (!TextUtils.isEmpty(url)) {
            open(context, url + "?tocommit=1", title);
        }
    }

    /**
     * 按url开启详情，附加 tocommit=1 参数
     */
    public static void openToCommit(Activity context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            // Chooses '&' or '?' so tocommit=1 joins any existing query. For example, "...?a=1"
            // becomes "...?a=1&tocommit=1" and "...x" becomes "...x?tocommit=1".
            open(context, url + (url.contains("?") ? "&" : "?") + "tocommit=1", title);
        }
    }

    /**
     * 按id开启推荐详情
     */
    public static void openById(Activity context, String infoid, String title) {
        String url = ApiUrls.infoUrl(infoid);
        if (!TextUtils.isEmpty(url)) {
            open(context, url, title);
        }
    }

    /**
     * 开启数据详情
     */
    public static void open(Activity context, String url, String title) {
        if (null == context) {
            return;
        }

        // Blank URLs are rejected with a toast before any intent is built. A null title is passed
        // through unchanged.
        if (null == url || url.trim().length() <= 0) {
            CommonUtils.showToast("URL链接无效");
            return;
        }
        Intent activityIntent = new Intent(context, NewsDetailActivity.class);
        activityIntent.putExtra("title", title);

        activityIntent.putExtra("url", url);

        // Started for a result with the fixed request code 109, which the caller's
        // onActivityResult receives.
        context.startActivityForResult(activityIntent, 109);
    }

    /**
     * 开启数据详情
     */
    public static void openBasic(Activity context, String url,String title) {
        startWithOptions(context, NewsDetailActivity.class, url, title, false, false, false, false);
    }

}
