/*
 * Parses one game type record of the form "id^name" into a numeric id and a display name.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

/**
 * 电竞赛事类型model
 */
public class ESportTypeEntity extends BaseMatchEntity {

    private String typeName;
    private int typeId;

    @Override
    public IEntity parse(String content) {
        if (!TextUtils.isEmpty(content)) {
            String[] typeArray = content.split("\\^");
            int arrayLength = typeArray.length;
            // The guard matters because split drops trailing empty strings: content "^" yields a
            // zero-length array, and then both fields keep their earlier values.
            if (arrayLength > 0) {
                typeId = getInt(0, typeArray, arrayLength);
                typeName = getString(1, typeArray, arrayLength);
            }
        }
        return this;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeId() {
        return typeId;
    }
}
