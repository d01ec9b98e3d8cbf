/*
 * Parses the category list response with Gson into a flat list of NewsCategoryItem, each with an
 * id, a name, a view type and a banner flag.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 资讯栏目
 */
public class NewsCategoryEntity extends BaseEntity {

    /**
     * Maps the top-level JSON data array; it is null when the key is absent, so callers check it
     * before iterating.
     */
    private ArrayList<NewsCategoryItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, NewsCategoryEntity.class);
    }

    public ArrayList<NewsCategoryItem> getData() {
        return data;
    }

    /**
     * view_type picks the page that shows the plate; show_banner 1 adds the banner header.
     */
    public static class NewsCategoryItem {

        private int id;//栏目id
        private String name;//栏目名称
        /**
         * These are ints, so a missing key and a sent 0 both read as 0.
         */
        private int view_type;//栏目视图类型
        private int show_banner;//1 显示banner

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getView_type() {
            return view_type;
        }

        public int getShow_banner() {
            return show_banner;
        }
    }
}
