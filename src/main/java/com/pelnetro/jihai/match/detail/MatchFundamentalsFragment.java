/*
 * Fundamentals child of the analysis tab: an expandable list backed by MatchDetailAnalyzeAdapter
 * and filled from /match/basic. updateEmptyText sends the request once detailCallback supplies a
 * match id and both team names. On success it binds the data and expands the groups, and loaded is
 * set when the request finishes or throws. Tapping a row of type 34 or type 14 opens
 * MatchDetailActivity for that row's match, copying the follow and bet flags from detailCallback.
 * A row without a match id gets a no-details toast instead. loadData takes the activity's refresh
 * layout before the base loading runs.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.adapter.MatchDetailAnalyzeAdapter;
import com.pelnetro.jihai.adapter.NormalExpandGroupAdapter;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchDetailAnalyzeBasicEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;

/**
 * 基本面
 */
public class MatchFundamentalsFragment extends ExpandableMatchFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createContentView(inflater, container, savedInstanceState);
        // Only a MatchDetailAnalyzeAdapter is given the list.
        if (adapter != null && adapter instanceof MatchDetailAnalyzeAdapter) {
            ((MatchDetailAnalyzeAdapter) adapter).setListView(listView);
        }
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView onExpandableListView, View view, int groupPosition, int childPosition, long id) {
                BaseTypeItem typeItem = adapter.getChild(groupPosition, childPosition);
                if (typeItem != null) {
                    boolean existDetail = false;
                    boolean toastWarning = false;
                    String matchId = null;
                    // Any type 34 row can raise the toast, but only a ZhanJiMatchItem supplies a
                    // match id. A type 14 row counts only if it is a FutureMatchRowItem. Rows of
                    // other types neither navigate nor toast.
                    if (typeItem.type == 34) {
                        toastWarning = true;
                        if (typeItem instanceof MatchDetailAnalyzeAdapter.ZhanJiMatchItem) {
                            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.MatchHistoryZhanJi zhanJi = ((MatchDetailAnalyzeAdapter.ZhanJiMatchItem) typeItem).getZhanJi();
                            matchId = zhanJi != null ? zhanJi.getMatchId() : null;
                        }
                    } else if (typeItem.type == 14) {
                        if (typeItem instanceof MatchDetailAnalyzeAdapter.FutureMatchRowItem) {
                            toastWarning = true;
                            MatchDetailAnalyzeBasicEntity.MatchDetailAnalyze.FutureMatch.FutureMatchItem matchItem = ((MatchDetailAnalyzeAdapter.FutureMatchRowItem) typeItem).getMatchItem();
                            if (matchItem != null) {
                                matchId = matchItem.matchId;
                            }
                        }
                    }
                    // A null or empty id means no navigation.
                    if (!TextUtils.isEmpty(matchId)) {
                        boolean isShowFollow = false;
                        // Both flags stay false when there is no callback.
                        boolean isShowBet = false;
                        if (detailCallback != null) {
                            isShowFollow = detailCallback.isShowFollow();
                            isShowBet = detailCallback.isShowBet();
                        }
                        MatchDetailActivity.LaunchParams params = new MatchDetailActivity.LaunchParams(matchId, isShowFollow, isShowBet);
                        MatchDetailActivity.startFromActivity(getActivity(), params);
                        existDetail = true;
                    }

                    // A type 34 row whose zhanJi is null, for example, shows the toast and returns
                    // false.
                    if (!existDetail && toastWarning) {
                        CommonUtils.showToast("该赛事暂无详情");
                    }
                    // The click is consumed only when a detail screen was opened.
                    return existDetail;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    protected void loadData() {
        MatchDetailActivity activity = (MatchDetailActivity) getActivity();
        if (activity != null) {
            // The refresh layout is taken from the activity before the base loading runs.
            refreshLayout = activity.getSwipeRefreshLayout();
        }
        super.loadData();
    }

    @Override
    public void updateEmptyText() {
        // The request is sent only when the callback and all three values are present. Otherwise
        // nothing happens and loaded is left unchanged.
        if (detailCallback != null && !TextUtils.isEmpty(detailCallback.getMatchId()) && !TextUtils.isEmpty(detailCallback.getHomeName()) && !TextUtils.isEmpty(detailCallback.getAwayName())) {
            if (adapter != null) {
                ((MatchDetailAnalyzeAdapter) adapter).setMatchInfo(detailCallback);
            }
            MatchDetailAnalyzeBasicEntity entity = new MatchDetailAnalyzeBasicEntity();
            String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/match/basic"});
            new HttpRequest(url, tag, MatchDetailAnalyzeBasicEntity.getParams(detailCallback.getMatchId()), entity, 0).execute().enqueue(new ResponseCallback2() {

                @Override
                public void onFailure(okhttp3.Request request, int swipeRefreshLayoutId) {
                    showLoading();
                    if (emptyText != null) {
                        // A failed request shows the load-failed text.
                        emptyText.setText(R.string.empty_load);
                    }
                }

                @Override
                public void onException(okhttp3.Call call, Exception e, int swipeRefreshLayoutId) {
                    if (emptyText != null) {
                        NetworkUtils.setNetworkErrorText(emptyText);
                    }
                    // loaded is set here on an exception as well as in onFinish.
                    loaded = true;
                }

                @Override
                public void onSuccess(IEntity result, int swipeRefreshLayoutId) {
                    if (result == null) {
                        emptyText.setText(R.string.empty);
                        if (adapter != null) {
                            // A null result clears every group and redraws the list, so the empty
                            // view shows.
                            adapter.clearAll();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        MatchDetailAnalyzeBasicEntity dataEntity = (MatchDetailAnalyzeBasicEntity) result;
                        String errmsg = dataEntity.getErrmsg();
                        // errno 0 binds the data and then expands the groups. Any other value
                        // shows the server's errmsg, or a fixed failure message when errmsg is
                        // empty.
                        if (dataEntity.getErrno() == 0) {
                            ((MatchDetailAnalyzeAdapter) adapter).setData(dataEntity);
                            expandAllGroups();
                        } else {
                            CommonUtils.showToast(TextUtils.isEmpty(errmsg) ? "请求失败" : errmsg);
                        }
                        if (emptyText != null) {
                            emptyText.setText(R.string.empty);
                        }
                    }
                }

                @Override
                public void onFinish(int swipeRefreshLayoutId) {
                    // Stops the spinner and marks the tab as loaded, whatever the outcome.
                    hideProgress();
                    loaded = true;
                }
            });
        }
    }

    @Override
    protected NormalExpandGroupAdapter createAdapter(MatchDetailActivity.MatchPageState matchPageState) {
        // The adapter gets the match page state before it is returned.
        MatchDetailAnalyzeAdapter detailAnalyzeAdapter = new MatchDetailAnalyzeAdapter();
        detailAnalyzeAdapter.setMatchInfo(matchPageState);
        return detailAnalyzeAdapter;
    }
}
