/*
 * Builds and rebinds the row views of an Android news feed, picking a layout from an integer item
 * type. getViewByType hands each row to one bind*Item method. Each of those inflates its layout
 * only when no recycled view is passed in, then fills the widgets from a NewsItem through shared
 * helpers such as bindTitle, bindCommonFields, bindUserInfo, bindDataTags, bindPlayMethod and
 * bindMatchInfo. Many helpers first set optional widgets to GONE and then show them only when
 * there is data, so a recycled row does not keep the previous item's values. Colors and the ad
 * image height are worked out once in the constructor. The activity, click callbacks and the
 * status and type-tag flags come through setters and are read while binding, so set them before
 * rows are bound.
 */
package com.pelnetro.jihai.article;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihai.ColorTable;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihai.activity.news.NewsColumnActivity;
import com.pelnetro.jihai.adapter.MatchFasterBetPagerAdapter;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.MatchFasterBetEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity.NewsItem;
import com.pelnetro.jihai.entity.json.NewsListEntity.NewsMatchInfoItem;
import com.pelnetro.jihai.entity.json.NewsListEntity.UserStarItem;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.entity.json.UserInfoItem;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.MyViewPager;
import com.pelnetro.jihai.view.transformer.ScalePageTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T only types the item click callback kept in itemClickListener; the rows themselves are always
 * bound from NewsItem objects.
 */
public class NewsItemViewBuilder<T> {

    /**
     * Inflates every top-level row layout. The hot-user children and the faster-bet pages are
     * inflated through CommonUtils and View.inflate instead.
     */
    private LayoutInflater inflater;
    private boolean titleVisible = true;
    // 默认不显示状态
    private boolean showStatus = false;
    /**
     * Color ints are resolved from resources once, in the constructor, so binding a row never
     * looks them up again; read rows use textHintColor and unread rows use textBlackColor.
     */
    private final int textBlackColor;
    private final int textHintColor;
    private final int whiteColor;
    private final int textBrownColor;
    private final int textBlueColor;
    private final int textRedColor;
    private final int textGreenColor;
    private final int textBronzingColor;
    private final int avatarRingColor;
    private final int footballTagColor;
    private final int basketballTagColor;
    private final int esportTagColor;
    private final int missFlagColor;
    private ItemClickListener.ItemClickCallback<T> itemClickListener;
    /**
     * Computed in the constructor and applied only to the image of one-image ad rows, at the
     * moment such a row is first inflated.
     */
    private int imageHeight;
    /**
     * One adapter cached for the whole builder and shared by every faster-bet row it binds;
     * bindFasterBet decides when to replace it.
     */
    private MatchFasterBetPagerAdapter fasterBetAdapter;
    /**
     * Receives clicks from hot-user entries and their follow buttons; while it is null, those
     * clicks do nothing.
     */
    private UserStarListener userStarListener;
    // 默认显示球种
    private boolean showTypeTag = true;
    /**
     * Stays null until setActivity is called; it is passed on as the context for opening the bet
     * page and for analytics events.
     */
    private Activity activity;


    public NewsItemViewBuilder(LayoutInflater inflater) {
        this.inflater = inflater;
        textBlackColor = CommonUtils.getColor(R.color.text_black_color);
        textHintColor = CommonUtils.getColor(R.color.text_hint_color);
        whiteColor = CommonUtils.getColor(R.color.white);
        textBrownColor = CommonUtils.getColor(R.color.text_brown_color);
        textBlueColor = CommonUtils.getColor(R.color.text_blue_color);
        textRedColor = CommonUtils.getColor(R.color.text_red_color);
        textGreenColor = CommonUtils.getColor(R.color.text_green_color);
        textBronzingColor = CommonUtils.getColor(R.color.text_bronzing_color);
        avatarRingColor = CommonUtils.getColor(R.color.avatar_ring_color);
        footballTagColor = CommonUtils.getColor(R.color.news_tag_football_color);
        basketballTagColor = CommonUtils.getColor(R.color.news_tag_basketball_color);
        esportTagColor = CommonUtils.getColor(R.color.news_tag_esport_color);
        missFlagColor = CommonUtils.getColor(R.color.news_flag_miss_color);

        int paddingLR = 56;
        // The height is 40% of the screen's short side after paddingLR is taken off, then
        // truncated. For example, a short side of 1080 gives (1080 - 56) * 0.4 = 409.6, which
        // becomes 409.
        imageHeight = (int) ((ScreenUtils.getShortSide() - paddingLR) * 0.4f);
    }


    public int getAvatarRingColor() {
        return avatarRingColor;
    }

    /**
     * Call this before any faster-bet row can be clicked, because openBetPage and
     * trackFasterBetClick both pass this activity on.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Read through getShowStatus each time bindBottomInfo runs, so a change only reaches rows that
     * are bound after it.
     */
    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public boolean getShowStatus() {
        return showStatus;
    }

    /**
     * Read by bindCommonFields on every bind, but bindFasterBet reads it only when it creates a
     * new adapter. An existing pager therefore picks up a change only after its adapter is
     * rebuilt.
     */
    public void setShowTypeTag(boolean showTypeTag) {
        this.showTypeTag = showTypeTag;
    }

    public boolean getShowTypeTag() {
        return showTypeTag;
    }

