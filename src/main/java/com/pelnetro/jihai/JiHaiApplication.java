/*
 * Sets up app-wide services when the application starts: the shared context, screen metrics, the
 * HTTP client, analytics and the browser engine. It also keeps a list of open activities, which
 * exitApp finishes before ending the process.
 */
package com.pelnetro.jihai;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.pelnetro.jihai.file.SDCardManager;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.net.TagInterceptor;
import com.pelnetro.jihai.net.cookie.CookieJarAdapter;
import com.pelnetro.jihai.net.cookie.PersistentCookieStore;
import com.pelnetro.jihai.utils.BrowserUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.utils.SslUtils;
import com.pelnetro.jihai.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Application
 */
public class JiHaiApplication extends Application {
    /**
     * Stays null until onCreate runs, so getAppContext returns null before that.
     */
    private static Context appContext;
    /**
     * Set to null by exitApp; addActivity then builds a new list, and removeActivity does nothing
     * while it is null.
     */
    private static List<Activity> activities;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        activities = new ArrayList<>();
        ScreenUtils.init(appContext);
        // Runs after appContext is set, because initHttpClient reads appContext to find the cache
        // directory.
        initHttpClient();
        LogUtil.debugByClass(JiHaiApplication.class, "onCreate");
        // With false, setupAnalytics passes false to setDebugMode and true to enableEncrypt.
        setupAnalytics(false);
        BrowserUtils.initX5(this);
    }

    void initHttpClient() {
        SslUtils.SslConfig sslConfig = SslUtils.createSslConfig(null, null, null);
        CookieJarAdapter cookieJarAdapter
                = new CookieJarAdapter(new PersistentCookieStore(getApplicationContext()));
        String cacheDirPath = SDCardManager.getCachePath(appContext);
        File cacheDir;
        // With an empty or null cache path, the cache falls back to a relative "JiHaiHttpCache"
        // path, which resolves against the process working directory.
        if (!TextUtils.isEmpty(cacheDirPath)) {
            cacheDir = new File(cacheDirPath, "JiHaiHttpCache");
        } else {
            cacheDir = new File( "JiHaiHttpCache");
        }
        // The second argument to Cache is 10*1024*1024 = 10,485,760.
        HttpRequestManager.getInstance(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new TagInterceptor("TAG"))
                .cache(new Cache(cacheDir, 10*1024*1024))
                .cookieJar(cookieJarAdapter)
                .sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Passes the check to the platform's default verifier, so hostnames are
                        // matched as HttpsURLConnection would match them.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                }).build());
    }

    @Override
    public void onLowMemory() {
        // System.gc only asks the runtime for a collection; it may not free memory at once.
        System.gc();
        super.onLowMemory();
    }

    /**
     * 退出App
     */
    public static void exitApp() {
        if (activities != null) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
            // Nulling the list lets any later addActivity start from an empty list.
            activities = null;
        }

        // Must run before killProcess, because nothing after that call executes.
        com.umeng.analytics.MobclickAgent.onKillProcess(getAppContext());

        // 释放进程资源
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void addActivity(Activity activity) {
        if (activities == null)
            activities = new ArrayList<>();
        // Adding the same activity twice stores it twice; removeActivity removes only its first
        // entry.
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        if (activities != null)
            activities.remove(activity);
    }

    /**
     * 描述：设置友盟统计分析SDK.
     *
     * @param openLog 是否打开日志.
     */
    private void setupAnalytics(boolean openLog) {
        com.umeng.analytics.MobclickAgent.setDebugMode(openLog);
        com.umeng.analytics.MobclickAgent.enableEncrypt(!openLog);
    }
}
