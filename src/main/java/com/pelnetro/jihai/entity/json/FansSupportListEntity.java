/*
 * Fetches and holds one page of fan sponsorship records. The static getParams builds the request
 * map for a page. parse lets Gson turn the reply into this entity, with the FansSupportList
 * wrapper holding the records, the paging ints and the total amount.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 粉丝赞助列表
 */
public class FansSupportListEntity extends BaseEntity {

    private FansSupportList data;

    /**
     * Static, so a request can be made before any entity exists. It starts from the public
     * parameter map and adds page as decimal text: page 3 becomes "3".
     */
    public static HashMap<String, String> getParams(int page) {
        HashMap<String, String> params = createPublicParams();
        params.put("page", String.valueOf(page));
        return params;
    }

    @Override
    public IEntity parse(String jsonString) {
        // Returns a newly parsed entity rather than filling this one.
        return GsonProvider.getGson().fromJson(jsonString, FansSupportListEntity.class);
    }

    public FansSupportList getData() {
        return data;
    }

    public static class FansSupportList {

        private ArrayList<FansSupportEntity> record;
        private int currentPage;
        private int pageCount;
        /**
         * Stored in fen: 12345 means 123.45 yuan, so divide by 100 for display.
         */
        private int total_money;//总金额（分）

        public ArrayList<FansSupportEntity> getRecord() {
            return record;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getTotal_money() {
            return total_money;
        }
    }

    public static class FansSupportEntity {

        private String uid;
        private String avatar;
        private String nickname;
        private String mp;
        private int mp_rank;
        /**
         * Uses the same fen unit, so 500 is 5.00 yuan.
         */
        private int pay_money;//金额（分）
        /**
         * Kept as text and not parsed into a date here.
         */
        private String last_time;//最近赞助时间

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMp() {
            return mp;
        }

        public int getMp_rank() {
            return mp_rank;
        }

        public int getPay_money() {
            return pay_money;
        }

        public String getLast_time() {
            return last_time;
        }
    }
}
