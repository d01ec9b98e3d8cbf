/*
 * Parses a reply whose data is a list of live odds rows. Each row has home and away odds, a
 * handicap value pan_kou, a closed marker, and score and time strings. The rows expose display
 * helpers that blank out non-positive odds and choose between the closed marker and the formatted
 * handicap for the status text.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;

public class MatchLiveOddsDetailEntity extends BaseEntity {

    private ArrayList<MatchLiveOddsDetailItemEntity> data;

    @Override
    public IEntity parse(String responseString) {
        return GsonProvider.getGson().fromJson(responseString,
                MatchLiveOddsDetailEntity.class);
    }

    public ArrayList<MatchLiveOddsDetailItemEntity> getData() {
        return data;
    }

    public void setData(ArrayList<MatchLiveOddsDetailItemEntity> data) {
        this.data = data;
    }

    public static class MatchLiveOddsDetailItemEntity {
        private float away_odds;
        private String happen_time;
        private float home_odds;
        /**
         * Free text; any non-empty value is shown as the status instead of the handicap.
         */
        private String is_closed;
        private String modify_time;
        private float pan_kou;
        private String score;

        public float getAway_odds() {
            return away_odds;
        }

        public void setAway_odds(float away_odds) {
            this.away_odds = away_odds;
        }

        public String getHappen_time() {
            return happen_time;
        }

        public void setHappen_time(String happen_time) {
            this.happen_time = happen_time;
        }

        public float getHome_odds() {
            return home_odds;
        }

        public void setHome_odds(float home_odds) {
            this.home_odds = home_odds;
        }

        public String getIs_closed() {
            return is_closed;
        }

        public void setIs_closed(String is_closed) {
            this.is_closed = is_closed;
        }

        public String getModify_time() {
            return modify_time;
        }

        public void setModify_time(String modify_time) {
            this.modify_time = modify_time;
        }

        public float getPan_kou() {
            return pan_kou;
        }

        public void setPan_kou(float pan_kou) {
            this.pan_kou = pan_kou;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        /**
         * Returns is_closed unchanged when it has text. When it is null or empty, pan_kou is
         * formatted by MatchUtils instead, so a missing pan_kou shows the formatted value for 0.
         */
        public String getConvertStatus() {
            String status = is_closed;
            if (TextUtils.isEmpty(status)) {
                status = MatchUtils.formatHandicapValue(pan_kou);
            }
            return status;
        }

        /**
         * Positive odds are formatted to two decimals. 0, which is also what a missing value
         * parses to, and negatives give an empty string.
         */
        public String getConvertHomeOdds() {
            return home_odds > 0 ? TextFormatUtils.formatDouble(home_odds, 2, false) : "";
        }

        public String getConvertAwayOdds() {
            return away_odds > 0 ? TextFormatUtils.formatDouble(away_odds, 2, false) : "";
        }
    }
}
