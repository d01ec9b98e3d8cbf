/*
 * Shows the signed-in user's followed esports matches as an expandable list with one group per
 * match day, and lets the user unfollow a match from that list. refreshData fetches the followed
 * matches and sorts them newest first. buildGroups then splits them into day groups, and
 * setGroupsAndExpand hands the groups to the adapter and chooses which groups start expanded. The
 * groups and childLists fields and stickyGroupIndex are shared by these steps; stickyGroupIndex
 * marks the first group that is not fully in the past and also decides whether the adapter's live
 * updates run. Unfollowing changes the item at once and puts it back if the server call fails.
 */
package com.pelnetro.jihai.esport;

import okhttp3.Call;
import okhttp3.Request;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.match.ESportDetailActivity;
import com.pelnetro.jihai.activity.match.ESportSetActivity;
import com.pelnetro.jihai.activity.match.EsportFollowHistoryActivity;
import com.pelnetro.jihai.adapter.ESportExpandableAdapter;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.MatchFollowExpandGroup;
import com.pelnetro.jihai.entity.json.MatchFollowEntity;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.entity.match.ESportListEntity;
import com.pelnetro.jihai.entity.match.ESportParams;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.fragment.BaseExpandableListFragment;
import com.pelnetro.jihai.fragment.MatchMainFragment.OnMatchStateListener;
import com.pelnetro.jihai.listener.PositionClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.EntityCallback;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.EsportUtils;
import com.pelnetro.jihai.utils.HtmlTextUtils;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreExpandListView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏列表
 */
