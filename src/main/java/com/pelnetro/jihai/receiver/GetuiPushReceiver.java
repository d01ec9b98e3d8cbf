/*
 * Receives push-SDK broadcasts and sends each one on according to the integer "action" in its
 * extras. Payload broadcasts are parsed as JSON, and their "type" field picks an entity class and
 * a notifier. Each type is first gated by its own user setting and by the shared night no-bother
 * rule in isPushAllowed. Client-ID broadcasts are uploaded to the odds server so that pushes can
 * reach this device. The remaining handled actions only log their fields.
 */
package com.pelnetro.jihai.receiver;

import okhttp3.Call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.activity.match.WinPrizeHintActivity;
import com.pelnetro.jihai.entity.BasePushEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BasketballPushEntity;
import com.pelnetro.jihai.entity.json.ESportPushEntity;
import com.pelnetro.jihai.entity.json.PushMatchEntity;
import com.pelnetro.jihai.entity.json.UploadGeTuiParamsEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.push.BasketballPushNotifier;
import com.pelnetro.jihai.push.BetPrizePushNotifier;
import com.pelnetro.jihai.push.ESportPushNotifier;
import com.pelnetro.jihai.push.MatchPushNotifier;
import com.pelnetro.jihai.push.NewsPushNotifier;
import com.pelnetro.jihai.push.NormalPushNotifier;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.JsonUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推推送的接收器
 */
public class GetuiPushReceiver extends BroadcastReceiver {
    private static final String TAG = GetuiPushReceiver.class.getSimpleName();

    /**
     * Built once when the class loads and shared by every instance of the receiver, because it is
     * static.
     */
    public static StringBuilder logBuffer;

