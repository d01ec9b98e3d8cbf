/*
 * Turns European odds from many bookmakers into the rows of one list. buildOddsList reads the
 * company array and the optional custom list, builds typed items and hands them to replaceAll.
 * getView later picks a layout from each item's type field. That type number also fixes which item
 * class getView casts to, so the builder and the binders must agree: 0 is the title row, 1
 * EuropeOddsItem, 2 OddsStatItem, 3 MaxOddsItem, and 4 and 5 OddsGroupItem. Clicks on a custom
 * company name go to OnOddsClickListener, while edit buttons report through the inherited
 * itemClickListener.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalGroup;
import com.pelnetro.jihai.entity.json.MatchDetailOddsEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.RingRadioView;

import java.util.ArrayList;
import java.util.List;

/**
 * 欧赔适配器.
 */
public class EuropeOddsAdapter extends BaseDataAdapter<BaseTypeItem> {
	/**
	 * Colours for current odds in getEuropeOddsView: red when the value rose above the initial
	 * odds, green when it fell, black when it is unchanged.
	 */
	private final int textGreenColor = CommonUtils.getColor(R.color.text_green_color);// 绿色.
	private final int textRedColor = CommonUtils.getColor(R.color.text_red_color);// 红色.
	private final int textBlackColor = CommonUtils.getColor(R.color.text_black_color);// 黑色.

	/**
	 * Ring chart colours, passed to bindRadioGroup in up, same, down order: red marks companies
	 * whose odds rose, blue unchanged and green fell.
	 */
	private final int oddsRedColor = CommonUtils.getColor(R.color.odds_red_color);// 红色.
	private final int oddsBlueColor = CommonUtils.getColor(R.color.odds_blue_color);// 蓝色.
	private final int oddsGreenColor = CommonUtils.getColor(R.color.odds_green_color);// 绿色.

	/**
	 * Receives company-name clicks from custom odds rows; while it is null, those clicks are
	 * ignored.
	 */
	private OnOddsClickListener listener;

	public EuropeOddsAdapter(List<BaseTypeItem> beans) {
		super(beans);
	}

	public void setListener(OnOddsClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every type value that buildOddsList produces, 0 to 5, because the list uses
		// getItemViewType as an index below this count when recycling views.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		BaseTypeItem bean = getItem(position);
		// The item's own type field picks the layout; a value of 6 or more would exceed
		// getViewTypeCount.
		return bean.type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int type = getItemViewType(position);
		// convertView is recycled only within the same view type, so each branch can reuse it as
		// the layout it inflated earlier.
		switch (type) {
			case 0:// 标题.
				// The title row shows only fixed layout text, so its item, created with null odds,
				// is never read.
				view = convertView != null ? convertView : inflater.inflate(R.layout.match_detail_odds_europe_title, null);
				break;
			case 1:// 赔率信息.
				view = getEuropeOddsView(position, convertView, parent);
				break;
			case 2:// 赔率统计结果图表.
				view = getEuropeGraphView(position, convertView, parent);
				break;
			case 3:// 最高赔率统计.
				view = getEuropeMaxOddsView(position, convertView, parent);
				break;
			case 4: {// 分组的标题.
				view = convertView != null ? convertView : inflater.inflate(R.layout.match_detail_odds_group_title, null);
				// Type 4 items must be OddsGroupItem, or this cast throws; buildOddsList creates
				// them for the statistics header and the custom-company header.
				OddsGroupItem oddsGroupItem = (OddsGroupItem) getItem(position);
				if (oddsGroupItem != null) {
					ViewHelper.setText(view, R.id.title, oddsGroupItem.title);
					ViewHelper.setTextOrGone(view, R.id.subtitle, oddsGroupItem.subTitle);
					View editButton = ViewHelper.findView(view, R.id.edit);
					if (editButton != null) {
						// Both branches set visibility because a recycled view may still show the
						// button from an earlier editable header.
						if (oddsGroupItem.editable) {
							editButton.setVisibility(View.VISIBLE);
							// A new listener is bound on every call so that a recycled button
							// reports the current position and item, not the ones it was first
							// built for.
							ItemClickListener<OddsGroupItem> clickListener = new ItemClickListener<>(position, oddsGroupItem, itemClickListener);
							editButton.setOnClickListener(clickListener);
						} else {
							editButton.setVisibility(View.GONE);
						}
					}
				}
				break;
			}
			// Type 5 is added only when there are no custom odds and hasOdds is true.
			case 5:// 没有定制数据.
				view = getEmptyItemView(position, convertView, parent);
				break;
		}
		return view;
	}

