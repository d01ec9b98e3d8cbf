/*
 * Lists the signed-in user's followed basketball matches for the current month in an expandable
 * list, with one group per match day. loadPage calls requestFollowList, and its response reaches
 * showMatches, which builds groups and child rows, hands them to setData and records
 * todayGroupIndex. The later calls share that index: showMatches and onLoadingChanged start the
 * adapter's live refresh only when a group for today exists, and stop it otherwise. The parent
 * BasketballMatchFragment gets the adapter in loadData, and onDestroy stops refresh and clears the
 * adapter.
 */
package com.pelnetro.jihai.esport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BasketballDetailActivity;
import com.pelnetro.jihai.activity.match.BasketballFollowHistoryActivity;
import com.pelnetro.jihai.activity.match.BasketballSetActivity;
import com.pelnetro.jihai.adapter.MatchResultExpandAdapter;
import com.pelnetro.jihai.article.MixedMatchBinder;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.MatchFollowExpandGroup;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.entity.match.BasketballListEntity;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.fragment.BaseExpandableListFragment;
import com.pelnetro.jihai.fragment.MatchMainFragment;
import com.pelnetro.jihai.listener.PositionClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 篮球"我的关注"页：本月关注的比赛按日期分组显示，今天的分组展开并实时刷新.
 */
