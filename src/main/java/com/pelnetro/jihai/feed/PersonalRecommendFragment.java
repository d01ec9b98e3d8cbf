/*
 * Hosts three RecommendListFragment children, one per radio button, and forwards the PersonalView
 * calls for refresh, the refresh layout, the loaded state and first visibility to whichever child
 * is shown. switchTab reuses a child found by the button id's tag or creates one from userId and a
 * type string, so setUserId must be called before a tab is first created. setPersonalBean and
 * setHeaderVisible are accepted and ignored.
 */
package com.pelnetro.jihai.feed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.PersonalInfoEntity;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 描述：用户主页 --> 文章推荐页
 */

public class PersonalRecommendFragment extends BaseFragment implements PersonalView {

    /** 被访问用户ID */
    private String userId;
    /** 显示的tab对应的fragment */
    private RecommendListFragment currentTabFragment;

    /**
     * The bundle is left empty; the user id arrives later through setUserId.
     */
    public static PersonalRecommendFragment newInstance() {
        Bundle bundle = new Bundle();
        PersonalRecommendFragment fragment = new PersonalRecommendFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View createdView = inflateView(R.layout.fragment_personal_recommend_tab, inflater, parent, null, null, null);
        RadioGroup tabGroup = (RadioGroup) createdView.findViewById(R.id.radio_group_tab);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switchTab(id);
                trackTabClick(id);
            }
        });

        // The check happens after the listener is set, so the initial tab is created through
        // switchTab when the check changes the selection.
        tabGroup.check(R.id.radio_btn_all);

        return createdView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {

    }

    //-------------------------------------------------------------
    // [Start] 接口实现
    //-------------------------------------------------------------

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public boolean isLoaded() {
        // Reports false until a tab has been shown; otherwise the answer comes from the visible
        // child.
        if (currentTabFragment != null) {
            return currentTabFragment.isLoaded();
        }
        return false;
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        // Only the child shown at call time receives the refresh layout.
        if (currentTabFragment == null) {
            return;
        }
        currentTabFragment.setRefreshLayout(refreshLayout);
    }

    @Override
    public void refresh() {
        if (currentTabFragment == null) {
            return;
        }
        currentTabFragment.refreshFirstPage();
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setPersonalBean(PersonalInfoEntity.PersonalBean personalBean) {
    }

    @Override
    public void setHeaderVisible(boolean headerVisible) {

    }

    //-------------------------------------------------------------
    // [End] 接口实现
    //-------------------------------------------------------------

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Before any tab exists this does nothing; otherwise the shown child's first-visible
        // handling runs.
        if (currentTabFragment == null) {
            return;
        }
        currentTabFragment.onFirstVisible();
    }

    /**
     * 当前文章推荐页，要显示的tab
     * @param checkedId 选中的tab id
     */
    private void switchTab(int checkedId) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        RecommendListFragment fragment = null;
        // 下一个要显示的tab的fragment的tag
        String fragmentTag = "" + checkedId;
        // 获取(可能已初始化的fragment，可复用)
        Fragment existFragment = fm.findFragmentByTag(fragmentTag);
        if (existFragment instanceof RecommendListFragment) {
             fragment = (RecommendListFragment) existFragment;
        }

        // 隐藏所有可见的fragment
        List<Fragment> fragmentList = fm.getFragments();
        // Every added child is hidden, including the one about to be shown, which the same
        // transaction shows again or adds.
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment f : fragmentList) {
                if (f != null && f.isAdded()) {
                    transaction.hide(f);
                }
            }
        }

        // 没有已增加的，就创建并添加新的
        if (fragment == null) {
            // 不同tab以不同的类型参数区分
            String queryUserId = userId;
            // Each tab becomes a new child with the same user id and its own type string: "all",
            // "zq" or "lq".
            switch (checkedId) {
                case R.id.radio_btn_all:
                    fragment = RecommendListFragment.newInstance(queryUserId, "all");
                    break;
                case R.id.radio_btn_football:
                    fragment = RecommendListFragment.newInstance(queryUserId, "zq");
                    break;
                case R.id.radio_btn_basketball:
                    fragment = RecommendListFragment.newInstance(queryUserId, "lq");
                    break;
            }
            // 未知的tab不处理
            if (fragment == null) {
                // An unknown id returns before the commit, so the queued hides never take effect
                // and currentTabFragment stays unchanged.
                return;
            }
            transaction.add(R.id.fragment_content, fragment, fragmentTag);
        } else {
            // 已存在，就直接显示
            transaction.show(fragment);
        }

        // The transaction is committed even after the state has been saved, and the commit is
        // queued. onFirstVisible is then called directly on the child on every switch.
        transaction.commitAllowingStateLoss();
        // 手动触发首次可见时的加载
        fragment.onFirstVisible();
        // 标志记录显示的tab
        currentTabFragment = fragment;

    }

    /**
     * 不同点击埋点
     * @param checkedId 当前点击id
     */
    private void trackTabClick(int checkedId) {
        // Each known tab logs its own analytics event; any other id logs nothing.
        switch (checkedId) {
            case R.id.radio_btn_all:
                MobclickAgent.onEvent(getContext(), "personal_recommend_tab_all");
                break;
            case R.id.radio_btn_football:
                MobclickAgent.onEvent(getContext(), "personal_recommend_tab_football");
                break;
            case R.id.radio_btn_basketball:
                MobclickAgent.onEvent(getContext(), "personal_recommend_tab_basketball");
                break;
        }
    }
}
