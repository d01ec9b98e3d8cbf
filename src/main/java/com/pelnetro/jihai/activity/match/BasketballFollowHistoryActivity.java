/*
 * Shows the logged-in user's followed basketball matches for one selected period, grouped by day,
 * with filtering and unfollowing. requestData fetches per-period match counts into historyItems,
 * then either loads a period through requestDataByDate or opens the date menu. requestDataByDate
 * fetches that period's matches, sorts them by time, and splits them into day groups with
 * groupMatchesByDate. It then narrows them by show type and by league names or bet/disclose flags
 * before showing them. Filter state is kept in typeItemGroups, typeItemLists, selectedNames and
 * matchType and persisted through AppSettings; onActivityResult and onMenuItemClick change it and
 * redraw the groups. A broadcast receiver passes live data to the adapter while the screen is
 * resumed, and live refresh runs only when a group for today exists.
 */
package com.pelnetro.jihai.activity.match;

import okhttp3.Call;
import okhttp3.Request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.MatchFollowHistoryDateAdapter;
import com.pelnetro.jihai.adapter.MatchResultExpandAdapter;
import com.pelnetro.jihai.article.MixedMatchBinder;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.MatchFollowExpandGroup;
import com.pelnetro.jihai.entity.json.MatchFollowEntity;
import com.pelnetro.jihai.entity.json.MatchMonthEntity;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.entity.match.BasketballListEntity;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.listener.PositionClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.ArrowPopup;
import com.pelnetro.jihai.popu.BasketballSettingPopup;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：篮球关注历史
 */
