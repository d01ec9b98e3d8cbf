/*
 * Shows the user's chosen odds companies in a draggable single-column grid and lets the user
 * delete or reorder them in an edit mode. The full company list comes in through setCompanies. If
 * it is still null when loadData runs, it is fetched instead, then sorted and indexed by
 * processCompanies and shared with the hosting BasketballCustomOddsActivity. refreshSelected turns
 * selectedIds into company objects through indexById, and collectSelectedIds reads the ids back
 * from the adapter, so the grid order becomes the saved order. Edit mode starts from the grid's
 * edit callback and ends through the save or cancel button, both of which hide the bottom bar and
 * turn deletion off.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BasketballCustomOddsActivity;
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
import java.util.Collections;
import java.util.HashMap;

/**
 * 自定义赔率公司内联布局
 */
public class BasketballCustomOddsFragment extends BaseFragment {

    /**
     * 公司列表
     */
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies;
    /**
     * 被选中的公司ID列表
     */
    private ArrayList<String> selectedIds;
    /**
     * 有数据的ID
     */
    private ArrayList<String> haveDataIds;
    /**
     * 选中的公司列表
     */
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> selectedCompanies = new ArrayList<>();
    /**
     * 公司ID索引表
     */
    private HashMap<String, Integer> indexById = new HashMap<>();

    private DragSortGridView gridView;
    private CustomOddsCompanyAdapter customAdapter;
    private View bottomLine, bottomLayout;
    /**
     * Set when the grid reports an edit start and cleared by both save and cancel; the host reads
     * it through isEditMode.
     */
    private boolean editMode = false;
    /**
     * Odds type passed to getBasketballParams when the company list has to be fetched here.
     */
    private int oddsType;

    /**
     * 设置请求参数
     * @param oddsType 赔率类型
     * @param selectedIds 自定义ID列表
     * @param haveDataIds 有数据的ID列表
     */
    public void setOddsParams(int oddsType, ArrayList<String> selectedIds, ArrayList<String> haveDataIds) {
        this.oddsType = oddsType;
        // The id list is kept by reference, so removals made by a grid item tap show up in the
        // caller's list until collectSelectedIds swaps in a new list.
        this.selectedIds = selectedIds;
        this.haveDataIds = haveDataIds;
    }

    @Override
    protected void initView() {
    }

