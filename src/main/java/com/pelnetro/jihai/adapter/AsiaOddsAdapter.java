/*
 * Turns bookmaker Asian handicap odds into a list of typed rows and draws each row. updateData
 * builds a flat list of BaseTypeItem rows, each tagged with a type from 0 to 8, and hands it to
 * replaceAll; getView then picks a builder by that type, which reuses or inflates a layout and
 * binds it. Summary rows come first: a group title, a rise/same/lower ring chart, then the
 * bookmakers holding the highest home or away water at each handicap line, sorted by line and
 * rank. Custom company rows follow; their company-name clicks go to OddsClickListener, while edit
 * buttons go to the itemClickListener field.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.json.MatchDetailOddsEntity.MatchDetailOdds;
import com.pelnetro.jihai.entity.json.MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.view.RingRadioView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 亚赔对应的adapter.
 */
public class AsiaOddsAdapter extends BaseListAdapter<BaseTypeItem> {

	/**
	 * Receives company-name clicks from custom company rows; while it is null those clicks do
	 * nothing.
	 */
	private OddsClickListener listener;

	private boolean useSimpleMode;

	/**
	 * Text colours for change markers: red when a current value is above its initial value, green
	 * when below, black otherwise; bindMaxOdds also uses red for maximum water.
	 */
	private int greenColor;
	private int redColor;
	private int blackColor;
	/**
	 * Segment colours for the ring chart, in the order rise, same, lower.
	 */
	private final int oddsRedColor;
	private final int oddsBlueColor;
	private final int oddsGreenColor;

	/**
	 * 设置每一个亚赔点击的监听回调
	 * 
	 * @param listener
	 */
	public void setListener(OddsClickListener listener) {
		this.listener = listener;
	}

	public interface OddsClickListener {
		/**
		 * 每一个赔率的item被点击后的回调.
		 * 
		 * @param data
		 *            当前adapter对应的数据源
		 * @param position
		 *            点击的view,对应的position
		 * @param oddsId
		 *            点击的view,对应的bookmakerId
		 * @param oddsName
		 *            点击的view,对应的bookmakerName
		 */
		void onOddsClick(List<BaseTypeItem> data, int position, String oddsId, String oddsName);
	}

	/**
	 * 构造方法.
	 * 
	 * @param oddsList
	 * @param useSimpleMode
	 *            是否是简单的显示模式. true表示简单模式,false表示非简单模式
	 */
	public AsiaOddsAdapter(List<BaseTypeItem> oddsList, boolean useSimpleMode) {
		super(oddsList);
		this.useSimpleMode = useSimpleMode;

		// Colours are resolved once here so binding a row never looks them up again.
		greenColor = CommonUtils.getColor(R.color.text_green_color);
		redColor = CommonUtils.getColor(R.color.text_red_color);
		blackColor = CommonUtils.getColor(R.color.text_black_color);
		
		oddsRedColor = CommonUtils.getColor(R.color.odds_red_color);
		oddsBlueColor = CommonUtils.getColor(R.color.odds_blue_color);
		oddsGreenColor = CommonUtils.getColor(R.color.odds_green_color);
	}

