/*
 * Shows a paging banner of jump items with indicator dots and automatic paging. setBanners
 * inflates one page view per item, adds one dot per item, gives the pages and items to
 * BannerPagerAdapter and starts a timer. A pager position maps to an item through a modulo of the
 * item count. The page listener slides a focus dot by pointSpacing, which a one-shot layout
 * listener measures from the first two dots. The timer moves the shared currentPosition forward
 * every 3 seconds, and it is cancelled on detach and started again on attach.
 */
package com.pelnetro.jihai.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class FindBannerView extends FrameLayout {

    private FrameLayout bannerContainer;
    // 轮播图当前位置
    private int currentPosition;
    // 广告数据
    private List<JumpListEntity.JumpItem> jumpItems;
    private List<View> bannerViews;
    // 广告翻页控制器
    private MyViewPager viewPager;
    // 自动滑动定时器
    private CountdownTimer autoScrollTimer;
    // 指示点容器
    private LinearLayout indicatorGroup;
    // focus点
    private View focusPoint;
    // 指示点间的距离
    private int pointSpacing;
    // banner区域高度
    private int bannerHeight;
    // 显示比例
    private final float aspectRatio = 0.4F;
    // 为true时暂停自动滑动
    private boolean paused = false;
    /**
     * Only the very first timer tick is skipped; nothing sets the flag back to true.
     */
    private boolean skipNextScroll = true;// 跳过首次自动滑动
    // 翻页监听
    private final MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();

    public FindBannerView(Context context) {
        this(context, null);
    }

    public FindBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.view_find_banner_layout, this);
        bannerContainer = (FrameLayout) view.findViewById(R.id.banner_layout);
        viewPager = (MyViewPager) view.findViewById(R.id.news_banner);

        indicatorGroup = (LinearLayout) view
                .findViewById(R.id.ll_point_group);
        focusPoint = view.findViewById(R.id.view_focus_point);

        // 设置banner高度
        FrameLayout.LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        // The pager width is the shorter screen side and its height is 0.4 of that, so a 1080 px
        // side gives a 432 px banner.
        params.width = ScreenUtils.getShortSide();
        params.height = (int) (params.width * aspectRatio);
        bannerHeight = params.height;
    }

    /**
     * Banner高度
     */
    public int getBannerHeight() {
        return bannerHeight;
    }

    /**
     * @param visible 是否设置可见
     */
    public void setVisible(boolean visible) {
        bannerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param itemList 设置Banner的数据
     */
    public void setData(List<JumpListEntity.JumpItem> itemList) {
        setBanners(itemList, true);
    }

    /**
     * 设置Banner
     *
     * @param itemList 轮播图图片集合
     */
    public void setBanners(List<JumpListEntity.JumpItem> itemList, boolean setVisible) {
        // With no data the layout is hidden only when setVisible is false; setData passes true, so
        // it leaves visibility as it was.
        if (indicatorGroup == null || itemList == null || itemList.size() == 0) {
            // 没有数据则隐藏布局
            if (!setVisible) {
                setVisible(false);
            }
            return;
        }
        setVisible(true);

        jumpItems = itemList;
        if (bannerViews == null) {
            bannerViews = new ArrayList<>();
        } else {
            bannerViews.clear();
        }
        int size = jumpItems.size();
        View bannerContent;
        for (int i = 0; i < size; i++) {
            bannerContent = CommonUtils.getLayoutInflater().inflate(R.layout.find_banner_item, null);
            bannerViews.add(bannerContent);
        }

        // Old dots are removed so that repeated calls don't stack new dots onto them.
        indicatorGroup.removeAllViews();

        if (size > 1) {
            focusPoint.setVisibility(View.VISIBLE);
            // 初始化指示点
            for (int i = 0; i < size; i++) {
                View point = new View(getContext());
                point.setBackgroundResource(R.drawable.circle_half_transparent);
                // Each dot is a square of this size, and every dot after the first gets the same
                // size as its left margin, so with 10 px the dots sit 20 px apart.
                int margin = CommonUtils
                        .getDimensionPixelOffset(R.dimen.ui_10px);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        margin, margin);
                if (i > 0) {
                    params2.leftMargin = margin;
                }
                point.setLayoutParams(params2);
                indicatorGroup.addView(point);
            }

            // 获取指示点间的距离 测量出view的宽高
            indicatorGroup.getViewTreeObserver().addOnGlobalLayoutListener(new MyOnGlobalLayoutListener());
        } else {
            // A single item gets no dots, and the focus dot is hidden but keeps its space.
            focusPoint.setVisibility(View.INVISIBLE);
        }

        BannerPagerAdapter adapter = new BannerPagerAdapter(bannerViews, jumpItems);
        adapter.setOnItemClickListener(new ItemClickListener.ItemClickCallback<JumpListEntity.JumpItem>() {

            @Override
            public void onItemClick(View v, JumpListEntity.JumpItem itemData, int position) {
                Context context = getContext();
                if (context instanceof Activity) {
                    JumpRouter.openJumpItem((Activity) context, itemData);
                }
            }
        });
        viewPager.setAdapter(adapter);
        // 获取banner模拟第一张为最后一张的初始值
        int startIndex = adapter.getCount() / 2;
        // 让viewPage处在模拟首张
        if (jumpItems.size() > 1) {
            // Starts at the middle of the adapter's range rounded down to a multiple of the item
            // count so that item 0 shows; a count of 1000 with 3 items turns 500 into 498.
            currentPosition = startIndex - (startIndex % jumpItems.size());
        } else {
            currentPosition = 0;
        }
        viewPager.setCurrentItem(currentPosition);
        // Removing before adding keeps a single listener registered across repeated calls.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        startAutoScroll();
    }

    /**
     * 开始自动滑动
     */
    public void startAutoScroll() {
        if (jumpItems == null || jumpItems.size() == 0) {
            // 没有数据则不自动滑动
            return;
        }

        // With one item the pager shows position 0, swiping is switched off and no timer is
        // started.
        if (jumpItems.size() > 1) {
            viewPager.setScanScroll(true);
        } else {
            // 只有一页时设置当前显示位置为第一个
            viewPager.setCurrentItem(0);
            viewPager.setScanScroll(false);
            // 只有一页时不滑动
            return;
        }

        if (autoScrollTimer == null) {
            // Created once, with a 24-hour span and a 3000 ms interval; each tick moves one page
            // forward unless paused or skipped.
            autoScrollTimer = new CountdownTimer(24 * 60 * 60 * 1000, 3000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (!paused) {
                        if (!skipNextScroll) {
                            // Increments the same position that onPageSelected updates after
                            // manual swipes, so automatic paging continues from where the user
                            // left off.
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
        // Cancelled before each start, including the restart from onAttachedToWindow.
        autoScrollTimer.cancel();
        autoScrollTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a view whose timer was created, meaning it once had more than one item, resumes
        // paging on attach.
        if (autoScrollTimer != null) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (autoScrollTimer != null) {
            // Stops the ticks so the pager is not moved while the view is detached.
            autoScrollTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    private class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            // Removes itself so the spacing is measured once per setBanners call, after the new
            // dots are laid out.
            indicatorGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            View point1 = indicatorGroup.getChildAt(0);
            View point2 = indicatorGroup.getChildAt(1);
            // 得到左右指示点的距离，用来设置focus移动
            if (point1 == null || point2 == null) {
                // Fewer than two dots leave pointSpacing at its earlier value.
                return;
            }

            pointSpacing = point2.getLeft() - point1.getLeft();
        }
    }

    /**
     * 当banner状态发生变化时，执行的方法
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (currentPosition != position)
                currentPosition = position;
            // Maps the pager position to an item index, e.g. position 498 with 3 items gives item
            // 0.
            int index = position % jumpItems.size();
            // Only the first and last items snap the focus dot here; onPageScrolled leaves it in
            // place while scrolling on from the last item, so the jump back to the first dot
            // happens on selection.
            if (index == 0 || index == jumpItems.size() - 1) {
                int leftMargin = pointSpacing * index;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusPoint
                        .getLayoutParams();
                params.leftMargin = leftMargin;
                focusPoint.setLayoutParams(params);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                      int positionOffsetPixels) {
            int index = position % jumpItems.size();
            if (index == 0 && positionOffset < 0) {
                return;
            }
            if (index == jumpItems.size() - 1 && positionOffset > 0) {
                return;
            }
            // The dot follows the drag: with 20 px spacing, index 1 at offset 0.5 gives 30 px.
            int leftMargin = (int) (pointSpacing * positionOffset) + index * pointSpacing;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusPoint
                    .getLayoutParams();
            params.leftMargin = leftMargin;
            focusPoint.setLayoutParams(params);
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    }

}
