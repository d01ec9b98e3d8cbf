/*
 * Shows the user's followed football matches in an expandable list grouped by day, with a
 * horizontal strip of followed teams added as a list header. loadFollowedMatches fetches the
 * matches and sorts them. buildGroups splits them into day groups, then setGroupsAndSelect passes
 * them through setData into FootballMatchAdapter, and expandToTodayGroup collapses the groups
 * before today's. loadFollowedTeams fills the team strip and sets hasFollowedTeams, which decides
 * whether the match title row shows. Neither load sends a request until loadData sets viewReady,
 * and onResume reruns them only while userVisible2 is true.
 */
package com.pelnetro.jihai.esport;

import okhttp3.Call;
import okhttp3.Request;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.databank.TeamActivity;
import com.pelnetro.jihai.activity.match.FootballFollowHistoryActivity;
import com.pelnetro.jihai.activity.match.FootballSetActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.activity.match.MatchFollowHelpActivity;
import com.pelnetro.jihai.adapter.FollowTeamAdapter;
import com.pelnetro.jihai.adapter.FootballMatchAdapter;
import com.pelnetro.jihai.adapter.TypedListAdapter;
import com.pelnetro.jihai.fragment.BaseExpandableListFragment;
import com.pelnetro.jihai.fragment.MatchMainFragment;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.MatchFollowExpandGroup;
import com.pelnetro.jihai.entity.json.FollowTeamListEntity;
import com.pelnetro.jihai.entity.json.FootballFollowEntity;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.entity.match.FootballListEntity;
import com.pelnetro.jihai.listener.PositionClickListener.PositionClickCallback;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.HtmlTextUtils;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.HorizontalListView;
import com.pelnetro.jihai.view.LoadMoreExpandListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Lives inside a parent that drives it through onRefreshChanged and onLoadingChanged. When that
 * parent implements FilterHost, it also receives the adapter and follow-state updates.
 */
public class MatchFollowFragment2 extends BaseExpandableListFragment<FootballMatchAdapter, BaseExpandGroup, BaseTypeItem> implements MatchMainFragment.OnMatchStateListener {

    /**
     * Group headers; groupChildren holds the rows for the group at the same index, so buildGroups
     * and setData add to both lists in step.
     */
    protected final List<BaseExpandGroup> groups = new ArrayList();
    protected final List<List<BaseTypeItem>> groupChildren = new ArrayList();
    /**
     * Filled lazily by setupLoadMore from the parent fragment unless setHost set it first. It
     * stays null when no FilterHost is found, so each use checks for null.
     */
    protected FilterHost host;
    /**
     * Last value passed to onLoadingChanged. onResume reloads only when it is true, and
     * showFollowHelpOnce opens the help screen only then.
     */
    protected boolean userVisible2;
    protected TextView emptyText;
    private HorizontalListView teamListView;
    private FollowTeamAdapter teamAdapter;
    private View header;
    /**
     * Becomes true only after a team fetch returns at least one team; hideTeamSection resets it to
     * false.
     */
    private boolean hasFollowedTeams = false;
    /**
     * Set in loadData; until then loadFollowedMatches and loadFollowedTeams return without sending
     * a request.
     */
    private boolean viewReady = false;
    private View teamTitleLayout;
    private View matchTitleLayout;
    /**
     * Index of today's group in the order the adapter receives, or -1 when no group is today;
     * startLiveRefresh and expandToTodayGroup both read it.
     */
    private int todayGroupIndex;
    private TextView followMatchTitle;
    /**
     * A host set here is kept by setupLoadMore instead of being looked up from the parent
     * fragment.
     */
    public void setHost(FilterHost host) {
        this.host = host;
    }

    @Override
    protected void initView() {

    }

