/*
 * Rounds the corners of a bitmap with a clamped image shader: all four corners are drawn round
 * first, then for TOP or BOTTOM the opposite edge is painted over square.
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
 * 圆角：按 RoundedTransformation 指定的边画成圆角
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * 哪些角是圆角，null 同 ALL
     */
    public enum RoundedTransformation {
        ALL, TOP, BOTTOM
    }

    private final int radius;
    private final RoundedTransformation cornerType;

    public RoundedCornersTransformation(Context context, int radius, RoundedTransformation cornerType) {
        super(context);
        this.radius = radius;
        // cornerType is never null after this, so getId prints ALL, TOP or BOTTOM.
        this.cornerType = cornerType == null ? RoundedTransformation.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // 只圆上边或下边时，另一边画回直角
        if (cornerType == RoundedTransformation.TOP) {
            // Repaints the bottom strip with the image to square off the lower corners: height 100
            // and radius 10 give the strip y 90..100.
            canvas.drawRect(0, height - radius, width, height, paint);
        } else if (cornerType == RoundedTransformation.BOTTOM) {
            // Does the same for the top strip, y 0..radius, leaving only the bottom corners round.
            canvas.drawRect(0, 0, width, radius, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Radius and corner type both go into the id, so each combination is cached separately.
        return "RoundedCornersTransformation(" + radius + "," + cornerType + ")";
    }
}
