/*
 * Shows one user's article list as a paging list, with a stats header above it, loaded from
 * "/common/home/read-head" and "/common/home/read". createContentView builds the list and inserts
 * the header view. When the host is PersonalActivity, it hands refreshing over to that activity's
 * SwipeRefreshLayout. The PersonalView methods let the host push in the user id, a refresh layout
 * and refresh requests. loadPage, called through BasePagingFragment, asks for the header only on
 * the first page, asks for the list on every page, and does nothing while the fragment is not
 * visible to the user. bindReadHeader fills the header and stores readHeaderData, which
 * onFirstVisible checks to decide whether a first-page load is still needed.
 */
package com.pelnetro.jihai.feed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.adapter.PersonalNewsCompactAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.entity.json.PersonalInfoEntity;
import com.pelnetro.jihai.entity.json.PersonalRefinedReadHeaderEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

/**
 * @title:用户的精读文章列表
 */
public class PersonalReadFragment extends BasePagingFragment<PersonalNewsCompactAdapter, NewsListEntity.NewsItem>
        implements PersonalView{

    /**
     * Set only through setUserId, never from the arguments Bundle, and sent as "uid" in both
     * requests. It stays null until the host calls setUserId.
     */
    private String userId;
    /**
     * Inflated once in createContentView and added as the list's only header. bindReadHeader finds
     * its text views inside it, so it must exist before any header response arrives.
     */
    private View readHeaderView;
    /**
     * Null until a header response succeeds with errno 0. onFirstVisible treats null as "header
     * not loaded yet" and reloads.
     */
    private PersonalRefinedReadHeaderEntity.PersonalRefinedReadHeaderData readHeaderData;

    /**
     * The arguments Bundle is empty, so the host must call setUserId before the first load.
     */
    public static PersonalReadFragment newInstance() {
        Bundle args = new Bundle();
        PersonalReadFragment personalReadFragment = new PersonalReadFragment();
        personalReadFragment.setArguments(args);
        return personalReadFragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        setupEmptyView(rootView);
        ImageView iv_empty_view = (ImageView) rootView.findViewById(R.id.iv_empty_view);
        //判断是不是属于个人中心界面
        if (getActivity() instanceof PersonalActivity) {
            //设置没有数据时图片的上外边距
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Sets a fixed 120 sp top margin, converted to pixels, because the empty image sits
            // inside the activity's own page layout.
            layoutParams.topMargin = ScreenUtils.spToPx(120f);
            iv_empty_view.setLayoutParams(layoutParams);
            // The fragment's own SwipeRefreshLayout is disabled before the field is replaced, so
            // only the activity's control stays active for this list.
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
            refreshLayout.setEnabled(true);
        }
        readHeaderView = CommonUtils.inflateLayout(R.layout.view_personal_refined_read_header, (ViewGroup) null);
        // 精读文章的头部
        listView.addHeaderView(readHeaderView, null, false);
        adapter = new PersonalNewsCompactAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header, a tap at list position 1 maps to adapter item 0. A tap on the
                // header is not delivered, because the header is non-selectable.
                NewsListEntity.NewsItem item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item != null) {
                    NewsListEntity.JumpInfoItem jumpInfo = item.getJump_info();
                    if (jumpInfo != null) {
                        JumpRouter.jumpByType(getActivity(), jumpInfo.getJumptype(), jumpInfo.getCode(), jumpInfo.getParams(), "", jumpInfo.getUrl());
                        // The item is marked read after the jump starts, and the list redraws only
                        // when updateItemRead reports that the item changed.
                        if (adapter.updateItemRead(item, true)) {
                            adapter.notifyDataSetChanged();
                        }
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
        // While the fragment is hidden, a page load is skipped entirely. No request is sent and no
        // loading text appears.
        if (isUserVisible()) {
            if (isFirstPage()) {
                // 加载头部数据
                requestReadHeader(userId);
            }
            // 加载列表数据
            requestReadList(currentPage, userId);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (getActivity() != null) {
            // 加载数据
            if (readHeaderData == null || isAdapterEmpty()) {
                if (isUserVisible()) {
                    refreshFirstPage();
                }else {
                    setUserVisibleHint(true);
                }
            }
        }
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void setPersonalBean(PersonalInfoEntity.PersonalBean data) {

    }

    /**
     * createContentView assigns refreshLayout again, so a value set here before the view exists is
     * overwritten.
     */
    @Override
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Restarts from the first page, so loadPage requests both the header and the list.
     */
    @Override
    public void refresh() {
        refreshFirstPage();
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setHeaderVisible(boolean headerVisible) {

    }

    // 精读头部数据
    private void bindReadHeader(PersonalRefinedReadHeaderEntity.PersonalRefinedReadHeaderData data) {
        // Views are looked up on each bind, so repeated responses rewrite the same header rows.
        final TextView tv_total_article_count = (TextView) readHeaderView.findViewById(R.id.tv_total_article_count);
        final TextView tv_total_read_count = (TextView) readHeaderView.findViewById(R.id.tv_total_read_count);
        final TextView tv_read_highest = (TextView) readHeaderView.findViewById(R.id.tv_read_highest);
        final TextView tv_earnings_highest = (TextView) readHeaderView.findViewById(R.id.tv_earnings_highest);

        // 总文章数/总阅读数
        PersonalRefinedReadHeaderEntity.PersonalRefinedReadSummary readHeaderSummary = data.getSummary();
        // A missing summary, or an empty total or browse, falls back to "0". Example: a summary
        // with total "" and browse "35" shows 0 articles and 35 reads.
        String total = "0", browse = "0";
        if (readHeaderSummary != null) {
            total = TextUtils.isEmpty(readHeaderSummary.getTotal()) ? "0" : readHeaderSummary.getTotal();
            browse = TextUtils.isEmpty(readHeaderSummary.getBrowse()) ? "0" : readHeaderSummary.getBrowse();
        }
        String totalArticleCount = "总精读" + total + "篇";
        String totalReadCount = "总阅读量" + browse;
        tv_total_article_count.setText(totalArticleCount);
        tv_total_read_count.setText(totalReadCount);
        // 阅读量最高的文章
        final PersonalRefinedReadHeaderEntity.PersonalRefinedReadBrowse topBrowse = data.getTopBrowse();
        // The row is hidden when there is no top-read article or its title is empty. When shown, a
        // tap opens the article by the id captured here.
        if (topBrowse != null && !TextUtils.isEmpty(topBrowse.getTitle())) {
            tv_read_highest.setVisibility(View.VISIBLE);
            tv_read_highest.setText("阅读量最高的文章：《" + topBrowse.getTitle() + "》");
            tv_read_highest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 阅读量最高文章点击
                    NewsDetailActivity.openById(getActivity(), topBrowse.getId(), "");
                }
            });

        } else {
            tv_read_highest.setVisibility(View.GONE);
        }

        // 收益最高的文章
        final PersonalRefinedReadHeaderEntity.PersonalRefinedReadPayNews payNews = data.getPayNews();
        // This follows the same show-or-hide rule, but opens the article by getNews_id rather than
        // getId.
        if (payNews != null && !TextUtils.isEmpty(payNews.getTitle())) {
            tv_earnings_highest.setVisibility(View.VISIBLE);
            tv_earnings_highest.setText("收益最高的文章：《" + payNews.getTitle() + "》");
            tv_earnings_highest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 收益最高文章点击
                    NewsDetailActivity.openById(getActivity(), payNews.getNews_id(), "");
                }
            });

        } else {
            tv_earnings_highest.setVisibility(View.GONE);
        }
        // 保存数据
        this.readHeaderData = data;
    }

    /**
     * 请求精读头部（阅读头部）
     */
    private void requestReadHeader(String userId) {
        // Starts from the shared public parameters, then adds the user id and an "author" flag of
        // "0".
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("uid", userId);
        params.put("author", "0");
        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/home/read-head");
        PersonalRefinedReadHeaderEntity bean = new PersonalRefinedReadHeaderEntity();
        HttpRequest request = new HttpRequest(url, tag, params, bean, 0);
        // A failed request leaves the header as it was, with no message shown.
        request.build().execute(new ResponseCallback2() {

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(IEntity response, int id) {
                PersonalRefinedReadHeaderEntity entity = (PersonalRefinedReadHeaderEntity) response;
                // A null entity or null data is ignored silently. A nonzero errno shows the server
                // message, or the generic request-error string.
                if (entity != null && entity.getData() != null) {
                    if (entity.getErrno() == 0) {
                        bindReadHeader(entity.getData());
                    } else {
                        // 显示错误
                        putString(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }
        });
    }

    // 精读列表
    private void requestReadList(int page, String userId) {
        NewsListEntity bean = new NewsListEntity();
        // getParamMap(page) supplies the paging parameters for the requested page, and uid and
        // author are added after.
        HashMap<String, String> params = bean.getParamMap(page);
        params.put("uid", userId);
        params.put("author", "0");
        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/home/read");
        HttpRequest request = new HttpRequest(url, tag, params, bean, 0);
        request.build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(okhttp3.Request httpRequest, int id) {
                // 显示加载文字
                if (isFirstPage()) {
                    // Loading text appears only on the first page. Later pages keep the rows
                    // already shown.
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
                if (entity != null && entity.getData() != null) {
                    if (entity.getErrno() == 0) {
                        NewsListEntity.NewsList newsList = entity.getData();
                        updateList(newsList.getItems());

                    } else {
                        // 显示错误
                        putString(entity.getErrmsg(), getString(R.string.request_error));
                    }
                    // Paging meta is applied whenever data is present, whatever the errno, so the
                    // paging state still advances on a server-side error.
                    applyPagingData(entity.getData().get_meta());
                }
                // This runs even when the entity or its data is null, so the first page always
                // ends with the empty-data text set.
                if (isFirstPage()) {
                    // 显示空数据文字
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int id) {
                // onAfter hides the progress for the first page, whichever of onResponse or
                // onError ran.
                if (isFirstPage()) {
                    // 隐藏加载进度
                    hideProgress();
                }
            }
        });
    }
}
