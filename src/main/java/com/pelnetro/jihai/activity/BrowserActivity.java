/*
 * Shows a web page in a SwitchWebView. The page address, title and display options come from
 * intent extras, and the address gets a "src" query parameter added. initParams reads the extras,
 * restoreState builds the title bar, the share button and pull-to-refresh, and loadData sets up
 * the web view and loads the page. Page callbacks keep cookies synced, show and hide the loading
 * indicator, reset share data, update the title and record each followed link in history, which
 * goBackInWebView unwinds. When the page asks for a file, a picture popup and image picker open,
 * and the chosen image returns through onActivityResult to the stored WebView callback.
 */
package com.pelnetro.jihai.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.PopupWindow;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.share.UmengShareActivity;
import com.pelnetro.jihai.common.JsBridge;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.BaseShareEntity;
import com.pelnetro.jihai.popu.AddPicturePopup;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.BrowserUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.WebUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.pelnetro.jihai.view.SwitchWebView;
import com.pelnetro.jihai.view.muli_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示网页的面板
 */
public class BrowserActivity extends BaseFragmentActivity {

    /**
     * Set by the older single-file chooser path. onActivityResult answers it under request code 1,
     * with a Uri or null, and then clears it.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Set by onShowFileChooser. It is answered under request code 2, or with null in onResume, and
     * is cleared each time so it is answered once.
     */
    private ValueCallback<Uri[]> filePathsCallback;

    protected String url;//网页地址
    protected String title;//网页标题
    protected String shareTitle;//分享标题
    protected String shareContent;//分享描述
    protected String shareUrl;//分享链接
    protected String shareImageUrl;//分享图片链接
    /**
     * True when the intent supplied share_data. onPageStarted then never clears share data, and
     * the share button shows from the start.
     */
    protected boolean hasShareData = false;
    protected boolean useWebTitle = true;//是否使用网页标题
    protected boolean showProgress = true;//是否显示加载进度条
    protected boolean showShare = true;//是否显示分享
    protected boolean showRefresh = false;//是否显示刷新

    protected SwitchWebView webView;
    protected View rightExpendView;
    protected MySwipeRefreshLayout refreshLayout;
    protected boolean pullRefresh = false;//下拉刷新
    /**
     * Set by the refresh button and cleared in onPageFinished. While it is set, onPageStarted
     * keeps the share data and updateShareButtonVisibility leaves the button as it is.
     */
    protected boolean rightButtonClicked = false;
    /**
     * URLs in visit order: the start URL from loadData, then every link passed to
     * shouldOverrideUrlLoading. goBackInWebView removes the last entry.
     */
    protected ArrayList<String> history = new ArrayList<>();
    /**
     * Image paths from the last picker result, handed back as the preselected list the next time
     * the picker opens.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Created on first use and reused. Its listener is replaced on every show so that it carries
     * the current request code.
     */
    private AddPicturePopup picturePopup;
    private boolean cropEnabled = true;


