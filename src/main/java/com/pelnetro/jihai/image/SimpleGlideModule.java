/*
 * Configures Glide for the app: ARGB_8888 decoding, a 250 MB disk cache stored in the image cache
 * folder that SDCardManager provides, and a memory cache and bitmap pool each a fifth larger than
 * Glide's computed defaults. It also routes GlideUrl loads through the app's shared HTTP client.
 */
package com.pelnetro.jihai.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.pelnetro.jihai.file.SDCardManager;
import com.pelnetro.jihai.net.HttpRequestManager;

import java.io.InputStream;

public class SimpleGlideModule implements GlideModule {
    /**
     * Set in applyOptions and readable from elsewhere; null until applyOptions has run.
     */
    public static DiskCache diskCache;


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888); // 图片质量使用【ARGB8888】
        // 250 * 1024 * 1024 = 262,144,000 bytes; the factory below returns this same instance
        // rather than building a new one.
        diskCache = DiskLruCacheWrapper.get(SDCardManager.getInstance(context).getImageCacheDir(), 250 * 1024 * 1024); // 自定义图片缓存大小,250M
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                return diskCache;
            }
        });

        // 内存缓存和BitmapPool在默认大小的基础上增加20%
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // The cast truncates: a computed default of 10,000,001 bytes becomes 12,000,001.2 and then
        // 12,000,001.
        builder.setMemoryCache(new LruResourceCache((int) (defaultMemoryCacheSize * 1.2)));
        builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * 1.2)));
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        // GlideUrl requests are fetched as InputStreams by the loader factory wrapping
        // HttpRequestManager's client.
        registry.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoaderFactory(HttpRequestManager.getInstance().getClient()));
    }
}
