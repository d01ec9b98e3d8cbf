/*
 * Draws a horizontal bar split into colored segments whose widths are fractions of the bar, with a
 * half-round cap at each end and optional centered labels. The constructor reads styled attributes
 * and builds the paints. setData stores three parallel arrays and schedules a redraw. onDraw
 * checks that the arrays match, widens small segments so the widest label fits when labels are
 * shown, then paints the background and the segments from left to right. setData keeps the
 * caller's ratios array rather than a copy, so clampRatios rewrites that same array on each
 * labelled draw.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.ScreenUtils;

/**
 * 水平比例进度条（正方向）
 *
 */
public class HorizontalRatioBar extends View {

    private Paint fillPaint;
    private Paint textPaint;
    private float textBaseline;
    private RectF rect;
    private float radius;

    private float[] ratios;
    private int[] colors;
    private String[] labels;

    private int backgroundColor;
    private float textSize;
    private int textColor;
    private boolean showLabels;

    public HorizontalRatioBar(Context context) {
        this(context, null);
    }

    public HorizontalRatioBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRatioBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by their position in the styleable (0–3 and 6). Each one falls back
        // to its default when it is absent from the layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalRatioBar);
        try {
            backgroundColor = a.getColor(0, Color.GRAY);
            textSize = a.getDimension(1, 0F);
            textColor = a.getColor(2, Color.WHITE);
            showLabels = a.getBoolean(3, true);
            radius = a.getDimension(6, 0f);
        } finally {
            a.recycle();
        }

        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // FontMetrics.top is negative and bottom is positive, so this is the distance from the
        // text's visual middle to its baseline. Adding it to the vertical center centers the label
        // in the bar.
        textBaseline = Math.abs((fm.top + fm.bottom) / 2);
        rect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 0;
        if (isDataValid()) {
            // The two caps each take radius, so the segments share only the space between x =
            // radius and x = radius + width.
            float width = getWidth() - radius * 2;
            float height = getHeight();
            if (showLabels) {
                // 计算标签的宽度占比是否大于比例（大于不处理，小于时，重置比例）
                float maxLabelWidth = 0;
                // The loop bound comes from ratios.length but it indexes labels, which relies on
                // isDataValid having checked that the lengths are equal.
                for (int index = 0; index < ratios.length; index++) {
                    String label = labels[index];
                    float labelWidth = textPaint.measureText(label);
                    if (maxLabelWidth > 0) {
                        maxLabelWidth = Math.max(labelWidth, maxLabelWidth);
                    } else {
                        maxLabelWidth = labelWidth;
                    }
                }
                float labelTotalWidth = maxLabelWidth + ScreenUtils.spToPx(4.0F);
                // The widest label plus 4sp of padding, taken as a fraction of the bar, becomes
                // the minimum segment ratio. For example, a 60px label plus 8px of padding on a
                // 680px bar gives 0.1.
                float ratio = labelTotalWidth / width;
                clampRatios(ratios, ratio);
            }
            fillPaint.setColor(backgroundColor);
            canvas.drawRect(radius, 0, radius + width, height, fillPaint);

            for (int index = 0; index < ratios.length; index++) {
                fillPaint.setColor(colors[index]);
                if (index == 0) {
                    // 左边圆形
                    rect.left = 0;
                    rect.right = radius * 2;
                    rect.top = 0;
                    rect.bottom = height;
                    // The rect spans the full view height, so the left cap is a half-ellipse
                    // unless height equals 2 * radius. Sweeping -180 from the top runs
                    // counter-clockwise down to the bottom, and the cap takes the first segment's
                    // color.
                    canvas.drawArc(rect, -90, -180, true, fillPaint);
                    // Shifts the drawing start past the left cap so that segments line up with the
                    // background rectangle.
                    left += radius;
                }
                float drawWidth = ratios[index] * width;
                canvas.drawRect(left, 0, left + drawWidth, height, fillPaint);
                if (showLabels) {
                    String label = labels[index];
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, left + drawWidth / 2, height / 2 + textBaseline, textPaint);
                }
                if (index == ratios.length - 1) {
                    // 右边圆形
                    rect.left = left + drawWidth - radius;
                    rect.right = left + drawWidth + radius;
                    rect.top = 0;
                    rect.bottom = height;
                    canvas.drawArc(rect, -90, 180, true, fillPaint);
                }
                left += drawWidth;
            }
        }
    }

    /**
     * If any array is null or the lengths differ, onDraw paints nothing, not even the background.
     */
    private boolean isDataValid() {
        return ratios != null && (colors != null) && (labels != null) &&
                ratios.length == colors.length && ratios.length == labels.length;
    }

    /**
     * postInvalidate lets this be called off the UI thread. Because it is synchronized on the same
     * lock as onDraw, the three arrays are swapped together.
     */
    public synchronized void setData(float[] ratios, int[] colors, String[] labels) {
        this.ratios = ratios;
        this.colors = colors;
        this.labels = labels;
        postInvalidate();
    }

    /**
     * Raises every positive ratio below clampValue up to it and totals the amount added. It then
     * scales each ratio above clampValue by (1 - total) and lets the last entry absorb the
     * rounding so the sum is exactly 1. Take {0.05, 0.95} with a clamp of 0.1: this becomes {0.1,
     * 0.9025}, the running total is 1.0025, and the last entry ends at 0.9. Zero ratios and ratios
     * exactly equal to clampValue are left unchanged.
     */
    private void clampRatios(float[] ratios, float clampValue) {
        float decreaseTotal = 0;
        for (int index = 0; index < ratios.length; index++) {
            float ratio = ratios[index];
            if (ratio > 0 && ratio < clampValue) {
                ratios[index] = clampValue;
                decreaseTotal += clampValue - ratio;
            }
        }

        if (decreaseTotal > 0) {
            float realTotal = 0;
            for (int index = 0; index < ratios.length; index++) {
                float ratio = ratios[index];
                if (ratio > clampValue) {
                    ratios[index] = ratio * (1 - decreaseTotal);
                }
                realTotal += ratios[index];
                if (index == ratios.length - 1) {
                    ratios[index] += 1 - realTotal;
                }
            }

        }

    }


}
