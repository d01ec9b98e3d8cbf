/*
 * Shows the change history of one company's odds, one row per update. Each odds value is colored
 * against the next entry in the list, and each Kelly index against a fixed threshold. setOddsItems
 * works out all colors in advance, stores them in OddsDetailItem wrappers and replaces the list;
 * getView only binds the stored values and colors.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.BasketballEuropeOddsDetailEntity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 欧赔详情页面adapter.
 */
public class BasketballEuropeOddsDetailAdapter extends BaseDataAdapter<BasketballEuropeOddsDetailAdapter.OddsDetailItem> {

    private final int redColor = CommonUtils.getColor(R.color.text_red_color);
    private final int greenColor = CommonUtils.getColor(R.color.text_green_color);
    private final int blackColor = CommonUtils.getColor(R.color.text_black_color);

    public BasketballEuropeOddsDetailAdapter() {
        super(null);
    }

    /**
     * 根据index获取对应view.
     * @param position
     *         索引
     * @return View.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_basketball_europe_odds_detail, parent, false);
        }
        // Colors were already decided in setOddsItems, so binding here needs no neighbouring rows.
        OddsDetailItem item = items.get(position);
        if (item != null) {
            BasketballEuropeOddsDetailEntity.BasketballEuropeOddsDetailItemData itemData = item.itemData;
            if (itemData != null) {
                ViewHelper.setDecimalTextWithColor(view, R.id.tv_item_data_home, itemData.getHome(),
                        item.homeColor);
                ViewHelper.setDecimalTextWithColor(view, R.id.tv_item_data_away, itemData.getAway(),
                        item.awayColor);
                ViewHelper.setDecimalText(view, R.id.tv_item_return_rates, itemData.getRefund());
                ViewHelper.setDecimalTextWithColor(view, R.id.tv_item_kelly_index_home, itemData.getHome_k(),
                        item.homeKellyColor);
                ViewHelper.setDecimalTextWithColor(view, R.id.tv_item_kelly_index_away, itemData.getAway_k(),
                        item.awayKellyColor);
                // The update time arrives as full date-time text and is shortened to month, day
                // and time.
                ViewHelper.setText(view, R.id.tv_item_date, DateUtil.convertDateFormat(itemData.getUpdate_time(),
                        "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            }
        }
        return view;
    }

    /**
     * 设置欧赔详情数据.
     * @param detailItems
     *         欧赔数据集合
     */
    public void setOddsItems(ArrayList<BasketballEuropeOddsDetailEntity.BasketballEuropeOddsDetailItemData> detailItems) {
        // Null or empty input leaves the current rows untouched.
        if (detailItems == null || detailItems.size() == 0) {
            return;
        }
        List<OddsDetailItem> itemList = new ArrayList<>();
        List<OddsDetailItem> itemTempList = new ArrayList<>();
        BasketballEuropeOddsDetailEntity.BasketballEuropeOddsDetailItemData data, nextData = null;
        OddsDetailItem item;
        int detailLen = detailItems.size();
        // Walks from the last entry to the first so that nextData always holds the entry at i + 1;
        // the last entry has no successor, so its odds stay black.
        for (int i = (detailLen - 1); i >= 0; i--) {
            data = detailItems.get(i);
            item = new OddsDetailItem(data);
            item.homeColor = blackColor;
            item.awayColor = blackColor;
            item.homeKellyColor = blackColor;
            item.awayKellyColor = blackColor;
            if (nextData != null) {
                float homeInc = data.getHome();
                float homeDesc = nextData.getHome();
                float awayInc = data.getAway();
                float awayDesc = nextData.getAway();
                // Odds higher than the following entry show red and lower ones show green; for
                // example 2.10 followed by 2.00 colors 2.10 red.
                if (homeInc > homeDesc) {
                    item.homeColor = redColor;
                } else if (homeInc < homeDesc) {
                    item.homeColor = greenColor;
                }
                if (awayInc > awayDesc) {
                    item.awayColor = redColor;
                } else if (awayInc < awayDesc) {
                    item.awayColor = greenColor;
                }
            }
            float kellyHomeIndex = data.getHome_k(), kellyAwayInex = data.getAway_k();
            // A Kelly index of 1.0 or more is red, whatever its neighbours are.
            if (kellyHomeIndex >= 1.0F) {
                item.homeKellyColor = redColor;
            }
            if (kellyAwayInex >= 1.0F) {
                item.awayKellyColor = redColor;
            }
            itemTempList.add(item);
            nextData = data;
        }

        // 倒序
        for (int i = (itemTempList.size() - 1); i >= 0; i--) {
            itemList.add(itemTempList.get(i));
        }
        replaceAll(itemList);
    }

    /**
     * 即时数据展示Item.
     */
    public static class OddsDetailItem {
        // 数据
        private BasketballEuropeOddsDetailEntity.BasketballEuropeOddsDetailItemData itemData;
        // 即时赔率主队颜色
        private int homeColor;
        // 即时赔率客队颜色
        private int awayColor;
        // 凯利指数主队颜色
        private int homeKellyColor;
        // 凯利指数客队颜色
        private int awayKellyColor;

        OddsDetailItem(BasketballEuropeOddsDetailEntity.BasketballEuropeOddsDetailItemData itemData) {
            this.itemData = itemData;
        }
    }
}
