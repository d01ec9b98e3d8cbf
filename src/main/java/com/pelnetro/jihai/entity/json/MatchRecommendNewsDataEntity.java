/*
 * Holds, for one match, how recommended bets are spread over each bet kind. parse has Gson fill a
 * list of MatchRecommendNewsData, each with a title and its MatchRecommendNewsDataItem options.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 比赛推荐资讯的投注类型分布
 */
public class MatchRecommendNewsDataEntity extends BaseEntity {

    private List<MatchRecommendNewsData> data;

    @Override
    public IEntity parse(String json) {
        // Builds and returns a new entity rather than filling this one.
        return GsonProvider.getGson().fromJson(json, MatchRecommendNewsDataEntity.class);
    }

    public List<MatchRecommendNewsData> getData() {
        return data;
    }

    /**
     * 一种投注类型
     */
    public static class MatchRecommendNewsData {
        private String betKind; //投注类型
        private String title;
        /**
         * The options of this bet kind. The list is null when the key is absent.
         */
        private List<MatchRecommendNewsDataItem> items;

        public String getBetKind() {
            return betKind;
        }

        public String getTitle() {
            return title;
        }

        public List<MatchRecommendNewsDataItem> getItems() {
            return items;
        }
    }

    /**
     * 投注选项: k 选项, v 推荐占比(百分数), name 选项名
     */
    public static class MatchRecommendNewsDataItem {
        /**
         * k reads as 0 when the key is missing.
         */
        private int k;
        /**
         * A percentage, not a fraction: 62.5 means 62.5 percent, so divide by 100 to get 0.625.
         */
        private float v;
        private String name;

        public int getK() {
            return k;
        }

        public float getV() {
            return v;
        }

        public String getName() {
            return name;
        }
    }
}
