package com.pelnetro.jihai.view.indicator;

import java.util.List;

/**
<<<<<<< HEAD
 * 导航器中标题下方的指示器
=======
 * 导航栏指示器
>>>>>>> main
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

<<<<<<< HEAD
=======
    /**
     * 标题位置布局完成后提供给指示器
     */
>>>>>>> main
    void onPositionDataProvide(List<PositionData> dataList);
}
