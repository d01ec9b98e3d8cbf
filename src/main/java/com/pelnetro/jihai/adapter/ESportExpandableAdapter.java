/*
 * Drives a grouped, expandable e-sports match list with a sticky group header; group rows are
 * drawn here and match rows are handed to ESportFeatsBinder. One group can be marked as followed,
 * and its matches are indexed by match id in matchIndexMap. That index is rebuilt whenever data is
 * set or the followed group's children change, so live updates can find and patch the matching
 * entity, resort the group with MatchTimeComparator and redraw. MixedMatchBinder is told the
 * followed group, the list view and the highlighted match ids, and it starts and stops the live
 * timer. Hint highlights and the overridden notifyDataSetChanged share the needsRefresh flag.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.article.ESportFeatsBinder;
import com.pelnetro.jihai.article.MixedMatchBinder;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.entity.match.ESportLiveEntity;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.listener.PositionClickListener;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 电子竞技赛事分组列表的Adapter
 */
public class ESportExpandableAdapter extends BaseExpandableAdapter implements StickyTopExpandableListView.GroupHeaderAdapter {

    protected final MixedMatchBinder groupDelegate;

    protected final ESportFeatsBinder childDelegate;

    /**
     * Maps a match id to its group and child index, for the followed group only; the positions are
     * those found at the last rebuildMatchIndex.
     */
    private HashMap<String, ItemPosition> matchIndexMap;

    /** 关注分组的索引位置 */
    private int followedGroupIndex = -1;

    /** 比赛排序 */
    private final MatchTimeComparator matchTimeComparator = new MatchTimeComparator();

    /** 列表控件 */
    private ExpandableListView listView;

    /** 下一次数据刷新时是否通知分组代理 */
    private boolean needsRefresh = false;

    /** 提示的赛事id */
    private List<String> matchIds;

    /**
     * The map is created here, but followedGroupIndex is still -1, so it starts empty.
     */
    public ESportExpandableAdapter(int viewMode) {
        super(null, null);
        childDelegate = new ESportFeatsBinder(inflater, viewMode);
        groupDelegate = new MixedMatchBinder(this);
        rebuildMatchIndex();
    }

    /**
     * Mirrors getGroupView for the pinned header, but it takes the expanded state from the list's
     * argument instead of the group's isExpand flag, and it sets the title with setTextOrGone.
     */
    @Override
    public void configureHeader(StickyTopExpandableListView header, View convertView, int groupPosition, int i1, int i2, boolean isExpanded) {
        if (convertView != null) {
            NormalExpandGroup normalGroup = (NormalExpandGroup) getGroup(groupPosition);
            if (normalGroup != null) {
                ViewHelper.setTextOrGone(convertView, R.id.title, normalGroup.title);
                ViewHelper.setTextOrInvisible(convertView, R.id.subtitle, normalGroup.subTitle);
            }
            IconTextView expand = (IconTextView) ViewHelper.findView(convertView, R.id.expand);
            if (expand != null) {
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

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        NormalExpandGroup normalGroup = (NormalExpandGroup) getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_result_list_group, null);
        }
        if (normalGroup != null) {
            ViewHelper.setText(convertView, R.id.title, normalGroup.title);
            ViewHelper.setTextOrInvisible(convertView, R.id.subtitle, normalGroup.subTitle);
            IconTextView expand = (IconTextView) ViewHelper.findView(convertView, R.id.expand);
            if (expand != null) {
                if (normalGroup.isExpand) {
                    expand.setIconText(R.string.ic_group_expand);
                    expand.setTextSize(expandedTextSize);
                } else {
                    expand.setIconText(R.string.ic_group_close);
                    expand.setTextSize(collapsedTextSize);
                }
            }
        }
        return convertView;
    }

