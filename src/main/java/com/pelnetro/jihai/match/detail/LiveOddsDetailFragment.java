/*
 * Lists how the odds for one match changed over time, split by half or full match and by odds
 * type. Loading happens only while the fragment is visible to the user: loadData is skipped
 * otherwise, and onFirstVisible starts the first page when nothing has been loaded yet. loadPage
 * passes the stored fields to requestOddsDetail, which posts them to the analysis-detail endpoint
 * and hands any non-null response to the adapter.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.LiveOddsDetailAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchLiveOddsDetailEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

public class LiveOddsDetailFragment extends BasePagingFragment<LiveOddsDetailAdapter, LiveOddsDetailAdapter.LiveOddsDetailItem> {


    private LiveOddsDetailAdapter detailAdapter;
    private String matchId;
    private String oddsId;
    private int half;
    private int oddsType;

    /**
     * oddsType is stored under the key "type". initView must read the same key.
     */
    public static LiveOddsDetailFragment newInstance(String matchId, String oddsId, int half, int oddsType) {
        LiveOddsDetailFragment fragment = new LiveOddsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("match_id", matchId);
        bundle.putString("odds_id", oddsId);
        bundle.putInt("half", half);
        bundle.putInt("type", oddsType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        // Missing arguments give empty-string ids rather than null, while half and oddsType stay
        // at 0.
        if (arguments != null) {
            matchId = arguments.getString("match_id");
            oddsId = arguments.getString("odds_id");
            // If the key is missing, 0 is used.
            half = arguments.getInt("half", 0);
            oddsType = arguments.getInt("type", 0);
        } else {
            matchId = "";
            oddsId = "";
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.load_more_list, inflater, container, null, null, null);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);

        setupEmptyView(rootView);
        listView.setLoadMoreEnabled(false);
        detailAdapter = new LiveOddsDetailAdapter(null);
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
    protected void loadData() {
        // The base load is skipped while the fragment is not visible to the user. onFirstVisible
        // then starts the load when the page first appears.
        if (isUserVisible()) {
            super.loadData();
        }
    }

    @Override
    protected void loadPage() {
        requestOddsDetail(matchId, oddsId, half, oddsType);
    }

    @Override
    public void onFirstVisible() {
        // Refreshes only when attached to an activity and no rows are loaded, so coming back to a
        // filled page does not fetch again.
        if (getActivity() != null && isAdapterEmpty()) {
            refreshFirstPage();
        }
    }

    @Override
    public boolean isAdapterEmpty() {
        // Before createContentView runs, the adapter is null, and that counts as empty, which
        // allows the first load.
        return detailAdapter == null || detailAdapter.isEmpty();
    }

    /**
     * 请求数据
     *
     * @param matchId  赛事ID
     * @param matchTime  公司ID
     * @param half  上半场或全场
     */
    private void requestOddsDetail(String matchId, String matchTime, int half, int type) {
        String host = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/odds/getAnalysisOddsDetail"});
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        params.put("match_time", matchTime);
        // Half and type are sent as decimal strings, for example half 1 becomes "1".
        params.put("is_half", String.valueOf(half));
        params.put("type", String.valueOf(type));
        MatchLiveOddsDetailEntity entity = new MatchLiveOddsDetailEntity();
        HttpRequest request = new HttpRequest(host, tag, params, entity, 0);
        request.prepare().enqueue(new ResponseCallback2() {
            @Override
            public void onSuccess(IEntity data, int requestId) {
                MatchLiveOddsDetailEntity bean = (MatchLiveOddsDetailEntity) data;

                // A non-null response goes to the adapter without an errno check, and the empty
                // text is then set whatever the outcome.
                if (bean != null && detailAdapter != null) {
                    detailAdapter.setDetailData(bean);
                }
                setEmptyText(R.string.empty);
            }

            @Override
            public void onError(okhttp3.Call httpCall, Exception ex, int requestId) {
                // Shows the network error message in the empty view instead of hiding it.
                NetworkUtils.setNetworkErrorText(emptyText);
            }

            @Override
            public void onFailure(okhttp3.Request response, int requestId) {
                if (isFirstPage()) {
                    showLoading();
                }
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFinish(int requestId) {
                hideProgress();
            }
        });
    }
}
