/*
 * Holds a league standings table, a colour legend, the sub-competitions that can be chosen and an
 * intro text, all from one JSON response. parse has Gson fill the DataScoreBoardData wrapper and
 * its three lists in one pass. Each row's colour and each DataExplainItem's colour are the same
 * kind of value, so a legend name can be found for a row's colour, but no such lookup is done
 * here.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 数据库：联赛积分榜
 */
public class DataScoreBoardEntity extends BaseEntity {
    private DataScoreBoardData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a newly built entity and does not alter this one.
        return GsonProvider.getGson().fromJson(jsonString, DataScoreBoardEntity.class);
    }

    public DataScoreBoardData getData() {
        return data;
    }

    public static class DataScoreBoardData {
        private ArrayList<DataScoreBoardItem> list;
        private ArrayList<DataExplainItem> explain;
        private ArrayList<DataSubItem> sub;
        /**
         * Free text that is null when the key is absent.
         */
        private String intro;

        public ArrayList<DataScoreBoardItem> getList() {
            return list;
        }

        public ArrayList<DataExplainItem> getExplain() {
            return explain;
        }

        public ArrayList<DataSubItem> getSub() {
            return sub;
        }

        public String getIntro() {
            return intro;
        }
    }

    /**
     * 胜 s，平 p，负 f，得球 df，失球 sf，积分 jf；colour 为名次底色
     */
    public static class DataScoreBoardItem {
        /**
         * rank is text, so sorting on it as a String would place "10" before "2". Parse it to an
         * int for ordering.
         */
        private String rank;
        private String colour;
        private String team_id;
        private String team_name;
        private String team_icon;
        private String total;
        private String s;
        private String p;
        private String f;
        /**
         * Goals for and against are Strings, so goal difference needs both parsed first: "25" and
         * "18" give 7.
         */
        private String df;
        private String sf;
        private String jf;

        public String getRank() {
            return rank;
        }

        public String getColour() {
            return colour;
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

        public String getDf() {
            return df;
        }

        public String getSf() {
            return sf;
        }

        public String getJf() {
            return jf;
        }
    }

    /**
     * 名次底色的说明
     */
    public static class DataExplainItem {
        /**
         * The colour is kept as received, with no format conversion here.
         */
        private String colour;
        private String name;

        public String getColour() {
            return colour;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 次级联赛，flag 为 "1" 的是当前的
     */
    public static class DataSubItem {
        /**
         * Unlike SubRoundItem in the schedule entity, this type carries no round counters, only an
         * id, a title and the current flag.
         */
        private String subid;
        private String title;
        private String flag;

        public String getSubid() {
            return subid;
        }

        public String getTitle() {
            return title;
        }

        public String getFlag() {
            return flag;
        }
    }
}
