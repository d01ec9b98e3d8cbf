/*
 * Base class for football match list pages. It holds the match lists a subclass loads, builds
 * league, handicap and size filter options by counting those matches, and narrows what the adapter
 * shows when a filter screen returns. selectDataSource points filteredMatches at one of the source
 * lists by show type. buildHandicapFilters counts options over filteredMatches, and the filterBy
 * methods derive displayedMatches from it. onActivityResult runs these steps in that order and
 * then hands the result to the adapter. The list fields are plain references, so several of them
 * may point at one list object. Live refresh on the adapter is started or stopped from onResume
 * and onLoadingChanged.
 */
package com.pelnetro.jihai.esport;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BaseFilterActivity;
import com.pelnetro.jihai.activity.match.FootballFilterActivity;
import com.pelnetro.jihai.activity.match.FootballFollowHistoryActivity;
import com.pelnetro.jihai.activity.match.FootballSetActivity;
import com.pelnetro.jihai.adapter.FootballAdapter;
import com.pelnetro.jihai.entity.NormalFilterItem;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.fragment.MatchMainFragment.OnMatchStateListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 足球列表的基类.
 */
public abstract class FootballListFragment extends BasePagingFragment<FootballAdapter, FootballEntity> implements
				OnMatchStateListener {

	/** 所有比赛集合. */
	protected List<FootballEntity> allMatches;

	/** 完场比赛. */
	protected List<FootballEntity> finishedMatches;

	/** 竞彩比赛集合. */
	protected List<FootballEntity> lotteryMatches;

	/** 竞彩足球. */
	protected List<FootballEntity> footballLotteryMatches;

	/** 单场. */
	protected List<FootballEntity> singleMatches;

	/** 经过筛选后的比赛数据. */
	protected List<FootballEntity> filteredMatches;

	/** 当前展示的比赛集合. */
	protected List<FootballEntity> displayedMatches;

	/** 轮次. */
	protected int roundFilter = 0;

	/** 联赛选择. */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueItems;

	/** 其他筛选. */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> timeFilterItems;

	/** 筛选菜单. */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> sortFilterItems;

	/** 筛选菜单. */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> statusFilterItems;

	/** 筛选菜单. */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> orderFilterItems;

	/** 筛选日期项目. */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> dateFilterItems;

	/** 筛选让球项目. */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> handicapItems;

	/** 筛选大小项目. */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> sizeItems;

	/** 联赛筛选列表 . */
	protected ArrayList<String> selectedLeagues;

	/** 排序方式. */
	protected int filterType;

	protected FootballEntity selectedMatch;

	/** 一天毫秒. */
	private final long DAY_MILLIS = 24 * 3600 * 1000;

	/**
	 * Sets the host directly. getParentListener only looks at the parent fragment while this field
	 * is still null, so a host set here takes precedence over the parent.
	 */
	public void setParentListener(FilterHost parentListener) {
		this.parentListener = parentListener;
	}

	/** 父亲侦听器. */
	protected FilterHost parentListener;

	@Override
	protected void initView() {
		// Restores the persisted filter mode. onActivityResult later overwrites both this field
		// and the stored setting with 10, 11 or 12.
		filterType = AppSettings.getFilterMode();
	}

	protected FilterHost getParentListener() {

		// Resolved lazily: the parent is cast and cached on the first call that finds no host set.
		// The result is null when there is no parent fragment or the parent is not a FilterHost.
		Fragment parent = getParentFragment();
		if (parentListener == null && parent != null && parent instanceof FilterHost) {
			parentListener = (FilterHost) parent;
		}
		return parentListener;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts live refresh on every resume, whatever isVisibleToUser holds, as long as the
		// adapter already has items.
		showAdapterItems();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.match_setting:
				FootballSetActivity.launchFromFragment(this);
				break;
			case R.id.match_follow_history:
				// Logs the analytics event before opening the follow history screen.
				MobclickAgent.onEvent(getActivity(), "match_follow_history");
				FootballFollowHistoryActivity.launch(this);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {

		// selectDataSource and onActivityResult assign references, not copies, so filteredMatches
		// and displayedMatches may be the very list held by a source field. Clearing one of them
		// empties every field that shares it.
		CommonUtils.clearList(allMatches);
		CommonUtils.clearList(finishedMatches);
		CommonUtils.clearList(lotteryMatches);
		CommonUtils.clearList(footballLotteryMatches);
		CommonUtils.clearList(singleMatches);
		CommonUtils.clearList(filteredMatches);
		CommonUtils.clearList(displayedMatches);

		CommonUtils.clearList(leagueItems);
		CommonUtils.clearList(timeFilterItems);
		CommonUtils.clearList(sortFilterItems);
		CommonUtils.clearList(statusFilterItems);
		CommonUtils.clearList(orderFilterItems);
		CommonUtils.clearList(dateFilterItems);

		CommonUtils.clearList(handicapItems);
		CommonUtils.clearList(sizeItems);
		CommonUtils.clearList(selectedLeagues);
		CommonUtils.clearList(allMatches);
		CommonUtils.clearList(allMatches);
		CommonUtils.clearList(allMatches);
		CommonUtils.clearList(allMatches);
		CommonUtils.clearList(allMatches);
		// Drops the host reference so this fragment stops pointing at its parent once destroyed.
		parentListener = null;
		
		
		adapter.clear();
		adapter = null;

		super.onDestroy();
	}

	/**
	 * Last value passed to onLoadingChanged; true while the host reports this page as the shown
	 * one.
	 */
	protected boolean isVisibleToUser;
	
	@Override
	public void onLoadingChanged(boolean isShowing) {
		isVisibleToUser=isShowing;
		// Refresh runs only while the page is shown and has items. Every other case goes to
		// hideAdapterItems, which itself does nothing when the adapter is empty.
		if (isShowing && !isAdapterEmpty()) {
			showAdapterItems();
		} else {
			hideAdapterItems();
		}
	}

	/**
	 * Starts live refresh of the adapter items.
	 */
	protected void showAdapterItems() {
		// Guarded on a non-empty adapter, so nothing is started before data has arrived.
		if (adapter != null && adapter.getCount() > 0) {
			adapter.startLiveRefresh();
		}
	}

	/**
	 * Stops live refresh of the adapter items.
	 */
	protected void hideAdapterItems() {
		if (adapter != null && adapter.getCount() > 0) {
			adapter.stopLiveRefresh();
		}

	}

	/**
	 * 根据展示类型选择数据源.
	 * 
	 * @param type
	 *            the type
	 */
	protected void selectDataSource(int type) {
		// Only reassigns the reference; an unlisted type leaves filteredMatches as it was.
		// Example: type 4 makes filteredMatches the same object as finishedMatches, so later edits
		// to one show in the other.
		switch (type) {
			case 5:
				filteredMatches = allMatches;
				break;
			case 4:
				filteredMatches = finishedMatches;
				break;
			case 7:
				filteredMatches = singleMatches;
				break;
			case 6:
				filteredMatches = lotteryMatches;
				break;
			case 8:
				filteredMatches = footballLotteryMatches;
				break;

			default:
				break;
		}
	}

	/**
	 * 构建赛事筛选.
	 */
	final protected void buildLeagueFilters() {
		// 构建赛事筛选模型
		if (allMatches != null && allMatches.size() > 0) {
			// Counts matches per league over allMatches, not the filtered subset. Matches with an
			// empty league name are pooled under the placeholder key. When allMatches is null or
			// empty, leagueItems keeps its previous value.
			int size = allMatches.size();
			FootballEntity item = null;
			HashMap<String, NormalFilterItem> leagues = new HashMap<String, NormalFilterItem>();
			for (int i = 0; i < size; i++) {
				item = allMatches.get(i);
				addFilterCount(leagues, item.getLeagueMatchId(), item.getLeagueMatchName(), 0, "无赛事名");
			}
			leagueItems = toFilterItems(leagues, 1);
		}
	}

	/**
	 * Builds the handicap filters.
	 * 
	 * @param type
	 *            the type
	 */
	final protected void buildHandicapFilters(int type) {
		// 构建让球大小筛选模型
		if (filteredMatches != null && filteredMatches.size() > 0) {
			// Reads filteredMatches, so selectDataSource must run first for the same type. Type 5
			// counts every match, 4 only leagues accepted by MatchUtils.containsLeagueId, 6 only
			// getMatchLottery() == 1, 7 only getDanChang() == 1, and 8 only getFootBallLottery()
			// == 1. Any other type counts nothing.
			int size = filteredMatches.size();
			FootballEntity item = null;
			HashMap<String, NormalFilterItem> handicaps = new HashMap<String, NormalFilterItem>();
			HashMap<String, NormalFilterItem> sizeBalls = new HashMap<String, NormalFilterItem>();
			for (int i = 0; i < size; i++) {
				item = filteredMatches.get(i);
				switch (type) {
					case 5:
						addFilterCount(handicaps, item.getLeagueMatchId(), item.getYaPanStr(), item.getYaPan(), "无盘口");
						addFilterCount(sizeBalls, item.getLeagueMatchId(), item.getDaXiaoBallStr(), item.getDaXiaoBall(), "无盘口");
						break;
					case 4:

						if (MatchUtils.containsLeagueId(item.getLeagueMatchId())) {
							addFilterCount(handicaps, item.getLeagueMatchId(), item.getYaPanStr(), item.getYaPan(), "无盘口");
							addFilterCount(sizeBalls, item.getLeagueMatchId(), item.getDaXiaoBallStr(), item.getDaXiaoBall(), "无盘口");
						}
						break;
					case 6:

						if (item.getMatchLottery() == 1) {
							addFilterCount(handicaps, item.getLeagueMatchId(), item.getYaPanStr(), item.getYaPan(), "无盘口");
							addFilterCount(sizeBalls, item.getLeagueMatchId(), item.getDaXiaoBallStr(), item.getDaXiaoBall(), "无盘口");
						}
						break;

					case 7:

						// 只统计单场比赛
						if (item.getDanChang() == 1) {
							addFilterCount(handicaps, item.getLeagueMatchId(), item.getYaPanStr(), item.getYaPan(), "无盘口");
							addFilterCount(sizeBalls, item.getLeagueMatchId(), item.getDaXiaoBallStr(), item.getDaXiaoBall(), "无盘口");

						}
						break;
					case 8:

						// 只统计竞彩足球比赛
						if (item.getFootBallLottery() == 1) {
							addFilterCount(handicaps, item.getLeagueMatchId(), item.getYaPanStr(), item.getYaPan(), "无盘口");
							addFilterCount(sizeBalls, item.getLeagueMatchId(), item.getDaXiaoBallStr(), item.getDaXiaoBall(), "无盘口");
						}
						break;
					default:
						break;
				}

			}
			// When no match was counted, toFilterItems returns null, so both lists become null
			// rather than empty.
			handicapItems = toFilterItems(handicaps, 2);
			sizeItems = toFilterItems(sizeBalls, 2);
		}
	}

	/**
	 * 构造NomalFilterModel
	 * 
	 * @param items
	 *            the items
	 * @param matchId
	 *            the match id
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 * @param defaultKey
	 *            the default key
	 */
	final protected void addFilterCount(HashMap<String, NormalFilterItem> items, String matchId, String key, float value, String defaultKey) {

		// The raw key is looked up first and, if it is empty, the placeholder key is used instead.
		// The first entry for a key records value and leagueMatchId, and later entries only raise
		// the count. Example: keys "0.5", "" and "0.5" give "0.5" with count 2 and the placeholder
		// with count 1.
		NormalFilterItem item = items.get(key);
		if (TextUtils.isEmpty(key)) {
			key = defaultKey;
			item = items.get(key);
		}

		if (item == null) {
			item = new NormalFilterItem();
			item.count = 1;
			item.value = value;
			item.leagueMatchId = matchId;
			items.put(key, item);
		} else {
			item.count++;
			items.put(key, item);
		}
	}

	/**
	 * To filter items.
	 * 
	 * @param map
	 *            the map
	 * @param type
	 *            the type
	 * @return the array list
	 */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> toFilterItems(HashMap<String, NormalFilterItem> map, int type) {
		// Returns null, not an empty list, for a null or empty map. Item order follows HashMap
		// iteration and so is unspecified. Each item carries its league's sort order from
		// MatchUtils.getLeagueSortOrder, along with the type passed in.
		ArrayList<BaseFilterActivity.MatchFilterItem> list = null;
		if (map != null && map.size() > 0) {
			list = new ArrayList<BaseFilterActivity.MatchFilterItem>();
			for (Map.Entry<String, NormalFilterItem> entry : map.entrySet()) {
				String name = entry.getKey();
				NormalFilterItem item = entry.getValue();
				list.add(new BaseFilterActivity.MatchFilterItem(item.leagueMatchId, name, item.count, item.value, type, MatchUtils
								.getLeagueSortOrder(item.leagueMatchId)));
			}
		}

		return list;
	}

	/**
	 * Filter list.
	 * 
	 * @param names
	 *            the names
	 * 
	 * @return the list
	 */
	protected List<FootballEntity> filterByLeagueName(List<String> names) {
		// Returns null when names is empty or filteredMatches is null; otherwise it returns a new
		// list in filteredMatches order. Empty league names are compared as the same placeholder
		// buildLeagueFilters counts them under, so choosing that option picks them up.
		List<FootballEntity> result = null;
		if (names != null && names.size() > 0 && filteredMatches != null && filteredMatches.size() >= 0) {

			result = new ArrayList<FootballEntity>();
			int size = filteredMatches.size();
			FootballEntity item = null;
			for (int i = 0; i < size; i++) {
				item = filteredMatches.get(i);
				String leagueName = item.getLeagueMatchName();
				if (TextUtils.isEmpty(leagueName)) {
					leagueName = "无赛事名";
				}
				if (names.contains(leagueName)) {
					result.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * Filter by handicap.
	 * 
	 * @param handicapStrs
	 *            the handicap strs
	 * @return the list
	 */
	protected List<FootballEntity> filterByHandicap(List<String> handicapStrs) {
		// Same contract as filterByLeagueName, matching on getYaPanStr(). Empty strings are
		// matched as the placeholder that addFilterCount uses for handicap options.
		List<FootballEntity> result = null;
		if (handicapStrs != null && handicapStrs.size() > 0 && filteredMatches != null && filteredMatches.size() >= 0) {

			result = new ArrayList<FootballEntity>();
			int size = filteredMatches.size();
			FootballEntity item = null;
			String handicap = null;
			for (int i = 0; i < size; i++) {
				item = filteredMatches.get(i);
				handicap = item.getYaPanStr();
				if (TextUtils.isEmpty(handicap)) {
					handicap = "无盘口";
				}
				if (handicapStrs.contains(handicap)) {
					result.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * Filter by size.
	 * 
	 * @param sizeStrs
	 *            the size strs
	 * @return the list
	 */
	protected List<FootballEntity> filterBySize(List<String> sizeStrs) {
		// Same contract as filterByHandicap, but it matches on getDaXiaoBallStr() against the size
		// options.
		List<FootballEntity> result = null;
		if (sizeStrs != null && sizeStrs.size() > 0 && filteredMatches != null && filteredMatches.size() >= 0) {

			result = new ArrayList<FootballEntity>();
			int size = filteredMatches.size();
			FootballEntity item = null;
			String size1 = null;
			for (int i = 0; i < size; i++) {
				item = filteredMatches.get(i);
				size1 = item.getDaXiaoBallStr();
				if (TextUtils.isEmpty(size1)) {
					size1 = "无盘口";
				}
				if (sizeStrs.contains(size1)) {
					result.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * Filters matches by bet and disclose state.
	 * 
	 * @param hasBet
	 *            the has bet
	 * @param hasDisclose
	 *            the has disclose
	 * @return filter result
	 */
	protected List<FootballEntity> filterByBetOrDisclose(boolean hasBet, boolean hasDisclose) {
		List<FootballEntity> results = null;
		// With neither flag set, the result is filteredMatches itself, not a copy. With both flags
		// set, a match needs getIsBet() == 1 and getDisclose() > 0; a single flag checks only its
		// own condition. The result is null only when filteredMatches is null.
		if (filteredMatches != null && filteredMatches.size() >= 0) {
			results = new ArrayList<FootballEntity>();
			if (!(hasBet || hasDisclose)) {
				results = filteredMatches;

			} else {
				int size = filteredMatches.size();
				FootballEntity item = null;

				for (int i = 0; i < size; i++) {
					item = filteredMatches.get(i);
					if (hasBet && hasDisclose) {
						if (item.getIsBet() == 1 && item.getDisclose() > 0) {
							// 如果有投注
							results.add(item);
						}

					} else {
						if (hasBet) {
							if (item.getIsBet() == 1) {
								// 如果有投注
								results.add(item);
							}

						} else {
							// 如果有披露
							if (hasDisclose) {
								if (item.getDisclose() > 0) {
									results.add(item);
								}

							}
						}
					}
				}
			}
		}
		return results;
	}

	/**
	 * Creates the timestamp format_yyyyMMddHHmmss.
	 * 
	 * @return the simple date format
	 */
	public static SimpleDateFormat createTimestampFormat() {
		// A fresh instance per call, since SimpleDateFormat keeps mutable parse state and is not
		// thread-safe to share.
		return new SimpleDateFormat("yyyyMMddHHmmss");
	}

	/**
	 * Checks if is in one day.
	 * 
	 * @param matchTime
	 *            the match time
	 * @return true, if is in one day
	 */
	public boolean isWithinOneDay(String matchTime) {
		boolean result = false;

		// Both bounds are inclusive, so the window runs from 24 hours before now to 24 hours after
		// (DAY_MILLIS is 86,400,000 ms). Example: a kickoff 23 hours ago or 23 hours ahead gives
		// true; one 25 hours ahead gives false.
		long millis = DateUtil.parseCompactDateMillis(matchTime);
		long currentTime = DateUtil.nowMillis();

		if (millis <= currentTime && millis >= currentTime - DAY_MILLIS) {
			// 已经过去，但是开始时间小于一天。
			result = true;
		} else if (millis > currentTime && millis <= currentTime + DAY_MILLIS) {
			// 还未开始,开赛时间在一天之内.
			result = true;
		}
		return result;

	}

	/**
	 * Checks if is in game day window.
	 * 
	 * @param gameYear
	 *            the game year
	 * @param gameMonth
	 *            the game month
	 * @param gameDay
	 *            the game day
	 * @param realYear
	 *            the real year
	 * @param realMonth
	 *            the real month
	 * @param realHour
	 *            the real hour
	 * @param realDayOfWeek
	 *            the real day of week
	 * @param gameDayOfWeek
	 *            the game day of week
	 * @return true, if is in game day window
	 */
	public boolean isInGameDayWindow(int gameYear, int gameMonth, int gameDay, int realYear, int realMonth, int realHour,
					int realDayOfWeek, int gameDayOfWeek) {
		boolean result = false;
		// A day-of-week of -1 marks a game date that could not be read, and it always yields
		// false.
		if (gameDayOfWeek == -1) {
			// 时间格式错误.
			return false;
		}

		// Before 11:00 only the previous day's games count, with day 1 wrapping back to 7.
		// Example: realDayOfWeek 3 accepts gameDayOfWeek 2, and realDayOfWeek 1 accepts 7.
		if (realHour >= 0 && realHour < 11) {
			// 凌晨0点到11点之间，只算前一天的比赛。
			if (realDayOfWeek == 1) {
				if (gameDayOfWeek == 7) {
					result = true;
				}
			} else {
				if (gameDayOfWeek == (realDayOfWeek - 1)) {
					// 前一天
					result = true;
				}
			}

		} else {

			// From 11:00 on, same-day games always count. Previous-day games count only when
			// isSameGameDay also returns true.
			if (gameDayOfWeek == realDayOfWeek) {
				// 同一天
				result = true;
			} else {

				if (realDayOfWeek == 1) {
					if (gameDayOfWeek == 7) {
						if (isSameGameDay(gameYear, gameMonth, gameDay, realYear, realMonth, realHour)) {
							result = true;
						}
					}
				} else {
					// 前一天
					if (gameDayOfWeek == (realDayOfWeek - 1)) {
						if (isSameGameDay(gameYear, gameMonth, gameDay, realYear, realMonth, realHour)) {
							result = true;
						}

					}
				}

			}

		}

		return result;
	}

	/**
	 * Checks if the two days have the save game day.
	 * 
	 * @param year1
	 *            the year1
	 * @param month1
	 *            the month1
	 * @param day1
	 *            the day1
	 * @param year2
	 *            the year2
	 * @param month2
	 *            the month2
	 * @param day2
	 *            the day2
	 * @return true, if is same game day
	 */
	public boolean isSameGameDay(int year1, int month1, int day1, int year2, int month2, int day2) {
		return year1 == year2 && month1 == month2 && day1 >= 8;
	}

	/**
	 * Matches round.
	 * 
	 * @param round
	 *            the round
	 * @return true, if successful
	 */
	public boolean matchesRound(String round) {
		// A roundFilter of 0 accepts every round. Otherwise the round must equal the filter or one
		// of the next two: with roundFilter 5, rounds 5, 6 and 7 pass and 8 fails. An empty round
		// fails, and non-numeric text makes Integer.parseInt throw NumberFormatException.
		boolean result = true;
		if (roundFilter != 0) {
			if (TextUtils.isEmpty(round)) {
				result = false;
			} else {
				int intRound = Integer.parseInt(round);
				if (roundFilter != intRound && intRound != (roundFilter + 1) && intRound != (roundFilter + 2)) {
					result = false;
				}
			}
		}

		return result;
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode. requestCode is read only inside the 506 branch, to tell which
		// filter screen returned.
		switch (resultCode) {
			case 508:

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;

			case 509:
				if (listView != null) {
					// Clears the selected row after 500 ms, posted through listView so it runs on
					// the UI thread. The adapter is checked again inside because it may be nulled
					// by onDestroy in the meantime.
					listView.postDelayed(new Runnable() {

						@Override
						public void run() {

							if (adapter != null) {
								adapter.setSelectedPosition(-1);
								adapter.notifyDataSetChanged();
							}
						}
					}, 500);
				}
				break;

			case 506:
				if (data != null) {
					// A missing extra counts as check-all, which clears the selected leagues.
					boolean isCheckAll = data.getBooleanExtra(FootballFilterActivity.isCheckAllExtra, true);
					if (isCheckAll) {
						if (selectedLeagues != null) {
							selectedLeagues.clear();
						}
					} else {
						selectedLeagues = data.getStringArrayListExtra(FootballFilterActivity.filterExtra);
					}
					int filterMode;
					// Only request 118 carries a new show type. It is persisted, chosen as the
					// data source, and handicap options are rebuilt from it. Other requests reuse
					// the saved show type without switching the source.
					if (requestCode == 118) {
						filterMode = data.getIntExtra(FootballFilterActivity.matchTypeKey, 5);
						AppSettings.setShowType(filterMode);
						selectDataSource(filterMode);
						// 构建让球筛选
						buildHandicapFilters(filterMode);

					} else {
						filterMode = AppSettings.getShowType();
					}

					// Check-all shows the whole of filteredMatches and erases the stored filter
					// list. Returning here skips the super call at the end.
					if (isCheckAll) {
						displayedMatches = filteredMatches;
						adapter.setPlayType(filterMode);
						adapter.replaceAll(displayedMatches);
						AppSettings.setFilterList("");
						return;
					}

					// An empty selection with check-all off also shows everything, but the stored
					// filter list and mode are left unchanged.
					if (selectedLeagues == null || selectedLeagues.size() == 0) {
						displayedMatches = filteredMatches;
						adapter.setPlayType(filterMode);
						adapter.replaceAll(displayedMatches);
						return;
					}

					adapter.setPlayType(filterMode);
					AppSettings.setFilterList(FootballFilterActivity.join(selectedLeagues));
					// Requests 118, 119 and 120 filter by league name, handicap string and size
					// string, all reading the selected strings from selectedLeagues. Each stores
					// its mode so initView restores it. Any other request code keeps the current
					// displayedMatches.
					switch (requestCode) {
						case 118:
							displayedMatches = filterByLeagueName(selectedLeagues);
							adapter.replaceAll(displayedMatches);
							AppSettings.setFilterMode(10);
							filterType = 10;

							break;
						case 119:
							displayedMatches = filterByHandicap(selectedLeagues);
							adapter.replaceAll(displayedMatches);
							AppSettings.setFilterMode(11);
							filterType = 11;

							break;
						case 120:
							displayedMatches = filterBySize(selectedLeagues);
							adapter.replaceAll(displayedMatches);
							AppSettings.setFilterMode(12);
							filterType = 12;

							break;

						default:

							break;
					}
				}
				break;
			default:
		}
		// Reached for every result except the two early returns in the 506 branch.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 加载比赛数据 .
	 */
	protected abstract void loadMatches();

}
