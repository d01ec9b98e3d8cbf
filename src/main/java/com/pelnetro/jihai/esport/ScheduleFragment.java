/*
 * Schedule-tab variant of the match list that also lets the user follow or unfollow a match
 * straight from its row. Loaded matches and the adapter are handed to the parent FilterHost, which
 * is also told of every follow change. A follow tap flips the row's flag at once, then sends the
 * request. The entity is kept in pendingFollow until the request ends, so a failure can flip the
 * flag back. Follow changes made on the detail screen come back through onActivityResult with
 * result code 509.
 */
package com.pelnetro.jihai.esport;

import okhttp3.Request;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.adapter.TypedListAdapter;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.FootballFollowEntity;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.listener.ItemClickListener.ItemClickCallback;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @说明: 赛程
 */
public class ScheduleFragment extends BaseMatchListFragment{
    /**
     * Entities whose follow request is still in flight, keyed by match id; a second tap on the
     * same match replaces its entry.
     */
    private final Map<String, FootballEntity> pendingFollow = new HashMap<>();

    @Override
    protected void loadData() {
        super.loadData();
        // Gives the parent the live adapter so it can read or redraw the same rows this fragment
        // shows.
        FilterHost filterHost = getParentListener();
        if(filterHost != null){
            filterHost.setLiveListAdapter(adapter);
        }
        MobclickAgent.onEvent(getActivity(), "mat_finished");
    }

    @Override
    protected void onMatchesLoaded(List<FootballEntity> list) {
        FilterHost filterHost = getParentListener();
        if(filterHost != null){
            // Passes the loaded list to the parent, then tells it this tab is active again.
            filterHost.setLiveMatchList(list);
            filterHost.onTabResumed();
        }
    }

    @Override
    protected FilterHost getParentListener() {
        Fragment parentFragment = getParentFragment();
        // The parent is looked up once and cached in parentListener; later calls reuse it even if
        // the parent changes.
        if (parentListener == null && parentFragment != null && parentFragment instanceof FilterHost) {
            parentListener = (FilterHost) parentFragment;
        }
        return parentListener;
    }

    @Override
    protected int getFilterType() {
        // Pairs with the type 3 passed to TypedListAdapter in createAdapter.
        return 3;
    }

    @Override
    protected String getDateRequestUrl() {
        return ApiUrls.join(ApiUrls.oddsHost, "/match/future");
    }

    @Override
    protected boolean isResultTab() {
        return false;
    }

    @Override
    protected String getFilterKey() {
        return AppSettings.getScheduleFilterList();
    }

    @Override
    protected void setFilterText(String filterText) {
        AppSettings.setScheduleFilterList(filterText);
    }

    @Override
    protected int getFilterCode() {
        return AppSettings.getScheduleFilterMode();
    }

    @Override
    protected void setFilterType(int type) {
        AppSettings.setScheduleFilterMode(type);
    }

    @Override
    protected void setSelectedTab(int index) {
        AppSettings.setScheduleShowType(index);
    }

    @Override
    protected int getSortType() {
        return AppSettings.getScheduleShowType();
    }

    @Override
    protected boolean isBetFilterOn() {
        return AppSettings.getScheduleFilterByBet();
    }

    @Override
    protected void setBetFilterOn(boolean filterByBet) {
        // Only enabling is logged; the flag is saved either way.
        if (filterByBet) {
            MobclickAgent.onEvent(getActivity(), "match_schedule_only_filter_bet");
        }
        AppSettings.setScheduleFilterByBet(filterByBet);
    }

    @Override
    protected boolean isDiscloseFilterOn() {
        return AppSettings.getScheduleFilterByDisclose();
    }

    @Override
    protected void setDiscloseFilterOn(boolean filterByDisclose) {
        if (filterByDisclose) {
            MobclickAgent.onEvent(getActivity(), "match_schedule_only_filter_disclose");
        }
        AppSettings.setScheduleFilterByDisclose(filterByDisclose);
    }

