/*
 * Shows the logged-in user's points balance in a list header, with the points history below it,
 * loaded page by page. The balance is read from the cached session user when the screen is built,
 * not from the server. Each page of history comes from a passport endpoint. On the first page, a
 * fans summary from the response is inserted as the first history row.
 */
package com.pelnetro.jihai.activity.mine;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.adapter.MpPointsListAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MpPointsListEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MyMpPointsDetailActivity extends BasePagingFragmentActivity<MpPointsListAdapter, MpPointsListEntity.MpPointsListItem> {

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.load_more_list_with_head, getString(R.string.my_points), null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();

        // The header is added before setAdapter; older Android ListView versions throw if
        // addHeaderView comes after an adapter is set.
        View header = View.inflate(this, R.layout.view_mp_points_list_header, null);
        TextView currentPointsTextView = (TextView) header.findViewById(R.id.tv_current_points);
        listView.addHeaderView(header);
        // Starts empty; rows arrive only through updateList.
        adapter = new MpPointsListAdapter(null);
        listView.setAdapter(adapter);

        // With no user in the session, the header keeps the layout's default text.
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            // Concatenating with an empty string turns the points value into a String, so setText
            // shows it as text.
            currentPointsTextView.setText(""+user.getMp_points());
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
        loadPage(currentPage);
    }

    private void loadPage(int page) {
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        // The page is sent as "cur_page", a decimal string, so page 3 is sent as "3".
        paramsMap.put("cur_page", String.valueOf(page));
        String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/mp/getPointsDetail"});
        MpPointsListEntity entity = new MpPointsListEntity();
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
                // Only first-page failures show the network error text; later pages fail silently.
                if (isFirstPage()) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onResponse(IEntity result, int tag) {
                MpPointsListEntity mpPointsListEntity = (MpPointsListEntity) result;
                // Unlike the other list screens, errno is not checked here, so any non-null data
                // is shown.
                if (mpPointsListEntity != null) {
                    MpPointsListEntity.MpPointsListData data = mpPointsListEntity.getData();
                    if (data != null) {
                        ArrayList<MpPointsListEntity.MpPointsListItem> list = data.getRecord();
                        // the fans summary is shown as the first row of the first page
                        if (isFirstPage()) {
                            MpPointsListEntity.MpPointsFansData fansData = data.getFans();
                            if (fansData != null) {
                                // The added row copies only details and points from the summary;
                                // its other fields keep their defaults.
                                MpPointsListEntity.MpPointsListItem item = new MpPointsListEntity.MpPointsListItem();
                                item.setDetails(fansData.getDetails());
                                item.setPoints(fansData.getPoints());
                                // The insert goes into the response's own record list, so
                                // updateList receives the summary row first.
                                list.add(0, item);
                            }
                        }
                        updateList(list);
                        // The page numbers come from the response, not from the requested page.
                        setPageInfo(data.getCurrentPage(), data.getPageCount());
                    }
                }

                // This runs after every response, even a null one, so the first page's empty text
                // ends as the plain empty message.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int tag) {
                // Only a first-page request opened the dialog, so only it closes it.
                if (isFirstPage()) {
                    dismissLoading();
                }
            }
        });
    }

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, MyMpPointsDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            // The analytics event is logged after the activity is started, and only for a non-null
            // activity.
            MobclickAgent.onEvent(activity, "mp_points_detail");
        }
    }
}
