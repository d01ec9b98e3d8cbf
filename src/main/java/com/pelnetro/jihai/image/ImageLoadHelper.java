/*
 * Offers static methods that load images with Glide into ImageViews, custom targets or callbacks,
 * and that clear Glide's caches. Most public loaders build an ImageOptions preset and pass it to
 * loadInternal. loadInternal first applies the network rule: it loads when loading on mobile data
 * is enabled, when Wi-Fi is connected, or when the caller's flag is false. It then builds a GIF,
 * bitmap or center-cropped drawable request from the option flags, adds cache, signature, size,
 * placeholder and listener settings, and picks where the result goes. loadWithTarget, loadFile and
 * preloadBitmap build their Glide requests directly.
 */
package com.pelnetro.jihai.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.image.transformation.BlurTransformation;
import com.pelnetro.jihai.image.transformation.BorderTransformation;
import com.pelnetro.jihai.image.transformation.CircleBitmapTransformation;
import com.pelnetro.jihai.image.transformation.GrayscaleTransformation;
import com.pelnetro.jihai.image.transformation.RoundedCornersTransformation;
import com.pelnetro.jihai.image.transformation.ShieldBitmapTransformation;
import com.pelnetro.jihai.utils.NetworkUtils;

import java.io.File;

/**
 * 提供Glide图片加载的辅助类
 */
public class ImageLoadHelper {

    /**
     * 加载图片（对外提供最简单的api）
     *
     * @param imageView            图片控件
     * @param url                  图片地址
     * @param mNotWifiLoadImageSet 设置参数，判断是否在非wifi情况下加载图片
     */
    public static void loadUrl(ImageView imageView, String url, boolean mNotWifiLoadImageSet) {
        // Null options make loadInternal fall back to ImageOptions.getDefault(), and no listener
        // is attached.
        loadInternal(imageView.getContext(), imageView, url, null, null, mNotWifiLoadImageSet);
    }

    /**
     * 根据图片的选项来加载图片
     */
    public static void loadUrlWithOptions(ImageView imageView, String url, ImageOptions options, ImageLoadListener imageLoadListener, boolean mNotWifiLoadImageSet) {
        loadInternal(imageView.getContext(), imageView, url, options, imageLoadListener, mNotWifiLoadImageSet);
    }

    /**
     * 使用淡入淡出设置
     */
    public static void loadUrlWithPlaceholder(ImageView imageView, String url, int placeHolderResId, boolean mNotWifiLoadImageSet) {
        ImageOptions options = ImageOptions.optionsWithCrossFade(placeHolderResId);
        loadInternal(imageView.getContext(), imageView, url, options, null, mNotWifiLoadImageSet);
    }

    /**
     * 加载经缩放的图片
     *
     * @param imageView            控件
     * @param url                  地址
     * @param fadeDuration         动画时间
     * @param placeHolderResId     占位资源
     * @param sizeMultiplier       占位资源的缩放比例
     * @param mNotWifiLoadImageSet 设置参数，这参数表示不在wifi状态的情况是否加载
     */
    public static void loadResizedUrl(ImageView imageView, String url, int fadeDuration, int placeHolderResId, float sizeMultiplier,
                                      boolean mNotWifiLoadImageSet) {
        ImageOptions options = ImageOptions.builderWithFadeAndMultiplier(fadeDuration, placeHolderResId, sizeMultiplier).build();

        // The suffix is added only to a non-empty URL that does not already end with one of the
        // suffixes, so passing an already-suffixed URL back in does not add it twice.
        if (!TextUtils.isEmpty(url) && !url.endsWith("@100w_100h.src") && !url.endsWith("@100w_100h.src")
                && !url.endsWith("?x-oss-process=style/s_img")) {
            // Each suffix is tied to one host prefix. A URL that starts with neither prefix passes
            // through unchanged.
            url = url.startsWith("http://images.example") ? url + "@100w_100h.src" : url;
            url = url.startsWith("http://storage.example") ? url + "?x-oss-process=style/s_img" : url;
        }
        loadInternal(imageView.getContext(), imageView, url, options, null, mNotWifiLoadImageSet);
    }

