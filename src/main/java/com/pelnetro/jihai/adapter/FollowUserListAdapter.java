/*
 * Binds each followed-user row: avatar, nickname, optional intro, the badge views filled by
 * User.setJiHaiHaoAndLevel, and a follow button. The follow button is hidden for the logged-in
 * user's own row; on other rows it shows the has-followed icon. While itemClickListener is set at
 * bind time, a tap on the button passes that row's position and item to it.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.NewsColumnFollowUserEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

/**
 * 关注用户列表适配器.
 */
public class FollowUserListAdapter extends BaseDataAdapter<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> {
    /**
     * Resolved once per adapter; every avatar load passes it as the color argument of
     * loadImageWithSize.
     */
    private final int colorWhite = CommonUtils.getColor(R.color.white);

    public FollowUserListAdapter(List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list hands back recycled rows, so each view below is set on every bind rather than
        // trusted from its last use.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_follow_user_list, parent, false);
        }

        NewsColumnFollowUserEntity.NewsColumnFollowUserItem item = getItem(position);
        if (item != null) {
            ViewHelper.loadImageWithSize(convertView, R.id.iv_view_avatar, item.getAvatar(), R.drawable.default_avatar, colorWhite, 1, false);

            ViewHelper.setText(convertView, R.id.nickname, item.getNickname());
            ViewHelper.setTextOrGone(convertView, R.id.intro, item.getIntro());

            View levelFlagView = ViewHelper.findView(convertView, R.id.level_flag);
            ImageView jiHaiHaoLevelView = (ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level);
            User.setJiHaiHaoAndLevel(ViewHelper.findView(convertView, R.id.ji_hai_hao),
                    jiHaiHaoLevelView, levelFlagView, item.getMp(), item.getMp_rank(), item.getIsv(),
                    (TextView) ViewHelper.findView(convertView, R.id.jihaihao_state));

            // These run after setJiHaiHaoAndLevel, so ji_hai_hao stays GONE whatever visibility
            // that call gave it; fans_text and fans are hidden on every row.
            ViewHelper.setViewVisibility(convertView, R.id.ji_hai_hao, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.fans_text, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.fans, View.GONE);

            // The null check keeps equals off a missing uid; INVISIBLE keeps the button's space,
            // so own and other rows line up the same.
            if (item.getUid() != null && item.getUid().equals(LoginManager.getUid())) {
                ViewHelper.setViewVisibility(convertView, R.id.follow, View.INVISIBLE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.follow, View.VISIBLE);
                ViewHelper.setIconTextRes(convertView, R.id.follow, R.string.ic_has_follow_new);
            }

            if (itemClickListener != null) {
                View followView = ViewHelper.findView(convertView, R.id.follow);
                if (followView != null) {
                    // A new ItemClickListener is attached on every bind, so a recycled button
                    // reports the current position and item, not the ones it was first bound with.
                    followView.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
                }
            }
        }

        return convertView;
    }
}
