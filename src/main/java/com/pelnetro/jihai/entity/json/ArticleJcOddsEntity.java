/*
 * Paged response entity whose data field is a single ArticleJcOddsData object, typed through the
 * generic argument of BasePagingEngity. parse reads into this concrete class, so Gson can resolve
 * that argument and build ArticleJcOddsData for data. The odds values are kept as strings exactly
 * as received, alongside an int flag and a float.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

public class ArticleJcOddsEntity extends BasePagingEngity<ArticleJcOddsEntity.ArticleJcOddsData> {
    @Override
    public IEntity parse(String json) {
        return GsonProvider.getGson().fromJson(json,ArticleJcOddsEntity.class);
    }
    public static class ArticleJcOddsData{
        private String id;
        /**
         * isRq is an int rather than a boolean, and it reads 0 when the key is absent.
         */
        private int isRq;
        private float lotLose;
        /**
         * The odds are held as strings, so callers must parse them before any arithmetic and
         * handle null for missing keys.
         */
        private String spSpf3;
        private String spSpf1;
        private String spSpf0;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsRq() {
            return isRq;
        }

        public void setIsRq(int isRq) {
            this.isRq = isRq;
        }

        public float getLotLose() {
            return lotLose;
        }

        public void setLotLose(float lotLose) {
            this.lotLose = lotLose;
        }

        public String getSpSpf3() {
            return spSpf3;
        }

        public void setSpSpf3(String spSpf3) {
            this.spSpf3 = spSpf3;
        }

        public String getSpSpf1() {
            return spSpf1;
        }

        public void setSpSpf1(String spSpf1) {
            this.spSpf1 = spSpf1;
        }

        public String getSpSpf0() {
            return spSpf0;
        }

        public void setSpSpf0(String spSpf0) {
            this.spSpf0 = spSpf0;
        }

        public String getSpRsp3() {
            return spRsp3;
        }

        public void setSpRsp3(String spRsp3) {
            this.spRsp3 = spRsp3;
        }

        public String getSpRsp1() {
            return spRsp1;
        }

        public void setSpRsp1(String spRsp1) {
            this.spRsp1 = spRsp1;
        }

        public String getSpRsp0() {
            return spRsp0;
        }

        public void setSpRsp0(String spRsp0) {
            this.spRsp0 = spRsp0;
        }

        /**
         * These fields are declared after the accessors; field order does not affect how Gson
         * fills them.
         */
        private String spRsp3;
        private String spRsp1;
        private String spRsp0;
    }
}
