package com.maverick.base.thirdparty;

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

/**
 * Overrides return this class so chained option calls keep the app's options type.
 */
public final class AppRequestOptions extends RequestOptions {

    @Override
    public BaseRequestOptions B(float sizeMultiplier) {
        return (AppRequestOptions) super.B(sizeMultiplier);
    }

    @Override
    public BaseRequestOptions D(Transformation transformation) {
        // Passes true as the second argument of E, unlike the plain super call used by the other
        // overrides.
        return (AppRequestOptions) E(transformation, true);
    }

    @SafeVarargs
    @Override
    public final BaseRequestOptions H(Transformation... transformation) {
        return (AppRequestOptions) super.H(transformation);
    }

    @Override
    public BaseRequestOptions I(boolean flag) {
        return (AppRequestOptions) super.I(flag);
    }

    public AppRequestOptions applyOptions(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public BaseRequestOptions a(BaseRequestOptions options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public BaseRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public BaseRequestOptions e_5() {
        return (AppRequestOptions) super.e_5();
    }

    @Override
    public BaseRequestOptions f(Class aClass) {
        return (AppRequestOptions) super.f(aClass);
    }

    @Override
    public BaseRequestOptions g(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    public BaseRequestOptions h(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.h(downsampleStrategy);
    }

    @Override
    public BaseRequestOptions i(int resourceId) {
        return (AppRequestOptions) super.i(resourceId);
    }

    @Override
    public BaseRequestOptions j(Drawable drawable) {
        return (AppRequestOptions) super.j(drawable);
    }

    @Override
    public BaseRequestOptions k(int resourceId) {
        return (AppRequestOptions) super.k(resourceId);
    }

    @Override
    public BaseRequestOptions l(DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.l(decodeFormat);
    }

    @Override
    public BaseRequestOptions o() {
        // Sets the flag directly and returns this instead of delegating to the parent.
        B = true;
        return this;
    }

    @Override
    public BaseRequestOptions p() {
        return (AppRequestOptions) super.p();
    }

    @Override
    public BaseRequestOptions q() {
        return (AppRequestOptions) super.q();
    }

    @Override
    public BaseRequestOptions r() {
        return (AppRequestOptions) super.r();
    }

    @Override
    public BaseRequestOptions u(int width, int height) {
        return (AppRequestOptions) super.u(width, height);
    }

    @Override
    public BaseRequestOptions v(int resourceId) {
        return (AppRequestOptions) super.v(resourceId);
    }

    @Override
    public BaseRequestOptions w(Drawable drawable) {
        return (AppRequestOptions) super.w(drawable);
    }

    @Override
    public BaseRequestOptions x(Priority priority) {
        return (AppRequestOptions) super.x(priority);
    }

    @Override
    public BaseRequestOptions z(Option option, Object t) {
        return (AppRequestOptions) super.z(option, t);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Clone goes through e_5 rather than Object.clone.
        return (AppRequestOptions) super.e_5();
    }

    @Override
    public BaseRequestOptions A(Key key) {
        return (AppRequestOptions) super.A(key);
    }

    @Override
    public BaseRequestOptions C(boolean flag) {
        return (AppRequestOptions) super.C(flag);
    }
}
