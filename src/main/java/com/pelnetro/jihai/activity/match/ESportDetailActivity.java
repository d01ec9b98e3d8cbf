/*
 * Shows one esports match and lets the user follow it or open its live stream. The header
 * presenter requests the match detail and reports back through the callback methods. Those
 * callbacks store the data, build the score title, fill the shared params and reload the single
 * summary page. restoreState relies on initParams having already read gameType from the intent for
 * the header logos. Scrolling fades the header background and title in as the header collapses,
 * and pull-to-refresh or a tap on an empty header reloads the detail. On exit, the match id and
 * the last shown follow state go back to the caller with result code 514.
 */
package com.pelnetro.jihai.activity.match;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.ChoiceListActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.fragment.WebFragment;
import com.pelnetro.jihai.listener.ViewScrollListener;
import com.pelnetro.jihai.match.detail.BaseSportFragment;
import com.pelnetro.jihai.match.detail.ESportDetailSummaryFragment;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.BaseShareEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.ESportDetailEntity;
import com.pelnetro.jihai.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihai.entity.match.ESportParams;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.EsportUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.utils.ShareUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.pelnetro.jihai.view.StagedScrollLayout;
import com.pelnetro.jihai.view.article.EsportDetailHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电竞详情
 */

public class ESportDetailActivity extends BaseFragmentActivity implements EsportDetailHeader.EsportDetailCallback {
    /**
     * Comes from the intent and may be null. fillParamsFromDetail then creates it, and it is
     * handed to the summary fragment on every detail load.
     */
    private ESportParams esportParams;
    private String matchId;
    private ViewPager viewPager;
    private BaseSportFragment infoFragment;
    private StagedScrollLayout stagedScroll;
    private MySwipeRefreshLayout swipeRefresh;
    private EsportDetailHeader headerPresenter;

    /**
     * Stays null until the first non-null detail arrives. Follow clicks are ignored while it is
     * null, and header taps only reload while it is null.
     */
    private ESportDetailEntity.ESportDetailData detailData;
    private String titleText;
    /**
     * Stays -1 when the intent carries no params, and is passed as-is to refreshLogos.
     */
    private int gameType=-1;
    private IconTextView followIcon;
    /**
     * Mirrors the follow state last shown on the icon. setResultIntent returns it so the caller
     * can update its own list.
     */
    private boolean followed;
    private boolean forcedShowFollow;//是否强制显示关注按钮。

