/*
 * Base for small dropdown menus drawn with a triangle arrow pointing at the anchor view.
 * Subclasses inflate the content and must assign arrowView and menuListener, then call initPopup.
 * toggle shows the popup right-aligned under the anchor, or closes it if it is already open. Every
 * click routed to this class's onClick is forwarded to menuListener, and then the menu closes.
 */
package com.pelnetro.jihai.popu;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * PopupWindow基类，带箭头
 */
@SuppressLint("NewApi")
public class ArrowPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Set by subclasses. toggle reads its width and layout params, so it must be assigned before
     * toggle is called.
     */
    protected ImageView arrowView;
    protected int arrowWidth;
    protected OnMenuItemClickListener menuListener;

    /**
     * The arrow margin is set in a posted Runnable because arrowView has no width until layout has
     * run. For example, an anchor 100 px wide with a 20 px arrow gives rightMargin 40, which
     * centres the arrow under the anchor.
     */
    public void toggle(final View anchor) {
        if (!isShowing()) {
            final int anchorWidth = anchor.getWidth();
            //设置三角箭头距离右边位置，使其与anchor居中对齐
            arrowView.post(new Runnable() {
                @Override
                public void run() {
                    arrowWidth = arrowView.getWidth();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowView
                            .getLayoutParams();
                    params.rightMargin = (anchorWidth - arrowWidth) / 2;
                    arrowView.setLayoutParams(params);
                }
            });
            // Measures the content with no constraints so that getMeasuredWidth is available for
            // the offset below.
            getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            /*与anchor右边对齐显示*/
            if (Build.VERSION.SDK_INT < 19) {
                // Before API 19 there is no gravity overload, so the x offset shifts the popup
                // left to align right edges. For example, a 100 px anchor and 300 px content give
                // an offset of -200.
                showAsDropDown(anchor, anchorWidth - getContentView().getMeasuredWidth(), 0);
            } else {
                showAsDropDown(anchor, 0, 0, Gravity.RIGHT);
            }
        } else {
            dismiss();
        }
    }

    /**
     * A non-null transparent background together with outside-touchable and focusable lets taps
     * outside the menu and the back key close it.
     */
    protected void initPopup() {
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Forwards the clicked view, which the listener can identify by its id, and then closes the
     * menu. Subclasses wire their menu items to this.
     */
    @Override
    public void onClick(View v) {
        menuListener.onMenuItemClick(v);
        dismiss();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(View v);
    }
}
