/*
 * Shows each points entry's description, its finish time reformatted without seconds, and its
 * signed points change. A gain is shown in red with a leading plus, a loss in green, and a zero
 * change hides the change view.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.MpPointsListEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.List;

/**
 * 积海号积分列表.
 */
public class MpPointsListAdapter extends BaseDataAdapter<MpPointsListEntity.MpPointsListItem> {

    private final int colorRed = CommonUtils.getColor(R.color.text_red_color);
    private final int colorGreen = CommonUtils.getColor(R.color.text_green_color);

    public MpPointsListAdapter(List<MpPointsListEntity.MpPointsListItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mp_points_list, null);
        }

        MpPointsListEntity.MpPointsListItem item = items.get(position);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.tv_points_desc, item.getDetails());
            // Reformats the finish time from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd HH:mm", dropping
            // the seconds field.
            ViewHelper.setTextOrGone(convertView, R.id.tv_time, DateUtil.convertDateFormat(item.getFinish_time(),
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));

            // The view is made visible first because a recycled row may still be hidden from an
            // earlier zero-change entry.
            ViewHelper.setViewVisibility(convertView, R.id.tv_points_change, View.VISIBLE);
            int changePoints = item.getPoints();
            // Example: 5 becomes "+5" in red; -3 becomes "-3" in green, the minus coming from the
            // number itself; 0 hides the view.
            if (changePoints > 0) {
                ViewHelper.setTextWithColor(convertView, R.id.tv_points_change, "+" + changePoints, colorRed);
            } else if (changePoints < 0) {
                ViewHelper.setTextWithColor(convertView, R.id.tv_points_change, "" + changePoints, colorGreen);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.tv_points_change, View.GONE);
            }
        }

        return convertView;
    }
}
