/*
 * Supplies the personal-profile layouts for each news row kind that NewsListAdapter builds: plain,
 * one image, three images, single-image prediction and match. Each builder reuses convertView or
 * inflates its own layout and fills shared fields through base helpers. Each one ends in the
 * overridden bindNewsFlags, which sets the time, an optional read count, the paid price and the
 * buyer count, and always hides the bottom name and the top, hot and recommend tags. The
 * prediction and match builders skip items without user_info and show or hide the match-info
 * views.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.List;

/**
 * 个人信息【文章，预测，评论】
 */
public class PersonalNewsAdapter extends NewsListAdapter {

    public PersonalNewsAdapter(List<NewsListEntity.NewsItem> items) {

        super(items);

    }

    @Override
    protected View buildPlainNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {

        View rowView = convertView;
        if (rowView == null) {

            rowView = inflater.inflate(R.layout.item_personal_news_list_no_image, parent, false);
        }

        if(item != null) {

            bindNewsItem(rowView, item);
            // Text rows ask for pay info but no read count; the bottom-ratio flag is ignored by
            // the override below.
            bindNewsFlags(rowView, position, item, false, true, false);
        }

        return rowView;
    }

    @Override
    protected View buildImageNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {

        View rowView = convertView;
        if (rowView == null) {

            rowView = inflater.inflate(R.layout.item_personal_news_list_one_image, parent, false);
        }
        if(item != null) {

            bindNewsItem(rowView, item);
            // Uses the first non-empty picture in the order 1, 2, 3. For example, picture_1 empty
            // and picture_2 "a.jpg" loads a.jpg. If all three are empty, an empty string is passed
            // to the loader.
            String picture = "";
            if (!TextUtils.isEmpty(item.getPicture_1())) {
                picture = item.getPicture_1();
            } else if (!TextUtils.isEmpty(item.getPicture_2())) {
                picture = item.getPicture_2();
            } else if (!TextUtils.isEmpty(item.getPicture_3())) {
                picture = item.getPicture_3();
            }
            ViewHelper.loadDefaultImage(rowView, R.id.image, picture, true);
            bindNewsFlags(rowView, position, item, false, true, false);

        }

        return rowView;
    }

    @Override
    protected View buildThreeImageView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {

        View rowView = convertView;
        if (rowView == null) {

            rowView = inflater.inflate(R.layout.item_personal_news_list_more_image, parent, false);

        }

        if(item != null){

            bindNewsItem(rowView, item);
            // Each slot loads its own field with no fallback between slots.
            ViewHelper.loadDefaultImage(rowView, R.id.image1, item.getPicture_1(), true);
            ViewHelper.loadDefaultImage(rowView, R.id.image2, item.getPicture_2(), true);
            ViewHelper.loadDefaultImage(rowView, R.id.image3, item.getPicture_3(), true);
            bindNewsFlags(rowView, position, item, false, true, false);

        }


        return rowView;
    }

    @Override
    protected View buildSingleImageView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {

        View rowView = convertView;
        if(rowView == null){
            rowView = inflater.inflate(R.layout.item_personal_news_list_sea_push, parent, false);
        }
        // Rows whose item lacks user_info are returned without any binding.
        if(item != null && item.getUser_info() != null){

            bindNewsItem(rowView, item);
            bindUserInfo(rowView, position, item);
            bindNewsExtra(rowView, item);
            buildSpecialNewsView(position, rowView, parent, item);
            if (item.getMatch_info() != null) {

                NewsListEntity.NewsMatchInfoItem matchInfoItem = item.getMatch_info();
                buildMatchInfoView(position, rowView, parent, item, matchInfoItem);
                bindMatchInfo(rowView, item, matchInfoItem);

            } else {

                // Without match info every match-related view is set to GONE, so a recycled row
                // cannot keep a previous item's state, return rate or play method.
                ViewHelper.setViewVisibility(rowView, R.id.iv_match_state, View.GONE);
                ViewHelper.setViewVisibility(rowView, R.id.relative_return_rate, View.GONE);
                ViewHelper.setViewVisibility(rowView, R.id.iv_jc_return_rate_default, View.GONE);
                ViewHelper.setViewVisibility(rowView, R.id.tv_match_play_method, View.GONE);
                ViewHelper.setViewVisibility(rowView, R.id.tv_match_play_method_spf, View.GONE);

            }

            // Pay info is off here, so the price stays hidden; the buyer count can still appear
            // because it does not depend on that flag.
            bindNewsFlags(rowView, position, item, false, false, false);

        }


        return rowView;
    }

