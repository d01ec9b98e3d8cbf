/*
 * Keeps the login session: a cookie string and a User, both cached in memory and persisted to the
 * private "JiHaiLogin" preferences file. A login goes saveUser → updateUser, which clears the
 * stored cookie, notifies listeners, stores the user's JH value as the new cookie and writes the
 * user as encrypted JSON under "login_user". The static query helpers all go through the one
 * instance and reload from preferences when the memory copy is empty. logout runs the reverse
 * through clearSession, then posts a CodeMessage event.
 */
package com.pelnetro.jihai;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.utils.CryptoUtils;
import com.pelnetro.jihai.utils.JsonUtils2;
import com.pelnetro.jihai.utils.LogUtil;

import java.util.ArrayList;

/**
 * 用户登录信息保持
 *
 */
public class LoginManager {

    /**
     * Callbacks run synchronously in list order inside updateUser and clearSession; onLogin fires
     * before the new cookie and currentUser are assigned.
     */
    public static interface LoginListener {
        public void onLogin();

        public void onLogout();
    }

    // 单例管理
    private static LoginManager instance;

    private String prefsName = "JiHaiLogin";
    private String cookie;
    /**
     * Static, though the private constructor means only getInstance creates an instance; getUser
     * fills it from preferences on first read.
     */
    private static User currentUser;
    /**
     * Iterated without locking by updateUser and clearSession; an empty list just skips
     * notification.
     */
    private static ArrayList<LoginListener> listeners = new ArrayList<LoginListener>();

    private SharedPreferences preferences;
    /**
     * Held only in memory, never written to preferences, and dropped by clearSession.
     */
    private GetJiHaiHaoInfoEntity.JiHaiHaoInfo haiHaoInfo;

    private LoginManager() {
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            // Opened lazily, so the application context must be available by the first preferences
            // access.
            preferences = JiHaiApplication.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 判断登录状态
     */
    public static boolean isLoggedIn() {
        LoginManager loginManager = getInstance();
        boolean loggedIn = false;
        String cookie = loginManager.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            // A stored cookie equal to "deleted" counts as logged out and is wiped, so the next
            // call finds "" and returns false without clearing again.
            if ("deleted".equals(cookie)) {
                loginManager.clearCookie();
            } else {
                loggedIn = true;
            }
        }
        return loggedIn;
    }

    public User getUser() {
        if (null == currentUser) {
            // loadUser yields null when nothing is stored or decryption fails, so in that state
            // every call rereads preferences.
            currentUser = loadUser();
        }

        return currentUser;
    }

    /**
     * 设置当前登录用户
     */
    public void setUser(User user) {
        // Changes memory only; after a restart getUser returns whatever persistUser last wrote.
        currentUser = user;
    }

    /**
     * 获取当前用户 uid
     */
    public static String getUid() {
        LoginManager loginManager = getInstance();
        User user = loginManager.getUser();
        return user != null ? user.getUid() : null;
    }

    /**
     * 获取当前用户昵称
     *
     * @return 用户昵称或者null
     */
    public static String getNickname() {
        LoginManager loginManager = getInstance();
        User user = loginManager.getUser();
        return user != null ? user.getNickname() : null;
    }

    /**
     * 是否绑定过手机号
     */
    public static boolean hasMobile() {
        LoginManager loginManager = getInstance();
        User user = loginManager.getUser();
        // Bound if either signal is set, e.g. an empty mobile with bindMobile 1 still gives true.
        return user != null && (!TextUtils.isEmpty(user.getMobile()) || user.getBindMobile() == 1);
    }

    /**
     * 是否绑定过自媒体账号
     */
    public static boolean hasMp() {
        LoginManager loginManager = getInstance();
        User user = loginManager.getUser();
        // A stored mp of "-1" is treated the same as an empty one: not bound.
        return user != null && !TextUtils.isEmpty(user.getMp()) && !"-1".equals(user.getMp());
    }

    /**
     * 设置当前用户cookie
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
        // commit writes synchronously, so the value is on disk when this returns.
        saveCookie(cookie);
    }

    /**
     * 获取当前用户cookie
     */
    public String getCookie() {
        // Checks emptiness rather than null, so after clearCookie nulls the field it rereads
        // "cookie", which clearCookie set to "".
        if (TextUtils.isEmpty(cookie)) {
            cookie = loadCookie();
        }
        return cookie;
    }

