/*
 * Lists ring names and marks one as chosen; a tap saves that ring's resource id and name into the
 * AppSettings slot picked by mode. After saving, it calls BaseMatchSetActivity.applySoundSetting
 * when the host is one, and closes. checked is indexed by list position and sized from map, while
 * the adapter counts items, so both are expected to have the same length.
 */
package com.pelnetro.jihai.popu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BaseMatchSetActivity;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.ListViewAdaptWidth;

import java.util.HashMap;

/**
 * 设置铃声选择弹框.
 */
public class RingSelectPopup extends PopupWindow {

	private View rootView;
	private ListViewAdaptWidth ringList;
	private RingAdapter adapter;
	/**
	 * The constructor sets it to the saved row. getView sets it to the checked row when that row
	 * is drawn, so a click clears the correct flag.
	 */
	private int selectedIndex = 0;
	/**
	 * Exactly one entry is true: the row that shows the select icon.
	 */
	private boolean[] checked;
	private int screenWidth;
	/**
	 * Selects the slot written on a click: 0 home goal, 1 away goal, 2 home card, 3 away card, 4
	 * basketball. Any other value saves nothing but still notifies the activity.
	 */
	private int mode;
	private String selectedValue;

	/**
	 * 构造函数.
	 * 
	 * @param activity
	 *            上下文
	 * @param items
	 *            铃声名称
	 */
	public RingSelectPopup(final Activity activity, String[] items, final HashMap<String, Integer> map,
			String selectedText) {
		rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.set_ring_popupwindow, null);
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		selectedValue = selectedText;
		final int size = map.size();
		checked = new boolean[size];

		// An empty or unmatched selectedText leaves row 0 checked. For example, "b" in {"a","b"}
		// checks row 1.
		int initialIndex = 0;
		if (!TextUtils.isEmpty(selectedValue)) {
			for (int i = 0; i < size; i++) {
				if (selectedValue.equals(items[i])) {
					initialIndex = i;
					break;
				}
			}
		}
		for (int i = 0; i < size; i++) {
			checked[i] = i == initialIndex;
		}
		selectedIndex = initialIndex;

		setContentView(rootView);
		ringList = (ListViewAdaptWidth) rootView.findViewById(R.id.set_ring_list);// 铃声列表

		adapter = new RingAdapter(activity, items);
		ringList.setAdapter(adapter);
		ringList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Moves the single true flag from the old row to the tapped one.
				// notifyDataSetChanged then redraws the icons.
				if (selectedIndex != position) {
					// 在切换列表项 要重置上一个和现在选择中的选择状态
					checked[selectedIndex] = false;
					selectedIndex = position;
					checked[selectedIndex] = true;
				}

				adapter.notifyDataSetChanged();
				switch (mode) {
				case 0:
					AppSettings.setHomeRing(map.get(items[position]));
					AppSettings.setHomeRingName(items[position]);
					break;
				case 1:
					AppSettings.setAwayRing(map.get(items[position]));
					AppSettings.setAwayRingName(items[position]);
					break;
				case 2:
					AppSettings.setRedHomeRing(map.get(items[position]));
					AppSettings.setRedHomeRingName(items[position]);
					break;
				case 3:
					AppSettings.setRedAwayRing(map.get(items[position]));
					AppSettings.setRedAwayRingName(items[position]);
					break;
				case 4:
					AppSettings.setBsktRing(map.get(items[position]));
					AppSettings.setBsktRingName(items[position]);
					break;
				default:
					break;
				}
				if (activity instanceof BaseMatchSetActivity) {
					BaseMatchSetActivity baseMatchSetActivity = (BaseMatchSetActivity) activity;
					// Unboxes the map value, so a name missing from map throws
					// NullPointerException here.
					int ringId = map.get(items[position]);
					baseMatchSetActivity.applySoundSetting(mode, ringId);
				}
				dismiss();
			}
		});
		// 设置弹窗外可点击
		this.setBackgroundDrawable(new ColorDrawable(0));
		/* 设置弹出窗口的宽和高 */
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		/* 设置弹出窗口特征 */
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}

	/**
	 * 在view临近位置弹出.
	 * 
	 * @param view
	 *            弹出菜单附近view
	 */
	public void showNearView(View view) {

		if (!this.isShowing()) {
			// Shows the popup when hidden and dismisses it when shown.
			int flag = 0;
			final int viewWidth = view.getWidth();// view宽度
			final int viewHeight = view.getHeight();
			final int marginRight = viewWidth;
			final int[] locations = new int[2];
			view.getLocationOnScreen(locations);
			final int margintTop = locations[1] - flag;
			// With RIGHT gravity the x offset counts from the screen's right edge, so the popup's
			// right edge lines up with the view's right edge. For example, screen 1080 with the
			// view at x 800 and width 200 gives 80. The popup's top sits at the view's vertical
			// centre.
			this.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, screenWidth -(marginRight + locations[0]),
					viewHeight / 2 + margintTop);
		} else {
			this.dismiss();
		}
	}

	class RingAdapter extends BaseAdapter {

		LayoutInflater inflater;
		String[] items;
		Activity activity;

		/**
		 * 构造函数.
		 * 
		 * @param activity
		 *            上下文
		 */
		public RingAdapter(Activity activity, String[] items) {
			this.items = items;
			this.activity = activity;
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			// A null items array gives an empty list.
			return items != null ? items.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			RingItemHolder item = null;
			if (view == null) {
				view = inflater.inflate(R.layout.item_ring_text, null);
				item = new RingItemHolder();
				item.ringNameText = (TextView) view.findViewById(R.id.tv_ring);
				item.selectIcon = (IconTextView) view.findViewById(R.id.ic_is_select);
				view.setTag(item);
			} else {
				item = (RingItemHolder) view.getTag();
			}

			item.ringNameText.setText(items[position]);
			if (checked[position]) {
				item.selectIcon.setVisibility(View.VISIBLE);
				selectedIndex = position;
			} else {
				item.selectIcon.setVisibility(View.INVISIBLE);
			}

			return view;
		}

	}

	public final class RingItemHolder {
		public TextView ringNameText;

		public IconTextView selectIcon;

	}

	/**
	 * Must be called before a row is tapped, because the click handler reads mode at that moment.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}
}
