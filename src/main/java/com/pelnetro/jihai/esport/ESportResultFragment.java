/*
 * Result-history tab of the esports list: turns on history mode, reports list type 2, and keeps
 * its filter list, mode, and bet/disclose flags in separate AppSettings entries.
 */
package com.pelnetro.jihai.esport;

import com.pelnetro.jihai.AppSettings;

/**
 * 赛果页面
 */
public class ESportResultFragment extends ESportListFragment {
  /**
   * Kept empty, so this tab attaches no follow callback to its adapter.
   */
  @Override protected void initViews() {

  }

  /**
   * Returning true puts the base list into history mode.
   */
  @Override protected boolean isHistoryMode() {
    return true;
  }

  // --------------------------------- Abstracts --------------------------------
  @Override protected String getPageTag() {
    return AppSettings.getEsportRFilterList();
  }

  @Override protected void setDateFilter(String filter) {
    AppSettings.setEsportRFilterList(filter);
  }

  @Override protected int getDefaultFilterMode() {
    return AppSettings.getEsportRFilterMode();
  }

  @Override protected void setFilterMode(int mode) {
    AppSettings.setEsportRFilterMode(mode);
  }

  @Override protected boolean isBetChecked() {
    return AppSettings.getEsportRFilterByBet();
  }

  @Override protected void setBetFilterChecked(boolean checked) {
    AppSettings.setEsportRFilterByBet(checked);
  }

  @Override protected boolean isDiscloseChecked() {
    return AppSettings.getEsportRFilterByDisclose();
  }

  @Override protected void setDiscloseFilterChecked(boolean checked) {
    AppSettings.setEsportRFilterByDisclose(checked);
  }

  @Override protected int getListType() {
    return 2;
  }
}
