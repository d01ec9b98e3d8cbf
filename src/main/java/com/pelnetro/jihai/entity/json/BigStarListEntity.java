/*
 * Parses a paged list of BigStarItem rows. The payload type BigStarList pairs PagingData metadata
 * with the items, and parse returns a new entity from the shared Gson.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * @desc 大神列表
 */
public class BigStarListEntity extends BasePagingEngity<BigStarListEntity.BigStarList> {
    @Override
    public IEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, BigStarListEntity.class);
    }

    public static class BigStarList {
        /**
         * Null when the JSON has no _meta object, and items is likewise null when its key is
         * absent.
         */
        private PagingData _meta;
        private List<BigStarItem> items;

        public List<BigStarItem> getItems() {
            return items;
        }

        public void setItems(List<BigStarItem> items) {
            this.items = items;
        }

        public PagingData get_meta() {
            return _meta;
        }

        public void set_meta(PagingData data) {
            this._meta = data;
        }
    }
}
