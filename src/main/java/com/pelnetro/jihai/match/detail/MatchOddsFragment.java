/*
 * Odds tab of a match detail screen: it takes the let_goal or total_score odds array from the
 * host, depending on oddsType, and shows the companies chosen in saved preferences. indexOdds maps
 * each company's name_cn to its array index, and filterOdds uses that map to pick the chosen rows
 * in saved order. Tapping a row's odds opens a detail screen, and tapping a row opens a
 * company-picker screen. The picker's result comes back through onActivityResult and is filtered
 * directly. setOdds only indexes after init; otherwise loadData pulls the data from the host when
 * the tab first loads.
 */
package com.pelnetro.jihai.match.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.activity.match.MatchOddsDetailActivity;
import com.pelnetro.jihai.activity.match.MatchOddsSetActivity;
import com.pelnetro.jihai.adapter.AsiaOddsAdapter;
import com.pelnetro.jihai.adapter.BaseListAdapter;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.json.MatchDetailOddsEntity;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 比赛详情_指数
 */
public class MatchOddsFragment extends BaseListTabFragment {
    /**
     * Raw array from the last setOdds; the index map refers to positions in it.
     */
    private MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds[] oddsList;
    /**
     * Company name to array index; names repeated in the array keep their last index.
     */
    private HashMap<String, Integer> indexByName;
    /**
     * 2 selects the total_score odds and labels events "大小"; every other value, including the
     * default, selects let_goal.
     */
    private int oddsType = 3;
    AsiaOddsAdapter oddsAdapter;
    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass supplies the layout and listView, and the adapter built here replaces
        // whatever adapter that listView had.
        View contentView = super.createContentView(inflater, container, savedInstanceState);
        oddsAdapter = new AsiaOddsAdapter(null, false);
        oddsAdapter.setListener(new AsiaOddsAdapter.OddsClickListener() {
            @Override
            public void onOddsClick(List<BaseTypeItem> typeItemList, int index, String home, String guest) {
                if (detailCallback != null) {
                    MatchOddsDetailActivity.launch(getActivity(), detailCallback.getMatchId(), home, guest,
                            oddsType, buildCompanies(typeItemList, guest),
                            getMatchTime());
                }
            }
        });
        oddsAdapter.setItemClickListener(new ItemClickListener.ItemClickCallback<BaseTypeItem>() {
            @Override
            public void onItemClick(View view, BaseTypeItem itemData, int position) {
                openOddsEdit();
            }
        });
        if (listView != null) {
            listView.setAdapter(oddsAdapter);
        }
        return contentView;
    }

    @Override
    protected void loadData() {
        // The first load pulls odds from the host; later loads re-index the data already held so a
        // changed saved choice takes effect.
        if (oddsList == null && host != null) {
            setOdds(host.getOddsData());
        } else {
            indexOdds();
        }
    }

    public void setOddsType(int type) {
        this.oddsType = type;
    }

    private void openOddsEdit() {
        // The picker is given every named company in the current data; a null list is passed when
        // there is no data.
        MatchOddsSetActivity.launch(this, oddsType, collectOddsNames());
        HashMap<String, String> map = new HashMap<String, String>();
        if (oddsType == 2) {
            map.put("type", "大小");
        } else {
            map.put("type", "亚赔");
        }
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "match_detail_odds_edit", map);
    }

    public void setOdds(MatchDetailOddsEntity.MatchDetailOdds matchDetailOdds) {
        if (matchDetailOdds != null) {
            if (oddsType == 2) {
                oddsList = matchDetailOdds.getTotal_score();
            } else {
                oddsList = matchDetailOdds.getLet_goal();
            }
            // Before init the adapter may not exist yet, so indexing waits for loadData.
            if (inited) {
                indexOdds();
            }
        } else {
            // Clearing here does not refresh the adapter; rows change on the next indexOdds.
            oddsList = null;
        }
    }

    /**
     * Rebuilds the name index from scratch and then applies the saved company choice for this
     * oddsType. An empty or null list clears the rows.
     */
    private void indexOdds() {
        if (oddsAdapter != null && oddsList != null && oddsList.length > 0) {
            int size = oddsList.length;
            if (indexByName == null) {
                indexByName= new HashMap<String, Integer>();
            } else {
                indexByName.clear();
            }

            // Saved choice is stored per oddsType, so the two odds kinds keep separate company
            // lists.
            List<String> filterOdds = NewsPrefs.getOddsCompany(oddsType);
            for (int i = 0; i < size; i++) {
                MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds itemOdds = oddsList[i];
                if (itemOdds != null) {
                    String name = itemOdds.getName_cn();
                    // Rows without a name are not indexed, so they can never be picked by the
                    // filter.
                    if (!TextUtils.isEmpty(name)) {
                        indexByName.put(name, i);
                    }
                }
            }
            filterOdds(filterOdds);
        } else {
            filterOdds(null);
        }
    }

    private void filterOdds(List<String> oddsNames) {
        if (oddsAdapter != null) {
            if (oddsList != null && oddsList.length > 0) {
                if (oddsNames != null && oddsNames.size() > 0) {
                    int size = oddsNames.size();
                    List<MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds> filterList = new ArrayList<MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds>();
                    for (int i = 0; i < size; i++) {
                        String oddsName = oddsNames.get(i);
                        // Names with no matching row are skipped, so saved names {"A","X"} against
                        // data holding only A give one row, A.
                        if (indexByName.containsKey(oddsName)) {
                            MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds asiaOdds;
                            asiaOdds = oddsList[indexByName.get(oddsName)];
                            filterList.add(asiaOdds);
                        }
                    }
                    // filterList is never null here; if no saved name matched, a null filter is
                    // passed with the flag still true.
                    if (filterList != null && filterList.size() > 0) {
                        if (oddsType == 2) {
                            // The third argument is true only for the total_score type, and the
                            // fourth is true because a saved choice was applied.
                            oddsAdapter.updateData(oddsList, filterList, true, true);
                        } else {
                            oddsAdapter.updateData(oddsList, filterList, false, true);
                        }
                    } else {
                        if (oddsType == 2) {
                            oddsAdapter.updateData(oddsList, null, true, true);
                        } else {
                            oddsAdapter.updateData(oddsList, null, false, true);
                        }
                    }
                } else {
                    List<MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds> filterList = new ArrayList<MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds>();
                    // With no saved choice every row is shown, and the flag false marks the list
                    // as unfiltered.
                    for (int i = 0, size = oddsList.length; i < size; i++) {
                        filterList.add(oddsList[i]);
                    }
                    if (oddsType == 2) {
                        oddsAdapter.updateData(oddsList, filterList, true, false);
                    } else {
                        oddsAdapter.updateData(oddsList, filterList, false, false);
                    }
                }
            } else {
                // No data clears the rows instead of passing an empty array to the adapter.
                oddsAdapter.replaceAll(null);
            }
        }
    }

    private ArrayList<String> collectOddsNames() {
        ArrayList<String> result = null;
        if (oddsList != null && oddsList.length > 0) {
            result = new ArrayList<String>();
            for (MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds itemOdds : oddsList) {
                if (itemOdds != null && !TextUtils.isEmpty(itemOdds.getName_cn())) {
                    result.add(itemOdds.getName_cn());
                }
            }
        }
        return result;
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return oddsAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A result from the picker holds a "custom_companys" list, which is applied at once
            // without reading preferences again.
            case 132:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("custom_companys");
                    filterOdds(result);
                }
                break;
        }
    }
}
