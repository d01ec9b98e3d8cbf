/*
 * Builds and draws the flat list for the basketball detail odds tab. setAsiaOdds turns lists of
 * company odds into typed rows: a stats title (0), a custom-companies title (1), a summary with a
 * ring chart and the top three handicaps (2), a table header (3), one row per company (4), or an
 * empty placeholder (5). getView switches on each item's type. Company rows colour the current
 * odds against the opening odds, and computeSummary sorts a copy of the list to pick up to three
 * distinct handicap values. Clicks on edit views go to itemClickListener, and clicks on a company
 * name go to AsiaOddsClickListener.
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
import com.pelnetro.jihai.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.RingRadioView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 篮球详情赔率 adapter
 */
public class BasketballOddsAdapter extends BaseDataAdapter<BaseTypeItem> {

    private final int redColor = CommonUtils.getColor(R.color.text_red_color);
    private final int greenColor = CommonUtils.getColor(R.color.text_green_color);
    private final int blackColor = CommonUtils.getColor(R.color.text_black_color);

    /**
     * A separate palette used only by the ring chart in the summary row.
     */
    private final int oddsRedColor = CommonUtils.getColor(R.color.odds_red_color);
    private final int oddsGreenColor = CommonUtils.getColor(R.color.odds_green_color);
    private final int oddsBlueColor = CommonUtils.getColor(R.color.odds_blue_color);

    /**
     * May be null; it is checked when the click happens, so it can be set after rows are already
     * bound.
     */
    private AsiaOddsClickListener clickListener;

    public BasketballOddsAdapter() {
        super(null);
    }

    @Override
    public int getViewTypeCount() {
        // Matches cases 0 to 5 in getView; every item's type must stay in that range.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        BaseTypeItem item = (BaseTypeItem) getItem(position);
        return item.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        int type = getItemViewType(position);
        // Types 0 and 1 share a layout, but ListView recycles views per type, so an edit view made
        // visible on a type-1 row never shows up on a type-0 row.
        switch (type) {
            case 0:
                //赔率统计标题
                if (convertView == null) {
                    result = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }
                final NormalGroup mainGroup = (NormalGroup) getItem(position);
                if (mainGroup != null) {
                    ViewHelper.setText(result, R.id.title, mainGroup.title);
                    ViewHelper.setTextOrGone(result, R.id.subtitle, mainGroup.subTitle);
                }
                break;
            case 1:
                //定制公司标题
                if (convertView == null) {
                    result = inflater.inflate(R.layout.basketball_detail_odds_group_title, null);
                }
                final NormalGroup group = (NormalGroup) getItem(position);
                if (null != group) {
                    ViewHelper.setText(result, R.id.title, group.title);
                    ViewHelper.setTextOrGone(result, R.id.subtitle, group.subTitle);
                    final View editView = ViewHelper.findView(result, R.id.edit);
                    if (null != editView) {
                        editView.setVisibility(View.VISIBLE);
                        // A new listener is attached on each bind, so a recycled view reports its
                        // current position and group.
                        editView.setOnClickListener(new ItemClickListener<>(position, group, itemClickListener));
                    }
                }
                break;
            case 2:
                result = bindOddsSummary(position, convertView, parent);
                break;
            case 3:
                //亚盘表头
                if (convertView == null) {
                    result = inflater.inflate(R.layout.basketball_detail_odds_asia_title, null);
                }
                break;
            case 4:
                result = bindOddsRow(position, convertView, parent);
                break;
            case 5:
                result = bindEmptyRow(position, convertView, parent);
                break;
        }
        return result;
    }

