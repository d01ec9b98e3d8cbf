/*
 * Abstract base for the sport detail fragments. It holds a match id and an ESportParams that
 * callers pass in through setters, plus a SwipeRefreshLayout that is injected from outside rather
 * than found in its own layout. showLoading and hideProgress drive that layout's spinner and do
 * nothing while it is unset. Subclasses supply isEmpty, reload and isAtTop.
 */
package com.pelnetro.jihai.match.detail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.pelnetro.jihai.entity.match.ESportParams;
import com.pelnetro.jihai.fragment.BaseFragment;

/**
 * 基本赛事基本Fragment
 */
public abstract class BaseSportFragment extends BaseFragment{

    private ESportParams params;
    private String matchId;
    protected SwipeRefreshLayout refreshLayout;

    public abstract boolean isEmpty();

    public abstract void reload();

    public boolean isAutoLoad() {
        return false;
    }

    public ESportParams getParams() {
        return params;
    }

    public void setParams(ESportParams params) {
        this.params = params;
    }

    /**
     * 返回是否滑动到顶部
     */
    public abstract boolean isAtTop();

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void showLoading() {
        // The isRefreshing check means a spinner that is already showing is not set again.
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

    public boolean hasTeamNames() {
        ESportParams params = getParams();
        // True only when params exist and both team names are non-empty, so homeName "Lakers" with
        // awayName "" gives false.
        return params != null && !TextUtils.isEmpty(params.homeName) && !TextUtils.isEmpty(params.awayName);
    }
}
