/*
 * Draws a circular progress indicator with three parts: a full background ring, a progress arc
 * that starts at the top and runs clockwise, and centred text showing either a caller-supplied
 * string or the progress as a whole percentage. The shown value lives in progress, and
 * progressBeforeShow holds the target. setProgressAnimated stores the target, resets progress to 0
 * and posts startAnimation. Each tick of that timer calls updateProgress, which advances progress
 * and requests a redraw until the target is reached. One Paint draws both the ring and the arc, so
 * each draw pass resets its colour, shader and stroke width.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;

/**
 * 圆形进度条
 *
 */
public class RingProgressBar extends View {

    /**
     * stroke default color
     */
    private int ringColor;
    /**
     * progress default color
     */
    private int progressColor;
    /**
     * text color
     */
    private int textColor;
    private int textColorDefault;
    /**
     * text size
     */
    private float textSize;
    private float smallTextSize;
    /**
     * show text or not
     */
    private boolean showText;
    /**
     * stroke width
     */
    private float roundWidth;
    /**
     * the display text
     */
    private String displayText;
    /**
     * the text ignore the progress
     */
    private String text;
    /**
     * the small text drawn after the main text
     */
    private String smallText = "%";
    /**
     * Appended to the number inside displayText when showSmallText is false; when it is true the
     * number stands alone and smallText is drawn beside it in the smaller paint.
     */
    private final String percentSign = "%";

    private float textOffset;
    private float maxProgress = 100;
    /**
     * Value currently drawn; it climbs toward progressBeforeShow during animation and is read
     * against maxProgress.
     */
    private float progress = 0;
    /**
     * the progress the animation runs to
     */
    private float progressBeforeShow = 0;
    /**
     * smallText is %
     */
    private boolean showSmallText = false;

    private final int animDuration = 1500;
    private final int animInterval = 10;

    // 更新动画
    private boolean updateAnim = false;
    /**
     * Added to progress on each timer tick and set to one fiftieth of the target in
     * startAnimation, so the arc reaches any target in about 50 ticks.
     */
    private float stepSize;

