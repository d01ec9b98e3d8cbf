/*
 * Base for basketball detail tabs that show grouped data in an expandable list with a sticky group
 * header, an empty footer and a tappable empty view. Subclasses supply the adapter through
 * createAdapter and may replace the header layout. They push data with setData, which hands the
 * current params and the data to the adapter and by default opens every group. Expansion state is
 * kept both in the list and in the adapter, and both the group-click handler and expandAllGroups
 * change the two together.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BasketballGroupAdapter;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

/**
 * 可折叠列表布局基类
 */
public abstract class BasketballExpandListFragment extends BasketballDetailBaseFragment {

    protected StickyTopExpandableListView expandList;
    protected BasketballGroupAdapter adapter;
    protected TextView emptyText;

    @Override
    protected void initView() {
    }

    /**
     * 创建父级Adapter
     */
    protected abstract BasketballGroupAdapter createAdapter();

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_basketball_detail_expand_list, inflater, container, null, null, null);
        expandList = (StickyTopExpandableListView) rootView.findViewById(R.id.sticky_expand_list_view);
        expandList.setFocusable(false);
        expandList.setGroupIndicator(null);
        // The sticky header is inflated from the group layout so it matches a group row; it is set
        // only when the list has no header view yet.
        View headerView = inflater.inflate(getGroupLayoutRes(), null);
        if (expandList.getHeaderViewsCount() <= 0) {
            expandList.setStickyHeaderView(headerView);
        }
        View footerView = inflater.inflate(R.layout.view_basketball_detail_list_footer_empty, null);
        expandList.addFooterView(footerView);
        // Toggles the group and mirrors the new state into the adapter; returning true stops the
        // list's default toggle from running a second time.
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                    adapter.setGroupExpanded(groupPosition, false);
                } else {
                    parent.expandGroup(groupPosition);
                    adapter.setGroupExpanded(groupPosition, true);
                }
                return true;
            }
        });
        // The adapter is created once and reused when the view is rebuilt, so data set earlier
        // survives.
        if (adapter == null) {
            adapter = createAdapter();
        }
        expandList.setAdapter(adapter);
        View emptyView = rootView.findViewById(R.id.empty_view);
        if(emptyView != null){
            emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
            // Tapping the empty view calls reload to try loading again.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
            expandList.setEmptyView(emptyView);
        }
        return rootView;
    }

    protected int getGroupLayoutRes(){
        return R.layout.basketball_detail_list_group;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void loadData() {
    }

    /**
     * 是否在顶部
     */
    @Override
    public boolean isLoaded() {
        // Counts as at the top when the first visible position is 0 and the first child's top is
        // within 3 pixels of the list's top padding. With no children, 0 is compared with the
        // padding, so a padding of 0 gives true.
        return expandList != null
                && Math.abs((expandList.getChildAt(0) != null ? expandList.getChildAt(0).getTop() : 0) - expandList.getListPaddingTop()) < 3
                && expandList.getFirstVisiblePosition() == 0;
    }

    /**
     * 展开所有折叠项
     */
    public void expandAllGroups() {
        if (adapter != null && adapter.getGroupCount() > 0 && expandList != null) {
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i ++) {
                expandList.expandGroup(i);
                adapter.setGroupExpanded(i, true);
            }
        }
    }

    protected void setEmptyText(int resId) {
        if(emptyText != null){
            emptyText.setText(resId);
        }
    }

    protected void showLoadingText() {
        setEmptyText(R.string.empty_load);
    }

    protected void showEmptyText() {
        setEmptyText(R.string.empty);
    }

    protected void showErrorToast() {
        NetworkUtils.setNetworkErrorText(emptyText);
    }

    protected <T> void setData(T data){
        setData(data, true);
    }

    protected <T> void setData(T data, boolean isShowAll){
        // Null data or a missing adapter is ignored; the adapter exists only after
        // createContentView, so data set before that is dropped.
        if(data == null || adapter == null){
            return;
        }
        // The current params are handed over with every data update, before the data itself.
        adapter.setParams(getParams());
        adapter.setExtra(data);
        if(isShowAll){
            expandAllGroups();
        }
    }
}
