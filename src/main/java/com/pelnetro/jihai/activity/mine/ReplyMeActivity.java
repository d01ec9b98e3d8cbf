/*
 * Lists the replies the logged-in user received, paged from get-reply-list, with pull-to-refresh.
 * A row tap goes to openReplyTarget, and the adapter callback opens the replier's profile.
 * loadReplies either sends the request or, when logged out, starts the register screen for a
 * result. onActivityResult calls loadReplies again on result code 501. The request carries only
 * getParamMap(currentPage), with no uid added here.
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
import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.ReplyMeAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.ReplyMeListEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 评论我的
 * 
 * */
public class ReplyMeActivity extends BasePagingFragmentActivity<ReplyMeAdapter, ReplyMeListEntity.ReplyMeItemEntity> {

    /**
     * Null is ignored, an existing instance is reused through CLEAR_TOP with SINGLE_TOP, and
     * "usr_reply_me_current" is logged.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, ReplyMeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            MobclickAgent.onEvent(activity, "usr_reply_me_current");
        }
    }
    
    @Override
    protected void initParams() {
        
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.load_more_list_with_head, CommonUtils.getString(R.string.title_reply_me), null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // A pull gesture restarts paging through refreshFirstPage.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFirstPage();
            }
        });
        listView = (LoadMoreListView) findViewById(R.id.listview);
        adapter = new ReplyMeAdapter(this, null);
        listView.setAdapter(adapter);
        initEmptyView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                ReplyMeListEntity.ReplyMeItemEntity item = adapter.getItem(position);
                openReplyTarget(item);
            }
        });
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<ReplyMeListEntity.ReplyMeItemEntity>() {
            @Override
            public void onItemClick(View v, ReplyMeListEntity.ReplyMeItemEntity item, int position) {
                // Uses reply_uid rather than uid.
                PersonalActivity.start(ReplyMeActivity.this, item.getReply_uid());
            }
        });
    }

    /**
     * 打开评论的目标
     * */
    private void openReplyTarget(ReplyMeListEntity.ReplyMeItemEntity item) {
        if (item == null) {
            return;
        }
        String board = item.getBoard();
        String isReply = item.getIsReply();
        if ("1".equals(isReply)) {
            if ("news".equals(board)) {
                NewsDetailActivity.openByIdToCommit(this,item.getTopic(),"");
            } else if ("meinv".equals(board)) {
                NewsDetailActivity.openToCommit(this,ApiUrls.exinfoUrl(item.getBoard(), item.getTopic()),"");
            } else if ("duanzi".equals(board)) {
                NewsDetailActivity.openToCommit(this,ApiUrls.exinfoHtmlUrl(item.getBoard(), item.getTopic()),"");
            }
        } else {
            if ("news".equals(board)) {
                NewsDetailActivity.openById(this, item.getTopic(), "");
            } else if ("meinv".equals(board)) {
                NewsDetailActivity.openBasic(this, ApiUrls.exinfoUrl(item.getBoard(), item.getTopic()), "");
            } else if ("duanzi".equals(item.getBoard())) {
                NewsDetailActivity.openBasic(this, ApiUrls.exinfoHtmlUrl(item.getBoard(), item.getTopic()), "");
            }
        }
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
        // Every page load goes through the login check in loadReplies.
        loadReplies();
    }


    private void loadReplies() {
        if (!UserSession.isLoggedIn()) {
            // Logged out: the register screen is started with request code 102, and no request is
            // sent.
            MainRegisterActivity.startMainRegisterForResult(this, 102);
            return;
        } else {
            final ReplyMeListEntity entity = new ReplyMeListEntity();
            // No uid parameter is added, unlike the likes screen.
            HashMap<String, String> params = entity.getParamMap(currentPage);
            String url = ApiUrls.join(new String[]{ApiUrls.BASE_URL, "/common/home/get-reply-list"});
            HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
            request.build().execute(new ResponseCallback2() {
                @Override
                public void onNoData(Request response, int resource_type) {
                    if (currentPage == 1) {
                        showLoading();
                        setEmptyText(R.string.empty_load);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int resource_type) {
                    if (currentPage == 1) {
                        NetworkUtils.setNetworkErrorText(emptyText);
                    }
                }

                @Override
                public void onSuccess(IEntity obj, int resource_type) {
                    ReplyMeListEntity entity = (ReplyMeListEntity) obj;
                    // A null data block skips both updateList and setPagingData. A non-zero errno
                    // shows errmsg, or request_error when errmsg is empty.
                    if (entity != null && entity.getData() != null) {
                        if (entity.getErrno() == 0) {
                            updateList(((ReplyMeListEntity.ReplyMeData) entity.getData()).getItems());
                        } else {
                            String errmsg = entity.getErrmsg();
                            CommonUtils.showToast(TextUtils.isEmpty(errmsg) ? getString(R.string.request_error) : errmsg);
                        }
                        // The paging meta is applied even when errno is non-zero.
                        setPagingData(entity.getData().get_meta());
                    }
                    // First-page success always replaces the loading text with R.string.empty.
                    if (currentPage == 1) {
                        setEmptyText(R.string.empty);
                    }
                }

                @Override
                public void onFinish(int resource_type) {
                    if (currentPage == 1) {
                        dismissLoading();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode, so any child result of 501 triggers a reload.
        switch (resultCode) {
            // login succeeded
            case 501:
                // Reloads using the current currentPage value.
                loadReplies();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
