/*
 * Models one basketball match in the live list. parse fills the fields from a '^'-separated
 * record, and updateLiveProperty then folds in each live update from a BasketballLiveEntity. Each
 * update changes the state, period scores, remaining time and live text. It compares the old state
 * with the new one to decide whether to return a MatchHint for the end of a period or of the
 * match. setMatchSortFlag recomputes sortFlag after both paths. The displayed scores
 * homeScore/awayScore trail the live newHomeScore/newAwayScore and catch up only when
 * getHomeNewScore or getAwayNewScore is called.
 */
package com.pelnetro.jihai.entity.match;

import android.graphics.Color;
import android.text.TextUtils;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.esport.BasketballMatchFragment;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;

import java.util.ArrayList;
import java.util.List;

public class BasketballEntity extends BaseMatchEntity {
	/**
	 * Public, and also read through isFollow(); when the followed-only hint setting is on, hints
	 * are raised only for matches where this is true.
	 */
	public boolean isFollow = false; // 是否收藏

	/**
	 * After live updates this holds at most two entries, the previous text and the newest; parse
	 * resets it to zero or one entry.
	 */
	public final List<String> liveTextList = new ArrayList<String>(); // 直播文字
	/**
	 * Each incoming live text is compared with this, so a repeat of the same text does not shift
	 * the list.
	 */
	public String lastLiveText; // 最后一条直播文字
	public int type = 0; // 类型
	// 基本信息
	private String matchId; // 比赛ID
	/**
	 * A numeric string; parse converts it into leagueMatchIntId, and an id of 1 sets isNba.
	 */
	private String leagueMatchId; // 联赛ID
	/**
	 * Not filled by parse; it is set only through setLeagueMatchName and is copied into the hint.
	 */
	private String leagueMatchName; // 联赛名字
	/**
	 * Stays 0 unless the record's color field starts with '#'.
	 */
	private int leagueMatchColor; // 联赛背景色
	/**
	 * Every live update overwrites this, so the hint logic uses the live feed's rules rather than
	 * the parsed ones.
	 */
	private int matchRules; // 赛制：2为两节制，其它为四节制
	private int matchState; // 比赛状态
	/**
	 * parse multiplies the record's seconds value by 1000 to get this.
	 */
	private long matchTime; // 比赛开始时间戳（毫秒）
	private String matchTimeStr;// 比赛开始时间字符串
	private String matchTimeHourMinute;// 比赛开始时间，时:分
	private String matchStartTime; // 开赛时间
	private String leftMatchTime; // 比赛剩余时间
	/**
	 * parse does not set this; it keeps 9999 unless a caller sets it.
	 */
	private int levelOneSortFlag = 9999; // 一级联赛排序标识，默认为9999
	private String homeId; // 主队ID
	private String awayId; // 客队ID
	private String daXiaoScore; // 大小分
	private String letScore; // 让球分
	/**
	 * Built from letScore and daXiaoScore; parse leaves it untouched when both are empty.
	 */
	private String panKou; // 盘口：让球分/大小分
	private String homeTeamName; // 主队名称
	private String awayTeamName; // 客队名称
	/**
	 * updateLiveProperty does not change this; getHomeNewScore raises it to newHomeScore.
	 */
	private int homeScore; // 主队比分
	private int awayScore; // 客队比分
	/**
	 * Latest score from the live feed; parse makes it equal to homeScore.
	 */
	private int newHomeScore; // 主队最新比分
	private int newAwayScore; // 客队最新比分
	private int homeFirstScore; // 主队第一节比分
	private int awayFirstScore; // 客队第一节比分
	private int homeSecondScore; // 主队第二节比分
	private int awaySecondScore; // 客队第二节比分
	private int homeThirdScore; // 主队第三节比分
	private int awayThirdScore; // 客队第三节比分
	private int homeFourthScore; // 主队第四节比分
	private int awayFourthScore; // 客队第四节比分
	private int extraTimeNum; // 加时赛数量
	private int homeExtraScore; // 主队加时赛比分
	private int awayExtraScore; // 客队加时赛比分
	private boolean isMatchLottery; // 是否为竞彩（有竞彩期号）
	private String matchLotteryIssue; // 比赛竞猜期号，如周六018
	private int sortByMatchLotteryWeek; // 排序标识：赛事竞猜版排序标识，周几
	private int sortByMatchLotteryNumber; // 排序标识：赛事竞猜版排序标识，序号 - 018-》18
	private String matchSession; // 单场次
	private String matchSessionType; // 单场次类型
	private int sortByDanChangSession; // 排序标识：单场次排序标识
	private String group; // 场次组别
	private String subType; // 子玩法
	private int isBet; // 有无投注
	private int disclose; // 公开
	private int isHaveLivePlay; // 有无直播
	private int isRollingBall; // 是否滚球
	private boolean isNba; // 是否是NBA比赛
	/**
	 * A match state that setMatchSortFlag does not list leaves this at its previous value, 0 on a
	 * new object.
	 */
	private int sortFlag; // 排序标识，未开始2，进行中1，完场3，已取消（腰斩，取消等）4
	/**
	 * -100 means no finish time has been recorded; setFinishTime replaces it only when the last
	 * click was within 30 seconds.
	 */
	private long finishTime = -100; // 完场时间
	private int matchLevel; // 联赛热门级别 0:一般级别 ；1:一级联赛

