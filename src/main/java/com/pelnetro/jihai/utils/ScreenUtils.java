/*
 * Converts between sp and pixels, reports the screen sides and status bar height, and tints the
 * status bar. The sp conversions use a scaledDensity captured once by init, so init must run
 * before them. The side and status bar queries read live resources instead.
 */
package com.pelnetro.jihai.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.view.StatusBarTintManager;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    private static DisplayMetrics displayMetrics;
    /**
     * Zero until init runs, so before that spToPx returns 0 for any input.
     */
    private static float densityDpi = 0;
    private static float scaledDensity = 0;
    /**
     * 资源初始化
     *
     * @param context
     */
    public static void init(Context context) {
        displayMetrics = new DisplayMetrics();
        displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();

        densityDpi = displayMetrics.densityDpi;
        // Captured once, so a later change to the system font scale isn't seen until init is
        // called again.
        scaledDensity = displayMetrics.scaledDensity;

        LogUtil.debug("dmDensityDpi:" + densityDpi + "scale:" + displayMetrics.scaledDensity);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return JiHaiApplication.getAppContext().getResources().getDisplayMetrics();
    }

    /**
     * 获取屏幕的短边
     */
    public static int getShortSide() {
        DisplayMetrics dm = getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenWidth <= screenHeight ? screenWidth : screenHeight;
    }

    /**
     * 获取屏幕的长边
     */
    public static int getLongSide() {
        DisplayMetrics dm = getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenWidth <= screenHeight ? screenHeight : screenWidth;
    }

    /**
     * 状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. If the system doesn't
        // define it, the ID is 0 and the height stays 0.
        int resourceId = CommonUtils.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = CommonUtils.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * SP转PX
     */
    public static int spToPx(float spValue) {
        // Adding 0.5 before the cast rounds to nearest: at scaledDensity 2.75, 14 sp gives 38.5 +
        // 0.5 = 39, and pxToSp turns 30 px into 10.9 + 0.5, so 11.
        return (int) (scaledDensity * spValue + 0.5f);
    }

    /**
     * PX转SP
     */
    public static int pxToSp(float pxValue) {
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    /**
     * PX转SP
     */
    public static int pxToSpValue(float pxValue) {
        // Same calculation as pxToSp.
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    /**
     * SP转PX
     */
    public static int spToPxValue(float spValue) {
        // Same calculation as spToPx.
        return (int) (scaledDensity * spValue + 0.5f);
    }

    public static boolean setStatusBarColor(Activity activity, int color) {
        return setStatusBarTint(activity, color, false);
    }

    public static boolean setStatusBarTint(Activity activity, int color, boolean translucentNavigation) {
        boolean okFlag = false;
        // Below KitKat nothing changes and false is returned. Otherwise the status bar is made
        // translucent, and a StatusBarTintManager is given the colour and enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // When translucentNavigation is set, the navigation bar gets the translucent flag and
            // the same tint colour as well.
            if (translucentNavigation) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            StatusBarTintManager tintManager = new StatusBarTintManager(activity);
            tintManager.setTintColor(color);
            tintManager.setStatusBarTintEnabled(true);
            if (translucentNavigation) {
                tintManager.setNavigationBarTintColor(color);
                tintManager.setNavigationBarTintEnabled(true);
            }
            okFlag = true;
        }
        return okFlag;
    }
}
