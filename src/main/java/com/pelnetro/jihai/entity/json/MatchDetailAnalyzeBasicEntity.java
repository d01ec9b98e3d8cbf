/*
 * Turns a match-analysis server response into typed objects for a match detail view. parse lets
 * Gson build the whole tree, then takes each section that arrives as a packed string and hands it
 * to the matching static parseData, which splits records on "!" and fields on "^" and stores the
 * typed result in a public field next to the raw string. Those derived fields are filled by parse,
 * not by Gson, and each stays null when its raw string is empty or its section is absent.
 * getParams builds the request parameters for one match. The odds, injury, contrast and
 * recent-twenty sections are returned exactly as Gson built them.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.activity.match.MatchDetailActivity.MatchResult;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.match.BaseMatchEntity;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能简述: 比赛详情数据分析
 */
public class MatchDetailAnalyzeBasicEntity extends BaseEntity {

    /**
     * Root of the analysis payload, set by Gson inside parse; a response without it leaves every
     * section unreachable.
     */
    private MatchDetailAnalyze data;

    public MatchDetailAnalyze getData() {
        return data;
    }

    public void setData(MatchDetailAnalyze data) {
        this.data = data;
    }

    /**
     * Deserializes into a new instance rather than filling this one, so callers must use the
     * returned object; the receiver is left untouched. Sections are decoded one after another and
     * independently, so an absent or empty section never stops the later ones from being decoded.
     */
    @Override
    public IEntity parse(String responseBody) {

        // Gson maps the whole body, nested classes included; at this point every packed section is
        // still a raw string and every derived field is still unset.
        MatchDetailAnalyzeBasicEntity matchDetailAnalyzeBasicEntity = GsonProvider.getGson().fromJson(responseBody,
                                                                                                      MatchDetailAnalyzeBasicEntity.class);

        // Gson yields null for a null or empty body, and that null is returned as is, so callers
        // must handle a null result.
        if (matchDetailAnalyzeBasicEntity == null) {
            return matchDetailAnalyzeBasicEntity;
        }

        MatchDetailAnalyze matchDetailAnalyze = matchDetailAnalyzeBasicEntity.getData();

        // A response with no data object is returned with nothing decoded.
        if (matchDetailAnalyze == null) {
            return matchDetailAnalyzeBasicEntity;
        }

        // 主客队历史交锋
        String vs_history = matchDetailAnalyze.getVs_history();

        // Head-to-head records use a different column layout from the team histories, so they go
        // through the subclass parser; the list is still typed with the base row class.
        if (!TextUtils.isEmpty(vs_history)) {
            matchDetailAnalyze.vsHistoryList = MatchDetailAnalyze.MatchVsHistoryZhanJi.parseData(vs_history);
        }

        // 主队历史战绩
        String home_history = matchDetailAnalyze.getHome_history();

        // Home and away histories share one layout and one parser; only the source string differs.
        if (!TextUtils.isEmpty(home_history)) {
            matchDetailAnalyze.homeHistoryList = MatchDetailAnalyze.MatchHistoryZhanJi.parseData(
                    home_history);
        }

        // 客队历史战绩
        String away_history = matchDetailAnalyze.getAway_history();

        if (!TextUtils.isEmpty(away_history)) {
            matchDetailAnalyze.awayHistoryList = MatchDetailAnalyze.MatchHistoryZhanJi.parseData(
                    away_history);
        }

        // 同水及历史欧赔走势
        MatchDetailAnalyze.SameOddsHistoryData sameOddsHistoryData = matchDetailAnalyze.getOdds_history();

        // The same-odds block is an object holding one packed string per side; each side is
        // decoded on its own and an empty side leaves its list null.
        if (sameOddsHistoryData != null) {
            String homeSameOdds = sameOddsHistoryData.home;

            if (!TextUtils.isEmpty(homeSameOdds)) {
                sameOddsHistoryData.homeOddsHistoryList = MatchDetailAnalyze.SameOddsHistoryData.SameOddsHistory
                        .parseData(homeSameOdds);
            }

            String awaySameOdds = sameOddsHistoryData.away;

            if (!TextUtils.isEmpty(awaySameOdds)) {
                sameOddsHistoryData.awayOddsHistoryList = MatchDetailAnalyze.SameOddsHistoryData.SameOddsHistory
                        .parseData(awaySameOdds);
            }
        }

        // 联赛积分排名
        MatchDetailAnalyze.LeagueIntegralRank leagueIntegralRank = matchDetailAnalyze.getSclass_rank();

        // Standing decoding can return null even for a non-empty string, for example with fewer
        // than four segments or an empty first field, so a non-empty raw string does not promise a
        // non-null list.
        if (leagueIntegralRank != null) {
            String homeIntegralRank = leagueIntegralRank.home;

            if (!TextUtils.isEmpty(homeIntegralRank)) {
                leagueIntegralRank.homeIntegralRank = MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem
                        .parseData(homeIntegralRank);
            }

            String awayIntegralRank = leagueIntegralRank.away;

            if (!TextUtils.isEmpty(awayIntegralRank)) {
                leagueIntegralRank.awayIntegralRank = MatchDetailAnalyze.LeagueIntegralRank.LeagueIntegralRankItem
                        .parseData(awayIntegralRank);
            }
        }

        // 联赛盘路走势
        MatchDetailAnalyze.LeaguePanluTrend leaguePanluTrend = matchDetailAnalyze.getSclass_chart();

        // Trend strings must hold exactly four "!" segments; any other count leaves that side's
        // group null.
        if (leaguePanluTrend != null) {
            String homePanluTrend = leaguePanluTrend.home;

            if (!TextUtils.isEmpty(homePanluTrend)) {
                leaguePanluTrend.homePanluTrend = MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup.parseData(
                        homePanluTrend);
            }

            String awayPanluTrend = leaguePanluTrend.away;

            if (!TextUtils.isEmpty(awayPanluTrend)) {
                leaguePanluTrend.awayPanluTrend = MatchDetailAnalyze.LeaguePanluTrend.LeaguePanluTrendGroup.parseData(
                        awayPanluTrend);
            }
        }

        // 未来3轮赛事
        MatchDetailAnalyze.FutureMatch futureMatch = matchDetailAnalyze.getSclass_future_3();

        // A side whose records all split to no fields gets an empty list rather than null, so
        // readers should check both.
        if (futureMatch != null) {
            String homeFutureMatch = futureMatch.home;

            if (!TextUtils.isEmpty(homeFutureMatch)) {
                futureMatch.homeMatchItem = MatchDetailAnalyze.FutureMatch.FutureMatchItem.parseData(
                        homeFutureMatch);
            }

            String awayFutureMatch = futureMatch.away;

            if (!TextUtils.isEmpty(awayFutureMatch)) {
                futureMatch.awayMatchItem = MatchDetailAnalyze.FutureMatch.FutureMatchItem.parseData(
                        awayFutureMatch);
            }
        }

        // 杯赛排名
        String cup_rank = matchDetailAnalyze.getCup_rank();

        // The parsed list lands in a public field that also has a setter, so a later
        // setCupRankList call replaces it.
        if (!TextUtils.isEmpty(cup_rank)) {
            matchDetailAnalyze.cupRankList = MatchDetailAnalyze.CupRank.parseData(cup_rank);
        }

        // 对阵盘
        String feature = matchDetailAnalyze.getFeature();

        // Feature decoding reads its fourth segment with Integer.parseInt, so a non-numeric value
        // there throws NumberFormatException out of parse and no entity is returned.
        if (!TextUtils.isEmpty(feature)) {
            matchDetailAnalyze.featureObj = MatchDetailAnalyze.Feature.parseData(feature);
        }

        // The Gson-built instance is returned with the derived fields attached; history20,
        // contrast, odds and injury are exactly as deserialized.
        return matchDetailAnalyzeBasicEntity;
    }

    /**
     * Starts from the shared public parameter map and adds this match's id; HashMap accepts null
     * values, so a null matchId is stored as null rather than rejected.
     */
    public static HashMap<String, String> getParams(String matchId) {

        // A fresh map comes back from the base class, and only the match id key is added on top of
        // it.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        return params;
    }

    /**
     * Holds each analysis section in two forms: private raw fields that Gson fills, and public
     * derived fields that parse fills from them. Code that reads the derived fields must run after
     * parse, since Gson alone does not compute them.
     */
    public static class MatchDetailAnalyze {

        // 主客队历史交锋
        private String vs_history;

        // 主队历史战绩
        private String home_history;

        // 客队历史战绩
        private String away_history;

        /**
         * Per-team comparison arrays taken straight from JSON; parse never touches them.
         */
        private DataContrast contrast;

        /**
         * Same-odds history holder; parse decodes its two strings into lists on the holder itself,
         * not on this class.
         */
        private SameOddsHistoryData odds_history;

        /**
         * Packed cup standings, decoded by parse into cupRankList.
         */
        private String cup_rank;

