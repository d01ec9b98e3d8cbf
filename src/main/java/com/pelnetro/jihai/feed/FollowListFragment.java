/*
 * Shows a paged list of users fetched from the passport host's "/user/followed" endpoint for the
 * uid in userId, and lets each row be followed or unfollowed. Paging and the empty view come from
 * LoadMoreListFragment, which calls loadList, which issues the request and feeds each page into
 * updateList and setPagingState. Follow toggles go through a lazily created FollowController that
 * reports back through onFollowChanged. Event-bus messages can also reload the list or change the
 * row in lastClickedUser. When userId is the signed-in user's own uid, a follow reloads the list
 * and an unfollow drops the row; otherwise the row's count and flag are edited in place.
 */
package com.pelnetro.jihai.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.adapter.FollowUserAdapter;
import com.pelnetro.jihai.article.FollowController;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MyFollowListEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

public class FollowListFragment extends LoadMoreListFragment<FollowUserAdapter, MyFollowListEntity.FollowUserItem> implements FollowController.FollowCallback {
    /**
     * Row most recently tapped through either listener; bus codes 4146 and 4147 only act on it
     * when the message equals its uid.
     */
    private MyFollowListEntity.FollowUserItem lastClickedUser;
    /**
     * Created on the first follow-button tap with this fragment as callback, so it stays null if
     * no row is ever toggled.
     */
    private FollowController followManager;

    @Override
    protected FollowUserAdapter createAdapter() {
        return createFollowAdapter();
    }

    /**
     * The arguments Bundle is empty; the uid to list is supplied later through setUserId.
     */
    public static FollowListFragment newInstance() {
        FollowListFragment followListFragment = new FollowListFragment();
        Bundle arguments = new Bundle();
        followListFragment.setArguments(arguments);
        return followListFragment;
    }

    protected FollowUserAdapter createFollowAdapter() {
        return new FollowUserAdapter(null);
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContent(inflater, container, savedInstanceState);
        // The adapter's own click callback handles the follow button; the itemData argument is
        // ignored and the row is read again by position.
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<MyFollowListEntity.FollowUserItem>() {
            @Override
            public void onItemClick(View view, MyFollowListEntity.FollowUserItem itemData, int position) {
                if (adapter != null && position < adapter.getCount()) {
                    MyFollowListEntity.FollowUserItem item = adapter.getItem(position);
                    if (followManager == null) {
                        followManager = new FollowController(getActivity(), tag, FollowListFragment.this);
                    }
                    // An isFollowed value of "1" means already followed, so the tap unfollows; any
                    // other value, including null, follows.
                    if ("1".equals(item.getIsFollowed())) {
                        followManager.unfollow(item.getUid(), position);
                    } else {
                        followManager.follow(item.getUid(), position);
                    }
                    lastClickedUser = item;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list carries the divider header added by LoadMoreListFragment, so with one
                // header a tap at list position 1 maps to adapter row 0 and a tap on the header
                // gives -1, which the bounds check rejects.
                position = position - listView.getHeaderViewsCount();
                if (adapter != null && position >= 0 && position < adapter.getCount()) {
                    lastClickedUser = adapter.getItem(position);
                    // Opening the profile also records the row, so a follow change made there and
                    // announced on the bus can update this row.
                    PersonalActivity.start(getActivity(), lastClickedUser.getUid());
                }
            }
        });
    }

    @Override
    protected void loadList(int page, String uid) {
        requestFollowed(page, uid);
    }

