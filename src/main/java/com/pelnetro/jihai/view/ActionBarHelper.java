/*
 * Holds the content for a title bar (left area, centered title, right text and right extra area),
 * each as either a string or an Integer string resource id, and writes it into views looked up by
 * id under a root view. Setters such as setup and setTitleBar only store values, and nothing is
 * shown until attach or bindView runs. Binding finds the views, fills each area and the title, and
 * keeps the root and click listener so later calls like setTitle and setStyle can update the live
 * views. Areas whose text resolves to null or empty are hidden, and every visible area shares the
 * one click listener.
 */
package com.pelnetro.jihai.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.HtmlTextUtils;

/**
 * 标题栏辅助类：把左侧图标、标题、右侧文字和右侧扩展图标填进布局里的标题栏（layout/title_bar），
 * 并把点击交给页面。参数可以是字符串或字符串资源ID，为空时隐藏对应的区域。
 */
public class ActionBarHelper {
    private Object left;
    private Object title;
    private Object right;
    private Object rightExpend;
    private float leftTextSize;
    private float titleTextSize;
    /**
     * -1 means no padding is applied; any value of 0 or more is read as dp when bindView runs.
     */
    private float titlePadding = -1;
    /**
     * 0 or less leaves the title view's own max ems untouched.
     */
    private int maxEms;
    private TextView titleView;
    private View root;
    private View.OnClickListener listener;

    /** 页面标题栏：左侧为返回图标 */
    public void setup(String backIcon, Object title, Object right, Object rightExpend) {
        this.left = backIcon;
        this.title = title;
        this.right = right;
        this.rightExpend = rightExpend;
    }

    public void setTitleBar(Object left, Object title, Object right) {
        // setup clears left to null, so the caller's left value is assigned afterwards;
        // rightExpend ends up null and that area is hidden on binding.
        setup(null, title, right, null);
        this.left = left;
    }

    public void attach(Activity activity, View.OnClickListener listener) {
        // Searches the whole window's decor view, so the title bar ids must be present in the
        // activity's layout.
        bindView(activity.getWindow().getDecorView(), listener);
    }

    public void bindView(View root, View.OnClickListener listener) {
        this.root = root;
        this.listener = listener;
        // The title view is looked up before the areas are bound because toText resolves Integer
        // resource ids through its resources; without it, ids resolve to null and those areas are
        // hidden.
        titleView = (TextView) root.findViewById(R.id.tv_title_name);
        bindArea(root.findViewById(R.id.lly_left), (TextView) root.findViewById(R.id.tv_title_bar_left), left, leftTextSize, listener);
        bindArea(root.findViewById(R.id.fly_right), (TextView) root.findViewById(R.id.tv_title_bar_right), right, 0, listener);
        bindArea(root.findViewById(R.id.lly_right_expend), (TextView) root.findViewById(R.id.tv_title_bar_right_expend), rightExpend, 0, listener);
        if (titleView != null) {
            if (titlePadding >= 0) {
                // Converts dp to pixels for the current screen, e.g. 12 dp at density 2.0 gives 24
                // px on both left and right; padding and leftTextSize set after binding have no
                // effect until bindView runs again.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titlePadding, root.getResources().getDisplayMetrics());
                titleView.setPadding(padding, 0, padding, 0);
            }
            if (maxEms > 0) {
                titleView.setMaxEms(maxEms);
            }
            showTitle(title);
        }
    }

    private void bindArea(View area, TextView textView, Object value, float textSize, View.OnClickListener listener) {
        String text = toText(value);
        // Falls back to the text view itself when the layout has no container for this area, so
        // visibility and the click apply to the text view instead.
        if (area == null) {
            area = textView;
        }
        if (area == null) {
            return;
        }
        if (text == null || text.length() == 0) {
            area.setVisibility(View.GONE);
            return;
        }
        area.setVisibility(View.VISIBLE);
        area.setOnClickListener(listener);
        if (textView != null) {
            HtmlTextUtils.setHtmlIconText(textView, text);
            // 0 keeps the size from the layout; the right and extra areas are always bound with 0.
            if (textSize > 0) {
                textView.setTextSize(textSize);
            }
        }
    }

    private String toText(Object value) {
        if (value instanceof Integer) {
            // Integer values are taken as string resource ids; before a title view has been found
            // they yield null, which hides the area.
            return titleView != null ? titleView.getResources().getString((Integer) value) : null;
        }
        return value == null ? null : value.toString();
    }

    /** 标题栏右侧的文字（页面的操作入口），为空时隐藏 */
    public void setTitle(Object right) {
        // Stored even before binding, so a later bindView shows it; after binding, the right area
        // is rebound at once with the saved listener.
        this.right = right;
        if (root != null) {
            bindArea(root.findViewById(R.id.fly_right), (TextView) root.findViewById(R.id.tv_title_bar_right), right, 0, listener);
        }
    }

    private void showTitle(Object title) {
        this.title = title;
        if (titleView != null) {
            String text = toText(title);
            // A null title shows as empty text rather than hiding the view.
            titleView.setText(text == null ? "" : text);
            if (titleTextSize > 0) {
                titleView.setTextSize(titleTextSize);
            }
        }
    }

    public void setCenterView(Object title) {
        showTitle(title);
    }

    /** 标题文字的大小（sp） */
    public void setCenterViewWidth(float size) {
        setTitleSize(size);
    }

    public void unregisterEvent(Object title) {
        showTitle(title);
    }

    public void setTitleSize(float size) {
        this.titleTextSize = size;
        if (titleView != null) {
            titleView.setTextSize(size);
        }
    }

    public void setTitleTextSize(float size) {
        setTitleSize(size);
    }

    public void setTitlePadding(float padding) {
        this.titlePadding = padding;
    }

    public void setBackIconSize(float size) {
        this.leftTextSize = size;
    }

    public void setLeftTextSize(float size) {
        this.leftTextSize = size;
    }

    /** 标题最多显示的字数 */
    public void setStyle(int maxEms) {
        // Stored so a later bindView applies it; when already bound it is applied immediately,
        // including values of 0 or less, which bindView itself would skip.
        this.maxEms = maxEms;
        if (titleView != null) {
            titleView.setMaxEms(maxEms);
        }
    }
}
