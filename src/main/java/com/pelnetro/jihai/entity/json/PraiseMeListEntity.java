/*
 * Parses the list of likes received: Gson fills a data object with a _meta paging block and an
 * items list. Each item carries a user id, the board of the liked content, when it happened, the
 * user's UserInfoItem and a TopicInfoItem describing the liked content. Board appears both on the
 * item and inside TopicInfoItem; both copies come straight from the JSON and nothing here keeps
 * them in sync.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 赞我的列表
 */
public class PraiseMeListEntity extends BasePagingEngity<PraiseMeListEntity.PraiseMeListData> {

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, PraiseMeListEntity.class);
    }

    public static class PraiseMeListData {
        /**
         * Paging here comes from the _meta object, not from page fields on the data object as in
         * several other lists.
         */
        private PagingData _meta;
        private List<PraiseMeItemEntity> items;

        public List<PraiseMeItemEntity> getItems() {
            return items;
        }

        public PagingData get_meta() {
            return _meta;
        }
    }

    public static class PraiseMeItemEntity {
        private String uid;
        private String board; // comments、news、meinv、duanzi
        private String happened;
        private UserInfoItem user_info;
        /**
         * Either nested object is null when its key is absent, so callers check before reading
         * title or picture.
         */
        private TopicInfoItem topic_info;

        public String getUid() {
            return uid;
        }

        public String getBoard() {
            return board;
        }

        public String getHappened() {
            return happened;
        }

        public UserInfoItem getUser_info() {
            return user_info;
        }

        public TopicInfoItem getTopic_info() {
            return topic_info;
        }
    }

    public static class TopicInfoItem {
        private String board;
        private String topic;
        private String title;
        private String picture;

        public String getBoard() {
            return board;
        }

        public String getTopic() {
            return topic;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }
    }
}
