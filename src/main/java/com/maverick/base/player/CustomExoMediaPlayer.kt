package com.maverick.base.player

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * Sets up the app's ExoPlayer media cache ([MediaCache]: a [SimpleCache] of at most
 * MediaCache.maxCacheBytes, least recently used entries evicted first) and hands out data sources
 * that read through it, so pre-cached videos play and copy without a second download.
 */
object CustomExoMediaPlayer {

    private const val CACHE_DIR = "exo_media_cache"
    private const val USER_AGENT = "ExoMediaPlayer"

    @Volatile
    var isInitialized: Boolean = false
        private set

    /** Builds the cache once; later calls do nothing. Safe to call off the main thread. */
    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (isInitialized) return
        val appContext = context.applicationContext ?: context
        MediaCache.databaseProvider = ExoDatabaseProvider(appContext)
        MediaCache.evictor = LeastRecentlyUsedCacheEvictor(MediaCache.maxCacheBytes)
        MediaCache.cache = SimpleCache(
            File(appContext.cacheDir, CACHE_DIR),
            MediaCache.evictor,
            MediaCache.databaseProvider
        )
        isInitialized = true
    }

    /**
     * Data sources that read from the cache and fill it from the network on a miss. Calls [init]
     * first when needed.
     */
    fun cacheDataSourceFactory(context: Context): CacheDataSource.Factory {
        init(context)
        return CacheDataSource.Factory()
            .setCache(MediaCache.cache)
            .setUpstreamDataSourceFactory(DefaultDataSourceFactory(context, USER_AGENT))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
