/*
 * Holds one page of a fan list. FansList is the type argument of BasePagingEngity. parse lets Gson
 * fill the entity, the page wrapper and each FansItemEntity. Only an item's follower count and
 * follow flag can be changed after parsing.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 粉丝列表
 */
public class FansListEntity extends BasePagingEngity<FansListEntity.FansList> {

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance built by Gson, so this object is not filled in.
        return GsonProvider.getGson().fromJson(jsonString, FansListEntity.class);
    }

    public static class FansList {
        /**
         * Unlike DynamicList and FeedbackList, paging here uses plain currentPage and pageCount
         * ints rather than a PagingData. Both are 0 when absent.
         */
        private int currentPage;
        private int pageCount;
        private List<FansItemEntity> items;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<FansItemEntity> getItems() {
            return items;
        }
    }

    public static class FansItemEntity {
        private String uid;
        private String nickName;
        private String avatar;
        private String intro;
        private String mp;
        /**
         * An int rank that reads as 0 when the key is missing.
         */
        private int mp_rank;
        private String isv;
        private int followNum; // 关注了ta的人数
        private String isFollowed; // 1：已关注

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntro() {
            return intro;
        }

        public String getMp() {
            return mp;
        }

        public int getMp_rank() {
            return mp_rank;
        }

        public String getIsv() {
            return isv;
        }

        public int getFollowNum() {
            return followNum;
        }

        /**
         * followNum and isFollowed are the only fields with setters, so they alone can be changed
         * after parsing without reloading the list.
         */
        public void setFollowNum(int followNum) {
            this.followNum = followNum;
        }

        public String getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(String isFollowed) {
            this.isFollowed = isFollowed;
        }
    }
}
