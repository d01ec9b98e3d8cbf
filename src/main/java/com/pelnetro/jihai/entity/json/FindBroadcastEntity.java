/*
 * The outer class has no fields or methods and only wraps FindBroadcastItem, one broadcast entry
 * on the discovery page with its text and jump data.
 */
package com.pelnetro.jihai.entity.json;

/**
 * 发现页广播
 */
public class FindBroadcastEntity {

    public static class FindBroadcastItem {
        private String content;
        /**
         * An int code that is 0 when absent. code, params and url are kept as text and not checked
         * here.
         */
        private int jumptype;
        private String code;
        private String params;
        private String url;

        public String getContent() {
            return content;
        }

        public int getJumptype() {
            return jumptype;
        }

        public String getCode() {
            return code;
        }

        public String getParams() {
            return params;
        }

        public String getUrl() {
            return url;
        }
    }
}