        /**
         * Odds block taken as deserialized; all values remain server strings.
         */
        private MatchOdds odds;

        /**
         * Packed string of at least four segments, decoded into featureObj; the fourth segment
         * must be an integer.
         */
        private String feature;

        /**
         * Player arrays per side, taken as deserialized with no post-processing.
         */
        private Injury injury;

        /**
         * Standings holder whose home and away strings are decoded into its own two lists.
         */
        private LeagueIntegralRank sclass_rank;

        // 联赛盘路走势
        private LeaguePanluTrend sclass_chart;

        // 未来3轮赛事
        private FutureMatch sclass_future_3;

        // 最近20场
        private LatelyZhanJiEntity.LatelyZhanJi history20;

        /**
         * Recent matches arrive already structured;
         * MatchHistoryZhanJi.LatelyZhanJi2MatchHistoryZhanJi converts single items from them into
         * the same row type the packed histories produce.
         */
        public LatelyZhanJiEntity.LatelyZhanJi getHistory20() {

            return history20;
        }

        public void setHistory20(LatelyZhanJiEntity.LatelyZhanJi history20) {

            this.history20 = history20;
        }

        /**
         * extend field
         */
        /** 主客队历史交锋 */
        public List<MatchHistoryZhanJi> vsHistoryList;

        /**
         * Home team's past results decoded from home_history; null until parse runs, when the raw
         * string is empty, or when it holds only "!" separators.
         */
        public List<MatchHistoryZhanJi> homeHistoryList;

        /**
         * Away team's past results decoded from away_history, with the same null cases as the home
         * list.
         */
        public List<MatchHistoryZhanJi> awayHistoryList;

        // 杯赛排名列表
        public List<CupRank> cupRankList;

        // 对阵盘
        public Feature featureObj;

        public String getCup_rank() {

            return cup_rank;
        }

        public void setCup_rank(String cup_rank) {

            this.cup_rank = cup_rank;
        }

        public String getFeature() {

            return feature;
        }

        public void setFeature(String feature) {

            this.feature = feature;
        }

        public MatchOdds getOdds() {

            return odds;
        }

        public void setOdds(MatchOdds odds) {

            this.odds = odds;
        }

        public Injury getInjury() {

            return injury;
        }

        public void setInjury(Injury injury) {

            this.injury = injury;
        }

        public LeagueIntegralRank getSclass_rank() {

            return sclass_rank;
        }

        public void setSclass_rank(LeagueIntegralRank sclass_rank) {

            this.sclass_rank = sclass_rank;
        }

        public LeaguePanluTrend getSclass_chart() {

            return sclass_chart;
        }

        public void setSclass_chart(LeaguePanluTrend sclass_chart) {

            this.sclass_chart = sclass_chart;
        }

        public FutureMatch getSclass_future_3() {

            return sclass_future_3;
        }

        public void setSclass_future_3(FutureMatch sclass_future_3) {

            this.sclass_future_3 = sclass_future_3;
        }

        public String getVs_history() {

            return vs_history;
        }

        public void setVs_history(String vs_history) {

            this.vs_history = vs_history;
        }

        public String getHome_history() {

            return home_history;
        }

        public void setHome_history(String home_history) {

            this.home_history = home_history;
        }

        public String getAway_history() {

            return away_history;
        }

        public void setAway_history(String away_history) {

            this.away_history = away_history;
        }

        public DataContrast getContrast() {

            return contrast;
        }

        public void setContrast(DataContrast obj) {

            contrast = obj;
        }

        public SameOddsHistoryData getOdds_history() {

            return odds_history;
        }

        public void setOdds_history(SameOddsHistoryData odds_history) {

            this.odds_history = odds_history;
        }

        /**
         * Returns the same reference parse stores in the public cupRankList field, so both paths
         * see one list.
         */
        public List<CupRank> getCupRankList() {

            return cupRankList;
        }

        public void setCupRankList(List<CupRank> cupRankList) {

            this.cupRankList = cupRankList;
        }

        /**
         * Side-by-side statistic arrays for the two teams; each is null when the JSON omits it.
         */
        public static class DataContrast {

            private DataContrastItem[] listAway;

            private DataContrastItem[] listHome;

            public DataContrastItem[] getListAway() {

                return listAway;
            }

            public void setListAway(DataContrastItem[] obj) {

                listAway = obj;
            }

            public DataContrastItem[] getListHome() {

                return listHome;
            }

            public void setListHome(DataContrastItem[] obj) {

                listHome = obj;
            }

            /**
             * One row of per-team figures, every one kept as a string, so callers format or
             * convert them themselves.
             */
            public static class DataContrastItem {

                /**
                 * Starts as "0" so a missing key still leaves a displayable value; Gson creates
                 * this class through its implicit no-argument constructor, which runs the
                 * initializer before JSON values are applied.
                 */
                private String AvgObtain = "0";

                private String DrawScale;

                private String Lose;

                private String LoseScale;

                private String Obtain;

                private String TeamID;

                private String TotalMatch;

                private String WinScale;

                private String Net;

                public String getTeamID() {

                    return TeamID;
                }

                public void setTeamID(String obj) {

                    TeamID = obj;
                }

                public String getAvgObtain() {

                    return AvgObtain;
                }

                public void setAvgObtain(String obj) {

                    AvgObtain = obj;
                }

                public String getDrawScale() {

                    return DrawScale;
                }

                public void setDrawScale(String obj) {

                    DrawScale = obj;
                }

                public String getLose() {

                    return Lose;
                }

                public void setLose(String obj) {

                    Lose = obj;
                }

                public String getLoseScale() {

                    return LoseScale;
                }

                public void setLoseScale(String obj) {

                    LoseScale = obj;
                }

                public String getObtain() {

                    return Obtain;
                }

                public void setObtain(String obj) {

                    Obtain = obj;
                }

                public String getTotalMatch() {

                    return TotalMatch;
                }

                public void setTotalMatch(String obj) {

                    TotalMatch = obj;
                }

                public String getWinScale() {

                    return WinScale;
                }

                public void setWinScale(String obj) {

                    WinScale = obj;
                }

                public String getNet() {
                    return Net;
                }

                public void setNet(String net) {
                    Net = net;
                }
            }
        }

        /**
         * 相同欧赔历史走势
         */
        public static class SameOddsHistoryData {

            /**
             * Raw packed home-side history, read by parse and decoded into homeOddsHistoryList.
             */
            private String home;

            /**
             * Raw packed away-side history, decoded into awayOddsHistoryList.
             */
            private String away;

            /**
             * Decoded home rows; null when home is empty or holds only "!" separators.
             */
            public List<SameOddsHistory> homeOddsHistoryList;

            /**
             * Decoded away rows, with the same null cases as the home list.
             */
            public List<SameOddsHistory> awayOddsHistoryList;

            public String getHome() {

                return home;
            }

            public void setHome(String home) {

                this.home = home;
            }

            public String getAway() {

                return away;
            }

            public void setAway(String away) {

                this.away = away;
            }

            /**
             * One past match from the same-odds list: display-ready strings plus two outcome
             * categories derived while parsing.
             */
            public static class SameOddsHistory extends BaseMatchEntity {

                protected String leagueName;

                protected String matchTime;

                protected String upOdds;

                protected String chuPan;

                protected String downOdds;

                protected String homeScore;

                protected String awayScore;

                protected String panLu;

                /**
                 * Full-time outcome from the home side's view: WIN when home outscored away, FAIL
                 * when it scored fewer, DRAW on equal scores.
                 */
                protected MatchResult matchResultType;

                /**
                 * Outcome of the handicap text in panLu, which is the only input to this value.
                 */
                protected MatchResult panLuType;

