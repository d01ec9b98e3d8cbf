/*
 * Filter choices for article lists, parsed from JSON: data holds a status list and a plate list,
 * and each choice carries a public isChecked flag that starts false unless the JSON supplies it,
 * so selection can be toggled on the parsed objects.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 文章筛选条件
 */
public class ArticleFilterEntity extends BaseEntity {

    private ArticleFilterData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance from GsonProvider's Gson; the object parse is called on is left
        // unchanged.
        return GsonProvider.getGson().fromJson(jsonString, ArticleFilterEntity.class);
    }

    public ArticleFilterData getData() {
        return data;
    }

    public static class ArticleFilterData {

        private ArrayList<ArticleFilterStatusItem> status;//状态
        private ArrayList<ArticleFilterPlateItem> plate;//板块

        /**
         * Returns the parsed list itself, or null if the key is absent.
         */
        public ArrayList<ArticleFilterStatusItem> getStatus() {
            return status;
        }

        public ArrayList<ArticleFilterPlateItem> getPlate() {
            return plate;
        }
    }

    public static class ArticleFilterStatusItem {

        private int status;
        private String name;
        public boolean isChecked;

        public int getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }
    }

    public static class ArticleFilterPlateItem {

        private String id;
        private String mp_name;
        public boolean isChecked;

        public String getId() {
            return id;
        }

        public String getMp_name() {
            return mp_name;
        }
    }
}