    private Paint ringPaint, textPaint, smallTextPaint;
    private RectF ringRect;
    private CountdownTimer timer;
    private int[] sweepColors;
    private SweepGradient sweepGradient;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The ring paint gets round caps, which onDraw offsets with sweepIndent so the caps stay
     * within the progress span.
     */
    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.RingProgressBar);
        ringColor = attributes.getColor(R.styleable.RingProgressBar_ringColor,
                CommonUtils.getColor(R.color.match_progress_bg));
        progressColor = attributes.getColor(R.styleable.RingProgressBar_progressColor,
                0xFF00FF00);
        textColor = attributes.getColor(R.styleable.RingProgressBar_textColor,
                0xFF00FF00);
        textColorDefault = textColor;
        textSize = attributes.getDimension(R.styleable.RingProgressBar_textSize,
                CommonUtils.getDimension(R.dimen.sp10));
        smallTextSize = attributes.getDimension(R.styleable.RingProgressBar_smallTextSize,
                CommonUtils.getDimension(R.dimen.sp8));
        showText = attributes.getBoolean(R.styleable.RingProgressBar_showText, true);
        roundWidth = attributes.getDimension(R.styleable.RingProgressBar_ringWidth,
                CommonUtils.getDimension(R.dimen.dp5));
        progress = attributes.getFloat(R.styleable.RingProgressBar_progress, 0);
        maxProgress = attributes.getFloat(R.styleable.RingProgressBar_maxProgress, 100);
        attributes.recycle();

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(roundWidth);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        smallTextPaint = new Paint();
        smallTextPaint.setStyle(Paint.Style.FILL);
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setTextSize(smallTextSize);
        smallTextPaint.setColor(textColor);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative and bottom positive relative to the baseline, so this is how far the
        // glyph box middle sits above it; with top -12 and bottom 4 the offset is 4, and a
        // baseline at centre + 4 puts the box middle on the centre.
        textOffset = Math.abs((fontMetrics.bottom + fontMetrics.top) / 2);

        ringRect = new RectF();

        updateText();
    }

    /**
     * A non-empty value replaces the percentage in onDraw; it is still drawn only while progress
     * is non-zero, and no redraw is requested here.
     */
    public void setText(String text){
        this.text = text;
    }

    /**
     * 设置smallText是否是%
     * @param showSmallText
     */
    public void setShowSmallText(boolean showSmallText){
        this.showSmallText = showSmallText;
    }

    /**
     * One colour paints the arc solid, two or more become a sweep gradient, and null or empty
     * falls back to progressColor; clearing the cache makes the next draw rebuild it.
     */
    public void setSweepGradientColors(int[] colors){
        sweepColors = colors;
        sweepGradient = null;
        postInvalidate();
    }

    /**
     * Truncates to a whole percentage: 33.7 of 50 gives 67.4, shown as 67% or, in small-text mode,
     * 67; a maxProgress of 0 or less gives empty text, which onDraw skips.
     */
    private void updateText(){
        if(maxProgress > 0){
            int textProgress = (int) ((progress / maxProgress) * 100);
            if (!showSmallText) {
                displayText = textProgress + percentSign;
            } else {
                displayText = textProgress + "";
            }
        }else{
            displayText = "";
        }
    }

    /**
     * Draws the background, then the text, then the arc; the centre is (width/2, width/2), so the
     * width sets both coordinates.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centreX = getWidth() / 2;
        // Pulling in by half the stroke keeps the stroke inside the view: a 100px-wide view with a
        // 10px ring gives centre 50 and radius 45.
        int radius = (int) (centreX - roundWidth / 2);

        //progress bar bg
        ringPaint.setColor(ringColor);
        // The arc may leave a gradient shader on this shared paint, so it is cleared before
        // drawing the background.
        ringPaint.setShader(null);
        canvas.drawCircle(centreX, centreX, radius, ringPaint);

        //draw text
        if (showText && progress != 0) {
            String textToShow = null;
            if(!TextUtils.isEmpty(text)){
                textToShow = text;
            }else{
                textToShow = displayText;
            }
            if(!TextUtils.isEmpty(textToShow)){
                float textWidth = textPaint.measureText(textToShow);
                    if (!showSmallText) {
                        canvas.drawText(textToShow, centreX - textWidth / 2, centreX + textOffset,
                                textPaint);
                    }else{
                        if(!TextUtils.isEmpty(smallText)){
                            // The pair is centred as one block: with centre 50, number width 30
                            // and small width 10, the number starts at 30 and the small text at
                            // 60, right after it.
                            float smallTextWidth = smallTextPaint.measureText(smallText);
                            canvas.drawText(textToShow, centreX - (textWidth + smallTextWidth) / 2,
                                    centreX + textOffset, textPaint);
                            canvas.drawText(smallText, centreX + (textWidth - smallTextWidth)/2,
                                    centreX + textOffset, smallTextPaint);
                        }else{
                            canvas.drawText(textToShow, centreX - textWidth / 2, centreX + textOffset,
                                    textPaint);
                        }
                    }
            }
        }

        //progress
        if (progress != 0) {
            ringRect.left = centreX - radius;
            ringRect.top = ringRect.left;
            ringRect.right = centreX + radius;
            ringRect.bottom = ringRect.right;

            // Slightly wider than the background ring so the arc covers it; the base width is
            // restored after drawing.
            ringPaint.setStrokeWidth(roundWidth + 0.6f);
            if (sweepGradient != null) {
                ringPaint.setShader(sweepGradient);
            } else if (sweepColors != null && sweepColors.length > 0){
                if(sweepColors.length == 1){
                    ringPaint.setColor(sweepColors[0]);
                    ringPaint.setShader(null);
                }else {
                    sweepGradient = new SweepGradient(centreX, centreX, sweepColors, null);
                    ringPaint.setShader(sweepGradient);
                }
            } else {
                ringPaint.setColor(progressColor);
                ringPaint.setShader(null);
            }
            // Half the stroke width as an angle on the circumference, which is how far a round cap
            // sticks out past the arc end; with a 10px ring and radius 45 this is 5 / (2π·45) ·
            // 360 ≈ 6.4°, so the arc starts 6.4° after the top and is 12.7° shorter.
            float sweepIndent = (float) ((roundWidth / 2 / (2 * Math.PI * radius)) * 360);
            float startAngle = -90 + sweepIndent;
            float sweepAngle = 360 * progress / maxProgress - 2 * sweepIndent;
            // At full progress the whole 360° is drawn so the ring closes without the indent gap.
            if(progress == maxProgress){
                sweepAngle = 360 * progress / maxProgress;
            }
            if (sweepAngle != 0) {
                canvas.drawArc(ringRect, startAngle, sweepAngle, false, ringPaint);// 根据进度画圆弧
            }
            ringPaint.setStrokeWidth(roundWidth);
        }


    }

    public synchronized float getMaxProgress() {
        return maxProgress;
    }

    public synchronized float getProgress() {
        return progress;
    }

    /**
     * Stores the target without animating or redrawing; negatives throw and values above
     * maxProgress are clamped. setProgressAnimated compares against this value.
     */
    public synchronized void setProgressBeforeShow(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress less than 0");
        }
        this.progressBeforeShow = progress > maxProgress ? maxProgress : progress;
    }

    /**
     * update the shown progress
     *
     * @param progress the progress to show
     */
    private synchronized void updateProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress less than 0");
        }

        if (progress > maxProgress) {
            this.progress = maxProgress;
            updateText();
        } else {
            this.progress = progress;
            if(!showSmallText){
                displayText = this.progress + percentSign;
            }else{
                displayText = "" + this.progress;
            }
            updateText();
            postInvalidate();
        }

    }

    /**
     * set the progress
     *
     * @param progress the progress to show
     * @param maxProgress the max progress
     */
    public synchronized void setProgressAnimated(float progress, float maxProgress) {
        // Restarts only when forced by setUpdateAnim, when the clamped target differs from the
        // last one, or when maxProgress changes; for example, setting 120 of 100 twice clamps to
        // 100 both times, so the second call does nothing.
        if(updateAnim || (progress > maxProgress ? maxProgress : progress) != progressBeforeShow
                || this.maxProgress != maxProgress) {
            if (progress < 0) {
                throw new IllegalArgumentException("progress less than 0");
            }

            if(maxProgress <= 0){
                throw new IllegalArgumentException("maxProgress less than 0");
            }

            this.maxProgress = maxProgress;
            this.progressBeforeShow = progress > this.maxProgress ? this.maxProgress : progress;
            // The shown value restarts from 0, and startAnimation is posted so it runs on the UI
            // thread even when this is called from another thread.
            this.progress = 0;

            // 进行动画更新
            post(new Runnable() {
                @Override
                public void run() {
                    startAnimation();
                }
            });

        }
    }

    public int getRingColor() {
        return ringColor;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.textPaint.setColor(textColor);
        this.smallTextPaint.setColor(textColor);
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        this.ringPaint.setStrokeWidth(roundWidth);
    }

    public void setUpdateAnim(boolean updateAnim) {
        this.updateAnim = updateAnim;
    }

    /**
     * Creates the timer once and reuses it; each call recomputes the step from the current target
     * and restarts the timer from whatever progress currently holds.
     */
    public void startAnimation(){
        if(timer == null) {
            timer = new CountdownTimer(animDuration, animInterval) {
                @Override
                public void onFinish() {
                    updateProgress(progressBeforeShow);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Advances while one more step stays below the target; otherwise it lands
                    // exactly on the target and cancels the timer.
                    if (progress + stepSize < progressBeforeShow) {
                        updateProgress(progress + stepSize);
                    } else {
                        updateProgress(progressBeforeShow);
                        stopAnimation();
                    }
                }
            };
        }
        // A target of 80 gives steps of 1.6, which reach 80 in 50 ticks.
        stepSize = progressBeforeShow / 50;
        timer.cancel();
        timer.start();
    }

    public void stopAnimation(){
        if(timer != null){
            timer.cancel();
        }
    }
}
