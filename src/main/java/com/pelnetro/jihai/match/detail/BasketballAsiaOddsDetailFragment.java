/*
 * Shows the Asia-odds detail of one basketball match for one odds company, with a side list for
 * switching between companies. newInstance packs the match id, company id and company list into
 * arguments, and initView reads them back under the same keys. Tapping a different company updates
 * the selection flags, clears the odds list, stores the new oddsId and calls refreshFirstPage. The
 * paging base class then calls loadPage, which requests the odds for the current matchId and
 * oddsId. Loading more pages is turned off, so each request replaces the whole table through
 * setOddsEntity.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BasketballAsiaOddsAdapter;
import com.pelnetro.jihai.adapter.OddsCompanyAdapter2;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BasketballAsiaOddsDetailEntity;
import com.pelnetro.jihai.entity.match.BasketballOddsCompanyItem;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 篮球亚盘明细
 */
public class BasketballAsiaOddsDetailFragment
        extends BasePagingFragment<BasketballAsiaOddsAdapter, BasketballAsiaOddsAdapter.AsiaOddsRow> {

    /**
     * Event id sent as event_id in every odds request.
     */
    private String matchId;
    /**
     * Company id sent as id; it changes whenever another company is picked.
     */
    private String oddsId;
    /**
     * Company entries shared with companyAdapter; their selected flags are changed in place when a
     * company is picked.
     */
    private ArrayList<BasketballOddsCompanyItem> companies;

    private OddsCompanyAdapter2 companyAdapter;

    /**
     * @param matchId          比赛id
     * @param oddsId           赔率公司id
     * @param companyList      指定赔率公司列表
     */
    public static BasketballAsiaOddsDetailFragment newInstance(String matchId, String oddsId,
                                                               ArrayList<BasketballOddsCompanyItem> companyList) {
        BasketballAsiaOddsDetailFragment fragment = new BasketballAsiaOddsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("match_id", matchId);
        bundle.putString("odds_id", oddsId);
        // The company list goes in as a parcelable list, so BasketballOddsCompanyItem has to be
        // Parcelable.
        bundle.putParcelableArrayList("odds_company_list", companyList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // The argument keys here must match those written in newInstance; without arguments all
        // three fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            matchId = bundle.getString("match_id");
            oddsId = bundle.getString("odds_id");
            companies = bundle.getParcelableArrayList("odds_company_list");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateView(R.layout.fragment_basketball_asia_odds_detail,
                inflater, container, null, null, null);
        ListView companyListView = (ListView) root.findViewById(R.id.lv_company);
        // refreshLayout and listView are fields inherited from BasePagingFragment, so they must be
        // assigned here before the paging logic uses them.
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh);
        listView = (LoadMoreListView) root.findViewById(R.id.listview);
        setupEmptyView(root);

        // 不支持加载更多
        listView.setLoadMoreEnabled(false);
        // The adapter is built on the same list object that the click handler indexes and changes,
        // so a click position maps straight to an entry in companies.
        companyAdapter = new OddsCompanyAdapter2(companies);
        companyListView.setAdapter(companyAdapter);
        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no companies there is nothing to select, so the tap is ignored.
                if (companies == null || companies.size() == 0) {
                    return;
                }
                BasketballOddsCompanyItem item = companies.get(position);
                // Tapping the company that is already selected does nothing, which avoids a second
                // request for the same data.
                if (!item.isSelected()) {
                    // Clears every flag first so exactly one company ends up selected.
                    for (BasketballOddsCompanyItem company : companies) {
                        company.setSelected(false);
                    }
                    item.setSelected(true);
                    companyAdapter.notifyDataSetChanged();
                    if (adapter != null) {
                        // Clears the old company's rows before the new request, so they are not
                        // shown while it loads.
                        adapter.clear();
                    }
                    // The field must be updated before the refresh because loadPage reads oddsId
                    // from it.
                    oddsId = item.getOddsId();
                    // 刷新数据
                    refreshFirstPage();
                }

            }
        });
        // The odds adapter is created only after the click listener is set, but a click cannot run
        // before the view is returned.
        adapter = new BasketballAsiaOddsAdapter();
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.empty_basketball;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadPage() {
        // Called by the paging base class; it always passes the current field values.
        requestOdds(matchId, oddsId);
    }

    private void requestOdds(String matchId, String oddsId) {
        String[] parts = new String[] {ApiUrls.oddsHost, "/basketball/odds"};
        String url = ApiUrls.join(parts);
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", matchId);
        params.put("id", oddsId);
        // The t parameter is fixed to "rq" for this screen.
        params.put("t", "rq");
        BasketballAsiaOddsDetailEntity entity = new BasketballAsiaOddsDetailEntity();
        new HttpRequest(url, tag, params, entity, 0)
                .build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(okhttp3.Request request, int tag) {
                // The loading indicator appears only on the first page; the empty text switches to
                // the loading message for every request.
                if (isFirstPage()) {
                    showLoading();
                }
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int tag) {
                // On failure the empty text is hidden rather than reset to the plain message.
                hideEmptyText();
            }

            @Override
            public void onResponse(IEntity result, int tag) {
                BasketballAsiaOddsDetailEntity entity = (BasketballAsiaOddsDetailEntity) result;
                if (entity != null) {
                    // On success the whole entity goes to the adapter, which builds its rows from
                    // it; a non-zero errno shows a toast and keeps the current rows.
                    if (entity.getErrno() == 0) {
                        if (adapter != null) {
                            adapter.setOddsEntity(entity);
                        }
                    } else {
                        CommonUtils.showToast(entity.getErrmsg(), R.string.request_error);
                    }
                }
                // After any response the empty text returns to the plain message, so an empty
                // result no longer reads as loading.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onAfter(int tag) {
                // Runs after both success and failure, so the refresh indicator always stops.
                hideProgress();
            }
        });
    }
}
