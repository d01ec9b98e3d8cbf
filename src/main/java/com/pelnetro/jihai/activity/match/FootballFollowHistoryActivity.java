/*
 * Shows the user's followed football matches for one chosen date, grouped by match day, and lets
 * the user filter, open and unfollow them. requestData fetches the dates that have followed
 * matches and then calls requestDataByDate. requestDataByDate fetches that date's matches, sorts
 * and groups them by day, builds the filter option lists and applies the filter mode saved in
 * AppSettings. Filter screens report back through onActivityResult and the popup menu through
 * onMenuItemClick, and both rebuild typeItemLists from typeItemGroups and redraw. groups and
 * groupItems, filled by groupMatchesByDay, are parallel lists read by every builder and filter,
 * and a registered broadcast receiver passes live match data to the adapter while the screen is
 * resumed.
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
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.FootballMatchAdapter;
import com.pelnetro.jihai.adapter.MatchFollowHistoryDateAdapter;
import com.pelnetro.jihai.adapter.TypedListAdapter;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.MatchFollowExpandGroup;
import com.pelnetro.jihai.entity.NormalFilterItem;
import com.pelnetro.jihai.entity.json.FootballFollowEntity;
import com.pelnetro.jihai.entity.match.FollowHistoryDateEntity;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.entity.match.FootballListEntity;
import com.pelnetro.jihai.listener.PositionClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.ArrowPopup;
import com.pelnetro.jihai.popu.FootballSettingPopup;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared state read by the filters: groupItems holds one child list per day group, typeItemGroups
 * is that data narrowed by the saved show type, and typeItemLists is what is finally shown after
 * the name, handicap or bet filters. The filter modes used here are 10 for league names, 11 for
 * handicap, 12 for over-under and 13 for bet/disclose. The show types handled are 4, 5, 6, 7 and
 * 8.
 */
public class FootballFollowHistoryActivity extends BaseFollowHistoryActivity<FootballEntity> implements ArrowPopup.OnMenuItemClickListener{

    /**
     * Option lists handed to the league filter screen from the match menu item. buildMatchFilters
     * fills these five lists from every grouped match, and each list stays null when no match
     * contributed an entry to it.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueFilters;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> followedLeagueFilters;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> footballLotteryFilters;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> lotteryFilters;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> danChangFilters;
    /**
     * Filled by buildHandicapFilters for the current show type, so they only list lines from
     * matches that the show type keeps; a show type outside 4 to 8 leaves both lists null.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> handicapFilters;
    protected ArrayList<BaseFilterActivity.MatchFilterItem> overUnderFilters;

    /**
     * Registered in initAdapter and unregistered in cancelRequests.
     */
    private LiveMatchReceiver liveReceiver;

    /**
     * Orders matches by ascending match time using the natural ordering of the match time value.
     * groupMatchesByDay relies on this order so that matches of the same day sit next to each
     * other.
     */
    private final Comparator<FootballEntity> matchTimeComparator = new Comparator<FootballEntity>() {
        @Override
        public int compare(FootballEntity entity1, FootballEntity entity2) {
            return entity1.getMatchTime().compareTo(entity2.getMatchTime());
        }
    };

    @Override
    protected void bindListView(ListView listView) {
        // The passed listView is only null-checked. The adapter is attached to expandableListView
        // and kept in the inherited adapter field, which later code casts back to
        // FootballMatchAdapter.
        if(listView != null) {
            final FootballMatchAdapter footballAdapter = new FootballMatchAdapter();
            expandableListView.setAdapter(footballAdapter);
            footballAdapter.setExpandListView(expandableListView);
            adapter = footballAdapter;
        }
    }

