/*
 * Box-blurs a bitmap in two separable passes over an ARGB int array, horizontal then vertical, and
 * writes the result into a pooled or new bitmap of the source size.
 */
package com.pelnetro.jihai.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 模糊：每个像素取周围 radius 范围内的平均值（先横向后纵向）
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source width and height; outWidth and outHeight are not used.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        // The inner pass walks rows (pixel step 1, row step width); the outer pass walks columns
        // (pixel step width, column step 1).
        pixels = blur(blur(pixels, width, height, 1, width), width, height, width, 1);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** 沿一个方向做均值模糊：step 是相邻像素的间隔，lineStep 是相邻两行（列）的间隔 */
    private int[] blur(int[] in, int width, int height, int step, int lineStep) {
        int[] out = new int[in.length];
        int length = step == 1 ? width : height;
        int lines = step == 1 ? height : width;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped to the line, so edge pixels average fewer neighbours: with
                // radius 2, i = 0 covers k = 0..2 for a count of 3, while a middle pixel has a
                // count of 5. Radius 0 copies the input.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = in[start + k * step];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make opaque
                    // pixels negative.
                    a += color >>> 24;
                    r += (color >> 16) & 0xFF;
                    g += (color >> 8) & 0xFF;
                    b += color & 0xFF;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        return out;
    }

    @Override
    public String getId() {
        // The radius is part of the id, so blurs of different strength are cached apart.
        return "BlurTransformation(" + radius + ")";
    }
}
