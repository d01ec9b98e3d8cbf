/*
 * Shows e-sport matches for one date, grouped into dated header rows. loadPage requests the list
 * of dates that have matches, picks the first one, fetches that date's matches and hands them to
 * applyMatches. The base class filters them and calls back into displayMatches, which sorts them
 * and inserts header rows for the adapter. selectedDate is the shared state linking these steps
 * and the title: once it is set, loads go straight to loadMatches, and picking another date in the
 * date menu returns through onActivityResult and reloads. isHistoryMode chooses the past or future
 * feed for both requests.
 */
package com.pelnetro.jihai.esport;

import okhttp3.Call;
import okhttp3.Request;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.ESportDetailActivity;
import com.pelnetro.jihai.activity.match.ESportFilterActivity;
import com.pelnetro.jihai.activity.match.ESportSetActivity;
import com.pelnetro.jihai.activity.match.MatchDateMenuActivity;
import com.pelnetro.jihai.adapter.ESportListAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchDateEntity;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.entity.match.ESportListEntity;
import com.pelnetro.jihai.entity.match.ESportParams;
import com.pelnetro.jihai.fragment.MatchMainFragment.OnMatchStateListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.ESportSettingPopup;
import com.pelnetro.jihai.popu.ArrowPopup.OnMenuItemClickListener;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 电竞赛事列表fragment，按日期分组显示.
 * 
 */
public abstract class ESportListFragment extends ESportBaseListFragment<ESportListAdapter, ESportEntity> implements OnMatchStateListener, OnMenuItemClickListener {
	protected TextView titleView;
	protected View dateLine;
	protected View expandView;

	/**
	 * Number of real match rows last shown, excluding date headers; it appears in the title.
	 */
	protected int matchCount;
	/**
	 * Dates from the date request, with weekday labels and check marks filled in by
	 * updateDateChecks; passed to the date menu.
	 */
	private ArrayList<MatchDateEntity.MatchDate> matchDates;
	/**
	 * Empty until the first date response picks the first entry; once it is set, reloads skip the
	 * date request.
	 */
	private String selectedDate = "";
	/**
	 * A single comparator reused by every displayMatches call.
	 */
	private MatchTimeComparator matchTimeComparator = new MatchTimeComparator();

