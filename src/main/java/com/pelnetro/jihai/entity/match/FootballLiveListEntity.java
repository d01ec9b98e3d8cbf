/*
 * Splits a "!"-separated payload into live match records and parses each one into a
 * FootballLiveEntity kept in matchLiveList.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 足球实时列表实体，各场比赛以 ! 分隔
 *
 */

public class FootballLiveListEntity extends BaseMatchEntity {
    private List<FootballLiveEntity> matchLiveList;

    @Override
    public IEntity parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            String[] matchList = data.split("!");
            int length = matchList.length;
            // The list is reused and cleared first, so each parse replaces the previous set; empty
            // data leaves the old list untouched.
            if (matchLiveList == null) {
                matchLiveList = new ArrayList<FootballLiveEntity>();
            } else {
                matchLiveList.clear();
            }
            // An empty piece, as between "!!", still adds an entity whose fields stay unset.
            for (int i = 0; i < length; i++) {
                FootballLiveEntity entity = new FootballLiveEntity();
                entity.parse(matchList[i]);
                matchLiveList.add(entity);
            }
        }
        return this;
    }

    public List<FootballLiveEntity> getMatchLiveList() {
        return matchLiveList;
    }
}
