/*
 * Shows a paging list of recommendations for one user, filtered by betType, loaded from
 * "/common/home/recommend". newInstance stores userId and betType in the arguments, and initView
 * reads them back into fields. createContentView builds the list, adds a PersonalRecommendView
 * header when a user id is present, and sets compact mode when betType is "all". loadPage asks the
 * header to rebind on the first page, then requests the current page without any visibility check.
 */
package com.pelnetro.jihai.feed;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.adapter.PersonalRecommendAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.pelnetro.jihai.view.article.PersonalRecommendView;

import java.util.HashMap;

public class RecommendListFragment extends BasePagingFragment<PersonalRecommendAdapter, NewsListEntity.NewsItem> {

    /**
     * Stays null when userId is empty, and loadPage checks for that before calling onPostBind.
     */
    private PersonalRecommendView headerView;
    private String userId;
    private String betType;

    public static RecommendListFragment newInstance(String userId, String betType) {
        RecommendListFragment fragment = new RecommendListFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("bet_type", betType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // If the arguments are missing, both fields stay null. No header is added, and null values
        // go into the request parameters.
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("user_id");
            betType = args.getString("bet_type");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        ImageView iv_empty_view = (ImageView) rootView.findViewById(R.id.iv_empty_view);
        //判断是不是属于个人中心界面
        if (getActivity() instanceof PersonalActivity) {
            //设置没有数据时图片的上外边距120dp
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = CommonUtils.dpToPx(JiHaiApplication.getAppContext(), 120f);
            iv_empty_view.setLayoutParams(layoutParams);
            // The fragment's own refresh control is disabled, then the field is replaced by the
            // activity's layout, and the fragment's own pull-to-refresh is turned off.
            refreshLayout.setEnabled(false);
            //使用PersonalActivity的外置刷新控件
            refreshLayout = ((PersonalActivity) getActivity()).getRefreshLayout();
            pullToRefreshEnabled = false;
        } else {
            //图片上外边距：屏幕长边的一半减去180
            int margin = ScreenUtils.getLongSide() / 2 - ScreenUtils.spToPx(180);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = margin;
            iv_empty_view.setLayoutParams(lp);
            // setupEmptyView runs only when the fragment is not hosted in PersonalActivity.
            setupEmptyView(rootView);
            refreshLayout.setEnabled(true);
        }

        // The header needs a user id. Without one, the list has no header and the header count is
        // 0.
        if (!TextUtils.isEmpty(userId)) {
            headerView = new PersonalRecommendView(getActivity(), null, userId);
            headerView.selectCategory(betType);
            listView.addHeaderView(headerView.getContentView(), null, false);
        }

        adapter = new PersonalRecommendAdapter(null);
        // TextUtils.equals accepts null, so a null betType gives false and the adapter stays in
        // normal mode.
        boolean allSelected = TextUtils.equals("all", betType);
        adapter.setCompactMode(allSelected);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the header present, list position 1 maps to adapter item 0. Without the
                // header, the offset is 0.
                NewsListEntity.NewsItem item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item != null) {
                    NewsListEntity.JumpInfoItem jumpInfoItem = item.getJump_info();
                    if (jumpInfoItem != null) {
                        JumpRouter.jumpByType(getActivity(), jumpInfoItem.getJumptype(), jumpInfoItem.getCode(), jumpInfoItem.getParams(), "", jumpInfoItem.getUrl());
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.empty_personal;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadPage() {
        // onPostBind runs on every first-page load, including each refresh.
        if (isFirstPage() && headerView != null) {
            headerView.onPostBind();
        }
        requestRecommend(currentPage, userId, betType);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (getActivity() != null) {
            // 加载数据
            if (isAdapterEmpty()) {
                refreshFirstPage();
            }
        }
    }

    // 外部下拉刷新布局
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 推荐列表接口请求
     */
    private void requestRecommend(final int page, String userId, String betType) {
        NewsListEntity bean = new NewsListEntity();
        HashMap<String, String> params = bean.getParamMap(page);
        params.put("uid", userId);
        params.put("author", "0");
        // betType is sent as given. "all" here matches the adapter's compact mode.
        params.put("betType", betType);
        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/home/recommend");
        HttpRequest request = new HttpRequest(url, tag, params, bean, 0);
        request.build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(okhttp3.Request httpRequest, int id) {
                // 显示加载文字
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // 隐藏加载文字
                if (isFirstPage()) {
                    hideEmptyText();
                }
            }

            @Override
            public void onResponse(IEntity response, int id) {
                NewsListEntity entity = (NewsListEntity) response;
                // 更新列表
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        NewsListEntity.NewsList newsList = entity.getData();
                        // Items and paging meta are applied only on errno 0 with non-null data. An
                        // error response leaves the paging state unchanged.
                        if (newsList != null) {
                            updateList(newsList.getItems());
                            applyPagingData(newsList.get_meta());
                        }
                    } else {
                        // 显示错误
                        putString(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // This runs for null entities too, so the first page always ends with the
                // empty-data text set.
                if (isFirstPage()) {
                    // 显示空数据文字
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int id) {
                if (isFirstPage()) {
                    // 隐藏加载进度
                    hideProgress();
                }
            }
        });
    }
}
