/*
 * Builds the flat row list for a basketball odds screen and draws each row according to its type
 * code. updateOdds or setEuropeOdds turns per-company odds into rows. addStatisticsItems adds a
 * count header, a rise/equal/fall pie row and a highest-odds row. addCompanyItems adds a company
 * header, a column header, highest, lowest and average summary rows, and one row per company.
 * replaceAll swaps the whole list at once, getItemViewType reads each row's stored type, and
 * getView picks the builder for it; company-name taps go to the listener set with
 * setOnOddsClickListener.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalGroup;
import com.pelnetro.jihai.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.RingRadioView;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球直播详情赔率adapter.
 */
public class BasketballDetailOddsAdapter extends BaseDataAdapter<BaseTypeItem> {

    // 红色文字颜色
    private final int redColor = CommonUtils.getColor(R.color.text_red_color);
    // 绿色文字颜色
    private final int greenColor = CommonUtils.getColor(R.color.text_green_color);
    // 黑色文字颜色
    private final int blackColor = CommonUtils.getColor(R.color.text_black_color);

    // 饼形图上升颜色
    private final int oddsRedColor = CommonUtils.getColor(R.color.odds_red_color);
    // 饼形图下降颜色
    private final int oddsGreenColor = CommonUtils.getColor(R.color.odds_green_color);
    // 饼形图持平颜色
    private final int oddsBlueColor = CommonUtils.getColor(R.color.odds_blue_color);

    /**
     * Receives taps on company names; while it is null, those taps do nothing.
     */
    private OnOddsClickListener listener;

    public BasketballDetailOddsAdapter() {
        super(null);
    }

    /**
     * 欧赔项统计.
     */
    private static class OddsCountItem extends BaseTypeItem {
        // home赔率大于初盘
        private int homeHigherCount = 0;
        // home赔率等于初盘
        private int homeEqualCount = 0;
        // home赔率小于初盘
        private int homeLowerCount = 0;
        // away赔率大于初盘
        private int awayHigherCount = 0;
        // away赔率等于初盘
        private int awayEqualCount = 0;
        // away赔率小于初盘
        private int awayLowerCount = 0;

        OddsCountItem(int type) {
            super(type);
        }

