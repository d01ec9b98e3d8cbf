package com.pelnetro.jihai.feed;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pelnetro.jihai.entity.json.PersonalInfoEntity;

/**
 * Contract for one tab on a personal page: refresh wiring, user id, visibility and load state.
 */
public interface PersonalView {

    Fragment getFragment();

    void setRefreshLayout(SwipeRefreshLayout refreshLayout);

    void setPersonalInfo(PersonalInfoEntity.PersonalBean info);

    void setUserId(String uid);

    void setActive(boolean isActive);

    void onFirstVisible();

    void onRefresh();

    boolean isLoaded();
}
