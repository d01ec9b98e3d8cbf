/*
 * Turns column data into a two-level sticky expandable list and draws it. loadColumns makes one
 * group per column and one ColumnChildWrapper per non-null child, then passes both lists to
 * setData. Only the first group starts expanded, and only the first non-null child of all columns
 * starts selected. getGroupView and getChildView render from that data, with selected children
 * drawn brown and their dividers adjusted. configureHeader redraws the pinned header for whichever
 * group is at the top, using the expand state the list view passes in.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.entity.json.NewsColumnEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:专栏可粘性的适配器
 */
public class NewsColumnAdapter extends StickyExpandAdapter{
    /**
     * Brown marks the selected child and the hint colour marks all others.
     */
    private final int hintColor = CommonUtils.getColor(R.color.text_hint_color);
    private final int brownColor = CommonUtils.getColor(R.color.text_brown_color);

    public NewsColumnAdapter() {
        // The adapter starts with no groups; loadColumns supplies them later through setData.
        super(null, null);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View currentItemView = convertView;

        if (currentItemView == null) {
            currentItemView = inflater.inflate(R.layout.item_news_column_group, null);
        }

        // The cast holds because loadColumns only ever adds NormalExpandGroup entries.
        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (group != null) {

            IconTextView expand = (IconTextView) ViewHelper.findView(currentItemView,R.id.expand);
            if (expand != null) {
                // The icon and its size follow the group's own isExpand field, not the isExpanded
                // parameter.
                if (group.isExpand) {
                    expand.setIconText(R.string.ic_group_expand);
                    expand.setTextSize(expandedTextSize);
                } else {
                    expand.setIconText(R.string.ic_group_close);
                    expand.setTextSize(collapsedTextSize);
                }
            }
            ViewHelper.setText(currentItemView, R.id.tv_title, group.title);
        }

        return currentItemView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View currentItemView = convertView;
        if (currentItemView == null) {
            currentItemView = inflater.inflate(R.layout.item_news_column_sub_category, null);
        }

        // The cast holds because loadColumns only adds ColumnChildWrapper entries to the child
        // lists.
        ColumnChildWrapper wrapper = (ColumnChildWrapper) getChild(groupPosition, childPosition);
        if (wrapper != null) {
            NewsColumnEntity.NewsColumnChildItem item = wrapper.childItem;
            if (item != null) {
                int color = wrapper.selected ? brownColor : hintColor;

                ViewHelper.setTextWithColor(currentItemView, R.id.tv_sub_category, item.getName(), color);

                // A selected child at position 2 shows its top and bottom dividers and hides the
                // right one. At position 0 it shows only the bottom divider. An unselected child
                // shows only the right divider; INVISIBLE keeps that divider's width on a selected
                // row so text does not shift.
                ViewHelper.setViewVisibility(currentItemView, R.id.view_divider_top, wrapper.selected && childPosition > 0 ? View.VISIBLE : View.GONE);
                ViewHelper.setViewVisibility(currentItemView, R.id.view_divider_right, wrapper.selected ? View.INVISIBLE : View.VISIBLE);
                ViewHelper.setViewVisibility(currentItemView, R.id.view_divider_bottom, wrapper.selected ? View.VISIBLE : View.GONE);
            }
        }

        return currentItemView;
    }

    @Override
    public void configureHeader(StickyTopExpandableListView listView, View header, int groupPosition, int nextGroupPosition, int flatPosition, boolean isGroupExpand) {
        if (header != null) {
            NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
            if (group != null) {
                ViewHelper.setTextOrGone(header, R.id.tv_title, group.title);
            }

            // The header is measured again at exactly its current width so the new title is laid
            // out to fit it.
            header.measure(View.MeasureSpec.makeMeasureSpec(header.getWidth(), View.MeasureSpec.EXACTLY),
                    header.getHeight());
            IconTextView expand = (IconTextView) ViewHelper.findView(header,R.id.expand);
            if (expand != null) {
                if (isGroupExpand) {
                    expand.setIconText(R.string.ic_group_expand);
                    expand.setTextSize(expandedTextSize);
                } else {
                    expand.setIconText(R.string.ic_group_close);
                    expand.setTextSize(collapsedTextSize);
                }
            }
        }
    }

    /**
     * 加载专栏数据
     */
    public void loadColumns(List<NewsColumnEntity.NewsColumnItem> dataes) {
        // groups and childs are parallel: index i in each belongs to the same column.
        List<BaseExpandGroup> groups = new ArrayList<BaseExpandGroup>();
        List<List<BaseTypeItem>> childs = new ArrayList<List<BaseTypeItem>>();

        ColumnChildWrapper preChildWrapper = null;
        // dataes and each of its elements must be non-null, since size() and getName() are called
        // on them directly.
        for (int i = 0; i < dataes.size(); i++) {
            NewsColumnEntity.NewsColumnItem item = dataes.get(i);
            groups.add(new NormalExpandGroup(item.getName(), i == 0));
            List<NewsColumnEntity.NewsColumnChildItem> subItems = item.getChildren();
            // A column with null or empty children still adds an empty list, which keeps childs
            // aligned with groups.
            if (subItems != null && !subItems.isEmpty()) {

                List<BaseTypeItem> subSubItems = new ArrayList<BaseTypeItem>();
                for (int j = 0; j < subItems.size(); j++) {
                    NewsColumnEntity.NewsColumnChildItem subItem = subItems.get(j);
                    // Null children are skipped, so child positions count only the non-null
                    // entries. Example: columns A with a1 and a2, B with none, and C with c1 give
                    // groups A (expanded), B and C, with children [a1 selected, a2], [] and [c1].
                    if (subItem != null) {
                        // only the very first child overall starts out selected
                        if (preChildWrapper == null) {
                            preChildWrapper = new ColumnChildWrapper(0);
                            preChildWrapper.selected = true;
                        } else {
                            preChildWrapper = new ColumnChildWrapper(0);
                            preChildWrapper.selected = false;
                        }

                        preChildWrapper.childItem = subItem;
                        subSubItems.add(preChildWrapper);
                    }
                }
                childs.add(subSubItems);
            } else {
                childs.add(new ArrayList<BaseTypeItem>());
            }
        }
        setData(groups, childs);
    }

    /**
     * Pairs a child item with its selected flag, which getChildView uses for colour and dividers;
     * loadColumns always builds it with type 0.
     */
    public static class ColumnChildWrapper extends BaseTypeItem {
        public boolean selected;

        public NewsColumnEntity.NewsColumnChildItem childItem;

        ColumnChildWrapper(int type) {
            super(type);
        }
    }
}
