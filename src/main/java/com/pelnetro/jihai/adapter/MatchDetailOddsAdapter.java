/*
 * Turns a match's Bet365 probability data into an expandable list with up to three odds groups and
 * draws each child row according to its type. setAnalyzeData passes the entity to
 * collectOddsGroups, which fills two parallel lists of groups and child items and hands them to
 * setData. The list then asks getChildView for rows, and getChildView dispatches on the item's
 * type code to one of the row builders. Each builder reuses convertView when one is given and
 * casts the child back to the item class that collectOddsGroups stored for that type. It then
 * fills the row's text and colors, with the nested item classes carrying the data between the two
 * stages.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalExpandGroup;
import com.pelnetro.jihai.entity.json.MatchDetailAnalyzeProbEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.HistogramView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赔率对比Adapter
 */
public class MatchDetailOddsAdapter extends NormalExpandGroupAdapter {

    /**
     * Child item type codes. collectOddsGroups stamps these on items and getChildView switches on
     * them, so they must stay within 0..8 to agree with getChildTypeCount.
     */
    public static final int VIEW_TYPE_TEAM = 0;//球队视图
    public static final int VIEW_TYPE_ODDS_TITLE = 1;//赔率表头视图
    public static final int VIEW_TYPE_ODDS_EURO_COUNT = 2;// 欧赔统计视图
    public static final int VIEW_TYPE_ODDS_HANDICAP_COUNT = 3;// 亚盘统计视图
    public static final int VIEW_TYPE_ODDS_SIZE_COUNT = 4;// 大小统计视图
    public static final int VIEW_TYPE_ODDS_EURO = 5;// 欧赔视图
    public static final int VIEW_TYPE_ODDS_EURO_GRAPH = 6;// 柱状图视图
    public static final int VIEW_TYPE_ODDS_HANDICAP = 7;// 亚赔视图
    public static final int VIEW_TYPE_ODDS_SIZE = 8;// 大小视图

    private MatchDetailActivity.MatchPageState listener2;
    /**
     * The text colors are resolved once, when the adapter is built, and reused for every row bound
     * afterwards.
     */
    private final int greenColor = CommonUtils.getColor(R.color.text_green_color);
    private final int blackColor = CommonUtils.getColor(R.color.text_black_color);
    private final int hintColor = CommonUtils.getColor(R.color.text_hint_color);
    private final int brownColor = CommonUtils.getColor(R.color.text_brown_color);
    private final int redColor = CommonUtils.getColor(R.color.text_red_color);
    private final int yellowColor = CommonUtils.getColor(R.color.text_yellow_color);
    private final int blueColor = CommonUtils.getColor(R.color.text_blue_color);
    private final int purpleColor = CommonUtils.getColor(R.color.text_purple_color);
    private final int oddsRedColor = CommonUtils.getColor(R.color.odds_red_color);
    private final int oddsBlueColor = CommonUtils.getColor(R.color.odds_blue_color);
    private final int oddsGreenColor = CommonUtils.getColor(R.color.odds_green_color);

    public void setListener(MatchDetailActivity.MatchPageState listener2) {
        this.listener2 = listener2;
    }

    @Override
    public int getChildTypeCount() {
        // The count of nine covers type codes 0 through 8. The list keeps recycled views per type,
        // so a convertView passed to a builder was inflated for that same type.
        return 9;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // getChildType comes from the base adapter and yields the stored item's type code, which
        // selects both the layout and the cast used by the builder.
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case VIEW_TYPE_TEAM:
                convertView = getTeamView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case VIEW_TYPE_ODDS_TITLE:
                convertView = getOddsTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            // The three count types share one histogram layout. The labels it shows are chosen
            // from CountItem.group, not from this type code.
            case VIEW_TYPE_ODDS_EURO_COUNT:
            case VIEW_TYPE_ODDS_SIZE_COUNT:
            case VIEW_TYPE_ODDS_HANDICAP_COUNT:
                convertView = getOddsGraphView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            // Euro, handicap and size rows all use getOddsView. The type is passed along because
            // it picks the result labels and the format of the middle value.
            case VIEW_TYPE_ODDS_EURO:
                convertView = getOddsView(groupPosition, childPosition, isLastChild, convertView, parent, type);
                break;
            case VIEW_TYPE_ODDS_EURO_GRAPH:
                // This type is drawn by the same histogram builder, so its item must be a
                // CountItem.
                convertView = getOddsGraphView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case VIEW_TYPE_ODDS_HANDICAP:
                convertView = getOddsView(groupPosition, childPosition, isLastChild, convertView, parent, type);
                break;
            case VIEW_TYPE_ODDS_SIZE:
                convertView = getOddsView(groupPosition, childPosition, isLastChild, convertView, parent, type);
                break;
        }

