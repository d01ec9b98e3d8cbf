package com.umeng.socialize;

import android.app.Dialog;

/**
 * Stand-in for the Umeng share SDK (the platforms' apps can't be had): its settings.
 */
public class Config {
    /** Shown by the SDK while it waits on a platform. */
    public static Dialog dialog;
}
