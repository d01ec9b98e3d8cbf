/*
 * Models the fast-bet match list. parse lets the shared Gson build the entity from the reply, then
 * walks data and sets every item's betState to BET_STATE_DEFAULT, discarding any value the server
 * sent. Each MatchFasterBetItem carries match, team and display fields, a MatchFasterBetKind with
 * the price rows for each play type, and a RateItem with integer values keyed by outcome code.
 * Football plays use the SPF, RQSF and DXQ slots and basketball plays use SF, RFSF and DXF; any
 * slot whose key the reply omits stays null. The Rate classes rely on @SerializedName because
 * their JSON keys are numeric codes rather than names.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

/**
 * 极速投注实体类
 */
public class MatchFasterBetEntity extends BaseEntity {
	
	/*默认投注状态，解析后每个赛事都置为此状态*/
	public static final int BET_STATE_DEFAULT = -1;
	
	/**
	 * Filled by Gson from the data key, then its items are changed in place by parse. Null or
	 * empty when the reply carries no matches.
	 */
	private List<MatchFasterBetItem> data;

	/**
	 * 大小球赔率
	 * */
	public static class DXQItem{
		private float GameOdds;
		private float GameBigOdds;
		private float GameSmallOdds;
		private float LastOdds;
		private float LastBigOdds;
		private float LastSmallOdds;
			
		public float getGameOdds() {
			return GameOdds;
		}

		public void setGameOdds(float gameOdds) {
			GameOdds = gameOdds;
		}

		public float getGameBigOdds() {
			return GameBigOdds;
		}

		public void setGameBigOdds(float gameBigOdds) {
			GameBigOdds = gameBigOdds;
		}

		public float getGameSmallOdds() {
			return GameSmallOdds;
		}

		public void setGameSmallOdds(float gameSmallOdds) {
			GameSmallOdds = gameSmallOdds;
		}

		public float getLastOdds() {
			return LastOdds;
		}

		public void setLastOdds(float lastOdds) {
			LastOdds = lastOdds;
		}

		public float getLastBigOdds() {
			return LastBigOdds;
		}

		public void setLastBigOdds(float lastBigOdds) {
			LastBigOdds = lastBigOdds;
		}

		public float getLastSmallOdds() {
			return LastSmallOdds;
		}

		public void setLastSmallOdds(float lastSmallOdds) {
			LastSmallOdds = lastSmallOdds;
		}

	}
	
	/**
	 * Uses the same capitalised-key binding as DXQItem. Unlike BasketballSFItem, it adds the
	 * Standoff pair for a draw outcome.
	 */
	public static class SPFItem{
		private float GameStandoff;
		private float GameHomeWin;
		private float GameGuestWin;
		private float LastStandoff;
		private float LastHomeWin;
		private float LastGuestWin;
		public float getGameHomeWin() {
			return GameHomeWin;
		}
		public void setGameHomeWin(float gameHomeWin) {
			GameHomeWin = gameHomeWin;
		}
		public float getGameStandoff() {
			return GameStandoff;
		}
		public void setGameStandoff(float gameStandoff) {
			GameStandoff = gameStandoff;
		}
		public float getGameGuestWin() {
			return GameGuestWin;
		}
		public void setGameGuestWin(float gameGuestWin) {
			GameGuestWin = gameGuestWin;
		}
		public float getLastHomeWin() {
			return LastHomeWin;
		}
		public void setLastHomeWin(float lastHomeWin) {
			LastHomeWin = lastHomeWin;
		}
		public float getLastStandoff() {
			return LastStandoff;
		}
		public void setLastStandoff(float lastStandoff) {
			LastStandoff = lastStandoff;
		}
		public float getLastGuestWin() {
			return LastGuestWin;
		}
		public void setLastGuestWin(float lastGuestWin) {
			LastGuestWin = lastGuestWin;
		}
	}
	
	public static class SPFRate{
		/** 主胜 **/
		@SerializedName("3") private int win;
		/** 平 **/
		@SerializedName("1") private int flat;
		/** 客胜 **/
		@SerializedName("0") private int fail;
		
