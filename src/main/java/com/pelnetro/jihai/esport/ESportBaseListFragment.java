/*
 * Receives a match list, tallies it into per-game-type and per-league filter choices, and narrows
 * it by selected names or by bet and disclose toggles before handing the result to the subclass's
 * displayMatches. applyMatches is the entry point for new data: it rebuilds both choice lists and
 * re-applies whichever filter filterMode names, so filterMode must be set through initView before
 * data arrives. Filter screens are opened from onMenuItemClick with request codes 139 for leagues
 * and 140 for game types. Their results come back through onActivityResult, which stores the
 * chosen names in selectedLeagues and switches filterMode. Follow-state changes are forwarded to
 * the parent ESportFragment, which is looked up lazily.
 */
package com.pelnetro.jihai.esport;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BaseFilterActivity;
import com.pelnetro.jihai.activity.match.ESportFilterActivity;
import com.pelnetro.jihai.activity.match.ESportSetActivity;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.fragment.MatchMainFragment.OnMatchStateListener;
import com.pelnetro.jihai.entity.NormalFilterItem;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.popu.ArrowPopup.OnMenuItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.EsportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * T is the list adapter holding rows of S; the filters here produce ESportEntity lists, and
 * turning them into S rows is left to displayMatches.
 */
public abstract class ESportBaseListFragment<T extends BaseDataAdapter<S>, S> extends BasePagingFragment<T, S> implements OnMatchStateListener, OnMenuItemClickListener {

	/**
	 * Mirrors the last onLoadingChanged value; applyMatches shows the no-results toast only while
	 * it is true.
	 */
	protected boolean showEmptyTip;
	/**
	 * Unfiltered list from the latest applyMatches call; every filter reads from it.
	 */
	protected List<ESportEntity> matchList;
	/**
	 * 筛选后的赛事列表
	 */
	protected List<ESportEntity> filteredMatches;
	/**
	 * Choices for the league filter screen, rebuilt on each non-empty applyMatches; null until
	 * then, or when no row was counted.
	 */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueFilterItems;
	/**
	 * Choices for the game-type filter screen, rebuilt together with leagueFilterItems.
	 */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> esportFilterItems;
	//筛选选中的名称
	protected ArrayList<String> selectedLeagues;
	/**
	 * Active filter: 2 narrows by league names, 3 by game-type names, 4 by the bet and disclose
	 * toggles.
	 */
	protected int filterMode;
	/**
	 * Row last opened from the list; a returning result with code 514 writes its follow flag into
	 * it.
	 */
	protected ESportEntity currentMatch;

	/**
	 * Parent screen that shares follow state; set through setListener or found by getListener, and
	 * dropped in onDestroy.
	 */
	private ESportFragment listener;

	public void setListener(ESportFragment listener) {
		this.listener = listener;
	}

	@Override
	protected void initView() {
		// The subclass decides the starting filter, which applyMatches reads on the first load.
		filterMode = getDefaultFilterMode();
	}

	protected ESportFragment getListener() {
		Fragment parent = getParentFragment();

		// Falls back to the parent fragment only when nothing was set, so an explicit setListener
		// wins, and the result stays cached.
		if (listener == null && parent != null && parent instanceof ESportFragment) {
			listener = (ESportFragment)parent;
		}
		return listener;
	}

	/**
	 * A follow request that failed or was refused: the row was flipped before the request, and the
	 * parent, which shares it, puts it back.
	 */
	protected void restoreFollowState(String matchId, boolean isFollow) {
		// Does nothing when there is neither an explicit listener nor an ESportFragment parent.
		ESportFragment fragment = getListener();
		if (fragment != null) {
			fragment.updateFollowState(matchId, isFollow);
		}
	}

