/*
 * Shows the top-scorer ranking for one league as a refreshable list. The league id comes from the
 * arguments, and loadContent sends it with the inherited filterStage to the archer endpoint. Each
 * successful response replaces every adapter row. Pull-refresh and tapping the empty view both
 * call loadContent, and tapping a row opens the page of that player's team.
 */
package com.pelnetro.jihai.databank.fragment;

import okhttp3.Call;
import okhttp3.Request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.databank.TeamActivity;
import com.pelnetro.jihai.adapter.ShooterRankAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.DataShooterEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 射手榜
 */
public class ShooterListFragment extends DataTabFragment {

    private ShooterRankAdapter shooterAdapter;

    public static ShooterListFragment newInstance(String leagueId) {
        ShooterListFragment fragment = new ShooterListFragment();
        Bundle args = new Bundle();
        args.putString("league_id", leagueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        // Without arguments, leagueId keeps its inherited value, and loadContent then requests
        // only if that value is non-empty.
        if (args != null) leagueId = args.getString("league_id");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateViewWithTitle(R.layout.fragment_data_shooter_list, inflater, null, null, null);
        listView = (RefreshListView) contentView.findViewById(R.id.refresh_list);
        // The whole ranking arrives in one response, so there is no load-more.
        listView.setLoadMoreEnabled(false);
        listView.setOnPullRefreshListener(new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onPullRefresh() {
                loadContent();//下拉刷新
            }
        });
        listView.setOnEmptyViewClickListener(new RefreshListView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View emptyView) {
                loadContent();//点击加载
            }
        });
        listView.showLoadingMessage();
        // The adapter outlives the view, so a recreated view reuses the rows already loaded.
        if (shooterAdapter == null) {
            shooterAdapter = new ShooterRankAdapter(null);
            shooterAdapter.setItemClickListener(new ItemClickListener.ItemClickCallback<DataShooterEntity.DataShooterItem>() {
                @Override
                public void onItemClick(View view, DataShooterEntity.DataShooterItem data, int position) {
                    // Opens the team, not the player: the row supplies team_id and team_name.
                    TeamActivity.start(getActivity(), data.getTeam_id(), data.getTeam_name());
                }
            });
        }
        listView.setAdapter(shooterAdapter);
        return contentView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadContent() {
        // No request is made without a league id.
        if (!TextUtils.isEmpty(leagueId)) requestShooters(leagueId, filterStage);
    }

    @Override
    protected boolean isContentReady() {
        // Returns true while the adapter is missing or has no rows.
        return shooterAdapter == null || shooterAdapter.isEmpty();
    }

    private void requestShooters(String leagueId, String filterStage) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String requestUrl = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/match/archer"});
        params.put("sclass_id", leagueId);
        params.put("season", filterStage);
        DataShooterEntity entity = new DataShooterEntity();
        HttpRequest request = new HttpRequest(requestUrl, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(Request request, int responseCode) {
                startRefresh();
            }

            @Override
            public void onResponse(IEntity entity, int responseCode) {
                DataShooterEntity shooterEntity = (DataShooterEntity) entity;
                if (shooterEntity != null) {
                    if (shooterEntity.getErrno() == 0) {//0正常返回
                        ArrayList<DataShooterEntity.DataShooterItem> shooterRows = shooterEntity.getData();
                        if (shooterAdapter != null) {
                            shooterAdapter.clear();//请求到新数据之后先清除之前的数据
                            shooterAdapter.addAll(shooterRows);
                        }
                    } else {
                        // A nonzero errno keeps the earlier rows; resetListView runs after either
                        // outcome.
                        putString(shooterEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                resetListView();
            }

            @Override
            public void onError(Call call, Exception e, int responseCode) {
                // A network failure shows the failure view, and onAfter still stops the refresh.
                showLoadFailure();
            }

            @Override
            public void onAfter(int statusCode) {
                stopRefresh();
            }
        });
    }
}
