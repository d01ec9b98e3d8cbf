/*
 * Draws a filled bar along the bottom of the view whose edges slide between the current title and
 * the next one as the pager scrolls. Nothing is computed until onPositionDataProvide supplies
 * title positions. The bar is recalculated only in onPageScrolled, so until the first scroll event
 * onDraw draws an empty rect. MODE_MATCH_EDGE uses each title's full slot; any other mode uses the
 * bounds of its content.
 */
package com.pelnetro.jihai.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.pelnetro.jihai.utils.ScreenUtils;

import java.util.List;

/**
 * 标题下方的横线指示器，随页面滑动在两个标题之间移动
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** 横线与标题等宽；其他模式与标题内容等宽 */
    public static final int MODE_MATCH_EDGE = 0;

    private int mode;
    private float lineHeight = ScreenUtils.spToPx(2);
    /**
     * Colours cycle by page index; while null the paint keeps its default, which is black.
     */
    private Integer[] colors;
    private List<PositionData> positionDataList;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws whatever rect the last scroll event computed.
        canvas.drawRect(lineRect, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // Both indexes are clamped to the last entry, so on the last page next equals current and
        // the bar stays put.
        PositionData current = positionDataList.get(Math.min(positionDataList.size() - 1, position));
        PositionData next = positionDataList.get(Math.min(positionDataList.size() - 1, position + 1));
        if (colors != null && colors.length > 0) {
            // The colour is picked by page index modulo count: with 3 colours, page 4 uses
            // colors[1].
            paint.setColor(colors[Math.abs(position) % colors.length]);
        }
        float left = mode == MODE_MATCH_EDGE ? current.left : current.contentLeft;
        float right = mode == MODE_MATCH_EDGE ? current.right : current.contentRight;
        float nextLeft = mode == MODE_MATCH_EDGE ? next.left : next.contentLeft;
        float nextRight = mode == MODE_MATCH_EDGE ? next.right : next.contentRight;
        // Linear interpolation: a current slot at 0..100, a next slot at 100..200 and an offset of
        // 0.25 give a bar at 25..125.
        lineRect.left = left + (nextLeft - left) * positionOffset;
        lineRect.right = right + (nextRight - right) * positionOffset;
        lineRect.bottom = getHeight();
        // The bar is lineHeight pixels tall and sits on the view's bottom edge.
        lineRect.top = getHeight() - lineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }
}
