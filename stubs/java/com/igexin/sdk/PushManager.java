package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.igexin.b.a.b.a.a.d;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK (its push server, which commands the devices, is not rebuilt).
 * initialize gives this device its client id (kept in the app's preferences) and hands it to the
 * app as Getui does: the broadcast "com.igexin.sdk.action." + the manifest's PUSH_APPID, with
 * action 10002 and "clientid". Push messages reach the app the same way, as broadcasts with
 * action 10001 and a "payload", sent by a run or a test.
 */
public class PushManager {
    private static PushManager instance;
    private d connection;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        if (connection == null) {
            connection = new d();
        }
        connection.a();
        SharedPreferences prefs = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        String appId = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            appId = info.metaData != null ? info.metaData.getString("PUSH_APPID") : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }
}
