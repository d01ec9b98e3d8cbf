/*
 * Holds the user profile returned by a WeChat login or binding request. parse hands the response
 * to the shared Gson instance, which fills the UserInfo object under data, and the getters read
 * those fields unchanged.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

/**
 * 微信登录、绑定响应
 */
public class LoginWeiXinEntity extends BaseEntity {

    private UserInfo data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a separately built entity, so the caller must use the return value.
        return GsonProvider.getGson().fromJson(jsonString, LoginWeiXinEntity.class);
    }

    public UserInfo getData() {
        return data;
    }

    public static class UserInfo {
        /**
         * Every profile field except level is a String, including regtime and logintime, which are
         * not parsed as dates here.
         */
        private String uid;
        private String nickname;
        private String avatar;
        private String regtime;
        private String usertype;
        private String sex;
        private String logintime;
        private String src;
        private String intro;
        /**
         * Reads as 0 when the key is absent.
         */
        private int level;
        /**
         * With Gson's default field naming, this uppercase field binds only to a JSON key spelled
         * "JH" with the same case.
         */
        private String JH;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRegtime() {
            return regtime;
        }

        public String getUsertype() {
            return usertype;
        }

        public String getSex() {
            return sex;
        }

        public String getLogintime() {
            return logintime;
        }

        public String getSrc() {
            return src;
        }

        public String getIntro() {
            return intro;
        }

        public int getLevel() {
            return level;
        }

        public String getJH() {
            return JH;
        }
    }
}
