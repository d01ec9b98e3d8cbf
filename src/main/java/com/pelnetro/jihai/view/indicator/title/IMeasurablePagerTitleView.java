/*
 * Extends the pager title callbacks with getters for the four edges of the title's content box.
 */
package com.pelnetro.jihai.view.indicator.title;

/**
 * 可测量内容区域的标题view，指示器按内容区域绘制
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
