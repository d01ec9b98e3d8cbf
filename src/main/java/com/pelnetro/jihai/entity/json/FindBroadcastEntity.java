package com.pelnetro.jihai.entity.json;

/**
 * 发现页广播
 */
public class FindBroadcastEntity {

    /**
     * 一条广播，点击时按jumptype、code、params和url跳转
     */
    public class FindBroadcastItem {
        private int jumptype;
        private String code;
        private String params;
        private String url;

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
