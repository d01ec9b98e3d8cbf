/*
 * Creates or reuses an e-sport row for a collected-matches list, then binds it. A newly inflated
 * row gets one feats layout, chosen by matchType, added to its ly_feats container. The inherited
 * bind then fills the data. The background and collect listener follow the basketball collect
 * rules: selection first, gray only in list types 1 and 4, and no collect listener in types 2 and
 * 6.
 */
package com.pelnetro.jihai.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.listener.ItemClickListener.ItemClickCallback;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;

/**
 * 电竞比赛收藏ListView绑定对象
 *
 */
public class ESportCollectBinder extends EsportMatchRenderer {

    /** 收藏点击监听器 */
    protected ItemClickCallback<ESportEntity> collectListener;

    /** 选中位置 */
    protected int selectedPosition = -1;

    public ESportCollectBinder(LayoutInflater inflater, int type) {
        super(inflater, type);
    }

    /**
     * 设置选中的Item
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * 设置收藏按钮点击监听器
     *
     * @param listener
     */
    public void setCollectListener(ItemClickCallback<ESportEntity> listener) {
        this.collectListener = listener;
    }

    /** 绑定电竞比赛收藏Item，新建时按比赛类型添加战绩布局 */
    public View bindESportCollectView(int position, int matchType, View convertView, ViewGroup parent, ESportEntity entity) {
        // The feats layout is added only when a view is newly inflated. A recycled convertView
        // keeps the layout it got at creation, so a view may only be reused for rows of the same
        // matchType.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bifen_esport_list_item, parent, false);
            LinearLayout lyFeats = (LinearLayout) ViewHelper.findView(convertView, R.id.ly_feats);
            // matchTypes 1, 2, 4 and 6 each add exactly one layout. Any other value leaves
            // ly_feats empty.
            switch (matchType) {
                case 2:
                    if (lyFeats != null) {
                        lyFeats.addView(CommonUtils.inflateLayout(R.layout.bifen_esport_lol_feats, null));
                    }
                    break;
                case 4:
                    if (lyFeats != null) {
                        lyFeats.addView(CommonUtils.inflateLayout(R.layout.bifen_esport_dota_feats, null));
                    }
                    break;
                case 6:
                    if (lyFeats != null) {
                        lyFeats.addView(CommonUtils.inflateLayout(R.layout.bifen_esport_storm_feats, null));
                    }
                    break;

                case 1:
                    if (lyFeats != null) {
                        lyFeats.addView(CommonUtils.inflateLayout(R.layout.bifen_esport_cs_feats, null));
                    }
                    break;
            }
        }
        convertView = bind(convertView, parent, entity);
        // entity must not be null, because its state is read without a check.
        int matchState = entity.getMatchState();
        int backResId = R.drawable.btn_item_white;
        // Example: selectedPosition 5 and position 5 give the pressed background even for a
        // finished match. Otherwise, in types 1 and 4, a state that is neither 0 nor in progress
        // gives gray.
        if (position == selectedPosition) {
            backResId = R.drawable.btn_item_pressed;
        } else if ((type == 1 || type == 4)
                && !BasketballUtils.isInProgress(matchState)
                && matchState != 0) {
            backResId = R.drawable.btn_item_gray;
        }
        ViewHelper.setBackgroundRes(convertView, R.id.item, backResId);
        ViewHelper.setBackgroundRes(convertView, R.id.item, backResId);
        if (type != 2
                && type != 6
                && null != collectListener) {
            View collectLayout = ViewHelper.findView(convertView, R.id.collect);
            if (collectLayout != null) {
                // A fresh listener on each bind carries the current position and entity, so a
                // recycled view reports the row it now shows.
                collectLayout.setOnClickListener(new ItemClickListener<>(
                        position, entity, collectListener));
            }
        }
        return convertView;
    }
}
