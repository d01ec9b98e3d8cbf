/*
 * Deserializes a match's live-data response with Gson, then turns three caret-delimited strings
 * inside it into structured objects. parse reads the whole JSON into a new MatchDetailLiveEntity.
 * When the data block is present, parse fills asiaOdds and daXiaoOdds through Odds.parseOdds and
 * allHalfResultCount through AllHalfResultCount.parseData; Gson alone fills every other nested
 * type. getParams builds the request parameters that carry the match id. The Odds and corner-odds
 * types keep change flags that their compare methods set by comparing this object's live values
 * with another snapshot, so the compare call must run before the flags are read.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.match.BaseMatchEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 赛事直播数据的接口实体
<h3>参数</h3>
<ul>
	<li>match_id</li>
</ul>
 */
public class MatchDetailLiveEntity extends BaseEntity {

    /**
     * Request key for the match id; getParams adds it on top of the shared public parameters.
     */
    private static final String MATCH_ID = "match_id";

    /**
     * The response's data block. Under Gson's default naming the field name is the JSON key it
     * binds to. It stays null when the key is absent, and parse then returns the entity without
     * any post-processing.
     */
    private MatchDetailLive data;

    /**
     * Ignores this instance's state and returns a new entity built from json. It returns null when
     * Gson yields null, as it does for empty input. Each derived member is computed from its raw
     * string only when that string is non-empty, so an empty or missing string leaves the derived
     * member untouched. Malformed JSON makes Gson throw, and parse does not catch that exception.
     */
    @Override
    public IEntity parse(String json) {
        MatchDetailLiveEntity entity = GsonProvider.getGson().fromJson(json, MatchDetailLiveEntity.class);
        if(entity!=null){
            MatchDetailLive data = entity.getData();
            // Without a data block none of the three derived members are computed.
            if (data != null) {
                String Let_goal_odds = data.getLet_goal_odds();
                if (!TextUtils.isEmpty(Let_goal_odds)) {
                    // parseOdds reads none of its receiver's fields, so a throwaway Odds only
                    // serves as the receiver for the call. A string of three comma-separated
                    // entries gives asiaOdds at most three items, in the same order, because
                    // entries that split into no fields are skipped.
                    MatchDetailLive.Odds liveOdds = new MatchDetailLive.Odds();
                    data.asiaOdds = liveOdds.parseOdds(Let_goal_odds);

                }

                String total_score_odds = data.getTotal_score_odds();
                if (!TextUtils.isEmpty(total_score_odds)) {
                    MatchDetailLive.Odds liveOdds = new MatchDetailLive.Odds();
                    // Same parsing as the handicap string above, but into daXiaoOdds. The two
                    // lists are built independently, so one can be filled while the other keeps
                    // its previous value.
                    data.daXiaoOdds = liveOdds.parseOdds(total_score_odds);
                }

                String all_half = data.getAll_half();
                if (!TextUtils.isEmpty(all_half)) {
                    MatchDetailLive.AllHalfResultCount allHalfResultCount = new MatchDetailLive.AllHalfResultCount();
                    // parseData is static and returns null when the string splits into no groups.
                    // In that case allHalfResultCount is still assigned but its mCountItems is
                    // null, so readers need to check both.
                    allHalfResultCount.mCountItems = MatchDetailLive.AllHalfResultCount.parseData(all_half);
                    data.allHalfResultCount = allHalfResultCount;
                }
            }
        }
        // The new entity is returned, not this, so callers must use the return value.
        return entity;
    }

    /**
     * Starts from the shared public parameters and puts the match id under match_id, replacing any
     * value the public map already held for that key. A null matchId is stored as a null value,
     * which HashMap allows.
     */
    public static HashMap<String, String> getParams(String matchId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put(MATCH_ID, matchId);
        return params;
    }

    public MatchDetailLive getData() {
        return data;
    }

    public void setData(MatchDetailLive data) {
        this.data = data;
    }

    /**
     * Holds the deserialized data block. The private fields are raw values bound by Gson.
     * MatchDetailLiveEntity.parse derives the three public fields from Let_goal_odds,
     * total_score_odds and all_half, so a change to those raw formats needs a matching change in
     * the parsers.
     */
    public static class MatchDetailLive {
        private MatchDetailLiveStatistics[] statistics ;
        private SkillStatistics jt;
        private String all_half ;
        private MatchDetailLiveCorner corner;
        private MatchDetailLiveEvent[] list_items;
        private MatchDetailLiveTechnologyAnalyze[] list_items_tech;
        /**
         * Under default Gson naming the capital L is part of the JSON key, so renaming this field
         * to lower case would stop it binding.
         */
        private String Let_goal_odds;
        private String total_score_odds;
        private MatchDetailLiveLineup lineup;
        private MatchDetailLiveJinShiQiu gl;
        private MatchDetailLiveCornerOdds corner_odds;
        /**
         * Filled by parse from Let_goal_odds with one Odds per entry that has fields. It is null
         * when parseOdds finds no entries.
         */
        public List<Odds> asiaOdds; //***用于存储实时亚盘
        public List<Odds> daXiaoOdds; //***用于存储实时大小
        public AllHalfResultCount allHalfResultCount;///用于存储实时半全场的统计

