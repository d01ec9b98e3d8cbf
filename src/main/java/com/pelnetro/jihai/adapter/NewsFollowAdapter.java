/*
 * Builds a sectioned list of followed authors, their latest articles and popular columns from one
 * flat list of FollowColumnItem rows. Each row's type code picks its rendering: 13 is the
 * followed-authors header with a count, 12 a plain section title, 14 a followed author with an
 * unread badge, and 15 a popular column with a follow toggle. Any other code is a news item drawn
 * by the shared NewsItemViewBuilder. addFollowUsers and setHotColumns assemble the rows and hand
 * them to replaceAll or addAll. Header and column taps go to the inherited itemClickListener,
 * while news taps go to the listener held inside the builder.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.NewsMessageSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.article.NewsItemViewBuilder;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.NormalGroup;
import com.pelnetro.jihai.entity.json.NewsColumnFollowUserEntity;
import com.pelnetro.jihai.entity.json.NewsColumnUserListEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.entity.json.UserInfoItem;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.view.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class NewsFollowAdapter extends BaseListAdapter<NewsFollowAdapter.FollowColumnItem> {
    /**
     * Draws every news row and supplies the placeholder view. It is created in the constructor
     * from the inherited inflater, so it exists before any getView call.
     */
    private NewsItemViewBuilder<NewsListEntity.NewsItem> itemDelegate;
    private final int avatarRingColor = CommonUtils.getColor(R.color.avatar_ring_color);

    public NewsFollowAdapter(List<FollowColumnItem> list) {
        super(list);
        this.itemDelegate = new NewsItemViewBuilder<>(inflater);
    }

    @Override
    public int getViewTypeCount() {
        // ListView recycles views per type and expects each getItemViewType value to lie in 0..15.
        // Type codes reach it unclamped, so a news item's itemType must stay below 12, or the row
        // would be drawn as a header or user row instead.
        return 16;
    }

    @Override
    public int getItemViewType(int position) {
        FollowColumnItem item = (FollowColumnItem) getItem(position);
        return item.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        FollowColumnItem item = items.get(position);
        View itemView = null;
        switch (type) {
            // The subtitle wraps the header count in full-width parentheses; a count of 5 shows
            // "（5）". The more link gets an ItemClickListener built from this position, this item
            // and the inherited itemClickListener.
            case 13:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_news_follow_my_follow_title, null);
                }
                itemView = convertView;
                if (item != null) {
                    ViewHelper.setText(itemView, R.id.tv_title, item.title);
                    ViewHelper.setTextOrInvisible(itemView, R.id.tv_sub_title, "（" + item.count + "）");
                    View moreView = ViewHelper.findView(itemView, R.id.linear_more);
                    if (moreView != null)
                        moreView.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
                }
                break;
            case 12:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_news_follow_title, null);
                }
                itemView = convertView;
                if (item != null) {
                    ViewHelper.setText(itemView, R.id.tv_title, item.title);
                }
                break;
            case 15:
                itemView = buildHotUserView(position, convertView, parent, item);
                break;
            case 14:
                itemView = buildFollowUserView(position, convertView, parent, item);
                break;
            default:
                itemView = buildNewsView(position, convertView, parent, item);
                break;
        }

        return itemView;
    }

    private View buildFollowUserView(int position, View convertView, ViewGroup parent, FollowColumnItem item) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.item_news_column_user_follow, parent, false);
        }
        if (item != null) {
            NewsColumnFollowUserEntity.NewsColumnFollowUserItem followUser = item.followUser;
            if (followUser != null) {
                ViewHelper.loadImageWithSize(itemView, R.id.iv_avatar, followUser.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);

                View jihaihaoToggle = ViewHelper.findView(itemView, R.id.level_flag);
                ImageView ivLevel = (ImageView) ViewHelper.findView(itemView, R.id.jihaihao_level);
                TextView jihaihaoState = (TextView) ViewHelper.findView(itemView, R.id.jihaihao_state);
                User.setJiHaiHaoAndLevel(null, ivLevel,
                        jihaihaoToggle, followUser.getMp(), followUser.getMp_rank(), followUser.getIsv(), jihaihaoState);


                /** 是否有未读消息气泡显示 */
                ViewHelper.setViewVisibility(itemView, R.id.tv_hint_text, View.GONE);
                // The badge was hidden just above because a recycled row may still show the
                // previous author's count. A count over 99 shows "..." on the round background, 10
                // to 99 shows the number on the wider rounded one, and 1 to 9 shows the number on
                // the round one. For example, 150 gives "...", 42 gives a wide "42" and 7 gives a
                // round "7". Zero or less leaves the badge hidden.
                if (followUser.unReadNewsCount > 0) {
                    ViewHelper.setViewVisibility(itemView, R.id.tv_hint_text, View.VISIBLE);
                    if (followUser.unReadNewsCount > 99) {
                        ViewHelper.setText(itemView, R.id.tv_hint_text, "...");
                        ViewHelper.setBackgroundRes(itemView, R.id.tv_hint_text, R.drawable.circle_red_28x28);
                    } else {
                        ViewHelper.setText(itemView, R.id.tv_hint_text, String.valueOf(followUser.unReadNewsCount));
                        if (followUser.unReadNewsCount >= 10) {
                            ViewHelper.setBackgroundRes(itemView, R.id.tv_hint_text, R.drawable.corner12_red_solid_40x28);
                        } else {
                            ViewHelper.setBackgroundRes(itemView, R.id.tv_hint_text, R.drawable.circle_red_28x28);
                        }
                    }
                }


                ViewHelper.setText(itemView, R.id.tv_column_title, followUser.getNickname());
                ViewHelper.setText(itemView, R.id.tv_column_intro, followUser.getFinal_title());
                ViewHelper.setText(itemView, R.id.tv_update_time, DateUtil.formatRelativeTime(followUser.getFinal_time()));
            }
        }

        return itemView;
    }

    private View buildHotUserView(int position, View convertView, ViewGroup parent, FollowColumnItem item) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.item_news_column_user_hot, parent, false);
        }
        if (item != null) {
            NewsColumnUserListEntity.NewsColumnUserItem hotItem = item.hotUser;
            if (hotItem != null && hotItem.getUser_info() != null) {
                ViewHelper.loadImageWithSize(itemView, R.id.iv_avatar, hotItem.getUser_info().getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);

                UserInfoItem userInfo = hotItem.getUser_info();
                ImageView ivLevel = (ImageView) ViewHelper.findView(itemView, R.id.jihaihao_level);
                View jihaihaoToggle = ViewHelper.findView(itemView, R.id.level_flag);
                User.setJiHaiHaoAndLevel(ivLevel, userInfo.getMp(),
                        userInfo.getMp_rank(), jihaihaoToggle, userInfo.getLevel());

                ViewHelper.setText(itemView, R.id.tv_column_title, hotItem.getUser_info().getNickname());
                ViewHelper.setText(itemView, R.id.tv_column_intro, hotItem.getFinal_title());
                // The follow icon is made INVISIBLE, keeping its space in the layout, when the
                // column's author id equals the signed-in uid. Otherwise it shows the followed
                // glyph when getIsFollowed() is 1 and the add glyph for any other value.
                IconTextView icon = (IconTextView) ViewHelper.findView(itemView, R.id.icon_tv_follow);
                /** 关注的是自己不允许操作 */
                if (!TextUtils.isEmpty(hotItem.getAuthor_id()) && hotItem.getAuthor_id().equals(UserSession.getUid())) {
                    icon.setVisibility(View.INVISIBLE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    if (hotItem.getIsFollowed() == 1) {
                        icon.setIconText(R.string.ic_has_follow_new);
                    } else {
                        icon.setIconText(R.string.ic_add_follow_new);
                    }
                }

                // The icon's tap goes to the inherited itemClickListener with this row's position
                // and item, so the handler can tell which column was tapped.
                if (itemClickListener != null) {
                    icon.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
                }
            }
        }

        return itemView;
    }

    /**
     * The row's type, copied from itemType when the row was built, lets the builder pick the
     * layout. A row with no news item, or a null result from the builder, falls back to the
     * builder's placeholder view.
     */
    private View buildNewsView(int position, View convertView, ViewGroup parent, FollowColumnItem item) {
        View itemView = convertView;
        NewsListEntity.NewsItem newsItem = null;
        if (item != null) {
            newsItem = item.newsItem;
            if (newsItem != null) {
                itemView = itemDelegate.getViewByType(position, itemView, parent, item.type, newsItem);
            }
        }

        if (itemView == null) {
            itemView = itemDelegate.createPlaceholderView(position, itemView, parent);
        }

        return itemView;
    }


    /**
     * Routes news taps to the builder's own listener, which is separate from the itemClickListener
     * used by headers and column rows.
     */
    public void setNewsItemClickListener(ItemClickListener.ItemClickCallback<NewsListEntity.NewsItem> itemClickListener) {
        if (itemDelegate != null) {
            itemDelegate.setItemClickListener(itemClickListener);
        }
    }

    /**
     * Clears the author's badge at once and redraws the list. If message settings already hold an
     * entry for the author's uid, its count, limit and position are all set to getNews_nun() and
     * saved. No entry is created when none exists.
     */
    public void markFollowUserRead(NewsColumnFollowUserEntity.NewsColumnFollowUserItem item) {
        if (item != null) {
            item.unReadNewsCount = 0;
            this.notifyDataSetChanged();

            NewsMessageSettings.ConfigEntry config = NewsMessageSettings.getConfig(item.getUid());
            if (config != null) {
                int newsNum = item.getNews_nun();
                config.setCount(newsNum);
                config.setLimit(newsNum);
                config.setPosition(newsNum);
                NewsMessageSettings.saveConfig(item.getUid(), config);
            }
        }
    }

    /**
     * Read state of news rows lives in the builder, so this only forwards and returns markRead's
     * result.
     */
    public boolean updateItemRead(NewsListEntity.NewsItem item, boolean bUpdate) {
       return itemDelegate.markRead(item, bUpdate);
    }

    /**
     * Rebuilds the list from scratch: a type 13 header carrying count, one type 14 row per
     * followed author, then a type 12 title and one row per article, but only if newsItems is
     * non-empty. With a null or empty author list nothing changes, even when articles are given,
     * and the previous rows stay.
     */
    public void addFollowUsers(List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> followUsers, int count, List<NewsListEntity.NewsItem> newsItems) {
        if (followUsers != null && !followUsers.isEmpty()) {
            List<FollowColumnItem> list = new ArrayList<>();
            /** 添加关注用户 */
            FollowColumnItem title1 = new FollowColumnItem(13, CommonUtils.getString(R.string.followed_author));
            title1.count = count;
            list.add(title1);
            addFollowUserItems(list, followUsers);

            /** 添加关注的最新文章 */
            if (!CommonUtils.isListEmpty(newsItems)) {
                list.add(new FollowColumnItem(12, "关注作者最新发布的文章"));
                addNewsItems(list, newsItems);
            }
            this.replaceAll(list);
        }
    }

    /**
     * Each author gets a fresh row with only followUser set, which is what getView's type 14
     * branch reads.
     */
    private void addFollowUserItems(List<FollowColumnItem> list, List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> followUsers) {
        FollowColumnItem item = null;
        for (NewsColumnFollowUserEntity.NewsColumnFollowUserItem item2 : followUsers) {
            item = new FollowColumnItem(14, null);
            item.followUser = item2;
            item.hotUser = null;
            item.newsItem = null;
            list.add(item);
        }
    }

    /**
     * Each row's type is copied from the article's itemType, which sends it to getView's default
     * branch unless it equals one of 12 to 15.
     */
    private void addNewsItems(List<FollowColumnItem> list, List<NewsListEntity.NewsItem> newsItems) {
        FollowColumnItem item = null;
        for (NewsListEntity.NewsItem newsItem : newsItems) {
            item = new FollowColumnItem(newsItem.itemType, null);
            item.followUser = null;
            item.hotUser = null;
            item.newsItem = newsItem;
            list.add(item);
        }
    }

    /**
     * With bHasFollowed true, the whole list is replaced by a section title plus the columns. With
     * false, the columns are appended after the existing rows with no title. A null or empty list
     * leaves the adapter unchanged.
     */
    public void setHotColumns(List<NewsColumnUserListEntity.NewsColumnUserItem> hotUsers, boolean bHasFollowed) {
        if (hotUsers != null && !hotUsers.isEmpty()) {
            List<FollowColumnItem> list = new ArrayList<>();
            if (bHasFollowed) {
                list.add(new FollowColumnItem(12, "热门专栏"));
                addHotUsers(list, hotUsers);
                this.replaceAll(list);
            } else {
                addHotUsers(list, hotUsers);
                this.addAll(list);
            }
        }
    }

    /**
     * Each column becomes a type 15 row; newsItem keeps its default null.
     */
    private void addHotUsers(List<FollowColumnItem> list, List<NewsColumnUserListEntity.NewsColumnUserItem> hotUsers) {
        FollowColumnItem item = null;
        for (NewsColumnUserListEntity.NewsColumnUserItem item2 : hotUsers) {
            item = new FollowColumnItem(15, null);
            item.followUser = null;
            item.hotUser = item2;
            list.add(item);
        }


    }

    /**
     * 热门专栏、关注用户 item.
     */
    public static class FollowColumnItem extends NormalGroup {
        /** 热门专栏 或 关注用户 */
        public NewsColumnUserListEntity.NewsColumnUserItem hotUser;
        /**
         * Set only on type 14 rows built by addFollowUserItems.
         */
        public NewsColumnFollowUserEntity.NewsColumnFollowUserItem followUser;
        /**
         * Set only on news rows. Header and title rows leave all three references null.
         */
        public NewsListEntity.NewsItem newsItem;
        /**
         * Read only for the type 13 header, where it fills the subtitle.
         */
        public int count;

        /**
         * NormalGroup stores type and title, and getItemViewType returns that type. Title is null
         * for every row except headers.
         */
        FollowColumnItem(int type, String title) {
            super(type, title);
        }
    }
}
