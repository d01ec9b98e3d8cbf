/*
 * Holds a list of basketball Europe odds detail rows parsed from JSON. parse returns a new
 * BasketballEuropeOddsDetailEntity from the shared Gson instead of filling the receiver, and each
 * BasketballEuropeOddsDetailItemData is a plain row with getters and setters.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 篮球欧赔详情
 */
public class BasketballEuropeOddsDetailEntity extends BaseEntity {
    /**
     * Null when the JSON lacks this key; rows keep the order in which they appear in the JSON
     * array.
     */
    private ArrayList<BasketballEuropeOddsDetailItemData> data;

    @Override
    public IEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, BasketballEuropeOddsDetailEntity.class);
    }

    public ArrayList<BasketballEuropeOddsDetailItemData> getData() {
        return data;
    }

    public void setData(ArrayList<BasketballEuropeOddsDetailItemData> data) {
        this.data = data;
    }

    public static class BasketballEuropeOddsDetailItemData {
        /**
         * Float fields absent from a row stay 0f, so a zero cannot be told apart from a missing
         * value; update_time is kept as the raw string.
         */
        private float home;
        private float away;
        private String update_time;
        private float refund;
        private float home_k;
        private float away_k;

        public float getHome() {
            return home;
        }

        public void setHome(float home) {
            this.home = home;
        }

        public float getAway() {
            return away;
        }

        public void setAway(float away) {
            this.away = away;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public float getRefund() {
            return refund;
        }

        public void setRefund(float refund) {
            this.refund = refund;
        }

        public float getHome_k() {
            return home_k;
        }

        public void setHome_k(float home_k) {
            this.home_k = home_k;
        }

        public float getAway_k() {
            return away_k;
        }

        public void setAway_k(float away_k) {
            this.away_k = away_k;
        }
    }
}
