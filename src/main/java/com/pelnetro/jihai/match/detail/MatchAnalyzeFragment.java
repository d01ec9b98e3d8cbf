/*
 * Analysis tab of the match detail screen. It holds a fundamentals child and a probability child,
 * switched by a radio group. Each child is created on its first selection, cached in tabFragments
 * under its radio button id, and swapped into fragment_content by the child FragmentManager.
 * loadData borrows the activity's SwipeRefreshLayout and shows the current tab. isAtTop, isEmpty
 * and updateEmptyText forward to the current child, and refreshData goes to every child created so
 * far.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.utils.LogUtil;

import java.util.Collection;
import java.util.HashMap;

public class MatchAnalyzeFragment extends MatchDetailTabFragment {

    /**
     * Keyed by radio button id. A child is reused once created, so it keeps its state when the
     * user switches away and back.
     */
    private HashMap<Integer, ExpandableMatchFragment> tabFragments = new HashMap<Integer, ExpandableMatchFragment>();
    /**
     * setCurrentTab can change this before the view exists, and createContentView then checks that
     * tab.
     */
    private int currentTab = R.id.fundamentals;
    private RadioGroup tabGroup;

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.match_detail_analyze_list, inflater, container, null, null, null);
        tabGroup = (RadioGroup) contentView.findViewById(R.id.tab);
        // The check comes before the listener is attached, so it does not fire showTab. The first
        // child appears only when loadData runs.
        tabGroup.check(currentTab);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                currentTab = i;
                showTab(i);
            }
        });
        tabGroup.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return contentView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        // The host activity must be a MatchDetailActivity, or this cast throws.
        MatchDetailActivity activity = (MatchDetailActivity) getActivity();
        if (activity != null) {
            refreshLayout = activity.getSwipeRefreshLayout();
        }
        // 延迟加载
        showTab(currentTab);
    }

    public void setCurrentTab(int tab){
        this.currentTab = tab;
    }

    @Override
    public void updateEmptyText() {
        ExpandableMatchFragment current = getTabFragment(currentTab);
        if (current != null) {
            current.updateEmptyText();
        }
    }

    private ExpandableMatchFragment getTabFragment(int tabID) {
        return tabFragments == null ? null : tabFragments.get(tabID);
    }

    private void showTab(int tabID) {
        ExpandableMatchFragment current = tabFragments.get(tabID);
        if (current == null) {
            // Each child gets detailCallback, which it reads for match id, team names and flags.
            switch (tabID) {
                case R.id.fundamentals:
                    current = new MatchFundamentalsFragment();
                    current.setDetailCallback(detailCallback);
                    break;
                case R.id.probability:
                    current = new MatchProbFragment();
                    current.setDetailCallback(detailCallback);
                    break;
            }
            tabFragments.put(tabID, current);
        }

        // Stored here too because callers other than the radio listener reach showTab.
        currentTab = tabID;
        Fragment activeFragment = getChildFragmentManager().findFragmentById(R.id.fragment_content);
        LogUtil.debugByClass(this.getClass(), "fragment:" + activeFragment);
        // The first show adds the child into the empty container, and later shows replace whatever
        // is there. Replaced children stay in tabFragments. commitAllowingStateLoss lets the
        // switch happen even after the fragment's state has been saved.
        if (activeFragment == null) {
            FragmentTransaction  transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content, current);
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction  transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_content, current);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isAtTop() {
        if (tabFragments != null && tabFragments.size() > 0) {
            ExpandableMatchFragment active = tabFragments.get(currentTab);
            if (active != null) {
                return active.isAtTop();
            }
        }
        // Reports not at the top while no tab has been created.
        return false;
    }

    @Override
    public boolean isEmpty() {
        // With no child created for the current tab, the fragment counts as empty.
        ExpandableMatchFragment active = tabFragments.get(currentTab);
        // With no tab created yet it counts as empty.
        return (active == null) || active.isEmpty();
    }

    @Override
    public void refreshData() {
        // Refreshes every child created so far, not just the visible one.
        if (tabFragments != null) {
            Collection<ExpandableMatchFragment> tabList = tabFragments.values();
            for (ExpandableMatchFragment contentFragment : tabList) {
                if (contentFragment != null) {
                    contentFragment.refreshData();
                }
            }
        }
    }

    @Override
    public void showLoading() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
