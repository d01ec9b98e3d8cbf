/*
 * Parses the grouped column response with Gson into a two-level tree: each NewsColumnItem is a
 * named group whose children list holds NewsColumnChildItem entries with an id, a type and a name.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 资讯专栏分组
 */
public class NewsColumnEntity extends BaseEntity {

    /**
     * Maps the top-level JSON data array; this list, or a group's children list, is null when its
     * key is absent.
     */
    private ArrayList<NewsColumnItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, NewsColumnEntity.class);
    }

    public ArrayList<NewsColumnItem> getData() {
        return data;
    }

    public static class NewsColumnItem {

        private String name;//分组名称
        private ArrayList<NewsColumnChildItem> children;//专栏

        public String getName() {
            return name;
        }

        public ArrayList<NewsColumnChildItem> getChildren() {
            return children;
        }
    }

    public static class NewsColumnChildItem {

        private String id;//专栏id
        /**
         * type is an int, so a missing key gives 0.
         */
        private int type;//专栏类型
        private String name;//专栏名称

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
