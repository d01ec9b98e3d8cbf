/*
 * Hosts two tabs for the user id passed as the user_id extra: a followed-users list and a
 * followed-teams list. Each tab is a fragment that is given that id before it is placed in the
 * pager. restoreState sets the title and wires the tabs; the fragments load their own data, so
 * loadData is left empty. The indicator, navigator and pager are linked so that each tab change
 * calls onFirstVisible on that tab's fragment and logs an analytics event.
 */
package com.pelnetro.jihai.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.feed.FollowListFragment;
import com.pelnetro.jihai.feed.FollowTeamFragment;
import com.pelnetro.jihai.feed.LoadMoreListFragment;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.indicator.CommonNavigator;
import com.pelnetro.jihai.view.indicator.IndicatorAdapter;
import com.pelnetro.jihai.view.indicator.TabPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseFragmentActivity {
    private TabPagerIndicator tabIndicator;
    private ViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;

    /**
     * Read once in initParams; restoreState compares it with the logged-in uid to choose the
     * title, so it must be set before then.
     */
    private String userId;

    @Override
    protected void initParams() {
        userId = getIntent().getStringExtra("user_id");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The my_followed title is shown only when the id is the logged-in user's; any other id
        // gets the fixed literal title.
        setupTitleBarDefault(R.layout.activity_my_follow, userId.equals(UserSession.getUid()) ? CommonUtils.getString(R.string.my_followed) : "Ta的关注", null);

        tabIndicator = (TabPagerIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        setupTabs();
    }

    private void setupTabs() {
        // The fragment order matches the titles array, with index 0 for users and index 1 for
        // teams; the analytics switch below relies on the same order.
        List<Fragment> fragments = new ArrayList<>();
        LoadMoreListFragment followFragment = FollowListFragment.newInstance();
        followFragment.setUserId(userId);
        fragments.add(followFragment);

        LoadMoreListFragment fragment = FollowTeamFragment.newInstance();
        fragment.setUserId(userId);
        fragments.add(fragment);

        String[] titles = new String[]{"用户", "球队"};
        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, 2 here, so both fragments are kept once they
        // are created.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Opens on the users tab without a scroll animation.
        viewPager.setCurrentItem(0, false);

        CommonNavigator commonNavigator = new CommonNavigator(this, true);
        IndicatorAdapter adapter = new IndicatorAdapter(viewPager, pagerAdapter);
        adapter.setTitleColors(CommonUtils.getColor(R.color.text_hint_color), CommonUtils.getColor(R.color.text_black_color));
        commonNavigator.setAdapter(adapter);

        tabIndicator.setOnIndicatorChangeListener(new TabPagerIndicator.OnIndicatorChangeListener() {
            @Override
            public void onIndicatorChanged(int position) {
                if (pagerAdapter != null) {
                    // getItem returns a fragment from the list built above, and onFirstVisible is
                    // called on it at each indicator change.
                    BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(position);
                    fragment.onFirstVisible();

                    switch (position) {
                        case 0:
                            MobclickAgent.onEvent(MyFollowActivity.this, "mine_follow_tab_user");
                            break;
                        case 1:
                            MobclickAgent.onEvent(MyFollowActivity.this, "mine_follow_tab_team");
                            break;
                    }
                }
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    /**
     * Accepts any Context; when it is not an Activity, NEW_TASK is added, because Android requires
     * that flag to start an activity from a non-activity context.
     */
    public static void start(Context activity, String userId) {
        Intent intent = new Intent(activity, MyFollowActivity.class);
        intent.putExtra("user_id", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
}