    /**
     * 设置登录cookie
     */
    public Cookie attachCookie(HttpUrl url) {
        if (!TextUtils.isEmpty(getCookie())) {
            // Parses "JH=<value>" against the request url; OkHttp's Cookie.parse returns null when
            // the string is not a valid cookie.
            return Cookie.parse(url, "JH=" + getCookie());
        }
        return null;
    }

    /**
     * 清除cookie
     */
    private void clearCookie() {
        try {
            cookie = null;
            // Writes "" instead of removing the key; loadCookie's default is also "", so both read
            // as logged out.
            saveCookie("");
        } catch (Exception e) {
            // 忽略清除失败
        }
    }

    /**
     * 成功登录后调用该方法保存用户信息
     */
    public static void saveUser(User user) {
        LoginManager loginManager = getInstance();
        loginManager.updateUser(user);
    }

    private synchronized void updateUser(User user) {
        if (user != null) {
            // user has cookie
            if (!TextUtils.isEmpty(user.getJH())) {
                // Only when the new user carries a JH value is the old cookie cleared; otherwise
                // the previous cookie stays in place.
                clearCookie();
            }

            if (listeners.size() > 0) {
                for (LoginListener l : listeners) {
                    l.onLogin();
                }
            }

            if (!TextUtils.isEmpty(user.getJH())) {
                setCookie(user.getJH());
            }

            currentUser = user;

            persistUser(user);
        }

    }

    /**
     * 退出登录调用该方法
     */
    public static void logout() {
        LoginManager loginManager = getInstance();

        loginManager.clearSession();
    }

    /**
     * Cookie is cleared first so listeners' onLogout already see isLoggedIn return false.
     */
    private final void clearSession() {

        clearCookie();

        if (listeners.size() > 0) {
            for (LoginListener l : listeners) {
                l.onLogout();
            }
        }

        currentUser = null;

        persistUser(null);

        clearHaiHaoInfo();

        EventBusUtil.post(new CodeMessage(4099));
    }

    public void persistUser(User user) {
        if (null == user) {
            // An empty string is what loadUser reads as no saved user.
            getPreferences().edit().putString("login_user", "").commit();
        } else {
            String json = JsonUtils2.toJson(user);
            if (!TextUtils.isEmpty(json)) {
                try {
                    // An empty encryption result is logged and not stored, leaving the earlier
                    // saved user in place; exceptions are printed and swallowed.
                    String encrypt = CryptoUtils.encrypt(json, "ENCRYPTION_KEY_PLACEHOLDER");
                    if (!TextUtils.isEmpty(encrypt)) {
                        getPreferences().edit().putString("login_user", encrypt).commit();
                    } else {
                        LogUtil.debugByClass(getClass(), "encrypt is empty");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析缓存的用户信息
     */
    private User loadUser() {
        // json is reused for the decrypted text; if decrypt throws it still holds the encrypted
        // value, so the empty-check log below fires only when nothing was stored or decryption
        // returned empty.
        String json = getPreferences().getString("login_user", "");
        User user = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                json = CryptoUtils.decrypt(json, "ENCRYPTION_KEY_PLACEHOLDER");
                if (!TextUtils.isEmpty(json)) {
                    // Gson parse errors fall into the generic catch and leave user null.
                    user = GsonProvider.getGson().fromJson(json, User.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(json)) {
            LogUtil.debugByClass(getClass(), "decrypt is empty");
        }
        return user;
    }

    private void saveCookie(String cookie) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("cookie", cookie);
        editor.commit();
    }

    private String loadCookie() {
        return getPreferences().getString("cookie", "");
    }

    // ---------haihao 信息

    /**
     * 保存嗨号信息
     */
    public void setHaiHaoInfo(final GetJiHaiHaoInfoEntity.JiHaiHaoInfo haiHaoInfo) {
        // Kept in memory only, unlike the user and cookie.
        this.haiHaoInfo = haiHaoInfo;
    }

    public GetJiHaiHaoInfoEntity.JiHaiHaoInfo getHaiHaoInfo() {
        return haiHaoInfo;
    }

    private void clearHaiHaoInfo() {
        haiHaoInfo = null;
    }
}
