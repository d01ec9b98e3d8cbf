/*
 * Binds each followed-user item to one recycled list row, showing its avatar, nickname, optional
 * intro, level and badge views, follower count and a follow icon. The follow control is hidden for
 * the signed-in user's own entry. When a click listener is set, the control reports the row's
 * position and item to it.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.MyFollowListEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

/**
 * @描述: 关注的用户adapter
 */
public class FollowUserAdapter extends BaseListAdapter<MyFollowListEntity.FollowUserItem> {



    /**
     * Resolved once per adapter and passed to every avatar load as its background colour.
     */
    private final int whiteColor=CommonUtils.getColor(R.color.white);


    public FollowUserAdapter(List<MyFollowListEntity.FollowUserItem> mData) {
        super(mData);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered, so every visible property below
        // must be set on each bind.
        if (convertView == null) {
            convertView =
                    inflater.inflate(
                            R.layout.item_follow_user_list, parent,
                            false);
        }

        MyFollowListEntity.FollowUserItem entity = getItem(position);
        // Returns the inflated or recycled row without binding any of its content.
        if(entity==null){
            return convertView;
        }

        ViewHelper.loadImageWithSize(convertView,R.id.iv_view_avatar, entity.getAvatar(),
                R.drawable.default_avatar,whiteColor, 1,false);
        ViewHelper.setText(convertView,R.id.nickname,entity.getNickName());
        ViewHelper.setTextOrGone(convertView, R.id.intro,entity.getIntro());


        View levelFlagView = ViewHelper.findView(convertView,R.id.level_flag);//级别
        ImageView levelFlag=(ImageView)ViewHelper.findView(convertView,R.id.jihaihao_level);
        View jiHaiHao = ViewHelper.findView(convertView, R.id.ji_hai_hao);
        TextView jihaihaoState = (TextView)ViewHelper.findView(convertView, R.id.jihaihao_state);
        User.setJiHaiHaoAndLevel(jiHaiHao, levelFlag, levelFlagView, entity.getMp(),
                entity.getMp_rank(), entity.getIsv(), jihaihaoState);

        ViewHelper.setText(convertView, R.id.fans, String.valueOf(entity.getFollowNum()));

        // Only the literal "1" counts as followed; any other value, including null, shows the
        // add-follow icon.
        if("1".equals(entity.getIsFollowed())){
            ViewHelper.setIconTextRes(convertView,R.id.follow,R.string.ic_has_follow_new);
        } else{
            ViewHelper.setIconTextRes(convertView,R.id.follow,R.string.ic_add_follow_new);
        }

        // INVISIBLE keeps the row's layout stable, and the else branch restores visibility on
        // recycled rows.
        if (entity.getUid()!=null && entity.getUid().equals(UserSession.getUid())) {
            ViewHelper.setViewVisibility(convertView,R.id.follow,View.INVISIBLE);
        } else {
            ViewHelper.setViewVisibility(convertView,R.id.follow,View.VISIBLE);
        }

        if (itemClickListener != null) {
            View follow = ViewHelper.findView(convertView, R.id.follow);
            if (follow != null) {
                // A fresh listener on each bind replaces the one from the row's previous position.
                follow.setOnClickListener(new ItemClickListener<>(position, entity, itemClickListener));
            }
        }
        return convertView;
    }
}
