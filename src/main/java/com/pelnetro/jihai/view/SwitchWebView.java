/*
 * Wraps one of two web engines inside a FrameLayout: a platform WebView subclass (MyWebview) or an
 * X5WebView, picked once at construction from BrowserUtils.isX5Ready(). If building the X5 view
 * throws, it falls back to the platform view. Each public method branches on the useSystemWebView
 * flag and forwards to the matching field, so callers never handle either engine's types. Engine
 * chrome and navigation events are adapted into two abstract handler classes, whose default
 * methods forward to the bound view's onClientCallback. setupWebView applies settings, and
 * syncCookies or syncCookiesNoGame write the app's cookies for a URL into the matching engine's
 * cookie store.
 */
package com.pelnetro.jihai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.BrowserUtils;
import com.pelnetro.jihai.utils.DeviceUtils;
import com.pelnetro.jihai.utils.WebUtils;

/**
 * 根据X5内核是否可用，在系统WebView和X5 WebView之间切换，接口保持一致
 */
public class SwitchWebView extends FrameLayout {
    /**
     * Platform engine view, set only by createSystemWebView; it stays null when the X5 branch
     * succeeds.
     */
    private MyWebview myWebView;
    /**
     * X5 engine view, set only by createX5WebView; it stays null when the platform branch is
     * taken.
     */
    private X5WebView x5WebView;
    /**
     * Set once in initWebView from BrowserUtils.isX5Ready() and not changed afterwards. Each
     * dispatching method below branches on it and dereferences the selected field without a null
     * check.
     */
    private boolean useSystemWebView;

    public SwitchWebView(Context context) {
        this(context, null);
    }

