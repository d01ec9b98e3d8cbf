/*
 * Shows a team's header (avatar, background, name, follow icon and an expert recommendation line)
 * and handles following the team. loadTeamDetail stores the team id, then starts two independent
 * requests: the team detail, which goes to setData and to the callback, and the recommendation
 * summary, which goes to showHeaderData. A tap on the follow icon reads the following flag that
 * bindData and each successful follow request set. After a successful follow or unfollow, the view
 * posts an event and opens a shared dialog that offers to follow or unfollow all of the team's
 * schedules. A successful schedule follow may open a push prompt, limited per user to once every
 * seven days, and every request reports back through the optional TeamHeaderCallback.
 */
package com.pelnetro.jihai.view.article;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.TeamDetailEntity;
import com.pelnetro.jihai.entity.json.TeamHomeHeaderEntity;
import com.pelnetro.jihai.entity.json.TeamMatchFollowEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 球队资料头部视图
 */
public class TeamHeaderView extends BaseHeaderView<TeamDetailEntity.TeamDetailData> implements View.OnClickListener {

    //---------------------------------------- UI fields ----------------------------------------

    /**
     * 球队头像
     */
    private ImageView teamAvatar;

    /**
     * 球队名称
     */
    private TextView teamNameView;

    /**
     * 关注图标
     */
    private IconTextView followButton;

    /**
     * 推荐提示
     */
    private TextView recommendTips;

    //---------------------------------------- Data fields ----------------------------------------

    /**
     * 球队详情
     */
    private TeamDetailEntity.TeamDetailData teamDetail;

    /**
     * 是否已经关注
     */
    private boolean following;

    /**
     * 球队ID
     */
    private String teamId;

    /**
     * 简体名称
     */
    private String teamName;

    //---------------------------------------- Other fields ----------------------------------------

    /**
     * 回调
     */
    private TeamHeaderCallback callback;

    /**
     * 对话框
     */
    private CustomDialog dialog;

    //---------------------------------------- Function fields ----------------------------------------

