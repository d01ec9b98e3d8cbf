/*
 * Draws a ring split into coloured segments over a full background ring, with optional fixed
 * centre text. Each segment's arc is proportional to its value's share of the sum, and segments
 * are separated by a fixed angle. setRadios validates and sums the values, stores them as the
 * target and posts startAnimation. The timer then grows a separate animatedRadios array from zero
 * toward the targets and passes it to updateRadios, which notifies the listener and requests a
 * redraw. onDraw takes each segment's start angle from the targets and only its length from the
 * animated values, so segments grow in place.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;

/**
 * 圆环比例形
 */
public class RingRadioView extends View {

    private int ringColor;
    /**
     * text color
     */
    private int progressColor;
    /**
     * text size
     */
    private float textSize;
    /**
     * show text or not
     */
    private boolean showText;
    /**
     * the display text
     */
    private String text;
    /**
     * stroke width
     */
    private float ringWidth;

    private Paint ringPaint, textPaint;
    private RectF ringRect;
    /**
     * Colour for each segment by index; with fewer colours than values only the background and
     * text are drawn.
     */
    private int[] radioColors;
    private float[] radios;
    /**
     * Sum of the target values, which the segments divide up; getMaxProgress returns it.
     */
    private float totalRadio;
    private float textOffset;

    /**
     * 动画
     */
    private final int animDuration = 1500;
    private final int animInterval = 10;
    private CountdownTimer timer;
    /**
     * Values drawn during animation, rebuilt as zeros by each startAnimation; stepRadios holds
     * each target's per-tick increment.
     */
    protected float[] animatedRadios;
    protected float[] stepRadios;
    private float[] targetRadios;
    /**
     * 环间距角度
     */
    private float gap;

    public RingRadioView(Context context) {
        this(context, null);
    }

