/*
 * Parses the header of the refined-read page: Gson fills a data object that groups a summary of
 * totals with two article references, the most-read one and the top-earning one. Each part is a
 * separate nested object, null when its key is missing, so the header must check each one before
 * use. The two references keep their ids under different keys, which the field names have to
 * match.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

/**
 * 精读头部
 */
public class PersonalRefinedReadHeaderEntity extends BaseEntity {

    private PersonalRefinedReadHeaderData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, PersonalRefinedReadHeaderEntity.class);
    }

    public PersonalRefinedReadHeaderData getData() {
        return data;
    }

    public static class PersonalRefinedReadHeaderData {

        private PersonalRefinedReadSummary summary;
        private PersonalRefinedReadBrowse topBrowse;//阅读量最高的文章
        private PersonalRefinedReadPayNews payNews;//收益最高的文章

        public PersonalRefinedReadSummary getSummary() {
            return summary;
        }

        public PersonalRefinedReadBrowse getTopBrowse() {
            return topBrowse;
        }

        public PersonalRefinedReadPayNews getPayNews() {
            return payNews;
        }
    }

    public static class PersonalRefinedReadSummary {

        /**
         * Totals come as strings, so they show as sent and need parsing before any arithmetic.
         */
        private String total;//总精读数
        private String browse;//总阅读量

        public String getTotal() {
            return total;
        }

        public String getBrowse() {
            return browse;
        }
    }

    public static class PersonalRefinedReadBrowse {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * This type differs from PersonalRefinedReadBrowse only in its id key, news_id instead of id,
     * so the two cannot share one class without breaking the mapping.
     */
    public static class PersonalRefinedReadPayNews {

        private String news_id;
        private String title;

        public String getNews_id() {
            return news_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
