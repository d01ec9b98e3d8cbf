/*
 * Lets the user pick and order the odds companies shown for one odds type, backed by a full
 * company list. setFilters must run before loadData, because the request takes its type from
 * oddsType and the marking uses customNames and haveDataNames. requestCompanyList fetches every
 * company and sets isCustom and isHaveData from those names. It then builds a name-to-position
 * map, rebuilds the selected list in customNames order and sends the companies to
 * MatchOddsSetActivity. In edit mode the user can delete or reorder entries in the drag grid. Save
 * copies the adapter's order back into customNames, while cancel rebuilds the grid from
 * customNames.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchOddsSetActivity;
import com.pelnetro.jihai.adapter.CustomOddsCompanyAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.DragSortGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于让用户自定义赔率公司
 */
public class CustomOddsFragment extends BaseFragment {

    /**
     * Odds type passed to MatchDetailOddsCompanyEntity.getParams when requesting the company list.
     */
    private int oddsType;
    /** 用户选择的名称集合 */
    private ArrayList<String> customNames;
    /** 有数据的赔率公司名称 */
    private ArrayList<String> haveDataNames;
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies;
    /** 用于快速获取公司在companies集合中的位置 */
    private HashMap<String, Integer> companyIndex = new HashMap<>();

    private View bottomLine;
    private View bottomLayout;
    private DragSortGridView gridView;
    private CustomOddsCompanyAdapter adapter;
    /**
     * Companies currently shown in the grid; the adapter is filled from this list in
     * rebuildSelected.
     */
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> selectedCompanies = new ArrayList<>();
    /**
     * True between the start of a drag-grid edit and save or cancel.
     */
    private boolean editing = false;

    @Override
    protected void initView() {
    }

    /**
     * Stores references to the callers' lists, not copies, so removing a name here also changes
     * the caller's list.
     */
    public void setFilters(int oddsType, ArrayList<String> customNames, ArrayList<String> haveDataNames) {
        this.oddsType = oddsType;
        this.customNames = customNames;
        this.haveDataNames = haveDataNames;
    }

    public void setCustomNames(ArrayList<String> customNames) {
        this.customNames = customNames;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.match_detail_custom_odds, inflater, container, null, null, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.save).setOnClickListener(this);
        bottomLine = view.findViewById(R.id.bottom_line);
        bottomLayout = view.findViewById(R.id.bottom_layout);

