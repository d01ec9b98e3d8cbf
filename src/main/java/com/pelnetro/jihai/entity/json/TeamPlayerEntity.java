/*
 * Maps a team's squad reply into nested objects. parse gives the text to the shared Gson instance
 * and returns a new TeamPlayerEntity. Its data holds squad-level figures, the season's top scorer
 * and top assister, and the player list. Every value, counts included, is kept as a string, and
 * any key absent from the reply leaves its field null. ScoreItem and AssistsItem have the same
 * four fields and differ only in what num counts.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 内容：战队球员实体类
 */

public class TeamPlayerEntity extends BaseEntity {

    /**
     * Stays null until it is set through setData; parse never writes into this instance.
     */
    private TeamPlayerData data;

    /**
     * The returned object is new and separate from the receiver. Gson returns null for null or
     * empty text, so callers must check the result before reading data.
     */
    @Override
    public IEntity parse(String jsonText) {
        return GsonProvider.getGson().fromJson(jsonText, TeamPlayerEntity.class);
    }

    public TeamPlayerData getData() {
        return data;
    }

    public void setData(TeamPlayerData data) {
        this.data = data;
    }


    /**
     * Squad summary: the scalar figures sit beside the two nested structures, all read straight
     * from the reply, and nothing is computed on the client side.
     */
    public static class TeamPlayerData {
        private String expected_value;      //预期身价
        private String tallness;            //身高
        private String weight;              //体重
        private String age;                 //年龄
        private String country_num;         //国籍数
        private TopPlayerItem top_player;   //赛季进球与助攻最佳球员
        /**
         * Declared as ArrayList rather than List, so setList and getList take and give that
         * concrete type.
         */
        private ArrayList<TeamPlayerListItem> list; //球员列表

        public String getExpected_value() {
            return expected_value;
        }

        public void setExpected_value(String expected_value) {
            this.expected_value = expected_value;
        }

        public String getTallness() {
            return tallness;
        }

        public void setTallness(String tallness) {
            this.tallness = tallness;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getCountry_num() {
            return country_num;
        }

        public void setCountry_num(String country_num) {
            this.country_num = country_num;
        }

        public TopPlayerItem getTop_player() {
            return top_player;
        }

        public void setTop_player(TopPlayerItem top_player) {
            this.top_player = top_player;
        }

        /**
         * Returns the stored list itself, so a change a caller makes to it is seen by every later
         * reader of this object.
         */
        public ArrayList<TeamPlayerListItem> getList() {
            return list;
        }

        public void setList(ArrayList<TeamPlayerListItem> list) {
            this.list = list;
        }

    }

    /**
     * Groups the season label with the top scorer and the top assister; either of them may be null
     * if the reply omits it.
     */
    public static class TopPlayerItem {
        /**
         * Season label as sent by the server; this class neither parses nor checks it.
         */
        private String match_season;
        private ScoreItem score;
        private AssistsItem assists;

        public String getMatch_season() {
            return match_season;
        }

        public void setMatch_season(String match_season) {
            this.match_season = match_season;
        }

        public ScoreItem getScore() {
            return score;
        }

        public void setScore(ScoreItem score) {
            this.score = score;
        }

        public AssistsItem getAssists() {
            return assists;
        }

        public void setAssists(AssistsItem assists) {
            this.assists = assists;
        }
    }

    /**
     * Top scorer entry, where num is the goal count as text. For example, "12" must go through
     * Integer.parseInt before it can be used in a sum.
     */
    public static class ScoreItem {
        private String num;                 //进球数
        private String player_id;           //球员id
        private String player_icon;         //球员头像地址
        private String player_name_j;       //球员简体名

        public String getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayer_icon() {
            return player_icon;
        }

        public void setPlayer_icon(String player_icon) {
            this.player_icon = player_icon;
        }

        public String getPlayer_name_j() {
            return player_name_j;
        }

        public void setPlayer_name_j(String player_name_j) {
            this.player_name_j = player_name_j;
        }

        /**
         * Returns the raw text, which can be null or non-numeric; nothing here validates it.
         */
        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * Same four fields as ScoreItem, with num counting assists. The two share no common type, so a
     * change to one must be copied to the other by hand.
     */
    public static class AssistsItem {
        private String num;                 //助攻数
        private String player_id;           //球员id
        private String player_icon;         //球员头像地址
        private String player_name_j;       //球员简体名

