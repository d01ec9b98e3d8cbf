/*
 * Shows one company's over/under odds history, coloring big odds, line and small odds by how each
 * entry compares with the entry after it in the input list. setSizeOddsData walks the entries from
 * last to first, so the entry just processed is the comparison base, and stores the three colors
 * in a SizeOddsItemHolder per entry. It then copies the holders back in input order and replaces
 * the rows. getView only reads those precomputed colors and formats the update time.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.BasketballSizeOddsDetailEntity;
import com.pelnetro.jihai.entity.json.BasketballSizeOddsDetailEntity.BasketballSizeOddsDetailItemData;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛详情页大小盘赔率详情列表Adapter
 */
public class SizeOddsDetailAdapter extends BaseDataAdapter<SizeOddsDetailAdapter.SizeOddsItemHolder> {

    // 红色的颜色
    private final int redColor;

    // 绿色的颜色
    private final int greenColor;

    // 黑色的颜色
    private final int blackColor;

    /**
     * Starts empty, and rows come only from setSizeOddsData.
     */
    public SizeOddsDetailAdapter() {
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
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_basketball_asia_odds_detail, parent, false);
        }

        // The colors were computed in setSizeOddsData, so binding is only formatting.
        SizeOddsItemHolder itemHolder = items.get(position);
        if (null != itemHolder) {
            BasketballSizeOddsDetailItemData itemData = itemHolder.item;
            if (null != itemData) {
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_up, itemData.getBig_odds(), itemHolder.bigColor);
                ViewHelper.setFloatTextWithColorAlt(convertView, R.id.tv_item_odds, itemData.getOdds(), itemHolder.oddsColor);
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_down, itemData.getSmall_odds(), itemHolder.smallColor);
                // The update time arrives as yyyy-MM-dd HH:mm:ss and is shown as MM-dd HH:mm.
                ViewHelper.setText(convertView, R.id.tv_item_date, DateUtil.convertDateFormat(itemData.getUpdate_time(),
                        "yyyy-MM-dd HH:mm:ss",
                        "MM-dd HH:mm"));
            }
        }

        return convertView;
    }

    /**
     * 设置大小盘详情数据
     *
     * @param entity 返回参数实例
     */
    public void setSizeOddsData(BasketballSizeOddsDetailEntity entity) {
        // entity itself is dereferenced, so it must not be null. Null or empty data returns early
        // and keeps the current rows.
        ArrayList<BasketballSizeOddsDetailItemData> items = entity.getData();
        if (null == items || 0 == items.size()) {
            return;
        }

        List<SizeOddsItemHolder> orderItems = new ArrayList<>();
        List<SizeOddsItemHolder> dataList = new ArrayList<>();
        // Holds the entry after the current one in input order, which is the one visited just
        // before in this backward walk. It is null for the last entry, which therefore keeps all
        // its colors black.
        BasketballSizeOddsDetailItemData tempItem = null;

        //要将数据根据 排序 从下到上,必须把所有的数据发生变化的和没有变化的存到数据集和里面
        int i = items.size() - 1;
        while (i >= 0) {
            BasketballSizeOddsDetailItemData item = items.get(i);
            SizeOddsItemHolder itemHolder = new SizeOddsItemHolder(item);
            itemHolder.bigColor = blackColor;
            itemHolder.oddsColor = blackColor;
            itemHolder.smallColor = blackColor;
            if (null != tempItem) {
                // Example: big odds of 0.92 here and 0.88 in the next entry give red, 0.95 there
                // gives green, and equal values keep black. Small odds follow the same rule.
                float bigOdds = item.getBig_odds();
                float nextBigOdds = tempItem.getBig_odds();
                float odds = item.getOdds();
                float nextOdds = tempItem.getOdds();
                float smallOdds = item.getSmall_odds();
                float nextSmallOdds = tempItem.getSmall_odds();

                //  大盘发生变化
                if (bigOdds > nextBigOdds) {
                    // 变量的上调标识
                    // 颜色设置为Rise
                    itemHolder.bigColor = redColor;
                } else if (bigOdds < nextBigOdds) {
                    // 变量的下降标识
                    // 颜色设置为Lower
                    itemHolder.bigColor = greenColor;
                }

                // The line trend runs from the next entry's value to this one: RISE gives red,
                // LOWER green, anything else black.
                MatchDetailActivity.OddsTrend trend = CommonUtils.getTrend(nextOdds, odds);
                if (trend == MatchDetailActivity.OddsTrend.RISE) {
                    // 改变盘口颜色
                    itemHolder.oddsColor = redColor;
                } else if (trend == MatchDetailActivity.OddsTrend.LOWER) {
                    itemHolder.oddsColor = greenColor;
                }

                if (smallOdds > nextSmallOdds) {
                    //  小盘发生变化，添加数值变化标识
                    itemHolder.smallColor = redColor;
                } else if (smallOdds < nextSmallOdds) {
                    itemHolder.smallColor = greenColor;
                }
            }
            dataList.add(itemHolder);
            // This entry becomes the comparison base for the entry before it.
            tempItem = item;
            --i;
        }

        // dataList was filled last-first, so copying it backwards restores input order.
        i = dataList.size() - 1;
        while (i >= 0) {
            orderItems.add(dataList.get(i));
            --i;
        }
        replaceAll(orderItems);
    }

    /**
     * Pairs one history entry with the three colors computed for it in setSizeOddsData.
     */
    public static class SizeOddsItemHolder {

        /**
         * 大球赔率显示颜色
         */
        private int bigColor;

        /**
         * 盘口赔率显示颜色
         */
        private int oddsColor;

        /**
         * 小球赔率显示颜色
         */
        private int smallColor;

        /**
         * 数据
         */
        private BasketballSizeOddsDetailItemData item;

        SizeOddsItemHolder(BasketballSizeOddsDetailItemData item) {
            this.item = item;
        }
    }

}
