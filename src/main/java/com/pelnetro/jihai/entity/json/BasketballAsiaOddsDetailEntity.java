/*
 * Response entity whose data is a list of odds rows, each holding three floats and an update-time
 * string. parse returns a new instance read by Gson and leaves the receiver unchanged. The list is
 * null when the key is missing. A row's floats read 0 when their keys are absent, which cannot be
 * told apart from a real zero.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

public class BasketballAsiaOddsDetailEntity extends BaseEntity {

    private ArrayList<BasketballAsiaOddsDetailItemData> data;

    @Override
    public IEntity parse(String json) {
        return GsonProvider.getGson().fromJson(json, BasketballAsiaOddsDetailEntity.class);
    }

    public ArrayList<BasketballAsiaOddsDetailItemData> getData() {
        return data;
    }

    public void setData(ArrayList<BasketballAsiaOddsDetailItemData> data) {
        this.data = data;
    }


    public static class BasketballAsiaOddsDetailItemData {

        private float home_odds;
        private float odds;
        private float away_odds;
        /**
         * Kept as the string received; it is not parsed into a date here.
         */
        private String update_time;


        public float getHome_odds() {
            return home_odds;
        }

        public void setHome_odds(float home_odds) {
            this.home_odds = home_odds;
        }

        public float getOdds() {
            return odds;
        }

        public void setOdds(float odds) {
            this.odds = odds;
        }

        public float getAway_odds() {
            return away_odds;
        }

        public void setAway_odds(float away_odds) {
            this.away_odds = away_odds;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

    }
}
