/*
 * Builds each row of a followed-user list: it reuses or inflates the row, loads the avatar with a
 * white ring, fills nickname, intro and the account-level badges, and hides the fan count fields.
 * The follow control is hidden for the logged-in user's own row and otherwise shows a followed or
 * add-follow label from isFollowed. Taps on that control go to the adapter's itemClickListener
 * with the row's position and item.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.entity.json.UserListEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

/**
 * 关注列表Adapter
 */
public class FollowUserAdapter2 extends BaseDataAdapter<UserListEntity.UserItem> {

    /**
     * Ring color for the avatar loader, resolved once per adapter instead of on every getView
     * call.
     */
    private final int whiteColor = CommonUtils.getColor(R.color.white);

    /**
     * 直接填充数据
     */
    public FollowUserAdapter2(List<UserListEntity.UserItem> items) {

        super(items);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {

            // Inflated against the parent with attachToRoot false, so the layout's root attributes
            // apply while the ListView still owns adding the row.
            rowView = inflater.inflate(R.layout.item_follow_user_list, parent, false);

        }

        UserListEntity.UserItem item = getItem(position);
        // A null item returns the row without binding anything.
        if(item != null){

            ViewHelper.loadImageWithSize(rowView, R.id.iv_view_avatar, item.getAvatar(), R.drawable.default_avatar, whiteColor, 1, false);


            ViewHelper.setText(rowView, R.id.nickname, item.getNickname());
            ViewHelper.setTextOrGone(rowView, R.id.intro, item.getIntro());

            View levelFlagView = ViewHelper.findView(rowView, R.id.level_flag);
            ImageView jihaihaoLevel = (ImageView) ViewHelper.findView(rowView, R.id.jihaihao_level);
            View relativeJiHaiHao = ViewHelper.findView(rowView, R.id.ji_hai_hao);
            TextView tvJiHaiHaoState = (TextView) ViewHelper.findView(rowView, R.id.jihaihao_state);
            User.setJiHaiHaoAndLevel(relativeJiHaiHao, jihaihaoLevel, levelFlagView, item.getMp(), item.getMp_rank(), item.getIsv(), tvJiHaiHaoState);


            // 隐藏内容
            ViewHelper.setViewVisibility(rowView, R.id.fans_text, View.GONE);
            ViewHelper.setViewVisibility(rowView, R.id.fans, View.GONE);

            // A null uid falls to the else branch. INVISIBLE rather than GONE keeps the control's
            // space, so the user's own row lines up with the others.
            if(item.getUid() != null && item.getUid().equals(LoginManager.getUid())){

                ViewHelper.setViewVisibility(rowView, R.id.follow, View.INVISIBLE);

            }else{

                ViewHelper.setViewVisibility(rowView, R.id.follow, View.VISIBLE);
                // Only the value 1 counts as followed; 0 or any other value shows the add-follow
                // label.
                if (item.getIsFollowed() == 1) {

                    ViewHelper.setTextRes(rowView, R.id.follow, R.string.ic_has_follow_new);

                } else {

                    ViewHelper.setTextRes(rowView, R.id.follow, R.string.ic_add_follow_new);

                }

            }

            // The listener is replaced on every bind, so a recycled row reports the current
            // position and item rather than those of its previous occupant.
            if(itemClickListener != null){

                View followView = ViewHelper.findView(rowView, R.id.follow);
                if(followView != null){

                    followView.setOnClickListener(new ItemClickListener<UserListEntity.UserItem>(position, item, itemClickListener));

                }

            }
        }

        return rowView;

    }


}
