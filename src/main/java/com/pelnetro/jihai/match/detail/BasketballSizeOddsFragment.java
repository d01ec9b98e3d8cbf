/*
 * Fills the basketball odds detail list from BaseOddsFragment with the dx rows. setOddsData stores
 * data.getDx() and then applies the company ids from getCompanyList(3). setCompanyIds narrows the
 * rows to those ids, and updateAdapter pushes both the full and the narrowed lists to the adapter
 * while remembering in filteredList which rows are on screen. Tapping a bookmaker opens
 * BasketballOddsDetailActivity with type 3 and a bookmaker list built from filteredList. Tapping
 * any other item opens the custom odds choice for type 3.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.activity.match.BasketballOddsDetailActivity;
import com.pelnetro.jihai.adapter.OddsDetailAdapter;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihai.entity.match.BasketballOddsCompanyItem;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球大小
 */
public class BasketballSizeOddsFragment extends BaseOddsFragment {

    private List<BasketballDetailOddsEntity.SizeOddsItemData> dxList;
    private OddsDetailAdapter sizeOddsAdapter;
    private List<BasketballDetailOddsEntity.SizeOddsItemData> filteredList;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base layout is inflated first, and the adapter made here is then attached to
        // listView.
        View contentView = super.createContentView(inflater, container, savedInstanceState);

        sizeOddsAdapter = new OddsDetailAdapter();
        sizeOddsAdapter.setOnCompanyClickListener(new OddsDetailAdapter.OnCompanyClickListener() {
            @Override
            public void onCompanyClick(BasketballDetailOddsEntity.SizeOddsItemData itemData) {
                // The bookmaker list comes from the rows now shown, with the tapped one marked
                // selected, so the detail screen can switch between them.
                BasketballOddsDetailActivity.start(getActivity(), itemData.getEvent_id(), itemData.getId(), itemData.getName(), 3, getCompanyItems(itemData.getName()));
                MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_company_list_size");
            }
        });

        sizeOddsAdapter.setItemClickListener(new ItemClickListener.ItemClickCallback<BaseTypeItem>() {
            @Override
            public void onItemClick(View view, BaseTypeItem dataItem, int position) {
                openCustomOdds(3);
            }
        });

        listView.setAdapter(sizeOddsAdapter);
        return contentView;
    }

    @Override
    public void setOddsData(BasketballDetailOddsEntity.BasketballDetailOddsData data) {
        super.setOddsData(data);
        // Null data leaves the earlier dxList and filter in place.
        if (data != null) {
            dxList = data.getDx();
            // 设置公司id列表
            setCompanyIds(getCompanyList(3));
        }
    }

    private ArrayList<BasketballOddsCompanyItem> getCompanyItems(String companyName) {
        ArrayList<BasketballOddsCompanyItem> companyList = null;
        // Returns null for an empty name or when no rows are shown. Otherwise it returns one item
        // per shown row, in filteredList order. Rows A and B with B tapped give [A unselected, B
        // selected]. The match is by name, so two rows with the same name would both be selected.
        if (!TextUtils.isEmpty(companyName)) {
            if (filteredList != null && !filteredList.isEmpty()) {
                companyList = new ArrayList<>();
                BasketballOddsCompanyItem companyItem = null;
                for (BasketballDetailOddsEntity.SizeOddsItemData itemData : filteredList) {
                    companyItem = new BasketballOddsCompanyItem();
                    companyItem.setName(itemData.getName());
                    companyItem.setOddsId(itemData.getId());
                    if (TextUtils.equals(itemData.getName(), companyName)) {
                        companyItem.setSelected(true);
                    } else {
                        companyItem.setSelected(false);
                    }
                    companyList.add(companyItem);
                }
            }
        }
        return companyList;
    }

    @Override
    protected ArrayList<String> getCompanyIds() {
        ArrayList<String> list = null;
        // Collects the ids of every dx row, not just the filtered ones, and returns null when
        // there are none.
        if (dxList != null && !dxList.isEmpty()) {
            list = new ArrayList<>();
            for (BasketballDetailOddsEntity.SizeOddsItemData itemData : dxList) {
                list.add(itemData.getId());
            }
        }
        return list;
    }

    @Override
    protected void setCompanyIds(ArrayList<String> companyIds) {
        if (dxList != null && !dxList.isEmpty()) {
            // 判断公司ID列表是否有效
            if (companyIds == null || companyIds.isEmpty()) {
                updateAdapter(dxList, null, false);
            } else {
                List<BasketballDetailOddsEntity.SizeOddsItemData> subSizeOddsList = new ArrayList<>();
                // The outer loop runs over the ids, so the narrowed rows follow the order of
                // companyIds, not dxList. Ids [B, A] over rows [A, B, C] give [B, A]. Unknown ids
                // are skipped.
                for (String companyId : companyIds) {
                    for (BasketballDetailOddsEntity.SizeOddsItemData itemData : dxList) {
                        if (TextUtils.equals(companyId, itemData.getId())) {
                            subSizeOddsList.add(itemData);
                        }
                    }
                }
                updateAdapter(dxList, subSizeOddsList, true);
            }
        }
    }

    private void updateAdapter(List<BasketballDetailOddsEntity.SizeOddsItemData> oddsData, List<BasketballDetailOddsEntity.SizeOddsItemData> subOddsData, boolean limited) {
        // Without a view the adapter is null, but filteredList is still updated below.
        if (sizeOddsAdapter != null) {
            sizeOddsAdapter.setOddsData(oddsData, subOddsData, limited);
        }
        // filteredList is what getCompanyItems reads, so it must match the rows the adapter was
        // just given.
        if (limited) {
            filteredList = subOddsData;
        } else {
            filteredList = oddsData;
        }
    }
}
