/*
 * Base for single-list screens with pull-to-refresh. Subclasses assign listView, refreshLayout and
 * adapter, implement loadItems, and pass results to setData, which replaces the whole list.
 * Through the showLoading and hideProgress overrides, the refresh indicator takes the place of
 * BaseFragment's progress dialog. initEmptyView wires an optional empty view, and tapping it runs
 * refresh again.
 */
package com.pelnetro.jihai.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BaseListAdapter;

import java.util.List;

/**
 * 此类是列表界面的父类，带下拉刷新。
 *
 */
public abstract class BaseListFragment<T extends BaseListAdapter<S>, S> extends
		BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	/** 列表 */
	protected ListView listView;
	/** 刷新控件 */
	protected SwipeRefreshLayout refreshLayout;
	/** 列表适配器 */
	protected T adapter;
	/** 标志数据加载进度 */
	protected boolean refreshing = false;
	/** 是否设置下拉刷新监听 */
	protected boolean autoRefresh = true;
	/** 空视图文字提示 */
	protected TextView emptyText;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// A subclass must set autoRefresh to false before this runs to leave out both the colours
		// and the refresh listener.
		if (autoRefresh && refreshLayout != null) {
			refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
					R.color.holo_green_light, R.color.holo_orange_light,
					R.color.holo_red_light);
			refreshLayout.setOnRefreshListener(this);
		}
		super.onActivityCreated(savedInstanceState);
	}

	/** 刷新数据 */
	public void refresh() {
		// refreshing is only set here, so subclasses must clear it when loading ends.
		refreshing = true;
		loadItems();
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	/** 设置列表显示的数据 */
	protected void setData(List<S> items) {
		if (adapter != null) {
			// Always replaces the full contents; there is no paging.
			adapter.replaceAll(items);
			adapter.notifyDataSetChanged();
		}
	}

    /** 加载数据 */
    protected abstract void loadItems();

	@Override
	public boolean shouldInterceptBack() {
		boolean isIntercept = false;
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
			isIntercept = true;
		}
		return isIntercept;
	}

	@Override
	public void showLoading() {
		if (refreshLayout != null && !refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
	}

	@Override
	public void hideProgress() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	/** 判断数据是否为空 */
	public boolean isEmpty() {
		if (adapter == null || adapter.getCount() <= 0) {
			return true;
		}
		return false;
	}

	/** 判断列表是否位于顶部 */
	public final boolean isListAtTop() {
		boolean atTop = false;
		if (listView != null) {
			// 第一个可见item的顶离屏幕顶部的距离，因为会有负距离，所以要取绝对值
			int top = listView.getChildAt(0) == null ? 0 : listView
					.getChildAt(0).getTop();
			// 列表view顶部padding值
			int padding = listView.getListPaddingTop();
			// 第一个可见的item位置
			int position = listView.getFirstVisiblePosition();
			// A 3-pixel tolerance allows small offsets. For example, a child top of 10 and a list
			// padding of 8 differ by 2, which counts as the top when the position is 0. An empty
			// list has top 0 and counts as the top when the padding is under 3.
			if (Math.abs(top - padding) < 3 && position == 0) {
				atTop = true;
			}
		}
		return atTop;
	}

	/** 具体子类加载空视图 */
	protected void initEmptyView(View view) {
		if (view != null) {
			ImageView iv = (ImageView) view.findViewById(R.id.iv_empty_view);
			int emptyIconRes = getEmptyIconRes();
			// A value of -1 from getEmptyIconRes keeps whatever image the layout already has.
			if (emptyIconRes != -1 && iv != null) {
				iv.setImageResource(emptyIconRes);
			}
			emptyText = (TextView) view.findViewById(R.id.tv_empty);
			View emptyView = view.findViewById(R.id.empty_view);
			if (emptyView != null) {
				emptyView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						refresh();
					}
				});
				// listView is dereferenced here, so it must be set before initEmptyView is called
				// with a view that contains empty_view.
				listView.setEmptyView(emptyView);
			}
		}
	}
	
	/**
	 * 设置空视图文字提示
	 */
	protected void setEmptyText(int resid) {
		// Has an effect only after initEmptyView has found tv_empty.
		if (emptyText != null) {
			emptyText.setText(resid);
		}
	}

	/**
	 * 空视图图标，-1表示不设置
	 */
	protected int getEmptyIconRes() {
		return -1;
	}
}
