/*
 * Holds one football match row, parsed from a caret-separated record and then kept current by live
 * updates. parse fills the fields by position and builds display strings: score, half score,
 * corner score and handicap text. It also sets sort keys for lottery and single-match listings,
 * and the display group through setMatchSortFlag. updateLiveProperty later overwrites the same
 * fields from a FootballLiveEntity and compares old and new scores and red cards. From those
 * changes it builds a goal or red-card hint through the static EMPTY_HINT object, which it shares
 * with FootballMatchFragment. MatchListExpand decodes the pipe-separated extra-info field into
 * 90-minute, extra-time, penalty, kick-off and corner details.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.esport.FootballMatchFragment;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;

/**
 * 足球赛事实体.
 */
public class FootballEntity extends BaseMatchEntity {

    /** 是否已关注. */
    public boolean isFollow = false;
    /**
     * Field 0 of the record; also copied into every hint this entity builds.
     */
    private String matchId;
    private String score;

    /**
     * Field 20, read raw and exposed through getLiveBroadcastFlag.
     */
    private int isHaveLivePlay;

    public String homeRankingNumber;
    public String awayRankingNumber;

    /**
     * parse reads no position into this field; it is set only through its setter and is passed
     * into hints as they are built.
     */
    private String leagueMatchName;
    private String leagueMatchId;
    /**
     * Numeric form of leagueMatchId; stays 0 when the id is empty.
     */
    private int leagueMatchIntId = 0;
    /**
     * Drives both isMatchStart and sortFlag; the values handled by name are -14 to -10, -1, 0 and
     * 1 to 4.
     */
    private int matchState; // 比赛状态
    private String matchDesc;
    private String matchTime; // 比赛时间
    private String matchStartTime; // 比赛开始时间
    private String homeTeamName; // 主队名字
    private String awayTeamName; // 客队名字
    private String homeScore; // 主队比分
    private String awayScore; // 客队比分
    private String homeHalfScore; // 主队半场比分
    private String awayHalfScore; // 客队半场比分
    private String cornerBallScore; // 角球比分
    private String homeRedCount; // 主队红牌总数
    private String awayRedCount; // 客队红牌总数
    private String homeYellowCount; // 主队黄牌总数
    private String awayYellowCount; // 客队黄牌总数
    private String homeCornerBall; // 主队角球
    private String awayCornerBall; // 客队角球
    private String daXiaoBallStr; // 大小球;
    /**
     * Set to -100 when the field is empty, so an absent line can be told apart from a real 0 line.
     */
    private float daXiaoBall; // 大小球;
    private String yaPanStr; // 亚盘;
    /**
     * Uses the same -100 marker for an empty field as daXiaoBall.
     */
    private float yaPan; // 亚盘;
    private int zhenRong = 0; // 阵容
    private String homeRanking; // 主队排名
    private String awayRanking; // 客队排名
    /**
     * Built by parse from the half scores, then replaced by the live entity's own text on each
     * update.
     */
    private String halfScore;
    private String footBallIssue;

    private String homeOverScore;
    private String awayOverScore;

    /**
     * True only for states -1 and 1 to 4; recomputed whenever the state passes through parse or
     * setMatchState.
     */
    private boolean isMatchStart;

    /** 比赛分组标识. */
    private int sortFlag;
    /** 足彩. */
    private int footBallLottery;
    /** 竞彩. */
    private int matchLottery;
    /** 比赛彩期. */
    private String matchLotterySession;
    /** 单场. */
    private int danChang;

    private String danChangIssue;
    private String homeId;
    private String awayId;

    /** 比赛 彩期 周几次序. */
    private int sortByMatchLotteryWeek;
    /** 比赛 彩期 周几编号. */
    private int sortByMatchLotteryNumber;
    /** 单场 排序次序. */
    private int sortByDanChangSession;
    /** 是否投注. */
    private int isBet;
    /**
     * Null when field 23 is empty or too short to decode.
     */
    private MatchListExpand matchExpand;
    private int disclose;
    /** 是否滚球玩法（滚球服务） */
    private int isRollingBall;
    /** 完场时间 */
    private long finishTime = -100;

