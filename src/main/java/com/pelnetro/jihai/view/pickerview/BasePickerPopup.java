/*
 * A full-width popup shown at the bottom of the activity window. A content container for
 * subclasses sits under a top bar with cancel, title and submit. Cancel dismisses the popup;
 * submit calls onSubmit, which also dismisses by default and which subclasses override to read
 * their values first.
 */
package com.pelnetro.jihai.view.pickerview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihai.R;

/**
 * 底部弹出的选择器：顶栏有取消、标题、确定，内容由子类放入
 */
public class BasePickerPopup extends PopupWindow implements View.OnClickListener {
    protected final Activity activity;
    private TextView titleText;
    protected FrameLayout contentContainer;

    public BasePickerPopup(Activity activity) {
        // Width matches the parent, height wraps the content, and the popup takes focus.
        super(View.inflate(activity, R.layout.layout_basepickerview, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View view = getContentView();
        titleText = (TextView) view.findViewById(R.id.tv_title);
        contentContainer = (FrameLayout) view.findViewById(R.id.content_container);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Only the submit and cancel buttons carry this listener, so any other id here is the
        // cancel button.
        if (v.getId() == R.id.btnSubmit) {
            onSubmit();
        } else {
            dismiss();
        }
    }

    /**
     * 点击确定
     */
    protected void onSubmit() {
        dismiss();
    }
}
