/*
 * Requests followed match ids by device instead of by user. getParamMap sends the device id
 * together with the type value "2" taken from MatchFollowEntity. parse returns a new entity whose
 * data wraps a plain list of id strings.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 按设备获取关注赛事的id列表
 */
public class MatchFollowListEntity extends BaseEntity {

    /**
     * Package-private, like match_id, so classes in this package can read it without the getter.
     * Null when the reply carries no data.
     */
    MatchFollowList data;

    public MatchFollowList getData() {
        return data;
    }

    public void setData(MatchFollowList data) {
        this.data = data;
    }

    @Override
    public IEntity parse(String response) {
        return GsonProvider.getGson().fromJson(response, MatchFollowListEntity.class);
    }

    public static HashMap<String, String> getParamMap() {
        HashMap<String, String> paramMap = createPublicParams();
        paramMap.put("type", MatchFollowEntity.FOLLOW_DEVICE_TYPE);
        paramMap.put("device", DeviceUtils.getDeviceId());
        return paramMap;
    }

    public class MatchFollowList {

        List<String> match_id;

        public List<String> getMatch_id() {
            return match_id;
        }

        public void setMatch_id(List<String> match_id) {
            this.match_id = match_id;
        }
    }
}
