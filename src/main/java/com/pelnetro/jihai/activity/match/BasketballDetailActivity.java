/*
 * Drives a basketball match detail screen: a collapsing header filled by BasketballDetailHeader
 * sits above four tabbed pages inside a StagedScrollLayout, with pull-to-refresh, a follow toggle,
 * a bet entry and live-video handling. initParams reads the intent extras, and restoreState builds
 * the views, wires the scroll, refresh and page listeners, creates the pager and registers a hint
 * broadcast receiver. loadData asks the header helper to fetch details, and it reports back
 * through the HeaderListener callbacks. onDetailLoaded stores detailData and fills the shared
 * params, which each page receives through setParams before it reloads. The receiver registered in
 * restoreState is unregistered in onDestroy, and finishWithResult sets the match id and follow
 * flag as the result before the screen closes.
 */
package com.pelnetro.jihai.activity.match;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.ChoiceListActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.BaseShareEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BasketballDetailEntity;
import com.pelnetro.jihai.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.fragment.WebFragment;
import com.pelnetro.jihai.match.detail.BasketballAnalyzeFragment;
import com.pelnetro.jihai.match.detail.LiveDetailFragment;
import com.pelnetro.jihai.match.detail.MatchAnalyzeHost;
import com.pelnetro.jihai.match.detail.OddsTabFragment;
import com.pelnetro.jihai.match.detail.RecommendFragment;
import com.pelnetro.jihai.listener.ViewScrollListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.MatchHintPopup;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.utils.ShareUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.pelnetro.jihai.view.PagerSlidingTabStrip;
import com.pelnetro.jihai.view.StagedScrollLayout;
import com.pelnetro.jihai.view.article.BasketballDetailHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 篮球详情
 * 
 */
public class BasketballDetailActivity extends BaseFragmentActivity implements BasketballDetailHeader.HeaderListener {
    /** 比赛id */
    private String matchId;

    /**
     * Starts as the intent extra and may be null. fillParams creates it if needed and refreshes it
     * on every detail load, and it is handed to the active page through setParams on load and on
     * each tab switch.
     */
    private BasketballParams params;

    /**
     * Stays null until the first successful onDetailLoaded. Null marks the first load there, lets
     * a tap on the content area retry loadData, and blocks follow requests and live-address
     * handling.
     */
    private BasketballDetailEntity.BasketballDetailData detailData;

    private MySwipeRefreshLayout swipeRefresh;
    private IconTextView followIcon;
    private FrameLayout betLayout;
    private TextView betNumberView;

    private StagedScrollLayout stagedScroll;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Owns the header content and the detail and live-address loading; this activity is its
     * HeaderListener, and the listener is cleared in onDestroy.
     */
    private BasketballDetailHeader contentHelper;

    /** 标题TextView */
    private TextView titleView;

    /** 当前标题 */
    private String titleText;

    /**
     * Holds the four page hosts in the same order as tabTitles and as the indices in trackTab: 0
     * recommend, 1 analyze, 2 live, 3 odds.
     */
    private TitledPagerAdapter tabAdapter;

    /** ViewPager tab标题 */
    private final String[] tabTitles = {"推荐", "分析", "直播", "赔率"};

    /** 当前选中的tab */
    private int currentTab = 1;

    /**
     * Taken from the launch params and only read by setupViewPager to pick the first tab; later
     * loads use the match state from the detail data instead.
     */
    private int eventStatus;

    /**
     * The host of the selected page. The scroll detector lets the staged layout scroll only while
     * this host reports isLoaded.
     */
    private MatchAnalyzeHost currentFragment;

    /**
     * When set, the follow icon stays visible even for a finished match; see updateFollowButton.
     */
    private boolean forceShowFollow;
    /**
     * Mirrors the last state given to setFollowState and is returned to the caller in
     * finishWithResult. It stays false if details never load or the icon is hidden.
     */
    private boolean isFollowed;

    /**
     * Created and registered at the end of restoreState and unregistered in onDestroy.
     */
    private HintReceiver hintReceiver;
    private MatchHintPopup hintPopup;

