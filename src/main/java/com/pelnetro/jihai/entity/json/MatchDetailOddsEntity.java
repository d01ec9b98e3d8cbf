/*
 * Holds one match's odds reply. parse hands the JSON to the shared Gson and returns a new
 * MatchDetailOddsEntity. Its data carries three arrays: handicap and over/under lines as AsiaOdds
 * rows, and win/draw/loss prices as EuropeOdds rows. getParams builds the request map for the same
 * call by adding the event id to the common parameters from BaseEntity. Nothing is computed here.
 * Each nested class is a plain holder that Gson fills by matching JSON keys to field names under
 * its default naming, so the snake_case names must stay as they are.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.HashMap;

/**
 * 比赛 欧赔 亚盘
 */
public class MatchDetailOddsEntity extends BaseEntity{

    /**
     * Stays null when the reply has no data key, so callers must check it before reaching the
     * arrays.
     */
    private MatchDetailOdds data;
    @Override
    public IEntity parse(String json) {
        // Returns a fresh object rather than filling this one, so the receiver only acts as a
        // parser. Gson gives null for null input and throws on malformed JSON instead of
        // returning.
        return GsonProvider.getGson().fromJson(json, MatchDetailOddsEntity.class);
    }

    /**
     * 请求参数
     */
    public static HashMap<String, String> getParams(String eventId) {
        // Starts from the shared parameters so the request carries them. Putting id afterwards
        // means it replaces any id key the common parameters might already hold.
        HashMap<String, String> map = createPublicParams();
        map.put("id", eventId);
        return map;
    }


    public MatchDetailOdds getData() {
        return data;
    }

    public void setData(MatchDetailOdds data) {
        this.data = data;
    }

    /**
     * An array is null when its key is missing and empty when the server sends an empty list, so
     * both cases need handling before indexing.
     */
    public static class MatchDetailOdds{
        private  AsiaOdds[] let_goal; //让球
        private EuropeOdds[] standard; //标准
        /**
         * Reuses the AsiaOdds shape of one line value plus two prices, so the same row type serves
         * both the handicap and the over/under array.
         */
        private AsiaOdds[] total_score; //大小球

        public AsiaOdds[] getLet_goal() {
            return let_goal;
        }

        public void setLet_goal(AsiaOdds[] let_goal) {
            this.let_goal = let_goal;
        }

        public EuropeOdds[] getStandard() {
            return standard;
        }

        public void setStandard(EuropeOdds[] standard) {
            this.standard = standard;
        }

        public AsiaOdds[] getTotal_score() {
            return total_score;
        }

        public void setTotal_score(AsiaOdds[] total_score) {
            this.total_score = total_score;
        }

        /**
         * 欧赔
         */
        public static class EuropeOdds{
            private  String name_cn;
            private  String odds_id;//赔率id
            /**
             * Each first_ value pairs with the unprefixed field of the same name, giving an
             * opening and a closing price side by side. A key absent from the JSON leaves the
             * float at 0, which cannot be told apart from a 0 the server actually sent.
             */
            private float first_home_win; //最初主赢
            private float first_stand_off; //最初平手
            private float first_guest_win; //最初客赢
            private float home_win; //最终主赢
            private float stand_off; //最终平手
            private float guest_win; //最终客赢
            /**
             * Read as sent by the server; nothing in this class derives it from the three prices.
             */
            private float return_rates; //最终返还率
            private float first_return_rates; //最初返还率

            public float getFirst_return_rates() {
                return first_return_rates;
            }

            public void setFirst_return_rates(float first_return_rates) {
                this.first_return_rates = first_return_rates;
            }

            public String getName_cn() {
                return name_cn;
            }

            public void setName_cn(String name_cn) {
                this.name_cn = name_cn;
            }

            public String getOdds_id() {
                return odds_id;
            }

            public void setOdds_id(String odds_id) {
                this.odds_id = odds_id;
            }

            public float getFirst_home_win() {
                return first_home_win;
            }

            public void setFirst_home_win(float first_home_win) {
                this.first_home_win = first_home_win;
            }

            public float getFirst_stand_off() {
                return first_stand_off;
            }

            public void setFirst_stand_off(float first_stand_off) {
                this.first_stand_off = first_stand_off;
            }

            public float getFirst_guest_win() {
                return first_guest_win;
            }

            public void setFirst_guest_win(float first_guest_win) {
                this.first_guest_win = first_guest_win;
            }

            public float getHome_win() {
                return home_win;
            }

            public void setHome_win(float home_win) {
                this.home_win = home_win;
            }

            public float getStand_off() {
                return stand_off;
            }

            public void setStand_off(float stand_off) {
                this.stand_off = stand_off;
            }

            public float getGuest_win() {
                return guest_win;
            }

            public void setGuest_win(float guest_win) {
                this.guest_win = guest_win;
            }

            public float getReturn_rates() {
                return return_rates;
            }

            public void setReturn_rates(float return_rates) {
                this.return_rates = return_rates;
            }
        }
        /**
         * 亚盘
         */
        public static class AsiaOdds{
            private  String name_cn;
            private  String odds_id;//赔率id
            /**
             * Stored as a float, so fractional lines such as 2.5 are kept directly; a missing key
             * reads as 0.
             */
            private float first_odds; //最初盘口(让球,大小球)
            private float first_up; //起初主队
            private float first_down; //起初客队
            private float odds; //最终盘口(让球,大小球)
            private float up; //结局的主队
            private float down; //结局的客队
            public String getName_cn() {
                return name_cn;
            }
            public void setName_cn(String name_cn) {
                this.name_cn = name_cn;
            }
            public String getOdds_id() {
                return odds_id;
            }
            public void setOdds_id(String odds_id) {
                this.odds_id = odds_id;
            }
            public float getFirst_odds() {
                return first_odds;
            }
            public void setFirst_odds(float first_odds) {
                this.first_odds = first_odds;
            }
            public float getFirst_up() {
                return first_up;
            }
            public void setFirst_up(float first_up) {
                this.first_up = first_up;
            }
            public float getFirst_down() {
                return first_down;
            }
            public void setFirst_down(float first_down) {
                this.first_down = first_down;
            }
            public float getOdds() {
                return odds;
            }
            public void setOdds(float odds) {
                this.odds = odds;
            }
            public float getUp() {
                return up;
            }
            public void setUp(float up) {
                this.up = up;
            }
            public float getDown() {
                return down;
            }
            public void setDown(float down) {
                this.down = down;
            }
            @Override
            public String toString() {
                // Lists every field for readable output. EuropeOdds defines no toString, so its
                // rows print in the default class@hash form.
                return "AsiaOdds [name_cn=" + name_cn + ", odds_id=" + odds_id + ", first_odds=" + first_odds
                        + ", first_up=" + first_up + ", first_down=" + first_down + ", odds=" + odds + ", up=" + up
                        + ", down=" + down + "]";
            }
        }


    }


}
