/*
 * Holds basketball live odds rows parsed from JSON through the shared Gson, and parse returns a
 * new object. Each BasketballLiveOddsItem keeps the raw values and adds two display helpers that
 * turn the home and away prices into text, while the line in odds stays the string received.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;

/**
 * 篮球实时赔率对象
 */
public class BasketballLiveOddsDetailEntity extends BaseEntity {
    private ArrayList<BasketballLiveOddsItem> data;

    @Override
    public IEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, BasketballLiveOddsDetailEntity.class);
    }

    public ArrayList<BasketballLiveOddsItem> getData() {
        return data;
    }

    public void setData(ArrayList<BasketballLiveOddsItem> data) {
        this.data = data;
    }

    public static class BasketballLiveOddsItem {
        private String name;// 数据来源
        private String score;//时间点比分
        private float home_odds;// 主胜赔率
        /**
         * Kept as a String, unlike the float prices, so it is shown exactly as sent with no
         * numeric formatting.
         */
        private String odds;// 亚盘盘口
        private float away_odds;// 客胜赔率
        private String time;// 时间

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public float getHome_odds() {
            return home_odds;
        }

        public void setHome_odds(float home_odds) {
            this.home_odds = home_odds;
        }

        public String getOdds() {
            return odds;
        }

        public void setOdds(String odds) {
            this.odds = odds;
        }

        public float getAway_odds() {
            return away_odds;
        }

        public void setAway_odds(float away_odds) {
            this.away_odds = away_odds;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
        /**
         * Returns the price formatted by TextFormatUtils.formatDouble with 2 as the digit
         * argument, or an empty string when the price is 0 or negative, so a missing price, left
         * at 0f by Gson, shows blank.
         */
        public String getConvertHomeOdds(){
            return this.home_odds > 0 ? TextFormatUtils.formatDouble(this.home_odds,2,false) : "";
        }
        public String getConvertAwayOdds(){
            return this.away_odds > 0 ? TextFormatUtils.formatDouble(this.away_odds,2,false) : "";
        }

    }
}
