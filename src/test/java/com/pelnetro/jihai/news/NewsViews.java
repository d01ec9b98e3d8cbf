package com.pelnetro.jihai.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.json.User;

import com.pelnetro.jihai.activity.JiHaiTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Finds views by their text, logs a user in, and keeps one activity on top (toasts show only then). */
class NewsViews {

    static void login() {
        UserSession.saveUser(GsonProvider.getGson().fromJson("{\"uid\":\"u1\",\"nickname\":\"球迷\",\"JH\":\"abc\"}", User.class));
    }

    static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Builds an activity as Android would and keeps it on top; close() ends it. */
    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        onTop(controller.get());
        return controller;
    }

    static JiHaiTabActivity tab() {
        return open(JiHaiTabActivity.class, null).get();
    }

    /** Builds the activity that from started last. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the screens a test opened, and with them their event subscriptions, and logs out. */
    static void close() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that finished itself already
            }
        }
        opened.clear();
        UserSession.logout();
        TestApi.server().requests.clear();
    }

    /** The first shown TextView under view whose text is text, or null. */
    static TextView find(View view, String text) {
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

    static TextView await(View root, String text) {
        TestApi.await(() -> find(root, text) != null);
        return find(root, text);
    }

    /** The list row that holds view. */
    static View row(View view) {
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the list row that holds view, as a tap on the row does. */
    static void clickRow(View view) {
        view = row(view);
        AbsListView list = (AbsListView) view.getParent();
        list.performItemClick(view, list.getPositionForView(view), 0);
    }

    /** Whether the stand-in got a request, "METHOD path?query body", that matches regex (waits for it). */
    static boolean sent(String regex) {
        return TestApi.await(() -> TestApi.server().requests.stream().anyMatch(r -> r.matches(regex)));
    }
}
