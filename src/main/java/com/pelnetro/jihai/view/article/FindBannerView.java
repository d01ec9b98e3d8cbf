/*
 * Shows an auto-scrolling banner carousel. bindData inflates one page per item, builds a row of
 * dots with a sliding focus dot, and installs a BannerPagerAdapter that opens a tapped item
 * through JumpRouter. The pager starts at a middle page whose index is a multiple of the item
 * count, and each page index is reduced modulo the item count to place the focus dot. A
 * CountdownTimer advances currentPosition every 3000 ms unless a touch is in progress, and
 * bindSwipeRefresh stops that timer and disables pull-to-refresh during a drag. With a single
 * item, the focus dot is hidden and scrolling is switched off.
 */
package com.pelnetro.jihai.view.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BannerPagerAdapter;
import com.pelnetro.jihai.entity.json.JumpListEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页轮播图
 */
public class FindBannerView extends BaseHeaderView<List<JumpListEntity.JumpItem>> {
    private View bannerLayout;
    /**
     * 自动滚动view
     **/
    private MyViewPager viewPager;
    private LinearLayout pointGroup;
    /**
     * 焦点
     **/
    private View focusPoint;
    /**
     * 倒计时辅助类
     **/
    private CountdownTimer autoScrollTimer;
    /**
     * 当前滚动位置
     **/
    private int currentPosition;
    /**
     * 滚动数 list
     **/
    private List<View> itemViews;
    /**
     * 滚动数 banner
     **/
    private List<JumpListEntity.JumpItem> items;
    /**
     * Distance in pixels between the left edges of two neighbouring dots, measured after layout;
     * it is 0 until the first measurement.
     */
    private int pointStep;
    private int bannerHeight;
    /**
     * 是否滑动
     **/
    private boolean touching = false;
    /**
     * Starts true, so the first timer tick after each start only clears it instead of turning the
     * page.
     */
    private boolean skipNextScroll = true;
    /**
     * Kept so that a rebind can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public FindBannerView(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_find_banner_layout;
    }

    @Override
    protected void initViews(View rootView) {
        bannerLayout = rootView.findViewById(R.id.banner_layout);
        viewPager = (MyViewPager) rootView.findViewById(R.id.news_banner);
        pointGroup = (LinearLayout) rootView.findViewById(R.id.ll_point_group);
        focusPoint = rootView.findViewById(R.id.view_focus_point);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager is as wide as the screen's short side and 40% as tall: a short side of 1080 px
        // gives a 432 px banner.
        params.width = ScreenUtils.getShortSide();
        params.height = (int) (params.width * 0.4F);
        bannerHeight = params.height;
    }

    @Override
    protected void bindData(List<JumpListEntity.JumpItem> banners) {
        // With no dot container or no items, both the content and the banner layout are hidden.
        if (pointGroup == null || banners == null || banners.size() == 0) {
            setContentVisibility(View.GONE);
            setBannerVisible(false);
            return;
        }
        setContentVisibility(View.VISIBLE);
        setBannerVisible(true);
        items = banners;
        // The page list is reused across binds and refilled with one freshly inflated view per
        // item.
        if (itemViews == null) {
            itemViews = new ArrayList<>();
        } else {
            itemViews.clear();
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            View item;
            item = CommonUtils.getLayoutInflater().inflate(R.layout.find_banner_item, null);
            itemViews.add(item);
        }
        pointGroup.removeAllViews();
        // Dots are built only for two or more items; a single banner hides the focus dot.
        if (count > 1) {
            focusPoint.setVisibility(View.VISIBLE);
            // 初始化焦点
            for (int i = 0; i < count; i++) {
                View vPoint = new View(getActivity());
                vPoint.setBackgroundResource(R.drawable.circle_half_transparent);
                // Each dot is circleSize square and every dot but the first has a left margin of
                // circleSize, so dots sit one diameter apart.
                int circleSize = CommonUtils.getDimensionPixelOffset(R.dimen.ui_10px);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
                if (i > 0) {// 不是第一个，都需要间隙
                    params.leftMargin = circleSize;
                }
                vPoint.setLayoutParams(params);
                pointGroup.addView(vPoint);
            }
            pointGroup.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removed straight away, so the step is measured only on the first layout
                        // after this bind.
                        pointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        View firstView = pointGroup.getChildAt(0);
                        View secondView = pointGroup.getChildAt(1);
                        // With 10 px dots and that margin, the second dot starts 20 px after the
                        // first, so pointStep is 20.
                        if (firstView != null && secondView != null) {
                            // 获取第一个点到第二个点左边的距离，之后可根据此距离计算点滚动的位置
                            pointStep = secondView.getLeft() - firstView.getLeft();
                        }
                    }
                });
        } else {
            focusPoint.setVisibility(View.INVISIBLE);
        }

        BannerPagerAdapter adapter = new BannerPagerAdapter(itemViews, items);
        adapter.setOnItemClickListener(new ItemClickListener.ItemClickCallback<JumpListEntity.JumpItem>() {
            @Override
            public void onItemClick(View view, JumpListEntity.JumpItem item, int position) {
                Activity activity = getActivity();
                if (activity != null) {
                    JumpRouter.openJumpItem(activity, item);
                }
            }
        });
        viewPager.setAdapter(adapter);
        // Starting near the middle leaves room to swipe both ways, and subtracting middle % size
        // lands on a page that maps to item 0; if getCount() returned 1000 with 3 items, the start
        // would be 500 − 2 = 498, and 498 % 3 = 0.
        int middlePosition = adapter.getCount() / 2;
        if (items.size() > 1) {
            currentPosition = middlePosition - middlePosition % items.size();
        } else {
            currentPosition = 0;
        }
        viewPager.setCurrentItem(currentPosition);
        // Removing the old listener keeps only one listener active across rebinds.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (currentPosition != position) {
                    currentPosition = position;
                }

                // 根据position位置更新焦点点的位置
                int subPosition = position % items.size();

                // Only the first and last dots are snapped here, which covers the wrap from the
                // last item to the first, where onPageScrolled does not slide the dot.
                if (subPosition == 0 || subPosition == items.size() - 1) {
                    int newLeftEdge = pointStep * subPosition;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusPoint.getLayoutParams();
                    params.leftMargin = newLeftEdge;
                    focusPoint.setLayoutParams(params);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int subPosition = position % items.size();
                // Scrolling forward from the last item returns early, leaving the jump back to the
                // first dot to onPageSelected.
                if ((subPosition == 0 && positionOffset < 0) || (subPosition == items.size() - 1 && positionOffset > 0)) {
                    return;
                }
                // The dot follows the swipe: with pointStep 20 and 3 items, position 4 (item 1) at
                // offset 0.5 gives rate 10 and edge 20, so the margin is 30.
                int rate = (int) (pointStep * positionOffset);
                int leftEdge = pointStep * subPosition;
                //+rate是以第一个位置为基准
                int newLeftEdge = leftEdge + rate;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusPoint.getLayoutParams();
                params.leftMargin = newLeftEdge;
                focusPoint.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Every bind restarts the carousel.
        startAutoScroll();
    }

    public void setBannerVisible(boolean visible) {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 绑定swipeRefreshLayout
     *
     * @param swipeRefreshLayout
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindSwipeRefresh(final SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout == null || viewPager == null) {
            return;
        }
        // Returning false lets the pager still handle each event itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The refresh layout is disabled during a drag, so it does not react while
                        // the banner is being moved.
                        swipeRefreshLayout.setEnabled(false);
                        stopAutoScroll();
                        //设置正在被触摸
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        // On release, the next tick is skipped, so the page does not change right
                        // after the finger lifts; the timer is then restarted.
                        skipNextScroll = true;
                        touching = false;
                        startAutoScroll();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 开始轮播
     */
    public void startAutoScroll() {
        if (items == null || items.size() == 0) {
            return;
        }
        if (items.size() > 1) {
            viewPager.setScanScroll(true);//开启viewPager滚动
            if (autoScrollTimer == null) {
                // Built once and reused: 86400000 ms in total, with a tick every 3000 ms.
                autoScrollTimer = new CountdownTimer(86400000L, 3000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!touching) {
                            if (!skipNextScroll) {
                                // Incrementing currentPosition moves to the next adapter page;
                                // onPageSelected keeps the field in step with swipes.
                                viewPager.setCurrentItem(++currentPosition);
                            } else {
                                skipNextScroll = false;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
            }
            // Cancel and then start, so calls from bindData and from touch release restart the
            // 3000 ms interval.
            autoScrollTimer.cancel();
            autoScrollTimer.start();
        } else {
            // A single item pins the pager to page 0.
            viewPager.setCurrentItem(0);
            viewPager.setScanScroll(false);//禁止viewPager滚动
        }
    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }
}
