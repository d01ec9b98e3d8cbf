package com.pelnetro.jihai;

import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The application Robolectric uses in tests (it takes the Test-prefixed class of the manifest's one):
 * each test starts as a new process does, with none of the last test's statics or requests.
 */
public class TestJiHaiApplication extends JiHaiApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        try {
            reset(AppSettings.class, "prefs");
            reset(NewsPrefs.class, "preferences");
            reset(NewsMessageSettings.class, "preferences");
            reset(LoginManager.class, "instance", "currentUser");
            reset(CommonUtils.class, "toast", "lastClickTime");
            // screens the last test left open stay subscribed to the default bus
            reset(EventBus.class, "defaultInstance");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        HttpRequestManager.getInstance().getClient().dispatcher().cancelAll();
    }

    private static void reset(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == long.class ? (Object) 0L : null);
        }
    }
}
