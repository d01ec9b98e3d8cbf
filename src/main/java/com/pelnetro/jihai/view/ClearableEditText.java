/*
 * Shows a clear icon as the right compound drawable only while the field has focus and holds text,
 * and empties the field when a touch is released over that icon. A text watcher and the focus
 * callback both feed setClearVisible. That method swaps the drawable, keeps the other three
 * compound drawables and reports each change to an optional listener.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pelnetro.jihai.R;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击图标清空内容
 */
public class ClearableEditText extends EditText {

    private Drawable clearDrawable;
    /**
     * Starts true so that the constructor's setClearVisible(false) is not skipped by the
     * unchanged-state check and actually removes the icon.
     */
    private boolean clearVisible = true;
    private OnClearVisibleChangedListener onClearVisibleChangedListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 布局里给了右侧图标就用它，否则用默认清除图标
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.edit_clear);
        }
        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws each drawable with the bounds it already has.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so deleting the last character hides the icon and
                // typing the first one shows it, but only while focused.
                setClearVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearVisible(focused && !TextUtils.isEmpty(getText()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在清除图标上时清空内容
        if (clearVisible && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // The accepted range runs from the start of the right compound drawable area to the
            // inner edge of the right padding, e.g. width 300, total right padding 60 and right
            // padding 10 accept x from 240 to 290; returning true consumes the release so no other
            // handling runs.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setClearVisible(boolean visible) {
        // Returns early when nothing changes, so the listener hears only real transitions.
        if (clearVisible == visible) {
            return;
        }
        clearVisible = visible;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
        if (onClearVisibleChangedListener != null) {
            onClearVisibleChangedListener.onClearVisibleChanged(visible);
        }
    }

    /**
     * 光标移到末尾
     */
    public void setSelectionToEnd() {
        setSelection(getText().length());
    }

    public void setOnClearVisibleChangedListener(OnClearVisibleChangedListener listener) {
        this.onClearVisibleChangedListener = listener;
    }

    public interface OnClearVisibleChangedListener {
        void onClearVisibleChanged(boolean visible);
    }
}
