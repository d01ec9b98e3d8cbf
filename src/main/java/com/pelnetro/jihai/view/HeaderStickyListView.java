/*
 * Wraps a list of grouped rows in a RelativeLayout and keeps the current group's header pinned in
 * an overlay container drawn above the list, plus a custom scrollbar thumb at the right edge. The
 * inner list's scroll callbacks go to StickyScrollListener. It forwards them to any client
 * listener and finds the adapter position lying under the overlay's bottom edge. It then binds
 * that group's header view from the adapter into the overlay, and scrolls or resizes the overlay
 * so the next header pushes the old one out. The adapter passed to setAdapter must be set before
 * the list scrolls, because the listener queries it on every section change.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.GroupedAdapter;
import com.pelnetro.jihai.utils.CommonUtils;

/**
 * 带header的listview，用来放置和滚动时头部始终处于可视范围的view。
 */
public class HeaderStickyListView extends RelativeLayout {

    /**
     * Shared with the scroll listener, which asks it for group positions and header views, and
     * with the item click handler, which forwards clicks to it.
     */
    private GroupedAdapter<?, ?> adapter;
    private RelativeLayout headerContainer;
    /**
     * Last header view returned by the adapter; passed back to getGroupView on the next bind so
     * the adapter can reuse it.
     */
    private View stickyHeaderView;
    /**
     * Kept here because the inner list's own scroll listener slot is taken by
     * StickyScrollListener, which forwards every callback to this one.
     */
    private AbsListView.OnScrollListener scrollListener;

    private InnerListView listView;
    private FrameLayout scrollbarContainer;

    public HeaderStickyListView(Context context) {
        this(context, null);
    }