	@Override
	protected int getEmptyImageResId() {
		return R.drawable.empty_esport;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.match_setting:
			ESportSetActivity.start(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		CommonUtils.clearList(matchList);
		CommonUtils.clearList(filteredMatches);
		CommonUtils.clearList(leagueFilterItems);
		CommonUtils.clearList(esportFilterItems);
		CommonUtils.clearList(selectedLeagues);
		CommonUtils.clearList(matchList);
		listener = null;
		// The adapter is dropped here, so code that can run after onDestroy, such as the delayed
		// task in onActivityResult, has to check it for null.
		adapter.clear();
		adapter = null;
		super.onDestroy();
	}


	@Override
	public void onLoadingChanged(boolean show) {
		// The loading-state callback also controls the empty-result toast in applyMatches.
		showEmptyTip = show;
	}

	protected void applyMatches(List<ESportEntity> mList) {
		// Null or empty input clears the filtered list and the adapter without rebuilding the
		// filter choices, so the previous choice lists remain.
		if (mList == null || mList.size() == 0) {
			matchList = mList;
			filteredMatches = null;
			adapter.replaceAll(null);
		} else {
			matchList = mList;

			HashMap<String, NormalFilterItem> gameNames = new HashMap<String, NormalFilterItem>();//按游戏类型统计
			HashMap<String, NormalFilterItem> leagueNames = new HashMap<String, NormalFilterItem>();//按联赛统计
			ESportEntity item;
			// Each non-null row has its follow flag reset and is counted twice: under its
			// game-type name, with the converted type as its image value, and under its league
			// name, with value 0. Both tallies are keyed by name, so two leagues with the same
			// name merge into one entry that keeps the first row's league id.
			for (int i = 0, size = matchList.size(); i < size; ++i) {
				item = matchList.get(i);
				if (item != null) {
					item.isFollow = false;

					String leagueName = item.getLeagueMatchName();
					String leagueId = item.getLeagueMatchId();
					String gameName =  item.getTypeName();
					float sportId = EsportUtils.convertEsportType(item.getTypeId());
					addFilterItem(gameNames, leagueId, gameName, sportId, "无赛事名");
					addFilterItem(leagueNames, leagueId, leagueName, 0, "无赛事名");
				}
			}

			// Both lists are rebuilt from scratch on every load, so choices for leagues that are
			// no longer present disappear.
			this.esportFilterItems = buildFilterItems(gameNames, 4);
			this.leagueFilterItems = buildFilterItems(leagueNames, 4);

			// 根据筛选类型进行分组显示即可
			if (filterMode == 4) {
				// Mode 4 drops any name selection and re-applies the toggles read back from the
				// subclass; for example, bet on and disclose off keeps only rows with isBet equal
				// to 1.
				if (selectedLeagues != null) {
					selectedLeagues.clear();
				}

				boolean betChecked = isBetChecked();
				boolean discloseChecked = isDiscloseChecked();
				filteredMatches = filterByBetDisclose(betChecked, discloseChecked);
				displayMatches(filteredMatches);

			} else {
				// 当前未使用全部时，有效。即当前有优先项。
				if (selectedLeagues != null && selectedLeagues.size() > 0) {
					// With names selected, modes 2 and 3 re-apply them to the new list; any other
					// mode leaves filteredMatches and the display untouched.
					switch (filterMode) {
					case 2:// 联赛
						filteredMatches = filterByLeague(selectedLeagues);
						displayMatches(filteredMatches);
						break;

					case 3:// 电竞
						filteredMatches = filterByType(selectedLeagues);
						displayMatches(filteredMatches);
						break;

					default:
						break;
					}
				} else {
					// 直接使用当前match list
					filteredMatches = matchList;
					displayMatches(filteredMatches);
				}
			}
			// The toast appears only when rows arrived but the filter removed all of them, for
			// example when 12 matches load and none is in the selected league.
			if (matchList != null && matchList.size() > 0 && (filteredMatches == null || filteredMatches.size() <= 0)) {
				if (showEmptyTip) {
					CommonUtils.showToast((CharSequence) "暂无符合条件的赛事，请重新筛选。");
				}
			}
		}
	}

	protected abstract void setFilterMode(int mode);

	protected abstract void setDateFilter(String date);

	/**
	 * Counts one row under itemName, falling back to defaultItemName when the name is null or
	 * empty. The first row for a name creates the entry with count 1 and records that row's image
	 * value and league id; later rows only raise the count, so three rows of one game give count 3
	 * and the first row's id.
	 */
	protected final void addFilterItem(HashMap<String, NormalFilterItem> items, String leagueId, String itemName, float imageValue,
			String defaultItemName) {
		NormalFilterItem item = items.get(itemName);
		if (TextUtils.isEmpty(itemName)) {
			item = items.get(defaultItemName);
			itemName = defaultItemName;
		}
		if (item == null) {
			item = new NormalFilterItem();
			item.count = 1;
			item.value = imageValue;
			item.leagueMatchId = leagueId;
			items.put(itemName, item);
		} else {
			item.count++;
			items.put(itemName, item);
		}
	}

	/**
	 * Turns each tallied name into a filter item carrying the entry's league id, name, count and
	 * value plus the given count argument. Returns null rather than an empty list when the map is
	 * null or empty, and the order follows HashMap iteration, so it is not stable across loads.
	 */
	protected ArrayList<BaseFilterActivity.MatchFilterItem> buildFilterItems(HashMap<String, NormalFilterItem> leagueNumbers, int count) {
		ArrayList<BaseFilterActivity.MatchFilterItem> items = null;

		if (leagueNumbers != null && leagueNumbers.size() > 0) {
			items = new ArrayList<BaseFilterActivity.MatchFilterItem>();
			Iterator<Map.Entry<String, NormalFilterItem>> iterator = leagueNumbers.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, NormalFilterItem> entry = iterator.next();
				String key = entry.getKey();
				NormalFilterItem item = entry.getValue();
				items.add(new BaseFilterActivity.MatchFilterItem(item.leagueMatchId, key, item.count, item.value, count));
			}
		}

		return items;
	}

