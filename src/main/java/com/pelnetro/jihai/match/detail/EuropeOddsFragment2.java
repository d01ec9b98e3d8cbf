/*
 * Europe odds tab. It builds on the base list with an adapter whose company callback opens a
 * per-company odds detail screen and whose item callback opens the company picker for kind 1. When
 * odds data arrives, it keeps the data's sf list and at once reapplies the saved kind-1 selection.
 * The adapter therefore gets the full list plus an optional filtered comparison list.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.activity.match.BasketballOddsDetailActivity;
import com.pelnetro.jihai.adapter.BasketballDetailOddsAdapter;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.json.BasketballDetailOddsEntity.BasketballDetailOddsData;
import com.pelnetro.jihai.entity.json.BasketballDetailOddsEntity.EuropeOddsItemData;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 欧赔效果展示
 */
public class EuropeOddsFragment2 extends BaseOddsFragment {
    private BasketballDetailOddsAdapter adapter;
    private List<EuropeOddsItemData> europeOdds;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must run first because it creates listView, which the adapter is attached
        // to below.
        View view = super.createContentView(inflater, container, savedInstanceState);
        adapter = new BasketballDetailOddsAdapter();
        adapter.setOnOddsClickListener(new BasketballDetailOddsAdapter.OnOddsClickListener() {
            @Override
            public void onItemClick(EuropeOddsItemData itemData) {
                // Passes the event id, company id and name with kind 1 to the detail screen, then
                // logs an analytics event.
                BasketballOddsDetailActivity.start(getActivity(), itemData.getEvent_id(), itemData.getId(),
                        itemData.getName(), 1);
                MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_company_list_europe");
            }
        });
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<BaseTypeItem>() {

            @Override
            public void onItemClick(View view, BaseTypeItem data, int position) {
                // Kind 1 matches the kind used to read the saved selection in setOddsData.
                openCustomOdds(1);
            }
        });
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void setOddsData(BasketballDetailOddsData oddsData) {
        super.setOddsData(oddsData);
        // Null data leaves the previous list and rows untouched.
        if (oddsData != null) {
            europeOdds = oddsData.getSf();
            setCompanyIds(getCompanyList(1));
        }
    }

    @Override
    protected ArrayList<String> getCompanyIds() {
        // Returns null rather than an empty list when there are no odds. Otherwise it returns
        // every company id in data order.
        ArrayList<String> result = null;
        if (europeOdds != null && !europeOdds.isEmpty()) {
            result = new ArrayList<>();
            for (EuropeOddsItemData itemData : europeOdds) {
                result.add(itemData.getId());
            }
        }
        return result;
    }

    @Override
    protected void setCompanyIds(ArrayList<String> companys) {
        // Nothing is shown until odds data has arrived, so a picker result that comes earlier is
        // dropped.
        if (europeOdds == null || europeOdds.isEmpty()) {
            return;
        }
        if (companys == null || companys.isEmpty()) {
            // With no selection, the full list is shown without a comparison list and without
            // counts.
            updateAdapter(europeOdds, null, false);
        } else {
            // The filtered list follows the order of the selected ids, not the data order. An id
            // that matches no item is skipped, and a repeated id adds its item again. For example,
            // selection [b, a] over data [a, b, c] gives [b, a].
            List<EuropeOddsItemData> list = new ArrayList<>();
            for (String oddsId : companys) {
                for (EuropeOddsItemData item : europeOdds) {
                    if (TextUtils.equals(oddsId, item.getId())) {
                        list.add(item);
                    }
                }
            }
            updateAdapter(europeOdds, list, true);
        }
    }

    /**
     * Does nothing before the view has created the adapter. Both callers pass the full list as the
     * first argument.
     */
    private void updateAdapter(List<EuropeOddsItemData> peeingOdds, List<EuropeOddsItemData> compareOdds,
                               boolean showCount) {
        if (adapter != null) {
            adapter.updateOdds(peeingOdds, compareOdds, showCount);
        }
    }
}
