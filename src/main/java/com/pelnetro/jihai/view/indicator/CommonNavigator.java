/*
 * Tab strip that asks an IPagerAdapter for title views and an indicator, then lays them out either
 * in a horizontal scroll view or, in adjust mode, in a non-scrolling row where titles share the
 * width by weight. Pager callbacks are forwarded to NavigatorHelper and to the indicator, and the
 * helper reports back through the NavigatorHelperCallback methods here to update individual
 * titles. After each layout, the title bounds are gathered into positionDataList, which both the
 * indicator and the scroll-following code read. The mode, padding and indicator-on-top settings
 * are read only when the views are rebuilt, which happens on adapter data changes.
 */
package com.pelnetro.jihai.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.view.CustomHorizontalScrollView;
import com.pelnetro.jihai.view.indicator.title.IMeasurablePagerTitleView;
import com.pelnetro.jihai.view.indicator.title.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航栏,支持平分模式
 */

public class CommonNavigator extends FrameLayout implements IPagerNavigator, NavigatorHelper.NavigatorHelperCallback{
    private boolean enablePivotScroll;
    /**
     * This is the fraction of the scroll view's width where the target title's center is placed:
     * 0.5 centers it, and 0 puts the center at the left edge.
     */
    private float scrollPivotX = 0.5f;
    private boolean smoothScroll = true;
    private boolean followTouch = true;
    private boolean adjustMode;
    /**
     * When true, each layout with an adapter and a helper scroll state of 0 replays onPageSelected
     * and a zero-offset onPageScrolled for the current index. This restores indicator and scroll
     * position after views are rebuilt.
     */
    private boolean reselectWhenLayout = true;

    private CustomHorizontalScrollView headerScrollView;
    private LinearLayout titleContainer;
    private LinearLayout indicatorContainer;
    private IPagerIndicator pagerIndicator;

    private IPagerAdapter adapter;
    /**
     * Any adapter data change resets the helper's item count and then tears down and reinflates
     * every title view; invalidation is ignored.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            navigatorHelper.setTotalCount(adapter.getCount());
            rebuildTitleViews();
        }

        @Override
        public void onInvalidated() {
        }
    };

    /**
     * Field initializers run before the constructor body, so this helper already exists when the
     * constructor registers the navigator as its callback.
     */
    private NavigatorHelper navigatorHelper = new NavigatorHelper();
    private List<PositionData> positionDataList = new ArrayList<>();
    private boolean skimOver;
    private int leftPadding;
    private int rightPadding;
    private boolean indicatorOnTop; //true: 指示器盖在title上

    private OnScrollChangedListener onHorizontalScrollListener; //被X轴滚动监听
    private int shadowWidth; //Tab阴影域宽度

    public CommonNavigator(Context context, boolean adjust) {
        super(context);
        navigatorHelper.setNavigatorHelperCallback(this);
        adjustMode = adjust;
    }

