/*
 * Shows live basketball odds for one match in four tabs: full-game and half-game handicap, then
 * full-game and half-game total. createAdapter builds one LiveOddsFragment per tab from matchId
 * with two int arguments, paired as the inline comments label them. It keeps the adapter in a
 * field so getFragmentAt can look pages up. restoreState opens the tab chosen by the "kind" extra.
 * A page listener tracks the current fragment and calls onFirstVisible on it, and onBackPressed
 * lets that fragment intercept back presses.
 */
package com.pelnetro.jihai.activity.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.pager.ChangeableTitlePagerAdapter;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.match.detail.LiveOddsFragment;
import com.pelnetro.jihai.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球实时赔率详情界面.
 */
public class BasketballLiveOddsDetailActivity extends BaseFragmentActivity {

    private String matchId; // 详情的赛事ID
    /**
     * Index of the tab to open, valid 0–3; any other value falls back to tab 0.
     */
    private int kind; // 标记哪个栏目

    /**
     * Order must match the fragment order in createAdapter, or the titles will label the wrong
     * pages.
     */
    private final String[] tabTitles = {"全场让分", "半场让分", "全场总分", "半场总分"};

    private ChangeableTitlePagerAdapter oddsAdapter;
    /**
     * Null when the page's fragment is not a BasePagingFragment; back presses then go straight to
     * the default handling.
     */
    private BasePagingFragment<?, ?> currentFragment;

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        matchId = intent.getStringExtra("match_id"); // 比赛ID
        kind = intent.getIntExtra("kind", 0);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.activity_basketball_live_odds_detail, getString(R.string.odds_detail), null);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        ViewPager oddsPager = (ViewPager) findViewById(R.id.tab_pager);
        int position;
        // For example, kind 2 opens the full-game total tab, while kind 7 or -1 opens tab 0.
        if (kind != 0 && kind != 1 && kind != 2 && kind != 3) {
            position = 0;
        } else {
            position = kind;
        }
        // onFirstVisible is called on every selection, so returning to a tab calls it again.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentFragment = getFragmentAt(position);
                if (currentFragment != null) {
                    currentFragment.onFirstVisible();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        TitledPagerAdapter oddsAdapter = createAdapter();
        oddsPager.setAdapter(oddsAdapter);
        // Keeps all four pages alive, so switching tabs does not recreate their fragments.
        oddsPager.setOffscreenPageLimit(oddsAdapter.getCount());
        oddsPager.setCurrentItem(position);
        tabStrip.setViewPager(oddsPager);
        // setCurrentItem ran before the strip was attached to the pager, so the listener did not
        // record the first page. It is stored directly here; onFirstVisible is not called for it
        // in this method.
        currentFragment = getFragmentAt(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void loadData() {
    }

    /**
     * 创建适配器.
     */
    private TitledPagerAdapter createAdapter() {
        List<Fragment> fragments = new ArrayList<>();
        // 全场让分
        fragments.add(LiveOddsFragment.newInstance(matchId, 1, 1));
        // 半场让分
        fragments.add(LiveOddsFragment.newInstance(matchId, 2, 1));
        // 全场总分
        fragments.add(LiveOddsFragment.newInstance(matchId, 1, 2));
        // 半场总分
        fragments.add(LiveOddsFragment.newInstance(matchId, 2, 2));
        // Stored in the field because getFragmentAt reads oddsAdapter, not the local variable in
        // restoreState.
        oddsAdapter = new ChangeableTitlePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        return oddsAdapter;
    }

    private BasePagingFragment<?, ?> getFragmentAt(int index) {
        if (oddsAdapter == null) {
            return null;
        }
        Fragment fragment = oddsAdapter.getItem(index);
        if (fragment instanceof BasePagingFragment<?, ?>) {
            return (BasePagingFragment<?, ?>) fragment;
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance to consume back; only if it declines does the
        // activity handle it.
        if (currentFragment == null || !currentFragment.shouldInterceptBack()) {
            super.onBackPressed();
        }
    }

    /**
     * 启动实时赔率详情界面.
     *
     * @param context 启动界面的钥匙.
     * @param matchId 需要显示数据的比赛ID.
     * @param kind    当前显示的赔率.
     */
    public static void start(Context context, String matchId, int kind) {
        if (context != null) {
            Intent intent = new Intent(context, BasketballLiveOddsDetailActivity.class);
            intent.putExtra("match_id", matchId);
            intent.putExtra("kind", kind);
            // setFlags comes before addFlags; the reverse order would let setFlags wipe
            // SINGLE_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
}