    /**
     * Only replaces the id list; the grid is not rebuilt until refreshSelected runs through
     * setCompanies or cancelEdit.
     */
    public void setSelectedIds(ArrayList<String> customIds) {
        this.selectedIds = customIds;
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.match_detail_custom_odds, inflater, container, null, null, null);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        rootView.findViewById(R.id.save).setOnClickListener(this);
        bottomLine = rootView.findViewById(R.id.bottom_line);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        gridView = (DragSortGridView) rootView.findViewById(R.id.grid);
        // The adapter starts with no items; refreshSelected fills it through replaceAll once
        // companies and ids are known.
        customAdapter = new CustomOddsCompanyAdapter(null);
        customAdapter.setItemClickListener(new ItemClickListener.ItemClickCallback<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany>() {
            @Override
            public void onItemClick(View view, MatchDetailOddsCompanyEntity.MatchDetailOddsCompany item, int position) {
                // Tapping an entry deletes it: its custom flag is cleared, its id leaves
                // selectedIds, and the entry at the same position is dropped from
                // selectedCompanies and from the adapter.
                if (item != null) {
                    item.isCustom = 0;
                    String id = item.getId();
                    if (BasketballCustomOddsFragment.this.selectedIds != null) {
                        BasketballCustomOddsFragment.this.selectedIds.remove(id);
                    }
                    selectedCompanies.remove(position);
                    // The title count is read from selectedCompanies, so it is sent after that
                    // list has shrunk, for example three chosen companies become two.
                    updateCountInActivity();
                    customAdapter.removeAt(position);
                }
            }
        });
        gridView.setDragModel(1);
        gridView.setColumnNum(1);
        gridView.setAdapter(customAdapter);
        gridView.setOnEditLisener(new DragSortGridView.OnEditListener() {
            @Override
            public void onEditStart() {
                // Entering edit mode shows the save and cancel bar and snapshots the adapter's
                // current order into selectedIds.
                editMode = true;
                setBottomVisibility(View.VISIBLE);
                getSelectedIds();
            }
        });
        return rootView;
    }

    @Override
    protected void loadData() {
        // A list already handed over by setCompanies prevents a second request; only a fragment
        // still holding no companies fetches them.
        if (companies == null) {
            loadOdds(oddsType);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel:
                cancelEdit();
                break;
            case R.id.save:
                // Saving keeps what the grid shows: the adapter order after dragging and deleting
                // becomes the new selectedIds.
                setBottomVisibility(View.GONE);
                collectSelectedIds();
                gridView.setDeletable(false);
                editMode = false;
                break;
        }
    }

    /**
     * 取消编辑模式
     */
    public void cancelEdit() {
        setBottomVisibility(View.GONE);
        // Rebuilds the grid from selectedIds, which still holds the order snapshotted at edit
        // start, so any dragging done since then is discarded.
        refreshSelected();
        gridView.setDeletable(false);
        editMode = false;
    }

    /**
     * 是否处于编辑模式
     */
    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * 设置公司列表
     *
     * @param companies 公司列表
     * @param indexById 对应的索引列表
     */
    public void setCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies,
                             HashMap<String, Integer> indexById) {
        // The list and the map are stored as given, not copied; a later processCompanies clears
        // and refills this same map.
        this.companies = companies;
        this.indexById = indexById;
        selectedCompanies.clear();
        // 只加载对应的选中数据
        refreshSelected();
    }

    /**
     * 更新自选公司
     */
    private void refreshSelected() {
        // Looks up each selected id in indexById and takes the company at that index, keeping the
        // order of selectedIds. For ids ["7","3"] with indexById {"3":0,"7":2} and three
        // companies, the result is companies[2] then companies[0]. Ids missing from the map or
        // pointing outside the list are skipped, and if any input is null or empty the grid ends
        // up empty.
        selectedCompanies.clear();
        if (companies != null && companies.size() > 0
                && selectedIds != null && selectedIds.size() > 0
                && indexById != null && indexById.size() > 0) {
            int count = selectedIds.size();
            int companiesSize = companies.size();
            for (int i = 0; i < count; i++) {
                String id = selectedIds.get(i);
                if (indexById.containsKey(id)) {
                    int index = indexById.get(id);
                    if (index >= 0 && index < companiesSize) {
                        selectedCompanies.add(companies.get(index));
                    }
                }
            }
        }
        // The count and the adapter are updated even when nothing matched, so an empty selection
        // shows zero.
        updateCountInActivity();
        if (customAdapter != null) {
            customAdapter.replaceAll(selectedCompanies);
        }
    }

    /**
     * 设置底部布局显示状态
     * @param visibility 显示状态
     */
    private void setBottomVisibility(int visibility) {
        // Both views are null until createContentView has run, so calls before that change
        // nothing.
        if (bottomLayout != null) {
            bottomLayout.setVisibility(visibility);
        }
        if (bottomLine != null) {
            bottomLine.setVisibility(visibility);
        }
    }
    /**
     * 将数据传递给Activity
     */
    private void pushToActivity() {
        // The activity receives the same sorted list and index objects that this fragment holds.
        BasketballCustomOddsActivity oddsActivity = getOddsActivity();
        if (oddsActivity != null) {
            oddsActivity.setCompanyData(companies, indexById);
        }
    }

    /**
     * 获取对应的Activity
     */
    private BasketballCustomOddsActivity getOddsActivity() {
        // Returns null while detached or when hosted by any other activity; both callers skip
        // their work in that case.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BasketballCustomOddsActivity) {
            return (BasketballCustomOddsActivity) activity;
        } else {
            return null;
        }
    }

    /**
     * Re-reads the ids from the adapter before returning, so the result follows the current grid
     * order, including unsaved drags, and is a new list on each call.
     */
    public ArrayList<String> getSelectedIds() {
        collectSelectedIds();
        return selectedIds;
    }

    /**
     * 获取公司ID列表
     */
    private void collectSelectedIds() {
        // An empty adapter yields an empty list, never null.
        ArrayList<String> ids = new ArrayList<>();
        if (customAdapter != null && customAdapter.getCount() > 0) {
            int count = customAdapter.getCount();
            for (int i = 0; i < count; i++) {
                MatchDetailOddsCompanyEntity.MatchDetailOddsCompany item = customAdapter.getItem(i);
                if (item != null) {
                    ids.add(item.getId());
                }
            }
        }
        // Replaces the field instead of filling the old list, so lists handed out earlier no
        // longer follow later changes.
        selectedIds = ids;
    }

    /**
     * 更新自定义数量
     */
    private void updateCountInActivity() {
        BasketballCustomOddsActivity activity = getOddsActivity();
        if (activity != null) {
            // Reports how many companies the grid now holds to the activity's title.
            activity.updateMyCustomTitle(selectedCompanies != null ? selectedCompanies.size() : 0);
        }
    }

    /**
     * 处理公司信息
     */
    private void processCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies) {
        // Clears the index before rebuilding it, so ids from a previous response cannot survive.
        indexById.clear();
        if (companies != null && companies.size() > 0) {
            // 对数据进行排序处理
            try {
                // A failing sort is only logged, and the list is then indexed in the order it
                // arrived.
                Collections.sort(companies, new MatchDetailOddsCompanyEntity.MatchOddsCompanyListComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Flags are overwritten only when the matching id list is non-empty; otherwise each
            // company keeps the values it arrived with.
            boolean hasHaveDataIds = haveDataIds != null && haveDataIds.size() > 0;
            boolean hasCustomIds = selectedIds != null && selectedIds.size() > 0;
            int count = companies.size();
            for (int i = 0; i < count; i++) {
                MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = companies.get(i);
                if (company != null) {
                    String id = company.getId();
                    if(hasCustomIds){
                        if(selectedIds.contains(id)){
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
                    // Maps each non-empty id to its position in the sorted list. With a duplicate
                    // id the later position wins, and companies with empty ids can never be picked
                    // by refreshSelected.
                    if (!TextUtils.isEmpty(id)) {
                        indexById.put(id, i);
                    }
                }
            }
        }
        this.companies = companies;
        // setCompanies rebuilds the selected grid from the fresh index, and then the activity
        // receives the same list and map.
        setCompanies(this.companies, indexById);
        pushToActivity();
    }

    /**
     * 加载赔率公司列表
     */
    private void loadOdds(int oddsType) {
        // Query parameters come from getBasketballParams for the odds type; request errors are
        // ignored, so the grid stays as it was.
        HashMap<String, String> queries = MatchDetailOddsCompanyEntity.getBasketballParams(oddsType);
        final MatchDetailOddsCompanyEntity entity = new MatchDetailOddsCompanyEntity();
        String url = ApiUrls.join(ApiUrls.oddsHost, "/basketball/getOddsCompanyList");
        HttpRequest request = new HttpRequest(url, tag, queries, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int responseId) {
            }

            @Override
            public void onResponse(IEntity t, int responseId) {
                MatchDetailOddsCompanyEntity entity1 = (MatchDetailOddsCompanyEntity) t;
                if (t != null) {
                    // Errno 0 means success; any other value shows the server message through
                    // showToast, with the request_error string also passed.
                    if (entity1.getErrno() == 0) {
                        processCompanies(entity1.getData());
                    } else {
                        CommonUtils.showToast(entity1.getErrmsg(), R.string.request_error);
                    }
                }
            }
        });
    }
}