    /**
     * Splits on '^' and reads fields by fixed position, 0 to 34; a null or empty string leaves
     * every field unchanged and still returns this. String.split drops trailing empty strings, so
     * a record whose last fields are blank yields a shorter array, which is why length is passed
     * to every read. The derived strings at the end depend on the fields read above, and
     * setMatchSortFlag needs matchState already set, so that block must stay last.
     */
    @Override
    public IEntity parse(String responseString) {
        if (!TextUtils.isEmpty(responseString)) {
            String[] dataArray = responseString.split("\\^");
            int length = dataArray.length;
            matchId = getString(0, dataArray, length);
            leagueMatchId = getString(1, dataArray, length);
            if (!TextUtils.isEmpty(leagueMatchId)) {
                // Integer.parseInt throws NumberFormatException for non-numeric text; an empty id
                // leaves the int at 0.
                leagueMatchIntId = Integer.parseInt(leagueMatchId);
            }
            matchState = getInt(2, dataArray, length, 0);
            // Keeps isMatchStart in step with the state just read.
            setMatchStartState(matchState);
            matchTime = getString(3, dataArray, length);
            matchStartTime = getString(4, dataArray, length);
            homeTeamName = getString(5, dataArray, length);
            awayTeamName = getString(6, dataArray, length);
            homeScore = getString(7, dataArray, length, "0");
            awayScore = getString(8, dataArray, length, "0");
            homeHalfScore = getString(9, dataArray, length,"0");
            awayHalfScore = getString(10, dataArray, length,"0");
            homeRedCount = getString(11, dataArray, length);
            awayRedCount = getString(12, dataArray, length);
            homeYellowCount = getString(13, dataArray, length);
            awayYellowCount = getString(14, dataArray, length);
            homeCornerBall = getString(15, dataArray, length, "0");
            awayCornerBall = getString(16, dataArray, length, "0");
            String daxiao = getString(17, dataArray, length);
            // An empty value gives -100 and ""; otherwise the raw number is kept and also
            // formatted for display. Non-numeric text makes Float.parseFloat throw.
            if (TextUtils.isEmpty(daxiao)) {
                daXiaoBall = -100;
                daXiaoBallStr = "";
            }
            else {
                daXiaoBall = Float.parseFloat(daxiao);
                daXiaoBallStr = MatchUtils.formatHandicap(daxiao);
            }
            String yapan = getString(18, dataArray, length);
            if (TextUtils.isEmpty(yapan)) {
                yaPan = -100;
                yaPanStr = "";
            }
            else {
                yaPan = Float.parseFloat(yapan);
                // The Asian handicap uses signed formatting, unlike the over/under line.
                yaPanStr = MatchUtils.formatSignedHandicapMinus(yapan);
            }
            zhenRong = getInt(19, dataArray, length, 0);
            isHaveLivePlay = getInt(20, dataArray, length);
            homeRanking = getString(21, dataArray, length);
            awayRanking = getString(22, dataArray, length);

            // Decoded by MatchListExpand.parse, which returns null for a malformed value; an empty
            // field leaves matchExpand unchanged.
            String matchExpandStr = getString(23, dataArray, length);
            if (!TextUtils.isEmpty(matchExpandStr)) {
                matchExpand = MatchListExpand.parse(matchExpandStr);
            }
            footBallLottery = getInt(24, dataArray, length);
            // 足彩期
            footBallIssue = getString(31, dataArray, length);

            // 竞彩
            matchLottery = getInt(25, dataArray, length);
            matchLotterySession = getString(26, dataArray, length);
            // Sort keys are filled only for lottery matches whose session has at least three
            // characters: the weekday comes from MatchUtils.parseWeekday, and everything from
            // index 2 is parsed as an int, so "AB012" gives 12. Otherwise both keys keep their
            // previous values.
            if (matchLottery == 1 && !TextUtils.isEmpty(matchLotterySession) && matchLotterySession.length() >= 3) {
                // 设置排序
                sortByMatchLotteryWeek = MatchUtils.parseWeekday(matchLotterySession);
                sortByMatchLotteryNumber = Integer.parseInt(matchLotterySession.substring(2));
            }
            // 单场
            danChang = getInt(27, dataArray, length);
            // 单场每个场次的编号
            danChangIssue = getString(28, dataArray, length);
            // The whole issue string is parsed as an int, e.g. "7" gives 7; a non-numeric value
            // throws.
            if (danChang == 1 && !TextUtils.isEmpty(danChangIssue)) {
                // 设置排序
                sortByDanChangSession = Integer.parseInt(danChangIssue);
            }
            homeId = getString(29, dataArray, length);
            awayId = getString(30, dataArray, length);
            //是否投注
            isBet = getInt(32, dataArray, length);
            disclose = getInt(33, dataArray, length);
            // 是否滚球玩法（滚球服务）
            isRollingBall = getInt(34, dataArray, length);

            // Puts a fixed prefix before the half-time scores, so half scores 1 and 0 give the
            // prefix followed by "1:0".
            halfScore = "\u534a " + homeHalfScore + ":" + awayHalfScore;

            // 计算比分
            score = MatchUtils.getScoreOrVs(matchState, homeScore, awayScore);
            // Home 5 and away 3 corners give "5-3".
            cornerBallScore = homeCornerBall + "-" + awayCornerBall;

            // 排序标记
            setMatchSortFlag(this);
        }
        return this;
    }