    /**
     * 加载有尺寸的图片
     */
    public static void loadSizedUrl(ImageView imageView, String url, int fadeDuration, int placeHolderResId,
                                    float sizeMultiplier, boolean mNotWifiLoadImageSet) {
        ImageOptions options = ImageOptions.builderWithFadeAndMultiplier(fadeDuration, placeHolderResId, sizeMultiplier).build();
        loadInternal(imageView.getContext(), imageView, url, options, null, mNotWifiLoadImageSet);
    }

    /**
     * 加载具备加载监听的图片
     */
    public static void loadSizedWithListener(ImageView imageView, String url, int placeHolderResId, int errorResId,
                                             ImageLoadListener imageLoadListener, boolean mNotWifiLoadImageSet) {
        // Fade duration 0 and size multiplier -1.0f are passed through. -1.0f is the value
        // loadInternal checks when it chooses the CircleBitmapTransformation constructor that
        // takes no size arguments.
        loadTransformedUrl(imageView, url, placeHolderResId, errorResId, 0, -1.0f, imageLoadListener, mNotWifiLoadImageSet);
    }

    /**
     * 加载已转换的图片
     */
    public static void loadTransformedUrl(ImageView imageView, String url, int placeHolderResId, int errorResId, int fadeDuration,
                                          float sizeMultiplier, ImageLoadListener imageLoadListener, boolean mNotWifiLoadImageSet) {

        ImageOptions options = ImageOptions.builderWithOverride(placeHolderResId, errorResId, fadeDuration, sizeMultiplier).build();
        loadInternal(imageView.getContext(), imageView, url, options, imageLoadListener, mNotWifiLoadImageSet);
    }

    /**
     * 用变换代码加载图片
     */
    public static void loadWithTransformCode(ImageView imageView, String url, int placeHolderResId, ImageLoadListener imageLoadListener, boolean mNotWifiLoadImageSet) {
        ImageOptions options = ImageOptions.optionsWithoutAnimation(placeHolderResId);
        loadInternal(imageView.getContext(), imageView, url, options, imageLoadListener, mNotWifiLoadImageSet);
    }

    /**
     * 加载适应View的图片
     */
    public static void loadFittedToView(ImageView imageView, String url, int placeHolderResId, int errorResId,
                                        int borderWidth, ImageLoadListener imageLoadListener, boolean mNotWifiLoadImageSet) {
        // The view's current width and height are used. Before layout both are 0, and loadInternal
        // only calls override when both sizes are non-zero.
        ImageOptions options = ImageOptions.optionsWithCircleCropAndSize(placeHolderResId, errorResId, imageView.getWidth(), imageView.getHeight(), borderWidth);
        loadInternal(imageView.getContext(), imageView, url, options, imageLoadListener, mNotWifiLoadImageSet);
    }

    /**
     * 加载本地图片资源的图片到ImageView
     */
    public static void showResource(ImageView imageView, Integer resourceId) {
        // The resource is set directly on the view, without Glide and without the network rule.
        imageView.setImageResource(resourceId);
    }

    /**
     * 加载本地图片资源的图片到ImageView
     */
    public static void loadResourceSized(ImageView imageView, Integer resourceId, int fadeDuration, int placeHolderResId,
                                         float sizeMultiplier) {
        ImageOptions options = ImageOptions.builderWithFadeAndMultiplier(fadeDuration, placeHolderResId, sizeMultiplier).build();
        // Passing false always satisfies the network rule in loadInternal, so a local resource is
        // never replaced by the placeholder.
        loadInternal(imageView.getContext(), imageView, resourceId, options, null, false);
    }

