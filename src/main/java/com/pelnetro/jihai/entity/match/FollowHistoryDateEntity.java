/*
 * Holds a list of (num, match_time) pairs parsed from JSON with the shared Gson instance; both
 * values are kept as strings.
 */
package com.pelnetro.jihai.entity.match;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * desc   : 电竞赛事关注的历史戳
 */

public class FollowHistoryDateEntity extends BaseEntity {
    /**
     * 数据
     */
    private List<FollowHistoryDate> data;

    @Override
    public IEntity parse(String content) {
        // Gson creates a new instance, so the receiver is left unchanged and callers must use the
        // returned object; Gson returns null for null content.
        return GsonProvider.getGson().fromJson(content, FollowHistoryDateEntity.class);
    }

    public List<FollowHistoryDate> getData() {
        return data;
    }

    public void setData(List<FollowHistoryDate> data) {
        this.data = data;
    }


    /**
     * Gson fills these private fields by reflection, so renaming num or match_time changes which
     * JSON key they read.
     */
    public static class FollowHistoryDate {
        private String num;
        private String match_time;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getMatch_time() {
            return match_time;
        }

        public void setMatch_time(String match_time) {
            this.match_time = match_time;
        }
    }
}