    /**
     * If this stays null, bindUserInfo attaches no click handlers to the avatar frame and the
     * nickname.
     */
    public void setItemClickListener(ItemClickListener.ItemClickCallback<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Dispatch works like this: 0 has no image, 1 has one large image, 2 has three images, 3 and
     * 10 share the prediction layout, 5 and 11 share the lottery layout, 4 is hot users, 6 is
     * faster bet, 7 and 8 are ads and 9 is empty. Any other value gives an unbound no-image row.
     * Each binder reuses convertView without checking it, so pass a recycled view only for the
     * same type. The football or basketball styling comes from item.itemType, not from this
     * argument.
     */
    public View getViewByType(int position, View convertView, ViewGroup parent,
                              int itemType, NewsItem item) {
        View view;
        switch (itemType) {
            case 0:
                view = bindNoImageItem(position, convertView, parent, item);
                break;
            case 1:
                view = bindOneImageItem(position, convertView, parent, item);
                break;
            case 2:
                view = bindMoreImageItem(position, convertView, parent, item);
                break;
            case 3:
                view = bindFootballRecommendItem(position, convertView, parent, item);
                break;
            case 4:
                view = bindUserRecommendItem(position, convertView, parent, item);
                break;
            case 5:
                view = bindFootballJcItem(position, convertView, parent, item);
                break;
            case 6:
                view = bindFasterBetItem(position, convertView, parent, item);
                break;
            case 7:
                view = bindAdsOneImageItem(position, convertView, parent, item);
                break;
            case 8:
                view = bindAdsMoreImageItem(position, convertView, parent, item);
                break;
            case 9:
                view = bindEmptyItem(position, convertView, parent, item);
                break;
            case 10:
                view = bindFootballRecommendItem(position, convertView, parent, item);
                break;
            case 11:
                view = bindFootballJcItem(position, convertView, parent, item);

                break;
            // 默认返回无图view占位
            default:
                view = createPlaceholderView(position, convertView, parent);
                break;
        }

        return view;
    }

    /**
     * 无图文章
     */
    public View bindNoImageItem(int position, View convertView, ViewGroup parent, NewsItem item) {
        // Every binder follows the same shape: inflate when convertView is null, otherwise reuse
        // it. A null item returns the view without binding it, so a recycled view keeps whatever
        // the previous item left in it.
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_list_no_image, parent, false);

        } else {
            view = convertView;
        }
        if (item != null) {
            bindTitle(view, item);
            // All three flags are on: nickname, price and read count may all appear in the bottom
            // bar.
            bindCommonFields(view, position, item, true, true, true);
        }
        return view;
    }

    /**
     * 一张大图
     */
    public View bindOneImageItem(int position, View convertView, ViewGroup parent, NewsItem item) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_list_one_image, parent, false);

        } else {
            view = convertView;
        }
        if (item != null) {
            bindTitle(view, item);
            // Uses the first non-empty picture, trying 1, then 2, then 3. When all three are
            // empty, the empty starting string is what reaches the loader.
            String image = "";
            if (!TextUtils.isEmpty(item.getPicture_1())) {
                image = item.getPicture_1();
            } else if (!TextUtils.isEmpty(item.getPicture_2())) {
                image = item.getPicture_2();
            } else if (!TextUtils.isEmpty(item.getPicture_3())) {
                image = item.getPicture_3();
            }
            ViewHelper.loadDefaultImage(view, R.id.image, image, true);
            bindCommonFields(view, position, item, true, true, true);
        }
        return view;
    }

    /**
     * 三张小图
     */
    public View bindMoreImageItem(int position, View convertView, ViewGroup parent, NewsItem item) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_list_more_image, parent, false);

        } else {
            view = convertView;
        }
        if (item != null) {
            bindTitle(view, item);
            // Each of the three slots loads its own picture field as given, with no fallback
            // between slots.
            ViewHelper.loadDefaultImage(view, R.id.image1, item.getPicture_1(), true);
            ViewHelper.loadDefaultImage(view, R.id.image2, item.getPicture_2(), true);
            ViewHelper.loadDefaultImage(view, R.id.image3, item.getPicture_3(), true);
            bindCommonFields(view, position, item, true, true, true);
        }
        return view;
    }

    /**
     * 足球或者篮球预测推荐
     */
    public View bindFootballRecommendItem(int position, View convertView, ViewGroup parent, NewsItem item) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_list_football_recommend, parent, false);

        } else {
            view = convertView;
        }
        if (item != null) {
            // Styling in bindDataTags and bindPlayMethod follows item.itemType, so types 3 and 10
            // share this layout but show football or basketball colors and labels.
            bindUserInfo(view, position, item);
            bindDataTags(view, item);
            bindTitle(view, item);
            bindPlayMethod(position, view, parent, item);
            // Without match info, every state, return-rate and play-method widget is hidden. This
            // runs after bindPlayMethod, so it overrides the label that call may just have shown.
            if (item.getMatch_info() != null) {
                NewsMatchInfoItem matchInfoItem = item.getMatch_info();
                bindMatchState(position, view, parent, item, matchInfoItem);
                bindMatchInfo(view, item, matchInfoItem);
            } else {
                ViewHelper.setViewVisibility(view, R.id.iv_match_state, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.relative_return_rate, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.iv_jc_return_rate_default, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.tv_match_play_method, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.tv_match_play_method_spf, View.GONE);

            }
            // The price flag is false here; bindMatchInfo shows the fee in its own pay-state
            // widgets instead.
            bindCommonFields(view, position, item, true, false, true);
        }
        return view;
    }

    /**
     * 推荐用户排名
     */
    public View bindUserRecommendItem(int position, View convertView, ViewGroup parent, NewsItem item) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_user_recommend, parent, false);

        } else {
            view = convertView;
        }
        if (item != null) {
            // bindHotUserRank may hide the whole returned view when the item has no user list.
            bindHotUserRank(view, position, item);
        }
        return view;
    }

    /**
     * 足球或者篮球竞彩
     */
    public View bindFootballJcItem(int position, View convertView, ViewGroup parent, NewsItem item) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_list_football_jc, parent, false);

        } else {
            view = convertView;
        }
        if (item != null) {
            // Unlike the prediction row, this row binds no title. It also uses
            // bindMatchStateBlack, so a finished match shows a colored dot instead of a result
            // image.
            bindUserInfo(view, position, item);
            bindDataTags(view, item);
            bindPlayMethod(position, view, parent, item);
            if (item.getMatch_info() != null) {
                NewsMatchInfoItem matchInfoItem = item.getMatch_info();
                bindMatchStateBlack(position, view, parent, item, matchInfoItem);
                bindMatchInfo(view, item, matchInfoItem);
            } else {
                ViewHelper.setViewVisibility(view, R.id.iv_match_state, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.relative_return_rate, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.iv_jc_return_rate_default, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.tv_match_play_method, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.tv_match_play_method_spf, View.GONE);
            }
            bindCommonFields(view, position, item, true, false, true);
        }
        return view;
    }

    /**
     * 快捷投注
     */
    public View bindFasterBetItem(int position, View convertView, ViewGroup parent, NewsItem item) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_faster_bet, parent, false);

        } else {
            view = convertView;
        }
        if (item != null) {
            // The pager, its adapter and the page position are all handled in bindFasterBet; only
            // the first child lookup happens through this view.
            bindFasterBet(view, position, item);
        }
        return view;
    }

    /**
     * 新闻列表中添加广告
     */
    public View bindAdsOneImageItem(int position, View convertView, ViewGroup parent, NewsItem item) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_list_ads_one_image, parent, false);
            // The image height is fixed only at inflate time, so recycled views keep the height
            // they got then. The params are replaced only when the computed height is positive and
            // differs from the layout's own height.
            ImageView imageView = (ImageView) ViewHelper.findView(view, R.id.image);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (imageHeight > 0 && params.height != imageHeight) {
                params.height = imageHeight;
                imageView.setLayoutParams(params);
            }
        } else {
            view = convertView;
        }
        if (item != null) {
            // Ad rows do not go through bindTitle, so their title color does not follow the read
            // state.
            ViewHelper.setTextOrGone(view, R.id.title, item.getTitle());
            String image = "";
            if (!TextUtils.isEmpty(item.getPicture_1())) {
                image = item.getPicture_1();
            } else if (!TextUtils.isEmpty(item.getPicture_2())) {
                image = item.getPicture_2();
            } else if (!TextUtils.isEmpty(item.getPicture_3())) {
                image = item.getPicture_3();
            }
            // Picks a picture with the same 1, 2, 3 fallback as bindOneImageItem, but shows the
            // big default image while loading or when nothing loads.
            ViewHelper.loadImage(view, R.id.image, image, R.drawable.default_image_big, true);
            bindAdInfo(view, item);
        }
        return view;
    }

    /**
     * 新闻列表中添加广告
     */
    public View bindAdsMoreImageItem(int position, View convertView, ViewGroup parent, NewsItem item) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_list_ads_more_image, parent, false);
        } else {
            view = convertView;
        }
        if (item != null) {
            ViewHelper.setTextOrGone(view, R.id.title, item.getTitle());
            ViewHelper.loadDefaultImage(view, R.id.image1, item.getPicture_1(), true);
            ViewHelper.loadDefaultImage(view, R.id.image2, item.getPicture_2(), true);
            ViewHelper.loadDefaultImage(view, R.id.image3, item.getPicture_3(), true);
            // bindAdInfo fills the same bottom-bar widget ids that bindBottomInfo uses for
            // articles, but with ad-specific content.
            bindAdInfo(view, item);
        }
        return view;
    }

    /**
     * 空view
     */
    public View bindEmptyItem(int position, View convertView, ViewGroup parent, NewsItem item) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_list_empty, parent, false);

        } else {
            view = convertView;
        }
        if (item != null) {
            // emptyItemType 1 and 2 each pick an image and a text color for the same empty string.
            // Any other value leaves these widgets as the layout or the previous bind left them.
            switch (item.emptyItemType) {
                case 1:
                    ViewHelper.setImageRes(view, R.id.iv_empty_view, R.drawable.match_empty);
                    ViewHelper.setTextResWithColor(view, R.id.tv_empty, R.string.empty, textBrownColor);
                    break;
                case 2:
                    ViewHelper.setImageRes(view, R.id.iv_empty_view, R.drawable.empty_basketball);
                    ViewHelper.setTextResWithColor(view, R.id.tv_empty, R.string.empty, textHintColor);
                    break;
                default:
                    break;
            }
        }
        return view;
    }

    /**
     * 返回无图的view占位
     */
    public View createPlaceholderView(int position, View convertView, ViewGroup parent) {
        // The placeholder is never bound, so a fresh view shows the layout's defaults and a
        // recycled one shows its old content.
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_news_list_no_image, parent, false);

        } else {
            view = convertView;
        }
        return view;
    }

    /**
     * 文章item标题
     */
    public void bindTitle(View convertView, NewsItem item) {
        // The title text and its color are both reset on every bind. After markRead changes an
        // item, the row has to be rebound before the color changes.
        TextView title = (TextView) ViewHelper.findView(convertView, R.id.title);
        title.setText(item.getTitle());
        setTitleColor(title, item.isReaded);
    }

    /**
     * 公共item字段
     */
    public void bindCommonFields(View view, int position, NewsItem item,
                                 boolean isShowNickname, boolean isShowPrice, boolean isShowReadCount) {
        // The type-tag flag always comes from the builder's showTypeTag, never from the caller,
        // and the status badge follows showStatus.
        bindBottomInfo(view, position, item, getShowTypeTag(),
                isShowNickname, isShowPrice, isShowReadCount);
    }

    /**
     * 底部标签（类别标签，作者名称，文章时间，阅读次数，阅读金额、文章状态）
     */
    public void bindBottomInfo(View view, int position, NewsItem item, boolean isShowTypeTag,
                               boolean isShowNickname, boolean isShowPrice, boolean isShowReadCount) {
        if (item != null) {
            // 种类标签
            bindNewsTypeTag(position, view, item, isShowTypeTag, true);
            // 默认
            ViewHelper.setViewVisibility(view, R.id.tv_bottom_name, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.view_point, View.GONE);
            // 作者名称
            if (isShowNickname) {
                UserInfoItem userInfo = item.getUser_info();
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickname())) {
                    ViewHelper.setViewVisibility(view, R.id.tv_bottom_name, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.view_point, View.VISIBLE);
                    ViewHelper.setText(view, R.id.tv_bottom_name, userInfo.getNickname());
                }
            }
            // 文章时间
            ViewHelper.setText(view, R.id.time, item.getHappened());
            // 阅读次数
            if (isShowReadCount) {
                ViewHelper.setViewVisibility(view, R.id.icon_read_count, View.VISIBLE);
                ViewHelper.setTextOrGone(view, R.id.tv_read_count, item.getBrowsenum());
            } else {
                ViewHelper.setViewVisibility(view, R.id.icon_read_count, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.tv_read_count, View.GONE);
            }
            // 隐藏价格部分
            ViewHelper.setViewVisibility(view, R.id.view_point_money, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_read_money, View.GONE);
            // 阅读金额
            if (item.getFree() == 2 && isShowPrice) {
                int fee = TextFormatUtils.parseIntOrZero(item.getFee());
                if (fee > 0) {
                    ViewHelper.setViewVisibility(view, R.id.view_point_money, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.tv_read_money, View.VISIBLE);
                    ViewHelper.setText(view, R.id.tv_read_money, formatPrice(fee, "元查看"));
                }
            }
            // 默认 隐藏标签
            ViewHelper.setViewVisibility(view, R.id.tv_news_tag_top, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_news_tag_hot, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_news_tag_recommend, View.GONE);
            // topflag标签
            if (item.getTopflag() == 1) {
                ViewHelper.setViewVisibility(view, R.id.tv_news_tag_top, View.VISIBLE);
            }
            // 文章状态
            bindNewsStatus(view, item, getShowStatus());
        }
    }

    /**
     * 类别标签
     */
    public void bindNewsTypeTag(int position, View view, NewsItem item, boolean isShowTypeTag, boolean isShowType) {
        // Both widgets start hidden, so a type that maps to no tag, or a turned-off flag, leaves
        // nothing behind from a recycled row.
        ViewHelper.setViewVisibility(view, R.id.tv_news_type_tag, View.GONE);
        ViewHelper.setViewVisibility(view, R.id.view_point_news_type_tag, View.GONE);
        if (isShowTypeTag) {
            String tag = "";
            // The football color is only a starting value; it is used only when one of the cases
            // below also sets a tag.
            int color = footballTagColor;
            // Types 1, 2, 9 and 10 get the football tag, 6, 11 and 12 the basketball tag, and 13
            // the esports tag. Any other type keeps an empty tag, so nothing is shown.
            switch (item.getType()) {
                case 1:
                case 2:
                case 9:
                case 10:
                    tag = "足球";
                    color = footballTagColor;
                    break;
                case 6:
                case 11:
                case 12:
                    tag = "篮球";
                    color = basketballTagColor;
                    break;
                case 13:
                    tag = "电竞";
                    color = esportTagColor;
                    break;
            }
            if (!TextUtils.isEmpty(tag)) {
                ViewHelper.setViewVisibility(view, R.id.tv_news_type_tag, View.VISIBLE);
                // isShowType controls only the separator dot; the tag text shows as long as the
                // tag is non-empty.
                if (isShowType) {
                    ViewHelper.setViewVisibility(view, R.id.view_point_news_type_tag, View.VISIBLE);
                }
                ViewHelper.setTextWithColor(view, R.id.tv_news_type_tag, tag, color);
            }
        }
    }

    /**
     * 文章状态
     */
    public void bindNewsStatus(View view, NewsItem item, boolean isShowStatus) {
        if (item != null) {
            if (isShowStatus) {
                ViewHelper.setViewVisibility(view, R.id.tv_news_status, View.VISIBLE);
                // 文章状态
                int statusCode = TextFormatUtils.parseIntOrDefault(item.getStatus(), -1);
                if (0 == statusCode) {
                    ViewHelper.setTextWithColor(view, R.id.tv_news_status, "已保存", textBlueColor);
                    ViewHelper.setBackgroundRes(view, R.id.tv_news_status, R.drawable.corner4_blue_stroke_transparent_solid);
                } else if (1 == statusCode) {
                    ViewHelper.setTextWithColor(view, R.id.tv_news_status, "已上线", textRedColor);
                    ViewHelper.setBackgroundRes(view, R.id.tv_news_status, R.drawable.corner4_red_stroke_transparent_solid);
                } else if (2 == statusCode) {
                    ViewHelper.setTextWithColor(view, R.id.tv_news_status, "已下线", textGreenColor);
                    ViewHelper.setBackgroundRes(view, R.id.tv_news_status, R.drawable.corner4_green_stroke_transparent_solid);
                } else if (3 == statusCode) {
                    ViewHelper.setTextWithColor(view, R.id.tv_news_status, "已删除", textGreenColor);
                    ViewHelper.setBackgroundRes(view, R.id.tv_news_status, R.drawable.corner4_green_stroke_transparent_solid);
                } else if (4 == statusCode) {
                    ViewHelper.setTextWithColor(view, R.id.tv_news_status, "审核中", textBronzingColor);
                    ViewHelper.setBackgroundRes(view, R.id.tv_news_status, R.drawable.corner4_bronzing_stroke_transparent_solid);
                } else if (5 == statusCode) {
                    ViewHelper.setTextWithColor(view, R.id.tv_news_status, "未通过", textGreenColor);
                    ViewHelper.setBackgroundRes(view, R.id.tv_news_status, R.drawable.corner4_green_stroke_transparent_solid);
                } else {
                    ViewHelper.setViewVisibility(view, R.id.tv_news_status, View.GONE);
                }
            } else {
                ViewHelper.setViewVisibility(view, R.id.tv_news_status, View.GONE);
            }
        }
    }

    /**
     * 广告底部标签（广告来源，文章时间，标签）
     */
    public void bindAdInfo(View view, NewsItem item) {
        // Fills the same bottom-bar ids as bindBottomInfo, with the ad source in place of the
        // author. Read count, price and the three article tags are always hidden.
        if (item != null) {
            // 默认
            ViewHelper.setViewVisibility(view, R.id.tv_bottom_name, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.view_point, View.GONE);
            // 广告来源
            if (!TextUtils.isEmpty(item.getAd_source())) {
                ViewHelper.setViewVisibility(view, R.id.tv_bottom_name, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.view_point, View.VISIBLE);
                ViewHelper.setText(view, R.id.tv_bottom_name, item.getAd_source());
            }
            // 来源时间
            ViewHelper.setText(view, R.id.time, item.getHappened());
            // 隐藏阅读次数
            ViewHelper.setViewVisibility(view, R.id.icon_read_count, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_read_count, View.GONE);
            // 隐藏价格部分
            ViewHelper.setViewVisibility(view, R.id.view_point_money, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_read_money, View.GONE);
            // 隐藏标签
            ViewHelper.setViewVisibility(view, R.id.tv_news_tag_top, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_news_tag_hot, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.tv_news_tag_recommend, View.GONE);
            // is_show标签
            if ("1".equals(item.getIs_show())) {
                ViewHelper.setViewVisibility(view, R.id.tv_tag_ads, View.VISIBLE);
            } else {
                ViewHelper.setViewVisibility(view, R.id.tv_tag_ads, View.GONE);
            }
        }
    }

    /**
     * 用户信息
     */
    public void bindUserInfo(View convertView, int position, NewsItem item) {
        // When there is no user info, nothing in this block runs, so a recycled row keeps the
        // previous avatar, level and nickname.
        UserInfoItem userInfo = item.getUser_info();
        if (userInfo != null) {
            ViewHelper.loadImageWithSize(convertView, R.id.iv_avatar, userInfo.getAvatar(),
                    R.drawable.default_avatar, avatarRingColor, 1, false);
            ImageView jiHaiHaoLevel = (ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level);
            View viewFlag = ViewHelper.findView(convertView, R.id.level_flag);
            // The level badge and level flag views come from the row and are handed to
            // User.setJiHaiHaoAndLevel along with the user's mp, mp_rank and level values.
            User.setJiHaiHaoAndLevel(jiHaiHaoLevel, userInfo.getMp(), userInfo.getMp_rank(), viewFlag, userInfo.getLevel());

            TextView tvNickname = (TextView) ViewHelper.findView(convertView, R.id.tv_nickname);
            // An empty nickname leaves the old text in tvNickname but hides tv_title_recommend.
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                tvNickname.setText(userInfo.getNickname());
                ViewHelper.setViewVisibility(convertView, R.id.tv_title_recommend, View.VISIBLE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.tv_title_recommend, View.GONE);
            }
            // The nickname follows the same read and unread colors as article titles.
            setTitleColor(tvNickname, item.isReaded);
            View avatarFrame = ViewHelper.findView(convertView, R.id.frame_avatar);
            // The avatar and the nickname each get their own listener carrying the same position
            // and item, so both report the same row.
            if (itemClickListener != null) {
                avatarFrame.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
                tvNickname.setOnClickListener(new ItemClickListener<>(position, item, itemClickListener));
            }
        }
    }

    /**
     * 底部标签
     */
    public void bindDataTags(View convertView, NewsItem item) {
        // item.itemType picks the style: 3 and 5 use the football background and color, 10 and 11
        // the basketball ones. Any other type keeps the football values it started with.
        if (item != null) {
            String severalWin = item.getSeveralWin();
            String seriesWin = item.getSeriesWin();
            String seriesMiss = item.getSeriesMiss();
            String weekReturnRate = item.getWeekReturnRate();
            String winSummary = item.getWinSummary();
            int backgroundRes = R.drawable.news_tag_football_bg;
            int color = footballTagColor;
            switch (item.itemType) {
                case 3:
                case 5:
                    backgroundRes = R.drawable.news_tag_football_bg;
                    color = footballTagColor;
                    break;
                case 10:
                case 11:
                    backgroundRes = R.drawable.news_tag_basketball_bg;
                    color = basketballTagColor;
                    break;
            }
            // 几连红
            if (!TextUtils.isEmpty(severalWin)) {
                ViewHelper.setViewVisibility(convertView, R.id.tv_first_data, View.VISIBLE);
                ViewHelper.setBackgroundRes(convertView, R.id.tv_first_data, backgroundRes);
                ViewHelper.setTextWithColor(convertView, R.id.tv_first_data, severalWin, color);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.tv_first_data, View.GONE);
            }
            // 连红或连黑
            if (!TextUtils.isEmpty(seriesWin)) {
                ViewHelper.setViewVisibility(convertView, R.id.tv_second_data, View.VISIBLE);
                ViewHelper.setBackgroundRes(convertView, R.id.tv_second_data, backgroundRes);
                ViewHelper.setTextWithColor(convertView, R.id.tv_second_data, seriesWin, color);
            } else if (!TextUtils.isEmpty(seriesMiss)) {
                ViewHelper.setViewVisibility(convertView, R.id.tv_second_data, View.VISIBLE);
                ViewHelper.setBackgroundRes(convertView, R.id.tv_second_data, R.drawable.corner4_black_stroke_white_solid);
                ViewHelper.setTextWithColor(convertView, R.id.tv_second_data, seriesMiss, missFlagColor);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.tv_second_data, View.GONE);
            }
            // 第三标签
            if (!TextUtils.isEmpty(weekReturnRate)) {
                ViewHelper.setViewVisibility(convertView, R.id.tv_third_data, View.VISIBLE);
                ViewHelper.setBackgroundRes(convertView, R.id.tv_third_data, backgroundRes);
                ViewHelper.setTextWithColor(convertView, R.id.tv_third_data, weekReturnRate, color);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.tv_third_data, View.GONE);
            }

            // 第四标签，前三个都显示时隐藏
            if (!TextUtils.isEmpty(severalWin) && (!TextUtils.isEmpty(seriesWin) || !TextUtils.isEmpty(seriesMiss))
                    && !TextUtils.isEmpty(weekReturnRate)) {
                ViewHelper.setViewVisibility(convertView, R.id.tv_four_data, View.GONE);
            } else if (!TextUtils.isEmpty(winSummary)) {
                ViewHelper.setViewVisibility(convertView, R.id.tv_four_data, View.VISIBLE);
                ViewHelper.setBackgroundRes(convertView, R.id.tv_four_data, backgroundRes);
                ViewHelper.setTextWithColor(convertView, R.id.tv_four_data, winSummary, color);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.tv_four_data, View.GONE);
            }
        }
    }

    /**
     * 玩法
     */
    public void bindPlayMethod(int position, View convertView, ViewGroup parent, NewsItem item) {
        // The label stays empty for a bet kind not listed under its item type, and for item types
        // other than 3, 5, 10 and 11. Only types 10 and 11 switch to the basketball background.
        String matchPlayMethodStr = "";
        int backgroundRes = R.drawable.news_match_play_method_football_bg;
        if (item != null) {
            String betMethodStr = item.getBetKind();
            switch (item.itemType) {
                case 3:
                    if ("SPF".equals(betMethodStr)) {
                        matchPlayMethodStr = "赛事胜平负";
                    } else if ("DXQ".equals(betMethodStr)) {
                        matchPlayMethodStr = "赛事大小球";
                    } else if ("RQSF".equals(betMethodStr)) {
                        matchPlayMethodStr = "赛事让球胜负";
                    }
                    break;
                case 5:
                    if ("JCSPF".equals(betMethodStr)) {
                        matchPlayMethodStr = "竞彩胜平负";
                    } else if ("JCRQSF".equals(betMethodStr)) {
                        matchPlayMethodStr = "竞彩让球胜平负";
                    }
                    break;
                case 10:
                    backgroundRes = R.drawable.news_match_play_method_basketball_bg;
                    if ("LQSF".equals(betMethodStr)) {
                        matchPlayMethodStr = "赛事胜负";
                    } else if ("LQDXF".equals(betMethodStr)) {
                        matchPlayMethodStr = "赛事大小分";
                    } else if ("LQRFSF".equals(betMethodStr)) {
                        matchPlayMethodStr = "赛事让分胜负";
                    }
                    break;
                case 11:
                    backgroundRes = R.drawable.news_match_play_method_basketball_bg;
                    if ("JCLQSF".equals(betMethodStr)) {
                        matchPlayMethodStr = "竞彩胜负";
                    } else if ("JCLQDXF".equals(betMethodStr)) {
                        matchPlayMethodStr = "竞彩大小分";
                    } else if ("JCLQRFSF".equals(betMethodStr)) {
                        matchPlayMethodStr = "竞彩让分胜负";
                    }
                    break;
            }
            // The spf label is hidden on every call; only tv_match_play_method carries the play
            // method.
            ViewHelper.setViewVisibility(convertView, R.id.tv_match_play_method_spf, View.GONE);
            ViewHelper.setTextOrGone(convertView, R.id.tv_match_play_method, matchPlayMethodStr);
            ViewHelper.setBackgroundRes(convertView, R.id.tv_match_play_method, backgroundRes);
        }
    }

    /**
     * 预测状态与回报率公共部分
     */
    public void bindMatchState(int position, View convertView, ViewGroup parent, NewsItem item,
                               NewsMatchInfoItem matchInfoItem) {
        // isWin 1, 2 and 3 each pick a result image. Any other value hides the state icon and
        // shows the expected return rate, but only for free == 1 items with a non-empty rate;
        // otherwise the default return-rate image is shown.
        if (matchInfoItem != null) {
            ViewHelper.setViewVisibility(convertView, R.id.iv_match_state, View.VISIBLE);
            ViewHelper.setViewVisibility(convertView, R.id.relative_return_rate, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.iv_jc_return_rate_default, View.GONE);
            ImageView ivMatchState = (ImageView) ViewHelper.findView(convertView, R.id.iv_match_state);
            // 赛果状态
            if (matchInfoItem.getIsWin() == 1) {// 获胜
                ivMatchState.setImageResource(R.drawable.news_match_state_win);
            } else if (matchInfoItem.getIsWin() == 2) {// 失败
                ivMatchState.setImageResource(R.drawable.news_match_state_lose);
            } else if (matchInfoItem.getIsWin() == 3) {// 走水
                ivMatchState.setImageResource(R.drawable.news_match_state_go);
            } else {// 回报率
                ViewHelper.setViewVisibility(convertView, R.id.iv_match_state, View.GONE);
                if (!TextUtils.isEmpty(item.getExpReturnRate()) && item.getFree() == 1) {
                    ViewHelper.setViewVisibility(convertView, R.id.relative_return_rate, View.VISIBLE);
                    ViewHelper.setText(convertView, R.id.tv_return_rate, item.getExpReturnRate());
                } else {
                    ViewHelper.setViewVisibility(convertView, R.id.relative_return_rate, View.GONE);
                    ViewHelper.setViewVisibility(convertView, R.id.iv_jc_return_rate_default, View.VISIBLE);
                }
            }
        }
    }

    /**
     * 预测状态与回报率公共部分
     * 注意此预测状态展示方式为：获胜：红点，失败：黑点，走水同获胜
     */
    public void bindMatchStateBlack(int position, View view, ViewGroup parent, NewsItem item,
                                    NewsMatchInfoItem matchInfoItem) {
        // Apart from the images, this works like bindMatchState, including the free == 1 rule for
        // the return-rate fallback, and it also returns early when item is null.
        if (item != null && matchInfoItem != null) {
            ViewHelper.setViewVisibility(view, R.id.iv_match_state, View.VISIBLE);
            ViewHelper.setViewVisibility(view, R.id.relative_return_rate, View.GONE);
            ViewHelper.setViewVisibility(view, R.id.iv_jc_return_rate_default, View.GONE);
            ImageView ivMatchState = (ImageView) ViewHelper.findView(view, R.id.iv_match_state);
            // 赛果状态
            if (matchInfoItem.getIsWin() == 1 || matchInfoItem.getIsWin() == 3) {// 获胜走水
                ivMatchState.setImageResource(R.drawable.news_match_state_red);
            } else if (matchInfoItem.getIsWin() == 2) {// 失败
                ivMatchState.setImageResource(R.drawable.news_match_state_black);
            } else {// 回报率
                ViewHelper.setViewVisibility(view, R.id.iv_match_state, View.GONE);
                if (!TextUtils.isEmpty(item.getExpReturnRate()) && item.getFree() == 1) {
                    ViewHelper.setViewVisibility(view, R.id.relative_return_rate, View.VISIBLE);
                    ViewHelper.setText(view, R.id.tv_return_rate, item.getExpReturnRate());
                } else {
                    ViewHelper.setViewVisibility(view, R.id.relative_return_rate, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.iv_jc_return_rate_default, View.VISIBLE);
                }
            }
        }
    }

    /**
     * 赛事信息
     */
    public void bindMatchInfo(View convertView, NewsItem item, NewsMatchInfoItem matchInfoItem) {
        if (matchInfoItem != null) {
            // 赛事信息
            int leagueColor = textHintColor;
            // textHintColor is the fallback, so item types other than 3, 5, 10 and 11 show the
            // league name in the hint color.
            leagueColor = resolveLeagueColor(item.itemType, matchInfoItem.getLeagueID(), matchInfoItem.getColor(), leagueColor);
            ViewHelper.setTextWithColor(convertView, R.id.tv_match_name, matchInfoItem.getLeagueNameJ(), leagueColor);
            // The lottery id shows only when jc is the string "1"; otherwise the widget is hidden,
            // so a recycled row does not keep an old id.
            if ("1".equals(item.getJc())) {
                ViewHelper.setTextOrGone(convertView, R.id.tv_jc_text, matchInfoItem.getJcId());
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.tv_jc_text, View.GONE);
            }
            ViewHelper.setText(convertView, R.id.tv_match_time, matchInfoItem.getMatchTime());
            String teamInfo = "";
            // The team line needs both team names; if either is missing, the text is set to an
            // empty string.
            if (!TextUtils.isEmpty(matchInfoItem.getHomeNameJ()) && !TextUtils.isEmpty(matchInfoItem.getAwayNameJ())) {
                teamInfo = matchInfoItem.getHomeNameJ() + "  VS  " + matchInfoItem.getAwayNameJ();
            }
            ViewHelper.setText(convertView, R.id.tv_team_info, teamInfo);
            // 是否支持退款
            ViewHelper.setViewVisibility(convertView, R.id.linear_pay_money, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.tv_pay_state, View.VISIBLE);
            // 免费或者是否付费
            if (item.getFree() == 2) {
                int fee = TextFormatUtils.parseIntOrZero(item.getFee());
                if (fee > 0) {
                    String text = formatPrice(fee, "元");
                    if ("1".equals(item.getNeed_back())) {
                        ViewHelper.setViewVisibility(convertView, R.id.linear_pay_money, View.VISIBLE);
                        ViewHelper.setViewVisibility(convertView, R.id.tv_pay_state, View.GONE);
                        ViewHelper.setText(convertView, R.id.tv_pay_money, text);
                    } else {
                        ViewHelper.setTextWithColor(convertView, R.id.tv_pay_state, text, whiteColor);
                        ViewHelper.setBackgroundRes(convertView, R.id.tv_pay_state, R.drawable.bg_text_match_pay_state);
                    }
                } else {
                    ViewHelper.setViewVisibility(convertView, R.id.tv_pay_state, View.GONE);
                }
            } else {
                ViewHelper.setTextWithColor(convertView, R.id.tv_pay_state, "免费", textBrownColor);
                ViewHelper.setBackgroundRes(convertView, R.id.tv_pay_state, R.drawable.bg_text_match_pay_state_free);
            }
        }
    }

    /**
     * Types 3 and 5 look up ColorTable by the parsed league id. Types 10 and 11 parse the color
     * string from the match info, falling back to textHintColor itself rather than the fallback
     * argument; the only caller passes the same value for both.
     */
    private int resolveLeagueColor(int itemType, String leagueId, String color, int fallback) {
        switch (itemType) {
            case 3:
            case 5:
                return ColorTable.getInstance().getColor(TextFormatUtils.parseIntOrZero(leagueId));
            case 10:
            case 11:
                return TextFormatUtils.parseColorOrDefault(color, textHintColor);
            default:
                return fallback;
        }
    }

    /**
     * value is in hundredths and is multiplied by 0.01. When its last digit is zero, one decimal
     * is requested, otherwise two: 1250 gives 12.5 with one decimal, and 1299 gives 12.99 with
     * two. A negative value such as -5 has remainder -5, so it takes the two-decimal branch.
     */
    public String formatPrice(int value, String suffix) {
        String price;
        double priceInYuan = value * 0.01;
        if (value % 10 == 0) {
            price = TextFormatUtils.formatDouble(priceInYuan, 1, true) + suffix;
        } else {
            price = TextFormatUtils.formatDouble(priceInYuan, 2, true) + suffix;
        }
        return price;
    }


    /**
     * Returns true only when the flag actually changes. It then updates the item in memory and
     * stores the flag under the item's id in NewsPrefs. Items without an id are never marked, and
     * the caller must rebind the row to show the new color.
     */
    public boolean markRead(NewsItem item, boolean isReaded) {
        if (item != null && !TextUtils.isEmpty(item.getId()) &&
                item.isReaded != isReaded) {
            item.isReaded = isReaded;
            NewsPrefs.setFlag(item.getId(), isReaded);
            return true;
        }
        return false;
    }

    // 标题、名称的已读样式
    private void setTitleColor(TextView text, boolean isChecked) {
        // A null TextView is ignored, so callers may pass the result of a lookup that found
        // nothing.
        if (text != null) {
            text.setTextColor(isChecked ? textHintColor : textBlackColor);
        }
    }


    /**
     * 热门用户排名列表显示
     */
    private void bindHotUserRank(View view, int position, NewsItem item) {
        // The header always opens NewsColumnActivity when clicked, whatever the item holds.
        LinearLayout linearHeader = (LinearLayout) ViewHelper.findView(view, R.id.linear_hot_user_rank);
        linearHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsColumnActivity.start(view.getContext());
            }
        });
        LinearLayout linearContainer = (LinearLayout) ViewHelper.findView(view, R.id.linear_user_layout);
        List<UserStarItem> starItems = item.userItemList;
        // A null or empty user list hides the whole row view. A later bind with users makes it
        // visible again.
        if (linearContainer != null && starItems != null && starItems.size() > 0) {
            view.setVisibility(View.VISIBLE);
            // When the number of existing children equals the list size, the children are rebound
            // in place. Otherwise all children are removed and rebuilt, so a change in count costs
            // a full re-inflate.
            if (linearContainer.getChildCount() > 0 && linearContainer.getChildCount() == starItems.size()) { // 优化刷新
                for (int i = 0; i < starItems.size(); i++) {
                    bindUserStar(linearContainer.getChildAt(i), starItems.get(i));
                }
            } else {
                linearContainer.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < starItems.size(); i++) {
                    UserStarItem starItem = starItems.get(i);
                    // Each child is inflated with no parent; the shared wrap-content params are
                    // supplied when it is added to the container.
                    View child = CommonUtils.inflateLayout(R.layout.item_news_hot_user_rank_list, (ViewGroup) null);
                    bindUserStar(child, starItem);
                    linearContainer.addView(child, params);
                }
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定用户
     */
    public void bindUserStar(final View container, final UserStarItem userStar) {
        // Both click listeners capture this container and this star, so each rebind replaces them
        // with handlers for the new star. The clicks are forwarded to userStarListener as it is
        // when clicked, not as it was when bound.
        if (container != null && userStar != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userStarListener != null) {
                        userStarListener.onUserStarClick(container, userStar);
                    }
                }
            });
            ViewHelper.loadImageWithSize(container, R.id.iv_avatar, userStar.getAvatar(),
                    R.drawable.default_avatar, avatarRingColor, 1, false);
            ImageView jiHaiHaoLevel = (ImageView) ViewHelper.findView(container, R.id.jihaihao_level);
            User.setJiHaiHaoLevel(jiHaiHaoLevel, userStar.getMp(), userStar.getMp_rank());
            ViewHelper.setText(container, R.id.tv_name, userStar.getNickname());
            String summary = userStar.getUserRecommendData();
            if (!TextUtils.isEmpty(summary)) {
                int backgroundRes = R.drawable.news_tag_football_bg;
                int color = footballTagColor;
                // summary_type 1 gives football styling and 2 gives basketball styling. Any other
                // value gets the football background and keeps the football color set above.
                switch (userStar.getSummary_type()) {
                    case 1:
                        color = footballTagColor;
                        backgroundRes = R.drawable.news_tag_football_bg;
                        break;
                    case 2:
                        color = basketballTagColor;
                        backgroundRes = R.drawable.news_tag_basketball_bg;
                        break;
                    default:
                        backgroundRes = R.drawable.news_tag_football_bg;
                        break;
                }
                ViewHelper.setViewVisibility(container, R.id.tv_recommend_flag, View.VISIBLE);
                ViewHelper.setBackgroundRes(container, R.id.tv_recommend_flag, backgroundRes);
                ViewHelper.setTextWithColor(container, R.id.tv_recommend_flag, summary, color);

            } else {
                // INVISIBLE rather than GONE, so the entry keeps the tag's space whether or not a
                // summary exists.
                ViewHelper.setViewVisibility(container, R.id.tv_recommend_flag, View.INVISIBLE);
            }
            ViewHelper.setText(container, R.id.tv_intro, userStar.getIntro());
            // 关注
            IconTextView followText = (IconTextView) ViewHelper.findView(container, R.id.icon_tv_follow);
            // The follow control is made INVISIBLE on the entry whose uid matches the logged-in
            // user, keeping its space. For any other entry, isFollowed == 1 picks the followed
            // icon text.
            if (LoginManager.isLoggedIn() && TextUtils.equals(userStar.getUid(), LoginManager.getUid())) {
                followText.setVisibility(View.INVISIBLE);
            } else {
                followText.setVisibility(View.VISIBLE);
                // 是否被关注
                if (userStar.getIsFollowed() == 1) {
                    followText.setIconText(R.string.ic_has_follow_new);
                } else {
                    followText.setIconText(R.string.ic_add_follow_new);
                }
            }
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userStarListener != null) {
                        userStarListener.onFollowClick(container, userStar);
                    }
                }
            });
        }
    }


    public void setUserStarListener(UserStarListener userStarListener) {
        this.userStarListener = userStarListener;
    }

    /**
     * 快捷投注
     */
    private void bindFasterBet(View view, int position, NewsItem item) {
        // Clicking on the pager is switched off on every bind and again after each bet click.
        final MyViewPager pager = (MyViewPager) ViewHelper.findView(view, R.id.view_pager_faster_bet);
        pager.setClick(false);
        // The pager is 85% of the smaller screen side; for example, 1080 gives 918. The scale
        // transformer is attached only on a bind where the width changes, which includes the first
        // bind of a freshly inflated row whose layout width differs.
        int width = (int) (CommonUtils.getMinScreenSide() * 0.85f);
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        if (params.width != width) {
            params.width = width;
            pager.setLayoutParams(params);
            pager.setPageTransformer(true, new ScalePageTransformer());
        }

        List<MatchFasterBetEntity.MatchFasterBetItem> fasterBetItems = item.fasterBetItemList;
        // fasterBetItemList is read without a null check, so callers must provide a non-null list,
        // even an empty one.
        final int size = fasterBetItems.size();
        // The adapter is rebuilt only when none exists yet, this pager does not hold it, the item
        // count changed, or some incoming item is missing from the current list. containsAll depends on
        // MatchFasterBetItem equality, so an unchanged list keeps the pager position and the page
        // views it already has. The single adapter field is shared by every faster-bet row this
        // builder binds.
        if (fasterBetAdapter == null || pager.getAdapter() != fasterBetAdapter ||
                fasterBetAdapter.getBetItems().size() != size ||
                !fasterBetAdapter.getBetItems().containsAll(fasterBetItems)) {
            // One page view is inflated for each bet item, and the list is handed to the new
            // adapter together with the items.
            List<View> viewList = new ArrayList<>();
            for (int i = 0; i < fasterBetItems.size(); i++) {
                viewList.add(View.inflate(pager.getContext(), R.layout.item_find_faster_bet, null));
            }
            fasterBetAdapter = new MatchFasterBetPagerAdapter(viewList, fasterBetItems);
            fasterBetAdapter.setShowBallType(getShowTypeTag());
            fasterBetAdapter.setBetClickListener(new MatchFasterBetPagerAdapter.BetClickListener() {
                @Override
                public void onBetClick(int itemPos, MatchFasterBetEntity.MatchFasterBetItem item) {
                    if (item != null) {
                        openBetPage(item);
                        pager.setClick(false);
                        trackFasterBetClick(itemPos);
                    }
                }
            });
            pager.setAdapter(fasterBetAdapter);
            // With two or more items, two pages on each side are kept alive; otherwise the pager's
            // default limit stays.
            if (size >= 2) {
                pager.setOffscreenPageLimit(2);
            }
            // Example: if getCount() returns 100 and size is 3, then centerIndex is 50, 50 % 3 is
            // 2 and startIndex is 47. The posted runnable then moves to 48, a multiple of size.
            // With one item, both positions are 0.
            int startIndex = 0;
            // 从中间附近、与size对齐的位置的前一页开始
            if (size > 1) {
                int centerIndex = fasterBetAdapter.getCount() / 2;
                startIndex = centerIndex - (centerIndex % size) - 1;
            }
            pager.setCurrentItem(startIndex);
            // The runnable runs after the current message is handled, so the second jump happens
            // after the pager has taken the first. It reads the fasterBetAdapter field when it
            // runs, so a rebuild by another row in between changes the count it uses.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    int startPos;
                    // 跳到中间位置
                    if (size > 1) {
                        int centerIndex = fasterBetAdapter.getCount() / 2;
                        startPos = centerIndex - (centerIndex % size);
                    } else {
                        startPos = 0;
                    }
                    pager.setCurrentItem(startPos);
                }
            });
        }
    }

    /**
     * Both betKindStr and the bet url must be non-empty, or nothing happens. The bet state is
     * turned into a string and sent as betType, next to betKind, in the query string added to the
     * url.
     */
    private void openBetPage(MatchFasterBetEntity.MatchFasterBetItem betItem) {
        if (betItem != null && !TextUtils.isEmpty(betItem.betKindStr)
                && !TextUtils.isEmpty(betItem.getBet_url())) {
            Map<String, String> params = new HashMap<>();
            params.put("betKind", betItem.betKindStr);
            params.put("betType", "" + betItem.getBetState());
            String url = NetworkUtils.appendQueryParams(betItem.getBet_url(), params);
            MatchBetBrowserActivity.openBetPage(getActivity(), url);
        }
    }

    /**
     * Only positions 0 to 4 map to an event id. Any other position leaves the event empty, and no
     * Umeng MobclickAgent event is sent.
     */
    private void trackFasterBetClick(int pos) {
        String event = "";
        switch (pos) {
            case 0:
                event = "find_fast_bet1";
                break;
            case 1:
                event = "find_fast_bet2";
                break;
            case 2:
                event = "find_fast_bet3";
                break;
            case 3:
                event = "find_fast_bet4";
                break;
            case 4:
                event = "find_fast_bet5";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(getActivity(), event);
        }
    }


    /**
     * Implemented by the screen that owns the hot-user row. Both callbacks get the child view of
     * the clicked entry and the star bound to it.
     */
    public interface UserStarListener {
        void onUserStarClick(View container, UserStarItem userStar);

        /**
         * 点击关注或取消关注
         */
        void onFollowClick(View container, UserStarItem userStar);
    }


}
