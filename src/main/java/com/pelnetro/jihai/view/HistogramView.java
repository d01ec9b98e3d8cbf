/*
 * Draws one colored bar per value, scaled against a caller-set maximum, with an optional name
 * under each bar and a formatted value label above it, and animates the bars growing from zero.
 * setDatas validates and stores the targets, clears the drawn values and posts startAnimation.
 * Each timer tick advances the working values and hands them to applyDatas, which stores them with
 * fresh labels and requests a redraw. onDraw paints only once maxDataSize is positive, targets
 * exist and the first tick has run. Setters and getters that touch the arrays are synchronized on
 * the view.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.utils.TextFormatUtils;

/**
 * 柱形统计图，带柱形增长动画
 * 使用该view的ViewGroup，{@see onDetachedFromWindow}中执行{@see stopAnimation}方法
 * 暂不支持负数
 */
public class HistogramView extends View {

    /// 比重的数据
    private float[] values;
    /// 比重作为显示的字符数据
    private String[] valueLabels;
    /// 比重作为名称的字符数据
    private String[] dataNames;
    /// 各组数据对应的颜色
    private int[] barColors;
    /**
     * Its color is switched per bar in onDraw.
     */
    private Paint fillPaint;
    /// 主体间的间距
    private float barSpacing;
    /// 上下的边距
    private float barPadding;
    /// 字体大小
    private float textSize;
    /// 字体颜色
    private int textColor;
    /**
     * Shared by the names under the bars and the value labels above them.
     */
    private Paint textPaint;
    /// 数据转文字的监听器
    private DataFormatter dataToTextListener;
    /// 所有数据最大值
    private float maxDataSize;

