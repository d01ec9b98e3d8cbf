/*
 * Shows match dates as selectable chips, one checked at a time: each date's checked flag picks the
 * brown-outlined look or the default look, and the label joins the week text with the match count.
 * setCheckedPosition moves that flag across the list and refreshes. Clicks go to the callback set
 * through setItemClickListener when there is one, otherwise to the inherited listener.
 */
package com.pelnetro.jihai.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.MatchDateEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

public class MatchDateAdapter extends BaseDataAdapter<MatchDateEntity.MatchDate> {
    /**
     * Tracks the last position passed to setCheckedPosition; it starts at 0 without setting any
     * item's flag.
     */
    private int checkedPosition = 0;
    private ItemClickListener.ItemClickCallback<MatchDateEntity.MatchDate> itemCallback;

    public MatchDateAdapter(List<MatchDateEntity.MatchDate> dateList) {
        super(dateList);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_date_item, null);
        }

        MatchDateEntity.MatchDate matchDate = getItem(i);
        if (matchDate != null) {
            TextView date = (TextView) ViewHelper.findView(convertView, R.id.date);
            TextView week = (TextView) ViewHelper.findView(convertView, R.id.week);

            // isChecked is an int flag, and only 1 counts as checked.
            if (matchDate.isChecked == 1) {
                convertView.setBackgroundResource(R.drawable.corner5_brown_line_white_stroke);

                int color = CommonUtils.getColor(R.color.text_brown_color);
                date.setTextColor(color);
                week.setTextColor(color);
            } else {
                convertView.setBackgroundResource(R.drawable.btn_follow_league_match);

                ColorStateList colorStateList = CommonUtils.getColorStateList(R.color.text_black_brown);
                date.setTextColor(colorStateList);
                week.setTextColor(colorStateList);
            }

            // Bound with the inherited listener first; replaced below when a callback was set
            // through setItemClickListener.
            convertView.setOnClickListener(new ItemClickListener<MatchDateEntity.MatchDate>(i, matchDate, itemClickListener));

            date.setText(matchDate.getDay());
            // Example: week text "Wed" with 5 matches shows "Wed(5场)".
            week.setText(matchDate.week + "(" + matchDate.getNum() + "场)");
        }

        if (itemCallback != null) {
            convertView.setOnClickListener(new ItemClickListener<MatchDateEntity.MatchDate>(i, matchDate, itemCallback));
        }

        return convertView;
    }

    public void setCheckedPosition(int position) {
        // Passing the current position does nothing, and no refresh runs.
        if (position != checkedPosition) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                // Every item is rewritten, so the list must hold no null entries; a position
                // outside the range leaves all items unchecked.
                MatchDateEntity.MatchDate item = getItem(i);

                if (i == position) {
                    item.isChecked = 1;
                } else {
                    item.isChecked = 0;
                }
            }

            checkedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItemClickListener(ItemClickListener.ItemClickCallback<MatchDateEntity.MatchDate> itemCallback) {
        this.itemCallback = itemCallback;
    }
}
