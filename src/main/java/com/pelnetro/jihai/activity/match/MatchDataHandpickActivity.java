/*
 * Shows a sectioned list of handpicked match data. Each onResume fetches a text resource under
 * scHost; on success the five category lists are merged, sorted by sort_num, and given a title row
 * before each run of items with the same itemType, then the adapter's content is replaced. Tapping
 * a row maps its itemType to the tab and analysis tab that MatchDetailActivity opens on.
 * requestData is empty, so loading is driven only by onResume.
 */
package com.pelnetro.jihai.activity.match;

import okhttp3.Call;
import okhttp3.Request;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseListFragmentActivity;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.adapter.DataHandpickAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.DataHandpickEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 数据精选
 */
public class MatchDataHandpickActivity extends BaseListFragmentActivity<DataHandpickAdapter, DataHandpickEntity.BaseDataHandpick> {

    /**
     * One comparator instance, reused by every sort in loadHandpickData.
     */
    private SortComparator sortComparator = new SortComparator();

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The adapter starts with null data and is filled later by loadHandpickData.
        setupTitleBarDefault(R.layout.activity_data_handpick, "乐赛每日数据精选", null);
        listView = (ListView) findViewById(R.id.listview);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh);
        adapter = new DataHandpickAdapter(null, false);
        initEmptyView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataHandpickEntity.BaseDataHandpick baseDataHandpick = adapter.getItem(position);
                // Defaults are tab 2 with the fundamentals analysis tab. itemType 0 opens nothing.
                // Types 1, 4 and 5 pick tab 1, type 2 picks tab 1 with the probability analysis
                // tab, and type 3 picks tab 3. Any other type keeps the defaults.
                int tab = 2;
                int analyzeTab = R.id.fundamentals;
                if (baseDataHandpick != null) {
                    switch (baseDataHandpick.itemType) {
                        case 0:
                            return;
                        case 1:
                        case 4:
                        case 5:
                            tab = 1;
                            break;
                        case 2:
                            tab = 1;
                            analyzeTab = R.id.probability;
                            break;
                        case 3:
                            tab = 3;
                            break;
                    }
                }

                // The schedule id comes from the tapped item, and the tab choices from the switch
                // above are then written over the launch parameters.
                MatchDetailActivity.LaunchParams launchParams = new MatchDetailActivity.LaunchParams(baseDataHandpick.getSchedule_id(), true, true);
                launchParams.tab = tab;
                launchParams.analyzeTab = analyzeTab;
                MatchDetailActivity.startFromActivity(MatchDataHandpickActivity.this, launchParams);
            }
        });
    }

    /**
     * Left empty because the data is fetched in onResume.
     */
    @Override
    protected void requestData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again each time the user comes back to this
        // screen.
        loadHandpickData();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.version_history:
                BrowserActivity.startWithTitle(this, ApiUrls.appInfoUrl, "版本记录");
                break;
        }
    }

    /**
     * 接口: 数据精选
     */
    public void loadHandpickData() {
        // This empty entity is handed to the request as the parse target. onSuccess casts the
        // result it gets back to the same type.
        final DataHandpickEntity dataHandpickEntity = new DataHandpickEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.scHost, "/schedule_recommend.txt"});
        new EntityListRequest(url, tag, null, dataHandpickEntity, 0).build()
            .execute(new ResponseCallback2() {
            @Override
            public void onEmpty(Request response, int requestId) {
                // The empty case shows the loading indicator and the empty-load text. onFinish
                // later dismisses the indicator.
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onError(Call httpCall, Exception e, int requestId) {
                // On error only the empty text changes; the adapter keeps whatever rows it already
                // had.
                setEmptyText(R.string.request_error);
            }

            @Override
            public void onSuccess(IEntity result, int requestId) {
                // The plain empty text is set first, so if the merged list turns out empty the
                // list shows that message.
                setEmptyText(R.string.empty);
                if (result != null) {
                    DataHandpickEntity dataHandpickEntity = (DataHandpickEntity) result;
                    // Categories are appended in a fixed order: xuanshu, master, tongpei, jixian,
                    // then dare. Collections.sort is stable, so items with equal sort_num keep
                    // this order after sorting.
                    List<DataHandpickEntity.BaseDataHandpick> baseDataHandpickList = new ArrayList<>();
                    List<? extends DataHandpickEntity.BaseDataHandpick> xuanshuDataHandpickList = dataHandpickEntity.getXuanshu();      //悬殊
                    if (xuanshuDataHandpickList != null && xuanshuDataHandpickList.size() > 0) {
                        int count = xuanshuDataHandpickList.size();
                        for (int i = 0; i < count; i++) {
                            baseDataHandpickList.add(xuanshuDataHandpickList.get(i));
                        }
                    }

                    List<? extends DataHandpickEntity.BaseDataHandpick> masterDataHandpickList = dataHandpickEntity.getMaster();      //庄家态度
                    if (masterDataHandpickList != null && masterDataHandpickList.size() > 0) {
                        int count = masterDataHandpickList.size();
                        for (int i = 0; i < count; i++) {
                            baseDataHandpickList.add(masterDataHandpickList.get(i));
                        }
                    }

                    List<? extends DataHandpickEntity.BaseDataHandpick> tongpeiDataHandpickList = dataHandpickEntity.getTongpei();      //同赔精选
                    if (tongpeiDataHandpickList != null && tongpeiDataHandpickList.size() > 0) {
                        int count = tongpeiDataHandpickList.size();
                        for (int i = 0; i < count; i++) {
                            baseDataHandpickList.add(tongpeiDataHandpickList.get(i));
                        }
                    }

                    List<? extends DataHandpickEntity.BaseDataHandpick> jixianDataHandpickList = dataHandpickEntity.getJixian();      //极限精选
                    if (jixianDataHandpickList != null && jixianDataHandpickList.size() > 0) {
                        int count = jixianDataHandpickList.size();
                        for (int i = 0; i < count; i++) {
                            baseDataHandpickList.add(jixianDataHandpickList.get(i));
                        }
                    }

                    List<? extends DataHandpickEntity.BaseDataHandpick> darehandpickList = dataHandpickEntity.getDare();      //大热精选
                    if (darehandpickList != null && darehandpickList.size() > 0) {
                        int count = darehandpickList.size();
                        for (int i = 0; i < count; i++) {
                            baseDataHandpickList.add(darehandpickList.get(i));
                        }
                    }

                    // Sorting and sectioning are skipped for an empty list. The empty list still
                    // reaches replaceAll, which clears old rows.
                    if (baseDataHandpickList.size() > 0) {
                        Collections.sort(baseDataHandpickList, sortComparator);
                        baseDataHandpickList = buildSectionList(baseDataHandpickList);
                    }

                    // A null result leaves the adapter untouched.
                    adapter.replaceAll(baseDataHandpickList);
                }
            }

            @Override
            public void onFinish(int requestId) {
                dismissLoading();
            }
        });
    }

    /**
     * 按类型分组, 每组前插入标题项
     */
    private List<DataHandpickEntity.BaseDataHandpick> buildSectionList(List<DataHandpickEntity.BaseDataHandpick> baseDataHandpickList) {
        // Walks the sorted list and tracks the itemType of the last non-null item. type starts at
        // -1, so the first item always starts a section. Whenever the type changes, a title row
        // for types 1 to 5 is added, then the item; other types start a run without a title.
        // Example: types [4, 4, 2, 4] become [悬殊 title, 4, 4, 同赔 title, 2, 悬殊 title, 4]. A type
        // that comes back after another gets a second title. Null items are dropped. The method
        // returns null for null or empty input.
        List<DataHandpickEntity.BaseDataHandpick> sectionBaseDataHandpickList = null;
        if (baseDataHandpickList != null && baseDataHandpickList.size() > 0) {
            int size = baseDataHandpickList.size();
            int type = -1;
            sectionBaseDataHandpickList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                DataHandpickEntity.BaseDataHandpick baseDataHandpick = baseDataHandpickList.get(i);
                if (baseDataHandpick != null) {
                    if (type == baseDataHandpick.itemType) {
                        sectionBaseDataHandpickList.add(baseDataHandpick);
                    } else {
                        type = baseDataHandpick.itemType;
                        // itemType to title: 4 is 悬殊, 2 is 同赔, 3 is 庄家态度, 1 is 极限 and 5 is 大热.
                        // Each title also gets its own icon string and text color.
                        switch (baseDataHandpick.itemType) {
                            case 4: {
                                DataHandpickEntity.TitleItem item = new DataHandpickEntity.TitleItem();
                                item.setT1("悬殊");
                                item.titleLogo = CommonUtils.getString(R.string.ic_xuan_shu);
                                item.textColor = CommonUtils.getColor(R.color.match_data_handpick_xuanshu);
                                sectionBaseDataHandpickList.add(item);
                                break;
                            }
                            case 2: {
                                DataHandpickEntity.TitleItem item = new DataHandpickEntity.TitleItem();
                                item.setT1("同赔");
                                item.titleLogo = CommonUtils.getString(R.string.ic_tong_pei);
                                item.textColor = CommonUtils.getColor(R.color.match_data_handpick_tongpei);
                                sectionBaseDataHandpickList.add(item);
                                break;
                            }
                            case 3: {
                                DataHandpickEntity.TitleItem item = new DataHandpickEntity.TitleItem();
                                item.setT1("庄家态度");
                                item.titleLogo = CommonUtils.getString(R.string.ic_master);
                                item.textColor = CommonUtils.getColor(R.color.match_data_handpick_master);
                                sectionBaseDataHandpickList.add(item);
                                break;
                            }
                            case 1: {
                                DataHandpickEntity.TitleItem item = new DataHandpickEntity.TitleItem();
                                item.setT1("极限");
                                item.titleLogo = CommonUtils.getString(R.string.ic_ji_xian);
                                item.textColor = CommonUtils.getColor(R.color.match_data_handpick_jixian);
                                sectionBaseDataHandpickList.add(item);
                            }
                            // For cases 1 and 5 the break sits outside the block, which acts the
                            // same as the other cases.
                            break;
                            case 5: {
                                DataHandpickEntity.TitleItem item = new DataHandpickEntity.TitleItem();
                                item.setT1("大热");
                                item.titleLogo = CommonUtils.getString(R.string.ic_dare);
                                item.textColor = CommonUtils.getColor(R.color.match_data_handpick_dare);
                                sectionBaseDataHandpickList.add(item);
                            }
                            break;
                        }
                        // The item that started the new run goes right after its title row.
                        sectionBaseDataHandpickList.add(baseDataHandpick);
                    }
                }
            }
        }
        return sectionBaseDataHandpickList;
    }

    /**
     * 比赛精选排序
     */
    public static class SortComparator implements Comparator {

        /**
         * Raw Comparator: any element that is not a BaseDataHandpick throws ClassCastException on
         * the cast.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSortNum((DataHandpickEntity.BaseDataHandpick) lhs, (DataHandpickEntity.BaseDataHandpick) rhs);
        }

        public int compareSortNum(DataHandpickEntity.BaseDataHandpick lhs, DataHandpickEntity.BaseDataHandpick rhs) {
            // Ascending by sort_num. Example: 3 against 7 gives -4, so the item with 3 comes
            // first.
            return lhs.getSort_num() - rhs.getSort_num();
        }
    }
}