    /**
     * With launch true, or with no cached dates, this fetches the dates that have followed
     * matches; otherwise it opens the date menu straight away with the cached dates. Only a launch
     * call goes on to load a date's matches, while a non-launch call ends at the date menu or a
     * toast. titleClicked is reset in both branches once the work ends.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void requestData(final boolean launch) {
        //首次请求或没有缓存的历史日期时 请求关注的历史日期
        if(launch || historyItems == null || historyItems.size() <= 0) {
            FollowHistoryDateEntity entity = new FollowHistoryDateEntity();
            final HashMap<String, String> params = MatchUtils.createRequestParams();
            String url = ApiUrls.join(ApiUrls.oddsHost, "/live/getMatchFollowYearNum");
            new HttpRequest(url, tag, params, entity, 0).build().enqueue(new ResponseCallback2() {
                @Override
                public void onStart(Request request, int from) {
                }

                @Override
                public void onError(Call call, Exception exception, int from) {
                    // Only the empty view text changes on failure; historyItems keeps what it
                    // held, and titleClicked is still reset in onFinish.
                    NetworkUtils.setNetworkErrorText(emptyTextView);
                }

                @Override
                public void onSuccess(IEntity entity, int from) {
                    final FollowHistoryDateEntity dateEntity = (FollowHistoryDateEntity)entity;
                    List<FollowHistoryDateEntity.FollowHistoryDate> dates = dateEntity.getData();
                    if(dates != null && dates.size() > 0) {
                        // The cached list is rebuilt from scratch on each successful reply, so
                        // dates from an earlier reply do not linger.
                        if(historyItems == null) {
                            historyItems = new ArrayList<>();
                        }else {
                            historyItems.clear();
                        }
                        final String today = getTodayString();
                        boolean hasToday = false;
                        int len2 = dates.size();
                        for(int i = 0 ; i < len2 ; i++) {
                            final FollowHistoryDateEntity.FollowHistoryDate date = dates.get(i);
                            if(date != null) {
                                // Counts arrive as strings, and a date whose parsed count is not
                                // above zero is left out of the menu. Example: counts "3", "0" and
                                // "2" give a menu of two dates.
                                final int matchCount = TextFormatUtils.parseIntOrZero(date.getNum());
                                if(matchCount > 0) {
                                    final MatchFollowHistoryDateAdapter.MatchFollowHistoryItem item = new MatchFollowHistoryDateAdapter.MatchFollowHistoryItem();
                                    item.name = date.getMatch_time();
                                    item.matchCount = date.getNum();
                                    // With no date chosen yet, only the first entry equal to today
                                    // is marked and the other entries are not touched. Once a date
                                    // has been chosen, every entry is set to 1 or 0 by comparing
                                    // it with selectedDate, so a re-fetch moves the mark to the
                                    // current date.
                                    if (TextUtils.isEmpty(selectedDate)) {
                                        //默认选择当天
                                        if (!hasToday && today.equals(item.name)) {
                                            hasToday = true;
                                            item.selected = 1;
                                        }
                                    } else {
                                        if (selectedDate.equals(item.name)) {
                                            item.selected = 1;
                                        } else {
                                            item.selected = 0;
                                        }
                                    }
                                    historyItems.add(item);
                                }
                            }
                        }
                        // A non-launch call ends here. It shows the date menu, or a toast when no
                        // date had a positive count, and loads no matches.
                        if(!launch) {
                            if(historyItems.isEmpty()) {
                                CommonUtils.showToast("您没有关注的历史");
                                return;
                            }
                            MatchHistoryDateMenuActivity.start(FootballFollowHistoryActivity.this, selectedDate , historyItems , getStickyTopOffset());
                            return;
                        }
                        // On launch the matches shown are for today when today is in the list,
                        // else for the date already chosen, else for the first date in reply
                        // order; the title is set before the request. Example: dates A and B, with
                        // no today and no chosen date, load A.
                        if(hasToday) {
                            titleView.setText(today + "关注的赛事");
                            requestDataByDate(today);
                        }else { //没有今天 选择列表第一天
                            if(TextUtils.isEmpty(selectedDate)) {
                                if(historyItems != null && historyItems.size() > 0) {
                                    final MatchFollowHistoryDateAdapter.MatchFollowHistoryItem historyItem = historyItems.get(0);
                                    if(historyItem != null) {
                                        titleView.setText(historyItem.name + "关注的赛事");
                                        requestDataByDate(historyItem.name);
                                    }
                                }
                            }else {
                                titleView.setText(selectedDate + "关注的赛事");
                                requestDataByDate(selectedDate);
                            }
                        }
                    }else {
                        if(!launch) {
                            CommonUtils.showToast("您没有关注的历史");
                        }
                    }
                }

                @Override
                public void onFinish(int from) {
                    // Resetting here covers both the success and the error path.
                    titleClicked = false;
                }
            });
        }else {
            //显示已缓存的历史日期
            MatchHistoryDateMenuActivity.start(FootballFollowHistoryActivity.this, selectedDate, historyItems , getStickyTopOffset());
            // titleClicked is reset right away because no request callback runs in this branch.
            titleClicked = false;
        }
    }

    @Override
    protected void requestDataByDate(final String date) {
        if(!TextUtils.isEmpty(date)) {
            // Only a change of date clears the saved filters and the league selection and puts the
            // saved filter mode back to its default 9. Requesting the same date again keeps the current selection,
            // so the filters are reapplied to the fresh list.
            if(!date.equals(selectedDate)) {
                AppSettings.resetFollowHistoryFilter();
                if(selectedNames != null) {
                    selectedNames.clear();
                    // 10 is the league-name mode, the same value onActivityResult stores for a
                    // league filter. It is only set when selectedNames exists.
                    matchType = 10;
                }
                selectedDate = date;
            }
            final HashMap<String, String> params = MatchUtils.createRequestParams();
            params.put("ym", date);
            FootballListEntity entity = new FootballListEntity();
            String url = ApiUrls.join(ApiUrls.oddsHost, "/live/getUserFollowMatchList");
            new HttpRequest(url, tag, params, entity, 0).build().enqueue(new ResponseCallback2() {

                @Override
                public void onStart(Request request, int from) {
                    showLoading();
                }

                @Override
                public void onError(Call call, Exception exception, int from) {
                    // On failure the earlier list stays on screen and only the empty view text
                    // changes.
                    NetworkUtils.setNetworkErrorText(emptyTextView);
                }

                @Override
                public void onSuccess(IEntity entity, int from) {
                    FootballListEntity listInfo = (FootballListEntity)entity;
                    List<FootballEntity> matches = listInfo.getMatchList();
                    // Sorting must come before grouping because groupMatchesByDay only starts a
                    // new group when the day changes between neighbouring matches.
                    sortMatchesByTime(matches);
                    if(matches == null || matches.size() == 0) {
                        // An empty reply clears the adapter's groups by passing nulls to
                        // updateGroups.
                        updateGroups(null , null);
                        if(emptyTextView != null) {
                            emptyTextView.setText(R.string.empty);
                        }
                    }else {
                        // The steps run in a fixed order. Grouping fills groups and groupItems,
                        // filterByType narrows them into typeItemGroups, the builders read
                        // groupItems for the option lists, and the saved filter below reads
                        // typeItemGroups. The handicap options use the same show type as
                        // filterByType, so they match what can be shown.
                        int showType = AppSettings.getFollowHistoryShowType();
                        groupMatchesByDay(matches);
                        typeItemGroups = filterByType(showType);
                        buildLeagueFilters();
                        buildMatchFilters();
                        buildHandicapFilters(showType);

                        //按保存的筛选方式筛选
                        int selectedFilterType = AppSettings.getFollowHistoryFilterMode();
                        // Mode 13 ignores any saved names and clears them, so a later name filter
                        // starts with no selection. Example: with bet true and disclose false
                        // saved, only matches whose isBet is 1 are kept.
                        if(selectedFilterType == 13) {  //只看投注/揭秘
                            final boolean byBet = AppSettings.getFollowHistoryFilterByBet();
                            final boolean disclose = AppSettings.getFollowHistoryFilterByDisclose();
                            typeItemLists = filterByBetDisclose(byBet, disclose);
                            if(selectedNames != null) {
                                selectedNames.clear();
                            }
                        }else if(selectedNames != null && selectedNames.size() > 0) {
                            switch (selectedFilterType) {
                                case 10:
                                    typeItemLists = filterByLeagueNames(selectedNames);
                                    break;
                                case 11:
                                    typeItemLists = filterByHandicap(selectedNames);
                                    break;
                                case 12:
                                    typeItemLists = filterByOverUnder(selectedNames);
                                    break;
                            }
                        }else {
                            typeItemLists = typeItemGroups;
                        }
                        // After the groups are shown, the first group is selected and refreshData
                        // starts or stops live refresh depending on whether a group for today was
                        // found.
                        showGroups(groups , typeItemLists, showType);
                        expandableListView.setSelectedGroup(0);
                        refreshData();
                        if(emptyTextView != null) {
                            emptyTextView.setText(R.string.empty);
                        }
                    }
                }

                @Override
                public void onFinish(int from) {
                    // Pairs with showLoading in onStart and runs after both success and error.
                    dismissLoading();
                }
            });
        }
    }



    /**
     * 相同日期的比赛分组并加入分组标题显示
     * @param matches
     *  按比赛时间排序的比赛列表
     */
    public void groupMatchesByDay(List<FootballEntity> matches) {
        // Both lists are cleared even for an empty input, so an empty reply leaves no groups
        // behind.
        groups.clear();
        groupItems.clear();
        if(matches != null && matches.size() > 0) {
            List<MatchFollowExpandGroup> matchGroups = new ArrayList<>();
            List<List<BaseTypeItem>> groupChildren = new ArrayList<>();

            FootballEntity oldEntity = null;
            int len1 = matches.size();
            List<BaseTypeItem> childItems = new ArrayList<>();
            // A group is closed when the formatted day of the current match differs from the
            // previous one. Its title uses the previous match's time and the number of children
            // collected so far. Example: times on day 1, day 1 and day 2 close a group of 2 at the
            // third match, and the final group of 1 is added after the loop.
            for(int i = 0 ; i < len1 ;i++) {
                FootballEntity entity = matches.get(i);
                if(entity != null && oldEntity != null) {
                    String oldDate =  oldEntity != null ? DateUtil.formatDate(DateUtil.parseCompactDateMillis(oldEntity.getMatchTime())) : null;
                    String newDate = DateUtil.formatDate(DateUtil.parseCompactDateMillis(entity.getMatchTime()));
                    if(!oldDate.equals(newDate)){
                        final String day = MatchUtils.formatDateTimeString(oldEntity.getMatchTime());
                        final String titleWithCount = MatchUtils.formatTitleWithCount(day , childItems.size());
                        matchGroups.add(new MatchFollowExpandGroup(titleWithCount  , false, day));
                        groupChildren.add(childItems);
                        childItems = new ArrayList<>();
                    }
                }
                if(entity != null) {
                    // Every match in this list is followed, so isFollow is set to true; the
                    // unfollow click flips this flag.
                    entity.isFollow = true;
                    childItems.add(new TypedListAdapter.FootballItem(0 , entity));
                }
                oldEntity = entity;
            }
            if(oldEntity != null) {
                final String day = MatchUtils.formatDateTimeString(oldEntity.getMatchTime());
                final String titleWithCount = MatchUtils.formatTitleWithCount(day, childItems.size());
                matchGroups.add(new MatchFollowExpandGroup(titleWithCount, false, day));
                groupChildren.add(childItems);
            }
            //倒序插入 默认展开当天的分组
            todayGroupIndex = -1;
            // Groups were built oldest first because the matches are sorted ascending, so walking
            // backwards puts the newest day at index 0. groups and groupItems are appended
            // together, which keeps the same index for a group and its children. Example: groups
            // for day 1 and day 2 become [day 2, day 1], and if day 2 is today, todayGroupIndex is
            // 0.
            int len = matchGroups.size();
            final String todayDate = MatchUtils.formatDateTime(DateUtil.nowMillis());
            for (int i = len - 1; i >= 0; i--) {
                BaseExpandGroup group = matchGroups.get(i);
                if(group != null) {
                    MatchFollowExpandGroup expandGroup =(MatchFollowExpandGroup) group;
                    groups.add(expandGroup);
                    groupItems.add(groupChildren.get(i));

                    // dayAndWeek comes from formatDateTimeString while today comes from
                    // formatDateTime, so both must produce the same text for today's group to be
                    // found.
                    if (todayDate.equals(expandGroup.dayAndWeek)) {
                        todayGroupIndex = groups.size() - 1;
                    }
                }
            }
            // todayGroupIndex stays -1 when no group matches today, and that value is passed to
            // the adapter as the expanded group.
            if(adapter != null) {
                ((FootballMatchAdapter) adapter).setExpandedGroup(todayGroupIndex);
            }
        }
    }