    @Override
    protected View buildMatchNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.item_personal_news_list_jc, parent, false);
        }
        if (item != null && item.getUser_info() != null) {

            bindUserInfo(rowView, position, item);
            bindNewsExtra(rowView, item);
            // Match rows use the Alt variants of the base builders and set the same match views as
            // the prediction row.
            buildSpecialNewsViewAlt(position, rowView, parent, item);
            // 赛事信息
            if (item.getMatch_info() != null) {
                NewsListEntity.NewsMatchInfoItem matchInfoItem = item.getMatch_info();
                buildMatchInfoViewAlt(position, rowView, parent, item, matchInfoItem);
                bindMatchInfo(rowView, item, matchInfoItem);
            } else {
                // 赛事状态
                ViewHelper.setViewVisibility(rowView, R.id.iv_match_state, View.GONE);
                // 返还率
                ViewHelper.setViewVisibility(rowView, R.id.relative_return_rate, View.GONE);
                ViewHelper.setViewVisibility(rowView, R.id.iv_jc_return_rate_default, View.GONE);
                ViewHelper.setViewVisibility(rowView, R.id.tv_match_play_method, View.GONE);
                ViewHelper.setViewVisibility(rowView, R.id.tv_match_play_method_spf, View.GONE);
            }
            bindNewsFlags(rowView, position, item, false, false, false);
        }

        return rowView;
    }

    /**
     * Replaces the base flag binding for every row kind in this list; showBottomRatio is accepted
     * but never read.
     */
    @Override
    protected void bindNewsFlags(View view, int position, NewsListEntity.NewsItem item, boolean showBottomRatio, boolean showPayInfo, boolean showReadCount) {

        if (item != null) {

            bindNewsWithFlag(view, item, isLoadingEnabled());
            bindNewsPosition(position, view, item, true);
            ViewHelper.setViewVisibility(view, R.id.tv_bottom_name, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.view_point, View.GONE);
            ViewHelper.setText(view, R.id.time, item.getHappened());
            // With showReadCount false, both the icon and the count text are hidden.
            if (showReadCount) {
                ViewHelper.setViewVisibility(view, R.id.icon_read_count, View.VISIBLE);
                ViewHelper.setTextOrGone(view, R.id.tv_read_count, item.getBrowsenum());
            } else {
                ViewHelper.setViewVisibility(view, R.id.icon_read_count, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.tv_read_count, View.GONE);
            }

            // The price views are reset to GONE first and shown only when free is 2, showPayInfo
            // is set and the fee parses above 0. For example, fee "5" shows the label getLabelText
            // builds from 5 and "元查看", while a fee that parses to 0 keeps them hidden.
            ViewHelper.setViewVisibility(view, R.id.view_point_money, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_read_money, View.GONE);
            if (item.getFree() == 2 && showPayInfo) {
                int money = TextFormatUtils.parseIntOrZero(item.getFee());
                if (money > 0) {
                    ViewHelper.setViewVisibility(view, R.id.view_point_money, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.tv_read_money, View.VISIBLE);
                    ViewHelper.setText(view, R.id.tv_read_money, getLabelText(money, "元查看"));
                }

            }

//            购买人数
            ViewHelper.setViewVisibility(view, R.id.view_point_pay_count, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_pay_user_count, View.GONE);

            // The buyer count needs free to be 2 and pay_num above 0, whatever showPayInfo is. For
            // example, pay_num 3 shows "3人已付费".
            if (item.getFree() == 2 && item.getPay_num() > 0) {
                ViewHelper.setViewVisibility(view, R.id.view_point_pay_count, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.tv_pay_user_count, View.VISIBLE);
                ViewHelper.setText(view, R.id.tv_pay_user_count, item.getPay_num() + "人已付费");
            }

            // Ranking tags are always hidden in this list.
            ViewHelper.setViewVisibility(view, R.id.tv_news_tag_top, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_news_tag_hot, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_news_tag_recommend, View.GONE);
        }

    }
}
