/*
 * Models the discovery home page response. parse builds a new FindIndexEntity whose data holds the
 * carousel, tofu and advertisement lists of JumpListEntity.JumpItem, a list of star users and a
 * single jihaiNum string. FindBigStarItem, the star user type, is also reused by FindMainEntity
 * for its daka list.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 发现页首页实体
 */
public class FindIndexEntity extends BaseEntity {
    /**
     * Null when the response has no data object.
     */
    private FindIndexItem data;

    public static class FindIndexItem {
        // 轮播图
        private List<JumpListEntity.JumpItem> carousel;
        // 大咖达人
        private List<FindBigStarItem> dakaDaren;
        /**
         * Uses the same JumpItem type as the carousel and advertisement lists, so all three are
         * read with the same set of fields.
         */
        private List<JumpListEntity.JumpItem> tofu;
        // 广告
        private List<JumpListEntity.JumpItem> advertisement;
        // 即嗨号
        private String jihaiNum;

        public List<JumpListEntity.JumpItem> getCarousel() {
            return carousel;
        }

        public void setCarousel(List<JumpListEntity.JumpItem> carousel) {
            this.carousel = carousel;
        }

        public List<FindBigStarItem> getDakaDaren() {
            return dakaDaren;
        }

        public void setDakaDaren(List<FindBigStarItem> dakaDaren) {
            this.dakaDaren = dakaDaren;
        }

        public List<JumpListEntity.JumpItem> getTofu() {
            return tofu;
        }

        public void setTofu(List<JumpListEntity.JumpItem> tofu) {
            this.tofu = tofu;
        }

        public List<JumpListEntity.JumpItem> getAdvertisement() {
            return advertisement;
        }

        public void setAdvertisement(List<JumpListEntity.JumpItem> advertisement) {
            this.advertisement = advertisement;
        }

        public String getJihaiNum() {
            return jihaiNum;
        }

        public void setJihaiNum(String jihaiNum) {
            this.jihaiNum = jihaiNum;
        }
    }

    /**
     * Returns a new instance; this one is not filled.
     */
    @Override
    public IEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, FindIndexEntity.class);
    }

    public FindIndexItem getData() {
        return data;
    }

    public void setData(FindIndexItem data) {
        this.data = data;
    }

    /**
     * One user entry. Its string fields are null when absent, while level is an int that defaults
     * to 0 when the key is missing.
     */
    public static class FindBigStarItem {
        private String uid;
        private String nickname;
        private String avatar;
        /**
         * Kept as the string the JSON sends; nothing here maps it to other values.
         */
        private String sex;
        private String intro;
        private int level;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        /**
         * Builds a one-line debug string of every field. Null fields appear as the text null
         * rather than causing an error, because string concatenation converts them.
         */
        @Override
        public String toString() {
            return "FindBigStarItem [uid=" + uid + ", nickname=" + nickname + ", avatar=" + avatar + ", sex=" + sex
                    + ", intro=" + intro + ", level=" + level + "]";
        }

    }
}
