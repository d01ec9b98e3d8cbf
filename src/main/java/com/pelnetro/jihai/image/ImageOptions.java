/*
 * Holds an immutable set of image-loading settings, built through the nested Builder and read
 * through getters by the code that issues Glide requests. The private constructor copies the
 * builder's fields one by one, so the Builder's defaults, not this class's own field initializers,
 * decide what a fresh object holds. The static factories preset a common profile: a fade duration,
 * preload, one drawable for both placeholder and error, SOURCE disk caching and HIGH priority.
 * Some then add cross-fade with an override height and size multiplier, no-animation, or circle
 * crop with a size on top. The two enums each wrap the matching Glide value, which their getters
 * return.
 */
package com.pelnetro.jihai.image;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.image.transformation.RoundedCornersTransformation;

public class ImageOptions {
    /**
     * Overwritten in the constructor; a Builder whose placeholder was never set gives null here,
     * not -1.
     */
    private Integer placeholderResId = -1;

    private Integer errorResId;

    /**
     * 是否缩放到填充ImageView
     */
    private boolean centerCrop;

    private int downsampleSize;

    private Size size;

    private int fadeDuration = 0;

    /**
     * 是否取消加载图片的动画，默认false
     */
    private boolean dontAnimate;

    /**
     * 是否预加载此图片
     */
    private boolean preload;

    /**
     * true 跳过内存缓存
     */
    private boolean skipMemoryCache = false;

    /**
     * 磁盘缓存策略
     */
    private DiskStrategy diskCacheStrategy = DiskStrategy.ALL;

    /**
     * 优先级
     */
    private Priority priority;

    /**
     * 缩略图的加载倍数
     */
    private float thumbnailMultiplier;

    private String tag;

    private Transformation<android.graphics.Bitmap> transformation;

    private ViewTarget<? extends View, GlideDrawable> transition;

    private Target target;

    private Target customTarget;

    private ViewTarget<? extends View, GlideDrawable> viewTarget;

    private ImageViewTarget animation;

    private Integer fallbackResId;

    private ViewPropertyAnimation.Animator signature;

    private boolean crossFade;

    /**
     * The -1 initializer is replaced by the builder's value, which is also -1 unless
     * setSizeMultiplier was called, so -1 is what callers read when no multiplier was chosen.
     */
    private float sizeMultiplier = -1.0F;

    private boolean centerInside;

    /**
     * 重写的图片目标高度（px）
     */
    private int overrideHeight;

    private RoundedCornersTransformation.RoundedTransformation roundedTransform;

    /**
     * 边框宽度（px）
     */
    private int borderWidth;

    private boolean circleBorder;

    /**
     * 关闭过渡动画
     */
    private boolean noTransition;

    private boolean roundCorners;

    private int rotationDegrees;

    /**
     * 自定义缓存key
     */
    private String cacheKey;

    /**
     * 是否关闭加载图片的动画，默认false
     */
    private boolean noAnimation;

    /**
     * 以圆形的方式展示图片
     */
    private boolean circleCrop;

    /**
     * 圆角或者边框的半径
     */
    private int cornerRadius;

    /**
     * Built during class initialization with the same settings that builderForResourceId applies,
     * using the app's default drawable for both placeholder and error; getDefault hands out this
     * one shared object every time.
     */
    private static final ImageOptions DEFAULT = new Builder()
            .setFadeDuration(0)
            .setPreload(true)
            .setPlaceholderResId(R.drawable.default_img)
            .setErrorResId(R.drawable.default_img)
            .setDiskCacheStrategy(ImageOptions.DiskStrategy.SOURCE)
            .setPriority(ImageOptions.Priority.HIGH)
            .build();

    /**
     * Copies the builder's values field by field, so setter calls made on that builder afterwards
     * do not change this object.
     */
    private ImageOptions(Builder builder) {
        placeholderResId = builder.placeholderResId;
        errorResId = builder.errorResId;
        centerCrop = builder.centerCrop;
        downsampleSize = builder.downsampleSize;
        size = builder.size;
        fadeDuration = builder.fadeDuration;
        dontAnimate = builder.dontAnimate;
        preload = builder.preload;
        skipMemoryCache = builder.skipMemoryCache;
        diskCacheStrategy = builder.diskCacheStrategy;
        thumbnailMultiplier = builder.thumbnailMultiplier;
        tag = builder.tag;
        transformation = builder.transformation;
        transition = builder.transition;
        target = builder.target;
        animation = builder.animation;
        fallbackResId = builder.fallbackResId;
        signature = builder.signature;
        priority = builder.priority;
        blur = builder.blur;
        crossFade = builder.crossFade;
        overrideHeight = builder.overrideHeight;
        sizeMultiplier = builder.sizeMultiplier;
        centerInside = builder.centerInside;
        roundedTransform = builder.roundedTransform;
        borderWidth = builder.borderWidth;
        circleBorder = builder.circleBorder;
        roundCorners = builder.roundCorners;
        rotationDegrees = builder.rotationDegrees;
        cacheKey = builder.cacheKey;
        noTransition = builder.noTransition;
        noAnimation = builder.noAnimation;
        circleCrop = builder.circleCrop;
        cornerRadius = builder.cornerRadius;
    }

