/*
 * Splits a "!"-separated payload into one BasketballLiveEntity per record, and each entity parses
 * its own caret-separated text.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球实时比分列表实体
 */

public class BasketballLiveListEntity extends BaseMatchEntity {

    private List<BasketballLiveEntity> matchLiveList; // 实时比分列表

    @Override
    public IEntity parse(String string) {
        if (!TextUtils.isEmpty(string)) {
            String[] items = string.split("!");
            // This list is cleared on every non-empty parse, so it holds only the latest batch.
            // Empty input leaves the previous list, or null, in place.
            if (matchLiveList == null) {
                matchLiveList = new ArrayList<BasketballLiveEntity>();
            } else {
                matchLiveList.clear();
            }
            for (int index = 0; index < items.length; index++) {
                BasketballLiveEntity matchLive = new BasketballLiveEntity();
                matchLiveList.add((BasketballLiveEntity) matchLive.parse(items[index]));
            }
        }
        return this;
    }

    public List<BasketballLiveEntity> getMatchLiveList() {
        return matchLiveList;
    }
}