        return convertView;
    }

    /**
     * 赔率统计
     */
    private View getOddsGraphView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A null convertView means no recycled row is available. The layout is inflated
            // without a parent view.
            convertView = inflater.inflate(R.layout.match_detail_analyze_prob_odds_graph, null);
        }

        // The cast holds because only histogram types are routed here, and collectOddsGroups
        // builds those items as CountItem.
        CountItem graph = (CountItem) getChild(groupPosition, childPosition);
        if (null != graph) {
            MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount count = graph.countData;
            if (count != null) {
                HistogramView histogram = (HistogramView) ViewHelper.findView(convertView, R.id.histogram);
                int[] barColors = new int[]{oddsRedColor, oddsBlueColor, oddsGreenColor};
                String[] dataNames = new String[3];
                String[] dataSubNames = new String[3];

                // group is 1, 2 or 3 as set in collectOddsGroups. For any other value the title
                // text is left as it was and the name arrays keep null entries.
                switch (graph.group) {
                    case 1: // 相同欧赔
                        ViewHelper.setText(convertView, R.id.graph_title, "近" + count.matchCount + "场相同欧赔数据");
                        dataNames[0] = "胜";
                        dataNames[1] = "平";
                        dataNames[2] = "负";

                        dataSubNames[0] = "主胜";
                        dataSubNames[1] = "平局";
                        dataSubNames[2] = "客胜";
                        break;
                    case 2: // 相同亚赔
                        ViewHelper.setText(convertView, R.id.graph_title, "近" + count.matchCount + "场相同亚赔数据");
                        dataNames[0] = "赢";
                        dataNames[1] = "走";
                        dataNames[2] = "输";
                        dataSubNames[0] = "上盘";
                        dataSubNames[1] = "让球";
                        dataSubNames[2] = "下盘";
                        break;
                    case 3: // 相同大小盘
                        ViewHelper.setText(convertView, R.id.graph_title, "近" + count.matchCount + "场相同大小数据");
                        dataNames[0] = "大";
                        dataNames[1] = "走";
                        dataNames[2] = "小";
                        dataSubNames[0] = "大球";
                        dataSubNames[1] = "盘口";
                        dataSubNames[2] = "小球";
                        break;
                }

                // 显示概率
                float winRadio = TextFormatUtils.parsePercent(count.winRadio);
                // parsePercent turns the three ratio strings into floats. The first bar is always
                // the win, upper or over share, which matches the red, blue, green color order.
                float drawRadio = TextFormatUtils.parsePercent(count.drawRadio);
                float failRadio = TextFormatUtils.parsePercent(count.failRadio);

                float[] datas = {winRadio, drawRadio, failRadio};
                // The maximum is the sum of the three shares, for example 50 + 30 + 20 = 100. If
                // all three parse to zero, the maximum is zero.
                float maxDataSize = winRadio + drawRadio + failRadio;

                histogram.setMaxDataSize(maxDataSize);
                histogram.setDatas(datas);
                histogram.setDataNames(dataNames);
                histogram.setBarColors(barColors);
                // Bar labels print each value through formatPercent with no decimal places.
                histogram.setDataToTextListener(new HistogramView.DataFormatter() {
                    @Override
                    public String format(float data) {
                        return TextFormatUtils.formatPercent(data, 0);
                    }
                });
                ViewHelper.setText(convertView, R.id.data1_name, dataSubNames[0]);
                ViewHelper.setText(convertView, R.id.data2_name, dataSubNames[1]);
                ViewHelper.setText(convertView, R.id.data3_name, dataSubNames[2]);
                // These strings were copied from the first match of the same group's list. That
                // happens whenever the CountItem was created, because a count item is only added
                // when that list is non-empty.
                ViewHelper.setText(convertView, R.id.data1_first_odds, graph.firstUpOdds);
                ViewHelper.setText(convertView, R.id.data2_first_odds, graph.firstGoalOdds);
                ViewHelper.setText(convertView, R.id.data3_first_odds, graph.firstDownOdds);
            }
        }
        return convertView;
    }

    private View getOddsTitleView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_analyze_prob_odds_title, null);
        }

        // Heading rows hold the column text set in collectOddsGroups: 胜负, 盘口 or 大小.
        TitleItem title = (TitleItem) getChild(groupPosition, childPosition);
        if (null != title) {
            ViewHelper.setText(convertView, R.id.item_type, title.text);
        }
        return convertView;
    }


    /**
     * 单场赔率
     */
    private View getOddsView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent, int type) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_analyze_prob_odds, null);
        }

        // The cast holds because only the euro, handicap and size types reach this method, and
        // each of those is stored as an OddsItem.
        OddsItem oddsItem = (OddsItem) getChild(groupPosition, childPosition);
        if (null != oddsItem) {
            MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds = oddsItem.odds;
            if (odds != null) {
                ViewHelper.setText(convertView, R.id.match, odds.matchName);
                ViewHelper.setText(convertView, R.id.home_name, odds.homeName);
                ViewHelper.setText(convertView, R.id.away_name, odds.awayName);
                // Each score is concatenated with an empty string so that the numeric field is set
                // as text.
                ViewHelper.setText(convertView, R.id.home_score, odds.homeScore + "");
                ViewHelper.setText(convertView, R.id.away_score, odds.awayScore + "");

                bindOddsMovement(convertView, odds, type);

                // 赛果
                String win = null;
                String draw = null;
                String fail = null;
                // The labels depend on the market: win/draw/loss for euro, win/push/lose for
                // handicap, over/push/under for size. They must match the wording of odds.result
                // exactly for a color to apply.
                switch (type) {
                    case VIEW_TYPE_ODDS_EURO:
                        win = "胜";
                        draw = "平";
                        fail = "负";
                        break;
                    case VIEW_TYPE_ODDS_HANDICAP:
                        win = "赢";
                        draw = "走";
                        fail = "输";
                        break;
                    case VIEW_TYPE_ODDS_SIZE:
                        win = "大";
                        draw = "走";
                        fail = "小";
                        break;
                }
                // 默认黑色
                int resultColor = blackColor;

                // The label is compared against the result, not the other way round, so a null
                // result falls through to black. For example, a handicap row whose result is 走
                // matches draw and turns blue.
                if (win.equals(odds.result)) {
                    resultColor = redColor;
                } else if (draw.equals(odds.result)) {
                    resultColor = blueColor;
                } else if (fail.equals(odds.result)) {
                    resultColor = greenColor;
                }
                ViewHelper.setTextWithColor(convertView, R.id.result, odds.result, resultColor);
            }
        }
        return convertView;
    }

    /**
     * 绑定赔率和即时动态
     */
    private void bindOddsMovement(View convertView, MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds data, int type) {
        // The chupan middle value of a euro row goes through setDecimalText, while handicap and
        // size rows use setFloatText. The two outer values always use setDecimalText.
        float chupanUp = data.chupanUp;
        float chupanGoal = data.chupanGoal;
        float chupanDown = data.chupanDown;

        ViewHelper.setDecimalText(convertView, R.id.chupan_up, chupanUp);
        if (type == VIEW_TYPE_ODDS_EURO) {
            ViewHelper.setDecimalText(convertView, R.id.chupan_goal, chupanGoal);
        } else {
            ViewHelper.setFloatText(convertView, R.id.chupan_goal, chupanGoal);
        }
        ViewHelper.setDecimalText(convertView, R.id.chupan_down, chupanDown);

        float jishiUp = data.jishiUp;
        float jishiGoal = data.jishiGoal;
        float jishiDown = data.jishiDown;

        // Each outer jishi value is compared with its chupan counterpart: higher is red, lower is
        // green, equal is black. For example, chupanUp 1.85 with jishiUp 1.90 gives red.
        int upTextColor = blackColor;
        if ((jishiUp) > chupanUp) {
            upTextColor = redColor;
        } else if (jishiUp < chupanUp) {
            upTextColor = greenColor;
        }
        ViewHelper.setDecimalTextWithColor(convertView, R.id.jishi_up, jishiUp, upTextColor);
        int chupanGoalTrend = blackColor;

        // The middle value uses CommonUtils.getTrend instead of a direct comparison. RISE maps to
        // red, LOWER to green, and any other result stays black.
        MatchDetailActivity.OddsTrend trend = CommonUtils.getTrend(chupanGoal, jishiGoal);
        if (trend == MatchDetailActivity.OddsTrend.RISE) {
            chupanGoalTrend = redColor;
        } else if (trend == MatchDetailActivity.OddsTrend.LOWER) {
            chupanGoalTrend = greenColor;
        }
        // The jishi middle value uses the same decimal-or-float choice as its chupan value, so
        // both columns are formatted alike.
        if (type == VIEW_TYPE_ODDS_EURO) {
            ViewHelper.setDecimalTextWithColor(convertView, R.id.jishi_goal, jishiGoal, chupanGoalTrend);
        } else {
            ViewHelper.setFloatTextWithColor(convertView, R.id.jishi_goal, jishiGoal, chupanGoalTrend);
        }

        int downTextColor = blackColor;
        if ((jishiDown) > chupanDown) {
            downTextColor = redColor;
        } else if (jishiDown < chupanDown) {
            downTextColor = greenColor;
        }
        ViewHelper.setDecimalTextWithColor(convertView, R.id.jishi_down, jishiDown, downTextColor);
    }

    /**
     * 收集赔率Group
     *
     * @param data           数据
     * @param groups         组
     * @param childTypeItems 子视图
     */
    public void collectOddsGroups(MatchDetailAnalyzeProbEntity.AnalyzeProbability data,
                                  List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childTypeItems) {
        // Nothing is appended when data or its Bet365 part is null, which leaves the caller's
        // lists unchanged.
        if (data != null) {
            MatchDetailAnalyzeProbEntity.Bet365 bet365 = data.getBet365();
            if (bet365 != null) {
                // 欧赔
                List<BaseTypeItem> euroOddsItems = new ArrayList<>();
                MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount euroCount = bet365.europeCount;
                List<MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds> euroList = bet365.europeOddsList;
                // A null or empty match list leaves the item list empty, so the group is skipped
                // even when a count exists.
                if (euroList != null && euroList.size() > 0) {
                    CountItem countOddsItem = null;
                    if (euroCount != null) {
                        countOddsItem = new CountItem(VIEW_TYPE_ODDS_EURO_COUNT, euroCount);
                        // group 1 tells getOddsGraphView to use the euro labels. The handicap and
                        // size blocks below use 2 and 3.
                        countOddsItem.group = 1;
                        euroOddsItems.add(countOddsItem);
                    }
                    euroOddsItems.add(new TitleItem(VIEW_TYPE_ODDS_TITLE, "胜负"));
                    for (int i = 0, size = euroList.size(); i < size; i++) {
                        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds data1 = euroList.get(i);
                        OddsItem euroData = new OddsItem(VIEW_TYPE_ODDS_EURO, data1);
                        // Only the first match's chupan values are copied into the count item,
                        // formatted to two decimals, for display under the histogram.
                        if (i == 0 && countOddsItem != null) {
                            countOddsItem.firstUpOdds = TextFormatUtils.formatDouble(data1.chupanUp, 2);
                            countOddsItem.firstGoalOdds = TextFormatUtils.formatDouble(data1.chupanGoal, 2);
                            countOddsItem.firstDownOdds = TextFormatUtils.formatDouble(data1.chupanDown, 2);
                        }
                        euroOddsItems.add(euroData);
                    }
                }
                // groups and childTypeItems are appended together, so index i of one list stays
                // paired with index i of the other.
                if (euroOddsItems.size() > 0) {
                    groups.add(new NormalExpandGroup("相同欧赔"));
                    childTypeItems.add(euroOddsItems);
                }

                // 亚赔
                List<BaseTypeItem> asiaOddsItems = new ArrayList<>();
                MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount asiaCount = bet365.asiaCount;
                List<MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds> asiaList = bet365.asiaOddsList;
                if (asiaList != null && asiaList.size() > 0) {
                    CountItem countOddsItem = null;
                    if (asiaCount != null) {
                        countOddsItem = new CountItem(VIEW_TYPE_ODDS_HANDICAP_COUNT, asiaCount);
                        countOddsItem.group = 2;
                        asiaOddsItems.add(countOddsItem);
                    }
                    asiaOddsItems.add(new TitleItem(VIEW_TYPE_ODDS_TITLE, "盘口"));
                    for (int i = 0, size = asiaList.size(); i < size; i++) {
                        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds data1 = asiaList.get(i);
                        OddsItem asiaData = new OddsItem(VIEW_TYPE_ODDS_HANDICAP, data1);
                        if (i == 0 && countOddsItem != null) {
                            countOddsItem.firstUpOdds = TextFormatUtils.formatDouble(data1.chupanUp, 2);
                            // Unlike the euro block, the middle value here is formatted with
                            // MatchUtils.formatHandicapValue rather than to two decimals.
                            countOddsItem.firstGoalOdds = MatchUtils.formatHandicapValue(data1.chupanGoal);
                            countOddsItem.firstDownOdds = TextFormatUtils.formatDouble(data1.chupanDown, 2);
                        }
                        asiaOddsItems.add(asiaData);
                    }
                }
                if (asiaOddsItems.size() > 0) {
                    groups.add(new NormalExpandGroup("相同亚赔"));
                    childTypeItems.add(asiaOddsItems);
                }

                // 大小盘
                List<BaseTypeItem> daXiaoItems = new ArrayList<>();
                MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount daXiaoCount = bet365.daXiaoCount;
                List<MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds> daXiaoList = bet365.daXiaoOddsList;
                if (daXiaoList != null && daXiaoList.size() > 0) {
                    CountItem countOddsItem = null;
                    if (daXiaoCount != null) {
                        countOddsItem = new CountItem(VIEW_TYPE_ODDS_SIZE_COUNT, daXiaoCount);
                        countOddsItem.group = 3;
                        daXiaoItems.add(countOddsItem);
                    }
                    daXiaoItems.add(new TitleItem(VIEW_TYPE_ODDS_TITLE, "大小"));
                    for (int i = 0, size = daXiaoList.size(); i < size; i++) {
                        MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds data1 = daXiaoList.get(i);
                        OddsItem daXiaoOdds = new OddsItem(VIEW_TYPE_ODDS_SIZE, data1);
                        if (i == 0 && countOddsItem != null) {
                            countOddsItem.firstUpOdds = TextFormatUtils.formatDouble(data1.chupanUp, 2);
                            // The size block formats its middle value the same way as the handicap
                            // block, while its outer values still use two decimals.
                            countOddsItem.firstGoalOdds = MatchUtils.formatHandicapValue(data1.chupanGoal);
                            countOddsItem.firstDownOdds = TextFormatUtils.formatDouble(data1.chupanDown, 2);
                        }
                        daXiaoItems.add(daXiaoOdds);
                    }
                }
                if (daXiaoItems.size() > 0) {
                    groups.add(new NormalExpandGroup("相同大小盘"));
                    childTypeItems.add(daXiaoItems);
                }
            }
        }
    }

    private View getTeamView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_analyze_team, null);
        }

        // Team rows are bound from a TitleItem's text, in the same way as heading rows.
        TitleItem teamItem = (TitleItem) getChild(groupPosition, childPosition);
        if (null != teamItem)
            ViewHelper.setText(convertView, R.id.team, teamItem.text);
        return convertView;
    }

    /**
     * Builds fresh group and child lists on every call and passes them to setData. A null entity,
     * or an entity with null data, leaves the adapter's current contents untouched.
     */
    public void setAnalyzeData(MatchDetailAnalyzeProbEntity probData) {
        if (probData != null) {
            MatchDetailAnalyzeProbEntity.AnalyzeProbability oddsData = probData.getData();
            if (oddsData != null) {
                ArrayList<BaseExpandGroup> groups = new ArrayList<>();
                ArrayList<List<BaseTypeItem>> childTypeItems = new ArrayList<>();

                // collectOddsGroups may add no groups at all, in which case setData still receives
                // the two empty lists.
                collectOddsGroups(oddsData, groups, childTypeItems);
                setData(groups, childTypeItems);
            }
        }
    }


    /**
     * Carries one line of text for heading rows and team rows.
     */
    public static class TitleItem extends BaseTypeItem {
        String text;

        public TitleItem(int type, String text) {
            super(type);
            this.text = text;
        }
    }

    /**
     * Holds a market's summary counts plus the first match's chupan values as preformatted
     * strings. group selects the label set used by getOddsGraphView.
     */
    public static class CountItem extends BaseTypeItem {
        public MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount countData;
        public int group;
        /**
         * These fields are private, yet collectOddsGroups writes them and getOddsGraphView reads
         * them, which Java allows from the enclosing class.
         */
        private String firstUpOdds; // 首条初盘上值
        private String firstGoalOdds; // 首条初盘中值
        private String firstDownOdds; // 首条初盘下值

        public CountItem(int type, MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOddsCount data) {
            super(type);
            this.countData = data;
        }
    }

    /**
     * Wraps one match's odds. Its type decides the result labels and the middle-value format in
     * getOddsView and bindOddsMovement.
     */
    public static class OddsItem extends BaseTypeItem {
        public MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds;

        public OddsItem(int type, MatchDetailAnalyzeProbEntity.Bet365.ProbabilityOdds odds) {
            super(type);
            this.odds = odds;
        }
    }
}