                // 解析相同欧赔历史数据
                public static List<SameOddsHistory> parseData(String homeDataOrAway) {

                    // Returns null for an empty string or one made only of "!" separators;
                    // otherwise returns a list, possibly cut short as described below.
                    List<SameOddsHistory> oddsHistoryList = null;

                    if (TextUtils.isEmpty(homeDataOrAway)) {
                        return oddsHistoryList;
                    }

                    // String.split drops trailing empty pieces, so "a!b!" gives two records while
                    // "!!" gives none and takes the null return below.
                    String[] arrayStr = homeDataOrAway.split("!");

                    if (arrayStr == null || arrayStr.length == 0) {
                        return oddsHistoryList;
                    }

                    oddsHistoryList = new ArrayList<SameOddsHistory>();

                    int dataArrayLength = arrayStr.length;

                    for (int i = 0; i < dataArrayLength; i++) {
                        String data = arrayStr[i];
                        // The caret is a regex metacharacter, hence the escape; a record such as
                        // "^^" splits to zero fields.
                        String[] array = data.split("\\^");
                        int arrayLength = array.length;

                        // A record with no fields ends the whole loop, so every record after it is
                        // dropped and only rows parsed before it are returned.
                        if (arrayLength == 0) {
                            break;
                        }

                        SameOddsHistory oddsHistory = new SameOddsHistory();
                        // Field layout: 0 league, 1 time, 2 upOdds, 4 chuPan, 5 downOdds, 7 and 8
                        // full-time scores, 9 handicap result; fields 3 and 6 are not read.
                        oddsHistory.setLeagueName(getString(0, array, arrayLength));
                        String matchTime = getString(1, array, arrayLength);
                        // The stored date is rebuilt as short year, month and day joined by
                        // dashes, each cut from field 1 by DateUtil.
                        oddsHistory.setMatchTime(DateUtil.extractShortYear(matchTime)
                                                         + "-" + DateUtil.extractMonth(matchTime)
                                                         + "-" + DateUtil.extractDay(matchTime));

                        oddsHistory.setUpOdds(getString(2, array, arrayLength));
                        oddsHistory.setChuPan(getString(4, array, arrayLength));
                        oddsHistory.setDownOdds(getString(5, array, arrayLength));

                        // Scores are read as ints and written back as strings, so the stored text
                        // is the parsed number rather than the raw field.
                        int homeScore = getInt(7, array, arrayLength);
                        int awayScore = getInt(8, array, arrayLength);
                        oddsHistory.setHomeScore(homeScore + "");
                        oddsHistory.setAwayScore(awayScore + "");

                        // With home 2 and away 1 the row gets WIN; 0 and 3 give FAIL; 1 and 1 give
                        // DRAW.
                        if (homeScore > awayScore) {
                            oddsHistory.setMatchResultType(MatchResult.WIN);
                        } else if (homeScore < awayScore) {
                            oddsHistory.setMatchResultType(MatchResult.FAIL);
                        } else {
                            oddsHistory.setMatchResultType(MatchResult.DRAW);
                        }

                        // Field 9 is the handicap result text; it decides panLuType through the
                        // getter just after.
                        oddsHistory.setPanLu(getString(9, array, arrayLength));

                        String panluventureValue = oddsHistory.getPanLu();

                        // Only 赢 and 输 are matched; every other value, an empty one included,
                        // falls to DRAW, unlike the history parsers, which leave an unmatched
                        // value null.
                        if ("赢".equals(panluventureValue)) {
                            oddsHistory.setPanLuType(MatchResult.WIN);
                        } else if ("输".equals(panluventureValue)) {
                            oddsHistory.setPanLuType(MatchResult.FAIL);
                        } else {
                            // 走平
                            oddsHistory.setPanLuType(MatchResult.DRAW);
                        }

                        oddsHistoryList.add(oddsHistory);
                    }

                    return oddsHistoryList;
                }

                public String getLeagueName() {

                    return leagueName;
                }

                public void setLeagueName(String leagueName) {

                    this.leagueName = leagueName;
                }

                public String getMatchTime() {

                    return matchTime;
                }

                public void setMatchTime(String matchTime) {

                    this.matchTime = matchTime;
                }

                public String getUpOdds() {

                    return upOdds;
                }

                public void setUpOdds(String upOdds) {

                    this.upOdds = upOdds;
                }

                public String getChuPan() {

                    return chuPan;
                }

                public void setChuPan(String chuPan) {

                    this.chuPan = chuPan;
                }

                public String getDownOdds() {

                    return downOdds;
                }

                public void setDownOdds(String downOdds) {

                    this.downOdds = downOdds;
                }

                public String getHomeScore() {

                    return homeScore;
                }

                public void setHomeScore(String homeScore) {

                    this.homeScore = homeScore;
                }

                public String getAwayScore() {

                    return awayScore;
                }

                public void setAwayScore(String awayScore) {

                    this.awayScore = awayScore;
                }

                public String getPanLu() {

                    return panLu;
                }

                public void setPanLu(String panLu) {

                    this.panLu = panLu;
                }

                public MatchResult getMatchResultType() {

                    return matchResultType;
                }

                public void setMatchResultType(MatchResult matchResultType) {

                    this.matchResultType = matchResultType;
                }

                public MatchResult getPanLuType() {

                    return panLuType;
                }

                public void setPanLuType(MatchResult panLuType) {

                    this.panLuType = panLuType;
                }
            }
        }

        /**
         * 联赛盘路走势
         */
        public static class LeaguePanluTrend {

            /**
             * Raw packed home trend, decoded by parse into homePanluTrend.
             */
            private String home;

            private String away;

            /**
             * Decoded home trend; null when home is empty or does not split into exactly four
             * segments.
             */
            public LeaguePanluTrendGroup homePanluTrend;

            public LeaguePanluTrendGroup awayPanluTrend;

            public String getHome() {
                return home;
            }

            public void setHome(String home) {
                this.home = home;
            }

            public String getAway() {
                return away;
            }

            public void setAway(String away) {
                this.away = away;
            }

            /**
             * 联赛盘路走势Group
             */
            public static class LeaguePanluTrendGroup extends BaseMatchEntity {

                /**
                 * Trend over all matches, from segment 0; stays null when that segment splits to
                 * no fields.
                 */
                public PanluTrend allTrend;

                /**
                 * Trend from segment 1, same eight-field layout as allTrend.
                 */
                public PanluTrend homeTrend;

                /**
                 * Trend from segment 2, same eight-field layout as allTrend.
                 */
                public PanluTrend awayTrend;

                /**
                 * Counts row from segment 3; null when that segment splits to no fields.
                 */
                public PanluTrendCount panLuTrentCount;

                /**
                 * Expects exactly four "!" segments: three trend segments followed by one counts
                 * segment. Returns null on empty input or on any other segment count; otherwise
                 * returns a group whose parts may still be individually null.
                 */
                public static LeaguePanluTrendGroup parseData(String panluTrendStr) {
                    if (TextUtils.isEmpty(panluTrendStr)) {
                        return null;
                    }

                    String[] array = panluTrendStr.split("!");
                    LeaguePanluTrendGroup trendGroupData = null;
                    if (array == null || array.length == 0) {
                        return trendGroupData;
                    }
                    // 总、主、客三组走势加一组统计
                    if (array.length != 4) {
                        // Because split drops trailing empties, "a!b!c!" yields three segments and
                        // returns here, as does any five-segment string.
                        return trendGroupData;
                    }
                    trendGroupData = new LeaguePanluTrendGroup();

                    // Each of the three trend segments maps fields 0 to 7 in the same order:
                    // winPan, zhouShui, failPan, winPanRadio, daQiu, daQiuRadio, xiaoQiu,
                    // xiaoQiuRadio.
                    PanluTrend commonTrend = new PanluTrend();
                    String allTrendStr = array[0];
                    String[] allTrendArray = allTrendStr.split("\\^");
                    int allTrendArrayLength = allTrendArray.length;
                    // A segment made only of carets yields no fields; the trend is then left unset
                    // while the remaining segments are still parsed.
                    if (allTrendArrayLength != 0) {
                        commonTrend.winPan = getString(0, allTrendArray, allTrendArrayLength);
                        commonTrend.zhouShui = getString(1, allTrendArray, allTrendArrayLength);
                        commonTrend.failPan = getString(2, allTrendArray, allTrendArrayLength);
                        commonTrend.winPanRadio = getString(3, allTrendArray, allTrendArrayLength);

                        commonTrend.daQiu = getString(4, allTrendArray, allTrendArrayLength);
                        commonTrend.daQiuRadio = getString(5, allTrendArray, allTrendArrayLength);
                        commonTrend.xiaoQiu = getString(6, allTrendArray, allTrendArrayLength);
                        commonTrend.xiaoQiuRadio = getString(7, allTrendArray, allTrendArrayLength);

                        trendGroupData.allTrend = commonTrend;
                    }

                    // Segment 1 goes through the same eight-field mapping and feeds homeTrend.
                    PanluTrend homeTrend = new PanluTrend();
                    String homeTrendStr = array[1];
                    String[] homeTrendArray = homeTrendStr.split("\\^");
                    int homeTrendArrayLength = homeTrendArray.length;
                    if (homeTrendArrayLength != 0) {
                        homeTrend.winPan = getString(0, homeTrendArray, homeTrendArrayLength);
                        homeTrend.zhouShui = getString(1, homeTrendArray, homeTrendArrayLength);
                        homeTrend.failPan = getString(2, homeTrendArray, homeTrendArrayLength);
                        homeTrend.winPanRadio = getString(3, homeTrendArray, homeTrendArrayLength);

                        homeTrend.daQiu = getString(4, homeTrendArray, homeTrendArrayLength);
                        homeTrend.daQiuRadio = getString(5, homeTrendArray, homeTrendArrayLength);
                        homeTrend.xiaoQiu = getString(6, homeTrendArray, homeTrendArrayLength);
                        homeTrend.xiaoQiuRadio = getString(7, homeTrendArray, homeTrendArrayLength);

                        trendGroupData.homeTrend = homeTrend;
                    }

                    // Segment 2 goes through the same eight-field mapping and feeds awayTrend.
                    PanluTrend awayTrend = new PanluTrend();
                    String awayTrendStr = array[2];
                    String[] awayTrendArray = awayTrendStr.split("\\^");
                    int awayTrendArrayLength = awayTrendArray.length;
                    if (awayTrendArrayLength != 0) {
                        awayTrend.winPan = getString(0, awayTrendArray, awayTrendArrayLength);
                        awayTrend.zhouShui = getString(1, awayTrendArray, awayTrendArrayLength);
                        awayTrend.failPan = getString(2, awayTrendArray, awayTrendArrayLength);
                        awayTrend.winPanRadio = getString(3, awayTrendArray, awayTrendArrayLength);

                        awayTrend.daQiu = getString(4, awayTrendArray, awayTrendArrayLength);
                        awayTrend.daQiuRadio = getString(5, awayTrendArray, awayTrendArrayLength);
                        awayTrend.xiaoQiu = getString(6, awayTrendArray, awayTrendArrayLength);
                        awayTrend.xiaoQiuRadio = getString(7, awayTrendArray, awayTrendArrayLength);

                        trendGroupData.awayTrend = awayTrend;
                    }

                    // Segment 3 is a twelve-field row: fields 0 to 5 become result1 to result6,
                    // and fields 6 to 11 become daXiao1 to daXiao6.
                    String panLuTrentCountStr = array[3];
                    String[] panLuTrentCountArray = panLuTrentCountStr.split("\\^");
                    int panLuTrentCountArrayLength = panLuTrentCountArray.length;
                    if (panLuTrentCountArrayLength != 0) {
                        PanluTrendCount panluTrendCount = new PanluTrendCount();
                        panluTrendCount.result1 = getString(0, panLuTrentCountArray, panLuTrentCountArrayLength);
                        panluTrendCount.result2 = getString(1, panLuTrentCountArray, panLuTrentCountArrayLength);
                        panluTrendCount.result3 = getString(2, panLuTrentCountArray, panLuTrentCountArrayLength);
                        panluTrendCount.result4 = getString(3, panLuTrentCountArray, panLuTrentCountArrayLength);
                        panluTrendCount.result5 = getString(4, panLuTrentCountArray, panLuTrentCountArrayLength);
                        panluTrendCount.result6 = getString(5, panLuTrentCountArray, panLuTrentCountArrayLength);

                        panluTrendCount.daXiao1 = getString(6, panLuTrentCountArray, panLuTrentCountArrayLength);
                        panluTrendCount.daXiao2 = getString(7, panLuTrentCountArray, panLuTrentCountArrayLength);
                        panluTrendCount.daXiao3 = getString(8, panLuTrentCountArray, panLuTrentCountArrayLength);
                        panluTrendCount.daXiao4 = getString(9, panLuTrentCountArray, panLuTrentCountArrayLength);
                        panluTrendCount.daXiao5 = getString(10, panLuTrentCountArray, panLuTrentCountArrayLength);
                        panluTrendCount.daXiao6 = getString(11, panLuTrentCountArray, panLuTrentCountArrayLength);

                        trendGroupData.panLuTrentCount = panluTrendCount;
                    }

                    // Any of the four parts can be null when its segment had no fields, so readers
                    // must check each one separately.
                    return trendGroupData;
                }

