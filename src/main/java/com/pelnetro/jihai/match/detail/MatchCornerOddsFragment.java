/*
 * Shows a single, non-paging list of corner odds for one match and one kind value. The match id
 * and kind are stored in the fragment arguments by newInstance and read back in initView, and
 * createContentView builds the list and its adapter. Loading runs only while the fragment is
 * visible to the user, and loadPage sends one request whose data replaces the adapter's corner
 * data. The request callbacks change the empty-view text and stop the progress indicator.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.LiveOddsCornerAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchLiveOddsCornerDetailEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

public class MatchCornerOddsFragment extends BasePagingFragment<LiveOddsCornerAdapter, LiveOddsCornerAdapter.CornerItem> {

    /**
     * 新建一个详细赔率实例
     */
    public static MatchCornerOddsFragment newInstance(String matchId, int category) {
        MatchCornerOddsFragment fragment = new MatchCornerOddsFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones initView reads; a mismatch leaves matchId null and
        // category at its default of 0.
        bundle.putString("match_id", matchId);
        bundle.putInt("kind", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        // Without arguments the fields stay null and 0, and those values are what the request
        // sends.
        if (arguments != null) {
            matchId = arguments.getString("match_id");
            category = arguments.getInt("kind", 0);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View oddLayout = inflateView(R.layout.load_more_list, inflater, container,
                null, null, null);
        refreshLayout = (SwipeRefreshLayout) oddLayout.findViewById(R.id.refresh);
        listView = (LoadMoreListView) oddLayout.findViewById(R.id.listview);
        setupEmptyView(oddLayout);
        // Paging is switched off because loadPage always asks for the whole corner detail, so
        // there is no next page.
        listView.setLoadMoreEnabled(false);

        // The adapter starts with no data, and isAdapterEmpty reads it to decide whether the first
        // visible pass loads.
        cornerAdapter = new LiveOddsCornerAdapter(null);
        listView.setAdapter(cornerAdapter);
        return oddLayout;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.match_empty;
    }

    private LiveOddsCornerAdapter cornerAdapter;
    private String matchId;
    private int category;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void loadData() {
        // Skips loading while the fragment is hidden from the user; onFirstVisible starts the
        // first load later.
        if (!isUserVisible()) return;
        super.loadData();
    }

    @Override
    protected void loadPage() {
        requestCornerDetail(matchId, category);
    }

    @Override
    public void onFirstVisible() {
        // Loads only when an activity is attached and nothing is shown yet, so returning to a
        // filled tab does not fetch again.
        if (getActivity() != null && isAdapterEmpty()) {
            refreshFirstPage();
        }
    }

    @Override
    public boolean isAdapterEmpty() {
        // A null adapter counts as empty, which covers calls made before createContentView has
        // run.
        return cornerAdapter == null || cornerAdapter.isEmpty();
    }

    private void requestCornerDetail(String matchId, int category) {
        // The public params are extended with the match id and with the kind as a decimal string,
        // so kind 2 is sent as "2".
        String detailUrl = ApiUrls.join(ApiUrls.oddsHost, "/odds/getCornerDetail");
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        params.put("kind", String.valueOf(category));
        MatchLiveOddsCornerDetailEntity entity = new MatchLiveOddsCornerDetailEntity();
        new HttpRequest(detailUrl, tag, params, entity, 0).build().execute(
                new ResponseCallback2() {
                    @Override
                    public void onEmptyResponse(okhttp3.Request request, int code) {
                        if (isFirstPage()) {
                            showLoading();
                        }
                        setEmptyText(R.string.empty_load);
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int code) {
                        hideEmptyText();
                    }

                    @Override
                    public void onSuccess(IEntity result, int code) {
                        MatchLiveOddsCornerDetailEntity news = (MatchLiveOddsCornerDetailEntity) result;
                        // A null entity or null data leaves the current rows in place; only
                        // non-null data reaches the adapter.
                        if (news != null && news.getData() != null) {
                            if (cornerAdapter != null) {
                                cornerAdapter.setCornerData(news.getData());
                            }
                        }
                        setEmptyText(R.string.empty);
                    }

                    @Override
                    public void onFinish(int code) {
                        hideProgress();
                    }
                }
        );
    }

}
