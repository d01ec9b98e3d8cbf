/*
 * Shows the launch screen and decides where the app goes next. loadData first re-sends the advert
 * registration until it has once succeeded, then lets a routable VIEW intent take over. Failing
 * that, showSplash either opens the guide on first run or after an update, or shows the logo and
 * fetches an advert while a 4-second timer waits to open the match tab. The loaded advertItem, the
 * timer runnable and the handler are shared between the click, timer and destroy paths. Any exit
 * to the match tab or an advert cancels the timer first and finishes this activity.
 */
package com.pelnetro.jihai.activity;

import okhttp3.Call;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.JumpListEntity;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.JumpRouter;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 启动页面
 */

public class SplashActivity extends BaseFragmentActivity {
    /**
     * Created with the activity on the main thread, so the skip runnable runs on the UI thread;
     * showSplash posts to it and cancelSkipTimer removes from it.
     */
    private Handler handler = new Handler();

    private ImageView logoImage;
    /**
     * Set only in the non-guide branch of showSplash; otherwise it stays null, which
     * cancelSkipTimer checks before removing it.
     */
    private Runnable skipRunnable;
    private ImageView advertImage;

    /**
     * Stays null until an advert bitmap has loaded, and onClick ignores taps while it is null, so
     * the logo and advert only react once the image is showing.
     */
    private JumpListEntity.JumpItem advertItem;

    @Override
    protected void initParams() {
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Push SDK is given the application context, which outlives this short-lived activity.
        PushManager.getInstance().initialize(getApplicationContext());
        setContentView(R.layout.activity_splash);
        advertImage = (ImageView) findViewById(R.id.iv_advertisement);
        logoImage = (ImageView) findViewById(R.id.iv_app_logo);

        // Both views share one click path, so a tap on either opens the same advert.
        advertImage.setOnClickListener(this);
        logoImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_advertisement:
            case R.id.iv_app_logo:
                if(advertItem != null) {
                    // Timer removed first so the pending 4-second jump cannot also open the match
                    // tab after the advert jump.
                    cancelSkipTimer();
                    // 不再是第一次运行
                    AppSettings.setFirstRun(false);
                    jumpToAdvert(advertItem);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // Registration is re-sent on every launch until a response with errno 0 sets the
        // activation flag.
        if (!AppSettings.getAppActivation()) {
            registerAdvert();
        }
        AppSettings.setShowMatchBanner(true);
        AppSettings.setShowBaketballBanner(true);
        AppSettings.setShowEsportBanner(true);
        // A VIEW intent that JumpRouter can map replaces the whole launch flow; splash, guide and
        // advert request are then skipped.
        if(!handleViewIntent()) {
            showSplash();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the splash cannot be left with it; every other key returns false
        // without calling super, so it is reported as unhandled.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }


    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps a destroyed splash from opening the match tab when
        // the 4 seconds end.
        cancelSkipTimer();
        super.onDestroy();
    }

    /**
     * 加载广告图片
     *
     * @param jumpList 包含图片的跳转列表
     */
    private void loadAdvert(ArrayList<JumpListEntity.JumpItem> jumpList) {
        if (jumpList == null || jumpList.size() == 0) {
            return;
        }
        // Only the first item is used; any later items in the list are ignored.
        final JumpListEntity.JumpItem item = jumpList.get(0);
        if (item != null) {
            String imageUrl = item.getImgurl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // On failure nothing changes: advertItem stays null, taps do nothing and the timer
                // still leads to the match tab.
                ImageLoadHelper.preloadBitmap(JiHaiApplication.getAppContext(), imageUrl, new ImageLoadHelper.BitmapLoadCallback() {

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (advertImage != null) {
                            advertImage.setImageBitmap(bitmap);
                        }
                        // The item is stored only after the bitmap is set, so a tap can only open
                        // an advert that is already on screen.
                        advertItem = item;
                    }
                });
            }
        }
    }

    private void jumpToMatchTab() {
        JiHaiTabActivity.start(this, R.id.tab_match);
        finish();
    }

