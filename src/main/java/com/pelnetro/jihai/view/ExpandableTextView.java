/*
 * Shows text that can be cut to a set number of lines, with a second TextView as the toggle label,
 * and animates the height change when either one is tapped. setText or bindState marks the view
 * for measuring. The next onMeasure then finds the full text height, decides whether the toggle is
 * needed, records the short height and posts a task that measures the gap between the container
 * and the text. onClick flips the state, saves it per position when an array was bound, and runs
 * ExpandAnimation, which resizes the container and the text each frame while touches are
 * intercepted.
 */
package com.pelnetro.jihai.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihai.R;

/**
 * 可折叠展开TextView
 */
public class ExpandableTextView extends LinearLayout implements
        View.OnClickListener {

    protected TextView contentView;// 内容
    protected TextView toggleView;// 展开/收起
    // 展开时的状态
    private boolean expanded = true;
    // 是否可折叠展开
    private boolean toggleable = false;
    // 折叠时最大行数
    private int collapsedMaxLines;
    // 折叠时的高度
    private int collapsedHeight;
    // 展开时的高度
    private int fullHeight;
    // 动画执行时间
    private int animDuration;
    // 透明度
    private float textAlpha;
    // 内容高度的偏移offset
    private int heightOffset;

    private String collapseText;// 收起
    private String expandText;// 展开更多

    /**
     * Set by setText so that only the next onMeasure pass redoes the line count and height
     * bookkeeping; onMeasure clears it at once.
     */
    private boolean needsMeasure;
    /**
     * True from the click until the height animation ends; onInterceptTouchEvent returns it, so
     * children get no touches in between.
     */
    private boolean animating;

    private OnExpandStateChangeListener expandListener;
    /**
     * Shared with the caller through bindState and keyed by position, so a reused view restores
     * each item's state; null until bindState is called.
     */
    private SparseBooleanArray expandStates;
    private int position; // 当前view展开状态的position

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ExpandableTextView);
        try {
            // Attributes are read by their index in the styleable array; without a value the short
            // form keeps 5 lines and the label strings stay null.
            collapsedMaxLines = ta.getInt(0, 5);
            expandText = ta.getString(1);
            collapseText = ta.getString(2);
            toggleable = ta.getBoolean(3, false);
        } finally {
            ta.recycle();
        }

        animDuration = 100;
        textAlpha = 0.7f;
        // 设置内部总体布局的orientation属性为VERTICAL，这样android:layout_gravity=“left”属性才能生效
        // 不然orientation属性为horizontal（默认），TextView对应的layout_gravity不会生效
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {

        // A hidden toggle means onMeasure found that the text fits, so taps on the text itself do
        // nothing.
        if (toggleView.getVisibility() != VISIBLE) {
            return;
        }

        // A true flag is the short state, because onMeasure caps the lines only then. Opening is
        // always allowed, but closing again needs toggleable, so with toggleable false the text
        // can be opened only once.
        if (expanded || toggleable) {
            // 切换状态
            expanded = !expanded;

            // 更改
            toggleView.setText(expanded ? expandText : collapseText);

            // 保存状态
            if (expandStates != null) {
                expandStates.put(position, expanded);
            }

            animating = true;

            Animation animation;
            if (expanded) {
                // Back to the short form: shrink to the height recorded by onMeasure.
                animation = new ExpandAnimation(this, getHeight(),
                        collapsedHeight);
            } else {
                // Opening grows the container by the hidden part of the text; a container of 300,
                // text of 200 and full text of 500 give a target of 600.
                animation = new ExpandAnimation(this, getHeight(), getHeight()
                        + fullHeight - contentView.getHeight());
            }

            // Keeps the last frame applied until onAnimationEnd clears it; by then
            // applyTransformation has already written the final height into the layout params.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    applyAlphaAnimation(contentView, textAlpha);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();

                    animating = false;
                    if (expandListener != null) {
                        // Reports the opposite of the flag, so the listener gets true once the
                        // full text is shown.
                        expandListener.onExpandStateChanged(contentView,
                                !expanded);
                    }
                }
            });

            // A running animation is cleared first so two height animations never overlap.
            clearAnimation();
            startAnimation(animation);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return animating;
    }

    /**
     * 控件初始化完成
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    /**
     * 初始化{@link TextView} {@link TextView}
     */
    private void findViews() {
        // Inflates the children into this layout; contentView is null before this, so setText and
        // bindState must only be called after inflation.
        View view = View.inflate(getContext(), R.layout.view_expandable_text, this);
        contentView = (TextView) view.findViewById(R.id.tv_expandable_text);
        contentView.setOnClickListener(this);

        toggleView = (TextView) view.findViewById(R.id.tv_expand_collapse);
        toggleView.setText(expanded ? expandText : collapseText);
        toggleView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a pending measure, or while hidden, measure normally and keep the current toggle
        // state.
        if ((!needsMeasure) || (getVisibility() == GONE)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;

        // Hide the toggle and lift the line cap so that the first pass gives the true line count.
        toggleView.setVisibility(GONE);
        // 设置最大行数
        contentView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text that fits in collapsedMaxLines keeps the toggle hidden, which makes onClick ignore
        // taps.
        if (contentView.getLineCount() <= collapsedMaxLines) {
            return;
        }

        fullHeight = measureTextHeight(contentView);

        if (expanded) {
            contentView.setMaxLines(collapsedMaxLines);
        }
        toggleView.setVisibility(VISIBLE);

        // Measure again with the cap and the visible toggle so the measured height is that of the
        // short form.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // 折叠模式高度
            // 因为onMeasure的同时无法获取View的高度
            // View#getHeight()在ViewRootImpl#performTraversal的performLayout中设置的
            contentView.post(offsetRunnable);
            // heightOffset goes through the posted task because getHeight only has a value after
            // layout, while the measured height is already known here.
            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * Stores the space the container uses beyond the text, such as the toggle, so ExpandAnimation
     * can turn a container height into a text max height.
     */
    Runnable offsetRunnable = new Runnable() {
        @Override
        public void run() {
            heightOffset = getHeight() - (int) contentView.getHeight();
        }
    };

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        expandListener = listener;
    }

    /**
     * 设置内容文本
     *
     * @param text
     */
    public void setText(CharSequence text) {
        // Forces the next onMeasure to recompute the line count, the full height and the short
        // height for the new text.
        needsMeasure = true;
        contentView.setText(text);
        // Empty text hides the whole view, and onMeasure skips its work while it is GONE.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void bindState(CharSequence text, SparseBooleanArray states,
                          int position) {
        expandStates = states;
        this.position = position;

        boolean isExpanded = states.get(position, true);
        // 清空动画
        clearAnimation();
        expanded = isExpanded;
        toggleView.setText(expanded ? expandText : collapseText);
        setText(text);
        // ExpandAnimation leaves a fixed pixel height in the layout params; WRAP_CONTENT lets the
        // new text size the view again.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        return (contentView == null) ? "" : contentView.getText();
    }

    /**
     * Animation that height change
     */
    private class ExpandAnimation extends Animation {
        private final int fromHeight;
        private final int toHeight;

        private final View target;

        public ExpandAnimation(View target, int fromHeight, int toHeight) {
            this.target = target;
            this.fromHeight = fromHeight;
            this.toHeight = toHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            // Linear between the two heights: from 300 to 600 at time 0.5 gives 450, and the text
            // gets 450 minus heightOffset as its max height.
            int height = (int) ((toHeight - fromHeight) * interpolatedTime + fromHeight);
            // 设置最大高度
            contentView.setMaxHeight(height - heightOffset);
            // 渐变
            if (Float.compare(textAlpha, 1) != 0) {
                // Fades from textAlpha up to 1, so 0.7 at the start and 0.85 halfway.
                applyAlphaAnimation(contentView, textAlpha + (1 - textAlpha) * interpolatedTime);
            }
            target.getLayoutParams().height = height;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView    - The TextView being expanded/collapsed
         * @param isExpanded- The state of the TextView
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /* Animation 执行渐变动画 */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)

    /**
     * 渐变透明度
     *
     * @param view  目标view
     * @param alpha Alpha值
     */
    private static void applyAlphaAnimation(View view, float alpha) {
        // Newer platforms set the alpha directly; older ones get a zero-length AlphaAnimation held
        // by fillAfter.
        if (supportsViewPropertyAnimator()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            // make it instant
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    private static boolean supportsViewPropertyAnimator() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static int measureTextHeight(TextView target) {
        // The top of the line after the last one is the bottom of the text, taken from the layout
        // built by the preceding measure pass; the compound paddings turn this into a full
        // TextView height.
        int height = target.getLayout().getLineTop(target.getLineCount());
        height += (target.getCompoundPaddingTop() + target
                .getCompoundPaddingBottom());
        return height;
    }
}
