/*
 * Article types parsed through GsonProvider's Gson; unlike the other entities here, data is a
 * top-level JSON array, and each item pairs a plate id and display name with an int view_type.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 可发布的文章类型(板块)列表
 */
public class ArticleTypeEntity extends BaseEntity {

    private List<ArticleTypeItem> data;

    @Override
    public IEntity parse(String json) {
        return GsonProvider.getGson().fromJson(json, ArticleTypeEntity.class);
    }

    public List<ArticleTypeItem> getData() {
        return data;
    }

    /**
     * 文章类型: view_type 2 为推荐, 9 为竞彩
     */
    public static class ArticleTypeItem {
        private String id;        //板块id
        private String app_name;  //显示名称
        /**
         * An absent view_type stays 0, which matches neither documented kind.
         */
        private int view_type;

        public String getId() {
            return id;
        }

        public String getApp_name() {
            return app_name;
        }

        public int getView_type() {
            return view_type;
        }
    }
}
