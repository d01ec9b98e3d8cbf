/*
 * Runs the main tab screen: it reads the target tab, news section and match type from the
 * launching intent, looks up the tab bar views, and then, on load, starts several independent
 * network requests (client config, version check, server time, device binding, red-point hint,
 * user info) before switching to the requested tab. Every tab change goes through switchTab, which
 * recolours the bar with updateTabIcons and then calls showTabFragment; that method creates one
 * fragment per tab on demand, keeps it in fragmentCache, and hides the other tabs in the same
 * transaction. The home popup ad is loaded only after the version check ends without showing an
 * update dialog. The ad appears once its image is saved and the match tab is current, whether that
 * happens in the image callback or on a later tab switch. The tabDirty and currentTabId fields
 * connect initParams, onNewIntent and switchTab, so a redelivered intent forces a redraw even for
 * the same tab.
 */
package com.pelnetro.jihai.activity;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.os.Process;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.AdsPopupActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.GetUserInfoEntity;
import com.pelnetro.jihai.entity.json.JumpListEntity;
import com.pelnetro.jihai.entity.json.MatchListInfoEntity;
import com.pelnetro.jihai.entity.json.TimeEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.entity.json.UserHintMsgEntity;
import com.pelnetro.jihai.entity.json.VersionEntity;
import com.pelnetro.jihai.file.SDCardManager;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.fragment.DiscoveryFragment;
import com.pelnetro.jihai.fragment.MatchMainFragment;
import com.pelnetro.jihai.fragment.MineFragment;
import com.pelnetro.jihai.fragment.MineRegisterFragment;
import com.pelnetro.jihai.fragment.NewsFragment;
import com.pelnetro.jihai.fragment.WebFragment;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.receiver.AdjustFilterTimeReceiver;
import com.pelnetro.jihai.service.UpdateApkService;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.BitmapUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DeviceUtils;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;

import java.util.HashMap;

/**
 * The base class calls the overridden hooks initParams, restoreState and loadData. loadData and
 * the methods it calls use betTab and mineRedPoint, so the views looked up in restoreState must
 * already exist when loadData runs.
 */
public class JiHaiTabActivity extends BaseFragmentActivity {

    /**
     * Fixed list of the five tab view ids. showTabFragment walks it to hide every fragment except
     * the selected one, so a tab missing from this array would never be hidden when another tab is
     * shown.
     */
    private final int[] tabIds = new int[]{R.id.tab_match, R.id.tab_bet, R.id.tab_news, R.id.tab_find, R.id.tab_mine};

    /**
     * Set from the intent in initParams. switchTab compares it with the requested tab, and
     * showTabFragment overwrites it only after the transaction is committed.
     */
    private int currentTabId = R.id.tab_match; // 当前选项卡id
    /**
     * While true, switchTab redraws even when the requested tab equals currentTabId. initParams
     * and onNewIntent set it, and each completed switch clears it.
     */
    private boolean tabDirty = true; // 数据是否脏
    /**
     * restoreState sets it to true. The first loadData after that runs checkAppVersion and clears
     * it, so later loadData calls go straight to loadBannerPopup.
     */
    private boolean needVersionCheck = true; // 是否需要版本验证

    //选项卡的文字与图标
    private TextView matchText, betText, newsText, findText, mineText;
    private IconTextView matchIcon, betIcon, newsIcon, findIcon, mineIcon;
    private View mineRedPoint; // 我的选项小红点
    /**
     * Shown or hidden by loadMatchConfig, depending on whether the config's s field is "1".
     */
    private View betTab; // 竞彩选项

    /**
     * onBackPressed asks this fragment first, but only on the mine tab while logged out. It is
     * assigned only when a MineRegisterFragment replaces a different cached fragment.
     */
    private BaseFragment mineTabFragment; // 我选项
    /**
     * Registered in loadData. It is unregistered either by the exit dialog or by onDestroy, and
     * set to null each time so the other path skips it.
     */
    private AdjustFilterTimeReceiver dateTimeReceiver; // 接收日期改变的广播
    /**
     * Created on the first back press and reused afterwards; onBackPressed returns early while it
     * is showing.
     */
    private CustomDialog exitDialog; // 退出对话框

    /**
     * Used at most once: showTabFragment clears this and newsPlateType after it passes them to a
     * new NewsFragment or after it scrolls an existing one.
     */
    private String newsPlateId; // 进入新闻资讯的版块id
    private int newsPlateType; // 进入新闻资讯的版块类型， newsPlateId 或者 newsPlateType 两者之一

    /**
     * Keyed by tab view id, holding at most one fragment per tab. A cached fragment is reused, or
     * replaced only on the mine tab when the login state no longer matches its type.
     */
    private HashMap<Integer, BaseFragment> fragmentCache = new HashMap<Integer, BaseFragment>(); // tab对应fragment的缓存
    /**
     * Assigned when the match tab's fragment is first created.
     */
    private MatchMainFragment matchFragment; // 比分tab

    /**
     * Stays null until loadMatchConfig succeeds, so isMatchEnabled returns false before then.
     */
    private String matchMp;  //为"1"表示可以使用赛事功能

