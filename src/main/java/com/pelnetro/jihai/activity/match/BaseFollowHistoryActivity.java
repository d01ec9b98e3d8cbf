/*
 * Shows the user's followed-match history as date groups in an expandable list, with a sticky
 * group header and pull-to-refresh. restoreState builds the views and wires the listeners, then
 * calls the subclass hooks bindListView, initStickyHeader and initAdapter, which must assign
 * adapter. loadData reads the saved filter names and makes the first requestData(true). Subclasses
 * deliver results through showGroups or refreshGroups. Both pass through updateGroups, which
 * filters, retitles and locates today's group, and then through expandAllGroups. onStop and
 * onResume share pendingRefresh, so a full reload happens after the app returns from the
 * background.
 */
package com.pelnetro.jihai.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.BaseExpandableAdapter;
import com.pelnetro.jihai.adapter.MatchFollowHistoryDateAdapter;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.MatchFollowExpandGroup;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.pelnetro.jihai.view.StickyTopExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注历史父类Activity
 */
public abstract class BaseFollowHistoryActivity<T> extends BaseFragmentActivity {

    /**
     * Set once in initParams from the subclass's getMatchType.
     */
    protected int matchType;
    protected StickyTopExpandableListView expandableListView;
    /**
     * 显示的组数据
     */
    protected final List<BaseExpandGroup> groups = new ArrayList<>();
    /**
     * 显示的组的各项的数据
     */
    protected final List<List<BaseTypeItem>> groupItems = new ArrayList<>();
    /**
     * 显示的初始组数据
     */
    protected List<List<BaseTypeItem>> typeItemGroups;
    /**
     * 显示的初始组的各项的数据
     */
    protected List<List<BaseTypeItem>> typeItemLists;

    protected BaseExpandableAdapter adapter; // 适配器
    protected View stickyHeaderView; // 置顶时视图的显示
    protected MySwipeRefreshLayout refreshLayout; // swipe释放刷新布局
    protected ArrayList<BaseFilterActivity.MatchFilterItem> filterItems;// 选中的赛事类型列表
    protected ArrayList<String> selectedNames; // 选中显示的赛事类型
    protected boolean titleClicked = false; // 标题是否点击了
    protected TextView emptyTextView; // 列表为空时的提示文字
    protected ArrayList<MatchFollowHistoryDateAdapter.MatchFollowHistoryItem> historyItems; // 日期历史记录
    protected String selectedDate; // 当前选中日期
    protected View titleBar2; // 标题
    protected TextView titleView; // 标题显示的View
    /**
     * True only between onResume and onStop.
     */
    protected boolean resumed2 = false;
    /**
     * Set in onStop only when the whole app has left the foreground, and cleared by the next
     * onResume after it reloads.
     */
    protected boolean pendingRefresh = false;
    /**
     * Written by findTodayGroupIndex; -1 when no shown group is today.
     */
    protected int todayGroupIndex;


