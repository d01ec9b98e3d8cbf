/*
 * Parses the app version response with Gson into a VersionData holding a version id, a numeric
 * version code, release text, a download link and a force flag.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

/**
 * 版本信息
 */
public class VersionEntity extends BaseEntity {

    private VersionData data;

    @Override
    public IEntity parse(String json) {
        return GsonProvider.getGson().fromJson(json, VersionEntity.class);
    }

    public VersionData getData() {
        return data;
    }

    public static class VersionData {
        private String vid;
        /**
         * vcode and force are ints, so a missing key gives 0 for each, while vid and the other
         * strings stay null.
         */
        private int vcode;
        private String text;
        private String downloadurl;
        private int force;

        public String getVid() {
            return vid;
        }

        public int getVcode() {
            return vcode;
        }

        public String getText() {
            return text;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public int getForce() {
            return force;
        }
    }
}
