/*
 * Holds a top-scorer table parsed from JSON: parse hands the string to the shared Gson instance,
 * which fills the data list with one DataShooterItem per player row. The getters only read back
 * the stored values.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 数据库：射手榜
 */
public class DataShooterEntity extends BaseEntity {
    private ArrayList<DataShooterItem> data;

    @Override
    public IEntity parse(String jsonString) {
        // Produces a new entity, so the caller must use what is returned.
        return GsonProvider.getGson().fromJson(jsonString, DataShooterEntity.class);
    }

    public ArrayList<DataShooterItem> getData() {
        return data;
    }

    public static class DataShooterItem {
        /**
         * rank is text and sorts as text unless it is parsed first.
         */
        private String rank;
        private String player_name;
        private String team_id;
        private String team_name;
        private String team_icon;
        /**
         * The total, home and away goal figures are all kept as text, and no relation between them
         * is checked here.
         */
        private String score;
        private String home_score;
        private String away_score;

        public String getRank() {
            return rank;
        }

        public String getPlayer_name() {
            return player_name;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getTeam_icon() {
            return team_icon;
        }

        public String getScore() {
            return score;
        }

        public String getHome_score() {
            return home_score;
        }

        public String getAway_score() {
            return away_score;
        }
    }
}
