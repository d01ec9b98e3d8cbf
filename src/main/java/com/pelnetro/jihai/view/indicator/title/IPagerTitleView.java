package com.pelnetro.jihai.view.indicator.title;

/**
 * 导航器中的标题
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** 离开当前标题，leavePercent从0到1 */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** 进入当前标题，enterPercent从0到1 */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
