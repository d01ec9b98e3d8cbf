/*
 * Fetches the ids of matches the current user follows. getParamMap adds the session uid to the
 * common parameters, and parse turns the reply into a new entity. Its data lists MatchFollowId
 * objects, each holding an event_id.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 关注赛事id列表
 */
public class MatchFollowIdsEntity extends BaseEntity {

    /**
     * Null when the reply has no data key. Each element's event_id is bound by its snake_case
     * field name.
     */
    private List<MatchFollowId> data;

    @Override
    public IEntity parse(String response) {
        return GsonProvider.getGson().fromJson(response, MatchFollowIdsEntity.class);
    }

    public List<MatchFollowId> getData() {
        return data;
    }

    public void setData(List<MatchFollowId> data) {
        this.data = data;
    }

    public static HashMap<String, String> getParamMap() {
        HashMap<String, String> paramMap = createPublicParams();
        paramMap.put("uid", UserSession.getUid());
        return paramMap;
    }

    /**
     * 赛事关注id
     */
    public static class MatchFollowId {

        /**赛事标识*/
        private String event_id;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }
    }
}
