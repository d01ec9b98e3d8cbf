/*
 * Lists the users who bought a given news item, loaded 20 per page for the news id passed in the
 * intent, and lets the viewer follow or unfollow them. A follow tap goes through a lazily created
 * FollowController. onFollowChanged then updates the row at the reported position, but only if
 * that row's uid matches the returned id. Tapping a row opens that user's profile and remembers
 * the user in selectedUser. Event 4097 reloads the first page, and events 4146 and 4147 update
 * selectedUser's follow state when the message id matches its uid.
 */
package com.pelnetro.jihai.activity.news;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Context;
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
import com.pelnetro.jihai.adapter.FollowUserAdapter2;
import com.pelnetro.jihai.article.FollowController;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.UserListEntity;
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

import com.umeng.analytics.MobclickAgent;

public class NewsPaidUserActivity extends BasePagingFragmentActivity<FollowUserAdapter2, UserListEntity.UserItem> implements FollowController.FollowCallback{
    /**
     * Intent extra key written by start and read in initParams.
     */
    private static final String EXTRA_NEWS_ID = "news_id";

    private String newsId;
    private FollowController followPresenter;
    private UserListEntity.UserItem selectedUser;//当前选中用户

    @Override
    protected void initParams() {
        // Registered here and unregistered in onDestroy.
        EventBusUtil.register(this);
        // May be null if the activity was started without the extra; start itself never sends an
        // empty id.
        newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.load_more_list_with_head, CommonUtils.getString(R.string.paid_user), null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);// 获取下拉刷新控件
        listView = (LoadMoreListView) findViewById(R.id.listview);// 列表listView
        initEmptyView();

        // The adapter starts with no items; rows arrive through updateList after each response.
        adapter = new FollowUserAdapter2(null);
        listView.setAdapter(adapter);// 设置listView适配器
        ((FollowUserAdapter2)adapter).setItemClickListener(new ItemClickListener.ItemClickCallback<UserListEntity.UserItem>() {

            @Override
            public void onItemClick(View view, UserListEntity.UserItem user , int position) {
                // When logged out, the register screen opens without a request code, so no reload
                // follows a login.
                if(UserSession.isLoggedIn()){
                    if(followPresenter == null){
                        followPresenter = new FollowController(NewsPaidUserActivity.this, tag, NewsPaidUserActivity.this);
                    }
                    // 取消关注
                    if(1 == user.getIsFollowed()){
                        followPresenter.unfollow(user.getUid(), position);
                    }else{// 关注
                        followPresenter.follow(user.getUid(), position);
                    }
                }else {
                    MainRegisterActivity.startMainRegister(NewsPaidUserActivity.this);
                }
            }
        });
        // 设置listView列表项点击监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != adapter && position >= 0 && position < ((FollowUserAdapter2)adapter).getCount()) {
                    UserListEntity.UserItem user = ((FollowUserAdapter2)adapter).getItem(position);
                    if(user != null){
                        PersonalActivity.start(NewsPaidUserActivity.this, user.getUid());
                    }
                    // Remembers the user whose profile was just opened, so later follow events
                    // posted from there update this row.
                    selectedUser = user;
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
            default:
                break;
        }
    }

    @Override
    protected void loadPage() {
        // 请求已购用户
        requestPaidUsers(currentPage, newsId);
    }

    @Subscribe
    public void onEventMainThread(CodeMessage message) {
        switch (message.getCode()) {
            case 4097:// 刷新列表
                refreshFirstPage();
                break;
            case 4146:// 关注用户事件
                // Applies only if a row has been tapped and its uid equals the id in the message.
                updateUserFollowState(selectedUser, message.getMessage(), true);
                break;
            case 4147:// 取消关注用户事件
                updateUserFollowState(selectedUser, message.getMessage(), false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        if(followPresenter != null){
            followPresenter.clearCallback();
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
    public void onFollowChanged(String authorId, boolean followed, int position) {
        // The row is looked up by the position given at tap time; the uid check in
        // updateUserFollowState skips it if that position now holds a different user.
        UserListEntity.UserItem user = null;
        if(adapter != null){
            user = adapter.getItem(position);
        }

        updateUserFollowState(user, authorId, followed);

    }

    // 更新作者关注状态
    private void updateUserFollowState(UserListEntity.UserItem user, String userId, boolean followed){
        // Requires a non-null user, a non-empty id and an exact uid match; otherwise nothing
        // changes.
        if(user != null && !TextUtils.isEmpty(userId) && TextUtils.equals(user.getUid(), userId)){
            user.setIsFollowed(followed ? 1 : 0);
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     *  请求已购用户
     */
    private void requestPaidUsers(int page, String newsId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("id", newsId);
        params.put("page", String.valueOf(page));
        // Page size is fixed at 20 for every request.
        params.put("per-page", "20");

        String url = ApiUrls.join(new String[]{ApiUrls.NEWS_API_HOST, "/v1/news/buy-news"});
        UserListEntity entity = new UserListEntity();

        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(Request request, int sign) {
                if(isFirstPage()){
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onResponse(IEntity baseEntity, int sign) {
                UserListEntity entity = (UserListEntity) baseEntity;
                if (entity != null) {
                    if(entity.getErrno() == 0){
                        UserListEntity.UserListData data = entity.getData();
                        if(data != null){
                            updateList(data.getRecord());
                            // Paging state comes from the response's current page and page count.
                            setPageInfo(data.getCurrentPage(), data.getPageCount());
                        }
                    }else{
                        showToast(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // After a first-page response, the empty view text switches from loading to the
                // empty message.
                if(isFirstPage()){
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onError(Call call, Exception e, int sign) {
                // Unlike the response path, the empty text is hidden on an error for any page, not
                // just the first.
                hideEmptyText();
            }

            @Override
            public void onAfter(int sign) {
                // Dismissed after every request, even though only the first page showed the
                // indicator.
                dismissLoading();
            }
        });
    }

    /**
     * 已购用户跳转
     * @param context 上下文环境
     */
    public static void start(Context context, String newsId){
        // A null context or empty id starts nothing and logs no analytics event.
        if(context == null || TextUtils.isEmpty(newsId)){
            return;
        }

        Intent intent= new Intent(context, NewsPaidUserActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        // SINGLE_TOP keeps an instance already at the top of the task from being stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        // The analytics event is logged only after the activity has been started.
        MobclickAgent.onEvent(context, "news_paid_user_list");
    }

}
