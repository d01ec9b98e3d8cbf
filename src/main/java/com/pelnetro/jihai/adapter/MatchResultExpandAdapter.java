/*
 * Backs an expandable list of basketball results whose groups carry a title, a subtitle and an
 * expand icon. Each child is either a match row (type 0), drawn by a BasketballItemBinder, or a
 * date separator (type 1). Only one group is tracked as expanded: matchIndex maps each match id in
 * that group to its position and is rebuilt by setData, appendData, setExpandedGroup, and by
 * setChildren when it targets that group. updateLiveData uses the index to apply live updates to
 * entities, then re-sorts the expanded group and redraws. A MixedMatchBinder gets the list view,
 * the expanded group, highlight ids from setMatchHints and timer start and stop calls.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.article.BasketballItemBinder;
import com.pelnetro.jihai.article.MixedMatchBinder;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.entity.match.BasketballLiveEntity;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.listener.PositionClickListener;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 篮球比赛结果适配器.
 */
public class MatchResultExpandAdapter extends BaseExpandableAdapter implements StickyTopExpandableListView.GroupHeaderAdapter {
    /**
     * Draws match rows and keeps its own selection, click listener and sort mode, which the
     * overrides below forward to it so they stay in step with the base adapter.
     */
    protected final BasketballItemBinder rowRenderer;
    private int sortType = 1;
    protected final MixedMatchBinder liveController;
    /**
     * -1 means no group is expanded; matchIndex then stays empty and startLiveRefresh does
     * nothing.
     */
    private int expandedGroupPosition = -1;
    private ExpandableListView expandListView;
    private final MatchResultExpandAdapter.MatchComparator sortComparator;
    /**
     * False until the first notifyDataSetChanged after construction or after setMatchHints; while
     * it is false that call skips liveController.refresh.
     */
    private boolean notifiedOnce;
    /**
     * Covers only the expanded group, so live updates for matches in other groups are ignored.
     */
    private HashMap<String, MatchIndexEntry> matchIndex;
    /**
     * One list object is kept and refilled by setMatchHints, and that same object is passed to
     * liveController.setHighlightIds each time.
     */
    private List<String> pendingHintIds;

    /**
     * sortMode reaches only the row binder; the comparator keeps its default mode 5 until
     * setSortType. The closing rebuildMatchIndex only creates the empty map, since no group is
     * expanded yet, so later code can use matchIndex without a null check.
     */
    public MatchResultExpandAdapter(int sortMode) {
        super(null, null);
        this.sortComparator = new MatchResultExpandAdapter.MatchComparator();
        this.notifiedOnce = false;
        this.rowRenderer = new BasketballItemBinder(this.inflater, sortMode);
        this.liveController = new MixedMatchBinder(this);
        this.rebuildMatchIndex();
    }

    /**
     * Binds the sticky header the same way as getGroupView, but the icon follows the isExpandable
     * argument instead of the group's isExpand flag, and an empty title hides the view.
     */
    @Override
    public void configureHeader(StickyTopExpandableListView listView, View viewHeader, int groupPosition, int childPosition, int alpha, boolean isExpandable) {
        if(viewHeader != null) {
            // Assumes every group is a NormalExpandGroup; any other group type throws a
            // ClassCastException here.
            NormalExpandGroup data = (NormalExpandGroup)this.getGroup(groupPosition);
            if(data != null) {
                //group title
                ViewHelper.setTextOrGone(viewHeader, R.id.title, data.title);
                //group sub title
                ViewHelper.setTextOrInvisible(viewHeader, R.id.subtitle, data.subTitle);
            }
            
            IconTextView icon = (IconTextView)ViewHelper.findView(viewHeader, R.id.expand);
            if(icon != null) {
                if(isExpandable) {
                    icon.setIconText(R.string.ic_group_expand);
                    icon.setTextSize(this.expandedTextSize);
                } else {
                    icon.setIconText(R.string.ic_group_close);
                    icon.setTextSize(this.collapsedTextSize);
                }
            }

        }
    }

