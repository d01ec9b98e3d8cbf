/*
 * Shows an esports match summary in an expandable list with a sticky group header. Nothing loads
 * on its own, because loadData is empty and isAutoLoad returns false. reload, called from outside
 * or by tapping the empty view, fetches the event details only when both team names are set. A
 * successful response is bound to the adapter along with the current params, and then every group
 * is expanded. The empty view's text follows each outcome: load failed, network error, or plain
 * empty.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.EsportDetailAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.ESportDetailSummaryEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

import java.util.HashMap;

/**
 * 赛事摘要
 */
public class ESportDetailSummaryFragment extends BaseSportFragment {

    private EsportDetailAdapter summaryAdapter;
    private TextView emptyText;
    private StickyTopExpandableListView expandListView;

    public ESportDetailSummaryFragment() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.fragment_esport_detail_expand_list, inflater, container, null, null, null);
        expandListView = (StickyTopExpandableListView) contentView.findViewById(R.id.sticky_expand_list_view);
        expandListView.setFocusable(false);
        expandListView.setGroupIndicator(null);
        View stickyHeaderView = inflater.inflate(R.layout.esport_detail_list_group, null);
        // The sticky header is set only while the list has no header views.
        if (expandListView.getHeaderViewsCount() <= 0) {
            expandListView.setStickyHeaderView(stickyHeaderView);
        }
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The toggle is done here and true is returned, which consumes the click so the
                // list does not toggle the group a second time. The adapter's expanded flags are
                // kept in step with the list.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                    summaryAdapter.setGroupExpanded(groupPosition, false);
                } else {
                    parent.expandGroup(groupPosition);
                    summaryAdapter.setGroupExpanded(groupPosition, true);
                }
                return true;
            }
        });

        // The adapter is kept across view rebuilds, so bound data survives when the view is
        // created again.
        if (summaryAdapter == null) {
            summaryAdapter = new EsportDetailAdapter();
        }
        expandListView.setAdapter(summaryAdapter);

        View emptyView = contentView.findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);

            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty view retries the load.
                    reload();
                }
            });
            expandListView.setEmptyView(emptyView);
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Empty when there is no adapter or it has no groups.
        return summaryAdapter == null || summaryAdapter.getGroupCount() == 0;
    }

    @Override
    public final boolean isAtTop() {
        // At the top when position 0 is first visible and the first child's top is within 3 px of
        // the list's top padding. For example, top 10 with padding 8 gives a difference of 2,
        // which counts as at the top. With no children the top is taken as 0.
        return expandListView != null && Math.abs((expandListView.getChildAt(0) != null ? expandListView.getChildAt(0).getTop() : 0) - expandListView.getListPaddingTop()) < 3 && expandListView.getFirstVisiblePosition() == 0;
    }

    public final void expandAll() {
        if (summaryAdapter != null) {
            int groupCount = summaryAdapter.getGroupCount();
            if (groupCount > 0 && expandListView != null) {
                // Marks each group expanded on both the list and the adapter. Nothing happens
                // before the view exists or while there are no groups.
                for (int i = 0; i < groupCount; i++) {
                    expandListView.expandGroup(i);
                    summaryAdapter.setGroupExpanded(i, true);
                }
            }
        }
    }

    @Override
    public void reload() {
        // Without both team names, reload does nothing and the empty text stays as it was.
        if (hasTeamNames()) {
            loadSummary(getMatchId());
        }
    }

    private void setEmptyText(int resId) {
        if (emptyText != null) {
            emptyText.setText(resId);
        }
    }

    private void showSummary(ESportDetailSummaryEntity.ESportDetailSummaryData summaryData) {
        if (summaryAdapter != null) {
            summaryAdapter.setParams(getParams());
            summaryAdapter.bindData(summaryData);
            // Expanding must come after bindData, because expandAll reads the group count from the
            // newly bound data.
            expandAll();
        }
    }

    private void loadSummary(String matchId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", matchId);
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/esport/getEventDetails"});
        ESportDetailSummaryEntity entity = new ESportDetailSummaryEntity();
        new HttpRequest(url, tag, params, entity, 0).execute().enqueue(new ResponseCallback2() {
            @Override
            public void onFailure(okhttp3.Request request, int swipeRefreshLayoutId) {
                // A failed request shows the load-failed text.
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onException(okhttp3.Call call, Exception e, int swipeRefreshLayoutId) {
                // An exception shows the network error text.
                NetworkUtils.setNetworkErrorText(emptyText);
            }

            @Override
            public void onSuccess(IEntity result, int swipeRefreshLayoutId) {
                ESportDetailSummaryEntity summaryEntity = (ESportDetailSummaryEntity) result;
                if (summaryEntity != null) {
                    // errno 0 binds and expands the data. Any other value only shows a toast, and
                    // the old groups stay.
                    if (summaryEntity.getErrno() == 0) {
                        showSummary(summaryEntity.getData());
                    } else {
                        CommonUtils.showToast(summaryEntity.getErrmsg(), R.string.request_error);
                    }
                }
                // The empty view is shown only while the adapter has no groups, so this text
                // matters only in that case.
                setEmptyText(R.string.empty);
            }
        });
    }
}
