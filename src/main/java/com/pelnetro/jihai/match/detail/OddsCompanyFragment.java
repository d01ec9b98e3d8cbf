/*
 * Lists the bookmaker companies for one odds type and lets the user toggle each one in or out of a
 * custom selection, keeping the hosting MatchOddsSetActivity in step. The host calls setFilters to
 * give the odds type, the list of selected names and the names that have data. loadData fetches
 * only while no company list is held. loadCompanies marks each company's isCustom and isHaveData
 * flags from those name lists, builds a name-to-position map, and hands the list and map to the
 * adapter and the activity. A tap flips a company's flag, edits the selected-names list in place
 * and reports the new count to the activity. setCompanies lets the activity supply a list
 * directly, which also stops later fetches.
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
import com.pelnetro.jihai.activity.match.MatchOddsSetActivity;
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

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * 选择公司列表
 */
public class OddsCompanyFragment extends BaseListFragment<OddsCompanyAdapter, BaseTypeItem> {

    /**
     * Null means nothing has been loaded or supplied yet, and loadData uses this to decide whether
     * to fetch.
     */
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companyList;
    /**
     * Maps each company name to its position in the server list. setCompanies can replace this
     * with the caller's map object.
     */
    private HashMap<String, Integer> companyIndexByName = new HashMap<String, Integer>();
    /**
     * Chinese-locale collator that companyComparator uses to order tab strings.
     */
    Comparator<Object> collator = Collator.getInstance(Locale.CHINA);
    // 赔率类型
    private int type;
    /**
     * Holds the object passed in by setFilters or setSelectedCompanyNames. Taps add and remove
     * names on that same list, so the caller sees the changes. It must be non-null before any tap,
     * because the click handler uses it directly.
     */
    private ArrayList<String> selectedCompanyNames;
    private ArrayList<String> haveDataNames;

    /**
     * Call this before the first load, because loadCompanies reads type for the request and both
     * name lists for marking.
     */
    public void setFilters(int type, ArrayList<String> customCompanyNames, ArrayList<String> haveDataNames) {
        this.type = type;
        this.selectedCompanyNames = customCompanyNames;
        this.haveDataNames = haveDataNames;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.base_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        ((MySwipeRefreshLayout) refreshLayout).setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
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
                BaseTypeItem item = adapter.getItem(position);
                // Only rows of type 0 that hold an OddsCompanyItem can be toggled. All other rows
                // ignore taps.
                if (item != null && item.type == 0 && item instanceof OddsCompanyAdapter.OddsCompanyItem) {
                    OddsCompanyAdapter.OddsCompanyItem temp = (OddsCompanyAdapter.OddsCompanyItem) item;

                    MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = temp.company;
                    if (company != null) {
                        String name = company.getName();
                        // An isCustom of 1 means the company is in the selection. The flag and the
                        // names list change together so the two stay consistent.
                        if (company.isCustom == 1) {
                            company.isCustom = 0;

                            selectedCompanyNames.remove(name);

                            MobclickAgent.onEvent(getActivity(), "match_detail_odds_custom_remove");
                        } else {
                            company.isCustom = 1;
                            // The contains check keeps a name from being added twice.
                            if (!selectedCompanyNames.contains(name)) {
                                selectedCompanyNames.add(name);
                            }
                            MobclickAgent.onEvent(getActivity(), "match_detail_odds_custom_add");
                        }
                        // The activity receives the new count, for example 3 after a fourth name
                        // is removed from four, and then the rows redraw.
                        pushSelectedCountToActivity();
                        notifyAdapterChanged();
                    }

                }
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        // Fetches only while no list is held. Once a list has been loaded or supplied, later calls
        // do nothing.
        if (companyList == null) {
            refresh();
        }
    }

    @Override
    protected void loadItems() {
        loadCompanies();
    }

