/*
 * Binds one basketball row of a collected-matches list. The inherited bindView fills the row, then
 * the row background is chosen and the collect button gets a click listener. Both depend on the
 * list type given to the constructor, the selection set from outside and the match state.
 */
package com.pelnetro.jihai.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.listener.ItemClickListener.ItemClickCallback;
import com.pelnetro.jihai.utils.BasketballUtils;

/**
 * 篮球比赛收藏ListView绑定对象 此类主要处理两件事，一个是为收藏按钮添加监听事件
 * 第二个是根据列表类型和比赛状态将Item置灰
 * 
 * 
 */
public class BasketballCollectBinder extends BasketballListItemBinder {

	/** 收藏点击监听器 */
	protected ItemClickCallback<BasketballEntity> collectListener;

	/** 选中位置 */
	protected int selectedPosition = -1;

	public BasketballCollectBinder(LayoutInflater inflater, int type) {
		super(inflater, type);
	}

	/**
	 * 设置选中的Item
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		// The default -1 matches no list position, so no row is highlighted until a real position
		// is set. Passing -1 clears the highlight.
		this.selectedPosition = position;
	}

	/**
	 * 设置收藏按钮点击监听器
	 * 
	 * @param listener
	 */
	public void setCollectListener(ItemClickCallback<BasketballEntity> listener) {
		this.collectListener = listener;
	}

	/** 绑定篮球比赛收藏Item，处理选中、置灰背景及收藏按钮点击 */
	public View bindBasketballCollectView(int position, View convertView,
			ViewGroup parent, BasketballEntity entity) {
		View view = bindView(convertView, parent, entity);
		// With a null entity, the view is still bound and returned, but its background and
		// listener are left as they were.
		if (entity != null) {
			int matchState = entity.getMatchState();
			int backResId = R.drawable.btn_item_white;
			// The selected row gets the pressed background whatever its state. Other rows turn
			// gray only in list types 1 and 4, when the state is neither 0 nor in progress per
			// BasketballUtils. Example: type 4, not selected, a state past play: gray. The same
			// row in type 3: white.
			if (position == selectedPosition) {
				backResId = R.drawable.btn_item_pressed;
			} else if ((type == 1 || type == 4)
					&& !BasketballUtils.isInProgress(matchState)
					&& matchState != 0) {
				backResId = R.drawable.btn_item_gray;
			}
			ViewHelper.setBackgroundRes(view, R.id.item, backResId);
			// In list types 2 and 6, or with no callback set, no collect listener is attached.
			if (type != 2
					&& type != 6
					&& null != collectListener) {
				View collectLayout = ViewHelper.findView(view, R.id.collect);
				if (collectLayout != null) {
					// A new listener is made on each bind with this row's position and entity, so
					// a recycled view reports the row it now shows.
					collectLayout.setOnClickListener(new ItemClickListener<>(
							position, entity, collectListener));
				}
			}

		}
		return view;
	}
}
