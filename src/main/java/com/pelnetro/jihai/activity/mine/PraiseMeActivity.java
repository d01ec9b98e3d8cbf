/*
 * Lists the likes the logged-in user received, paged from get-like-list, with pull-to-refresh
 * restarting at the first page. loadPage sends a request only while a session is logged in. A row
 * tap opens the liked content, routed by the item's board and its topic info. A separate adapter
 * callback opens the profile of the user who liked it. Unlike the own-posts screen, items go to
 * updateList unfiltered, and first-page checks compare currentPage with 1.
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
import com.pelnetro.jihai.adapter.PraiseMeAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.PraiseMeListEntity;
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
 * 赞我的
 * 
 * */
public class PraiseMeActivity extends BasePagingFragmentActivity<PraiseMeAdapter, PraiseMeListEntity.PraiseMeItemEntity> {

    /**
     * Same launch rules as the other mine screens: null is ignored, an existing instance is reused
     * through CLEAR_TOP with SINGLE_TOP, and the "usr_like_me_current" event is logged.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, PraiseMeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            MobclickAgent.onEvent(activity, "usr_like_me_current");
        }
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.load_more_list_with_head, CommonUtils.getString(R.string.praise_me), null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // A pull gesture calls refreshFirstPage from the base class.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFirstPage();
            }
        });
        listView = (LoadMoreListView) findViewById(R.id.listview);
        // The adapter gets this activity and null initial data.
        adapter = new PraiseMeAdapter(this, null);
        listView.setAdapter(adapter);
        initEmptyView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,  int position, long id) {
                PraiseMeListEntity.PraiseMeItemEntity item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Every routing branch needs topic info, so rows without it are ignored.
                PraiseMeListEntity.TopicInfoItem tipic_info = item.getTopic_info();
                if (tipic_info == null) {
                    return;
                }

                // An outer board of "comments" routes on the topic info board with ToCommit
                // variants. Any other outer board routes on the item's own board with openById or
                // openBasic. Both paths take the id from tipic_info.getTopic(), and unmatched
                // boards do nothing.
                if ("comments".equals(item.getBoard())) {
                    if ("news".equals(tipic_info.getBoard())) {
                        NewsDetailActivity.openByIdToCommit(PraiseMeActivity.this, tipic_info.getTopic(), "");
                    } else if ("meinv".equals(tipic_info.getBoard())) {
                        NewsDetailActivity.openToCommit(PraiseMeActivity.this, ApiUrls.exinfoUrl(tipic_info.getBoard(), tipic_info.getTopic()), "");
                    } else if ("duanzi".equals(tipic_info.getBoard())) {
                        NewsDetailActivity.openToCommit(PraiseMeActivity.this, ApiUrls.exinfoHtmlUrl(tipic_info.getBoard(), tipic_info.getTopic()), "");
                    }

                } else {

                    if ("news".equals(item.getBoard())) {
                        NewsDetailActivity.openById(PraiseMeActivity.this, tipic_info.getTopic(), "");
                    } else if ("meinv".equals(item.getBoard())) {
                        NewsDetailActivity.openBasic(PraiseMeActivity.this, ApiUrls.exinfoUrl(item.getBoard(), tipic_info.getTopic()), "");
                    } else if ("duanzi".equals(item.getBoard())) {
                        NewsDetailActivity.openBasic(PraiseMeActivity.this, ApiUrls.exinfoHtmlUrl(item.getBoard(), tipic_info.getTopic()), "");
                    }
                }

            }
        });
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<PraiseMeListEntity.PraiseMeItemEntity>() {
            @Override
            public void onItemClick(View v, PraiseMeListEntity.PraiseMeItemEntity item, int position) {
                // Opens the profile for the item's uid.
                PersonalActivity.start(PraiseMeActivity.this, item.getUid());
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
        // When logged out, no request is sent and no callback runs.
        if (UserSession.isLoggedIn()) {
            String uid = UserSession.getUid();
            loadPraiseList(uid, currentPage);
        }
    }

    /**
     * 赞列表
     */
    private void loadPraiseList(String uid, int pager_index) {
        final PraiseMeListEntity entity = new PraiseMeListEntity();
        HashMap<String, String> params = entity.getParamMap(pager_index);
        params.put("uid", uid);
        // The uid is added to the page parameters before this path is joined to BASE_URL.
        String url = ApiUrls.join(new String[]{ApiUrls.BASE_URL, "/common/home/get-like-list"});
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onNoData(Request response, int resource_type) {
                // A first page with no data calls showLoading and then sets the empty_load text.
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
                PraiseMeListEntity entity = (PraiseMeListEntity) obj;
                // Nothing in this block runs when the data is null. A non-zero errno shows errmsg,
                // or request_error when errmsg is empty.
                if (entity != null && entity.getData() != null) {
                    if (entity.getErrno() == 0) {
                        updateList(((PraiseMeListEntity.PraiseMeListData) entity.getData()).getItems());
                    } else {
                        String errmsg = entity.getErrmsg();
                        CommonUtils.showToast(TextUtils.isEmpty(errmsg) ? getString(R.string.request_error) : errmsg);
                    }
                    // The paging meta is applied whether errno was zero or not.
                    setPagingData(entity.getData().get_meta());
                }
                // The empty text is set on any first-page success, even when errno or data failed.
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
