/*
 * Configures BasketballListFragment as a non-history list with match type 3, keeps its settings in
 * the BsktbS entries of AppSettings, and adds following. A click on a row's follow control sends
 * the change through updateFollow. When logged in, the click also flips the row at once and
 * records it in pendingFollows. The response then either confirms the change to the listener or,
 * on a non-zero errno or a network failure, has revertFollow restore the row.
 */
package com.pelnetro.jihai.esport;

import android.view.View;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.BasketballMatchListAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchFollowEntity;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ThirdMatchFragment extends BasketballListFragment {
    /**
     * Rows flipped but not yet confirmed, keyed by match id. A second click on the same match
     * before a response replaces its entry, and entries leave on success or through revertFollow.
     */
    private final Map<String, BasketballEntity> pendingFollows = new HashMap<>();

    private void revertFollow(String matchId, int followFlag) {
        // Restores the state from before the click: with flag 1, isFollow becomes false, and with
        // flag 2 it becomes true. Nothing changes when no entry is pending for the id, for example
        // after an earlier response for the same match removed it, or when the adapter is missing.
        BasketballEntity item = pendingFollows.remove(matchId);
        if (item != null && adapter != null) {
            item.isFollow = followFlag != 1;
            ((BasketballMatchListAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    protected void refreshHeader() {
        //设置关注
        if (adapter != null) {
            ItemClickListener.ItemClickCallback<BasketballEntity> listener = new ItemClickListener.ItemClickCallback<BasketballEntity>() {
                @Override
                public void onItemClick(View view, BasketballEntity itemInfo, int position) {
                    // Flag 2 is sent for a followed row and 1 for one not followed, based on the
                    // state before the flip.
                    if (itemInfo.isFollow) {
                        updateFollow(itemInfo.getMatchId(), 2);
                    } else {
                        updateFollow(itemInfo.getMatchId(), 1);
                    }
                    // Logged out, updateFollow opens the register screen with request code 102, so
                    // nothing is recorded or flipped. Logged in, the row is stored before it is
                    // flipped so that a failed response can restore it.
                    if (LoginManager.isLoggedIn()) {
                        pendingFollows.put(itemInfo.getMatchId(), itemInfo);
                        itemInfo.isFollow = !itemInfo.isFollow;
                        ((BasketballMatchListAdapter) adapter).notifyDataSetChanged();
                    }
                }
            };
            ((BasketballMatchListAdapter) adapter).setItemClickListener(listener);
        }
    }

    /**
     * Loading shows until onFinish. Unlike BasketballMatchFragment2, a failure restores the local
     * row directly instead of going through the listener.
     */
    protected void updateFollow(final String matchId, final int followFlag) {
        if (!LoginManager.isLoggedIn()) {
            MainRegisterActivity.startMainRegisterFromFragment(this, 102);
        } else {
            IEntity entity = new MatchFollowEntity();
            String url = ApiUrls.join(ApiUrls.oddsHost, "/basketball/followEvent");
            new HttpRequest(url, tag, MatchFollowEntity.getParamMap(matchId, String.valueOf(followFlag)), entity, 0).newCall().enqueue(new ResponseCallback2() {
                @Override
                public void onStart(Request response2, int requestCode) {
                    showLoading();
                }

                @Override
                public void onFinish(int entryType) {
                    hideProgress();
                }

                // Network errors show no message. The row flipped in the click callback is
                // restored to its previous state.
                @Override
                public void onError(Call httpCall, Exception exception, int requestCode) {
                    revertFollow(matchId, followFlag);
                }

                @Override
                public void onSuccess(IEntity response, int entryType) {
                    if (response != null) {
                        MatchFollowEntity businessEntity = (MatchFollowEntity) response;
                        int errno = businessEntity.getErrno();
                        // The listener's follow state is updated only on errno 0. Any other errno
                        // shows a toast, and the local row is restored.
                        if (errno == 0) {
                            // With the entry removed, a later revertFollow for this id finds
                            // nothing to restore.
                            pendingFollows.remove(matchId);
                            BasketballMatchFragment fragment = getListener();
                            if (fragment != null) {
                                if (followFlag == 1) {
                                    fragment.updateFollowState(matchId, true);
                                } else {
                                    fragment.updateFollowState(matchId, false);
                                }
                            }
                        } else {
                            CommonUtils.showToast("操作失败");
                            revertFollow(matchId, followFlag);
                        }
                    }
                }
            });


        }
    }

    @Override
    protected boolean isHistory() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return AppSettings.getBsktbSFilterList();
    }

    @Override
    protected void setFilterSummary(String summary) {
        AppSettings.setBsktbSFilterList(summary);
    }

    @Override
    protected int getDefaultFilterMode() {
        return AppSettings.getBsktbSFilterMode();
    }

    @Override
    protected void setListMode(int mode) {
        AppSettings.setBsktbSFilterMode(mode);
    }

    @Override
    protected int getSortMode() {
        return AppSettings.getBsktbSShowType();
    }

    @Override
    protected void setSortType(int sortType) {
        AppSettings.setBsktbSShowType(sortType);
    }

    @Override
    protected boolean isBetFilterOn() {
        return AppSettings.getBsktbSFilterByBet();
    }

    @Override
    protected void setBetFilter(boolean filterByBet) {
        AppSettings.setBsktbSFilterByBet(filterByBet);
    }

    @Override
    protected boolean isDiscloseFilterOn() {
        return AppSettings.getBsktbSFilterByDisclose();
    }

    @Override
    protected void setDiscloseFilter(boolean filterByDisclose) {
        AppSettings.setBsktbSFilterByDisclose(filterByDisclose);
    }

    @Override
    protected int getMatchType() {
        return 3;
    }
}
