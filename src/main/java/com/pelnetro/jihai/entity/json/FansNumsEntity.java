/*
 * Holds the follower, followed, news and dynamic counts from a JSON response, which parse reads
 * into a new FansNumsEntity. All four counts are strings, so a missing key gives null rather than
 * 0.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

/**
 * 关注和粉丝的数目
 */
public class FansNumsEntity extends BaseEntity {
    private NumsEntity data;

    public static class NumsEntity {
        /**
         * 粉丝数目
         */
        private String followerNum;

        /**
         * 关注数目
         */
        private String followedNum;

        public String getFollowerNum() {
            return followerNum;
        }

        public void setFollowerNum(String followerNum) {
            this.followerNum = followerNum;
        }

        public String getFollowedNum() {
            return followedNum;
        }

        public void setFollowedNum(String followedNum) {
            this.followedNum = followedNum;
        }

        /**
         * newsCount and dynamicCount are declared below their accessors. Gson reads fields
         * wherever they sit in the class, so moving them changes nothing.
         */
        public String getNewsCount() {
            return newsCount;
        }

        public void setNewsCount(String newsCount) {
            this.newsCount = newsCount;
        }

        public String getDynamicCount() {
            return dynamicCount;
        }

        public void setDynamicCount(String dynamicCount) {
            this.dynamicCount = dynamicCount;
        }

        /**
         * 新闻数目
         */
        private String newsCount;

        /**
         * 动态数目
         */
        private String dynamicCount;
        
    }

    /**
     * Returns a new instance and leaves this one untouched; a null or empty string gives null.
     */
    @Override
    public IEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, FansNumsEntity.class);
    }

    public NumsEntity getData() {
        return data;
    }

    public void setData(NumsEntity data) {
        this.data = data;
    }
}
