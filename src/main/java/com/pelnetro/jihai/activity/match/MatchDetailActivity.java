/*
 * Shows one football match's detail screen. A header area swaps between a scrolling data panel and
 * web-based animation or image overlays, and sits above a four-page ViewPager of recommend,
 * analysis, live and odds fragments. initParams reads the launch extras, restoreState builds the
 * views, the pager and three broadcast receivers, and loadData then requests the live addresses
 * and the match header over HTTP. Each header response is copied into the activity fields and into
 * the MatchPageState that all four pager fragments are given, and the first one picks the default
 * tab. Live-score broadcasts, follow broadcasts and event-bus messages then patch that state in
 * place, while scrolling fades the header background and swaps the title between league name and
 * score line.
 */
package com.pelnetro.jihai.activity.match;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.databank.DataBankLeagueMatchActivity;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.event.MatchScoreEvent;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.fragment.WebFragment;
import com.pelnetro.jihai.match.detail.MatchAnalyzeFragment;
import com.pelnetro.jihai.match.detail.MatchDetailHeadFragment;
import com.pelnetro.jihai.match.detail.MatchDetailLiveFragment;
import com.pelnetro.jihai.match.detail.MatchDetailOddsFragment;
import com.pelnetro.jihai.match.detail.MatchDetailTabFragment;
import com.pelnetro.jihai.match.detail.MatchRecommendFragment;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.FootballFollowEntity;
import com.pelnetro.jihai.entity.json.MatchDetailInfoEntity;
import com.pelnetro.jihai.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihai.entity.match.FootballLiveEntity;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.listener.ViewScrollListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.MatchHintPopup;
import com.pelnetro.jihai.utils.BrowserUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.pelnetro.jihai.view.PagerSlidingTabStrip;
import com.pelnetro.jihai.view.StagedScrollLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 赛事直播详情
 */
public class MatchDetailActivity extends BaseFragmentActivity {

    /**
     * Title order must match the fragment order in createAdapter, because page indices are used
     * directly elsewhere: 2 is the live page in selectTab and bindMatchInfo, 1 is the analysis
     * page, and the analytics switch in onPageSelected counts on the same order.
     */
    protected final String[] tabTitles = {"推荐", "分析", "直播", "赔率"};

    /**
     * Created in restoreState anchored to the pager, fed by HintReceiver, and released in
     * onDestroy.
     */
    private MatchHintPopup hintPopup;
    /**
     * All three receivers are registered in restoreState and unregistered in onDestroy, so both
     * places must change together.
     */
    private HintReceiver hintReceiver;
    private MatchDetailReceiver detailReceiver;
    private FollowReceiver followReceiver;

    /**
     * Both web overlays are created lazily by switchContent and then reused; later switches update
     * their URL or reload the page instead of building a new fragment.
     */
    private WebFragment animationFragment;
    private WebFragment imageFragment;
    /**
     * Whichever fragment currently fills fragment_content; switchContent reads it to pause the old
     * web view before replacing it.
     */
    private BaseFragment currentFragment;

    private View rootView;
    private View fullScreenView;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TitledPagerAdapter pagerAdapter;
    /**
     * Header data panel, created by the switchContent(0, null, false) call at the end of
     * restoreState; onResume, onStop, onDestroy, loadLiveAddress, bindMatchInfo and followMatch
     * call it without a null check, so that call must come first.
     */
    private MatchDetailHeadFragment dataFragment;
    /**
     * Pager pages in tab order, built by createAdapter; initParams refreshes them when the list
     * already exists.
     */
    private List<Fragment> fragments;

    private View headerBgView;
    private TextView matchNameView;
    private IconTextView followIcon;
    private MySwipeRefreshLayout swipeRefresh;
    private StagedScrollLayout scrollLayout;
    /**
     * Latest successful header response; stays null until loadMatchHeader succeeds, and most
     * binding methods return early while it is null.
     */
    private MatchDetailInfoEntity.MatchDetailInfo matchDetailInfo;
    private MatchDetailLiveFragment liveFragment;

    private String matchId;
    /**
     * Current pager index, starting on the live page; replaced by the "tab" extra, or by the
     * default-tab choice in bindMatchInfo when no extra was given.
     */
    private int tab = 2;
    /**
     * updateTitle compares a new title against this value and skips all work when they are equal.
     */
    private String headerTitle = "--";
    private String matchTimeText = "";
    /**
     * Set only when switchContent shows a non-preloaded image overlay, and cleared on every
     * switch; the full-screen button hands it to MatchLiveActivity.
     */
    private String liveImageUrl;
    // 如果是从分析传的tab跳转，记录指定分析小tab
    private int analyzeTab = R.id.fundamentals;
    /**
     * Follow status shown by the star icon; written by the launch extras, the header response,
     * followMatch, FollowReceiver and event-bus messages.
     */
    private boolean followed = false;
    /**
     * When true the follow status came from the launching list, and bindMatchInfo leaves followed
     * as it is instead of taking the server value.
     */
    private boolean followFromList = false;
    private boolean showFollow = false;
    /**
     * True while a follow request is in flight; it blocks repeated follow clicks and makes
     * loadMatchHeader return without requesting.
     */
    private boolean followBusy = false;
    // Intent未指定tab时，根据比赛状态选择默认选项卡
    private boolean useDefaultTab = true;
    /**
     * Held at -10 by initParams until the header response supplies the real state.
     */
    private int matchState = 0;
    /**
     * Current scroll offset of the staged scroll layout, read by updateHeaderAlpha.
     */
    private float scrollY = 0;
    /**
     * Scroll distance at which the header becomes fully opaque; 0 means not measured yet, and it
     * is measured on the first scroll event.
     */
    private float maxScrollY = 0;
    private String subLeague = "--";
    /**
     * Result of loadLiveAddress, passed on to the data panel.
     */
    private ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses;

    private TextView betCountView;
    private View betLayout;

    /**
     * The default tab is chosen only on the first successful header bind; later refreshes keep the
     * tab the user is on.
     */
    private boolean firstBind = true;

    /**
     * True between onResume and onStop; HintReceiver ignores hints while it is false.
     */
    private boolean resumed3 = false;

    // 是否是重新启动
    private boolean newIntentFlag;

