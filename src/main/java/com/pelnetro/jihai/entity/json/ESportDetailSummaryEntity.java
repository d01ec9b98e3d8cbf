/*
 * Models the match-summary response for an e-sports detail view, read from JSON with the shared
 * Gson instance. parse turns the whole response into a new ESportDetailSummaryEntity. Its data
 * carries a game id, a list of per-round score entries and three lists of past matches:
 * head-to-head, home side and away side. All three history lists use the one item type
 * VsHistoryEntity. The nested classes only hold values behind getters and setters, and nothing
 * here converts or checks them, so gold, tower and similar counts stay the strings the JSON gave.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 电竞详情 - 赛况
 */
public class ESportDetailSummaryEntity extends BaseEntity {
    /**
     * Stays null when the JSON has no data object, so callers must check it before reading any
     * list.
     */
    private ESportDetailSummaryData data;

    /**
     * Builds and returns a fresh instance from jsonStr rather than filling this one, so the object
     * it is called on is left unchanged. Gson returns null for a null, empty or blank string and
     * throws JsonSyntaxException on malformed JSON, so in the first case callers get null rather
     * than an empty entity.
     */
    @Override
    public IEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, ESportDetailSummaryEntity.class);
    }

    public ESportDetailSummaryData getData() {
        return data;
    }

    public void setData(ESportDetailSummaryData data) {
        this.data = data;
    }

    public static class ESportDetailSummaryData {
        private String game_id;
        /**
         * Holds one entry per element of the JSON array, in array order. It is null, not empty,
         * when the key is absent.
         */
        private List<EventScoreRoundsEntity> event_score_rounds;
        /**
         * vs_history, home_history and away_history share VsHistoryEntity, so a field added there
         * shows up in all three lists.
         */
        private List<VsHistoryEntity> vs_history;
        private List<VsHistoryEntity> home_history;
        private List<VsHistoryEntity> away_history;

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public List<EventScoreRoundsEntity> getEvent_score_rounds() {
            return event_score_rounds;
        }

        public void setEvent_score_rounds(List<EventScoreRoundsEntity> event_score_rounds) {
            this.event_score_rounds = event_score_rounds;
        }

        public List<VsHistoryEntity> getVs_history() {
            return vs_history;
        }

        public void setVs_history(List<VsHistoryEntity> vs_history) {
            this.vs_history = vs_history;
        }

        public List<VsHistoryEntity> getHome_history() {
            return home_history;
        }

        public void setHome_history(List<VsHistoryEntity> home_history) {
            this.home_history = home_history;
        }

        public List<VsHistoryEntity> getAway_history() {
            return away_history;
        }

        public void setAway_history(List<VsHistoryEntity> away_history) {
            this.away_history = away_history;
        }
    }

    // 分数与回合
    public static class EventScoreRoundsEntity {
        /**
         * Scores are int, so a missing key leaves 0, which can't be told apart from a real score
         * of 0. Gson still accepts a quoted numeric string here, but non-numeric text makes
         * parsing of the whole response fail.
         */
        private int home_score;// 主队比分
        private int away_score;// 客队比分
        /**
         * The gold, tower, barracks, aegis and dragon values are strings, so Gson takes JSON
         * numbers or text here as they are, and a missing key gives null rather than 0. Any
         * arithmetic needs a parse and a null check first.
         */
        private String home_gold;// 主队金钱
        private String away_gold;// 客队金钱
        private String home_towers_destroyed;// 主队摧毁的塔数
        private String away_towers_destroyed;// 客队摧毁的塔数
        private String home_barracks_destroyed;// 主队摧毁的兵营数
        private String away_barracks_destroyed;// 客队摧毁的兵营数
        private String home_aegis_obtained;// 主队获得不朽盾
        private String away_aegis_obtained;// 客队获得不朽盾
        private String home_dragon_kills;// 主队击杀龙的数量
        private String away_dragon_kills;// 客队击杀龙的数量
        /**
         * Kept as the JSON gives it; no values are checked or mapped here.
         */
        private String ot_type;// 加时类型
        /**
         * Like the scores, the two round results default to 0 when absent. Their getters sit after
         * map_name's, but member order has no effect on how Gson reads them.
         */
        private int team_1_result; // 队伍1回合结果
        private int team_2_result; // 队伍2回合结果
        private String home_first_half_ct;// 上半场主队CT阵营
        private String home_first_half;// 上半场主队阵营
        private String away_first_half;// 上半场客队阵营
        private String home_second_half;// 下半场主队阵营
        private String away_second_half;// 下半场客队阵营
        private String map_name;// 地图名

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

        public String getHome_gold() {
            return home_gold;
        }

        public void setHome_gold(String home_gold) {
            this.home_gold = home_gold;
        }

        public String getAway_gold() {
            return away_gold;
        }

        public void setAway_gold(String away_gold) {
            this.away_gold = away_gold;
        }

        public String getHome_towers_destroyed() {
            return home_towers_destroyed;
        }

        public void setHome_towers_destroyed(String home_towers_destroyed) {
            this.home_towers_destroyed = home_towers_destroyed;
        }

        public String getAway_towers_destroyed() {
            return away_towers_destroyed;
        }

        public void setAway_towers_destroyed(String away_towers_destroyed) {
            this.away_towers_destroyed = away_towers_destroyed;
        }

        public String getHome_barracks_destroyed() {
            return home_barracks_destroyed;
        }

        public void setHome_barracks_destroyed(String home_barracks_destroyed) {
            this.home_barracks_destroyed = home_barracks_destroyed;
        }

        public String getAway_barracks_destroyed() {
            return away_barracks_destroyed;
        }

        public void setAway_barracks_destroyed(String away_barracks_destroyed) {
            this.away_barracks_destroyed = away_barracks_destroyed;
        }

        public String getHome_aegis_obtained() {
            return home_aegis_obtained;
        }

        public void setHome_aegis_obtained(String home_aegis_obtained) {
            this.home_aegis_obtained = home_aegis_obtained;
        }

        public String getAway_aegis_obtained() {
            return away_aegis_obtained;
        }

        public void setAway_aegis_obtained(String away_aegis_obtained) {
            this.away_aegis_obtained = away_aegis_obtained;
        }

        public String getHome_dragon_kills() {
            return home_dragon_kills;
        }

        public void setHome_dragon_kills(String home_dragon_kills) {
            this.home_dragon_kills = home_dragon_kills;
        }

        public String getAway_dragon_kills() {
            return away_dragon_kills;
        }

        public void setAway_dragon_kills(String away_dragon_kills) {
            this.away_dragon_kills = away_dragon_kills;
        }

        public String getOt_type() {
            return ot_type;
        }

        public void setOt_type(String ot_type) {
            this.ot_type = ot_type;
        }

        public String getHome_first_half_ct() {
            return home_first_half_ct;
        }

        public void setHome_first_half_ct(String home_first_half_ct) {
            this.home_first_half_ct = home_first_half_ct;
        }

        public String getHome_first_half() {
            return home_first_half;
        }

        public void setHome_first_half(String home_first_half) {
            this.home_first_half = home_first_half;
        }

        public String getAway_first_half() {
            return away_first_half;
        }

        public void setAway_first_half(String away_first_half) {
            this.away_first_half = away_first_half;
        }

        public String getHome_second_half() {
            return home_second_half;
        }

        public void setHome_second_half(String home_second_half) {
            this.home_second_half = home_second_half;
        }

        public String getAway_second_half() {
            return away_second_half;
        }

        public void setAway_second_half(String away_second_half) {
            this.away_second_half = away_second_half;
        }

        public String getMap_name() {
            return map_name;
        }

        public void setMap_name(String map_name) {
            this.map_name = map_name;
        }

        public int getTeam_1_result() {
            return team_1_result;
        }

        public void setTeam_1_result(int team_1_result) {
            this.team_1_result = team_1_result;
        }

        public int getTeam_2_result() {
            return team_2_result;
        }

        public void setTeam_2_result(int team_2_result) {
            this.team_2_result = team_2_result;
        }
    }

    // 对战历史
    public static class VsHistoryEntity {
        /**
         * One past match. The same shape serves head-to-head history and each side's own history
         * in ESportDetailSummaryData.
         */
        private String event_id;// 该场比赛的id
        private String game_id;// 游戏id
        private String event_type;// 比赛类型
        private String event_state;// 比赛状态
        private String tournaments_name;// 赛事名称
        /**
         * A timestamp kept as a string. Nothing here converts it, so sorting or formatting needs a
         * parse first, and this class does not fix its unit.
         */
        private String event_unixtime;// 赛事开赛时间-时间戳
        private String home_name_e;// 主队队名-英文
        private String away_name_e;// 客队队名-英文
        /**
         * Unlike the string fields, these two default to 0 when the key is missing.
         */
        private int home_score;// 主队分数
        private int away_score;// 客队分数

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getEvent_type() {
            return event_type;
        }

        public void setEvent_type(String event_type) {
            this.event_type = event_type;
        }

        public String getEvent_state() {
            return event_state;
        }

        public void setEvent_state(String event_state) {
            this.event_state = event_state;
        }

        public String getTournaments_name() {
            return tournaments_name;
        }

        public void setTournaments_name(String tournaments_name) {
            this.tournaments_name = tournaments_name;
        }

        public String getEvent_unixtime() {
            return event_unixtime;
        }

        public void setEvent_unixtime(String event_unixtime) {
            this.event_unixtime = event_unixtime;
        }

        public String getHome_name_e() {
            return home_name_e;
        }

        public void setHome_name_e(String home_name_e) {
            this.home_name_e = home_name_e;
        }

        public String getAway_name_e() {
            return away_name_e;
        }

        public void setAway_name_e(String away_name_e) {
            this.away_name_e = away_name_e;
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
    }
}
