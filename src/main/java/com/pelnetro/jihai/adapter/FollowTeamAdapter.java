/*
 * Shows each followed team as a row with its logo and name, inflating match_follow_team_item only
 * when no recycled view is passed in.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.FollowTeamListEntity;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

/**
 * 关注球队适配器.
 */
public class FollowTeamAdapter extends BaseDataAdapter<FollowTeamListEntity.FollowTeamItem> {

	public FollowTeamAdapter(List<FollowTeamListEntity.FollowTeamItem> beans) {
		super(beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : CommonUtils.inflateLayout(R.layout.match_follow_team_item, (ViewGroup) null);
		// The item is used without a null check, so every position must hold a team.
		FollowTeamListEntity.FollowTeamItem teamItem = getItem(position);
		// Loads the team icon into the logo view, with default_team_icon as the fallback image.
		ViewHelper.loadImage(view, R.id.iv_team_logo, teamItem.getTeam_icon(), R.drawable.default_team_icon, true);
		ViewHelper.setText(view, R.id.tv_team_name, teamItem.getTeam_name());
		return view;
	}
}