    private View bindOddsSummary(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            result = inflater.inflate(R.layout.basketball_detail_odds_asia_graph, null);
        }
        OddsSummaryItem summaryItem = (OddsSummaryItem) getItem(position);
        if (null != summaryItem) {
            // The colours line up index by index with the counts below: rise is red, same is blue
            // and lower is green. Counts of 5, 2 and 3 draw three segments in that order.
            int[] colors = new int[]{oddsRedColor, oddsBlueColor, oddsGreenColor};
            float[] radios = new float[]{summaryItem.riseCount, summaryItem.sameCount, summaryItem.lowerCount};
            RingRadioView radioView = (RingRadioView) ViewHelper.findView(result, R.id.view_odds_radio);
            radioView.setRadios(radios);
            radioView.setRadioColors(colors);
            // Each count is a number of companies, shown with the 家 suffix.
            ViewHelper.setText(result, R.id.tv_odds_up, summaryItem.riseCount + "家");
            ViewHelper.setText(result, R.id.tv_odds_same, summaryItem.sameCount + "家");
            ViewHelper.setText(result, R.id.tv_odds_down, summaryItem.lowerCount + "家");
            //前三个盘口
            if (null != summaryItem.firstItem) {
                // In the summary only the home and away odds are coloured; the handicap is always
                // black.
                ViewHelper.setFloatTextWithColorAlt(result, R.id.tv_first_odds, summaryItem.firstItem.getOdds(), blackColor);
                ViewHelper.setText(result, R.id.tv_first_company_name, summaryItem.firstItem.getName());
                ViewHelper.setDecimalTextWithColor(result, R.id.tv_first_home_odds, summaryItem.firstItem.getHome_odds(), summaryItem.firstHomeColor);
                ViewHelper.setDecimalTextWithColor(result, R.id.tv_first_away_odds, summaryItem.firstItem.getAway_odds(), summaryItem.firstAwayColor);
            }

            if (null != summaryItem.secondItem) {
                ViewHelper.setFloatTextWithColorAlt(result, R.id.tv_second_odds, summaryItem.secondItem.getOdds(), blackColor);
                ViewHelper.setText(result, R.id.tv_second_company_name, summaryItem.secondItem.getName());
                ViewHelper.setDecimalTextWithColor(result, R.id.tv_second_home_odds, summaryItem.secondItem.getHome_odds(), summaryItem.secondHomeColor);
                ViewHelper.setDecimalTextWithColor(result, R.id.tv_second_away_odds, summaryItem.secondItem.getAway_odds(), summaryItem.secondAwayColor);
            } else {
                ViewHelper.setText(result, R.id.tv_second_odds, "");
                ViewHelper.setText(result, R.id.tv_second_company_name, "");
                ViewHelper.setText(result, R.id.tv_second_home_odds, "");
                ViewHelper.setText(result, R.id.tv_second_away_odds, "");
            }

            if (null != summaryItem.thirdItem) {
                ViewHelper.setFloatTextWithColorAlt(result, R.id.tv_third_odds, summaryItem.thirdItem.getOdds(), blackColor);
                ViewHelper.setText(result, R.id.tv_third_company_name, summaryItem.thirdItem.getName());
                ViewHelper.setDecimalTextWithColor(result, R.id.tv_third_home_odds, summaryItem.thirdItem.getHome_odds(), summaryItem.thirdHomeColor);
                ViewHelper.setDecimalTextWithColor(result, R.id.tv_third_away_odds, summaryItem.thirdItem.getAway_odds(), summaryItem.thirdAwayColor);
            } else {
                ViewHelper.setText(result, R.id.tv_third_odds, "");
                ViewHelper.setText(result, R.id.tv_third_company_name, "");
                ViewHelper.setText(result, R.id.tv_third_home_odds, "");
                ViewHelper.setText(result, R.id.tv_third_away_odds, "");
            }
        }
        return result;
    }

    private View bindOddsRow(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            result = inflater.inflate(R.layout.basketball_detail_odds_asia_item, null);
        }
        OddsRowItem rowItem = (OddsRowItem) getItem(position);
        if (rowItem != null) {
            final BasketballDetailOddsEntity.AsiaOddsItemData item = rowItem.item;
            if (null != item) {
                ViewHelper.setText(result, R.id.tv_company, item.getName());
                TextView tvCompany = (TextView) ViewHelper.findView(result, R.id.tv_company);
                // The listener is replaced on each bind and captures this row's item, so a click
                // reports the current company.
                tvCompany.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击公司名回调
                        if (clickListener != null) {
                            clickListener.onItemClick(item);
                        }
                    }
                });
                // Opening values are shown plain; the current values after them are coloured by
                // how they compare with these.
                float pFirstHome = item.getFirst_home_odds();
                float pFirstOdds = item.getFirst_odds();
                float pFirstAway = item.getFirst_away_odds();

                float cHome = item.getHome_odds();
                float cOdds = item.getOdds();
                float cAway = item.getAway_odds();

                ViewHelper.setDecimalText(result, R.id.tv_first_home_odds, pFirstHome);
                ViewHelper.setFloatText(result, R.id.tv_first_odds, pFirstOdds);
                ViewHelper.setDecimalText(result, R.id.tv_first_away_odds, pFirstAway);

                int homeColor = blackColor;
                // With opening home odds 0.90, a current value of 0.95 shows red, 0.85 shows green
                // and 0.90 stays black.
                if (cHome > pFirstHome) {
                    homeColor = this.redColor;
                } else if (cHome < pFirstHome) {
                    homeColor = this.greenColor;
                }
                ViewHelper.setDecimalTextWithColor(result, R.id.tv_immediate_home_odds, cHome, homeColor);

                int oddsColor = blackColor;
                // getTrend receives the opening handicap first and the current one second, the
                // same order used when counting in setAsiaOdds.
                MatchDetailActivity.OddsTrend trend = CommonUtils.getTrend(pFirstOdds, cOdds);
                if (trend == MatchDetailActivity.OddsTrend.RISE) {
                    oddsColor = this.redColor;
                } else if (trend == MatchDetailActivity.OddsTrend.LOWER) {
                    oddsColor = this.greenColor;
                }
                ViewHelper.setFloatTextWithColorAlt(result, R.id.tv_immediate_odds, cOdds, oddsColor);

                int awayColor = blackColor;
                if (cAway > pFirstAway) {
                    awayColor = this.redColor;
                } else if (cAway < pFirstAway) {
                    awayColor = this.greenColor;
                }
                ViewHelper.setDecimalTextWithColor(result, R.id.tv_immediate_away_odds, cAway, awayColor);
            }
        }
        return result;
    }

    private View bindEmptyRow(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            result = inflater.inflate(R.layout.match_detail_odds_empty_item, null);
        }
        // Type 5 items are NormalGroups with empty texts; only the edit_odds click is wired here.
        NormalGroup group = (NormalGroup) getItem(position);
        if (group != null) {
            final View editView = ViewHelper.findView(result, R.id.edit_odds);
            if (null != editView) {
                editView.setOnClickListener(new ItemClickListener<>(position, group, itemClickListener));
            }
        }
        return result;
    }

    /**
     * 设置亚盘赔率，fixedAdapterSize为true时列表只显示定制公司的赔率
     */
    public void setAsiaOdds(List<BasketballDetailOddsEntity.AsiaOddsItemData> normal, List<BasketballDetailOddsEntity.AsiaOddsItemData> fixed,
                            boolean fixedAdapterSize) {
        // A null or empty normal list returns early and leaves the current rows unchanged, even
        // when fixed has data.
        if (null == normal || normal.isEmpty()) {
            return;
        }
        int normalSize = normal.size();
        List<BaseTypeItem> items = new ArrayList<>();
        // The stats subtitle counts the companies in normal.
        NormalGroup title = new NormalGroup(0, "赔率统计", "（共" + normalSize + "家）");
        items.add(title);
        OddsSummaryItem group = new OddsSummaryItem(2);
        List<OddsRowItem> rows = new ArrayList<>();
        for (int i = 0; i < normalSize; i++) {
            BasketballDetailOddsEntity.AsiaOddsItemData item = normal.get(i);
            // Every company falls into exactly one bucket, so the three counts add up to
            // normalSize. For example, 10 companies with 4 rising and 1 lowering give 5 same.
            MatchDetailActivity.OddsTrend trend = CommonUtils.getTrend(item.getFirst_odds(), item.getOdds());
            if (trend == MatchDetailActivity.OddsTrend.RISE) {
                ++group.riseCount;
            } else if (trend == MatchDetailActivity.OddsTrend.LOWER) {
                ++group.lowerCount;
            } else {
                ++group.sameCount;
            }
            OddsRowItem rowItem = new OddsRowItem(4, item, true);
            rows.add(rowItem);
        }
        // Since normal is non-empty and every pass adds one count, this is true whenever it is
        // reached.
        if (group.hasCounts()) {
            items.add(computeSummary(group, normal));
        }
        // When true, the normal company rows are dropped and only fixed companies are listed. An
        // empty fixed list shows the type-5 placeholder in place of the title, header and rows.
        if (fixedAdapterSize) {
            //定制公司
            if (null == fixed || fixed.isEmpty()) {
                //空数据
                items.add(new NormalGroup(5, "", ""));
            } else {
                rows.clear();
                int fixedSize = fixed.size();
                for (int i = 0; i < fixedSize; i++) {
                    OddsRowItem rowItem = new OddsRowItem(4, fixed.get(i), true);
                    rows.add(rowItem);
                }
                NormalGroup fixedGroup = new NormalGroup(1, "定制公司", "（共" + fixedSize + "家）");
                items.add(fixedGroup);
                //亚盘表头
                items.add(new OddsRowItem(3, null, false));
                items.addAll(rows);
            }
        } else {
            //定制公司
            NormalGroup fixedGroup = new NormalGroup(1, "定制公司", "（共" + normalSize + "家）");
            items.add(fixedGroup);
            //亚盘表头
            items.add(new OddsRowItem(3, null, false));
            items.addAll(rows);
        }
        // The whole item list is swapped in one call, so there is no moment when the list holds
        // only part of the rows.
        replaceAll(items);
    }

    /**
     * 计算前三个盘口及其主客队赔率颜色
     */
    private OddsSummaryItem computeSummary(OddsSummaryItem group, List<BasketballDetailOddsEntity.AsiaOddsItemData> source) {
        //需要重新排序
        List<BasketballDetailOddsEntity.AsiaOddsItemData> sorted = new ArrayList<>(source);
        // The sort order is whatever AsiaOddsItemData's comparator defines.
        Collections.sort(sorted, new BasketballDetailOddsEntity.AsiaOddsItemData());
        // All six colours start black, because a slot with no other same-handicap entries keeps
        // black.
        group.firstHomeColor = blackColor;
        group.firstAwayColor = blackColor;
        group.secondHomeColor = blackColor;
        group.secondAwayColor = blackColor;
        group.thirdHomeColor = blackColor;
        group.thirdAwayColor = blackColor;

        // Once a later entry with the same handicap has odds that are not lower than the slot's,
        // that colour is fixed at black for the rest of the loop.
        boolean firstHomeStopped = false, firstAwayStopped = false;
        boolean secondHomeStopped = false, secondAwayStopped = false;
        boolean thirdHomeStopped = false, thirdAwayStopped = false;
        // The first entry fills slot one. Each later entry either matches an earlier slot's
        // handicap and is compared with it, or fills the next empty slot. An entry matching none
        // of three filled slots ends the loop.
        for (BasketballDetailOddsEntity.AsiaOddsItemData item : sorted) {
            if (null == group.firstItem) {
                group.firstItem = item;
            } else {
                float fh = group.firstItem.getHome_odds();//第一个盘口主队
                float fa = group.firstItem.getAway_odds();//第一个盘口客队
                // Handicaps are matched by exact float equality.
                if (group.firstItem.getOdds() == item.getOdds()) {
                    if (!firstHomeStopped) {
                        // Red survives only if the slot's home odds are strictly greater than
                        // those of every same-handicap entry the loop reaches. For example, slot
                        // 0.95 against a later 0.90 gives red, and a following 0.97 turns it black
                        // for good.
                        if (fh > item.getHome_odds()) {
                            group.firstHomeColor = redColor;
                        } else {
                            group.firstHomeColor = blackColor;
                            firstHomeStopped = true;
                        }
                    }
                    if (!firstAwayStopped) {
                        if (fa > item.getAway_odds()) {
                            group.firstAwayColor = redColor;
                        } else {
                            group.firstAwayColor = blackColor;
                            firstAwayStopped = true;
                        }
                    }
                } else {
                    if (null == group.secondItem) {
                        group.secondItem = item;
                    } else {
                        float sh = group.secondItem.getHome_odds();
                        float sa = group.secondItem.getAway_odds();
                        if (group.secondItem.getOdds() == item.getOdds()) {
                            if (!secondHomeStopped) {
                                if (sh > item.getHome_odds()) {
                                    group.secondHomeColor = redColor;
                                } else {
                                    group.secondHomeColor = blackColor;
                                    secondHomeStopped = true;
                                }
                            }
                            if (!secondAwayStopped) {
                                if (sa > item.getAway_odds()) {
                                    group.secondAwayColor = redColor;
                                } else {
                                    group.secondAwayColor = blackColor;
                                    secondAwayStopped = true;
                                }
                            }
                        } else {
                            if (null == group.thirdItem) {
                                group.thirdItem = item;
                            } else {
                                float th = group.thirdItem.getHome_odds();
                                float ta = group.thirdItem.getAway_odds();
                                if (group.thirdItem.getOdds() == item.getOdds()) {
                                    if (!thirdHomeStopped) {
                                        if (th > item.getHome_odds()) {
                                            group.thirdHomeColor = redColor;
                                        } else {
                                            group.thirdHomeColor = blackColor;
                                            thirdHomeStopped = true;
                                        }
                                    }
                                    if (!thirdAwayStopped) {
                                        if (ta > item.getAway_odds()) {
                                            group.thirdAwayColor = redColor;
                                        } else {
                                            group.thirdAwayColor = blackColor;
                                            thirdAwayStopped = true;
                                        }
                                    }
                                } else {
                                    // A fourth distinct handicap ends the scan, so later entries
                                    // never affect the three slots.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The same object that was passed in is returned, now filled in.
        return group;
    }

    public void setClickListener(AsiaOddsClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 赔率统计图及前三个盘口
     */
    private static class OddsSummaryItem extends BaseTypeItem {
        /**
         * Slots stay null when the list has fewer distinct handicap values; bindOddsSummary then
         * blanks slots two and three.
         */
        BasketballDetailOddsEntity.AsiaOddsItemData firstItem;
        BasketballDetailOddsEntity.AsiaOddsItemData secondItem;
        BasketballDetailOddsEntity.AsiaOddsItemData thirdItem;

        int firstHomeColor, firstAwayColor, secondHomeColor, secondAwayColor,
                thirdHomeColor, thirdAwayColor;

        /**
         * Filled by setAsiaOdds before computeSummary runs.
         */
        int riseCount = 0, sameCount = 0, lowerCount = 0;

        OddsSummaryItem(int type) {
            super(type);
        }

        /**
         * True when at least one company was counted.
         */
        boolean hasCounts() {
            return riseCount != 0 || sameCount != 0 || lowerCount != 0;
        }
    }

    /**
     * 蓝球每行赔率item。
     */
    private static class OddsRowItem extends BaseTypeItem {
        BasketballDetailOddsEntity.AsiaOddsItemData item;
        /**
         * Set to true for company rows and false for the table header row.
         */
        boolean showCompany;

        OddsRowItem(int type, BasketballDetailOddsEntity.AsiaOddsItemData item, boolean showCompany) {
            super(type);
            this.item = item;
            this.showCompany = showCompany;
        }
    }

    /**
     * Receives the company's odds data when its name is tapped in a type-4 row.
     */
    public interface AsiaOddsClickListener {

        void onItemClick(BasketballDetailOddsEntity.AsiaOddsItemData item);

    }
}
