/*
 * Cup data parsed through GsonProvider's Gson into a new instance: data carries a group list, a
 * standings list and a schedule list. Every field in the item types is a string, including ranks,
 * counts and scores, so any numeric use needs parsing first. Standings and schedule rows each name
 * their group by a group_name string.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 数据库：杯赛的分组、积分榜与赛程
 */
public class DataCupMatchEntity extends BaseEntity {
    /**
     * Null when the JSON has no data key.
     */
    private DataCupData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance; the receiver stays unchanged.
        return GsonProvider.getGson().fromJson(jsonString, DataCupMatchEntity.class);
    }

    public DataCupData getData() {
        return data;
    }

    public static class DataCupData {
        private ArrayList<DataCupGroupItem> group;
        /**
         * jifen and saicheng are the JSON key names as they stand; each list is returned as
         * parsed, or null if its key is absent.
         */
        private ArrayList<DataCupScoreBoardItem> jifen;
        private ArrayList<DataCupScheduleItem> saicheng;

        public ArrayList<DataCupGroupItem> getGroup() {
            return group;
        }

        public ArrayList<DataCupScoreBoardItem> getJifen() {
            return jifen;
        }

        public ArrayList<DataCupScheduleItem> getSaicheng() {
            return saicheng;
        }
    }

    /**
     * 赛程分组，group_flag 为 "1" 的是当前的
     */
    public static class DataCupGroupItem {
        private String group_id;
        private String group_name;
        /**
         * group_flag is a string, so test it with "1".equals(flag) rather than ==; a null flag is
         * simply not current.
         */
        private String group_flag;

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_flag() {
            return group_flag;
        }
    }

    /**
     * 胜 s，平 p，负 f，得球 dq，失球 sq，积分 jh
     */
    public static class DataCupScoreBoardItem {
        private String group_name;
        /**
         * rank and the counts below are strings, so sorting them as text puts values in the wrong
         * order: "10" comes before "9".
         */
        private String rank;
        private String team_id;
        private String team_name;
        private String team_icon;
        private String total;
        private String s;
        private String p;
        private String f;
        private String dq;
        private String sq;
        /**
         * Points are text like the rest; an absent key leaves null rather than 0.
         */
        private String jh;

        public String getGroup_name() {
            return group_name;
        }

        public String getRank() {
            return rank;
        }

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

        public String getF() {
            return f;
        }

        public String getDq() {
            return dq;
        }

        public String getSq() {
            return sq;
        }

        public String getJh() {
            return jh;
        }
    }

    public static class DataCupScheduleItem {
        private String group_name;
        private String match_id;
        /**
         * match_time and match_state are raw text; nothing here formats or interprets them.
         */
        private String match_time;
        private String match_state;
        private String home_name;
        private String home_icon;
        /**
         * Scores are strings, null when absent, and no numeric check is made here.
         */
        private String home_score;
        private String away_name;
        private String away_icon;
        private String away_score;
        /**
         * explain is plain text with no processing.
         */
        private String explain;

        public String getGroup_name() {
            return group_name;
        }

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

        public String getExplain() {
            return explain;
        }
    }
}
