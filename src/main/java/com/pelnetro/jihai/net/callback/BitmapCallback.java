/*
 * Bitmap variant of ResponseCallback2; for this type HttpRequest calls dispatchBitmap instead of
 * dispatchResponse.
 */
package com.pelnetro.jihai.net.callback;

import android.graphics.Bitmap;

/**
 * 图片回调：响应体解码为 Bitmap（如图片验证码）
 */
public abstract class BitmapCallback extends ResponseCallback2 {

    /**
     * Runs onResponse and then onSuccess. The bitmap is null when the body could not be decoded as
     * an image.
     */
    public void dispatchBitmap(Bitmap bitmap, int id) {
        onResponse(bitmap, id);
        onSuccess(bitmap, id);
    }

    public void onResponse(Bitmap bitmap, int id) {
    }

    public void onSuccess(Bitmap bitmap, int id) {
    }
}
