/*
 * Base for the basketball match detail tabs: it holds the match id, the BasketballParams and the
 * SwipeRefreshLayout that the host injects through the MatchAnalyzeHost setters, and drives that
 * layout's spinner for loading feedback.
 */
package com.pelnetro.jihai.match.detail;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.fragment.BaseFragment;

/**
 * 篮球详情基础Fragment
 * Define main match detail base operations
 */
public abstract class BasketballDetailBaseFragment extends BaseFragment implements MatchAnalyzeHost {

    private String sourceId;
    protected SwipeRefreshLayout refreshLayout;
    private BasketballParams params;

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Subclasses that don't override this leave back presses to the host.
     */
    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    /**
     * 显示下拉刷新进度框
     */
    @Override
    public void showLoading() {
        // Starts the spinner only when it is not already running; before setRefreshLayout has been
        // called, both spinner methods do nothing.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * 隐藏下拉刷新进度框
     */
    @Override
    public void hideProgress() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 获取当前关联的赛程ID
     */
    public String getSourceId() {
        return sourceId;
    }

    @Override
    public void setMatchId(String sourceId) {
        this.sourceId = sourceId;
    }

    public BasketballParams getParams(){
        return this.params;
    }

    @Override
    public void setParams(BasketballParams params){
        this.params = params;
    }

    public boolean hasTeamIds(){
        BasketballParams teamParams = getParams();
        // True only when params are set and both the home and away ids are non-empty.
        return teamParams != null && !TextUtils.isEmpty(teamParams.homeId) && !TextUtils.isEmpty(teamParams.awayId);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void setActive(boolean isActive) {
    }
}