    /**
     * Builds the list, empty view, sticky group header and team-strip header, and installs the
     * adapter and all listeners. No data is loaded here; loads start later from loadData,
     * onResume, pull-to-refresh or a tap on the empty view.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflateView(R.layout.match_follow_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads only the matches, not the team strip.
                    loadFollowedMatches();
                }
            });
        }
        listView = (LoadMoreExpandListView) inflate.findViewById(R.id.match_listview);
        View emptyView = inflate.findViewById(R.id.empty_view);
        emptyText = (TextView) inflate.findViewById(R.id.tv_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty view goes through the base refresh rather than calling
                // loadFollowedMatches directly.
                refresh();
            }
        });
        listView.setEmptyView(emptyView);
        listView.setFocusable(false);
        listView.setGroupIndicator(null);
        // Load-more paging stays off. Its text view still receives a hint line built around the
        // ic_follow_list icon string.
        listView.setLoadMoreEnable(false);
        HtmlTextUtils.setHtmlIconText(listView.getLoadMoreTextView(), "关注的其他赛事请点" + CommonUtils.getString(R.string.ic_follow_list) + "查看！");
        header = inflater.inflate(R.layout.match_result_list_group, null);
        // The sticky group header is installed only while the list has no header views; the team
        // layout is added as a header only further down.
        if (listView.getHeaderViewsCount() <= 0) {
            listView.setStickyHeaderView(header);
        }
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.toggleTopGroup();
            }
        });
        View inflateLayout = CommonUtils.inflateLayout(R.layout.match_follow_team_list, (ViewGroup) null);
        teamListView = ((HorizontalListView) inflateLayout.findViewById(R.id.listview));
        teamTitleLayout = inflateLayout.findViewById(R.id.team_title_layout);
        matchTitleLayout = inflateLayout.findViewById(R.id.match_title_layout);
        followMatchTitle = ((TextView) inflateLayout.findViewById(R.id.follow_match_title));
        // Starts with no data; loadFollowedTeams fills it later through replaceAll.
        teamAdapter = new FollowTeamAdapter(null);
        teamListView.setAdapter(teamAdapter);
        // While a finger is down on the team strip, pull-to-refresh is disabled and the list and
        // the host's ViewPager are asked not to intercept, so horizontal drags scroll the strip.
        // Up or cancel restores all three. Returning false lets the strip still handle the event
        // itself.
        teamListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        refreshLayout.setEnabled(false);
                        listView.requestDisallowInterceptTouchEvent(true);
                        FilterHost filterHost = setupLoadMore();
                        if (filterHost != null) {
                            ViewPager viewPager = filterHost.getViewPager();
                            if (viewPager != null) {
                                viewPager.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refreshLayout.setEnabled(true);
                        listView.requestDisallowInterceptTouchEvent(false);
                        FilterHost filterHost2 = setupLoadMore();
                        if (filterHost2 != null) {
                            ViewPager viewPager = filterHost2.getViewPager();
                            if (viewPager != null) {
                                viewPager.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // Opens the team page for the tapped team; a null item is ignored.
        teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FollowTeamListEntity.FollowTeamItem followTeamItem = (FollowTeamListEntity.FollowTeamItem) teamAdapter.getItem(i);
                if (followTeamItem != null) {
                    TeamActivity.start(getActivity(), followTeamItem.getTeam_id(),followTeamItem.getTeam_name());
                }
            }
        });
        listView.addHeaderView(inflateLayout);
        adapter = new FootballMatchAdapter();
        adapter.setExpandListView(listView);
        listView.setAdapter(adapter);

        // Expansion is driven by hand so the adapter's expanded flag matches the list. Returning
        // true stops the list from toggling the group a second time.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    ((FootballMatchAdapter) adapter).setGroupExpanded(groupPosition, false);
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    ((FootballMatchAdapter) adapter).setGroupExpanded(groupPosition, true);
                    expandableListView.expandGroup(groupPosition);
                }
                return true;
            }
        });
        bindChildListener();
        return inflate;
    }

    /**
     * Runs the base load first, then marks the view ready so later calls to the two load methods
     * send requests, and finally hands the adapter to the host if one is found.
     */
    @Override
    protected void loadData() {
        super.loadData();
        viewReady = true;
        FilterHost filterHost = setupLoadMore();
        if (filterHost != null) {
            filterHost.setMatchPagerAdapter(adapter);
        }
    }