    /**
     * Maps each constant one-to-one onto Glide's DiskCacheStrategy of the same name; getStrategy
     * returns the Glide value to pass to a request.
     */
    public enum DiskStrategy {
        NONE(DiskCacheStrategy.NONE),
        SOURCE(DiskCacheStrategy.SOURCE),
        RESULT(DiskCacheStrategy.RESULT),
        ALL(DiskCacheStrategy.ALL);

        private DiskCacheStrategy strategy;

        DiskStrategy(DiskCacheStrategy strategy) {
            this.strategy = strategy;
        }

        public DiskCacheStrategy getStrategy() {
            return strategy;
        }
    }

    /**
     * Inside this class, Priority means this enum, so Glide's Priority class is written with its
     * full name.
     */
    public enum Priority {
        /**
         * Each constant wraps the Glide priority of the same name.
         */
        LOW(com.bumptech.glide.Priority.LOW),
        NORMAL(com.bumptech.glide.Priority.NORMAL),
        HIGH(com.bumptech.glide.Priority.HIGH),
        IMMEDIATE(com.bumptech.glide.Priority.IMMEDIATE);

        com.bumptech.glide.Priority priority;

        Priority(com.bumptech.glide.Priority priority) {
            this.priority = priority;
        }

        public com.bumptech.glide.Priority getPriority() {
            return priority;
        }
    }

    /**
     * Immutable width and height pair, fixed in the constructor.
     */
    public static class Size {
        private final int width;

        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }


    /**
     * 占位图和错误图使用同一资源的默认配置
     * @param placeholderResId
     * @return
     */
    public static Builder builderForResourceId(int placeholderResId) {
        // Gives the same profile as DEFAULT but with the caller's drawable, and returns the
        // Builder unbuilt so the caller can still change it before calling build.
        return new Builder()
                .setFadeDuration(0)
                .setPreload(true)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(placeholderResId)
                .setDiskCacheStrategy(ImageOptions.DiskStrategy.SOURCE)
                .setPriority(ImageOptions.Priority.HIGH);
    }

    /**
     * Delegates with a fade duration of 0; for example, builderWithFadeAndMultiplier(id, 300,
     * 0.5f) gives the same settings as builderWithOverride(id, 0, 300, 0.5f).
     */
    public static Builder builderWithFadeAndMultiplier(int placeholderResId, int overrideHeight, float sizeMultiplier) {
        return builderWithOverride(placeholderResId, 0, overrideHeight, sizeMultiplier);
    }

    /**
     * Adds cross-fade, an override height and a size multiplier to the common profile; passing -1
     * as sizeMultiplier leaves the builder's unset value in place.
     */
    public static Builder builderWithOverride(int placeholderResId, int fadeDuration, int overrideHeight, float sizeMultiplier) {
        return new Builder()
                .setFadeDuration(fadeDuration)
                .setPreload(true)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(placeholderResId)
                .setDiskCacheStrategy(ImageOptions.DiskStrategy.SOURCE)
                .setPriority(ImageOptions.Priority.HIGH)
                .setCrossFade(true)
                .setOverrideHeight(overrideHeight)
                .setSizeMultiplier(sizeMultiplier);
    }

    public static ImageOptions getDefault() {
        return DEFAULT;
    }

    /**
     * The builderForResourceId profile with cross-fade switched on, built at once.
     */
    public static ImageOptions optionsWithCrossFade(int placeholderResId) {
        return builderForResourceId(placeholderResId).setCrossFade(true).build();
    }

    /**
     * 不带加载动画的配置
     * @param placeholderResId
     * @return
     */
    public static ImageOptions optionsWithoutAnimation(int placeholderResId) {
        // noAnimation is the flag set here, not dontAnimate, which keeps its false default because
        // the Builder has no setter for it.
        return new ImageOptions.Builder()
                .setFadeDuration(0)
                .setPreload(true)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(placeholderResId)
                .setDiskCacheStrategy(ImageOptions.DiskStrategy.SOURCE)
                .setPriority(ImageOptions.Priority.HIGH)
                .setNoAnimation(true)
                .build();
    }


