/*
 * Shows a paged list of the teams a user follows, loaded from the odds host, and lets the viewer
 * follow or unfollow each team from its row. A row tap sends an unfollow confirmation for followed
 * teams or a follow request through followTeam for the rest. On success, followTeam finds the row
 * again by team id and updates it through updateFollowState. It then opens a dialog offering to
 * follow or unfollow all of that team's schedules in one step. A successful one-step follow may
 * prompt the viewer to turn on push for followed items, at most once per seven days per logged-in
 * uid. selectedTeam, set when a row opens the team page, lets EventBus messages carrying that
 * team's id update the row.
 */
package com.pelnetro.jihai.feed;

import okhttp3.Request;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.databank.TeamActivity;
import com.pelnetro.jihai.adapter.BaseListAdapter;
import com.pelnetro.jihai.adapter.FollowTeamListAdapter;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.FollowTeamListEntity;
import com.pelnetro.jihai.entity.json.TeamMatchFollowEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.listener.ItemClickListener.ItemClickCallback;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * 用户关注的球队
 */

public class FollowTeamFragment extends LoadMoreListFragment {
    /**
     * Dialog shared by the follow-success and unfollow prompts; it is created on first use and
     * reused after that.
     */
    private CustomDialog followDialog;
    /**
     * Push prompt dialog, also created on first use and reused.
     */
    private CustomDialog pushDialog;

    /**
     * Team whose page was last opened from the list; follow-state events are compared against its
     * team id.
     */
    private FollowTeamListEntity.FollowTeamItem selectedTeam;

