/*
 * Shows an account balance and a paged list of income records from the passport host's getIncome
 * endpoint. The first page loads when the fragment first becomes visible, and loadPage fetches the
 * parent's currentPage after that. Each response that carries data updates the list, the paging
 * state and the balance. The balance is written to two text views, one in the layout and one in a
 * list header.
 */
package com.pelnetro.jihai.feed;

import okhttp3.Request;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.PersonalAccountAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.PersonalAccountEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;

public class PersonalAccountFragment extends BasePagingFragment<PersonalAccountAdapter, PersonalAccountEntity.PersonalAccountItem> {
    private TextView balanceView;
    /**
     * Balance view inside the list header; it always receives the same text as balanceView.
     */
    private TextView headerBalanceView;

    public static PersonalAccountFragment newInstance() {
        PersonalAccountFragment fragment = new PersonalAccountFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_personal_account, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        setupEmptyView(rootView);
        balanceView = (TextView) rootView.findViewById(R.id.tv_account_balance);
        View headerView = View.inflate(getActivity(), R.layout.view_personal_account_header, null);
        headerBalanceView = (TextView) headerView.findViewById(R.id.tv_account_balance);
        // The header is added before setAdapter, an order that ListView requires on older Android
        // versions.
        listView.addHeaderView(headerView);
        listView.setSelector(R.color.white);
        // Pull-to-refresh is turned off, so pages load only through refreshFirstPage and loadPage.
        setPullToRefreshEnabled(false);
        adapter = new PersonalAccountAdapter(null);
        listView.setAdapter(adapter);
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
        loadAccount(currentPage);
    }

    @Override
    public void onFirstVisible() {
        refreshFirstPage();
    }

    /**
     * 显示账户余额。
     *
     * @param item 账户余额
     */
    private void showBalance(PersonalAccountEntity.AccountBalanceItem item) {
        // A null item leaves both balance views showing their previous text.
        if (item != null) {
            String balance = item.getBalance();
            // The balance string is formatted once and the same text goes to both views.
            String balanceStr = TextFormatUtils.formatIntAsPercent(balance);
            setHeaderBalance(balanceStr);
            setBalanceText(balanceStr);
        }
    }

    private void setHeaderBalance(String balance) {
        if (headerBalanceView != null) {
            headerBalanceView.setText(balance);
        }
    }

    private void setBalanceText(String balance) {
        if (balanceView != null) {
            balanceView.setText(balance);
        }
    }

    /**
     * 读取账户金额明细的方法。
     *
     * @param page 要读取的页码
     */
    private void loadAccount(final int page) {
        // Only the public parameters plus the page number are sent; page comes from loadPage's
        // currentPage.
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        paramsMap.put("page", String.valueOf(page));

        String url = ApiUrls.join(ApiUrls.passportHost, "/mp/getIncome");
        final PersonalAccountEntity accountEntity = new PersonalAccountEntity();
        final HttpRequest httpRequest = new HttpRequest(url, tag, paramsMap, accountEntity, 0);
        httpRequest.buildCall().enqueue(new ResponseCallback2() {

            @Override
            public void onResponse(Request response, int requestCode) {
                // The loading view and loading text are shown only for the first page.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                if (isFirstPage()) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onSuccess(IEntity response, int requestCode) {
                PersonalAccountEntity entity = (PersonalAccountEntity) response;
                // Nothing is updated when the entity or its data is null; only the first-page
                // empty text below still changes.
                if (entity != null && entity.getData() != null) {
                    PersonalAccountEntity.PersonalAccountData data = entity.getData();
                    if (entity.getErrno() == 0) {
                        updateList(data.getRecord());
                    } else {
                        putString(entity.getErrmsg(), getString(R.string.request_error));
                    }

                    // Paging state and balance are applied whenever data is present, even with a
                    // non-zero errno, and use the server's current page and page count rather than
                    // the requested page.
                    setPagingState(data.getCurrentPage(), data.getPageCount());
                    showBalance(data.getBalance());
                }

                // After any response on the first page, the empty text switches to the income-list
                // hint.
                if (isFirstPage()) {
                    setEmptyText(R.string.personal_account_list_empty_hint);
                }
            }

            @Override
            public void onComplete(int requestCode) {
                if (isFirstPage()) {
                    hideProgress();
                }
            }
        });
    }
}
