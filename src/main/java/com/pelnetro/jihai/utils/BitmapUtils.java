/*
 * Static bitmap helpers in three groups. The first loads pictures by sampled size, EXIF
 * orientation and rounded corners. The second prepares uploads, checking whether a file can be
 * sent as is and otherwise compressing it to JPEG. The third captures a window or view into a
 * bitmap, crops images and stacks them. The helpers share no state and work only on the path or
 * bitmaps they are given.
 */
package com.pelnetro.jihai.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具：按尺寸采样解码、读取并纠正拍照方向、压缩、保存、截屏与拼接。
 */
public class BitmapUtils {
    /** 可直接上传的图片大小上限（KB） */
    private static final int DIRECT_UPLOAD_KB = 500;

    public static Bitmap decodeSampledBitmap(Context context, String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    /**
     * 解码不小于reqWidth x reqHeight的最小采样图，例如4000x3000的图按1000x1000取样为1/2。
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while halving once more still meets both limits. For example,
        // 800x600 with a 100x100 target goes 1, 2, 4 and decodes at 200x150, since 100x75 would be
        // too short.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 照片的拍摄方向（0、90、180、270度） */
    public static int readPictureDegree(String path) {
        try {
            // Orientations other than the three rotations, such as mirrored ones, and unreadable
            // files all give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // A 90 or 270 degree turn swaps the output's width and height. filter=true smooths the
        // rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** JPEG或PNG且不超过500KB的图片可直接上传，不必压缩 */
    public static boolean canUseDirectly(String path) {
        File file = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // outMimeType stays null when the file is not a decodable image, so the type check fails.
        BitmapFactory.decodeFile(path, options);
        // The limit is 500 * 1024 = 512000 bytes of file size, regardless of pixel dimensions.
        return file.length() <= DIRECT_UPLOAD_KB * 1024
                && ("image/jpeg".equals(options.outMimeType) || "image/png".equals(options.outMimeType));
    }

    /** 把图片压成不超过maxKb的JPEG，质量每次降10 */
    public static byte[] compressToBytes(String path, int maxKb) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // Rotating first puts the photo upright in the pixels themselves, since the JPEG written
        // by compress carries no EXIF orientation.
        bitmap = rotateBitmap(readPictureDegree(path), bitmap);
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down 100, 90, ... to 10 and then stops, so the result can still exceed
        // maxKb. maxKb is in KB; for example, 200 means 204800 bytes.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** 读取本地图片，并切成半径为cornerRadius像素的圆角 */
    public static Bitmap loadBitmap(String path, int cornerRadius) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps source pixels only
        // where the mask was painted, so the area outside the corners stays transparent.
        canvas.drawRoundRect(new RectF(rect), cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // Parent folders are created first. A bare file name has no parent, so this step is
            // skipped for it.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // Always writes JPEG at quality 100, whatever the file extension. The return value is
            // compress's success flag.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 截取当前页面
     *
     * @param withStatusBar 是否包含状态栏
     * @param bottomCut     底部去掉的像素
     */
    public static Bitmap getScreenshot(Activity activity, boolean withStatusBar, int bottomCut) {
        View decorView = activity.getWindow().getDecorView();
        // The decor view is measured and laid out again at its current size before it is drawn.
        Bitmap screen = viewToBitmap(decorView, decorView.getWidth(), decorView.getHeight());
        int top = 0;
        if (!withStatusBar) {
            Rect frame = new Rect();
            decorView.getWindowVisibleDisplayFrame(frame);
            // The top of the visible frame lies below the status bar, so cropping from it drops
            // that bar.
            top = frame.top;
        }
        // For example, a 1920-pixel-high window with top 72 and bottomCut 100 gives a
        // 1748-pixel-high image starting at y=72.
        int height = screen.getHeight() - top - bottomCut;
        if (height <= 0) {
            // If the cuts leave no height, the uncropped screen is returned instead.
            return screen;
        }
        return Bitmap.createBitmap(screen, 0, top, screen.getWidth(), height);
    }

    /** 按给定宽高布局并绘制View */
    public static Bitmap viewToBitmap(View view, int width, int height) {
        // Sizes are clamped to 1 because createBitmap rejects zero sizes, which occur for example
        // with a view not yet laid out.
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        // EXACTLY forces the given size, whatever the view's own layout params say.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 上下拼接两张图，宽度取较宽者 */
    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
        if (top == null || bottom == null) {
            // If one bitmap is null, the other is returned as is; if both are null, the result is
            // null.
            return top == null ? bottom : top;
        }
        // The narrower image is left-aligned and the rest stays transparent. For example, 100x50
        // over 80x30 gives 100x80, with the second image drawn at y=50.
        Bitmap merged = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return merged;
    }
}
