/*
 * Parses a reply whose data is a list of European odds rows: home win, draw and away win prices,
 * the k-prefixed values, r and a date string. Date display is the only logic in the rows. It uses
 * a fixed month-day cut or, with a positive match time, DateUtil.formatMatchProgress, unlike the
 * Asian and corner rows, which use formatMatchTime.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.ArrayList;

public class MatchOddsEuropeDetailEntity extends BaseEntity {

    private ArrayList<MatchOddsEuropeDetailItemEntity> data;

    @Override
    public IEntity parse(String responseString) {
        return GsonProvider.getGson().fromJson(responseString,
                MatchOddsEuropeDetailEntity.class);
    }

    public ArrayList<MatchOddsEuropeDetailItemEntity> getData() {
        return data;
    }

    public void setData(ArrayList<MatchOddsEuropeDetailItemEntity> data) {
        this.data = data;
    }

    /**
     * 欧赔数据.
     */
    public static class MatchOddsEuropeDetailItemEntity {

        /**
         * Prices are floats, so a missing or null JSON value leaves 0 rather than null, and
         * callers cannot tell it apart from a real 0.
         */
        private float home_win;
        private float stand_off;
        private float guest_win;
        private String date;
        private float r;
        private float k_home_win;
        private float k_stand_off;
        private float k_guest_win;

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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getR() {
            return r;
        }

        public void setR(float r) {
            this.r = r;
        }

        public float getK_home_win() {
            return k_home_win;
        }

        public void setK_home_win(float k_home_win) {
            this.k_home_win = k_home_win;
        }

        public float getK_stand_off() {
            return k_stand_off;
        }

        public void setK_stand_off(float k_stand_off) {
            this.k_stand_off = k_stand_off;
        }

        public float getK_guest_win() {
            return k_guest_win;
        }

        public void setK_guest_win(float k_guest_win) {
            this.k_guest_win = k_guest_win;
        }

        /**
         * At least 12 characters read as yyyyMMddHHmm give MM-dd HH:mm. Anything shorter, empty or
         * null gives an empty string.
         */
        public String getFormatDate() {
            if (TextUtils.isEmpty(date) || date.length() < 12) {
                return "";
            }
            return date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":"
                    + date.substring(10, 12);
        }

        /**
         * A positive matchTime goes to DateUtil.formatMatchProgress with true as its third
         * argument; 0 or a negative value falls back to the fixed form.
         */
        public String getFormatDate(long matchTime) {
            return matchTime <= 0 ? getFormatDate() : DateUtil.formatMatchProgress(date, matchTime, true);
        }

    }
}