	/**
	 * Filter by league.
	 * 按联赛过滤
	 * 
	 * @param selectedLeagues - 选择的联赛
	 */
	protected List<ESportEntity> filterByLeague(List<String> selectedLeagues) {
		List<ESportEntity> tempMatches = null;
		if (selectedLeagues != null && selectedLeagues.size() > 0 &&
				matchList != null && matchList.size() >= 0) {
			tempMatches = new ArrayList<ESportEntity>();
			for (int i = 0, size = matchList.size(); i < size; ++i) {
				ESportEntity baseMatch = matchList.get(i);
				// Requires an exact league-name match; an empty name matches the placeholder entry.
				// Without a selection the result is null, not an empty list.
				String leagueName = baseMatch.getLeagueMatchName();
				if (selectedLeagues.contains(TextUtils.isEmpty(leagueName) ? "无赛事名" : leagueName)) {
					tempMatches.add(baseMatch);
				}
			}
		}

		return tempMatches;
	}

	/**
	 * Filter by game type name.
	 * 按电竞类型过滤
	 * 
	 * @param selectedEsportNames - 选择的电竞类型名称
	 */
	protected List<ESportEntity> filterByType(List<String> selectedEsportNames) {
		// Returns null when no names are selected or matchList is null; otherwise returns a new
		// list in matchList order.
		List<ESportEntity> tempMatches = null;
		if (selectedEsportNames != null && selectedEsportNames.size() > 0 &&
				matchList != null && matchList.size() >= 0) {
			tempMatches = new ArrayList<ESportEntity>();
			for (int i = 0, size = matchList.size(); i < size; ++i) {
				ESportEntity baseMatch = matchList.get(i);
				// A null or empty type name matches the placeholder entry.
				String typeName = baseMatch.getTypeName();
				if (selectedEsportNames.contains(TextUtils.isEmpty(typeName) ? "无赛事名" : typeName)) {
					tempMatches.add(baseMatch);
				}
			}
		}

		return tempMatches;
	}

	/**
	 * The first flag keeps rows whose isBet is 1, the second keeps rows whose disclose is above 0,
	 * and both together require both conditions. With neither flag set it returns matchList itself
	 * rather than a copy, and it returns null only when matchList is null.
	 */
	protected List<ESportEntity> filterByBetDisclose(boolean isChecked1, boolean isChecked2) {
		List<ESportEntity> tempMatches = null;
		if (matchList != null && matchList.size() >= 0) {
			tempMatches = new ArrayList<ESportEntity>();

			if (isChecked1 || isChecked2) {
				for (int i = 0, size = matchList.size(); i < size; i++) {
					ESportEntity baseMatch = matchList.get(i);
					if (isChecked1 && isChecked2) {
						if (baseMatch.getIsBet() == 1 && baseMatch.getDisclose() > 0) {
							tempMatches.add(baseMatch);
						}
					} else if (isChecked1) {
						if (baseMatch.getIsBet() == 1) {
							tempMatches.add(baseMatch);
						}
					} else if (isChecked2) {
						if (baseMatch.getDisclose() > 0) {
							tempMatches.add(baseMatch);
						}
					}
				}
			} else {
				tempMatches = matchList;
			}

		} else {
			tempMatches = null;
		}

		return tempMatches;
	}