    // 完全显示的层类型 0是none
    private int overlayType = 0;
    /**
     * True while the animation or image overlay fills the header; updateHeaderAlpha then uses a
     * fixed 0.3 background alpha and shows the title.
     */
    private boolean overlayShown = false;
    private boolean showBet;
    /**
     * matchStartTime falls back to matchTime in bindMatchInfo when the server sends a value of 0
     * or below.
     */
    private long matchTime;
    private long matchStartTime;

    /**
     * Computed once from the header names by updateTitle; truncated to 8 characters plus "..."
     * when longer.
     */
    private String homeShortName;
    private String awayShortName;
    /**
     * Single state object shared with every pager fragment; the activity writes it and the
     * fragments read it.
     */
    private final MatchPageState pageState = new MatchPageState();

    /**
     * Moves the pager and calls selectTab itself, so the stored tab and the live fragment's
     * refresh timer follow the new position.
     */
    private void restoreTab() {
        viewPager.setCurrentItem(tab);
        selectTab(tab);
    }

    /**
     * Sizes the pager to the root height minus the tab strip, e.g. 1920 - 120 = 1800 px, so the
     * pager fills the screen below the strip once the header has scrolled away. It must run after
     * layout, because both heights read 0 before that.
     */
    private void adjustPagerHeight() {
        int height = rootView.getHeight() - tabStrip.getHeight();
        // 改变ViewPager的高度
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = height;
        viewPager.setLayoutParams(params);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.match_detail);
        EventBusUtil.register(this);
        findViewById(R.id.match_back).setOnClickListener(this);
        followIcon = ((IconTextView) findViewById(R.id.follow));
        followIcon.setOnClickListener(this);
        followIcon.setVisibility(View.INVISIBLE);
        // A status passed by the list is shown at once, without waiting for the header response.
        if (followFromList) {
            updateFollowState();
        }

