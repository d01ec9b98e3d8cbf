/*
 * Creates or reuses an e-sport row in a grouped list, then binds it. A new row gets a feats layout
 * chosen by matchType. When an entity is given, bind fills the data, and the background is pressed
 * for the selected group/child pair or gray for a state that is neither 0 nor in progress. One
 * PositionClickListener is set on both the row and its collect view.
 */
package com.pelnetro.jihai.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.listener.PositionClickListener;
import com.pelnetro.jihai.listener.PositionClickListener.PositionClickCallback;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.MatchUtils;

/**
 * 电竞比赛ListView Item处理对象
 *
 */
public class ESportFeatsBinder extends EsportMatchRenderer {

	/**
	 * While this is null, bindFeatsView attaches no click listeners.
	 */
	protected PositionClickCallback clickListener;

	/** 被选中的项 */
	protected int selectedGroup = -1;
	protected int selectedChild = -1;

	public ESportFeatsBinder(LayoutInflater inflater, int type) {
		super(inflater, type);
	}

	/**
	 * A row counts as selected only when both indexes match. The -1 defaults match no row.
	 */
	public void setSelectedPosition(int groupPosition, int childPosition) {
		this.selectedGroup = groupPosition;
		this.selectedChild = childPosition;
	}

	public void setClickListener(PositionClickCallback listener) {
		this.clickListener = listener;
	}

	/** 绑定电竞比赛Item，新建时按比赛类型添加战绩布局 */
	public View bindFeatsView(int groupPosition, int childPosition, int matchType, View convertView, ViewGroup parent, ESportEntity entity) {
		// Feats layouts are added only to newly inflated views. A recycled view keeps its first
		// layout, so it must be reused for the same matchType.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.bifen_esport_list_item, parent, false);
			LinearLayout lyFeats = (LinearLayout) ViewHelper.findView(convertView,R.id.ly_feats);
			switch (matchType) {
				case 2:
					if (lyFeats != null) {
						lyFeats.addView(CommonUtils.inflateLayout(R.layout.bifen_esport_lol_feats, null));
					}
					break;
				case 4:
					if(lyFeats != null) {
						lyFeats.addView(CommonUtils.inflateLayout(R.layout.bifen_esport_dota_feats, null));
					}
					break;
				case 6:
					if (lyFeats != null) {
						lyFeats.addView(CommonUtils.inflateLayout(R.layout.bifen_esport_storm_feats, null));
					}
					break;

				case 1:
					if (lyFeats != null) {
						lyFeats.addView(CommonUtils.inflateLayout(R.layout.bifen_esport_cs_feats, null));
					}
					break;
			}
		}
		// With a null entity, the view is returned with no data bound and no change to its
		// background or listeners.
		if(entity != null) {
			convertView = bind(convertView, parent, entity);
			int matchState = entity.getMatchState();
			int backResId = R.drawable.btn_item_white;
			if (groupPosition == selectedGroup && childPosition == selectedChild) {
				backResId = R.drawable.btn_item_pressed;
			} else if (!MatchUtils.isInProgress(matchState)
					&& matchState != 0) {
				backResId = R.drawable.btn_item_gray;
			}
			ViewHelper.setBackgroundRes(convertView, R.id.item, backResId);
			if (clickListener != null) {
				// The row and collect view share one listener, so both report the same group,
				// child and entity.
				PositionClickListener listener = new PositionClickListener(
						groupPosition, childPosition, entity, clickListener);
				convertView.setOnClickListener(listener);
				View collectLayout = ViewHelper.findView(convertView, R.id.collect);
				collectLayout.setOnClickListener(listener);
			}
		}
		return convertView;
	}

}
