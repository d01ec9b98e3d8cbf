/*
 * Shows four full-screen guide images in a ViewPager that the user can leave only through the
 * start button, which appears on the last page. The button records in AppSettings that the first
 * run is done, along with the current version code, then opens JiHaiTabActivity on the match tab
 * and closes the guide. A dot indicator and a focus dot are built and the focus dot is moved while
 * paging, but both stay hidden. The Back key is consumed so that it cannot skip the guide.
 */
package com.pelnetro.jihai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.adapter.BannerPagerAdapter2;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideMainActivity extends BaseFragmentActivity {

    private ViewPager  viewPager;
    private LinearLayout pointGroup;//点容器
    private View focusPoint;//焦点
    /**
     * Pixel distance between two neighbouring dots, measured after the first layout and used to
     * slide the focus dot.
     */
    private int pointOffset;
    private Button startButton;

    private final int[] guideImages = new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };

    private ArrayList<ImageView> guideViews;


    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.guide_main);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        focusPoint = findViewById(R.id.view_focus_point);
        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        // Hidden until the last page is selected.
        startButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                AppSettings.setFirstRun(false);
                AppSettings.setAppVer(AppInfo.getVersionCode());
                JiHaiTabActivity.start(GuideMainActivity.this, R.id.tab_match);
                GuideMainActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The guide bitmaps are recycled and the list dropped after super.onDestroy.
        if (guideViews != null) {
            int size = guideViews.size();
            for (int i = 0; i < size; i++) {
                CommonUtils.recycleImageBitmap(guideViews.get(i));
            }
            guideViews.clear();
            guideViews = null;
        }

        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
    }

    @Override
    protected void loadData() {
        setupGuidePages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back by returning true. Every other key returns false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * 设置引导页
     */
    private void setupGuidePages() {
        guideViews = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView gudieImage = new ImageView(GuideMainActivity.this);
            gudieImage.setBackgroundResource(guideImages[i]);
            guideViews.add(gudieImage);
        }

        for (int i = 0; i < guideImages.length; i++) {
            View point = new View(GuideMainActivity.this);
            point.setBackgroundResource(R.drawable.circle_guide);

            int pointSize = CommonUtils.getDimensionPixelOffset(R.dimen.guide_point_size);
            int pointMargin = CommonUtils.getDimensionPixelOffset(R.dimen.guide_point_margin);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
            // Only the gap between dots gets a margin, so the first dot sits flush left.
            if (i > 0)
                params.leftMargin = pointMargin;
            point.setLayoutParams(params);
            pointGroup.addView(point);
        }

        pointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The measurement needs at least two dots, and four are built here.
                pointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);//避免重复回调
                pointOffset = pointGroup.getChildAt(1).getLeft() - pointGroup.getChildAt(0).getLeft();
            }
        });

        // The indicator is hidden even though it is laid out and measured.
        pointGroup.setVisibility(View.GONE);
        focusPoint.setVisibility(View.GONE);

        BannerPagerAdapter2 adapter = new BannerPagerAdapter2(guideViews, null);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The button shows only on the last index, 3.
                if (position == guideImages.length - 1)
                    startButton.setVisibility(View.VISIBLE);
                else
                    startButton.setVisibility(View.INVISIBLE);
                pointGroup.setVisibility(View.GONE);
                focusPoint.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: with pointOffset 40, page 1 and offset 0.5, the margin is 40 + 20 = 60
                // px.
                int contentOffset = (int) (pointOffset * positionOffset);
                int marginLeft = pointOffset * position + contentOffset;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusPoint.getLayoutParams();
                layoutParams.leftMargin = marginLeft;
                focusPoint.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, GuideMainActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses a running instance and clears the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
}
