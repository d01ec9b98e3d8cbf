package com.pelnetro.jihai.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.net.HttpRequestManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;

import okhttp3.Dispatcher;

/** Helpers of the account tests: the screen a click opens, the toast window, a new process. */
class Screens {

    /** The app shows toasts only while one of its activities is on top. */
    static <T extends Activity> T onTop(T activity) {
        onTop(activity.getClass());
        return activity;
    }

    private static void onTop(Class<?> type) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, type);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Starts an activity as Android would, on top of the task. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        onTop(type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the activity that the last click of from started, as Android would, and puts it on top. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + " instead of " + type.getSimpleName());
        }
        return start(type, intent);
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    static void result(Activity caller, Activity finished) {
        Intent started = finished.getIntent();
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A new process: the requests still running have answered (their callbacks belong to this test),
     * then LoginManager's statics are gone; the preferences stay.
     */
    static void newProcess() throws Exception {
        Dispatcher requests = HttpRequestManager.getInstance().getClient().dispatcher();
        TestApi.await(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        for (String name : new String[]{"instance", "currentUser"}) {
            Field field = LoginManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
