/*
 * Fills one row of a basketball head-to-head history list per VsHistoryViewHolder. Each holder
 * wraps a record plus three color values set by the caller, and getView writes the record's date,
 * league, team names, score and score odds into the row, coloring the names and odds with those
 * values.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.BasketballAnalyzeEntity;
import com.pelnetro.jihai.utils.DateUtil;

public class BasketballVsRecordAdapter extends
		BaseDataAdapter<BasketballVsRecordAdapter.VsHistoryViewHolder> {

	/**
	 * Pairs one history record with the colors for its home name, away name and odds text; getView
	 * hands these ints unchanged to ViewHelper.setTextWithColor.
	 */
	public static class VsHistoryViewHolder {
		BasketballAnalyzeEntity.VsHistoryRecordItem record;
		public int homeHighlight;
		public int awayHighlight;
		public int oddsHighlight;

		public VsHistoryViewHolder(BasketballAnalyzeEntity.VsHistoryRecordItem record) {
			this.record = record;
		}
	}

	public BasketballVsRecordAdapter() {
		super(null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A row is inflated only when none is being recycled; when data or record is null nothing
		// is written, so a recycled row keeps its previous text.
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_basketball_vs_record, null);
		}
		VsHistoryViewHolder data = items.get(position);
		if (data != null) {
			BasketballAnalyzeEntity.VsHistoryRecordItem record = data.record;
			if (record != null) {
				// Turns the 14-digit yyyyMMddHHmmss event time into yy-MM-dd, dropping the time of
				// day and the century.
				ViewHelper.setText(view, R.id.tv_event_time,
						DateUtil.convertDateFormat(record.getEventTime(), "yyyyMMddHHmmss", "yy-MM-dd"));
				
				ViewHelper.setText(view, R.id.tv_league_name,
						record.getLeagueName());

				ViewHelper.setTextWithColor(view, R.id.tv_home_name,
						record.getHomeName(), data.homeHighlight);
				ViewHelper.setTextWithColor(view, R.id.tv_away_name,
						record.getAwayName(), data.awayHighlight);

				// Joins the two scores with a dash, so 98 and 102 show as "98-102".
				ViewHelper.setText(view, R.id.tv_score, ""
						+ record.getHomeScore() + "-" + record.getAwayScore());

				ViewHelper.setTextWithColor(view, R.id.tv_score_odds,
						record.getScoreOdds(), data.oddsHighlight);
			}
		}
		return view;
	}

}
