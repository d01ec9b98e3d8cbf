/*
 * Publish check for a match: parse builds a new instance through GsonProvider's Gson, and callers
 * read errno and errmsg from data.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

/**
 * 比赛是否已发布过推荐文章; data 的 errno 为 0 时可以发布
 */
public class ArticleMatchHistoryEntity extends BaseEntity {

    private ArticleMatchHistoryData data;

    @Override
    public IEntity parse(String json) {
        return GsonProvider.getGson().fromJson(json, ArticleMatchHistoryEntity.class);
    }

    public ArticleMatchHistoryData getData() {
        return data;
    }

    public static class ArticleMatchHistoryData {
        /**
         * A missing errno key leaves 0, which reads the same as the value that allows publishing.
         */
        private int errno;
        private String errmsg;

        public int getErrno() {
            return errno;
        }

        public String getErrmsg() {
            return errmsg;
        }
    }
}
