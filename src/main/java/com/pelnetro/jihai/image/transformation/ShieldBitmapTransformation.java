/*
 * Clips a bitmap to a shield shape with a clamped image shader: a flat top, straight sides down to
 * 60% of the height, and two curves meeting at the bottom centre.
 */
package com.pelnetro.jihai.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 盾牌形裁剪：上边平直，两侧向下收成一个尖
 */
public class ShieldBitmapTransformation extends BitmapTransformation {

    public ShieldBitmapTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Path shield = new Path();
        shield.moveTo(0, 0);
        shield.lineTo(width, 0);
        shield.lineTo(width, height * 0.6f);
        // Each curve bends toward a control point at 85% of the height on its side; for height 100
        // the right side runs straight to y 60, then curves to (width/2, 100).
        shield.quadTo(width, height * 0.85f, width / 2f, height);
        shield.quadTo(0, height * 0.85f, 0, height * 0.6f);
        shield.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Only pixels inside the path are painted; the shape stretches with the source's aspect
        // ratio.
        new Canvas(result).drawPath(shield, paint);
        return result;
    }

    @Override
    public String getId() {
        return "ShieldBitmapTransformation()";
    }
}
