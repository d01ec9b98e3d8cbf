/*
 * Shows a paged list of short jokes from the news API and lets the user praise or down-vote a
 * joke, share it, or open its detail page. loadData hands the page and tag id to loadJokes, whose
 * callback passes the total, the records and the paging state to the base fragment. A vote changes
 * the item and its row at once, then sends a request whose reply is not read. selectedItem and
 * selectedView hold the last tapped row, so that LikeEvent and SupportEvent messages received
 * through EventBus can redraw that row's praise widgets.
 */
package com.pelnetro.jihai.news;

import okhttp3.Request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.share.UmengShareActivity;
import com.pelnetro.jihai.adapter.JokeListAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsJokeListEntity;
import com.pelnetro.jihai.event.LikeEvent;
import com.pelnetro.jihai.event.SupportEvent;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.NetworkUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * 笑话列表
 */
public class JokeListFragment extends BaseNewsFragment<JokeListAdapter, NewsJokeListEntity.NewsJokeItem> {

    /**
     * Row view of the last item tapped in the list. Both event handlers bind praise state into
     * this view, and LikeEvent is ignored while it is null.
     */
    private View selectedView;
    /**
     * Item behind selectedView. A SupportEvent is applied only when its message id equals this
     * item's cid.
     */
    private NewsJokeListEntity.NewsJokeItem selectedItem;

    /**
     * Puts the tag id under "_id" and the banner flag under "show_banner" in the argument Bundle.
     */
    public static JokeListFragment newInstance(int tag_id, boolean show_banner) {
        JokeListFragment fragment = new JokeListFragment();
        Bundle args = new Bundle();
        args.putInt("_id", tag_id);
        args.putBoolean("show_banner", show_banner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupList() {
        // The adapter starts with no data; rows arrive through updateList when loadJokes succeeds.
        adapter = new JokeListAdapter(null);
        adapter.setJokeActionListener(new JokeListAdapter.OnJokeActionListener() {
            @Override
            public void onPraiseClick(View praiseView, View downView, int position, NewsJokeListEntity.NewsJokeItem data) {
                // 点赞
                if (LoginManager.isLoggedIn()) {
                    // A like value of 1 or 2 means the item already carries a praise or a down
                    // vote, so each item takes one vote. The count is raised and redrawn here,
                    // before the request is sent, so the row changes without waiting for the
                    // server.
                    if (data.getLike() != 1 && data.getLike() != 2) {
                        data.setSupport(data.getSupport() + 1);
                        data.setLike(1);
                        adapter.bindPraiseState(praiseView, data);
                        // The server reply is not examined, so the local count stays as set above
                        // whatever the request returns.
                        likeComment(data.getCid());
                    }
                } else {
                    // 登录
                    MainRegisterActivity.startMainRegisterFromFragment(JokeListFragment.this, 102);
                }
            }

            @Override
            public void onDownClick(View praiseView, View downView, int position, NewsJokeListEntity.NewsJokeItem data) {
                if (LoginManager.isLoggedIn()) {
                    // Uses the same one-vote guard as onPraiseClick. A down vote raises the
                    // against count and sets like to 2.
                    if (data.getLike() != 1 && data.getLike() != 2) {
                        data.setAgainst(data.getAgainst() + 1);
                        data.setLike(2);
                        adapter.bindPraiseState(praiseView, data);
                        unlikeComment(data.getCid());
                    }
                } else {
                    MainRegisterActivity.startMainRegisterFromFragment(JokeListFragment.this, 102);
                }
            }

            @Override
            public void onShareClick(View shareView, int position, NewsJokeListEntity.NewsJokeItem data) {
                // The share link is the same HTML page that the detail screen opens, built from
                // the item's type and cid.
                String url = ApiUrls.exinfoHtmlUrl(data.getType(), data.getCid());
                String title = "搞笑|" + data.getContent() + "【乐球体育】";
                String content = "精彩资讯，热辣点评，尽在乐球";
                // The joke's own image becomes the share thumbnail when it has one; otherwise the
                // app icon resource is used.
                if (!TextUtils.isEmpty(data.getImgurl())) {
                    UmengShareActivity.startWithImageUrl(getActivity(), url, title, content, data.getImgurl());
                } else {
                    UmengShareActivity.startWithImageResId(getActivity(), url, title, content, R.drawable.jihai_icon);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so the header count is subtracted to get the
                // adapter index. For example, with one header, row 3 maps to item 2.
                selectedItem = adapter.getItem(position - listView.getHeaderViewsCount());
                adapter.setReadState(view, selectedItem, true);
                NewsDetailActivity.openBasic(getActivity(), ApiUrls.exinfoHtmlUrl(selectedItem.getType(), selectedItem.getCid()), "搞笑段子");
                // Kept for the event handlers below, which redraw this row when vote events
                // arrive.
                selectedView = view;
            }
        });
    }

    @Override
    protected void loadData(int pageNo, int tag_id) {
        loadJokes(pageNo, tag_id);
    }

    /**
     * 加载笑话
     */
    private void loadJokes(int page, int tag_id) {
        // The entity builds the page parameters and is also the object the response is parsed
        // into.
        final NewsJokeListEntity newsListEntity = new NewsJokeListEntity();
        HashMap<String, String> paramMap = newsListEntity.getParamMap(page);
        // Each page asks for 10 records.
        paramMap.put("limit", String.valueOf(10));
        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/news/dz-list");
        new HttpRequest(url, tag, paramMap, newsListEntity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int requestId) {
                // Only a first-page load shows the loading state and the loading empty-text; later
                // pages load without them.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onResponse(IEntity responseEntity, int requestId) {
                NewsJokeListEntity newsListEntity = (NewsJokeListEntity) responseEntity;
                // With no data in the response, nothing is updated and the paging state is left as
                // it was.
                if (newsListEntity != null && newsListEntity.getData() != null) {
                    if (newsListEntity.getErrno() == 0) {
                        // 更新总记录条数
                        updateTotalCount(newsListEntity.getData().getTotal());
                        // 列表更新成功
                        updateList(newsListEntity.getData().getRecord());
                    } else {
                        putString(newsListEntity.getErrmsg(), getString(R.string.request_error));
                    }
                    // 分页
                    setPagingState(newsListEntity.getData().getCurpage(), newsListEntity.getData().getPagecount());
                }
                // Once any response arrives, the empty text changes from the loading message to
                // the plain empty message.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception exception, int requestId) {
                // Only a first-page failure changes the empty text; a failed later page leaves the
                // screen as it is.
                if (isFirstPage()) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onAfter(int requestId) {
                // Matches onBefore: progress was shown only for the first page, so it is hidden
                // only then.
                if (isFirstPage()) {
                    hideProgress();
                }
            }
        });
    }

    /**
     * 评论点赞
     */
    private void likeComment(String cid) {
        // Board "duanzi" and the joke's cid as msgid, added to the public parameters, tell the
        // comment service which joke was praised.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("board", "duanzi");
        params.put("msgid", cid);
        String url = ApiUrls.join(ApiUrls.commentHost, "/comments/like");
        BaseEntity responseEntity = new BaseEntity();
        // Both callbacks do nothing, because onPraiseClick already changed the count on screen.
        new HttpRequest(url, tag, params, responseEntity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int requestId) {
                // no op
            }

            @Override
            public void onResponse(IEntity responseEntity, int requestId) {
                // no op
            }
        });
    }

