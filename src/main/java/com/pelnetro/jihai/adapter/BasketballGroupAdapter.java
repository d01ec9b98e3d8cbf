/*
 * Base class for expandable basketball lists. It draws each group header and the sticky top header
 * with the group title and an expand/collapse icon. Subclasses supply params and extra data, may
 * swap the group layout, and can add binding through onBindGroup and onBindStickyHeader. Every
 * group object returned by getGroup is cast to NormalExpandGroup.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

/**
 * 篮球分组集合的Adapter.
 * <p/>
 * Basketball group item adapter.
 */
public abstract class BasketballGroupAdapter extends BaseExpandableAdapter {

    public BasketballGroupAdapter() {
        super(null, null);
    }

    /**
     * Subclasses receive the match parameters here.
     */
    public abstract void setParams(BasketballParams params);

    /**
     * Generic extra data; each subclass decides what type it accepts.
     */
    public abstract <C> void setExtra(C extra);

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            // Inflating with a null root means the layout's own root layout params are not applied
            // from a parent.
            result = this.inflater.inflate(getGroupLayoutId(), null);
        }
        // The subclass hook runs before the default binding, so the title and icon written below
        // override anything the hook sets on those same ids.
        onBindGroup(groupPosition, isExpanded, result, parent);
        NormalExpandGroup expandGroup = (NormalExpandGroup) getGroup(groupPosition);
        if (null != expandGroup) {
            IconTextView iconLabel = (IconTextView) ViewHelper.findView(result, R.id.expand);
            if (null != iconLabel) {
                // The icon follows the group's own isExpand flag, not the isExpanded argument the
                // list passes in.
                if (expandGroup.isExpand) {
                    iconLabel.setIconText(R.string.ic_group_expand);
                    iconLabel.setTextSize(this.expandedTextSize);
                } else {
                    iconLabel.setIconText(R.string.ic_group_close);
                    iconLabel.setTextSize(this.collapsedTextSize);
                }
            }
            ViewHelper.setText(result, R.id.title, expandGroup.title);
        }
        return result;
    }

    protected int getGroupLayoutId() {
        return R.layout.basketball_detail_list_group;
    }

    @Override
    public void configureHeader(StickyTopExpandableListView parent, View headerView, int groupPosition,
                                int alpha, int topFadeLen, boolean isExposed) {
        if (null != headerView) {
            onBindStickyHeader(parent, headerView, groupPosition, alpha, topFadeLen, isExposed);
            NormalExpandGroup expandGroup = (NormalExpandGroup) getGroup(groupPosition);
            if (null != expandGroup) {
                // Unlike group rows, the sticky header uses setTextOrGone for the title.
                ViewHelper.setTextOrGone(headerView, R.id.title, expandGroup.title);
            }
            //按当前宽度主动测量粘滞头部
            int wSpec = View.MeasureSpec.makeMeasureSpec(headerView.getWidth(), View.MeasureSpec.EXACTLY);
            // The header is re-measured at its current exact width after the title changes, so the
            // new text is laid out before the header is drawn.
            headerView.measure(wSpec, headerView.getHeight());

            IconTextView iconLabel = (IconTextView) ViewHelper.findView(headerView, R.id.expand);
            if (null != iconLabel) {
                // Here the icon follows the isExposed argument rather than the group's isExpand
                // flag.
                if (isExposed) {
                    iconLabel.setIconText(R.string.ic_group_expand);
                    iconLabel.setTextSize(this.expandedTextSize);
                } else {
                    iconLabel.setIconText(R.string.ic_group_close);
                    iconLabel.setTextSize(this.collapsedTextSize);
                }
            }
        }
    }

    /**
     * Empty hook called on every group bind before the title and icon are set.
     */
    protected void onBindGroup(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

    }

    /**
     * Empty hook called before the sticky header's title and icon are set.
     */
    protected void onBindStickyHeader(StickyTopExpandableListView parent, View headerView,
                                      int groupPosition, int alpha, int topFadeLen, boolean show) {
    }

}
