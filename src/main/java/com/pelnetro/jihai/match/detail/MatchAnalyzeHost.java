/*
 * Contract for a match analysis container: it takes match id, params and refresh layout, reports
 * loading, and can be activated, reloaded and unwrapped to its Fragment.
 */
package com.pelnetro.jihai.match.detail;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pelnetro.jihai.entity.match.BasketballParams;

/**
 * 比赛分析容器
 */
public interface MatchAnalyzeHost {

    void setMatchId(String matchId);

    void setParams(BasketballParams params);

    boolean isLoaded();

    void setRefreshLayout(SwipeRefreshLayout refreshLayout);

    void setActive(boolean isActive);

    void reload();

    Fragment getFragment();
}
