/*
 * A single-line, centered TextView that serves as a pager tab title. The selection callbacks
 * switch its color between the normal and selected colors, and can also switch its typeface.
 * onEnter and onLeave blend the color and a uniform scale by the scroll fraction, so the title
 * grows toward full size as it becomes current and shrinks toward minScale as it leaves. The
 * content-edge getters report a box as wide as the text's ink bounds, centered in the view. Both
 * colors are 0 until their setters are called.
 */
package com.pelnetro.jihai.view.indicator.title;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字标题：选中时变色、放大，可加粗
 */
public class IndicatorTitleView extends TextView implements IMeasurablePagerTitleView {
    private int normalColor;
    private int selectedColor;
    /**
     * Scale of a fully deselected title; 1.0 is the size of the selected one.
     */
    private float minScale = 0.75f;
    /**
     * When true, selection switches between the bold and default typefaces; when false the
     * typeface is never changed.
     */
    private boolean selectedTextBold;

    public IndicatorTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        if (selectedTextBold) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (selectedTextBold) {
            setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blendColor(selectedColor, normalColor, leavePercent));
        // Scale runs from 1.0 down to minScale: with minScale 0.75 and leavePercent 0.4 it is 1 -
        // 0.25 * 0.4 = 0.9.
        setScale(1.0f + (minScale - 1.0f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blendColor(normalColor, selectedColor, enterPercent));
        // Mirror of onLeave: with minScale 0.75 and enterPercent 0.4 the scale is 0.75 + 0.25 *
        // 0.4 = 0.85.
        setScale(minScale + (1.0f - minScale) * enterPercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * 两色之间按比例过渡，0 为 from，1 为 to
     */
    private static int blendColor(int from, int to, float fraction) {
        // Each channel is interpolated on its own and truncated. Alpha uses an unsigned shift so a
        // set top bit does not sign-extend. For example, red going from 0x00 to 0xff at fraction
        // 0.5 gives 127.5, which is stored as 0x7f.
        int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * fraction);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public int getContentLeft() {
        // Horizontal edges are in the parent's coordinates through getLeft. A view at left 200 and
        // width 100, with text 40 wide, gives 230 here and 270 on the right.
        return getLeft() + getWidth() / 2 - getContentWidth() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // Vertical edges are measured from the view's own top, centering the font's full
        // top-to-bottom height on the view's middle.
        return (int) (getHeight() / 2 - (metrics.bottom - metrics.top) / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + getContentWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) (getHeight() / 2 + (metrics.bottom - metrics.top) / 2);
    }

    private int getContentWidth() {
        // Uses the paint's tight ink bounds of the current text, so an empty text gives width 0
        // and the box collapses to the view's center.
        Rect bound = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // Applied at once so the title shows the normal color before any selection callback
        // arrives.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setSelectedTextBold(boolean selectedTextBold) {
        this.selectedTextBold = selectedTextBold;
    }
}