                /**
                 * Twelve raw strings from the counts segment, kept unparsed and in segment order.
                 */
                public static class PanluTrendCount {

                    public String result1;

                    public String result2;

                    public String result3;

                    public String result4;

                    public String result5;

                    public String result6;

                    public String daXiao1;

                    public String daXiao2;

                    public String daXiao3;

                    public String daXiao4;

                    public String daXiao5;

                    public String daXiao6;
                }

                /**
                 * 联赛盘路走势-盘路
                 */
                public static class PanluTrend {

                    /** 胜盘 */
                    public String winPan;

                    /** 周水 */
                    public String zhouShui;

                    /** 负盘 */
                    public String failPan;

                    /** 胜盘比率 */
                    public String winPanRadio;

                    /**
                     * Field 4 of its segment; daQiuRadio is field 5.
                     */
                    public String daQiu;

                    public String daQiuRadio;

                    /**
                     * Field 6 of its segment; xiaoQiuRadio is field 7.
                     */
                    public String xiaoQiu;

                    public String xiaoQiuRadio;
                }
            }
        }

        /**
         * Upcoming fixtures per side: raw packed strings from JSON plus lists decoded from them by
         * parse.
         */
        public static class FutureMatch {

            private String home;

            private String away;

            /**
             * Decoded home fixtures; null when home is empty or holds only "!" separators, empty
             * when every record split to no fields.
             */
            public List<FutureMatchItem> homeMatchItem;

            public List<FutureMatchItem> awayMatchItem;

            public String getHome() {

                return home;
            }

            public void setHome(String home) {

                this.home = home;
            }

            public String getAway() {

                return away;
            }

            public void setAway(String away) {

                this.away = away;
            }

            /**
             * 未来3轮赛事
             */
            public static class FutureMatchItem extends BaseMatchEntity {

                /** 比赛时间 */
                public String matchTime;
                /** 联赛名称 */
                public String leagueName;
                /** 主队名称 */
                public String homeName;
                /** 客队名称 */
                public String awayName;

                /** 时间间隔 */
                public String interval;

                /**
                 * Fields 5, 6 and 7 of a record, kept as strings, unlike the int team ids in
                 * MatchHistoryZhanJi.
                 */
                public String homeId;
                public String awayId;
                public String matchId;

                /**
                 * Splits on "!" and then "^", mapping fields 0 to 7 in declared order: matchTime,
                 * leagueName, homeName, awayName, interval, homeId, awayId, matchId. Returns null
                 * for empty input or input that is only "!" separators.
                 */
                public static List<FutureMatchItem> parseData(String futureMatchData) {
                    if (TextUtils.isEmpty(futureMatchData)) {
                        return null;
                    }

                    String[] array = futureMatchData.split("!");
                    List<FutureMatchItem> oddsHistoryList = null;
                    if (array == null || array.length == 0) {
                        return oddsHistoryList;
                    }

                    oddsHistoryList = new ArrayList<FutureMatchItem>();

                    int dataArrayLength = array.length;

                    for (int i = 0; i < dataArrayLength; i++) {
                        String data = array[i];
                        String[] arr = data.split("\\^");
                        int arrayLength = arr.length;

                        // Records that split to no fields are skipped and the loop goes on, unlike
                        // the same-odds parser, which stops at the first such record.
                        if (arrayLength > 0) {
                            FutureMatchItem futureMatchItem = new FutureMatchItem();
                            futureMatchItem.matchTime = getString(0, arr, arrayLength);
                            futureMatchItem.leagueName = getString(1, arr, arrayLength);
                            futureMatchItem.homeName = getString(2, arr, arrayLength);

                            futureMatchItem.awayName = getString(3, arr, arrayLength);
                            futureMatchItem.interval = getString(4, arr, arrayLength);

                            futureMatchItem.homeId = getString(5, arr, arrayLength);
                            futureMatchItem.awayId = getString(6, arr, arrayLength);
                            futureMatchItem.matchId = getString(7, arr, arrayLength);

                            oddsHistoryList.add(futureMatchItem);
                        }
                    }

                    return oddsHistoryList;
                }
            }

        }

        /**
         * 杯赛排名
         */
        public static class CupRank extends BaseMatchEntity {

            /** 球队名称 */
            public String team_name;
            /** 排名 */
            public String rank;
            /** 总场 */
            public String total;
            /** 失球数 */
            public String lose;
            /** 赢场 */
            public String win;
            /** 平局 */
            public String draw;
            /** 输场 */
            public String fail;
            /** 得球数 */
            public String get;
            /** 净胜球数 */
            public String retained;
            /** 积分 */
            public String score;

            /**
             * Field 1 of a record, stored as received.
             */
            public String other1;

            /**
             * Field 10 of a record, stored as received.
             */
            public String other2;


