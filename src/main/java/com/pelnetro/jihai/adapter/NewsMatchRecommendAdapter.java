/*
 * Shows a mixed list in two layouts. Single-image and match rows use item_match_recommend_layout,
 * filled by bindCommonInfo and then the base class's special-news and match-info builders; match
 * rows use the Alt variants of those builders. Plain, one-image and three-image news all go
 * through bindFooterView and one footer layout. Both paths bind the author header with
 * bindUserInfo. Both also set the price label, read count, follow-author tag and top tag on every
 * bind, which matters because rows are recycled.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.entity.json.UserInfoItem;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.List;

/**
 * (新闻+赛事)资讯列表的适配器.
 */
public class NewsMatchRecommendAdapter extends NewsListAdapter {
    public NewsMatchRecommendAdapter(List<NewsListEntity.NewsItem> items) {
        super(items);
    }

    @Override
    protected View buildSingleImageView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_recommend_layout, parent, false);
        }

        if (item != null) {
            bindCommonInfo(position, convertView, parent, item);

            // bindCommonInfo has already made iv_match_state visible; the else branch below hides
            // it again, with the return-rate views, when there is no match info.
            buildSpecialNewsView(position, convertView, parent, item);
            NewsListEntity.NewsMatchInfoItem matchInfo = item.getMatch_info();
            if (null != matchInfo) {
                buildMatchInfoView(position, convertView, parent, item, matchInfo);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.iv_jc_return_rate_default, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.relative_return_rate, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.iv_match_state, View.GONE);
            }
        }

        return convertView;
    }

    @Override
    protected View buildMatchNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_recommend_layout, parent, false);
        }

        if (item != null) {
            bindCommonInfo(position, convertView, parent, item);

            // Same steps as buildSingleImageView, but using the Alt variants of the special-news
            // and match-info builders.
            buildSpecialNewsViewAlt(position, convertView, parent, item);
            NewsListEntity.NewsMatchInfoItem matchInfo = item.getMatch_info();
            if (null != matchInfo) {
                buildMatchInfoViewAlt(position, convertView, parent, item, matchInfo);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.iv_jc_return_rate_default, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.relative_return_rate, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.iv_match_state, View.GONE);
            }
        }

        return convertView;
    }

    @Override
    protected View buildPlainNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
         // All three plain news types share the footer layout and bindFooterView.
         return bindFooterView(position, convertView, parent, item);
    }

    @Override
    protected View buildImageNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        return bindFooterView(position, convertView, parent, item);
    }

    @Override
    protected View buildThreeImageView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        return bindFooterView(position, convertView, parent, item);
    }

    /**
     * Binds a news row in the footer layout. With a null item, every content tag and label is
     * hidden, and the header is not touched.
     */
    private View bindFooterView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item){
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_recommend_footerball, parent, false);
        }

        if (item != null) {
            bindUserInfo(position, convertView, parent, item);

            ViewHelper.setViewVisibility(convertView, R.id.tv_news_tag_info, View.VISIBLE);
            ViewHelper.setTextOrGone(convertView, R.id.tv_news_title, item.getTitle());

            // Hidden first so a recycled row from a priced item does not keep its label.
            ViewHelper.setViewVisibility(convertView, R.id.tv_money, View.GONE);
            // The label shows only when free equals 2 and the parsed fee is above zero. Example:
            // fee "5" gives 5, and getLabelText(5, "元查看") becomes the text; fee "0" leaves it
            // hidden.
            if (item.getFree() == 2) {
                int price = TextFormatUtils.parseIntOrZero(item.getFee());
                if (price > 0) {
                    String priceText = getLabelText(price, "元查看");
                    ViewHelper.setViewVisibility(convertView, R.id.tv_money, View.VISIBLE);
                    ViewHelper.setText(convertView, R.id.tv_money, priceText);
                }
            }

            ViewHelper.setViewVisibility(convertView, R.id.icon_text_read_count, View.VISIBLE);
            ViewHelper.setText(convertView, R.id.tv_read_count, item.getBrowsenum());

            if (item.getIsFollowed() == 1) {
                ViewHelper.setViewVisibility(convertView, R.id.tv_tag_follow_author, View.VISIBLE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.tv_tag_follow_author, View.GONE);
            }

            if (item.getTopflag() == 1) {
                ViewHelper.setViewVisibility(convertView, R.id.tv_news_tag_top, View.VISIBLE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.tv_news_tag_top, View.GONE);
            }
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.tv_news_tag_info, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.tv_news_title, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.tv_money, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.icon_text_read_count, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.tv_tag_follow_author, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.tv_news_tag_top, View.GONE);
        }

        return convertView;
    }

    /**
     * Shared setup for both match-style builders: header, base extras from bindNewsExtra, price,
     * read count, follow and top tags.
     */
    private void bindCommonInfo(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item){
        bindUserInfo(position, convertView, parent, item);
        bindNewsExtra(convertView, item);

        ViewHelper.setViewVisibility(convertView, R.id.iv_match_state, View.VISIBLE);
        ViewHelper.setViewVisibility(convertView, R.id.tv_news_tag_info, View.GONE);
        ViewHelper.setViewVisibility(convertView, R.id.tv_news_title, View.GONE);
        // Reset before the price check so a recycled row only shows the return icon when the
        // checks below allow it.
        ViewHelper.setViewVisibility(convertView, R.id.iv_return_money, View.GONE);
        ViewHelper.setViewVisibility(convertView, R.id.tv_money, View.GONE);
        if (item.getFree() == 2) {
            int price = TextFormatUtils.parseIntOrZero(item.getFee());
            if (price > 0) {
                String priceText = getLabelText(price, "元查看");
                ViewHelper.setViewVisibility(convertView, R.id.tv_money, View.VISIBLE);
                ViewHelper.setText(convertView, R.id.tv_money, priceText);
                // The return-money icon needs need_back equal to "1" and a positive price, so it
                // only ever appears next to a shown price label.
                if ("1".equals(item.getNeed_back())) {
                    ViewHelper.setViewVisibility(convertView, R.id.iv_return_money, View.VISIBLE);
                }
            }
        }
        ViewHelper.setViewVisibility(convertView, R.id.icon_text_read_count, View.VISIBLE);
        ViewHelper.setText(convertView, R.id.tv_read_count, item.getBrowsenum());

        if (item.getIsFollowed() == 1) {
            ViewHelper.setViewVisibility(convertView, R.id.tv_tag_follow_author, View.VISIBLE);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.tv_tag_follow_author, View.GONE);
        }

        if (item.getTopflag() == 1) {
            ViewHelper.setViewVisibility(convertView, R.id.tv_news_tag_top, View.VISIBLE);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.tv_news_tag_top, View.GONE);
        }
    }

    /**
     * Shows the author header when user_info exists and hides the whole linear_header otherwise.
     */
    private void bindUserInfo(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item){
        UserInfoItem userInfoItem = item.getUser_info();
        if (userInfoItem != null) {
            ViewHelper.setViewVisibility(convertView, R.id.linear_header, View.VISIBLE);
            ViewHelper.loadImageWithSize(convertView, R.id.iv_view_avatar, userInfoItem.getAvatar(), R.drawable.default_avatar, -1, 1, false);
            ViewHelper.setText(convertView, R.id.tv_nickname, userInfoItem.getNickname());

            ImageView jiHaiHaoLevelView = (ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level);
            View levelFlagView = ViewHelper.findView(convertView, R.id.level_flag);
            // This is a five-argument overload of setJiHaiHaoAndLevel that takes the user's level,
            // unlike the call in FollowUserListAdapter.
            User.setJiHaiHaoAndLevel(jiHaiHaoLevelView, userInfoItem.getMp(), userInfoItem.getMp_rank(), levelFlagView, userInfoItem.getLevel());

            // The avatar and the nickname both report the same position and item, and are wired
            // only when a listener is set at bind time.
            if (itemClickListener != null) {
                View authAvatarView = ViewHelper.findView(convertView, R.id.authAvatarView);
                if (authAvatarView != null) {
                    authAvatarView.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
                }

                View nicknameView = ViewHelper.findView(convertView, R.id.tv_nickname);
                if (nicknameView != null) {
                    nicknameView.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
                }
            }
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.linear_header, View.GONE);
        }
    }
}