    /**
     * 根据图片ScaleType加载图片，比如android:scaleType="centerCrop"
     */
    public static void loadWithScaleType(ImageView imageView, Object model, int errorResId, ImageView.ScaleType placeholderScaleType, boolean adjustHeight, boolean mNotWifiLoadImageSet) {
        // The same scale type is used for the placeholder and for the loaded bitmap.
        AspectRatioImageTarget aspectRatioImageTarget = new AspectRatioImageTarget(imageView, placeholderScaleType, placeholderScaleType, adjustHeight);
        loadWithTarget(imageView, model, errorResId, aspectRatioImageTarget, mNotWifiLoadImageSet);
    }

    /**
     * 使用目标加载图片
     */
    public static void loadWithTarget(ImageView imageView, Object model, int errorResId, AspectRatioImageTarget target, boolean mNotWifiLoadImageSet) {
        //如果不加载图片就设置默认图片
        if (!AppSettings.getLoadImgIn3g() && !NetworkUtils.isWifiConnectedNow() && mNotWifiLoadImageSet) {
            // This branch runs exactly when loadInternal would refuse to load: mobile loading is
            // off, Wi-Fi is not connected and the caller's flag is set. The error resource then
            // stands in for the image.
            imageView.setScaleType(target.getPlaceholderScaleType());
            imageView.setImageResource(errorResId);
        } else {
            // The request is bound to the application context, not to the view's context. The
            // error resource also serves as the placeholder.
            Glide.with(JiHaiApplication.getAppContext())
                    .load(model)
                    .asBitmap()
                    .placeholder(errorResId)
                    .error(errorResId)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .priority(Priority.HIGH)
                    .fitCenter()
                    .into(target);
        }
    }

    /**
     * 根据宽和高加载文件
     */
    public static void loadFile(ImageView imageView, File file, int errorResId, int width, int height) {
        // If the view is null or either size is not positive, nothing is loaded and no placeholder
        // is shown.
        if (imageView != null && width > 0 && height > 0) {
            Glide.with(imageView.getContext())
                    .load(file)
                    .placeholder(errorResId)
                    .error(errorResId)
                    .override(width, height)  //按指定宽高加载
                    .dontAnimate()
                    .fitCenter()
                    .into(imageView);
        }
    }

