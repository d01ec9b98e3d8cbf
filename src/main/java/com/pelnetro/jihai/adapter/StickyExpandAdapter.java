/*
 * Fixes GroupChildAdapter to BaseExpandGroup groups and BaseTypeItem children and implements the
 * sticky header contract of StickyTopExpandableListView. It remembers a GroupType for each group
 * position in a map, reports view types from the entities' own type fields and stores expansion
 * state on the group entity.
 */
package com.pelnetro.jihai.adapter;

import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

import java.util.HashMap;
import java.util.List;

/**
 *   固定头部的列表适配器<br/>
 */
public abstract class StickyExpandAdapter extends GroupChildAdapter<BaseExpandGroup, BaseTypeItem> implements StickyTopExpandableListView.GroupHeaderAdapter {


    /**
     * Keyed by group position; it is never cleared when groups are replaced or removed, so entries
     * follow positions rather than groups.
     */
    protected HashMap<Integer, StickyTopExpandableListView.GroupType> groupTypeMap = new HashMap<Integer, StickyTopExpandableListView.GroupType>();
    public StickyExpandAdapter(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        super(groups, children);
    }

    @Override
    public void setGroupType(int groupPosition, StickyTopExpandableListView.GroupType groupType) {
        groupTypeMap.put(groupPosition, groupType);
    }

    @Override
    public StickyTopExpandableListView.GroupType getGroupType2(int groupPosition) {
        // Positions that were never set report TYPE_COLLIPSE.
        if (groupTypeMap.containsKey(groupPosition)) {
            return groupTypeMap.get(groupPosition);
        } else {
            return StickyTopExpandableListView.GroupType.TYPE_COLLIPSE;
        }
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Returns the child entity's type field. It returns -1 when there are no groups at all or
        // when this group has no children.
        if (children.size() > 0) {
            List<BaseTypeItem> childList = children.get(groupPosition);
            if (childList.size() > 0) {
                return childList.get(childPosition).type;
            }
        }
        return -1;
    }

    @Override
    /**
     * Group的类型由BaseExpandGroup的type返回
     */
    public int getGroupType(int groupPosition) {
        // Returns the group entity's type field, or -1 when the position is out of range.
        BaseExpandGroup group = getGroup(groupPosition);
        if (group != null) {
            return group.type;
        }
        return -1;
    }

    public void setGroupExpanded(int groupPosition, boolean isExpanded) {
        // Only the entity's isExpand flag changes, with no data-set notification; group rows read
        // it on their next bind.
        BaseExpandGroup group = getGroup(groupPosition);
        if (group != null) {
            group.isExpand = isExpanded;
        }
    }
}
