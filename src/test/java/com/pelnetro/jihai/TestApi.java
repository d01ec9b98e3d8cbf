package com.pelnetro.jihai;

import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.server.ApiServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts (or reuses) the API stand-in serving src/test/resources/api/&lt;folder&gt; and points ApiUrls at it.
 */
public class TestApi {

    private static ApiServer server;

    public static synchronized String start(String folder) {
        File dir = new File("src/test/resources/api", folder);
        try {
            if (server == null) {
                server = new ApiServer(dir);
            } else {
                server.setFolder(dir);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ApiUrls.setBaseUrl(server.baseUrl());
        return server.baseUrl();
    }

    /** The running stand-in (last request seen), after start. */
    public static ApiServer server() {
        return server;
    }

    /** The form body of the stand-in's last request to path (other requests come in between), or null. */
    public static String lastBody(String path) {
        List<String> requests = server.requests;
        for (int i = requests.size() - 1; i >= 0; i--) {
            String[] request = requests.get(i).split(" ", 3);
            if (request[1].startsWith(path + "?")) {
                return request.length > 2 ? request[2] : "";
            }
        }
        return null;
    }

    /** Runs the main looper until cond holds, 10 s at most; returns cond's last value. */
    public static boolean await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
