package com.maverick.base.player

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.LogUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Loads the start of videos into the media cache before they are played, so playback starts
 * without waiting for the network. Only http(s) URLs are cached; empty entries and local paths
 * are skipped, and so are URLs whose start is cached already. Work runs one URL at a time on a
 * background thread.
 */
object VideoPreCacheManager {

    private const val TAG = "VideoPreCacheManager"

    /** How much of each video is loaded ahead: 1 MiB. */
    const val PRE_CACHE_BYTES = 1024L * 1024

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    val instance: VideoPreCacheManager
        get() = this

    fun preCache(urls: List<String?>) {
        val remote = urls.filterNotNull()
            .filter { it.startsWith("http://") || it.startsWith("https://") }
            .distinct()
        if (remote.isEmpty()) return
        executor.execute {
            remote.forEach { cacheStart(it) }
        }
    }

    /** Same as [preCache]. */
    fun preCacheVideo(urls: List<String?>) = preCache(urls)

    /** Same as [preCache]. */
    fun cacheVideo(urls: List<String?>) = preCache(urls)

    private fun cacheStart(url: String) {
        try {
            val context = AppContextHolder.getContext()
            val factory = CustomExoMediaPlayer.cacheDataSourceFactory(context)
            val dataSpec = DataSpec(Uri.parse(url), 0, PRE_CACHE_BYTES)
            val key = factory.cacheKeyFactory.buildCacheKey(dataSpec)
            if (MediaCache.cache.isCached(key, 0, PRE_CACHE_BYTES)) return
            CacheWriter(factory.createDataSourceForDownloading(), dataSpec, null, null).cache()
        } catch (e: Throwable) {
            LogUtil.info(TAG, "preCache failed $url: ${e.message}")
        }
    }
}