public class BasketballFollowHistoryActivity extends BaseFollowHistoryActivity<BasketballEntity> implements
        ArrowPopup.OnMenuItemClickListener {

    /**
     * League filter options, one per league name, counted over all day groups by buildFilterItems
     * after each list load; onMenuItemClick passes this list and the three below to the filter
     * screen.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem>	leagueFilterItems;
    /**
     * Leagues of matches whose match level is 1, built with filter item type 3; each entry carries
     * the league's level-one sort flag as both ratio and total.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem>	levelOneFilterItems;
    /**
     * Leagues of matches for which isMatchLottery is true, built with filter item type 1.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem>	lotteryFilterItems;
    /**
     * Leagues of matches for which isNba is true, built with filter item type 1.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem>	nbaFilterItems;
    /**
     * Created and registered in initAdapter and unregistered in cancelRequests; forwards live
     * match lists to the adapter.
     */
    private MatchLiveReceiver liveReceiver;

    /**
     * Sorts matches in ascending order by plain String comparison of getMatchTimeStr. The result
     * follows real time only as far as that string format sorts chronologically.
     */
    private final Comparator<BasketballEntity>	matchTimeComparator        = new Comparator<BasketballEntity>
            () {

        @Override
        public int compare(BasketballEntity lhs, BasketballEntity rhs) {
            // Delegates to compareByMatchTime, so both sort paths share one ordering.
            return compareByMatchTime(lhs,rhs);
        }

        /**
         * 按时间升序排序
         */
        public int compareByMatchTime(BasketballEntity lhs, BasketballEntity rhs) {
            return lhs.getMatchTimeStr().compareTo(rhs.getMatchTimeStr());
        }
    };

    /**
     * Set true once any response arrives for either request. Reset to false by loadData and by the
     * not-logged-in branches.
     */
    private boolean dataLoaded = false;

    /**
     * Gates requestDataByDate; when false, a date request does nothing. Reset to true on every
     * loadData.
     */
    private boolean loadEnabled = true;

    @Override
    protected void loadData() {
        // Base loading runs first; the event registration and flag resets then follow it.
        super.loadData();
        // Registers this screen so that onEventMainThread starts receiving CodeMessage events.
        EventBusUtil.register(this);
        dataLoaded = false;
        loadEnabled = true;
    }

    /**
     * Reacts only to code 4099. It stops live refresh, empties the adapter and clears both group
     * lists so no stale matches remain; any other code is ignored. The cast relies on bindListView
     * having installed a MatchResultExpandAdapter.
     */
    @Subscribe
    public void onEventMainThread(CodeMessage event) {
        switch (event.getCode()) {
            case 4099:
                if (adapter != null) {
                    ((MatchResultExpandAdapter) adapter).stopLiveRefresh();
                    adapter.clearAll();
                }
                if (groups != null) {
                    groups.clear();
                }
                if (groupItems != null) {
                    groupItems.clear();
                }
                break;
        }
    }

    @Override
    protected void requestData(final boolean isTitleLoad) {
        if (!LoginManager.isLoggedIn()) {
            emptyTextView.setText("请登录后查看");
            if (dataLoaded) {
                dataLoaded = false;
            }
            return;
        }
        // A network fetch happens on a title load or when no history is cached; otherwise the
        // cached historyItems feed the date menu directly.
        if (isTitleLoad || historyItems == null || historyItems.size() <= 0) {
            HashMap<String, String> params = BaseEntity.createPublicParams();
            final MatchMonthEntity monthResult = new MatchMonthEntity();
            params.put("uid", LoginManager.getUid());
            // The followEventNum endpoint returns one entry per period, with the period name in
            // getM and the match count in getN.
            String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/basketball/followEventNum"});
            new HttpRequest(url, tag, params, monthResult, 0).build().execute(new
                    ResponseCallback2() {

                        @Override
                        public void onBefore(Request request, int i) {
                            showLoading();
                        }

                        @Override
                        public void onError(Call call, Exception exception, int i) {
                            dismissLoading();
                            // The loading state ends, and the empty view shows the network error
                            // text instead of the list.
                            NetworkUtils.setNetworkErrorText(emptyTextView);
                        }

                        @Override
                        public void onResponse(IEntity entity, int i) {
                            dismissLoading();
                            // Marked loaded even when the entity is null or carries an error code.
                            dataLoaded = true;
                            if (entity != null) {
                                MatchMonthEntity monthResult = (MatchMonthEntity) entity;
                                if (monthResult.getErrno() == 0) {
                                    ArrayList<MatchMonthEntity.MatchMonth> matchCountList = monthResult.getData();
                                    // 关注有历史
                                    if (matchCountList != null && matchCountList.size() > 0) {
                                        // Clearing the list instead of appending keeps periods
                                        // from an earlier response from showing twice.
                                        if (historyItems == null) {
                                            historyItems = new ArrayList<>();
                                        } else {
                                            historyItems.clear();
                                        }
                                        boolean isTodayHas = false;
                                        String today = getTodayString();
                                        final int size = matchCountList.size();
                                        for (int j = 0; j < size; j++) {
                                            MatchMonthEntity.MatchMonth matchMonth = matchCountList.get(j);
                                            // Only periods whose count parses to more than 0
                                            // become menu items; null entries and zero-count
                                            // periods are dropped.
                                            if (matchMonth != null && TextFormatUtils.parseIntOrZero(matchMonth.getN()) >
                                                    0) {
                                                MatchFollowHistoryDateAdapter.MatchFollowHistoryItem historyItem = new
                                                        MatchFollowHistoryDateAdapter.MatchFollowHistoryItem();
                                                historyItem.name = matchMonth.getM();
                                                historyItem.matchCount = matchMonth.getN();
                                                // With no selected date, only the first item equal
                                                // to today is marked selected and others keep their
                                                // default. With a selected date, the matching item
                                                // gets 1 and every other item is set to 0.
                                                if (TextUtils.isEmpty(selectedDate)) {
                                                    if (!isTodayHas && today.equals(historyItem.name)) {
                                                        historyItem.selected = 1;
                                                        isTodayHas = true;
                                                    }
                                                } else {
                                                    if (selectedDate.equals(historyItem.name)) {
                                                        historyItem.selected = 1;
                                                    } else {
                                                        historyItem.selected = 0;
                                                    }
                                                }
                                                historyItems.add(historyItem);
                                            }
                                        }
                                        // On a title load, today is loaded when it was found;
                                        // isTodayHas can only become true when no date was
                                        // selected. Otherwise the first history item is loaded
                                        // when nothing is selected, or else the stored
                                        // selectedDate is loaded.
                                        if (isTitleLoad) {
                                            if (isTodayHas) {
                                                // 有今天
                                                titleView.setText(today + "关注的赛事");
                                                requestDataByDate(today);
                                            } else {
                                                if (TextUtils.isEmpty(selectedDate)) {
                                                    // historyItems can be empty here if every period had
                                                    // a zero count, in which case nothing is loaded and
                                                    // the title stays unchanged.
                                                    if (historyItems != null && historyItems.size() > 0) {
                                                        MatchFollowHistoryDateAdapter.MatchFollowHistoryItem
                                                                historyItem = historyItems.get(0);
                                                        if (historyItem != null) {
                                                            titleView.setText(historyItem.name + "关注的赛事");
                                                            requestDataByDate(historyItem
                                                                    .name);
                                                        }
                                                    }
                                                } else {
                                                    titleView.setText(selectedDate + "关注的赛事");
                                                    requestDataByDate
                                                            (selectedDate);
                                                }
                                            }
                                        } else {
                                            // A non-title call opens the date menu only when at
                                            // least one period survived the count check; otherwise
                                            // a toast says there is no follow history.
                                            if (historyItems.isEmpty()) {
                                                CommonUtils.showToast("您没有关注的历史");
                                            } else {
                                                MatchHistoryDateMenuActivity.start(BasketballFollowHistoryActivity
                                                                .this, selectedDate, historyItems,
                                                        getStickyTopOffset());
                                            }
                                        }
                                    } else {
                                        // An empty data list or a non-zero errno shows the
                                        // no-history toast only for non-title calls; a title load
                                        // fails silently.
                                        if (!isTitleLoad) {
                                            CommonUtils.showToast("您没有关注的历史");
                                        }
                                    }
                                } else {
                                    if (!isTitleLoad) {
                                        CommonUtils.showToast("您没有关注的历史");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAfter(int i) {
                            // Runs after success or failure, so a title click is accepted again
                            // whatever the outcome.
                            titleClicked = false;
                        }
                    });
        } else {
            // Reuses the cached history without a request; titleClicked is cleared here because no
            // callback will do it.
            MatchHistoryDateMenuActivity.start(this, selectedDate, historyItems, getStickyTopOffset());
            titleClicked = false;
        }
    }

    @Override
    protected void requestDataByDate(String dateStr) {
        if (!LoginManager.isLoggedIn()) {
            emptyTextView.setText("请登录后查看");
            if (dataLoaded) {
                dataLoaded = false;
            }
            return;
        }
        if (loadEnabled) {
            if (!TextUtils.isEmpty(dateStr)) {
                // Switching to a different date resets the persisted history filters and clears
                // the league selection. matchType becomes 2 only when selectedNames exists.
                // Re-requesting the same date keeps the current filters.
                if (!dateStr.equals(selectedDate)) {
                    AppSettings.resetBsktbFollowHistory();
                    if (selectedNames != null) {
                        selectedNames.clear();
                        matchType = 2;
                    }
                    selectedDate = dateStr;
                }
            } else {
                return;
            }
            final BasketballListEntity requestEntity = new BasketballListEntity();

            final HashMap<String, String> params = BaseEntity.createPublicParams();
            // The selected period is sent under the key month together with the user id.
            params.put("month", selectedDate);
            params.put("uid", LoginManager.getUid());
            String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/basketball/followEventList"});
            new EntityListRequest(url, tag, params, requestEntity, 0).build().execute(new
                    ResponseCallback2() {

                        @Override
                        public void onBefore(Request request, int i) {
                            showLoading();
                            // While the request runs, the empty view shows the loading text
                            // instead of the empty text.
                            emptyTextView.setText(R.string.empty_load);
                        }

                        @Override
                        public void onError(Call call, Exception exception, int i) {
                            LogUtil.debug("关注列表请求失败");
                            // The plain empty text is set first and is then replaced by the
                            // network error text.
                            emptyTextView.setText(R.string.empty);
                            NetworkUtils.setNetworkErrorText(emptyTextView);
                        }

                        @Override
                        public void onResponse(IEntity entity, int i) {
                            dataLoaded = true;
                            if (entity != null) {
                                BasketballListEntity matchListEntity = (BasketballListEntity) entity;
                                List<BasketballEntity> matchList = matchListEntity.getMatchList();
                                // Sorting must come before grouping, because groupMatchesByDate
                                // starts a new group only where two neighbouring matches fall on
                                // different days. Unsorted input would split one day into several
                                // groups.
                                sortMatchesByTime(matchList);
                                if (matchList != null && matchList.size() != 0) {
                                    // The persisted show type follows the values documented on
                                    // filterByType: 1 all, 2 level-one, 3 with lottery issue, 4
                                    // NBA.
                                    int showType = AppSettings.getBsktbFHistoryShowType();
                                    // Order matters. Grouping fills groups and groupItems, and
                                    // filterByType and both filter builders read groupItems. The
                                    // filter options therefore cover every followed match, not
                                    // only those of the current show type.
                                    groupMatchesByDate(matchList);
                                    typeItemGroups = filterByType(showType);
                                    buildLeagueFilters();
                                    buildFilterItems();
                                    int filterMode = AppSettings.getBsktbFHistoryFilterMode();
                                    // Mode 3 is the bet/disclose mode set by onMenuItemClick. It
                                    // reapplies the two persisted flags and drops any league
                                    // selection, so the two kinds of filter are not combined.
                                    if (filterMode == 3) {
                                        boolean filterByBet = AppSettings.getBsktbFHistoryFilterByBet();
                                        boolean filterByDisclose = AppSettings.getBsktbFHistoryFilterByDisclose();
                                        typeItemLists = filterByBetAndDisclose(filterByBet,
                                                filterByDisclose);
                                        if (selectedNames != null) {
                                            selectedNames.clear();
                                        }
                                    } else {
                                        // Selected league names are reapplied only in mode 2. With
                                        // no names selected, the type-filtered groups are shown as
                                        // they are.
                                        if (selectedNames != null && selectedNames.size() > 0) {
                                            switch (filterMode) {
                                                case 2:
                                                    typeItemLists = filterByLeagueNames(selectedNames);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            typeItemLists = typeItemGroups;
                                        }
                                    }
                                    showGroups(groups, typeItemLists, showType);
                                    // Scrolls back to the first group, which is the latest day
                                    // because groupMatchesByDate stores days newest first.
                                    expandableListView.setSelectedGroup(0);
                                    // Starts live refresh if a group for today was found during
                                    // grouping, and stops it otherwise.
                                    refreshData();
                                    if (emptyTextView != null) {
                                        emptyTextView.setText(R.string.empty);
                                    }
                                } else {
                                    // An empty or missing match list clears the shown groups, so
                                    // matches from a previously selected period do not linger.
                                    updateGroups((List) null, (List) null);
                                    if (emptyTextView != null) {
                                        emptyTextView.setText(R.string.empty);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAfter(int i) {
                            // The loading indicator is dismissed here rather than in onError or
                            // onResponse, so it closes on every outcome.
                            dismissLoading();
                        }
                    });
        }
    }

    /**
     * 将比赛按天分组
     */
    public void groupMatchesByDate(List<BasketballEntity> matches) {
        // Both lists are cleared first, so an empty or null input leaves nothing shown and skips
        // the expansion step.
        groups.clear();
        groupItems.clear();
        if (matches != null && matches.size() > 0) {
            List<BaseExpandGroup> groupList = new ArrayList<>();
            List<List<BaseTypeItem>> itemLists = new ArrayList<>();
            List<BaseTypeItem> itemList = new ArrayList<>();
            final int size = matches.size();
            BasketballEntity preMath = null;
            for (int i = 0; i < size; i++) {
                BasketballEntity match = matches.get(i);
                // A day boundary is checked only between two non-null neighbours; the first match
                // only opens the first group.
                if (match != null && preMath != null) {
                    String currentDay = preMath != null ? DateUtil.extractDay(preMath.getMatchTimeStr()) :
                            null;
                    String nextDay = DateUtil.extractDay(match.getMatchTimeStr());
                    if (!currentDay.equals(nextDay)) {
                        // The closing group's title uses the previous match's day and the number
                        // of items collected for that day.
                        String dayString = BasketballUtils.formatTime(preMath.getMatchTime());
                        String title = BasketballUtils.formatRecordTitle(dayString, itemList.size());
                        groupList.add(new MatchFollowExpandGroup(title, false, dayString));
                        itemLists.add(itemList);
                        itemList = new ArrayList<>();
                    }
                }
                if (match != null) {
                    // Every match here comes from the follow list, so each is marked followed for
                    // the follow button's state.
                    match.isFollow = true;
                    // Each match is wrapped with item type 0; the filters later copy that type
                    // into new wrappers.
                    MixedMatchBinder.BasketballTypeItem typeItem = new MixedMatchBinder.BasketballTypeItem
                            (0, match);
                    itemList.add(typeItem);
                }
                preMath = match;
            }
            // Closes the last open group, which the loop cannot close because no later match
            // follows it.
            if (preMath != null) {
                String dayString = BasketballUtils.formatTime(preMath.getMatchTime());
                String title = BasketballUtils.formatRecordTitle(dayString, itemList.size());
                groupList.add(new MatchFollowExpandGroup(title, false, dayString));
                itemLists.add(itemList);
            }
            String todayDayString;
            // Reset before the search so that a period without today reports -1, which refreshData
            // reads as no live refresh.
            todayGroupIndex = -1;
            final int groupCount = groupList.size();
            todayDayString = BasketballUtils.formatTime(DateUtil.nowMillis());
            // Walks the groups backwards to put the newest day first; todayGroupIndex is the
            // position in this reversed order.
            for (int i = groupCount - 1; i >= 0; i--) {
                BaseExpandGroup group = groupList.get(i);
                if (group != null) {
                    MatchFollowExpandGroup temp = (MatchFollowExpandGroup) group;
                    groups.add(temp);
                    groupItems.add(itemLists.get(i));
                    if (todayDayString.equals(temp.dayAndWeek)) {
                        todayGroupIndex = groups.size() - 1;
                    }
                }
            }
            // Expands today's group, or passes -1 when today has no group.
            onTypeSelected(todayGroupIndex);
        }
    }

    @Override
    protected void selectTab(int type) {
        if (adapter != null && adapter instanceof MatchResultExpandAdapter) {
            ((MatchResultExpandAdapter) adapter).setSortType(type);
        }
    }

    @Override
    protected void initStickyHeader() {
        if (adapter != null) {
            PositionClickListener.PositionClickCallback<BasketballEntity> clickCallback = new PositionClickListener
                    .PositionClickCallback<BasketballEntity>() {

                @Override
                public void onItemClick(View view, BasketballEntity basketballEntity, int i, int i1) {
                    switch (view.getId()) {
                        case R.id.match_list_item:
                            if (basketballEntity != null) {
                                // The detail screen gets the match state and is forced to show the
                                // follow control.
                                BasketballParams intentParams = new BasketballParams();
                                intentParams.eventStatus = basketballEntity.getMatchState();
                                intentParams.isForcedShowFollow = true;
                                BasketballDetailActivity.startFromActivity(BasketballFollowHistoryActivity.this,
                                        basketballEntity.getMatchId(), intentParams);
                                ((MatchResultExpandAdapter) adapter)
                                        .setSelectedPosition(i, i1);
                            }
                            // Records an analytics event for opening a detail from this history
                            // screen, even when the entity is null.
                            com.umeng.analytics.MobclickAgent.onEvent(BasketballFollowHistoryActivity.this,
                                    "basketball_detail_from_history");
                            adapter.setSelectedPosition(i, i1);
                            break;
                        case R.id.collect:
                            // The follow flag is flipped and drawn at once, before the server
                            // answers; cancelFollow flips it back if the request fails.
                            basketballEntity.isFollow = !basketballEntity.isFollow;
                            adapter.notifyDataSetChanged();
                            cancelFollow(basketballEntity, i, i1);
                            break;
                    }
                }
            };
            adapter.setPositionClickCallback(clickCallback);
        }
    }

    /**
     * 按时间排序
     */
    private void sortMatchesByTime(List<BasketballEntity> matchList) {
        if (matchList != null && matchList.size() > 0 && matchTimeComparator != null) {
            Collections.sort(matchList, matchTimeComparator);
        }
    }

    /**
     * Opens this screen from a fragment; a null fragment is ignored. With CLEAR_TOP and
     * SINGLE_TOP, an instance already in the task is brought forward and receives the intent
     * instead of a new copy being stacked.
     */
    public static void launch(Fragment fragment) {
        if (fragment != null) {
            Intent intent = new Intent(fragment.getContext(), BasketballFollowHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivity(intent);
        }
    }

    /**
     * Counts matches per league name across all day groups into filterItems, with filter item type
     * 1. Each league records its level-one sort flag as total and 0 as ratio. Every item is cast
     * to BasketballTypeItem, which is what groupMatchesByDate creates.
     */
    protected final void buildLeagueFilters() {
        if (groupItems != null) {
            if (groupItems.size() < 0) {
                return;
            }
            final int size = groupItems.size();
            HashMap<String, BasketballUtils.OddsStats> leagues = new HashMap<>();
            for (int i = 0; i < size; i++) {
                List<BaseTypeItem> itemList = groupItems.get(i);
                if (itemList != null && itemList.size() > 0) {
                    final int itemSize = itemList.size();
                    for (int j = 0; j < itemSize; j++) {
                        MixedMatchBinder.BasketballTypeItem item = (MixedMatchBinder.BasketballTypeItem) itemList
                                                                                                                  .get
                                                                                                                          (j);
                        if (item != null) {
                            BasketballEntity match = item.entity;
                            if (match != null) {
                                addLeagueCount(leagues, match.getLeagueMatchId(), match.getLeagueMatchName(), 0, "无赛事名", match.getLevelOneSortFlag());
                            }
                        }
                    }
                }
            }
            // toFilterItems returns null when no match produced a league entry.
            filterItems = toFilterItems(leagues, 1);
        }
    }

    /**
     * Builds the four filter option lists from all day groups in one pass. Each match always
     * counts towards its league, and also towards the level-one, lottery and NBA lists when it
     * qualifies.
     */
    protected final void buildFilterItems() {
        if (groupItems != null) {
            if (groupItems.size() < 0) {
                return;
            }
            final int size = groupItems.size();
            HashMap<String, BasketballUtils.OddsStats> leagues = new HashMap<>();
            HashMap<String, BasketballUtils.OddsStats> levelOnes = new HashMap<>();
            HashMap<String, BasketballUtils.OddsStats> lotteries = new HashMap<>();
            HashMap<String, BasketballUtils.OddsStats> nbas = new HashMap<>();
            for (int i = 0; i < size; i++) {
                List<BaseTypeItem> itemList = groupItems.get(i);
                if (itemList != null && itemList.size() > 0) {
                    final int itemSize = itemList.size();
                    for (int j = 0; j < itemSize; j++) {
                        MixedMatchBinder.BasketballTypeItem item = (MixedMatchBinder.BasketballTypeItem) itemList
                                                                                                                  .get
                                                                                                                          (j);
                        if (item != null) {
                            BasketballEntity match = item.entity;
                            if (match != null) {
                                String leagueName = match.getLeagueMatchName();
                                String leagueId = match.getLeagueMatchId();
                                int topLevel = match.getLevelOneSortFlag();
                                // 9999 is the sort value for leagues below level one. A level-one
                                // match uses its own sort flag instead; for example, a level-one
                                // league with flag 2 stores total 2 in both leagues and levelOnes.
                                int topValue = 9999;
                                if (match.getMatchLevel() == 1) {
                                    topValue = topLevel;
                                    // For level-one entries, the sort flag is passed as the odds
                                    // value too, so their ratio equals their flag, for example
                                    // 2.0.
                                    addLeagueCount(levelOnes, leagueId, leagueName, topLevel, "无赛事名", topValue);
                                }
                                addLeagueCount(leagues, leagueId, leagueName, 0, "无赛事名", topValue);
                                if (match.isMatchLottery()) {
                                    addLeagueCount(lotteries, leagueId, leagueName, 0, "无赛事名", topValue);
                                }
                                if (match.isNba()) {
                                    addLeagueCount(nbas, leagueId, leagueName, 0, "无赛事名", topValue);
                                }
                            }
                        }
                    }
                }
            }
            // Level-one items get type 3 and the other three lists type 1; an empty map yields a
            // null list.
            leagueFilterItems = toFilterItems(leagues, 1);
            levelOneFilterItems = toFilterItems(levelOnes, 3);
            lotteryFilterItems = toFilterItems(lotteries, 1);
            nbaFilterItems = toFilterItems(nbas, 1);
        }
    }

    /**
     * Keeps, per day group, only the matches whose league name is in names; a match with an empty
     * league name is tested under the placeholder name used by addLeagueCount. It returns null
     * when names is empty or typeItemGroups is null. A group left with no matches is still added
     * as an empty list, while null or empty source groups are skipped.
     */
    protected List<List<BaseTypeItem>> filterByLeagueNames(List<String> names) {
        List<List<BaseTypeItem>> itemLists = null;
        if (names != null && names.size() > 0 && typeItemGroups != null) {
            if (typeItemGroups.size() < 0) {
                return null;
            }
            itemLists = new ArrayList<>();
            final int size = typeItemGroups.size();
            for (int i = 0; i < size; i++) {
                List<BaseTypeItem> itemList = typeItemGroups.get(i);
                if (itemList != null && itemList.size() > 0) {
                    List<BaseTypeItem> items = new ArrayList<>();
                    final int itemSize = itemList.size();
                    for (int j = 0; j < itemSize; j++) {
                        MixedMatchBinder.BasketballTypeItem item = (MixedMatchBinder.BasketballTypeItem) itemList
                                                                                                                  .get
                                                                                                                          (j);
                        if (item != null) {
                            BasketballEntity match = item.entity;
                            if (match != null && names.contains(TextUtils.isEmpty(match.getLeagueMatchName())
                                    ? "无赛事名" : match.getLeagueMatchName())) {
                                // A new wrapper with the same item type and entity is created, so
                                // the source groups are not modified.
                                MixedMatchBinder.BasketballTypeItem typeItem = new MixedMatchBinder
                                        .BasketballTypeItem(
                                        item.type, match);
                                items.add(typeItem);
                            }
                        }
                    }
                    itemLists.add(items);
                }
            }
        }
        return itemLists;
    }

    /**
     * 根据是否投注、是否有爆料过滤
     */
    protected List<List<BaseTypeItem>> filterByBetAndDisclose(boolean filterByBet, boolean filterByDisclose) {
        List<List<BaseTypeItem>> itemLists = null;
        if (typeItemGroups != null) {
            if (typeItemGroups.size() < 0) {
                return null;
            }
            itemLists = new ArrayList<>();
            // With both flags off, typeItemGroups itself is returned unfiltered; the empty list
            // created just above is discarded.
            if (!filterByBet && !filterByDisclose) {
                itemLists = typeItemGroups;
                return itemLists;
            }
            final int size = typeItemGroups.size();
            for (int i = 0; i < size; i++) {
                List<BaseTypeItem> itemList = typeItemGroups.get(i);
                if (itemList != null && itemList.size() > 0) {
                    List<BaseTypeItem> items = new ArrayList<>();
                    final int itemSize = itemList.size();
                    for (int j = 0; j < itemSize; j++) {
                        MixedMatchBinder.BasketballTypeItem item = (MixedMatchBinder.BasketballTypeItem) itemList
                                                                                                                  .get
                                                                                                                          (j);
                        if (item != null) {
                            BasketballEntity match = item.entity;
                            if (match != null) {
                                if (filterByBet && filterByDisclose) {
                                    if (match.getIsBet() == 1 &&  match.getDisclose() > 0) {
                                        MixedMatchBinder.BasketballTypeItem typeItem = new MixedMatchBinder
                                                .BasketballTypeItem(
                                                item.type, match);
                                        items.add(typeItem);
                                    }
                                } else {
                                    if (filterByBet) {
                                        if (match.getIsBet() == 1) {
                                            MixedMatchBinder.BasketballTypeItem typeItem = new MixedMatchBinder
                                                    .BasketballTypeItem(
                                                    item.type, match);
                                            items.add(typeItem);
                                        }
                                    } else {
                                        if (match.getDisclose() > 0) {
                                            MixedMatchBinder.BasketballTypeItem typeItem = new MixedMatchBinder
                                                    .BasketballTypeItem(
                                                    item.type, match);
                                            items.add(typeItem);
                                        }

                                    }
                                }
                            }
                        }
                    }
                    // Each non-empty source group adds one list, even if no match passed, so day
                    // groups stay listed with zero matches.
                    itemLists.add(items);
                }
            }
        }
        return itemLists;
    }

    /**
     * 根据类型过滤赛事
     *
     * @param type 1：全部，2：一级赛事，3：有彩期的赛事，4：NBA
     */
    protected List<List<BaseTypeItem>> filterByType(int type) {
        List<List<BaseTypeItem>> itemLists = groupItems;
        if (type != 1 && groupItems != null && groupItems.size() > 0) {
            itemLists = new ArrayList<>();
            final int size = groupItems.size();
            for (int i = 0; i < size; i++) {
                List<BaseTypeItem> itemList = groupItems.get(i);
                if (itemList != null && itemList.size() > 0) {
                    List<BaseTypeItem> items = new ArrayList<>();
                    final int itemSize = itemList.size();
                    for (int j = 0; j < itemSize; j++) {
                        MixedMatchBinder.BasketballTypeItem item = (MixedMatchBinder.BasketballTypeItem) itemList
                                                                                                                  .get
                                                                                                                          (j);
                        if (item != null) {
                            BasketballEntity match = item.entity;
                            if (match != null) {
                                switch (type) {
                                    case 2:
                                        if (match.getMatchLevel() == 1) {
                                            MixedMatchBinder.BasketballTypeItem typeItem = new MixedMatchBinder
                                                    .BasketballTypeItem(
                                                    item.type, match);
                                            items.add(typeItem);
                                        }
                                        break;
                                    case 3:
                                        // Type 3 keeps matches with a non-empty lottery issue;
                                        // buildFilterItems uses isMatchLottery for its lottery
                                        // list instead.
                                        if (!TextUtils.isEmpty(match.getMatchLotteryIssue())) {
                                            MixedMatchBinder.BasketballTypeItem typeItem = new MixedMatchBinder
                                                    .BasketballTypeItem(
                                                    item.type, match);
                                            items.add(typeItem);
                                        }
                                        break;
                                    case 4:
                                        if (match.isNba()) {
                                            MixedMatchBinder.BasketballTypeItem typeItem = new MixedMatchBinder
                                                    .BasketballTypeItem(
                                                    item.type, match);
                                            items.add(typeItem);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    itemLists.add(items);
                }
            }
        }
        return itemLists;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 513:
                expandableListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setSelectedPosition(-1, -1);
                        adapter.notifyDataSetChanged();
                    }
                }, 300L);
                // Passing true makes requestData reload the chosen period's list, not only open
                // the date menu.
                requestData(true);
                break;
            case 506:
                if (data != null) {
                    // When the extra is missing, the choice counts as selecting all.
                    boolean isSwitchAll = data.getBooleanExtra(FootballFilterActivity.isCheckAllExtra, true);
                    int type;
                    // Only request 137 carries a show type; it is persisted and the type filter is
                    // rerun. Other requests keep the persisted type.
                    if (requestCode == 137) {
                        type = data.getIntExtra(BasketballFilterActivity.matchTypeKey, 1);
                        AppSettings.setBsktbFHistoryShowType(type);
                        typeItemGroups = filterByType(type);
                    } else {
                        type = AppSettings.getBsktbFHistoryShowType();
                    }
                    // Select-all shows every match of the show type, clears the league selection
                    // and its persisted list, and returns early. In this path
                    // super.onActivityResult is not called.
                    if (isSwitchAll) {
                        typeItemLists = typeItemGroups;
                        refreshGroups(groups, typeItemLists, type);
                        if (selectedNames != null) {
                            selectedNames.clear();
                        }
                        AppSettings.setBsktbFHistoryFilterList("");
                        return;
                    } else {
                        // The chosen names are kept and persisted as one joined string, which
                        // getFilterKey later returns.
                        selectedNames = data.getStringArrayListExtra(BaseFilterActivity.filterExtra);
                        AppSettings.setBsktbFHistoryFilterList(BaseFilterActivity.join((List) selectedNames));
                        switch (requestCode) {
                            case 137:
                                // For request 137, the selected leagues are applied and filter
                                // mode 2 is persisted, so the next list load reapplies these
                                // names.
                                typeItemLists = filterByLeagueNames(selectedNames);
                                refreshGroups(groups, typeItemLists, type);
                                AppSettings.setBsktbFHistoryFilterMode(2);
                                matchType = 2;
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Reached by every path except the select-all return.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMenuItemClick(View view) {
        switch (view.getId()) {
            case R.id.item_match:
                // The current league selection is passed to the filter screen for preselection
                // only while league filtering is active, that is when matchType is 2.
                if (matchType == 2) {
                    // 赛事筛选
                    BasketballFilterActivity.start(this, leagueFilterItems, levelOneFilterItems,
                            nbaFilterItems, lotteryFilterItems, selectedNames, "赛事筛选", 5);
                } else {
                    BasketballFilterActivity.start(this, leagueFilterItems, levelOneFilterItems,
                            nbaFilterItems, lotteryFilterItems,
                            null, "赛事筛选", 5);
                }
                break;
            case R.id.item_bet_filter:
                AppSettings.setBsktbFHistoryFilterMode(3);
                boolean filterByBet = AppSettings.getBsktbFHistoryFilterByBet();
                // The list is filtered with the new bet value and the persisted disclose value
                // before the bet value is saved. For example, bet off and disclose on becomes both
                // on, and then only matches with bet 1 and disclose above 0 stay.
                filterByBet = !filterByBet;
                typeItemLists = filterByBetAndDisclose(filterByBet, AppSettings.getBsktbFHistoryFilterByDisclose());
                refreshGroups(groups, typeItemLists, AppSettings.getBsktbFHistoryShowType());
                AppSettings.setBsktbFHistoryFilterByBet(filterByBet);
                if (selectedNames != null) {
                    selectedNames.clear();
                }
                matchType = 3;
                break;
            case R.id.item_disclose_filter:
                AppSettings.setBsktbFHistoryFilterMode(3);
                boolean filterByDisclose = AppSettings.getBsktbFHistoryFilterByDisclose();
                // Same pattern as the bet item: the new disclose value is applied with the
                // persisted bet value and saved afterwards.
                filterByDisclose = !filterByDisclose;
                typeItemLists = filterByBetAndDisclose(AppSettings.getBsktbFHistoryFilterByBet(),
                        filterByDisclose);
                refreshGroups(groups, typeItemLists, AppSettings.getBsktbFHistoryShowType());
                AppSettings.setBsktbFHistoryFilterByDisclose(filterByDisclose);
                if (selectedNames != null) {
                    selectedNames.clear();
                }
                matchType = 3;
                break;
        }
    }

    /**
     * Asks the server to unfollow one match, which requires a login and a non-null entity. On
     * success the row is removed, the group title count is updated and a follow broadcast is sent
     * with 0. The positions must still point at the tapped row when the response arrives.
     */
    protected void cancelFollow(final BasketballEntity basketballEntity, final int groupPosition, final int
            childPosition) {
        if (basketballEntity != null && LoginManager.isLoggedIn()) {
            final MatchFollowEntity requestEntity = new MatchFollowEntity();
            String cancelFollowUrl = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/basketball/followEvent"});
            final String matchId = basketballEntity.getMatchId();
            // Builds the followEvent parameters for this match with the action value 2.
            HashMap<String, String> params = MatchFollowEntity.getParamMap(matchId, "2");
            new HttpRequest(cancelFollowUrl, tag, params, requestEntity, 0).build().execute(new
                    ResponseCallback2() {
                        @Override
                        public void onBefore(Request request, int i) {
                            showLoading();
                        }

                        @Override
                        public void onError(Call call, Exception exception, int i) {
                            // Undoes the immediate flag flip made by the click handler, so the
                            // button goes back to its state before the tap.
                            basketballEntity.isFollow = !basketballEntity.isFollow;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onResponse(IEntity entity, int i) {
                            if ((entity != null)) {
                                MatchFollowEntity dataEntity = (MatchFollowEntity) entity;
                                if (dataEntity.getErrno() == 0 && adapter != null) {
                                    if (dataEntity != null) {
                                        CommonUtils.showToast("取消关注成功");
                                        basketballEntity.isFollow = false;
                                        // The row is removed before the count is read, so the
                                        // rebuilt title shows the remaining number; a group of 3
                                        // becomes a title with 2.
                                        adapter.removeChild(groupPosition, childPosition);
                                        BaseExpandGroup group = adapter.getGroup(groupPosition);

                                        if (group != null && group instanceof MatchFollowExpandGroup) {
                                            MatchFollowExpandGroup followExpandGroup = (MatchFollowExpandGroup) group;
                                            int count = adapter.getChildrenCount(groupPosition);
                                            followExpandGroup.title = BasketballUtils.formatRecordTitle
                                                    (followExpandGroup
                                                    .dayAndWeek, count);

                                        }
                                        adapter.notifyDataSetChanged();
                                        // Broadcasts the unfollow for this match id with the value
                                        // 0.
                                        BasketballUtils.sendFollowBroadcast
                                                (BasketballFollowHistoryActivity.this, matchId, 0);
                                    } else {
                                        CommonUtils.showToast(dataEntity.getErrmsg());
                                    }
                                } else {
                                    // A non-zero errno, or a missing adapter, shows the server's
                                    // error message instead.
                                    CommonUtils.showToast(dataEntity.getErrmsg());
                                }
                            }
                        }

                        @Override
                        public void onAfter(int i) {
                            // Dismisses loading in onAfter so the indicator closes whether the
                            // request succeeded or failed.
                            dismissLoading();
                        }
                    });
        }
    }

    @Override
    protected void initAdapter() {
        liveReceiver = new MatchLiveReceiver();
        IntentFilter intentFilter = new IntentFilter("com.pelnetro.jihai.live.basketball");
        registerReceiver(liveReceiver, intentFilter);
    }


    @Override
    protected void cancelRequests() {
        // The null check skips unregistering when initAdapter has not run.
        if (liveReceiver != null) {
            unregisterReceiver(liveReceiver);
        }

    }

    @Override
    protected String getFilterKey() {
        return AppSettings.getBsktbFHistoryFilterList();
    }

    @Override
    protected void bindFilterButton(View btnFilter) {
        BasketballSettingPopup settingPopup = new BasketballSettingPopup(this, AppSettings.getBsktbFHistoryFilterByBet
                (), AppSettings.getBsktbFHistoryFilterByDisclose());
        settingPopup.toggle(btnFilter);
    }

    @Override
    protected int getMatchType() {
        return AppSettings.getBsktbFHistoryFilterMode();
    }

    /**
     * 按赛事名累计场次，赛事名为空时归入默认名下
     */
    protected final void addLeagueCount(HashMap<String, BasketballUtils.OddsStats> testLeagues, String leagueId,
                                        String leagueName, float oddValue, String defaultName, int topLevel) {
        BasketballUtils.OddsStats league = testLeagues.get(leagueName);
        String key = leagueName;
        if (TextUtils.isEmpty(leagueName)) {
            league = testLeagues.get(defaultName);
            key = defaultName;
        }
        if (league == null) {
            league = new BasketballUtils.OddsStats();
            league.winCount = 1;
            league.ratio = oddValue;
            league.label = leagueId;
            league.total = topLevel;
            testLeagues.put(key, league);
        } else {
            league.winCount += 1;
            testLeagues.put(key, league);
        }
    }

    /**
     * 将赛事统计转换成FilterItem
     *
     * @param type 筛选项类型
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> toFilterItems(HashMap<String, BasketballUtils.OddsStats> data,
                                                                          int type) {
        ArrayList<BaseFilterActivity.MatchFilterItem> filterItems = null;
        if (data != null && data.size() > 0) {
            filterItems = new ArrayList<>();
            for (Map.Entry<String, BasketballUtils.OddsStats> stringOddsStatsEntry : data.entrySet()) {
                Map.Entry<String, BasketballUtils.OddsStats> entry = stringOddsStatsEntry;
                String key = entry.getKey();
                BasketballUtils.OddsStats stats = entry.getValue();
                BaseFilterActivity.MatchFilterItem filterItem = new BaseFilterActivity.MatchFilterItem(stats.label,
                        key, stats.winCount, stats.ratio, type, stats.total);
                filterItems.add(filterItem);
            }
        }
        return filterItems;
    }


    @Override
    protected void bindListView(ListView listView) {
        if (listView != null) {
            MatchResultExpandAdapter matchResultExpandAdapter = new MatchResultExpandAdapter(5);
            expandableListView.setAdapter(matchResultExpandAdapter);
            matchResultExpandAdapter.setListView(expandableListView);
            adapter = matchResultExpandAdapter;
        }
    }

    @Override
    protected void refreshData() {
        if (todayGroupIndex >= 0) {
            if (adapter != null) {
                ((MatchResultExpandAdapter) adapter).startLiveRefresh();
            }
        } else {
            releaseResources();
        }
    }

    @Override
    protected void releaseResources() {
        if (adapter != null) {
            ((MatchResultExpandAdapter) adapter).stopLiveRefresh();
        }
    }

    @Override
    protected void onTypeSelected(int index) {
        if (adapter != null) {
            ((MatchResultExpandAdapter) adapter).setExpandedGroup(index);
        }
    }

    /**
     * Receives live match lists from the basketball live broadcast and passes them to the adapter.
     * Broadcasts that arrive while resumed2 is false are dropped, not queued.
     */
    class MatchLiveReceiver extends BroadcastReceiver {

        public MatchLiveReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (resumed2) {
                // The live list is read from the match_live_list parcelable extra.
                ArrayList basketballList = intent.getParcelableArrayListExtra("match_live_list");
                if (adapter != null) {
                    ((MatchResultExpandAdapter) adapter).updateLiveData(basketballList);
                }
            }
        }

    }

}
