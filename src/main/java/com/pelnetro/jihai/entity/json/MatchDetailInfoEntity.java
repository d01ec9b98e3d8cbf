/*
 * Parses the header information for a match detail screen with the shared Gson instance, then
 * converts the two raw time strings into long values with DateUtil.parseFlexibleDateMillis. The
 * raw strings stay available through their getters while matchTime and matchStartTime hold the
 * converted values. Those longs are set only in parse, so a MatchDetailInfo built or edited
 * another way keeps them at 0 or out of date. getParams builds the matching request, adding the
 * match id, request source and device id to the public parameters.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.gson.GsonHelper;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.DeviceUtils;

import java.util.HashMap;

/**
 * 比赛详情头部信息entity
 */
public class MatchDetailInfoEntity extends BaseEntity {

    private MatchDetailInfo data;

    public MatchDetailInfo getData() {
        return data;
    }

    public void setData(MatchDetailInfo data) {
        this.data = data;
    }

    @Override
    public IEntity parse(String json) {
        MatchDetailInfoEntity entity = GsonHelper.getGson().fromJson(json, MatchDetailInfoEntity.class);
        // A null entity or missing data skips the conversion, leaving both longs at 0.
        if (entity != null) {
            MatchDetailInfo info = entity.getData();
            if (info != null) {
                // The conversion runs after Gson has filled match_time and start_time; what a
                // blank or unreadable string yields is decided by DateUtil.
                info.matchTime = DateUtil.parseFlexibleDateMillis(info.getMatch_time());
                info.matchStartTime = DateUtil.parseFlexibleDateMillis(info.getStart_time());
            }
        }
        return entity;
    }

    /**
     * Static, needing no parsed entity; src and device are fetched from getRequestSrc and
     * DeviceUtils on every call rather than cached.
     */
    public static HashMap<String, String> getParams(String matchId) {
        HashMap<String, String> params = createPublicParams();
        params.put("match_id", matchId);
        params.put("src", getRequestSrc());
        params.put("device", DeviceUtils.getDeviceId());
        return params;
    }

    public static class MatchDetailInfo {
        private String match_id;//比赛id
        private String sub_league_id;//联赛id
        private String sub_league;//联赛名称
        private String match_time;//比赛时间
        /**
         * Filled by parse from match_time; setMatch_time does not refresh it, so keep the two in
         * step by hand when changing either.
         */
        public long matchTime;
        private String start_time;//开始时间
        /**
         * Filled by parse from start_time in the same way, and likewise not refreshed by
         * setStart_time.
         */
        public long matchStartTime;
        private int match_state;//比赛阶段（0 未开，1 上半场，2 中场休息，3 下半场，4 今日完场，5 推迟，6 中断，7 待定 ， 8 腰斩，9 完场，10 加时，11 点球，12:赛事取消）
        /**
         * Goal, red-card and rank counts are kept as strings, so callers must parse them and
         * decide how to treat null or non-numeric text.
         */
        private String home_whole_goals;//主队进球数
        private String away_whole_goals;//客队进球数
        private String home_half_goals;//主队半场进球数
        private String away_half_goals;//客队半场进球数
        private String home_red_card;//主队红卡数
        private String away_red_card;//客队红卡数
        private String home_order;//主队排名
        private String away_order;//客队排名
        /**
         * location, weather and temperature are free text passed through unchanged.
         */
        private String location;//主客场
        private String weather;//天气
        private String temperature;//气温
        private String match_season;//赛季
        private String curr_round;//当前轮次
        private String group;//小组
        /**
         * Primitive boolean, so an absent value reads as false.
         */
        private boolean neutral;//是否中立场
        private String home_icon;//主队图标
        private String away_icon;//客队图标
        /**
         * The explicit 0 matches the int default; since Gson uses the implicit no-argument
         * constructor here, an absent key keeps this 0.
         */
        private int recommend=0;//是否由竞彩推荐（0 否，1 是）
        private int bet_total;//投注总数
        private int follow;//关注值
        private String animation;//动画值
        private String home_name_j;//主队名称简体
        private String home_name_f;//主队名称繁体
        /**
         * Ints, so an absent id reads as 0.
         */
        private int home_id;//主队取id只是为了取动画。不需要统计。
        private String away_name_j;//客队名称简体
        private String away_name_f;//客队名称繁体
        private int away_id;//客队取id只是为了取动画。不需要统计。
        /**
         * Held as strings and never checked in this class, so the positive-integer rule in the
         * comment has to be applied by whoever parses them.
         */
        private String home_sclass_id;//主队和客队都是正整数的时候才能去拿动画。其他情况一律不予显示。
        private String away_sclass_id;//主队和客队都是正整数的时候才能去拿动画。其他情况一律不予显示。
        private String jc_issue; //竞彩期号
        private String bet_game;//比赛赌注信息主客队的状态都在一起
        /**
         * A nested object rather than a string; it is null when the response has no ball_title, so
         * callers of getBall_title must check for null.
         */
        private MatchBetTitleItem ball_title;//比赛赌注信息标题

        /**
         * Returns the raw string unchanged; no splitting into home and away states is done here.
         */
        public String getBet_game() {
            return bet_game;
        }

