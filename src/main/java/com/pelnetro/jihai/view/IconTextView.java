/*
 * A TextView whose text always goes through HtmlTextUtils.setHtmlIconText, both for text declared
 * in XML at inflation and for later calls with a string or a string resource id.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.HtmlTextUtils;

public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this inflation constructor renders the initial text. The one-argument constructor
        // leaves the text plain.
        HtmlTextUtils.setHtmlIconText(this, getText().toString());
    }

    public void setIconText(String text) {
        HtmlTextUtils.setHtmlIconText(this, text);
    }

    /**
     * text is a resource id, resolved through CommonUtils.getString before rendering.
     */
    public void setIconText(int text) {
        HtmlTextUtils.setHtmlIconText(this, CommonUtils.getString(text));
    }
}