    public void loadCompanies() {
        MatchDetailOddsCompanyEntity entity = new MatchDetailOddsCompanyEntity();
        String host = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/odds/getOddsCompanyList"});
        HttpRequest request = new HttpRequest(host, tag, MatchDetailOddsCompanyEntity.getParams(type), entity, 0);
        request.prepare().enqueue(new ResponseCallback2() {
            @Override
            public void onSuccess(IEntity data, int requestId) {
                // The empty text is set first, so it is in place whatever the response holds.
                setEmptyText(R.string.empty);
                if (data != null) {
                    MatchDetailOddsCompanyEntity entity = (MatchDetailOddsCompanyEntity) data;
                    if (entity.getErrno() != 0) {
                        CommonUtils.showToast(entity.getErrmsg(), R.string.request_error);
                    } else {
                        // The map is rebuilt only for an errno of 0. An error keeps the previous
                        // map and list.
                        companyIndexByName.clear();

                        ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> list = entity.getData();
                        if (list != null && list.size() > 0) {
                            int size = list.size();
                            // When haveDataNames is null or empty, isHaveData keeps the value the
                            // server sent. The same applies to isCustom when selectedCompanyNames
                            // is null or empty.
                            boolean hasCustomNames = haveDataNames != null && haveDataNames.size() > 0;
                            boolean hasCompanyNames = selectedCompanyNames != null && selectedCompanyNames.size() > 0;
                            for (int i = 0; i < size; i++) {
                                MatchDetailOddsCompanyEntity.MatchDetailOddsCompany temp = list.get(i);
                                if (temp != null) {
                                    String name = temp.getName();
                                    if (hasCompanyNames) {
                                        if (selectedCompanyNames.contains(name)) {
                                            temp.isCustom = 1;
                                        } else {
                                            temp.isCustom = 0;
                                        }
                                    }
                                    if (hasCustomNames) {
                                        if (haveDataNames.contains(name)) {
                                            temp.isHaveData = 1;
                                        } else {
                                            temp.isHaveData = 0;
                                        }
                                    }
                                    // Indexes use positions in the server list, null entries
                                    // included, so [A, null, B] maps A to 0 and B to 2. Empty
                                    // names are not indexed.
                                    if (!TextUtils.isEmpty(name)) {
                                        companyIndexByName.put(name, i);
                                    }
                                }
                            }
                        }
                        // Assigned even when the server returned null. In that case companyList
                        // stays null and the next loadData fetches again.
                        companyList = list;
                        if (adapter != null) {
                            adapter.setCompanies(companyList);
                        }
                        pushCompaniesToActivity();
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call httpCall, Exception ex, int requestId) {
                hideProgress();
                NetworkUtils.setNetworkErrorText(emptyText);
            }

            @Override
            public void onFailure(okhttp3.Request response, int requestId) {
                // On failure the failed-load text is set and the loading view is shown again.
                setEmptyText(R.string.empty_load);
                showLoading();
            }

            @Override
            public void onFinish(int requestId) {
                hideProgress();
            }

        });
    }

    /**
     * Orders companies by getType in natural order and, when the types are equal, by getTab using
     * the Chinese collator.
     */
    private final Comparator<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companyComparator = new Comparator<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany>() {
        @Override
        public int compare(MatchDetailOddsCompanyEntity.MatchDetailOddsCompany lhs, MatchDetailOddsCompanyEntity.MatchDetailOddsCompany rhs) {
            if (lhs.getType().equals(rhs.getType())) {
                return collator.compare(lhs.getTab(), rhs.getTab());
            } else {
                return lhs.getType().compareTo(rhs.getType());
            }
        }
    };

    /**
     * Replaces both the list and the map with the caller's objects. A non-null list also makes
     * loadData skip its fetch.
     */
    public void setCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companyList, HashMap<String, Integer> companyIndex) {
        this.companyList = companyList;
        this.companyIndexByName = companyIndex;
        if (adapter != null) {
            adapter.setCompanies(companyList);
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces only the reference. The isCustom flags on companies already loaded are not
     * recomputed.
     */
    public void setSelectedCompanyNames(ArrayList<String> names) {
        this.selectedCompanyNames = names;
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity, and the push
     * methods below then do nothing.
     */
    private MatchOddsSetActivity getOddsSetActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MatchOddsSetActivity) {
            return (MatchOddsSetActivity) activity;
        }
        return null;
    }

    private void pushCompaniesToActivity() {
        MatchOddsSetActivity activity = getOddsSetActivity();
        if (activity != null) {
            activity.updateCompanies(companyList, companyIndexByName);
        }
    }

    private void pushSelectedCountToActivity() {
        MatchOddsSetActivity activity = getOddsSetActivity();
        if (activity != null) {
            // A null names list is reported as a count of 0.
            activity.updateCustomTitle(selectedCompanyNames != null ? selectedCompanyNames.size() : 0);
        }
    }

    /**
     * Returns the list object this fragment edits on taps, so callers see later changes.
     */
    public ArrayList<String> getSelectedCompanyNames() {
        return selectedCompanyNames;
    }
}
