/*
 * Response entity whose data object Gson reads into ArticleAuthorStatusData, which holds a miss
 * object and a list of money entries. parse returns a new instance, and errno and errmsg are
 * filled from BaseEntity in the same read. Nested objects and the list stay null when their keys
 * are absent, and numeric fields stay 0.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

public class ArticleAuthorStatusEntity extends BaseEntity {

    /**
     * Null when the response has no data object, so check it before reading fields.
     */
    private ArticleAuthorStatusData data;

    @Override
    public IEntity parse(String json) {
        return GsonProvider.getGson().fromJson(json, ArticleAuthorStatusEntity.class);
    }

    public ArticleAuthorStatusData getData() {
        return data;
    }

    public void setData(ArticleAuthorStatusData data) {
        this.data = data;
    }


    public static class ArticleAuthorStatusData {

        /**
         * Constants run from 0 to 4. Because payStatus defaults to 0, a response without that key
         * reads as PAY_STATUS_NONE.
         */
        public static final int PAY_STATUS_NONE = 0;
        public static final int PAY_STATUS_AUDIT = 1;
        public static final int PAY_STATUS_PASS = 2;
        public static final int PAY_STATUS_UNPASS = 3;
        public static final int PAY_STATUS_REJECT = 4;

        private int seriesNum;
        /**
         * canPut is an int, so callers compare numbers rather than test a boolean.
         */
        private int canPut;
        private int payStatus;
        private ArticleAuthorMissData miss;
        /**
         * May be null when the response has no list, so check it before iterating.
         */
        private ArrayList<ArticleAuthorMoneyData> moneyList;


        public int getSeriesNum() {
            return seriesNum;
        }

        public void setSeriesNum(int seriesNum) {
            this.seriesNum = seriesNum;
        }

        public int getCanPut() {
            return canPut;
        }

        public void setCanPut(int canPut) {
            this.canPut = canPut;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public ArticleAuthorMissData getMiss() {
            return miss;
        }

        public void setMiss(ArticleAuthorMissData miss) {
            this.miss = miss;
        }

        public ArrayList<ArticleAuthorMoneyData> getMoneyList() {
            return moneyList;
        }

        public void setMoneyList(ArrayList<ArticleAuthorMoneyData> moneyList) {
            this.moneyList = moneyList;
        }
    }

    public static class ArticleAuthorMissData {

        private int num;
        /**
         * Kept as the raw string from the response; no date parsing happens here.
         */
        private String firsttime;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getFirsttime() {
            return firsttime;
        }

        public void setFirsttime(String firsttime) {
            this.firsttime = firsttime;
        }

    }

    public static class ArticleAuthorMoneyData {

        /**
         * money is an int; no currency or scale conversion is done here.
         */
        private int money;
        private int status;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
