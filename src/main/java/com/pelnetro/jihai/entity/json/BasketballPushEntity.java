/*
 * Models a basketball live-score push message parsed from JSON. BasketballPushEntity wraps one
 * BasketballPushParams holding the event id, league and team names, a state code and the scores.
 * parse is static, so a message is decoded straight from the class without an instance, and it
 * always returns a new object from the shared Gson. BasketballPushParams is a plain holder with a
 * getter and setter per field and no logic.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BasePushEntity;

/**
 * 篮球推送赛况数据结构
 */
public class BasketballPushEntity extends BasePushEntity {

    /**
     * Null when the message has no params key, so check getParams before reading it.
     */
    private BasketballPushParams params;

    /**
     * Being static, this does not override an instance parse, and calling it on an instance still
     * ignores that instance and returns a fresh one.
     */
    public static BasketballPushEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, BasketballPushEntity.class);
    }

    public BasketballPushParams getParams() {
        return params;
    }

    public void setParams(BasketballPushParams params) {
        this.params = params;
    }

    public static class BasketballPushParams {

        /**
         * event_id is a String, while event_type and match_state are int codes whose values are
         * not interpreted anywhere in this class.
         */
        private String event_id;
        private int event_type;
        private String league_name;
        private int match_state;
        /**
         * Team ids are strings, kept alongside the display names in home_name and away_name.
         */
        private String home_id;
        private String away_id;
        private String home_name;
        private String away_name;
        /**
         * Total scores; an absent key leaves 0, which reads the same as a real zero score.
         */
        private int home_score;
        private int away_score;
        /**
         * Scores for four periods and ot are stored separately from home_score and away_score;
         * nothing here sums them or checks them against the totals.
         */
        private int home_1st_score;
        private int away_1st_score;
        private int home_2nd_score;
        private int away_2nd_score;
        private int home_3rd_score;
        private int away_3rd_score;
        private int home_4th_score;
        private int away_4th_score;
        /**
         * ot scores default to 0 when the push omits them, so a game with no extra period looks
         * the same as one whose ot fields were dropped.
         */
        private int home_ot_score;
        private int away_ot_score;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public int getEvent_type() {
            return event_type;
        }

        public void setEvent_type(int event_type) {
            this.event_type = event_type;
        }

        public String getLeague_name() {
            return league_name;
        }

        public void setLeague_name(String league_name) {
            this.league_name = league_name;
        }

        public int getMatch_state() {
            return match_state;
        }

        public void setMatch_state(int match_state) {
            this.match_state = match_state;
        }

        public String getHome_id() {
            return home_id;
        }

        public void setHome_id(String home_id) {
            this.home_id = home_id;
        }

        public String getAway_id() {
            return away_id;
        }

        public void setAway_id(String away_id) {
            this.away_id = away_id;
        }

        public String getHome_name() {
            return home_name;
        }

        public void setHome_name(String home_name) {
            this.home_name = home_name;
        }

        public String getAway_name() {
            return away_name;
        }

        public void setAway_name(String away_name) {
            this.away_name = away_name;
        }

        public int getHome_score() {
            return home_score;
        }

        public void setHome_score(int home_score) {
            this.home_score = home_score;
        }

        public int getAway_score() {
            return away_score;
        }

        public void setAway_score(int away_score) {
            this.away_score = away_score;
        }

        public int getHome_1st_score() {
            return home_1st_score;
        }

        public void setHome_1st_score(int home_1st_score) {
            this.home_1st_score = home_1st_score;
        }

        public int getAway_1st_score() {
            return away_1st_score;
        }

        public void setAway_1st_score(int away_1st_score) {
            this.away_1st_score = away_1st_score;
        }

        public int getHome_2nd_score() {
            return home_2nd_score;
        }

        public void setHome_2nd_score(int home_2nd_score) {
            this.home_2nd_score = home_2nd_score;
        }

        public int getAway_2nd_score() {
            return away_2nd_score;
        }

        public void setAway_2nd_score(int away_2nd_score) {
            this.away_2nd_score = away_2nd_score;
        }

        public int getHome_3rd_score() {
            return home_3rd_score;
        }

        public void setHome_3rd_score(int home_3rd_score) {
            this.home_3rd_score = home_3rd_score;
        }

        public int getAway_3rd_score() {
            return away_3rd_score;
        }

        public void setAway_3rd_score(int away_3rd_score) {
            this.away_3rd_score = away_3rd_score;
        }

        public int getHome_4th_score() {
            return home_4th_score;
        }

        public void setHome_4th_score(int home_4th_score) {
            this.home_4th_score = home_4th_score;
        }

        public int getAway_4th_score() {
            return away_4th_score;
        }

        public void setAway_4th_score(int away_4th_score) {
            this.away_4th_score = away_4th_score;
        }

        public int getHome_ot_score() {
            return home_ot_score;
        }

        public void setHome_ot_score(int home_ot_score) {
            this.home_ot_score = home_ot_score;
        }

        public int getAway_ot_score() {
            return away_ot_score;
        }

        public void setAway_ot_score(int away_ot_score) {
            this.away_ot_score = away_ot_score;
        }
    }

}