	@Override
	public IEntity parse(String entityStr) {
		// A null or empty record leaves every field unchanged and still returns this.
		if (!TextUtils.isEmpty(entityStr)) {
			// Fields are positional, from index 0 (match id) to index 35 (rolling ball), so a new
			// field must be appended or every later index shifts.
			String[] propertys = entityStr.split(MATCH_PROPERTY);
			int size = propertys.length;
			this.matchId = getString(0, propertys, size); // 赛事ID
			this.leagueMatchId = getString(1, propertys, size); // 联赛ID
			if (!TextUtils.isEmpty(leagueMatchId)) {
				// Integer.parseInt throws NumberFormatException for a non-numeric id. When the id
				// is empty, leagueMatchIntId and isNba keep their previous values.
				leagueMatchIntId = Integer.parseInt(leagueMatchId);
				if (leagueMatchIntId == 1) {
					this.isNba = true;
				} else {
					this.isNba = false;
				}
			}
			this.matchRules = getInt(2, propertys, size); // 赛制
			String color = getString(3, propertys, size); // 联赛颜色
			if (!TextUtils.isEmpty(color) && color.startsWith(COLOR_PRE)) {
				// Color.parseColor throws IllegalArgumentException for text such as "#zz"; a value
				// without the '#' prefix keeps the old color.
				leagueMatchColor = Color.parseColor(color);
			}
			// Seconds to milliseconds: 60 becomes 60000. A missing field gives 0, and both
			// formatted strings are then built from 0.
			this.matchTime = getLong(4, propertys, size, 0) * 1000; // 比赛时间
			this.matchTimeStr = DateUtil.formatCompactCached(matchTime);
			this.matchTimeHourMinute = DateUtil.formatHourMinute(matchTime);
			this.leftMatchTime = getString(5, propertys, size); // 剩余比赛时间
			this.matchState = getInt(6, propertys, size); // 比赛状态
			this.homeId = getString(7, propertys, size); // 主队ID
			this.awayId = getString(8, propertys, size); // 客队ID
			this.daXiaoScore = getString(9, propertys, size); // 大小分
			this.letScore = getString(10, propertys, size); // 让球分
			// Example: letScore "-3.5" with daXiaoScore "210.5" gives "-3.5/210.5"; when only one
			// of them is present, panKou is that value alone.
			if (!TextUtils.isEmpty(daXiaoScore)) {
				if (!TextUtils.isEmpty(letScore)) {
					this.panKou = letScore + "/" + daXiaoScore;
				} else {
					this.panKou = daXiaoScore;
				}
			} else if (!TextUtils.isEmpty(letScore)) {
				this.panKou = letScore;
			}

			// getString returns "" for a missing field and never null, so trim always has a string
			// to work on.
			this.homeTeamName = getString(11, propertys, size).trim(); // 主队名称
			this.awayTeamName = getString(12, propertys, size).trim(); // 客队名称
			this.homeScore = getInt(13, propertys, size); // 主队比分
			this.awayScore = getInt(14, propertys, size); // 客队比分
			// Both score pairs start equal; only updateLiveProperty moves the new pair ahead.
			this.newHomeScore = homeScore;
			this.newAwayScore = awayScore;
			this.homeFirstScore = getInt(15, propertys, size); // 主队第一节比分
			this.awayFirstScore = getInt(16, propertys, size); // 客队第一节比分
			this.homeSecondScore = getInt(17, propertys, size); // 主队第二节比分
			this.awaySecondScore = getInt(18, propertys, size); // 客队第二节比分
			this.homeThirdScore = getInt(19, propertys, size); // 主队第三节比分
			this.awayThirdScore = getInt(20, propertys, size); // 客队第三节比分
			this.homeFourthScore = getInt(21, propertys, size); // 主队第四节比分
			this.awayFourthScore = getInt(22, propertys, size); // 客队第四节比分
			this.extraTimeNum = getInt(23, propertys, size); // 加时赛数量
			this.homeExtraScore = getInt(24, propertys, size); // 主队加时赛比分
			this.awayExtraScore = getInt(25, propertys, size); // 客队加时赛比分

			// 赛事竞猜
			this.matchLotteryIssue = getString(26, propertys, size);
			if (!TextUtils.isEmpty(matchLotteryIssue)) {
				this.isMatchLottery = true;
				// For "周六018", substring(2) is "018", which gives 18. An issue of one or two
				// characters still sets isMatchLottery but leaves both sort fields as they were. A
				// non-numeric tail makes parseInt throw.
				if (!TextUtils.isEmpty(matchLotteryIssue) && matchLotteryIssue.length() >= 3) {
					this.sortByMatchLotteryWeek = MatchUtils.parseWeekday(matchLotteryIssue);
					this.sortByMatchLotteryNumber = Integer.parseInt(matchLotteryIssue.substring(2));
				}
			} else {
				this.isMatchLottery = false;
			}

			// 单场次
			this.matchSession = getString(27, propertys, size);
			this.matchSessionType = getString(28, propertys, size);
			this.group = getString(29, propertys, size);
			this.subType = getString(30, propertys, size);
			this.isBet = getInt(31, propertys, size);
			this.disclose = getInt(32, propertys, size);
			this.isHaveLivePlay = getInt(33, propertys, size);
			String liveText = getString(34, propertys, size); // 直播文字
			// Re-parsing discards any live texts gathered by earlier updates.
			liveTextList.clear();
			if (!TextUtils.isEmpty(liveText)) {
				liveTextList.add(liveText);
				lastLiveText = liveText;
			} else {
				lastLiveText = "";
			}

			this.isRollingBall = getInt(35, propertys, size);

			// 比赛排序标识
			setMatchSortFlag(this);

		}
		return this;
	}

