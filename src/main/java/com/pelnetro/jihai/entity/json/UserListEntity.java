/*
 * Parses a paged list of users: Gson fills a data object with the current page, the page count and
 * a record list of UserItem rows. Each row carries profile fields, a verified-author flag and a
 * follow flag. Only the follow flag has a setter, so it is the one value that can be updated in
 * place after parsing.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 用户列表
 */
public class UserListEntity extends BaseEntity {

    private UserListData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, UserListEntity.class);
    }

    public UserListData getData() {
        return data;
    }

    public static class UserListData {

        private ArrayList<UserItem> record;
        private int currentPage;
        private int pageCount;

        public ArrayList<UserItem> getRecord() {
            return record;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }
    }

    public static class UserItem {

        private String uid;
        private String avatar;
        private String nickname;
        private String intro;
        private String mp;
        private int mp_rank;
        private String isv;//是否是认证作者
        /**
         * Here isFollowed is an int, whereas MyFollowListEntity.FollowUserItem keeps it as a
         * String, so the checks differ: 1 here, "1" there.
         */
        private int isFollowed;//1 已关注

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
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

        public int getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }
    }
}
