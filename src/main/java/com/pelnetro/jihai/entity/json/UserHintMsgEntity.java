/*
 * Decodes the counts behind the unread-message dots. parse hands the text to the shared Gson
 * instance, and data carries one int per message category. A key missing from the reply leaves its
 * count at 0.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

/**
 * 内容：消息小红点实体类
 */

public class UserHintMsgEntity extends BaseEntity {

    private UserHintMsg data;

    @Override
    public IEntity parse(String jsonText) {
        return GsonProvider.getGson().fromJson(jsonText, UserHintMsgEntity.class);
    }

    public UserHintMsg getData() {
        return data;
    }

    public void setData(UserHintMsg data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so code outside this entity needs an enclosing UserHintMsgEntity
     * instance to create one. During parse, Gson fills it by reflection.
     */
    public class UserHintMsg {
        /**
         * Each count is an int, so 0 can mean either no messages or a key absent from the reply.
         */
        private int replayNew;
        private int like;
        private int sys;
        private int follower;
        private int followed;
        private int sysMp;

        public int getReplayNew() {
            return replayNew;
        }

        public void setReplayNew(int replayNew) {
            this.replayNew = replayNew;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getSys() {
            return sys;
        }

        public void setSys(int sys) {
            this.sys = sys;
        }

        public int getFollower() {
            return follower;
        }

        public void setFollower(int follower) {
            this.follower = follower;
        }

        public int getFollowed() {
            return followed;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
        }

        public int getSysMp() {
            return sysMp;
        }

        public void setSysMp(int sysMp) {
            this.sysMp = sysMp;
        }
    }
}
