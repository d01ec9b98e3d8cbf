/*
 * Holds one feedback entry and its reply, parsed from JSON into FeedbackDetailData. parse has Gson
 * build the entity, and the getters read the fields unchanged.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 反馈详情
 */
public class FeedbackDetailEntity extends BaseEntity {

    private FeedbackDetailData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns the parsed entity as a new object, so keep the return value.
        return GsonProvider.getGson().fromJson(jsonString, FeedbackDetailEntity.class);
    }

    public FeedbackDetailData getData() {
        return data;
    }

    public static class FeedbackDetailData {
        private String content;
        /**
         * Picture entries are plain Strings, and the list is null when the key is absent.
         */
        private ArrayList<String> pictures;
        /**
         * The type is kept as a code string and is not mapped here.
         */
        private String type;
        private String createtime;
        private String status; // 1 已回复
        private String back_content; // 回复内容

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

        public String getBack_content() {
            return back_content;
        }
    }
}
