/*
 * Shows a paged list of articles for the user id passed in the arguments, under a header with the
 * total article count and a filter bar that opens an ArticleFilterPopup. Filter options come from
 * the screen-condition endpoint while the popup has no data, and loading them also copies the
 * popup's selected ids into filterStatus and filterPlate. Confirming a filter stores those ids,
 * scrolls to the top and reloads the first page. Each article request to the my-news endpoint
 * sends the stored ids, hands the items to updateList and the meta block to applyPagingData and
 * the count text. The fragment registers with EventBusUtil in createContentView and unregisters in
 * onDestroy, and one CodeMessage code triggers a delayed reload.
 */
package com.pelnetro.jihai.feed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.adapter.NewsListAdapter;
import com.pelnetro.jihai.adapter.PersonalNewsAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.ArticleFilterEntity;
import com.pelnetro.jihai.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.ArticleFilterPopup;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import okhttp3.Call;
import okhttp3.Request;

import java.util.HashMap;
import java.util.List;

/**
 * 文章列表
 */
public class ArticleListFragment extends BasePagingFragment<NewsListAdapter, NewsListEntity.NewsItem> {

    /** 用户ID */
    private String userId;
    /** 筛选头 */
    private View headerView;
    /** 总文章数 */
    private TextView totalCountText;
    /** 文章筛选布局 */
    private LinearLayout filterLayout;
    /** 该区域选中才可显示 */
    private View filterBottomView;
    /** 筛选栏底部分隔线 */
    private View filterBottomLineView;
    /**
     * The left and right segments of the filter bar's bottom line; setFilterSelected shows them in
     * place of filterBottomLineView while the popup is open.
     */
    private View filterLineBottomLeft;
    private View filterLineBottomRight;
    /** 自媒体状态 */
    private View statusLayout;
    /** 自媒体状态提示文字 */
    private TextView statusText;
    /** 文章筛选框 */
    private ArticleFilterPopup filterPopup;

    /** 已筛选过的状态ID */
    private String filterStatus;
    /** 已筛选过的板块 名称ID */
    private String filterPlate;
    /** 总条数 */
    private int totalCount;


