/*
 * Null-tolerant JSON field readers, plus Gson serialization through the shared GsonProvider
 * instance.
 */
package com.pelnetro.jihai.utils;

import com.pelnetro.jihai.common.GsonProvider;

import org.json.JSONObject;

/**
 * JSON 读写
 */
public class JsonUtils {

    /** 没有该键或值为 null 时返回 "" */
    public static String getString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return "";
        }
        // Non-string values come back as text; for example, 5 gives "5".
        return json.optString(key, "");
    }

    /** 没有该键或不是数字时返回 0 */
    public static int getInt(JSONObject json, String key) {
        // optInt also converts numeric strings; for example, "12" gives 12.
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static String toJson(Object object) {
        return GsonProvider.getGson().toJson(object);
    }
}
