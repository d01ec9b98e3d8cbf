/*
 * Binds the messages of one feedback thread: the creation time reformatted to minute precision,
 * the content, up to three attached images, a category label and, when the status is "1", the
 * reply text. When a click callback is set, each of the three image views reports to it with the
 * same position and data.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.FeedbackDetailEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDetailAdapter extends BaseListAdapter<FeedbackDetailEntity.FeedbackDetailData> {

    public FeedbackDetailAdapter(List<FeedbackDetailEntity.FeedbackDetailData> items) {
        super(items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the layout params of the
            // item's root.
            convertView = inflater.inflate(R.layout.item_feedback_detail_list, null);
        }
        FeedbackDetailEntity.FeedbackDetailData data = items.get(position);
        if (data != null) {
            // The stored time runs from the year to the second; the shown text drops the seconds.
            ViewHelper.setText(convertView, R.id.tv_time, DateUtil.convertDateFormat(data.getCreatetime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            ViewHelper.setText(convertView, R.id.tv_content, data.getContent());
            ArrayList<String> images = data.getPictures();
            if (images != null && images.size() > 0) {
                ViewHelper.setViewVisibility(convertView, R.id.linear_image, View.VISIBLE);
                // Only the first three pictures are shown; any later entries are ignored.
                int nums = images.size();
                ViewHelper.loadImageOrHide(convertView, R.id.iv_image1, images.get(0), R.drawable.default_img, true);
                if (nums > 1) {
                    ViewHelper.loadImageOrHide(convertView, R.id.iv_image2, images.get(1), R.drawable.default_img, true);
                } else {
                    // GONE removes the empty slot entirely, so the remaining pictures leave no
                    // gaps. FeedbackListAdapter uses INVISIBLE here instead.
                    ViewHelper.setViewVisibility(convertView, R.id.iv_image2, View.GONE);
                }
                if (nums > 2) {
                    ViewHelper.loadImageOrHide(convertView, R.id.iv_image3, images.get(2), R.drawable.default_img, true);
                } else {
                    ViewHelper.setViewVisibility(convertView, R.id.iv_image3, View.GONE);
                }
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.linear_image, View.GONE);
            }
            ViewHelper.setText(convertView, R.id.tv_type, getFeedbackTypeText(data.getType()));
            // Only the exact status "1" reveals the reply block. The else branch hides it again on
            // recycled rows.
            if ("1".equals(data.getStatus())) {
                ViewHelper.setViewVisibility(convertView, R.id.linear_reply, View.VISIBLE);
                ViewHelper.setText(convertView, R.id.tv_reply_content, data.getBack_content());
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.linear_reply, View.GONE);
            }
            // Listeners are attached to all three image views even when some are hidden. Hidden
            // views receive no taps, so only visible images can trigger the callback.
            if (itemClickListener != null) {
                View img1 = ViewHelper.findView(convertView, R.id.iv_image1);
                View img2 = ViewHelper.findView(convertView, R.id.iv_image2);
                View img3 = ViewHelper.findView(convertView, R.id.iv_image3);
                if (img1 != null) {
                    img1.setOnClickListener(new ItemClickListener<>(position, data, itemClickListener));
                }
                if (img2 != null) {
                    img2.setOnClickListener(new ItemClickListener<>(position, data, itemClickListener));
                }
                if (img3 != null) {
                    img3.setOnClickListener(new ItemClickListener<>(position, data, itemClickListener));
                }
            }
        }
        return convertView;
    }

    public String getFeedbackTypeText(String feedbackType) {
        // Values 1 to 4 map to the four category labels; any other parsed number gives an empty
        // label.
        int type = TextFormatUtils.parseIntOrZero(feedbackType);
        String feedbackTypeText = "";
        if (type == 1) {
            feedbackTypeText = "内容建议";
        } else if (type == 2) {
            feedbackTypeText = "程序bug";
        } else if (type == 3) {
            feedbackTypeText = "功能建议";
        } else if (type == 4) {
            feedbackTypeText = "网络问题";
        }
        return feedbackTypeText;
    }
}
