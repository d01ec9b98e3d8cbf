/*
 * Pins a copy of the topmost visible group's header over an expandable list, and pushes it up and
 * fades it as the next group's row arrives. onScroll and onLayout find the first visible group and
 * child, then call updateHeader. updateHeader picks a HeaderState through getHeaderState, has the
 * adapter configure the header view and lays it out, and dispatchDraw paints it over the rows. The
 * adapter must implement both ExpandableListAdapter and GroupHeaderAdapter, and it stores each
 * group's expanded type next to the list's own state. Taps on the pinned header are hit-tested by
 * hand, and expand/collapse can be disabled once every group has been expanded.
 */
package com.pelnetro.jihai.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 顶部悬浮显示当前组标题的ExpandableListView。
 */
@SuppressLint("NewApi")
public class StickyTopExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener {

	/** Allows implementation of the 'pushy-uppy' header. */
	public interface GroupHeaderAdapter {

		public enum HeaderState {
			NO_LAYOUT, HEADER_GONE, HEADER_VISIBLE, HEADER_PUSHED_UP
		}

		public GroupType getGroupType2(int section);

		/** 设置组的状态 */
		public void setGroupType(int position, GroupType clllapse);

		/**
		 * Configure the header view to represent the given group and child. Will be called when the layout changes or when scrolling makes a new header visible.
		 * 
		 * @param v
		 *            The list view showing the header.
		 * @param header
		 *            The header view that should be configured.
		 * @param groupPosition
		 *            The group the header represents.
		 * @param childPosition
		 *            The topmost visible child position.
		 * @param alpha
		 *            The alpha value for the header, 0 to 255.
		 * @param colipse
		 *            Whether the group is expanded.
		 */
		void configureHeader(StickyTopExpandableListView v, View header, int groupPosition, int childPosition, int alpha, boolean colipse);
	}

	/** Listener to receive state changes, can be used to perform updates on the adapter. */
	public interface StickyScrollListener {

		void onScrolled(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void onStateChanged(AbsListView v, int scrollState);

	}

	/** The measured height of the header view. */
	private int headerHeight;
	/** Whether the header view is currently shown. */
	private boolean headerVisible;
	/** The header adapter we're currently using. */
	private GroupHeaderAdapter adapter;
	/** The measured width of the header view. */
	private int headerWidth;
	/**
	 * The last state applied; onLayout places the header at the origin again only when this
	 * changes.
	 */
	GroupHeaderAdapter.HeaderState headerState = GroupHeaderAdapter.HeaderState.NO_LAYOUT;

	/** The listener we're using to inform about state changes. */
	StickyScrollListener scrollListener;

	/** The header view we're currently managing. */
	private View headerView;

	/** 是否expand和colipse */
	boolean needExpandCollapse = true;
	/** 是否允许展开和折叠组 */
	boolean groupToggleEnabled = true;

	/** The touch point from when the user initiated the touch. */
	private float downX;
	private float downY;
	private View clickViewOne;
	private View clickViewTwo;
	private View clickViewThree;

	private Rect headerRect = new Rect();
	private Rect tempRect = new Rect();
	/**
	 * Lies below any group position, so the first updateHeader call counts as a group change.
	 */
	private int lastHeaderGroup = -100;

	/** 是否展开 */
	public enum GroupType {
		TYPE_COLLIPSE, TYPE_EXPAND
	}

	public StickyTopExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StickyTopExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StickyTopExpandableListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
		// Posted, so setters called right after construction, such as setIsNeedExpendAndCollapse
		// and setAdapter, are already in effect when it runs.
		post(new Runnable() {

			@Override
			public void run() {
				if (StickyTopExpandableListView.this.needExpandCollapse) {
					groupToggleEnabled = true;
				} else {
					// 展开所有组，之后不再允许展开和折叠
					if (adapter != null && adapter instanceof ExpandableListAdapter) {
						ExpandableListAdapter xadapter = (ExpandableListAdapter) adapter;
						// expandGroup is gated on groupToggleEnabled, so the flag is cleared only
						// after this loop; clearing it first would expand nothing.
						for (int i = 0, count = xadapter.getGroupCount(); i < count; i++) {
							expandGroup(i);
						}
						groupToggleEnabled = false;
					} else {
						groupToggleEnabled = true;
					}
				}
			}
		});
	}

