/*
 * Parses the list of replies received: Gson fills a data object holding a _meta paging block and
 * items. Each item pairs the user's own text, given by board, topic and content, with the
 * replier's profile and reply text, all prefixed reply_. The replier's profile is flattened into
 * fields here rather than nested in a UserInfoItem as in the praise list, so display code reads
 * them one by one.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 回复我的列表
 */
public class ReplyMeListEntity extends BasePagingEngity<ReplyMeListEntity.ReplyMeData> {

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, ReplyMeListEntity.class);
    }

    public static class ReplyMeData {
        private PagingData _meta;
        private List<ReplyMeItemEntity> items;

        public List<ReplyMeItemEntity> getItems() {
            return items;
        }

        public PagingData get_meta() {
            return _meta;
        }
    }

    public static class ReplyMeItemEntity {
        private String board;
        private String topic;
        private String isReply; // 1：回复的是评论
        private String content; // 我的评论
        private String reply_uid;
        private String reply_nickname;
        private String reply_avatar;
        /**
         * reply_mp, reply_mp_rank and reply_level fit the mp, mpRank and level arguments of
         * User.setJiHaiHaoAndLevel, where an mp of "-1" hides the badge and a level of "0" hides
         * the flag.
         */
        private String reply_mp;
        private int reply_mp_rank;
        private String reply_level;
        /**
         * reply_time and reply_content stay raw strings, shown as sent.
         */
        private String reply_time;
        private String reply_content;

        public String getBoard() {
            return board;
        }

        public String getTopic() {
            return topic;
        }

        public String getIsReply() {
            return isReply;
        }

        public String getContent() {
            return content;
        }

        public String getReply_uid() {
            return reply_uid;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public String getReply_avatar() {
            return reply_avatar;
        }

        public String getReply_mp() {
            return reply_mp;
        }

        public int getReply_mp_rank() {
            return reply_mp_rank;
        }

        public String getReply_level() {
            return reply_level;
        }

        public String getReply_time() {
            return reply_time;
        }

        public String getReply_content() {
            return reply_content;
        }
    }
}