    /**
     * 广告相关
     **/
    private JumpListEntity.JumpItem pendingAdItem; // 待展示的页面展示广告
    /**
     * Fixed file path that is written each time an ad image loads successfully.
     */
    private String adImagePath; // 广告图片本地路径
    /**
     * Set to true only after the ad bitmap has been saved to adImagePath; showTabFragment checks
     * it before showing the ad on the match tab.
     */
    private boolean adReady = false; // 广告图片是否准备好
    /**
     * Set by showAdPopup once an ad passes its checks. It stops the same ad id from opening a
     * second time in this activity instance.
     */
    private boolean adShown = false; // 首页弹出广告是否已显示

    /**
     * Stays true until a config response arrives. showTabFragment calls loadMatchConfig again on
     * each switch while this is true and AppState.firstLaunch is false.
     */
    private boolean matchInfoPending = true; // 客户端配置是否需要重新加载


    @Override
    protected void initParams() {
        // Reads the tab, the news plate and the match type from the current intent, so a
        // redelivered intent must have been stored with setIntent first.
        Intent intent = getIntent();
        currentTabId = intent.getIntExtra("tab_id", R.id.tab_match);
        newsPlateId = intent.getStringExtra("tab_news_plate_id");
        newsPlateType = intent.getIntExtra("tab_news_plate_type", 0);

        int oldMatchType = AppSettings.getMatch();
        // The default is the saved value, so a missing extra causes no write. For example, with a
        // saved match type of 1 and no extra, matchTypeId is 1 and AppSettings is left alone.
        int matchTypeId = getIntent().getIntExtra("match_type_id", oldMatchType);
        if (matchTypeId != oldMatchType) {
            AppSettings.setMatch(matchTypeId);
        }

        // Marks the tabs dirty so the next switchTab redraws even if the requested tab is already
        // current.
        tabDirty = true; // 数据脏
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Re-arms the version check for the loadData call that follows this layout setup.
        needVersionCheck = true; //版本检测状态改为true,待检测
        setContentView(R.layout.app_tab);

        // Each tab root passes its click to onClick, which forwards the view id unchanged. The
        // same ids serve as keys in fragmentCache and entries in tabIds.
        findViewById(R.id.tab_match).setOnClickListener(this);
        findViewById(R.id.tab_bet).setOnClickListener(this);
        findViewById(R.id.tab_news).setOnClickListener(this);
        findViewById(R.id.tab_find).setOnClickListener(this);
        findViewById(R.id.tab_mine).setOnClickListener(this);

        betTab = findViewById(R.id.tab_bet);

        matchIcon = (IconTextView) findViewById(R.id.match_icon);
        matchText = (TextView) findViewById(R.id.match_text);

        betIcon = (IconTextView) findViewById(R.id.bet_icon);
        betText = (TextView) findViewById(R.id.bet_text);

        newsIcon = (IconTextView) findViewById(R.id.news_icon);
        newsText = (TextView) findViewById(R.id.news_text);

        findIcon = (IconTextView) findViewById(R.id.find_icon);
        findText = (TextView) findViewById(R.id.find_text);

        mineIcon = (IconTextView) findViewById(R.id.mine_icon);
        mineText = (TextView) findViewById(R.id.mine_text);

        mineRedPoint = findViewById(R.id.mine_red_point);
    }

    @Override
    protected void loadData() {
        // Each request below is asynchronous, so switchTab runs before any response arrives.
        // Config-driven state such as betTab visibility and matchMp is applied later by the
        // callbacks.
        loadMatchConfig();

        // On the first load, the ad popup is deferred until checkAppVersion finishes. Later loads
        // request the ad directly.
        if (needVersionCheck) {
            checkAppVersion(); //版本验证
            needVersionCheck = false; //待检测为false
        } else {
            loadBannerPopup();
        }
        switchTab(currentTabId); //切换选项卡
        ensureShortcut(); // 创建快捷方式
        loadServerTime(); // 加载服务器时间
        bindDeviceToUser(); // 绑定用户与设备
        refreshMineRedPoint(); // 我的页面标签提示

        loadUserInfo(); // 加载用户信息

        // 系统时间变化重新计算比赛过滤时间
        dateTimeReceiver = new AdjustFilterTimeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(dateTimeReceiver, intentFilter);
    }

    /**
     * Left empty and does not call super, so nothing is written to the bundle when the activity
     * saves its state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * The persistable variant is empty as well and does not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public void onClick(View v) {
        switchTab(v.getId());
    }

    /**
     * 切换主选项卡
     *
     * @param tabId 选项卡id
     */
    public void switchTab(int tabId) {
        if (tabDirty || tabId != currentTabId) {
            BaseFragment fragment = fragmentCache.get(currentTabId);
            if (fragment != null) {
                fragment.hideProgress();
            }
            updateTabIcons(tabId); // 更新选项卡的图标颜色
            showTabFragment(tabId); // 显示选项内容
            tabDirty = false; //改为false
            AppState.selectedTab = tabId;
        }
    }

