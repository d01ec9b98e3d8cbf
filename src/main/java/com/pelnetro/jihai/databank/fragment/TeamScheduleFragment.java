/*
 * Loads a team's match schedule from the odds host, groups it by month and shows it in a
 * sticky-header list, scrolling to the most relevant match. loadTeamData sends the request,
 * groupSchedules sorts and groups the reply into titles and child lists for
 * TeamScheduleListAdapter, and it picks a flat scroll position that counts both headers and rows.
 * Follow toggles go through followMatch, then updateFollowState and updateItemState, which change
 * the item's is_sub flag and post a CodeMessage. EventBus messages update the item the user last
 * opened (selectedItem). The adapter's live refresh is started and stopped through
 * setFooterVisible.
 */
package com.pelnetro.jihai.databank.fragment;

import okhttp3.Call;
import okhttp3.Request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.adapter.GroupedAdapter;
import com.pelnetro.jihai.adapter.TeamScheduleListAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.FootballFollowEntity;
import com.pelnetro.jihai.entity.json.TeamMatchFollowEntity;
import com.pelnetro.jihai.entity.json.TeamScheduleListEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.event.MatchScoreEvent;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.HeaderStickyListView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 球队赛程列表
 */

public class TeamScheduleFragment extends TeamBaseFragment {
    /** 列表控件 */
    private HeaderStickyListView stickyListView;
    /** 选中的item */
    private TeamScheduleListEntity.TeamScheduleListItem selectedItem;

    /**
     * Factory hook for the base class; it delegates to newAdapter, so both paths build the same
     * adapter type.
     */
    @Override
    protected BaseDataAdapter createAdapter() {
        return newAdapter();
    }

