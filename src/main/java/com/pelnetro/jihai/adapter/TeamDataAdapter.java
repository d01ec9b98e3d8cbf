/*
 * Renders a team profile as one list of mixed rows. Each TeamDataRow carries a viewType from 0 to
 * 9 plus only the fields that type reads: a title, basic info, honors, a list of stat strings, or
 * an HTML introduction. getItemViewType returns the stored type, so the list reuses a view only
 * for a row of the same layout, and getView inflates and fills it per type. The team name and logo
 * URL are set once on the adapter and drawn into every stats row. Honor rows nest a HonorAdapter
 * inside a grid.
 */
package com.pelnetro.jihai.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.TeamDataEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.HtmlTagHandler;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.ExpandableTextView;
import com.pelnetro.jihai.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class TeamDataAdapter extends BaseDataAdapter<TeamDataAdapter.TeamDataRow> {
	/**
	 * These colours are resolved at construction and switch the ranking badge between its normal
	 * and first-place look.
	 */
	private int textWhiteColor = CommonUtils.getColor(R.color.text_white_color);
	private int textBlackColor = CommonUtils.getColor(R.color.text_black_color);

	private int transparentColor = CommonUtils.getColor(R.color.transparent);
	private int redColor = CommonUtils.getColor(R.color.red);
	private String logoUrl;
	private String teamName;

	/**
	 * Holds expand state for the introduction text. Every introduction row binds with key 0, so
	 * all such rows share one entry.
	 */
	private final SparseBooleanArray expandStates = new SparseBooleanArray();

	/**
	 * A plain row holder whose viewType selects the getView branch. For types 3 to 8, stats is
	 * read by fixed index, so entry order matters.
	 */
	public static class TeamDataRow {
		public int viewType;

		public TitleInfo titleInfo;

		public TeamDataEntity.TeamDataInfo teamInfo; // 球队信息

		public HonorInfo honor; // 荣誉信息

		public ArrayList<String> stats; // 统计信息

		public String introduction;
	}

	/**
	 * Draws one honor per string, showing a cup icon when honorType is 1 and a league icon for any
	 * other value, next to the string as the year.
	 */
	private static class HonorAdapter extends BaseDataAdapter<String> {

		private int honorType;

		HonorAdapter(List<String> items, int honorType) {
			super(items);
			this.honorType = honorType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.item_team_data_honor_list, null);
			}
			String year = items.get(position);
			ImageView imgIcon = (ImageView) ViewHelper.findView(convertView, R.id.iv_honor_icon);
			if (honorType == 1) {
				imgIcon.setImageResource(R.drawable.honor_icon_cup);
			} else {
				imgIcon.setImageResource(R.drawable.honor_icon_league);
			}
			ViewHelper.setText(convertView, R.id.tv_honor_year, year);
			return convertView;
		}
	}

	public static class TitleInfo {
		public String title;
		public boolean showDetail;

		public TitleInfo(String title, boolean showDetail) {
			this.title = title;
			this.showDetail = showDetail;
		}
	}

	public static class HonorInfo {
		public String honorName;
		public int honorType;
		public List<String> honorIcons;

		public HonorInfo(String honorName, int honorType, List<String> honorIcons) {
			this.honorName = honorName;
			this.honorType = honorType;
			this.honorIcons = honorIcons;
		}
	}

	public TeamDataAdapter(List<TeamDataRow> items) {
		super(items);
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setLogoUrl(String data) {
		this.logoUrl = data;
	}

	@Override
	public int getViewTypeCount() {
		// Covers the types 0 through 9 handled in getView; a new row type also needs this count
		// raised.
		return 10;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the end fall back to type 0, the title layout.
		if (items != null && position < items.size()) {
			return items.get(position).viewType;
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		TeamDataRow teamRow = items.get(position);
		switch (getItemViewType(position)) {
		case 0:
			// 标题
			if (view == null) {
				view = inflater.inflate(R.layout.item_team_data_list_type_title, null);
			}
			TitleInfo titleInfo = teamRow.titleInfo;
			if (titleInfo != null) {
				ViewHelper.setText(view, R.id.tv_title_name, titleInfo.title);
				ViewHelper.setViewVisibility(view, R.id.tv_detail, titleInfo.showDetail ? View.VISIBLE : View.INVISIBLE);
			}
			// The detail click is attached whether or not the detail label is visible. It passes
			// the whole row so the listener can read its title.
			if (itemClickListener != null) {
				ViewHelper.findView(view, R.id.tv_detail).setOnClickListener(new ItemClickListener<>(position, teamRow, itemClickListener));
			}
			break;
		case 1:
			// 基本信息
			if (view == null) {
				view = inflater.inflate(R.layout.item_team_data_list_type_basic, null);
			}
			TeamDataEntity.TeamDataInfo teamInfo = teamRow.teamInfo;
			if (teamInfo != null) {
				String city = teamInfo.getArea();
				// Null, empty or whitespace-only values show a dash; for example an area of "  "
				// trims to empty and prints "—".
				ViewHelper.setText(view, R.id.tv_at_city, "所在城市：" + (TextUtils.isEmpty(city) || TextUtils.isEmpty(city.trim()) ? "—" : city));
				String foundDate = teamInfo.getFound_date();
				ViewHelper.setText(view, R.id.tv_founded_time, "成立时间：" + (TextUtils.isEmpty(foundDate) || TextUtils.isEmpty(foundDate.trim()) ? "—" : foundDate));
				String yard = teamInfo.getGymnasium();
				ViewHelper.setText(view, R.id.tv_team_yard, "球队主场：" + (TextUtils.isEmpty(yard) || TextUtils.isEmpty(yard.trim()) ? "—" : yard));
			}
			break;
		case 2:
			// 荣誉信息
			if (view == null) {
				view = inflater.inflate(R.layout.item_team_data_list_type_honor, null);
			}
			HonorInfo honorInfo = teamRow.honor;
			if (honorInfo != null && honorInfo.honorIcons != null) {
				if (!TextUtils.isEmpty(honorInfo.honorName)) {
					// Appends the entry count, so a name "Cup" with three years shows "Cup X3".
					ViewHelper.setText(view, R.id.tv_honor_name, honorInfo.honorName + " X" + honorInfo.honorIcons.size());
				} else {
					ViewHelper.setText(view, R.id.tv_honor_name, "");
				}
				NoScrollGridView gridView = (NoScrollGridView) ViewHelper.findView(view, R.id.grid_honor);
				// A fresh HonorAdapter is set on every bind, so a recycled honor row shows the
				// current years.
				gridView.setAdapter(new HonorAdapter(honorInfo.honorIcons, honorInfo.honorType));
			}
			break;
		case 3:
			// 联赛积分
			if (view == null) {
				view = inflater.inflate(R.layout.item_team_data_league_score_list, null);
			}
			ArrayList<String> leagueScore = teamRow.stats;
			// Indices 0 to 5 and 12 are read, so shorter lists leave the recycled view's old
			// values in place.
			if (leagueScore != null && leagueScore.size() >= 13) { // 至少13项数据
				ViewHelper.loadImageScaled(view, R.id.iv_team_logo, logoUrl, R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
				ViewHelper.setText(view, R.id.tv_team_name, teamName); // 球队名字
				ViewHelper.setText(view, R.id.tv_session, leagueScore.get(0));
				ViewHelper.setText(view, R.id.tv_session_win, leagueScore.get(1));
				ViewHelper.setText(view, R.id.tv_session_flat, leagueScore.get(2));
				ViewHelper.setText(view, R.id.tv_session_lose, leagueScore.get(3));
				// Joins entries 4 and 5 as one "a/b" cell, so "20" and "11" give "20/11".
				ViewHelper.setText(view, R.id.tv_jin_shi_ball, leagueScore.get(4) + "/" + leagueScore.get(5));
				ViewHelper.setText(view, R.id.tv_score, leagueScore.get(12));
			}
			break;
		// Types 4 and 7 share one layout and one binding, as do types 5 and 8 below.
		case 4:
		case 7:
			// 让球统计
			if (view == null) {
				view = inflater.inflate(R.layout.item_team_data_let_ball_list, null);
			}
			ArrayList<String> letBallStats = teamRow.stats;
			if (letBallStats != null && letBallStats.size() >= 13) {
				int textColor = textBlackColor;
				int bgColor = transparentColor;

				String ranking = letBallStats.get(0);
				// Only a ranking that parses to 1 gets white text on red. Every other value resets
				// to black on transparent, which a recycled first-place view needs.
				if (TextFormatUtils.parseIntOrZero(ranking) == 1) {
					textColor = textWhiteColor;
					bgColor = redColor;
				}

				ViewHelper.setTextWithColor(view, R.id.shape_tv_ranking, ranking, textColor); // 联赛排名
				ViewHelper.setBackgroundColor(view, R.id.shape_tv_ranking, bgColor);

				ViewHelper.loadImageScaled(view, R.id.iv_team_logo, logoUrl, R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
				ViewHelper.setText(view, R.id.tv_team_name, teamName); // 球队名字
				ViewHelper.setText(view, R.id.tv_match_total, letBallStats.get(2)); // 赛场
				ViewHelper.setText(view, R.id.tv_up, letBallStats.get(3)); // 上
				ViewHelper.setText(view, R.id.tv_flat, letBallStats.get(4)); // 平
				ViewHelper.setText(view, R.id.tv_down, letBallStats.get(5)); // 下
				ViewHelper.setText(view, R.id.tv_win, letBallStats.get(6)); // 赢
				ViewHelper.setText(view, R.id.tv_go, letBallStats.get(7)); // 走
				ViewHelper.setText(view, R.id.tv_lose, letBallStats.get(8)); // 输
				ViewHelper.setText(view, R.id.tv_only_win, letBallStats.get(9)); // 只赢
			}
			break;
		case 5:
		case 8:
			// 大小统计
			if (view == null) {
				view = inflater.inflate(R.layout.item_team_data_daxiao_list, null);
			}
			ArrayList<String> daxiaoStats = teamRow.stats;
			// Indices up to 8 are read, so nine entries are enough for this layout.
			if (daxiaoStats != null && daxiaoStats.size() >= 9) {
				int textColor = textBlackColor;
				int bgColor = transparentColor;

				String ranking = daxiaoStats.get(0);
				if (TextFormatUtils.parseIntOrZero(ranking) == 1) {
					textColor = textWhiteColor;
					bgColor = redColor;
				}

				ViewHelper.setTextWithColor(view, R.id.shape_tv_ranking, ranking, textColor); // 联赛排名
				ViewHelper.setBackgroundColor(view, R.id.shape_tv_ranking, bgColor);

				ViewHelper.loadImageScaled(view, R.id.iv_team_logo, logoUrl, R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
				ViewHelper.setText(view, R.id.tv_team_name, teamName); // 球队名字
				ViewHelper.setText(view, R.id.tv_match_count, daxiaoStats.get(2)); // 赛场
				ViewHelper.setText(view, R.id.tv_match_big_count, daxiaoStats.get(3)); // 大

				ViewHelper.setText(view, R.id.tv_match_go_count, daxiaoStats.get(4)); // 走
				ViewHelper.setText(view, R.id.tv_match_small_count, daxiaoStats.get(5)); // 小
				ViewHelper.setText(view, R.id.tv_match_big_rate, daxiaoStats.get(6)); // 大
				ViewHelper.setText(view, R.id.tv_match_go_rate, daxiaoStats.get(7)); // 走
				ViewHelper.setText(view, R.id.tv_match_small_rate, daxiaoStats.get(8)); // 小
			}
			break;
		case 6:
			// 相同
			if (view == null) {
				// Same layout and the same fields as type 3, read from this row's own stats.
				view = inflater.inflate(R.layout.item_team_data_league_score_list, null);
			}
			ArrayList<String> otherLeagueScore = teamRow.stats;
			if (otherLeagueScore != null && otherLeagueScore.size() >= 13) {

				ViewHelper.loadImageScaled(view, R.id.iv_team_logo, logoUrl, R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
				ViewHelper.setText(view, R.id.tv_team_name, teamName); // 球队名字
				ViewHelper.setText(view, R.id.tv_session, otherLeagueScore.get(0));
				ViewHelper.setText(view, R.id.tv_session_win, otherLeagueScore.get(1));
				ViewHelper.setText(view, R.id.tv_session_flat, otherLeagueScore.get(2));
				ViewHelper.setText(view, R.id.tv_session_lose, otherLeagueScore.get(3));
				ViewHelper.setText(view, R.id.tv_jin_shi_ball, otherLeagueScore.get(4) + "/" + otherLeagueScore.get(5));
				ViewHelper.setText(view, R.id.tv_score, otherLeagueScore.get(12));
			}
			break;
		case 9:
			// 球队介绍
			if (view == null) {
				view = inflater.inflate(R.layout.item_team_data_list_type_introduce, null);
			}
			ExpandableTextView introduce = (ExpandableTextView) ViewHelper.findView(view, R.id.expandable_text);
			// Parses the introduction HTML, passing HtmlTagHandler for tags the framework parser
			// leaves to a handler.
			CharSequence span = Html.fromHtml(teamRow.introduction, null, new HtmlTagHandler());
			// Hides the separate heading when the parsed text already contains that heading text,
			// so it is not shown twice.
			if (!TextUtils.isEmpty(span) && span.toString().contains("球队简介")) {
				ViewHelper.setViewVisibility(view, R.id.tv_introduce_title, View.GONE);
			} else {
				ViewHelper.setViewVisibility(view, R.id.tv_introduce_title, View.VISIBLE);
			}
			introduce.bindState(span, expandStates, 0);
			break;
		default:
			break;
		}
		return view;
	}
}