    /**
     * 加载内部调用的方法，方法涉及到cache，资源加载，图片显示等控制
     */
    private static void loadInternal(Context context, ImageView imageView, Object model, ImageOptions options, ImageLoadListener imageLoadListener, boolean mNotWifiLoadImageSet) {
        // Loading goes ahead if any one of the three conditions holds.
        if (AppSettings.getLoadImgIn3g() || NetworkUtils.isWifiConnectedNow() || !mNotWifiLoadImageSet) {
            if (options == null) {
                options = ImageOptions.getDefault();
            }

            //这里判断当model为空的时候就设置默认图片
            if (model == null) {
                if (imageView != null) {
                    imageView.setImageResource(options.getPlaceholderResId());
                }
                return;
            }

            // This stays null when none of the isDontAnimate, isPreload and isCenterCrop flags is
            // set. In that case no request is started and the view is left unchanged.
            GenericRequestBuilder requestBuilder = null;
            try {
                // The checks run in order, so isDontAnimate takes priority and selects a GIF
                // request. A fade duration of 0 turns off animation; any other value uses
                // crossFade.
                if (options.isDontAnimate()) {
                    GifRequestBuilder gifRequest = Glide.with(context).load(model).asGif();
                    if (options.getFadeDuration() == 0) {
                        gifRequest.dontAnimate();
                    } else {
                        gifRequest.crossFade();
                    }
                    requestBuilder = gifRequest;
                } else if (options.isPreload()) {
                    // In the bitmap path, a fade duration of 0 disables animation; otherwise the
                    // platform fade-in animation is used.
                    BitmapRequestBuilder bitmapRequest = Glide.with(context).load(model).asBitmap();
                    if (options.getFadeDuration() == 0) {
                        bitmapRequest.dontAnimate();
                    } else {
                        bitmapRequest.animate(android.R.anim.fade_in);
                    }
                    requestBuilder = bitmapRequest;

                    //以下主要是为了对圆角，模糊，灰色等做处理
                    if (options.isCenterInside()) {
                        bitmapRequest.transform(new RoundedCornersTransformation(context, options.getBorderWidth(), options.getRoundedTransform()));
                    } else if (options.isCrossFade()) {
                        // A multiplier of -1.0f selects the circle transformation with no size.
                        // Any other value passes the override height and the multiplier to it.
                        if (options.getSizeMultiplier() == -1.0f) {
                            bitmapRequest.transform(new CircleBitmapTransformation(context));
                        } else {
                            bitmapRequest.transform(new CircleBitmapTransformation(context, options.getOverrideHeight(), options.getSizeMultiplier()));
                        }
                    } else if (options.isCircleBorder()) {
                        bitmapRequest.transform(new GrayscaleTransformation(context));
                    } else if (options.isRoundCorners()) {
                        bitmapRequest.transform(new BlurTransformation(context, options.getRotationDegrees()));
                    } else if (options.isNoAnimation()) {
                        bitmapRequest.transform(new ShieldBitmapTransformation(context));
                    } else if (options.isCircleCrop()) {
                        //用于图片裁剪
                        if (options.getFadeDuration() == 0) {
                            // A fade duration of 0 selects CenterCrop; any other value selects
                            // FitCenter. Each is followed by the border transformation with the
                            // corner radius.
                            bitmapRequest.transform(new CenterCrop(context), new BorderTransformation(context, options.getCornerRadius()));
                        } else {
                            bitmapRequest.transform(new FitCenter(context), new BorderTransformation(context, options.getCornerRadius()));
                        }
                    }
                } else if (options.isCenterCrop()) {
                    // This path produces a center-cropped drawable request and uses the same rule:
                    // a fade of 0 disables animation, anything else cross-fades.
                    DrawableRequestBuilder drawableRequest = Glide.with(context).load(model).centerCrop();
                    if (options.getFadeDuration() == 0) {
                        drawableRequest.dontAnimate();
                    } else {
                        drawableRequest.crossFade();
                    }
                    requestBuilder = drawableRequest;
                }

                if (requestBuilder != null) {
                    requestBuilder.diskCacheStrategy(options.getDiskCacheStrategy().getStrategy())
                            .skipMemoryCache(options.isSkipMemoryCache())
                            .priority(options.getPriority().getPriority());

                    // The signature is part of Glide's cache key. Without a custom key the model's
                    // toString() is used, so loads of the same URL share cache entries, and
                    // supplying a different key forces a separate entry.
                    if (options.getCacheKey() != null)
                        requestBuilder.signature(new StringSignature(options.getCacheKey()));
                    else
                        requestBuilder.signature(new StringSignature(model.toString()));

                    if (options.getTransformation() != null)
                        requestBuilder.transform(options.getTransformation());
                    // A positive multiplier first shows a reduced version of the same image. For
                    // example, 0.25 loads it at a quarter of the target size.
                    if (options.getThumbnailMultiplier() > 0.0f) {
                        requestBuilder.thumbnail(options.getThumbnailMultiplier());
                    }
                    if (options.getErrorResId() != null) {
                        requestBuilder.error(options.getErrorResId());
                    }
                    if (options.getPlaceholderResId() != null) {
                        requestBuilder.placeholder(options.getPlaceholderResId());
                    }

                    // Override applies only when both sides are non-zero, so a 0 from an
                    // unlaid-out view keeps Glide's normal sizing.
                    if (options.getSize() != null && options.getSize().getWidth() != 0 && options.getSize().getHeight() != 0) {
                        requestBuilder.override(options.getSize().getWidth(), options.getSize().getHeight());
                    }

                    // The listener is attached before into() is called, so it is in place when the
                    // request starts.
                    if (imageLoadListener != null) {
                        bindListener(requestBuilder, imageLoadListener);
                    }
                    if (options.getTag() != null) {
                        // A tag is loaded as a bitmap thumbnail request shown while the main image
                        // loads. This branch always delivers into the ImageView, ignoring any
                        // custom targets.
                        requestBuilder.thumbnail(Glide.with(context).load(options.getTag()).asBitmap())
                                .into(imageView);
                    } else if (options.getTransformation() == null && options.getTransition() != null) {
                        // The transition is used as the target only when no custom transformation
                        // was given. Otherwise the target is chosen by applyPlaceholders.
                        requestBuilder.into(options.getTransition());
                    } else {
                        applyPlaceholders(requestBuilder, options, imageView);
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while building or starting the request shows the error
                // resource instead.
                imageView.setImageResource(options.getErrorResId());
            }
        } else {
            if (options == null) {
                options = ImageOptions.getDefault();
            }
            // A placeholder id of -1 means none is set, so the view is left as it is.
            if (options != null && options.getPlaceholderResId() != -1 && imageView != null) {
                imageView.setImageResource(options.getPlaceholderResId());
            }
        }
    }

    /**
     * 绑定图片加载监听
     */
    private static void bindListener(GenericRequestBuilder requestBuilder, final ImageLoadListener imageLoadListener) {
        // Both callbacks return false, so Glide still hands the result or error drawable to the
        // target after the listener runs.
        requestBuilder.listener(new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                try {
                    // A failure whose message is exactly "divide by zero" is not reported to the
                    // listener. A null exception is not reported either.
                    if (e != null && !"divide by zero".equals(e.getMessage()) && imageLoadListener != null) {
                        imageLoadListener.onLoadFailed();
                    }
                } catch (Exception e1) {
                    // Exceptions thrown by the listener are printed and stay inside this callback
                    // rather than reaching Glide.
                    e1.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (imageLoadListener != null) {
                    imageLoadListener.onResourceReady();
                }
                return false;
            }
        });
    }

    /**
     * 选择图片加载的目标
     */
    private static void applyPlaceholders(GenericRequestBuilder req, ImageOptions options, ImageView imageView) {
        // The first non-null target wins, in this order: custom target, view target, target,
        // animation. The ImageView is used only when all are null.
        if (options.getCustomTarget() != null) {
            req.into(options.getCustomTarget());
        } else if (options.getViewTarget() != null) {
            req.into(options.getViewTarget());
        } else if (options.getTarget() != null) {
            req.into(options.getTarget());
        } else if (options.getAnimation() != null) {
            req.into(options.getAnimation());
        } else {
            req.into(imageView);
        }
    }

    /**
     * 异步加载bitmap
     */
    public static void preloadBitmap(final Context context, Object model, final BitmapLoadCallback callback) {
        // A null model reports failure at once without starting a request.
        if (model == null) {
            if (callback != null)
                callback.onFailure();
            return;
        }

        // The request is tied to the lifecycle of the given context. The callback receives the
        // fitted bitmap from the source-cached data.
        Glide.with(context)
                .load(model)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .priority(Priority.HIGH)
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Notifies callers of the outcome of a load started by loadInternal. Both methods run from
     * Glide's request listener.
     */
    public interface ImageLoadListener {

        /**
         * 图片加载完成
         */
        void onResourceReady();

        /**
         * 图片加载失败
         */
        void onLoadFailed();
    }

    /**
     * Receives the result of preloadBitmap: the decoded bitmap on success, or a call to onFailure
     * for a null model or a failed load.
     */
    public interface BitmapLoadCallback {
        /**
         * 图片加载成功
         *
         * @param resource resource
         */
        void onSuccess(Bitmap resource);

        /**
         * 图片加载失败
         */
        void onFailure();
    }

    /**
     * 在后台线程中清除磁盘缓存
     */
    public static void clearDiskCacheAsync(final Context context) {
        // Glide requires clearDiskCache to run off the main thread, so it runs on a new thread.
        // The method returns before the clearing is finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /**
     * 清除所有缓存
     */
    public static void clearAllCaches(Context context) {
        // Disk clearing runs in the background while memory is cleared right away. Glide requires
        // clearMemory to be called on the main thread, so this method must be called from it.
        clearDiskCacheAsync(context);
        Glide.get(context).clearMemory();
    }

}