    public static TeamScheduleFragment newInstance() {
        return new TeamScheduleFragment();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens when the view is built and is undone only in onDestroy, so both
        // event handlers below stay live for the whole fragment lifetime.
        EventBusUtil.register(this);
        View view = inflateView(R.layout.fragment_team_schedule, inflater, container, null, null, null);
        stickyListView = (HeaderStickyListView) view.findViewById(R.id.header_sticky_list_view);
        // The base class's listView field is pointed at the list inside the sticky view, so base
        // helpers act on that inner list.
        listView = stickyListView.getListView();
        listView.setId(R.id.list_view);
        listView.setDividerHeight(0);
        listView.addFooterView(View.inflate(getContext(), R.layout.view_team_schedule_footer, null));
        setupEmptyView(view);
        ImageView ivEmpty = (ImageView) view.findViewById(R.id.iv_empty_view);
        // The empty-state image is pushed down by 120sp, converted to pixels; this assumes its
        // parent is a LinearLayout, or the cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivEmpty.getLayoutParams();
        params.topMargin = ScreenUtils.spToPx(120.0F);
        ivEmpty.setLayoutParams(params);
        // The adapter needs the inner list view before it is attached to the sticky view, which
        // wraps it as a GroupedAdapter.
        adapter = newAdapter();
        ((TeamScheduleListAdapter) adapter).setListView(stickyListView.getListView());
        stickyListView.setAdapter((GroupedAdapter) adapter);
        stickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItemPotion, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only while the first row is visible, so scrolling
                // inside the list does not trigger a reload.
                setRefreshEnabled(firstVisibleItemPotion == 0);
            }
        });
        // Called by hand because this class builds its own adapter instead of relying on the base
        // class flow.
        afterAdapterSet(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void afterAdapterSet(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.afterAdapterSet(inflater, container, savedInstanceState);
        // Load-more is off because loadTeamData fetches the whole schedule in one request with no
        // paging parameters.
        listView.setLoadMoreEnabled(false);
        ((TeamScheduleListAdapter) adapter).setOnChildItemClickListener(new GroupedAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(AdapterView<?> adapterView, View view, int groupPosition, int childPosition, long id) {
                // The clicked row is kept in selectedItem, because later CodeMessage and
                // MatchScoreEvent messages are matched against its schedule id.
                selectedItem = (TeamScheduleListEntity.TeamScheduleListItem) ((TeamScheduleListAdapter) adapter).getChild(groupPosition, childPosition);
                if (selectedItem != null) {
                    String match_id = selectedItem.getSchedule_id();
                    MatchDetailActivity.LaunchParams params = new MatchDetailActivity.LaunchParams(match_id, true, true);
                    MatchDetailActivity.startFromActivity(getActivity(), params);
                }
            }
        });
        ((TeamScheduleListAdapter) adapter).setItemClickListener(new ItemClickListener.ItemClickCallback<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>>() {
            @Override
            public void onItemClick(View view, ArrayList<TeamScheduleListEntity.TeamScheduleListItem> data, int position) {
                // These checks guard against an empty list or a stale position before indexing
                // into the group's data.
                if (data != null && data.size() > 0) {
                    if (position < data.size()) {
                        TeamScheduleListEntity.TeamScheduleListItem item = data.get(position);
                        if (item != null) {
                            // is_sub "1" means already followed, so it sends 2 (unfollow); any
                            // other value sends 1 (follow).
                            followMatch(item.getSchedule_id(), "1".equals(item.getIs_sub()) ? 2 : 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Left empty so the base class's list setup does not run; the list is configured in
     * createContentView instead.
     */
    @Override
    protected void setupListView() {

    }

    @Override
    protected void loadTeamData(String teamId) {
        // The request carries the team id and the current user id, and the user id lets the reply
        // include each match's follow flag.
        HashMap<String, String> params = TeamMatchFollowEntity.getParams(teamId, UserSession.getUserId());
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/team/schedule"});
        TeamScheduleListEntity entity = new TeamScheduleListEntity();
        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int type) {
                // The empty view shows the loading text while the request runs, and the response
                // or error handler replaces it.
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onResponse(IEntity entity, int type) {
                TeamScheduleListEntity responseEntity = (TeamScheduleListEntity) entity;
                if (responseEntity != null) {
                    int errno = responseEntity.getErrno();
                    if (errno == 0) {
                        if (responseEntity.getData() != null && responseEntity.getData().size() > 0) {
                            // Only a non-empty list goes to groupSchedules, so the adapter keeps
                            // its old data when the reply is empty.
                            groupSchedules((ArrayList<TeamScheduleListEntity.TeamScheduleListItem>) responseEntity.getData());
                        } else {
                            setEmptyText(R.string.empty);
                        }
                    } else {
                        // Passes the server's message together with the generic request_error
                        // string.
                        putString(responseEntity.getErrmsg(), getString(R.string.request_error));
                    }
                } else {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onError(Call call, Exception exception, int statusCode) {
                // Network failures only change the empty-view text, so data already in the adapter
                // stays on screen.
                NetworkUtils.setNetworkErrorText(emptyText);
            }

            @Override
            public void onAfter(int type) {
                // Runs after success and after failure, so the progress indicator is always
                // hidden.
                hideProgress();
            }
        });
    }

    protected TeamScheduleListAdapter newAdapter() {
        return new TeamScheduleListAdapter(getActivity(), null, null);
    }

    /**
     * 接收CodeMessage的事件回调函数
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(CodeMessage codeMessage) {
        // Codes 4152 and 4153 mark the selected match as followed or unfollowed; other codes are
        // ignored, as are messages for any other schedule id.
        switch (codeMessage.getCode()) {
            case 4152:
                if (selectedItem != null && !TextUtils.isEmpty(codeMessage.getMessage()) &&
                        codeMessage.getMessage().equals(selectedItem.getSchedule_id())) {
                    updateItemState(selectedItem, true);
                }
                break;
            case 4153:
                if (selectedItem != null && !TextUtils.isEmpty(codeMessage.getMessage()) &&
                        codeMessage.getMessage().equals(selectedItem.getSchedule_id())) {
                    updateItemState(selectedItem, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收比分数据变化EventBus消息
     *
     * @param event 包含比赛状态和比分数据
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(MatchScoreEvent event) {
        if (selectedItem != null && !TextUtils.isEmpty(event.getMatchId()) && adapter != null &&
                event.getMatchId().equals(selectedItem.getSchedule_id())) {
            // The old state is read before it is overwritten, so isStarting reflects whether the
            // match was in its first or second half before this update.
            boolean isStarting = MatchUtils.isFirstOrSecondHalf(TextFormatUtils.parseIntOrZero(selectedItem.getMatch_state()));
            selectedItem.setMatch_state(String.valueOf(event.getMatchState()));
            selectedItem.setHome_score(event.getHomeScore());
            selectedItem.setGuest_score(event.getGuestScore());
            // A zero or negative start time from the event leaves the known start time unchanged.
            if (event.getActualStartTime() > 0L) {
                selectedItem.matchActualStartTime = event.getActualStartTime();
            }
            ((TeamScheduleListAdapter) adapter).notifyDataSetChanged();
            // If the match was in play before this update, live refresh is restarted.
            if (isStarting) {
                setFooterVisible(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Live refresh is stopped while the adapter still has its data, because setFooterVisible
        // does nothing once the adapter is empty.
        setFooterVisible(false);
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * Builds parallel lists: groupTitles[i] is the yyyy-MM month of groupedItems[i].
     */
    private void groupSchedules(ArrayList<TeamScheduleListEntity.TeamScheduleListItem> data) {
        if (adapter != null) {
            /// 赛事需要按照时间进行排序
            Collections.sort(data, new TeamScheduleListEntity.TeamScheduleListItem());
            List<String> groupTitles = new ArrayList<>();
            List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> groupedItems = new ArrayList<>();
            ArrayList<TeamScheduleListEntity.TeamScheduleListItem> items = new ArrayList<>();
            String lastGroupTitle = null;
            // scrollPosition is a flat index in which each header and each row takes one slot, and
            // 0 means no target was found yet.
            int scrollPosition = 0;
            int count = 0;
            // 对服务器返回的数据进行分组
            for (TeamScheduleListEntity.TeamScheduleListItem item : data) {
                /// 根据月份分组
                String dateKey = DateUtil.convertDateFormat(item.getMatch_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM");
                // Items whose match_time cannot be converted to a month are skipped and take no
                // slot.
                if (!TextUtils.isEmpty(dateKey)) {
                    if (TextUtils.isEmpty(lastGroupTitle)) {
                        groupTitles.add(dateKey);
                        count++;
                    } else if (!lastGroupTitle.equals(dateKey)) {
                        groupedItems.add(items);
                        groupTitles.add(dateKey);
                        count++;
                        items = new ArrayList<>();
                    } else {
                        dateKey = lastGroupTitle;
                    }
                    lastGroupTitle = dateKey;
                    int state = TextFormatUtils.parseIntOrZero(item.getMatch_state());
                    // 定位到三天内进行中的比赛或第一场未开始的比赛
                    if (scrollPosition == 0 && ((MatchUtils.isInProgress(state) &&
                            DateUtil.nowMillis() - item.matchStartTime <= 259200000L) ||
                            (MatchUtils.isPending(state) && item.matchStartTime > DateUtil.nowMillis()))) {
                        // Example: two January matches, then one February match. January's header
                        // takes slot 0 and its rows take slots 1 and 2; February's header takes
                        // slot 3 and its row takes slot 4. If the February match is the first one
                        // pending in the future, scrollPosition becomes 4. A row is never at slot
                        // 0, so 0 still means no match.
                        scrollPosition = count;
                    }
                    items.add(item);
                    count++;
                }
            }
            // 保证最后一条是加到分组列表中
            groupedItems.add(items);
            ((TeamScheduleListAdapter) adapter).updateData(groupTitles, groupedItems);
            // 没有找到目标位置时滚动到列表底部
            if (scrollPosition == 0) {
                // The fallback is the adapter count minus 2.
                scrollPosition = ((TeamScheduleListAdapter) adapter).getCount() - 2;
            }
            if (stickyListView != null) {
                // The 15sp offset, converted to pixels, is passed together with the target to the
                // sticky view's scroll.
                int headerHeight = ScreenUtils.spToPx(15.0F);
                stickyListView.scrollToHeaderPosition(scrollPosition, headerHeight);
            }
            // After a scroll past the top the first row is no longer visible, so pull-to-refresh
            // is turned off until onScroll sees row 0 again.
            if (scrollPosition >= 1) {
                setRefreshEnabled(false);
            }
            setFooterVisible(true);
        }
    }

    @Override
    public void setFooterVisible(boolean visible) {
        // Live refresh is started or stopped only when the adapter has rows; on an empty adapter
        // the call does nothing.
        if (adapter != null && !((TeamScheduleListAdapter) adapter).isEmpty()) {
            if (visible) {
                ((TeamScheduleListAdapter) adapter).startLiveRefresh();
            } else {
                ((TeamScheduleListAdapter) adapter).stopLiveRefresh();
            }
        }
    }

    private void followMatch(final String match_id, final int is_follow) {
        // is_follow is sent as text: 1 to follow, 2 to unfollow.
        HashMap<String, String> params = FootballFollowEntity.getParamMap(match_id, "" + is_follow);
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/live/userFollowMatch"});
        FootballFollowEntity entity = new FootballFollowEntity();
        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int type) {
                showLoading();
            }

            @Override
            public void onResponse(IEntity entity, int type) {
                FootballFollowEntity responseEntity = (FootballFollowEntity) entity;
                if (responseEntity != null) {
                    int errorNo = responseEntity.getErrno();
                    if (errorNo == 0) {
                        // Only a successful reply changes local state, and is_follow 1 maps to
                        // followed and 2 to unfollowed.
                        updateFollowState(match_id, 1 == is_follow);
                    } else {
                        putString(responseEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception exception, int statusCode) {
                // The same request_error string is passed as both arguments.
                putString(getString(R.string.request_error), getString(R.string.request_error));
            }

            @Override
            public void onAfter(int type) {
                hideProgress();
            }
        });
    }

    /**
     * Finds the item by schedule id across all month groups; the break stops scanning the current
     * group only, so later groups are still searched.
     */
    private void updateFollowState(String scheduleId, boolean isFollowed) {
        if (adapter != null && !((TeamScheduleListAdapter) adapter).isEmpty() && !TextUtils.isEmpty(scheduleId)) {
            List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> data = ((TeamScheduleListAdapter) adapter).getChildGroups();
            if (data != null && data.size() > 0) {
                for (ArrayList<TeamScheduleListEntity.TeamScheduleListItem> item : data) {
                    for (TeamScheduleListEntity.TeamScheduleListItem result : item) {
                        if (scheduleId.equals(result.getSchedule_id())) {
                            updateItemState(result, isFollowed);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void updateItemState(TeamScheduleListEntity.TeamScheduleListItem item, boolean isFollowed) {
        if (item != null && adapter != null && !((TeamScheduleListAdapter) adapter).isEmpty()) {
            String sub = isFollowed ? "1" : "0";
            // Nothing happens when the flag already matches, so repeated messages for the same
            // state post no further events and cause no redraws.
            if (!sub.equals(item.getIs_sub())) {
                item.setIs_sub(sub);
                ((TeamScheduleListAdapter) adapter).notifyDataSetChanged();
                // Codes 4162 and 4163 report the change to other subscribers.
                postFollowEvent(isFollowed, item.getSchedule_id());
            }
        }
    }

    @Override
    public void setHeaderVisible(boolean isHead) {
        if (getActivity() != null && adapter != null && !((TeamScheduleListAdapter) adapter).isEmpty()) {
            List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> data = ((TeamScheduleListAdapter) adapter).getChildGroups();
            if (data != null && data.size() > 0) {
                for (ArrayList<TeamScheduleListEntity.TeamScheduleListItem> item : data) {
                    for (TeamScheduleListEntity.TeamScheduleListItem result : item) {
                        int state = TextFormatUtils.parseIntOrZero(result.getMatch_state());
                        if (MatchUtils.isNotStartedStatus(state) || MatchUtils.isInProgress(state)) {
                            String sub = isHead ? "1" : "0";
                            if (!sub.equals(result.getIs_sub())) {
                                result.setIs_sub(sub);
                                postFollowEvent(isHead, result.getSchedule_id());
                            }
                        }
                    }
                }
                ((TeamScheduleListAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    private void postFollowEvent(boolean isFollow, String scheduleId) {
        // 4162 is posted when following and 4163 when unfollowing; these differ from the 4152/4153
        // codes this fragment listens for.
        int code = isFollow ? 4162 : 4163;
        EventBusUtil.post(new CodeMessage(code, scheduleId));
    }
}
