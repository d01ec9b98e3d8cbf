/*
 * Holds a list of basketball size odds detail rows parsed from JSON through the shared Gson. parse
 * returns a new object, and each BasketballSizeOddsDetailItemData carries the line, big and small
 * prices and an update time string.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 篮球大小赔率详情
 */
public class BasketballSizeOddsDetailEntity extends BaseEntity {
    /**
     * Null when the key is missing; rows keep their JSON array order.
     */
    private ArrayList<BasketballSizeOddsDetailItemData> data;

    @Override
    public IEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, BasketballSizeOddsDetailEntity.class);
    }

    public ArrayList<BasketballSizeOddsDetailItemData> getData() {
        return data;
    }

    public void setData(ArrayList<BasketballSizeOddsDetailItemData> data) {
        this.data = data;
    }

    public static class BasketballSizeOddsDetailItemData {
        /**
         * Prices default to 0f when absent; the getters are ordered differently from the fields
         * but map one to one.
         */
        private float odds;
        private float big_odds;
        private float small_odds;
        private String update_time;

        public float getBig_odds() {
            return big_odds;
        }

        public void setBig_odds(float big_odds) {
            this.big_odds = big_odds;
        }

        public float getOdds() {
            return odds;
        }

        public void setOdds(float odds) {
            this.odds = odds;
        }

        public float getSmall_odds() {
            return small_odds;
        }

        public void setSmall_odds(float small_odds) {
            this.small_odds = small_odds;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