	/**
	 * 获取欧赔赔率信息.
	 * 
	 * @param position
	 *            赔率条目位置.
	 * @param convertView
	 *            复用View.
	 * @param parent
	 *            父容器.
	 * @return 欧赔赔率信息View.
	 */
	public View getEuropeOddsView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.match_detail_odds_europe_item, null);
		final EuropeOddsItem europeOddsItem = ((EuropeOddsItem) getItem(position));
		if (europeOddsItem != null) {
			final MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds europeOdds = europeOddsItem.odds;
			if (europeOdds != null) {
				ViewHelper.setText(view, R.id.company, europeOdds.getName_cn());
				// showMore is true only for individual custom companies; the highest, lowest and
				// average summary rows are built with false, so their names are not clickable and
				// the more icon is hidden.
				final boolean showMore = europeOddsItem.showMore;
				final String oddsId = europeOdds.getOdds_id();
				final String oddsName = europeOdds.getName_cn();
				ViewHelper.setViewVisibility(view, R.id.icon_more, showMore ? View.VISIBLE : View.GONE);
				TextView companyView = (TextView) ViewHelper.findView(view, R.id.company);
				// Values are captured in final locals for the anonymous listener, and the listener
				// is replaced on each bind so that a reused row reports its current company.
				companyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null && showMore) {
							listener.onOddsClick(position, oddsId, oddsName);
						}
					}
				});

				// 初赔.
				float cpWin = europeOdds.getFirst_home_win();
				float cpDraw = europeOdds.getFirst_stand_off();
				float cpLoss = europeOdds.getFirst_guest_win();
				ViewHelper.setDecimalText(view, R.id.cp_home_win, cpWin);
				ViewHelper.setDecimalText(view, R.id.cp_deuce, cpDraw);
				ViewHelper.setDecimalText(view, R.id.cp_away_win, cpLoss);
				ViewHelper.setDecimalText(view, R.id.cp_return_rate, europeOdds.getFirst_return_rates());

				// 即赔.
				float jsWin = europeOdds.getHome_win();
				float jsDraw = europeOdds.getStand_off();
				float jsLoss = europeOdds.getGuest_win();
				int defaultColor = textBlackColor;
				// 胜负平平局颜色.
				defaultColor = jsWin > cpWin ? textRedColor : jsWin < cpWin ? textGreenColor : textBlackColor;
				ViewHelper.setDecimalTextWithColor(view, R.id.js_home_win, jsWin, defaultColor);
				defaultColor = jsDraw > cpDraw ? textRedColor : jsDraw < cpDraw ? textGreenColor : textBlackColor;
				ViewHelper.setDecimalTextWithColor(view, R.id.js_deuce, jsDraw, defaultColor);
				defaultColor = jsLoss > cpLoss ? textRedColor : jsLoss < cpLoss ? textGreenColor : textBlackColor;
				ViewHelper.setDecimalTextWithColor(view, R.id.js_away_win, jsLoss, defaultColor);
				ViewHelper.setDecimalText(view, R.id.js_return_rate, europeOdds.getReturn_rates());
			}
		}
		return view;
	}

	/**
	 * 统计欧赔图表.
	 * 
	 * @param position
	 *            条目位置.
	 * @param convertView
	 *            复用View.
	 * @param parent
	 *            父容器.
	 */
	public View getEuropeGraphView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.match_detail_odds_europe_graph, null);
		OddsStatItem oddsStatItem = (OddsStatItem) getItem(position);
		if (oddsStatItem != null) {
			// The order matches the up, same, down counts passed below.
			int[] colors = new int[] { oddsRedColor, oddsBlueColor, oddsGreenColor };
			// One ring per outcome: win, draw and loss, each with its own three counts and three
			// text views.
			bindRadioGroup(view, R.id.win_radio, colors, R.id.win_up, R.id.win_same, R.id.win_down, oddsStatItem.winUpCount, oddsStatItem.winSameCount,
					oddsStatItem.winDownCount);
			bindRadioGroup(view, R.id.draw_radio, colors, R.id.draw_up, R.id.draw_same, R.id.draw_down, oddsStatItem.drawUpCount, oddsStatItem.drawSameCount,
					oddsStatItem.drawDownCount);
			bindRadioGroup(view, R.id.fail_radio, colors, R.id.fail_up, R.id.fail_same, R.id.fail_down, oddsStatItem.failUpCount, oddsStatItem.failSameCount,
					oddsStatItem.failDownCount);
		}
		return view;
	}

	/**
	 * 最高赔率统计.
	 * 
	 * @param position
	 *            条目位置.
	 * @param convertView
	 *            复用View.
	 * @param parent
	 *            父容器.
	 */
	public View getEuropeMaxOddsView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.match_detail_odds_europe_max_odds, null);
		MaxOddsItem maxOddsItem = (MaxOddsItem) getItem(position);
		if (maxOddsItem != null) {
			ViewHelper.setText(view, R.id.win_names, maxOddsItem.winNames);
			ViewHelper.setText(view, R.id.draw_names, maxOddsItem.drawNames);
			ViewHelper.setText(view, R.id.fail_names, maxOddsItem.failNames);
			// The maxima are formatted with TextFormatUtils.formatFloat; the name texts are the
			// 、-separated company lists built in buildOddsList.
			ViewHelper.setText(view, R.id.win_max_odds, TextFormatUtils.formatFloat(maxOddsItem.winMaxOdds));
			ViewHelper.setText(view, R.id.draw_max_odds, TextFormatUtils.formatFloat(maxOddsItem.drawMaxOdds));
			ViewHelper.setText(view, R.id.fail_max_odds, TextFormatUtils.formatFloat(maxOddsItem.failMaxOdds));
		}
		return view;
	}

	/**
	 * 获取没有定制数据的条目View.
	 * 
	 * @param position
	 *            条目位置.
	 * @param convertView
	 *            复用View.
	 * @param parent
	 *            父容器.
	 * @return 没有定制数据的条目View.
	 */
	public View getEmptyItemView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.match_detail_odds_empty_item, null);
		// Type 5 rows carry an OddsGroupItem so the edit link can report it through
		// itemClickListener, the same way the header edit button does.
		OddsGroupItem oddsGroupItem = (OddsGroupItem) getItem(position);
		if (oddsGroupItem != null) {
			View editButton = ViewHelper.findView(view, R.id.edit_odds);
			if (editButton != null) {
				ItemClickListener<OddsGroupItem> clickListener = new ItemClickListener<>(position, oddsGroupItem, itemClickListener);
				editButton.setOnClickListener(clickListener);
			}
		}
		return view;
	}

	/**
	 * 绑定环形比例图及数量文本.
	 * 
	 * @param parentView
	 *            父容器.
	 * @param radioGroupId
	 *            环形比例图Id.
	 * @param colors
	 *            颜色数组.
	 * @param upCountId
	 *            变大的庄家数量文本Id.
	 * @param sameCountId
	 *            不变庄家数量文本Id.
	 * @param downCountId
	 *            变小庄家数量文本Id.
	 * @param upCount
	 *            变大的庄家数量.
	 * @param sameCount
	 *            不变的庄家数量.
	 * @param downCount
	 *            变小的庄家数量.
	 */
	public void bindRadioGroup(View parentView, int radioGroupId, int[] colors, int upCountId, int sameCountId, int downCountId, int upCount, int sameCount,
			int downCount) {
		// radioGroupId must name a RingRadioView inside parentView, or the cast throws.
		RingRadioView radioView = (RingRadioView) ViewHelper.findView(parentView, radioGroupId);
		// The raw counts are handed over as the three shares. For example, 5, 2 and 3 companies
		// show as 5家, 2家 and 3家 in the text views.
		radioView.setRadios(new float[] { upCount, sameCount, downCount });
		radioView.setRadioColors(colors);
		ViewHelper.setText(parentView, upCountId, upCount + "家");
		ViewHelper.setText(parentView, sameCountId, sameCount + "家");
		ViewHelper.setText(parentView, downCountId, downCount + "家");
	}

	/**
	 * 构建赔率.
	 * 
	 * @param companyOdds2
	 *            公司赔率数组.
	 * @param customOdds
	 *            定制的赔率数组.
	 * @param hasOdds
	 *            是否有定制的赔率.
	 */
	public void buildOddsList(MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds[] companyOdds2, List<MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds> customOdds,
			boolean hasOdds) {
		// A null or empty company array clears the list with replaceAll(null), which drops the
		// custom section even when custom odds exist.
		if (companyOdds2 != null && companyOdds2.length > 0) {
			int companyCount = companyOdds2.length;
			List<BaseTypeItem> itemList = new ArrayList<>();
			// The statistics header counts all companies; for example, 12 companies give the
			// subtitle (共12家). This header is not editable.
			itemList.add(new OddsGroupItem(4, "赔率统计", "(共" + companyCount + "家)", false));
			OddsStatItem oddsStatItem = new OddsStatItem(2);
			float maxWinOdds = 0, maxDrawOdds = 0, maxLossOdds = 0;
			// Each company adds exactly one count per outcome: current above initial counts as up,
			// equal counts as same, and anything else counts as down.
			for (int i = 0; i < companyCount; i++) {
				MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds europeOdds = companyOdds2[i];
				float cpWin = europeOdds.getFirst_home_win();
				float cpDraw = europeOdds.getFirst_stand_off();
				float cpLoss = europeOdds.getFirst_guest_win();
				float jsWin = europeOdds.getHome_win();
				float jsDraw = europeOdds.getStand_off();
				float jsLoss = europeOdds.getGuest_win();
				if (jsWin > cpWin) {// 胜项变大.
					oddsStatItem.winUpCount++;
				} else if (jsWin == cpWin) {// 胜项不变.
					oddsStatItem.winSameCount++;
				} else {// 胜项变小.
					oddsStatItem.winDownCount++;
				}
				if (jsDraw > cpDraw) {// 平项变大.
					oddsStatItem.drawUpCount++;
				} else if (jsDraw == cpDraw) {// 平项不变.
					oddsStatItem.drawSameCount++;
				} else {// 平项变小.
					oddsStatItem.drawDownCount++;
				}
				if (jsLoss > cpLoss) {// 负项变大.
					oddsStatItem.failUpCount++;
				} else if (jsLoss == cpLoss) {//负项不变.
					oddsStatItem.failSameCount++;
				} else {//负项变小.
					oddsStatItem.failDownCount++;
				}
				// The maxima are seeded from the first company instead of staying at 0; later
				// companies can only raise them.
				if (i == 0) {
					maxWinOdds = companyOdds2[i].getHome_win();
					maxDrawOdds = companyOdds2[i].getStand_off();
					maxLossOdds = companyOdds2[i].getGuest_win();
				} else {
					if (maxWinOdds < companyOdds2[i].getHome_win()) {
						maxWinOdds = companyOdds2[i].getHome_win();
					}
					if (maxDrawOdds < companyOdds2[i].getStand_off()) {
						maxDrawOdds = companyOdds2[i].getStand_off();
					}
					if (maxLossOdds < companyOdds2[i].getGuest_win()) {
						maxLossOdds = companyOdds2[i].getGuest_win();
					}
				}
			}
			StringBuilder winList = new StringBuilder();
			StringBuilder drawList = new StringBuilder();
			StringBuilder lossList = new StringBuilder();
			// A second pass collects every company whose current odds equal the maximum, so ties
			// list several names. Exact float equality matches because the maxima were copied from
			// these same values.
			for (int i = 0; i < companyCount; i++) {
				MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds europeOdds = companyOdds2[i];
				if (europeOdds.getHome_win() == maxWinOdds) {
					winList.append(europeOdds.getName_cn() + "、");
				}
				if (europeOdds.getStand_off() == maxDrawOdds) {
					drawList.append(europeOdds.getName_cn() + "、");
				}
				if (europeOdds.getGuest_win() == maxLossOdds) {
					lossList.append(europeOdds.getName_cn() + "、");
				}
			}
			// Drops the trailing separator: for example, two tied companies A and B build A、B、,
			// which becomes A、B.
			if (winList.length() > 1) {
				winList.deleteCharAt(winList.length() - 1);
			}
			if (drawList.length() > 1) {
				drawList.deleteCharAt(drawList.length() - 1);
			}
			if (lossList.length() > 1) {
				lossList.deleteCharAt(lossList.length() - 1);
			}
			// hasCounts checks only the win counters, which the loop above fills once per company.
			if (oddsStatItem.hasCounts()) {
				itemList.add(oddsStatItem);
			}
			MaxOddsItem maxOddsItem = new MaxOddsItem(3);
			maxOddsItem.winMaxOdds = maxWinOdds;
			maxOddsItem.drawMaxOdds = maxDrawOdds;
			maxOddsItem.failMaxOdds = maxLossOdds;
			maxOddsItem.winNames = winList.toString();
			maxOddsItem.drawNames = drawList.toString();
			maxOddsItem.failNames = lossList.toString();
			itemList.add(maxOddsItem);
			// With custom odds the section is an editable header with the custom count, a title
			// row, the highest, lowest and average rows, and then one clickable row per custom
			// company in list order.
			if (customOdds != null && customOdds.size() > 0) {
				int customCount = customOdds.size();
				itemList.add(new OddsGroupItem(4, "定制公司", "(共" + customCount + "家)", true));
				// A type 0 row shows only the title layout, so null odds is fine here.
				itemList.add(new EuropeOddsItem(0, null, false));
				MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds maxOddsInfo = new MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds();
				maxOddsInfo.setName_cn("最高值");
				MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds minOddsInfo = new MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds();
				minOddsInfo.setName_cn("最低值");
				MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds avgOddsInfo = new MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds();
				// The labels are set before copyOddsValues runs; it copies only the eight numeric
				// fields, so these names stay in place.
				avgOddsInfo.setName_cn(customCount + "家平均值");
				List<BaseTypeItem> customList = new ArrayList<>();
				for (int i = 0; i < customCount; i++) {
					MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds odds = customOdds.get(i);
					EuropeOddsItem oddsItem = new EuropeOddsItem(1, odds, true);
					customList.add(oddsItem);
					// The first custom company seeds the maximum, the minimum and the running sum;
					// later companies update all eight fields of each.
					if (i == 0) {// 初始化.
						copyOddsValues(maxOddsInfo, odds);
						copyOddsValues(minOddsInfo, odds);
						copyOddsValues(avgOddsInfo, odds);
					} else {
						float first_home_win = odds.getFirst_home_win();
						float first_stand_off = odds.getFirst_stand_off();
						float first_guest_win = odds.getFirst_guest_win();
						float first_return_rates = odds.getFirst_return_rates();
						float home_win = odds.getHome_win();
						float stand_off = odds.getStand_off();
						float guest_win = odds.getGuest_win();
						float return_rates = odds.getReturn_rates();
						// 最高值.
						if (maxOddsInfo.getFirst_home_win() < first_home_win) {
							maxOddsInfo.setFirst_home_win(first_home_win);
						}
						if (maxOddsInfo.getFirst_guest_win() < first_guest_win) {
							maxOddsInfo.setFirst_guest_win(first_guest_win);
						}
						if (maxOddsInfo.getFirst_stand_off() < first_stand_off) {
							maxOddsInfo.setFirst_stand_off(first_stand_off);
						}
						if (maxOddsInfo.getFirst_return_rates() < first_return_rates) {
							maxOddsInfo.setFirst_return_rates(first_return_rates);
						}
						if (maxOddsInfo.getHome_win() < home_win) {
							maxOddsInfo.setHome_win(home_win);
						}
						if (maxOddsInfo.getGuest_win() < guest_win) {
							maxOddsInfo.setGuest_win(guest_win);
						}
						if (maxOddsInfo.getStand_off() < stand_off) {
							maxOddsInfo.setStand_off(stand_off);
						}
						if (maxOddsInfo.getReturn_rates() < return_rates) {
							maxOddsInfo.setReturn_rates(return_rates);
						}
						// 最低值.
						if (minOddsInfo.getFirst_home_win() > first_home_win) {
							minOddsInfo.setFirst_home_win(first_home_win);
						}
						if (minOddsInfo.getFirst_guest_win() > first_guest_win) {
							minOddsInfo.setFirst_guest_win(first_guest_win);
						}
						if (minOddsInfo.getFirst_stand_off() > first_stand_off) {
							minOddsInfo.setFirst_stand_off(first_stand_off);
						}
						if (minOddsInfo.getFirst_return_rates() > first_return_rates) {
							minOddsInfo.setFirst_return_rates(first_return_rates);
						}
						if (minOddsInfo.getHome_win() > home_win) {
							minOddsInfo.setHome_win(home_win);
						}
						if (minOddsInfo.getGuest_win() > guest_win) {
							minOddsInfo.setGuest_win(guest_win);
						}
						if (minOddsInfo.getStand_off() > stand_off) {
							minOddsInfo.setStand_off(stand_off);
						}
						if (minOddsInfo.getReturn_rates() > return_rates) {
							minOddsInfo.setReturn_rates(return_rates);
						}
						// 平均值.
						avgOddsInfo.setFirst_home_win(first_home_win + avgOddsInfo.getFirst_home_win());
						avgOddsInfo.setFirst_guest_win(avgOddsInfo.getFirst_guest_win() + first_guest_win);
						avgOddsInfo.setFirst_stand_off(avgOddsInfo.getFirst_stand_off() + first_stand_off);
						avgOddsInfo.setFirst_return_rates(avgOddsInfo.getFirst_return_rates() + first_return_rates);
						avgOddsInfo.setHome_win(avgOddsInfo.getHome_win() + home_win);
						avgOddsInfo.setGuest_win(avgOddsInfo.getGuest_win() + guest_win);
						avgOddsInfo.setStand_off(avgOddsInfo.getStand_off() + stand_off);
						avgOddsInfo.setReturn_rates(return_rates + avgOddsInfo.getReturn_rates());
					}
				}
				// Divides each sum by the custom count and rounds to two decimals. For example,
				// current home odds 1.80, 1.90 and 2.05 sum to 5.75, and 5.75 / 3 gives 1.92.
				avgOddsInfo.setFirst_home_win(TextFormatUtils.roundToTwoDecimals(avgOddsInfo.getFirst_home_win() / customCount));
				avgOddsInfo.setFirst_guest_win(TextFormatUtils.roundToTwoDecimals(avgOddsInfo.getFirst_guest_win() / customCount));
				avgOddsInfo.setFirst_stand_off(TextFormatUtils.roundToTwoDecimals(avgOddsInfo.getFirst_stand_off() / customCount));
				avgOddsInfo.setFirst_return_rates(TextFormatUtils.roundToTwoDecimals(avgOddsInfo.getFirst_return_rates() / customCount));
				avgOddsInfo.setHome_win(TextFormatUtils.roundToTwoDecimals(avgOddsInfo.getHome_win() / customCount));
				avgOddsInfo.setGuest_win(TextFormatUtils.roundToTwoDecimals(avgOddsInfo.getGuest_win() / customCount));
				avgOddsInfo.setStand_off(TextFormatUtils.roundToTwoDecimals(avgOddsInfo.getStand_off() / customCount));
				avgOddsInfo.setReturn_rates(TextFormatUtils.roundToTwoDecimals(avgOddsInfo.getReturn_rates() / customCount));
				itemList.add(new EuropeOddsItem(1, maxOddsInfo, false));
				itemList.add(new EuropeOddsItem(1, minOddsInfo, false));
				itemList.add(new EuropeOddsItem(1, avgOddsInfo, false));
				itemList.addAll(customList);
				replaceAll(itemList);
			} else {
				// With no custom companies, a type 5 prompt row is added only when hasOdds is
				// true; otherwise the list ends after the statistics.
				if (hasOdds) {// 有定制赔率.
					itemList.add(new OddsGroupItem(5, "", "", true));
				}
				replaceAll(itemList);
			}
		} else {
			replaceAll(null);
		}
	}

	/**
	 * List row for one company's odds or for a computed summary. odds is null only for the type 0
	 * title row, and showMore enables the name click and the more icon.
	 */
	public static class EuropeOddsItem extends BaseTypeItem {
		public MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds odds;
		public boolean showMore;

		public EuropeOddsItem(int type, MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds europeOdds, boolean showMore) {
			super(type);
			this.odds = europeOdds;
			this.showMore = showMore;
		}
	}

	/**
	 * Used for group headers (type 4) and for the empty-custom prompt (type 5); editable is read
	 * only for type 4, where it shows the edit button.
	 */
	public static class OddsGroupItem extends NormalGroup {
		public boolean editable;

		public OddsGroupItem(int type, String title, String subTitle, boolean editable) {
			super(type, title, subTitle);
			this.editable = editable;
		}
	}

	/**
	 * 赔率统计条目.
	 */
	public static class OddsStatItem extends BaseTypeItem {
		/**
		 * These private counters are written directly by the enclosing adapter, which Java allows
		 * for nested classes.
		 */
		private int winUpCount = 0, winSameCount = 0, winDownCount = 0;
		private int drawUpCount = 0, drawSameCount = 0, drawDownCount = 0;
		private int failUpCount = 0, failSameCount = 0, failDownCount = 0;

		public OddsStatItem(int type) {
			super(type);
		}

		public boolean hasCounts() {
			return winUpCount != 0 || winSameCount != 0 || winDownCount != 0;
		}
	}

	/**
	 * 最高赔率.
	 */
	public static class MaxOddsItem extends BaseTypeItem {
		/**
		 * buildOddsList fills the 、-joined names together with the maxima, and
		 * getEuropeMaxOddsView reads them.
		 */
		private String winNames, drawNames, failNames;
		private float winMaxOdds, drawMaxOdds, failMaxOdds;

		public MaxOddsItem(int type) {
			super(type);
		}
	}

	/**
	 * 赔率信息点击事件.
	 */
	public interface OnOddsClickListener {
		/**
		 * pos is the list position; oddsId and companyName come from the clicked company's odds.
		 */
		void onOddsClick(int pos, String oddsId, String companyName);
	}

	/**
	 * 复制欧赔内容.
	 * 
	 * @param destOdds
	 *            目标欧赔对象.
	 * @param srcOdds
	 *            源欧赔对象.
	 */
	private static void copyOddsValues(MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds destOdds, MatchDetailOddsEntity.MatchDetailOdds.EuropeOdds srcOdds) {
		// A null on either side leaves destOdds unchanged.
		if (destOdds == null || srcOdds == null)
			return;
		// The name and id are not copied, so the summary rows keep their labels.
		destOdds.setFirst_home_win(srcOdds.getFirst_home_win());
		destOdds.setFirst_guest_win(srcOdds.getFirst_guest_win());
		destOdds.setFirst_stand_off(srcOdds.getFirst_stand_off());
		destOdds.setFirst_return_rates(srcOdds.getFirst_return_rates());

		destOdds.setHome_win(srcOdds.getHome_win());
		destOdds.setGuest_win(srcOdds.getGuest_win());
		destOdds.setStand_off(srcOdds.getStand_off());
		destOdds.setReturn_rates(srcOdds.getReturn_rates());
	}
}