            /**
             * Each "!" record becomes one row laid out as 0 rank, 1 other1, 2 team_name, 3 total,
             * 4 win, 5 draw, 6 fail, 7 get, 8 lose, 9 score, 10 other2. Returns null for empty
             * input or only separators.
             */
            public static List<CupRank> parseData(String cupRankDataStr) {
                if (TextUtils.isEmpty(cupRankDataStr)) {
                    return null;
                }

                String[] array = cupRankDataStr.split("!");
                List<CupRank> cupRankList = null;
                if (array == null || array.length == 0) {
                    return cupRankList;
                }

                cupRankList = new ArrayList<CupRank>();

                int arrayLength = array.length;
                for (int i = 0; i < arrayLength; i++) {
                    // A row object is created for every record but added only when the record has
                    // fields, so a "^^" record is skipped without ending the loop.
                    CupRank cupRankData = new CupRank();
                    String[] arr = array[i].split("\\^");

                    int innerLength = arr.length;
                    if (innerLength > 0) {
                        cupRankData.rank = getString(0, arr, innerLength);
                        cupRankData.other1 = getString(1, arr, innerLength);
                        cupRankData.team_name = getString(2, arr, innerLength);
                        cupRankData.total = getString(3, arr, innerLength);
                        cupRankData.win = getString(4, arr, innerLength);
                        cupRankData.draw = getString(5, arr, innerLength);
                        cupRankData.fail = getString(6, arr, innerLength);

                        // get and lose are read through getInt so retained can be computed from
                        // them; get 12 and lose 7 give "12", "7" and retained "5".
                        int getValue = getInt(7, arr, innerLength);
                        cupRankData.get = getValue + "";

                        int losevalue = getInt(8, arr, innerLength);
                        cupRankData.lose = losevalue + "";
                        // The difference keeps its sign: 3 for and 8 against give "-5".
                        cupRankData.retained = (getValue - losevalue) + "";

                        cupRankData.score = getString(9, arr, innerLength);

                        cupRankData.other2 = getString(10, arr, innerLength);
                        cupRankList.add(cupRankData);
                    }

                }

                return cupRankList;
            }
        }

        /**
         * 对阵盘
         */
        public static class Feature extends BaseMatchEntity {

            /**
             * Built from fields 0 to 2 of segment 0.
             */
            public FeatureItem homeBeforeDuiZhen;

            /**
             * Built from fields 3 to 5 of segment 0.
             */
            public FeatureItem homeAfterDuiZhen;

            /**
             * Built from fields 0 to 2 of segment 1.
             */
            public FeatureItem awayBeforeDuiZhen;

            /**
             * Built from fields 3 to 5 of segment 1.
             */
            public FeatureItem awayAfterDuiZhen;

            /**
             * 解析数据
             */
            public static Feature parseData(String homeAwayStr) {
                // Returns null for empty input, fewer than four segments, or an empty first home
                // field; of the segments, only the first, second and fourth are read.
                if (TextUtils.isEmpty(homeAwayStr)) {
                    return null;
                }

                String[] homeAwayArray = homeAwayStr.split("!");
                Feature featureData = null;
                if (homeAwayArray == null || homeAwayArray.length == 0) {
                    return featureData;
                }

                // The count check must come before index 3 is read; "a!b!c!" splits to three
                // segments and returns here.
                if (homeAwayArray.length < 4) {
                    return featureData;
                }

                // Segment 3 is parsed as a plain integer and used only in the titles;
                // Integer.parseInt throws NumberFormatException on text such as "" or " 6", and
                // the exception propagates to the caller.
                int chuban = Integer.parseInt(homeAwayArray[3]);
                // Created up front but returned only if the home check below passes.
                Feature parsedFeature = new Feature();

                String homeArrayStr = homeAwayArray[0];
                String[] homeArray = homeArrayStr.split("\\^");

                int homeLength = homeArray.length;

                if (homeLength > 0) {
                    String homeObj = getString(0, homeArray, homeLength);

                    // 主队首项为空时不返回对阵数据
                    if (!TextUtils.isEmpty(homeObj)) {

                        FeatureItem homeDuiZhenItem = new FeatureItem();
                        // With chuban 6 the two home titles read 主队对阵前6名 and 主队对阵后6名; the away
                        // titles follow the same pattern with 客队.
                        homeDuiZhenItem.title = "主队对阵前" + chuban + "名";
                        // Field 0 is both the value checked above and the first home figure, so an
                        // empty home win value suppresses the whole result.
                        homeDuiZhenItem.win = getString(0,
                                                        homeArray,
                                                        homeLength);
                        homeDuiZhenItem.draw = getString(1,
                                                         homeArray,
                                                         homeLength);
                        homeDuiZhenItem.fail = getString(2,
                                                         homeArray,
                                                         homeLength);
                        parsedFeature.homeBeforeDuiZhen = homeDuiZhenItem;

                        FeatureItem afterHomeDuiZhenItem = new FeatureItem();
                        afterHomeDuiZhenItem.title = "主队对阵后" + chuban + "名";
                        afterHomeDuiZhenItem.win = getString(3,
                                                             homeArray,
                                                             homeLength);
                        afterHomeDuiZhenItem.draw = getString(4,
                                                              homeArray,
                                                              homeLength);
                        afterHomeDuiZhenItem.fail = getString(5,
                                                              homeArray,
                                                              homeLength);
                        parsedFeature.homeAfterDuiZhen = afterHomeDuiZhenItem;

                        // The away segment is read only inside the home check, so away data alone
                        // never yields a Feature.
                        String awayArrayStr = homeAwayArray[1];
                        String[] awayArray = awayArrayStr.split("\\^");

                        int awayArrayLength = awayArray.length;

                        FeatureItem beforeAwayDuiZhenItem = new FeatureItem();
                        beforeAwayDuiZhenItem.title = "客队对阵前" + chuban + "名";
                        beforeAwayDuiZhenItem.win = getString(0,
                                                              awayArray,
                                                              awayArrayLength);
                        beforeAwayDuiZhenItem.draw = getString(1,
                                                               awayArray,
                                                               awayArrayLength);
                        beforeAwayDuiZhenItem.fail = getString(2,
                                                               awayArray,
                                                               awayArrayLength);
                        parsedFeature.awayBeforeDuiZhen = beforeAwayDuiZhenItem;

                        FeatureItem afterAwayDuiZhenItem = new FeatureItem();
                        afterAwayDuiZhenItem.title = "客队对阵后" + chuban + "名";
                        afterAwayDuiZhenItem.win = getString(3,
                                                             awayArray,
                                                             awayArrayLength);
                        afterAwayDuiZhenItem.draw = getString(4,
                                                              awayArray,
                                                              awayArrayLength);
                        afterAwayDuiZhenItem.fail = getString(5,
                                                              awayArray,
                                                              awayArrayLength);
                        parsedFeature.awayAfterDuiZhen = afterAwayDuiZhenItem;

                        // featureData is assigned only here, so every earlier exit and a failed
                        // home check return null.
                        featureData = parsedFeature;
                    }

                }

                return featureData;
            }

            /**
             * 对阵盘
             */
            public static class FeatureItem {

                /** 标题 */
                public String title;
                /** 赢 */
                public String win;
                /** 平 */
                public String draw;
                /** 负 */
                public String fail;
            }
        }

        /**
         * 比赛赔率
         */
        public static class MatchOdds {

            /**
             * Odds values are filled only by Gson and remain server strings; parse does not touch
             * this class.
             */
            private String ScheduleID;

            private String HomeOdds;

            private String LetGoal;

            private String AwayOdds;

            private String FirstHomeOdds;

            private String FirstLetGoal;

            private String FirstAwayOdds;

            private String OverOdds;

            private String OU;

            private String UnderOdds;

            private String FirstOverOdds;

            private String FirstOU;

            private String FirstUnderOdds;

            private String HomeWin;

            private String Standoff;

            private String AwayWin;

            private String FirstHomeWin;

            private String FirstStandoff;

            private String FirstAwayWin;

            /** 必发 */
            private BiFaOdds BFOdds;

            public BiFaOdds getBFOdds() {

                return BFOdds;
            }

            public void setBFOdds(BiFaOdds obj) {

                BFOdds = obj;
            }

            public String getScheduleID() {

                return ScheduleID;
            }

            public void setScheduleID(String obj) {
                ScheduleID = obj;
            }

            public String getHomeOdds() {
                return HomeOdds;
            }

            public void setHomeOdds(String obj) {
                HomeOdds = obj;
            }

            public String getLetGoal() {
                return LetGoal;
            }

            public void setLetGoal(String obj) {
                LetGoal = obj;
            }

            public String getAwayOdds() {
                return AwayOdds;
            }

            public void setAwayOdds(String obj) {
                AwayOdds = obj;
            }

            public String getFirstHomeOdds() {
                return FirstHomeOdds;
            }

            public void setFirstHomeOdds(String obj) {
                FirstHomeOdds = obj;
            }

            public String getFirstLetGoal() {
                return FirstLetGoal;
            }

            public void setFirstLetGoal(String obj) {
                FirstLetGoal = obj;
            }

            public String getFirstAwayOdds() {
                return FirstAwayOdds;
            }

            public void setFirstAwayOdds(String obj) {
                FirstAwayOdds = obj;
            }

            public String getOverOdds() {
                return OverOdds;
            }

            public void setOverOdds(String obj) {
                OverOdds = obj;
            }

            public String getOU() {
                return OU;
            }

            public void setOU(String obj) {
                OU = obj;
            }

            public String getUnderOdds() {
                return UnderOdds;
            }

            public void setUnderOdds(String obj) {
                UnderOdds = obj;
            }

            public String getFirstOverOdds() {
                return FirstOverOdds;
            }

            public void setFirstOverOdds(String obj) {
                FirstOverOdds = obj;
            }

            public String getFirstOU() {
                return FirstOU;
            }