	@Override
	public int getViewTypeCount() {
		// One view type per code 0 to 8 handled in getView; every item's type must stay below this
		// count or ListView recycling fails.
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		BaseTypeItem item = (BaseTypeItem) getItem(position);
		// The type is read live from the item, so changing it later works; updateData relies on
		// this when it retypes the last maximum-water row to 6.
		return item.type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		View contentView = convertView;

		// Types: 0 company column header, 1 custom company row, 2 ring chart, 3/4 home-away or
		// over-under maximum title, 5/6 maximum row and last maximum row, 7 group title, 8 empty
		// prompt.
		switch (viewType) {
			case 0:

				if(contentView == null) {
					// Type 0 rows come from AsiaOddsItem(null, 0) and carry no data, so the layout
					// is only inflated, never bound.
					contentView = inflater.inflate(R.layout.match_detail_odds_asia_title, null);
				}
				break;
			case 1: {
				contentView = buildAsiaItemView(position, contentView, parent);
				break;
			}
			case 2:
				contentView = buildAsiaGraphView(position, contentView, parent);
				break;
			case 4:
				contentView = buildMaxTitleView(position, contentView, parent, true);
				break;
			case 3:
				contentView = buildMaxTitleView(position, contentView, parent, false);
				break;
			case 5:
				contentView = buildMaxDataView(position, contentView, parent);
				break;
			case 6:
				contentView = buildMaxDataLastView(position, contentView, parent);
				break;
			case 7:

				if(contentView == null) {
					contentView = inflater.inflate(R.layout.match_detail_odds_group_title, null);
				}

				// Type 7 rows are always OddsGroupItem; the edit button shows only for editable
				// groups, which is the custom company group and not the statistics group.
				EuropeOddsAdapter.OddsGroupItem item = (EuropeOddsAdapter.OddsGroupItem) getItem(position);
				if(item != null) {
					ViewHelper.setText(contentView, R.id.title, item.title);

					ViewHelper.setTextOrGone(contentView, R.id.subtitle, item.subTitle);

					// 显示编辑按钮
					View editView = ViewHelper.findView(contentView, R.id.edit);
					if(editView != null) {
						if(item.editable) {
							editView.setVisibility(View.VISIBLE);
							// The click hands this position and item to the adapter's
							// itemClickListener.
							editView.setOnClickListener(new ItemClickListener<BaseTypeItem>(position, item, itemClickListener));
						} else {
							editView.setVisibility(View.GONE);
						}
					}
				}
				break;
			case 8:
				contentView = buildEmptyView(position, contentView, parent);
				break;
		}

		return contentView;

	}