    public SwitchWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the inner engine view is created once per
     * instance, during construction, before any dispatch method can be called.
     */
    public SwitchWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }
    private void initWebView() {
        // Inverted readiness: isX5Ready() returning false gives useSystemWebView = true and the
        // platform view.
        useSystemWebView = !BrowserUtils.isX5Ready();
        // Clears any existing children so the layout holds only the engine view created below.
        removeAllViews();
        if(useSystemWebView) {
            createSystemWebView();
        } else {
            //X5创建失败时退回系统WebView
            try {
                // Throwable is caught rather than Exception, so Error subclasses thrown while
                // building the X5 view also lead to the fallback below.
                createX5WebView();
            } catch (Throwable e) {
                e.printStackTrace();
                createSystemWebView();
            }
        }
    }

    /**
     * Returns the Context only when it is an Activity, otherwise null (for example an application
     * context), in which case callers use getContext() instead.
     */
    private Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return null;
        }
    }

    /**
     * Builds the platform view with the Activity when one is available, else with the plain
     * Context, then attaches it as this layout's child.
     */
    private void createSystemWebView() {
        if(getActivity() != null) {
            myWebView = new MyWebview(getActivity());
        } else {
            myWebView = new MyWebview(getContext());
        }
        addView(myWebView);
    }
    /**
     * Same construction pattern as createSystemWebView, but for the X5 engine view.
     */
    private void createX5WebView() {
        if(getActivity() != null) {
            x5WebView = new X5WebView(getActivity());
        } else {
            x5WebView = new X5WebView(getContext());
        }
        addView(x5WebView);
    }

    /**
     * 获取真正的WebView，可以操作接口
     * @return 有可能是系统WebView或X5内核WebView
     */
    public Object getWebView() {
        // Returned as Object because the two engines share no common view type; callers must check
        // instanceof MyWebview or X5WebView before casting.
        return useSystemWebView ? myWebView : x5WebView;
    }

    /**
     * resume and pause forward to the engine's onResume and onPause, choosing the engine by the
     * flag like every other dispatcher here.
     */
    public void resume() {
        if(useSystemWebView) {
            myWebView.onResume();
        } else {
            x5WebView.onResume();
        }
    }

    public void pause() {
        if(useSystemWebView) {
            myWebView.onPause();
        } else {
            x5WebView.onPause();
        }
    }

    public void reload() {
        if(useSystemWebView) {
            myWebView.reload();
        } else {
            x5WebView.reload();
        }
    }

    public String getUrl() {
        return useSystemWebView ? myWebView.getUrl() : x5WebView.getUrl();
    }

    public boolean canGoBack() {
        return useSystemWebView ? myWebView.canGoBack() : x5WebView.canGoBack();
    }

    public void goBack() {
        if(useSystemWebView){
            myWebView.goBack();
        } else {
            x5WebView.goBack();
        }
    }

    public void stopLoading() {
        if(useSystemWebView){
            myWebView.stopLoading();
        } else {
            x5WebView.stopLoading();
        }
    }

    public String getTitle() {
        return useSystemWebView ? myWebView.getTitle() : x5WebView.getTitle();
    }

    /**
     * Adapts handler into an engine-specific chrome client. A null handler clears the engine's
     * client and returns without binding, so an earlier handler keeps its old target.
     */
    public void setWebChromeClient(final WebChromeClientHandler handler) {
        if(handler == null) {
            if(useSystemWebView){
                myWebView.setWebChromeClient(null);
            } else {
                x5WebView.setWebChromeClient(null);
            }
            return ;
        }
        if(useSystemWebView){
            // Binding happens before the client is installed, so the handler's default methods
            // already have the MyWebview to call onClientCallback or handleJsPrompt on.
            handler.bind(myWebView);
            myWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // Hands the same view back through the transport and sends the message to its
                    // target, so a new-window request is served by this view rather than by a new
                    // one.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(view);
                    resultMsg.sendToTarget();
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Each callback passes this wrapper instead of the engine view, so handlers
                    // see one type whichever engine is active.
                    handler.onProgressChanged(SwitchWebView.this, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    handler.onReceivedTitle(SwitchWebView.this, title);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                    // Resolves to the overload taking the platform FileChooserParams; the default
                    // in the handler returns false.
                    return handler.onShowFileChooser(SwitchWebView.this, valueCallback, fileChooserParams);
                }

                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    return handler.onJsPrompt(SwitchWebView.this, url, message, defaultValue, result);
                }
            });
        } else {
            // Same bind-then-install order as the platform branch, with the X5WebView as the
            // target.
            handler.bind(x5WebView);
            x5WebView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
                @Override
                public boolean onCreateWindow(com.tencent.smtt.sdk.WebView webView, boolean b, boolean b1, Message message) {
                    com.tencent.smtt.sdk.WebView.WebViewTransport transport =
                            (com.tencent.smtt.sdk.WebView.WebViewTransport) message.obj;
                    transport.setWebView(webView);
                    message.sendToTarget();
                    return super.onCreateWindow(webView, b, b1, message);
                }

                @Override
                public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
                    handler.onProgressChanged(SwitchWebView.this, newProgress);
                }

                @Override
                public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {
                    handler.onReceivedTitle(SwitchWebView.this, title);
                }

                @Override
                public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String s, String s1) {
                    // Only the X5 client overrides this single-file chooser callback, so
                    // handler.openFileChooser is reached from the X5 engine only.
                    handler.openFileChooser(valueCallback, s, s1);
                }

                @Override
                public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
                    // Resolves to the overload taking the X5 FileChooserParams, which keeps the
                    // two engines' chooser handling apart in the handler.
                    return handler.onShowFileChooser(SwitchWebView.this, valueCallback, fileChooserParams);
                }

                @Override
                public boolean onJsPrompt(com.tencent.smtt.sdk.WebView view, String url, String message, String defaultValue, com.tencent.smtt.export.external.interfaces.JsPromptResult result) {
                    // Resolves to the onJsPrompt overload taking the X5 JsPromptResult, which only
                    // acts on an X5WebView target.
                    return handler.onJsPrompt(SwitchWebView.this, url, message, defaultValue, result);
                }
            });
        }
    }

    /**
     * Base class for callers' chrome-event handlers. Its non-abstract methods forward to the bound
     * engine view, so a subclass override that does not call super skips that forwarding.
     */
    public static abstract class WebChromeClientHandler {
        /**
         * Engine view stored by bind from setWebChromeClient. While it is null, every instanceof
         * check fails, so the defaults do nothing or return false.
         */
        private Object target;
        void bind(Object obj1) {
            target = obj1;
        }
        /**
         * Notify the host application of a change in the loading progress.
         *
         * @param view     the WebView that is initiating the callback.
         * @param newProgress   the current Loading progress.
         */
        public void onProgressChanged(SwitchWebView view, int newProgress) {
            // Dispatches on the runtime type of target because it is stored as Object. Exceptions
            // from onClientCallback are printed and swallowed so they do not reach the engine's
            // callback.
            try {
                if(target instanceof MyWebview) {
                    ((MyWebview) target).onClientCallback();
                } else if(target instanceof X5WebView) {
                    ((X5WebView) target).onClientCallback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Platform file-chooser default: returning false tells the engine the request is not
         * handled.
         */
        public boolean onShowFileChooser(SwitchWebView view, ValueCallback<Uri[]> uploadFiles, WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }
        /**
         * X5 counterpart, also unhandled by default; the two overloads differ only in the
         * FileChooserParams type.
         */
        public boolean onShowFileChooser(SwitchWebView view, ValueCallback<Uri[]> uploadFiles, com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }

        /**
         * Empty default; only the X5 chrome client calls it.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        }

        /**
         * Give the host application a chance to handle the prompt notification
         * Javascript code would generate. The default behavior is return false;
         *
         * @param view    The WebView that initiated the callback.
         * @param url     The url of the page requesting the dialog.
         * @param message String describing the dialog to be presented to the user.
         * @param defaultValue The default value displayed in the prompt dialog.
         * @param result  A JsPromptResult object to send the result back to the
         *                WebView.
         * @return true if the client will handle the prompt dialog call.
         */
        public boolean onJsPrompt(SwitchWebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Returns true only when target is a MyWebview and its handleJsPrompt reports the
            // prompt as handled. An X5 target, a null target or an exception all give false, which
            // leaves the prompt to the engine's default handling.
            try {
                if(target instanceof MyWebview) {
                    if(((MyWebview) target).handleJsPrompt((MyWebview) target, url, message, defaultValue, result)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * X5 twin of the method above: true only when target is an X5WebView and its
         * handleJsPrompt accepts the prompt, otherwise false.
         */
        public boolean onJsPrompt(SwitchWebView view, String url, String message, String defaultValue, com.tencent.smtt.export.external.interfaces.JsPromptResult result) {
            try {
                if(target instanceof X5WebView) {
                    if(((X5WebView) target).handleJsPrompt((X5WebView) target, url, message, defaultValue, result)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Notify the host application of a change in the document title.
         *
         * @param view  the WebView that is initiating the callback.
         * @param title the String containing the new title of the document.
         */
        public void onReceivedTitle(SwitchWebView view, String title) {
            // The title itself is ignored; like onProgressChanged, the default only forwards to
            // the bound view's onClientCallback.
            try {
                if(target instanceof MyWebview) {
                    ((MyWebview) target).onClientCallback();
                } else if(target instanceof X5WebView) {
                    ((X5WebView) target).onClientCallback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of setWebChromeClient for navigation events. Null clears the engine's client;
     * otherwise the handler is bound to the engine view and wrapped in an engine-specific
     * WebViewClient.
     */
    public void setWebViewClient(WebViewClientHandler handler) {
        if(handler == null) {
            if(useSystemWebView){
                myWebView.setWebViewClient(null);
            } else {
                x5WebView.setWebViewClient(null);
            }
            return;
        }
        if(useSystemWebView) {
            handler.bind(myWebView);
            myWebView.setWebViewClient(new android.webkit.WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    handler.onLoadResource(SwitchWebView.this, url);
                }

                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    handler.onDoUpdateVisitedHistory(SwitchWebView.this, url, isReload);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    handler.onPageStarted(SwitchWebView.this, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    handler.onPageFinished(SwitchWebView.this, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The handler's result is returned unchanged to the engine: true means the
                    // handler takes over this URL instead of the view loading it.
                    return handler.shouldOverrideUrlLoading(SwitchWebView.this, url);
                }
            });
        } else {
            handler.bind(x5WebView);
            x5WebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                @Override
                public void onLoadResource(com.tencent.smtt.sdk.WebView webView, String s) {
                    handler.onLoadResource(SwitchWebView.this, s);
                }

                @Override
                public void doUpdateVisitedHistory(com.tencent.smtt.sdk.WebView webView, String s, boolean b) {
                    handler.onDoUpdateVisitedHistory(SwitchWebView.this, s, b);
                }

                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                    return handler.shouldOverrideUrlLoading(SwitchWebView.this, s);
                }

                @Override
                public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                    handler.onPageStarted(SwitchWebView.this, s, bitmap);
                }

                @Override
                public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                    handler.onPageFinished(SwitchWebView.this, s);
                }
            });
        }
    }

    /**
     * Base class for navigation handlers. shouldOverrideUrlLoading is its only abstract method;
     * the four event defaults each forward to the bound view's onClientCallback and swallow
     * exceptions.
     */
    public static abstract class WebViewClientHandler {
        /**
         * Set by bind from setWebViewClient; passing the same handler to another wrapper rebinds
         * it to that wrapper's view.
         */
        private Object target;
        void bind(Object obj) {
            target = obj;
        }

        /**
         * The resource URL is not used; only the onClientCallback forwarding happens.
         */
        public void onLoadResource(SwitchWebView view, String s) {
            try {
                if(target instanceof MyWebview) {
                    ((MyWebview) target).onClientCallback();
                } else if(target instanceof X5WebView) {
                    ((X5WebView) target).onClientCallback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The URL and isReload are ignored by the default; a subclass must override this to act on
         * history updates.
         */
        public void onDoUpdateVisitedHistory(SwitchWebView view, String s, boolean b) {
            try {
                if(target instanceof MyWebview) {
                    ((MyWebview) target).onClientCallback();
                } else if(target instanceof X5WebView) {
                    ((X5WebView) target).onClientCallback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 只会在主frame中调用
         */
        public void onPageStarted(SwitchWebView view, String s, Bitmap bitmap) {
            // The favicon is passed through from the engine untouched, and the default ignores it
            // along with the URL.
            try {
                if(target instanceof MyWebview) {
                    ((MyWebview) target).onClientCallback();
                } else if(target instanceof X5WebView) {
                    ((X5WebView) target).onClientCallback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 只会在主frame中调用
         */
        public void onPageFinished(SwitchWebView view, String s) {
            // Same forwarding as onPageStarted; the finished URL is unused here.
            try {
                if (target instanceof MyWebview) {
                    ((MyWebview) target).onClientCallback();
                } else if (target instanceof X5WebView) {
                    ((X5WebView) target).onClientCallback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Abstract, so every concrete handler must decide URL loading; both engine clients return
         * its result directly.
         */
        public abstract boolean shouldOverrideUrlLoading(SwitchWebView view, String s);
    }

    public void clearHistory() {
        if(useSystemWebView){
            myWebView.clearHistory();
        } else {
            x5WebView.clearHistory();
        }
    }

    /**
     * Only the engine's destroy is called; the destroyed view stays a child of this layout and
     * stays in its field.
     */
    public void destroyWebView() {
        if(useSystemWebView){
            myWebView.destroy();
        } else {
            x5WebView.destroy();
        }
    }

    /**
     * b is passed straight through; on the platform WebView, true also removes the disk cache.
     */
    public void clearCache(boolean b) {
        if(useSystemWebView){
            myWebView.clearCache(b);
        } else {
            x5WebView.clearCache(b);
        }
    }

    /**
     * Forwarded unchanged, so the same object and name are registered with whichever engine is
     * active.
     */
    public void addJavascriptInterface(Object object, String name) {
        if(useSystemWebView){
            myWebView.addJavascriptInterface(object, name);
        } else {
            x5WebView.addJavascriptInterface(object, name);
        }
    }

    public void loadUrl(String url) {
        if(useSystemWebView){
            myWebView.loadUrl(url);
        } else {
            x5WebView.loadUrl(url);
        }
    }

    /**
     * Overrides the JavaScript flag that setupWebView turns on for both engines.
     */
    public void setJavaScriptEnabled(boolean b) {
        if(useSystemWebView){
            myWebView.getSettings().setJavaScriptEnabled(b);
        } else {
            x5WebView.getSettings().setJavaScriptEnabled(b);
        }
    }

    /**
     * The engines expose vertical scroll through different methods, getContentScrollY on MyWebview
     * and getWebScrollY on X5WebView, and callers get one int either way.
     */
    public int getWebScrollY() {
        return useSystemWebView ? myWebView.getContentScrollY() : x5WebView.getWebScrollY();
    }

    /**
     * Scroll listener type shared by both engine views, taking the new left and top followed by
     * the old left and top.
     */
    public static interface OnScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * The same callback instance is handed to whichever engine view the flag selects.
     */
    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        if(useSystemWebView){
            myWebView.setOnScrollChangedCallback(onScrollChangedCallback);
        } else {
            x5WebView.setOnScrollChangedCallback(onScrollChangedCallback);
        }
    }

    /**
     * Overrides FrameLayout's setter so the listener is registered on the engine view rather than
     * on this container.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        if(useSystemWebView){
            myWebView.setOnLongClickListener(onLongClickListener);
        } else {
            x5WebView.setOnLongClickListener(onLongClickListener);
        }
    }

    /**
     * Order differs per engine. The platform path runs WebUtils.configureWebView first and
     * applySystemSettings after it, so any setting both touch ends with the applySystemSettings
     * value. The X5 path applies settings first and then calls x5WebView.initWebView.
     */
    public void setupWebView(Context context) {
        if(useSystemWebView) {
            WebUtils.configureWebView(context, myWebView);
            applySystemSettings(myWebView);
        } else {
            applyX5Settings(x5WebView);
            x5WebView.initWebView();
        }
    }

    /**
     * Settings for the platform engine; applyX5Settings below sets the same values through the X5
     * WebSettings type.
     */
    private void applySystemSettings(MyWebview myWebView) {
        WebSettings webSettings = myWebView.getSettings();
        // Prepends a fixed app marker to the engine's current user agent, so a default
        // "Mozilla/5.0 ..." becomes the marker followed by ";Mozilla/5.0 ...". A second call
        // prepends the marker again.
        webSettings.setUserAgentString("sampleapp;" + webSettings.getUserAgentString());
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 让webview自适应屏幕
        webSettings.setSaveFormData(true);//设置保存表单数据
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/com.pelnetro.jihai/databases/");
        webSettings.setDomStorageEnabled(true);
        // Multiple-window support is turned off even though scripts are allowed to open windows
        // automatically.
        webSettings.setSupportMultipleWindows(false);
        // setMixedContentMode exists only from API 21 (LOLLIPOP), hence the version guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
    /**
     * X5 counterpart of applySystemSettings, with the same values in the same order.
     */
    private void applyX5Settings(X5WebView x5WebView) {
        com.tencent.smtt.sdk.WebSettings webSettings = x5WebView.getSettings();
        webSettings.setUserAgentString("sampleapp;" + webSettings.getUserAgentString());
        webSettings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 让webview自适应屏幕
        webSettings.setSaveFormData(true);//设置保存表单数据
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/com.pelnetro.jihai/databases/");
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Does nothing for a null context or an empty url. Otherwise it writes the app's cookies for
     * url through the cookie classes of the active engine.
     */
    public void syncCookies(Context context, String url) {
        if(context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if(useSystemWebView){
            setSystemCookies(context, url);
        } else {
            setX5Cookies(context, url);
        }
    }

    private void setSystemCookies(Context context, String url) {
        // Attribute suffix used only on the JH cookie below, giving it a fixed domain and the root
        // path; the other cookies get the default scope for url.
        StringBuffer buffer = new StringBuffer().append(";Domain=webhost.example;Path=/");
        // createInstance must run before CookieSyncManager.getInstance() is used at the end of
        // this method, because getInstance throws if no instance was created.
        android.webkit.CookieSyncManager.createInstance(context);
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);//接受 cookies
        // nogame is 0 while AppState.firstLaunch is true and 1 otherwise, so a first launch writes
        // nogame=0.
        if (AppState.firstLaunch) {
            instance.setCookie(url, "nogame=0");
        } else {
            instance.setCookie(url, "nogame=1");
        }
        instance.setCookie(url, "appid=com.pelnetro.jihai");
        instance.setCookie(url, "jsv=" + AppInfo.getVersionCode());
        instance.setCookie(url, "deviceid=" + DeviceUtils.getDeviceId());
        // JH carries the UserSession cookie value followed by the scope attributes, so a session
        // value v yields "JH=v;Domain=...;Path=/".
        instance.setCookie(url, "JH=" + UserSession.getInstance().getCookie() + buffer.toString());

        // Flushes the cookie writes above so the engine sees them on its next request.
        android.webkit.CookieSyncManager.getInstance().sync();

    }

    /**
     * Same cookie set and order as setSystemCookies, written through the X5 cookie classes instead
     * of android.webkit.
     */
    private void setX5Cookies(Context context, String url) {
        StringBuffer buffer = new StringBuffer().append(";Domain=webhost.example;Path=/");
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        com.tencent.smtt.sdk.CookieManager instance = com.tencent.smtt.sdk.CookieManager.getInstance();
        instance.setAcceptCookie(true);//接受 cookies
        if (AppState.firstLaunch) {
            instance.setCookie(url, "nogame=0");
        } else {
            instance.setCookie(url, "nogame=1");
        }
        instance.setCookie(url, "appid=com.pelnetro.jihai");
        instance.setCookie(url, "jsv=" + AppInfo.getVersionCode());
        instance.setCookie(url, "deviceid=" + DeviceUtils.getDeviceId());
        instance.setCookie(url, "JH=" + UserSession.getInstance().getCookie() + buffer.toString());

        com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
    }

    /**
     * Variant of syncCookies with the same null and empty guard and engine dispatch. It always
     * writes nogame=1, whatever the first-launch state, and gives JH no session value.
     */
    public void syncCookiesNoGame(Context context, String url) {
        if(context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if(useSystemWebView){
            setSystemCookiesNoGame(context, url);
        } else {
            setX5CookiesNoGame(context, url);
        }
    }

    /**
     * Same sequence as setSystemCookies, except that the nogame branch and the session lookup are
     * dropped.
     */
    private void setSystemCookiesNoGame(Context context, String url) {
        StringBuffer buffer = new StringBuffer().append(";Domain=webhost.example;Path=/");
        android.webkit.CookieSyncManager.createInstance(context);
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);//接受 cookies
        instance.setCookie(url, "nogame=1");
        instance.setCookie(url, "appid=com.pelnetro.jihai");
        instance.setCookie(url, "jsv=" + AppInfo.getVersionCode());
        instance.setCookie(url, "deviceid=" + DeviceUtils.getDeviceId());
        // JH carries no session value here, only the domain and path attributes, so
        // "JH=;Domain=...;Path=/" is written.
        instance.setCookie(url, "JH=" + buffer.toString());

        android.webkit.CookieSyncManager.getInstance().sync();
    }

    /**
     * X5 counterpart of setSystemCookiesNoGame, writing the same values through the X5 cookie
     * classes.
     */
    private void setX5CookiesNoGame(Context context, String url) {
        StringBuffer buffer = new StringBuffer().append(";Domain=webhost.example;Path=/");
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        com.tencent.smtt.sdk.CookieManager instance = com.tencent.smtt.sdk.CookieManager.getInstance();
        instance.setAcceptCookie(true);//接受 cookies
        instance.setCookie(url, "nogame=1");
        instance.setCookie(url, "appid=com.pelnetro.jihai");
        instance.setCookie(url, "jsv=" + AppInfo.getVersionCode());
        instance.setCookie(url, "deviceid=" + DeviceUtils.getDeviceId());
        instance.setCookie(url, "JH=" + buffer.toString());

        // Same flush as in setX5Cookies, so the X5 engine sees the cookies written above.
        com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
    }
}
