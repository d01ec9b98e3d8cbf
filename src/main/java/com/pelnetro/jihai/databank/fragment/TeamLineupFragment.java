/*
 * Fetches a team's squad from the odds host's lineup endpoint and shows it as grouped rows below a
 * header view. initExtraViews adds TeamPlayerHeaderView to the list before any data arrives. On a
 * good reply the same data object goes to that header and to buildItems, whose rows then reach
 * updateList. buildItems walks the players in reply order. It puts entries with the special place
 * literal under one title and groups the rest by consecutive place, sorting each group and
 * flagging its first row for a divider.
 */
package com.pelnetro.jihai.databank.fragment;

import okhttp3.Request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.adapter.TeamPlayerListAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.TeamPlayerEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.article.TeamPlayerHeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TeamLineupFragment extends TeamBaseFragment {
    /**
     * Created in initExtraViews and null until then, which is why onSuccess checks it before
     * passing on the reply.
     */
    private TeamPlayerHeaderView headerView;

    @Override
    protected BaseDataAdapter createAdapter() {
        return newAdapter();
    }

    public static TeamLineupFragment newInstance() {
        return new TeamLineupFragment();
    }

    @Override
    protected void initExtraViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initExtraViews(inflater, container, savedInstanceState);
        headerView = new TeamPlayerHeaderView(getActivity(), null);
        // Added as a list header, so it sits above all adapter rows.
        listView.addHeaderView(headerView.getContentView());
    }

    @Override
    protected void afterAdapterSet(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.afterAdapterSet(inflater, container, savedInstanceState);
        // The lineup arrives in one request that sends no page number, so load-more is disabled.
        listView.setLoadMoreEnabled(false);
    }

    @Override
    protected void loadTeamData(String teamId) {
        // The id passed in, not the teamId field, is what the request sends.
        requestLineup(teamId);
    }

    private void requestLineup(String teamId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // Shared public parameters plus the team id.
        params.put("team_id", teamId);

        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/team/lineup"});
        TeamPlayerEntity entity = new TeamPlayerEntity();
        HttpRequest request = new HttpRequest(
                url,
                tag,
                params,
                entity,
                0);
        // The empty-view changes in these callbacks apply only on the first page.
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
                TeamPlayerEntity entity = (TeamPlayerEntity) response;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        if (headerView != null) {
                            // The header receives the full data object before the list rows are
                            // built from it.
                            headerView.setData(entity.getData());
                        }
                        List<TeamPlayerListAdapter.TeamPlayerItem> itemList = buildItems(entity.getData());
                        updateList(itemList);
                    } else {
                        // A non-zero errno hands errmsg to putString, with the generic request
                        // error string as the second argument, and leaves the list untouched.
                        putString(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }

                if (isFirstPage()) {
                    // Runs after any success callback, so on the first page the empty text ends as
                    // the plain empty string.
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onComplete(int resultType) {
                // Progress is hidden after every reply, whatever the outcome.
                hideProgress();
            }
        });
    }

    /**
     * Returns null, not an empty list, when data is null or its list is null or empty.
     */
    private List<TeamPlayerListAdapter.TeamPlayerItem> buildItems(TeamPlayerEntity.TeamPlayerData data) {
        List<TeamPlayerListAdapter.TeamPlayerItem> items = null;
        if (data != null && data.getList() != null && data.getList().size() != 0) {
            items = new ArrayList<>();
            ArrayList<TeamPlayerEntity.TeamPlayerListItem> itemList = data.getList();

            // place is the current entry's place and titleStr is the place of the open group.
            // masterTitle becomes non-empty once the special title row exists, and dataList holds
            // the open group's rows waiting to be sorted.
            String place = null;
            String titleStr = null;
            String masterTitle = null;
            List<TeamPlayerListAdapter.TeamPlayerItem> dataList = new ArrayList<>();

            for (TeamPlayerEntity.TeamPlayerListItem item : itemList) {
                place = item.getPlace();
                // Entries with this place skip grouping and go straight into items as unsorted
                // viewType 2 rows. An entry with neither a name nor an icon is dropped.
                if ("主教练".equals(place)) {
                    if (!TextUtils.isEmpty(item.getPlayer_name_j()) || !TextUtils.isEmpty(item.getPlayer_icon())) {
                        // Only the first kept entry adds the viewType 1 title, so later entries
                        // share it.
                        if (TextUtils.isEmpty(masterTitle)) {
                            TeamPlayerListAdapter.TeamPlayerItem title = new TeamPlayerListAdapter.TeamPlayerItem();
                            masterTitle = place;
                            title.viewType = 1;
                            title.title = masterTitle;
                            items.add(title);
                        }
                        TeamPlayerListAdapter.TeamPlayerItem row = new TeamPlayerListAdapter.TeamPlayerItem();
                        row.viewType = 2;
                        row.entity = item;
                        items.add(row);
                    }
                } else {
                    // A new group starts whenever the place differs from the open group's, so
                    // places are grouped only when adjacent. For example, places A, A, B, A give
                    // titles A, B and A again, with two, one and one rows. A null or empty place
                    // never matches, so each such entry opens its own group.
                    if (TextUtils.isEmpty(titleStr) || !titleStr.equals(place)) {
                        if (dataList.size() > 0) {
                            if (dataList.size() > 1) {
                                // 排序
                                try {
                                    // A fresh TeamPlayerItem serves as the comparator. If sorting
                                    // throws, the trace is printed and the group stays in reply
                                    // order.
                                    Collections.sort(dataList, new TeamPlayerListAdapter.TeamPlayerItem());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Set after sorting, so the flag lands on whichever row sorts first.
                            dataList.get(0).showDivider = true;
                        }
                        // The open group is flushed before the next title is added, which keeps
                        // each group directly under its own title.
                        items.addAll(dataList);
                        dataList = new ArrayList<>();

                        TeamPlayerListAdapter.TeamPlayerItem title = new TeamPlayerListAdapter.TeamPlayerItem();
                        titleStr = place;
                        title.viewType = 0;
                        title.title = titleStr;
                        items.add(title);
                    }

                    TeamPlayerListAdapter.TeamPlayerItem item2 = new TeamPlayerListAdapter.TeamPlayerItem();
                    item2.viewType = 3;
                    item2.entity = item;
                    // Player rows are held back until their group closes so that they can be
                    // sorted together.
                    dataList.add(item2);
                }
            }

            // The last group never meets a place change, so it is flushed here in the same way.
            if (dataList.size() > 0) {
                if (dataList.size() > 1) {
                    // 排序
                    try {
                        Collections.sort(dataList, new TeamPlayerListAdapter.TeamPlayerItem());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dataList.get(0).showDivider = true;
            }

            items.addAll(dataList);

        }

        return items;
    }

    protected TeamPlayerListAdapter newAdapter() {
        // Built with no initial rows; rows arrive through updateList.
        return new TeamPlayerListAdapter(null);
    }
}
