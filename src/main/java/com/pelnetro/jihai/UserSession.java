/*
 * Static front for the current login: every method forwards to the LoginManager static with the
 * matching job, so UserSession keeps no state of its own and its answers change only as
 * LoginManager saves, restores or clears the user.
 */
package com.pelnetro.jihai;

import com.pelnetro.jihai.entity.json.User;

/**
 * 当前登录用户，由 LoginManager 保存与恢复
 */
public class UserSession {

    public static LoginManager getInstance() {
        return LoginManager.getInstance();
    }

    public static boolean isLoggedIn() {
        return LoginManager.isLoggedIn();
    }

    public static String getUid() {
        return LoginManager.getUid();
    }

    /**
     * Same result as getUid; both read LoginManager.getUid.
     */
    public static String getUserId() {
        return LoginManager.getUid();
    }

    public static boolean hasMobile() {
        return LoginManager.hasMobile();
    }

    public static boolean hasMp() {
        return LoginManager.hasMp();
    }

    public static void saveUser(User user) {
        LoginManager.saveUser(user);
    }

    public static void logout() {
        LoginManager.logout();
    }
}
