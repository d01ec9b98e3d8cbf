package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

public class PersonalAccountBalanceEntity extends BasePagingEngity<PersonalAccountBalanceEntity.PersonalAccountReadData> {


    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, PersonalAccountBalanceEntity.class);
    }

    public static class PersonalAccountReadData {

        private String balance; // 余额
        private String reward_balance; // 奖励余额
        private String news_balance; // 资讯余额

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getNews_balance() {
            return news_balance;
        }

        public void setNews_balance(String news_balance) {
            this.news_balance = news_balance;
        }

        public String getReward_balance() {
            return reward_balance;
        }

        public void setReward_balance(String reward_balance) {
            this.reward_balance = reward_balance;
        }
    }
}
