/*
 * Odds offered for a recommendation article, parsed into a new instance through GsonProvider's
 * Gson. data holds two company lists, and each item gives the company name, its line and the two
 * labels shown for the sides. Only the RQSF line is numeric; the DXQ line stays text.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 推荐文章可选的赔率：各公司的让球胜负（RQSF）与大小球（DXQ）
 */
public class ArticleRecommendOddsEntity extends BaseEntity {
    private ArticleRecommendOddsData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, ArticleRecommendOddsEntity.class);
    }

    public ArticleRecommendOddsData getData() {
        return data;
    }

    public static class ArticleRecommendOddsData {
        private List<ArticleRecommendOddsCompanyRqsfItem> RQSF;
        private List<ArticleRecommendOddsCompanyDxqItem> DXQ;

        /**
         * Null when the RQSF key is absent; the list is returned as parsed, not copied.
         */
        public List<ArticleRecommendOddsCompanyRqsfItem> getRQSF() {
            return RQSF;
        }

        public List<ArticleRecommendOddsCompanyDxqItem> getDXQ() {
            return DXQ;
        }
    }

    /**
     * 一家公司的让球胜负：盘口 odds，主队 home、客队 away 的显示文字
     */
    public static class ArticleRecommendOddsCompanyRqsfItem {
        private String name;
        /**
         * A float, so an absent key reads as 0 and the line cannot hold text.
         */
        private float odds;
        private String home;
        private String away;

        public String getName() {
            return name;
        }

        public float getOdds() {
            return odds;
        }

        public String getHome() {
            return home;
        }

        public String getAway() {
            return away;
        }
    }

    /**
     * 一家公司的大小球：盘口 goal，大球 big、小球 small 的显示文字
     */
    public static class ArticleRecommendOddsCompanyDxqItem {
        private String name;
        /**
         * Kept as text with no numeric parsing, so it is passed on exactly as received.
         */
        private String goal;
        private String big;
        private String small;

        public String getName() {
            return name;
        }

        public String getGoal() {
            return goal;
        }

        public String getBig() {
            return big;
        }

        public String getSmall() {
            return small;
        }
    }
}
