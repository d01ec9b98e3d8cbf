/*
 * Maps a team-profile response into nested beans for Gson. data carries a text introduction, a
 * block of info strings, a table of honor rows, a list of per-cup summaries and one league
 * summary. Every cup and league summary bottoms out in RankDataItem, a name plus three string
 * lists, so the same reading code handles any of them. Values are taken as parsed, and absent keys
 * leave fields null.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

public class TeamDataEntity extends BaseEntity {
    /**
     * Null when the response has no data key, so check it before reading any nested part.
     */
    private TeamDataData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance from the shared Gson; this object stays as it was.
        return GsonProvider.getGson().fromJson(jsonString, TeamDataEntity.class);
    }

    public TeamDataData getData() {
        return data;
    }

    public void setData(TeamDataData data) {
        this.data = data;
    }

    public static class TeamDataData {
        private TeamDataInfo info;
        private String introduce;
        /**
         * A list of rows, each a list of strings. Nothing enforces equal row lengths, so check
         * each row's size before indexing into it.
         */
        private ArrayList<ArrayList<String>> honor;
        /**
         * One entry per cup, in the order of the JSON array; null, not empty, when the key is
         * missing.
         */
        private ArrayList<SummaryCup> summary_cup;
        /**
         * A single object rather than a list, unlike summary_cup.
         */
        private SummaryLeague summary_league;

        public TeamDataInfo getInfo() {
            return info;
        }

        public void setInfo(TeamDataInfo info) {
            this.info = info;
        }

        public ArrayList<ArrayList<String>> getHonor() {
            return honor;
        }

        public void setHonor(ArrayList<ArrayList<String>> honor) {
            this.honor = honor;
        }

        public ArrayList<SummaryCup> getSummary_cup() {
            return summary_cup;
        }

        public void setSummary_cup(ArrayList<SummaryCup> summary_cup) {
            this.summary_cup = summary_cup;
        }

        public SummaryLeague getSummary_league() {
            return summary_league;
        }

        public void setSummary_league(SummaryLeague summary_league) {
            this.summary_league = summary_league;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }

    /**
     * Every field is a String, capacity and found_date included, so they must be parsed before any
     * numeric or date use; missing keys give null.
     */
    public static class TeamDataInfo {
        private String sclass_id;
        private String found_date;
        private String area;
        private String gymnasium;
        private String capacity;
        private String address;
        private String website;

        public String getSclass_id() {
            return sclass_id;
        }

        public void setSclass_id(String sclass_id) {
            this.sclass_id = sclass_id;
        }

        public String getFound_date() {
            return found_date;
        }

        public void setFound_date(String found_date) {
            this.found_date = found_date;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getGymnasium() {
            return gymnasium;
        }

        public void setGymnasium(String gymnasium) {
            this.gymnasium = gymnasium;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }
    }

    /**
     * Pairs a name with two grouped items, each of which holds a half-suffixed RankDataItem and an
     * unsuffixed one.
     */
    public static class SummaryCup {
        private String name;
        private CupLetBall gg;
        private CupDaxiao bs;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public CupLetBall getGg() {
            return gg;
        }

        public void setGg(CupLetBall gg) {
            this.gg = gg;
        }

        public CupDaxiao getBs() {
            return bs;
        }

        public void setBs(CupDaxiao bs) {
            this.bs = bs;
        }
    }

    /**
     * Same two-slot layout as CupLetBall, with bs_half beside bs; either slot may be null on its
     * own.
     */
    public static class CupDaxiao {
        private RankDataItem bs_half;

        private RankDataItem bs;

        public RankDataItem getBs() {
            return bs;
        }

        public void setBs(RankDataItem bs) {
            this.bs = bs;
        }

        public RankDataItem getBs_half() {
            return bs_half;
        }

        public void setBs_half(RankDataItem bs_half) {
            this.bs_half = bs_half;
        }
    }

    /**
     * 让球数据，半场与全场
     */
    public static class CupLetBall {
        private RankDataItem gg_half;
        private RankDataItem gg;

        public RankDataItem getGg() {
            return gg;
        }

        public void setGg(RankDataItem gg) {
            this.gg = gg;
        }

        public RankDataItem getGg_half() {
            return gg_half;
        }

        public void setGg_half(RankDataItem gg_half) {
            this.gg_half = gg_half;
        }
    }

    /**
     * Six RankDataItem slots in three pairs, each unsuffixed name beside its _half partner; any
     * slot can be null independently of the others.
     */
    public static class SummaryLeague {
        private RankDataItem s;
        private RankDataItem s_half;
        private RankDataItem gg;
        private RankDataItem gg_half;
        private RankDataItem bs;
        private RankDataItem bs_half;

        public RankDataItem getS() {
            return s;
        }

        public void setS(RankDataItem s) {
            this.s = s;
        }

        public RankDataItem getS_half() {
            return s_half;
        }

        public void setS_half(RankDataItem s_half) {
            this.s_half = s_half;
        }

        public RankDataItem getGg() {
            return gg;
        }

        public void setGg(RankDataItem gg) {
            this.gg = gg;
        }

        public RankDataItem getGg_half() {
            return gg_half;
        }

        public void setGg_half(RankDataItem gg_half) {
            this.gg_half = gg_half;
        }

        public RankDataItem getBs() {
            return bs;
        }

        public void setBs(RankDataItem bs) {
            this.bs = bs;
        }

        public RankDataItem getBs_half() {
            return bs_half;
        }

        public void setBs_half(RankDataItem bs_half) {
            this.bs_half = bs_half;
        }
    }

    /**
     * sum, home and away are three separate string lists, and nothing ties their lengths together,
     * so read each index against that list's own size.
     */
    public static class RankDataItem {
        private String name;
        private ArrayList<String> sum;
        private ArrayList<String> home;
        private ArrayList<String> away;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<String> getSum() {
            return sum;
        }

        public void setSum(ArrayList<String> sum) {
            this.sum = sum;
        }

        public ArrayList<String> getHome() {
            return home;
        }

        public void setHome(ArrayList<String> home) {
            this.home = home;
        }

        public ArrayList<String> getAway() {
            return away;
        }

        public void setAway(ArrayList<String> away) {
            this.away = away;
        }

        @Override
        public String toString() {
            // Debug text in which null fields print as null and the lists print through their own
            // toString. For example, name X, sum [1, 2], home null and away empty give
            // RankDataItem{name='X', sum=[1, 2], home=null, away=[]}.
            return "RankDataItem{" +
                    "name='" + name + '\'' +
                    ", sum=" + sum +
                    ", home=" + home +
                    ", away=" + away +
                    '}';
        }
    }
}
