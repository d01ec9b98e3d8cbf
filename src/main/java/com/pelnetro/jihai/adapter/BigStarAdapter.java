/*
 * Renders a list of BigStarItem user cards: avatar, nickname, optional intro, account-level
 * badges, follower count and a follow icon. The follow icon shows the followed or not-followed
 * glyph from getIsFollowed and is hidden on the logged-in user's own card. When the base adapter
 * holds an item click listener, taps on the icon are forwarded with the row position and item.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.BigStarItem;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.entity.json.UserInfoItem;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

public class BigStarAdapter extends BaseDataAdapter<BigStarItem> {

	/**
	 * Looked up once when the adapter is built and reused for every avatar load instead of once
	 * per row.
	 */
	private final int whiteColor = CommonUtils.getColor(R.color.white);
	public BigStarAdapter(List<BigStarItem> dataList) {
		super(dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(convertView == null) {
			// Passing parent with false lets the row take the parent's layout params without
			// attaching it; the list view attaches the returned view itself.
			v = inflater.inflate(R.layout.big_star_item, parent, false);
		}
		BigStarItem data = getItem(position);
		if(data != null) {
			UserInfoItem userInfoItem = data.getUser_info();
			if (userInfoItem != null) {
				//头像
				ViewHelper.loadImageWithSize(v, R.id.iv_view_avatar, userInfoItem.getAvatar(), R.drawable.default_avatar, whiteColor, 2, false);
				//昵称
				ViewHelper.setText(v, R.id.nickname, userInfoItem.getNickname());
				// The intro is optional, so an empty intro hides its view instead of leaving blank
				// space.
				ViewHelper.setTextOrGone(v, R.id.intro, userInfoItem.getIntro());
			}

			View view_level_flag = ViewHelper.findView(v, R.id.level_flag);
			ImageView iv_vip_flag = (ImageView)ViewHelper.findView(v, R.id.jihaihao_level);
			View jihaihao_txt = ViewHelper.findView(v, R.id.ji_hai_hao);
			// Badges are set only when user info exists; otherwise a recycled row keeps the
			// previous user's badges.
			if (userInfoItem != null) {
				User.setJiHaiHaoAndLevel(jihaihao_txt, iv_vip_flag, view_level_flag, userInfoItem.getMp(), userInfoItem.getMp_rank(), userInfoItem.getLevel());
			}
			
			//粉丝
			ViewHelper.setText(v, R.id.fans, "" + data.getFollownum());
            // Only 0 counts as not followed; any other value shows the followed glyph.
            if (data.getIsFollowed() == 0) {
                ViewHelper.setIconTextRes(v, R.id.follow, R.string.ic_add_follow_new);
            } else {
                ViewHelper.setIconTextRes(v, R.id.follow, R.string.ic_has_follow_new);
            	
            }
            // INVISIBLE rather than GONE keeps the icon's space, so the user's own card lines up
            // with the others. A null user id always shows the icon.
            if(data.getUserid() != null && data.getUserid().equals(LoginManager.getUid())) {
            	ViewHelper.setViewVisibility(v, R.id.follow, View.INVISIBLE);
            } else {
            	ViewHelper.setViewVisibility(v, R.id.follow, View.VISIBLE);
            }
			if(itemClickListener != null) {
				View followImageView = ViewHelper.findView(v, R.id.follow);
				if(followImageView != null) {
					// A new listener is set on each bind, replacing the old one, so a recycled row
					// reports its current position and item.
					followImageView.setOnClickListener(new ItemClickListener<>(position, data, itemClickListener));
				}
			}
		}
		return v;
	}

}
