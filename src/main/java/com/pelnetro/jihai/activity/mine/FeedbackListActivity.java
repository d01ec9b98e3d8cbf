/*
 * Shows a paged list of feedback entries fetched from the news API host and opens the detail
 * screen for a tapped entry. The paging base class calls loadPage with currentPage, which posts
 * that page number with the common parameters; rows go to updateList and the paging metadata to
 * setPagingData. The loading view and empty-view text are only driven for page 1, so later pages
 * load without them. Tapping an entry whose status is "1" and read_status "0" also lowers the
 * stored feedback count and marks the row read after a short delay.
 */
package com.pelnetro.jihai.activity.mine;

import okhttp3.Call;
import okhttp3.Request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.adapter.FeedbackListAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.FeedbackEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

/**
 * 我的反馈列表
 */
public class FeedbackListActivity extends BasePagingFragmentActivity<FeedbackListAdapter, FeedbackEntity.FeedbackItem> {

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

        // Binds the layout and the base class's refresh and list fields; the adapter starts with
        // no data and is filled later by updateList.
        setupTitleBarDefault(R.layout.load_more_list_with_head, "我的反馈", null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();

        adapter = new FeedbackListAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past getCount have no backing item and are ignored.
                if (adapter == null || position >= adapter.getCount()) {
                    return;
                }

                final FeedbackEntity.FeedbackItem item = adapter.getItem(position);
                FeedbackDetailActivity.start(FeedbackListActivity.this, item.getId());

                // 增加已读
                if ("1".equals(item.getStatus()) && "0".equals(item.getRead_status())) {
                    // Posted 500 ms later on the main looper, so it runs on the UI thread after
                    // the detail screen has been started; the captured final item is the row that
                    // gets marked.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int myFeedbackNum = AppSettings.getMyFeedbackNum();
                            // Decrements only when positive, so the stored count never goes below
                            // zero; both settings receive the same new value, e.g. 3 becomes 2 in
                            // each.
                            if (myFeedbackNum > 0) {
                                myFeedbackNum--;
                                AppSettings.setMyFeedbackNum(myFeedbackNum);
                                AppSettings.setMyFeedbackFeedbackNum(myFeedbackNum);
                            }
                            item.setRead_status("1");
                            adapter.notifyDataSetChanged();
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    protected void loadPage() {
        requestFeedbackList(currentPage);
    }

    /**
     * 获取反馈列表
     */
    private void requestFeedbackList(final int page) {

        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("page", String.valueOf(page));

        String feedbackListUrl = ApiUrls.join(ApiUrls.newsApiHost, "/common/api/feed-back-list");
        FeedbackEntity entity = new FeedbackEntity();
        new HttpRequest(feedbackListUrl, tag, params, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(Request response, int type) {
                // Only the first page shows the loading view and the loading text.
                if (currentPage == 1) {
                    showLoading();

                    if (emptyText != null) {
                        emptyText.setText(R.string.empty_load);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int type) {
                // 联网失败，只有第一页才显示空文本
                if (currentPage == 1) {
                    // Later pages leave the empty text unchanged on network failure.
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onResponse(IEntity response, int type) {
                FeedbackEntity entity = (FeedbackEntity) response;
                if (entity != null && entity.getData() != null) {
                    // A non-zero errno keeps the current rows and shows a toast built from errmsg
                    // and the request-error string.
                    if (entity.getErrno() == 0) {
                        updateList(entity.getData().getItems());
                    } else {
                        showToast(entity.getErrmsg(), getString(R.string.request_error));
                    }
                    // Paging metadata is applied whenever data is present, whether or not errno is
                    // zero.
                    setPagingData(entity.getData().get_meta());
                }
                // 只有第一页才显示
                if (currentPage == 1 && emptyText != null) {
                    // Replaces the loading text after every first-page response, so an empty first
                    // page shows the normal empty message.
                    emptyText.setText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int type) {
                // Pairs with onBefore: only page 1 showed the loading view, so only page 1
                // dismisses it.
                if (currentPage == 1) {
                    dismissLoading();
                }
            }
        });
    }

}
