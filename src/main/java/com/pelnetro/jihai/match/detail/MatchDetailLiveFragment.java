/*
 * Shows the live tab of the match detail screen as an expandable list filled from the odds host's
 * "/match/live" endpoint, with a sticky group header and a footer spacer. The first load and
 * manual retries show a loading indicator and expand every group. While the match is in progress
 * and this is tab 2, a timer reloads quietly every ten seconds and keeps the user's expand state.
 * The timer starts in onResume and stops in onPause, onStop, onDestroy, when the app leaves the
 * foreground, or when the conditions no longer hold; if the app went to the background, the next
 * onResume triggers a full reload.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.activity.match.MatchLiveOddsCornerDetailActivity;
import com.pelnetro.jihai.activity.match.MatchLiveOddsDetailActivity;
import com.pelnetro.jihai.adapter.MatchDetailLiveAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchDetailLiveEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.StickyTopExpandableListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 赛事详情直播页的fragment
 */
public class MatchDetailLiveFragment extends MatchDetailTabFragment {
    private StickyTopExpandableListView expandableList;
    private MatchDetailLiveAdapter liveAdapter;
    private TextView emptyText;
    private View stickyHeaderView;
    /**
     * True for loads that should show the loading indicator; timer ticks set it to false so
     * background refreshes stay silent.
     */
    private boolean loadPending;
    /**
     * Set in onStop when the app is no longer in the foreground, so onResume fetches fresh data
     * once and then clears it.
     */
    private boolean resumeRefreshPending;
    private CountdownTimer refreshTimer;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View view = inflateView(R.layout.match_detail_expand_list, inflater, parent, null, null, null);
        expandableList = (StickyTopExpandableListView) view.findViewById(R.id.listview);
        expandableList.setFocusable(false);

