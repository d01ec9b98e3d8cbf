/*
 * Basketball match analysis parsed through GsonProvider's Gson. The response data keeps three
 * histories as raw strings and three home/away pairs of strings, and nothing here decodes them.
 * The other nested types (match record, odds chart, twelve-result row, future fixture) are plain
 * mutable holders with no-arg construction and setters, so code can fill them field by field from
 * those strings. Only the match record is Parcelable, for passing between components.
 */
package com.pelnetro.jihai.entity.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

/**
 * 篮球比赛分析. 各项记录以字符串下发, 由 BasketballUtils 解析
 */
public class BasketballAnalyzeEntity extends BaseEntity {

    /**
     * Null when the JSON has no data key, so getData() may return null.
     */
    private BasketballAnalyzeData data;

    @Override
    public IEntity parse(String json) {
        // Builds and returns a new instance and leaves the receiver unfilled, so use the returned
        // object, cast back from IEntity.
        return GsonProvider.getGson().fromJson(json, BasketballAnalyzeEntity.class);
    }

    public BasketballAnalyzeData getData() {
        return data;
    }

    /**
     * Six parts of the analysis: three strings holding whole record sets and three HomeAwayItem
     * objects split by side; any part missing from the JSON is null.
     */
    public static class BasketballAnalyzeData {
        private String vs_history;          //对赛历史
        private String home_history;        //主队近期战绩
        private String away_history;        //客队近期战绩
        /**
         * These three reuse HomeAwayItem, so each is a pair of undecoded strings rather than typed
         * chart or fixture objects.
         */
        private HomeAwayItem sclass_chart;  //联赛盘路走势
        private HomeAwayItem odds_history;  //相同历史盘口
        private HomeAwayItem sclass_future_3; //未来三场

        public String getVs_history() {
            return vs_history;
        }

        public String getHome_history() {
            return home_history;
        }

        public String getAway_history() {
            return away_history;
        }

        public HomeAwayItem getSclass_chart() {
            return sclass_chart;
        }

        public HomeAwayItem getOdds_history() {
            return odds_history;
        }

        public HomeAwayItem getSclass_future_3() {
            return sclass_future_3;
        }
    }

    /**
     * 主队、客队各一份记录
     */
    public static class HomeAwayItem {
        /**
         * Raw text for the home side; its format is left to the code that decodes it.
         */
        private String home;
        private String away;

        public String getHome() {
            return home;
        }

        public String getAway() {
            return away;
        }
    }

    /**
     * 对赛或近期的一场比赛
     */
    public static class VsHistoryRecordItem implements Parcelable {
        /**
         * Event time kept as text; nothing here parses it as a date.
         */
        private String eventTime;
        /**
         * Ids are strings, so compare them with equals.
         */
        private String leagueId;
        private String leagueName;
        private String homeId;
        private String homeName;
        private String awayId;
        private String awayName;
        /**
         * Scores are ints starting at 0, so a record built without setting them reads 0-0.
         */
        private int homeScore;
        private int awayScore;
        /**
         * scoreOdds is text and is not derived from the two scores.
         */
        private String scoreOdds;

        /**
         * No-arg constructor for building a record through the setters.
         */
        public VsHistoryRecordItem() {
        }

        /**
         * Rebuilds from a Parcel in writeToParcel's order: seven strings, two ints, then
         * scoreOdds; reading in any other order puts values into the wrong fields.
         */
        protected VsHistoryRecordItem(Parcel in) {
            eventTime = in.readString();
            leagueId = in.readString();
            leagueName = in.readString();
            homeId = in.readString();
            homeName = in.readString();
            awayId = in.readString();
            awayName = in.readString();
            homeScore = in.readInt();
            awayScore = in.readInt();
            scoreOdds = in.readString();
        }