		public int getWin() {
			return win;
		}
		public void setWin(int win) {
			this.win = win;
		}
		
		public int getFlat() {
			return flat;
		}
		public void setFlat(int flat) {
			this.flat = flat;
		}
		
		public int getFail() {
			return fail;
		}
		public void setFail(int fail) {
			this.fail = fail;
		}

		
	}
	
	/**
	 * Adds a line value, GameOdds and LastOdds, to the Home and Away prices. There is no draw
	 * price, matching the two keys in RQSFRate.
	 */
	public static class RQSFItem{
		private float GameOdds;
		private float GameHomeOdds;
		private float GameAwayOdds;
		private float LastOdds;
		private float LastHomeOdds;
		private float LastAwayOdds;
		public float getGameOdds() {
			return GameOdds;
		}
		public void setGameOdds(float gameOdds) {
			GameOdds = gameOdds;
		}
		public float getGameHomeOdds() {
			return GameHomeOdds;
		}
		public void setGameHomeOdds(float gameHomeOdds) {
			GameHomeOdds = gameHomeOdds;
		}
		public float getGameAwayOdds() {
			return GameAwayOdds;
		}
		public void setGameAwayOdds(float gameAwayOdds) {
			GameAwayOdds = gameAwayOdds;
		}
		public float getLastOdds() {
			return LastOdds;
		}
		public void setLastOdds(float lastOdds) {
			LastOdds = lastOdds;
		}
		public float getLastHomeOdds() {
			return LastHomeOdds;
		}
		public void setLastHomeOdds(float lastHomeOdds) {
			LastHomeOdds = lastHomeOdds;
		}
		public float getLastAwayOdds() {
			return LastAwayOdds;
		}
		public void setLastAwayOdds(float lastAwayOdds) {
			LastAwayOdds = lastAwayOdds;
		}
	}
	
	/**
	 * Uses codes 2 and 1 instead of the 3 and 0 seen in SPFRate. A reply that sent 3 or 0 here
	 * would leave both fields at 0, so the code set has to follow the server for each play type.
	 */
	public static class RQSFRate{
		@SerializedName("2") private int win;
		@SerializedName("1") private int fail;
		public int getWin() {
			return win;
		}
		public void setWin(int win) {
			this.win = win;
		}
		public int getFail() {
			return fail;
		}
		public void setFail(int fail) {
			this.fail = fail;
		}
		
	}
	
	/**
	 * Code 2 maps to big and 1 to small, the same pair of codes as RQSFRate but bound to over and
	 * under.
	 */
	public static class DXQRate{
		@SerializedName("2") private int big;
		@SerializedName("1") private int small;
		public int getBig() {
			return big;
		}
		public void setBig(int big) {
			this.big = big;
		}
		public int getSmall() {
			return small;
		}
		public void setSmall(int small) {
			this.small = small;
		}
		
	}
	
	/**
	 * A two-way counterpart of SPFItem: only home and guest prices are stored, with no draw pair.
	 */
	public static class BasketballSFItem{
		private float GameHomeWin;
		private float GameGuestWin;
		private float LastHomeWin;
		private float LastGuestWin;
		public float getGameHomeWin() {
			return GameHomeWin;
		}
		public void setGameHomeWin(float gameHomeWin) {
			GameHomeWin = gameHomeWin;
		}
		public float getGameGuestWin() {
			return GameGuestWin;
		}
		public void setGameGuestWin(float gameGuestWin) {
			GameGuestWin = gameGuestWin;
		}
		public float getLastHomeWin() {
			return LastHomeWin;
		}
		public void setLastHomeWin(float lastHomeWin) {
			LastHomeWin = lastHomeWin;
		}
		public float getLastGuestWin() {
			return LastGuestWin;
		}
		public void setLastGuestWin(float lastGuestWin) {
			LastGuestWin = lastGuestWin;
		}
	}
	
