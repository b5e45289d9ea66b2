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
        // Locks on the wrapper class so two concurrent builds cannot each create a cache over the
        // same directory.
        synchronized(DiskLruCacheWrapper::class.java) {
            // Lazily creates one shared wrapper; later builds return the same instance even from
            // another context, capped at 524288000 bytes (500 MiB).
            if (DiskLruCacheWrapper.f == null) DiskLruCacheWrapper.f = DiskLruCacheWrapper(file, 524288000L)
            return DiskLruCacheWrapper.f
        }
    }
}
