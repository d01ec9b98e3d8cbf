/*
 * Shows live odds for one match in four tabs: full-match and half-time handicap, then full-match
 * and half-time over/under, each a LiveOddsDetailFragment built from the match id and match time.
 * launch passes the id, the time and a starting tab; initParams reads them and rewrites the time
 * into a compact digit form. restoreState then sets up the pager, opens that tab and keeps the
 * visible page in currentFragment. The visible page is told when it is selected and may take over
 * the back key.
 */
package com.pelnetro.jihai.activity.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.pager.ChangeableTitlePagerAdapter;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.match.detail.LiveOddsDetailFragment;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MatchLiveOddsDetailActivity extends BaseFragmentActivity {

    private String matchId;
    private String matchTime;
    /**
     * 0 to 3 picks the opening tab; any other value opens tab 0.
     */
    private int kind;
    private ChangeableTitlePagerAdapter pagerAdapter;
    private final String[] titles = {"全场让球", "半场让球", "全场大小", "半场大小"};
    private BasePagingFragment<?, ?> currentFragment;

    public static void launch(Context context, String matchId, String matchTime, int kind) {
        if (context != null) {
            Intent intent = new Intent(context, MatchLiveOddsDetailActivity.class);
            intent.putExtra("match_id", matchId);
            intent.putExtra("match_time", matchTime);
            intent.putExtra("kind", kind);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initParams() {
        matchId = getIntent().getStringExtra("match_id");
        matchTime = getIntent().getStringExtra("match_time");
        kind = getIntent().getIntExtra("kind", 0);
        // Converted once here, so every fragment receives the same format.
        matchTime = formatMatchTime(matchTime);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.activity_match_live_odds_detail, "赔率详情", null);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        ViewPager viewPager = (ViewPager) findViewById(R.id.tab_pager);
        int pagerIndexSelected = 0;
        // For example, kind 2 opens "全场大小", while kind 7 or -1 opens "全场让球".
        if (kind == 0 || kind ==1 || kind == 2 || kind == 3) {
            pagerIndexSelected = kind;
        }
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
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
        TitledPagerAdapter adapter = createAdapter();
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so all four pages stay alive and switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setCurrentItem(pagerIndexSelected);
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

    /**
     * Only a value containing '-' is treated as "yyyy-MM-dd HH:mm:ss" and rewritten as
     * "yyyyMMddHHmmss"; empty values, and values already without dashes, come back unchanged.
     */
    private String formatMatchTime(String matchTime) {
        if (!TextUtils.isEmpty(matchTime) && matchTime.contains("-")) {
            matchTime = DateUtil.convertDateFormat(matchTime, "yyyy-MM-dd HH:mm:ss",
                    "yyyyMMddHHmmss");
        }
        return matchTime;
    }

    private TitledPagerAdapter createAdapter() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // The arguments line up with titles: the first is 0 on the 全场 tabs and 1 on the 半场 tabs,
        // and the second is 1 on the 让球 tabs and 2 on the 大小 tabs. The list order must follow
        // titles.
        fragmentList.add(LiveOddsDetailFragment.newInstance(matchId, matchTime, 0, 1));
        fragmentList.add(LiveOddsDetailFragment.newInstance(matchId, matchTime, 1, 1));
        fragmentList.add(LiveOddsDetailFragment.newInstance(matchId, matchTime, 0, 2));
        fragmentList.add(LiveOddsDetailFragment.newInstance(matchId, matchTime, 1, 2));
        pagerAdapter = new ChangeableTitlePagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        return pagerAdapter;
    }

    private BasePagingFragment<?, ?> getFragment(int position) {
        // Returns null before createAdapter has run, or when the page is not a BasePagingFragment.
        Fragment fragment = (pagerAdapter == null) ? null : pagerAdapter.getItem(position);
        return (fragment instanceof BasePagingFragment) ?  ((BasePagingFragment<?, ?>) fragment)
                : null;
    }

    @Override
    public void onBackPressed() {
        // The shown fragment gets the back key first; with none, or when it declines, the screen
        // closes.
        if (currentFragment == null || (!currentFragment.shouldInterceptBack())) {
            super.onBackPressed();
        }
    }

}
