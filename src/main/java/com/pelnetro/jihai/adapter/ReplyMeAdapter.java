/*
 * Binds rows of a "replied to you" list. Each row shows the replier's avatar, badge and level,
 * nickname and time. Under the signed-in user's nickname it shows the reply text and the user's
 * own content. When a click listener is set, taps on the avatar area or the nickname report the
 * row's position and item to it.
 */
package com.pelnetro.jihai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.ReplyMeListEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

public class ReplyMeAdapter extends BaseDataAdapter<ReplyMeListEntity.ReplyMeItemEntity> {
	
	/**
	 * Resolved once when the adapter is built, then passed to every avatar load in getView.
	 */
	private int imageBgColor = CommonUtils.getColor(R.color.image_bg);
	
	public ReplyMeAdapter(Context context, List<ReplyMeListEntity.ReplyMeItemEntity> items) {
		super(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_mine_reply_me, parent, false);
		}
		ReplyMeListEntity.ReplyMeItemEntity itemEntity = getItem(position);
		if (null != itemEntity) {
			ViewHelper.loadImageSized(convertView, R.id.iv_view_avatar, itemEntity.getReply_avatar(), R.drawable.default_avatar,imageBgColor,1,false);
			ImageView mUserJiHaiHaoGradeImageView = (ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level);
			View levelFlag = ViewHelper.findView(convertView, R.id.level_flag);
			// The badge image and level flag views are looked up per bind and handed over together
			// with the replier's rank fields.
			User.setJiHaiHaoAndLevel(mUserJiHaiHaoGradeImageView, itemEntity.getReply_mp(), itemEntity.getReply_mp_rank(),levelFlag,itemEntity.getReply_level());
			ViewHelper.setText(convertView, R.id.tv_nickname, itemEntity.getReply_nickname());
			ViewHelper.setText(convertView, R.id.tv_time, itemEntity.getReply_time());
			ViewHelper.setText(convertView, R.id.tv_reply_title, "回复了你");
			// Reads the nickname at bind time, so rows drawn after a login change show the current
			// name followed by a full-width colon.
			ViewHelper.setText(convertView, R.id.tv_content_title, LoginManager.getNickname() + "：");
			ViewHelper.setText(convertView, R.id.tv_reply_content, itemEntity.getReply_content());
			ViewHelper.setText(convertView, R.id.tv_comment, itemEntity.getContent());
			// A new ItemClickListener is made on every bind, so a recycled row reports its current
			// position and item rather than the one it showed before. Without a listener, no click
			// handlers are set.
			if (null != itemClickListener) {
				View avatarView = ViewHelper.findView(convertView, R.id.authAvatarView);
				if (null != avatarView) {
					avatarView.setOnClickListener(new ItemClickListener<>(position, itemEntity, itemClickListener));
				}
				View nickNameTv = ViewHelper.findView(convertView, R.id.tv_nickname);
				if (null != nickNameTv) {
					nickNameTv.setOnClickListener(new ItemClickListener<>(position, itemEntity, itemClickListener));
				}
			}
		}
		return convertView;
	}
	
}
