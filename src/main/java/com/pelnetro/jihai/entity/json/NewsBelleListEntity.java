/*
 * Parses the picture-list response and then marks each picture with a locally stored flag. parse
 * lets Gson build the entity and, when the data object and its record list are both present,
 * writes NewsPrefs.getBelleFlag(bid) into each item's public isReaded field. The flag therefore
 * reflects local prefs and not the server JSON. Vote counts and the like choice stay as parsed,
 * with setters to change them in place.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 美女图片列表
 */
public class NewsBelleListEntity extends BasePagingEngity<NewsBelleListEntity.NewsBelleList> {

    /**
     * Returns a new entity, or null when Gson yields none; the flag pass runs on that returned
     * object, not on this instance.
     */
    @Override
    public IEntity parse(String jsonString) {
        NewsBelleListEntity entity = GsonProvider.getGson().fromJson(jsonString, NewsBelleListEntity.class);
        // The read state comes from local prefs keyed by the item bid.
        if (entity != null && entity.getData() != null && entity.getData().getRecord() != null) {
            for (NewsBelleItem item : entity.getData().getRecord()) {
                item.isReaded = NewsPrefs.getBelleFlag(item.getBid());
            }
        }
        return entity;
    }

    public static class NewsBelleList {

        private ArrayList<NewsBelleItem> record;
        private int total;//总条数
        private int curpage;//当前页
        private int pagecount;//总页数

        public ArrayList<NewsBelleItem> getRecord() {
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

    public static class NewsBelleItem {

        private String bid;//图片id
        private String type;//板块
        private String title;//标题
        private String url;//图片地址
        private int support;//赞数
        private int against;//踩数
        private int like;//1 赞 2 踩
        /**
         * parse overwrites this for every parsed item, so any value Gson reads into it from a key
         * of the same name does not survive.
         */
        public boolean isReaded;

        public String getBid() {
            return bid;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getSupport() {
            return support;
        }

        /**
         * support, against and like have setters so a vote can be shown at once: for example like
         * 1 with support 10 becomes support 11 on the same object.
         */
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