    public static FollowTeamFragment newInstance() {
        FollowTeamFragment fragment = new FollowTeamFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected FollowTeamListAdapter newTeamAdapter() {
        return new FollowTeamListAdapter(null);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return newTeamAdapter();
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContent(inflater, container, savedInstanceState);
        ((FollowTeamListAdapter) adapter).setItemClickListener(new ItemClickCallback<FollowTeamListEntity.FollowTeamItem>() {
            @Override
            public void onItemClick(View inView, FollowTeamListEntity.FollowTeamItem item, int position) {
                // The row is read back from the adapter by position instead of using the passed
                // item, and the check returns early when the adapter is missing or the position is
                // past the last row.
                if (adapter == null || position >= ((FollowTeamListAdapter) adapter).getCount()) {
                    return;
                }
                final FollowTeamListEntity.FollowTeamItem follow = ((FollowTeamListAdapter) adapter).getItem(position);
                // An is_fans value of "1" marks a team the viewer already follows, so the tap goes
                // to the inherited unfollow confirmation; any other value, including null, starts
                // a follow request.
                if ("1".equals(follow.getIs_fans())) {
                    confirmUnfollow(follow.getTeam_id(), position);
                } else {
                    followTeam(follow.getTeam_id(), true, position);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView click positions count header views, so they are shifted to adapter
                // indexes: with one header, tapping the first team gives 1, which becomes 0.
                position -= listView.getHeaderViewsCount();
                if (adapter == null || position >= ((FollowTeamListAdapter) adapter).getCount()) {
                    return;
                }
                // Remembered so that later follow-state events for this team can update this same
                // row.
                selectedTeam = ((FollowTeamListAdapter) adapter).getItem(position);
                TeamActivity.start(getActivity(), selectedTeam.getTeam_id(), selectedTeam.getTeam_name());
            }
        });
    }

    @Override
    protected void loadList(int page, String userId) {
        loadFollowTeams(page, userId);
    }

    /**
     * Override of the parent's unfollow hook; it sends the same request as a follow with isFollow
     * false, passing the team id and position straight to followTeam.
     */
    @Override
    protected void unfollowUser(String teamId, int position) {
        followTeam(teamId, false, position);
    }

    /**
     * Only three message codes are handled and the rest are ignored. Codes 4150 and 4151 act only
     * when selectedTeam is set and the message text equals its team id, so events for other teams
     * leave the list unchanged.
     */
    @Subscribe
    public void onEventMainThread(CodeMessage codeMessage) {
        switch (codeMessage.getCode()) {
            case 4097:
                refreshFirstPage();
                break;
            case 4150:
                if (selectedTeam != null && !TextUtils.isEmpty(codeMessage.getMessage())
                        && codeMessage.getMessage().equals(selectedTeam.getTeam_id())) {
                    updateFollowState(selectedTeam, true);
                }
                break;
            case 4151:
                if (selectedTeam != null && !TextUtils.isEmpty(codeMessage.getMessage())
                        && codeMessage.getMessage().equals(selectedTeam.getTeam_id())) {
                    updateFollowState(selectedTeam, false);
                }
                break;

        }
    }

    /**
     * Null team or adapter makes this a no-op. userId is the list owner's id from the parent. When
     * it equals the logged-in uid, the list is the viewer's own, so a follow reloads page one and
     * an unfollow removes the row. On another user's list the row stays and only its counts
     * change, e.g. fans 12 with is_fans "0" becomes 13 with "1".
     */
    private void updateFollowState(FollowTeamListEntity.FollowTeamItem team, boolean isFollow) {
        if (team != null && adapter != null) {
            if (isFollow) {
                if (!TextUtils.isEmpty(userId) && userId.equals(LoginManager.getUid())) {
                    refreshFirstPage();
                } else {
                    team.setFans_num(team.getFans_num() + 1);
                    team.setIs_fans("1");
                }
            } else {
                if (!TextUtils.isEmpty(userId) && userId.equals(LoginManager.getUid())) {
                    ((FollowTeamListAdapter) adapter).remove(team);
                } else {
                    team.setFans_num(team.getFans_num() - 1);
                    team.setIs_fans("0");
                }
            }
            ((FollowTeamListAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Requests one page of a user's followed teams. uid is the list owner passed in by loadList
     * and is not necessarily the logged-in user. The callbacks change the loading view and empty
     * text only on the first page, so later pages load behind the existing list.
     */
    private void loadFollowTeams(final int page, String uid) {
        final FollowTeamListEntity followTeamListEntity = new FollowTeamListEntity();
        HashMap<String, String> paramsMap = followTeamListEntity.getParamMap(page);
        paramsMap.put("uid", uid);
        String url = ApiUrls.join(ApiUrls.oddsHost, "/team/getFollowTeam");
        HttpRequest httpRequest = new HttpRequest(url, tag, paramsMap, followTeamListEntity, 0);
        httpRequest.buildCall().enqueue(new ResponseCallback2() {

            @Override
            public void onResponse(Request response, int requestCode) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                if (isFirstPage()) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onSuccess(IEntity response, int requestCode) {
                FollowTeamListEntity entity = (FollowTeamListEntity) response;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        // On errno 0 the page's rows go to updateList, and setPagingState gets the
                        // requested page with a fixed second argument of 1. Otherwise the server
                        // message, with the request-error text as fallback, is passed to
                        // putString.
                        updateList((List) entity.getData());
                        //设置分页
                        setPagingState(page, 1);
                    } else {
                        putString(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Runs even when the entity is null or errno is non-zero, replacing the loading
                // text set in onResponse.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onComplete(int requestCode) {
                if (isFirstPage()) {
                    hideProgress();
                }
            }
        });
    }

    /**
     * Sends a follow (flag "1") or unfollow (flag "0") request for one team as the logged-in user,
     * and an empty team id returns before any request. position is accepted, but the success path
     * looks the row up with findTeamItem instead.
     */
    private void followTeam(final String teamId, final boolean isFollow, final int position) {
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        // This local shadows the userId field: the request and dialogs use the logged-in uid,
        // while updateFollowState still compares the field, the list owner, against it.
        final String userId = LoginManager.getUid();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", teamId);
        params.put("uid", userId);
        params.put("flag", isFollow ? "1" : "0");
        String url = ApiUrls.join(ApiUrls.oddsHost, "/team/follow");
        BaseEntity baseResponseEntity = new BaseEntity();
        final HttpRequest httpRequest = new HttpRequest(url, tag, params, baseResponseEntity, 0);
        httpRequest.buildCall().enqueue(new ResponseCallback2() {

            @Override
            public void onResponse(Request response, int requestCode) {
                showLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                if (isFollow) {
                    CommonUtils.showToastFromRes(R.string.follow_failed);
                } else {
                    CommonUtils.showToastFromRes(R.string.cancel_follow_failed);
                }
            }

            @Override
            public void onSuccess(IEntity response, int requestCode) {
                BaseEntity entity = (BaseEntity) response;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        // The row is looked up by team id because the list may change while the
                        // request is in flight; if the team is no longer listed, no state is
                        // updated and no dialog is shown.
                        final FollowTeamListEntity.FollowTeamItem teamItem = findTeamItem(teamId);
                        if (teamItem != null) {
                            updateFollowState(teamItem, isFollow);
                            if (isFollow) {
                                // The dialog text uses the matched row's team name, and the team
                                // id and logged-in uid are passed on for the schedule requests.
                                showFollowSuccessDialog(teamId, userId, teamItem.getTeam_name());
                            } else {
                                showCancelFollowDialog(teamId, userId, teamItem.getTeam_name());
                            }
                        }
                    } else {
                        // A non-zero errno shows the server message, with the request-error
                        // resource as fallback, and leaves the row untouched.
                        CommonUtils.showToast(entity.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onComplete(int requestCode) {
                hideProgress();
            }
        });
    }

    /**
     * Linear scan returning the first row whose team id equals teamId, skipping null rows. It
     * returns null when the adapter is missing or no row matches. teamId is non-null here because
     * followTeam returns early on an empty id.
     */
    private FollowTeamListEntity.FollowTeamItem findTeamItem(String teamId) {
        if (adapter == null) {
            return null;
        }
        FollowTeamListAdapter teamAdapter = (FollowTeamListAdapter) adapter;
        for (int i = 0; i < teamAdapter.getCount(); i++) {
            FollowTeamListEntity.FollowTeamItem item = teamAdapter.getItem(i);
            if (item != null && teamId.equals(item.getTeam_id())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns without showing anything when the fragment has no context.
     */
    private void showFollowSuccessDialog(final String teamId, final String userId, String teamName) {
        if (getContext() == null) {
            return;
        }
        // Because followDialog is shared with showCancelFollowDialog, each call resets title,
        // message and both buttons before show, so no text or listener from the other prompt
        // remains.
        if (followDialog == null) {
            followDialog = CustomDialog.newInstance(getContext());
        }
        followDialog.setTitle(R.string.follow_team_success_title);
        followDialog.setMessage(CommonUtils.getFormattedString(R.string.follow_team_message_hint, teamName));
        followDialog.setNegativeButton(R.string.withhold_follow,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The positive button follows every schedule of this team using the same team id and uid
        // as the follow request, then logs an analytics event.
        followDialog.setPositiveButton(R.string.one_key_follow,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        followAllSchedules(teamId, userId);
                        com.umeng.analytics.MobclickAgent.onEvent(getContext(), "team_match_onekey_follow");
                    }
                });
        followDialog.show();
    }

    private void showCancelFollowDialog(final String teamId, final String userId, String teamName) {
        if (getContext() == null) {
            return;
        }
        if (followDialog == null) {
            followDialog = CustomDialog.newInstance(getContext());
        }
        // The title is cleared explicitly because the shared dialog may still carry the
        // follow-success title.
        followDialog.setTitle("");
        followDialog.setMessage(CommonUtils.getFormattedString(R.string.cancel_follow_team_message_hint, teamName));
        // In this dialog the negative button performs the one-step unfollow of the team's
        // schedules, and the positive button only closes the dialog.
        followDialog.setNegativeButton(R.string.one_key_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        unfollowAllSchedules(teamId, userId);
                        com.umeng.analytics.MobclickAgent.onEvent(getContext(), "team_match_onekey_cancel_follow");
                    }
                });
        followDialog.setPositiveButton(R.string.withhold_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        followDialog.show();
    }

    /**
     * Posts the team id and uid to the follow-schedule endpoint. On errno 0 it shows a success
     * toast and may then show the push prompt; failures and error codes only toast.
     */
    private void followAllSchedules(String teamId, String userId) {
        HashMap<String, String> params = TeamMatchFollowEntity.getParams(teamId, userId);
        String url = ApiUrls.join(ApiUrls.oddsHost, "/team/followTeamSchedule");
        final TeamMatchFollowEntity followEntity = new TeamMatchFollowEntity();
        final HttpRequest httpRequest = new HttpRequest(url, tag, params, followEntity, 0);
        httpRequest.buildCall().enqueue(new ResponseCallback2() {

            @Override
            public void onResponse(Request response, int requestCode) {
                showLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                CommonUtils.showToastFromRes(R.string.one_key_follow_failed);
            }

            @Override
            public void onSuccess(IEntity response, int requestCode) {
                TeamMatchFollowEntity entity = (TeamMatchFollowEntity) response;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        CommonUtils.showToastFromRes(R.string.one_key_follow_success);
                        // The push prompt can appear only after a successful one-step follow,
                        // never after the one-step unfollow.
                        if (shouldShowPushPrompt()) {
                            showPushDialog();
                        }
                    } else {
                        CommonUtils.showToast(entity.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onComplete(int requestCode) {
                hideProgress();
            }
        });
    }

    /**
     * Same flow as followAllSchedules against the unfollow-schedule endpoint, with no push prompt
     * afterwards.
     */
    private void unfollowAllSchedules(String teamId, String userId) {
        HashMap<String, String> params = TeamMatchFollowEntity.getParams(teamId, userId);
        String url = ApiUrls.join(ApiUrls.oddsHost, "/team/unFollowTeamSchedule");
        final TeamMatchFollowEntity followEntity = new TeamMatchFollowEntity();
        final HttpRequest httpRequest = new HttpRequest(url, tag, params, followEntity, 0);
        httpRequest.buildCall().enqueue(new ResponseCallback2() {

            @Override
            public void onResponse(Request response, int requestCode) {
                showLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                CommonUtils.showToastFromRes(R.string.one_key_cancel_follow_failed);
            }

            @Override
            public void onSuccess(IEntity response, int requestCode) {
                TeamMatchFollowEntity entity = (TeamMatchFollowEntity) response;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        CommonUtils.showToastFromRes(R.string.one_key_cancel_follow_success);
                    } else {
                        CommonUtils.showToast(entity.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onComplete(int requestCode) {
                hideProgress();
            }
        });
    }

    /**
     * True only when push for followed items is off and the seven-day wait since the last prompt
     * has passed.
     */
    private boolean shouldShowPushPrompt() {
        return !AppSettings.getPushMyFollowed() && isPromptDue();
    }

    /**
     * 记录上次提示开启赛事推送的时间。
     */
    private void savePromptTime() {
        // Stored under the logged-in uid, so each account keeps its own seven-day window.
        AppSettings.saveMatchPushPrompt(LoginManager.getUid(), DateUtil.nowMillis());
    }

    /**
     * 判断距上次提示开启推送是否已满七天。
     *
     * @return 从未提示过或距上次提示已满七天
     */
    private boolean isPromptDue() {
        long lastTime = AppSettings.getMatchPushPrompt(LoginManager.getUid());
        long now = DateUtil.nowMillis();
        // 间隔时长
        long timeSpan = now - lastTime;
        // A lastTime of 0 counts as never prompted, so the prompt is due at once. The window is
        // 7*24*3600*1000 = 604,800,000 ms: a last prompt at 1,000,000 and now at 605,800,000 give
        // exactly that span, so the prompt is due.
        return lastTime == 0L || timeSpan >= 7 * 24 * 3600 * 1000L;
    }

    private void showPushDialog() {
        if (getContext() == null) {
            return;
        }
        if (pushDialog == null) {
            pushDialog = CustomDialog.newInstance(getContext());
        }
        pushDialog.setMessageRes(R.string.open_match_push_prompt);
        // The open button turns push for followed items on, after which shouldShowPushPrompt stays
        // false.
        pushDialog.setNegativeButton(R.string.status_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppSettings.setPushMyFollowed(true);
            }
        });
        pushDialog.setPositiveButton(R.string.status_not_yet, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The prompt time is saved in the dismiss listener rather than in each button, and both
        // buttons call dismiss, so either answer starts a new seven-day wait.
        pushDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                savePromptTime();
            }
        });
        pushDialog.show();
    }
}
