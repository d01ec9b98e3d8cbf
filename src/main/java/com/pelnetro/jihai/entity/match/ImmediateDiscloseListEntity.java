/*
 * Splits a "!"-separated payload into per-match records, parses each into an
 * ImmediateDiscloseEntity and keeps them in matchDiscloseList in payload order.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 及时放单接口返回实体类
 *
 */

public class ImmediateDiscloseListEntity extends BaseMatchEntity {
    private List<ImmediateDiscloseEntity> matchDiscloseList;

    @Override
    public IEntity parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            String[] discloseLists = data.split("!");
            // Reused and cleared on each non-empty parse, so the list holds only the latest
            // payload. Empty data keeps the previous list, which is null before any non-empty
            // parse.
            if (matchDiscloseList == null) {
                matchDiscloseList = new ArrayList<ImmediateDiscloseEntity>();
            } else {
                matchDiscloseList.clear();
            }
            for (int i = 0; i < discloseLists.length; i++) {
                ImmediateDiscloseEntity discloseEntity = new ImmediateDiscloseEntity();
                discloseEntity.parse(discloseLists[i]);
                matchDiscloseList.add(discloseEntity);
            }
        }
        return this;
    }

    public List<ImmediateDiscloseEntity> getMatchDiscloseList() {
        return matchDiscloseList;
    }

}
