/*
 * Abstract base for match-detail tabs that show grouped data in a sticky-header expandable list.
 * createContentView builds the list with a sticky header, a footer and an empty view, and sets a
 * group-click handler. That handler expands or collapses the list and writes the same state into
 * the adapter. The adapter comes from the subclass through createAdapter on the first view build
 * and is reused on later builds. Scroll position, emptiness and refreshes are reported to the
 * detail-page host through the overridden hooks.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.adapter.NormalExpandGroupAdapter;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

public abstract class ExpandableMatchFragment extends MatchDetailTabFragment {
    protected StickyTopExpandableListView listView;
    protected NormalExpandGroupAdapter adapter;
    protected TextView emptyText;
    private View headerView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.match_detail_expand_list, inflater, container, null, null, null);
        listView = (StickyTopExpandableListView) rootView.findViewById(R.id.listview);
        listView.setFocusable(false);
        // Removes the default expand arrow.
        listView.setGroupIndicator(null);

        headerView = inflater.inflate(R.layout.match_list_analyze_basic_group, null);
        // The sticky header is set only when the list has no header views.
        if (listView.getHeaderViewsCount() <= 0) {
            listView.setStickyHeaderView(headerView);
        }
        View footerView = inflater.inflate(R.layout.match_detail_list_footer, null);
        listView.addFooterView(footerView);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                    // The adapter keeps its own expanded flag per group, so it must be updated
                    // along with the list.
                    adapter.setGroupExpanded(groupPosition, false);
                } else {
                    parent.expandGroup(groupPosition);
                    adapter.setGroupExpanded(groupPosition, true);
                }
                // Returning true marks the click as handled, so the list's default toggle does not
                // also run.
                return true;
            }
        });
        // The adapter field outlives the view, so a rebuilt view keeps the same adapter and its
        // data.
        if (adapter == null) {
            adapter = createAdapter(detailCallback);
        }
        listView.setAdapter(adapter);

        View emptyView = rootView.findViewById(R.id.empty_view);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty view only updates its text; it does not reload data.
                    updateEmptyText();
                }
            });
            // The list shows this view whenever the adapter has no items.
            listView.setEmptyView(emptyView);
        }
        return rootView;
    }

    protected abstract NormalExpandGroupAdapter createAdapter(MatchDetailActivity.MatchPageState pageState);

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        // This base load only refreshes the empty text; no data is fetched here.
        updateEmptyText();
    }

    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // A missing adapter counts as empty.
        if(adapter == null || adapter.getGroupCount() <= 0){
            return true;
        }
        return false;
    }

    @Override
    public final boolean isAtTop() {
        boolean atTop = false;
        if (listView != null) {
            int firstChildTop = 0;
            if (listView.getChildAt(0) != null) {
                firstChildTop = listView.getChildAt(0).getTop();
            }
            int listPaddingTop = listView.getListPaddingTop();
            int firstVisiblePosition = listView.getFirstVisiblePosition();

            // Allows up to 2px of drift. For example, a first child top of 10 with padding 8 gives
            // 2, which is under 3, so the list counts as at the top if position 0 is first
            // visible.
            if (Math.abs(firstChildTop - listPaddingTop) < 3 && firstVisiblePosition == 0) {
                atTop = true;
            }
        }
        return atTop;
    }

    @Override
    public void refreshData() {
        if (adapter != null) {
            // Clears the data but starts no reload.
            adapter.clearAll();
            adapter.notifyDataSetChanged();
        }
    }

    public final void expandAllGroups(){
        if(adapter == null || adapter.getGroupCount() <= 0){
            return;
        }
        int length = adapter.getGroupCount();
        for (int i = 0; i < length; i++) {
            // Sets each group's expanded flag in the adapter as well, so both stay in step.
            listView.expandGroup(i);
            adapter.setGroupExpanded(i, true);
        }
    }
}
