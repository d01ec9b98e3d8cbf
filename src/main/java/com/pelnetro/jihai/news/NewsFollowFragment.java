/*
 * Builds the follow tab of the news section: a header with author-search and column buttons sits
 * above a list of either followed authors with their news or pages of hot columns with follow
 * buttons. loadPage chooses the source from the login state and the listEmpty flag.
 * loadFollowedAuthors sets that flag from its result and, when the result is empty, restarts the
 * first page so the hot-column path runs. Follow and unfollow go through a FollowController
 * created on first use, which reports back through the FollowCallback methods to switch the row's
 * follow flag. EventBus CodeMessage codes trigger a reload, with or without clearing the list
 * first.
 */
package com.pelnetro.jihai.news;

import okhttp3.Request;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.mine.MyFollowAuthorActivity;
import com.pelnetro.jihai.activity.news.AuthorSearchActivity;
import com.pelnetro.jihai.activity.news.NewsColumnActivity;
import com.pelnetro.jihai.adapter.NewsFollowAdapter;
import com.pelnetro.jihai.article.FollowController;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsColumnFollowUserEntity;
import com.pelnetro.jihai.entity.json.NewsColumnUserListEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.entity.json.NewsUserFollowDataEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * 资讯-关注tab
 *
 */
public class NewsFollowFragment extends BaseNewsFragment<NewsFollowAdapter, NewsFollowAdapter.FollowColumnItem>
        implements FollowController.FollowCallback {

    /**
     * Every list read and write in this class goes through this field, which setupList also sets
     * as the list's adapter.
     */
    private NewsFollowAdapter followAdapter;
    /**
     * Set from the followed-authors result. While true, loadPage loads hot columns instead.
     * refreshList resets it to false.
     */
    private boolean listEmpty = false;

    /**
     * Created on the first follow tap by a logged-in user; its callback is cleared in onDestroy.
     */
    private FollowController followPresenter;

    /**
     * Passes null arguments, so this fragment gets no tag id or banner flag.
     */
    public static NewsFollowFragment newInstance() {
        NewsFollowFragment fragment = new NewsFollowFragment();
        fragment.setArguments(null);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_base_news_item, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        listView = (LoadMoreListView) refreshLayout.findViewById(R.id.listview);
        setupEmptyView(view);

        // 搜索和头部
        View headerView = View.inflate(getContext(), R.layout.view_news_column_header, null);
        // Both header buttons are handled by this fragment's onClick.
        headerView.findViewById(R.id.linear_search).setOnClickListener(this);
        headerView.findViewById(R.id.linear_follow_news_column).setOnClickListener(this);
        // The header is added before setupList sets the adapter, as ListView on older platform
        // versions requires.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the list position into an adapter index by removing the header rows. A tap
                // on the header gives -1, which the bounds check below skips.
                position -= listView.getHeaderViewsCount();
                if (followAdapter != null && position >= 0 && position < followAdapter.getCount()) {
                    NewsFollowAdapter.FollowColumnItem item = followAdapter.getItem(position);
                    if (item != null) {
                        // The item type decides which payload is used: 14 uses followUser, 15 uses
                        // hotUser, and any other type uses newsItem.
                        switch (item.type) {
                            case 14: {
                                // 关注用户
                                NewsColumnFollowUserEntity.NewsColumnFollowUserItem userItem = item.followUser;
                                if (userItem != null) {
                                    String uid = userItem.getUid();
                                    if (!TextUtils.isEmpty(uid)) {
                                        // The followed user is marked read before their page
                                        // opens.
                                        followAdapter.markFollowUserRead(userItem);
                                        PersonalActivity.start(getActivity(), uid);
                                    }
                                }
                                break;
                            }
                            case 15: {
                                NewsColumnUserListEntity.NewsColumnUserItem userItem = item.hotUser;
                                if (userItem != null) {
                                    String authorId = userItem.getAuthor_id();
                                    if (!TextUtils.isEmpty(authorId)) {
                                        PersonalActivity.start(getActivity(), authorId);
                                    }
                                }
                                break;
                            }
                            default: {
                                NewsListEntity.NewsItem newsItem = item.newsItem;
                                if (newsItem != null) {
                                    final NewsListEntity.JumpInfoItem jumpInfoItem = newsItem.getJump_info();
                                    if (jumpInfoItem != null) {
                                        // Opens the target described by the item's jump info,
                                        // passing an empty string for one argument.
                                        JumpRouter.jumpByType(getActivity(), jumpInfoItem.getJumptype(),
                                                jumpInfoItem.getCode(), jumpInfoItem.getParams(), "", jumpInfoItem.getUrl());
                                        // The list is redrawn only when updateItemRead reports
                                        // that the read state changed.
                                        if (followAdapter.updateItemRead(newsItem, true)) {
                                            followAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // Tracking runs for every tap, including header taps and skipped items. Adding 1
                // makes the position one-based, so a header tap is recorded as 0.
                trackItemPosition(position + 1);
            }
        });
        // Called here, after the header is added, to create and attach the adapter.
        setupList();
        return view;
    }

    @Override
    protected void setupList() {
        followAdapter = new NewsFollowAdapter(null);
        // Handles taps on controls inside rows, separate from the whole-row taps handled in
        // createContentView.
        followAdapter.setItemClickListener(new ItemClickListener.ItemClickCallback<NewsFollowAdapter.FollowColumnItem>() {
            @Override
            public void onItemClick(View view, NewsFollowAdapter.FollowColumnItem item, int position) {
                // Type 13 opens the followed-author list and needs a login; type 15 toggles
                // following for a hot author; other types are ignored.
                switch (item.type) {
                    case 13: {
                        // 用户关注列表
                        if (LoginManager.isLoggedIn()) {
                            MyFollowAuthorActivity.start(getActivity());
                        } else {
                            MainRegisterActivity.startMainRegisterFromFragment(NewsFollowFragment.this, 102);
                        }
                        break;
                    }
                    case 15: {
                        // 关注
                        NewsColumnUserListEntity.NewsColumnUserItem userItem = item.hotUser;
                        if (userItem != null) {
                            String authorId = userItem.getAuthor_id();
                            if (!TextUtils.isEmpty(authorId)) {
                                if (LoginManager.isLoggedIn()) {
                                    if (followPresenter == null) {
                                        followPresenter = new FollowController(getActivity(), tag, NewsFollowFragment.this);
                                    }
                                    // IsFollowed equal to 1 means the author is already followed,
                                    // so this tap unfollows. The position is passed on so that
                                    // onFollowChanged can find the row again.
                                    if (userItem.getIsFollowed() == 1) {
                                        followPresenter.unfollow(authorId, position);
                                    } else {
                                        followPresenter.follow(authorId, position);
                                    }
                                } else {
                                    MainRegisterActivity.startMainRegisterFromFragment(NewsFollowFragment.this, 102);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // A tap on the author inside a news row opens that author's page by author id.
        followAdapter.setNewsItemClickListener(new ItemClickListener.ItemClickCallback<NewsListEntity.NewsItem>() {
            @Override
            public void onItemClick(View view, NewsListEntity.NewsItem item, int position) {
                if (item != null) {
                    // 作者主页
                    PersonalActivity.start(getActivity(), item.getAuthorid());
                }
            }
        });
        listView.setAdapter(followAdapter);
    }

    /**
     * This tab loads through loadPage, so loadData(page, tag_id) does nothing here.
     */
    @Override
    protected void loadData(int page, int tag_id) {
        // no op
    }

    /**
     * 头部按钮点击
     */
    @Override
    public void onClick(View view) {
        // Each header button opens its screen and then logs its own analytics event.
        switch (view.getId()) {
            case R.id.linear_search:
                // 作者搜索
                AuthorSearchActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "news_follow_tab_search");
                break;
            case R.id.linear_follow_news_column:
                // 专栏
                NewsColumnActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "news_follow_jihai_no");
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadPage() {
        // A logged-in user sees followed authors unless the last load found none; a user who is
        // not logged in always gets hot columns for currentPage.
        if (LoginManager.isLoggedIn() && !listEmpty) {
            // 登录用户-有关注数据
            loadFollowedAuthors();
        } else {
            // 未登录用户或登录用户无关注数据
            loadHotColumns(currentPage);
        }
    }

    // *************************************************************************
    // 消息处理
    // *************************************************************************

    @Subscribe
    public void onEventMainThread(CodeMessage message) {
        // Codes 4097 and 4099 clear the adapter before reloading; codes 4146 and 4147 reload
        // without clearing the current rows first.
        switch (message.getCode()) {
            case 4097:
            case 4099: {
                // 直接刷新数据
                refreshList(true);
                break;
            }
            case 4146:
            case 4147: {
                refreshList(false);
                break;
            }
            default:
                break;
        }
    }

    // *************************************************************************
    // 基类回调
    // *************************************************************************

    @Override
    public void onFirstVisible() {
        // Runs only while attached to an activity: it reloads from the first page and posts
        // CodeMessage 4144 to other subscribers.
        if (getActivity() != null) {
            refreshList(false);
            EventBusUtil.post(new CodeMessage(4144));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller exists only if a follow or unfollow was attempted.
        if (followPresenter != null) {
            followPresenter.clearCallback();
        }
    }

    // *************************************************************************
    // 关注回调
    // *************************************************************************

    @Override
    public void onRequestStart() {
        // Shows the loading state while a follow or unfollow request runs.
        showLoading();
    }

    @Override
    public void onRequestEnd() {
        hideProgress();
    }

    @Override
    public void onFollowChanged(String author_id, boolean follow, int position) {
        // The position comes from the tap that started the request. The row is changed only if it
        // is still a hot-author row with the same author id, so a list that changed in the
        // meantime is not marked wrongly.
        if (followAdapter != null) {
            NewsFollowAdapter.FollowColumnItem item = followAdapter.getItem(position);
            if (item != null && item.type == 15) {
                NewsColumnUserListEntity.NewsColumnUserItem userItem = item.hotUser;
                if (userItem != null && TextUtils.equals(author_id, userItem.getAuthor_id())) {
                    userItem.setIsFollowed(follow ? 1 : 0);
                    followAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // *************************************************************************
    // 私有方法
    // *************************************************************************

    /**
     * 统计列表位置
     */
    private void trackItemPosition(int position) {
        // Records the one-based tap position as the "position" value of an analytics event.
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("position", "" + position);
        MobclickAgent.onEvent(getActivity(), "news_follow_user_item", trackMap);
    }

    /**
     * Resets listEmpty so that the next load tries followed authors again for a logged-in user,
     * then restarts at the first page. When clearList is true, the adapter is emptied first.
     */
    private void refreshList(boolean clearList) {
        if (followAdapter != null) {
            if (clearList) {
                followAdapter.clear();
            }
            listEmpty = false;
            refreshFirstPage();
        }
    }

    /**
     * 列表为空时显示列表
     */
    private void showEmptyView() {
        // When the adapter has no rows, the list view is made visible, which keeps its header with
        // the search and column buttons on screen.
        if (listView != null && followAdapter != null && followAdapter.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载已关注的作者
     */
    private void loadFollowedAuthors() {
        // 请求参数
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        final NewsUserFollowDataEntity responseEntity = new NewsUserFollowDataEntity();
        // Followed authors come from the passport host, not the news host used for hot columns.
        String url = ApiUrls.join(ApiUrls.passportHost, "/user/getFollowerAuthorTop");
        new HttpRequest(url, tag, paramMap, responseEntity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int requestId) {
                // Only the empty text changes here; unlike loadJokes, no loading state is shown.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onResponse(IEntity responseEntity, int requestId) {
                NewsUserFollowDataEntity userFollowDataEntity = (NewsUserFollowDataEntity) responseEntity;
                if (userFollowDataEntity != null) {
                    if (userFollowDataEntity.getErrno() == 0) {
                        // 请求成功
                        NewsUserFollowDataEntity.NewsUserFollowData followData = userFollowDataEntity.getData();
                        if (followData != null) {
                            if (followAdapter != null) {
                                // The adapter gets the authors, a count and their news. listEmpty
                                // is read right after, so an empty result switches this tab to hot
                                // columns.
                                followAdapter.addFollowUsers(followData.getAuthor(), followData.getNum(), followData.getNews());
                                listEmpty = followAdapter.isEmpty();
                            }
                            // Followed authors arrive as a single page, so paging is set to page 1
                            // of 1.
                            setPagingState(1, 1);
                        }
                    } else {
                        putString(userFollowDataEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int requestId) {
                // Only a first-page failure changes the empty text to the request-error message.
                if (isFirstPage()) {
                    setEmptyText(R.string.request_error);
                }
            }

            @Override
            public void onAfter(int requestId) {
                // Progress is hidden after every outcome, not only on the first page.
                hideProgress();
                // A logged-in user with nothing followed reloads at once. Because listEmpty is now
                // true, loadPage takes the hot-column branch, so this does not repeat.
                if (listEmpty) {
                    refreshFirstPage();
                } else {
                    showEmptyView();
                }
            }
        });
    }

    /**
     * 加载热门推荐的专栏
     */
    private void loadHotColumns(final int page) {
        // 请求参数
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        // Hot columns are paged. currentPage comes from loadPage.
        paramMap.put("page", String.valueOf(page));
        // Hot columns come from the news host and are paged.
        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/column/hot");
        final NewsColumnUserListEntity responseEntity = new NewsColumnUserListEntity();
        new HttpRequest(url, tag, paramMap, responseEntity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int requestId) {
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onResponse(IEntity responseEntity, int requestId) {
                NewsColumnUserListEntity newsListEntity = (NewsColumnUserListEntity) responseEntity;
                if (newsListEntity != null) {
                    if (newsListEntity.getErrno() == 0) {
                        // 请求成功
                        if (newsListEntity.getData() != null) {
                            ArrayList<NewsColumnUserListEntity.NewsColumnUserItem> items =
                                    newsListEntity.getData().getItems();
                            if (followAdapter != null) {
                                // The adapter is told whether this response is for the first page.
                                followAdapter.setHotColumns(items, isFirstPage());
                            }
                            // The paging state is taken from the response's _meta block.
                            applyPagingData(newsListEntity.getData().get_meta());
                        }
                    } else {
                        putString(newsListEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Once any response arrives, the empty text changes from the loading message to
                // the plain empty message.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int requestId) {
                if (isFirstPage()) {
                    setEmptyText(R.string.request_error);
                }
            }

            @Override
            public void onAfter(int requestId) {
                // Runs after success and after error: hides progress, then checks whether the list
                // is empty.
                hideProgress();
                showEmptyView();
            }
        });
    }
}
