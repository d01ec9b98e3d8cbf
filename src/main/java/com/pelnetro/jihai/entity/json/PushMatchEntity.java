/*
 * Parses a football match push message: the static parse builds the entity from the push JSON with
 * Gson, and getParams returns the match details. Because parse is static and returns the concrete
 * type, callers use PushMatchEntity.parse(json) without first making an instance. Event, side and
 * status are ints; scores and red cards come as strings.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BasePushEntity;

/**
 * 足球关注比赛推送数据结构
 */
public class PushMatchEntity extends BasePushEntity {

    private MatchPush params;

    /**
     * Returns a new PushMatchEntity, or null when Gson yields none.
     */
    public static PushMatchEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, PushMatchEntity.class);
    }

    public MatchPush getParams() {
        return params;
    }

    public static class MatchPush {
        /** 联赛名 */
        private String name;
        private String home_name;
        private String away_name;
        /** 事件：-14..-10 异常，0 开赛，1 进球，2 红牌，3 中场，4 完场 */
        private int event;
        /** 1 主队，其他客队 */
        private int is_home;
        /** 比赛状态：1 上半场，2 中场，3 下半场，4 完场 */
        private int status;
        private String happen_time;
        /**
         * Goal, half-time and red-card values stay strings, one per side, so comparing or adding
         * them needs parsing first.
         */
        private String home_goal;
        private String away_goal;
        private String home_half;
        private String away_half;
        private String home_red;
        private String away_red;

        public String getName() {
            return name;
        }

        public String getHome_name() {
            return home_name;
        }

        public String getAway_name() {
            return away_name;
        }

        /**
         * Read together with getIs_home: event 1 with is_home 1 is a home goal, while event 1 with
         * any other is_home, including 0 for a missing key, belongs to the away side.
         */
        public int getEvent() {
            return event;
        }

        public int getIs_home() {
            return is_home;
        }

        public int getStatus() {
            return status;
        }

        public String getHappen_time() {
            return happen_time;
        }

        public String getHome_goal() {
            return home_goal;
        }

        public String getAway_goal() {
            return away_goal;
        }

        public String getHome_half() {
            return home_half;
        }

        public String getAway_half() {
            return away_half;
        }

        public String getHome_red() {
            return home_red;
        }

        public String getAway_red() {
            return away_red;
        }
    }
}