        public MatchDetailLiveStatistics[] getStatistics() {
            return statistics;
        }

        public void setStatistics(MatchDetailLiveStatistics[] statistics) {
            this.statistics = statistics;
        }

        public SkillStatistics getJt() {
            return jt;
        }

        public void setJt(SkillStatistics jt) {
            this.jt = jt;
        }

        public String getAll_half() {
            return all_half;
        }

        public void setAll_half(String all_half) {
            this.all_half = all_half;
        }

        public MatchDetailLiveCorner getCorner() {
            return corner;
        }

        public void setCorner(MatchDetailLiveCorner corner) {
            this.corner = corner;
        }

        public MatchDetailLiveEvent[] getList_items() {
            return list_items;
        }

        public void setList_items(MatchDetailLiveEvent[] list_items) {
            this.list_items = list_items;
        }

        public MatchDetailLiveTechnologyAnalyze[] getList_items_tech() {
            return list_items_tech;
        }

        public void setList_items_tech(MatchDetailLiveTechnologyAnalyze[] list_items_tech) {
            this.list_items_tech = list_items_tech;
        }

        public String getLet_goal_odds() {
            return Let_goal_odds;
        }

        public void setLet_goal_odds(String let_goal_odds) {
            Let_goal_odds = let_goal_odds;
        }

        public String getTotal_score_odds() {
            return total_score_odds;
        }

        public void setTotal_score_odds(String total_score_odds) {
            this.total_score_odds = total_score_odds;
        }

        public MatchDetailLiveLineup getLineup() {
            return lineup;
        }

        public void setLineup(MatchDetailLiveLineup lineup) {
            this.lineup = lineup;
        }

        public MatchDetailLiveJinShiQiu getGl() {
            return gl;
        }

        public void setGl(MatchDetailLiveJinShiQiu gl) {
            this.gl = gl;
        }

        public MatchDetailLiveCornerOdds getCorner_odds() {
            return corner_odds;
        }

        public void setCorner_odds(MatchDetailLiveCornerOdds corner_odds) {
            this.corner_odds = corner_odds;
        }

        /**
         * One statistic row with a home value and an away value. type_id is compared against the
         * TYPE_ constants below. These are not consecutive (between 1 and 14, the values 5, 7 to
         * 10 and 12 are absent), so they cannot serve directly as dense array indexes.
         */
        public static class MatchDetailLiveStatistics {
            public static final int TYPE_INVALID = -1;//无效的
            public static final int TYPE_GOGAL = 1;//进球
            public static final int TYPE_SHOOT_WIDE = 2;
            public static final int TYPE_SHOOT_TOTAL = 3;//射门
            public static final int TYPE_SHOOT_STRAIGHT = 4;
            public static final int TYPE_CORNER = 6;//角球
            public static final int TYPE_YELLOW_CARD=11;//黄牌
            public static final int TYPE_RED_CARD = 13; //红牌
            public static final int TYPE_BALL_POSSESSION=14;//控球率
            public static final int TYPE_ATTACK = 43;//进攻
            public static final int TYPE_DANGEROUS_ATTACK=44;//危险进攻
            private int type_id;
            /**
             * The initializers act as defaults. Gson builds the object through its implicit
             * no-argument constructor, so a row whose JSON lacks home_value, away_value or
             * type_name keeps 0, 0 and an empty string.
             */
            private int home_value = 0;
            private int away_value = 0;
            private String type_name = "";
            public boolean isEmptyData = false ;