	@Override
	public void onMenuItemClick(View v) {
		switch (v.getId()) {
		case R.id.item_esport_filter:
			// The filter screen receives the current selection only when it belongs to the same
			// filter kind; switching kinds opens it with nothing preselected.
			if (filterMode == 3) {
				openEsportFilter(selectedLeagues, "电竞筛选");
			} else {
				openEsportFilter((ArrayList<String>)null, "电竞筛选");
			}
			break;
		case R.id.item_league_match_filter:
			if (filterMode == 2) {
				openLeagueFilter(selectedLeagues, "联赛筛选");
			} else {
				openLeagueFilter((ArrayList<String>)null, "联赛筛选");
			}
			break;
		case R.id.item_bet_filter:
			// Toggling bet switches to mode 4: the name selection is discarded, the bet flag is
			// inverted and stored through the subclass, and the list is refiltered with the
			// disclose flag unchanged.
			if (selectedLeagues != null) {
				selectedLeagues.clear();
			}

			setFilterMode(4);

			boolean isChecked1 = isBetChecked();
			isChecked1 = !isChecked1;
			boolean isChecked2 = isDiscloseChecked();

			setBetFilterChecked(isChecked1);
			filteredMatches = filterByBetDisclose(isChecked1, isChecked2);
			displayMatches(filteredMatches);

			filterMode = 4;
			break;

		case R.id.item_disclose_filter:
			// Same as the bet case with the roles swapped: only the disclose flag flips.
			if (selectedLeagues != null) {
				selectedLeagues.clear();
			}

			setFilterMode(4);

			isChecked1 = isBetChecked();
			isChecked2 = isDiscloseChecked();
			isChecked2 = !isChecked2;

			setDiscloseFilterChecked(isChecked2);
			filteredMatches = filterByBetDisclose(isChecked1, isChecked2);
			displayMatches(filteredMatches);

			filterMode = 4;
			break;

		}
	}

	protected abstract void displayMatches(List<ESportEntity> mList);

	protected abstract boolean isBetChecked();

	protected abstract boolean isDiscloseChecked();

	protected abstract void setBetFilterChecked(boolean checked);

	protected abstract void setDiscloseFilterChecked(boolean checked);


	private void openLeagueFilter(ArrayList<String> items, String title) {
		ESportFilterActivity.startFromFragment(this, 
				filterMode, leagueFilterItems, items, title, 
				getListType(), false, 139);

	}

	/**
	 * Differs from openLeagueFilter only in the choice list, the boolean flag and request code
	 * 140, which onActivityResult routes to type filtering.
	 */
	private void openEsportFilter(ArrayList<String> items, String title) {
		ESportFilterActivity.startFromFragment(this, 
				filterMode, esportFilterItems, items, title, 
				getListType(), true, 140);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode first, then, inside the 506 case, on requestCode to tell the
		// league screen from the type screen.
		switch (resultCode) {
		case 506:
			if (data != null) {
				// A missing extra counts as choosing everything, which restores the full list.
				boolean isCheckAll = data.getBooleanExtra(ESportFilterActivity.isCheckAllExtra, true);
				if (isCheckAll) {// 选择了全部，此时恢复默认显示
					if (selectedLeagues != null) {
						selectedLeagues.clear();
					}

					filteredMatches = matchList;
					displayMatches(filteredMatches);
					setDateFilter("");
					// This early return skips super.onActivityResult for the select-all case only.
					return;
				} else {// 选择了其它项，此时按照条件显示
					// The returned names replace the selection, and their joined form is passed to
					// setDateFilter.
					selectedLeagues = data.getStringArrayListExtra(ESportFilterActivity.filterExtra);
					String setItems = ESportFilterActivity.join(selectedLeagues);
					setDateFilter(setItems);
					switch (requestCode) {
					case 139:// 联赛
						filteredMatches = filterByLeague(selectedLeagues);
						displayMatches(filteredMatches);
						filterMode = 2;
						setFilterMode(filterMode);
						break;

					case 140:// 电竞
						filteredMatches = filterByType(selectedLeagues);
						displayMatches(filteredMatches);
						filterMode = 3;
						setFilterMode(filterMode);
						break;

					default:
						break;

					}
				}

			}
			break;

		case 508:
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case 514:
			// The follow extra falls back to the current value when it is absent; a non-empty
			// match id is also forwarded to the parent so its copy agrees.
			if (data != null && currentMatch != null) {
				boolean isFollow = data.getBooleanExtra("follow", currentMatch.isFollow);
				currentMatch.isFollow = isFollow;
				String matchId = data.getStringExtra("match_id");
				if (!TextUtils.isEmpty(matchId)) {
					ESportFragment listener = getListener();
					if (listener != null) {
						listener.updateFollowState(matchId, isFollow);
						listener.onTabResumed();
					}
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			// Runs even when data is null; after 500 ms it clears the highlight set when the row
			// was opened.
			if (listView != null) {// 延迟清除列表项的选中状态
				listView.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (adapter != null) {
							adapter.setSelectedPosition(-1);
							adapter.notifyDataSetChanged();
						}
					}
				}, 500L);
			}

			break;
		default:
			break;
		}
		// Every case except the select-all branch of 506 also reaches the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected abstract void initViews();

	/**
	 * ESportListFragment.loadData splits this tag into the initial name selection.
	 */
	protected abstract String getPageTag();

	protected abstract int getDefaultFilterMode();

	protected abstract int getListType();
}
