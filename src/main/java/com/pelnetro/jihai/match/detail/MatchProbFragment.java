/*
 * Probability tab of a match detail screen, which fetches analysis data for the current match and
 * shows it in an expandable list. loadData first takes the swipe-refresh layout from the
 * MatchDetailActivity host and then defers to the base class. updateEmptyText sends the request to
 * the odds host's "/match/probability" endpoint and fills the adapter built by createAdapter.
 */
package com.pelnetro.jihai.match.detail;

import android.text.TextUtils;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.adapter.MatchDetailOddsAdapter;
import com.pelnetro.jihai.adapter.NormalExpandGroupAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchDetailAnalyzeProbEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;

/**
 * 比赛详情——概率Fragment
 */
public class MatchProbFragment extends ExpandableMatchFragment {

    @Override
    protected void loadData() {
        // The cast assumes the host is a MatchDetailActivity; the refresh layout must be taken
        // before super.loadData, which may start loading.
        MatchDetailActivity activity = (MatchDetailActivity) getActivity();
        if (activity != null) {
            refreshLayout = activity.getSwipeRefreshLayout();
        }
        super.loadData();
    }

    @Override
    public void updateEmptyText() {
        // Without a match id no request is made and loaded is not set.
        if (detailCallback == null || TextUtils.isEmpty(detailCallback.getMatchId())) {
            return;
        }
        MatchDetailAnalyzeProbEntity requestEntity = new MatchDetailAnalyzeProbEntity();
        String url = ApiUrls.join(ApiUrls.oddsHost, "/match/probability");
        HttpRequest httpRequest = new HttpRequest(url, tag,
                MatchDetailAnalyzeProbEntity.getParams(detailCallback.getMatchId()), requestEntity, 0);
        httpRequest.execute().enqueue(new ResponseCallback2() {
            @Override
            public void onBefore(okhttp3.Request request, int requestId) {
                showLoading();
                if (emptyText != null) {
                    emptyText.setText(R.string.empty_load);
                }
            }

            @Override
            public void onError(okhttp3.Call httpCall, Exception e, int requestId) {
                if (emptyText != null) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
                // Set on failure as well, so the tab counts as loaded and shows the network error
                // text.
                loaded = true;
            }

            @Override
            public void onEntity(IEntity entity, int requestId) {
                // A null entity clears any old rows and shows the empty text.
                if (entity == null) {
                    if (emptyText != null) {
                        emptyText.setText(R.string.empty);
                    }
                    if (adapter != null) {
                        adapter.clearAll();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    MatchDetailAnalyzeProbEntity baseTypeEntity = (MatchDetailAnalyzeProbEntity) entity;
                    String errmsg = baseTypeEntity.getErrmsg();
                    if (baseTypeEntity.getErrno() == 0) {
                        ((MatchDetailOddsAdapter) adapter).setAnalyzeData(baseTypeEntity);
                        expandAllGroups();
                    } else {
                        // A nonzero errno keeps the current rows and shows the server message, or
                        // "请求失败" when that message is empty.
                        CommonUtils.showToast(TextUtils.isEmpty(errmsg) ? "请求失败" : errmsg);
                    }
                    if (emptyText != null) {
                        emptyText.setText(R.string.empty);
                    }
                }
            }

            @Override
            public void onFinish(int requestId) {
                hideProgress();
                // Marks the tab as loaded once the request ends.
                loaded = true;
            }
        });
    }

    @Override
    protected NormalExpandGroupAdapter createAdapter(MatchDetailActivity.MatchPageState state) {
        MatchDetailOddsAdapter matchDetailOddsAdapter = new MatchDetailOddsAdapter();
        // The adapter is given the activity's page state as its listener.
        matchDetailOddsAdapter.setListener(state);
        return matchDetailOddsAdapter;
    }
}
