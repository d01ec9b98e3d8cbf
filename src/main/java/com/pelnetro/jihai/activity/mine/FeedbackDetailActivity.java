/*
 * Shows a single feedback record, fetched by id from the feed-back-detail endpoint, in the list
 * managed by BasePagingFragmentActivity, with paging switched off. The id comes from the
 * "feedback_id" extra set by start. loadPage fetches only when the id is non-empty, and a
 * successful response is wrapped as a one-item list for updateList. Tapping one of the item's
 * three image views opens the matching picture in ImagePreviewActivity.
 */
package com.pelnetro.jihai.activity.mine;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.adapter.FeedbackDetailAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.FeedbackDetailEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.pelnetro.jihai.view.muli_image_selector.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc 反馈详情
 */
public class FeedbackDetailActivity extends BasePagingFragmentActivity<FeedbackDetailAdapter, FeedbackDetailEntity
        .FeedbackDetailData> {
    /**
     * Read from the intent in initParams; when it is missing or empty, loadPage makes no request.
     */
    private String feedbackId;
    /**
     * Switches between the loading text while a request runs and the empty text once a response
     * arrives.
     */
    private TextView emptyText2;

    @Override
    protected void initParams() {
        feedbackId = getIntent().getStringExtra("feedback_id");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.load_more_list_with_head, "反馈详情", null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        View empty = findViewById(R.id.empty_view);
        emptyText2 = (TextView) findViewById(R.id.tv_empty);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        // Tapping the empty view retries the load through refreshFirstPage.
        empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshFirstPage();
            }
        });
        emptyText2.setText(R.string.empty_load);
        listView.setEmptyView(empty);
        findViewById(R.id.linear_content).setBackgroundColor(CommonUtils.getColor(R.color.app_bg));
        // The height is set to wrap content only when the list sits in a FrameLayout, as the cast
        // requires.
        if (listView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            listView.setLayoutParams(layoutParams);
        }
        // 不需要分页
        listView.setLoadMoreEnabled(false);
        adapter = new FeedbackDetailAdapter(null);
        listView.setAdapter(adapter);

        ((FeedbackDetailAdapter) adapter).setItemClickListener(new ItemClickListener.ItemClickCallback<FeedbackDetailEntity
                .FeedbackDetailData>() {

            @Override
            public void onItemClick(View view, FeedbackDetailEntity.FeedbackDetailData item, int position) {
                if (item != null) {
                    ArrayList<String> images = item.getPictures();
                    // The tapped view's id picks the picture index. The size checks keep iv_image2
                    // and iv_image3 from reading past a shorter list, and an unmatched id leaves
                    // the path empty so no preview opens.
                    if (images != null && images.size() != 0) {
                        int size = images.size();
                        String currentImagePath = "";
                        switch (view.getId()) {
                            case R.id.iv_image1:
                                currentImagePath = images.get(0);
                                break;
                            case R.id.iv_image2:
                                if (size > 1) {
                                    currentImagePath = images.get(1);
                                }
                                break;
                            case R.id.iv_image3:
                                if (size > 2) {
                                    currentImagePath = images.get(2);
                                }
                                break;
                            default:
                                break;
                        }
                        // 查看大图
                        if (!TextUtils.isEmpty(currentImagePath)) {
                            ImagePreviewActivity.launch(FeedbackDetailActivity.this, currentImagePath);
                        }
                    }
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
        if (!TextUtils.isEmpty(feedbackId)) {
            // The page is always reset to 1, since one record is one page; the loading and
            // empty-text handling in the callbacks runs only for page 1.
            currentPage = 1;
            loadFeedbackDetail(feedbackId);
        }
    }

    /**
     * @param feedbackId 反馈id
     */
    private void loadFeedbackDetail(String feedbackId) {
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        paramsMap.put("id", feedbackId);
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/api/feed-back-detail"});
        FeedbackDetailEntity iEntity = new FeedbackDetailEntity();
        new HttpRequest(url, tag, paramsMap, iEntity, 0).build().execute(new ResponseCallback2() {


            @Override
            public void onBefore(Request request, int action) {
                if (currentPage == 1) {
                    showLoading();

                    if (emptyText2 != null) {
                        emptyText2.setText(R.string.empty_load);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception exception, int action) {

                if (currentPage == 1) {
                    // The network error text goes to emptyText, the base class's field, rather
                    // than emptyText2.
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onResponse(IEntity entity, int action) {
                FeedbackDetailEntity feedbackEntity = (FeedbackDetailEntity) entity;
                if (feedbackEntity != null && feedbackEntity.getData() != null) {
                    // Only errno 0 fills the list. Any other code shows a toast, with the empty
                    // string as the second argument, and setPageInfo(1, 1) is called in both cases
                    // whenever data is present.
                    if (feedbackEntity.getErrno() == 0) {
                        ArrayList<FeedbackDetailEntity.FeedbackDetailData> detailList = new ArrayList<>();
                        detailList.add(feedbackEntity.getData());
                        updateList(detailList);
                    } else {
                        showToast(feedbackEntity.getErrmsg(), getString(R.string.empty));
                    }
                    setPageInfo(1, 1);
                }
                // After any response the empty text changes from "loading" to "empty", so an empty
                // list then shows that text.
                if (currentPage == 1 && emptyText2 != null) {
                    emptyText2.setText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int action) {
                if (currentPage == 1) {
                    dismissLoading();
                }
                // Loading more is turned off again after every request, whether it succeeded or
                // failed.
                listView.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Passes the id as the "feedback_id" extra read in initParams. CLEAR_TOP with SINGLE_TOP
     * reuses an existing instance in the task instead of stacking a new one.
     */
    public static void start(Activity activity, String feedbackId) {
        if (activity != null) {
            Intent intent = new Intent(activity, FeedbackDetailActivity.class);
            intent.putExtra("feedback_id", feedbackId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
