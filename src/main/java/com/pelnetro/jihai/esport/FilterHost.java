/*
 * Contract a football list page uses to reach its container: the page registers its adapters and
 * match lists, asks for the match index to be rebuilt, and reports follow changes by match id and
 * the selected leagues. It can also read the pager and whether it is visible.
 */
package com.pelnetro.jihai.esport;

import android.support.v4.view.ViewPager;

import com.pelnetro.jihai.adapter.FootballAdapter;
import com.pelnetro.jihai.adapter.FootballMatchAdapter;
import com.pelnetro.jihai.adapter.TypedListAdapter;
import com.pelnetro.jihai.entity.match.FootballEntity;

import java.util.List;

/**
 * 足球赛事列表页的父容器（FootballMatchFragment），各列表页通过它共享赛事、关注状态和适配器.
 */
public interface FilterHost {

    void setMatchListAdapter(FootballAdapter matchListAdapter);

    void setLiveListAdapter(TypedListAdapter liveListAdapter);

    void setMatchPagerAdapter(FootballMatchAdapter matchPagerAdapter);

    void setScheduleMatchList(List<FootballEntity> list);

    void setMatchList(List<FootballEntity> matchList);

    void setLiveMatchList(List<FootballEntity> matchList);

    void buildMatchIndex();

    void updateFollowState(String matchId, boolean isFollow);

    void setSelectedLeagues(List<String> leagues);

    void updateFilterBadge();

    void onTabResumed();

    boolean isVisibleOnPage();

    ViewPager getViewPager();
}
