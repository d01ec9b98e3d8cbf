/*
 * Holds a push payload filled only by parse from JSON text through GsonProvider's Gson; with no
 * setters, fields change only by parsing a new instance.
 */
package com.pelnetro.jihai.entity;

import com.pelnetro.jihai.common.GsonProvider;

/**
 * 推送透传数据：标题、内容、跳转与版本、渠道限制
 */
public class BasePushEntity {

    private String title;
    private String content;
    private String url;
    private int jump_type;
    private int jump_code;
    private String jump_params;
    private int min_version;
    private int max_version;
    private String src;

    /**
     * Gson's fromJson returns null for null or empty text, so the result may be null; int fields
     * missing from the JSON stay 0.
     */
    public static BasePushEntity parse(String json) {
        return GsonProvider.getGson().fromJson(json, BasePushEntity.class);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getJump_type() {
        return jump_type;
    }

    public int getJump_code() {
        return jump_code;
    }

    public String getJump_params() {
        return jump_params;
    }

    public int getMin_version() {
        return min_version;
    }

    public int getMax_version() {
        return max_version;
    }

    public String getSrc() {
        return src;
    }
}
