package com.pelnetro.jihai.entity;

/**
 * 推送消息
 */
public class BasePushEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
