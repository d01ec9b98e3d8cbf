/*
 * Base class for the tab pages of a league data screen: it keeps the season and stage filters that
 * subclasses load with, and it drives their RefreshListView. loadData restores saved state and
 * then calls loadContent, so a subclass reads its restored fields before it fetches. State is
 * saved both when the instance state is saved and when the view is destroyed. It is parked in the
 * fragment arguments, so it outlives a view that is torn down and rebuilt while the same fragment
 * instance is reused.
 */
package com.pelnetro.jihai.databank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;

import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.view.RefreshListView;

/**
 * Description: 数据银行 -> tab基类（积分榜、赛程、让球、大小等）
 */
public abstract class DataTabFragment extends BaseFragment {

    /**
     * Last state bundle built by onSaveState, also stored in the arguments under "bundle_data".
     */
    private Bundle savedState;

    protected String season;
    protected String leagueId;
    protected String filterStage;
    protected String filterGroup;
    protected RefreshListView listView;

    /**
     * Set by setStage when an already set stage is replaced by a different one, so the host can
     * tell that the tab must reload.
     */
    protected boolean dataChanged;
    protected String extraFirst;
    protected String extraSecond;

    @Override
    protected void loadData() {
        // Restoring first lets loadContent use the fields that onRestoreState put back.
        restoreState();
        loadContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here as well keeps the state when the view goes away without an instance-state
        // save, for example when the host replaces this tab with another.
        saveState();
    }

    /**
     * A fresh bundle is built only while a view exists; otherwise the bundle from the last save is
     * written back. Expects getArguments() to be non-null.
     */
    private void saveState() {
        if (getView() != null) {
            Bundle bundle = new Bundle();
            onSaveState(bundle);
            savedState = bundle;
        }
        if (savedState != null) {
            Bundle args = getArguments();
            args.putBundle("bundle_data", savedState);
        }
    }

    /**
     * Returns true only when a bundle saved under "bundle_data" was found and handed to
     * onRestoreState.
     */
    protected boolean restoreState() {
        Bundle args = getArguments();
        savedState = args.getBundle("bundle_data");
        if (savedState != null) {
            onRestoreState(savedState);
            return true;
        }
        return false;
    }

    protected void onRestoreState(Bundle savedState) {

    }

    protected void onSaveState(Bundle bundle) {
    }

    protected abstract void loadContent();

    protected abstract boolean isContentReady();

    /**
     * Example: stage null then "A" gives false; "A" then "B" gives true; "B" then "B" gives false
     * again, so setting the same value a second time clears the flag.
     */
    protected void setStage(String stage) {
        if (!TextUtils.isEmpty(filterStage) && !filterStage.equals(stage)) {
            dataChanged = true;
        } else {
            dataChanged = false;
        }
        this.filterStage = stage;
    }

    protected void setGroup(String group) {
        this.filterGroup = group;
    }

    protected boolean isDataChanged() {
        return dataChanged;
    }

    public void setExtra(String extraFirst, String extraSecond) {
        this.extraFirst = extraFirst;
        this.extraSecond = extraSecond;
    }

    public String getExtraFirst() {
        return extraFirst;
    }

    public String getExtraSecond() {
        return extraSecond;
    }

    protected void refreshData() {
        loadContent();
    }

    /**
     * 向上箭头
     */
    protected void animateArrowUp(View view) {
        rotateView(view, 0, 180, 300, true);
    }

    /**
     * 向下箭头
     */
    protected void animateArrowDown(View view) {
        rotateView(view, 180, 0, 300, true);
    }

    /**
     * 针对该view进行旋转动画
     *
     * @param fromDegrees    开始角度
     * @param toDegrees      结束角度
     * @param durationMillis 动画执行时间
     * @param fillAfter      是否保持动画结束时的状态
     */
    public void rotateView(View view, float fromDegrees, float toDegrees, int durationMillis, boolean fillAfter) {
        // The pivot is the view centre in pixels; before layout the width and height are 0, so the
        // rotation turns about the top-left corner.
        if (view != null) {
            final float centerX = view.getWidth() / 2.0f;
            final float centerY = view.getHeight() / 2.0f;
            final RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, centerX, centerY);

            rotateAnimation.setDuration(durationMillis);
            rotateAnimation.setFillAfter(fillAfter);
            view.startAnimation(rotateAnimation);
        }
    }

    protected void startRefresh() {
        if (listView != null) {
            listView.showLoadingMessage();
            listView.beginRefresh();
        }
    }

    protected void stopRefresh() {
        if (listView != null) {
            listView.endRefresh();
        }
    }

    protected void showLoadFailure() {
        if (listView != null) {
            listView.showLoadFailedMessage();
        }
    }

    protected void resetListView() {
        if (listView != null) {
            listView.showEmptyMessage();
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        boolean shouldInterceptBack = false;
        // A running refresh takes the back press: it is stopped and the press is reported as
        // handled.
        if (listView != null && listView.isRefreshing()) {
            listView.setRefreshing(false);
            shouldInterceptBack = true;
        } else {
            shouldInterceptBack = super.shouldInterceptBack();
        }
        return shouldInterceptBack;
    }
}
