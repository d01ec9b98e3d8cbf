/*
 * Draws group rows and the sticky header from NormalExpandGroup entries: title, subtitle and an
 * expand icon whose glyph and size follow the expansion state. Group rows take that state from the
 * entity's isExpand flag, while the header uses the isExpanded value passed in by the list view.
 * Subclasses still supply the child views.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

/**
 * 普通的可展开列表适配器父类，子元素只是展开或者收起<br/>
 */
public abstract class NormalExpandGroupAdapter extends StickyExpandAdapter {


    public NormalExpandGroupAdapter() {
        // Passing null starts the adapter with empty group and child lists, which are later filled
        // through setData or appendData.
        super(null, null);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            view = inflater.inflate(R.layout.match_list_group, null);
        }
        // Every group is assumed to be a NormalExpandGroup; any other BaseExpandGroup subtype
        // would fail this cast.
        NormalExpandGroup normalExpandGroup = (NormalExpandGroup) getGroup(groupPosition);
        if (normalExpandGroup != null) {
            IconTextView expand = (IconTextView) ViewHelper.findView(view, R.id.expand);
            if (expand !=null) {
                if (normalExpandGroup.isExpand) {
                    expand.setIconText(R.string.ic_group_expand);
                    expand.setTextSize(expandedTextSize);
                } else {
                    expand.setIconText(R.string.ic_group_close);
                    expand.setTextSize(collapsedTextSize);
                }
            }
            ViewHelper.setText(view, R.id.title, normalExpandGroup.title);
            // An empty subtitle leaves the view INVISIBLE, keeping its space so titles stay
            // aligned across rows.
            ViewHelper.setTextOrInvisible(view, R.id.subtitle, normalExpandGroup.subTitle);
        }

        return view;
    }

    @Override
    public void configureHeader(StickyTopExpandableListView listView, View header, int groupPosition, int firstVisibleGroupPosition, int firstVisibleItemPosition, boolean isExpanded) {
        if (header != null) {
            NormalExpandGroup normalExpandGroup = (NormalExpandGroup) getGroup(groupPosition);
            if (normalExpandGroup != null) {
                // In the header an empty title is removed (GONE), unlike group rows, where the
                // title is always set.
                ViewHelper.setTextOrGone(header, R.id.title, normalExpandGroup.title);
                ViewHelper.setTextOrInvisible(header, R.id.subtitle, normalExpandGroup.subTitle);
            }

            // The header's icon follows the expansion state given by the list view, not the
            // entity's isExpand flag.
            IconTextView expand = (IconTextView) ViewHelper.findView(header, R.id.expand);
            if (expand !=null) {
                if (isExpanded) {
                    expand.setIconText(R.string.ic_group_expand);
                    expand.setTextSize(expandedTextSize);
                } else {
                    expand.setIconText(R.string.ic_group_close);
                    expand.setTextSize(collapsedTextSize);
                }
            }
        }
    }
}
