/*
 * Parses the joke-list response and then marks each joke with a locally stored flag. After Gson
 * builds the entity, parse walks the record list, if present, and sets each item's public isReaded
 * from NewsPrefs.getJokeFlag(cid). Whatever the server sends for that field is replaced. Content
 * and image come as parsed, and support, against and like have setters so votes can be updated on
 * the same object.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 笑话列表
 */
public class NewsJokeListEntity extends BasePagingEngity<NewsJokeListEntity.NewsJokeList> {

    /**
     * Returns a new entity, or null when Gson yields none; a missing data object or record list
     * skips the flag pass and returns the entity as parsed.
     */
    @Override
    public IEntity parse(String jsonString) {
        NewsJokeListEntity entity = GsonProvider.getGson().fromJson(jsonString, NewsJokeListEntity.class);
        // The read state comes from local prefs keyed by the item cid.
        if (entity != null && entity.getData() != null && entity.getData().getRecord() != null) {
            // Each item's cid is the prefs key, so two items with the same cid always get the same
            // flag.
            for (NewsJokeItem item : entity.getData().getRecord()) {
                item.isReaded = NewsPrefs.getJokeFlag(item.getCid());
            }
        }
        return entity;
    }

    public static class NewsJokeList {

        private ArrayList<NewsJokeItem> record;
        private int total;//总条数
        private int curpage;//当前页
        private int pagecount;//总页数

        public ArrayList<NewsJokeItem> getRecord() {
            return record;
        }

        public int getTotal() {
            return total;
        }

        public int getCurpage() {
            return curpage;
        }

        public int getPagecount() {
            return pagecount;
        }
    }

    public static class NewsJokeItem {

        private String cid;//段子id
        private String type;//板块
        private String content;//内容
        private String imgurl;//图片
        private int support;//赞数
        private int against;//踩数
        private int like;//1 赞 2 踩
        /**
         * parse sets this for every item, so a value Gson reads into it from a key of the same
         * name is overwritten.
         */
        public boolean isReaded;

        public String getCid() {
            return cid;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public int getAgainst() {
            return against;
        }

        public void setAgainst(int against) {
            this.against = against;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }
    }
}