    /**
     * States -1 and 1 to 4 count as started. The states -14 to -10, 0 and any unlisted value all
     * count as not started, so the default branch matches the explicit list.
     */
    private void setMatchStartState(int matchState) {
        switch (matchState) {
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
                isMatchStart = true;
                break;

            case -14:
            case -13:
            case -12:
            case -11:
            case -10:
            case 0:
                isMatchStart = false;
                break;

            default:
                isMatchStart = false;
                break;
        }
    }

    /**
     * 设置比赛显示的分组.
     */
    public static void setMatchSortFlag(FootballEntity matchEntity) {
        switch (matchEntity.getMatchState()) {
            case 1:
            case 2:
            case 3:
            case 4:
                matchEntity.setSortFlag(1);
                break;
            case 0:
                matchEntity.setSortFlag(2);
                break;
            case -1:
                matchEntity.setSortFlag(3);
                break;
            case -14:
            case -13:
            case -12:
            case -11:
            case -10:
                matchEntity.setSortFlag(4);
                break;
        }
    }

    /**
     * Writes into FootballMatchFragment.EMPTY_HINT, a static object shared by all entities; any
     * target other than 1 is stored as 0. The next call overwrites the object, so
     * updateLiveProperty hands it to MatchHint.clone right after filling it. The caller sets
     * hintType before calling.
     */
    private void setHintData(int hintTarget, String homeTeam, String awayTeam, String homeScore,
                             String awayScore, String leagueMatchName, String time, String matchId) {
        if (hintTarget == 1) {
            FootballMatchFragment.EMPTY_HINT.hintTarget = 1;
        } else {
            FootballMatchFragment.EMPTY_HINT.hintTarget = 0;
        }
        FootballMatchFragment.EMPTY_HINT.leagueMatchName = leagueMatchName;
        FootballMatchFragment.EMPTY_HINT.time = time;
        FootballMatchFragment.EMPTY_HINT.homeTeam = homeTeam;
        FootballMatchFragment.EMPTY_HINT.awayTeam = awayTeam;
        FootballMatchFragment.EMPTY_HINT.homeScore = homeScore;
        FootballMatchFragment.EMPTY_HINT.awayScore = awayScore;
        FootballMatchFragment.EMPTY_HINT.matchId = matchId;
    }