            public int getType_id() {
                return type_id;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public int getHome_value() {
                return home_value;
            }

            public void setHome_value(int home_value) {
                this.home_value = home_value;
            }

            public int getAway_value() {
                return away_value;
            }

            public void setAway_value(int away_value) {
                this.away_value = away_value;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

        }

        /**
         * Corner odds snapshot made of a Rf_Odds part and a Dx_Odds part. Each part holds Cp_ and
         * Js_ values plus change flags that cover only the Js_ values.
         */
        public static class MatchDetailLiveCornerOdds {
            private MatchDetailLiveCornerOddsDaXiao Dx_Odds;
            private MatchDetailLiveCornerOddsRf Rf_Odds;

            /**
             * Sets the change flags on this object's parts by comparing them with the matching
             * parts of corner_odds. Nothing happens when corner_odds is null or when this object
             * lacks a part. Each child compare also returns early when the other object lacks that
             * part. In all these cases the flags keep whatever they held before, so stale flags
             * can survive an incomplete snapshot.
             */
            public void compareCornerOdds(MatchDetailLiveCornerOdds corner_odds) {
                if (corner_odds != null) {
                    if (this.Rf_Odds != null) {
                        Rf_Odds.compareCornerOddsRf(corner_odds.Rf_Odds);
                    }

                    if (this.Dx_Odds != null) {
                        Dx_Odds.compareCornerOddsRf(corner_odds.Dx_Odds);
                    }
                }
            }

            public MatchDetailLiveCornerOddsRf getRf_Odds() {
                return Rf_Odds;
            }

            public void setRf_Odds(MatchDetailLiveCornerOddsRf rf_Odds) {
                Rf_Odds = rf_Odds;
            }

            public MatchDetailLiveCornerOddsDaXiao getDx_Odds() {
                return Dx_Odds;
            }

            public void setDx_Odds(MatchDetailLiveCornerOddsDaXiao dx_Odds) {
                Dx_Odds = dx_Odds;
            }


            /**
             * Corner over/under odds. Only the three Js_ values feed the change flags; the Cp_
             * values are never compared.
             */
            public static class MatchDetailLiveCornerOddsDaXiao {
                private float Cp_Up;
                private float Cp_Goal;
                private float Cp_Down;
                private float Js_Up;
                private float Js_Goal;
                private float Js_Down;
                public boolean isJsUpChanged = false;
                public boolean isJsGoalChanged = false;
                public boolean isJsDownChanged = false;

                /**
                 * Each flag becomes true when this object's Js_ value differs from oddsDaXiao's by
                 * any amount, because the floats are compared for exact equality. For example,
                 * 0.85 against 0.85 clears the flag and 0.85 against 0.9 sets it. A null argument
                 * leaves all three flags unchanged.
                 */
                public void compareCornerOddsRf(MatchDetailLiveCornerOddsDaXiao oddsDaXiao){
                    if (oddsDaXiao != null) {
                        if (this.Js_Up == oddsDaXiao.Js_Up) {
                            isJsUpChanged = false;
                        } else {
                            isJsUpChanged = true;
                        }

                        if (this.Js_Goal == oddsDaXiao.Js_Goal) {
                            isJsGoalChanged = false;
                        } else {
                            isJsGoalChanged = true;
                        }

                        if (this.Js_Down == oddsDaXiao.Js_Down) {
                            isJsDownChanged = false;
                        } else {
                            isJsDownChanged = true;
                        }
                    }
                }

                public float getCp_Up() {
                    return Cp_Up;
                }

                public void setCp_Up(float cp_Up) {
                    Cp_Up = cp_Up;
                }

                public float getCp_Goal() {
                    return Cp_Goal;
                }

                public void setCp_Goal(float cp_Goal) {
                    Cp_Goal = cp_Goal;
                }

                public float getCp_Down() {
                    return Cp_Down;
                }

                public void setCp_Down(float cp_Down) {
                    Cp_Down = cp_Down;
                }

                public float getJs_Up() {
                    return Js_Up;
                }

                public void setJs_Up(float js_Up) {
                    Js_Up = js_Up;
                }

                public float getJs_Goal() {
                    return Js_Goal;
                }

                public void setJs_Goal(float js_Goal) {
                    Js_Goal = js_Goal;
                }

                public float getJs_Down() {
                    return Js_Down;
                }

                public void setJs_Down(float js_Down) {
                    Js_Down = js_Down;
                }
            }

            /**
             * Corner handicap odds with home, line and guest values. As in the over/under class,
             * only the Js_ values drive the flags.
             */
            public static class MatchDetailLiveCornerOddsRf {
                private float Cp_Home;
                private float Cp_Goal;
                private float Cp_Guest;
                private float Js_Home;
                private float Js_Goal;
                private float Js_Guest;
                public boolean isJsHomeChanged = false;
                public boolean isJsGoalChanged = false;
                public boolean isJsGuestChanged = false;

                /**
                 * Follows the same rule as the over/under compare. isJsHomeChanged,
                 * isJsGoalChanged and isJsGuestChanged are each recomputed from an exact float
                 * comparison of one Js_ value, and all three are left alone when oddsRf is null.
                 */
                public void compareCornerOddsRf(MatchDetailLiveCornerOddsRf oddsRf) {
                    if (oddsRf != null) {
                        if (this.Js_Home == oddsRf.Js_Home) {
                            isJsHomeChanged = false;
                        } else {
                            isJsHomeChanged = true;
                        }

                        if (this.Js_Goal == oddsRf.Js_Goal) {
                            isJsGoalChanged = false;
                        } else {
                            isJsGoalChanged = true;
                        }

                        if (this.Js_Guest == oddsRf.Js_Guest) {
                            isJsGuestChanged = false;
                        } else {
                            isJsGuestChanged = true;
                        }
                    }
                }

                public float getCp_Home() {
                    return Cp_Home;
                }

                public void setCp_Home(float cp_Home) {
                    Cp_Home = cp_Home;
                }

                public float getCp_Goal() {
                    return Cp_Goal;
                }

                public void setCp_Goal(float cp_Goal) {
                    Cp_Goal = cp_Goal;
                }

                public float getCp_Guest() {
                    return Cp_Guest;
                }

                public void setCp_Guest(float cp_Guest) {
                    Cp_Guest = cp_Guest;
                }

                public float getJs_Home() {
                    return Js_Home;
                }

                public void setJs_Home(float js_Home) {
                    Js_Home = js_Home;
                }

                public float getJs_Goal() {
                    return Js_Goal;
                }

                public void setJs_Goal(float js_Goal) {
                    Js_Goal = js_Goal;
                }

                public float getJs_Guest() {
                    return Js_Guest;
                }

                public void setJs_Guest(float js_Guest) {
                    Js_Guest = js_Guest;
                }
            }
        }

        /**
         * Matches the JSON sample below: a count plus one array per side, whose entries keep JQ,
         * SQ and Time as strings.
         */
        public static class MatchDetailLiveJinShiQiu {
            /**
             {"JSQ_Count":"2","JSQ_Guest":[{"JQ":"1","SQ":"0","Time":"9"}],"JSQ_Home":[{"JQ":"2","SQ":"0","Time":"14"},{"JQ":"3","SQ":"0","Time":"31"}]}
             */
            private int JSQ_Count;

            /**
             * In the sample JSQ_Count arrives as the quoted "2", yet it binds to an int because
             * Gson reads numeric strings into int fields. That sample's arrays hold three entries
             * in total, so the count cannot be derived by summing the array lengths.
             */
            private JinShiQiuUnit[] JSQ_Home;
            private JinShiQiuUnit[] JSQ_Guest;
            /**
             * One entry of a side's array. All three values stay as the text that was sent, so the
             * caller must parse them before doing any arithmetic.
             */
            public static class JinShiQiuUnit {
                private String JQ;
                private String SQ;
                private String Time;

                public String getJQ() {
                    return JQ;
                }

                public void setJQ(String JQ) {
                    this.JQ = JQ;
                }

                public String getSQ() {
                    return SQ;
                }

                public void setSQ(String SQ) {
                    this.SQ = SQ;
                }

                public String getTime() {
                    return Time;
                }

                public void setTime(String time) {
                    Time = time;
                }
            }

            public int getJSQ_Count() {
                return JSQ_Count;
            }

            public void setJSQ_Count(int JSQ_Count) {
                this.JSQ_Count = JSQ_Count;
            }

            public JinShiQiuUnit[] getJSQ_Home() {
                return JSQ_Home;
            }

            public void setJSQ_Home(JinShiQiuUnit[] JSQ_Home) {
                this.JSQ_Home = JSQ_Home;
            }

            public JinShiQiuUnit[] getJSQ_Guest() {
                return JSQ_Guest;
            }

            public void setJSQ_Guest(JinShiQiuUnit[] JSQ_Guest) {
                this.JSQ_Guest = JSQ_Guest;
            }
        }

        /**
         * Four player arrays, two per side, read straight from JSON. An array whose key is missing
         * stays null rather than empty.
         */
        public static class MatchDetailLiveLineup {
            private MatchLineup[] Home;
            private MatchLineup[] Guest;
            private MatchLineup[] Home_bak;
            private MatchLineup[] Guest_bak;
            /**
             Home":[
             {
             "Num": "0",  //队员序号
             "Name": "无指定",   //中文球员名
             "NameJ": "",        //简体球员名
             "NameF": ""，       //繁体球员名
             "NameSB": ""        //泰语球员名
             }
             ],

             */
            public static class MatchLineup {

                /**
                 * Num stays a string as sent. The sample entry has Num "0" and empty NameJ, NameF
                 * and NameSB, so any of the name fields can be empty even when Name is set.
                 */
                private String Num;
                private String Name;
                private String NameJ;
                private String NameF;
                private String NameSB;

                public String getNum() {
                    return Num;
                }

                public void setNum(String num) {
                    Num = num;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String name) {
                    Name = name;
                }

                public String getNameJ() {
                    return NameJ;
                }

                public void setNameJ(String nameJ) {
                    NameJ = nameJ;
                }

                public String getNameF() {
                    return NameF;
                }

                public void setNameF(String nameF) {
                    NameF = nameF;
                }

                public String getNameSB() {
                    return NameSB;
                }

                public void setNameSB(String nameSB) {
                    NameSB = nameSB;
                }
            }

            public MatchLineup[] getHome() {
                return Home;
            }

            public void setHome(MatchLineup[] home) {
                Home = home;
            }

            public MatchLineup[] getGuest() {
                return Guest;
            }

            public void setGuest(MatchLineup[] guest) {
                Guest = guest;
            }

            public MatchLineup[] getHome_bak() {
                return Home_bak;
            }

            public void setHome_bak(MatchLineup[] home_bak) {
                Home_bak = home_bak;
            }

            public MatchLineup[] getGuest_bak() {
                return Guest_bak;
            }

            public void setGuest_bak(MatchLineup[] guest_bak) {
                Guest_bak = guest_bak;
            }

        }

        /**
         * One technical comparison row: a label and the two sides' values, all kept as strings, so
         * numeric comparison needs parsing first.
         */
        public static class MatchDetailLiveTechnologyAnalyze {
            private String HomeData;
            private String Name;
            private String AwayData;

            public String getHomeData() {
                return HomeData;
            }

            public void setHomeData(String homeData) {
                HomeData = homeData;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getAwayData() {
                return AwayData;
            }

            public void setAwayData(String awayData) {
                AwayData = awayData;
            }
        }

        /**
         * One match event. Kind and isHome are ints, so their JSON keys must carry numbers or
         * numeric strings for Gson to bind them. Player names come in two sets, PlayerName and
         * PlayerName2, each in J, F and SB forms, and the shown code only stores them.
         */
        public static class MatchDetailLiveEvent {
            private int Kind;
            private String PlayerName2J;
            private int isHome;
            private String happenTime;
            private String PlayerNameJ;
            private String PlayerNameF;
            private String PlayerName2F;
            private String PlayerNameSB;
            private String PlayerName2SB;

            public String getPlayerNameJ() {
                return PlayerNameJ;
            }

            public void setPlayerNameJ(String playerNameJ) {
                PlayerNameJ = playerNameJ;
            }

            public int getKind() {
                return Kind;
            }

            public void setKind(int kind) {
                Kind = kind;
            }

            public String getPlayerName2J() {
                return PlayerName2J;
            }

            public void setPlayerName2J(String playerName2J) {
                PlayerName2J = playerName2J;
            }

            public int getIsHome() {
                return isHome;
            }

            public void setIsHome(int isHome) {
                this.isHome = isHome;
            }

            public String getHappenTime() {
                return happenTime;
            }

            public void setHappenTime(String happenTime) {
                this.happenTime = happenTime;
            }

            public String getPlayerNameF() {
                return PlayerNameF;
            }

            public void setPlayerNameF(String playerNameF) {
                PlayerNameF = playerNameF;
            }

            public String getPlayerName2F() {
                return PlayerName2F;
            }

            public void setPlayerName2F(String playerName2F) {
                PlayerName2F = playerName2F;
            }

            public String getPlayerNameSB() {
                return PlayerNameSB;
            }

            public void setPlayerNameSB(String playerNameSB) {
                PlayerNameSB = playerNameSB;
            }

            public String getPlayerName2SB() {
                return PlayerName2SB;
            }

            public void setPlayerName2SB(String playerName2SB) {
                PlayerName2SB = playerName2SB;
            }
        }


        /**
         {"home":"6","homeHalf":"2","guest":"1","guestHalf":"1","detail":[]}
         */
        public static class MatchDetailLiveCorner {
            /**
             * Corner counts stay strings as in the sample, where home is "6" and homeHalf is "2";
             * any arithmetic on them needs parsing first.
             */
            private String home;
            private String homeHalf;
            private String guest;
            private String guestHalf;
            /**
             * In the sample detail is an empty JSON array, which Gson turns into a zero-length
             * array rather than null. The field is null only when the key is missing.
             */
            private LiveDetail[] detail;
            /**
             * LiveDetail has no accessors, so its ifHome and min values can be read only through
             * reflection, as Gson does when it binds them.
             */
            public static class LiveDetail{
                private int ifHome;
                private String min;
            }

            public LiveDetail[] getDetail() {
                return detail;
            }

            public void setDetail(LiveDetail[] detail) {
                this.detail = detail;
            }

            public String getHome() {
                return home;
            }

            public void setHome(String home) {
                this.home = home;
            }

            public String getHomeHalf() {
                return homeHalf;
            }

            public void setHomeHalf(String homeHalf) {
                this.homeHalf = homeHalf;
            }

            public String getGuest() {
                return guest;
            }

            public void setGuest(String guest) {
                this.guest = guest;
            }

            public String getGuestHalf() {
                return guestHalf;
            }

            public void setGuestHalf(String guestHalf) {
                this.guestHalf = guestHalf;
            }
        }

        /**
         * One odds row, either built by parseOdds from a caret-delimited entry or bound by Gson. A
         * parsed row carries a time, a score, a state and six floats. Only compareJiShiOdds sets
         * the three public flags.
         */
        public static class Odds extends BaseMatchEntity{
            private String oddsState;//***此盘口状态，1表示即时，0表示初盘,***2表示半场即时，3表示半场初盘****
            private String time;
            private String score;
            private float chupanUp;
            private float chupanGoal;
            private float chupanDown;
            private float jishiUp;
            private float jishiGoal;
            private float jishiDown;
            public boolean isJiShiUpChanged = false;
            public boolean isJishiGoalChanged = false;
            public boolean isJishiDownChanged = false;

            public String getOddsState() {
                return oddsState;
            }

            public void setOddsState(String oddsState) {
                this.oddsState = oddsState;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public float getChupanUp() {
                return chupanUp;
            }

            public void setChupanUp(float chupanUp) {
                this.chupanUp = chupanUp;
            }

            public float getChupanGoal() {
                return chupanGoal;
            }

            public void setChupanGoal(float chupanGoal) {
                this.chupanGoal = chupanGoal;
            }

            public float getChupanDown() {
                return chupanDown;
            }

            public void setChupanDown(float chupanDown) {
                this.chupanDown = chupanDown;
            }

            public float getJishiUp() {
                return jishiUp;
            }

            public void setJishiUp(float jishiUp) {
                this.jishiUp = jishiUp;
            }

            public float getJishiGoal() {
                return jishiGoal;
            }

            public void setJishiGoal(float jishiGoal) {
                this.jishiGoal = jishiGoal;
            }

            public float getJishiDown() {
                return jishiDown;
            }

            public void setJishiDown(float jishiDown) {
                this.jishiDown = jishiDown;
            }

            /**
             * ***解析盘口字符串（逗号分隔多条，每条以^分隔字段）***
             */
            public List<Odds> parseOdds(String strData) {
                // A null or empty string yields null rather than an empty list, so code reading
                // asiaOdds or daXiaoOdds must handle null.
                if (TextUtils.isEmpty(strData))
                    return null;

                // String.split drops trailing empty pieces. "a,b," therefore gives two entries,
                // and ",,," gives none, which the length check turns into a null result.
                String[] data = strData.split(",");
                if (data == null || data.length == 0) return null;

                List<Odds> list = new ArrayList<>();
                for (int i = 0; i < data.length; ++i) {
                    // The caret is escaped because split takes a regular expression, and a bare ^
                    // would match the start of the text instead of the character.
                    String[] odd = data[i].split("\\^");
                    int length = odd.length;
                    // An entry yields zero fields only when it holds nothing but carets, such as
                    // "^^". An empty entry still yields one empty field. Such an entry is skipped.
                    if (length == 0) {
                        continue;
                    }

                    // Field 0 of an entry is never read. Fields 1 to 10 map in order to time, the
                    // two score parts, state and the six floats. length is passed so each helper
                    // sees how many fields this entry actually has.
                    Odds oddsItem = new Odds();
                    oddsItem.time = getString(1, odd, length);
                    // The score joins fields 2 and 3 with a dash. An entry whose fields 2 and 3
                    // are 1 and 0 gets the score "1-0".
                    oddsItem.score = getString(2, odd, length) + "-" + getString(3, odd, length);
                    oddsItem.oddsState = getString(4, odd, length);
                    oddsItem.chupanUp = getFloat(5, odd, length, 0.0F);
                    oddsItem.chupanGoal = getFloat(6, odd, length, 0.0F);
                    oddsItem.chupanDown = getFloat(7, odd, length, 0.0F);
                    oddsItem.jishiUp = getFloat(8, odd, length, 0.0F);
                    oddsItem.jishiGoal = getFloat(9, odd, length, 0.0F);
                    oddsItem.jishiDown = getFloat(10, odd, length, 0.0F);
                    list.add(oddsItem);
                }
                return list;
            }
            /**
             * Recomputes the three flags on this row by exact float comparison of its jishi values
             * with oddsData's, so 0.85 against 0.85 clears a flag and any other value sets it. The
             * chupan values, time and score are not compared. A null oddsData leaves all the flags
             * as they were.
             */
            public void compareJiShiOdds(Odds oddsData){
                if(oddsData != null){

                    if(this.jishiUp == oddsData.jishiUp){
                        isJiShiUpChanged = false;
                    }else{
                        isJiShiUpChanged = true;
                    }

                    if(this.jishiGoal == oddsData.jishiGoal){
                        isJishiGoalChanged = false;
                    }else{
                        isJishiGoalChanged = true;
                    }

                    if(this.jishiDown == oddsData.jishiDown){
                        isJishiDownChanged = false;
                    }else{
                        isJishiDownChanged = true;
                    }

                }
            }

        }


        /**
         * Holds the half-time/full-time counts parsed from the all_half string, keyed by the
         * Chinese label of each of the nine combinations.
         */
        public static class AllHalfResultCount extends BaseMatchEntity{
            //***半全场统计解析***
            public static HashMap<String,AllHalfResultCountItem> parseData(String strData){
                // strData must be non-null, because split is called on it directly; parse calls
                // this only with a non-empty string. Groups are separated by !, and split drops
                // trailing empty groups, so "!!" yields no groups and the method returns null.
                String[] data = strData.split("!");
                if(data == null || data.length == 0 )
                    return null;

                HashMap<String,AllHalfResultCountItem> map = new HashMap<>();
                int dataLength = data.length;
                for(int i=0; i<dataLength; ++i){
                    AllHalfResultCountItem item = new AllHalfResultCountItem();
                    // Inside a group the caret separates the four integer counts, which are read
                    // from fields 0 to 3.
                    String[] itemData = data[i].split("\\^");
                    int itemLength = itemData.length;
                    // A group's position picks its label, so the groups must keep their fixed
                    // order: group 0 is 半胜/全胜 and group 8 is 半负/全负. A tenth or later group matches
                    // no case and keeps a null countType. It is then stored under the null key,
                    // and each further such group replaces the one before it.
                    switch (i){
                        case 0:
                            item.countType = "半胜/全胜";
                            break;
                        case 1:
                            item.countType = "半平/全胜";
                            break;
                        case 2:
                            item.countType = "半负/全胜";
                            break;
                        case 3:
                            item.countType = "半胜/全平";
                            break;
                        case 4:
                            item.countType = "半平/全平";
                            break;
                        case 5:
                            item.countType = "半负/全平";
                            break;
                        case 6:
                            item.countType = "半胜/全负";
                            break;
                        case 7:
                            item.countType = "半平/全负";
                            break;
                        case 8:
                            item.countType = "半负/全负";
                            break;
                    }

                    item.homeTeamHomeScene = getInt(0,itemData,itemLength);
                    item.homeTeamAwayScene = getInt(1,itemData,itemLength);
                    item.awayTeamHomeScene = getInt(2,itemData,itemLength);
                    item.awayTeamAwayScene = getInt(3,itemData,itemLength);
                    // HashMap keeps no insertion order, so display code must look the items up by
                    // label to list them in the fixed order. A string with fewer than nine groups
                    // simply yields fewer keys.
                    map.put(item.countType,item);
                }
                return map;
            }

            /**
             * Set by parse from parseData's result; it is null when the string yielded no groups.
             */
            public HashMap<String,AllHalfResultCountItem> mCountItems;
            /**
             * Plain holder for one label and four counts. In the shown code only parseData fills
             * its public fields.
             */
            public static class AllHalfResultCountItem{

                public String countType;//统计项目/半全场
                public int homeTeamHomeScene;//主队主场
                public int homeTeamAwayScene;//主队客场
                public int awayTeamHomeScene;//客队主场
                public int awayTeamAwayScene;//客队客场

            }
        }

        /**
         * Strength and referee figures read straight from JSON. Every value is a float except the
         * three referee names, and a key missing from the response leaves its field at 0, or at
         * null for the names. The same seven metrics appear under each of the suffixes _h3, _h10,
         * _g3 and _g10.
         */
        public static class SkillStatistics {
            //***实力统计
            private float WinPanPrecent; //==胜率
            private float YellowAvg;//***黄牌率
            /**
             * HasHome, HasGuest and HasReferee are floats rather than booleans, so the JSON must
             * send numbers or numeric strings for them to bind.
             */
            private float HasHome;
            private float HasGuest;
            private float HasReferee;
            /**
             * Referee win, draw and loss values come in two sets of three, one with the _h suffix
             * and one with _g.
             */
            private float RefereeWin_h;
            private float RefereeDraw_h;
            private float RefereeLoss_h;
            private float RefereeWin_g;
            private float RefereeDraw_g;
            private float RefereeLoss_g;
            private String RefereeNameCn;//***主裁判的名字，中文****
            private String RefereeNameBig;//繁
            private String RefereeNameEn;//英
            private float Goals_h3;//***近3场主场进球率
            private float LossGoals_h3;//***近3场主场失球率
            private float BeShot_h3;//***近3场主场被射率
            private float Corner_h3;//***近3场主场角球率
            private float Yellow_h3;//***近3场主场黄牌率
            private float Fouls_h3;//***近3场主场犯规率
            private float ControlPrecent_h3;//***近3场主场控球率
            private float Goals_h10;//**近10场主场进球率
            private float LossGoals_h10;//**近10场主场失球率
            private float BeShot_h10;//**近10场主场被射

            private float Corner_h10;//**近10场主场角球率
            private float Yellow_h10;//**近10场主场黄牌率
            private float Fouls_h10;//**近10场主场犯规率
            private float ControlPrecent_h10;//**近10场主场控球率

            private float Goals_g3;
            private float LossGoals_g3;
            private float BeShot_g3;
            private float Corner_g3;
            private float Yellow_g3;
            private float Fouls_g3;
            private float ControlPrecent_g3;
            private float Goals_g10;
            private float LossGoals_g10;
            private float BeShot_g10;
            private float Corner_g10;
            private float Yellow_g10;
            private float Fouls_g10;
            private float ControlPrecent_g10;

            public float getGoals_h3() {
                return Goals_h3;
            }

            public void setGoals_h3(float goals_h3) {
                Goals_h3 = goals_h3;
            }

            public float getLossGoals_h3() {
                return LossGoals_h3;
            }

            public void setLossGoals_h3(float lossGoals_h3) {
                LossGoals_h3 = lossGoals_h3;
            }

            public float getBeShot_h3() {
                return BeShot_h3;
            }

            public void setBeShot_h3(float beShot_h3) {
                BeShot_h3 = beShot_h3;
            }

            public float getCorner_h3() {
                return Corner_h3;
            }

            public void setCorner_h3(float corner_h3) {
                Corner_h3 = corner_h3;
            }

            public float getYellow_h3() {
                return Yellow_h3;
            }

            public void setYellow_h3(float yellow_h3) {
                Yellow_h3 = yellow_h3;
            }

            public float getFouls_h3() {
                return Fouls_h3;
            }

            public void setFouls_h3(float fouls_h3) {
                Fouls_h3 = fouls_h3;
            }

            public float getControlPrecent_h3() {
                return ControlPrecent_h3;
            }

            public void setControlPrecent_h3(float controlPrecent_h3) {
                ControlPrecent_h3 = controlPrecent_h3;
            }

            public float getGoals_h10() {
                return Goals_h10;
            }

            public void setGoals_h10(float goals_h10) {
                Goals_h10 = goals_h10;
            }

            public float getLossGoals_h10() {
                return LossGoals_h10;
            }

            public void setLossGoals_h10(float lossGoals_h10) {
                LossGoals_h10 = lossGoals_h10;
            }

            public float getBeShot_h10() {
                return BeShot_h10;
            }

            public void setBeShot_h10(float beShot_h10) {
                BeShot_h10 = beShot_h10;
            }

            public float getCorner_h10() {
                return Corner_h10;
            }

            public void setCorner_h10(float corner_h10) {
                Corner_h10 = corner_h10;
            }

            public float getYellow_h10() {
                return Yellow_h10;
            }

            public void setYellow_h10(float yellow_h10) {
                Yellow_h10 = yellow_h10;
            }

            public float getFouls_h10() {
                return Fouls_h10;
            }

            public void setFouls_h10(float fouls_h10) {
                Fouls_h10 = fouls_h10;
            }

            public float getControlPrecent_h10() {
                return ControlPrecent_h10;
            }

            public void setControlPrecent_h10(float controlPrecent_h10) {
                ControlPrecent_h10 = controlPrecent_h10;
            }

            public float getGoals_g3() {
                return Goals_g3;
            }

            public void setGoals_g3(float goals_g3) {
                Goals_g3 = goals_g3;
            }

            public float getLossGoals_g3() {
                return LossGoals_g3;
            }

            public void setLossGoals_g3(float lossGoals_g3) {
                LossGoals_g3 = lossGoals_g3;
            }

            public float getBeShot_g3() {
                return BeShot_g3;
            }

            public void setBeShot_g3(float beShot_g3) {
                BeShot_g3 = beShot_g3;
            }

            public float getCorner_g3() {
                return Corner_g3;
            }

            public void setCorner_g3(float corner_g3) {
                Corner_g3 = corner_g3;
            }

            public float getYellow_g3() {
                return Yellow_g3;
            }

            public void setYellow_g3(float yellow_g3) {
                Yellow_g3 = yellow_g3;
            }

            public float getFouls_g3() {
                return Fouls_g3;
            }

            public void setFouls_g3(float fouls_g3) {
                Fouls_g3 = fouls_g3;
            }

            public float getControlPrecent_g3() {
                return ControlPrecent_g3;
            }

            public void setControlPrecent_g3(float controlPrecent_g3) {
                ControlPrecent_g3 = controlPrecent_g3;
            }

            public float getGoals_g10() {
                return Goals_g10;
            }

            public void setGoals_g10(float goals_g10) {
                Goals_g10 = goals_g10;
            }

            public float getLossGoals_g10() {
                return LossGoals_g10;
            }

            public void setLossGoals_g10(float lossGoals_g10) {
                LossGoals_g10 = lossGoals_g10;
            }

            public float getBeShot_g10() {
                return BeShot_g10;
            }

            public void setBeShot_g10(float beShot_g10) {
                BeShot_g10 = beShot_g10;
            }

            public float getCorner_g10() {
                return Corner_g10;
            }

            public void setCorner_g10(float corner_g10) {
                Corner_g10 = corner_g10;
            }

            public float getYellow_g10() {
                return Yellow_g10;
            }

            public void setYellow_g10(float yellow_g10) {
                Yellow_g10 = yellow_g10;
            }

            public float getFouls_g10() {
                return Fouls_g10;
            }

            public void setFouls_g10(float fouls_g10) {
                Fouls_g10 = fouls_g10;
            }

            public float getControlPrecent_g10() {
                return ControlPrecent_g10;
            }

            public void setControlPrecent_g10(float controlPrecent_g10) {
                ControlPrecent_g10 = controlPrecent_g10;
            }

            public float getRefereeWin_h() {
                return RefereeWin_h;
            }

            public void setRefereeWin_h(float refereeWin_h) {
                RefereeWin_h = refereeWin_h;
            }

            public float getRefereeDraw_h() {
                return RefereeDraw_h;
            }

            public void setRefereeDraw_h(float refereeDraw_h) {
                RefereeDraw_h = refereeDraw_h;
            }

            public float getRefereeLoss_h() {
                return RefereeLoss_h;
            }

            public void setRefereeLoss_h(float refereeLoss_h) {
                RefereeLoss_h = refereeLoss_h;
            }

            public float getRefereeWin_g() {
                return RefereeWin_g;
            }

            public void setRefereeWin_g(float refereeWin_g) {
                RefereeWin_g = refereeWin_g;
            }

            public float getRefereeDraw_g() {
                return RefereeDraw_g;
            }

            public void setRefereeDraw_g(float refereeDraw_g) {
                RefereeDraw_g = refereeDraw_g;
            }

            public float getRefereeLoss_g() {
                return RefereeLoss_g;
            }

            public void setRefereeLoss_g(float refereeLoss_g) {
                RefereeLoss_g = refereeLoss_g;
            }

            public String getRefereeNameCn() {
                return RefereeNameCn;
            }

            public void setRefereeNameCn(String refereeNameCn) {
                RefereeNameCn = refereeNameCn;
            }

            public String getRefereeNameBig() {
                return RefereeNameBig;
            }

            public void setRefereeNameBig(String refereeNameBig) {
                RefereeNameBig = refereeNameBig;
            }

            public String getRefereeNameEn() {
                return RefereeNameEn;
            }

            public void setRefereeNameEn(String refereeNameEn) {
                RefereeNameEn = refereeNameEn;
            }

            public float getWinPanPrecent() {
                return WinPanPrecent;
            }

            public void setWinPanPrecent(float winPanPrecent) {
                WinPanPrecent = winPanPrecent;
            }

            public float getYellowAvg() {
                return YellowAvg;
            }

            public void setYellowAvg(float yellowAvg) {
                YellowAvg = yellowAvg;
            }

            public float getHasHome() {
                return HasHome;
            }

            public void setHasHome(float hasHome) {
                HasHome = hasHome;
            }

            public float getHasGuest() {
                return HasGuest;
            }

            public void setHasGuest(float hasGuest) {
                HasGuest = hasGuest;
            }

            public float getHasReferee() {
                return HasReferee;
            }

            public void setHasReferee(float hasReferee) {
                HasReferee = hasReferee;
            }
        }
    }
}