    public TeamHeaderView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_team_header;
    }

    @Override
    protected void initViews(View view) {
        teamAvatar = (ImageView) view.findViewById(R.id.iv_team_avatar);
        teamNameView = (TextView) view.findViewById(R.id.tv_team_name);
        followButton = (IconTextView) view.findViewById(R.id.icon_text_follow);
        recommendTips = (TextView) view.findViewById(R.id.tv_recommend_tips);
        // The tips line starts invisible and only showHeaderData makes it visible, so a failed or
        // empty summary request leaves no text showing.
        recommendTips.setVisibility(View.INVISIBLE);
        followButton.setOnClickListener(this);
        //点击空白区域时
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the header retries only while no detail has been bound, and
                // refreshTeamDetail then needs a team id already stored by loadTeamDetail.
                if (teamDetail == null) {
                    refreshTeamDetail();
                }
            }
        });
    }

    @Override
    protected void bindData(TeamDetailEntity.TeamDetailData data) {
        teamDetail = data;
        String simplifyName = data.getTeam_name_j();
        // The simplified name replaces teamName only when it is non-empty; otherwise the name from
        // an earlier bind stays, and the name is null before any bind supplied one.
        if (!TextUtils.isEmpty(simplifyName)) {
            teamName = simplifyName;
        }
        ImageLoadHelper.loadUrlWithPlaceholder(teamAvatar, data.getTeam_icon(), R.drawable.default_team_icon, false);
        ViewHelper.loadImage(getContentView(), R.id.iv_team_background, data.getBg_image(), R.drawable.team_header_bg, true);
        teamNameView.setText(teamName);
        // The server sends is_fans as a string and only "1" counts as following; updateFollowIcon
        // also stores the flag that the follow tap reads.
        updateFollowIcon("1".equals(data.getIs_fans()));
    }

    /**
     * 调整关注按钮的外边距
     *
     * @param dy 增加的外边距
     */
    public void adjustFollowMargin(int dy) {
        // Adds dy to the current margin rather than setting it, so two calls with dy 10 move the
        // icon down 20 pixels; params of any other layout type are left alone.
        if (followButton != null && followButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) followButton.getLayoutParams();
            params.topMargin += dy;
            followButton.setLayoutParams(params);
        }
    }

    /**
     * 显示专家推荐的数据
     *
     * @param data
     */
    private void showHeaderData(TeamHomeHeaderEntity.TeamHomeHeaderData data) {
        if (data != null && recommendTips != null) {
            // Any zero count hides the line and returns. Example: 5 authors, 12 news and rate
            // "60%" give "5位即嗨专家推荐过12篇赛事资讯平均命中率为60%", and "5位" and "60%" are passed with the gold
            // color to highlightMatches.
            if (data.getAuthorCount() == 0 || data.getNewsCount() == 0 || data.getWinCount() == 0) {
                recommendTips.setVisibility(View.INVISIBLE);
                return;
            }
            recommendTips.setVisibility(View.VISIBLE);
            String authorCount = data.getAuthorCount() + "位";
            String rate = data.getHitRate();
            SpannableString tips = TextFormatUtils.highlightMatches(authorCount + "即嗨专家推荐过" + data.getNewsCount() + "篇赛事资讯平均命中率为" + rate
                    , CommonUtils.getColor(R.color.gold), new String[]{authorCount, rate});
            recommendTips.setText(tips);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_text_follow:
                // A logged-out user is sent to registration with request code 102 instead of any
                // request being made.
                if (LoginManager.isLoggedIn()) {
                    // The guard checks the bound detail's id, but the request itself sends the
                    // teamId field stored by loadTeamDetail.
                    if (teamDetail == null || TextUtils.isEmpty(teamDetail.getTeam_id())) {
                        return;
                    }
                    // The stored flag picks the direction: true sends an unfollow (flag "0") and
                    // false sends a follow (flag "1"), each with its own analytics event.
                    if (following) {
                        requestFollowTeam(teamId, false);
                        MobclickAgent.onEvent(getActivity(), "team_home_unfollow");
                    } else {
                        requestFollowTeam(teamId, true);
                        MobclickAgent.onEvent(getActivity(), "team_home_follow");
                    }
                } else {
                    MainRegisterActivity.startMainRegisterForResult(getActivity(), 102);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Detaches the callback so later request results are not delivered to it; does nothing when no
     * callback is set.
     */
    public void clearCallback() {
        if (callback != null) {
            setCallback(null);
            callback = null;
        }
    }

    private void refreshTeamDetail() {
        // Reloads with following set to false, a value that only travels back to onDetailLoaded.
        if(!TextUtils.isEmpty(teamId)){
            loadTeamDetail(teamId, false);
        }
    }

    /**
     * Stores teamId first, so that later refreshes and follow taps use it, then starts the detail
     * request here and the summary request through loadTeamHeader. The following argument is not
     * sent; it is handed back unchanged to onDetailLoaded on both success and failure.
     */
    public void loadTeamDetail(String teamId, final boolean following) {
        this.teamId = teamId;
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", teamId);
        params.put("uid", LoginManager.getUid());
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/team/home"});
        TeamDetailEntity packet = new TeamDetailEntity();
        new HttpRequest(url, className, params, packet, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onFailure(Call call, Exception e, int id) {
                // A transport failure reports null data to the callback.
                if (callback != null) {
                    callback.onDetailLoaded(null, following);
                }
            }

            @Override
            public void onSuccess(IEntity packet, int id) {
                // data stays null when the packet is null or errno is non-zero, in which case the
                // server message is toasted with request_error as fallback; the callback is still
                // told, with that null.
                TeamDetailEntity.TeamDetailData data = null;
                TeamDetailEntity p = (TeamDetailEntity) packet;
                if (p != null) {
                    if (p.getErrno() == 0) {
                        data = p.getData();
                        setData(data);
                    } else {
                        CommonUtils.showToast(p.getErrmsg(), R.string.request_error);
                    }
                }
                if (callback != null) {
                    callback.onDetailLoaded(data, following);
                }
            }

            @Override
            public void onResponse(Request response, int id) {
                // Forwards to onRequestFinished; the follow and schedule requests do the same.
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }
        });
        loadTeamHeader(teamId);
    }

    /**
     * Sends the uid, the team id and flag "1" to follow or "0" to unfollow; the uid read here is
     * passed on to the dialogs and the schedule requests.
     */
    private void requestFollowTeam(final String teamId, final boolean follow) {
        final String uid = LoginManager.getUid();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", teamId);
        params.put("uid", uid);
        params.put("flag", follow ? "1" : "0");
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/team/follow"});
        BaseEntity packet = new BaseEntity();
        new HttpRequest(url, className, params, packet, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onError(int id) {
                if (callback != null) {
                    callback.onRequestFailed();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                // The failure toast depends on the direction of the request.
                if (follow) {
                    CommonUtils.showToastFromRes(R.string.follow_failed);
                } else {
                    CommonUtils.showToastFromRes(R.string.cancel_follow_failed);
                }
            }

            @Override
            public void onSuccess(IEntity packet, int id) {
                BaseEntity p = (BaseEntity) packet;
                if (p != null) {
                    // Only errno 0 changes the icon and state; any other value toasts the server
                    // message and leaves the icon as it was.
                    if (p.getErrno() == 0) {
                        onFollowChanged(teamId, uid, follow);
                    } else {
                        CommonUtils.showToast(p.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onResponse(Request response, int id) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }
        });
    }

    /**
     * 关注或取消关注后的回调
     *
     * @param teamId 球队ID
     * @param uid 用户ID
     * @param follow 最新的关注状态
     */
    private void onFollowChanged(String teamId, String uid, boolean follow) {
        // The icon and the following flag update first, so the next tap sends the opposite
        // request. The event is then posted (code 4150 on follow, 4151 on unfollow, each with the
        // team id), and the matching schedule dialog opens.
        updateFollowIcon(follow);
        EventBusUtil.post(new CodeMessage(follow ? 4150 : 4151, teamId));
        if (follow) {
            showFollowTeamDialog(teamId, uid, teamName);
        } else {
            showCancelFollowDialog(teamId, uid, teamName);
        }
    }

    /**
     * 显示关注球队成功的提示
     *
     * @param teamId   球队id
     * @param uid      用户id
     * @param teamName 球队名称
     */
    private void showFollowTeamDialog(final String teamId, final String uid, String teamName) {
        if (getActivity() != null) {
            // One dialog instance is shared with showCancelFollowDialog, and each call resets the
            // title, message and both buttons, so the last call decides what the dialog shows.
            if (dialog == null) {
                dialog = CustomDialog.newInstance(getActivity());
            }
            dialog.setTitle(R.string.follow_team_success_title);
            dialog.setMessage(CommonUtils.getFormattedString(R.string.follow_team_message_hint, new Object[]{teamName}));
            // Negative only dismisses; positive dismisses and follows all of the team's schedules
            // through followAllSchedules.
            dialog.setNegativeButton(R.string.withhold_follow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                }
            });
            dialog.setPositiveButton(R.string.one_key_follow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    followAllSchedules(teamId, uid);
                    //友盟统计
                    MobclickAgent.onEvent(getActivity(), "team_match_onekey_follow");
                }
            });
            dialog.show();
        }
    }

    /**
     * 显示取消关注球队成功的提示
     *
     * @param teamId
     * @param uid
     * @param teamName
     */
    private void showCancelFollowDialog(final String teamId, final String uid, String teamName) {
        if (getActivity() != null) {
            if (dialog == null) {
                dialog = CustomDialog.newInstance(getActivity());
            }
            // The empty title clears the title that a previous follow dialog left on the shared
            // instance.
            dialog.setTitle("");
            dialog.setMessage(CommonUtils.getFormattedString(R.string.cancel_follow_team_message_hint, new Object[]{teamName}));
            // The buttons are reversed from the follow dialog: here negative unfollows all
            // schedules and positive only dismisses.
            dialog.setNegativeButton(R.string.one_key_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    unfollowAllSchedules(teamId, uid);
                    //友盟统计
                    MobclickAgent.onEvent(getActivity(), "team_match_onekey_cancel_follow");
                }
            });
            dialog.setPositiveButton(R.string.withhold_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 更新关注图标
     *
     * @param following 是否已经关注
     */
    private void updateFollowIcon(boolean following) {
        // Stores the flag that onClick reads, then switches the icon text.
        this.following = following;
        if (following) {
            followButton.setIconText(R.string.ic_has_follow_new);
        } else {
            followButton.setIconText(R.string.ic_add_follow_new);
        }
    }

    //一键关注
    private void followAllSchedules(final String teamId, final String uid) {
        // The params come from TeamMatchFollowEntity.getParams, with the same team and user as the
        // team follow that preceded this request.
        HashMap<String, String> params = TeamMatchFollowEntity.getParams(teamId, uid);
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/team/followTeamSchedule"});
        TeamMatchFollowEntity packet = new TeamMatchFollowEntity();
        new HttpRequest(url, className, params, packet, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onError(int id) {
                if (callback != null) {
                    callback.onRequestFailed();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                CommonUtils.showToastFromRes(R.string.one_key_follow_failed);
            }

            @Override
            public void onSuccess(IEntity packet, int id) {
                TeamMatchFollowEntity p = (TeamMatchFollowEntity) packet;
                if (p != null) {
                    // On success the callback is told the schedules are followed, and the push
                    // prompt opens only if shouldShowPushPrompt agrees.
                    if (p.getErrno() == 0) {
                        CommonUtils.showToastFromRes(R.string.one_key_follow_success);
                        if (callback != null) {
                            callback.onFollowStateChanged(teamId, true);
                        }
                        if (shouldShowPushPrompt()) {
                            showPushPrompt();
                        }
                    } else {
                        CommonUtils.showToast(p.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onResponse(Request response, int id) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }
        });
    }

    //一键取消关注
    private void unfollowAllSchedules(final String teamId, String uid) {
        HashMap<String, String> params = TeamMatchFollowEntity.getParams(teamId, uid);
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/team/unFollowTeamSchedule"});
        TeamMatchFollowEntity packet = new TeamMatchFollowEntity();
        new HttpRequest(url, className, params, packet, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onError(int id) {
                if (callback != null) {
                    callback.onRequestFailed();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                CommonUtils.showToastFromRes(R.string.one_key_cancel_follow_failed);
            }

            @Override
            public void onSuccess(IEntity packet, int id) {
                TeamMatchFollowEntity p = (TeamMatchFollowEntity) packet;
                if (p != null) {
                    // Unlike the follow path, a successful unfollow never opens the push prompt.
                    if (p.getErrno() == 0) {
                        CommonUtils.showToastFromRes(R.string.one_key_cancel_follow_success);
                        if (callback != null) {
                            callback.onFollowStateChanged(teamId, false);
                        }
                    } else {
                        CommonUtils.showToast(p.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onResponse(Request response, int id) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }
        });
    }

    //---------------------------------------- Match push prompt ----------------------------------------

    /**
     * @return 是否显示开启推送的提示
     */
    private boolean shouldShowPushPrompt() {
        // True only when push for followed matches is off and the per-user prompt interval has
        // elapsed.
        return !AppSettings.getPushMyFollowed() && isPushPromptDue();
    }

    /**
     * 记录此次提示的时间
     */
    private void recordPushPromptShown() {
        // The time is stored per uid, so each logged-in user has their own seven-day interval.
        AppSettings.saveMatchPushPrompt(LoginManager.getUid(), DateUtil.nowMillis());
    }

    /**
     * 判断开启推送的提示是否到期需要显示
     *
     * @return 提示时间是否到期
     */
    private boolean isPushPromptDue() {
        // A stored value of 0 counts as never prompted. The limit is 604800000 ms, which is 7 × 24
        // × 60 × 60 × 1000. Example: a prompt 3 days ago gives a duration of 259200000, below the
        // limit, so the method returns false.
        long oldTime = AppSettings.getMatchPushPrompt(LoginManager.getUid());
        long newTime = DateUtil.nowMillis();
        long duration = newTime - oldTime;
        //从未提示过，或距上次提示已满7天
        if (oldTime == 0 || duration >= 604800000L) {
            return true;
        }
        return false;
    }

    /**
     * 关注赛事时显示开启推送的提示
     */
    private CustomDialog pushDialog;

    /**
     * The dialog is created once and then reused; the message and buttons are set again on each
     * show.
     */
    private void showPushPrompt() {
        if (getActivity() != null) {
            if (pushDialog == null) {
                pushDialog = CustomDialog.newInstance(getActivity());
            }
            pushDialog.setMessageRes(R.string.open_match_push_prompt);
            pushDialog.setNegativeButton(R.string.status_open, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    // Turning push on makes shouldShowPushPrompt false from then on, so this
                    // prompt no longer appears.
                    AppSettings.setPushMyFollowed(true);
                }
            });
            pushDialog.setPositiveButton(R.string.status_not_yet, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                }
            });
            // Every dismissal, by either button or any other means, records the time, so both
            // answers start the seven-day wait.
            pushDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    recordPushPromptShown();
                }
            });
            pushDialog.show();
        }
    }

    //---------------------------------------- Callback fields ----------------------------------------

    /**
     * 球队头部视图的回调
     */
    public interface TeamHeaderCallback {

        /**
         * 球队详情已加载
         *
         * @param data      球队详情数据
         *
         * @param following 是否已经关注
         */
        void onDetailLoaded(TeamDetailEntity.TeamDetailData data, boolean following);

        /**
         * 关注球队的状态改变
         *
         * @param teamId    球队ID
         * @param following 是否已经关注
         */
        void onFollowStateChanged(String teamId, boolean following);

        /**
         * Called from the onResponse handler of every request in this view except the summary
         * request.
         */
        void onRequestFinished();

        /**
         * Called from onError of the follow request and of both schedule requests; the detail
         * request does not use it.
         */
        void onRequestFailed();
    }

    /**
     * Replaces any earlier callback; null is accepted, since every use checks for it.
     */
    public void setCallback(TeamHeaderCallback callback) {
        this.callback = callback;
    }

    /**
     * Fetches the recommendation summary from the news host. A failure is ignored and leaves the
     * tips line as it was, and a non-zero errno toasts the server message.
     */
    private void loadTeamHeader(String teamId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", teamId);
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/news/team-news-header"});
        TeamHomeHeaderEntity packet = new TeamHomeHeaderEntity();
        new HttpRequest(url, className, params, packet, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onFailure(Call call, Exception e, int id) {

            }

            @Override
            public void onSuccess(IEntity packet, int id) {
                TeamHomeHeaderEntity p = (TeamHomeHeaderEntity) packet;
                if (p != null) {
                    if (p.getErrno() == 0) {
                        showHeaderData(p.getData());
                    } else {
                        CommonUtils.showToast(p.getErrmsg(), R.string.request_error);
                    }
                }
            }
        });
    }
}
