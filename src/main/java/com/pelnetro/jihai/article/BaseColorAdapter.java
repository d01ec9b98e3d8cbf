/*
 * Base for adapters that share a layout inflater, a numeric type, a display mode and six text
 * colors. The colors are resolved once in the constructor and kept in final fields.
 */
package com.pelnetro.jihai.article;

import android.view.LayoutInflater;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;

public abstract class BaseColorAdapter {

    /**
     * Placeholder text "0" available to subclasses.
     */
    protected final String defaultText = "0";

    protected int mode = 1;
    /**
     * The constructor always overwrites this default with its argument.
     */
    protected int type = -100;
    protected LayoutInflater inflater;

    /**
     * Colors are resolved once from resources instead of on each bind.
     */
    protected final int colorHint;
    protected final int colorRed;
    protected final int colorGreen;
    protected final int colorBlue;
    protected final int colorBlack;
    protected final int colorWhite;

    /**
     * 构造函数.
     */
    public BaseColorAdapter(LayoutInflater inflater, int type) {
        colorHint = CommonUtils.getColor(R.color.text_hint_color);
        colorRed = CommonUtils.getColor(R.color.text_red_color);
        colorGreen = CommonUtils.getColor(R.color.text_green_color);
        colorBlue = CommonUtils.getColor(R.color.text_blue_color);
        colorBlack = CommonUtils.getColor(R.color.text_black_color);
        colorWhite = CommonUtils.getColor(R.color.text_white_color);

        this.type = type;
        this.inflater = inflater;
    }

    /**
     * Only stores the value; a subclass must read it and refresh its own views.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
