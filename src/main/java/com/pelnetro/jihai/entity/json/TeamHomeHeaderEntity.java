/*
 * Maps a response whose data holds three integer counts and a rate string, filled by the shared
 * Gson through parse.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

public class TeamHomeHeaderEntity extends BaseEntity {
    private TeamHomeHeaderData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance and leaves this one unchanged, so the caller must use the result.
        return GsonProvider.getGson().fromJson(jsonString, TeamHomeHeaderEntity.class);
    }

    public TeamHomeHeaderData getData() {
        return data;
    }

    public void setData(TeamHomeHeaderData data) {
        this.data = data;
    }

    /**
     * The three counts are ints, so a missing key reads as 0 and cannot be told from a real zero.
     * hitRate stays text and is null when absent.
     */
    public static class TeamHomeHeaderData {
        private int newsCount;
        private int authorCount;
        private int winCount;
        private String hitRate;

        public int getNewsCount() {
            return newsCount;
        }

        public void setNewsCount(int newsCount) {
            this.newsCount = newsCount;
        }

        public int getAuthorCount() {
            return authorCount;
        }

        public void setAuthorCount(int authorCount) {
            this.authorCount = authorCount;
        }

        public int getWinCount() {
            return winCount;
        }

        public void setWinCount(int winCount) {
            this.winCount = winCount;
        }

        public String getHitRate() {
            return hitRate;
        }

        public void setHitRate(String hitRate) {
            this.hitRate = hitRate;
        }
    }
}
