/*
 * Shows the logged-in user's own posts as a paged list fetched from the server, and opens a detail
 * page when a row is tapped. The paging base class calls loadPage, which passes the session uid
 * and currentPage to loadDynamicList. Its callback drops items that lack topic info, hands the
 * rest to updateList and records paging metadata with setPagingData. Whether the current page is
 * the first one decides the empty-view text and whether dismissLoading runs. restoreState builds
 * the title bar, list, adapter and both click handlers.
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
import com.pelnetro.jihai.adapter.DynamicAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.DynamicEntity;
import com.pelnetro.jihai.entity.json.PersonalInfoEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我发表的
 * 
 * */
public class MySpeakActivity extends BasePagingFragmentActivity<DynamicAdapter, DynamicEntity.DynamicItem> {

    /**
     * Does nothing for a null activity. setFlags puts CLEAR_TOP in place of any existing flags,
     * then SINGLE_TOP is added, so an existing instance on the back stack is brought forward
     * instead of a second copy. An analytics event is logged after the launch.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, MySpeakActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            MobclickAgent.onEvent(activity, "usr_my_speak");
        }
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The layout passed here supplies the refresh and listview ids looked up next.
        setupTitleBarDefault(R.layout.load_more_list_with_head, CommonUtils.getString(R.string.my_speak), null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();
        // The session user goes through PersonalBean.clone into the adapter, and the adapter
        // starts with null data.
        PersonalInfoEntity.PersonalBean personalBean = PersonalInfoEntity.PersonalBean.clone(UserSession.getInstance().getUser());
        adapter = new DynamicAdapter(null, personalBean);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DynamicEntity.DynamicItem dynamicItem = adapter.getItem(position);
                if ((dynamicItem == null)) {
                    return;
                }
                String board = dynamicItem.getBoard();
                DynamicEntity.DynamicItem.DynamicInfoBean infobean = dynamicItem.getTopic_info();
                // A tap on a row with no item, an empty board or no topic info is ignored.
                if (TextUtils.isEmpty(board) || infobean == null) {
                    return;
                }

                // "news" opens by topic id, while "meinv" and "duanzi" build a URL from the board
                // and the topic info id. Every branch uses a ToCommit variant, and any other board
                // value does nothing.
                if ("news".equals(dynamicItem.getBoard())) {
                    NewsDetailActivity.openByIdToCommit(MySpeakActivity.this, dynamicItem.getTopic(), "");
                } else if ("meinv".equals(dynamicItem.getBoard())) {
                    NewsDetailActivity.openToCommit(MySpeakActivity.this, ApiUrls.exinfoUrl(dynamicItem.getBoard(), infobean.getId()), "");
                } else if ("duanzi".equals(dynamicItem.getBoard())) {
                    NewsDetailActivity.openToCommit(MySpeakActivity.this, ApiUrls.exinfoHtmlUrl(dynamicItem.getBoard(), infobean.getId()), "");
                }

            }
        });
        // This adapter callback is separate from the row tap and opens the profile for the item's
        // uid.
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<DynamicEntity.DynamicItem>() {
            @Override
            public void onItemClick(View v, DynamicEntity.DynamicItem item, int position) {
                PersonalActivity.start(MySpeakActivity.this, item.getUid());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only lly_left is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    protected void loadPage() {
        String uid = UserSession.getUid();
        loadDynamicList(uid, currentPage);
    }

    /**
     * Keeps only items whose topic info is non-null, so 3 items with one missing topic info give
     * 2. Null or empty input gives an empty list, not null.
     */
    private List<DynamicEntity.DynamicItem> filterValidItems(List<DynamicEntity.DynamicItem> items) {
        List<DynamicEntity.DynamicItem> newItems = new ArrayList<DynamicEntity.DynamicItem>();
        if (items != null && items.size() > 0) {
            for (DynamicEntity.DynamicItem item : items) {
                if (item.getTopic_info() != null) {
                    newItems.add(item);
                }
            }
        }
        return newItems;
    }

    /**
     * 加载我的动态列表
     */
    private void loadDynamicList(String uid, int pager_index) {
        // With no uid, no request is sent and none of the callbacks below run.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        final DynamicEntity entity = new DynamicEntity();
        // The page index comes from getParamMap, and uid is added to it.
        HashMap<String, String> params = entity.getParamMap(pager_index);
        params.put("uid", uid);
        String url = ApiUrls.join(new String[]{ApiUrls.BASE_URL, "/common/home/dynamic"});
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onNoData(Request response, int resource_type) {
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onError(Call call, Exception e, int resource_type) {
                // Errors on later pages leave the list and its text unchanged.
                if (isFirstPage()) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int resource_type) {
                DynamicEntity dynamicEntity = (DynamicEntity) entity;
                if (dynamicEntity != null) {
                    if (dynamicEntity.getErrno() == 0) {
                        DynamicEntity.DynamicList dynamicList = dynamicEntity.getData();
                        if (dynamicList != null) {
                            // Items are filtered before updateList, and _meta feeds the paging
                            // state.
                            updateList(filterValidItems(dynamicList.getItems()));
                            setPagingData(dynamicList.get_meta());
                        }
                    } else {
                        // On a non-zero errno, the server message and request_error go to
                        // showToast. The list and paging are left unchanged.
                        showToast(dynamicEntity.getErrmsg(), R.string.request_error);
                    }
                }
                // This runs after any first-page success, including a non-zero errno or a null
                // entity.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int resource_type) {
                // Only the first page dismisses the loading indicator.
                if (isFirstPage()) {
                    dismissLoading();
                }
            }
        });
    }
}
