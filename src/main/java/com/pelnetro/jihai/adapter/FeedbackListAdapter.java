/*
 * Binds the user's feedback list rows: content, up to three picture thumbnails, category label,
 * creation time to the minute and a processing status. A processed item also shows an unread
 * marker when its read status is "0". Unprocessed items never show the marker.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.FeedbackEntity;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈列表适配器
 */
public class FeedbackListAdapter extends BaseListAdapter<FeedbackEntity.FeedbackItem> {

    public FeedbackListAdapter(List<FeedbackEntity.FeedbackItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No parent is passed, so the inflater does not apply the layout params of the item's
            // root.
            convertView = inflater.inflate(R.layout.item_feedback_list, null);
        }
        // items is read directly by position, so position must be below items.size().
        FeedbackEntity.FeedbackItem item = items.get(position);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.tv_content, item.getContent());
            ArrayList<String> images = item.getPictures();
            if (images != null && images.size() > 0) {
                ViewHelper.setViewVisibility(convertView, R.id.linear_image, View.VISIBLE);
                // Pictures beyond the third are not shown.
                int nums = images.size();
                ViewHelper.loadImageOrHide(convertView, R.id.iv_image1, images.get(0), R.drawable.default_img, true);
                if (nums > 1) {
                    ViewHelper.loadImageOrHide(convertView, R.id.iv_image2, images.get(1), R.drawable.default_img, true);
                } else {
                    // INVISIBLE keeps the empty slot's space in the row, unlike the GONE used in
                    // FeedbackDetailAdapter.
                    ViewHelper.setViewVisibility(convertView, R.id.iv_image2, View.INVISIBLE);
                }
                if (nums > 2) {
                    ViewHelper.loadImageOrHide(convertView, R.id.iv_image3, images.get(2), R.drawable.default_img, true);
                } else {
                    ViewHelper.setViewVisibility(convertView, R.id.iv_image3, View.INVISIBLE);
                }
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.linear_image, View.GONE);
            }
            ViewHelper.setText(convertView, R.id.tv_type, getFeedbackTypeText(item.getType()));
            ViewHelper.setText(convertView, R.id.tv_time, DateUtil.convertDateFormat(item.getCreatetime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            // Status "1" counts as processed. Any other value, including null, counts as
            // unprocessed, because equals is called on the literal.
            if ("1".equals(item.getStatus())) {
                ViewHelper.setText(convertView, R.id.tv_status, "已处理");
                // Each branch sets the marker's visibility explicitly, so a recycled row cannot
                // keep a marker from an earlier item.
                if ("0".equals(item.getRead_status())) {
                    ViewHelper.setViewVisibility(convertView, R.id.view_read_flag, View.VISIBLE);
                } else {
                    ViewHelper.setViewVisibility(convertView, R.id.view_read_flag, View.GONE);
                }
            } else {
                ViewHelper.setText(convertView, R.id.tv_status, "未处理");
                ViewHelper.setViewVisibility(convertView, R.id.view_read_flag, View.GONE);
            }
        }
        return convertView;
    }

    public String getFeedbackTypeText(String feedbackType) {
        // Same mapping as in FeedbackDetailAdapter: 1 to 4 give labels, and any other number gives
        // an empty string.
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
