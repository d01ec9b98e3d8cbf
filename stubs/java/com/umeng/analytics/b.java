package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in: another name of the Umeng analytics agent (see MobclickAgent), handing on to it.
 */
public class b {

    /** Records an event. */
    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