    @Override
	public int getGroupType(int groupPosition) {
		return super.getGroupType(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		NormalExpandGroup data = (NormalExpandGroup)getGroup(groupPosition);
		
		View v = convertView;
        if (convertView == null){
            v = inflater.inflate(R.layout.match_result_list_group, null);
        }
        
        if(data != null) {
            //group title
        	ViewHelper.setText(v, R.id.title, data.title);
            //group sub title
        	ViewHelper.setTextOrInvisible(v, R.id.subtitle, data.subTitle);
            
            IconTextView icon = (IconTextView)ViewHelper.findView(v, R.id.expand);
            if(icon != null) {
                if(data.isExpand) {
                    icon.setIconText(R.string.ic_group_expand);
                    icon.setTextSize(this.expandedTextSize);
                } else {
                    icon.setIconText(R.string.ic_group_close);
                    icon.setTextSize(this.collapsedTextSize);
                }
            }

        }
        return v;
	}

	/**
	 * Child type 0 is a match row and 1 is a date row, which matches the cases handled in
	 * getChildView.
	 */
	@Override
	public int getChildTypeCount() {
		return 2;
	}
	
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
        // The child's type picks the layout, so a convertView is reused only for a child of the
        // same type.
        switch (getChildType(groupPosition, childPosition)) {
            case 0:
                if(v == null) {
                    v = inflater.inflate(R.layout.bifen_basketball_list_item, parent, false);
                }
                MixedMatchBinder.BasketballTypeItem dataBasketball =
                		(MixedMatchBinder.BasketballTypeItem)getChild(groupPosition, childPosition);
                if(dataBasketball != null) {
                	BasketballEntity item = dataBasketball.entity;
                	if(item != null) {
                        // The binder may return a different view from v, so its return value is
                        // the one shown.
                        v = rowRenderer.bindBasketballView(groupPosition, childPosition, v, parent, item);
                	}
                }
                break;
            case 1:
                v = getDateView(groupPosition, childPosition, isLastChild, v, parent);
                break;
    
        }
        return v;
	}
	
