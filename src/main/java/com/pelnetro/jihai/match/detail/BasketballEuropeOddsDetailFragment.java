/*
 * Shows how one company's European odds changed for a match, loaded in a single request.
 * newInstance stores the match id, odds id and company name in the arguments, initView reads them
 * back, and createContentView uses the name for the header text. loadPage sends the request, and
 * its callbacks drive the spinner, the empty-view text and the adapter's items.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BasketballEuropeOddsDetailAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BasketballEuropeOddsDetailEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

/**
 * 欧赔详情
 */
public class BasketballEuropeOddsDetailFragment extends BasePagingFragment<BasketballEuropeOddsDetailAdapter, BasketballEuropeOddsDetailAdapter.OddsDetailItem> {

    private String oddsId;
    private String matchId;
    private String companyName;

    public static BasketballEuropeOddsDetailFragment newInstance(String matchId, String oddsId, String companyName) {
        BasketballEuropeOddsDetailFragment fragment = new BasketballEuropeOddsDetailFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in initView.
        bundle.putString("match_id", matchId);
        bundle.putString("odds_id", oddsId);
        bundle.putString("company_name", companyName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView() {
        // The fields stay null when no arguments were set, for example when the fragment was built
        // without newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            matchId = bundle.getString("match_id");
            oddsId = bundle.getString("odds_id");
            companyName = bundle.getString("company_name");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_basketball_europe_odds_detail, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        setupEmptyView(rootView);
        // With no company name the header keeps its layout text; otherwise a fixed suffix is
        // appended to the name.
        if (!TextUtils.isEmpty(companyName)) {
            TextView tvCompany = (TextView) rootView.findViewById(R.id.tv_company_name);
            tvCompany.setText(companyName + "数据变化");
        }
        // Paging is off, so the whole history comes from the one request made in loadPage.
        listView.setLoadMoreEnabled(false);
        adapter = new BasketballEuropeOddsDetailAdapter();
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.empty_basketball;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void loadPage() {
        requestOdds(matchId, oddsId);
    }

    /**
     * 加载欧赔变化
     */
    private void requestOdds(String matchId, String oddsId) {
        String url = ApiUrls.join(ApiUrls.oddsHost, "/basketball/odds");
        HashMap<String, String> queries = BaseEntity.createPublicParams();
        // event_id carries the match id and id carries the odds id; t is always sent as "sf".
        queries.put("event_id", matchId);
        queries.put("id", oddsId);
        queries.put("t", "sf");
        final BasketballEuropeOddsDetailEntity entity = new BasketballEuropeOddsDetailEntity();
        HttpRequest request = new HttpRequest(url, tag, queries, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(okhttp3.Request request, int responseId) {
                // The spinner shows only for the first page, and the empty view reads as loading
                // until a response arrives.
                if (isFirstPage()) {
                    showLoading();
                }
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onResponse(IEntity t, int responseId) {
                BasketballEuropeOddsDetailEntity entity1 = (BasketballEuropeOddsDetailEntity) t;
                // A null entity or a non-zero errno leaves the previous items in place; a non-zero
                // errno also toasts the server message.
                if (entity1 != null) {
                    if (entity1.getErrno() == 0) {
                        if (adapter != null) {
                            adapter.setOddsItems(entity1.getData());
                        }
                    } else {
                        CommonUtils.showToast(entity1.getErrmsg(), R.string.request_error);
                    }
                }
                // Runs for every response, so the empty view shows the empty text once loading is
                // over, whether or not items came back.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int responseId) {
                // On failure the empty view loses its loading text instead of switching to the
                // empty text.
                hideEmptyText();
            }

            @Override
            public void onAfter(int responseId) {
                // Stops the spinner that onBefore may have started.
                hideProgress();
            }
        });
    }

}
