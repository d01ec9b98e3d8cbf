/*
 * Shows paged news for a team. A header view loads its own team news on the first page, and the
 * list below is filled from the news API's team-news endpoint. loadTeamData runs for each page
 * load: it triggers the header only when isFirstPage is true and passes the base class's seasonId
 * and currentPage to loadNews. Each reply's items go to updateList and its meta block goes to
 * applyPagingData. A row tap follows the item's jump info, while the adapter's own callback opens
 * the author's personal page.
 */
package com.pelnetro.jihai.databank.fragment;

import okhttp3.Request;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.adapter.NewsListAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.article.TeamNewsHeaderView;

import java.util.HashMap;
import java.util.List;

public class TeamNewsFragment extends TeamBaseFragment {
    /**
     * Created in initExtraViews and null before then, which loadTeamData checks.
     */
    private TeamNewsHeaderView headerView;

    @Override
    protected BaseDataAdapter createAdapter() {
        return newAdapter();
    }

    public static TeamNewsFragment newInstance() {
        return new TeamNewsFragment();
    }

    @Override
    protected void initExtraViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initExtraViews(inflater, container, savedInstanceState);
        headerView = new TeamNewsHeaderView(getActivity(), null);
        // Added as a list header, so list positions include it.
        listView.addHeaderView(headerView.getContentView());
    }

    @Override
    protected void afterAdapterSet(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Load-more is not switched off here, because loadNews sends the current page number.
        super.afterAdapterSet(inflater, container, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count the header views, so one header maps position 3 to
                // adapter item 2. A tap on the header gives a negative index and is ignored.
                int index = position - listView.getHeaderViewsCount();
                if (adapter != null && index >= 0 && index < ((NewsListAdapter)adapter).getCount()) {
                    NewsListEntity.NewsItem item = ((NewsListAdapter)adapter).getItem(index);
                    if (item != null && item.getJump_info() != null) {
                        NewsListEntity.JumpInfoItem jumpInfoItem = item.getJump_info();
                        // The destination is chosen by the jump type, with code, params and URL
                        // passed along and an empty string as the fourth argument.
                        JumpRouter.jumpByType(getActivity(), jumpInfoItem.getJumptype(), jumpInfoItem.getCode(), jumpInfoItem.getParams(), "", jumpInfoItem.getUrl());
                    }
                }
            }
        });
        ((NewsListAdapter)adapter).setItemClickListener(new ItemClickListener.ItemClickCallback<NewsListEntity.NewsItem>() {
            @Override
            public void onItemClick(View view, NewsListEntity.NewsItem itemData, int position) {
                // This adapter-level callback is separate from the row tap above and opens the
                // personal page for the item's author id.
                PersonalActivity.start(getActivity(), itemData.getAuthorid());
            }
        });
    }

    @Override
    protected void loadTeamData(String teamId) {
        // Header news uses the teamId field and is requested only on the first page, while the
        // list request uses the parameter.
        if (isFirstPage() && headerView != null) {
            headerView.loadTeamNews(this.teamId);
        }
        loadNews(teamId, seasonId, currentPage);
    }

    protected NewsListAdapter newAdapter() {
        NewsListAdapter adapter = new NewsListAdapter(null);
        adapter.setCompactMode(false);
        return adapter;
    }

    private void loadNews(String teamId, String seasonId, int page) {
        NewsListEntity entity = new NewsListEntity();
        // The entity builds the paging parameters for the page, and team_id plus the season value
        // as q are added on top.
        HashMap<String, String> params = entity.getParamMap(page);
        params.put("team_id", teamId);
        params.put("q", seasonId);

        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/news/team-news"});
        HttpRequest request = new HttpRequest(
                url,
                tag,
                params,
                entity,
                0);
        request.build().enqueue(new ResponseCallback2() {
            @Override
            public void onNoData(Request response, int resultType) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int errorCode) {
                if (isFirstPage()) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onSuccess(IEntity response, int resultType) {
                NewsListEntity entity = (NewsListEntity) response;
                // A reply without data is skipped entirely, including the paging update.
                if (entity != null && entity.getData() != null) {
                    if (entity.getErrno() == 0) {
                        List<NewsListEntity.NewsItem> itemList = entity.getData().getItems();
                        updateList(itemList);
                    } else {
                        putString(entity.getErrmsg(), getString(R.string.request_error));
                    }

                    // Paging meta is applied even when errno is non-zero, as long as data is
                    // present.
                    applyPagingData(entity.getData().get_meta());
                }

                if (isFirstPage()) {
                    // On the first page the empty text ends as the plain empty string after any
                    // success callback.
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onComplete(int resultType) {
                // Progress is hidden only for first-page replies; replies for later pages leave it
                // as it is.
                if (isFirstPage()) {
                    hideProgress();
                }
            }
        });
    }
}