            public void setFirstOU(String obj) {
                FirstOU = obj;
            }

            public String getFirstUnderOdds() {
                return FirstUnderOdds;
            }

            public void setFirstUnderOdds(String obj) {
                FirstUnderOdds = obj;
            }

            public String getHomeWin() {
                return HomeWin;
            }

            public void setHomeWin(String obj) {
                HomeWin = obj;
            }

            public String getStandoff() {
                return Standoff;
            }

            public void setStandoff(String obj) {
                Standoff = obj;
            }

            public String getAwayWin() {
                return AwayWin;
            }

            public void setAwayWin(String obj) {
                AwayWin = obj;
            }

            public String getFirstHomeWin() {
                return FirstHomeWin;
            }

            public void setFirstHomeWin(String obj) {
                FirstHomeWin = obj;
            }

            public String getFirstStandoff() {
                return FirstStandoff;
            }

            public void setFirstStandoff(String obj) {
                FirstStandoff = obj;
            }

            public String getFirstAwayWin() {
                return FirstAwayWin;
            }

            public void setFirstAwayWin(String obj) {
                FirstAwayWin = obj;
            }

            /**
             * Plain holder of one company's odds strings with accessors only; any conversion is
             * left to callers.
             */
            public static class OddsCompare {

                private String companyID;

                private String companyName;

                private String goalFirst;

                private String homeOddsFirst;

                private String guestOddsFirst;

                private String homeOdds;

                private String goal;

                private String guestOdds;

                public String getCompanyID() {
                    return companyID;
                }

                public void setCompanyID(String companyID) {
                    this.companyID = companyID;
                }

                public String getCompanyName() {
                    return companyName;
                }

                public void setCompanyName(String companyName) {
                    this.companyName = companyName;
                }

                public String getHomeOddsFirst() {
                    return homeOddsFirst;
                }

                public void setHomeOddsFirst(String homeOddsFirst) {
                    this.homeOddsFirst = homeOddsFirst;
                }

                public String getGoalFirst() {
                    return goalFirst;
                }

                public void setGoalFirst(String goalFirst) {
                    this.goalFirst = goalFirst;
                }

                public String getGuestOddsFirst() {
                    return guestOddsFirst;
                }

                public void setGuestOddsFirst(String guestOddsFirst) {
                    this.guestOddsFirst = guestOddsFirst;
                }

                public String getHomeOdds() {
                    return homeOdds;
                }

                public void setHomeOdds(String homeOdds) {
                    this.homeOdds = homeOdds;
                }

                public String getGoal() {
                    return goal;
                }

                public void setGoal(String goal) {
                    this.goal = goal;
                }

                public String getGuestOdds() {
                    return guestOdds;
                }

                public void setGuestOdds(String guestOdds) {
                    this.guestOdds = guestOdds;
                }
            }

            /**
             * 必发
             */
            public static class BiFaOdds {

                /**
                 * Fields come in home, draw and guest triples for each of the jw, cjl, bl, yk and
                 * lr prefixes, plus bf_win, bf_draw and bf_lose; all stay raw strings.
                 */
                private String jw_home;

                private String jw_draw;

                private String jw_guest;

                private String cjl_home;

                private String cjl_draw;

                private String cjl_guest;

                private String bl_home;

                private String bl_draw;

                private String bl_guest;

                private String yk_home;

                private String yk_draw;

                private String yk_guest;

                private String lr_home;

                private String lr_draw;

                private String lr_guest;

                private String bf_win;

                private String bf_draw;

                private String bf_lose;

                public String getJw_home() {
                    return jw_home;
                }

                public void setJw_home(String jw_home) {
                    this.jw_home = jw_home;
                }

                public String getJw_draw() {
                    return jw_draw;
                }

                public void setJw_draw(String jw_draw) {
                    this.jw_draw = jw_draw;
                }

                public String getJw_guest() {
                    return jw_guest;
                }

                public void setJw_guest(String jw_guest) {
                    this.jw_guest = jw_guest;
                }

                public String getCjl_home() {
                    return cjl_home;
                }

                public void setCjl_home(String cjl_home) {
                    this.cjl_home = cjl_home;
                }

                public String getCjl_draw() {
                    return cjl_draw;
                }

                public void setCjl_draw(String cjl_draw) {
                    this.cjl_draw = cjl_draw;
                }

                public String getCjl_guest() {
                    return cjl_guest;
                }

                public void setCjl_guest(String cjl_guest) {
                    this.cjl_guest = cjl_guest;
                }

                public String getBl_home() {
                    return bl_home;
                }

                public void setBl_home(String bl_home) {
                    this.bl_home = bl_home;
                }

                public String getBl_draw() {
                    return bl_draw;
                }

                public void setBl_draw(String bl_draw) {
                    this.bl_draw = bl_draw;
                }

                public String getBl_guest() {
                    return bl_guest;
                }

                public void setBl_guest(String bl_guest) {
                    this.bl_guest = bl_guest;
                }

                public String getYk_home() {
                    return yk_home;
                }

                public void setYk_home(String yk_home) {
                    this.yk_home = yk_home;
                }

                public String getYk_draw() {
                    return yk_draw;
                }

                public void setYk_draw(String yk_draw) {
                    this.yk_draw = yk_draw;
                }

                public String getYk_guest() {
                    return yk_guest;
                }

                public void setYk_guest(String yk_guest) {
                    this.yk_guest = yk_guest;
                }

                public String getLr_home() {
                    return lr_home;
                }

                public void setLr_home(String lr_home) {
                    this.lr_home = lr_home;
                }

                public String getLr_draw() {
                    return lr_draw;
                }

                public void setLr_draw(String lr_draw) {
                    this.lr_draw = lr_draw;
                }

                public String getLr_guest() {
                    return lr_guest;
                }

                public void setLr_guest(String lr_guest) {
                    this.lr_guest = lr_guest;
                }

                public String getBf_win() {
                    return bf_win;
                }

                public void setBf_win(String bf_win) {
                    this.bf_win = bf_win;
                }

                public String getBf_draw() {
                    return bf_draw;
                }

                public void setBf_draw(String bf_draw) {
                    this.bf_draw = bf_draw;
                }

                public String getBf_lose() {
                    return bf_lose;
                }

                public void setBf_lose(String bf_lose) {
                    this.bf_lose = bf_lose;
                }
            }
        }

        /**
         * 伤兵情况
         */
        public static class Injury {

            /**
             * Player arrays under the Home_S, Guest_S, Home_T and Guest_T keys; each is null when
             * the JSON omits it.
             */
            private TeamMember[] Home_S;

            private TeamMember[] Guest_S;

            private TeamMember[] Home_T;

            private TeamMember[] Guest_T;

            public TeamMember[] getHome_S() {

                return Home_S;
            }

            public void setHome_S(TeamMember[] obj) {

                Home_S = obj;
            }

            public TeamMember[] getGuest_S() {

                return Guest_S;
            }

            public void setGuest_S(TeamMember[] obj) {

                Guest_S = obj;
            }

            public TeamMember[] getHome_T() {

                return Home_T;
            }

            public void setHome_T(TeamMember[] obj) {

                Home_T = obj;
            }

            public TeamMember[] getGuest_T() {

                return Guest_T;
            }

            public void setGuest_T(TeamMember[] obj) {

                Guest_T = obj;
            }

            /**
             * One listed player, every field a raw string as deserialized.
             */
            public static class TeamMember {

                private String Num;

                private String Name;

                private String NameJ;

                private String NameF;

                /** 状态-伤 停 */
                private String NameSB;

                public String getNum() {

                    return Num;
                }

                public void setNum(String obj) {

                    Num = obj;
                }

                public String getName() {

                    return Name;
                }

                public void setName(String obj) {

                    Name = obj;
                }

                public String getNameJ() {

                    return NameJ;
                }

                public void setNameJ(String obj) {

                    NameJ = obj;
                }

                public String getNameF() {

                    return NameF;
                }

                public void setNameF(String obj) {

                    NameF = obj;
                }

                public String getNameSB() {

                    return NameSB;
                }

                public void setNameSB(String obj) {

                    NameSB = obj;
                }
            }
        }

        /**
         * 战绩
         */
        public static class MatchHistoryZhanJi extends BaseMatchEntity {

            protected String matchTime;

            protected String leagueName;

            protected String homeName;

            protected String awayName;

            /**
             * Full-time goals held as ints, so comparing them decides matchResultType with no
             * further parsing.
             */
            protected int homeOverallScore;

            protected int awayOverallScore;

            // 半场比分
            protected String halfScore;

            /**
             * Handicap result text as stored after parsing; it decides panLuType.
             */
            protected String panLuResult;

            protected String panLu;

            /**
             * Team ids held as ints; the converter leaves them at 0 when its source id is empty.
             */
            protected int homeId;

            protected int awayId;

            // 比赛结果类型
            protected MatchResult matchResultType;

            // 盘路结果类型
            protected MatchResult panLuType;

