/*
 * A picker screen for the follow-history date, built on the same popup layout as the match date
 * menu. The caller passes the selected date, the history items and the spacer height.
 * markSelectedItem flags the matching item before the adapter is built. Tapping an item returns
 * result code 512 with its name under "date", while tapping the top or bottom area returns 512
 * with no data. The launcher uses request code 130.
 */
package com.pelnetro.jihai.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.MatchFollowHistoryDateAdapter;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注历史选择菜单页
 */
public class MatchHistoryDateMenuActivity extends BaseFragmentActivity {

    /**
     * 顶部除日期菜单外的高度
     */
    public int topHeight;

    /**
     * 历史日期列表
     */
    private List<MatchFollowHistoryDateAdapter.MatchFollowHistoryItem> historyList;


    /**
     * 选中日期
     */
    private String selectedDate;

    private GridView gridView;

    private MatchFollowHistoryDateAdapter adapter;


    @Override
    protected void initParams() {
        Intent intent = getIntent();
        // A missing height gives a zero-height spacer, so the grid starts at the top.
        topHeight = intent.getIntExtra("top_height", 0);
        historyList = intent.getParcelableArrayListExtra("history_list");
        selectedDate = intent.getStringExtra("date");

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.match_date_popupwindow);
        View top = findViewById(R.id.top);
        top.getLayoutParams().height = topHeight;
        top.setOnClickListener(this);
        findViewById(R.id.bottom).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.grid);
        // Must run before the adapter is created so the adapter starts with the selected flags
        // already set.
        markSelectedItem();
        adapter = new MatchFollowHistoryDateAdapter(historyList);
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<MatchFollowHistoryDateAdapter.MatchFollowHistoryItem>() {
            @Override
            public void onItemClick(View v, MatchFollowHistoryDateAdapter.MatchFollowHistoryItem data, int position) {
                // Returns the tapped item's name, not a separate date field, as the chosen date.
                adapter.setSelectedPosition2(position);
                Intent intent = new Intent();
                intent.putExtra("date", data.name);
                setResult(512, intent);
                finish();
            }
        });
        gridView.setAdapter(adapter);
    }

    /**
     * 标记选中项
     */
    private void markSelectedItem() {
        // Does nothing when the list is null or empty, or when no date was given. Otherwise each
        // item whose name equals the date gets selected = 1 and every other item gets 0. Example:
        // for date "B" and names [A, B, B], the flags become [0, 1, 1]. Null items are skipped.
        if (historyList != null && historyList.size() > 0 && !TextUtils.isEmpty(selectedDate)) {
            int length = historyList.size();
            for (int i = 0; i < length; i++) {
                MatchFollowHistoryDateAdapter.MatchFollowHistoryItem item = historyList.get(i);
                if (item != null) {
                    if (selectedDate.equals(item.name)) {
                        item.selected = 1;
                    } else {
                        item.selected = 0;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.top:
            case R.id.bottom:
                // A dismissal reports 512 with a null intent, which is how the caller tells it
                // apart from a pick.
                setResult(512, null);
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Only defers to the default, so back sets no result here, unlike the top and bottom taps.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void start(Activity activity, String date,
                             ArrayList<MatchFollowHistoryDateAdapter.MatchFollowHistoryItem> list, int topHeight) {
        // A null activity starts nothing. The list goes in as a parcelable array list, which
        // initParams reads back under the same "history_list" key.
        if (activity != null) {
            Intent intent = new Intent(activity, MatchHistoryDateMenuActivity.class);
            intent.putExtra("date", date);
            intent.putParcelableArrayListExtra("history_list", list);
            intent.putExtra("top_height", topHeight);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, 130);
        }
    }
}
