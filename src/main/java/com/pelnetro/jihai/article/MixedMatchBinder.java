/*
 * Refreshes the live status of child rows in an expandable list that mixes football, basketball
 * and e-sport matches. The base class hands each child view and item to bindChild. bindChild picks
 * the sport from the item's class and applies the same updates as the per-sport state binders.
 * BasketballTypeItem wraps a basketball entity with a type so it can sit in this list.
 */
package com.pelnetro.jihai.article;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.ESportExpandableAdapter;
import com.pelnetro.jihai.adapter.GroupChildAdapter;
import com.pelnetro.jihai.adapter.TypedListAdapter;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.EsportUtils;

/** 足球、篮球、电竞混合列表的比赛状态动态绑定处理对象 */
public class MixedMatchBinder extends
		ExpandableChildRenderer<BaseExpandGroup, BaseTypeItem> {

	public MixedMatchBinder(GroupChildAdapter adapter) {
		super(adapter);
	}

	@Override
	protected void bindChild(View parentView, BaseTypeItem item) {
		if (parentView == null || item == null) {
			return;
		}
		// Any item that is neither a FootballItem nor a BasketballTypeItem is cast to
		// ESportChildItem, so only these three item kinds may appear in the adapter.
		if (item instanceof TypedListAdapter.FootballItem) {
			FootballEntity entity = ((TypedListAdapter.FootballItem) item).entity;
			// A wrapper with a null entity leaves its row unchanged.
			if (entity != null) {
				setMatchStateFlag(parentView, entity.getMatchId());
				int matchState = entity.getMatchState();
				ViewHelper.setTextWithColor(parentView, R.id.match_state,
						getStatusText(entity), getTextColor(matchState, entity.getZhenRong()));
				setMatchStateFlag(parentView, matchState);
			}
		} else if (item instanceof BasketballTypeItem) {
			BasketballEntity entity = ((BasketballTypeItem) item).entity;
			if (entity != null) {
				setMatchStateFlag(parentView, entity.getMatchId());
				int matchState = entity.getMatchState();
				ViewHelper.setTextWithColor(parentView, R.id.match_state,
						BasketballUtils.getStatusText(matchState,
								entity.getExtraTimeNum()), getStatusColor(matchState));
				updateStateFlag(parentView, matchState, entity.getLeftMatchTime());
			}
		} else {
			ESportEntity entity = ((ESportExpandableAdapter.ESportChildItem) item).entity;
			if (entity != null) {
				setMatchStateFlag(parentView, entity.getMatchId());
				int matchState = entity.getMatchState();
				ViewHelper.setTextWithColor(parentView, R.id.match_state,
						EsportUtils.getStatusText(matchState), getHighlightColor(matchState));
				setStatusFlag(parentView, matchState);
			}
		}
	}

	/** 处理比赛状态标识，仅在有剩余时间且比赛进行时显示，并交替切换颜色 */
	private void updateStateFlag(View parentView, int matchState,
			String leftTime) {
		// Same blink rule as BasketballStateFlagBinder: a green flag becomes white and any other
		// color becomes green. It is shown only with remaining time text during a period, and is
		// GONE otherwise.
		TextView imageView = (TextView) ViewHelper.findView(parentView,
				R.id.match_state_flag);
		if (imageView != null) {
			if (!TextUtils.isEmpty(leftTime)
					&& BasketballUtils.isInPeriod(matchState)) {
				imageView.setVisibility(View.VISIBLE);
				if (imageView.getCurrentTextColor() == colorGreen) {
					imageView.setTextColor(colorWhite);
				} else {
					imageView.setTextColor(colorGreen);
				}
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}

	public static class BasketballTypeItem extends BaseTypeItem {

		/**
		 * type goes to BaseTypeItem. entity may be null, and then bindChild skips the row.
		 */
		public BasketballTypeItem(int type, BasketballEntity entity) {
			super(type);
			this.entity = entity;
		}

		public BasketballEntity entity;
	}
}
