/*
 * Holds one page of points details for the account, together with a fans points summary. parse
 * lets Gson build the MpPointsListData wrapper, the MpPointsFansData summary and the record list.
 * The paging ints sit beside them in the same wrapper.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 即嗨号积分明细
 */
public class MpPointsListEntity extends BaseEntity {

    private MpPointsListData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a fresh parsed entity, so keep the return value.
        return GsonProvider.getGson().fromJson(jsonString, MpPointsListEntity.class);
    }

    public MpPointsListData getData() {
        return data;
    }

    public static class MpPointsListData {
        /**
         * currentPage and pageCount are plain ints that read as 0 when absent.
         */
        private int currentPage;
        private int pageCount;
        /**
         * The summary is null when the JSON has no fans key.
         */
        private MpPointsFansData fans; // 粉丝积分汇总
        private ArrayList<MpPointsListItem> record;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public MpPointsFansData getFans() {
            return fans;
        }

        public ArrayList<MpPointsListItem> getRecord() {
            return record;
        }
    }

    public static class MpPointsFansData {
        private String details;
        private int points;

        public String getDetails() {
            return details;
        }

        public int getPoints() {
            return points;
        }
    }

    public static class MpPointsListItem {
        private String details;
        private String finish_time;
        private int points;

        public String getDetails() {
            return details;
        }

        /**
         * details and points have setters, so a record can be changed after parsing, while
         * finish_time stays as parsed.
         */
        public void setDetails(String details) {
            this.details = details;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }
    }
}
