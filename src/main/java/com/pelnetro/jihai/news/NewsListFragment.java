/*
 * Shows one news category as a paged list, with loadData as the entry point for each page. On a
 * first page at first launch, special and media categories also request recommended matches in
 * parallel. handleNewsList may insert a star-recommendation block and a recommended-match block
 * into the first page before passing it to the list. A row tap opens the item's jump target and
 * marks it read; an author tap opens that author's personal page. EventBus like and support events
 * update only the item that was tapped last.
 */
package com.pelnetro.jihai.news;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.adapter.NewsListAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchFasterBetEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.event.LikeEvent;
import com.pelnetro.jihai.event.SupportEvent;
import com.pelnetro.jihai.listener.ItemClickListener.ItemClickCallback;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.NewsTypeUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import okhttp3.Call;
import okhttp3.Request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NewsListFragment extends BaseNewsFragment<NewsListAdapter, NewsListEntity.NewsItem> {

    /**
     * The last tapped item, which the like and support event handlers update.
     */
    private NewsListEntity.NewsItem selectedItem;
    /**
     * Filled by loadRecommend's response and null until then; handleNewsList uses whatever is
     * present when the news response arrives.
     */
    private List<MatchFasterBetEntity.MatchFasterBetItem> fasterBetItems;

    /**
     * The three arguments are stored in the bundle under the keys "_id", "show_banner" and
     * "news_type".
     */
    public static NewsListFragment newInstance(int type, boolean showTopLine, int newsType) {
        Bundle bundle = new Bundle();
        bundle.putInt("_id", type);
        bundle.putBoolean("show_banner", showTopLine);
        bundle.putInt("news_type", newsType);
        NewsListFragment instance = new NewsListFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void setupList() {
        adapter = new NewsListAdapter(null);
        adapter.bindActivity(getActivity());
        // Categories for which isOtherType is true use the adapter's compact mode.
        adapter.setCompactMode(NewsTypeUtils.isOtherType(newsType));
        adapter.setItemClickListener(new ItemClickCallback<NewsListEntity.NewsItem>() {
            @Override
            public void onItemClick(View clickItem, final NewsListEntity.NewsItem item, int position) {
                PersonalActivity.start(getActivity(), item.getAuthorid());
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header views, so the header count is subtracted: with one
                // header, position 3 maps to adapter item 2.
                selectedItem = adapter.getItem(position - listView.getHeaderViewsCount());
                if (selectedItem == null || selectedItem.getJump_info() == null) {
                    return;
                }
                NewsListEntity.JumpInfoItem jumpInfo = selectedItem.getJump_info();
                JumpRouter.jumpByType(getActivity(), jumpInfo.getJumptype(), jumpInfo.getCode(),
                        jumpInfo.getParams(), "", jumpInfo.getUrl());
                // The list is redrawn only when updateItemRead reports a change.
                if (adapter.updateItemRead(selectedItem, true)) {
                    adapter.notifyDataSetChanged();
                }
                // Taps on items whose ad field is "1" are reported as a "news_list_ads" analytics
                // event.
                if ("1".equals(selectedItem.getAd())) {
                    com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "news_list_ads");
                }
            }
        });
    }

    /**
     * 加载资讯数据
     */
    @Override
    protected void loadData(int type, int pageSize) {
        // The recommendation request runs only for a first page, so later pages make only the news
        // request.
        if (isFirstPage() && AppState.firstLaunch && NewsTypeUtils.isSpecialOrMediaType(newsType)) {
            loadRecommend(newsType);
        }
        loadNews(type, pageSize);
    }

    /**
     * 当前选中的资讯被点赞时, 同步更新点赞状态和点赞数.
     */
    @Subscribe
    public void onEventMainThread(LikeEvent event) {
        // Acts only on "news" likes with value 1 for the selected item, marking it liked and
        // adding one to its support count, so a count of 10 becomes 11.
        if (null != adapter && adapter.getCount() != 0 && "news".equals(event.getModule())
                && null != selectedItem && !TextUtils.isEmpty(event.getId())
                && event.getId().equals(selectedItem.getId()) && 1 == event.getValue()) {
            selectedItem.setLike(1);
            selectedItem.setSupport(selectedItem.getSupport() + 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(SupportEvent event) {
        if (null != adapter && adapter.getCount() != 0 && "news".equals(event.getModule())
                && null != selectedItem && !TextUtils.isEmpty(event.getId())
                && event.getId().equals(selectedItem.getId())) {
            // Unlike a like, the support count is replaced by the event's value, not incremented.
            selectedItem.setSupport(event.getValue());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * @param items     要插入推荐的源列表
     * @param starItems 插入的列表项内容
     * @return 返回插入明星推荐的资讯列表
     */
    private List<NewsListEntity.NewsItem> insertStarItems(List<NewsListEntity.NewsItem> items,
                                                          List<NewsListEntity.UserStarItem> starItems) {
        if (items == null || items.size() == 0 || starItems == null || starItems.size() == 0) {
            return items;
        }
        // The block goes after the item at index starInsertIndex - 1: a draw of 5 places it after
        // the fifth item, and a list shorter than the draw gets no block.
        int starInsertIndex = TextFormatUtils.randomInt(4, 7);
        List<NewsListEntity.NewsItem> contentList = new ArrayList<>();
        for (int j = 0; j < items.size(); j++) {
            NewsListEntity.NewsItem item = items.get(j);
            contentList.add(item);
            // The inserted row is a clone of the item before it with itemType 4 and the star list
            // attached; no block follows an item that is already of type 4.
            if (j == (starInsertIndex - 1) && item.itemType != 4) {
                NewsListEntity.NewsItem starItem = (NewsListEntity.NewsItem) item.clone();
                starItem.itemType = 4;
                starItem.userItemList = starItems;
                contentList.add(starItem);
            }
        }
        return contentList;
    }

    /**
     * @param items      要插入推荐的源列表
     * @param otherItems 插入的列表项内容
     * @return 返回插入秒赔的资讯列表
     */
    private List<NewsListEntity.NewsItem> insertFasterBetItems(List<NewsListEntity.NewsItem> items,
                                                               List<MatchFasterBetEntity.MatchFasterBetItem> otherItems) {
        // At least four recommended matches are needed before a block is inserted.
        if (items == null || items.size() == 0 || otherItems == null || otherItems.size() <= 3) {
            return items;
        }
        int fasterBetInsertIndex;
        // Special categories get the block after the tenth item and image or video categories
        // after the third; all others are returned unchanged.
        if (NewsTypeUtils.isSpecialType(newsType)) {
            fasterBetInsertIndex = 10;
        } else if (NewsTypeUtils.isImageOrVideoType(newsType)) {
            fasterBetInsertIndex = 3;
        } else {
            return items;
        }

        List<NewsListEntity.NewsItem> contentList = new ArrayList<>();
        for (int j = 0; j < items.size(); j++) {
            NewsListEntity.NewsItem item = items.get(j);
            contentList.add(item);
            if (j == (fasterBetInsertIndex - 1) && item.itemType != 6) {
                NewsListEntity.NewsItem fasterBetItem = (NewsListEntity.NewsItem) item.clone();
                fasterBetItem.itemType = 6;
                fasterBetItem.fasterBetItemList = otherItems;
                contentList.add(fasterBetItem);
            }

        }
        return contentList;
    }

    /**
     * 处理请求回来的资讯数据
     */
    private void handleNewsList(NewsListEntity.NewsList data) {
        // A null payload leaves the list and paging state untouched.
        if (data == null) {
            return;
        }
        updateTotal(data.get_meta());
        List<NewsListEntity.NewsItem> items = data.getItems();
        // Both insertions apply only to the first page, so each block appears at most once per
        // refresh.
        if (isFirstPage()) {
            if (NewsTypeUtils.isSpecialType(newsType)) {
                items = insertStarItems(items, data.getStar());
            }
            if (AppState.firstLaunch && NewsTypeUtils.isSpecialOrMediaType(newsType)) {
                items = insertFasterBetItems(items, fasterBetItems);
            }
        }
        // The list is updated with the possibly expanded items before the paging metadata is
        // applied.
        updateList(items);
        applyPagingData(data.get_meta());
    }

    /**
     * 加载热门比赛数据
     */
    private void loadRecommend(final int newsType) {
        // The endpoint depends on the category; a category matching none of the three checks
        // leaves the URL empty and sends no request.
        String url = "";
        if (NewsTypeUtils.isSpecialType(newsType)) {
            url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/index/recommend"});
        } else if (NewsTypeUtils.isImageType(newsType)) {
            url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/index/recommend-list"});
        } else if (NewsTypeUtils.isVideoType(newsType)) {
            url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/index/recommend-list-lq"});
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        HashMap<String, String> params = BaseEntity.createPublicParams();
        MatchFasterBetEntity fasterBetEntity = new MatchFasterBetEntity();
        HttpRequest request = new HttpRequest(url, tag, params, fasterBetEntity, 0);
        request.build().enqueue(new ResponseCallback2() {
            // Failures are ignored, so the news list still loads without the recommended-match
            // block.
            @Override
            public void onFailure(Call httpCall, Exception e, int requestCode) {

            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                MatchFasterBetEntity matchFasterBetEntity = (MatchFasterBetEntity) entity;
                if (matchFasterBetEntity != null && matchFasterBetEntity.getErrno() == 0) {
                    fasterBetItems = matchFasterBetEntity.getData();
                }
            }
        });
    }

    /**
     * 请求资讯信息
     */
    private void loadNews(final int type, final int pageSize) {
        NewsListEntity newsListEntity = new NewsListEntity();
        HashMap<String, String> params = newsListEntity.getParamMap(type);
        // The pageSize argument is sent under the "plate" parameter.
        params.put("plate", String.valueOf(pageSize));
        final String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/news"});
        HttpRequest request = new HttpRequest(url, tag, params, newsListEntity, 0);
        request.build().enqueue(new ResponseCallback2() {
            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                NewsListEntity newsListEntity = (NewsListEntity) entity;
                if (newsListEntity != null) {
                    if (0 == newsListEntity.getErrno()) {
                        handleNewsList(newsListEntity.getData());
                    } else {
                        // A non-zero errno passes the server message to putString, with the
                        // request_error string also given.
                        putString(newsListEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // The first page's empty text is set after every success, whether or not the errno
                // was 0.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onResponseError(Request response, int requestCode) {
                // On a response error, the first page shows loading and the empty_load text.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call httpCall, Exception e, int requestCode) {
                if (isFirstPage()) {
                    hideEmptyText();
                }
            }

            @Override
            public void onFinish(int requestCode) {
                if (isFirstPage()) {
                    hideProgress();
                }
            }
        });
    }

}