    @Override
    protected void selectTab(int position) {
        // The tab position is passed on unchanged as the adapter's sort type.
        if(adapter != null && adapter instanceof FootballMatchAdapter) {
            ((FootballMatchAdapter)adapter).setSortType(position);
        }
    }

    @Override
    protected void initStickyHeader() {
        // Handles clicks inside match rows: the row itself opens the match detail, and the follow
        // area unfollows the match.
        PositionClickListener.PositionClickCallback<FootballEntity> clickCallback = new PositionClickListener.PositionClickCallback<FootballEntity>() {
            @Override
            public void onItemClick(View view, FootballEntity itemData, int groupPosition, int childPosition) {
                switch (view.getId()) {
                    case R.id.match_list_item: //跳入详情界面
                        if(itemData != null) {
                            // The detail screen gets the match id, true, and whether isBet is 1,
                            // and is told the match came from a follow list. The row is then
                            // marked selected in the adapter; the 509 result in onActivityResult
                            // resets it to -1, -1.
                            MatchDetailActivity.LaunchParams launchParams = new MatchDetailActivity.LaunchParams(itemData.getMatchId(), true, itemData.getIsBet() == 1);
                            launchParams.follow = itemData.isFollow;
                            launchParams.followFromList = true;
                            MatchDetailActivity.startFromActivity(FootballFollowHistoryActivity.this, launchParams);
                            ((FootballMatchAdapter)adapter).setSelectedPosition(groupPosition ,childPosition);
                        }
                        MobclickAgent.onEvent(FootballFollowHistoryActivity.this, "mat_open_detail_from_finished");
                        adapter.setSelectedPosition(groupPosition, childPosition);
                        break;
                    case R.id.collect_ly:
                        // The flag is flipped and redrawn before the request so the row reacts at
                        // once; cancelFollow sets it back to true if the request fails.
                        itemData.isFollow = !itemData.isFollow;
                        adapter.notifyDataSetChanged();
                        cancelFollow(itemData , groupPosition , childPosition);
                        break;
                }
            }
        };
        adapter.setPositionClickCallback(clickCallback);
    }

    /**
     * 根据比赛时间由小到大进行排序
     * @param matches
     * 返回时间最小的排在第一位
     */
    private void sortMatchesByTime(List<FootballEntity> matches) {
        // A null or empty list is left as it is; otherwise the list is sorted in place, so the
        // caller's own list object is reordered.
        if(matches != null && matches.size() > 0) {
            if(matchTimeComparator != null) {
                Collections.sort(matches, matchTimeComparator);
            }
        }
    }

