/*
 * A date-picker screen laid over the caller, showing a grid of dates below a top spacer whose
 * height the caller supplies. The caller passes the spacer height, current date and date list as
 * extras. Tapping a date returns result code 511 with its day under "cur_date". Tapping the top or
 * bottom area, or pressing back, also returns 511 but with no data. Both launchers use request
 * code 130.
 */
package com.pelnetro.jihai.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.MatchDateAdapter;
import com.pelnetro.jihai.entity.json.MatchDateEntity;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛程日期选择菜单页
 */
public class MatchDateMenuActivity extends BaseFragmentActivity {

    /**
     * 顶部除日期菜单外的高度
     */
    public int topHeight;

    /**
     * 当前日期
     */
    private String curDate;

    /**
     * 日期列表
     */
    private List<MatchDateEntity.MatchDate> dateList;

    private GridView gridView;

    private MatchDateAdapter adapter;


    @Override
    protected void initParams() {
        Intent intent = getIntent();
        // If the caller gives no height, the spacer is 300 pixels tall.
        topHeight = intent.getIntExtra("top_height", 300);
        curDate = intent.getStringExtra("cur_date");
        dateList = intent.getParcelableArrayListExtra("date_list");
        // With no dates there is nothing to pick, so the screen closes.
        if (dateList == null || dateList.size() <= 0) {//参数错误
            finish();
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.match_date_popupwindow);
        View top = findViewById(R.id.top);
        // The spacer is sized before layout so the grid sits at the offset the caller asked for.
        top.getLayoutParams().height = topHeight;
        top.setOnClickListener(this);
        findViewById(R.id.bottom).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.grid);
        adapter = new MatchDateAdapter(dateList);
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<MatchDateEntity.MatchDate>() {
            @Override
            public void onItemClick(View v, MatchDateEntity.MatchDate data, int position) {
                // Marks the tapped cell as checked, then reads the item at that position to get
                // the day that is sent back.
                adapter.setCheckedPosition(position);
                MatchDateEntity.MatchDate matchDate = (MatchDateEntity.MatchDate) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("cur_date", matchDate.getDay());
                // Picks and dismissals share code 511. The caller can tell them apart only because
                // a dismissal returns a null data intent.
                setResult(511, intent);
                finish();
            }
        });
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.top:
            case R.id.bottom:
                setResult(511, null);
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        // Back also reports 511 with no data before the default back handling closes the screen.
        setResult(511, null);
        super.onBackPressed();
    }

    /**
     * Launching from a fragment sends the result to that fragment rather than to its activity.
     * setFlags replaces any earlier flags and addFlags then adds SINGLE_TOP, so together with
     * CLEAR_TOP an instance already on top is reused.
     */
    public static void startForFragment(Fragment fragment, ArrayList<MatchDateEntity.MatchDate> dateList, String curDate, int topHeight) {
        if (fragment != null) {
            Intent intent = new Intent(fragment.getActivity(), MatchDateMenuActivity.class);
            intent.putExtra("top_height", topHeight);
            intent.putExtra("date_list", dateList);
            intent.putExtra("cur_date", curDate);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, 130);
        }
    }

    /**
     * Same extras, flags and request code as startForFragment, but the activity receives the
     * result.
     */
    public static void startForActivity(Activity activity, ArrayList<MatchDateEntity.MatchDate> dateList, String curDate, int topHeight) {
        if (activity != null) {
            Intent intent = new Intent(activity, MatchDateMenuActivity.class);
            intent.putExtra("top_height", topHeight);
            intent.putExtra("date_list", dateList);
            intent.putExtra("cur_date", curDate);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, 130);
        }
    }
}
