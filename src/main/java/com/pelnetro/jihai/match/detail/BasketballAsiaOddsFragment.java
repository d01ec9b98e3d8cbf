/*
 * Shows the odds rows of one bookmaker for a basketball match, next to a side list of bookmakers
 * the user can switch between. newInstance packs the match id, odds id and bookmaker list into the
 * arguments, initView reads them back, and createContentView builds both lists. Picking a
 * bookmaker that is not already selected clears the detail rows, stores that bookmaker's odds id
 * and asks for the first page again. loadPage then sends loadOdds with the stored ids, and the
 * callback fills the adapter and sets the empty text.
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
import com.pelnetro.jihai.adapter.OddsCompanyAdapter2;
import com.pelnetro.jihai.adapter.SizeOddsDetailAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BasketballSizeOddsDetailEntity;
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
 * 篮球大小球赔率详情
 */
public class BasketballAsiaOddsFragment extends BasePagingFragment<SizeOddsDetailAdapter, SizeOddsDetailAdapter.SizeOddsItemHolder> {

    private ArrayList<BasketballOddsCompanyItem> companyList;
    private String matchId, oddsId;
    private OddsCompanyAdapter2 companyAdapter;

    public static BasketballAsiaOddsFragment newInstance(String match_id, String odds_id, ArrayList<BasketballOddsCompanyItem> companyList) {
        BasketballAsiaOddsFragment instance = new BasketballAsiaOddsFragment();
        Bundle args = new Bundle();
        // These keys must match the ones initView reads back.
        args.putString("match_id", match_id);
        args.putString("odds_id", odds_id);
        args.putParcelableArrayList("odds_company_list", companyList);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without arguments, matchId, oddsId and companyList all stay null.
        if (bundle != null) {
            matchId = bundle.getString("match_id");
            oddsId = bundle.getString("odds_id");
            companyList = bundle.getParcelableArrayList("odds_company_list");
        }
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.fragment_basketball_asia_odds_detail, inflater, container, null, null, null);
        ListView lvCompany = (ListView) contentView.findViewById(R.id.lv_company);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listview);
        setupEmptyView(contentView);
        // loadOdds sends no page parameter, so load-more is off and one response fills the whole
        // list.
        listView.setLoadMoreEnabled(false);

        // companyList may be null when no arguments were given; the adapter receives it as it is.
        companyAdapter = new OddsCompanyAdapter2(companyList);
        lvCompany.setAdapter(companyAdapter);
        lvCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes companyList directly, so the rows of companyAdapter must stay
                // in the same order as this list.
                if (companyList != null && companyList.size() != 0) {
                    BasketballOddsCompanyItem selectedItem = companyList.get(position);
                    // Tapping the bookmaker that is already selected does nothing. Otherwise every
                    // item is cleared first, so exactly one stays selected afterwards.
                    if (!selectedItem.isSelected()) {
                        for (BasketballOddsCompanyItem item : companyList) {
                            item.setSelected(false);
                        }
                        selectedItem.setSelected(true);
                        companyAdapter.notifyDataSetChanged();
                        if (adapter != null) {
                            // Old rows are dropped so the previous bookmaker's odds are not shown
                            // while the new ones load.
                            adapter.clear();
                        }
                        // loadPage reads this field, so it must change before the first page is
                        // refreshed.
                        oddsId = selectedItem.getOddsId();
                        refreshFirstPage();
                    }
                }
            }

        });

        adapter = new SizeOddsDetailAdapter();
        listView.setAdapter(adapter);
        return contentView;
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
        loadOdds(matchId, oddsId);
    }

    private void loadOdds(String match_id, String oddsId) {
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/basketball/odds"});
        // Shared public parameters plus event_id, id and t; tag ties the request to this fragment.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", match_id);
        params.put("id", oddsId);
        params.put("t", "dx");
        BasketballSizeOddsDetailEntity entity = new BasketballSizeOddsDetailEntity();
        new HttpRequest(url, tag, params, entity, 0).execute().enqueue(new ResponseCallback2() {

            @Override
            public void onFailure(okhttp3.Request request, int swipeRefreshLayoutId) {
                if (isFirstPage()) {
                    showLoading();
                }
                // On failure the empty view switches to the load-failed message.
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onException(okhttp3.Call call, Exception e, int swipeRefreshLayoutId) {
                hideEmptyText();
            }

            @Override
            public void onSuccess(IEntity result, int swipeRefreshLayoutId) {
                BasketballSizeOddsDetailEntity sizeOddsDetailEntity = (BasketballSizeOddsDetailEntity) result;
                if (sizeOddsDetailEntity != null) {
                    // errno 0 means success. Any other value shows a toast built from the server's
                    // errmsg and the request_error string, and the existing rows are kept.
                    if (sizeOddsDetailEntity.getErrno() == 0) {
                        if (adapter != null) {
                            adapter.setSizeOddsData(sizeOddsDetailEntity);
                        }
                    } else {
                        CommonUtils.showToast(sizeOddsDetailEntity.getErrmsg(), R.string.request_error);
                    }
                }
                // Any parsed response, good or bad, resets the empty text to the plain empty
                // message.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onFinish(int swipeRefreshLayoutId) {
                // Clears the refresh spinner that showLoading set.
                hideProgress();
            }
        });
    }
}