	// 排序标识，未开始2，进行中1，完场3，已取消（腰斩，取消等）4
	public static void setMatchSortFlag(BasketballEntity entity) {
		// State 0 gives 2; states 1 to 7 and 50 give 1; -1 gives 3; -2 to -5 give 4. Any other
		// state leaves sortFlag unchanged. The method is static and takes the entity, so it works
		// on any instance.
		int matchState = entity.getMatchState();
		switch (matchState) {
		case 0:
			entity.sortFlag = 2;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 50:
			entity.sortFlag = 1;
			break;
		case -1:
			entity.sortFlag = 3;
			break;
		case -2:
		case -3:
		case -4:
		case -5:
			entity.sortFlag = 4;
			break;
		}
	}

	
	
	/**
	 * 更新直播状态，在某节结束或比赛结束时返回 MatchHint
	 * */
	public synchronized MatchHint updateLiveProperty(BasketballLiveEntity liveEntity) {
		// A null update changes nothing and returns no hint.
		if(liveEntity == null) {
			return null;
		}
		// The new state goes into a local while this.matchState still holds the old one. Every
		// check below compares old against new, and this.matchState is overwritten only after the
		// hint is decided.
		int matchState = liveEntity.getMatchState();
		// Copied from the live entity before the finish-time and hint checks, so both use the live
		// rules.
		matchRules = liveEntity.getMatchRules();
		// 设置完场时间
		if (matchState == -1) {
			// The finish time is recorded only when the state moves to -1 from one of the listed
			// states: 2, 5, 6 or 7 under two-period rules, and 4, 5, 6 or 7 otherwise.
			if (matchRules == 2) {
				if (this.matchState == 2 || this.matchState == 5 || this.matchState == 6 || this.matchState == 7) {
					setFinishTime();
				}

			} else {
				if (this.matchState == 4 || this.matchState == 5 || this.matchState == 6 || this.matchState == 7) {
					setFinishTime();
				}
			}
		}

		// 提示信息设置
		MatchHint matchHint = null;
		// With the followed-only setting on, only followed matches qualify; with it off, every
		// match does.
		if (AppSettings.getHintBsktFollowed() ? isFollow : true) { // 设置了“只提示收藏”时需当前为收藏
			boolean canShow = false;
			String section = "";
			// Under two-period rules three transitions raise a hint: 1 to 50 ends period 1, 2 to 5
			// ends period 2, and 2 to -1 ends the match.
			if (matchRules == 2) { // 两节赛制
				if (this.matchState == 1) {
					if (matchState == 50) {
						section = "第1节 结束";
						canShow = true;
					}
				} else if (this.matchState == 2) {
					if (matchState == 5) {
						section = "第2节 结束";
						canShow = true;
					} else if (matchState == -1) {
						section = "比赛结束";
						canShow = true;
					}
				}
			} else { // 四节赛制
				// Under four-period rules, 1 to 2, 2 to 50, 3 to 4 and 4 to 5 end periods 1 to 4,
				// and 4 to -1 ends the match. A repeated state such as 2 to 2 raises nothing.
				switch (this.matchState) {
				case 1:
					if (matchState == 2) {
						canShow = true;
						section = "第1节 结束";
					}
					break;
				case 2:
					if (matchState == 50) {
						canShow = true;
						section = "第2节 结束";
					}
					break;
				case 3:
					if (matchState == 4) {
						canShow = true;
						section = "第3节 结束";
					}
					break;
				case 4:
					if (matchState == 5) {
						canShow = true;
						section = "第4节 结束";
					} else if (matchState == -1) {
						canShow = true;
						section = "比赛结束";
					}
					break;
				}

			}

			if ((AppSettings.getHintBsktFollowed() ? isFollow : true) && canShow) {
				// defaultHint is static and shared with BasketballMatchFragment. It is filled in
				// place and passed to MatchHint.clone, and that call's result is what this method
				// returns.
				BasketballMatchFragment.defaultHint.hintType = 3;
				// The hint carries homeScore and awayScore, the displayed scores held before this
				// update; the live entity's scores are copied in only further down.
				setHintData(homeTeamName, awayTeamName, homeScore, awayScore, leagueMatchName, section, matchId);
				matchHint = MatchHint.clone(BasketballMatchFragment.defaultHint);
			}
		}

		// Writing the state only after the hint check is what lets the next update see this one as
		// its previous state.
		this.matchState = matchState;
		this.leftMatchTime = liveEntity.getLeftMatchTime(); // 剩余比赛时间
		this.newHomeScore = liveEntity.getHomeScore(); // 主队比分
		this.newAwayScore = liveEntity.getAwayScore(); // 客队比分
		this.homeFirstScore = liveEntity.getHomeFirstScore(); // 主队第一节比分
		this.awayFirstScore = liveEntity.getAwayFirstScore(); // 客队第一节比分
		this.homeSecondScore = liveEntity.getHomeSecondScore(); // 主队第二节比分
		this.awaySecondScore = liveEntity.getAwaySecondScore(); // 客队第二节比分
		this.homeThirdScore = liveEntity.getHomeThirdScore(); // 主队第三节比分
		this.awayThirdScore = liveEntity.getAwayThirdScore(); // 客队第三节比分
		this.homeFourthScore = liveEntity.getHomeFourthScore(); // 主队第四节比分
		this.awayFourthScore = liveEntity.getAwayFourthScore(); // 客队第四节比分
		this.extraTimeNum = liveEntity.getExtraTimeNum(); // 加时赛数量
		this.homeExtraScore = liveEntity.getHomeExtraScore(); // 主队加时赛比分
		this.awayExtraScore = liveEntity.getAwayExtraScore(); // 客队加时赛比分

		// 直播文字有更新时，只保留上一条和最新一条
		String liveText = liveEntity.getLiveText();
		// Example: list ["A"] with new text "B" becomes ["A","B"], and a following "C" gives
		// ["B","C"]. Empty text, or a repeat of lastLiveText, leaves the list alone.
		if (!TextUtils.isEmpty(liveText) && !liveText.equals(lastLiveText)) {
			int size = liveTextList.size();
			if (size >= 1) {
				String liveTextHead = liveTextList.get(size - 1);
				liveTextList.clear();
				liveTextList.add(liveTextHead);
				liveTextList.add(liveText);
			} else {
				liveTextList.add(liveText);
			}
			lastLiveText = liveText;
		}
		
		// Run after matchState is updated, so sortFlag follows the new state.
		setMatchSortFlag(this);

		return matchHint;
	}

