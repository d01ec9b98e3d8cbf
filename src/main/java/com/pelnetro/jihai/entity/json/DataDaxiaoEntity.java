/*
 * Holds a per-team over/under statistics table parsed from a JSON response. parse passes the whole
 * string to the shared Gson instance, which fills the private data list and every DataDaxiaoItem
 * by reflection, so neither class needs setters. The getters only read back what Gson stored.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 数据库：大小球统计
 */
public class DataDaxiaoEntity extends BaseEntity {
    /**
     * Stays null when the response has no data key, so check it before iterating.
     */
    private ArrayList<DataDaxiaoItem> data;

    @Override
    public IEntity parse(String jsonString) {
        // Builds and returns a new instance and leaves this one unchanged, so the caller must use
        // the returned object.
        return GsonProvider.getGson().fromJson(jsonString, DataDaxiaoEntity.class);
    }

    public ArrayList<DataDaxiaoItem> getData() {
        return data;
    }

    /**
     * 大：d/dl，走：z/zl，小：x/xl（场数/比例）
     */
    public static class DataDaxiaoItem {
        private String team_id;
        private String team_name;
        private String team_icon;
        private String total;
        /**
         * Each count and ratio is kept as the String received, so any arithmetic needs an explicit
         * parse first, and a missing key leaves null.
         */
        private String d;
        private String z;
        private String x;
        private String dl;
        private String zl;
        private String xl;

        public String getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getTeam_icon() {
            return team_icon;
        }

        public String getTotal() {
            return total;
        }

        public String getD() {
            return d;
        }

        public String getZ() {
            return z;
        }

        public String getX() {
            return x;
        }

        public String getDl() {
            return dl;
        }

        public String getZl() {
            return zl;
        }

        public String getXl() {
            return xl;
        }
    }
}
