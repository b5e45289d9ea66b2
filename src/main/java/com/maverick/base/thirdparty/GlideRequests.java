package com.maverick.base.thirdparty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager whose builders are GlideRequestBuilder instances, so every cast in this class
 * relies on a.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder a(Class resourceClass){
        // Every builder from this manager is created here, which keeps the casts below valid.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public RequestBuilder c() {
        return (GlideRequestBuilder)super.c();
    }

    @Override
    public GlideRequestBuilder<GifDrawable> d() {
        // GIF builder with the manager's preset GIF options u applied.
        return (GlideRequestBuilder)a(GifDrawable.class).K_2(RequestManager.u);
    }

    @Override
    public void l(RequestOptions val) {
        // Options are stored as AppRequestOptions; any other type is copied into a new one first.
        if (val instanceof AppRequestOptions) {
            super.l(val);
        } else {
            super.l(new AppRequestOptions().applyOptions(val));
        }
    }

    public GlideRequests applyRequestOptions(RequestOptions options) {
        synchronized (this) {
            synchronized (this) {
                synchronized (this) {
                    // Merges into the current options instead of replacing them as
                    // setDefaultRequestOptions does.
                    s = s.a(options);
                }
            }
        }
        return this;
    }

    public GlideRequests setDefaultRequestOptions(RequestOptions options) {
        synchronized (this) {
            synchronized (this) {
                l(options);
            }
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<Bitmap> b() {
        return (GlideRequestBuilder)super.b();
    }

    public GlideRequestBuilder<Drawable> loadDrawableById(Integer resId) {
        return (GlideRequestBuilder)c().U(resId);
    }

    public GlideRequestBuilder<Drawable> loadDrawableByPath(String url) {
        RequestBuilder ret = c();
        // Model is set in place on the builder, which is then returned.
        ret.W(url);
        return (GlideRequestBuilder)ret;
    }

    @Override
    public RequestBuilder g(Drawable drawable) {
        return (GlideRequestBuilder)c().S(drawable);
    }

    @Override
    public RequestBuilder h(Integer integer) {
        return (GlideRequestBuilder)c().U(integer);
    }

    @Override
    public RequestBuilder i(String path) {
        RequestBuilder ret = c();
        ret.W(path);
        return (GlideRequestBuilder)ret;
    }
}