    /**
     * 对比赛中一些数据的变化进行处理和返回
     * 
     * @param footBallLiveEntity 比赛实时数据实体
     */
    public synchronized MatchHint updateLiveProperty(FootballLiveEntity footBallLiveEntity) {
        MatchHint hint = null;
        if (footBallLiveEntity != null) {
            // This local shadows the field: every match can raise hints unless the followed-only
            // setting is on, in which case only followed matches can.
            boolean isFollow = true;
            if (AppSettings.getHintMyFollowed()) {//只提示我关注的赛事
                isFollow = this.isFollow ? true : false;
            }
            matchStartTime = footBallLiveEntity.getMatchStartTime();

            int tempMatchState = footBallLiveEntity.getMatchState();
            // Treats a move to state -1 from state 3 or 4 as the finish. finishTime is stamped
            // only when less than 5 minutes (300000 ms) have passed since MatchUtils.lastTime,
            // e.g. 200000 ms gives a stamp and 400000 ms does not. This check reads the old
            // matchState, so it must run before setMatchState.
            if (tempMatchState == -1) {
                switch (matchState) {
                    case 3:
                    case 4:
                        long currentTime = DateUtil.nowMillis();
                        long lastTime = MatchUtils.lastTime;
                        if (currentTime - lastTime < 5 * 60 * 1000) {
                            finishTime = DateUtil.nowMillis();
                        }
                        break;
                }
            }
            // Goes through setMatchState so isMatchStart follows the new state.
            setMatchState(tempMatchState);

            // Replaces only the hour-minute part of the stored match time.
            matchTime = DateUtil.replaceHourMinute(matchTime, footBallLiveEntity.getMatchTimeHourMinute());
            String tempHomeScore = footBallLiveEntity.getHomeScore();
            // 提醒对象：1 主队，0 客队，-1 无提醒
            int scoreHintTarget = -1;
            int redCardHintTarget = -1;

            if (isFollow && !homeScore.equals(tempHomeScore)) {
                scoreHintTarget = 1;
            }
            homeScore = tempHomeScore;
            String awayScore = footBallLiveEntity.getAwayScore();
            // If both sides scored in the same update, this later check wins and the target ends
            // as 0 (away).
            if (isFollow && !this.awayScore.equals(awayScore)) {
                scoreHintTarget = 0;
            }
            this.awayScore = awayScore;
            homeHalfScore = footBallLiveEntity.getHomeHalfScore();
            awayHalfScore = footBallLiveEntity.getAwayHalfScore();
            String tempHomeRedCount = footBallLiveEntity.getHomeRedCount();
            if (isFollow && !homeRedCount.equals(tempHomeRedCount)) {
                redCardHintTarget = 1;
            }
            homeRedCount = tempHomeRedCount;
            String tempAwayRedCount = footBallLiveEntity.getAwayRedCount();
            // As with goals, a change on both sides leaves the away team as the target.
            if (isFollow && !awayRedCount.equals(tempAwayRedCount)) {
                redCardHintTarget = 0;
            }
            awayRedCount = tempAwayRedCount;
            homeCornerBall = footBallLiveEntity.getHomeCornerBall();
            awayCornerBall = footBallLiveEntity.getAwayCornerBall();
            zhenRong = footBallLiveEntity.getZhenRong();
            matchDesc = footBallLiveEntity.getMatchDesc();
            halfScore = footBallLiveEntity.getHalfScore();
            score = footBallLiveEntity.getScore();
            cornerBallScore = footBallLiveEntity.getCornerBallScore();
            setMatchSortFlag(this);// 获取此场比赛的分组

            // The status text comes from the state, the start time parsed to millis, and zhenRong;
            // it fills the hint's time slot.
            String time = MatchUtils.getStatusText(matchState, DateUtil.parseCompactDateMillis(matchStartTime), zhenRong);

            // 进球提醒优先于红牌提醒
            if (scoreHintTarget != -1) {
                FootballMatchFragment.EMPTY_HINT.hintType = 2;
                setHintData(scoreHintTarget, homeTeamName, awayTeamName, homeScore, awayScore, leagueMatchName, time, this.matchId);
                // Returns what MatchHint.clone builds from the shared object rather than
                // EMPTY_HINT itself, which the next update overwrites.
                hint = MatchHint.clone(FootballMatchFragment.EMPTY_HINT);
            }
            else if (redCardHintTarget != -1) {
                FootballMatchFragment.EMPTY_HINT.hintType = 1;
                // The red-card hint uses type 1, against 2 for goals, and passes the red counts in
                // the score slots.
                setHintData(redCardHintTarget, homeTeamName, awayTeamName, homeRedCount, awayRedCount, leagueMatchName, time, this.matchId);
                hint = MatchHint.clone(FootballMatchFragment.EMPTY_HINT);
            }
        }
        // Null when the live entity is null, when the match is filtered out by the followed-only
        // setting, or when neither scores nor red counts changed.
        return hint;
    }