	/**
	 * 
	 * @param needExpandCollapse
	 *            ：需要expand和collapse
	 */
	public void setIsNeedExpendAndCollapse(boolean needExpandCollapse) {
		this.needExpandCollapse = needExpandCollapse;
	}

	/**
	 * 设置要扩展的组的标题view。
	 * 
	 * @param headerView
	 *            The header view.
	 */
	public void setStickyHeaderView(final View headerView) {
		this.headerView = headerView;
		headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (this.headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public void setClickViews(View clickViewOne, View clickViewTwo, View clickViewThree) {
		this.clickViewOne = clickViewOne;
		this.clickViewTwo = clickViewTwo;
		this.clickViewThree = clickViewThree;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The header is only drawn by dispatchDraw, so taps on it are hit-tested here on release.
		// A release on a click view is consumed and not passed on, while a header toggle still
		// lets the event reach the list.
		if (ev.getAction() == MotionEvent.ACTION_UP && headerView != null) {
			headerView.getGlobalVisibleRect(headerRect);
			int x1 = (int) ev.getX();
			int y1 = (int) ev.getY();
			if (clickViewOne != null && isTouchInsideView(clickViewOne, x1, y1)) {
				clickViewOne.performClick();
				return true;
			}
			if (clickViewTwo != null && isTouchInsideView(clickViewTwo, x1, y1)) {
				clickViewTwo.performClick();
				return true;
			}
			if (clickViewThree != null && isTouchInsideView(clickViewThree, x1, y1)) {
				clickViewThree.performClick();
				return true;
			}
			if (headerVisible && isTouchInsideLayout(headerView, x1, y1)) {
				toggleTopGroup();
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Event coordinates are relative to this list, so the click view's screen rectangle is shifted
	 * by the header's screen origin before the comparison.
	 */
	private boolean isTouchInsideView(View view, int x, int y) {
		boolean isInsideView = false;
		if (view != null) {
			view.getGlobalVisibleRect(tempRect);
			tempRect.left -= headerRect.left;
			tempRect.right -= headerRect.left;
			tempRect.top -= headerRect.top;
			tempRect.bottom -= headerRect.top;
			if (tempRect.contains(x, y)) {
				isInsideView = true;
			}
		}
		return isInsideView;
	}

	/**
	 * Uses the header's layout bounds in list coordinates; while it is pushed up its top is
	 * negative, so the part hidden above the list does not count.
	 */
	private boolean isTouchInsideLayout(View layout, int x, int y) {
		boolean isInsideLayout = false;
		if (layout != null) {
			tempRect.left = layout.getLeft();
			tempRect.right = layout.getRight();
			tempRect.top = layout.getTop();
			tempRect.bottom = layout.getBottom();
			if (tempRect.contains(x, y)) {
				isInsideLayout = true;
			}
		}
		return isInsideLayout;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A down inside the header's measured size is consumed, so the list never sees it and
		// starts no press on the row beneath.
		if (headerVisible) {
			switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				// 按下在header内时消费此事件
				if (downX <= headerWidth && downY <= headerHeight) {
					return true;
				}
				break;

			default:
				break;

			}

		}

		performClick();

		return super.onTouchEvent(ev);

	}

	/** 点击离当前Header最近的组的Header处时折叠或者展开此组 */
	public void toggleTopGroup() {
		// Toggles by the type the adapter stores, not by isGroupExpanded, and then
		// setSelectedGroup brings that group to the top.
		if (groupToggleEnabled) {
			// 获取header对应的组位置
			int top = getFirstVisiblePosition();
			int groupTop = ExpandableListView.getPackedPositionGroup(getExpandableListPosition(top));
			if (groupTop >= 0) {
				if (adapter.getGroupType2(groupTop) == GroupType.TYPE_EXPAND) {
					collapseGroup(groupTop);
					adapter.setGroupType(groupTop, GroupType.TYPE_COLLIPSE);
				} else {
					expandGroup(groupTop);
					adapter.setGroupType(groupTop, GroupType.TYPE_EXPAND);
				}
				setSelectedGroup(groupTop);
			}
		}
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws if the adapter does not also implement GroupHeaderAdapter.
		this.adapter = (GroupHeaderAdapter) adapter;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Always returns true, so the list's built-in toggle never runs and the adapter's stored
		// type stays in step. Expanding also scrolls the group to the top; collapsing leaves the
		// position as it is.
		if (adapter.getGroupType2(groupPosition) == GroupType.TYPE_COLLIPSE) {
			adapter.setGroupType(groupPosition, GroupType.TYPE_EXPAND);
			parent.expandGroup(groupPosition);
			parent.setSelectedGroup(groupPosition);
		} else if (adapter.getGroupType2(groupPosition) == GroupType.TYPE_EXPAND) {
			adapter.setGroupType(groupPosition, GroupType.TYPE_COLLIPSE);
			parent.collapseGroup(groupPosition);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is measured with the list's own specs, and its size is cached for layout,
			// hit-testing and the re-measures in updateHeader.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			if (clickViewOne != null) {
				measureChild(clickViewOne, widthMeasureSpec, heightMeasureSpec);
			}
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The child position is -1 when the first visible row is a group row.
		long pos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
		final int childPosition = ExpandableListView.getPackedPositionChild(pos);
		if (headerView != null && adapter != null) {
			final GroupHeaderAdapter.HeaderState state = getHeaderState(groupPosition, childPosition);
			if (state != headerState) {
				headerState = state;
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
		}
		updateHeader(groupPosition, childPosition, true);
	}

	public GroupHeaderAdapter.HeaderState getHeaderState(int group, int child) {
		GroupHeaderAdapter.HeaderState headerState;
		if (group < 0) {
			headerState = GroupHeaderAdapter.HeaderState.HEADER_GONE;
		} else {
			// Finds the on-screen row of the next group: its flat position minus the first visible
			// position gives the child index, and getChildAt returns null when that row is not on
			// screen.
			final long nextPackedCollapsePos = ExpandableListView.getPackedPositionForGroup(group + 1);
			final int nextFlatCollapsePos = getFlatListPosition(nextPackedCollapsePos);
			final int nextViewCollapsePos = nextFlatCollapsePos - getFirstVisiblePosition();
			View nextViewCollapse = getChildAt(nextViewCollapsePos);
			if (nextViewCollapse != null) {
				int limit = headerView.getHeight();
				// 判断header是否全部露出来
				if (limit != 0 && limit >= nextViewCollapse.getTop()) {
					headerState = GroupHeaderAdapter.HeaderState.HEADER_PUSHED_UP;
				} else if (child == -1 && !(isGroupExpanded(group))) {
					headerState = GroupHeaderAdapter.HeaderState.HEADER_GONE;
				} else {
					headerState = GroupHeaderAdapter.HeaderState.HEADER_VISIBLE;
				}
			} else {
				if (child == -1 && !(isGroupExpanded(group))) {
					headerState = GroupHeaderAdapter.HeaderState.HEADER_GONE;
				} else {
					headerState = GroupHeaderAdapter.HeaderState.HEADER_VISIBLE;
				}
			}
		}
		return headerState;
	}

	/**
	 * Refreshes the header view to reflect its position state, i.e. if it is pushed up or not.
	 * 
	 * @param group
	 *            The topmost group currently visible.
	 * @param child
	 *            The topmost child currently visible.
	 * @param force
	 *            Forces a repaint, e.g. to set the correct layout.
	 */
	public void updateHeader(int group, int child, boolean force) {
		/* If no adapter is set, we don't need to do anything here. */
		if (headerView == null || adapter == null || ((ExpandableListAdapter) adapter).getGroupCount() == 0) {
			return;
		}
		if (((ExpandableListAdapter) adapter).getGroupCount() == 0) {
			return;
		}
		final GroupHeaderAdapter.HeaderState state = getHeaderState(group, child);
		int top = 0;
		switch (state) {
		case HEADER_GONE:
			headerVisible = false;
			// While the header has never been sized, it is configured once with group 0 to give it
			// a measured size and layout.
			if (headerView.getHeight() == 0 && lastHeaderGroup != group) {
				// 配置header
				adapter.configureHeader(this, headerView, 0, child, 255, isGroupExpanded(group));
				// 设置默认大小
				int widthSpec = MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY);
				headerView.measure(widthSpec, headerHeight);
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			break;
		case HEADER_VISIBLE:
			adapter.configureHeader(this, headerView, group, child, 255, isGroupExpanded(group));
			// The header is configured on every call, but re-measured only when the group changes.
			if (lastHeaderGroup != group) {
				// 设置默认大小
				int widthSpec = MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY);
				headerView.measure(widthSpec, headerHeight);
			}
			// Laid out again when a previous push-up left it offset, or when the caller forces it.
			force = (headerView.getTop() != 0 || force);
			if (force) {
				headerView.layout(0, top, headerWidth, headerHeight + top);
			}
			headerVisible = true;
			break;
		case HEADER_PUSHED_UP:
			// 获取下一个组的header的位置
			final long pos = ExpandableListView.getPackedPositionForGroup(group + 1);
			final int flatPos = getFlatListPosition(pos);
			final View firstChildWrapper = getChildAt(flatPos - getFirstVisiblePosition());
			int alpha = 255;
			// 如果下一组还没显示到区域,header覆盖头部
			if (firstChildWrapper == null) {
				top = 0;
			} else {
				top = firstChildWrapper.getTop();
				final int bottom = headerView.getHeight();
				// 如果header的bottom还没有完全移动到父view的顶部，evaluate alpha value.
				if (top < bottom) {
					// The expression equals top * 255 / bottom. Example: bottom 100 and top 40
					// give alpha 102, and the header moves to -60 so its bottom meets the next
					// row.
					alpha = (bottom + (top - bottom)) * 255 / bottom;
					top = top - bottom;
				} else {
					top = 0;
				}
			}
			adapter.configureHeader(this, headerView, group, child, alpha, isGroupExpanded(group));
			if (headerView.getTop() != top) {
				headerView.layout(0, top, headerWidth, headerHeight + top);
			}
			headerVisible = true;
			break;
		default:
			break;
		}
		// Remembered for the group-change checks in the HEADER_GONE and HEADER_VISIBLE cases.
		lastHeaderGroup = group;
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas c) {
		super.dispatchDraw(c);
		if (headerVisible) {
			// Drawn after the rows so that it covers the topmost ones.
			drawChild(c, headerView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Runs on every scroll, refreshing the header without forcing a layout of it.
		final long pos = getExpandableListPosition(firstVisibleItem);
		updateHeader(ExpandableListView.getPackedPositionGroup(pos),
				ExpandableListView.getPackedPositionChild(pos), false);
		if (scrollListener != null) {
			scrollListener.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onStateChanged(view, scrollState);
		}
	}

	/**
	 * Sets a new scroll listener which gets informed about scroll events.
	 * 
	 * @param scrollListener
	 *            The new scroll listener.
	 */
	public void setOnScrollListener(final StickyScrollListener scrollListener) {
		// An overload: init's setOnScrollListener(this) resolves to the AbsListView version, so
		// this one only sets the target that onScroll and onScrollStateChanged forward to.
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean expandGroup(int groupPos) {
		// When disabled, the group's state is unchanged and false is returned; this also applies
		// to the calls made by onGroupClick, toggleTopGroup and init's posted task.
		return groupToggleEnabled ? super.expandGroup(groupPos) : false;
	}

	@Override
	public boolean collapseGroup(int groupPos) {
		return groupToggleEnabled ? super.collapseGroup(groupPos) : false;

	}

}
