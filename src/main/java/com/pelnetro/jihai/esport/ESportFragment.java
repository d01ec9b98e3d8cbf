/*
 * Shows e-sport matches in four pager tabs (current list, results, schedule, followed) and keeps
 * their follow flags and live scores current. Pages hand their match lists and adapters in through
 * setters, and the fragment indexes each list by match id: tabIndexByName for currentMatches and
 * tabCountByName for secondaryMatches. Followed ids live in selectedLeagueNames, where each id
 * maps to itself. Follow changes arrive from the server follow list in onDataRefresh, from a
 * broadcast, or from EventBus code 4099. On each countdown tick a live-change file is fetched and
 * merged into currentMatches by id. loadData registers the receiver and EventBus subscriber that
 * onDestroy later unregisters.
 */
package com.pelnetro.jihai.esport;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import okhttp3.Call;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.ESportExpandableAdapter;
import com.pelnetro.jihai.adapter.ESportListAdapter;
import com.pelnetro.jihai.adapter.EsportListAdapter;
import com.pelnetro.jihai.adapter.pager.ChangeableTitlePagerAdapter;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchFollowIdsEntity;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.entity.match.ESportLiveEntity;
import com.pelnetro.jihai.entity.match.ESportLiveListEntity;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.fragment.MatchMainFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.ArrowPopup;
import com.pelnetro.jihai.popu.MatchTitlePopup;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.EsportUtils;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.view.IconTextView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ESportFragment extends MatchTabFragment {

    /**
     * Registered in loadData and unregistered in onDestroy, so onDestroy expects loadData to have
     * run first.
     */
    private FollowReceiver followReceiver;
    public static final MatchHint EMPTY_HINT = new MatchHint();
    /**
     * Stored by reference through setAllMatches; in the code shown it is only read again when
     * onDestroy empties it.
     */
    protected List<ESportEntity> allMatches;
    /**
     * Positions in this list are what tabIndexByName records, so the index must be rebuilt
     * whenever the list is replaced; setMatchList does this.
     */
    protected List<ESportEntity> currentMatches;
    /**
     * Paired with tabCountByName in the same way; setSecondaryMatches rebuilds that index.
     */
    protected List<ESportEntity> secondaryMatches;
    /**
     * The three adapters are supplied by the pages and stay null until set, so each use below is
     * guarded or assumes the page has registered one.
     */
    EsportListAdapter matchAdapter;
    ESportListAdapter secondaryAdapter;
    ESportExpandableAdapter liveAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base layout is reused; only the title icon changes, and the data-bank entry is
        // hidden for this sport.
        View view = super.createContentView(inflater, container, savedInstanceState);
        IconTextView matchIcon = (IconTextView) view.findViewById(R.id.match);
        matchIcon.setIconText(R.string.ic_electronic_text);
        view.findViewById(R.id.itv_data_bank).setVisibility(View.GONE);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                boolean isShow = true;

                // Tab 3 is the followed page and needs a login. A guest is sent to registration
                // with request code 102, and after 500 ms the pager is moved back to currentTab.
                // That field still holds the previous tab because isShow is cleared.
                if (position == 3 && !UserSession.isLoggedIn()) {
                    MainRegisterActivity.startMainRegisterFromFragment(ESportFragment.this, 102);
                    tabStrip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentTab);
                        }
                    }, 500);
                    isShow = false;
                }

                // currentTab advances only on an allowed switch, which is why the delayed Runnable
                // above returns to the last permitted tab.
                if (isShow) {
                    currentTab = position;
                }

                boolean showFollowHistoryButton = false;

                MatchMainFragment.OnMatchStateListener page = getCurrentPage();
                // Selecting the list page also re-fetches followed ids and redraws tab 0 through
                // onTabResumed, so follow marks made on other tabs show up.
                if (page instanceof ESportListFragment2) {
                    ((ESportListFragment2) page).refreshData();
                    onDataRefresh();
                    onTabResumed();
                } else if (page instanceof ResultFragment) {
                    ((ResultFragment) page).loadIfEmpty();
                } else if (page instanceof MatchFollowFragment) {
                    showFollowHistoryButton = true;
                    ((MatchFollowFragment) page).refreshData();
                }

                refreshTabs();

                // Only the followed page swaps the filter button for the follow-history button;
                // every other page restores the filter button.
                if (showFollowHistoryButton) {
                    filterButton.setVisibility(View.GONE);
                    followHistoryButton.setVisibility(View.VISIBLE);
                } else {
                    filterButton.setVisibility(View.VISIBLE);
                    followHistoryButton.setVisibility(View.GONE);
                }

                // The indices match the page order built in createPagerAdapter: current, finished,
                // schedule, followed.
                switch (position) {
                    case 0:
                        com.umeng.analytics.MobclickAgent.onEvent(getContext(), "esport_stay_current");
                        break;
                    case 1:
                        com.umeng.analytics.MobclickAgent.onEvent(getContext(), "esport_stay_finished");
                        break;
                    case 2:
                        com.umeng.analytics.MobclickAgent.onEvent(getContext(), "esport_stay_schedule");
                        break;
                    case 3:
                        com.umeng.analytics.MobclickAgent.onEvent(getContext(), "esport_stay_followed");
                        break;
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ly_match_select:
                new MatchTitlePopup(new ArrowPopup.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(View v) {
                        // Menu choices map to sport types: basketball gives 2, electronic gives 3,
                        // and any other item keeps 1. The host does the switch and is null when
                        // this fragment sits under a different parent.
                        int type = 1;
                        switch (v.getId()) {
                            case R.id.basketball:
                                type = 2;
                                break;
                            case R.id.electronic:
                                type = 3;
                                break;
                        }
                        MatchMainFragment host = getParentTabFragment();
                        if (host != null) {
                            host.switchMatchType(type);
                        }
                    }
                }).toggle(dropIcon);
                break;
            default:
                // Any other click is forwarded to the visible page, if there is one.
                MatchMainFragment.OnMatchStateListener listener = getCurrentPage();
                if (listener != null)
                    listener.onClick(view);
                break;
        }
    }

    @Override
    protected void loadData() {
        // Followed ids are requested before the receiver and EventBus registration, so their marks
        // can land on lists as soon as pages supply them.
        onDataRefresh();

        followReceiver = new FollowReceiver();
        // The action string must match the one used by whatever sends follow changes, or
        // FollowReceiver never fires.
        IntentFilter filter = new IntentFilter("com.pelnetro.jihai.follow.match");
        getActivity().registerReceiver(followReceiver, filter);

        EventBusUtil.register(this);
    }

    @Override
    protected TitledPagerAdapter createPagerAdapter() {
        // The order of adds fixes the tab indices (0 list, 1 results, 2 schedule, 3 followed) that
        // onPageSelected relies on.
        List<Fragment> pages = new ArrayList<>();
        ESportListFragment2 listFragment = new ESportListFragment2();
        listFragment.setListener(this);
        pages.add(listFragment);
        ESportResultFragment resultFragment = new ESportResultFragment();
        // The cast selects the setListener overload that takes an ESportFragment, so these two
        // pages get no callback host.
        resultFragment.setListener((ESportFragment) null);
        pages.add(resultFragment);
        ESportScheduleFragment scheduleFragment = new ESportScheduleFragment();
        scheduleFragment.setListener((ESportFragment) null);
        pages.add(scheduleFragment);
        MatchFollowFragment followFragment = new MatchFollowFragment();
        followFragment.setHost(this);
        pages.add(followFragment);
        pagerAdapter = new ChangeableTitlePagerAdapter(getChildFragmentManager(), pages, tabTitles);
        return pagerAdapter;
    }

    @Override
    protected int getRefreshInterval() {
        // A 5000 ms period handed to the base class for the countdown that drives onCountdownTick.
        return 5000;
    }

    // Starts the refresh timer only when there are current matches to update
    @Override
    protected void restartCountDown() {
        // With a null or empty currentMatches the timer is prepared but not started, so no live
        // polling happens.
        startCountDown();
        if (countDownTimer != null && currentMatches != null && currentMatches.size() > 0) {
            countDownTimer.start();
        }
    }

    @Override
    protected void stopCountDown() {
        // The timer may never have been created, so the cancel is guarded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Subscribe
    public void onEventMainThread(CodeMessage message) {
        // Code 4099 wipes every follow mark; other codes are ignored here.
        if (message.getCode() == 4099) {
            clearAllFollows();
        }
    }

    public void showFirstTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are removed first so no broadcast or event reaches the fields cleared below.
        EventBusUtil.unregister(this);
        if (hintPopup != null) {
            hintPopup.release();
        }
        getActivity().unregisterReceiver(followReceiver);
        stopCountDown();
        tabStrip = null;
        viewPager.clearAnimation();
        viewPager = null;
        pagerAdapter = null;
        // setMatchList and the other setters store the caller's list reference, so these calls
        // empty the same list objects the pages handed in.
        CommonUtils.clearList(currentMatches);
        CommonUtils.clearList(allMatches);
        CommonUtils.clearList(secondaryMatches);
        CommonUtils.clearMap(tabIndexByName);
        CommonUtils.clearMap(tabCountByName);
        CommonUtils.clearList(hints);
        CommonUtils.clearMap(selectedLeagueNames);

        if (matchAdapter != null) {
            matchAdapter.clear();
            matchAdapter = null;
        }

        if (secondaryAdapter != null) {
            secondaryAdapter.clear();
            secondaryAdapter = null;
        }

        if (liveAdapter != null) {
            liveAdapter.clearAll();
            liveAdapter = null;
        }
        super.onDestroy();
    }


    @Override
    public void onTabResumed() {
        // Only tab 0 is backed by matchAdapter, so other tabs need no redraw here.
        if (currentTab == 0) {
            if (matchAdapter != null)
                matchAdapter.notifyDataSetChanged();
        }
    }

    private MatchMainFragment getParentTabFragment() {
        Fragment parent = this.getParentFragment();
        // Returns null when the parent is missing or is not a MatchMainFragment.
        return parent != null && parent instanceof MatchMainFragment ? (MatchMainFragment) parent : null;
    }

    private void broadcastLiveList(List<ESportLiveEntity> liveList) {
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.jihai.live.");
        // The cast needs liveList to be an ArrayList at runtime; any other List type throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("match_live_list", (ArrayList<? extends Parcelable>) liveList);
        Activity activity = getActivity();
        // After detach getActivity returns null, and the broadcast is dropped.
        if (activity != null)
            activity.sendBroadcast(intent);
    }

    public void setAllMatches(List<ESportEntity> allMatches) {
        this.allMatches = allMatches;
    }

    /**
     * Each new list sets resumedOnce, re-indexes, re-applies follow marks and restarts polling, in
     * that order.
     */
    public void setMatchList(List<ESportEntity> currentMatches) {
        this.currentMatches = currentMatches;
        this.resumedOnce = true;
        rebuildMatchIndex();
        restartCountDown();
    }

    public void rebuildMatchIndex() {
        // A null or empty list leaves the old index as it is. For [A, B, C] the map becomes {A:0,
        // B:1, C:2}; with duplicate ids the later position wins.
        if (currentMatches != null && currentMatches.size() > 0) {
            if (tabIndexByName == null) {
                tabIndexByName = new HashMap<>();
            } else {
                tabIndexByName.clear();
            }
            for (int i = 0, size = currentMatches.size(); i < size; i++) {
                tabIndexByName.put(currentMatches.get(i).getMatchId(), i);
            }
        }
        markFollowedMatches();
    }

    private void markFollowedMatches() {
        // Marks are only ever set to true here, never cleared; onDataRefresh resets them before
        // calling this.
        if (currentMatches != null && currentMatches.size() > 0 && selectedLeagueNames != null && selectedLeagueNames.size() != 0 && tabIndexByName != null) {
            // Keys and values are the same ids, so walking the values walks the followed set.
            for (String id : selectedLeagueNames.values()) {
                if (tabIndexByName.containsKey(id)) {
                    currentMatches.get(tabIndexByName.get(id)).isFollow = true;
                }
            }
        }
    }

    public void setMatchAdapter(EsportListAdapter matchAdapter) {
        this.matchAdapter = matchAdapter;
    }

    public void setSecondaryAdapter(ESportListAdapter secondaryAdapter) {
        this.secondaryAdapter = secondaryAdapter;
    }

    public void setLiveAdapter(ESportExpandableAdapter liveAdapter) {
        this.liveAdapter = liveAdapter;
    }

    @Override
    public void setSelectedLeagues(List<String> leagueIds) {
        // Replaces the whole followed set rather than merging into it, then sets isVisible.
        if (selectedLeagueNames == null) {
            selectedLeagueNames = new HashMap<>();
        } else {
            selectedLeagueNames.clear();
        }

        if (leagueIds != null && leagueIds.size() > 0) {
            for (String id : leagueIds) {
                selectedLeagueNames.put(id, id);
            }
        }
        isVisible = true;
    }

    /**
     * Requires selectedLeagueNames, tabIndexByName and tabCountByName to exist. If id B sits at
     * position 1 in currentMatches, only currentMatches.get(1).isFollow changes and matchAdapter
     * must be set.
     */
    public void updateFollowState(String matchId, boolean isAdd) {
        if (isAdd) {
            selectedLeagueNames.put(matchId, matchId);
        } else {
            selectedLeagueNames.remove(matchId);
        }
        updateFilterBadge();
        if (tabIndexByName.containsKey(matchId)) {
            int index = tabIndexByName.get(matchId);
            // The bounds check guards against a stale index after the list has shrunk.
            if (currentMatches != null && index < currentMatches.size() && index >= 0) {
                ESportEntity match = currentMatches.get(index);
                if (match != null) {
                    match.isFollow = isAdd;
                    matchAdapter.notifyDataSetChanged();
                }
            }
        }
        // The same patch applies to the secondary list through its own index and adapter.
        if (tabCountByName.containsKey(matchId)) {
            int index = tabCountByName.get(matchId);
            if (secondaryMatches != null && index < secondaryMatches.size() && index >= 0) {
                ESportEntity match = secondaryMatches.get(index);
                if (match != null) {
                    match.isFollow = isAdd;
                    secondaryAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Empties the followed set and clears every flag in both lists; each adapter must be set when
     * its list is non-empty.
     */
    public void clearAllFollows() {
        if (selectedLeagueNames != null)
            selectedLeagueNames.clear();
        updateFilterBadge();
        if (currentMatches != null && currentMatches.size() > 0) {
            for (int i = 0, size = currentMatches.size(); i < size; i++) {
                currentMatches.get(i).isFollow = false;
            }
            matchAdapter.notifyDataSetChanged();
        }

        if (secondaryMatches != null && secondaryMatches.size() > 0) {
            for (int i = 0, size = secondaryMatches.size(); i < size; i++) {
                secondaryMatches.get(i).isFollow = false;
            }
            secondaryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Stores the reference, then indexes it and applies the current follow marks.
     */
    public void setSecondaryMatches(List<ESportEntity> matchList) {
        this.secondaryMatches = matchList;
        rebuildSecondaryIndex();
    }

    public void rebuildSecondaryIndex() {
        // Same rules as rebuildMatchIndex: an empty list keeps the old index, and duplicate ids
        // keep their last position.
        if (secondaryMatches != null && secondaryMatches.size() > 0) {
            if (tabCountByName == null) {
                tabCountByName = new HashMap<>();
            } else {
                tabCountByName.clear();
            }
            for (int i = 0, size = secondaryMatches.size(); i < size; i++) {
                tabCountByName.put(secondaryMatches.get(i).getMatchId(), i);
            }
        }
        markSecondaryFollowed();
    }

    private void markSecondaryFollowed() {
        // Like markFollowedMatches, this only sets flags to true.
        if (secondaryMatches != null && secondaryMatches.size() > 0 && selectedLeagueNames != null && selectedLeagueNames.size() != 0 && tabCountByName != null) {
            for (String id : selectedLeagueNames.values()) {
                if (tabCountByName.containsKey(id)) {
                    secondaryMatches.get(tabCountByName.get(id)).isFollow = true;
                }
            }
        }
    }

    @Override
    public void onCountdownTick() {

        ESportLiveListEntity entity = new ESportLiveListEntity();
        // The change file is fetched from the data host on every tick; failures are only logged.
        String url = ApiUrls.join(ApiUrls.DATA_HOST, "/est_event_change.txt");

        new EntityListRequest(url, tag, null, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onSuccess(IEntity entity, int status) {
                LogUtil.debug("请求成功");
                if (entity != null) {
                    List<ESportLiveEntity> matchLiveList = ((ESportLiveListEntity) entity).getMatchLiveList();
                    if (matchLiveList != null && matchLiveList.size() > 0) {
                        applyLiveUpdates(matchLiveList);
                        // The live list is broadcast only while this fragment is not resumed.
                        if (!isResumed) {
                            broadcastLiveList(matchLiveList);
                        }
                        // The timestamp and the resumedOnce reset happen only when the response
                        // carried at least one live entry.
                        EsportUtils.lastActionTime = DateUtil.nowMillis();
                        if (resumedOnce)
                            resumedOnce = false;
                    }
                }
            }

            @Override
            public void onFailure(Call request, Exception e, int status) {
                LogUtil.debug("请求失败");
            }
        });

    }

    public List<MatchHint> applyLiveUpdates(List<ESportLiveEntity> liveList) {
        // Requires tabIndexByName and hints to exist. Each live entry whose id is indexed updates
        // that row and may yield a hint. For live [X, Y] with only X at index 2, just
        // currentMatches.get(2) changes.
        if (hints != null) {
            hints.clear();
        }
        int size = liveList.size();
        boolean hasUpdates = false;
        for (int i = 0; i < size; i++) {
            ESportLiveEntity match = liveList.get(i);
            if (match != null) {
                String matchId = match.getMatchId();
                if (!TextUtils.isEmpty(matchId) && tabIndexByName.containsKey(matchId)) {
                    Integer index = tabIndexByName.get(matchId);
                    if (index != null && currentMatches != null && index < currentMatches.size()) {
                        MatchHint hint = currentMatches.get(index).updateLiveProperty(match);
                        hasUpdates = true;
                        if (hint != null) {
                            hints.add(hint);
                        }
                    }
                }
            }
        }
        // matchAdapter re-sorts and gets the hints. liveAdapter gets the hints plus the full live
        // list, including entries with no row in currentMatches.
        if (hasUpdates && size > 0) {
            if (matchAdapter != null) {
                matchAdapter.sort();
                matchAdapter.setMatchHints(hints);
            }

            if (liveAdapter != null) {
                liveAdapter.setHintMatches(hints);
                liveAdapter.updateLiveMatches(liveList);
            }
        }

        if (hints.size() > 0) {
            // The hints are sorted after both adapters received the list, and the sorted list is
            // returned.
            Collections.sort(hints, hintComparator);
        }

        return hints;
    }


    @Override
    public void onDataRefresh() {
        // Guests never fetch followed ids, so their marks come only from broadcasts and local
        // calls.
        if (UserSession.isLoggedIn()) {

            MatchFollowIdsEntity entity = new MatchFollowIdsEntity();

            HashMap<String, String> params = MatchFollowIdsEntity.getParamMap();
            // Asks for the ids of events followed in the current month for this user.
            params.put("type", "id");
            params.put("uid", UserSession.getUid());
            params.put("month", "current");

            String url = ApiUrls.join(ApiUrls.API_HOST, "/esport/followEventList");
            new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {

                @Override
                public void onSuccess(IEntity entity, int status) {
                    if (entity != null) {
                        MatchFollowIdsEntity matchFollowIdsEntity = (MatchFollowIdsEntity) entity;
                        if (matchFollowIdsEntity.getErrno() == 0) {
                            List<MatchFollowIdsEntity.MatchFollowId> matchFollowIds = matchFollowIdsEntity.getData();
                            // Null entries and empty ids are skipped, so eventIds holds only
                            // usable ids and may be empty.
                            List<String> eventIds = new ArrayList<>();
                            if (matchFollowIds != null && matchFollowIds.size() > 0) {
                                for (int i = 0, size = matchFollowIds.size(); i < size; i++) {
                                    MatchFollowIdsEntity.MatchFollowId match = matchFollowIds.get(i);
                                    if (match != null) {
                                        String id = match.getEvent_id();
                                        if (!TextUtils.isEmpty(id))
                                            eventIds.add(id);
                                    }
                                }

                            }
                            // An empty result clears the followed set.
                            setSelectedLeagues(eventIds);

                            // Flags are reset before marking, so rows the server no longer lists
                            // are shown as not followed.
                            if (currentMatches != null) {
                                for (int i = 0, size = currentMatches.size(); i < size; i++) {
                                    currentMatches.get(i).isFollow = false;
                                }
                            }
                            // Flags are reset before marking so that unfollowed rows show as not
                            // followed.
                            markFollowedMatches();
                            if (matchAdapter != null) {
                                matchAdapter.notifyDataSetChanged();
                            }

                            if (secondaryMatches != null) {
                                for (int i = 0, size = secondaryMatches.size(); i < size; i++) {
                                    secondaryMatches.get(i).isFollow = false;
                                }
                            }
                            markSecondaryFollowed();
                            if (secondaryAdapter != null) {
                                secondaryAdapter.notifyDataSetChanged();
                            }

                            // The badge is refreshed once the new set is in place.
                            updateFilterBadge();

                            markSecondaryFollowed();
                        }
                    }
                }

                @Override
                public void onFailure(Call request, Exception e, int status) {
                    LogUtil.debug("关注列表请求失败");
                }

                @Override
                public void onStatus(int status) {
                    super.onStatus(status);
                }
            });
        }
    }

    /**
     * The extra is_follow_match carries 0 for unfollow and 1 for follow; a missing extra reads as
     * -1, which leaves follow state alone but still refreshes the visible page.
     */
    class FollowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String matchId = intent.getStringExtra("match_id");
            int state = intent.getIntExtra("is_follow_match", -1);
            if (state == 0) {
                updateFollowState(matchId, false);
            } else if (state == 1) {
                updateFollowState(matchId, true);
            }

            // How the visible page refreshes depends on its type: the list re-renders, the
            // followed page reloads and the schedule updates its date states.
            MatchMainFragment.OnMatchStateListener listener = getCurrentPage();
            if (listener instanceof ESportListFragment2) {
                ((ESportListFragment2) listener).notifyListChanged();
            } else if (listener instanceof MatchFollowFragment) {
                ((MatchFollowFragment) listener).refreshData();
            } else if (listener instanceof ScheduleFragment) {
                ((ScheduleFragment) listener).updateDateStates();
            }
        }
    }
}
