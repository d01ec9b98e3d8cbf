/*
 * Re-binds, on each timer tick, the visible children of one group in an ExpandableListView.
 * refresh walks the list's on-screen views and turns each flat position into a packed group and
 * child position. Each child of groupPosition is fetched from the adapter and handed, with its
 * view, to the subclass's bindChild. setListView and setGroupPosition must be called before the
 * timer starts, because refresh stops the timer when either is missing.
 */
package com.pelnetro.jihai.article;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelnetro.jihai.adapter.GroupChildAdapter;

public abstract class ExpandableChildRenderer<G, C> extends BaseMatchRenderer<Object> {

    protected ExpandableListView listView;
    protected int groupPosition = -1;
    protected GroupChildAdapter<G, C> adapter;

    public ExpandableChildRenderer(GroupChildAdapter adapter){
        this.adapter = adapter;
    }

    public void setGroupPosition(int groupPosition){
        this.groupPosition = groupPosition;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void refresh() {
        // groupPosition starts at -1, so this also covers a renderer whose group was never set.
        if (listView == null || groupPosition < 0 || adapter == null) {
            stopTimer();
            return;
        }
        if (listView.isGroupExpanded(groupPosition)) {
            if (headerCount == 0) {
                // The header count is read only while it is still zero, normally on the first
                // pass.
                headerCount = listView.getHeaderViewsCount();
            }
            childCount = listView.getChildCount();
            int first = listView.getFirstVisiblePosition();
            View view;
            long pos;
            int g;
            int c;
            for (int i = 0; i < childCount; i++) {
                view = listView.getChildAt(i);
                // A null child view ends the whole pass, not just this row.
                if (view == null) {
                    return;
                }
                C child = null;
                // first + i is the flat list position of the i-th on-screen view. Group headers,
                // other groups' children and null positions leave child null and are skipped.
                pos = listView.getExpandableListPosition(first + i);
                if (pos != ExpandableListView.PACKED_POSITION_VALUE_NULL
                        && ExpandableListView.getPackedPositionType(pos) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    g = ExpandableListView.getPackedPositionGroup(pos);
                    if (g >= 0 && g == groupPosition) {
                        c = ExpandableListView.getPackedPositionChild(pos);
                        child = (C)adapter.getChild(g, c);
                    }
                }
                if (child == null) {
                    continue;
                }
                bindChild(view, child);
            }
        }
    }

    protected abstract void bindChild(View root, C child);
}
