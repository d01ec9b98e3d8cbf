/*
 * Shows a paged list of beauty-picture news items for one column, using the base fragment's load
 * flow with a list request of 10 items per page. The praise and down buttons update the item's
 * counts locally, then send a like or unlike request whose result is ignored; a logged-out user is
 * sent to the register screen instead. Tapping a row remembers the item in selectedItem and opens
 * its detail page. The two event-bus subscribers keep counts in sync: LikeEvent increments the
 * matching item, and SupportEvent overwrites the counts of selectedItem.
 */
package com.pelnetro.jihai.news;

import okhttp3.Call;
import okhttp3.Request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.share.UmengShareActivity;
import com.pelnetro.jihai.adapter.NewsBelleAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsBelleListEntity;
import com.pelnetro.jihai.event.LikeEvent;
import com.pelnetro.jihai.event.SupportEvent;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.NetworkUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * 美女资讯
 */
public class NewsBelleFragment extends BaseNewsFragment<NewsBelleAdapter, NewsBelleListEntity.NewsBelleItem>{

    /**
     * Last item opened from the list; SupportEvent updates apply only to this item.
     */
    private NewsBelleListEntity.NewsBelleItem selectedItem;

    /** 新建实例，id新闻栏目ID，默认显示id对应的新闻*/
    public static NewsBelleFragment newInstance(int id, boolean showBanner) {
        NewsBelleFragment newsFragment = new NewsBelleFragment();
        Bundle args = new Bundle();
        args.putInt("_id", id);
        args.putBoolean("show_banner", showBanner);
        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    protected void setupList() {
        // The adapter starts with no data; requestNewsList fills it through updateList.
        adapter = new NewsBelleAdapter(null);
        adapter.setItemClickListener(new NewsBelleAdapter.OnBelleActionListener() {

            @Override
            public void onPraiseClick(View view, int position, NewsBelleListEntity.NewsBelleItem item) {
                if (LoginManager.isLoggedIn()) {
                    // Like value 1 marks a praise and 2 a down vote; an item already at either
                    // value ignores further clicks, so a second vote on the same item changes
                    // nothing locally.
                    if (item.getLike() != 1 && item.getLike() != 2) {
                        // Counts change and redraw before the request is sent, and a failed
                        // request does not roll them back.
                        item.setSupport(item.getSupport() + 1);
                        item.setLike(1);
                        adapter.notifyDataSetChanged();
                        likeComment(item.getBid());
                    }
                } else {
                    // Request code 102 is shared by both vote buttons.
                    MainRegisterActivity.startMainRegisterFromFragment(NewsBelleFragment.this, 102);
                }
            }

            @Override
            public void onDownClick(View view, int position, NewsBelleListEntity.NewsBelleItem item) {
                if (LoginManager.isLoggedIn()) {
                    if (item.getLike() != 1 && item.getLike() != 2) {
                        item.setAgainst(item.getAgainst() + 1);
                        item.setLike(2);
                        adapter.notifyDataSetChanged();
                        unlikeComment(item.getBid());
                    }
                } else {
                    MainRegisterActivity.startMainRegisterFromFragment(NewsBelleFragment.this, 102);
                }
            }

            @Override
            public void onShareClick(View view, int position, NewsBelleListEntity.NewsBelleItem item) {
                // The shared link is built from the item type and bid. The item's own image URL is
                // the share picture when present; otherwise the app icon resource is used.
                String url = ApiUrls.exinfoUrl(item.getType(), item.getBid());
                if (!TextUtils.isEmpty(item.getUrl())) {
                    UmengShareActivity.startWithImageUrl(getActivity(), url, "美女|" + item.getTitle() + "【星辰体育】", "精彩资讯，热辣点评，尽在星辰", item.getUrl());
                } else {
                    UmengShareActivity.startWithImageResId(getActivity(), url, "美女|" + item.getTitle() + "【星辰体育】", "精彩资讯，热辣点评，尽在星辰", R.drawable.jihai_icon);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the base class's header views, so those are subtracted;
                // with the two headers, position 2 maps to item 0.
                selectedItem = adapter.getItem(position - listView.getHeaderViewsCount());
                // The item is kept in selectedItem for the SupportEvent handler.
                adapter.markReaded(selectedItem, true);
                NewsDetailActivity.openBasic(getActivity(), ApiUrls.exinfoUrl(selectedItem.getType(), selectedItem.getBid()), "美女图片");
            }
        });
    }

    @Override
    protected void loadData(int page, int id) {
        requestNewsList(page, id);
    }

    private void requestNewsList(int page, int id) {
        NewsBelleListEntity entity = new NewsBelleListEntity();
        // Paging parameters come from the entity for the requested page, and limit fixes the page
        // size at 10.
        HashMap<String, String> paramMap = entity.getParamMap(page);
        paramMap.put("limit", String.valueOf(10));
        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/news/beauty-list");
        final HttpRequest httpRequest = new HttpRequest(url, tag, paramMap, entity, 0);
        httpRequest.build().execute(new ResponseCallback2() {
            @Override
            public void onError(Call httpCall, Exception e, int requestId) {
                // Network failures change the empty text only on the first page.
                if (isFirstPage()) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onResponse(IEntity object, int requestId) {
                NewsBelleListEntity bellelist = (NewsBelleListEntity) object;
                if (bellelist != null && bellelist.getData() != null) {
                    if (bellelist.getErrno() == 0) {
                        // The total is compared before updateList adds the new records, so whether
                        // the prompt shows depends on items shown before this response.
                        updateTotalCount(bellelist.getData().getTotal());
                        updateList(bellelist.getData().getRecord());
                    } else {
                        putString(bellelist.getErrmsg(), getString(R.string.request_error));
                    }
                    // Paging state is set whenever data is present, even when errno reports an
                    // error.
                    setPagingState(bellelist.getData().getCurpage(), bellelist.getData().getPagecount());
                }
                if (isFirstPage()) {
                    // After any response, the first-page empty text switches from loading to
                    // empty.
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int requestId) {
                if (isFirstPage()) {
                    // hideProgress, and with it the reset of the loading flag, runs only for
                    // first-page requests.
                    hideProgress();
                }
            }

            @Override
            public void onBefore(Request response, int requestId) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }
        });
    }

    /**
     * Sends the praise for a message on the meinv board; responses and failures are ignored, since
     * the local count was already changed by the caller.
     */
    private void likeComment(String bid) {
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("board", "meinv");
        paramMap.put("msgid", bid);
        String url = ApiUrls.join(ApiUrls.commentHost, "/comments/like");
        BaseEntity baseEntity = new BaseEntity();
        final HttpRequest httpRequest = new HttpRequest(url, tag, paramMap, baseEntity, 0);
        httpRequest.build().execute(new ResponseCallback2() {
            @Override
            public void onError(Call httpCall, Exception e, int requestId) {
            }

            @Override
            public void onResponse(IEntity object, int requestId) {
            }
        });
    }

    /**
     * Same request as likeComment against the unlike endpoint, used for down votes.
     */
    private void unlikeComment(String bid) {
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("board", "meinv");
        paramMap.put("msgid", bid);
        String url = ApiUrls.join(ApiUrls.commentHost, "/comments/unlike");
        BaseEntity baseEntity = new BaseEntity();
        final HttpRequest httpRequest = new HttpRequest(url, tag, paramMap, baseEntity, 0);
        httpRequest.build().execute(new ResponseCallback2() {
            @Override
            public void onError(Call httpCall, Exception e, int requestId) {
            }

            @Override
            public void onResponse(IEntity object, int requestId) {
            }
        });
    }

    @Subscribe
    public void onEventMainThread(LikeEvent event) {
        // Only meinv-board events are used. The first item whose bid equals the message id gets
        // its like value and matching count bumped, and then the loop stops.
        if (adapter != null && adapter.getCount() != 0 && "meinv".equals(event.getBoard())) {
            for (NewsBelleListEntity.NewsBelleItem item: adapter.getItems()) {
                if (event.getMsgId().equals(item.getBid())) {
                    // Like types other than 1 or 2 change nothing, and the loop keeps going.
                    if (1 == event.getLikeType()) {
                        item.setLike(1);
                        item.setSupport(item.getSupport() + 1);
                        adapter.notifyDataSetChanged();
                        break;
                    } else if (2 == event.getLikeType()) {
                        item.setLike(2);
                        item.setAgainst(item.getAgainst() + 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }

                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(SupportEvent supportEvent) {
        // Replaces, rather than increments, the support and against counts, and only for
        // selectedItem when its bid matches a non-empty message id.
        if (adapter != null && adapter.getCount() != 0 && "meinv".equals(supportEvent.getBoard())) {
            if (selectedItem != null && !TextUtils.isEmpty(supportEvent.getMsgId()) && supportEvent.getMsgId().equals(selectedItem.getBid())) {
                selectedItem.setSupport(supportEvent.getSupport());
                selectedItem.setAgainst(supportEvent.getAgainst());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
