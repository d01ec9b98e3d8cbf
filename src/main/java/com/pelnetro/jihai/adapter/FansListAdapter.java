/*
 * Binds each follower row: an avatar with a ring, the level and badge views set through
 * User.setJiHaiHaoAndLevel, the nickname, the intro, the follow count and a follow-state icon. The
 * follow icon is hidden on the signed-in user's own entry. When a click callback is set, taps on
 * that icon go to the callback with the row's position and item.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.FansListEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

/**
 * 我的粉丝适配器
 */
public class FansListAdapter extends BaseListAdapter<FansListEntity.FansItemEntity> {

    private int avatarRingColor;

    public FansListAdapter(List<FansListEntity.FansItemEntity> list) {
        super(list);
        // Resolved once here, so every bind reuses the same color value.
        avatarRingColor = CommonUtils.getColor(R.color.avatar_ring_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FansListEntity.FansItemEntity fans = getItem(position);
        View view;
        // Recycled rows are reused as they are, so every field below is set on each bind to
        // overwrite the previous item's values.
        if (convertView == null) {
            view = inflater.inflate(R.layout.fans_item_layout, parent, false);
        } else {
            view = convertView;
        }
        if (fans != null) {
            ViewHelper.loadImageWithSize(view, R.id.iv_avatar, fans.getAvatar(), R.drawable.default_avatar,
                    avatarRingColor, 1, false);
            View jiFlag = ViewHelper.findView(view, R.id.level_flag);
            ImageView jiLevel = (ImageView) ViewHelper.findView(view, R.id.jihaihao_level);
            View jiHaiHao = ViewHelper.findView(view, R.id.ji_hai_hao);
            TextView jiHaiHaoState = (TextView) ViewHelper.findView(view, R.id.jihaihao_state);
            User.setJiHaiHaoAndLevel(jiHaiHao,jiLevel,jiFlag,fans.getMp(),fans.getMp_rank(),fans.getIsv(),jiHaiHaoState);
            ViewHelper.setText(view, R.id.tv_nickname, fans.getNickName());
            ViewHelper.setText(view, R.id.tv_synopsis, fans.getIntro());
            ViewHelper.setText(view, R.id.tv_follownums, fans.getFollowNum() + "人关注了ta");
            //查询是否已经关注
            if (fans.getIsFollowed().equals("0")) {
                // Only the exact string "0" shows the add-follow icon; any other value shows the
                // followed icon.
                ViewHelper.setIconTextRes(view, R.id.ic_follow_status, R.string.ic_add_follow_new);
            } else {
                ViewHelper.setIconTextRes(view, R.id.ic_follow_status, R.string.ic_has_follow_new);
            }
            //判断是否为自己
            if (null != fans.getUid() && fans.getUid().equals(UserSession.getUid())) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout. The else branch
                // restores visibility on recycled rows.
                ViewHelper.setViewVisibility(view, R.id.ic_follow_status, View.INVISIBLE);
            } else {
                ViewHelper.setViewVisibility(view, R.id.ic_follow_status, View.VISIBLE);
            }
            if (itemClickListener != null) {
                View followView = ViewHelper.findView(view, R.id.ic_follow_status);
                if (followView != null) {
                    // The listener sits on the follow icon only, not on the whole row, and passes
                    // the position and item to the callback.
                    followView.setOnClickListener(new ItemClickListener<>(position, fans, itemClickListener));
                }
            }
        }
        return view;
    }
}
