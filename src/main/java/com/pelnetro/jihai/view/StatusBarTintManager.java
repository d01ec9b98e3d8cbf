/*
 * Stores a status bar colour and a navigation bar colour and applies them to the activity's window
 * on Android 5.0 (API 21) and later, where Window has the bar-colour setters. On earlier releases
 * the enable methods do nothing. Colours are pushed only when an enable method is called with
 * true, so they must be set first. Passing false leaves the window's current colour in place.
 */
package com.pelnetro.jihai.view;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * 给状态栏、导航栏着色
 */
public class StatusBarTintManager {
    private Window window;
    private int statusBarColor;
    private int navigationBarColor;

    public StatusBarTintManager(Activity activity) {
        window = activity.getWindow();
    }

    public void setTintColor(int color) {
        // Sets both colours; setNavigationBarTintColor can then override the navigation bar alone.
        statusBarColor = color;
        navigationBarColor = color;
    }

    public void setNavigationBarTintColor(int color) {
        navigationBarColor = color;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(statusBarColor);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(navigationBarColor);
        }
    }
}