        matchNameView = ((TextView) findViewById(R.id.match_name));
        matchNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // League navigation is only possible after the header has loaded, because the
                // league id comes from matchDetailInfo.
                if (matchDetailInfo != null) {
                    DataBankLeagueMatchActivity.start(MatchDetailActivity.this, matchDetailInfo.getSub_league_id(), matchDetailInfo.getSub_league());
                }
            }
        });
        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        if (swipeRefresh != null) {
            // 设置SwipeRefreshLayout
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads only the header, not the live addresses.
                    loadMatchHeader();
                }
            });
        }
        // Reports that the child can still scroll whenever the staged layout is off its top, so
        // the refresh gesture starts only at scrollY 0.
        swipeRefresh.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                return scrollLayout.getScrollY() != 0;
            }
        });
        headerBgView = findViewById(R.id.header_bg);
        // Starts fully transparent; updateHeaderAlpha fades it in as the page scrolls.
        headerBgView.setAlpha(0);
        rootView = findViewById(R.id.root);
        final View fragmentContent = findViewById(R.id.fragment_content);

        // 设置ViewPager页面切换监听
        ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Must be read before selectTab overwrites tab, because it tells whether the user
                // re-selected the page that was already current.
                boolean same = position == tab;
                // 切换内容时，选择第几个选项卡
                selectTab(position);
                BaseFragment fragment = getFragment(position);
                if (fragment != null && fragment instanceof MatchDetailTabFragment) {
                    MatchDetailTabFragment tabFragment = (MatchDetailTabFragment) fragment;
                    bindFragmentInfo(tabFragment, matchDetailInfo);
                    // For an empty tab page, re-selecting the same page refreshes the empty text
                    // only once that page has loaded, while moving to another page always
                    // refreshes it; a non-empty page refreshes only after a new intent.
                    if (tabFragment.isEmpty()) {
                        if (same) {
                            if (tabFragment.isLoaded()) {
                                tabFragment.updateEmptyText();
                            }
                        } else {
                            tabFragment.updateEmptyText();
                        }
                    } else if (newIntentFlag) {
                        tabFragment.updateEmptyText();
                    }
                } else if (fragment != null && fragment instanceof MatchRecommendFragment) {
                    MatchRecommendFragment recommendFragment = (MatchRecommendFragment) fragment;
                    // The recommend page reloads if its list is empty after a load has started, or
                    // after a new intent so that it reflects the new match.
                    if (recommendFragment.isListEmpty() && recommendFragment.isLoadStarted()) {
                        recommendFragment.reload();
                    } else if (newIntentFlag) {
                        recommendFragment.reload();
                    }
                }

                // Sends one analytics event per page index; indices outside 0 to 3 send nothing.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(MatchDetailActivity.this, "match_details_tab_recommend");
                        break;
                    case 1:
                        MobclickAgent.onEvent(MatchDetailActivity.this, "match_details_tab_analyze");
                        break;
                    case 2:
                        MobclickAgent.onEvent(MatchDetailActivity.this, "match_details_tab_live");
                        break;
                    case 3:
                        MobclickAgent.onEvent(MatchDetailActivity.this, "match_details_tab_odds");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        // 全屏，可以点击的充满整个布局的View
        fullScreenView = findViewById(R.id.full_screen);
        // Opens MatchLiveActivity with the current image URL; switchContent controls when this
        // view is visible.
        fullScreenView.setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        // 设置页面滚动监听
        tabStrip.setOnPageChangeListener(pagerListener);

        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        // 设置适配器
        viewPager.setAdapter(createAdapter());
        // With four pages, a limit of 4 keeps every page alive, so getFragment and the live
        // refresh timer always act on existing fragments.
        viewPager.setOffscreenPageLimit(4);
        tabStrip.setViewPager(viewPager);

        // Applies the tab from the intent, or the default live page, before any header data
        // arrives.
        restoreTab();

        // 调整ViewPager的高度
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                adjustPagerHeight();
            }
        });

        View stickyView = findViewById(R.id.sticky_view);

        scrollLayout = (StagedScrollLayout) findViewById(R.id.staged_scroll);
        scrollLayout.setAnchorView(stickyView);
        scrollLayout.setScrollableView(viewPager);
        scrollLayout.setScrollDetector(new StagedScrollLayout.ScrollDetector() {
            @Override
            public boolean canScroll() {
                BaseFragment fragment = getFragment(viewPager.getCurrentItem());
                if (fragment != null && fragment instanceof MatchDetailTabFragment) {
                    return ((MatchDetailTabFragment) fragment).isAtTop();
                } else if (fragment != null && fragment instanceof MatchRecommendFragment) {
                    return ((MatchRecommendFragment) fragment).isAtTop();
                }
                return false;
            }
        });

        scrollLayout.setMyOnScrollChangeListener(new ViewScrollListener() {
            @Override
            public void onViewScrolled(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Measured once, as content height minus header background height, on the first
                // scroll event after both views have been laid out.
                if (maxScrollY <= 0) {
                    maxScrollY = fragmentContent.getHeight() - headerBgView.getHeight();
                }
                MatchDetailActivity.this.scrollY = scrollY;
                updateHeaderAlpha();
            }
        });
        hintPopup = new MatchHintPopup(this, viewPager);

        hintReceiver = new HintReceiver();
        // Each receiver listens for its own action string; the same strings must be used by
        // whatever sends the broadcasts.
        IntentFilter hintFilter = new IntentFilter("com.pelnetro.jihai.hint.match");
        registerReceiver(hintReceiver, hintFilter);

        detailReceiver = new MatchDetailReceiver();
        IntentFilter detailFilter = new IntentFilter("com.pelnetro.jihai.update.match.detail");
        registerReceiver(detailReceiver, detailFilter);

        followReceiver = new FollowReceiver();
        IntentFilter followFilter = new IntentFilter("com.pelnetro.jihai.follow.football");
        registerReceiver(followReceiver, followFilter);

        betLayout = findViewById(R.id.frame_bet_layout);
        betCountView = ((TextView) findViewById(R.id.tv_bet_number));
        betLayout.setOnClickListener(this);
        // Shows the data panel and creates dataFragment; nothing else in restoreState builds it.
        switchContent(0, null, false);
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        if (args != null) {
            matchId = args.getString("match_id");
            // Defaults to true when the extra is absent; fillIntent always writes it.
            showFollow = args.getBoolean("show_follow", true);
            int intentTab = args.getInt("tab", -100);
            if (intentTab != -100) {
                this.tab = intentTab;
                useDefaultTab = false;
            }
            analyzeTab = args.getInt("analyze_tab", R.id.fundamentals);
            followFromList = args.getBoolean("follow_status_from_list", false);
            if (followFromList) {
                // The stored follow flag is read only when the list supplied the status; otherwise
                // followed waits for the header response.
                followed = args.getBoolean("follow", true);
            }
            this.showBet = args.getBoolean("show_bet", false);
        } else {
            finish();
        }
        // Placeholder state until the header arrives, so pages reading pageState never see a state
        // left over from before.
        this.matchState = -10;
        pageState.setMatchId(matchId);
        pageState.setMatchState(matchState);
        pageState.setSubLeague(subLeague);

        // fragments is non-null only after createAdapter has run; in that case tab pages refresh
        // their data and the recommend list is cleared, so they do not show the previous match.
        if (fragments != null && fragments.size() > 0) {
            int size = fragments.size();
            for (int i = 0; i < size; i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof MatchDetailTabFragment) {
                    MatchDetailTabFragment tabFragment = (MatchDetailTabFragment) fragment;
                    tabFragment.refreshData();
                } else if (fragment instanceof MatchRecommendFragment) {
                    ((MatchRecommendFragment) fragment).clearItems();
                }
            }
        }
    }

    @Override
    protected void loadData() {
        loadLiveAddress();
        loadMatchHeader();
    }

    @Override
    public void showLoading() {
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
     * The add order fixes the page indices 0 to 3. Every page receives the same pageState, and the
     * analysis page also receives the analyze sub-tab taken from the intent.
     */
    private TitledPagerAdapter createAdapter() {
        fragments = new ArrayList<Fragment>();

        MatchRecommendFragment recommendFragment = new MatchRecommendFragment();
        recommendFragment.setMatchInfo(pageState);
        fragments.add(recommendFragment);

        MatchAnalyzeFragment analyzeFragment = new MatchAnalyzeFragment();
        analyzeFragment.setDetailCallback(pageState);
        analyzeFragment.setCurrentTab(analyzeTab);
        fragments.add(analyzeFragment);

        liveFragment = new MatchDetailLiveFragment();
        liveFragment.setDetailCallback(pageState);
        fragments.add(liveFragment);

        MatchDetailOddsFragment oddsFragment = new MatchDetailOddsFragment();
        oddsFragment.setDetailCallback(pageState);
        fragments.add(oddsFragment);

        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager()
                , fragments, tabTitles);

        return pagerAdapter;
    }

    /**
     * 更新关注赛事的图标
     */
    private void updateFollowState() {
        if (followed) {
            followIcon.setIconText(R.string.ic_have_collect);
        } else {
            followIcon.setIconText(R.string.ic_not_collect);
        }
        if (showFollow) {
            followIcon.setVisibility(View.VISIBLE);
        } else {
            followIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_back: {
                // 点击返回按钮的时候查看当前选中的Fragment是否需要拦截返回
                BaseFragment fragment = getFragment(viewPager.getCurrentItem());
                if (fragment != null && fragment.shouldInterceptBack()) {
                    return;
                }
                // 赛事详情点击返回，返回参数给列表
                if (dismissOverlay()) {
                    return;
                }
                finishWithResult();
                finish();
            }
            break;
            case R.id.follow:
                if (followBusy) {
                    CommonUtils.showToast("请勿频繁操作");
                    return;
                }
                MobclickAgent.onEvent(this, "mat_follow_from_detail");
                // Sends 2 to unfollow when already followed and 1 to follow otherwise, matching
                // the followMatch parameter.
                followMatch(followed ? 2 : 1);
                break;
            case R.id.full_screen:
                // The score argument is built as home:away from pageState, e.g. "2:1".
                MatchLiveActivity.launch(this, liveImageUrl, pageState.getHomeName(), pageState.getAwayName(),
                        pageState.getHomeScore() + ":" + pageState.getAwayScore(), matchId);
                MobclickAgent.onEvent(this, "match_detail_video_fullscreen");
                break;

            case R.id.frame_bet_layout:
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("matchId", matchId);
                // The bet page URL carries the match id as a matchId query parameter.
                String betUrl = NetworkUtils.appendQueryParams(ApiUrls.join(ApiUrls.h6Host, "/page/ball"), params);
                MatchBetBrowserActivity.openBetPage(this, betUrl);
                MobclickAgent.onEvent(this, "football_detail_bet");
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentFlag = true;
    }

    @Override
    protected void onResume() {
        // The data panel's timer runs from onResume until onStop, and onDestroy stops it again.
        dataFragment.startTimer();
        super.onResume();
        resumed3 = true;
    }

    @Override
    protected void onStop() {
        dataFragment.stopTimer();
        super.onStop();
        resumed3 = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the popup, stops the timer and removes every registration made in restoreState.
        if (hintPopup != null) {
            hintPopup.release();
        }
        dataFragment.stopTimer();

        unregisterReceiver(hintReceiver);
        unregisterReceiver(detailReceiver);
        unregisterReceiver(followReceiver);
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(CodeMessage codeMessage) {
        switch (codeMessage.getCode()) {
            // 关注成功
            case 4152:
            case 4162:
                if (!TextUtils.isEmpty(codeMessage.getMessage()) &&
                        codeMessage.getMessage().equals(matchId)) {
                    if (!followed) {
                        followed = true;
                        updateFollowState();
                    }
                }
                break;
            // 取消关注成功
            case 4153:
            case 4163:
                if (!TextUtils.isEmpty(codeMessage.getMessage()) &&
                        codeMessage.getMessage().equals(matchId)) {
                    if (followed) {
                        followed = false;
                        updateFollowState();
                    }
                }
                break;
        }
    }

    /**
     * Replaces the header content: showType 1 shows the animation page, 2 shows an image or web
     * page, and any other value shows the data panel. It returns without touching the header when
     * no URL is available; otherwise it pauses the old web view, commits the swap, records
     * overlayType and sets the full-screen button.
     */
    public void switchContent(int showType, String html, boolean preLoad) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        BaseFragment fragment;

        BaseFragment oldFragment = currentFragment;

        // Both values are reset before the switch, and the overlay branches set them again.
        liveImageUrl = "";
        overlayShown = false;

        boolean showFullButton = false;
        switch (showType) {
            // 动画直播
            case 1: {
                // The animation fragment is built once from the header's animation URL, with
                // matchId and unshow=1 appended; later calls just reload it. If no header or URL
                // is present yet, fragment stays null and the method returns below.
                if (animationFragment == null) {
                    if (matchDetailInfo != null) {
                        String animation = matchDetailInfo.getAnimation();
                        if (TextUtils.isEmpty(animation)) {
                            return;
                        }
                        animationFragment = new WebFragment();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("matchId", matchId);
                        params.put("unshow", "1");
                        String realUrl = NetworkUtils.appendQueryParams(animation, params);
                        animationFragment.setParams(realUrl, false, false, 3);
                    }
                } else {
                    animationFragment.reloadPage();
                }
                fragment = animationFragment;
                overlayShown = true;
            }
            break;
            // 图片或页面直播
            case 2: {
                // With no explicit URL, it falls back to a not-started image or an ended image
                // chosen by the match state; without header data there is no fallback and it
                // returns.
                if (TextUtils.isEmpty(html)) {
                    if (matchDetailInfo != null) {
                        if (MatchUtils.isNotStartedStatus(matchDetailInfo.getMatch_state())) {
                            html = ApiUrls.join(ApiUrls.shortHost, "/pc/img/not_start.jpg");
                        } else {
                            html = ApiUrls.join(ApiUrls.shortHost, "/h5/image/liveend.jpg");
                        }
                    }
                    if (TextUtils.isEmpty(html)) {
                        return;
                    }
                }
                // A preloaded page is shown without recording its URL and without offering the
                // full-screen button.
                if (!preLoad) {
                    liveImageUrl = html;
                    showFullButton = true;
                }
                if (imageFragment == null) {
                    imageFragment = new WebFragment();
                    imageFragment.setParams(html, false, false, 2);
                } else {
                    imageFragment.setParams(html, false, false, 2);
                    imageFragment.reloadPage();
                }
                fragment = imageFragment;
                overlayShown = true;
            }
            break;
            // 显示比赛详情滚动数据信息
            default:
                // The data panel is created once, titled with the match id, and receives the
                // latest header on every switch.
                if (dataFragment == null) {
                    dataFragment = new MatchDetailHeadFragment();
                    dataFragment.setLiveTitle(matchId);
                }

                dataFragment.setMatchDetail(matchDetailInfo);
                fragment = dataFragment;
                break;
        }

        if (fragment == null) {
            return;
        }
        // Pausing the outgoing web view stops it running while hidden.
        if (oldFragment != null && oldFragment instanceof WebFragment) {
            ((WebFragment) oldFragment).pauseWebView();
        }

        fragmentTransaction.replace(R.id.fragment_content, fragment);
        // Committing with state loss lets the swap run even after the activity's state has been
        // saved, where a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragment;
        overlayType = showType;

        // The full-screen button shows only for a non-preloaded image overlay, and only while
        // BrowserUtils.isX5Ready() returns false.
        if (!showFullButton || BrowserUtils.isX5Ready()) {
            fullScreenView.setVisibility(View.GONE);
        } else {
            fullScreenView.setVisibility(View.VISIBLE);
        }
        updateHeaderAlpha();
    }

    /**
     * Requests the match header. It is skipped when there is no match id or while a follow request
     * is in flight. The spinner runs from request start to request end, and failures are only
     * logged.
     */
    public void loadMatchHeader() {
        if (TextUtils.isEmpty(matchId) || followBusy) {
            return;
        }
        final MatchDetailInfoEntity entity = new MatchDetailInfoEntity();
        String url = ApiUrls.join(ApiUrls.oddsHost, "/match/header");
        new HttpRequest(url, tag, MatchDetailInfoEntity.getParams(matchId), entity,
                0).build().execute(new ResponseCallback2() {
            @Override
            public void onRequestStart(Request httpResponse, int requestId) {
                showLoading();
            }

            @Override
            public void onRequestFailed(Call httpRequest, Exception e, int
                    requestId) {
                LogUtil.debug("赛事详情头信息请求失败");
            }

            @Override
            public void onResponseReceived(IEntity httpEntity, int requestId) {
                if (httpEntity != null) {
                    MatchDetailInfoEntity responseEntity = (MatchDetailInfoEntity) httpEntity;
                    String errorMsg = responseEntity.getErrmsg();
                    // errno 0 means success: the header is bound into fields and pageState, the
                    // current page is refreshed, and the help screen may be shown.
                    if (responseEntity.getErrno() == 0) {
                        matchDetailInfo = responseEntity.getData();
                        bindMatchInfo();

                        bindCurrentFragment();


                        showHelpOnce();

                    } else {
                        if (TextUtils.isEmpty(errorMsg)) {
                            LogUtil.debug("赛事详情头信息请求失败");
                        }
                        LogUtil.debug(errorMsg);
                    }
                }
            }

            @Override
            public void onRequestEnd(int requestId) {
                dismissLoading();
            }
        });
    }

    /**
     * 获取直播地址
     */
    protected void loadLiveAddress() {
        // Runs only while AppState.running is set. The request adds type=1 to the parameters,
        // hands any result to the data panel, and ignores failures.
        if (AppState.running) {
            MatchLiveAddressEntity responseEntity = new MatchLiveAddressEntity();
            Map<String, String> paramMap = responseEntity.getParamMap(matchId);
            paramMap.put("type", "1");
            String url = ApiUrls.join(ApiUrls.oddsHost, "/match/getLiveAddress");
            new HttpRequest(url, tag, paramMap, responseEntity,
                    0).build()
                    .execute(new ResponseCallback2() {
                        @Override
                        public void onRequestStart(Request httpResponse, int requestId) {
                        }

                        @Override
                        public void onRequestFailed(Call httpRequest, Exception e, int requestId) {
                        }

                        @Override
                        public void onResponseReceived(IEntity httpEntity, int requestId) {
                            if (httpEntity != null) {
                                MatchLiveAddressEntity responseEntity = (MatchLiveAddressEntity) httpEntity;
                                liveAddresses = responseEntity.getData();
                                dataFragment.setLiveAddresses(liveAddresses);
                            }
                        }

                        @Override
                        public void onRequestEnd(int requestId) {
                        }
                    });
        }
    }

    /**
     * 关注/取消关注赛事
     *
     * @param follow 1 关注， 2 取消关注
     */
    protected void followMatch(final int follow) {
        FootballFollowEntity entity = new FootballFollowEntity();
        String url = ApiUrls.join(ApiUrls.oddsHost, "/live/userFollowMatch");
        new HttpRequest(url, tag, FootballFollowEntity.getParamMap(matchId,
                follow + ""), entity, 0).build()
                .execute(new ResponseCallback2() {
                    @Override
                    public void onRequestStart(Request httpResponse, int requestId) {
                        showLoading();
                        followBusy = true;
                    }


                    @Override
                    public void onRequestFailed(Call httpRequest, Exception e, int requestId) {
                        followBusy = false;
                    }


                    @Override
                    public void onResponseReceived(IEntity httpEntity, int requestId) {
                        followBusy = false;
                        FootballFollowEntity entity = (FootballFollowEntity) httpEntity;
                        if (entity != null) {
                            if (entity.getErrno() == 0) {
                                String msg = "";
                                if (follow == 1) {
                                    followIcon.setIconText(R.string.ic_have_collect);
                                    followed = true;
                                    msg = "关注成功";
                                } else {
                                    followIcon.setIconText(R.string.ic_not_collect);
                                    followed = false;

                                    msg = "取消关注成功";
                                }
                                CommonUtils.showToast(msg);
                                // 关注 消息event
                                EventBusUtil.post(new CodeMessage(followed
                                        ? 4152
                                        : 4153, matchId));
                            } else {
                                CommonUtils.showToast(entity.getErrmsg());
                            }
                        }
                    }

                    @Override
                    public void onRequestEnd(int requestId) {
                        followBusy = false;
                        dismissLoading();
                    }
                });
        // 停止刷新赛事信息
        dataFragment.stopTimer();
    }

    /**
     * Refreshes only the page currently in view: a tab page gets pageState and a new empty text,
     * and the recommend page reloads.
     */
    private void bindCurrentFragment() {
        BaseFragment fragment = getFragment(viewPager.getCurrentItem());
        if (fragment != null && fragment instanceof MatchDetailTabFragment) {
            MatchDetailTabFragment tabFragment = (MatchDetailTabFragment) fragment;
            bindFragmentInfo(tabFragment, matchDetailInfo);
            tabFragment.updateEmptyText();
        } else if (fragment != null && fragment instanceof MatchRecommendFragment) {
            MatchRecommendFragment recommendFragment = (MatchRecommendFragment) fragment;
            recommendFragment.reload();
        }

    }

    /**
     * matchDetailInfo only gates the call; the page always receives the shared pageState, never
     * the header object.
     */
    private void bindFragmentInfo(MatchDetailTabFragment tabFragment,
                                  MatchDetailInfoEntity.MatchDetailInfo matchDetailInfo) {
        if (tabFragment == null || matchDetailInfo == null) {
            return;
        }
        tabFragment.setDetailCallback(pageState);
    }


    /**
     * Applies a live-score broadcast. State and scores are copied into both matchDetailInfo and
     * pageState so both stay consistent; then the title, the data panel and the live page are
     * refreshed. It is ignored before the first header has loaded.
     */
    private void applyLiveUpdate(FootballLiveEntity entity) {
        if (entity == null || matchDetailInfo == null) {
            return;
        }
        matchState = entity.getMatchState();
        matchDetailInfo.setMatch_state(matchState);
        matchDetailInfo.setHome_whole_goals(entity.getHomeScore());
        matchDetailInfo.setAway_whole_goals(entity.getAwayScore());
        matchDetailInfo.setHome_half_goals(entity.getHomeHalfScore());
        matchDetailInfo.setAway_half_goals(entity.getAwayHalfScore());

        pageState.setMatchState(matchState);
        pageState.setHomeScore(entity.getHomeScore());
        pageState.setAwayScore(entity.getAwayScore());

        updateTitle();
        if (dataFragment != null) {
            dataFragment.refreshLiveState(entity);
        }
        if (liveFragment != null) {
            liveFragment.setDetailCallback(pageState);
        }
    }

    /**
     * 显示赛事详情信息，并保存请求结果
     */
    private void bindMatchInfo() {
        if (matchDetailInfo != null) {
            if (!followFromList) {
                // A server follow value of 1 means followed; any other value means not followed.
                followed = matchDetailInfo.getFollow() == 1;
                updateFollowState();
            }
            subLeague = matchDetailInfo.getSub_league();
            matchNameView.setText(subLeague);

            pageState.setShowBet(showBet);
            pageState.setShowFollow(showFollow);
            pageState.setSubLeague(subLeague);
            matchState = matchDetailInfo.getMatch_state();
            pageState.setMatchState(matchState);
            pageState.setHomeId(matchDetailInfo.getHome_id());
            pageState.setAwayId(matchDetailInfo.getAway_id());
            pageState.setHomeIcon(matchDetailInfo.getHome_icon());
            pageState.setAwayIcon(matchDetailInfo.getAway_icon());
            pageState.setHomeScore(matchDetailInfo.getHome_whole_goals());
            pageState.setAwayScore(matchDetailInfo.getAway_whole_goals());
            pageState.setHomeName(matchDetailInfo.getHome_name_j());
            pageState.setAwayName(matchDetailInfo.getAway_name_j());

            matchTimeText = matchDetailInfo.getMatch_time();
            pageState.setMatchTimeText(matchTimeText);
            matchTime = matchDetailInfo.matchTime;
            matchStartTime = matchDetailInfo.matchStartTime;
            // Example: a start time of 0 with matchTime 5000 gives matchStartTime 5000.
            if (matchStartTime <= 0) {
                matchStartTime = matchTime;
            }
            pageState.setMatchTime(matchTime);
            pageState.setMatchStartTime(matchStartTime);
            pageState.setSubLeague(matchDetailInfo.getSub_league());
            pageState.setSubLeagueId(matchDetailInfo.getSub_league_id());
            pageState.setHomeSclassId(matchDetailInfo.getHome_sclass_id());
            pageState.setAwaySclassId(matchDetailInfo.getAway_sclass_id());
            pageState.setJcIssue(matchDetailInfo.getJc_issue());

            // 已开赛默认直播选项卡，否则分析选项卡
            int defaultTab = MatchUtils.isMatchStarted(matchState) ?
                    2 : 1;
            // 赛事详情头信息请求时，默认Tab自动显示
            if (firstBind && matchDetailInfo.getRecommend() == 1 && matchState == 0) {
                defaultTab = 0;
            }
            // Applied only when the intent gave no tab, and only on the first bind.
            if (firstBind && useDefaultTab) {
                tab = defaultTab;
                restoreTab();
            }

            // Index 1 is the analysis page, which gets pageState whether or not it is visible.
            BaseFragment fragment = getFragment(1);
            if (fragment != null && fragment instanceof MatchDetailTabFragment) {
                MatchDetailTabFragment tabFragment = (MatchDetailTabFragment) fragment;
                tabFragment.setDetailCallback(pageState);
            }
            updateTitle();

            // The banner appears only when the launch allowed betting, the layout exists,
            // AppState.firstLaunch is set and bet_game is "1". Its text uses one wording when a
            // title item exists and another when it does not.
            if (showBet && betLayout != null && AppState.firstLaunch) {
                if ("1".equals(matchDetailInfo.getBet_game())) {
                    String betNum = matchDetailInfo.getBet_total() + "";
                    MatchDetailInfoEntity.MatchBetTitleItem titleItem = matchDetailInfo.getBall_title();
                    SpannableString stringBuilder;
                    if (titleItem != null) {
                        stringBuilder = new SpannableString(betNum + "人正在竞猜");
                    } else {
                        stringBuilder = new SpannableString(betNum + "人参与竞猜");
                    }
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(CommonUtils
                            .getColor(R.color.match_bet_num_text));
                    // Only the leading count is colored, e.g. a total of 35 gives "35", end 2, and
                    // characters 0 to 2 take the color span.
                    int end = betNum.length();
                    stringBuilder.setSpan(foregroundColorSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    betCountView.setText(stringBuilder);
                    betLayout.setVisibility(View.VISIBLE);

                    showBetTitle(titleItem);
                }
            }

            // Cleared after the first full bind, so later header refreshes never move the user's
            // tab.
            firstBind = false;
            dataFragment.bindMatchDetail(matchDetailInfo);
            if (liveFragment != null) {
                liveFragment.setDetailCallback(pageState);
            }

            // Posted sticky, so subscribers that register later still receive the latest score and
            // start time.
            EventBusUtil.postSticky(new MatchScoreEvent(matchId, matchState
                    , matchDetailInfo.getHome_whole_goals(), matchDetailInfo.getAway_whole_goals(), matchStartTime));
        }
    }

    /**
     * Fills the bet-kind row. It returns quietly if any of its four views is missing. When the
     * title item has both texts, they are shown with the divider; otherwise the closed text shows
     * and the count and divider are hidden.
     */
    private void showBetTitle(MatchDetailInfoEntity.MatchBetTitleItem titleItem) {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_bet_kind);
        TextView kindView = (TextView) findViewById(R.id.tv_bet_kind);
        View divider = findViewById(R.id.view_divider_bet);
        TextView countView = (TextView) findViewById(R.id.tv_bet_kind_count);

        if (linearLayout == null || kindView == null || divider == null
                || countView == null) {
            return;
        }

        if (titleItem == null ||
                TextUtils.isEmpty(titleItem.getOne()) || TextUtils.isEmpty(titleItem.getTwo())) {

            kindView.setText(R.string.match_bet_has_closed);

            divider.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);

        } else {

            kindView.setText(titleItem.getOne());
            countView.setText(titleItem.getTwo());

            divider.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the index and keeps the live page's refresh timer running only while page 2 is
     * selected.
     */
    private void selectTab(int tab) {
        this.tab = tab;
        if (liveFragment != null) {
            liveFragment.setTabIndex(this.tab);
            if (this.tab != 2) {
                liveFragment.stopRefreshTimer();
            } else {
                liveFragment.startRefreshTimer();
            }
        }
    }

    public MySwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefresh;
    }

    /**
     * Builds the collapsed header title. Short names are computed once, when a home name first
     * appears. A started match gives e.g. "Home 2:1 Away", any other "Home VS Away"; an unchanged
     * title returns early.
     */
    private void updateTitle() {
        if (matchDetailInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(homeShortName) && !TextUtils.isEmpty(matchDetailInfo.getHome_name_j())) {
            String s = matchDetailInfo.getHome_name_j();
            // Example: a 10-character name becomes its first 8 characters followed by "...".
            if (s.length() > 8) {
                homeShortName = s.substring(0, 8) + "...";
            } else {
                homeShortName = s;
            }
            s = matchDetailInfo.getAway_name_j();
            if (s.length() > 8) {
                awayShortName = s.substring(0, 8) + "...";
            } else {
                awayShortName = s;
            }
        }
        StringBuilder sb = new StringBuilder();
        if (MatchUtils.isMatchStarted(matchDetailInfo.getMatch_state())) {
            sb.append(homeShortName)
                    .append(" ")
                    .append(matchDetailInfo.getHome_whole_goals())
                    .append(":")
                    .append(matchDetailInfo.getAway_whole_goals())
                    .append(" ")
                    .append(awayShortName);
        } else {
            sb.append(homeShortName)
                    .append(" VS ")
                    .append(awayShortName);
        }
        String tempTitle = sb.toString();
        if (TextUtils.isEmpty(tempTitle) || tempTitle.equals(headerTitle)) {
            return;
        }
        headerTitle = tempTitle;
        pageState.setHeaderTitle(headerTitle);
        updateHeaderAlpha();
    }

    /**
     * Picks one of three looks. Fully scrolled: opaque background, score title, and league
     * navigation disabled. Overlay shown: 0.3 alpha with the title. Otherwise alpha follows
     * scroll, e.g. 150 / 600 = 0.25, with the league name shown.
     */
    private void updateHeaderAlpha() {
        if (maxScrollY != 0 && scrollY >= maxScrollY) {
            headerBgView.setAlpha(1);
            matchNameView.setEnabled(false);
            if (TextUtils.isEmpty(headerTitle)) {
                matchNameView.setText(subLeague);
            } else {
                matchNameView.setText(headerTitle);
            }
        } else {
            if (overlayShown) {
                headerBgView.setAlpha(0.3f);
                // 只要是完全显示的就要显示头部信息
                if (TextUtils.isEmpty(headerTitle)) {
                    matchNameView.setText(subLeague);
                } else {
                    matchNameView.setText(headerTitle);
                }
            } else {
                if (maxScrollY > 0) {
                    headerBgView.setAlpha(scrollY / maxScrollY);
                } else {
                    headerBgView.setAlpha(0);
                }
                matchNameView.setText(subLeague);
            }
            matchNameView.setEnabled(true);

        }
    }

    /**
     * Every pager page must extend BaseFragment, because the adapter's item is cast directly.
     */
    public BaseFragment getFragment(int position) {
        return pagerAdapter.getItem(position) == null ? null :
                (BaseFragment) pagerAdapter.getItem(position);
    }

    @Override
    public void onBackPressed() {
        // 判断当前fragment是否需要拦截
        BaseFragment fragment = getFragment(viewPager.getCurrentItem());
        if (fragment != null && fragment.shouldInterceptBack()) {
            return;
        }
        if (dismissOverlay()) {
            return;
        }
        // 赛事详情点击返回，返回参数给列表
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * Returns true when an overlay of the recorded type exists, which consumes the back press. The
     * view switches back to the data panel only if the web fragment does not consume back itself.
     * Any other overlayType returns false.
     */
    private boolean dismissOverlay() {
        switch (overlayType) {
            case 2:
                if (imageFragment != null) {
                    if (!imageFragment.shouldInterceptBack()) {
                        switchContent(0, null, false);
                    }
                    return true;
                }
                break;
            case 1:
                if (animationFragment != null) {
                    if (!animationFragment.shouldInterceptBack()) {
                        switchContent(0, null, false);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * While refreshing, back only stops the spinner and sets no result; otherwise it returns
     * result 509 carrying the match id and follow state.
     */
    private void finishWithResult() {
        // 正在刷新时只停止刷新，否则返回结果给列表
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        } else {
            Intent intent = new Intent();
            intent.putExtra("match_id", matchId);
            intent.putExtra("follow", followed);
            setResult(509, intent);
        }
    }

    /**
     * 首次进入时延迟显示操作引导
     */
    private void showHelpOnce() {
        if (!AppSettings.getShowMatchDetailHelp2()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MatchDetailHelpActivity.start(MatchDetailActivity.this);
                    AppSettings.setShowMatchDetailHelp2(true);
                }
            }, 300L);
        }
    }

    /**
     * 启动 MatchDetailActivity
     *
     * @param context 上下文
     */
    public static void startFromActivity(Activity context, LaunchParams params) {
        if (context == null || params == null || TextUtils.isEmpty(params.matchId)) {
            return;
        }
        Intent intent = new Intent(context, MatchDetailActivity.class);
        fillIntent(intent, params);
        context.startActivityForResult(intent, 117);
    }

    /**
     * Starting from the fragment delivers the result to that fragment rather than to its activity.
     */
    public static void startFromFragment(Fragment fragment, LaunchParams params) {
        if (fragment == null || params == null || TextUtils.isEmpty(params.matchId)) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), MatchDetailActivity.class);
        fillIntent(intent, params);
        fragment.startActivityForResult(intent, 117);
    }

    /**
     * Copies every LaunchParams field into extras. Flags are set only when reuseTask is false:
     * clearTop adds CLEAR_TOP plus SINGLE_TOP, otherwise SINGLE_TOP alone; setFlags replaces any
     * flags already on the intent.
     */
    private static void fillIntent(Intent intent, LaunchParams params) {
        if (params == null) {
            return;
        }
        intent.putExtra("match_id", params.matchId);
        intent.putExtra("tab", params.tab);
        intent.putExtra("analyze_tab", params.analyzeTab);
        intent.putExtra("show_bet", params.showBet);
        intent.putExtra("show_follow", params.showFollow);
        intent.putExtra("follow", params.follow);
        intent.putExtra("follow_status_from_list", params.followFromList);

        if (!params.reuseTask) {
            if (params.clearTop) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

    }

    /**
     * The defaults match what initParams expects: tab -100 means no tab was chosen, and reuseTask
     * true means no launch flags are set.
     */
    public static class LaunchParams {
        public String matchId = "";
        public int tab = -100;
        // 如果是从分析传的tab跳转，记录指定分析小tab
        public int analyzeTab = R.id.fundamentals;
        public boolean followFromList = false;
        public boolean follow = false;
        public boolean showFollow = false;
        public boolean showBet = true;
        public boolean clearTop = false;
        public boolean reuseTask = true;

        public LaunchParams(String matchId, boolean showFollow, boolean showBet) {
            this.matchId = matchId;
            this.showFollow = showFollow;
            this.showBet = showBet;
        }
    }

    public enum OddsTrend {
        RISE, LOWER, SAME
    }

    public enum MatchResult {
        WIN, DRAW, FAIL
    }

    /**
     * 赛事提示
     */
    class HintReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (hintPopup == null || !resumed3) {
                return;
            }

            ArrayList<MatchHint> hintList = intent.getParcelableArrayListExtra("match_hint_list");
            if (hintList == null || hintList.isEmpty()) {
                return;
            }
            // If either of the first two entries is null, no hint is shown, but this default sound
            // still plays.
            int soundId = R.raw.doorbell;
            if (hintList.size() > 1) {
                MatchHint hint1 = hintList.get(0);
                MatchHint hint2 = hintList.get(1);
                if (hint1 != null && hint2 != null) {
                    soundId = MatchHintPopup.pickHintSound(hint1, hint2);
                    hintPopup.showHint(hint1);
                    hintPopup.showHint(hint2);
                }
            } else {
                MatchHint hint = hintList.get(0);
                if (hint == null) {
                    return;
                }
                soundId = MatchHintPopup.hintSound(hint);
                hintPopup.showHint(hint);
            }
            hintPopup.playSound(2, soundId);
            hintPopup.vibrate(2);
        }
    }

    /**
     * 赛事详情广播
     */
    class MatchDetailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            FootballLiveEntity matchHeader = intent.getParcelableExtra("match_detail_header");
            if (matchHeader != null) {
                String matchId = matchHeader.getMatchId();
                if (!TextUtils.isEmpty(MatchDetailActivity.this.matchId)
                        && MatchDetailActivity.this.matchId.equals(matchId)) {
                    applyLiveUpdate(matchHeader);
                }
            }


        }
    }

    /**
     * 关注赛事的广播
     */
    class FollowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String id = intent.getStringExtra("match_id");
            if (!TextUtils.isEmpty(matchId)
                    && matchId.equals(id)) {
                // 是否关注赛事,1 关注 0 取消关注
                int follow = intent.getIntExtra("is_follow_match", -1);
                if (follow == 0) {
                    followed = false;
                    updateFollowState();
                } else if (follow == 1) {
                    followed = true;
                    updateFollowState();
                }
            }
        }
    }

    /**
     * Snapshot of the match shared by the activity and its pages. Setters declared private can be
     * called only from the enclosing activity, so pages can read those fields but not change them.
     * Scores default to "0" until the header arrives.
     */
    public static class MatchPageState {

        private boolean showFollow;
        private boolean showBet;
        private int homeId;
        private int awayId;
        private String homeIcon;
        private String awayIcon;
        private String homeName;
        private String awayName;
        private String homeScore = "0";
        private String awayScore = "0";
        private int matchState = 0;
        private String subLeague = "--";
        private String headerTitle = "--";
        private String matchId;
        private String matchTimeText = "";
        // 原始的比赛开始时间
        private long matchTime;
        // 处理后的比赛开始时间
        private long matchStartTime;
        private String homeSclassId;
        private String awaySclassId;
        private String subLeagueId;
        private String jcIssue;

        public boolean isShowFollow() {
            return showFollow;
        }

        public void setShowFollow(boolean showFollow) {
            this.showFollow = showFollow;
        }

        public boolean isShowBet() {
            return showBet;
        }

        public void setShowBet(boolean showBet) {
            this.showBet = showBet;
        }

        public int getHomeId() {
            return homeId;
        }

        public void setHomeId(int homeId) {
            this.homeId = homeId;
        }

        public int getAwayId() {
            return awayId;
        }

        public void setAwayId(int awayId) {
            this.awayId = awayId;
        }

        public String getHomeIcon() {
            return homeIcon;
        }

        private void setHomeIcon(String homeIcon) {
            this.homeIcon = homeIcon;
        }

        public String getAwayIcon() {
            return awayIcon;
        }

        private void setAwayIcon(String awayIcon) {
            this.awayIcon = awayIcon;
        }

        public String getHomeName() {
            return homeName;
        }

        private void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public String getAwayName() {
            return awayName;
        }

        private void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        public String getHomeScore() {
            return homeScore;
        }

        private void setHomeScore(String homeScore) {
            this.homeScore = homeScore;
        }

        public String getAwayScore() {
            return awayScore;
        }

        private void setAwayScore(String awayScore) {
            this.awayScore = awayScore;
        }

        public int getMatchState() {
            return matchState;
        }

        private void setMatchState(int matchState) {
            this.matchState = matchState;
        }

        public String getSubLeague() {
            return subLeague;
        }

        public void setSubLeague(String subLeague) {
            this.subLeague = subLeague;
        }

        private void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }

        public String getMatchId() {
            return matchId;
        }

        private void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        public String getMatchTimeText() {
            return matchTimeText;
        }

        private void setMatchTimeText(String matchTimeText) {
            this.matchTimeText = matchTimeText;
        }

        private void setMatchTime(long matchTime) {
            this.matchTime = matchTime;
        }

        public long getMatchStartTime() {
            return matchStartTime;
        }

        private void setMatchStartTime(long matchStartTime) {
            this.matchStartTime = matchStartTime;
        }

        public String getHomeSclassId() {
            return homeSclassId;
        }

        public void setHomeSclassId(String homeSclassId) {
            this.homeSclassId = homeSclassId;
        }

        public String getAwaySclassId() {
            return awaySclassId;
        }

        public void setAwaySclassId(String awaySclassId) {
            this.awaySclassId = awaySclassId;
        }

        public String getSubLeagueId() {
            return subLeagueId;
        }

        public void setSubLeagueId(String subLeagueId) {
            this.subLeagueId = subLeagueId;
        }

        public String getJcIssue() {
            return jcIssue;
        }

        public void setJcIssue(String jcIssue) {
            this.jcIssue = jcIssue;
        }
    }

}
