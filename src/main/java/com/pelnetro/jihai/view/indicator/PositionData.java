/*
 * Holds a title's outer bounds and its content bounds in pixels, as handed to indicators.
 */
package com.pelnetro.jihai.view.indicator;

/**
 * 标题在导航器中的位置，content*为标题内容（文字）的位置
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int horizontalCenter() {
        // Integer division rounds toward zero: left 10 and right 25 give 17.
        return left + (right - left) / 2;
    }
}
