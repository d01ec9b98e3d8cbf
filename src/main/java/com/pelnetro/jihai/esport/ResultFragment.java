/*
 * Result-tab variant of the match list: every hook here either persists a filter, sort or tab
 * choice under the result-specific AppSettings keys or returns a fixed value, while
 * BaseMatchListFragment does the loading and list handling. Data comes from the "/match/result"
 * endpoint, and a tapped row opens MatchDetailActivity. Analytics events are logged on each load,
 * on each detail open, and when a bet or disclose filter is switched on.
 */
package com.pelnetro.jihai.esport;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.adapter.TypedListAdapter;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.umeng.analytics.MobclickAgent;

/**
 * @说明: 赛果
 */
public class ResultFragment extends BaseMatchListFragment {
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Runs after the base load, so the event is logged on every load, including reloads.
        MobclickAgent.onEvent(getActivity(), "mat_finished");
    }

    @Override
    protected int getFilterType() {
        // Pairs with the type 2 passed to the adapter in createAdapter; ScheduleFragment uses 3
        // for both.
        return 2;
    }

    @Override
    protected String getDateRequestUrl() {
        return ApiUrls.join(ApiUrls.oddsHost, "/match/result");
    }

    @Override
    protected boolean isResultTab() {
        return true;
    }

    @Override
    protected String getFilterKey() {
        return AppSettings.getResultFilterList();
    }

    @Override
    protected void setFilterText(String filterText) {
        AppSettings.setResultFilterList(filterText);
    }

    @Override
    protected int getFilterCode() {
        return AppSettings.getResultFilterMode();
    }

    @Override
    protected void setFilterType(int type) {
        AppSettings.setResultFilterMode(type);
    }

    @Override
    protected void setSelectedTab(int index) {
        AppSettings.setResultShowType(index);
    }

    @Override
    protected int getSortType() {
        return AppSettings.getResultShowType();
    }

    @Override
    protected boolean isBetFilterOn() {
        return AppSettings.getResultFilterByBet();
    }

    @Override
    protected void setBetFilterOn(boolean filterByBet) {
        // Only switching the filter on is logged, but the setting is saved in both directions.
        if (filterByBet) {
            MobclickAgent.onEvent(getActivity(), "match_result_only_filter_bet");
        }
        AppSettings.setResultFilterByBet(filterByBet);
    }

    @Override
    protected boolean isDiscloseFilterOn() {
        return AppSettings.getResultFilterByDisclose();
    }

    @Override
    protected void setDiscloseFilterOn(boolean filterByDisclose) {
        if (filterByDisclose) {
            MobclickAgent.onEvent(getActivity(), "match_result_only_filter_disclose");
        }
        AppSettings.setResultFilterByDisclose(filterByDisclose);
    }

    @Override
    protected TypedListAdapter createAdapter() {
        // Starts with no items.
        return new TypedListAdapter(null, 2);
    }

    @Override
    protected void onMatchClicked(FootballEntity matchEntity, int position) {
        // A null entity skips navigation and row selection, yet the open-detail event below is
        // still logged.
        if (matchEntity != null) {
            // The second argument is false here and true in ScheduleFragment; the third is true
            // only when getIsBet() returns exactly 1.
            MatchDetailActivity.LaunchParams params = new MatchDetailActivity.LaunchParams(matchEntity.getMatchId(), false, matchEntity.getIsBet() == 1);
            params.follow = matchEntity.isFollow;
            params.followFromList = true;
            MatchDetailActivity.startFromFragment(this, params);
            // Marks the tapped row in the adapter after the detail screen is started.
            adapter.setSelectedPosition(position);
        }
        MobclickAgent.onEvent(getActivity(), "mat_open_detail_from_finished");
    }

}
