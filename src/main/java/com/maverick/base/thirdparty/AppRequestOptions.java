/*
 * Narrows the return type of Glide's request-option setters, so chained calls keep this subclass
 * type. Each override forwards to the parent and casts the result. The casts hold because the
 * parent returns either this same object or, when auto-clone is on, a clone, and clone keeps the
 * runtime class. GlideRequests stores its default options as this type and converts any plain
 * RequestOptions through applyOptions.
 */
package com.maverick.base.thirdparty;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {

    /**
     * The multiplier must lie in 0 to 1, or the parent throws IllegalArgumentException; 0.5 on a
     * 200 by 100 target decodes at 100 by 50.
     */
    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        // A required transformation, like every transform call (optionalTransform is the lenient
        // one).
        return (AppRequestOptions) super.transform(transformation);
    }

    /**
     * Several bitmap transformations run in the given order as one combined transformation.
     */
    @SafeVarargs
    @Override
    public final AppRequestOptions transform(Transformation<Bitmap>... transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    /**
     * true lets animated resources such as GIFs decode on Glide's shared animation executor.
     */
    @Override
    public AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * Same as apply, under a name that is not an override, so GlideRequests can copy a plain
     * RequestOptions onto a new instance.
     */
    public AppRequestOptions applyOptions(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * Merges the given options over these; where both set the same option, the given value wins.
     */
    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    /**
     * Selects the resource class to decode before any transcoding.
     */
    @Override
    public AppRequestOptions decode(Class<?> aClass) {
        return (AppRequestOptions) super.decode(aClass);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Controls how the source is scaled down toward the target size before transformations run.
     */
    @Override
    public AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * Shown when the load fails.
     */
    @Override
    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    public AppRequestOptions error(Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    @Override
    public AppRequestOptions fallback(int resourceId) {
        // Shown when the model is null; if no fallback is set, a null model shows the error image.
        return (AppRequestOptions) super.fallback(resourceId);
    }

    /**
     * Preferred bitmap configuration for decoding, which the decoder may ignore.
     */
    @Override
    public AppRequestOptions format(DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.format(decodeFormat);
    }

    @Override
    public AppRequestOptions lock() {
        // Locks the options against further changes and returns this same instance.
        return (AppRequestOptions) super.lock();
    }

    /**
     * Optional: skipped without error when the resource type has no matching transformation,
     * unlike centerCrop.
     */
    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        // Decode size in pixels, used instead of the target's measured size.
        return (AppRequestOptions) super.override(width, height);
    }

    /**
     * Shown while the load is in progress.
     */
    @Override
    public AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public AppRequestOptions placeholder(Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    /**
     * The option fixes the value type, so a value of another type does not compile.
     */
    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y t) {
        return (AppRequestOptions) super.set(option, t);
    }

    @Override
    public AppRequestOptions clone() {
        // The copy is made by the parent's clone, so it is an AppRequestOptions as well.
        return (AppRequestOptions) super.clone();
    }

    /**
     * The key becomes part of the cache key, so a new key makes earlier cached results for the
     * same model miss.
     */
    @Override
    public AppRequestOptions signature(Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    /**
     * true bypasses only the memory cache; the disk cache is still used.
     */
    @Override
    public AppRequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }
}
