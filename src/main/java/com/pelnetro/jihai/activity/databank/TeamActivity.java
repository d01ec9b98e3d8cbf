/*
 * Shows a team page with a header and four tabbed fragment pages inside a staged scroll layout
 * that sits under a pull-to-refresh layout. TeamHeaderView loads the team detail and reports back
 * through callbacks. Those callbacks rename the fragments' inputs, drive the refresh spinner and,
 * on a non-pull load, jump to the tab the detail names. Scrolling is shared between the parts in
 * three ways. Pull-to-refresh works only when the staged scroll is at the top. The staged scroll
 * moves only while the showing fragment's list is at its top or empty. The scroll position fades
 * the title bar in and the header out.
 */
package com.pelnetro.jihai.activity.databank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.databank.fragment.TeamBaseFragment;
import com.pelnetro.jihai.databank.fragment.TeamInfoFragment;
import com.pelnetro.jihai.databank.fragment.TeamLineupFragment;
import com.pelnetro.jihai.databank.fragment.TeamNewsFragment;
import com.pelnetro.jihai.databank.fragment.TeamScheduleFragment;
import com.pelnetro.jihai.entity.json.TeamDetailEntity;
import com.pelnetro.jihai.listener.ViewScrollListener;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.pelnetro.jihai.view.PagerSlidingTabStrip;
import com.pelnetro.jihai.view.StagedScrollLayout;
import com.pelnetro.jihai.view.article.TeamHeaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TeamActivity extends BaseFragmentActivity implements TeamHeaderView.TeamHeaderCallback {

    private MySwipeRefreshLayout swipeRefresh;
    private StagedScrollLayout stagedScroll;
    private TeamHeaderView teamHeaderView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager tabPager;
    private TitledPagerAdapter tabPagerAdapter;
    /**
     * The order matches the fragments built in createPagerAdapter, so a tab index picks both the
     * title and the fragment.
     */
    private String[] pageTitles = {"推荐", "球员", "赛程", "资料"};
    private String teamId;
    private String teamName;
    /**
     * Tracks the fragment of the current tab. The scroll detector reads it, and so do pull refresh
     * and onPageSelected.
     */
    private TeamBaseFragment<?, ?> showingFragment;
    /**
     * Set when initParams sees a new team id that differs from the one already held. loadData then
     * rebuilds the pager.
     */
    private boolean teamSwitched = false;
    /**
     * Starts at the third tab. onDetailLoaded replaces it with the tab named in the team detail.
     */
    private int defaultTabIndex = 2;
    /**
     * Stays false until the first onPageSelected call, so that first call never asks an empty page
     * to reload.
     */
    private boolean selectedPage = false;

    @Override
    protected void initParams() {
        final String newTeamId = getIntent().getStringExtra("team_id");
        // An empty current team id counts as a first load, not as a switch.
        if (!TextUtils.isEmpty(teamId) && !teamId.equals(newTeamId)) {
            teamSwitched = true;
        }
        teamId = newTeamId;
        teamName = getIntent().getStringExtra("team_name");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_team);
        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        final View stickyView = findViewById(R.id.sticky_view);
        stagedScroll = (StagedScrollLayout) findViewById(R.id.staged_scroll);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        tabPager = (ViewPager) findViewById(R.id.tab_pager);
        // 标题栏
        final LinearLayout personalHeaderView = (LinearLayout) findViewById(R.id.top_view);
        final View headerBg = findViewById(R.id.header_bg);
        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        teamHeaderView = new TeamHeaderView(this, personalHeaderView);
        final boolean hasStatusBar = ScreenUtils.setStatusBarColor(this, Color.TRANSPARENT);
        final int statusBarHeight = ScreenUtils.getStatusBarHeight();
        // With a transparent status bar drawn over the content, the follow button, header
        // background and header are pushed down by the status bar height. The sticky view is
        // pulled up by the same amount while its title is pushed down.
        if (hasStatusBar) {
            teamHeaderView.adjustFollowMargin(statusBarHeight);

            if (stickyView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                final LinearLayout.LayoutParams stickyViewLayoutParams = (LinearLayout.LayoutParams) stickyView.getLayoutParams();
                // For example, with a 60 px status bar, a sticky margin of 200 becomes 140 and the
                // sticky title's margin grows by 60.
                stickyViewLayoutParams.topMargin = stickyViewLayoutParams.topMargin - statusBarHeight;
                stickyView.setLayoutParams(stickyViewLayoutParams);
                View stickyTitleView = findViewById(R.id.view_sticky_title);
                if (stickyTitleView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams stickyViewLayoutParams2 = (LinearLayout.LayoutParams) stickyTitleView.getLayoutParams();
                    stickyViewLayoutParams2.topMargin = stickyViewLayoutParams2.topMargin + statusBarHeight;
                    stickyTitleView.setLayoutParams(stickyViewLayoutParams2);
                }
            }

            if (headerBg.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                final FrameLayout.LayoutParams headerBgLayoutParams = (FrameLayout.LayoutParams) headerBg.getLayoutParams();
                headerBgLayoutParams.topMargin = statusBarHeight;
                headerBg.setLayoutParams(headerBgLayoutParams);
            }

            RelativeLayout headerView = (RelativeLayout) findViewById(R.id.relative_header);
            if (headerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                final FrameLayout.LayoutParams headerViewLayoutParams = (FrameLayout.LayoutParams) headerView.getLayoutParams();
                headerViewLayoutParams.topMargin = statusBarHeight;
                headerView.setLayoutParams(headerViewLayoutParams);
            }
        }
        teamHeaderView.setCallback(this);
        tvTitle.setText("");
        headerBg.setAlpha(0f);
        findViewById(R.id.icon_tv_back).setOnClickListener(this);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTeamData(true);
            }
        });
        // Pull-to-refresh may start only when the staged scroll sits at scroll Y 0. Any other
        // position counts as the child still able to scroll up.
        swipeRefresh.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                return stagedScroll.getScrollY() != 0;
            }
        });

        stagedScroll.setAnchorView(stickyView);
        stagedScroll.setScrollableView(tabPager);
        // The staged scroll may move only while the current fragment's list is at its top or
        // empty. With no current fragment it never moves.
        stagedScroll.setScrollDetector(new StagedScrollLayout.ScrollDetector() {
            @Override
            public boolean canScroll() {
                return showingFragment != null && (showingFragment.isListAtTop() || showingFragment.isAdapterEmpty());
            }
        });
        stagedScroll.setMyOnScrollChangeListener(new ViewScrollListener() {
            @Override
            public void onViewScrolled(View v, int currentX, int currentY, int oldx, int oldy) {
                if (personalHeaderView != null) {
                    int scrollY = currentY;
                    // Once scrolled past 0, the status bar height is added, so the fade ends that
                    // much earlier.
                    if (hasStatusBar && scrollY > 0) {
                        scrollY += statusBarHeight;
                    }
                    // The fade runs over the header height minus the background height. For
                    // example, with 600 and 150 the limit is 450, and scrollY 225 gives a scale of
                    // 0.5. The background and title are then at 0.5 alpha and the header at 0.5.
                    // Past the limit the background and title are opaque and the header stays at
                    // 0.5.
                    float scrollLimit = personalHeaderView.getHeight() - headerBg.getHeight();
                    if (scrollY < scrollLimit) {
                        float scale = scrollY / scrollLimit;
                        headerBg.setAlpha(scale);
                        tvTitle.setAlpha(scale);
                        personalHeaderView.setAlpha(1 - scale);
                    } else {
                        headerBg.setAlpha(1f);
                        tvTitle.setAlpha(1f);
                        personalHeaderView.setAlpha(0.5f);
                    }
                    // The title stays empty until a team name is known, then follows the latest
                    // name.
                    if (!TextUtils.isEmpty(teamName)) {
                        tvTitle.setText(teamName);
                    }
                }
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                dismissLoading();
                showingFragment = getFragmentAt(position);
                // From the second selection onward, a page with an empty adapter is asked to
                // reload when it is shown.
                if (showingFragment != null && showingFragment.isAdapterEmpty() && selectedPage) {
                    showingFragment.requestReload();
                }
                selectedPage = true;
                // Only the shown page keeps its footer visible.
                updateFragmentSelection(position);
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(TeamActivity.this, "team_home_tab_news");
                        break;
                    case 1:
                        MobclickAgent.onEvent(TeamActivity.this, "team_home_tab_player");
                        break;
                    case 2:
                        MobclickAgent.onEvent(TeamActivity.this, "team_home_tab_schedule");
                        break;
                    case 3:
                        MobclickAgent.onEvent(TeamActivity.this, "team_home_tab_data");
                        break;
                    default:
                        break;
                }
            }
        });

        setupViewPager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {
        // After a team switch the pager is rebuilt first, so the detail load that follows updates
        // the new fragments.
        if (teamSwitched) {
            setupViewPager();
        }
        loadTeamData(false);
    }

    /**
     * The pulling flag passes through to the header loader and comes back in onDetailLoaded, where
     * it chooses between a tab jump and a first-page refresh.
     */
    private void loadTeamData(boolean pulling) {
        if (!TextUtils.isEmpty(teamId) && teamHeaderView != null) {
            teamHeaderView.loadTeamDetail(teamId, pulling);
        }
    }

    /**
     * Drops every added fragment before building a new adapter, so pages of a previous team are
     * not kept attached. The pager then opens on defaultTabIndex without animation.
     */
    private void setupViewPager() {
        if (tabPagerAdapter != null) {
            removeFragments(getSupportFragmentManager());
            tabPagerAdapter = null;
        }
        tabPagerAdapter = createPagerAdapter();
        tabPager.setAdapter(tabPagerAdapter);
        // The limit equals the page count, so all four pages stay alive while the user swipes
        // between them.
        tabPager.setOffscreenPageLimit(tabPagerAdapter.getCount());
        tabStrip.setViewPager(tabPager);
        tabPager.setCurrentItem(defaultTabIndex, false);
        showingFragment = getFragmentAt(defaultTabIndex);
    }

    /**
     * Removes every fragment the support FragmentManager reports as added, in one transaction.
     */
    private void removeFragments(FragmentManager fragmentManager) {
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment.isAdded()) {
                    fragmentTransaction.remove(fragment);
                }
            }
            // This commit goes through even if the activity state was already saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Every page gets the team id, the team name through setSeasonId and the shared swipe layout,
     * so each fragment can drive the same spinner.
     */
    private TitledPagerAdapter createPagerAdapter() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        TeamBaseFragment<?, ?> teamNewsFragment = TeamNewsFragment.newInstance();
        teamNewsFragment.setTeamId(teamId);
        teamNewsFragment.setSeasonId(teamName);
        teamNewsFragment.setSwipeRefreshLayout(swipeRefresh);
        fragmentList.add(teamNewsFragment);

        TeamBaseFragment<?, ?> teamLineupFragment = TeamLineupFragment.newInstance();
        teamLineupFragment.setTeamId(teamId);
        teamLineupFragment.setSeasonId(teamName);
        teamLineupFragment.setSwipeRefreshLayout(swipeRefresh);
        fragmentList.add(teamLineupFragment);

        TeamBaseFragment<?, ?> scheduleFragment = TeamScheduleFragment.newInstance();
        scheduleFragment.setTeamId(teamId);
        scheduleFragment.setSeasonId(teamName);
        scheduleFragment.setSwipeRefreshLayout(swipeRefresh);
        fragmentList.add(scheduleFragment);

        TeamBaseFragment<?, ?> infoFragment = TeamInfoFragment.newInstance();
        infoFragment.setTeamId(teamId);
        infoFragment.setSeasonId(teamName);
        infoFragment.setSwipeRefreshLayout(swipeRefresh);
        fragmentList.add(infoFragment);

        return new TitledPagerAdapter(getSupportFragmentManager(), fragmentList, pageTitles);
    }

    /**
     * Returns null when there is no adapter, no pages, or a page that is not a TeamBaseFragment.
     */
    private TeamBaseFragment<?, ?> getFragmentAt(int index) {
        if (tabPagerAdapter != null && tabPagerAdapter.getCount() != 0) {
            Fragment fragment = tabPagerAdapter.getItem(index);
            return fragment instanceof TeamBaseFragment<?, ?> ? (TeamBaseFragment<?, ?>) fragment : null;
        } else {
            return null;
        }
    }

    /**
     * Calls the adapter without a null check, so it relies on setupViewPager having run first.
     */
    private void updateFragmentSelection(int showingIndex) {
        for (int i = 0; i < tabPagerAdapter.getCount(); i++) {
            Fragment fragment = tabPagerAdapter.getItem(i);
            if (fragment instanceof TeamBaseFragment<?, ?>) {
                ((TeamBaseFragment<?, ?>) fragment).setFooterVisible(i == showingIndex);
            }
        }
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

    @Override
    public void onDetailLoaded(TeamDetailEntity.TeamDetailData data, boolean isPulling) {
        // A null detail only stops the spinner. The name, the tab and the fragments are left
        // unchanged.
        if (data == null) {
            dismissLoading();
        } else {
            teamName = data.getTeam_name_j();
            updateTeamHeader(teamName, data.getTeam_icon());

            if (!isPulling) {
                // The tab number is one-based. For example, "1" gives index 0. The helper's
                // fallback of 4 gives index 3, the last page. Anything outside 0 to 3, such as "7"
                // (index 6), falls back to index 2.
                int defaultIndex = TextFormatUtils.parseIntOrDefault(data.getTab(), 4) - 1;
                if (defaultIndex >= pageTitles.length || defaultIndex < 0) {
                    defaultIndex = 2;
                }
                defaultTabIndex = defaultIndex;
                if (tabPager != null) {
                    tabPager.setCurrentItem(defaultIndex, false);
                    showingFragment = getFragmentAt(defaultIndex);
                }
            }

            // On a pull, the current page refreshes its first page. On a normal load, or when no
            // page is known, the spinner is simply stopped.
            if (showingFragment != null && isPulling) {
                showingFragment.refreshFirstPage();
            } else {
                dismissLoading();
            }
        }
    }

    /**
     * Passes the team name through setSeasonId and the icon through setTypeId to every page of the
     * current adapter.
     */
    private void updateTeamHeader(String teamName2, String typeId) {
        if (tabPagerAdapter != null) {
            List<Fragment> fragments = tabPagerAdapter.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof TeamBaseFragment<?, ?>) {
                    ((TeamBaseFragment<?, ?>) fragment).setSeasonId(teamName2);
                    ((TeamBaseFragment<?, ?>) fragment).setTypeId(typeId);
                }
            }
        }
    }

    /**
     * Turns the refresh spinner on. showLoading skips the call when it is already refreshing.
     */
    @Override
    public void onRequestFinished() {
        showLoading();
    }

    @Override
    public void onRequestFailed() {
        dismissLoading();
    }

    /**
     * Shows each page's header only while the team is followed. The adapter is used without a null
     * check.
     */
    @Override
    public void onFollowStateChanged(String teamId, boolean followed) {
        List<Fragment> fragments = tabPagerAdapter.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TeamBaseFragment<?, ?>) {
                ((TeamBaseFragment<?, ?>) fragment).setHeaderVisible(followed);
            }
        }
    }

    /**
     * Only request 102 returning result 501 reloads the team detail and the pages below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                if (resultCode == 501) {
                    loadTeamData(false);
                    refreshPlayerFragments();
                }
                break;
        }
    }

    /**
     * Reloads each TeamScheduleFragment that already has content. Empty ones are left for
     * onPageSelected to reload when shown.
     */
    private void refreshPlayerFragments() {
        if (tabPagerAdapter == null || tabPagerAdapter.getCount() == 0) {
            return;
        }
        for (Fragment fragment : tabPagerAdapter.getFragments()) {
            if (fragment instanceof TeamScheduleFragment) {
                TeamScheduleFragment scheduleFragment = (TeamScheduleFragment) fragment;
                if (!scheduleFragment.isAdapterEmpty()) {
                    scheduleFragment.requestReload();
                }
            }
        }
    }

    /**
     * Clears the header callback after destruction so a late detail response does not reach this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (teamHeaderView != null) {
            teamHeaderView.clearCallback();
        }
    }

    /**
     * A back press during a refresh only stops the spinner. A second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Does nothing for a null context. SINGLE_TOP lets an instance already on top receive the new
     * team instead of a copy being stacked.
     */
    public static void start(Context context, String teamId, String teamName) {
        if (context != null) {
            Intent intent = new Intent(context, TeamActivity.class);
            intent.putExtra("team_id", teamId);
            intent.putExtra("team_name", teamName);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Starting an activity from a context that is not an Activity needs NEW_TASK, for
            // example from an application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
