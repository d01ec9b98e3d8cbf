/*
 * Gathers the app's identity values, namely manifest channel, version code and version name, and
 * appends them, with a timestamp and network and device data, as query parameters to request URLs.
 * The channel and the PackageManager are cached in static fields after first use. Each lookup
 * falls back to a fixed default instead of throwing.
 */
package com.pelnetro.jihai.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.pelnetro.jihai.JiHaiApplication;

/**
 * APP信息
 */
public class AppInfo {
    private static String defaultChannel = "channel_001";
    private static PackageManager packageManager;
    private static String channel = null;

    public static String getChannel() {
        // Reads the "channel_id" meta-data once; missing meta-data or any lookup error yields
        // "UNKNOW", which is cached too, so the lookup is not retried.
        if(channel == null || channel.length() <= 0) {
            try {
                String pkgName = JiHaiApplication.getAppContext().getPackageName();
                Bundle info = JiHaiApplication.getAppContext().getPackageManager()
                        .getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData;
                channel = info.getString("channel_id");
                if (channel == null) {
                    channel = "UNKNOW";
                }
            } catch (Exception e) {
                channel = "UNKNOW";
            }
        }
        return channel;
    }

    /**
     * 获取版本号
     * **/
    public static int getVersionCode() {
        String packageName = JiHaiApplication.getAppContext().getPackageName();
        // Returned when the package cannot be found; versionName below falls back to "1.0.0" the
        // same way.
        int versionCode = 1;
        if(packageManager == null) {
            packageManager = JiHaiApplication.getAppContext().getPackageManager();
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  versionCode;
    }
    /**
     * 获取版本名称
     * **/
    public static String getVersionName() {
        String packageName = JiHaiApplication.getAppContext().getPackageName();
        String versionName = "1.0.0";
        if(packageManager == null) {
            packageManager = JiHaiApplication.getAppContext().getPackageManager();
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  versionName;
    }

    /**
     * 组装要访问的URL，添加相应的公共参数
     */
    public static String buildUrl(String url) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        if (url != null && url.indexOf("?") > 0) {
            buffer.append("&rand=" + System.currentTimeMillis());
        } else {
            buffer.append("?rand=" + System.currentTimeMillis());
        }
        // Channel, network info and version name are percent-encoded; the device id and version
        // code are appended as they are.
        buffer.append("&dist=" + encodeParam(getChannel()))
                .append("&nt=" + encodeParam(NetworkUtils.getActiveNetworkExtraInfo()))      // 网络类型
                .append("&d=" + DeviceUtils.getDeviceId())                      // 设备号
                .append("&v=" + AppInfo.getVersionCode())                       // 版本号
                .append("&vn=" + encodeParam(AppInfo.getVersionName()));                     // 版本名字

        // Every double quote is removed from the final URL, including those encodeParam leaves
        // unencoded.
        String resultUrl = buffer.toString().replaceAll("\"", "");
        LogUtil.debugByClass(CommonUtils.class, "URL:" + resultUrl);
        return resultUrl;
    }

    private static String encodeParam(Object value) {
        // '"' is passed as an allowed character, so quotes survive encoding and are stripped later
        // in buildUrl; a null value becomes "null".
        return Uri.encode(String.valueOf(value), "\"");
    }
}
