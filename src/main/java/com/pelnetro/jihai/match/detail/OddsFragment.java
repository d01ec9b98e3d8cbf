/*
 * European odds tab of the match detail page: it caches the host's standard odds array and shows
 * it through EuropeOddsAdapter. The list can be narrowed to a saved list of companies. applyOdds
 * maps each company's Chinese name to its array index, then filterOdds uses that map to pick rows
 * in the saved order. Tapping an odds cell opens the odds detail screen. Tapping an item opens the
 * company settings screen, whose reply under request code 132 re-filters the list at once.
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
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.adapter.EuropeOddsAdapter;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.json.MatchDetailOddsEntity;
import com.pelnetro.jihai.entity.json.MatchDetailOddsEntity.MatchDetailOdds;
import com.pelnetro.jihai.entity.json.MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds;
import com.pelnetro.jihai.listener.ItemClickListener.ItemClickCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @说明: 欧盘
 */
public class OddsFragment extends BaseListTabFragment {
    /**
     * Built in createContentView, so it is null before the view exists, and the apply and filter
     * methods do nothing until then.
     */
    EuropeOddsAdapter oddsAdapter;
    /**
     * Last standard odds array received; it is kept across view rebuilds and reapplied by
     * loadData.
     */
    private MatchDetailOdds.EuropeOdds[] oddsArray;
    /**
     * Company Chinese name to index in oddsArray; rebuilt on each applyOdds.
     */
    private HashMap<String, Integer> nameIndexMap;

    @Override
    protected void initView() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createContentView(inflater, container, savedInstanceState);
        oddsAdapter = new EuropeOddsAdapter(null);
        oddsAdapter.setListener(new EuropeOddsAdapter.OnOddsClickListener() {
            @Override
            public void onOddsClick(int position, String oddsType, String companyName) {
                if(detailCallback != null){
                    // Needs detailCallback for the match id; passes the tapped odds type and
                    // company with type 1 and the match time.
                    MatchOddsDetailActivity.launch(getActivity(), detailCallback.getMatchId(), oddsType,
                            companyName, 1, getMatchTime());
                }
            }
        });

        oddsAdapter.setItemClickListener(new ItemClickCallback<BaseTypeItem>() {
            @Override
            public void onItemClick(View v, BaseTypeItem data, int position) {
                openOddsSettings();
            }
        });
        // The adapter is attached only if the base view provided a list.
        if (listView != null) {
            listView.setAdapter(oddsAdapter);
        }

        return view;
    }

    @Override
    protected void loadData() {
        // The first load pulls odds from the host. Later loads reapply the cached array. With
        // neither available, applyOdds() finds no array and clears the list.
        if (oddsArray == null && host != null) {
            setOdds(host.getOddsData());
        } else {
            applyOdds();
        }
    }

    private void openOddsSettings() {
        // Passes every non-empty company name in the current array, or null when no odds are
        // cached.
        MatchOddsSetActivity.launch(this, 1, getOddsNames());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "欧赔");
        MobclickAgent.onEvent(getActivity(), "match_detail_odds_edit", map);
    }

    public void setOdds(MatchDetailOdds odds) {
        if (odds != null) {
            // A null argument is ignored, so the previous array stays.
            oddsArray = odds.getStandard();
            // Before the view is ready the array is only cached; loadData applies it later.
            if (inited) {
                applyOdds();
            }
        }
    }

    private void applyOdds() {
        if (oddsAdapter != null) {
            if (oddsArray != null && oddsArray.length > 0) {
                int length = oddsArray.length;
                // The map is cleared on reuse, so names from an earlier array cannot point to old
                // indices.
                if(nameIndexMap == null){
                    nameIndexMap = new HashMap<String, Integer>();
                }else{
                    nameIndexMap.clear();
                }
                ArrayList<String> companyNames = NewsPrefs.getOddsCompany(1);
                for (int i = 0; i < length; i++) {
                    MatchDetailOdds.EuropeOdds europeOdds = oddsArray[i];
                    if (europeOdds != null) {
                        String cnName = europeOdds.getName_cn();
                        if (!TextUtils.isEmpty(cnName)) {
                            // With duplicate names the later index wins; for example, a name at 0
                            // and 2 maps to 2.
                            nameIndexMap.put(cnName, i);
                        }
                    }
                }
                // Filters by the companies saved under odds type 1.
                filterOdds(companyNames);
            } else {
                filterOdds(null);
            }
        }
    }

    private void filterOdds(List<String> companyNames) {
        if(oddsAdapter != null){
            if(oddsArray != null && oddsArray.length > 0){
                // Rows follow the order of the saved names, and names with no odds are skipped.
                // For example, saved [B, A] with map {A:0, B:1} gives [oddsArray[1],
                // oddsArray[0]].
                if(companyNames != null && companyNames.size() > 0){
                    int nameCount = companyNames.size();
                    List<EuropeOdds> europesList = new ArrayList<MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds>();
                    for(int i = 0; i < nameCount; i++){
                        String name = companyNames.get(i);
                        if(nameIndexMap.containsKey(name)){
                            europesList.add(oddsArray[nameIndexMap.get(name)]);
                        }
                    }
                    if(europesList != null && europesList.size() > 0){
                        oddsAdapter.buildOddsList(oddsArray, europesList, true);
                    }else{
                        // No saved name matched, so null is passed as the chosen list, still
                        // flagged as a filtered build.
                        oddsAdapter.buildOddsList(oddsArray, null, true);
                    }

                }else{
                    // No saved selection: every entry is shown in array order, flagged as
                    // unfiltered.
                    List<EuropeOdds> europesList = new ArrayList<MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds>();
                    int length = oddsArray.length;
                    for(int i = 0; i < length; i++){
                        europesList.add(oddsArray[i]);
                    }
                    oddsAdapter.buildOddsList(oddsArray, europesList, false);
                }

            }else{
                // No odds at all clears the list.
                oddsAdapter.replaceAll(null);
            }
        }
    }

    private ArrayList<String> getOddsNames() {
        // Stays null when there are no odds; entries with empty names are left out, but duplicate
        // names are kept.
        ArrayList<String> companyNames = null;
        if (oddsArray != null && oddsArray.length > 0) {
            companyNames = new ArrayList<String>();
            for (MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds europeOdds : oddsArray) {
                if (europeOdds != null) {
                    if (!TextUtils.isEmpty(europeOdds.getName_cn())) {
                        companyNames.add(europeOdds.getName_cn());
                    }
                }
            }
        }
        return companyNames;
    }

    @Override
    protected BaseDataAdapter getAdapter() {
        return oddsAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 132:
                // Only an OK result with data re-filters the list; if the extra is missing, null
                // is passed and every company is shown.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ArrayList<String> companys = data.getStringArrayListExtra("custom_companys");
                        filterOdds(companys);
                    }
                }
                break;
            default:
                break;
        }
    }
}
