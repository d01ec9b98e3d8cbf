/*
 * Shows the basketball Asia-odds company list, in full or narrowed to companies the user picked,
 * and opens the detail or custom-odds screens on taps. setOddsData keeps the rq list from the
 * shared odds data and filters it with the saved custom ids for type 2. setCompanyIds and
 * updateAdapter keep filteredOdds equal to what the adapter is showing. buildCompanyItems then
 * passes exactly those companies to the detail activity, with the tapped one marked selected.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.activity.match.BasketballOddsDetailActivity;
import com.pelnetro.jihai.adapter.BasketballOddsAdapter;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihai.entity.match.BasketballOddsCompanyItem;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球亚盘赔率列表
 */
public class BasketballRqOddsFragment extends BaseOddsFragment {

    /**
     * Created in createContentView; setOddsData before that still stores the data, but
     * updateAdapter skips the adapter while it is null.
     */
    private BasketballOddsAdapter oddsAdapter;

    /**
     * Unfiltered rq odds from the latest data; null until setOddsData receives a non-null entity.
     */
    private List<BasketballDetailOddsEntity.AsiaOddsItemData> rqOdds;
    /** 针对返回的赔率公司经过选择的过滤后，此变量存放过滤后的数据 */
    private List<BasketballDetailOddsEntity.AsiaOddsItemData> filteredOdds;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call must come first because it creates listView, which gets the adapter
        // below.
        View root = super.createContentView(inflater, container, savedInstanceState);
        oddsAdapter = new BasketballOddsAdapter();
        oddsAdapter.setClickListener(new BasketballOddsAdapter.AsiaOddsClickListener() {
            @Override
            public void onItemClick(BasketballDetailOddsEntity.AsiaOddsItemData odds) {
                // 点击进入明细页面
                BasketballOddsDetailActivity.start(getActivity(), odds.getEvent_id(), odds.getId(), odds.getName(),
                        2,
                        buildCompanyItems(odds.getName()));
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_company_list_asia");
            }
        });
        // A tap on a generic item opens the custom company picker for type 2, the same type used
        // when reading saved ids.
        oddsAdapter.setItemClickListener(new ItemClickListener.ItemClickCallback<BaseTypeItem>() {
            @Override
            public void onItemClick(View view, BaseTypeItem item, int position) {
                openCustomOdds(2);
            }
        });
        listView.setAdapter(oddsAdapter);
        return root;
    }

    @Override
    public void setOddsData(BasketballDetailOddsEntity.BasketballDetailOddsData oddsEntity) {
        // The parent handles the shared data first; a null entity leaves the previous rq data and
        // filter as they were.
        super.setOddsData(oddsEntity);
        if (oddsEntity != null) {
            rqOdds = oddsEntity.getRq();
            // Saved custom ids for type 2 are applied at once, so new data is shown already
            // filtered.
            ArrayList<String> customIds = getCompanyList(2);
            setCompanyIds(customIds);
        }
    }

    /**
     * 根据选中的赔率公司，构建明细页面所需要的赔率公司数据
     *
     * @param name 厂商名
     */
    private ArrayList<BasketballOddsCompanyItem> buildCompanyItems(String name) {
        // Returns null rather than an empty list when there is no name or nothing is displayed,
        // and that null is passed on to the detail activity.
        if (TextUtils.isEmpty(name) || filteredOdds == null || filteredOdds.isEmpty()) {
            return null;
        }
        ArrayList<BasketballOddsCompanyItem> list = new ArrayList<>();
        for (BasketballDetailOddsEntity.AsiaOddsItemData data : filteredOdds) {
            BasketballOddsCompanyItem item = new BasketballOddsCompanyItem();
            item.setName(data.getName());
            item.setOddsId(data.getId());
            // Every item whose name equals the tapped name is marked selected, so duplicate names
            // would all be selected.
            if (TextUtils.equals(data.getName(), name)) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            list.add(item);
        }
        return list;
    }

    @Override
    protected ArrayList<String> getCompanyIds() {
        // Returns null, not an empty list, when there are no rq odds.
        if (rqOdds == null || rqOdds.isEmpty()) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (BasketballDetailOddsEntity.AsiaOddsItemData data : rqOdds) {
            // Ids are listed in the order the rq data arrived.
            list.add(data.getId());
        }
        return list;
    }

    @Override
    protected void setCompanyIds(ArrayList<String> customIds) {
        // Without rq data the adapter and filteredOdds are left untouched.
        if (rqOdds == null || rqOdds.isEmpty()) {
            return;
        }
        if (customIds == null || customIds.isEmpty()) {
            // No custom ids means the full list is shown and filteredOdds becomes the full list.
            updateAdapter(rqOdds, null, false);
            return;
        }
        List<BasketballDetailOddsEntity.AsiaOddsItemData> selectedOdds = new ArrayList<>();
        List<BasketballDetailOddsEntity.AsiaOddsItemData> temp;
        // The outer loop runs over the custom ids, so the result keeps the user's order: ids [b,
        // a] against rq ids [a, b, c] give [b, a]; ids with no match are dropped, and repeated ids
        // add the entry again.
        for (String id : customIds) {
            temp = rqOdds;
            for (BasketballDetailOddsEntity.AsiaOddsItemData data : temp) {
                if (TextUtils.equals(id, data.getId())) {
                    selectedOdds.add(data);
                }
            }
        }
        // Both lists go to the adapter with useCustom true, even when no id matched and
        // selectedOdds is empty.
        updateAdapter(rqOdds, selectedOdds, true);
    }

    private void updateAdapter(List<BasketballDetailOddsEntity.AsiaOddsItemData> list,
            List<BasketballDetailOddsEntity.AsiaOddsItemData> customList,
            boolean useCustom) {
        // filteredOdds is updated even without an adapter, so it always follows the last call.
        if (oddsAdapter != null) {
            oddsAdapter.setAsiaOdds(list, customList, useCustom);
        }
        if (useCustom) {
            filteredOdds = customList;
        } else {
            filteredOdds = list;
        }
    }
}
