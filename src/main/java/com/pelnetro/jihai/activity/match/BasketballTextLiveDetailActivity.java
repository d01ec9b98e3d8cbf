/*
 * Shows the text-commentary feed for one basketball event, using the event id, match status and
 * short team names that start puts into the Intent. loadPage calls fetchData, which requests the
 * getTextLive endpoint with lastRecordId as a cursor. Each successful response prepends the new
 * records to the list and updates the title and matchStatus. A CountdownTimer refetches silently
 * while the match is in progress, the app is in the foreground and the list has rows. onResume or
 * the first data arrival starts it, and onPause and onDestroy cancel it.
 */
package com.pelnetro.jihai.activity.match;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.adapter.TextLiveAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BasketballDetailEntity;
import com.pelnetro.jihai.entity.json.BasketballTextLiveDetailEntity;
import com.pelnetro.jihai.entity.json.BasketballTextLiveItem;
import com.pelnetro.jihai.listener.AbsListScrollListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.ActionBarHelper;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 篮球比赛详情—文字直播
 *
 */

public class BasketballTextLiveDetailActivity extends BasePagingFragmentActivity<TextLiveAdapter, BasketballTextLiveItem> {
    private String eventId;
    /**
     * Starts from the Intent, defaulting to 0, and is overwritten by every response that carries
     * match info. startAutoRefresh and each timer tick read it through
     * BasketballUtils.isInProgress.
     */
    private int matchStatus;
    /**
     * This and awayNameShort are handed to the adapter as its two flag texts.
     */
    private String homeNameShort;
    private String awayNameShort;
    private ImageView returnTopView;// 返回顶部
    /**
     * Created lazily in startAutoRefresh and set back to null by onFinish and onDestroy.
     * prependRecords treats null as the cue to try starting auto refresh.
     */
    private CountdownTimer refreshTimer;// 自动刷新定时器

    /**
     * 最后一条记录的id
     */
    private String lastRecordId = "0";

    @Override
    protected void initParams() {
        // Reads the extras written by start, so the key strings here must match those in start.
        Intent intent = getIntent();
        eventId = intent.getStringExtra("event_id");
        matchStatus = intent.getIntExtra("match_status", 0);
        homeNameShort = intent.getStringExtra("home_name_short");
        awayNameShort = intent.getStringExtra("away_name_short");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBar(R.layout.fragment_basketball_text_live_detail, "", null, null);
        setTitleBarViewWithSize("文字直播", ScreenUtils.pxToSpValue(CommonUtils.getDimension(R.dimen.ui_text_30px)));
        ActionBarHelper titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setStyle(20);
        }
        // swipeRefreshLayout, listView, adapter and scrollListener are not declared in this class,
        // so these assignments fill fields inherited from BasePagingFragmentActivity.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.load_more_list_view);
        returnTopView = (ImageView)findViewById(R.id.iv_return_top);

