/*
 * Crops the source to a centred circle: a shader, scaled so the short side fills the output, is
 * drawn as a circle of the output's diameter.
 */
package com.pelnetro.jihai.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形裁剪：取图片中间的正方形画成圆形
 */
public class CircleBitmapTransformation extends BitmapTransformation {
    /** 输出的直径 = overrideHeight * sizeMultiplier，两者都大于0时才生效，否则取图片的短边 */
    private final int overrideHeight;
    private final float sizeMultiplier;

    public CircleBitmapTransformation(Context context) {
        // Passing 0 and -1 disables the override, so the diameter is the source's short side.
        this(context, 0, -1.0f);
    }

    public CircleBitmapTransformation(Context context, int overrideHeight, float sizeMultiplier) {
        super(context);
        this.overrideHeight = overrideHeight;
        this.sizeMultiplier = sizeMultiplier;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int source = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // Example: overrideHeight 40 and multiplier 1.5 give a 60 px circle; if either is zero or
        // less, a 200x100 source gives 100.
        int size = overrideHeight > 0 && sizeMultiplier > 0 ? (int) (overrideHeight * sizeMultiplier) : source;
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        float scale = (float) size / source;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled image: for a 200x100 source and size 60, scale is 0.6, the image
        // becomes 120x60 and is shifted by -30 on x and 0 on y, so the circle takes its middle.
        matrix.postTranslate((size - toTransform.getWidth() * scale) / 2, (size - toTransform.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    @Override
    public String getId() {
        return "CircleBitmapTransformation(" + overrideHeight + "," + sizeMultiplier + ")";
    }
}
