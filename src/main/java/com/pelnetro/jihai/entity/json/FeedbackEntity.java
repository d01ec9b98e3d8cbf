/*
 * Holds one page of the user's own feedback list. The class extends BasePagingEngity with
 * FeedbackList as its type argument. parse has Gson build the entity, the page wrapper with its
 * PagingData and every FeedbackItem.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的反馈列表
 */
public class FeedbackEntity extends BasePagingEngity<FeedbackEntity.FeedbackList> {

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new Gson-built entity and leaves this one untouched.
        return GsonProvider.getGson().fromJson(jsonString, FeedbackEntity.class);
    }

    public static class FeedbackList {
        private PagingData _meta;
        private List<FeedbackItem> items;

        public List<FeedbackItem> getItems() {
            return items;
        }

        public PagingData get_meta() {
            return _meta;
        }
    }

    public static class FeedbackItem {
        private String id;
        private String content;
        /**
         * Each picture is a String, and the list is null when the JSON has no pictures key.
         */
        private ArrayList<String> pictures;
        private String type; // 1 内容建议，2 程序bug，3 功能建议，4 网络问题
        private String createtime;
        private String status; // 1 已处理
        private String read_status; // 0 未读

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public ArrayList<String> getPictures() {
            return pictures;
        }

        public String getType() {
            return type;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getStatus() {
            return status;
        }

        public String getRead_status() {
            return read_status;
        }

        /**
         * read_status is the only field with a setter, so it can be changed after parsing, for
         * example away from "0", without reloading the page.
         */
        public void setRead_status(String read_status) {
            this.read_status = read_status;
        }
    }
}
