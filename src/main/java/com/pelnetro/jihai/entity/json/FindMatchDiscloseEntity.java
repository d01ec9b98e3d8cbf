/*
 * Parses the discovery page's match list, where data is a JSON array of matches rather than an
 * object. After Gson builds a new FindMatchDiscloseEntity, parse converts each match's matchTime
 * and startTime strings into millisecond values through DateUtil.parseFlexibleDateMillis. It
 * stores them in the public matchTimeStamp and startTimeStamp fields. The other fields are plain
 * values behind getters and setters.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.List;

/**
 * 发现页比赛爆料列表
 */
public class FindMatchDiscloseEntity extends BaseEntity {
    /**
     * Null when the key is absent; parse then returns the entity without computing any timestamps.
     */
    private List<FindMatchDiscloseItem> data;

    public static class FindMatchDiscloseItem {
        private String matchID;
        private String leagueNameJ;
        private String matchTime;
        private String homeID;
        private String homeNameJ;
        private String awayID;
        private String awayNameJ;
        /**
         * matchState, tvFlag and isBetGame are ints, so each becomes 0 when its key is missing;
         * the goal and count fields are strings and become null instead.
         */
        private int matchState;
        /**
         * Goals are strings, so any arithmetic on them needs a parse and a null check first.
         */
        private String homeWholeGoals;
        private String awayWholeGoals;
        private String newsCount;
        private String startTime;
        private int tvFlag;
        private String homeTeamIcon;
        private String awayTeamIcon;
        private String animation;
        private int isBetGame;

        public String getNewsCount() {
            return newsCount;
        }

        public void setNewsCount(String newsCount) {
            this.newsCount = newsCount;
        }

        /**
         * Filled by parse, not by Gson's reading of these names or by any setter. Items built only
         * through setters keep 0 here.
         */
        public long matchTimeStamp;
        public long startTimeStamp;

        public String getMatchID() {
            return matchID;
        }

        public void setMatchID(String matchID) {
            this.matchID = matchID;
        }

        public String getLeagueNameJ() {
            return leagueNameJ;
        }

        public void setLeagueNameJ(String leagueNameJ) {
            this.leagueNameJ = leagueNameJ;
        }

        public String getMatchTime() {
            return matchTime;
        }

        public void setMatchTime(String matchTime) {
            this.matchTime = matchTime;
        }

        public String getHomeID() {
            return homeID;
        }

        public void setHomeID(String homeID) {
            this.homeID = homeID;
        }

        public String getHomeNameJ() {
            return homeNameJ;
        }

        public void setHomeNameJ(String homeNameJ) {
            this.homeNameJ = homeNameJ;
        }

        public String getAwayID() {
            return awayID;
        }

        public void setAwayID(String awayID) {
            this.awayID = awayID;
        }

        public String getAwayNameJ() {
            return awayNameJ;
        }

        public void setAwayNameJ(String awayNameJ) {
            this.awayNameJ = awayNameJ;
        }

        public int getMatchState() {
            return matchState;
        }

        public void setMatchState(int matchState) {
            this.matchState = matchState;
        }

        public String getHomeWholeGoals() {
            return homeWholeGoals;
        }

        public void setHomeWholeGoals(String homeWholeGoals) {
            this.homeWholeGoals = homeWholeGoals;
        }

        public String getAwayWholeGoals() {
            return awayWholeGoals;
        }

        public void setAwayWholeGoals(String awayWholeGoals) {
            this.awayWholeGoals = awayWholeGoals;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getTvFlag() {
            return tvFlag;
        }

        public void setTvFlag(int tvFlag) {
            this.tvFlag = tvFlag;
        }

        public String getHomeTeamIcon() {
            return homeTeamIcon;
        }

        public void setHomeTeamIcon(String homeTeamIcon) {
            this.homeTeamIcon = homeTeamIcon;
        }

        public String getAwayTeamIcon() {
            return awayTeamIcon;
        }

        public void setAwayTeamIcon(String awayTeamIcon) {
            this.awayTeamIcon = awayTeamIcon;
        }

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public int getIsBetGame() {
            return isBetGame;
        }

        public void setIsBetGame(int isBetGame) {
            this.isBetGame = isBetGame;
        }
    }

    @Override
    public IEntity parse(String jsonStr) {
        // Gson gives null for a null or empty string, which is passed straight back.
        IEntity entity = GsonProvider.getGson().fromJson(jsonStr, FindMatchDiscloseEntity.class);

        if (entity == null) {
            return null;
        }

        // The cast matches the class passed to fromJson above.
        List<FindMatchDiscloseItem> matchList = ((FindMatchDiscloseEntity) entity).getData();
        if (matchList == null || matchList.size() <= 0) {
            return entity;
        }

        // Every item is converted. For a null or unparseable time string, the stored value is
        // whatever DateUtil.parseFlexibleDateMillis returns for it.
        for (FindMatchDiscloseItem match : matchList) {
            // Both stamps come from the strings as they stand at parse time. Calling setMatchTime
            // or setStartTime later does not update them, so parse must run again.
            match.matchTimeStamp = DateUtil.parseFlexibleDateMillis(match.getMatchTime());
            match.startTimeStamp = DateUtil.parseFlexibleDateMillis(match.getStartTime());
        }
        return entity;
    }

    public List<FindMatchDiscloseItem> getData() {
        return data;
    }

    public void setData(List<FindMatchDiscloseItem> data) {
        this.data = data;
    }
}