        gridView = (DragSortGridView) view.findViewById(R.id.grid);
        // The adapter starts with no items and is filled by rebuildSelected once companies are
        // known.
        adapter = new CustomOddsCompanyAdapter(null);
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany>() {
            @Override
            public void onItemClick(View view, MatchDetailOddsCompanyEntity.MatchDetailOddsCompany item, int position) {
                if (item != null) {
                    // Tapping an item deletes it from the selection: the company loses its custom
                    // flag and its name is removed from customNames.
                    item.isCustom = 0;
                }
                String name = item.getName();
                if (customNames != null) {
                    customNames.remove(name);
                }
                // The same position is removed from selectedCompanies and from the adapter, which
                // relies on both lists holding the same order.
                selectedCompanies.remove(position);
                // The activity's count is updated from selectedCompanies before the adapter row is
                // removed.
                updateActivityCount();
                adapter.removeAt(position);
            }
        });
        // Sets the drag mode to 1 and shows the grid as a single column.
        gridView.setDragModel(1);
        gridView.setColumnNum(1);
        gridView.setAdapter(adapter);
        gridView.setOnEditLisener(new DragSortGridView.OnEditListener() {
            @Override
            public void onEditStart() {
                editing = true;
                setBottomVisibility(View.VISIBLE);
                // Copies the grid order into customNames when editing starts.
                saveAndGetNames();
            }
        });

        return view;
    }

    @Override
    protected void loadData() {
        // Companies already set through setCompanies are not fetched again; only a null list
        // triggers the request.
        if (companies == null) {
            requestCompanyList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                cancelEdit();
                break;
            case R.id.save:
                // Save hides the buttons and stores the current grid order as customNames, so
                // deletions and drags made during editing are kept.
                setBottomVisibility(View.GONE);
                collectCustomNames();
                gridView.setDeletable(false);
                editing = false;
                break;
        }
    }

    public void cancelEdit() {
        setBottomVisibility(View.GONE);
        // 保持自定义名字不变
        rebuildSelected();
        gridView.setDeletable(false);
        editing = false;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * 设置全部赔率公司
     *
     * @param companies    全部赔率公司
     * @param companyIndex 公司名字对应其在companies中的下标
     */
    public void setCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies,
                             HashMap<String, Integer> companyIndex) {
        this.companies = companies;
        // The map object is adopted as given, so later clears and puts in requestCompanyList
        // change that same map.
        this.companyIndex = companyIndex;
        // Clears the old selection before rebuildSelected fills it again.
        selectedCompanies.clear();
        rebuildSelected();
    }

    /**
     * 根据自定义的公司名重建已选公司列表
     */
    private void rebuildSelected() {
        selectedCompanies.clear();
        // If any input is missing, the selection stays empty, the count becomes 0 and the grid is
        // cleared.
        if (customNames != null && customNames.size() > 0 && companyIndex != null && companyIndex.size() > 0
                && companies != null) {
            int size = customNames.size();
            int companySize = companies.size();
            for (int i = 0; i < size; i++) {
                String name = customNames.get(i);
                if (companyIndex.containsKey(name)) {
                    int position = companyIndex.get(name);
                    // Positions are checked against the list size: with customNames [X, Y], index
                    // {X: 3} and 5 companies, only companies[3] is selected; Y is skipped because
                    // it is not in the index.
                    if (position >= 0 && position < companySize) {
                        selectedCompanies.add(companies.get(position));
                    }
                }
            }
        }
        updateActivityCount();
        if (adapter != null) {
            // The adapter receives selectedCompanies as the new item list.
            adapter.replaceAll(selectedCompanies);
        }
    }

    /**
     * 设置底部布局显示或隐藏
     *
     * @param visibility
     */
    private void setBottomVisibility(int visibility) {
        // The bottom bar and its divider are always shown or hidden together.
        if (bottomLayout != null) {
            bottomLayout.setVisibility(visibility);
        }
        if (bottomLine != null) {
            bottomLine.setVisibility(visibility);
        }
    }

    /**
     * 请求公司列表
     */
    public void requestCompanyList() {
        MatchDetailOddsCompanyEntity entity = new MatchDetailOddsCompanyEntity();
        String[] parts = new String[] {ApiUrls.oddsHost, "/odds/getOddsCompanyList"};
        String url = ApiUrls.join(parts);
        new HttpRequest(url, tag, MatchDetailOddsCompanyEntity.getParams(oddsType), entity, 0)
                .build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(okhttp3.Request request, int tag) {
                // Shows the loading state before the request is sent; it is hidden in both onError
                // and onAfter.
                showLoading();
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                hideProgress();
            }

            @Override
            public void onResponse(IEntity result, int tag) {
                if (result != null) {
                    MatchDetailOddsCompanyEntity entity = (MatchDetailOddsCompanyEntity) result;
                    if (entity.getErrno() != 0) {
                        CommonUtils.showToast(entity.getErrmsg(), R.string.request_error);
                    } else {
                        // The map is cleared in place before rebuilding, so entries from an
                        // earlier load cannot point at positions in the new list.
                        companyIndex.clear();
                        ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> list = entity.getData();
                        if (list != null && list.size() > 0) {
                            // Each check is made once, before the loop, rather than per company.
                            boolean haveHaveDataNames = (haveDataNames != null && haveDataNames.size() > 0);
                            boolean haveCustomNames = (customNames != null && customNames.size() > 0);
                            int len = list.size();
                            for (int i = 0; i < len; i++) {
                                MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = list.get(i);
                                if (company != null) {
                                    String name = company.getName();
                                    // The flags are overwritten only when the matching name list
                                    // is non-empty; otherwise each company keeps the value it
                                    // arrived with.
                                    if (haveCustomNames) {
                                        // 直接更新company中的字段
                                        if (customNames.contains(name)) {
                                            company.isCustom = 1;
                                        } else {
                                            company.isCustom = 0;
                                        }
                                    }
                                    if (haveHaveDataNames) {
                                        if (haveDataNames.contains(name)) {
                                            company.isHaveData = 1;
                                        } else {
                                            company.isHaveData = 0;
                                        }
                                    }
                                    // 记录名字对应的数组下标
                                    if (!TextUtils.isEmpty(name)) {
                                        companyIndex.put(name, i);
                                    }
                                }
                            }
                        }
                        // A null or empty response list still replaces companies; with null, the
                        // next loadData requests again.
                        companies = list;
                        // setCompanies rebuilds the selection and the grid before the activity
                        // receives the new data.
                        setCompanies(companies, companyIndex);
                        // 传递到Activity
                        pushToActivity();
                    }
                }
            }

            @Override
            public void onAfter(int tag) {
                hideProgress();
            }
        });
    }

    private void pushToActivity() {
        // Returns quietly when the host is not a MatchOddsSetActivity or the fragment is detached.
        MatchOddsSetActivity activity = getOddsActivity();
        if (activity != null) {
            activity.updateCompanies(companies, companyIndex);
        }
    }

    private MatchOddsSetActivity getOddsActivity() {
        FragmentActivity activity = getActivity();
        // The instanceof test already excludes null, so any other host makes this return null.
        if (activity != null && activity instanceof MatchOddsSetActivity) {
            return (MatchOddsSetActivity) activity;
        }
        return null;
    }

    /**
     * 返回自定义公司名字的集合
     *
     * @return
     */
    public ArrayList<String> saveAndGetNames() {
        // Refreshes customNames from the grid before returning it, so the result follows the grid
        // order.
        collectCustomNames();
        return customNames;
    }

    /**
     * 从adapter中收集名字
     */
    private void collectCustomNames() {

        // A new list replaces customNames, so lists handed out earlier keep the old names; null
        // items are skipped and an empty grid gives an empty list.
        ArrayList<String> names = new ArrayList<>();
        if (adapter != null && adapter.getCount() > 0) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                MatchDetailOddsCompanyEntity.MatchDetailOddsCompany item = adapter.getItem(i);
                if (item != null) {
                    names.add(item.getName());
                }
            }
        }
        customNames = names;
    }

    /**
     * 更新Activity中自定义赔率个数
     */
    private void updateActivityCount() {
        MatchOddsSetActivity activity = getOddsActivity();
        if (activity != null) {
            // Reports the number of selected companies, not the number of names in customNames.
            activity.updateCustomTitle(selectedCompanies != null ? selectedCompanies.size() : 0);
        }
    }
}