    /**
     * Stores userId under "user_id", the key initView reads back.
     */
    public static ArticleListFragment newInstance(String userId) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // A fragment created without arguments gets an empty userId rather than null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("user_id");
        } else {
            userId = "";
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View createdView = inflateView(R.layout.fragment_personal_article, inflater, parent, null, null, null);
        refreshLayout = (SwipeRefreshLayout) createdView.findViewById(R.id.refresh);

        listView = (LoadMoreListView) createdView.findViewById(R.id.listview);
        // 文章筛选头
        headerView = createdView.findViewById(R.id.view_article_header);

        // The count text, filter bar and bottom lines are looked up inside headerView, so they
        // must be children of view_article_header in the layout.
        totalCountText = (TextView) headerView.findViewById(R.id.tv_total_count);
        filterLayout = (LinearLayout) headerView.findViewById(R.id.linear_filter);
        filterBottomView = headerView.findViewById(R.id.view_filter_bottom);

        filterBottomLineView = headerView.findViewById(R.id.view_filter_line_bottom);
        filterLineBottomLeft = headerView.findViewById(R.id.view_filter_line_bottom_left);
        filterLineBottomRight = headerView.findViewById(R.id.view_filter_line_bottom_right);

        statusLayout = createdView.findViewById(R.id.linear_mp_status);
        statusText = (TextView) createdView.findViewById(R.id.tv_mp_status);

        // This registration is paired with the unregister in onDestroy, and it is what lets
        // onEventMainThread receive CodeMessage events.
        EventBusUtil.register(this);

        // empty view设置
        setupEmptyView(createdView);
        // applyTextStyle returns early while emptyText is still null, so it is placed after
        // setupEmptyView.
        applyTextStyle();

        setPullToRefreshEnabled(false);

        filterLayout.setOnClickListener(this);
        createdView.findViewById(R.id.icon_text_close).setOnClickListener(this);

        // The base field is typed NewsListAdapter, but the instance is a PersonalNewsAdapter with
        // no initial data; list data arrives later through updateList.
        adapter = new PersonalNewsAdapter(null);
        adapter.setLoadingEnabled(true);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position counts header views, so they are subtracted to get the
                // adapter index; with one header, a tap at position 3 reads item 2. Items without
                // jump info are ignored.
                NewsListEntity.NewsItem item = adapter.getItem(i - listView.getHeaderViewsCount());
                if (item == null || item.getJump_info() == null) {
                    return;
                }
                NewsListEntity.JumpInfoItem jumpInfo = item.getJump_info();
                JumpRouter.jumpByType(getActivity(), jumpInfo.getJumptype(), jumpInfo.getCode(), jumpInfo.getParams(), "", jumpInfo.getUrl());
                // 标为已读
                boolean result = adapter.updateItemRead(item, true);
                if (result)
                    adapter.notifyDataSetChanged();
            }
        });

        // 文章筛选弹出层
        if (filterPopup == null) {
            // The popup is created once and kept across view recreation, so options it has already
            // loaded are reused.
            filterPopup = new ArticleFilterPopup(getActivity());
        }

        // 自媒体状态提示条
        refreshStatusBanner();

        return createdView;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.empty_personal;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 关闭文章状态提示条
            case R.id.icon_text_close:
                statusLayout.setVisibility(View.GONE);
                break;
            // 文章筛选
            case R.id.linear_filter:
                // While the popup has no options, a click only fetches them and nothing is shown;
                // the popup opens on a later click once applyFilterData has filled it.
                if (filterPopup == null || filterPopup.hasNoData()) {
                    requestFilterOptions();
                } else {
                    // On confirm, the chosen status and plate ids replace the stored ones, which
                    // the next loadArticles call sends, and the list returns to the top before the
                    // first page is reloaded.
                    filterPopup.setOnFilterConfirmListener(new ArticleFilterPopup.OnFilterConfirmListener() {
                        @Override
                        public void onConfirm(String status, String plates) {
                            filterStatus = status;
                            filterPlate = plates;
                            scrollToTop();
                            refreshFirstPage();
                        }
                    });
                    // Closing the popup by any means restores the bar's unselected look.
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setFilterSelected(false);
                        }
                    });
                    // The popup is preselected with the current ids before it opens below
                    // headerView, so it reflects the filter that produced the visible list.
                    filterPopup.setSelectedIds(filterStatus, filterPlate);
                    filterPopup.showAsDropDown(headerView);
                    setFilterSelected(true);
                    MobclickAgent.onEvent(getContext(), "mp_article_filter");
                }
                break;
        }
    }

    @Override
    protected void loadPage() {
        // 第一页时，筛选信息为空则请求筛选信息
        if (isFirstPage() && filterPopup != null && filterPopup.hasNoData()) {
            requestFilterOptions();
        }
        // 加载列表信息
        loadArticles(currentPage, userId, filterStatus, filterPlate);
    }

    @Override
    public void onFirstVisible() {
        // Loads only when the adapter exists and is empty, so becoming visible again does not
        // reload a filled list.
        if (adapter == null || !adapter.isEmpty()) {
            return;
        }
        refreshFirstPage();
    }

    @Subscribe
    public void onEventMainThread(CodeMessage message) {
        // Only one message code is handled; every other code is ignored.
        switch (message.getCode()) {
            // 收到该事件时延迟刷新列表
            case 4164:
                reloadAfterDelay();
                break;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * 设置自媒体状态提示条
     */
    private void refreshStatusBanner() {
        // The banner appears in two cases. If mp is "1", mp_points is negative and the stored info
        // has close_type 1, a closure tip shows close_time cut from "yyyy-MM-dd HH:mm:ss" to
        // "yyyy-MM-dd". If mp is "3", a cancel tip is shown. With no user or any other mp value,
        // the banner is left as the layout set it.
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            String mpStatus = user.getMp();
            if ("1".equals(mpStatus)) {
                // 积分为负且关闭类型为1时，显示关闭提示
                if (user.getMp_points() < 0) {
                    GetJiHaiHaoInfoEntity.JiHaiHaoInfo info = UserSession.getInstance().getHaiHaoInfo();
                    // Missing info maps to type 0, so info.getClose_time is only reached when info
                    // is non-null.
                    int unlockType = info != null ? info.getClose_type() : 0;
                    if (unlockType == 1) {
                        statusLayout.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.mp_closure_tips, DateUtil.convertDateFormat(info.getClose_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
                    }
                }
            } else if ("3".equals(mpStatus)) { // 注销提示
                statusLayout.setVisibility(View.VISIBLE);
                statusText.setText(R.string.mp_cancel_tips);
            }
        }
    }

    /**
     * 延迟刷新列表
     */
    private void reloadAfterDelay() {
        scrollToTop();
        // new Handler() binds to the Looper of the calling thread, and the first page is reloaded
        // 1000 ms after the scroll to the top.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFirstPage();
            }
        }, 1000);
    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop() {
        // Scrolling is skipped when the list is empty or its views are not yet created.
        if (adapter != null && !adapter.isEmpty() && listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * 设置筛选栏被选中状态
     * @param selected 是否被选中
     */
    private void setFilterSelected(boolean selected) {
        // The selected state shows the bottom area and swaps the full divider for the two side
        // segments. The unselected state reverses this, using INVISIBLE for the bottom area so its
        // space is kept, but GONE for the segments.
        if (selected) {
            filterLayout.setBackgroundResource(R.drawable.bg_article_filter_selected);
            filterBottomView.setVisibility(View.VISIBLE);

            filterBottomLineView.setVisibility(View.GONE);
            filterLineBottomLeft.setVisibility(View.VISIBLE);
            filterLineBottomRight.setVisibility(View.VISIBLE);

        } else {
            filterLayout.setBackgroundResource(R.drawable.bg_filter_selector);
            filterBottomView.setVisibility(View.INVISIBLE);

            filterBottomLineView.setVisibility(View.VISIBLE);
            filterLineBottomLeft.setVisibility(View.GONE);
            filterLineBottomRight.setVisibility(View.GONE);
        }
    }

    /**
     * 设置筛选弹出框数据
     * @param data 筛选数据对象
     */
    private void applyFilterData(ArticleFilterEntity.ArticleFilterData data) {
        // After the options are filled, the popup's selected ids are read back, so the following
        // loads use the popup's default selection instead of null.
        if (data == null || filterPopup == null) {
            return;
        }
        filterPopup.setData(data.getStatus(), data.getPlate());
        filterStatus = filterPopup.getSelectedStatusIds();
        filterPlate = filterPopup.getSelectedPlateIds();
    }

    /**
     * 设置总文章数据
     * @param totalCount 总条数
     */
    private void updateTotalCount(int totalCount) {
        if (totalCountText == null) {
            return;
        }
        // For example, a totalCount of 12 shows "共计发布12篇文章".
        String count = "共计发布" + totalCount + "篇文章";
        totalCountText.setText(count);
    }

    /**
     * 设置空列表提示文本样式
     */
    private void applyTextStyle() {
        if (emptyText == null) {
            return;
        }
        emptyText.setTextColor(CommonUtils.getColor(R.color.text_brown_color));
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimension(R.dimen.ui_text_30px));
    }

    /**
     * 接口请求数据 --> 文章筛选栏中的可选项
     */
    private void requestFilterOptions() {
        // Only the public parameters are sent. The response is parsed into a fresh
        // ArticleFilterEntity, and the loading indicator stays up from onStart until onFinish.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/home/screen-condition"});
        ArticleFilterEntity entity = new ArticleFilterEntity();
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onStart(Request response, int msg) {
                super.onStart(response, msg);
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception error, int msg) {
            }

            @Override
            public void onSuccess(IEntity entity, int msg) {
                ArticleFilterEntity realEntity = (ArticleFilterEntity) entity;
                if (realEntity == null)
                    return;


                // errno 0 means success. Otherwise errmsg is passed to putString together with the
                // request_error string. A failed call is silent apart from hiding the progress.
                if (realEntity.getErrno() == 0) {
                    applyFilterData(realEntity.getData());
                } else {
                    putString(realEntity.getErrmsg(), getString(R.string.request_error));
                }
            }

            @Override
            public void onFinish(int msg) {
                super.onFinish(msg);
                hideProgress();
            }
        });
    }

    // 接口请求数据 --> 该自媒体号的文章列表
    private void loadArticles(int page, String userId, final String status, final String plates) {
        final NewsListEntity responseEntity = new NewsListEntity();
        // Paging parameters come from getParamMap for the given page, and status and plates are
        // added as given, including null before any filter is known.
        HashMap<String, String> params = responseEntity.getParamMap(page);
        params.put("status", status);
        params.put("plates", plates);
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/home/my-news"});
        HttpRequest request = new HttpRequest(url, tag, params, responseEntity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onStart(Request response, int msg) {
                // Only the first page toggles the loading indicator and the empty text, so loading
                // later pages leaves the visible list untouched.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int msg) {
                if (isFirstPage()) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int msg) {
                NewsListEntity realEntity = (NewsListEntity) entity;
                // The meta block is processed whenever data is present, even when errno reports an
                // error, so paging and the count can update without new items.
                if (realEntity != null && realEntity.getData() != null) {
                    if (realEntity.getErrno() == 0) {
                        List<NewsListEntity.NewsItem> items = realEntity.getData().getItems();
                        updateList(items);
                    } else {
                        putString(realEntity.getErrmsg(), getString(R.string.request_error));
                    }

                    // 分页数据
                    if (realEntity.getData().get_meta() != null) {
                        // 总条数变化时更新显示
                        int request_total_count = realEntity.getData().get_meta().getTotalCount();
                        // The count text changes only when the total differs from the stored one;
                        // the field starts at 0, so a first response reporting 0 leaves the text
                        // as the layout set it.
                        if (totalCount != request_total_count) {
                            totalCount = request_total_count;
                            updateTotalCount(totalCount);
                        }
                        applyPagingData(realEntity.getData().get_meta());
                    }
                }

                if (isFirstPage()) {
                    // Once the first page has loaded, the empty text switches from the loading
                    // message to the empty message, whatever the errno was.
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int msg) {
                if (isFirstPage()) {
                    hideProgress();
                }
            }
        });
    }
}
