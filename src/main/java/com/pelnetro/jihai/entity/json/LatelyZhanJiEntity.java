/*
 * Holds a club's recent-results payload: one data object carrying three identifier strings and two
 * lists of past match rows, one for away games and one for home games. Unlike the other entities
 * here, it extends no base class and defines no parse method, so it is filled only through its
 * setters or by field-based JSON binding. Every member is a plain accessor with no checks, so
 * unset strings and lists read as null and unset scores read as 0.
 */
package com.pelnetro.jihai.entity.json;

import java.util.List;

/**
 *  某俱乐部的近期战绩数据
 **/
public class LatelyZhanJiEntity {

    /**
     * Null until setData runs or binding finds a data value; getData returns the stored object
     * itself, not a copy.
     */
    private LatelyZhanJi data;

    public LatelyZhanJi getData() {
        return data;
    }

    public void setData(LatelyZhanJi data) {
        this.data = data;
    }

    /**
     * Static nested class, so its instances exist without any enclosing LatelyZhanJiEntity.
     */
    public static class LatelyZhanJi {

        /**
         * Field names keep their capitalised spelling; if a JSON binder maps keys by field name,
         * renaming a field changes which key fills it.
         */
        private String Language;
        private String ScheID;
        private String SclassID;
        /**
         * Both match lists are stored exactly as given, with no sorting, filtering or empty-list
         * default, so callers must handle null as well as an empty list.
         */
        private List<LatelyZhanJiItem> listAwayMatches;
        private List<LatelyZhanJiItem> listHomeMatches;

        public String getLanguage() {
            return Language;
        }

        public void setLanguage(String Language) {
            this.Language = Language;
        }

        public String getScheID() {
            return ScheID;
        }

        public void setScheID(String ScheID) {
            this.ScheID = ScheID;
        }

        public String getSclassID() {
            return SclassID;
        }

        public void setSclassID(String SclassID) {
            this.SclassID = SclassID;
        }

        public List<LatelyZhanJiItem> getListAwayMatches() {
            return listAwayMatches;
        }

        public void setListAwayMatches(List<LatelyZhanJiItem> listAwayMatches) {
            this.listAwayMatches = listAwayMatches;
        }

        public List<LatelyZhanJiItem> getListHomeMatches() {
            return listHomeMatches;
        }

        public void setListHomeMatches(List<LatelyZhanJiItem> listHomeMatches) {
            this.listHomeMatches = listHomeMatches;
        }

        /**
         * One past match row, shared by both lists, so a row carries both teams' names and ids
         * whichever list holds it.
         */
        public static class LatelyZhanJiItem {
            private String SclassName;
            private String HomeTeam;
            private String AwayTeam;
            /**
             * Scores are primitive ints, so a row with no score reads as 0, the same as a real nil
             * score; HalfScore, by contrast, is kept as a string.
             */
            private int HomeScore;
            private int AwayScore;
            private String MatchTime;
            private String Result;
            private String PanKou;
            private String H_TeamID;
            private String A_TeamID;
            private String HalfScore;
            /**
             * ScheID and SclassID repeat names used on the outer object, so each row carries its
             * own identifiers alongside those of the whole payload.
             */
            private String ScheID;
            private String SclassID;

            public String getSclassName() {
                return SclassName;
            }

            public void setSclassName(String SclassName) {
                this.SclassName = SclassName;
            }

            public String getHomeTeam() {
                return HomeTeam;
            }

            public void setHomeTeam(String HomeTeam) {
                this.HomeTeam = HomeTeam;
            }

            public String getAwayTeam() {
                return AwayTeam;
            }

            public void setAwayTeam(String AwayTeam) {
                this.AwayTeam = AwayTeam;
            }

            public int getHomeScore() {
                return HomeScore;
            }

            public void setHomeScore(int HomeScore) {
                this.HomeScore = HomeScore;
            }

            public int getAwayScore() {
                return AwayScore;
            }

            public void setAwayScore(int AwayScore) {
                this.AwayScore = AwayScore;
            }

            public String getMatchTime() {
                return MatchTime;
            }

            public void setMatchTime(String MatchTime) {
                this.MatchTime = MatchTime;
            }

            public String getResult() {
                return Result;
            }

            public void setResult(String Result) {
                this.Result = Result;
            }

            public String getPanKou() {
                return PanKou;
            }

            public void setPanKou(String PanKou) {
                this.PanKou = PanKou;
            }

            public String getH_TeamID() {
                return H_TeamID;
            }

            public void setH_TeamID(String H_TeamID) {
                this.H_TeamID = H_TeamID;
            }

            public String getA_TeamID() {
                return A_TeamID;
            }

            public void setA_TeamID(String A_TeamID) {
                this.A_TeamID = A_TeamID;
            }

            public String getHalfScore() {
                return HalfScore;
            }

            public void setHalfScore(String HalfScore) {
                this.HalfScore = HalfScore;
            }

            public String getScheID() {
                return ScheID;
            }

            public void setScheID(String ScheID) {
                this.ScheID = ScheID;
            }

            public String getSclassID() {
                return SclassID;
            }

            public void setSclassID(String SclassID) {
                this.SclassID = SclassID;
            }
        }
    }
}
