/*
 * Paged list of in-play odds for one match. The factory stores the match id, half and kind in the
 * arguments, initView reads them back, and loadPage sends them to the odds endpoint. Load-more is
 * disabled, and each successful response is handed whole to the adapter. Loading goes ahead only
 * while the fragment is visible to the user, and the first time it becomes visible it refreshes
 * the first page.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.LiveOddsDetailAdapter2;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BasketballLiveOddsDetailEntity;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 赛事直播 - 滚球赔率
 */

public class LiveOddsFragment extends BasePagingFragment<LiveOddsDetailAdapter2,
        LiveOddsDetailAdapter2.LiveOddsItemHolder> {
    private String matchId;
    private int half;
    private int type;

    /**
     * Values go in the arguments Bundle, which the platform restores when the fragment is
     * recreated.
     */
    public static LiveOddsFragment newInstance(String matchId, int half, int type){
        LiveOddsFragment fragment=new LiveOddsFragment();
        Bundle bundle=new Bundle();
        bundle.putString("match_id",matchId);
        bundle.putInt("half",half);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle=getArguments();
        if (null!=bundle){
            matchId=bundle.getString("match_id");
            // A missing half or type falls back to 1. With no arguments at all, the fields stay
            // null and 0.
            half=bundle.getInt("half",1);
            type=bundle.getInt("type",1);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.load_more_list_new, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listview);
        setupEmptyView(contentView);
        // The list does not ask for further pages when scrolled to its end.
        listView.setLoadMoreEnabled(false);
        adapter=new LiveOddsDetailAdapter2();
        listView.setAdapter(adapter);
        return contentView;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.empty_basketball;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        // Skips loading while hidden. onFirstVisible triggers the first load instead.
        if(isUserVisible()){
            super.loadData();
        }
    }

    @Override
    protected void loadPage() {
        requestOdds(matchId,half,type);
    }

    @Override
    public void onFirstVisible() {
        // The activity check avoids refreshing once the fragment is no longer attached.
        if (getActivity()!=null){
            refreshFirstPage();
        }
    }

    @Override
    public boolean isAdapterEmpty() {
        // A missing adapter counts as empty.
        return adapter==null||adapter.isEmpty();
    }

    private void setItems(ArrayList<BasketballLiveOddsDetailEntity.BasketballLiveOddsItem> items){
        if(null!=adapter){
            adapter.setLiveOddsItems(items);
        }
    }

    private void requestOdds(final String matchId,int half,int type){

        HashMap<String,String> params= BaseEntity.createPublicParams();
        params.put("event_id",matchId);
        // half is sent as "type" and type as "kind", both as decimal strings. For example, half 2
        // and type 1 give type=2 and kind=1.
        params.put("type",half+"");
        params.put("kind",type+"");

        String url= ApiUrls.join(ApiUrls.oddsHost,"/basketball/getRtOddsDetail");
        BasketballLiveOddsDetailEntity entity=new BasketballLiveOddsDetailEntity();

        new HttpRequest(url,tag,params,entity,0).build().execute(new ResponseCallback2(){
            @Override
            public void onStart(okhttp3.Request httpResponse, int taskId) {
                // The loading indicator appears only for the first page. The empty text shows the
                // loading message until a response arrives.
                if(isFirstPage()){
                    showLoading();
                }
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onSuccess(IEntity result, int taskId) {
                BasketballLiveOddsDetailEntity entity=(BasketballLiveOddsDetailEntity) result;
                if(entity!=null){
                    if(entity.getErrno()==0){
                        // Errno 0 passes the items to the adapter. Any other code reports the
                        // server message, falling back to the request error text. In both cases
                        // the empty text then switches to the plain empty message.
                        setItems(entity.getData());
                    }else{
                        putString(entity.getErrmsg(),getString(R.string.request_error));
                    }
                }
                setEmptyText(R.string.empty);
            }

            @Override
            public void onFailure(okhttp3.Call httpCall, Exception exception, int taskId) {
                // On failure, the empty view gets the network error text instead of the empty
                // message.
                NetworkUtils.setNetworkErrorText(emptyText);
            }

            @Override
            public void onFinish(int taskId) {
                hideProgress();
            }
        });
    }
}
