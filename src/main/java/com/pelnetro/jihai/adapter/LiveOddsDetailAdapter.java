/*
 * Shows a live odds history in which each row has an event time, score, home odds, handicap status
 * and away odds, striped by position. setDetailData wraps each entity in a LiveOddsDetailItem
 * whose three colours come from comparing it with the entry at the next index, then replaces the
 * list. getView binds the text and those stored colours. Home and away use a direct float
 * comparison, while the handicap column's colour comes from CommonUtils.getTrend.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.entity.json.MatchLiveOddsDetailEntity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveOddsDetailAdapter extends BaseDataAdapter<LiveOddsDetailAdapter.LiveOddsDetailItem> {
    private int redColor = CommonUtils.getColor(R.color.text_red_color);
    private int greenColor = CommonUtils.getColor(R.color.text_green_color);
    private int blackColor = CommonUtils.getColor(R.color.text_black_color);
    private int blueColor = CommonUtils.getColor(R.color.text_blue_color);
    private int whiteColor = CommonUtils.getColor(R.color.white);
    private int bgColor = CommonUtils.getColor(R.color.app_bg);

    public LiveOddsDetailAdapter(List<LiveOddsDetailItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_live_odds_detail, parent, false);
        }
        // Entries come from setDetailData, and their entity is read below without a null check.
        LiveOddsDetailItem item = items.get(position);
        if (item != null) {
            // Even positions use the app background and odd positions white, set on every bind so
            // that recycled rows are restriped.
            if (position % 2 == 0) {
                ViewHelper.setBackgroundColor(convertView, R.id.linear_content, bgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.linear_content, whiteColor);
            }

            MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity entity = item.item;
            // A non-empty happen time shows the tv_happen label and a short HH:mm time. An empty
            // or null one makes the label INVISIBLE, which keeps its layout space, and shows MM-dd
            // HH:mm instead.
            if (!TextUtils.isEmpty(entity.getHappen_time())) {
                ViewHelper.setViewVisibility(convertView, R.id.tv_happen, View.VISIBLE);
                String happenTime = entity.getHappen_time();
                // A numeric happen time is parsed to an int and shown in red with an apostrophe
                // appended, so "45" becomes "45'". Any other text is shown as it is, in blue.
                if (CommonUtils.isNumeric(happenTime)) {
                    ViewHelper.setTextWithColor(convertView, R.id.tv_happen, TextFormatUtils.parseIntOrZero(entity.getHappen_time()) + "'", redColor);
                } else {
                    ViewHelper.setTextWithColor(convertView, R.id.tv_happen, happenTime, blueColor);
                }
                ViewHelper.setText(convertView, R.id.tv_item_time, DateUtil.convertDateFormat(entity.getModify_time(), "yyyyMMddHHmmss", "HH:mm"));
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.tv_happen, View.INVISIBLE);
                ViewHelper.setText(convertView, R.id.tv_item_time, DateUtil.convertDateFormat(entity.getModify_time(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
            }

            ViewHelper.setText(convertView, R.id.tv_item_score, entity.getScore());
            ViewHelper.setTextWithColor(convertView, R.id.tv_item_home, entity.getConvertHomeOdds(), item.homeColor);
            ViewHelper.setTextWithColor(convertView, R.id.tv_item_status, entity.getConvertStatus(), item.statusColor);
            ViewHelper.setTextWithColor(convertView, R.id.tv_item_away, entity.getConvertAwayOdds(), item.awayColor);
        }
        return convertView;
    }

    public void setDetailData(MatchLiveOddsDetailEntity dataEntity) {
        // dataEntity must be non-null. A null or empty data list leaves the current rows
        // unchanged.
        ArrayList<MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity> data = dataEntity.getData();
        if (data != null && data.size() != 0) {
            List<LiveOddsDetailItem> items = new ArrayList<>();
            List<LiveOddsDetailItem> itemList = new ArrayList<>();
            MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity firstEntity = null;// 当前的数据
            MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity secondEntity = null;// 上一次的数据
            // As in the corner adapter, the loop runs backward, so secondEntity is the entry at
            // index i + 1, and the last entry keeps all-black columns.
            for (int i = data.size() - 1; i >= 0; i--) {
                firstEntity = data.get(i);// 获取当前的演变数据
                LiveOddsDetailItem liveOddsDetailItem = new LiveOddsDetailItem(firstEntity);
                liveOddsDetailItem.homeColor = blackColor;
                liveOddsDetailItem.statusColor = blackColor;
                liveOddsDetailItem.awayColor = blackColor;
                if (secondEntity != null) {// 如果上次的数据不为空,则说明第一个数据已经比较过,可以进行主队,盘口,客队的数据去比较
                    float day_home_odds = firstEntity.getHome_odds();
                    float last_day_home_odds = secondEntity.getHome_odds();
                    float day_status = firstEntity.getPan_kou();
                    float last_day_status = secondEntity.getPan_kou();
                    float day_away_odds = firstEntity.getAway_odds();
                    float last_day_away_odds = secondEntity.getAway_odds();
                    if (day_home_odds > last_day_home_odds) {
                        // 红色，比上次数据大
                        liveOddsDetailItem.homeColor = redColor;
                    } else if (day_home_odds < last_day_home_odds) {
                        // 绿色，比上次数据小
                        liveOddsDetailItem.homeColor = greenColor;
                    }

                    // The next-index handicap value is passed first and the current value second.
                    // Only RISE turns it red and only LOWER turns it green; any other result
                    // leaves it black.
                    MatchDetailActivity.OddsTrend oddsTrend = CommonUtils.getTrend(last_day_status, day_status);
                    if (oddsTrend == MatchDetailActivity.OddsTrend.RISE) {
                        // 红色，比上次数据大
                        liveOddsDetailItem.statusColor = redColor;
                    } else if (oddsTrend == MatchDetailActivity.OddsTrend.LOWER) {
                        // 绿色，比上次数据小
                        liveOddsDetailItem.statusColor = greenColor;
                    }

                    if (day_away_odds > last_day_away_odds) {
                        // 红色，比上次数据大
                        liveOddsDetailItem.awayColor = redColor;
                    } else if (day_away_odds < last_day_away_odds) {
                        // 绿色，比上次数据小
                        liveOddsDetailItem.awayColor = greenColor;
                    }
                }
                // This check is applied last, so this status text overrides whatever trend colour
                // was chosen above.
                if ("封".equals(firstEntity.getConvertStatus())) {
                    liveOddsDetailItem.statusColor = greenColor;// 如果是"封"图标,设置颜色为绿色的
                }
                itemList.add(liveOddsDetailItem);
                secondEntity = firstEntity;
            }
            // The backward-filled list is reversed again, so the rows appear in the original data
            // order before they replace the adapter's list.
            for (int i = itemList.size() - 1; i >= 0; i--){
                items.add(itemList.get(i));
            }
            replaceAll(items);
        }
    }

    /**
     * Holds one entity plus its precomputed column colours. The fields are private but are read
     * directly by the outer adapter.
     */
    public static class LiveOddsDetailItem {
        private MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity item;
        private int homeColor;// 主队颜色
        private int statusColor;// 状态颜色
        private int awayColor;// 客队颜色

        LiveOddsDetailItem(MatchLiveOddsDetailEntity.MatchLiveOddsDetailItemEntity item){
            this.item = item;
        }
    }
}
