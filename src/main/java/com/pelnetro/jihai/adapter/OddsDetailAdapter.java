/*
 * Builds and renders one mixed list for the over/under odds detail screen, where each
 * BaseTypeItem's type field picks one of six row layouts: plain group title, group title with an
 * edit button, a ring chart of line changes, a table header, an odds row and an empty placeholder.
 * setOddsData fills the list. It counts how many companies moved their line up, kept it or moved
 * it down, lets fillGraphStats pick up to three distinct lines for the chart, then appends either
 * the custom company rows or rows for every counted company. getView switches on the type and
 * hands chart, odds rows and placeholder to helper methods. Taps on a company name go to the
 * OnCompanyClickListener, and taps on edit buttons go to the adapter's itemClickListener.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalGroup;
import com.pelnetro.jihai.entity.json.BasketballDetailOddsEntity.SizeOddsItemData;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.RingRadioView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 大小盘赔率详情列表Adapter
 */
public class OddsDetailAdapter extends BaseDataAdapter<BaseTypeItem> {

    // 红色的颜色
    private final int redColor;
    // 绿色颜色
    private final int greenColor;
    // 黑色颜色
    private final int blackColor;
    // 图形比例-红色
    private final int oddsRedColor;
    // 图形比例-绿色
    private final int oddsGreenColor;
    // 图形比例-蓝色
    private final int oddsBlueColor;

    /**
     * Optional; while it is null, company taps do nothing.
     */
    private OnCompanyClickListener clickListener;

    /**
     * Starts empty, and rows come only from setOddsData. The text colors and the three chart
     * colors are resolved once here.
     */
    public OddsDetailAdapter() {
        super(null);

        redColor = CommonUtils.getColor(R.color.text_red_color);
        greenColor = CommonUtils.getColor(R.color.text_green_color);
        blackColor = CommonUtils.getColor(R.color.text_black_color);
        oddsRedColor = CommonUtils.getColor(R.color.odds_red_color);
        oddsGreenColor = CommonUtils.getColor(R.color.odds_green_color);
        oddsBlueColor = CommonUtils.getColor(R.color.odds_blue_color);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // Must cover every type value setOddsData uses, 0 through 5. The list view then keeps a
        // separate recycling pool per layout and never hands one layout's view to another.
        return 6;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        // The type was fixed when setOddsData created the item, for example 2 for the chart item
        // and 4 for an odds row.
        return getItem(position).type;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            // 分组标题
            case 0:
                if (null == convertView) {
                    // Types 0 and 1 share one layout, but recycled views come only from the same
                    // type's pool. A type-1 view with its edit button shown is therefore not
                    // reused for a type-0 row.
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }

                NormalGroup group = (NormalGroup) getItem(position);
                if (null != group) {
                    ViewHelper.setText(convertView, R.id.title, group.title);
                    ViewHelper.setTextOrGone(convertView, R.id.subtitle, group.subTitle);
                }
                break;

            // 带编辑按钮的分组标题
            case 1:
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }

                NormalGroup group2 = (NormalGroup) getItem(position);
                if (null != group2) {
                    ViewHelper.setText(convertView, R.id.title, group2.title);
                    ViewHelper.setTextOrGone(convertView, R.id.subtitle, group2.subTitle);

                    View editView = ViewHelper.findView(convertView, R.id.edit);
                    if (null != editView) {
                        editView.setVisibility(View.VISIBLE);
                        // The listener is rebuilt on every bind, so a recycled view reports the
                        // current position and group.
                        editView.setOnClickListener(new ItemClickListener<>(position, group2, itemClickListener));
                    }
                }
                break;

            // 统计图
            case 2:
                // A chart row reuses its view only when that view came from this type's pool, so
                // it already holds the chart layout.
                convertView = getGraphView(position, convertView, parent);
                break;

            // 赔率列表表头
            case 3:
                if (null == convertView) {
                    // The header carries no data, so it is inflated once and shown unchanged.
                    convertView = inflater.inflate(R.layout.basketball_detail_odds_asia_title, null);
                }
                break;

            // 赔率数据行
            case 4:
                convertView = getAsiaItemView(position, convertView, parent);
                break;

