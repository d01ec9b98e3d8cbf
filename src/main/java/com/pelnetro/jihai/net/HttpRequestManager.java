/*
 * Holds the single OkHttpClient that HttpRequest sends through. It cancels that client's queued
 * and running calls by request tag and reads cookies for a URL from the client's cookie jar. The
 * client is fixed per instance, so swapping clients means replacing the shared instance through
 * getInstance(client).
 */
package com.pelnetro.jihai.net;

import okhttp3.OkHttpClient;

import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 持有全局的 OkHttpClient（Application 启动时设置），按 tag 取消请求，读取 cookie
 */
public class HttpRequestManager {

    private static HttpRequestManager instance;

    private final OkHttpClient client;

    private HttpRequestManager(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Each call builds a fresh instance and replaces the shared one, even if one already exists.
     * Later getInstance() calls return this new instance.
     */
    public static synchronized HttpRequestManager getInstance(OkHttpClient client) {
        instance = new HttpRequestManager(client);
        return instance;
    }

    /**
     * Falls back to a default OkHttpClient only when no client has been set yet.
     */
    public static synchronized HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager(new OkHttpClient());
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Scans both the dispatcher's queue and its running calls. A null tag matches nothing, so
     * nothing is cancelled.
     */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 读取发往 url 的 cookie 中名为 name 的值，没有时返回 null
     */
    public static String getCookieValue(String url, String name) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        // Cookies come from the client's cookie jar, so when CookieJarAdapter is installed the
        // login cookie is included too. The first cookie with a matching name wins.
        List<Cookie> cookies = getInstance().client.cookieJar().loadForRequest(httpUrl);
        for (Cookie cookie : cookies) {
            if (cookie.name().equals(name)) {
                return cookie.value();
            }
        }
        return null;
    }
}
