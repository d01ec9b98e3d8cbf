/*
 * Shows three tabbed lists of featured people, and each tab is its own list fragment that loads
 * from a different API path. The launching intent's "tab_id" extra picks the first tab, and the
 * pager uses that index once the adapter is set. Each tab selection is logged as an analytics
 * event. Each scroll-state change reloads the first page of the fragment that is currently shown.
 */
package com.pelnetro.jihai.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.fragment.find.BigStarListFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 大咖名人列表
 */
public class BigStarActivity extends BaseFragmentActivity {

    /**
     * Tab labels, in the same order as the fragments built in createAdapter, so index 0..2 must
     * match in both.
     */
    protected final String[] titles = {"推荐", "名人", "达人"};
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    private TitledPagerAdapter adapter;

    /**
     * Index of the page shown first. It is expected to be 0, 1 or 2 to match the three fragments,
     * and it falls back to 0 when the extra is absent.
     */
    private int tabId;// 0 推荐   1 名人   2 达人

    @Override
    protected void initParams() {
        tabId = getIntent().getIntExtra("tab_id", 0);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.pager_sliding, CommonUtils.getString(R.string.big_star), null);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        // The listener goes on the tab strip, not the pager. The strip is bound to the pager at
        // the end of this method.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each position logs its own analytics event id. Positions outside 0..2 log
                // nothing.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(BigStarActivity.this, "dis_biggie_list_tab_recommendation_from_current");
                        break;
                    case 1:
                        MobclickAgent.onEvent(BigStarActivity.this, "dis_biggie_list_tab_famous_from_current");
                        break;
                    case 2:
                        MobclickAgent.onEvent(BigStarActivity.this, "dis_biggie_list_tab_doyen_from_current");
                        break;
                }
            }

            // Runs on every scroll-state change the strip reports, so the page in view reloads its
            // first page when a swipe starts, settles or goes idle.
            @Override
            public void onPageScrollStateChanged(int position) {
                //刷新当前页面的数据
                BasePagingFragment fragment = getCurrentFragment();
                fragment.refreshFirstPage();
            }
        });
        pager = (ViewPager) findViewById(R.id.tab_pager);
        pager.setAdapter(createAdapter());
        // Must follow setAdapter, because the pager needs its pages before the current item can be
        // chosen.
        pager.setCurrentItem(tabId);
        // A limit of two keeps all three pages alive around the current one, so switching tabs
        // does not recreate the fragments.
        pager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(pager);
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
        List<Fragment> fragments = new ArrayList<Fragment>();
        BigStarListFragment allGoal = new BigStarListFragment();
        allGoal.setUrl(ApiUrls.celebrityRecommendPath);
        fragments.add(allGoal);
        BigStarListFragment bigStar = new BigStarListFragment();
        bigStar.setUrl(ApiUrls.isvListPath);
        fragments.add(bigStar);
        BigStarListFragment darenList = new BigStarListFragment();
        darenList.setUrl(ApiUrls.darenListPath);
        fragments.add(darenList);
        adapter = new TitledPagerAdapter(getSupportFragmentManager(), fragments,
                titles);
        return adapter;
    }

    /**
     * Reads the pager's current index and returns the adapter's fragment for it, cast to
     * BasePagingFragment. Returns null when the adapter gives none.
     */
    public BasePagingFragment getCurrentFragment() {
        int index = pager.getCurrentItem();
        return adapter.getItem(index) == null ? null : (BasePagingFragment) adapter.getItem(index);
    }

    public static void start(Activity context) {
        if (null == context) {
            return;
        }

        Intent activityIntent = new Intent(context, BigStarActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and removes the screens
        // above it, instead of stacking a second copy.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(activityIntent);

        //埋点
        MobclickAgent.onEvent(context, "dis_biggie_list_more_from_finished");
    }
}
