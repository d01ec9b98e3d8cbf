/*
 * Maps one esports event detail reply onto a Gson-built object whose single data field holds every
 * event value. Calling parse returns a new instance, and the event fields are read through getData
 * and the getters of the nested data class. State, live, follow and scores are plain ints copied
 * as received; no code here interprets them.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

public class ESportDetailEntity extends BaseEntity {

    /**
     * Gson leaves this null when the reply has no data key, so getData callers must check for null
     * before reading fields.
     */
    private ESportDetailData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new object and leaves the receiver unchanged, so the result of parse, not the
        // original instance, holds the data.
        return GsonProvider.getGson().fromJson(jsonString, ESportDetailEntity.class);
    }

    public ESportDetailData getData() {
        return data;
    }

    public void setData(ESportDetailData data) {
        this.data = data;
    }

    /**
     * Field names match the reply keys exactly because Gson fills fields by name, so renaming a
     * field such as home_score stops it from being filled. Int fields default to 0 when their key
     * is missing.
     */
    public static class ESportDetailData {
        private String event_id;
        private int game_id;
        private String game_name;
        private String event_type;
        /**
         * event_state, live and follow are ints kept as raw codes, and the getters return them
         * unchanged.
         */
        private int event_state;
        private int live;
        private String tournaments_name;
        private String tournaments_icon;
        private String event_time;
        private String home_name;
        private String home_icon;
        private String away_name;
        private String away_icon;
        private int home_score;
        private int away_score;
        private int follow;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getEvent_type() {
            return event_type;
        }

        public void setEvent_type(String event_type) {
            this.event_type = event_type;
        }

        public int getEvent_state() {
            return event_state;
        }

        public void setEvent_state(int event_state) {
            this.event_state = event_state;
        }

        public String getTournaments_name() {
            return tournaments_name;
        }

        public void setTournaments_name(String tournaments_name) {
            this.tournaments_name = tournaments_name;
        }

        public String getTournaments_icon() {
            return tournaments_icon;
        }

        public void setTournaments_icon(String tournaments_icon) {
            this.tournaments_icon = tournaments_icon;
        }

        public String getEvent_time() {
            return event_time;
        }

        public void setEvent_time(String event_time) {
            this.event_time = event_time;
        }

        public String getHome_name() {
            return home_name;
        }

        public void setHome_name(String home_name) {
            this.home_name = home_name;
        }

        public String getHome_icon() {
            return home_icon;
        }

        public void setHome_icon(String home_icon) {
            this.home_icon = home_icon;
        }

        public String getAway_name() {
            return away_name;
        }

        public void setAway_name(String away_name) {
            this.away_name = away_name;
        }

        public String getAway_icon() {
            return away_icon;
        }

        public void setAway_icon(String away_icon) {
            this.away_icon = away_icon;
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

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getLive() {
            return live;
        }

        public void setLive(int live) {
            this.live = live;
        }
    }
}