	// 设置比赛完场时间
	private void setFinishTime() {
		// Records the current time only when BasketballUtils.lastClickTime is less than 30000 ms
		// old; otherwise finishTime keeps its value, -100 by default.
		long nowTime = DateUtil.nowMillis();
		if (nowTime - BasketballUtils.lastClickTime < 30000) {
			finishTime = DateUtil.nowMillis();
		}
	}

	// 设置提示数据
	private void setHintData(String homeName, String awayName, int homeScore, int awayScore, String leagueName,
			String section, String matchId) {
		// Overwrites whatever the shared static hint held before; both scores are stored as
		// strings.
		BasketballMatchFragment.defaultHint.leagueMatchName = leagueName;
		BasketballMatchFragment.defaultHint.section = section;
		BasketballMatchFragment.defaultHint.homeTeam = homeName;
		BasketballMatchFragment.defaultHint.awayTeam = awayName;
		BasketballMatchFragment.defaultHint.homeScore = String.valueOf(homeScore);
		BasketballMatchFragment.defaultHint.awayScore = String.valueOf(awayScore);
		BasketballMatchFragment.defaultHint.matchId = matchId;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public String getLeagueMatchId() {
		return leagueMatchId;
	}

	public void setLeagueMatchId(String leagueMatchId) {
		this.leagueMatchId = leagueMatchId;
	}

	public String getLeagueMatchName() {
		return leagueMatchName;
	}

	public void setLeagueMatchName(String leagueMatchName) {
		this.leagueMatchName = leagueMatchName;
	}

	/**
	 * parse derives this from leagueMatchId; it stays 0 while that id is empty.
	 */
	private int leagueMatchIntId = 0;

	public int getLeagueMatchIntId() {
		return leagueMatchIntId;
	}

	public void setLeagueMatchIntId(int leagueMatchIntId) {
		this.leagueMatchIntId = leagueMatchIntId;
	}

	public int getMatchRules() {
		return matchRules;
	}

	public void setMatchRules(int matchRules) {
		this.matchRules = matchRules;
	}

	public int getLeagueMatchColor() {
		return leagueMatchColor;
	}

	public void setLeagueMatchColor(int leagueMatchColor) {
		this.leagueMatchColor = leagueMatchColor;
	}

	public int getMatchState() {
		return matchState;
	}

	public void setMatchState(int matchState) {
		this.matchState = matchState;
	}

	public long getMatchTime() {
		return matchTime;
	}

	public void setMatchTime(long matchTime) {
		this.matchTime = matchTime;
	}

	public String getMatchTimeHourMinute() {
		return matchTimeHourMinute;
	}

	public void setMatchTimeHourMinute(String matchTimeHourMinute) {
		this.matchTimeHourMinute = matchTimeHourMinute;
	}

	public String getMatchStartTime() {
		return matchStartTime;
	}

	public void setMatchStartTime(String matchStartTime) {
		this.matchStartTime = matchStartTime;
	}

	public String getLeftMatchTime() {
		return leftMatchTime;
	}

	public void setLeftMatchTime(String leftMatchTime) {
		this.leftMatchTime = leftMatchTime;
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

	public String getDaXiaoScore() {
		return daXiaoScore;
	}

	public void setDaXiaoScore(String daXiaoScore) {
		this.daXiaoScore = daXiaoScore;
	}

	public String getLetScore() {
		return letScore;
	}

	public void setLetScore(String letScore) {
		this.letScore = letScore;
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

	public int getHomeFirstScore() {
		return homeFirstScore;
	}

	public void setHomeFirstScore(int homeFirstScore) {
		this.homeFirstScore = homeFirstScore;
	}

	public int getAwayFirstScore() {
		return awayFirstScore;
	}

	public void setAwayFirstScore(int awayFirstScore) {
		this.awayFirstScore = awayFirstScore;
	}

	public int getHomeSecondScore() {
		return homeSecondScore;
	}

	public void setHomeSecondScore(int homeSecondScore) {
		this.homeSecondScore = homeSecondScore;
	}

	public int getAwaySecondScore() {
		return awaySecondScore;
	}

	public void setAwaySecondScore(int awaySecondScore) {
		this.awaySecondScore = awaySecondScore;
	}

	public int getHomeThirdScore() {
		return homeThirdScore;
	}

	public void setHomeThirdScore(int homeThirdScore) {
		this.homeThirdScore = homeThirdScore;
	}

	public int getAwayThirdScore() {
		return awayThirdScore;
	}

	public void setAwayThirdScore(int awayThirdScore) {
		this.awayThirdScore = awayThirdScore;
	}

	public int getHomeFourthScore() {
		return homeFourthScore;
	}

	public void setHomeFourthScore(int homeFourthScore) {
		this.homeFourthScore = homeFourthScore;
	}

	public int getAwayFourthScore() {
		return awayFourthScore;
	}

	public void setAwayFourthScore(int awayFourthScore) {
		this.awayFourthScore = awayFourthScore;
	}

	public int getExtraTimeNum() {
		return extraTimeNum;
	}

	public void setExtraTimeNum(int extraTimeNum) {
		this.extraTimeNum = extraTimeNum;
	}

	public int getHomeExtraScore() {
		return homeExtraScore;
	}

	public void setHomeExtraScore(int homeExtraScore) {
		this.homeExtraScore = homeExtraScore;
	}

	public int getAwayExtraScore() {
		return awayExtraScore;
	}

	public void setAwayExtraScore(int awayExtraScore) {
		this.awayExtraScore = awayExtraScore;
	}

	public boolean isMatchLottery() {
		return isMatchLottery;
	}

	public void setMatchLottery(boolean isMatchLottery) {
		this.isMatchLottery = isMatchLottery;
	}

	public String getMatchLotteryIssue() {
		return matchLotteryIssue;
	}

	public void setMatchLotteryIssue(String matchLotteryIssue) {
		this.matchLotteryIssue = matchLotteryIssue;
	}

	public String getMatchSession() {
		return matchSession;
	}

	public void setMatchSession(String matchSession) {
		this.matchSession = matchSession;
	}

	public String getMatchSessionType() {
		return matchSessionType;
	}

	public void setMatchSessionType(String matchSessionType) {
		this.matchSessionType = matchSessionType;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public int getIsBet() {
		return isBet;
	}

	public void setIsBet(int isBet) {
		this.isBet = isBet;
	}

	public int getDisclose() {
		return disclose;
	}

	public void setDisclose(int disclose) {
		this.disclose = disclose;
	}

	public int getIsHaveLivePlay() {
		return isHaveLivePlay;
	}

	public void setIsHaveLivePlay(int isHaveLivePlay) {
		this.isHaveLivePlay = isHaveLivePlay;
	}

	public int getIsRollingBall() {
		return isRollingBall;
	}

	public void setIsRollingBall(int isRollingBall) {
		this.isRollingBall = isRollingBall;
	}

	public int getSortFlag() {
		return sortFlag;
	}

	public void setSortFlag(int sortFlag) {
		this.sortFlag = sortFlag;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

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

	public String getPanKou() {
		return panKou;
	}

	public void setPanKou(String panKou) {
		this.panKou = panKou;
	}

	public String getMatchTimeStr() {
		return matchTimeStr;
	}

	public void setMatchTimeStr(String matchTimeStr) {
		this.matchTimeStr = matchTimeStr;
	}

	/**
	 * True only when the last parsed league id was 1; no setter changes it.
	 */
	public boolean isNba() {
		return isNba;
	}

	public int getMatchLevel() {
		return matchLevel;
	}

	public void setMatchLevel(int matchLevel) {
		this.matchLevel = matchLevel;
	}

	public int getLevelOneSortFlag() {
		return levelOneSortFlag;
	}

	public void setLevelOneSortFlag(int levelOneSortFlag) {
		this.levelOneSortFlag = levelOneSortFlag;
	}

	/**
	 * A getter with a side effect. When the live score is higher and
	 * BasketballUtils.isRecentClick() is false, homeScore is raised to match it. Example:
	 * homeScore 80 with newHomeScore 82 makes homeScore 82. During a recent click homeScore stays
	 * 80 while 82 is returned. A lower live score is never copied.
	 */
	public int getHomeNewScore() {
		if (newHomeScore > homeScore) {
			if (!BasketballUtils.isRecentClick()) {
				homeScore = newHomeScore;
			}
		}
		return newHomeScore;
	}

	/**
	 * Same rule as getHomeNewScore, applied to awayScore and newAwayScore.
	 */
	public int getAwayNewScore() {
		if (newAwayScore > awayScore) {
			if (!BasketballUtils.isRecentClick()) {
				awayScore = newAwayScore;
			}
		}
		return newAwayScore;
	}

}