	/**
	 * 亚盘每一个公司对应的colum.
	 * 
	 * @param position
	 *            点击的item在list中的位置
	 * @param convertView
	 *            重用view
	 * @param parent
	 *            parent
	 * @return
	 */
	private View buildAsiaItemView(final int position, View convertView, ViewGroup parent) {

		View contentView = convertView;

		if(contentView == null) {
			contentView = inflater.inflate(R.layout.match_detail_odds_asia_item, null);
		}

		// A row whose odds is null keeps the recycled content unchanged instead of crashing.
		AsiaOddsItem item = (AsiaOddsItem) getItem(position);

		if(item == null) {
			return contentView;
		}

		MatchDetailOdds.AsiaOdds asiaOdds = item.odds;
		if(asiaOdds == null) {
			return contentView;
		}

		ViewHelper.setText(contentView, R.id.company, asiaOdds.getName_cn());

		final String oddsId = asiaOdds.getOdds_id();
		final String name = asiaOdds.getName_cn();
		// A new listener is set on every bind, so a recycled view always reports its current
		// position and company.
		TextView textView = (TextView) ViewHelper.findView(contentView, R.id.company);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 定义的回调接口存在的话,则告知使用者的点击事件,由使用者的回调方法去处理
				if(listener != null) {
					// Passes the whole item list with the row position, so the receiver can locate
					// the row among all types.
					listener.onOddsClick(getItems(), position, oddsId, name);
				}
			}
		});

		// 初始水位数值
		float firstLeft = asiaOdds.getFirst_up();
		float firstMid = asiaOdds.getFirst_odds();
		float firstRight = asiaOdds.getFirst_down();

		// 最新水位数值
		float nowLeft = asiaOdds.getUp();
		float nowMid = asiaOdds.getOdds();
		float nowRight = asiaOdds.getDown();

		// 设置初始盘口
		ViewHelper.setDecimalText(contentView, R.id.cp_up, firstLeft);
		// The middle value is the handicap line and uses float formatting; both sides are water
		// values and use decimal formatting.
		ViewHelper.setFloatText(contentView, R.id.cp_goal, firstMid);
		ViewHelper.setDecimalText(contentView, R.id.cp_down, firstRight);

		int leftColor = 0;
		int midColor = 0;
		int rightColor = 0;

		// 最新水位高于原始值,则为红色,低于原始值, 则为绿色; 其他情况为黑色
		leftColor = blackColor;

		// Exact float comparison: with a first value of 0.90, a current 0.95 shows red, 0.85
		// green, and 0.90 black.
		if(nowLeft > firstLeft) {
			leftColor = redColor; // 变高--红
		} else if(nowLeft < firstLeft) {
			leftColor = greenColor; // 变低--绿
		}
		ViewHelper.setDecimalTextWithColor(contentView, R.id.js_up, nowLeft, leftColor);

		// 最新盘口数值
		MatchDetailActivity.OddsTrend oddsTrend = CommonUtils.getTrend(firstMid, nowMid);
		// 走势判断
		if(oddsTrend == MatchDetailActivity.OddsTrend.RISE) {
			midColor = redColor;
		} else if(oddsTrend == MatchDetailActivity.OddsTrend.LOWER) {
			midColor = greenColor;
		} else {
			midColor = blackColor;
		}
		ViewHelper.setFloatTextWithColorAlt(contentView, R.id.js_goal, nowMid, midColor);

		// 最新水位数值
		// 最新水位高于原始值,则为红色,低于原始值, 则为绿色; 其他情况为黑色
		rightColor = blackColor;
		if(nowRight > firstRight) {
			rightColor = redColor; // 变高--红
		} else if(nowRight < firstRight) {
			rightColor = greenColor; // 变低--绿
		}
		ViewHelper.setDecimalTextWithColor(contentView, R.id.js_down, nowRight, rightColor);
		return contentView;
	}

	/**
	 * 创建水位比例视图.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View buildAsiaGraphView(final int position, View convertView, ViewGroup parent) {
		View contentView = convertView;

		if(contentView == null) {
			// 比例视图
			contentView = inflater.inflate(R.layout.match_detail_odds_asia_graph, null);
		}

		// Type 2 rows must be StatisticsCount items, otherwise this cast throws.
		StatisticsCount statistics = (StatisticsCount) getItem(position);

		if(statistics == null) {
			return contentView;
		}

		// 统计对应的颜色
		int[] statisticsColors = new int[]{
				oddsRedColor, oddsBlueColor, oddsGreenColor };

		RingRadioView radio = (RingRadioView) ViewHelper.findView(contentView, R.id.radio);

		// Raw counts go in, in the same order as statisticsColors; for example counts 6, 3, 1 give
		// red, blue and green segments for 6, 3 and 1.
		radio.setRadios(new float[]{
				statistics.riseCount, statistics.sameCount, statistics.lowerCount
		});

		radio.setRadioColors(statisticsColors);

		// Each count is shown with the suffix "家", one per bookmaker.
		ViewHelper.setText(contentView, R.id.up_count, statistics.riseCount + "家");
		ViewHelper.setText(contentView, R.id.same_count, statistics.sameCount + "家");
		ViewHelper.setText(contentView, R.id.down_count, statistics.lowerCount + "家");

		return contentView;
	}

	/**
	 * 创建水位最大标题的View.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param bigSmallTitle
	 *            true:表示大小球的标题,false:表示主客队的标题
	 * @return
	 */
	public View buildMaxTitleView(final int position, View convertView, ViewGroup parent, boolean bigSmallTitle) {

		View contentView = convertView;

		if(contentView == null) {
			contentView = inflater.inflate(R.layout.match_detail_odds_asia_max_title, null);
		}

		// Home and away labels are the default for type 3; type 4 passes true and swaps in over
		// and under labels.
		String left = "主队水位";
		String right = "客队水位";

		if(bigSmallTitle) {
			left = "大球水位";
			right = "小球水位";
		}
		ViewHelper.setText(contentView, R.id.shuiwei1, left);
		ViewHelper.setText(contentView, R.id.shuiwei2, right);

		return contentView;
	}

	/**
	 * 创建对应的datat item的view.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View buildMaxDataView(final int position, View convertView, ViewGroup parent) {

		View contentView = convertView;

		if(contentView == null) {
			contentView = inflater.inflate(R.layout.match_detail_odds_asia_max_data, null);
		}

		StatisticsMaxOdds maxOdds = (StatisticsMaxOdds) getItem(position);

		// Types 5 and 6 share bindMaxOdds and differ only in layout, with type 6 used for the
		// final row.
		if(maxOdds != null && maxOdds.odds != null) {
			bindMaxOdds(position, contentView, parent, maxOdds);
		}

		return contentView;
	}

	/**
	 * 构建最大最小数据最后的view.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View buildMaxDataLastView(final int position, View convertView, ViewGroup parent) {

		View contentView = convertView;

		if(contentView == null) {
			contentView = inflater.inflate(R.layout.match_detail_odds_asia_max_data_last, null);
		}

		StatisticsMaxOdds maxOdds = (StatisticsMaxOdds) getItem(position);

		if(maxOdds != null && maxOdds.odds != null) {
			bindMaxOdds(position, contentView, parent, maxOdds);
		}

		return contentView;
	}

	/**
	 * 绑定最大最小水位的数据.
	 * 
	 * @param position
	 * @param contentView
	 * @param parent
	 * @param maxOdds
	 */
	private void bindMaxOdds(final int position, View contentView, ViewGroup parent, StatisticsMaxOdds maxOdds) {
		if(maxOdds == null) {
			return;
		}

		AsiaOdds odds = maxOdds.odds;

		if(odds == null) {
			return;
		}

		// The handicap is formatted with the same helper updateData uses as its grouping key, so
		// rows grouped together show the same line text.
		ViewHelper.setText(contentView, R.id.odds, MatchUtils.formatHandicapValue(odds.getOdds()));
		ViewHelper.setText(contentView, R.id.name, odds.getName_cn());

		// 默认为黑色字体
		int leftColor = blackColor;
		int rightColor = blackColor;

		// Red marks each side on which this bookmaker holds the maximum for its line; both sides
		// can be red.
		if(maxOdds.isMaxUp) {
			leftColor = redColor;
		}

		ViewHelper.setDecimalTextWithColor(contentView, R.id.up, odds.getUp(), leftColor);

		if(maxOdds.isMaxDown) {
			rightColor = redColor;
		}

		ViewHelper.setDecimalTextWithColor(contentView, R.id.down, odds.getDown(), rightColor);
	}

	/**
	 * 构建数据为空的标题.
	 * 
	 * @param position
	 * @param contentView
	 * @param parent
	 * @return
	 */
	public View buildEmptyView(int position, View convertView, ViewGroup parent) {

		View contentView = convertView;

		if(contentView == null) {
			contentView = inflater.inflate(R.layout.match_detail_odds_empty_item, null);

		}

		EuropeOddsAdapter.OddsGroupItem item = (EuropeOddsAdapter.OddsGroupItem) getItem(position);

		if(item != null) {
			View view = ViewHelper.findView(contentView, R.id.edit_odds);
			if(view != null) {
				view.setOnClickListener(new ItemClickListener<BaseTypeItem>(position, item, itemClickListener));
			}
		}

		return contentView;
	}

	/**
	 * 统计项.
	 */
	public static class StatisticsCount extends BaseTypeItem {

		/**
		 * updateData increments these counts directly while scanning bookmakers.
		 */
		private int riseCount = 0;
		private int sameCount = 0;
		private int lowerCount = 0;

		public StatisticsCount(int type) {
			super(type);
		}

		public boolean hasData() {
			// False only when all three counts are zero; updateData adds one count per bookmaker,
			// so any non-empty input gives true.
			return !(riseCount == 0 && sameCount == 0 && lowerCount == 0);
		}
	}

	/**
	 * 亚盘对应的数据.
	 */
	public static class AsiaOddsItem extends BaseTypeItem {

		public AsiaOdds odds;

		/**
		 * Also passed to the superclass as the row type: 0 for the header row, 1 for a company
		 * row.
		 */
		public int kind;

		public AsiaOddsItem(AsiaOdds odds, int kind) {
			super(kind);
			this.odds = odds;
			this.kind = kind;
		}
	}

	/**
	 * 最大水位对应的数据项.
	 */
	public static class StatisticsMaxOdds extends BaseTypeItem {

		private AsiaOdds odds;
		private boolean isMaxUp;
		private boolean isMaxDown;
		// 表示当前数据在有效范围内的权值.1:表示大小球均为最大值,2:表示左边为最大值,3:右边为最大值
		private int rank;

		public StatisticsMaxOdds(int type) {
			super(type);
		}

		@Override
		public String toString() {
			return "StatisticsMaxOdds [odds=" + odds.toString() + ", isMaxUp=" + isMaxUp + ", isMaxDown=" + isMaxDown + "]";
		}

	}

	/**
	 * 将最大水位的数据按盘口和权值进行排序.
	 */
	public static class MaxOddsComparator implements Comparator {

		public int weight = 5;

		public MaxOddsComparator() {
		}

		@Override
		public int compare(Object x, Object y) {
			return compareItems((BaseTypeItem) x, (BaseTypeItem) y);
		}

		public int compareItems(BaseTypeItem o1, BaseTypeItem o2) {
			StatisticsMaxOdds maxOdds1 = (StatisticsMaxOdds) o1;
			StatisticsMaxOdds maxOdds2 = (StatisticsMaxOdds) o2;

			AsiaOdds odds1 = maxOdds1.odds;
			AsiaOdds odds2 = maxOdds2.odds;

			float goalWatter1 = odds1.getOdds();
			float goalWatter2 = odds2.getOdds();

			// 按照盘口升序去排列,盘口相同时按权值排列
			if(goalWatter1 == goalWatter2) {
				// Same handicap: lower rank first, so rank 1 (both maxima) comes before 2 (home
				// only), which comes before 3 (away only).
				return maxOdds1.rank - maxOdds2.rank;
			} else {
				// Different handicap: scaled by 100 and truncated to int; for example 0.25 against
				// 0.5 gives 25 - 50 = -25, so 0.25 sorts first.
				return (int) (goalWatter1 * 100 - goalWatter2 * 100);
			}

		}
	}

	/**
	 * isDxq picks the over-under title instead of home-away; hasFixAsiaOdds decides whether the
	 * empty prompt shows when there are no custom companies.
	 */
	public void updateData(MatchDetailOdds.AsiaOdds[] asiaOdds, List<MatchDetailOdds.AsiaOdds> subCompanyOdds, boolean isDxq, boolean hasFixAsiaOdds) {

		if(asiaOdds == null || asiaOdds.length <= 0) {
			// With no bookmaker odds the whole list is cleared, and any custom companies are
			// dropped too.
			replaceAll(null);
			return;
		}

		List<BaseTypeItem> oddsList = new ArrayList<>();

		// 为比例统计的数据
		int count = asiaOdds.length;
		// Statistics group title, not editable; for 12 bookmakers the subtitle reads "(共12家)".
		EuropeOddsAdapter.OddsGroupItem item = new EuropeOddsAdapter.OddsGroupItem(7, "赔率统计", "(共" + count + "家)", false);

		oddsList.add(item);

		StatisticsCount winLoseCount = new StatisticsCount(2);

		// 定义两个hashMap,用于保存对应开盘的最大水位的数
		List<StatisticsMaxOdds> maxOdds = new ArrayList<>();
		// Keyed by formatted handicap text, so bookmakers whose lines format alike share one
		// running maximum per side.
		HashMap<String, Float> lefts = new HashMap<>();
		HashMap<String, Float> rights = new HashMap<>();

		for(int pos = 0; pos < count; pos++) {
			MatchDetailOdds.AsiaOdds odds = asiaOdds[pos];

			String key = MatchUtils.formatHandicapValue(odds.getOdds());
			// 初盘盘口数值
			float firstGoalWater = odds.getFirst_odds();
			// 即时主队水位
			float left = odds.getUp();

			// 即时盘口数值
			float nowGoalWater = odds.getOdds();
			// 即时客队水位
			float right = odds.getDown();

			// The first bookmaker seen on a line sets the value; later ones replace it only when
			// strictly higher.
			if(lefts.containsKey(key)) {
				float leftMax = lefts.get(key);
				if(leftMax < left) {
					lefts.put(key, left);
				}
			} else {
				lefts.put(key, left);
			}

			if(rights.containsKey(key)) {
				float rightMax = rights.get(key);
				if(rightMax < right) {
					rights.put(key, right);
				}
			} else {
				rights.put(key, right);
			}

			// 盘口比例赋值
			// 盘口水位的走势判断
			MatchDetailActivity.OddsTrend positionTrend = CommonUtils.getTrend(firstGoalWater, nowGoalWater);
			if(positionTrend == MatchDetailActivity.OddsTrend.RISE) {
				winLoseCount.riseCount++;
			} else if(positionTrend == MatchDetailActivity.OddsTrend.LOWER) {
				winLoseCount.lowerCount++;
			} else {
				winLoseCount.sameCount++;
			}
		}

		if(winLoseCount.hasData()) {
			// 添加比例数据
			oddsList.add(winLoseCount);
		}

		// A second pass is needed because each line's maximum is final only after the first loop
		// has seen every bookmaker.
		for(int pos = 0; pos < count; pos++) {
			MatchDetailOdds.AsiaOdds odds = asiaOdds[pos];

			String key = MatchUtils.formatHandicapValue(odds.getOdds());

			// 默认都不是最大值
			boolean isMaxUp = false;
			boolean isMaxDown = false;

			if(lefts.containsKey(key)) {
				float leftMax = lefts.get(key);

				// Exact equality with the stored maximum, so ties flag several rows; ups of 0.92,
				// 0.95 and 0.95 on one line flag two rows.
				if(leftMax == odds.getUp()) {
					isMaxUp = true;
				}

			}

			if(rights.containsKey(key)) {
				float rightMax = rights.get(key);

				if(rightMax == odds.getDown()) {
					isMaxDown = true;
				}
			}

			// Bookmakers holding neither maximum get no maximum row.
			if(isMaxUp || isMaxDown) {
				StatisticsMaxOdds maxItem = new StatisticsMaxOdds(5);

				maxItem.odds = odds;
				maxItem.isMaxUp = isMaxUp;
				maxItem.isMaxDown = isMaxDown;

				if(isMaxUp && isMaxDown) {
					maxItem.rank = 1;
				} else if(isMaxUp) {
					maxItem.rank = 2;
				} else {
					maxItem.rank = 3;
				}

				// 添加最大水位的item
				maxOdds.add(maxItem);
			}
		}

		if(maxOdds.size() > 0) {
			// 对maxOdds进行排序
			Collections.sort(maxOdds, new MaxOddsComparator());

			// 将数组中的最后一个元素的类型设置为最后一个元素
			maxOdds.get(maxOdds.size() - 1).type = 6;

			// 添加最高水位对应的数据
			// 大小球/终场胜负赔率的题头
			if(isDxq) {
				// The title row is added before the data rows it heads.
				oddsList.add(new BaseTypeItem(4));
			} else {
				oddsList.add(new BaseTypeItem(3));
			}

			// 添加最大值的对应的数据
			oddsList.addAll(maxOdds);
		}

		// 在这里确定当前数据是否含有自定义的公司的数据,若没有,则展示具体的提示文字,否则,直接采用自定义的公司数据
		if(subCompanyOdds == null || subCompanyOdds.size() <= 0) {
			// 显示添加定制公司的提示
			if(hasFixAsiaOdds) {
				// Type 8 prompt with editable true; its edit_odds button reports through
				// itemClickListener.
				oddsList.add(new EuropeOddsAdapter.OddsGroupItem(8, "", "", true));
			}

			// 重置整个oddsList的数据
			replaceAll(oddsList);
		} else {
			// 定制公司,在统计的数据后面添加一个标题

			count = subCompanyOdds.size();
			// 标题
			oddsList.add(new EuropeOddsAdapter.OddsGroupItem(7, "定制公司", "(共" + count + "家)", true));

			// 添加一个标题控制原始数据显示时候的label
			oddsList.add(new AsiaOddsItem(null, 0));

			// Null entries in the custom company list are skipped.
			for(int pos = 0; pos < count; pos++) {
				MatchDetailOdds.AsiaOdds bean = subCompanyOdds.get(pos);

				if(bean != null) {
					// Type 1, so getView binds these rows with buildAsiaItemView.
					oddsList.add(new AsiaOddsItem(bean, 1));
				}
			}

			// 重置整个oddsList的数据
			replaceAll(oddsList);

		}

	}
}