    /**
     * 比赛动态信息.
     */
    public static class MatchListExpand {
        private static final String MATCH_SEMICOLON_SPLIT = ";";
        /**
         * Escaped because split takes a regex, where a bare | means alternation.
         */
        private static final String EXPAND_SPLIT = "\\|";

        /** 是不是主队开球. */
        private boolean isHomeStartBall;
        /** 主队角球. */
        private int homeCornerBall;
        /** 客队角球. */
        private int awayCornerBall;
        /** 加时赛状态. */
        private int jiaShiState;
        /** 加时赛的比分。 */
        private String jiaShiScore;
        /** 点球大战比分。 */
        private String penaltyKickScore;
        /** 比赛结果. */
        private int matchResult;
        /** 90分钟比分。 */
        private String scoreAt90;

        private String beiSaiTowBoutScore;

        /**
         * Splits on '|' and needs at least four parts; part 0 is ignored, part 1 holds kick-off,
         * part 2 corners and part 3 the scores. Part 3 is split on ';': entry 0 is "x,score90",
         * entry 1 is kept as is, entry 2 is "state,score" for extra time, entry 3 is penalties and
         * entry 4 the result. Example: "x|1|5;3|0,2-1;;1,3-2;4-3;1" gives scoreAt90 "2-1",
         * extra-time state 1 with "3-2", penalties "4-3", result 1, home kick-off and corners 5
         * and 3.
         */
        public static MatchListExpand parse(String matchExpandStr) {
            MatchListExpand matchExpand = null;
            if (!TextUtils.isEmpty(matchExpandStr)) {
                String[] matchExpandStrArray = matchExpandStr.split(EXPAND_SPLIT);
                // Fewer than four parts returns null; since split drops trailing empty strings,
                // "a|b|c|" counts as three parts.
                if (matchExpandStrArray != null && matchExpandStrArray.length >= 4) {
                    matchExpand = new MatchListExpand();
                    String score = matchExpandStrArray[3];
                    if (!TextUtils.isEmpty(score)) {
                        String[] scoreArray = score.split(MATCH_SEMICOLON_SPLIT);
                        int arrayLen = scoreArray.length;
                        if (scoreArray != null && arrayLen > 1) {
                            // 90分钟比分。
                            String score90 = getString(0, scoreArray, arrayLen);
                            if (!TextUtils.isEmpty(score90)) {
                                String[] score90Array = score90.split(",");
                                // Only the second comma item is stored; the first is ignored.
                                if (score90Array != null && score90Array.length >= 2) {
                                    matchExpand.scoreAt90 = getString(1, score90Array, score90Array.length);
                                }
                            }
                            matchExpand.beiSaiTowBoutScore = getString(1, scoreArray, arrayLen);
                            String jiaShiScore = getString(2, scoreArray, arrayLen);
                            if (!TextUtils.isEmpty(jiaShiScore)) {
                                String[] jiaShiScoreArray = jiaShiScore.split(",");
                                if (jiaShiScoreArray != null && jiaShiScoreArray.length >= 2) {
                                    matchExpand.jiaShiState = getInt(0, jiaShiScoreArray, jiaShiScoreArray.length);
                                    matchExpand.jiaShiScore = getString(1, jiaShiScoreArray, jiaShiScoreArray.length);
                                }
                            }
                            matchExpand.setPenaltyKickScore(getString(3, scoreArray, arrayLen));
                            matchExpand.setMatchResult(getInt(4, scoreArray, arrayLen));

                            // Kick-off and corner parts are read only when the score section
                            // decoded, because both sit inside that branch.
                            String startBall = matchExpandStrArray[1];
                            if (!TextUtils.isEmpty(startBall)) {
                                String[] startBallArray = startBall.split(MATCH_SEMICOLON_SPLIT);
                                int startBallLen = startBallArray.length;
                                if (startBallArray != null && startBallLen > 0) {
                                    int startFlag = getInt(0, startBallArray, startBallLen);
                                    // Only a flag of 1 means the home side kicks off; any other
                                    // value gives false.
                                    if (startFlag == 1) {
                                        matchExpand.isHomeStartBall = true;
                                    }
                                    else {
                                        matchExpand.isHomeStartBall = false;
                                    }
                                }
                            }
                            String cornerBall = matchExpandStrArray[2];
                            if (!TextUtils.isEmpty(cornerBall)) {
                                String[] cornerBallArray = cornerBall.split(MATCH_SEMICOLON_SPLIT);
                                int cornerBallLen = cornerBallArray.length;
                                // Both corner counts need two entries; with fewer, they stay 0.
                                if (cornerBallArray != null && cornerBallLen > 1) {
                                    matchExpand.homeCornerBall = getInt(0, cornerBallArray, cornerBallLen);
                                    matchExpand.awayCornerBall = getInt(1, cornerBallArray, cornerBallLen);
                                }
                            }
                        }
                        else {
                            // A score section with zero or one entries discards the whole object,
                            // as does an empty section below.
                            matchExpand = null;
                        }
                    }
                    else {
                        matchExpand = null;
                    }
                }
            }
            return matchExpand;
        }

