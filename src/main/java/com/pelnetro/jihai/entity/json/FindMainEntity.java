/*
 * Parses the discovery main page response and then prepares its news list. After Gson builds a new
 * FindMainEntity, parse looks up each news item's read flag in NewsPrefs by its id. It also sets
 * the item's itemType from how many of its three picture fields are filled. getParamMap builds the
 * request parameters for a given page on top of the shared public parameters.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 发现主页返回实体
 */
public class FindMainEntity extends BaseEntity {
    private FindMain data;

    public static class FindMain {
        /**
         * Package-private like the other fields here, so classes in this package can read them
         * without the getters.
         */
        List<JumpListEntity.JumpItem> carousel;
        List<JumpListEntity.JumpItem> intensive;
        List<FindIndexEntity.FindBigStarItem> daka;
        List<NewsListEntity.NewsItem> news;
        PagingData _meta;

        public List<JumpListEntity.JumpItem> getCarousel() {
            return carousel;
        }

        public void setCarousel(List<JumpListEntity.JumpItem> carousel) {
            this.carousel = carousel;
        }

        public List<JumpListEntity.JumpItem> getIntensive() {
            return intensive;
        }

        public void setIntensive(List<JumpListEntity.JumpItem> intensive) {
            this.intensive = intensive;
        }

        public List<FindIndexEntity.FindBigStarItem> getDaka() {
            return daka;
        }

        public void setDaka(List<FindIndexEntity.FindBigStarItem> daka) {
            this.daka = daka;
        }

        public List<NewsListEntity.NewsItem> getNews() {
            return news;
        }

        public void setNews(List<NewsListEntity.NewsItem> news) {
            this.news = news;
        }

        public PagingData get_meta() {
            return _meta;
        }

        public void set_meta(PagingData _meta) {
            this._meta = _meta;
        }
    }

    @Override
    public IEntity parse(String jsonStr) {
        // Each early return hands back what exists so far: null when Gson yields null, and the
        // entity unchanged when data or the news list is missing or empty.
        FindMainEntity entity = GsonProvider.getGson().fromJson(jsonStr, FindMainEntity.class);

        if (entity == null) {
            return null;
        }
        FindMain data = entity.getData();
        if (data == null) {
            return entity;
        }

        List<NewsListEntity.NewsItem> newsList = data.getNews();
        if (newsList == null || newsList.size() <= 0) {
            return entity;
        }

        for (int i = 0; i < newsList.size(); i++) {
            NewsListEntity.NewsItem item = newsList.get(i);
            // The read flag is looked up locally by item id, not taken from the JSON.
            item.isReaded = NewsPrefs.getFlag(item.getId());
            // 按图片数量决定条目类型：无图 0，三图 2，其余 1
            if (!TextUtils.isEmpty(item.getPicture_1())) {
                if (!TextUtils.isEmpty(item.getPicture_2())) {
                    if (!TextUtils.isEmpty(item.getPicture_3())) {
                        item.itemType = 2;
                    } else {
                        item.itemType = 1;
                    }
                } else {
                    item.itemType = 1;
                }
            } else {
                item.itemType = 0;
            }
        }
        return entity;
    }

    public HashMap<String, String> getParamMap(int page) {
        // Example: page 3 adds page mapped to "3" to the map createPublicParams returns, and that
        // same map is handed back.
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("page", "" + page);
        return paramMap;
    }

    public FindMain getData() {
        return data;
    }

    public void setData(FindMain data) {
        this.data = data;
    }

}
