/*
 * Shows the current basketball match list with an optional banner as the list header, and lets the
 * user follow or unfollow matches. Loading starts in loadData and branches in loadItems. A
 * logged-in user whose listener tab isn't visible first fetches followed ids through
 * loadFollowList, and the other branches go straight to loadInitialData. loadInitialData requests
 * the banner until one has arrived since the last stop, and every path through it ends in
 * loadMatchList. Match results and follow changes go both to the adapter and to the
 * BasketballMatchFragment listener. Filter, sort and display settings live in the Bsktb entries of
 * AppSettings.
 */
package com.pelnetro.jihai.esport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.match.BasketballDetailActivity;
import com.pelnetro.jihai.activity.match.BasketballFilterActivity;
import com.pelnetro.jihai.activity.match.BasketballSetActivity;
import com.pelnetro.jihai.activity.match.MatchHelpActivity;
import com.pelnetro.jihai.adapter.BasketballMatchAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchFollowEntity;
import com.pelnetro.jihai.entity.json.MatchFollowIdsEntity;
import com.pelnetro.jihai.entity.json.MatchListInfoEntity;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.entity.match.BasketballListEntity;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.BasketballSettingPopup;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BasketballMatchFragment2 extends BaseBasketballListFragment<BasketballMatchAdapter, BasketballEntity> {
    /**
     * Set when a non-null banner response arrives and cleared in onStop, so loadInitialData asks
     * for the banner again after each stop.
     */
    private boolean bannerLoaded = false;
    private ImageView bannerImage;
    /**
     * Latest banner from the server. It is null until one loads or when the server sends none, and
     * banner clicks are ignored while it is null.
     */
    private MatchListInfoEntity.MatchListBanner bannerInfo;
    private View bannerLayout;
    /**
     * Set in onStop when the app has gone to the background. onResume then refetches the match
     * list and clears it, but only once an adapter exists, so it stays set across resumes until
     * then.
     */
    private boolean reloadOnResume = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.match_list, inflater, rootView
                , null, null, null);

        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);
        ((MySwipeRefreshLayout) refreshLayout).setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                return !isListAtTop();
            }
        });

        listView = (ListView) contentView.findViewById(R.id.listview);
        initEmptyView(contentView);

        //显示banner
        View headerView = CommonUtils.inflateLayout(R.layout.match_list_banner, null);
        bannerLayout = headerView.findViewById(R.id.banner_layout);
        listView.addHeaderView(headerView);
        bannerImage = (ImageView) headerView.findViewById(R.id.banner_image);
        // The image height comes from the screen's short side through getBannerHeight, whatever
        // the image's own size.
        ViewGroup.LayoutParams lp = bannerImage.getLayoutParams();
        lp.height = getBannerHeight();
        bannerImage.setLayoutParams(lp);
        // Clicks on the image and on the close button are both handled in onClick below.
        bannerImage.setOnClickListener(this);
        bannerLayout.findViewById(R.id.close).setOnClickListener(this);

        // The adapter starts with no rows; loaded matches reach it later through showMatches.
        adapter = new BasketballMatchAdapter(null, 1);
        listView.setAdapter(adapter);
        adapter.setListView(listView);

        // Must run after the adapter is created, because it installs the follow callback on it.
        refreshHeader();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include the banner header, so the header count is subtracted:
                // position 3 with one header reads adapter item 2.
                int headerViewsCount = listView.getHeaderViewsCount();
                BasketballEntity entity = adapter.getItem(position - headerViewsCount);
                // Only rows of type 0 open the detail screen, and pendingEntity keeps the opened
                // row. The analytics event below fires for every click, whatever the row type.
                if (entity != null && entity.type == 0) {
                    pendingEntity = entity;
                    BasketballParams params = new BasketballParams();
                    params.eventStatus = entity.getMatchState();
                    params.isForcedShowFollow = true;
                    BasketballDetailActivity.startFromFragment(BasketballMatchFragment2.this, entity.getMatchId(), params);
                    adapter.setSelectedPosition(position - headerViewsCount);
                }
                MobclickAgent.onEvent(getActivity(), "basketball_detail_from_current");
            }
        });

        return contentView;
    }

    @Override
    protected void loadData() {
        // The listener receives this adapter before any data is requested.
        BasketballMatchFragment fragment = getListener();
        if (fragment != null) {
            fragment.setMatchAdapter(adapter);
        }

        // selectedLeagueNames is rebuilt from the stored filter string on every loadData, before
        // loadItems runs.
        selectedLeagueNames = BasketballFilterActivity.split(AppSettings.getBsktbFilterList());
        loadItems();
    }

    private int getBannerHeight() {
        // Example: a short side of 1080 px gives 1080 × 0.14133333 = 152.64, which the int cast
        // truncates to 152.
        return (int) (ScreenUtils.getShortSide() * 0.14133333f);
    }

    @Override
    protected void loadItems() {
        // With a listener that is visible, or no listener at all, data loads directly. A hidden
        // listener with a logged-in user first refreshes the follow ids; logged out, it loads
        // directly too.
        BasketballMatchFragment fragment = getListener();
        if (fragment != null) {
            if (fragment.isVisibleOnPage()) {
                loadInitialData();
            } else if (LoginManager.isLoggedIn()) {
                loadFollowList();
            } else {
                loadInitialData();
            }
        } else {
            loadInitialData();
        }
    }

    @Override
    public void onRefreshChanged(boolean refresh) {
        // Scrolls to the top first and refreshes only after scrolling finishes, and only when
        // refresh is true. With no list view nothing happens.
        if (listView != null) {
            CommonUtils.scrollToTop(listView, new CommonUtils.ScrollFinishListener() {
                @Override
                public void onComplete() {
                    if (refresh) {
                        refresh();
                    }
                }
            });
        }
    }

    public void reloadIfEmpty() {
        // A missing adapter counts as empty, so this also refreshes before any list exists.
        if (adapter == null || adapter.isEmpty()) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_filter:
                // The popup opens with the current bet and disclose filter flags from AppSettings.
                new BasketballSettingPopup(this, isBetFilterOn(), isDiscloseFilterOn()).toggle(v);
                break;
            case R.id.match_setting:
                BasketballSetActivity.start(this);
                break;
            case R.id.banner_image:
                if (bannerInfo != null) {
                    JumpRouter.openMatchBanner(getActivity(), bannerInfo);
                    MobclickAgent.onEvent(getContext(), "basketball_banner");
                }
                break;
            case R.id.close:
                // Closing stores the choice. After that, loadInitialData skips the banner request
                // and later banner responses keep the layout hidden.
                AppSettings.setShowBaketballBanner(false);
                bannerLayout.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared only if the reload actually ran.
        if (reloadOnResume) {
            if (adapter != null) {
                loadMatchList();
                reloadOnResume = false;
            }
        }

        // Auto refresh restarts only when the adapter has rows, and the list is redrawn after
        // every resume.
        resumeImages();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a stop with the app in the background marks the list for reload; a stop while the
        // app is still in the foreground doesn't.
        if (!CommonUtils.isAppForeground()) {
            reloadOnResume = true;
        }
        // Clearing this makes the next loadInitialData request the banner again.
        bannerLoaded = false;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // showEmptyTip follows the loading flag. Auto refresh runs only while loading is true and
        // the list has items, and it is paused in every other case.
        showEmptyTip = isLoading;
        if (isLoading && !isEmpty()) {
            resumeImages();
        } else {
            pauseImages();
        }
    }

    protected void resumeImages() {
        // Does nothing when the adapter is missing or has no rows; pauseImages below keeps the
        // same rule.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.startAutoRefresh();
        }
    }

    protected void pauseImages() {
        if (adapter != null && adapter.getCount() > 0) {
            adapter.stopAutoRefresh();
        }
    }

    protected void loadBanner() {
        IEntity entity = new MatchListInfoEntity();
        HashMap<String, String> map = MatchListInfoEntity.getParams();
        map.put("type", "2");
        String url = ApiUrls.join(ApiUrls.oddsHost, "/api/client");

        new HttpRequest(url, tag, map, entity, 0).newCall().enqueue(new ResponseCallback2() {
            @Override
            public void onStart(Request response2, int requestCode) {
            }

            @Override
            public void onError(Call httpCall, Exception exception, int requestCode) {
                // A failed banner request sets the network error text on the empty view but still
                // loads the match list.
                NetworkUtils.setNetworkErrorText(emptyText);
                loadMatchList();
            }

            @Override
            public void onFinish(int entryType) {
            }

            @Override
            public void onSuccess(IEntity response, int entryType) {
                // A null response leaves bannerLoaded false and the banner unchanged, but the
                // match list below loads either way.
                if (response != null) {
                    bannerLoaded = true;
                    MatchListInfoEntity matchListInfoEntity = (MatchListInfoEntity) response;
                    bannerInfo = matchListInfoEntity.getBanner();
                    if (bannerInfo == null) {
                        bannerLayout.setVisibility(View.GONE);
                    } else {
                        // The banner shows only when the server sent one and the user hasn't
                        // closed it.
                        if (AppSettings.getShowBaketballBanner()) {
                            bannerLayout.setVisibility(View.VISIBLE);
                            ImageLoadHelper.loadUrl(bannerImage, bannerInfo.getImgurl(), false);
                        } else {
                            bannerLayout.setVisibility(View.GONE);
                        }
                    }
                }
                loadMatchList();
            }
        });
    }

    protected void loadMatchList() {
        IEntity entity = new BasketballListEntity();
        String url = ApiUrls.join(ApiUrls.scHost, "/bkb_event_list.txt");
        new EntityListRequest(url, tag, null, entity, 0).newCall().enqueue(new ResponseCallback2() {
            @Override
            public void onStart(Request response2, int requestCode) {
                // Each fetch shows the loading view and loading text; onFinish hides the progress.
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onError(Call httpCall, Exception exception, int requestCode) {
                NetworkUtils.setNetworkErrorText(emptyText);
            }

            @Override
            public void onFinish(int entryType) {
                hideProgress();
            }

            @Override
            public void onSuccess(IEntity response, int entryType) {
                if (response != null) {
                    // The fetch time is stored only for non-null responses.
                    BasketballUtils.lastClickTime = DateUtil.nowMillis();
                    BasketballListEntity businessEntity = (BasketballListEntity) response;
                    List<BasketballEntity> entityList = businessEntity.getMatchList();
                    // An empty or missing match list leaves the current rows and the listener's
                    // source list as they were. The listener below still gets matchList and is
                    // told the tab resumed.
                    if (entityList != null && entityList.size() > 0) {
                        BasketballMatchFragment fragment = getListener();
                        if (fragment != null) {
                            fragment.setSourceList(entityList);
                        }
                        updateMatches(entityList);
                    }
                    BasketballMatchFragment fragment = getListener();
                    if (fragment != null) {
                        fragment.updateMatchList(matchList);
                        fragment.onTabResumed();
                    }

                    // Auto refresh starts here only if rows are displayed and showEmptyTip is set,
                    // which onLoadingChanged ties to the loading flag.
                    if (displayList != null && displayList.size() > 0) {
                        if (showEmptyTip) {
                            resumeImages();
                        }
                    }

                    // helpShown is set after the first successful load even if showHelpIfNeeded
                    // returned early, so the check runs at most once per fragment instance.
                    if (!helpShown) {
                        showHelpIfNeeded();
                        helpShown = true;
                    }

                    if (listView != null) {
                        // Each successful load jumps back to the first position, which is the
                        // banner header.
                        listView.setSelection(0);
                    }

                    //刷新空数据布局
                    setEmptyText(R.string.empty);
                }
            }
        });
    }

    /**
     * When logged out, this falls straight through to the match list. When logged in, the list is
     * loaded after the follow ids have been delivered, or after the request fails. A non-zero errno
     * only shows the server message.
     */
    public void loadFollowList() {
        if (!LoginManager.isLoggedIn()) {
            loadMatchList();
        } else {
            IEntity entity = new MatchFollowIdsEntity();
            String url = ApiUrls.join(ApiUrls.oddsHost, "/basketball/followEventList");
            HashMap<String, String> params = MatchFollowIdsEntity.getParamMap();
            params.put("type", "id");
            params.put("uid", LoginManager.getUid());
            params.put("month", "current");
            new HttpRequest(url, tag, params, entity, 0).newCall().enqueue(new ResponseCallback2() {
                @Override
                public void onError(Call httpCall, Exception exception, int requestCode) {
                    LogUtil.debug("关注列表请求失败");
                    // A failed request still loads the page, but the listener's leagues are not
                    // updated.
                    loadInitialData();
                }

                @Override
                public void onSuccess(IEntity response, int entryType) {
                    if (response != null) {
                        MatchFollowIdsEntity businessEntity = (MatchFollowIdsEntity) response;
                        int errno = businessEntity.getErrno();
                        if (errno != 0) {
                            String errmsg = businessEntity.getErrmsg();
                            CommonUtils.showToast(errmsg);
                        } else {
                            List<MatchFollowIdsEntity.MatchFollowId> idList = businessEntity.getData();
                            List<String> followIds = new ArrayList<String>();
                            // Null entries and empty event ids are skipped. An empty or missing id
                            // list still passes an empty list to setSelectedLeagues before the
                            // page loads.
                            if (idList != null && idList.size() > 0) {
                                int size = idList.size();
                                String event_id;
                                for (int i = 0; i < size; i++) {
                                    MatchFollowIdsEntity.MatchFollowId followId = idList.get(i);
                                    if (followId != null) {
                                        event_id = followId.getEvent_id();
                                        if (!TextUtils.isEmpty(event_id)) {
                                            followIds.add(event_id);
                                        }
                                    }
                                }
                            }
                            BasketballMatchFragment fragment = getListener();
                            if (fragment != null) {
                                fragment.setSelectedLeagues(followIds);
                            }

                            loadInitialData();
                        }
                    }
                }

                @Override
                public void onFinish(int entryType) {
                    hideProgress();
                }
            });
        }
    }

    private void loadInitialData() {
        // loadBanner loads the match list itself after its response, so each path through here
        // makes one loadMatchList call.
        if (!bannerLoaded) {
            if (AppSettings.getShowBaketballBanner()) {
                loadBanner();
            } else {
                loadMatchList();
            }
        } else {
            loadMatchList();
        }
    }

    @Override
    protected void refreshHeader() {
        //设置关注
        if (adapter != null) {
            ItemClickListener.ItemClickCallback<BasketballEntity> listener = new ItemClickListener.ItemClickCallback<BasketballEntity>() {
                @Override
                public void onItemClick(View view, BasketballEntity itemInfo, int position) {
                    // Flag 2 is sent for a followed row and 1 for one not followed, based on the
                    // state before any flip.
                    if (itemInfo.isFollow) {
                        updateFollow(itemInfo.getMatchId(), 2);
                    } else {
                        updateFollow(itemInfo.getMatchId(), 1);
                    }
                    // The row is flipped before the response only when logged in. Logged out,
                    // updateFollow opens the register screen with request code 102 and the row
                    // stays unchanged.
                    if (LoginManager.isLoggedIn()) {
                        itemInfo.isFollow = !itemInfo.isFollow;
                        adapter.notifyDataSetChanged();
                    }
                    MobclickAgent.onEvent(getActivity(), "mat_follow_from_current");
                }
            };
            adapter.setItemClickListener(listener);
        }
    }

    protected void updateFollow(final String matchId, final int followFlag) {
        if (!LoginManager.isLoggedIn()) {
            MainRegisterActivity.startMainRegisterFromFragment(this, 102);
        } else {
            IEntity entity = new MatchFollowEntity();
            String url = ApiUrls.join(ApiUrls.oddsHost, "/basketball/followEvent");
            // The flag goes to getParamMap as a string, "1" or "2".
            new HttpRequest(url, tag, MatchFollowEntity.getParamMap(matchId, String.valueOf(followFlag)), entity, 0).newCall().enqueue(new ResponseCallback2() {
                @Override
                public void onStart(Request response2, int requestCode) {
                    showLoading();
                }

                @Override
                public void onFinish(int entryType) {
                    hideProgress();
                }

                @Override
                public void onError(Call httpCall, Exception exception, int requestCode) {
                    LogUtil.debug("操作失败");
                    // The row was flipped before the request; the listener, which shares it, puts
                    // it back.
                    BasketballMatchFragment fragment = getListener();
                    if (fragment != null) {
                        fragment.updateFollowState(matchId, followFlag != 1);
                    }
                }

                @Override
                public void onSuccess(IEntity response, int entryType) {
                    if (response != null) {
                        MatchFollowEntity businessEntity = (MatchFollowEntity) response;
                        int errno = businessEntity.getErrno();
                        // Errno 0 sets the listener's follow state. Any other errno has it put
                        // back the row already flipped in the click callback.
                        if (errno == 0) {
                            BasketballMatchFragment fragment = getListener();
                            if (fragment != null) {
                                if (followFlag == 1) {
                                    fragment.updateFollowState(matchId, true);
                                } else {
                                    fragment.updateFollowState(matchId, false);
                                }
                            }
                        } else {
                            CommonUtils.showToast("操作失败");
                            BasketballMatchFragment fragment = getListener();
                            if (fragment != null) {
                                fragment.updateFollowState(matchId, followFlag != 1);
                            }
                        }
                    }
                }
            });
        }
    }

    private void showHelpIfNeeded() {
        // Returns without scheduling anything when the fragment has no activity or
        // JiHaiTabActivity isn't on top.
        if (getActivity() != null) {
            if (!CommonUtils.isActivityOnTop(JiHaiApplication.getAppContext(), JiHaiTabActivity.class)) {
                return;
            }

            // After 500 ms the list must hold at least two child views, for example the header and
            // one row. The help screen then opens only while the stored help flag is false, and
            // that flag is set right after.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listView.getChildCount() >= 2) {
                        boolean shown = AppSettings.getShowBsktbHelp();
                        if (!shown) {
                            MatchHelpActivity.start(BasketballMatchFragment2.this, false);
                            AppSettings.setShowBsktbHelp(true);
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 501 reloads through loadFollowList whatever the request code; every
        // other result goes to the base class.
        if (resultCode == 501) {
            loadFollowList();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * These overrides keep this tab's title, filter mode, sort type, bet and disclose flags in the
     * Bsktb entries of AppSettings. The title is the stored filter summary itself.
     */
    @Override
    protected String getTitleText() {
        return AppSettings.getBsktbFilterList();
    }

    @Override
    protected void setFilterSummary(String summary) {
        AppSettings.setBsktbFilterList(summary);
    }

    @Override
    protected int getDefaultFilterMode() {
        return AppSettings.getBsktbFilterMode();
    }

    @Override
    protected void setListMode(int mode) {
        AppSettings.setBsktbFilterMode(mode);
    }

    @Override
    protected int getSortMode() {
        return AppSettings.getBsktbShowType();
    }

    @Override
    protected void setSortType(int sortType) {
        AppSettings.setBsktbShowType(sortType);
    }

    @Override
    protected boolean isBetFilterOn() {
        return AppSettings.getBsktbFilterByBet();
    }

    @Override
    protected void setBetFilter(boolean filterByBet) {
        AppSettings.setBsktbFilterByBet(filterByBet);
    }

    @Override
    protected boolean isDiscloseFilterOn() {
        return AppSettings.getBsktbFilterByDisclose();
    }

    @Override
    protected void setDiscloseFilter(boolean filterByDisclose) {
        AppSettings.setBsktbFilterByDisclose(filterByDisclose);
    }

    @Override
    protected int getMatchType() {
        // Match type 1 for this tab; SecondMatchFragment and ThirdMatchFragment return 2 and 3.
        return 1;
    }

    /**
     * Starts true when the help flag is already stored, so loadMatchList never calls
     * showHelpIfNeeded in that case.
     */
    boolean helpShown = AppSettings.getShowBsktbHelp();

    @Override
    protected void showMatches(List<BasketballEntity> displayList) {
        // Does nothing before createContentView has created the adapter, and showFilterState below
        // follows the same rule.
        if (adapter != null) {
            adapter.replaceAll(displayList);
        }
    }

    @Override
    protected void showFilterState(int mode) {
        if (adapter != null) {
            adapter.setSortMode(mode);
        }
    }
}
