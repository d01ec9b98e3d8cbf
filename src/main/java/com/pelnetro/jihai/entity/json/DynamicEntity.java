/*
 * Holds one page of a user activity feed. The class extends BasePagingEngity with DynamicList as
 * its type argument. parse asks Gson for a DynamicEntity, so Gson fills any inherited fields
 * together with the nested DynamicList, its DynamicItem entries and each item's DynamicInfoBean.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 用户动态列表
 */
public class DynamicEntity extends BasePagingEngity<DynamicEntity.DynamicList> {

    @Override
    public IEntity parse(String jsonString) {
        // Returns a separate parsed object, so the caller must use it and not this one.
        return GsonProvider.getGson().fromJson(jsonString, DynamicEntity.class);
    }

    public static class DynamicList {
        /**
         * Paging data for the same page as items, held in a PagingData object.
         */
        private PagingData _meta;
        private List<DynamicItem> items;

        public List<DynamicItem> getItems() {
            return items;
        }

        public PagingData get_meta() {
            return _meta;
        }
    }

    public static class DynamicItem {
        private String uid;
        private String board; // 板块：news、meinv、duanzi
        private String topic;
        private String content;
        /**
         * The time is kept as text and is not parsed into a date here.
         */
        private String happened;
        /**
         * Holds the linked topic's id, title, picture and type, and is null when the JSON leaves
         * it out.
         */
        private DynamicInfoBean topic_info;

        public String getUid() {
            return uid;
        }

        public String getBoard() {
            return board;
        }

        public String getTopic() {
            return topic;
        }

        public String getContent() {
            return content;
        }

        public String getHappened() {
            return happened;
        }

        public DynamicInfoBean getTopic_info() {
            return topic_info;
        }

        public static class DynamicInfoBean {
            private String id;
            private String title;
            private String picture;
            private String type;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPicture() {
                return picture;
            }

            public String getType() {
                return type;
            }
        }
    }
}
