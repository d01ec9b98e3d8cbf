/*
 * Response entity for one basketball event. Its data is a single BasketballDetailData read by
 * Gson, which holds league, team, score, state and flag fields plus a nested MatchBetTitleItem.
 * parse returns a new instance and leaves the receiver untouched. Gson fills the private fields by
 * reflection, so the setters serve callers that change values after parsing. Missing keys leave
 * strings and the nested object null and ints at 0.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

public class BasketballDetailEntity extends BaseEntity {

    /**
     * Null when the response has no data object, so check it before reading any field.
     */
    private BasketballDetailData data;

    @Override
    public IEntity parse(String json) {
        return GsonProvider.getGson().fromJson(json, BasketballDetailEntity.class);
    }

    public BasketballDetailData getData() {
        return data;
    }

    public void setData(BasketballDetailData data) {
        this.data = data;
    }

    public static class BasketballDetailData {

        /**
         * Ids are kept as strings, so compare them with equals rather than numerically.
         */
        private String event_id;
        private String league_id;
        private String league_name_j;
        private String event_type;
        /**
         * Both times are raw strings from the response; nothing here parses them or checks their
         * format.
         */
        private String match_time;
        private String last_time;
        /**
         * match_state is a plain int, and this class defines no constants for its values.
         */
        private int match_state;
        /**
         * Home and away fields come in matching pairs; keep them in step when adding a field for
         * one side.
         */
        private String home_icon;
        private String home_id;
        private String home_name_j;
        private String away_icon;
        private String away_id;
        private String away_name_j;
        private String home_name_s;
        private String away_name_s;
        /**
         * Scores are ints that default to 0, so a missing score and a real zero read the same.
         */
        private int home_score;
        private int away_score;
        /**
         * Order values are strings, not ints, even though they sit beside the numeric scores.
         */
        private String home_order;
        private String away_order;
        private String season;
        private String season_kind;
        /**
         * is_follow and is_live are int flags, so callers test their values rather than a boolean.
         */
        private int is_follow;
        private int is_live;
        /**
         * bet_total is an int count, and bet_url is kept exactly as received.
         */
        private int bet_total;
        private String bet_url;
        /**
         * ot_times reads 0 when the key is absent.
         */
        private int ot_times;
        /**
         * Nested object that stays null when the key is absent.
         */
        private MatchBetTitleItem ball_title;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getLeague_id() {
            return league_id;
        }

        public void setLeague_id(String league_id) {
            this.league_id = league_id;
        }

        public String getLeague_name_j() {
            return league_name_j;
        }

        public void setLeague_name_j(String league_name_j) {
            this.league_name_j = league_name_j;
        }

        public String getEvent_type() {
            return event_type;
        }

        public void setEvent_type(String event_type) {
            this.event_type = event_type;
        }

        public String getMatch_time() {
            return match_time;
        }

        public void setMatch_time(String match_time) {
            this.match_time = match_time;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public int getMatch_state() {
            return match_state;
        }

        public void setMatch_state(int match_state) {
            this.match_state = match_state;
        }

        public String getHome_icon() {
            return home_icon;
        }

        public void setHome_icon(String home_icon) {
            this.home_icon = home_icon;
        }

        public String getHome_id() {
            return home_id;
        }

        public void setHome_id(String home_id) {
            this.home_id = home_id;
        }

        public String getHome_name_j() {
            return home_name_j;
        }

        public void setHome_name_j(String home_name_j) {
            this.home_name_j = home_name_j;
        }

        public String getAway_icon() {
            return away_icon;
        }

        public void setAway_icon(String away_icon) {
            this.away_icon = away_icon;
        }

        public String getAway_id() {
            return away_id;
        }

        public void setAway_id(String away_id) {
            this.away_id = away_id;
        }

        public String getAway_name_j() {
            return away_name_j;
        }

        public void setAway_name_j(String away_name_j) {
            this.away_name_j = away_name_j;
        }

        public String getHome_name_s() {
            return home_name_s;
        }

        public void setHome_name_s(String home_name_s) {
            this.home_name_s = home_name_s;
        }

        public String getAway_name_s() {
            return away_name_s;
        }

        public void setAway_name_s(String away_name_s) {
            this.away_name_s = away_name_s;
        }

        /**
         * Returns 0 both for a real zero and for a response with no home_score key.
         */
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

        public String getHome_order() {
            return home_order;
        }

        public void setHome_order(String home_order) {
            this.home_order = home_order;
        }

        public String getAway_order() {
            return away_order;
        }

        public void setAway_order(String away_order) {
            this.away_order = away_order;
        }

        public String getSeason() {
            return season;
        }

        public void setSeason(String season) {
            this.season = season;
        }

        public String getSeason_kind() {
            return season_kind;
        }

        public void setSeason_kind(String season_kind) {
            this.season_kind = season_kind;
        }

        /**
         * Returns the raw int; setIs_follow lets callers change the flag locally without
         * re-reading the response.
         */
        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_live() {
            return is_live;
        }

        public void setIs_live(int is_live) {
            this.is_live = is_live;
        }

        public int getBet_total() {
            return bet_total;
        }

        public void setBet_total(int bet_total) {
            this.bet_total = bet_total;
        }

        public String getBet_url() {
            return bet_url;
        }

        public void setBet_url(String bet_url) {
            this.bet_url = bet_url;
        }

        public int getOt_times() {
            return ot_times;
        }

        public void setOt_times(int ot_times) {
            this.ot_times = ot_times;
        }

        /**
         * May return null, so check it before calling getOne or getTwo.
         */
        public MatchBetTitleItem getBall_title() {
            return ball_title;
        }

        public void setBall_title(MatchBetTitleItem ball_title) {
            this.ball_title = ball_title;
        }
    }

    /**
     * Pair of strings read from the ball_title object; each is null when its key is missing.
     */
    public static class MatchBetTitleItem {

        private String one;
        private String two;


        public String getOne() {
            return one;
        }

        public void setOne(String one) {
            this.one = one;
        }

        public String getTwo() {
            return two;
        }

        public void setTwo(String two) {
            this.two = two;
        }

    }
}
