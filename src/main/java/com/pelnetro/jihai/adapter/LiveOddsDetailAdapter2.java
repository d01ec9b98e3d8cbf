/*
 * Shows a basketball live-odds history list, one row per BasketballLiveOddsItem, with home value,
 * middle value and away value each colored by how it compares with the entry after it in the input
 * list. setLiveOddsItems walks the input from last to first, so the entry visited just before is
 * the comparison base, and stores the three colors in a LiveOddsItemHolder. It then reverses the
 * holders back to input order and replaces the rows. getView only reads those precomputed colors
 * and formats the time.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.BasketballLiveOddsDetailEntity.BasketballLiveOddsItem;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 篮球比赛 -- 即时指数详情页列表Adapter
 */
public class LiveOddsDetailAdapter2 extends BaseDataAdapter<LiveOddsDetailAdapter2.LiveOddsItemHolder> {

    /**
     * Text colors are resolved once from resources in the constructor. Red marks a value higher
     * than the next entry in the list, green a lower one, and black no change or no next entry.
     */
    private int redColor;
    private int greenColor;
    private int blackColor;

    /**
     * Starts with no rows. Data comes in only through setLiveOddsItems, which replaces the whole
     * list.
     */
    public LiveOddsDetailAdapter2() {
        super(null);
        redColor = CommonUtils.getColor(R.color.text_red_color);
        greenColor = CommonUtils.getColor(R.color.text_green_color);
        blackColor = CommonUtils.getColor(R.color.text_black_color);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. For a non-null item every field is set again below,
        // so no text from an earlier row survives a rebind.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_basketball_live_odds_detail, parent, false);
        }

        // Each row is a holder whose colors were already computed in setLiveOddsItems, so binding
        // does no comparison.
        LiveOddsItemHolder holder = items.get(position);
        if (null != holder) {
            BasketballLiveOddsItem item = holder.item;
            if (null != item) {
                ViewHelper.setText(convertView, R.id.tv_item_info, item.getName());
                ViewHelper.setText(convertView, R.id.tv_item_score, item.getScore());
                ViewHelper.setTextWithColor(convertView, R.id.tv_item_home, item.getConvertHomeOdds(), holder.homeColor);
                ViewHelper.setTextWithColor(convertView, R.id.tv_item_status, item.getOdds(), holder.statusColor);
                ViewHelper.setTextWithColor(convertView, R.id.tv_item_away, item.getConvertAwayOdds(), holder.awayColor);

                // Rows with a name get only the clock part of their time, cut from MM-dd HH:mm to
                // HH:mm. Rows without a name show the raw time string.
                if (!TextUtils.isEmpty(item.getName())) {
                    String timeStr = DateUtil.convertDateFormat(item.getTime(), "MM-dd HH:mm", "HH:mm");
                    ViewHelper.setText(convertView, R.id.tv_item_time, timeStr);
                } else {
                    ViewHelper.setText(convertView, R.id.tv_item_time, item.getTime());
                }
            }
        }
        return convertView;
    }

    public void setLiveOddsItems(ArrayList<BasketballLiveOddsItem> items) {
        // Null or empty input returns early and leaves the rows already shown untouched.
        if (null == items || 0 == items.size()) {
            return;
        }

        List<LiveOddsItemHolder> holders = new ArrayList<>();
        // Walks from the last entry back to the first, so liveOddsItem always holds the entry just
        // after the current one, which is the one it is compared with.
        int i = items.size() - 1;
        BasketballLiveOddsItem liveOddsItem = null;
        LiveOddsItemHolder liveOddsItemHolder;
        while (i >= 0) {
            BasketballLiveOddsItem lastItem = items.get(i);
            liveOddsItemHolder = new LiveOddsItemHolder(lastItem);
            liveOddsItemHolder.homeColor = blackColor;
            liveOddsItemHolder.statusColor = blackColor;
            liveOddsItemHolder.awayColor = blackColor;

            // The last entry has no follower to compare with, so it keeps all three colors black.
            if (null != liveOddsItem) {
                // Example: home odds of 0.95 here and 0.90 in the next entry give red, 0.98 there
                // gives green, and equal values keep black.
                if (lastItem.getHome_odds() > liveOddsItem.getHome_odds()) {
                    liveOddsItemHolder.homeColor = redColor;
                } else if (lastItem.getHome_odds() < liveOddsItem.getHome_odds()) {
                    liveOddsItemHolder.homeColor = greenColor;
                }

                // The middle value is a string, and text that cannot be parsed counts as 0.
                float prevOdds = TextFormatUtils.parseFloatOrDefault(liveOddsItem.getOdds(), 0F);
                float currentOdds = TextFormatUtils.parseFloatOrDefault(lastItem.getOdds(), 0F);
                // A current value of 0, including an unparseable one, is always green whatever the
                // previous value was.
                if (0 == currentOdds) {
                    liveOddsItemHolder.statusColor = greenColor;
                } else {
                    // Otherwise the trend from the next entry's value to this one picks the color:
                    // red for RISE, green for LOWER, black for anything else.
                    MatchDetailActivity.OddsTrend trend = CommonUtils.getTrend(prevOdds, currentOdds);
                    if (trend == MatchDetailActivity.OddsTrend.RISE) {
                        liveOddsItemHolder.statusColor = redColor;
                    } else if (trend == MatchDetailActivity.OddsTrend.LOWER) {
                        liveOddsItemHolder.statusColor = greenColor;
                    }
                }

                if (lastItem.getAway_odds() > liveOddsItem.getAway_odds()) {
                    liveOddsItemHolder.awayColor = redColor;
                } else if (lastItem.getAway_odds() < liveOddsItem.getAway_odds()) {
                    liveOddsItemHolder.awayColor = greenColor;
                }
            }
            holders.add(liveOddsItemHolder);
            // This entry becomes the comparison base for the entry before it.
            liveOddsItem = lastItem;
            --i;
        }

        // Holders were collected last-first, so reversing them restores the input order before the
        // list is replaced.
        Collections.reverse(holders);
        replaceAll(holders);
    }

    /**
     * Pairs one odds entry with the three text colors computed for it in setLiveOddsItems.
     */
    public static class LiveOddsItemHolder {

        /**
         * 主队显示的颜色
         */
        private int homeColor;

        /**
         * 中间部分显示的颜色
         */
        private int statusColor;

        /**
         * 客队显示的颜色
         */
        private int awayColor;

        /**
         * 数据
         */
        private BasketballLiveOddsItem item;

        LiveOddsItemHolder(BasketballLiveOddsItem item) {
            this.item = item;
        }

    }
}