    public HeaderStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        listView = new InnerListView(getContext(), attrs);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        listView.setLayoutParams(params);
        listView.setOnScrollListener(new StickyScrollListener());
        // The native scrollbar is turned off and replaced by scrollbarContainer, which
        // showScrollbar sizes from the list's scroll metrics.
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    adapter.onItemClick(parent, view, position, id);
                }
            }
        });
        // Child order sets drawing order: list first, then the header overlay over its rows, then
        // the scrollbar over both.
        addView(listView);

        headerContainer = new RelativeLayout(getContext());
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        headerParams.addRule(ALIGN_PARENT_TOP);
        headerContainer.setLayoutParams(headerParams);
        // Bottom gravity anchors the bound header to the overlay's bottom edge while the overlay's
        // height changes during a transition.
        headerContainer.setGravity(Gravity.BOTTOM);
        addView(headerContainer);

        //设置滚动条背景图——自定义
        Drawable drawable = CommonUtils.getDrawable(R.drawable.default_scrollbar_thumb);
        scrollbarContainer = new FrameLayout(getContext());
        // The thumb column is 4 dp wide and spans the full height; the padding set in
        // showScrollbar squeezes the stretched image down to the thumb's extent.
        LayoutParams scrollbarParams = new LayoutParams((int) dpToPx(4),
                LayoutParams.MATCH_PARENT);
        scrollbarParams.addRule(ALIGN_PARENT_RIGHT);
        scrollbarContainer.setLayoutParams(scrollbarParams);
        ImageView scrollbarImg = new ImageView(context);
        scrollbarImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        scrollbarImg.setImageDrawable(drawable);
        scrollbarImg.setScaleType(ImageView.ScaleType.FIT_XY);
        scrollbarContainer.addView(scrollbarImg);
        // Stays hidden until the first real scroll lets showScrollbar measure the content.
        scrollbarContainer.setVisibility(INVISIBLE);
        addView(scrollbarContainer);
    }

    public void setAdapter(GroupedAdapter<?, ?> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public InnerListView getListView() {
        return this.listView;
    }

    /**
     * 将dp值转换为像素值
     *
     * @param dp 值
     * @return 像素值
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Moves the row at the given adapter position to offset pixels from the top, unless it is
     * already laid out with its top at 0; positions 0 and 1 are never scrolled. The work is posted
     * so it runs after pending layout, and setSelection first jumps to the row before the target
     * so the smooth scroll has only one row to travel.
     */
    public void scrollToHeaderPosition(final int position, final int offset) {
        if (listView != null) {
            //判断item是否已在可视范围顶端
            View childAt = getChildViewAtPosition(listView, position);
            boolean inScreen = false;
            if (childAt != null && childAt.getTop() == 0) {
                inScreen = true;
            }
            // 当item不在可视范围顶端时
            if (!inScreen && position > 1) {
                // 滚动到item位于屏幕最顶层
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(position - 1);
                        listView.smoothScrollToPositionFromTop(position, offset);
                    }
                });
            }
        }
    }

    /**
     * Converts an adapter position to a child index by subtracting the first visible position,
     * e.g. position 12 with first visible 10 and 5 children gives child 2, while position 16 gives
     * null because that row is not laid out.
     */
    public View getChildViewAtPosition(AdapterView adapterView, int position) {
        int index = position - adapterView.getFirstVisiblePosition();
        if ((index >= 0) && (index < adapterView.getChildCount())){
            return adapterView.getChildAt(index);
        }
        return null;
    }

    // 重写滚动条计算方法，使外部类可以调用这些受保护的方法
    public class InnerListView extends LoadMoreListView {

        public InnerListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected int computeVerticalScrollExtent() {
            return super.computeVerticalScrollExtent();
        }

        @Override
        protected int computeVerticalScrollOffset() {
            return super.computeVerticalScrollOffset();
        }

        @Override
        protected int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }
    }

    /**
     * Holds pinning state between onScroll calls. headerPinned is set only by resetPinState and
     * cleared by pinHeader, so the overlay follows the list's rows only after a branch that resets
     * the state. pinning marks a height transition between two headers whose heights
     * updatePinnedHeader records.
     */
    private class StickyScrollListener implements AbsListView.OnScrollListener {

        // 当前显示所在的区域的位置
        private int currentSection = -1;
        // 新旧currentSection之差, 反映滚动方向
        private int scrollDirection = 0;
        // 根据偏移量计算正确的组位置
        private int sectionIndex = 0;
        // lastSection所在区域伸缩高度
        private int pinnedHeight;
        // 控制header是否停靠在顶部
        private boolean headerPinned = false;
        // 当前section的view
        private View currentHeader;
        // lastSection的view
        private View nextHeader;
        // header处于正在伸展收缩状态
        private boolean pinning = false;
        // 处于顶部的header所在区域的位置
        private int lastHeaderSection = -1;
        /**
         * Measured height of the header now in the overlay, or the overlay's own height when it
         * holds no view; set by updatePinnedHeader.
         */
        private int headerHeight;
        /**
         * One animation reused for every scrollbar fade and restarted on each scroll, so the thumb
         * stays opaque while the list moves.
         */
        private AlphaAnimation fadeAnimation
                = new AlphaAnimation(1.0f, 0.0f);
        /**
         * Set when the first visible row is the last, at least half-hidden row of a group with a
         * header and the next group has none; the overlay then follows that row's bottom instead
         * of pinning.
         */
        private boolean pendingPin = false;
        /// 标记是否开始滚动状态，避免ListView自动布局时onScroll的操作
        private boolean scrolled = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null){
                scrollListener.onScrollStateChanged(view, scrollState);
            }
            scrolled = true;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (scrollListener != null){
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // 没有开始滚动不进入下面方法
            if (!scrolled ) {
                return;
            }
            // 减掉headerView(下拉刷新headerView)
            firstVisibleItem -= listView.getHeaderViewsCount();
            // Negative means a list header view such as the pull-to-refresh view is still on
            // screen: the sticky header is removed and the scrollbar is left untouched.
            if (firstVisibleItem < 0) {
                headerContainer.removeAllViews();
                return;
            } else {
                showScrollbar();
            }
            // 当header处于重置状态时，绑定第一个header， 解决初始化无header的问题
            if (visibleItemCount > 0 && firstVisibleItem == 0 && headerContainer.getChildAt(0) == null) {
                bindHeader(0);
                lastHeaderSection = 0;
            }
            // Position of the last row whose top lies above the overlay's bottom, or -1 when
            // nothing is visible.
            int tempSection = computeSectionIndex(firstVisibleItem,
                    visibleItemCount);
            // Header state is recomputed only when that row changes, so scrolling inside one row
            // only moves the overlay in the block below. scrollDirection is the signed jump in
            // position, positive when moving toward later rows.
            if (totalItemCount > 0 && currentSection != tempSection) {
                scrollDirection = tempSection - currentSection;
                currentSection = tempSection;
                sectionIndex = adapter.getGroupPosition(currentSection);

                // 解决组与组紧咬在一起的处理
                // 当前组是否有header
                boolean hasHeader = adapter.isHeaderPosition(currentSection);
                // sectionIndex - 1组是否有header
                boolean isPrevHeader = adapter.isGroupExpandable(sectionIndex - 1);
                // sectionIndex + 1组是否有header
                boolean isNextHeader = adapter.isGroupExpandable(sectionIndex + 1);
                // sectionIndex组是否有header
                boolean isCurHeader = adapter.isGroupExpandable(sectionIndex);

                // listview的第一子view是否是组的最后一个item
                boolean isLastItem = adapter.getChildPosition(currentSection)
                        == (adapter.getChildCount(sectionIndex) - 1);
                // 前组是否有孩子
                boolean havePrevChild = adapter.getChildCount(sectionIndex - 1) > 0;

                // 当前组没有header，并且前组存在header
                boolean modifyLastHeader = false;

                // True when the row under the overlay is a group's first child, its group has no
                // header, the previous group does, and the row is not the first visible one.
                modifyLastHeader = adapter.getChildPosition(currentSection) == 0 && !isCurHeader && isPrevHeader
                        && currentSection != firstVisibleItem;

                boolean isCurBindHeader = false;
                // 当listview第一子view是组的最后一个item，并且listview第一子view剩余的没显示的高度大于高度的一半
                if (isLastItem && isCurHeader && !isNextHeader && currentSection == firstVisibleItem
                        && Math.abs(listView.getChildAt(0).getTop())
                        >= listView.getChildAt(0).getHeight() / 2) {
                    isCurBindHeader = true;
                }

                // Cleared on every section change so only the isCurBindHeader branch can re-arm
                // it.
                pendingPin = false;
                // Branch order matters. A header row whose previous group has none pins a new
                // header, using the previous group's on upward moves. Any other header row past
                // the top, or a headerless group's first child, switches to row tracking.
                // Otherwise a pending pin is armed, or a plain rebind happens when the pinned
                // section differs.
                if (hasHeader && !isPrevHeader && firstVisibleItem >= 0) {
                    // 当前组有header，并且sectionIndex - 1没有,说明要加载新区域
                    int index = sectionIndex;
                    if (scrollDirection < 0) {
                        // 往上滚动 获取第一子view所在位置的子view
                        index = sectionIndex - 1;
                    }
                    pinHeader(index);
                } else if ((hasHeader && firstVisibleItem > 0) || modifyLastHeader) {
                    // 如果前面的组没有孩子，强绑前组的header,并重置所有项
                    if (!havePrevChild) {
                        pinHeader(sectionIndex - 1);
                    }
                    resetPinState();
                } else if (isCurBindHeader) {
                    // 设置等当前区域滚到顶端时，绑定header
                    pendingPin = true;
                } else if (lastHeaderSection != sectionIndex) {
                    // 重新绑定header
                    pinHeader(sectionIndex);
                }
            }
            // In tracking mode, height is the list-relative top of the row under the overlay, so
            // the overlay scrolls up by as much as that row has moved above the list's top.
            if (headerPinned) {
                int height = 0;
                if (tempSection >= firstVisibleItem) {
                    height = listView.getChildAt(
                            tempSection - firstVisibleItem).getTop();
                }

                // Heights are sampled only while no transition runs, so they stay fixed until
                // resetPinState clears pinning.
                if (!pinning) {
                    updatePinnedHeader(tempSection, firstVisibleItem);
                }

                int nextHeight = 0;
                if (pinning) {
                    // During a transition the overlay height moves linearly between the two header
                    // heights as the row's top moves. Scrolling down with headerHeight 60,
                    // pinnedHeight 40 and the row top at -20 gives 20*20*1/60 = 6 in integer math,
                    // plus 40, so 46.
                    nextHeight = (Math.abs(height) * (headerHeight - pinnedHeight) * scrollDirection / (scrollDirection < 0 ? pinnedHeight : headerHeight));
                    nextHeight += scrollDirection > 0 ? pinnedHeight : headerHeight;
                }

                // 移动当前的header
                height -= nextHeight;
                // Only a negative remainder shifts the overlay; a row still below the top leaves
                // it in place.
                headerContainer.scrollTo(0, -Math.min(0, height));

                // 改变header容器的高度
                if (pinning && nextHeight != headerContainer.getLayoutParams().height) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (scrollDirection < 0 ? nextHeader.getLayoutParams() : currentHeader.getLayoutParams());
                    params.topMargin = nextHeight - params.height;
                    headerContainer.getLayoutParams().height = nextHeight;
                    headerContainer.requestLayout();
                }
            }

            // 等待绑定时，绑定当前组的header并随第一子view移动
            if (pendingPin) {
                if (lastHeaderSection != sectionIndex) {
                    bindHeader(sectionIndex);
                    lastHeaderSection = sectionIndex + 1;
                }

                // Aligns the header's bottom with the first row's visible bottom: header 50, row
                // height 80 at top -40 leaves 40 visible, so the overlay scrolls up by 10.
                int headHeight = headerContainer.getLayoutParams().height;
                headerContainer.scrollTo(0, headHeight -
                        (listView.getChildAt(0).getHeight() + listView.getChildAt(0).getTop()));
            }

        }

        /**
         * 重置参数
         * */
        private void resetPinState() {
            // Enters row tracking; the next onScroll samples fresh heights, and lastHeaderSection
            // -1 lets the rebind branch fire for any section.
            headerPinned = true;
            pinning = false;
            lastHeaderSection = -1;
        }

        /**
         * 绑定header
         * */
        private void pinHeader(int section) {
            // Leaves row tracking; bindHeader has already reset the overlay's scroll to 0 for the
            // fresh header.
            headerPinned = false;
            bindHeader(section);
            headerContainer.requestLayout();
            lastHeaderSection = section;
        }

        /**
         * 更新header，宽度,高度与移动偏移量等参数
         * */
        private void updatePinnedHeader(int section, int firstVisiableItem) {
            // 向下滚动时，取当前区域在listview中对应子view的高度
            if (scrollDirection > 0) {
                // Scrolling down, the incoming height is that of the row under the overlay, or 0
                // when that row is above the first visible one.
                pinnedHeight = section >= firstVisiableItem ?
                        listView.getChildAt(section - firstVisiableItem).getMeasuredHeight() : 0;
            }
            // 获取headerContainer容器中头的高度
            currentHeader = headerContainer.getChildAt(0);
            headerHeight = currentHeader != null ? currentHeader.getMeasuredHeight() : headerContainer.getHeight();

            // Scrolling up, the previous group's header (section clamped at 0) is bound into the
            // overlay, and the overlay is scrolled up by the outgoing header's height so the
            // transition starts from there.
            if (scrollDirection < 0) {
                if (lastHeaderSection != sectionIndex - 1) {
                    bindHeader(Math.max(0, sectionIndex - 1));
                    // 获取headerContainer中前组的头
                    nextHeader = headerContainer.getChildAt(0);
                }

                pinnedHeight = headerContainer.getChildCount() > 0 ? headerContainer.getChildAt(0).getMeasuredHeight() : 0;
                headerContainer.scrollTo(0, headerHeight);
            }

            // A transition runs only when both heights are known and positive; otherwise the
            // overlay just follows the row.
            pinning = currentHeader != null && headerHeight > 0 && pinnedHeight > 0;
        }

        /**
         * 显示滚动条
         * ListView滚动时，控制滚动条大小和位置
         * */
        private void showScrollbar() {
            if (headerContainer == null || listView == null || scrollbarContainer == null) {
                return;
            }
            // Thumb spans offset/range to (offset+extent)/range of the list height: height 1000,
            // offset 200, range 2000, extent 500 give top padding 100 and bottom padding 1000 -
            // 350 = 650.
            int offset = listView.computeVerticalScrollOffset();
            int range = listView.computeVerticalScrollRange();
            int extent = listView.computeVerticalScrollExtent();

            // Hidden when the whole content fits, because extent then reaches range.
            scrollbarContainer.setVisibility(
                    extent < range
                            ? VISIBLE
                            : INVISIBLE);

            if (extent < range) {
                int top = range == 0
                        ? listView.getHeight()
                        : (listView.getHeight() * offset)
                        / range;

                int bottom = range == 0
                        ? 0
                        : listView.getHeight()
                        - (((listView.getHeight() * (offset + extent))
                        / range));

                scrollbarContainer.setPadding(0, top, 0, bottom);

                // 滚动条延迟淡出
                fadeAnimation.reset();
                fadeAnimation.setFillBefore(true);
                fadeAnimation.setFillAfter(true);
                fadeAnimation.setStartOffset(1000);
                fadeAnimation.setDuration(2000);
                scrollbarContainer.clearAnimation();
                scrollbarContainer.startAnimation(fadeAnimation);
            }
        }

        /**
         * header item进行绑定
         * */
        private void bindHeader(int section) {
            // The overlay holds at most one header, at index 0, which updatePinnedHeader and
            // onScroll read back as the current header.
            if (headerContainer.getChildAt(0) != null) {
                headerContainer.removeViewAt(0);
            }
            if (adapter.isGroupExpandable(section)) {
                stickyHeaderView = adapter.getGroupView(section, stickyHeaderView, headerContainer);
                stickyHeaderView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // Measured with the overlay's current width exactly and an unbounded height, so
                // the overlay can be sized to the header before layout runs; before the first
                // layout that width is 0.
                stickyHeaderView.measure(
                        View.MeasureSpec.makeMeasureSpec(headerContainer.getWidth(),
                                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));
                headerContainer.getLayoutParams().height = stickyHeaderView.getMeasuredHeight();
                stickyHeaderView.scrollTo(0, 0);
                headerContainer.scrollTo(0, 0);
                headerContainer.addView(stickyHeaderView, 0);
            } else {
                // A group without a header collapses the overlay to zero height.
                headerContainer.getLayoutParams().height = 0;
                headerContainer.scrollTo(0, 0);
            }
            // Keeps the scrollbar drawn above the overlay after a header view is added.
            scrollbarContainer.bringToFront();
        }

        /**
         * 计算得到当前可视范围组的位置
         * */
        private int computeSectionIndex(int headerPosition, int visibleItemCount) {
            // Walks visible rows from the first child's top, adding heights while the running
            // bottom is above the overlay's height. With an overlay of 50 and rows of 40, the
            // first at top -30, the bottoms are 10 then 50, so i is 2 and the result is
            // headerPosition + 1. The result is never below headerPosition.
            int ret;
            if (visibleItemCount == 0) {
                ret = -1;
            } else {
                int offset = listView.getChildAt(0).getTop();
                int i = 0;
                while (i < visibleItemCount
                        && offset < headerContainer.getHeight()) {
                    offset += listView.getChildAt(i).getHeight();
                    i++;
                }

                ret = Math.max(headerPosition,
                        headerPosition + i - 1);
            }
            return ret;
        }
    }
}
