/*
 * Parses a match analysis response with the shared Gson instance and then expands its bet365
 * section. Bet365 holds three pairs of raw strings: each *_z string becomes a ProbabilityOddsCount
 * summary and each *_i string becomes a list of ProbabilityOdds rows, for the europe, asia and
 * daXiao groups. The derived public fields are filled only inside parse, after Gson has set the
 * raw strings, so objects built any other way keep them null. getParams builds the request map
 * with the match id.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.gson.GsonHelper;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.match.BaseMatchEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投注历史entity
 */
public class MatchDetailAnalyzeProbEntity extends BaseEntity {
	
	private AnalyzeProbability data;
	
	public AnalyzeProbability getData() {
		return data;
	}
	public void setData(AnalyzeProbability data) {
		this.data = data;
	}

    @Override
    public IEntity parse(String json) {
        MatchDetailAnalyzeProbEntity entity = GsonHelper.getGson().fromJson(json, MatchDetailAnalyzeProbEntity.class);
        // Each level is checked for null, so a response without data or without bet365 is returned
        // as parsed, with no derived fields.
        if (entity != null) {
        	AnalyzeProbability probability = entity.getData();
        	if (probability != null) {
        		Bet365 bet365 = probability.getBet365();
        		if (bet365 != null) {
        			// A missing or empty raw string leaves the matching derived field null, since
        			// both parseOdds methods return null for empty input.
        			bet365.europeCount = Bet365.ProbabilityOddsCount.parseOdds(bet365.getStandard_z());
        			bet365.europeOddsList = Bet365.ProbabilityOdds.parseOdds(bet365.getStandard_i());
        			bet365.asiaCount = Bet365.ProbabilityOddsCount.parseOdds(bet365.getLet_goal_z());
        			bet365.asiaOddsList = Bet365.ProbabilityOdds.parseOdds(bet365.getLet_goal_i());
        			bet365.daXiaoCount = Bet365.ProbabilityOddsCount.parseOdds(bet365.getTotal_score_z());
        			bet365.daXiaoOddsList = Bet365.ProbabilityOdds.parseOdds(bet365.getTotal_score_i());
        		}
        	}
        }
        return entity;
    }

	/**
	 * Static, so it can be called before any response exists; it adds match_id to the shared
	 * public parameters.
	 */
	public static HashMap<String, String> getParams(String matchId) {
		HashMap<String, String> params = createPublicParams();
		params.put("match_id", matchId);
		return params;
	}
	
	public static class AnalyzeProbability {
		private Bet365 bet365;

		public Bet365 getBet365() {
			return bet365;
		}

		public void setBet365(Bet365 bet365) {
			this.bet365 = bet365;
		}
	}
	
	public static class Bet365 {
		private String standard_z;
		private String standard_i;
		private String let_goal_z;
		private String let_goal_i;
		private String total_score_z;
		private String total_score_i;
		public ProbabilityOddsCount europeCount;//欧赔数据统计
		public List<ProbabilityOdds> europeOddsList;//欧赔赔率单独数据列表
		public ProbabilityOddsCount asiaCount;//亚赔数据统计
		public List<ProbabilityOdds> asiaOddsList;//亚赔赔率单独数据列表
		public ProbabilityOddsCount daXiaoCount;
		public List<ProbabilityOdds> daXiaoOddsList;

		public String getStandard_z() {
			return standard_z;
		}
		public void setStandard_z(String standard_z) {
			this.standard_z = standard_z;
		}
		public String getStandard_i() {
			return standard_i;
		}
		public void setStandard_i(String standard_i) {
			this.standard_i = standard_i;
		}
		public String getLet_goal_z() {
			return let_goal_z;
		}
		public void setLet_goal_z(String let_goal_z) {
			this.let_goal_z = let_goal_z;
		}
		public String getLet_goal_i() {
			return let_goal_i;
		}
		public void setLet_goal_i(String let_goal_i) {
			this.let_goal_i = let_goal_i;
		}
		public String getTotal_score_z() {
			return total_score_z;
		}
		public void setTotal_score_z(String total_score_z) {
			this.total_score_z = total_score_z;
		}
		public String getTotal_score_i() {
			return total_score_i;
		}
		public void setTotal_score_i(String total_score_i) {
			this.total_score_i = total_score_i;
		}

