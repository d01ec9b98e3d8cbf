/*
 * Static helpers shared across the app. Nearly all of them reach resources and system services
 * through JiHaiApplication.getAppContext() instead of a passed-in context. They cover MD5 hex
 * digests, a single reused Toast, resource and dimension lookups, string checks, foreground and
 * top-activity detection, a click debouncer, list scrolling with completion callbacks, and arrow
 * rotation. The Toast shows only from the main thread while this app's task is on top. Two pieces
 * of static state are shared by all callers: the cached Toast and the time of the last accepted
 * click.
 */
package com.pelnetro.jihai.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.activity.match.MatchDetailActivity.OddsTrend;

import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具类
 */
public class CommonUtils {
    /**
     * Created lazily and then reused, so each new message replaces the text of the same Toast
     * instead of building another.
     */
    private static Toast toast = null;
    /**
     * Time of the last click that was not judged rapid. Every caller of isRapidClickWithin shares
     * it, so one debounce window covers all buttons.
     */
    private static long lastClickTime;


    public static String md5Encode(String str) {
        // Encodes with the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        byte[] strBytes = str.getBytes();
        String md5Str = md5Hex(strBytes);
        LogUtil.debugByClass(TextFormatUtils.class, "MD5Encode text:" + str + " md5：" + md5Str);
        return md5Str;
    }

