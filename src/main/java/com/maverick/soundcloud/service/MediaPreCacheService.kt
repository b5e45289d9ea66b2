/*
 * Downloads a list of media URLs into the shared ExoPlayer cache one at a time, in the background.
 * onHandleIntent reads the string list extra and starts a chain of coroutines on the companion
 * scope. Each coroutine caches the first remaining URL and then calls preCacheMedia again to
 * launch the next one, replacing job. awaitChain keeps the IntentService worker thread blocked
 * until the last coroutine in the chain finishes. cache and mediaList must be set by
 * onHandleIntent before the chain starts.
 */
package com.maverick.soundcloud.service

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.maverick.base.player.MediaCache
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MediaPreCacheService : IntentService("MediaPreCacheService") {
    /**
     * Taken from MediaCache.cache for each intent and dereferenced with !! inside every coroutine.
     */
    private var cache: SimpleCache? = null
    private var mediaList: ArrayList<String>? = null
    /**
     * Always holds the most recently launched link; awaitChain depends on each link setting it
     * before the previous link completes.
     */
    private var job: Job? = null

    companion object {
        private val TAG by lazy {
            Companion::class.java.canonicalName
        }
        /**
         * Scope and pool live in the companion and are shared by every instance of the service.
         */
        private val executorService: ExecutorService = Executors.newFixedThreadPool(5)
        private val scope: CoroutineScope =
            CoroutineScope(SupervisorJob() + executorService.asCoroutineDispatcher())
    }

    // Caches the first entry of the list, then continues with the remaining entries.
    private fun preCacheMedia(mediaList: ArrayList<String>?) {
        // Entries are taken from the front. Example: [a, b] yields a and leaves [b]; the next call
        // yields b and leaves []; the third call yields null and launches nothing.
        val item = if (mediaList.isNullOrEmpty()) {
            null
        } else {
            mediaList[0].also {
                mediaList.removeAt(0)
            }
        }
        // A null or blank entry ends the chain, so any entries after it are not cached.
        if (item.isNullOrBlank()) return
        val uri = Uri.parse(item)
        val dataSpec = DataSpec(uri)
        val defaultCacheKeyFactory = CacheKeyFactory.DEFAULT
        val progressListener = CacheWriter.ProgressListener { _, _, _ -> }
        val dataSource =
            DefaultDataSourceFactory(
                AppContextHolder.appContext,
                Util.getUserAgent(
                    AppContextHolder.appContext,
                    AppContextHolder.appContext.packageName
                )
            ).createDataSource()
        job = scope.launch {
            Logger.logDebug(TAG, "cache key = ${(defaultCacheKeyFactory ?: CacheKeyFactory.DEFAULT).buildCacheKey(dataSpec)}")
            try {
                // cache() blocks this pool thread until the resource is written; any failure is
                // printed and the chain moves on to the next entry.
                CacheWriter(
                    CacheDataSource(cache!!, dataSource),
                    dataSpec,
                    null,
                    progressListener
                ).cache()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // This call assigns job to the next link before this coroutine completes, which lets
            // awaitChain see the replacement once join returns.
            preCacheMedia(mediaList)
        }
    }

    // Waits until the last link of the chain has finished, following job as each link replaces it.
    private fun awaitChain() {
        while (true) {
            val current = job ?: return
            runBlocking { current.join() }
            // If job is unchanged after join, no further link was launched and the chain is done;
            // otherwise the loop joins the new link.
            if (job === current) return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels only the link that job currently points to.
        job?.cancel()
    }

    override fun onHandleIntent(intent: Intent?) {
        try {
            cache = MediaCache.cache
            if (intent != null) {
                // A missing or empty extra makes the method return without starting a chain.
                mediaList = intent.extras?.getStringArrayList("arg_media_list")
                // onHandleIntent waits for the chain on the shared scope to finish before
                // returning.
                if (mediaList != null && mediaList!!.isNotEmpty()) {
                    preCacheMedia(mediaList)
                    awaitChain()
                }
            }
        } catch (e: Throwable) {
            // Errors are printed so that handling this intent ends normally.
            e.printStackTrace()
        }
    }
}