    /**
     * Handles the settings and follow-history controls; any other view id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.match_setting:
                FootballSetActivity.launchFromFragment(this);
                break;
            case R.id.match_follow_history:
                MobclickAgent.onEvent(getActivity(), "match_follow_history");
                FootballFollowHistoryActivity.launch(this);
                break;
        }
    }

    /**
     * The adapter is redrawn before super.onResume. The two loads run only while userVisible2 is
     * true, and their callbacks may finish in either order.
     */
    @Override
    public void onResume() {
        if( adapter != null ) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
        if (userVisible2) {
            loadFollowedTeams();
            loadFollowedMatches();
        }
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
     * Clears both shared lists and the adapter, then nulls adapter. Callbacks below that land
     * later check adapter for null before using it.
     */
    @Override
    public void onDestroy() {
        CommonUtils.clearList(groupChildren);
        CommonUtils.clearList(groups);
        adapter.clearAll();
        adapter = null;
        super.onDestroy();
    }

    /**
     * Both requests are asynchronous, so the match-title logic in the two callbacks has to work
     * whichever finishes first.
     */
    @Override
    protected void loadPage() {
        loadFollowedMatches();
        loadFollowedTeams();
    }

    /**
     * Scrolls to the top first and only then, if visible is true, calls refresh, so the reload
     * starts with the first row in view.
     */
    @Override
    public void onRefreshChanged(final boolean visible) {
        if (listView != null) {
            CommonUtils.scrollToTop(listView, new CommonUtils.ScrollFinishListener() {
                @Override
                public void onComplete() {
                    if (visible) {
                        refresh();
                    }
                }
            });
        }
    }

    /**
     * Resolves and caches the host. It returns null when the parent fragment is missing or is not
     * a FilterHost.
     */
    protected FilterHost setupLoadMore() {
        Fragment fragment = getParentFragment();
        if (host == null && fragment != null && fragment instanceof FilterHost) {
            host = (FilterHost) fragment;
        }
        return host;
    }

    /**
     * Stores the flag for onResume and showFollowHelpOnce. Live refresh starts only when the flag
     * is true and the adapter has rows, and startLiveRefresh still stops it when no group is
     * today.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        userVisible2 = isLoading;
        if (isLoading && !isEmpty()) {
            startLiveRefresh();
        } else {
            stopLiveRefresh();
        }
    }

    /**
     * A missing adapter counts as empty, which covers calls made after onDestroy.
     */
    @Override
    public boolean isEmpty() {
        return adapter != null ? adapter.isEmpty() : true;
    }

    /**
     * Consumes the back press only to stop a running pull-to-refresh spinner; otherwise back
     * passes through.
     */
    @Override
    public boolean shouldInterceptBack() {
        boolean shouldIntercept = false;
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
                shouldIntercept = true;
            }
        }
        return shouldIntercept;
    }

    /**
     * 设置子项点击事件
     */
    protected void bindChildListener() {
        // Does nothing before the adapter exists, so it has to run after createContentView creates
        // the adapter.
        if (adapter != null) {
            PositionClickCallback<FootballEntity> positionClickCallback = new PositionClickCallback<FootballEntity>() {
                @Override
                public void onItemClick(View v, FootballEntity entity, int groupPosition, int childPosition) {
                    // A row tap opens match detail with the row's current follow flag and marks
                    // the row selected. The analytics event and the selection run even when entity
                    // is null.
                    switch (v.getId()) {
                        case R.id.match_list_item:
                            if (entity != null) {
                                MatchDetailActivity.LaunchParams launchParams = new MatchDetailActivity.LaunchParams(entity.getMatchId(), true, entity.getIsBet() == 1);
                                launchParams.follow = entity.isFollow;
                                launchParams.followFromList = true;
                                MatchDetailActivity.startFromFragment(MatchFollowFragment2.this, launchParams);
                                ((FootballMatchAdapter) adapter).setSelectedPosition(groupPosition, childPosition);
                            }
                            MobclickAgent.onEvent(getActivity(), "mat_open_detail_from_followed");
                            ((FootballMatchAdapter) adapter).setSelectedPosition(groupPosition, childPosition);
                            break;
                        case R.id.collect_ly:// 关注
                            // The flag flips before the request so the row updates at once.
                            // cancelFollow later removes the row on success or flips the flag back
                            // on an error.
                            entity.isFollow = !entity.isFollow;
                            ((FootballMatchAdapter) adapter).notifyDataSetChanged();
                            cancelFollow(entity, groupPosition, childPosition);
                            MobclickAgent.onEvent(getActivity(), "mat_follow_from_followed");
                            break;
                       }
                }
            };
            adapter.setPositionClickCallback(positionClickCallback);
        }
    }

    /**
     * 加载关注的球队列表
     */
    public void loadFollowedTeams() {
        // Logged-out users get the team section hidden without any request being sent.
        if (viewReady) {
            if (!LoginManager.isLoggedIn()) {
                hideTeamSection();
                return;
            }
            HashMap<String, String> map = BaseEntity.createPublicParams();
            map.put("uid", LoginManager.getUid());
            FollowTeamListEntity iEntity = new FollowTeamListEntity();
            String apiUrl = ApiUrls.join(ApiUrls.oddsHost, "/team/getFollowTeam");
            new HttpRequest(apiUrl, tag, map, iEntity, 0).execute().enqueue(new ResponseCallback2() {
                @Override
                public void onResponse(Request request, int requestCode) {
                }

                @Override
                public void onSuccess(IEntity entity, int requestCode) {
                    FollowTeamListEntity listEntity = (FollowTeamListEntity) entity;
                    // A null or empty result hides the whole team section, including the match
                    // title. An empty list also clears the strip and redraws the match list.
                    if (listEntity == null) {
                        hideTeamSection();
                    } else {
                        List<FollowTeamListEntity.FollowTeamItem> list = listEntity.getData();
                        if ((list == null) || (list.size() <= 0)) {
                            hideTeamSection();
                            if (teamAdapter != null) {
                                teamAdapter.replaceAll(new ArrayList<FollowTeamListEntity.FollowTeamItem>());
                            }

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (teamAdapter != null) {
                                teamAdapter.replaceAll(list);
                            }
                            // Title and strip are shown again, since an earlier hideTeamSection
                            // may have hidden them.
                            if (teamTitleLayout != null) {
                                teamTitleLayout.setVisibility(View.VISIBLE);
                            }
                            if (teamListView != null) {
                                teamListView.setVisibility(View.VISIBLE);
                            }
                            // hasFollowedTeams becomes true whenever teams exist; the match title
                            // is shown here only when match groups are already in the adapter.
                            // loadFollowedMatches uses it to decide whether the match title is
                            // shown.
                            hasFollowedTeams = true;
                            if ((adapter != null) && (adapter.getGroupCount() > 0)) {
                                if ((matchTitleLayout) != null) {
                                    matchTitleLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            // Forces the list visible, since setEmptyView lets the list hide
                            // itself when the adapter is empty and the team header lives inside
                            // the list.
                            if (listView != null) {
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Exception ex, int requestCode) {
                    hideTeamSection();
                }

                @Override
                public void onFinish(int requestCode) {
                }
            });
        }
    }

    /**
     * The match title is hidden together with the team title and strip, and hasFollowedTeams is
     * reset, so the match section never keeps a title that depends on teams.
     */
    private void hideTeamSection() {
        hasFollowedTeams = false;
        if (teamTitleLayout != null) {
            teamTitleLayout.setVisibility(View.GONE);
        }
        if (teamListView != null) {
            teamListView.setVisibility(View.GONE);
        }
        if (matchTitleLayout != null) {
            matchTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载关注列表
     */
    public void loadFollowedMatches() {
        if (viewReady) {
            // Uses MatchUtils' match parameters, not the public parameters used by the team
            // request.
            HashMap<String, String> map = MatchUtils.createRequestParams();
            map.put("ym", "current");
            FootballListEntity iEntity = new FootballListEntity();
            String str = ApiUrls.join(ApiUrls.oddsHost, "/live/getUserFollowMatchList");

            new HttpRequest(str, tag, map, iEntity, 0).execute().enqueue(new ResponseCallback2() {
                @Override
                public void onResponse(Request request, int requestCode) {
                    // Shows the loading state and puts the loading string in the empty text until
                    // onSuccess or onFailure replaces it.
                    showLoading();
                    if (emptyText != null) {
                        emptyText.setText(R.string.empty_load);
                    }
                }

                @Override
                public void onSuccess(IEntity entity, int requestCode) {
                    // Called on every success, but showFollowHelpOnce opens the help screen at
                    // most once.
                    showFollowHelpOnce();
                    FootballListEntity yuBaRaces = (FootballListEntity) entity;
                    if (yuBaRaces != null) {
                        List<FootballEntity> matchList = yuBaRaces.getMatchList();
                        // Sorting runs before the empty check; sortMatches leaves null and empty
                        // lists untouched.
                        sortMatches(matchList);
                        // An empty result calls setData(null, null). That skips the filtering,
                        // hands the adapter two empty lists and sets todayGroupIndex to -1. The
                        // section title then shows without a count.
                        if (matchList == null || matchList.size() == 0) {
                            setData(null, null);
                            if (emptyText != null) {
                                String iconString = CommonUtils.getString(R.string.ic_follow_list);
                                HtmlTextUtils.setHtmlIconText(emptyText,
                                        "暂无数据<br>关注的其他赛事请点" + iconString + "查看！");
                            }

                            // With followed teams present, the list stays visible so the team
                            // header is not replaced by the empty view.
                            if ((teamAdapter) != null && (!teamAdapter.isEmpty()) && (listView != null)) {
                                listView.setVisibility(View.VISIBLE);
                            }

                            if (followMatchTitle != null) {
                                followMatchTitle.setText("赛事");
                            }

                            return;
                        }

                        if (followMatchTitle != null) {
                            // Example: a result of 5 matches puts 5 into the count part of this
                            // title.
                            followMatchTitle.setText("赛事(共" + matchList.size() + "场)");
                        }
                        // Read before grouping and passed on to setGroupsAndSelect, which gives it
                        // to the adapter as the sort type only when there are groups.
                        int preSortType = AppSettings.getFollowHistoryShowType();
                        buildGroups(matchList);
                        // Shown here only if the team callback already found teams. If teams
                        // arrive later, that callback shows the title itself when groups exist.
                        if ((hasFollowedTeams) && (matchTitleLayout != null)) {
                            matchTitleLayout.setVisibility(View.VISIBLE);
                        }

                        // Passes this.groups and this.groupChildren as buildGroups left them;
                        // setData reads them as its input.
                        setGroupsAndSelect(groups, groupChildren, preSortType);

                        // Runs only when a group for today exists; otherwise startLiveRefresh
                        // stops any running live refresh.
                        startLiveRefresh();
                    }
                    // Reached for a null entity and for a non-empty list. It replaces the loading
                    // string set in onResponse with the no-data hint.
                    if (emptyText != null) {
                        String iconString = CommonUtils.getString(R.string.ic_follow_list);
                        HtmlTextUtils.setHtmlIconText(emptyText,
                                "暂无数据<br>关注的其他赛事请点" + iconString + "查看！");
                    }
                }

                @Override
                public void onFailure(Call call, Exception ex, int requestCode) {
                    LogUtil.debug("关注列表请求失败");
                    // A failed request leaves the current rows in place and only changes the empty
                    // text.
                    NetworkUtils.setNetworkErrorText(emptyText);
                    showFollowHelpOnce();
                }

                @Override
                public void onFinish(int requestCode) {
                    // Hides the progress shown in onResponse.
                    hideProgress();
                }
            });
        }
    }

    /**
     * Sends the unfollow request for one match; the tap has already set isFollow false. On success
     * the row is removed at the positions captured when it was tapped, its group is recounted and
     * the host is told. A server error or failed request flips the flag back.
     */
    protected void cancelFollow(final FootballEntity matchEntity, final int groupPosition, final int childPosition) {
        if (matchEntity == null) {
            return;
        }

        FootballFollowEntity entity = new FootballFollowEntity();
        String url = ApiUrls.join(ApiUrls.oddsHost, "/live/userFollowMatch");
        final String matchId = matchEntity.getMatchId();
        new HttpRequest(url, tag, FootballFollowEntity.getParamMap(matchEntity.getMatchId(), "2"), entity, 0).execute().enqueue(new ResponseCallback2() {

            @Override
            public void onResponse(Request request, int requestCode) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                FootballFollowEntity followEntity = (FootballFollowEntity) entity;
                if (followEntity != null && adapter != null) {
                    if (followEntity.getErrno() == 0) {
                        CommonUtils.showToast("取消关注成功");
                        matchEntity.isFollow = false;
                        ((FootballMatchAdapter) adapter).removeChild(groupPosition, childPosition);
                        BaseExpandGroup group = ((FootballMatchAdapter) adapter).getGroup(groupPosition);
                        // Example: a group of 3 rows is retitled with count 2 after the removal,
                        // keeping its dayAndWeek.
                        if (group != null && group instanceof MatchFollowExpandGroup) {
                            MatchFollowExpandGroup followGroup = (MatchFollowExpandGroup) group;
                            followGroup.title = MatchUtils.formatTitleWithCount(followGroup.dayAndWeek,
                                    ((FootballMatchAdapter) adapter).getChildrenCount(groupPosition));
                        }
                        FilterHost filterHost = setupLoadMore();
                        if (filterHost != null) {
                            filterHost.updateFollowState(matchId, false);
                        }
                        ((FootballMatchAdapter) adapter).notifyDataSetChanged();
                        // When the last match is gone but teams remain, the list stays visible for
                        // the team header and the match title is hidden.
                        if (((FootballMatchAdapter) adapter).isEmpty() && (!teamAdapter.isEmpty()) && (listView != null)) {
                            listView.setVisibility(View.VISIBLE);
                            matchTitleLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-zero errno shows the server's message and puts the flipped flag
                        // back.
                        matchEntity.isFollow = !matchEntity.isFollow;
                        ((FootballMatchAdapter) adapter).notifyDataSetChanged();
                        CommonUtils.showToast(followEntity.getErrmsg());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception ex, int requestCode) {
                // A failed request flips the flag back, undoing the change made by the tap.
                matchEntity.isFollow = !matchEntity.isFollow;
                if (adapter != null) {
                    ((FootballMatchAdapter) adapter).notifyDataSetChanged();
                }
                CommonUtils.showToast("取消关注失败");
            }

            @Override
            public void onFinish(int requestCode) {
                hideProgress();
            }
        });
    }

    /**
     * Sorts by getMatchTime in descending compareTo order: for two values where A compares below
     * B, the match with B comes first. Every entry must return a non-null match time.
     */
    private final Comparator<FootballEntity> matchTimeComparator = new Comparator<FootballEntity>() {

        @Override
        public int compare(FootballEntity lhs, FootballEntity rhs) {
            return compareByMatchTime(lhs, rhs);
        }

        public int compareByMatchTime(FootballEntity lhs, FootballEntity rhs) {
            return rhs.getMatchTime().compareTo(lhs.getMatchTime());
        }
    };

    private void sortMatches(List<FootballEntity> list) {
        if (list != null && list.size() > 0 && matchTimeComparator != null) {
            Collections.sort(list, matchTimeComparator);
        }
    }

    /**
     * Live refresh runs only when a group for today exists; otherwise any running refresh is
     * stopped.
     */
    protected void startLiveRefresh() {
        if (todayGroupIndex >= 0) {
            if (adapter != null) {
                adapter.startLiveRefresh();
            }
        } else {
            stopLiveRefresh();
        }
    }

    protected void stopLiveRefresh() {
        if (adapter != null) {
            adapter.stopLiveRefresh();
        }
    }

    /**
     * Keeps only groups whose child list is non-empty, retitling each with its child count, and
     * gives the result to the adapter with today's group marked expanded. Null inputs give the
     * adapter two empty lists. todayGroupIndex ends as the index in the filtered list, which is
     * the adapter's order.
     */
    @Override
    protected void setData(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        if (adapter != null) {
            // 过滤掉空数据
            List<BaseExpandGroup> filterGroups = new ArrayList<BaseExpandGroup>();
            List<List<BaseTypeItem>> filterChildren = new ArrayList<>();
            // Groups and children are matched by index; a group with no child list at its index is
            // dropped.
            if (groups != null || children != null) {
                int length = groups.size();
                int childrenLength = children.size();
                for (int i = 0; i < length; i++) {
                    if (i < childrenLength) {
                        List<BaseTypeItem> childrenList = children.get(i);
                        if (childrenList != null && childrenList.size() > 0) {
                            MatchFollowExpandGroup group = (MatchFollowExpandGroup) groups.get(i);
                            // Example: a group with 4 rows is retitled with
                            // formatTitleWithCount(dayAndWeek, 4).
                            group.title = MatchUtils.formatTitleWithCount(group.dayAndWeek, childrenList.size());
                            filterGroups.add(group);
                            filterChildren.add(childrenList);
                        }
                    }
                }
            }

            // 处理group
            todayGroupIndex = -1;
            int size = filterGroups.size();
            final String todayStr = MatchUtils.formatDateTime(DateUtil.nowMillis());
            // Appends the filtered groups to this.groups from last to first, with their child
            // lists added to groupChildren. The todayGroupIndex found here is overwritten by
            // findTodayIndex below.
            for (int i = size - 1; i >= 0; i--) {
                BaseExpandGroup expandGroup = filterGroups.get(i);
                if (expandGroup != null) {
                    MatchFollowExpandGroup followGroup = (MatchFollowExpandGroup) expandGroup;
                    this.groups.add(followGroup);
                    this.groupChildren.add(filterChildren.get(i));
                    if (todayStr.equals(followGroup.dayAndWeek)) {
                        todayGroupIndex = this.groups.size() - 1;
                    }
                }
            }
            if (adapter != null) {
                // Today's index is taken from the filtered list because that list, not
                // this.groups, is what the adapter receives.
                int indext = findTodayIndex(filterGroups);
                adapter.setExpandedGroup(indext);
                ((FootballMatchAdapter) adapter).setData(filterGroups, filterChildren);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The sort type reaches the adapter only when there are children. setData then fills the
     * adapter, and expandToTodayGroup uses the todayGroupIndex that setData left.
     */
    public void setGroupsAndSelect(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children, int selectTypefixSelectIndex) {
        if (children != null && children.size() > 0) {
            if (adapter != null) {
                ((FootballMatchAdapter) adapter).setSortType(selectTypefixSelectIndex);
            }
        }
        setData(groups, children);

        expandToTodayGroup();
    }

    /**
     * Collapses each group before todayGroupIndex and expands today's and later groups, keeping
     * the adapter's flags in step. Example: with 3 groups and today at index 1, group 0 collapses
     * and groups 1 and 2 expand. With -1, every group expands.
     */
    public final void expandToTodayGroup() {
        if (adapter != null && adapter.getGroupCount() > 0) {
            int size = adapter.getGroupCount();
            for (int i = 0; i < size; i++) {
                if (i < todayGroupIndex) {
                    listView.collapseGroup(i);
                    adapter.setGroupExpanded(i, false);
                } else {
                    listView.expandGroup(i);
                    adapter.setGroupExpanded(i, true);
                }
            }
        }
    }

    /**
     * Returns the index of the first group whose dayAndWeek equals today's formatted date, or -1
     * if none does. It also stores that result in todayGroupIndex and skips null entries.
     */
    private int findTodayIndex(List<BaseExpandGroup> filterGroups) {
        int size = filterGroups.size();
        todayGroupIndex = -1;
        final String todayStr = MatchUtils.formatDateTime(DateUtil.nowMillis());
        for (int i = 0; i < size; i++) {
            BaseExpandGroup expandGroup = filterGroups.get(i);
            if (expandGroup != null) {
                MatchFollowExpandGroup followGroup = (MatchFollowExpandGroup) expandGroup;
                String dayAndWeek = followGroup.dayAndWeek;
                if (todayStr.equals(dayAndWeek)) {
                    todayGroupIndex = i;
                    break;
                }
            }
        }
        return todayGroupIndex;
    }

    /**
     * Splits a list into day groups, treating only adjacent matches as the same day, and stores
     * them in this.groups and this.groupChildren in reverse build order. Each added match is
     * marked as followed. Example: A and B on day 3 followed by C on day 2 build [day 3 (2), day 2
     * (1)], stored as [day 2, day 3].
     */
    public void buildGroups(List<FootballEntity> list) {
        // 清除数据
        this.groups.clear();
        this.groupChildren.clear();

        if (list != null && list.size() > 0) {
            List<BaseExpandGroup> groups = new ArrayList<BaseExpandGroup>();
            List<List<BaseTypeItem>> children = new ArrayList<>();
            List<BaseTypeItem> childList = new ArrayList<>();
            String currentDate = "";
            FootballEntity preEntity = null;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                FootballEntity entity = list.get(i);
                // A group is closed when a match's day differs from the previous match's day. It
                // is titled with the previous match's date and the rows collected so far. The
                // first entry only starts the open group.
                if (entity != null && preEntity != null) {
                    String preDate = preEntity != null ? DateUtil.extractDay(preEntity.getMatchTime()) : null;
                    String nowDate = DateUtil.extractDay(entity.getMatchTime());
                    if (!preDate.equals(nowDate)) {
                        currentDate = MatchUtils.formatDateTimeString(preEntity.getMatchTime());
                        String titleStr = MatchUtils.formatTitleWithCount(currentDate, childList.size());
                        groups.add(new MatchFollowExpandGroup(titleStr, false, currentDate));
                        children.add(childList);
                        childList = new ArrayList<BaseTypeItem>();
                    }
                }

                // A null entry is not added but clears preEntity, so the next match joins the open
                // group without a day check.
                if (entity != null) {
                    entity.isFollow = true;
                    childList.add(new TypedListAdapter.FootballItem(0, entity));
                }
                preEntity = entity;
            }
            // Closes the last open group; this is skipped when the final entry is null.
            if (preEntity != null) {
                currentDate = MatchUtils.formatDateTimeString(preEntity.getMatchTime());
                String titleStr = MatchUtils.formatTitleWithCount(currentDate, childList.size());
                groups.add(new MatchFollowExpandGroup(titleStr, false, currentDate));
                children.add(childList);
            }

            // 处理group
            todayGroupIndex = -1;
            size = groups.size();
            final String todayStr = MatchUtils.formatDateTime(DateUtil.nowMillis());
            // Walking backwards puts the last-built group first. todayGroupIndex ends as the index
            // of today's group in this.groups.
            for (int i = size - 1; i >= 0; i--) {
                BaseExpandGroup expandGroup = groups.get(i);
                if (expandGroup != null) {
                    MatchFollowExpandGroup followGroup = (MatchFollowExpandGroup) expandGroup;
                    this.groups.add(followGroup);
                    this.groupChildren.add(children.get(i));
                    if (todayStr.equals(followGroup.dayAndWeek)) {
                        todayGroupIndex = this.groups.size() - 1;
                    }
                }
            }
            if (adapter != null) {
                // Passes -1 when no group is today.
                adapter.setExpandedGroup(todayGroupIndex);
            }
        }
    }

    /**
     * Saves the shown flag before launching, so later successes skip the help screen, and posts
     * the launch so it runs after the current callback. If refreshLayout is null, the flag is
     * saved but nothing opens.
     */
    private void showFollowHelpOnce() {
        if (!AppSettings.getShowMatchFollowHelp() && userVisible2) {
            AppSettings.setShowMatchFollowHelp(true);
            if (refreshLayout != null) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        MatchFollowHelpActivity.start(MatchFollowFragment2.this);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode, so any started activity returning 508 or 514
        // triggers these branches. Every code, including these two, is still passed to super.
        switch (resultCode) {
            case 508:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 514:
                if (adapter != null) {
                    // Clears the row selection and redraws 300 ms after the result arrives.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((FootballMatchAdapter) adapter).setSelectedPosition(-1, -1);
                            ((FootballMatchAdapter) adapter).notifyDataSetChanged();
                        }
                    }, 300);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
