package com.pelnetro.jihai;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.pelnetro.jihai.file.SDCardManager;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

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
            // the image loader, its caches and the file paths the last test made
            reset(Glide.class, "glide");
            set(RequestManagerRetriever.get(), "applicationManager", null);
            reset(DiskLruCacheWrapper.class, "wrapper");
            reset(SDCardManager.class, "instance");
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
        // the last test's requests and image loads end with it: none answers or asks in the next test
        Dispatcher requests = HttpRequestManager.getInstance().getClient().dispatcher();
        List<ExecutorService> workers = new ArrayList<>();
        workers.add(requests.executorService());
        try {
            Object glide = get(Glide.class, "glide");
            if (glide != null) {
                Object jobs = get(get(glide, "engine"), "engineJobFactory");
                workers.add((ExecutorService) get(jobs, "diskCacheService"));
                workers.add((ExecutorService) get(jobs, "sourceService"));
            }
            for (ExecutorService worker : workers) {
                worker.shutdown();
            }
            awaitEnd(workers, 2000);
            requests.cancelAll();
            awaitEnd(workers, 5000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void awaitEnd(List<ExecutorService> workers, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        for (ExecutorService worker : workers) {
            worker.awaitTermination(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        }
    }

    private static Object get(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    private static void reset(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == long.class ? (Object) 0L : null);
        }
    }
}
