package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (its upload service can't be had): events, pages and
 * sessions are recorded locally, in the log under the tag "MobclickAgent". Called members only.
 */
public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        record("scenario " + type);
    }

    public static void openActivityDurationTrack(boolean track) {
        record("activity duration track " + track);
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event " + eventId + " " + attributes);
    }

    public static void onPageStart(String page) {
        record("page start " + page);
    }

    public static void onPageEnd(String page) {
        record("page end " + page);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getName());
    }

    /** Encryption of the upload: nothing is uploaded here, so it is only recorded. */
    public static void enableEncrypt(boolean encrypt) {
        record("encrypt " + encrypt);
    }

    /** Debug mode of the SDK's own log: only recorded. */
    public static void setDebugMode(boolean debug) {
        record("debug " + debug);
    }

    /** Called before the process is killed. */
    public static void onKillProcess(Context context) {
        record("kill process");
    }

    static void record(String line) {
        Log.i(TAG, line);
    }
}
