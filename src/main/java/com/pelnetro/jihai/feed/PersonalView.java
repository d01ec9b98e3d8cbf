package com.pelnetro.jihai.feed;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pelnetro.jihai.entity.json.PersonalInfoEntity;

/**
 * Contract for one tab on a personal page: refresh wiring, user id, header visibility and whether
 * its list is at the top.
 */
public interface PersonalView {

    Fragment asFragment();

    void setRefreshLayout(SwipeRefreshLayout refreshLayout);

    void setPersonalBean(PersonalInfoEntity.PersonalBean info);

    void setUserId(String uid);

    void setHeaderVisible(boolean headerVisible);

    void onFirstVisible();

    void refresh();

    boolean isLoaded();
}