    public CommonNavigator(Context context) {
        this(context, false);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public IPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * The observer moves to the new adapter, so the old one no longer triggers rebuilds. On a
     * first set, titleContainer is still null, so no views are built here and a later data change
     * or notifyDataSetChanged call must build them. Setting null resets the count to zero and
     * rebuilds at once into an empty strip.
     */
    public void setAdapter(IPagerAdapter pagerAdapter) {
        if (adapter != pagerAdapter) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(dataSetObserver);
            }

            adapter = pagerAdapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(dataSetObserver);
                navigatorHelper.setTotalCount(adapter.getCount());
                if (titleContainer != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                navigatorHelper.setTotalCount(0);
                rebuildTitleViews();
            }

        }
    }

    /**
     * All children are discarded and the chosen layout is reinflated into this view, so
     * titleContainer, indicatorContainer and headerScrollView are replaced on every call. The
     * scroll listener is re-wired each time, which is why it reads onHorizontalScrollListener at
     * call time rather than capturing it.
     */
    private void rebuildTitleViews() {
        removeAllViews();
        View root;
        if (adjustMode) {
            root = LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator_layout_no_scroll, this);
        } else {
            root = LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator_layout, this);
        }
        headerScrollView = (CustomHorizontalScrollView) root.findViewById(R.id.scroll_view);
        titleContainer = (LinearLayout)root.findViewById(R.id.title_container);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        indicatorContainer = (LinearLayout)root.findViewById(R.id.indicator_container);
        if (indicatorOnTop) {
            // Bringing indicatorContainer to the front of its parent makes the indicator draw over
            // the titles instead of beneath them.
            indicatorContainer.getParent().bringChildToFront(indicatorContainer);
        }

        addItemViews();
        if (null != headerScrollView){
            headerScrollView.setOnCustomScrollListener(new CustomHorizontalScrollView.OnCustomScrollListener() {
                @Override
                public void onCustomScroll(int l, int t, int oldl, int oldt) {
                    if (onHorizontalScrollListener != null) {
                        onHorizontalScrollListener.onScrollChanged(l, t, oldl, oldt);
                    }
                }
            });
        }
    }

    /**
     * Title objects that are not Views are skipped, and then child indices in titleContainer no
     * longer match adapter positions. In adjust mode, zero width plus a weight splits the row
     * proportionally; for example, weights 1, 1 and 2 give 25%, 25% and 50%. Otherwise each title
     * wraps its content, and the indicator always fills the indicator container.
     */
    private void addItemViews() {
        int count = navigatorHelper.getTotalCount();

        for (int i = 0; i < count; ++i) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                View view = (View) titleView;
                LinearLayout.LayoutParams lp;
                if (adjustMode) {
                    lp = new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.weight = adapter.getTitleWeight(getContext(), i);
                } else {
                    lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                titleContainer.addView(view, lp);
            }
        }

        if (adapter != null) {
            pagerIndicator = adapter.getIndicator(getContext());
            if (pagerIndicator instanceof View) {
                LayoutParams lp = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                indicatorContainer.addView((View) pagerIndicator, lp);
            }
        }
    }

    /**
     * Title bounds are only known after layout, so position data is regenerated on every pass, and
     * the indicator gets the same list object each time.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter != null) {
            generatePositionData();
            if (pagerIndicator != null) {
                pagerIndicator.onPositionDataProvide(positionDataList);
            }
            if (reselectWhenLayout && navigatorHelper.getScrollState() == 0) {
                onPageSelected(navigatorHelper.getCurrentIndex());
                onPageScrolled(navigatorHelper.getCurrentIndex(), 0, 0);
            }
        }
    }

    /**
     * One entry is added per item even when the matching child is missing; in that case the entry
     * keeps the values of a new PositionData. Content bounds come from IMeasurablePagerTitleView
     * when the title implements it, and otherwise equal the title's full bounds.
     */
    private void generatePositionData() {
        positionDataList.clear();
        int itemCount = navigatorHelper.getTotalCount();
        for (int i = 0; i < itemCount; ++i) {
            PositionData data = new PositionData();

            View v = titleContainer.getChildAt(i);
            if (v != null) {
                data.left = v.getLeft();
                data.top = v.getTop();
                data.right = v.getRight();
                data.bottom = v.getBottom();
                if (v instanceof IMeasurablePagerTitleView) {
                    IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                    data.contentLeft = view.getContentLeft();
                    data.contentTop = view.getContentTop();
                    data.contentRight = view.getContentRight();
                    data.contentBottom = view.getContentBottom();
                } else {
                    data.contentLeft = data.left;
                    data.contentTop = data.top;
                    data.contentRight = data.right;
                    data.contentBottom = data.bottom;
                }
            }

            positionDataList.add(data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter != null) {
            navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (pagerIndicator != null) {
                pagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            if (headerScrollView != null
                    && positionDataList.size() > 0
                    && position >= 0
                    && position < positionDataList.size()) {
                if (followTouch) {
                    // Clamping keeps nextPosition on the last title when position is the last
                    // index, so the scroll target stops moving there.
                    int currentPosition = Math.min(positionDataList.size() - 1, position);
                    int nextPosition = Math.min(positionDataList.size() - 1, position + 1);
                    PositionData current = positionDataList.get(currentPosition);
                    PositionData next = positionDataList.get(nextPosition);
                    // The target interpolates between the offsets that would place the current and
                    // the next title centers at the pivot. For example, with width 400, pivot 0.5,
                    // centers 300 and 420, and offset 0.25: 100 + (220 - 100) * 0.25 = 130, then
                    // shadowWidth is added.
                    float scrollTo = current.horizontalCenter() - headerScrollView.getWidth() * scrollPivotX;
                    float nextScrollTo = next.horizontalCenter() - headerScrollView.getWidth() * scrollPivotX;
                    headerScrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset + shadowWidth), 0); // 增加阴影域宽度偏移
                } else if (!enablePivotScroll) {
                }
            }
        }
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float f) {
        scrollPivotX = f;
    }

    /**
     * Selection and scroll-state changes are forwarded only while an adapter is set, which keeps
     * the helper and indicator in step with the same events.
     */
    @Override
    public void onPageSelected(int position) {
        if (adapter != null) {
            navigatorHelper.onPageSelected(position);
            if (pagerIndicator != null) {
                pagerIndicator.onPageSelected(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (adapter != null) {
            navigatorHelper.onPageScrollStateChanged(state);
            if (pagerIndicator != null) {
                pagerIndicator.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        rebuildTitleViews();
    }

    @Override
    public void onPageSetup() {}

    public IPagerIndicator getPagerIndicator() {
        return pagerIndicator;
    }

    public void setEnablePivotScroll(boolean enablePivotScroll) {
        this.enablePivotScroll = enablePivotScroll;
    }

    /**
     * Partial transition progress goes to the title at that child index. It is dropped when the
     * child is absent or is not an IPagerTitleView.
     */
    @Override
    public void dispatchLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (titleContainer != null) {
            View view = titleContainer.getChildAt(index);
            if (view instanceof IPagerTitleView) {
                ((IPagerTitleView) view).onLeave(index, totalCount, leavePercent, leftToRight);
            }
        }
    }

    @Override
    public void dispatchEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (titleContainer != null) {
            View view = titleContainer.getChildAt(index);
            if (view instanceof IPagerTitleView) {
                ((IPagerTitleView) view).onEnter(index, totalCount, enterPercent, leftToRight);
            }
        }
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void setFollowTouch(boolean z) {
        followTouch = z;
    }

    /**
     * The flag is kept here and also handed to the helper, which reads it when deciding enter and
     * leave callbacks.
     */
    public void setSkimOver(boolean z) {
        skimOver = z;
        navigatorHelper.setSkimOver(z);
    }

    /**
     * The title is marked selected first. The strip scrolls only outside adjust mode and only with
     * followTouch off, because onPageScrolled already tracks the position otherwise. With pivot
     * scroll, the title's center moves to the pivot. Without it, the strip scrolls the minimum
     * needed: to the title's left edge if the title starts left of the view, or so its right edge
     * meets the view's right edge.
     */
    @Override
    public void onPageEnter(int index, int totalCount) {
        if (titleContainer != null) {
            View view = titleContainer.getChildAt(index);
            if (view instanceof IPagerTitleView) {
                ((IPagerTitleView) view).onSelected(index, totalCount);
            }
            if (!adjustMode) {
                if (followTouch) {
                    return;
                }

                if (headerScrollView != null) {
                    if (positionDataList.size() > 0) {
                        int currentPosition = Math.min(positionDataList.size() - 1, index);
                        PositionData current = positionDataList.get(currentPosition);

                        if (enablePivotScroll) {
                            float scrollTo = current.horizontalCenter() - headerScrollView.getWidth() * scrollPivotX;
                            if (smoothScroll) {
                                headerScrollView.smoothScrollTo((int) scrollTo, 0);
                            } else {
                                headerScrollView.scrollTo((int) scrollTo, 0);
                            }
                        } else {
                            int scrollX = headerScrollView.getScrollX();
                            if (scrollX > current.left) {
                                if (smoothScroll) {
                                    headerScrollView.smoothScrollTo(current.left, 0);
                                } else {
                                    headerScrollView.scrollTo(current.left, 0);
                                }
                            } else if (scrollX + getWidth() < current.right) {
                                if (smoothScroll) {
                                    headerScrollView.smoothScrollTo(current.right - getWidth(), 0);
                                } else {
                                    headerScrollView.scrollTo(current.right - getWidth(), 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageLeave(int index, int totalCount) {
        if (titleContainer != null) {
            View view = titleContainer.getChildAt(index);
            if (view instanceof IPagerTitleView) {
                ((IPagerTitleView) view).onDeselected(index, totalCount);
            }
        }
    }

    /**
     * The child is cast directly, so a child that is not an IPagerTitleView throws
     * ClassCastException, while an out-of-range index yields null.
     */
    public IPagerTitleView getPagerTitleView(int index) {
        return titleContainer == null ? null : (IPagerTitleView) titleContainer.getChildAt(index);
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setIndicatorOnTop(boolean indicatorOnTop) {
        this.indicatorOnTop = indicatorOnTop;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        this.reselectWhenLayout = reselectWhenLayout;
    }

    /**
     * The maximum offset is taken as the right edge of headerScrollView's child at index
     * getChildCount() - 1 of this navigator, plus the scroll view's right padding, minus its
     * width. The strip counts as at the end when the scroll equals that value or when the content
     * fits (the value is 0 or less).
     */
    public boolean isScrollAtEnd() {
        boolean isEnd = false;
        if (null != headerScrollView){
            int scrollWidth =  headerScrollView.getChildAt(getChildCount() - 1).getRight()
                            + headerScrollView.getPaddingRight()
                            - headerScrollView.getWidth();
            isEnd = headerScrollView.getScrollX() == scrollWidth || scrollWidth <= 0;
        }
        return isEnd;
    }

    /**
     * The listener receives the scroll view's raw offsets. It can be set before or after a
     * rebuild, since the wired callback reads this field on every scroll.
     */
    public void setOnHorizontalScrollListener(OnScrollChangedListener onScrollChangedListener) {
        this.onHorizontalScrollListener = onScrollChangedListener;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    /**
     * This value is added to every follow-touch scroll target in onPageScrolled, shifting each
     * target by that many pixels.
     */
    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    /**
     * 变化监听接口
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
