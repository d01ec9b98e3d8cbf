/*
 * Shows a paged list of recommended news, fetching each page from the news service and passing
 * items and paging metadata to the base paging activity. Tapping a row opens its target through
 * JumpRouter, marks it read and remembers it as the selected item. Like and support events from
 * the event bus then update that item's counters in place. The event-bus registration is made in
 * restoreState and removed in onDestroy.
 */
package com.pelnetro.jihai.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.adapter.NewsListAdapter;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.event.LikeEvent;
import com.pelnetro.jihai.event.SupportEvent;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 新闻推荐列表
 */
public class NewsListPagingActivity extends BasePagingFragmentActivity<NewsListAdapter, NewsListEntity.NewsItem> {
    /**
     * The last row opened. Incoming like and support events are matched against its id, so only
     * this row's counters change.
     */
    private NewsListEntity.NewsItem selectedItem;
    private boolean needsRefresh;

    @Override
    protected void initParams() {
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.news_list, "推荐列表", null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // Registered here so the @Subscribe handlers receive events while the screen exists;
        // onDestroy unregisters.
        EventBusUtil.register(this);

        listView = (LoadMoreListView) findViewById(R.id.listview);
        adapter = new NewsListAdapter(null);
        ((NewsListAdapter) adapter).setItemClickListener(new ItemClickListener.ItemClickCallback<NewsListEntity.NewsItem>() {
            @Override
            public void onItemClick(View view, NewsListEntity.NewsItem item, int position) {
                // The adapter's inner item callback opens the author's personal page, not the news
                // item.
                PersonalActivity.start(NewsListPagingActivity.this, item.getAuthorid());
            }
        });

        listView.setAdapter(adapter);

        View emptyView = findViewById(R.id.empty_view);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries loading from the first page.
                NewsListPagingActivity.this.refreshFirstPage();
            }
        });
        listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Subtracts the header count because the list's positions include header views
                // before adapter items.
                selectedItem = ((NewsListAdapter) adapter).getItem(position - listView.getHeaderViewsCount());
                if (selectedItem != null && selectedItem.getJump_info() != null) {
                    NewsListEntity.JumpInfoItem jumpInfo = selectedItem.getJump_info();
                    JumpRouter.jumpByType(NewsListPagingActivity.this, jumpInfo.getJumptype(), jumpInfo.getCode(), jumpInfo.getParams(), "", jumpInfo.getUrl());
                    // updateItemRead reports whether the read mark was newly added, and only then
                    // is a redraw requested.
                    boolean isAdded = ((NewsListAdapter) adapter).updateItemRead(selectedItem, true);//设置已读
                    if (isAdded) {
                        ((NewsListAdapter) adapter).notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    protected void loadPage() {
        // currentPage is kept by the base class; this method only passes it to the request.
        requestNews(currentPage);
    }

    private void requestNews(int pageIndex) {
        NewsListEntity entity = new NewsListEntity();
        HashMap<String, String> paramMap = entity.getParamMap(pageIndex);
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/news/recommend"});

        new HttpRequest(url, tag, paramMap, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(Request request, int bizTag) {
                // Only the first page shows the loading indicator, so loading later pages does not
                // cover the list.
                if (currentPage == 1) {
                    showLoading();
                }
            }

            @Override
            public void onResponse(IEntity result, int bizTag) {
                NewsListEntity newsListEntity = (NewsListEntity) result;

                // A missing body or data returns early without calling setPagingData, which leaves
                // paging state as it was.
                if (null == newsListEntity || newsListEntity.getData() == null) {
                    return;
                }

                if (newsListEntity.getErrno() == 0) {
                    // Errno 0 passes the items to updateList. Any other value shows the server
                    // message, or the empty string resource if there is none. Paging metadata is
                    // applied in both cases.
                    updateList(newsListEntity.getData().getItems());
                } else {
                    String errMsg = newsListEntity.getErrmsg();
                    if (TextUtils.isEmpty(errMsg)) {
                        CommonUtils.showToast(getString(R.string.empty));
                    } else {
                        CommonUtils.showToast(errMsg);
                    }
                }
                setPagingData(newsListEntity.getData().get_meta());
            }

            @Override
            public void onError(Call call, Exception exception, int bizTag) {
                CommonUtils.showToast(getString(R.string.request_error));
            }

            @Override
            public void onAfter(int bizTag) {
                if (currentPage == 1) {
                    dismissLoading();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (needsRefresh) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LikeEvent likeEvent) {
        if (adapter != null && adapter.getCount() != 0) {

            // The check is skipped when the adapter is missing or empty. Otherwise it acts only on
            // events for the news module whose id equals the selected item's id.
            if ("news".equals(likeEvent.getModule()) && selectedItem != null && !TextUtils.isEmpty(likeEvent.getId()) && likeEvent.getId().equals(selectedItem.getId())) {
                // State 1 marks the item liked and adds one to its support count, so 12 becomes
                // 13. Other states leave the item unchanged.
                if (1 == likeEvent.getState()) {
                    selectedItem.setLike(1);
                    selectedItem.setSupport(selectedItem.getSupport() + 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(SupportEvent supportEvent) {
        if (adapter != null && adapter.getCount() != 0) {

            if ("news".equals(supportEvent.getType()) && selectedItem != null && !TextUtils.isEmpty(supportEvent.getId()) && supportEvent.getId().equals(selectedItem.getId())) {
                // Unlike the like event, this replaces the support count with the value the event
                // carries.
                selectedItem.setSupport(supportEvent.getSupport());
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NewsListPagingActivity.class);
        // CLEAR_TOP plus SINGLE_TOP brings back a list already in the task instead of opening
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

}
