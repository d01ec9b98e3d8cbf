/*
 * Lists basketball matches, passing row drawing to a collect binder and live refresh and
 * highlighting to a state-flag binder that holds this adapter. The comparator orders matches first
 * by finish state, then either by lottery week and number or by start time, depending on the mode
 * set through setSortMode, which also updates the binder. setMatchHints and the
 * notifyDataSetChanged override work together so that new highlights survive one further refresh
 * and are cleared on the one after.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnetro.jihai.article.BasketballCollectBinder;
import com.pelnetro.jihai.article.BasketballStateFlagBinder;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 篮球比赛adapter.
 */
public class BasketballMatchAdapter extends BaseListAdapter<BasketballEntity> {

	// 比赛比较
	private final MatchComparator comparator = new MatchComparator();
	// 比赛视图绑定类
	protected final BasketballCollectBinder renderer;
	// 比赛视图刷新类
	protected final BasketballStateFlagBinder updater;
	// 排序类型
	protected int sortType = 1;
	// 高亮话比赛Id
	private List<String> matchIds;
	// 是否已经通知刷新数据
	private boolean hasNotified = false;
	// 列表
	private ListView listView;

	/**
	 * 初始化比赛adapter.
	 * 
	 * @param entities
	 *            篮球实体类
	 * @param collectFlag
	 *            收藏标记
	 */
	public BasketballMatchAdapter(List<BasketballEntity> entities, int collectFlag) {
		super(entities);
		renderer = new BasketballCollectBinder(inflater, collectFlag);
		updater = new BasketballStateFlagBinder(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BasketballEntity entity = getItem(position);
		return renderer.bindBasketballCollectView(position, convertView, parent, entity);
	}

	@Override
	public Comparator<BasketballEntity> getComparator() {
		return comparator;
	}

	@Override
	public void setItemClickListener(ItemClickListener.ItemClickCallback<BasketballEntity> itemClickListener) {
		super.setItemClickListener(itemClickListener);
		// The same callback also handles the collect action inside each row.
		renderer.setCollectListener(itemClickListener);
	}

	@Override
	public void setSelectedPosition(int selectedPosition) {
		super.setSelectedPosition(selectedPosition);
		renderer.setSelectedPosition(selectedPosition);
	}

	/**
	 * 设置listview.
	 * 
	 * @param listView
	 *            列表
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
		updater.setListView(this.listView);
	}

	/**
	 * 设置高亮显示比赛Id.
	 * 
	 * @param infos
	 *            比赛集合
	 */
	public void setMatchHints(List<MatchHint> infos) {
		// Null or empty hints leave the existing highlights as they are.
		if (null == infos || infos.size() <= 0) {
			return;
		}
		if (null == matchIds) {
			matchIds = new ArrayList<>();
		}
		matchIds.clear();
		// Runs while matchIds is empty; if a notify has already happened since the last hints,
		// this call also clears the old highlights.
		notifyDataSetChanged();
		int len = infos.size();
		for (int i = 0; i < len; i++) {
			matchIds.add(infos.get(i).matchId);
		}

		updater.setHighlightIds(matchIds);
		// Resetting the flag lets the next notifyDataSetChanged pass without clearing the new
		// highlights; the call after that clears them.
		hasNotified = false;
	}

	@Override
	public void notifyDataSetChanged() {
		if (hasNotified) {
			// 取消高亮闪烁
			if (updater != null) {
				updater.clearHighlights();
			}
		} else {
			hasNotified = true;
		}
		super.notifyDataSetChanged();
	}

	/**
	 * 开始自动刷新.
	 */
	public void startAutoRefresh() {
		// The timer starts only if at least one match is in progress; stopAutoRefresh stops it in
		// every case.
		if (hasLiveMatch()) {
			updater.startTimer();
		}
	}

	/**
	 * 停止自动刷新.
	 */
	public void stopAutoRefresh() {
		updater.stopTimer();
	}

	/**
	 * 是否存在进行中的场次
	 * @return boolean
	 */
	private boolean hasLiveMatch() {
		if (null != items && items.size() > 0) {
			int len = items.size();
			for (int i = 0; i < len; i++) {
				BasketballEntity entity = items.get(i);
				if (BasketballUtils.isInProgress(entity.getMatchState())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 比赛项Comparator.
	 */
	public static class MatchComparator implements Comparator {
		// 排序类型
		public int sortMode = 1;

		@Override
		public int compare(Object lhs, Object rhs) {
			// Items must be BasketballEntity; any other type throws ClassCastException.
			BasketballEntity lEntity = (BasketballEntity) lhs, rEntity = (BasketballEntity) rhs;
			return compareEntities(lEntity, rEntity);
		}

		/**
		 * 比较两个比赛类
		 * @param lEntity
		 * @param rEntity
		 * @return
		 */
		public int compareEntities(BasketballEntity lEntity, BasketballEntity rEntity) {

			//先比较完赛场次
			int result = compareFinishState(lEntity, rEntity);

			switch (sortMode) {
				case 3: {
					// Mode 3 orders by lottery week, then by lottery number within the same week;
					// every other mode falls back to match time.
					if (result == 0) {
						if (lEntity.getSortByMatchLotteryWeek() == rEntity.getSortByMatchLotteryWeek()) {
							result = lEntity.getSortByMatchLotteryNumber() - rEntity.getSortByMatchLotteryNumber();
						} else {
							result = compareWeeks(lEntity.getSortByMatchLotteryWeek(),
									rEntity.getSortByMatchLotteryWeek());
						}
					}
					break;
				}
				default: {
					if (result == 0) {
						// Start times are compared as text, character by character.
						result = lEntity.getMatchTimeStr().compareTo(rEntity.getMatchTimeStr());
					}
					break;
				}
			}

			return result;
		}

		public int compareWeeks(int lWeek, int rWeek) {
			// 与6、7比较时1、2顺延为8、9，排在6、7之后
			if (lWeek >= 6) {
				if (rWeek <= 2) {
					if (rWeek == 1) {
						rWeek = 8;
					} else if (rWeek == 2) {
						rWeek = 9;
					}
				}
			} else if (lWeek <= 2) {
				if (rWeek >= 6) {
					if (lWeek == 1) {
						lWeek = 8;
					} else if (lWeek == 2) {
						lWeek = 9;
					}
				}
			}

			return lWeek - rWeek;
		}

		public int compareFinishState(BasketballEntity lEntity, BasketballEntity rEntity) {
			int lFlag = lEntity.getSortFlag();
			// -100 marks "no recent finish". Within 30000 ms of finishing, the flag counts as 0;
			// after that, -100 is written back into the entity. For example, a match that finished
			// 10 s ago gets flag 0.
			if (lEntity.getFinishTime() != -100) {
				long addTime = DateUtil.nowMillis() - lEntity.getFinishTime();
				if (addTime <= 30000) {
					lFlag = 0;
				} else {
					lEntity.setFinishTime(-100);
				}
			}

			int rFlag = rEntity.getSortFlag();
			if (rEntity.getFinishTime() != -100) {
				long addTime = DateUtil.nowMillis() - rEntity.getFinishTime();
				if (addTime <= 30000) {
					rFlag = 0;
				} else {
					rEntity.setFinishTime(-100);
				}
			}

			// Lower flags sort first.
			return lFlag - rFlag;
		}
	}


	/**
	 * 设置排序方式
	 * @param sortMode
	 */
	public void setSortMode(int sortMode) {
		// Keeps the comparator, sortType and renderer on the same mode.
		if (null != comparator) {
			comparator.sortMode = sortMode;
		}
		sortType = sortMode;
		renderer.setMode(sortMode);
	}

}
