/*
 * Draws the source into a rounded rectangle through a clamped bitmap shader, then strokes a light
 * border around the same shape, on a pooled or new bitmap of the source size.
 */
package com.pelnetro.jihai.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 边框：画成 cornerRadius 的圆角，再沿边画一圈 1dp 的浅灰边框
 */
public class BorderTransformation extends BitmapTransformation {
    private static final int BORDER_COLOR = 0xFFE5E5E5;
    private final int cornerRadius;
    private final float borderWidth;

    public BorderTransformation(Context context, int cornerRadius) {
        super(context);
        this.cornerRadius = cornerRadius;
        // Density is the pixel size of 1dp, so the border is 1dp wide: 3 px on a density-3 screen.
        this.borderWidth = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderWidth);
        border.setColor(BORDER_COLOR);
        // A stroke is centred on its path, so the rectangle is inset by half the width to keep the
        // whole border inside the bitmap: a width of 3 gives an inset of 1.5, and the stroke
        // covers 0..3.
        float half = borderWidth / 2;
        canvas.drawRoundRect(new RectF(half, half, width - half, height - half), cornerRadius, cornerRadius, border);
        return result;
    }

    @Override
    public String getId() {
        // Only the corner radius is in the id; the border width comes from the device density.
        return "BorderTransformation(" + cornerRadius + ")";
    }
}
