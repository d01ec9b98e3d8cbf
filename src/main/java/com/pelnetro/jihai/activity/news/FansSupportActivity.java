/*
 * Shows a paged list of the signed-in account's supporters under a header that holds a total
 * amount, and opens a supporter's personal page when a row is tapped. restoreState builds the
 * refresh layout, list, header and adapter, and keeps the header's total text view. Both the swipe
 * refresh (through refreshFirstPage) and the paging hook loadPage reach loadFansSupportList. That
 * method fetches the page numbered currentPage and passes the records and page numbers back
 * through updateList and setPageInfo. Signed-out users are sent to registration, and a returning
 * result code of 501 starts the load again. Loading and empty-text changes happen only when
 * currentPage is 1.
 */
package com.pelnetro.jihai.activity.news;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.FansSupportListAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.FansSupportListEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 粉丝贡献榜
 *
 */
public class FansSupportActivity extends BasePagingFragmentActivity<FansSupportListAdapter, FansSupportListEntity.FansSupportEntity> {

    private TextView totalMoneyText;

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The layout set here holds the refresh and list views looked up below, so this call must
        // come before those findViewById calls.
        setupTitleBarDefault(R.layout.load_more_list_with_head, "粉丝贡献榜", null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFirstPage();
            }
        });
        listView = (LoadMoreListView) findViewById(R.id.listview);
        View headerView = CommonUtils.inflateLayout(R.layout.fans_support_header, (ViewGroup) null);
        // Kept in a field so that each successful load can write the new total into the header.
        totalMoneyText = (TextView) headerView.findViewById(R.id.total_money);
        listView.addHeaderView(headerView);
        // The adapter starts with no data, and rows arrive later through updateList.
        adapter = new FansSupportListAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position also counts header rows, so the header count is subtracted. For
                // example, with one header, tapping position 1 reads adapter item 0.
                FansSupportListEntity.FansSupportEntity fansSupportEntity = adapter.getItem(position - listView.getHeaderViewsCount());
                if (fansSupportEntity != null) {
                    PersonalActivity.start(FansSupportActivity.this, fansSupportEntity.getUid());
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
        loadFansSupportList();
    }

    private void loadFansSupportList() {
        if (!LoginManager.isLoggedIn()) {
            // The request code 102 is not checked on return; onActivityResult acts on the result
            // code only.
            MainRegisterActivity.startMainRegisterForResult(this, 102);
        } else {
            FansSupportListEntity request = new FansSupportListEntity();
            // The page number goes into the request parameters, so whichever page the base class
            // has set in currentPage is the one fetched.
            HashMap<String, String> params = FansSupportListEntity.getParams(currentPage);
            String uri = ApiUrls.join(new String[]{ApiUrls.passportHost, "/mp/getFansSupportList"});
            HttpRequest httpRequest = new HttpRequest(uri, tag, params, request, 0);
            httpRequest.build().execute(new ResponseCallback2() {

                @Override
                public void onResponse(Request response, int requestCode) {
                    // This callback receives the outgoing Request. For the first page it shows the
                    // loading indicator and the loading empty text; later pages show neither.
                    if (currentPage == 1) {
                        showLoading();
                        setEmptyText(R.string.empty_load);
                    }
                }

                @Override
                public void onFailure(Call httpCall, Exception e, int requestCode) {
                    if (currentPage == 1) {
                        // Only a first-page failure changes the empty text to the network error
                        // message; a failed later page leaves the screen unchanged.
                        NetworkUtils.setNetworkErrorText(emptyText);
                    }
                }

                @Override
                public void onSuccess(IEntity iEntity, int requestCode) {
                    if (iEntity == null) {
                        if (currentPage == 1) {
                            setEmptyText(R.string.empty);
                        }
                    } else {
                        FansSupportListEntity response = (FansSupportListEntity) iEntity;
                        // An errno of 0 means success. Any other value passes the server's message
                        // and the request_error string to showToast, and the list is left
                        // unchanged.
                        if (response.getErrno() == 0) {
                            FansSupportListEntity.FansSupportList entity = response.getData();
                            if (entity != null) {
                                updateList(entity.getRecord());
                                setPageInfo(entity.getCurrentPage(), entity.getPageCount());
                                // The raw total is divided by 100 before formatting. For example,
                                // a total_money of 12345 becomes 123.45 before formatFloat.
                                totalMoneyText.setText(TextFormatUtils.formatFloat(entity.getTotal_money() / 100.0F));
                            }
                        } else {
                            showToast(response.getErrmsg(), getString(R.string.request_error));
                        }
                        // On the first page, the empty text is set whatever the errno was, so a
                        // list with no rows shows the empty message and not the loading text.
                        if (currentPage == 1) {
                            setEmptyText(R.string.empty);
                        }
                    }
                }

                @Override
                public void onComplete(int requestCode) {
                    // This pairs with showLoading in onResponse, which also runs only for page 1.
                    if (currentPage == 1) {
                        dismissLoading();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so a 501 from any launched activity reloads the list.
        // The super call still runs afterwards in every case.
        switch (resultCode) {
            case 501:
                loadFansSupportList();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void start(Activity activity) {
        if (null != activity) {
            Intent intent = new Intent(activity, FansSupportActivity.class);
            // With CLEAR_TOP and SINGLE_TOP together, an instance already in the task has the
            // activities above it cleared and is reused, not created again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            MobclickAgent.onEvent(activity, "usr_reply_me_current");
        }
    }

}