    /// 动画定时器
    private CountdownTimer animator;
    /**
     * Passed to the CountdownTimer; the growth itself comes from steps of one fiftieth of each
     * target per tick.
     */
    final private int ANIMATION_DURATION = 1500;
    final private int ANIMATION_INTERVAL = 10;
    /// 动画过程中跟随的步长
    private float[] animationStep;
    /// 当前动画过程中的数据值
    private float[] currentValues;
    /// 动画时目标比重的数据
    private float[] targetDatas;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by raw index, 3 into barSpacing, 2 into barPadding, 1 into textSize
        // and 0 into textColor, each with a resource fallback.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HistogramView);
        barSpacing = a.getDimension(3, CommonUtils.getDimension(R.dimen.dp2));
        barPadding = a.getDimension(2, CommonUtils.getDimension(R.dimen.dp3));
        textSize = a.getDimension(1, CommonUtils.getDimension(R.dimen.sp10));
        textColor = a.getColor(0, CommonUtils.getColor(R.color.text_black_color));
        a.recycle();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is painted until targets exist and a positive maximum is set.
        if (targetDatas != null && targetDatas.length > 0 && !(maxDataSize <= 0)) {
            final int count = targetDatas.length;
            // Bars share the width left after the gaps: width 300, three bars, spacing 6 gives
            // (300 - 12) / 3 = 96 each.
            final float width = (getWidth() - (count - 1) * barSpacing) / count;
            final float height = getHeight();
            final float padding = barPadding;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            final float textHeight = Math.abs(fontMetrics.top + fontMetrics.bottom);

            final int titleSize;
            boolean drawTitle;
            float top;
            // 如果展示自定义名称的话，字体所占用的位置
            if (dataNames != null && dataNames.length > 0) {
                titleSize = dataNames.length;
                drawTitle = true;
                // Example: height 200, text height 12 and padding 3 give a baseline of 182 and,
                // below, 164 px for a value equal to the maximum.
                top = height - textHeight - padding * 2;
            } else {
                titleSize = 0;
                drawTitle = false;
                top = height - padding * 2;
            }
            // 柱形最大高度，1.bottom边距。2.top边距。3.剩余高度
            final float childHeight = top - textHeight - 2* padding;
            final float titleY = height - padding;
            // values is null from setDatas until the first tick, which hides the bars; the bar
            // count follows values while the width follows targetDatas.
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    float start = i * (width + barSpacing);
                    if (drawTitle && i < titleSize) {
                        // 画标题
                        String name = dataNames[i];
                        if (!TextUtils.isEmpty(name)) {
                            canvas.drawText(name, start + width / 2 - textPaint.measureText(name) / 2, titleY, textPaint);
                        }
                    }
                    float end = start + width;
                    float h;

                    // A zero value still draws a 1 px strip on the baseline.
                    if (values[i] == 0) {
                        h = top - 1;
                    } else {
                        // Values above maxDataSize grow taller than childHeight into the label
                        // area.
                        h = top - values[i] / maxDataSize * childHeight;
                    }

                    /// 画柱形
                    fillPaint.setColor(barColors[i]);
                    canvas.drawRect(start, h, end, top, fillPaint);
                    String text;
                    // 根据比重画对应的文字
                    if (valueLabels != null && valueLabels.length > 0) {
                        text = valueLabels[i];
                        // The label's baseline sits barSpacing above the bar's top.
                        canvas.drawText(text, start + width / 2 - textPaint.measureText(text) / 2, h - barSpacing, textPaint);
                    }
                }
            }
        }
    }

    public synchronized float getMaxDataSize() {
        return maxDataSize;
    }

    public synchronized void setMaxDataSize(float maxDataSize) {
        this.maxDataSize = maxDataSize;
    }

    public synchronized float[] getDatas() {
        return values;
    }

    /**
     * Stores the array itself, so during animation values and currentValues are one array and
     * later ticks change what is drawn; labels are rebuilt on each call.
     */
    private synchronized void applyDatas(float[] datas) {
        if (datas != null && datas.length > 0) {
            this.values = datas;
            valueLabels = new String[datas.length];
            for (int i=0; i<datas.length; i++) {
                valueLabels[i] = formatValue(datas[i]);
            }
            postInvalidate();
        }
    }

    /**
     * 设置数据
     * @param datas 柱形统计数量
     * */
    public synchronized void setDatas(float[] datas) {
        // One negative value rejects the whole array and keeps the previous data; null or empty
        // input is ignored too.
        if (datas != null && datas.length > 0) {
            // 暂不支持负数
            for (float data : datas) {
                if (data < 0) {
                    return;
                }
            }

            targetDatas = datas;
            // Clearing values hides the old bars until the first tick; post runs startAnimation on
            // the UI thread.
            values = null;
            post(new Runnable() {
                @Override
                public void run() {
                    startAnimation();
                }
            });
        }
    }

    private String formatValue(float value) {
        if (dataToTextListener != null) {
            return dataToTextListener.format(value);
        } else {
            return TextFormatUtils.formatDouble(value, 0);
        }
    }

    public void setDataToTextListener(DataFormatter dataToTextListener) {
        this.dataToTextListener = dataToTextListener;
    }

    /**
     * 设置标题数据
     * @param dataNames 标题数据
     * */
    public synchronized void setDataNames(String[] dataNames) {
        // Any empty name throws before storing, so the old names stay; null or empty arrays are
        // ignored.
        if (dataNames != null && dataNames.length > 0) {
            for (String name : dataNames) {
                if (TextUtils.isEmpty(name)) {
                    throw new IllegalArgumentException("bar title can not be null");
                }
            }
            this.dataNames = dataNames;
            postInvalidate();
        }
    }

    /**
     * 设置各柱形的颜色
     * @param colors 颜色数据
     * */
    public synchronized void setBarColors(int[] colors) {
        // Read by bar index in onDraw; no redraw is requested here, so colors should be set before
        // data arrives.
        this.barColors = colors;
    }

    /**
     * 柱形从无到有
     * 追踪柱形的高度是渐渐变高，直到到达目标值
     * */
    public void startAnimation() {
        // The timer is built once and reused; each call rebuilds the working arrays, so every bar
        // restarts from zero.
        if (animator == null) {
            animator = new CountdownTimer(ANIMATION_DURATION, ANIMATION_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    boolean hasAnimationData = false;
                    if (currentValues.length != targetDatas.length) {
                        // New data is waiting for its posted restart to rebuild the working arrays.
                        return;
                    }
                    for (int i=0; i<targetDatas.length; i++) {
                        float current = currentValues[i];
                        float step = animationStep[i];
                        float target = targetDatas[i];
                        current += step;
                        // Once a step reaches or passes the target the bar is set exactly to it:
                        // target 100 with step 2 reaches 100 on the 50th tick, and a zero target
                        // settles on the first.
                        if (current < target) {
                            currentValues[i] = current;
                            hasAnimationData = true;
                        } else {
                            currentValues[i] = target;
                        }
                    }
                    // The tick where no bar moved applies the settled values and stops the timer.
                    if (hasAnimationData) {
                        applyDatas(currentValues);
                    } else {
                        applyDatas(currentValues);
                        stopAnimation();
                    }
                }

                @Override
                public void onFinish() {
                    // Applies the targets directly, so values then refers to targetDatas.
                    applyDatas(targetDatas);
                }
            };
        }

        final int count = targetDatas.length;
        currentValues = new float[count];
        animationStep = new float[count];
        for (int i=0; i<count; i++) {
            // 每次步进目标值的1/50
            animationStep[i] = targetDatas[i] / 50.0F;
        }
        // Cancelling before starting restarts a timer that may still be running for earlier data.
        animator.cancel();
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public interface DataFormatter {
        String format(float data);
    }
}
