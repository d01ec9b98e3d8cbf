/*
 * Wraps a basketball text-live response: the data object pairs a list of BasketballTextLiveItem
 * entries with an info block typed as BasketballDetailEntity.BasketballDetailData, and parse
 * returns a new entity from the shared Gson.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * @desc 赛况实体
 */
public class BasketballTextLiveDetailEntity extends BaseEntity {
    private BasketballTextLiveDetailData data;

    @Override
    public IEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, BasketballTextLiveDetailEntity.class);
    }

    public BasketballTextLiveDetailData getData() {
        return data;
    }

    public void setData(BasketballTextLiveDetailData data) {
        this.data = data;
    }

    public static class BasketballTextLiveDetailData {
        private List<BasketballTextLiveItem> list;
        /**
         * Reuses the detail data type from BasketballDetailEntity, so any field change there also
         * changes how this block is parsed.
         */
        private BasketballDetailEntity.BasketballDetailData info;

        public List<BasketballTextLiveItem> getList() {
            return list;
        }

        public void setList(List<BasketballTextLiveItem> list) {
            this.list = list;
        }

        public BasketballDetailEntity.BasketballDetailData getInfo() {
            return info;
        }

        public void setInfo(BasketballDetailEntity.BasketballDetailData info) {
            this.info = info;
        }
    }

}
