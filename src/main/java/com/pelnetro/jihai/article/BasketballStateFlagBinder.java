/*
 * Refreshes the live parts of each visible basketball row. The base class picks the visible rows
 * and calls bindItem. bindItem sets the state flag from the match id, writes the status text in
 * its state color, then updates the period flag. Because each call flips the flag's text color,
 * repeated refreshes make the flag alternate between green and white.
 */
package com.pelnetro.jihai.article;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.utils.BasketballUtils;

/**
 * 篮球比赛比分及状态信息动态绑定处理对象
 * 
 * 
 */
public class BasketballStateFlagBinder extends
		AbstractVisibleItemBinder<BasketballEntity> {

	/**
	 * 构造函数
	 * 
	 * @param adapter
	 */
	public BasketballStateFlagBinder(BaseDataAdapter adapter) {
		super(adapter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pelnetro.jihai.article.AbstractVisibleItemBinder#bindItem(android.view
	 * .View, com.pelnetro.jihai.entity.match.BasketballEntity)
	 */
	@Override
	protected void bindItem(View parentView, BasketballEntity entity) {
		if (parentView == null || entity == null) {
			return;
		}
		int matchState = entity.getMatchState();
		setMatchStateFlag(parentView, entity.getMatchId());
		ViewHelper.setTextWithColor(parentView, R.id.match_state,
				BasketballUtils.getStatusText(matchState,
						entity.getExtraTimeNum()),
				getStatusColor(matchState));
		updateStateFlag(parentView, matchState, entity.getLeftMatchTime());
	}

	/**
	 * 处理比赛状态标识，仅在有剩余时间且比赛进行时显示，并交替切换颜色
	 * 
	 * @param parentView
	 * @param matchState
	 * @param leftTime
	 */
	protected void updateStateFlag(View parentView, int matchState,
			String leftTime) {
		// Rows without a match_state_flag view are skipped. The view is cast to TextView because
		// its text color is what changes.
		TextView imageView = (TextView) ViewHelper.findView(parentView,
				R.id.match_state_flag);
		if (imageView != null) {
			if (!TextUtils.isEmpty(leftTime)
					&& BasketballUtils.isInPeriod(matchState) ) {
				imageView.setVisibility(View.VISIBLE);
				// Example: a flag that is green becomes white, and a flag in any other color,
				// including its first color, becomes green. So calls alternate the two colors.
				if (imageView.getCurrentTextColor() == colorGreen) {
					imageView.setTextColor(colorWhite);
				} else {
					imageView.setTextColor(colorGreen);
				}
			} else {
				// GONE, not INVISIBLE, so a hidden flag takes no layout space when there is no
				// remaining time text or the match is not in a period.
				imageView.setVisibility(View.GONE);
			}
		}
	}
}
