/*
 * Lists per-team rows for one league under pull-to-refresh and opens the team screen for a tapped
 * row. The league id is put into the arguments by newInstance, read back into the inherited
 * leagueId by initView, and createContentView sets up the list, its listeners and the adapter.
 * Every reload, whether from pull refresh, a tap on the empty view or the base class, runs
 * loadContent, which sends the league id and the inherited filterStage to the "/match/panlu"
 * endpoint and, on success, swaps the adapter's rows for the reply's.
 */
package com.pelnetro.jihai.databank.fragment;

import okhttp3.Call;
import okhttp3.Request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.databank.TeamActivity;
import com.pelnetro.jihai.adapter.DataLetBallAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.DataLetBallEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据库让球列表
 */
public class LetBallFragment extends DataTabFragment {

    private DataLetBallAdapter adapter;

    /**
     * Stores the id under "league_id"; initView reads that same key, so renaming it in one place
     * alone would leave leagueId unset.
     */
    public static LetBallFragment newInstance(String leagueId) {
        LetBallFragment fragment = new LetBallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("league_id", leagueId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without arguments leagueId is left as it was, and loadContent then skips the request
        // while it is null or empty.
        if (bundle != null) {
            leagueId = bundle.getString("league_id");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateViewWithTitle(R.layout.fragment_data_let_ball_list, inflater, null, null, null);
        // 列表
        listView = (RefreshListView) contentView.findViewById(R.id.refresh_list);
        // The request carries no page parameter, so all rows arrive in one reply and loading more
        // stays off.
        listView.setLoadMoreEnabled(false);
        listView.setOnPullRefreshListener(new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onPullRefresh() {
                loadContent();
            }
        });
        // 显示空背景，设置背景点击监听
        listView.setOnEmptyViewClickListener(new RefreshListView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View emptyView) {
                loadContent();
            }
        });
        listView.showLoadingMessage();
        // 数据
        if (adapter == null) {
            adapter = new DataLetBallAdapter(null);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // HeaderView计算在position之内
                position = position - listView.getHeaderViewsCount();
                if (adapter != null && position >= 0 && position < adapter.getCount()) {
                    DataLetBallEntity.DataLetBallItem item = (DataLetBallEntity.DataLetBallItem) adapter.getItem(position);
                    if (item != null) {
                        TeamActivity.start(getActivity(), item.getTeam_id(), item.getTeam_name());
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadContent() {
        // No request is made for a null or empty league id, so refresh and empty-view taps have no
        // effect then.
        if (!TextUtils.isEmpty(leagueId)) {
            requestData(leagueId, filterStage);
        }
    }

    @Override
    protected boolean isContentReady() {
        // True whenever the adapter is missing or holds no rows.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * 请求让球数据
     */
    private void requestData(String leagueId, String stageName) {
        // The shared public parameters are extended with the league as "sclass_id" and the stage
        // as "season".
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/match/panlu"});
        params.put("sclass_id", leagueId);
        params.put("season", stageName);
        // This blank entity tells the request which type to fill from the reply, so onResponse may
        // cast the IEntity back to DataLetBallEntity.
        DataLetBallEntity entity = new DataLetBallEntity();
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onAfter(int what) {
                stopRefresh();
            }

            @Override
            public void onResponse(IEntity iEntity, int what) {
                DataLetBallEntity entity = (DataLetBallEntity) iEntity;
                if (entity != null) {
                    // Errno 0 means success; clearing before addAll makes each reply replace the
                    // list, so refreshing twice does not double the rows.
                    if (entity.getErrno() == 0) {
                        ArrayList<DataLetBallEntity.DataLetBallItem> datas = entity.getData();
                        if (adapter != null) {
                            adapter.clear();
                            adapter.addAll(datas);
                        }
                    } else {
                        // For a nonzero errno the server message goes to putString, with the
                        // request_error string as the second argument.
                        putString(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Called for every reply handled here, even when the entity is null or errno is
                // nonzero.
                resetListView();
            }

            @Override
            public void onBefore(Request request, int what) {
                // startRefresh here and stopRefresh in onAfter wrap the request.
                startRefresh();
            }

            @Override
            public void onError(Call call, Exception exception, int what) {
                showLoadFailure();
            }
        });
    }
}
