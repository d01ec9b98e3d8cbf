/*
 * Hosts a four-page football match pager and keeps the shared match lists, their id-to-position
 * indexes and the followed-match set in step with server data and follow broadcasts. Child pages
 * hand in their lists and adapters through the public setters, and setMatchList and
 * setLiveMatchList rebuild the indexes. Every later live, news and follow update uses those
 * indexes to find an entity by match id. Each countdown tick fetches live changes and merges them
 * into matchList through processLiveMatches, then shows hints, or rebroadcasts live data and hints
 * when the fragment is not resumed. onDataRefresh reloads the followed ids from the server, and
 * FollowReceiver, registered in loadData and unregistered in onDestroy, applies single follow
 * changes pushed by broadcast.
 */
package com.pelnetro.jihai.esport;

import okhttp3.Call;
import okhttp3.Request;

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

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.databank.DataBankActivity;
import com.pelnetro.jihai.adapter.FootballAdapter;
import com.pelnetro.jihai.adapter.FootballMatchAdapter;
import com.pelnetro.jihai.adapter.TypedListAdapter;
import com.pelnetro.jihai.adapter.pager.ChangeableTitlePagerAdapter;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.entity.match.FootballListEntity;
import com.pelnetro.jihai.entity.match.FootballLiveEntity;
import com.pelnetro.jihai.entity.match.FootballLiveListEntity;
import com.pelnetro.jihai.entity.match.ImmediateDiscloseEntity;
import com.pelnetro.jihai.entity.match.ImmediateDiscloseListEntity;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.fragment.MatchMainFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.ArrowPopup;
import com.pelnetro.jihai.popu.MatchTitlePopup;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 足球比赛界面
 */
public class FootballMatchFragment extends MatchTabFragment implements FilterHost {

    /**
     * Current matches, indexed by tabIndexByName from match id to list position; replaced through
     * setMatchList, which also rebuilds that index and restarts the countdown.
     */
    protected List<FootballEntity> matchList;

    /**
     * Set through setScheduleMatchList and cleared in onDestroy.
     */
    protected List<FootballEntity> scheduleMatchList;

    /**
     * Live-list matches, indexed by tabCountByName from match id to list position; replaced
     * through setLiveMatchList, which rebuilds that index.
     */
    protected List<FootballEntity> liveMatchList;

    // 赛事列表adapter
    FootballAdapter matchListAdapter;

    /**
     * Adapter over liveMatchList, redrawn after follow changes; it is injected by setter and
     * null-checked at every use.
     */
    TypedListAdapter liveListAdapter;

    /**
     * When set, receives the hints and the raw live rows on every tick that returns live data.
     */
    FootballMatchAdapter matchPagerAdapter;

    public static final MatchHint EMPTY_HINT = new MatchHint();

    // "关注"的BroadcastReceiver
    private FollowReceiver followReceiver;

