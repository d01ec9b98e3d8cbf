/*
 * Shows a feed of news items with one row layout per item type, with all binding done by a
 * NewsItemViewBuilder. getItemViewType clamps each item's itemType to 0..12, and createItemView
 * maps that number to one build method. Each build method is a single call into the builder, which
 * also holds the click listener, the user star listener and the display flags. The protected bind
 * helpers expose single builder steps to subclasses.
 */
package com.pelnetro.jihai.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.article.NewsItemViewBuilder;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.List;

/**
 * 资讯列表适配器
 */
public class NewsListAdapter extends BaseListAdapter<NewsListEntity.NewsItem> {
    protected final int typeCount;
    /**
     * Created in the constructor from the inherited inflater. Every view, flag and listener of
     * this adapter passes through it.
     */
    private NewsItemViewBuilder<NewsListEntity.NewsItem> itemDelegate;

    public NewsListAdapter(List<NewsListEntity.NewsItem> newsList) {
        super(newsList);
        this.itemDelegate = new NewsItemViewBuilder<>(inflater);
        this.typeCount = itemDelegate.getAvatarRingColor();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item counts as type 0. Any itemType outside 0..11 becomes 12; for example, 15 and
        // -1 both map to 12 and are drawn by buildFallbackView.
        int type = 0;
        NewsListEntity.NewsItem item = getItem(position);
        if (item != null) {
            type = item.itemType;
            if (type < 0 || type > 11) {
                type = 12;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Covers types 0..11, plus 12 for the placeholder. Types 10 and 11 share builders with 3 and 5 but keep their own
        // numbers, so their views are recycled apart.
        return 13;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        int itemViewType = getItemViewType(position);
        NewsListEntity.NewsItem item = getItem(position);
        // The clamped type, not the raw itemType, chooses the builder, so the layout drawn always
        // matches the recycling pool ListView used.
        itemView = createItemView(position, convertView, parent, itemViewType, item);
        return itemView;
    }

    public void bindActivity(Activity activity) {
        itemDelegate.setActivity(activity);
    }

    /**
     * Stored as the builder's show-status flag and read back by isLoadingEnabled. Rows bound
     * afterwards see the new value; nothing here redraws rows already on screen.
     */
    public void setLoadingEnabled(boolean enabled) {
        itemDelegate.setShowStatus(enabled);
    }

    public boolean isLoadingEnabled() {
        return itemDelegate.getShowStatus();
    }

    /**
     * Stored as the builder's show-type-tag flag, which bindNewsPosition passes along for each row
     * it binds.
     */
    public void setCompactMode(boolean enabled) {
        itemDelegate.setShowTypeTag(enabled);
    }

    public boolean isCompactMode() {
        return itemDelegate.getShowTypeTag();
    }

    /**
     * Overrides the base setter without calling it, so the callback is held by the builder rather
     * than by this adapter's inherited field.
     */
    @Override
    public void setItemClickListener(ItemClickListener.ItemClickCallback<NewsListEntity.NewsItem> itemClickListener) {
        itemDelegate.setItemClickListener(itemClickListener);
    }

    /** 根据不同的小类型加载不同的view */
    private View createItemView(int position, View convertView, ViewGroup parent, int itemViewType, NewsListEntity.NewsItem item) {
        View itemView;
        // Type 12, and any value this switch does not list, reaches the default branch and gets
        // the builder's placeholder view.
        switch (itemViewType) {
            case 0: {
                itemView = buildPlainNewsView(position, convertView, parent, item);
                break;
            }
            case 1: {
                itemView = buildImageNewsView(position, convertView, parent, item);
                break;
            }
            case 2: {
                itemView = buildThreeImageView(position, convertView, parent, item);
                break;
            }
            case 10:
            case 3: {
                itemView = buildSingleImageView(position, convertView, parent, item);
                break;
            }
            case 6: {
                itemView = buildVideoNewsView(position, convertView, parent, item);
                break;
            }
            case 11:
            case 5: {
                itemView = buildMatchNewsView(position, convertView, parent, item);
                break;
            }
            case 4: {
                itemView = buildTopicNewsView(position, convertView, parent, item);
                break;
            }
            case 7: {
                itemView = buildAdNewsView(position, convertView, parent, item);
                break;
            }
            case 8: {
                itemView = buildLiveNewsView(position, convertView, parent, item);
                break;
            }
            case 9: {
                itemView = buildStarNewsView(position, convertView, parent, item);
                break;
            }
            default: {
                itemView = buildFallbackView(position, convertView, parent);
                break;
            }
        }

        return itemView;
    }

    /**
     * 资讯 - 普通新闻资讯(type0)；
     */
    protected View buildPlainNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        View itemView = convertView;
        itemView = itemDelegate.bindNoImageItem(position, itemView, parent, item);

        return itemView;
    }

    /** 资讯 - 包含一张图片的普通资讯*/
    protected View buildImageNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        return itemDelegate.bindOneImageItem(position, convertView, parent, item);
    }

