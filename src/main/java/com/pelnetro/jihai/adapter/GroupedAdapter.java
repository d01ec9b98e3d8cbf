/*
 * Flattens groups, each paired with its own child list, into one list in which by default every
 * group takes a header row followed by its children. Flat positions are mapped back by summing
 * group spans from the start: getGroupPosition finds the group, getFlatStart gives that group's
 * first row, and getChildPosition subtracts the start and the header. Subclasses draw headers and
 * children, and header view types are numbered after the child types. Clicks are turned into group
 * and child indices for an OnChildItemClickListener. The row count is computed on first use and
 * then again only in the notify methods.
 */
package com.pelnetro.jihai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedAdapter<S, T> extends BaseDataAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Group objects; group i pairs with child list i in items.
     */
    private List<S> groups;
    /**
     * -1 means the count has not been computed yet.
     */
    private int cachedCount = -1;
    private OnChildItemClickListener itemClickListener2;

    public GroupedAdapter(Context context, List<S> groups, List<ArrayList<T>> favList) {
        super(favList);
        this.context = context;
        this.groups = groups;
    }

    public Context getContext() {
        return context;
    }

    public void setData(List<S> groups, List<ArrayList<T>> favList) {
        this.groups = groups;
        // Neither resets the cached count nor notifies; call updateData or a notify method so
        // getCount reflects the new data.
        this.items = favList;
    }

    public void updateData(List<S> groups, List<ArrayList<T>> favList) {
        setData(groups, favList);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // The position is a flat row, and the result is the whole child list of that row's group,
        // not a single child.
        return getChildren(position);
    }

    /**
     * @return Group的View类型个数
     */
    public int getGroupViewTypeCount() {
        return 2;
    }

    /**
     * @return Child的View类型个数
     */
    public int getChildViewTypeCount() {
        return 2;
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return 0;
    }


    public int getGroupViewType(int groupPosition) {
        // Alternate groups use the two header types, 0 and 1.
        return groupPosition % 2;
    }


    public void setOnChildItemClickListener(OnChildItemClickListener listener2) {
        this.itemClickListener2 = listener2;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener2 != null) {
            // Header clicks reach the listener too, with childPosition -1 for a group that has a
            // header.
            itemClickListener2.onChildItemClick(parent, view, getGroupPosition(position), getChildPosition(position), id);
        }
    }

    @Override
    public final int getCount() {
        if (cachedCount < 0) {
            cachedCount = getFlatStart(getGroupCount());
        }
        return cachedCount;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    public final ArrayList<T> getChildren(int groupPosition) {
        int groupPos = getGroupPosition(groupPosition);
        // The argument is a flat row position and is converted to its group first.
        return items != null && items.size() > 0 && groupPos < items.size() ? (ArrayList<T>) items.get(groupPos) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int groupPosition = getGroupPosition(position);
        if (isHeaderPosition(position)) {
            return isGroupExpandable(groupPosition) ? getGroupView(groupPosition, convertView, parent) : null;
        }

        return getChildView(groupPosition, getChildPosition(position), convertView, parent);
    }

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    // 根据列表位置计算所在分组
    public int getGroupPosition(int position) {
        int group = 0;
        // Adds group spans until the running start passes position; the last group added is the
        // answer. Example: spans 3 (header plus 2 children) and 2, position 3: the start goes 0 to
        // 3 to 5, the loop stops at group 2, and the result is group 1.
        for (int flatStart = 0; flatStart <= position && group <= getGroupCount(); group += 1) {
            flatStart += getGroupSpan(group);
        }
        return group - 1;
    }

    public int getChildPosition(int position) {
        final int groupPosition = getGroupPosition(position);
        int childPos = position - getFlatStart(groupPosition);
        // Subtracts the header so the first child is 0; in the example above, position 4 is group
        // 1 starting at 3, offset 1, child 0.
        return isGroupExpandable(groupPosition) ? childPos - 1 : childPos;
    }

    public boolean isHeaderPosition(int position) {
        final int groupPosition = getGroupPosition(position);
        return isGroupExpandable(groupPosition) && (getFlatStart(groupPosition) == position);
    }

    public int getFlatStart(int groupPosition) {
        int result = 0;
        // Sums the spans of the groups before groupPosition; passing getGroupCount() gives the
        // total row count, 3 + 2 = 5 in the example.
        for (int group = 0; group < Math.min(getGroupCount(), groupPosition); group += 1) {
            result += getGroupSpan(group);
        }
        return result;
    }

    // 分组占用的行数：子项个数加上分组头
    private int getGroupSpan(int groupPosition) {
        final int childCount = getChildCount(groupPosition);
        // A group whose child list is missing still spans one row, its header.
        return (isGroupExpandable(groupPosition) ? 1 : 0) + childCount;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputed before observers are told, so getCount is current when the list queries it
        // again.
        cachedCount = getFlatStart(getGroupCount());
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        cachedCount = getFlatStart(getGroupCount());
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getItemViewType(int position) {
        int groupPosition = getGroupPosition(position);
        if (isHeaderPosition(position)) {
            int childTypeCount = getChildViewTypeCount();
            // Header types start after the child type count. With the defaults, group 3 gets 2 + 1
            // = 3, which stays below getViewTypeCount() of 4.
            return childTypeCount + getGroupViewType(groupPosition);
        }
        int childPosition = getChildPosition(position);
        return getChildViewType(groupPosition, childPosition);
    }

    @Override
    public final int getViewTypeCount() {
        // Row types run from 0 to this sum minus 1, so overridden type methods must stay within
        // their own counts.
        return getGroupViewTypeCount() + getChildViewTypeCount();
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled unless isHeaderEnabled is overridden; then isChildEnabled decides,
        // called with childPosition -1 for a header.
        return (isHeaderEnabled() || !isHeaderPosition(position)) && isChildEnabled(getGroupPosition(position), getChildPosition(position));
    }

    public boolean isHeaderEnabled() {
        return false;
    }

    public boolean isChildEnabled(int groupPosition, int childPosition) {
        return true;
    }

    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    public int getChildCount(int groupPosition) {
        if (groupPosition < 0) {
            // A negative group, such as -1 from getGroupPosition before the first row, is read as
            // group 0 here, in getGroup and in getChildList.
            groupPosition = 0;
        }

        final List<T> childList = getChildList(groupPosition);
        return childList != null ? childList.size() : 0;
    }

    public S getGroup(int groupPosition) {
        if (groupPosition < 0) {
            groupPosition = 0;
        }

        return groups != null && groups.size() > 0 && groupPosition < groups.size() ? groups.get(groupPosition) : null;
    }

    public T getChild(int groupPosition, int childPosition) {
        final List<T> childList = getChildList(groupPosition);
        if (childPosition < 0) {
            childPosition = 0;
        }

        // Indices out of range give null instead of throwing.
        return childList != null && childList.size() > 0 && childPosition < childList.size() ? childList.get(childPosition) : null;
    }

    public ArrayList<T> getChildList(int groupPosition) {
        if (groupPosition < 0) {
            groupPosition = 0;
        }

        return items != null && items.size() > 0 && groupPosition < items.size() ? (ArrayList<T>) items.get(groupPosition) : null;
    }

    public boolean isGroupExpandable(int groupPosition) {
        // By default every real group has a header row; returning false removes that row and the
        // -1 shift in child positions.
        return groupPosition >= 0;
    }

    public static interface OnChildItemClickListener {
        public void onChildItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id);
    }

}
