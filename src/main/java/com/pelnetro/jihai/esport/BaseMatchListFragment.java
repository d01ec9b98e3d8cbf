/*
 * Lists football matches for one chosen day and lets the user switch days and narrow the list by
 * tab, league name, handicap, over/under, and bet and disclose flags. loadData leads to loadDates,
 * which fetches the day list when no day is chosen yet, marks the first day and then calls
 * loadMatches. The match request wraps each match as a FootballItem in matchItems, narrows it by
 * sort type into typeFilteredItems, rebuilds every filter option list, applies the active filter
 * into displayItems and hands the result through insertDateHeaders to the adapter. Results from
 * the filter screens and the popup menu refilter typeFilteredItems without a new request, while
 * picking another day in the date menu loads that day again. Subclasses supply the URL, tab and
 * filter state, flags, adapter and click action through the abstract methods.
 */
package com.pelnetro.jihai.esport;

import okhttp3.Call;
import okhttp3.Request;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BaseFilterActivity;
import com.pelnetro.jihai.activity.match.FootballFilterActivity;
import com.pelnetro.jihai.activity.match.FootballSetActivity;
import com.pelnetro.jihai.activity.match.MatchDateMenuActivity;
import com.pelnetro.jihai.adapter.TypedListAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.NormalFilterItem;
import com.pelnetro.jihai.entity.json.MatchDateEntity;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.entity.match.FootballListEntity;
import com.pelnetro.jihai.fragment.BaseListFragment;
import com.pelnetro.jihai.fragment.MatchMainFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.ArrowPopup;
import com.pelnetro.jihai.popu.FootballSettingPopup;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @category 赛事的fragment
 */
