/*
 * Builds the rows of a list of likes the user received. Each row shows the liker's avatar, level
 * badges, nickname, the time followed by "赞了我", and a preview of the liked content. Comments and
 * news show the topic title. Other boards show the topic picture when there is one, and otherwise
 * the title. The avatar and nickname views forward taps to itemClickListener with the row's
 * position and item.
 */
package com.pelnetro.jihai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.PraiseMeListEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.entity.json.UserInfoItem;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

public class PraiseMeAdapter extends BaseDataAdapter<PraiseMeListEntity.PraiseMeItemEntity> {

	/**
	 * Ring color for the liker's avatar, resolved once when the adapter is created.
	 */
	private int avatarRingColor = CommonUtils.getColor(R.color.avatar_ring_color);

	public PraiseMeAdapter(Context context, List<PraiseMeListEntity.PraiseMeItemEntity> items) {

		super(items);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		if (rowView == null) {

			rowView = inflater.inflate(R.layout.item_praise_me, parent, false);

		}

		PraiseMeListEntity.PraiseMeItemEntity item = getItem(position);
		// Items without user_info are returned unbound.
		if (item != null && item.getUser_info() != null) {

			ViewHelper.loadImageWithSize(rowView, R.id.iv_view_avatar, item.getUser_info().getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);

			UserInfoItem userInfo = item.getUser_info();
			if (userInfo != null) {

				ImageView ivJiHaiHao = (ImageView) ViewHelper.findView(rowView, R.id.jihaihao_level);
				View vLevel = ViewHelper.findView(rowView, R.id.level_flag);
				// Uses the setJiHaiHaoAndLevel overload that takes the user's level, not the
				// verification flag used by the follow list.
				User.setJiHaiHaoAndLevel(ivJiHaiHao, userInfo.getMp(), userInfo.getMp_rank(), vLevel, userInfo.getLevel());

			}

			ViewHelper.setText(rowView, R.id.nickname, item.getUser_info().getNickname());
			// The time text is followed by two spaces and "赞了我".
			ViewHelper.setText(rowView, R.id.time, item.getHappened() + "  赞了我");

			if (item.getTopic_info() != null) {

				PraiseMeListEntity.TopicInfoItem topicInfo = item.getTopic_info();
				// 评论
				if ("comments".equals(item.getBoard())) {

					// Comment and news likes both show the title and hide the image. Writing the
					// constant first means a null board does not throw and falls through to the
					// picture branch.
					ViewHelper.setViewVisibility(rowView, R.id.content, View.VISIBLE);
					ViewHelper.setViewVisibility(rowView, R.id.iv_image, View.GONE);
					ViewHelper.setText(rowView, R.id.content, topicInfo.getTitle());

				} else if ("news".equals(item.getBoard())) {

					ViewHelper.setViewVisibility(rowView, R.id.content, View.VISIBLE);
					ViewHelper.setViewVisibility(rowView, R.id.iv_image, View.GONE);
					ViewHelper.setText(rowView, R.id.content, topicInfo.getTitle());

				} else {

					// On other boards a picture wins. A null or empty picture falls back to the
					// title. Both visibilities are set on each branch because rows are recycled.
					if (!TextUtils.isEmpty(topicInfo.getPicture())) {

						// 图片
						ViewHelper.setViewVisibility(rowView, R.id.content, View.GONE);
						ViewHelper.setViewVisibility(rowView, R.id.iv_image, View.VISIBLE);
						ViewHelper.loadImage(rowView, R.id.iv_image, topicInfo.getPicture(), R.drawable.default_img, true);

					} else {

						// 文本
						ViewHelper.setViewVisibility(rowView, R.id.content, View.VISIBLE);
						ViewHelper.setViewVisibility(rowView, R.id.iv_image, View.GONE);
						ViewHelper.setText(rowView, R.id.content, topicInfo.getTitle());

					}

				}


			} else {

				// Without topic info, both preview views are hidden.
				ViewHelper.setViewVisibility(rowView, R.id.content, View.GONE);
				ViewHelper.setViewVisibility(rowView, R.id.iv_image, View.GONE);

			}

			if (itemClickListener != null) {

				// Each view is checked for null, so a layout without one of these ids simply gets
				// no click handler on it.
				View ivAvatar = ViewHelper.findView(rowView, R.id.authAvatarView);
				if (ivAvatar != null) {

					ivAvatar.setOnClickListener(new ItemClickListener<PraiseMeListEntity.PraiseMeItemEntity>(position, item, itemClickListener));
				}

				View tvNick = ViewHelper.findView(rowView, R.id.tv_nickname);
				if (tvNick != null) {

					tvNick.setOnClickListener(new ItemClickListener<PraiseMeListEntity.PraiseMeItemEntity>(position, item, itemClickListener));
				}
			}

		}

		return rowView;

	}
}
