/*
 * Lists recommended articles for one match. Paging comes from BasePagingFragment, and a free-type
 * value chosen in a header selector filters the list. setMatchInfo must be called before loadPage,
 * which otherwise does nothing. The response fills the adapter and updates paging and the
 * selector's count. The request then ends by rechecking the publish headers and adding an empty
 * placeholder row. Progress uses the host activity's swipe refresh layout. The publish buttons
 * first check the publish history for the match, then load article types into a dialog and open
 * the article editor for the chosen type. An event bus message with code 4164 scrolls to the top
 * and refreshes.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.activity.news.ArticleEditActivity;
import com.pelnetro.jihai.adapter.NewsMatchRecommendAdapter;
import com.pelnetro.jihai.article.ArticleTypeSelector;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.ArticleMatchHistoryEntity;
import com.pelnetro.jihai.entity.json.ArticleTypeEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.entity.json.PagingData;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.pelnetro.jihai.view.article.FootballRecommendHeader;
import com.pelnetro.jihai.view.article.NewsRecommendView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐文章
 */

public class MatchRecommendFragment extends BasePagingFragment<NewsMatchRecommendAdapter, NewsListEntity.NewsItem> {
    /**
     * The publish row inside the list header; updatePublishVisibility shows and hides it.
     */
    private View headerView;
    /**
     * A publish header outside the list, shown and hidden together with headerView.
     */
    private View recommendHeaderView;

    /**
     * Supplies the match id, state, start time and jc issue; while it is null, loadPage, the
     * publish click and the publish headers do nothing.
     */
    private MatchDetailActivity.MatchPageState matchInfo;

    public void setMatchInfo(MatchDetailActivity.MatchPageState info) {
        matchInfo = info;
    }

    /**
     * Created on the first showPublishTypes call and released in onDestroy.
     */
    private ArticleTypeSelector publishHelper;

    /**
     * 列表是否已滑到顶端
     */
    public boolean isAtTop() {
        if (listView == null) {
            return false;
        }
        View first = listView.getChildAt(0);
        // The list is at the top when the first visible position is 0 and the first child's top is
        // within 3 pixels of the top padding; top 10 with padding 8 differs by 2 and counts. With
        // no child, top is taken as 0.
        int top = first != null ? first.getTop() : 0;
        return Math.abs(top - listView.getListPaddingTop()) < 3 && listView.getFirstVisiblePosition() == 0;
    }

