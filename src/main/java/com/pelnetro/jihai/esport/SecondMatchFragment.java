/*
 * Configures BasketballListFragment as the history list: isHistory returns true, the match type is
 * 2 and refreshHeader installs no follow callback. Every filter, sort, bet and disclose setting is
 * read from and written to the BsktbR entries of AppSettings.
 */
package com.pelnetro.jihai.esport;

import com.pelnetro.jihai.AppSettings;

public class SecondMatchFragment extends BasketballListFragment {
    @Override
    protected boolean isHistory() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return AppSettings.getBsktbRFilterList();
    }

    @Override
    protected void setFilterSummary(String summary) {
        AppSettings.setBsktbRFilterList(summary);
    }

    @Override
    protected int getDefaultFilterMode() {
        return AppSettings.getBsktbRFilterMode();
    }

    @Override
    protected void setListMode(int mode) {
        AppSettings.setBsktbRFilterMode(mode);
    }

    @Override
    protected int getSortMode() {
        return AppSettings.getBsktbRShowType();
    }

    @Override
    protected void setSortType(int sortType) {
        AppSettings.setBsktbRShowType(sortType);
    }

    @Override
    protected boolean isBetFilterOn() {
        return AppSettings.getBsktbRFilterByBet();
    }

    @Override
    protected void setBetFilter(boolean filterByBet) {
        AppSettings.setBsktbRFilterByBet(filterByBet);
    }

    @Override
    protected boolean isDiscloseFilterOn() {
        return AppSettings.getBsktbRFilterByDisclose();
    }

    @Override
    protected void setDiscloseFilter(boolean filterByDisclose) {
        AppSettings.setBsktbRFilterByDisclose(filterByDisclose);
    }

    @Override
    protected void refreshHeader() {
        //不需要设置关注回调
    }

    @Override
    protected int getMatchType() {
        return 2;
    }
}
