/*
 * Renders a list of joke rows and passes taps on their vote and share controls to a single
 * listener. getView binds each row from its NewsJokeItem: the content text (colored by read
 * state), an optional image, the support and against counts, and a vote highlight chosen by
 * getLike(). Taps never change data here. They call OnJokeActionListener with the row view, so the
 * listener can update the item and then call bindPraiseState or setReadState on that same view to
 * repaint it without rebinding the list. setReadState also stores the read flag through NewsPrefs,
 * keyed by the item's cid.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.NewsJokeListEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.IconTextView;

import java.util.List;

public class JokeListAdapter extends BaseListAdapter<NewsJokeListEntity.NewsJokeItem> {
    /**
     * Receives every vote and share tap and may be null or set later. Each click handler reads
     * this field at tap time rather than capturing it when the row is bound.
     */
    private OnJokeActionListener clickListener;
    /**
     * Colors are resolved once per adapter. Black and hint mark unread and read content; brown
     * marks the active vote and gray the inactive one.
     */
    private int textBlackColor = CommonUtils.getColor(R.color.text_black_color);
    private int textHintColor = CommonUtils.getColor(R.color.text_hint_color);
    private int textGrayColor = CommonUtils.getColor(R.color.text_gray_color);
    private int textBrownColor = CommonUtils.getColor(R.color.text_brown_color);

    public JokeListAdapter(List<NewsJokeListEntity.NewsJokeItem> list) {
        super(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous item's text, colors, image visibility and
        // listeners. Every branch below therefore writes each of those again instead of relying on
        // layout defaults.
        View itemView = convertView;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.item_news_list_funny, parent, false);
        }
        final NewsJokeListEntity.NewsJokeItem joke = getItem(position);
        if (joke != null) {
            TextView tvContent = (TextView) ViewHelper.findView(itemView, R.id.tv_content);

            tvContent.setText(joke.getContent());
            applyTextColor(tvContent, joke.isReaded);

            // A null or empty image URL hides the image with GONE so the row collapses. Otherwise
            // the image is made visible again before loading, because a recycled row may have had
            // it hidden.
            if (!TextUtils.isEmpty(joke.getImgurl())) {
                ViewHelper.setViewVisibility(itemView, R.id.iv_image, View.VISIBLE);
                ViewHelper.loadImageScaledFull(itemView, R.id.iv_image, joke.getImgurl(), R.drawable.default_image_holder, ImageView.ScaleType.FIT_XY, true, true);
            } else {
                ViewHelper.setViewVisibility(itemView, R.id.iv_image, View.GONE);
            }

            // Appending "" turns the count into text; for example, a support of 12 shows "12".
            ViewHelper.setText(itemView, R.id.tv_praise_count, joke.getSupport() + "");
            ViewHelper.setText(itemView, R.id.tv_down_count, joke.getAgainst() + "");

            final IconTextView iTvPraise = (IconTextView) ViewHelper.findView(itemView, R.id.icon_tv_praise);
            final TextView tvPraiseCount = (TextView) ViewHelper.findView(itemView, R.id.tv_praise_count);

            final IconTextView iTvDown = (IconTextView) ViewHelper.findView(itemView, R.id.icon_tv_down);
            final TextView tvDownCount = (TextView) ViewHelper.findView(itemView, R.id.tv_down_count);

            final IconTextView iTvShare = (IconTextView) ViewHelper.findView(itemView, R.id.icon_tv_share);

            final View rootView = itemView;

            // getLike() picks the highlight. A value of 1 paints the praise icon and count brown
            // with the pressed glyph, and 2 does the same for the down icon and count. Any other
            // value, including 0, leaves both gray with unpressed glyphs. bindPraiseState repeats
            // this mapping, so the two must agree for a row to look the same after an in-place
            // refresh.
            if (joke.getLike() == 1) {
                iTvPraise.setTextColor(textBrownColor);
                iTvPraise.setIconText(R.string.ic_praise_pressed);
                iTvDown.setTextColor(textGrayColor);
                iTvDown.setIconText(R.string.ic_down);
                tvPraiseCount.setTextColor(textBrownColor);
                tvDownCount.setTextColor(textGrayColor);

            } else if (joke.getLike() == 2) {
                iTvPraise.setTextColor(textGrayColor);
                iTvPraise.setIconText(R.string.ic_praise);
                iTvDown.setTextColor(textBrownColor);
                iTvDown.setIconText(R.string.ic_down_pressed);
                tvPraiseCount.setTextColor(textGrayColor);
                tvDownCount.setTextColor(textBrownColor);
            } else {
                iTvPraise.setTextColor(textGrayColor);
                iTvPraise.setIconText(R.string.ic_praise);
                iTvDown.setTextColor(textGrayColor);
                iTvDown.setIconText(R.string.ic_down);
                tvPraiseCount.setTextColor(textGrayColor);
                tvDownCount.setTextColor(textGrayColor);
            }


            // Listeners are attached again on every bind so they capture this call's position and
            // joke. The icon and its count both forward to the same callback, which widens the tap
            // target.
            iTvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPraiseClick(rootView, v, position, joke);
                    }
                }
            });
            tvPraiseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPraiseClick(rootView, v, position, joke);
                    }
                }
            });
            iTvDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onDownClick(rootView, v, position, joke);
                    }
                }
            });

            tvDownCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onDownClick(rootView, v, position, joke);
                    }
                }
            });

            // Unlike the vote callbacks, share receives no row view.
            iTvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onShareClick(v, position, joke);
                    }
                }
            });

        }
        return itemView;
    }

    /**
     * Acts only when the flag actually changes, so repeated calls with the same value skip the
     * prefs write; a null item does nothing. Passing the row view lets the new read color show at
     * once without notifying the adapter.
     */
    public void setReadState(View view, NewsJokeListEntity.NewsJokeItem item, boolean bReaded) {
        if (item != null && item.isReaded != bReaded) {

            item.isReaded = bReaded;
            NewsPrefs.setJokeFlag(item.getCid(), bReaded);

            TextView tvContent = (TextView) ViewHelper.findView(view, R.id.tv_content);
            if (tvContent != null) {
                tvContent.setText(item.getContent());
                applyTextColor(tvContent, item.isReaded);
            }
        }
    }

    /**
     * Tolerates a null view because setReadState passes whatever findView returned. Unread text is
     * black and read text uses the hint color.
     */
    private void applyTextColor(TextView view, boolean bReaded) {
        if (view != null) {
            int color = textBlackColor;
            if (bReaded) {
                color = textHintColor;
            }
            view.setTextColor(color);
        }
    }

    /**
     * Rewrites only the counts and vote highlight of an already bound row, for example after the
     * listener changes getSupport() or getLike() in response to a tap. A null view is ignored, but
     * item must be non-null.
     */
    public void bindPraiseState(View view, NewsJokeListEntity.NewsJokeItem item) {
        if (view != null) {
            ViewHelper.setText(view, R.id.tv_praise_count, item.getSupport() + "");
            ViewHelper.setText(view, R.id.tv_down_count, item.getAgainst() + "");

            final IconTextView iTvPraise = (IconTextView) ViewHelper.findView(view, R.id.icon_tv_praise);
            final IconTextView iTvDown = (IconTextView) ViewHelper.findView(view, R.id.icon_tv_down);
            final TextView tvPraiseCount = (TextView) ViewHelper.findView(view, R.id.tv_praise_count);
            final TextView tvDownCount = (TextView) ViewHelper.findView(view, R.id.tv_down_count);

            if (item.getLike() == 1) {
                iTvPraise.setTextColor(textBrownColor);
                iTvPraise.setIconText(R.string.ic_praise_pressed);
                iTvDown.setTextColor(textGrayColor);
                iTvDown.setIconText(R.string.ic_down);
                tvPraiseCount.setTextColor(textBrownColor);
                tvDownCount.setTextColor(textGrayColor);

            } else if (item.getLike() == 2) {
                iTvPraise.setTextColor(textGrayColor);
                iTvPraise.setIconText(R.string.ic_praise);
                iTvDown.setTextColor(textBrownColor);
                iTvDown.setIconText(R.string.ic_down_pressed);
                tvPraiseCount.setTextColor(textGrayColor);
                tvDownCount.setTextColor(textBrownColor);
            } else {
                iTvPraise.setTextColor(textGrayColor);
                iTvPraise.setIconText(R.string.ic_praise);
                iTvDown.setTextColor(textGrayColor);
                iTvDown.setIconText(R.string.ic_down);
                tvPraiseCount.setTextColor(textGrayColor);
                tvDownCount.setTextColor(textGrayColor);
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null silences all taps, since each handler checks for
     * null before calling.
     */
    public void setJokeActionListener(OnJokeActionListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * The parent argument is the row view from getView, so a handler can pass it back to
     * bindPraiseState or setReadState.
     */
    public static interface OnJokeActionListener {
        void onPraiseClick(View parent, View view, int position, NewsJokeListEntity.NewsJokeItem item);
        void onDownClick(View parent, View view, int position, NewsJokeListEntity.NewsJokeItem item);
        void onShareClick(View view, int position, NewsJokeListEntity.NewsJokeItem item);
    }
}
