/*
 * Hosts the match pages in a ViewPager with a sliding tab strip. Header taps, back presses and
 * shown/hidden state are passed to the current page through OnMatchStateListener. onStop marks
 * data as stale, and the next onResume calls restartCountDown and onDataRefresh before
 * onTabResumed. Hints are played only after a resume that found AppSettings.getIsMatchTab() true,
 * and before the next pause. The page set, refresh interval, reload and tick work are left to
 * subclasses through the abstract hooks.
 */
package com.pelnetro.jihai.esport;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.pager.ChangeableTitlePagerAdapter;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.fragment.MatchMainFragment.OnMatchStateListener;
import com.pelnetro.jihai.popu.MatchHintPopup;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 足球比赛模块主页.
 */
public abstract class MatchTabFragment extends BaseFragment {

	/** 页面滑动容器. */
	protected PagerSlidingTabStrip tabStrip;
	protected ViewPager viewPager;
	protected ChangeableTitlePagerAdapter pagerAdapter;
	/** 当前页. */
	protected int currentTab;
	/** 标题右侧下拉项 . */
	protected View dropIcon;
	/** 过滤. */
	protected IconTextView filterButton;
	/** 关注历史按钮. */
	protected IconTextView followHistoryButton;
	/** 比赛更新倒记时器. */
	protected CountdownTimer countDownTimer;

	protected MatchHintPopup hintPopup;

	protected boolean resumedOnce;

	/**
	 * Four fixed titles. Index 3 is the tab that swaps the filter button for the follow-history
	 * button, and its title is the one updateFilterBadge rewrites.
	 */
	protected final String[] tabTitles = new String[] { "即时", "赛果", "赛程", "关注" };

	protected HashMap<String, Integer> tabIndexByName = new HashMap<String, Integer>();

	protected HashMap<String, Integer> tabCountByName = new HashMap<String, Integer>();

	protected final List<MatchHint> hints = new ArrayList<MatchHint>();

	/**
	 * One shared comparator, ordering hints by ascending hintType.
	 */
	protected final HintComparator hintComparator = new HintComparator();

	@Override
	protected void initView() {
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_match, container, false);
		dropIcon = view.findViewById(R.id.match_drop_icon);
		View title = view.findViewById(R.id.title_layout);
		title.setOnClickListener(this);
		view.findViewById(R.id.ly_match_select).setOnClickListener(this);
		IconTextView itvDataBank = (IconTextView) view.findViewById(R.id.itv_data_bank);
		itvDataBank.setOnClickListener(this);
		filterButton = (IconTextView) view.findViewById(R.id.match_filter);
		filterButton.setOnClickListener(this);
		
