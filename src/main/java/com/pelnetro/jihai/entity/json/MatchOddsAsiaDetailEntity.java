/*
 * Parses a reply whose data is a list of Asian handicap rows, each with up, odds and down numbers
 * and a date string. Rows format the handicap through MatchUtils. They turn the date into
 * month-day time text, or pass it to DateUtil.formatMatchTime when a positive match time is given.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;

import java.util.ArrayList;

public class MatchOddsAsiaDetailEntity extends BaseEntity {

    private ArrayList<MatchOddsAsiaDetailItemEntity> data;

    @Override
    public IEntity parse(String responseString) {
        return GsonProvider.getGson().fromJson(responseString,
                MatchOddsAsiaDetailEntity.class);
    }

    public ArrayList<MatchOddsAsiaDetailItemEntity> getData() {
        return data;
    }

    public void setData(ArrayList<MatchOddsAsiaDetailItemEntity> data) {
        this.data = data;
    }

    public static class MatchOddsAsiaDetailItemEntity {
        private float up;    //	上升
        private float odds;    //	即时盘数
        private float down;    //	下降
        private String date;

        public float getUp() {
            return up;
        }

        public void setUp(float up) {
            this.up = up;
        }

        public float getOdds() {
            return odds;
        }

        public void setOdds(float odds) {
            this.odds = odds;
        }

        public float getDown() {
            return down;
        }

        public void setDown(float down) {
            this.down = down;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Only odds, the handicap line, is formatted here; up and down stay raw floats for
         * callers.
         */
        public String getConvertOdds() {
            return MatchUtils.formatHandicapValue(odds);
        }

        /**
         * Needs at least 12 characters in yyyyMMddHHmm order. Positions 4 to 11 become MM-dd HH:mm
         * and the year is dropped, while null, empty or shorter dates give an empty string.
         */
        public String getFormatDate() {
            if (TextUtils.isEmpty(date) || date.length() < 12) {
                return "";
            }
            return date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":"
                    + date.substring(10, 12);
        }

        /**
         * A non-positive matchTime uses the fixed form above; otherwise DateUtil decides the text.
         */
        public String getFormatDate(long matchTime) {
            return matchTime <= 0 ? getFormatDate() : DateUtil.formatMatchTime(date, matchTime);
        }

        @Override
        public String toString() {
            return "MatchOddsAsiaDetailItemEntity [up=" + up + ", odds=" + odds
                    + ", down=" + down + ", date=" + date + "]";
        }
    }
}
