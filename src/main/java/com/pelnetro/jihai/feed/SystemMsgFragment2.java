/*
 * Shows the logged-in user's system messages as a paging list, 20 per page, loaded from
 * "/user/getSystemList" on the comment host. loadPage calls requestSystemMessages, which sends
 * nothing when the user is logged out. Each response adds the page's records and sets the paging
 * state from the page count the server returns. Loading and empty texts change only while
 * currentPage is 1.
 */
package com.pelnetro.jihai.feed;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.adapter.SystemMsgAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.SystemMsgEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

/**
 * @title:系统消息
 */
public class SystemMsgFragment2 extends BasePagingFragment<SystemMsgAdapter, SystemMsgEntity.SystemMsgItem> {

    public static SystemMsgFragment2 newInstance() {
        Bundle args = new Bundle();
        SystemMsgFragment2 systemMsgFragment = new SystemMsgFragment2();
        systemMsgFragment.setArguments(args);
        return systemMsgFragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.load_more_list,inflater,container,null,null,null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        // No header is added, so list positions match adapter positions directly.
        setupEmptyView(rootView);
        adapter = new SystemMsgAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as is, because this list has no header rows.
                SystemMsgEntity.SystemMsgItem item = adapter.getItem(position);
                if (item != null) {
                    JumpRouter.openSystemMsg(getActivity(), item);
                }
            }
        });
        return rootView;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.empty_personal;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadPage() {
        requestSystemMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 系统消息
     *
     */
    private void requestSystemMessages() {
        // When logged out, no request is sent and no callback runs, so the loading and empty texts
        // are not touched.
        if (LoginManager.isLoggedIn()) {
            SystemMsgEntity bean = new SystemMsgEntity();
            HashMap<String, String> params = bean.getParamMap(currentPage);
            // page and limit are put after getParamMap, so they replace any entries with the same
            // keys.
            params.put("page", currentPage + "");
            params.put("limit", "20");

            String url = ApiUrls.join(ApiUrls.commentHost, "/user/getSystemList");
            HttpRequest httpRequest = new HttpRequest(url, tag, params, bean, 0);
            httpRequest.build().execute(new ResponseCallback2() {
                @Override
                public void onBefore(okhttp3.Request request, int id) {
                    // 显示加载对话框
                    if (currentPage == 1) {
                        showLoading();
                        setEmptyText(R.string.empty_load);
                    }
                }

                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    // 显示网络错误
                    if (currentPage == 1) {
                        // A failure on the first page shows network-error text in the empty view.
                        // Later pages keep their rows.
                        NetworkUtils.setNetworkErrorText(emptyText);
                    }
                }

                @Override
                public void onResponse(IEntity response, int id) {
                    SystemMsgEntity msgEntity = (SystemMsgEntity) response;
                    // errmsg is read before the errno check, so it is available for the toast
                    // below.
                    String errmsg = msgEntity.getErrmsg();
                    if (msgEntity.getErrno() == 0) {
                        // 显示数据
                        SystemMsgEntity.SystemMsg data = msgEntity.getData();
                        // 添加数据
                        updateList(data.getRecord());
                    } else {
                        // 显示失败
                        CommonUtils.showToast(TextUtils.isEmpty(errmsg) ? getString(R.string.request_error) : errmsg);
                    }
                    // 翻页状态
                    if (msgEntity.getData() != null) {
                        // The paging state is set from the current page and the server's page
                        // count, even when errno is nonzero. Example: page 2 with a page count of
                        // 2 is the last page.
                        setPagingState(currentPage, msgEntity.getData().getPageCount());
                    }
                    if (currentPage == 1) {
                        // 显示空数据文字
                        setEmptyText(R.string.empty);
                    }
                }

                @Override
                public void onAfter(int id) {
                    // onAfter hides the progress after a first-page response or error.
                    if (currentPage == 1) {
                        // 隐藏加载对话框
                        hideProgress();
                    }
                }
            });
        }
    }
}
