package com.pelnetro.jihai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.json.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test steps of the screens: an activity on top (the app shows toasts only then), the screen a click
 * opens, a result handed back, the texts of a screen, a logged-in user and the requests it sent.
 */
public class Screens {

    /** The app shows toasts only while one of its activities is on top. */
    public static <T extends Activity> T onTop(T activity) {
        onTop(activity.getClass());
        return activity;
    }

    public static void onTop(Class<?> type) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, type);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Starts an activity as Android would, set up and on top of the task. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        onTop(type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Opens the screen that the last click of from started, which must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + " instead of " + type.getSimpleName());
        }
        return open(type, intent);
    }

    /** Opens the screen that the last click of from started, whatever its class. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    public static void result(Activity caller, Activity finished) {
        Intent started = finished.getIntent();
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown TextView under view whose text is text, or null. */
    public static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text as a finger does: the first view that takes clicks, from the text up, gets it. */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError(text + " is not shown");
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Whether a shown view under the root has this text. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The list row that holds view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the list row that holds view, as a tap on the row does. */
    public static void clickRow(View view) {
        view = row(view);
        AbsListView list = (AbsListView) view.getParent();
        list.performItemClick(view, list.getPositionForView(view), 0);
    }

    /** The first WebView under view, or null. */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Logs this user in, as a login's answer does. */
    public static void login(String userJson) {
        UserSession.saveUser(GsonProvider.getGson().fromJson(userJson, User.class));
    }

    /** The texts of the visible text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Serves the folder from a fresh request log. */
    public static void serve(String folder) {
        TestApi.start(folder);
        TestApi.server().requests.clear();
    }

    /** The value of name in the last request to path, decoded; null when absent. */
    public static String param(String path, String name) {
        String body = TestApi.lastBody(path);
        for (String pair : body == null ? new String[0] : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                try {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