            // 空布局
            case 5:
                convertView = getEmptyItemView(position, convertView, parent);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * 构建水位 比较图
     */
    private View getGraphView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.basketball_detail_odds_size_graph, null);
        }

        // Only the item returned by fillGraphStats has type 2, so this cast matches what
        // setOddsData added.
        OddsGraphItem graphItem = (OddsGraphItem) getItem(position);
        if (null != graphItem) {
            int[] colors = new int[]{oddsRedColor,
                    oddsBlueColor,
                    oddsGreenColor};
            // The order must match the colors: the up count goes with red, unchanged with blue and
            // down with green.
            float[] values = new float[]{graphItem.upCount, graphItem.sameCount, graphItem.downCount};
            RingRadioView radioView = (RingRadioView) ViewHelper.findView(convertView, R.id.view_odds_radio);
            radioView.setRadios(values);
            radioView.setRadioColors(colors);

            // Counts are shown with the 家 suffix, for example 5家.
            ViewHelper.setText(convertView, R.id.tv_odds_up, graphItem.upCount + "家");
            ViewHelper.setText(convertView, R.id.tv_odds_same, graphItem.sameCount + "家");
            ViewHelper.setText(convertView, R.id.tv_odds_down, graphItem.downCount + "家");

            // With fewer than three distinct lines the later slots stay null, and their views are
            // cleared.
            if (null != graphItem.firstItem) {
                // The first slot is always filled, because fillGraphStats takes the first sorted
                // item for it. That is why it needs no clearing branch.
                ViewHelper.setFloatTextWithColorAlt(convertView, R.id.tv_first_odds, graphItem.firstItem.getOdds(), blackColor);
                ViewHelper.setText(convertView, R.id.tv_first_company_name, graphItem.firstItem.getName());
                // Big and small odds use the colors fillGraphStats computed for this slot.
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_first_big_odds, graphItem.firstItem.getBig_odds(), graphItem.firstBigColor);
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_first_small_odds, graphItem.firstItem.getSmall_odds(), graphItem.firstSmallColor);
            }

            if (null != graphItem.secondItem) {
                ViewHelper.setFloatTextWithColorAlt(convertView, R.id.tv_second_odds, graphItem.secondItem.getOdds(), blackColor);
                ViewHelper.setText(convertView, R.id.tv_second_company_name, graphItem.secondItem.getName());
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_second_big_odds, graphItem.secondItem.getBig_odds(), graphItem.secondBigColor);
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_second_small_odds, graphItem.secondItem.getSmall_odds(), graphItem.secondSmallColor);
            } else {
                ViewHelper.setText(convertView, R.id.tv_second_odds, "");
                ViewHelper.setText(convertView, R.id.tv_second_company_name, "");
                ViewHelper.setText(convertView, R.id.tv_second_big_odds, "");
                ViewHelper.setText(convertView, R.id.tv_second_small_odds, "");
            }

            if (null != graphItem.thirdItem) {
                ViewHelper.setFloatTextWithColorAlt(convertView, R.id.tv_third_odds, graphItem.thirdItem.getOdds(), blackColor);
                ViewHelper.setText(convertView, R.id.tv_third_company_name, graphItem.thirdItem.getName());
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_third_big_odds, graphItem.thirdItem.getBig_odds(), graphItem.thirdBigColor);
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_third_small_odds, graphItem.thirdItem.getSmall_odds(), graphItem.thirdSmallColor);
            } else {
                ViewHelper.setText(convertView, R.id.tv_third_odds, "");
                ViewHelper.setText(convertView, R.id.tv_third_company_name, "");
                ViewHelper.setText(convertView, R.id.tv_third_big_odds, "");
                ViewHelper.setText(convertView, R.id.tv_third_small_odds, "");
            }
        }

        return convertView;
    }

    /**
     * 构建赔率数据item信息
     */
    private View getAsiaItemView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.basketball_detail_odds_asia_item, null);
        }

        // Type-3 header items also carry a null item but use their own layout. A null item here
        // leaves the recycled view as it was.
        final OddsRowItem rowItem = (OddsRowItem) getItem(position);
        if (null != rowItem) {
            final SizeOddsItemData oddsItem = rowItem.item;
            if (null != oddsItem) {
                // The name view gets a new tap listener on every bind, replacing the previous
                // row's listener, and it reports this row's captured oddsItem.
                ViewHelper.setText(convertView, R.id.tv_company, oddsItem.getName());
                ((TextView) ViewHelper.findView(convertView, R.id.tv_company)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != clickListener) {
                            clickListener.onCompanyClick(oddsItem);
                        }
                    }
                });
                // The initial (first_*) values are shown plain, and each immediate value is
                // colored against its initial counterpart.
                float firstBigOdds = oddsItem.getFirst_big_odds();
                float firstOdds = oddsItem.getFirst_odds();
                float firstSmallOdds = oddsItem.getFirst_small_odds();
                float bigOdds = oddsItem.getBig_odds();
                float odds = oddsItem.getOdds();
                float smallOdds = oddsItem.getSmall_odds();
                ViewHelper.setDecimalText(convertView, R.id.tv_first_home_odds, firstBigOdds);
                ViewHelper.setFloatText(convertView, R.id.tv_first_odds, firstOdds);
                ViewHelper.setDecimalText(convertView, R.id.tv_first_away_odds, firstSmallOdds);
                // 大球赔率设置
                int color;
                // Example: initial big odds of 0.90 and immediate 0.95 give red, 0.85 gives green,
                // and 0.90 gives black.
                if (bigOdds > firstBigOdds) {
                    color = redColor;
                } else if (bigOdds < firstBigOdds) {
                    color = greenColor;
                } else {
                    color = blackColor;
                }
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_immediate_home_odds, bigOdds, color);


                // 盘口赔率设置
                MatchDetailActivity.OddsTrend trend = CommonUtils.getTrend(firstOdds, odds);
                // The line uses the trend from the initial value to the immediate one: RISE gives
                // red, LOWER green, anything else black.
                if (trend == MatchDetailActivity.OddsTrend.RISE) {
                    color = redColor;
                } else if (trend == MatchDetailActivity.OddsTrend.LOWER) {
                    color = greenColor;
                } else {
                    color = blackColor;
                }
                ViewHelper.setFloatTextWithColorAlt(convertView, R.id.tv_immediate_odds, odds, color);

                // 小球设置
                if (smallOdds > firstSmallOdds) {
                    color = redColor;
                } else if (smallOdds < firstSmallOdds) {
                    color = greenColor;
                } else {
                    color = blackColor;
                }
                ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_immediate_away_odds, smallOdds, color);

            }
        }

        return convertView;
    }

    /**
     * 构建空布局数据item信息,如果为空显示添加布局
     */
    private View getEmptyItemView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.match_detail_odds_empty_item, null);
        }

        NormalGroup group = (NormalGroup) getItem(position);
        if (null != group) {

            // The placeholder's edit_odds button reports this empty group and its position to the
            // itemClickListener, the same path the type-1 edit button uses.
            View editView = ViewHelper.findView(convertView, R.id.edit_odds);
            if (null != editView) {
                editView.setOnClickListener(new ItemClickListener<>(position, group, itemClickListener));
            }
        }

        return convertView;
    }

    /**
     * 设置赔率数据列表
     *
     * @param countItems 统计数量列表
     * @param items      数据列表
     * @param isCustom   是否是定制详情
     */
    public void setOddsData(List<SizeOddsItemData> countItems, List<SizeOddsItemData> items, boolean isCustom) {
        // Null or empty countItems returns before anything is built. The current rows stay as they
        // are, and items is ignored entirely.
        if (null == countItems || countItems.isEmpty()) {
            return;
        }
        // 存储所有实体数据
        List<BaseTypeItem> baseTypeItems = new ArrayList<>();
        final int count = countItems.size();
        // 统计图
        OddsGraphItem graphItem = new OddsGraphItem(2);
        // A type-0 title showing the total number of counted companies, for example （共12家）.
        baseTypeItems.add(new NormalGroup(0, "赔率统计", "（共" + count + "家）"));
        List<OddsRowItem> rowItems = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            SizeOddsItemData oddsItemData = countItems.get(i);
            // Each company falls into exactly one bucket by comparing its current line with its
            // first line, with exact float equality deciding "unchanged". Example: a first line of
            // 210.5 and a current one of 212.5 count as up.
            if (oddsItemData.getOdds() > oddsItemData.getFirst_odds()) {
                graphItem.upCount++;
            } else if (oddsItemData.getOdds() == oddsItemData.getFirst_odds()) {
                graphItem.sameCount++;
            } else {
                graphItem.downCount++;
            }
            // Rows for the non-custom branch come from the same countItems, in their given order.
            rowItems.add(new OddsRowItem(4, oddsItemData, true));
        }
        // Every counted item increments one counter, so the chart is added whenever countItems is
        // non-empty.
        if (graphItem.hasCounts()) {
            baseTypeItems.add(fillGraphStats(graphItem, countItems));
        }

        // 定制详情的列表数据
        if (isCustom) {
            // With no custom companies only the type-5 placeholder is added, with no title, header
            // or rows.
            int size = 0;
            if (null == items || items.isEmpty()) {
                baseTypeItems.add(new NormalGroup(5, "", ""));
            } else {
                // Drops the rows built from countItems so that only custom companies are listed.
                // The title count then comes from items instead of countItems.
                rowItems.clear();
                size = items.size();
                for (int i = 0; i < size; i++) {
                    SizeOddsItemData oddsItemData = items.get(i);
                    rowItems.add(new OddsRowItem(4, oddsItemData, true));
                }
                baseTypeItems.add(new NormalGroup(1, "定制公司", "（共" + size + "家）"));
                baseTypeItems.add(new OddsRowItem(3, null, false));
                baseTypeItems.addAll(rowItems);
            }
        } else {
            // Non-custom screens list every counted company under the same type-1 title, with the
            // count taken from countItems.
            baseTypeItems.add(new NormalGroup(1, "定制公司", "（共" + count + "家" + "）"));
            baseTypeItems.add(new OddsRowItem(3, null, false));
            baseTypeItems.addAll(rowItems);
        }
        // The whole list is replaced, so rows from a previous call never mix with this one.
        replaceAll(baseTypeItems);
    }

    /**
     * 设置走势图统计数据数量
     *
     * @param graphItem 图形实体数据实例
     * @param items     大小盘 赔率数据列表
     */
    private OddsGraphItem fillGraphStats(OddsGraphItem graphItem, List<SizeOddsItemData> items) {
        // Sorts a copy so the caller's list keeps its order. SizeOddsItemData itself serves as the
        // Comparator.
        List<SizeOddsItemData> tempList = new ArrayList<>(items);
        Collections.sort(tempList, new SizeOddsItemData());
        // All six slot colors start black and only turn red through the comparisons below.
        graphItem.firstBigColor = blackColor;
        graphItem.firstSmallColor = blackColor;
        graphItem.secondBigColor = blackColor;
        graphItem.secondSmallColor = blackColor;
        graphItem.thirdBigColor = blackColor;
        graphItem.thirdSmallColor = blackColor;
        // Once a color has gone back to black, its ignore flag locks it, so a later item cannot
        // make it red again.
        boolean firstBigIgnore = false;
        boolean firstSmallIgnore = false;
        boolean secondBigIgnore = false;
        boolean secondSmallIgnore = false;
        boolean thirdBigIgnore = false;
        boolean thirdSmallIgnore = false;
        // Walks the sorted items and fills up to three slots, each taking the first item whose
        // line is not yet held. A later item on a line already held only adjusts that slot's
        // colors.
        for (SizeOddsItemData item : tempList) {
            if (null == graphItem.firstItem) {
                graphItem.firstItem = item;
                continue;
            }
            float firstBigOdds = graphItem.firstItem.getBig_odds();
            float firstSmallOdds = graphItem.firstItem.getSmall_odds();
            // A later item on the first slot's line keeps the slot's big color red while the
            // slot's big odds exceed the item's. The first item with equal or higher big odds sets
            // black and locks it. Example: slot 0.95, then 0.90 gives red, then 0.97 gives black
            // for good. Small odds follow the same rule.
            if (graphItem.firstItem.getOdds() == item.getOdds()) {
                if (!firstBigIgnore) {
                    if (firstBigOdds > item.getBig_odds()) {
                        graphItem.firstBigColor = redColor;
                    } else {
                        graphItem.firstBigColor = blackColor;
                        firstBigIgnore = true;
                    }
                }

                if (!firstSmallIgnore) {
                    if (firstSmallOdds > item.getSmall_odds()) {
                        graphItem.firstSmallColor = redColor;
                    } else {
                        graphItem.firstSmallColor = blackColor;
                        firstSmallIgnore = true;
                    }
                }
                continue;
            }

            // The first item whose line differs from the first slot's line fills the second slot.
            if (null == graphItem.secondItem) {
                graphItem.secondItem = item;
                continue;
            }
            float secondBigOdds = graphItem.secondItem.getBig_odds();
            float secondSmallOdds = graphItem.secondItem.getSmall_odds();
            // The same red/black rule as for the first slot, applied to items on the second slot's
            // line.
            if (graphItem.secondItem.getOdds() == item.getOdds()) {
                if (!secondBigIgnore) {
                    if (secondBigOdds > item.getBig_odds()) {
                        graphItem.secondBigColor = redColor;
                    } else {
                        graphItem.secondBigColor = blackColor;
                        secondBigIgnore = true;
                    }
                }

                if (!secondSmallIgnore) {
                    if (secondSmallOdds > item.getSmall_odds()) {
                        graphItem.secondSmallColor = redColor;
                    } else {
                        graphItem.secondSmallColor = blackColor;
                        secondSmallIgnore = true;
                    }
                }
                continue;
            }

            // A third distinct line fills the last slot.
            if (null == graphItem.thirdItem) {
                graphItem.thirdItem = item;
                continue;
            }
            float thirdBigOdds = graphItem.thirdItem.getBig_odds();
            float thirdSmallOdds = graphItem.thirdItem.getSmall_odds();
            // Once all three slots are taken, the first item on a fourth line stops the walk, and
            // the remaining items are not examined.
            if (graphItem.thirdItem.getOdds() != item.getOdds()) {
                break;
            }

            if (!thirdBigIgnore) {
                if (thirdBigOdds > item.getBig_odds()) {
                    graphItem.thirdBigColor = redColor;
                } else {
                    graphItem.thirdBigColor = blackColor;
                    thirdBigIgnore = true;
                }
            }

            if (!thirdSmallIgnore) {
                if (thirdSmallOdds > item.getSmall_odds()) {
                    graphItem.thirdSmallColor = redColor;
                } else {
                    graphItem.thirdSmallColor = blackColor;
                    thirdSmallIgnore = true;
                }
            }

        }

        // Returned to setOddsData, which adds it to the list as the type-2 chart row.
        return graphItem;
    }

    /**
     * 图标数据，统计信息
     */
    private static class OddsGraphItem extends BaseTypeItem {

        // 升盘数量
        int upCount = 0;

        // 不变数量
        int sameCount = 0;

        // 降盘数量
        int downCount = 0;

        // 第一条变盘数据
        SizeOddsItemData firstItem;

        // 第二条变盘数据
        SizeOddsItemData secondItem;

        // 第三条变盘数据
        SizeOddsItemData thirdItem;

        // firstItem的大盘颜色
        int firstBigColor;

        // firstItem的小盘颜色
        int firstSmallColor;

        // secondItem的大盘颜色
        int secondBigColor;

        // secondItem的小盘颜色
        int secondSmallColor;

        // thirdItem的大盘颜色
        int thirdBigColor;

        // thirdItem的小盘颜色
        int thirdSmallColor;

        /**
         * Built with type 2 by setOddsData, so getView routes it to the chart layout.
         */
        OddsGraphItem(int type) {
            super(type);
        }

        /**
         * 是否已经存在统计数据
         *
         * @return true 存在 返回  false 不存在
         */
        boolean hasCounts() {
            // True when any counter is non-zero. The counting happens in setOddsData before this
            // is checked.
            return this.upCount == 0 && this.sameCount == 0 && this.downCount == 0 ? false : true;
        }
    }

    /**
     * 赔率的每一行对象实体类
     */
    private static class OddsRowItem extends BaseTypeItem {

        //扩展字段，是否显示公司名称。索引项不显示
        boolean showCompanyName;

        //大小盘赔率数据信息
        SizeOddsItemData item;

        /**
         * Type 3 marks the table header and comes with a null item; type 4 marks an odds row for
         * one company.
         */
        OddsRowItem(int type, SizeOddsItemData item, boolean showCompanyName) {
            super(type);
            this.item = item;
            this.showCompanyName = showCompanyName;
        }
    }

    /**
     * 设置公司点击监听
     *
     * @param listener 监听器
     */
    public void setOnCompanyClickListener(OnCompanyClickListener listener) {
        // May be null, since the click handler checks for null before calling it.
        this.clickListener = listener;
    }

    /**
     * 公司点击事件
     */
    public interface OnCompanyClickListener {
        /**
         * Receives the whole data item of the tapped row, not only its name.
         */
        void onCompanyClick(SizeOddsItemData companyName);
    }

}
