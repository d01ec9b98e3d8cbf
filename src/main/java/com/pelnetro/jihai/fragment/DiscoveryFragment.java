/*
 * Hosts the discovery web page inside WebFragment and adds a floating title bar whose opacity
 * follows the page's vertical scroll, transparent at the top and opaque after one title height.
 * Long presses on the web view are consumed, and once loading reaches 50% the big-star
 * recommendation guide is started if the discovery tab is selected and
 * AppSettings.getHintRecommend() is false.
 */
package com.pelnetro.jihai.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.find.RecommendBigStarActivity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.view.SwitchWebView;

/**
 * 发现页H5页面的Fragment类
 */
public class DiscoveryFragment extends WebFragment {
    private View titleLayout;
    private int titleHeight;

    public static DiscoveryFragment newInstance() {
        Bundle bundle = new Bundle();
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        setParams(ApiUrls.join(new String[]{ApiUrls.h5Host, "/page/discovery"}), false, true, 0, true);
        super.initView();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.createContentView(inflater, container, savedInstanceState);

        titleLayout = v.findViewById(R.id.title_floating_layout);
        titleLayout.setVisibility(View.VISIBLE);
        titleLayout.setAlpha(0);
        // Height is read in a posted runnable because it is 0 until the view has been laid out;
        // until then updateTitleAlpha treats any positive scroll as fully opaque.
        titleLayout.post(new Runnable() {
            @Override
            public void run() {
                titleHeight = titleLayout.getHeight();
            }
        });

        webView.setOnScrollChangedCallback(new SwitchWebView.OnScrollChangedCallback() {
            @Override
            public void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
                // 根据网页的滑动，设置顶部状态栏的背景透明度
                updateTitleAlpha(currentY, titleHeight);
            }
        });

        // 屏蔽WebView的长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the web view's default long-press
                // handling does not run.
                return true;
            }
        });

        return v;
    }

    @Override
    protected void onPageStarted(SwitchWebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    protected void onPageFinished(SwitchWebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    protected void onProgressChanged(SwitchWebView view, int progress) {
        super.onProgressChanged(view, progress);

        // Every progress update at or above 50 repeats the check in showBigStarGuide, so it can
        // run several times per page load.
        if (progress >= 50) {
            showBigStarGuide();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        if (titleLayout != null) {
            // Resets the title bar to transparent each time this page first becomes visible.
            titleLayout.setAlpha(0);
        }
    }

    /**
     * 显示大咖推荐指引页面
     */
    private void showBigStarGuide() {
        if (AppState.selectedTab == R.id.tab_find && !AppSettings.getHintRecommend()) {
            RecommendBigStarActivity.start(this);
        }
    }

    /**
     * 根据view的高度和view已经滚动的距离计算出view的透明度
     */
    private void updateTitleAlpha(int currentY, int height) {
        // With titleHeight 120, a scroll of 30 gives alpha 0.25, 120 or more gives 1, and 0 or
        // less keeps 0.
        float alpha = 0f;
        if (currentY > 0) {
            if (height > 0 && currentY < height) {
                alpha = ((float) currentY) / height;
            } else {
                alpha = 1f;
            }
        }

        if (titleLayout != null) {
            titleLayout.setAlpha(alpha);
        }
    }
}
