/*
 * Shows the European (standard) odds detail for one match and one bookmaker in a single non-paged
 * list. newInstance packs the match id, odds id, company name and start time, and initView reads
 * them back. createContentView configures the adapter with the name and time before attaching it.
 * When the base class calls loadPage, requestEuropeOdds posts to the standard-detail endpoint and
 * fills the adapter from a successful response.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.MatchOddsEuropeDetailAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchOddsEuropeDetailEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

/**
 * 欧赔 fragment
 */
public class EuropeOddsFragment extends BasePagingFragment<MatchOddsEuropeDetailAdapter, MatchOddsEuropeDetailAdapter.OddsRow> {

    private MatchOddsEuropeDetailAdapter detailAdapter;
    // 赛事ID
    private String matchId;
    // 赔率ID
    private String oddsId;
    // 公司名称
    private String companyName;
    private long matchStartTime;

    /**
     * The Bundle keys here must match the ones initView reads.
     */
    public static EuropeOddsFragment newInstance(String matchId, String oddsId, String companyName, long matchStartTime) {
        EuropeOddsFragment fragment = new EuropeOddsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("match_id", matchId);
        bundle.putString("odds_id", oddsId);
        bundle.putString("company_name", companyName);
        bundle.putLong("match_start_time", matchStartTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        // Missing arguments leave the ids null and the start time 0. These are still sent when
        // loadPage runs.
        if (arguments != null) {
            matchId = arguments.getString("match_id");
            oddsId = arguments.getString("odds_id");
            companyName = arguments.getString("company_name");
            matchStartTime = arguments.getLong("match_start_time");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        setupEmptyView(rootView);
        // The full detail arrives in one response, so load-more stays off.
        listView.setLoadMoreEnabled(false);
        // Company name and start time are set before the adapter is attached and before any data
        // arrives, so the first fill already has them.
        detailAdapter = new MatchOddsEuropeDetailAdapter(null);
        detailAdapter.setCompanyName(companyName);
        detailAdapter.setTimeMillis(matchStartTime);
        listView.setAdapter(detailAdapter);
        return rootView;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.match_empty;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void loadPage() {
        requestEuropeOdds(matchId, oddsId);
    }

    /**
     * The companyId argument is sent under odds_id, with the shared public parameters added first.
     */
    private void requestEuropeOdds(String matchId, String companyId) {
        String host = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/odds/getStandardDetail"});
        final MatchOddsEuropeDetailEntity entity = new MatchOddsEuropeDetailEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        params.put("odds_id", companyId);
        HttpRequest request = new HttpRequest(host, tag, params, entity, 0);
        request.prepare().enqueue(new ResponseCallback2() {
            @Override
            public void onSuccess(IEntity data, int requestId) {
                MatchOddsEuropeDetailEntity bean = (MatchOddsEuropeDetailEntity) data;
                if (bean != null) {
                    // Only errno 0 fills the adapter. Other codes show a toast from the server
                    // message or the request_error string.
                    if (bean.getErrno() == 0) {
                        if (detailAdapter != null) {
                            detailAdapter.fillOddsFromEntity(bean);
                        }
                    } else {
                        CommonUtils.showToast(bean.getErrmsg(), R.string.request_error);
                    }
                }
                // Set after every success so an empty result shows the plain empty text.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onError(okhttp3.Call entityHttpCall, Exception ex, int requestId) {
                // A transport error only hides the empty text. The list keeps whatever rows it
                // had.
                hideEmptyText();
            }

            @Override
            public void onFailure(okhttp3.Request response, int requestId) {
                // The loading view returns only for the first page, followed by the load-failed
                // text.
                if (isFirstPage()) {
                    showLoading();
                }
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFinish(int requestId) {
                // The refresh indicator is hidden once the request has finished.
                hideProgress();
            }
        });
    }
}