    /** 资讯 - 包含三张图片的普通资讯 */
    protected View buildThreeImageView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        return itemDelegate.bindMoreImageItem(position, convertView, parent, item);
    }

    /**
     * Types 3 and 10 use the same no-image binder as type 0; only their recycling pool differs.
     */
    protected View buildSingleImageView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        return itemDelegate.bindNoImageItem(position, convertView, parent, item);
    }

    protected View buildVideoNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        // Handles type 6, the faster-bet row.
        return itemDelegate.bindFasterBetItem(position, convertView, parent, item);
    }

    /**
     * Types 5 and 11 both land here.
     */
    protected View buildMatchNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        return itemDelegate.bindFootballJcItem(position, convertView, parent, item);
    }

    protected View buildTopicNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        // Handles type 4, the star row.
        return itemDelegate.bindUserRecommendItem(position, convertView, parent, item);
    }

    protected View buildAdNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        // Type 7.
        return itemDelegate.bindFootballRecommendItem(position, convertView, parent, item);
    }

    /** 资讯 - 广告 */
    protected View buildLiveNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        // Type 8.
        return itemDelegate.bindAdsOneImageItem(position, convertView, parent, item);
    }

    /** 资讯 - 广告 */
    protected View buildStarNewsView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {
        // Type 9.
        return itemDelegate.bindAdsMoreImageItem(position, convertView, parent, item);
    }

    /** 新闻的占位view */
    protected View buildFallbackView(int position, View convertView, ViewGroup parent) {
        return itemDelegate.createPlaceholderView(position, convertView, parent);
    }

    /**
     * These thin forwards let subclasses reach single builder steps without access to the private
     * builder field.
     */
    protected void bindNewsItem(View itemView, NewsListEntity.NewsItem newsItem) {
        itemDelegate.bindTitle(itemView, newsItem);
    }

    protected void bindNewsFlags(View itemView, int position, NewsListEntity.NewsItem newsItem, boolean showUser,
                                    boolean showTag, boolean showExtra) {
        itemDelegate.bindCommonFields(itemView, position, newsItem, showUser, showTag, showExtra);
    }

    protected void bindNewsPosition(int position, View itemView, NewsListEntity.NewsItem newsItem, boolean showExtra) {
        // Passes the builder's own show-type-tag flag, read through isCompactMode(), back into it
        // along with the per-call showExtra.
        itemDelegate.bindNewsTypeTag(position, itemView, newsItem, isCompactMode(), showExtra);
    }

    protected void bindNewsWithFlag(View itemView, NewsListEntity.NewsItem newsItem, boolean showTag) {
        itemDelegate.bindNewsStatus(itemView, newsItem, showTag);
    }

    protected void bindUserInfo(View itemView, int position, NewsListEntity.NewsItem newsItem) {
        itemDelegate.bindUserInfo(itemView, position, newsItem);
    }

    protected void bindNewsExtra(View itemView, NewsListEntity.NewsItem newsItem) {
        itemDelegate.bindDataTags(itemView, newsItem);
    }

    protected void buildSpecialNewsView(int position, View itemView, ViewGroup parent, NewsListEntity.NewsItem item) {
        // buildSpecialNewsView and buildSpecialNewsViewAlt make the same bindPlayMethod call, so
        // both give the same result.
        itemDelegate.bindPlayMethod(position, itemView, parent, item);
    }

    protected void buildSpecialNewsViewAlt(int position, View itemView, ViewGroup parent, NewsListEntity.NewsItem item) {
        itemDelegate.bindPlayMethod(position, itemView, parent, item);
    }

    protected void buildMatchInfoView(int position, View itemView, ViewGroup parent, NewsListEntity.NewsItem item, NewsListEntity.NewsMatchInfoItem infoItem) {
        itemDelegate.bindMatchState(position, itemView, parent, item, infoItem);
    }

    protected void buildMatchInfoViewAlt(int position, View itemView, ViewGroup parent, NewsListEntity.NewsItem item, NewsListEntity.NewsMatchInfoItem infoItem) {
        // Unlike buildMatchInfoView, uses the builder's black match-state binder.
        itemDelegate.bindMatchStateBlack(position, itemView, parent, item, infoItem);
    }

    protected void bindMatchInfo(View matchInfo, NewsListEntity.NewsItem item, NewsListEntity.NewsMatchInfoItem infoItem) {
        itemDelegate.bindMatchInfo(matchInfo, item, infoItem);
    }

    protected String getLabelText(int product, String score) {
        // Label text comes from the builder's formatPrice, with product and score passed
        // unchanged.
        return itemDelegate.formatPrice(product, score);
    }

    public boolean updateItemRead(NewsListEntity.NewsItem item, boolean bRead) {
        // Returns the builder's markRead result unchanged.
        return itemDelegate.markRead(item, bRead);
    }

    public void bindStarUser(View itemView, NewsListEntity.UserStarItem userStarItem) {
        // Star-user binding and its listener live in the builder; this method and
        // setUserStarListener only forward to it.
        itemDelegate.bindUserStar(itemView, userStarItem);
    }

    public void setUserStarListener(NewsItemViewBuilder.UserStarListener userStarListener) {
        itemDelegate.setUserStarListener(userStarListener);
    }
}
