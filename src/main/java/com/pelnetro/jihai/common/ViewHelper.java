/*
 * Static helpers that find a child view by id under a root view and set its text, color,
 * visibility, background or image, doing nothing when the root or child is missing. Every helper
 * goes through findView, which keeps an id-to-view cache in the root's tag, so binding the same
 * root again skips repeated findViewById searches. Several text and image helpers hide the view
 * when the text or URL is empty and show it again otherwise. Image helpers hand the view and URL
 * to ImageLoadHelper with a placeholder, options, size or target.
 */
package com.pelnetro.jihai.common;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.image.AspectRatioImageTarget;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.image.ImageLoadHelper.ImageLoadListener;
import com.pelnetro.jihai.image.ImageOptions;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;

public class ViewHelper {
    
    // Child views are cached in a SparseArray stored as the root view's tag
    public static <T extends View> T findView(View root, int resId) {
        // A null root yields null, and every setter below then does nothing.
        if(root == null)
            return null;
        
        // The root's tag is reserved for this cache: any other tag object makes this cast throw
        // ClassCastException, and a tag set later by other code replaces the cache.
        SparseArray<View> viewSparseArray = (SparseArray<View>)root.getTag();
        if(viewSparseArray == null) {
            viewSparseArray = new SparseArray<View>();
            root.setTag(viewSparseArray);
        }
        
        // SparseArray.get returns null both for an absent key and for a stored null, so an id not
        // found under the root is searched again on every call.
        View child = viewSparseArray.get(resId);
        if(child == null) {
            // findViewById searches the root and its descendants; e.g. two calls for the same id
            // do one search and then one cache hit.
            child = root.findViewById(resId);
            viewSparseArray.put(resId, child);
        }
        
        // The cast is unchecked here; the target type comes from the caller's variable, so an id
        // naming a view of another class throws ClassCastException at the caller's assignment.
        return (T)child;
    }
    
    public static void setText(View root, int resId, String text) {
        TextView textView = findView(root, resId);
        if(textView != null)
            textView.setText(text);
    }
    
    public static void setTextWithBackground(View root, int resId, String text, int backgroundId) {
        TextView textView = findView(root, resId);
        if(textView != null) {
            textView.setText(text);
            textView.setBackgroundResource(backgroundId);
        }
    }

    public static void setSpannableText(View root, int resId, SpannableString spannableString) {
        TextView textView = findView(root, resId);
        if(textView != null)
            textView.setText(spannableString);
    }

    public static void setDecimalText(View root, int resId, float decimal) {
        // The text is built before the lookup, so formatting runs even when the view is absent.
        String text = TextFormatUtils.formatDouble(decimal, 2, false);
        TextView textView = findView(root, resId);
        if(textView != null)
            textView.setText(text);
    }

    public static void setFloatText(View root, int resId, float floatValue) {
        // The text comes from MatchUtils.formatHandicapValue; this helper only places it.
        String text = MatchUtils.formatHandicapValue(floatValue);
        TextView textView = findView(root, resId);
        if(textView != null)
            textView.setText(text);
    }
    
    public static void setFloatTextWithColor(View root, int resId, float floatValue, int colorId) {
        String text = MatchUtils.formatHandicapValue(floatValue);
        TextView textView = findView(root, resId);
        if(textView != null) {
            textView.setText(text);
            // setTextColor(int) takes a resolved color value, so colorId must already be a color,
            // not a resource id.
            textView.setTextColor(colorId);
        }
    }

    public static void setTextWithColor(View root, int resId, String text, int colorId) {
        TextView textView = findView(root, resId);
        if(textView != null) {
            textView.setText(text);
            // As in the other color helpers, colorId goes straight to setTextColor and must be a
            // color value.
            textView.setTextColor(colorId);
        }
    }

    public static void setDecimalTextWithColor(View root, int resId, float decimal, int colorId) {
        String text = TextFormatUtils.formatDouble(decimal, 2, false);
        TextView textView = findView(root, resId);
        if(textView != null) {
            textView.setText(text);
            textView.setTextColor(colorId);
        }
    }

