/*
 * Shows the esports match list as a single page with an optional banner header above the rows.
 * loadPage chooses the path. When the parent is visible, or there is no parent, or the user is
 * logged out, it goes straight to loadMatchData. Otherwise it first fetches the user's followed
 * event ids, hands them to the parent, and then calls loadMatchData. loadMatchData fetches the
 * banner at most once per start, and the banner's success or failure callback chains into
 * loadMatchList, which gives the matches to the parent and to applyMatches. onStop sets
 * reloadPending when the app goes to the background, and onResume consumes it.
 */
package com.pelnetro.jihai.esport;

import okhttp3.Call;
import okhttp3.Request;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.match.ESportDetailActivity;
import com.pelnetro.jihai.activity.match.ESportFilterActivity;
import com.pelnetro.jihai.activity.match.ESportSetActivity;
import com.pelnetro.jihai.activity.match.MatchHelpActivity;
import com.pelnetro.jihai.adapter.EsportListAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchFollowEntity;
import com.pelnetro.jihai.entity.json.MatchFollowIdsEntity;
import com.pelnetro.jihai.entity.json.MatchListInfoEntity;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.entity.match.ESportListEntity;
import com.pelnetro.jihai.entity.match.ESportParams;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.popu.ESportSettingPopup;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.EsportUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ESportListFragment2 extends ESportBaseListFragment<EsportListAdapter, ESportEntity> {
  /**
   * Set by onStop only when the whole app has left the foreground. onResume reloads the list once
   * when it is set and then clears it.
   */
  private boolean reloadPending = false;
  /**
   * True after a non-null banner response. onStop clears it, so the next loadMatchData fetches the
   * banner again.
   */
  private boolean bannerLoaded = false;
  /**
   * Read once when the fragment is built and never changed here. While it is false, every
   * successful list load calls showHelpTip, and that method checks the stored setting again before
   * it opens anything.
   */
  private boolean helpShown = AppSettings.getShowEsportHelp();

  private ImageView bannerImage;
  private View bannerLayout;
  /**
   * Last banner returned by loadBanner. While it is null, a tap on the banner image does nothing.
   */
  private MatchListInfoEntity.MatchListBanner banner;

  @Override protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                             Bundle savedInstanceState) {
    View view = inflateView(R.layout.load_more_list_match, inflater, container, null, null, null);
    refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
    listView = (LoadMoreListView) view.findViewById(R.id.listview);
    setupEmptyView(view);
    // The whole list comes in one response, so paging stays off and loadMatchList reports one page
    // of one with setPagingState(1, 1).
    listView.setLoadMoreEnabled(false);
    View headerView = CommonUtils.inflateLayout(R.layout.match_list_banner, null);
    bannerLayout = headerView.findViewById(R.id.banner_layout);
    // The header occupies the first list position(s), so the item click listener below subtracts
    // getHeaderViewsCount before reading the adapter.
    listView.addHeaderView(headerView);
    bannerImage = (ImageView) headerView.findViewById(R.id.banner_image);
    ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
    // Fixes the banner height from the screen's short side, so the image keeps one aspect on both
    // orientations.
    layoutParams.height = getBannerHeight();
    bannerImage.setLayoutParams(layoutParams);
    bannerImage.setOnClickListener(this);
    bannerLayout.findViewById(R.id.close).setOnClickListener(this);
    adapter = new EsportListAdapter(null, 1);
    listView.setAdapter(adapter);
    adapter.setListView(listView);
    initViews();
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position counts header rows. With one header, a tap at position 3 reads
        // adapter item 2, and the same offset index is marked as selected.
        int headViewCount = listView.getHeaderViewsCount();
        ESportEntity esportEntity = adapter.getItem(position - headViewCount);
        if (esportEntity != null) {
          // Stored in the base class's currentMatch before the detail screen starts from this
          // fragment.
          currentMatch = esportEntity;
          ESportParams params = new ESportParams();
          params.gameType = esportEntity.getTypeId();
          params.isForcedShowFollow = true;
          ESportDetailActivity.startFromFragment(ESportListFragment2.this,
              esportEntity.getMatchId(), params);
          adapter.setSelectedPosition(position - headViewCount);
        }
      }
    });
    return view;
  }

  @Override protected void loadData() {
    super.loadData();
    // Runs after the base load: registers this adapter with the parent, then rebuilds
    // selectedLeagues by splitting the stored filter string.
    ESportFragment fragment = getListener();
    if (fragment != null) {
      fragment.setMatchAdapter(adapter);
    }
    selectedLeagues = ESportFilterActivity.split(AppSettings.getEsportFilterList());
  }

  private int getBannerHeight() {
    // Example: a short side of 1080 px gives (int)(1080 × 0.14133333) = 152 px.
    int shortSide = ScreenUtils.getShortSide();
    return (int) (shortSide * 0.14133333f);
  }

  /**
   * Skips the follow-id request while the parent is visible. Also skips it when logged out, or
   * when there is no parent, and goes straight to banner/list loading.
   */
  @Override protected void loadPage() {
    ESportFragment fragment = getListener();
    if (fragment != null) {
      if (fragment.isVisibleOnPage()) {
        loadMatchData();
      } else {
        if (LoginManager.isLoggedIn()) {
          loadFollowedIds();
        } else {
          loadMatchData();
        }
      }
    } else {
      loadMatchData();
    }
  }

  @Override public void onRefreshChanged(final boolean refreshing) {
    if (listView != null) {
      // Scrolls to the top first. Only after the scroll finishes does it hide progress and, when
      // refreshing is true, start onRefresh. A false value just scrolls and hides progress.
      CommonUtils.scrollToTop(listView, new CommonUtils.ScrollFinishListener() {
        @Override public void onComplete() {
          hideProgress();
          if (refreshing) {
            ESportListFragment2.this.onRefresh();
          }
        }
      });
    }
  }

  public void refreshData() {
    // A missing or empty adapter triggers a full refresh. Otherwise the existing rows are only
    // redrawn.
    if (adapter == null || adapter.isEmpty()) {
      onRefresh();
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Shared click handler for the banner image and its close button, which are set up in
   * createContentView, and for the setting and filter views.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.banner_image:
        if (banner != null) {
          JumpRouter.openMatchBanner(getActivity(), banner);
          com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "esport_banner");
        }
        break;
      case R.id.match_setting:
        ESportSetActivity.start(this);
        break;
      case R.id.match_filter:
        ESportSettingPopup settingPopup = new ESportSettingPopup(this, 1);
        settingPopup.toggle(v);
        break;
      // Saves the hidden state, so later loadMatchData calls go straight to loadMatchList without
      // requesting the banner.
      case R.id.close:// Banner关闭
        AppSettings.setShowEsportBanner(false);
        bannerLayout.setVisibility(View.GONE);
        break;
    }
  }

  @Override public void onResume() {
    super.onResume();
    // The pending reload needs an adapter; if none exists the flag stays set for a later resume.
    if (reloadPending && adapter != null) {
      loadMatchList();
      reloadPending = false;
    }
    // Restarts live-row refreshing when there are items, then redraws so state changed while away
    // shows up.
    resumeAdapter();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  public void notifyListChanged() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void onStop() {
    super.onStop();
    // Leaving for another screen inside the app does not set the flag; only a move to the
    // background does.
    if (!CommonUtils.isAppForeground()) {
      reloadPending = true;
    }
    bannerLoaded = false;
  }

  @Override public void onLoadingChanged(boolean isLoading) {
    // showEmptyTip mirrors the loading flag. Live refreshing is paused whenever loading ends or
    // the list is empty, and resumed only while loading with rows present.
    showEmptyTip = isLoading;
    if (!isLoading || isAdapterEmpty()) {
      pauseAdapter();
    } else {
      resumeAdapter();
    }
  }

  protected void resumeAdapter() {
    // Both resume and pause do nothing on an empty adapter.
    if (adapter != null && adapter.getCount() > 0) {
      adapter.refreshLiveItems();
    }
  }

  protected void pauseAdapter() {
    if (adapter != null && adapter.getCount() > 0) {
      adapter.stopLiveRefresh();
    }
  }

  /**
   * Requests banner info with type "3". Both onSuccess and onFailure continue with loadMatchList,
   * so a banner problem never blocks the match list.
   */
  protected void loadBanner() {
    MatchListInfoEntity entity = new MatchListInfoEntity();
    HashMap<String, String> params = MatchListInfoEntity.getParams();
    params.put("type", "3");
    String url = ApiUrls.join(ApiUrls.oddsHost, "/api/client");
    HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
    request.build().enqueue(new ResponseCallback2() {
      @Override public void onResponse(Request response, int method) {

      }

      @Override public void onError(int method) {

      }

      @Override public void onFailure(Call call, Exception e, int method) {
        // Puts the network error text on the empty view, then still loads the list.
        NetworkUtils.setNetworkErrorText(emptyText);
        loadMatchList();
      }

      @Override public void onSuccess(IEntity result, int method) {
        if (result != null) {
          // Only a non-null result marks the banner as loaded. loadMatchList is called after this
          // block even for a null result.
          bannerLoaded = true;
          MatchListInfoEntity infoEntity = (MatchListInfoEntity) result;
          banner = infoEntity.getBanner();
          // A missing banner always hides the header. A present one is shown only while the user
          // has not closed it through the close button.
          if (banner == null) {
            bannerLayout.setVisibility(View.GONE);
          } else {
            if (AppSettings.getShowEsportBanner()) {
              bannerLayout.setVisibility(View.VISIBLE);
              ImageLoadHelper.loadUrl(bannerImage, banner.getImgurl(), false);
            } else {
              bannerLayout.setVisibility(View.GONE);
            }
          }
        }
        loadMatchList();
      }
    });
  }

  /**
   * Fetches the full match list. onResponse shows the loading state, and onSuccess pushes the
   * result to the parent and the adapter.
   */
  protected void loadMatchList() {
    ESportListEntity entity = new ESportListEntity();
    String url = ApiUrls.join(ApiUrls.scHost, "/est_event_list.txt");
    EntityListRequest request = new EntityListRequest(url, tag, null, entity, 0);
    request.build().enqueue(new ResponseCallback2() {
      @Override public void onResponse(Request response, int method) {
        showLoading();
        setEmptyText(R.string.empty_load);
      }

      @Override public void onError(int method) {
        hideProgress();
      }

      @Override public void onFailure(Call call, Exception e, int method) {
        NetworkUtils.setNetworkErrorText(emptyText);
      }

      @Override public void onSuccess(IEntity result, int method) {
        if (result != null) {
          // Stamps the shared last-action time with the current time on each non-null response.
          EsportUtils.lastActionTime = DateUtil.nowMillis();
          ESportListEntity listEntity = (ESportListEntity) result;
          List<ESportEntity> listEntityList = listEntity.getMatchList();
          // A null or empty list leaves the current matches in place, but the parent still
          // receives matchList and onTabResumed below.
          if (listEntityList != null && listEntityList.size() > 0) {
            ESportFragment fragment = getListener();
            if (fragment != null) {
              fragment.setAllMatches(listEntityList);
            }
            applyMatches(listEntityList);
          }
          ESportFragment fragment = getListener();
          if (fragment != null) {
            fragment.setMatchList(matchList);
            fragment.onTabResumed();
          }
          // Live refreshing resumes only when filtered matches exist and showEmptyTip is true, the
          // value set while loading.
          if (filteredMatches != null && filteredMatches.size() > 0) {
            if (showEmptyTip) {
              resumeAdapter();
            }
          }
          setPagingState(1, 1);
          if (!helpShown) {
            showHelpTip();
          }
          if (listView != null) {
            // Each successful load jumps back to the first row.
            listView.setSelection(0);
          }
          // Switches the empty-view text back from the loading message to the plain empty message.
          setEmptyText(R.string.empty);
        }
      }
    });
  }

  public void loadFollowedIds() {
    // Logged-out users skip the follow request and go straight to loadMatchList, which also skips
    // the banner step.
    if (!LoginManager.isLoggedIn()) {
      loadMatchList();
      return;
    }
    MatchFollowIdsEntity entity = new MatchFollowIdsEntity();
    HashMap<String, String> paramMap = MatchFollowIdsEntity.getParamMap();
    paramMap.put("type", "id");
    paramMap.put("uid", LoginManager.getUid());
    paramMap.put("month", "current");
    String url = ApiUrls.join(ApiUrls.oddsHost, "/esport/followEventList");
    HttpRequest request = new HttpRequest(url, tag, paramMap, entity, 0);
    request.build().enqueue(new ResponseCallback2() {
      @Override public void onError(int method) {
        hideProgress();
      }

      @Override public void onFailure(Call call, Exception e, int method) {
        LogUtil.debug("关注列表请求失败");
        // A failed follow-id request still loads matches, leaving the parent's selected leagues
        // unchanged.
        loadMatchData();
      }

      @Override public void onSuccess(IEntity result, int method) {
        if (result != null) {
          MatchFollowIdsEntity idsEntity = (MatchFollowIdsEntity) result;
          // A nonzero errno shows the server message and stops: neither the leagues nor the
          // matches are reloaded.
          if (idsEntity.getErrno() != 0) {
            CommonUtils.showToast((CharSequence) idsEntity.getErrmsg());
          } else {
            List<MatchFollowIdsEntity.MatchFollowId> ids = idsEntity.getData();

            // Keeps non-empty event ids in server order and skips null entries. An empty or null
            // response still passes an empty list to the parent.
            List<String> followIds = new ArrayList<>();
            if (ids != null && ids.size() > 0) {
              for (MatchFollowIdsEntity.MatchFollowId idEntity : ids) {
                if (idEntity != null) {
                  String idStr = idEntity.getEvent_id();
                  if (!TextUtils.isEmpty(idStr)) {
                    followIds.add(idStr);
                  }
                }
              }
            }
            ESportFragment fragment = getListener();
            if (fragment != null) {
              fragment.setSelectedLeagues(followIds);
            }
            loadMatchData();
          }
        }
      }
    });
  }

  private void loadMatchData() {
    // The banner is requested only while it has not loaded and the user has not closed it; every
    // other case loads the list directly.
    if (!bannerLoaded) {
      if (AppSettings.getShowEsportBanner()) {
        loadBanner();
      } else {
        loadMatchList();
      }
    } else {
      loadMatchList();
    }
  }

  /**
   * Attaches the follow-button callback to the adapter. Nothing is attached until the adapter
   * exists.
   */
  @Override protected void initViews() {
    if (adapter != null) {
      ItemClickListener.ItemClickCallback callback = new ItemClickListener.ItemClickCallback<ESportEntity>() {
        @Override public void onItemClick(View view, ESportEntity entity, int position) {
          // State 2 is sent when the row is already followed, and 1 when it is not.
          if (entity.isFollow) {
            requestFollow(entity.getMatchId(), 2);
          } else {
            requestFollow(entity.getMatchId(), 1);
          }
          // The row flips at once only for logged-in users. For logged-out users, requestFollow
          // opens the register screen instead and the row stays as it was.
          if (LoginManager.isLoggedIn()) {
            entity.isFollow = !entity.isFollow;
            ((EsportListAdapter) adapter).notifyDataSetChanged();
          }
        }
      };
      ((EsportListAdapter) adapter).setItemClickListener(callback);
    }
  }

  /**
   * 电竞请求关注
   */
  protected void requestFollow(final String matchId, final int state) {
    // Logged-out users are sent to the register screen with request code 102, and no follow
    // request is sent.
    if (!LoginManager.isLoggedIn()) {
      MainRegisterActivity.startMainRegisterFromFragment(ESportListFragment2.this, 102);
    } else {
      MatchFollowEntity followEntity = new MatchFollowEntity();
      String url = ApiUrls.join(ApiUrls.oddsHost, "/esport/followEvent");
      HashMap<String, String> paramMap = MatchFollowEntity.getParamMap(matchId,
          String.valueOf(state));
      HttpRequest request = new HttpRequest(url, tag, paramMap, followEntity, 0);
      request.build().enqueue(new ResponseCallback2() {
        @Override public void onResponse(Request response, int method) {
          showLoading();
        }

        @Override public void onError(int method) {
          hideProgress();
        }

        @Override public void onFailure(Call call, Exception e, int method) {
          CommonUtils.showToast((CharSequence) "操作失败");
          // Passes the value the row had before the tap. For example, a failed follow (state 1)
          // restores false.
          restoreFollowState(matchId, state != 1);
        }

        @Override public void onSuccess(IEntity result, int method) {
          if (result != null) {
            MatchFollowEntity followEntity = (MatchFollowEntity) result;
            int errno = followEntity.getErrno();
            // Errno 0 updates the parent's follow state; any other errno has it put the row back.
            // The true/false value comes from state 1 versus 2.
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

  // --------------------------------- Methods --------------------------------
  private void showHelpTip() {
    // Returns early when the fragment is detached or the tab activity is not on top.
    if (getActivity() == null
        || !CommonUtils.isActivityOnTop(JiHaiApplication.getAppContext(), JiHaiTabActivity.class)) {
      return;
    }
    // Waits 500 ms, then opens the help screen only if at least two list children exist and the
    // stored setting is still false. The setting is written right away, so it opens once.
    listView.postDelayed(new Runnable() {
      @Override public void run() {
        if (listView.getChildCount() >= 2 && !AppSettings.getShowEsportHelp()) {
          MatchHelpActivity.start(ESportListFragment2.this, true);
          AppSettings.setShowEsportHelp(true);
        }
      }
    }, 500);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Result code 501 reloads the followed ids, and through them the matches. Every other result
    // goes to the base class.
    if (resultCode == 501) {
      loadFollowedIds();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  // --------------------------------- Abstracts --------------------------------
  @Override protected String getPageTag() {
    // The filter getters and setters below all read and write AppSettings, so filter choices
    // persist between launches.
    return AppSettings.getEsportFilterList();
  }

  @Override protected void setDateFilter(String filter) {
    AppSettings.setEsportFilterList(filter);
  }

  @Override protected int getDefaultFilterMode() {
    return AppSettings.getEsportFilterMode();
  }

  @Override protected void setFilterMode(int mode) {
    AppSettings.setEsportFilterMode(mode);
  }

  @Override protected boolean isBetChecked() {
    return AppSettings.getBsktbFilterByBet();
  }

  @Override protected void setBetFilterChecked(boolean checked) {
    AppSettings.setBsktbFilterByBet(checked);
  }

  @Override protected boolean isDiscloseChecked() {
    return AppSettings.getBsktbFilterByDisclose();
  }

  @Override protected void setDiscloseFilterChecked(boolean checked) {
    AppSettings.setBsktbFilterByDisclose(checked);
  }

  @Override protected int getListType() {
    // Type 1, the same value passed to this tab's adapter and settings popup.
    return 1;
  }

  @Override protected void displayMatches(List<ESportEntity> matches) {
    // Replaces every adapter row with the given matches. Nothing happens before the adapter
    // exists.
    if (adapter != null) {
      adapter.replaceAll(matches);
    }
  }
}