		followHistoryButton= (IconTextView) view.findViewById(R.id.match_follow_history);
		followHistoryButton.setOnClickListener(this);
		view.findViewById(R.id.match_setting).setOnClickListener(this);
		view.findViewById(R.id.match_setting).setOnClickListener(this);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_strip);
		viewPager = (ViewPager) view.findViewById(R.id.tab_pager);
		// The current item is set before refreshTabs, so getCurrentPage reports the restored tab.
		viewPager.setAdapter(createPagerAdapter());
		viewPager.setCurrentItem(currentTab);
		// Keeps up to two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		refreshTabs();

		// The button swap for tab 3 is decided only here, for the tab shown when the view is
		// created.
		if (currentTab == 3) {
			filterButton.setVisibility(View.GONE);
			followHistoryButton.setVisibility(View.VISIBLE);
		} else {
			filterButton.setVisibility(View.VISIBLE);
			followHistoryButton.setVisibility(View.GONE);
		}

		tabStrip.setViewPager(viewPager);
		hintPopup = new MatchHintPopup(getActivity(), viewPager);

		return view;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.title_layout:
				// A header tap becomes a refresh request for the current page only when
				// CommonUtils.isRapidClick() returns true; the analytics event is logged in that
				// case too.
				if (CommonUtils.isRapidClick()) {
					OnMatchStateListener currentPage = getCurrentPage();
					if (currentPage != null) {
						currentPage.onRefreshChanged(true);
					}
					MobclickAgent.onEvent(getActivity(), "match_tab_top_jihai_text");
				}
				break;

		}

	}

	/**
	 * Tells every page whether it is the current one.
	 */
	protected void refreshTabs() {
		// Every page is first told it is hidden, then the current page is told it is shown, so at
		// most that page ends up shown. The cast requires every adapter item to implement
		// OnMatchStateListener.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			((OnMatchStateListener) pagerAdapter.getItem(i)).onLoadingChanged(false);
		}
		OnMatchStateListener currentPage = getCurrentPage();
		if (currentPage != null) {
			currentPage.onLoadingChanged(true);
		}
	}

	/**
	 * Gets the current page.
	 * 
	 * @return the current page
	 */
	public OnMatchStateListener getCurrentPage() {

		// A null item from the adapter gives null; any other item is cast.
		int index = viewPager.getCurrentItem();
		return pagerAdapter.getItem(index) == null ? null : (OnMatchStateListener) pagerAdapter.getItem(index);
	}

	/**
	 * Gets the pager view.
	 * 
	 * @return the pager view
	 */
	public ViewPager getViewPager() {
		return viewPager;
	}

	/** 是否要加载数据. */
	protected boolean needsReload;

	/**
	 * True between onResume and onPause, and only when AppSettings.getIsMatchTab() was true at
	 * resume; showHint checks it.
	 */
	protected boolean isResumed = false;

	/** 页面是否显示. */
	protected boolean isVisible = true;

	@Override
	public void onResume() {
		super.onResume();
		if (AppSettings.getIsMatchTab()) {
			isResumed = true;
		}
		// needsReload is set only in onStop, so data and the countdown are restarted after the
		// page was stopped, not after a plain pause.
		if (needsReload) {
			restartCountDown();// 加载数据
			onDataRefresh();
			needsReload = false;
		}
		onTabResumed();
	}

	/**
	 * 页面显示时.
	 */
	public abstract void onTabResumed();

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// The countdown keeps running while the app is still in the foreground, but the next
		// onResume reloads in either case.
		if (!CommonUtils.isAppForeground()) {
			stopCountDown();
		}
		needsReload = true;
	}

	public boolean isVisibleOnPage() {
		return isVisible;
	}


	/**
	 * 选择的赛事.
	 * 
	 * @param leagues
	 *            the new selected leagues
	 */
	public void setSelectedLeagues(List<String> leagues) {
		// Rebuilds the set from scratch on each call. Names are stored as both key and value, so
		// duplicates collapse, and null or empty input leaves the set empty.
		if (selectedLeagueNames == null) {
			selectedLeagueNames = new HashMap<String, String>();
		} else {
			selectedLeagueNames.clear();
		}
		if (leagues != null && leagues.size() > 0) {
			for (String l : leagues) {
				selectedLeagueNames.put(l, l);
			}
		}
		isVisible = true;
	}

	/**
	 * 更新标题数量.
	 */
	public void updateFilterBadge() {
		if (pagerAdapter != null) {
			// Tab 3 shows the count of selected leagues, or an empty string when none are
			// selected. Example: three leagues give "3".
			String count = "";

			if (selectedLeagueNames != null && selectedLeagueNames.size() > 0) {
				count += selectedLeagueNames.size();
			}
			pagerAdapter.setTitle(3, count);
			tabStrip.updateTabHint(3);
		}
	}

	/** 选择的赛事. */
	protected HashMap<String, String> selectedLeagueNames = new HashMap<String, String>();

	/**
	 * 显示提示框
	 * 
	 * @param hints
	 *            the hints
	 */
	protected void showHint(List<MatchHint> hints) {
		// 仅在页面处于前台时提示。
		if (isResumed && hints != null && hints.size() > 0) {
			// Defaults are the doorbell sound and type 3. With two or more hints only the first
			// two are shown, and sound and type come from MatchHintPopup comparing them. If either
			// is null, nothing is shown but the defaults still play and vibrate. A single hint
			// supplies its own sound and hintType.
			int soundRes = R.raw.doorbell;
			int type = 3;
			if (hints.size() > 1) {
				MatchHint first = hints.get(0);
				MatchHint two = hints.get(1);
				if (first != null && two != null) {
					// 都为有效的hint
					soundRes = MatchHintPopup.pickHintSound(first, two);

					hintPopup.showHint(first);
					hintPopup.showHint(two);
					type = MatchHintPopup.comparePriority(first, two);

				}

			} else {
				MatchHint hint = hints.get(0);
				soundRes = MatchHintPopup.hintSound(hint);
				hintPopup.showHint(hints.get(0));
				type = hint.hintType;

			}
			hintPopup.playSound(type, soundRes);
			hintPopup.vibrate(type);

		}
	}

	/** 刷新时间. */
	protected abstract int getRefreshInterval();

	/**
	 * Start count down.
	 */
	protected void startCountDown() {
		if (countDownTimer == null) {
			// Built once, with a 24-hour total and the subclass's interval per tick. onFinish
			// clears the field so a later call builds a new timer.
			int interval = getRefreshInterval();
			countDownTimer = new CountdownTimer(86400000L, interval) {

				@Override
				public void onTick(long leftTimes) {
					// Each tick stops the timer instead of refreshing when the app has gone to the
					// background.
					if (!CommonUtils.isAppForeground()) {
						stopCountDown();
					} else {
						onCountdownTick();
					}

				}

				@Override
				public void onFinish() {
					countDownTimer = null;
				}
			};
		}

		countDownTimer.cancel();

	}

	/**
	 * 进行倒计时.
	 */
	public abstract void onCountdownTick();

	/**
	 * Stop count down.
	 */
	protected void stopCountDown() {
		// cancel keeps the instance, so the field stays non-null after stopping.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * 加载数据 .
	 */
	protected abstract void restartCountDown();

	/**
	 * 数据刷新 .
	 */
	public abstract void onDataRefresh();

	/**
	 * 按提示类型进行比较
	 */
	public static class HintComparator implements Comparator<MatchHint> {

		@Override
		public int compare(MatchHint lhs, MatchHint rhs) {

			return compareHints(lhs, rhs);
		}

		/**
		 * 按hintType比较
		 * 
		 * @param lhs
		 *            the lhs
		 * @param rhs
		 *            the rhs
		 * @return the int
		 */
		public int compareHints(MatchHint lhs, MatchHint rhs) {

			// Negative, zero or positive as lhs.hintType is lower, equal or higher, so sorting
			// puts lower types first. Neither hint may be null.
			return lhs.hintType - rhs.hintType;
		}

	}

	/**
	 * Creates the pager adapter.
	 * 
	 * @return the titled pager adapter
	 */
	protected abstract TitledPagerAdapter createPagerAdapter();

	@Override
	public boolean shouldInterceptBack() {

		// Back handling is left to the current page; with no page, back is not intercepted.
		OnMatchStateListener currentPage = getCurrentPage();
		if (currentPage != null) {
			return currentPage.shouldInterceptBack();
		}
		return false;
	}

}
