/*
 * Base for list screens built on BaseFragmentActivity. The subclass assigns listView, adapter and
 * swipeRefreshLayout, typically in initView, so they are set before loadData runs at the end of
 * onCreate. loadData attaches the swipe callbacks and then calls requestData. Pull-to-refresh and
 * taps on the empty view also lead to requestData. showLoading and dismissLoading are overridden
 * to drive the swipe spinner instead of the progress dialog.
 */
package com.pelnetro.jihai.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;

/**
 * 列表类
 *
 * @param <T>
 * @param <S>
 */
public abstract class BaseListFragmentActivity<T extends BaseDataAdapter<S>, S> extends BaseFragmentActivity
        implements SwipeRefreshLayout.OnRefreshListener{
    protected ListView listView;
    protected T adapter;
    protected MySwipeRefreshLayout swipeRefreshLayout;
    protected TextView emptyText;

    protected boolean refreshEnabled = true;
    @Override
    protected void initParams() {

    }


    @Override
    protected void loadData() {
        //下拉刷新
        if (swipeRefreshLayout != null) {
            // The pull gesture starts a refresh only when the list is scrolled to its top;
            // otherwise the list scrolls.
            swipeRefreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp() {
                    return !isListAtTop();
                }
            });
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        // requestData runs even when there is no swipe layout.
        requestData();
    }


    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onBackPressed() {
        // While refreshing, the first back press only hides the spinner; a second press leaves the
        // screen.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);  // 让Loading消失
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading() {
        if (swipeRefreshLayout != null) {
            if (!swipeRefreshLayout.isRefreshing()) {
                // setRefreshing is posted to run on the layout's queue, so it takes effect even
                // when called before the layout has been laid out.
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

    /**
     * 初始化空数据View
     */
    protected void initEmptyView() {
        ImageView emptyImage = (ImageView) findViewById(R.id.iv_empty_view);
        int res = getEmptyImageRes();
        // -1, the default from getEmptyImageRes, means the layout's own image is kept.
        if (res != -1 && emptyImage != null) {
            emptyImage.setImageResource(res);
        }
        emptyText = (TextView) findViewById(R.id.tv_empty);
        View emptyView = findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
            // listView must already be assigned here; the list then shows emptyView whenever its
            // adapter has no rows.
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
     * 判断listview的位置
     *
     * @return
     */
    public final boolean isListAtTop() {
        if (listView != null) {
            int top = 0;
            if (listView.getChildAt(0) != null) {
                top = listView.getChildAt(0).getTop();
            }
            int padding = listView.getListPaddingTop();
            int position = listView.getFirstVisiblePosition();
            //计算当前下滑的距离
            if (Math.abs(top - padding) < 3 && position == 0) {
                return true;
            }
        }

        return false;
    }

    protected abstract void requestData();
}
