/*
 * Requests and holds the list of followed teams. getParamMap builds the request parameters for a
 * page, and parse lets Gson fill the data list with FollowTeamItem rows. Only a row's fan count
 * and follow flag can be changed after parsing.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 内容：关注的球队列表实体类
 */
public class FollowTeamListEntity extends BaseEntity {

    private List<FollowTeamItem> data;

    @Override
    public IEntity parse(String jsonText) {
        // Returns a new entity built from jsonText, so this one is not filled in.
        return GsonProvider.getGson().fromJson(jsonText, FollowTeamListEntity.class);
    }

    /**
     * Unlike the static getParams in FansSupportListEntity, this is an instance method and needs
     * an object. Joining "" and page gives the same text as String.valueOf, so page 2 becomes "2".
     */
    public HashMap<String, String> getParamMap(int page) {
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("page", "" + page);
        return paramMap;
    }

    public List<FollowTeamItem> getData() {
        return data;
    }

    public static class FollowTeamItem {
        private String team_id;     //球队id
        private String team_name;   //球队名称
        private String team_icon;   //球队图标
        private int fans_num;       //粉丝数
        private String is_fans;     //是否已关注：1是

        public String getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getTeam_icon() {
            return team_icon;
        }

        public int getFans_num() {
            return fans_num;
        }

        /**
         * fans_num and is_fans are the only fields with setters, so these two alone can change
         * after parsing.
         */
        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public String getIs_fans() {
            return is_fans;
        }

        public void setIs_fans(String is_fans) {
            this.is_fans = is_fans;
        }
    }
}
