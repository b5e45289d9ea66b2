package com.maverick.base.thirdparty

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.g_2

class AppGlideModule : q1.a_2() {
    override fun b(context: Context, builder: GlideBuilder) {
        builder.h = g_2(context, 524288000L)
        builder.h = ExternalCacheDiskCacheFactory(context, 524288000)
        // Only this last assignment takes effect; the two earlier factories are built and then
        // overwritten, so the cache lives under the app's own directory.
        builder.h = AppDiskCacheFactory(context)
    }
}
