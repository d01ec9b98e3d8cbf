/*
 * Shows an image fit to the view with a dimmed shade around a centered square, and saves the part
 * of the image inside that square as a square JPEG file. getClipRect supplies the square for both
 * drawing and saving. Saving maps the square back into bitmap pixels on the calling thread, then
 * crops, scales and writes on a new thread and reports the result on the main thread.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片剪切视图：显示整张图片，中间的正方形框为剪切区域
 */
public class ClipImageView extends ImageView {

    public interface ClipImageCallback {
        void onSuccess();

        void onFailure();
    }

    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // Semi-transparent black, so the image stays visible outside the square.
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    /**
     * 剪切框：视图中间的正方形
     */
    private RectF getClipRect() {
        // The square takes the shorter side and is centered along the longer one, e.g. a 1080x1920
        // view gives side 1080, left 0, top 420.
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF clip = getClipRect();
        // Four rectangles cover above, below, left and right of the square without overlapping, so
        // the shade has the same darkness everywhere.
        canvas.drawRect(0, 0, getWidth(), clip.top, shadePaint);
        canvas.drawRect(0, clip.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, clip.top, clip.left, clip.bottom, shadePaint);
        canvas.drawRect(clip.right, clip.top, getWidth(), clip.bottom, shadePaint);
        canvas.drawRect(clip, borderPaint);
    }

    /**
     * 把剪切框内的图片缩放到 width x width，以JPEG保存到 path；回调在主线程执行
     */
    public void saveClippedImage(final String path, final int width, final ClipImageCallback callback) {
        Drawable drawable = getDrawable();
        // Only BitmapDrawable images can be saved; any other drawable leaves source null and the
        // callback gets onFailure.
        final Bitmap source = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        // 剪切框映射回原图坐标
        final RectF clip = getClipRect();
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels to view coordinates, so its inverse turns the
        // on-screen square into the matching bitmap region; this is read now, on the calling
        // thread, before the view can change.
        getImageMatrix().invert(inverse);
        inverse.mapRect(clip);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                if (source != null) {
                    Rect area = new Rect();
                    clip.round(area);
                    // intersect clips the rounded region to the bitmap bounds; when they do not
                    // overlap at all, nothing is written and the result is a failure.
                    if (area.intersect(0, 0, source.getWidth(), source.getHeight())) {
                        try {
                            Bitmap clipped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                            // The crop can be any size, while the output is always width by width
                            // pixels.
                            Bitmap scaled = Bitmap.createScaledBitmap(clipped, width, width, true);
                            FileOutputStream out = new FileOutputStream(new File(path));
                            // Quality 90; saved holds compress's result, and any exception along
                            // the way leaves it false.
                            saved = scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                final boolean success = saved;
                // callback is called without a null check, so callers must pass one.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
