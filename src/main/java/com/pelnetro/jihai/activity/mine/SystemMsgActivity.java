/*
 * Lists the logged-in user's system messages page by page on top of the paging base class, whose
 * inherited listView, adapter, swipeRefreshLayout, currentPage and empty view it uses.
 * restoreState connects pull-to-refresh to refreshFirstPage and item taps to JumpRouter. loadPage
 * sends a request for currentPage with 20 items per page. The response callback passes records to
 * updateList and the page count to setPageInfo. Only on page 1 does it also show loading, the
 * network error text and the empty text.
 */
package com.pelnetro.jihai.activity.mine;

import okhttp3.Call;
import okhttp3.Request;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.adapter.SystemMsgAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.SystemMsgEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

/**
 * 系统消息
 */
public class SystemMsgActivity extends BasePagingFragmentActivity<SystemMsgAdapter, SystemMsgEntity.SystemMsgItem> {

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle bundle) {
        setupTitleBarDefault(R.layout.load_more_list_with_head, CommonUtils.getString(R.string.system_msg), null);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFirstPage();
            }
        });
        listView = (LoadMoreListView) findViewById(R.id.listview);
        // The adapter starts with no list, and rows arrive through updateList once a page has
        // loaded.
        adapter = new SystemMsgAdapter(null);
        listView.setAdapter(adapter);
        initEmptyView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position that yields no item is ignored, and any other tap is handed to
                // JumpRouter with the tapped message.
                SystemMsgEntity.SystemMsgItem item = adapter.getItem(position);
                if (item != null) {
                    JumpRouter.openSystemMsg(SystemMsgActivity.this, item);
                }
            }
        });
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.message_empty;
    }

    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        switch (viewid) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    public void refreshFirstPage() {
        super.refreshFirstPage();
    }

    @Override
    protected void loadPage() {
        requestSystemMessages();
    }

    private void requestSystemMessages() {
        // A logged-out user gets no request at all, so the list keeps whatever it already shows.
        if (LoginManager.isLoggedIn()) {
            SystemMsgEntity entity = new SystemMsgEntity();
            // getParamMap supplies the entity's own parameters, and page and limit are then
            // written over the top. For example, page 3 sends page=3 and limit=20.
            HashMap params = entity.getParamMap(currentPage);
            params.put("page", "" + currentPage);
            params.put("limit", "20");

            String url = ApiUrls.join(ApiUrls.USER_BASE_URL, "/user/getSystemList");

            HttpRequest request = new HttpRequest(url, tag,
                    params, entity, 0);
            request.build().execute(new ResponseCallback2() {

                @Override
                public void onBefore(Request request, int requestId) {
                    //刷新状态处理
                    if (currentPage == 1) {
                        showLoading();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int requestId) {
                    // A network failure shows the error text only on page 1; failures on later
                    // pages are silent here.
                    if (currentPage == 1) {
                        NetworkUtils.setNetworkErrorText(emptyText);
                    }

                }

                @Override
                public void onResponse(IEntity entity, int requestId) {
                    SystemMsgEntity result = (SystemMsgEntity) entity;
                    String errmsg = result.getErrmsg();
                    // errno 0 means success. Any other value toasts the server's errmsg, or the
                    // generic request error string when errmsg is empty or null.
                    if (result.getErrno() == 0) {
                        SystemMsgEntity.SystemMsg data = result.getData();
                        if (data != null) {
                            updateList(data.getRecord());
                        }
                    } else {
                        CommonUtils.showToast(TextUtils.isEmpty(errmsg) ? getString(R.string.request_error) : errmsg);
                    }

                    // Page info is updated whenever data is present, even when errno is not 0.
                    if (result.getData() != null) {
                        setPageInfo(currentPage, result.getData().getPageCount());
                    }
                    // The empty text is set after every first-page response, whatever the errno.
                    if (currentPage == 1) {
                        setEmptyText(R.string.system_message_empty);
                    }
                }

                @Override
                public void onAfter(int requestId) {
                    //刷新状态处理
                    if (currentPage == 1) {
                        dismissLoading();
                    }
                }
            });
        }
    }
}
