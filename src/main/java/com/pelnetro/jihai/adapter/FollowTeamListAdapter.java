/*
 * Binds rows of followed teams with the team icon, name, fan count and a follow icon. When a click
 * callback is set, taps on the follow icon alone go to it with the row's position and item.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.FollowTeamListEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

/**
 * 正在关注的球队adapter
 */
public class FollowTeamListAdapter extends BaseListAdapter<FollowTeamListEntity.FollowTeamItem> {

    private final int whiteColor;

    public FollowTeamListAdapter(List<FollowTeamListEntity.FollowTeamItem> items) {
        super(items);
        // Passed to loadImageWithSize in the same argument slot the fan adapters use for their
        // avatar ring color.
        whiteColor = CommonUtils.getColor(R.color.white);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_follow_team_list, parent, false);
        } else {
            view = convertView;
        }

        FollowTeamListEntity.FollowTeamItem item = getItem(position);
        if (item != null) {
            ViewHelper.loadImageWithSize(view, R.id.iv_team_icon, item.getTeam_icon(), R.drawable.default_team_icon, whiteColor, 1, false);
            ViewHelper.setText(view, R.id.tv_team_name, item.getTeam_name());
            ViewHelper.setText(view, R.id.tv_fans_count, "粉丝：" + item.getFans_num());
            // Only is_fans equal to "1" shows the followed icon; null or any other value shows the
            // add-follow icon.
            if("1".equals(item.getIs_fans())){
                ViewHelper.setIconTextRes(view, R.id.follow, R.string.ic_has_follow_new);
            } else {
                ViewHelper.setIconTextRes(view, R.id.follow, R.string.ic_add_follow_new);
            }
            if (itemClickListener != null) {
                View follow = ViewHelper.findView(view, R.id.follow);
                if (follow != null) {
                    // A new listener is created on each bind, so a recycled view reports the item
                    // it now shows.
                    follow.setOnClickListener(new ItemClickListener<>(position,item,itemClickListener));
                }
            }
        }
        return view;
    }
}
