package com.igexin.b.a.c;

import android.util.Log;

/**
 * Stand-in for the Getui push SDK (its push server, which commands the devices, is not rebuilt):
 * the SDK's log.
 */
public class a_2 {

    public static void b(String message) {
        Log.d("GetuiSDK", message);
    }
}
