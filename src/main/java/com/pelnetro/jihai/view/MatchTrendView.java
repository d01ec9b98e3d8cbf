/*
 * Draws one horizontal row per entry in TrendData.items, each with an optional color band, a
 * left-hand label and a divider. It then plots TrendData.points as circles from left to right,
 * each in the row named by its index, joined by a polyline. setData does not request a redraw.
 * onDraw reads the size and calls drawBars, drawLabels, drawTrendLine and drawPoints in that
 * order. drawLabels grows maxLabelWidth, so in the same pass the dividers use the old width while
 * the line and points use the new one.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;

import java.util.ArrayList;

public class MatchTrendView extends View {

    private Paint linePaint;
    private Paint circlePaint;
    @SuppressWarnings("FieldCanBeLocal")
    private int dividerColor;
    @SuppressWarnings("FieldCanBeLocal")
    private int connectionColor;
    private float textSize;
    private float pointRadius;
    private int labelPadding;
    @SuppressWarnings("FieldCanBeLocal")
    private int padding;
    private int width;
    private int height;
    private Path path;

    private TrendData data;
    /**
     * -1 means no rows yet. setData with null data or null items leaves the previous count, and
     * drawAll then stops after the bars.
     */
    private int pointCount = -1;
    private int[] barColors;
    private float maxLabelWidth = 0;
    private boolean startFromEdge = false;
    private boolean showBorder = false;

    public MatchTrendView(Context context) {
        this(context, null);
    }

    public MatchTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MatchTrendView);
        dividerColor = a.getColor(0, CommonUtils.getColor(R.color.trend_divider));
        connectionColor = a.getColor(2, CommonUtils.getColor(R.color.trend_connection_line));
        textSize = a.getDimension(1, CommonUtils.getResources().getDimension(R.dimen.sp12));
        pointRadius = a.getDimension(3, CommonUtils.getResources().getDimension(R.dimen.dp10));
        // The label inset defaults to 12sp converted to pixels. It is applied on both sides of the
        // label column.
        labelPadding = a.getDimensionPixelOffset(4, ScreenUtils.spToPx(12.0F));
        padding = a.getDimensionPixelOffset(5, 0);
        a.recycle();
        init();
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(textSize);
        linePaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        path = new Path();
    }

    public void setData(TrendData data) {
        this.data = data;
        if (this.data != null && this.data.items != null) {
            pointCount = data.items.size();
        }
    }

    private void drawAll(Canvas canvas) {
        drawBars(canvas);
        if (pointCount <= 0 || data == null || data.items == null) {
            return;
        }
        drawLabels(canvas);
        drawTrendLine(canvas);
        drawPoints(canvas);
    }

    private void drawBars(Canvas canvas) {
        if (pointCount > 0 && barColors != null && barColors.length == pointCount) {
            // The band height uses integer division. For example, a height of 305 with 3 rows
            // gives bands of 101, leaving the last 2px unpainted.
            int barWidth = height / pointCount;
            for (int i = 0; i < pointCount; i++) {
                circlePaint.setColor(barColors[i]);
                canvas.drawRect(0, barWidth * i, width, barWidth * (i + 1), circlePaint);
            }
        }
    }

    private void drawLabels(Canvas canvas) {
        // With a height of 420, padding of 10 and 4 rows, each row is (420 - 20) / 4 = 100px tall.
        int step = (height - padding * 2) / pointCount;
        linePaint.setTextSize(textSize);
        Paint.FontMetrics fm = linePaint.getFontMetrics();
        // Half a row minus the middle of the font metrics puts the label's visual center at the
        // row's center.
        float baseline = step / 2 - (fm.top + fm.bottom) / 2;
        float startX = padding + maxLabelWidth + labelPadding * 2;
        for (int i = 0; i < pointCount; i++) {
            TrendPoint item = data.items.get(i);
            // A null item stops the loop, so later labels, the dividers and the border are all
            // skipped.
            if (item == null) {
                return;
            }
            String label = item.label;
            if (!TextUtils.isEmpty(label)) {
                if (maxLabelWidth < linePaint.measureText(label)) {
                    maxLabelWidth = linePaint.measureText(label);
                }
                linePaint.setColor(item.labelColor);
                canvas.drawText(label, padding + labelPadding, padding + baseline + step * i, linePaint);
            }
            if (i != pointCount - 1) {
                linePaint.setColor(dividerColor);
                // Dividers sit at (i + 1) * step without the top padding offset that labels use.
                // startFromEdge starts them at padding / 2 instead of after the label column.
                canvas.drawLine(startFromEdge ? padding / 2 : startX, (i + 1) * step, width - padding, (i + 1) * step, linePaint);
            }
        }
        if (showBorder) {
            linePaint.setColor(dividerColor);
            canvas.drawLine(startX, padding, startX, height - padding, linePaint);
        }
    }

    private void drawTrendLine(Canvas canvas) {
        if (this.data == null || this.data.points == null || this.data.points.isEmpty()) {
            return;
        }
        ArrayList<TrendPoint> items = this.data.points;
        // Plotting starts after the label column, and the remaining width is split into equal
        // columns with each point at a column's center. With a width of 600, startX of 200,
        // padding of 0 and 4 points, the columns are 100 wide with centers at 250, 350, 450 and
        // 550.
        int startX = padding + (int) (maxLabelWidth + labelPadding * 2);
        float realwidth = width - startX - padding;
        // This local count is the number of plotted points and shadows the field. this.pointCount
        // is still the row count used for step.
        int pointCount = items.size();
        float buffer = realwidth / pointCount;
        int step = (height - padding * 2) / this.pointCount;
        linePaint.setColor(connectionColor);
        path.reset();
        boolean started = false;
        for (int i = 0; i < pointCount; i++) {
            TrendPoint item = items.get(i);
            if (item == null) {
                continue;
            }
            if (!started) {
                // The first non-null point starts the path even if its index is outside the rows.
                // Later points with index >= the row count are skipped, so the line runs straight
                // to the next valid point.
                path.moveTo(startX + buffer * (i + 0.5f), padding + step * (item.index + 0.5f));
                started = true;
                continue;
            }
            if (item.index < this.pointCount) {
                path.lineTo(startX + buffer * (i + 0.5f), padding + step * (item.index + 0.5f));
            }
        }
        // Stroke style is set only for the path and then restored to FILL, because the same paint
        // draws the labels and point text.
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
    }

    private void drawPoints(Canvas canvas) {
        if (this.data == null || this.data.points == null || this.data.points.isEmpty()) {
            return;
        }
        ArrayList<TrendPoint> items = this.data.points;
        int startX = padding + (int) (maxLabelWidth + labelPadding * 2);
        float realwidth = width - startX - padding;
        int pointCount = items.size();
        float buffer = realwidth / pointCount;
        int step = (height - padding * 2) / this.pointCount;

        Paint.FontMetrics fm = linePaint.getFontMetrics();
        // Subtracting the font-metrics midpoint centers the text vertically on the circle.
        // Subtracting half the measured width centers it horizontally.
        float textOffset = (fm.bottom + fm.top) / 2;
        for (int i = 0; i < pointCount; i++) {
            TrendPoint item = items.get(i);
            // Unlike the trend line, out-of-range points are skipped even when they come first.
            if (item == null || item.index >= this.pointCount) {
                continue;
            }
            float centerX = startX + buffer * (i + 0.5f);
            float centerY = padding + step * (item.index + 0.5f);
            circlePaint.setColor(item.color);
            canvas.drawCircle(centerX, centerY, pointRadius, circlePaint);
            if (!TextUtils.isEmpty(item.label)) {
                linePaint.setColor(item.labelColor);
                float textLength = linePaint.measureText(item.label);
                canvas.drawText(item.label, centerX - textLength / 2, centerY - textOffset, linePaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the layout editor nothing is drawn, not even the bands.
        if (isInEditMode()) {
            return;
        }
        width = getWidth();
        height = getHeight();
        drawAll(canvas);
    }

    @SuppressWarnings("WeakerAccess")
    public static class TrendData {
        public String title;
        public ArrayList<TrendPoint> items;
        public ArrayList<TrendPoint> points;
    }

    @SuppressWarnings({"ALL", "WeakerAccess"})
    public static class TrendPoint {
        /**
         * 文本
         */
        public String label;

        /**
         * 点的颜色
         */
        public int color;

        /**
         * 文本颜色
         */
        public int labelColor = Color.BLACK;

        /**
         * 点的y轴坐标索引
         */
        public int index;
    }

}