	public View getDateView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
        }
        // Children of type 1 must be TypedListAdapter.DateItem instances, or this cast fails.
        TypedListAdapter.DateItem data = (TypedListAdapter.DateItem)getChild(groupPosition, childPosition);
        if(data != null) {
        	ViewHelper.setText(v, R.id.date, data.text);
        }
        return v;
    }
	
	@Override
	public void setSelectedPosition(int groupPosition, int childPosition) {
		super.setSelectedPosition(groupPosition, childPosition);
		rowRenderer.setSelectedPosition(groupPosition, childPosition);
	}
	
	@Override
	public void setListener(
			PositionClickListener.PositionClickCallback clickListener) {
		super.setListener(clickListener);
		rowRenderer.setClickListener(clickListener);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// for live refresh
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void updateLiveData(List<BasketballLiveEntity> entityList) {
		// entityList must not be null; an empty list changes nothing and skips the re-sort and
		// redraw.
		int count = entityList.size();
		for (int i = 0; i < count; i++) {
			BasketballLiveEntity liveData = entityList.get(i);
			final String matchId = liveData.getMatchId();
			// An empty match id ends the whole loop, so every later entry in the batch is skipped
			// as well.
			if(TextUtils.isEmpty(matchId)) {
				break;
			}
			// Only ids present in the expanded group's index are applied; the rest are dropped.
			if(matchIndex.containsKey(matchId)) {
				MatchIndexEntry indexEntry = matchIndex.get(matchId);
				if(indexEntry != null) {
					MixedMatchBinder.BasketballTypeItem dataBasketball = 
							(MixedMatchBinder.BasketballTypeItem)getChild(indexEntry.groupPosition, indexEntry.childPosition);
					if(dataBasketball != null) {
						BasketballEntity match = dataBasketball.entity;
						if(match != null) {
							// Changes the entity in place; the screen changes only through the
							// redraw after the loop.
							match.updateLiveProperty(liveData);
						}
					}
				}
			}
		}

        // Runs once per non-empty batch, even when no id matched.
        if(count > 0) {
            sortChildren(expandedGroupPosition);
            refreshIfNotEmpty();
        }
	}
	
	public void setMatchHints(List<MatchHint> hintList) {
		// A null or empty hint list returns early, so the previous highlight ids stay in effect.
		if(hintList == null || hintList.size() <= 0) {
			return;
		}
		if(pendingHintIds == null) {
			pendingHintIds = new ArrayList<String>();
		}
		// The list is emptied and redrawn before the new ids are added, so one redraw happens with
		// no ids in the shared list.
		pendingHintIds.clear();
		refreshIfNotEmpty();
		
		final int size = hintList.size();
		for(int i = 0; i < size; i++) {
			pendingHintIds.add(hintList.get(i).matchId);
		}
		
		if(liveController != null) {
			liveController.setHighlightIds(pendingHintIds);
		}
		// Makes the next notifyDataSetChanged skip liveController.refresh.
		notifiedOnce = false;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// After setMatchHints the first call only sets the flag; each later call also refreshes
		// the live controller before notifying.
		if(notifiedOnce) {
			if(liveController != null) {
				liveController.refresh();
			}
		} else {
			notifiedOnce = true;
		}
		super.notifyDataSetChanged();
	}
	
	/**
	 * 追加数据.
	 */
	@Override
	public void appendData(List<BaseExpandGroup> groupList, List<List<BaseTypeItem>> childList) {
		super.appendData(groupList, childList);
		rebuildMatchIndex();
	}
	
	@Override
	public void setChildren(int groupPosition, List<BaseTypeItem> child) {
		super.setChildren(groupPosition, child);
		// Rebuilds only when the replaced children belong to the group that matchIndex covers.
		if(groupPosition == expandedGroupPosition) {
			rebuildMatchIndex();
		}
	}
	
	@Override
	public void setData(List<BaseExpandGroup> groupList, List<List<BaseTypeItem>> childList){
		super.setData(groupList, childList);
		rebuildMatchIndex();
	}

	/**
	 * Must be called before startLiveRefresh, which does nothing while this position is -1. The
	 * index is rebuilt for the new group before the live controller is told about it.
	 */
	public void setExpandedGroup(int groupPosition) {
		expandedGroupPosition = groupPosition;
		rebuildMatchIndex();
		if(liveController != null) {
			liveController.setGroupPosition(groupPosition);
		}
	}
	
	private void rebuildMatchIndex() {
		if(matchIndex == null) {
			matchIndex = new HashMap<String, MatchIndexEntry>();
		}
		matchIndex.clear();
		
		// Assumes every child of the expanded group is a BasketballTypeItem; any other child type
		// makes this cast fail.
		if(expandedGroupPosition != -1) {
			final int size = getChildrenCount(expandedGroupPosition);
			for(int i = 0; i < size; i++) {
				MixedMatchBinder.BasketballTypeItem dataBasketball =
						(MixedMatchBinder.BasketballTypeItem)getChild(expandedGroupPosition, i);
				if(dataBasketball != null) {
					BasketballEntity item = dataBasketball.entity;
					if(item != null) {
						// When a match id occurs twice, the later child position overwrites the
						// earlier one.
						matchIndex.put(item.getMatchId(), 
								new MatchIndexEntry(expandedGroupPosition, i));
					}
				}
			}
		}
	}
	
	/**
	 * Records where one match sits in the expanded group so live updates can find it without a
	 * search.
	 */
	static public class MatchIndexEntry {
		public int groupPosition;
		public int childPosition;
		public MatchIndexEntry(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}
	}

	@Override
	public Comparator<BaseTypeItem> getChildComparator() {
		return sortComparator;
	}
	
	/**
	 * Changes the comparator and the binder together but does not re-sort; the new order appears
	 * at the next sort.
	 */
	public void setSortType(int sortMode) {
		if(sortComparator != null) {
			sortComparator.sortMode = sortMode;
		}
		if(rowRenderer != null) {
			rowRenderer.setMode(sortMode);
		}
		this.sortType = sortMode;
	}
	
	/**
	 * Orders matches first by sort flag from compareEntities and breaks ties by sortMode. Mode 6
	 * compares week, then number within a week, mode 7 compares session, and any other mode
	 * compares match time strings.
	 */
	public static class MatchComparator implements Comparator {
		public int sortMode = 5;
		public MatchComparator() {
		}

		@Override
		public int compare(Object object1, Object object2) {
			return compareItems((BaseTypeItem)object1, (BaseTypeItem)object2);
		}
		
		public int compareItems(BaseTypeItem object1, BaseTypeItem object2) {
			// Both items must be BasketballTypeItem; a date item passed here makes the cast fail.
			BasketballEntity left = ((MixedMatchBinder.BasketballTypeItem)object1).entity;
			BasketballEntity right = ((MixedMatchBinder.BasketballTypeItem)object2).entity;

			int compare = compareEntities(left, right);
			
			// 竞彩，时间等优先级别高的排在前面
			switch(sortMode) {
			case 6:
				if(compare == 0) {
					// Within the same week the numbers are subtracted, so numbers 3 and 5 give -2
					// and number 3 sorts first.
					if(left.getSortByMatchLotteryWeek() == 
							right.getSortByMatchLotteryWeek()) {

						// 排期同周的按排期编码
						compare = (left.getSortByMatchLotteryNumber()
								- right.getSortByMatchLotteryNumber());
					} else {
						// 比较周
						compare = compareWeek(left.getSortByMatchLotteryWeek(), 
								right.getSortByMatchLotteryWeek());
					}
				}
				break;
			case 7:
				if(compare == 0) {
					compare = (left.getSortByDanChangSession()
							- right.getSortByDanChangSession());
				}
				break;
			default:
				if(compare == 0) {
					// Compares the time strings character by character, so the order follows time
					// order only while both strings share one format and width.
					compare = left.getMatchTimeStr().compareTo(
							right.getMatchTimeStr());
				}
				break;
			}
			return compare;
		}
		
		/**
		 * A value of 1 or 2 is remapped, to 8 or 9, only when the other value is at least 6.
		 * For example, left 7 and right 1 gives 7 - 8 = -1, so 7 sorts first.
		 */
		public int compareWeek(int left, int right) {
			if(left >= 6) {
				if(right <= 2) {
					if(right == 1) {
						right = 8;
					} else if(right == 2) {
						right = 9;
					}
				}
			} else if(left<= 2) {
				if(right >= 6) {
					if(left == 1) {
						left = 8;
					} else if(left == 2) {
						left = 9;
					}
				}
			}
			return left - right;
		}
		
		/**
		 * A finish time other than -100 that lies at most 30 before DateUtil.nowMillis() forces
		 * the flag to 0, which puts the match ahead of higher flags. An older finish time is reset
		 * to -100, which changes the entity during sorting so later compares use the plain sort
		 * flag. For example, left with flag 3 that finished 10 earlier becomes 0, and right with
		 * flag 1 gives 0 - 1 = -1, so left sorts first.
		 */
		public int compareEntities(BasketballEntity left, BasketballEntity right) {
			final int leftSortFlag = left.getSortFlag();
			int flag1 = leftSortFlag;
			if (left.getFinishTime() != -100)
	        {
	            if ((DateUtil.nowMillis() - left.getFinishTime()) <= 30L)
	            {
	                flag1 = 0;
	            }
	            else
	            {
	                left.setFinishTime(-100L);
	            }
	        }
	
			final int rightSortFlag = right.getSortFlag();
			int flag2 = rightSortFlag;
			if (right.getFinishTime() != -100)
	        {
	            if ((DateUtil.nowMillis() - right.getFinishTime()) > 30L)
	            {
	            	right.setFinishTime(-100L);
	            }
	            else
	            {
	                flag2 = 0;
	            }
	        }
			
	        return flag1 - flag2;
		}
	}
	
	/**
	 * Returns true as soon as one child of the expanded group is in a period according to
	 * BasketballUtils.isInPeriod; startLiveRefresh uses it to decide whether the timer is needed.
	 */
	private boolean hasLiveMatch() {
		List<BaseTypeItem> children = getChildList(expandedGroupPosition);
		if(children == null || children.size() <= 0) {
			return false;
		}
		final int size = children.size();
		for(int i = 0; i < size; i++) {
			MixedMatchBinder.BasketballTypeItem dataBasketball = (MixedMatchBinder.BasketballTypeItem)children.get(i);
			if(dataBasketball != null) {
				if(BasketballUtils.isInPeriod(dataBasketball.entity.getMatchState())) {
					return true;
				}
			}
		}
    	return false;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
    // for live score board refresh
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
 
    public void setListView(ExpandableListView listView) {
    	expandListView = listView;
    	if(liveController != null) {
    		liveController.setListView(listView);
    	}
    }
    
    /**
     * Calls the base notify directly, which bypasses the override above, so neither notifiedOnce
     * nor liveController.refresh is touched.
     */
    public void refreshIfNotEmpty() {
    	if(!isEmpty()) {
    		super.notifyDataSetChanged();
    	}
    }
	
	public void startLiveRefresh() {
		// The timer starts only when a group is expanded and has a match in progress.
		if(expandedGroupPosition >= 0 && hasLiveMatch()) {
			if(liveController != null) {
				liveController.startTimer();
			}
		}
	}
	
	/**
	 * Stops the timer whatever the expanded group or match state.
	 */
	public void stopLiveRefresh() {
		if(liveController != null) {
			liveController.stopTimer();
		}
	}

}