        initEmptyView();
        // 初始化ListView
        listView.setLoadMoreEnabled(false);// 设置不加载更多
        returnTopView.setVisibility(View.GONE);
        scrollListener = new AbsListScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount)
            {
                // v is only read when firstVisibleItem is 0, where getChildAt(0) is the top
                // visible row. A null child, as in an empty list, also counts as being at the top.
                View v = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0
                        && (v == null || v.getTop() == 0)) // 判断滚动到顶部
                {
                    returnTopView.setVisibility(View.GONE);
                }
                else
                {
                    returnTopView.setVisibility(View.VISIBLE);
                }
            }
        };

        returnTopView.setOnClickListener(this);

        adapter = new TextLiveAdapter();
        adapter.setFlagText1(homeNameShort);
        adapter.setFlagText2(awayNameShort);
        listView.setAdapter(adapter);
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_basketball;
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.iv_return_top:   // 返回顶部
                CommonUtils.scrollToTop(listView, new CommonUtils.ScrollFinishListener() {
                    @Override
                    public void onComplete() {
                        // Runs once the scroll has finished. The button is then hidden directly
                        // because the list is now at the top.
                        initScrollListener();
                        returnTopView.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    @Override
    protected void loadPage() {
        // The request passes the current lastRecordId, so a reload asks only for records after the
        // newest one already shown.
        fetchData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the adapter is still empty, so nothing starts here; prependRecords
        // starts the timer once data arrives.
        startAutoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAutoRefresh();
        // Dropping the timer after cancelling it means a later startAutoRefresh would build a new
        // one.
        refreshTimer = null;
    }

    /**
     * 获取数据
     * @param isShowLoading 是否显示加载界面
     */
    private void fetchData(boolean isShowLoading) {
        requestTextLive(eventId, lastRecordId, isShowLoading);
    }

    /**
     * 开始自动刷新
     */
    private void startAutoRefresh() {
        // Auto refresh needs the match in progress and at least one row already in the adapter.
        if (BasketballUtils.isInProgress(matchStatus) && /**自动刷新的情况下 必须要有数据才刷新**/adapter != null && !adapter.isEmpty()) {
            if (refreshTimer == null) {
                // 加入定时器，每隔5秒自动刷新
                refreshTimer = new CountdownTimer(24 * 60 * 60 * 1000, 5 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Once the match is no longer in progress, the timer stops but one last
                        // silent fetch still runs, to pick up the final records and status.
                        if (!BasketballUtils.isInProgress(matchStatus)) {
                            stopAutoRefresh();
                            fetchData(false);
                        } else {
                            // In the background the timer is cancelled and this tick skips its
                            // fetch. The next onResume starts it again.
                            if (!CommonUtils.isAppForeground()) {
                                stopAutoRefresh();
                                return;
                            }
                            fetchData(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        refreshTimer = null;
                    }
                };
            }
            // Cancelling before start makes every call restart the countdown from the full span.
            refreshTimer.cancel();
            refreshTimer.start();
        }
    }

    /**
     * 停止自动刷新
     */
    private void stopAutoRefresh() {
        // Cancels without nulling, so onResume can restart the same timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * 在前面插入记录
     * @param recordList
     */
    private void prependRecords(List<BasketballTextLiveItem> recordList) {
        // Collections.reverse changes the response's own list in place. For example, a response
        // [a, b, c] becomes [c, b, a], c's id becomes lastRecordId, and c becomes the top row.
        // Even when the response is empty, a null timer still triggers startAutoRefresh, which
        // checks again that the adapter has rows.
        if (adapter != null) {
            if (recordList != null && !recordList.isEmpty()) {
                //反转list
                Collections.reverse(recordList);
                //更新recordId
                lastRecordId = recordList.get(0).getRecord_id();
                //添加数据
                adapter.insertAll(0, recordList);
            }
            //只需第一次调用
            if (refreshTimer == null) {
                startAutoRefresh();
            }
        }
    }

    /**
     * 更新比赛信息
     * @param info
     */
    private void updateMatchInfo(BasketballDetailEntity.BasketballDetailData info) {
        if (info != null) {
            //组装标题
            final String headTitle = buildTitle(info);
            if (!TextUtils.isEmpty(headTitle)) {
                // The cast to Object selects the setTitleBarView overload that takes an Object.
                setTitleBarView((Object) headTitle);
            }
            //更新赛事状态
            matchStatus = info.getMatch_state();
        }
    }

    /**
     * 组装标题
     * @param detailData
     * @return
     */
    private String buildTitle(BasketballDetailEntity.BasketballDetailData detailData) {
        // A name longer than 8 characters is cut to its first 8 characters plus "...", so a
        // 10-character name shows 8 characters and the ellipsis. An active match reads "Home 88-76
        // Away"; any other status reads "Home VS Away".
        final String homeName = detailData.getHome_name_j();
        final String awayName = detailData.getAway_name_j();
        final String homeNameS = TextUtils.isEmpty(homeName) || homeName.length() <= 8 ? homeName : homeName.substring(0, 8) + "...";
        final String awayNameS = TextUtils.isEmpty(awayName) || awayName.length() <= 8 ? awayName : awayName.substring(0, 8) + "...";
        StringBuilder titleBuilder = new StringBuilder();
        if (BasketballUtils.isActiveStatus(detailData.getMatch_state())) {
            titleBuilder.append(homeNameS).append(" ").append(detailData.getHome_score()).append("-").append(detailData.getAway_score()).append(" ").append(awayNameS);
        } else {
            titleBuilder.append(homeNameS).append(" VS ").append(awayNameS);
        }
        return titleBuilder.toString();
    }

    /**
     * 获取篮球事件(文字直播详情)
     * @param eventId
     * @param recordId
     * @param isShowLoading 是否显示加载loading
     */
    private void requestTextLive(String eventId, String recordId, final boolean isShowLoading) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", eventId);
        // An empty cursor is sent as "0", the same value lastRecordId starts with, so the first
        // request fetches from the beginning.
        params.put("record_id", TextUtils.isEmpty(recordId) ? "0" : recordId);
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/basketball/getTextLive"});
        BasketballTextLiveDetailEntity entity = new BasketballTextLiveDetailEntity();
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request httpRequest, int requestId) {
                if (isShowLoading) {
                    showLoading();
                }
                // While the request runs, the empty view shows the loading text. It is reset to
                // the normal empty text after any response.
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onResponse(IEntity data, int requestId) {
                BasketballTextLiveDetailEntity entity = (BasketballTextLiveDetailEntity) data;
                if (entity != null) {
                    // An errno of 0 means success. Any other value shows errmsg as a toast, with
                    // R.string.request_error passed as the second argument, and leaves the list
                    // and cursor unchanged.
                    if (entity.getErrno() == 0) {
                        if (entity.getData() != null) {
                            //加载新的动态记录
                            prependRecords(entity.getData().getList());
                            //加载比赛信息
                            updateMatchInfo(entity.getData().getInfo());
                        }
                    } else {
                        CommonUtils.showToast(entity.getErrmsg(), R.string.request_error);
                    }
                }
                setEmptyText(R.string.empty);
            }

            @Override
            public void onError(Call call, Exception exception, int requestId) {
                // Failures only change the empty view's text; the list and cursor are left as they
                // were.
                NetworkUtils.setNetworkErrorText(emptyText);
            }

            @Override
            public void onAfter(int requestId) {
                // Runs after both success and error, so the loading screen is always dismissed,
                // even for silent refreshes that never showed it.
                dismissLoading();
            }
        });
    }

    /**
     * 启动文字直播详情
     * @param context
     * @param eventId 事件id
     */
    public static void start(Context context, String eventId, int matchStatus,
                             String homeNameShort, String awayNameShort) {
        if (context != null) {
            Intent intent = new Intent(context, BasketballTextLiveDetailActivity.class);
            intent.putExtra("event_id", eventId);
            intent.putExtra("match_status", matchStatus);
            intent.putExtra("home_name_short", homeNameShort);
            intent.putExtra("away_name_short", awayNameShort);
            // SINGLE_TOP is set for every launch. NEW_TASK is added only for a non-Activity
            // context, which Android requires when starting an activity from outside an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            //如果context不是activity类型，则设置New Task为true
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