        public boolean isHomeStartBall() {
            return isHomeStartBall;
        }

        public void setHomeStartBall(boolean isHomeStartBall) {
            this.isHomeStartBall = isHomeStartBall;
        }

        public int getHomeCornerBall() {
            return homeCornerBall;
        }

        public void setHomeCornerBall(int homeCornerBall) {
            this.homeCornerBall = homeCornerBall;
        }

        public int getAwayCornerBall() {
            return awayCornerBall;
        }

        public void setAwayCornerBall(int awayCornerBall) {
            this.awayCornerBall = awayCornerBall;
        }

        public String getScoreAt90() {
            return scoreAt90;
        }

        public void setScoreAt90(String scoreAt90) {
            this.scoreAt90 = scoreAt90;
        }

        public String getBeiSaiTowBoutScore() {
            return beiSaiTowBoutScore;
        }

        public void setBeiSaiTowBoutScore(String beiSaiTowBoutScore) {
            this.beiSaiTowBoutScore = beiSaiTowBoutScore;
        }

        public int getJiaShiState() {
            return jiaShiState;
        }

        public void setJiaShiState(int jiaShiState) {
            this.jiaShiState = jiaShiState;
        }

        public String getJiaShiScore() {
            return jiaShiScore;
        }

        public void setJiaShiScore(String jiaShiScore) {
            this.jiaShiScore = jiaShiScore;
        }

