/*
 * Base for paged, pull-to-refresh expandable lists. Subclasses set listView, refreshLayout and
 * adapter, implement loadPage to fetch currentPage, and hand results back through setData. refresh
 * resets to page 1. Reaching the last item with scrolling stopped, or tapping the footer, advances
 * currentPage and calls loadPage again. The loading, hasMore and totalPages fields gate those
 * follow-up loads, and subclasses own them: nothing here clears loading or sets hasMore or
 * totalPages.
 */
package com.pelnetro.jihai.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.GroupChildAdapter;
import com.pelnetro.jihai.common.LoadState;
import com.pelnetro.jihai.listener.AbsListScrollListener;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.view.LoadMoreExpandListView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

import java.util.List;

/**
 * 功能：多级列表加载更多fragment父类。<br>
 */
public abstract class BaseExpandableListFragment<T extends GroupChildAdapter<G, C>, G, C>
		extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	/** 列表 */
	protected LoadMoreExpandListView listView;
	/** 刷新控件 */
	protected SwipeRefreshLayout refreshLayout;
	/** 适配器 */
	protected T adapter;
	/** 当前页 */
	protected int currentPage = 1;
	/** 滚动回调中记录的可见item数 */
	protected int firstVisiblePosition;
	/** 最后一个可见位置 */
	protected int lastVisiblePosition;
	/** 总页数 */
	protected int totalPages;
	/** 标志是否正在加载 */
	protected boolean loading = false;
	/** 标志是否还有更多数据可以加载 */
	protected boolean hasMore = false;
	/** 自定义监听滚动接口 */
	protected AbsListScrollListener scrollListener;

	/**
	 * setupLoadMore runs before super because the superclass calls loadData, so the listeners are
	 * attached before the first page is requested. listView must already be set by then, or no
	 * load-more handling is installed.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 设置加载更多
		setupLoadMore();
		if (refreshLayout != null) {
			refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
					R.color.holo_green_light, R.color.holo_orange_light,
					R.color.holo_red_light);
			refreshLayout.setOnRefreshListener(this);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void loadData() {
		refresh();
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	/** 刷新第一页 */
	public void refresh() {
		LogUtil.debug("refreshFirstPage");
		// Marks a load as in flight and rewinds to page 1, so the next setData replaces the data
		// rather than appending.
		loading = true;
		currentPage = 1;
		loadPage();
	}

	/** 具体页面必须实现的加载数据方法 */
	protected abstract void loadPage();

	/** 设置页面数据 */
	protected void setData(List<G> group, List<List<C>> childList) {
		// Page 1 replaces all groups and children, and any later page appends. For example, page 3
		// adds its groups after those of pages 1 and 2.
		if (adapter != null) {
			if (currentPage == 1) {
				adapter.setData(group, childList);
			} else {
				adapter.appendData(group, childList);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** 配置加载更多逻辑 */
	private void setupLoadMore() {
		if (listView != null) {
			listView.setOnScrollListener(new StickyTopExpandableListView.StickyScrollListener() {
				@Override
				public void onScrolled(AbsListView listView,
						int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					// 自定义滚动监听接口回调
					if (scrollListener != null) {
						scrollListener.onScroll(listView, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}
					// Holds the visible item count, despite the field's name.
					firstVisiblePosition = visibleItemCount;
					// This is the index of the last visible flattened row; for example, first 10
					// with 5 visible gives 14.
					lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
					View firstVisibleItemView = listView
							.getChildAt(firstVisibleItem);
					// Pull-to-refresh is enabled only when the first row is visible and its top
					// sits flush with the list. refreshLayout is used without a null check here,
					// so it must be set whenever listView is.
					if (firstVisibleItem == 0
							&& (firstVisibleItemView == null || firstVisibleItemView
									.getTop() == 0)) {
						refreshLayout.setEnabled(true);
					} else {
						refreshLayout.setEnabled(false);
					}
				}

				@Override
				public void onStateChanged(AbsListView listView, int scrollState) {
					// 自定义滚动监听接口回调
					if (scrollListener != null) {
						scrollListener.onScrollStateChanged(listView,
								scrollState);
					}
					// 最后一条数据索引
					int lastDataIndex = BaseExpandableListFragment.this.listView
							.getAdapter().getCount() - 1;
					// lastDataIndex counts every row the list adapter reports, so this fires when
					// the very last row is on screen.
					if (lastVisiblePosition == lastDataIndex) {
						BaseExpandableListFragment.this.listView.updateFooterHeight();
					}
					// A new page is requested only once scrolling has stopped with the last row
					// visible.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& lastVisiblePosition == lastDataIndex) {
						// While totalPages stays at its default 0, this branch always wins and the
						// footer shows NO_MORE; for example, page 1 of 0.
						if (currentPage >= totalPages) {
							BaseExpandableListFragment.this.listView
									.setLoadState(LoadState.NO_MORE);
						} else if (!loading && hasMore) {
							// The loading and hasMore guards block a second request while one is
							// still running, or once the subclass has reported no further data.
							BaseExpandableListFragment.this.listView
									.setLoadState(LoadState.LOADING);
							// The page is incremented before loadPage, so the subclass requests
							// the new page number.
							loading = true;
							currentPage++;
							loadPage();
						}
					}
				}
			});
			//点击底部加载更多
			View.OnClickListener footClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A footer tap applies the same page checks as reaching the end by scrolling.
					if (currentPage >= totalPages) {
						BaseExpandableListFragment.this.listView
								.setLoadState(LoadState.NO_MORE);
					} else if (!loading && hasMore) {
						BaseExpandableListFragment.this.listView
								.setLoadState(LoadState.LOADING);
						loading = true;
						currentPage++;
						loadPage();
					}
				}
			};
			listView.setOnFootClickListener(footClickListener);
		}
	}

	@Override
	public boolean shouldInterceptBack() {
		boolean isIntercept = false;
		// A visible refresh spinner absorbs one back press by being stopped. refreshLayout must
		// not be null here.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
			isIntercept = true;
		}
		return isIntercept;
	}

	@Override
	public void showLoading() {
		// The swipe spinner takes the place of BaseFragment's progress dialog as the loading
		// indicator.
		if (refreshLayout!=null&&!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
	}

	@Override
	public void hideProgress() {
		// BaseFragment.onStop and onDestroy also reach this override, so they stop the spinner
		// rather than a dialog.
		if (refreshLayout!=null) {
			refreshLayout.setRefreshing(false);
		}
	}

	/** 判断数据是否为空 */
	public boolean isEmpty() {
		// Emptiness is judged by group count only, so groups with no children still count as data.
		if (adapter == null || adapter.getGroupCount() <= 0) {
			return true;
		}
		return false;
	}
}
