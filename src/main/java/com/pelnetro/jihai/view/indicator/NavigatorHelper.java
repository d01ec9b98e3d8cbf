/*
 * Turns the pager's scroll, select and state events into per-title events for
 * NavigatorHelperCallback. There are enter and leave events with a 0..1 percent and a direction,
 * and selected and deselected events. deselectedItems and leavedPercents remember what was last
 * sent for each index, so forced updates are not repeated. setTotalCount clears both and must be
 * called whenever the page count changes. When idle, scroll events snap every title to its final
 * state; otherwise they interpolate the two pages around the scroll position.
 */
package com.pelnetro.jihai.view.indicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

/**
 * 把ViewPager的翻页事件换算成各个标题的进入、离开、选中和取消选中，交给导航器。
 */
public class NavigatorHelper {
    /**
     * The same values as ViewPager's idle and settling scroll states.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    /**
     * true means a deselect was sent; a missing index reads false, so an index counts as selected
     * until it is first deselected.
     */
    private SparseBooleanArray deselectedItems = new SparseBooleanArray();
    /**
     * The last leave percent sent per index; an enter stores 1 minus its percent, so 0 means fully
     * entered and 1 fully left.
     */
    private SparseArray<Float> leavedPercents = new SparseArray<>();

    private int totalCount;
    private int currentIndex;
    private int lastIndex;
    private float lastPositionOffsetSum;
    private int scrollState;
    /** 翻过多页时，途经的标题是否也有进入、离开的过程 */
    private boolean skimOver;
    private NavigatorHelperCallback navigatorHelperCallback;

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float currentPositionOffsetSum = position + positionOffset;
        // Direction comes from comparing position plus offset with the previous call: 1.3 after
        // 1.2 counts as left to right.
        boolean leftToRight = currentPositionOffsetSum >= lastPositionOffsetSum;
        // When idle, every title other than the current one is forced fully left and deselected,
        // and the current one fully entered and selected.
        if (scrollState == SCROLL_STATE_IDLE) {
            for (int i = 0; i < totalCount; i++) {
                if (i == currentIndex) {
                    continue;
                }
                if (!deselectedItems.get(i)) {
                    dispatchOnDeselected(i);
                }
                // A fresh index reads 0, so the first idle pass sends each non-current title one
                // full leave.
                if (leavedPercents.get(i, 0.0f) != 1.0f) {
                    dispatchOnLeave(i, 1.0f, false, true);
                }
            }
            dispatchOnEnter(currentIndex, 1.0f, false, true);
            dispatchOnSelected(currentIndex);
        } else {
            // A repeated callback with an unchanged position sends nothing.
            if (currentPositionOffsetSum == lastPositionOffsetSum) {
                return;
            }
            int nextPosition = position + 1;
            boolean normalDispatch = true;
            // An offset of 0 while moving right means the pager has just reached position from
            // position-1. For example, going from 0.9 to 1.0, page 0 leaves at 1.0 and page 1
            // enters at 1.0.
            if (positionOffset == 0.0f && leftToRight) {
                nextPosition = position - 1;
                normalDispatch = false;
            }
            // Every title outside the pair being animated is forced fully left, but only once,
            // because of the stored percent.
            for (int i = 0; i < totalCount; i++) {
                if (i == position || i == nextPosition) {
                    continue;
                }
                if (leavedPercents.get(i, 0.0f) != 1.0f) {
                    dispatchOnLeave(i, 1.0f, leftToRight, true);
                }
            }
            if (!normalDispatch) {
                dispatchOnLeave(nextPosition, 1.0f - positionOffset, true, false);
                dispatchOnEnter(position, 1.0f - positionOffset, true, false);
            } else if (leftToRight) {
                dispatchOnLeave(position, positionOffset, true, false);
                dispatchOnEnter(nextPosition, positionOffset, true, false);
            } else {
                dispatchOnLeave(nextPosition, 1.0f - positionOffset, false, false);
                dispatchOnEnter(position, 1.0f - positionOffset, false, false);
            }
        }
        // Stored on both paths so the next call can tell the direction.
        lastPositionOffsetSum = currentPositionOffsetSum;
    }

    private void dispatchOnEnter(int index, float enterPercent, boolean leftToRight, boolean force) {
        // force skips the skim filter in isDispatched.
        if (force || isDispatched(index)) {
            if (navigatorHelperCallback != null) {
                navigatorHelperCallback.dispatchEnter(index, totalCount, enterPercent, leftToRight);
            }
            leavedPercents.put(index, 1.0f - enterPercent);
        }
    }

    private void dispatchOnLeave(int index, float leavePercent, boolean leftToRight, boolean force) {
        if (force || isDispatched(index)) {
            if (navigatorHelperCallback != null) {
                navigatorHelperCallback.dispatchLeave(index, totalCount, leavePercent, leftToRight);
            }
            leavedPercents.put(index, leavePercent);
        }
    }

    /** 不跳过途经标题时，快速翻过多页只有起止两页有过程 */
    private boolean isDispatched(int index) {
        // While settling with skimOver off, only the current and previous indexes pass. When
        // jumping from 0 to 4, titles 1 to 3 get no gradual events, only the forced full leave
        // from the loop.
        return skimOver || index == currentIndex || index == lastIndex || scrollState != SCROLL_STATE_SETTLING;
    }

    private void dispatchOnSelected(int index) {
        if (navigatorHelperCallback != null) {
            navigatorHelperCallback.onPageEnter(index, totalCount);
        }
        // false marks the index as selected, so the deselect loops will notify it later.
        deselectedItems.put(index, false);
    }

    private void dispatchOnDeselected(int index) {
        if (navigatorHelperCallback != null) {
            navigatorHelperCallback.onPageLeave(index, totalCount);
        }
        deselectedItems.put(index, true);
    }

    public void onPageSelected(int position) {
        // The old index is kept so isDispatched still lets the page being left animate.
        lastIndex = currentIndex;
        currentIndex = position;
        // The new page is selected first, then each other page not yet deselected gets one
        // deselect.
        dispatchOnSelected(currentIndex);
        for (int i = 0; i < totalCount; i++) {
            if (i != currentIndex && !deselectedItems.get(i)) {
                dispatchOnDeselected(i);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    public void setNavigatorHelperCallback(NavigatorHelperCallback callback) {
        this.navigatorHelperCallback = callback;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // Clearing both maps makes every index count as fresh, so the next idle pass re-sends its
        // states; currentIndex is kept.
        deselectedItems.clear();
        leavedPercents.clear();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getScrollState() {
        return scrollState;
    }

    public interface NavigatorHelperCallback {
        void onPageEnter(int index, int totalCount);

        void onPageLeave(int index, int totalCount);

        void dispatchLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void dispatchEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
