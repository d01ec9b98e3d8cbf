/*
 * Pairs an icon resource id with a platform display name for one share option. It is built in code
 * rather than parsed from JSON and implements no entity interface.
 */
package com.pelnetro.jihai.entity.json;

/**
 * 内容：友盟分享弹窗子项对象
 */

public class UmengShareItem {

    private int shareIconResId;
    private String sharePlatformName;

    public UmengShareItem(int shareIconResId, String sharePlatformName) {
        this.shareIconResId = shareIconResId;
        this.sharePlatformName = sharePlatformName;
    }

    public int getShareIconResId() {
        return shareIconResId;
    }

    public void setShareIconResId(int shareIconResId) {
        this.shareIconResId = shareIconResId;
    }

    public String getSharePlatformName() {
        return sharePlatformName;
    }

    public void setSharePlatformName(String sharePlatformName) {
        this.sharePlatformName = sharePlatformName;
    }
}