public class MatchFollowFragment extends BaseExpandableListFragment<ESportExpandableAdapter, BaseExpandGroup,
        BaseTypeItem> implements OnMatchStateListener {

    /**
     * Copied from the loading flag in onLoadingChanged; when true, onResume runs refreshData again
     * so the list is fresh each time the page comes back.
     */
    protected boolean refreshOnResume;

    /**
     * 组数据
     */
    protected final List<BaseExpandGroup> groups = new ArrayList<BaseExpandGroup>();

    /**
     * 孩子数据
     */
    protected final List<List<BaseTypeItem>> childLists = new ArrayList<List<BaseTypeItem>>();

    /**
     * Text inside the list's empty view; refreshData and its callbacks rewrite it for the
     * signed-out, network-error and no-data cases.
     */
    protected TextView emptyTextView;
    /**
     * Enclosing esports page; it is set by setHost or found lazily by setupLoadMore, and it gets
     * the live adapter and unfollow notices.
     */
    protected ESportFragment host;
    /**
     * Header pinned at the top of the list while scrolling; tapping it expands or collapses
     * whichever group is at the top.
     */
    private View groupHeaderView;
    /**
     * Group index where the first group that has a match flagged as not started, or today's date,
     * sits; -1 means none was found. Groups before it start collapsed, and live updates run only
     * when it is 0 or more.
     */
    private int stickyGroupIndex;

    /**
     * Set after a successful list fetch and cleared on sign-out, so that the host is sent back to
     * its first tab only once when a signed-out refresh follows a loaded list.
     */
    private boolean loaded = false;

    public void setHost(ESportFragment host) {
        this.host = host;
    }

    @Override
    protected void initView() {

    }

    /**
     * Builds the page from match_follow_list and wires pull-to-refresh, the empty view, the sticky
     * group header and group clicks. It must create the adapter before registerItemClickListener,
     * because that method does nothing when the adapter is null.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.match_follow_list, inflater, container, null, null, null);
        // Init refreshLayout
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }
            });
        }
        listView = (LoadMoreExpandListView) contentView.findViewById(R.id.match_listview);
        // Tapping the empty view retries the load, so a user stuck on the error or empty text can
        // reload without pulling down.
        View emptyView = contentView.findViewById(R.id.empty_view);
        emptyTextView = (TextView) contentView.findViewById(R.id.tv_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        listView.setEmptyView(emptyView);
        ((ImageView) contentView.findViewById(R.id.iv_empty_view)).setImageResource(R.drawable.empty_esport);
        listView.setFocusable(false);
        listView.setGroupIndicator(null);
        // 隐藏ListView的加载更多
        listView.setLoadMoreEnable(false);
        listView.getLoadMoreTextView().setVisibility(View.GONE);

        groupHeaderView = inflater.inflate(R.layout.match_result_list_group, null);
        // The sticky header is attached only when the list has no header views yet, so a second
        // content-view build does not stack another one.
        if (listView.getHeaderViewsCount() <= 0) {
            listView.setStickyHeaderView(groupHeaderView);
        }
        groupHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.toggleTopGroup();
            }
        });
        adapter = new ESportExpandableAdapter(4);
        adapter.setListView(listView);

        listView.setAdapter(adapter);
        // Group expansion is handled here and not by the default handler, so the adapter's own
        // expanded flag stays the same as the real list state. Returning true consumes the click,
        // which stops the list from toggling the group a second time.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    adapter.setGroupExpanded(groupPosition, false);
                    parent.collapseGroup(groupPosition); // 此处会回调OnGroupCollapseListener
                } else {
                    adapter.setGroupExpanded(groupPosition, true);
                    parent.expandGroup(groupPosition);
                }
                return true;
            }
        });
        this.registerItemClickListener();
        return contentView;
    }

    /**
     * Runs after the base load. It gives the host this adapter for live updates and starts
     * listening on the event bus; onDestroy unregisters it.
     */
    @Override
    protected void loadData() {
        super.loadData();
        ESportFragment host = setupLoadMore();
        if (host != null)
            host.setLiveAdapter(adapter);
        EventBusUtil.register(this);
        loaded = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_setting:
                ESportSetActivity.start(this);
                break;
            case R.id.match_follow_history:
                EsportFollowHistoryActivity.launch(this);
                break;
            default:
                break;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / Fragment
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onResume() {
        // The adapter is redrawn before the base resume, so rows whose follow state changed while
        // the page was hidden show their new state at once.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
        if (refreshOnResume)
            refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Message code 4099 stops the adapter's live updates and empties the adapter and both local
     * lists; any other code is ignored.
     */
    @Subscribe
    public void onEventMainThread(CodeMessage message) {
        if (message.getCode() == 4099) {
            if (adapter != null) {
                adapter.stopLiveUpdate();
                adapter.clearAll();
            }
            if (groups != null) {
                groups.clear();
            }
            if (childLists != null) {
                childLists.clear();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The event bus is unregistered first, so that no 4099 message can reach an adapter that
        // is about to be nulled. Callbacks that finish later test the adapter for null before
        // using it.
        EventBusUtil.unregister(this);
        CommonUtils.clearList(childLists);
        CommonUtils.clearList(groups);
        adapter.clearAll();
        adapter = null;
        super.onDestroy();
    }

    @Override
    protected void loadPage() {
        refreshData();
    }

    /**
     * The list is scrolled to the top first, and only when that scroll is done and display is true
     * does a refresh start, so the refresh spinner shows at the top of the list.
     */
    @Override
    public void onRefreshChanged(final boolean display) {
        if (listView != null) {
            CommonUtils.scrollToTop(listView, new CommonUtils.ScrollFinishListener() {
                @Override
                public void onComplete() {
                    if (display)
                        refresh();
                }
            });
        }
    }

    /**
     * Returns the host set by setHost. If none was set, it adopts the parent fragment when that is
     * an ESportFragment, and it may still return null.
     */
    protected ESportFragment setupLoadMore() {
        final Fragment parentFragment = this.getParentFragment();
        if (host == null && parentFragment != null && parentFragment instanceof ESportFragment) {
            host = (ESportFragment) parentFragment;
        }
        return host;
    }

    /**
     * While the host is loading and the list has rows, the adapter's live updates start (if a
     * sticky group exists); otherwise they stop. The flag is also kept for onResume.
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        refreshOnResume = loading;
        if (loading && !isEmpty())
            expandDefaultGroups();
        else
            collapseAll();
    }

    @Override
    public boolean isEmpty() {
        return adapter != null ? adapter.isEmpty() : true;
    }

    /**
     * A running pull-to-refresh is stopped and the back press is consumed once; a second back
     * press then goes on as normal.
     */
    @Override
    public boolean shouldInterceptBack() {
        boolean result = false;
        if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
            result = true;
        }
        return result;
    }

    /**
     * Handles taps on a child row. A row tap opens the match detail with the follow button forced
     * visible and marks the row as selected. A tap on the collect button flips isFollow and
     * redraws at once, then calls cancelFollow, which puts the flag back if the server refuses.
     */
    protected void registerItemClickListener() {
        if (adapter != null) {
            PositionClickListener.PositionClickCallback<ESportEntity> callback = new PositionClickListener.PositionClickCallback<ESportEntity>() {
                @Override
                public void onItemClick(View view, ESportEntity data, int groupPosition, int childPosition) {
                    switch (view.getId()) {
                        case R.id.match_list_item:
                            if (data != null) {
                                final ESportParams params = new ESportParams();
                                params.gameType = data.getTypeId();
                                params.isForcedShowFollow = true;
                                ESportDetailActivity.startFromFragment(MatchFollowFragment.this, data.getMatchId(), params);
                                // 标志位给adapter
                                adapter.setSelectedPosition(groupPosition, childPosition);
                                MobclickAgent.onEvent(getActivity(), "esport_detail_from_followed");
                            }
                            break;
                        case R.id.collect:
                            data.isFollow = !data.isFollow;
                            adapter.notifyDataSetChanged();
                            cancelFollow(data, groupPosition, childPosition);
                            break;
                        default:
                            break;
                    }
                }
            };
            adapter.setPositionClickCallback(callback);
        }
    }

    /**
     * Signed-out users get a login prompt and no request is sent. Signed-in users request the
     * current month's followed events for their uid. An empty result clears the adapter with
     * setData(null, null); otherwise the sorted matches are grouped by day, put in the adapter
     * with their expand states, and live updates are started or stopped.
     */
    public void refreshData() {
        if (!UserSession.isLoggedIn()) {
            emptyTextView.setText("请登录后查看");
            if (loaded) {
                setupLoadMore().showFirstTab();
                loaded = false;
            }
            return;
        }
        HashMap<String, String> params = MatchUtils.createRequestParams();
        params.put("month", "current");
        // 添加userId
        params.put("uid", UserSession.getUid());
        final ESportListEntity dataEntity = new ESportListEntity();
        final String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/esport/followEventList"});
        new HttpRequest(url, tag, params, dataEntity, 0).build()
                .execute(new EntityCallback() {

                    // onError calls showLoading and sets the generic empty-load text. onFailure
                    // only changes the empty text to the network-error message and leaves the
                    // current rows in place.
                    @Override
                    public void onError(Request response, int requestCode) {
                        showLoading();
                        if (emptyTextView != null)
                            emptyTextView.setText(R.string.empty_load);
                    }

                    @Override
                    public void onFailure(Call call, Exception exception, int requestCode) {
                        NetworkUtils.setNetworkErrorText(emptyTextView);
                    }

                    @Override
                    public void onSuccess(IEntity dataEntity1, int requestCode) {
                        // Marks the list as loaded before anything is parsed, so a later
                        // signed-out refresh will reset the host's tab even when this response
                        // turns out to be empty.
                        loaded = true;
                        final ESportListEntity data = (ESportListEntity) dataEntity1;
                        if (data != null) {
                            List<ESportEntity> matchList = data.getMatchList();
                            sortByMatchTime(matchList);
                            // matchList is sorted before this null check; sortByMatchTime ignores
                            // null and empty lists, so an empty response never reaches the
                            // comparator.
                            if (matchList == null || matchList.size() == 0) {
                                setData(null, null);
                                if (emptyTextView != null) {
                                    String follow = CommonUtils.getString(R.string.ic_follow_list);
                                    HtmlTextUtils.setHtmlIconText(emptyTextView, "暂无数据" +
                                            "<br>关注的其他赛事请点" + follow + "查看！");
                                }
                                return;
                            }

                            final int showType = AppSettings.getFollowHistoryShowType();
                            buildGroups(matchList);
                            setGroupsAndExpand(groups, childLists, showType);
                            expandDefaultGroups();

                        }

                        // The no-data text is set after a non-empty load as well, so the right
                        // hint is already there if unfollowing later empties the list.
                        if (emptyTextView != null) {
                            String follow = CommonUtils.getString(R.string.ic_follow_list);
                            HtmlTextUtils.setHtmlIconText(emptyTextView, "暂无数据" +
                                    "<br>关注的其他赛事请点" + follow + "查看！");
                        }
                    }

                    @Override
                    public void onFinish(int requestCode) {
                        hideProgress();
                    }
                });
    }

    /**
     * 取消收藏
     */
    protected void cancelFollow(final ESportEntity data, final int groupPosition, final int childPosition) {
        if (data == null || !UserSession.isLoggedIn())
            return;
        final MatchFollowEntity dataEntity = new MatchFollowEntity();
        final String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/esport/followEvent"});
        final String matchId = data.getMatchId();
        new HttpRequest(url, tag, MatchFollowEntity.getParamMap(matchId, "2"), dataEntity, 0).build()
                .execute(new EntityCallback() {

                    @Override
                    public void onError(Request response, int requestCode) {
                        showLoading();
                    }

                    @Override
                    public void onFailure(Call call, Exception exception, int requestCode) {
                        data.isFollow = true;
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        CommonUtils.showToast("网络异常，取消关注失败");
                    }

                    @Override
                    public void onSuccess(IEntity dataEntity1, int requestCode) {
                        if (dataEntity1 != null) {
                            MatchFollowEntity followEntity = (MatchFollowEntity) dataEntity1;
                            int errno = followEntity.getErrno();
                            if (errno != 0) {
                                data.isFollow = true;
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                CommonUtils.showToast(followEntity.getErrmsg());
                                return;
                            } else {
                                CommonUtils.showToast("取消关注成功");
                                data.isFollow = false;
                                // The row is removed before the title is rebuilt, so
                                // getChildrenCount returns the new count: a day with 3 matches
                                // gets a title built with 2.
                                adapter.removeChild(groupPosition, childPosition);
                                // 更新标题
                                final BaseExpandGroup baseExpandGroup = adapter.getGroup(groupPosition);
                                if (baseExpandGroup != null && baseExpandGroup instanceof MatchFollowExpandGroup) {
                                    MatchFollowExpandGroup expandGroup = (MatchFollowExpandGroup) baseExpandGroup;
                                    expandGroup.title = MatchUtils.formatTitleWithCount(expandGroup.dayAndWeek, adapter.getChildrenCount
                                            (groupPosition));
                                }
                                ESportFragment host = setupLoadMore();
                                if (host != null)
                                    host.updateFollowState(matchId, false);
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish(int requestCode) {
                        hideProgress();
                    }
                });
    }

    /**
     * Sorts in place with matchTimeComparator; a null or empty list is left alone.
     */
    private void sortByMatchTime(List<ESportEntity> matchList) {
        if (matchList != null && matchList.size() > 0 && matchTimeComparator != null) {
            Collections.sort(matchList, matchTimeComparator);
        }
    }

    private final Comparator<ESportEntity> matchTimeComparator = new Comparator<ESportEntity>() {
        @Override
        public int compare(ESportEntity lhs, ESportEntity rhs) {
            return compareMatchTime(lhs, rhs);
        }

        public int compareMatchTime(ESportEntity a, ESportEntity b) {
            // The arguments are compared in reverse order, so larger time strings come first: with
            // "B" > "A", compare("A", "B") is positive and "B" is placed before "A". The order
            // follows the string's characters and not a parsed time.
            return b.getMatchTimeStr().compareTo(a.getMatchTimeStr());
        }
    };

    /**
     * A sticky group of 0 or more starts the adapter's live updates; -1 stops them through
     * collapseAll. No group is expanded or collapsed here.
     */
    protected void expandDefaultGroups() {
        if (stickyGroupIndex >= 0) {
            if (adapter != null)
                adapter.startLiveUpdate();
        } else {
            collapseAll();
        }
    }

    protected void collapseAll() {
        if (adapter != null)
            adapter.stopLiveUpdate();
    }

    @Override
    protected void setData(List<BaseExpandGroup> groups1, List<List<BaseTypeItem>> childLists1) {
        if (adapter != null) {
            List<BaseExpandGroup> groupList = new ArrayList<BaseExpandGroup>();
            List<List<BaseTypeItem>> childList = new ArrayList<List<BaseTypeItem>>();
            if (groups1 != null || childLists1 != null) {
                final int groupSize = groups1.size();
                final int childSize = childLists1.size();
                for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {
                    if (groupIndex < childSize) {
                        final List<BaseTypeItem> items = childLists1.get(groupIndex);
                        if (items != null && items.size() > 0) {
                            // 更新标题
                            final MatchFollowExpandGroup expandGroup = (MatchFollowExpandGroup) groups1.get(groupIndex);
                            expandGroup.title = MatchUtils.formatTitleWithCount(expandGroup.dayAndWeek, items.size());
                            groupList.add(expandGroup);
                            childList.add(items);
                        }
                    }
                }
            }
            stickyGroupIndex = -1;
            final int groupCount = groupList.size();
            final String todayDay = MatchUtils.formatDateTime(DateUtil.nowMillis());
            boolean isFoundTodayGroup = false;
            for (int groupIndex = groupCount - 1; groupIndex >= 0; groupIndex--) {
                final BaseExpandGroup group = groupList.get(groupIndex);
                if (group != null) {
                    final MatchFollowExpandGroup expandGroup = (MatchFollowExpandGroup) group;
                    groups.add(expandGroup);
                    childLists.add(childList.get(groupIndex));
                    if (!isFoundTodayGroup && (expandGroup.isHaveMatchNotStart || todayDay.equals(expandGroup.dayAndWeek))) {
                        stickyGroupIndex = groups.size() - 1;
                        isFoundTodayGroup = true;
                    }
                }
            }
            // The index found by the reverse loop is replaced here by findTodayGroupIndex on
            // groupList in its forward order. That index is the one the adapter receives and the
            // one applyExpandState uses.
            if (adapter != null) {
                stickyGroupIndex = findTodayGroupIndex(groupList);
                adapter.setFollowedGroup(stickyGroupIndex);
                adapter.setData(groupList, childList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新分组
     */
    public void setGroupsAndExpand(List<BaseExpandGroup> groups1, List<List<BaseTypeItem>> childLists1, final int showType) {
        setData(groups1, childLists1);
        applyExpandState();
    }

    /**
     * 设置分组的展开状态
     */
    public final void applyExpandState() {
        // Groups before stickyGroupIndex are collapsed and the rest are expanded. With 4 groups
        // and index 2, groups 0 and 1 are collapsed and 2 and 3 are expanded. With -1, no position
        // is below it, so every group is expanded.
        final int count = adapter == null ? 0 : adapter.getGroupCount();
        if (count > 0) {
            for (int groupPosition = 0; groupPosition < count; groupPosition++) {
                if (groupPosition < stickyGroupIndex) {
                    listView.collapseGroup(groupPosition);
                    adapter.setGroupExpanded(groupPosition, false);
                } else {
                    listView.expandGroup(groupPosition);
                    adapter.setGroupExpanded(groupPosition, true);
                }
            }
        }
    }

    /**
     * 查找不是过去时的第1组。
     */
    private int findTodayGroupIndex(List<BaseExpandGroup> groups1) {
        final int size = groups1.size();
        stickyGroupIndex = -1;

        final String todayDay = MatchUtils.formatDateTime(DateUtil.nowMillis());
        for (int index = 0; index < size; index++) {
            final BaseExpandGroup group = groups1.get(index);
            if (group != null) {
                MatchFollowExpandGroup expandGroup = (MatchFollowExpandGroup) group;
                if (expandGroup.isHaveMatchNotStart || todayDay.equals(expandGroup.dayAndWeek)) {
                    stickyGroupIndex = index;
                    break;
                }
            }
        }
        return stickyGroupIndex;
    }

    /**
     * 根据data生成可展开list需要的group和children
     */
    public void buildGroups(List<ESportEntity> data) {
        groups.clear();
        childLists.clear();
        if (data != null && data.size() > 0) {
            final List<BaseExpandGroup> tempGroups = new ArrayList<BaseExpandGroup>();
            final List<List<BaseTypeItem>> tempChildLists = new ArrayList<List<BaseTypeItem>>();
            List<BaseTypeItem> tempChildren = new ArrayList<BaseTypeItem>();
            ESportEntity oldEntity = null;
            int count = data.size();
            boolean isHaveMatchNotStart = false;
            for (int i = 0; i < count; i++) {
                ESportEntity entity = data.get(i);
                if (entity == null)
                    continue;
                if (oldEntity != null) {
                    String oldDay = null;
                    if (oldEntity != null)
                        oldDay = DateUtil.extractDay(oldEntity.getMatchTimeStr());
                    String curDay = DateUtil.extractDay(entity.getMatchTimeStr());
                    if (!oldDay.equals(curDay)) {
                        String date = MatchUtils.formatDateTime(oldEntity.getMatchTime());
                        String title = MatchUtils.formatTitleWithCount(date, tempChildren.size());
                        MatchFollowExpandGroup group = new MatchFollowExpandGroup(title, false, date);
                        group.isHaveMatchNotStart = isHaveMatchNotStart;
                        tempGroups.add(group);
                        isHaveMatchNotStart = false;
                        tempChildLists.add(tempChildren);
                        tempChildren = new ArrayList<BaseTypeItem>();
                    }
                }
                // The group's flag turns true once any of its matches makes EsportUtils.isCsgo
                // return true for its match state. The flag is reset each time a new day's group
                // starts.
                if (!isHaveMatchNotStart && EsportUtils.isCsgo(entity.getMatchState())) {
                    isHaveMatchNotStart = true;
                }
                // Every fetched match is marked as followed, so the collect button starts in the
                // followed state and the optimistic unfollow toggle begins from true.
                entity.isFollow = true;
                tempChildren.add(new ESportExpandableAdapter.ESportChildItem(
                        entity.type, entity));
                oldEntity = entity;
            }
            // The last day group is closed after the loop, because the day-change check only fires
            // when a later match arrives. oldEntity is null only if every entry was null.
            if (oldEntity != null) {
                String date = MatchUtils.formatDateTime(oldEntity.getMatchTime());
                String title = MatchUtils.formatTitleWithCount(date, tempChildren.size());
                MatchFollowExpandGroup group = new MatchFollowExpandGroup(title, false, date);
                group.isHaveMatchNotStart = isHaveMatchNotStart;
                tempGroups.add(group);
                tempChildLists.add(tempChildren);
            }
            final int groupSize = tempGroups.size();
            stickyGroupIndex = -1;
            final String todayDay = MatchUtils.formatDateTime(DateUtil.nowMillis());
            boolean isFoundTodayGroup = false;
            // Walking the groups from the back turns newest-first into oldest-first. The first
            // group that passes the test while walking is the earliest such day, and it becomes
            // stickyGroupIndex.
            for (int groupIndex = groupSize - 1; groupIndex >= 0; groupIndex--) {
                final BaseExpandGroup group = tempGroups.get(groupIndex);
                if (group != null) {
                    final MatchFollowExpandGroup expandGroup = (MatchFollowExpandGroup) group;
                    groups.add(expandGroup);
                    childLists.add(tempChildLists.get(groupIndex));
                    if (!isFoundTodayGroup && (expandGroup.isHaveMatchNotStart || todayDay.equals(expandGroup.dayAndWeek))) {
                        stickyGroupIndex = groups.size() - 1;
                        isFoundTodayGroup = true;
                    }
                }
            }
            if (adapter != null)
                adapter.setFollowedGroup(stickyGroupIndex);
        }
    }

    /**
     * Result code 508 only redraws the list. Result code 509 clears the selected row after 300 ms
     * on the list's handler and then redraws. Other codes are passed on to the base class
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 508:
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case 509:
                if (adapter != null) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setSelectedPosition(-1, -1);
                            adapter.notifyDataSetChanged();
                        }
                    }, 300);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
