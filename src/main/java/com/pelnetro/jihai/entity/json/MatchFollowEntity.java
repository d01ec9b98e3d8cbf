/*
 * Builds the parameters for following or unfollowing a match and parses the reply into a new
 * MatchFollowEntity through the shared Gson.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.HashMap;

/**
 * 关注实体类
 */
public class MatchFollowEntity extends BaseEntity {

    /**1：关注，2：取消关注。 */
    public static final int FOLLOW = 1;
    public static final int UN_FOLLOW = 2;

    public static final String FOLLOW_DEVICE_TYPE = "2";

    @Override
    public IEntity parse(String response) {
        return GsonProvider.getGson().fromJson(response, MatchFollowEntity.class);
    }

    /**
     * type is a String, so pass String.valueOf(FOLLOW) or String.valueOf(UN_FOLLOW), giving "1" or
     * "2". uid is read from the current UserSession at call time.
     */
    public static HashMap<String, String> getParamMap(String match_id, String type) {
        HashMap<String, String> paramMap = createPublicParams();
        paramMap.put("uid", UserSession.getUid());
        paramMap.put("event_id", match_id);
        paramMap.put("type", type);
        return paramMap;
    }
}
