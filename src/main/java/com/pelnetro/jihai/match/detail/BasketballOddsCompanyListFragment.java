/*
 * Lists the odds companies for one basketball odds type and lets the user add or remove each one
 * from the custom set by tapping it. The companies either come from the activity through
 * showCompanies or, while none are held at loadData, from a request. processCompanies sorts that
 * response, flags it with the custom and has-data id lists, indexes it by id and shares it with
 * BasketballCustomOddsActivity. A tap changes the company's isCustom flag and the customIds list
 * in place, then updates the activity's title count and redraws the list. Pull-to-refresh is
 * allowed only while the list is at its top.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BasketballCustomOddsActivity;
import com.pelnetro.jihai.adapter.OddsCompanyAdapter;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihai.fragment.BaseListFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 篮球赔率公司列表
 */
public class BasketballOddsCompanyListFragment extends BaseListFragment<OddsCompanyAdapter, BaseTypeItem> {

    /**
     * 当前公司列表
     */
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies;
    /**
     * 当前自定义公司ID列表
     */
    private ArrayList<String> customIds;
    /**
     * 有数据的公司ID列表
     */
    private ArrayList<String> haveDataIds;
    /**
     * 公司ID索引表
     */
    private HashMap<String, Integer> indexById = new HashMap<>();
    /**
     * 赔率类型
     */
    private int oddsType;

