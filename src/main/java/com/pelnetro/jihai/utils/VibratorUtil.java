/*
 * Cancels any running vibration and starts one lasting timeMillis milliseconds through the
 * application context's Vibrator.
 */
package com.pelnetro.jihai.utils;

import android.content.Context;
import android.os.Vibrator;

import com.pelnetro.jihai.JiHaiApplication;

public class VibratorUtil {

    public static void vibrate(long timeMillis) {
        Vibrator vibrator = (Vibrator) JiHaiApplication.getAppContext().getSystemService(Context.
                VIBRATOR_SERVICE);
        vibrator.cancel();
        vibrator.vibrate(timeMillis);
    }
}
