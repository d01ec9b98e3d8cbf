/*
 * Lists match filter choices as rows whose background shows whether they are selected. Row clicks
 * go to the inherited itemClickListener, and MatchFilterComparator is supplied as the adapter's
 * sort order. The comparator picks its rule from the left item's id, so items compared together
 * are expected to share one id.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BaseFilterActivity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.Comparator;
import java.util.List;

/**
 * 比赛过滤条件选择适配器.
 */
public class MatchFilterAdapter extends BaseDataAdapter<BaseFilterActivity.MatchFilterItem> {
	/**
	 * A single comparator instance is kept and returned by getComparator.
	 */
	private MatchFilterComparator comparator = new MatchFilterComparator();

	public MatchFilterAdapter(List<BaseFilterActivity.MatchFilterItem> beans) {
		super(beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.match_filter_item, null);
		BaseFilterActivity.MatchFilterItem filterItem = (BaseFilterActivity.MatchFilterItem) getItem(position);
		if (filterItem != null) {
			// checkState 1 means selected and gets the filled background; any other value gets the
			// outline only.
			if (filterItem.checkState == 1) {// 选中.
				view.setBackgroundResource(R.drawable.corner5_brown_stroke_solid);
			} else {// 未选中.
				view.setBackgroundResource(R.drawable.corner5_brown_stroke);
			}
			// Rebound on each call so that recycled rows report their current position.
			ItemClickListener<BaseFilterActivity.MatchFilterItem> clickListener = new ItemClickListener<>(position, filterItem, itemClickListener);
			view.setOnClickListener(clickListener);
			ViewHelper.setText(view, R.id.title, filterItem.name);
			// Appending an empty string turns the numeric count into text for setText.
			ViewHelper.setText(view, R.id.count, filterItem.count + "");
		}
		return view;
	}

	@Override
	public Comparator<BaseFilterActivity.MatchFilterItem> getComparator() {
		return comparator;
	}

	public static class MatchFilterComparator implements Comparator<BaseFilterActivity.MatchFilterItem> {
		@Override
		public int compare(BaseFilterActivity.MatchFilterItem lhs, BaseFilterActivity.MatchFilterItem rhs) {
			return compareByType(lhs, rhs);
		}

		public int compareByType(BaseFilterActivity.MatchFilterItem lhs, BaseFilterActivity.MatchFilterItem rhs) {
			int superior = 0;
			// Only lhs.id is read; ids other than 1 to 4 make every pair compare equal.
			switch (lhs.id) {
				case 1:
					if (lhs.type == rhs.type) {
						superior = lhs.initials.compareTo(rhs.initials);
					} else {
						//升序.
						superior = lhs.type - rhs.type;
					}
					break;
				case 2:
					// Sorts by weight, descending. The difference is scaled by 100 and truncated:
					// weights 2.50 and 1.80 give 70, but a gap under 0.01 truncates to 0 and
					// counts as equal.
					superior = (int) ((rhs.weight - lhs.weight) * 100);
					break;
				case 3:
					if (lhs.weight == rhs.weight) {
						superior = lhs.initials.compareTo(rhs.initials);
					} else {
						// Ascending by weight.
						superior = Double.compare(lhs.weight, rhs.weight);
					}
					break;
				case 4:
					if (lhs.weight == rhs.weight) {
						// Same as case 3, except that initials are compared without regard to
						// letter case.
						superior = lhs.initials.toLowerCase().compareTo(rhs.initials.toLowerCase());
					} else {
						superior = Double.compare(lhs.weight, rhs.weight);
					}
					break;
			}
			return superior;
		}
	}
}
