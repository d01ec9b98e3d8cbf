/*
 * Parses one "^"-separated record: field 0 is the match id and field 1 the int disclose value,
 * with fallback 0.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

/**
 * 及时放单接口实体类
 *
 */

public class ImmediateDiscloseEntity extends BaseMatchEntity {
    public String matchId;
    public int disclose;

    @Override
    public IEntity parse(String data) {
        // Empty or null data leaves both fields unchanged and still returns this.
        if (!TextUtils.isEmpty(data)) {
            String[] dataString = data.split("\\^");
            int length = dataString.length;
            matchId = getString(0, dataString, length);
            disclose = getInt(1, dataString, length, 0);
        }
        return this;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getDisclose() {
        return disclose;
    }

    @Override
    public String toString() {
        return "ImmediateDiscloseEntity{" +
                "matchId='" + matchId + '\'' +
                ", disclose=" + disclose +
                '}';
    }
}
