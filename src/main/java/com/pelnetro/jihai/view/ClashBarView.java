/*
 * Draws a horizontal bar split into a home part on the left and an away part on the right, the
 * home width proportional to its share of the sum of both values set through setValues.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.jihai.R;

/**
 * 主客队数据对比条：左边主队、右边客队，按两队数值的比例分宽度；两队都为0时各占一半。
 */
public class ClashBarView extends View {
    private float homeValue;
    private float awayValue;
    private Paint homePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint awayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClashBarView(Context context) {
        this(context, null);
    }

    public ClashBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        homePaint.setColor(getResources().getColor(R.color.text_red_color));
        awayPaint.setColor(getResources().getColor(R.color.text_blue_color));
    }

    public void setValues(float homeValue, float awayValue) {
        this.homeValue = homeValue;
        this.awayValue = awayValue;
        // Requests a redraw so the new proportion appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = homeValue + awayValue;
        // E.g. width 200 with home 3 and away 1 gives total 4 and split 150; when the total is 0
        // or less the split falls at the middle, 100.
        float split = getWidth() * (total > 0 ? homeValue / total : 0.5f);
        canvas.drawRect(0, 0, split, getHeight(), homePaint);
        canvas.drawRect(split, 0, getWidth(), getHeight(), awayPaint);
    }
}
