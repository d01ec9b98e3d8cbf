/*
 * Serves two parallel lists to an ExpandableListView, where children.get(i) holds the child items
 * of groups.get(i). The getters check ranges and return null or 0 outside them instead of
 * throwing. setData, appendData, setChildren and the remove methods keep both lists index-aligned.
 * The first three re-sort the affected child lists through sortChildren, and every data-changing
 * path except the null-argument branches of setData calls notifyDataSetChanged. Subclasses supply
 * the row views and may override getChildComparator or set dataObserver, which runs after each
 * sort.
 */
package com.pelnetro.jihai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.listener.PositionClickListener;
import com.pelnetro.jihai.listener.Task;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 组-子列表（多type）适配器
 * @param <G> 组项item实体类<br/>
 * @param <C> 子项item实体类<br/>
 */
public abstract class GroupChildAdapter<G, C> extends BaseExpandableListAdapter{

    protected List<G> groups;
    protected List<List<C>> children;
    protected LayoutInflater inflater;

    /**
     * Null arguments become new empty lists, while non-null lists are kept by reference, so a
     * later setData or clearAll also empties the caller's lists.
     */
    public GroupChildAdapter(List<G> groups, List<List<C>> children) {
        if (groups == null) {
            this.groups = new ArrayList<G>();
        } else {
            this.groups = groups;
        }
        if (children == null) {
            this.children = new ArrayList<List<C>>();
        } else {
            this.children = children;
        }
        inflater = CommonUtils.getLayoutInflater();
    }

    /**
     * -1 means nothing is selected; setSelectedPosition only stores the pair and does not refresh
     * the list.
     */
    protected int selectedGroup = -1;
    protected int selectedChild = -1;

    public void setSelectedPosition(int selectedGroup, int selectedChild) {
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        C result = null;
        if (groupPosition >= 0 && groupPosition < children.size()) {
            List<C> subChildren = children.get(groupPosition);
            if (childPosition >= 0 && childPosition < subChildren.size()) {
                result = subChildren.get(childPosition);
            }
        }
        return result;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are packed from the group and child positions, so an item's id changes when items
        // before it are removed or inserted.
        return ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int result = 0;
        if (groupPosition >= 0 && groupPosition < children.size()) {
            List<C> subChildren = children.get(groupPosition);
            if (subChildren != null && subChildren.size() > 0) {
                result = subChildren.size();
            }
        }
        return result;
    }

    public List<C> getChildList(int groupPosition) {
        List<C> result = null;
        if (groupPosition >= 0 && groupPosition < children.size()) {
            result = children.get(groupPosition);
        }
        return result;
    }

    @Override
    public G getGroup(int groupPosition) {
        G result = null;
        if (groupPosition >= 0 && groupPosition < groups.size()) {
            result = groups.get(groupPosition);
        }
        return result;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return ExpandableListView.getPackedPositionForGroup(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Only groups are checked, so groups that have no children still make the adapter
        // non-empty.
        return groups.isEmpty();
    }

    public void setData(List<G> groups, List<List<C>> children) {
        if (groups != null && children != null) {
            // The new data is copied before this adapter's lists are cleared, so passing the
            // adapter's own lists back in does not lose them.
            List<G> newGroups = new ArrayList<G>(groups);
            List<List<C>> newChildren = new ArrayList<List<C>>(children);
            this.groups.clear();
            this.groups.addAll(newGroups);
            this.children.clear();
            this.children.addAll(newChildren);
            int len = this.groups.size();
            // Every group's child list is re-sorted before a single notifyDataSetChanged.
            for (int i = 0; i < len; i++) {
                sortChildren(i);
            }
            notifyDataSetChanged();
        }

        // A null groups argument clears both lists, and a null children argument clears only the
        // children. Neither branch calls notifyDataSetChanged.
        if (groups == null) {
            this.groups.clear();
            this.children.clear();
        }

        if (children == null) {
            this.children.clear();
        }
    }

    public void appendData(List<G> groups, List<List<C>> children) {
        if (groups != null) {
            this.groups.addAll(groups);
            if (children != null) {
                this.children.addAll(children);
                int len = groups.size();
                // 只对新追加的组排序
                int start = this.groups.size() - len;
                for (int i = start; i < start + len; i++) {
                    sortChildren(i);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setChildren(int groupPosition, List<C> childList) {
        // childList为空时不做处理
        if (childList != null && groupPosition < children.size()) {
            children.set(groupPosition, childList);
            sortChildren(groupPosition);
            notifyDataSetChanged();
        }
    }

    // 移除序列中的group
    public synchronized void removeGroup(int groupPosition) {
        // Both lists are bounds-checked and shrunk together, so group and child indices stay
        // aligned.
        if (groupPosition >= 0 && groupPosition < groups.size() && groupPosition < children.size()) {
            groups.remove(groupPosition);
            children.remove(groupPosition);
            notifyDataSetChanged();
        }
    }

    // 移除序列中的Children
    public synchronized void removeChild(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < children.size()) {
            List<C> childList = children.get(groupPosition);
            if (childList != null && childPosition >= 0 && childPosition < childList.size()) {
                childList.remove(childPosition);
                // Removing a group's last child also removes the group itself, which then notifies
                // before this method notifies again.
                if (childList.size() == 0) {
                    removeGroup(groupPosition);
                }
                notifyDataSetChanged();
            }
        }
    }

    public void clearAll() {
        if (groups != null) {
            groups.clear();
        }
        if (children != null) {
            children.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 子项为该类型最后一项时隐藏分隔线，否则显示
     */
    protected void updateItemLine(View view, BaseTypeItem item) {
        // Used by subclasses for BaseTypeItem rows: isLastInType hides the item_line divider and
        // anything else shows it.
        if (item.isLastInType) {
            ViewHelper.setViewVisibility(view, R.id.item_line, View.GONE);
        } else {
            ViewHelper.setViewVisibility(view, R.id.item_line, View.VISIBLE);
        }
    }

    protected PositionClickListener.PositionClickCallback<G> listener;

    public void setListener(PositionClickListener.PositionClickCallback<G> listener) {
        this.listener = listener;
    }

    /**
     * Expand-icon text sizes that NormalExpandGroupAdapter uses for the open and closed states.
     */
    protected float collapsedTextSize = 10.857f;
    protected float expandedTextSize = 6;

    /**
     * Runs after each successful sort in sortChildren, including once per group during setData.
     */
    protected  Task dataObserver;

    // 子节点排序
    public void sortChildren(int groupPosition) {
        // The stored child list is sorted in place; nothing happens when the group is empty or out
        // of range, or when getChildComparator returns null.
        Comparator<C> comparator = getChildComparator();
        if (getChildrenCount(groupPosition) > 0 && comparator != null) {
            List<C> sortList = getChildList(groupPosition);
            Collections.sort(sortList, comparator);
            if (dataObserver != null) {
                dataObserver.execute();
            }
        }
    }

    /**
     * Returns null by default, so child lists keep their given order unless a subclass overrides
     * this.
     */
    public Comparator<C> getChildComparator() {
        return null;
    }
}
