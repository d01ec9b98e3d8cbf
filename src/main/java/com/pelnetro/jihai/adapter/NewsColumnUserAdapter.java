/*
 * Binds one row per columnist, reusing a recycled view when one is given. It loads the avatar,
 * level badge and nickname from the item's user_info and the column intro from final_title. The
 * follow icon is hidden when the column's author is the signed-in user. Rows with no item or no
 * user_info are made invisible. Follow taps go to the inherited itemClickListener with the
 * position and item.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.NewsColumnUserListEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.entity.json.UserInfoItem;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.IconTextView;

import java.util.List;

/**
 * @Description:专栏的Adapter
 */
public class NewsColumnUserAdapter extends BaseDataAdapter<NewsColumnUserListEntity.NewsColumnUserItem> {

    /**
     * Looked up once per adapter and reused for every avatar.
     */
    private int avatarRingColor = CommonUtils.getColor(R.color.avatar_ring_color);

    public NewsColumnUserAdapter(List<NewsColumnUserListEntity.NewsColumnUserItem> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentItemView = convertView;
        if (currentItemView == null) {
            currentItemView = inflater.inflate(R.layout.item_news_column_user, parent, false);
        }

        NewsColumnUserListEntity.NewsColumnUserItem item = items.get(position);
        // Rows whose user_info is missing are returned hidden. Avatar, name and level all come
        // from user_info.
        if (item != null && item.getUser_info() != null) {
            // Visibility must be reset to VISIBLE here, because a recycled view may have been
            // hidden by the else branch.
            currentItemView.setVisibility(View.VISIBLE);
            ViewHelper.loadImageWithSize(currentItemView, R.id.iv_avatar, item.getUser_info().getAvatar(), R.drawable.default_avatar, avatarRingColor, 2, false);

      /*设置集海号及等级*/
            UserInfoItem userItem = item.getUser_info();
            ImageView jihaihaoLevel = (ImageView)ViewHelper.findView(currentItemView, R.id.jihaihao_level);
            View levelFlag = ViewHelper.findView(currentItemView, R.id.level_flag);
            // This overload takes the user's level as well as mp and mp_rank.
            User.setJiHaiHaoAndLevel(jihaihaoLevel, userItem.getMp(), userItem.getMp_rank(), levelFlag, userItem.getLevel());

            ViewHelper.setText(currentItemView, R.id.tv_username, item.getUser_info().getNickname());
            ViewHelper.setText(currentItemView, R.id.tv_column_intro, item.getFinal_title());

            IconTextView iconTextView = (IconTextView)ViewHelper.findView(currentItemView, R.id.icon_tv_follow);
            // Ownership is checked with the column's author_id, not a uid from user_info.
            if (!TextUtils.isEmpty(item.getAuthor_id()) && item.getAuthor_id().equals(UserSession.getUid())) {
                iconTextView.setVisibility(View.INVISIBLE);
            } else {
                iconTextView.setVisibility(View.VISIBLE);
                // Here the followed flag is an int, and only 1 counts as followed.
                if (item.getIsFollowed() == 1) {
                    iconTextView.setIconText(R.string.ic_has_follow_new);
                } else {
                    iconTextView.setIconText(R.string.ic_add_follow_new);
                }
            }
            if(itemClickListener !=null){
                iconTextView.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
            }
        } else {
            // INVISIBLE rather than GONE, so the hidden row still keeps its height in the list.
            currentItemView.setVisibility(View.INVISIBLE);
        }

        return currentItemView;
    }
}