        public void setBet_game(String bet_game) {
            this.bet_game = bet_game;
        }

        public String getMatch_id() {
            return match_id;
        }

        public void setMatch_id(String match_id) {
            this.match_id = match_id;
        }

        public String getSub_league_id() {
            return sub_league_id;
        }

        public void setSub_league_id(String sub_league_id) {
            this.sub_league_id = sub_league_id;
        }

        public String getSub_league() {
            return sub_league;
        }

        public void setSub_league(String sub_league) {
            this.sub_league = sub_league;
        }

        /**
         * Returns 0 when the response has no home_id.
         */
        public int getHome_id() {
            return home_id;
        }

        public void setHome_id(int home_id) {
            this.home_id = home_id;
        }

        public String getHome_name_j() {
            return home_name_j;
        }

        public void setHome_name_j(String home_name_j) {
            this.home_name_j = home_name_j;
        }

        public String getHome_name_f() {
            return home_name_f;
        }

        public void setHome_name_f(String home_name_f) {
            this.home_name_f = home_name_f;
        }

        public int getAway_id() {
            return away_id;
        }

        public void setAway_id(int away_id) {
            this.away_id = away_id;
        }

        public String getAway_name_j() {
            return away_name_j;
        }

        public void setAway_name_j(String away_name_j) {
            this.away_name_j = away_name_j;
        }

        public String getAway_name_f() {
            return away_name_f;
        }

        public void setAway_name_f(String away_name_f) {
            this.away_name_f = away_name_f;
        }

        /**
         * Returns the raw text; use matchTime for the value converted by parse.
         */
        public String getMatch_time() {
            return match_time;
        }

        /**
         * Changing this string after parse leaves matchTime holding the old conversion.
         */
        public void setMatch_time(String match_time) {
            this.match_time = match_time;
        }

        /**
         * Returns the raw start text; matchStartTime holds its converted value.
         */
        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        /**
         * Returns the raw stage code listed on the field, for example 9 for a finished match or 12
         * for a cancelled one; unset reads 0, the same as not started.
         */
        public int getMatch_state() {
            return match_state;
        }

        public void setMatch_state(int match_state) {
            this.match_state = match_state;
        }

        public String getHome_whole_goals() {
            return home_whole_goals;
        }

        public void setHome_whole_goals(String home_whole_goals) {
            this.home_whole_goals = home_whole_goals;
        }

        public String getAway_whole_goals() {
            return away_whole_goals;
        }

        public void setAway_whole_goals(String away_whole_goals) {
            this.away_whole_goals = away_whole_goals;
        }

        public String getHome_half_goals() {
            return home_half_goals;
        }

        public void setHome_half_goals(String home_half_goals) {
            this.home_half_goals = home_half_goals;
        }

        public String getAway_half_goals() {
            return away_half_goals;
        }

        public void setAway_half_goals(String away_half_goals) {
            this.away_half_goals = away_half_goals;
        }

        public String getHome_red_card() {
            return home_red_card;
        }

        public void setHome_red_card(String home_red_card) {
            this.home_red_card = home_red_card;
        }

        public String getAway_red_card() {
            return away_red_card;
        }

        public void setAway_red_card(String away_red_card) {
            this.away_red_card = away_red_card;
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

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getMatch_season() {
            return match_season;
        }

        public void setMatch_season(String match_season) {
            this.match_season = match_season;
        }

        public String getCurr_round() {
            return curr_round;
        }

        public void setCurr_round(String curr_round) {
            this.curr_round = curr_round;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public boolean isNeutral() {
            return neutral;
        }

        public void setNeutral(boolean neutral) {
            this.neutral = neutral;
        }

        public String getHome_icon() {
            return home_icon;
        }

        public void setHome_icon(String home_icon) {
            this.home_icon = home_icon;
        }

        public String getAway_icon() {
            return away_icon;
        }

        public void setAway_icon(String away_icon) {
            this.away_icon = away_icon;
        }

        /**
         * Returns 0 unless the response sets recommend, since the field starts at 0.
         */
        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        /**
         * bet_total and follow are ints, so missing values read as 0.
         */
        public int getBet_total() {
            return bet_total;
        }

        public void setBet_total(int bet_total) {
            this.bet_total = bet_total;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        /**
         * Returns the raw home sclass string, or null when it is absent.
         */
        public String getHome_sclass_id() {
            return home_sclass_id;
        }

        public void setHome_sclass_id(String home_sclass_id) {
            this.home_sclass_id = home_sclass_id;
        }

        public String getAway_sclass_id() {
            return away_sclass_id;
        }

        public void setAway_sclass_id(String away_sclass_id) {
            this.away_sclass_id = away_sclass_id;
        }

        public String getJc_issue() {
            return jc_issue;
        }

        public void setJc_issue(String jc_issue) {
            this.jc_issue = jc_issue;
        }

        public MatchBetTitleItem getBall_title() {
            return ball_title;
        }

        public void setBall_title(MatchBetTitleItem ball_title) {
            this.ball_title = ball_title;
        }


    }

    /**
     * Holds the two title strings of the bet section in one and two; both are null when the
     * response omits them.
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