    /**
     * 评论踩
     */
    private void unlikeComment(String cid) {
        // Sends the same parameters as likeComment to the unlike path; the local against count was
        // already raised in onDownClick.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("board", "duanzi");
        params.put("msgid", cid);
        String url = ApiUrls.join(ApiUrls.commentHost, "/comments/unlike");
        BaseEntity responseEntity = new BaseEntity();
        new HttpRequest(url, tag, params, responseEntity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int requestId) {
                // no op
            }

            @Override
            public void onResponse(IEntity responseEntity, int requestId) {
                // no op
            }
        });
    }

    // *************************************************************************
    // 消息处理
    // *************************************************************************

    /**
     * 笑话点赞事件(包括赞和踩)
     */
    @Subscribe
    public void onEventMainThread(LikeEvent event) {
        // There is nothing to update while the list has no items.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Only events for the duanzi board are handled, and only after a row has been tapped,
        // because the redraw targets selectedView.
        if (selectedView == null || !"duanzi".equals(event.getBoard())) {
            return;
        }

        // Finds the item by cid and applies the event type: 1 adds a praise and 2 adds a down
        // vote, and any other type leaves the item unchanged. The loop stops at the first item it
        // updates.
        for (NewsJokeListEntity.NewsJokeItem item : adapter.getItems()) {
            if (event.getMsgId().equals(item.getCid())) {
                if (1 == event.getType()) { // 赞
                    item.setLike(1);
                    item.setSupport(item.getSupport() + 1);
                    adapter.bindPraiseState(selectedView, item);
                    break;
                }
                if (2 == event.getType()) { // 踩
                    item.setLike(2);
                    item.setAgainst(item.getAgainst() + 1);
                    adapter.bindPraiseState(selectedView, item);
                    break;
                }
            }
        }
    }

    /**
     * 更新选中笑话的赞和踩总数
     */
    @Subscribe
    public void onEventMainThread(SupportEvent event) {
        // There is nothing to update while the list has no items.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Applies only to the selected item: the board must be duanzi, and the msgid must be
        // non-empty and equal to that item's cid.
        if (!"duanzi".equals(event.getBoard()) || selectedItem == null
                || TextUtils.isEmpty(event.getMsgId()) || !event.getMsgId().equals(selectedItem.getCid())) {
            return;
        }
        // The counts are replaced with the event's totals rather than incremented, so receiving
        // the same event twice gives the same result.
        selectedItem.setSupport(event.getSupport());
        selectedItem.setAgainst(event.getAgainst());
        adapter.bindPraiseState(selectedView, selectedItem);
    }
}
