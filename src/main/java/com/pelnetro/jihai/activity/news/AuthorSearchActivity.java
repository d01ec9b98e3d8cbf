/*
 * Lets the user search authors by name, reuse past searches, open an author's page, and follow or
 * unfollow authors in the results. A search starts from the keyboard action, the search button or
 * a history row. searchAuthors saves the keyword, swaps the history panel for the results, clears
 * the adapter and calls refreshFirstPage; the paging base then calls loadPage, which runs
 * requestSearch for currentPage. Follow changes come back through FollowCallback, or as
 * CodeMessage events for the last author opened. The EventBus registration made in restoreState is
 * removed in onDestroy.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.NewsMessageSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.adapter.NewsAuthorAdapter;
import com.pelnetro.jihai.article.FollowController;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsAuthorEntity;
import com.pelnetro.jihai.entity.json.NewsAuthorEntity.NewsAuthorItem;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.ClearableEditText;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 搜索作者
 */
public class AuthorSearchActivity extends BasePagingFragmentActivity<NewsAuthorAdapter, NewsAuthorItem> implements
        FollowController.FollowCallback {
    private ClearableEditText searchEdit;
    private LinearLayout historyLayout;
    /**
     * Holds the saved keywords shown when the search box is empty.
     */
    private ListView historyList;// 搜索历史
    private SearchHistoryAdapter historyAdapter;
    private String keyword;
    private FollowController followPresenter;
    /**
     * Kept so that follow events arriving later can update this author's row.
     */
    private NewsAuthorItem selectedAuthor;// 点击进入主页的作者

    @Override
    protected void initParams() {}

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_author_search);
        searchEdit = (ClearableEditText) findViewById(R.id.edit_search);
        historyLayout = (LinearLayout) findViewById(R.id.linear_search_history);
        historyList = (ListView) findViewById(R.id.lv_search_history);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        listView = (LoadMoreListView) findViewById(R.id.list_view);
        initScrollListener();
        EventBusUtil.register(this);
        View historyHeaderView = CommonUtils.inflateLayout(R.layout.item_author_search_history_list_header, (ViewGroup) null);
        // The header is added as not selectable, but it still takes list positions, which is why
        // the history click handler subtracts the header count.
        historyList.addHeaderView(historyHeaderView, null, false);
        View historyFooterView = CommonUtils.inflateLayout(R.layout.item_author_search_history_list_footer, (ViewGroup) null);
        TextView clear = (TextView) historyFooterView.findViewById(R.id.tv_clear_history);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored history hides the whole history panel at once.
                NewsMessageSettings.clearSearchHistory();
                historyLayout.setVisibility(View.GONE);
            }
        });
        historyList.addFooterView(historyFooterView);
        // Both the history panel and the results start hidden; one of them appears only after the
        // search box is cleared or a search is made.
        historyLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        adapter = new NewsAuthorAdapter(null);
        listView.setAdapter(adapter);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled. It is consumed even when the trimmed
                // keyword is empty, in which case nothing is searched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        searchAuthors(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEdit.setOnClearVisibleChangedListener(new ClearableEditText.OnClearVisibleChangedListener() {
            @Override
            public void onClearVisibleChanged(boolean visible) {
                // When the clear icon hides, meaning the box has become empty, the saved history
                // is shown in place of the results.
                if (!visible) {
                    showSearchHistory();
                }
            }
        });
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 1 maps to index 0 because of the one header. The footer's
                // position gives an index equal to the count, which the bounds check rejects.
                int index = position - historyList.getHeaderViewsCount();
                if (historyAdapter != null && index < historyAdapter.getCount()) {
                    keyword = (String) historyAdapter.getItem(index);
                    searchEdit.setText(keyword);
                    searchEdit.setSelectionToEnd();
                    searchAuthors(keyword);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null && position < adapter.getCount()) {
                    NewsAuthorItem authorItem = adapter.getItem(position);
                    if (authorItem != null) {
                        PersonalActivity.start(AuthorSearchActivity.this, authorItem.getUid());
                        // Remembered after starting the personal page, so codes 4146 and 4147 can
                        // update this row.
                        selectedAuthor = authorItem;
                    }
                }
            }
        });
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<NewsAuthorEntity.NewsAuthorItem>() {
            @Override
            public void onItemClick(View itemView, NewsAuthorEntity.NewsAuthorItem t, int position) {
                // Logged-out users are sent to the register screen with request code 102, and no
                // follow request is made.
                if (LoginManager.isLoggedIn()) {
                    if (followPresenter == null) {
                        followPresenter = new FollowController(AuthorSearchActivity.this, tag, AuthorSearchActivity.this);
                    }
                    // "1" marks an author as followed; the same value makes updateFollowState
                    // raise the fan count.
                    if ("1".equals(t.getIsFollowed())) {
                        followPresenter.unfollow(t.getUid(), position);
                    } else {
                        followPresenter.follow(t.getUid(), position);
                    }
                } else {
                    MainRegisterActivity.startMainRegisterForResult(AuthorSearchActivity.this, 102);
                }
            }
        });
        findViewById(R.id.icon_tv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_tv_back:
                finish();
                break;
            case R.id.tv_search:
                keyword = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    searchAuthors(keyword);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadPage() {
        // With no keyword, a paging request loads nothing.
        if (!TextUtils.isEmpty(keyword)) {
            requestSearch(keyword, currentPage);
        }
    }

    @Subscribe
    public void onEventMainThread(CodeMessage codeMessage) {
        switch (codeMessage.getCode()) {
            // Codes 4097 and 4099 both reload the results from the first page.
            case 4097:
                refreshFirstPage();
                break;
            case 4099:
                refreshFirstPage();
                break;
            case 4146:
                // 4146 and 4147 change selectedAuthor only when the message equals its uid; a null
                // selectedAuthor is ignored.
                updateFollowState(selectedAuthor, "1", codeMessage.getMessage());
                break;
            case 4147:
                updateFollowState(selectedAuthor, "0", codeMessage.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in restoreState.
        EventBusUtil.unregister(this);
        if (followPresenter != null) {
            // Releases the callback the controller was given when it was created.
            followPresenter.clearCallback();
        }
    }

    // -----------------------------------------关注、取消关注操作回调 start---------------------------------------------------

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onRequestEnd() {
        dismissLoading();
    }

    @Override
    public void onFollowChanged(String uid, boolean followed, int position) {
        if (adapter != null) {
            // The position is the one passed to follow or unfollow. updateFollowState still checks
            // the uid, so the row is left alone if it now holds a different author.
            NewsAuthorItem authorItem = adapter.getItem(position);
            if (authorItem != null) {
                if (followed) {
                    updateFollowState(authorItem, "1", uid);
                } else {
                    updateFollowState(authorItem, "0", uid);
                }
            }
        }
    }

    // -----------------------------------------关注、取消关注操作回调 end-----------------------------------------------------

    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        swipeRefreshLayout.setVisibility(View.GONE);
        // A null or empty history hides the panel, so an empty list is never shown.
        List<String> historyHints = NewsMessageSettings.getSearchHistory();
        if (historyHints != null && historyHints.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            // A new adapter is built each time, so the panel shows the history as it is stored
            // now.
            historyAdapter = new SearchHistoryAdapter(historyHints);
            historyList.setAdapter(historyAdapter);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索作者
     */
    private void searchAuthors(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword is saved to history before the request is sent, so it is recorded even
            // if the search fails.
            NewsMessageSettings.addSearchHistory(keyword);
            closeInputMethod(searchEdit);
            historyLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            if (adapter != null) {
                // Old results are cleared, so they do not stay on screen while the first page of
                // the new keyword loads.
                adapter.clear();
            }
            refreshFirstPage();
        }
    }

    /**
     * 请求搜索作者
     */
    private void requestSearch(String keyword, int page) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("page", String.valueOf(page));
        params.put("name", keyword);
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/api/search"});
        final NewsAuthorEntity entity = new NewsAuthorEntity();
        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onSuccess(IEntity result, int id) {
                NewsAuthorEntity newsAuthorEntity = (NewsAuthorEntity) result;
                // When data is null, the list and the paging state are left as they are; the first
                // page still gets the empty text.
                if (newsAuthorEntity != null && newsAuthorEntity.getData() != null) {
                    if (newsAuthorEntity.getErrno() == 0) {
                        NewsAuthorEntity.NewsAuthorData data = (NewsAuthorEntity.NewsAuthorData) newsAuthorEntity.getData();
                        ArrayList<NewsAuthorItem> authorItems = data.getItems();
                        updateList(authorItems);
                    } else {
                        showToast(newsAuthorEntity.getErrmsg(), getString(R.string.request_error));
                    }
                    // Paging metadata is applied even when errno is not 0, as long as data is
                    // present.
                    setPagingData(newsAuthorEntity.getData().get_meta());
                }
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }
            @Override
            public void onFailure(Request response, int id) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isFirstPage()) {
                    // Network error text is shown only for the first page; a failure on a later
                    // page leaves the list as it is.
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }
            @Override
            public void onFinish(int id) {
                if (isFirstPage()) {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * 更新列表中对应作者的关注状态
     */
    private void updateFollowState(NewsAuthorItem authorItem, String state, String uid) {
        if (!TextUtils.isEmpty(uid) && authorItem != null && uid.equals(authorItem.getUid())) {
            authorItem.setIsFollowed(state);
            // A fan count that cannot be parsed counts as 0. For example, "12" becomes "13" on
            // follow, and unfollow at 0 stays at "0" and never goes negative.
            int fansCount = TextFormatUtils.parseIntOrZero(authorItem.getFanNum());
            if ("1".equals(state)) {
                fansCount++;
            } else if (fansCount > 0) {
                fansCount--;
            }
            authorItem.setFanNum(String.valueOf(fansCount));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /********************************************** 搜索历史adapter start ************************************************************/
    private static class SearchHistoryAdapter extends BaseDataAdapter<String> {

        SearchHistoryAdapter(List<String> hotHints) {
            super(hotHints);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Row views are inflated only when no recycled view is passed in.
                convertView = inflater.inflate(R.layout.item_author_search_history_list, null);
            }
            ViewHelper.setText(convertView, R.id.tv_search_key, items.get(position));
            return convertView;
        }

    }
    /********************************************** 搜索历史adapter end **************************************************************/

    public static void start(Context context) {
        Intent intent = new Intent(context, AuthorSearchActivity.class);
        // A context that is not an Activity has no task to start into, so the new activity is
        // started in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