    @Override
    protected void initView() {
        // Turns off the base class pull-to-refresh for this list.
        pullToRefreshEnabled = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MatchDetailActivity activity = (MatchDetailActivity) getActivity();
        if (activity != null) {
            // Takes the activity's swipe refresh layout before the base class callback runs, so
            // refreshLayout is already set during that callback.
            refreshLayout = activity.getSwipeRefreshLayout();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered when the view is built and unregistered in onDestroy.
        EventBusUtil.register(this);
        View myView = inflateView(R.layout.match_recommend_layout, inflater, container,
                null, null, null);
        listView = (LoadMoreListView) myView.findViewById(R.id.listview);
        View headerView = View.inflate(getContext(), R.layout.view_match_recommend_article_publish, null);
        // The whole inflated view goes into the list as a header, while the field keeps only its
        // linear_header child for visibility changes.
        this.headerView = headerView.findViewById(R.id.linear_header);
        View headerPublish = headerView.findViewById(R.id.linear_article_publish);
        listView.addHeaderView(headerView);
        listView.setIsShowBottomSpace(true);

        typeSelector = new FootballRecommendHeader(getActivity(), null);
        typeSelector.setListener(new NewsRecommendView.OnTypeChangeListener() {
            @Override
            public void onTypeChanged(int type) {
                selectedType = type;
                showLoading();
                refreshFirstPage();
            }
        });
        listView.addHeaderView(typeSelector.getContentView());
        adapter = new NewsMatchRecommendAdapter(null);
        listView.setAdapter(adapter);
        setupEmptyView(myView);

        recommendHeaderView = myView.findViewById(R.id.view_recommend_header);
        // linear_article_publish exists both in the list header and in the page layout, and clicks
        // on either one go to onClick.
        View footballPublish = myView.findViewById(R.id.linear_article_publish);
        headerPublish.setOnClickListener(this);
        footballPublish.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views take the first list positions, so their count is subtracted; with
                // two headers, position 2 maps to adapter item 0.
                NewsListEntity.NewsItem item =
                        adapter.getItem(position - listView.getHeaderViewsCount());

                if (item != null) {
                    NewsListEntity.JumpInfoItem jumpInfo = item.getJump_info();
                    if (jumpInfo != null) {
                        JumpRouter.jumpByType(getActivity(), jumpInfo.getJumptype(), jumpInfo.getCode(),
                                jumpInfo.getParams(), "", jumpInfo.getUrl());
                    }
                }
            }

        });

        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<NewsListEntity.NewsItem>() {
            @Override
            public void onItemClick(View view, NewsListEntity.NewsItem info, int position) {
                // A click that the adapter reports on an item opens that author's personal page.
                PersonalActivity.start(getActivity(), info.getAuthorid());
            }
        });
        // Runs before any data arrives, so the publish headers start hidden unless the user and
        // the match already qualify.
        updatePublishVisibility();
        return myView;
    }

    @Override
    protected void loadData() {
        MatchDetailActivity activity = (MatchDetailActivity) getActivity();
        if (activity != null) {
            refreshLayout = activity.getSwipeRefreshLayout();
        }
        super.loadData();
        // Marks that loading was requested, not that it finished. isLoadStarted reports this flag.
        loadStarted = true;
    }

    @Override
    protected void loadPage() {
        // Needs match info with a non-empty match id; otherwise no request is sent.
        if (matchInfo == null) return;
        String matchId = matchInfo.getMatchId();
        if (TextUtils.isEmpty(matchId)) return;
        // On the first page the selector gets the match id and is rebound before the list request.
        if (isFirstPage()) {
            if (typeSelector != null) {
                typeSelector.setMatchId(matchId);
                typeSelector.onPostBind();
            }
        }
        requestMatchNews(matchId, currentPage, selectedType);
    }

    /**
     * Stays 0 until the selector reports a type, and is sent as the free parameter.
     */
    private int selectedType = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_article_publish:
                if (matchInfo != null) {
                    // Publishing starts with a history check, and the type dialog opens only if
                    // that check passes.
                    requestPublishHistory(matchInfo.getMatchId());
                    MobclickAgent.onEvent(getContext(), "match_detail_recommend_article_publish");
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(CodeMessage codeMessage) {
        switch (codeMessage.getCode()) {
            // Any other code is ignored.
            case 4164:
                scrollToTopAndRefresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // Listeners are cleared so that the selector and the publish helper stop calling back into
        // this fragment.
        if (typeSelector != null) {
            typeSelector.clearListener();
        }
        if (publishHelper != null) {
            publishHelper.releaseListener();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Loads only when an activity is attached and the adapter is empty, after the base class
        // handling.
        if (getActivity() != null && isAdapterEmpty()) {
            refreshFirstPage();
        }
    }

    private boolean loadStarted = false;

    public boolean isLoadStarted() {
        return loadStarted;
    }

    private NewsRecommendView typeSelector;

    private void scrollToTopAndRefresh() {
        // Does nothing when the list has no items; otherwise it jumps to the first row and
        // refreshes after a delay of 1000 ms.
        if (adapter == null || adapter.isEmpty() || listView == null) return;
        listView.setSelection(0);
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFirstPage();
            }
        }, 1000);
    }

    /**
     * Both publish headers are hidden first. They are shown only if every check below passes:
     * logged in, mp equal to "1", non-negative mp_points, a match state not started yet,
     * and a start time less than three days away.
     */
    private void updatePublishVisibility() {
        // Needs both header views, so a call made before createContentView returns without
        // changing anything.
        if (headerView == null || recommendHeaderView == null) return;
        headerView.setVisibility(View.GONE);
        recommendHeaderView.setVisibility(View.GONE);

        if (!UserSession.isLoggedIn()) return;
        User user = UserSession.getInstance().getUser();
        if (user == null) return;

        if (!"1".equals(user.getMp())) return;
        if (user.getMp_points() < 0) return;
        if (matchInfo == null || !MatchUtils.isNotStartedStatus(matchInfo.getMatchState())) return;
        long startTime = matchInfo.getMatchStartTime();
        // 3 * 86400 * 1000 is 259,200,000 ms, which is three days; a start two days ahead gives
        // 172,800,000 and passes, and a start time of 0 or less keeps the headers hidden.
        if (startTime <= 0 || (startTime - DateUtil.nowMillis()) >= 3 * 86400 * 1000) return;
        headerView.setVisibility(View.VISIBLE);
        recommendHeaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    public boolean isListEmpty() {
        // A null adapter counts as empty.
        return adapter == null || adapter.isEmpty();
    }

    public void clearItems() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    public void reload() {
        refreshFirstPage();
    }

    @Override
    public void showLoading() {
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

    private void showPublishTypes() {
        if (publishHelper == null) {
            publishHelper = new ArticleTypeSelector(getActivity(), tag);
            publishHelper.setListener(new ArticleTypeSelector.ArticleTypeListener() {
                @Override
                public void onRequestFailed() {
                    showLoading();
                }

                @Override
                public void onRequestFinished() {
                    hideProgress();
                }

                @Override
                public void onTypesLoaded(List<ArticleTypeEntity.ArticleTypeItem> items) {
                    if (matchInfo == null) return;
                    if (TextUtils.isEmpty(matchInfo.getJcIssue())) {
                        // 没有竞彩期号时去掉竞彩推荐类型
                        if (items != null && !items.isEmpty()) {
                            // Iterates backwards so that removing an item does not shift the
                            // indexes still to be visited.
                            for (int i = items.size() - 1; i >= 0; i--) {
                                ArticleTypeEntity.ArticleTypeItem item = items.get(i);
                                if (item != null
                                        && item.getView_type() == 9) {
                                    items.remove(item);
                                }
                            }
                        }
                    }

                    // The dialog receives the list after filtering, and that list may now be
                    // empty.
                    publishHelper.showTypeDialog(items);
                }

                @Override
                public void onTypeChosen(ArticleTypeEntity.ArticleTypeItem item) {
                    openArticleEditor(item, matchInfo);
                }

                @Override
                public void onDialogClosed() {
                    MobclickAgent.onEvent(getContext(), "football_detail_recommend_publish_close");
                }
            });
        }
        publishHelper.showArticleTypes();
    }

    private void openArticleEditor(ArticleTypeEntity.ArticleTypeItem info, MatchDetailActivity.MatchPageState matchInfo) {
        if (info == null) return;
        // Only view types 2 and 9 open the editor, each with its own analytics event; any other
        // type shows an error hint.
        int type = info.getView_type();
        switch (type) {
            case 2:
                ArticleEditActivity.start(getActivity(), info.getId(),
                        type, matchInfo);
                MobclickAgent.onEvent(getContext(), "football_detail_recommend_publish_recommend");
                break;
            case 9:
                ArticleEditActivity.start(getActivity(), info.getId(),
                        type, matchInfo);
                MobclickAgent.onEvent(getContext(), "football_detail_recommend_publish_jc");
                break;
            default:
                CommonUtils.showToastFromRes(R.string.publish_article_type_error_hint);
                break;
        }
    }

    private void showEmptyState() {
        // When nothing has loaded, one placeholder item with itemType 9 and emptyItemType 1 is
        // added so the adapter has a row to render.
        if (adapter != null && adapter.isEmpty()) {
            NewsListEntity.NewsItem emptyItem = new NewsListEntity.NewsItem();
            emptyItem.itemType = 9;
            emptyItem.emptyItemType = 1;
            adapter.add(emptyItem);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void bindNewsList(NewsListEntity.NewsList newsList) {
        if (newsList != null) {

            List<NewsListEntity.NewsItem> items = newsList.getItems();
            // Items go to the base class before the paging data is applied.
            updateList(items);

            PagingData meta = newsList.get_meta();
            if (meta != null) {
                applyPagingData(meta);
                if (typeSelector != null) {
                    // The selector receives the total count from the paging data.
                    typeSelector.onTypeSelected(meta.getTotalCount());
                }
            }
        }
    }

    private void requestMatchNews(String matchId, int currentPage, int selectedType) {
        NewsListEntity entity = new NewsListEntity();
        // The page number comes from getParamMap; the match id, a fixed betType of zq and the
        // selected type as free are added to it.
        HashMap<String, String> params = entity.getParamMap(currentPage);
        params.put("matchId", matchId);
        params.put("betType", "zq");
        params.put("free", "" + selectedType);
        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/news/match-news");
        new HttpRequest(url, tag, params, entity, 0).build().execute(
                new ResponseCallback2() {
                    @Override
                    public void onEmptyResponse(okhttp3.Request request, int code) {
                        if (isFirstPage()) {
                            setEmptyText(R.string.empty_load);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int code) {
                        if (isFirstPage()) {
                            hideEmptyText();
                        }
                    }

                    @Override
                    public void onSuccess(IEntity result, int code) {
                        NewsListEntity listEntity = (NewsListEntity) result;
                        if (listEntity != null) {
                            if (listEntity.getErrno() == 0) {
                                NewsListEntity.NewsList newsList = listEntity.getData();
                                bindNewsList(newsList);
                            } else {
                                putString(listEntity.getErrmsg(), getString(R.string.request_error));
                            }
                        }
                        // After the first page, the empty text is reset whatever the errno was.
                        if (isFirstPage()) {
                            setEmptyText(R.string.empty);
                        }
                    }

                    @Override
                    public void onFinish(int code) {
                        // The spinner is cleared only after the first page. Then the publish
                        // headers are rechecked and the placeholder is added if the adapter is
                        // still empty.
                        if (isFirstPage()) {
                            hideProgress();
                        }
                        updatePublishVisibility();
                        showEmptyState();
                    }
                }
        );
    }

    private void requestPublishHistory(String matchId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/news/history");
        ArticleMatchHistoryEntity data = new ArticleMatchHistoryEntity();
        new HttpRequest(url, tag, params, data, 0).build().execute(
                new ResponseCallback2() {
                    @Override
                    public void onSuccess(IEntity result, int code) {
                        ArticleMatchHistoryEntity historyEntity = (ArticleMatchHistoryEntity) result;
                        if (historyEntity != null) {
                            // There are two error levels: the outer errno judges the request, and
                            // the inner errno in data decides whether publishing is allowed. A
                            // non-zero inner errno shows its message, with a fallback saying a
                            // recommendation article was already published.
                            if (historyEntity.getErrno() == 0) {
                                ArticleMatchHistoryEntity.ArticleMatchHistoryData historyData = historyEntity.getData();
                                if (historyData != null) {
                                    if (historyData.getErrno() == 0) {
                                        showPublishTypes();
                                    } else {
                                        CommonUtils.showToast(historyData.getErrmsg(), "已发布过推荐文章");
                                    }
                                }
                            } else {
                                CommonUtils.showToast(historyEntity.getErrmsg(), getString(R.string.request_error));
                            }
                        }
                    }

                    @Override
                    public void onEmptyResponse(okhttp3.Request request, int code) {
                        showLoading();
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int code) {
                        // A failed history check only shows a toast, and no dialog opens.
                        CommonUtils.showToastFromRes(R.string.request_error);
                    }

                    @Override
                    public void onFinish(int code) {
                        hideProgress();
                    }
                }
        );
    }
}
