/*
 * Splits a "!"-separated string into live match records, parsing each segment with
 * ESportLiveEntity, and exposes them as a list.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电竞单场赛事数据直播列表entity
 */
public class ESportLiveListEntity extends BaseMatchEntity {

    private List<ESportLiveEntity> matchLiveList;

    @Override
    public IEntity parse(String content) {
        if (!TextUtils.isEmpty(content)) {
            String[] matchLiveArray = content.split("!");
            // The list is reused and emptied on each non-empty parse; for null or empty content it
            // keeps its old contents, or stays null before any parse.
            if (matchLiveList == null) {
                matchLiveList = new ArrayList<ESportLiveEntity>();
            } else {
                matchLiveList.clear();
            }
            for (int i = 0; i < matchLiveArray.length; i++) {
                ESportLiveEntity entity = new ESportLiveEntity();
                entity.parse(matchLiveArray[i]);
                // Each segment is added even if blank, so the list size equals the number of
                // segments split.
                matchLiveList.add(entity);
            }
        }
        return this;
    }

    public List<ESportLiveEntity> getMatchLiveList() {
        return matchLiveList;
    }
}