    @Override
    protected void initParams() {
        matchType = getMatchType();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.follow_match_history);
        titleBar2 = findViewById(R.id.title_bar);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.match_filter).setOnClickListener(this);
        findViewById(R.id.title_layout).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestDataByDate(selectedDate);
                }
            });
        }
        // 判断当前状态，只有当列表处于顶部时才能下拉
        refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                // Returning true means the list can still scroll up, so the swipe gesture goes to
                // the list; refresh starts only at the top.
                return !isListAtTop();
            }
        });
        expandableListView = (StickyTopExpandableListView) findViewById(R.id.listview);
        View emptyView = findViewById(R.id.empty_view);
        emptyTextView = (TextView) findViewById(R.id.tv_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty view retries: with no chosen date it reloads without tips,
                // otherwise it reloads the chosen date.
                if (TextUtils.isEmpty(selectedDate)) {
                    requestData(false);
                } else {
                    requestDataByDate(selectedDate);
                }
            }
        });
        expandableListView.setEmptyView(emptyView);
        expandableListView.setFocusable(false);
        expandableListView.setGroupIndicator(null); // 禁用自带Indicator
        stickyHeaderView = CommonUtils.inflateLayout(R.layout.match_result_list_group, (ViewGroup) null);
        // The sticky header is attached only while the list has no header views of its own.
        if (expandableListView.getHeaderViewsCount() <= 0) {
            expandableListView.setStickyHeaderView(stickyHeaderView);
        }
        stickyHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandableListView.toggleTopGroup();
            }
        }); // 置顶回调
        // The subclass hooks run after the base listeners are set. initAdapter must assign
        // adapter, because onResume and the group click handler use it without a null check.
        bindListView(expandableListView);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Keeps the adapter's expanded flag in step with the list; returning true consumes
                // the click so the default toggle does not run as well.
                if (parent.isGroupExpanded(groupPosition)) {
                    adapter.setGroupExpanded(groupPosition, false);
                    parent.collapseGroup(groupPosition);
                } else {
                    adapter.setGroupExpanded(groupPosition, true);
                    parent.expandGroup(groupPosition);
                }
                return true;
            }
        }); // 点击组时展开或收起
        initStickyHeader(); // 初始化置顶视图
        initAdapter(); // 绑定适配器
    }

    @Override
    protected void loadData() {
        MobclickAgent.onEvent(this, "mat_finished");
        // Splits the stored filter key into names before the first request, which shows tips.
        selectedNames = FootballFilterActivity.split(getFilterKey());
        requestData(true);
    }

    /**
     * 取消请求
     */
    protected abstract void cancelRequests();

    /**
     * 绑定Listview ，子类中需要定制
     *
     * @param expandableListView 列表
     */
    protected abstract void bindListView(ListView expandableListView);

    /**
     * 初始化置顶View，子类需要实现
     */
    protected abstract void initStickyHeader();

    /**
     * 绑定适配器
     */
    protected abstract void initAdapter();

    /**
     * 重新获取数据
     */
    protected abstract void requestData(boolean tips);

    protected abstract void selectTab(int tab);

    /**
     * 根据 日期刷新ListView数据
     *
     * @param date 日期
     */

    protected abstract void requestDataByDate(String date);

    @Override
    public void onResume() {
        super.onResume();
        resumed2 = true;
        // Redraws first, then calls the subclass refreshData hook, then does a full request only
        // if the app was backgrounded since the last stop.
        adapter.notifyDataSetChanged();
        refreshData();
        if (pendingRefresh) {
            requestData(true);
            pendingRefresh = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Another screen of this app covering this one does not set pendingRefresh; only leaving
        // the app does.
        if (!CommonUtils.isAppForeground()) {
            pendingRefresh = true;
        }
        resumed2 = false;
    }

    @Override
    protected void onDestroy() {
        // Outstanding requests are cancelled before the subclass releases its resources.
        cancelRequests();
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_layout:
                if (!titleClicked) {
                    // Nothing in this class resets titleClicked, so the title triggers at most one
                    // reload per activity instance.
                    titleClicked = true; // 只能点击一次
                    requestData(false);
                }
                break;
            case R.id.match_filter:
                bindFilterButton(v);
                break;
        }
    }

    /**
     * 释放资源
     */
    protected abstract void releaseResources();

    protected abstract String getFilterKey();

    protected abstract int getMatchType(); // 获取球类类型

    protected abstract void bindFilterButton(View v);

    /**
     * 标题栏底部相对状态栏下沿的偏移距离
     */
    protected int getStickyTopOffset() {
        // Example: a title bar at window y=75 with height 48 and a 25px status bar gives 75+48-25
        // = 98.
        int[] location = new int[2];
        titleBar2.getLocationInWindow(location);
        int height = titleBar2.getHeight(); // 标题栏的高度
        return location[1] + height - ScreenUtils.getStatusBarHeight();
    }

    @Override
    public void onBackPressed() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            finish();
        }
    }

    @Override
    public void showLoading() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 判断当前的状态是否为顶部，不为顶部时 禁止下拉 ，仅为顶部时才可以下拉 ，带有误差
     */
    public final boolean isListAtTop() {
        // Allows a 3px tolerance. Example: first child top 10, list padding 8, first position 0
        // gives |10-8| = 2 < 3, so the list is at the top. With no child, top counts as 0.
        boolean isTop = false;
        if (expandableListView != null) {
            int top = expandableListView.getChildAt(0) != null ? expandableListView.getChildAt(0).getTop() : 0;
            int listTop = expandableListView.getListPaddingTop();
            int listFirst = expandableListView.getFirstVisiblePosition();
            isTop = Math.abs(top - listTop) < 3 && listFirst == 0;
        }
        return isTop;
    }


    /**
     * Compares today's formatted date with each group's dayAndWeek and skips null entries. Every
     * non-null group must be a MatchFollowExpandGroup or the cast throws. The result is stored in
     * todayGroupIndex as well as returned.
     */
    protected int findTodayGroupIndex(List<BaseExpandGroup> newGroups) {
        int groupSize = newGroups.size();
        todayGroupIndex = -1;
        String date = MatchUtils.formatDateTime(DateUtil.nowMillis());
        for (int i = 0; i < groupSize; i++) {
            BaseExpandGroup commonExpandGroup = newGroups.get(i);
            if(commonExpandGroup == null){
                continue;
            }
            MatchFollowExpandGroup expandGroup = (MatchFollowExpandGroup) commonExpandGroup;
            if (date.equals(expandGroup.dayAndWeek)) {
                todayGroupIndex = i;
                break;
            }
        }
        return todayGroupIndex;
    }

    /**
     * 更新显示的数据，子类共用
     *
     * @param newGroups
     * @param newGroupItems
     */
    protected void updateGroups(List<BaseExpandGroup> newGroups, List<List<BaseTypeItem>> newGroupItems) {
        // Without an adapter nothing happens, not even onTypeSelected.
        if (adapter == null) {
            return;
        }
        final List<BaseExpandGroup> localData = new ArrayList<>();
        final List<List<BaseTypeItem>> localGroupItems = new ArrayList<>();
        // Groups pair with item lists by index. Groups past the end of the item lists are dropped,
        // and so are groups whose list is null or empty. Example: groups A, B, C with items [x, y]
        // and [] keep only A, titled with a count of 2.
        if (newGroups != null && newGroupItems != null) {
            int groupSize = newGroups.size();
            int itemSize = newGroupItems.size();
            for (int i = 0; i < groupSize; i++) {
                if (i < itemSize) {
                    List<BaseTypeItem> list = newGroupItems.get(i);
                    if (list == null || list.size() <= 0) {
                        continue;
                    }
                    MatchFollowExpandGroup expandGroup = (MatchFollowExpandGroup) newGroups.get(i);
                    // The title is written onto the caller's group object, not onto a copy.
                    expandGroup.title = MatchUtils.formatTitleWithCount(expandGroup.dayAndWeek, list.size());
                    localData.add(expandGroup);
                    localGroupItems.add(list);
                }
            }
        }
        // The index refers to the filtered list, and the subclass hears it before the adapter gets
        // the new data.
        int todayGroupIndex = findTodayGroupIndex(localData);
        onTypeSelected(todayGroupIndex);
        adapter.setData(localData, localGroupItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * 为ListView绑定数据规则 一级Group ，二级Item
     *
     * @param newGroups     初始Group数据
     * @param newGroupItems 初始Item数据
     */
    public void showGroups(List<BaseExpandGroup> newGroups, List<List<BaseTypeItem>> newGroupItems, int tab) {
        // selectTab runs only for non-empty input, but updateGroups always runs, so empty input
        // leaves an empty list.
        if (newGroupItems != null && newGroupItems.size() > 0) {
            selectTab(tab);
        }
        updateGroups(newGroups, newGroupItems);
        expandAllGroups();
    }

    /**
     * 刷新数据成功
     *
     * @param newGroups
     * @param newGroupItems
     * @param tab
     */

    public void refreshGroups(List<BaseExpandGroup> newGroups, List<List<BaseTypeItem>> newGroupItems, int tab) {
        // Unlike showGroups, empty input clears the adapter directly, and onTypeSelected is not
        // called.
        if (newGroupItems != null && newGroupItems.size() > 0) {
            selectTab(tab);
            updateGroups(newGroups, newGroupItems);
            expandAllGroups();
        } else {
            adapter.clearAll();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Expands every group in the list and records the same state in the adapter, so the click
     * handler's checks stay consistent.
     */
    public final void expandAllGroups(){
        if(adapter != null && adapter.getGroupCount() > 0){
            int count = adapter.getGroupCount();
            for(int i = 0; i < count; i++){
                expandableListView.expandGroup(i); // 展开组
                adapter.setGroupExpanded(i, true);
            }
        }
    }


    protected abstract void refreshData();

    /**
     * 显示数据更新后回调，子类需要实现
     *
     * @param index 今天所在组的位置，没有时为-1
     */
    protected abstract void onTypeSelected(int index);

    protected String getTodayString() {
        return DateUtil.formatYearMonth((DateUtil.nowMillis()));
    }

    /**
     * 选择赛事后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode. 508 is the code BaseMatchSetActivity sets on
        // back, and here it only redraws.
        switch (resultCode) {
            case 508:
                adapter.notifyDataSetChanged();
                break;
            case 512:
                if (data != null) {
                    String date = data.getStringExtra("date");
                    // The title shows the chosen date, then that date's data is requested.
                    titleView.setText(date + "关注的赛事");
                    requestDataByDate(date);
                }
                adapter.notifyDataSetChanged();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Example: group "A" with 5 children gives "A (共5场)" followed by three tab characters.
     */
    public static String formatGroupTitle(String group, int childCounts) {
        StringBuilder title = new StringBuilder();
        title.append(group);
        title.append(" (");
        title.append("共");
        title.append(childCounts);
        title.append("场");
        title.append(")");
        title.append("\t\t");
        title.append("\t");
        return title.toString();
    }
}
