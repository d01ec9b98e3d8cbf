/*
 * Decodes a page of a team's match schedule and adds millisecond timestamps to each match. parse
 * lets the shared Gson instance build the entity, then walks the list from getData. It turns
 * match_time, and match_time2 when present, into long values through DateUtil.parseMillis, stored
 * in matchStartTime and matchActualStartTime. Each item also acts as a Comparator that orders
 * matches by matchStartTime, so a parsed list can be sorted by start time.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 内容：球队赛程列表实体
 */

public class TeamScheduleListEntity extends BasePagingEngity<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> {
    @Override
    public IEntity parse(String jsonText) {
        // Gson returns null for null or empty text, and the null check below passes that straight
        // through as the result.
        TeamScheduleListEntity teamEntity =  GsonProvider.getGson().fromJson(jsonText, TeamScheduleListEntity.class);
        if (teamEntity != null) {
            ArrayList<TeamScheduleListItem> teamLists = teamEntity.getData();
            // An absent or empty list skips the loop and leaves the entity exactly as Gson built
            // it.
            if (teamLists != null && teamLists.size() > 0) {
                for (TeamScheduleListItem item : teamLists) {
                    // Items without match_time keep both timestamps at the long default of 0. The
                    // comparator then sorts them ahead of any match whose parsed time is greater
                    // than 0.
                    if (!TextUtils.isEmpty(item.getMatch_time())) {
                        // The pattern passed here must match the server's text, and the same
                        // pattern is used for match_time2 below.
                        item.matchStartTime = DateUtil.parseMillis(item.getMatch_time(),
                                "yyyy-MM-dd HH:mm:ss");
                        if (!TextUtils.isEmpty(item.getMatch_time2())) {
                            item.matchActualStartTime = DateUtil.parseMillis(item.getMatch_time2(),
                                    "yyyy-MM-dd HH:mm:ss");
                        } else {
                            // When there is no actual start time, the scheduled start is copied,
                            // so code reading matchActualStartTime gets the scheduled value
                            // instead of 0 and need not check match_time2 itself.
                            item.matchActualStartTime = item.matchStartTime;
                        }
                    }
                }
            }
        }
        // The same object Gson produced, now carrying the timestamps, or null if decoding gave
        // null.
        return teamEntity;
    }

    /**
     * The fields hold server text, and the two public longs are filled only inside parse. The
     * setters do not update them, so changing match_time by hand leaves the old timestamps in
     * place.
     */
    public static class TeamScheduleListItem implements Comparator<TeamScheduleListItem> {
        private String schedule_id;     //赛程id
        private String sclass_id;       //联赛id
        private String sclass_name;     //联赛名
        private String round;           //轮次
        private String grouping;        //组别
        private String home_team_id;    //主队id
        private String home_team_name;  //主队名称
        private String home_team_icon;  //主队球队图片地址
        private String guest_team_id;   //客队id
        private String guest_team_name; //客队名称
        private String guest_team_icon; //客队球队图片地址
        private String match_time;      //比赛开始时间
        private String match_time2;     //比赛实际开始时间
        private String match_state;     //赛事状态
        private String home_score;      //主队比分
        private String guest_score;     //客队比分
        private String sub_sclass_name; //子联赛名称
        private String is_sub;          //此联赛是否有子联赛

        /**
         * Set by parse from match_time. It is 0 when match_time was empty or the item never went
         * through parse.
         */
        public long matchStartTime;
        /**
         * Equals matchStartTime when match_time2 is empty; otherwise it is parsed from
         * match_time2. It is 0 under the same conditions as matchStartTime.
         */
        public long matchActualStartTime;

        public String getSchedule_id() {
            return schedule_id;
        }

        public void setSchedule_id(String schedule_id) {
            this.schedule_id = schedule_id;
        }

        public String getSclass_id() {
            return sclass_id;
        }

        public void setSclass_id(String sclass_id) {
            this.sclass_id = sclass_id;
        }

        public String getSclass_name() {
            return sclass_name;
        }

        public void setSclass_name(String sclass_name) {
            this.sclass_name = sclass_name;
        }

        public String getRound() {
            return round;
        }

        public void setRound(String round) {
            this.round = round;
        }

        public String getGrouping() {
            return grouping;
        }

        public void setGrouping(String grouping) {
            this.grouping = grouping;
        }

        public String getHome_team_id() {
            return home_team_id;
        }

        public void setHome_team_id(String home_team_id) {
            this.home_team_id = home_team_id;
        }

        public String getHome_team_name() {
            return home_team_name;
        }

        public void setHome_team_name(String home_team_name) {
            this.home_team_name = home_team_name;
        }

        public String getHome_team_icon() {
            return home_team_icon;
        }

        public void setHome_team_icon(String home_team_icon) {
            this.home_team_icon = home_team_icon;
        }

        public String getGuest_team_id() {
            return guest_team_id;
        }

        public void setGuest_team_id(String guest_team_id) {
            this.guest_team_id = guest_team_id;
        }

        public String getGuest_team_name() {
            return guest_team_name;
        }

        public void setGuest_team_name(String guest_team_name) {
            this.guest_team_name = guest_team_name;
        }

        public String getGuest_team_icon() {
            return guest_team_icon;
        }

        public void setGuest_team_icon(String guest_team_icon) {
            this.guest_team_icon = guest_team_icon;
        }

        public String getMatch_time() {
            return match_time;
        }

        public void setMatch_time(String match_time) {
            this.match_time = match_time;
        }

        public String getMatch_state() {
            return match_state;
        }

        public void setMatch_state(String match_state) {
            this.match_state = match_state;
        }

        public String getHome_score() {
            return home_score;
        }

        public void setHome_score(String home_score) {
            this.home_score = home_score;
        }

        public String getGuest_score() {
            return guest_score;
        }

        public void setGuest_score(String guest_score) {
            this.guest_score = guest_score;
        }

        public String getSub_sclass_name() {
            return sub_sclass_name;
        }

        public void setSub_sclass_name(String sub_sclass_name) {
            this.sub_sclass_name = sub_sclass_name;
        }

        public String getIs_sub() {
            return is_sub;
        }

        public void setIs_sub(String is_sub) {
            this.is_sub = is_sub;
        }

        public String getMatch_time2() {
            return match_time2;
        }

        public void setMatch_time2(String match_time2) {
            this.match_time2 = match_time2;
        }

        /**
         * Orders items by matchStartTime ascending and ignores the receiver, so any item can serve
         * as the comparator. It compares explicitly rather than subtracting, so a long difference
         * never overflows an int. For 1000 against 2000 it returns -1, and equal times return 0,
         * which leaves their order to the sort; matchActualStartTime plays no part.
         */
        @Override
        public int compare(TeamScheduleListItem lValue, TeamScheduleListItem rValue) {
            if (lValue.matchStartTime > rValue.matchStartTime) {
                return 1;
            } else if (lValue.matchStartTime < rValue.matchStartTime) {
                return -1;
            }
            return 0;
        }
    }
}
