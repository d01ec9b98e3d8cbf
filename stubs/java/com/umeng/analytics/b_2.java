package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in: another name of the Umeng analytics agent (see MobclickAgent), handing on to it.
 */
public class b_2 {

    /** Records an event. */
    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** Records an event with its attributes. */
    public static void a(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }

    /** Encryption of the upload: nothing is uploaded here, so it is only recorded. */
    public static void a(boolean encrypt) {
        MobclickAgent.record("encrypt " + encrypt);
    }

    /** Debug mode of the SDK's own log: only recorded. */
    public static void b(boolean debug) {
        MobclickAgent.record("debug " + debug);
    }

    /** Called before the process is killed. */
    public static void c(Context context) {
        MobclickAgent.record("kill process");
    }
}
