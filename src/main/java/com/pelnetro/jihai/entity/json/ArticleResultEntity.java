/*
 * Publish or preview result parsed through GsonProvider's Gson into a new instance; data gives the
 * article id as a string and two int counters, total and fansNum, which stay 0 when their keys are
 * absent.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

/**
 * 发布（或预览）文章的结果：文章id，作者的文章总数与粉丝数
 */
public class ArticleResultEntity extends BaseEntity {
    private ArticleResultData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, ArticleResultEntity.class);
    }

    public ArticleResultData getData() {
        return data;
    }

    public static class ArticleResultData {
        private String id;
        private int total;
        private int fansNum;

        public String getId() {
            return id;
        }

        public int getTotal() {
            return total;
        }

        public int getFansNum() {
            return fansNum;
        }
    }
}
