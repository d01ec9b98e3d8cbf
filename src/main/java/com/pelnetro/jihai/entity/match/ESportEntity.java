/*
 * Represents one esports match parsed from a caret-separated record and keeps it current as live
 * updates arrive. parse fills ids, scores, per-section scores and flags. It also converts the
 * start time from seconds to milliseconds, formats it, and derives sortFlag from the match state.
 * updateLiveProperty merges an ESportLiveEntity, records a finish time when a running match flips
 * to state -1 soon after user activity, and returns a hint when a live score rises. Scores are
 * held twice: homeScore/awayScore are the displayed pair, newHomeScore/newAwayScore the latest
 * live pair, and getHomeNewScore/getAwayNewScore copy the latter into the former once no recent
 * action is reported.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.esport.ESportFragment;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.EsportUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

public class ESportEntity extends BaseMatchEntity {
    private String matchId;
    private int typeId;
    /**
     * Public copy of typeId in which -10 is replaced by 0. Only parse assigns it, so setTypeId
     * does not change it.
     */
    public int type;
    private String typeName;
    private String matchRules;
    private int matchState;
    private String leagueMatchId;
    private String leagueMatchName;
    /**
     * Numeric form of leagueMatchId; it stays 0 when parse sees an empty id.
     */
    private int leagueMatchIntId = 0;
    /**
     * In milliseconds, already multiplied by 1000 in parse.
     */
    private long matchTime;
    private String matchTimeStr;
    private String matchTimeHourMinute;
    private String homeTeamName;
    private String awayTeamName;
    private int homeScore;
    private int awayScore;
    /**
     * Latest live scores. After parse they equal homeScore/awayScore, and afterwards only
     * updateLiveProperty changes them.
     */
    private int newHomeScore;
    private int newAwayScore;
    private int homeSection1;
    private int homeSection2;
    private int homeSection3;
    private int homeSection4;
    private int homeSection5;
    private int awaySection1;
    private int awaySection2;
    private int awaySection3;
    private int awaySection4;
    private int awaySection5;
    private int isBet;
    private int disclose;
    private int isHaveLivePlay;

    /**
     * Stays 0 after parse if the state is none of -99, -20, -10, -1, 0 or 1, because
     * setMatchSortFlag then leaves it untouched.
     */
    private int sortFlag; //赛程排序标志(1进行中 2未开始 3暂时未定 4 已结束)

    /**
     * Holds -100 until the private setFinishTime records the current time; the public setter can
     * also overwrite it.
     */
    private long finishTime = -100L; // 比赛结束时间

    public boolean isFollow = false;

    @Override
    public IEntity parse(String string) {
        if (!TextUtils.isEmpty(string)) {
            String[] items = string.split("\\^");
            int length = items.length;
            // Positions: 0 id, 1 type, 2 rules, 3 state, 4 league id, 5 start time in seconds, 6–7
            // URL-encoded team names, 8–9 scores, 10–14 home sections, 15–19 away sections, 20–22
            // the bet, disclose and live-play flags.
            matchId = getString(0, items, length);
            typeId = getInt(1, items, length);
            // -10 is folded into type 0; every other id, including 0, passes through unchanged.
            if(typeId == -10){
                type = 0;
            }else{
                type = typeId;
            }
            matchRules = getString(2, items, length);
            matchState = getInt(3, items, length, 0);
            leagueMatchId = getString(4, items, length);
            if(!TextUtils.isEmpty(leagueMatchId)){
                // Integer.parseInt throws NumberFormatException for a non-numeric id. That
                // exception leaves parse, and the fields assigned before this point keep their new
                // values.
                leagueMatchIntId = Integer.parseInt(leagueMatchId);
            }
            // Position 5 is in seconds; for example, 90 becomes 90000 ms before both display
            // strings are formatted from it.
            matchTime = getLong(5, items, length,0) * 1000;
            matchTimeStr = DateUtil.formatCompactCached(matchTime);
            matchTimeHourMinute = DateUtil.formatHourMinute(matchTime);
            homeTeamName = TextFormatUtils.urlDecode(getString(6, items, length));
            awayTeamName = TextFormatUtils.urlDecode(getString(7, items, length));
            homeScore = getInt(8, items, length);
            awayScore = getInt(9, items, length);
            // Both score pairs start equal, so getHomeNewScore/getAwayNewScore have nothing to
            // promote until a live update raises the new pair.
            newHomeScore = homeScore;
            newAwayScore = awayScore;
            homeSection1 = getInt(10, items, length);
            homeSection2 = getInt(11, items, length);
            homeSection3 = getInt(12, items, length);
            homeSection4 = getInt(13, items, length);
            homeSection5 = getInt(14, items, length);
            awaySection1 = getInt(15, items, length);
            awaySection2 = getInt(16, items, length);
            awaySection3 = getInt(17, items, length);
            awaySection4 = getInt(18, items, length);
            awaySection5 = getInt(19, items, length);
            isBet = getInt(20, items, length);
            disclose = getInt(21, items, length);
            isHaveLivePlay = getInt(22, items, length);
            // Called last because it reads matchState, which is assigned above. For a null or
            // empty string nothing is parsed, sortFlag is not touched, and this is still returned.
            setMatchSortFlag(this);
        }
        return this;
    }

    /**
     *
     * @param esportEntity
     *            电竞赛程比赛数据对象
     */
    public static void setMatchSortFlag(ESportEntity esportEntity) {
        // Maps states -99, -20 and -10 to 4, -1 to 3, 0 to 2 and 1 to 1; any other state leaves
        // the existing sortFlag unchanged. updateLiveProperty does not call this, so a live state
        // change alone does not refresh sortFlag.
        switch (esportEntity.getMatchState()) {
            case -99:
            case -20:
            case -10:
                esportEntity.setSortFlag(4);
                break;
            case -1:
                esportEntity.setSortFlag(3);
                break;
            case 0:
                esportEntity.setSortFlag(2);
                break;
            case 1:
                esportEntity.setSortFlag(1);
                break;
            default:
                break;
        }
    }

    /**
     * Synchronized on the entity, so two live merges for the same match cannot interleave. It
     * returns null for a null argument or when neither live score rose.
     */
    public synchronized MatchHint updateLiveProperty(ESportLiveEntity matchLive) {
        MatchHint hint = null;
        if (matchLive == null) {
            return null;
        }
        int tempMatchState = matchLive.getMatchState();
        // 比较前先保留旧状态
        if (tempMatchState == -1
                && this.matchState == 1) {
            setFinishTime();
        }
        this.matchState = tempMatchState;
        this.matchTimeStr = matchLive.getMatchTimeStr();
        this.matchTimeHourMinute = matchLive.getMatchTimeHourMinute();
        // Despite their names, these hold the incoming live scores, and they are compared with the
        // previous live pair, not the displayed one. For example, newHomeScore 2 with a live home
        // score of 3 produces a hint, while a live score of 2 again does not.
        int oldHomeScore = matchLive.getHomeScore();
        int oldAwayScore = matchLive.getAwayScore();
        if (oldHomeScore > this.newHomeScore
                || oldAwayScore > this.newAwayScore) { // 进球
            // The shared static EMPTY_HINT is filled in and then copied with MatchHint.clone, so
            // the returned hint carries type 4 and this match's id.
            ESportFragment.EMPTY_HINT.hintType = 4;
            ESportFragment.EMPTY_HINT.matchId = this.matchId;
            hint = MatchHint.clone(ESportFragment.EMPTY_HINT);
        }
        // The live pair always overwrites the previous one, even when it is lower.
        // homeScore/awayScore are left for getHomeNewScore/getAwayNewScore to update.
        this.newHomeScore = matchLive.getHomeScore();
        this.newAwayScore = matchLive.getAwayScore();
        // Section scores are copied straight from the live record, with no comparison.
        this.homeSection1 = matchLive.getHomeSection1();
        this.homeSection2 = matchLive.getHomeSection2();
        this.homeSection3 = matchLive.getHomeSection3();
        this.homeSection4 = matchLive.getHomeSection4();
        this.homeSection5 = matchLive.getHomeSection5();
        this.awaySection1 = matchLive.getAwaySection1();
        this.awaySection2 = matchLive.getAwaySection2();
        this.awaySection3 = matchLive.getAwaySection3();
        this.awaySection4 = matchLive.getAwaySection4();
        this.awaySection5 = matchLive.getAwaySection5();
        return hint;
    }

    private void setFinishTime() {
        // Example: if lastActionTime is 10000 ms before now, the check passes and finishTime
        // becomes now. At 40000 ms before now it fails, and finishTime keeps its previous value.
        if (DateUtil.nowMillis() - EsportUtils.lastActionTime < 30000L) { //距离最新一次操作时间小于30秒则记录完赛时间
            this.finishTime = DateUtil.nowMillis();
        }
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * parse never fills typeName; only this setter assigns it.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * @return the matchId
     */
    public String getMatchId() {
        return matchId;
    }

    /**
     * @param matchId
     *            the matchId to set
     */
    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * @param typeId
     *            the typeId to set
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * @return the matchRules
     */
    public String getMatchRules() {
        return matchRules;
    }

    /**
     * @param matchRules
     *            the matchRules to set
     */
    public void setMatchRules(String matchRules) {
        this.matchRules = matchRules;
    }

    /**
     * @return the matchState
     */
    public int getMatchState() {
        return matchState;
    }

    /**
     * @param matchState
     *            the matchState to set
     */
    public void setMatchState(int matchState) {
        // Changes the state without recomputing sortFlag. sortFlag follows only after
        // setMatchSortFlag is called again.
        this.matchState = matchState;
    }

    /**
     * @return the leagueMatchId
     */
    public String getLeagueMatchId() {
        return leagueMatchId;
    }

    /**
     * @param leagueMatchId
     *            the leagueMatchId to set
     */
    public void setLeagueMatchId(String leagueMatchId) {
        this.leagueMatchId = leagueMatchId;
    }

    /**
     * @return the leagueMatchName
     */
    public String getLeagueMatchName() {
        return leagueMatchName;
    }

    /**
     * @param leagueMatchName
     *            the leagueMatchName to set
     */
    public void setLeagueMatchName(String leagueMatchName) {
        // parse does not fill the league name; it comes only through this setter.
        this.leagueMatchName = leagueMatchName;
    }

    /**
     * @return the leagueMatchIntId
     */
    public int getLeagueMatchIntId() {
        return leagueMatchIntId;
    }

    /**
     * @param leagueMatchIntId
     *            the leagueMatchIntId to set
     */
    public void setLeagueMatchIntId(int leagueMatchIntId) {
        // Not kept in step with leagueMatchId: setting one does not change the other.
        this.leagueMatchIntId = leagueMatchIntId;
    }
    

    /**
     * 获取比赛时间(毫秒)
     * @return
     */
    public long getMatchTime() {
        return matchTime;
    }
    
    /**
     * @param matchTime
     *            the matchTime to set
     */
    public void setMatchTime(long matchTime) {
        // Does not recompute matchTimeStr or matchTimeHourMinute, which keep the values formatted
        // from the earlier time.
        this.matchTime = matchTime;
    }

    /**
     * @return the matchTimeStr
     */
    public String getMatchTimeStr() {
        return matchTimeStr;
    }

    /**
     * @param matchTimeStr
     *            the matchTimeStr to set
     */
    public void setMatchTimeStr(String matchTimeStr) {
        this.matchTimeStr = matchTimeStr;
    }

    /**
     * @return the matchTimeHourMinute
     */
    public String getMatchTimeHourMinute() {
        return matchTimeHourMinute;
    }

    /**
     * @param matchTimeHourMinute
     *            the matchTimeHourMinute to set
     */
    public void setMatchTimeHourMinute(String matchTimeHourMinute) {
        this.matchTimeHourMinute = matchTimeHourMinute;
    }

    /**
     * @return the homeTeamName
     */
    public String getHomeTeamName() {
        return homeTeamName;
    }

    /**
     * @param homeTeamName
     *            the homeTeamName to set
     */
    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    /**
     * @return the awayTeamName
     */
    public String getAwayTeamName() {
        return awayTeamName;
    }

    /**
     * @param awayTeamName
     *            the awayTeamName to set
     */
    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    /**
     * @return the homeScore
     */
    public int getHomeScore() {
        return homeScore;
    }

    /**
     * @param homeScore
     *            the homeScore to set
     */
    public void setHomeScore(int homeScore) {
        // Sets only the displayed score. newHomeScore is unchanged, so getHomeNewScore can later
        // promote a higher live value over it.
        this.homeScore = homeScore;
    }

    /**
     * @return the awayScore
     */
    public int getAwayScore() {
        return awayScore;
    }

    /**
     * @param awayScore
     *            the awayScore to set
     */
    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    /**
     * @return the homeSection1
     */
    public int getHomeSection1() {
        return homeSection1;
    }

    /**
     * @param homeSection1
     *            the homeSection1 to set
     */
    public void setHomeSection1(int homeSection1) {
        this.homeSection1 = homeSection1;
    }

    /**
     * @return the homeSection2
     */
    public int getHomeSection2() {
        return homeSection2;
    }

    /**
     * @param homeSection2
     *            the homeSection2 to set
     */
    public void setHomeSection2(int homeSection2) {
        this.homeSection2 = homeSection2;
    }

    /**
     * @return the homeSection3
     */
    public int getHomeSection3() {
        return homeSection3;
    }

    /**
     * @param homeSection3
     *            the homeSection3 to set
     */
    public void setHomeSection3(int homeSection3) {
        this.homeSection3 = homeSection3;
    }

    /**
     * @return the homeSection4
     */
    public int getHomeSection4() {
        return homeSection4;
    }

    /**
     * @param homeSection4
     *            the homeSection4 to set
     */
    public void setHomeSection4(int homeSection4) {
        this.homeSection4 = homeSection4;
    }

    /**
     * @return the homeSection5
     */
    public int getHomeSection5() {
        return homeSection5;
    }

    /**
     * @param homeSection5
     *            the homeSection5 to set
     */
    public void setHomeSection5(int homeSection5) {
        this.homeSection5 = homeSection5;
    }

    /**
     * @return the awaySection1
     */
    public int getAwaySection1() {
        return awaySection1;
    }

    /**
     * @param awaySection1
     *            the awaySection1 to set
     */
    public void setAwaySection1(int awaySection1) {
        this.awaySection1 = awaySection1;
    }

    /**
     * @return the awaySection2
     */
    public int getAwaySection2() {
        return awaySection2;
    }

    /**
     * @param awaySection2
     *            the awaySection2 to set
     */
    public void setAwaySection2(int awaySection2) {
        this.awaySection2 = awaySection2;
    }

    /**
     * @return the awaySection3
     */
    public int getAwaySection3() {
        return awaySection3;
    }

    /**
     * @param awaySection3
     *            the awaySection3 to set
     */
    public void setAwaySection3(int awaySection3) {
        this.awaySection3 = awaySection3;
    }

    /**
     * @return the awaySection4
     */
    public int getAwaySection4() {
        return awaySection4;
    }

    /**
     * @param awaySection4
     *            the awaySection4 to set
     */
    public void setAwaySection4(int awaySection4) {
        this.awaySection4 = awaySection4;
    }

    /**
     * @return the awaySection5
     */
    public int getAwaySection5() {
        return awaySection5;
    }

    /**
     * @param awaySection5
     *            the awaySection5 to set
     */
    public void setAwaySection5(int awaySection5) {
        this.awaySection5 = awaySection5;
    }

    /**
     * @return the isBet
     */
    public int getIsBet() {
        return isBet;
    }

    /**
     * @param isBet
     *            the isBet to set
     */
    public void setIsBet(int isBet) {
        this.isBet = isBet;
    }

    /**
     * @return the disclose
     */
    public int getDisclose() {
        return disclose;
    }

    /**
     * @param disclose
     *            the disclose to set
     */
    public void setDisclose(int disclose) {
        this.disclose = disclose;
    }

    /**
     * @return the isHaveLivePlay
     */
    public int getIsHaveLivePlay() {
        return isHaveLivePlay;
    }

    /**
     * @param isHaveLivePlay
     *            the isHaveLivePlay to set
     */
    public void setIsHaveLivePlay(int isHaveLivePlay) {
        this.isHaveLivePlay = isHaveLivePlay;
    }

    /**
     * 获取赛程排序标志
     * @return 1:进行中 2:未开始  3:暂时未定   4:已结束
     */
    public int getSortFlag() {
        return sortFlag;
    }

    /**
     * 设置赛程排序标志
     * @param sortFlag 1进行中 2未开始 3暂时未定 4 已结束
     */
    public void setSortFlag(int sortFlag) {
        this.sortFlag = sortFlag;
    }

    /**
     * 获取比赛完成时间
     *
     * @return
     */
    public long getFinishTime() {
        return finishTime;
    }

    /**
     * 比赛完成时间
     *
     * @param finishTime
     */
    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Returns the latest live home score. As a side effect, it copies that score into homeScore
     * when it is higher and EsportUtils.isRecentAction() is false. Example: with homeScore 1 and
     * newHomeScore 2, both become 2 if there was no recent action; after a recent action homeScore
     * stays 1, and 2 is still returned. A lower live score is never copied down.
     */
    public int getHomeNewScore() {
        if (this.newHomeScore > this.homeScore) {
            if(!EsportUtils.isRecentAction()){//如果不是最近的操作时间，则需要使用最新比分刷新赛程。
                this.homeScore = this.newHomeScore;
            }
        }
        return this.newHomeScore;
    }

    /**
     * Applies the same rule to the away side: returns newAwayScore and copies it into awayScore
     * only when it is higher and no recent action is reported.
     */
    public int getAwayNewScore() {
        if (this.newAwayScore > this.awayScore) {
            if(!EsportUtils.isRecentAction()){//如果不是最近的操作时间，则需要使用最新比分刷新赛程。
                this.awayScore = this.newAwayScore;
            }
        }
        return this.newAwayScore;
    }
}
