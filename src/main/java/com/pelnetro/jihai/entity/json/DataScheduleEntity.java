/*
 * Holds one league's fixture list together with the round counters and the sub-competitions that
 * can be chosen. parse lets Gson build the outer entity, the DataScheduleData wrapper and both
 * lists in one pass. Callers reach matches through getData().getList() and the sub-competition
 * choices through getData().getSub(). Round counters exist at two levels: on the wrapper for the
 * competition shown, and on each SubRoundItem for that sub-competition.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 数据库：联赛赛程（按轮次）
 */
public class DataScheduleEntity extends BaseEntity {
    private DataScheduleData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new object built by Gson, so the caller must keep the return value.
        return GsonProvider.getGson().fromJson(jsonString, DataScheduleEntity.class);
    }

    public DataScheduleData getData() {
        return data;
    }

    public static class DataScheduleData {
        private ArrayList<DataScheduleItem> list;
        private ArrayList<SubRoundItem> sub;
        /**
         * Round numbers are Strings: Integer.parseInt("12") gives 12, while a missing key leaves
         * null and parseInt then throws NumberFormatException.
         */
        private String total_round;
        private String curr_round;

        public ArrayList<DataScheduleItem> getList() {
            return list;
        }

        public ArrayList<SubRoundItem> getSub() {
            return sub;
        }

        public String getTotal_round() {
            return total_round;
        }

        public String getCurr_round() {
            return curr_round;
        }
    }

    public static class DataScheduleItem {
        private String match_id;
        private String match_time;
        /**
         * State is kept as opaque text, and no meaning is given to its values here.
         */
        private String match_state;
        private String home_name;
        private String home_icon;
        /**
         * Scores stay as text and are not parsed or checked here.
         */
        private String home_score;
        private String away_name;
        private String away_icon;
        private String away_score;

        public String getMatch_id() {
            return match_id;
        }

        public String getMatch_time() {
            return match_time;
        }

        public String getMatch_state() {
            return match_state;
        }

        public String getHome_name() {
            return home_name;
        }

        public String getHome_icon() {
            return home_icon;
        }

        public String getHome_score() {
            return home_score;
        }

        public String getAway_name() {
            return away_name;
        }

        public String getAway_icon() {
            return away_icon;
        }

        public String getAway_score() {
            return away_score;
        }
    }

    /**
     * 次级联赛（如分组、阶段），flag 为 "1" 的是当前的
     */
    public static class SubRoundItem {
        private String subid;
        private String title;
        private String flag;
        /**
         * Each sub-competition carries its own round counters, which are read separately from the
         * wrapper's total_round and curr_round.
         */
        private String total_round;
        private String curr_round;

        public String getSubid() {
            return subid;
        }

        public String getTitle() {
            return title;
        }

        public String getFlag() {
            return flag;
        }

        public String getTotal_round() {
            return total_round;
        }

        public String getCurr_round() {
            return curr_round;
        }
    }
}