    /**
     * Child view types run from 0 to 7. Type 7 is a date row; the other types are match rows,
     * which are passed with their type to ESportFeatsBinder.
     */
    @Override
    public int getChildTypeCount() {
        return 8;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int type = getChildType(groupPosition, childPosition);
        if (type == 7) {//日期
            convertView = getDateChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        } else {
            ESportChildItem item = (ESportChildItem) getChild(groupPosition, childPosition);
            // A missing item or entity still gets the match layout, so the list receives a
            // non-null view, but nothing is bound into it.
            if (item == null) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.bifen_esport_list_item, parent, false);
                }
            } else {
                ESportEntity matchEntity = item.entity;
                if (matchEntity == null) {
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.bifen_esport_list_item, parent, false);
                    }
                } else {
                    convertView = childDelegate.bindFeatsView(groupPosition, childPosition, type, convertView, parent, matchEntity);
                }
            }

        }
        return convertView;
    }

    /**
     * Children at date positions must be TypedListAdapter.DateItem, and their text becomes the
     * date header.
     */
    public View getDateChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
        }
        TypedListAdapter.DateItem dateItem = (TypedListAdapter.DateItem) getChild(groupPosition, childPosition);
        if (dateItem != null) {
            ViewHelper.setText(convertView, R.id.date, dateItem.text);
        }
        return convertView;
    }

    /**
     * Forwarded so that match rows drawn by the binder show the same selection that the base
     * adapter records.
     */
    @Override
    public void setSelectedPosition(int groupPosition, int childPosition) {
        super.setSelectedPosition(groupPosition, childPosition);
        childDelegate.setSelectedPosition(groupPosition, childPosition);
    }

    @Override
    public void setPositionClickCallback(PositionClickListener.PositionClickCallback callback) {
        // The binder gets the same callback, so clicks inside match rows reach the listener
        // registered on this adapter.
        super.setPositionClickCallback(callback);
        childDelegate.setClickListener(callback);
    }

    /**
     * 更新直播比赛的比分和时间等信息
     * @param matches
     */
    public void updateLiveMatches(List<ESportLiveEntity> matches) {
        // The list must not be null. Only ids found in matchIndexMap, which holds only the
        // followed group, have their entity patched in place through updateLiveProperty; other ids
        // are skipped.
        int size = matches.size();
        for (int i = 0; i < size; i++) {
            ESportLiveEntity liveEntity = matches.get(i);
            String matchId = liveEntity.getMatchId();
            if (TextUtils.isEmpty(matchId)) {//遇到空id时停止
                break;
            }
            if (matchIndexMap.containsKey(matchId)) {
                ItemPosition itemPosition = matchIndexMap.get(matchId);
                if (itemPosition != null) {
                    ESportChildItem item = (ESportChildItem) getChild(itemPosition.groupIndex, itemPosition.childIndex);
                    if (item != null) {
                        ESportEntity matchEntity = item.entity;
                        if (matchEntity != null) {
                            matchEntity.updateLiveProperty(liveEntity);
                        }
                    }
                }
            }
        }

        // Any non-empty update resorts the followed group and redraws, even when no id matched.
        // The redraw goes through refreshIfNotEmpty, which skips the highlight bookkeeping in
        // notifyDataSetChanged.
        if (size > 0) {
            sortChildren(followedGroupIndex);
            refreshIfNotEmpty();
        }
    }

    public void setHintMatches(List<MatchHint> hints) {
        // A null or empty hint list leaves the current highlights and ids unchanged.
        if (hints != null && hints.size() > 0) {
            if (matchIds == null) {
                matchIds = new ArrayList<>();
            }
            matchIds.clear();
            refreshIfNotEmpty();
            int len = hints.size();
            for (int i = 0; i < len; i++) {
                MatchHint hint = hints.get(i);
                matchIds.add(hint.matchId);
            }
            if (groupDelegate != null) {
                groupDelegate.setHighlightIds(matchIds);
            }
            // Reset here so that the next notifyDataSetChanged only re-arms the flag and keeps
            // these highlights.
            needsRefresh = false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Highlights last through one notification: after setHintMatches, the first call sets
        // needsRefresh to true and keeps them, and the second call clears them through the group
        // binder.
        if (needsRefresh) {
            if (groupDelegate != null) {
                groupDelegate.clearHighlights();
            }
        } else {
            needsRefresh = true;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void refreshData(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        super.refreshData(groups, children);
        // Replacing the data rebuilds the index so stored positions point into the new lists.
        rebuildMatchIndex();
    }

    @Override
    public void setChildren(int groupIndex, List<BaseTypeItem> items) {
        super.setChildren(groupIndex, items);
        // Only the followed group is indexed, so changes to other groups leave the map as it is.
        if (groupIndex == followedGroupIndex) {
            rebuildMatchIndex();
        }
    }

    @Override
    public void setData(List<BaseExpandGroup> groups, List<List<BaseTypeItem>> children) {
        super.setData(groups, children);
        rebuildMatchIndex();
    }

    /**
     * 设置关注分组的索引
     * @param followedGroupIndex
     */
    public void setFollowedGroup(int followedGroupIndex) {
        // The index is not rebuilt here; the map picks up the new group on the next refreshData,
        // setData or setChildren call for it.
        this.followedGroupIndex = followedGroupIndex;
        if (groupDelegate != null) {
            groupDelegate.setGroupPosition(followedGroupIndex);
        }
    }

    private void rebuildMatchIndex() {
        if (matchIndexMap == null) {
            matchIndexMap = new HashMap<>();
        }
        matchIndexMap.clear();
        // With no followed group the map stays empty, and updateLiveMatches then patches nothing.
        if (followedGroupIndex != -1) {
            int count = getChildrenCount(followedGroupIndex);
            for (int i = 0; i < count; i++) {
                ESportChildItem item = (ESportChildItem) getChild(followedGroupIndex, i);
                if (item != null) {
                    ESportEntity matchEntity = item.entity;
                    if (matchEntity != null) {
                        // If a match id repeats, the later child index overwrites the earlier one.
                        matchIndexMap.put(matchEntity.getMatchId(), new ItemPosition(followedGroupIndex, i));
                    }
                }
            }
        }
    }

    @Override
    public Comparator<BaseTypeItem> getChildComparator() {
        return matchTimeComparator;
    }

    /**
     * Returns true as soon as one match in the followed group has state 1 or 3; a missing or empty
     * child list gives false.
     */
    private boolean hasOngoingMatch() {
        boolean result = false;
        List<BaseTypeItem> items = getChildList(followedGroupIndex);
        if (items != null && items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                ESportChildItem item = (ESportChildItem) items.get(i);
                if (item != null && item.entity != null) {
                    ESportEntity matchEntity = item.entity;
                    int matchState = matchEntity.getMatchState();
                    if (matchState == 1 || matchState == 3) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
        if (groupDelegate != null) {
            groupDelegate.setListView(listView);
        }
    }

    /**
     * 当列表不为空的时候刷新Adapter
     */
    public void refreshIfNotEmpty() {
        // Calls the base notify directly, so needsRefresh and the highlights are left alone; an
        // empty adapter is not redrawn.
        if (!isEmpty()) {
            super.notifyDataSetChanged();
        }
    }

    /**
     * 开启直播
     */
    public void startLiveUpdate() {
        // The timer starts only when a group is followed and holds at least one match in state 1
        // or 3; otherwise nothing happens.
        if (followedGroupIndex >= 0 && hasOngoingMatch()) {
            if (groupDelegate != null) {
                groupDelegate.startTimer();
            }
        }
    }

    /**
     * 停止直播
     */
    public void stopLiveUpdate() {
        // Stops the binder's timer without checking whether startLiveUpdate started it.
        if (groupDelegate != null) {
            groupDelegate.stopTimer();
        }
    }

    /**
     * Value stored in matchIndexMap: the group index and the child index of one match.
     */
    public static class ItemPosition {

        public int groupIndex;

        public int childIndex;

        public ItemPosition(int groupIndex, int childIndex) {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }
    }

    /**
     * 电子竞技赛事
     */
    public static class ESportChildItem extends BaseTypeItem {

        /**
         * When this is null, the row is drawn empty, live updates skip it and sorting puts it
         * after rows that have an entity.
         */
        public ESportEntity entity;

        public ESportChildItem(int type, ESportEntity entity) {
            super(type);
            this.entity = entity;
        }
    }

    /**
     * 按排序标记和比赛时间排序
     */
    public static class MatchTimeComparator implements Comparator {

        /**
         * Raw comparator: both arguments must be ESportChildItem, because compareItems casts them.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            BaseTypeItem item1 = (BaseTypeItem) lhs;
            BaseTypeItem item2 = (BaseTypeItem) rhs;
            return compareItems(item1, item2);
        }

        public int compareItems(BaseTypeItem item1, BaseTypeItem item2) {
            ESportEntity matchEntity1 = ((ESportChildItem) item1).entity;
            ESportEntity matchEntity2 = ((ESportChildItem) item2).entity;
            if (matchEntity1 == null || matchEntity2 == null) {
                // A null entity sorts after a non-null one: null against non-null gives 1,
                // non-null against null gives -1, and two nulls give 0.
                return matchEntity1 == null ? (matchEntity2 == null ? 0 : 1) : -1;
            }
            // Sort flags decide first. When the flags are equal, the match time strings are
            // compared as text, so the format of the string sets the order.
            int diff = compareEntities(matchEntity1, matchEntity2);
            if (diff == 0) {
                return matchEntity1.getMatchTimeStr().compareTo(matchEntity2.getMatchTimeStr());
            }
            return diff;
        }

        /**
         * Returns the difference of the two orders: flags 2 and 5 give -3, so the first match goes
         * first. An entity whose finish time is not -100 counts as order 0 while
         * DateUtil.nowMillis() is no more than 30 past that finish time. After that, its finish
         * time is set to -100 and its own sort flag applies again, so comparing changes the
         * entities.
         */
        public int compareEntities(ESportEntity matchEntity1, ESportEntity matchEntity2) {
            int order1 = matchEntity1.getSortFlag();
            if (matchEntity1.getFinishTime() != -100) {
                if (DateUtil.nowMillis() - matchEntity1.getFinishTime() > 30L) {
                    matchEntity1.setFinishTime(-100);
                } else {
                    order1 = 0;
                }
            }
            int order2 = matchEntity2.getSortFlag();
            if (matchEntity2.getFinishTime() != -100) {
                if (DateUtil.nowMillis() - matchEntity2.getFinishTime() > 30L) {
                    matchEntity2.setFinishTime(-100);
                } else {
                    order2 = 0;
                }
            }
            return order1 - order2;
        }
    }
}