        expandableList.setGroupIndicator(null);
        stickyHeaderView = inflater.inflate(R.layout.match_list_live_group, null);
        // The sticky header is installed only when the list has no header views yet.
        if (expandableList.getHeaderViewsCount() <= 0) {
            expandableList.setStickyHeaderView(stickyHeaderView);
        }
        expandableList.setOnGroupClickListener(
                new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // 收起来
                        if (parent.isGroupExpanded(groupPosition)) {
                            parent.collapseGroup(groupPosition);
                            liveAdapter.setGroupExpanded(groupPosition, false);
                        } else {
                            parent.expandGroup(groupPosition);
                            liveAdapter.setGroupExpanded(groupPosition, true);
                        }
                        return true;
                    }
                });

        liveAdapter = new MatchDetailLiveAdapter();
        liveAdapter.setMatchInfo(detailCallback);
        liveAdapter.setContext(getActivity());
        expandableList.setAdapter(liveAdapter);
        /*listView底部的空白View*/
        expandableList.addFooterView(inflater.inflate(R.layout.match_detail_list_footer, null));
        //listView的子item点击监听
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if(detailCallback != null){
                    // Child types 4 and 3 open corner odds with mode 1 and mode 0; types 29 to 31
                    // open odds detail with mode 0, and types 0 to 2 with mode 2; other types only
                    // let the click fall through.
                    switch (liveAdapter.getChildType(groupPosition, childPosition)) {
                        case 4:// 角球盘口
                            MatchLiveOddsCornerDetailActivity.launch(getActivity(), detailCallback.getMatchId(), 1);
                            MobclickAgent.onEvent(getActivity(), "match_detail_live_odds_corner_daxiao");
                            break;

                        case 3:// 角球让分盘口
                            MatchLiveOddsCornerDetailActivity.launch(getActivity(), detailCallback.getMatchId(), 0);
                            MobclickAgent.onEvent(getActivity(), "match_detail_live_odds_corner_let_score");
                            break;

                        case 29:
                        case 30:
                        case 31:
                            if(detailCallback != null) {
                                MatchLiveOddsDetailActivity.launch(getActivity(), MatchDetailLiveFragment.this.detailCallback.getMatchId(),
                                        MatchDetailLiveFragment.this.detailCallback.getMatchTimeText(), 0);
                                MobclickAgent.onEvent(getActivity(), "match_detail_live_odds_let_ball");
                            }
                            break;

                        case 0:
                        case 1:
                        case 2:
                            if(detailCallback != null){
                                MatchLiveOddsDetailActivity.launch(getActivity(), detailCallback.getMatchId(), detailCallback.getMatchTimeText(),
                                        2);
                                MobclickAgent.onEvent(getActivity(), "match_detail_live_odds_daxiao");
                            }
                            break;

                        default:
                            break;
                    }
                }
                // Returning false leaves the click unconsumed, so the list's default child
                // handling still runs.
                return false;
            }
        });

        View emptyView = view.findViewById(R.id.empty_view);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty view retries the load, but only once the previous request
                    // has finished.
                    updateEmptyText();
                }
            });
            expandableList.setEmptyView(emptyView);
        }
        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        // The host is assumed to be MatchDetailActivity; its swipe refresh layout is taken for the
        // loading indicator.
        MatchDetailActivity activity = (MatchDetailActivity) getActivity();
        if (activity != null) {
            refreshLayout = activity.getSwipeRefreshLayout();
        }
        // Only an empty adapter triggers a fetch, so returning to the tab with data already shown
        // does not reload.
        if (isEmpty()) {
            loadPending = true;
            loadLiveData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefreshTimer();
        if (resumeRefreshPending) {
            loadLiveData(true);
            resumeRefreshPending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRefreshTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!CommonUtils.isAppForeground()) {
            resumeRefreshPending = true;
        }
        stopRefreshTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshTimer();
        // Clearing the reference means a later startRefreshTimer builds a new timer.
        refreshTimer = null;
    }

    @Override
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void updateEmptyText() {
        // A manual retry shows the loading indicator and only runs after an earlier request has
        // completed.
        if (loaded) {
            loadPending = true;
            loadLiveData(true);
        }
    }

    /**
     * 加载直播数据
     */
    private void loadLiveData(final boolean isExpend) {
        // Without a match id there is nothing to request, and the loaded flag is left untouched.
        if (detailCallback == null || TextUtils.isEmpty(detailCallback.getMatchId())) {
            return;// matchId无效
        }
        MatchDetailLiveEntity matchDetailLive = new MatchDetailLiveEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/match/live"});
        new HttpRequest(url, tag, MatchDetailLiveEntity.getParams(detailCallback.getMatchId()), matchDetailLive, 0).build()
                .enqueue(new ResponseCallback2() {
            @Override
            public void onBefore(okhttp3.Request request, int tag) {
                // The loading indicator appears only for loads that set loadPending; quiet timer
                // refreshes skip it.
                if (loadPending) {
                    showLoading();
                }

            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int tag) {
                if(emptyText != null){
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
                // Set on error as well, so the timer and manual retries can run again after a
                // failed request.
                loaded = true;
            }

            @Override
            public void onResponse(IEntity entity, int tag) {
                if(entity != null) {
                    MatchDetailLiveEntity matchDetailLiveEntity = (MatchDetailLiveEntity)entity;
                    String errmsg = matchDetailLiveEntity.getErrmsg();
                    // On errno 0 the adapter takes the new data, and all groups are expanded only
                    // for loads that asked for it. On any other errno the server message, or
                    // "请求失败" when it is empty, is shown and the list is cleared.
                    if (matchDetailLiveEntity.getErrno() == 0) {
                        if (liveAdapter != null) {
                            liveAdapter.loadData(matchDetailLiveEntity);
                            if (isExpend) {
                                expandAllGroups();
                            }
                        }
                    } else {
                        CommonUtils.showToast(TextUtils.isEmpty(errmsg) ? "请求失败" : errmsg);
                        if (liveAdapter != null) {
                            liveAdapter.clearAll();
                            liveAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // After any response the empty view goes back to the normal empty text, replacing
                // a network error message left by an earlier failure.
                if(emptyText != null){
                    emptyText.setText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int tag) {
                hideProgress();
                loaded = true;
            }
        });
    }

    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    @Override
    public final boolean isAtTop() {
        if(expandableList != null) {
            // The list counts as at top when the first visible position is 0 and the first child
            // sits within 3 px of the list's top padding; for example a top of 10 with padding 8
            // differs by 2, which counts. With no child, top is taken as 0.
            View view = expandableList.getChildAt(0);
            int top = view != null ? view.getTop() : 0;
            return Math.abs(top - expandableList.getListPaddingTop()) < 3 && expandableList.getFirstVisiblePosition() == 0;
        }
        return false;
    }

    /**展开组项*/
    public final void expandAllGroups() {
        // Both the list and the adapter are marked expanded for every group, so the adapter's
        // flags match the list.
        if (liveAdapter != null && liveAdapter.getGroupCount() > 0) {
            int groupCount = liveAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                expandableList.expandGroup(i);
                liveAdapter.setGroupExpanded(i, true);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // A list that has not been created, or has no groups, counts as empty, which lets loadData
        // fetch.
        return liveAdapter == null || liveAdapter.getGroupCount() <= 0;
    }

    @Override
    public void refreshData() {
        // Clearing the adapter makes isEmpty true, so the next loadData fetches again.
        if(liveAdapter != null){
            liveAdapter.clearAll();
        }
    }

    /*开启定时器*/
    public void startRefreshTimer() {
        if (detailCallback == null) {
            return;
        }
        // The timer runs only while the match is in progress and this fragment is tab 2; otherwise
        // the call does nothing.
        if(MatchUtils.isInProgress(detailCallback.getMatchState()) && tabIndex == 2){
            if(refreshTimer == null){
                // Runs for up to 24 hours with a tick every 10 seconds.
                refreshTimer = new CountdownTimer(1000 * 60 * 60 * 24, 10000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Once the app is in the background, the timer stops itself instead of
                        // polling.
                        if(!CommonUtils.isAppForeground()){
                            stopRefreshTimer();
                            return;
                        }
                        if (MatchUtils.isInProgress(detailCallback.getMatchState()) && tabIndex == 2) {
                            // Refreshes are silent and do not expand groups, and they are skipped
                            // while a request is still pending, because loaded is set only by
                            // onError and onAfter.
                            loadPending = false;
                            if (loaded) {
                                loadLiveData(false);
                            }
                        } else {
                            stopRefreshTimer();
                        }
                    }

                    @Override
                    public void onFinish() {
                        refreshTimer = null;
                    }
                };
            }
            // Cancelling before starting restarts the countdown, so calls from both onResume and
            // the host never run two timers at once.
            refreshTimer.cancel();
            refreshTimer.start();
        }
    }

    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }
}