            protected String matchId;

            // 比赛年份
            protected String matchYear;

            // 比赛月日
            protected String matchMounthDay;

            // 解析主客队历史战绩
            public static List<MatchHistoryZhanJi> parseData(String homeDataOrAway) {

                // Record layout: 0 time, 1 league, 2 and 3 team names, 4 and 5 full-time score, 6
                // handicap result, 7 and 8 team ids, 9 and 10 half-time score, 11 handicap line,
                // 12 match id. Returns null for empty input or only "!" separators.
                List<MatchHistoryZhanJi> vsHistoryList = null;

                if (TextUtils.isEmpty(homeDataOrAway)) {
                    return vsHistoryList;
                }

                String[] arrayStr = homeDataOrAway.split("!");

                if (arrayStr == null || arrayStr.length == 0) {
                    return vsHistoryList;
                }

                int dataArrayLength = arrayStr.length;

                vsHistoryList = new ArrayList<MatchHistoryZhanJi>();

                for (int i = 0; i < dataArrayLength; i++) {
                    String data = arrayStr[i];

                    // An empty record ends parsing and returns what was built so far, so "a!!b"
                    // yields only the row for a.
                    if (TextUtils.isEmpty(data)) {
                        return vsHistoryList;
                    }

                    String[] dataArray = data.split("\\^");

                    // A row object is created even when the record has no fields, but it is added
                    // only inside the check below.
                    MatchHistoryZhanJi vsHistoryData = new MatchHistoryZhanJi();
                    int arrayLength = dataArray.length;

                    if (arrayLength > 0) {
                        vsHistoryData.matchTime = getString(
                                0,
                                dataArray,
                                arrayLength);
                        vsHistoryData.leagueName = getString(
                                1,
                                dataArray,
                                arrayLength);
                        vsHistoryData.homeName = getString(
                                2,
                                dataArray,
                                arrayLength);
                        vsHistoryData.awayName = getString(
                                3,
                                dataArray,
                                arrayLength);
                        // Scores 2 and 1 give WIN, 0 and 3 give FAIL, 1 and 1 give DRAW, always
                        // from the home side's view.
                        int homeScore = getInt(4,
                                               dataArray,
                                               arrayLength,
                                               0);
                        int awayScore = getInt(5,
                                               dataArray,
                                               arrayLength,
                                               0);
                        vsHistoryData.homeOverallScore = homeScore;
                        vsHistoryData.awayOverallScore = awayScore;

                        if (homeScore > awayScore) {
                            vsHistoryData.matchResultType = MatchResult.WIN;
                        } else if (homeScore < awayScore) {
                            vsHistoryData.matchResultType = MatchResult.FAIL;
                        } else {
                            vsHistoryData.matchResultType = MatchResult.DRAW;
                        }

                        vsHistoryData.panLuResult = getString(6, dataArray, arrayLength);
                        vsHistoryData.homeId = getInt(7, dataArray, arrayLength, 0);
                        vsHistoryData.awayId = getInt(8, dataArray, arrayLength, 0);
                        int halfHomeScore = getInt(9, dataArray, arrayLength, 0);
                        int halfAwayScore = getInt(10, dataArray, arrayLength, 0);
                        // Half-time scores are joined home first with a dash, so halves of 1 and 0
                        // become "1-0".
                        vsHistoryData.halfScore = halfHomeScore + "-" + halfAwayScore;
                        vsHistoryData.panLu = getString(11, dataArray, arrayLength);
                        vsHistoryData.matchId = getString(12, dataArray, arrayLength);

                        // Only 赢, 输 and 走 set panLuType; any other text leaves it null, whereas
                        // the same-odds parser falls back to DRAW.
                        if ("赢".equals(vsHistoryData.panLuResult)) {
                            vsHistoryData.panLuType = MatchResult.WIN;
                        } else if ("输".equals(vsHistoryData.panLuResult)) {
                            vsHistoryData.panLuType = MatchResult.FAIL;
                        } else if ("走".equals(vsHistoryData.panLuResult)) {
                            vsHistoryData.panLuType = MatchResult.DRAW;
                        }

                        // matchYear and matchMounthDay are both cut from the raw time by DateUtil,
                        // the second as month, dash, day.
                        String matchTime = vsHistoryData.getMatchTime();
                        vsHistoryData.matchYear = DateUtil.extractYear(matchTime);
                        vsHistoryData.matchMounthDay = DateUtil.extractMonth(matchTime)
                                                               + "-" + DateUtil.extractDay(matchTime);

                        vsHistoryList.add(vsHistoryData);
                    }

                }

                return vsHistoryList;
            }

            /**
             * Maps one already-structured recent-match item onto this row type so both sources
             * share one shape; returns null for a null item.
             */
            public static MatchHistoryZhanJi LatelyZhanJi2MatchHistoryZhanJi(LatelyZhanJiEntity.LatelyZhanJi.LatelyZhanJiItem latelyZhanJiItem) {

                MatchHistoryZhanJi vsHistoryData = null;

                if (latelyZhanJiItem == null) {
                    return vsHistoryData;
                }

                vsHistoryData = new MatchHistoryZhanJi();
                vsHistoryData.matchTime = latelyZhanJiItem.getMatchTime();
                vsHistoryData.leagueName = latelyZhanJiItem.getSclassName();
                vsHistoryData.homeName = latelyZhanJiItem.getHomeTeam();
                vsHistoryData.awayName = latelyZhanJiItem.getAwayTeam();
                int homeScore = latelyZhanJiItem.getHomeScore();
                int awayScore = latelyZhanJiItem.getAwayScore();
                vsHistoryData.homeOverallScore = homeScore;
                vsHistoryData.awayOverallScore = awayScore;

                // The half-time score is copied as given rather than rebuilt from two ints as the
                // packed parsers do.
                vsHistoryData.halfScore = latelyZhanJiItem.getHalfScore();

                // Team ids are parsed only when non-empty; a non-numeric id throws
                // NumberFormatException from Integer.parseInt, and an empty one leaves the id at
                // 0.
                if (!TextUtils.isEmpty(latelyZhanJiItem.getH_TeamID())) {
                    vsHistoryData.homeId = Integer.parseInt(latelyZhanJiItem.getH_TeamID());
                }

                if (!TextUtils.isEmpty(latelyZhanJiItem.getA_TeamID())) {
                    vsHistoryData.awayId = Integer.parseInt(latelyZhanJiItem.getA_TeamID());
                }

                // The result text feeds panLuResult and then decides panLuType through the same
                // three-way match as parseData.
                vsHistoryData.panLuResult = latelyZhanJiItem.getResult();
                vsHistoryData.panLu = latelyZhanJiItem.getPanKou();
                vsHistoryData.matchId = latelyZhanJiItem.getScheID();

                // Scores come from the item as ints, so the WIN, FAIL or DRAW choice follows the
                // same rule as parseData.
                if (vsHistoryData.homeOverallScore > vsHistoryData.awayOverallScore) {
                    vsHistoryData.matchResultType = MatchResult.WIN;
                } else if (vsHistoryData.homeOverallScore < vsHistoryData.awayOverallScore) {
                    vsHistoryData.matchResultType = MatchResult.FAIL;
                } else {
                    vsHistoryData.matchResultType = MatchResult.DRAW;
                }

                if ("赢".equals(vsHistoryData.panLuResult)) {
                    vsHistoryData.panLuType = MatchResult.WIN;
                } else if ("输".equals(vsHistoryData.panLuResult)) {
                    vsHistoryData.panLuType = MatchResult.FAIL;
                } else if ("走".equals(vsHistoryData.panLuResult)) {
                    vsHistoryData.panLuType = MatchResult.DRAW;
                }

                // The date parts are derived the same way as in parseData, from the copied match
                // time.
                String time = vsHistoryData.getMatchTime();
                vsHistoryData.matchYear = DateUtil.extractYear(time);
                vsHistoryData.matchMounthDay = DateUtil.extractMonth(time)
                                                       + "-" + DateUtil.extractDay(time);

                return vsHistoryData;
            }

            public String getMatchId() {
                return matchId;
            }

            public String getMatchTime() {

                return matchTime;
            }

            public String getLeagueName() {

                return leagueName;
            }

            public String getHomeName() {

                return homeName;
            }

            public String getAwayName() {

                return awayName;
            }

            public int getHomeOverallScore() {

                return homeOverallScore;
            }

            public int getAwayOverallScore() {

                return awayOverallScore;
            }

            public int getHomeId() {
                return homeId;
            }

            public int getAwayId() {
                return awayId;
            }

            public String getPanLuResult() {
                return panLuResult;
            }

            public String getPanLu() {
                return panLu;
            }

            public MatchResult getMatchResultType() {
                return matchResultType;
            }

            public MatchResult getPanLuType() {
                return panLuType;
            }

            public String getMatchYear() {
                return matchYear;
            }

            public String getMatchMounthDay() {
                return matchMounthDay;
            }

