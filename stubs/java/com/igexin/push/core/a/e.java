package com.igexin.push.core.a;

import com.igexin.b.a.c.a_2;

/**
 * Stand-in for the Getui push SDK (its push server, which commands the devices, is not rebuilt):
 * the SDK's core, which schedules a reconnect of the closed connection. With no push server to
 * reach, the reconnect is only logged.
 */
public class e {
    private static e instance;

    public static synchronized e a() {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    public void e(boolean immediately) {
        a_2.b("reconnect " + (immediately ? "now" : "later") + ": no push server here");
    }
}
