/*
 * Refreshes the live status of each visible e-sport row. The base class walks the visible rows.
 * bindItem sets the state flag from the match id, writes the EsportUtils status text in the
 * getHighlightColor color, then updates the status flag from the match state.
 */
package com.pelnetro.jihai.article;

import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.utils.EsportUtils;

/**
 * 电竞比赛ListView Item动态处理对象
 *
 */
public class ESportStateBinder extends AbstractVisibleItemBinder<ESportEntity> {

    public ESportStateBinder(BaseDataAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindItem(View parentView, ESportEntity entity) {
        // A missing view or entity is skipped, and the loop goes on with the other rows.
        if (parentView == null || entity == null) {
            return;
        }
        int matchState = entity.getMatchState();
        setMatchStateFlag(parentView, entity.getMatchId());
        ViewHelper.setTextWithColor(parentView, R.id.match_state, EsportUtils.getStatusText(matchState),
                getHighlightColor(matchState));
        setStatusFlag(parentView, matchState);
    }
}
