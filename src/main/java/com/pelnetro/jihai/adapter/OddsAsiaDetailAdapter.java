/*
 * Lists Asian handicap odds changes as rows of up value, handicap, down value and a date.
 * setAsiaData precomputes red, green or black for each column by comparing every entry with the
 * one at the next index, then swaps the list in. getView reads those colours and formats the date
 * relative to startTime, so rows bound before setStartTime is called use 0.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.entity.json.MatchOddsAsiaDetailEntity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class OddsAsiaDetailAdapter extends BaseDataAdapter<OddsAsiaDetailAdapter.OddsAsiaDetailItem> {
    private int redColor = CommonUtils.getColor(R.color.text_red_color);
    private int greenColor = CommonUtils.getColor(R.color.text_green_color);
    private int blackColor = CommonUtils.getColor(R.color.text_black_color);
    /**
     * This is the reference time passed to each entity's getFormatDate. It stays 0 until
     * setStartTime is called.
     */
    private long startTime;

    public OddsAsiaDetailAdapter(List<OddsAsiaDetailItem> items) {
        super(items);
    }

    /**
     * Only stores the value and triggers no rebind, so rows already on screen keep their old dates
     * until they are bound again.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_odds_asia_detail, parent, false);
        }
        OddsAsiaDetailItem item = items.get(position);
        // Binding is skipped when either the wrapper or its entity is null.
        if (item != null && item.item != null) {
            // Up and down are numbers and go through setDecimalTextWithColor, while the handicap
            // uses the entity's already-converted text.
            ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_up, item.item.getUp(), item.upColor);
            ViewHelper.setTextWithColor(convertView, R.id.tv_item_odds, item.item.getConvertOdds(), item.oddsColor);
            ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_down, item.item.getDown(), item.downColor);
            ViewHelper.setText(convertView, R.id.tv_item_date, item.item.getFormatDate(startTime));
        }
        return convertView;
    }

    public void setAsiaData(MatchOddsAsiaDetailEntity dataEntity) {
        ArrayList<MatchOddsAsiaDetailEntity.MatchOddsAsiaDetailItemEntity> data = dataEntity.getData();
        // dataEntity must be non-null, and a null or empty list keeps the existing rows.
        if (data != null && data.size() != 0) {
            List<OddsAsiaDetailItem> items = new ArrayList<>();
            List<OddsAsiaDetailItem> itemList = new ArrayList<>();
            MatchOddsAsiaDetailEntity.MatchOddsAsiaDetailItemEntity firstEntity = null;// 当前的数据
            MatchOddsAsiaDetailEntity.MatchOddsAsiaDetailItemEntity secondEntity = null;// 上一次的数据
            // The backward walk makes secondEntity the entry at index i + 1, so the last entry has
            // no comparison and stays black.
            for (int i = data.size() - 1; i >= 0; i--) {
                firstEntity = data.get(i);// 获取当前的演变数据
                OddsAsiaDetailItem asiaDetailItem = new OddsAsiaDetailItem(firstEntity);
                asiaDetailItem.upColor = blackColor;
                asiaDetailItem.oddsColor = blackColor;
                asiaDetailItem.downColor = blackColor;
                if (secondEntity != null) {// 如果上次的数据不为空,则说明第一个数据已经比较过,可以进行主队,盘口,客队的数据去比较
                    float day_up = firstEntity.getUp();
                    float last_day_up = secondEntity.getUp();
                    float day_odds = firstEntity.getOdds();
                    float last_day_odds = secondEntity.getOdds();
                    float day_down = firstEntity.getDown();
                    float last_day_down = secondEntity.getDown();
                    // For example, up of 0.92 against 0.88 at the next index turns red, 0.80 turns
                    // green, and an equal value stays black.
                    if (day_up > last_day_up) {
                        // 红色，比上次数据大
                        asiaDetailItem.upColor = redColor;
                    } else if (day_up < last_day_up) {
                        // 绿色，比上次数据小
                        asiaDetailItem.upColor = greenColor;
                    }

                    // The handicap uses getTrend with the next-index value first; only RISE and
                    // LOWER recolour it.
                    MatchDetailActivity.OddsTrend oddsTrend = CommonUtils.getTrend(last_day_odds, day_odds);
                    if (oddsTrend == MatchDetailActivity.OddsTrend.RISE) {
                        // 红色，比上次数据大
                        asiaDetailItem.oddsColor = redColor;
                    } else if (oddsTrend == MatchDetailActivity.OddsTrend.LOWER) {
                        // 绿色，比上次数据小
                        asiaDetailItem.oddsColor = greenColor;
                    }

                    if (day_down > last_day_down) {
                        // 红色，比上次数据大
                        asiaDetailItem.downColor = redColor;
                    } else if (day_down < last_day_down) {
                        // 绿色，比上次数据小
                        asiaDetailItem.downColor = greenColor;
                    }
                }
                itemList.add(asiaDetailItem);
                secondEntity = firstEntity;
            }
            // The list is reversed back into the original data order before it replaces the
            // adapter's rows.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                items.add(itemList.get(i));
            }
            replaceAll(items);
        }
    }

    /**
     * Wraps one entity with its precomputed up, handicap and down colours, which the outer adapter
     * reads directly.
     */
    public static class OddsAsiaDetailItem {
        private MatchOddsAsiaDetailEntity.MatchOddsAsiaDetailItemEntity item;
        private int upColor;// 上盘颜色
        private int oddsColor;// 指数颜色
        private int downColor;// 下盘颜色

        OddsAsiaDetailItem(MatchOddsAsiaDetailEntity.MatchOddsAsiaDetailItemEntity item){
            this.item = item;
        }
    }
}
