/*
 * Shows one day of basketball matches, past results or upcoming fixtures depending on the
 * subclass's isHistory answer. Loading runs in two steps: while no day is chosen, loadDateList
 * fetches the list of match days and markDateChecked picks the first one, then loadMatchList
 * fetches that day's matches. Once currentDate is set, only the match list is fetched again.
 * showMatches builds the rows: it sorts a copy of the matches with the shared
 * MatchOrderComparator, inserts date header rows and updates the title count. A day picked in the
 * date menu comes back through onActivityResult, and showFilterState sets both the adapter's
 * display mode and the sort mode from one filter mode.
 */
package com.pelnetro.jihai.esport;

import okhttp3.Call;
import okhttp3.Request;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BasketballDetailActivity;
import com.pelnetro.jihai.activity.match.BasketballFilterActivity;
import com.pelnetro.jihai.activity.match.BasketballSetActivity;
import com.pelnetro.jihai.activity.match.MatchDateMenuActivity;
import com.pelnetro.jihai.adapter.BasketballMatchListAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchDateEntity;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.entity.match.BasketballListEntity;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.fragment.MatchMainFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.ArrowPopup;
import com.pelnetro.jihai.popu.BasketballSettingPopup;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 篮球赛程/赛果列表
 */
public abstract class BasketballListFragment extends BaseBasketballListFragment<BasketballMatchListAdapter, BasketballEntity> implements MatchMainFragment.OnMatchStateListener,
        ArrowPopup.OnMenuItemClickListener {
    /**
     * Orders matches by sortMode. Mode 3 compares the lottery week first and, within the same
     * week, the lottery number. Any other mode compares the match time strings as plain strings.
     */
    public static class MatchOrderComparator implements Comparator {
        /**
         * Starts at 1, which means time order. showFilterState overwrites it with the current
         * filter mode, so sorting follows the same mode value as the adapter's display.
         */
        public int sortMode = 1;

        @Override
        public int compare(Object lhs, Object rhs) {
            // This is a raw Comparator, so both arguments are cast, and an element that is not a
            // BasketballEntity throws ClassCastException.
            return compareEntities((BasketballEntity)lhs, (BasketballEntity)rhs);
        }

        public int compareEntities(BasketballEntity lhs, BasketballEntity rhs) {
            int compareResult;
            switch (sortMode) {
                case 3:
                    if (lhs.getSortByMatchLotteryWeek() == rhs.getSortByMatchLotteryWeek()) {
                        // Within the same week, the difference of the lottery numbers decides the
                        // order; for example, numbers 5 and 12 give -7.
                        compareResult = lhs.getSortByMatchLotteryNumber() - rhs.getSortByMatchLotteryNumber();
                    } else {
                        // Different weeks go through compareWeeks, which lets late-week days sort
                        // before day 1 or 2 of the following week.
                        compareResult = compareWeeks(lhs.getSortByMatchLotteryWeek(), rhs.getSortByMatchLotteryWeek());
                    }
                    break;
                default:
                    compareResult = lhs.getMatchTimeStr().compareTo(rhs.getMatchTimeStr());
                    break;
            }

            return compareResult;
        }

        /**
         * 比较星期的大小：一侧为1、2且另一侧为6、7时视为下一周，换算为8、9再比较
         */
        public int compareWeeks(int lWeek, int rWeek) {
            // A day 1 or 2 is remapped only against a day 6 or later. Example: lWeek 6, rWeek 1 gives 6 - 8 = -2, so
            // day 6 sorts before day 1. With lWeek 3 to 5 nothing is remapped: lWeek 5, rWeek 1
            // gives 4.
            if (lWeek >= 6) {
                if (rWeek <= 2) {
                    if (rWeek == 1) {
                        rWeek = 8;
                    } else if (rWeek == 2) {
                        rWeek = 9;
                    }
                }
            } else if (lWeek <= 2) {
                // This is the mirrored case: lWeek 1 against rWeek 7 becomes 8 - 7 = 1, placing
                // day 1 after day 7.
                if (rWeek >= 6) {
                    if (lWeek == 1) {
                        lWeek = 8;
                    } else if (lWeek == 2) {
                        lWeek = 9;
                    }
                }
            }

            // When neither side is remapped the plain difference applies, for example 3 and 5 give
            // -2.
            return lWeek - rWeek;
        }
    }

    protected TextView dateTitle;
    protected View dateLine;
    protected View expandView;

    /**
     * Stays empty until a date list arrives. While it is empty, loadDateList requests the date
     * list, and markDateChecked fills it with the first day.
     */
    private String currentDate = "";
    /**
     * Holds the days returned by the server. They are handed to MatchDateMenuActivity, and their
     * isChecked flags are rewritten in place by markDateChecked and setCheckedDate.
     */
    private ArrayList<MatchDateEntity.MatchDate> dateList;
    private MatchOrderComparator sorter = new MatchOrderComparator();
    /**
     * Counts the match rows of the shown day, not counting the inserted date headers; updateTitle
     * displays it.
     */
    protected int matchCount;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.match_list_date, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        ((MySwipeRefreshLayout)refreshLayout).setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                return !isListAtTop();
            }
        });

        dateTitle = (TextView) view.findViewById(R.id.title);
        // A click on the date bar reaches onClick, which opens the date menu.
        view.findViewById(R.id.date_layout).setOnClickListener(this);
        dateLine = view.findViewById(R.id.date_line);
        expandView = view.findViewById(R.id.expand);

        listView = (ListView) view.findViewById(R.id.listview);

        initEmptyView(view);
        // The adapter starts with no rows; showMatches fills it through replaceAll.
        adapter = new BasketballMatchListAdapter(null, getMatchType());
        listView.setAdapter(adapter);

        refreshHeader();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headersCount = listView.getHeaderViewsCount();
                // Header views shift ListView positions, so the adapter index is the position
                // minus the header count.
                BasketballEntity entity = adapter.getItem(position - headersCount);
                // Only rows with type 0 open the detail screen; the date header rows built in
                // showMatches have type 1.
                if (entity != null && entity.type == 0) {
                    pendingEntity = entity;

                    BasketballParams basketballParams = new BasketballParams();
                    basketballParams.eventStatus = entity.getMatchState();
                    if (isHistory()) {
                        basketballParams.isForcedShowFollow = false;
                    } else {
                        basketballParams.isForcedShowFollow = false;
                    }
                    BasketballDetailActivity.startFromFragment(BasketballListFragment.this, entity.getMatchId(),
                            basketballParams);

                    // 选中该比赛的ITEM
                    adapter.setSelectedPosition(position - headersCount);
                }

                // The analytics event is sent for every click, header rows included, and match
                // type 2 picks the event name.
                if (getMatchType() == 2) {
                    MobclickAgent.onEvent(getActivity(), "basketball_detail_from_finished");
                } else {
                    MobclickAgent.onEvent(getActivity(), "basketball_detail_from_schedule");
                }
            }
        });
        return view;
    }


    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_basketball;
    }

    @Override
    protected void loadData() {
        // Only in the fixtures list does the parent BasketballMatchFragment receive this adapter,
        // through setFollowAdapter.
        if (!isHistory()) {
            BasketballMatchFragment listener = getListener();
            if (listener != null) {
                listener.setFollowAdapter(adapter);
            }
        }

        // 计算默认选中的联赛
        selectedLeagueNames = BasketballFilterActivity.split(getTitleText());
        loadItems();
    }

    @Override
    protected void loadItems() {
        // Each reload goes through loadDateList, which skips the date request once currentDate is
        // set.
        loadDateList();
    }

    @Override
    public void onRefreshChanged(final boolean reload) {
        // 在列表滚动结束后刷新
        if (listView != null) {
            // If listView is null nothing happens. When reload is false the list only scrolls up
            // and no data is requested.
            CommonUtils.scrollToTop(listView, new CommonUtils.ScrollFinishListener() {
                @Override
                public void onComplete() {
                    if (reload) {
                        refresh();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_filter:
                // A new popup is built on each click, with the current bet and disclose filter
                // states.
                BasketballSettingPopup popup = new BasketballSettingPopup(this, isBetFilterOn(), isDiscloseFilterOn());
                popup.toggle(v);
                break;
            case R.id.match_setting:
                BasketballSetActivity.start(this);
                break;
            case R.id.date_layout:
                // The title leaves out the count while the date menu is open; result 511 in
                // onActivityResult puts it back.
                updateTitle(matchCount, false);
                int[] local = new int[2];
                dateLine.getLocationInWindow(local);
                int offset = dateLine.getHeight();
                // The offset is the bottom edge of the date line in window coordinates minus the
                // status bar. For example, top 300 plus height 2 minus a status bar of 50 gives
                // 252, which is passed to the menu as its vertical position.
                offset = local[1] + offset - ScreenUtils.getStatusBarHeight();

                MatchDateMenuActivity.startForFragment(this, dateList, currentDate, offset);
                break;
        }

        // super.onClick runs after the switch for every view id, including ids that none of the
        // cases handle.
        super.onClick(v);
    }

    protected void updateTitle(int count, boolean showCount) {
        if (dateTitle != null) {
            if (showCount) {
                // With the count shown, the title is the day, the weekday text and the total in
                // brackets, for example "(共12场)" for 12 matches.
                dateTitle.setText( currentDate + " " + getDateTitleText() + " (共" + count + "场)");
            } else {
                dateTitle.setText( currentDate + " " + getDateTitleText());
            }
        }
    }

    private String getDateTitleText() {
        // An empty currentDate gives an empty weekday text instead of asking DateUtil to parse it.
        return !TextUtils.isEmpty(currentDate) ? DateUtil.getChineseWeekday(currentDate) : "";
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void loadDateList() {
        // Once a day is chosen, the date request is skipped and that day's matches are loaded
        // directly.
        if (!TextUtils.isEmpty(currentDate)) {
            loadMatchList(currentDate);
        } else {
            HashMap<String, String> params = BaseEntity.createPublicParams();
            MatchDateEntity entity = new MatchDateEntity();

            if (isHistory()) {
                // The t parameter selects the past or the future date set, matching the value
                // loadMatchList sends.
                params.put("t", "history");
            } else {
                params.put("t", "future");
            }
            String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/basketball/eventNum"});
            HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
            request.build().execute(new ResponseCallback2() {
                @Override
                public void onBefore(Request request, int requestCode) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }

                @Override
                public void onError(Call call, Exception e, int requestCode) {
                    hideProgress();
                    NetworkUtils.setNetworkErrorText(emptyText);
                }

                @Override
                public void onResponse(IEntity response, int requestCode) {
                    // On a null response the cast below also gives null, so the else branch sets
                    // the empty text again and hides progress.
                    if (response == null) {
                        setEmptyText(R.string.empty);
                    }
                    MatchDateEntity entity = (MatchDateEntity) response;
                    if (entity != null && entity.getErrno() == 0) {
                        dateList = entity.getData();
                        // markDateChecked may fill currentDate. If the list is empty or its first
                        // entry is null, currentDate stays empty and the empty message is shown
                        // instead of loading matches.
                        markDateChecked();

                        if (!TextUtils.isEmpty(currentDate)) {
                            loadMatchList(currentDate);
                        } else {
                            setEmptyText(R.string.empty);
                            hideProgress();
                        }
                    } else {
                        setEmptyText(R.string.empty);
                        hideProgress();
                    }
                }

                @Override
                public void onAfter(int requestCode) {
                    hideProgress();
                }
            });
        }
    }

    /**
     * 载入赛程/赛果列表
     *
     * @param day 日期
     */
    protected void loadMatchList(String day) {
        BasketballListEntity entity = new BasketballListEntity();

        HashMap<String, String> params = BaseEntity.createPublicParams();
        if (isHistory()) {
            params.put("t", "history");
        } else {
            params.put("t", "future");
        }
        // Only the day string narrows the request; t again chooses history or future.
        params.put("date", day);
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/basketball/eventList"});
        EntityListRequest request = new EntityListRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int requestCode) {
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                // This handler only changes the empty text; it does not hide progress, which is
                // left to onAfter.
                NetworkUtils.setNetworkErrorText(emptyText);
            }

            @Override
            public void onResponse(IEntity response, int requestCode) {
                if (response == null) {
                    // A null response clears the rows and shows a count of zero in the title.
                    setData(null);
                    matchCount = 0;
                    updateTitle(matchCount, true);
                    setEmptyText(R.string.empty);
                } else {
                    List<BasketballEntity> list = ((BasketballListEntity) response).getMatchList();
                    if (list != null && list.size() > 0) {
                        // A non-empty list goes to the base class's updateMatches; an empty one
                        // clears the rows like a null response.
                        updateMatches(list);
                    } else {
                        setData(null);

                        matchCount = 0;
                        updateTitle(matchCount, true);
                    }

                    // 设置关注列表
                    if (!isHistory()) {
                        BasketballMatchFragment listener = getListener();
                        if (listener != null) {
                            // In the fixtures list the parent receives the base-class matchList,
                            // and then its onTabResumed is called.
                            listener.setFinishedList(matchList);
                            listener.onTabResumed();
                        }
                    }

                    if (listView != null) {
                        // The view jumps back to the first row, so a newly loaded day opens at its
                        // top.
                        listView.setSelection(0);
                    }

                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int requestCode) {
                hideProgress();
            }
        });
    }

    /**
     * 设置当前日期为选中状态
     */
    private void markDateChecked() {
        if (dateList != null && dateList.size() > 0) {
            int size = dateList.size();
            MatchDateEntity.MatchDate matchDate;
            // isEmpty is read once before the loop. With no current day, index 0 is checked and
            // becomes currentDate and every other entry is cleared; otherwise only the entry equal
            // to currentDate is checked. For example, days a, b, c with an empty current day give
            // a checked and currentDate = a.
            boolean isEmpty = TextUtils.isEmpty(currentDate);
            for (int i = 0; i < size; i++) {
                matchDate = dateList.get(i);
                if (matchDate != null) {
                    // The week label is computed for every non-null entry, whichever branch
                    // follows.
                    matchDate.week = DateUtil.getChineseWeekday(matchDate.getDay());
                    if (isEmpty) {
                        if (i == 0) {
                            matchDate.isChecked = 1;
                            // If entry 0 is null, no entry is checked and currentDate stays empty.
                            currentDate = matchDate.getDay();
                        } else {
                            matchDate.isChecked = 0;
                        }
                    } else {
                        if (currentDate.equals(matchDate.getDay())) {
                            matchDate.isChecked = 1;
                        } else {
                            matchDate.isChecked = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置当前日期为选中状态
     */
    private void setCheckedDate(String day) {
        // Unlike markDateChecked, this leaves currentDate and the week labels untouched, and an
        // empty day changes nothing.
        if (!TextUtils.isEmpty(day) && dateList != null && dateList.size() > 0) {
            int size = dateList.size();
            MatchDateEntity.MatchDate matchDate;
            for (int i = 0; i < size; i++) {
                matchDate = dateList.get(i);
                if (matchDate != null) {
                    if (day.equals(matchDate.getDay())) {
                        matchDate.isChecked = 1;
                    } else {
                        matchDate.isChecked = 0;
                    }
                }
            }
        }
    }

    protected abstract boolean isHistory();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // Result 511 carries the chosen day in the cur_date extra. The count is restored for
            // any 511 result, but only a non-empty day that differs from currentDate changes the
            // selection and loads that day.
            case 511:
                updateTitle(matchCount, true);
                if (data != null) {
                    String lastDate = data.getStringExtra("cur_date");
                    if (!TextUtils.isEmpty(lastDate) && !lastDate.equals(currentDate)) {
                        currentDate = lastDate;
                        setCheckedDate(currentDate);
                        loadMatchList(currentDate);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void refreshHeader() {

    }

    @Override
    protected void showMatches(List<BasketballEntity> list) {
        if (adapter != null) {
            if (list == null || list.size() < 0) {
                matchCount = 0;
                updateTitle(matchCount, true);
            } else {
                String lastDay;
                String day;
                BasketballEntity entity, date;
                BasketballEntity lastEntity = null;

                // size is taken from the incoming list, which is equal to the size of the sorted
                // copy it iterates.
                int size = list.size();
                List<BasketballEntity> tmpList = new ArrayList<>();
                // Sorting a copy leaves the caller's list in its original order.
                tmpList.addAll(list);
                Collections.sort(tmpList, sorter);

                List<BasketballEntity> dataList = new ArrayList<>();
                int headers = 0;

                for (int i = 0; i < size; i++) {
                    entity = tmpList.get(i);
                    if (entity != null) {
                        day = DateUtil.extractDay(entity.getMatchTimeStr());
                        if (lastEntity == null) {
                            // The first row is compared with the selected day, so no header
                            // appears above the matches when the first one falls on that day.
                            lastDay = DateUtil.extractCompactTime(currentDate);
                        } else {
                            lastDay = DateUtil.extractDay(lastEntity.getMatchTimeStr());
                        }

                        // A match with an abnormal status never gets a header, but it still
                        // becomes lastEntity for the next comparison.
                        if (!BasketballUtils.isAbnormalStatus(entity.getMatchState())) {
                            boolean sameDay;
                            if (lastDay != null) {
                                sameDay = lastDay.equals(day);
                            } else {
                                // A null day counts as the same day only when the previous day is
                                // also null.
                                sameDay = day == null;
                            }

                            // 日期变化时插入日期头
                            if (!sameDay) {
                                long time = entity.getMatchTime();
                                String dateText = DateUtil.formatDate(time);
                                String week = DateUtil.formatWeekday(time);
                                date = new BasketballEntity();
                                // Type 1 marks a header row, and the league name field carries its
                                // date and weekday text.
                                date.type = 1;
                                date.setLeagueMatchName(dateText + " " + week);
                                dataList.add(date);
                                headers++;
                            }
                        }
                        dataList.add(entity);
                        lastEntity = entity;
                    }
                }

                adapter.replaceAll(dataList);

                // Headers are subtracted from the row count; for example, 10 rows with 2 headers
                // give a count of 8.
                matchCount = dataList.size() - headers;
                updateTitle(matchCount, true);
            }
        }
    }

    @Override
    protected void showFilterState(int filterMode) {
        if (adapter != null) {
            // One filter mode drives both the adapter display and the sorter, where mode 3 orders
            // matches by lottery week and number.
            adapter.setDisplayMode(filterMode);
        }
        if (sorter != null) {
            sorter.sortMode = filterMode;
        }
    }
}