    /**
     * 带圆形裁剪效果的配置
     * @param placeholderResId
     * @return
     */
    public static ImageOptions optionsWithCircleCropAndSize(int placeholderResId, int cornerRadius, int width, int height, int fadeDuration) {
        // fadeDuration, cornerRadius and the width and height pass straight through unchecked; the
        // one drawable id serves as both placeholder and error image.
        return new ImageOptions.Builder()
                .setFadeDuration(fadeDuration)
                .setPreload(true)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(placeholderResId)
                .setDiskCacheStrategy(ImageOptions.DiskStrategy.SOURCE)
                .setPriority(ImageOptions.Priority.HIGH)
                .setCircleCrop(true)
                .setCornerRadius(cornerRadius)
                .setSize(new ImageOptions.Size(width, height))
                .build();
    }

    /**
     * Collects settings through chained setters that each return this builder. Only some fields
     * have setters; the rest keep the defaults declared here: HIGH priority, ALL disk strategy, a
     * size multiplier of -1, 90 rotation degrees, and false for cross-fade, center-inside,
     * no-transition and no-animation.
     */
    public static class Builder {
        private Integer placeholderResId;
        private Integer errorResId;
        private boolean centerCrop;
        private int downsampleSize;
        private Size size;
        private int fadeDuration;
        private boolean dontAnimate;
        private boolean preload;
        private boolean skipMemoryCache;
        private DiskStrategy diskCacheStrategy = DiskStrategy.ALL;
        private Priority priority = Priority.HIGH;
        private float thumbnailMultiplier;
        private String tag;
        private Transformation<android.graphics.Bitmap> transformation;
        private ViewTarget<? extends View, GlideDrawable> transition;
        private Target target;
        private ImageViewTarget animation;
        private Integer fallbackResId;
        private ViewPropertyAnimation.Animator signature;
        private boolean blur;
        private boolean crossFade = false;
        private float sizeMultiplier = -1;
        private int overrideHeight;
        private boolean centerInside = false;
        private RoundedCornersTransformation.RoundedTransformation roundedTransform;
        private int borderWidth;
        private boolean circleBorder;
        private boolean roundCorners;
        private int rotationDegrees = 90;
        private String cacheKey;
        private boolean noTransition = false;
        private boolean noAnimation = false;
        private boolean circleCrop;
        private int cornerRadius;

        /**
         * Accepts null, which leaves the built options with no placeholder id.
         */
        public Builder setPlaceholderResId(Integer placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setErrorResId(Integer errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setSize(Size size) {
            this.size = size;
            return this;
        }

        public Builder setFadeDuration(int fadeDuration) {
            this.fadeDuration = fadeDuration;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        public Builder setSizeMultiplier(float sizeMultiplier) {
            this.sizeMultiplier = sizeMultiplier;
            return this;
        }

        public Builder setOverrideHeight(int overrideHeight) {
            this.overrideHeight = overrideHeight;
            return this;
        }

        public Builder setNoAnimation(boolean noAnimation){
            this.noAnimation = noAnimation;
            return this;
        }

        public Builder setCircleCrop(boolean circleCrop){
            this.circleCrop = circleCrop;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius){
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Each call returns a new ImageOptions, so one builder can produce several snapshots if
         * setters are called between builds.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }

    public Integer getPlaceholderResId() {
        return placeholderResId;
    }

    public Integer getErrorResId() {
        return errorResId;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public Size getSize() {
        return size;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public boolean isDontAnimate() {
        return dontAnimate;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public DiskStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    /**
     * Returns this class's enum; call getPriority on it to get Glide's Priority value.
     */
    public Priority getPriority() {
        return priority;
    }

    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    public String getTag() {
        return tag;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public ViewTarget<? extends View, GlideDrawable> getTransition() {
        return transition;
    }

    public Target getTarget() {
        return target;
    }

    public Target getCustomTarget() {
        return customTarget;
    }

    public ViewTarget<? extends View, GlideDrawable> getViewTarget() {
        return viewTarget;
    }

    public ImageViewTarget getAnimation() {
        return animation;
    }

    public Integer getFallbackResId() {
        return fallbackResId;
    }

    public ViewPropertyAnimation.Animator getSignature() {
        return signature;
    }

    private boolean blur;

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isCenterInside() {
        return centerInside;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public RoundedCornersTransformation.RoundedTransformation getRoundedTransform() {
        return roundedTransform;
    }

    public boolean isCircleBorder() {
        return circleBorder;
    }

    public boolean isRoundCorners() {
        return roundCorners;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isNoAnimation(){
        return noAnimation;
    }

    public boolean isCircleCrop(){
        return circleCrop;
    }

    public int getCornerRadius(){
        return cornerRadius;
    }
}
