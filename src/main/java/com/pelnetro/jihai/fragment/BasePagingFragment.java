/*
 * Drives a paged list: loadData, a pull-to-refresh gesture and a tap on the empty view reset to
 * page 1 and call the subclass's loadPage, while scrolling to the bottom or tapping the list
 * footer advances currentPage and calls loadPage again. The subclass fetches the page and hands
 * items to updateList, which replaces the adapter contents on page 1 and appends on later pages.
 * It reports server paging through applyPagingData or setPagingState, which clears the loading
 * flag and sets hasMore, so no further page is requested until it runs. listView, refreshLayout
 * and adapter must be assigned by the subclass; null ones are skipped.
 */
package com.pelnetro.jihai.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.common.LoadState;
import com.pelnetro.jihai.entity.json.PagingData;
import com.pelnetro.jihai.listener.AbsListScrollListener;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.List;

/**
 * 分页的fragment
 */
public abstract class BasePagingFragment<T extends BaseDataAdapter<S>, S> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * 默认页码为第一页
     */
    protected int currentPage = 1;
    /**
     * 总页数
     */
    protected int totalPages;
    /**
     * 标志是否有数据在加载中
     */
    protected boolean loading = false;
    /**
     * 是否还有更多数据
     */
    protected boolean hasMore = false;
    /**
     * 可视的条目数
     */
    protected int visibleCount;
    /**
     * 最后可视的条目
     */
    protected int lastVisiblePosition;
    /**
     * 是否允许滑动刷新
     */
    protected boolean pullToRefreshEnabled = true;

    /**
     * Separate from pullToRefreshEnabled: this flag, set by setPullToRefreshEnabled, decides
     * whether onScroll toggles the refresh layout, while pullToRefreshEnabled only decides whether
     * onActivityCreated attaches the refresh listener and colours.
     */
    private boolean swipeEnabled = true;
    /**
     * 列表adapter
     */
    protected T adapter;
    /**
     * 支持加载更多的列表
     */
    protected LoadMoreListView listView;
    /**
     * 下拉刷新的组件
     */
    protected SwipeRefreshLayout refreshLayout;
    /**
     * scroll listener
     */
    protected AbsListScrollListener scrollListener;
    /**
     * 空页面文字
     */
    protected TextView emptyText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before the superclass call, so listView must already be assigned here or no scroll
        // or footer listener is ever attached.
        setupListView();

        if (pullToRefreshEnabled && refreshLayout != null) {

            refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                    R.color.holo_orange_light, R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(this);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData() {
        refreshFirstPage();
    }

    @Override
    public void onRefresh() {
        refreshFirstPage();
    }

    /**
     * 刷新第一页
     */
    public void refreshFirstPage() {
        LogUtil.debug("refreshFirstPage");
        // loading is cleared only by setPagingState, so until the subclass reports paging data the
        // scroll and footer paths will not request another page.
        loading = true;
        // Reset before loadPage so that updateList replaces the contents instead of appending.
        currentPage = 1;

        loadPage();
    }

    /**
     * 加载数据
     */
    protected abstract void loadPage();

    /**
     * 获取服务器返回的数据后，对列表数据进行操作
     */
    protected void updateList(List<S> data) {
        // Page number alone decides replace versus append: with currentPage 3, a list of 20 items
        // is added after the existing rows. Nothing happens while adapter is null.
        if (adapter != null) {
            if (currentPage == 1) {
                adapter.replaceAll(data);
            } else {
                adapter.addAll(data);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置ListView相应属性
     */
    protected void setupListView() {

        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollListener != null) {
                        scrollListener.onScrollStateChanged(view, scrollState);
                    }

                    // lastVisiblePosition is the value stored by onScroll, so with 20 rows the
                    // next page is requested only when row 19 is the last visible one as scrolling
                    // stops.
                    if (listView.isLoadMoreEnabled()) {
                        int count = listView.getAdapter().getCount();

                        // 滑动停止且已到达列表底部
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                                lastVisiblePosition == count - 1) {

                            // Before any paging data arrives totalPages is 0, so currentPage 1 >=
                            // 0 and the footer shows NO_MORE instead of loading.
                            if (currentPage >= totalPages) {
                                listView.setLoadState(LoadState.NO_MORE);
                            } else if (!loading && hasMore) {
                                listView.setLoadState(LoadState.LOADING);
                                // Advanced before loadPage so the subclass requests the next
                                // page.
                                loading = true;
                                currentPage++;

                                loadPage();
                            }
                        }

                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (scrollListener != null) {
                        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }

                    BasePagingFragment.this.visibleCount = visibleItemCount;
                    // For firstVisibleItem 5 and 8 visible rows, the last visible index is 12.
                    BasePagingFragment.this.lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;

                    if (isPullToRefreshEnabled()) {
                        // 这里做了个判断，判断ListView是否在最顶端，若在最顶端才允许下拉刷新
                        View child = view.getChildAt(firstVisibleItem);
                        // Refresh is enabled only when the first row sits exactly at the top or no
                        // child exists; any other position disables the swipe so it does not
                        // compete with scrolling the list up.
                        if (firstVisibleItem == 0 && (child == null || child.getTop() == 0)) {
                            if (refreshLayout != null) {
                                refreshLayout.setEnabled(true);
                            }
                        } else {
                            if (refreshLayout != null) {
                                refreshLayout.setEnabled(false);
                            }
                        }
                    }

                }
            });

            // Same checks as the scroll path, so a footer tap requests the next page only when not
            // loading, hasMore is true and pages remain.
            listView.setOnFootClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listView.isLoadMoreEnabled()) {

                        if (currentPage >= totalPages) {
                            listView.setLoadState(LoadState.NO_MORE);
                        } else if (!loading && hasMore) {

                            listView.setLoadState(LoadState.LOADING);
                            loading = true;
                            currentPage++;

                            loadPage();
                        }

                    }
                }
            });
        }
    }

    /**
     * 根据分业数据设置分业状态信息
     */
    protected void applyPagingData(PagingData pagingData) {
        if (pagingData != null) {
            setPagingState(pagingData.getCurrentPage(), pagingData.getPageCount());
        }
    }

    /**
     * For currPage 2 and totalPages 5 the footer goes to START_LOAD and hasMore becomes true; for
     * 5 of 5 it shows NO_MORE and hasMore is false. Clearing loading here re-opens paging after a
     * refresh or a next-page request.
     */
    protected void setPagingState(int currPage, int totalPages) {
        // 分页状态信息
        currentPage = currPage;
        this.totalPages = totalPages;

        if (currentPage >= this.totalPages) {
            if (listView != null) {
                listView.setLoadState(LoadState.NO_MORE);
            }
        } else {
            if (listView != null) {
                listView.setLoadState(LoadState.START_LOAD);
            }
        }

        if (currentPage < this.totalPages) {
            hasMore = true;
        } else {
            hasMore = false;
        }

        loading = false;
    }

    @Override
    public boolean shouldInterceptBack() {
        boolean res;
        // When refreshLayout.isRefreshing() holds, back stops the refresh indicator and is consumed.
        // Otherwise it passes on.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            res = true;
        } else {
            res = false;
        }

        return res;
    }

    @Override
    public void showLoading() {
        // Skipped when already refreshing; setRefreshing is posted to the view's message queue
        // rather than called directly.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });

        }

    }

    @Override
    public void hideProgress() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 判断当前adapter是不是为空
     */
    public boolean isAdapterEmpty() {
        return adapter == null || adapter.getCount() <= 0;
    }

    /**
     * 判断当前是不是第一页
     */
    public boolean isFirstPage() {
        return currentPage == 1;
    }

    /**
     * 判断列表是否处在最顶端
     */
    public final boolean isLoaded() {
        boolean loaded = false;
        if (listView != null) {
            int top = listView.getChildAt(0) != null ? listView.getChildAt(0).getTop() : 0;
            int padding = listView.getListPaddingTop();
            // 允许的像素误差
            int bias = 3;
            // The list counts as at its top when position 0 is first and the first child's top is
            // within 3 pixels of the top padding: with padding 10, a top of 12 passes and 13 does
            // not. With no child, top is taken as 0.
            if (Math.abs(top - padding) < bias && listView.getFirstVisiblePosition() == 0) {
                loaded = true;
            }
        }
        return loaded;
    }

    protected void setupEmptyView(View rootView) {
        // Does nothing unless listView is already assigned; tapping the empty view reloads page 1.
        if (rootView != null && listView != null) {
            ImageView image = (ImageView) rootView.findViewById(R.id.iv_empty_view);
            int drawableId = getEmptyImageResId();
            // -1 is the default from getEmptyImageResId and means no image is set.
            if (drawableId != -1 && image != null) {
                image.setImageResource(drawableId);
            }

            emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
            View emptyView = rootView.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshFirstPage();
                    }
                });

                // listview在框架类中统一设为emptyview
                listView.setEmptyView(emptyView);
            }
        }
    }

    /**
     * 设置空页面文字
     */
    protected void setEmptyText(int resId) {
        if (emptyText != null) {
            emptyText.setText(resId);
        }
    }

    /**
     * 空布局使用的图片，默认没有图片。
     */
    protected int getEmptyImageResId() {
        return -1;
    }

    protected void hideEmptyText() {
        NetworkUtils.setNetworkErrorText(emptyText);
    }

    /**
     * Updates the flag onScroll reads and the layout at once; while the flag is false onScroll
     * leaves the layout alone, so it stays disabled.
     */
    protected void setPullToRefreshEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    protected boolean isPullToRefreshEnabled() {
        return swipeEnabled;
    }
}
