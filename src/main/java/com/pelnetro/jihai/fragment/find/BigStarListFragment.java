/*
 * Shows a paged list of users, each of which can be followed or unfollowed, loaded from the
 * address set by setUrl. loadPage requests currentPage and hands the items and paging metadata to
 * the base class. A follow tap needs a login: when logged in it goes through a FollowController
 * that is created on first use and reports back through onFollowChanged; otherwise it opens
 * registration with request code 108. Tapping a row opens that user's personal page.
 */
package com.pelnetro.jihai.fragment.find;

import okhttp3.Call;
import okhttp3.Request;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.BigStarAdapter;
import com.pelnetro.jihai.article.FollowController;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BigStarItem;
import com.pelnetro.jihai.entity.json.BigStarListEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

/**
 * 球星列表，可关注
 */
public class BigStarListFragment extends BasePagingFragment<BigStarAdapter, BigStarItem> implements FollowController.FollowCallback {
    private String url;
    private FollowController followPresenter;
    /**
     * Holds the item whose follow control was last tapped; onFollowChanged updates this object and
     * does not look the item up by uid or position.
     */
    private BigStarItem selectedItem;

    public void setUrl(String url) {
        // The path is joined to the news host. Until setUrl is called, url is null and
        // loadBigStars sends no request.
        this.url = ApiUrls.join(new String[]{ApiUrls.newsHost, url});
    }

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        listView = (LoadMoreListView) view.findViewById(R.id.listview);

        View header = CommonUtils.inflateLayout(R.layout.view_personal_dynamic_header, (ViewGroup) null);
        // The header is not selectable and shifts every row position by one.
        listView.addHeaderView(header, null, false);

        setupEmptyView(view);
        adapter = new BigStarAdapter(null);
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<BigStarItem>() {
            @Override
            public void onItemClick(View view, BigStarItem item, int position) {
                if (UserSession.isLoggedIn()) {
                    // The controller is created on the first logged-in tap and reused after that;
                    // onDestroy clears its callback.
                    if (followPresenter == null) {
                        followPresenter = new FollowController(getActivity(), tag, BigStarListFragment.this);
                    }

                    // A value of 1 marks an item that is already followed, so the tap toggles the
                    // follow state.
                    if (item.getIsFollowed() == 1) {
                        followPresenter.unfollow(item.getUserid(), position);
                    } else {
                        followPresenter.follow(item.getUserid(), position);
                    }

                    // This item is recorded for onFollowChanged, which applies the result to it.
                    selectedItem = item;
                } else {
                    // 需要登录才能关注
                    MainRegisterActivity.startMainRegisterFromFragment(BigStarListFragment.this, 108);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header count is subtracted so that list positions map onto adapter indexes.
                BigStarItem item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item != null) {
                    PersonalActivity.start(getActivity(), item.getUserid());
                }
            }
        });
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadPage() {
        loadBigStars(currentPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 108:
                // Only result 501 from the registration screen reloads the first page.
                if (resultCode == 501) {
                    refreshFirstPage();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (followPresenter != null) {
            followPresenter.clearCallback();
        }
    }

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onRequestEnd() {
        hideProgress();
    }

    @Override
    public void onFollowChanged(String uid, boolean isFollow, int position) {
        if (selectedItem != null && adapter != null) {
            if (isFollow) {
                selectedItem.setIsFollowed(1);
                // The follower count changes locally by one instead of being fetched again, for
                // example 20 becomes 21 after a follow. The uid and position arguments are not
                // used.
                selectedItem.setFollownum(selectedItem.getFollownum() + 1);
            } else {
                selectedItem.setIsFollowed(0);
                selectedItem.setFollownum(selectedItem.getFollownum() - 1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadBigStars(int currentPage) {
        if (!TextUtils.isEmpty(url)) {
            BigStarListEntity entity = new BigStarListEntity();
            // The page number reaches the server through the parameters built by getParamMap.
            HashMap<String, String> params = entity.getParamMap(currentPage);
            HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
            request.build().execute(new ResponseCallback2() {
                @Override
                public void onBefore(Request request, int requestCode) {
                    // 这里仅仅当第一页才显示空界面提示“正在加载中”~
                    if (isFirstPage()) {
                        showLoading();
                        setEmptyText(R.string.empty_load);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int requestCode) {
                    // On error only the empty text is hidden; progress is left to onAfter.
                    hideEmptyText();
                }

                @Override
                public void onResponse(IEntity response, int requestCode) {
                    BigStarListEntity entity = (BigStarListEntity) response;
                    if (entity != null) {
                        if (entity.getErrno() == 0) {
                            BigStarListEntity.BigStarList list = entity.getData();
                            if (list != null) {
                                updateList(list.getItems());
                                // The paging metadata is applied after the items, so the base
                                // class can tell whether more pages follow.
                                applyPagingData(list.get_meta());
                            }
                        } else {
                            // On a non-zero errno, the server's message is passed along with the
                            // request_error string resource.
                            putInt(entity.getErrmsg(), R.string.request_error);
                        }
                    }

                    // 第一页时，不管成功与否，都将提示语改成“无数据”
                    if (isFirstPage()) {
                        setEmptyText(R.string.empty);
                    }
                }

                @Override
                public void onAfter(int requestCode) {
                    // 仅仅对第一页数据有效~
                    if (isFirstPage()) {
                        hideProgress();
                    }
                }
            });
        }
    }
}