    public RingRadioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingRadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.RingRadioView);
        ringColor = attributes.getColor(R.styleable.RingRadioView_ring_color,
                CommonUtils.getColor(R.color.match_progress_bg));
        progressColor = attributes.getColor(R.styleable.RingRadioView_progress_color,
                0xFF00FF00);
        textSize = attributes.getDimension(R.styleable.RingRadioView_radio_text_size,
                CommonUtils.getDimension(R.dimen.sp10));
        showText = attributes.getBoolean(R.styleable.RingRadioView_radio_show_text, true);
        text = attributes.getString(R.styleable.RingRadioView_radio_text);
        ringWidth = attributes.getDimension(R.styleable.RingRadioView_radio_ring_width,
                CommonUtils.getDimension(R.dimen.dp5));
        gap = attributes.getFloat(R.styleable.RingRadioView_radio_gap, 0);
        attributes.recycle();

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(progressColor);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textOffset = Math.abs((fontMetrics.bottom + fontMetrics.top) / 2);

        ringRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centreX = getWidth() / 2;
        int radius = (int) (centreX - ringWidth / 2);

        //progress bar bg
        ringPaint.setColor(ringColor);
        canvas.drawCircle(centreX, centreX, radius, ringPaint);

        //draw text
        if (showText && !TextUtils.isEmpty(text)) {
            float textWidth = textPaint.measureText(text);
            canvas.drawText(text, centreX - textWidth / 2, centreX + textOffset,
                    textPaint);
        }

        // Nothing beyond the background and text appears until an animation has produced values
        // and enough colours are set.
        if(radios == null || radios.length == 0 || radioColors == null
                || radioColors.length < radios.length){
            return;
        }

        // 有radio
        ringRect.left = centreX - radius;
        ringRect.top = ringRect.left;
        ringRect.right = centreX + radius;
        ringRect.bottom = ringRect.right;

        // 环间距处理
        int radioNum = Math.min(radios.length, targetRadios.length);
        float gapDegree = 0;
        int effectRadioNum = 0;
        for(int index = 0; index < radioNum; index++){
            if(targetRadios[index] != 0){
                effectRadioNum++;
            }
        }
        if(effectRadioNum == 1){
            effectRadioNum = 0;
        }
        gapDegree = effectRadioNum * gap;
        float realRadioDegree = 360;

        realRadioDegree -= gapDegree;
        // radios[i] * 360 / radioValue equals radios[i] * realRadioDegree / totalRadio, so the
        // values share the degrees left after gaps; with targets {30, 0, 70} and gap 4, two gaps
        // leave 352°, giving 105.6° and 246.4°.
        float radioValue = totalRadio * 360 / realRadioDegree;

        float currentDegree = -90;
        // A gap is placed before every non-zero segment, including the first; in that example the
        // segments start at -86° and 23.6°, and the last ends at 270°, back at the top.
        if(targetRadios[0] != 0){
            currentDegree += gap;
        }

        // Widened by 0.6 so the segments cover the background ring; restored after the loop.
        ringPaint.setStrokeWidth(ringWidth + 0.6f);
        for(int index = 0; index < radioNum; index++) {
            ringPaint.setColor(radioColors[index]);
            float radio = radios[index] * 360 / radioValue;
            if (radio != 0) {
                canvas.drawArc(ringRect, currentDegree, radio, false, ringPaint);// 根据进度画圆弧
            }
            // segments start at their final positions, also while animating
            currentDegree += targetRadios[index] * 360 / radioValue;
            if(index + 1 < radioNum && targetRadios[index + 1] != 0){
                currentDegree += gap;
            }
        }
        ringPaint.setStrokeWidth(ringWidth);
    }

    public synchronized float getMaxProgress() {
        return totalRadio;
    }

    public synchronized float[] getRadios() {
        return radios;
    }

    /**
     * update the shown radios
     *
     * @param radios the radios to show
     */
    private synchronized void updateRadios(float[] radios) {
        // The listener is called before the redraw; during animation it receives animatedRadios
        // itself, which later ticks overwrite in place.
        if(listener != null){
            listener.onRadiosChanged(radios);
        }
        // The array is kept by reference, so onDraw sees each tick's changes without another copy.
        if (radios != null && radios.length > 0) {
            this.radios = radios;
            postInvalidate();
        }
    }

    /**
     * set the radios
     *
     * @param radios the radios to show
     */
    public synchronized void setRadios(float[] radios) {
        // Ignores null, empty, and the very array already stored as the target, so passing the
        // same array again after editing it does not restart.
        if (radios != null && radios.length > 0 && this.targetRadios != radios) {
            int newLen = radios.length;
            boolean sameLength = false;
            boolean isSame = true;
            if (this.targetRadios != null
                    && this.targetRadios.length == newLen) {
                sameLength = true;
            }
            if (!sameLength) {
                isSame = false;
            }
            float total = 0;
            for (int index = 0; index < newLen; index++) {
                // A negative value throws before any field changes, leaving the current target
                // intact.
                if (radios[index] < 0) {
                    throw new IllegalArgumentException("radio not less than 0");
                }
                total += radios[index];
                if(sameLength && radios[index] != this.targetRadios[index]){
                    isSame = false;
                }
            }
            // Restarts only when the values or the total differ; the caller's array becomes the
            // target without copying, and startAnimation is posted to the UI thread.
            if(!isSame ||total != totalRadio) {
                this.targetRadios = radios;
                this.totalRadio = total;
                // 进行动画更新
                post(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation();
                    }
                });
            }
        }
    }

    /**
     * Takes effect on the next draw; colours beyond the number of values are ignored.
     */
    public synchronized void setRadioColors(int[] radioColors) {
        this.radioColors = radioColors;
    }

    public int getRingColor() {
        return ringColor;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public float getRingWidth() {
        return ringWidth;
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
        this.ringPaint.setStrokeWidth(ringWidth);
    }

    /**
     * Must run after setRadios has stored a target, since it reads targetRadios.length; it reuses
     * one timer and restarts it with every segment back at zero.
     */
    public void startAnimation(){
        if(timer == null) {
            timer = new CountdownTimer(animDuration, animInterval) {
                @Override
                public void onFinish() {
                    // Pushes the exact targets in case the ticks did not reach them.
                    updateRadios(targetRadios);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    stepAnimation(millisUntilFinished);
                }

                // Adds each segment's step and clamps at its target, so a zero target stays at
                // zero; once no segment is still below its target, the final values are pushed and
                // the timer stops. It returns early if the arrays no longer line up by length.
                private synchronized void stepAnimation(long millisUntilFinished) {
                    boolean needUpdate = false;
                    if(targetRadios == null){
                        return;
                    }
                    int radioLen = targetRadios.length;
                    for(int index = 0; index < radioLen; index++){
                        if(targetRadios == null || animatedRadios == null || stepRadios == null ||
                                index >= targetRadios.length || index >= animatedRadios.length ||
                                index >= stepRadios.length){
                            return;
                        }
                        float currentValue = animatedRadios[index];
                        float step = stepRadios[index];
                        float targetValue = targetRadios[index];
                        currentValue += step;
                        if(currentValue < targetValue){
                            animatedRadios[index] = currentValue;
                            needUpdate = true;
                        }else{
                            animatedRadios[index] = targetValue;
                        }
                    }
                    if(needUpdate){
                        updateRadios(animatedRadios);
                    }else{
                        updateRadios(animatedRadios);
                        stopAnimation();
                    }
                }
            };
        }
        timer.cancel();
        int radioLen = targetRadios.length;
        this.animatedRadios = new float[radioLen];
        this.stepRadios = new float[radioLen];
        for(int index = 0; index < radioLen; index++){
            // Every segment gets 50 equal steps, so all finish together; a target of 30 grows by
            // 0.6 per tick.
            stepRadios[index] = targetRadios[index] / 50;
        }
        timer.start();
    }

    public void stopAnimation(){
        if(timer != null){
            timer.cancel();
        }
    }

    private RadioAnimListener listener;
    public void setOnRadioAnimChangeListener(RadioAnimListener listener){
        this.listener = listener;
    }

    /**
     * Receives the values about to be drawn after each animation step and at the end.
     */
    public interface RadioAnimListener{
        public void onRadiosChanged(float[] radios);
    }

}
