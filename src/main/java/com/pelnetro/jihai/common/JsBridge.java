/*
 * Dispatches commands sent from web page script to native screens, settings and events. A page
 * calls runOnAppJs with a JSON string holding a numeric code, a nested params string, an optional
 * callback name and a refresh flag. The call is honoured only while the recorded page address
 * passes WebUtils.isOwnSiteUrl. Each code either opens an activity through whichever host is
 * present, updates the hosting browser or web fragment, or posts an event bus message. Some event
 * posts, and every WebView load, are handed to the main thread through one Handler. The callback
 * name and refresh flag are kept in static fields that other code reads through the two static
 * getters.
 */
package com.pelnetro.jihai.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.NewsMessageSettings;
import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.databank.TeamActivity;
import com.pelnetro.jihai.activity.find.NewsCommentActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.match.BasketballDetailActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.activity.mine.MyMpPointsDetailActivity;
import com.pelnetro.jihai.activity.mine.security.ChangePasswordActivity;
import com.pelnetro.jihai.activity.share.UmengShareActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.event.LikeEvent;
import com.pelnetro.jihai.event.SupportEvent;
import com.pelnetro.jihai.fragment.WebFragment;
import com.pelnetro.jihai.pay.alipay.AlipayPayer;
import com.pelnetro.jihai.pay.wechat.WechatPayer;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.JsonUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.utils.WebUtils;
import com.pelnetro.jihai.view.SwitchWebView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one web host. It is built with an activity or a fragment, and most branches
 * try the activity first, then fall back to the fragment or the fragment's activity.
 */
public class JsBridge {

    /**
     * Static, so one value is shared by every JsBridge instance. It is set on each trusted call
     * whose payload parses, to true when the refresh field is 0, and is read later through
     * isRefresh. A call from any page overwrites the value left by another.
     */
    private static boolean needRefresh = false;

    /**
     * Holds the address that the trust check in runOnAppJs is made against. It is volatile because
     * it may be written and read on different threads: setPageUrl and code 170 write it, and
     * runOnAppJs reads it on the bridge thread.
     */
    private volatile String pageUrl;
    /**
     * Host references, either of which may be null. Branches that need a Context, or a start that
     * returns a result, use activity when it is set and the fragment otherwise, so the start goes
     * through whichever host created the bridge.
     */
    private  Activity activity;
    private  Fragment fragment;
    /**
     * Bound to the main looper, so Runnables posted from bridge calls run on the UI thread in the
     * order they were posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, like needRefresh. It is overwritten with the payload's callback field on each
     * trusted call, even when the code matches no case, and is read back through getCallbackName.
     */
    private static String callbackName;

    /**
     * pageUrl should be the address that is loaded first, because the first bridge call is
     * accepted or refused against it.
     */
    public JsBridge(Activity activity, Fragment fragment, String pageUrl) {
        this.activity = activity;
        this.fragment = fragment;
        this.pageUrl = pageUrl;
    }

    /**
     * 页面跳转后记下当前页的地址，信任检查以当前页为准
     */
    public void setPageUrl(String pageUrl) {
        // Apart from code 170, this is the only place pageUrl changes; without this call after
        // navigation, the check keeps judging the old address.
        this.pageUrl = pageUrl;
    }

