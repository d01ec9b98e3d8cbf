package com.pelnetro.jihai.view.indicator.title;

/**
<<<<<<< HEAD
 * 能给出内容区域的标题，指示器可按内容宽度绘制
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

=======
 * 可测量内容区域的标题view，指示器按内容区域绘制
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
>>>>>>> main
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
