/*
 * Parses the system message list: Gson fills a page count and a list of messages, each with text,
 * an image, a creation time and a group of jump_ fields that go with the message. No current page
 * is kept, so the caller tracks which page it asked for.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMsgEntity extends BasePagingEngity<SystemMsgEntity.SystemMsg> {

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, SystemMsgEntity.class);
    }

    public static class SystemMsg {
        /**
         * 0 when the key is absent, which reads the same as a list with no pages.
         */
        private int pageCount;
        private List<SystemMsgItem> record;

        public int getPageCount() {
            return pageCount;
        }

        public List<SystemMsgItem> getRecord() {
            return record;
        }
    }

    public static class SystemMsgItem {
        private String content;
        private String img;
        private String ctime;
        /**
         * jump_type is the only int among the jump_ fields, so a missing key leaves 0 while the
         * string ones stay null.
         */
        private int jump_type;
        private String jump_code;
        private String jump_params;
        private String jump_title;
        private String jump_url;

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getCtime() {
            return ctime;
        }

        public int getJump_type() {
            return jump_type;
        }

        public String getJump_code() {
            return jump_code;
        }

        public String getJump_params() {
            return jump_params;
        }

        public String getJump_title() {
            return jump_title;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
