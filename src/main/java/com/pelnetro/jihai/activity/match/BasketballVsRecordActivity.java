/*
 * Lists the head-to-head history handed over by start and colours each row from the point of view
 * of the team whose id is homeId. Nothing is fetched: loadPage is empty and both pull-to-refresh
 * and load-more are off. Once the views are ready, a posted runnable converts the records with
 * buildRecordItems and replaces the adapter contents.
 */
package com.pelnetro.jihai.activity.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.adapter.BasketballVsRecordAdapter;
import com.pelnetro.jihai.entity.json.BasketballAnalyzeEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球比赛页--数据分析--盘路--对赛往绩
 *
 */

public class BasketballVsRecordActivity extends BasePagingFragmentActivity<BasketballVsRecordAdapter, BasketballVsRecordAdapter.VsHistoryViewHolder> {
    /**
     * The reference team: it decides whether each past game is coloured as seen from its home side
     * or its away side.
     */
    private String homeId;
    private ArrayList<BasketballAnalyzeEntity.VsHistoryRecordItem> vsRecordList;
    /**
     * These colours are resolved once, when the class is initialised, and shared by every
     * instance.
     */
    private static final int textRedColor = CommonUtils.getColor(R.color.text_red_color);
    private static final int textGreenColor = CommonUtils.getColor(R.color.text_green_color);
    private static final int textBlueColor = CommonUtils.getColor(R.color.text_blue_color);
    private static final int textBlackColor = CommonUtils.getColor(R.color.text_black_color);

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        homeId = intent.getStringExtra("home_id");
        vsRecordList = intent.getParcelableArrayListExtra("vs_record_list");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.fragment_basketball_vs_record, "对赛往绩", null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.load_more_list_view);

        initEmptyView();
        // 初始化ListView
        setRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);
        adapter = new BasketballVsRecordAdapter();
        listView.setAdapter(adapter);
        setEmptyText(R.string.empty_load);
        // Posting defers building the rows until after the list view has been set up. In the
        // meantime the empty view shows the loading text.
        listView.post(new Runnable() {
            @Override
            public void run() {
                //组装集合item
                adapter.replaceAll(buildRecordItems(homeId, vsRecordList));
                setEmptyText(R.string.empty);
            }
        });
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
        }
    }

    /**
     * There is nothing to load, because all data arrives through the Intent.
     */
    @Override
    protected void loadPage() {

    }

    /**
     * 组装集合数据
     * @param homeId 主队id
     * @param vsRecordList 对赛历史
     * @return
     */
    private List<BasketballVsRecordAdapter.VsHistoryViewHolder> buildRecordItems (String homeId, List<BasketballAnalyzeEntity.VsHistoryRecordItem> vsRecordList) {
        // Returns null, not an empty list, when the team id is empty or there are no records.
        if (TextUtils.isEmpty(homeId) || vsRecordList == null || vsRecordList.isEmpty()) {
            return null;
        }
        List<BasketballVsRecordAdapter.VsHistoryViewHolder> list = new ArrayList<>();
        for (BasketballAnalyzeEntity.VsHistoryRecordItem item : vsRecordList) {
            BasketballVsRecordAdapter.VsHistoryViewHolder vsHistory = new BasketballVsRecordAdapter.VsHistoryViewHolder(item);
            // The reference team was the home side in this game. A home win shows the home score
            // in red; a loss or a draw shows it in green.
            if (TextUtils.equals(item.getHomeId(), homeId)) { /**主队**/
                //主队比分字体颜色
                if (item.getHomeScore() > item.getAwayScore()) {
                    vsHistory.homeHighlight = textRedColor;
                } else {
                    vsHistory.homeHighlight = textGreenColor;
                }
                vsHistory.awayHighlight = textBlackColor;
                //让分颜色
                float scoreOdds = TextFormatUtils.parseFloatOrDefault(item.getScoreOdds(), 0);
                if (item.getHomeScore() - item.getAwayScore() > scoreOdds/**主队赢深打红**/) {
                    vsHistory.oddsHighlight = textRedColor;
                } else if (item.getHomeScore() - item.getAwayScore() < scoreOdds/**客队赢深打绿**/) {
                    vsHistory.oddsHighlight = textGreenColor;
                } else {
                    vsHistory.oddsHighlight = textBlueColor;
                }
            } else {/**客队**/
                //客队比分字体颜色
                vsHistory.homeHighlight = textBlackColor;
                if (item.getHomeScore() > item.getAwayScore()) {
                    vsHistory.awayHighlight = textGreenColor;
                } else {
                    vsHistory.awayHighlight = textRedColor;
                }
                //让分颜色
                float scoreOdds = TextFormatUtils.parseFloatOrDefault(item.getScoreOdds(), 0);
                if (item.getHomeScore() - item.getAwayScore() > scoreOdds) {
                    vsHistory.oddsHighlight = textGreenColor;
                } else if (item.getHomeScore() - item.getAwayScore() < scoreOdds) {
                    vsHistory.oddsHighlight = textRedColor;
                } else {
                    vsHistory.oddsHighlight = textBlueColor;
                }
            }
            list.add(vsHistory);
        }
        return list;
    }

    /**
     * 启动篮球对赛往绩
     * @param context
     * @param vsRecordList 直接传对赛数据
     */
    public static void start(Context context, String homeId,
                             List<BasketballAnalyzeEntity.VsHistoryRecordItem> vsRecordList) {
        if (context != null) {
            Intent intent = new Intent(context, BasketballVsRecordActivity.class);
            intent.putExtra("home_id", homeId);
            // The records are copied into a new ArrayList before being stored under
            // vs_record_list, the key initParams reads.
            intent.putExtra("vs_record_list", new ArrayList<BasketballAnalyzeEntity.VsHistoryRecordItem>(vsRecordList));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            //如果context不是activity类型，则设置New Task为true
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
