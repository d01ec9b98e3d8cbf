/*
 * Holds a per-team handicap statistics table parsed from a JSON response. parse hands the string
 * to the shared Gson instance, which builds the outer entity and each DataLetBallItem by
 * reflection. Callers then read the list through getData and the rows through plain getters.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 数据库：让球统计
 */
public class DataLetBallEntity extends BaseEntity {
    private ArrayList<DataLetBallItem> data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a fresh instance rather than filling this one, so the return value is the parsed
        // result.
        return GsonProvider.getGson().fromJson(jsonString, DataLetBallEntity.class);
    }

    public ArrayList<DataLetBallItem> getData() {
        return data;
    }

    /**
     * 上盘 s，平手 p，下盘 x；赢盘 yp，走盘 zp，输盘 sp，净胜 zs
     */
    public static class DataLetBallItem {
        private String team_id;
        private String team_name;
        private String team_icon;
        private String total;
        /**
         * The split counts, the result counts and zs all arrive as text, so sums or comparisons
         * need Integer parsing first. A key absent from the JSON leaves its field null.
         */
        private String s;
        private String p;
        private String x;
        private String yp;
        private String zp;
        private String sp;
        private String zs;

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

        public String getS() {
            return s;
        }

        public String getP() {
            return p;
        }

        public String getX() {
            return x;
        }

        public String getYp() {
            return yp;
        }

        public String getZp() {
            return zp;
        }

        public String getSp() {
            return sp;
        }

        public String getZs() {
            return zs;
        }
    }
}
