/*
 * Hosts three odds tabs for a match detail page, switches between them with a radio group and
 * shows the chosen one in a child container. Each tab fragment is created on its first selection
 * and cached by radio button id. It is given this fragment as its host and the shared detail
 * callback. updateEmptyText fetches the odds info for the match and passes the parsed data to
 * every tab created so far. Empty-text changes go to the current tab, and progress goes to the
 * activity's swipe refresh layout. checkedTabId is the shared state that loadData, isAtTop and
 * isEmpty read to find the active tab.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchDetailOddsEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.HashMap;

public class MatchDetailOddsFragment extends MatchDetailTabFragment {
    private RadioGroup tabGroup;
    /**
     * The tab last passed to loadTab; the request callbacks set its empty text.
     */
    private BaseListTabFragment currentFragment;

    @Override
    protected void initView() {
    }

    /**
     * Starts on the europe_odds tab and keeps the last selection, so a rebuilt view checks the
     * same tab again.
     */
    private int checkedTabId = R.id.europe_odds;
    /**
     * Caches each created tab by radio button id, so selecting a tab again reuses its fragment
     * instead of creating a new one.
     */
    private HashMap<Integer,BaseListTabFragment> tabFragments = new HashMap<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View oddLayout = inflateView(R.layout.match_detail_odds_tab, inflater, container,
                null, null, null);

        tabGroup = (RadioGroup) oddLayout.findViewById(R.id.tab);
        // The tab is checked before the listener is attached, so this initial check does not call
        // loadTab; loadData loads the tab instead.
        tabGroup.check(checkedTabId);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedTabId = checkedId;
                loadTab(checkedId);
            }
        });
        return oddLayout;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void loadData() {
        MatchDetailActivity activity = (MatchDetailActivity) getActivity();
        if (activity != null) {
            // Takes the activity's swipe refresh layout so that showLoading and hideProgress drive
            // the page-level indicator.
            refreshLayout = activity.getSwipeRefreshLayout();
        }
        loadTab(checkedTabId);
    }

    private void loadTab(int viewId) {
        BaseListTabFragment tabFragment = tabFragments.get(viewId);
        if (tabFragment == null) {
            switch (viewId) {
                case R.id.europe_odds:
                    europeFragment = new OddsFragment();
                    europeFragment.setHost(this);
                    europeFragment.setDetailCallback(detailCallback);
                    tabFragment = europeFragment;
                    break;
                case R.id.asia_odds:
                    asiaFragment = new MatchOddsFragment();
                    asiaFragment.setHost(this);
                    // The asia_odds and daxiao tabs share MatchOddsFragment and differ only by the
                    // odds type passed in, 3 here and 2 for daxiao.
                    asiaFragment.setOddsType(3);
                    asiaFragment.setDetailCallback(detailCallback);
                    tabFragment = asiaFragment;
                    break;
                case R.id.daxiao:
                    daxiaoFragment = new MatchOddsFragment();
                    daxiaoFragment.setHost(this);
                    daxiaoFragment.setOddsType(2);
                    daxiaoFragment.setDetailCallback(detailCallback);
                    tabFragment = daxiaoFragment;
                    break;
            }
            // An unknown radio id creates nothing and returns before checkedTabId or the shown tab
            // changes.
            if (tabFragment == null) return;
            tabFragments.put(viewId, tabFragment);
        }

        checkedTabId = viewId;
        currentFragment = tabFragment;
        if (tabFragment != null) {
            // The tab updates its empty view before it is added or swapped into the container.
            tabFragment.updateEmptyState();
        }

        Fragment existFragment = getChildFragmentManager().findFragmentById(R.id.fragment_content);

        // The first tab is added to the empty container, and later switches replace whatever is
        // shown there, so only one tab sits in the container.
        if (existFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content, tabFragment);
            // commitAllowingStateLoss does not throw if the host has already saved its state, but
            // a switch committed then may not survive a restore.
            transaction.commitAllowingStateLoss();
        }else{
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_content, tabFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void updateEmptyText() {
        // Needs a match id from the detail callback; without one no request is sent.
        if (detailCallback == null || TextUtils.isEmpty(detailCallback.getMatchId())) return;
        MatchDetailOddsEntity entity = new MatchDetailOddsEntity();
        String url = ApiUrls.join(ApiUrls.oddsHost, "/odds/getInfo");
        new HttpRequest(url, tag,
                MatchDetailOddsEntity.getParams(detailCallback.getMatchId()), entity, 0).build().execute(
                new ResponseCallback2() {
                    @Override
                    public void onEmptyResponse(okhttp3.Request request, int code) {
                        showLoading();
                        if (currentFragment != null) {
                            currentFragment.setEmptyText(R.string.empty_load);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int code) {
                        if (currentFragment != null) {
                            currentFragment.setEmptyText(R.string.request_error);
                        }
                        // loaded is set here on error and again in onFinish.
                        loaded = true;
                    }

                    @Override
                    public void onSuccess(IEntity result, int code) {
                        if (result != null) {
                            MatchDetailOddsEntity detailOddsEntity = (MatchDetailOddsEntity) result;
                            String errmsg = detailOddsEntity.getErrmsg();
                            // An errno of 0 means success; otherwise the server message is shown
                            // as a toast, or a fixed fallback text when that message is empty.
                            if (detailOddsEntity.getErrno() == 0) {
                                applyOddsEntity(detailOddsEntity);
                            } else {
                                CommonUtils.showToast(TextUtils.isEmpty(errmsg) ? "请求失败" : errmsg);
                            }
                        }

                        // Runs after both branches above, so the current tab's empty text is reset
                        // even when errno was non-zero.
                        if (currentFragment != null) {
                            currentFragment.setEmptyText(R.string.empty);
                        }
                    }

                    @Override
                    public void onFinish(int code) {
                        hideProgress();
                        loaded = true;
                    }
                }
        );
    }

    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    @Override
    public boolean isAtTop() {
        BaseListTabFragment fragment = tabFragments.get(checkedTabId);
        // If no tab has been created for the checked id, the page is reported as not at the top.
        return fragment != null? fragment.isAtTop() : false;
    }

    public MatchDetailOddsEntity.MatchDetailOdds getOddsData() {
        return oddsData;
    }

    MatchDetailOddsEntity.MatchDetailOdds oddsData;
    private OddsFragment europeFragment;
    private MatchOddsFragment asiaFragment;
    private MatchOddsFragment daxiaoFragment;
    /**
     * Stores the odds data and pushes it into each tab created so far; this method does not update
     * tabs created afterwards, and getOddsData returns the stored data.
     */
    private void applyOddsEntity(MatchDetailOddsEntity entity) {
        if (entity == null) return;
        oddsData = entity.getData();
        // A response without data keeps the tabs unchanged, but oddsData is now null.
        if (oddsData == null) return;
        if (europeFragment != null) {
            europeFragment.setOdds(oddsData);
        }
        if (asiaFragment != null) {
            asiaFragment.setOdds(oddsData);
        }
        if (daxiaoFragment != null) {
            daxiaoFragment.setOdds(oddsData);
        }
    }

    @Override
    public boolean isEmpty() {
        BaseListTabFragment fragment = tabFragments.get(checkedTabId);
        // If no tab exists for the checked id, the page counts as empty.
        return fragment != null? fragment.isEmpty() : true;
    }

    @Override
    public void refreshData() {
        if (tabFragments != null) {
            // Refreshes every cached tab, not only the one on screen.
            for (BaseListTabFragment tabFragment : tabFragments.values()) {
                if (tabFragment != null) {
                    tabFragment.refreshData();
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // Turns the spinner on only when it is not already refreshing.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
