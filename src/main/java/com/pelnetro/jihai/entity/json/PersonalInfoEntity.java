/*
 * Maps a JSON response whose data object describes one user profile, and also builds that profile
 * shape from a User. parse hands the whole string to the shared Gson instance, which fills data
 * through the nested bean. clone is a second route that copies only the fields a User provides.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

public class PersonalInfoEntity extends BaseEntity {
    /**
     * Null until parse or setData fills it; Gson leaves it null when the response has no data key.
     */
    private PersonalBean data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a fresh instance rather than filling this one, so callers must keep the return
        // value. Per Gson, null or empty input yields null and malformed JSON throws
        // JsonSyntaxException.
        return GsonProvider.getGson().fromJson(jsonString, PersonalInfoEntity.class);
    }

    public PersonalBean getData() {
        return data;
    }

    public void setData(PersonalBean data) {
        this.data = data;
    }

    /**
     * Flat profile record. Missing JSON keys leave the String fields null and the int fields 0, so
     * a 0 in isFollowed or mp_rank cannot be told apart from an absent value.
     */
    public static class PersonalBean {
        private String nickName;
        private String avatar;
        private String isV;
        private String intro;
        private String sex;
        private String followerNum;

        private String followedNum;
        private int isFollowed;
        private String followUid;

        private int mp_points;
        private String mp;
        private int mp_rank;
        private String mp_memo;

        /**
         * Returns null for a null user. Otherwise it copies avatar, nickname, intro and sex, and
         * stores the user's level in isV. Follower counts, follow state and every mp field keep
         * their defaults of null or 0. If reading the level throws NumberFormatException, the
         * trace is printed and the bean is returned with isV still null.
         */
        public static PersonalBean clone(User user){
            PersonalBean personalBean = null;
            if(user!=null){
                personalBean = new PersonalBean();
                personalBean.setAvatar(user.getAvatar());
                personalBean.setNickName(user.getNickname());
                personalBean.setIntro(user.getIntro());
                personalBean.setSex(user.getSex());
                try {
                    personalBean.setIsV(user.getLevel());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return personalBean;
        }

        public int getMp_rank() {
            return this.mp_rank;
        }

        public void setMp_rank(int mp_rank) {
            this.mp_rank = mp_rank;
        }

        public int getMp_points() {
            return this.mp_points;
        }

        public void setMp_points(int mp_points) {
            this.mp_points = mp_points;
        }

        public String getFollowerNum() {
            return this.followerNum;
        }

        public void setFollowerNum(String followerNum) {
            this.followerNum = followerNum;
        }

        public String getFollowedNum() {
            return this.followedNum;
        }

        public void setFollowedNum(String followedNum) {
            this.followedNum = followedNum;
        }

        public String getNickName() {
            return this.nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIsV() {
            return this.isV;
        }

        public void setIsV(String isV) {
            this.isV = isV;
        }

        public String getIntro() {
            return this.intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getSex() {
            return this.sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getIsFollowed() {
            return this.isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getFollowUid() {
            return this.followUid;
        }

        public void setFollowUid(String followUid) {
            this.followUid = followUid;
        }

        public String getMp() {
            return mp;
        }

        public void setMp(String mp) {
            this.mp = mp;
        }

        public String getMp_memo() {
            return mp_memo;
        }

        public void setMp_memo(String mp_memo) {
            this.mp_memo = mp_memo;
        }
    }
}
