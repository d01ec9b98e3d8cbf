/*
 * Refreshes the live status of each visible football row. bindItem calls setMatchStateFlag with
 * the match id, writes the status text colored by the match state and the entity's getZhenRong
 * value, then calls setMatchStateFlag again with the state.
 */
package com.pelnetro.jihai.article;

import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.FootballEntity;

/**
 * 足球比赛比分及状态信息动态绑定处理对象
 * 
 * 
 */
public class FootballStateBinder extends
		AbstractVisibleItemBinder<FootballEntity> {
	
	public FootballStateBinder(BaseDataAdapter adapter) {
		super(adapter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pelnetro.jihai.article.AbstractVisibleItemBinder#bindItem(android.view
	 * .View, com.pelnetro.jihai.entity.match.FootballEntity)
	 */
	@Override
	protected void bindItem(View parentView, FootballEntity entity) {
		// A missing view or entity is skipped, and the refresh goes on with the other rows.
		if(parentView == null || entity == null) {
			return;
		}
		setMatchStateFlag(parentView, entity.getMatchId());
		int matchState = entity.getMatchState();
		ViewHelper.setTextWithColor(parentView, R.id.match_state,
				getStatusText(entity),
				getTextColor(matchState, entity.getZhenRong()));
		setMatchStateFlag(parentView, matchState);
	}

}
