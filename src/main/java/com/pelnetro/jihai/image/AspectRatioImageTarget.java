/*
 * Loads a bitmap into an ImageView through Glide and, when asked, resizes the view so its layout
 * matches the bitmap's aspect ratio. The constructor fixes two scale types and which side to
 * adjust. onLoadStarted applies the placeholder scale type before Glide shows the placeholder.
 * onResourceReady rewrites the view's layout params, switches to the loaded scale type and then
 * hands the bitmap to the base class.
 */
package com.pelnetro.jihai.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class AspectRatioImageTarget extends BitmapImageViewTarget {


    /**
     * At most one side is changed: if both flags are true, only the height is adjusted because
     * adjustHeight is checked first.
     */
    private boolean adjustHeight = false;
    private boolean adjustWidth = false;

    private ImageView.ScaleType placeholderScaleType;    // 设置占位图的scale type
    private ImageView.ScaleType loadedScaleType;      //加载后的ScaleType

    public AspectRatioImageTarget(ImageView view, ImageView.ScaleType placeholderScaleType, ImageView.ScaleType loadedScaleType, boolean adjustHeight, boolean adjustWidth) {
        super(view);
        this.placeholderScaleType = placeholderScaleType;
        this.loadedScaleType = loadedScaleType;
        this.adjustHeight = adjustHeight;
        this.adjustWidth = adjustWidth;
    }

    /**
     * With this constructor the width is never adjusted.
     */
    public AspectRatioImageTarget(ImageView view, ImageView.ScaleType placeholderScaleType, ImageView.ScaleType loadedScaleType, boolean adjustHeight) {
        this(view, placeholderScaleType, loadedScaleType, adjustHeight, false);
    }

    public ImageView.ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The scale type is set before the base class displays the placeholder drawable, so the
        // placeholder is drawn with it.
        view.setScaleType(placeholderScaleType);
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if (resource != null) {
            float width = resource.getWidth();
            float height = resource.getHeight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (adjustHeight) {
                if (width > 0 && height > 0) {
                    // The height is scaled from the view's current width by the bitmap's
                    // height/width ratio. For example, a view 1080 wide and an 800x600 bitmap give
                    // (int)(1080 * 0.75) = 810.
                    params.height = (int) (view.getWidth() * (height / width));

                } else {
                    // If the bitmap reports a zero side, the ratio cannot be formed, so the view
                    // keeps its present height.
                    params.height = view.getHeight();
                }
            } else if (adjustWidth) {
                if (width > 0 && height > 0) {
                    // The width is scaled from the view's current height by width/height. For
                    // example, a view 400 high and a 600x300 bitmap give 800.
                    params.width = (int) (view.getHeight() * (width / height));
                } else {
                    params.width = view.getWidth();
                }
            }
            // The params object is set back on the view so the new size takes effect in the next
            // layout.
            view.setLayoutParams(params);
            view.setScaleType(loadedScaleType);
        }
        // The base class is called even for a null bitmap, but in that case the size and scale
        // type are left unchanged.
        super.onResourceReady(resource, glideAnimation);
    }
}
