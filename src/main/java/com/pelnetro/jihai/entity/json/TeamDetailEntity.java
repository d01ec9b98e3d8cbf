/*
 * Maps a team header response whose data holds the team's ids, names, images, fan figures and tab
 * text as Strings, parsed by the shared Gson.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

public class TeamDetailEntity extends BaseEntity {
    /**
     * A single em-dash string exposed for display. parse never substitutes it, so a missing key
     * still leaves the matching field null.
     */
    public static final String DEFAULT_VALUE = "—";
    private TeamDetailData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance and leaves the receiver's data untouched; per Gson, null or empty
        // input yields null.
        return GsonProvider.getGson().fromJson(jsonString, TeamDetailEntity.class);
    }
    public TeamDetailData getData() {
        return data;
    }

    public void setData(TeamDetailData data) {
        this.data = data;
    }

    /**
     * All nine fields are Strings, so fans_num must be parsed before any counting and is_fans is
     * compared as text. Absent keys give null, never DEFAULT_VALUE.
     */
    public static class TeamDetailData{
        private String team_id;
        private String team_name_j;
        private String team_name_f;
        private String team_name_e;
        private String team_icon;
        private String bg_image;
        private String fans_num;
        private String is_fans;
        /**
         * Raw text, with no parsing or validation here.
         */
        private String tab;

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getTeam_name_j() {
            return team_name_j;
        }

        public void setTeam_name_j(String team_name_j) {
            this.team_name_j = team_name_j;
        }

        public String getTeam_name_f() {
            return team_name_f;
        }

        public void setTeam_name_f(String team_name_f) {
            this.team_name_f = team_name_f;
        }

        public String getTeam_name_e() {
            return team_name_e;
        }

        public void setTeam_name_e(String team_name_e) {
            this.team_name_e = team_name_e;
        }

        public String getTeam_icon() {
            return team_icon;
        }

        public void setTeam_icon(String team_icon) {
            this.team_icon = team_icon;
        }

        public String getBg_image() {
            return bg_image;
        }

        public void setBg_image(String bg_image) {
            this.bg_image = bg_image;
        }

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public String getIs_fans() {
            return is_fans;
        }

        public void setIs_fans(String is_fans) {
            this.is_fans = is_fans;
        }

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }
    }
}
