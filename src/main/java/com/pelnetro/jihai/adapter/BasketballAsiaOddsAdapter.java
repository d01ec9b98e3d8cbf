/*
 * Builds the rows of a basketball Asian-handicap odds history list and draws each row with its own
 * colours. setOddsEntity walks the entity's list from its last entry to its first and compares
 * each entry with the one at the next index. Home odds, handicap and away odds each turn red when
 * higher, green when lower and black otherwise. The rows are then put back into list order and
 * handed to replaceAll, and getView only reads the colours stored on each row.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.BasketballAsiaOddsDetailEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球详情 亚盘赔率变化的Adapter。
 */
public class BasketballAsiaOddsAdapter extends BaseDataAdapter<BasketballAsiaOddsAdapter.AsiaOddsRow> {
    /**
     * Colours are resolved once per adapter instance, so setOddsEntity only copies plain ints into
     * rows.
     */
    private final int redColor = CommonUtils.getColor(R.color.text_red_color);
    private final int greenColor = CommonUtils.getColor(R.color.text_green_color);
    private final int blackColor = CommonUtils.getColor(R.color.text_black_color);

    public BasketballAsiaOddsAdapter() {
        super(null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_basketball_asia_odds_detail, parent, false);
        }
        // A null row is tolerated and leaves the recycled view showing whatever it held before.
        AsiaOddsRow row = items.get(position);
        if (null != row) {
            BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData item = row.data;
            if (null != item) {
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_up, item.getHome_odds(), row.homeColor);
                ViewHelper.setFloatTextWithColorAlt(convertView, R.id.tv_item_odds, item.getOdds(), row.oddsColor);
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_down, item.getAway_odds(), row.awayColor);
                // The update time is reparsed from the full timestamp pattern into a shorter
                // month-day hour:minute form, which drops the year and seconds.
                ViewHelper.setText(convertView, R.id.tv_item_date, DateUtil.convertDateFormat(item.getUpdate_time(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            }
        }
        return convertView;
    }

    /**
     * 赔率变化的每一行数据及其显示颜色。
     */
    public static class AsiaOddsRow {
        private BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData data;
        /**
         * These are filled in by setOddsEntity, so getView does no comparisons of its own.
         */
        private int homeColor, oddsColor, awayColor;

        AsiaOddsRow(BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData data) {
            this.data = data;
        }
    }

    /**
     * 设置蓝球亚盘Entity
     *
     * @param entity 数据需要里面get到
     */
    public void setOddsEntity(BasketballAsiaOddsDetailEntity entity) {
        // The entity itself must be non-null; a null or empty data list returns without touching
        // the current rows.
        ArrayList<BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData> list = entity.getData();
        if (null != list && list.size() != 0) {
            List<AsiaOddsRow> rows = new ArrayList<>();
            List<AsiaOddsRow> itemsFromTail = new ArrayList<>();
            BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData previous = null;
            // 从尾部开始，每条数据与前一条（更早的）数据比较，决定颜色
            for (int size = list.size(), index = size - 1; index >= 0; index--) {
                BasketballAsiaOddsDetailEntity.BasketballAsiaOddsDetailItemData item = list.get(index);
                AsiaOddsRow row = new AsiaOddsRow(item);
                // Black is the default, and it is what the entry at the last index keeps, because
                // that entry is processed first and has nothing to compare with.
                row.homeColor = row.oddsColor = row.awayColor = blackColor;
                if (null != previous) {
                    float curHome = item.getHome_odds(), prevHome = previous.getHome_odds();
                    float curOdds = item.getOdds(), prevOdds = previous.getOdds();
                    float curAway = item.getAway_odds(), prevAway = previous.getAway_odds();
                    if (curHome > prevHome) {
                        row.homeColor = redColor;
                    } else if (curHome < prevHome) {
                        row.homeColor = greenColor;
                    }
                    // The handicap goes through CommonUtils.getTrend rather than a plain float
                    // comparison, and any trend other than RISE or LOWER leaves it black.
                    MatchDetailActivity.OddsTrend trend = CommonUtils.getTrend(prevOdds, curOdds);
                    if (trend == MatchDetailActivity.OddsTrend.RISE) {
                        row.oddsColor = redColor;
                    } else if (trend == MatchDetailActivity.OddsTrend.LOWER) {
                        row.oddsColor = greenColor;
                    }
                    if (curAway > prevAway) {
                        row.awayColor = redColor;
                    } else if (curAway < prevAway) {
                        row.awayColor = greenColor;
                    }
                }
                // For a list [A, B, C], C is added first and stays black, then B is compared with
                // C, and then A is compared with B.
                itemsFromTail.add(row);
                previous = item;
            }

            // Reversing itemsFromTail gives rows in the same order as the source list, so row i
            // still shows list.get(i).
            for (int size = itemsFromTail.size(), index = size - 1; index >= 0; index--) {
                rows.add(itemsFromTail.get(index));
            }
            replaceAll(rows);
        }
    }
}