    /**
     * 显示所选中Tab的fragment内容
     *
     * @param tabId Tab的id
     */
    private void showTabFragment(int tabId) {
        boolean needScroll = true; // 仅新建比分页时为true
        BaseFragment fragment = null; //默认主选项卡
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction(); //开始切换出一个transaction
        // The mine tab shows MineFragment when logged in and MineRegisterFragment when logged out.
        // A cached fragment of the wrong type is removed from both the cache and the transaction,
        // then replaced. Example: after a logged-out visit, logging in finds a cached
        // MineRegisterFragment, which is replaced by a new MineFragment.
        if (tabId == R.id.tab_mine) {
            fragment = fragmentCache.get(tabId);
            //如果已经登录
            if (LoginManager.isLoggedIn()) {
                if (fragment == null) { //如果fragment为空，则取出一个MineFragment
                    fragment = new MineFragment();
                    fragmentCache.put(tabId, fragment);
                } else if (fragment instanceof MineFragment) { //如果它的实例是MineFragment，则onFirstVisible()
                    // A reused MineFragment is told it is visible again, because it is not
                    // re-added.
                    fragment.onFirstVisible();
                } else {
                    fragmentCache.remove(tabId); //否则移除这个Fragment
                    transaction.remove(fragment);
                    fragment = new MineFragment(); //取出一个新的MineFragment
                    fragmentCache.put(tabId, fragment);
                }
            } else { //如果没有登录
                if (fragment == null) {
                    fragment = new MineRegisterFragment();
                    fragmentCache.put(tabId, fragment);
                } else if (!(fragment instanceof MineRegisterFragment)) {
                    fragmentCache.remove(tabId);
                    transaction.remove(fragment);
                    fragment = new MineRegisterFragment();
                    mineTabFragment = fragment;
                    fragmentCache.put(tabId, fragment);
                }
                // The red point is hidden while logged out; refreshMineRedPoint also returns early
                // in that state.
                mineRedPoint.setVisibility(View.GONE);
            }
            needScroll = false;
        } else { //选择其它Tab
            // Non-mine tabs are created on first visit and then kept in the cache for the rest of
            // the activity's life.
            fragment = fragmentCache.get(tabId);
            if (fragment == null) { //如果为空取出对应相应的Fragment
                switch (tabId) {
                    case R.id.tab_match: //赛事
                    {
                        fragment = matchFragment = new MatchMainFragment();
                    }
                    break;
                    case R.id.tab_bet: //竞彩选项卡
                    { //投注
                        fragment = new WebFragment();
                        WebFragment webFragment = (WebFragment) fragment;
                        // The bet tab is a web page built from h6Host plus the "/page/match" path.
                        String url = ApiUrls.join(ApiUrls.h6Host, "/page/match");
                        webFragment.setParams(url, true, true, 1, true);
                        needScroll = false;
                    }
                    break;
                    case R.id.tab_news: //新闻
                    {
                        // The pending plate values are passed at creation and then cleared, so the
                        // scroll step after the commit does not act on the same plate again.
                        fragment = NewsFragment.newInstance(newsPlateId, newsPlateType);
                        needScroll = false;
                        newsPlateId = null;
                        newsPlateType = 0;
                    }
                    break;
                    case R.id.tab_find: //发现
                        fragment = DiscoveryFragment.newInstance();
                        needScroll = false;
                        break;
                    // An id that is not handled leaves fragment null. The null is cached, nothing
                    // is added, and the commit block is skipped.
                    default:
                        needScroll = false;
                        break;
                }

                fragmentCache.put(tabId, fragment); //缓存
            } else {
                // Reused tabs other than the match tab get onFirstVisible. The match page is
                // refreshed after the commit instead.
                if (!(fragment instanceof MatchMainFragment)) {
                    fragment.onFirstVisible();
                }
                needScroll = false;
            }
        }

        // 切换到新的Tab之前,隐藏当前的,恢复选中的
        for (int i = 0; i < tabIds.length; i++) {
            if (tabId != tabIds[i]) { //当前TabId不匹配
                BaseFragment baseFragment = fragmentCache.get(tabIds[i]); //根据当前TabId[]缓存中取出fragment
                if (baseFragment != null) {
                    baseFragment.onPause(); //此fragment onPause()
                    if (baseFragment.isAdded()) { //如果当前fragment已经添加，则选项卡隐藏
                        transaction.hide(baseFragment);
                    }
                }
            }
        }

        //切换fragment
        if (fragment != null) {
            // A fragment on its first visit is added to fragment_content. An existing one has
            // onResume called directly and is shown.
            if (!fragment.isAdded()) { //如果没有相应的Fragment添加则添加
                transaction.add(R.id.fragment_content, fragment);
            } else { //否则显示
                fragment.onResume();
                transaction.show(fragment);
            }
            // Commits even if the activity state has already been saved, where a plain commit
            // would throw IllegalStateException.
            transaction.commitAllowingStateLoss(); //切换

            // currentTabId still holds the previous tab here. Reselecting the match tab while
            // dirty (for example from a new intent carrying match_type_id) applies the saved match
            // type; arriving from another tab only refreshes the matches.
            if (!needScroll && fragment instanceof MatchMainFragment) { //已有的比分页需要刷新
                MatchMainFragment mainFragment = (MatchMainFragment) fragment;
                if (currentTabId == tabId) {
                    mainFragment.switchMatchType(AppSettings.getMatch());
                } else {
                    ((MatchMainFragment) fragment).refreshMatches();
                }
            }

            // Updated only after the commit; the checks above depend on it still holding the
            // previous tab.
            currentTabId = tabId;

            if (fragment instanceof NewsFragment) { //如果是新闻fragment
                // Covers a NewsFragment that already existed and receives new plate values through
                // a fresh intent. The values are cleared after scrolling.
                if (!TextUtils.isEmpty(newsPlateId) || newsPlateType > 0) { //判断是否有PlateId和plateType则滚动到对应的版块
                    ((NewsFragment) fragment).scrollToPlate(newsPlateId, newsPlateType);
                    newsPlateId = null;
                    newsPlateType = 0;
                }
            }

            refreshMineRedPoint(); // 刷新我的页面标签提示
            // Retries the client config on any tab switch after a missing or failed response,
            // unless AppState.firstLaunch is true.
            if ((!AppState.firstLaunch && matchInfoPending)) {
                loadMatchConfig(); // 重新加载客户端配置
            }
            // 首页体育显示广告弹出框
            if (currentTabId == R.id.tab_match) {
                if (pendingAdItem != null && adReady) {
                    showAdPopup(pendingAdItem, adImagePath);
                }
            }

        }
    }

