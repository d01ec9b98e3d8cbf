/*
 * Renders icon glyphs by pairing a bundled icon font with HTML character entities, and holds a
 * small set of shared typefaces.
 */
package com.pelnetro.jihai.utils;

import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnetro.jihai.JiHaiApplication;

public class HtmlTextUtils {
    public static void setHtmlIconText(TextView htmlTextView, String htmlIcon) {
        // Html.fromHtml turns an entity such as "&#xe601;" into its code point, which the icon
        // font set here then draws as a glyph.
        htmlTextView.setTypeface(FontType.JIHAI_ICON.getTypeFace());
        htmlTextView.setText(Html.fromHtml(htmlIcon));
    }

    /**
     * Checks only the "&#" prefix. For example, "&#xe601;" passes and "&amp;" does not.
     */
    public static boolean isHtmlEntity(String character) {
        return !TextUtils.isEmpty(character) && character.startsWith("&#");
    }


    /**
     * 设置字体类型
     */
    public enum FontType {
        DEFAULT(Typeface.DEFAULT),
        DEFAULT_BOLD(Typeface.DEFAULT_BOLD),
        SANS_SERIF(Typeface.SANS_SERIF),
        SERIF(Typeface.SERIF),
        MONOSPACE(Typeface.MONOSPACE),
        JIHAI_ICON("fonts/iconfont.ttf");

        /**
         * A String argument is an asset path loaded with Typeface.createFromAsset, a Typeface is
         * used as is, and anything else leaves mTypeface null. All constants are built when
         * FontType is first used, so that first use loads the icon font and needs the application
         * context to be ready.
         */
        FontType(Object objectParam) {
            if (objectParam instanceof String) {
                String fontPath = (String) objectParam;
                this.mTypeface = Typeface.createFromAsset(JiHaiApplication.getAppContext().getAssets(), fontPath);
            } else if (objectParam instanceof Typeface) {
                this.mTypeface = (Typeface) objectParam;
            }
        }

        private Typeface mTypeface;

        public Typeface getTypeFace() {
            return mTypeface;
        }

        //设置字体样式
        public static final int STYLE_NORMAL = Typeface.NORMAL;
        public static final int STYLE_BOLD = Typeface.BOLD;
        public static final int STYLE_ITALIC = Typeface.ITALIC;
        public static final int STYLE_BOLD_ITALIC = Typeface.BOLD_ITALIC;
    }


}
