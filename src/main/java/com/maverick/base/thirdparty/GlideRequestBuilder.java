/*
 * Glide request builder that keeps its own type through chained calls, so options set after a load
 * call still return this builder. Every override forwards to the parent RequestBuilder and casts
 * the result. The cast holds because the parent returns this builder or a clone of it.
 * GlideRequests creates these builders in as(), so its asDrawable, asBitmap, asGif and load
 * shortcuts all produce this type. The added names such as loadResource and placeholderDrawable
 * route to the typed overloads below and so return this type too.
 */
package com.maverick.base.thirdparty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Takes glide, request manager, context, model and options from other while switching the
     * transcode class, so the same load can produce another resource type.
     */
    public GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * The constructor GlideRequests.as uses for every new request.
     */
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * val must lie in 0 to 1; 0.5 asks for half the target's width and height.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float val) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(val);
    }

    /**
     * true bypasses only the memory cache for this request; the disk cache is still consulted.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean val) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(val);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> mulTransformation) {
        // A required transformation, matching AppRequestOptions.transform.
        return (GlideRequestBuilder<TranscodeType>) super.transform(mulTransformation);
    }

    /**
     * Several bitmap transformations run in the given order as one combined transformation.
     */
    @SafeVarargs
    @Override
    public final GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap>... mulTransformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(mulTransformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean val) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(val);
    }

    /**
     * The key becomes part of the cache key, so a new key makes earlier cached results for the
     * same model miss.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key arg) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(arg);
    }

    /**
     * Sets how the loaded resource is shown in the target, for example a cross-fade.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Appends to the listeners already set instead of replacing them.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    /**
     * Merges the given options over this builder's own; where both set the same option, the given
     * value wins.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * A required transformation that crops the image to a circle.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Copies stay this builder type.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Alias for error(int), so the result keeps this builder type.
     */
    public GlideRequestBuilder<TranscodeType> errorResource(int arg) {
        return error(arg);
    }

    /**
     * Time of the video frame to decode, in microseconds, so 2000000 picks the frame at two
     * seconds.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> frame(long arg) {
        return (GlideRequestBuilder<TranscodeType>) super.frame(arg);
    }

    /**
     * Alias for load(Integer) with an Android resource id.
     */
    public GlideRequestBuilder<TranscodeType> loadResource(Integer resId) {
        return load(resId);
    }

    public GlideRequestBuilder<TranscodeType> loadPath(String url) {
        // Stores the model and marks it set; the same as load(String).
        return load(url);
    }

    /**
     * Aliases for the two placeholder overloads, which keep this type.
     */
    public GlideRequestBuilder<TranscodeType> placeholderResource(int resId) {
        return placeholder(resId);
    }

    public GlideRequestBuilder<TranscodeType> placeholderDrawable(Drawable drawable) {
        return placeholder(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // Rejects values outside 0 to 1 inclusive, so 0.5 loads the thumbnail at half size and 1.5
        // throws.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Decode size in pixels, used instead of the target's measured size.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * The option fixes the value type, so a value of another type does not compile.
     */
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y val) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, val);
    }

    /**
     * Selects the resource class to decode before transcoding to TranscodeType.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Controls how the source is scaled down toward the target size before transformations run.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Shown when the load fails.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    /**
     * Applies only to decoded resources of clazz and is skipped without error for other resource
     * types.
     */
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> optionalTransform(Class<Y> clazz, Transformation<Y> arg) {
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(clazz, arg);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        // Replaces earlier listeners instead of appending like addListener.
        return (GlideRequestBuilder<TranscodeType>) super.listener(listener);
    }

    /**
     * The parent also turns off disk caching for drawable models, since a drawable already in
     * memory has nothing to fetch.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer integer) {
        return (GlideRequestBuilder<TranscodeType>) super.load(integer);
    }

    /**
     * Optional crops like this one, and the two below, are skipped without error when the resource
     * type has no matching transformation.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * Both placeholder overloads set what is shown while the load is in progress.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Shown when the model is null; if no fallback is set, a null model shows the error image.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> fallback(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }
}
