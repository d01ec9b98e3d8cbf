package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/***
 * 资讯专栏用户信息
 *
 */
public class NewsColumnUserListEntity extends BaseEntity {

    private NewsColumnUserListData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, NewsColumnUserListEntity.class);
    }

    public NewsColumnUserListData getData() {
        return data;
    }

    public void setData(NewsColumnUserListData data) {
        this.data = data;
    }

    public static class NewsColumnUserListData {
        private PagingData _meta;
        private ArrayList<NewsColumnUserItem> items;

        public ArrayList<NewsColumnUserItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<NewsColumnUserItem> items) {
            this.items = items;
        }

        public PagingData get_meta() {
            return _meta;
        }

        public void set_meta(PagingData _meta) {
            this._meta = _meta;
        }

    }


    public static class NewsColumnUserItem {

        private String author_id;
        private String final_time;
        private String final_title;
        private String final_news_id;
        private String happened;
        private UserInfoItem user_info;
        private int isFollowed;

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public String getFinal_time() {
            return final_time;
        }

        public void setFinal_time(String final_time) {
            this.final_time = final_time;
        }

        public String getFinal_title() {
            return final_title;
        }

        public void setFinal_title(String final_title) {
            this.final_title = final_title;
        }

        public String getFinal_news_id() {
            return final_news_id;
        }

        public void setFinal_news_id(String final_news_id) {
            this.final_news_id = final_news_id;
        }

        public String getHappened() {
            return happened;
        }

        public void setHappened(String happened) {
            this.happened = happened;
        }

        public UserInfoItem getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoItem user_info) {
            this.user_info = user_info;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }
    }

}
