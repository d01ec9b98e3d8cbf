/*
 * Binds rows of the fan ranking list: avatar, level icon, nickname, paid amount and last time. The
 * rank comes from the row position, so the list must already be in rank order. The top three rows
 * show a medal image and red amount text; the other rows show a number and black text.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.FansSupportListEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.List;

/**
 * 粉丝pk榜适配器
 */
public class FansSupportListAdapter extends BaseListAdapter<FansSupportListEntity.FansSupportEntity> {

    private final int avatarRingColor;
    /**
     * These are the amount text colors: red for the top three positions and black for the rest.
     */
    private final int blackColor, redColor;

    public FansSupportListAdapter(List<FansSupportListEntity.FansSupportEntity> list) {
        super(list);
        avatarRingColor = CommonUtils.getColor(R.color.avatar_ring_color);
        blackColor = CommonUtils.getColor(R.color.text_black_color);
        redColor = CommonUtils.getColor(R.color.text_red_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.fans_support_item_layout, parent, false);
        } else {
            view = convertView;
        }
        FansSupportListEntity.FansSupportEntity fans = getItem(position);
        if (fans != null) {
            ViewHelper.loadImageWithSize(view, R.id.iv_avatar, fans.getAvatar(), R.drawable.default_avatar,
                    avatarRingColor, 1, false);
            ImageView jiLevel = (ImageView) ViewHelper.findView(view, R.id.jihaihao_level);
            User.setJiHaiHaoLevel(jiLevel, fans.getMp(), fans.getMp_rank());

            ImageView rankingRed = (ImageView) ViewHelper.findView(view, R.id.iv_ranking);
            TextView ranking = (TextView) ViewHelper.findView(view, R.id.tv_ranking);
            int textColor = blackColor;
            // Both rank views are toggled in every branch, because a recycled row may come from
            // the other branch.
            if (position < 3) {
                rankingRed.setVisibility(View.VISIBLE);
                ranking.setVisibility(View.GONE);
                textColor = redColor;
                if (position == 0) {
                    // Position 0 gets the first medal, position 1 the second and position 2 the
                    // third.
                    rankingRed.setImageResource(R.drawable.team_recommend_medal);
                } else {
                    if (position == 1) {
                        rankingRed.setImageResource(R.drawable.team_recommend_medal_2);
                    } else {
                        rankingRed.setImageResource(R.drawable.team_recommend_medal_3);
                    }
                }
            } else {
                rankingRed.setVisibility(View.GONE);
                ranking.setVisibility(View.VISIBLE);
                // Positions are zero-based, so position 3 shows "4". Adding the empty string turns
                // the sum into text.
                ranking.setText(position + 1 + "");
            }
            ViewHelper.setText(view, R.id.tv_nickname, fans.getNickname());
            // pay_money is divided by 100 before formatting, so a value of 1234 is passed as
            // 12.34.
            ViewHelper.setTextWithColor(view, R.id.tv_money, TextFormatUtils.formatFloat(fans.getPay_money() / 100f), textColor);
            //处理时间的显示
            String timestamp = fans.getLast_time();
            // The same timestamp string is split into a date part and a clock-time part, each
            // shown in its own view.
            ViewHelper.setText(view, R.id.tv_last_date, DateUtil.extractDate(timestamp));
            ViewHelper.setText(view, R.id.tv_last_time, DateUtil.extractClockTime(timestamp));
        }
        return view;
    }
}
