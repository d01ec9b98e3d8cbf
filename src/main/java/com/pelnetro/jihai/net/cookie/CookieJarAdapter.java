/*
 * Connects PersistentCookieStore to OkHttp. Response cookies are stored one by one, and each
 * request gets the stored matches plus the cookie from LoginManager when there is one.
 */
package com.pelnetro.jihai.net.cookie;

import com.pelnetro.jihai.LoginManager;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 把 PersistentCookieStore 接到 OkHttp；请求还带上 LoginManager 保存的登录 cookie（JH）
 */
public class CookieJarAdapter implements CookieJar {

    private final PersistentCookieStore store;

    public CookieJarAdapter(PersistentCookieStore store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            store.add(url, cookie);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // get returns a new list, so adding the login cookie below does not put it into the store.
        List<Cookie> cookies = store.get(url);
        Cookie loginCookie = LoginManager.getInstance().attachCookie(url);
        if (loginCookie != null) {
            cookies.add(loginCookie);
        }
        return cookies;
    }
}