    @Override
    protected void initParams() {
        Intent start = getIntent();
        matchId = start.getStringExtra("match_id");
        esportParams = start.getParcelableExtra("esport_params");
        if (esportParams!=null){
            gameType = esportParams.gameType;
            forcedShowFollow = esportParams.isForcedShowFollow;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The whole view tree is built here, so every view field is only valid after this method
        // has run.
        setContentView(R.layout.activity_esport_detail);
        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        View stickyView = findViewById(R.id.sticky_view);
        stagedScroll = (StagedScrollLayout) findViewById(R.id.staged_scroll);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);

        final LinearLayout topView = (LinearLayout) findViewById(R.id.top_view);
        final View headerBg = findViewById(R.id.header_bg);
        final TextView tvTitle= (TextView) findViewById(R.id.tv_title);
        headerPresenter = new EsportDetailHeader(this,topView);
        headerPresenter.refreshLogos(gameType);

        // When the status bar color call reports true, the header time and the sticky parts are
        // moved down by the status bar height. The scroll listener adds the same height to its
        // offset so the two stay in step.
        final boolean tint = ScreenUtils.setStatusBarColor(this,0);
        final int statusBarHeight = ScreenUtils.getStatusBarHeight();
        if(tint) {
            headerPresenter.shiftTimeMargin(statusBarHeight);
            adjustStickyMargins(stickyView, headerBg, statusBarHeight);
        }
        // The header background starts fully transparent. Only the scroll listener below raises
        // its alpha.
        headerBg.setAlpha(0);

        followIcon = (IconTextView) findViewById(R.id.icon_text_follow);

        findViewById(R.id.icon_tv_back).setOnClickListener(this);
        followIcon.setOnClickListener(this);
        topView.setOnClickListener(this);

        headerPresenter.setCallback(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Pull-to-refresh may start only when the outer staged scroll is at its very top.
        // Otherwise the gesture scrolls the content instead.
        swipeRefresh.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                return stagedScroll.getScrollY() > 0;
            }
        });

        stagedScroll.setAnchorView(stickyView);
        stagedScroll.setScrollableView(viewPager);
        // The outer layout may scroll only while the summary fragment exists and is at its top or
        // empty. This lets the inner list use its own scroll first. Before the pager is set up,
        // infoFragment is null and scrolling is blocked.
        stagedScroll.setScrollDetector(new StagedScrollLayout.ScrollDetector() {
            @Override
            public boolean canScroll() {
                return infoFragment != null && (infoFragment.isAtTop()||infoFragment.isEmpty());
            }
        });
        stagedScroll.setMyOnScrollChangeListener(new ViewScrollListener() {
            @Override
            public void onViewScrolled(View view, int l, int t, int oldl, int oldt) {
                if (tint && t>0) {
                    t+=statusBarHeight;
                }
                // The fade runs over the distance the header can collapse. For example, topView
                // 600 and headerBg 150 give a boundary of 450, so t = 225 gives alpha 0.5. From t
                // = 450 on, the background and title are opaque and topView is hidden by alpha 0.
                final float boundary = topView.getHeight()-headerBg.getHeight();
                if(t < boundary) {
                    float alpha = t/boundary;
                    headerBg.setAlpha(alpha);
                    tvTitle.setAlpha(alpha);
                    topView.setAlpha(1);
                } else {
                    headerBg.setAlpha(1);
                    tvTitle.setAlpha(1);
                    topView.setAlpha(0);
                }
                // The title stays blank until onDetailLoaded has built titleText, and it is then
                // reapplied on every scroll event.
                if (!TextUtils.isEmpty(titleText)){
                    tvTitle.setText(titleText);
                }
            }
        });
        // Runs last because createPagerAdapter reads swipeRefresh and matchId, which are set
        // above.
        setupViewPager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Restores header content that video playback hid, then returns the result. Unlike
            // onBackPressed, this path does not first cancel a running refresh.
            case R.id.icon_tv_back:
                if (headerPresenter!=null){
                    if (headerPresenter.getContentVisibility()!=View.VISIBLE){
                        headerPresenter.setContentVisibility(View.VISIBLE);
                    }
                }
                setResultIntent();
                super.onBackPressed();
                break;
            case R.id.icon_text_follow:
                // When logged out, the register screen opens with request 102, and
                // onActivityResult reloads the detail when it returns 501.
                if (!LoginManager.isLoggedIn()) {
                    MainRegisterActivity.startMainRegisterForResult(this, 102);
                } else {
                    if (detailData != null) {
                        boolean isCacnel = false;
                        // Only follow == 1 counts as followed, so a click then sends a cancel. Any
                        // other value sends a follow.
                        if (detailData.getFollow() == 1) {
                            isCacnel = true;
                        }
                        requestFollowEvent(matchId, LoginManager.getUid(), !isCacnel);
                    }
                }
                break;
            case R.id.top_view:
                // A header tap acts as a retry only while no detail has loaded yet.
                if (detailData == null) {
                    loadData();
                }
                break;
        }
    }

    @Override
    protected void loadData() {
        if (headerPresenter!=null){
            // The presenter does the request. Progress and data come back through onResponse,
            // onRequestFinished and onDetailLoaded.
            headerPresenter.requestDetail(matchId,LoginManager.getUid());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 102:
                // Result 501 from the register screen reloads the detail so the follow state
                // matches the new user.
                if (resultCode == 501){
                    loadData();
                }
                break;
            case 131:
                // A chosen live address comes back under "live_address". It is only used once
                // detail has loaded, because the jump needs the event state.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    MatchLiveAddressEntity.MatchLiveAddress liveAddress = data.getParcelableExtra("live_address");
                    if (detailData!=null)jumpToLiveAddress(liveAddress,detailData.getEvent_state());
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter, undoing setCallback from restoreState.
        if (headerPresenter!=null)headerPresenter.releaseCallback();
    }

    //==========================================================================================
    // 调整头部的间距
    //==========================================================================================
    private void adjustStickyMargins(View stickyView,View headerBg,int marginTop){
        // The sticky view moves up by the status bar height while its title moves down by the same
        // amount, so the title ends up below the status bar. For example, 0 and 24 become -24 for
        // the view and +24 for the title. The two header views get topMargin set, not added, to
        // the height.
        if (stickyView.getLayoutParams() instanceof  LinearLayout.LayoutParams){
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stickyView.getLayoutParams();
            layoutParams.topMargin -= marginTop;
            stickyView.setLayoutParams(layoutParams);
            final View stickyTitle = findViewById(R.id.view_sticky_title);
            if (stickyTitle.getLayoutParams() instanceof  LinearLayout.LayoutParams){
                final LinearLayout.LayoutParams params_ = (LinearLayout.LayoutParams) stickyTitle.getLayoutParams();
                params_.topMargin += marginTop;
                stickyTitle.setLayoutParams(params_);
            }
        }
        if (headerBg.getLayoutParams() instanceof FrameLayout.LayoutParams){
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerBg.getLayoutParams();
            layoutParams.topMargin = marginTop;
            headerBg.setLayoutParams(layoutParams);
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_header);
        if (relativeLayout.getLayoutParams() instanceof FrameLayout.LayoutParams){
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.topMargin = marginTop;
            relativeLayout.setLayoutParams(params);
        }
    }
    private void setupViewPager(){
        final TitledPagerAdapter pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page stays alive. With the single
        // page built here, that limit is 1.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setCurrentItem(0,false);
    }
    
    private TitledPagerAdapter createPagerAdapter(){
        // Only the summary page is created. The same instance is used by the scroll detector and
        // by onDetailLoaded, and the adapter gets null titles.
        List<Fragment> fragments = new ArrayList<>();
        infoFragment = new ESportDetailSummaryFragment();
        infoFragment.setRefreshLayout(swipeRefresh);
        infoFragment.setMatchId(matchId);
        fragments.add(infoFragment);
        return new TitledPagerAdapter(getSupportFragmentManager(),fragments,null);
    }

    @Override
    public void showLoading() {
        // Turns the indicator on only when it is not already showing, so an active pull animation
        // is not restarted.
        if(swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoading() {
        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press during a refresh only stops the indicator. A second press leaves the
        // screen.
        if (swipeRefresh!=null&&swipeRefresh.isRefreshing()){
            swipeRefresh.setRefreshing(false);
            return;
        }
        if (headerPresenter!=null){
            if (headerPresenter.getContentVisibility()!=View.VISIBLE){
                headerPresenter.setContentVisibility(View.VISIBLE);
            }
        }
        setResultIntent();
        super.onBackPressed();
    }

    /**
     * The presenter's response callback shows the loading indicator, and onRequestFinished hides
     * it.
     */
    @Override
    public void onResponse() {
        showLoading();
    }

    @Override
    public void onRequestFinished() {
        dismissLoading();
    }

    @Override
    public void onDetailLoaded(ESportDetailEntity.ESportDetailData data) {
        // A null detail is ignored, and the previously loaded state stays in place.
        if (data == null) return;
        detailData = data;
        titleText = buildScoreTitle(data);
        fillParamsFromDetail(data);
        updateFollowVisibility(data);

        // The fragment gets the params just filled from the detail before it reloads, so the
        // summary follows the latest header data.
        if (infoFragment!=null){
            infoFragment.setParams(esportParams);
            infoFragment.reload();
        }
    }


    @Override
    public void onVideoLiveClick(ESportDetailEntity.ESportDetailData detail, List<MatchLiveAddressEntity.MatchLiveAddress> liveAddress) {
        // A null or empty list does nothing. More than one address opens a chooser with a copy of
        // the list, and exactly one is played at once.
        if (liveAddress!=null&&liveAddress.size()>0){
            if (liveAddress.size()>1){
                ChoiceListActivity.startFromActivity(this,new ArrayList<MatchLiveAddressEntity.MatchLiveAddress>(liveAddress));
            }else{
                jumpToLiveAddress(liveAddress.get(0), detail.getEvent_state());
            }
        }
    }

    /**
     * Both back paths call this, so the caller gets result 514 with the match id and follow flag
     * whenever the screen is left by back.
     */
    private void setResultIntent(){
        Intent data = new Intent();
        data.putExtra("match_id",matchId);
        data.putExtra("follow",followed);
        setResult(514, data);
    }

    /**
     * When EsportUtils.isCsgo or isUnknown accepts the event state, the title shows the score, for
     * example "A 2:1 B". Otherwise it is "A VS B".
     */
    private String buildScoreTitle(ESportDetailEntity.ESportDetailData data) {
        StringBuilder titleBuilder = new StringBuilder();
        if (EsportUtils.isCsgo(data.getEvent_state()) || EsportUtils.isUnknown(data.getEvent_state())) {
            titleBuilder.append(data.getHome_name())
                    .append(" ")
                    .append(data.getHome_score())
                    .append(":")
                    .append(data.getAway_score())
                    .append(" ")
                    .append(data.getAway_name());
        } else {
            titleBuilder.append(data.getHome_name()).append(" VS ").append(data.getAway_name());
        }
        return titleBuilder.toString();
    }

    /**
     * Overwrites the seven header fields from the loaded detail on every load. Params are created
     * here if the intent brought none.
     */
    private void fillParamsFromDetail(ESportDetailEntity.ESportDetailData data) {
        // 头部电竞数据
        if (esportParams == null) {
            esportParams = new ESportParams();
        }
        esportParams.eventId = data.getEvent_id();
        esportParams.homeName = data.getHome_name();
        esportParams.awayName = data.getAway_name();
        esportParams.homeLogo = data.getHome_icon();
        esportParams.awayLogo = data.getAway_icon();
        esportParams.gameType = data.getGame_id();
        esportParams.eventStatus = data.getEvent_state();
    }

    /**
     * A null address does nothing. Jump type 1 plays inside this screen, 2 opens a browser, and 3
     * opens a browser with share data. Any other type is ignored.
     */
    private void jumpToLiveAddress(MatchLiveAddressEntity.MatchLiveAddress liveAddress, int eventState) {
        if (liveAddress != null) {
            String url = liveAddress.getUrl();
            switch (liveAddress.getJumptype()) {
                case 1:// 视频
                    playLiveVideo(url,eventState);
                    break;
                case 2:// 网页
                    JumpRouter.openBrowser(this, url);
                    break;
                case 3:// 分享的H5链接
                    // The share entity is null when no detail has loaded.
                    BaseShareEntity shareEntity = buildShareEntity();
                    JumpRouter.openBrowserWithShare(this, url, shareEntity);
                    break;

            }
        }
    }
    private void playLiveVideo(String url,int eventStatus){
        // An empty url is replaced by a fixed image on the short host for unknown or zero event
        // states. For any other state nothing is shown.
        if (TextUtils.isEmpty(url)){
            if (EsportUtils.isUnknown(eventStatus)){
                url = ApiUrls.join(new String[]{ApiUrls.shortHost, "/h5/image/liveend.jpg"});
            }else if(EsportUtils.isZeroState(eventStatus)){
                url = ApiUrls.join(new String[]{ApiUrls.shortHost, "/pc/img/not_start.jpg"});
            }
            if (TextUtils.isEmpty(url))return;
        }
        if (headerPresenter!=null){
            // Hides the header content so the video fragment in top_view is visible. Both back
            // paths set it to visible again.
            headerPresenter.setContentVisibility(View.GONE);
        }
        showVideoFragment("video_live_tag",url);
    }
    private void showVideoFragment(String tag,String url){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // The first call adds a WebFragment to top_view and puts it on the back stack, so back
        // removes it. Later calls only show the existing fragment, so their url is not applied.
        if (fragment == null) {
            fragment = new WebFragment();
            ((WebFragment)fragment).setParams(url, false, false, 2,false);
            transaction.add(R.id.top_view,fragment,tag);// 填充占满布局的容器
            transaction.addToBackStack(tag);
        } else {
            transaction.show(fragment);
        }
        // Allows state loss so the commit does not throw when it runs after the activity state was
        // saved.
        transaction.commitAllowingStateLoss();
    }

    private void updateFollowVisibility(ESportDetailEntity.ESportDetailData data) {
        if(followIcon != null) {
            // Hidden for the unknown event state unless the caller forced it. Otherwise it is
            // shown, and the icon reflects follow == 1.
            if(!forcedShowFollow&&EsportUtils.isUnknown(data.getEvent_state())) {
                followIcon.setVisibility(View.GONE);
            } else {
                followIcon.setVisibility(View.VISIBLE);
                boolean focus = (data.getFollow() == 1);
                updateFollowIcon(focus);
            }
        }
    }

    private void updateFollowIcon(boolean focus) {
        // Set even when the icon view is missing, so the result intent still carries the state.
        followed = focus;
        if(followIcon != null) {
            if(focus) {
                followIcon.setIconText(R.string.ic_have_collect);
            } else {
                followIcon.setIconText(R.string.ic_not_collect);
            }
        }
    }

    /**
     * 创建数据共享实体类
     */
    private BaseShareEntity buildShareEntity() {
        // Returns null when no detail has loaded, and that null is passed straight on to the
        // browser jump.
        return  (detailData != null)? ShareUtils.createShareEntity(detailData.getHome_name(), detailData.getAway_name(), 3):null;
    }

    /**
     * 收藏赛事
     */
    private void requestFollowEvent(String matchId, String uid, final boolean isFollow) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", matchId);
        params.put("uid", uid);
        // Type "1" follows and "2" cancels. The match id is sent as event_id.
        params.put("type", (isFollow ? "1":"2"));
        String result = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/esport/followEvent"});
        BaseEntity entity = new BaseEntity();
        // onBefore and onAfter wrap the request with the loading indicator. On errno 0, the local
        // detail stores 1 or 2 so the next click sends the opposite request, and the icon and
        // result flag update. Otherwise the server message is shown, falling back to the generic
        // error string.
        new HttpRequest(result, tag, params, entity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onAfter(int id) {
                dismissLoading();
            }

            @Override
            public void onBefore(Request request, int id) {
                showLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToastFromRes(R.string.request_error);
            }

            @Override
            public void onResponse(IEntity e, int id) {
                BaseEntity follow = (BaseEntity)e;
                if(follow != null) {
                    if(follow.getErrno() == 0) {
                        if(isFollow) {
                            CommonUtils.showToastFromRes(R.string.follow_success);
                        } else {
                            CommonUtils.showToastFromRes(R.string.cancel_follow_success);
                        }
                        if (detailData!=null)detailData.setFollow(isFollow?1:2);
                        updateFollowIcon(isFollow);
                    } else {
                        CommonUtils.showToast(follow.getErrmsg(), R.string.request_error);
                    }
                }
            }
        });
    }


    /**
     * Opens for a result with request code 138. The caller gets result 514 carrying the match id
     * and follow flag.
     */
    public static void startFromFragment(Fragment fragment, String matchId, ESportParams esportParams) {
        if (fragment != null) {
            Intent intent = new Intent(fragment.getActivity(), ESportDetailActivity.class);
            intent.putExtra("match_id", matchId);
            intent.putExtra("esport_params", esportParams);
            fragment.startActivityForResult(intent, 138);
        }
    }

    public static void startFromActivity(Activity activity, String matchId, ESportParams esportParams) {
        if (activity != null) {
            Intent intent = new Intent(activity, ESportDetailActivity.class);
            intent.putExtra("match_id", matchId);
            intent.putExtra("esport_params", esportParams);
            activity.startActivityForResult(intent, 138);
        }
    }

    public static void start(Context context, String matchId) {
        startWithParams(context, matchId, null);
    }
    /**
     * A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. This path asks for
     * no result, so the 514 result is not delivered.
     */
    public static void startWithParams(Context context, String matchId,ESportParams esportParams) {
        if (context != null) {
            Intent intent = new Intent(context, ESportDetailActivity.class);
            intent.putExtra("match_id", matchId);
            intent.putExtra("esport_params", esportParams);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