    /**
     * 启动我的关注历史界面
     * @param fragment
     */
    public static void launch(Fragment fragment) {
        // A null fragment does nothing. CLEAR_TOP with SINGLE_TOP reuses an instance already in
        // the task instead of stacking a second one, removing activities above it.
        if(fragment != null) {
            final Intent intent = new Intent(fragment.getContext(), FootballFollowHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivity(intent);
        }
    }

    /**
     *
     * @param nameMap
     * @param leagueMatchId
     * @param name
     * @param sortOrder  联赛的排序
     * @param defaultName  若name 为空 则使用缺省的值
     */
    protected final void accumulateFilterItem(HashMap<String, NormalFilterItem> nameMap ,String leagueMatchId , String name , float sortOrder, String defaultName) {
        NormalFilterItem filterItem = nameMap.get(name);
        if(TextUtils.isEmpty(name)) {
            name = defaultName;
            filterItem = nameMap.get(name);
        }
        if(filterItem == null) {
            filterItem = new NormalFilterItem();
            filterItem.count = 1;
            filterItem.value = sortOrder;
            filterItem.leagueMatchId = leagueMatchId;
            nameMap.put(name , filterItem);
        }else {
            filterItem.count ++;
            nameMap.put(name , filterItem);
        }
    }

    /**
     * Turns each counted name into a MatchFilterItem carrying its league id, name, count, stored
     * value, the given type and the league's sort order from MatchUtils. Returns null for a null
     * or empty map, not an empty list. Entries come out in HashMap iteration order, which is not
     * fixed.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> buildFilterItems(HashMap<String, NormalFilterItem> nameMap , int type) {
        ArrayList<BaseFilterActivity.MatchFilterItem> filterItems = null;
        if (nameMap != null && nameMap.size() > 0) {
            filterItems = new ArrayList<>();
            BaseFilterActivity.MatchFilterItem filterItem;
            NormalFilterItem normalFilterItem;
            String filterKey;
            Set<Map.Entry<String, NormalFilterItem>> entrySet = nameMap.entrySet();
            for (Map.Entry<String, NormalFilterItem> normalFilterItemEntry : entrySet) {
                filterKey = normalFilterItemEntry.getKey();
                normalFilterItem = normalFilterItemEntry.getValue();
                filterItem = new BaseFilterActivity.MatchFilterItem(normalFilterItem.leagueMatchId, filterKey, normalFilterItem.count, normalFilterItem.value, type, MatchUtils.getLeagueSortOrder(normalFilterItem.leagueMatchId));
                filterItems.add(filterItem);
            }
        }
        return filterItems;
    }

    protected final void buildLeagueFilters() {
        // Counts every grouped match by league name before any show-type filter and stores the
        // result in the inherited filterItems with type 1. Each child is cast to FootballItem,
        // which holds because groupMatchesByDay only adds FootballItem children.
        if(groupItems != null && groupItems.size() >= 0) {
            int groupsLen = groupItems.size();
            int childLen;
            List<BaseTypeItem> childItems;
            TypedListAdapter.FootballItem footballItem;
            FootballEntity footballEntity;
            HashMap<String, NormalFilterItem> nameMaps = new HashMap<>();
            for(int i = 0 ; i < groupsLen ; i ++) {
                childItems = groupItems.get(i);
                if(childItems != null && childItems.size() > 0) {
                    childLen = childItems.size();
                    for(int j = 0 ; j < childLen ; j++) {
                        footballItem = (TypedListAdapter.FootballItem)childItems.get(j);
                        if(footballItem != null) {
                            footballEntity = footballItem.entity;
                            if(footballEntity != null) {
                                accumulateFilterItem(nameMaps , footballEntity.getLeagueMatchId(), footballEntity.getLeagueMatchName() ,0 ,"无赛事名");
                            }
                        }
                    }
                }
            }

            filterItems = buildFilterItems(nameMaps , 1);
        }
    }

    protected final void buildMatchFilters() {
        // Builds five league option lists in one pass over all grouped matches. A match is counted
        // in the full league map and in every narrower map it qualifies for, so one match can add
        // to up to five lists.
        if(groupItems != null && groupItems.size() >= 0) {
            int groupsLen = groupItems.size();
            int childLen;
            List<BaseTypeItem> childItems;
            TypedListAdapter.FootballItem footballItem;
            FootballEntity footballEntity;
            HashMap<String, NormalFilterItem> nameMaps = new HashMap<>();
            HashMap<String, NormalFilterItem> followedNameMap = new HashMap<>();
            HashMap<String, NormalFilterItem> footballLotteryMap = new HashMap<>();
            HashMap<String, NormalFilterItem> lotteryMap = new HashMap<>();
            HashMap<String, NormalFilterItem> danchangMap = new HashMap<>();
            for(int i = 0 ; i < groupsLen ; i ++) {
                childItems = groupItems.get(i);
                if(childItems != null && childItems.size() > 0) {
                    childLen = childItems.size();
                    for(int j = 0 ; j < childLen ; j++) {
                        footballItem = (TypedListAdapter.FootballItem)childItems.get(j);
                        if(footballItem != null) {
                            footballEntity = footballItem.entity;
                            if(footballEntity != null) {
                                accumulateFilterItem(nameMaps, footballEntity.getLeagueMatchId(), footballEntity.getLeagueMatchName(), 0, "无赛事名");

                                //添加是否是重点赛事筛选
                                final String leagueId = footballEntity.getLeagueMatchId();
                                // Only leagues accepted by MatchUtils.containsLeagueId are counted
                                // here. These entries carry the league's sort order and later get
                                // type 3, where the other maps use 0 and type 1.
                                if(MatchUtils.containsLeagueId(leagueId)) {
                                    accumulateFilterItem(followedNameMap , footballEntity.getLeagueMatchId(), footballEntity.getLeagueMatchName(), MatchUtils.getLeagueSortOrder(leagueId), "无赛事名");
                                }

                                //是否是足彩、竞彩和单场
                                if(footballEntity.getFootBallLottery() == 1) {
                                    accumulateFilterItem(footballLotteryMap, footballEntity.getLeagueMatchId(), footballEntity.getLeagueMatchName(), 0, "无赛事名");
                                }
                                if(footballEntity.getMatchLottery() == 1) {
                                    accumulateFilterItem(lotteryMap, footballEntity.getLeagueMatchId(), footballEntity.getLeagueMatchName(), 0, "无赛事名");
                                }
                                if(footballEntity.getDanChang() == 1) {
                                    accumulateFilterItem(danchangMap , footballEntity.getLeagueMatchId(), footballEntity.getLeagueMatchName(), 0, "无赛事名");
                                }
                            }
                        }
                    }
                }
            }

            leagueFilters = buildFilterItems(nameMaps , 1);
            followedLeagueFilters = buildFilterItems(followedNameMap , 3);
            footballLotteryFilters = buildFilterItems(footballLotteryMap , 1);
            lotteryFilters = buildFilterItems(lotteryMap , 1);
            danChangFilters = buildFilterItems(danchangMap, 1);
        }
    }

    /**
     * Counts handicap and over-under labels for the matches the given show type keeps, with the
     * same cases as filterByType: 4 for leagues accepted by containsLeagueId, 5 for all, 6 for
     * getMatchLottery() == 1, 7 for getDanChang() == 1, and 8 for getFootBallLottery() == 1. The
     * numeric line becomes the entry's value, and a match without a label is counted as "无盘口". The
     * parameter is a show type and hides the field of the same name.
     */
    protected final void buildHandicapFilters(int matchType) {
        if(groupItems != null && groupItems.size() >= 0) {
            int groupsLen = groupItems.size();
            int childLen;
            List<BaseTypeItem> childItems;
            TypedListAdapter.FootballItem footballItem;
            FootballEntity footballEntity;
            HashMap<String, NormalFilterItem> nameMaps = new HashMap<>();
            HashMap<String, NormalFilterItem> overUnderMaps = new HashMap<>();
            for(int i = 0 ; i < groupsLen ; i ++) {
                childItems = groupItems.get(i);
                if(childItems != null && childItems.size() > 0) {
                    childLen = childItems.size();
                    for(int j = 0 ; j < childLen ; j++) {
                        footballItem = (TypedListAdapter.FootballItem)childItems.get(j);
                        if(footballItem != null) {
                            footballEntity = footballItem.entity;
                            if(footballEntity != null) {
                                switch (matchType) {
                                    case 4:
                                        final String leagueMatchId = footballEntity.getLeagueMatchId();
                                        if(MatchUtils.containsLeagueId(leagueMatchId)) {
                                            accumulateFilterItem(nameMaps, footballEntity.getLeagueMatchId(), footballEntity.getYaPanStr(), footballEntity.getYaPan(), "无盘口");
                                            accumulateFilterItem(overUnderMaps, footballEntity.getLeagueMatchId(), footballEntity.getDaXiaoBallStr(), footballEntity.getDaXiaoBall(), "无盘口");
                                        }
                                        break;
                                    case 5:
                                        accumulateFilterItem(nameMaps, footballEntity.getLeagueMatchId(), footballEntity.getYaPanStr(), footballEntity.getYaPan(), "无盘口");
                                        accumulateFilterItem(overUnderMaps, footballEntity.getLeagueMatchId(), footballEntity.getDaXiaoBallStr(), footballEntity.getDaXiaoBall(), "无盘口");
                                        break;
                                    case 6:
                                        if (footballEntity.getMatchLottery() == 1) {
                                            accumulateFilterItem(nameMaps, footballEntity.getLeagueMatchId(), footballEntity.getYaPanStr(), footballEntity.getYaPan(), "无盘口");
                                            accumulateFilterItem(overUnderMaps, footballEntity.getLeagueMatchId(), footballEntity.getDaXiaoBallStr(), footballEntity.getDaXiaoBall(), "无盘口");
                                        }
                                        break;
                                    case 7:
                                        if (footballEntity.getDanChang() == 1) {
                                            accumulateFilterItem(nameMaps, footballEntity.getLeagueMatchId(), footballEntity.getYaPanStr(), footballEntity.getYaPan(), "无盘口");
                                            accumulateFilterItem(overUnderMaps, footballEntity.getLeagueMatchId(), footballEntity.getDaXiaoBallStr(), footballEntity.getDaXiaoBall(), "无盘口");
                                        }
                                        break;
                                    case 8:
                                        if (footballEntity.getFootBallLottery() == 1) {
                                            accumulateFilterItem(nameMaps, footballEntity.getLeagueMatchId(), footballEntity.getYaPanStr(), footballEntity.getYaPan(), "无盘口");
                                            accumulateFilterItem(overUnderMaps, footballEntity.getLeagueMatchId(), footballEntity.getDaXiaoBallStr(), footballEntity.getDaXiaoBall(), "无盘口");
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            handicapFilters = buildFilterItems(nameMaps , 2);
            overUnderFilters = buildFilterItems(overUnderMaps , 2);
        }
    }

    /**
     * 根据联赛名称对数据进行筛选
     * @param teamNames
     *  联赛名称
     */
    protected List<List<BaseTypeItem>> filterByLeagueNames(List<String> teamNames) {
        List<List<BaseTypeItem>> findOutLists = null;
        if(teamNames != null && teamNames.size() > 0) {
            //筛选赛事
            if(typeItemGroups != null && typeItemGroups.size() >= 0) {
                findOutLists = new ArrayList<>();
                int gLen = typeItemGroups.size();
                int ciLen;
                List<BaseTypeItem> findOutChildItems;
                List<BaseTypeItem> childItems;
                TypedListAdapter.FootballItem groupItem;
                FootballEntity itemData;
                String name;
                for (int i = 0; i < gLen; i++) {
                    childItems = typeItemGroups.get(i);
                    if(childItems != null && childItems.size() > 0) {
                        findOutChildItems = new ArrayList<>();
                        ciLen = childItems.size();
                        for (int j = 0; j < ciLen; j++) {
                            groupItem = (TypedListAdapter.FootballItem) childItems.get(j);
                            if (groupItem != null) {
                                itemData = groupItem.entity;
                                if (itemData != null) {
                                    name = itemData.getLeagueMatchName();
                                    if (TextUtils.isEmpty(name)) {
                                        name = "无赛事名";
                                    }
                                    if (teamNames.contains(name)) {
                                        findOutChildItems.add(new TypedListAdapter.FootballItem(groupItem.type, itemData));
                                    }
                                }
                            }
                        }
                        // Each non-empty source group yields one list, even when nothing in it
                        // matched, so the filtered lists keep the positions of the day groups.
                        findOutLists.add(findOutChildItems);
                    }
                }
            }
        }
        return findOutLists;
    }

    /**
     * Same pass as filterByLeagueNames, but it compares the handicap label from getYaPanStr, using
     * "无盘口" when the label is empty. The list holds handicap labels as chosen in the filter
     * screen.
     */
    protected List<List<BaseTypeItem>> filterByHandicap(List<String> teamNames) {
        List<List<BaseTypeItem>> findOutLists = null;
        if(teamNames != null && teamNames.size() > 0) {
            //筛选赛事
            if (typeItemGroups != null && typeItemGroups.size() >= 0) {
                findOutLists = new ArrayList<>();
                int gLen = typeItemGroups.size();
                int ciLen;
                List<BaseTypeItem> findOutChildItems;
                List<BaseTypeItem> childItems;
                TypedListAdapter.FootballItem groupItem;
                FootballEntity itemData;
                String handicap;
                for (int i = 0; i < gLen; i++) {
                    childItems = typeItemGroups.get(i);
                    if (childItems != null && childItems.size() > 0) {
                        findOutChildItems = new ArrayList<>();
                        ciLen = childItems.size();
                        for (int j = 0; j < ciLen; j++) {
                            groupItem = (TypedListAdapter.FootballItem) childItems.get(j);
                            if (groupItem != null) {
                                itemData = groupItem.entity;
                                if (itemData != null) {
                                    handicap = itemData.getYaPanStr();
                                    if(TextUtils.isEmpty(handicap)) {
                                        handicap = "无盘口";
                                    }
                                    if (teamNames.contains(handicap)) {
                                        findOutChildItems.add(new TypedListAdapter.FootballItem(groupItem.type, itemData));
                                    }
                                }
                            }
                        }
                        findOutLists.add(findOutChildItems);
                    }
                }
            }
        }
        return findOutLists;
    }

    /**
     * Same pass as filterByHandicap, but it compares the over-under label from getDaXiaoBallStr,
     * again using "无盘口" when the label is empty.
     */
    protected List<List<BaseTypeItem>> filterByOverUnder(List<String> teamNames) {
        List<List<BaseTypeItem>> findOutLists = null;
        if(teamNames != null && teamNames.size() > 0) {
            //筛选赛事
            if (typeItemGroups != null && typeItemGroups.size() >= 0) {
                findOutLists = new ArrayList<>();
                int gLen = typeItemGroups.size();
                int ciLen;
                List<BaseTypeItem> findOutChildItems;
                List<BaseTypeItem> childItems;
                TypedListAdapter.FootballItem groupItem;
                FootballEntity itemData;
                String overUnder;
                for (int i = 0; i < gLen; i++) {
                    childItems = typeItemGroups.get(i);
                    if (childItems != null && childItems.size() > 0) {
                        findOutChildItems = new ArrayList<>();
                        ciLen = childItems.size();
                        for (int j = 0; j < ciLen; j++) {
                            groupItem = (TypedListAdapter.FootballItem) childItems.get(j);
                            if (groupItem != null) {
                                itemData = groupItem.entity;
                                if (itemData != null) {
                                    overUnder = itemData.getDaXiaoBallStr();
                                    if(TextUtils.isEmpty(overUnder)) {
                                        overUnder = "无盘口";
                                    }
                                    if (teamNames.contains(overUnder)) {
                                        findOutChildItems.add(new TypedListAdapter.FootballItem(groupItem.type, itemData));
                                    }
                                }
                            }
                        }
                        findOutLists.add(findOutChildItems);
                    }
                }
            }
        }

        return findOutLists;
    }

    /**
     * With neither flag set this returns typeItemGroups itself rather than a copy, so the two
     * fields then refer to one list. Both flags together need isBet 1 and a disclose count above
     * zero, while a single flag checks only its own condition. Example: a match with isBet 1 and
     * disclose 0 is kept for bet only but dropped when both flags are on. Returns null when
     * typeItemGroups is null.
     */
    protected List<List<BaseTypeItem>> filterByBetDisclose(boolean bet , boolean disclose) {
        //筛选赛事
        List<List<BaseTypeItem>> findOutLists = null;
        if(typeItemGroups != null && typeItemGroups.size() >= 0) {
            findOutLists = new ArrayList<>();
            if(!bet && !disclose) {  //都没有选择时 返回所有数据
                findOutLists = typeItemGroups;
            }else {
                int gLen = typeItemGroups.size();
                int ciLen;
                List<BaseTypeItem> findOutChildItems;
                List<BaseTypeItem> childItems;
                TypedListAdapter.FootballItem groupItem;
                FootballEntity itemData;
                for (int i = 0; i < gLen; i++) {
                    childItems = typeItemGroups.get(i);
                    if(childItems != null && childItems.size() > 0) {
                        findOutChildItems = new ArrayList<>();
                        ciLen = childItems.size();
                        for (int j = 0; j < ciLen; j++) {
                            groupItem = (TypedListAdapter.FootballItem) childItems.get(j);
                            if (groupItem != null) {
                                itemData = groupItem.entity;
                                if (itemData != null) {
                                    if (bet && disclose) {
                                        if (itemData.getIsBet() == 1 && itemData.getDisclose() > 0) {
                                            findOutChildItems.add(new TypedListAdapter.FootballItem(groupItem.type, itemData));
                                        }
                                    } else if(bet) {
                                        if (itemData.getIsBet() == 1) {
                                            findOutChildItems.add(new TypedListAdapter.FootballItem(groupItem.type, itemData));
                                        }
                                    }else {
                                        if(itemData.getDisclose() > 0) {
                                            findOutChildItems.add(new TypedListAdapter.FootballItem(groupItem.type, itemData));
                                        }
                                    }
                                }
                            }
                        }
                        findOutLists.add(findOutChildItems);
                    }
                }
            }
        }
        return findOutLists;
    }

    /**
     * Show type 5, or no grouped data, returns groupItems itself. Types 4, 6, 7 and 8 keep matches
     * by accepted league or by that type's flag, and any other value yields an empty list for
     * every group.
     */
    protected List<List<BaseTypeItem>> filterByType(int matchType) {
        List<List<BaseTypeItem>> findOutLists;
        if(matchType == 5 || (groupItems == null || groupItems.size() <= 0)) {
            findOutLists = groupItems;
        }else {
            findOutLists = new ArrayList<>();
            int gLen = groupItems.size();
            int ciLen;
            List<BaseTypeItem> findOutChildItems;
            List<BaseTypeItem> childItems;
            TypedListAdapter.FootballItem groupItem;
            FootballEntity itemData;
            for (int i = 0; i < gLen; i++) {
                childItems = groupItems.get(i);
                if(childItems != null && childItems.size() > 0) {
                    findOutChildItems = new ArrayList<>();
                    ciLen = childItems.size();
                    for (int j = 0; j < ciLen; j++) {
                        groupItem = (TypedListAdapter.FootballItem) childItems.get(j);
                        if (groupItem != null) {
                            itemData = groupItem.entity;
                            if (itemData != null) {
                                switch (matchType) {
                                    case 4:
                                        if(MatchUtils.containsLeagueId(itemData.getLeagueMatchId())) {
                                            findOutChildItems.add(new TypedListAdapter.FootballItem(groupItem.type, itemData));
                                        }
                                        break;
                                    case 6:
                                        if (itemData.getMatchLottery() == 1) {
                                            findOutChildItems.add(new TypedListAdapter.FootballItem(groupItem.type, itemData));
                                        }
                                        break;
                                    case 7:
                                        if (itemData.getDanChang() == 1) {
                                            findOutChildItems.add(new TypedListAdapter.FootballItem(groupItem.type, itemData));
                                        }
                                        break;
                                    case 8:
                                        if (itemData.getFootBallLottery() == 1) {
                                            findOutChildItems.add(new TypedListAdapter.FootballItem(groupItem.type, itemData));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    // Each non-empty day group gets a list, possibly empty, so the result keeps
                    // one entry per group.
                    findOutLists.add(findOutChildItems);
                }
            }
        }
        return findOutLists;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is switched on; inside a result, the request code tells which
        // filter screen answered. super.onActivityResult runs last, except when the select-all
        // branch returns early.
        switch (resultCode) {
            case 509:
                // 509 clears the row selection after a 300 ms delay and reloads the dates and
                // matches through requestData(true).
                expandableListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        adapter.setSelectedPosition(-1, -1);
                        adapter.notifyDataSetChanged();
                    }
                }, 300);
                requestData(true);
                break;
            case 506: //过滤返回的结果
                if (data != null) {
                    selectedNames = data.getStringArrayListExtra(FootballFilterActivity.filterExtra); //过滤的列表
                    boolean isCheckAll = data.getBooleanExtra(FootballFilterActivity.isCheckAllExtra, true); //是否全选
                    // This local value is a show type and hides the field; the field itself is set
                    // through this.matchType below.
                    int matchType;
                    //联赛筛选时同时更新显示类型
                    if (requestCode == 118) {
                        // Only the league screen (request code 118) returns a show type,
                        // defaulting to 5. The show type is saved, typeItemGroups is recomputed
                        // from it and the handicap options are rebuilt, so the name filter below
                        // works on the newly narrowed data.
                        matchType = data.getIntExtra(FootballFilterActivity.matchTypeKey, 5);
                        AppSettings.setFollowHistoryShowType(matchType);
                        typeItemGroups = filterByType(matchType);
                        buildHandicapFilters(matchType);
                    } else {
                        matchType = AppSettings.getFollowHistoryShowType();
                    }
                    if (isCheckAll) { //是否选择所有 选择所有时 每次都刷新列表
                        // Select-all shows all the show-type data, clears the names and saves an
                        // empty filter list. It then returns before super.onActivityResult and
                        // leaves the saved filter mode unchanged.
                        typeItemLists = typeItemGroups;
                        refreshGroups(groups, typeItemLists, matchType);

                        selectedNames.clear();
                        AppSettings.setFollowHistoryFilterList("");
                        return;
                    } else {
                        // The chosen names are saved joined. The saved mode and the field are then
                        // set to 10, 11 or 12 by request code, so requestDataByDate reapplies the
                        // same filter on the next load.
                        AppSettings.setFollowHistoryFilterList(FootballFilterActivity.join(selectedNames));
                        switch (requestCode) {
                            case 118:
                                typeItemLists = filterByLeagueNames(selectedNames);
                                refreshGroups(groups, typeItemLists, matchType);
                                AppSettings.setFollowHistoryFilterMode(10);
                                this.matchType = 10;
                                break;
                            case 119:
                                typeItemLists = filterByHandicap(selectedNames);
                                refreshGroups(groups, typeItemLists, matchType);
                                AppSettings.setFollowHistoryFilterMode(11);
                                this.matchType = 11;
                                break;
                            case 120:
                                typeItemLists = filterByOverUnder(selectedNames);
                                refreshGroups(groups, typeItemLists, matchType);
                                AppSettings.setFollowHistoryFilterMode(12);
                                this.matchType = 12;
                                break;
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMenuItemClick(View v) {
        switch (v.getId()) {
            case R.id.item_match:
                // The current names are passed as preselected only while the league filter is
                // active, so handicap or over-under labels are not offered as league choices.
                if(matchType == 10) { //当前是赛事筛选
                    FootballFilterActivity.launchLotteryFromActivity(this, leagueFilters, followedLeagueFilters, footballLotteryFilters, lotteryFilters, danChangFilters, selectedNames, "赛事筛选", 5);
                }else {
                    FootballFilterActivity.launchLotteryFromActivity(this, leagueFilters, followedLeagueFilters, footballLotteryFilters, lotteryFilters, danChangFilters, null, "赛事筛选", 5);
                }
                break;
            case R.id.item_plate:
                // 119 and 120 are the request codes that onActivityResult maps to filterByHandicap
                // and filterByOverUnder.
                FootballFilterActivity.launchFromActivity(this, handicapFilters, selectedNames, "让球筛选", 119, 11, 5);
                break;
            case R.id.item_size:
                FootballFilterActivity.launchFromActivity(this, overUnderFilters, selectedNames, "大小筛选", 120, 12, 5);
                break;
            case R.id.item_bet_filter: //切换只看投注
                // Toggles the bet flag and keeps the saved disclose flag. It filters with the new
                // values before saving them and clears any name selection, since mode 13 replaces
                // it. Example: stored bet false and disclose true becomes bet true and disclose
                // true, keeping matches with isBet 1 and a disclose count above zero; a second tap
                // turns bet off again.
                AppSettings.setFollowHistoryFilterMode(13);
                boolean betOnly = AppSettings.getFollowHistoryFilterByBet();
                boolean discloseOnly = AppSettings.getFollowHistoryFilterByDisclose();
                betOnly = !betOnly;
                if(betOnly) {
                    MobclickAgent.onEvent(this, "match_schedule_only_filter_bet");
                }
                typeItemLists = filterByBetDisclose(betOnly , discloseOnly);
                refreshGroups(groups , typeItemLists , AppSettings.getFollowHistoryShowType());
                AppSettings.setFollowHistoryFilterByBet(betOnly);

                if(selectedNames != null) {
                    selectedNames.clear();
                }
                this.matchType = 13;
                break;
            case R.id.item_disclose_filter:
                // Mirrors the bet toggle: the disclose flag is flipped and the bet flag kept, and
                // with both flags off filterByBetDisclose returns every match of the show type.
                AppSettings.setFollowHistoryFilterMode(13);
                betOnly = AppSettings.getFollowHistoryFilterByBet();
                discloseOnly = AppSettings.getFollowHistoryFilterByDisclose();
                discloseOnly = !discloseOnly;
                if(discloseOnly) {
                    MobclickAgent.onEvent(this, "match_schedule_only_filter_disclose");
                }
                typeItemLists = filterByBetDisclose(betOnly , discloseOnly);
                refreshGroups(groups , typeItemLists , AppSettings.getFollowHistoryShowType());
                AppSettings.setFollowHistoryFilterByDisclose(discloseOnly);
                if(selectedNames != null) {
                    selectedNames.clear();
                }
                this.matchType = 13;
                break;
        }
    }

    /**
     * Sends an unfollow request for the match, passing "2" as the second argument of getParamMap.
     * The click handler has already set isFollow to false before this call. On success the row is
     * removed from the adapter, the group title is recomputed from the remaining child count, and
     * a follow broadcast with 0 is sent for the match id.
     */
    protected void cancelFollow(final FootballEntity matchEntity, final int groupPosition, final int childPosition) {
        if(matchEntity != null) {
            FootballFollowEntity followEntity = new FootballFollowEntity();
            String url = ApiUrls.join(ApiUrls.oddsHost, "/live/userFollowMatch");
            final String matchId = matchEntity.getMatchId();
            new HttpRequest(url, tag, FootballFollowEntity.getParamMap(matchEntity.getMatchId(), "2"), followEntity, 0)
                    .build().enqueue(new ResponseCallback2() {
                @Override
                public void onStart(Request request, int from) {
                    showLoading();
                }

                // A failed request restores the follow flag and shows a message.
                @Override
                public void onError(Call call, Exception exception, int from) {
                    matchEntity.isFollow = true;
                    adapter.notifyDataSetChanged();
                    CommonUtils.showToast("取消关注失败");
                }

                @Override
                public void onSuccess(IEntity entity, int from) {
                    FootballFollowEntity followRsult = (FootballFollowEntity) entity;
                    if (followRsult != null) {
                        //取消关注
                        CommonUtils.showToast("取消关注成功");
                        matchEntity.isFollow = false;
                        // groupPosition and childPosition come from the click, so they refer to
                        // the adapter's layout at that moment. Example: a group showing 3 matches
                        // gets a title with count 2 after the removal.
                        adapter.removeChild(groupPosition , childPosition);
                        BaseExpandGroup group = adapter.getGroup(groupPosition);
                        if(group != null && group instanceof MatchFollowExpandGroup) {
                            MatchFollowExpandGroup expandGroup = (MatchFollowExpandGroup)group;
                            expandGroup.title = MatchUtils.formatTitleWithCount(expandGroup.dayAndWeek , adapter.getChildrenCount(groupPosition));
                        }
                        adapter.notifyDataSetChanged();
                        MatchUtils.sendFollowBroadcast(FootballFollowHistoryActivity.this,matchId, 0);
                    } else {
                        matchEntity.isFollow = true;
                        adapter.notifyDataSetChanged();
                        CommonUtils.showToast("取消关注失败");
                    }
                }

                @Override
                public void onFinish(int from) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    protected void initAdapter() {
        // Registers the live match receiver for the live match action. cancelRequests unregisters
        // it, and the two calls must stay paired because Android rejects unregistering a receiver
        // that is not registered.
        liveReceiver = new LiveMatchReceiver();
        IntentFilter filter = new IntentFilter("com.pelnetro.jihai.live.match");
        registerReceiver(liveReceiver , filter);
    }

    @Override
    protected void cancelRequests() {
        if(liveReceiver != null) {
            unregisterReceiver(liveReceiver);
        }
    }

    @Override
    protected String getFilterKey() {
        // Returns the saved joined filter names written in onActivityResult, or the empty string
        // saved for select-all.
        return AppSettings.getFollowHistoryFilterList();
    }

    @Override
    protected void bindFilterButton(View filterButton) {
        // 5 matches the last argument used when launching the filter screens in onMenuItemClick.
        new FootballSettingPopup(this , 5).toggle(filterButton);
    }

    @Override
    protected int getMatchType() {
        // Reports the saved filter mode, which this class sets to 10, 11, 12 or 13, rather than
        // the matchType field.
        return AppSettings.getFollowHistoryFilterMode();
    }

    @Override
    protected void refreshData() {
        //有当天的分组时开始实时刷新
        if(todayGroupIndex >= 0) {
            // Without a group for today, releaseResources stops any live refresh left running from
            // an earlier date.
            if(adapter != null) {
                ((FootballMatchAdapter)adapter).startLiveRefresh();
            }
        } else {
            releaseResources();
        }
    }

    @Override
    protected void releaseResources() {
        if(adapter != null) {
            ((FootballMatchAdapter)adapter).stopLiveRefresh();
        }
    }

    @Override
    protected void onTypeSelected(int type) {
        // type is used directly as the index of the group to expand.
        if(adapter != null) {
            ((FootballMatchAdapter)adapter).setExpandedGroup(type);
        }
    }

    /**
     * Forwards live match lists to the adapter only while resumed2 is true; broadcasts that arrive
     * at other times are dropped, not queued.
     */
    class LiveMatchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(resumed2) {
                // The list is read untyped from the "match_live_list" extra and passed to the
                // adapter unchanged.
                ArrayList entities = intent.getParcelableArrayListExtra("match_live_list");
                if(adapter != null) {
                    ((FootballMatchAdapter)adapter).updateLiveData(entities);
                }
            }
        }
    }
}
