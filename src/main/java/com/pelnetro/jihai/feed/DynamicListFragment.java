/*
 * Shows one user's dynamics as a page of the personal screen. The host supplies the user id, the
 * PersonalBean, the header visibility and the SwipeRefreshLayout through the PersonalView methods
 * rather than through arguments. loadPage applies the header visibility, hands the bean to the
 * adapter and requests the dynamic endpoint only once the bean is set and the fragment is visible
 * to the user. Returned items without topic_info are dropped before updateList. Tapping a row
 * opens NewsDetailActivity in a way chosen by the item's board.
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
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.adapter.DynamicAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.DynamicEntity;
import com.pelnetro.jihai.entity.json.PersonalInfoEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import okhttp3.Call;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人主页 --> 动态列表
 */

public class DynamicListFragment extends BasePagingFragment<DynamicAdapter, DynamicEntity.DynamicItem> implements PersonalView {

    /** 用户ID */
    private String userId;
    /** 用户信息 */
    private PersonalInfoEntity.PersonalBean personalBean;
    /** 头显示 */
    private View dynamicHeaderView;
    /** 何时显示头 */
    private boolean headerVisible;

    @Override
    protected void initView() {
        // Pull-to-refresh is off here; the spinner used by showLoading and hideProgress is the
        // layout the host passes to setRefreshLayout.
        pullToRefreshEnabled = false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View createdView = inflateView(R.layout.person_dynamic_layout, inflater, parent, null, null, null);

        listView = (LoadMoreListView) createdView.findViewById(R.id.listview);
        // The header is inflated on its own and added as a non-selectable header. On older Android
        // versions, addHeaderView must come before setAdapter.
        View header = CommonUtils.inflateLayout(R.layout.view_personal_dynamic_header, (ViewGroup) null);
        // 动态 表头
        dynamicHeaderView = header.findViewById(R.id.view_dynamic_header);
        listView.addHeaderView(header, null, false);

        setupEmptyView(createdView);

        // personalBean may still be null at this point. loadPage hands the current bean to the
        // adapter before each load.
        adapter = new DynamicAdapter(null, personalBean);
        listView.setAdapter(adapter);
        // 初始页面距离顶部更远一些
        View emptyView = createdView.findViewById(R.id.iv_empty_view);
        // The cast assumes the empty view sits in a LinearLayout, and the 120 margin is converted
        // with spToPx before it is applied.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        lp.topMargin = ScreenUtils.spToPx(120);
        emptyView.setLayoutParams(lp);

        // item点击跳转 --> 详情页
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views are counted in the position, so with the one header, a tap at
                // position 1 reads item 0.
                DynamicEntity.DynamicItem item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item == null) {
                    return;
                }
                // "news" opens the item by id, while "meinv" and "duanzi" build a URL with
                // exinfoUrl and exinfoHtmlUrl. Items with an empty board, no topic info or any
                // other board do nothing.
                String board = item.getBoard();
                DynamicEntity.DynamicItem.DynamicInfoBean topicInfo = item.getTopic_info();
                if (TextUtils.isEmpty(board) || topicInfo == null) {
                    return;
                }
                // 按板块打开对应详情页
                if ("news".equals(board)) {
                    NewsDetailActivity.openById(getActivity(), topicInfo.getId(), "");
                } else if ("meinv".equals(board)) {
                    NewsDetailActivity.openBasic(getActivity(), ApiUrls.exinfoUrl(board, topicInfo.getId()), "");
                } else if ("duanzi".equals(board)) {
                    NewsDetailActivity.openBasic(getActivity(), ApiUrls.exinfoHtmlUrl(board, topicInfo.getId()), "");
                }
            }
        });
        return createdView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void loadPage() {
        // The header visibility is applied before the early returns, so it updates even when no
        // request is made. Without a bean nothing loads, and the request is sent only while
        // isUserVisible is true.
        setHeaderVisibility(headerVisible);
        if (personalBean == null) {
            return;
        }
        if (adapter != null) {
            adapter.setPersonalBean(personalBean);
        }
        if (isUserVisible()) {
            loadDynamics(userId, currentPage);
        }
    }

    /**
     * 第一次用户可见 --> 开始加载数据
     */
    @Override
    public void onFirstVisible() {
        // Without an attached activity nothing is requested, and a list that already has data is
        // not reloaded.
        super.onFirstVisible();
        // activity存在时才请求数据
        if (getActivity() == null) {
            return;
        }
        // 列表为空且对用户可见时才加载
        if (isAdapterEmpty() && isUserVisible()) {
            refreshFirstPage();
        }
    }

    //-------------------------------------------------------------
    // [Start] 接口实现
    //-------------------------------------------------------------
    @Override
    public void showLoading() {
        // setRefreshing(true) is skipped when a refresh is already running. Both methods do
        // nothing until the host has supplied a refresh layout.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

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
        this.headerVisible = headerVisible;
    }

    @Override
    public void setPersonalBean(PersonalInfoEntity.PersonalBean personalBean) {
        this.personalBean = personalBean;
    }
    //-------------------------------------------------------------
    // [End] 接口实现
    //-------------------------------------------------------------

    /**
     * 设置动态头是否显示
     * @param visible 是否显示
     */
    private void setHeaderVisibility(boolean visible) {
        if (dynamicHeaderView == null) {
            return;
        }
        if (visible) {
            dynamicHeaderView.setVisibility(View.VISIBLE);
        } else {
            dynamicHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * 动态列表中过滤有效动态信息
     * @param items 动态列表
     * @return 有效的动态列表
     */
    private List<DynamicEntity.DynamicItem> filterValidItems(List<DynamicEntity.DynamicItem> items) {
        // Never returns null: null or empty input gives an empty list. For example, 10 items of
        // which 2 lack topic_info give 8.
        List<DynamicEntity.DynamicItem> validItems = new ArrayList<>();
        if (items == null || items.size() <= 0) {
            return validItems;
        }
        for (DynamicEntity.DynamicItem item : items) {
            // 不是有效的动态
            if (item.getTopic_info() == null) {
                continue;
            }
            validItems.add(item);
        }
        return validItems;
    }

    /**
     * 请求数据 --> 获取个人主页，动态列表
     * @param userId 用户ID
     * @param page 页码
     */
    private void loadDynamics(String userId, final int page) {
        // An empty userId sends no request, so nothing loads until setUserId has been called.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        DynamicEntity responseEntity = new DynamicEntity();
        HashMap<String, String> params = responseEntity.getParamMap(page);
        params.put("uid", userId);
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/home/dynamic"});
        HttpRequest request = new HttpRequest(url, tag, params, responseEntity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onStart(Request response, int msg) {
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int msg) {
                // On failure the first page hides the empty text instead of showing an error
                // message.
                if (isFirstPage()) {
                    hideEmptyText();
                }
            }

            @Override
            public void onSuccess(IEntity entity, int msg) {
                DynamicEntity realEntity = (DynamicEntity) entity;
                if (realEntity != null) {
                    // errno 0 passes the filtered items and the meta block on, but only when data
                    // is present. Otherwise errmsg goes to putInt with request_error.
                    if (realEntity.getErrno() == 0) {
                        DynamicEntity.DynamicList dynamicList = realEntity.getData();
                        if (dynamicList != null) {
                            updateList(filterValidItems(dynamicList.getItems()));
                            applyPagingData(dynamicList.get_meta());
                        }
                    } else {
                        putInt(realEntity.getErrmsg(), R.string.request_error);
                    }
                }

                // 第一页加载完成后设置空列表提示
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int msgWhat) {
                // Only first-page loads hide the spinner, matching the first-page-only handling in
                // onStart.
                if (isFirstPage()) {
                    hideProgress();
                }
            }
        });
    }
}