	/**
	 * Keeps the football codes 3 and 0 for win and loss but has no 1 key, so Gson ignores a draw
	 * code if one arrives.
	 */
	public static class BasketballSFRate{
		@SerializedName("3") private int win;
		@SerializedName("0") private int fail;
		public int getWin() {
			return win;
		}
		public void setWin(int win) {
			this.win = win;
		}
		public int getFail() {
			return fail;
		}
		public void setFail(int fail) {
			this.fail = fail;
		}
		
	}
	
	/**
	 * Field for field the same as RQSFItem, but a separate type, so a change to one does not carry
	 * over to the other.
	 */
	public static class BasketballRFSFItem{
		private float GameOdds;
		private float GameHomeOdds;
		private float GameAwayOdds;
		private float LastOdds;
		private float LastHomeOdds;
		private float LastAwayOdds;
		public float getGameOdds() {
			return GameOdds;
		}
		public void setGameOdds(float gameOdds) {
			GameOdds = gameOdds;
		}
		public float getGameHomeOdds() {
			return GameHomeOdds;
		}
		public void setGameHomeOdds(float gameHomeOdds) {
			GameHomeOdds = gameHomeOdds;
		}
		public float getGameAwayOdds() {
			return GameAwayOdds;
		}
		public void setGameAwayOdds(float gameAwayOdds) {
			GameAwayOdds = gameAwayOdds;
		}
		public float getLastOdds() {
			return LastOdds;
		}
		public void setLastOdds(float lastOdds) {
			LastOdds = lastOdds;
		}
		public float getLastHomeOdds() {
			return LastHomeOdds;
		}
		public void setLastHomeOdds(float lastHomeOdds) {
			LastHomeOdds = lastHomeOdds;
		}
		public float getLastAwayOdds() {
			return LastAwayOdds;
		}
		public void setLastAwayOdds(float lastAwayOdds) {
			LastAwayOdds = lastAwayOdds;
		}
	}
	
	/**
	 * Reads codes 3 and 0, whereas RQSFRate reads 2 and 1, so the two handicap rate types are not
	 * interchangeable.
	 */
	public static class BasketballRFSFRate{
		@SerializedName("3") private int win;
		@SerializedName("0") private int fail;
		public int getWin() {
			return win;
		}
		public void setWin(int win) {
			this.win = win;
		}
		public int getFail() {
			return fail;
		}
		public void setFail(int fail) {
			this.fail = fail;
		}
		
	}
	
	/**
	 * Field for field the same as DXQItem, bound to the same capitalised keys.
	 */
	public static class BasketballDXFItem{
		private float GameOdds;
		private float GameBigOdds;
		private float GameSmallOdds;
		private float LastOdds;
		private float LastBigOdds;
		private float LastSmallOdds;
		public float getGameOdds() {
			return GameOdds;
		}
		public void setGameOdds(float gameOdds) {
			GameOdds = gameOdds;
		}
		public float getGameBigOdds() {
			return GameBigOdds;
		}
		public void setGameBigOdds(float gameBigOdds) {
			GameBigOdds = gameBigOdds;
		}
		public float getGameSmallOdds() {
			return GameSmallOdds;
		}
		public void setGameSmallOdds(float gameSmallOdds) {
			GameSmallOdds = gameSmallOdds;
		}
		public float getLastOdds() {
			return LastOdds;
		}
		public void setLastOdds(float lastOdds) {
			LastOdds = lastOdds;
		}
		public float getLastBigOdds() {
			return LastBigOdds;
		}
		public void setLastBigOdds(float lastBigOdds) {
			LastBigOdds = lastBigOdds;
		}
		public float getLastSmallOdds() {
			return LastSmallOdds;
		}
		public void setLastSmallOdds(float lastSmallOdds) {
			LastSmallOdds = lastSmallOdds;
		}
	}
	
	/**
	 * Reads codes 2 and 1, like DXQRate.
	 */
	public static class BasketballDXFRate{
		@SerializedName("2") private int big;
		@SerializedName("1") private int small;
		public int getBig() {
			return big;
		}
		public void setBig(int big) {
			this.big = big;
		}
		public int getSmall() {
			return small;
		}
		public void setSmall(int small) {
			this.small = small;
		}
		
	}
	