        /**
         * The framework finds this static CREATOR by name to rebuild records and to size typed
         * arrays when unparcelling.
         */
        public static final Creator<VsHistoryRecordItem> CREATOR = new Creator<VsHistoryRecordItem>() {
            @Override
            public VsHistoryRecordItem createFromParcel(Parcel in) {
                return new VsHistoryRecordItem(in);
            }

            @Override
            public VsHistoryRecordItem[] newArray(int size) {
                // Returns an array of nulls of the requested length for the framework to fill.
                return new VsHistoryRecordItem[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is the contract the Parcel constructor reads back; add new fields at
            // the same position in both.
            dest.writeString(eventTime);
            dest.writeString(leagueId);
            dest.writeString(leagueName);
            dest.writeString(homeId);
            dest.writeString(homeName);
            dest.writeString(awayId);
            dest.writeString(awayName);
            // Scores go as ints and are matched by readInt in the constructor.
            dest.writeInt(homeScore);
            dest.writeInt(awayScore);
            dest.writeString(scoreOdds);
        }

        /**
         * Getters return fields as set, and setters accept null without checks.
         */
        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getLeagueId() {
            return leagueId;
        }

        public void setLeagueId(String leagueId) {
            this.leagueId = leagueId;
        }

        public String getLeagueName() {
            return leagueName;
        }

        public void setLeagueName(String leagueName) {
            this.leagueName = leagueName;
        }

        public String getHomeId() {
            return homeId;
        }

        public void setHomeId(String homeId) {
            this.homeId = homeId;
        }

        public String getHomeName() {
            return homeName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public String getAwayId() {
            return awayId;
        }

        public void setAwayId(String awayId) {
            this.awayId = awayId;
        }

        public String getAwayName() {
            return awayName;
        }

        public void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        public int getHomeScore() {
            return homeScore;
        }

        public void setHomeScore(int homeScore) {
            this.homeScore = homeScore;
        }

        public int getAwayScore() {
            return awayScore;
        }

        public void setAwayScore(int awayScore) {
            this.awayScore = awayScore;
        }

        public String getScoreOdds() {
            return scoreOdds;
        }

        public void setScoreOdds(String scoreOdds) {
            this.scoreOdds = scoreOdds;
        }
    }

    /**
     * 联赛盘路走势: 全部、主场、客场及近期结果
     */
    public static class LeagueOddsChartData {
        /**
         * Each part starts null and is set through its setter; all, home and away share the same
         * row type.
         */
        private LeagueOddsChartItem all;
        private LeagueOddsChartItem home;
        private LeagueOddsChartItem away;
        private LeagueOddsChartResultItem result;

        /**
         * Returns the stored row object itself, so edits made through it change this chart.
         */
        public LeagueOddsChartItem getAll() {
            return all;
        }

        public void setAll(LeagueOddsChartItem all) {
            this.all = all;
        }

        public LeagueOddsChartItem getHome() {
            return home;
        }

        public void setHome(LeagueOddsChartItem home) {
            this.home = home;
        }

        public LeagueOddsChartItem getAway() {
            return away;
        }

        public void setAway(LeagueOddsChartItem away) {
            this.away = away;
        }

        public LeagueOddsChartResultItem getResult() {
            return result;
        }

        public void setResult(LeagueOddsChartResultItem result) {
            this.result = result;
        }
    }

    /**
     * 一行盘路统计: 赢盘/走盘/输盘, 大分/走/小分
     */
    public static class LeagueOddsChartItem {
        /**
         * The three handicap counts and the three total-points counts are ints starting at 0.
         */
        private int winOddsCount;
        private int goOddsCount;
        private int failOddsCount;
        /**
         * The ratio is stored as text and is not computed from the counts, so setting the counts
         * leaves it unchanged; counts of 6, 1 and 3, for example, keep whatever ratio string was
         * set.
         */
        private String winOddsRadio;
        private int bigOddsCount;
        private int sizeGoOddsCount;
        private int smallOddsCount;
        /**
         * Like winOddsRadio, this text is set separately from bigOddsCount, sizeGoOddsCount and
         * smallOddsCount.
         */
        private String bigOddsRadio;

        /**
         * The getters and setters below are plain field access with no validation; negative counts
         * are accepted.
         */
        public int getWinOddsCount() {
            return winOddsCount;
        }

        public void setWinOddsCount(int winOddsCount) {
            this.winOddsCount = winOddsCount;
        }

        public int getGoOddsCount() {
            return goOddsCount;
        }

        public void setGoOddsCount(int goOddsCount) {
            this.goOddsCount = goOddsCount;
        }

        public int getFailOddsCount() {
            return failOddsCount;
        }

        public void setFailOddsCount(int failOddsCount) {
            this.failOddsCount = failOddsCount;
        }

        public String getWinOddsRadio() {
            return winOddsRadio;
        }

        public void setWinOddsRadio(String winOddsRadio) {
            this.winOddsRadio = winOddsRadio;
        }

        public int getBigOddsCount() {
            return bigOddsCount;
        }

        public void setBigOddsCount(int bigOddsCount) {
            this.bigOddsCount = bigOddsCount;
        }

        public int getSizeGoOddsCount() {
            return sizeGoOddsCount;
        }

        public void setSizeGoOddsCount(int sizeGoOddsCount) {
            this.sizeGoOddsCount = sizeGoOddsCount;
        }

        public int getSmallOddsCount() {
            return smallOddsCount;
        }

        public void setSmallOddsCount(int smallOddsCount) {
            this.smallOddsCount = smallOddsCount;
        }

        public String getBigOddsRadio() {
            return bigOddsRadio;
        }

        public void setBigOddsRadio(String bigOddsRadio) {
            this.bigOddsRadio = bigOddsRadio;
        }
    }

    /**
     * 近期十二场结果: 前六场胜负, 后六场盘路
     */
    public static class LeagueOddsChartResultItem {
        /**
         * Twelve separate fields rather than an array, so code walking them by index must map each
         * index to its own getter and setter, such as index 7 to getResult7.
         */
        private String result0;
        private String result1;
        private String result2;
        private String result3;
        private String result4;
        private String result5;
        private String result6;
        private String result7;
        private String result8;
        private String result9;
        private String result10;
        /**
         * Slots that are never set stay null.
         */
        private String result11;

        public String getResult0() {
            return result0;
        }

        public void setResult0(String result0) {
            this.result0 = result0;
        }

        public String getResult1() {
            return result1;
        }

        public void setResult1(String result1) {
            this.result1 = result1;
        }

        public String getResult2() {
            return result2;
        }

        public void setResult2(String result2) {
            this.result2 = result2;
        }

        public String getResult3() {
            return result3;
        }

        public void setResult3(String result3) {
            this.result3 = result3;
        }

        public String getResult4() {
            return result4;
        }

        public void setResult4(String result4) {
            this.result4 = result4;
        }

        public String getResult5() {
            return result5;
        }

        public void setResult5(String result5) {
            this.result5 = result5;
        }

        public String getResult6() {
            return result6;
        }

        public void setResult6(String result6) {
            this.result6 = result6;
        }

        public String getResult7() {
            return result7;
        }

        public void setResult7(String result7) {
            this.result7 = result7;
        }

        public String getResult8() {
            return result8;
        }

        public void setResult8(String result8) {
            this.result8 = result8;
        }

        public String getResult9() {
            return result9;
        }

        public void setResult9(String result9) {
            this.result9 = result9;
        }

        public String getResult10() {
            return result10;
        }

        public void setResult10(String result10) {
            this.result10 = result10;
        }

        public String getResult11() {
            return result11;
        }

        public void setResult11(String result11) {
            this.result11 = result11;
        }
    }

    /**
     * 未来赛程中的一场
     */
    public static class LeagueFutureItem {
        /**
         * A future fixture holds only text: time, league, both team names and ids, and the day
         * gap, all null until set.
         */
        private String eventTime;
        private String leagueName;
        private String homeName;
        private String awayName;
        /**
         * intervalDays is text, so arithmetic or sorting needs parsing first; as text "10" sorts
         * before "9".
         */
        private String intervalDays;
        /**
         * Team ids are strings kept apart from the names; compare them with equals.
         */
        private String homeId;
        private String awayId;

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getLeagueName() {
            return leagueName;
        }

        public void setLeagueName(String leagueName) {
            this.leagueName = leagueName;
        }

        public String getHomeName() {
            return homeName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public String getAwayName() {
            return awayName;
        }

        public void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        public String getIntervalDays() {
            return intervalDays;
        }

        public void setIntervalDays(String intervalDays) {
            this.intervalDays = intervalDays;
        }

        public String getHomeId() {
            return homeId;
        }

        public void setHomeId(String homeId) {
            this.homeId = homeId;
        }

        public String getAwayId() {
            return awayId;
        }

        public void setAwayId(String awayId) {
            this.awayId = awayId;
        }
    }
}
