/*
 * Holds the header of a team news page decoded from JSON. parse hands the text to the shared Gson
 * instance and returns a new object, whose data carries a description and a record list of
 * authors. Each author entry keeps its betting totals, return rate and count as strings, plus a
 * nested UserInfoItem.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 内容：战队资讯头实体对象
 */

public class TeamNewsHeaderEntity extends BaseEntity {

    private TeamNewsHeaderData data;

    /**
     * Returns a fresh instance rather than filling this one, so the caller must use the returned
     * value. It is null when Gson is given null or empty text.
     */
    @Override
    public IEntity parse(String jsonText) {
        return GsonProvider.getGson().fromJson(jsonText, TeamNewsHeaderEntity.class);
    }

    public TeamNewsHeaderData getData() {
        return data;
    }

    public void setData(TeamNewsHeaderData data) {
        this.data = data;
    }



    public static class TeamNewsHeaderData {
        /**
         * Null when the reply has no record key, so callers must check it before iterating.
         */
        private List<TeamNewsAuthorItem> record;
        private String desc;

        public List<TeamNewsAuthorItem> getRecord() {
            return record;
        }

        public void setRecord(List<TeamNewsAuthorItem> record) {
            this.record = record;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * All figures arrive as strings, so any arithmetic on them needs parsing first. A key missing
     * from the JSON leaves its field null. Gson fills these fields by reflection, so renaming a
     * field can stop it from being filled.
     */
    public static class TeamNewsAuthorItem {
        private String authorid;
        private String totalBetFee;
        private String totalWinFee;
        private String returnRate;
        private String totalCount;
        private UserInfoItem author_info;

        public String getAuthorid() {
            return authorid;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public String getTotalBetFee() {
            return totalBetFee;
        }

        public void setTotalBetFee(String totalBetFee) {
            this.totalBetFee = totalBetFee;
        }

        public String getTotalWinFee() {
            return totalWinFee;
        }

        public void setTotalWinFee(String totalWinFee) {
            this.totalWinFee = totalWinFee;
        }

        public String getReturnRate() {
            return returnRate;
        }

        public void setReturnRate(String returnRate) {
            this.returnRate = returnRate;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }


        public UserInfoItem getAuthor_info() {
            return author_info;
        }

        public void setAuthor_info(UserInfoItem author_info) {
            this.author_info = author_info;
        }
    }
}
