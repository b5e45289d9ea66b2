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

import java.util.Objects;

/**
 * Overrides cast parent results back to this builder so chained calls keep the generic transcode
 * type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder {

    public GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public BaseRequestOptions B(float val) {
        return (GlideRequestBuilder<TranscodeType>)super.B(val);
    }

    @Override
    public BaseRequestOptions C(boolean val) {
        return (GlideRequestBuilder<TranscodeType>)super.C(val);
    }

    @Override
    public BaseRequestOptions D(Transformation mulTransformation) {
        // Passes true as the second argument of E, matching AppRequestOptions.D.
        return (GlideRequestBuilder<TranscodeType>)E(mulTransformation, true);
    }

    @Override
    public BaseRequestOptions H(Transformation[] mulTransformation) {
        return (GlideRequestBuilder<TranscodeType>)super.H(mulTransformation);
    }

    @Override
    public BaseRequestOptions I(boolean val) {
        return (GlideRequestBuilder<TranscodeType>)super.I(val);
    }

    @Override
    public BaseRequestOptions A(Key arg) {
        return (GlideRequestBuilder<TranscodeType>)super.A(arg);
    }

    @Override
    public RequestBuilder a0(TransitionOptions animationFactory) {
        // Routed through transition so the null check applies.
        transition(animationFactory);
        return this;
    }


    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        super.J(listener);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>)super.K_2(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d() {
        return (GlideRequestBuilder<TranscodeType>)super.d();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>)super.clone();
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>)super.g(diskCacheStrategy);
    }

    public GlideRequestBuilder<TranscodeType> errorResource(int arg) {
        return (GlideRequestBuilder<TranscodeType>)super.i(arg);
    }

    public GlideRequestBuilder<TranscodeType> frame(long arg) {
        return (GlideRequestBuilder<TranscodeType>)super.m(arg);
    }

    public GlideRequestBuilder<TranscodeType> loadResource(Integer resId){
        return (GlideRequestBuilder<TranscodeType>)super.U(resId);
    }

    public GlideRequestBuilder<TranscodeType> loadPath(String url) {
        // Stores the model and marks it set directly; loadPath, V, W and T all do the same without
        // delegating.
        O = url;
        R = true;
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholderResource(int resId) {
        return (GlideRequestBuilder<TranscodeType>)super.v(resId);
    }

    public GlideRequestBuilder<TranscodeType> placeholderDrawable(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>)super.w(drawable);
    }

    public GlideRequestBuilder<TranscodeType> signature(Key key) {
        return (GlideRequestBuilder<TranscodeType>)super.A(key);
    }

    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean val) {
        return (GlideRequestBuilder<TranscodeType>)super.C(val);
    }

    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Rejects values outside 0 to 1 inclusive, so 0.5 loads at half size and 1.5 throws.
        if (sizeMultiplier < 0 || sizeMultiplier > 1) {
            throw new IllegalArgumentException("sizeMultiplier must be between 0 and 1");
        }
        Q = sizeMultiplier;
        return this;
    }

    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap>... mulTransformation) {
        return (GlideRequestBuilder<TranscodeType>)super.H(mulTransformation);
    }

    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Null transition options throw here, before any request is built.
        Objects.requireNonNull(transitionOptions, "Argument must not be null");
        this.N = transitionOptions;
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> u(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder<TranscodeType>)super.u(overrideWidth, overrideHeight);
    }

    @Override
    public BaseRequestOptions x(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>)super.x(priority);
    }

    @Override
    public BaseRequestOptions z(Option option, Object val) {
        return (GlideRequestBuilder<TranscodeType>)super.z(option, val);
    }

    @Override
    public BaseRequestOptions f(Class clazz) {
        return (GlideRequestBuilder<TranscodeType>)super.f(clazz);
    }

    @Override
    public BaseRequestOptions g(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>)super.g(diskCacheStrategy);
    }

    @Override
    public RequestBuilder V(Object model){
        O = model;
        R = true;
        return this;
    }

    @Override
    public RequestBuilder W(String model){
        O = model;
        R = true;
        return this;
    }

    @Override
    public BaseRequestOptions h(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>)super.h(strategy);
    }

    @Override
    public BaseRequestOptions i(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>)super.i(resourceId);
    }

    @Override
    public BaseRequestOptions t(Class clazz, Transformation arg) {
        return (GlideRequestBuilder<TranscodeType>)G(clazz, arg, false);
    }

    @Override
    public BaseRequestOptions e_5() {
        // Delegates to clone so copies stay this builder type.
        return clone();
    }

    @Override
    public BaseRequestOptions a(BaseRequestOptions o) {
        return (GlideRequestBuilder<TranscodeType>)super.K_2(o);
    }

    @Override
    public RequestBuilder R(RequestListener listener) {
        // Clears P before adding, so R replaces earlier listeners instead of appending like J.
        P = null;
        super.J(listener);
        return this;
    }

    @Override
    public RequestBuilder S(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>)super.S(drawable);
    }

    @Override
    public RequestBuilder T(Uri uri) {
        O = uri;
        R = true;
        return this;
    }

    @Override
    public RequestBuilder U(Integer integer) {
        return (GlideRequestBuilder<TranscodeType>)super.U(integer);
    }

    @Override
    public BaseRequestOptions p() {
        return (GlideRequestBuilder<TranscodeType>)super.p();
    }

    @Override
    public BaseRequestOptions w(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>)super.w(drawable);
    }

    @Override
    public BaseRequestOptions q() {
        return (GlideRequestBuilder<TranscodeType>)super.q();
    }

    @Override
    public RequestBuilder K_2(BaseRequestOptions options) {
        return (GlideRequestBuilder<TranscodeType>)super.K_2(options);
    }

    @Override
    public RequestBuilder J(RequestListener listener) {
        super.J(listener);
        return this;
    }

    @Override
    public BaseRequestOptions v(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>)super.v(resourceId);
    }

    @Override
    public BaseRequestOptions r() {
        return (GlideRequestBuilder<TranscodeType>)super.r();
    }

    @Override
    public BaseRequestOptions k(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>)super.k(resourceId);
    }

    @Override
    public BaseRequestOptions j(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>)super.j(drawable);
    }

    @Override
    public BaseRequestOptions m(long frame) {
        return (GlideRequestBuilder<TranscodeType>)super.m(frame);
    }
}