public abstract class BaseMatchListFragment extends BaseListFragment<TypedListAdapter, BaseTypeItem>
        implements MatchMainFragment.OnMatchStateListener, ArrowPopup.OnMenuItemClickListener {

    /**
     * Day list from the last day request; updateDateStates and checkDate set isChecked to 1 on the
     * entry equal to selectedDate and 0 on the rest, and the list is handed to the date menu
     * screen.
     */
    private ArrayList<MatchDateEntity.MatchDate> dates;
    protected FootballEntity filterEntity;

    protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueFilters;//联赛列表
    protected ArrayList<BaseFilterActivity.MatchFilterItem> matchLotteryFilters;//胜负彩列表
    protected ArrayList<BaseFilterActivity.MatchFilterItem> footballLotteryFilters;//足球彩列表
    protected ArrayList<BaseFilterActivity.MatchFilterItem> danChangFilters;//单场列表

    /**
     * Filled by buildLotteryFilters from every match, one entry per league name, with option type
     * 1.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> mainLeagueFilters;//全部联赛列表
    /**
     * Filled by buildLotteryFilters only from matches whose league id MatchUtils.containsLeagueId
     * accepts, with option type 3 and that league's sort order as value.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueIdFilters;//主力联赛列表

    /**
     * Both lists are rebuilt by buildHandicapFilters for the current sort type and are null when
     * no match qualifies.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> handicapFilters;//亚盘列表
    protected ArrayList<BaseFilterActivity.MatchFilterItem> overUnderFilters;//大小盘列表

    /**
     * Every match of the chosen day, one type 0 FootballItem each; replaced as a whole on each
     * successful match request and the source of every filter option list.
     */
    protected List<BaseTypeItem> matchItems = new ArrayList<>();//所有的赛事
    /**
     * Result of filterItemsByTab for the current sort type; for sort type 5 it is the same list
     * object as matchItems, not a copy.
     */
    protected List<BaseTypeItem> typeFilteredItems;//类型筛选过的赛事
    /**
     * Rows shown before day headers are added; it may be the same object as typeFilteredItems when
     * no name or flag filter applies.
     */
    protected List<BaseTypeItem> displayItems;//展示的赛事
    /**
     * Names picked on the filter screens; cleared whenever the bet and disclose filter (code 13)
     * takes over, so name filters and flag filters do not stack.
     */
    protected ArrayList<String> selectedFilterNames;//选中的筛选项
    /**
     * Number of matches, without day headers, last passed to insertDateHeaders; shown in the
     * title.
     */
    private int matchCount;//赛事个数
    /**
     * Set from outside through setParentListener, or adopted from the parent fragment in
     * getParentListener.
     */
    protected FilterHost parentListener;//父容器的监听器
    /**
     * Which filter drives displayItems: 10 by league name, 11 by handicap, 12 by over/under, 13 by
     * bet and disclose flags, as set in onActivityResult and onMenuItemClick.
     */
    protected int filterType;//筛选类型

    private TextView titleView;//标题
    private View dateLineView;//日期分割线
    private View expandButton;//展开按钮

    /**
     * Empty means no day chosen; loadDates then requests the day list and updateDateStates picks
     * its first entry. Once set, later loads skip the day request.
     */
    private String selectedDate = "";//选中的日期

    /**
     * Mirrors the loading state passed to onLoadingChanged; insertDateHeaders shows its no-result
     * toast only while this is true.
     */
    protected boolean showEmptyHint;//是否显示空提示
    /**
     * Shared by every insertDateHeaders call, which sets its sortType from getSortType() right
     * before sorting.
     */
    protected final SortComparator sortComparator = new SortComparator();//排序比较器

    /**
     * getParentListener only falls back to the parent fragment while this is still null.
     */
    public void setParentListener(FilterHost parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    protected void initView() {
        // Caches the subclass's filter code; later filter actions overwrite it with 10 to 13,
        // while loadMatches asks getFilterCode() again instead of reading this field.
        filterType = getFilterCode();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflateView(R.layout.match_list_date, inflater, container, null, null, null);
        // The refresh view is cast to MySwipeRefreshLayout so the pull gesture can be tied to the
        // list position.
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);
        ((MySwipeRefreshLayout) refreshLayout)
                .setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
                    @Override
                    public boolean canChildScrollUp() {
                        // Reporting that the child can scroll up while the list is not at its top
                        // keeps the pull-to-refresh gesture from starting mid-list.
                        return !isListAtTop();
                    }
                });

        final View dateBodyLayout = contentView.findViewById(R.id.date_layout);
        titleView = (TextView) contentView.findViewById(R.id.title);
        // A tap on the date bar reaches the date_layout case of onClick, which opens the day menu.
        dateBodyLayout.setOnClickListener(this);

        dateLineView = contentView.findViewById(R.id.date_line);
        expandButton = contentView.findViewById(R.id.expand);

        listView = (ListView) contentView.findViewById(R.id.listview);
        initEmptyView(contentView);
        listView.setFocusable(false);

        // Created by the subclass; onDestroy clears and nulls it, which is why later methods check
        // the adapter for null.
        adapter = createAdapter();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes header rows from the list position so adapter.getItem sees the right
                // entry.
                position -= listView.getHeaderViewsCount();
                BaseTypeItem baseItem = adapter.getItem(position);
                // Only type 0 rows are matches (wrapMatches creates them with type 0); day header
                // rows, made as type 1 in insertDateHeaders, ignore taps. The index passed on
                // still counts those header rows.
                if (baseItem != null && baseItem.type == 0) {
                    FootballEntity footballEntity = ((TypedListAdapter.FootballItem) baseItem).entity;
                    onMatchClicked(footballEntity, position);
                }
            }
        });

        return contentView;
    }

    protected abstract void onMatchClicked(FootballEntity footballEntity, int position);

    protected abstract String getDateRequestUrl();

    @Override
    public void onResume() {
        // Redraws the current rows on every return to the screen without reloading data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Empties every list the fragment holds and drops the listener and adapter; afterwards the
        // adapter field is null, which the null checks in the display methods account for.
        CommonUtils.clearList(matchItems);
        CommonUtils.clearList(typeFilteredItems);
        CommonUtils.clearList(displayItems);

        CommonUtils.clearList(leagueFilters);
        CommonUtils.clearList(leagueFilters);

        CommonUtils.clearList(mainLeagueFilters);
        CommonUtils.clearList(leagueIdFilters);

        CommonUtils.clearList(matchLotteryFilters);
        CommonUtils.clearList(footballLotteryFilters);

        CommonUtils.clearList(danChangFilters);
        CommonUtils.clearList(handicapFilters);
        CommonUtils.clearList(overUnderFilters);

        CommonUtils.clearList(selectedFilterNames);
        CommonUtils.clearList(dates);

        parentListener = null;

        adapter.clear();
        adapter = null;

        super.onDestroy();
    }

    /**
     * Orders match rows for sort types 6 and 7 only; every other type, and any pair that is not
     * two FootballItems, compares as 0, and since Collections.sort is stable those rows keep their
     * input order.
     */
    public static class SortComparator implements Comparator {

        /**
         * Starts at 5, the value for which filterItemsByTab keeps all matches; insertDateHeaders
         * overwrites it before each sort.
         */
        public int sortType = 5;

        @Override
        public int compare(Object lhs, Object rhs) {
            // The raw Comparator casts both arguments, so it may only sort lists of BaseTypeItem.
            return compareItems((BaseTypeItem) lhs, (BaseTypeItem) rhs);
        }

        public int compareItems(BaseTypeItem lhs, BaseTypeItem rhs) {
            int result = 0;
            if (lhs instanceof TypedListAdapter.FootballItem && rhs instanceof TypedListAdapter.FootballItem) {          //确保两项都是赛事项
                TypedListAdapter.FootballItem lhsItem = ((TypedListAdapter.FootballItem) lhs);
                TypedListAdapter.FootballItem rhsItem = ((TypedListAdapter.FootballItem) rhs);
                FootballEntity lhsEntity = lhsItem.entity;
                FootballEntity rhsEntity = rhsItem.entity;
                switch (sortType) {
                    // Sort type 6: by lottery week rank through compareWeeks, then by lottery
                    // number within the same week; e.g. same week with numbers 3 and 5 gives -2,
                    // so 3 comes first.
                    case 6:
                        if (lhsEntity.getSortByMatchLotteryWeek() == rhsEntity.getSortByMatchLotteryWeek()) {
                            result = lhsEntity.getSortByMatchLotteryNumber() - rhsEntity.getSortByMatchLotteryNumber();
                        } else {
                            result = compareWeeks(lhsEntity.getSortByMatchLotteryWeek(), rhsEntity.getSortByMatchLotteryWeek());
                        }
                        break;
                    // Sort type 7: by single-match session number, ascending.
                    case 7:
                        result = lhsEntity.getSortByDanChangSession() - rhsEntity.getSortByDanChangSession();
                        break;
                }
            }
            return result;
        }

        /**
         * Maps a week rank of 1 or 2 to 8 or 9 when the other rank is 6 or more. For example,
         * lhs 7 and rhs 1 gives 7 - 8 = -1, so 7 sorts before 1; unmapped it
         * would give 6.
         */
        public int compareWeeks(int lhsSort, int rhsSort) {
            // Ranks 3 to 5, and pairs on the same side of the gap, are compared as they are; e.g.
            // lhs 4 and rhs 1 gives 3, so 1 sorts first.
            if (lhsSort >= 6) {
                if (rhsSort <= 2) {
                    if (rhsSort == 1) {
                        rhsSort = 8;
                    } else if (rhsSort == 2) {
                        rhsSort = 9;
                    }
                }
            } else if (lhsSort <= 2) {
                // Mirror case: lhs 2 against rhs 6 becomes 9 - 6 = 3, so 6 sorts before 2.
                if (rhsSort >= 6) {
                    if (lhsSort == 1) {
                        lhsSort = 8;
                    } else if (lhsSort == 2) {
                        lhsSort = 9;
                    }
                }
            }
            return lhsSort - rhsSort;
        }
    }

    @Override
    public void onClick(View v) {
        // The popup receives this fragment, which implements ArrowPopup.OnMenuItemClickListener
        // and handles menu items in onMenuItemClick.
        switch (v.getId()) {
            case R.id.match_filter:
                new FootballSettingPopup(this, getFilterType()).toggle(v);
                break;
            case R.id.match_setting:
                FootballSetActivity.launchFromFragment(this);
                break;
            case R.id.date_layout:
                // Shows the title without the match count while the day menu is open; case 511 of
                // onActivityResult puts the count back.
                updateTitle(matchCount, false);
                int top = 0;
                int height = 0;
                int[] location = new int[2];
                dateLineView.getLocationInWindow(location);
                height = dateLineView.getHeight();
                // Bottom edge of the date divider measured from below the status bar, so the menu
                // can be placed under it; e.g. a window y of 300, height 2 and a status bar of 60
                // give 242.
                top = location[1] + height - ScreenUtils.getStatusBarHeight();
                MatchDateMenuActivity.startForFragment(this, dates, selectedDate, top);

                break;
        }
    }

    @Override
    protected void loadData() {
        loadItems();
        // Restores the filter names saved under the subclass's key; the match response handler in
        // loadMatches reads them.
        selectedFilterNames = FootballFilterActivity.split(getFilterKey());
    }

    @Override
    protected void loadItems() {
        // Loading always goes through the day list first; loadDates calls loadMatches once a day
        // is known.
        loadDates();
    }

    @Override
    public void onRefreshChanged(final boolean refreshing) {
        if (listView != null) {
            // Scrolls to the top first and starts the refresh only after scrolling finishes, and
            // only when refreshing was switched on.
            CommonUtils.scrollToTop(listView, new CommonUtils.ScrollFinishListener() {
                @Override
                public void onComplete() {
                    if (refreshing) {
                        refresh();
                    }
                }
            });
        }
    }

    public void loadIfEmpty() {
        // Refreshes when nothing is shown yet, including when the adapter is gone.
        if (adapter == null || adapter.isEmpty()) {
            refresh();
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        this.showEmptyHint = loading;
    }

    protected void loadMatches(String currentDate) {
        // Without a day no request is made and the list stays as it is.
        if (!TextUtils.isEmpty(currentDate)) {
            FootballListEntity footballListEntity = new FootballListEntity();
            // Shared request parameters plus the chosen day; the URL comes from the subclass
            // through getDateRequestUrl.
            final HashMap<String, String> params = BaseEntity.createPublicParams();
            params.put("date", currentDate);
            final HttpRequest request = new HttpRequest(getDateRequestUrl(), tag, params, footballListEntity, 0);
            request.build().execute(new ResponseCallback2() {
                @Override
                public void onFailure(Request response, int code) {
                    // A failed request shows the loading view with the load-failure text as empty
                    // hint.
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }

                @Override
                public void onError(Call call, Exception e, int code) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }

                @Override
                public void onSuccess(IEntity data, int code) {
                    // No body, or an empty match list below, clears the rows, sets the title to 0
                    // matches and shows the plain empty text.
                    if (data == null) {
                        setData(null);
                        matchCount = 0;
                        updateTitle(matchCount, true);
                        setEmptyText(R.string.empty);
                    } else {
                        List<FootballEntity> matchList = ((FootballListEntity) data).getMatchList();
                        if (matchList == null || matchList.size() == 0) {
                            setData(null);
                            matchCount = 0;
                            updateTitle(matchCount, true);
                            setEmptyText(R.string.empty);
                        } else {
                            // Hook for subclasses to see the raw list before it is wrapped.
                            onMatchesLoaded(matchList);
                            List<BaseTypeItem> items = wrapMatches(matchList);
                            // Clearing the old list also empties typeFilteredItems or displayItems
                            // when they are that same object (sort type 5, no filter), before all
                            // of them are reassigned below.
                            matchItems.clear();
                            int sortType = getSortType();
                            matchItems = items;
                            // Narrows by tab before the option lists are built; the league and
                            // lottery lists count all of matchItems, the handicap lists only the
                            // sort type's matches.
                            typeFilteredItems = filterItemsByTab(sortType);

                            buildLeagueFilters();
                            buildLotteryFilters();
                            buildHandicapFilters(sortType);

                            // Read afresh from the subclass; this local shadows the field
                            // filterType.
                            int filterType = getFilterCode();
                            if (filterType == 13) {//玩法筛选
                                if (selectedFilterNames != null) {
                                    selectedFilterNames.clear();
                                }

                                // With code 13 the name selections are dropped and only the bet
                                // and disclose flags apply.
                                boolean betFilterOn = isBetFilterOn();
                                boolean discloseFilterOn = isDiscloseFilterOn();
                                displayItems = filterByBetAndDisclose(betFilterOn, discloseFilterOn);
                            } else {//其他筛选
                                // Other codes apply the saved names with the filter matching the
                                // code; without saved names every match of the tab is shown.
                                if (selectedFilterNames != null && selectedFilterNames.size() > 0) {
                                    switch (filterType) {
                                        case 10://按联赛筛选
                                            displayItems = filterByLeagueName(selectedFilterNames);
                                            break;
                                        case 11://按亚盘筛选
                                            displayItems = filterByHandicap(selectedFilterNames);
                                            break;
                                        case 12://按大小球筛选
                                            displayItems = filterByOverUnder(selectedFilterNames);
                                            break;
                                    }
                                } else {
                                    // Same list object, not a copy.
                                    displayItems = typeFilteredItems;
                                }
                            }

                            // Sorts, counts and inserts day headers; also updates the title with
                            // the match count.
                            items = insertDateHeaders(displayItems);

                            // Passes the sort type as the adapter's selected position, then jumps
                            // back to the first row.
                            setItemsAtPosition(items, sortType);
                            if (listView != null) {
                                listView.setSelection(0);
                            }

                            setEmptyText(R.string.empty);
                        }
                    }
                }

                @Override
                public void onFinish(int code) {
                    // Hides the progress on every outcome of the match request.
                    hideProgress();
                }
            });
        }
    }

    protected abstract boolean isResultTab();

    protected abstract boolean isBetFilterOn();

    protected abstract boolean isDiscloseFilterOn();

    protected abstract void setSelectedTab(int matchType);

    protected abstract int getFilterType();

    protected abstract int getFilterCode();

    protected abstract int getSortType();

    protected abstract void setFilterType(int filterType);

    protected abstract TypedListAdapter createAdapter();

    protected abstract String getFilterKey();

    protected abstract void setFilterText(String text);

    protected abstract void setBetFilterOn(boolean betFilterOn);

    protected abstract void setDiscloseFilterOn(boolean discloseFilterOn);

    protected void loadDates() {
        // A known day skips the day-list request.
        if (!TextUtils.isEmpty(selectedDate)) {
            loadMatches(selectedDate);

        } else {
            MatchDateEntity dateEntity = new MatchDateEntity();
            // Result tabs ask for past days, others for coming days; the path is joined onto
            // ApiUrls.oddsHost and the request has no parameters.
            final String subUrl = isResultTab() ? "/match/resultGroupDayNum" : "/match/futureGroupDayNum";
            String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, subUrl});
            final HttpRequest request = new HttpRequest(url, tag, null, dateEntity, 0);
            request.build().execute(new ResponseCallback2() {
                @Override
                public void onFailure(Request response, int code) {
                    // Shows the loading view with the load-failure text; onError instead hides the
                    // progress and shows the network error text.
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }

                @Override
                public void onError(Call call, Exception e, int code) {
                    hideProgress();
                    NetworkUtils.setNetworkErrorText(emptyText);
                }

                @Override
                public void onSuccess(IEntity data, int code) {
                    MatchDateEntity dateEntity = (MatchDateEntity) data;
                    if (dateEntity != null) {
                        dates = dateEntity.getData();
                        // Marks the first day as chosen when none was, which sets selectedDate for
                        // the check below.
                        updateDateStates();

                        // With no usable day (empty list, or a null first entry) nothing is loaded
                        // and the plain empty text is shown.
                        if (!TextUtils.isEmpty(selectedDate)) {
                            loadMatches(selectedDate);
                        } else {
                            setEmptyText(R.string.empty);
                            hideProgress();
                        }
                    } else {
                        setEmptyText(R.string.empty);
                        hideProgress();
                    }
                }

                // Progress is hidden in the branches above or by the onFinish of loadMatches, so
                // nothing is done here.
                @Override
                public void onFinish(int code) {

                }
            });
        }
    }

    /**
     * 更新日期状态
     * 如果用户没有选中日期，默认标记为第一天选中
     * 如果用户选中日期，标记用户选中的日期
     */
    private void updateDateStates() {
        // Also fills each day's weekday label. The branch is chosen once before the loop: with no
        // selection, index 0 is checked and becomes selectedDate, e.g. days A, B, C give A
        // checked; a null entry at index 0 leaves selectedDate empty. With a selection only the
        // equal day is checked, and none if it is missing.
        if (dates != null && dates.size() > 0) {
            int size = dates.size();
            boolean selected = TextUtils.isEmpty(selectedDate);
            for (int i = 0; i < size; i++) {
                MatchDateEntity.MatchDate date = dates.get(i);
                if (date != null) {
                    date.week = DateUtil.getChineseWeekday(date.getDay());
                    if (selected) {
                        if (i == 0) {
                            date.isChecked = 1;
                            selectedDate = date.getDay();
                        } else {
                            date.isChecked = 0;
                        }
                    } else {
                        if (selectedDate.equals(date.getDay())) {
                            date.isChecked = 1;
                        } else {
                            date.isChecked = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新全部日期中的选中情况
     */
    private void checkDate(String currentDate) {
        // Like the selection branch of updateDateStates but leaves the weekday labels alone; an
        // empty day changes nothing.
        if (!TextUtils.isEmpty(currentDate)) {
            if (dates != null && dates.size() > 0) {
                int size = dates.size();
                for (int i = 0; i < size; i++) {
                    MatchDateEntity.MatchDate date = dates.get(i);
                    if (date != null) {
                        if (currentDate.equals(date.getDay())) {
                            date.isChecked = 1;
                        } else {
                            date.isChecked = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty by default.
     */
    protected void onMatchesLoaded(List<FootballEntity> list) {
    }

    public void setItemsAtPosition(List<BaseTypeItem> items, int position) {
        // The selected position is only set for a non-empty list, but the data is always replaced,
        // null included.
        if (items != null && items.size() > 0 && adapter != null) {
            adapter.setSelectedPosition(position);
        }
        setData(items);
    }

    /**
     * 更新标题
     */
    private void updateTitle(int count, boolean updateCount) {
        // Writes "<day> <weekday> (共12场)" with a count, or "<day> <weekday>" without; nothing
        // happens while the title view is missing.
        if (titleView != null) {
            if (updateCount) {
                titleView.setText(selectedDate + " " + formatSelectedDate() + " (共" + count + "场)");
            } else {
                titleView.setText(selectedDate + " " + formatSelectedDate());
            }
        }
    }

    /**
     * 将已选择的日期格式化
     */
    private String formatSelectedDate() {
        // Empty string when no day is chosen; otherwise the weekday of selectedDate from DateUtil.
        String result = "";
        if (!TextUtils.isEmpty(selectedDate)) {
            result = DateUtil.getChineseWeekday(selectedDate);
        }
        return result;
    }

    public void setItemsAndNotify(List<BaseTypeItem> items, int position) {
        // Does nothing before the view is created or after onDestroy.
        if (adapter != null) {
            // A null or empty list, which insertDateHeaders returns when no match passes, resets
            // the count to 0 and clears the adapter instead.
            if (items != null && items.size() > 0) {
                if (adapter instanceof TypedListAdapter) {
                    ((TypedListAdapter) adapter).setSelectedPosition(position);
                }
                setData(items);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            } else {
                matchCount = 0;
                updateTitle(matchCount, true);
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null for a null or empty input; each match becomes a type 0 row, the type the click
     * listener and the FootballItem casts elsewhere rely on.
     */
    public List<BaseTypeItem> wrapMatches(List<FootballEntity> list) {
        List<BaseTypeItem> items = null;
        if (list != null && list.size() != 0) {
            int size = list.size();
            items = new ArrayList<BaseTypeItem>();
            for (int i = 0; i < size; i++) {
                FootballEntity entity = list.get(i);
                items.add(new TypedListAdapter.FootballItem(0, entity));
            }
        }
        return items;
    }

    /**
     * 统计全部赛事的联赛筛选项
     */
    final protected void buildLeagueFilters() {
        // The size check always holds, so this runs whenever matchItems is not null; each entry is
        // cast to FootballItem, and in this class matchItems is only assigned from wrapMatches.
        if (matchItems != null && matchItems.size() >= 0) {
            HashMap<String, NormalFilterItem> allCountMap = new HashMap<String, NormalFilterItem>();

            int size = matchItems.size();
            for (int i = 0; i < size; i++) {
                TypedListAdapter.FootballItem footballItem = (TypedListAdapter.FootballItem) matchItems.get(i);
                if (footballItem != null && footballItem.entity != null) {
                    FootballEntity footballEntity = footballItem.entity;
                    // Groups by league name with order 0; a nameless league is grouped as "无赛事名",
                    // the same key filterByLeagueName uses.
                    countFilterEntry(allCountMap, footballEntity.getLeagueMatchId(), footballEntity.getLeagueMatchName(),
                            0, "无赛事名");
                }
            }

            // Option type 1; null when there are no matches.
            leagueFilters = toFilterItems(allCountMap, 1);
        }
    }

    final protected void buildLotteryFilters() {
        if (matchItems != null && matchItems.size() >= 0) {
            // One pass fills five counts: all leagues, major leagues accepted by
            // MatchUtils.containsLeagueId, and leagues with the football-lottery, match-lottery or
            // single-match flag equal to 1. A match can count in several maps.
            HashMap<String, NormalFilterItem> allCountMap = new HashMap<String, NormalFilterItem>();//全部联赛
            HashMap<String, NormalFilterItem> majorCountMap = new HashMap<String, NormalFilterItem>();
            HashMap<String, NormalFilterItem> footballLotteryCountMap = new HashMap<String, NormalFilterItem>();
            HashMap<String, NormalFilterItem> matchLotteryCountMap = new HashMap<String, NormalFilterItem>();
            HashMap<String, NormalFilterItem> danChangCountMap = new HashMap<String, NormalFilterItem>();

            int size = matchItems.size();
            for (int i = 0; i < size; i++) {
                TypedListAdapter.FootballItem footballItem = (TypedListAdapter.FootballItem) matchItems.get(i);
                if (footballItem != null && footballItem.entity != null) {
                    FootballEntity footballEntity = footballItem.entity;
                    countFilterEntry(allCountMap, footballEntity.getLeagueMatchId(), footballEntity.getLeagueMatchName(),
                            0, "无赛事名");

                    String leagueMatchId = footballEntity.getLeagueMatchId();//主力联赛
                    if (MatchUtils.containsLeagueId(leagueMatchId)) {
                        countFilterEntry(majorCountMap, footballEntity.getLeagueMatchId(),
                                footballEntity.getLeagueMatchName(), MatchUtils.getLeagueSortOrder(leagueMatchId), "无赛事名");
                    }

                    if (footballEntity.getFootBallLottery() == 1) {
                        countFilterEntry(footballLotteryCountMap, footballEntity.getLeagueMatchId(),
                                footballEntity.getLeagueMatchName(), 0, "无赛事名");
                    }
                    if (footballEntity.getMatchLottery() == 1) {
                        countFilterEntry(matchLotteryCountMap, footballEntity.getLeagueMatchId(),
                                footballEntity.getLeagueMatchName(), 0, "无赛事名");
                    }
                    if (footballEntity.getDanChang() == 1) {
                        countFilterEntry(danChangCountMap, footballEntity.getLeagueMatchId(),
                                footballEntity.getLeagueMatchName(), 0, "无赛事名");
                    }
                }
            }

            mainLeagueFilters = toFilterItems(allCountMap, 1);
            // Major leagues get option type 3, the others type 1.
            leagueIdFilters = toFilterItems(majorCountMap, 3);
            footballLotteryFilters = toFilterItems(footballLotteryCountMap,
                    1);
            matchLotteryFilters = toFilterItems(matchLotteryCountMap, 1);
            danChangFilters = toFilterItems(danChangCountMap, 1);
        }
    }

    /**
     * 创建亚盘和大小盘
     */
    final protected void buildHandicapFilters(int type) {
        // The sort type picks which matches count, as in filterItemsByTab: 4 major leagues, 5 all,
        // 6 match lottery, 7 single match, 8 football lottery; any other value leaves both lists
        // null.
        if (matchItems != null && matchItems.size() >= 0) {
            HashMap<String, NormalFilterItem> handicapCountMap = new HashMap<String, NormalFilterItem>();
            HashMap<String, NormalFilterItem> overUnderCountMap = new HashMap<String, NormalFilterItem>();

            int size = matchItems.size();
            for (int i = 0; i < size; i++) {
                TypedListAdapter.FootballItem footballItem = (TypedListAdapter.FootballItem) matchItems.get(i);
                if (footballItem != null && footballItem.entity != null) {
                    FootballEntity footballEntity = footballItem.entity;
                    if (type == 4) {
                        //只取主力联赛的盘口
                        if (MatchUtils.containsLeagueId(footballEntity.getLeagueMatchId())) {
                            // Handicap options are keyed by the display string with its numeric
                            // value as order, over/under options likewise; both use "无盘口" for an
                            // empty string, the key filterByHandicap and filterByOverUnder also
                            // use.
                            countFilterEntry(handicapCountMap, footballEntity.getLeagueMatchId(),
                                    footballEntity.getYaPanStr(), footballEntity.getYaPan(), "无盘口");
                            countFilterEntry(overUnderCountMap, footballEntity.getLeagueMatchId(),
                                    footballEntity.getDaXiaoBallStr(), footballEntity.getDaXiaoBall(), "无盘口");
                        }
                    } else if (type == 5) {
                        //所有联赛的盘口
                        countFilterEntry(handicapCountMap, footballEntity.getLeagueMatchId(),
                                footballEntity.getYaPanStr(), footballEntity.getYaPan(), "无盘口");
                        countFilterEntry(overUnderCountMap, footballEntity.getLeagueMatchId(),
                                footballEntity.getDaXiaoBallStr(), footballEntity.getDaXiaoBall(), "无盘口");

                    } else {
                        if (type == 6) {//胜负彩
                            if (footballEntity.getMatchLottery() == 1) {
                                countFilterEntry(handicapCountMap, footballEntity.getLeagueMatchId(),
                                        footballEntity.getYaPanStr(), footballEntity.getYaPan(), "无盘口");
                                countFilterEntry(overUnderCountMap, footballEntity.getLeagueMatchId(),
                                        footballEntity.getDaXiaoBallStr(), footballEntity.getDaXiaoBall(), "无盘口");
                            }
                        } else if (type == 7) {//单场
                            if (footballEntity.getDanChang() == 1) {
                                countFilterEntry(handicapCountMap, footballEntity.getLeagueMatchId(),
                                        footballEntity.getYaPanStr(), footballEntity.getYaPan(), "无盘口");
                                countFilterEntry(overUnderCountMap, footballEntity.getLeagueMatchId(),
                                        footballEntity.getDaXiaoBallStr(), footballEntity.getDaXiaoBall(), "无盘口");
                            }
                        } else if (type == 8) {//足球彩
                            if (footballEntity.getFootBallLottery() == 1) {
                                countFilterEntry(handicapCountMap, footballEntity.getLeagueMatchId(),
                                        footballEntity.getYaPanStr(), footballEntity.getYaPan(), "无盘口");
                                countFilterEntry(overUnderCountMap, footballEntity.getLeagueMatchId(),
                                        footballEntity.getDaXiaoBallStr(), footballEntity.getDaXiaoBall(), "无盘口");
                            }
                        }
                    }
                }
            }
            // Option type 2 for both lists.
            handicapFilters = toFilterItems(handicapCountMap, 2);
            overUnderFilters = toFilterItems(overUnderCountMap, 2);
        }
    }

    /**
     * 统计筛选信息
     */
    private final void countFilterEntry(HashMap<String, NormalFilterItem> countMap,
                                        String id, String key, float order, String defaultKey) {
        // Looks up by the given key first; an empty key is replaced by defaultKey and looked up
        // again, so empty and missing names merge into one entry.
        NormalFilterItem normalFilterItem = countMap.get(key);
        if (TextUtils.isEmpty(key)) {   //若原key无效
            key = defaultKey;           //则尝试将删选键更换为默认键
            normalFilterItem = countMap.get(key);
        }
        // The first match for a key fixes its id and order value; later ones only raise the count.
        // E.g. three matches with the same league name give one entry with count 3 and the first
        // match's league id.
        if (normalFilterItem == null) {
            normalFilterItem = new NormalFilterItem();
            normalFilterItem.count = 1;
            normalFilterItem.value = order;
            normalFilterItem.leagueMatchId = id;
            countMap.put(key, normalFilterItem);
        } else {
            normalFilterItem.count++;
            countMap.put(key, normalFilterItem);
        }
    }

    /**
     * Returns null for a null or empty map. HashMap iteration order is unspecified, so the list
     * order is not fixed; each item carries id, key, count, order value, option type and the
     * league's sort order.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> toFilterItems(HashMap<String, NormalFilterItem> map, int type) {
        ArrayList<BaseFilterActivity.MatchFilterItem> items = null;
        if (map != null && map.size() > 0) {
            items = new ArrayList<BaseFilterActivity.MatchFilterItem>();
            String key;
            NormalFilterItem value;
            for (Map.Entry<String, NormalFilterItem> entry : map.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
                items.add(new BaseFilterActivity.MatchFilterItem(value.leagueMatchId, key, value.count, value.value, type,
                        MatchUtils.getLeagueSortOrder(value.leagueMatchId)));
            }
        }
        return items;
    }

    /**
     * Returns null when nothing is selected or typeFilteredItems is null; otherwise a new,
     * possibly empty list of fresh FootballItem wrappers around the same entities.
     */
    protected List<BaseTypeItem> filterByLeagueName(List<String> selected) {
        List<BaseTypeItem> result = null;
        if (selected != null && selected.size() > 0) {
            if (typeFilteredItems != null && typeFilteredItems.size() >= 0) {
                String key;
                int size = typeFilteredItems.size();
                result = new ArrayList<BaseTypeItem>();
                for (int i = 0; i < size; i++) {
                    TypedListAdapter.FootballItem footballItem = (TypedListAdapter.FootballItem) typeFilteredItems.get(i);
                    if (footballItem != null && footballItem.entity != null) {
                        FootballEntity league = footballItem.entity;
                        key = league.getLeagueMatchName();
                        // Matches by league name, the same key the league filter items are built
                        // with; an empty name is counted there as "无赛事名".
                        if (TextUtils.isEmpty(key)) {
                            key = "无赛事名";
                        }
                        if (selected.contains(key)) {
                            result.add(new TypedListAdapter.FootballItem(footballItem.type, league));
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same contract as filterByLeagueName, matching on the handicap display string.
     */
    protected List<BaseTypeItem> filterByHandicap(List<String> selected) {
        List<BaseTypeItem> result = null;
        if (selected != null && selected.size() > 0) {
            if (typeFilteredItems != null && typeFilteredItems.size() >= 0) {
                result = new ArrayList<BaseTypeItem>();
                String key;
                FootballEntity footballEntity;
                int size = typeFilteredItems.size();
                for (int i = 0; i < size; i++) {
                    TypedListAdapter.FootballItem footballItem = (TypedListAdapter.FootballItem) typeFilteredItems.get(i);
                    if (footballItem != null && footballItem.entity != null) {
                        footballEntity = footballItem.entity;
                        key = footballEntity.getYaPanStr();
                        if (TextUtils.isEmpty(key)) {
                            key = "无盘口";
                        }
                        if (selected.contains(key)) {
                            result.add(new TypedListAdapter.FootballItem(
                                    footballItem.type, footballEntity));
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same contract as filterByLeagueName, matching on the over/under display string.
     */
    protected List<BaseTypeItem> filterByOverUnder(List<String> selected) {
        List<BaseTypeItem> result = null;
        if (selected != null && selected.size() > 0) {
            if (typeFilteredItems != null && typeFilteredItems.size() >= 0) {
                result = new ArrayList<BaseTypeItem>();
                String key;
                FootballEntity footballEntity;
                int size = typeFilteredItems.size();
                for (int i = 0; i < size; i++) {
                    TypedListAdapter.FootballItem footballItem = (TypedListAdapter.FootballItem) typeFilteredItems.get(i);
                    if (footballItem != null && footballItem.entity != null) {
                        footballEntity = footballItem.entity;
                        key = footballEntity.getDaXiaoBallStr();
                        if (TextUtils.isEmpty(key)) {
                            key = "无盘口";
                        }
                        if (selected.contains(key)) {
                            result.add(new TypedListAdapter.FootballItem(
                                    footballItem.type, footballEntity));
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Null only when typeFilteredItems is null. With both flags off the tab list itself is
     * returned, not a copy. Both on requires isBet equal to 1 and disclose above 0; one flag on
     * requires only its own condition.
     */
    protected List<BaseTypeItem> filterByBetAndDisclose(boolean betFilterOn, boolean discloseFilterOn) {
        List<BaseTypeItem> result = null;
        if (typeFilteredItems != null && typeFilteredItems.size() >= 0) {
            result = new ArrayList<BaseTypeItem>();
            if (!betFilterOn && !discloseFilterOn) {
                result = typeFilteredItems;
            } else {
                int size = typeFilteredItems.size();
                for (int i = 0; i < size; i++) {
                    TypedListAdapter.FootballItem footballItem = (TypedListAdapter.FootballItem) typeFilteredItems.get(i);
                    if (footballItem != null && footballItem.entity != null) {
                        FootballEntity footballEntity = footballItem.entity;
                        if (betFilterOn && discloseFilterOn) {
                            if (footballEntity.getIsBet() == 1 && footballEntity.getDisclose() > 0) {
                                result.add(new TypedListAdapter.FootballItem(footballItem.type, footballEntity));
                            }
                        } else if (betFilterOn) {
                            if (footballEntity.getIsBet() == 1) {
                                result.add(new TypedListAdapter.FootballItem(footballItem.type, footballEntity));
                            }
                        } else {
                            if (footballEntity.getDisclose() > 0) {
                                result.add(new TypedListAdapter.FootballItem(footballItem.type, footballEntity));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 所有赛事，联赛，足球彩，单场筛选判断
     */
    protected List<BaseTypeItem> filterItemsByTab(int type) {
        // Sort type 5 returns matchItems itself; other types build a new list, and a type other
        // than 4, 6, 7 or 8 yields an empty one. A null or empty matchItems is returned unchanged.
        List<BaseTypeItem> items = matchItems;
        if (type != 5) {
            if (matchItems != null && matchItems.size() > 0) {
                items = new ArrayList<BaseTypeItem>();
                int size = matchItems.size();
                for (int i = 0; i < size; i++) {
                    TypedListAdapter.FootballItem footballItem = (TypedListAdapter.FootballItem) matchItems.get(i);
                    if (footballItem != null) {
                        FootballEntity entity = footballItem.entity;
                        if (entity != null) {
                            switch (type) {
                                case 4:
                                    //主力联赛
                                    if (MatchUtils.containsLeagueId(entity.getLeagueMatchId())) {
                                        items.add(new TypedListAdapter.FootballItem(footballItem.type, entity));
                                    }
                                    break;
                                case 8:
                                    //足球彩
                                    if (entity.getFootBallLottery() == 1) {
                                        items.add(new TypedListAdapter.FootballItem(footballItem.type, entity));
                                    }

                                    break;
                                case 6:
                                    //胜负彩
                                    if (entity.getMatchLottery() == 1) {
                                        items.add(new TypedListAdapter.FootballItem(footballItem.type, entity));
                                    }

                                    break;
                                case 7:
                                    //单场
                                    if (entity.getDanChang() == 1) {
                                        items.add(new TypedListAdapter.FootballItem(footballItem.type, entity));
                                    }

                                    break;
                            }
                        }
                    }
                }
            }
        }
        return items;
    }

    protected FilterHost getParentListener() {
        Fragment fragment = getParentFragment();
        // Adopts the parent fragment only when no listener is set yet and the parent implements
        // FilterHost; otherwise returns the current value, possibly null.
        if ((parentListener == null) && (fragment != null) && (fragment instanceof FilterHost)) {
            parentListener = (FilterHost) fragment;
        }
        return parentListener;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code; the request code only matters for result 506.
        switch (resultCode) {
            // 508 redraws the current rows.
            case 508:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                break;
            case 509:
                if (adapter != null) {
                    // 509 clears the adapter's selected position half a second later and redraws.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((TypedListAdapter) adapter).setSelectedPosition(-1);
                            ((TypedListAdapter) adapter).notifyDataSetChanged();

                        }
                    }, 500);
                }
                break;
            case 506://筛选页返回
                if (data != null) {
                    selectedFilterNames = data.getStringArrayListExtra(FootballFilterActivity.filterExtra);
                    // 506 brings the names from the filter screen; checkAll counts as true when
                    // the extra is missing.
                    boolean checkAll = data.getBooleanExtra(FootballFilterActivity.isCheckAllExtra, true);
                    int sortType;

                    // Request 118 also returns a tab (default 5): the tab is switched and the tab
                    // list and handicap lists are rebuilt before filtering.
                    if (requestCode == 118) {
                        sortType = data.getIntExtra(FootballFilterActivity.matchTypeKey, 5);

                        setSelectedTab(sortType);

                        typeFilteredItems = filterItemsByTab(sortType);
                        buildHandicapFilters(sortType);

                    } else {
                        sortType = getSortType();
                    }

                    // Shows every match of the tab and clears names and filter text; the return
                    // skips super.onActivityResult at the end.
                    if (checkAll) {
                        displayItems = typeFilteredItems;
                        setItemsAndNotify(insertDateHeaders(displayItems), sortType);

                        selectedFilterNames.clear();
                        setFilterText("");
                        return;

                    } else {
                        setFilterText(FootballFilterActivity.join(selectedFilterNames));
                        // 118 filters by league name, 119 by handicap, 120 by over/under; the code
                        // 10, 11 or 12 is stored both through setFilterType and in filterType.
                        // onMenuItemClick passes 119 with 11 and 120 with 12 to the filter screen.
                        switch (requestCode) {
                            case 118:
                                displayItems = filterByLeagueName(selectedFilterNames);
                                setItemsAndNotify(insertDateHeaders(displayItems), sortType);

                                setFilterType(10);
                                filterType = 10;

                                break;
                            case 119:
                                displayItems = filterByHandicap(selectedFilterNames);
                                setItemsAndNotify(insertDateHeaders(displayItems), sortType);

                                setFilterType(11);
                                filterType = 11;

                                break;
                            case 120:
                                displayItems = filterByOverUnder(selectedFilterNames);
                                setItemsAndNotify(insertDateHeaders(displayItems), sortType);

                                setFilterType(12);
                                filterType = 12;

                                break;
                        }
                    }
                }
                break;
            case 511://日期菜单返回
                // Restores the count the date-bar click removed, whether or not a day was picked.
                updateTitle(matchCount, true);

                if (data != null) {
                    String date = data.getStringExtra("cur_date");
                    // Only a new, non-empty day reloads; picking the same day again changes
                    // nothing.
                    if (!TextUtils.isEmpty(date) && !date.equals(selectedDate)) {
                        selectedDate = date;
                        checkDate(selectedDate);
                        loadMatches(selectedDate);
                    }
                }

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onMenuItemClick(View view) {
        boolean status = true;
        switch (view.getId()) {
            case R.id.item_match:
                // Earlier names go to the match filter only when the active filter is by league
                // name (10), so handicap or over/under names are not offered as league selections.
                if (filterType == 10) {
                    FootballFilterActivity.launchLotteryFromFragment(this, mainLeagueFilters, leagueIdFilters,
                            footballLotteryFilters, matchLotteryFilters, danChangFilters, selectedFilterNames,
                            "赛事筛选", getFilterType());
                } else {
                    FootballFilterActivity.launchLotteryFromFragment(this, mainLeagueFilters, leagueIdFilters,
                            footballLotteryFilters, matchLotteryFilters, danChangFilters, null,
                            "赛事筛选", getFilterType());
                }
                break;
            case R.id.item_plate:
                // The handicap and over/under screens always receive the current names.
                FootballFilterActivity.launchFromFragment(this, handicapFilters, selectedFilterNames,
                        "让球筛选", 119, 11, getFilterType());
                break;
            case R.id.item_size:
                FootballFilterActivity.launchFromFragment(this, overUnderFilters, selectedFilterNames,
                        "大小筛选", 120, 12, getFilterType());
                break;
            case R.id.item_bet_filter:
                setFilterType(13);
                // Filters with the toggled flag first, then stores it through setBetFilterOn; name
                // selections are dropped because code 13 ignores them.
                status = !isBetFilterOn();
                displayItems = filterByBetAndDisclose(status, isDiscloseFilterOn());
                setItemsAndNotify(insertDateHeaders(displayItems), getSortType());

                setBetFilterOn(status);
                if (selectedFilterNames != null) {
                    selectedFilterNames.clear();
                }

                filterType = 13;
                break;
            case R.id.item_disclose_filter:
                setFilterType(13);
                status = !isDiscloseFilterOn();
                // Sends the analytics event only when the disclose filter is switched on.
                if (status) {
                    MobclickAgent.onEvent(getActivity(), "match_result_only_filter_disclose");
                }
                displayItems = filterByBetAndDisclose(isBetFilterOn(), status);
                setItemsAndNotify(insertDateHeaders(displayItems), getSortType());

                setDiscloseFilterOn(status);
                if (selectedFilterNames != null) {
                    selectedFilterNames.clear();
                }

                filterType = 13;
                break;
        }
    }

    public List<BaseTypeItem> insertDateHeaders(List<BaseTypeItem> source) {
        List<BaseTypeItem> result = null;
        // Returns null for a null or empty source, after setting the count to 0.
        if (source != null && source.size() > 0) {
            List<BaseTypeItem> prefetch = new ArrayList<BaseTypeItem>();
            int size = source.size();
            // Taken before headers are added, so it counts match rows only, null entries included.
            matchCount = size;
            updateTitle(matchCount, true);

            // Sorting a copy leaves the caller's list, which may be matchItems or
            // typeFilteredItems, in its order.
            prefetch.addAll(source);
            if (size > 0) {
                sortComparator.sortType = getSortType();
                if (sortComparator != null) {
                    Collections.sort(prefetch, sortComparator);//排序
                }
            }

            result = new ArrayList<BaseTypeItem>();
            TypedListAdapter.FootballItem lastEntity = null, nextEntity;
            String lastMatchDate, matchDate;
            for (int i = 0; i < size; i++) {
                nextEntity = (TypedListAdapter.FootballItem) prefetch.get(i);
                if (nextEntity != null) {
                    // Each non-null row is compared with the previous non-null row's day; the
                    // first row is compared with the chosen day, so no header appears above
                    // matches of that day.
                    matchDate = DateUtil.extractDay(nextEntity.entity.getMatchTime());
                    if (lastEntity == null) {
                        lastMatchDate = DateUtil.extractCompactTime(selectedDate);
                    } else {
                        lastMatchDate = DateUtil.extractDay(lastEntity.entity.getMatchTime());
                    }
                    // Postponed or cancelled matches never get a header, yet they still become the
                    // previous row for the next comparison.
                    if (!MatchUtils.isPostponedOrCancelled(nextEntity.entity.getMatchState())) {
                        boolean isTheSameDate = false;
                        // Two missing days count as the same; a missing previous day against a
                        // known one counts as a change.
                        if (lastMatchDate != null) {
                            isTheSameDate = lastMatchDate.equals(matchDate);
                        } else if (matchDate == null) {
                            isTheSameDate = true;
                        }

                        //日期变化时插入日期标题
                        if (!isTheSameDate) {
                            // E.g. chosen day D with sorted matches on D, D and the next day gives
                            // match, match, header, match.
                            String matchDateShow, month;
                            long matchDateMill = DateUtil.parseCompactDateMillis(nextEntity.entity.getMatchTime());
                            matchDateShow = DateUtil.formatDate(matchDateMill);
                            month = DateUtil.formatWeekday(matchDateMill);
                            result.add(new TypedListAdapter.DateItem(1, matchDateShow + " " + month));
                        }
                    }
                    result.add(nextEntity);
                } else {
                    // A null row is skipped and the previous row kept, so the comparison continues
                    // from the last real match.
                    nextEntity = lastEntity;
                }

                lastEntity = nextEntity;
            }

        } else {
            matchCount = 0;
            updateTitle(matchCount, true);
            // The toast only appears when matches were loaded but the filters left none, and only
            // while loading is flagged.
            if (matchItems != null && matchItems.size() > 0) {
                if (showEmptyHint) {
                    CommonUtils.showToast("暂无符合条件的赛事，请重新筛选。");
                }
            }
        }

        return result;
    }
}
