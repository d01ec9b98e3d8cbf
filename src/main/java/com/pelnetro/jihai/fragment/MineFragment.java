/*
 * Builds the "mine" profile screen: createContentView inflates the layout, caches its views,
 * registers with the event bus and sets the account and column sections from AppState and
 * UserSession. Data arrives through asynchronous HttpRequest calls for user info, counts, hint
 * messages, apply info, client config and the official call. Their callbacks write into views,
 * UserSession, AppSettings or AppState, then re-run updateJiHaiHaoSection, updateOnlineService or
 * the badge logic. Red dots compare server counts with the last counts saved in AppSettings, and
 * clicking a row saves the current count to clear its dot. onFirstVisible and onResume start the
 * loads, bus events and onActivityResult reload or open pages, and onDestroy unregisters from the
 * bus.
 */
package com.pelnetro.jihai.fragment;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihai.activity.mine.FeedBackActivity;
import com.pelnetro.jihai.activity.mine.MsgCentreActivity;
import com.pelnetro.jihai.activity.mine.MyCollectionActivity;
import com.pelnetro.jihai.activity.mine.MyFansPagingActivity;
import com.pelnetro.jihai.activity.mine.MyFollowActivity;
import com.pelnetro.jihai.activity.mine.MySpeakActivity;
import com.pelnetro.jihai.activity.mine.PraiseMeActivity;
import com.pelnetro.jihai.activity.mine.ReplyMeActivity;
import com.pelnetro.jihai.activity.mine.SetActivity;
import com.pelnetro.jihai.activity.mine.personalinfo.PersonalInformationActivity;
import com.pelnetro.jihai.activity.mine.personalinfo.PersonalInformationJiHaiHaoActivity;
import com.pelnetro.jihai.activity.mine.security.BindMobilePhoneActivity;
import com.pelnetro.jihai.activity.news.JiHaiHaoActivity;
import com.pelnetro.jihai.article.ArticleTypeSelector;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.ArticleTypeEntity;
import com.pelnetro.jihai.entity.json.FansNumsEntity;
import com.pelnetro.jihai.entity.json.FeedbackHotlineEntity;
import com.pelnetro.jihai.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihai.entity.json.GetUserInfoEntity;
import com.pelnetro.jihai.entity.json.MatchListInfoEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.entity.json.UserHintMsgEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    private ImageView avatar;
    private TextView nickname;
    private ImageView jiHaiLevelIcon;
    private TextView joinDays;
    private TextView intro;
    private View jiHaiHaoLayout;
    private View levelFlag;
    private TextView speakCount;
    private TextView followCount;
    private TextView fansCount;
    private TextView praiseMeRedPoint;
    private TextView replyMeRedPoint;
    private View replyMeArrow;
    private View systemMsgArrow;
    private View systemMsgRedPoint;
    private View fansRedPoint;
    private View praiseMeArrow;
    /**
     * Latest hint counts from the /user/my request. It stays null until the first successful load,
     * so while it is null the click handlers save no counts and updateMsgBadges does nothing. A
     * successful response whose data is null sets it back to null.
     */
    private UserHintMsgEntity.UserHintMsg userHintMsg;
    private View myNewsColumnLayout;
    private TextView tvJiHaiAuthor;
    private TextView tvJiHaiAuditStatus;
    private View lineMyNewsColumn;
    private View articlePublishLayout;
    private View lineArticlePublish;
    private TextView tvArticlePublishPermission;
    private View articlePublishArrow;
    private ImageView ivOnlineService;
    /**
     * Kept so that showLoginSwitchDialog builds a new dialog only when none exists or the previous
     * one is no longer showing, which avoids stacking two dialogs.
     */
    private CustomDialog loginSwitchDialog;
    /**
     * The mp flag returned by the /api/client request. When it is "1", isJiHaiHaoUser returns true
     * even if the host activity does not report match enabled.
     */
    private String matchListMp;
    /**
     * Set only by openJiHaiHaoPage, so the apply page opens at most once per fragment instance.
     * Once it is true, a user without a bound mobile no longer gets the login-switch dialog when
     * clicking the column row.
     */
    private boolean jiHaiHaoOpened = false;
    /**
     * True after the last /api/client request failed and reset to false on success. onResume uses
     * it to retry loadMatchListInfo even when isJiHaiHaoUser already returns true.
     */
    private boolean						matchListFailed						= false;

    private View 						linearAccountBalance; 	//账户余额layout
    private View 						linearRedPacket; 		//红包
    private View 						viewAccountLine; 		//虚线
    private View 						lineBet; 				//开线
    private TextView 					tvBalance;				//余额
    private TextView 					tvRedPacket;			//红包
    private TextView 					tvRecharge;				//充值
    private TextView 					tvJiHaiMall;			//即嗨商城
    private View 						rechargeCardLayout;
    private View 						viewDividerShop; 		//竖线
    private View rechargeLayout; // 充值
    private View linearMyCollection;
    /**
     * Receives its click listener only inside applyAccountLayout's visible branch, so while the
     * account layer is hidden the row is both gone and unbound.
     */
    private View betLayout; // 投注
    /**
     * Created lazily on the first permitted publish click and reused afterwards. onDestroy calls
     * releaseListener on it if it exists.
     */
    private ArticleTypeSelector articlePublisher;

    /**
     * Left empty because all view binding and listener wiring happens in createContentView.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        avatar = (ImageView) rootView.findViewById(R.id.avatar);
        avatar.setOnClickListener(this);
        nickname = (TextView) rootView.findViewById(R.id.nickname);
        jiHaiLevelIcon = (ImageView) rootView.findViewById(R.id.jihaihao_level);
        joinDays = (TextView) rootView.findViewById(R.id.join_days);
        intro = (TextView) rootView.findViewById(R.id.intro);
        jiHaiHaoLayout = rootView.findViewById(R.id.ji_hai_hao);
        levelFlag = rootView.findViewById(R.id.level_flag);
        speakCount = (TextView) rootView.findViewById(R.id.speak_count);
        followCount = (TextView) rootView.findViewById(R.id.follow_count);
        fansCount = (TextView) rootView.findViewById(R.id.fans_count);
        fansRedPoint = rootView.findViewById(R.id.fans_red_point);
        linearAccountBalance = rootView.findViewById(R.id.linear_account_balance);
        viewAccountLine = rootView.findViewById(R.id.view_account_line);
        tvBalance = (TextView) rootView.findViewById(R.id.tv_balance);
        linearRedPacket = rootView.findViewById(R.id.linear_account_red_packet);
        tvRedPacket = (TextView) rootView.findViewById(R.id.tv_red_packet);
        viewDividerShop = rootView.findViewById(R.id.view_divider_shop);
        tvRecharge = (TextView) rootView.findViewById(R.id.tv_recharge);
        tvJiHaiMall = (TextView) rootView.findViewById(R.id.tv_jihai_mall);
        linearMyCollection = rootView.findViewById(R.id.linear_my_collection);
        // The collection row is made visible for every request source except this one constant;
        // otherwise it keeps its layout default. applyAccountLayout's visible branch still forces
        // it visible regardless of the source.
        if (!"android_JH_046".equals(BaseEntity.getRequestSrc())) {
            linearMyCollection.setVisibility(View.VISIBLE);
        }
        praiseMeArrow = rootView.findViewById(R.id.praise_me_arrow);
        praiseMeRedPoint = (TextView) rootView.findViewById(R.id.praise_me_red_point);
        replyMeArrow = rootView.findViewById(R.id.reply_me_arrow);
        replyMeRedPoint = (TextView) rootView.findViewById(R.id.reply_me_red_point);
        systemMsgArrow = rootView.findViewById(R.id.system_msg_arrow);
        systemMsgRedPoint = rootView.findViewById(R.id.system_msg_red_point);
        myNewsColumnLayout = rootView.findViewById(R.id.my_news_column_layout);
        tvJiHaiAuthor = (TextView) rootView.findViewById(R.id.tv_jihai_author);
        tvJiHaiAuditStatus = (TextView) rootView.findViewById(R.id.tv_jihai_audit_status);
        lineMyNewsColumn = rootView.findViewById(R.id.line_my_news_column);
        articlePublishLayout = rootView.findViewById(R.id.article_publish_layout);
        lineArticlePublish = rootView.findViewById(R.id.line_article_publish);
        tvArticlePublishPermission = (TextView) rootView.findViewById(R.id.tv_article_publish_permission);
        articlePublishArrow = rootView.findViewById(R.id.icon_text_article_publish_arrow);

        // Registration is paired with the unregister call in onDestroy, and it lets
        // onEventMainThread receive CodeMessage events while the fragment lives.
        EventBusUtil.register(this);
        // 更新即嗨号入口显示
        updateJiHaiHaoSection();
        // Each of these clickable areas is dispatched by view id in onClick.
        rootView.findViewById(R.id.my_info_layout).setOnClickListener(this);
        rootView.findViewById(R.id.speak_layout).setOnClickListener(this);
        rootView.findViewById(R.id.follow_layout).setOnClickListener(this);
        rootView.findViewById(R.id.fans_layout).setOnClickListener(this);
        rootView.findViewById(R.id.tv_balance).setOnClickListener(this);
        rootView.findViewById(R.id.tv_red_packet).setOnClickListener(this); //红包
        rootView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        rootView.findViewById(R.id.tv_jihai_mall).setOnClickListener(this);
        rootView.findViewById(R.id.my_reward_layout).setOnClickListener(this);  //我的打赏
        rootView.findViewById(R.id.pay_read_layout).setOnClickListener(this);   //付费阅读
        rootView.findViewById(R.id.praise_me_layout).setOnClickListener(this);
        rootView.findViewById(R.id.reply_me_layout).setOnClickListener(this);
        rootView.findViewById(R.id.linear_my_collection).setOnClickListener(this);
        myNewsColumnLayout.setOnClickListener(this);
        articlePublishLayout.setOnClickListener(this);

        // 比分和充值
        betLayout = rootView.findViewById(R.id.bet_layout);
        lineBet = rootView.findViewById(R.id.line_bet);
        rechargeCardLayout = rootView.findViewById(R.id.ly_recharge);
        rechargeLayout = rootView.findViewById(R.id.recharge_layout);


        // 咨询客服
        ivOnlineService = (ImageView) rootView.findViewById(R.id.iv_online_service);
        ivOnlineService.setOnClickListener(this);
        // 根据上加载数据与否来处理比分充值入口
        applyAccountLayout(AppState.firstLaunch, AppState.paused);

        // 更新咨询入口显示
        updateOnlineService();

        rootView.findViewById(R.id.feedback).setOnClickListener(this);
        rootView.findViewById(R.id.system_msg_layout).setOnClickListener(this);
        rootView.findViewById(R.id.set_layout).setOnClickListener(this);
        rootView.findViewById(R.id.test).setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info_layout:// 我的嗨号点击
                // 查看嗨号信息，以确定跳转到哪一页
                loadJiHaiHaoInfo(true);
                break;
            case R.id.speak_layout:
                MySpeakActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "usr_speak_current");
                break;
            case R.id.follow_layout:
                MyFollowActivity.start(getActivity(), UserSession.getUid());
                MobclickAgent.onEvent(getActivity(), "usr_recomment_from_current");
                break;
            case R.id.fans_layout:
                // Saving the current follower count as seen means the next loadUserHintMsg
                // comparison no longer shows the dot. updateMsgBadges then recomputes the
                // tab-level dot from the new baseline.
                if (userHintMsg != null) {
                    AppSettings.setMyFansNum(userHintMsg.getFollower());
                }
                fansRedPoint.setVisibility(View.GONE);
                updateMsgBadges();
                MyFansPagingActivity.start(getActivity(), UserSession.getUid());
                break;
            case R.id.tv_balance:
                // Each web entry joins ApiUrls.h5Host with a page path, and the fragment after "#"
                // selects a section of that page.
                MatchBetBrowserActivity.openBetPage(getActivity(), ApiUrls.join(new String[]{ApiUrls.h5Host, "/page/my#step10"}));
                break;
            case R.id.tv_recharge:
                MatchBetBrowserActivity.openBetPage(getActivity(), ApiUrls.join(new String[]{ApiUrls.h5Host, "/page/pay?ordertype=buy"}));

                break;
            case R.id.tv_red_packet: //红包
                MatchBetBrowserActivity.openBetPage(getActivity(), ApiUrls.join(new String[]{ApiUrls.h5Host, "/page/my#step14"}));

                break;
            case R.id.tv_jihai_mall:
                MatchBetBrowserActivity.openBetPage(getActivity(), ApiUrls.join(new String[]{ApiUrls.h5Host, "/page/shop"}));
                break;
            case R.id.praise_me_layout:
                if (userHintMsg != null) {
                    AppSettings.setPraiseMeNum(userHintMsg.getLike());
                }
                praiseMeArrow.setVisibility(View.VISIBLE);
                praiseMeRedPoint.setVisibility(View.GONE);
                updateMsgBadges();
                PraiseMeActivity.start(getActivity());
                break;
            case R.id.reply_me_layout:
                if (userHintMsg != null) {
                    AppSettings.setReplayMeNum(userHintMsg.getReplayNew());
                }
                replyMeArrow.setVisibility(View.VISIBLE);
                replyMeRedPoint.setVisibility(View.GONE);
                updateMsgBadges();
                ReplyMeActivity.start(getActivity());
                break;
            case R.id.linear_my_collection:
                MyCollectionActivity.start(getActivity());
                break;
            case R.id.my_news_column_layout: // 我的嗨号栏目
                // Users with an mp value are routed by status. "0" (pending) and "2" (rejected)
                // open the web apply page, "1" and "3" open JiHaiHaoActivity, and any other value
                // opens nothing. Users without mp who have no bound mobile and have not opened the
                // page yet get the login-switch dialog; everyone else goes to the web apply page.
                if (UserSession.hasMp()) {
                    String mp = UserSession.getInstance().getUser().getMp();
                    if ("0".equals(mp)) { // 待审核
                        BrowserActivity.start(getActivity(), ApiUrls.join(new String[]{ApiUrls.h5Host, "/page/jhhao"}));
                    } else if ("1".equals(mp) || "3".equals(mp)) { // 已审核通过、解封的正常即嗨号
                        JiHaiHaoActivity.start(getActivity());
                    } else if ("2".equals(mp)) { // 驳回
                        BrowserActivity.start(getActivity(), ApiUrls.join(new String[]{ApiUrls.h5Host, "/page/jhhao"}));
                    }
                } else if (!UserSession.hasMobile() && !jiHaiHaoOpened) {
                    showLoginSwitchDialog();
                } else {
                    BrowserActivity.start(getActivity(), ApiUrls.join(new String[]{ApiUrls.h5Host, "/page/jhhao"}));
                }

                MobclickAgent.onEvent(getActivity(), "mine_my_jihai_no");

                break;
            case R.id.article_publish_layout: // 文章发布
                // Publishing requires a logged-in user with mp "1" and non-negative points, which
                // matches when updateJiHaiHaoSection shows the publish arrow. In every other case
                // the click only logs the analytics event.
                if (UserSession.isLoggedIn()) {
                    User user = UserSession.getInstance().getUser();
                    if (user != null && "1".equals(user.getMp()) && user.getMp_points() >= 0) {
                        if (articlePublisher == null) {
                            // Built with the fragment's request tag. The listener is attached
                            // once, so later clicks reuse both the selector and its callbacks.
                            articlePublisher = new ArticleTypeSelector(getActivity(), tag);
                            articlePublisher.setListener(new ArticleTypeSelector.ArticleTypeListener() {
                                @Override
                                public void onRequestFailed() {
                                    showLoading();
                                }

                                @Override
                                public void onRequestFinished() {
                                    hideProgress();
                                }

                                @Override
                                public void onTypesLoaded(List<ArticleTypeEntity.ArticleTypeItem> data) {
                                    // The type dialog is shown only while the mine tab is
                                    // selected, so a response that arrives after the user switched
                                    // tabs does not open a dialog over another screen.
                                    if (AppState.selectedTab == R.id.tab_mine) {
                                        articlePublisher.showTypeDialog(data);
                                    }
                                }

                                @Override
                                public void onTypeChosen(ArticleTypeEntity.ArticleTypeItem typeItem) {
                                    articlePublisher.onTypeSelected(typeItem);
                                }

                                @Override
                                public void onDialogClosed() {

                                }
                            });
                        }
                        // Starts the type request. Its results come back through onTypesLoaded
                        // above, and the chosen item is forwarded to onTypeSelected.
                        articlePublisher.showArticleTypes();
                    }
                }
                MobclickAgent.onEvent(getActivity(), "mine_article_publish");
                break;
            case R.id.bet_layout:
                // url is declared in this case and reused by the cases below, since all cases of a
                // switch share one scope. This entry is the only one built on h6Host.
                String url = ApiUrls.join(new String[]{ApiUrls.h6Host, "/page/my"});

                MatchBetBrowserActivity.openBetPage(getActivity(), url);
                break;
            case R.id.my_reward_layout:     //我的打赏
                url = ApiUrls.join(new String[]{ApiUrls.h5Host, "/page/my#step20"});
                MatchBetBrowserActivity.openBetPage(getActivity(), url);
                MobclickAgent.onEvent(getActivity(), "usr_my_reward");
                break;
            case R.id.pay_read_layout:      //付费阅读
                url = ApiUrls.join(new String[]{ApiUrls.h5Host, "/page/my#step23"});
                MatchBetBrowserActivity.openBetPage(getActivity(), url);
                MobclickAgent.onEvent(getActivity(), "usr_my_pay_read");
                break;
            case R.id.recharge_layout:
                // The recharge card uses the URL from ApiUrls.myUrl() rather than a joined path.
                url = ApiUrls.myUrl();
                MatchBetBrowserActivity.openBetPage(getActivity(), url);
                MobclickAgent.onEvent(getActivity(), "usr_my_recharge");
                break;
            case R.id.feedback:
                MobclickAgent.onEvent(getActivity(), "usr_suggention_feedback_current");
                FeedBackActivity.start(getActivity());
                break;
            case R.id.system_msg_layout:
                if (userHintMsg != null) {
                    // Saves the sum of sys and sysMp, which is the same sum that loadUserHintMsg
                    // and updateMsgBadges compare against.
                    AppSettings.setTotalMsgNum(userHintMsg.getSys() + userHintMsg.getSysMp());
                }
                systemMsgRedPoint.setVisibility(View.GONE);
                systemMsgArrow.setVisibility(View.VISIBLE);
                updateMsgBadges();
                MsgCentreActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "usr_system_msg");
                break;
            case R.id.set_layout:
                SetActivity.start(getActivity());
                break;
            case R.id.iv_online_service:

                // AppState.title holds the online-service URL taken from the client config. When
                // it is empty, the icon is hidden by updateOnlineService and a click only logs the
                // event.
                if (!TextUtils.isEmpty(AppState.title)) {
                    BrowserActivity.start(getActivity(), AppState.title);
                }

                MobclickAgent.onEvent(getActivity(), "mine_online_service");

                break;
        }
    }

    @Override
    protected void loadData() {
        // Only user info is fetched here; counts, hint messages and the client config are loaded
        // from onFirstVisible and onResume.
        loadUserInfo();

    }

    @Override
    public void onResume() {
        // All refresh work happens only while the mine tab is selected; otherwise the method just
        // forwards to super.onResume.
        if (AppState.selectedTab == R.id.tab_mine) {
            if (UserSession.isLoggedIn()) {
                User user = UserSession.getInstance().getUser();
                if (user != null) {
                    // Falls back to a fixed image URL when the session user has no avatar, before
                    // loadUserInfo replaces it with fresh data.
                    String avatarUrl = !TextUtils.isEmpty(user.getAvatar()) ? user.getAvatar() : "http://photo.enterdesk.com/2011-6-21/enterdesk.com-1FAA1F678A8858936AD7705ABC27A3C9.jpg";
                    ImageLoadHelper.loadResizedUrl(avatar, avatarUrl, R.drawable.default_avatar, -1, 2.0f, false);
                    nickname.setText(user.getNickname());
                    intro.setText(user.getIntro());
                    // A level of "1" shows the level icon; any other value, including null, hides
                    // it.
                    String level = user.getLevel();

                    if ("1".equals(level)) {
                        jiHaiLevelIcon.setVisibility(View.VISIBLE);
                    } else {
                        jiHaiLevelIcon.setVisibility(View.GONE);
                    }

                    // For normal accounts (mp "1"), the apply info is refreshed silently with
                    // toOpenPage false, so that the ban countdown in updateJiHaiHaoSection uses
                    // current close data.
                    if ("1".equals(user.getMp())) {
                        loadJiHaiHaoInfo(false);
                    }
                }

                loadFansCount();
                loadUserHintMsg();
                loadUserInfo();

                // The empty branch skips the request when isJiHaiHaoUser is already true and the
                // last config load did not fail. For example, with matchListMp "1" and
                // matchListFailed false, no request is sent, while a previous failure forces a
                // retry.
                if (isJiHaiHaoUser() && !matchListFailed) {
                } else {
                    loadMatchListInfo();
                }

            } else {
                // A logged-out user triggers a restart of the tab activity on the mine tab instead
                // of a data load.
                JiHaiTabActivity.start(getActivity(), R.id.tab_mine);
            }
        }
        super.onResume();
    }

    /**
     * 重置账户区域的布局
     *
     * @param hasBalanceTotal 该参数代表是否需要显示余额层，该参数包括比分，充值，分割线等所有的入口区域
     * @param hasMatchData 该参数代表是否需要显示红包入口
     */
    private void applyAccountLayout(boolean hasBalanceTotal, boolean hasMatchData) {
        // Returns when the fragment is detached or its views have not been created yet, because
        // every branch below touches the cached views.
        if (getActivity() == null || linearAccountBalance == null) {
            return;
        }
        // The visible branch shows the balance row, its dotted line, the bet and recharge entries
        // and the collection row. The balance and recharge cells get top-corner backgrounds
        // because they form the first row, and the red-packet row below them uses plain
        // backgrounds.
        if (hasBalanceTotal) { // 显示余额层
            // 显示比分充值
            linearAccountBalance.setVisibility(View.VISIBLE);
            viewAccountLine.setVisibility(View.VISIBLE);
            tvBalance.setBackgroundResource(R.drawable.btn_item_white_top_corner10);
            tvRecharge.setBackgroundResource(R.drawable.btn_item_white_top_corner10);
            if (hasMatchData) {
                linearRedPacket.setVisibility(View.VISIBLE);
                tvRedPacket.setBackgroundResource(R.drawable.btn_item_white);
                tvJiHaiMall.setBackgroundResource(R.drawable.btn_item_white);
            } else {
                linearRedPacket.setVisibility(View.GONE);
            }
            viewDividerShop.setVisibility(View.VISIBLE);
            lineBet.setVisibility(View.VISIBLE);
            rechargeCardLayout.setVisibility(View.VISIBLE);
            betLayout.setVisibility(View.VISIBLE);
            linearMyCollection.setVisibility(View.VISIBLE);
            // 查看比赛记录
            betLayout.setOnClickListener(this);

            // Click listeners are attached only on this branch, so bet and recharge clicks reach
            // onClick only after the layer has been shown once.
            rechargeLayout.setOnClickListener(this);
        } else {
            // 不显示比分充值
            linearAccountBalance.setVisibility(View.GONE);
            viewAccountLine.setVisibility(View.GONE);
            //判断显示支付红包
            if (hasMatchData) {
                linearRedPacket.setVisibility(View.VISIBLE);
                viewDividerShop.setVisibility(View.VISIBLE);
                tvRedPacket.setBackgroundResource(R.drawable.btn_item_white_top_corner10);
                tvJiHaiMall.setBackgroundResource(R.drawable.btn_item_white_top_corner10);
            } else {
                linearRedPacket.setVisibility(View.GONE);
                viewDividerShop.setVisibility(View.GONE);
            }
            lineBet.setVisibility(View.GONE);
            betLayout.setVisibility(View.GONE);
            rechargeCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载发言、关注和粉丝数
     */
    private void loadFansCount() {
        // The entity instance is handed to HttpRequest as the parse target and comes back as the
        // result in onSuccess. Type "0" is sent along with the public parameters.
        final FansNumsEntity fansNumsEntity = new FansNumsEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("type", "0");
        String url = ApiUrls.join(new String[] { ApiUrls.newsHost, ApiUrls.numsPath });
        new HttpRequest(url, tag, params, fansNumsEntity, 0).execute().enqueue(
                new ResponseCallback2() {

                    @Override
                    public void onStart(Request response, int requestCode) {
                        // Every counted request calls showLoading on start and hideProgress on
                        // finish. If several loads overlap, whichever request finishes first hides
                        // the indicator.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(IEntity result, int requestCode) {
                        if (null != result) {
                            FansNumsEntity fansNumsEntity = (FansNumsEntity) result;
                            // Only errno 0 updates the three counters. Other codes and network
                            // failures leave the previous text in place without a message.
                            if (fansNumsEntity.getErrno() == 0) {
                                speakCount.setText(fansNumsEntity.getData().getDynamicCount());
                                followCount.setText(fansNumsEntity.getData().getFollowedNum());
                                fansCount.setText(fansNumsEntity.getData().getFollowerNum());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call httpCall, Exception e, int requestCode) {

                    }

                    @Override
                    public void onFinish(int requestCode) {
                        hideProgress();

                    }
                }
        );
    }

    private void loadUserInfo() {
        // An empty cookie means no request is sent, so the views keep whatever onResume filled in
        // from the session.
        if (!TextUtils.isEmpty(UserSession.getInstance().getCookie())) {
            final GetUserInfoEntity getUserInfoEntity = new GetUserInfoEntity();
            HashMap<String, String> params = BaseEntity.createPublicParams();
            String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/user/info"});
            new HttpRequest(url, tag, params, getUserInfoEntity, 0).execute().enqueue(
                    new ResponseCallback2() {
                        @Override
                        public void onStart(Request response, int requestCode) {
                            showLoading();
                        }

                        @Override
                        public void onSuccess(IEntity result, int requestCode) {
                            GetUserInfoEntity getUserInfoEntity = (GetUserInfoEntity) result;
                            if (null != getUserInfoEntity) {
                                String errmsg = getUserInfoEntity.getErrmsg();
                                // Success requires both errno 0 and non-null data. Otherwise the
                                // server's errmsg is toasted when present, or a generic failure
                                // text when it is not.
                                if (getUserInfoEntity.getErrno() == 0 && getUserInfoEntity.getData() != null) {
                                    User user = getUserInfoEntity.getData();
                                    ImageLoadHelper.loadResizedUrl(avatar, user.getAvatar(), R.drawable.default_avatar, -1, 2.0f, false);
                                    nickname.setText(user.getNickname());
                                    intro.setText(user.getIntro());

                                    // Sets the badge and level views from the user's mp, rank and
                                    // level values in one call.
                                    User.setJiHaiHaoAndLevel(jiHaiHaoLayout, jiHaiLevelIcon, levelFlag, user.getMp(), user.getMp_rank(), user.getLevel());

                                    // The join-day count comes from getRegisterDays, which yields
                                    // 0 when the registration time cannot be parsed.
                                    joinDays.setText("加入即嗨" + getRegisterDays(user.getRegtime()) + "天");
                                    // The session user is replaced before updateJiHaiHaoSection
                                    // runs, because that method reads mp, mp_memo and mp_points
                                    // from the session rather than from this response.
                                    UserSession.getInstance().setUser(user);

                                    // 用户信息更新后刷新即嗨号栏目
                                    updateJiHaiHaoSection();

                                    //刷新余额
                                    showBalance(user.getBalance());

                                    //刷新红包
                                    showRedPacketCount(user.getCoupon_num());

                                } else if (!TextUtils.isEmpty(errmsg)) {
                                    CommonUtils.showToast(errmsg);
                                } else {
                                    CommonUtils.showToast("获取个人信息失败");
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call httpCall, Exception e, int requestCode) {

                        }

                        @Override
                        public void onFinish(int requestCode) {
                            hideProgress();

                        }
                    }
            );
        }

    }

    /**
     * 计算注册天数
     * @param regDate
     * @return
     */
    private int getRegisterDays(String regDate) {
        // Parses the registration time as "yyyy-MM-dd HH:mm:ss" and adds 1 to the day difference,
        // so the registration day itself counts. For example, a user who registered today gets a
        // difference of 0 and shows 1 day. A ParseException leaves the result at 0.
        int days = 0;
        try {
            Date regDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(regDate);
            Date currentDate = new Date(DateUtil.nowMillis());
            days = DateUtil.diffDate(regDateTime, currentDate, "D") + 1;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return days;
    }

    /**
     * 更新余额
     * @param balance
     */
    private void showBalance(String balance) {

        // An empty balance is shown as "0". indexOf locates the number after the fixed prefix; for
        // balance "12", the text is "余额 12嗨币", so start is 3 and end is 5. The span enlarges those
        // characters by 1.1 and colors them red.
        if (TextUtils.isEmpty(balance)){
            balance = "0";
        }

        String text = "余额 " + balance + "嗨币";

        int start = text.indexOf(balance);
        int end = start + balance.length();

        tvBalance.setText(TextFormatUtils.setSizeAndColorSpan(text, start, end, 1.1f, CommonUtils.getColor(R.color.text_red_color)));
    }

    /**
     * 更新红包数量
     * @param valueRedPacket
     */
    private void showRedPacketCount(String valueRedPacket) {
        // Same scheme as showBalance. For a value of "5", the text is "红包 5个", giving start 3 and
        // end 4; an empty value becomes "0".
        if (TextUtils.isEmpty(valueRedPacket)){
            valueRedPacket = "0";
        }
        String text = "红包 " + valueRedPacket + "个";

        int start = text.indexOf(valueRedPacket);
        int end = start + valueRedPacket.length();

        tvRedPacket.setText(TextFormatUtils.setSizeAndColorSpan(text, start, end, 1.1f, CommonUtils.getColor(R.color.text_red_color)));
    }

    /**
     * 获取嗨号信息，跳转到对应页面。
     *
     * @param toOpenPage 是否自动跳转到对应页面
     */
    private void loadJiHaiHaoInfo(final boolean toOpenPage) {
        // Without a session cookie nothing is requested. In that case a click with toOpenPage true
        // opens no page at all.
        if (!TextUtils.isEmpty(UserSession.getInstance().getCookie())) {
            HashMap<String, String> params = BaseEntity.createPublicParams();
            String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/mp/getApplyInfo"});
            final GetJiHaiHaoInfoEntity getUserInfoEntity = new GetJiHaiHaoInfoEntity();
            new HttpRequest(url, tag, params, getUserInfoEntity, 0).execute().enqueue(
                    new ResponseCallback2() {
                        @Override
                        public void onStart(Request response, int requestCode) {
                            showLoading();
                        }

                        @Override
                        public void onSuccess(IEntity result, int requestCode) {
                            GetJiHaiHaoInfoEntity getJiHaiHaoInfoEntity = (GetJiHaiHaoInfoEntity) result;
                            if (null != getJiHaiHaoInfoEntity) {
                                int errno = getJiHaiHaoInfoEntity.getErrno();
                                if (errno == 0) {
                                    GetJiHaiHaoInfoEntity.JiHaiHaoInfo jiHaiHaoInfo = getJiHaiHaoInfoEntity.getData();
                                    if (jiHaiHaoInfo != null) {
                                        // 保存嗨号信息到session中
                                        UserSession.getInstance().setHaiHaoInfo(jiHaiHaoInfo);
                                        // 刷新即嗨号界面
                                        updateJiHaiHaoSection();
                                        if (toOpenPage) {
                                            String status = jiHaiHaoInfo.getStatus();
                                            // Status "1" or "0" opens the apply-info page with
                                            // this data. Any other status, null data, a non-zero
                                            // errno, a null result or a network failure falls back
                                            // to openPersonalInfo, but only when toOpenPage is
                                            // true.
                                            if ("1".equals(status) || "0".equals(status)) {
                                                PersonalInformationJiHaiHaoActivity.start(getActivity(), jiHaiHaoInfo);
                                            } else {
                                                openPersonalInfo();
                                            }
                                        }
                                    } else if (toOpenPage) {
                                        openPersonalInfo();
                                    }
                                } else if (toOpenPage) {
                                    openPersonalInfo();
                                }
                            } else if (toOpenPage) {
                                openPersonalInfo();
                            }
                        }

                        @Override
                        public void onFailure(Call httpCall, Exception e, int requestCode) {
                            if (toOpenPage) {
                                openPersonalInfo();
                            }
                        }

                        @Override
                        public void onFinish(int requestCode) {
                            hideProgress();
                        }
                    }
            );
        }
    }

    /**
     * Does nothing when the session has no user. The activity is started with the fragment itself
     * rather than its activity.
     */
    private void openPersonalInfo() {
        if (UserSession.getInstance().getUser() != null) {
            PersonalInformationActivity.start(MineFragment.this);
        }
    }

    @Override
    public void onFirstVisible() {
        // The logged-in loads mirror those in onResume. loadOfficialCall runs even for logged-out
        // users, because the hotline does not depend on the session.
        super.onFirstVisible();
        if (UserSession.isLoggedIn()) {
            loadFansCount();
            loadUserHintMsg();
            loadUserInfo();
            User curUser = UserSession.getInstance().getUser();
            if (curUser != null && "1".equals(curUser.getMp())) {
                loadJiHaiHaoInfo(false);
            }
            // Re-applies the account layout and the service icon, because AppState may have
            // changed since createContentView first laid them out.
            applyAccountLayout(AppState.firstLaunch, AppState.paused);
            updateOnlineService();
        }
        loadOfficialCall();
    }

    @Subscribe
    public void onEventMainThread(CodeMessage msg) {
        // Event code 4148 reloads user info, and code 4149 opens the apply page at most once
        // through openJiHaiHaoPage. Other codes are ignored.
        switch (msg.getCode()) {
            case 4148:
                loadUserInfo();
                break;
            case 4149:
                openJiHaiHaoPage();
                break;
        }
    }

    /**
     * Sets the red dot on the host tab. It is hidden only when all four counts (followers, likes,
     * new replies, and sys plus sysMp) are at or below their saved values. Nothing happens without
     * hint data or when the host is not a JiHaiTabActivity.
     */
    private void updateMsgBadges() {
        if (userHintMsg != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof JiHaiTabActivity) {
                final JiHaiTabActivity tabSet = (JiHaiTabActivity) activity;

                // For example, with followers 10 and 10 saved but likes 5 and 3 saved, the like
                // condition fails, so the tab dot stays visible until the praise row is opened.
                if (userHintMsg.getFollower() <= AppSettings.getMyFansNum() && userHintMsg.getLike() <= AppSettings.getPraiseMeNum() && userHintMsg.getReplayNew() <= AppSettings.getReplayMeNum() && userHintMsg.getSys() + userHintMsg.getSysMp() <= AppSettings.getTotalMsgNum()) {
                    tabSet.setMineRedPointVisible(false);
                } else {
                    tabSet.setMineRedPointVisible(true);
                }
            }
        }

    }

    /**
     * The icon's visibility depends only on whether AppState.title is non-empty; a detached
     * fragment or unbound icon is skipped.
     */
    private void updateOnlineService() {
        if (getActivity() != null) {
            if (ivOnlineService != null) {
                boolean cached = !TextUtils.isEmpty(AppState.title);
                ivOnlineService.setVisibility(cached ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * This request has no onStart or onFinish override, so it never shows or hides the loading
     * indicator.
     */
    private void loadUserHintMsg() {
        if (UserSession.isLoggedIn()) {
            final UserHintMsgEntity userHintMsgEntity = new UserHintMsgEntity();
            HashMap<String, String> params = BaseEntity.createPublicParams();
            String url = ApiUrls.join(new String[] { ApiUrls.commentHost, "/user/my" });
            new HttpRequest(url, tag, params, userHintMsgEntity, 0).execute().enqueue(
                    new ResponseCallback2() {

                        @Override
                        public void onSuccess(IEntity result, int requestCode) {
                            if (null != result) {
                                UserHintMsgEntity userHintMsgEntity = (UserHintMsgEntity) result;
                                if (userHintMsgEntity.getErrno() == 0) {
                                    // The field is replaced only on errno 0, and the views are
                                    // updated only when the new data is non-null.
                                    userHintMsg = userHintMsgEntity.getData();
                                    if (userHintMsg != null) {
                                        // When the count is not larger, the saved baseline is set
                                        // to the server value, so a drop lowers it. For example,
                                        // with 12 saved and 10 returned, the saved value becomes
                                        // 10, and a later 11 shows the dot.
                                        if (userHintMsg.getFollower() > AppSettings.getMyFansNum()) {
                                            fansRedPoint.setVisibility(View.VISIBLE);
                                        } else {
                                            fansRedPoint.setVisibility(View.GONE);
                                            AppSettings.setMyFansNum(userHintMsg.getFollower());
                                        }
                                        // 设置赞的小红点显示及数目
                                        if (userHintMsg.getLike() > AppSettings.getPraiseMeNum()) {
                                            praiseMeArrow.setVisibility(View.GONE);
                                            praiseMeRedPoint.setVisibility(View.VISIBLE);
                                            // The badge shows the difference between the server
                                            // count and the saved count. Above 99 it reads "99+",
                                            // 10 to 99 uses the wide background, and 1 to 9 uses
                                            // the circle. For example, 130 likes with 20 saved
                                            // gives 110, shown as "99+".
                                            int count = userHintMsg.getLike() - AppSettings.getPraiseMeNum();
                                            if (count > 99) {
                                                praiseMeRedPoint.setText("99+");
                                                praiseMeRedPoint.setBackgroundResource(R.drawable.corner12_red_solid_40x28);
                                            } else {
                                                praiseMeRedPoint.setText(count + "");
                                                if (count >= 10) {
                                                    praiseMeRedPoint.setBackgroundResource(R.drawable.corner12_red_solid_40x28);
                                                } else {
                                                    praiseMeRedPoint.setBackgroundResource(R.drawable.circle_red_28x28);
                                                }
                                            }
                                        } else {
                                            praiseMeArrow.setVisibility(View.VISIBLE);
                                            praiseMeRedPoint.setVisibility(View.GONE);
                                            AppSettings.setPraiseMeNum(userHintMsg.getLike());
                                        }
                                        // 设置评论的小红点显示及数目
                                        if (userHintMsg.getReplayNew() > AppSettings.getReplayMeNum()) {
                                            replyMeArrow.setVisibility(View.GONE);
                                            replyMeRedPoint.setVisibility(View.VISIBLE);
                                            // Same badge rule as for likes, applied to new replies
                                            // against the saved reply count.
                                            int count = userHintMsg.getReplayNew() - AppSettings.getReplayMeNum();
                                            if (count > 99) {
                                                replyMeRedPoint.setText("99+");
                                                replyMeRedPoint.setBackgroundResource(R.drawable.corner12_red_solid_40x28);
                                            } else {
                                                replyMeRedPoint.setText(count + "");
                                                if (count >= 10) {
                                                    replyMeRedPoint.setBackgroundResource(R.drawable.corner12_red_solid_40x28);
                                                } else {
                                                    replyMeRedPoint.setBackgroundResource(R.drawable.circle_red_28x28);
                                                }
                                            }
                                        } else {
                                            replyMeArrow.setVisibility(View.VISIBLE);
                                            replyMeRedPoint.setVisibility(View.GONE);
                                            AppSettings.setReplayMeNum(userHintMsg.getReplayNew());
                                        }
                                        // 设置系统消息显示
                                        if (userHintMsg.getSys() + userHintMsg.getSysMp() > AppSettings.getTotalMsgNum()) {
                                            systemMsgArrow.setVisibility(View.GONE);
                                            systemMsgRedPoint.setVisibility(View.VISIBLE);
                                        } else {
                                            systemMsgArrow.setVisibility(View.VISIBLE);
                                            systemMsgRedPoint.setVisibility(View.GONE);
                                            AppSettings.setTotalMsgNum(userHintMsg.getSys() + userHintMsg.getSysMp());
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call httpCall, Exception e, int requestCode) {

                        }
                    }
            );
        }
    }

    /**
     * 根据即嗨号的信息来更新视图
     */
    private void updateJiHaiHaoSection() {
        // Every column view is first reset to hidden, the arrow to visible and the status text to
        // 20px, because the method runs again after each load. The mp branches below then show
        // only what fits the current state.
        if (getActivity() != null && myNewsColumnLayout != null) {
            myNewsColumnLayout.setVisibility(View.GONE);
            lineMyNewsColumn.setVisibility(View.GONE);
            tvJiHaiAuditStatus.setVisibility(View.GONE);
            articlePublishLayout.setVisibility(View.GONE);
            lineArticlePublish.setVisibility(View.GONE);
            tvArticlePublishPermission.setVisibility(View.GONE);
            articlePublishArrow.setVisibility(View.VISIBLE);
            tvJiHaiAuditStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimension(R.dimen.ui_text_20px));
            if (UserSession.isLoggedIn()) {
                User curUser = UserSession.getInstance().getUser();
                if (curUser != null) {
                    String mp = curUser.getMp();
                    String mp_memo = curUser.getMp_memo();
                    // For mp "-1", the entry appears as an application entry only when
                    // isJiHaiHaoUser allows it; otherwise the section stays hidden.
                    if ("-1".equals(mp)) {

                        if (isJiHaiHaoUser()) {
                            myNewsColumnLayout.setVisibility(View.VISIBLE);
                            lineMyNewsColumn.setVisibility(View.VISIBLE);
                            tvJiHaiAuthor.setText("即嗨号申请");
                        }

                    } else if ("0".equals(mp)) { // 待审核
                        myNewsColumnLayout.setVisibility(View.VISIBLE);
                        lineMyNewsColumn.setVisibility(View.VISIBLE);
                        tvJiHaiAuditStatus.setVisibility(View.VISIBLE);
                        tvJiHaiAuthor.setText("我的即嗨号");
                        if (TextUtils.isEmpty(mp_memo)) {
                            mp_memo = "待审核";
                        }
                        tvJiHaiAuditStatus.setText(mp_memo);
                        tvJiHaiAuditStatus.setTextColor(CommonUtils.getColor(R.color.bg_jihai_no_status_color));
                        tvJiHaiAuditStatus.setBackgroundResource(R.drawable.bg_jihai_no_status);
                    } else if ("1".equals(mp)) { // 正常
                        myNewsColumnLayout.setVisibility(View.VISIBLE);
                        lineMyNewsColumn.setVisibility(View.VISIBLE);
                        articlePublishLayout.setVisibility(View.VISIBLE);
                        lineArticlePublish.setVisibility(View.VISIBLE);

                        // 我的即嗨号入口名称改变
                        tvJiHaiAuthor.setText("我的即嗨号");
                        int points = curUser.getMp_points();
                        // Non-negative points show the score at 24px. A negative value is handled
                        // as a ban: the publish row shows the permission hint instead of the
                        // arrow, and a countdown appears when close_type is 1 and close_time
                        // parses to a positive value.
                        if (points >= 0) {
                            tvJiHaiAuditStatus.setVisibility(View.VISIBLE); // 显示右侧状态栏目
                            tvJiHaiAuditStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimension(R.dimen.ui_text_24px));
                            tvJiHaiAuditStatus.setText("积分" + points);
                            tvJiHaiAuditStatus.setTextColor(CommonUtils.getColor(R.color.text_hint_color));
                            tvJiHaiAuditStatus.setBackgroundColor(CommonUtils.getColor(R.color.transparent));
                        } else { // 被封禁
                            GetJiHaiHaoInfoEntity.JiHaiHaoInfo jiHaiHaoInfo = UserSession.getInstance().getHaiHaoInfo();
                            if (jiHaiHaoInfo != null) {
                                if (jiHaiHaoInfo.getClose_type() == 1) {
                                    long closeTime = DateUtil.parseMillis(jiHaiHaoInfo.getClose_time(), "yyyy-MM-dd HH:mm:ss");
                                    if (closeTime > 0) {
                                        tvJiHaiAuditStatus.setVisibility(View.VISIBLE);
                                        // A close time already in the past yields a negative day
                                        // count, which is clamped so the text reads 0 days rather
                                        // than a negative number.
                                        long days = DateUtil.daysFromToday(closeTime);
                                        if (days < 0) {
                                            days = 0;
                                        }
                                        tvJiHaiAuditStatus.setText("申请解封还有" + days + "天");
                                        tvJiHaiAuditStatus.setTextColor(CommonUtils.getColor(R.color.bg_jihai_no_status_color));
                                        tvJiHaiAuditStatus.setBackgroundResource(R.drawable.bg_jihai_no_status);
                                    }
                                }
                            }

                            tvArticlePublishPermission.setVisibility(View.VISIBLE);
                            articlePublishArrow.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(mp)) { // 驳回

                        // Rejected applications show the application label with the server memo,
                        // or a default text when the memo is empty.
                        myNewsColumnLayout.setVisibility(View.VISIBLE);
                        lineMyNewsColumn.setVisibility(View.VISIBLE);
                        tvJiHaiAuditStatus.setVisibility(View.VISIBLE);

                        // 我的即嗨号入口名称改变
                        tvJiHaiAuthor.setText("即嗨号申请");

                        if (TextUtils.isEmpty(mp_memo)) {
                            mp_memo = "驳回";
                        }
                        tvJiHaiAuditStatus.setText(mp_memo);
                        tvJiHaiAuditStatus.setTextColor(CommonUtils.getColor(R.color.bg_jihai_no_status_color));
                        tvJiHaiAuditStatus.setBackgroundResource(R.drawable.bg_jihai_no_status);

                    } else if ("3".equals(mp)) { // 取消

                        // For mp "3", the column shows the memo, or a default text, and the
                        // publish row is visible with the permission hint in place of the arrow.
                        // The publish click also stays inactive, because it requires mp "1".
                        myNewsColumnLayout.setVisibility(View.VISIBLE);
                        lineMyNewsColumn.setVisibility(View.VISIBLE);
                        tvJiHaiAuditStatus.setVisibility(View.VISIBLE);

                        // 我的即嗨号入口名称改变
                        tvJiHaiAuthor.setText("我的即嗨号");

                        if (TextUtils.isEmpty(mp_memo)) {
                            mp_memo = "取消";
                        }
                        tvJiHaiAuditStatus.setText(mp_memo);
                        tvJiHaiAuditStatus.setTextColor(CommonUtils.getColor(R.color.bg_jihai_no_status_color));
                        tvJiHaiAuditStatus.setBackgroundResource(R.drawable.bg_jihai_no_status);

                        articlePublishLayout.setVisibility(View.VISIBLE);
                        lineArticlePublish.setVisibility(View.VISIBLE);

                        // 取消状态显示发布权限提示，隐藏箭头
                        tvArticlePublishPermission.setVisibility(View.VISIBLE);
                        articlePublishArrow.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void showLoginSwitchDialog() {
        // A dialog that is already showing is left alone; otherwise a fresh dialog is built each
        // time, replacing the previous reference.
        if (loginSwitchDialog == null || !loginSwitchDialog.isShowing()) {
            loginSwitchDialog = CustomDialog.newInstance(getActivity());
            loginSwitchDialog.setTitle("请更换登录方式");
            loginSwitchDialog.setMessage("暂不支持微信注册即嗨号，\n请更换其他登录方式，或者绑定手机号。");
            loginSwitchDialog.setNegativeButton("退出当前登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // After logout, the register screen is started with request code 102, which
                    // onActivityResult does not handle.
                    UserSession.logout();
                    MainRegisterActivity.startMainRegisterFromFragment(MineFragment.this, 102);
                }
            });
            loginSwitchDialog.setPositiveButton("绑定手机号", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Request code 124 comes back through onActivityResult, where RESULT_OK opens
                    // the apply page through openJiHaiHaoPage.
                    BindMobilePhoneActivity.startFromFragment(MineFragment.this, 124, 1);
                }
            });
            loginSwitchDialog.show();
        }
    }

    /**
     * 获取即嗨号开放状态和在线客服地址
     */
    private void loadMatchListInfo() {
        // Uses MatchListInfoEntity's own parameters instead of the public ones. On success it
        // stores the mp flag, refreshes the column section, caches the service URL in
        // AppState.title, refreshes the icon and clears the failure flag. A failure only sets the
        // flag, so onResume retries the request.
        final MatchListInfoEntity matchListInfoEntity = new MatchListInfoEntity();
        HashMap<String, String> params = MatchListInfoEntity.getParams();
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/api/client"});
        new HttpRequest(url, tag, params, matchListInfoEntity, 0).execute().enqueue(
                new ResponseCallback2() {
                    @Override
                    public void onSuccess(IEntity result, int requestCode) {
                        MatchListInfoEntity matchListInfoEntity = (MatchListInfoEntity) result;
                        if (null != matchListInfoEntity) {
                            matchListMp = matchListInfoEntity.getMp();
                            updateJiHaiHaoSection();
                            AppState.title = matchListInfoEntity.getJhcs();
                            updateOnlineService();
                            matchListFailed = false;
                        }
                    }

                    @Override
                    public void onFailure(Call httpCall, Exception e, int requestCode) {
                        matchListFailed = true;
                    }
                });
    }

    /**
     * Stores the first mobile entry of the response in AppState.cachedUrl, but only when the list
     * exists and is non-empty. Failures are ignored and leave the previous value in place.
     */
    private void loadOfficialCall() {
        HashMap<String, String> params = MatchListInfoEntity.getParams();
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/api/official-call"});
        final FeedbackHotlineEntity hotline = new FeedbackHotlineEntity();
        new HttpRequest(url, tag, params, hotline, 0).execute().enqueue(
                new ResponseCallback2() {
                    @Override
                    public void onSuccess(IEntity result, int requestCode) {
                        FeedbackHotlineEntity hotline = (FeedbackHotlineEntity) result;
                        if (null != hotline && hotline.getData() != null && hotline.getData().getMobile() != null && hotline.getData().getMobile().size() > 0) {
                            AppState.cachedUrl = hotline.getData().getMobile().get(0);
                        }
                  }

                    @Override
                    public void onFailure(Call httpCall, Exception e, int requestCode) {
                    }
                });
    }

    /**
     * 判断是否开放即嗨号入口
     */
    private boolean isJiHaiHaoUser() {
        // True when the host tab activity reports match enabled or when the last client config
        // returned mp "1". With another host activity, only matchListMp decides.
        boolean hasMatch = false;
        if (getActivity() instanceof JiHaiTabActivity) {
            JiHaiTabActivity tabActivity = (JiHaiTabActivity) getActivity();
            hasMatch = tabActivity.isMatchEnabled();
        }

        return hasMatch || "1".equals(matchListMp);
    }

    /**
     * The flag stops repeated bus events or activity results from opening the web page twice. User
     * info is reloaded so the column reflects the new mp state when the user returns.
     */
    private void openJiHaiHaoPage() {
        if (!jiHaiHaoOpened) {
            jiHaiHaoOpened = true;
            loadUserInfo();
            BrowserActivity.start(getActivity(), ApiUrls.join(new String[] { ApiUrls.h5Host, "/page/jhhao" }));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 124 opens the apply page only on RESULT_OK, while code 510 reloads user info
        // whatever the result. Both run before the call to super.
        switch (requestCode) {
            case 124:
                if (Activity.RESULT_OK == resultCode) {
                    openJiHaiHaoPage();
                }
                break;
            case 510:
                loadUserInfo();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus, pairing the registration in createContentView.
        // releaseListener is called on the publish selector if one was created.
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (articlePublisher != null) {
            articlePublisher.releaseListener();
        }
    }



}