        public String getPenaltyKickScore() {
            return penaltyKickScore;
        }

        public void setPenaltyKickScore(String penaltyKickScore) {
            this.penaltyKickScore = penaltyKickScore;
        }

        public int getMatchResult() {
            return matchResult;
        }

        public void setMatchResult(int matchResult) {
            this.matchResult = matchResult;
        }
    }

    public String getLeagueMatchName() {
        return leagueMatchName;
    }

    public void setLeagueMatchName(String leagueMatchName) {
        this.leagueMatchName = leagueMatchName;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * 0 when the league id was empty at parse time.
     */
    public int getLeagueMatchIntId() {
        return leagueMatchIntId;
    }

    public String getLeagueMatchId() {
        return leagueMatchId;
    }

    public void setLeagueMatchId(String leagueMatchId) {
        this.leagueMatchId = leagueMatchId;
    }

    public int getMatchState() {
        return matchState;
    }

    /**
     * Also recomputes isMatchStart but not sortFlag; callers that change the state must call
     * setMatchSortFlag themselves.
     */
    public void setMatchState(int matchState) {
        this.matchState = matchState;
        setMatchStartState(matchState);
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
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

    public String getHomeHalfScore() {
        return homeHalfScore;
    }

    public void setHomeHalfScore(String homeHalfScore) {
        this.homeHalfScore = homeHalfScore;
    }

    public String getAwayHalfScore() {
        return awayHalfScore;
    }

    public void setAwayHalfScore(String awayHalfScore) {
        this.awayHalfScore = awayHalfScore;
    }

    public String getHomeRedCount() {
        return homeRedCount;
    }

    public void setHomeRedCount(String homeRedCount) {
        this.homeRedCount = homeRedCount;
    }

    public String getAwayRedCount() {
        return awayRedCount;
    }

    public void setAwayRedCount(String awayRedCount) {
        this.awayRedCount = awayRedCount;
    }

    public String getHomeYellowCount() {
        return homeYellowCount;
    }

    public void setHomeYellowCount(String homeYellowCount) {
        this.homeYellowCount = homeYellowCount;
    }

    public String getAwayYellowCount() {
        return awayYellowCount;
    }

    public void setAwayYellowCount(String awayYellowCount) {
        this.awayYellowCount = awayYellowCount;
    }

    public String getHomeCornerBall() {
        return homeCornerBall;
    }

    public void setHomeCornerBall(String homeCornerBall) {
        this.homeCornerBall = homeCornerBall;
    }

    public String getAwayCornerBall() {
        return awayCornerBall;
    }

    public void setAwayCornerBall(String awayCornerBall) {
        this.awayCornerBall = awayCornerBall;
    }

    public String getDaXiaoBallStr() {
        return daXiaoBallStr;
    }

    /**
     * -100 when the record had no value; see getDaXiaoBallStr for display text.
     */
    public float getDaXiaoBall() {
        return daXiaoBall;
    }

    public void setDaXiaoBall(float daXiaoBall) {
        this.daXiaoBall = daXiaoBall;
    }

    public String getYaPanStr() {
        return yaPanStr;
    }

    public float getYaPan() {
        return yaPan;
    }

    public void setYaPan(float yaPan) {
        this.yaPan = yaPan;
    }

    public int getZhenRong() {
        return zhenRong;
    }

    public void setZhenRong(int zhenRong) {
        this.zhenRong = zhenRong;
    }

    /**
     * Returns field 20 exactly as read, with no conversion.
     */
    public int getLiveBroadcastFlag() {
        return isHaveLivePlay;
    }

    public String getHalfScore() {
        return halfScore;
    }

    public void setHalfScore(String halfScore) {
        this.halfScore = halfScore;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCornerBallScore() {
        return cornerBallScore;
    }

    public void setCornerBallScore(String cornerBallScore) {
        this.cornerBallScore = cornerBallScore;
    }

    public String getMatchDesc() {
        return matchDesc;
    }

    public void setMatchDesc(String matchDesc) {
        this.matchDesc = matchDesc;
    }

    public boolean isMatchStart() {
        return isMatchStart;
    }

    /**
     * Overrides the derived flag only until the next setMatchState or parse.
     */
    public void setMatchStart(boolean isMatchStart) {
        this.isMatchStart = isMatchStart;
    }

    public String getHomeRanking() {
        return homeRanking;
    }

    public void setHomeRanking(String homeRanking) {
        this.homeRanking = homeRanking;
    }

    public String getAwayRanking() {
        return awayRanking;
    }

    public void setAwayRanking(String awayRanking) {
        this.awayRanking = awayRanking;
    }

    public String getHomeOverScore() {
        return homeOverScore;
    }

    public void setHomeOverScore(String homeOverScore) {
        this.homeOverScore = homeOverScore;
    }

    public String getAwayOverScore() {
        return awayOverScore;
    }

    public void setAwayOverScore(String awayOverScore) {
        this.awayOverScore = awayOverScore;
    }

    /**
     * 1 to 4 as set by setMatchSortFlag, or the previous value for an unlisted state.
     */
    public int getSortFlag() {
        return sortFlag;
    }

    public void setSortFlag(int sortFlag) {
        this.sortFlag = sortFlag;
    }

    public int getFootBallLottery() {
        return footBallLottery;
    }

    public void setFootBallLottery(int footBallLottery) {
        this.footBallLottery = footBallLottery;
    }

    public String getFootBallIssue() {
        return footBallIssue;
    }

    public void setFootBallIssue(String footBallIssue) {
        this.footBallIssue = footBallIssue;
    }

    public int getMatchLottery() {
        return matchLottery;
    }

    public void setMatchLottery(int matchLottery) {
        this.matchLottery = matchLottery;
    }

    public String getMatchLotterySession() {
        return matchLotterySession;
    }

    public void setMatchLotterySession(String matchLotterySession) {
        this.matchLotterySession = matchLotterySession;
    }

    public int getDanChang() {
        return danChang;
    }

    public void setDanChang(int danChang) {
        this.danChang = danChang;
    }

    public String getDanChangIssue() {
        return danChangIssue;
    }

    public void setDanChangIssue(String danChangIssue) {
        this.danChangIssue = danChangIssue;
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

    /**
     * Filled only for lottery matches with a session of three or more characters.
     */
    public int getSortByMatchLotteryWeek() {
        return sortByMatchLotteryWeek;
    }

    public void setSortByMatchLotteryWeek(int sortByMatchLotteryWeek) {
        this.sortByMatchLotteryWeek = sortByMatchLotteryWeek;
    }

    public int getSortByMatchLotteryNumber() {
        return sortByMatchLotteryNumber;
    }

    public void setSortByMatchLotteryNumber(int sortByMatchLotteryNumber) {
        this.sortByMatchLotteryNumber = sortByMatchLotteryNumber;
    }

    public int getSortByDanChangSession() {
        return sortByDanChangSession;
    }

    public void setSortByDanChangSession(int sortByDanChangSession) {
        this.sortByDanChangSession = sortByDanChangSession;
    }

    public int getIsBet() {
        return isBet;
    }

    public void setIsBet(int isBet) {
        this.isBet = isBet;
    }

    public MatchListExpand getMatchExpand() {
        return matchExpand;
    }

    public void setMatchExpand(MatchListExpand matchExpand) {
        this.matchExpand = matchExpand;
    }

    public int getDisclose() {
        return disclose;
    }

    public void setDisclose(int disclose) {
        this.disclose = disclose;
    }

    public int getIsRollingBall() {
        return isRollingBall;
    }

    public void setIsRollingBall(int isRollingBall) {
        this.isRollingBall = isRollingBall;
    }

    /**
     * -100 until a finish is stamped during a live update.
     */
    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }
}