    /**
     * 设置请求参数
     * @param oddsType 赔率类型
     * @param customIds 自定义ID列表
     * @param haveDataIds 有数据的ID列表
     */
    public void setOddsParams(int oddsType, ArrayList<String> customIds, ArrayList<String> haveDataIds) {
        this.oddsType = oddsType;
        // Stored by reference, so the adds and removes done by toggleCustom show up in the
        // caller's list.
        this.customIds = customIds;
        this.haveDataIds = haveDataIds;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.base_list, inflater, container, null, null, null);
        // The layout must hold a MySwipeRefreshLayout, because it is cast to that type to install
        // the scroll callback.
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        ((MySwipeRefreshLayout) refreshLayout).setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                // A refresh can only start when the list is scrolled to its top.
                return !isListAtTop();
            }
        });
        listView = (ListView) rootView.findViewById(R.id.listview);
        initEmptyView(rootView);
        listView.setFocusable(false);
        adapter = new OddsCompanyAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OddsCompanyAdapter ad = adapter;
                BaseTypeItem item = ad.getItem(position);
                toggleCustom(item);
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void loadData() {
        // A list already handed over by showCompanies prevents a request.
        if (companies == null) {
            refresh();
        }
    }

    @Override
    protected void loadItems() {
        loadOdds(oddsType);
    }

    /**
     * 点击自定义按钮
     *
     * @param item 条目信息
     */
    private void toggleCustom(BaseTypeItem item) {
        if (item == null) {
            return;
        }
        // Only rows of type 0 that are OddsCompanyItem toggle; every other row is ignored.
        if (item.type != 0) {
            return;
        }
        if (item instanceof OddsCompanyAdapter.OddsCompanyItem) {
            MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = ((OddsCompanyAdapter.OddsCompanyItem) item).company;
            if (company != null) {
                String id = company.getId();
                // Flips the flag and keeps customIds in step: removing drops the id, and adding
                // skips an id already present so the list holds no duplicates. customIds must be
                // non-null before the first tap.
                boolean isCustom = company.isCustom == 1;
                if (isCustom) {
                    company.isCustom = 0;
                    customIds.remove(id);
                    // Removal and addition report different analytics event names.
                    MobclickAgent.onEvent(getActivity(), "match_detail_odds_custom_remove");
                } else {
                    company.isCustom = 1;
                    if (!customIds.contains(id)) {
                        customIds.add(id);
                    }
                    MobclickAgent.onEvent(getActivity(), "match_detail_odds_custom_add");
                }
                // 更新数量
                updateCustomCount();
                // The row redraws from the changed flag; no new data is loaded.
                refreshList();
            }
        }
    }

    /**
     * 显示公司列表
     * @param companies 公司列表
     */
    public void showCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies, HashMap<String, Integer> indexById){
        // Takes the list and index as given, without sorting, flagging or a request.
        this.companies = companies;
        this.indexById = indexById;
        if (adapter != null)
            adapter.setCompanies(this.companies);
    }

    /**
     * 更新列表
     */
    public void refreshList() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * 设置自定义公司ID列表
     */
    public void setCustomIds(ArrayList<String> customIds) {
        // Only replaces the reference; rows are not redrawn and the flags on companies are not
        // changed.
        this.customIds = customIds;
    }

    /**
     * 获取赔率Activity
     */
    private BasketballCustomOddsActivity getOddsActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BasketballCustomOddsActivity) {
            return (BasketballCustomOddsActivity) activity;
        } else {
            return null;
        }
    }

    /**
     * 将数据传给Activity
     */
    private void pushDataToActivity() {
        BasketballCustomOddsActivity activity = getOddsActivity();
        if (activity != null) {
            activity.setCompanyData(companies, indexById);
        }
    }

    /**
     * 更新自定义数量
     */
    private void updateCustomCount() {
        BasketballCustomOddsActivity activity = getOddsActivity();
        if (activity != null) {
            // The title count follows customIds, so ids of companies missing from the current list
            // are counted too.
            activity.updateMyCustomTitle(customIds != null ? customIds.size() : 0);
        }
    }

    /**
     * 获取自定义ID列表
     */
    public ArrayList<String> getCustomIds() {
        // Returns the live list, not a copy.
        return customIds;
    }

    /**
     * 处理公司信息
     */
    private void processCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies) {
        // The index is rebuilt from scratch for each response.
        indexById.clear();
        if (companies != null && companies.size() > 0) {
            // 对数据进行排序处理
            try {
                // A failing sort is logged, and the unsorted order is indexed instead.
                Collections.sort(companies, new MatchDetailOddsCompanyEntity.MatchOddsCompanyListComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty or null id list leaves the matching flag on every company as the server
            // sent it.
            boolean hasHaveDataIds = haveDataIds != null && haveDataIds.size() > 0;
            boolean hasCustomIds = customIds != null && customIds.size() > 0;
            int count = companies.size();
            for (int i = 0; i < count; i++) {
                MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = companies.get(i);
                if (company != null) {
                    String id = company.getId();
                    if(hasCustomIds){
                       if(customIds.contains(id)){
                           company.isCustom = 1;
                       }else{
                           company.isCustom = 0;
                       }
                    }
                    if(hasHaveDataIds){
                        if(haveDataIds.contains(id)){
                            company.isHaveData = 1;
                        }else{
                            company.isHaveData = 0;
                        }
                    }
                    // Position i refers to the sorted order, so the index is valid only for this
                    // list; a repeated id keeps its last position.
                    if (!TextUtils.isEmpty(id)) {
                        indexById.put(id, i);
                    }
                }
            }
        }
        this.companies = companies;
        if (adapter != null)
            adapter.setCompanies(this.companies);
        // The activity receives the same list and map objects, not copies.
        pushDataToActivity();
    }

    /**
     * 加载赔率公司列表
     */
    private void loadOdds(int oddsType) {
        HashMap<String, String> queries = MatchDetailOddsCompanyEntity.getBasketballParams(oddsType);
        MatchDetailOddsCompanyEntity entity = new MatchDetailOddsCompanyEntity();
        String url = ApiUrls.join(ApiUrls.oddsHost, "/basketball/getOddsCompanyList");
        HttpRequest request = new HttpRequest(url, tag, queries, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(okhttp3.Request request, int responseId) {
                // Every load, not only the first, shows the spinner and the loading text.
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int responseId) {
                // A failed request replaces the loading text with the network error text.
                NetworkUtils.setNetworkErrorText(emptyText);
            }

            @Override
            public void onResponse(IEntity t, int responseId) {
                MatchDetailOddsCompanyEntity entity1 = (MatchDetailOddsCompanyEntity) t;
                if (t != null) {
                    // Errno 0 means success; any other value toasts the server message, with the
                    // request_error string also passed.
                    if (entity1.getErrno() == 0) {
                        processCompanies(entity1.getData());
                    } else {
                        CommonUtils.showToast(entity1.getErrmsg(), R.string.request_error);
                    }
                }
                // Runs after every response, successful or not, so the empty text replaces the
                // loading text.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onAfter(int responseId) {
                // Stops the spinner started in onBefore.
                hideProgress();
            }
        });
    }


}
