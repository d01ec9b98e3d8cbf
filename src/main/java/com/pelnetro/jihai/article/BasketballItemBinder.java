/*
 * Binds one child row of a grouped basketball list. After the inherited bindView fills the row,
 * its background is chosen from the selected group/child pair and the match state. The row and its
 * collect view both get a click listener that carries the row's positions. The state flag is then
 * refreshed through updateStateFlag.
 */
package com.pelnetro.jihai.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.listener.PositionClickListener;
import com.pelnetro.jihai.listener.PositionClickListener.PositionClickCallback;
import com.pelnetro.jihai.utils.MatchUtils;

/**
 * 篮球比赛ListView Item点击绑定对象
 * 
 * 
 */
public class BasketballItemBinder extends BasketballListItemBinder {

	/** 被选中的项 */
	protected int selectedGroup = -1;
	protected int selectedChild = -1;

	/** Item点击监听器 */
	protected PositionClickCallback clickListener;

	public BasketballItemBinder(LayoutInflater inflater, int type) {
		super(inflater, type);
	}

	/**
	 * 设置选中的Item
	 * 
	 * @param groupPosition
	 * @param childPosition
	 */
	public void setSelectedPosition(int groupPosition, int childPosition) {
		// A row shows as selected only when both indexes match. The -1 defaults match no row.
		this.selectedGroup = groupPosition;
		this.selectedChild = childPosition;
	}

	public void setClickListener(PositionClickCallback listener) {
		this.clickListener = listener;
	}

	/** 绑定篮球比赛Item，处理选中、置灰背景及点击事件 */
	public View bindBasketballView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent, BasketballEntity entity) {
		View view = bindView(convertView, parent, entity);
		// entity must not be null here, since its state is read without a check.
		int matchState = entity.getMatchState();
		int backResId = R.drawable.btn_item_white;
		// Example: with (1,2) selected, row (1,2) is pressed. Row (1,3) in state 0 stays white.
		// Row (1,3) in a state that is not 0 and not in progress per MatchUtils turns gray. Unlike
		// the collect binder, graying does not depend on the list type.
		if (groupPosition == selectedGroup && childPosition == selectedChild) {
			backResId = R.drawable.btn_item_pressed;
		} else if (!MatchUtils.isInProgress(matchState)
				&& matchState != 0) {
			backResId = R.drawable.btn_item_gray;
		}
		ViewHelper.setBackgroundRes(view, R.id.item, backResId);
		if (clickListener != null) {
			// One listener instance serves both the row and the collect view, so tapping either
			// reports the same group, child and entity.
			PositionClickListener listener = new PositionClickListener(
					groupPosition, childPosition, entity, clickListener);
			view.setOnClickListener(listener);
			View collectLayout = ViewHelper.findView(view, R.id.collect);
			collectLayout.setOnClickListener(listener);
		}
		updateStateFlag(view, matchState, entity.getLeftMatchTime());
		return view;
	}

}
