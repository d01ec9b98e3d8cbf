/*
 * Hosts three odds tabs chosen through a radio group. Each child fragment is created on first
 * selection and afterwards only hidden and shown. Each reload sends one odds request for the
 * match's source id and keeps the result, pushing it to the current child at once and to any other
 * child when that child is next shown. Children call reload when they have no data, and the
 * visible child's empty message follows the request: loading, then empty after a response, or
 * error on failure.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihai.entity.json.BasketballDetailOddsEntity.BasketballDetailOddsData;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 赔率列表
 *
 */
public class OddsTabFragment extends BasketballDetailBaseFragment {
    /**
     * Child last shown by showTab. It receives new data and empty messages.
     */
    private BaseOddsFragment currentFragment;
    /**
     * Latest response data, handed to a child each time that child is shown.
     */
    private BasketballDetailOddsData oddsData;

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_basketball_odds_tab, inflater, container, null, null, null);
        RadioGroup group = (RadioGroup) rootView.findViewById(R.id.radio_group_odds_tab);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // RadioGroup.check fires the change listener, so the Europe tab is created while the view
        // is being built.
        group.check(R.id.europe_odds);
        return rootView;
    }

    @Override
    public void onClick(View v) {}

    /**
     * Left empty because the first request comes from a child's loadData calling reload.
     */
    @Override
    protected void loadData() {}

    @Override
    public boolean isLoaded() {
        // True only when a child exists and its list is scrolled to the top.
        return currentFragment != null && currentFragment.isListAtTop();
    }

    @Override
    public void reload() {
        if (hasTeamIds()) {
            requestOdds(getSourceId());
        }
    }

    private void showTab(int checkId) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        BaseOddsFragment fragment = null;
        // The checked button id doubles as the child fragment tag, so each button maps to one
        // reusable child.
        String fragmentTag = String.valueOf(checkId);
        Fragment tempFragment = manager.findFragmentByTag(fragmentTag);
        if (tempFragment instanceof BaseOddsFragment) {
            fragment = (BaseOddsFragment) tempFragment;
        }
        // Every added child is hidden first, then the selected one is shown or added, so only it
        // is visible after the commit.
        final List<Fragment> fragments = manager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment temp : fragments) {
                if (temp != null && temp.isAdded()) {
                    transaction.hide(temp);
                }
            }
        }
        if (fragment == null) {
            BasketballParams params = getParams();
            switch (checkId) {
                case R.id.europe_odds://欧盘
                    fragment = new EuropeOddsFragment2();
                    break;
                case R.id.asia_odds://亚盘
                    fragment = new BasketballRqOddsFragment();
                    break;
                case R.id.daxiao://大小盘
                    fragment = new BasketballSizeOddsFragment();
                    break;
            }
            // An unknown button id returns before committing, leaving the current child unchanged.
            if (fragment == null) {
                return;
            }
            // The parent link lets the child's empty view and loadData trigger reload. The params
            // are passed on at the same time.
            fragment.setParentTab(this);
            fragment.setParams(params);
            transaction.add(R.id.fragment_content, fragment, fragmentTag);
        } else {
            transaction.show(fragment);
        }
        // Allowing state loss lets a tab switch commit even after the state has been saved,
        // instead of throwing.
        transaction.commitAllowingStateLoss();
        trackTab(checkId);
        // Data that has already been fetched is pushed directly, so switching tabs needs no new
        // request.
        if (oddsData != null) {
            fragment.setOddsData(oddsData);
        }
        currentFragment = fragment;
    }

    /**
     * Stores the data even when no child exists yet, for later showTab calls.
     */
    private void setOddsData(BasketballDetailOddsData data) {
        if (currentFragment != null) {
            currentFragment.setOddsData(data);
        }
        oddsData = data;
    }

    private void trackTab(int checkId) {
        switch (checkId) {
            case R.id.europe_odds://欧盘
                MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_tab_europe");
                break;
            case R.id.asia_odds://亚盘
                MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_tab_asia");
                break;
            case R.id.daxiao://大小盘
                MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_tab_size");
                break;
        }
    }

    private void setEmptyMessage(int resId) {
        if (currentFragment != null) {
            currentFragment.setEmptyMessage(resId);
        }
    }

    private void requestOdds(String eventId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", eventId);
        String url = ApiUrls.join(ApiUrls.oddsHost, "/basketball/odds");
        BasketballDetailOddsEntity entity = new BasketballDetailOddsEntity();
        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onStart(okhttp3.Request httpResponse, int taskId) {
                setEmptyMessage(R.string.empty_load);
            }

            @Override
            public void onSuccess(IEntity result, int taskId) {
                BasketballDetailOddsEntity entity = (BasketballDetailOddsEntity) result;
                if (entity != null) {
                    // Errno 0 stores the data and passes it on. Otherwise the server message, or
                    // the default error, is shown as a toast. Either way the empty message then
                    // becomes the plain empty text.
                    if (entity.getErrno() == 0) {
                        setOddsData(entity.getData());
                    } else {
                        CommonUtils.showToast(entity.getErrmsg(), R.string.request_error);
                    }
                }
                setEmptyMessage(R.string.empty);
            }

            @Override
            public void onFailure(okhttp3.Call httpCall, Exception exception, int taskId) {
                // A failure keeps any stored data and shows the error text in the visible child's
                // empty view.
                setEmptyMessage(R.string.request_error);
            }
        });
    }
}
