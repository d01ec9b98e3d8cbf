/*
 * Hosts one match list fragment at a time in R.id.fragment_content, chosen by sport type: loadData
 * restores the type saved in AppSettings, and switchMatchType swaps the child fragment, logs an
 * analytics event for the known types and saves the new type. refreshMatches and
 * shouldInterceptBack forward to the current child.
 */
package com.pelnetro.jihai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.esport.BasketballMatchFragment;
import com.pelnetro.jihai.esport.ESportFragment;
import com.pelnetro.jihai.esport.FootballMatchFragment;
import com.pelnetro.jihai.esport.MatchTabFragment;

/**
 * 赛事中心
 */
public class MatchMainFragment extends BaseFragment {

    private MatchTabFragment currentFragment;
    /**
     * Starts at -1 so the first switchMatchType call with any other value builds a fragment.
     */
    private int currentType = -1;

    @Override
    protected void initView() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_main, container, false);
    }

    /**
     * Extends View.OnClickListener with refresh-state, loading-state and back-press hooks.
     */
    public interface OnMatchStateListener extends View.OnClickListener {
        void onRefreshChanged(boolean isRefresh);

        void onLoadingChanged(boolean isLoading);

        boolean shouldInterceptBack();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        switchMatchType(AppSettings.getMatch());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 切换比赛类型：1足球，2篮球，3电竞，其他为足球
     */
    public void switchMatchType(int type) {
        // Repeating the current type does nothing, so the child is not rebuilt and no event is
        // logged.
        if (currentType != type) {
            switch (type) {
                case 1:
                    currentFragment = new FootballMatchFragment();
                    com.umeng.analytics.MobclickAgent.onEvent(getContext(), "match_football");
                    break;
                case 2:
                    currentFragment = new BasketballMatchFragment();
                    com.umeng.analytics.MobclickAgent.onEvent(getContext(), "match_basketball");
                    break;
                case 3:
                    currentFragment = new ESportFragment();
                    com.umeng.analytics.MobclickAgent.onEvent(getContext(), "match_esport");
                    break;
                // Unknown types fall back to football without an analytics event, but the unknown
                // value is still stored as currentType and saved in AppSettings.
                default:
                    currentFragment = new FootballMatchFragment();
                    break;
            }

            // 有可能是第一次调用, 也可能是中途调用.
            Fragment content = getChildFragmentManager().findFragmentById(R.id.fragment_content);
            // The container is empty on the first call, so add is used; later calls replace the
            // existing child. commitAllowingStateLoss lets the switch go through after state
            // saving.
            if (content == null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_content, currentFragment);
                transaction.commitAllowingStateLoss();
            } else {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_content, currentFragment);
                transaction.commitAllowingStateLoss();
            }

            currentType = type;
            AppSettings.setMatch(type);
        }
    }

    /**
     * 刷新赛事
     */
    public void refreshMatches() {
        // Only football and basketball children are refreshed through onTabResumed; the e-sport
        // child is skipped.
        if (currentFragment != null &&
                (currentFragment instanceof FootballMatchFragment || currentFragment instanceof BasketballMatchFragment)) {
            currentFragment.onTabResumed();
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        // With no child yet the back press is not intercepted.
        return currentFragment != null ? currentFragment.shouldInterceptBack() : false;
    }
}
