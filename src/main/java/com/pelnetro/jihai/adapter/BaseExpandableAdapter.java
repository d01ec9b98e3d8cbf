/*
 * Adds two renamed entry points on top of StickyExpandAdapter: click callbacks go to setListener
 * and new group and child lists go to setData, and the constructor hands the first lists to the
 * same parent.
 */
package com.pelnetro.jihai.adapter;

import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.listener.PositionClickListener;

import java.util.List;

/**
 * 可展开赛事列表适配器的父类：固定头部、分组类型和子项点击回调.
 */
public abstract class BaseExpandableAdapter extends StickyExpandAdapter {

    public BaseExpandableAdapter(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        super(groups, children);
    }

    public void setPositionClickCallback(PositionClickListener.PositionClickCallback callback) {
        setListener(callback);
    }

    public void refreshData(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        setData(groups, children);
    }
}