		public static class ProbabilityOddsCount extends BaseMatchEntity {//欧赔与亚赔统计数据
			/**
			 * 赔率字符串拆分后的列表赋值到对象的对应变量中
			 * @param oddsString 赔率字符串
			 * @return 欧赔或者亚赔的赔率数字对象
			 */
			public static ProbabilityOddsCount parseOdds(String oddsString) {
				ProbabilityOddsCount probabilityOddsCount = null;
				if (TextUtils.isEmpty(oddsString)) {
					return  probabilityOddsCount;
				}
				// Fields are separated by '^'; for example "12^6^3^3^X" gives matchCount "12",
				// winRadio "6", drawRadio "3", failRadio "3" and name "X".
				String[] array = oddsString.split("\\^");
				// String.split never returns null, but it does return an empty array when the
				// input is only '^' characters, because trailing empty strings are dropped.
				if (array == null || array.length == 0) {
					return  probabilityOddsCount;
				}
				int arrayLength = array.length;
				String firstString = getString(0, array, arrayLength);
				// A leading '^' makes the first field empty, and then the whole summary is
				// rejected as null rather than built with gaps.
				if (TextUtils.isEmpty(firstString)) {
					return  probabilityOddsCount;
				}
				probabilityOddsCount = new ProbabilityOddsCount();
				int index = 0;
				// index++ reads fields strictly in position order, so the order of these five
				// lines defines the expected layout of the string.
				probabilityOddsCount.matchCount = getString(index++, array, arrayLength);
				probabilityOddsCount.winRadio = getString(index++, array, arrayLength);
				probabilityOddsCount.drawRadio = getString(index++, array, arrayLength);
				probabilityOddsCount.failRadio = getString(index++, array, arrayLength);
				probabilityOddsCount.name = getString(index++, array, arrayLength);
				return probabilityOddsCount;
			}

			public String matchCount;//该赔率的比赛场次
			public String winRadio;//赢
			public String drawRadio;//走
			public String failRadio;//输
			public String name;//该赔率公司名称
			/**
			 * firstWin, firstDraw and firstFail are not set by parseOdds and stay 0 after it.
			 */
			public float firstWin;//初赔主胜赔率
			public float firstDraw;//初赔主平赔率
			public float firstFail;//初赔主负赔率
		}

		public static class ProbabilityOdds extends BaseMatchEntity {//每一条欧赔和亚赔的数据单独存在于一个对象中
			/**
			 * 赔率字符串拆分后的列表赋值到对象的对应变量中
			 * @param oddsString 赔率字符串
			 * @return 欧赔或者亚赔的赔率数字列表对象
			 */
			public static List<ProbabilityOdds> parseOdds(String oddsString) {
				List<ProbabilityOdds> probabilityOddsList = null;
				if (TextUtils.isEmpty(oddsString)) {
					return  probabilityOddsList;
				}
				// Records are separated by '!' and fields within a record by '^'; a trailing '!'
				// adds no record, because split drops trailing empty strings.
				String[] array = oddsString.split("!");
				if (array == null || array.length == 0) {
					return  probabilityOddsList;
				}
				// From here on the result is a list, possibly empty if every record is skipped, so
				// callers get null only for empty input.
				probabilityOddsList = new ArrayList<ProbabilityOdds>();
				for (int i = 0; i < array.length; i++) {
					// An empty record between two '!' splits to one empty field, so unlike an
					// all-'^' record it is not skipped and still yields an entry.
					String[] subArray = array[i].split("\\^");
					int length = subArray.length;
					// A record made only of "^" splits to nothing. That record is skipped and
					// the other records are kept.
					if (length == 0) {
						continue;
					}
					ProbabilityOdds probabilityOdds = new ProbabilityOdds();
					int index = 0;
					// Twelve fields in fixed order: match name, home, away, two integer scores,
					// three opening values, three current values and result. For example
					// "L^H^A^2^1^1.9^0.5^2.0^1.8^0.5^2.1^W" gives homeScore 2, awayScore 1,
					// chupanGoal 0.5 and jishiUp 1.8.
					probabilityOdds.matchName = getString(index++, subArray, length);
					probabilityOdds.homeName = getString(index++, subArray, length);
					probabilityOdds.awayName = getString(index++, subArray, length);
					probabilityOdds.homeScore = getInt(index++, subArray, length);
					probabilityOdds.awayScore = getInt(index++, subArray, length);
					probabilityOdds.chupanUp = getFloat(index++, subArray, length, 0);
					probabilityOdds.chupanGoal = getFloat(index++, subArray, length, 0);
					probabilityOdds.chupanDown = getFloat(index++, subArray, length, 0);
					probabilityOdds.jishiUp = getFloat(index++, subArray, length, 0);
					probabilityOdds.jishiGoal = getFloat(index++, subArray, length, 0);
					probabilityOdds.jishiDown = getFloat(index++, subArray, length, 0);
					probabilityOdds.result = getString(index++, subArray, length);
					probabilityOddsList.add(probabilityOdds);
				}
				return probabilityOddsList;
			}

			public String matchName;//欧赔比赛类型
			public String homeName;//欧赔主队名称
			public String awayName;//欧赔客队名称
			public int homeScore;//欧赔主队分数
			public int awayScore;//欧赔客队分数
			public float chupanUp;//欧赔初盘值
			public float chupanGoal;
			public float chupanDown;
			public float jishiUp;//欧赔即时盘值
			public float jishiGoal;
			public float jishiDown;
			public String result;
		}
	}
}
