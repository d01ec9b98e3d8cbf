/*
 * Shows one user's profile page: a header with avatar, badges, nickname, intro, follow and fan
 * counts and account-state hints, over a ViewPager of tab fragments that sits under a sticky tab
 * strip inside a nested scroll layout. The user id comes from the launching intent.
 * loadPersonalInfo fetches the profile and bindPersonalInfo caches it in personalInfo, renders the
 * header, refreshes the current tab and, until tabInitialized is set, fetches a tab summary that
 * picks the starting tab. When mp is "1", showTabs swaps the single-tab adapter for a three-tab
 * one. Follow taps go through a lazily created FollowController, whose callbacks drive the
 * spinner, the button, the fan count and a sticky event.
 */
package com.pelnetro.jihai.activity.find;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.mine.MyFansPagingActivity;
import com.pelnetro.jihai.activity.mine.MyFollowActivity;
import com.pelnetro.jihai.activity.share.UmengShareActivity;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.article.FollowController;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.PersonalInfoEntity;
import com.pelnetro.jihai.entity.json.PersonalTabInfoEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.feed.DynamicListFragment;
import com.pelnetro.jihai.feed.PersonalReadFragment;
import com.pelnetro.jihai.feed.PersonalRecommendFragment;
import com.pelnetro.jihai.feed.PersonalView;
import com.pelnetro.jihai.file.SDCardManager;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.listener.ViewScrollListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.BitmapUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.QrCodeUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.pelnetro.jihai.view.PagerSlidingTabStrip;
import com.pelnetro.jihai.view.StagedScrollLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PersonalActivity extends BaseFragmentActivity implements FollowController.FollowCallback {

    /**
     * Header height as a fraction of the screen's short side; for example, a 1080 px short side
     * gives (int)(0.56 * 1080) = 604 px. It is applied in restoreState and again in showTabs.
     */
    private final float topViewRatio = 0.56f;//topView占屏幕宽度的比例

    /**
     * Written by onPageSelected and selectInitialTab. It is read by the scroll detector and by
     * bindPersonalInfo to choose which fragment to refresh.
     */
    private int currentTab = 0;//记录当前选中的Tab位置
    private MySwipeRefreshLayout refreshLayout;//下拉刷新控件
    private StagedScrollLayout scrollLayout;
    private PagerSlidingTabStrip tabStrip;//选项卡
    private TitledPagerAdapter pagerAdapter;
    private ViewPager pager;
    private ImageView avatarView, levelFlagView, jihaihaoView, jihaihaoLevelView;//头像层级红V认证
    private TextView nicknameView, introView, followCountView, fansCountView;//昵称简介关注数粉丝数
    private ImageView jihaihaoStateView;//即嗨号状态标识
    private View jihaihaoHintLayout;//即嗨号提示对应的容器
    private TextView jihaihaoHintView;//即嗨号提示文本
    private TextView nameView;//作者昵称
    private IconTextView followButton;//关注按钮
    private View topView;//顶部信息区域
    private View headerBgView, rootView;
    private String userId;//用户ID
    private String defaultTitle = "个人主页";//默认标题
    /**
     * Starts as the default title and becomes the nickname in renderPersonalInfo. The scroll
     * listener shows it only once the header has scrolled past its threshold.
     */
    private String titleText = defaultTitle;//显示的标题
    /**
     * Null until the first successful profile response. The follow, follow-list, fan-list and
     * share taps all do nothing while it is null, and a tap on the header reloads.
     */
    private PersonalInfoEntity.PersonalBean personalInfo;//用户基本信息与关注情况
    private FollowController followManager;//关注控件
    /**
     * Set only in applyTabInfo, and only for mp "1" profiles. For other profiles it stays false,
     * so the tab summary is requested again on every bind.
     */
    private boolean tabInitialized;//标记TAB是否已初始化

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        // May be null if the extra is missing. loadPersonalInfo skips empty ids, so no request is
        // made in that case.
        userId = intent.getStringExtra("user_id");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.personal);
        rootView = findViewById(R.id.root_view);

        //初始化下拉刷新控件
        initRefreshLayout();

        //初始化页面控件
        initViews();

        //初始化选项卡
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //页码改变时单独加载对应Tab的数据
                PersonalView fragment = getTabFragment(position);
                if (fragment != null) {
                    // The cached profile is pushed before onFirstVisible, so a fragment loading
                    // for the first time sees the latest profile data.
                    fragment.setPersonalBean(personalInfo);
                    fragment.onFirstVisible();
                }

                //友盟页面统计
                trackTab(position);

                currentTab = position;
            }
        });

        //创建ViewPager
        pager = (ViewPager) findViewById(R.id.tab_pager);
        // The first adapter holds only the dynamic tab, with its header hidden. initRefreshLayout
        // must run before this, because createPagerAdapter hands refreshLayout to the fragment.
        // personalInfo is still null at this point.
        pager.setAdapter(createPagerAdapter(false, userId));
        tabStrip.setViewPager(pager);

        //加载即嗨号后再显示TAB
        tabStrip.setVisibility(View.GONE);
        //设置topView与ViewPager高度
        topView = findViewById(R.id.top_view);
        // Posted so the sizing runs after layout, when rootView and tabStrip report real heights.
        // The pager is made as tall as the root minus the strip; for example, 1800 - 120 = 1680
        // px, so it fills the screen once the header has scrolled away.
        topView.post(new Runnable() {
            @Override
            public void run() {
                //设置topView高度
                ViewGroup.LayoutParams topLayoutParams = topView.getLayoutParams();
                topLayoutParams.height = (int) (topViewRatio * ScreenUtils.getShortSide());
                topView.setLayoutParams(topLayoutParams);

                //设置ViewPager高度 ViewPager=RootView-TabView
                pager.getLayoutParams().height = rootView.getHeight() - tabStrip.getHeight();
            }
        });
        // Header taps only matter while personalInfo is null (see onClick).
        topView.setOnClickListener(this);//点击事件，数据为空时重新加载
        pager.setCurrentItem(currentTab, false);

        //嵌套滚动初始化
        View stickyView = findViewById(R.id.sticky_view);
        scrollLayout = (StagedScrollLayout) findViewById(R.id.scroll);
        scrollLayout.setAnchorView(stickyView);
        scrollLayout.setScrollableView(pager);
        // Reports true only when a fragment exists at currentTab and that fragment says it is
        // loaded. With no adapter or no such fragment, it reports false.
        scrollLayout.setScrollDetector(new StagedScrollLayout.ScrollDetector() {
            @Override
            public boolean canScroll() {
                //当前ViewPager的列表是否在顶端，在顶端时下拉交给外层展开头部
                PersonalView curFragment = getTabFragment(currentTab);
                return null != curFragment && curFragment.isLoaded();
            }
        });
        scrollLayout.setMyOnScrollChangeListener(new ViewScrollListener() {
            @Override
            public void onViewScrolled(View scrollView, int l, int t, int oldl, int oldt) {
                //控制标题栏的背景透明度随着滑动的百分比而改变
                float percent = (float) (topView.getHeight() - headerBgView.getHeight());
                if (t < percent) {
                    headerBgView.setAlpha((float) t / percent);
                    nameView.setText(defaultTitle);
                } else {
                    headerBgView.setAlpha(1.0f);
                    // An empty nickname leaves the current title text in place.
                    if (!TextUtils.isEmpty(titleText)) {
                        nameView.setText(titleText);
                    }
                }
            }
        });
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshLayout() {
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh);
        // Without the refresh view, no listeners are set; showLoading and dismissLoading
        // null-check it for the same reason.
        if (refreshLayout == null)
            return;

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                // The pull-to-refresh gesture is allowed only while the outer scroll layout sits
                // at its very top. scrollLayout is assigned later in restoreState, but this is
                // read only at gesture time.
                return PersonalActivity.this.scrollLayout.getScrollY() != 0;
            }
        });
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_view_avatar);
        levelFlagView = (ImageView) findViewById(R.id.level_flag);
        jihaihaoView = (ImageView) findViewById(R.id.ji_hai_hao);
        jihaihaoLevelView = (ImageView) findViewById(R.id.jihaihao_level);
        nicknameView = (TextView) findViewById(R.id.nickname);
        introView = (TextView) findViewById(R.id.intro);
        jihaihaoStateView = (ImageView) findViewById(R.id.jihaihao_state);
        jihaihaoHintLayout = findViewById(R.id.ly_jihaihao_hint);
        jihaihaoHintView = (TextView) findViewById(R.id.jihaihao_hint);
        followCountView = (TextView) findViewById(R.id.follow_count);//关注数
        fansCountView = (TextView) findViewById(R.id.fans_count);//粉丝数
        followButton = (IconTextView) findViewById(R.id.follow);
        // Every clickable view in this page routes to this activity's onClick, which switches on
        // the view id.
        followButton.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.person_name);
        nameView.setText(defaultTitle);//初始化标题
        headerBgView = findViewById(R.id.header_bg);
        // Fully transparent at first; the scroll listener raises the alpha as the header scrolls
        // away.
        headerBgView.setAlpha(0.0f);

        //初始化头部功能图标
        View shareView = findViewById(R.id.person_share);
        shareView.setOnClickListener(this);
        shareView.setVisibility(View.VISIBLE);

        View backView = findViewById(R.id.person_back);
        backView.setOnClickListener(this);

        findViewById(R.id.follow_layout).setOnClickListener(this);
        findViewById(R.id.fans_layout).setOnClickListener(this);

        // Checked once, at creation. On one's own profile, the follow button is hidden.
        if (LoginManager.isLoggedIn() && TextUtils.equals(LoginManager.getUid(), userId)) {
            //如果当前登录用户ID与主页用户ID相同则隐藏关注
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view:
                if (personalInfo == null) {
                    loadData();
                }
                break;
            case R.id.follow://点击关注
                if (personalInfo != null) {
                    if (LoginManager.isLoggedIn()) {
                        // Created on the first follow tap and reused afterwards. It receives this
                        // activity as its callback, which is why onDestroy clears it.
                        if (null == followManager) {
                            followManager = new FollowController(this, tag, this);
                        }
                        // isFollowed 1 means already followed, so the tap toggles the state. The
                        // position argument 0 is not used by onFollowChanged.
                        if (personalInfo.getIsFollowed() == 1) {
                            followManager.unfollow(userId, 0);
                        } else {
                            followManager.follow(userId, 0);
                        }
                    } else {
                        // Opens login with request code 102. onActivityResult reloads the profile
                        // when login returns 501, so the user then taps follow again.
                        MainRegisterActivity.startMainRegisterForResult(this, 102);
                    }
                }
                break;
            case R.id.follow_layout:
                if (personalInfo != null) {
                    MyFollowActivity.start(this, userId);
                }
                break;
            case R.id.fans_layout:
                if (personalInfo != null) {
                    MyFansPagingActivity.start(this, userId);
                }
                break;
            case R.id.person_back:
                onBackPressed();
                break;
            case R.id.person_share:
                if (null != personalInfo) {
                    shareProfile(personalInfo);
                    //友盟页面统计
                    MobclickAgent.onEvent(this, "personal_share");
                }
                break;
        }
    }

    @Override
    protected void loadData() {
        loadPersonalInfo(userId);
    }

    @Override
    public void onBackPressed() {
        // While a refresh spinner is showing, the first back press only stops it; the next one
        // leaves the page.
        if (null != refreshLayout && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showLoading() {
        // Also called through onRequestStart by FollowController. The check avoids restarting a
        // spinner that is already running.
        if (null != refreshLayout && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoading() {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 102://关注登录
                // Only request 102 with result 501 triggers a reload. Other results fall through
                // to super.
                if (resultCode == 501) {
                    loadData();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != followManager) {
            // Runs after super.onDestroy and only if a follow was ever attempted.
            followManager.clearCallback();
        }
    }


    /**
     * super is not called, so neither view nor fragment state is written to the bundle. A
     * recreated activity rebuilds everything from its intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存实例数据
    }

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onRequestEnd() {
        dismissLoading();
    }

    /**
     * 关注取消关注成功时回调
     */
    @Override
    public void onFollowChanged(String uid, boolean isFollowed, int position) {
        // Local state is updated first. The sticky event then carries the uid with code 4146 after
        // a follow and 4147 after an unfollow.
        updateFollowState(isFollowed);
        if (isFollowed) {
            EventBusUtil.postSticky(new CodeMessage(4146, uid));
        } else {
            EventBusUtil.postSticky(new CodeMessage(4147, uid));
        }
    }

    public MySwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Builds the tab fragments in the order dynamic, recommend, read. That order matches
     * tabTitles, the trackTab positions 0 to 2 and the targets in selectInitialTab. With fullMode
     * false there is only the dynamic tab.
     */
    private TitledPagerAdapter createPagerAdapter(boolean fullMode, String uid) {
        if (null != pagerAdapter) {
            // Removes every added fragment in the support manager, not only the previous
            // adapter's, so the old tab fragments don't linger after the adapter is replaced.
            removeFragments(getSupportFragmentManager());
            pagerAdapter = null;
        }
        List<Fragment> fragmentList = new ArrayList<>();
        PersonalView dynamic = new DynamicListFragment();
        dynamic.setUserId(uid);
        dynamic.setRefreshLayout(refreshLayout);
        // Only the dynamic tab gets this flag: its header is shown in full mode and hidden in
        // single-tab mode.
        dynamic.setHeaderVisible(fullMode);
        dynamic.setPersonalBean(personalInfo);
        fragmentList.add(dynamic.asFragment());

        String[] tabTitles;
        if (fullMode) {
            PersonalView recommend = PersonalRecommendFragment.newInstance();
            recommend.setUserId(uid);
            recommend.setRefreshLayout(refreshLayout);
            recommend.setPersonalBean(personalInfo);
            fragmentList.add(recommend.asFragment());

            PersonalView read = PersonalReadFragment.newInstance();
            read.setUserId(uid);
            read.setRefreshLayout(refreshLayout);
            read.setPersonalBean(personalInfo);
            fragmentList.add(read.asFragment());

            tabTitles = new String[]{"动态", "推荐", "精读"};
        } else {
            tabTitles = new String[]{"动态"};
        }

        //创建ViewPager适配器
        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        return pagerAdapter;
    }

    private void removeFragments(FragmentManager fm) {
        // Skipped once the activity is destroyed. commitAllowingStateLoss keeps the commit from
        // throwing if state was already saved.
        if (!isActivityDestroyed()) {//先判断当前界面是否销毁
            List<Fragment> fragmentList = fm.getFragments();
            if ((null != fragmentList) && !fragmentList.isEmpty()) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment fragment : fragmentList) {
                    // Null entries and fragments that are not added are left out of the
                    // transaction.
                    ft = (null != fragment && fragment.isAdded()) ? ft.remove(fragment) : ft;
                }
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 获取当前Tab所对应的Fragment
     */
    private PersonalView getTabFragment(int position) {
        // Returns null when there is no adapter, when the adapter is empty, or when the page's
        // fragment is not a PersonalView.
        if (null != pagerAdapter && pagerAdapter.getCount() > 0) {
            Fragment fragment = pagerAdapter.getItem(position);
            if (null != fragment && fragment instanceof PersonalView) {
                return (PersonalView) fragment;
            }
        }
        return null;
    }

    private void trackTab(int position){
        // Positions beyond 2 record no event.
        switch (position){
            case 0:
                MobclickAgent.onEvent(this, "personal_tab_dynamic");
                break;
            case 1:
                MobclickAgent.onEvent(this, "personal_tab_recommend");
                break;
            case 2:
                MobclickAgent.onEvent(this, "personal_tab_refined_read");
                break;
        }
    }

    /**
     * 分享个人主页至友盟
     *
     * @param bean 分享内容封装对象。
     */
    private void shareProfile(PersonalInfoEntity.PersonalBean bean) {
        // Combines a screenshot with an inflated bottom strip holding a QR code, writes the result
        // to a fixed file and opens the share screen with that path. The file name never changes,
        // so each share overwrites the previous image. If merging yields null, nothing is shared.
        String title = bean.getNickName();
        //外层布局
        View contentView = CommonUtils.inflateLayout(R.layout.view_snapshot_share_bottom_layout, (ViewGroup) null);
        fillQrCode(contentView, bean.getFollowUid());//生成二维码并填充到布局中

        //截屏。
        Bitmap screenBitmap = BitmapUtils.getScreenshot(this, false, 0);
        //控件转位图。
        Bitmap otherBitmap = BitmapUtils.viewToBitmap(contentView, ScreenUtils.getShortSide(), ScreenUtils.spToPx(64.0f));
        //合并位图。
        Bitmap combineBitmap = BitmapUtils.mergeBitmaps(screenBitmap, otherBitmap);

        if (null != combineBitmap) {
            // The hash is taken of a constant string, so the same path is produced every time.
            String fileName = "jihai_" + CommonUtils.md5Encode("share_snapshot_user") + ".jpg";
            String filePath = SDCardManager.getInstance().getImagePath(fileName);
            //写入文件
            BitmapUtils.saveBitmap(combineBitmap, filePath);
            //传入图片路径分享。
            UmengShareActivity.startWithImagePath(this, ApiUrls.shareUrl, title, "", filePath);
        }
    }

    private void fillQrCode(View contentView, String uid) {
        ImageView qrCodeView = (ImageView) contentView.findViewById(R.id.iv_qrcode_image);

        // A LinkedHashMap keeps the query order code, uid, src. src is the request source and the
        // app version code joined by "_".
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("code", "201");
        paramMap.put("uid", uid);
        paramMap.put("src",  BaseEntity.getRequestSrc()+ "_" + AppInfo.getVersionCode());
        String qrUrl = NetworkUtils.appendQueryParams(ApiUrls.shareUrl, paramMap);

        // A 128 sp square QR code of qrUrl, made with the app icon and written to its own fixed
        // file path.
        int size = ScreenUtils.spToPx(128.0f);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.jihai_icon);
        String qrName = "jihai_" + CommonUtils.md5Encode("share_snapshot_user_qrcode") + ".jpg";
        String qrPath = SDCardManager.getInstance().getImagePath(qrName);

        Bitmap qrBitmap = QrCodeUtils.createQrCodeFile(qrUrl, size, size, icon, qrPath);
        if (null != qrCodeView && null != qrBitmap) {
            qrCodeView.setImageBitmap(qrBitmap);
        }
    }

    /**
     * 刷新指定Tab的数据
     */
    private void refreshTab(int position) {
        // Pushes the cached profile to the tab's fragment, then asks it to refresh. Does nothing
        // when getTabFragment returns null.
        PersonalView fragment = getTabFragment(position);
        if (fragment != null) {
            fragment.setPersonalBean(personalInfo);
            fragment.refresh();
        }
    }

    private void bindPersonalInfo(PersonalInfoEntity.PersonalBean bean) {
        // A null body is ignored and the previous data stays on screen. personalInfo is assigned
        // before rendering, so any adapter that showTabs creates hands the new profile to its
        // fragments.
        if (bean != null) {
            personalInfo = bean;//保存一份至内存中，显示个人主页基础数据
            renderPersonalInfo(bean);//渲染个人主页视图
            // Runs after rendering, so for an mp "1" profile it refreshes a fragment of the
            // three-tab adapter just installed.
            refreshTab(currentTab);//刷新当前选中的Tab
            if (!tabInitialized) {
                // Uses the uid from the response, not the intent's userId.
                loadTabInfo(bean.getFollowUid());//加载TAB相关数据，用于默认选中TAB
            }
        }
    }

    private void showTabs(){
        // Acts only while the strip is hidden. Later binds keep the existing adapter, and only a
        // bind that first hid the strip (mp not "1") leads to a rebuild.
        if (tabStrip.getVisibility() != View.VISIBLE) {
            pagerAdapter = createPagerAdapter(true, userId);
            pager.setAdapter(pagerAdapter);
            // Keeps every tab fragment alive, so switching tabs does not destroy them.
            pager.setOffscreenPageLimit(pagerAdapter.getCount());
            tabStrip.setViewPager(pager);
            tabStrip.setVisibility(View.VISIBLE);
            // The sizing is redone after the strip becomes visible, because its height now counts
            // against the pager's height.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    if (null != topView) {
                        //设置ViewPager高度
                        ViewGroup.LayoutParams viewParams = topView.getLayoutParams();
                        viewParams.height = (int) (topViewRatio * ScreenUtils.getShortSide());
                        topView.setLayoutParams(viewParams);
                        pager.getLayoutParams().height = rootView.getHeight() - tabStrip.getHeight();
                    }
                }
            });

        }
    }

    private void renderPersonalInfo(PersonalInfoEntity.PersonalBean bean) {
        //渲染个人主页信息
        final int AVATAR_PADDING_RATIO = 2;
        ImageLoadHelper.loadResizedUrl(avatarView, bean.getAvatar(),
                R.drawable.default_avatar, -1, AVATAR_PADDING_RATIO, false);

        // Sets the badge views first. The branches below then override jihaihaoView's visibility
        // for suspended or revoked accounts.
        User.setJiHaiHaoAndLevel(jihaihaoView,jihaihaoLevelView,levelFlagView,bean.getMp(),  bean.getMp_rank(), bean.getIsV());

        String mp = bean.getMp();
        // mp "1" with a rank of -1 or lower, for example -1, shows the suspension hint. Any other
        // rank hides the hint, and both cases show the tabs. mp "3" shows the revoked hint and
        // hides the strip. Any other value hides both the hint and the strip. Hiding the strip
        // leaves the pager's current adapter in place.
        if ("1".equals(mp)) {//mp=1 有权限
            if(bean.getMp_rank() <= -1){
                // mp_rank小于等于-1表示已被封停
                jihaihaoView.setVisibility(View.GONE);
                jihaihaoHintLayout.setVisibility(View.VISIBLE);
                jihaihaoHintView.setText("该作者由于积分过低已被封停");
                jihaihaoStateView.setVisibility(View.VISIBLE);
                jihaihaoStateView.setImageResource(R.drawable.jihaihao_closure);
            }else{
                jihaihaoHintLayout.setVisibility(View.GONE);
                jihaihaoStateView.setVisibility(View.INVISIBLE);
            }
            // 显示所有Tab
            showTabs();

        } else if ("3".equals(mp)) {//mp=3 权限被取消
            jihaihaoView.setVisibility(View.GONE);
            jihaihaoHintLayout.setVisibility(View.VISIBLE);
            jihaihaoHintView.setText("该用户被取消即嗨号权限");
            jihaihaoStateView.setVisibility(View.VISIBLE);
            jihaihaoStateView.setImageResource(R.drawable.jihaihao_cancel);
            tabStrip.setVisibility(View.GONE);

        } else {
            jihaihaoHintLayout.setVisibility(View.GONE);
            jihaihaoStateView.setVisibility(View.INVISIBLE);
            tabStrip.setVisibility(View.GONE);//不需要Tab
        }

        nicknameView.setText(bean.getNickName());
        introView.setText(bean.getIntro());
        // The counts are shown exactly as the server sent them. updateFollowState later parses the
        // fan count back from this text.
        followCountView.setText(bean.getFollowedNum());
        fansCountView.setText(bean.getFollowerNum());

        boolean followed = bean.getIsFollowed() == 1;
        updateFollowButton(followed);

        //标题栏上的昵称
        titleText = bean.getNickName();
    }

    private void applyTabInfo(PersonalTabInfoEntity.PersonalTabInfo tabInfo) {
        //非即嗨号粉丝主页的TabInfo接口调用没有用到
        if (personalInfo != null && "1".equals(personalInfo.getMp()) && tabInfo != null) {
            int recommendCount = TextFormatUtils.parseIntOrZero(tabInfo.getRecommend());
            int readCount = TextFormatUtils.parseIntOrZero(tabInfo.getRead());
            int type = TextFormatUtils.parseIntOrZero(tabInfo.getType());
            if (!tabInitialized) {
                selectInitialTab(recommendCount, readCount, type);
                tabInitialized = true;
            }
        }
    }

    /**
     * 根据接口返回值的type判断选中哪个TAB
     * type为1时优先选中推荐，推荐无数值而精读有数值则选中精读
     * type为2时优先选中精读，精读无数值而推荐有数值则选中推荐
     * 其它type或都没有数值时选中动态
     *
     * @param recommendCount 推荐数量
     * @param readCount      精读数量
     * @param type           接口返回的类型
     */
    private void selectInitialTab(int recommendCount, int readCount, int type) {
        // For example, type 1 with recommend 0 and read 5 gives tab 2; type 2 with read 0 and
        // recommend 3 gives tab 1; type 3 gives tab 0.
        int targetTab = 0;

        if (type == 1) {//type=1代表推荐
            if (recommendCount > 0) {
                targetTab = 1;
            } else if (readCount > 0) {
                targetTab = 2;
            }
        } else if (type == 2) {//精读
            if (readCount > 0) {
                targetTab = 2;
            } else if (recommendCount > 0) {
                targetTab = 1;
            }
        }

        //按照类型显示对应的Tab
        if (null != pager) {
            pager.setCurrentItem(targetTab, false);
            // currentTab is set here directly as well, so the scroll detector and later refreshes
            // use the chosen tab.
            currentTab = targetTab;
        }
    }

    private void updateFollowButton(boolean followed) {
        if (null != followButton) {
            if (followed) {
                followButton.setIconText(R.string.ic_has_follow_new);
            } else {
                followButton.setIconText(R.string.ic_add_follow_new);
            }
        }
    }

    /**
     * 关注或取消成功后更新数据
     *
     * @param followed true为已关注
     */
    private void updateFollowState(boolean followed) {
        updateFollowButton(followed);
        int isFollowed = followed ? 1 : 0;
        if (null != personalInfo) {
            personalInfo.setIsFollowed(isFollowed);
        }
        if (null != fansCountView) {
            // Takes the displayed count and adjusts it by one; for example, "12" becomes "13"
            // after a follow. The server is not asked again.
            int fansCount = TextFormatUtils.parseIntOrZero(fansCountView.getText().toString());
            if (followed) {
                fansCount++;
            } else {
                fansCount--;
            }
            fansCountView.setText(String.valueOf(fansCount));
        }
    }

    /**
     * PersonalInfo接口调用
     *
     * @param followUid 用户ID
     */
    private void loadPersonalInfo(String followUid) {
        // With an empty id, no request is made and no spinner is shown.
        if (!TextUtils.isEmpty(followUid)) {
            PersonalInfoEntity entity = new PersonalInfoEntity();
            HashMap<String, String> params = BaseEntity.createPublicParams();
            params.put("followUid", followUid);

            String url = ApiUrls.join(new String[]{ApiUrls.newsHost, ApiUrls.numsByFollowPath});
            // The activity's tag is passed along with request code 0. The spinner is shown in
            // onBefore and hidden in onAfter.
            new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {
                @Override
                public void onBefore(Request request, int reqCode) {
                    showLoading();
                }

                @Override
                public void onAfter(int reqCode) {
                    dismissLoading();
                }

                @Override
                public void onResponse(IEntity iEntity, int reqCode) {
                    PersonalInfoEntity baseEntity = (PersonalInfoEntity) iEntity;

                    if (baseEntity != null) {
                        // errno 0 means success. Otherwise the server message goes to
                        // showToast, with request_error given as well.
                        if (baseEntity.getErrno() == 0) {
                            bindPersonalInfo(baseEntity.getData());
                        } else {
                            showToast(baseEntity.getErrmsg(), R.string.request_error);
                        }
                    }
                }

                // Failures show nothing. personalInfo stays as it was, so a page that never loaded
                // can still be retried with a header tap.
                @Override
                public void onError(Call call, Exception exception, int reqCode) {

                }
            });
        }
    }

    /**
     * TabInfo接口调用
     *
     * @param uid 用户ID
     */
    private void loadTabInfo(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            PersonalTabInfoEntity entity = new PersonalTabInfoEntity();
            HashMap<String, String> params = BaseEntity.createPublicParams();
            params.put("uid", uid);

            String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/home/tab-summary"});
            // This request has no onBefore or onAfter, so it never shows or hides the spinner.
            new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {
                @Override
                public void onError(Call call, Exception exception, int reqCode) {

                }

                @Override
                public void onResponse(IEntity iEntity, int reqCode) {
                    PersonalTabInfoEntity baseEntity = (PersonalTabInfoEntity) iEntity;
                    // A null response is ignored before reading errno.
                    if (baseEntity == null) return;
                    if (baseEntity.getErrno() == 0) {
                        applyTabInfo(baseEntity.getData());
                    } else {
                        showToast(baseEntity.getErrmsg(), R.string.request_error);
                    }
                }
            });
        }
    }

    /**
     * 进入用户主页
     *
     * @param activity 当前Activity
     * @param userId   进入哪个用户的个人主页
     */
    public static void start(Activity activity, String userId) {
        // Does nothing when the activity is null or the id is empty. FLAG_ACTIVITY_SINGLE_TOP
        // keeps a second copy from being stacked when this page is already on top.
        if (null != activity && !TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(activity, PersonalActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("user_id", userId);
            activity.startActivity(intent);
        }
    }
}
