/*
 * Shows a corner-kick odds history as striped rows of corner line, home odds, status and away
 * odds, each with a time. setCornerData wraps each detail entity in a CornerItem and precomputes
 * one colour per column by comparing the entity with its neighbouring entry, then replaces the
 * list. getView only reads those stored colours, so colours are fixed at load time and never
 * recomputed while scrolling. The first row also shows a header line.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.MatchLiveOddsCornerDetailEntity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveOddsCornerAdapter extends BaseDataAdapter<LiveOddsCornerAdapter.CornerItem> {
    private int redColor = CommonUtils.getColor(R.color.text_red_color);
    private int greenColor = CommonUtils.getColor(R.color.text_green_color);
    private int blackColor = CommonUtils.getColor(R.color.text_black_color);
    private int whiteColor = CommonUtils.getColor(R.color.white);
    private int bgColor = CommonUtils.getColor(R.color.app_bg);

    public LiveOddsCornerAdapter(List<CornerItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_live_odds_corner_detail, parent, false);
        }
        // Entries come from setCornerData, and the wrapped entity is read below without a null
        // check, so it must be non-null.
        CornerItem item = items.get(position);
        if (item != null) {
            // Row backgrounds alternate: even positions (0, 2, …) use the app background and odd
            // positions use white. Both branches run so that recycled rows are restriped.
            if (position % 2 == 0) {
                ViewHelper.setBackgroundColor(convertView, R.id.linear_content, bgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.linear_content, whiteColor);
            }
            MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity entity = item.item;
            // Only the top row shows the header separator. It is hidden everywhere else so that a
            // recycled row that once sat at position 0 does not keep it.
            if (position == 0) {
                ViewHelper.setViewVisibility(convertView, R.id.view_line_header, View.VISIBLE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.view_line_header, View.GONE);
            }
            ViewHelper.setText(convertView, R.id.tv_item_corner, entity.getCorner());
            ViewHelper.setTextWithColor(convertView, R.id.tv_item_home, entity.getConvertHomeOdds(), item.homeColor);
            ViewHelper.setTextWithColor(convertView, R.id.tv_item_status, entity.getConvertStatus(), item.statusColor);
            ViewHelper.setTextWithColor(convertView, R.id.tv_item_away, entity.getConvertAwayOdds(), item.awayColor);
            // Rows whose corner text matches the initial-line check keep month and day in the time
            // (MM-dd HH:mm), and all other rows show only HH:mm. Both parse the raw date as
            // yyyyMMddHHmmss.
            if (isInitialStatus(entity.getCorner())) {
                ViewHelper.setText(convertView, R.id.tv_item_time, DateUtil.convertDateFormat(entity.getDate(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
            } else {
                ViewHelper.setText(convertView, R.id.tv_item_time, DateUtil.convertDateFormat(entity.getDate(), "yyyyMMddHHmmss", "HH:mm"));
            }
        }
        return convertView;
    }

    /**
     * 设置角球详情赔率数据
     */
    public void setCornerData(MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDataEntity dataEntity) {
        // dataEntity itself must be non-null. A null or empty detail list leaves the current rows
        // untouched rather than clearing them.
        ArrayList<MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity> data = dataEntity.getDetail();
        if (data != null && data.size() != 0) {
            List<CornerItem> items = new ArrayList<>();
            List<CornerItem> cornerList = new ArrayList<>();
            MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity firstEntity = null;// 当前的数据
            MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity secondEntity = null;// 上一次的数据
            // The loop walks from the last index down to 0, so on each step secondEntity holds the
            // entry at index i + 1, which the existing comments call the previous data. The entry
            // at the last index has nothing to compare with.
            for (int i = data.size() - 1; i >= 0; i--) {
                firstEntity = data.get(i);// 获取当前的演变数据
                CornerItem cornerItem = new CornerItem(firstEntity);// 转成CornerItem
                // Every column defaults to black, and it stays black when its value is unchanged
                // or when there is no neighbour.
                cornerItem.homeColor = blackColor;
                cornerItem.statusColor = blackColor;
                cornerItem.awayColor = blackColor;
                if (secondEntity != null) {// 如果上次的数据不为空,则说明第一个数据已经比较过,可以进行主队,盘口,客队的数据去比较
                    float day_home_odds = firstEntity.getHome_odds();
                    float last_day_home_odds = secondEntity.getHome_odds();
                    float day_status = firstEntity.getGoal();
                    float last_day_status = secondEntity.getGoal();
                    float day_away_odds = firstEntity.getAway_odds();
                    float last_day_away_odds = secondEntity.getAway_odds();
                    // Each column is compared on its own. For example, home odds of 0.95 against
                    // 0.90 at the next index turn home red, 0.85 turns it green, and 0.90 keeps it
                    // black.
                    if (day_home_odds > last_day_home_odds) {
                        // 红色，比上次数据大
                        cornerItem.homeColor = redColor;
                    } else if (day_home_odds < last_day_home_odds) {
                        // 绿色，比上次数据小
                        cornerItem.homeColor = greenColor;
                    }

                    if (day_status > last_day_status) {
                        // 红色，比上次数据大
                        cornerItem.statusColor = redColor;
                    } else if (day_status < last_day_status) {
                        // 绿色，比上次数据小
                        cornerItem.statusColor = greenColor;
                    }

                    if (day_away_odds > last_day_away_odds) {
                        // 红色，比上次数据大
                        cornerItem.awayColor = redColor;
                    } else if (day_away_odds < last_day_away_odds) {
                        // 绿色，比上次数据小
                        cornerItem.awayColor = greenColor;
                    }
                }
                // This check runs after the comparison, so this status text forces the status
                // column green even where the value rose or had no neighbour.
                if ("封".equals(firstEntity.getConvertStatus())) {
                    cornerItem.statusColor = greenColor;// 如果是"封"图标,设置颜色为绿色的
                }
                cornerList.add(cornerItem);
                secondEntity = firstEntity;
            }
            // cornerList was filled from the last index backward, so reading it in reverse
            // restores the original data order, and row k shows data.get(k).
            for (int i = cornerList.size() - 1; i >= 0; i--){
                items.add(cornerList.get(i));
            }
            // The rows are built in a local list first, so the adapter's list changes in a single
            // step and only after every colour is computed.
            replaceAll(items);
        }
    }

    /**
     * 判断是否是初盘数据
     */
    private boolean isInitialStatus(String status) {
        // This is an exact string match, and a null status yields false.
        return "初盘".equals(status);
    }

    /**
     * 赔率item
     */
    public static class CornerItem {
        /**
         * The three colours are resolved colour ints, set in setCornerData and read by getView
         * directly through the outer class's access to these private fields.
         */
        private MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity item;// 数据entity
        private int homeColor;// 主队颜色
        private int statusColor;// 状态颜色
        private int awayColor;// 客队颜色

        CornerItem(MatchLiveOddsCornerDetailEntity.MatchLiveOddsCornerDetailItemEntity item){
            this.item = item;
        }
    }
}