    /**
     * Adds a page listener on top of the base view so each page switch reloads what that page
     * needs, swaps the filter and follow-history buttons and logs an analytics event.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createContentView(inflater, container, savedInstanceState);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The branches go by page class rather than position, so reordering pages in
                // createPagerAdapter keeps this logic correct but shifts the analytics names
                // chosen below.
                MatchMainFragment.OnMatchStateListener page = getCurrentPage();
                boolean hide = false;
                if (page instanceof CurrentMatchFragment) {
                    // Selecting the current-matches page reloads the followed matches and runs
                    // onTabResumed.
                    onDataRefresh();
                    onTabResumed();
                } else if (page instanceof BasketballMatchFragment2) {
                    ((BasketballMatchFragment2) page).reloadIfEmpty();
                    onDataRefresh();
                    onTabResumed();
                } else if (page instanceof ResultFragment) {
                    ((ResultFragment) page).loadIfEmpty();
                } else if (page instanceof MatchFollowFragment2) {
                    // Only the followed-matches page hides the filter button and shows the
                    // follow-history button; every other page, including an unknown one, gets the
                    // reverse.
                    hide = true;
                    ((MatchFollowFragment2) page).refresh();
                }
                refreshTabs();
                if (hide) {
                    filterButton.setVisibility(View.GONE);
                    followHistoryButton.setVisibility(View.VISIBLE);
                } else {
                    filterButton.setVisibility(View.VISIBLE);
                    followHistoryButton.setVisibility(View.GONE);
                }

                // Positions follow the page order built in createPagerAdapter: 0 current, 1
                // results, 2 schedule, 3 followed; any other position logs nothing.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(getContext(), "mat_stay_current");
                        break;
                    case 1:
                        MobclickAgent.onEvent(getContext(), "mat_stay_finished");
                        break;
                    case 2:
                        MobclickAgent.onEvent(getContext(), "mat_stay_schedule");
                        break;
                    case 3:
                        MobclickAgent.onEvent(getContext(), "mat_stay_followed");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        return view;
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // The title bar, the match-type popup and the data-bank entry are handled here; any other
        // view id is forwarded to the current page's onClick, if a page exists.
        switch (v.getId()) {
            case R.id.title_layout:
                // The refresh and its analytics event only run when CommonUtils.isRapidClick()
                // returns true; a click that fails that test does nothing.
                if (CommonUtils.isRapidClick()) {
                    MatchMainFragment.OnMatchStateListener page = getCurrentPage();
                    if (page != null) {
                        page.onRefreshChanged(true);
                    }
                    MobclickAgent.onEvent(getActivity(), "match_tab_top_jihai_text");
                }
                break;
            // 切换比赛类型
            case R.id.ly_match_select:
                new MatchTitlePopup(new ArrowPopup.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(View view) {
                        // Menu ids map to match types: electronic gives 3, basketball gives 2, and
                        // any other item keeps the default 1, which is passed to the parent's
                        // switchMatchType.
                        int type = 1;
                        switch (view.getId()) {
                            case R.id.electronic:
                                type = 3;
                                break;
                            case R.id.basketball:
                                type = 2;
                                break;
                        }
                        // If this fragment is not nested in a MatchMainFragment, the chosen type
                        // is dropped without effect.
                        MatchMainFragment fragment = getParentMatchFragment();
                        if (fragment != null) {
                            fragment.switchMatchType(type);
                        }
                    }
                }).toggle(dropIcon);
                break;
            case R.id.itv_data_bank:
                DataBankActivity.start(getActivity());
                MobclickAgent.onEvent(getContext(), "data_bank_index");
                break;
            default:
                MatchMainFragment.OnMatchStateListener page = getCurrentPage();
                if (page != null) {
                    page.onClick(v);
                }
                break;
        }
    }


    @Override
    protected void loadData() {
        // Fetches the followed ids first, then registers FollowReceiver for single follow changes;
        // the receiver created here is the one onDestroy unregisters, so the two calls must stay
        // paired.
        onDataRefresh();
        followReceiver = new FollowReceiver();
        IntentFilter filter = new IntentFilter("com.pelnetro.jihai.follow.football");
        getActivity().registerReceiver(followReceiver, filter);
    }

    /**
     * 创建页码适配器
     */
    @Override
    protected TitledPagerAdapter createPagerAdapter() {
        // The order pages are added fixes the positions used by onPageSelected and by the
        // currentTab == 0 check in onTabResumed.
        List<Fragment> listFragment = new ArrayList<>();
        CurrentMatchFragment currentMatchFragment = new CurrentMatchFragment();
        currentMatchFragment.setParentListener(this);
        listFragment.add(currentMatchFragment);

        ResultFragment resultFragment = new ResultFragment();
        resultFragment.setParentListener(this);
        listFragment.add(resultFragment);

        ScheduleFragment scheduleFragment = new ScheduleFragment();
        scheduleFragment.setParentListener(this);
        listFragment.add(scheduleFragment);

        MatchFollowFragment2 matchFollowFragment = new MatchFollowFragment2();
        // The follow page is wired through setHost with this FilterHost instead of
        // setParentListener.
        matchFollowFragment.setHost(this);
        listFragment.add(matchFollowFragment);

        pagerAdapter = new ChangeableTitlePagerAdapter(getChildFragmentManager(), listFragment, tabTitles);
        return pagerAdapter;
    }