    /**
     * 启动广告
     */
    private void jumpToAdvert(final JumpListEntity.JumpItem item) {
        // Tab screen is started before the item is passed to JumpRouter, so anything the router
        // starts lands above the match tab; finish then drops the splash.
        JiHaiTabActivity.start(this, R.id.tab_match);
        JumpRouter.openJumpItem(this, item);
        finish();
    }

    /**
     * 显示启动画面或引导页
     */
    private void showSplash() {
        // Example: installed versionCode 12 against a stored 11 gives true, so the guide is shown
        // again even when this is not the first run.
        boolean appUpdated = AppInfo.getVersionCode() > AppSettings.getAppVer();
        // 用户首次运行或应用更新时，进入引导页
        if (AppSettings.getFirstRun() || appUpdated) {
            AppSettings.setHintFollowCanPush(false);
            AppSettings.setHintRecommend(false);
            advertImage.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
            GuideMainActivity.start(this);
            finish();
        } else {
            advertImage.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            // 请求广告
            requestAdvert();
            // 4秒后跳转到比赛界面
            skipRunnable = new Runnable() {

                @Override
                public void run() {
                    //不再是第一次运行
                    AppSettings.setFirstRun(false);
                    jumpToMatchTab();
                }
            };
            // Fires after 4000 ms unless a tap on the advert or onDestroy removes it first.
            handler.postDelayed(skipRunnable, 4000);
        }
    }

    /**
     * 取消跳转到Match的定时器
     */
    private void cancelSkipTimer() {
        // skipRunnable is still null when the guide branch was taken or no timer has been posted
        // yet.
        if (handler != null && skipRunnable != null) {
            handler.removeCallbacks(skipRunnable);
        }
    }

    /**
     * 处理定向外部打开的Intents
     *
     * @return 当前Intent是否已被处理，如果已被处理，则跳过启动画面逻辑
     */
    private boolean handleViewIntent() {
        Intent viewIntent = getIntent();
        if (viewIntent != null && Intent.ACTION_VIEW.equals(viewIntent.getAction())) {
            // Only a VIEW intent whose data URI the router turns into an Intent is consumed; any
            // other case returns false and the normal splash runs.
            Intent intent = JumpRouter.buildIntentFromUri(this, viewIntent.getData());
            if(intent != null) {
                cancelSkipTimer();
                // Match tab opens first and the routed screen is started after it, so the routed
                // screen ends up above the tab screen.
                jumpToMatchTab();
                startActivity(intent);
                return true;
            }
        }
        return false;
    }



    /**
     * 请求启动页广告
     */
    private void requestAdvert() {
        JumpListEntity entity = new JumpListEntity();
        // The "2" argument is passed to getParamMap as it stands to build the banner-list request
        // parameters.
        HashMap<String, String> params = entity.getParamMap("2");
        String url = ApiUrls.joinUrl(new String[]{ApiUrls.newsHost, ApiUrls.bannerListPath});
        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onError(Call call, Exception exception, int requestId) {
            }

            @Override
            public void onResponse(IEntity entity, int requestId) {
                JumpListEntity jumpEntity = (JumpListEntity) entity;
                // A null entity or nonzero errno leaves advertItem unset; the skip timer still
                // runs to the match tab.
                if (jumpEntity == null || jumpEntity.getErrno() != 0) {
                    return;
                }
                loadAdvert(jumpEntity.getData());
            }
        });
    }

    /**
     * 激活广告
     */
    private void registerAdvert() {
        HashMap<String, String> params = BaseEntity.getOldPublicParams();
        String url = ApiUrls.joinUrl(new String[]{ApiUrls.oddsHost, "/Advert/register"});
        BaseEntity entity = new BaseEntity();
        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onError(Call call, Exception exception, int requestId) {
            }

            @Override
            public void onResponse(IEntity entity, int requestId) {
                BaseEntity registerEntity = (BaseEntity) entity;
                if (registerEntity != null && registerEntity.getErrno() == 0) {
                    // Flag is stored only on errno 0; errors and failed responses leave it false,
                    // so loadData tries again on the next launch.
                    AppSettings.setAppActivation(true);
                }
            }
        });
    }

}
