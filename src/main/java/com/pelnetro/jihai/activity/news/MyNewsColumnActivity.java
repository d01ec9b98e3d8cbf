/*
 * Shows two tabs, the current user's articles and an account page, under a title-bar action whose
 * text and effect depend on the user's mp type, mp points and the cached apply info's close_type.
 * refreshPublishEntry picks the title text. When the apply info is not cached, it calls
 * requestApplyInfo, which stores the fetched info and runs refreshPublishEntry again. onClick
 * follows the same decision for mp type "1": with points of 0 or more it opens the article-type
 * selector, and with negative points and a close_type of 1 it calls applyReopen, which changes the
 * title to the auditing text on success. The selector is created on first use and its listener is
 * released in onDestroy.
 */
package com.pelnetro.jihai.activity.news;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.article.ArticleTypeSelector;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.ArticleTypeEntity;
import com.pelnetro.jihai.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.feed.ArticleListFragment;
import com.pelnetro.jihai.feed.PersonalAccountFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.indicator.CommonNavigator;
import com.pelnetro.jihai.view.indicator.IndicatorAdapter;
import com.pelnetro.jihai.view.indicator.TabPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的文章
 *
 */
public class MyNewsColumnActivity extends BaseFragmentActivity {

    private TabPagerIndicator tabIndicator;
    private ViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;
    /**
     * Created on the first publish click and reused after that; it stays null if the user never
     * publishes.
     */
    private ArticleTypeSelector publishDialog;

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.activity_my_news_column, "我的文章", null);
        tabIndicator = (TabPagerIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        setupTabs();
    }

    private void setupTabs() {
        // The title entry is worked out before the tabs are built. Users who don't qualify end up
        // with an empty title.
        refreshPublishEntry();
        List<Fragment> fragmentList = new ArrayList<>();
        // The uid is read once, when the tabs are set up, so the article tab stays tied to the
        // user signed in at that moment.
        fragmentList.add(ArticleListFragment.newInstance(LoginManager.getUid()));
        fragmentList.add(PersonalAccountFragment.newInstance());

        // The titles follow the order of fragmentList. onTabSelected relies on the same order: 0
        // for articles and 1 for account.
        String[]titles = {"文章", "账户"};
        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, 2, so both fragments are kept alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // The false argument jumps straight to the first page with no scroll animation.
        viewPager.setCurrentItem(0, false);

        CommonNavigator commonNavigator = new CommonNavigator(this, true);
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(viewPager, pagerAdapter);
        indicatorAdapter.setTitleColors(CommonUtils.getColor(R.color.text_hint_color),CommonUtils.getColor(R.color.text_black_color));
        commonNavigator.setAdapter(indicatorAdapter);
        tabIndicator.setOnIndicatorChangeListener(new TabPagerIndicator.OnIndicatorChangeListener() {
            @Override
            public void onIndicatorChanged(int index) {
                if (pagerAdapter != null) {
                    // The cast expects each fragment in fragmentList to be a BaseFragment.
                    // onFirstVisible is called on every indicator change, not only the first one.
                    BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(index);
                    fragment.onFirstVisible();
                    onTabSelected(index);
                }
            }
        });

        // The navigator, with its indicator adapter already set, is attached before the indicator
        // is bound to the pager.
        tabIndicator.setNavigator(commonNavigator);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.fly_right:
                // These conditions match the ones in refreshPublishEntry, so the click does what
                // the title text shows. A negative points value with a close_type of 2 or no
                // cached info does nothing.
                if (LoginManager.hasMp()) {
                    User user = LoginManager.getInstance().getUser();
                    String userType = user.getMp();
                    if ("1".equals(userType)) {
                        int points = user.getMp_points();
                        if (points >= 0) {
                            if (publishDialog == null) {
                                publishDialog = new ArticleTypeSelector(this, tag);
                                // The listener routes the selector's callbacks: loaded types open
                                // the type dialog, and a chosen type goes back to the selector
                                // through onTypeSelected.
                                publishDialog.setListener(new ArticleTypeSelector.ArticleTypeListener() {
                                    @Override
                                    public void onRequestFailed() {
                                        showLoading();
                                    }

                                    @Override
                                    public void onRequestFinished() {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onTypesLoaded(List<ArticleTypeEntity.ArticleTypeItem> typeList) {
                                        publishDialog.showTypeDialog(typeList);
                                    }

                                    @Override
                                    public void onTypeChosen(ArticleTypeEntity.ArticleTypeItem typeItem) {
                                        publishDialog.onTypeSelected(typeItem);
                                    }

                                    @Override
                                    public void onDialogClosed() {

                                    }
                                });
                            }
                            publishDialog.showArticleTypes();

                            // 统计
                            MobclickAgent.onEvent(MyNewsColumnActivity.this, "mp_account_article_publish");
                        } else {
                            GetJiHaiHaoInfoEntity.JiHaiHaoInfo jiHaiHaoInfo = LoginManager.getInstance().getHaiHaoInfo();
                            if (jiHaiHaoInfo != null) {
                                if (jiHaiHaoInfo.getClose_type() == 1) {
                                    // Reopening is offered only for a close_type of 1, which is
                                    // the case where refreshPublishEntry shows the reopen text.
                                    applyReopen();

                                    // 统计
                                    MobclickAgent.onEvent(MyNewsColumnActivity.this, "mp_account_apply_closure");
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is released only if the selector was ever created.
        if (publishDialog != null) {
            publishDialog.releaseListener();
        }
    }

    private void onTabSelected(int index) {
        // Indices outside 0 and 1 send no event.
        switch (index) {
            case 0:
                MobclickAgent.onEvent(MyNewsColumnActivity.this, "personal_mp_tab_article");
                break;
            case 1:
                MobclickAgent.onEvent(MyNewsColumnActivity.this, "personal_mp_tab_account");
                break;
        }
    }

    // 刷新发文章标题
    private void refreshPublishEntry() {
        // The title is cleared first, so every branch below that sets nothing leaves the entry
        // empty.
        setTitleText("");
        // 能发文章的号才能显示
        User user = LoginManager.getInstance().getUser();
        if (user != null) {
            String userType = user.getMp();
            if ("1".equals(userType)) {
                int points = user.getMp_points();
                // For example, an mp type of "1" with points of -5 and a cached close_type of 2
                // shows the auditing text, and any close_type other than 1 or 2 leaves the title
                // empty.
                if (points >= 0) {
                    setTitleText(CommonUtils.getString(R.string.publish_article));
                } else {
                    GetJiHaiHaoInfoEntity.JiHaiHaoInfo jiHaiHaoInfo = LoginManager.getInstance().getHaiHaoInfo();
                    if (jiHaiHaoInfo != null) {
                        if (jiHaiHaoInfo.getClose_type() == 1) {
                            setTitleText(CommonUtils.getString(R.string.apply_re_opened));
                        } else if (jiHaiHaoInfo.getClose_type() == 2) {
                            setTitleText(CommonUtils.getString(R.string.audit_ing));
                        }
                    } else {
                        // Reached only when no apply info is cached. The callback stores the info
                        // and calls this method again, so the second pass can take the close_type
                        // branch.
                        requestApplyInfo();
                    }
                }
            }
        }
    }

    // 更新发文章入口、信息
    private void requestApplyInfo() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String uri = ApiUrls.join(new String[]{ApiUrls.passportHost, "/mp/getApplyInfo"});
        GetJiHaiHaoInfoEntity request = new GetJiHaiHaoInfoEntity();
        HttpRequest httpRequest = new HttpRequest(uri, tag, params, request, 0);
        httpRequest.build().execute(new ResponseCallback2() {

            @Override
            public void onSuccess(IEntity iEntity, int requestCode) {
                // A failed request, an errno other than 0 or missing data leaves the title as it
                // was.
                GetJiHaiHaoInfoEntity response = (GetJiHaiHaoInfoEntity) iEntity;
                if (response != null) {
                    if (response.getErrno() == 0) {
                        GetJiHaiHaoInfoEntity.JiHaiHaoInfo jiHaiHaoInfo = response.getData();
                        if (jiHaiHaoInfo != null) {
                            LoginManager.getInstance().setHaiHaoInfo(jiHaiHaoInfo);
                            // This runs only after the info is stored, so the second pass finds
                            // it.
                            refreshPublishEntry();
                        }
                    } else {
                        showToast(response.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFailure(Call httpCall, Exception e, int requestCode) {

            }

        });
    }

    // 申请复开
    private void applyReopen() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // This request carries only the common parameters built by createPublicParams; the server
        // finds the account from those.
        String uri = ApiUrls.join(new String[]{ApiUrls.passportHost, "/mp/applyInitializePoints"});
        BaseEntity request = new BaseEntity();
        HttpRequest httpRequest = new HttpRequest(uri, tag, params, request, 0);
        httpRequest.build().execute(new ResponseCallback2() {

            @Override
            public void onResponse(Request response, int requestCode) {
                // Loading is shown when the request starts, and onComplete dismisses it.
                showLoading();
            }

            @Override
            public void onSuccess(IEntity iEntity, int requestCode) {
                BaseEntity response = (BaseEntity) iEntity;
                if (response != null) {
                    if (response.getErrno() == 0) {
                        // Only the title changes here. The user's points and the cached apply info
                        // keep their old values.
                        setTitleText(CommonUtils.getString(R.string.audit_ing));
                    } else {
                        showToast(response.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFailure(Call httpCall, Exception e, int requestCode) {

            }

            @Override
            public void onComplete(int requestCode) {
                dismissLoading();
            }

        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyNewsColumnActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
