/*
 * Hosts the betting web page inside the shared browser screen, turning on web title, progress and
 * share and turning off refresh and pull-to-refresh. Clicks on the title bar go back, open the
 * share screen, or reload the page. backPressCount counts back presses that stepped through web
 * history; the fourth such press closes the screen even if history remains, and each URL passed to
 * shouldInterceptUrl resets the count. Two static launchers check the URL, put it in the "url"
 * extra and start the screen.
 */
package com.pelnetro.jihai.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.activity.share.UmengShareActivity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 投注页
 */
public class MatchBetBrowserActivity extends BrowserActivity {

    /**
     * 返回次数
     */
    private int backPressCount = 0;

    @Override
    protected void initParams() {
        super.initParams();
        this.useWebTitle = true;
        this.showProgress = true;
        this.showShare = true;
        this.showRefresh = false;
        this.pullRefresh = false;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.lly_left:
                onBackPressed();
                break;
            case R.id.lly_right_expend:
                // Sharing needs both a title and a content string; if either is empty, only a
                // toast is shown and no share screen or analytics event happens.
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent)) {
                    UmengShareActivity.startWithImageUrl(this, shareUrl, shareTitle, shareContent, shareImageUrl);
                    MobclickAgent.onEvent(this, "match_bet_share");
                } else {
                    CommonUtils.showToast("未获取到分享内容");
                }
                break;
            case R.id.fly_right:
                rightButtonClicked = true;
                webView.reload();    //刷新
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Worked example: with web history available, presses 1 to 3 call goBack and press 4
        // closes the screen. With no history, a press closes at once.
        if (webView != null && webView.canGoBack()) {
            backPressCount++;
            if (backPressCount >= 4) {
                closeAndFinish();
            } else {
                webView.goBack();
            }
        } else {
            closeAndFinish();
        }
    }

    @Override
    protected boolean shouldInterceptUrl(String url) {
        // Resetting here means the four-press limit counts presses since the last URL that passed
        // through this check.
        if (backPressCount > 0) {
            backPressCount = 0;
        }
        return super.shouldInterceptUrl(url);
    }

    /**
     * 打开投注页
     *
     * @param context
     * @param url
     */
    public static void openBetPage(Activity context, String url) {
        // A null context does nothing. A null, empty or whitespace-only URL shows a toast and
        // starts nothing. The "match_bet" event is sent only after the screen is started.
        if (context != null) {
            if (url == null || url.trim().length() <= 0) {
                CommonUtils.showToast("URL链接无效");
                return;
            }
            Intent intent = new Intent(context, MatchBetBrowserActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
            MobclickAgent.onEvent(context, "match_bet");
        }
    }


    /**
     * 打开投注页,带上标题
     *
     * @param context
     * @param url
     */
    public static void openBetPageWithTitle(Activity context, String url, String title) {
        // Same URL check as openBetPage, but it also passes a "title" extra and sends no analytics
        // event.
        if (context != null) {
            if (url == null || url.trim().length() <= 0) {
                CommonUtils.showToast("URL链接无效");
                return;
            }
            Intent intent = new Intent(context, MatchBetBrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }
}
