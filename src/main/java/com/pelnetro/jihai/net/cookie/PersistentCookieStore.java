/*
 * Keeps cookies both in memory and in SharedPreferences. The constructor rebuilds the map from the
 * saved Set-Cookie text, add writes or deletes one key, and get returns matching live cookies
 * while purging expired ones. add and get are synchronized on the store, so OkHttp threads can
 * share one instance.
 */
package com.pelnetro.jihai.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 保存在 SharedPreferences 中的 cookie，应用重启后仍在。键为 域名|名字|路径，值为 Set-Cookie 文本
 */
public class PersistentCookieStore {

    private final SharedPreferences preferences;
    private final Map<String, Cookie> cookies = new HashMap<String, Cookie>();

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences("JiHaiCookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // The domain is the text before the first "|"; for example, "host|sid|/" gives "host".
            // It is used only as the URL that Cookie.parse resolves against.
            String domain = entry.getKey().split("\\|")[0];
            Cookie cookie = Cookie.parse(HttpUrl.parse("http://" + domain + "/"), String.valueOf(entry.getValue()));
            // Entries that fail to parse are left out of the map but stay in the preferences.
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        String key = cookie.domain() + "|" + cookie.name() + "|" + cookie.path();
        // A cookie that has already expired, as servers send to delete one, removes the same key
        // instead of being saved.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            cookies.remove(key);
            preferences.edit().remove(key).apply();
        } else {
            cookies.put(key, cookie);
            preferences.edit().putString(key, cookie.toString()).apply();
        }
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<Cookie>();
        // Iterator.remove lets expired entries be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, Cookie>> iterator = cookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Cookie> entry = iterator.next();
            if (entry.getValue().expiresAt() < System.currentTimeMillis()) {
                iterator.remove();
                preferences.edit().remove(entry.getKey()).apply();
            } else if (entry.getValue().matches(url)) {
                result.add(entry.getValue());
            }
        }
        return result;
    }
}
