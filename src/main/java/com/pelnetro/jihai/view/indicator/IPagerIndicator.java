/*
 * Contract for a view that follows the pager's scrolling and is given the laid-out title positions
 * to draw against.
 */
package com.pelnetro.jihai.view.indicator;

import java.util.List;

/**
 * 导航栏指示器
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 标题位置布局完成后提供给指示器
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
