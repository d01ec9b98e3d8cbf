/*
 * Binds one author row per list item, reusing a recycled row view when the list offers one. For
 * each non-null item it loads the avatar with a ring, sets the level badge, nickname and fan
 * count, and picks the follow or followed icon. The icon is hidden on the signed-in user's own
 * row. Taps on the icon go to the inherited itemClickListener together with the row position and
 * item, but only when that listener is set.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.NewsAuthorEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.IconTextView;

import java.util.List;

/**
 * @Description:作者列表的适配器
 */
public class NewsAuthorAdapter extends BaseDataAdapter<NewsAuthorEntity.NewsAuthorItem> {

    /**
     * The ring colour is looked up once per adapter, not once per row.
     */
    private int avatarRingColor = CommonUtils.getColor(R.color.avatar_ring_color);

    public NewsAuthorAdapter(List<NewsAuthorEntity.NewsAuthorItem> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentItemView = convertView;
        // A view is inflated only when there is no recycled one, and it is not attached, so the
        // parent only supplies its layout params.
        if (currentItemView == null) {
            currentItemView = inflater.inflate(R.layout.item_news_author_list, parent, false);
        }

        NewsAuthorEntity.NewsAuthorItem item = items.get(position);
        if (item != null) {
            ViewHelper.loadImageWithSize(currentItemView, R.id.iv_avatar, item.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);

      /*设置集海号及等级*/
            ImageView jihaihaoLevel = (ImageView)ViewHelper.findView(currentItemView, R.id.jihaihao_level);
            View levelFlag = ViewHelper.findView(currentItemView, R.id.level_flag);
            TextView jihaihaoState = (TextView) ViewHelper.findView(currentItemView, R.id.jihaihao_state);
            // The badge and state text come from the item's mp, mp_rank and isv values.
            User.setJiHaiHaoAndLevel(null, jihaihaoLevel, levelFlag, item.getMp(), item.getMp_rank(), item.getIsv(), jihaihaoState);

            ViewHelper.setText(currentItemView, R.id.tv_author_name, item.getNickname());
            ViewHelper.setText(currentItemView, R.id.tv_fans_data, "粉丝  " + item.getFanNum());

            IconTextView iconTextView = (IconTextView)ViewHelper.findView(currentItemView, R.id.icon_tv_follow);
            // On the user's own row the icon is INVISIBLE rather than GONE, so it still takes up
            // space and the row layout matches the others; an empty uid always shows the icon.
            if (!TextUtils.isEmpty(item.getUid()) && item.getUid().equals(UserSession.getUid())) {
                iconTextView.setVisibility(View.INVISIBLE);
            } else {
                iconTextView.setVisibility(View.VISIBLE);
                // The followed flag is compared as the string "1", so any other value, including
                // null, shows the add-follow icon.
                if ("1".equals(item.getIsFollowed())) {
                    iconTextView.setIconText(R.string.ic_has_follow_new);
                } else {
                    iconTextView.setIconText(R.string.ic_add_follow_new);
                }
            }
            // A new wrapper is made on each bind, so it carries this row's current position and
            // item.
            if(itemClickListener !=null){
                iconTextView.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
            }
        }

        return currentItemView;
    }
}
