/*
 * Base for the list tabs of a team page, built on BasePagingFragment. Subclasses supply the
 * adapter through createAdapter and the request through loadTeamData, while this class inflates a
 * shared list layout and decides when loading may run. loadPage starts a load only once setTeamId
 * has given an id and either the tab is visible to the user or requestReload asked for a reload.
 * Inside TeamActivity, the inherited pull-to-refresh is switched off; the spinner is driven
 * through refreshLayout, which setSwipeRefreshLayout can point at another layout.
 */
package com.pelnetro.jihai.databank.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.databank.TeamActivity;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

/**
 * 球队相关的Fragment基类
 */
public abstract class TeamBaseFragment<T extends BaseDataAdapter<S>, S> extends BasePagingFragment<T, S> {

    /** 球队ID */
    protected String teamId;
    /** 赛季ID */
    protected String seasonId;
    /** 类型ID */
    protected String typeId;

    /** 是否需要重新加载 */
    private boolean reloadPending = false;

    @Override
    protected void initView() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The flag is changed before super.onActivityCreated, so it already holds false when the
        // inherited setup runs.
        if (getActivity() instanceof TeamActivity) {
            // 球队页面的Fragment禁用下拉刷新
            pullToRefreshEnabled = false;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.fragment_team_base_item, inflater, container, null, null, null);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listview);

        // 空列表
        setupEmptyView(contentView);
        // The empty image is pushed down by 120 sp converted to pixels; the cast requires its
        // parent to be a LinearLayout.
        ImageView emptyImg = (ImageView) contentView.findViewById(R.id.iv_empty_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyImg.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.spToPx(120.0F);
        emptyImg.setLayoutParams(layoutParams);

        // Order of hooks: initExtraViews runs before the adapter exists, afterAdapterSet runs once
        // it is attached to the list.
        initExtraViews(inflater, container, savedInstanceState);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        afterAdapterSet(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean isAdapterEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    protected void loadPage() {
        // reloadPending lets requestReload load a tab the user cannot see. It is cleared once the
        // load starts, so later calls while the tab is hidden are skipped again.
        if (!TextUtils.isEmpty(teamId) && (isUserVisible() || reloadPending)) {
            loadTeamData(teamId);
            reloadPending = false;
        }
    }

    /**
     * 初始化额外的View
     */
    protected void initExtraViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    /**
     * 在设置完适配器之后执行的方法
     */
    protected void afterAdapterSet(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    /**
     * 请求重新加载数据
     */
    public void requestReload() {
        // The flag is set before refreshFirstPage, so a loadPage reached from that call passes the
        // visibility check.
        reloadPending = true;
        refreshFirstPage();
    }

    /**
     * 设置SwipeRefreshLayout
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        refreshLayout = layout;
    }

    /**
     * 列表是否在顶部，没有列表或列表为空时也算在顶部
     */
    public boolean isListAtTop() {
        // With no list or no child views, the list counts as at the top.
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        // At the top means the first item is showing and its top edge has not scrolled above the
        // list's top padding.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    /**
     * 设置头部是否可见
     */
    public void setHeaderVisible(boolean visible) {
    }

    /**
     * 设置底部是否可见
     */
    public void setFooterVisible(boolean visible) {
    }

    @Override
    public void showLoading() {
        // The spinner is started only while it is not already refreshing.
        if(refreshLayout != null && !refreshLayout.isRefreshing()) refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        // Stops the spinner without checking its state; it does nothing when there is no refresh
        // layout.
        if(refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    /**
     * 设置刷新可用标志
     */
    public void setRefreshEnabled(boolean enabled) {
        // Enables or disables the swipe gesture; it does nothing when no layout is set.
        if(refreshLayout != null) refreshLayout.setEnabled(enabled);
    }

    /**
     * 设置球队ID
     */
    public void setTeamId(String teamId) {
        // The setters do not trigger a load. Set the ids before loadPage or requestReload runs.
        this.teamId = teamId;
    }
    
    /**
     * 设置赛季ID
     */
    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }
    
    /**
     * 设置子类型ID
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * 根据球队ID来加载数据
     */
    protected abstract void loadTeamData(String teamId);

    /**
     * 创建相应的适配器
     */
    protected abstract T createAdapter();
}
