/*
 * Runs the basketball section of the match screen as a four-page pager: live, finished, schedule
 * and followed. It keeps the live and finished match lists in step with the user's followed match
 * ids and with polled live changes. Child pages pass in their lists and adapters through setters.
 * Each list is indexed by match id, so follow changes, live updates and news items are applied by
 * id lookup before the adapters are notified. Followed ids come from the request in onDataRefresh,
 * from a broadcast receiver and from an event-bus clear code. The base class countdown drives
 * onCountdownTick, and it only starts once updateMatchList has supplied a non-empty list.
 */
package com.pelnetro.jihai.esport;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.BasketballMatchAdapter;
import com.pelnetro.jihai.adapter.BasketballMatchListAdapter;
import com.pelnetro.jihai.adapter.MatchResultExpandAdapter;
import com.pelnetro.jihai.adapter.pager.ChangeableTitlePagerAdapter;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchFollowIdsEntity;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.entity.match.BasketballLiveEntity;
import com.pelnetro.jihai.entity.match.BasketballLiveListEntity;
import com.pelnetro.jihai.entity.match.ImmediateDiscloseEntity;
import com.pelnetro.jihai.entity.match.ImmediateDiscloseListEntity;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.fragment.MatchMainFragment;
import com.pelnetro.jihai.fragment.MatchMainFragment.OnMatchStateListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.ArrowPopup;
import com.pelnetro.jihai.popu.MatchTitlePopup;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.view.IconTextView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BasketballMatchFragment extends MatchTabFragment {
    public static final MatchHint defaultHint = new MatchHint();

    /**
     * Live list; tabIndexByName maps each match id to its position in this list, so the two must
     * be rebuilt together through updateMatchList or indexMatches.
     */
    protected List<BasketballEntity> matchList;// 当前比赛列表
    protected List<BasketballEntity> sourceList;
    /**
     * Finished list; tabCountByName maps each match id to its position here, and
     * indexFinishedMatches rebuilds it.
     */
    protected List<BasketballEntity> finishedList;// 完场列表

    /**
     * Supplied by a child page through setMatchAdapter and stays null until then, which is why
     * several methods check it before notifying.
     */
    BasketballMatchAdapter matchAdapter;// 当前比赛列表适配器
    /**
     * Notified whenever follow flags change on finishedList.
     */
    BasketballMatchListAdapter followAdapter;

    /**
     * Given the generated hints and the raw live changes in updateLiveMatches.
     */
    MatchResultExpandAdapter liveAdapter;

    /**
     * Created and registered in loadData, then unregistered in onDestroy.
     */
    private BasketballFollowReceiver followReceiver;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view must exist first, because every lookup below searches inside it.
        View v = super.createContentView(inflater, container, savedInstanceState);

        IconTextView mTitle = (IconTextView) v.findViewById(R.id.match);
        mTitle.setIconText(R.string.ic_basketball_text);
        // 隐藏数据库
        v.findViewById(R.id.itv_data_bank).setVisibility(View.GONE);
        // Gates the followed tab behind login, runs a page-specific refresh and swaps the filter
        // and follow-history buttons on each page change.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                boolean changePage = true;
                // Position 3 is the followed page, per the order in createPagerAdapter. A
                // logged-out user is sent to registration with request code 102, and currentTab
                // keeps the previous tab.
                if (position == 3 && !LoginManager.isLoggedIn()) {
                    changePage = false;
                    MainRegisterActivity.startMainRegisterFromFragment(BasketballMatchFragment.this, 102);
                    // After 500, if the user is still logged out, the pager returns to the last
                    // allowed tab. If login finished in that window, the followed tab stays.
                    tabStrip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!LoginManager.isLoggedIn()) {
                                viewPager.setCurrentItem(currentTab);
                            }
                        }
                    }, 500);
                }
                if (changePage) {
                    currentTab = position;
                }
                boolean needShowFollow = false;
                // Each page kind gets its own refresh. The live page reloads if empty, and this
                // fragment refetches follow ids and runs onTabResumed, which only acts when
                // currentTab is 0.
                OnMatchStateListener fragment = getCurrentPage();
                if (fragment != null) {
                    if (fragment instanceof BasketballMatchFragment2) {
                        ((BasketballMatchFragment2) fragment).reloadIfEmpty();
                        onDataRefresh();
                        onTabResumed();
                    } else if (fragment instanceof ResultFragment) {
                        ((ResultFragment) fragment).loadIfEmpty();
                    } else if (fragment instanceof BasketballFollowFragment) {
                        needShowFollow = true;
                        ((BasketballFollowFragment) fragment).refreshOnSelect();
                    }
                }
                refreshTabs();
                // Only the followed page shows the follow-history button; every other page shows
                // the filter button.
                if (needShowFollow) {
                    filterButton.setVisibility(View.GONE);
                    followHistoryButton.setVisibility(View.VISIBLE);
                } else {
                    filterButton.setVisibility(View.VISIBLE);
                    followHistoryButton.setVisibility(View.GONE);
                }
                // Sends one analytics event per tab position. Positions outside 0 to 3 send
                // nothing.
                switch (position) {
                    case 0:
                        com.umeng.analytics.MobclickAgent.onEvent(getContext(), "basketball_stay_current");
                        break;
                    case 1:
                        com.umeng.analytics.MobclickAgent.onEvent(getContext(), "basketball_stay_finished");
                        break;
                    case 2:
                        com.umeng.analytics.MobclickAgent.onEvent(getContext(), "basketball_stay_schedule");
                        break;
                    case 3:
                        com.umeng.analytics.MobclickAgent.onEvent(getContext(), "basketball_stay_followed");
                        break;
                }
            }
        });
        return v;
    }

    @Override
    protected void loadData() {
        // Follow ids are requested first, then the receiver and event bus are registered.
        // onDestroy undoes both registrations.
        onDataRefresh();
        // 注册关注广播
        followReceiver = new BasketballFollowReceiver();
        IntentFilter filter = new IntentFilter("com.pelnetro.jihai.follow.basketball");
        getActivity().registerReceiver(followReceiver, filter);
        EventBusUtil.register(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The match selector opens a type popup. Every other click is passed on to the page now
        // shown, if any.
        switch (v.getId()) {
            case R.id.ly_match_select:
                MatchTitlePopup popup = new MatchTitlePopup(new ArrowPopup.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(View view) {
                        // Any menu item other than the two listed keeps 1. The basketball entry
                        // gives 2 and the electronic entry gives 3.
                        int matchType = 1;
                        switch (view.getId()) {
                            case R.id.basketball:
                                matchType = 2;
                                break;
                            case R.id.electronic:
                                matchType = 3;
                                break;
                        }
                        // 切换主页面的赛事类型
                        MatchMainFragment mainFragment = getParentTabFragment();
                        // Outside a MatchMainFragment parent, the chosen type is dropped.
                        if (mainFragment != null) {
                            mainFragment.switchMatchType(matchType);
                        }
                    }
                });
                popup.toggle(dropIcon);
                break;
            default:
                OnMatchStateListener fragment = getCurrentPage();
                if (fragment != null) {
                    fragment.onClick(v);
                }
                break;
        }
    }

    @Override
    protected TitledPagerAdapter createPagerAdapter() {
        // 顺序：进行中、完场、赛程、我的关注
        List<Fragment> list = new ArrayList<>();
        BasketballMatchFragment2 fragment1 = new BasketballMatchFragment2();
        // Only the live page gets this fragment as listener; the other three get null.
        fragment1.setListener(this);
        list.add(fragment1);
        SecondMatchFragment fragment2 = new SecondMatchFragment();
        fragment2.setListener(null);
        list.add(fragment2);
        ThirdMatchFragment fragment3 = new ThirdMatchFragment();
        fragment3.setListener(null);
        list.add(fragment3);
        BasketballFollowFragment fragment5 = new BasketballFollowFragment();
        fragment5.setListener(null);
        list.add(fragment5);
        pagerAdapter = new ChangeableTitlePagerAdapter(getChildFragmentManager(), list, tabTitles);
        return pagerAdapter;
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. Only code 4099 is
     * handled; any other code is ignored.
     */
    @Subscribe
    public void onEventMainThread(CodeMessage message) {
        if (message.getCode() == 4099) {
            clearAllFollows();
        }
    }

    public void scrollToFirstTab() {
        // Does nothing after onDestroy, because onDestroy sets viewPager to null.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        // Bus and receiver are unregistered and the countdown is stopped before references are
        // cleared, so no callback arrives into emptied state.
        EventBusUtil.unregister(this);
        if (hintPopup != null) {
            hintPopup.release();
        }
        // 取消关注广播监听
        getActivity().unregisterReceiver(followReceiver);
        stopCountDown();
        tabStrip = null;
        viewPager.clearAnimation();
        viewPager = null;
        pagerAdapter = null;
        // Each list and map is handed to CommonUtils for clearing; the adapters are cleared and
        // dropped afterwards.
        CommonUtils.clearList(matchList);
        CommonUtils.clearList(sourceList);
        CommonUtils.clearList(finishedList);
        CommonUtils.clearMap(tabIndexByName);
        CommonUtils.clearMap(tabCountByName);
        CommonUtils.clearList(hints);
        CommonUtils.clearMap(selectedLeagueNames);
        if (matchAdapter != null) {
            matchAdapter.clear();
            matchAdapter = null;
        }
        if (followAdapter != null) {
            followAdapter.clear();
            followAdapter = null;
        }
        if (liveAdapter != null) {
            liveAdapter.clearAll();
            liveAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTabResumed() {
        // 当前列表显示的时候才取数据
        if (currentTab != 0 || matchAdapter == null) return;
        matchAdapter.notifyDataSetChanged();
        // 时实爆料重新获取
        loadImmediateDisclose();
    }

    private MatchMainFragment getParentTabFragment() {
        Fragment fragment = getParentFragment();
        // Returns null when there is no parent or the parent is some other fragment type.
        return fragment != null && fragment instanceof MatchMainFragment ? (MatchMainFragment) fragment : null;
    }

    /**
     * 新的即时数据到达后，发广播通知
     */
    private void broadcastLiveList(List<BasketballLiveEntity> list) {
        // Sends the raw change list so other screens can update while this one is not resumed.
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.jihai.live.basketball");
        // The raw cast requires the caller to pass an ArrayList; the list passed from
        // onCountdownTick comes from the response entity.
        intent.putParcelableArrayListExtra("match_live_list", (ArrayList) list);
        Activity activity = getActivity();
        // A detached fragment has no activity, so the broadcast is dropped.
        if (activity != null)
            activity.sendBroadcast(intent);
    }

    public void setSourceList(List<BasketballEntity> list) {
        sourceList = list;
    }

    /**
     * 更新当前比赛列表
     */
    public void updateMatchList(List<BasketballEntity> list) {
        // Setting resumedOnce makes the next countdown tick apply changes without showing hints.
        // The list is then indexed and the countdown restarted so polling begins.
        matchList = list;
        resumedOnce = true;
        indexMatches();
        restartCountDown();
    }

    /**
     * 给当前比赛列表按比赛id建立索引
     */
    public void indexMatches() {
        // A null or empty list leaves the previous id map as it is. Duplicate ids keep the last
        // position; for example [A, B, A] maps A to 2 and B to 1.
        if (matchList != null && matchList.size() > 0) {
            if (tabIndexByName == null) {
                tabIndexByName = new HashMap<>();
            } else {
                tabIndexByName.clear();
            }
            int size = matchList.size();
            for (int i = 0; i < size; i++) {
                BasketballEntity entity = matchList.get(i);
                tabIndexByName.put(entity.getMatchId(), i);
            }
        }
        applyFollowsToMatches();
    }

    /**
     * 根据已关注的比赛更新列表上的关注标记
     */
    private void applyFollowsToMatches() {
        // Only sets flags to true and never clears them. The followed set stores each id as both
        // key and value, so iterating values yields the ids. For example, followed "m7" with m7
        // mapped to 4 marks matchList[4].
        if (matchList != null && matchList.size() > 0 && selectedLeagueNames != null
                && selectedLeagueNames.size() != 0) {
            if (tabIndexByName != null) {
                Collection<String> values = selectedLeagueNames.values();
                for (String value : values) {
                    if (tabIndexByName.containsKey(value)) {
                        int position = tabIndexByName.get(value);
                        BasketballEntity entity = matchList.get(position);
                        entity.isFollow = true;
                    }
                }
            }
        }
    }

    public void setMatchAdapter(BasketballMatchAdapter adapter) {
        matchAdapter = adapter;
    }

    public void setFollowAdapter(BasketballMatchListAdapter adapter) {
        followAdapter = adapter;
    }

    public void setLiveAdapter(MatchResultExpandAdapter adapter) {
        liveAdapter = adapter;
    }


    /**
     * 刷新已关注的比赛id
     */
    @Override
    public void setSelectedLeagues(List<String> list) {
        // Replaces the whole followed set rather than merging into it. A null or empty list leaves
        // it empty.
        if (selectedLeagueNames == null) {
            selectedLeagueNames = new HashMap<>();
        } else {
            selectedLeagueNames.clear();
        }
        if (list != null && list.size() > 0) {
            for (String name : list) {
                // Key and value are both the id, so containsKey and containsValue give the same
                // answer elsewhere.
                selectedLeagueNames.put(name, name);
            }
        }
        isVisible = true;
    }

    /*
     * 关注/取消关注比赛后更新列表中的关注状态
     */
    public void updateFollowState(String matchId, boolean isFollowed) {
        // Updates the followed set and filter badge first, then marks the one affected row in each
        // list through its id index.
        if (isFollowed) {
            selectedLeagueNames.put(matchId, matchId);
        } else {
            selectedLeagueNames.remove(matchId);
        }
        updateFilterBadge();

        // 把当前状态反应到列表上
        if (tabIndexByName.containsKey(matchId)) {
            int index = tabIndexByName.get(matchId);
            // The bounds check skips an index left over from an older, longer list.
            if (matchList != null && index < matchList.size() && index >= 0) {
                BasketballEntity m = matchList.get(index);
                if (m != null) {
                    m.isFollow = isFollowed;
                    matchAdapter.notifyDataSetChanged();
                }
            }
        }
        if (tabCountByName.containsKey(matchId)) {
            int index = tabCountByName.get(matchId);
            if (finishedList != null && index < finishedList.size() && index >= 0) {
                BasketballEntity m = finishedList.get(index);
                if (m != null) {
                    m.isFollow = isFollowed;
                    followAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /*
     * 清除所有关注
     */
    public void clearAllFollows() {
        // Empties the followed set, then sets every row false in both lists and notifies each
        // adapter once.
        if (selectedLeagueNames != null)
            selectedLeagueNames.clear();
        updateFilterBadge();
        if (matchList != null && matchList.size() > 0) {
            int size = matchList.size();
            for (int i = 0; i < size; i++) {
                BasketballEntity entity = matchList.get(i);
                entity.isFollow = false;
            }
            matchAdapter.notifyDataSetChanged();
        }
        if (finishedList != null && finishedList.size() > 0) {
            int size = finishedList.size();
            for (int i = 0; i < size; i++) {
                BasketballEntity entity = finishedList.get(i);
                entity.isFollow = false;
            }
            followAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置完场列表
     */
    public void setFinishedList(List<BasketballEntity> list) {
        // Replacing the finished list always reindexes it and reapplies the follow flags.
        finishedList = list;
        indexFinishedMatches();
    }

    /**
     * 给完场列表按比赛id建立索引
     */
    public void indexFinishedMatches() {
        // Same scheme as indexMatches: an empty or null list keeps the old map, and the last
        // duplicate id wins.
        if (finishedList != null && finishedList.size() > 0) {
            if (tabCountByName == null) {
                tabCountByName = new HashMap<>();
            } else {
                tabCountByName.clear();
            }
            int size = finishedList.size();
            for (int i = 0; i < size; i++) {
                BasketballEntity m = finishedList.get(i);
                tabCountByName.put(m.getMatchId(), i);
            }
        }
        applyFinishedFollows();
    }

    /**
     * 根据已关注的比赛更新完场列表上的关注标记
     */
    private void applyFinishedFollows() {
        // Mirrors applyFollowsToMatches for the finished list; flags are only set to true here.
        if (finishedList != null && finishedList.size() > 0 && selectedLeagueNames != null
                && selectedLeagueNames.size() != 0) {
            if (tabCountByName != null) {
                Collection<String> values = selectedLeagueNames.values();
                for (String value : values) {
                    if (tabCountByName.containsKey(value)) {
                        int position = tabCountByName.get(value);
                        BasketballEntity entity = finishedList.get(position);
                        entity.isFollow = true;
                    }
                }
            }
        }
    }

    @Override
    public void onCountdownTick() {
        // 赛况列表
        final BasketballLiveListEntity liveListEntity = new BasketballLiveListEntity();
        // Each tick fetches the change list from the score host and applies it by match id.
        String url = ApiUrls.join(new String[]{ApiUrls.scHost, "/bkb_change_list.txt"});
        EntityListRequest request = new EntityListRequest(url, tag, null, liveListEntity, 0);
        request.build().enqueue(new ResponseCallback2() {
            @Override
            public void onSuccess(IEntity data, int id) {
                LogUtil.debug("请求成功");
                BasketballLiveListEntity liveListEntity = (BasketballLiveListEntity) data;
                List<BasketballLiveEntity> list = liveListEntity.getMatchLiveList();
                if (list != null && list.size() > 0) {
                    List<MatchHint> hints = updateLiveMatches(list);
                    // While not resumed, the raw changes are broadcast so listeners elsewhere can
                    // apply them too.
                    if (!isResumed) {
                        broadcastLiveList(list);
                    }
                    // Stores the time of this refresh in a shared static field.
                    BasketballUtils.lastClickTime = DateUtil.nowMillis();// 记录即时数据刷新时间
                    // The first tick after updateMatchList consumes the flag and shows no hints.
                    if (resumedOnce) {
                        resumedOnce = false;
                    } else {
                        // 弹出变化提醒
                        if (hints != null && hints.size() > 0) {
                            // With this setting on, only hints for followed matches survive. If
                            // nothing is followed, nothing is shown. With the setting off, all
                            // hints are kept.
                            if (AppSettings.getHintBsktFollowed()) {
                                if (selectedLeagueNames != null && selectedLeagueNames.size() > 0) {
                                    Iterator<MatchHint> iterator = hints.iterator();
                                    while (iterator.hasNext()) {
                                        MatchHint hint = iterator.next();
                                        if (hint != null && !selectedLeagueNames.containsValue(hint.matchId)) {
                                            iterator.remove();
                                        }
                                    }
                                } else {
                                    return;
                                }
                            }
                        } else {
                            // No hints this tick, so there is nothing to show or send.
                            return;
                        }
                        if (hints.size() != 0) {
                            // A resumed screen shows a popup; otherwise the hints are broadcast
                            // instead.
                            if (isResumed) {
                                showHint(hints);
                            } else {// ui不可见时发广播
                                broadcastHints(hints);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                LogUtil.debug("请求失败");
            }
        });
    }

    /**
     * 用即时数据更新列表上的比赛信息
     *
     * @return 生成的提醒
     */
    public List<MatchHint> updateLiveMatches(List<BasketballLiveEntity> list) {
        // Clears and refills the shared hints field and returns that same field, so the filtering
        // in onCountdownTick edits it in place.
        if (hints != null) {
            hints.clear();
        }
        boolean hasChange = false;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            BasketballLiveEntity scEntity = list.get(i);
            if (scEntity != null) {
                String id = scEntity.getMatchId();
                // An id missing from the live index is skipped, so changes only apply to matches
                // in the current list.
                if (!TextUtils.isEmpty(id) && tabIndexByName.containsKey(id)) {
                    Integer index = tabIndexByName.get(id);
                    if (index != null) {
                        // Skips an index that is past the end of the current list, as happens
                        // after a shorter list replaced the one that was indexed.
                        if (matchList == null || index >= matchList.size()) {
                            continue;
                        }

                        BasketballEntity entity = matchList.get(index);
                        MatchHint hint = entity.updateLiveProperty(scEntity);
                        // Any matched id counts as a change, even when updateLiveProperty returns
                        // no hint.
                        hasChange = true;
                        if (hint != null) {
                            hints.add(hint);
                        }
                    }
                }
            }
        }
        // 有匹配上的数据，刷新列表
        if (hasChange && size > 0) {
            if (matchAdapter != null) {
                matchAdapter.sort();
                matchAdapter.setMatchHints(hints);
            }
            if (liveAdapter != null) {
                liveAdapter.setMatchHints(hints);
                liveAdapter.updateLiveData(list);
            }
        }
        if (hints.size() > 0) {
            // Hints are returned ordered by hintComparator.
            Collections.sort(hints, hintComparator);
        }
        return hints;
    }

    /**
     * 获取时实爆料
     */
    public void loadImmediateDisclose() {
        // News is only fetched when the live list has rows to attach it to.
        if (matchAdapter == null || matchAdapter.isEmpty()) return;
        ImmediateDiscloseListEntity discloseListEntity = new ImmediateDiscloseListEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.scHost, "/match_news_lq.txt"});
        EntityListRequest request = new EntityListRequest(url, tag, null, discloseListEntity, 0);
        request.build().enqueue(new ResponseCallback2() {

            @Override
            public void onResponse(okhttp3.Request data, int id) {
            }

            @Override
            public void onSuccess(IEntity data, int id) {
                ImmediateDiscloseListEntity entity = (ImmediateDiscloseListEntity) data;
                if (entity != null) {
                    final List<ImmediateDiscloseEntity> list = entity.getMatchDiscloseList();
                    if (list != null && list.size() != 0) {
                        // Matching is done by applyDisclose; an empty or missing list changes
                        // nothing.
                        applyDisclose(list);
                    }
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
            }

            @Override
            public void onFinish(int id) {
                // Runs after success or failure, so the progress indicator is always hidden.
                hideProgress();

            }
        });
    }

    /**
     * 更新列表上的时实爆料数据
     */
    public void applyDisclose(List<ImmediateDiscloseEntity> list) {
        // Uses the same id lookup and bounds skip as updateLiveMatches, sets each matched row's
        // news, then notifies the adapter once.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImmediateDiscloseEntity scEntity = list.get(i);
            if (scEntity != null) {
                String id = scEntity.getMatchId();
                if (!TextUtils.isEmpty(id) && tabIndexByName.containsKey(id)) {
                    Integer index = tabIndexByName.get(id);
                    if (index != null) {
                        if (matchList == null || index >= matchList.size()) {
                            continue;
                        }

                        BasketballEntity entity = matchList.get(index);
                        entity.setDisclose(scEntity.getDisclose());
                    }
                }
            }
        }
        if (matchAdapter != null) {
            matchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataRefresh() {
        // Logged-out users have no followed ids, so the current flags stay as they are.
        if (!LoginManager.isLoggedIn()) {
            return;// 未登录不加载
        }
        MatchFollowIdsEntity entity = new MatchFollowIdsEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/basketball/followEventList"});
        // Asks for the ids the user follows in the current month.
        HashMap<String, String> params = MatchFollowIdsEntity.getParamMap();
        params.put("type", "id");
        params.put("uid", LoginManager.getUid());
        params.put("month", "current");
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().enqueue(new ResponseCallback2() {

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                LogUtil.debug("关注列表请求失败");
            }

            @Override
            public void onSuccess(IEntity data, int id) {
                if (data != null) {
                    MatchFollowIdsEntity followIdsEntity = (MatchFollowIdsEntity) data;
                    // A non-zero errno leaves everything unchanged. For example, data [{event_id
                    // "a"}, {event_id ""}, null] yields ["a"].
                    if (followIdsEntity.getErrno() == 0) {
                        List<MatchFollowIdsEntity.MatchFollowId> list = followIdsEntity.getData();
                        List<String> followIdList = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                MatchFollowIdsEntity.MatchFollowId followId = list.get(i);
                                if (followId != null) {
                                    String eventId = followId.getEvent_id();
                                    if (!TextUtils.isEmpty(eventId)) {
                                        followIdList.add(eventId);
                                    }
                                }
                            }
                        }
                        // The fetched ids replace the followed set, then both lists get their
                        // flags and their adapters are notified. The filter badge updates last.
                        setSelectedLeagues(followIdList);
                        applyFollowsToMatches();
                        if (matchAdapter != null) {
                            matchAdapter.notifyDataSetChanged();
                        }
                        applyFinishedFollows();
                        if (followAdapter != null) {
                            followAdapter.notifyDataSetChanged();
                        }
                        updateFilterBadge();
                        applyFinishedFollows();
                    }
                }
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
            }
        });
    }

    @Override
    protected int getRefreshInterval() {
        // Passed to the base class countdown as its refresh interval.
        return 2000;
    }

    private void broadcastHints(List<MatchHint> hints) {
        // Same path as broadcastLiveList; the raw cast again requires an ArrayList, and nothing is
        // sent while detached.
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.jihai.hint.basketball");
        intent.putParcelableArrayListExtra("basketball_hint_list", (ArrayList) hints);
        Activity activity = getActivity();
        if (activity != null)
            activity.sendBroadcast(intent);
    }

    @Override
    protected void restartCountDown() {
        // startCountDown comes from the base class. The timer is then started only when there is a
        // non-empty live list to update.
        startCountDown();
        if (countDownTimer != null && matchList != null && matchList.size() > 0)
            countDownTimer.start();
    }

    @Override
    protected void stopCountDown() {
        // Cancelling is skipped when no timer was ever created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Receives follow changes made elsewhere in the app and reflects them in both lists and on the
     * current page.
     */
    class BasketballFollowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String matchId = intent.getStringExtra("match_id");
            // 0 means unfollow and 1 means follow. A missing extra gives -1, which leaves the
            // followed state untouched, but the current page still refreshes below.
            int isFollow = intent.getIntExtra("is_follow_match", -1);
            if (isFollow == 0) {
                updateFollowState(matchId, false);
            } else if (isFollow == 1) {
                updateFollowState(matchId, true);
            }

            // Each page type refreshes in its own way: the live page redraws, the followed page
            // refetches its list, and the schedule page updates its date states.
            OnMatchStateListener fragment = getCurrentPage();
            if (fragment != null) {
                if (fragment instanceof BasketballMatchFragment2) {
                    ((BasketballMatchFragment2) fragment).refreshAdapter();
                } else if (fragment instanceof BasketballFollowFragment) {
                    ((BasketballFollowFragment) fragment).requestFollowList();
                } else if (fragment instanceof ScheduleFragment) {
                    ((ScheduleFragment) fragment).updateDateStates();
                }
            }
        }
    }
}