public class BasketballFollowFragment extends BaseExpandableListFragment<MatchResultExpandAdapter, BaseExpandGroup, BaseTypeItem>
        implements MatchMainFragment.OnMatchStateListener {

    /**
     * Set through setListener, or on the first getListener call taken from the parent fragment
     * when that parent is a BasketballMatchFragment.
     */
    protected BasketballMatchFragment listener;
    protected TextView emptyTextView;
    /** 今天所在分组，-1 表示没有 */
    protected int todayGroupIndex = -1;

    public void setListener(BasketballMatchFragment listener) {
        this.listener = listener;
    }

    /**
     * Only fills listener while it is still null, then keeps it; returns null when neither
     * setListener nor the parent supplies one.
     */
    protected BasketballMatchFragment getListener() {
        Fragment parent = getParentFragment();
        if (listener == null && parent instanceof BasketballMatchFragment) {
            listener = (BasketballMatchFragment) parent;
        }
        return listener;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.match_follow_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        listView = (LoadMoreExpandListView) contentView.findViewById(R.id.match_listview);
        View emptyView = contentView.findViewById(R.id.empty_view);
        emptyTextView = (TextView) contentView.findViewById(R.id.tv_empty);
        // Tapping the empty view retries the request, so it doubles as a reload button after an
        // error.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        listView.setEmptyView(emptyView);
        listView.setGroupIndicator(null);
        // The sticky header is inflated from the same layout as the group rows.
        listView.setStickyHeaderView(inflater.inflate(R.layout.match_result_list_group, null));
        // Paging is off because one request returns the whole month, so the load-more footer is
        // hidden too.
        listView.setLoadMoreEnable(false);
        listView.getLoadMoreTextView().setVisibility(View.GONE);
        adapter = new MatchResultExpandAdapter(5);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        // The adapter is told the new expansion state before the list changes it; returning true
        // consumes the click, so the list does not toggle the group a second time.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean expand = !parent.isGroupExpanded(groupPosition);
                adapter.setGroupExpanded(groupPosition, expand);
                if (expand) {
                    parent.expandGroup(groupPosition);
                } else {
                    parent.collapseGroup(groupPosition);
                }
                return true;
            }
        });
        adapter.setPositionClickCallback(new PositionClickListener.PositionClickCallback<BasketballEntity>() {
            @Override
            public void onItemClick(View view, BasketballEntity data, int groupPosition, int childPosition) {
                // Only taps on the row itself open details; clicks on other child views of the row
                // are ignored, and so is a null entity.
                if (data != null && view.getId() == R.id.match_list_item) {
                    adapter.setSelectedPosition(groupPosition, childPosition);
                    BasketballParams params = new BasketballParams();
                    params.eventStatus = data.getMatchState();
                    params.isForcedShowFollow = true;
                    BasketballDetailActivity.startFromFragment(BasketballFollowFragment.this, data.getMatchId(), params);
                }
            }
        });
        return contentView;
    }

    @Override
    protected void loadData() {
        // The parent receives the adapter before the base class starts loading.
        BasketballMatchFragment fragment = getListener();
        if (fragment != null) {
            fragment.setLiveAdapter(adapter);
        }
        super.loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_setting:
                BasketballSetActivity.start(this);
                break;
            case R.id.match_follow_history:
                BasketballFollowHistoryActivity.launch(this);
                break;
        }
    }

    /** 切换到本页时刷新 */
    public void refreshOnSelect() {
        refresh();
    }

    @Override
    protected void loadPage() {
        requestFollowList();
    }

    /** 请求本月关注的比赛 */
    public void requestFollowList() {
        // When signed out, the list is emptied with null data and the progress is hidden, with no
        // request sent.
        if (!LoginManager.isLoggedIn()) {
            setData(null, null);
            hideProgress();
            return;
        }
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("month", "current");
        params.put("uid", LoginManager.getUid());
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/basketball/followEventList"});
        // Callback order: onBefore shows loading text in the empty view, onError swaps in
        // network-error text, onResponse fills the list, and onAfter hides progress and clears
        // loading. A null entity leaves the list and the loading text as they were.
        new EntityListRequest(url, tag, params, new BasketballListEntity(), 0).build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(okhttp3.Request request, int id) {
                showLoading();
                emptyTextView.setText(R.string.empty_load);
            }

            @Override
            public void onError(okhttp3.Call call, Exception exception, int id) {
                NetworkUtils.setNetworkErrorText(emptyTextView);
            }

            @Override
            public void onResponse(IEntity entity, int id) {
                if (entity != null) {
                    showMatches(((BasketballListEntity) entity).getMatchList());
                    emptyTextView.setText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int id) {
                hideProgress();
                loading = false;
            }
        });
    }

    /** 按比赛日分组（比赛按时间排好序），今天的分组展开 */
    protected void showMatches(List<BasketballEntity> matches) {
        // Only the previous day is compared, so a day that reappears later opens a second group.
        // Example: days A, A, B give two groups of 2 and 1. Null matches are skipped, and a null
        // list gives no groups and stops live refresh.
        List<BaseExpandGroup> groups = new ArrayList<>();
        List<List<BaseTypeItem>> children = new ArrayList<>();
        // Reset on every build so that an index from an earlier result cannot point into the new
        // groups.
        todayGroupIndex = -1;
        String today = BasketballUtils.formatTime(DateUtil.nowMillis());
        List<BaseTypeItem> items = null;
        String day = null;
        if (matches != null) {
            for (BasketballEntity match : matches) {
                if (match == null) {
                    continue;
                }
                String matchDay = BasketballUtils.formatTime(match.getMatchTime());
                // items is null only for the first kept match, while day is still null, so that
                // match opens a group.
                if (items == null || !matchDay.equals(day)) {
                    items = new ArrayList<>();
                    day = matchDay;
                    groups.add(new MatchFollowExpandGroup(day, matchDay.equals(today), day));
                    children.add(items);
                    if (matchDay.equals(today)) {
                        todayGroupIndex = groups.size() - 1;
                    }
                }
                // Every match here comes from the follow list, so each one is marked followed
                // before it is wrapped as a row.
                match.isFollow = true;
                items.add(new MixedMatchBinder.BasketballTypeItem(0, match));
            }
        }
        // Titles are rewritten in a second pass because a group's child count is known only after
        // every match has been placed.
        for (int i = 0; i < groups.size(); i++) {
            ((MatchFollowExpandGroup) groups.get(i)).title = BasketballUtils.formatRecordTitle(
                    ((MatchFollowExpandGroup) groups.get(i)).title, children.get(i).size());
        }
        setData(groups, children);
        // The list expands today's group and the adapter is told which group is open; live refresh
        // runs only while today has a group.
        if (todayGroupIndex >= 0) {
            listView.expandGroup(todayGroupIndex);
            adapter.setExpandedGroup(todayGroupIndex);
            adapter.startLiveRefresh();
        } else {
            adapter.stopLiveRefresh();
        }
    }

    @Override
    public void onRefreshChanged(final boolean isRefresh) {
        if (listView != null) {
            CommonUtils.scrollToTop(listView, new CommonUtils.ScrollFinishListener() {
                @Override
                public void onComplete() {
                    if (isRefresh) {
                        refresh();
                    }
                }
            });
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (adapter != null) {
            if (isLoading && todayGroupIndex >= 0) {
                adapter.startLiveRefresh();
            } else {
                adapter.stopLiveRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops live refresh before clearing the adapter and before the base class tears down.
        if (adapter != null) {
            adapter.stopLiveRefresh();
            adapter.clearAll();
        }
        super.onDestroy();
    }
}