    /**
     * Returns the 16-byte MD5 digest as 32 lowercase hex characters. If the digest can't be
     * created, the exception is printed and an empty string is returned.
     */
    public static String md5Hex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(b);
            byte[] bs = md5.digest();
            for (int i = 0; i < bs.length; i++) {
                // Masking with 0xff turns the signed byte into 0–255. A byte such as 0x0A gives
                // "a", so it is padded to "0a" to keep two characters per byte.
                String s = Integer.toHexString(bs[i] & 0xff);
                if (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void showToastFromRes(int resId) {
        showToast(CommonUtils.getString(resId));
    }

    public static void showToast(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence message, int duration) {
        // The message is silently dropped when it is empty, when another app's activity is on top,
        // or when the call is off the main thread.
        if (!TextUtils.isEmpty(message) && isTopActivityOwnApp() && isMainThread()) {
            if (toast == null) {
                // Built with empty text and the duration of the first call. Later calls reuse it,
                // so their duration argument has no effect.
                toast = ToastUtils.makeCustomToast(JiHaiApplication.getAppContext(), "", duration);
            }
            toast.setText(message);
            toast.show();
        }
    }


    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Asks for the single topmost task and compares its top activity's package with this app's. A
     * SecurityException from getRunningTasks yields false, which suppresses toasts.
     */
    private static boolean isTopActivityOwnApp() {
        Context context = JiHaiApplication.getAppContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            String runningActivity = taskInfo.get(0).topActivity.getPackageName();
            if (!TextUtils.isEmpty(runningActivity) && runningActivity.equals(context.getPackageName())) {
                return true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int resId) {
        return JiHaiApplication.getAppContext().getResources().getDrawable(resId);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int id) {
        return JiHaiApplication.getAppContext().getResources().getColor(id);
    }

    public static ColorStateList getColorStateList(int colorId) {
        return JiHaiApplication.getAppContext().getResources().getColorStateList(colorId);
    }

    public static String getString(int msgId) {
        return JiHaiApplication.getAppContext().getResources().getString(msgId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return JiHaiApplication.getAppContext().getResources().getString(resId, formatArgs);
    }

    public static float getDimension(int resId) {
        return JiHaiApplication.getAppContext().getResources().getDimension(resId);
    }

    public static int getDimensionPixelOffset(int resId) {
        return JiHaiApplication.getAppContext().getResources().getDimensionPixelOffset(resId);
    }

    /**
     * Only a BitmapDrawable whose bitmap isn't already recycled is recycled; null views and other
     * drawable types are left untouched.
     */
    public static void recycleImageBitmap(ImageView imageView) {
        if (imageView != null) {
            Drawable originDrawable = imageView.getDrawable();
            if (originDrawable != null && originDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) originDrawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Keeps the first occurrence of each character in original order, e.g. "banana" gives "ban";
     * null stays null.
     */
    public static String removeDuplicateChars(String origin) {
        if (origin == null) {
            return null;
        }
        String[] originStrArray = origin.split("");
        StringBuffer sBuffer = new StringBuffer();
        for (String i : originStrArray) {
            // An empty piece from split("") is never appended, because indexOf of the empty string
            // returns 0.
            if (sBuffer.indexOf(i) < 0) {
                sBuffer.append(i);
            }
        }

        return sBuffer.toString();
    }

    /**
     * True when each character code is one more than the previous one, e.g. "abc" or "123"; "acb"
     * fails at 'a'. Null, empty and one-character strings return true.
     */
    public static boolean isSequentialChars(String str) {
        if (str != null) {
            int size = str.length();
            for (int i = 0; i < size; i++) {
                int tempChar = str.charAt(i);
                // For the last character the expected value is preset to tempChar + 1, so the
                // comparison always passes there and only real neighbours are checked.
                char nextChar = (char) (tempChar + 1);
                if ((i + 1) < size) {//判断下一个字符是否比当前字符大1
                    nextChar = str.charAt(i + 1);
                }
                if (nextChar != (++tempChar)) {
                    LogUtil.debugByClass(CommonUtils.class, "字符串不连续！");
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        // Needs one or more ASCII digits and nothing else: "0123" passes, while "", "-1", "1.5"
        // and "12a" fail.
        Pattern pattern = Pattern.compile("^[0-9]+$");
        Matcher isNum = pattern.matcher(str);
        return isNum.find();
    }


    public static LayoutInflater getLayoutInflater() {
        return (LayoutInflater) JiHaiApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static View inflateLayout(int layoutResID, ViewGroup root) {
        return getLayoutInflater().inflate(layoutResID, root);
    }

    public static Resources getResources() {
        Context context = JiHaiApplication.getAppContext();
        return context.getResources();
    }

    public static Animation getAnimation(int id) {
        Context context = JiHaiApplication.getAppContext();
        return AnimationUtils.loadAnimation(context, id);
    }

    public static String getResourceUri(int resId) {
        Context context = JiHaiApplication.getAppContext();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }

    public static void hideSoftInput(View editview) {
        if (editview != null) {
            InputMethodManager imm = (InputMethodManager) JiHaiApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the view's window token, so the view has to be attached to a window for the
            // keyboard to be hidden.
            imm.hideSoftInputFromWindow(editview.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    public static Context getAppContext() {
        return JiHaiApplication.getAppContext();
    }

    /**
     * Width and height swap on rotation, so taking the smaller gives the same value in portrait
     * and landscape, e.g. 1080 for a 1080×1920 screen.
     */
    public static int getMinScreenSide() {
        DisplayMetrics dm = JiHaiApplication.getAppContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int minSide = screenWidth <= screenHeight ? screenWidth : screenHeight;

        return minSide;
    }

    public static OddsTrend getTrend(float lastOdds, float currOdds) {
        // Equal odds give SAME. From a negative lastOdds, a more negative value is RISE (−1.2 to
        // −1.5), a less negative one is LOWER (−1.5 to −1.2), and a move to zero or above is RISE.
        // From zero or above, a larger positive value is RISE (0.9 to 1.1), a smaller positive one
        // is LOWER, and any move to zero or below is LOWER.
        return lastOdds == currOdds ? OddsTrend.SAME : (lastOdds < 0 ? (currOdds < 0 ? (currOdds < lastOdds ? OddsTrend.RISE : OddsTrend.LOWER) : OddsTrend.RISE) : currOdds > 0 ? (currOdds > lastOdds ? OddsTrend.RISE : OddsTrend.LOWER) : OddsTrend.LOWER);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 9 dp at density 1.5 gives 13.5 + 0.5 =
        // 14.0, so 14.
        return (int) (dp * scale + 0.5f);

    }


    public static float parseFloatSafe(String str) {
        // Only null and empty text map to 0; any other non-numeric text still throws
        // NumberFormatException from Float.parseFloat.
        return TextUtils.isEmpty(str) ? 0.0f : Float.parseFloat(str);
    }

    public static boolean isAppForeground() {
        Context context = JiHaiApplication.getAppContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        String packageName = context.getPackageName();
        // Looks for the process whose name equals the package name. The first match decides the
        // result, and no match returns false.
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        if (appProcessInfos != null && appProcessInfos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                if (TextUtils.equals(appProcess.processName, packageName)) {
                    // Foreground requires VISIBLE or FOREGROUND importance, a keyguard that isn't
                    // restricting input, and the screen on. Only then is the top task's package
                    // checked as well.
                    boolean isBackground = (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                    boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();
                    boolean isLocked = !pm.isScreenOn();
                    if (!isBackground && !isLockedState && !isLocked) {
                        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
                        if (taskInfos != null && !taskInfos.isEmpty()) {
                            if (taskInfos.get(0).topActivity.getPackageName().equals(packageName)) return true;
                        }
                        return false;
                    } else {
                        return false;
                    }

                }
            }
        }

        return false;
    }

    public static boolean isActivityOnTop(Context context, Class<? extends Activity> activityClass) {

        // Returns early unless every foreground check passes, so a matching activity behind the
        // lock screen still gives false.
        if (!isAppForeground()) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // Compares the top activity's full class name with activityClass.getName(). An exact
            // match is required, so a subclass of activityClass does not count.
            String runningActivity = taskInfo.get(0).topActivity.getClassName();
            String activityName = activityClass.getName();

            if (!TextUtils.isEmpty(runningActivity) && runningActivity.equals(activityName)) {
                return true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int parseColor(String colorStr) {
        int color = 0;
        // Returns 0, which is fully transparent black, for null, empty or unparsable input.
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB".
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                color = Color.parseColor(colorStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * Falls back to defaultMsg when msg is null or empty. showToast's own checks still apply to
     * whichever message is chosen.
     */
    public static void showToast(String msg, String defaultMsg) {
        if (TextUtils.isEmpty(msg)) {
            showToast(defaultMsg);
        } else {
            showToast(msg);
        }
    }

    /**
     * Same fallback as above, with the default taken from a string resource.
     */
    public static void showToast(String msg, int defaultMsgId) {
        if (TextUtils.isEmpty(msg)) {
            showToastFromRes(defaultMsgId);
        } else {
            showToast(msg);
        }
    }

    public static boolean isRapidClick() {
        return isRapidClickWithin(500);
    }

    public static boolean isRapidClickWithin(long milliseconds) {
        long currTime = System.currentTimeMillis();
        long diffTime = currTime - lastClickTime;
        // Rapid means 0 < elapsed < milliseconds, and a rapid click does not move lastClickTime,
        // so the window counts from the last accepted click. With a 500 ms window and a click
        // accepted at 1000 ms, clicks at 1300 and 1450 are rapid and one at 1600 is accepted. An
        // elapsed time of 0 or less counts as accepted.
        if (0 < diffTime && diffTime < milliseconds) {
            return true;
        } else {
            lastClickTime = currTime;
            return false;
        }

    }

    public interface ScrollFinishListener {
        void onComplete();
    }

    public static void scrollToTop(final AbsListView view, final ScrollFinishListener listener) {
        scrollToPosition(view, 0, listener);
    }

    public static void scrollToPosition(final AbsListView view, final int position, final
    ScrollFinishListener listener) {

        // A null view or a negative position returns without calling the listener. If the first
        // visible item already equals position, the listener fires at once.
        if (view == null || position < 0) {
            return;
        }
        //当前已经在目标位置了, 不做滚动
        if (view.getFirstVisiblePosition() == position) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        // Replaces any scroll listener already set on the view. Once scrolling goes idle, that
        // listener is set to null, and a posted setSelection places position at the top before the
        // listener fires.
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView l, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    l.setOnScrollListener(null);
                    l.post(new Runnable() {
                        @Override
                        public void run() {
                            l.setSelection(position);
                            if (listener != null) {
                                listener.onComplete();
                            }
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Posted after the listener is installed, so the idle state the smooth scroll ends in is
        // seen by that listener.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    public static void scrollToTopDefault(final AbsListView listView, final ScrollFinishListener
            listener) {
        // Uses 3 as the jump threshold: a list scrolled to item 3 or beyond first jumps to item 2,
        // then smooth-scrolls the rest of the way.
        final int fastScrollPosition = 3;
        scrollToPositionDelayed(listView, fastScrollPosition, listener);
    }

    public static void scrollToPositionDelayed(final AbsListView listView, final int positon, final
    ScrollFinishListener listener) {
        // A threshold of 0 or less returns without calling the listener; a list already showing
        // item 0 first calls it at once.
        if (listView == null || positon <= 0) {
            return;
        }
        //当前已经在顶部了, 不做滚动
        if (listView.getFirstVisiblePosition() == 0) {
            if (listener != null) {
                listener.onComplete();

            }
            return;
        }

        ListAdapter adapter = listView.getAdapter();
        boolean enableFastSelectPosition = false;
        if (adapter != null) {
            //至少有positon条数据
            int dataCount = adapter.getCount();
            if (dataCount >= positon) {
                //第一个可见条目不在前positon条之内
                int firstVisibleItem = listView.getFirstVisiblePosition();
                if (firstVisibleItem >= positon) {
                    enableFastSelectPosition = true;
                }
            }
        }
        // With 50 items, threshold 3 and first visible item 20, the list jumps to item 2.
        // Otherwise (no adapter, fewer items than the threshold, or first visible item 1 or 2) it
        // jumps straight to item 0.
        int topPosition = 0;
        if (enableFastSelectPosition) {
            topPosition = positon - 1;

        }
        listView.setSelection(topPosition);

        //反复平滑滚动, 直到回到顶部
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests a smooth scroll to item 0 and re-posts itself about every millisecond
                // until the first visible position is 0; only then is the listener called.
                listView.smoothScrollToPosition(0);
                if (listView.getFirstVisiblePosition() == 0) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                    return;
                } else {
                    listView.postDelayed(this, 1);
                }

            }
        }, 1);

    }

    public static void rotateUp(View arrow) {
        // Turns from 0° to 180° over 300 ms and keeps the final angle. rotateDown runs the
        // reverse, so the pair flips the view back and forth.
        rotateView(arrow, 0.0f, 180.0f, 300, true);
    }

    public static void rotateDown(View arrow) {
        rotateView(arrow, 180.0f, 0.0f, 300, true);
    }


    /**
     * 以view中心旋转view
     *
     * @param from
     * @param to
     * @param duration
     * @param isFillAfter 是否保持变化后的状态
     */
    public static void rotateView(View view, float from, float to, int duration, boolean isFillAfter) {
        if (view == null) {
            return;
        }
        // The pivot is the view centre in its own pixels. Before layout, width and height are 0,
        // so the pivot falls at the top-left corner.
        final float rotateX = view.getWidth() / 2.0f;
        final float rotateY = view.getHeight() / 2.0f;

        RotateAnimation rotateAnimation = new RotateAnimation(from, to, rotateX, rotateY);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(isFillAfter);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Null lists and maps are ignored rather than throwing.
     */
    public static void clearList(List list) {
        if (list != null) {
            list.clear();
        }
    }

    public static void clearMap(Map map) {
        if (map != null) {
            map.clear();
        }
    }

    public static boolean isListEmpty(List<?> list) {
        // Treats null the same as an empty list.
        return list == null || list.isEmpty();
    }

}