    /**
     * 关注列表的eventbus更新界面
     */
    @Subscribe
    public void onEventMainThread(CodeMessage codeMessage) {
        // Code 4097 reloads from the first page, while 4146 and 4147 mark the last tapped user as
        // followed and as unfollowed.
        switch (codeMessage.getCode()) {
            case 4097:
                refreshFirstPage();
                break;
            case 4146:
                if (lastClickedUser != null && !TextUtils.isEmpty(codeMessage.getMessage())
                        && codeMessage.getMessage().equals(lastClickedUser.getUid())) {
                    updateFollowState(lastClickedUser, true);
                }
                break;
            case 4147:
                if (lastClickedUser != null && !TextUtils.isEmpty(codeMessage.getMessage())
                        && codeMessage.getMessage().equals(lastClickedUser.getUid())) {
                    updateFollowState(lastClickedUser, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the controller so its callbacks stop reaching it after
        // destroy.
        if (followManager != null) {
            followManager.clearCallback();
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
    public void onFollowChanged(String uid, boolean follow, int position) {
        if (adapter != null) {
            // Looks the row up by uid, because rows may have been added or removed since the
            // request started.
            MyFollowListEntity.FollowUserItem item = null;
            // The loop stops at the first match, so if a uid appears twice only the earlier row is
            // updated.
            for (int i = 0; i < adapter.getCount() && item == null; i++) {
                MyFollowListEntity.FollowUserItem candidate = adapter.getItem(i);
                if (candidate != null && TextUtils.equals(uid, candidate.getUid())) {
                    item = candidate;
                }
            }
            if (item != null) {
                updateFollowState(item, follow);
            }
        }
    }

    private void updateFollowState(MyFollowListEntity.FollowUserItem followUser, boolean followed) {
        if (followUser != null && adapter != null) {
            if (followed) {
                // On the signed-in user's own list a new follow must appear as a row, so the first
                // page is reloaded rather than edited.
                if (!TextUtils.isEmpty(userId) && userId.equals(UserSession.getUid())) {
                    // 关注列表中关注更多用户，需要刷新列表
                    refreshFirstPage();
                } else {
                    followUser.setFollowNum(followUser.getFollowNum() + 1);
                    followUser.setIsFollowed("1");
                }
            } else {
                if (!TextUtils.isEmpty(userId) && userId.equals(UserSession.getUid())) {
                    // On one's own list an unfollowed user no longer belongs there, so the row is
                    // removed; on another user's list the row stays and only its count drops by
                    // one.
                    adapter.remove(followUser);
                } else {
                    followUser.setFollowNum(followUser.getFollowNum() - 1);
                    followUser.setIsFollowed("0");
                }
            }
            // Runs on every branch, including right after a reload is started.
            adapter.notifyDataSetChanged();
        }
    }

    private void requestFollowed(int page, String uid) {
        MyFollowListEntity requestEntity = new MyFollowListEntity();
        // The paging parameters come from the entity for this page, and the uid is added so the
        // server knows whose follows to return.
        HashMap<String, String> params = requestEntity.getParamMap(page);
        params.put("uid", uid);
        String url = ApiUrls.join(ApiUrls.passportHost, "/user/followed");
        HttpRequest httpRequest = new HttpRequest(url, tag, params, requestEntity, 0);
        httpRequest.execute().enqueue(new ResponseCallback2() {
            @Override
            public void onStart(okhttp3.Request request, int requestId) {
                // Loading UI and the empty text are touched only for the first page, so loading
                // later pages leaves the visible list alone.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onError(okhttp3.Call httpCall, Exception e, int requestId) {
                if (isFirstPage()) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onEntity(IEntity entity, int requestId) {
                MyFollowListEntity baseTypeEntity = (MyFollowListEntity) entity;
                if (baseTypeEntity != null) {
                    if (baseTypeEntity.getErrno() == 0) {
                        MyFollowListEntity.MyFollowList followList = baseTypeEntity.getData();
                        if (followList != null) {
                            updateList(followList.getRecord());
                            setPagingState(followList.getCurrentPage(), followList.getPageCount());
                        }
                    } else {
                        // A nonzero errno passes the server message along with the generic
                        // request-error string; no rows or paging state change.
                        putString(baseTypeEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Set after any response, so once loading ends an empty first page reads as empty
                // rather than loading.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int requestId) {
                if (isFirstPage()) {
                    hideProgress();
                }
            }
        });
    }
}
