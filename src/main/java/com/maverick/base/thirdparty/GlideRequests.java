/*
 * Creates typed request builders for one lifecycle scope and holds its default request options.
 * Each asX and load call ends in as(), which builds a GlideRequestBuilder tied to this manager.
 * For example, load(String) yields a Drawable builder already carrying the path. setRequestOptions
 * keeps the stored defaults of AppRequestOptions type.
 */
package com.maverick.base.thirdparty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager whose builders are GlideRequestBuilder instances, so every cast in this class
 * relies on as().
 */
public class GlideRequests extends RequestManager {

    /**
     * lifecycle and treeNode decide when this manager's requests pause, resume and clear.
     */
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<GifDrawable> asGif() {
        // GIF builder with the manager's preset GIF decode options applied.
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    protected void setRequestOptions(RequestOptions val) {
        // Options that are already the subclass are stored as given. Otherwise they are applied
        // onto a new AppRequestOptions, which keeps every setting of val but gives the stored
        // defaults the subclass type.
        if (val instanceof AppRequestOptions) {
            super.setRequestOptions(val);
        } else {
            super.setRequestOptions(new AppRequestOptions().applyOptions(val));
        }
    }

    /**
     * Merges options into the existing defaults, whereas setDefaultRequestOptions replaces them.
     */
    public GlideRequests applyRequestOptions(RequestOptions options) {
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    @Override
    public synchronized GlideRequests setDefaultRequestOptions(RequestOptions options) {
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> loadDrawableById(Integer resId) {
        return asDrawable().load(resId);
    }

    public GlideRequestBuilder<Drawable> loadDrawableByPath(String url) {
        return asDrawable().load(url);
    }

    /**
     * These load overloads all go through asDrawable, so each result is a Drawable builder of this
     * builder type.
     */
    @Override
    public GlideRequestBuilder<Drawable> load(Drawable drawable) {
        return asDrawable().load(drawable);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer integer) {
        return asDrawable().load(integer);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String path) {
        return asDrawable().load(path);
    }
}