    @Override
    public void onDestroy() {
        // Teardown runs in order: popup, broadcast receiver, countdown timer, views, then every
        // list, map and adapter, with the superclass last.
        if (hintPopup != null) {
            hintPopup.release();
        }

        Activity activity = getActivity();
        activity.unregisterReceiver(followReceiver);
        stopCountDown();
        tabStrip = null;
        viewPager.clearAnimation();
        viewPager = null;
        pagerAdapter = null;
        CommonUtils.clearList(matchList);
        CommonUtils.clearList(scheduleMatchList);
        CommonUtils.clearList(liveMatchList);
        CommonUtils.clearMap(tabIndexByName);
        CommonUtils.clearMap(tabCountByName);
        CommonUtils.clearList(hints);
        CommonUtils.clearMap(selectedLeagueNames);

        if (matchListAdapter != null) {
            matchListAdapter.clear();
            matchListAdapter = null;
        }
        if (liveListAdapter != null) {
            liveListAdapter.clear();
            liveListAdapter = null;
        }
        if (matchPagerAdapter != null) {
            matchPagerAdapter.clearAll();
            matchPagerAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTabResumed() {
        // Only the first page (currentTab 0) with an adapter attached is redrawn and gets a fresh
        // match-news request; any other tab does nothing here.
        if (currentTab == 0 && matchListAdapter != null) {
            matchListAdapter.notifyDataSetChanged();
            requestMatchNews();
        }
    }

    // 获取父类的MatchFragment
    private MatchMainFragment getParentMatchFragment() {
        // Returns null when there is no parent or the parent is not a MatchMainFragment, so
        // callers must null-check.
        Fragment fragment = getParentFragment();
        return fragment == null || !(fragment instanceof MatchMainFragment) ? null : (MatchMainFragment) fragment;
    }

    public void setScheduleMatchList(List<FootballEntity> list) {
        this.scheduleMatchList = list;
    }

    public void setMatchList(List<FootballEntity> matchList) {
        // Setting resumedOnce makes the next successful countdown tick consume the flag and show
        // or broadcast no hints. The index is rebuilt before restartCountDown, so the first tick
        // already resolves match ids to positions.
        this.matchList = matchList;
        resumedOnce = true;
        buildMatchIndex();
        restartCountDown();
    }

    // 建立比赛Id到列表位置的索引
    public void buildMatchIndex() {
        // Maps each match id to its position; for example, ids [a, b, c] give {a=0, b=1, c=2}, and
        // a repeated id keeps its last position. A null or empty list leaves the previous index
        // untouched, but followed flags are still reapplied.
        if (matchList != null && matchList.size() > 0) {
            if (tabIndexByName == null) {
                tabIndexByName = new HashMap<>();
            } else {
                tabIndexByName.clear();
            }
            int i = 0;
            for (int n = matchList.size(); i < n; ++i) {
                tabIndexByName.put(matchList.get(i).getMatchId(), i);
            }
        }
        markFollowedMatches();
    }

    /**
     * Sets isFollow to true on each current match whose id is a value in selectedLeagueNames; it
     * never sets a flag back to false, which only updateFollowState does. It does nothing when the
     * list, the followed set or the index is missing or empty.
     */
    private void markFollowedMatches() {
        if (matchList == null || matchList.size() <= 0 ||
                selectedLeagueNames == null || selectedLeagueNames.size() == 0 ||
                tabIndexByName == null) {
        } else {
            for (String matchId : selectedLeagueNames.values()) {
                if (tabIndexByName.containsKey(matchId)) {
                    matchList.get(tabIndexByName.get(matchId)).isFollow = true;
                }
            }
        }
    }

    public void setMatchListAdapter(FootballAdapter matchListAdapter) {
        this.matchListAdapter = matchListAdapter;
    }

    public void setLiveListAdapter(TypedListAdapter liveListAdapter) {
        this.liveListAdapter = liveListAdapter;
    }

    public void setMatchPagerAdapter(FootballMatchAdapter matchPagerAdapter) {
        this.matchPagerAdapter = matchPagerAdapter;
    }

    public void updateFollowState(String matchId, boolean isFollow) {
        if (isFollow) {
            // A followed id is stored as both key and value, which is why the marking and
            // hint-filtering code reads values.
            selectedLeagueNames.put(matchId, matchId);
        } else {
            selectedLeagueNames.remove(matchId);
        }
        // The badge is updated before the lists are touched, so it reflects the new set even when
        // the match is in neither index.
        updateFilterBadge();
        // Each list is looked up through its own index and bounds-checked, because an index can
        // outlive its list; after an empty list is set, for example, the old positions remain.
        if (tabIndexByName.containsKey(matchId)) {
            final int position = tabIndexByName.get(matchId);
            if (matchList != null && position < matchList.size() && position >= 0) {
                FootballEntity footballEntity = matchList.get(position);
                if (footballEntity != null) {
                    footballEntity.isFollow = isFollow;
                    if (matchListAdapter != null) {
                        matchListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // The same update for the live list, using tabCountByName positions and liveListAdapter.
        if (tabCountByName.containsKey(matchId)) {
            final int position = tabCountByName.get(matchId);
            if (liveMatchList != null && position < liveMatchList.size() && position >= 0) {
                FootballEntity footballEntity = liveMatchList.get(position);
                if (footballEntity != null) {
                    footballEntity.isFollow = isFollow;
                    if (liveListAdapter != null) {
                        liveListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 设置比赛列表并建立索引
     */
    public void setLiveMatchList(List<FootballEntity> matchList) {
        this.liveMatchList = matchList;
        buildLiveIndex();
    }

    /**
     * 创建比赛索引
     */
    public void buildLiveIndex() {
        // Works like buildMatchIndex for liveMatchList: positions go into tabCountByName, an empty
        // list keeps the old entries, and followed flags are reapplied afterwards.
        if (liveMatchList != null && liveMatchList.size() > 0) {
            if (tabCountByName == null) {
                tabCountByName = new HashMap<>();
            } else {
                tabCountByName.clear();
            }
            for (int i = 0, size = liveMatchList.size(); i < size; ++i) {
                tabCountByName.put(liveMatchList.get(i).getMatchId(), i);
            }
        }
        markFollowedLive();
    }

    /**
     * Live-list counterpart of markFollowedMatches; it likewise only ever sets isFollow to true.
     */
    private void markFollowedLive() {
        if (liveMatchList == null || liveMatchList.size() <= 0 ||
                selectedLeagueNames == null || selectedLeagueNames.size() == 0 ||
                tabCountByName == null) {
        } else {
            for (String matchId : selectedLeagueNames.values()) {
                if (tabCountByName.containsKey(matchId)) {
                    liveMatchList.get(tabCountByName.get(matchId)).isFollow = true;
                }
            }
        }
    }

    @Override
    public void onCountdownTick() {
        // Polls the live-change file on the score host and merges the result through
        // processLiveMatches; a failed request is only logged.
        FootballLiveListEntity entity = new FootballLiveListEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.scHost, "/changelive.txt"});
        new EntityListRequest(url, tag, null, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                LogUtil.debug("请求失败");
            }

            @Override
            public void onResponse(IEntity entity, int requestCode) {
                LogUtil.debug("请求成功");
                FootballLiveListEntity entityList = (FootballLiveListEntity) entity;
                List<FootballLiveEntity> liveList = entityList.getMatchLiveList();
                if (liveList != null && liveList.size() > 0) {
                    List<MatchHint> hintList = processLiveMatches(liveList);
                    // While the fragment is not resumed, the raw live list is also broadcast under
                    // com.pelnetro.jihai.live.match, even on the tick that consumes resumedOnce.
                    if (!isResumed) {
                        sendMatchLiveBroadcast(liveList);
                    }

                    MatchUtils.lastTime = DateUtil.nowMillis();
                    // The first successful tick after setMatchList only clears resumedOnce and
                    // drops its hints; later ticks show or broadcast them.
                    if (resumedOnce) {
                        resumedOnce = false;
                    } else if (hintList != null && hintList.size() > 0) {
                        // 只对关注的比赛进行操作
                        boolean onlyMyFollow = AppSettings.getHintMyFollowed();
                        // When hints are limited to followed matches, each hint whose matchId is
                        // not a followed value is removed. With no followed match at all, the
                        // callback returns and nothing is shown or broadcast.
                        if (onlyMyFollow) {
                            if (selectedLeagueNames != null && selectedLeagueNames.size() > 0) {
                                // hintList is the hints field returned by processLiveMatches, so
                                // these removals change that shared list as well.
                                Iterator<MatchHint> it = hintList.iterator();
                                while (it.hasNext()) {
                                    MatchHint hint = it.next();
                                    if (hint != null && !selectedLeagueNames.containsValue(hint.matchId)) {
                                        it.remove();
                                    }
                                }
                            } else {
                                // 没有关注，不弹出提示
                                return;
                            }
                        }
                        // Remaining hints go to the popup while resumed and to a broadcast
                        // otherwise.
                        if (hintList.size() != 0) {
                            if (isResumed) {
                                showHint(hintList);
                            } else {
                                sendMatchHintBroadcast(hintList);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 处理比赛滚球数据
     *
     * @param liveList 滚球请求数据
     * @return 比赛提示数据
     */
    public List<MatchHint> processLiveMatches(List<FootballLiveEntity> liveList) {
        // Rebuilds the shared hints list on each call and returns that same list, sorted with
        // hintComparator. Each live row with a non-empty id found in tabIndexByName updates its
        // FootballEntity, and any non-null result of updateLiveProperty becomes a hint. Example:
        // rows [null, a indexed at 2, b not indexed] skip the null, update matchList.get(2) from
        // a, and leave b untouched apart from the detail broadcast.
        if (hints != null) {
            hints.clear();
        }
        int size = liveList.size();
        for (int i = 0; i < size; ++i) {
            FootballLiveEntity live = liveList.get(i);
            String id;
            if (live == null || TextUtils.isEmpty(id = live.getMatchId())) {
                continue;
            }
            if (tabIndexByName.containsKey(id)) {
                Integer index = tabIndexByName.get(id);
                if (index != null && matchList != null && index < matchList.size()) {
                    MatchHint hint = matchList.get(index).updateLiveProperty(live);
                    if (hint != null) {
                        hints.add(hint);
                    }
                }
            }
            // While not resumed, the detail broadcast is sent for every row with a non-empty id,
            // including matches absent from the index.
            if (!isResumed) {
                // 后台时发送广播刷新比赛详情
                sendMatchDetailUpdate(live);
            }
        }
        // Adapters are resorted and given the hints whenever any row arrived, even when no hint
        // was produced; the pager adapter also receives the raw rows.
        if (size > 0) {
            if (matchListAdapter != null) {
                matchListAdapter.sort();
                matchListAdapter.setMatchHints(hints);
            }
            if (matchPagerAdapter != null) {
                matchPagerAdapter.setMatchHints(hints);
                matchPagerAdapter.updateLiveData(liveList);
            }
        }
        if (hints.size() > 0) {
            Collections.sort(hints, hintComparator);
        }
        return hints;
    }

    /**
     * 请求赛事快报
     */
    public void requestMatchNews() {
        // Runs only when the list adapter exists and is not empty. Request errors are ignored, and
        // onAfter hides the progress indicator whatever the outcome.
        if (matchListAdapter != null && !matchListAdapter.isEmpty()) {
            ImmediateDiscloseListEntity entity = new ImmediateDiscloseListEntity();
            String url = ApiUrls.join(new String[]{ApiUrls.scHost, "/match_news.txt"});
            new EntityListRequest(url, tag, null, entity, 0).build().execute(new ResponseCallback2() {
                @Override
                public void onBefore(Request request, int requestCode) {

                }

                @Override
                public void onError(Call call, Exception e, int requestCode) {

                }

                @Override
                public void onResponse(IEntity response, int requestCode) {
                    ImmediateDiscloseListEntity entity = (ImmediateDiscloseListEntity) response;
                    if (entity != null) {
                        List<ImmediateDiscloseEntity> discloseList = entity.getMatchDiscloseList();
                        if (discloseList != null && discloseList.size() != 0) {
                            applyMatchDisclose(discloseList);
                        }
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
     * 应用比赛快报
     *
     * @param list 比赛快报列表
     */
    public void applyMatchDisclose(List<ImmediateDiscloseEntity> list) {
        // Copies each disclose value onto the current match with the same id, skipping null
        // entries, empty ids and ids not in tabIndexByName. The list is redrawn once after the
        // loop.
        for (int i = 0, size = list.size(); i < size; ++i) {
            ImmediateDiscloseEntity disclose = list.get(i);
            if (disclose == null) {
                continue;
            }
            String matchId = disclose.getMatchId();
            if (TextUtils.isEmpty(matchId)) {
                continue;
            }
            if (tabIndexByName.containsKey(matchId)) {
                Integer index = tabIndexByName.get(matchId);
                if (index != null && matchList != null && index < matchList.size()) {
                    matchList.get(index).setDisclose(disclose.getDisclose());
                }
            }
        }

        if (matchListAdapter != null) {
            matchListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getRefreshInterval() {
        // Fixed refresh interval of 5000, returned to the superclass.
        return 5000;
    }

    @Override
    public void onDataRefresh() {
        // Asks the server for the user's followed current matches, adding ym=current to
        // MatchUtils' common params, and keeps only the non-null entries with non-empty ids.
        final HashMap<String, String> params = MatchUtils.createRequestParams();
        params.put("ym", "current");
        FootballListEntity entity = new FootballListEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/live/getUserFollowMatchList"});
        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                LogUtil.debug("关注列表请求失败");
            }

            @Override
            public void onResponse(IEntity entity, int requestCode) {
                FootballListEntity footballListEntity = (FootballListEntity) entity;
                List<FootballEntity> footballEntities = footballListEntity.getMatchList();
                List<String> mathches = new ArrayList<>();
                if (footballEntities != null && footballEntities.size() > 0) {
                    for (int i = 0, size = footballEntities.size(); i < size; ++i) {
                        FootballEntity footballEntity = footballEntities.get(i);
                        if (footballEntity == null) {
                            continue;
                        }
                        String id = footballEntity.getMatchId();
                        if (TextUtils.isEmpty(id)) {
                            continue;
                        } else {
                            mathches.add(id);
                        }
                    }
                }
                // The id list is handed to setSelectedLeagues even when empty. Flags are then
                // reapplied to both lists, their adapters redrawn and the badge updated. On error
                // only a log line is written.
                setSelectedLeagues(mathches);
                markFollowedMatches();
                if (matchListAdapter != null) {
                    matchListAdapter.notifyDataSetChanged();
                }
                markFollowedLive();
                if (liveListAdapter != null) {
                    liveListAdapter.notifyDataSetChanged();
                }
                updateFilterBadge();
                markFollowedLive();
            }

            @Override
            public void onAfter(int requestCode) {
                super.onAfter(requestCode);
            }

        });
    }

    /**
     * 广播发送比赛事件变化提示
     *
     * @param list 事件变化提示列表
     */
    private void sendMatchHintBroadcast(List<MatchHint> list) {
        // Hints travel as a parcelable list extra named match_hint_list; nothing is sent once the
        // fragment has no activity.
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.jihai.hint.match");
        intent.putParcelableArrayListExtra("match_hint_list", (ArrayList<? extends Parcelable>) list);
        Activity activity = getActivity();
        if (activity != null) {
            activity.sendBroadcast(intent);// 执行广播
        }
    }

    /**
     * 发送比赛滚球广播
     *
     * @param list 滚球数据
     */
    private void sendMatchLiveBroadcast(List<FootballLiveEntity> list) {
        // Same pattern for the raw live rows, sent under the extra match_live_list.
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.jihai.live.match");
        intent.putParcelableArrayListExtra("match_live_list", (ArrayList<? extends Parcelable>) list);
        Activity activity = getActivity();
        if (activity != null) {
            activity.sendBroadcast(intent);// 执行广播
        }
    }

    /**
     * 发送比赛滚球数据，刷新比赛详情页面
     *
     * @param live 比赛滚球数据
     */
    private void sendMatchDetailUpdate(FootballLiveEntity live) {
        // Sends one live row as the match_detail_header extra; processLiveMatches calls it once
        // per row while the fragment is not resumed.
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.jihai.update.match.detail");
        intent.putExtra("match_detail_header", live);
        Activity activity = getActivity();
        if (activity != null) {
            activity.sendBroadcast(intent);// 执行广播
        }
    }

    /**
     * 重新开启比赛倒计时刷新
     */
    @Override
    protected void restartCountDown() {
        // startCountDown runs first; the timer is started only when it exists and there are
        // current matches, so an empty or null list leaves polling off.
        startCountDown();
        if (countDownTimer != null && matchList != null && matchList.size() > 0) {
            countDownTimer.start();
        }
    }

    /**
     * 停止倒计时刷新
     */
    @Override
    protected void stopCountDown() {
        // Only cancels the timer; the object is kept so restartCountDown can start it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 处理收到的"关注"信息
     */
    class FollowReceiver extends BroadcastReceiver {
        /**
         * Reads match_id and is_follow_match: 0 unfollows, 1 follows, and any other value,
         * including the -1 default for a missing extra, changes no state. The current page is
         * refreshed in every case, each page class through its own reload call; a results page
         * gets no call.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String matchId = intent.getStringExtra("match_id");
            int id = intent.getIntExtra("is_follow_match", -1);
            if (id == 0) {
                updateFollowState(matchId, false);
            } else if (id == 1) {
                updateFollowState(matchId, true);
            }
            MatchMainFragment.OnMatchStateListener page = getCurrentPage();
            if (page instanceof CurrentMatchFragment) {
                ((CurrentMatchFragment) page).refreshAdapter();
            } else if (page instanceof MatchFollowFragment2) {
                ((MatchFollowFragment2) page).loadFollowedMatches();
            } else if (page instanceof ScheduleFragment) {
                ((ScheduleFragment) page).updateDateStates();
            }
        }
    }

}
