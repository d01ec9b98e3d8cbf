/*
 * Schedule tab of the esports list: follow taps flip the row at once and send a follow or unfollow
 * request, and on failure the parent puts the row back. It turns history mode off, reports list
 * type 3, and keeps its filters in separate AppSettings entries.
 */
package com.pelnetro.jihai.esport;

import okhttp3.Call;
import okhttp3.Request;

import android.view.View;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.ESportListAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchFollowEntity;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.HashMap;

public class ESportScheduleFragment extends ESportListFragment {

  /**
   * Registers the follow-button callback only once the adapter exists.
   */
  @Override protected void initViews() {
    if (adapter != null) {
      ItemClickListener.ItemClickCallback callback = new ItemClickListener.ItemClickCallback<ESportEntity>() {
        @Override public void onItemClick(View view, ESportEntity entity, int position) {
          // Sends state 2 to unfollow a followed row and state 1 to follow one.
          if (entity.isFollow) {
            requestFollow(entity.getMatchId(), 2);
          } else {
            requestFollow(entity.getMatchId(), 1);
          }
          // Only logged-in users get the immediate flip and redraw. Logged-out users are sent to
          // the register screen by requestFollow and the row is left unchanged.
          if (LoginManager.isLoggedIn()) {
            entity.isFollow = !entity.isFollow;
            ((ESportListAdapter) adapter).notifyDataSetChanged();
          }
        }
      };
      ((ESportListAdapter) adapter).setItemClickListener(callback);
    }
  }

  /**
   * 电竞请求关注
   */
  protected void requestFollow(final String matchId, final int state) {
    // Request code 102 is used when the register screen is started from this fragment.
    if (!LoginManager.isLoggedIn()) {
      MainRegisterActivity.startMainRegisterFromFragment(ESportScheduleFragment.this, 102);
    } else {
      MatchFollowEntity followEntity = new MatchFollowEntity();
      String url = ApiUrls.join(ApiUrls.oddsHost, "/esport/followEvent");
      HashMap<String, String> paramMap =
          MatchFollowEntity.getParamMap(matchId, String.valueOf(state));
      HttpRequest request = new HttpRequest(url, tag, paramMap, followEntity, 0);
      request.build().enqueue(new ResponseCallback2() {
        @Override public void onResponse(Request response, int method) {
          // Shows the loading state while the follow request is in flight.
          showLoading();
        }

        @Override public void onError(int method) {
          hideProgress();
        }

        @Override public void onFailure(Call call, Exception e, int method) {
          CommonUtils.showToast((CharSequence) "操作失败");
          // A network failure shows a toast and restores the row to its pre-tap value. For
          // example, state 2 restores true.
          restoreFollowState(matchId, state != 1);
        }

        @Override public void onSuccess(IEntity result, int method) {
          if (result != null) {
            MatchFollowEntity followEntity = (MatchFollowEntity) result;
            int errno = followEntity.getErrno();
            // Errno 0 updates the parent fragment's follow state, true for state 1 and false
            // otherwise. Any other errno shows a failure toast and has the parent put the row back.
            if (errno == 0) {
              ESportFragment fragment = getListener();
              if (fragment != null) {
                if (state == 1) {
                  fragment.updateFollowState(matchId, true);
                } else {
                  fragment.updateFollowState(matchId, false);
                }
              }
            } else {
              CommonUtils.showToast((CharSequence) "操作失败");
              restoreFollowState(matchId, state != 1);
            }
          }
        }
      });
    }
  }

  @Override protected boolean isHistoryMode() {
    // Returning false keeps the base list out of history mode.
    return false;
  }

  // --------------------------------- Abstracts --------------------------------
  @Override protected String getPageTag() {
    // The filter accessors below use the S-prefixed AppSettings entries, separate from the result
    // tab's R entries.
    return AppSettings.getEsportSFilterList();
  }

  @Override protected void setDateFilter(String filter) {
    AppSettings.setEsportSFilterList(filter);
  }

  @Override protected int getDefaultFilterMode() {
    return AppSettings.getEsportSFilterMode();
  }

  @Override protected void setFilterMode(int mode) {
    AppSettings.setEsportSFilterMode(mode);
  }

  @Override protected boolean isBetChecked() {
    return AppSettings.getEsportSFilterByBet();
  }

  @Override protected void setBetFilterChecked(boolean checked) {
    AppSettings.setEsportSFilterByBet(checked);
  }

  @Override protected boolean isDiscloseChecked() {
    return AppSettings.getEsportSFilterByDisclose();
  }

  @Override protected void setDiscloseFilterChecked(boolean checked) {
    AppSettings.setEsportSFilterByDisclose(checked);
  }

  @Override protected int getListType() {
    // Type 3 tells the base list which tab it serves.
    return 3;
  }
}