	@Override
	protected View createContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View contentView = null;
		contentView = inflateView(R.layout.match_list_date_load_more, inflater, container, null, null, null);
		refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);

		titleView = (TextView) contentView.findViewById(R.id.title);
		contentView.findViewById(R.id.date_layout).setOnClickListener(this);
		dateLine = contentView.findViewById(R.id.date_line);
		expandView = contentView.findViewById(R.id.expand);

		listView = (LoadMoreListView) contentView.findViewById(R.id.listview);
        setupEmptyView(contentView);

        // Paging is off, so each date's matches arrive in one request.
        listView.setLoadMoreEnabled(false);

        // The adapter starts with no rows; they arrive through displayMatches.
        adapter = new ESportListAdapter(null, getListType());
        listView.setAdapter(adapter);

		// Runs after the list and adapter exist, so subclasses can use both.
		initViews();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 修复ListView有headerView导致的position问题
				int headerCount = listView.getHeaderViewsCount();
				position -= headerCount;

				// Header rows of type 8 built by displayMatches are skipped, so only real matches
				// open the detail screen and become currentMatch, which the base class updates
				// when that screen returns.
				ESportEntity match = adapter.getItem(position);
				if (match != null) {
					final int type = match.type;
					if (type != 8) {
						currentMatch = match;

						ESportParams params = new ESportParams();
						params.gameType = match.getTypeId();
						if (isHistoryMode()) {
							params.isForcedShowFollow = false;
						} else {
							params.isForcedShowFollow = false;
						}

						ESportDetailActivity.startFromFragment(ESportListFragment.this, match.getMatchId(), params);

						// The delayed task in the base onActivityResult clears this highlight.
						adapter.setSelectedPosition(position);
					}

				}
				// The analytics event is sent on every click, headers included, and chosen by
				// whether the list type is 2.
				if (getListType() == 2) {
					com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "esport_detail_from_finished");
				} else {
					com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "esport_detail_from_schedule");
				}
			}

		});
		return contentView;
	}

	protected abstract boolean isHistoryMode();


	@Override
	protected void loadData() {
		super.loadData();
		// Only the future-mode list shares its adapter with the parent.
		if (!isHistoryMode()) {
			ESportFragment listener = getListener();
			if (listener != null) {
				listener.setSecondaryAdapter(adapter);
			}

		}

		// The name selection is rebuilt from the page tag, so a saved filter applies to the first
		// applyMatches.
		selectedLeagues = ESportFilterActivity.split(getPageTag());
	}

	@Override
	protected void loadPage() {
		loadMatchDates();
	}


	@Override
	public void onRefreshChanged(final boolean refreshing) {
		// Rebuilding waits until the scroll to the top finishes; a refresh then reloads the first
		// page.
		if (listView != null) {
			// 等列表滚动结束后再更新列表
			CommonUtils.scrollToTop(listView, new CommonUtils.ScrollFinishListener() {

				@Override
				public void onComplete() {
					setupListView();

					if (refreshing) {
						refreshFirstPage();
					}

				}

			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.match_filter:
			// The popup is built on each click with this fragment as its menu listener, so item
			// clicks reach onMenuItemClick.
			ESportSettingPopup popup = new ESportSettingPopup(this, getListType());
			popup.toggle(v);
			break;
		case R.id.match_setting:
			ESportSetActivity.start(this);
			break;
		case R.id.date_layout:
			// The title drops its count while the date menu is open; result 511 restores it.
			updateTitle(matchCount, false);

			int[] location = new int[2]; 
			dateLine.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

			int height = dateLine.getHeight();
			int statusBarHeight = ScreenUtils.getStatusBarHeight();

			// Places the menu just below the date line: its window y plus its height, minus the
			// status bar; for example, 200 + 2 - 50 gives 152.
			int offSetY = location[1] + height - statusBarHeight;

			MatchDateMenuActivity.startForFragment(this, matchDates, selectedDate, offSetY);
			break;
		default:
			break;
		}

		super.onClick(v);
	}

	/**
	 * The title is the selected date and its weekday, optionally followed by the match count; with
	 * no date chosen, both text parts are empty.
	 */
	protected void updateTitle(int totalCount, boolean showTotalCount) {
		if (titleView != null) {
			if (showTotalCount) {
				titleView.setText(selectedDate + " " + getFormattedDate() + " (共" + totalCount + "场)");
			} else {
				titleView.setText(selectedDate + " " + getFormattedDate());
			}
		}

	}

	private String getFormattedDate() {
		String str = "";
		if (!TextUtils.isEmpty(selectedDate)) {
			str = DateUtil.getChineseWeekday(selectedDate);
		}

		return str;
	}

	protected void loadMatchDates() {
		// Once a date is chosen, the date request is skipped.
		if (!TextUtils.isEmpty(selectedDate)) {
			loadMatches(selectedDate);
		} else {
			HashMap<String, String> params = null;
			MatchDateEntity entity;

			params = BaseEntity.createPublicParams();
			entity = new MatchDateEntity();

			if (isHistoryMode()) {
				params.put("t", "history");
			} else {
				params.put("t", "future");
			}

			String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/esport/eventNum"});
			HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
			request.send().enqueue(new ResponseCallback2() {

				@Override
				public void onResponseError(Request response, int requestID) {
					showLoading();
					setEmptyText(R.string.empty_load);
				}

				@Override
				public void onSuccess(IEntity entity, int requestID) {

					if (entity == null) {
						setEmptyText(R.string.empty);
						return;
					}

					MatchDateEntity matchEntity = (MatchDateEntity) entity;
					if (matchEntity.getErrno() == 0) {
						// 日期
						matchDates = matchEntity.getData();
						updateDateChecks();

						if (!TextUtils.isEmpty(selectedDate)) {
							loadMatches(selectedDate);
						} else {
							setEmptyText(R.string.empty);
							hideProgress();
						}
					} else {

						setEmptyText(R.string.empty);
						hideProgress();
					}
				}

				@Override
				public void onFinish(int requestID) {
					hideProgress();
				}

				@Override
				public void onException(Call call, Exception e, int requestID) {
					hideProgress();
					// 显示网络异常提示
					NetworkUtils.setNetworkErrorText(emptyText);
				}
			});
		}
	}

	/**
	 * Fetches one date's matches from the same history or future feed. Non-empty results go
	 * through applyMatches and therefore through filtering and displayMatches; an empty or null
	 * response clears the list and shows a count of 0.
	 */
	protected void loadMatches(String curDate) {
		ESportListEntity entity;
		HashMap<String, String> params;

		entity = new ESportListEntity();
		params = BaseEntity.createPublicParams();
		if (isHistoryMode()) {
			params.put("t", "history");
		} else {
			params.put("t", "future");
		}

		params.put("date", curDate);

		String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/esport/eventList"});
		EntityListRequest request = new EntityListRequest(url, tag, params, entity, 0);
		request.send().enqueue(new ResponseCallback2() {

			@Override
			public void onResponseError(Request response, int requestID) {
				showLoading();
				setEmptyText(R.string.empty_load);
			}

			@Override
			public void onSuccess(IEntity entity, int requestID) {

				if (entity == null) {
					// 直接更新赛事列表
					updateList((List) null);
					matchCount = 0;
					updateTitle(matchCount, true);
					setEmptyText(R.string.empty);
				} else {
					ESportListEntity listEntity = (ESportListEntity) entity;
					List<ESportEntity> temp = listEntity.getMatchList();
					if (temp != null && temp.size() > 0) {
						applyMatches(temp);
					} else {
						updateList((List) null);
						matchCount = 0;
						updateTitle(matchCount, true);
					}

					// Future mode also gives the parent the unfiltered matchList, not the filtered
					// rows.
					final boolean ft = !isHistoryMode();
					if (ft) {
						ESportFragment listener = getListener();
						if (listener != null) {
							listener.setSecondaryMatches(matchList);
							listener.onTabResumed();
						}
					}

					setPagingState(1, 1);
					if (listView !=  null) {
						// Jumps back to the first row after every successful load.
						listView.setSelection(0);
					}

					setEmptyText(R.string.empty);

				}

			}

			@Override
			public void onFinish(int requestID) {
				hideProgress();
			}

			@Override
			public void onException(Call call, Exception e, int requestID) {
				// 显示网络异常提示
				NetworkUtils.setNetworkErrorText(emptyText);
			}
		});
	}

	/**
	 * With no date chosen, the first entry is checked and becomes selectedDate; otherwise the
	 * entries equal to selectedDate are checked, and none are if it is absent. Also fills in each
	 * entry's weekday label.
	 */
	private void updateDateChecks() {
		if (matchDates != null && matchDates.size() > 0) {
			int size = matchDates.size();

			boolean dateEmpty = TextUtils.isEmpty(selectedDate);
			for (int i = 0; i < size; i++) {
				MatchDateEntity.MatchDate matchDate = matchDates.get(i);
				if (matchDate != null) {
					matchDate.week = DateUtil.getChineseWeekday(matchDate.getDay());

					if (dateEmpty) {
						if (i == 0) {
							matchDate.isChecked = 1;
							selectedDate = matchDate.getDay();
						} else {
							matchDate.isChecked = 0;
						}
					} else {
						if (selectedDate.equals(matchDate.getDay())) {
							matchDate.isChecked = 1;
						} else {
							matchDate.isChecked = 0;
						}
					}


				}
			}
		}
	}

	/**
	 * Updates the check marks the same way without touching weekday labels or selectedDate; an
	 * empty date changes nothing.
	 */
	private void checkDate(String curDate) {
		if (!TextUtils.isEmpty(curDate)) {
			if (matchDates != null && matchDates.size() > 0) {
				int size = matchDates.size();

				for (int i = 0; i < size; i++) {
					MatchDateEntity.MatchDate matchDate = matchDates.get(i);
					if (matchDate != null) {

						if (curDate.equals(matchDate.getDay())) {
							matchDate.isChecked = 1;
						} else {
							matchDate.isChecked = 0;
						}
					}
				}
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 511:
			// Restores the counted title that was hidden when the menu opened, whichever date
			// comes back.
			updateTitle(matchCount, true);

			if (data != null) {
				String curDate = data.getStringExtra("cur_date");
				if (!TextUtils.isEmpty(curDate)) {
					// Picking the date already shown does not reload.
					if (!curDate.equals(selectedDate)) {
						selectedDate = curDate;
						checkDate(selectedDate);
						loadMatches(selectedDate);
					}
				}
			}


			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void displayMatches(List<ESportEntity> mtemp) {
		if (adapter != null) {
			if (mtemp != null && mtemp.size() >= 0) {
				int size = mtemp.size();

				List<ESportEntity> tempList = new ArrayList<ESportEntity>();// 以当前List为原始数据按比赛时间排序
				tempList.addAll(mtemp);

				// Sorting a copy leaves the caller's list order intact.
				Collections.sort(tempList, matchTimeComparator);


				List<ESportEntity> data = new ArrayList<ESportEntity>();// 用来添加以当前List为原始数据按比赛时间排序经分组后的数据
				ESportEntity preEntity = null;
				int groupCount = 0;
				// Walks the sorted rows and inserts a type 8 header before each row whose day
				// differs from the previous row's day. The first row is compared with a day
				// derived from the selected date instead, so it gets no header when the two match.
				// Rows in an abnormal state never get a header but still become the previous row;
				// for example, days A, A, B with A selected give A, A, header B, B.
				for (int i = 0; i < size; i++) {
					ESportEntity currentEntity = tempList.get(i);
					if (currentEntity != null) {
						String currentDay = DateUtil.extractDay(currentEntity.getMatchTimeStr());
						String preDay;
						if (preEntity == null) {
							preDay = DateUtil.extractCompactTime(selectedDate);// 以选择时间为参照
						} else {
							preDay = DateUtil.extractDay(preEntity.getMatchTimeStr());
						}

						// 异常状态的比赛不添加日期分组
						if(!BasketballUtils.isAbnormalStatus(currentEntity.getMatchState())){
							boolean isSameDay;
							// A null previous day counts as the same day only when the current day
							// is null too.
							if (preDay != null) {
								isSameDay = preDay.equals(currentDay);
							} else {
								isSameDay = (currentDay == null);
							}

							if (!isSameDay) {// 添加日期分组
								long matchTime = currentEntity.getMatchTime();
								String date = DateUtil.formatDate(matchTime);
								String week = DateUtil.formatWeekday(matchTime);
								ESportEntity groupEntity = new ESportEntity();
								groupEntity.type = 8;
								// The header text is stored in the league name field.
								groupEntity.setLeagueMatchName(date + " " + week);
								data.add(groupEntity);
								groupCount++;
							}
						}


						data.add(currentEntity);
						preEntity = currentEntity;
					}
				}
				adapter.replaceAll(data);
				// Headers are subtracted so the title counts matches only; for example, 7 rows
				// with 2 headers give 5.
				matchCount = data.size() - groupCount;
				updateTitle(matchCount, true);
			} else {
				// Null input leaves the adapter rows unchanged and only sets the title count to 0.
				matchCount = 0;
				updateTitle(matchCount, true);
			}
		}
	}


	/**
	 * Orders rows by the natural String order of their match time strings.
	 */
	public static class MatchTimeComparator implements Comparator{
		public int sortOrder = 1;

		@Override
		public int compare(Object object1, Object object2) {
			ESportEntity entity1 = (ESportEntity) object1;
			ESportEntity entity2 = (ESportEntity) object2;

			return compareMatchTime(entity1, entity2);
		}

		public int compareMatchTime(ESportEntity entity1, ESportEntity entity2) {
			String timeStr1 = entity1.getMatchTimeStr();
			String timeStr2 = entity2.getMatchTimeStr();

			return timeStr1.compareTo(timeStr2);
		}
	}
}
