/*
 * Shows collected news using the base NewsListAdapter's per-type dispatch, with collect-specific
 * layouts for each kind of row. Ad rows reuse the one-image builder and live rows the three-image
 * builder. The bindNewsFlags override runs the base binding first, then always hides the top, hot
 * and recommend tags and adds a select icon. The icon shows only while selectMode is on, and its
 * color follows each item's isSelected. setSelectMode only stores the flag, so the icons change on
 * the next bind.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

/**
 * 资讯收藏列表适配器.
 */
public class NewsCollectListAdapter extends NewsListAdapter {
    /**
     * Read on every bindNewsFlags call; false until setSelectMode is called.
     */
    private boolean selectMode;
    private int colorUnselected = CommonUtils.getColor(R.color.text_unselected_color);
    private int colorSelected = CommonUtils.getColor(R.color.text_brown_color);

    public NewsCollectListAdapter(List<NewsListEntity.NewsItem> items) {
        super(items);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * 构建无图片的新闻的视图.
     */
    @Override
    protected View buildPlainNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_collect_list_no_image, parent, false);
        }

        if (item != null) {
            bindNewsItem(convertView, item);
            // The flag booleans go to the base bindNewsFlags, but this class's override then hides
            // the top, hot and recommend tags whatever they were.
            bindNewsFlags(convertView, position, item, true, true, false);
        }

        return convertView;
    }

    /**
     * 构建一张图的新闻的视图.
     */
    @Override
    protected View buildImageNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_collect_list_one_image, parent, false);
        }

        if (item != null) {
            bindNewsItem(convertView, item);

            // Uses the first non-empty picture in the order 1, 2, 3. Example: picture_1 empty and
            // picture_2 set gives picture_2; if all three are empty, an empty string is passed.
            String imageUrl = "";
            if (!TextUtils.isEmpty(item.getPicture_1())) {
                imageUrl = item.getPicture_1();
            } else if (!TextUtils.isEmpty(item.getPicture_2())) {
                imageUrl = item.getPicture_2();
            } else if (!TextUtils.isEmpty(item.getPicture_3())) {
                imageUrl = item.getPicture_3();
            }
            ViewHelper.loadDefaultImage(convertView, R.id.image, imageUrl, true);

            bindNewsFlags(convertView, position, item, true, true, false);
        }

        return convertView;
    }

    /**
     * 构建三张图的新闻的视图.
     */
    @Override
    protected View buildThreeImageView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_collect_list_more_image, parent, false);
        }

        if (item != null) {
            bindNewsItem(convertView, item);

            // Each slot loads its own picture field, with no fallback between them.
            ViewHelper.loadDefaultImage(convertView, R.id.image1, item.getPicture_1(), true);
            ViewHelper.loadDefaultImage(convertView, R.id.image2, item.getPicture_2(), true);
            ViewHelper.loadDefaultImage(convertView, R.id.image3, item.getPicture_3(), true);

            bindNewsFlags(convertView, position, item, true, true, false);
        }

        return convertView;
    }

    @Override
    protected View buildSingleImageView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_collect_list_football_recommend, parent, false);
        }

        // Match rows are bound only when both user_info and match_info exist; otherwise the view
        // is returned as inflated or recycled.
        if (item != null && item.getUser_info() != null && item.getMatch_info() != null) {
            bindMatchInfo(convertView, item, item.getMatch_info());
            bindNewsFlags(convertView, position, item, true, false, false);
        }

        return convertView;
    }

    /**
     * 构建比赛的新闻.
     */
    @Override
    protected View buildMatchNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_collect_list_football_jc, parent, false);
        }

        if (item != null && item.getUser_info() != null && item.getMatch_info() != null) {
            bindMatchInfo(convertView, item, item.getMatch_info());
            bindNewsFlags(convertView, position, item, true, false, false);
        }

        return convertView;
    }

    @Override
    protected View buildAdNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        // Ad rows use the collect one-image layout and its binding.
        return buildImageNewsView(position, convertView, parent, item);
    }

    @Override
    protected View buildLiveNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        // Live rows use the collect three-image layout and its binding.
        return buildThreeImageView(position, convertView, parent, item);
    }

    @Override
    protected void bindNewsFlags(View view, int position, NewsListEntity.NewsItem item, boolean showTopFlag, boolean showHotFlag, boolean showRecommend) {
        // The base binding runs first so the hiding and select-icon steps below override anything
        // it showed.
        super.bindNewsFlags(view, position, item, showTopFlag, showHotFlag, showRecommend);

        ViewHelper.setViewVisibility(view, R.id.tv_news_tag_top, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.tv_news_tag_hot, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.tv_news_tag_recommend, View.GONE);

        // Outside select mode the icon is INVISIBLE, so it keeps its space in the row.
        if (selectMode) {
            ViewHelper.setViewVisibility(view, R.id.icon_select, View.VISIBLE);
            // Both states draw the same glyph; only the color tells selected (colorSelected) from
            // unselected.
            if (item.isSelected) {
                ViewHelper.setIconTextResWithColor(view, R.id.icon_select, R.string.ic_selected, colorSelected);
            } else {
                ViewHelper.setIconTextResWithColor(view, R.id.icon_select, R.string.ic_selected, colorUnselected);
            }
        } else {
            ViewHelper.setViewVisibility(view, R.id.icon_select, View.INVISIBLE);
        }
    }
}
