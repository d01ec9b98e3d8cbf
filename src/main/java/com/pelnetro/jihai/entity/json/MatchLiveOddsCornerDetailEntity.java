/*
 * Parses a reply holding one corner-odds data block: a name, the home and away corner counts and a
 * detail list of odds rows. Each row keeps the raw JSON values and offers display helpers. Odds
 * are shown with two decimals or as a blank, status becomes a label or the handicap line, and the
 * date string is cut into month-day time text or handed to DateUtil when a match time is known.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;

public class MatchLiveOddsCornerDetailEntity extends BaseEntity {

    private MatchLiveOddsCornerDataEntity data;

    public MatchLiveOddsCornerDataEntity getData() {
        return data;
    }

    public void setData(MatchLiveOddsCornerDataEntity data) {
        this.data = data;
    }

    @Override
    public IEntity parse(String responseString) {
        return GsonProvider.getGson().fromJson(responseString, MatchLiveOddsCornerDetailEntity.class);
    }

    public static class MatchLiveOddsCornerDataEntity {
        private String name;
        private String home_corner;
        private String away_corner;
        private ArrayList<MatchLiveOddsCornerDetailItemEntity> detail;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHome_corner() {
            return home_corner;
        }

        public void setHome_corner(String home_corner) {
            this.home_corner = home_corner;
        }

        public String getAway_corner() {
            return away_corner;
        }

        public void setAway_corner(String away_corner) {
            this.away_corner = away_corner;
        }

        public ArrayList<MatchLiveOddsCornerDetailItemEntity> getDetail() {
            return detail;
        }

        public void setDetail(ArrayList<MatchLiveOddsCornerDetailItemEntity> detail) {
            this.detail = detail;
        }
    }

    public static class MatchLiveOddsCornerDetailItemEntity {
        private String corner;    //角球数
        private float home_odds;    //	主队赔率
        private float goal;    //	让球数
        private float away_odds;    //	客队赔率
        private String date;
        private String status;//是否封盘

        public String getCorner() {
            return corner;
        }

        public void setCorner(String corner) {
            this.corner = corner;
        }

        public float getHome_odds() {
            return home_odds;
        }

        public void setHome_odds(float home_odds) {
            this.home_odds = home_odds;
        }

        public float getGoal() {
            return goal;
        }

        public void setGoal(float goal) {
            this.goal = goal;
        }

        public float getAway_odds() {
            return away_odds;
        }

        public void setAway_odds(float away_odds) {
            this.away_odds = away_odds;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Odds of 0 or below give an empty string instead of a number; 0 is also what a missing
         * value parses to. Positive odds are formatted to two decimal places.
         */
        public String getConvertHomeOdds() {
            return home_odds > 0 ? TextFormatUtils.formatDouble(home_odds, 2, false) : "";
        }

        public String getConvertAwayOdds() {
            return away_odds > 0 ? TextFormatUtils.formatDouble(away_odds, 2, false) : "";
        }

        /**
         * Status 7 shows the character 封, and status 2 shows the handicap from goal as formatted
         * by MatchUtils. Any other value, including null, is returned as is.
         */
        public String getConvertStatus() {
            return "7".equals(status) ? "封" : "2".equals(status) ? "" + MatchUtils.formatHandicapValue(goal) : status;
        }

        /**
         * Expects at least 12 characters laid out as yyyyMMddHHmm. The year is dropped, so the
         * characters at positions 4 to 11 become MM-dd HH:mm. Empty, null or shorter strings give
         * an empty string, and non-digit characters are copied through unchecked.
         */
        public String getFormatModifyTime() {
            if (TextUtils.isEmpty(date) || date.length() < 12) {
                return "";
            }
            return date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":"
                    + date.substring(10, 12);
        }

        /**
         * A matchTime of 0 or less falls back to the fixed month-day form above. A positive one
         * lets DateUtil.formatMatchTime build the text from date and the match time.
         */
        public String getFormatModifyTime(long matchTime) {
            return matchTime <= 0 ? getFormatModifyTime() : DateUtil.formatMatchTime(date, matchTime);
        }

        @Override
        public String toString() {
            return "MatchLiveOddsCornerDetailItemEntity [status=" + status + ", corner=" + corner
                    + ", home_odds=" + home_odds + ", goal=" + goal + ", away_odds=" + away_odds + ", date=" + date + "]";
        }
    }
}
