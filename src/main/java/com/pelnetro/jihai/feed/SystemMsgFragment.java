/*
 * Lists system messages page by page from the news API host and opens a tapped message through
 * JumpRouter. loadPage fetches the parent's currentPage with twenty items per request, and no
 * request is made while logged out. The callbacks read currentPage when they run, and the
 * first-page checks compare it with 1.
 */
package com.pelnetro.jihai.feed;

import okhttp3.Request;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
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
import java.util.List;

public class SystemMsgFragment extends BasePagingFragment<SystemMsgAdapter, SystemMsgEntity.SystemMsgItem> {

    public static SystemMsgFragment newInstance() {
        SystemMsgFragment fragment = new SystemMsgFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        setupEmptyView(rootView);

        adapter = new SystemMsgAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this list, so the click position is used directly as
                // the adapter index; null items are ignored.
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
        loadMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //加载消息列表
    private void loadMessages() {
        // 没有登录不加载消息列表
        if (!LoginManager.isLoggedIn()) {
            // Returning here skips every callback, so the loading view and empty text stay as they
            // were.
            return;
        }
        final SystemMsgEntity systemMsgEntity = new SystemMsgEntity();

        // page is put again after getParamMap, so the explicit currentPage is the value sent for
        // that key, and limit fixes the page size at 20.
        HashMap<String, String> params = systemMsgEntity.getParamMap(currentPage);
        params.put("page", String.valueOf(currentPage));
        params.put("limit", "20");

        String url = ApiUrls.join(ApiUrls.newsApiHost, "/hao/messages/app-get-list");
        final HttpRequest httpRequest = new HttpRequest(url, tag, params, systemMsgEntity, 0);

        httpRequest.buildCall().enqueue(new ResponseCallback2() {

            @Override
            public void onResponse(Request response, int requestCode) {
                // currentPage is read when the callback runs, not captured when the request was
                // built.
                if (currentPage == 1) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                if (currentPage == 1) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onSuccess(IEntity response, int requestCode) {
                SystemMsgEntity listEntity = (SystemMsgEntity) response;
                String errMsg = listEntity.getErrmsg();
                // On errno 0 the records go to updateList. Otherwise a toast shows the server
                // message, or the request-error text when that message is empty.
                if (listEntity.getErrno() == 0) {
                    SystemMsgEntity.SystemMsg data = listEntity.getData();
                    List<SystemMsgEntity.SystemMsgItem> page = data.getRecord();
                    updateList(page);
                } else {
                    CommonUtils.showToast(TextUtils.isEmpty(errMsg) ? getString(R.string.request_error) : errMsg);
                }

                // Paging state takes the server's page count whenever data is present, even after
                // a non-zero errno.
                if (listEntity.getData() != null) {
                    int pageCount = listEntity.getData().getPageCount();
                    setPagingState(currentPage, pageCount);
                }

                // After any response on the first page, the loading text is replaced by the plain
                // empty text.
                if (currentPage == 1) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onComplete(int requestCode) {
                if (currentPage == 1) {
                    hideProgress();
                }
            }
        });
    }
}
