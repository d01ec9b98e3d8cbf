/*
 * Maps a response whose data object carries four text values, filled by the shared Gson through
 * parse.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

public class PersonalTabInfoEntity extends BaseEntity {
    /**
     * Null until parse or setData runs; a missing data key keeps it null.
     */
    private PersonalTabInfo data;

    @Override
    public IEntity parse(String jsonString) {
        // Builds and returns a separate instance; the object this is called on is not changed.
        return GsonProvider.getGson().fromJson(jsonString, PersonalTabInfoEntity.class);
    }

    /**
     * All four fields are Strings, so numeric counts or flags arrive as text, and absent keys give
     * null rather than 0.
     */
    public static class PersonalTabInfo {
        private String dynamic;
        private String recommend;
        private String read;
        private String type;

        public String getDynamic() {
            return dynamic;
        }

        public void setDynamic(String dynamic) {
            this.dynamic = dynamic;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getRead() {
            return read;
        }

        public void setRead(String read) {
            this.read = read;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public PersonalTabInfo getData() {
        return data;
    }

    public void setData(PersonalTabInfo data) {
        this.data = data;
    }
}
