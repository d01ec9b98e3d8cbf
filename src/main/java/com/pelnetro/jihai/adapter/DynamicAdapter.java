/*
 * Binds one user's activity feed into list rows. Every row shows the same author avatar and
 * nickname from the shared PersonalBean. Time, reply text and the linked topic come from each
 * DynamicItem. getView inflates or reuses item_dynamic and fills it through ViewHelper, and it
 * asks getPlaceholderRes for the image to show while the topic picture loads or when there is no
 * topic.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DynamicEntity;
import com.pelnetro.jihai.entity.json.PersonalInfoEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.List;

/**
 * 用户动态列表的适配器
 */
public class DynamicAdapter extends BaseListAdapter<DynamicEntity.DynamicItem> {

    /** 用户信息实体 */
    private PersonalInfoEntity.PersonalBean personalBean;

    /**
     * Resolved once in the constructor and passed to every avatar load, so the color is not looked
     * up again for each row.
     */
    private final int avatarRingColor;

    public DynamicAdapter(List<DynamicEntity.DynamicItem> items, PersonalInfoEntity.PersonalBean personalBean) {
        super(items);
        this.personalBean = personalBean;
        avatarRingColor = CommonUtils.getColor(R.color.avatar_ring_color);
    }

    /**
     * Only swaps the reference; rows already drawn keep the old author until the list is notified
     * of a change.
     */
    public void setPersonalBean(PersonalInfoEntity.PersonalBean personalBean) {
        this.personalBean = personalBean;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dynamic, parent, false);
        }

        DynamicEntity.DynamicItem item = getItem(position);
        if (item != null) {
            // With no PersonalBean the avatar and nickname are not touched, so a recycled view
            // keeps the previous row's values.
            if (personalBean != null) {
                ViewHelper.loadImageWithSize(convertView, R.id.iv_view_avatar, personalBean.getAvatar(), R.drawable.default_avatar, avatarRingColor, 2, false);
                ViewHelper.setText(convertView, R.id.tv_nickname, personalBean.getNickName());
            }
            ViewHelper.setText(convertView, R.id.tv_time, item.getHappened());
            ViewHelper.setText(convertView, R.id.tv_reply_content, item.getContent());

            // Computed before the topic branch because both the picture load and the no-topic
            // fallback use it.
            int holderId = getPlaceholderRes(item);

            DynamicEntity.DynamicItem.DynamicInfoBean infoBean = item.getTopic_info();
            if (infoBean != null) {
                ViewHelper.loadImage(convertView, R.id.iv_picture, infoBean.getPicture(), holderId, true);
                ViewHelper.setText(convertView, R.id.tv_comment, infoBean.getTitle());
            } else {
                ViewHelper.setImageRes(convertView, R.id.iv_picture, holderId);
                ViewHelper.setText(convertView, R.id.tv_comment, "");
            }

            // The avatar container and the nickname each get a new listener on every bind,
            // carrying this position and item, so a recycled view reports the row it now shows
            // rather than an earlier one.
            if (itemClickListener != null) {
                View btn = ViewHelper.findView(convertView, R.id.authAvatarView);
                if (btn != null) {
                    btn.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
                }
                btn = ViewHelper.findView(convertView, R.id.tv_nickname);
                if (btn != null) {
                    btn.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
                }
            }
        }
        return  convertView;
    }

    /**
     * 获取占位图片
     * @param item
     * @return
     */
    private int getPlaceholderRes(DynamicEntity.DynamicItem item) {
        // Default placeholder, kept for an empty or unrecognised board and for news topics whose
        // type matches no case. For example, board "news" with type "11" gives the basketball
        // image and type "2" the recommend image, while type "5" keeps this default. Board "meinv"
        // or "duanzi" gives the fan image.
        int result = R.drawable.item_football_detail;
        if (item != null) {
            String board = item.getBoard();
            if (!TextUtils.isEmpty(board)) {
                if ("news".equals(board)) {
                    DynamicEntity.DynamicItem.DynamicInfoBean infoBean = item.getTopic_info();
                    if (infoBean != null) {
                        int type = TextFormatUtils.parseIntOrZero(infoBean.getType());
                        switch (type) {
                            case 2:
                                result = R.drawable.item_recommend_detail;
                                break;
                            case 6:
                            case 11:
                            case 12:
                                result = R.drawable.item_basketball_detail;
                                break;
                        }
                    }
                } else if ("meinv".equals(item.getBoard()) || "duanzi".equals(item.getBoard())) {
                    result = R.drawable.item_fan_detail;
                }
            }
        }
        return result;
    }
}
