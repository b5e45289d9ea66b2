package com.maverick.base.thirdparty

import android.content.Context
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import java.io.File

class AppDiskCacheFactory(val context: Context) : DiskCache.Factory {
    override fun build(): DiskCache? {
        // externalCacheDir can be null when external storage is unavailable; File then resolves
        // the name relative to the process working directory.
        val file = File(context.externalCacheDir, "PgGildeCache")
        file.mkdirs()
        // Glide's synchronized get() lazily creates one shared wrapper; later builds return the
        // same instance even from another context, capped at 524288000 bytes (500 MiB).
        @Suppress("DEPRECATION")
        return DiskLruCacheWrapper.get(file, 524288000L)
    }
}
