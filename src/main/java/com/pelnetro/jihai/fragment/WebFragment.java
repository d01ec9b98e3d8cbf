/*
 * Shows a web page in a SwitchWebView under an optional title bar, with a share button and
 * pull-to-refresh. The url, title bar, refresh and page-type options come from setParams; initView
 * appends a source parameter to the url. loadData wires a JavaScript bridge named "JHAppJs",
 * cookie syncing and the page and chrome callbacks, then loads the url. The fragment also keeps
 * its own list of visited urls, which back navigation uses when the X5 engine is not ready. The
 * web view is torn down on both view and fragment destruction, and subclasses can hook page start,
 * page finish and progress.
 */
package com.pelnetro.jihai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihai.activity.share.UmengShareActivity;
import com.pelnetro.jihai.common.JsBridge;
import com.pelnetro.jihai.utils.BrowserUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.WebUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.pelnetro.jihai.view.SwitchWebView;

import java.util.ArrayList;

/**
 * 类描述：网页加载界面
 */
public class WebFragment extends BaseFragment {

    /**
     * When true, the title bar follows the page title as the page loads.
     */
    protected boolean syncTitle = false;
    protected boolean refreshEnabled = true;// 是否支持下拉刷新
    protected boolean titleBarVisible = true;
    /**
     * When true, links to any url other than the starting one open in a new bet browser activity
     * instead of this view.
     */
    protected boolean openInNewPage = false;
    protected String url;
    /**
     * Page type 2 turns on share analytics, reload on resume and pause on stop.
     */
    private int pageType;
    private String pageTitle;
    /**
     * First entry is the starting url; loads done through shouldOverrideUrlLoading are appended,
     * and goBackInWeb removes entries from the end.
     */
    private ArrayList<String> history = new ArrayList<String>();// 网页访问历史记录
    protected SwitchWebView webView;
    protected MySwipeRefreshLayout refreshLayout;
    private View shareButton;
    private View rootView;
    protected String shareTitle;
    protected String shareContent;
    protected String shareImageUrl;
    protected String shareLink;// 用于分享
    /**
     * Captured in loadData and used for cookie syncing and sharing; it stays null until then.
     */
    private Activity activity;

