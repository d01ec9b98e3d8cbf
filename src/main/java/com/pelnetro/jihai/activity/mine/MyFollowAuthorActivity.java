/*
 * Lists the authors the logged-in user follows, page by page, and lets each row be unfollowed.
 * Pages come from a passport endpoint that receives only the public params and a page number. A
 * tap on a row's button unfollows through FollowController, and a tap on the row opens that
 * author's profile. Follow results are not applied directly: onFollowChanged posts a bus event,
 * and onEventMainThread passes it to updateFollowState, which either removes the row or reloads
 * from page one. The bus registration lasts from initParams to onDestroy.
 */
package com.pelnetro.jihai.activity.mine;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.FollowUserListAdapter;
import com.pelnetro.jihai.article.FollowController;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsColumnFollowUserEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class MyFollowAuthorActivity extends BasePagingFragmentActivity<FollowUserListAdapter, NewsColumnFollowUserEntity.NewsColumnFollowUserItem> implements FollowController.FollowCallback {
    /**
     * The row the next follow event applies to. A row tap and onFollowChanged set it, and
     * updateFollowState checks it by uid.
     */
    private NewsColumnFollowUserEntity.NewsColumnFollowUserItem selectedItem;

    /**
     * Created lazily on the first button tap by a logged-in user.
     */
    private FollowController followHelper;

    @Override
    protected void initParams() {
        // Registered in initParams, before any views exist, and unregistered in onDestroy.
        EventBusUtil.register(this);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.load_more_list_with_head, CommonUtils.getString(R.string.followed_author), null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();
        adapter = new FollowUserListAdapter(null);
        listView.setAdapter(adapter);

        ((FollowUserListAdapter) adapter).setItemClickListener(new ItemClickListener.ItemClickCallback<NewsColumnFollowUserEntity.NewsColumnFollowUserItem>() {
            @Override
            public void onItemClick(View view, NewsColumnFollowUserEntity.NewsColumnFollowUserItem item, int position) {
                if (UserSession.isLoggedIn()) {
                    if (followHelper == null) {
                        followHelper = new FollowController(MyFollowAuthorActivity.this, tag, MyFollowAuthorActivity.this);
                    }
                    // The position is passed along so onFollowChanged can look the row up again.
                    followHelper.unfollow(item.getUid(), position);
                } else {
                    MainRegisterActivity.startMainRegister(MyFollowAuthorActivity.this);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check limits getItem to real rows; a null item still becomes
                // selectedItem, which clears any earlier selection.
                if (adapter != null && position >= 0 && position < ((FollowUserListAdapter) adapter).getCount()) {
                    NewsColumnFollowUserEntity.NewsColumnFollowUserItem followEntity = ((FollowUserListAdapter) adapter).getItem(position);
                    if (followEntity != null) {
                        PersonalActivity.start(MyFollowAuthorActivity.this, followEntity.getUid());
                    }
                    selectedItem = followEntity;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    protected void loadPage() {
        // Delegates with the base class's current page number.
        loadPage(currentPage);
    }

    @Subscribe
    public void onEventMainThread(CodeMessage msg) {
        // Code 4097 reloads from page one; codes 4146 and 4147 pass the selected row and the event
        // message to updateFollowState as a follow or an unfollow.
        switch (msg.getCode()) {
            case 4097:
                refreshFirstPage();
                break;
            case 4146:
                updateFollowState(selectedItem, msg.getMessage(), true);
                break;
            case 4147:
                updateFollowState(selectedItem, msg.getMessage(), false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);

        if (followHelper != null) {
            followHelper.clearCallback();
        }
    }

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onRequestEnd() {
        dismissLoading();
    }

    @Override
    public void onFollowChanged(String accountId, boolean isSuccess, int position) {
        NewsColumnFollowUserEntity.NewsColumnFollowUserItem item = null;
        if (adapter != null) {
            item = adapter.getItem(position);
        }
        selectedItem = item;
        // the posted event comes back to onEventMainThread, which updates the list
        if (item != null) {
            if (isSuccess) {
                EventBusUtil.post(new CodeMessage(4146, item.getUid()));
            } else {
                EventBusUtil.post(new CodeMessage(4147, item.getUid()));
            }
        }
    }

    /**
     * Acts only when the row's uid equals the event message. A follow reloads from the first page,
     * while an unfollow removes the row locally with no request. For example, after an unfollow of
     * uid "42", an event with message "42" drops that row, and one for any other uid does nothing.
     */
    private void updateFollowState(NewsColumnFollowUserEntity.NewsColumnFollowUserItem followItem, String accountId, boolean isFollow) {
        if (followItem != null && !TextUtils.isEmpty(accountId)) {
            if (TextUtils.equals(followItem.getUid(), accountId)) {
                if (isFollow) {
                    refreshFirstPage();
                } else {
                    if (adapter != null) {
                        ((FollowUserListAdapter) adapter).remove(followItem);
                    }
                }
            }
        }
    }

    private void loadPage(int page) {
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        // This endpoint takes the page number as "page", while the other list screens send
        // "cur_page".
        paramsMap.put("page", String.valueOf(page));
        NewsColumnFollowUserEntity entity = new NewsColumnFollowUserEntity();

        String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/user/getFollowerAuthor"});
        HttpRequest request = new HttpRequest(url, tag, paramsMap, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request call, int tag) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onError(Call httpCall, Exception ex, int tag) {
                // Any failure, on any page, hides the empty text instead of showing an error
                // message.
                hideEmptyText();
            }

            @Override
            public void onResponse(IEntity result, int tag) {
                NewsColumnFollowUserEntity followEntity = (NewsColumnFollowUserEntity) result;
                if (followEntity != null) {
                    if (followEntity.getErrno() == 0) {
                        NewsColumnFollowUserEntity.NewsColumnFollowUserData followData = followEntity.getData();
                        if (followData != null) {
                            updateList(followData.getRecord());
                            setPageInfo(followData.getCurrentPage(), followData.getPageCount());
                        }
                    } else {
                        // A non-zero errno leaves the list as it is and only shows a toast.
                        showToast(followEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int tag) {
                // Unlike onBefore, which opens the dialog only for the first page, this dismisses
                // it after every page.
                dismissLoading();
            }
        });
    }

    public static void start(Activity activity) {
        // A null activity starts nothing.
        if (activity != null) {
            Intent intent = new Intent(activity, MyFollowAuthorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