	/**
	 * 各玩法的赔率信息
	 */
	public static class RateItem{
		/**
		 * Each slot is bound to the JSON key spelled exactly like the field, so SPF, RQSF, DXQ,
		 * SF, RFSF and DXF are also the wire names. A slot whose key is absent stays null, so
		 * check the getter's result before dereferencing it.
		 */
		private SPFRate SPF;//胜平负
		private RQSFRate RQSF;//让球胜平负
		private DXQRate DXQ;//大小球
		
		private BasketballSFRate SF;//胜负
		private BasketballRFSFRate RFSF;//让分胜负
		private BasketballDXFRate DXF;//大小分
		
		
		public SPFRate getSPF() {
			return SPF;
		}
		public void setSPF(SPFRate sPF) {
			SPF = sPF;
		}
		public RQSFRate getRQSF() {
			return RQSF;
		}
		public void setRQSF(RQSFRate rQSF) {
			RQSF = rQSF;
		}
		public DXQRate getDXQ() {
			return DXQ;
		}
		public void setDXQ(DXQRate dXQ) {
			DXQ = dXQ;
		}
		public BasketballSFRate getSF() {
			return SF;
		}
		public void setSF(BasketballSFRate sF) {
			SF = sF;
		}
		public BasketballRFSFRate getRFSF() {
			return RFSF;
		}
		public void setRFSF(BasketballRFSFRate rFSF) {
			RFSF = rFSF;
		}
		public BasketballDXFRate getDXF() {
			return DXF;
		}
		public void setDXF(BasketballDXFRate dXF) {
			DXF = dXF;
		}
		
	}
	
	/**
	 * 各玩法的投注项目
	 */
	public static class MatchFasterBetKind{
		/**
		 * Mirrors RateItem slot for slot under the same key names, but holds price rows instead of
		 * integer codes. Each slot likewise stays null when its key is absent.
		 */
		private SPFItem SPF;//胜平负
		private RQSFItem RQSF;//让球胜平负
		private DXQItem DXQ;//大小球
		
		private BasketballSFItem SF;//胜负
		private BasketballRFSFItem RFSF;//让分胜负
		private BasketballDXFItem DXF;//大小分
		
		
		public SPFItem getSPF() {
			return SPF;
		}
		public void setSPF(SPFItem sPF) {
			SPF = sPF;
		}
		public RQSFItem getRQSF() {
			return RQSF;
		}
		public void setRQSF(RQSFItem rQSF) {
			RQSF = rQSF;
		}
		public DXQItem getDXQ() {
			return DXQ;
		}
		public void setDXQ(DXQItem dXQ) {
			DXQ = dXQ;
		}
		public BasketballSFItem getSF() {
			return SF;
		}
		public void setSF(BasketballSFItem sF) {
			SF = sF;
		}
		public BasketballRFSFItem getRFSF() {
			return RFSF;
		}
		public void setRFSF(BasketballRFSFItem rFSF) {
			RFSF = rFSF;
		}
		public BasketballDXFItem getDXF() {
			return DXF;
		}
		public void setDXF(BasketballDXFItem dXF) {
			DXF = dXF;
		}
		
	}
	
	/**
	 * 极速投注赔率 - 赛事Item
	 */
	public static class MatchFasterBetItem{

		private String matchID; //比赛ID
		private String leagueName;//赛事名字
		/**
		 * getBetAbortTime reads characters 11 to 15 of this string, so it expects a fixed layout
		 * such as yyyy-MM-dd HH:mm with the time starting at index 11.
		 */
		private String matchTime;//比赛时间
		
		//主队信息
		private String homeTeamID;//主队ID
		private String homeTeamIcon;//主队图标
		private String homeTeamName;//主队名字

		//客队信息
		private String awayTeamID;//客队ID
		private String awayTeamIcon;//客队图标
		private String awayTeamName;//客队名字
		