        /**
         * Checks only the three home counters; since addStatisticsItems raises exactly one home
         * counter per company, this is true whenever at least one company was counted.
         */
        boolean hasCounts() {
            if (homeHigherCount != 0 || homeEqualCount != 0 || homeLowerCount != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * A row of the odds table (type 3) or its column header (type 2, built with null data);
     * showMore marks rows for a real company, which show the more icon and accept taps.
     */
    private static class EuropeOddsItem extends BaseTypeItem {
        BasketballDetailOddsEntity.EuropeOddsItemData oddsData;
        boolean showMore;

        EuropeOddsItem(int type, BasketballDetailOddsEntity.EuropeOddsItemData data, boolean showMore) {
            super(type);
            this.oddsData = data;
            this.showMore = showMore;
        }
    }

    /**
     * Holds the highest current home and away odds and the names of every company offering each,
     * joined with "、".
     */
    private static class MaxOddsItem extends BaseTypeItem {

        private String homeNames;
        private String awayNames;
        private float homeMax;
        private float awayMax;

        MaxOddsItem(int type) {
            super(type);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of type codes 0 to 6 handled in getView, because ListView recycles
        // views per type and needs every type below this count.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row carries its own type code, set when it is built in addStatisticsItems,
        // addCompanyItems or updateOdds.
        BaseTypeItem baseItem = getItem(position);
        return baseItem.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Types 0 and 1 share the group title layout; only type 1 turns on the edit button, which
        // reports the tap through itemClickListener.
        switch (getItemViewType(position)) {
            case 0: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }
                view = convertView;
                NormalGroup item = (NormalGroup) getItem(position);
                if (item != null) {
                    ViewHelper.setText(view, R.id.title, item.title);
                    ViewHelper.setTextOrGone(view, R.id.subtitle, item.subTitle);
                }
                break;
            }
            case 1: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }
                view = convertView;
                NormalGroup item = (NormalGroup) getItem(position);
                if (item != null) {

                    ViewHelper.setText(view, R.id.title, item.title);
                    ViewHelper.setTextOrGone(view, R.id.subtitle, item.subTitle);

                    //自定义赔率按钮
                    View editView = ViewHelper.findView(view, R.id.edit);
                    if (editView != null) {
                        editView.setVisibility(View.VISIBLE);
                        // The listener carries this row's position and group item, so the callback
                        // knows which header was tapped.
                        editView.setOnClickListener(new ItemClickListener<BaseTypeItem>(position, item, itemClickListener));
                    }
                }
                break;
            }
            // Type 2 is a fixed column header; its row holds no data to bind.
            case 2: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_europe_title, null);
                }
                view = convertView;
                break;
            }
            case 3: {
                view = buildEuropeView(position, convertView, parent);
                break;
            }
            case 4: {
                view = buildGraphView(position, convertView, parent);
                break;
            }
            case 5: {
                view = buildMaxOddsView(position, convertView, parent);
                break;
            }
            case 6: {
                view = buildEmptyView(position, convertView, parent);
                break;
            }
        }
        return view;
    }

    private View buildEuropeView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.basketball_detail_odds_europe_item, null);
        }
        EuropeOddsItem item = (EuropeOddsItem) getItem(position);
        if (item != null) {
            final BasketballDetailOddsEntity.EuropeOddsItemData oddsData = item.oddsData;
            if (oddsData != null) {
                ViewHelper.setText(view, R.id.tv_company, oddsData.getName());
                boolean showMore = item.showMore;
                // Visibility and click listener are reset on every bind because a recycled view
                // may come from either a company row or a summary row.
                ViewHelper.setViewVisibility(view, R.id.icon_text_more, showMore ? View.VISIBLE : View.GONE);
                if (showMore) {
                    ViewHelper.findView(view, R.id.tv_company).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 打开详情
                            if (listener != null) {
                                listener.onItemClick(oddsData);
                            }
                        }
                    });
                } else {
                    // Summary rows such as the highest value must not keep a listener left over
                    // from a recycled company row.
                    ViewHelper.findView(view, R.id.tv_company).setOnClickListener(null);
                }
                float firstHome = oddsData.getFirst_home();
                float firstAway = oddsData.getFirst_away();
                float immediateHome = oddsData.getHome();
                float immediateAway = oddsData.getAway();
                ViewHelper.setDecimalText(view, R.id.tv_first_home_odds, firstHome);
                ViewHelper.setDecimalText(view, R.id.tv_first_away_odds, firstAway);

                // Current odds above the opening odds show red, below show green, and equal odds
                // stay black; for example opening 1.85 and current 1.92 gives red.
                int homeColor = blackColor, awayColor = blackColor;
                if (immediateHome > firstHome) {
                    homeColor = redColor;
                } else if (immediateHome < firstHome) {
                    homeColor = greenColor;
                }
                ViewHelper.setDecimalTextWithColor(view, R.id.tv_immediate_home_odds, immediateHome, homeColor);

                if (immediateAway > firstAway) {
                    awayColor = redColor;
                } else if (immediateAway < firstAway) {
                    awayColor = greenColor;
                }
                ViewHelper.setDecimalTextWithColor(view, R.id.tv_immediate_away_odds, immediateAway, awayColor);
            }
        }
        return view;
    }

    private View buildGraphView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.basketball_detail_odds_europe_graph, null);
        }
        OddsCountItem graphItem = (OddsCountItem) getItem(position);
        if (graphItem != null) {
            // The color order matches the counts passed below: rise, equal, fall.
            int[] colors = {oddsRedColor, oddsBlueColor, oddsGreenColor};
            bindRadioView(view, R.id.view_home_win_radio, colors, R.id.tv_home_win_up,
                    R.id.tv_home_win_same, R.id.tv_home_win_down,
                    graphItem.homeHigherCount, graphItem.homeEqualCount, graphItem.homeLowerCount);
            bindRadioView(view, R.id.view_away_win_radio, colors, R.id.tv_away_win_up,
                    R.id.tv_away_win_same, R.id.tv_away_win_down,
                    graphItem.awayHigherCount, graphItem.awayEqualCount, graphItem.awayLowerCount);
        }
        return view;
    }

    private View buildMaxOddsView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.basketball_detail_odds_europe_max_odds, null);
        }
        MaxOddsItem item = (MaxOddsItem) getItem(position);
        if (item != null) {
            ViewHelper.setText(view, R.id.tv_home_win_names, item.homeNames);
            ViewHelper.setText(view, R.id.tv_away_win_names, item.awayNames);
            ViewHelper.setText(view, R.id.tv_home_win_max_odds, TextFormatUtils.formatFloat(item.homeMax));
            ViewHelper.setText(view, R.id.tv_away_win_max_odds, TextFormatUtils.formatFloat(item.awayMax));
        }
        return view;
    }

    private void bindRadioView(View view, int radioViewId, int[] colors,
                               int upTextId, int sameTextId, int downTextId,
                               int upCount, int sameCount, int downCount) {
        RingRadioView radioView = (RingRadioView) ViewHelper.findView(view, radioViewId);
        // Counts are passed in the order up, same, down, matching the color array built in
        // buildGraphView.
        radioView.setRadios(new float[]{upCount, sameCount, downCount});
        radioView.setRadioColors(colors);
        // Each label shows the count followed by "家"; for example 5 becomes "5家".
        ViewHelper.setText(view, upTextId, "" + upCount + "家");
        ViewHelper.setText(view, sameTextId, "" + sameCount + "家");
        ViewHelper.setText(view, downTextId, "" + downCount + "家");
    }

    private View buildEmptyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Type 6 is added only when there are no custom companies; its edit_odds button
            // reports the tap through itemClickListener, like the type 1 header.
            convertView = inflater.inflate(R.layout.match_detail_odds_empty_item, null);
        }
        NormalGroup item = (NormalGroup) getItem(position);
        if (item != null) {
            View editView = ViewHelper.findView(convertView, R.id.edit_odds);
            if (editView != null) {
                editView.setOnClickListener(new ItemClickListener<BaseTypeItem>(position, item, itemClickListener));
            }
        }
        return convertView;
    }

    /**
     * 更新赔率数据.
     * @param list
     *         赔率数据
     */
    public void updateOdds(List<BasketballDetailOddsEntity.EuropeOddsItemData> list,
                           List<BasketballDetailOddsEntity.EuropeOddsItemData> customList, boolean isAll) {
        // A full update takes the statistics from list and the company table from customList; if
        // list is null or empty, the current rows stay unchanged.
        if (isAll) {
            // 全量数据更新
            if (list != null && !list.isEmpty()) {
                List<BaseTypeItem> itemList = new ArrayList<>();
                addStatisticsItems(itemList, list);
                if (customList != null && !customList.isEmpty()) {
                    addCompanyItems(itemList, customList);
                } else {
                    // With no custom companies, the whole company table is replaced by one type 6
                    // row with empty texts.
                    NormalGroup item = new NormalGroup(6, "", "");
                    itemList.add(item);
                }
                replaceAll(itemList);
            }
        } else {
            // 部分数据更新
            setEuropeOdds(list);
        }
    }

    /**
     * 设置欧赔列表数据.
     *
     * @param list 数据列
     */
    public void setEuropeOdds(List<BasketballDetailOddsEntity.EuropeOddsItemData> list) {
        // A null or empty list keeps the current rows instead of clearing them.
        if (list == null || list.isEmpty()) {
            return;
        }
        List<BaseTypeItem> itemList = new ArrayList<>();
        // Here statistics and company rows both come from the same list, unlike updateOdds with
        // isAll set.
        addStatisticsItems(itemList, list);
        addCompanyItems(itemList, list);
        replaceAll(itemList);
    }

    private void addStatisticsItems(List<BaseTypeItem> list, List<BasketballDetailOddsEntity.EuropeOddsItemData> datas) {
        // Callers only pass non-empty lists; len also goes into the header text, for example
        // "（共12家）".
        int len = datas.size();
        NormalGroup normalGroup = new NormalGroup(0,
                "赔率统计", "（共" + len + "家）");
        list.add(normalGroup);
        BasketballDetailOddsEntity.EuropeOddsItemData data;

        OddsCountItem countItem = new OddsCountItem(4);

        // 即时赔率最大值
        float maxFirstHome = 0, maxFirstAway = 0;

        // Each company raises exactly one home counter and exactly one away counter, by comparing
        // its current odds with its opening odds.
        for (int index = 0; index < len; index++) {
            data = datas.get(index);
            //数据统计
            if (data.getHome() > data.getFirst_home()) {
                countItem.homeHigherCount++;
            } else if (data.getHome() == data.getFirst_home()) {
                countItem.homeEqualCount++;
            } else {
                countItem.homeLowerCount++;
            }
            if (data.getAway() > data.getFirst_away()) {
                countItem.awayHigherCount++;
            } else if (data.getAway() == data.getFirst_away()) {
                countItem.awayEqualCount++;
            } else {
                countItem.awayLowerCount++;
            }

            // The first company seeds both maximums and later companies can only raise them; for
            // example current home odds of 1.90, 2.05 and 1.98 give a home maximum of 2.05.
            if (index == 0) {
                maxFirstHome = data.getHome();
                maxFirstAway = data.getAway();
            } else {
                // 寻找最大值
                if (maxFirstHome < data.getHome()) {
                    maxFirstHome = data.getHome();
                }
                if (maxFirstAway < data.getAway()) {
                    maxFirstAway = data.getAway();
                }
            }
        }

        // 查找符合最大值的公司名称
        StringBuilder homeNames = new StringBuilder();
        StringBuilder awayNames = new StringBuilder();
        for (int index = 0; index < len; index++) {
            data = datas.get(index);
            // Uses exact float equality with the maximum found above, so every tied company is
            // listed; for example two companies at 2.05 give "A、B、" before trimming.
            if (data.getHome() == maxFirstHome) {
                homeNames.append(data.getName()).append("、");
            }
            if (data.getAway() == maxFirstAway) {
                awayNames.append(data.getName()).append("、");
            }
        }

        // Drops the trailing separator left by the loop, so "A、B、" becomes "A、B".
        int arrayLen = homeNames.length();
        if (arrayLen > 1) {
            homeNames.deleteCharAt(arrayLen - 1);
        }
        arrayLen = awayNames.length();
        if (arrayLen > 1) {
            awayNames.deleteCharAt(arrayLen - 1);
        }

        // The pie row is added only when counters are non-zero, while the highest-odds row is
        // always added.
        if (countItem.hasCounts()) {
            list.add(countItem);
        }

        MaxOddsItem maxOddsItem = new MaxOddsItem(5);
        maxOddsItem.homeMax = maxFirstHome;
        maxOddsItem.awayMax = maxFirstAway;
        maxOddsItem.homeNames = homeNames.toString();
        maxOddsItem.awayNames = awayNames.toString();

        list.add(maxOddsItem);
    }

    private void addCompanyItems(List<BaseTypeItem> list, List<BasketballDetailOddsEntity.EuropeOddsItemData> datas) {
        int len = datas.size();
        // Type 1 header, which also carries the edit button.
        NormalGroup normalGroup = new NormalGroup(1,
                "定制公司", "（共" + len + "家）");
        list.add(normalGroup);

        //欧赔标题
        list.add(new EuropeOddsItem(2, null, false));

        // 赔率最高值，最低值，平均值
        BasketballDetailOddsEntity.EuropeOddsItemData maxData = new BasketballDetailOddsEntity.EuropeOddsItemData();
        // Three synthetic rows collect the highest value, the lowest value and the running sum of
        // each of the four odds; the average label includes the company count.
        maxData.setName("最高值");
        BasketballDetailOddsEntity.EuropeOddsItemData minData = new BasketballDetailOddsEntity.EuropeOddsItemData();
        minData.setName("最低值");
        BasketballDetailOddsEntity.EuropeOddsItemData avgData = new BasketballDetailOddsEntity.EuropeOddsItemData();
        avgData.setName(len + "家平均值");

        List<BaseTypeItem> companyList = new ArrayList<>();
        BasketballDetailOddsEntity.EuropeOddsItemData data;
        // Company rows are collected separately so they can be appended after the three summary
        // rows.
        for (int index = 0; index < len; index++) {
            data = datas.get(index);
            EuropeOddsItem item = new EuropeOddsItem(3, data, true);
            companyList.add(item);

            // The first company seeds max, min and the sums, so no sentinel starting value is
            // needed.
            if (index == 0) {
                copyOddsValues(maxData, data);
                copyOddsValues(minData, data);
                copyOddsValues(avgData, data);
            } else {
                // From the second company on, each value widens max or min and is added into
                // avgData, which holds sums until the division below.
                float first_home = data.getFirst_home(), first_away = data.getFirst_away();
                float home = data.getHome(), away = data.getAway();
                //最高值
                if (maxData.getFirst_home() < first_home) {
                    maxData.setFirst_home(first_home);
                }
                if (maxData.getFirst_away() < first_away) {
                    maxData.setFirst_away(first_away);
                }
                if (maxData.getHome() < home) {
                    maxData.setHome(home);
                }
                if (maxData.getAway() < away) {
                    maxData.setAway(away);
                }

                //最低值
                if (minData.getFirst_home() > first_home) {
                    minData.setFirst_home(first_home);
                }
                if (minData.getFirst_away() > first_away) {
                    minData.setFirst_away(first_away);
                }
                if (minData.getHome() > home) {
                    minData.setHome(home);
                }
                if (minData.getAway() > away) {
                    minData.setAway(away);
                }

                //总值
                avgData.setFirst_home(first_home + avgData.getFirst_home());
                avgData.setFirst_away(avgData.getFirst_away() + first_away);
                avgData.setHome(avgData.getHome() + home);
                avgData.setAway(away + avgData.getAway());
            }
        }

        //平均值
        avgData.setFirst_home(TextFormatUtils.roundToTwoDecimals(avgData.getFirst_home() / len));
        avgData.setFirst_away(TextFormatUtils.roundToTwoDecimals(avgData.getFirst_away() / len));
        avgData.setHome(TextFormatUtils.roundToTwoDecimals(avgData.getHome() / len));
        avgData.setAway(TextFormatUtils.roundToTwoDecimals(avgData.getAway() / len));
        //最高值
        EuropeOddsItem item = new EuropeOddsItem(3, maxData, false);
        list.add(item);
        //最低值
        item = new EuropeOddsItem(3, minData, false);
        list.add(item);
        //平均值
        item = new EuropeOddsItem(3, avgData, false);
        list.add(item);
        //各大公司欧赔
        list.addAll(companyList);
    }

    /**
     * 设置item点击事件.
     */
    public void setOnOddsClickListener(OnOddsClickListener listener) {
        this.listener = listener;
    }

    /**
     * 欧赔公司点击回调接口.
     */
    public interface OnOddsClickListener {
        void onItemClick(BasketballDetailOddsEntity.EuropeOddsItemData itemData);
    }

    /**
     * 复制赔率数据.
     * @param dest
     *         目标赔率数据
     * @param src
     *         来源赔率数据
     */
    private void copyOddsValues(BasketballDetailOddsEntity.EuropeOddsItemData dest,
                                BasketballDetailOddsEntity.EuropeOddsItemData src) {
        // Does nothing if either side is null; copies only the four odds values and leaves dest's
        // name as set by the caller.
        if (dest == null || src == null) {
            return;
        }
        dest.setFirst_home(src.getFirst_home());
        dest.setFirst_away(src.getFirst_away());
        dest.setHome(src.getHome());
        dest.setAway(src.getAway());
    }
}