    /**
     * Without the params extra, eventStatus stays 0 and forceShowFollow stays false until details
     * arrive.
     */
    @Override
    protected void initParams() {
        Intent intent = getIntent();
        matchId = intent.getStringExtra("match_id");
        params = intent.getParcelableExtra("basketball_params");
        if (params != null) {
            eventStatus = params.eventStatus;
            forceShowFollow = params.isForcedShowFollow;
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, because every field view is looked
        // up from it.
        setContentView(R.layout.activity_basketball_detail);

        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        final View stickyView = findViewById(R.id.sticky_view);
        stagedScroll = (StagedScrollLayout) findViewById(R.id.staged_scroll);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.fragment_content);
        final View headerBg = findViewById(R.id.header_bg);
        titleView = (TextView) findViewById(R.id.tv_title);

        contentHelper = new BasketballDetailHeader(this, contentLayout);
        contentHelper.setContentVisibility(View.VISIBLE);

        // With a transparent status bar the content draws under it, so the header and sticky views
        // are shifted by the status bar height.
        final boolean tinted = ScreenUtils.setStatusBarColor(this, Color.TRANSPARENT);
        final int statusHeight = ScreenUtils.getStatusBarHeight();
        if (tinted) {
            contentHelper.adjustTopMargin(statusHeight);
            adjustHeaderMargins(stickyView, headerBg, statusHeight);
        }

        // The header background and title start fully transparent, and the scroll listener fades
        // them in as the content scrolls away.
        headerBg.setAlpha(0);
        titleView.setAlpha(0);
        followIcon = (IconTextView) findViewById(R.id.icon_text_follow);
        betLayout = (FrameLayout) findViewById(R.id.frame_bet_layout);
        betNumberView = (TextView) findViewById(R.id.tv_bet_number);
        // The bet entry stays hidden until updateBetEntry decides from loaded detail data.
        betLayout.setVisibility(View.GONE);

        findViewById(R.id.icon_tv_back).setOnClickListener(this);
        followIcon.setOnClickListener(this);
        // Tapping the header content retries loading only while no detail data has arrived yet.
        contentLayout.setOnClickListener(this);
        contentHelper.setListener(this);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        swipeRefresh.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                // This returns true whenever the scroll layout is away from its very top, and the
                // swipe layout uses it as its can-child-scroll-up answer; any change to the scroll
                // layout's top-offset handling shifts when a pull starts a refresh.
                return stagedScroll.getScrollY() != 0;
            }
        });

        stagedScroll.setAnchorView(stickyView);
        stagedScroll.setScrollableView(viewPager);
        // Blocks scrolling of the staged layout until the current page has loaded, so an empty
        // page can't be scrolled into the sticky position.
        stagedScroll.setScrollDetector(new StagedScrollLayout.ScrollDetector() {
            @Override
            public boolean canScroll() {
                return currentFragment != null && currentFragment.isLoaded();
            }
        });
        stagedScroll.setMyOnScrollChangeListener(new ViewScrollListener() {
            @Override
            public void onViewScrolled(View v, int l, int t, int oldl, int oldt) {
                // On a tinted bar a positive offset is raised by the status height to match the
                // shifted margins. Example: content 600, header 200, status 50 gives contentHeight
                // 400, and t=100 becomes 150 for an alpha of 0.375. Once t reaches 400, the header
                // and title are opaque and the content is hidden.
                if (tinted && t > 0) {
                    t += statusHeight;
                }
                final float contentHeight = contentLayout.getHeight() - headerBg.getHeight();
                if (t < contentHeight) {
                    float alpha = t / contentHeight;
                    headerBg.setAlpha(alpha);
                    titleView.setAlpha(alpha);
                    contentLayout.setAlpha(1);
                } else {
                    headerBg.setAlpha(1);
                    titleView.setAlpha(1);
                    contentLayout.setAlpha(0);
                }

                //处理title
                showTitle(titleText);
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On each tab selection the new page gets the latest params and reloads, and every
                // other page is marked inactive. Analytics are logged even when the item is not a
                // host.
                currentFragment = getFragmentAt(position);
                if (currentFragment != null) {
                    currentFragment.setParams(params);
                    currentFragment.reload();

                    updateTabVisibility(position);
                }
                trackTab(position);

                currentTab = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Must run after swipeRefresh is assigned, because createTabAdapter hands it to every page
        // host.
        setupViewPager();

        // The popup is anchored to the pager, and the receiver shows hints only through it.
        hintPopup = new MatchHintPopup(this, viewPager);
        hintReceiver = new HintReceiver();
        IntentFilter hint = new IntentFilter("com.pelnetro.jihai.hint.basketball");
        registerReceiver(hintReceiver, hint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_tv_back:
                // Restores the header content that showLiveVideo may have hidden. This path calls
                // super.onBackPressed directly and so skips the refresh check in this class's
                // onBackPressed.
                if (contentHelper != null && contentHelper.getContentVisibility() != View.VISIBLE) {
                    contentHelper.setContentVisibility(View.VISIBLE);
                }
                finishWithResult();
                super.onBackPressed();
                break;
            case R.id.fragment_content:
                if (detailData == null) {
                    loadData();
                }
                break;
            case R.id.icon_text_follow:
                // A user who is not logged in is sent to registration with request 102.
                // onActivityResult reloads details when that returns 501.
                if (!UserSession.isLoggedIn()) {
                    MainRegisterActivity.startMainRegisterForResult(this, 102);
                    return;
                }
                if (detailData != null) {
                    // Only is_follow 1 counts as followed, and any other value is treated as not
                    // followed, so the request always asks for the opposite state.
                    final boolean isFollow = detailData.getIs_follow() == 1;
                    final boolean target = !isFollow;
                    requestFollow(matchId, UserSession.getUid(), target);
                }
                break;
        }
    }

    /**
     * Sets the event id before triggering the load, and results arrive through onLoadStart,
     * onError, onDetailLoaded and onLiveAddressLoaded.
     */
    @Override
    protected void loadData() {
        contentHelper.setEventId(matchId);
        contentHelper.onPostBind();
    }

    /**
     * The header countdown runs only while the screen is resumed and is stopped again in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (contentHelper != null) {
            contentHelper.startCountDown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contentHelper != null) {
            contentHelper.stopCountDown();
        }
    }

    /**
     * Coming back from a stopped state lets the header decide whether to refresh its data.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (contentHelper != null) {
            contentHelper.refreshIfNeeded();
        }
    }

    /**
     * Moves the sticky view up by the status height and its title down by the same amount, so the
     * sticky block covers the status bar while its title stays below it. Example with 24: sticky
     * margin 0 becomes -24 and title margin 0 becomes 24. headerBg and relative_header get the
     * height set, not added.
     */
    private void adjustHeaderMargins(View stickyView, View headerBg, int marginTop) {
        if (stickyView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stickyView.getLayoutParams();
            params.topMargin -= marginTop;
            stickyView.setLayoutParams(params);

            View stickyTitle = findViewById(R.id.view_sticky_title);
            if (stickyTitle.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams stickyTitleParams = (LinearLayout.LayoutParams) stickyTitle.getLayoutParams();
                stickyTitleParams.topMargin += marginTop;

                stickyTitle.setLayoutParams(stickyTitleParams);
            }
        }
        if (headerBg.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerBg.getLayoutParams();
            params.topMargin = marginTop;
            headerBg.setLayoutParams(params);
        }
        RelativeLayout relativeHeader = (RelativeLayout) findViewById(R.id.relative_header);
        if (relativeHeader.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relativeHeader.getLayoutParams();
            params.topMargin = marginTop;
            relativeHeader.setLayoutParams(params);
        }
    }

    /**
     * The offscreen limit equals the page count (4), so every page is kept alive. The first tab is
     * live (2) for an active match and analyze (1) otherwise.
     */
    private void setupViewPager() {
        tabAdapter = createTabAdapter();
        viewPager.setAdapter(tabAdapter);
        viewPager.setOffscreenPageLimit(tabAdapter.getCount());
        tabStrip.setViewPager(viewPager);

        if (BasketballUtils.isActiveStatus(eventStatus)) {
            currentTab = 2;
        } else {
            currentTab = 1;
        }
        viewPager.setCurrentItem(currentTab, false);
        currentFragment = getFragmentAt(currentTab);
    }

    /**
     * Each host gets the shared refresh layout and the match id before its fragment is added, and
     * the list order must match tabTitles and the indices in trackTab.
     */
    private TitledPagerAdapter createTabAdapter() {
        final List<Fragment> fragments = new ArrayList<Fragment>();
        MatchAnalyzeHost host = new RecommendFragment();
        host.setRefreshLayout(swipeRefresh);
        host.setMatchId(matchId);
        fragments.add(host.getFragment());

        host = new BasketballAnalyzeFragment();
        host.setRefreshLayout(swipeRefresh);
        host.setMatchId(matchId);
        fragments.add(host.getFragment());

        host = new LiveDetailFragment();
        host.setRefreshLayout(swipeRefresh);
        host.setMatchId(matchId);
        fragments.add(host.getFragment());

        host = new OddsTabFragment();
        host.setRefreshLayout(swipeRefresh);
        host.setMatchId(matchId);
        fragments.add(host.getFragment());

        return new TitledPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
    }

    /**
     * Returns null when the adapter is missing or empty, or when the item is not a
     * MatchAnalyzeHost. Callers check for null before using it.
     */
    private MatchAnalyzeHost getFragmentAt(int position) {
        MatchAnalyzeHost host = null;
        if (tabAdapter != null && tabAdapter.getCount() != 0) {
            Fragment fragment = tabAdapter.getItem(position);
            if (fragment instanceof MatchAnalyzeHost) {
                host = (MatchAnalyzeHost) fragment;
            }
        }
        return host;
    }

    /**
     * Marks only the page at position as active and every other host inactive.
     */
    private void updateTabVisibility(int position) {
        for (int i = 0; i < tabAdapter.getCount(); ++i) {
            Fragment fragment = tabAdapter.getItem(i);
            if (fragment instanceof MatchAnalyzeHost) {
                ((MatchAnalyzeHost) fragment).setActive(i == position);
            }
        }
    }

    @Override
    public void showLoading() {
        // Skips setRefreshing when a refresh is already showing, so repeated load starts don't
        // restart the indicator.
        if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoading() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * While a refresh is showing, the first back press only stops the spinner. A later press
     * restores hidden header content, sets the result and finishes.
     */
    @Override
    public void onBackPressed() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        if (contentHelper != null && contentHelper.getContentVisibility() != View.VISIBLE) {
            contentHelper.setContentVisibility(View.VISIBLE);
        }
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 102 returns from registration, and result 501 triggers a reload. Request 131
        // carries a chosen live address in the live_address extra, which is handled only once
        // details are loaded.
        switch (requestCode) {
            case 102:
                if (resultCode == 501) {
                    //登录成功后重新加载数据
                    loadData();
                }
                break;
            case 131:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    final MatchLiveAddressEntity.MatchLiveAddress liveAddress =
                            intent.getParcelableExtra("live_address");
                    if (detailData != null) {
                        handleLiveAddress(liveAddress, detailData.getMatch_state());
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // implement HeaderListener

    @Override
    public void onLoadStart() {
        // The header's load start and failure simply drive the shared refresh spinner.
        showLoading();
    }

    @Override
    public void onError() {
        dismissLoading();
    }

    @Override
    public void onDetailLoaded(BasketballDetailEntity.BasketballDetailData data, boolean reload) {
        // fillParams must run before setParams below so that the page sees fresh ids. A null data
        // argument leaves every view unchanged.
        if (data != null) {
            titleText = buildMatchTitle(data);
            showTitle(titleText);
            fillParams(data);
            updateBetEntry(data);
            updateFollowButton(data);

            // The tab is picked by match state only on the first load. Later refreshes keep the
            // tab the user chose.
            if (detailData == null) {
                if (BasketballUtils.isActiveStatus(data.getMatch_state())) {
                    currentTab = 2;
                } else {
                    currentTab = 1;
                }
                viewPager.setCurrentItem(currentTab, false);
                currentFragment = getFragmentAt(currentTab);
            }

            detailData = data;

            if (currentFragment != null) {
                currentFragment.setParams(params);
                // When reload is false, the page gets updated params without fetching again.
                if (reload) {
                    currentFragment.reload();
                }

                updateTabVisibility(currentTab);
            }
        }
    }

    @Override
    public void onLiveAddressLoaded(BasketballDetailEntity.BasketballDetailData data,
            List<MatchLiveAddressEntity.MatchLiveAddress> addresses) {
        // Two or more addresses open a choice list, and a single one is handled directly. The
        // analytics event is logged even when the list is null or empty.
        if (addresses != null && addresses.size() > 0) {
            if (addresses.size() > 1) {
                ChoiceListActivity.startFromActivity(this, new ArrayList<MatchLiveAddressEntity.MatchLiveAddress>(addresses));
            } else {
                handleLiveAddress(addresses.get(0), data.getMatch_state());
            }
        }
        MobclickAgent.onEvent(this, "basketball_detail_video_live");
    }

    /**
     * 显示当前标题
     */
    private void showTitle(String title) {
        // An empty title is ignored, so the text from the previous load stays.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 返回时设置返回结果
     */
    private void finishWithResult() {
        // Result code 513 carries the match id and isFollowed back to a caller that started this
        // screen with request 136.
        final Intent intent = new Intent();
        intent.putExtra("match_id", matchId);
        intent.putExtra("follow", isFollowed);
        setResult(513, intent);
    }

    /**
     * Each name longer than 8 characters is cut to 8 plus an ellipsis, so "ABCDEFGHIJ" becomes
     * "ABCDEFGH...". An active match shows "Home 88-90 Away", and any other state shows "Home VS
     * Away".
     */
    private String buildMatchTitle(BasketballDetailEntity.BasketballDetailData data) {
        String homeName = data.getHome_name_j();
        String awayName = data.getAway_name_j();
        if (!TextUtils.isEmpty(homeName)) {
            if (homeName.length() > 8) {
                homeName = homeName.substring(0, 8) + "...";
            }
        }
        if (!TextUtils.isEmpty(awayName)) {
            if (awayName.length() > 8) {
                awayName = awayName.substring(0, 8) + "...";
            }
        }

        final StringBuilder builder = new StringBuilder();
        if (BasketballUtils.isActiveStatus(data.getMatch_state())) {
            builder.append(homeName).append(" ").append(data.getHome_score()).append("-").append(data.getAway_score())
                    .append(" ").append(awayName);
        } else {
            builder.append(homeName).append(" VS ").append(awayName);
        }

        return builder.toString();
    }

    /**
     * 完善BasketballParams
     */
    private void fillParams(BasketballDetailEntity.BasketballDetailData data) {
        // A screen started without params creates its own, so pages always get a non-null object
        // after the first load.
        if (params == null) {
            params = new BasketballParams();
        }
        params.eventId = data.getEvent_id();
        params.eventStatus = data.getMatch_state();
        params.homeId = data.getHome_id();
        params.awayId = data.getAway_id();
        params.homeName = data.getHome_name_j();
        params.awayName = data.getAway_name_j();
        params.homeLogo = data.getHome_icon();
        params.awayLogo = data.getAway_icon();
        params.leagueId = data.getLeague_id();
        params.leagueName = data.getLeague_name_j();
        params.homeNameShort = data.getHome_name_s();
        params.awayNameShort = data.getAway_name_s();
    }

    /**
     * jumptype 1 plays in-app video, 2 opens a browser, and 3 opens a browser with a share entity.
     * Any other value and a null address are ignored.
     */
    private void handleLiveAddress(MatchLiveAddressEntity.MatchLiveAddress liveAddress, int eventStatus) {
        if (liveAddress != null) {
            final String address = liveAddress.getUrl();
            switch (liveAddress.getJumptype()) {
                case 1:
                    showLiveVideo(address, eventStatus);
                    break;
                case 2:
                    JumpRouter.openBrowser(this, address);
                    break;
                case 3:
                    // buildShareEntity returns null while detailData is null.
                    JumpRouter.openBrowserWithShare(this, address, buildShareEntity());
                    break;
            }
        }
    }

    private void showLiveVideo(String address, int eventStatus) {
        // An empty address falls back to a placeholder image for a finished or unconfirmed match.
        // For any other state the method returns early and leaves the header untouched.
        if (TextUtils.isEmpty(address)) {
            if (BasketballUtils.isFinished(eventStatus)) {
                address = ApiUrls.join(new String[]{ApiUrls.shortHost, "/h5/image/liveend.jpg"});
            } else if (BasketballUtils.isUnconfirmedStatus(eventStatus)) {
                address = ApiUrls.join(new String[]{ApiUrls.shortHost, "/pc/img/not_start.jpg"});
            }

            if (TextUtils.isEmpty(address)) {
                return;
            }
        }

        // Hides the header content so the web fragment placed in the same container is visible.
        // Back handling makes it visible again.
        if (contentHelper != null) {
            contentHelper.setContentVisibility(View.GONE);
        }

        final String VIDEO_FRAGMENT = "video_live_tag";
        showVideoFragment(VIDEO_FRAGMENT, address);
    }

    /**
     * The first call adds a WebFragment with the tag and puts it on the back stack. Later calls
     * only show the existing fragment, which keeps the address it was created with.
     */
    private void showVideoFragment(String fragmentTag, String address) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment webFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (webFragment == null) {
            final WebFragment fragment = new WebFragment();
            fragment.setParams(address, false, false, 2, false);
            transaction.add(R.id.fragment_content, fragment, fragmentTag);
            transaction.addToBackStack(fragmentTag);
        } else {
            transaction.show(webFragment);
        }
        // Allows the commit even after state would normally be saved, for example when a live
        // address arrives late.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 统计list tab点击事件
     */
    private void trackTab(int position) {
        // Positions outside 0 to 3 log nothing.
        switch (position) {
            case 0:
                MobclickAgent.onEvent(this, "basketball_detail_tab_recommend");
                break;
            case 1:
                MobclickAgent.onEvent(this, "basketball_detail_tab_analyze");
                break;
            case 2:
                MobclickAgent.onEvent(this, "basketball_detail_tab_live");
                break;
            case 3:
                MobclickAgent.onEvent(this, "basketball_detail_tab_odds");
                break;
        }
    }

    /**
     * A finished match hides the icon unless forced. In that case setFollowState is not called, so
     * isFollowed keeps its earlier value.
     */
    private void updateFollowButton(BasketballDetailEntity.BasketballDetailData data) {
        if (followIcon != null) {
            if (!forceShowFollow && BasketballUtils.isFinished(data.getMatch_state())) {
                followIcon.setVisibility(View.GONE);
            } else {
                followIcon.setVisibility(View.VISIBLE);
                final boolean followed = data.getIs_follow() == 1;
                setFollowState(followed);
            }
        }
    }

    /**
     * Keeps the flag and the icon text in step, and it is the only place either is changed.
     */
    private void setFollowState(boolean followed) {
        this.isFollowed = followed;
        //设置关注的图标
        if (followIcon != null) {
            if (followed) {
                followIcon.setIconText(R.string.ic_have_collect);
            } else {
                followIcon.setIconText(R.string.ic_not_collect);
            }
        }
    }

    /**
     * INVISIBLE keeps the bet entry's space in the layout. The entry is hidden when
     * AppState.firstLaunch is false or the bet URL is empty.
     */
    private void updateBetEntry(BasketballDetailEntity.BasketballDetailData data) {
        if (betLayout != null) {

            if (!AppState.firstLaunch) {
                betLayout.setVisibility(View.INVISIBLE);
                return;
            }

            final String betUrl = data.getBet_url();
            if (TextUtils.isEmpty(betUrl)) {
                betLayout.setVisibility(View.INVISIBLE);
            } else {
                // The count is colored from index 0 to its length. Example: bet_total 35 with a
                // bet title gives "35人正在竞猜", with the color on characters 0 to 2.
                final String numText = "" + data.getBet_total();
                final SpannableString betNumber;

                //设置竞猜数量
                BasketballDetailEntity.MatchBetTitleItem betTitle = data.getBall_title();
                if (betTitle != null) {
                    betNumber = new SpannableString(numText + "人正在竞猜");
                } else {
                    betNumber = new SpannableString(numText + "人参与竞猜");
                }

                final int numEnd = numText.length();
                betNumber.setSpan(
                        new ForegroundColorSpan(CommonUtils.getColor(R.color.match_bet_num_text)),
                        0, numEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                betNumberView.setText(betNumber);
                betLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MatchBetBrowserActivity.openBetPage(BasketballDetailActivity.this, betUrl);
                        MobclickAgent.onEvent(BasketballDetailActivity.this, "basketball_detail_bet");
                    }
                });
                betLayout.setVisibility(View.VISIBLE);
                updateBetTitle(betTitle);
            }
        }
    }

    /**
     * Both title parts must be non-empty to show the kind and count. Otherwise the closed text
     * replaces the kind and the divider and count are hidden.
     */
    private void updateBetTitle(BasketballDetailEntity.MatchBetTitleItem betTitle) {
        final LinearLayout container = (LinearLayout) findViewById(R.id.linear_bet_kind);
        final TextView betKind = (TextView) findViewById(R.id.tv_bet_kind);
        final View betDivider = findViewById(R.id.view_divider_bet);
        final TextView betKindCount = (TextView) findViewById(R.id.tv_bet_kind_count);

        if (container != null && betKind != null && betDivider != null && betKindCount != null) {
            if (betTitle != null && !TextUtils.isEmpty(betTitle.getOne()) && !TextUtils.isEmpty(betTitle.getTwo())) {
                betKind.setText(betTitle.getOne());
                betKindCount.setText(betTitle.getTwo());
                betDivider.setVisibility(View.VISIBLE);
                betKindCount.setVisibility(View.VISIBLE);
            } else {
                betKind.setText(R.string.match_bet_has_closed);
                betDivider.setVisibility(View.GONE);
                betKindCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关注比赛
     *
     * @param event_id 事件id
     * @param uid      用户id
     * @param follow   是否关注
     */
    private void requestFollow(final String event_id, final String uid, final boolean follow) {
        // This local params shadows the field. type "1" follows and "2" unfollows, and onStart and
        // onFinish bracket the request with the refresh spinner.
        final HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", event_id);
        params.put("uid", uid);
        params.put("type", follow ? "1" : "2");
        final String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/basketball/followEvent"});
        final BaseEntity entity = new BaseEntity();
        final HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onStart(Request request, int id) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity result, int id) {
                final BaseEntity entity = (BaseEntity) result;
                if (entity != null) {
                    // Only errno 0 counts as success. The cached detail gets is_follow 1 or 2 so
                    // that the next tap toggles correctly, and the icon and isFollowed are
                    // updated.
                    if (entity.getErrno() == 0) {
                        if (follow) {
                            CommonUtils.showToastFromRes(R.string.follow_success);
                        } else {
                            CommonUtils.showToastFromRes(R.string.cancel_follow_success);
                        }
                        if (detailData != null) {
                            detailData.setIs_follow(follow ? 1 : 2);
                        }
                        //改变关注状态
                        setFollowState(follow);
                    } else {
                        // A non-zero errno shows the server message with the request_error
                        // resource passed alongside, and it leaves the follow state unchanged.
                        CommonUtils.showToast(entity.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                CommonUtils.showToastFromRes(R.string.request_error);
            }

            @Override
            public void onFinish(int id) {
                dismissLoading();
            }
        });
    }

    /**
     * 构建分享的实体
     */
    private BaseShareEntity buildShareEntity() {
        // Returns null until details have loaded; otherwise it builds the entity from both team
        // names.
        BaseShareEntity shareEntity = null;
        if (detailData != null) {
            shareEntity = ShareUtils.createShareEntity(detailData.getHome_name_j(),
                    detailData.getAway_name_j(), 2);
        }
        return shareEntity;
    }

    @Override
    protected void onDestroy() {
        // Clearing the header listener stops late load results from calling back into this
        // destroyed activity. The receiver registered in restoreState is released here.
        super.onDestroy();
        if (contentHelper != null) {
            contentHelper.clearListener();
        }
        if (hintPopup != null) {
            hintPopup.release();
        }
        unregisterReceiver(hintReceiver);
    }

    /**
     * 从Fragment中打开篮球详情
     */
    public static void startFromFragment(Fragment fragment, String matchId, BasketballParams params) {
        // Starts the screen with request code 136, so the caller can read the 513 result set by
        // finishWithResult. A null fragment does nothing.
        if (fragment != null) {
            final Intent intent = new Intent(fragment.getActivity(), BasketballDetailActivity.class);
            intent.putExtra("match_id", matchId);
            intent.putExtra("basketball_params", params);
            fragment.startActivityForResult(intent, 136);
        }
    }

    /**
     * 从Activity中打开篮球详情
     */
    public static void startFromActivity(Activity activity, String matchId, BasketballParams params) {
        if (activity != null) {
            final Intent intent = new Intent(activity, BasketballDetailActivity.class);
            intent.putExtra("match_id", matchId);
            intent.putExtra("basketball_params", params);
            activity.startActivityForResult(intent, 136);
        }
    }

    /**
     * 根据比赛id打开篮球详情
     */
    public static void startById(Context context, String matchId) {
        // Starts without params, so eventStatus stays 0 and the tab is picked again by match state
        // on the first detail load.
        startFromContext(context, matchId, null);
    }

    /**
     * 从Context中打开篮球详情
     */
    public static void startFromContext(Context context, String matchId, BasketballParams params) {
        // Uses startActivity, so no caller receives the 513 result. A null context does nothing.
        if (context != null) {
            final Intent intent = new Intent(context, BasketballDetailActivity.class);
            intent.putExtra("match_id", matchId);
            intent.putExtra("basketball_params", params);
            if (!(context instanceof Activity)) {
                //如果Context不是Activity，则需要增加FLAG_ACTIVITY_NEW_TASK这个Flag
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Because super is not called, no view or fragment state is saved for recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Hints are shown only while the popup exists and the activity is resumed. With two or more
     * hints only the first two are shown, and the sound is picked from both. A single hint picks
     * its own sound. If a needed hint is null nothing is shown, but the default doorbell sound and
     * the vibration still run.
     */
    class HintReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (hintPopup != null && resumed) {
                final ArrayList<MatchHint> hints = intent.getParcelableArrayListExtra("basketball_hint_list");
                if (hints == null || hints.isEmpty()) {
                    return;
                }
                int sound = R.raw.doorbell;
                if (hints.size() > 1) {
                    final MatchHint h1 = hints.get(0);
                    final MatchHint h2 = hints.get(1);
                    if (h1 != null && h2 != null) {
                        sound = MatchHintPopup.pickHintSound(h1, h2);
                        hintPopup.showHint(h1);
                        hintPopup.showHint(h2);
                    }
                } else if (hints.get(0) != null) {
                    sound = MatchHintPopup.hintSound(hints.get(0));
                    hintPopup.showHint(hints.get(0));
                }

                hintPopup.playSound(3, sound);
                hintPopup.vibrate(3);
            }
        }
    }

}