		/*赛事状态*/
		private int matchState;
		/*投注状态*/
		private int betState;
		/*投注项目字符串*/
		public String betKindStr;
		/*投注项目*/
		private MatchFasterBetKind betKind;
		/*天气*/
		private String weather;
		/*气温*/
		private String temperature;
		
		/*赔率信息*/
		private RateItem rate;
		/**
		 * 竞彩文案
		 */
		private String betText;
		/**
		 * 竞彩类型
		 */
		private String betType;
		/**
		 * 竞彩投注跳转地址
		 */
		private String bet_url;

		public String getMatchID() {
			return matchID;
		}
		public void setMatchID(String matchID) {
			this.matchID = matchID;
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
		public String getHomeTeamID() {
			return homeTeamID;
		}
		public void setHomeTeamID(String homeTeamID) {
			this.homeTeamID = homeTeamID;
		}
		public String getHomeTeamIcon() {
			return homeTeamIcon;
		}
		public void setHomeTeamIcon(String homeTeamIcon) {
			this.homeTeamIcon = homeTeamIcon;
		}
		public String getAwayTeamID() {
			return awayTeamID;
		}
		public void setAwayTeamID(String awayTeamID) {
			this.awayTeamID = awayTeamID;
		}
		public String getAwayTeamIcon() {
			return awayTeamIcon;
		}
		public void setAwayTeamIcon(String awayTeamIcon) {
			this.awayTeamIcon = awayTeamIcon;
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
		public int getMatchState() {
			return matchState;
		}
		public void setMatchState(int matchState) {
			this.matchState = matchState;
		}
		public int getBetState() {
			return betState;
		}
		public void setBetState(int betState) {
			this.betState = betState;
		}
		public MatchFasterBetKind getBetKind() {
			return betKind;
		}
		public void setBetKind(MatchFasterBetKind betKind) {
			this.betKind = betKind;
		}
		public String getWeather() {
			return weather;
		}
		public void setWeather(String weather) {
			this.weather = weather;
		}
		public String getTemperature() {
			return temperature;
		}
		public void setTemperature(String temperature) {
			this.temperature = temperature;
		}
		public RateItem getRate() {
			return rate;
		}
		public void setRate(RateItem rate) {
			this.rate = rate;
		}
		public String getBetText() {
			return betText;
		}
		public void setBetText(String betText) {
			this.betText = betText;
		}
		public String getBetType() {
			return betType;
		}
		public void setBetType(String betType) {
			this.betType = betType;
		}
		public String getBet_url() {
			return bet_url;
		}
		public void setBet_url(String bet_url) {
			this.bet_url = bet_url;
		}
		/*截取比赛时间中的 HH:mm 部分*/
		public String getBetAbortTime() {
			// Needs at least 16 characters because substring(11, 16) would otherwise throw.
			// TextUtils.isEmpty also covers null, so a missing time falls through to the empty
			// string.
			if (!TextUtils.isEmpty(matchTime) && matchTime.length() >= 16) {
				// For yyyy-MM-dd HH:mm:ss, index 10 is the space and indices 11 to 15 hold HH:mm.
				// The end index 16 is exclusive, so the seconds are dropped. Any other layout of
				// 16 or more characters yields whatever sits at those positions.
				return matchTime.substring(11, 16);
			}
			
			return "";
		}

	}

		@Override
		public IEntity parse(String response) {
			// Gson builds a new entity and the receiver is not filled, so callers must use the
			// returned value.
			MatchFasterBetEntity entity = GsonProvider.getGson().fromJson(response, MatchFasterBetEntity.class);
			// Gson returns null for null input; in that case the loop is skipped and null is
			// returned.
			if (entity != null) {
				List<MatchFasterBetItem> data = entity.data;
				// Skips a null or empty list.
				if (data != null && data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						// Overwrites any betState from the JSON with -1, so each match starts from
						// the same known state whatever the reply contained.
						data.get(i).setBetState(BET_STATE_DEFAULT);
					}
				}

			}
			
			return entity;
		}

		public List<MatchFasterBetItem> getData() {
			return data;
		}

		public void setData(List<MatchFasterBetItem> data) {
			this.data = data;
		}

}
