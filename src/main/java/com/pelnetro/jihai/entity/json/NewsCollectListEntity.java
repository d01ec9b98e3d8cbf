/*
 * Parses the favorites list, whose records reuse NewsListEntity.NewsItem, and then passes the
 * record list to NewsTypeUtils.assignItemTypes before the entity is returned.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.NewsTypeUtils;

import java.util.List;

/**
 * 我的收藏列表
 */
public class NewsCollectListEntity extends BasePagingEngity<NewsCollectListEntity.NewsCollectList> {

    @Override
    public IEntity parse(String jsonString) {
        NewsCollectListEntity entity = GsonProvider.getGson().fromJson(jsonString, NewsCollectListEntity.class);
        // The step runs only when Gson produced an entity with a data object; otherwise the
        // entity, or null, goes back unchanged.
        if (entity != null && entity.getData() != null) {
            NewsTypeUtils.assignItemTypes(entity.getData().getRecord());
        }
        return entity;
    }

    public static class NewsCollectList {
        private int curpage;
        private int pagecount;
        private List<NewsListEntity.NewsItem> record;

        public int getCurpage() {
            return curpage;
        }

        public int getPagecount() {
            return pagecount;
        }

        public List<NewsListEntity.NewsItem> getRecord() {
            return record;
        }
    }
}