        public String getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayer_icon() {
            return player_icon;
        }

        public void setPlayer_icon(String player_icon) {
            this.player_icon = player_icon;
        }

        public String getPlayer_name_j() {
            return player_name_j;
        }

        public void setPlayer_name_j(String player_name_j) {
            this.player_name_j = player_name_j;
        }

        /**
         * Returns the assist count text unchanged, or null when the reply omits it.
         */
        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * One squad member as sent by the server. Every field is a string, dates and measurements
     * included, so formatting and parsing are left to the caller.
     */
    public static class TeamPlayerListItem {
        private String player_id;           //球员id
        private String player_icon;         //球员头像地址
        private String player_number;       //球员号码
        private String player_name_j;       //球员简体名
        private String player_name_f;       //球员繁体名
        /**
         * Kept as raw text. Age arrives separately in age and is not derived from this date here.
         */
        private String birthday;            //出生日期
        private String tallness;            //身高
        private String weight;              //体重
        private String place;               //位置
        private String country_name_j;      //简体国家
        private String country_name_f;      //繁体国家
        private String expected_value;      //预期身价
        private String end_date_contract;   //合同到期日
        private String first_times;         //首发次数
        private String first_score;         //首发进球
        private String second_times;        //替补次数
        private String second_score;        //替补进球
        private String assists_times;       //助攻次数
        private String age;                 //年龄

        public String getPlayer_id() {
            return player_id;
        }

        /**
         * The setters let code build or adjust entries by hand. During parse, Gson writes the
         * fields directly by reflection instead.
         */
        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayer_icon() {
            return player_icon;
        }

        public void setPlayer_icon(String player_icon) {
            this.player_icon = player_icon;
        }

        public String getPlayer_number() {
            return player_number;
        }

        public void setPlayer_number(String player_number) {
            this.player_number = player_number;
        }

        public String getPlayer_name_j() {
            return player_name_j;
        }

        public void setPlayer_name_j(String player_name_j) {
            this.player_name_j = player_name_j;
        }

        public String getPlayer_name_f() {
            return player_name_f;
        }

        public void setPlayer_name_f(String player_name_f) {
            this.player_name_f = player_name_f;
        }

        /**
         * Returns the stored text as is; no date parsing happens in this class.
         */
        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getTallness() {
            return tallness;
        }

        public void setTallness(String tallness) {
            this.tallness = tallness;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getCountry_name_j() {
            return country_name_j;
        }

        public void setCountry_name_j(String country_name_j) {
            this.country_name_j = country_name_j;
        }

        public String getCountry_name_f() {
            return country_name_f;
        }

        public void setCountry_name_f(String country_name_f) {
            this.country_name_f = country_name_f;
        }

        public String getExpected_value() {
            return expected_value;
        }

        public void setExpected_value(String expected_value) {
            this.expected_value = expected_value;
        }

        public String getEnd_date_contract() {
            return end_date_contract;
        }

        public void setEnd_date_contract(String end_date_contract) {
            this.end_date_contract = end_date_contract;
        }

        /**
         * This is text, like second_times, so summing the two needs parsing first. For example,
         * "10" and "3" give 13 only after Integer.parseInt, while joining the strings gives "103".
         */
        public String getFirst_times() {
            return first_times;
        }

        public void setFirst_times(String first_times) {
            this.first_times = first_times;
        }

        public String getFirst_score() {
            return first_score;
        }

        public void setFirst_score(String first_score) {
            this.first_score = first_score;
        }

        public String getSecond_times() {
            return second_times;
        }

        public void setSecond_times(String second_times) {
            this.second_times = second_times;
        }

        public String getSecond_score() {
            return second_score;
        }

        public void setSecond_score(String second_score) {
            this.second_score = second_score;
        }

        public String getAssists_times() {
            return assists_times;
        }

        public void setAssists_times(String assists_times) {
            this.assists_times = assists_times;
        }

        /**
         * Age comes from the reply as text and is not kept in step with birthday by this class.
         */
        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }
    }
}
