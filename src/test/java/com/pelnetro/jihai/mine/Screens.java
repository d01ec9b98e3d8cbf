package com.pelnetro.jihai.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.json.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

/** Test steps of the mine screens: a logged-in user, and the screens as the app starts them. */
class Screens {

    /** A fresh process with this user logged in (null: a guest). */
    static void login(String userJson) throws Exception {
        for (String name : new String[]{"instance", "currentUser"}) {
            Field field = LoginManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        if (userJson != null) {
            UserSession.saveUser(GsonProvider.getGson().fromJson(userJson, User.class));
        }
    }

    /** Builds the activity of the intent, set up and on top (the app shows toasts only then). */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), type);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Opens the screen that the activity started last, which must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + type.getSimpleName());
        }
        return open(type, intent);
    }

    /** Whether a shown view under the root has this text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }
}
