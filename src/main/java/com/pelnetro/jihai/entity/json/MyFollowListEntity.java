/*
 * Maps the followed-users response onto Java objects: parse hands the whole JSON text to the
 * shared Gson instance and returns the filled entity, whose paged payload is a MyFollowList with
 * page numbers and a list of FollowUserItem rows. Gson fills the private fields by matching JSON
 * keys to field names, so renaming a field breaks the mapping unless the key changes with it.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 我关注的用户列表
 */
public class MyFollowListEntity extends BasePagingEngity<MyFollowListEntity.MyFollowList> {

    /**
     * Builds and returns a new entity instead of filling this one, so the caller must use the
     * returned object; this instance stays untouched.
     */
    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, MyFollowListEntity.class);
    }

    public static class MyFollowList {
        private int currentPage;
        private int pageCount;
        private List<FollowUserItem> record;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<FollowUserItem> getRecord() {
            return record;
        }
    }

    public static class FollowUserItem {
        private String uid;
        private String nickName;
        private String avatar;
        private String intro;
        private String mp;
        /**
         * mp_rank is an int, so a missing key leaves 0, while the String fields beside it stay
         * null.
         */
        private int mp_rank;
        private String isv;
        private int followNum;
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
         * followNum and isFollowed are the only fields of a row with setters, so they are the two
         * values that can change after parsing without a reload.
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
