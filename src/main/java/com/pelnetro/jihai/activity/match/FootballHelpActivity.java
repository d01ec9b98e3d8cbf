/*
 * Shows a four-page help overlay that the user steps through with one button. restoreState
 * inflates the layout, sizes the top and middle views from the heights passed by
 * startFromFragment, and registers the pages under keys 1 to 4. showPage makes only the current
 * page visible and swaps the button background on the last page.
 */
package com.pelnetro.jihai.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.utils.ScreenUtils;

import java.util.HashMap;

/**
 * 足球赛事帮助页面
 */
public class FootballHelpActivity extends BaseFragmentActivity {
    private static String topHeightKey = "item_top";
    private static String itemHeightKey = "item_height";
    private int topHeight;
    private int middleHeight;

    private final HashMap<Integer, View> helpPages = new HashMap<>();
    private Button nextButton;
    private int currentPage = 1;
    @Override
    protected void initParams() {
        Intent intent = getIntent();
        topHeight = intent.getIntExtra(topHeightKey, ScreenUtils.pxToSp(310.0F));
        middleHeight = intent.getIntExtra(itemHeightKey, ScreenUtils.pxToSp(102.0F));
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // savedInstanceState is not read and currentPage starts at 1 in each new instance, so a
        // recreated screen begins again at page 1.
        setContentView(R.layout.match_help_main);
        View topView = findViewById(R.id.help_top);
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        params.height = topHeight;
        topView.setLayoutParams(params);
        View middleView = findViewById(R.id.help_middle);
        params = middleView.getLayoutParams();
        params.height = middleHeight;
        middleView.setLayoutParams(params);
        View page1 = findViewById(R.id.help1);
        View page2 = findViewById(R.id.help2);
        View page3 = findViewById(R.id.help3);
        View page4 = findViewById(R.id.help4);
        helpPages.put(1, page1);
        helpPages.put(2, page2);
        helpPages.put(3, page3);
        helpPages.put(4, page4);
        nextButton = (Button) findViewById(R.id.button);
        nextButton.setOnClickListener(this);
        showPage(currentPage);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page and never calls super, so on page 1 it does nothing;
        // within this code the screen closes through finish() on the last page.
        if (currentPage > 1) {
            currentPage--;
            showPage(currentPage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button: {
                // The last page number is helpPages.size(), which is 4 here, so pressing the
                // button on that page finishes instead of advancing.
                if (currentPage < helpPages.size()) {
                    currentPage++;
                    showPage(currentPage);
                } else {
                    finish();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (helpPages != null) {
            helpPages.clear();
        }
        super.onDestroy();
    }

    private void showPage(int page) {
        if (helpPages != null && helpPages.size() > 0) {
            for (int index : helpPages.keySet()) {
                View helpPage = helpPages.get(index);
                if (helpPage != null) {
                    if (index == page) {
                        helpPage.setVisibility(View.VISIBLE);
                    } else {
                        helpPage.setVisibility(View.GONE);
                    }
                }
            }
            // This compares currentPage rather than page; every caller passes currentPage, so the
            // two agree.
            if (currentPage == helpPages.size()) {// 当前处于最后一页
                nextButton.setBackgroundResource(R.drawable.match_help2_btn);
            } else {
                nextButton.setBackgroundResource(R.drawable.match_help1_btn);
            }
        }
    }
    /**
     * 从Fragment启动进入帮助页面
     * @param fragment 启动用到的Fragment
     * @param topHeight 顶部高度
     * @param middleHeight 中间选项高度
     * */
    public static void startFromFragment(Fragment fragment, int topHeight, int middleHeight) {
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), FootballHelpActivity.class);
            intent.putExtra(topHeightKey, topHeight);
            intent.putExtra(itemHeightKey, middleHeight);
            // setFlags replaces any earlier flags before SINGLE_TOP is added. With CLEAR_TOP, an
            // instance already in the task is brought forward and the activities above it are
            // removed. No result is requested.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivity(intent);
        }
    }
}
