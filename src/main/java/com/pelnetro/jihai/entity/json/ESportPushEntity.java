/*
 * Holds a push message about a followed esports match, with the match details nested in
 * ESportPushParams. The static parse turns the raw push string into an entity with the shared Gson
 * instance, and callers then read the match through getParams.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BasePushEntity;

/**
 * 电竞关注比赛推送数据结构
 */
public class ESportPushEntity extends BasePushEntity {

    private ESportPushParams params;

    /**
     * This is a static factory, not an override: it returns a fresh ESportPushEntity built by Gson
     * from jsonStr.
     */
    public static ESportPushEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, ESportPushEntity.class);
    }

    public ESportPushParams getParams() {
        return params;
    }

    public static class ESportPushParams {
        /**
         * The int fields default to 0 when a key is absent, so a missing score reads as 0 and
         * cannot be told apart from a real 0.
         */
        private int game_id;
        private String game_name;
        private String tournaments_name;
        /** 比赛类型，如 BO3 */
        private String event_type;
        /**
         * An int state code whose values are not interpreted here.
         */
        private int event_state;
        private String home_name;
        private String away_name;
        private int home_score;
        private int away_score;

        public int getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getTournaments_name() {
            return tournaments_name;
        }

        public String getEvent_type() {
            return event_type;
        }

        public int getEvent_state() {
            return event_state;
        }

        public String getHome_name() {
            return home_name;
        }

        public String getAway_name() {
            return away_name;
        }

        public int getHome_score() {
            return home_score;
        }

        public int getAway_score() {
            return away_score;
        }
    }
}
