/*
 * Turns <protocol>…</protocol> tags seen by Html.fromHtml into brown, non-underlined clickable
 * text that opens the user agreement page. handleTag routes each opening tag to a zero-width
 * marker span at the end of the output. Each closing tag searches for the latest marker and
 * replaces it with a span over the text added since. MyStyleSpan merges a style into the paint's
 * current typeface, faking bold and italic where needed.
 */
package com.pelnetro.jihai.utils;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.net.ApiUrls;

import org.xml.sax.XMLReader;

/**
 * 解析富文本超链接链接点击
 *
 */
public class HtmlTagHandler implements Html.TagHandler {
    private int textColor;

    public HtmlTagHandler() {
        super();
        // Read once here, so every span from this handler uses the same colour.
        textColor = CommonUtils.getResources().getColor(R.color.text_brown_color);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Html calls this only for tags it does not handle itself; anything but "protocol" is
        // ignored.
        if (opening) {
            applyProtocolStart(tag, output);
        } else {
            applyProtocolEnd(tag, output);
        }
    }

    private void applyProtocolStart(String tag, Editable output) {
        if (tag.equalsIgnoreCase("protocol")) {
            setProtocolSpan(output, new ProtocolClickSpan());
        }
    }

    private void applyProtocolEnd(String tag, Editable output) {
        if (tag.equalsIgnoreCase("protocol")) {
            // 根据 Class: ProtocolClickSpan 查找
            replaceSpan(output, ProtocolClickSpan.class, new ProtocolClickSpan());
        }
    }

    private void setProtocolSpan(Editable output, Object mark) {
        int length = output.length();
        // SPAN_MARK_MARK on an empty range keeps the marker at this offset while text is appended,
        // and is the flag findSpan looks for.
        output.setSpan(mark, length, length, Spannable.SPAN_MARK_MARK);
    }

    private void replaceSpan(Editable output, Class<?> kind, Object repl) {
        int len = output.length();
        Object object = findSpan(output, kind);

        int where = output.getSpanStart(object);
        output.removeSpan(object);

        // Example: opening at length 5 and closing after "terms" at length 10 gives a clickable
        // span over 5 to 10; with nothing between the tags, where equals len and no span is set.
        if (where != len) {
            // EXCLUSIVE_EXCLUSIVE means this finished span is never taken for an open marker.
            output.setSpan(repl, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private Object findSpan(Editable output, Class<?> kind) {
        Object result = null;
        Object[] spns = output.getSpans(0, output.length(), kind);
        if (spns.length == 0) {
            return result;
        }
        // Searches from the end so the most recently opened marker matches, letting nested
        // protocol tags close innermost first.
        for (int i = spns.length; i > 0; i--) {
            if (output.getSpanFlags(spns[i - 1]) == Spannable.SPAN_MARK_MARK) {
                return spns[i - 1];
            }
        }
        return result;
    }

    private class ProtocolClickSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(textColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if(widget != null) {
                // The widget's context is cast to Activity, so the text must be shown inside an
                // Activity.
                BrowserActivity.startWithTitle((Activity) widget.getContext(), ApiUrls.loginUrl, "用户协议");
            }
        }
    }

    private class MyStyleSpan extends StyleSpan {

        protected MyStyleSpan() {
            // With style 0, applyStyle keeps the paint's current style and only rebuilds the
            // typeface.
            super(0);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyStyle(ds, this.getStyle());
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyStyle(paint, this.getStyle());
        }

        /**
         * Merges the existing typeface style with style, e.g. an italic paint asked for BOLD wants
         * BOLD_ITALIC; fake bold is switched on whenever bold is wanted, and a -0.25 skew stands
         * in for italic the typeface lacks.
         */
        private void applyStyle(Paint paint, int style) {
            int oldStyle;

            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            int want = oldStyle | style;
            Typeface tf;
            if (old == null) {
                tf = Typeface.defaultFromStyle(want);
            } else {
                tf = Typeface.create(old, want);
            }

            // Wanted style bits that the created typeface does not provide.
            int fake = want & ~tf.getStyle();

            if ((want & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }
}
