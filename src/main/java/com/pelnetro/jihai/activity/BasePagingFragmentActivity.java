/*
 * Base for paged list screens. refreshFirstPage, called from loadData, pull-to-refresh and taps on
 * the empty view, sets currentPage to 1 and calls the subclass's loadPage. The scroll listener
 * installed by initView requests the next page when the list comes to rest on its last row and
 * more pages remain. After each response the subclass calls setPageInfo or setPagingData, which
 * clears isLoading and sets the footer state, and calls updateList, which replaces or appends rows
 * depending on currentPage. The scroll listener and the swipe setup are installed only if listView
 * and swipeRefreshLayout are already set when this initView runs.
 */
package com.pelnetro.jihai.activity;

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

public abstract class BasePagingFragmentActivity<T extends BaseDataAdapter<S>, S> extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener{
    protected LoadMoreListView listView;
    protected T adapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected int visibleCount;
    /**
     * Set on every scroll to the adapter position of the last visible row; compared with the last
     * adapter index to detect the bottom of the list.
     */
    protected int lastVisiblePosition;
    /**
     * Comes only from setPageInfo and stays 0 until the first page has been reported.
     */
    protected int pageCount;
    protected int currentPage = 1; // 当前是第几页
    /**
     * Set when a page request starts and cleared only by setPageInfo, so load-more is blocked
     * until the subclass reports the page.
     */
    protected boolean isLoading = false;    //是否正在加载数据
    protected boolean hasMore = false; //是否还有分页数据
    protected TextView emptyText;
    /**
     * Optional hook that receives every scroll event before this class handles it.
     */
    protected AbsListScrollListener scrollListener;

    protected boolean refreshEnabled = true;

    @Override
    protected void initView() {
        initScrollListener();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                    R.color.holo_orange_light, R.color.holo_red_light);
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    protected  void loadData(){
        refreshFirstPage();
    }

    /**
     * 加载当前页数据
     */
    protected abstract void loadPage();

    /**
     * 下拉事件触发
     */
    @Override
    public void onRefresh() {
        refreshFirstPage();
    }

    /**
     * 刷新第一页
     */
    public void refreshFirstPage() {
        LogUtil.debug("refreshFirstPage");
        isLoading = true;
        // Resetting to 1 makes updateList replace the adapter contents instead of appending to
        // them.
        currentPage = 1;
        loadPage();
    }

    /**
     * 更新数据
     * @param data
     */
    protected void updateList(List<S> data) {
        if (adapter != null) {
            // Page 1 replaces all rows; for example, page 3 appends its rows after the rows of
            // pages 1 and 2.
            if (currentPage == 1) {
                adapter.replaceAll(data);
            } else {
                adapter.addAll(data);
            }
            adapter.notifyDataSetChanged();
        }
    }

    protected void setPagingData(PagingData pagingData) {
        if (pagingData != null) {
            setPageInfo(pagingData.getCurrentPage(), pagingData.getPageCount());
        }
    }

    /**
     * 设置页面信息
     */
    protected void setPageInfo(int currentPage, int pageCount) {
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        //设置加载状态
        if (this.currentPage >= this.pageCount) {
            listView.setLoadState(LoadState.NO_MORE);
        } else {
            listView.setLoadState(LoadState.START_LOAD);
        }
        //判断是否有更多数据
        if (this.currentPage < this.pageCount) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        isLoading = false;
    }

    /**
     * 初始化滚动监听器
     */
    protected void initScrollListener() {
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    //子类处理滚动事件
                    if (scrollListener != null) {
                        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                    BasePagingFragmentActivity.this.visibleCount = visibleItemCount;
                    // For example, if the first visible row is 10 and 5 rows are visible, the last
                    // visible position is 14.
                    BasePagingFragmentActivity.this.lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;

                    // 若第一个Item的头部对齐第一个可视Item的头部，
                    // 即没有向下滚动了，设置刷新有效;
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (swipeRefreshLayout != null) {
                        // Refresh is enabled only when the first row is at the top and
                        // refreshEnabled is true, so a pull in mid-list scrolls instead of
                        // refreshing.
                        if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)
                                && refreshEnabled) {
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    //子类处理滚动状态改变事件
                    if (scrollListener != null) {
                        scrollListener.onScrollStateChanged(view, scrollState);
                    }

                    // For example, with 20 rows lastIndex is 19, and the next page is requested
                    // once scrolling stops with row 19 visible.
                    int lastIndex = listView.getAdapter().getCount() - 1;
                    if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition == lastIndex) {
                        //没有更多数据,已经加载了全部
                        if (currentPage >= pageCount) {
                            listView.setLoadState(LoadState.NO_MORE);
                        } else if (!isLoading && hasMore) {
                            //加载更多
                            listView.setLoadState(LoadState.LOADING);
                            isLoading = true;
                            // The increment happens before loadPage so the subclass requests the
                            // next page number and updateList appends its rows.
                            currentPage++;
                            loadPage();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the plain list base, back always continues after the spinner is hidden.
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
        super.onBackPressed();
    }

    @Override
    public void showLoading() {
        if (swipeRefreshLayout != null) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }

        }

    }

    @Override
    public void dismissLoading() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public boolean isFirstPage() {
        return currentPage == 1;
    }

    public void setRefreshEnabled(boolean enabled) {
        // The scroll listener also checks this flag, so a disabled refresh stays off after later
        // scrolls.
        refreshEnabled = enabled;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * 初始化空数据View
     */
    protected void initEmptyView() {
        View emptyView = findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
            ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
            if (emptyImage != null) {
                int res = getEmptyImageRes();
                // -1, the default from getEmptyImageRes, leaves the layout's own image in place.
                if (res != -1) {
                    emptyImage.setImageResource(res);
                }
            }
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshFirstPage();
                }
            });
            listView.setEmptyView(emptyView);
        }
    }

    protected void setEmptyText(int id) {
        if (emptyText != null) {
            emptyText.setText(id);
        }
    }

    protected int getEmptyImageRes() {
        return -1;
    }



    /**
     * Passes emptyText, which stays null until initEmptyView finds it, to
     * NetworkUtils.setNetworkErrorText.
     */
    protected void hideEmptyText(){
        NetworkUtils.setNetworkErrorText(emptyText);
    }
}