    static {
        logBuffer = new StringBuilder();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or one with no extras, has nothing to route and is ignored.
        if (intent == null) {
            return;
        }
        Bundle bd = intent.getExtras();
        if (bd == null) {
            return;
        }
        // A missing "action" key reads as 0 and so falls into the default branch, which does
        // nothing.
        switch (bd.getInt("action")) {
            case 10001:
                // 获取透传（payload)数据
                byte[] payload = bd.getByteArray("payload");

                if (payload != null) {
                    // Decoded with the platform default charset, which is UTF-8 on Android. If the
                    // JSON is malformed, the JSONException below is caught and no notification is
                    // shown.
                    String data = new String(payload);
                    LogUtil.debugWithTag(TAG, "data:" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int type = JsonUtils.getInt(jsonObject, "type");
                        switch (type) {
                            case 1://足球关注比赛
                                // Every case checks its permission before parsing, so a push the
                                // user has turned off never builds an entity. A null result from
                                // parse also ends the case quietly.
                                if (!isPushAllowed(AppSettings.getPushMyFollowed())) {
                                    break;
                                }
                                PushMatchEntity matchEntity = PushMatchEntity.parse(data);
                                if (matchEntity != null) {
                                    new MatchPushNotifier(context, matchEntity).resolveIntent();
                                }
                                break;
                            case 2://中大奖

                                if (!isPushAllowed(AppSettings.getWinPrizeHint())) {
                                    break;
                                }
                                BasePushEntity prizeEntity = BasePushEntity.parse(data);
                                if (prizeEntity != null) {
                                    // While the app is in the foreground, the prize hint opens at
                                    // once as an activity and no notification is posted. If
                                    // jump_params is empty or cannot be parsed into a Bundle,
                                    // nothing is shown at all.
                                    if (CommonUtils.isAppForeground()) {
                                        String jump_params = prizeEntity.getJump_params();
                                        if (!TextUtils.isEmpty(jump_params)) {
                                            Bundle paramsBundle = JumpRouter.parseQueryToBundle(jump_params);
                                            if (paramsBundle != null) {
                                                String title = prizeEntity.getTitle();
                                                // The betNo query parameter is passed on to the
                                                // activity as the "bet_no" extra, and the push title
                                                // is passed as "prize".
                                                String bet_no = paramsBundle.getString("betNo");
                                                Intent intentWinPrize = new Intent(context, WinPrizeHintActivity.class);
                                                // NEW_TASK is needed because a receiver's context is
                                                // not an activity. CLEAR_TOP together with
                                                // SINGLE_TOP reuses a WinPrizeHintActivity already
                                                // on top instead of stacking a second one.
                                                intentWinPrize.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intentWinPrize.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intentWinPrize.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                intentWinPrize.putExtra("prize", title);
                                                intentWinPrize.putExtra("bet_no", bet_no);
                                                context.startActivity(intentWinPrize);
                                            }
                                        }
                                    } else {
                                        new BetPrizePushNotifier(context, prizeEntity).resolveIntent();
                                    }
                                }
                                break;
                            case 3://资讯推送
                                if (!isPushAllowed(AppSettings.getPushNewsMsg())) {
                                    break;
                                }
                                BasePushEntity newsEntity = BasePushEntity.parse(data);
                                if (newsEntity != null) {
                                    new NewsPushNotifier(context, newsEntity).resolveIntent();
                                }
                                break;

                            case 5://评论推送

                                if (!isPushAllowed(AppSettings.getPushReplyMsg())) {
                                    break;
                                }
                                // Replies and red packets (case 6) have different settings but
                                // both use NormalPushNotifier.
                                BasePushEntity replyEntity = BasePushEntity.parse(data);
                                if (replyEntity != null) {
                                    new NormalPushNotifier(context, replyEntity).resolveIntent();
                                }
                                break;
                            case 6://红包推送

                                if (!isPushAllowed(AppSettings.getPushRedPacketMsg())) {
                                    break;
                                }
                                BasePushEntity redPacketEntity = BasePushEntity.parse(data);
                                if (redPacketEntity != null) {
                                    new NormalPushNotifier(context, redPacketEntity).resolveIntent();
                                }
                                break;
                            case 7://篮球关注比赛
                                if (!isPushAllowed(AppSettings.getPushBsktFollowed())) {
                                    break;
                                }
                                // Basketball and e-sport follow pushes (case 8) need both their
                                // setting and a logged-in user. The other types do not check
                                // login.
                                if (!LoginManager.isLoggedIn()) {//未登录不推
                                    break;
                                }
                                BasketballPushEntity mBasketballPushEntity = BasketballPushEntity.parse(data);
                                if (mBasketballPushEntity != null) {
                                    // Unlike the other notifiers, this one receives an extra true
                                    // flag.
                                    new BasketballPushNotifier(context, mBasketballPushEntity, true).resolveIntent();
                                }
                                break;
                            case 8://电竞关注比赛
                                if (!isPushAllowed(AppSettings.getPushEsportFollowed())) {
                                    break;
                                }
                                if (!LoginManager.isLoggedIn()) {//未登录不推
                                    break;
                                }
                                ESportPushEntity mESportPushEntity = ESportPushEntity.parse(data);
                                if (mESportPushEntity != null) {
                                    new ESportPushNotifier(context, mESportPushEntity).resolveIntent();
                                }
                                break;
                            // Any other type, such as 4, is shown as a plain notification but is
                            // gated by the news setting.
                            default:
                                if (!isPushAllowed(AppSettings.getPushNewsMsg())) {
                                    break;
                                }
                                BasePushEntity defaultEntity = BasePushEntity.parse(data);
                                if (defaultEntity != null) {
                                    new NormalPushNotifier(context, defaultEntity).resolveIntent();
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                // 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
                String cid = bd.getString("clientid");
                LogUtil.debug("个推 ClientID:"+cid);
                uploadClientId(cid);
                break;
            // This action and the next one only log what they read from the extras.
            case 10006:
                String appid = bd.getString("appid");
                String taskid = bd.getString("taskid");
                String actionid = bd.getString("actionid");
                String result = bd.getString("result");
                long timestamp = bd.getLong("timestamp");
                LogUtil.debug("appid = " + appid);
                LogUtil.debug("taskid = " + taskid);
                LogUtil.debug("actionid = " + actionid);
                LogUtil.debug("result = " + result);
                LogUtil.debug("timestamp = " + timestamp);
                break;
            case 10007:
                boolean online = bd.getBoolean("onlineState");
                StringBuilder sb = new StringBuilder();
                sb.append("online = ").append(online);
                LogUtil.debugWithTag("GetuiSdkDemo", sb.toString());
                break;
            case 10009: {
                String sn = bd.getString("sn");
                String code = bd.getString("code");

                // Starts from the generic failure text so that any code not listed keeps it.
                String text = "设置标签失败, 未知异常";
                // The code arrives as a string and is parsed here. For example, "20002" picks the
                // too-frequent message and "0" picks success.
                switch (Integer.valueOf(code)) {
                    case 0:
                        text = "设置标签成功";
                        break;

                    case 20001:
                        text = "设置标签失败, tag数量过大, 最大不能超过200个";
                        break;

                    case 20002:
                        text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                        break;

                    case 20003:
                        text = "设置标签失败, 标签重复";
                        break;

                    case 20004:
                        text = "设置标签失败, 服务未初始化成功";
                        break;

                    case 20005:
                        text = "设置标签失败, 未知异常";
                        break;

                    case 20006:
                        text = "设置标签失败, tag 为空";
                        break;

                    case 20008:
                        text = "还未登录成功";
                        break;

                    case 20009:
                        text = "该应用已经在黑名单中,请联系售后支持!";
                        break;

                    case 20010:
                        text = "已存 tag 超过限制";
                        break;

                    default:
                        break;
                }

                LogUtil.debugWithTag("GetuiSdkDemo", "settag result sn = " + sn + ", code = " + code + ", text = "
                        + text);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Allows a push only when its own setting is on and no-bother mode is not in its night window.
     * For example, setting on, no-bother on and night time gives false, while setting on and
     * no-bother off gives true at any hour.
     */
    private boolean isPushAllowed(boolean pushAllowed) {
        return pushAllowed && !(AppSettings.getNoBotherMode() && DateUtil.isNightTime());
    }

    /**
     * 上传个推的client信息
     *
     * @param cid
     */
    private void uploadClientId(String cid) {

        // Returns before any network request is made when the ID is null or empty.
        if (TextUtils.isEmpty(cid)) {
            LogUtil.debug("个推clientID为空");
            return;
        }
        UploadGeTuiParamsEntity entity = new UploadGeTuiParamsEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/api/andDeviceToken"});
        HttpRequest request = new HttpRequest(url, null,
                UploadGeTuiParamsEntity.getParams(cid), entity, 0);
        request.build().enqueue(new ResponseCallback2() {

            @Override
            public void onFailure(Call call, Exception error, int callTimes) {
                LogUtil.debug("上传个推信息失败");
            }

            @Override
            public void onSuccess(IEntity entityResult, int callTimes) {
                // A null result, a nonzero errno and a transport failure all log the same
                // upload-failed message. Success logs the server's errmsg.
                if (entityResult != null) {
                    UploadGeTuiParamsEntity result = (UploadGeTuiParamsEntity) entityResult;
                    if (result.getErrno() == 0) {
                        LogUtil.debug(result.getErrmsg());
                    } else {
                        LogUtil.debug("上传个推信息失败");
                    }
                } else {
                    LogUtil.debug("上传个推信息失败");
                }
            }
        });
    }

}
