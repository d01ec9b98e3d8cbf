/*
 * Shows corner-kick odds for one match in two swipeable tabs, "角球让分" and "角球大小", each a
 * MatchCornerOddsFragment for the match id. launch passes the match id and a starting tab kind;
 * initParams reads them, and restoreState builds the pager, opens the requested tab and records
 * the page on screen in currentFragment. That fragment gets onFirstVisible when its page is
 * selected and may consume the back key in onBackPressed.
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
import com.pelnetro.jihai.match.detail.MatchCornerOddsFragment;
import com.pelnetro.jihai.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MatchLiveOddsCornerDetailActivity extends BaseFragmentActivity {

    private String matchId;
    /**
     * Starting tab index: 0 or 1 selects that tab, and any other value falls back to tab 0.
     */
    private int kind;
    private ChangeableTitlePagerAdapter pagerAdapter;
    private final String[] titles = {"角球让分", "角球大小"};
    /**
     * Page currently on screen, consulted by onBackPressed.
     */
    private BasePagingFragment<?, ?> currentFragment;

    public static void launch(Context context, String matchId, int kind) {
        if (context != null) {
            Intent intent = new Intent(context, MatchLiveOddsCornerDetailActivity.class);
            intent.putExtra("match_id", matchId);
            intent.putExtra("kind", kind);
            // CLEAR_TOP together with SINGLE_TOP reuses a running instance of this screen and
            // closes the screens above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initParams() {
        matchId = getIntent().getStringExtra("match_id");
        // A missing extra reads as 0, the first tab.
        kind = getIntent().getIntExtra("kind", 0);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.activity_match_live_odds_corner_detail, "赔率详情", null);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        ViewPager viewPager = (ViewPager) findViewById(R.id.tab_pager);
        int pagerIndexSelected = 0;
        if (kind == 0 || kind ==1) {
            pagerIndexSelected = kind;
        }
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each selection looks the fragment up again, keeps it as the back-key target and
                // calls its onFirstVisible.
                currentFragment = getFragment(position);
                if (currentFragment != null) {
                    currentFragment.onFirstVisible();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        viewPager.setAdapter(createAdapter());
        viewPager.setCurrentItem(pagerIndexSelected);
        // A limit of 2 keeps both pages alive while the user swipes between them.
        viewPager.setOffscreenPageLimit(titles.length);
        tabStrip.setViewPager(viewPager);
        // Sets the back-key target for the opening tab; later switches update it in
        // onPageSelected.
        currentFragment = getFragment(pagerIndexSelected);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    private TitledPagerAdapter createAdapter() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // The second argument is 1 for the first title and 2 for the second, so this list order
        // must match titles.
        fragmentList.add(MatchCornerOddsFragment.newInstance(matchId, 1));
        fragmentList.add(MatchCornerOddsFragment.newInstance(matchId, 2));
        pagerAdapter = new ChangeableTitlePagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        return pagerAdapter;
    }

    public BasePagingFragment<?, ?> getFragment(int position) {
        // Returns null before createAdapter has run, or when the page is not a BasePagingFragment.
        Fragment fragment = (pagerAdapter == null) ? null : pagerAdapter.getItem(position);
        return (fragment instanceof BasePagingFragment) ?  ((BasePagingFragment<?, ?>) fragment)
                : null;
    }

    @Override
    public void onBackPressed() {
        // A fragment that returns true from shouldInterceptBack keeps the screen open; with no
        // fragment, back closes it.
        if (currentFragment == null || (!currentFragment.shouldInterceptBack())) {
            super.onBackPressed();
        }
    }

}