    /**
     * 更新选项卡图标颜色
     *
     * @param tabId 选择选项卡id
     */
    public void updateTabIcons(int tabId) {
        switch (tabId) {
            // 记分
            case R.id.tab_match: { //如果是比分选项卡
                AppSettings.setIsMatchTab(true);
                setTabInactive(matchIcon, CommonUtils.getString(R.string.ic_score_focus), matchText);
                setTabActive(betIcon, CommonUtils.getString(R.string.ic_bet_prize), betText);
                setTabActive(newsIcon, CommonUtils.getString(R.string.ic_news_tab_new), newsText);
                setTabActive(findIcon, CommonUtils.getString(R.string.ic_find), findText);
                setTabActive(mineIcon, CommonUtils.getString(R.string.ic_mine), mineText);
                // Sends the analytics event named for this tab, using the activity as context.
                com.umeng.analytics.MobclickAgent.onEvent(this, "mat_tab");
                break;
            }
            // 竞彩
            case R.id.tab_bet: {
                AppSettings.setIsMatchTab(false);
                setTabActive(matchIcon, CommonUtils.getString(R.string.ic_score), matchText);
                setTabInactive(betIcon, CommonUtils.getString(R.string.ic_bet_prize_focus), betText);
                setTabActive(newsIcon, CommonUtils.getString(R.string.ic_news_tab_new), newsText);
                setTabActive(findIcon, CommonUtils.getString(R.string.ic_find), findText);
                setTabActive(mineIcon, CommonUtils.getString(R.string.ic_mine), mineText);
                com.umeng.analytics.MobclickAgent.onEvent(this, "bet_tab");
                break;
            }
            // 新闻
            case R.id.tab_news: {
                AppSettings.setIsMatchTab(false);
                setTabActive(matchIcon, CommonUtils.getString(R.string.ic_score), matchText);
                setTabActive(betIcon, CommonUtils.getString(R.string.ic_bet_prize), betText);
                setTabInactive(newsIcon, CommonUtils.getString(R.string.ic_news_tab_focus_new), newsText);
                setTabActive(findIcon, CommonUtils.getString(R.string.ic_find), findText);
                setTabActive(mineIcon, CommonUtils.getString(R.string.ic_mine), mineText);
                com.umeng.analytics.MobclickAgent.onEvent(this, "news_tab");
                break;
            }
            // 发现
            case R.id.tab_find: {
                AppSettings.setIsMatchTab(false);
                setTabActive(matchIcon, CommonUtils.getString(R.string.ic_score), matchText);
                setTabActive(betIcon, CommonUtils.getString(R.string.ic_bet_prize), betText);
                setTabActive(newsIcon, CommonUtils.getString(R.string.ic_news_tab_new), newsText);
                setTabInactive(findIcon, CommonUtils.getString(R.string.ic_find_focus), findText);
                setTabActive(mineIcon, CommonUtils.getString(R.string.ic_mine), mineText);
                com.umeng.analytics.MobclickAgent.onEvent(this, "dis_tab");
                break;
            }
            // 我的
            case R.id.tab_mine: {
                AppSettings.setIsMatchTab(false);
                setTabActive(matchIcon, CommonUtils.getString(R.string.ic_score), matchText);
                setTabActive(betIcon, CommonUtils.getString(R.string.ic_bet_prize), betText);
                setTabActive(newsIcon, CommonUtils.getString(R.string.ic_news_tab_new), newsText);
                setTabActive(findIcon, CommonUtils.getString(R.string.ic_find), findText);
                setTabInactive(mineIcon, CommonUtils.getString(R.string.ic_mine_focus), mineText);
                com.umeng.analytics.MobclickAgent.onEvent(this, "usr_tab");
                break;
            }
        }

    }

    /**
     * 以main_tab_up颜色设置标签栏
     *
     * @param iconTextView 标签文字图标
     * @param unicode      新图标unicode
     * @param textView     标签文字
     */
    private void setTabActive(IconTextView iconTextView, String unicode, TextView textView) {
        // Replaces the icon glyph and paints both the icon and the label with main_tab_up.
        iconTextView.setIconText(unicode);
        iconTextView.setTextColor(CommonUtils.getColor(R.color.main_tab_up));
        textView.setTextColor(CommonUtils.getColor(R.color.main_tab_up));
    }

    /**
     * 以main_tab_down颜色设置标签栏
     *
     * @param iconTextView 标签文字图标
     * @param unicode      新图标unicode
     * @param textView     标签文字
     */
    private void setTabInactive(IconTextView iconTextView, String unicode, TextView textView) {
        // Replaces the icon glyph and paints both the icon and the label with main_tab_down.
        iconTextView.setIconText(unicode);
        iconTextView.setTextColor(CommonUtils.getColor(R.color.main_tab_down));
        textView.setTextColor(CommonUtils.getColor(R.color.main_tab_down));
    }

