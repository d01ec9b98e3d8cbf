package com.pelnetro.jihai.view.indicator.title;

/**
 * 能给出内容区域的标题，指示器可按内容宽度绘制
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
