/*
 * Base fragment for basketball match lists that splits one incoming match list into an all,
 * level-one, lottery and NBA list, counts matches per league for each, and shows one list filtered
 * either by chosen league names or by bet and disclose flags. updateMatches rebuilds every list
 * and league count, then picks the current list through getSortMode and the display list through
 * filterMode. onMenuItemClick and onActivityResult change the filter later and reuse the same
 * filter methods. Subclasses supply the UI through the abstract hooks, mainly showMatches,
 * showFilterState and the filter-flag getters and setters.
 */
package com.pelnetro.jihai.esport;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BaseFilterActivity;
import com.pelnetro.jihai.activity.match.BasketballFilterActivity;
import com.pelnetro.jihai.activity.match.BasketballSetActivity;
import com.pelnetro.jihai.adapter.BaseListAdapter;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.fragment.BaseListFragment;
import com.pelnetro.jihai.fragment.MatchMainFragment;
import com.pelnetro.jihai.popu.ArrowPopup;
import com.pelnetro.jihai.utils.BasketballUtils.OddsStats;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 篮球比赛的基类.
 *
 */
public abstract class BaseBasketballListFragment<T extends BaseListAdapter<S>, S> extends BaseListFragment<T, S> implements
        MatchMainFragment.OnMatchStateListener, ArrowPopup.OnMenuItemClickListener {

    /**
     * Set from onLoadingChanged; updateMatches shows the "no matching matches" toast only while
     * this is true.
     */
    protected boolean showEmptyTip;

    /**
     * Holds the very list passed to updateMatches, not a copy, so onDestroy clearing it also
     * empties the caller's list.
     */
    protected List<BasketballEntity> matchList;
    protected List<BasketballEntity> levelOneList;
    protected List<BasketballEntity> lotteryList;
    protected List<BasketballEntity> nbaList;
    /**
     * Points at one of the four lists above, chosen by selectCurrentList; both filter methods read
     * from it.
     */
    protected List<BasketballEntity> currentList;

    /**
     * What was last handed to showMatches; may alias currentList or be null.
     */
    protected List<BasketballEntity> displayList;

    /**
     * Per-league counts over matchList, rebuilt by buildLeagueFilterItems.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> matchLeagueItems;

    private BasketballMatchFragment listener;

    /**
     * Filter items for each tab, rebuilt on every non-empty updateMatches and passed together to
     * the filter screen.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> allLeagueItems;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> levelOneLeagueItems;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> lotteryLeagueItems;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> nbaLeagueItems;
    /**
     * League names picked on the filter screen; cleared whenever the bet or disclose filter is
     * applied, so the two filter kinds never combine.
     */
    protected ArrayList<String> selectedLeagueNames;

    /**
     * Filter mode: 2 means league-name filtering, 3 means bet/disclose filtering; any other value
     * shows currentList unfiltered in updateMatches.
     */
    protected int filterMode;

    /**
     * Read in the result-513 branch of onActivityResult to update its follow flag; nothing in this
     * class assigns it.
     */
    protected BasketballEntity pendingEntity;

    /** 设置相关监听器. */
    public void setListener(BasketballMatchFragment listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        // Starts from the subclass default, so the first updateMatches already applies that mode.
        this.filterMode = this.getDefaultFilterMode();
    }

	/**
	 * 获取篮球赛事的列表上的事件监听器.
     */
    protected BasketballMatchFragment getListener() {
        // Lazy fallback: when setListener was never called, a BasketballMatchFragment parent is
        // cached and used instead.
        Fragment parentFragment = this.getParentFragment();
        if (listener == null && parentFragment != null && parentFragment instanceof BasketballMatchFragment) {
            listener = (BasketballMatchFragment) parentFragment;
        }
        return listener;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_basketball;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_setting:
                BasketballSetActivity.start(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared lists before dropping the adapter; the adapter is nulled before
        // super.onDestroy, so later callbacks must check for null as refreshAdapter does.
        CommonUtils.clearList(matchList);
        CommonUtils.clearList(levelOneList);
        CommonUtils.clearList(lotteryList);
        CommonUtils.clearList(nbaList);
        CommonUtils.clearList(currentList);
        CommonUtils.clearList(displayList);
        CommonUtils.clearList(matchLeagueItems);
        CommonUtils.clearList(allLeagueItems);
        CommonUtils.clearList(levelOneLeagueItems);
        CommonUtils.clearList(lotteryLeagueItems);
        CommonUtils.clearList(nbaLeagueItems);
        CommonUtils.clearList(selectedLeagueNames);
        listener = null;
        adapter.clear();
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        showEmptyTip = isLoading;
    }

    /**
     * 根据排序方式挑选当前展示的列表.
     *
     * @param sortType 1:全部 2:一级赛事 3:彩票赛事 4:NBA
     */
    protected void selectCurrentList(int sortType) {
        // Sort types outside 1..4 leave currentList as it was.
        switch (sortType) {
            case 1:
                currentList = matchList;
                break;
            case 2:
                currentList = levelOneList;
                break;
            case 4:
                currentList = nbaList;
                break;
            case 3:
                currentList = lotteryList;
                break;
        }
    }

    /**
     * 创建全部赛事的联赛筛选列表.
     */
    protected final void buildLeagueFilterItems() {
        // Counts use ratio 0 and each match's own level-one flag, unlike the level-one map in
        // updateMatches, which uses the flag as ratio.
        if (matchList == null || matchList.size() <= 0) {
            return;
        }
        int count = matchList.size();
        HashMap<String, OddsStats> leagueMap = new HashMap<>();
        for (int i = 0; i < count; i++) {
            BasketballEntity entity = matchList.get(i);
            if (entity == null) {
                continue;
            }
            this.addLeagueCount(leagueMap, entity.getLeagueMatchId(), entity.getLeagueMatchName(), 0, "无赛事名", entity.getLevelOneSortFlag());
        }
        matchLeagueItems = this.buildFilterItems(leagueMap, 1);
    }

    /** 展示比赛列表. */
    protected void updateMatches(List<BasketballEntity> dataList) {
        // Empty input clears only the display; matchList and the other lists keep their previous
        // contents.
        if (dataList == null || dataList.size() == 0) {
            displayList = null;
            showMatches(null);
        } else {
            // The sub-lists are reused and cleared rather than replaced, so references held
            // elsewhere see the new contents.
            matchList = dataList;
            if (levelOneList == null) {
                levelOneList = new ArrayList<>();
            } else {
                levelOneList.clear();
            }
            if (lotteryList == null) {
                lotteryList = new ArrayList<>();
            } else {
                lotteryList.clear();
            }
            if (nbaList == null) {
                nbaList = new ArrayList<>();
            } else {
                nbaList.clear();
            }

            //每个筛选栏目里的所有赛事名字和数量
            HashMap<String, OddsStats> allLeagueMap = new HashMap<>();
            HashMap<String, OddsStats> levelOneLeagueMap = new HashMap<>();
            HashMap<String, OddsStats> lotteryLeagueMap = new HashMap<>();
            HashMap<String, OddsStats> nbaLeagueMap = new HashMap<>();

            int count = dataList.size();

            for (int i = 0; i < count; i++) {
                BasketballEntity matchEntity = dataList.get(i);
                if (matchEntity == null) {
                    continue;
                }

                //联赛名称
                String leagueMatchName = matchEntity.getLeagueMatchName();

                //联赛ID
                String leagueMatchId = matchEntity.getLeagueMatchId();

                //一级别赛事标志，9999表示无效标志
                int leagueLevelOneSortFlag_in_all_set = 9999;

                //未关注所有比赛
                matchEntity.isFollow = false;

                //一级别赛事标志
                int levelOneSortFlag = matchEntity.getLevelOneSortFlag();

                //判断一级赛事
                if (matchEntity.getMatchLevel() == 1) {
                    levelOneList.add(matchEntity);

                    // Only level-one matches carry their real flag into the all, lottery and NBA
                    // counts; others keep 9999.
                    leagueLevelOneSortFlag_in_all_set = levelOneSortFlag;
                    // 添加一级赛事名字
                    this.addLeagueCount(levelOneLeagueMap, leagueMatchId, leagueMatchName, levelOneSortFlag, "无赛事名", levelOneSortFlag);
                }

                //添加全部赛事数量,有可能与一级赛事重叠
                this.addLeagueCount(allLeagueMap, leagueMatchId, leagueMatchName, 0, "无赛事名", leagueLevelOneSortFlag_in_all_set);

                //判断彩票赛事
                if (matchEntity.isMatchLottery()) {
                    lotteryList.add(matchEntity);
                    this.addLeagueCount(lotteryLeagueMap, leagueMatchId, leagueMatchName, 0, "无赛事名",
                            leagueLevelOneSortFlag_in_all_set);
                }

                //判断NBA赛事
                if (matchEntity.isNba()) {
                    nbaList.add(matchEntity);
                    this.addLeagueCount(nbaLeagueMap, leagueMatchId, leagueMatchName, 0, "无赛事名",
                            leagueLevelOneSortFlag_in_all_set);
                }
            }

            // Level-one items get 3 as the last argument of buildFilterItems, the other three tabs
            // get 1.
            allLeagueItems = this.buildFilterItems(allLeagueMap, 1);
            levelOneLeagueItems = this.buildFilterItems(levelOneLeagueMap, 3);
            lotteryLeagueItems = this.buildFilterItems(lotteryLeagueMap, 1);
            nbaLeagueItems = this.buildFilterItems(nbaLeagueMap, 1);

            // Current list must be chosen before filtering, since both filter methods read
            // currentList.
            int sortType = this.getSortMode();

            //设置当前展示列表
            this.selectCurrentList(sortType);

            this.buildLeagueFilterItems();

            this.showFilterState(sortType);

            List<BasketballEntity> filterList;
            // In mode 3 the league selection is dropped and the stored bet/disclose flags are
            // reapplied to the fresh data.
            if (this.filterMode == 3) { //按押注和泄露保单筛选
                if (this.selectedLeagueNames != null) {
                    this.selectedLeagueNames.clear();
                }
                displayList = this.filterByBetAndDisclose(this.isBetFilterOn(), this.isDiscloseFilterOn());
                this.showMatches(displayList);
            } else if (this.selectedLeagueNames != null && this.selectedLeagueNames.size() > 0) { //筛选从筛选页过来的赛事列表
                // Only mode 2 is handled here; in other modes with names selected, displayList and
                // the shown list stay as they were.
                switch (this.filterMode) {
                    case 2: //筛选赛事联赛
                        filterList = this.filterByLeagueNames(this.selectedLeagueNames);
                        displayList = filterList;
                        this.showMatches(displayList);
                        break;
                }
            } else { //默认
                displayList = currentList;
                this.showMatches(displayList);
            }

            //表示有数据
            if (((this.matchList != null && this.matchList.size() > 0)
                    || (levelOneList != null && levelOneList.size() > 0)
                    || (nbaList != null && nbaList.size() > 0))
                //但筛选后赛事为空
                    && (displayList == null || displayList.size() <= 0)
                    && showEmptyTip) {
                CommonUtils.showToast("暂无符合条件的赛事，请重新筛选。");
            }
        }
    }

    /**
     * 统计各联赛的比赛数量.
     */
    protected final void addLeagueCount(HashMap<String, OddsStats> leagueMap, String leagueId, String leagueName, float ratio, String noLeagueName,
                                        int sortFlag) {
        // Looks up by name before the empty-name check; for an empty name the second lookup under
        // the fallback name replaces it.
        OddsStats leagueNum = leagueMap.get(leagueName);

        //联赛名为空时归入默认名称
        if (TextUtils.isEmpty(leagueName)) {
            leagueName = noLeagueName;
            leagueNum = leagueMap.get(noLeagueName);
        }

        // The first match of a league fixes id, ratio and sortFlag; later matches only raise
        // winCount. Example: three matches of one league give winCount 3 with the first match's
        // sortFlag.
        if (leagueNum == null) {
            OddsStats winOdd = new OddsStats();
            winOdd.winCount = 1;
            winOdd.ratio = ratio;
            winOdd.label = leagueId;
            winOdd.total = sortFlag;

            leagueMap.put(leagueName, winOdd);
        } else {
            ++leagueNum.winCount;
            // Put again with the same object; the map already holds it, so this changes nothing.
            leagueMap.put(leagueName, leagueNum);
        }
    }

    /**
     * 根据联赛统计创建筛选项列表.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> buildFilterItems(HashMap<String, OddsStats> leagueMap, int win) {
        // Returns null for a null or empty map, so callers and the filter screen may receive null
        // item lists; item order follows HashMap iteration and is not stable.
        ArrayList<BaseFilterActivity.MatchFilterItem> leagueItems = null;
        if (leagueMap != null && leagueMap.size() > 0) {
            leagueItems = new ArrayList<>();
            for (Map.Entry<String, OddsStats> entry : leagueMap.entrySet()) {
                String key = entry.getKey();
                OddsStats odds = entry.getValue();
                // The league name key becomes the item name; winCount is the match count and total
                // carries the sort flag stored in addLeagueCount.
                BaseFilterActivity.MatchFilterItem item = new BaseFilterActivity.MatchFilterItem(odds.label, key, odds.winCount, odds.ratio, win, odds.total);
                leagueItems.add(item);
            }
        }
        return leagueItems;
    }

    /**
     * 按联赛名筛选当前列表.
     */
    protected List<BasketballEntity> filterByLeagueNames(List<String> leagueNames) {
        // Null rather than an empty list when no names are given.
        if (leagueNames == null || leagueNames.size() <= 0) {
            return null;
        }
        if (currentList == null || currentList.size() < 0) {
            return null;
        }
        List<BasketballEntity> filterList = new ArrayList<>();
        int count = currentList.size();
        for (int i = 0; i < count; i++) {
            BasketballEntity matchEntity = currentList.get(i);
            String leagueName = matchEntity.getLeagueMatchName();
            // Matches without a league name are found under the same fallback name addLeagueCount
            // gives them, so picking that item on the filter screen selects them.
            if (TextUtils.isEmpty(leagueName)) {
                leagueName = "无赛事名";
            }
            if (leagueNames.contains(leagueName)) {
                filterList.add(matchEntity);
            }
        }
        return filterList;
    }

    /**
     * 根据押注和购买泄露保单进行筛选.
     */
    protected List<BasketballEntity> filterByBetAndDisclose(boolean betState, boolean discloseState) {
        List<BasketballEntity> filterList = null;
        if (currentList == null || currentList.size() < 0) {
            return null;
        } else {
            filterList = new ArrayList<>();
            // With both flags off the result is currentList itself, not a copy, so displayList
            // aliases it.
            if (!betState && !discloseState) {
                filterList = currentList;
            } else {
                int count = currentList.size();
                for (int i = 0; i < count; i++) {
                    BasketballEntity entity = currentList.get(i);
                    // Both on means both conditions must hold: a match with isBet 1 and disclose 0
                    // is dropped.
                    if (betState && discloseState) { //都筛选
                        if (entity.getIsBet() == 1
                                && entity.getDisclose() > 0) {
                            filterList.add(entity);
                        }
                    } else if (betState) { //只筛选押注
                        if (entity.getIsBet() == 1) {
                            filterList.add(entity);
                        }
                    } else if (discloseState) {
                        if (entity.getDisclose() > 0) {
                            filterList.add(entity);
                        }
                    }
                }
            }
            return filterList;
        }
    }

    @Override
    public void onMenuItemClick(View v) {
        switch (v.getId()) {
            case R.id.item_match:
                // Previously chosen leagues are handed back to the filter screen only while league
                // filtering is active; otherwise it opens with no preselection.
                if (this.filterMode == 2) {
                    BasketballFilterActivity.start(this, allLeagueItems, levelOneLeagueItems, nbaLeagueItems, lotteryLeagueItems,
                            selectedLeagueNames, "赛事筛选", this.getMatchType());
                } else {
                    BasketballFilterActivity.start(this, allLeagueItems, levelOneLeagueItems, nbaLeagueItems, lotteryLeagueItems,
                            null, "赛事筛选", this.getMatchType());
                }
                break;
            case R.id.item_bet_filter:  //押注筛选
                if (this.selectedLeagueNames != null) {
                    this.selectedLeagueNames.clear();
                }

                // Switching to bet/disclose mode: league picks are cleared first, then the bet
                // flag is toggled and combined with the unchanged disclose flag.
                this.setListMode(3);
                boolean betState = this.isBetFilterOn();
                betState = !betState;
                boolean discloseState = this.isDiscloseFilterOn();
                this.setBetFilter(betState);
                //判断是否选择了泄露保单
                displayList = this.filterByBetAndDisclose(betState, discloseState);
                this.showMatches(displayList);
                this.filterMode = 3;
                break;
            case R.id.item_disclose_filter: //泄露保单筛选
                if (this.selectedLeagueNames != null) {
                    this.selectedLeagueNames.clear();
                }

                // Mirror of the bet case: the disclose flag is toggled and the bet flag kept.
                this.setListMode(3);
                betState = this.isBetFilterOn();
                discloseState = this.isDiscloseFilterOn();
                discloseState = !discloseState;
                this.setDiscloseFilter(discloseState);
                displayList = this.filterByBetAndDisclose(betState, discloseState);
                this.showMatches(displayList);
                this.filterMode = 3;
                break;
        }
    }

    /** 刷新列表. */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // Result 506 comes back from the filter screen; an absent "check all" extra counts as
            // selecting all.
            case 506:
                if (data != null) {
                    boolean isCheckAll = data.getBooleanExtra(BasketballFilterActivity.isCheckAllExtra, true);
                    if (isCheckAll) {
                        if (selectedLeagueNames != null) {
                            selectedLeagueNames.clear();
                        }
                    } else {
                        // Replaces the list object with the one from the Intent, so earlier
                        // references to selectedLeagueNames no longer see changes.
                        selectedLeagueNames = data.getStringArrayListExtra(BasketballFilterActivity.filterExtra);
                    }
                    int sortType;
                    // Only request 137 carries a new sort type (default 1); it is pushed to the
                    // subclass and the current list is switched before filtering.
                    if (requestCode == 137) {
                        sortType = data.getIntExtra(BasketballFilterActivity.matchTypeKey, 1);
                        this.setSortType(sortType);
                        //筛选数据类型改变
                        this.selectCurrentList(sortType);
                    } else {
                        sortType = this.getSortMode();
                    }

                    // Selecting all shows the whole current list and an empty summary; this return
                    // and the one below leave before super.onActivityResult is called.
                    if (isCheckAll) { //全选
                        displayList = currentList;
                        this.showFilterState(sortType);
                        this.showMatches(displayList);
                        this.setFilterSummary("");
                        return;
                    } else { //部分选择

                        //筛选的联赛列表
                        if (selectedLeagueNames == null || selectedLeagueNames.size() == 0) {
                            displayList = currentList;
                            this.showFilterState(sortType);
                            this.showMatches(displayList);
                            return;
                        } else {
                            this.showFilterState(sortType);
                            this.setFilterSummary(BasketballFilterActivity.join(selectedLeagueNames));
                            // Only request 137 applies the league filter and switches to mode 2;
                            // for other request codes the summary is updated but the shown list is
                            // not.
                            switch (requestCode) {
                                case 137:
                                    displayList = this.filterByLeagueNames(selectedLeagueNames);
                                    this.showMatches(displayList);
                                    this.setListMode(2);
                                    this.filterMode = 2;
                                    break;
                            }
                        }
                    }
                }
                break;
            // Result 508 only redraws rows from the existing data.
            case 508:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 513:
                // Result 513 applies the returned follow flag to pendingEntity, defaulting to its
                // current value, and forwards it by match id to the list listener.
                if (data != null && pendingEntity != null) {
                    boolean followState = data.getBooleanExtra("follow", pendingEntity.isFollow);
                    pendingEntity.isFollow = followState;
                    String matchId = data.getStringExtra("match_id");
                    if (!TextUtils.isEmpty(matchId)) {
                        BasketballMatchFragment fragment = this.getListener();
                        if (fragment != null) {
                            fragment.updateFollowState(matchId, followState);
                        }
                    }
                }

                if (listView != null) {
                    // After 500 ms the row highlight is cleared and the list redrawn; the adapter
                    // null check covers the fragment being destroyed in between.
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
        }
        // Reached for every result code except the two early returns in the 506 branch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 设置筛选状态. */
    protected abstract void showFilterState(int type);

    /** 设置筛选摘要. */
    protected abstract void setFilterSummary(String summary);

    /** 子类实现这个方法实现各自子类自己的展示列表的显示. */
    protected abstract void showMatches(List<BasketballEntity> matchEntityList);

    /** 设置押注筛选. */
    protected abstract void setBetFilter(boolean isSelected);

    /** 设置列表模式. */
    protected abstract void setListMode(int mode);

    /** 设置泄露保单筛选. */
    protected abstract void setDiscloseFilter(boolean isSelected);

    /** 设置排序类型. */
    protected abstract void setSortType(int sortType);

    /** 刷新外层头部. */
    protected abstract void refreshHeader();

    /** 获取标题. */
    protected abstract String getTitleText();

    /** 获取默认的筛选模式. */
    protected abstract int getDefaultFilterMode();

    /** 获取排序类型. */
    protected abstract int getSortMode();

    /** 是否只显示投注. */
    protected abstract boolean isBetFilterOn();

    /** 是否只显示有购买保单. */
    protected abstract boolean isDiscloseFilterOn();

    /** 获取比赛类型. */
    protected abstract int getMatchType();
}
