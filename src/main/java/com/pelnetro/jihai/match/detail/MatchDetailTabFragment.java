/*
 * A base for the tabs on the match detail page that keeps the tab index, the page-state callback
 * and an optional pull-to-refresh layout. showLoading and hideProgress drive that layout's
 * spinner, and they do nothing while refreshLayout is null. Subclasses must implement checks for
 * the top position and for emptiness, plus data refresh and empty-text updates; the loaded flag is
 * only read here and must be set by a subclass.
 */
package com.pelnetro.jihai.match.detail;

import android.support.v4.widget.SwipeRefreshLayout;

import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.fragment.BaseFragment;

/**
 * 比赛详情中tab页面的基类
 */
public abstract class MatchDetailTabFragment extends BaseFragment {

    /** tab页的索引 */
    protected int tabIndex;
    /**
     * Shared page state injected by the owner; it may stay null.
     */
    protected MatchDetailActivity.MatchPageState detailCallback;
    /** 内部刷新视图 */
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Read through isLoaded; nothing in this class sets it to true.
     */
    protected boolean loaded = false;

    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    /**
     * 设置Tab索引
     */
    public void setTabIndex(int index) {
        this.tabIndex = index;
    }

    public void setDetailCallback(MatchDetailActivity.MatchPageState detailCallback) {
        this.detailCallback = detailCallback;
    }

    @Override
    public void showLoading() {
        // Starts the spinner only when it is not already running, so repeated calls do not restart
        // it.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        // Stops the spinner without checking its state, so it is safe to call more than once.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 判断list是否处于顶端
     * @return
     */
    public abstract boolean isAtTop();

    /**
     * 刷新内部数据
     */
    public abstract void refreshData();

    public abstract boolean isEmpty();

    /**
     * 更新空白页面
     */
    public abstract void updateEmptyText();
}
