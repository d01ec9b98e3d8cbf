package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.NewsMessageSettings;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsColumnFollowUserEntity extends BasePagingEngity<NewsColumnFollowUserEntity.NewsColumnFollowUserData> {

    @Override
    public IEntity parse(String jsonString) {
        NewsColumnFollowUserEntity entity = GsonProvider.getGson().fromJson(jsonString, NewsColumnFollowUserEntity.class);
        if (entity != null && entity.getData() != null) {
            updateUserNewsMessage(entity.getData().getRecord());
        }
        return entity;
    }

    public static class NewsColumnFollowUserData {

        private int totalCount;
        private int perPage;
        private int pageCount;
        private int currentPage;
        private ArrayList<NewsColumnFollowUserItem> record;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPerPage() {
            return perPage;
        }

        public void setPerPage(int perPage) {
            this.perPage = perPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public ArrayList<NewsColumnFollowUserItem> getRecord() {
            return record;
        }

        public void setRecord(ArrayList<NewsColumnFollowUserItem> record) {
            this.record = record;
        }
    }


    public static class NewsColumnFollowUserItem {

        private String uid;
        private String avatar;
        private String nickname;
        private String intro;
        private String isv;
        private String final_time;
        private String final_title;
        private String final_news_id;
        private int news_nun;//总数(用于计算有更新的)
        public int unReadNewsCount;//未读资讯数量
        private String mp;
        private String mp_memo;
        private int mp_rank;
        private int mp_points;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getIsv() {
            return isv;
        }

        public void setIsv(String isv) {
            this.isv = isv;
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

        public int getNews_nun() {
            return news_nun;
        }

        public void setNews_nun(int news_nun) {
            this.news_nun = news_nun;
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

        public int getMp_rank() {
            return mp_rank;
        }

        public void setMp_rank(int mp_rank) {
            this.mp_rank = mp_rank;
        }

        public int getMp_points() {
            return mp_points;
        }

        public void setMp_points(int mp_points) {
            this.mp_points = mp_points;
        }
    }

    public static void updateUserNewsMessage(List<NewsColumnFollowUserItem> userList) {
        if (!CommonUtils.isListEmpty(userList)) {
            for (NewsColumnFollowUserItem item : userList) {
                NewsMessageSettings.ConfigEntry entry = NewsMessageSettings.getConfig(item.getUid());
                if (entry != null) {
                    if (!TextUtils.isEmpty(item.getFinal_news_id())) {
                        item.unReadNewsCount = item.getNews_nun() - entry.getPosition();
                        if (!item.getFinal_news_id().equals(entry.getValue())) {
                            entry.setCount(item.getNews_nun());
                            entry.setLimit(entry.getCount());
                            NewsMessageSettings.saveConfig(item.getUid(), entry);
                        }
                    }
                } else {
                    item.unReadNewsCount = 0;
                    NewsMessageSettings.saveConfig(item.getUid(),
                            new NewsMessageSettings.ConfigEntry(item.getUid(), item.getFinal_news_id(),
                                    item.getNews_nun(), item.getNews_nun(), item.getNews_nun()));
                }
            }
        }
    }
}