    /**
     * Activity已存在时再次启动
     *
     * @param intent 意图
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent() calls, such as the one in initParams,
        // read its extras. Marking the tabs dirty lets a request for the current tab still redraw.
        setIntent(intent);
        tabDirty = true;
        super.onNewIntent(intent);
    }

    /**
     * 点击回退键(是否真的退出),根据退出提示状态，判断是否退出应用
     */
    @Override
    public void onBackPressed() {
        if (currentTabId == R.id.tab_mine && !LoginManager.isLoggedIn()) {
            if (mineTabFragment != null) {
                if (mineTabFragment.shouldInterceptBack()) {
                    return;
                }
            }
        }

        BaseFragment fragment = fragmentCache.get(currentTabId);
        if (fragment != null && fragment.shouldInterceptBack()) {
            return;
        }

        // 显示退出对话框提示
        if (exitDialog == null) {
            // Built once; the title, message and both listeners are set again on every press.
            exitDialog = CustomDialog.newInstance(JiHaiTabActivity.this);
        } else if (exitDialog.isShowing()) {
            return;
        }
        exitDialog.setTitle(getResources().getString(R.string.exit_hint));
        exitDialog.setMessage("确定退出即嗨？");
        exitDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing dateTimeReceiver stops onDestroy from unregistering it a second time.
                // Any exception here is caught and ignored, so the click handler returns normally.
                try {
                    dialog.dismiss();
                    unregisterReceiver(dateTimeReceiver);
                    dateTimeReceiver = null;
                    JiHaiApplication.exitApp();
                } catch (Exception e) {

                }
            }
        });
        exitDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The null check skips unregistering when the exit dialog has already done it.
        if (dateTimeReceiver != null) {
            unregisterReceiver(dateTimeReceiver);
            dateTimeReceiver = null;
        }
        super.onDestroy();
    }


    /**
     * 确保创建快捷方式
     */
    private void ensureShortcut() {
        try {
            if (!AppSettings.getShortCut()) {
                if (!hasLauncherShortcut(this)) {
                    createShortcut(this);
                }
                AppSettings.setShortCut(true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 是否有安装快捷方式
     *
     * @param context 上下文
     * @return true表示已安装，否则未安装
     */
    public boolean hasLauncherShortcut(Context context) {
        // Queries the launcher's favorites provider for rows whose title equals app_name. The
        // method returns true only if both queries return at least one row; a null cursor, for
        // example when the provider is missing, gives false.
        String AUTHORITY = "com.android.launcher.settings";
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/favorites?notify=true");
        ContentResolver cr = context.getContentResolver();

        Cursor c = cr.query(CONTENT_URI, new String[]{"title", "iconResource"},
                "title=?", new String[]{getString(R.string.app_name)}, null);

        boolean found = false;
        try {
            if (c != null && c.getCount() > 0) {
                Cursor c1 = cr.query(CONTENT_URI, new String[]{"title",
                                "iconResource"}, "title=?",
                        new String[]{getString(R.string.app_name)}, null);
                try {
                    if (c1 != null && c1.getCount() > 0) {
                        found = true;
                    }
                } finally {
                    if (c1 != null) {
                        c1.close();
                    }
                }
            }
        } finally {
            // Both cursors are closed in finally blocks, so they are released even if counting
            // throws.
            if (c != null) {
                c.close();
            }
        }

        return found;
    }

    /**
     * 创建快捷方式
     *
     * @param context 上下文
     */
    private void createShortcut(Context context) {
        // The shortcut opens SplashActivity with SINGLE_TOP and CLEAR_TOP, so a running task is
        // reused instead of stacking a new copy.
        Intent newShortcutIntent = new Intent(context, SplashActivity.class);
        newShortcutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        newShortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Sent as a broadcast to the launcher. Setting "duplicate" to false asks it not to add a
        // second icon with the same name.
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        shortcutintent.putExtra("duplicate", false);
        // 需要现实的名称
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));
        // 快捷图片
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.jihai_icon);

        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // 点击快捷图片，运行的程序主入口
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, newShortcutIntent);
        // 发送广播
        context.sendBroadcast(shortcutintent);
    }

    /**
     * 显示更新对话框
     *
     * @param url          下载地址
     * @param versionCode  版本号
     * @param isForceParam 是否强制更新
     * @param text         升级文字
     */
    public void showUpdateDialog(final String url, final int versionCode, final boolean isForceParam, final String text) {
        // A forced update gets an exit button, no checkbox and a dialog that cannot be cancelled.
        // An optional update gets a cancel button and a reminder checkbox. Either button saves the
        // checkbox state and versionCode, which checkAppVersion reads to decide whether to prompt
        // again.
        int exitId;
        final CustomDialog dialog = CustomDialog.newInstance(this);
        boolean cancelable = false;
        if (isForceParam) {
            exitId = R.string.exit;
        } else {
            exitId = R.string.pickerview_cancel;
            dialog.setCheckBoxText(R.string.update_remind);
        }

        dialog.setTitleWithGravity("版本更新", Gravity.LEFT);
        // Spaces in the update text become line breaks. For example, "Fix bugs Faster" is shown as
        // three lines: Fix, bugs, Faster.
        String[] splits = text.split(" ");

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < splits.length; i++) {
            builder.append(splits[i]);
            if (i != splits.length - 1) {
                builder.append("\n");
            }
        }


        //没有连接wifi的情况下提示用户流量的消耗
        if (!NetworkUtils.isWifiConnectedNow()) {
            // The mobile-data warning is added only when Wi-Fi is not connected at the moment the
            // dialog is built.
            builder.append("\n\n非wifi网络，会消耗流量");
        }
        dialog.setMessageGravity(builder.toString(), Gravity.LEFT);
        //同意更新
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog2, int which) {
                dialog.dismiss();
                //更新模式
                boolean checked = dialog.isChecked();
                AppSettings.setUpdateRemindMode(checked);

                int remindOldUpdateVersion = versionCode;

                AppSettings.setOldRemindUpdateVersion(remindOldUpdateVersion);

                UpdateApkService.start(JiHaiTabActivity.this, url, versionCode);
            }
        });
        //取消更新
        dialog.setNegativeButton(exitId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                dialog.dismiss();
                // Declining a forced update exits the app and kills the process.
                if (isForceParam) {
                    JiHaiApplication.exitApp();
                    Process.killProcess(Process.myPid());
                }
                //更新模式
                boolean checked = dialog.isChecked();
                AppSettings.setUpdateRemindMode(checked);
                int remindOldUpdateVersion = versionCode;
                AppSettings.setOldRemindUpdateVersion(remindOldUpdateVersion);
            }
        });
        // Evaluates to true for optional updates and to cancelable (false) for forced ones.
        dialog.setCancelable(!isForceParam ? true : cancelable);
        dialog.show();
    }

    /**
     * 加载服务器时间
     */
    private void loadServerTime() {
        TimeEntity timeEntity = new TimeEntity();
        final String url = ApiUrls.join(ApiUrls.passportHost, "/int/getcurtime");
        HttpRequest httpRequest = new HttpRequest(url, tag, null, timeEntity, 0);
        httpRequest.build().execute(new ResponseCallback2() {

            @Override
            public void onError(Call call, Exception e, int statusCode) {
            }

            @Override
            public void onResponse(IEntity responseEntity, int statusCode) {
                TimeEntity entity = (TimeEntity) responseEntity;
                if (entity == null) {
                    return;
                }
                long serverTime = entity.getServerTime();
                if (serverTime != -1) {
                    long serverTime2 = (serverTime * 1000);
                    AppState.lastTimestamp = serverTime2 - System.currentTimeMillis();
                }
            }

        });
    }

    /**
     * 绑定用户id与设备id
     */
    private void bindDeviceToUser() {
        // Sends a request only when logged in with a non-empty uid. The t parameter is the current
        // time in milliseconds, and sign is the MD5 of ApiUrls.signParams(deviceId, t, userId).
        // The result is only logged.
        final BaseEntity entity = new BaseEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        if (LoginManager.isLoggedIn()) { //已经登录
            User user = LoginManager.getInstance().getUser(); //获取用户
            if (user != null && !TextUtils.isEmpty(user.getUid())) { //如果用户不为空，则绑定用户id和设备id
                String deviceId = DeviceUtils.getDeviceId();
                String userId = user.getUid();
                params.put("uid", userId);
                String t = String.valueOf(System.currentTimeMillis());
                params.put("t", t);
                String sign = ApiUrls.signParams(deviceId, t, userId);
                sign = TextFormatUtils.md5Encode(sign);
                params.put("sign", sign);
                String url = ApiUrls.join(ApiUrls.oddsHost, "/api/andDeviceUser");
                HttpRequest httpRequest = new HttpRequest(url, tag, params, entity, 0);
                httpRequest.build().execute(new ResponseCallback2() {

                    @Override
                    public void onBefore(Request request, int statusCode) {
                    }

                    @Override
                    public void onResponse(IEntity responseEntity, int statusCode) {
                        BaseEntity entity = (BaseEntity) responseEntity;
                        if (entity == null) {
                            return;
                        }
                        if (entity.getErrno() == 0) {
                            LogUtil.debug("用户id与设备绑定成功");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int statusCode) {
                    }

                    @Override
                    public void onAfter(int statusCode) {
                    }
                });
            }
        }
    }

    /**
     * 检查版本
     */
    private void checkAppVersion() {
        // Sends the lowercased channel with its first three characters removed when it has at
        // least three. Example: "ABC123" becomes "abc123" and then "123".
        final VersionEntity entity = new VersionEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.join(ApiUrls.newsHost, ApiUrls.versionPath);
        String channel = AppInfo.getChannel();
        // 去掉渠道号的前三个字符
        channel = channel.toLowerCase();
        int length = channel.length();
        if (!TextUtils.isEmpty(channel) && length >= 3) {
            channel = channel.substring(3, length);
        }
        params.put("channel", channel);
        HttpRequest httpRequest = new HttpRequest(url, tag, params, entity, 0);
        httpRequest.build().execute(new ResponseCallback2() {

            @Override
            public void onResponse(IEntity responseEntity, int statusCode) {
                // Each path that does not show an update dialog, including a null entity and
                // onError, calls loadBannerPopup, so the ad popup and the update dialog are not
                // both started by this check.
                boolean updated = false;
                VersionEntity entity = (VersionEntity) responseEntity;
                if (entity == null) {
                    loadBannerPopup();
                    return;
                }
                if (entity.getErrno() == 0 && entity.getData() != null) {
                    String downloadUrl = entity.getData().getDownloadurl(); //下载的路径
                    int newVersion = entity.getData().getVcode(); //版本号
                    int oldVersion = AppInfo.getVersionCode(); //旧版本
                    if (oldVersion < newVersion) { //新版本更新
                        // A force value of 1 always shows the dialog when the server version is
                        // newer than the installed one.
                        boolean isRemind = entity.getData().getForce() == 1;
                        if (isRemind) { //强制下载
                            showUpdateDialog(downloadUrl, newVersion, true, entity.getData().getText());
                            updated = true;
                        } else { //不强制下载
                            int oldRemindVersion = AppSettings.getOldRemindUpdateVersion();
                            boolean updateRemindMode = AppSettings.getUpdateRemindMode();
                            // Shows the dialog when reminders are off or the server version is
                            // newer than the last one prompted for. Example: reminders on, stored
                            // version 40, installed 39; server 41 prompts, while server 40 skips
                            // to the ad.
                            if (!updateRemindMode || (updateRemindMode && newVersion > oldRemindVersion)) { //提醒或者大于新的更新版本
                                showUpdateDialog(downloadUrl, newVersion, false, entity.getData().getText());
                                updated = true;
                            }

                        }

                    }
                }
                // 无版本更新,显示弹框
                if (!updated) {
                    loadBannerPopup();
                }
            }

            @Override
            public void onError(Call call, Exception e, int statusCode) {
                loadBannerPopup();
            }

            @Override
            public void onAfter(int statusCode) {
                // Hides the loading indicator after the request finishes, whether it succeeded or
                // failed.
                dismissLoading();    //隐藏旋转的图标
            }

        });
    }

    /**
     * 设置我tab红点是否显示
     *
     * @param bShow true表示显示
     */
    public void setMineRedPointVisible(boolean bShow) {
        // The null check covers calls made before restoreState has found the view.
        if (mineRedPoint != null) {
            if (bShow) {
                mineRedPoint.setVisibility(View.VISIBLE);
            } else {
                mineRedPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新我的页面标签提示
     */
    private void refreshMineRedPoint() {
        // 不显示标签
        if (!LoginManager.isLoggedIn()) {
            mineRedPoint.setVisibility(View.GONE);
            return;
        }
        final UserHintMsgEntity entity = new UserHintMsgEntity();

        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.join(ApiUrls.commentHost, "/user/my");
        HttpRequest httpRequest = new HttpRequest(url, tag, params, entity, 0);
        httpRequest.build().execute(new ResponseCallback2() {

            @Override
            public void onResponse(IEntity responseEntity, int statusCode) {
                if (responseEntity == null) {
                    return;
                }
                UserHintMsgEntity entity = (UserHintMsgEntity) responseEntity;
                if (entity.getErrno() == 0) {
                    UserHintMsgEntity.UserHintMsg data = entity.getData();
                    if (data != null) {
                        if (data.getFollower() > AppSettings.getMyFansNum() ||
                                data.getLike() > AppSettings.getPraiseMeNum() ||
                                data.getReplayNew() > AppSettings.getReplayMeNum() ||
                                data.getSys() + data.getSysMp() > AppSettings.getTotalMsgNum() ) {
                            mineRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            mineRedPoint.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int statusCode) {
            }
        });
    }

    /**
     * 加载客户端配置
     */
    private void loadMatchConfig() {
        // Applies three "1"/other switches from the client config: s controls betTab visibility
        // and is also written to AppState.firstLaunch, video_open goes to AppState.running, and
        // shop goes to AppState.paused. A null response or an error leaves matchInfoPending true,
        // which lets showTabFragment retry.
        HashMap<String, String> params = MatchListInfoEntity.getParams();
        String url = ApiUrls.join(ApiUrls.oddsHost, "/api/client");
        final MatchListInfoEntity entity = new MatchListInfoEntity();
        HttpRequest httpRequest = new HttpRequest(url, tag, params, entity, 0);
        httpRequest.build().execute(new ResponseCallback2() {

            @Override
            public void onResponse(IEntity responseEntity, int statusCode) {
                MatchListInfoEntity entity = (MatchListInfoEntity) responseEntity;
                if (entity == null) {
                    // 重试
                    matchInfoPending = true;
                    return;
                }

                matchMp = entity.getMp();

                /* 竞彩开关 */
                String objVal = entity.getS();
                if ("1".equals(objVal)) {
                    AppState.firstLaunch = true;
                    betTab.setVisibility(View.VISIBLE);
                } else {
                    AppState.firstLaunch = false;
                    betTab.setVisibility(View.GONE);
                }

                /* 视频开关 */
                objVal = entity.getVideo_open();
                if ("1".equals(objVal)) {
                    AppState.running = true;
                } else {
                    AppState.running = false;
                }

                /* 商店开关 */
                objVal = entity.getShop();
                if ("1".equals(objVal)) {
                    AppState.paused = true;
                } else {
                    AppState.paused = false;
                }

                AppState.title = entity.getJhcs();
                // Cleared only after every field above has been applied, so later tab switches
                // stop requesting the config.
                matchInfoPending = false;

            }

            @Override
            public void onError(Call call, Exception e, int statusCode) {
                // 重试
                matchInfoPending = true;
            }
        });
    }

    /**
     * 是否可以使用赛事功能
     *
     * @return true表示可以使用赛事功能
     */
    public boolean isMatchEnabled() {
        // Returns false until loadMatchConfig has stored an mp value of "1".
        return "1".equals(matchMp);
    }


    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Requests user info only when logged in, and replaces the stored user only when errno is
        // 0 and data is present.
        if (LoginManager.isLoggedIn()) {
            HashMap<String, String> params = BaseEntity.createPublicParams();
            String url = ApiUrls.join(ApiUrls.passportHost, "/user/info");
            final GetUserInfoEntity userInfoEntity = new GetUserInfoEntity();
            HttpRequest httpRequest = new HttpRequest(url, tag, params, userInfoEntity, 0);
            httpRequest.build().execute(new ResponseCallback2() {
                @Override
                public void onResponse(IEntity responseEntity, int statusCode) {
                    GetUserInfoEntity entity = (GetUserInfoEntity) responseEntity;
                    if (entity == null) {
                        return;
                    }

                    if (entity.getErrno() == 0 && entity.getData() != null) {
                        LoginManager.getInstance().setUser(entity.getData()); // 更新用户信息
                    }
                }

                @Override
                public void onError(Call call, Exception e, int statusCode) {
                }
            });
        }
    }

    /**
     * 加载首页弹出广告
     */
    private void loadBannerPopup() {
        // Uses only the first popup item, and only when either help flag in AppSettings is set.
        // The image is preloaded and saved to a fixed file name, so each load overwrites the
        // previous file. The popup is shown right away if the match tab is current; otherwise
        // showTabFragment shows it on the next switch there.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/banner/popup");
        final JumpListEntity homeAdsEntity = new JumpListEntity();
        HttpRequest httpRequest = new HttpRequest(url, tag, params, homeAdsEntity, 0);
        httpRequest.build().execute(new ResponseCallback2() {
            @Override
            public void onError(Call call, Exception e, int statusCode) {
            }

            @Override
            public void onResponse(IEntity responseEntity, int statusCode) {
                JumpListEntity entity = (JumpListEntity) responseEntity;
                if (entity == null || entity.getData() == null) {
                    return;
                }

                if (entity.getData().size() > 0) {
                    if (AppSettings.getIsFirstShowHelp() || AppSettings.getShowMatchHelp()) {
                        pendingAdItem = entity.getData().get(0);

                        // 下载广告图片
                        ImageLoadHelper.preloadBitmap(JiHaiApplication.getAppContext(), pendingAdItem.getImgurl(), new ImageLoadHelper.BitmapLoadCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                String md5 = "jihai_" + CommonUtils.md5Encode("jihai_home_ads") + ".jpg";
                                adImagePath = SDCardManager.getInstance().getImagePath(md5);
                                BitmapUtils.saveBitmap(bitmap, adImagePath);
                                adReady = true;//广告准备好

                                // 当前为赛事页时，展示广告
                                if (currentTabId == R.id.tab_match && pendingAdItem != null) {
                                    showAdPopup(pendingAdItem, adImagePath);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // A failed image load keeps adReady false, so the ad is not shown
                                // on later switches to the match tab.
                                adReady = false;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 弹出广告对话框
     *
     * @param adItem    广告对象
     * @param imagePath 图片路径
     */
    private void showAdPopup(JumpListEntity.JumpItem adItem, String imagePath) {
        // Does nothing unless this activity is on top and both the ad id and the image path are
        // non-empty. An ad whose id matches AppSettings.getHomeAdsText is skipped once the stored
        // count reaches 2 or after it has been shown in this instance; an ad with a different id
        // opens regardless of count. Example: same id, count 1, adShown false opens it, and
        // adShown then blocks the later path.
        if (CommonUtils.isActivityOnTop(JiHaiApplication.getAppContext(), JiHaiTabActivity.class)) {
            if (!TextUtils.isEmpty(adItem.getId()) && !TextUtils.isEmpty(imagePath)) {
                if (adItem.getId().equals(AppSettings.getHomeAdsText())) {
                    // 控制最多显示两次
                    if (AppSettings.getHomeAdsCount() >= 2) {
                        return;
                    }
                    // 同一页面只显示一次
                    if (!adShown) {
                        AdsPopupActivity.start(this, adItem, imagePath);
                    }
                } else {
                    AdsPopupActivity.start(this, adItem, imagePath);
                }
                adShown = true;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 returning result 501 is handled; it switches to the mine tab.
        // Every result is still passed on to super.
        switch (requestCode) {
            case 101: {
                if (resultCode == 501) {
                    switchTab(R.id.tab_mine);
                }
            }
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动即嗨Tab Activity
     *
     * @param activity 上下文
     * @param tabId    tab的id值
     */
    public static void start(Activity activity, int tabId) {
        // Delegates with no plate id, and the next overload adds plate type 0, so the news tab
        // opens without scrolling to a section.
        start(activity, tabId, null);
    }

    /**
     * 启动即嗨Tab Activity
     *
     * @param activity 上下文
     * @param tabId    tab的id值
     * @param plateId  版块id or 直播id
     */
    public static void start(Activity activity, int tabId, String plateId) {
        start(activity, tabId, plateId, 0);
    }

    /**
     * 启动即嗨Tab Activity
     *
     * @param activity  上下文
     * @param tabId     tab的id值
     * @param plateId   plateId(版块id), 为null表示不存在该值
     * @param plateType plateType(置顶版块)
     */
    public static void start(Activity activity, int tabId, String plateId, int plateType) {
        // A null activity is ignored. CLEAR_TOP with SINGLE_TOP removes activities above an
        // existing instance and delivers the intent to its onNewIntent instead of creating a new
        // instance.
        if (activity != null) {
            Intent intent = new Intent(activity, JiHaiTabActivity.class);
            intent.putExtra("tab_id", tabId);
            intent.putExtra("tab_news_plate_id", plateId);
            intent.putExtra("tab_news_plate_type", plateType);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }


}