    /**
     * Entry point exposed to page script; WebView calls it on its own bridge thread, not the main
     * thread. It returns true only when a case acts and returns. It returns false for an untrusted
     * page, an empty payload, invalid JSON, an unknown code or missing fields, and also for codes
     * 155, 156 and 158, which act and then break.
     */
    @JavascriptInterface
    public boolean runOnAppJs(String paramsStr) {
        // Every command is refused unless the currently recorded page passes the own-site check;
        // no field is read before this.
        if (WebUtils.isOwnSiteUrl(pageUrl)) {
            if (!TextUtils.isEmpty(paramsStr)) {
                try {
                    // Example payload:
                    // {"code":152,"params":"{\"uid\":\"7\"}","callback":"cb","refresh":0}. Here
                    // code is 152, params is the string that case 152 parses again to find uid 7,
                    // callback becomes "cb" and needRefresh becomes true.
                    JSONObject jsonObject = new JSONObject(paramsStr);
                    int code = JsonUtils.getInt(jsonObject, "code");
                    String params = JsonUtils.getString(jsonObject, "params");

                    //回来时的callback
                    callbackName = JsonUtils.getString(jsonObject, "callback");
                    // refresh 0 maps to true and any other value to false; for example, refresh 1
                    // leaves needRefresh false.
                    needRefresh = JsonUtils.getInt(jsonObject, "refresh") == 0;

                    // Codes are matched by value, not by position. Each case either returns true
                    // after acting or breaks to the final return false.
                    switch (code) {
                        // Code 9 reads matchid from params and opens the basketball detail screen
                        // from the activity, or else from the fragment's activity while the
                        // fragment has one.
                        case 9:
                            if (!TextUtils.isEmpty(params)) {
                                String basketballMatchId = JsonUtils.getString(new JSONObject(params), "matchid");
                                if (activity != null) {
                                    BasketballDetailActivity.startById(activity, basketballMatchId);
                                    return true;
                                }
                                if (fragment != null && fragment.getActivity() != null) {
                                    BasketballDetailActivity.startById(fragment.getActivity(), basketballMatchId);
                                    return true;
                                }
                            }
                            break;
                        // Codes 100 and 101 behave the same way. Each opens the register screen
                        // for a result with request code 0x66, started through the fragment when
                        // there is no activity.
                        case 100:
                            if (activity != null) {
                                MainRegisterActivity.startMainRegisterForResult(activity, 0x66);
                                return true;
                            }
                            if (fragment != null) {
                                MainRegisterActivity.startMainRegisterFromFragment(fragment, 0x66);
                                return true;
                            }
                            break;
                        case 101:
                            if (activity != null) {
                                MainRegisterActivity.startMainRegisterForResult(activity, 0x66);
                                return true;
                            }
                            if (fragment != null) {
                                MainRegisterActivity.startMainRegisterFromFragment(fragment, 0x66);
                                return true;
                            }
                            break;
                        // Code 103 opens the password change screen with request code 122, through
                        // the activity or else through the fragment.
                        case 103:
                            if (activity != null) {
                                ChangePasswordActivity.start(activity, 122);
                                return true;
                            }
                            if (fragment != null) {
                                ChangePasswordActivity.start(fragment, 122);
                                return true;
                            }
                            break;
                        // Code 110 opens the points detail screen. It needs an activity, so a
                        // fragment whose getActivity is null gives false.
                        case 110:
                            if (activity != null) {
                                MyMpPointsDetailActivity.start(activity);
                                return true;
                            }
                            if (fragment != null && fragment.getActivity() != null) {
                                MyMpPointsDetailActivity.start(fragment.getActivity());
                                return true;
                            }
                            break;
                        // Code 154 sets the host's title from params.title. Only a BrowserActivity
                        // or a WebFragment host can take it; any other host returns false.
                        case 154:

                            if (!TextUtils.isEmpty(params)) {
                                String title = JsonUtils.getString(new JSONObject(params), "title");

                                if (activity != null && activity instanceof BrowserActivity) {
                                    ((BrowserActivity) activity).setTitleAsync(title);
                                    return true;
                                }

                                if (fragment != null && fragment instanceof WebFragment) {
                                    ((WebFragment) fragment).setPageTitle(title);
                                    return true;
                                }
                            }
                            break;
                        // Code 300 hands a generic jump to JumpRouter. jumptype arrives as a
                        // string and is turned into an int by parseIntOrZero, so "3" becomes 3,
                        // while code, params, title and url are passed on as strings.
                        case 300:
                            if (!TextUtils.isEmpty(params)) {
                                JSONObject paramsObject = new JSONObject(params);
                                String jumpTypeStr = JsonUtils.getString(paramsObject, "jumptype");
                                String code1 = JsonUtils.getString(paramsObject, "code");
                                String params1 = JsonUtils.getString(paramsObject, "params");
                                String title = JsonUtils.getString(paramsObject, "title");
                                String url = JsonUtils.getString(paramsObject, "url");
                                int jumpType = TextFormatUtils.parseIntOrZero(jumpTypeStr);
                                // Resolves the Activity for the jump: the bridge's activity, or
                                // else the fragment's activity, which can be null, in which case
                                // the call returns false.
                                Activity jumpActivity = activity;
                                if (jumpActivity == null && fragment != null) {
                                    Context context = fragment.getActivity();
                                    if (context != null && context instanceof Activity) {
                                        jumpActivity = (Activity) context;
                                    }
                                }
                                if (jumpActivity != null) {
                                    JumpRouter.jumpByType(jumpActivity, jumpType, code1, params1, title, url);
                                    return true;
                                }
                            }
                            break;
                        // Code 150 opens comment writing for a topic and does nothing when topic
                        // is empty. A logged-in user gets the comment screen with request code
                        // 110. A logged-out user is sent to the register screen with request code
                        // 0x66 instead of the comment screen.
                        case 150:
                            if (!TextUtils.isEmpty(params)) {
                                JSONObject paramsJSONObject = new JSONObject(params);

                                String board = JsonUtils.getString(paramsJSONObject, "board");
                                String topic = JsonUtils.getString(paramsJSONObject, "topic");
                                String replyid = JsonUtils.getString(paramsJSONObject, "replyid");
                                String replyname = JsonUtils.getString(paramsJSONObject, "replyname");
                                String topicUid = JsonUtils.getString(paramsJSONObject, "topic_uid");
                                if (!TextUtils.isEmpty(topic)) {
                                    if (LoginManager.isLoggedIn()) {
                                        if (activity != null) {
                                            NewsCommentActivity.start(activity, board, topic, replyid, replyname, topicUid, 110);
                                            return true;
                                        }

                                        if (fragment != null) {
                                            NewsCommentActivity.start(fragment, board, topic, replyid, replyname, topicUid, 110);
                                            return true;
                                        }
                                    } else {
                                        if (activity != null) {
                                            MainRegisterActivity.startMainRegisterForResult(activity, 0x66);
                                            return true;
                                        }

                                        if (fragment != null) {
                                            MainRegisterActivity.startMainRegisterFromFragment(fragment, 0x66);
                                            return true;
                                        }

                                    }
                                }
                            }

                            break;

                        // Code 151 starts sharing only when link is present; title, desc and
                        // imgUrl may be empty. The share screen and the analytics event both use
                        // the same resolved activity.
                        case 151:
                            if (!TextUtils.isEmpty(params)) {
                                JSONObject paramsJSONObject = new JSONObject(params);
                                String title = JsonUtils.getString(paramsJSONObject, "title");
                                String desc = JsonUtils.getString(paramsJSONObject, "desc");
                                String link = JsonUtils.getString(paramsJSONObject, "link");
                                String imgUrl = JsonUtils.getString(paramsJSONObject, "imgUrl");
                                if (!TextUtils.isEmpty(link)) {
                                    Activity activity1 = null;
                                    if (activity != null) {
                                        activity1 = activity;
                                    } else if (fragment != null) {
                                        activity1 = fragment.getActivity();
                                    }
                                    UmengShareActivity.startWithImageUrl(activity1, link, title, desc, imgUrl);
                                    // 资讯详情分享点击统计
                                    MobclickAgent.onEvent(activity1, "dis_perusal_share_from_finished");
                                    return true;
                                }
                            }
                            break;

                        // Code 152 opens a user's personal page by uid; an empty uid returns
                        // false.
                        case 152:
                            if (!TextUtils.isEmpty(params)) {
                                JSONObject paramsJSONObject = new JSONObject(params);
                                String uid = JsonUtils.getString(paramsJSONObject, "uid");

                                if (!TextUtils.isEmpty(uid)) {
                                    if (activity != null) {
                                        PersonalActivity.start(activity, uid);
                                        return true;
                                    }
                                    if (fragment != null && fragment.getActivity() != null) {
                                        PersonalActivity.start(fragment.getActivity(), uid);
                                        return true;
                                    }
                                }

                            }
                            break;
                        // Codes 160, 161 and 163 bring up the main tab screen with the find, mine
                        // or match tab selected. Without an activity, the fragment's current
                        // activity is passed.
                        case 160:

                            if (activity != null) {
                                JiHaiTabActivity.start(activity, R.id.tab_find);
                                return true;
                            }
                            if (fragment != null) {
                                JiHaiTabActivity.start(fragment.getActivity(), R.id.tab_find);
                                return true;
                            }

                            break;
                        case 161:

                            if (activity != null) {
                                JiHaiTabActivity.start(activity, R.id.tab_mine);
                                return true;
                            }
                            if (fragment != null) {
                                JiHaiTabActivity.start(fragment.getActivity(), R.id.tab_mine);
                                return true;
                            }
                            break;
                        // Codes 162 and 400 are accepted but do nothing, so they return false.
                        case 162:
                            break;
                        case 163:
                            if (activity != null) {
                                JiHaiTabActivity.start(activity, R.id.tab_match);
                                return true;
                            }
                            if (fragment != null) {
                                JiHaiTabActivity.start(fragment.getActivity(), R.id.tab_match);
                                return true;
                            }
                            break;
                        // Code 164 opens the match detail screen for params.matchid, through the
                        // activity or else through the fragment.
                        case 164:

                            JSONObject paramsJSONObject = new JSONObject(params);
                            String matchid = JsonUtils.getString(paramsJSONObject, "matchid");

                            if (activity != null) {
                                MatchDetailActivity.LaunchParams launchParams = new MatchDetailActivity.LaunchParams(matchid, true, true);
                                MatchDetailActivity.startFromActivity(activity, launchParams);
                                return true;
                            }
                            if (fragment != null) {
                                MatchDetailActivity.LaunchParams launchParams = new MatchDetailActivity.LaunchParams(matchid, true, true);
                                MatchDetailActivity.startFromFragment(fragment, launchParams);

                                return true;
                            }
                            break;
                        // Code 153 stores share data on the host and refreshes its share button,
                        // so the native share action uses the page's values. Hosts other than
                        // BrowserActivity and WebFragment return false.
                        case 153:
                            if (!TextUtils.isEmpty(params)) {
                                JSONObject paramsJSONObject153 = new JSONObject(params);
                                String title = JsonUtils.getString(paramsJSONObject153, "title");
                                String desc153 = JsonUtils.getString(paramsJSONObject153, "desc");
                                String link153 = JsonUtils.getString(paramsJSONObject153, "link");
                                String imgUrl153 = JsonUtils.getString(paramsJSONObject153, "imgUrl");

                                if (activity != null && activity instanceof BrowserActivity) {
                                    ((BrowserActivity) activity).setShareData(title, desc153, link153, imgUrl153);
                                    ((BrowserActivity) activity).updateShareButtonVisibility();
                                    return true;
                                } else if (fragment != null && fragment instanceof WebFragment) {
                                    ((WebFragment) fragment).setShareInfo(title, desc153, link153, imgUrl153);
                                    ((WebFragment) fragment).updateShareButton();
                                    return true;
                                }
                            }
                            break;
                        // Code 155 reports a follow change for uid: isfollow 1 means follow and
                        // any other value means unfollow. The dialog context comes from the
                        // activity, or else from the fragment.
                        case 155:
                            if (!TextUtils.isEmpty(params)) {
                                Context context = activity != null ? activity : fragment.getContext();

                                JSONObject paramsJSON = new JSONObject(params);
                                int isfollow = JsonUtils.getInt(paramsJSON, "isfollow");
                                String uid = JsonUtils.getString(paramsJSON, "uid");
                                if (isfollow == 1) {   // 添加关注

                                    // The first follow shows an explanatory dialog and then sets
                                    // the flag, so every later follow shows only a toast.
                                    if (AppSettings.getHintFollowCanPush()) {
                                        CommonUtils.showToastFromRes(R.string.follow_success);
                                    } else {
                                        CustomDialog.showAlert(context,
                                                CommonUtils.getString(R.string.has_follow_success),
                                                CommonUtils.getString(R.string.user_follow_success_tips),
                                                CommonUtils.getString(R.string.has_known_hint),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int item) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        AppSettings.setHintFollowCanPush(true);
                                    }

                                    // Posted directly from the calling thread, unlike the like and
                                    // support events, which go through mainHandler.
                                    EventBusUtil.post(new CodeMessage(4146, uid));
                                } else { // 取消关注

                                    // The same once-only dialog rule as for follow, with its own
                                    // flag.
                                    if (AppSettings.getHintCancelFollowNoPush()) {
                                        CommonUtils.showToastFromRes(R.string.cancel_follow_success);
                                    } else {
                                        CustomDialog.showAlert(context,
                                                CommonUtils.getString(R.string.has_cancel_follow_success),
                                                CommonUtils.getString(R.string.user_cancel_follow_success_tips),
                                                CommonUtils.getString(R.string.has_known_hint),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int item) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                        AppSettings.setHintCancelFollowNoPush(true);
                                    }
                                    // An unfollow also drops the stored per-user state and message
                                    // settings for uid before subscribers are told.
                                    NewsPrefs.clearUserState(uid);
                                    NewsMessageSettings.removeConfig(uid);
                                    EventBusUtil.post(new CodeMessage(4147, uid));
                                }
                            }
                            break;
                        // Code 156 sends a match follow broadcast with isfollow passed through
                        // unchanged. Nothing is sent when matchid is empty, and the case ends in
                        // false either way.
                        case 156:
                            if (!TextUtils.isEmpty(params)) {
                                Context context = activity != null ? activity : fragment.getContext();
                                JSONObject paramsJson156 = new JSONObject(params);
                                int isfollow = JsonUtils.getInt(paramsJson156, "isfollow");
                                String matchid156 = JsonUtils.getString(paramsJson156, "matchid");
                                if (!TextUtils.isEmpty(matchid156)) {
                                    MatchUtils.sendFollowBroadcast(context, matchid156, isfollow);
                                }
                            }
                            break;
                        // Code 157 reports a like and needs both board and id. The event is posted
                        // on the main thread, and the locals are final so the Runnable can capture
                        // them.
                        case 157:
                            if (!TextUtils.isEmpty(params)) {
                                JSONObject paramsJSON157 = new JSONObject(params);
                                final String board = JsonUtils.getString(paramsJSON157, "board");
                                final String id = JsonUtils.getString(paramsJSON157, "id");
                                final int like = JsonUtils.getInt(paramsJSON157, "like");
                                if (!TextUtils.isEmpty(board) && !TextUtils.isEmpty(id)) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBusUtil.post(new LikeEvent(board, id, like));
                                        }
                                    });
                                    return true;
                                }
                            }
                            break;

                        // Code 172 works like 157 but carries support and against counts in a
                        // SupportEvent.
                        case 172:
                            if (!TextUtils.isEmpty(params)) {
                                JSONObject paramsJSON172 = new JSONObject(params);
                                final String board = JsonUtils.getString(paramsJSON172, "board");
                                final String id = JsonUtils.getString(paramsJSON172, "id");
                                final int support = JsonUtils.getInt(paramsJSON172, "support");
                                final int against = JsonUtils.getInt(paramsJSON172, "against");
                                if (!TextUtils.isEmpty(board) && !TextUtils.isEmpty(id)) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBusUtil.post(new SupportEvent(board, id, support, against));
                                        }
                                    });
                                    return true;
                                }
                            }
                            break;
                        // Code 158 needs no params. It queues message 4148 on the main thread and
                        // then returns false.
                        case 158:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    EventBusUtil.post(new CodeMessage(4148));
                                }
                            });
                            break;
                        // Code 173 opens a team page. teamId is required, while teamName may be
                        // empty.
                        case 173:
                            if (!TextUtils.isEmpty(params)) {
                                JSONObject paramsJSON173 = new JSONObject(params);
                                final String teamId = JsonUtils.getString(paramsJSON173, "teamId");
                                final String teamName = JsonUtils.getString(paramsJSON173, "teamName");
                                if (!TextUtils.isEmpty(teamId)) {
                                    TeamActivity.start(activity != null ? activity : fragment.getActivity(), teamId, teamName);
                                    return true;
                                }
                            }
                            break;
                        // Code 174 turns status into a sticky message: "1" gives 4160, and
                        // anything else, including a missing status, gives 4161. For example,
                        // {"newsid":"8","status":"0"} posts 4161 with newsid 8.
                        case 174:
                            if (!TextUtils.isEmpty(params)) {
                                JSONObject paramsJSON174 = new JSONObject(params);
                                final String newsId = JsonUtils.getString(paramsJSON174, "newsid");
                                final String status = JsonUtils.getString(paramsJSON174, "status");
                                int codeMsg = -1;
                                if (!TextUtils.isEmpty(newsId)) {
                                    if ("1".equals(status)) {
                                        codeMsg = 4160;
                                    } else {
                                        codeMsg = 4161;
                                    }

                                    // Copied into a final local because codeMsg is assigned more
                                    // than once and so cannot be captured by the Runnable.
                                    final int eventCode = codeMsg;

                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBusUtil.postSticky(new CodeMessage(eventCode, newsId));
                                        }
                                    });

                                    // Analytics is recorded only when the bridge has an activity;
                                    // with a fragment host the message is still posted, but
                                    // without the event.
                                    if (activity != null) {
                                        if (codeMsg == 4160) {
                                            MobclickAgent.onEvent(activity, "news_detail_collect");
                                        } else {
                                            MobclickAgent.onEvent(activity, "news_detail_cancel_collect");
                                        }
                                    }

                                    return true;
                                }
                            }
                            break;


                        // Code 200 passes the params string unchanged to WechatPayer. Each outcome
                        // shows a toast and, only when the host is a BrowserActivity, reports ok,
                        // cancel or error back to the page. Not installed and not supported both
                        // report cancel.
                        case 200:
                            // 微信支付
                            if (!TextUtils.isEmpty(params)) {
                                WechatPayer.getInstance().init(activity).pay(params, new WechatPayer.WechatPayCallback() {
                                    @Override
                                    public void onSuccess() {
                                        CommonUtils.showToast("支付成功");
                                        if (activity instanceof BrowserActivity) {
                                            ((BrowserActivity) activity).invokeJs("ok");
                                        }
                                    }

                                    @Override
                                    public void onNotInstalled() {
                                        CommonUtils.showToast("请安装微信最新版本");
                                        if (activity instanceof BrowserActivity) {
                                            ((BrowserActivity) activity).invokeJs("cancel");
                                        }
                                    }

                                    @Override
                                    public void onError(int errCode, String errStr) {
                                        CommonUtils.showToast("支付失败");
                                        if (activity instanceof BrowserActivity) {
                                            ((BrowserActivity) activity).invokeJs("error");
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        CommonUtils.showToast("支付已取消");
                                        if (activity instanceof BrowserActivity) {
                                            ((BrowserActivity) activity).invokeJs("cancel");
                                        }
                                    }

                                    @Override
                                    public void onNotSupported() {
                                        CommonUtils.showToast("请安装微信最新版本");
                                        if (activity instanceof BrowserActivity) {
                                            ((BrowserActivity) activity).invokeJs("cancel");
                                        }
                                    }
                                });
                                // Returns as soon as payment starts; the outcome arrives later
                                // through the callbacks.
                                return true;
                            }
                            break;
                        // Code 201 needs params.urlparams. When it is empty, the method returns
                        // false at once.
                        case 201:

                            if (!TextUtils.isEmpty(params)) {
                                JSONObject payParamObj = new JSONObject(params);
                                String urlparams = payParamObj.optString("urlparams");
                                if (TextUtils.isEmpty(urlparams)) {
                                    return false;
                                }

                                AlipayPayer.getInstance().pay2(activity, urlparams, new AlipayPayer.PayCallback() {
                                    @Override
                                    public void onFailure(String outTradeNo, String tradeNo) {
                                        CommonUtils.showToast("支付失败");
                                        if (activity instanceof BrowserActivity) {
                                            ((BrowserActivity) activity).invokeJs("error");
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String outTradeNo, String tradeNo) {
                                        CommonUtils.showToast("支付成功");
                                        if (activity instanceof BrowserActivity) {
                                            ((BrowserActivity) activity).invokeJs("ok");
                                        }
                                    }

                                    // A pending payment is reported to the page as ok, the same as
                                    // success; only the toast differs.
                                    @Override
                                    public void onPending(String outTradeNo, String tradeNo) {
                                        CommonUtils.showToast("支付等待确认中");
                                        if (activity instanceof BrowserActivity) {
                                            ((BrowserActivity) activity).invokeJs("ok");
                                        }

                                    }

                                    @Override
                                    public void onCancel(String outTradeNo, String tradeNo) {
                                        CommonUtils.showToast("支付已取消");
                                        if (activity instanceof BrowserActivity) {
                                            ((BrowserActivity) activity).invokeJs("cancel");

                                        }
                                    }
                                });
                                return true;
                            }

                            break;
                        // Code 159 toggles cropping, but only on a BrowserActivity host: cut "1"
                        // enables it and any other value disables it.
                        case 159:
                            // 是否剪切 1: 开启   0：关闭
                            if (!TextUtils.isEmpty(params)) {
                                if (activity instanceof BrowserActivity) {
                                    BrowserActivity browserActivity = (BrowserActivity) activity;
                                    String params159 = JsonUtils.getString(new JSONObject(params), "cut");
                                    if ("1".equals(params159)) {
                                        browserActivity.setCropEnabled(true);
                                    } else {
                                        browserActivity.setCropEnabled(false);
                                    }
                                    return true;
                                }
                            }
                            break;
                        case 400:
                            break;
                        // Code 170 loads url in the host's own WebView. pageUrl is updated before
                        // the load is queued, so the next bridge call is checked against the new
                        // address even if that page has not finished loading.
                        case 170:
                            if (!TextUtils.isEmpty(params)) {
                                JSONObject paramsJson = new JSONObject(params);
                                String title = JsonUtils.getString(paramsJson, "title");
                                String url = JsonUtils.getString(paramsJson, "url");
                                if (!TextUtils.isEmpty(url)) {
                                    if (activity != null && activity instanceof BrowserActivity) {
                                        pageUrl = url;
                                        loadOnMainThread(((BrowserActivity) activity).getWebView(), url);
                                        return true;
                                    } else if (fragment != null && fragment instanceof WebFragment) {
                                        pageUrl = url;
                                        loadOnMainThread(((WebFragment) fragment).getWebView(), url);
                                        return true;
                                    }
                                }
                            }
                            break;
                    }

                } catch (JSONException e) {
                    // Malformed top-level or nested JSON ends up here, and the call then returns
                    // false.
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Bridge calls arrive on the JavaBridge thread, and WebView methods must run on the main thread.
     */
    private void loadOnMainThread(final SwitchWebView webView, final String url) {
        // stopLoading runs before loadUrl so a load still in progress is halted before the new
        // address is requested.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.stopLoading();
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Returns the callback field of the latest trusted call from any instance; it is null until
     * the first such call.
     */
    public static String getCallbackName() {
        return callbackName;
    }

    /**
     * True when the latest trusted call sent refresh 0; false before any call.
     */
    public static boolean isRefresh() {
        return needRefresh;
    }
}
