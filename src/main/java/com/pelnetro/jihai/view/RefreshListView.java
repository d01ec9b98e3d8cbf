/*
 * A ListView that adds pull-to-refresh detection, a load-more footer and an empty-state footer,
 * all taken from one inflated layout. A downward drag that starts with the list at its top and
 * ends more than 80dp lower shows the refresh header and calls the refresh listener; the header
 * stays until endRefresh. Load more fires on a tap of the footer or when scrolling stops at the
 * last data row. It runs only while enabled and in START_LOAD, and the caller moves the status
 * through LOADING and NONE. The empty-state messages appear only when the list has no data rows.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;

/**
 * 带下拉刷新、加载更多和空数据提示的列表。
 * 下拉刷新的提示是表头，加载更多与空数据提示是表尾，点击空数据提示可重试
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public enum LoadMoreStatus {
        START_LOAD, LOADING, NONE
    }

    public interface OnPullRefreshListener {
        void onPullRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore(View view);
    }

    public interface OnEmptyClickListener {
        void onEmptyClick(View emptyView);
    }

    private TextView refreshText;
    private FrameLayout loadMoreLayout;
    private TextView loadMoreText;
    private TextView emptyText;
    private boolean refreshing;
    private boolean loadMoreEnabled = true;
    private LoadMoreStatus loadMoreStatus = LoadMoreStatus.START_LOAD;
    /**
     * -1 marks a gesture that did not start at the top, so releasing it never refreshes.
     */
    private float downY = -1;

    private OnPullRefreshListener onPullRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnEmptyClickListener onEmptyClickListener;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.view_refresh_list_layout, null);
        refreshText = (TextView) view.findViewById(R.id.tv_refresh);
        loadMoreLayout = (FrameLayout) view.findViewById(R.id.load_more_layout);
        loadMoreText = (TextView) view.findViewById(R.id.load_more);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        ((FrameLayout) view).removeAllViews();
        // The three views were detached from the inflated FrameLayout just above, because a view
        // that still has a parent cannot be added as a list header or footer.
        for (View child : new View[]{refreshText, loadMoreLayout, emptyText}) {
            // 表头表尾要用列表的布局参数（未显示过的表尾在重新布局时按此转换），宽高照布局
            child.setLayoutParams(new AbsListView.LayoutParams(child.getLayoutParams().width, child.getLayoutParams().height));
        }
        // The refresh header stays hidden until setRefreshing(true).
        refreshText.setVisibility(View.GONE);
        // Headers and footers are added as not selectable, so taps on them reach only their own
        // click listeners and not item clicks.
        addHeaderView(refreshText, null, false);
        addFooterView(loadMoreLayout, null, false);
        // Two footers are added, so getFooterViewsCount is 2, with the load-more footer above the
        // empty-state footer.
        addFooterView(emptyText, null, false);
        loadMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        emptyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEmptyClickListener != null) {
                    onEmptyClickListener.onEmptyClick(v);
                }
            }
        });
        // Sets the initial footer text.
        setLoadMoreStatus(LoadMoreStatus.START_LOAD);
        setOnScrollListener(this);
    }

    /**
     * 去掉表头表尾后的数据行数
     */
    private int getDataCount() {
        ListAdapter adapter = getAdapter();
        // getAdapter returns the wrapper that also counts headers and footers. With 1 header, 5
        // rows and 2 footers the count is 8, giving 8-1-2 = 5. Before setAdapter the result is 0.
        return adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only when the list is already at the top.
                downY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // 在顶部下拉超过 80dp 即刷新
                if (downY >= 0 && !refreshing && ev.getY() - downY > getResources().getDisplayMetrics().density * 80) {
                    // beginRefresh runs before the listener, so isRefreshing is already true
                    // inside onPullRefresh, and further pulls are ignored until endRefresh. At
                    // density 3 the release must be more than 240 px below the touch-down.
                    beginRefresh();
                    if (onPullRefreshListener != null) {
                        onPullRefreshListener.onPullRefresh();
                    }
                }
                downY = -1;
                break;
        }
        // Every event still goes to ListView, so scrolling works normally; the refresh check only
        // observes the gesture.
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // At the top means the first position is showing and its top is not above the top padding;
        // an empty list counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void loadMore() {
        // All three conditions are needed, so a tap or scroll while LOADING or NONE does nothing.
        if (loadMoreEnabled && loadMoreStatus == LoadMoreStatus.START_LOAD && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(loadMoreLayout);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // True once the last visible index reaches the last data row. With 1 header, 5 rows and 2
        // footers, count 8 gives 8-2-1 = 5, the index of the last row. The data check keeps an
        // empty list from loading.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - getFooterViewsCount() - 1 && getDataCount() > 0) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // Only the flag and the header change; the refresh listener is not called here.
        this.refreshing = refreshing;
        refreshText.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public void beginRefresh() {
        setRefreshing(true);
    }

    public void endRefresh() {
        setRefreshing(false);
    }

    /**
     * 没有数据时显示“正在加载”
     */
    public void showLoadingMessage() {
        showEmptyText(R.string.loading);
    }

    /**
     * 没有数据时显示“暂无数据”
     */
    public void showEmptyMessage() {
        showEmptyText(R.string.empty);
    }

    /**
     * 请求失败：没有数据时显示“加载失败，点击重试”
     */
    public void showLoadFailedMessage() {
        showEmptyText(R.string.empty_load);
    }

    private void showEmptyText(int textId) {
        emptyText.setText(textId);
        // Whether the message shows is decided from the row count at the moment of the call: with
        // rows present it is hidden.
        emptyText.setVisibility(getDataCount() > 0 ? View.GONE : View.VISIBLE);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        // The flag also blocks loadMore, so a hidden footer cannot be triggered by scrolling.
        loadMoreLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setLoadMoreStatus(LoadMoreStatus status) {
        this.loadMoreStatus = status;
        if (status == LoadMoreStatus.LOADING) {
            loadMoreText.setText(R.string.loading);
        } else if (status == LoadMoreStatus.NONE) {
            loadMoreText.setText(R.string.no_more);
        } else {
            loadMoreText.setText(R.string.load_more);
        }
    }

    /**
     * 换掉默认的加载更多表尾；新表尾里 id 为 load_more 的文字显示加载状态
     */
    public void addLoadMoreFooter(View footerView) {
        // Only the footer's contents are replaced; the container, its place in the list and its
        // click listener stay.
        loadMoreLayout.removeAllViews();
        loadMoreLayout.addView(footerView);
        TextView text = (TextView) footerView.findViewById(R.id.load_more);
        // Without such a view, loadMoreText keeps pointing at the previous text view.
        if (text != null) {
            loadMoreText = text;
        }
        // Re-applies the current status so the new text shows the right message at once.
        setLoadMoreStatus(loadMoreStatus);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.onPullRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setOnEmptyViewClickListener(OnEmptyClickListener listener) {
        this.onEmptyClickListener = listener;
    }
}
