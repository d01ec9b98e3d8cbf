/*
 * Parses a self-media account statement: one Gson call fills a page of income and withdrawal rows,
 * the paging counters and a balance object. Amounts arrive as strings counted in fen, so display
 * code must convert them: for example "1250" is 12.50 yuan.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 自媒体账户明细
 */
public class PersonalAccountEntity extends BaseEntity {

    private PersonalAccountData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, PersonalAccountEntity.class);
    }

    public PersonalAccountData getData() {
        return data;
    }

    public static class PersonalAccountData {

        private ArrayList<PersonalAccountItem> record;
        private int currentPage;
        private int pageCount;
        /**
         * balance is a nested object, not a plain string, so the value is read through
         * getBalance().getBalance(), and the outer object is null when its key is absent.
         */
        private AccountBalanceItem balance;//账户余额

        public ArrayList<PersonalAccountItem> getRecord() {
            return record;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public AccountBalanceItem getBalance() {
            return balance;
        }
    }

    public static class PersonalAccountItem {

        /**
         * Any type other than 1 counts as a withdrawal, including 0 when the key is missing.
         */
        private int type;//1 收入 其它 提取
        private String money;//金额（分）
        private String pay_time;

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getPay_time() {
            return pay_time;
        }
    }

    public static class AccountBalanceItem {

        private String balance;//余额（分）

        public String getBalance() {
            return balance;
        }
    }
}