    @Override
    protected void onMatchClicked(FootballEntity matchEntity, int position) {
        if (matchEntity != null) {
            // The second argument is true here and false in ResultFragment; the third is true only
            // when getIsBet() returns exactly 1.
            MatchDetailActivity.LaunchParams params = new MatchDetailActivity.LaunchParams(matchEntity.getMatchId(),true, matchEntity.getIsBet() == 1);
            params.follow = matchEntity.isFollow;
            params.followFromList = true;
            MatchDetailActivity.startFromFragment(this, params);
            adapter.setSelectedPosition(position);
        }
        MobclickAgent.onEvent(getActivity(), "mat_open_detail_from_schedule");
    }

    /**
     * Redraws the current rows without reloading data.
     */
    public void updateDateStates(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected TypedListAdapter createAdapter() {
        TypedListAdapter adapter = new TypedListAdapter(null, 3);
        // the adapter expects a callback typed on BaseTypeItem
        adapter.setItemClickListener((ItemClickCallback<BaseTypeItem>) (ItemClickCallback) new ItemClickCallback<FootballEntity>() {
            @Override
            public void onItemClick(View v, FootballEntity data, int position) {
                // Stored before the request so onError can find this same object and undo the
                // flip.
                pendingFollow.put(data.getMatchId(), data);
                // The code sent comes from the state before the flip: a followed match sends 2
                // (unfollow), an unfollowed one sends 1.
                if (data.isFollow) {
                    requestFollow(data.getMatchId(), 2);
                } else {
                    requestFollow(data.getMatchId(), 1);
                }
                // The flip is applied before any server reply, so the row changes at once.
                data.isFollow = !data.isFollow;
                adapter.notifyDataSetChanged();
                MobclickAgent.onEvent(getActivity(), "mat_follow_from_current");
            }
        });
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // Matched on the result code alone, whatever request code started the activity.
            case 509:
                if(data != null && filterEntity != null){
                    // If the extra is missing, the flag of filterEntity stays as it was.
                    boolean follow = data.getBooleanExtra("follow", filterEntity.isFollow);
                    filterEntity.isFollow = follow;
                    String matchId = data.getStringExtra("match_id");
                    // The parent is told only when a non-empty match id came back; the local flag
                    // is updated either way.
                    if(!TextUtils.isEmpty(matchId)){
                        FilterHost filterHost = getParentListener();
                        if(filterHost != null){
                            filterHost.updateFollowState(matchId, follow);
                        }
                    }
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        // Called for every result code, after the 509 handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void requestFollow(final String matchId, final int follow) {
        FootballFollowEntity followEntity = new FootballFollowEntity();
        String url = ApiUrls.join(ApiUrls.oddsHost, "/live/userFollowMatch");

        // Match id and follow code are sent as strings; the request is tied to this fragment's
        // tag.
        HttpRequest httpRequest = new HttpRequest(url, tag, FootballFollowEntity.getParamMap(matchId + "", follow + ""), followEntity, 0);
        httpRequest.build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int responseAction) {
                showLoading();
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int responseAction) {
                // Removing the entry ends its pending state; no entry means nothing to undo.
                FootballEntity item = pendingFollow.remove(matchId);
                if (item != null) {
                    // Undoes the early flip. For example, follow 1 was a follow request, so the
                    // flag goes back to false; follow 2 restores true.
                    item.isFollow = follow != 1;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                CommonUtils.showToast("操作失败");
            }

            @Override
            public void onAfter(int responseAction) {
                hideProgress();
            }

            @Override
            public void onResponse(IEntity entity, int responseAction) {
                // On success the early flip already holds, so the pending entry is just dropped.
                pendingFollow.remove(matchId);
                FootballFollowEntity followEntity = (FootballFollowEntity) entity;
                // A null parsed entity shows the failure toast and does not update the parent.
                if (followEntity != null) {
                    FilterHost filterHost = getParentListener();
                    if(filterHost != null){
                        // Follow code 1 is reported as followed; any other code as unfollowed.
                        if (follow == 1) {
                            filterHost.updateFollowState(matchId, true);
                        } else {
                            filterHost.updateFollowState(matchId, false);
                        }
                    }
                } else {
                    CommonUtils.showToast("操作失败");
                }
            }
        });
    }

}
