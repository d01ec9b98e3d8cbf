/*
 * Holds a server time read from a plain numeric reply, with the whole text parsed as a long.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

/**
 * 纯时间实体
 */

public class TimeEntity implements IEntity {

    /**
     * 服务器时间
     */
    protected long serverTime = -1;

    /**
     * Null or empty text leaves serverTime at -1. Non-numeric text makes Long.parseLong throw
     * NumberFormatException. The method always returns this.
     */
    @Override
    public IEntity parse(String jsonText) {
        if (!TextUtils.isEmpty(jsonText)) {
            serverTime = Long.parseLong(jsonText);
        }
        return this;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
