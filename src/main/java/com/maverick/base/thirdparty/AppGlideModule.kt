/*
 * Configures Glide's disk cache. Each setDiskCache call replaces the factory set before it, so
 * only the last one, AppDiskCacheFactory, takes effect, and the two 500 MiB factories before it
 * are overwritten.
 */
package com.maverick.base.thirdparty

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory

class AppGlideModule : com.bumptech.glide.module.AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, 524288000L))
        builder.setDiskCache(ExternalCacheDiskCacheFactory(context, 524288000))
        builder.setDiskCache(AppDiskCacheFactory(context))
    }
}
