package com.pelnetro.jihai.databank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.TestApi;

import org.robolectric.Robolectric;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test helpers of the databank and article tests: opening the activity another one started, putting an
 * activity on top (the app shows toasts only then), and reading the texts a screen shows.
 */
public class Screens {

    /** Builds and shows the activity that from started last, with the intent it was started with. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            onTop(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until from has started an activity of the class given, skips others, and shows it. */
    public static Activity next(Activity from, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        if (!TestApi.await(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        })) {
            throw new AssertionError(type.getSimpleName() + " not started");
        }
        return onTop(Robolectric.buildActivity(type, found[0]).setup().get());
    }

    public static <T extends Activity> T onTop(T activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return activity;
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

    /** The form body of the last request to path since serve, or null. */
    public static String body(String path) {
        List<String> requests = TestApi.server().requests;
        for (int i = requests.size() - 1; i >= 0; i--) {
            String[] request = requests.get(i).split(" ", 3);
            if (request[1].startsWith(path + "?")) {
                return request.length > 2 ? request[2] : "";
            }
        }
        return null;
    }

    /** The value of name in the last request to path, decoded; null when absent. */
    public static String param(String path, String name) {
        String body = body(path);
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
