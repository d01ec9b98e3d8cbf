package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

/**
 * 版本检测结果
 */
public class VersionEntity extends BaseEntity {

    private VersionData data;

    @Override
    public IEntity parse(String jsonText) {
        return GsonProvider.getGson().fromJson(jsonText, VersionEntity.class);
    }

    public VersionData getData() {
        return data;
    }

    /**
     * 最新版本：vcode为版本号，force为1时强制更新，text为更新说明
     */
    public class VersionData {
        private String vid;
        private int vcode;
        private int force;
        private String downloadurl;
        private String text;

        public String getVid() {
            return vid;
        }

        public int getVcode() {
            return vcode;
        }

        public int getForce() {
            return force;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public String getText() {
            return text;
        }
    }
}
