/*
 * Paged list of recommended articles for a basketball match, with a filter header whose selected
 * index is sent with every request. loadPage needs a match id set by the host. On the first page
 * it also binds the header to that id, then requests one page. Each response passes rows and
 * paging metadata to the paging base and updates the header's total count. After each request an
 * empty-state row is added if the list has no rows. Tapping a row routes by its jump info, and the
 * adapter's item callback opens the author's profile.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.adapter.NewsMatchRecommendAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity.JumpInfoItem;
import com.pelnetro.jihai.entity.json.NewsListEntity.NewsItem;
import com.pelnetro.jihai.entity.json.NewsListEntity.NewsList;
import com.pelnetro.jihai.entity.json.PagingData;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.pelnetro.jihai.view.article.BasketballRecommendSummary;
import com.pelnetro.jihai.view.article.NewsRecommendView;

import java.util.HashMap;

/**
 * 篮球赛事详情-推荐
 */
public class RecommendFragment extends BasePagingFragment<NewsMatchRecommendAdapter, NewsItem>
        implements MatchAnalyzeHost {
    /**
     * Set by the host through setMatchId. While it is empty, loadPage sends no request.
     */
    private String matchId;
    /**
     * Index picked in the header filter, sent as the "free" parameter.
     */
    private int selectedIndex = 0;
    /**
     * Header built in createContentView. Changing its type restarts paging from page one.
     */
    private NewsRecommendView filterView;
    private BasketballParams params;

    @Override
    protected void initView() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.fragment_basketball_recommend, inflater, container, null, null, null);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listview);
        listView.setIsShowBottomSpace(true);
        filterView = new BasketballRecommendSummary(getActivity(), null);
        filterView.setListener(new NewsRecommendView.OnTypeChangeListener() {
            @Override
            public void onTypeChanged(int index) {
                // The new index is stored before refreshing, so the first-page request carries it.
                selectedIndex = index;
                showLoading();
                refreshFirstPage();
            }
        });
        listView.addHeaderView(filterView.getContentView());
        adapter = new NewsMatchRecommendAdapter(null);
        listView.setAdapter(adapter);
        setupEmptyView(contentView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsItem item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item != null) {
                    JumpInfoItem jumpInfo = item.getJump_info();
                    if (jumpInfo != null) {
                        // Rows without jump info do nothing when tapped.
                        JumpRouter.jumpByType(getActivity(), jumpInfo.getJumptype(), jumpInfo.getCode(), jumpInfo.getParams(), "", jumpInfo.getUrl());
                    }
                }
            }
        });
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<NewsItem>() {
            @Override
            public void onItemClick(View view, NewsItem data, int position) {
                // Opens the profile for the item's author id.
                PersonalActivity.start(getActivity(), data.getAuthorid());
            }
        });
        return contentView;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.empty_basketball;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadPage() {
        String matchId = getMatchId();
        if (!TextUtils.isEmpty(matchId)) {
            // The header is bound only on the first page, so loading later pages does not rebind
            // it.
            if (isFirstPage() && filterView != null) {
                filterView.setMatchId(matchId);
                filterView.onPostBind();
            }
            requestNews(matchId, currentPage, selectedIndex);
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void reload() {
        // Reload always restarts from the first page.
        refreshFirstPage();
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout layout) {
        // The pull-to-refresh layout comes from the host rather than from this fragment's view.
        refreshLayout = layout;
    }

    public String getMatchId() {
        return matchId;
    }

    @Override
    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    @Override
    public void setParams(BasketballParams params) {
        this.params=params;
    }

    @Override
    public void setActive(boolean active) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the header's listener so that header type changes no longer restart paging
        // after destruction.
        if (filterView != null) {
            filterView.clearListener();
        }
    }

    private void showNews(NewsList entity) {
        if (entity != null) {
            updateList(entity.getItems());
            // Without meta, the rows are still passed on, but paging state and the header count
            // are not updated.
            PagingData pagingData = entity.get_meta();
            if (pagingData != null) {
                applyPagingData(pagingData);
                if (filterView != null) {
                    filterView.onTypeSelected(pagingData.getTotalCount());
                }
            }
        }
    }

    private void showEmptyState() {
        // A placeholder row with itemType 9 and emptyItemType 2 is added only when the adapter has
        // no rows. How it is drawn is up to the adapter.
        if (adapter != null && adapter.isEmpty()) {
            NewsItem item = new NewsItem();
            item.itemType = 9;
            item.emptyItemType = 2;
            adapter.add(item);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void requestNews(String matchId, int page, int isFree) {
        NewsListEntity entity = new NewsListEntity();
        // Paging parameters for the page come from the entity. The match id, the fixed bet type
        // and the filter index are added to them, so index 1 sends free=1.
        HashMap<String, String> params = entity.getParamMap(page);
        params.put("matchId", matchId);
        params.put("betType", "lq");
        params.put("free", Integer.toString(isFree));
        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/news/match-news");
        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onStart(okhttp3.Request httpResponse, int taskId) {
                // Loading and empty text change only for the first page. Later pages leave them as
                // they are.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call httpCall, Exception exception, int taskId) {
                if (isFirstPage()) {
                    hideEmptyText();
                }
            }

            @Override
            public void onSuccess(IEntity result, int taskId) {
                NewsListEntity entity = (NewsListEntity) result;
                if (entity != null) {
                    // Errno 0 shows the page. Other codes report the server message, falling back
                    // to the request error text.
                    if (entity.getErrno() == 0) {
                        showNews(entity.getData());
                    } else {
                        putString(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int taskId) {
                if (isFirstPage()) {
                    hideProgress();
                }
                // Runs for every page when the request finishes, and adds the placeholder only if
                // the adapter still has no rows.
                showEmptyState();
            }
        });
    }
}
