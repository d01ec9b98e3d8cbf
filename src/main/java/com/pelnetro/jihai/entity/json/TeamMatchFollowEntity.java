/*
 * Builds the request parameters for following a team and reads back the reply. A caller gets the
 * map from getParams and sends it. The reply text goes to parse, where the shared Gson instance
 * fills a new object whose data holds the follow and unfollow counts as strings.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DeviceUtils;

import java.util.HashMap;

/**
 * 内容：球队关注实体类
 */

public class TeamMatchFollowEntity extends BaseEntity {

    /**
     * Sent as the "type" value on every follow request built by getParams.
     */
    private static final String FOLLOW_DEVICE_TYPE = "2";
    private TeamMatchFollowData data;

    @Override
    public IEntity parse(String jsonText) {
        return GsonProvider.getGson().fromJson(jsonText, TeamMatchFollowEntity.class);
    }

    public TeamMatchFollowData getData() {
        return data;
    }

    public void setData(TeamMatchFollowData data) {
        this.data = data;
    }

    public static class TeamMatchFollowData {
        private String follow_num;      //关注的数量
        private String unfollow_num;    //取消关注的数量

        public String getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(String follow_num) {
            this.follow_num = follow_num;
        }

        public String getUnfollow_num() {
            return unfollow_num;
        }

        public void setUnfollow_num(String unfollow_num) {
            this.unfollow_num = unfollow_num;
        }
    }

    /**
     * Puts team_id, uid, type and device on top of the shared parameters, so any entry already
     * stored under one of those keys is replaced.
     */
    public static HashMap<String, String> getParams(String teamId, String followDeviceId) {
        final HashMap<String, String> params = createPublicParams();
        params.put("team_id", teamId);
        params.put("uid", followDeviceId);
        params.put("type", FOLLOW_DEVICE_TYPE);
        params.put("device", DeviceUtils.getDeviceId());
        return params;
    }
}