    @Override
    protected void initParams() {
        Bundle args = this.getIntent().getExtras();
        if (args != null) {
            url = args.getString("url");
            title = args.getString("title");
            showShare = args.getBoolean("show_share", true);
            showRefresh = args.getBoolean("show_refresh", false);
            showProgress = args.getBoolean("show_progress", true);//默认显示加载对话框
            pullRefresh = args.getBoolean("pull_refresh", false);//默认不使用下拉刷新
            useWebTitle = args.getBoolean("use_web_title", true);//默认使用网页标题
            // Intent-supplied share data stays fixed for this screen, because hasShareData stops
            // the per-page reset.
            BaseShareEntity shareEntity = args.getParcelable("share_data");
            if (shareEntity != null) {
                setShareData(shareEntity.getTitle(), shareEntity.getContent(), shareEntity.getUrl(), shareEntity.getImageUrl());
                hasShareData = true;
            }
        }

        // Without an address there is nothing to show, so the screen closes.
        if (TextUtils.isEmpty(url)) {
            this.finish();
        }

        // The start URL is kept with the src parameter added, so later comparisons against url use
        // the tagged form.
        url = appendSrcParam(url);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Stays null unless showRefresh; only then is a refresh icon code passed to the title bar.
        String rightRefreshImageCode = null;
        String rightShareImageCode = CommonUtils.getString(R.string.ic_share_blod);
        this.setTitlePadding(18);
        if (showRefresh) {
            rightRefreshImageCode = CommonUtils.getString(R.string.ic_refresh);
            this.setTitleSize(18);
        }
        setupTitleBar(R.layout.activity_browser, title, rightRefreshImageCode, rightShareImageCode);
        rightExpendView = findViewById(R.id.lly_right_expend);
        // Hidden until share data exists. It is shown just below when the intent supplied data, or
        // later through updateShareButtonVisibility.
        rightExpendView.setVisibility(View.GONE);
        webView = (SwitchWebView) findViewById(R.id.web_view);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh_layout);
        if (pullRefresh) {
            // A swipe starts a refresh only when the page is scrolled to the top; anywhere else
            // the gesture scrolls the web content.
            refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp() {
                    return !isWebViewAtTop();
                }
            });
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    webView.reload();
                }
            });
        } else {
            // With pull refresh off, swipes never trigger a reload.
            refreshLayout.setEnabled(false);
        }

        if (hasShareData) {
            rightExpendView.setVisibility(View.VISIBLE);
        }

        BrowserUtils.hideBrowserBanners(BrowserActivity.this, true);
    }

    /**
     * The value is BaseEntity.getRequestSrc() and AppInfo.getVersionCode() joined by "_". How it
     * is attached to the URL depends on NetworkUtils.appendQueryParams.
     */
    public static String appendSrcParam(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("src", BaseEntity.getRequestSrc() + "_" + AppInfo.getVersionCode());//设备来源标识
        return NetworkUtils.appendQueryParams(url, params);
    }

    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(title))
            this.setTitleBarView(title);
        this.initWebView(url);
        // The start URL goes in first, so it is the bottom entry of history.
        this.history.add(url);
        // This is set after initWebView, so from here on loading feedback comes from the swipe
        // spinner rather than the loading dialog.
        if (pullRefresh)
            this.showProgress = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                // The back arrow first steps back through web history and closes the screen only
                // when there is nowhere to go back to.
                if (!this.goBackInWebView())
                    this.closeAndFinish();
                break;
            case R.id.lly_right_expend://右侧分享
                // A title and content are required. The image URL is optional, and the app icon is
                // used when it is empty.
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent)) {
                    if (!TextUtils.isEmpty(shareImageUrl)) {
                        UmengShareActivity.startWithImageUrl(this, shareUrl, shareTitle, shareContent, shareImageUrl);
                    } else {
                        UmengShareActivity.startWithImageResId(this, shareUrl, shareTitle, shareContent, R.drawable.jihai_icon);
                    }
                } else {
                    CommonUtils.showToast("未获取到分享内容");
                }
                break;
            case R.id.fly_right:
                // Marks this reload as a refresh so that onPageStarted keeps the current share
                // data.
                rightButtonClicked = true;
                this.webView.reload();
                break;
            default:
                break;
        }
    }

    /**
     * 是否显示分享
     */
    public void updateShareButtonVisibility() {
        // Posted to the UI thread so it can be called from any thread. Unlike onClick, it also
        // requires a share URL before showing the button.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rightExpendView == null) return;
                if (!rightButtonClicked) {
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareUrl))
                        rightExpendView.setVisibility(View.VISIBLE);
                    else
                        rightExpendView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setShareData(String shareTitle, String shareContent, String shareUrl, String shareImageUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareImageUrl = shareImageUrl;
    }

    public SwitchWebView getWebView() {
        return webView;
    }

    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so this reads as (enabled and refreshing) or dialog showing.
        // In either case back cancels the spinner and the dialog instead of navigating.
        if (refreshLayout != null && (refreshLayout.isEnabled() && refreshLayout.isRefreshing() || dialogShowing)) {//取消下拉刷新
            refreshLayout.setRefreshing(false);
            dismissLoading();
        } else {
            // Errors from navigation are printed and swallowed, so a back press does not crash the
            // screen.
            try {
                if (!this.goBackInWebView())
                    this.closeAndFinish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cookies are pushed into the web view for the current page each time the screen comes
        // back to the foreground.
        if (webView != null) this.syncCookies(this, webView.getUrl());
        // Android delivers onActivityResult before onResume, so a picked image is handed over
        // first. This reset only answers requests that are still pending.
        if (filePathsCallback != null) {//重置webview打开文件选择器的回调接口
            filePathsCallback.onReceiveValue(null);
            filePathsCallback = null;
        }
    }

    /**
     * 浏览器返回上一页
     */
    public boolean goBackInWebView() {
        if (webView != null && webView.canGoBack()) {
            // When BrowserUtils.isX5Ready() is true, the web view's own history is used. Otherwise
            // the app's history list drives going back.
            if (BrowserUtils.isX5Ready()) {
                webView.goBack();
                return true;
            } else {
                // Example: history is [A, B] and B is showing. B is loaded again, which matches
                // the current URL, so goBack moves to A, and B is removed, leaving [A]. With an
                // empty list, false is returned even though the view could go back.
                if (history != null && history.size() > 0) {
                    String prevUrl = history.get(history.size() - 1);
                    WebUtils.loadUrl(this, webView, prevUrl);
                    if (prevUrl.equals(webView.getUrl())) {
                        webView.goBack();
                    }
                    history.remove(history.size() - 1);
                    // Back at the start URL, the title from the intent is shown again.
                    if (prevUrl.equals(url))
                        setTitleBarView(title);//避免使用原生方式返回时，标题为上一页的
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        this.dismissLoading();
        if (webView != null) {
            // The web view is detached from its parent, then loading stops, the clients and
            // JavaScript are turned off, and it is destroyed. Any error from destroy is printed so
            // that super.onDestroy still runs.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
            }
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            try {
                webView.destroyWebView();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Later callbacks that check webView != null then do nothing.
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 关闭页面
     */
    protected void closeAndFinish() {
        // Clears the cache and passes the start URL to clearCookies, which calls
        // webView.syncCookiesNoGame.
        if (webView != null) {
            webView.clearCache(true);
            clearCookies(BrowserActivity.this, url);
        }
        // Hides the soft keyboard, using the back button view as the anchor.
        this.closeInputMethod(findViewById(R.id.lly_left));

        this.finish();
    }

    /**
     * 判断WebView是否已经滚动到了顶部
     */
    public boolean isWebViewAtTop() {
        // A missing web view counts as being at the top.
        return webView == null || webView.getWebScrollY() == 0;
    }

    /**
     * 异步设置标题
     */
    public void setTitleAsync(final String title) {
        // Empty titles are ignored. Unlike setPageTitle, this only changes the title bar and
        // leaves the title field as it is.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(title))
                    BrowserActivity.this.setTitleBarView(title);
            }
        });
    }

    /**
     * Stores the page title in title, which goBackInWebView and onPageFinished reuse when the
     * start URL comes back.
     */
    private void setPageTitle(String pageTitle) {
        if (!TextUtils.isEmpty(pageTitle)) {
            this.title = pageTitle;
            this.setTitleBarView(title);
        }
    }

    /**
     * 判断当前页是否为资讯页
     */
    protected boolean isInfoPage() {
        // Checks the start URL, not the current page; for example, a path like /info/12 counts.
        return !TextUtils.isEmpty(url) && url.contains("/info/");
    }

    protected void syncCookies(Context context, String url) {
        webView.syncCookies(context, url);
    }

    protected void clearCookies(Context context, String url) {
        webView.syncCookiesNoGame(context, url);
    }

    protected void initWebView(String url) {
        if (webView != null) {
            webView.requestFocus();
            webView.setupWebView(this);
            // The bridge starts with the start URL and is updated with setPageUrl on every page
            // start. Page scripts reach it as JHAppJs.
            final JsBridge jsBridge = new JsBridge(this, null, url);
            webView.addJavascriptInterface(jsBridge, "JHAppJs");//注入JS对象
            // Syncing happens before the loadUrl at the end, so the first request carries the
            // cookies.
            syncCookies(this, url);

            webView.setWebViewClient(new SwitchWebView.WebViewClientHandler() {
                @Override
                public void onPageStarted(SwitchWebView view, String url, Bitmap favicon) {
                    jsBridge.setPageUrl(url);
                    syncCookies(BrowserActivity.this, url);
                    super.onPageStarted(view, url, favicon);
                    if (showProgress) {
                        BrowserActivity.this.showLoading();
                    }
                    // Share data from the previous page is dropped. It is kept only for a
                    // refresh-button reload or when the intent supplied share data.
                    if (!rightButtonClicked && !hasShareData) {
                        setShareData(null, null, null, null);//重置分享数据
                        rightExpendView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageFinished(SwitchWebView view, String url) {
                    syncCookies(BrowserActivity.this, url);
                    super.onPageFinished(view, url);
                    BrowserActivity.this.dismissLoading();
                    // Stops the swipe spinner whether or not it was running.
                    refreshLayout.setRefreshing(false);
                    if (useWebTitle) {
                        setPageTitle(view.getTitle());
                    } else {
                        // With web titles off, only the start URL brings the intent title back;
                        // other pages keep the title already shown.
                        if (BrowserActivity.this.url.equals(url))
                            BrowserActivity.this.setTitleBarView(title);//避免使用原生方式返回时，标题还是上一页的
                    }

                    // The refresh flag lasts for one page load only.
                    rightButtonClicked = false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(SwitchWebView view, String url) {
                    // Every link is recorded before the intercept check, including links that
                    // shouldInterceptUrl takes over.
                    history.add(url);
                    if (shouldInterceptUrl(url))
                        return true;

                    // The return value of WebUtils.loadUrl becomes the override decision.
                    return WebUtils.loadUrl(BrowserActivity.this, view, url);
                }
            });

            webView.setWebChromeClient(new SwitchWebView.WebChromeClientHandler() {
                @Override
                public void onProgressChanged(SwitchWebView view, int newProgress) {
                }

                @Override
                public void onReceivedTitle(SwitchWebView view, String title) {
                    // Info pages skip live title updates, although onPageFinished still sets the
                    // page title.
                    if (useWebTitle && !isInfoPage()) {
                        BrowserActivity.this.setPageTitle(view.getTitle());
                    }
                    super.onReceivedTitle(view, title);
                }

                @Override
                public boolean onShowFileChooser(SwitchWebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    // Returning true tells the WebView that the app will answer this callback
                    // later, through request code 2.
                    filePathsCallback = filePathCallback;
                    showPicturePopup(BrowserActivity.this.webView, 2, cropEnabled);
                    return true;
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                    // The older chooser path is answered through request code 1.
                    BrowserActivity.this.openFileChooser(uploadFile);
                }
            });

            webView.loadUrl(url);
        }
    }

    protected boolean shouldInterceptUrl(String url) {
        // Subclasses can return true to stop a link from loading; the link is still added to
        // history.
        return false;
    }

    private void openFileChooser(ValueCallback<Uri> uploadFile) {
        this.filePathCallback = uploadFile;
        showPicturePopup(webView, 1, cropEnabled);
    }

    /**
     * 打开图片选择面板
     */
    private void showPicturePopup(final View view, final int requestCode, final boolean cropEnabled) {
        // The popup needs a live window, so nothing is shown while the screen is finishing.
        if (!isFinishing()) {
            if (picturePopup == null) {
                picturePopup = new AddPicturePopup(BrowserActivity.this);
            }
            picturePopup.setOnPopupActionListener(new AddPicturePopup.OnPopupActionListener() {
                @Override
                public void onTakePhoto(PopupWindow popupWindow) {
                    BrowserActivity.this.openImagePicker(true, requestCode, cropEnabled);
                }

                @Override
                public void onPickAlbum(PopupWindow popupWindow) {
                    BrowserActivity.this.openImagePicker(false, requestCode, cropEnabled);
                }

                @Override
                public void onDismiss() {
                    // Dismissal passes RESULT_CANCELED with this request code to onActivityResult,
                    // which gives null to any callback that is still waiting.
                    onActivityResult(requestCode, RESULT_CANCELED, null);
                }
            });
            picturePopup.showAtBottom(view);
        }
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    /**
     * @param showCamera 是否显示相机
     */
    private void openImagePicker(boolean showCamera, int requestCode, boolean cropEnabled) {
        // READ_EXTERNAL_STORAGE is only enforced from API 16. Without the permission, a request is
        // made under code 101 and the picker does not open this time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(BrowserActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), 101);
        } else {
            MultiImageSelector.getInstance()
                    .setShowCamera(showCamera)//是否显示照相
                    .setOpenCamera(showCamera)//是否直接打开相机
                    .setSingleSelectMode()//设置单选模式
                    .setDefaultList(selectedPaths)//已经选中的图片路径
                    .setCameraClip(cropEnabled)//拍照是否裁剪
                    .setSingleClip(cropEnabled)//从相册选择时是否裁剪
                    .setClipWith(480)//图片裁剪宽度
                    .start(this, requestCode);
        }
    }

    private void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode) {
        // The explanation dialog appears only when the system asks for it. Choosing cancel does
        // nothing more.
        if (ActivityCompat.shouldShowRequestPermissionRationale(BrowserActivity.this, permission)) {
            new AlertDialog.Builder(BrowserActivity.this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BrowserActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(BrowserActivity.this, new String[]{permission}, requestCode);
        }
    }

    /**
     * 调用web的JS函数
     */
    public void invokeJs(final String result) {
        if (webView != null) {
            //转义参数，避免其内容被当作JS代码执行
            final String jsArg = result == null ? null : result.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread because WebView calls must run there.
                    webView.loadUrl("javascript:" + JsBridge.getCallbackName() + "('" + jsArg + "')");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // When the screen started with 102 returns 501, cookies are synced again, and the page
            // reloads if JsBridge.isRefresh() is true.
            case 102:
                if (resultCode == 501) {
                    syncCookies(BrowserActivity.this, webView.getUrl());
                    boolean isRefresh = JsBridge.isRefresh();
                    if (isRefresh) {//重新刷新
                        webView.reload();
                    }
                }
                break;
            case 1:
                if (filePathCallback != null) {
                    Uri result = null;
                    if (resultCode == RESULT_OK && data != null) {
                        selectedPaths = data.getStringArrayListExtra("select_result");
                        if (selectedPaths != null && selectedPaths.size() > 0) {
                            String imagePath = selectedPaths.get(0);
                            if (!TextUtils.isEmpty(imagePath))
                                result = Uri.parse("file:///" + imagePath);
                        }
                    }
                    try {
                        filePathCallback.onReceiveValue(result);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Cleared even when the callback throws, so each callback is answered once.
                    filePathCallback = null;
                }
                break;
            case 2:
                if (filePathsCallback != null) {
                    Uri[] result = null;
                    if (resultCode == RESULT_OK && data != null) {
                        selectedPaths = data.getStringArrayListExtra("select_result");
                        if (selectedPaths != null && selectedPaths.size() > 0) {
                            String imagePath = selectedPaths.get(0);
                            if (!TextUtils.isEmpty(imagePath))
                                result = new Uri[] { Uri.parse("file:///" + imagePath) };
                        }
                    }
                    try {
                        filePathsCallback.onReceiveValue(result);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    filePathsCallback = null;
                }
                break;
            case 110:
                // The result string goes to the page's JS callback through invokeJs.
                if (resultCode == RESULT_OK && data != null)
                    this.invokeJs(data.getStringExtra("comment_result"));
                break;
            default:
                break;
        }
    }

    /**
     * 启动界面
     */
    public static void start(Activity activity, String url) {
        startWithTitle(activity, url, "");
    }

    /**
     * 启动界面
     *
     * @param title 标题
     */
    public static void startWithTitle(Activity activity, String url, String title) {
        if (activity != null) {
            // A null or whitespace-only URL shows a toast and starts nothing.
            if (url != null && url.trim().length() > 0) {
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                activity.startActivity(intent);
            } else {
                CommonUtils.showToast("URL链接无效");
            }
        }
    }

    /**
     * clazz lets subclasses start themselves with the same extras. show_progress and share_data
     * are not set, so the defaults apply: progress shown and no fixed share data.
     */
    protected static void startWithOptions(Activity activity, Class clazz, String url, String title, boolean useWebTitle, boolean pullRefresh, boolean showShare, boolean showRefresh) {
        if (activity != null) {
            if (url != null && url.trim().length() > 0) {
                Intent intent = new Intent(activity, clazz);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("use_web_title", useWebTitle);
                intent.putExtra("pull_refresh", pullRefresh);
                intent.putExtra("show_share", showShare);
                intent.putExtra("show_refresh", showRefresh);
                activity.startActivity(intent);
            } else {
                CommonUtils.showToast("URL链接无效");
            }
        }
    }
}
