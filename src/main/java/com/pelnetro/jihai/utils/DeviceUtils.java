/*
 * Produces a per-install device identifier and reads hardware and package facts through the
 * application context. getDeviceId persists its result in AppSettings, so the IMEI, MAC and UUID
 * inputs are consulted only while no ID has been stored.
 */
package com.pelnetro.jihai.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.JiHaiApplication;

import java.util.UUID;

public class DeviceUtils {

    /**
     * Overwritten from AppSettings on each getDeviceId call, so the stored setting, not this
     * field, keeps the value between calls.
     */
    private static String cachedDeviceId = null;


    public static String getDeviceId() {
        cachedDeviceId = AppSettings.getDeviceId();
        if (cachedDeviceId == null || cachedDeviceId.length() <= 0) {
            String IMEI = getImei();
            String MAC = getMacAddress();

            StringBuffer stringBuffer = new StringBuffer();
            // IMEI and MAC are used together only when both are non-empty. Otherwise a random UUID
            // is hashed, which differs on every generation, so saving it below is what keeps the
            // ID stable.
            if ((IMEI != null && IMEI.length() > 0) && (MAC != null && MAC.length() > 0)) {
                stringBuffer.append(IMEI);
                stringBuffer.append(MAC);
            } else {
                stringBuffer.append(UUID.randomUUID().toString());
            }
            LogUtil.debugByClass(CommonUtils.class, stringBuffer.toString());
            cachedDeviceId = TextFormatUtils.md5Encode(stringBuffer.toString());

            AppSettings.setDeviceId(cachedDeviceId);

        }
        return cachedDeviceId;

    }

    public static String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) JiHaiApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when the service is missing, when the ID is null, or when reading it
        // throws, e.g. a SecurityException without phone-state permission.
        if (telephonyManager != null) {
            try {
                if (telephonyManager.getDeviceId() != null) {
                    return telephonyManager.getDeviceId();
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;

    }

    /**
     * 获取当前手机的MAC地址
     */
    public static String getMacAddress() {
        // Starts empty, so callers get "" rather than null when Wi-Fi info is unavailable or
        // reading it fails.
        String macAddress = "";
        try {
            WifiManager wifi = (WifiManager) JiHaiApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static boolean isPackageInstalled(String pkgName) {
        boolean isInstalled = false;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package; that and any
            // other exception leave the result false.
            PackageInfo packageInfo = JiHaiApplication.getAppContext().getPackageManager().getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                isInstalled = true;
            }
        } catch (Exception e) {

        }
        return isInstalled;
    }
}