            public String getHalfScore() {
                return halfScore;
            }

            /**
             * The only setter on this type; every other field is written by the two static
             * factories.
             */
            public void setHalfScore(String halfScore) {
                this.halfScore = halfScore;
            }
        }

        /**
         * Head-to-head row with the base fields plus leagueId. Its static parseData hides rather
         * than overrides the base one, so callers choose the layout by naming the class.
         */
        public static class MatchVsHistoryZhanJi extends MatchHistoryZhanJi {

            /**
             * Field 12 of a head-to-head record; private and with no accessor.
             */
            private String leagueId;
            /**
             * 解析数据 用于主客队交锋的情况
             */
            public static List<MatchHistoryZhanJi> parseData(String panluDataStr) {

                // Record layout: 0 time, 1 league, 2 and 3 team names, 4 and 5 full-time score, 6
                // and 7 half-time score, 8 and 9 team ids, 10 result code, 11 handicap line, 12
                // league id; the order differs from the base layout after field 5.
                List<MatchHistoryZhanJi> vsHistoryList = null;

                if (TextUtils.isEmpty(panluDataStr)) {
                    return vsHistoryList;
                }

                String[] arrayStr = panluDataStr.split("!");

                if (arrayStr == null || arrayStr.length == 0) {
                    return vsHistoryList;
                }

                int dataArrayLength = arrayStr.length;

                vsHistoryList = new ArrayList<MatchHistoryZhanJi>();

                for (int i = 0; i < dataArrayLength; i++) {
                    String data = arrayStr[i];

                    // An empty record stops parsing and returns the rows built so far.
                    if (TextUtils.isEmpty(data)) {
                        return vsHistoryList;
                    }

                    String[] dataArray = data.split("\\^");

                    int arrayLength = dataArray.length;

                    // A record of only carets also stops parsing here, whereas the base parser
                    // skips it and continues.
                    if (arrayLength == 0) {
                        return vsHistoryList;
                    }

                    MatchVsHistoryZhanJi vsHistoryData = new MatchVsHistoryZhanJi();

                    vsHistoryData.matchTime = getString(0,
                                                        dataArray,
                                                        arrayLength);
                    vsHistoryData.leagueName = getString(1,
                                                         dataArray,
                                                         arrayLength);
                    vsHistoryData.homeName = getString(2,
                                                       dataArray,
                                                       arrayLength);
                    vsHistoryData.awayName = getString(3,
                                                       dataArray,
                                                       arrayLength);
                    int homeScore = getInt(4,
                                           dataArray,
                                           arrayLength,
                                           0);
                    int awayScore = getInt(5,
                                           dataArray,
                                           arrayLength,
                                           0);
                    vsHistoryData.homeOverallScore = homeScore;
                    vsHistoryData.awayOverallScore = awayScore;

                    if (homeScore > awayScore) {
                        vsHistoryData.matchResultType = MatchResult.WIN;
                    } else if (homeScore < awayScore) {
                        vsHistoryData.matchResultType = MatchResult.FAIL;
                    } else {
                        vsHistoryData.matchResultType = MatchResult.DRAW;
                    }

                    int halfHomeScore = getInt(6, dataArray, arrayLength, 0);
                    int halfAwayScore = getInt(7, dataArray, arrayLength, 0);
                    // Half-time comes from fields 6 and 7 in this layout, so 2 and 1 give "2-1".
                    vsHistoryData.halfScore = halfHomeScore + "-" + halfAwayScore;
                    vsHistoryData.homeId = getInt(8, dataArray,
                                                  arrayLength, 0);
                    vsHistoryData.awayId = getInt(9, dataArray,
                                                  arrayLength, 0);
                    vsHistoryData.panLuResult = getString(10, dataArray, arrayLength);
                    vsHistoryData.panLu = getString(11, dataArray, arrayLength);

                    vsHistoryData.leagueId = getString(12, dataArray, arrayLength);

                    // Codes W and L are rewritten to 赢 and 输 so the stored text matches the
                    // team-history rows; 走 maps to DRAW as is, and any other value leaves
                    // panLuType null.
                    if ("W".equals(vsHistoryData.panLuResult)) {
                        vsHistoryData.panLuType = MatchResult.WIN;
                        vsHistoryData.panLuResult = "赢";
                    } else if ("L".equals(vsHistoryData.panLuResult)) {
                        vsHistoryData.panLuType = MatchResult.FAIL;
                        vsHistoryData.panLuResult = "输";
                    } else if ("走".equals(vsHistoryData.panLuResult)) {
                        vsHistoryData.panLuType = MatchResult.DRAW;
                    }

                    // Year and month-day are derived as in the base parser.
                    String time = vsHistoryData.getMatchTime();
                    vsHistoryData.matchYear = DateUtil.extractYear(time);
                    vsHistoryData.matchMounthDay = DateUtil.extractMonth(time)
                                                           + "-" + DateUtil.extractDay(time);

                    vsHistoryList.add(vsHistoryData);
                }

                return vsHistoryList;
            }


        }


        /**
         * 联赛排名
         */
        public static class LeagueIntegralRank {

            /**
             * Raw packed home standings, decoded by parse into homeIntegralRank.
             */
            private String home;

            private String away;

            /**
             * Decoded home rows, one per segment; null when the string is empty, has fewer than
             * four segments, or any segment starts with an empty field.
             */
            public List<LeagueIntegralRankItem> homeIntegralRank;

            public List<LeagueIntegralRankItem> awayIntegralRank;

            public String getHome() {

                return home;
            }

            public void setHome(String home) {

                this.home = home;
            }

            public String getAway() {

                return away;
            }

            public void setAway(String away) {

                this.away = away;
            }

            /**
             * One standings row for a scene; retained is derived from get and lose, and every
             * other field is copied from the record.
             */
            public static class LeagueIntegralRankItem extends BaseMatchEntity {

                /** 场景 */
                public String scene;

                /** 场次 */
                public String match;

                /** 赢场次 */
                public String win;

                /** 平场次 */
                public String draw;

                /** 输场次 */
                public String fail;

                /** 得球数 */
                public String get;

                /** 失球数 */
                public String lose;

                /** 净胜球数 */
                public String retained;

                /** 积分 */
                public String score;

                /** 排名 */
                public String rank;

                /** 胜率 */
                public String winRadio;

                /**
                 * Requires at least four "!" segments, each a "^" record laid out as 0 scene, 1
                 * match, 2 win, 3 draw, 4 fail, 5 get, 6 lose, 7 score, 8 rank, 9 winRadio.
                 */
                public static List<LeagueIntegralRankItem> parseData(String integralRankDataStr) {
                    if (TextUtils.isEmpty(integralRankDataStr)) {
                        return null;
                    }

                    String[] array = integralRankDataStr.split("!");
                    List<LeagueIntegralRankItem> integralRankList = null;
                    if (array == null || array.length == 0) {
                        return integralRankList;
                    }

                    // Three segments, as in "a!b!c" or "a!b!c!" once trailing empties are dropped,
                    // return null.
                    if (array.length < 4) {
                        return integralRankList;
                    }

                    integralRankList = new ArrayList<LeagueIntegralRankItem>();

                    int arrayLength = array.length;
                    for (int i = 0; i < arrayLength; i++) {
                        LeagueIntegralRankItem integralRank = new LeagueIntegralRankItem();
                        String[] arr = array[i].split("\\^");

                        int innerLength = arr.length;
                        // A segment of only carets ends the loop but keeps the rows already added,
                        // so a partial list is returned.
                        if (innerLength == 0) {
                            break;
                        }

                        // 首项为空时整体视为无数据
                        if (TextUtils.isEmpty(getString(
                                0,
                                arr,
                                innerLength))) {
                            // This exit discards rows added from earlier segments too, so one bad
                            // segment anywhere yields null.
                            return null;
                        }

                        integralRank.scene = getString(
                                0,
                                arr,
                                innerLength);
                        integralRank.match = getString(
                                1,
                                arr,
                                innerLength);
                        integralRank.win = getString(
                                2,
                                arr,
                                innerLength);
                        integralRank.draw = getString(
                                3,
                                arr,
                                innerLength);
                        integralRank.fail = getString(
                                4,
                                arr,
                                innerLength);

                        // get and lose are read as ints so retained can be their difference; 30
                        // and 12 give "18", and 10 and 15 give "-5".
                        int get = getInt(5, arr, innerLength);
                        integralRank.get = get + "";
                        int lose = getInt(6, arr, innerLength);
                        integralRank.lose = lose + "";
                        integralRank.retained = (get - lose) + "";

                        // score, rank and winRadio are copied as raw strings from fields 7 to 9.
                        integralRank.score = getString(7, arr, innerLength);
                        integralRank.rank = getString(8, arr, innerLength);
                        integralRank.winRadio = getString(9, arr, innerLength);

                        integralRankList.add(integralRank);
                    }

                    return integralRankList;
                }
            }

        }
    }
}