    @Override
    protected void initView() {
        // Replaces url with the form carrying the source parameter, so setParams must run before
        // this for the starting url to get it.
        url = BrowserActivity.appendSrcParam(url);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取分享按钮的名字
        String shareStr = CommonUtils.getString(R.string.ic_share_blod);

        //最终呈现的布局，包括WebView和标题栏
        setTitleTextSize(18);
        pageTitle = CommonUtils.getString(R.string.jihai_bet);
        rootView = inflateView(R.layout.fragment_bet, inflater, null, null, pageTitle, shareStr);
        final View title = rootView.findViewById(R.id.title);
        if (titleBarVisible) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        shareButton = rootView.findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        // Hidden until updateShareButton finds a title, content and image.
        shareButton.setVisibility(View.GONE);

        webView = (SwitchWebView) rootView.findViewById(R.id.web_view);
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        if (refreshEnabled) {
            refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp() {
                    // Pull-to-refresh starts only when the page is scrolled to the top.
                    return !isAtTop();
                }
            });
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refreshing loads the starting url again, not the page currently shown.
                    webView.loadUrl(url);
                }
            });
        } else {
            refreshLayout.setEnabled(false);
        }
        BrowserUtils.hideBrowserBanners(getActivity(), false);
        return rootView;
    }

    public void setParams(String url, boolean showTitle, boolean refreshEnabled, int pageType, boolean openNewPage) {
        this.url = url;
        this.refreshEnabled = refreshEnabled;
        this.titleBarVisible = showTitle;
        this.pageType = pageType;
        this.openInNewPage = openNewPage;
    }

    /**
     * Unlike the five-argument form, this leaves openInNewPage unchanged.
     */
    public void setParams(String url, boolean showTitle, boolean refreshEnabled, int pageType) {
        this.url = url;
        this.refreshEnabled = refreshEnabled;
        this.titleBarVisible = showTitle;
        this.pageType = pageType;
    }

    /**
     * 检查webview是否滑动到顶部
     *
     * @return 是否滑动到顶部
     */
    public boolean isAtTop() {
        // A missing web view counts as at the top.
        return webView == null || webView.getWebScrollY() == 0;
    }

    /**
     * 页面重新加载
     */
    public void reloadPage() {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void loadData() {
        activity = getActivity();
        initWebView(url);
        // Records the starting url as the first history entry, the one goBackInWeb treats as the
        // original page.
        history.add(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.share:
                // Sharing needs only a title and content, while the button is shown only when an
                // image url is present as well.
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent)) {
                    UmengShareActivity.startWithImageUrl(activity, shareImageUrl, shareTitle, shareContent, shareLink);
                    switch (pageType) {
                        case 2:
                            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "match_detail_video_share");
                            break;
                    }
                } else {
                    CommonUtils.showToast("未获取到分享内容");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Re-syncs cookies for the page now shown, which may differ from the starting url.
            setCookies(activity, webView.getUrl());
        }
        switch (pageType) {
            case 2:
                if (webView != null) {
                    webView.resume();
                    webView.reload();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        switch (pageType) {
            case 2:
                pauseWebView();
                break;
        }
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseWebView();
    }

    @Override
    public void onFirstVisible() {
        // Loads the starting url again once the page first becomes visible; activity is set only
        // after loadData has run.
        if (activity != null && !TextUtils.isEmpty(url)) {
            setCookies(activity, url);
            webView.loadUrl(url);
        }
    }

    /**
     * 更新分享按钮
     */
    public void updateShareButton() {
        if (getActivity() != null) {
            // Posted to the UI thread so that it can be called from threads other than the main
            // one.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shareButton != null) {
                        if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImageUrl)) {
                            shareButton.setVisibility(View.VISIBLE);
                        } else {
                            shareButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置分享信息
     *
     * @param title   标题
     * @param content 内容
     * @param image   图片
     * @param link    链接
     */
    public void setShareInfo(String title, String content, String image, String link) {
        this.shareTitle = title;
        this.shareContent = content;
        this.shareImageUrl = image;
        this.shareLink = link;
    }

    public SwitchWebView getWebView() {
        return webView;
    }

    @Override
    public boolean shouldInterceptBack() {
        boolean shouldInterceptBack = false;
        // A running pull-to-refresh takes the back press first; otherwise web history is tried and
        // then the base class. If going back throws, the press is reported as not handled.
        if (refreshLayout != null && refreshLayout.isEnabled() && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            hideProgress();
            shouldInterceptBack = true;
        } else {
            try {
                boolean handledByWeb = goBackInWeb();
                if (!handledByWeb) {
                    shouldInterceptBack = super.shouldInterceptBack();
                } else {
                    shouldInterceptBack = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shouldInterceptBack;
    }

    /**
     * With X5 ready, the view's own history is used. Otherwise the last entry of history is loaded
     * through WebUtils, the view goes back when its url already equals that entry, and the entry
     * is removed. Example: history [A, B] gives lastUrl B and leaves [A]. An empty history returns
     * false even when the view can go back.
     */
    public boolean goBackInWeb() {
        boolean handleBackPressed = false;
        if (webView != null && webView.canGoBack()) {
            if (BrowserUtils.isX5Ready()) {
                webView.goBack();
                handleBackPressed = true;
            } else {
                if (history != null && history.size() > 0) {
                    final String lastUrl = history.get(history.size() - 1);// 获取最近的访问历史url
                    WebUtils.loadUrl(getActivity(), webView, lastUrl);
                    if (lastUrl.equals(webView.getUrl())) {
                        webView.goBack();
                    }
                    history.remove(history.lastIndexOf(lastUrl));
                    // When the removed entry is the starting url, the saved pageTitle is passed to
                    // unregisterEvent.
                    if (lastUrl.equals(url)) {// 回到初始页面时恢复原标题
                        unregisterEvent(pageTitle);
                    }
                    handleBackPressed = true;
                }
            }
        }
        return handleBackPressed;
    }

    @Override
    public void onDestroy() {
        // Releasing before super.onDestroy; the earlier onDestroyView release has already set
        // webView to null, so this second call does nothing.
        hideProgress();
        releaseWebView();
        super.onDestroy();
    }

    protected void releaseWebView() {
        if (webView != null) {
            webView.clearCache(true);
            // Swaps the cookies for the starting url through syncCookiesNoGame before the view is
            // torn down.
            removeCookies(activity, url);

            final ViewParent parent = webView.getParent();
            // Detaching from the parent first takes the view out of the layout before it is
            // destroyed.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();// 停止webview加载
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);

            webView.setJavaScriptEnabled(false);
            webView.clearHistory();// 清除webview的历史记录
            webView.removeAllViews();
            try {
                // Errors from destroying the engine are only printed, so webView is still set to
                // null below.
                webView.destroyWebView();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            webView = null;
        }
    }

    /**
     * 设置当前页面的标题
     *
     * @param title
     */
    public void setPageTitle(final String title) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(title)) {
                        setTitleText(title);
                    }
                }
            });
        }
    }

    private void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            // Stores the title, so a later return to the starting page passes the latest title to
            // unregisterEvent.
            pageTitle = title;
            unregisterEvent(title);
        }
    }


    /**
     * 向 WebView 中注入 Cookie.
     */
    protected void setCookies(Context context, String url) {
        // Needs webView to be non-null; only the context and url are checked here.
        if (context != null && !TextUtils.isEmpty(url)) {
            webView.syncCookies(context, url);
        }
    }

    protected void removeCookies(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            webView.syncCookiesNoGame(context, url);
        }
    }

    /**
     * 初始化WebView
     */
    protected void initWebView(String url) {
        if (webView != null) {
            webView.requestFocus();
            webView.setupWebView(activity);
            // The bridge is given this fragment and the starting url; onPageStarted keeps its page
            // url current.
            final JsBridge jsBridge = new JsBridge(null, this, url);
            webView.addJavascriptInterface(
                    jsBridge,
                    "JHAppJs");

            //给webview加载cookie
            setCookies(activity, url);

            webView.setWebViewClient(new SwitchWebView.WebViewClientHandler() {

                @Override
                public void onPageStarted(SwitchWebView webView, String url, Bitmap favicon) {
                    jsBridge.setPageUrl(url);
                    //给webview加载cookie
                    setCookies(activity, url);
                    super.onPageStarted(webView, url, favicon);

                    // Share info is cleared on each new page, so each page must supply its own
                    // share data again.
                    setShareInfo(null, null, null, null);
                    if (shareButton != null) {
                        shareButton.setVisibility(View.GONE);
                    }
                    WebFragment.this.onPageStarted(webView, url, favicon);
                }

                @Override
                public void onPageFinished(SwitchWebView webView, String url) {
                    //给webview加载cookie
                    setCookies(activity, url);
                    super.onPageFinished(webView, url);
                    // Stops the pull-to-refresh spinner once a load finishes, when refresh is
                    // enabled.
                    if (refreshLayout.isEnabled()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (syncTitle) {
                        setTitleText(webView.getTitle());
                    }
                    WebFragment.this.onPageFinished(webView, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(SwitchWebView webView, String url) {
                    boolean handled = false;
                    // A link to the starting url itself stays in this view; any other link opens
                    // in a new activity and is not recorded in history.
                    if (openInNewPage && !TextUtils.equals(WebFragment.this.url, url)) {
                        MatchBetBrowserActivity.openBetPage(getActivity(), url);
                        handled = true;
                    } else {
                        // Recorded before loading, so goBackInWeb can step back to it;
                        // WebUtils.loadUrl decides whether the load counts as handled.
                        history.add(url);
                        handled = WebUtils.loadUrl(getActivity(), webView, url);
                    }
                    return handled;
                }
            });
            webView.setWebChromeClient(new SwitchWebView.WebChromeClientHandler() {
                @Override
                public void onProgressChanged(SwitchWebView webView, int newProgress) {
                    WebFragment.this.onProgressChanged(webView, newProgress);
                }

                @Override
                public void onReceivedTitle(SwitchWebView webView, String title) {
                    if (syncTitle) {
                        setTitleText(webView.getTitle());
                    }
                    super.onReceivedTitle(webView, title);
                }
            });
            webView.loadUrl(url);
        }
    }

    /**
     * 请求码为102且结果码为501时，重新同步Cookie，并按需刷新页面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                if (resultCode == 501) {
                    setCookies(activity, webView.getUrl());
                    // Cookies are always re-synced for this result, but the page reloads only when
                    // JsBridge.isRefresh() is true.
                    if (JsBridge.isRefresh()) {
                        webView.reload();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook that subclasses override; it runs after the share info has been cleared for the
     * new page.
     */
    protected void onPageStarted(SwitchWebView webView, String url, Bitmap favicon) {

    }

    protected void onPageFinished(SwitchWebView webView, String url) {

    }

    protected void onProgressChanged(SwitchWebView webView, int newProgress) {

    }
}
