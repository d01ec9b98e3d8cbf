/*
 * Starts the X5 web core SDK, reports whether it can be used, and hides text-labelled toolbar
 * views inside an activity's window. initX5 begins asynchronous SDK initialisation, and the
 * callback writes the view-init result into the shared AppState.loggedIn flag. isX5Ready combines
 * that flag with the user setting from AppSettings, so it reflects the SDK result only after the
 * callback has run.
 */
package com.pelnetro.jihai.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

public class BrowserUtils {
    
    public static void initX5(Context context){
        // When the SDK reports that view initialisation has finished, its success value overwrites
        // AppState.loggedIn, so a failed result clears an earlier success.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                //x5内核初始化完成的回调，为true表示x5内核加载成功
                AppState.loggedIn = success;
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        try{
            // Passes the application context so the SDK does not hold the caller's activity. If
            // this call throws, the exception is only printed and AppState.loggedIn keeps its
            // previous value.
            QbSdk.initX5Environment(context.getApplicationContext(), cb);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void hideBrowserBanners(final Activity activity, boolean isTransparent) {
        if (activity != null) {
            // QQ浏览器
            if(isTransparent){
                // The translucent pixel format is applied only when requested, before the layout
                // listener is attached.
                activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            }
            final View decorView = activity.getWindow().getDecorView();
            // A new listener is added on every call and runs after each layout pass, so matching
            // views that appear later are hidden too. Calling this twice on one activity registers
            // two listeners.
            decorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // findViewsWithText exists only from API 14, hence the version guard.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // 隐藏QQ浏览器的顶部工具栏
                        List<View> views = new ArrayList<View>();
                        // findViewsWithText appends matches to the list, so the list is cleared
                        // before the second search. Only the first match for each label is hidden;
                        // any further matches stay visible.
                        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) views, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                        if (views.size() > 0) {
                            views.get(0).setVisibility(View.GONE);
                        }
                        views.clear();
                        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) views, "缓存", View.FIND_VIEWS_WITH_TEXT);
                        if (views.size() > 0) {
                            views.get(0).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    public static boolean isX5Ready(){
        // Both the user setting and the init result must be true. Before the init callback has
        // run, this follows whatever AppState.loggedIn holds.
        return AppSettings.getUseX5WebCore() && AppState.loggedIn;
    }
}
