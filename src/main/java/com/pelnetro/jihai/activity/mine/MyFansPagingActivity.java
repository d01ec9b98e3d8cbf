/*
 * Shows a paged list of people for the id passed in the launching intent: a user's followers by
 * default, or a team's fans when the type is 1. The viewer can follow or unfollow each listed
 * person. start stores the id and type as extras, initParams reads them, and then restoreState
 * builds the title, list and adapter. loadPage picks one of two request methods, and their
 * callbacks feed updateList and setPageInfo. Row follow state changes by two routes:
 * FollowController results in onFollowChanged, and bus events in onEventMainThread, which stays
 * registered from restoreState until onDestroy.
 */
package com.pelnetro.jihai.activity.mine;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.FansListAdapter;
import com.pelnetro.jihai.article.FollowController;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.FansListEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class MyFansPagingActivity extends BasePagingFragmentActivity<FansListAdapter, FansListEntity.FansItemEntity> implements FollowController.FollowCallback {
    /**
     * Read from the params_id extra, it is a user id for type 0 and a team id for type 1, as
     * loadPage shows.
     */
    private String paramId;
    /**
     * Read from params_type, it defaults to 0 when the extra is absent; only 1 selects the team
     * request, and any other value selects the follower request.
     */
    private int paramType;

    /**
     * The row last tapped to open a profile; follow events from the bus update only this row, and
     * only when the event's message equals its uid.
     */
    private FansListEntity.FansItemEntity selectedFan;

    /**
     * Created lazily on the first follow tap by a logged-in user, so it stays null if none
     * happens; onDestroy touches it only when it exists.
     */
    private FollowController followHelper;

    @Override
    protected void initParams() {
        paramId = getIntent().getStringExtra("params_id");
        paramType = getIntent().getIntExtra("params_type", 0);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Registered before any list setup, so events are received for the whole life of the
        // screen until onDestroy unregisters.
        EventBusUtil.register(this);

        // The my_fans title is used only for type 0 when the id equals the logged-in uid; a team
        // id with type 1, or another user's id, gets the fixed literal title.
        boolean isShowMyFans = false;
        if (paramType == 0) {
            if (!TextUtils.isEmpty(paramId) && paramId.equals(UserSession.getUid())) {
                isShowMyFans = true;
            }
        }
        setupTitleBarDefault(R.layout.load_more_list_with_head, isShowMyFans ? CommonUtils.getString(R.string.my_fans) : "Ta的粉丝", null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();
        // Starts with no data; rows arrive only through updateList after a successful page
        // response.
        adapter = new FansListAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at a position equal to the item count, one past the last row, is ignored,
                // so getItem is only asked for real rows.
                if (position != ((FansListAdapter) adapter).getCount()) {
                    // Kept so that a later follow event from the opened profile can update this
                    // same row.
                    selectedFan = ((FansListAdapter) adapter).getItem(position);
                    PersonalActivity.start(MyFansPagingActivity.this, selectedFan.getUid());
                }
            }
        });

        ((FansListAdapter) adapter).setItemClickListener(new ItemClickListener.ItemClickCallback<FansListEntity.FansItemEntity>() {
            @Override
            public void onItemClick(View view, final FansListEntity.FansItemEntity item, final int position) {
                // Follow toggles need a session; without one, the register screen opens and no
                // request is sent.
                if (UserSession.isLoggedIn()) {
                    if (followHelper == null) {
                        followHelper = new FollowController(MyFansPagingActivity.this, tag, MyFansPagingActivity.this);
                    }

                    // isFollowed is compared with the string "1"; any other value, including null,
                    // counts as not followed and leads to follow. The position is passed along so
                    // onFollowChanged can find the row again.
                    if ("1".equals(item.getIsFollowed())) {
                        followHelper.unfollow(item.getUid(), position);
                    } else {
                        followHelper.follow(item.getUid(), position);
                    }
                } else {
                    MainRegisterActivity.startMainRegister(MyFansPagingActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {
        // The first load always starts from page one.
        refreshFirstPage();
    }

    @Override
    protected void loadPage() {
        // type 1 lists the fans of a team, otherwise the followers of a user
        if (this.paramType == 1) {
            // The team request also sends the logged-in uid along with the team id held in
            // paramId.
            loadTeamFans(this.currentPage, this.paramId, UserSession.getUid());
        } else {
            loadFollowers(this.currentPage, this.paramId);
        }
    }

    @Subscribe
    public void onEventMainThread(CodeMessage message) {
        // Codes 4146 and 4147 mirror each other on selectedFan only. One adds 1 to the follow
        // count and sets "1"; the other subtracts 1 and sets "0". An empty message or no selected
        // row changes nothing.
        switch (message.getCode()) {
            // Code 4097 reloads the list from the first page.
            case 4097:
                refreshFirstPage();
                break;
            case 4146:
                if (selectedFan != null && !TextUtils.isEmpty(message.getMessage())) {
                    if (message.getMessage().equals(selectedFan.getUid())) {
                        selectedFan.setFollowNum(selectedFan.getFollowNum() + 1);
                        selectedFan.setIsFollowed("1");
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 4147:
                if (selectedFan != null && !TextUtils.isEmpty(message.getMessage())) {
                    if (message.getMessage().equals(selectedFan.getUid())) {
                        selectedFan.setFollowNum(selectedFan.getFollowNum() - 1);
                        selectedFan.setIsFollowed("0");
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after the base teardown, so no event reaches this screen once it is
        // destroyed.
        EventBusUtil.unregister(this);

        if (followHelper != null) {
            // Only when a follow tap created the controller, whose callback is this activity.
            followHelper.clearCallback();
        }
    }

    @Override
    public void onRequestStart() {
        // FollowController brackets each follow request with these two calls, so the loading
        // indicator covers the request.
        showLoading();
    }

    @Override
    public void onRequestEnd() {
        dismissLoading();
    }

    @Override
    public void onFollowChanged(String follow, boolean isSuccess, int position) {
        if (adapter != null) {
            FansListEntity.FansItemEntity followData = adapter.getItem(position);
            if (followData != null) {
                if (isSuccess) {
                    followData.setIsFollowed("1");
                    followData.setFollowNum(followData.getFollowNum() + 1);
                } else {
                    followData.setIsFollowed("0");
                    followData.setFollowNum(followData.getFollowNum() - 1);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadFollowers(int currentPage, String uid) {
        // The entity builds the base parameter map for the requested page, and only uid is added
        // to it.
        FansListEntity entity = new FansListEntity();
        HashMap<String ,String> paramsMap = entity.getParamMap(currentPage);
        paramsMap.put("uid", uid);

        String url = ApiUrls.join(new String[] {ApiUrls.passportHost, "/user/follower"});
        HttpRequest request = new HttpRequest(url, tag, paramsMap, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request call, int tag) {
                // Only the first page shows the loading dialog and the loading empty text; later
                // pages load without them.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onError(Call httpCall, Exception ex, int tag) {
                // Only first-page failures change the empty text; errors on later pages leave the
                // shown rows as they are.
                if (isFirstPage()) {
                    setEmptyText(R.string.request_error);
                }
            }

            @Override
            public void onResponse(IEntity result, int tag) {
                FansListEntity fansListEntity = (FansListEntity) result;
                if (fansListEntity != null) {
                    if (fansListEntity.getErrno() == 0) {
                        FansListEntity.FansList fansList = fansListEntity.getData();
                        if (fansList != null) {
                            updateList(fansList.getItems());
                            // The page numbers come from the response rather than from the page
                            // that was requested.
                            setPageInfo(fansList.getCurrentPage(), fansList.getPageCount());
                        }
                    } else {
                        // A non-zero errno leaves the list unchanged. The server message and the
                        // request_error fallback are both handed to showToast.
                        showToast(fansListEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // This runs after every parse outcome, including a null result or a non-zero
                // errno, so the first page's empty text ends as the plain empty message.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int tag) {
                // Matches onBefore: only a first-page request opened the dialog, so only it closes
                // it.
                if (isFirstPage()) {
                    dismissLoading();
                }
            }
        });
    }

    private void loadTeamFans(int currentPage, String teamId, String uid) {
        FansListEntity entity = new FansListEntity();
        // Unlike loadFollowers, the map starts from the shared public params and sets cur_page
        // itself as a decimal string, so page 2 is sent as "2".
        HashMap<String ,String> paramsMap = BaseEntity.createPublicParams();
        paramsMap.put("team_id", teamId);
        paramsMap.put("uid", uid);
        paramsMap.put("cur_page", ""+currentPage);

        String url = ApiUrls.join(new String[] {ApiUrls.teamHost, "/team/getFansList"});
        HttpRequest request = new HttpRequest(url, tag, paramsMap, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request call, int tag) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onError(Call httpCall, Exception ex, int tag) {
                // First-page network failures use the helper's network error text instead of
                // request_error.
                if (isFirstPage()) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onResponse(IEntity result, int tag) {
                FansListEntity fansListEntity = (FansListEntity) result;
                if (fansListEntity != null) {
                    // A non-zero errno here shows no toast and leaves the list as it is.
                    if (fansListEntity.getErrno() == 0) {
                        FansListEntity.FansList fansList = fansListEntity.getData();
                        if (fansList != null) {
                            updateList(fansList.getItems());
                            setPageInfo(fansList.getCurrentPage(), fansList.getPageCount());
                        }
                    }
                }
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int tag) {
                if (isFirstPage()) {
                    dismissLoading();
                }
            }
        });
    }

    public static void start(Activity activity, String id) {
        // Defaults to type 0, the user follower list.
        start(activity, id, 0);
    }

    public static void start(Activity activity, String id, int type) {
        // A null activity starts nothing and logs no event.
        if (activity != null) {
            Intent intent = new Intent(activity, MyFansPagingActivity.class);
            intent.putExtra("params_id", id);
            intent.putExtra("params_type", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);

            // The analytics event is logged only for type 0 launches, after startActivity.
            if (type == 0) {
                MobclickAgent.onEvent(activity, "usr_fans_current_from_current");
            }
        }
    }
}