    /**
     * Same steps as setFloatTextWithColor.
     */
    public static void setFloatTextWithColorAlt(View root, int resId, float floatValue, int colorId) {
        String text = MatchUtils.formatHandicapValue(floatValue);
        TextView textView = findView(root, resId);
        if(textView != null) {
            textView.setText(text);
            textView.setTextColor(colorId);
        }
    }
    
    public static void setTextOrGone(View root, int resId, String text) {
        TextView textView = findView(root, resId);
        if(textView != null) {
            // TextUtils.isEmpty treats both null and the empty string as empty; GONE also drops
            // the view from layout, so neighbouring views close the gap.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                // Visibility is set back to VISIBLE on every non-empty call so a view hidden by an
                // earlier empty call reappears when the same view is bound again.
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }

    public static void setTextOrInvisible(View root, int resId, String text) {
        TextView textView = findView(root, resId);
        if(textView != null) {
            if (TextUtils.isEmpty(text)) {
                // INVISIBLE keeps the view's layout space, unlike setTextOrGone, so neighbouring
                // views stay in place when the text is empty.
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }

    public static void setTextHideIfSame(View root, int resId, String text, String forbidString) {
        TextView textView = findView(root, resId);
        if(textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                // Only non-empty text reaches this check; a null forbidString never equals it, so
                // the text is then shown. E.g. text "-" with forbidString "-" hides the view.
                if (text.equals(forbidString)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(text);
                }
            }
        }
    }
    
    public static void setTextAndToggle(View root, int textResId, String text, int toggleResId) {
        TextView textView = findView(root, textResId);
        // The toggle is looked up on its own and follows the text view's visibility; if the text
        // view is missing, neither view is changed.
        View toggle = findView(root, toggleResId);
        if(textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
                if(toggle != null)
                    toggle.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                if(toggle != null)
                    toggle.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public static void setTextOrDefault(View root, int resId, String text, int defaultTextResId) {
        TextView textView = findView(root, resId);
        if(textView != null) {
            // Null or empty text falls back to the string resource defaultTextResId through the
            // setText(int) overload.
            if (TextUtils.isEmpty(text))
                textView.setText(defaultTextResId);
            else
                textView.setText(text);
        }
    }
    
    public static void setTextRes(View root, int resId, int textId) {
        TextView textView = findView(root, resId);
        // textId goes to setText(int), which resolves a string resource.
        if(textView != null)
            textView.setText(textId);
    }
    
    public static void setTextFromInt(View root, int resId, int value) {
        TextView textView = findView(root, resId);
        if(textView != null)
            textView.setText(String.valueOf(value));
    }
    
    public static void setIconText(View root, int resId, String text) {
        // The cast to IconTextView takes place at this assignment, so resId must name an
        // IconTextView.
        IconTextView textView = findView(root, resId);
        if(textView != null)
            textView.setIconText(text);
    }
    
    public static void setIconTextRes(View root, int resId, int textId) {
        IconTextView textView = findView(root, resId);
        if(textView != null)
            textView.setIconText(textId);
    }
    
    public static void setTextResWithColor(View root, int resId, int textId, int colorId) {
        TextView textView = findView(root, resId);
        if(textView != null) {
            textView.setText(textId);
            textView.setTextColor(colorId);
        }
    }
    
    public static void setIconTextWithColor(View root, int resId, String text, int colorId) {
        IconTextView textView = findView(root, resId);
        if(textView != null) {
            textView.setIconText(text);
            textView.setTextColor(colorId);
        }
    }
    
    public static void setIconTextResWithColor(View root, int resId, int textId, int colorId) {
        IconTextView textView = findView(root, resId);
        if(textView != null) {
            textView.setIconText(textId);
            textView.setTextColor(colorId);
        }
    }
    
    public static void setViewVisibility(View root, int resId, int visibility) {
        View view = findView(root, resId);
        // visibility is passed through unchanged, so it must be one of View.VISIBLE, INVISIBLE or
        // GONE.
        if(view != null)
            view.setVisibility(visibility);
    }
    
    public static void setBackgroundRes(View root, int resId, int bgResId) {
        View view = findView(root, resId);
        if(view != null)
            view.setBackgroundResource(bgResId);
    }
    
    public static void setBackgroundColor(View root, int resId, int color) {
        View view = findView(root, resId);
        if(view != null)
            view.setBackgroundColor(color);
    }
    
    public static void setImageRes(View root, int resId, int imgResId) {
        ImageView imageView = findView(root, resId);
        // The resource image is shown through ImageLoadHelper rather than set on the ImageView
        // directly.
        if(imageView != null)
            ImageLoadHelper.showResource(imageView, imgResId);
    }
    
    public static void loadImage(View root, int resId, String url, int imgPolicy, boolean forceUpdate) {
        ImageView imageView = findView(root, resId);
        if(imageView != null) {
            // Options are built anew from imgPolicy on each call, and null is passed as the fourth
            // argument.
            ImageLoadHelper.loadUrlWithOptions(imageView, url, ImageOptions.builderForResourceId(imgPolicy).build(), null, forceUpdate);
        }
    }

    public static void loadImageOrGone(View root, int resId, String url, boolean forceUpdate) {
        ImageView imageView = findView(root, resId);
        if(imageView != null) {
            // A null or empty URL hides the view with GONE and starts no load; otherwise the view
            // is made visible again before loading.
            if (TextUtils.isEmpty(url)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadUrl(imageView, url, forceUpdate);
            }
        }
    }

    public static void loadImageOrHide(View root, int resId, String url, int imgPolicy, boolean forceUpdate) {
        ImageView imageView = findView(root, resId);
        if(imageView != null) {
            // Same visibility rule as loadImageOrGone, but the load uses options built from
            // imgPolicy.
            if (!TextUtils.isEmpty(url)) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadUrlWithOptions(imageView, url, ImageOptions.builderForResourceId(imgPolicy).build(), null, forceUpdate);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
    
    public static void loadImageScaled(View root, int resId, String url, int holderDrawable, ImageView.ScaleType scaleType, boolean forceUpdate) {
        loadImageScaledFull(root, resId, url, holderDrawable, scaleType, false, forceUpdate);
    }

    public static void loadImageScaledFull(View root, int resId, String url, int holderDrawable, ImageView.ScaleType scaleType, boolean forceUpdate, boolean spaceReplace) {
        ImageView imageView = findView(root, resId);
        if(imageView != null) {
            ImageLoadHelper.loadWithScaleType(imageView, url, holderDrawable, scaleType, forceUpdate, spaceReplace);
        }
    }

    public static void loadDefaultImage(View root, int resId, String url, boolean forceUpdate) {
        ImageView imageView = findView(root, resId);
        if(imageView != null) {
            // Loads with the default_image_holder placeholder into an AspectRatioImageTarget built
            // for this view with FIT_XY and CENTER_CROP scale types.
            ImageLoadHelper.loadWithTarget(imageView, url, R.drawable.default_image_holder, new AspectRatioImageTarget(imageView, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP, false), forceUpdate);
        }
    }

    public static void loadImageWithCallback(View root, int resId, String url, int holderDrawable, int targetWidth, int targetHeight, ImageLoadListener callback, boolean forceUpdate) {
        ImageView imageView = findView(root, resId);
        if(imageView != null) {
            // The callback and target size are forwarded unchanged to loadFittedToView.
            ImageLoadHelper.loadFittedToView(imageView, url, holderDrawable, targetWidth, targetHeight, callback, forceUpdate);
        }
    }

    public static void loadImageSized(View root, int resId, String url, int holderDrawable, int targetWidth, int targetHeight, boolean forceUpdate) {
        ImageView imageView = findView(root, resId);
        if(imageView != null) {
            ImageLoadHelper.loadSizedUrl(imageView, url, holderDrawable, targetWidth, targetHeight, forceUpdate);
        }
    }

    public static void loadAvatar(View root, int resId, String url, int size) {
        // Passes size as width and 1 as height, with the default_avatar placeholder and
        // forceUpdate false.
        loadImageWithSize(root, resId, url, R.drawable.default_avatar, size, 1, false);
    }
    
    public static void loadImageWithSize(View root, int resId, String url, int holderDrawable, int width, int height, boolean forceUpdate) {
        ImageView imageView = findView(root, resId);
        if(imageView != null) {
            // As in every image helper, a missing view means ImageLoadHelper is never called.
            ImageLoadHelper.loadResizedUrl(imageView, url, holderDrawable, width, height, forceUpdate);
        }
    }
}
